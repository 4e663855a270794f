package com.evtetra.sdk.core.model.request.event

import com.evtetra.sdk.core.network.BaseRequest
import com.google.gson.annotations.SerializedName

internal data class OtpExpiredEventRequest(
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("reference") val reference: String
) : BaseRequest()
