/*
 * Handles the pro-drawer plan reply for MakePaymentActivityKt. A failure shows the error message
 * in a bottom bar. A success parses the JSON data object into InsightPricingPlanPaymentKt, stores
 * it on the activity, and opens the plan bottom sheet with that stored value, so the stored plan
 * must be set before the sheet opens.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException

class ProDrawerPlanCallback(
    val dialog: Dialog?,
    val activity: MakePaymentActivityKt
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (err != null) {
            Logger.d("err $err")
            showBottomErrorBar(activity, err.message)
        } else {
            val proDrawerPlanData = response!!.data as JsonObject
            Logger.d("getProDrawerPlanData $proDrawerPlanData")
            try {
                var paymentDataModel: InsightPricingPlanPaymentKt?
                val gson = Gson()
                paymentDataModel = gson.fromJson(
                    proDrawerPlanData.toString(),
                    InsightPricingPlanPaymentKt::class.java
                )
                // The plan is stored before the sheet opens, so the sheet and any later activity
                // code use the same parsed plan.
                activity.pricingPlanPaymentKt = paymentDataModel
                activity.openPlanBottomSheet(activity.pricingPlanPaymentKt)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
