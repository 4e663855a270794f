/*
 * Binds LookingFor posts to list rows in convert, using the same text, colour, image, pro-tag and
 * ball-type rules as the detail dialog, and also shows a closed marker. Profile and share taps in
 * each row go to the OnItemClickListener set through setOnSwipeItemClickListener, together with
 * the row's layout position. Other child views are registered with the base adapter's child-click
 * handling instead. A separate chain of Handler posts (dragFirstItem, swipeOutLeft, swipeOutRight,
 * resetSwipe) moves a SwipeLayout left, then right, then back, with 600 ms between steps.
 */
package com.norvirex.norvirex.lookingfor.adapter

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.xenione.libs.swipemaker.SwipeLayout

import java.util.HashMap

class LookingForAdapter(layoutResId: Int, val dataList: MutableList<LookingFor>) :
    BaseQuickAdapter<LookingFor, BaseViewHolder>(layoutResId, dataList) {

    var listener: OnItemClickListener? = null
    internal var hashMap = HashMap<Int, Int>()

    var lastPosition = -1
    /**
     * Stays 0 for guest users, because the init block only sets it for users who are logged in.
     */
    internal var loginUserId: Int = 0

    init {
        if (!NorviRex.getApp().isGuestUser) {
            val loginUser = NorviRex.getApp().currentUser
            // The !! throws if a non-guest app has no current user.
            loginUserId = loginUser!!.userId
        }
    }

    override fun convert(holder: BaseViewHolder, item: LookingFor) {

        // Keeps this holder out of RecyclerView's reuse pool, so each bound row gets its own
        // holder.
        holder.setIsRecyclable(false)

        holder.setText(R.id.tvMsg, Html.fromHtml(item.text))
        holder.setText(R.id.tvAgo, item.timeAgo)

        if (!Utils.isEmptyString(item.typeColor))
            holder.setBackgroundColor(R.id.viewTopColor, Color.parseColor(item.typeColor))
        else
            holder.setBackgroundColor(R.id.viewTopColor, Color.parseColor("#FFFFFF"))


        if (Utils.isEmptyString(item.profilePhoto)) {
            // This drawable comes from com.norvirex.norvirex.R, whereas most ids here come
            // from com.norvirex.andhra.R; both must define the referenced resources.
            Utils.setImageFromUrl(mContext, "", holder.getView(R.id.imgPlayer), true, true, com.norvirex.norvirex.R.drawable.default_player, false, null, "m", "user_profile/")
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, holder.getView(R.id.imgPlayer), true, true, -1, false, null, "m", "user_profile/")
        }

        if (!Utils.isEmptyString(item.typeIcon)) {

            Utils.setImageFromUrl(mContext, item.typeIcon, holder.getView(R.id.ivTypeIcon), true, false, -1, false, null, "", "")

        }

        // Each bind creates new listeners that capture the item and the layoutPosition at bind
        // time, replacing the previous ones.
        holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.layProfile).setOnClickListener(ProfileClickListener(item, holder.layoutPosition))
        holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.layShare).setOnClickListener(ShareClickListener(item, holder.layoutPosition))

        // The flag is true only when isPro is 1, and passing true shows the tag, which matches the
        // dialog's rule.
        holder.setGone(R.id.ivProTag, (item.isPro != null && item.isPro == 1))

        // These ids go through the base adapter's child-click dispatch, not through the listener
        // field.
        holder.addOnClickListener(com.norvirex.norvirex.R.id.foregroundView)
        holder.addOnClickListener(R.id.imgPlayer)
        holder.addOnClickListener(R.id.ivShare)

        // The closed marker and its background are shown only when isClose is true.
        holder.setGone(com.norvirex.norvirex.R.id.ivClosed, item.isClose)
        holder.setGone(com.norvirex.norvirex.R.id.ivClosedBg, item.isClose)


        // Once any row past position 0 is bound, closeLoadAnimation turns off the item load
        // animation for the whole adapter.
        if (holder.layoutPosition > 0) {
            closeLoadAnimation()
        }

        Utils.setImageFromUrl(mContext, "https://media.appcdn.example/android_resources/tennis.png", holder.getView(R.id.ivTennis), false, false, -1, false, null, "", "")
        Utils.setImageFromUrl(mContext, "https://media.appcdn.example/android_resources/leather.png", holder.getView(R.id.ivLeather), false, false, -1, false, null, "", "")
        Utils.setImageFromUrl(mContext, "https://media.appcdn.example/android_resources/other.png", holder.getView(R.id.ivOther), false, false, -1, false, null, "", "")

        // Uses the same code-to-icon mapping as the dialog: 1 tennis, 2 leather, 3 other.
        holder.setGone(R.id.ivTennis, item.ballType.contains(1))
        holder.setGone(R.id.ivLeather, item.ballType.contains(2))
        holder.setGone(R.id.ivOther, item.ballType.contains(3))
    }


    /**
     * Only sends the insert notification; the caller must already have added the item to dataList
     * at that position.
     */
    fun add(position: Int) {
        notifyItemInserted(position)
    }

    /**
     * Shakes the card to the left, then hands over to [swipeOutRight] after a delay.
     */
    private fun swipeOutLeft(coordinatorView: SwipeLayout?) {
        animateTranslation(coordinatorView, -300f)
        // The 600 ms delay equals the animation duration, so the right move starts as the left
        // move ends.
        Handler().postDelayed({ swipeOutRight(coordinatorView) }, 600)
    }

    /**
     * Shakes the card to the right, then resets it after a delay.
     */
    private fun swipeOutRight(coordinatorView: SwipeLayout?) {
        animateTranslation(coordinatorView, 300f)
        Handler().postDelayed({ resetSwipe(coordinatorView) }, 600)
    }

    /**
     * reset the swipe view to initial position.
     */
    private fun resetSwipe(coordinatorView: SwipeLayout?) {
        animateTranslation(coordinatorView, 0f)
    }

    /**
     * created a translation to the view. the translation is on x axis.
     */
    private fun animateTranslation(bothSideCoordinator: SwipeLayout?, xVal: Float) {
        // Given a single value, ObjectAnimator animates from the view's current translationX to
        // xVal.
        val translation = ObjectAnimator.ofFloat(
            bothSideCoordinator,
            "translationX",
            xVal
        )
        translation.duration = 600
        translation.start()
    }

    /**
     * start `swipeOutLeft` after a delay
     *
     * @param bothSideCoordinator - is the top card on the swipe
     */
    fun dragFirstItem(bothSideCoordinator: SwipeLayout?) {
        // Timeline: the left move starts at 600 ms, the right move at 1200 ms, and the reset at
        // 1800 ms, ending at about 2400 ms. Handler() binds to the calling thread's Looper, so
        // this must be called from a thread that has one.
        Handler().postDelayed({ swipeOutLeft(bothSideCoordinator) }, 600)
    }

    inner class ProfileClickListener internal constructor(private val lookingFor: LookingFor, private val position: Int) : View.OnClickListener {
        /**
         * listener is read at click time, so a listener set after binding still receives clicks
         * from rows that are already bound.
         */
        override fun onClick(v: View) {
            if (listener != null)
                listener!!.onProfileAction(lookingFor, position)
        }
    }

    inner class ShareClickListener internal constructor(private val lookingFor: LookingFor, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            if (listener != null)
                listener!!.onShareAction(lookingFor, position)
        }
    }

    /**
     * Only one listener is held; each call replaces the previous one.
     */
    fun setOnSwipeItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onProfileAction(lookingFor: LookingFor, position: Int)
        fun onShareAction(lookingFor: LookingFor, position: Int)
    }
}
