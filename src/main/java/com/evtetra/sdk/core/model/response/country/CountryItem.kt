package com.evtetra.sdk.core.model.response.country

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A country the service can verify numbers of, with the methods it supports there.
 */
@Keep
data class CountryItem(
    @SerializedName("countryCode") @Keep val countryCode: String? = null,
    @SerializedName("phoneCode") @Keep val phoneCode: String? = null,
    @SerializedName("title") @Keep val title: String? = null,
    @SerializedName("inbound") @Keep val inbound: Boolean? = null,
    @SerializedName("flashCall") @Keep val flashCall: Boolean? = null,
    @SerializedName("flagImageUrl") @Keep val flagImageUrl: String? = null
)
