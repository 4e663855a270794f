/*
 * Binds one fielding insight per row. Each row gets an optional innings header, the player's photo
 * and name, and three lines for region, bowler and batsman with the value highlighted. It also
 * gets an optional HTML statement, then a two-row table whose cells depend on insightsType, which
 * is fixed per adapter instance. The shared fields are set on every bind. The type branches only
 * hide cells and relabel them, so rows of one adapter keep one layout.
 */
package com.norvirex.norvirex.insights

import android.text.Html
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FieldingInsightsData

class MatchFieldingInsightsAdapterKt(layoutResId: Int, insightsData: List<FieldingInsightsData?>?, var insightsType: String) :
    BaseQuickAdapter<FieldingInsightsData, BaseViewHolder>(layoutResId, insightsData) {


    override fun convert(holder: BaseViewHolder, dcData: FieldingInsightsData?) {
        holder.setText(R.id.tvInningTitle, dcData?.inningTitle)
        // The second argument is true when the view should show, so the title shows only when it
        // is non-empty.
        holder.setGone(R.id.tvInningTitle, !(dcData?.inningTitle.isNullOrEmpty()))

        val param = holder.getView<CardView>(R.id.cardViewInning).layoutParams
        val topMargin = param as ViewGroup.MarginLayoutParams
        // Both branches set the margin because holders are recycled and would otherwise keep the
        // previous row's value. A card without a title is pulled up by 4dp, and a card under a
        // title sits 6dp lower.
        if (dcData?.inningTitle.isNullOrEmpty()) {
            topMargin.setMargins(0, -Utils.convertDp2Pixels(mContext, 4), 0, 0)
        } else {
            topMargin.setMargins(0, Utils.convertDp2Pixels(mContext, 6), 0, 0)
        }

        // The item is dereferenced with !! here, so a null list entry throws during binding. An
        // empty photo path falls back to the placeholder drawable.
        if (Utils.isEmptyString(dcData!!.profilePhoto))
            holder.setImageResource(com.norvirex.andhra.R.id.ivPlayerPhoto, R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(mContext, dcData.profilePhoto,
                holder.getView<ImageView>(com.norvirex.andhra.R.id.ivPlayerPhoto), true, true, -1, false, null,
                "m", "user_profile/")


        // The pro badge shows only when isPro equals 1.
        holder.setGone(R.id.ivProPlayer, dcData.isPro == 1)
        holder.setText(com.norvirex.andhra.R.id.tvPlayerName, dcData.playerName)
        // Each of these lines formats a string resource with the value and passes the same value
        // to Utils.getSpanTextSingleNormal, to be drawn in the win_team colour.
        holder.setText(R.id.tvDropRegion, Utils.getSpanTextSingleNormal(
            mContext.getString(
                R.string.region,
                dcData.region
            ), dcData.region, ContextCompat.getColor(mContext, R.color.win_team), 1f
        ))
        holder.setText(R.id.tvDropBowler, Utils.getSpanTextSingleNormal(
            mContext.getString(
                R.string.drop_bowler,
                dcData.bowlerName
            ), dcData.bowlerName, ContextCompat.getColor(mContext, R.color.win_team), 1f
        ))
        // A null statement becomes an empty string, so fromHtml never gets null; the next line
        // then hides the empty view.
        holder.setText(R.id.tvAfterScoreStatement, Html.fromHtml(dcData.statement ?: ""))
        holder.setGone(R.id.tvAfterScoreStatement, !dcData.statement.isNullOrBlank())

        holder.setText(R.id.tvDropBatsman, Utils.getSpanTextSingleNormal(
            mContext.getString(
                R.string.drop_batsman,
                dcData.batsmanName
            ), dcData.batsmanName, ContextCompat.getColor(mContext, R.color.win_team), 1f
        ))


        // Rows filled depend on the insight type
        if (insightsType == "dropped_catch") {
            // dropped_catch fills both table rows: the moment of the drop and the last moment,
            // each with its text, overs, score and team score.
            holder.setText(R.id.tvDroppedAtText, dcData.droppedAtText)
            holder.setText(R.id.tvDroppedAtOver, dcData.droppedAtOvers)
            holder.setText(R.id.tvDroppedAtScore, dcData.droppedAtScore)
            holder.setText(R.id.tvDroppedAtTeamScore, dcData.droppedAtTeamScore)
            holder.setText(R.id.tvLastAtText, dcData.lastAtText)
            holder.setText(R.id.tvLastAtOver, dcData.lastAtOvers)
            holder.setText(R.id.tvLastAtScore, dcData.lastAtScore)
            holder.setText(R.id.tvLastAtTeamScore, dcData.lastAtTeamScore)
        } else if (insightsType == "brilliant_catch") {
            // brilliant_catch hides the first row and its divider and fills only the last-moment
            // row.
            holder.setGone(R.id.lnrRawOne, false)
            holder.setGone(R.id.viewDividerOne, false)
            holder.setText(R.id.tvLastAtText, dcData.lastAtText)
            holder.setText(R.id.tvLastAtOver, dcData.lastAtOvers)
            holder.setText(R.id.tvLastAtScore, dcData.lastAtScore)
            holder.setText(R.id.tvLastAtTeamScore, dcData.lastAtTeamScore)
        } else if (insightsType == "runs_missed") {
            // runs_missed hides the second row, its divider, the third column and both team score
            // cells. The first row's dropped-at cells then carry the lost-at values, and column
            // two is relabelled as runs lost.
            holder.setGone(R.id.lnrRawTwo, false)
            holder.setGone(R.id.viewDividerTwo, false)
            holder.setGone(R.id.tvColumnThree, false)
            holder.setGone(R.id.tvDroppedAtTeamScore, false)
            holder.setGone(R.id.tvLastAtTeamScore, false)

            holder.setText(R.id.tvDroppedAtText, dcData.lostAtText)
            holder.setText(R.id.tvDroppedAtOver, dcData.lostAtOvers)
            holder.setText(R.id.tvDroppedAtScore, dcData.runsLost)
            holder.setText(R.id.tvColumnTwo, mContext.getString(R.string.runs_lost))

        } else if (insightsType == "runs_saved") {
            // runs_saved uses the same trimmed layout as runs_missed, filled with saved-at values
            // and a runs saved label. Any other type sets only the shared fields above.
            holder.setGone(R.id.lnrRawTwo, false)
            holder.setGone(R.id.viewDividerTwo, false)
            holder.setGone(R.id.tvColumnThree, false)
            holder.setGone(R.id.tvDroppedAtTeamScore, false)
            holder.setGone(R.id.tvLastAtTeamScore, false)

            holder.setText(R.id.tvDroppedAtText, dcData.savedAtText)
            holder.setText(R.id.tvDroppedAtOver, dcData.savedAtOvers)
            holder.setText(R.id.tvDroppedAtScore, dcData.runsSaved)
            holder.setText(R.id.tvColumnTwo, mContext.getString(R.string.runs_saved))
        }
    }

}
