/*
 * Holds tournament, award and player ids with the award text as private constructor values.
 */
package com.norvirex.norvirex.api.request

class SetTournamentAwardRequestKt (private val tournament_id: Int,
                                   private val tournament_award_id: Int,
                                   private val player_id: Int,
                                   private val award_text: String)
