/*
 * Binds one row per contact in an invite list, showing the contact's name. Taps on the WhatsApp
 * icon and the SMS frame are registered as child clicks, so the host's item-child click listener
 * receives them with the row position. The message icon switches to a tick once `isInvite` is set.
 */
package com.norvirex.norvirex.user.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.ContactInviteModel

class ContactsToInviteAdapter(layoutResId: Int, itemPlayer: List<ContactInviteModel>, mActivity: Activity) : BaseQuickAdapter<ContactInviteModel, BaseViewHolder>(layoutResId, itemPlayer) {

    internal var mActivity: Activity = mActivity
    val contacts = itemPlayer

    override fun convert(holder: BaseViewHolder, player: ContactInviteModel) {
        holder.setText(R.id.tvPlayerName, player.contactName)
        holder.addOnClickListener(R.id.ivWhatsApp)
        holder.addOnClickListener(R.id.frmInviteSendSMS)
        // In this library the boolean is the visible flag, so the SMS frame shows only when the
        // country code is exactly "+91" and is gone for every other code.
        holder.setGone(R.id.frmInviteSendSMS, player.countryCode.equals("+91"))
        if (player.isInvite) {
            holder.setImageResource(R.id.ivMessage, R.drawable.ic_tick_white)
        } else {
            holder.setImageResource(R.id.ivMessage, R.drawable.invite_sms)
        }
    }
}
