/*
 * Concrete BaseResponse for expired OTP replies, carrying a CheckOtpResult payload.
 */
package com.evtetra.sdk.core.model.response.otp

import androidx.annotation.Keep

import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
class OtpExpiredResponse : BaseResponse<CheckOtpResult>()
