/*
 * Shows a suggested batting order as a sectioned list. Header rows carry only a section title, and
 * each entry row wraps a batsman record in its t field. A positive playerId marks a real player,
 * who gets a photo, an average and strike-rate line, and clickable views. Any other id is drawn as
 * an unknown placeholder, with those views hidden and disabled. Separately, the status string
 * tints an overlay and picks either a status label or a tick icon.
 */
package com.norvirex.norvirex.insights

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
import com.norvirex.norvirex.model.SuggestedBattingSection
import com.orhanobut.logger.Logger

class SuggestedBattingOrderAdaperKt(internal var batsmans:List<SuggestedBattingSection>,mContext: Context,layoutResId: Int, headerResId: Int) :
    BaseSectionQuickAdapter<SuggestedBattingSection, BaseViewHolder>(layoutResId, headerResId, batsmans) {

    internal var context: Context = mContext

    /**
     * item is asserted non-null, so a null header item throws here.
     */
    override fun convertHead(helper: BaseViewHolder, item: SuggestedBattingSection?) {
        helper.setText(R.id.tvHeader, item!!.header)
        Logger.d(item.header)
    }

    override fun convert(holder: BaseViewHolder, data: SuggestedBattingSection?) {

        val cardView=holder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(context,R.color.dark_bold_text))
        // Every entry card is restyled on each bind to a dark, square-cornered background,
        // overriding whatever the layout declares.
        cardView.radius=0f
        holder.setGone(R.id.viewDivider,true)
        holder.setText(R.id.tvPlayerName,data!!.t.playerName)
        val ivPlayer = holder.getView<ImageView>(R.id.ivPlayer)

        // playerId is asserted non-null, so a missing id throws instead of falling into the
        // placeholder branch.
        if(data.t.playerId!! > 0){
            // Only a null photo falls back to the default drawable; an empty string still goes to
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
            holder.setGone(R.id.ivTopPlayerWagonWheel,true)
            holder.setGone(R.id.tvTopPlayerWagonWheel,true)
            holder.setGone(R.id.tvPlayerData,true)
            // Click targets are registered and enabled only for real players, so the adapter's
            // child click listener fires only on them.
            ivPlayer.isEnabled = true
            holder.getView<View>(R.id.tvPlayerName).isEnabled = true
            holder.addOnClickListener(R.id.ivPlayer)
            holder.addOnClickListener(R.id.tvPlayerName)
            holder.addOnClickListener(R.id.ivTopPlayerWagonWheel)
            holder.addOnClickListener(R.id.tvTopPlayerWagonWheel)
            val tvRunsOverThrows=holder.getView<TextView>(R.id.tvPlayerData)
            // Builds a line such as "Avg: 34.5 | SR: 120". The "|" is passed to the span helper
            // with the gray colour, and the strike rate is appended after the styled part.
            tvRunsOverThrows.setText(Utils.getSpanTextSingle(mContext,"Avg: "+data.t.average+" | ","|",ContextCompat.getColor(mContext, R.color.gray_text),1f))
            tvRunsOverThrows.append("SR: "+data.t.sr)
        }else{
            // In the placeholder branch, the wagon-wheel views and stats line are hidden and the
            // unknown-user image is shown.
            holder.setGone(R.id.ivTopPlayerWagonWheel,false)
            holder.setGone(R.id.tvTopPlayerWagonWheel,false)
            holder.setGone(R.id.tvPlayerData,false)
            holder.setImageResource(R.id.ivPlayer, R.drawable.user_unknown)
            ivPlayer.isEnabled = false
            holder.getView<View>(R.id.tvPlayerName).isEnabled = false
        }
        // Status is compared ignoring case. "out" tints the overlay red and shows the status text.
        // SB, NSB or NOT OUT tint it green and show the tick icon in place of the text. Any other
        // value, null included, hides all three views, which clears state left over from a
        // recycled row.
        if (data.t.status.equals("OUT", true)) {
            holder.setBackgroundRes(R.id.ivPlayerLayer, R.color.red_link)
            holder.setGone(R.id.ivPlayerLayer, true)
            holder.setGone(R.id.tvPlayerStatus, true)
            holder.setGone(R.id.ivPlayerNotOut, false)
            holder.setText(R.id.tvPlayerStatus, data.t.status)
        }  else if (data.t.status.equals("SB", true) || data.t.status.equals("NSB", true)
            ||data.t.status.equals("NOT OUT", true)) {
            holder.setBackgroundRes(R.id.ivPlayerLayer, R.color.green_color)
            holder.setGone(R.id.ivPlayerLayer, true)
            holder.setGone(R.id.ivPlayerNotOut, true)
            holder.setImageResource(R.id.ivPlayerNotOut, R.drawable.ic_success)
            holder.setGone(R.id.tvPlayerStatus, false)
        } else {
            holder.setGone(R.id.ivPlayerLayer, false)
            holder.setGone(R.id.tvPlayerStatus, false)
            holder.setGone(R.id.ivPlayerNotOut, false)
        }
    }
}
