/*
 * Carries a country code, phone number and the mcc and mnc strings; Gson writes each under the key
 * in its SerializedName annotation.
 */
package com.evtetra.sdk.core.model.request.otp

import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.network.BaseRequest

internal data class SendCallRequest(@SerializedName("countryCode") val countryCode: String,
                               @SerializedName("phoneNumber") val phoneNumber: String,
                               @SerializedName("mnc") val mnc: String,
                               @SerializedName("mcc") val mcc: String
):BaseRequest()
