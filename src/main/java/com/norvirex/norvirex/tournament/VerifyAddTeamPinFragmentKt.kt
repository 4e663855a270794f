/*
 * Collects a four-character tournament PIN in a dialog, sends it with the tournament id to a
 * verification endpoint, and hands the server's JSON result to a PinVerifyListener. Typing goes
 * into one hidden edit text, and its text watcher mirrors each character into four visible boxes,
 * highlights the next empty box and hides the keyboard once the fourth character arrives. Focus on
 * a visible box sends focus and the keyboard back to the hidden field. A delete key on the hidden
 * field clears the last filled box and trims one character. The listener is resolved in onCreate;
 * onViewCreated then reads the tournament id and wires the listeners, and submit reaches the
 * server only when exactly four characters are present.
 */
package com.norvirex.norvirex.tournament

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment itself is the focus, key and text-watcher callback, so one instance serves all five
 * PIN fields wired in setPINListeners.
 */
class VerifyAddTeamPinFragmentKt : DialogFragment(), View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    /**
     * Set in onCreate from the target fragment, parent fragment or activity; verifyPin dismisses
     * the dialog and delivers the result only when this is non-null.
     */
    private var pinVerifyListener: PinVerifyListener? = null
    /**
     * Stays 0 unless the arguments bundle holds "tournament_id"; it is sent under that same key in
     * the verify request.
     */
    internal var tournamentId: Int = 0

    /**
     * Built in onViewCreated as a "*" mask, but it is applied only by setVisibility(false);
     * onViewCreated calls setVisibility(true), so digits start out visible.
     */
    var passwordTransformation: PasswordTransformationMethod? = null



    /**
     * Receives the response's JSON object after a successful verification; the dialog is already
     * dismissed when this runs.
     */
    interface PinVerifyListener {
        fun onPinVerify(response: JSONObject)
    }

    /**
     * Shows a YES/NO alert whose two buttons both just dismiss it; nothing else happens on either
     * choice.
     */
    fun deleteTeamConfirmation(trackerId: Int?) {
        val dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
            }
        }
        Utils.showAlert(activity, getString(R.string.remove), getString(R.string.alert_msg_confirmed_remove_device), "YES", "NO", dialogClickListener, true)

    }


    /**
     * After hiding the keyboard it reads the whole hidden-field text and passes it to completePin;
     * onTextChanged calls this when the fourth character is typed, and a null view returns before
     * either step.
     */
    fun hideSoftKeyboard(view: EditText?) {
        if (view == null) return
        // Needs the fragment to be attached, because the activity is force-unwrapped to reach the
        // input method service.
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)

        val pinString = requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text
        completePin(pinString!!.toString())
    }

    /**
     * Builds a body such as {"tournament_id":12,"pin":"4821"} from tournamentId and the hidden
     * field, adds the device udid and access token, and queues the call under the tag
     * "verify-tournament-pin".
     */
    private fun verifyPin() {
        val params = JsonObject()
        params.addProperty("tournament_id", tournamentId)
        params.addProperty("pin", requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())
        ApiCallManager.enqueue("verify-tournament-pin", NorviRex.apiClient.verifyTournamentPin(Utils.udid(activity), NorviRex.getApp().accessToken,params), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The reply can arrive after the dialog has been removed; returning here keeps the
                // callback from touching activity or dialog while detached.
                if (!isAdded) return
                // On error the server message is shown as a toast and the dialog stays open, so
                // the user can edit the PIN and submit again.
                if (err != null) {
                    Logger.d("err $err")
                    Utils.showToast(activity, err.message, 1, false)
                    return
                }
                try {

                    val data = response!!.jsonObject

                    // Dismissing first means the listener runs with the dialog closed; with no
                    // listener the dialog stays open and the response is dropped.
                    if (pinVerifyListener != null) {
                        dialog!!.dismiss()
                        pinVerifyListener!!.onPinVerify(data)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for the no-title custom
        // look to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomAlertDialogStyle)

        try {
            // Order of lookup is target fragment, then parent fragment, then activity; the first
            // one found must implement PinVerifyListener or a ClassCastException with a fixed
            // message is thrown.
            if (targetFragment != null) {

                this.pinVerifyListener = targetFragment as PinVerifyListener
            } else if (parentFragment != null) {
                this.pinVerifyListener = parentFragment as PinVerifyListener
            } else {
                this.pinVerifyListener = activity as PinVerifyListener
            }
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflates a general confirm-dialog layout; onViewCreated fills its title, message, note
        // and buttons and shows the PIN row.
        return inflater.inflate(R.layout.raw_confirm_dialog_custom, container)

    }

    /**
     * No visible box keeps input: focusing any of them moves focus and the keyboard to the hidden
     * field, and only the first box also gets the active background here.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.pin_first_edittext -> if (hasFocus) {
                setActivePinBackground(requireView().findViewById<EditText>(R.id.pin_first_edittext))
                setFocus(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
                showSoftKeyboard(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
            }
            R.id.pin_forth_edittext -> if (hasFocus) {

                setFocus(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
                showSoftKeyboard(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
            }
            R.id.pin_second_edittext -> if (hasFocus) {

                setFocus(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
                showSoftKeyboard(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
            }
            R.id.pin_third_edittext -> if (hasFocus) {

                setFocus(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
                showSoftKeyboard(requireView().findViewById<EditText>(R.id.pin_hidden_edittext))
            }
        }
    }

    /**
     * Handles delete on the hidden field by hand. Example: hidden text "482" has length 3, so the
     * third box is cleared, the field is set to "48" and the caret moves to position 2.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the key so the field's own delete handling does not remove a
            // second character; other keys and views return false and keep their default
            // behaviour.
            if (v.id == R.id.pin_hidden_edittext && keyCode == KeyEvent.KEYCODE_DEL) {
                if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 4) {
                    requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
                } else if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 3) {
                    requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
                } else if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 2) {
                    requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
                } else if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length == 1) {
                    requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("")
                }
                // An empty field has nothing to trim, but the delete is still consumed; setting
                // the text here fires onTextChanged, which mirrors the boxes again.
                if (requireView().findViewById<EditText>(R.id.pin_hidden_edittext).length() > 0) {
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setText(
                        requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.subSequence(0,
                            requireView().findViewById<EditText>(R.id.pin_hidden_edittext).length() - 1))
                    requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setSelection(requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.length)
                }
                return true
            }
        }
        return false
    }

    /**
     * Cancels calls queued under these two tags only; the verify request uses its own tag, so its
     * callback relies on the isAdded check.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * This method is invoked whenever the hidden PIN edittext changes; it mirrors the digits into the four PIN edittexts.
     */
    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {

        // All four boxes are reset to the default background first, so at most one box ends up
        // highlighted by the branch below.
        setDefaultPinBackground(requireView().findViewById<EditText>(R.id.pin_first_edittext))
        setDefaultPinBackground(requireView().findViewById<EditText>(R.id.pin_second_edittext))
        setDefaultPinBackground(requireView().findViewById<EditText>(R.id.pin_third_edittext))
        setDefaultPinBackground(requireView().findViewById<EditText>(R.id.pin_forth_edittext))

        Logger.d("TExt " + text.length)
        // Example: text "48" takes the length-2 branch, writing "4" and "8" into the first two
        // boxes, clearing the last two and highlighting the third box as the next slot.
        if (text.length == 0) {
            setActivePinBackground(requireView().findViewById<EditText>(R.id.pin_first_edittext))
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (text.length == 1) {
            setActivePinBackground(requireView().findViewById<EditText>(R.id.pin_second_edittext))
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("" + text[0])
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (text.length == 2) {
            setActivePinBackground(requireView().findViewById<EditText>(R.id.pin_third_edittext))
            // Each branch writes the entered digits and clears the boxes after them.
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("" + text[0])
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("" + text[1])
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("")
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (text.length == 3) {
            setActivePinBackground(requireView().findViewById<EditText>(R.id.pin_forth_edittext))
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("" + text[0])
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("" + text[1])
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("" + text[2])
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("")
        } else if (text.length == 4) {
            requireView().findViewById<EditText>(R.id.pin_first_edittext).setText("" + text[0])
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setText("" + text[1])
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setText("" + text[2])
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setText("" + text[3])
            hideSoftKeyboard(requireView().findViewById<EditText>(R.id.pin_forth_edittext))
        }

    }

    fun completePin(pin: String) {
    }

    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Order matters: labels and buttons first, then the mask, the tournament id from arguments,
     * the PIN listeners on the now-existing views, and finally visible digits.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.enter_pin)
        requireView().findViewById<TextView>(R.id.tvMsg).text = getString(R.string.verify_pin_msg)
        requireView().findViewById<View>(R.id.rawPinView).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvNote).text = getString(R.string.verify_pin_note)
        requireView().findViewById<TextView>(R.id.tvMsg).movementMethod = ScrollingMovementMethod()


        requireView().findViewById<Button>(R.id.btnPositive).text = getString(R.string.btn_submit)
        requireView().findViewById<Button>(R.id.btnNegative).text = getString(R.string.btn_cancel)

        requireView().findViewById<Button>(R.id.btnPositive).setOnClickListener { onSubmitClick() }
        requireView().findViewById<Button>(R.id.btnNegative).setOnClickListener { onCancelClick() }

        passwordTransformation = CustomPasswordTransformationMethod("*")

        val bundle = arguments
        // With no arguments or no "tournament_id" key, tournamentId keeps its default of 0.
        if (bundle != null) {
            if (bundle.containsKey("tournament_id")) {
                tournamentId = bundle.getInt("tournament_id")
            }
        }
        setPINListeners()
        setVisibility(true)

    }

    private fun onCancelClick() {

        dialog!!.dismiss()
    }

    /**
     * A PIN that fails validate shows an error toast and sends no request.
     */
    private fun onSubmitClick() {
        if (!validate()) {
            Utils.showToast(activity, getString(R.string.error_set_pin_msg), 1, false)
            return

        }
        verifyPin()
    }

    fun setDefaultPinBackground(editText: EditText?) {
        setViewBackground(editText, resources.getDrawable(R.drawable.input))
    }

    fun setActivePinBackground(editText: EditText?) {
        setViewBackground(editText, resources.getDrawable(R.drawable.input_active))
    }

    /**
     * Does nothing when either the view or the drawable is null.
     */
    fun setViewBackground(view: View?, drawable: Drawable?) {
        if (view != null && drawable != null) {
            view.background = drawable
        }
    }

    /**
     * This method will move the focus to the given EditText.
     *
     * @param editText view which should get the focus.
     */

    fun setFocus(editText: EditText?) {
        // Marks the view focusable, including in touch mode, before requestFocus, because a
        // non-focusable view would refuse the request.
        if (editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
    }

    /**
     * The hidden field gets both the text watcher and the key listener. The visible boxes also get
     * key listeners, but onKey acts only on the hidden field's id, so for the boxes it returns
     * false.
     */
    fun setPINListeners() {
        requireView().findViewById<EditText>(R.id.pin_hidden_edittext).addTextChangedListener(this)

        requireView().findViewById<EditText>(R.id.pin_first_edittext).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.pin_second_edittext).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.pin_third_edittext).onFocusChangeListener = this
        requireView().findViewById<EditText>(R.id.pin_forth_edittext).onFocusChangeListener = this

        requireView().findViewById<EditText>(R.id.pin_first_edittext).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.pin_second_edittext).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.pin_third_edittext).setOnKeyListener(this)
        requireView().findViewById<EditText>(R.id.pin_forth_edittext).setOnKeyListener(this)

        requireView().findViewById<EditText>(R.id.pin_hidden_edittext).setOnKeyListener(this)
    }

    /**
     * This method will change the visibility of PIN.
     *
     * @param isShowPin true if PIN has to be displayed, false otherwise.
     */
    fun setVisibility(isShowPin: Boolean) {
        // Showing clears the transformation and colours the digits with win_team; hiding applies
        // the "*" mask but leaves the text colour as it was.
        if (isShowPin) {


            requireView().findViewById<EditText>(R.id.pin_first_edittext).transformationMethod = null
            requireView().findViewById<EditText>(R.id.pin_second_edittext).transformationMethod = null
            requireView().findViewById<EditText>(R.id.pin_third_edittext).transformationMethod = null
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod = null

            requireView().findViewById<EditText>(R.id.pin_first_edittext).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
            requireView().findViewById<EditText>(R.id.pin_second_edittext).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
            requireView().findViewById<EditText>(R.id.pin_third_edittext).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).setTextColor(ContextCompat.getColor(activity!!, R.color.win_team))

        } else {
            requireView().findViewById<EditText>(R.id.pin_first_edittext).transformationMethod = passwordTransformation
            requireView().findViewById<EditText>(R.id.pin_second_edittext).transformationMethod = passwordTransformation
            requireView().findViewById<EditText>(R.id.pin_third_edittext).transformationMethod = passwordTransformation
            requireView().findViewById<EditText>(R.id.pin_forth_edittext).transformationMethod = passwordTransformation
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so showing after the host has saved state
     * does not throw; any other exception is printed and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks the input method to show the keyboard for the given field with no extra flags; a null
     * view is ignored.
     */
    fun showSoftKeyboard(view: EditText?) {
        if (view == null) return
        val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    /**
     * This method will perform basic validations
     */
    fun validate(): Boolean {
        // True only when the hidden text has exactly four characters: "482" fails and "4821"
        // passes. The characters themselves are not checked here.
        return !Utils.isEmptyString(requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.toString()) && requireView().findViewById<EditText>(R.id.pin_hidden_edittext).text!!.toString().length == 4
    }

    /**
     * This class is used to change default transformation method.
     */
    class CustomPasswordTransformationMethod     /**
     * This constructor will set transformation string.
     *
     * @param transformation defines string which will shown instead of PIN.
     */
    (transformation: String) : PasswordTransformationMethod() {
        // Wraps the given source in a MaskedCharSequence that holds it by reference; the masked
        // length follows the source length.
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return MaskedCharSequence(source)
        }

        // Read by MaskedCharSequence.maskCharAt, which uses only its first character.
        internal var transformation: String = transformation

        /**
         * This inner class is used to define Masked Character Sequence.
         */
        private inner class MaskedCharSequence
        /**
         * This constructor will set source String.
         *
         * @param source original String.
         */
        (private val source: CharSequence) : CharSequence {

            /**
             * This method will return masked character at specific position.
             *
             * @param index position of required character in masked String.
             * @return character at specified position.
             */
            private fun maskCharAt(index: Int): Char {
                // The index is ignored, so every position returns the same mask character.
                return transformation[0]
            }

            /**
             * This method will return the length of the masked String.
             *
             * @return masked String length.
             */
            private fun maskedLength(): Int {
                // Matches the source length so cursor positions and layout line up with the real
                // text.
                return source.length
            }

            override fun get(index: Int): Char {
                return maskCharAt(index)
            }

            override val length: Int
                get() = maskedLength()

            // Masks the requested slice of the source, so the result's length is end minus start.
            override fun subSequence(start: Int, end: Int): CharSequence {
                return MaskedCharSequence(source.subSequence(start, end))
            }
        }
    }

    companion object {
        /**
         * No arguments are set here, so tournamentId stays 0 unless the caller adds a bundle with
         * "tournament_id" before showing.
         */
        fun newInstance(): VerifyAddTeamPinFragmentKt {
            return VerifyAddTeamPinFragmentKt()
        }
    }



}
