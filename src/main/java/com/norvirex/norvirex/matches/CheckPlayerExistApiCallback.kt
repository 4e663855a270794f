/*
 * Handles the server's reply to a check of whether a person already exists before they are added
 * to the team in AddPlayerFragment. On any error it goes straight to creating a new scorer or
 * player. On a found record it builds a Player from the JSON and asks the user to confirm reuse.
 * Confirming makes onExistingPlayerConfirmed write player and team-mapping rows locally, but only
 * for players, and swap the list entry. The progress dialog is hidden first on every path, so
 * later branches never need to close it.
 */
package com.norvirex.norvirex.matches

import android.app.Dialog
import android.view.View
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.orhanobut.logger.Logger
import org.json.JSONException

@Suppress("UNUSED_PARAMETER")
class CheckPlayerExistApiCallback(val dialog: Dialog, val fragment: AddPlayerFragment, val email: String, val mobile: String, val name: String, val birthDate: String) : CallbackAdapter() {
    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

        Utils.hideProgress(dialog)

        // Every error is treated as "not found", so creation goes ahead with the same email,
        // mobile, name and birth date the user typed in.
        if (error != null) {
            Logger.d("err $error")
            if (fragment.isScorer) fragment.createScorer(email, mobile, name, birthDate)
            else fragment.createPlayer(email, mobile, name, birthDate)
            return
        }

        val responseObj = baseResponse?.jsonObject
        Logger.d("JSON $responseObj")
        // A null body ends the flow quietly: no alert, no creation, and the progress dialog is
        // already gone.
        if (responseObj != null) {
            try {
                val player = Player(responseObj, true)
                val msg: String
                val title: String

                // The format arguments must match each string resource's placeholders: the scorer
                // message takes mobile, name, name, while the player message takes name, mobile.
                if (fragment.isScorer) {
                    msg = fragment.getString(com.norvirex.norvirex.R.string.already_exists_scorer_msg, player.mobile, player.name, player.name)
                    title = fragment.getString(com.norvirex.norvirex.R.string.already_exists_scorer_title)
                } else {
                    msg = fragment.getString(com.norvirex.norvirex.R.string.already_exists_player_msg, player.name, player.mobile)
                    title = fragment.getString(com.norvirex.norvirex.R.string.already_exists_player_title)
                }

                // The listener passes the tapped view on, so the handler can tell the confirm
                // button from cancel by its id.
                Utils.showAlertNew(fragment.activity, title, msg, "", true, 3,
                        fragment.getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
                        fragment.getString(com.norvirex.norvirex.R.string.btn_cancel),
                        View.OnClickListener { view ->
                            onExistingPlayerConfirmed(fragment, player, view)
                        }, false)

            } catch (e: JSONException) {
                // A parse failure is only printed, so the user sees no alert and the list stays
                // unchanged.
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {

        private fun onExistingPlayerConfirmed(fragment: AddPlayerFragment, player: Player, view: View) {
            // Only the action button acts; any other id, such as cancel, leaves the list and
            // database untouched.
            if (view.id == R.id.btnAction) {
                // Scorers get no local user or team-mapping rows; only the on-screen list changes
                // for them.
                if (!fragment.isScorer) {
                    // insert player obj to user table
                    NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, player.contentValue)
                    //create mapping of user in teams table
                    val isUserMobile = if ((NorviRex.getApp().currentUser.userId == player.pkPlayerId)) 1 else 0
                    // With no selected team, the mapping is stored with team id 0.
                    val team = fragment.selectedTeam
                    val teamPlayerMapping = TeamPlayerMapping(team?.pk_teamID ?: 0, player.pkPlayerId, isUserMobile, player.playerSkill)
                    NorviRex.getApp().database.insert(NorviRexContract.TeamPlayerMapping.TABLE, teamPlayerMapping.contentValue)
                }
                //add to existing player list
                fragment.removeNewPlayer(fragment.selectedPosition)
                fragment.addPlayer(player)
            }
        }
    }

}
