package com.norvirex.norvirex.scorecardedit

import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.Player
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {

    var matchId: Int = 0
    var currentInning: Int = 0
    var lastBall: BallStatistics? = null
    var dataChanged: Boolean = false
    internal lateinit var adapter1stInn: OverEditScorecardAdapterKt
    internal lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    internal lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    internal lateinit var adapter4thInn: OverEditScorecardAdapterKt
    val matchFormat: Int
    lateinit var ballType: String
    var ballView: View? = null
    var batsmanRecyclerView: View? = null
    var bowlerView: View? = null
    lateinit var matchResult: String
    val fourthInningBatsmanRequestCode: Int
    val ballsLimit: Int
    val maxWickets: Int
    val maxPlayersPerTeam: Int
    var oldPlayer: Player? = null

    fun fetchScorecard(hideOnly: Boolean) {
        dialog = Utils.showProgress(this@ScoreboardEditActivityKt, true)
        ApiCallManager.enqueue("get_score_card", NorviRex.apiClient.getScorecard(Utils.udid(this@ScoreboardEditActivityKt), NorviRex.getApp().getAccessToken(), matchId),

            object : CallbackAdapter() {
                // On an error response the progress dialog is hidden and nothing else is updated.
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        Utils.hideProgress(dialog)
                        return
                    }

                    var jsonObject: JSONObject? = null

                    // The payload is read through Gson and then re-parsed as org.json, so every
                    // field below is read with JSONObject calls.
                    val myResponse = response?.data as JsonObject

                    Logger.d("getMatchDetail $myResponse")

                    try {
                        jsonObject = JSONObject(myResponse.toString())
                        // With hideOnly set, the innings lists are left as they are and only the
                        // progress dialog is closed. Match info and the views are still refreshed
                        // after either branch.
                        if (!hideOnly) {

                            val teamA = jsonObject.getJSONObject("team_a")
                            val teamB = jsonObject.getJSONObject("team_b")
                            val team1InningArray = teamA.optJSONArray("innings")
                            val team2InningArray = teamB.optJSONArray("innings")
                            val list = java.util.ArrayList<MatchInning>()
                            val listTeam2Scorecard = java.util.ArrayList<MatchInning>()
                            if (team1InningArray != null && team1InningArray.length() > 0) {
                                var i = 0
                                val length = team1InningArray.length()
                                while (i < length) {
                                    val songObject = team1InningArray.getJSONObject(i)
                                    val temp = MatchInning(songObject, teamA.optString("name"))
                                    // Each team's innings carry that team's object and the name
                                    // from its own JSON block.
                                    temp.teamA = team1
                                    list.add(temp)
                                    i++
                                }
                            }

                            if (team2InningArray != null && team2InningArray.length() > 0) {
                                var i = 0
                                val length = team2InningArray.length()
                                while (i < length) {
                                    val songObject = team2InningArray.getJSONObject(i)
                                    val temp = MatchInning(songObject, teamB.optString("name"))
                                    temp.teamB = team2
                                    listTeam2Scorecard.add(temp)
                                    i++
                                }
                            }

                            // Clearing first means a repeated fetch replaces the innings instead
                            // of adding them a second time.
                            listMatchInning.clear()
                            listMatchInning.addAll(list)
                            listMatchInning.addAll(listTeam2Scorecard)

                            // Team A's and team B's innings are merged and ordered by inning
                            // number. A two-innings-each match becomes 1, 2, 3, 4 whichever team
                            // batted first. The sort is stable, so equal inning numbers keep team
                            // A ahead of team B.
                            listMatchInning.sortWith(compareBy { it.inning })
                            // When neither team has innings, matchInningsSize keeps its previous
                            // value and no commentary is requested. The progress dialog is not
                            // hidden on this branch.
                            if (listMatchInning.size > 0) {
                                matchInningsSize = listMatchInning.size
                                // Commentary is loaded starting from the earliest inning only.
                                getCommentaryApi(listMatchInning[0])


                            }

                        } else {
                            Utils.hideProgress(dialog)
                        }
                        // This runs for both the full and the hideOnly refresh. A JSONException
                        // thrown before this point skips both calls and is only printed.
                        bindMatchInfo(jsonObject)
                        refreshViews()
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }

                }
            }
        )
    }

    /**
     * Captures the first ball, first batsman row and bowler label of the first over in inning i, 1
     * to 4. Any other value captures nothing. The views come from the child at position 0, so they
     * are null until that list has laid out a child.
     */
    fun showCaseViews(i: Int) {
        Logger.d("getShowCaseViews $i")
        when (i) {
            1 -> {
                // The adapter for an inning exists only once that inning has been bound. Without
                // this check, reading an uninitialised lateinit property would throw.
                if (this::adapter1stInn.isInitialized) {
                    ballView = (adapter1stInn.getViewByPosition(findViewById(R.id.recycle1stInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanRecyclerView = (adapter1stInn.getViewByPosition(findViewById(R.id.recycle1stInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = adapter1stInn.getViewByPosition(findViewById(R.id.recycle1stInn), 0, R.id.tvBowler)
                }

            }
            2 -> {
                if (this::adapter2ndInn.isInitialized) {
                    // The casts here are nullable, so a missing view leaves ballView and
                    // batsmanRecyclerView null. The other innings cast non-null.
                    ballView = (adapter2ndInn.getViewByPosition(findViewById(R.id.recycle2ndInn), 0, R.id.recycleBalls) as RecyclerView?)?.getChildAt(0)
                    batsmanRecyclerView = (adapter2ndInn.getViewByPosition(findViewById(R.id.recycle2ndInn), 0, R.id.recycleBatsman) as RecyclerView?)?.getChildAt(0)
                    bowlerView = adapter2ndInn.getViewByPosition(findViewById(R.id.recycle2ndInn), 0, R.id.tvBowler)
                }

            }
            3 -> {
                if (this::adapter3rdInn.isInitialized) {
                    ballView = (adapter3rdInn.getViewByPosition(findViewById(R.id.recycle3rdInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanRecyclerView = (adapter3rdInn.getViewByPosition(findViewById(R.id.recycle3rdInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = adapter3rdInn.getViewByPosition(findViewById(R.id.recycle3rdInn), 0, R.id.tvBowler)
                }

            }
            4 -> {
                if (this::adapter4thInn.isInitialized) {
                    ballView = (adapter4thInn.getViewByPosition(findViewById(R.id.recycle4thInn), 0, R.id.recycleBalls) as RecyclerView).getChildAt(0)
                    batsmanRecyclerView = (adapter4thInn.getViewByPosition(findViewById(R.id.recycle4thInn), 0, R.id.recycleBatsman) as RecyclerView).getChildAt(0)
                    bowlerView = adapter4thInn.getViewByPosition(findViewById(R.id.recycle4thInn), 0, R.id.tvBowler)
                }

            }
        }

        // resetShowCase runs one second later, whether or not any view was captured above. A
        // Handler with no argument is bound to the calling thread's looper.
        val handler = Handler()
        handler.postDelayed({ resetShowCase(this@ScoreboardEditActivityKt) }, 1000)
    }

    // The last ball's label once data has changed, otherwise the current date and time.
    fun getStatusText(): String {
        // Before any edit the status is always the current date and time. After an edit it is the
        // last ball's label, falling back to the time when there is no last ball.
        var str: String = ""
        if (dataChanged) {
            str = if (lastBall != null) getString(R.string.ball, lastBall!!.ball) else Utils.getMyCurrentDateTime()
        } else
            str = Utils.getMyCurrentDateTime()
        return str
    }

    /**
     * Inning 0 stands for the match info section, and 1 to 4 for the innings rows. Other values
     * change nothing. Only the given section's colours are set; no other section is reset here.
     */
    fun highlightInning(inning: Int) {

        if (inning != 0) {
            when (inning) {
                1 -> {
                    findViewById<TextView>(R.id.tv1stInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    // Overs stay in the gray text colour while the other labels turn black.
                    findViewById<TextView>(R.id.tv1stInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv1stInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv1stInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay1stInn).setBackgroundResource(R.color.white)
                }
                2 -> {
                    findViewById<TextView>(R.id.tv2ndInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv2ndInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv2ndInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv2ndInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay2ndInn).setBackgroundResource(R.color.white)
                }
                3 -> {
                    findViewById<TextView>(R.id.tv3rdInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv3rdInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv3rdInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv3rdInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay3rdInn).setBackgroundResource(R.color.white)
                }
                4 -> {
                    findViewById<TextView>(R.id.tv4thInnTeamName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv4thInnOvers).setTextColor(ContextCompat.getColor(this, R.color.gray_text))
                    findViewById<TextView>(R.id.tv4thInnScore).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<TextView>(R.id.tv4thInnName).setTextColor(ContextCompat.getColor(this, R.color.black_text))
                    findViewById<RelativeLayout>(R.id.lay4thInn).setBackgroundResource(R.color.white)
                }
            }

        } else {
            findViewById<TextView>(R.id.tvMatchInfoTitle).setTextColor(ContextCompat.getColor(this, R.color.black_text))
            findViewById<RelativeLayout>(R.id.layMatchInfo).setBackgroundResource(R.color.white)
        }

    }

    /**
     * Opens the ball type picker with the current ballType preselected. ballType must already be
     * assigned, or reading the lateinit property throws.
     */
    fun showBallTypeSelection() {
        val fm = supportFragmentManager
        val editNameDialog =
            BallTypeSelectionFragment.newInstance(ballType)
        editNameDialog.setStyle(
            DialogFragment.STYLE_NO_TITLE,
            0
        )
        // The dialog is added under the tag "fragment_alert", which other lookups through the
        // fragment manager would have to match.
        editNameDialog.show(fm, "fragment_alert")
    }

}
