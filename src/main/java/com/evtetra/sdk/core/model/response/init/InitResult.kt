package com.evtetra.sdk.core.model.response.init

import androidx.annotation.Keep
import com.evtetra.sdk.core.network.BaseResult
import com.google.gson.annotations.SerializedName

/**
 * What the service offers this app: the providers to choose from, the SMS/call alternatives, the
 * app's display name and the texts of the screens (key to text).
 */
@Keep
data class InitResult(
    @SerializedName("providerList") @Keep val providerList: List<ProviderListItem> = emptyList(),
    @SerializedName("alternativeValidationList") @Keep val alternativeValidationList: List<ProviderListItem>? = null,
    @SerializedName("applicationName") @Keep val applicationName: String? = null,
    @SerializedName("localization") @Keep val localization: Map<String, String>? = null
) : BaseResult()
