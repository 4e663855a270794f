/*
 * Describes a sent OTP: reference, timeout, phone number, expected code length and optional
 * inbound details, and Parcelize generates its parcel code.
 */
package com.evtetra.sdk.core.model.response.otp

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.evtetra.sdk.core.network.BaseResult

import kotlinx.parcelize.Parcelize

/**
 * JSON key length fills otpCodeLength and inbound fills inboundModel.
 */
@Keep
@Parcelize
data class SendOtpResult(
    @SerializedName("reference")
    @Keep
    val reference: String? = null,
    @SerializedName("timeout")
    @Keep
    val timeout: Int?,
    @SerializedName("phoneNumber")
    @Keep
    val phoneNumber: String?,
    @SerializedName("length")
    @Keep
    val otpCodeLength: Int?,
    @SerializedName("inbound")
    @Keep
    val inboundModel: InboundModel?
) : BaseResult(), Parcelable
