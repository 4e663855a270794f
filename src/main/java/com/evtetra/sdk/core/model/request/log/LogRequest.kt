package com.evtetra.sdk.core.model.request.log

import com.evtetra.sdk.core.network.BaseRequest
import com.google.gson.annotations.SerializedName

internal data class LogRequest(
    @SerializedName("message") val message: String
) : BaseRequest()
