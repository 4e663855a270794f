package com.evtetra.sdk.ui.country

import com.evtetra.sdk.ui.uimodel.CountryUiModel

/**
 * Told which country the user picked in [CountrySelectionFragment].
 */
internal interface OnCountrySelectedListener {
    fun onSelected(country: CountryUiModel)
}
