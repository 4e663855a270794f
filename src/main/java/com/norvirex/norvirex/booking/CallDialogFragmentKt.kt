/*
 * Shows a dialog with a title, an optional message and up to three phone numbers (primary,
 * secondary, landline), each in its own card. The dialog is configured from the arguments bundle
 * in onViewCreated. onCreate first picks a listener from the target fragment, the parent fragment
 * or the activity. Tapping a card's call button notifies that listener and then opens the dialer
 * with the number shown on screen. The close, negative and positive buttons only dismiss the
 * dialog.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import kotlinx.android.synthetic.main.dialog_call.view.*

class CallDialogFragmentKt : androidx.fragment.app.DialogFragment(), View.OnClickListener {

    // Stays null if no host was found, so every call site uses a safe call and the dialer still
    // opens without a listener.
    var callListener: ActionCallListener? = null

    companion object {

        fun newInstance(): CallDialogFragmentKt {
            return CallDialogFragmentKt()
        }
    }


    interface ActionCallListener {
        fun onTapCall()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run in onCreate, before the dialog is built, for the no-title style and
        // DialogStyle to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle)
        try {
            // The elvis chain uses the first non-null host out of target fragment, parent fragment
            // and activity. A null host is skipped, but a non-null host that does not implement
            // ActionCallListener throws here, and the later hosts are never tried.
            callListener =
                targetFragment as ActionCallListener?
                    ?: parentFragment as ActionCallListener? ?: activity as ActionCallListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("Calling Fragment must implement InsightsFilter")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent so that only the inflated layout's own
        // background is visible.
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(com.norvirex.norvirex.R.layout.dialog_call, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the dialog was shown without an arguments bundle, so callers must set
        // arguments before show.
        val arg = arguments!!
        requireView().tvTitle.text = arg.getString("dialog_title")

        // The message view is hidden both when the key is absent and when Utils.isEmptyString
        // reports its value empty.
        if (arg.containsKey("dialog_msg")) {
            if (Utils.isEmptyString(arg.getString("dialog_msg", ""))) {
                requireView().tvMsg.visibility = View.GONE
            } else {
                requireView().tvMsg.text = arg.getString("dialog_msg")
            }
        } else {
            requireView().tvMsg.visibility = View.GONE
        }

        // Each number card follows the same rule: it is visible only when its key is present and
        // its value is not reported empty. The displayed text is later read back as the number to
        // dial.
        if (arg.containsKey("primaryNumber")) {
            if (Utils.isEmptyString(arg.getString("primaryNumber", "")))
                requireView().cardPrimary.visibility = View.GONE
            else {
                requireView().cardPrimary.visibility = View.VISIBLE
                requireView().tvContactPrimary.text = arg.getString("primaryNumber", "")
            }
        }else{
            requireView().cardPrimary.visibility = View.GONE
        }

        if (arg.containsKey("secondaryNumber")) {
            if (Utils.isEmptyString(arg.getString("secondaryNumber", "")))
                requireView().cardSecondary.visibility = View.GONE
            else {
                requireView().cardSecondary.visibility = View.VISIBLE
                requireView().tvContactSecondary.text = arg.getString("secondaryNumber", "")
            }
        }else{
            requireView().cardSecondary.visibility = View.GONE
        }

        if (arg.containsKey("landlineNumber")) {
            if (Utils.isEmptyString(arg.getString("landlineNumber", "")))
                requireView().cardLandLine.visibility = View.GONE
            else {
                requireView().cardLandLine.visibility = View.VISIBLE
                requireView().tvContactLandLine.text = arg.getString("landlineNumber", "")
            }
        }else{
            requireView().cardLandLine.visibility = View.GONE
        }

        requireView().btnNegative.text = getString(com.norvirex.norvirex.R.string.not_now)
        // Only the negative button is offered, labelled with the not_now string. The positive
        // button still gets a listener but stays hidden.
        requireView().btnPositive.visibility = View.GONE

        requireView().btnNegative.visibility = View.VISIBLE


        requireView().btnNegative.setOnClickListener(this)
        requireView().btnClose.setOnClickListener(this)
        requireView().btnPositive.setOnClickListener(this)

        requireView().btnCallPrimary.setOnClickListener(this)
        requireView().btnCallSecondary.setOnClickListener(this)
        requireView().btnCallLandLine.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Dispatches on the clicked view's id. Ids not listed here are ignored.
        when (view!!.id) {

            R.id.btnCallPrimary->{
                callListener?.onTapCall()
                try {
                    // The number comes from the TextView text, not from the bundle. For example,
                    // text "040 1234" gives the URI "tel:040 1234", which ACTION_DIAL opens
                    // prefilled without placing the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + requireView().tvContactPrimary.text))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    // Any failure to start the dialer is reduced to a toast, while the listener
                    // has already been told about the tap.
                    Utils.showToast(activity, getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true)
                }
            }

            R.id.btnCallSecondary -> {
                callListener?.onTapCall()
                try {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + requireView().tvContactSecondary.text))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    Utils.showToast(activity, getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true)
                }
            }

            R.id.btnCallLandLine -> {
                callListener?.onTapCall()
                try {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + requireView().tvContactLandLine.text))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    Utils.showToast(activity, getString(com.norvirex.norvirex.R.string.error_device_not_supported), 1, true)
                }
            }

            R.id.btnClose -> {
                this.dialog!!.dismiss()
            }
            R.id.btnNegative -> {
                this.dialog!!.dismiss()
            }

            R.id.btnPositive -> {
                this.dialog!!.dismiss()
            }
        }
    }

    // Adds the fragment through its own transaction instead of calling the base show.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // This lets show succeed even after the host's state is saved, though the dialog may
            // then not survive a restore. Any exception is only printed, so a failed show passes
            // silently.
            ft.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
