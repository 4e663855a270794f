package com.evtetra.sdk.core.model.response.country

import androidx.annotation.Keep
import com.evtetra.sdk.core.network.BaseResult
import com.google.gson.annotations.SerializedName

@Keep
data class CountryListResult(
    @SerializedName("list") @Keep val list: List<CountryItem> = emptyList()
) : BaseResult()
