package com.evtetra.sdk.ui.adapter

import android.view.View
import com.evtetra.sdk.ui.uimodel.CountryUiModel

/**
 * Interface definition for a callback to be invoked when an item in this
 * CountryAdapter has been clicked.
 */
internal interface CountryItemClickListener {
    /**
     * Receives the clicked row view, its model and its current adapter position.
     */
    fun onItemClickListener(view: View, country: CountryUiModel, position: Int)
}
