package com.evtetra.sdk.core.model.response.check

import android.os.Parcelable
import androidx.annotation.Keep
import com.evtetra.sdk.core.network.BaseResult
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * State of a verification: validated or not and, once validated, the session ID the app hands to
 * its own server.
 */
@Keep
@Parcelize
data class CheckValidationResult(
    @SerializedName("sessionId") @Keep val sessionId: String? = null,
    @SerializedName("validationStatus") @Keep val validationStatus: Boolean? = null
) : BaseResult(), Parcelable
