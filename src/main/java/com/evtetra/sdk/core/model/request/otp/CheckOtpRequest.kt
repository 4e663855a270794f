package com.evtetra.sdk.core.model.request.otp

import com.evtetra.sdk.core.network.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * The code the user typed, with the number it was sent to.
 */
internal data class CheckOtpRequest(
    @SerializedName("code") val code: String,
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("countryCode") val countryCode: String
) : BaseRequest()
