/*
 * Shows a suggested bowling order as a sectioned list in the same dark card style. Header rows
 * show a section title, and entry rows show the bowler held in t. A positive playerId marks a real
 * bowler, who gets a photo, an average, strike-rate and economy line, and clickable views.
 * Otherwise the row becomes an unknown placeholder with the stats and wicket-type views hidden and
 * the photo and name disabled. The wicket-type views appear only when the bowler has at least one
 * wk entry.
 */
package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.orhanobut.logger.Logger

class SuggestedBowlingOrderAdaperKt(internal var batsmans:List<SuggestedBowlingSection>,mContext: Context,layoutResId: Int, headerResId: Int) :
    BaseSectionQuickAdapter<SuggestedBowlingSection, BaseViewHolder>(layoutResId, headerResId, batsmans) {

    internal var context: Context = mContext

    override fun convertHead(helper: BaseViewHolder, item: SuggestedBowlingSection) {
        helper.setText(R.id.tvHeader, item.header)
        Logger.d(item.header)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, data: SuggestedBowlingSection) {

        val cardView=holder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.dark_bold_text))
        cardView.radius=0f
        holder.setGone(R.id.viewDivider,true)
        holder.setText(R.id.tvPlayerName,data.t.playerName)
        val ivPlayer = holder.getView<ImageView>(R.id.ivPlayer)

        // playerId is asserted non-null, so a missing id throws instead of reaching the
        // placeholder branch.
        if(data.t.playerId!! > 0){
            // Only a null photo falls back to the default drawable; any other value is handed to
            // the URL loader.
            if (data.t.profilePhoto == null) {
                holder.setImageResource(R.id.ivPlayer, R.drawable.default_player)
            } else {
                Utils.setImageFromUrl(
                    mContext,
                    data.t.profilePhoto,
                    ivPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "s",
                    "user_profile/"
                )
            }


            // t must be a SuggestedBowlingOrderData with a non-null wk list, or the cast or the !!
            // throws. An empty list hides both wicket-type views.
            holder.setGone(R.id.ivTopPlayerTypesOfWickets,(data.t as SuggestedBowlingOrderData).wk!!.size>0)
            holder.setGone(R.id.tvTopPlayerTypesOfWickets,(data.t as SuggestedBowlingOrderData).wk!!.size>0)
            holder.setGone(R.id.tvPlayerData,true)
            ivPlayer.isEnabled = true
            holder.getView<View>(R.id.tvPlayerName).isEnabled = true
            // These ids are registered for the adapter's child click listener, which tells the
            // views apart by id.
            holder.addOnClickListener(R.id.ivPlayer)
            holder.addOnClickListener(R.id.tvPlayerName)
            holder.addOnClickListener(R.id.ivTopPlayerTypesOfWickets)
            holder.addOnClickListener(R.id.tvTopPlayerTypesOfWickets)
            val tvRunsOverThrows=holder.getView<TextView>(R.id.tvPlayerData)
            // Produces a line such as "Avg: 22.1 | SR: 18.0 | Eco: 7.3". Each "|" is passed as the
            // gray-styled part of its own span, and economy is appended last as plain text.
            tvRunsOverThrows.setText(Utils.getSpanTextSingle(mContext,"Avg: "+data.t.avg+" | ","|",ContextCompat.getColor(mContext, R.color.gray_text),1f))
            tvRunsOverThrows.append(Utils.getSpanTextSingle(mContext,"SR: "+data.t.sr+" | ","|",ContextCompat.getColor(mContext, R.color.gray_text),1f))
            tvRunsOverThrows.append("Eco: "+data.t.eco)
        }else{
            // The placeholder branch hides the wicket-type views and stats line so a recycled row
            // shows none of a previous bowler's data.
            holder.setGone(R.id.ivTopPlayerTypesOfWickets,false)
            holder.setGone(R.id.tvTopPlayerTypesOfWickets,false)
            holder.setGone(R.id.tvPlayerData,false)
            holder.setImageResource(R.id.ivPlayer, R.drawable.user_unknown)
            ivPlayer.isEnabled = false
            holder.getView<View>(R.id.tvPlayerName).isEnabled = false
        }

    }
}
