package com.evtetra.sdk.core.model.response.start

import androidx.annotation.Keep
import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
internal class StartResponse : BaseResponse<StartResult>()
