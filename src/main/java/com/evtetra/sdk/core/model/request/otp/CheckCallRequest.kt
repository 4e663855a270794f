package com.evtetra.sdk.core.model.request.otp

import com.evtetra.sdk.core.network.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Tells the service the flash call to this number was received, so it can close the verification.
 */
internal data class CheckCallRequest(
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("countryCode") val countryCode: String
) : BaseRequest()
