/*
 * Shows a team's recent matches (its current form) in a list and reloads them each time setData
 * pushes new team and filter values. setData stores the values in fields and calls
 * loadTeamCurrentForm. That method requests the list under the tag "getTeamInsightsCurrentForm",
 * parses each JSON element into TeamLastMatches and binds a new TeamLastMatchesAdapter. The
 * RecyclerView gets its layout manager in onViewCreated, and onStop cancels a pending request by
 * the same tag.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * "Team Insights" tab of TeamInsighsActivity: the team's recent matches (current form) for the
 * filter values pushed in by the activity through [setData].
 */
class TeamInsightsFragment : Fragment() {

    /**
     * Stays "0" until setData runs. It is sent in the request and also handed to
     * TeamLastMatchesAdapter, which uses it to decide which team name to highlight in each row.
     */
    private var teamId: String = "0"
    private var team: Team? = null
    /**
     * These filter values go into the request exactly as setData gave them, null included. The
     * fragment never reads or checks them itself.
     */
    private var tournamentIds: String? = null
    private var years: String? = null
    private var ballType: String? = null
    private var opponentTeamIds: String? = null
    private var overs: String? = null
    private var groundIds: String? = null
    private var matchFormats: String? = null
    private var otherIds: String? = null
    /**
     * Replaced by a new adapter on every successful reply rather than updated in place.
     */
    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_team_insights, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvTeamInsightsLastMatches).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    /**
     * Stores the team and filter values and reloads the team's insights with them.
     */
    fun setData(
        teamId: String, tournamentIds: String?, years: String?, team: Team?, ballType: String?,
        opponentTeamIds: String?, overs: String?, groundIds: String?, matchFormats: String?, otherIds: String?
    ) {
        this.teamId = teamId
        this.tournamentIds = tournamentIds
        this.years = years
        this.team = team
        this.ballType = ballType
        this.opponentTeamIds = opponentTeamIds
        this.overs = overs
        this.groundIds = groundIds
        this.matchFormats = matchFormats
        this.otherIds = otherIds
        loadTeamCurrentForm()
    }

    private fun loadTeamCurrentForm() {
        // setData can run before the view exists or after it is destroyed. In that case only the
        // fields are stored and no request is sent, so a later setData is needed to load the list.
        if (!isAdded || view == null) return
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        ApiCallManager.enqueue("getTeamInsightsCurrentForm",
            NorviRex.apiClient.getTeamInsightsAllCurrentForm(
                Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamId, tournamentIds, years,
                ballType, matchFormats, overs, groundIds, opponentTeamIds, otherIds, null, null, 18
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, res: BaseResponse?) {
                    // The reply can arrive after the fragment has been detached. Returning here
                    // keeps every view lookup below from running without a view.
                    if (!isAdded || view == null) return
                    progressBar.visibility = View.GONE
                    val tvEmpty = requireView().findViewById<TextView>(R.id.tvDetail)
                    // On error the empty-state text shows the server's message, and the list keeps
                    // whatever adapter it already had.
                    if (err != null) {
                        Logger.d("getTeamInsightsCurrentForm err $err")
                        tvEmpty.visibility = View.VISIBLE
                        tvEmpty.text = err.getMessage()
                        return
                    }
                    val list = ArrayList<TeamLastMatches>()
                    try {
                        val jsonArray = res!!.jsonArray
                        // A null array leaves the list empty, which leads to the no-data text
                        // below.
                        if (jsonArray != null) {
                            val gson = Gson()
                            for (i in 0 until jsonArray.length()) {
                                list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), TeamLastMatches::class.java))
                            }
                        }
                    } catch (e: JSONException) {
                        // The catch sits outside the loop, so a bad element ends parsing there.
                        // Elements parsed before it stay in the list and are still shown.
                        e.printStackTrace()
                    }
                    // An empty list shows the no_data string; otherwise the text view is hidden
                    // and cleared.
                    tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    tvEmpty.text = if (list.isEmpty()) getString(R.string.no_data) else ""
                    lastMatchesAdapter = TeamLastMatchesAdapter(teamId, R.layout.raw_last_matches, list)
                    requireView().findViewById<RecyclerView>(R.id.rvTeamInsightsLastMatches).adapter = lastMatchesAdapter
                }
            })
    }

    override fun onStop() {
        super.onStop()
        // Cancelling by tag drops a reply meant for a stopped fragment. Nothing restarts the load
        // in onStart, so the list is fetched again only on the next setData.
        ApiCallManager.cancelCall("getTeamInsightsCurrentForm")
    }
}
