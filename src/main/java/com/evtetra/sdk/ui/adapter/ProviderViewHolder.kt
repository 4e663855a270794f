package com.evtetra.sdk.ui.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.evtetra.sdk.core.model.response.init.ProviderListItem
import com.evtetra.sdk.databinding.VkItemProviderBinding
import com.evtetra.sdk.utils.updateBackground

internal class ProviderViewHolder(val binding: VkItemProviderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        provider: ProviderListItem,
        doOnClick: (ProviderListItem) -> Unit
    ) {
        binding.tvProvider.text = provider.text
        itemView.setOnClickListener { doOnClick.invoke(provider) }

        // With no background colour the previous background stays, which may be one from a
        // recycled row.
        provider.bgColour?.let { binding.root.updateBackground(it) }
        // The colour is stored without a leading hash, so one is prepended; a null or malformed
        // value makes parseColor throw.
        binding.tvProvider.setTextColor(Color.parseColor("#${provider.textColour}"))

        binding.ivProviderIcon.load(provider.iconUrl)
    }
}
