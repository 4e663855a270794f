/*
 * Binds rows of an auto-scheduled match preview: date and time, group, venue as ground plus city,
 * and the two team names. Each row exposes edit and delete buttons as child clicks for the caller
 * to handle.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.AutoScheduleMatchPreview

class AutoScheduleMatchPreviewAdapter(layoutResId: Int, data: MutableList<AutoScheduleMatchPreview>, mContext: Activity) : BaseQuickAdapter<AutoScheduleMatchPreview, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, item: AutoScheduleMatchPreview?) {
        // Converts the start time from the yyyy-MM-dd'T'HH:mm:ss pattern into a short weekday, day
        // and month with 12-hour time.
        holder.setText(R.id.tvDateTime, Utils.changeDateformate(item?.matchStartTime, "yyyy-MM-dd'T'HH:mm:ss", "EE dd, MMM (hh:mm a)"))
        holder.setText(com.norvirex.norvirex.R.id.tvGroup, item?.groupName)
        holder.setText(com.norvirex.norvirex.R.id.tvVenue, item?.groundName + ", " + item?.cityName)
        holder.setText(R.id.tvTeams, item?.teamAName + " vs " + item?.teamBName)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivDelete)
        holder.addOnClickListener(com.norvirex.norvirex.R.id.ivEdit)

        // Rows alternate backgrounds by position: even positions are white and odd ones use
        // raw_background, so position 3 (3 % 2 = 1) gets raw_background.
        if (holder.layoutPosition == 0 || holder.layoutPosition % 2 == 0) {
            holder.setBackgroundRes(com.norvirex.norvirex.R.id.layRaw, com.norvirex.norvirex.R.color.white)
        } else {
            holder.setBackgroundRes(com.norvirex.norvirex.R.id.layRaw, com.norvirex.norvirex.R.color.raw_background)
        }
    }
}
