/*
 * Binds each day's slot data to a row showing the date, the day name in brackets, edit and
 * book-all buttons, a booked overlay and a nested grid of time slots filled by SlotTimeAdapterKt.
 * A day with no slots shows its slotText message in place of the grid. A tap on a slot's lnrMain
 * child travels from the touch listener set up in onCreateDefViewHolder to
 * onSlotBookListener.onSingleSlotBook, together with the day at that row's position. On the first
 * row, a one-time hint is posted 100 ms later unless the "pref_key_booking_slot_help" flag is
 * already set; showFirstSlotOnBoarding then hands the first slot's time view to
 * showBookOnBoarding.
 */
package com.norvirex.norvirex.booking

import android.os.Handler
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.AutoFitGridLayoutManager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.model.SlotPerDayData

class DayWiseSlotsAdapterKt(layoutResId: Int, data: List<SlotPerDayData>, val onSlotBookListener: OnSlotBookListener) : BaseQuickAdapter<SlotPerDayData, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs once per row holder: the inner grid gets an auto-fit layout whose column width is 90 dp
     * converted to pixels. It also gets a click listener that stays with the holder, so the day is
     * looked up from the holder's adapter position at tap time rather than captured when the
     * holder is built.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val b = super.onCreateDefViewHolder(parent, viewType)

        val rcvSlots = b.getView<RecyclerView>(R.id.rvBookingAmount)
        rcvSlots.layoutManager = AutoFitGridLayoutManager(mContext, Utils.convertDp2Pixels(mContext, 90))

        rcvSlots.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The tapped item is read by position from the inner adapter's data and cast to
                // SlotData. A null inner adapter or data gives null, and nothing is reported.
                val slotData = adapter?.data?.get(position) as SlotData?
                if (slotData != null) {
                    when (view!!.id) {
                        R.id.lnrMain -> {
                            // Only taps on the lnrMain child reach the listener; the day passed
                            // along is this adapter's item at the outer holder's current position.
                            onSlotBookListener.onSingleSlotBook(this@DayWiseSlotsAdapterKt.data[b.adapterPosition], slotData)
                        }

                    }
                }
            }
        })

        return b
    }

    /**
     * Every bind sets all views again, because each visibility depends only on this day's fields.
     * setIsRecyclable(false) stops RecyclerView from reusing this holder for other days.
     */
    override fun convert(holder: BaseViewHolder, slotPerDayConfigure: SlotPerDayData) {
        holder.apply {
            setIsRecyclable(false)
            setText(R.id.tvSlotDate, slotPerDayConfigure.slotDate)
            setText(R.id.tvSlotDay, "(" + slotPerDayConfigure.dayName + ")")
            // tvEditSlot is always hidden here, yet it is still registered for child clicks.
            setGone(R.id.tvEditSlot, false)
            addOnClickListener(R.id.tvEditSlot)
            addOnClickListener(R.id.tvAllDayEditSlot)
            addOnClickListener(R.id.tvBookAllDay)
            // In this adapter's setGone the second argument means visible, so the button shows
            // only when every slot is free, the day's isCancel is 0 and the day is open for booking
            // (the list reads the button's taps itself, so the overlay alone would not stop them).
            // A null isCancel hides it.
            setGone(R.id.tvBookAllDay, (allSlotsFree(slotPerDayConfigure) && slotPerDayConfigure.isCancel?.toInt() == 0
                    && slotPerDayConfigure.isAvailBooking?.toInt() != 0))
            // The overlay shows only when isAvailBooking is exactly 0; a null value leaves it
            // hidden. For example, isAvailBooking 0 shows the overlay and also fails the book-all
            // check above.
            setGone(R.id.lnrAllDayBookedOverlay, (slotPerDayConfigure.isAvailBooking?.toInt() == 0))

            val rcv = holder.getView<RecyclerView>(R.id.rvBookingAmount)
            if (rcv != null) {
                // A non-null, non-empty slot list shows the grid and hides the message, and each
                // bind gives the grid a fresh SlotTimeAdapterKt.
                if (slotPerDayConfigure.slotData != null && slotPerDayConfigure.slotData!!.isNotEmpty()) {
                    holder.setGone(R.id.rvBookingAmount, true)
                    holder.setGone(R.id.tvNoSlotsMessage, false)
                    rcv.adapter = SlotTimeAdapterKt(R.layout.raw_slot_time, slotPerDayConfigure.slotData!!)
                    // Only the row at adapter position 0 tries to show the booking hint.
                    if (holder.adapterPosition == 0 && slotPerDayConfigure.slotData?.isNotEmpty()!!)
                        showHelpIfNeeded(rcv)
                } else {
                    holder.setGone(R.id.rvBookingAmount, false)
                    holder.setGone(R.id.tvNoSlotsMessage, true)
                    holder.setText(R.id.tvNoSlotsMessage, slotPerDayConfigure.slotText)
                }
            } else {
                holder.setGone(R.id.rvBookingAmount, false)
                holder.setGone(R.id.tvNoSlotsMessage, true)
                holder.setText(R.id.tvNoSlotsMessage, slotPerDayConfigure.slotText)
            }
        }
    }

    /**
     * Returns true only for a non-empty list in which no slot has isSlotBook above 0 and none has
     * isCancel equal to 1. A null or empty list returns false, so a day without slots never offers
     * book-all. For example, slots with isSlotBook 0, 0, 1 return false when the third slot is
     * reached.
     */
    private fun allSlotsFree(slotPerDayConfigure: SlotPerDayData): Boolean {
        if (slotPerDayConfigure.slotData != null && slotPerDayConfigure.slotData!!.isNotEmpty()) {
            for (i in slotPerDayConfigure.slotData!!.indices) {
                if (slotPerDayConfigure.slotData!![i].isSlotBook!! > 0) {
                    return false
                } else if (slotPerDayConfigure.slotData!![i].isCancel != null && slotPerDayConfigure.slotData!![i].isCancel == 1) {
                    return false
                }
            }
            return true
        } else {
            return false
        }
    }


    /**
     * Does nothing while the inner grid has no view laid out at position 0; otherwise it passes
     * that view's tvSlotTime child, which may be null.
     */
    private fun showFirstSlotOnBoarding(view: RecyclerView?, adapter: DayWiseSlotsAdapterKt) {
        if (view?.layoutManager!!.findViewByPosition(0) != null) {
            adapter.onSlotBookListener.showBookOnBoarding(view.layoutManager!!.findViewByPosition(0)?.findViewById(R.id.tvSlotTime))
        }
    }

    /**
     * Callbacks the host supplies: one receives the view to point the booking hint at, and the
     * other receives a single tapped slot with its day.
     */
    interface OnSlotBookListener {
        fun showBookOnBoarding(view: View?)
        fun onSingleSlotBook(slotPerDayConfigure: SlotPerDayData, slotData: SlotData)
    }

    /**
     * Nothing in this method sets the preference, so the hint keeps being scheduled on each bind
     * of row 0 until the flag is stored true.
     */
    private fun showHelpIfNeeded(view: RecyclerView) {
        // Skip when the slot booking help has already been shown
        if (PreferenceUtil.getInstance(mContext, AppConstants.APP_PREF).getBoolean("pref_key_booking_slot_help", false))
            return
        try {
            // The 100 ms delay gives the inner grid time to lay out its first slot, since
            // showFirstSlotOnBoarding skips when position 0 has no view yet. Handler() binds to
            // the calling thread's Looper.
            Handler().postDelayed({
                showFirstSlotOnBoarding(view, this@DayWiseSlotsAdapterKt)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
