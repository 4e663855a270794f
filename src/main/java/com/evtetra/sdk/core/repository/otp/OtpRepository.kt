package com.evtetra.sdk.core.repository.otp

import com.evtetra.sdk.core.model.response.call.SendCallResponse
import com.evtetra.sdk.core.model.response.check.CheckValidationResponse
import com.evtetra.sdk.core.model.response.otp.CheckOtpResponse
import com.evtetra.sdk.core.model.response.otp.SendOtpResponse
import com.evtetra.sdk.core.network.Resource

internal interface OtpRepository {

    /** Has the service send a code by SMS to [phoneNumber] (with dialing code). */
    suspend fun sendOtp(countryCode: String, phoneNumber: String): Resource<SendOtpResponse>

    /** Has the service place a flash call to [phoneNumber]. */
    suspend fun sendCall(countryCode: String, phoneNumber: String): Resource<SendCallResponse>

    /** Has the service check the [code] the user typed. */
    suspend fun checkOtp(code: String, phoneNumber: String, countryCode: String): Resource<CheckOtpResponse>

    /** Tells the service the flash call arrived. */
    suspend fun checkCall(phoneNumber: String, countryCode: String): Resource<CheckValidationResponse>
}
