/*
 * Shows a confirmation dialog whose title, message, footer and button labels all come from a JSON
 * string passed in the arguments under "extra_popup_data". The JSON is parsed in onViewCreated,
 * the views are filled, and then setupButtons wires the two buttons. Either button dismisses the
 * dialog. The positive button also calls onCancelSubscription on the host activity, but only when
 * the host is UserProfileActivityKt or ProLandingScreenActivityKt.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt

import kotlinx.android.synthetic.main.dialog_cancel_membership_fragment.*

import org.json.JSONObject

class CancelMembershipDialogFragmentKt : DialogFragment() {
    internal var progressDialog: Dialog? = null
    /**
     * Assigned in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogInfo: String

    companion object {

        fun newInstance(): CancelMembershipDialogFragmentKt {

            return CancelMembershipDialogFragmentKt()
        }
    }

    /**
     * Uses the synthetic view references, so it must run after the layout is inflated, which is
     * why onViewCreated calls it last.
     */
    fun setupButtons() {
        btnNegative.setOnClickListener {
            dialog!!.dismiss()
        }
        btnPositive.setOnClickListener {
            dialog!!.dismiss()
            // For any other host activity the positive button only dismisses.
            if (activity is UserProfileActivityKt) {
                (activity as UserProfileActivityKt).onCancelSubscription()
            } else if (activity is ProLandingScreenActivityKt) {
                (activity as ProLandingScreenActivityKt).onCancelSubscription()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window lets the inflated layout's own background and shape show. The
        // dialog exists here because DialogFragment creates it before inflating the view.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_cancel_membership_fragment, container)
    }

    override fun onStop() {
        // Asks ApiCallManager to cancel calls registered under these two tags whenever the dialog
        // stops.
        ApiCallManager.cancelCall("getUserPaymentDetails")
        ApiCallManager.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing arguments throw on the !!. A missing key turns into the text "null", which
        // JSONObject rejects with a JSONException.
        dialogInfo = arguments!!.getString("extra_popup_data").toString()
        val jsonObject = JSONObject(dialogInfo)

        // optString returns an empty string for absent keys, so a missing field leaves that view
        // blank.
        tvTitle.text = jsonObject.optString("title")
        // Html.fromHtml renders HTML markup in the description and footer instead of showing the
        // raw tags.
        tvMsg.text = Html.fromHtml(jsonObject.optString("description"))

        tvInfo.text = Html.fromHtml(jsonObject.optString("footer_text"))

        btnPositive.text = jsonObject.optString("positive_button")
        btnNegative.text = jsonObject.optString("negative_button")
        setupButtons()
    }

    /**
     * Committing with commitAllowingStateLoss lets the dialog be shown after the host has saved
     * its state without an IllegalStateException. Any other exception is printed, and the dialog
     * simply does not appear.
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
}
