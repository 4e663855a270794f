package com.evtetra.sdk.core.model.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Reported to the service when a sent code ran out before it was entered.
 */
@Parcelize
data class OtpExpireEvent(
    val phoneNumber: String?,
    val countryCode: String?,
    val reference: String?
) : Parcelable
