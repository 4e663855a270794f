package com.evtetra.sdk.core.model.response.call

import androidx.annotation.Keep
import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
internal class SendCallResponse : BaseResponse<SendCallResult>()
