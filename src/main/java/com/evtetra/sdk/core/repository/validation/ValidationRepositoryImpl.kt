package com.evtetra.sdk.core.repository.validation

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.def.ValidationMethod
import com.evtetra.sdk.core.di.DataSourceModule
import com.evtetra.sdk.core.model.request.result.ResultRequest
import com.evtetra.sdk.core.model.request.start.StartRequest
import com.evtetra.sdk.core.model.response.check.CheckValidationResponse
import com.evtetra.sdk.core.model.response.start.StartResponse
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.network.client.ApiClient
import com.evtetra.sdk.core.util.onSuccessResource

internal class ValidationRepositoryImpl(private val client: ApiClient) : ValidationRepository() {

    private val sharedPref get() = DataSourceModule.sharedPrefDataSource

    // An empty saved value counts as none: that is how a finished verification is forgotten
    // without wiping the other keys of the file (such as the saved language).
    override fun getSavedRefId(): String? = sharedPref.getRefId()?.takeIf { it.isNotEmpty() }

    override fun clearSavedRefId() {
        sharedPref.saveRefId("")
    }

    override suspend fun checkValidation(refId: String): Resource<CheckValidationResponse> =
        client.post(
            ResultRequest(refId),
            Endpoint.CHECK_VALIDATION,
            CheckValidationResponse::class.java,
            RequestHeader.create()
        )

    override suspend fun startValidation(validationMethod: ValidationMethod): Resource<StartResponse> =
        client.post(
            StartRequest(DataSourceModule.deviceDataSource.getCountryCode(), validationMethod.methodName),
            Endpoint.START_VALIDATION,
            StartResponse::class.java,
            RequestHeader.create()
        ).onSuccessResource { response ->
            response.result.reference?.takeIf { it.isNotEmpty() }?.let { sharedPref.saveRefId(it) }
        }
}
