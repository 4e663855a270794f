/*
 * Shows country rows in a RecyclerView and passes taps to an optional listener. show diffs the
 * current list against the new one with CountryDiffUtil, sends the row changes, then keeps the new
 * list for binding and counting.
 */
package com.evtetra.sdk.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.sdk.R
import com.evtetra.sdk.ui.uimodel.CountryUiModel

/**
 * Displays lists of items.
 */
internal class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {

    var listener: CountryItemClickListener? = null
    val resource = R.layout.vk_item_country
    private var items: List<CountryUiModel> = emptyList()

    fun show(newList: List<CountryUiModel>) {
        val diffCallback = CountryDiffUtil(items, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
        // From here on, binding, item count and click lookups read the new list.
        this.items = newList
    }

    override fun onBindViewHolder(viewHolder: CountryViewHolder, position: Int) {
        viewHolder.bind(items[position])
        // The click handler is set again on every bind and reads the position at click time, so a
        // recycled row reports its current item.
        viewHolder.itemView.setOnClickListener { onItemClick(viewHolder, it) }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CountryViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(resource, viewGroup, false)
        return CountryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    private fun onItemClick(viewHolder: CountryViewHolder, view: View?) {
        // If the holder is detached, adapterPosition is NO_POSITION (-1) and the click is
        // ignored.
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // With no listener set, the click is dropped.
        listener?.onItemClickListener(viewHolder.itemView, items[position], position)
    }
}
