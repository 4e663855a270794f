package com.evtetra.sdk.core.model.request.init

import com.evtetra.sdk.core.network.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * What the service needs to choose the verification methods for this device: where its SIM is,
 * its network and whether the app may take a flash call.
 */
internal data class InitRequest(
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("mcc") val mcc: String,
    @SerializedName("mnc") val mnc: String,
    @SerializedName("language") val language: String,
    @SerializedName("callPermission") val callPermission: Boolean
) : BaseRequest()
