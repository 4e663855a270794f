package com.evtetra.sdk.core.repository.event

import com.evtetra.sdk.core.model.response.log.EmptyResponse
import com.evtetra.sdk.core.network.Resource

internal interface EventRepository {

    /** Reports that the code sent to this number expired unused. */
    suspend fun sendOtpExpiredEvent(
        phoneNumber: String?,
        countryCode: String?,
        reference: String?
    ): Resource<EmptyResponse>
}
