/*
 * Binds each ViewBookingModel to a booking card: title, a status badge coloured by statusFlag, and
 * labelled slot, team, contact name and contact number lines. Every row starts with its cancel
 * link hidden. Only flag 0 shows the link and registers it for child clicks, which is how taps
 * reach the activity's cancel dialog. removeItem drops a row after the activity confirms a
 * cancellation.
 */
package com.norvirex.norvirex.booking

import android.content.Context
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ViewBookingModel

class ViewGroundBookingAdapter(var context: Context?, layoutResId: Int, data: MutableList<ViewBookingModel>?) : BaseQuickAdapter<ViewBookingModel, BaseViewHolder>(layoutResId, data) {
    fun removeItem(adapterPosition: Int) {
        // Positions at or beyond the list size are ignored instead of throwing.
        if (data.size > adapterPosition) {
            data.removeAt(adapterPosition)
            notifyItemRemoved(adapterPosition)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ViewBookingModel) {

        holder.setText(R.id.tvBookingRequest, item.title)
        holder.setText(R.id.tvStatus, item.status)
        // Reset on every bind because holders are recycled, so a row reused after a flag 0 booking
        // would otherwise keep a visible cancel link.
        holder.setGone(R.id.tvCancel, false)
        val background = holder.getView<CardView>(R.id.cardViewStatus)
        // Flag 1 gets a win_team badge. Flag 2 and any unlisted value get red_link, both with
        // white text. Flag 0 gets orange_light with dark text.
        when (item.statusFlag) {
            1 -> {
                background.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.win_team))
                holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.white))
            }
            2 -> {
                background.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.red_link))
                holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.white))
            }
            // Only this state allows cancelling
            0 -> {
                background.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.orange_light))
                holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.dark_bold_text))
                holder.setGone(R.id.tvCancel, true)
                // Registering the child click is what routes taps on tvCancel to onItemChildClick
                // in the activity.
                holder.addOnClickListener(R.id.tvCancel)
            }
            else -> {
                background.setCardBackgroundColor(ContextCompat.getColor(context!!, R.color.red_link))
                holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context!!, R.color.white))
            }
        }

        // Each line formats a string resource with the value and passes the value again so
        // getSpanTextSingle can highlight it.
        holder.setText(R.id.tvSlotName, Utils.getSpanTextSingle(context, context?.getString(R.string.slot_data, item.slotDate), item.slotDate))
        holder.setText(R.id.tvTeamName, Utils.getSpanTextSingle(context, context?.getString(R.string.team_data, item.teamName), item.teamName))
        holder.setText(R.id.tvContactName, Utils.getSpanTextSingle(context, context?.getString(R.string.contact_name_data, item.contactName), item.contactName))
        holder.setText(R.id.tvContactNumber, Utils.getSpanTextSingle(context, context?.getString(R.string.contact_number_data, item.contactNumber), item.contactNumber))
        // The both-teams note and its divider show only when isBookedBothTeam is exactly 1; null
        // or any other value hides them.
        holder.setGone(R.id.tvBookForBothTeam, item.isBookedBothTeam != null && item.isBookedBothTeam == 1)
        holder.setGone(R.id.viewDivider, item.isBookedBothTeam != null && item.isBookedBothTeam == 1)
    }
}
