/*
 * Holds one text value per help topic, each mapped by Gson from its own JSON key; every field
 * starts as an empty string but may be set to null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HelpVideos {

    @SerializedName("round_group")
    @Expose
    var roundGroupVideo: String? = ""

    @SerializedName("add_tournament_team")
    @Expose
    var addTournamentTeamVideo: String? = ""

    @SerializedName("register_tournament")
    @Expose
    var registerTournamentVideo: String? = ""

    @SerializedName("start_match")
    @Expose
    var startMatchVideo: String? = ""

    @SerializedName("add_scorer")
    @Expose
    var addScorerVideo: String? = ""
}
