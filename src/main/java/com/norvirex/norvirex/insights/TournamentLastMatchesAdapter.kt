/*
 * Binds each LastMatch to a match-history row: the match date is reformatted, a decided match gets
 * its winner's name coloured inside the "A vs B" text, and an overs value of "-1" becomes a
 * clickable, underlined "T". getDefItemViewType sends those "-1" rows to their own view type, so
 * their holders are the only ones that register the tvOvers click. The item count comes from the
 * same list handed to the base adapter.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.model.LastMatch

class TournamentLastMatchesAdapter(layoutResId: Int, private val lastMatches:List<LastMatch>) :
    BaseQuickAdapter<LastMatch, BaseViewHolder>(layoutResId, lastMatches) {


    override fun convert(holder: BaseViewHolder, item: LastMatch) {
        // Turns an ISO-style timestamp such as the pattern yyyy-MM-dd'T'HH:mm:ss into
        // day/month/two-digit-year text, with the two patterns passed to Utils.
        holder.setText(R.id.tvDate, Utils.changeDateformate(
            item.matchDateTime,
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd/MM/yy"
        ))
        val tvMatch = holder.getView<TextView>(com.norvirex.norvirex.R.id.tvMatch)
        val match = item.teamAName+" vs "+item.teamBName
        // Only a "Resulted" match, in any letter case, gets the winning margin and the coloured
        // winner; any other status is shown as its raw text.
        if (item.matchResult.equals("Resulted", true)) {
            holder.setText(R.id.tvResult, "Won by ${item.winBy}")
            val spannableString = SpannableString(match)
            val winingTeamName = ForegroundColorSpan(Color.parseColor("#14b393"))

            // For "Alpha vs Beta" with winner "Beta", indexOf gives 9 and the span covers 9 to 13.
            // Only the first match of the name is coloured, and a name that is not found leaves
            // the text plain.
            val winnerStart = match.indexOf(item.winningTeamName)
            if (winnerStart >= 0) {
                spannableString.setSpan(
                   winingTeamName,
                    winnerStart, winnerStart+item.winningTeamName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            tvMatch.text = spannableString

        } else {
            holder.setText(R.id.tvResult, item.matchResult)
            tvMatch.text = match
        }

        //set over
        val tvOvers = holder.getView<TextView>(R.id.tvOvers)

        if (item.overs.equals("-1", true)) {
            holder.setText(R.id.tvOvers, "T")
            // The child click is registered only on "-1" rows, so only the "T" label reports taps
            // through the adapter's child click listener.
            holder.addOnClickListener(R.id.tvOvers)
            tvOvers.paintFlags = tvOvers.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            // Clearing only the underline bit keeps every other paint flag on the view unchanged.
            tvOvers.paintFlags = tvOvers.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
            holder.setText(R.id.tvOvers, "${item.overs}")
        }

        //Set toss won by
        holder.setText(com.norvirex.norvirex.R.id.tvTossWonBy, item.tossWonTeamName)
    }

    // "-1" rows get their own holders, as a holder keeps the child click ids it was given.
    override fun getDefItemViewType(position: Int): Int {
        return if (lastMatches[position].overs.equals("-1", true)) 1 else 0
    }

    override fun getItemCount(): Int {
        return lastMatches.size
    }
}
