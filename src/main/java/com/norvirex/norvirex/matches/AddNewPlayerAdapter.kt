/*
 * Binds a list of Player objects into editable player or scorer rows. In bulk mode, each created
 * holder gets text watchers that copy the typed name and number straight back into the matching
 * Player in data, so the list itself holds the form's state. convert picks one of three layouts
 * for each row, based on isAddInBulk and on whether the player has a mobile number. When
 * isAddScorer is set, it also relabels the row for scorers. isAddInBulk and country are read when
 * holders are created, so both must be set before rows are first laid out.
 */
package com.norvirex.norvirex.matches

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.model.Country
import com.norvirex.norvirex.model.Player
import com.google.android.material.textfield.TextInputLayout

class AddNewPlayerAdapter(layoutResId: Int, itemPlayer: List<Player>, val isAddScorer: Boolean) : BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, itemPlayer) {
    /**
     * This flag is checked when holders are created and again on every bind. Changing it after
     * holders exist leaves those holders without text watchers.
     */
    var isAddInBulk = false
    /**
     * Supplies the email-login flag and the mobile length used to filter phone input in bulk mode.
     */
    var country: Country? = null
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        if (isAddInBulk) {
            viewHolder.apply {
                val etPlayerName = getView<EditText>(R.id.etPlayerName)
                val etPhoneNumber = getView<EditText>(R.id.etPhoneNumber)
                etPlayerName.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // A holder is reused across rows, so the row is looked up by its current
                        // adapter position on each change instead of being captured once.
                        val player = data[viewHolder.adapterPosition]
                        player.name = "${etPlayerName.text}"
                    }

                })
                etPhoneNumber.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val player = data[viewHolder.adapterPosition]
                        player.mobile = "${etPhoneNumber.text}"
                    }

                })

                // Numeric input limited to the country's mobile length when email login is off
                val array = arrayOfNulls<InputFilter>(1)
                // A null country makes this comparison false. The length filter and numeric input
                // type therefore apply only when a country with email login off is set; for
                // example, a mobileMaxLength of 10 caps the field at 10 characters.
                if(country?.isEmailLoginEnabled==0) {
                    array[0] = if (country != null) {
                        InputFilter.LengthFilter(country?.mobileMaxLength!!)
                    } else {
                        null
                    }
                    etPhoneNumber.filters = array
                    etPhoneNumber.inputType = InputType.TYPE_CLASS_NUMBER
                }
            }
        }


        return viewHolder
    }

    override fun convert(holder: BaseViewHolder, player: Player) {
        holder.setText(com.norvirex.norvirex.R.id.tvCountryCodePicker, player.countryCode)
        holder.setText(R.id.etPlayerName, player.name)
        holder.setGone(com.norvirex.norvirex.R.id.lnrPlayerProfile, !isAddInBulk)
        holder.setGone(R.id.btnAdd, !isAddInBulk)

        // Bulk rows get an editable phone field. Other rows with a mobile number get the same
        // phone layout, but locked. Rows without a mobile number fall back to a locked email
        // field, with the phone layout and country-code picker settings reversed.
        if (isAddInBulk) {
            holder.apply {
                setEnabled(R.id.etPhoneNumber, true)
                setText(R.id.etPhoneNumber, player.mobile)
                setGone(R.id.ilPhoneNumber, true)
                setGone(com.norvirex.norvirex.R.id.ilEmailAddress, false)
                setGone(com.norvirex.norvirex.R.id.tvCountryCodePicker, true)
            }
        } else if (!Utils.isEmptyString(player.mobile)) {
            holder.apply {
                setText(R.id.etPhoneNumber, player.mobile)
                setEnabled(R.id.etPhoneNumber, false)
                setGone(R.id.ilPhoneNumber, true)
                setGone(com.norvirex.norvirex.R.id.ilEmailAddress, false)
                setGone(com.norvirex.norvirex.R.id.tvCountryCodePicker, true)
            }

        } else {
            holder.apply {
                setText(com.norvirex.norvirex.R.id.etEmailAddress, player.email)
                setEnabled(com.norvirex.norvirex.R.id.etEmailAddress, false)
                setGone(R.id.ilPhoneNumber, false)
                setGone(com.norvirex.norvirex.R.id.ilEmailAddress, true)
                setGone(com.norvirex.norvirex.R.id.tvCountryCodePicker, false)
            }
        }

        // The default drawable is set explicitly so that a recycled holder does not keep the
        // previous player's picture.
        if (player.imageUri != null) {
            Utils.setImageFromUri(mContext, player.imageUri, holder.getView<ImageView>(R.id.imgVPlayerProfilePicture), true, true)
        } else {
            holder.setImageResource(R.id.imgVPlayerProfilePicture, com.norvirex.norvirex.R.drawable.default_player)
        }
        val ilName = holder.getView<TextInputLayout>(R.id.ilName)
        // The error is cleared on each bind so that a validation message from an earlier row does
        // not carry over to a reused view.
        ilName.error = ""
        // Registering these lets the adapter's item-child click listener receive taps on the
        // picture, the add button and the close button.
        holder.addOnClickListener(R.id.imgVPlayerProfilePicture)
        holder.addOnClickListener(R.id.btnAdd)
        holder.addOnClickListener(R.id.btnClose)
        val btnAdd = holder.getView<com.norvirex.android.view.TextView>(R.id.btnAdd)
        if (isAddScorer) {
            holder.setText(R.id.tvAddTeamLogoText, mContext.getString(com.norvirex.norvirex.R.string.player_scorer_photo))
            ilName.hint = mContext.getString(com.norvirex.norvirex.R.string.scorer_name)
            btnAdd.text = mContext.getString(com.norvirex.norvirex.R.string.btn_add_as_new_scorer)

        } else {
            holder.setText(R.id.tvAddTeamLogoText, mContext.getString(com.norvirex.norvirex.R.string.player_photo))
            ilName.hint = mContext.getString(com.norvirex.norvirex.R.string.player_name)
            btnAdd.text = mContext.getString(com.norvirex.norvirex.R.string.btn_add_as_new_player)
        }

    }

}
