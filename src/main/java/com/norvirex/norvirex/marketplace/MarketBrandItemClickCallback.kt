/*
 * Picks the next screen from a server reply and starts it for a result with
 * REQUEST_ADD_UPDATE_POST. If the reply's is_payment_flag is true, it opens plan selection in
 * plan-select mode for the current user's seller id. Otherwise it opens category choice. Both
 * paths use the same slide animation.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse

class MarketBrandItemClickCallback(private var activity: MarketBrandDetailsActivityKt) :
        OnCallBackResponse {
    override fun doOnSuccess(response: Any?) {
        // The cast throws if the reply is not a BaseResponse.
        val baseResponse = response as BaseResponse
        if (baseResponse.jsonObject.optBoolean("is_payment_flag")) {
            val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
            intent.putExtra("market_place_id", -1)
            intent.putExtra("is_plan_select_mode", true)
            intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
            activity.startActivityForResult(intent, activity.REQUEST_ADD_UPDATE_POST)
            Utils.activityChangeAnimationSlide(activity, true)
        } else {
            val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
            activity.startActivityForResult(intent, activity.REQUEST_ADD_UPDATE_POST)
            Utils.activityChangeAnimationSlide(activity, true)
        }

    }

    /**
     * Errors are ignored, so no screen opens.
     */
    override fun doOnError(err: Any?) {
    }
}
