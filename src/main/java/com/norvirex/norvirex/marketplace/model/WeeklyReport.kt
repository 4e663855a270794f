/*
 * Gson model for one report section: a title, a list of title-value statistics, and an isExpand
 * flag that is also read from JSON under that key.
 */
package com.norvirex.norvirex.marketplace.model

import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class WeeklyReport {
    @Expose
    @SerializedName(value = "title")
    var title: String? = null

    @Expose
    @SerializedName(value = "statistics")
    var statistics: List<TitleValueModel>? = null

    @Expose
    @SerializedName(value = "isExpand")
    var isExpand: Boolean? = false
}
