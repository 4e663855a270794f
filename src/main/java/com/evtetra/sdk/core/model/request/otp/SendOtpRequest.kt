/*
 * Same four fields and keys as SendCallRequest, kept as a separate BaseRequest type; each value is
 * declared as a non-null string.
 */
package com.evtetra.sdk.core.model.request.otp

import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.network.BaseRequest

internal data class SendOtpRequest(
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("mnc") val mnc:String,
    @SerializedName("mcc") val mcc:String
    ): BaseRequest()
