package com.norvirex.norvirex.booking

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SlotData

/**
 * The time slots of one day: start - end time and price, marked booked, requested or cancelled.
 * A tap on a slot (lnrMain) is handled by the day adapter's child-click listener.
 */
class SlotTimeAdapterKt(layoutResId: Int, data: List<SlotData>) :
    BaseQuickAdapter<SlotData, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SlotData?) {
        if (item == null) return
        holder.setText(R.id.tvSlotTime, mContext.getString(R.string.t2_slot_time, item.slotStartTime ?: "", item.slotEndTime ?: ""))
        holder.setGone(R.id.tvSlotPrice, !Utils.isEmptyString(item.slotPrice))
        holder.setText(R.id.tvSlotPrice, item.slotPrice ?: "")
        val status = when {
            item.isCancel == 1 -> mContext.getString(R.string.t2_slot_cancelled)
            (item.isSlotBook ?: 0) > 0 -> if (!Utils.isEmptyString(item.bookingTeamName)) item.bookingTeamName!! else mContext.getString(R.string.t2_slot_booked)
            (item.isBookingRequest ?: 0) > 0 -> mContext.getString(R.string.t2_slot_requested)
            else -> ""
        }
        holder.setGone(R.id.tvSlotStatus, status.isNotEmpty())
        holder.setText(R.id.tvSlotStatus, status)
        val free = item.isCancel != 1 && (item.isSlotBook ?: 0) == 0
        holder.setBackgroundColor(
            R.id.lnrMain,
            ContextCompat.getColor(mContext, if (free) R.color.white else R.color.raw_background)
        )
        holder.addOnClickListener(R.id.lnrMain)
    }
}
