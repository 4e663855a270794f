/*
 * Compile-time string constants that are inlined into callers, so changing one value renames that
 * parameter everywhere the constant is used.
 */
package com.norvirex.norvirex.insights

/** Query-parameter names of the player comparison requests. */
object Const {
    const val PARAM_PLAYER_ID = "player_id"
    const val PARAM_PLAYER_B_ID = "player_b_id"
    const val PARAM_TEAM_ID = "team_id"
    const val PARAM_MATCH_TYPE = "match_type"
    const val PARAM_SEASON_ID = "season_id"
    const val PARAM_TOURNAMENT_ID = "tournament_id"
}
