/*
 * Binds one leaderboard entry per row: name, city in parentheses, rank, a scoring-quality line
 * built with the percentage, a list of detail rows and a profile photo. Detail rows are inflated
 * fresh on every bind into lnrMoreDetailsRaw. Clicks on the player photo are registered as child
 * clicks of the base adapter. The constructor stores the signed-in user's id and leaves -1 for
 * guests.
 */
package com.norvirex.norvirex.livecontests

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.ScoreLeaderBoardModel

class ScorerLeaderBoardAdapter : BaseQuickAdapter<ScoreLeaderBoardModel, BaseViewHolder> {
    var graphConfig: GraphConfig? = null
    /**
     * Stays -1 for guest users; for other users the current user must be non-null, or the !!
     * throws while the adapter is being built.
     */
    private var currentUserId = -1

    constructor(layoutResId:Int,data: MutableList<ScoreLeaderBoardModel>) : super(layoutResId, data) {
        if (!NorviRex.getApp().isGuestUser) {
            val mCurrentUser = NorviRex.getApp().currentUser
            currentUserId = mCurrentUser!!.userId
        }
    }


    override fun convert(holder: BaseViewHolder, item: ScoreLeaderBoardModel) {

        holder.setText(R.id.tvName, item.scoreName)
        // An empty city gives an empty label rather than "()".
        holder.setText(R.id.tvCity, if (Utils.isEmptyString(item.cityName)) "" else "(" + item.cityName + ")")
        holder.setText(R.id.tvRank,  item.rank.toString())
        holder.setText(R.id.tvScoringQuality,  Utils.getSpanTextSingle(mContext, mContext.getString(R.string.scoring_quality_score,item.sqsPercentage), item.sqsPercentage))
        holder.addOnClickListener(R.id.imgPlayer)
        holder.getView<View>(R.id.lnrBasicDetails)

        val lnrMoreDetailsRaw = holder.getView<LinearLayout>(R.id.lnrMoreDetailsRaw)
        // Row views are reused, so detail rows from an earlier bind must be cleared, or they would
        // pile up.
        lnrMoreDetailsRaw.removeAllViews()
        // detail must be non-null, or the !! throws; an empty list leaves the container empty.
        for (j in 0 until item.detail!!.size) {
            // Inflated with the container as parent so the layout params resolve, but not
            // attached; the row is added explicitly after it is filled.
            val llLeaderBoardDetailRaw = LayoutInflater.from(mContext).inflate(R.layout.raw_scorer_leaderboard_detail, holder.getView(R.id.lnrMoreDetailsRaw), false) as LinearLayout

            val ivImage = llLeaderBoardDetailRaw.findViewById<SquaredImageView>(R.id.ivImage)
            val tvTitleScored = llLeaderBoardDetailRaw.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitleScored)
            val tvValueScored = llLeaderBoardDetailRaw.findViewById<com.norvirex.android.view.TextView>(R.id.tvValueScored)
            llLeaderBoardDetailRaw.setPadding(8, 8, 8, 8)

            // Each detail image URL is the fixed media prefix followed by the item's image path.
            Utils.setImageFromUrl(mContext, "https://media.app-site.example/android_resources/" + item.detail!![j].image, ivImage, true, true, -1, false,
                    null, "s", "")
            tvTitleScored.text = item.detail!![j].text
            tvValueScored.text = item.detail!![j].value
            lnrMoreDetailsRaw.addView(llLeaderBoardDetailRaw)
        }


        val imageView = holder.getView<CircleImageView>(R.id.imgPlayer)
        holder.addOnClickListener(R.id.imgPlayer)
        // An empty profile photo falls back to the placeholder drawable instead of loading a URL.
        if (Utils.isEmptyString(item.profilePhoto)) {
            imageView?.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(mContext, item.profilePhoto, imageView, true, true, -1, false,
                    null, "s", "user_profile/")
        }
    }

}
