package com.evtetra.sdk.core.model.response.init

import androidx.annotation.Keep
import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
internal class InitResponse : BaseResponse<InitResult>()
