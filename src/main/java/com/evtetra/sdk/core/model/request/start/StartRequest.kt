/*
 * Carries a country code and validationApp, which Gson serializes under the shorter key app.
 */
package com.evtetra.sdk.core.model.request.start

import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.network.BaseRequest

internal data class StartRequest(

    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("app")
    val validationApp: String,
): BaseRequest()
