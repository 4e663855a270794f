package com.evtetra.sdk.core.repository.init

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.datasource.InitDataSource
import com.evtetra.sdk.core.datasource.LocalizationMemoryDataSource
import com.evtetra.sdk.core.di.DataSourceModule
import com.evtetra.sdk.core.model.request.init.InitRequest
import com.evtetra.sdk.core.model.response.init.InitResponse
import com.evtetra.sdk.core.model.response.init.InitResult
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.network.client.ApiClient
import com.evtetra.sdk.core.util.onSuccessResource

internal class InitRepositoryImpl(
    private val client: ApiClient,
    private val localizationMemoryDataSource: LocalizationMemoryDataSource,
    private val initDataSource: InitDataSource
) : InitRepository {

    override suspend fun init(): Resource<InitResponse> {
        val device = DataSourceModule.deviceDataSource
        val request = InitRequest(
            countryCode = device.getCountryCode(),
            mcc = device.getMCC(),
            mnc = device.getMNC(),
            language = device.getLanguageCode(),
            callPermission = device.checkCallPermission()
        )
        return client.post(request, Endpoint.INIT, InitResponse::class.java, RequestHeader.create())
            .onSuccessResource { response ->
                val result = response.result
                initDataSource.save(result)
                result.localization?.let { localizationMemoryDataSource.save(it) }
            }
    }

    override fun getInitParams(): InitResult? = initDataSource.get()
}
