/*
 * Binds each RangeListModel to a list row through BaseQuickAdapter, filling the range name, its
 * dates in parentheses, a booked-slot count and a tap animation loaded through
 * Utils.setLottieAnimation. convert runs for each row as it is bound, so every field is reset per
 * item.
 */
package com.norvirex.norvirex.booking

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.RangeListModel
import java.util.ArrayList

class RangeListAdapterKt(layoutResId: Int, data: ArrayList<RangeListModel>) :
    BaseQuickAdapter<RangeListModel, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(holder: BaseViewHolder, ground: RangeListModel) {
        holder.setText(R.id.tvRangeName, ground.rangeName)
        // The dates are joined as given, producing "(from - to)".
        holder.setText(R.id.tvRangeDate, "(" + ground.fromDate + " - " + ground.toDate + ")")
        holder.setText(R.id.tvBookingCount, ground.slotBookCount + " Slots booked")
        // The count line is shown only when slotBookCount is non-empty and parses to a number
        // above zero; e.g. "3" shows "3 Slots booked", while null, empty or "0" hides it.
        holder.setGone(
            R.id.tvBookingCount,
            !ground.slotBookCount.isNullOrEmpty() && ground.slotBookCount!!.toInt() > 0
        )
        val lottieView = holder.getView<LottieAnimationView>(com.norvirex.andhra.R.id.lottieUnlockTap)
        Utils.setLottieAnimation(
            mContext,
            lottieView,
            "https://media.example/android_resources/tap.json"
        )
    }

}
