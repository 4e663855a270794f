package com.evtetra.sdk.core.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Envelope of an encrypted body: the encrypted JSON travels as the "data" string.
 */
@Keep
data class ApiPostBody(
    @SerializedName("data") @Keep val data: String? = null
)
