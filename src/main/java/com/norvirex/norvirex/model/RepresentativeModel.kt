/*
 * Top-level Gson shape whose officials_data array becomes a list of RepresentativeTabs.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RepresentativeModel {

    @SerializedName("officials_data")
    @Expose
    var officialsData: List<RepresentativeTabs>? = null
}
