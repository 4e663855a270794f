/*
 * Fills leaderboard rows for batting, fielding or other stat types. Each row shows the rank, name,
 * city, stat details, photo and pro and association tags. The signed-in user's own row gets a
 * green header, using an id captured once at construction and set to -1 for guests. One row can be
 * marked as selected through setPlayerSelect, which stores a layout position and redraws every row
 * so convert can colour that card. The rank colour depends on the stat type.
 */
package com.norvirex.norvirex.sidemenu

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LeaderBoardModel
import com.norvirex.norvirex.tournament.StateType

class GlobalLeaderBoardAdapter : BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {
    var type: StateType? = null
    /**
     * Holds -1 for guests. It is compared against each row's playerId in convert to find the
     * user's own entry.
     */
    private var currentUserId: Int = -1
    var graphConfig: GraphConfig? = null
    /**
     * -1 means no card is selected. Otherwise it holds a layout position that convert compares
     * with each holder.
     */
    private var selectedPosition: Int = -1


    constructor(layoutResId: Int, data: List<LeaderBoardModel>?, type: StateType?) : super(layoutResId, data) {
        this.type = type
        if (NorviRex.getApp().isGuestUser) {
            currentUserId = -1
        } else {
            currentUserId = NorviRex.getApp().currentUser.userId
        }
    }

    fun setNormalCardColor(v: View) {
        v.findViewById<androidx.cardview.widget.CardView>(R.id.card_view).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    fun setSelectedCardColor(v: View) {
        v.findViewById<androidx.cardview.widget.CardView>(R.id.card_view).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
    }

    /**
     * Calls notifyDataSetChanged because both the old and the new selected card need repainting,
     * and convert chooses the colour only while binding.
     */
    fun setPlayerSelect(mPlayerSelect: Int) {
        selectedPosition = mPlayerSelect
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: LeaderBoardModel) {
        holder.setText(R.id.txt_name, item.name)
        // In BaseViewHolder, setGone(id, true) makes the view visible, so the city label shows
        // only when cityName is non-null and not blank.
        holder.setGone(R.id.txt_team, !(item.cityName == null || item.cityName!!.isBlank()))
        holder.setText(R.id.txt_team, "(" + item.cityName + ")")
        holder.setText(R.id.txt_detail, Html.fromHtml(item.detail))
        holder.setText(R.id.txt_more_detail, Html.fromHtml(item.moreDetails))
        holder.setText(R.id.txt_count, "" + item.rank)
        val tvRank = holder.getView<TextView>(R.id.txt_count)
        // Marks the rank view as selected when the rank has more than three characters, e.g. rank
        // 1234 gives "1234", length 4, so selected is true.
        tvRank.isSelected = item.rank.toString().length > 3
        val llHeader = holder.getView<LinearLayout>(R.id.llMainHeader)

        if (currentUserId == item.playerId) {
            llHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green))
        } else {
            llHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }
        val imgPlayer = holder.getView<CircleImageView>(com.norvirex.andhra.R.id.img_player)
        // Sends photo taps to the adapter's child-click listener instead of the row's click
        // listener.
        holder.addOnClickListener(com.norvirex.andhra.R.id.img_player)
        if (Utils.isEmptyString(item.profilePhoto)) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, imgPlayer, true, true, -1, false, null, "s", "user_profile/")
        }
        if (selectedPosition == holder.layoutPosition) {
            setSelectedCardColor(holder.convertView)
        } else {
            setNormalCardColor(holder.convertView)
        }

        // Only the exact string "1" shows the pro badge.
        if (item.isPlayerPro == "1") {
            holder.setGone(R.id.tvProTag, true)
            holder.getView<ImageView>(R.id.tvProTag).setImageDrawable(mContext.resources.getDrawable(R.drawable.pro_badge_green_without_shadow))
        } else {
            holder.setGone(R.id.tvProTag, false)
        }
        if (!Utils.isEmptyString(item.associationTag)) {
            holder.setText(com.norvirex.andhra.R.id.tvAssociationTag, item.associationTag)
            holder.setGone(com.norvirex.andhra.R.id.tvAssociationTag, true)
        } else {
            holder.setText(com.norvirex.andhra.R.id.tvAssociationTag, item.associationTag)
            holder.setGone(com.norvirex.andhra.R.id.tvAssociationTag, false)
        }
        // Resets the expandable section and the progress bar on every bind, so a recycled view
        // does not keep state from an earlier row.
        holder.setGone(R.id.layMoreDetail, false)
        holder.setProgress(R.id.progressLeaderboard, 0)

        // A null type falls to the else branch and gets the same rank colour as any type other
        // than batting or fielding.
        when (type) {
            StateType.BATTING -> {
                holder.setTextColor(R.id.txt_count, ContextCompat.getColor(mContext, R.color.colorPrimary))
            }

            StateType.FIELDING -> {
                holder.setTextColor(R.id.txt_count, ContextCompat.getColor(mContext, R.color.orange_light))
            }

            else -> {
                holder.setTextColor(R.id.txt_count, ContextCompat.getColor(mContext, R.color.win_team))
            }
        }
    }
}
