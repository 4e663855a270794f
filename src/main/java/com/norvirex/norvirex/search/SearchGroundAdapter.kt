/*
 * Shows a list of grounds that can be narrowed by name through Android's Filter. The list passed
 * to the constructor is both what the adapter displays and filteredGrounds. allGrounds holds a
 * copy of its starting contents and is the source for every search. performFiltering builds a new
 * list of matches from allGrounds, and publishResults copies that list into the displayed list in
 * place and redraws the rows.
 */
package com.norvirex.norvirex.search

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Ground
import java.util.Locale

class SearchGroundAdapter(
    private val context: Context, layout: Int, data: ArrayList<Ground>,
    var isTournament: Boolean
) : BaseQuickAdapter<Ground, BaseViewHolder>(layout, data), Filterable {

    var filteredGrounds: MutableList<Ground>
    /**
     * Copied once in init, so later changes to the displayed list never reach it. Because of this,
     * clearing filteredGrounds in publishResults loses no grounds.
     */
    var allGrounds: List<Ground>

    init {
        filteredGrounds = data
        allGrounds = ArrayList(filteredGrounds)
    }

    override fun convert(holder: BaseViewHolder, item: Ground) {
        // The check icon's visibility follows isTournament, while item.isSelected picks both the
        // icon and the row background below.
        holder.setGone(R.id.ivCheckView, isTournament)
        holder.setImageResource(
            R.id.ivCheckView, if (item.isSelected) {
                R.drawable.player_selection_active
            } else {
                R.drawable.player_selection
            }
        )
        holder.setBackgroundRes(
            com.norvirex.andhra.R.id.layMain, if (item.isSelected) {
                R.color.light_green
            } else {
                R.color.white
            }
        )

        holder.setText(com.norvirex.andhra.R.id.tvName, item.groundName)
        holder.setGone(com.norvirex.andhra.R.id.tvMatches, true).setText(com.norvirex.andhra.R.id.tvMatches, "${item.matchCount} Matches")
        // The distance row and its text are shown or hidden depending on whether distance is null
        // or blank. The " Km" text is set in either case.
        holder.setGone(R.id.lnrDistance, !item.distance.isNullOrBlank())
        holder.setGone(R.id.tvDistance, !item.distance.isNullOrBlank())
        holder.setText(R.id.tvDistance, "${item.distance} Km")
    }

    override fun getFilter(): Filter {
        return groundFilter
    }

    private val groundFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val filteredGroundList: MutableList<Ground> = ArrayList()
            // An empty constraint restores every ground. A constraint of only spaces is not empty,
            // but it trims to "", and every name contains "", so it also matches all grounds.
            if (constraint.isEmpty()) {
                filteredGroundList.addAll(allGrounds)
            } else {
                // Both sides are lowercased with the default locale, so matching ignores case. For
                // example, "  Park " becomes "park" and matches "Central Park".
                val filter = constraint.toString().trim { it <= ' ' }.lowercase(Locale.getDefault())
                for (ground in allGrounds) {
                    val groundName = ground.groundName.lowercase(Locale.getDefault())
                    if (groundName.contains(filter)) {
                        filteredGroundList.add(ground)
                    }
                }
            }

            val results = FilterResults()
            results.values = filteredGroundList
            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // filteredGrounds is the adapter's own data list, so clearing and refilling it changes
            // what convert draws. notifyDataSetChanged then rebinds the rows.
            filteredGrounds.clear()
            filteredGrounds.addAll(results.values as Collection<Ground>)
            notifyDataSetChanged()
        }
    }
}
