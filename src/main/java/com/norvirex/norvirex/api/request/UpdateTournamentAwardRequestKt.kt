/*
 * Carries four Int ids plus award_text as private read-only properties set at construction.
 */
package com.norvirex.norvirex.api.request

class UpdateTournamentAwardRequestKt(
        private val tournament_id: Int,
        private val tournament_award_mapping_id: Int,
        private val tournament_award_id: Int,
        private val player_id: Int,
        private val award_text: String)
