/*
 * Pairs a Gson JsonArray of teams with a tournament id string.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddTeamsToTournamentRequestKt (private val teams: JsonArray, private val tournament_id:String)
