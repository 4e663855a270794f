/*
 * Pairs a Gson JsonArray of scorers with a tournament id string.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddScorerToTournamentRequestKt (private val scorers: JsonArray, private val tournament_id:String)
