/*
 * Gives BaseResponse a concrete class with CheckOtpResult as its type argument.
 */
package com.evtetra.sdk.core.model.response.otp

import androidx.annotation.Keep

import com.evtetra.sdk.core.model.response.BaseResponse

@Keep
class CheckOtpResponse : BaseResponse<CheckOtpResult>()
