package com.norvirex.norvirex.search

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.City
import java.util.Locale

/**
 * Cities of the city search; [getFilter] narrows the shown rows to the names containing the
 * typed text (case ignored), an empty text shows every city again.
 */
class SearchCityAdapter(
    private val context: Context, layout: Int, data: ArrayList<City>
) : BaseQuickAdapter<City, BaseViewHolder>(layout, data), Filterable {

    // the list the adapter shows, changed in place by the filter
    private val shownCities: MutableList<City> = data
    // every city, kept apart so filtering always searches the whole set
    private val allCities: List<City> = ArrayList(data)

    override fun convert(holder: BaseViewHolder, item: City) {
        holder.setGone(R.id.ivCheckView, false)
        holder.setGone(R.id.tvMatches, false)
        holder.setGone(R.id.lnrDistance, false)
        holder.setText(com.norvirex.andhra.R.id.tvName, item.cityName)
    }

    override fun getFilter(): Filter = cityFilter

    private val cityFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint?.toString()?.trim()?.lowercase(Locale.getDefault()) ?: ""
            val matches = if (query.isEmpty()) {
                ArrayList(allCities)
            } else {
                allCities.filter { (it.cityName ?: "").lowercase(Locale.getDefault()).contains(query) }
            }
            val results = FilterResults()
            results.values = matches
            results.count = matches.size
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            shownCities.clear()
            @Suppress("UNCHECKED_CAST")
            shownCities.addAll(results.values as Collection<City>)
            notifyDataSetChanged()
        }
    }
}
