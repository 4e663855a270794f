/*
 * Holds one country row's views, looked up once per holder, and writes the country's title and
 * phone code into them on each bind.
 */
package com.evtetra.sdk.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.sdk.R
import com.evtetra.sdk.ui.uimodel.CountryUiModel

internal class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val nameView: TextView = view.findViewById(R.id.tvCountryName)
    private val codeView: TextView = view.findViewById(R.id.tvCountryCode)

    fun bind(country: CountryUiModel) {
        nameView.text = country.title
        codeView.text = country.phoneCode
    }
}
