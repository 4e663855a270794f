/*
 * Handles the reply to the add-number OTP request sent from ChangeNumberActivity. It hides the
 * progress dialog first. An error is shown as an alert or a bottom bar depending on its code. On
 * success it copies the server's flags onto the activity and opens the verification screen,
 * passing the number, code and flags as extras.
 */
package com.norvirex.norvirex.user

import android.app.Dialog
import android.content.Intent
import android.view.View

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.login.VerificationActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException
import org.json.JSONObject

/**
 * The dialog is the progress indicator shown when the request was sent. phoneNumber and
 * countryCode are the values captured at send time, not read from the fields again.
 */
class VerifyNumberCallback(
    private val dialog: Dialog,
    private val activity: ChangeNumberActivity,
    private val phoneNumber: String,
    private val countryCode: String
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)

        if (err != null) {
            Logger.d("sign in response: %s", err.code)
            val onAlertDialogButtonClickListener =
                View.OnClickListener { view -> onDialogClick(view) }

            // Codes 17064 and 17065 get a modal alert with the server message and an OK button.
            // Every other code gets a bottom error bar.
            when (err.code) {
                17064 -> {
                    Utils.showAlertNew(
                        activity,
                        "",
                        err.message,
                        "",
                        true,
                        4,
                        activity.getString(R.string.btn_ok),
                        "",
                        onAlertDialogButtonClickListener,
                        false
                    )
                }

                17065 -> {
                    Utils.showAlertNew(
                        activity,
                        "",
                        err.message,
                        "",
                        true,
                        4,
                        activity.getString(R.string.btn_ok),
                        "",
                        onAlertDialogButtonClickListener,
                        false
                    )
                }

                else -> {
                showBottomErrorBar(activity, err.message)
                }
            }
        } else {
            Logger.d("sign in response: %s", response)
            // The data must be a JSON object, or the cast throws. It is parsed again as an
            // org.json object so that optBoolean and optInt can supply false or 0 for missing
            // keys.
            val data = response!!.data as JsonObject
            try {
                val jsonObject = JSONObject(data.toString())

                activity.isNewUser = jsonObject.optBoolean("is_new")
                // The campaign flag arrives as a number and counts as started only when it equals
                // 1.
                activity.isCampaignStart = jsonObject.optInt("is_refer_and_earn_start") == 1
                activity.isSetPin = jsonObject.optBoolean("is_pin")

                val intent = Intent(activity, VerificationActivity::class.java).apply {
                    putExtra("phone_no", phoneNumber)
                    putExtra("country_code", countryCode)
                    putExtra("new_user", activity.isNewUser)
                    putExtra("is_campaign_start", activity.isCampaignStart)
                    putExtra("is_set_pin", activity.isSetPin)
                    // Marks the verification as part of the change-number flow and passes the
                    // country id chosen on the activity.
                    putExtra("extra_is_change_number_flow", true)
                    putExtra("extra_country_id", activity.countryId)
                    // Takes the first run of five digits in the server message, for example
                    // "48213" from "Your code is 48213". With no such run, the extra is left out.
                    val findTextWithRegex = Utils.findTextWithRegex(
                        data.get("message").asString,
                        "\\d{5}"
                    )
                    if (findTextWithRegex != null) {
                        putExtra("otp_from_api_response", findTextWithRegex)
                    }
                }
                activity.startActivity(intent)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private fun onDialogClick(view: View) {
            // The alert's buttons route here, and neither id starts any further action.
            when (view.id) {
                R.id.view_alert_dialog_cancel_btn -> {
                }

                R.id.view_alert_dialog_ok_btn -> {
                }
            }
        }
    }
}
