/*
 * Binds the sectioned match list: header rows show the round name, and match rows show the start
 * time and "teamA vs teamB".
 */
package com.norvirex.norvirex.tournament

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.MatchItemSection

open class ShareMatchScheduleAdapterKt(layoutResId: Int, sectionHeadResId: Int, data: List<MatchItemSection>) : BaseSectionQuickAdapter<MatchItemSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    override fun convert(helper: BaseViewHolder, matchItemSection: MatchItemSection) {
        val multipleMatchItem = matchItemSection.t
        // The start time is reformatted from "yyyy-MM-dd'T'HH:mm:ss" into "dd-MMM-yy hh:mm a", a
        // 12-hour clock with AM/PM.
        helper.setText(R.id.tvDate, Utils.changeDateformate(multipleMatchItem.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm a"))
        helper.setText(R.id.tvTeamName, multipleMatchItem.teamA + " vs " + multipleMatchItem.teamB)
    }

    override fun convertHead(helper: BaseViewHolder?, item: MatchItemSection?) {
        helper?.setText(R.id.tvRoundName, item?.header)
    }
}
