package com.evtetra.sdk.core.model.response.call

import android.os.Parcelable
import androidx.annotation.Keep
import com.evtetra.sdk.core.network.BaseResult
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A flash call the service has set up: the number it calls, how long to wait for it, and the
 * reference of the verification.
 */
@Keep
@Parcelize
data class SendCallResult(
    @SerializedName("reference") @Keep val reference: String? = null,
    @SerializedName("timeout") @Keep val timeout: Int? = null,
    @SerializedName("phoneNumber") @Keep val phoneNumber: String
) : BaseResult(), Parcelable
