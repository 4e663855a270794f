/*
 * Lists invite contacts with name and mobile number and lets the user toggle each one.
 * onContactSelect flips the row's isSelected flag, keeps selectedContacts in step with it and
 * rebinds the row. convert then shows or hides the selection icon from that flag.
 */
package com.norvirex.norvirex.team

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.ContactInviteModel

class ContactsAdapterKt(layoutResId: Int, private val itemPlayer: List<ContactInviteModel>) : BaseQuickAdapter<ContactInviteModel, BaseViewHolder>(layoutResId, itemPlayer) {

    var selectedContacts: ArrayList<ContactInviteModel> = ArrayList()

    fun onContactSelect(position: Int) {
        val contactsModel: ContactInviteModel = data[position]
        data[position].isSelected = !data[position].isSelected
        // Removal relies on the model's equals. Because each call alternates the flag, an item is
        // added once and removed once.
        if (!data[position].isSelected) {
            selectedContacts.remove(contactsModel)
        } else {
            selectedContacts.add(contactsModel)
        }
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, player: ContactInviteModel) {
        helper.setText(R.id.tvName, player.contactName)
        helper.setText(R.id.tvMobileNumber, player.mobile)
        if (player.isSelected) {
            helper.setGone(com.norvirex.norvirex.R.id.ivSelection, true)
        } else {
            helper.setGone(com.norvirex.norvirex.R.id.ivSelection, false)
        }
    }
}
