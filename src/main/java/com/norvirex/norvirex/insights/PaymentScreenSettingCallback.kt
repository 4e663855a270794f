/*
 * Handles the payment-screen settings reply for MakePaymentActivityKt and sets up the payment
 * methods that reply enables. The raw JSON object is stored on the activity, then passed to the
 * activity's UPI, wallet and net-banking setup methods in that order. Card options are shown next.
 * Payment options are set up only when the settings contain a non-empty Razorpay key id. Any step
 * that throws JSONException skips all of the steps after it.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException

class PaymentScreenSettingCallback(
    val dialog: Dialog?,
    val activity: MakePaymentActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            showBottomErrorBar(activity, err.message)
        } else {
            activity.paymentScreenSetting = response?.jsonObject
            Logger.d("getPaymentScreenSetting ${activity.paymentScreenSetting}")
            try {
                //Set Upi Settings
                activity.isUPIIntentEnable = activity.paymentScreenSetting?.optInt("is_enable_upi") ?: 0
                activity.setUpiData(activity.paymentScreenSetting)

                //Set Card Settings
                val jsCard = activity.paymentScreenSetting?.optJSONObject("card")
                // getString throws JSONException when "title" is missing, which skips wallets, net
                // banking and the Razorpay setup below.
                activity.findViewById<TextView>(R.id.tvCreditDebitCards).text =
                    jsCard?.getString("title")
                // Only the value 1 for is_enable shows the card row; a missing card object hides
                // it.
                activity.findViewById<LinearLayout>(R.id.lnrCreditDebitCard).visibility =
                    if (jsCard?.optInt("is_enable") == 1) View.VISIBLE else View.GONE

                //Wallets
                activity.setWalletsData(activity.paymentScreenSetting)

                //Net Banking
                activity.setNetBankingData(activity.paymentScreenSetting)
                activity.showCardOptions()

                //Set Razorpay Id
                val jsRazorpaySettings =
                    activity.paymentScreenSetting?.optJSONObject("razorpay_settings")
                activity.razorPayMId = jsRazorpaySettings?.optString("key_id")
                // Payment options are set up only when a key id is present; otherwise the screen
                // keeps the method lists but skips the steps below.
                if (activity.razorPayMId.isNullOrEmpty().not()) {
                    activity.setupPaymentOptions()
                    // When the UPI options are hidden, the card row is clicked programmatically so
                    // cards become the default selection.
                    if (activity.findViewById<LinearLayout>(R.id.lnrUPIOptions).visibility == View.GONE) {
                        activity.findViewById<TextView>(R.id.tvCreditDebitCards).callOnClick()
                    }
                    // equals on the nullable paymentFor gives false when it is null, so the pro
                    // page opens only for a "go_pro" request.
                    if (activity.paymentRequestDetails?.paymentFor.equals("go_pro")) {
                        activity.openProPage()
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
