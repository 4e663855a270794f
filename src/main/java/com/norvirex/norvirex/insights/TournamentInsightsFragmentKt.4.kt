package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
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
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.ScoreOnGround
import com.norvirex.norvirex.model.Team
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {
    private var shareText: String? = null
    val filterType = ""
    private var filterType2: String? = ""
    private var filterType3: String? = ""

    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var isGroundInsights: Boolean = false
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    internal var gson: Gson? = null

    internal var scoreOnGround: ScoreOnGround? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null


    private var teamAdapter: TeamAdapter? = null
    private var teams: ArrayList<Team?>? = null

    fun loadOverallStats() {
        val call = NorviRex.apiClient.getTournamentOverallStat(
            Utils.udid(activity),
            NorviRex.getApp().getAccessToken(),
            tournamentId ?: -1,
            groundId.toString(),
            filterType3
        )
        ApiCallManager.enqueue("getTournamentOverallStat", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached. Without this guard,
                // requireView() would throw on a fragment that has no view.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE

                    return
                }

                gson = Gson()

                // The cast fails if data is null or is not a JSON object, because only the err
                // path returns early.
                val result = response?.data as JsonObject
                Logger.d("getTournamentOverallStat $result")

                ballWiseBoundary = gson?.fromJson(result.toString(), BallWiseBoundaryModel::class.java)
                requireView().findViewById<TextView>(R.id.tvStats).text = ballWiseBoundary?.graphConfig?.name
                // With no rows the whole card is hidden, so the title set just above is never
                // seen.
                if (ballWiseBoundary?.graphData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvStats).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvStats).isNestedScrollingEnabled = false

                    val retentionAdapter = InsightsAdapter(
                        activity, R.layout.raw_player_insights,
                        ballWiseBoundary?.graphData
                    )
                    requireView().findViewById<RecyclerView>(R.id.rvStats).adapter = retentionAdapter

                    // The card is reported and the lock overlay applied only when the card
                    // actually becomes visible, never for a hidden card.
                    onCardShown(ballWiseBoundary?.graphConfig?.name)
                    applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrStatsData), requireView().findViewById(R.id.viewStatsLock), ballWiseBoundary?.graphConfig)
                }
            }
        })
    }

    fun loadScoreOnGround() {
        // Ground insights use the ground endpoint without a tournament id. Both results go through
        // the same tag and the same ScoreOnGround parsing.
        val call = if (isGroundInsights) {
            NorviRex.apiClient.getGroundScore(
                Utils.udid(activity),
                NorviRex.getApp().getAccessToken(),
                groundId.toString(),
                filterType3
            )
        } else {
            NorviRex.apiClient.getTournamentScores(
                Utils.udid(activity),
                NorviRex.getApp().getAccessToken(),
                tournamentId ?: -1,
                groundId.toString(),
                filterType3
            )
        }

        // Both branches are enqueued under the tournament-scores tag, whichever endpoint was
        // picked.
        ApiCallManager.enqueue("getTournamentScores", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.GONE

                    return
                }

                gson = Gson()

                val result = response?.data as JsonObject
                Logger.d("getTournamentScores $result")

                scoreOnGround = gson?.fromJson(result.toString(), ScoreOnGround::class.java)
                if (scoreOnGround?.data.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.GONE
                } else {
                    Logger.d("getTournamentScores set data ---")
                    // Grid entries are appended to the regular entries in one list
                    if (scoreOnGround?.scoreOnGroundGrids!!.isNotEmpty()) {
                        // Grid rows go to the end of the same list the adapter shows, so regular
                        // entries come first. The list is changed in place, so a second call on
                        // the same model would add the grids again.
                        scoreOnGround?.data!!.addAll(scoreOnGround!!.scoreOnGroundGrids!!)
                    }
                    scoreOnGroundAdapter = ScoreOnGroundAdapter(scoreOnGround?.data!!)
                    requireView().findViewById<RecyclerView>(R.id.rvScoreOnGround).adapter = scoreOnGroundAdapter
                    // graphConfig must be present here. Unlike the stats card, this title is read
                    // with !! and throws if it is missing.
                    requireView().findViewById<TextView>(R.id.tvScoreOnGround).text = scoreOnGround!!.graphConfig!!.name
                    requireView().findViewById<CardView>(R.id.cardScoreOnGround).visibility = View.VISIBLE
                    onCardShown(scoreOnGround?.graphConfig?.name)
                    applyLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrScoreOnGroundData), requireView().findViewById(R.id.viewScoreOnGroundLock), scoreOnGround?.graphConfig)
                }
            }
        })

    }

    fun loadTeams(
        page: Long?,
        datetime: Long?,
        isRefresh: Boolean,
    ) {
        // Unlike the other loaders, this one requires tournamentId to be set and throws if it is
        // null. The last argument fixes the page size at 120.
        val call =
            NorviRex.apiClient.getTournamentTeams(Utils.udid(activity), NorviRex.getApp().accessToken, tournamentId!!, page, datetime, 120)
        ApiCallManager.enqueue("getTournamentTeams", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                // The progress bar is hidden before the error check, so it clears on both success
                // and failure.
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                // On error the list is left as it was, and no message is shown.
                if (null != error) {
                    return
                }

                Logger.d("getTournamentTeams JSON $result")
                try {
                    val jArray = result!!.jsonArray
                    val arrayList: MutableList<Team?> = java.util.ArrayList<Team?>()
                    if (jArray != null) {
                        for (i in 0 until jArray.length()) {
                            val jsonObject = jArray.getJSONObject(i)
                            val t: Team = Team(jsonObject)
                            arrayList.add(t)
                        }
                    }

                    // The adapter and list are built only on the first successful response. Later
                    // pages, including refreshes, are parsed and then dropped, and isRefresh is
                    // never read.
                    if (null == teamAdapter) {
                        teams = java.util.ArrayList()
                        teams!!.clear()
                        teams!!.addAll(arrayList)

                        teamAdapter = TeamAdapter(R.layout.raw_team_data_grid_dark_bg, teams, activity, false)
                        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).adapter = teamAdapter
                        requireView().findViewById<RecyclerView>(R.id.rvTeamAnalysis).isNestedScrollingEnabled = false

                        // The team card is reported using the title already in the layout, because
                        // this response carries no graph config.
                        onCardShown(requireView().findViewById<TextView>(R.id.tvTeamAnalysis).text.toString())
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
