package com.evtetra.sdk.core.mapper

import com.evtetra.sdk.core.model.response.country.CountryItem
import com.evtetra.sdk.ui.uimodel.CountryUiModel

/**
 * Service country entries to the model the country screens show.
 */
internal object CountryCodeMapper {

    fun toUiModel(country: CountryItem): CountryUiModel = CountryUiModel(
        countryCode = country.countryCode.orEmpty(),
        phoneCode = country.phoneCode.orEmpty(),
        title = country.title.orEmpty(),
        inbound = country.inbound == true,
        flashCall = country.flashCall == true,
        flagImageUrl = country.flagImageUrl.orEmpty()
    )
}
