package com.evtetra.sdk.core.model.response.log

import androidx.annotation.Keep
import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
internal class EmptyResponse : BaseResponse<EmptyResult>()
