/*
 * Binds each MVPPLayerModel to a player card row through convert, which BaseQuickAdapter calls for
 * every row it shows. Two flags pick the content: with isBadges the row shows the team name and
 * either runs and balls or bowling figures (isBowler); without it the row shows a points total, a
 * role summary and an HTML points breakdown. setPlayerSelect stores one position whose card is
 * tinted green. The user id, read once at construction, tints the logged-in player's header. The
 * match link and the player image report taps through the adapter's child-click listener.
 */
package com.norvirex.norvirex.newsfeed

import android.graphics.Paint
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MVPPLayerModel

class DailyTopPerformersAdapterKt(
    layoutResId: Int,
    topPerformersList: List<MVPPLayerModel>,
    isBadges: Boolean,
    isBowler: Boolean
) : BaseQuickAdapter<MVPPLayerModel, BaseViewHolder>(layoutResId, topPerformersList) {

    /**
     * Public and mutable; convert reads the flag, so a change shows only on rows bound after it.
     */
    var isBadges: Boolean = isBadges
    var isBowler: Boolean = isBowler
    /**
     * Starts at -1, which no layoutPosition matches, so no card is green until setPlayerSelect is
     * called.
     */
    private var selectedPosition :Int = -1
    /**
     * Stays -1 for guest users, so a guest's list highlights no row unless a player's id is -1.
     */
    private var currentUserId = -1
    init {
        if (!NorviRex.getApp().isGuestUser)
            currentUserId = NorviRex.getApp().currentUser.userId
    }
    fun setWhiteCardBackground(v: View) {

        val card = v.findViewById<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.white))

    }

    /**
     * Joins the non-empty parts with ", " and adds no leading comma when the role is missing, e.g.
     * role null, hand "LHB", bowling "Off spin" gives "LHB, Off spin".
     */
    fun getRoleSummary(mvppLayer: MVPPLayerModel): String {
        var playerRole = mvppLayer.playerRole ?: ""

        if (mvppLayer.battingHand != null && mvppLayer.battingHand.isNotEmpty()) {
            playerRole += if (playerRole.isEmpty()) mvppLayer.battingHand else ", ${mvppLayer.battingHand}"
        }
        if (mvppLayer.bowlingType != null && mvppLayer.bowlingType.isNotEmpty()) {
            playerRole += if (playerRole.isEmpty()) mvppLayer.bowlingType else ", ${mvppLayer.bowlingType}"
        }
        return playerRole
    }

    /**
     * Builds an overs-maidens-runs-wickets string, e.g. overs 4, maiden 0, runs 28, wickets 2
     * gives "4-0-28-2".
     */
    fun getBowlingFigures(player: MVPPLayerModel): String {
        return "${player.overs}-${player.maiden}-${player.runs}-${player.wickets}"
    }

    fun setGreenCardBackground(v: View) {

        val card = v.findViewById<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green_background_color))

    }
    /**
     * notifyDataSetChanged rebinds every row, so the card that was green before is set back to
     * white.
     */
    fun setPlayerSelect(mPlayerSelect: Int){
        selectedPosition = mPlayerSelect
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, mvppLayer: MVPPLayerModel) {

        holder.setText(com.norvirex.andhra.R.id.tvPlayerName, mvppLayer.name)
        // BaseViewHolder.setGone takes a visible flag, so false hides the detail layout on every
        // row.
        holder.setGone(com.norvirex.andhra.R.id.layDetail, false)

        if (isBadges) {

            holder.setText(R.id.tvPlayerBatInfo, mvppLayer.teamName)
            holder.getView<TextView>(R.id.tvPlayerValue).setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                20.0f
            )
            // Batters show runs with the ball count in parentheses, e.g. "(30)". Bowlers show the
            // figures string and hide the ball count.
            if (!isBowler) {
                holder.setText(R.id.tvPlayerValue, mvppLayer.runs)
                holder.setText(R.id.tvBalls, "(${mvppLayer.balls})")
                holder.setGone(R.id.tvBalls, true)
            } else {
                holder.setText(R.id.tvPlayerValue, getBowlingFigures(mvppLayer))
                holder.setGone(R.id.tvBalls, false)

            }
        } else {
            holder.setText(R.id.tvPlayerValue, mvppLayer.total)
            holder.setText(R.id.tvPlayerBatInfo,getRoleSummary(mvppLayer))

            // Html.fromHtml turns the formatted resource string, filled with batting, bowling,
            // fielding and total, into styled text.
            holder.setText(R.id.tvMoreInfo, Html.fromHtml(mContext.getString(R.string.top_performers_more_info, mvppLayer.batting,mvppLayer.bowling,mvppLayer.fielding,mvppLayer.total)))

        }


        val view = holder.getView<TextView>(R.id.tvViewMatch)
        view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.addOnClickListener(R.id.tvViewMatch)

        // The link stays visible only when matchId is positive.
        holder.setGone(R.id.tvViewMatch, mvppLayer.matchId > 0)
        holder.setText(R.id.tvCount, "${mvppLayer.rank}")

        val tvCount = holder.getView<TextView>(R.id.tvCount)

        // Marks a rank of four or more characters as selected, e.g. 1234, while 999 stays
        // unselected.
        tvCount.isSelected = "${mvppLayer.rank}".length>3


        val imgPlayer=holder.getView<CircleImageView>(com.norvirex.andhra.R.id.img_player)
        if(Utils.isEmptyString(mvppLayer.profilePhoto)){
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        }else{
            Utils.setImageFromUrl(mContext,mvppLayer.profilePhoto,imgPlayer,true,true,-1,false,null,"s","user_profile/")
        }
        holder.addOnClickListener(com.norvirex.andhra.R.id.img_player)


        (holder.getView<View>(R.id.tvProTag) as TextView).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            if (mvppLayer.isPlayerPro != null && mvppLayer.isPlayerPro == 1) R.drawable.pro_badge_green_without_shadow else 0,
            0
        )

        // Both branches are needed because view holders are recycled, so a reused card could
        // otherwise keep another row's colour.
        if (selectedPosition == holder.layoutPosition) {
            setGreenCardBackground(holder.convertView)
        } else {
            setWhiteCardBackground(holder.convertView)
        }

        /**
         * highlight the row of the logged-in user
         */
        val llMainHeader = holder.getView<LinearLayout>(R.id.llMainHeader)
        if (currentUserId == mvppLayer.playerId){

            llMainHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green))
        }else{
            // Resets the header of rows that are not the user's, since a recycled row may still
            // carry the highlight.
            llMainHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }

    }

}
