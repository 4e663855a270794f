/*
 * Holds one image, text and value triple that Gson decodes from an entry of a leaderboard record's
 * detail array.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ScorerLeaderboardDetails {
    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("text")
    @Expose
    var text: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null
}
