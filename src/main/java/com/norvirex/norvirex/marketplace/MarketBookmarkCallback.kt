/*
 * Applies a successful bookmark API reply to one row of the brand activity's feed adapter. It
 * animates the tapped view, flips the row's bookmark flag, updates its saved-collection display,
 * redraws the row and logs the action. The new state comes from originalFeed, the copy taken
 * before the request, not from the adapter's item. An error reply is only logged, so the row stays
 * as it was.
 */
package com.norvirex.norvirex.marketplace

import android.view.View
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.orhanobut.logger.Logger
import org.json.JSONException

class MarketBookmarkCallback(var position:Int,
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
                Utils.clickViewScalAnimation(activity, view)

                val feed = activity.marketPlaceFeedAdapter?.data?.get(position)
                // Derived from the pre-request copy: a previous value of 1 becomes 0, and anything
                // else, including 0 or a null originalFeed, becomes 1.
                feed?.isBookmark = if (originalFeed?.isBookmark == 1) 0 else 1

                val savedFeed = activity.marketPlaceFeedAdapter?.data?.get(position)
                if (savedFeed != null) {
                    // Receives the pre-request state, true when the item was bookmarked before
                    // this toggle.
                    savedFeed.setViewSavedCollection(originalFeed?.isBookmark == 1)
                }

                // Only the one position is redrawn, so the flag change above becomes visible
                // without rebinding the whole list.
                activity.marketPlaceFeedAdapter?.notifyItemChanged(position)
                activity.logFeedAction("Bookmark",originalFeed)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
