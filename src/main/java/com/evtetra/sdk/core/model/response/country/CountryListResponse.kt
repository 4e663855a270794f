package com.evtetra.sdk.core.model.response.country

import androidx.annotation.Keep
import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
internal class CountryListResponse : BaseResponse<CountryListResult>()
