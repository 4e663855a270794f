package com.evtetra.sdk.core.model.response.start

import android.os.Parcelable
import androidx.annotation.Keep
import com.evtetra.sdk.core.network.BaseResult
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A verification started through a messaging app: its reference and the deep link that opens the
 * app with the message to send.
 */
@Keep
@Parcelize
data class StartResult(
    @SerializedName("reference") @Keep val reference: String? = null,
    @SerializedName("deeplink") @Keep val deeplink: String? = null
) : BaseResult(), Parcelable
