/*
 * Binds each partnership record into one row of a BaseQuickAdapter list, which inflates the given
 * row layout and calls convert once per visible item. Rows that have a second player show both
 * names, each player's runs and the combined runs with balls. Rows without a second player blank
 * those fields.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.PartnershipModel

class PartnershipAdapter(context: Context, data: List<PartnershipModel>?) :
    BaseQuickAdapter<PartnershipModel, BaseViewHolder>(com.norvirex.norvirex.R.layout.raw_overlay_partnership, data) {
    var context: Context = context
    override fun convert(helper: BaseViewHolder, item: PartnershipModel) {
        helper.setText(com.norvirex.norvirex.R.id.tvNameA, item.playerAName)
        if (!item.playerBName.isNullOrEmpty()) {
            helper.setText(com.norvirex.norvirex.R.id.tvNameB, item.playerBName)
            // Appending an empty string turns the Int into text, so setText takes it as characters
            // and not as a string resource id.
            helper.setText(com.norvirex.norvirex.R.id.tvRunA, item.playerARuns.toString() + "")
            helper.setText(com.norvirex.norvirex.R.id.tvRunB, item.playerBRuns.toString() + "")
            // For example, 45 runs off 30 balls shows as "45(30)".
            helper.setText(com.norvirex.norvirex.R.id.tvRunBall, "${item.totalRuns}(${item.totalBalls})")
            helper.setGone(com.norvirex.norvirex.R.id.ivDiv1, true)
            helper.setGone(com.norvirex.norvirex.R.id.ivDiv2, true)
        } else {
            // Rows are recycled, so every field is overwritten here; otherwise values from the
            // item last bound to this row would stay on screen.
            helper.setText(com.norvirex.norvirex.R.id.tvNameB, "")
            helper.setText(com.norvirex.norvirex.R.id.tvRunA, "")
            helper.setText(com.norvirex.norvirex.R.id.tvRunB, "")
            helper.setText(com.norvirex.norvirex.R.id.tvRunBall, "")
            helper.setGone(com.norvirex.norvirex.R.id.ivDiv1, false)
            helper.setGone(com.norvirex.norvirex.R.id.ivDiv2, false)
        }
    }
}
