package com.norvirex.norvirex.scorecardedit

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity
import com.norvirex.norvirex.matches.MatchTeamActivity
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.search.CityGroundSearchActivityKt
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_scoreboard_edit.*

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {
    internal var matchId: Int = 0
    private var matchInning: Int = 0
    private var team1: String = ""
    private var team2: String = ""
    private var team1Id: Int = 0
    private var team2Id: Int = 0
    // The four batsman codes run 116 to 119 in innings order, so each innings has its own result
    // code.
    private val firstInningBatsmanRequestCode = 116
    private val secondInningBatsmanRequestCode = 117
    private val thirdInningBatsmanRequestCode = 118
    private val fourthInningBatsmanRequestCode = 119
    // This code starts the ground and city search, so the result handler sees a ground pick under
    // this value.
    private val matchFormat = 1011
    private val captainRequestCode = 1012
    private val editPlayersRequestCode = 1013
    private val editPlayersAltRequestCode = 1014
    private val lastEditScorcardRequestCode = 120
    private var overData1stInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData2ndInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData3rdInn: ArrayList<OverCommentaryData> = ArrayList()
    private var overData4thInn: ArrayList<OverCommentaryData> = ArrayList()
    private var listMatchInning: ArrayList<MatchInning> = ArrayList()
    private var inningCount: Int = 0
    private var currentInning: Int = 0
    private var ballCount: Int = 0
    private var matchResult: String = ""
    var lastBall: BallStatistics? = null
    private var editMode: Boolean = false
    // -1 means the number of balls per over is not known yet.
    private var ballsPerOver = -1
    private var ballIndex: Int = 0
    private var isLive: Boolean = false
    private var isSuperOver: Int = 0
    private var userId: Int = 0
    internal var groundId: Int = 0
    internal var tournamentId: Int = 0
    protected var cityId: Int = 0
    private var tournamentRoundId: Int = 0

    override fun onBatsmanClick(player: PlayerDetail, position: Int, parentPosition: Int, inning: Int) {
        val pos = position
        val ppos = parentPosition
        Logger.d("${player.playerName}  pos $pos  parnt pos $ppos")
        var reqCode = 0
        val batsmanIntent = Intent(this, ChangesPlayerActivityKt::class.java)

        // An inning outside 1 to 4 leaves the request code at 0 and adds no player extras, yet the
        // shared extras below are still added.
        when (inning) {
            1 -> {
                reqCode = firstInningBatsmanRequestCode
                // The innings number picks which over list is read, and the request code returned
                // with the result tells the handler which list to update; the parent position
                // indexes the over and the position indexes the batsman inside that over, and a
                // missing batsmen list throws here.
                batsmanIntent.putExtra("extra_player", overData1stInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData1stInn[ppos].batsmen!![pos].teamId)
            }
            2 -> {
                reqCode = secondInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData2ndInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData2ndInn[ppos].batsmen!![pos].teamId)
            }
            3 -> {
                reqCode = thirdInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData3rdInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData3rdInn[ppos].batsmen!![pos].teamId)
            }
            4 -> {
                reqCode = fourthInningBatsmanRequestCode
                batsmanIntent.putExtra("extra_player", overData4thInn[ppos].batsmen!![pos])
                batsmanIntent.putExtra("teamId", overData4thInn[ppos].batsmen!![pos].teamId)
            }
        }

        batsmanIntent.putExtra("match_id", matchId)
        batsmanIntent.putExtra("extra_is_bowler_change", false)
        batsmanIntent.putExtra("position", pos)
        batsmanIntent.putExtra("extra_parent_position", ppos)
        // Edit mode allows changing any batsman; otherwise only players of the team batting in the
        // current innings can be changed, and everyone else gets the edit rights error instead of
        // the picker.
        if (editMode || isCurrentInningsTeam(player.teamId)) {
            startActivityForResult(batsmanIntent, reqCode)

        } else {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
        }
    }

    override fun onClick(v: View?) {
        // The id drives every branch, so a call with a null view throws before any branch runs.
        when (v!!.id) {
            R.id.layMatchInfo, R.id.ivArrowMatchInfo -> {
                // Each header and its arrow share one branch, so tapping either toggles the same
                // section; the number passed along is the section index, with 0 for match info and
                // 1 to 4 for the innings.
                if (layMatchInfoDetail.visibility == View.VISIBLE) { //Collapse
                    collapse(layMatchInfoDetail, 0, ivArrowMatchInfo)
                } else { //Expand
                    expand(layMatchInfoDetail, 0, ivArrowMatchInfo)
                }
            }
            R.id.lay1stInn, R.id.ivArrow1st -> {
                if (recycle1stInn.visibility == View.VISIBLE) {
                    collapse(recycle1stInn, 1, ivArrow1st)
                } else {
                    expand(recycle1stInn, 1, ivArrow1st)
                }
            }
            R.id.lay2ndInn, R.id.ivArrow2nd -> {
                if (recycle2ndInn.visibility == View.VISIBLE) {
                    collapse(recycle2ndInn, 2, ivArrow2nd)
                } else {
                    expand(recycle2ndInn, 2, ivArrow2nd)
                }
            }
            R.id.lay3rdInn, R.id.ivArrow3rd -> {
                if (recycle3rdInn.visibility == View.VISIBLE) {
                    collapse(recycle3rdInn, 3, ivArrow3rd)
                } else {
                    expand(recycle3rdInn, 3, ivArrow3rd)
                }
            }
            R.id.lay4thInn, R.id.ivArrow4th -> {
                if (recycle4thInn.visibility == View.VISIBLE) {
                    collapse(recycle4thInn, 4, ivArrow4th)
                } else {
                    expand(recycle4thInn, 4, ivArrow4th)
                }
            }
            // Publishing hands off to GenerateNewData, with true as its only argument.
            R.id.btnPublish -> GenerateNewData(true).execute()
            R.id.tvCaptains, R.id.tvWicketKeepers -> {
                // Captains and wicket keepers both open the team screen with the playing squad
                // open to change, since either pick can change both roles.
                if (editMode) {
                    val i = Intent(this, MatchTeamActivity::class.java)

                    i.putExtra("matchId", matchId)
                    i.putExtra("team1", team1)
                    i.putExtra("team2", team2)
                    i.putExtra("team_A", team1Id)
                    i.putExtra("team_B", team2Id)
                    i.putExtra("change_playing_squad", true)
                    i.putExtra("is_edit_score", true)
                    startActivityForResult(i, captainRequestCode)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
            R.id.tvBallType -> {
                if (editMode) {
                    showBallTypeSelection()
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
            // The officials list below opens the same screen with the same extras and request
            // code, so both routes share one result path.
            R.id.tvAddOfficials -> {
                if (editMode) {
                    val submitIntent = Intent(this, MatchOfficialSelectionActivity::class.java)
                    submitIntent.putExtra("match_id", matchId)
                    submitIntent.putExtra("extra_ground_id", groundId)
                    submitIntent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(submitIntent, editPlayersAltRequestCode)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }

            R.id.tvGroundCity -> {
                if (editMode) {
                    val detailIntent = Intent(this, CityGroundSearchActivityKt::class.java)
                    detailIntent.putExtra("extra_is_city_search", false)
                    detailIntent.putExtra("city_id", cityId)
                    detailIntent.putExtra("tournament_id", tournamentId)
                    startActivityForResult(detailIntent, matchFormat)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
            // Unlike the other edit actions, this one does nothing without edit mode and shows no
            // error.
            R.id.tvRoundGroup -> {
                if (editMode) {
                    // This replaces the activity's own intent, so later reads of intent see these
                    // extras rather than the ones this screen was started with.
                    intent = Intent(this, MapRoundsGroupsActivityKt::class.java)
                    intent.putExtra("tournament_id", tournamentId)
                    intent.putExtra("matchId", matchId)
                    intent.putExtra("tournament_round_id", tournamentRoundId)
                    startActivityForResult(intent, editPlayersRequestCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scoreboard_edit)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.edit_scorecard)
        // Every extra falls back to 0, an empty string or false when the extras bundle is missing.
        matchId = intent.extras?.getInt("match_id") ?: 0
        matchInning = intent.extras?.getInt("match_inning") ?: 0
        team1 = intent.extras?.getString("team_A") ?: ""
        team2 = intent.extras?.getString("team_B") ?: ""
        team1Id = intent.extras?.getInt("teamId_A") ?: 0
        team2Id = intent.extras?.getInt("teamId_B") ?: 0
        matchResult = intent.extras?.getString("extra_match_result") ?: ""
        isLive = intent.extras?.getBoolean("extra_is_live") ?: false
        isSuperOver = intent.extras?.getInt("extra_is_super_over") ?: 0

        recycle1stInn!!.layoutManager = LinearLayoutManager(this)
        recycle2ndInn!!.layoutManager = LinearLayoutManager(this)
        recycle3rdInn!!.layoutManager = LinearLayoutManager(this)
        recycle4thInn!!.layoutManager = LinearLayoutManager(this)
        // Nested scrolling is off so the lists scroll with the page rather than on their own.
        recycle1stInn.isNestedScrollingEnabled = false
        recycle2ndInn.isNestedScrollingEnabled = false
        recycle3rdInn.isNestedScrollingEnabled = false
        recycle4thInn.isNestedScrollingEnabled = false

        lay1stInn.setOnClickListener(this)
        ivArrow1st.setOnClickListener(this)
        lay2ndInn.setOnClickListener(this)
        ivArrow2nd.setOnClickListener(this)
        lay3rdInn.setOnClickListener(this)
        ivArrow3rd.setOnClickListener(this)
        lay4thInn.setOnClickListener(this)
        ivArrow4th.setOnClickListener(this)
        layMatchInfo.setOnClickListener(this)
        ivArrowMatchInfo.setOnClickListener(this)
        btnPublish.setOnClickListener(this)
        tvAddOfficials.setOnClickListener(this)
        tvGroundCity.setOnClickListener(this)
        tvBallType.setOnClickListener(this)
        tvRoundGroup.setOnClickListener(this)
        tvCaptains.setOnClickListener(this)
        tvWicketKeepers.setOnClickListener(this)
        tvWinBy.text = matchResult

        userId = NorviRex.getApp().currentUser.userId
        // A finished match takes its innings from the extras, while a live match reads the current
        // inning and the last stored ball and relabels the publish button.
        if (!isLive) {
            listMatchInning = intent.extras?.getParcelableArrayList<MatchInning>("extra_match_innings") ?: ArrayList()
            // Keep the innings in playing order
            listMatchInning.sortWith(compareBy { it.inning })
            // With no innings passed in, the scorecard is never fetched and the innings count
            // stays 0.
            if (listMatchInning.size > 0) {
                inningCount = listMatchInning.size
                fetchScorecard(false)
            }
        } else {
            currentInning = intent.extras?.getInt("current_inning") ?: 0
            btnPublish.text = getString(R.string.update_score)
            // The last ball comes from the local database for this match, not from the extras.
            lastBall = NorviRex.getApp().database.getLastBall(matchId)
            fetchScorecard(false)
        }

        // Any tap on an official row opens the selection screen; the row position is not passed
        // along.
        recyclerviewMatchOfficials.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val officialsIntent = Intent(this@ScoreboardEditActivityKt, MatchOfficialSelectionActivity::class.java)
                officialsIntent.putExtra("match_id", matchId)
                officialsIntent.putExtra("extra_ground_id", groundId)
                officialsIntent.putExtra("tournament_id", tournamentId)
                startActivityForResult(officialsIntent, editPlayersAltRequestCode)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bedge_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

}
