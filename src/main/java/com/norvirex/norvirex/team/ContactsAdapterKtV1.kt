/*
 * Applies the same toggle-and-track behaviour to MyContacts from the kontactpicker library,
 * showing contactNumber as the phone line. selectedContacts changes only through onContactSelect,
 * and position must be a valid index into data.
 */
package com.norvirex.norvirex.team

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.deepakkumardk.kontactpickerlib.model.MyContacts

class ContactsAdapterKtV1(layoutResId: Int, private val itemPlayer: List<MyContacts>) : BaseQuickAdapter<MyContacts, BaseViewHolder>(layoutResId, itemPlayer) {

    var selectedContacts: ArrayList<MyContacts> = ArrayList()

    fun onContactSelect(position: Int) {
        val contactsModel: MyContacts = data[position]
        data[position].isSelected = !data[position].isSelected
        if (!data[position].isSelected) {
            selectedContacts.remove(contactsModel)
        } else {
            selectedContacts.add(contactsModel)
        }
        notifyItemChanged(position)
    }

    override fun convert(helper: BaseViewHolder, player: MyContacts) {
        helper.setText(R.id.tvName, player.contactName)
        helper.setText(R.id.tvMobileNumber, player.contactNumber)
        // Every bind sets the icon from the flag, so a recycled row never keeps another contact's
        // selection mark.
        if (player.isSelected) {
            helper.setGone(com.norvirex.norvirex.R.id.ivSelection, true)
        } else {
            helper.setGone(com.norvirex.norvirex.R.id.ivSelection, false)
        }
    }
}
