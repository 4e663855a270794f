package com.evtetra.sdk.core.model.response.check

import androidx.annotation.Keep
import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
internal class CheckValidationResponse : BaseResponse<CheckValidationResult>()
