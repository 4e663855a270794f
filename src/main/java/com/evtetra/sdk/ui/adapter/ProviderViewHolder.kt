package com.evtetra.sdk.ui.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.databinding.VkItemProviderBinding
import com.evtetra.sdk.utils.updateBackground

internal class ProviderViewHolder(val binding: VkItemProviderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // The row gets its own copy of the layout's background, so its tint stays on this row.
        binding.root.background?.mutate()
    }

    fun bind(
        provider: ProviderListItem,
        doOnClick: (ProviderListItem) -> Unit
    ) {
        binding.tvProvider.text = provider.text
        itemView.setOnClickListener { doOnClick.invoke(provider) }

        // With no background colour the tint is cleared, so a recycled row does not keep the
        // previous one.
        val bgColour = provider.bgColour
        if (bgColour != null) {
            binding.root.updateBackground(bgColour)
        } else {
            binding.root.background?.setTintList(null)
        }
        // The colour is stored without a leading hash, so one is prepended; a null or malformed
        // value makes parseColor throw.
        binding.tvProvider.setTextColor(Color.parseColor("#${provider.textColour}"))

        binding.ivProviderIcon.load(provider.iconUrl)
    }
}
