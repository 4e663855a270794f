/*
 * Binds challenge notifications into the raw_notification row: a statement with the team name
 * highlighted, a relative time, a team logo, and action buttons chosen by challenge status.
 * removeItem and restoreItem edit the adapter's list by index and notify the matching row, so a
 * removed item can be put back at its old index. Taps on the logo, the message and both buttons
 * are registered as child clicks for the adapter's owner to handle.
 */
package com.norvirex.norvirex.team

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChallengesKt
import com.norvirex.norvirex.model.SpannableTextKt

class ChallengesAdapterKt(private val context: Context, private val notifications: List<ChallengesKt>) : BaseQuickAdapter<ChallengesKt, BaseViewHolder>(R.layout.raw_notification, notifications) {
    internal var viewHolder: BaseViewHolder? = null
    fun removeItem(position: Int) {
        // Positions at or past the end are ignored instead of throwing.
        if (data.size > position) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun restoreItem(item: ChallengesKt, position: Int) {
        // The position must lie within 0..size, or ArrayList.add throws.
        data.add(position, item)
        // notify item added by position
        notifyItemInserted(position)
    }


    override fun convert(helper: BaseViewHolder, item: ChallengesKt) {
        val spannableList: ArrayList<SpannableTextKt> = ArrayList()
        // teamName and statement are dereferenced with !!, so a null in either throws. An empty
        // name adds no highlight span.
        val teamName: String = item.teamName!!
        if (!Utils.isEmptyString(teamName)) {
            spannableList.add(SpannableTextKt(item.teamName!!, ContextCompat.getColor(mContext, R.color.win_team), 1.0f))
        }
        helper.setText(R.id.tvMag, Utils.getMultiSpanText(mContext, item.statement!!, spannableList))
        helper.setText(com.norvirex.andhra.R.id.tvAgo, item.ago)
        helper.setGone(R.id.layoutButton, true)
        val imgUser = helper.getView<View>(com.norvirex.andhra.R.id.imgPlayer) as ImageView
        // An empty logo loads the default_player placeholder. A set logo loads with -1 as the
        // placeholder argument.
        if (Utils.isEmptyString(item.logo)) Utils.setImageFromUrl(mContext, "", imgUser, true, true,
                R.drawable.default_player, false, null, "", "") else {
            Utils.setImageFromUrl(mContext, item.logo, imgUser, true, true, -1, false, null, "", "")
        }
        helper.addOnClickListener(com.norvirex.andhra.R.id.imgPlayer)
        helper.addOnClickListener(R.id.tvMag)
        helper.addOnClickListener(com.norvirex.andhra.R.id.btnAccept)
        helper.addOnClickListener(R.id.btnIgnore)
        imgUser.setOnClickListener(View.OnClickListener { v: View? ->
            Utils.showFullImage(context, item.logo)
        })
        // Status is matched ignoring case, and a null status matches none of the branches. "CALL"
        // and "ACCEPT" differ only in the accept button's label, while "SEND" flips which button
        // is toggled and relabels the ignore button. Any other status leaves both buttons as the
        // recycled holder last had them.
        if (item.status.equals("CALL", true)) {
            helper.setGone(com.norvirex.andhra.R.id.btnAccept, true)
            helper.setGone(R.id.btnIgnore, false)
            helper.setText(com.norvirex.andhra.R.id.btnAccept, mContext.getString(R.string.btn_call_captain))
        } else if (item.status.equals("ACCEPT", true)) {
            helper.setText(com.norvirex.andhra.R.id.btnAccept, mContext.getString(R.string.btn_view_challenge))
            helper.setGone(com.norvirex.andhra.R.id.btnAccept, true)
            helper.setGone(R.id.btnIgnore, false)
        } else if (item.status.equals("SEND", true)) {
            helper.setText(R.id.btnIgnore, mContext.getString(R.string.btn_cancel_challenge))
            helper.setGone(com.norvirex.andhra.R.id.btnAccept, false)
            helper.setGone(R.id.btnIgnore, true)
        }


    }



}
