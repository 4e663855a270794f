/*
 * Shows the buyer's contact options as rows that each carry a radio button, and reveals extra
 * input fields according to the row's key, but only while that row is selected. Listeners attached
 * once per view holder write the spinner choice and the website text back into the model at the
 * holder's current position. convert then reads the model to set visibility and field values.
 * uncheckOtherType keeps one row selected and rebinds everything, and it is called from the
 * child-click listeners registered on the title and radio button. Every row needs non-null
 * isSelected, and the rows that are used also need non-null countryCode or selectedActionIndex, or
 * binding throws.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.spinner.MaterialSpinner
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.BuyerContactTypeData
import com.orhanobut.logger.Logger
import android.view.ViewGroup

class BuyerContactsAdapterKt(
    layoutResId: Int,
    data: MutableList<BuyerContactTypeData>
) : BaseQuickAdapter<BuyerContactTypeData, BaseViewHolder>(
    layoutResId,
    data
) {

    /**
     * These listeners are created once per holder, not on each bind, so they look up the row
     * through helper.adapterPosition when the event fires instead of capturing a model.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val helper = super.onCreateDefViewHolder(parent, viewType)
        val spinnerActionButton =
            helper.getView<MaterialSpinner>(R.id.spinnerActionButton)
        spinnerActionButton.setOnItemSelectedListener { spinner, position, id, item ->
            data[helper.adapterPosition].selectedActionIndex = position
            // Rebinding this row lets convert copy the newly chosen button label into
            // tvActionButton.
            notifyItemChanged(helper.adapterPosition)
        }
        val userWebsite = helper.getView<EditText>(com.norvirex.andhra.R.id.etWebsite)
        userWebsite.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(chars: CharSequence?, position: Int, count: Int, after: Int) {
                // The whole current text replaces selectionData, which is the same field that
                // convert shows in the email and phone inputs for other keys.
                data[helper.adapterPosition].selectionData = userWebsite.text.toString()
            }

        })
        return helper
    }

    /**
     * For example, with three rows and position 1 the flags become false, true, false. The full
     * refresh is needed because every radio button and detail section depends on these flags.
     */
    fun uncheckOtherType(adapterPosition: Int) {
        data[adapterPosition].isSelected = true
        for (i in 0 until data.size) {
            if (i != adapterPosition) {
                data[i].isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    override fun convert(
        holder: BaseViewHolder,
        buyerContactTypeData: BuyerContactTypeData?
    ) {
        holder.setText(R.id.tvContactType, buyerContactTypeData!!.title)
        holder.setChecked(R.id.radioContactType, buyerContactTypeData.isSelected!!)
        // The country code is only shown and never typed in by the buyer.
        holder.setEnabled(R.id.etCountryCode, false)
        // Clicks on the title and the radio button reach the adapter's item child-click listener,
        // where a row is chosen.
        holder.addOnClickListener(R.id.tvContactType)
        holder.addOnClickListener(R.id.radioContactType)
        val actionSpinner = holder.getView<MaterialSpinner>(R.id.spinnerActionButton)
        val key = buyerContactTypeData.key
        Logger.d("Key ${key} Is Selected ${buyerContactTypeData.isSelected!!}")


        // setGone(id, visible) shows the view when visible is true and hides it otherwise. Each
        // key therefore shows its own section only for the selected row and hides the sections of
        // the other keys. A key that is not handled here or below keeps whatever visibility the
        // recycled view last had.
        when (key) {
            "CHAT" -> {
                holder.setGone(R.id.lnrDetails, false)
                holder.setGone(R.id.tvInfoText, buyerContactTypeData.isSelected!!)
            }
            "EMAIL_ME" -> {
                holder.setGone(R.id.lnrDetails, buyerContactTypeData.isSelected!!)
                holder.setGone(R.id.ilEmail, buyerContactTypeData.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, false)
                holder.setGone(R.id.lnrWebsite, false)
                holder.setGone(R.id.tvInfoText, false)
                holder.setText(R.id.etEmail, buyerContactTypeData.selectionData)
            }
            "WEBSITE" -> {
                holder.setGone(R.id.lnrDetails, buyerContactTypeData.isSelected!!)
                holder.setGone(R.id.lnrWebsite, buyerContactTypeData.isSelected!!)
                holder.setGone(R.id.layoutPhoneNumber, false)
                holder.setGone(R.id.tvInfoText, false)
                holder.setGone(R.id.ilEmail, false)
                // The spinner items are replaced on every bind. The saved index is applied only
                // when it is in range: with two buttons, index 2 is skipped and tvActionButton
                // keeps its earlier text.
                actionSpinner.setItems(buyerContactTypeData.actionButtons!!)
                if (buyerContactTypeData.selectedActionIndex!! < buyerContactTypeData.actionButtons!!.size) {
                    actionSpinner.setSelectedIndex(buyerContactTypeData.selectedActionIndex!!)
                    holder.setText(com.norvirex.andhra.R.id.tvActionButton, buyerContactTypeData.actionButtons!![buyerContactTypeData.selectedActionIndex!!])
                }
                holder.setText(com.norvirex.andhra.R.id.etWebsite, buyerContactTypeData.selectionData)
            }
        }

        // Both phone-based keys share the phone section and differ only in the key the caller
        // reads later.
        if (key == "WHATSAPP_ME"
            || key == "CALL_ME"
        ) {
            holder.setGone(R.id.lnrDetails, buyerContactTypeData.isSelected!!)
            holder.setGone(R.id.layoutPhoneNumber, buyerContactTypeData.isSelected!!)
            holder.setGone(R.id.ilEmail, false)
            holder.setGone(R.id.lnrWebsite, false)
            holder.setGone(R.id.tvInfoText, false)
            val mUser = NorviRex.getApp().currentUser

            if (mUser != null) {

                // An empty country code means the row has not been filled yet. In that case it is
                // prefilled from the signed-in user, and the user's mobile is used unless
                // selectionData already holds a number.
                if (buyerContactTypeData.countryCode!!.isEmpty()) {
                    holder.setText(R.id.etCountryCode, mUser?.countryCode)
                    holder.setText(
                        com.norvirex.andhra.R.id.etPhoneNumber,
                        if (buyerContactTypeData.selectionData.isNullOrBlank()) mUser?.mobile else buyerContactTypeData.selectionData
                    )
                } else {
                    holder.setText(R.id.etCountryCode, buyerContactTypeData.countryCode)
                    holder.setText(com.norvirex.andhra.R.id.etPhoneNumber, buyerContactTypeData.selectionData)
                }
            } else {
                // Without a signed-in user the stored values are shown as they are, even if they
                // are empty.
                holder.setText(R.id.etCountryCode, buyerContactTypeData.countryCode)
                holder.setText(com.norvirex.andhra.R.id.etPhoneNumber, buyerContactTypeData.selectionData)
            }
        }
        val icon = buyerContactTypeData.photo
        if (!icon.isNullOrEmpty())
            Utils.setImageFromUrl(
                mContext,
                icon,
                holder.getView<View>(R.id.imgIcon) as AppCompatImageView,
                true,
                true,
                -1,
                false,
                null,
                "",
                ""
            )
    }

}
