package com.norvirex.norvirex.insights

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsPlayerData

/**
 * Tournament highlights as one flat list (see flattenHighlights): each row is a player, a batting
 * pair or a team record, picked by its itemTypeId. A group's title shows on its first row and its
 * note on its last row. Player rows for batting and bowling records also show the wagon wheel and
 * types of wickets links, handled by the fragment's child click listener.
 */
class HighlightsMultiPartAdapter(data: List<HighlightsPlayerData>, val graphConfig: GraphConfig) :
    BaseMultiItemQuickAdapter<HighlightsPlayerData, BaseViewHolder>(data.toMutableList()) {

    private val types = HighlightsPlayerData.newInstance()

    init {
        for (type in types.TYPE_BATTING..types.TYPE_TEAM_FASTEST_CENTURY) {
            addItemType(type, R.layout.raw_tournament_highlight_player)
        }
    }

    override fun convert(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setText(R.id.tvTitle, item.title ?: "")
        holder.setGone(R.id.tvTitle, !Utils.isEmptyString(item.title))
        holder.setText(R.id.tvExtraNote, item.extraNote ?: "")
        holder.setGone(R.id.tvExtraNote, !Utils.isEmptyString(item.extraNote))

        val isTeamRecord = item.itemTypeId == types.TYPE_TEAM_MOST_RUNS_SCORED ||
                item.itemTypeId == types.TYPE_TEAM_FASTEST_FIFTY ||
                item.itemTypeId == types.TYPE_TEAM_FASTEST_CENTURY
        when {
            item.itemTypeId == types.TYPE_DUO -> {
                holder.setText(R.id.tvPlayerName, "${item.playerAName ?: ""} ${item.playerARuns ?: 0} (${item.playerABalls ?: 0})")
                holder.setText(R.id.tvTeamName, "${item.playerBName ?: ""} ${item.playerBRuns ?: 0} (${item.playerBBalls ?: 0})")
                holder.setText(R.id.tvStats, "${item.runs ?: 0} (${item.balls ?: 0})")
            }
            isTeamRecord -> {
                holder.setText(R.id.tvPlayerName, item.teamName ?: item.name ?: "")
                holder.setText(R.id.tvTeamName, item.overs?.let { "$it Ov." } ?: "")
                holder.setText(R.id.tvStats, "${item.runs ?: 0}" + (item.wickets?.let { "/$it" } ?: ""))
            }
            item.itemTypeId == types.TYPE_BOWLING || item.itemTypeId == types.TYPE_MOST_RUNS_GIVEN -> {
                holder.setText(R.id.tvPlayerName, item.name ?: "")
                holder.setText(R.id.tvTeamName, item.teamName ?: "")
                holder.setText(R.id.tvStats, "${item.wickets ?: 0}-${item.runs ?: 0} (${item.overs ?: "0"})")
            }
            else -> {
                holder.setText(R.id.tvPlayerName, item.name ?: "")
                holder.setText(R.id.tvTeamName, item.teamName ?: "")
                holder.setText(R.id.tvStats, "${item.runs ?: 0} (${item.balls ?: 0})")
            }
        }

        val photo = if (isTeamRecord) item.logo else item.profilePhoto
        val imgPlayer = holder.getView<ImageView>(R.id.imgPlayer)
        if (!Utils.isEmptyString(photo)) {
            Utils.setImageFromUrl(mContext, photo, imgPlayer, true, true, -1, false, null, "s",
                if (isTeamRecord) "team_logo/" else "user_profile/")
        } else {
            imgPlayer.setImageResource(0)
        }

        // Wagon wheel and types of wickets exist only for a single player's record.
        val hasPlayerActions = item.itemTypeId != types.TYPE_DUO && !isTeamRecord && (item.playerId ?: 0) > 0
        holder.getView<View>(R.id.lnrTopPlayerActions).visibility = if (hasPlayerActions) View.VISIBLE else View.GONE
        holder.addOnClickListener(R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel,
            R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets)
    }
}
