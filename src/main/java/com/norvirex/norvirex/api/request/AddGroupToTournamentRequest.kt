/*
 * Bundles tournament, round and group identifiers with a Gson JsonArray of teams.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class AddGroupToTournamentRequestKt(private val tournament_id: Int, private val round_id: Int, private val group_name: String, private val group_id:String, private val teams: JsonArray)
