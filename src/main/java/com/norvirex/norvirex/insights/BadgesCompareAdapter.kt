/*
 * Adapter that shows one card per gamification badge, comparing player A and player B side by
 * side. Callers set graphConfig before binding; its first two colours paint the two player strips.
 * Each bind sets the name, icon and pro tag, then shows either each player's count as text or a
 * check/not drawable, depending on isAllMatches.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.graphics.Color
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.Gamification
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.Player

class BadgesCompareAdapter(layoutResId: Int, data: List<Gamification>?, activity: Activity, isSetCardWidth: Boolean) :
    BaseQuickAdapter<Gamification, BaseViewHolder>(layoutResId, data) {

    /**
     * color[0] paints player A and color[1] paints player B; a null config or colour list falls
     * back to "#AD2112" for both.
     */
    var graphConfig: GraphConfig? = null

    var dataSelected = ArrayList<Player>()

    var isSetCardWidth = false

    // Card width used when isSetCardWidth is on: 35% of the screen width
    var width = 0

    init {
        this.isSetCardWidth = isSetCardWidth
        // Integer math, multiplied before dividing: a 1080 px wide screen gives 1080 * 35 / 100 =
        // 378 px.
        width =  (activity.resources.displayMetrics.widthPixels * 35) / 100
    }

    override fun convert(holder: BaseViewHolder, gamification: Gamification) {
        // The pro tag is visible only when isPlayerPro is exactly 1.
        holder.setGone(R.id.ivProTag, gamification.isPlayerPro == 1)
        holder.setText(R.id.tvBadgeName, gamification.name)
        // A null icon uses the bundled placeholder; otherwise the image is loaded from the icon
        // URL.
        if(gamification.icon == null)
            holder.setImageResource(R.id.ivBadge,R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(
                mContext, gamification.icon, holder.getView(
                    R.id.ivBadge
                ), true, true, -1, false, null, "m", "gamification_icon/"
            )

        holder.setBackgroundColor(
            R.id.lnrPlayerA,
            Color.parseColor(graphConfig?.color?.get(0) ?: "#AD2112")
        )
        holder.setBackgroundColor(
            R.id.lnrPlayerB,
            Color.parseColor(graphConfig?.color?.get(1) ?: "#AD2112")
        )
        // The width is fixed for the whole adapter, so it is applied either on every bind or on
        // none.
        if(isSetCardWidth)
            holder.getView<CardView>(R.id.card_view).layoutParams.width = width

        val  tvPlayerABadge = holder.getView<TextView>(R.id.tvPlayerABadge)
         val tvPlayerBBadge = holder.getView<TextView>(R.id.tvPlayerBBadge)

        // Null or any value other than 1 shows raw counts, and clears the drawables so a recycled
        // card does not keep an earlier check icon.
        if(gamification.isAllMatches  == null || gamification.isAllMatches != 1) {
            tvPlayerABadge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tvPlayerBBadge.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.setText(R.id.tvPlayerABadge, gamification.playerACount)
            holder.setText(R.id.tvPlayerBBadge, gamification.playerBCount)
        } else {
            // Text is cleared before the icons are set, so recycled cards drop old counts.
            tvPlayerABadge.text = ""
            tvPlayerBBadge.text = ""
            // The count goes through toInt(); 3 shows badges_check, while 0 or any lower value
            // shows badges_not.
            tvPlayerABadge.setCompoundDrawablesWithIntrinsicBounds(null, null,
                if (gamification.playerACount.toInt() > 0)
                    mContext.resources.getDrawable(R.drawable.badges_check)
                else
                    mContext.resources.getDrawable(R.drawable.badges_not)

                , null)
            tvPlayerBBadge.setCompoundDrawablesWithIntrinsicBounds(null, null,
                if (gamification.playerBCount.toInt() > 0)
                    mContext.resources.getDrawable(R.drawable.badges_check)
                else
                    mContext.resources.getDrawable(R.drawable.badges_not)               , null)
        }

    }
}
