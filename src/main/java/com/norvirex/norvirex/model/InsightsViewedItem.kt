package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One entry of the insights history (or the trial samples): a player, team or tournament whose
 * insights were opened, with its picture and a short detail line.
 */
class InsightsViewedItem {
    @SerializedName("id")
    @Expose
    var id: Int? = 0

    @SerializedName("name")
    @Expose
    var name: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("logo")
    @Expose
    var logo: String? = ""

    @SerializedName("city_name")
    @Expose
    var cityName: String? = ""

    @SerializedName("viewed_date")
    @Expose
    var viewedDate: String? = ""
}
