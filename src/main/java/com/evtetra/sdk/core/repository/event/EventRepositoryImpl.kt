package com.evtetra.sdk.core.repository.event

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.model.request.event.OtpExpiredEventRequest
import com.evtetra.sdk.core.model.response.log.EmptyResponse
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.network.client.ApiClient

internal class EventRepositoryImpl(private val client: ApiClient) : EventRepository {

    override suspend fun sendOtpExpiredEvent(
        phoneNumber: String?,
        countryCode: String?,
        reference: String?
    ): Resource<EmptyResponse> = client.post(
        OtpExpiredEventRequest(phoneNumber.orEmpty(), countryCode.orEmpty(), reference.orEmpty()),
        Endpoint.EVENT_OTP_EXPIRED,
        EmptyResponse::class.java,
        RequestHeader.create()
    )
}
