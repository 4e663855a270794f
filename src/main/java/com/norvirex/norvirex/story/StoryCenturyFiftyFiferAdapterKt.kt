/*
 * Fills one player row in a list of top performers, showing either batting figures or a bowling
 * line depending on isBowler. Each bind also shows or hides a pro tag and loads the profile photo
 * or a placeholder.
 */
package com.norvirex.norvirex.story

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.model.MVPPLayerModel

/**
 * isBowler is read on every bind, so a change only shows on rows bound after it.
 */
class StoryCenturyFiftyFiferAdapterKt(
    layoutResId: Int, topPerformersList: List<MVPPLayerModel>,
    var isBowler: Boolean
) : BaseQuickAdapter<MVPPLayerModel, BaseViewHolder>(layoutResId, topPerformersList) {

    override fun convert(holder: BaseViewHolder, mvppLayer: MVPPLayerModel) {
        holder.setText(R.id.tvPlayerName, mvppLayer.name)
        holder.setText(R.id.tvTeamName, mvppLayer.teamName)

        // setGone shows the view when its second argument is true. Batters show runs and "(balls)"
        // with the bowling line hidden; bowlers show only the formatted figures.
        if (!isBowler) {
            holder.setGone(R.id.tvBowlingStats, false)
            holder.setGone(com.norvirex.norvirex.R.id.tvRuns, true)
            holder.setGone(com.norvirex.norvirex.R.id.tvBalls, true)
            holder.setText(com.norvirex.norvirex.R.id.tvBalls, "(" + mvppLayer.balls + ")")
            holder.setText(com.norvirex.norvirex.R.id.tvRuns, mvppLayer.runs)
        } else {
            holder.setGone(R.id.tvBowlingStats, true)
            holder.setGone(com.norvirex.norvirex.R.id.tvRuns, false)
            holder.setGone(com.norvirex.norvirex.R.id.tvBalls, false)
            holder.setText(R.id.tvBowlingStats, formatBowlingFigures(mvppLayer))
        }

        // The tag shows only when isPlayerPro is exactly 1; null or any other value hides it.
        holder.setGone(R.id.ivProTag, mvppLayer.isPlayerPro != null && mvppLayer.isPlayerPro == 1)


        val playerPhoto: AppCompatImageView = holder.getView<SquaredImageView>(R.id.img_player)
        // An empty photo value uses the bundled placeholder instead of a network load.
        if (Utils.isEmptyString(mvppLayer.profilePhoto))
            playerPhoto.setImageResource((com.norvirex.norvirex.R.drawable.ic_placeholder_player))
        else {
            Utils.setImageFromUrl(
                mContext,
                mvppLayer.profilePhoto,
                playerPhoto,
                true,
                true,
                -1,
                false,
                null,
                "s",
                "user_profile/"
            )
        }
    }

    /**
     * Joins overs, maiden, runs and wickets with hyphens, so 4 overs, 1 maiden, 20 runs and 3
     * wickets gives "4-1-20-3".
     */
    fun formatBowlingFigures(player: MVPPLayerModel): String {
        return "${player.overs}-${player.maiden}-${player.runs}-${player.wickets}"
    }
}
