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
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    internal var gson: Gson? = null
    internal var statisticsAdapter: StatisticsAdapter? = null
    private var teamABatsmenAdapter: TopBatsManAdapter? = null
    private var teamBBatsmenAdapter: TopBatsManAdapter? = null
    private var helpText: String? = ""
    private val bowlerLimit = 0

    internal var teamA: Team? = null
    internal var teamB: Team? = null
    private var cardName: String? = null
    internal var topBatsman: GraphDataBestBatsman? = null
    internal var statsComparision: Statistics? = null


    /**
     * Returns early unless both a team ID and a session ID are given; the season may be null.
     */
    override fun onInsightsFilterApply(selectedTeamId: String?, sessionId: String?, season: String?) {
        if (selectedTeamId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
            return
        }
    }

    fun loadTeamStatsComparison() {
        val dialog = Utils.showProgress(requireActivity(), true)
        // Both team IDs are asserted non-null, so teamA and teamB must be set before this is
        // called.
        ApiCallManager.enqueue("getTeamStatsComparison",
          NorviRex.apiClient.getTeamStatsComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID),
          object :
            CallbackAdapter() {
              override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                  // A callback can arrive after the fragment is detached; requireView() would
                  // throw then, so it returns before touching any view.
                  if (!isAdded) {
                      return
                  }
                  if (err != null) {
                      // The progress dialog is dismissed on both the error path and the success
                      // path, but not when the fragment is no longer added.
                      Utils.hideProgress(dialog)
                      Logger.d("getTeamStatsComparison err $err")
                      requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                      return
                  }
                  gson = Gson()
                  Logger.d("getTeamStatsComparison " + response!!.data)
                  requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility = View.VISIBLE
                  val obj = response.data as JsonObject
                  statsComparision = gson!!.fromJson(response.data.toString(), Statistics::class.java)

                  // The comparison adapter needs both sides, so the stats card is hidden if either
                  // team's statistics are missing.
                  if (statsComparision!!.teamA == null || statsComparision!!.teamB == null) {
                      requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                  } else {
                      requireView().findViewById<RecyclerView>(R.id.rvStats).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                      requireView().findViewById<RecyclerView>(R.id.rvStats).isNestedScrollingEnabled = false

                      statisticsAdapter = StatisticsAdapter(R.layout.raw_statistics, statsComparision!!.teamA, statsComparision!!.teamB, false)
                      requireView().findViewById<RecyclerView>(R.id.rvStats).adapter = statisticsAdapter

                      // The title is read from graphConfig with a non-null assertion, so a
                      // response without graphConfig throws here.
                      requireView().findViewById<TextView>(R.id.tvStats).text = statsComparision!!.graphConfig!!.name
                      requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                      requireView().findViewById<TextView>(R.id.tvStatsTeamA).text = teamA!!.name
                      requireView().findViewById<TextView>(R.id.tvStatsTeamB).text = teamB!!.name
                      logCardViewed(statsComparision?.graphConfig?.name)
                  }

                  Utils.hideProgress(dialog)
              }
          })
    }

    fun loadTopBatsmenComparison() {
        // Unlike the stats request, this one shows no progress dialog, so nothing has to be
        // dismissed on any path.
        ApiCallManager.enqueue("getTeamTopBatsmanComparison",
          NorviRex.apiClient.getTeamTopBatsmanComparison(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID),
          object :
            CallbackAdapter() {
              override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                  if (!isAdded) {
                      return
                  }
                  if (err != null) {
                      Logger.d("getTeamTopBatsmanComparison err $err")
                      requireView().findViewById<CardView>(R.id.cardTopBatsman).visibility = View.GONE
                      return
                  }
                  gson = Gson()
                  Logger.d("getTeamTopBatsmanComparison " + response!!.data)
                  val obj = response.data as JsonObject
                  topBatsman = gson!!.fromJson(response.data.toString(), GraphDataBestBatsman::class.java)
                  requireView().findViewById<LinearLayout>(R.id.lnrTopBatsman).visibility = View.VISIBLE

                  requireView().findViewById<TextView>(R.id.tvTopBatsman).text = topBatsman!!.graphConfig!!.name

                  // Each team's list is handled on its own: an empty or null list hides only that
                  // team's card, while the other may still show.
                  if (topBatsman!!.teamA == null || topBatsman!!.teamA!!.isEmpty()) {
                      requireView().findViewById<CardView>(R.id.cardTeamATopBatsman).visibility = View.GONE
                  } else {
                      // Both team adapters use the same row layout, background colour and divider
                      // setting, so the two columns look alike.
                      teamABatsmenAdapter = TopBatsManAdapter(requireActivity(), R.layout.raw_top_player, topBatsman!!.teamA)
                      teamABatsmenAdapter!!.cardBgColor = R.color.dark_bold_text
                      teamABatsmenAdapter!!.hasDivider = true
                      requireView().findViewById<RecyclerView>(R.id.rvTeamATopBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                      requireView().findViewById<RecyclerView>(R.id.rvTeamATopBatsman).isNestedScrollingEnabled = false
                      requireView().findViewById<RecyclerView>(R.id.rvTeamATopBatsman).adapter = teamABatsmenAdapter
                      requireView().findViewById<TextView>(R.id.tvTopBatsmanTeamAName).text = teamA!!.name

                      requireView().findViewById<CardView>(R.id.cardTeamATopBatsman).visibility = View.VISIBLE
                  }

                  if (topBatsman!!.teamB == null || topBatsman!!.teamB!!.isEmpty()) {
                      requireView().findViewById<CardView>(R.id.cardTeamBTopBatsman).visibility = View.GONE
                  } else {
                      teamBBatsmenAdapter = TopBatsManAdapter(requireActivity(), R.layout.raw_top_player, topBatsman!!.teamB)
                      teamBBatsmenAdapter!!.cardBgColor = R.color.dark_bold_text
                      teamBBatsmenAdapter!!.hasDivider = true
                      requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBatsman).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                      requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBatsman).isNestedScrollingEnabled = false

                      requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBatsman).adapter = teamBBatsmenAdapter
                      requireView().findViewById<CardView>(R.id.cardTeamBTopBatsman).visibility = View.VISIBLE
                      requireView().findViewById<TextView>(R.id.tvTopBatsmanTeamBName).text = teamB!!.name
                  }

                  // The whole card is hidden only when neither team has top batsmen
                  if ((topBatsman!!.teamA == null || topBatsman!!.teamA!!.isEmpty()) && (topBatsman!!.teamB == null || topBatsman!!.teamB!!.isEmpty())) {
                      requireView().findViewById<CardView>(R.id.cardTopBatsman).visibility = View.GONE
                  } else {
                      requireView().findViewById<CardView>(R.id.cardTopBatsman).visibility = View.VISIBLE
                      logCardViewed(topBatsman?.graphConfig?.name)
                  }
              }
          })
    }

    fun shareTeamComparison() {
        // Spaces in the team name become hyphens to form the URL path, e.g. "Royal Eleven" gives
        // ".../Royal-Eleven#compare". The text is appended to helpText, so each call adds another
        // link.
        helpText = helpText +" "+ getString(R.string.deep_link_common, "https://app.example/team-insight/"+teamA!!.pk_teamID+"/"+teamA!!.name!!.replace(" " , "-"))+"#compare"
        logCardAction(cardName, "share")
    }
}
