/*
 * Pairs a Gson JsonArray of rounds with a tournament id string.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddRoundsToTournamentRequestKt (private val rounds: JsonArray, private val tournament_id:String)
