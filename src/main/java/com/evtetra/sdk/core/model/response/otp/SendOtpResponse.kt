/*
 * Concrete BaseResponse whose payload type is SendOtpResult, for OTP send replies.
 */
package com.evtetra.sdk.core.model.response.otp

import androidx.annotation.Keep

import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
class SendOtpResponse : BaseResponse<SendOtpResult>()
