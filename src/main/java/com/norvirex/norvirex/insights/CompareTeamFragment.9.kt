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
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Team
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    internal var teamA: Team? = null

    internal var teamB: Team? = null

    private var teamATopBowlerAdapter: TopBowlerAdapter? = null

    private var teamBTopBowlerAdapter: TopBowlerAdapter? = null

    /**
     * Requires teamA and teamB to be set before calling; the !! on each throws otherwise.
     */
    fun loadTopBowlerComparison() {
        ApiCallManager.enqueue(
            "getTeamTopBowlerComparison",
            NorviRex.apiClient.getTeamTopBowlerComparison(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached; requireView() and
                    // requireActivity() below would throw, so the result is dropped.
                    if (!isAdded) {
                        return
                    }
                    // On any API error the whole top bowler card is hidden rather than shown
                    // empty.
                    if (err != null) {
                        Logger.d("getTeamTopBowlerComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                        return
                    }
                    // A new Gson is built on each response and kept in the field that topBowler
                    // parsing uses just below.
                    gson = Gson()

                    Logger.d("getTeamTopBowlerComparison " + response!!.data)

                    val mJsonResponse = response.data as JsonObject

                    topBowler = gson!!.fromJson(
                        response.data.toString(),
                        GraphDataBestBowler::class.java
                    )

                    // Visibility is set before the per-team checks, which may still hide the outer
                    // card at the end.
                    requireView().findViewById<LinearLayout>(R.id.lnrTopBowler).visibility = View.VISIBLE

                    // Throws if graphConfig is absent, so every response that reaches here must
                    // carry it.
                    requireView().findViewById<TextView>(R.id.tvTopBowler).text = topBowler!!.graphConfig!!.name

                    var hasData = false
                    // A null or empty list hides only that team's card, so the other team can
                    // still be shown alone.
                    if (topBowler!!.teamA != null && topBowler!!.teamA!!.isNotEmpty()) {

                        teamATopBowlerAdapter = TopBowlerAdapter(requireActivity(),R.layout.raw_top_player,
                            topBowler!!.teamA
                        )
                        // Both adapters get the same background and divider so the two columns
                        // look alike.
                        teamATopBowlerAdapter!!.cardBgColor = R.color.dark_bold_text
                        teamATopBowlerAdapter!!.hasDivider = true
                        requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        // Nested scrolling is off so the list scrolls with the surrounding page
                        // instead of on its own.
                        requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler).adapter = teamATopBowlerAdapter

                        requireView().findViewById<TextView>(R.id.tvTopBowlerTeamAName).text = teamA!!.name
                        requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.VISIBLE
                        hasData = true
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.GONE
                    }
                    if (topBowler!!.teamB != null && topBowler!!.teamB!!.isNotEmpty()) {

                        teamBTopBowlerAdapter = TopBowlerAdapter(requireActivity(),R.layout.raw_top_player,
                            topBowler!!.teamB
                        )
                        teamBTopBowlerAdapter!!.cardBgColor = R.color.dark_bold_text
                        teamBTopBowlerAdapter!!.hasDivider = true
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler).adapter = teamBTopBowlerAdapter
                        requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvTopBowlerTeamBName).text = teamB!!.name
                        hasData = true
                    } else {
                        requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.GONE
                    }
                    // The outer card stays only if at least one team has bowlers; when both lists
                    // are null or empty the whole section is hidden and no view is logged.
                    if (!hasData) {
                        requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                        return
                    }

                    // Record that the top bowler card was viewed (only reached when it has data)
                    val bowlerName =
                        if (topBowler != null && topBowler!!.graphConfig != null) topBowler!!.graphConfig!!.name else null
                    // graphConfig was already dereferenced above, so the null check here always
                    // yields its name.
                    logCardViewed(bowlerName)
                    requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.VISIBLE
                }
            })

    }

}
