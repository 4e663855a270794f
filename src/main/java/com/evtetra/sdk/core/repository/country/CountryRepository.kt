package com.evtetra.sdk.core.repository.country

import com.evtetra.sdk.core.model.response.country.CountryListResponse
import com.evtetra.sdk.core.network.Resource

internal interface CountryRepository {

    /** The countries the service verifies numbers of. */
    suspend fun getCountryList(): Resource<CountryListResponse>
}
