/*
 * Handles the similar-team lookup started by AddTeamFragmentKt's add button. A failed lookup
 * creates the team at once. A successful one opens SimilarTeamsActivity with the typed name, city,
 * team, tournament and match flag, and its result returns as REQUEST_SIMILAR_TEAMS.
 */
package com.norvirex.norvirex.matches

import android.content.Intent

import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.team.SimilarTeamsActivity
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_add_team.*

class CheckSimilarTeamExistsCallback : CallbackAdapter() {

    // Must be assigned before enqueueing; reading it earlier throws.
    lateinit var fragment: AddTeamFragmentKt

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (!fragment.isAdded) {
            return
        }
        if (err != null) {
            Logger.d("err $err")
            // The progress dialog stays up here and addTeam reuses it.
            fragment.addTeam()

        } else {

            Utils.hideProgress(fragment.dialog)
            val intent = Intent(fragment.activity, SimilarTeamsActivity::class.java)
            intent.putExtra("team_name", fragment.etSearchName.text.toString().trim())
            intent.putExtra("city_id", fragment. cityId)
            intent.putExtra("teamId", fragment.teamId)
            intent.putExtra("tournament_id", fragment.tournamentId)
            intent.putExtra("is_tournament_match", fragment.isTournamentMatch)
            fragment.startActivityForResult(intent, AddTeamFragmentKt.REQUEST_SIMILAR_TEAMS)
        }
    }
}
