/*
 * Maps one purchase record from JSON through Gson. It has no Parcelable support, so it is only
 * parsed. Properties with defaults keep them when a key is absent.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PurchaseHistoryModel {
    @SerializedName("deal_info_id")
    @Expose
    var dealInfoId: Int = 0

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * Bound to the JSON key price_summery as spelled. It is non-nullable and starts empty, so a
     * response without the key leaves an empty string.
     */
    @SerializedName("price_summery")
    @Expose
    var priceSummary: String = ""

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("download_link")
    @Expose
    var downloadLink: String? = null

    @SerializedName("purchase_datetime")
    @Expose
    var purchaseDatetime: String? = null

    @SerializedName("feature_name")
    @Expose
    var featureName: String? = null

    @SerializedName("note")
    @Expose
    var note: String? = null

    @SerializedName("expiry_datetime")
    @Expose
    var expiryDatetime: String? = null
}
