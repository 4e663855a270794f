/*
 * Binds each tournament group row with its round and group names, a horizontally snapping strip of
 * the group's teams and edit/delete icons. The team strip is drawn by a nested MyTeamsAdapterKt
 * whose cards all take the fixed width held in width. isSelectionOption switches the row between
 * an editing mode, where the icons raise child clicks, and a selection mode, where the row at
 * selectedPos is highlighted. onRoundClick records the chosen position and rebinds every row, so
 * convert repaints the old and new highlight together.
 */
package com.norvirex.norvirex.tournament

import android.view.Gravity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GroupsModelKt

class GroupAdapterKt(
    layoutResId: Int,
    data: List<GroupsModelKt>,
    internal var width: Int
) :
    BaseQuickAdapter<GroupsModelKt, BaseViewHolder>(layoutResId, data) {
    /**
     * -1 means nothing has been chosen yet, so convert draws every row in the normal style.
     */
    var selectedPos: Int = -1
    var isSelectionOption = false

    fun setNormalCardStyle(holder: BaseViewHolder) {
        val cardView: CardView = holder.getView(R.id.card_view)
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        cardView.cardElevation = 4f
    }

    fun setHighlightedCardStyle(holder: BaseViewHolder) {
        val cardView: CardView = holder.getView(R.id.card_view)
        cardView.setCardBackgroundColor(
            ContextCompat.getColor(
                mContext, R.color.green_background_color
            )
        )

        cardView.cardElevation = 10f
    }


    fun onRoundClick(position: Int) {

        selectedPos = position
        // Also flips the model's own flag, and the !! throws if that flag is null; the highlight
        // drawn in convert reads selectedPos, not this flag.
        data[position].isSelected = !data[position].isSelected!!
        // A full rebind is used because the previously highlighted row, wherever it is, has to go
        // back to the normal style.
        notifyDataSetChanged()

    }

    override fun convert(holder: BaseViewHolder, item: GroupsModelKt?) {
        holder.setText(com.norvirex.andhra.R.id.tvRoundName, item!!.roundName)
        holder.setText(R.id.tvGroupName,item.groupName)
        val layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        val rcvTeams: RecyclerView = holder.getView(com.norvirex.andhra.R.id.rvTeams)
        rcvTeams.layoutManager = layoutManager
        // attachToRecyclerView throws if the view already has a fling listener, and a recycled row
        // keeps the one from its previous bind, so it is cleared first.
        rcvTeams.onFlingListener = null
        val snapHelper: SnapHelper = GravitySnapHelper(Gravity.START, false)
        snapHelper.attachToRecyclerView(rcvTeams)
        val mAdapter = MyTeamsAdapterKt(R.layout.raw_team_data_grid_activity, item.teams, true)
        mAdapter.isRequiredCardWidth = true
        mAdapter.width = width
        rcvTeams.adapter = mAdapter



        if (isSelectionOption) {
            holder.setGone(R.id.ivDelete, false)
            holder.setGone(R.id.ivEdit, false)
        } else {
            holder.setGone(R.id.ivDelete, true)
            holder.setGone(R.id.ivEdit, true)

            // Child clicks on these icons are registered only outside selection mode.
            holder.addOnClickListener(R.id.ivDelete)
            holder.addOnClickListener(R.id.ivEdit)
        }



        // Example: in selection mode with selectedPos 2, row 2 turns green at elevation 10 and the
        // others are white at 4; outside selection mode every row is white.
        if (isSelectionOption && selectedPos >= 0) {
            if (selectedPos == holder.adapterPosition) {
                setHighlightedCardStyle(holder)
            } else {
                setNormalCardStyle(holder)
            }
        } else {
            setNormalCardStyle(holder)
        }

    }
}
