/*
 * Shows a match that has not started and starts the actions on it. onCreate reads the extras into
 * the fields, sets the team names and wires the buttons, then loadMatchInfo fetches the mini
 * scorecard. That response fills in any names or team ids the extras left empty and writes the
 * tournament, start time and venue. openSquads and switchVideo pass these fields on to other
 * screens. The delay and bonus point requests each show a progress dialog while their call runs.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.MatchPauseRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MatchDelayDialogFragment
import com.norvirex.norvirex.matches.MatchTeamActivity
import com.norvirex.norvirex.model.StreamDetails
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen of a match that has not started: the two teams, when and where it is played (from the
 * match's mini scorecard), and the actions on it: squads, bonus points, match delay and its
 * video streams. Extras: "matchId", "team1" / "team2" (names), "team_A" / "team_B" (ids),
 * "tournament_id", "from_notification".
 */
class UpcomingMatchInfoActivityKt : BaseActivity() {

    /**
     * Ids stay 0 and names empty until the extras are read; loadMatchInfo replaces only a team id
     * still 0 or a name still empty.
     */
    var matchId = 0
    var tournamentId = 0
    var teamAId = 0
    var teamBId = 0
    /**
     * Nullable because getStringExtra gives null when the extra is absent.
     */
    var team1: String? = ""
    var team2: String? = ""
    /**
     * Filled once in onCreate from "extra_video_ids"; it decides whether the streams button shows
     * and is the list switchVideo indexes into.
     */
    var streamDetails: ArrayList<StreamDetails> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_info)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // "matchId" wins; when it is absent the "match_id" extra is used, and 0 when neither is
        // present.
        matchId = intent.getIntExtra("matchId", intent.getIntExtra("match_id", 0))
        tournamentId = intent.getIntExtra("tournament_id", 0)
        teamAId = intent.getIntExtra("team_A", 0)
        teamBId = intent.getIntExtra("team_B", 0)
        team1 = intent.getStringExtra("team1")
        team2 = intent.getStringExtra("team2")
        // Must run before the streams button below checks the list, or that button would stay
        // hidden.
        intent.getParcelableArrayListExtra<StreamDetails>("extra_video_ids")?.let { streamDetails.addAll(it) }
        title = getString(R.string.m2_upcoming_match)
        findViewById<TextView>(R.id.tvTeamA).text = team1
        findViewById<TextView>(R.id.tvTeamB).text = team2

        findViewById<View>(R.id.btnSquads).setOnClickListener { openSquads() }
        findViewById<View>(R.id.btnBonusPoints).apply {
            // The button shows only for a match with a tournament, so it is hidden while
            // tournamentId is 0.
            visibility = if (tournamentId > 0) View.VISIBLE else View.GONE
            setOnClickListener { showBonusPointDialog() }
        }
        findViewById<View>(R.id.btnDelay).setOnClickListener {
            val dialogFragment = MatchDelayDialogFragment.newInstance()
            // No title bar, and 0 keeps the default theme.
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            dialogFragment.show(supportFragmentManager, "fragment_alert")
        }
        findViewById<View>(R.id.btnStreams).apply {
            visibility = if (streamDetails.isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener {
                VideoStreamsFragment.newInstance(streamDetails).show(supportFragmentManager, "video_streams")
            }
        }
        // Runs last, since its callback writes into the views set up above.
        loadMatchInfo()
    }

    private fun loadMatchInfo() {
        ApiCallManager.enqueue("upcoming_match_info", NorviRex.apiClient.getMiniScorecard(Utils.udid(this),
            NorviRex.getApp().accessToken, "" + matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A response arriving after the screen started finishing is dropped, so no views
                // of a closing activity are touched.
                if (isFinishing) return
                // Errors are only logged; the screen keeps what the extras gave.
                if (err != null) {
                    Logger.d("err $err")
                    return
                }
                try {
                    // The Gson JsonObject payload is reparsed into org.json through its string
                    // form.
                    val json = JSONObject((response!!.data as JsonObject).toString())
                    json.optJSONObject("team_a")?.let {
                        // Values from the extras win; the server's name or id fills in only a name
                        // still empty or an id still 0.
                        if (Utils.isEmptyString(team1)) team1 = it.optString("name")
                        if (teamAId == 0) teamAId = it.optInt("id")
                    }
                    json.optJSONObject("team_b")?.let {
                        if (Utils.isEmptyString(team2)) team2 = it.optString("name")
                        if (teamBId == 0) teamBId = it.optInt("id")
                    }
                    findViewById<TextView>(R.id.tvTeamA).text = team1
                    findViewById<TextView>(R.id.tvTeamB).text = team2
                    // Empty parts are dropped before joining with newlines, and ground and city
                    // share one line. For example, ground "Oval" with an empty city gives "Oval",
                    // and with both empty the venue line disappears. The start time is rewritten
                    // from the "yyyy-MM-dd'T'HH:mm:ss" form to weekday, day, month and 12-hour
                    // time.
                    val info = listOf(json.optString("tournament_name"), Utils.changeDateformate(json.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "E, dd MMM, hh:mm a"),
                        listOf(json.optString("ground_name"), json.optString("city_name")).filter { !Utils.isEmptyString(it) }.joinToString(", "))
                        .filter { !Utils.isEmptyString(it) }.joinToString("\n")
                    findViewById<TextView>(R.id.tvMatchInfo).text = info
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Passes the ids and names, possibly filled in by loadMatchInfo, on to the squads screen.
     */
    private fun openSquads() {
        val intent = Intent(this, MatchTeamActivity::class.java)
        intent.putExtra("matchId", matchId)
        intent.putExtra("team_A", teamAId)
        intent.putExtra("team_B", teamBId)
        intent.putExtra("team1", team1)
        intent.putExtra("team2", team2)
        startActivity(intent)
        // true slides forward; onBackPressed passes false for the return slide.
        Utils.activityChangeAnimationSlide(this, true)
    }

    fun showBonusPointDialog() {
        // The progress dialog and this activity go to BonusPointOptionsCallback, which handles the
        // response.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get_match_teams_points", NorviRex.apiClient.getMatchTeamsPointsDetail(Utils.udid(this),
            NorviRex.getApp().accessToken, matchId), BonusPointOptionsCallback(dialog, this))
    }

    fun submitBonusPointData(data: JSONObject) {
        // The JSONObject is serialized and reparsed as Gson's JsonObject, the form
        // submitBonusPoint takes.
        val params = Gson().fromJson(data.toString(), JsonObject::class.java)
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("submit_bonus_point_match", NorviRex.apiClient.submitBonusPoint(Utils.udid(this),
            NorviRex.getApp().accessToken, params), SubmitBonusPointCallback(dialog, this))
    }

    /**
     * Result of the match delay dialog: the match is marked as delayed with the chosen reason.
     */
    fun onMatchDelay(delayDuration: String, pauseReason: String) {
        val request = MatchPauseRequest(matchId.toString(), delayDuration, pauseReason)
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("set_match_delay", NorviRex.apiClient.matchPause(Utils.udid(this),
            NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Hidden first, so the dialog goes away on error as well as on success.
                Utils.hideProgress(dialog)
                if (err != null) {
                    showBottomErrorBar(this@UpcomingMatchInfoActivityKt, err.message)
                    return
                }
                // Falls back to an empty message when the response carries no data.
                val message = response?.data?.let { JSONObject(it.toString()).optString("message") } ?: ""
                showBottomSuccessBar(this@UpcomingMatchInfoActivityKt, "", message)
            }
        })
    }

    /**
     * Stream picked in the video streams dialog: it is played in the video player.
     */
    fun switchVideo(position: Int) {
        // An index outside the streams, such as 3 when there are three, is ignored.
        if (position !in streamDetails.indices) return
        val stream = streamDetails[position]
        val i = Intent(this, VideoYouTubePlayerActivity::class.java)
        i.putExtra("extra_video_id", stream.streamingUrl)
        i.putExtra("extra_facebook_video_url", stream.facebookUrl)
        i.putExtra("extra_video_status", stream.status)
        i.putExtra("video_seek_seconds", stream.streamStartTime)
        // The whole stream list goes along with the chosen stream's URL, status and start offset.
        i.putExtra("extra_video_ids", streamDetails)
        i.putExtra("match_id", matchId)
        i.putExtra("tournament_id", tournamentId)
        startActivity(i)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow takes the same route as Back, slide animation included.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        Utils.activityChangeAnimationSlide(this, false)
    }
}
