package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.MatchOfficials
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.orhanobut.logger.Logger
import org.json.JSONObject

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {
    private lateinit var team1: String
    private lateinit var team2: String

    private var team1Id: Int = 0
    private var teamAId: Int = 0
    private var teamBId: Int = 0
    private var dataChanged: Boolean = false
    private var currentInning2 = 0
    private var ballCount = 0
    private var ballIndex = 0
    private var matchResult = ""
    private var editMode: Boolean = false
    private var ballType: String = ""
    private lateinit var groundName: String
    private var tournamentId = 0
    private var tournamentRoundId = 0
    private var teamACaptainId: Int = 0
    private var teamBCaptainId: Int = 0
    private var teamAWicketKeeperId: Int = 0
    private var teamBWicketKeeperId: Int = 0
    private var newPlayer: Player? = null
    private var groundId: Int = 0
    private var cityId: Int = 0
    private var firstTargetView: View? = null
    private var secondTargetView: View? = null
    private var thirdTargetView: View? = null
    private val requestCode: Int

    private lateinit var overData1stInn: ArrayList<OverCommentaryData>
    private lateinit var overData2ndInn: ArrayList<OverCommentaryData>
    internal lateinit var overData3rdInn: ArrayList<OverCommentaryData>
    internal lateinit var overData4thInn: ArrayList<OverCommentaryData>
    private val changePlayerRequest3rd: Int
    private val changePlayerRequest4th: Int
    private var showcaseViewBuilder: ShowcaseViewBuilder? = null
    private var matchOfficialsAdapter: MatchOfficialsListAdapter? = null
    private val matchOfficials: ArrayList<MatchOfficials> = ArrayList()

    fun show3rdInning(inn: MatchInning, teamaId: Int) {
        // The adapter is created only when the innings has overs. With an empty list the section
        // is still shown, but the list keeps whatever adapter it already had.
        if (overData3rdInn.size > 0) {
            adapter3rdInn = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, overData3rdInn, this, 3)
            findViewById<RecyclerView>(R.id.recycle3rdInn).adapter = adapter3rdInn
        }

        findViewById<RelativeLayout>(R.id.lay3rdInn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv3rdInnTeamName).text = if (inn.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv3rdInnScore).text = inn.scoreSummary
        findViewById<TextView>(R.id.tv3rdInnOvers).text = inn.overSummary

        // A new touch listener is added on every call, so calling this twice makes one tap fire
        // the handler twice.
        findViewById<RecyclerView>(R.id.recycle3rdInn)!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        // bind bowler click
                        if (!isScorer()) {
                            if (!isCurrentInningsTeam(overData3rdInn[position].bowlers!![0].teamId)) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }

                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        intent.putExtra("extra_player", overData3rdInn[position].bowlers!![0])
                        intent.putExtra("teamId", overData3rdInn[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        // position goes back with the result so the returned player can be applied
                        // to the same over through updateBowlerForBalls.
                        intent.putExtra("position", position)
                        // A separate request code per innings tells the result handler which over
                        // list the position refers to.
                        startActivityForResult(intent, changePlayerRequest3rd)
                    }
                }
            }
        })
    }

    fun show4thInning(inn: MatchInning) {
        if (overData4thInn.size > 0) {
            adapter4thInn = OverEditScorecardAdapterKt(R.layout.raw_over_edit_scorecard, overData4thInn, this, 4)
            findViewById<RecyclerView>(R.id.recycle4thInn).adapter = adapter4thInn
        }

        findViewById<RelativeLayout>(R.id.lay4thInn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv4thInnTeamName).text = if (inn.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv4thInnScore).text = inn.scoreSummary
        findViewById<TextView>(R.id.tv4thInnOvers).text = inn.overSummary

        // As with the third innings, each call stacks another touch listener on the same list.
        findViewById<RecyclerView>(R.id.recycle4thInn)!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        // bind bowler click
                        if (!isScorer()) {
                            // The edit-rights check uses the first bowler of the over, as in the
                            // third innings.
                            if (!isCurrentInningsTeam(overData4thInn[position].bowlers!![0].teamId)) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }

                        val intent = Intent(this@ScoreboardEditActivityKt, ChangesPlayerActivityKt::class.java)
                        intent.putExtra("extra_player", overData4thInn[position].bowlers!![0])
                        intent.putExtra("teamId", overData4thInn[position].bowlers!![0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        startActivityForResult(intent, changePlayerRequest4th)
                    }
                }
            }
        })
    }

    fun bindMatchInfo(jsonObject: JSONObject) {
        groundName = jsonObject.optString("ground_name")
        findViewById<TextView>(R.id.tvGroundCity).text = Html.fromHtml(Utils.getUnderLineHtml(groundName) + ", " + Utils.getUnderLineHtml(jsonObject.optString("city_name")))

        ballType = jsonObject.optString("ball_type")
        findViewById<TextView>(R.id.tvBallType).text = Html.fromHtml(Utils.getUnderLineHtml(ballType))

        tournamentRoundId = jsonObject.optInt("tournament_round_id")
        groundId = jsonObject.optInt("ground_id")
        tournamentId = jsonObject.optInt("tournament_id")
        cityId = jsonObject.optInt("city_id")

        // the round/group row is shown only for tournament matches, which are always editable
        if (tournamentId > 0) {
            findViewById<LinearLayout>(R.id.layRoundGroup).visibility = View.VISIBLE
            editMode = true

            if (!Utils.isEmptyString(jsonObject.optString("tournament_round_name"))) {
                findViewById<TextView>(R.id.tvRoundGroup).text = Html.fromHtml(Utils.getUnderLineHtml(jsonObject.optString("tournament_round_name")))
            } else {
                findViewById<TextView>(R.id.tvRoundGroup).text = Html.fromHtml(getString(R.string.btn_title_add))
            }
        } else {
            findViewById<LinearLayout>(R.id.layRoundGroup).visibility = View.GONE
        }

        var jTeamA = jsonObject.optJSONObject("team_a")
        var jTeamB = jsonObject.optJSONObject("team_b")

        // optJSONObject returns null when the key is missing or not an object, so a response
        // without team_a or team_b throws here.
        teamAId = jTeamA.optInt("id")
        teamBId = jTeamB.optInt("id")

        // swap the teams when team_a is not the first team of the match
        if (team1Id != this.teamAId) {
            jTeamA = jsonObject.optJSONObject("team_b")
            jTeamB = jsonObject.optJSONObject("team_a")

            teamAId = jTeamA.optInt("id")
            teamBId = jTeamB.optInt("id")
        }

        val jTeamACaptainInfo = jTeamA.optJSONObject("captain_info")
        val jTeamBCaptainInfo = jTeamB.optJSONObject("captain_info")

        val jWKTeamA = jTeamA.optJSONObject("wicket_keeper_info")
        val jWKTeamB = jTeamB.optJSONObject("wicket_keeper_info")

        // A missing captain_info or wicket_keeper_info object yields 0, not a crash.
        teamACaptainId = jTeamACaptainInfo?.optInt("player_id") ?:0
        teamBCaptainId = jTeamBCaptainInfo?.optInt("player_id") ?: 0

        teamAWicketKeeperId = jWKTeamA?.optInt("player_id") ?: 0
        teamBWicketKeeperId = jWKTeamB?.optInt("player_id") ?: 0

        findViewById<TextView>(R.id.tvCaptains).text = Html.fromHtml(Utils.getUnderLineHtml(jTeamACaptainInfo?.optString("player_name", "")) + ", " + Utils.getUnderLineHtml(jTeamBCaptainInfo?.optString("player_name", "")))

        var wicketKeepers = ""
        // Keeper names are joined with ", " only when both are present, so one missing keeper
        // leaves no stray comma. When both are missing, the underlined set_keeper prompt is shown
        // instead.
        if (!Utils.isEmptyString(jWKTeamA?.optString("player_name", ""))) {
            wicketKeepers = jWKTeamA?.optString("player_name", "") ?: ""
        }

        if (!Utils.isEmptyString(jWKTeamB?.optString("player_name", ""))) {
            wicketKeepers = if (wicketKeepers.isNotBlank()) {
                wicketKeepers + ", " + jWKTeamB?.optString("player_name", "")
            } else {
                jWKTeamB?.optString("player_name", "") ?: ""
            }
        }

        findViewById<TextView>(R.id.tvWicketKeepers).text = Html.fromHtml(if (Utils.isEmptyString(wicketKeepers)) "<u>" + getString(R.string.set_keeper) + "</u>" else Utils.getUnderLineHtml(wicketKeepers))

        if (!editMode) {
            // Reached only for non-tournament matches, since tournament matches set editMode to
            // true above. Editing stays off only when ballIndex equals either captain id, and both
            // ids fall back to 0 when captain_info is absent.
            editMode = ballIndex != teamACaptainId && ballIndex != teamBCaptainId
        }
    }

    fun displayBallHelp() {
        // The help tip is shown at most once. The flag is saved right after scheduling, so if the
        // activity closes within the 600 ms delay, the tip is never seen and never offered again.
        val prefs = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
        val isShown = prefs.getBoolean("keyEditScoreHelp", false)

        if (isShown) {
            return
        }

        try {
            // The delay gives the layout time to draw before the tip is anchored to its views.
            Handler().postDelayed({
                showBallHelpTip(this)
            }, 600)

            val prefs: PreferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
            prefs.putBoolean("keyEditScoreHelp", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupMatchOfficials() {
        matchOfficialsAdapter = MatchOfficialsListAdapter(R.layout.raw_match_official_list, matchOfficials, this)
        findViewById<RecyclerView>(R.id.recyclerviewMatchOfficials).adapter = matchOfficialsAdapter
    }

    /**
     * Reassigns every ball of the over at position to newPlayer as bowler. Each ball is flagged
     * isEdit and written to the local database one at a time. innings must be 1 to 4; any other
     * value does nothing.
     */
    fun updateBowlerForBalls(innings: Int, position: Int) {
        when (innings) {
            1 -> {
                for (i in overData1stInn[position].balls!!.indices) {
                    // This branch uses !!, so a null newPlayer throws in the first innings. The
                    // other innings store 0 as the bowler id in that case.
                    overData1stInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId!!
                    overData1stInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData1stInn[position].balls!![i])
                }
            }
            2 -> {
                for (i in overData2ndInn[position].balls!!.indices) {
                    overData2ndInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId ?: 0
                    overData2ndInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData2ndInn[position].balls!![i])
                }
            }
            3 -> {
                for (i in overData3rdInn[position].balls!!.indices) {
                    overData3rdInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId ?: 0
                    overData3rdInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData3rdInn[position].balls!![i])
                }
            }
            4 -> {
                for (i in overData4thInn[position].balls!!.indices) {
                    overData4thInn[position].balls!![i].bowlerPlayerID = newPlayer?.pkPlayerId ?: 0
                    overData4thInn[position].balls!![i].isEdit = true
                    NorviRex.getApp().database.updateBallAfterChanges(overData4thInn[position].balls!![i])
                }

            }
        }
    }

    fun showEditGuide(anchor: View?) {
        // Without an anchor there is nothing to highlight, so no guide is built.
        if (anchor == null) {
            Logger.d("view null")
            return
        }

        // Any showcase already on screen is hidden first, so only one guide overlay exists at a
        // time.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }

        // The same listener handles both the tap on the anchor and the language toggle, and
        // onShowcaseTargetClick receives which target was clicked.
        val showcaseListener = ShowcaseListener { position, view -> onShowcaseTargetClick(this, anchor, position, view) }

        showcaseViewBuilder = ShowcaseViewBuilder(this, anchor)
        showcaseViewBuilder!!
                .setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this@ScoreboardEditActivityKt, R.string.title_edit_ball))
                .setDescription(Utils.getLocaleString(this@ScoreboardEditActivityKt, R.string.edit_ball_detail))
                .setLanguage(Utils.getLocaleString(this@ScoreboardEditActivityKt, R.string.guide_language))
                .setShowcaseMargin(Utils.convertDp2Pixels(this@ScoreboardEditActivityKt, 4))
                .setHideOnTargetClick(anchor.id, showcaseListener)
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)

        showcaseViewBuilder!!.show()
    }

}
