/*
 * Handles the response to a request for the teams a player belongs to and shows them in a
 * TeamListFragment dialog hosted by SimilarTeamsActivity. Both activity and player are lateinit
 * and must be set before the response arrives, or reading them throws. On error a warning bar is
 * shown; on success each entry becomes a TeamData.
 */
package com.norvirex.norvirex.team

import androidx.fragment.app.DialogFragment

import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.TeamData
import com.norvirex.norvirex.search.TeamListFragment
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException

class TeamsOfPlayerCallback: CallbackAdapter() {
    lateinit var activity: SimilarTeamsActivity
    lateinit var player: Player

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        if (err != null) {
            Logger.d("getTeamPlayer err $err")
            CommonUtilsKt.showBottomWarningBar(activity,
                    activity.getString(R.string.not_teams_for_player))
        } else {
            val teamList = ArrayList<TeamData>()

            val arr = response!!.getData() as JsonArray
            try {


                // Re-parses the Gson array with org.json so TeamData can read JSONObjects; a
                // malformed entry ends handling with no dialog.
                val jsonArray = JSONArray(arr.toString())
                Logger.d("getPlayerTeams " + arr)
                for (i in 0 until jsonArray.length()) {
                    val `object` = jsonArray.getJSONObject(i)
                    val teamData = TeamData(`object`)
                    teamList.add(teamData)
                }

                // Shares the verify tag with the roster dialogs, so this dialog replaces whichever
                // of them is open.
                val transaction = activity.supportFragmentManager.beginTransaction()
                val previousSetPlayer = activity.supportFragmentManager.findFragmentByTag(activity.getString(R.string.verify))

                if (previousSetPlayer != null) {
                    transaction.remove(previousSetPlayer)
                }
                transaction.addToBackStack(null)

                val dialog = TeamListFragment.newInstance(player, teamList)
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                dialog.show(transaction, activity.getString(R.string.verify))

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
