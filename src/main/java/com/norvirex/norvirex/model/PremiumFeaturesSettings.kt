/*
 * Carries the server's per-feature premium settings as thirteen nullable Int values. Gson parses
 * them from JSON, and the object is sent between Android components as a Parcelable. Gson fills
 * the fields through the no-argument constructor, so a key missing from the JSON keeps its default
 * of 0. writeToParcel and the Parcel constructor walk the fields in one fixed order. That order is
 * the only thing that ties a written value to the field it is read back into.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PremiumFeaturesSettings() : Parcelable {
    @Expose
    @SerializedName("player_with_this_badge_leaderboard")
    var playerWithThisBadgeLeaderboard: Int? = 0

    @Expose
    @SerializedName("boundary_tracker")
    var boundaryTracker: Int? = 0

    @Expose
    @SerializedName("analysis_match_scorecard")
    var analysisMatchScorecard: Int? = 0

    @Expose
    @SerializedName("scorecard_insights")
    var scorecardInsights: Int? = 0

    @Expose
    @SerializedName("save_player_filter")
    var savePlayerFilter: Int? = 0

    @Expose
    @SerializedName("blocker_follower")
    var blockerFollower: Int? = 0

    @Expose
    @SerializedName("popular_action")
    var popularAction: Int? = 0

    @Expose
    @SerializedName("career_level_wagon_wheel")
    var careerLevelWagonWheel: Int? = 0

    @Expose
    @SerializedName("ch_highlight")
    var chHighlight: Int? = 0

    @Expose
    @SerializedName("ch_highlight_free_video_count")
    var chHighlightFreeVideoCount: Int? = 0

    @Expose
    @SerializedName("team_partnership_leaderboard")
    var teamPartnershipLeaderboard: Int? = 0

    @Expose
    @SerializedName("player_stats_table_view")
    var playerStatsTableView: Int? = 0

    @Expose
    @SerializedName("is_team_head_to_head_insights_behind_paywall")
    var isTeamHeadToHeadInsightsBehindPaywall: Int? = 0

    constructor(parcel: Parcel) : this() {
        // Reads must follow the exact order of writeToParcel. A new field has to go in at the same
        // position in both, or every later value lands in the wrong field.
        playerWithThisBadgeLeaderboard = parcel.readValue(Int::class.java.classLoader) as Int?
        boundaryTracker = parcel.readValue(Int::class.java.classLoader) as Int?
        analysisMatchScorecard = parcel.readValue(Int::class.java.classLoader) as Int?
        scorecardInsights = parcel.readValue(Int::class.java.classLoader) as Int?
        savePlayerFilter = parcel.readValue(Int::class.java.classLoader) as Int?
        blockerFollower = parcel.readValue(Int::class.java.classLoader) as Int?
        popularAction = parcel.readValue(Int::class.java.classLoader) as Int?
        careerLevelWagonWheel = parcel.readValue(Int::class.java.classLoader) as Int?
        chHighlight = parcel.readValue(Int::class.java.classLoader) as Int?
        chHighlightFreeVideoCount = parcel.readValue(Int::class.java.classLoader) as Int?
        teamPartnershipLeaderboard = parcel.readValue(Int::class.java.classLoader) as Int?
        playerStatsTableView = parcel.readValue(Int::class.java.classLoader) as Int?
        isTeamHeadToHeadInsightsBehindPaywall = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue stores a type tag before each value, so a null field comes back as null
        // instead of 0, and readValue can return it as an Int.
        dest.writeValue(playerWithThisBadgeLeaderboard)
        dest.writeValue(boundaryTracker)
        dest.writeValue(analysisMatchScorecard)
        dest.writeValue(scorecardInsights)
        dest.writeValue(savePlayerFilter)
        dest.writeValue(blockerFollower)
        dest.writeValue(popularAction)
        dest.writeValue(careerLevelWagonWheel)
        dest.writeValue(chHighlight)
        dest.writeValue(chHighlightFreeVideoCount)
        dest.writeValue(teamPartnershipLeaderboard)
        dest.writeValue(playerStatsTableView)
        dest.writeValue(isTeamHeadToHeadInsightsBehindPaywall)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that the platform looks
     * up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PremiumFeaturesSettings> {
        override fun createFromParcel(parcel: Parcel): PremiumFeaturesSettings = PremiumFeaturesSettings(parcel)
        override fun newArray(size: Int): Array<PremiumFeaturesSettings?> = arrayOfNulls(size)
    }
}
