/*
 * Holds one pairing of two players with their runs, balls, photos and ids, plus team, inning and
 * match identifiers, as nullable fields that Gson fills from the snake_case JSON keys named in
 * each annotation. Every field starts null, so a key missing from the JSON leaves its field null
 * rather than zero or empty. The JSONObject constructor sets only the first player's name and
 * leaves every other field null.
 */
package com.norvirex.norvirex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class PartnershipModel {
    @SerializedName("player_a_name")
    @Expose
    var playerAName: String? = null

    @SerializedName("player_b_name")
    @Expose
    var playerBName: String? = null
    @SerializedName("player_a_runs")
    @Expose
    var playerARuns: Int? = null
    @SerializedName("player_b_runs")
    @Expose
    var playerBRuns: Int? = null
    @SerializedName("player_a_balls")
    @Expose
    var playerABalls: Int? = null
    @SerializedName("player_b_balls")
    @Expose
    var playerBBalls: Int? = null
    @SerializedName("total_balls")
    @Expose
    var totalBalls: Int? = null
    @SerializedName("total_runs")
    @Expose
    var totalRuns: Int? = null
    @SerializedName("team_name")
    @Expose
    var teamName: String? = null
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null
    @SerializedName("player_a_id")
    @Expose
    var playerAId: Int? = null
    @SerializedName("player_b_id")
    @Expose
    var playerBId: Int? = null
    @SerializedName("profile_a_photo")
    @Expose
    var profileAPhoto: String? = null
    @SerializedName("profile_b_photo")
    @Expose
    var profileBPhoto: String? = null
    @SerializedName("inning")
    @Expose
    var inning: Int? = null
    @SerializedName("logo")
    @Expose
    var logo: String? = null
    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null
    /**
     * These four score fields are read from keys separate from player_a_runs, player_b_balls and
     * the rest above; Gson fills each one on its own, and nothing in this class keeps the two sets
     * in step.
     */
    @SerializedName("player_a_score_balls")
    @Expose
    var playerAScoreBalls: Int? = null
    @SerializedName("player_a_score_runs")
    @Expose
    var playerAScoreRuns: Int? = null
    @SerializedName("player_b_score_balls")
    @Expose
    var playerBScoreBalls: Int? = null
    @SerializedName("player_b_score_runs")
    @Expose
    var playerBScoreRuns: Int? = null

    /**
     * optString falls back to a non-null default when the "name" key is missing, so playerAName is
     * never null after this constructor, unlike with Gson, where a missing key leaves it null.
     */
    constructor(`object`: JSONObject) {
        playerAName = `object`.optString("name")
    }
}
