/*
 * Fills one table row per YearByYearStatsData, with the columns chosen by the mode in type.
 * Batting mode fills ten columns; bowling mode fills fifteen, pairing some counts as "a/b" text.
 * After the text is set, the row's position picks its background colour and font.
 * setColumnsTypeface then applies that font to as many columns as the mode fills.
 */
package com.norvirex.norvirex.insights

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.YearByYearStatsData

/**
 * type selects the column layout and is read on every bind, so changing it affects rows bound
 * afterwards. Any value other than the two companion constants sets only year and innings.
 */
class BattingYearByYearStatsAdapterKt(layoutResId: Int, data: List<YearByYearStatsData>?,var type:Int) :
    BaseQuickAdapter<YearByYearStatsData, BaseViewHolder>(layoutResId, data) {


    /**
     * Mode values compared against type in convert and setColumnsTypeface.
     */
    companion object {
        val BATTING_INSIGHTS=0
        val BOWLING_INSIGHTS=1
    }

    override fun convert(holder: BaseViewHolder, yearByYearStatsData: YearByYearStatsData) {

        holder.setText(R.id.tvColumnOne, yearByYearStatsData.year)
        holder.setText(R.id.tvColumnTwo, yearByYearStatsData.innings)
        if (type == BATTING_INSIGHTS) {
            holder.setText(R.id.tvColumnThree, yearByYearStatsData.notOut)
            holder.setText(R.id.tvColumnFour, yearByYearStatsData.runs)
            holder.setText(R.id.tvColumnFive, yearByYearStatsData.highestRuns)
            holder.setText(R.id.tvColumnSix, yearByYearStatsData.average)
            holder.setText(R.id.tvColumnSeven, yearByYearStatsData.sr)
            holder.setText(R.id.tvColumnEight, yearByYearStatsData.thirties)
            // Fifties and hundreds share one cell, so 3 fifties and 1 hundred show as "3/1";
            // column ten does the same for fours and sixes, for example "12/4".
            holder.setText(R.id.tvColumnNine, "${yearByYearStatsData.fifties}/" + yearByYearStatsData.hundreds.toString())
            holder.setText(R.id.tvColumnTen, yearByYearStatsData.fours.toString() + "/" + yearByYearStatsData.sixes.toString())
        } else if (type == BOWLING_INSIGHTS) {
            holder.setText(R.id.tvColumnThree, yearByYearStatsData.overs)
            holder.setText(R.id.tvColumnFour, yearByYearStatsData.maidens)
            holder.setText(R.id.tvColumnFive, yearByYearStatsData.wickets)
            holder.setText(R.id.tvColumnSix, yearByYearStatsData.runs)
            holder.setText(R.id.tvColumnSeven, yearByYearStatsData.fours.toString() + "/" + yearByYearStatsData.sixes.toString())
            holder.setText(R.id.tvColumnEight, yearByYearStatsData.bestBowling)
            holder.setText(R.id.tvColumnNine, yearByYearStatsData.economy)
            // The three-wicket and five-wicket hauls share one cell, for example "2/0".
            holder.setText(R.id.tvColumnTen,yearByYearStatsData.threeWickets.toString()+"/"+yearByYearStatsData.fiveWickets.toString())
            holder.setText(R.id.tvColumnEleven,yearByYearStatsData.sr)
            holder.setText(R.id.tvColumnTwelve,yearByYearStatsData.average)
            holder.setText(R.id.tvColumnThirteen,yearByYearStatsData.wides)
            holder.setText(R.id.tvColumnFourteen,yearByYearStatsData.noBalls)
            holder.setText(R.id.tvColumnFifteen,yearByYearStatsData.dotBalls)
        }

        // The style is keyed off the row's position counted from the end of the data. With 5 rows,
        // position 4 gets the dark_bold_text background and the semibold font, position 3 gets
        // win_team with the regular font, and positions 0 to 2 get dark_bold_text with the regular
        // font. Every branch sets both background and font, so a recycled holder never keeps the
        // previous row's style.
        if (holder.adapterPosition == data.size - 1) {
            holder.setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.dark_bold_text))
            val font = mContext.getString(R.string.font_sourcesans_pro_semibold)

            setColumnsTypeface(holder, font, type)


        } else if (holder.adapterPosition == data.size - 2) {
            holder.setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.win_team))
            val font = mContext.getString(R.string.font_sourcesans_pro_regular)
            setColumnsTypeface(holder, font,type)
        } else {
            holder.setBackgroundColor(R.id.lnrRawItem, ContextCompat.getColor(mContext, R.color.dark_bold_text))
            val font = mContext.getString(R.string.font_sourcesans_pro_regular)
            setColumnsTypeface(holder, font, type)
        }
    }

    /**
     * Columns one to ten are styled in both modes and eleven to fifteen only in bowling mode,
     * matching the columns convert fills.
     */
    private fun setColumnsTypeface(holder: BaseViewHolder, font: String, type: Int) {
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnOne), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnTwo), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnThree), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnFour), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnFive), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnSix), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnSeven), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnEight), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnNine), font)
        Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnTen), font)
        if (type == BOWLING_INSIGHTS) {
            Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnEleven), font)
            Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnTwelve), font)
            Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnThirteen), font)
            Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnFourteen), font)
            Utils.setTypeFace(mContext, holder.getView(R.id.tvColumnFifteen), font)

        }
    }
}
