package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchOfficials

/**
 * Officials of a match on the info tab: photo, name, city and the user's own rating. In rate mode
 * (the user may rate this match's officials) each row shows a Rate action whose click is handled
 * by MatchInfoFragmentKt (tvRate).
 */
class MatchOfficialsAdapter(layoutResId: Int, data: List<MatchOfficials>, val activity: Activity?) :
    BaseQuickAdapter<MatchOfficials, BaseViewHolder>(layoutResId, data) {

    private var rateMode = false

    fun setRateMode(canRate: Boolean) {
        if (rateMode != canRate) {
            rateMode = canRate
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: MatchOfficials) {
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvDetail, item.cityName)
        holder.setGone(R.id.tvDetail, !Utils.isEmptyString(item.cityName))
        val image = holder.getView<ImageView>(R.id.ivImage)
        if (Utils.isEmptyString(item.profilePhoto)) {
            image.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, image, true, true, -1, false, null, "s", "user_profile/")
        }
        val rated = item.userRatingId > 0
        holder.setGone(R.id.tvRate, rateMode)
        holder.setText(R.id.tvRate, mContext.getString(if (rated) R.string.m2_edit_rating else R.string.rate_and_review))
        holder.setGone(R.id.tvRating, rated && !Utils.isEmptyString(item.userRating))
        holder.setText(R.id.tvRating, item.userRating)
        holder.addOnClickListener(R.id.tvRate)
    }
}
