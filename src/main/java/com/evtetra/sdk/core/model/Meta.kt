package com.evtetra.sdk.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Status block of every response; on failure it names the error.
 */
@Keep
data class Meta(
    @SerializedName("httpCode") @Keep val httpCode: Int? = null,
    @SerializedName("errorCode") @Keep val errorCode: Int? = null,
    @SerializedName("errorMessage") @Keep val errorMessage: String? = null
)
