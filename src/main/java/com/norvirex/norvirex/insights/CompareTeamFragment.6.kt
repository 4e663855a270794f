package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Team
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    internal var teamA: Team? = null
    internal var teamB: Team? = null

    private val bowlerLimit = 0

    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null

    // Loads the current-form comparison of both teams and binds it to the cards,
    // last-match lists and statements.
    fun loadCurrentFormComparison() {
        // Both teams must be set before this is called; the non-null assertions throw otherwise.
        val call = NorviRex.apiClient.getTeamCurrentFormComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiCallManager.enqueue("getTeamCurrentFormComparison", call, object : CallbackAdapter() {

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached; without this check
                // requireActivity-style view lookups below would throw on a null view.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getTeamCurrentFormComparison err $err")
                    // On any error the whole current-form card is hidden rather than left showing
                    // stale or empty content.
                    view!!.findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                    return
                }

                gson = Gson()
                Logger.d("getTeamCurrentFormComparison " + response!!.data)
                val jsonObject = response.data as JsonObject
                // The response data is parsed from its string form into LastMatches; graphConfig
                // is asserted non-null just below, so a payload without it throws.
                lastMatches = gson!!.fromJson(response.data.toString(), LastMatches::class.java)

                view!!.findViewById<LinearLayout>(R.id.lnrCurrentForm).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvCurrentForm).text = lastMatches!!.graphConfig!!.name

                // A null or empty list for team A hides only that team's card; the adapter is
                // keyed by the team id as a string.
                if (lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) {
                    teamALastMatchesAdapter = TeamLastMatchesAdapter(teamA!!.pk_teamID.toString(), R.layout.raw_last_matches, lastMatches!!.teamA)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamALastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamALastMatches).isNestedScrollingEnabled = false
                    view!!.findViewById<RecyclerView>(R.id.rvTeamALastMatches).adapter = teamALastMatchesAdapter
                    view!!.findViewById<TextView>(R.id.tvCurrentFormTeamAName).text = teamA!!.name

                    view!!.findViewById<CardView>(R.id.cardTeamACurrentForm).visibility = View.VISIBLE

                } else {
                    view!!.findViewById<CardView>(R.id.cardTeamACurrentForm).visibility = View.GONE
                }

                // Same rule as team A: the team B card shows only when its list has at least one
                // match.
                if (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty()) {
                    teamBLastMatchesAdapter = TeamLastMatchesAdapter(teamB!!.pk_teamID.toString(), R.layout.raw_last_matches, lastMatches!!.teamB)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamBLastMatches).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    view!!.findViewById<RecyclerView>(R.id.rvTeamBLastMatches).isNestedScrollingEnabled = false
                    view!!.findViewById<RecyclerView>(R.id.rvTeamBLastMatches).adapter = teamBLastMatchesAdapter
                    view!!.findViewById<CardView>(R.id.cardTeamBCurrentForm).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tvCurrentFormTeamBName).text = teamB!!.name

                } else {
                    view!!.findViewById<CardView>(R.id.cardTeamBCurrentForm).visibility = View.GONE
                }

                // The outer card stays visible while either team has matches, so one team with no
                // history still shows the other team's form.
                if ((lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) || (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty())) {
                    view!!.findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                } else {
                    view!!.findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                }

                // Uses safe calls here, so a missing config name passes null instead of throwing.
                e1(lastMatches?.graphConfig?.name)

                // Statements for each team are bound separately with their own list and divider
                // views; both calls pass 0.
                i1(lastMatches!!.statementsTeamA, view!!.findViewById(R.id.rvCurrentFormTeamAStatement), view!!.findViewById(R.id.rawCurrentFormTeamADivider), 0)

                i1(lastMatches!!.statementsTeamB, view!!.findViewById(R.id.rvCurrentFormTeamBStatement), view!!.findViewById(R.id.rawCurrentFormTeamBDivider), 0)

            }
        })
    }
}
