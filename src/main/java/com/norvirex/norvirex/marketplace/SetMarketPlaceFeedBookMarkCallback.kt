/*
 * Handles the reply to a bookmark request on a saved post in the seller profile list. On success
 * it plays a scale animation on the row's bookmark icon. It then removes the post from the
 * activity's saved-post adapter, finding it by the item captured at construction rather than by
 * the original position. Errors are only logged.
 */
package com.norvirex.norvirex.marketplace

import android.view.View
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.orhanobut.logger.Logger
import org.json.JSONException

class SetMarketPlaceFeedBookMarkCallback(
    private val position: Int,
    private val activity: SellerProfileActivityKt,
    private val view: View
) : CallbackAdapter() {

    // The post this call refers to, taken when the call is made.
    private val item = activity.savedPostAdapter?.data?.getOrNull(position)

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

        // A failed call leaves the list and the icon unchanged.
        if (err != null) {
            Logger.d("err $err")
            return
        }
        try {
            val resp = response!!.jsonObject
            resp?.let {
                Logger.d("setMarketPlaceFeedLike $resp")

                Logger.d("POSITION  $position")
                Utils.clickViewScalAnimation(
                    activity,
                    view.findViewById<View>(R.id.imgBookMark)
                )
                // Removes the post this call refers to at its current index, as the list may
                // have changed since the call was made.
                val index = activity.savedPostAdapter!!.data.indexOf(item)
                // If the post is already gone, the animation has still run, but nothing is removed
                // or refreshed.
                if (index < 0) return@let
                activity.savedPostAdapter!!.data.removeAt(index)
                // While rows remain, a single animated removal is enough; once the list is empty,
                // the whole adapter is redrawn.
                if (activity.savedPostAdapter!!.data.size > 0)
                    activity.savedPostAdapter!!.notifyItemRemoved(index)
                else
                    activity.savedPostAdapter!!.notifyDataSetChanged()
                // An emptied list triggers a fresh fetch of saved posts.
                if (activity.savedPostAdapter!!.data.size == 0)
                    activity.fetchSavedPosts()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
