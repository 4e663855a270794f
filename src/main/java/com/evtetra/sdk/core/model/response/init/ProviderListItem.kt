package com.evtetra.sdk.core.model.response.init

import android.os.Parcelable
import androidx.annotation.Keep
import com.evtetra.sdk.core.def.ValidationMethod
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One way to verify offered by the service: a messaging app (with its package, colours and icon)
 * or SMS code / flash call. Colours are hex digits without '#'.
 */
@Keep
@Parcelize
data class ProviderListItem(
    @SerializedName("validationMethod") @Keep val validationMethod: ValidationMethod,
    @SerializedName("appPackage") @Keep val appPackage: String? = null,
    @SerializedName("text") @Keep val text: String? = null,
    @SerializedName("bgColour") @Keep val bgColour: String? = null,
    @SerializedName("textColour") @Keep val textColour: String? = null,
    @SerializedName("iconUrl") @Keep val iconUrl: String? = null
) : Parcelable
