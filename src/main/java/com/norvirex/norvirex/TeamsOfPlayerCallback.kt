package com.norvirex.norvirex

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.TeamData
import com.norvirex.norvirex.search.TeamListFragment
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * Handles the reply listing a player's teams. It hides the progress dialog first, then stops if
 * the search fragment is no longer added. On error it shows a warning bar. Otherwise it turns each
 * JSON object in the response array into TeamData, and an absent array gives an empty list. It
 * then removes any fragment tagged with the verify string and shows a TeamListFragment as a
 * no-title dialog under that same tag on the back stack, so an earlier dialog is replaced. No
 * dialog is shown when the activity is null. A JSONException while reading the array shows the
 * warning instead.
 */
class TeamsOfPlayerCallback(
    private val dialog: Dialog,
    private val searchFragment: GlobalSearchFragmentV1Kt,
    private val player: Player?
) : CallbackAdapter() {

    override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
        Utils.hideProgress(dialog)
        if (!searchFragment.isAdded) {
            return
        }
        if (err != null) {
            Logger.d("getTeamPlayer err $err")
            searchFragment.activity.showBottomWarningBar(searchFragment.getString(R.string.not_teams_for_player))
        } else {
            val teamList = ArrayList<TeamData>()
            val jsonArray = response?.jsonArray
            try {
                if (jsonArray != null) {
                    Logger.d("getPlayerTeams $jsonArray")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        teamList.add(TeamData(jsonObject))
                    }
                }
                var transaction = searchFragment.activity?.supportFragmentManager?.beginTransaction()
                val prevFragment =
                    searchFragment.activity?.supportFragmentManager?.findFragmentByTag(searchFragment.getString(R.string.verify))
                if (prevFragment != null) {
                    transaction?.remove(prevFragment)
                }

                transaction?.addToBackStack(null)
                val fragment = TeamListFragment.newInstance(player, teamList)
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val activity = searchFragment.activity
                if (activity != null) {
                    val supportFragmentManager = activity.supportFragmentManager
                    fragment.show(
                        transaction ?: supportFragmentManager.beginTransaction(),
                        searchFragment.getString(R.string.verify)
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                searchFragment.activity.showBottomWarningBar(searchFragment.getString(R.string.not_teams_for_player))
            }
        }
    }
}
