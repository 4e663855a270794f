/*
 * Holds an OTP check outcome: a session identifier and a nullable validation flag.
 */
package com.evtetra.sdk.core.model.response.otp

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.network.BaseResult

/**
 * Both properties default to null.
 */
@Keep
data class CheckOtpResult(
    @SerializedName("sessionId") @Keep val sessionId: String? = null,
    @SerializedName("validationStatus") @Keep val validationStatus: Boolean? = null
) : BaseResult()
