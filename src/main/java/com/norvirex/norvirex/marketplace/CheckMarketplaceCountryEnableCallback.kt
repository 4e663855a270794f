/*
 * Sends the seller to the next screen once a callback succeeds, either the marketplace plan
 * chooser or the category chooser, opening it for a result on the given activity with a slide
 * transition.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse

/**
 * checkPayment picks the branch: when true, the response's "is_payment_flag" decides the screen;
 * when false, the plan chooser opens without reading the response.
 */
class CheckMarketplaceCountryEnableCallback(private val checkPayment: Boolean,
                                            private val activity: SellerProfileActivityKt
) : OnCallBackResponse {

    override fun doOnSuccess(response: Any?) {
        if (checkPayment) {

            // The cast expects a BaseResponse whenever checkPayment is true, and any other type
            // throws here.
            val baseResponse = response as BaseResponse
            if (baseResponse.jsonObject.optBoolean("is_payment_flag")) {
                val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                intent.putExtra("market_place_id", -1)
                intent.putExtra("is_plan_select_mode", true)
                intent.putExtra("seller_id", NorviRex.getApp().currentUser.getSellerId())
                activity.startActivityForResult(intent,activity.myPostRequestCode)
                Utils.activityChangeAnimationSlide(activity, true)
            } else {

                //redirect on choose category
                val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                // This uses the same request code as the plan branch, so the activity cannot tell
                // from the code alone which screen returned.
                activity.startActivityForResult(intent, activity.myPostRequestCode)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        } else {
            val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
            intent.putExtra("market_place_id", -1)
            // Unlike the payment branch, seller id is -1, plan select mode is unset, and the
            // result comes back under marketPlaceRequestCode.
            intent.putExtra("seller_id", -1)
            activity.startActivityForResult(intent,activity.marketPlaceRequestCode)
            Utils.activityChangeAnimationSlide(activity, true)
        }
    }

    /**
     * Errors are ignored, so a failed check opens nothing.
     */
    override fun doOnError(err: Any?) {

    }
}
