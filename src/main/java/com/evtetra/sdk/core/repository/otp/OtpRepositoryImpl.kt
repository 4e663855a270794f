package com.evtetra.sdk.core.repository.otp

import com.evtetra.sdk.core.Endpoint
import com.evtetra.sdk.core.di.DataSourceModule
import com.evtetra.sdk.core.model.request.otp.CheckCallRequest
import com.evtetra.sdk.core.model.request.otp.CheckOtpRequest
import com.evtetra.sdk.core.model.request.otp.SendCallRequest
import com.evtetra.sdk.core.model.request.otp.SendOtpRequest
import com.evtetra.sdk.core.model.response.call.SendCallResponse
import com.evtetra.sdk.core.model.response.check.CheckValidationResponse
import com.evtetra.sdk.core.model.response.otp.CheckOtpResponse
import com.evtetra.sdk.core.model.response.otp.SendOtpResponse
import com.evtetra.sdk.core.network.RequestHeader
import com.evtetra.sdk.core.network.Resource
import com.evtetra.sdk.core.network.client.ApiClient
import com.evtetra.sdk.core.util.onSuccessResource

internal class OtpRepositoryImpl(private val client: ApiClient) : OtpRepository {

    private val device get() = DataSourceModule.deviceDataSource

    /**
     * The reference of a started verification is kept, so an interrupted one can be checked later.
     */
    private fun saveReference(reference: String?) {
        if (!reference.isNullOrEmpty()) DataSourceModule.sharedPrefDataSource.saveRefId(reference)
    }

    override suspend fun sendOtp(countryCode: String, phoneNumber: String): Resource<SendOtpResponse> =
        client.post(
            SendOtpRequest(countryCode, phoneNumber, device.getMNC(), device.getMCC()),
            Endpoint.SEND_OTP,
            SendOtpResponse::class.java,
            RequestHeader.create()
        ).onSuccessResource { saveReference(it.result.reference) }

    override suspend fun sendCall(countryCode: String, phoneNumber: String): Resource<SendCallResponse> =
        client.post(
            SendCallRequest(countryCode, phoneNumber, device.getMNC(), device.getMCC()),
            Endpoint.SEND_CALL,
            SendCallResponse::class.java,
            RequestHeader.create()
        ).onSuccessResource { saveReference(it.result.reference) }

    override suspend fun checkOtp(code: String, phoneNumber: String, countryCode: String): Resource<CheckOtpResponse> =
        client.post(
            CheckOtpRequest(code, phoneNumber, countryCode),
            Endpoint.CHECK_OTP,
            CheckOtpResponse::class.java,
            RequestHeader.create()
        )

    override suspend fun checkCall(phoneNumber: String, countryCode: String): Resource<CheckValidationResponse> =
        client.post(
            CheckCallRequest(phoneNumber, countryCode),
            Endpoint.CHECK_CALL,
            CheckValidationResponse::class.java,
            RequestHeader.create()
        )
}
