/*
 * Handles the server's reply after a new player is created from AddPlayerFragment. On success it
 * parses the Player and stores a user row locally. It also stores a team-player mapping flagged
 * with whether the player is the current user. Then it either hands off to the profile-picture
 * upload or updates the list directly. On error it shows a bottom bar whose OK button dismisses
 * it.
 */
package com.norvirex.norvirex.matches

import android.app.Dialog
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.orhanobut.logger.Logger
import org.json.JSONException

@Suppress("UNUSED_PARAMETER")
class CreatePlayerApiCallback(private val dialog: Dialog, private val fragment: AddPlayerFragment) : CallbackAdapter() {
    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
        Utils.hideProgress(dialog)

        // An error leaves the database and list unchanged; only the bar is shown.
        if (error != null) {
            Logger.d("err $error")
            val positiveAction = object : Flashbar.OnActionTapListener {
                override fun onActionTapped(bar: Flashbar) {
                    bar.dismiss()
                }
            }
            (fragment.activity).showBottomErrorBar(error.message, fragment.getString(R.string.btn_ok), positiveAction)
            return
        }

        val responseObj = baseResponse?.jsonObject
        Logger.d("JSON $responseObj")
        if (responseObj != null) {
            try {
                // If parsing throws JSONException, it is only printed, so nothing is inserted or
                // added.
                val player = Player(responseObj, true)
                //add to user and teams table mapping


                // insert player obj to user table
                NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, player.contentValue)
                //create mapping of user in teams table
                val isUserMobile = if ((NorviRex.getApp().currentUser.userId == player.pkPlayerId)) 1 else 0
                // A null selectedTeam gives team id 0 in the mapping row, for example
                // TeamPlayerMapping(0, id, 0, skill).
                val team = fragment.selectedTeam
                val teamPlayerMapping = TeamPlayerMapping(team?.pk_teamID ?: 0, player.pkPlayerId, isUserMobile, player.playerSkill)
                NorviRex.getApp().database.insert(NorviRexContract.TeamPlayerMapping.TABLE, teamPlayerMapping.contentValue)
                //upload profile pic and add to existing player list
                if (!Utils.isEmptyString(fragment.imagePath)) {
                    fragment.uploadPlayerProfilePic(player)
                } else {
                    // The placeholder row is removed first, then the created player is added.
                    fragment.removeNewPlayer(fragment.selectedPosition)
                    fragment.addPlayer(player)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }
}
