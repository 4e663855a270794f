/*
 * Bundles one country's phone code, title, flash-call and inbound flags, and flag image URL as a
 * Parcelable value.
 */
package com.evtetra.sdk.ui.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CountryUiModel(
    val countryCode: String,
    val phoneCode: String,
    val title: String,
    val inbound: Boolean,
    val flashCall: Boolean,
    val flagImageUrl: String
) : Parcelable
