/*
 * Parcelable record of a phone number, message text and deeplink, read from JSON and passable
 * between Android components.
 */
package com.evtetra.sdk.core.model.response.otp

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * JSON key text fills smsMessage.
 */
@Parcelize
data class InboundModel(
    @SerializedName("phoneNumber") @Keep val phoneNumber: String,
    @SerializedName("text") @Keep val smsMessage: String,
    @SerializedName("deeplink") @Keep val deeplink: String

) : Parcelable
