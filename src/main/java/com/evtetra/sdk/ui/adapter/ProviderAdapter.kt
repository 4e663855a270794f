/*
 * Shows provider rows. Each row gets the onClick callback, which receives that row's provider when
 * the row is tapped.
 */
package com.evtetra.sdk.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.databinding.VkItemProviderBinding

internal class ProviderAdapter(private val onClick: (ProviderListItem) -> Unit) :
    RecyclerView.Adapter<ProviderViewHolder>() {

    private val providers: MutableList<ProviderListItem> = mutableListOf()

    /**
     * Replaces the whole list and redraws every row, since there is no diff; an empty list clears
     * the view.
     */
    fun show(newProviderList: List<ProviderListItem>) {
        providers.clear()
        providers.addAll(newProviderList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ProviderViewHolder, position: Int) {
        // Passes the row's provider and the shared onClick callback to the holder, which sets the
        // click handler and styles the row.
        viewHolder.bind(providers[position], onClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder {
        val binding = VkItemProviderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return ProviderViewHolder(binding)
    }

    override fun getItemCount(): Int = providers.size
}
