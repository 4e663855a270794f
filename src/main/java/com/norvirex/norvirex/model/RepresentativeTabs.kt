/*
 * Groups representatives under one key string; Gson fills values from the values array, and when
 * that key is absent the list stays empty.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class RepresentativeTabs {

    @SerializedName("key")
    @Expose
    var key: String? = null

    @SerializedName("values")
    @Expose
    var values: ArrayList<RepresentativeListModel>? = ArrayList<RepresentativeListModel>()

}
