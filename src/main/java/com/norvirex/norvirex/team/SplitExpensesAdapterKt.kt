/*
 * Shows a selectable list of players, each with an amount field, for splitting totalAmount among
 * the players who are selected. A selection change goes through setOnItemClick, which updates
 * selectedPlayers, recomputes perPersonAmount and asks for a rebind. convert then either fills
 * every selected row with the shared equal share and locks the field, or, when isSplitEqually is
 * false, unlocks the field and shows that player's own stored amount. Text typed in a field is
 * copied back into the matching TeamPlayers item by a watcher set up once per view holder.
 */
package com.norvirex.norvirex.team

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.round
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.model.TeamPlayers

/**
 * totalAmount is a var, so a caller that changes it has to call updatePerPersonAmount to refresh
 * the share.
 */
class SplitExpensesAdapterKt(layoutResId: Int, itemPlayer: List<TeamPlayers>, var totalAmount: Double) : BaseQuickAdapter<TeamPlayers, BaseViewHolder>(layoutResId, itemPlayer) {
    /**
     * Membership uses equals, so the remove in setOnItemClick only drops an entry equal to the
     * teamPlayers passed in.
     */
    var selectedPlayers : ArrayList<TeamPlayers> = arrayListOf()
    var perPersonAmount =   0.0
    var isSplitEqually  =   true

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val et = viewHolder.getView<EditText>(R.id.edtAmount)
        // The watcher is added when the holder is created, not in convert, so recycled views never
        // collect extra listeners; the row it writes to is looked up from the holder's current
        // position each time.
        et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // This also fires for the setText calls in convert, so text written there is stored
            // into the item as well as text the user types.
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                val position = viewHolder.adapterPosition
                // A negative adapterPosition means the holder is not bound to a row at the moment,
                // so there is no item to update.
                if (position < 0) return
                data[position].perPersonAmount = et.text.toString()
                val currentPlayer = data[position]

                if (currentPlayer.isSelected || et.text.toString().isEmpty()) {
                    if (currentPlayer.isSelected) {
                        et.text.toString()
                    }
                }
            }
        })

        return viewHolder
    }

    fun setOnItemClick(position: Int, teamPlayers: TeamPlayers) {
        if (data[position].isSelected) {
            // Both branches flip isSelected; they differ only in whether the player leaves or
            // joins selectedPlayers.
            data[position].isSelected = !data[position].isSelected
            selectedPlayers.remove(teamPlayers)

        } else {
            data[position].isSelected = !data[position].isSelected
            selectedPlayers.add(teamPlayers)
        }

        // In custom-amount mode any toggle clears that row's typed amount, so a player selected
        // again starts with an empty field.
        if (!isSplitEqually) {
            data[position].perPersonAmount = ""

        }
        notifyDataSetChanged()
        updatePerPersonAmount()
    }

    override fun convert(helper: BaseViewHolder, item: TeamPlayers) {


        val profile = helper.getView<ImageView>(R.id.imgPlayerLogo)

        helper.setText(R.id.tvPlayerName, item.name)

        if(item.profilePhoto == null) {
            helper.setImageResource(R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.default_player)
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, profile, true, true, -1, false,null, "s", "user_profile/")
        }

        helper.addOnClickListener(R.id.imgPlayer)

        profile.setOnClickListener {
            showPlayerImage(item, it)
        }

        helper.setGone(com.norvirex.norvirex.R.id.tvLastMatchPlayed, item.isPlayedLastMatch == 1)

        helper.setChecked(com.norvirex.norvirex.R.id.cbFilterCheck, item.isSelected)

        val editText = helper.getView<EditText>(R.id.edtAmount)


        // Every branch sets the text, so a recycled view never keeps an amount from the row it
        // showed before.
        if (item.isSelected) {
            if (isSplitEqually) {
                // A share of 0.0 is shown as an empty field rather than as "0.0".
                editText.setText(if (perPersonAmount != 0.0) perPersonAmount.toString() else "")
            } else {
                if (item.perPersonAmount.isNullOrEmpty()) {
                    editText.setText("")
                } else {
                    editText.setText(item.perPersonAmount.toString())
                }
            }

        }
        else {
            editText.setText("")
        }

        helper.addOnClickListener(com.norvirex.norvirex.R.id.cbFilterCheck)
        helper.addOnClickListener(R.id.imgPlayerLogo)
        helper.addOnClickListener(R.id.tvPlayerName)
        helper.addOnClickListener(com.norvirex.norvirex.R.id.tvLastMatchPlayed)
        // The field can be edited only for a selected player in custom-amount mode.
        helper.setEnabled(R.id.edtAmount, (!isSplitEqually && item.isSelected))
    }

    private fun showPlayerImage(item: TeamPlayers, it: View?) {
        Utils.showFullImage(mContext, item.profilePhoto)

    }

    fun updatePerPersonAmount() {
        // The total is divided evenly among selected players, e.g. totalAmount 100.0 with 4
        // selected gives 25.0 before round(2).
        perPersonAmount =     (totalAmount / selectedPlayers.size).round(2)
    }

}
