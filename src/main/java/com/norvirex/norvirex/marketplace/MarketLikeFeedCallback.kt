/*
 * Applies a successful like or unlike API reply to one row of the brand activity's feed adapter.
 * Using the feed copy taken before the request, it adjusts the like count and flips the like flag.
 * It then animates the like text, redraws the row and logs the action. An error reply is only
 * logged, so the row stays as it was.
 */
package com.norvirex.norvirex.marketplace

import android.view.View
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.orhanobut.logger.Logger
import org.json.JSONException

class MarketLikeFeedCallback(var position:Int,
                             var activity: MarketBrandDetailsActivityKt,
                             var view: View,
                             var originalFeed: MarketPlaceFeed?) :
        CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("err $err")
            return
        }
        try {
            val jsonObject = response!!.jsonObject
            jsonObject?.let {
                Logger.d("setMarketPlaceFeedLike $jsonObject")
                Logger.d("POSITION  $position")
                // The animation targets the tvLike child of the row view that was passed in, not
                // the row itself.
                Utils.clickViewScalAnimation(activity, view.findViewById(R.id.tvLike))
                val feed = activity.marketPlaceFeedAdapter?.data?.get(position)
                // Example: a liked item with 10 likes goes to 9, and an unliked one with 10 goes
                // to 11. The count comes from originalFeed, so the same copy always yields the
                // same result.
                feed?.totalLikes = if (originalFeed?.isLike == 1) {
                    originalFeed?.totalLikes!! - 1
                } else {
                    originalFeed?.totalLikes!! + 1
                }

                val likedFeed = activity.marketPlaceFeedAdapter?.data?.get(position)
                if (likedFeed != null) {
                    // Any previous value other than 1 becomes 1, and 1 becomes 0.
                    likedFeed.isLike = if (originalFeed?.isLike != 1) 1 else 0
                }

                activity.marketPlaceFeedAdapter?.notifyItemChanged(position)
                activity.logFeedAction("Like", originalFeed)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
