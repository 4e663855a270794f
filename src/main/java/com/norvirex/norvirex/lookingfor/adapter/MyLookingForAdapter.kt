/*
 * Binds each LookingFor post into a list row: the message rendered from HTML, the age label, a top
 * colour strip, the poster's photo, ball-type icons and a closed or expired overlay.
 * BaseQuickAdapter calls convert for each row it binds, so every view in the row is set from that
 * item alone. Taps on the row's menu icon are registered as child clicks for the host to handle,
 * and a separate OnItemClickListener can be stored for share and profile actions.
 */
package com.norvirex.norvirex.lookingfor.adapter

import android.graphics.Color
import android.text.Html
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor

class MyLookingForAdapter(layoutResId: Int, dataList: List<LookingFor>) :
        BaseQuickAdapter<LookingFor, BaseViewHolder>(layoutResId, dataList) {

    private var mOnItemClickListener: OnItemClickListener? = null

    val lookingForList: List<LookingFor> = dataList
    internal var hashMap = HashMap<Int, Int>()
    internal var loginUserId = 0

    /**
     * Guests keep loginUserId at 0. For any other user, currentUser must be non-null here or the
     * !! throws during construction.
     */
    init {
        if (!NorviRex.getApp().isGuestUser)
            loginUserId = NorviRex.getApp().currentUser!!.userId
    }

    fun setOnSwipeItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }


    override fun convert(holder: BaseViewHolder, item: LookingFor) {
        holder.setText(R.id.tvMsg, Html.fromHtml(item.text))
        holder.setText(R.id.tvAgo, item.timeAgo)
        // LookingFor's JSON constructor leaves typeColor empty when its hex check fails, and an
        // empty value falls back to a white strip here.
        if (!Utils.isEmptyString(item.typeColor)) {
            holder.setBackgroundColor(R.id.viewTopColor, Color.parseColor(item.typeColor))
        } else {
            holder.setBackgroundColor(R.id.viewTopColor, Color.parseColor("#FFFFFF"))
        }

        // With no photo, an empty URL is passed with the default_player drawable as the
        // placeholder; otherwise -1 goes in that slot.
        if (Utils.isEmptyString(item.profilePhoto)) {
            Utils.setImageFromUrl(mContext, "", holder.getView(R.id.imgPlayer), true, true, com.norvirex.norvirex.R.drawable.default_player, false, null, "m", "user_profile/")
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, holder.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/")
        }
        holder.addOnClickListener(com.norvirex.norvirex.R.id.imgMenu)

        val cardView = holder.getView<CardView>(com.norvirex.norvirex.R.id.card_view)
        val layCloseExpire = holder.getView<FrameLayout>(com.norvirex.norvirex.R.id.layClosed)
        layCloseExpire.layoutParams = cardView.layoutParams


        // setGone shows the overlay when the post is closed or expired and hides it otherwise. The
        // next line picks closed_icon whenever isClose is set, even if the post is also expired.
        holder.setGone(com.norvirex.norvirex.R.id.layClosed, item.isClose || item.isExpired)
        holder.setImageResource(com.norvirex.norvirex.R.id.ivClosed, if (item.isClose) com.norvirex.norvirex.R.drawable.closed_icon else com.norvirex.norvirex.R.drawable.expired_icon)

        val lnrMainContent = holder.getView<LinearLayout>(R.id.lnrMainContent)
        // The overlay is given lnrMainContent's layout params object, so it is laid out by the
        // same size rules as the content it covers.
        layCloseExpire.layoutParams = lnrMainContent.layoutParams

        Utils.setImageFromUrl(mContext, "https://media.example/android_resources/tennis.png", holder.getView(R.id.ivTennis), false, false, -1, false, null, "", "")
        Utils.setImageFromUrl(mContext, "https://media.example/android_resources/leather.png", holder.getView(R.id.ivLeather), false, false, -1, false, null, "", "")
        Utils.setImageFromUrl(mContext, "https://media.example/android_resources/other.png", holder.getView(R.id.ivOther), false, false, -1, false, null, "", "")

        // Each icon is visible only when ballType holds its id: 1 for tennis, 2 for leather, 3 for
        // other. For example, ballType [1, 3] shows the tennis and other icons.
        holder.setGone(R.id.ivTennis, item.ballType.contains(1))
        holder.setGone(R.id.ivLeather, item.ballType.contains(2))
        holder.setGone(R.id.ivOther, item.ballType.contains(3))
    }

    interface OnItemClickListener {
        fun onShareAction(lookingFor: LookingFor, pos: Int)
        fun onProfileAction(lookingFor: LookingFor, pos: Int)
    }

}
