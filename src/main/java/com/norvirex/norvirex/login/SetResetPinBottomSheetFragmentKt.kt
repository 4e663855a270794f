package com.norvirex.norvirex.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.SigninPinRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.search.PinBottomSheetFragment
import com.orhanobut.logger.Logger
import org.json.JSONObject

/**
 * Bottom sheet in which the user sets a 4-digit PIN (after sign-up, at the end of the profile
 * flow, from the profile editor, or after a "forgot PIN" code was verified). The PIN fields and
 * their handling come from PinBottomSheetFragment.
 *
 * On success "pref_is_set_pin" is stored and the host moves on: the profile flow opens the home
 * screen, the verification screen closes (back to the screen that asked for the reset, which is
 * handed the server's message), any other host just loses the sheet.
 */
class SetResetPinBottomSheetFragmentKt : PinBottomSheetFragment() {

    private var btnShowPin: Button? = null
    private var btnDone: Button? = null
    private var progress: Dialog? = null

    companion object {
        private const val CALL_TAG = "set_pin"
        const val EXTRA_MESSAGE = "extra_message"

        @JvmStatic
        fun newInstance(): SetResetPinBottomSheetFragmentKt = SetResetPinBottomSheetFragmentKt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    /**
     * Opens fully expanded, so the keyboard does not hide the PIN fields and the button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener { di ->
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_set_reset_pin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init() must come first: the listeners and setVisibility read the PIN fields it finds.
        init(view)
        setPINListeners()
        setVisibility(false)

        btnShowPin = view.findViewById(R.id.btnSetPinShow)
        btnDone = view.findViewById(R.id.btnSetPinDone)

        btnShowPin?.setOnClickListener { togglePinVisibility() }
        btnDone?.setOnClickListener { onDoneClick() }
        mPinHiddenEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDoneClick()
                true
            } else {
                false
            }
        }

        mPinFirstDigitEditText.requestFocus()
    }

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        // The show/hide toggle is offered only while at least one digit has been typed.
        btnShowPin?.visibility = if (mPinHiddenEditText.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun completePin(pin: String?) {
        super.completePin(pin)
        Logger.d("PIN entered")
    }

    override fun onStop() {
        ApiCallManager.cancelCall(CALL_TAG)
        Utils.hideProgress(progress)
        super.onStop()
    }

    private fun togglePinVisibility() {
        val button = btnShowPin ?: return
        // The state is read from the label, as on the other PIN screens.
        if (button.text.toString().equals(getString(R.string.show_pin), ignoreCase = true)) {
            setVisibility(true)
            button.text = getString(R.string.hide_pin)
        } else {
            setVisibility(false)
            button.text = getString(R.string.show_pin)
        }
    }

    private fun isPinComplete(): Boolean {
        val pin = mPinHiddenEditText.text.toString()
        return pin.length == 4 && pin.all { it.isDigit() }
    }

    private fun onDoneClick() {
        Utils.hideKeyboard(activity, mPinHiddenEditText)
        if (!isPinComplete()) {
            activity.showBottomErrorBar(getString(R.string.error_set_pin_msg))
            return
        }
        submitPin(mPinHiddenEditText.text.toString())
    }

    /**
     * On the verification screen the account is the one whose code was just verified, so its
     * number (or email) goes with the PIN; a signed-in user is known from the access token alone.
     */
    private fun buildRequest(pin: String): SigninPinRequest {
        val pseudoId = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getString("key_pseudo_id")
        val host = activity as? VerificationActivity
        return when {
            host == null -> SigninPinRequest(null, null, pin, pseudoId)
            host.usePhone && !Utils.isEmptyString(host.phoneNumber) ->
                SigninPinRequest(host.phoneNumber, host.countryCode, pin, pseudoId)
            else -> SigninPinRequest(null, host.countryCode, pin, host.email, pseudoId)
        }
    }

    private fun submitPin(pin: String) {
        progress = Utils.showProgress(activity, true)
        btnDone?.isEnabled = false
        ApiCallManager.enqueue(
            CALL_TAG,
            NorviRex.apiClient.setUserPin(Utils.udid(activity), NorviRex.getApp().accessToken, buildRequest(pin)),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progress)
                    if (!isAdded) return
                    btnDone?.isEnabled = true
                    if (error != null) {
                        Logger.d("set pin error: %s", error)
                        activity.showBottomErrorBar(error.message ?: getString(R.string.error_set_pin_msg))
                        clearPin()
                        return
                    }
                    Logger.d("SET PIN RESPONSE: %s", response)
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("pref_is_set_pin", true)
                    val message = try {
                        JSONObject(response?.data.toString()).optString("message")
                    } catch (e: Exception) {
                        ""
                    }
                    onPinSet(message)
                }
            }
        )
    }

    private fun clearPin() {
        mPinHiddenEditText.setText("")
    }

    private fun onPinSet(message: String) {
        val host = activity
        if (!Utils.isEmptyString(message) && host !is VerificationActivity) {
            host.showBottomSuccessBar(getString(R.string.title_success), message)
        }
        dismissAllowingStateLoss()
        when (host) {
            is ProfileActivity -> host.startHomeScreen()
            // the screen that asked for the reset shows the message
            is VerificationActivity -> {
                host.setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_MESSAGE, message))
                host.finish()
            }
            else -> Unit
        }
    }
}
