/*
 * Draws a bowler-by-batsman grid in which each adapter item is one bowler row. Every bind rebuilds
 * the row as a horizontal run of inflated cells. The bowler's name comes first, then one cell per
 * batsman in batsmanData order. Each of these cells takes the color of the gridData entry whose
 * bowlerId and batsmanId match, or shows "-" when none does.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredFrameLayout
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.CaptaincyGridPlayerData
import com.norvirex.norvirex.model.PlayerDataItem

class CaptaincyGridAdapterKt(
    layoutResId: Int,
    bowlerData: MutableList<PlayerDataItem>?,
    val batsmanData: MutableList<PlayerDataItem>?,
    val gridData: MutableList<CaptaincyGridPlayerData>?
) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, bowlerData) {

    /**
     * Name wins over color: a non-empty name gives a text cell, no name and no color gives a "-"
     * cell, and a valid hex color gives a filled square. A non-empty color that is not valid hex
     * matches no branch, so the cell keeps its inflated defaults.
     */
    fun buildGridCell(name: String?, color: String?): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.raw_captaincy_grid_item, null)
        val tvBowlerName = view.findViewById<TextView>(com.norvirex.andhra.R.id.tvBowlerName)
        val frmGrid = view.findViewById<SquaredFrameLayout>(R.id.frmGrid)
        val rtlMainContent = view.findViewById<RelativeLayout>(com.norvirex.andhra.R.id.rtlMainContent)
        // This finds the same view as rtlMainContent, so in each branch the later
        // setBackgroundColor call decides the color, for example pie_text for the "-" cell.
        val cardView = view.findViewById<RelativeLayout>(com.norvirex.andhra.R.id.rtlMainContent)
        if (!name.isNullOrEmpty()) {
            tvBowlerName.visibility = View.VISIBLE
            frmGrid.visibility = View.GONE
            tvBowlerName.text = name
            rtlMainContent.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.sign_up_text_light
                )
            )
            cardView.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.sign_up_text_light
                )
            )
        } else if (color.isNullOrEmpty()) {
            tvBowlerName.visibility = View.VISIBLE
            frmGrid.visibility = View.GONE
            tvBowlerName.text = "-"
            rtlMainContent.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.dark_bold_text
                )
            )
            cardView.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.pie_text
                )
            )
        } else if (!color.isNullOrEmpty() && Utils.isValidHex(color)) {
            tvBowlerName.visibility = View.GONE
            frmGrid.visibility = View.VISIBLE
            frmGrid.setBackgroundColor(Color.parseColor(color))
            rtlMainContent.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.dark_bold_text
                )
            )
            cardView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pie_text))
        }

        // The cell is inflated without a parent, so it gets explicit params here: 80 dp wide, with
        // content height.
        view.layoutParams = RelativeLayout.LayoutParams(
            Utils.convertDp2Pixels(mContext, 80),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return view
    }

    public override fun convert(holder: BaseViewHolder, bowlerData: PlayerDataItem) {
        val lnrItem: ViewGroup = holder.getView<LinearLayout>(R.id.lnrItem)
        // Cleared first because the holder is recycled; otherwise cells from an earlier row would
        // remain.
        lnrItem.removeAllViews()

        lnrItem.addView(buildGridCell(bowlerData.playerName, null))

        // Without batsmen or grid data, the row holds only the bowler's name cell.
        if (batsmanData == null || batsmanData.isEmpty() || gridData == null || gridData.isEmpty()) {
            return
        }

        for (batsman in 0 until batsmanData.size) {
            var data = false
            // Every matching entry adds a cell, so duplicate entries for one bowler-batsman pair
            // add extra cells. With three batsmen and matches only for the first and third, the
            // row reads name, color, "-", color.
            for (i in 0 until gridData.size) {
                if (gridData[i].bowlerId == bowlerData.playerId && gridData[i].batsmanId == batsmanData[batsman].playerId) {
                    data = true
                    lnrItem.addView(buildGridCell(null, gridData[i].color))
                }
            }
            // A batsman with no match still gets a "-" cell, which keeps later cells aligned with
            // batsman order.
            if (!data) {
                lnrItem.addView(buildGridCell(null, null))
            }
        }

    }
}
