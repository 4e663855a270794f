/*
 * Shows a dialog that asks the user for WhatsApp permission, built from a JSON string passed under
 * the "json_data" argument. onViewCreated fills in the title, description, note and two images, or
 * dismisses the dialog when the string is empty, and then wires the two buttons. "Not now" tells a
 * parent BadgesFragment, or else a hosting ScoreBoardActivity, and then closes. The positive
 * button shows progress and enqueues the permission request, whose WhatsAppPermissionCallback
 * records the result and closes this dialog.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.login.BadgesFragment
import org.json.JSONObject

class WhatsAppPermissionDialogFragment : DialogFragment() {
    companion object {
        fun newInstance(): WhatsAppPermissionDialogFragment {
            return WhatsAppPermissionDialogFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.raw_dialog_whatsapp_permission, container)
        view.setBackgroundResource(R.color.colordialog)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val jsonStr = arguments!!.getString("json_data")
        // An empty string dismisses the dialog without a state-loss check; the button listeners
        // below are still attached.
        if (!Utils.isEmptyString(jsonStr)) {
            val jsonObject = JSONObject(jsonStr)
            bindPermissionDetails(jsonObject)
        } else {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<Button>(R.id.btnNegative)!!.setOnClickListener {
            onNotNowClicked(it)
        }
        requireView().findViewById<Button>(R.id.btnPositive)!!.setOnClickListener {
            onPositiveClicked(it)
        }
    }

    private fun onNotNowClicked(view: View) {
        val fragment = parentFragment
        val parentActivity = activity
        // A parent fragment comes first; the activity is checked only when there is no
        // BadgesFragment parent.
        if (fragment != null && fragment is BadgesFragment) {
            fragment.setWhatsappPermissionsNotNow()
        } else {
            if (parentActivity is ScoreBoardActivity) {
                parentActivity.setWhatsappPermissionNotNow()
            }
        }
        // The dialog closes whatever the host is, even when no host was notified.
        dialog!!.dismiss()
    }

    private fun onPositiveClicked(view: View) {
        takeWhatsAppPermission()
    }

    fun bindPermissionDetails(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            requireView().findViewById<TextView>(R.id.tvTitle).text = jsonObject.optString("title")
            // The description is shown as HTML, while the title and note are plain text.
            requireView().findViewById<TextView>(R.id.tvDetail).text = Html.fromHtml(jsonObject.optString("description"))
            requireView().findViewById<TextView>(R.id.tvInfo).text = jsonObject.optString("note")
            val headerImg = jsonObject.optString("header_image_url")
            val backImg = jsonObject.optString("header_background_image_url")

            Utils.setImageFromUrl(activity, headerImg, requireView().findViewById<ImageView>(R.id.ivCenter), true, true, -1,
                false, null, "", "")
            Utils.setImageFromUrl(activity, backImg, requireView().findViewById<ImageView>(R.id.ivBackground), true, true, -1,
                false, null, "", "")
        }
    }

    fun takeWhatsAppPermission() {
        val progress = Utils.showProgress(activity, true)
        // The callback receives the progress dialog so it can hide it, and this fragment so it can
        // dismiss it when the reply arrives.
        ApiCallManager.enqueue("submit_bonus_point_match", NorviRex.apiClient.setUserWhatsappPermission(Utils.udid(activity), NorviRex.getApp().accessToken), WhatsAppPermissionCallback(progress, this))
    }

    /**
     * The fragment is added with commitAllowingStateLoss instead of the default show. Showing it
     * after the host has saved its state therefore does not throw, though the transaction may be
     * lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }
}
