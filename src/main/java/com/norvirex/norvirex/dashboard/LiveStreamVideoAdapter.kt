/*
 * Binds MatchLiveStreamModel items to stream cards, filling match name, venue line, thumbnail and
 * a colored status badge. The isFeed flag picks the card geometry. In a feed, cards take 90% of
 * the screen width when there is more than one item and get side margins. Outside a feed, they
 * keep their width and get a top margin.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchLiveStreamModel

class LiveStreamVideoAdapter(layoutResId: Int, internal var context: Context, internal var data: List<MatchLiveStreamModel>, var isFeed: Boolean) :
    BaseQuickAdapter<MatchLiveStreamModel, BaseViewHolder>(layoutResId, data) {
    /**
     * Computed once at construction; a 1080 px screen gives 972 px.
     */
    internal var width: Int = context.resources.displayMetrics.widthPixels * 90 / 100

    /**
     * convert clears this animation at the start of the row's next bind.
     */
    fun startBlinkAnimation(view: View) {
        view.animation = AnimationUtils.loadAnimation(context, R.anim.blink)
    }

    override fun convert(helper: BaseViewHolder, liveStreamModel: MatchLiveStreamModel) {
        val cvLiveStreamModel = helper.getView<View>(com.norvirex.andhra.R.id.cardView)
        val params = cvLiveStreamModel.layoutParams as ViewGroup.MarginLayoutParams
        if (isFeed) {
            // A single stream keeps its layout width instead of being narrowed to 90%.
            if (data.size > 1) {
                params.width = width
            }

            params.setMargins(Utils.convertDp2Pixels(context, 5), 0, Utils.convertDp2Pixels(context, 5), 0)
            // requestLayout makes the changed params take effect on a card that is already laid
            // out.
            cvLiveStreamModel.requestLayout()
        } else {
            params.setMargins(0, Utils.convertDp2Pixels(context, 5), 0, 0)
            cvLiveStreamModel.requestLayout()
        }

        val cardStatus = helper.getView<CardView>(R.id.cardStatus)

        helper.setText(R.id.tvMatchName, liveStreamModel.matchName)
        // Reads like "Ground, City | Ov.20".
        helper.setText(com.norvirex.andhra.R.id.tvGroundCity, liveStreamModel.ground + ", " + liveStreamModel.city + " | Ov." + liveStreamModel.overs)
        // A non-empty videoId is formatted into youtube_thumb_url; otherwise a fixed thumbnail
        // image is loaded.
        if (!Utils.isEmptyString(liveStreamModel.videoId)) {
            val url = context.getString(R.string.youtube_thumb_url, liveStreamModel.videoId)
            Utils.setImageFromUrl(context, url, helper.getView(com.norvirex.andhra.R.id.ivThumbnail), true, true, -1, false, null, "", "")

        } else {
            Utils.setImageFromUrl(
                context,
                "https://media.example/android_resources/fb-live-stream-thumb-01.jpg",
                helper.getView(com.norvirex.andhra.R.id.ivThumbnail),
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
        }


        // The badge shows for any non-empty status, but only Scheduled, Completed and Live,
        // matched ignoring case, set its color and text.
        helper.setGone(R.id.cardStatus, !Utils.isEmptyString(liveStreamModel.status))

        val dot = helper.getView<View>(R.id.ivDot)
        // Clearing and hiding first stops a recycled row from a Live stream blinking under another
        // status.
        dot.clearAnimation()
        helper.setGone(R.id.ivDot, false)

        if (liveStreamModel.status.equals("Scheduled", true)) {
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange_light))
            helper.setText(R.id.tvStreamStatus, liveStreamModel.status)
        } else if (liveStreamModel.status.equals("Completed", true)) {
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.match_team_b_bg_color))
            helper.setText(R.id.tvStreamStatus, liveStreamModel.status)
        } else if (liveStreamModel.status.equals("Live", true)) {
            cardStatus.setCardBackgroundColor(ContextCompat.getColor(context, R.color.red_text))
            helper.setText(R.id.tvStreamStatus, liveStreamModel.status)
            // Only Live shows and blinks the dot. Other statuses leave it hidden.
            helper.setGone(R.id.ivDot, true)
            startBlinkAnimation(dot)
        }
    }
}
