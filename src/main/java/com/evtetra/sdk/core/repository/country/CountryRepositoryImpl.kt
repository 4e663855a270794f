package com.evtetra.sdk.core.repository.country

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.model.response.country.CountryListResponse
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.network.client.ApiClient

internal class CountryRepositoryImpl(private val client: ApiClient) : CountryRepository {

    override suspend fun getCountryList(): Resource<CountryListResponse> =
        client.get(Endpoint.COUNTRY_LIST, CountryListResponse::class.java)
}
