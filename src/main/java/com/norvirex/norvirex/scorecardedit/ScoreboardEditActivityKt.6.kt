package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.view.View
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Ground
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.orhanobut.logger.Logger
import org.json.JSONArray

// Drives the scorecard editing screen: handles results returned from child screens,
// filter and back actions, and clicks on balls of the scorecard.
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner, InsightsFilter {
    var matchId: Int = 0
    var groundId: Int = 0
    var tournamentId: Int = 0
    var teamAId: Int = 0
    var matchFormat: Int = 0
    var captainRequestCode: Int = 0
    var editPlayersRequestCode: Int = 0
    var editPlayersAltRequestCode: Int = 0
    var matchResult = ""
    var team1Id = 0
    var team2Id = 0
    var team1 = ""
    var team2 = ""
    var groundName = ""
    var teamACaptainId: Int = 0
    var teamBCaptainId: Int = 0
    var teamAWicketKeeperId: Int = 0
    var teamBWicketKeeperId: Int = 0

    var overData1stInn: ArrayList<OverCommentaryData> = ArrayList()
    var overData2ndInn: ArrayList<OverCommentaryData> = ArrayList()
    var overData3rdInn: ArrayList<OverCommentaryData> = ArrayList()
    var overData4thInn: ArrayList<OverCommentaryData> = ArrayList()
    var requestCodeFirstInn: Int = 0
    var requestCodeSecondInn: Int = 0
    var changePlayerRequest3rd: Int = 0
    var changePlayerRequest4th: Int = 0
    var firstInningBatsmanRequestCode: Int = 0
    var oversPerInning: Int = 0
    var ballsPerOver: Int = 0
    var fourthInningBatsmanRequestCode: Int = 0
    var ballsLimit: Int = 0
    var maxWickets: Int = 0
    var requestEditBall4: Int = 0
    var maxPlayersPerTeam: Int = 0
    var maxOversPerInnings: Int = 0
    var newPlayer: Player? = null
    var currentInning: Int = 0
    var editBallPosition: Int = 0
    var editBallParentPosition: Int = 0
    var dataChanged: Boolean = false
    var changeData = JSONArray()
    var editMode: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Request codes are compared in order and the first match wins, so two fields holding
            // the same value (all start at 0) send every such result to the earliest branch.
            if (requestCode == requestCodeFirstInn || requestCode == requestCodeSecondInn || requestCode == changePlayerRequest3rd || requestCode == changePlayerRequest4th) {
                showChangeBowlerDialog(requestCode, data)
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
            } else if (requestCode == firstInningBatsmanRequestCode || requestCode == oversPerInning || requestCode == ballsPerOver || requestCode == fourthInningBatsmanRequestCode) {
                showChangeBatsmanDialog(requestCode, data)
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
            } else if (requestCode == ballsLimit) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
                var ball: OverBall? = null
                // Only the first innings list is touched in this branch; the trailing number
                // passed to updateMatchPlayerBat below selects innings 1, 2, 3 or 4 in the same
                // way for each branch.
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData1stInn[editedParentPosition!!].balls!![editedBallPosition!!]

                // The change is described before the list slot is replaced, because afterwards the
                // old values are gone.
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData1stInn[editedParentPosition].balls!![editedBallPosition] = it
                }


                adapter1stInn.notifyDataSetChanged()
                // The database is updated even when no ball came back, so a null is passed through
                // in that case.
                NorviRex.getApp().database.updateBallAfterChanges(ball)
                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 1)
                }
            } else if (requestCode == maxWickets) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
                var ball: OverBall? = null
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData2ndInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0]
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData2ndInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0] = it
                }

                adapter2ndInn.notifyDataSetChanged()
                NorviRex.getApp().database.updateBallAfterChanges(ball)
                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 2)
                }
            } else if (requestCode == requestEditBall4) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE

                var ball: OverBall? = null

                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData3rdInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0]
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData3rdInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0] = it
                }

                adapter3rdInn.notifyDataSetChanged()
                NorviRex.getApp().database.updateBallAfterChanges(ball)

                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 3)
                }
            } else if (requestCode == maxPlayersPerTeam) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE

                var ball: OverBall? = null
                val editedBallPosition = data!!.extras?.getInt("position")
                val editedParentPosition = data.extras?.getInt("extra_parent_position")
                data.extras?.let {
                    ball = it.getParcelable("extra_ball_statistics")
                }

                //ball before the edit
                val oldBall = overData4thInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0]
                ball?.let { describeBallChanges(oldBall, it) }

                ball?.let {
                    overData4thInn[editedParentPosition ?: 0].balls!![editedBallPosition ?: 0] = it
                }

                adapter4thInn.notifyDataSetChanged()
                NorviRex.getApp().database.updateBallAfterChanges(ball)
                // if wicket then update player batting stats
                if ((ball?.dismissTypeId ?: 0) > 0) {
                    NorviRex.getApp().database.updateMatchPlayerBat(ball, matchId, 4)
                }
            } else if (requestCode == maxOversPerInnings) {
                findViewById<Button>(R.id.btnPublish).visibility = View.VISIBLE
                syncEditedScorecard()
            } else if (requestCode == captainRequestCode) {
                val team1Captain = NorviRex.getApp().database.getCaptainPlayer(matchId, team1Id)?.pkPlayerId
                val team2Captain = NorviRex.getApp().database.getCaptainPlayer(matchId, team2Id)?.pkPlayerId
                val currentKeeper1 = NorviRex.getApp().database.getCurrentKeeper(team1Id, matchId)?.pkPlayerId
                val currentKeeper2 = NorviRex.getApp().database.getCurrentKeeper(team2Id, matchId)?.pkPlayerId

                //team 1 captain change log
                if (team1Captain == null || (teamACaptainId != team1Captain)) {
                    addChangeEntry(getStatusText(), getString(R.string.captain_change_detail, NorviRex.getApp().database.getPlayerName(team1Captain ?: 0) + "(" + team1 + ")", NorviRex.getApp().database.getPlayerName(teamACaptainId) + "(" + team1 + ")"))
                }

                //team 2 captain change log
                if (team2Captain == null || (teamBCaptainId != team2Captain)) {
                    addChangeEntry(getStatusText(), getString(R.string.captain_change_detail, NorviRex.getApp().database.getPlayerName(team2Captain ?: 0) + "(" + team2 + ")", NorviRex.getApp().database.getPlayerName(teamBCaptainId) + "(" + team2 + ")"))
                }

                //team 1 wicket keeper change log
                if (currentKeeper1 == null || (teamAWicketKeeperId != currentKeeper1)) {
                    // The "changed to" wording needs both a previous keeper and a new one; with no
                    // previous keeper only the new keeper is logged, and with no new keeper
                    // nothing is logged.
                    if (teamAWicketKeeperId > 0 && currentKeeper1 != null && currentKeeper1 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_to_detail, NorviRex.getApp().database.getPlayerName(currentKeeper1) + "(" + team1 + ")", NorviRex.getApp().database.getPlayerName(teamAWicketKeeperId) + "(" + team1 + ")"))
                    } else if (currentKeeper1 != null && currentKeeper1 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_detail, NorviRex.getApp().database.getPlayerName(currentKeeper1) + "(" + team1 + ")"))
                    }
                }

                //team 2 wicket keeper change log
                if (currentKeeper2 == null || (teamBWicketKeeperId != currentKeeper2)) {
                    if (teamBWicketKeeperId > 0 && currentKeeper2 != null && currentKeeper2 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_to_detail, NorviRex.getApp().database.getPlayerName(currentKeeper2) + "(" + team2 + ")", NorviRex.getApp().database.getPlayerName(teamBWicketKeeperId) + "(" + team2 + ")"))
                    } else if (currentKeeper2 != null && currentKeeper2 > 0) {
                        addChangeEntry(getStatusText(), getString(R.string.wicket_keeper_change_detail, NorviRex.getApp().database.getPlayerName(currentKeeper2) + "(" + team2 + ")"))
                    }
                }

                // Stored ids are refreshed only after all four logs are written, since the logs
                // compare against the old values; null or non-positive ids keep the previous
                // value.
                team1Captain?.let {
                    if (it > 0) {
                        teamACaptainId = it
                    }
                }

                team2Captain?.let {
                    if (it > 0) {
                        teamBCaptainId = it
                    }
                }

                currentKeeper1?.let {
                    if (it > 0) {
                        teamAWicketKeeperId = it
                    }
                }

                currentKeeper2?.let {
                    if (it > 0) {
                        teamBWicketKeeperId = it
                    }
                }
                updateMatchInfo()
            } else if (requestCode == editPlayersRequestCode) {
                // Both player edit results reload the scorecard in the same way.
                fetchScorecard(true)
            } else if (requestCode == editPlayersAltRequestCode) {
                fetchScorecard(true)
            } else if (requestCode == matchFormat) {
                if (data!!.extras != null) {
                    // Throws if the extras hold no ground under "extra_ground_id".
                    val ground = data.extras!!.getParcelable<Ground>("extra_ground_id")!!
                    val pkGroundId = ground.pkGroundId
                    // The change is logged before groundId is replaced so the old ground name
                    // still fills the message.
                    if (groundId != pkGroundId) {
                        addChangeEntry(getStatusText(), getString(R.string.ground_change_detail, ground.groundName, groundName))
                    }
                    // Only a ground with id 0 overwrites the stored name; for other ids groundName
                    // keeps its previous text.
                    if (pkGroundId == 0) {
                        groundName = ground.groundName
                    }
                    groundId = pkGroundId
                    Logger.d("ground name ${ground.groundName}  ground ID ${ground.pkGroundId}")
                }

                updateMatchInfo()
            }
        }
    }

    override fun onApplyFilter(filterId: Int?, type: String?) {
        // Filter 0 edits the selected ball and 1 asks before deleting it; other ids do nothing.
        if (filterId == 0) {
            openBallEditor(editBall, editBallPosition, editBallParentPosition, currentInning)
        } else if (filterId == 1) {
            // ask for confirmation before deleting the ball
            Utils.showAlertNew(this, getString(R.string.title_delete_ball), getString(R.string.msg_delete_ball), "", true, 1, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener { v ->
                onDeleteBallConfirmed(this, v)
            }, false)
        }
    }

    override fun onBackPressed() {
        // Results go back to the caller only when something changed and at least one change entry
        // was logged; otherwise the screen closes with no result set.
        if (dataChanged) {
            if (changeData.length() > 0) {
                val resultIntent = Intent()
                // The change log travels as one JSON array string under "filter_data_list".
                resultIntent.putExtra("filter_data_list", changeData.toString())
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onBallClick(ball: OverBall, position: Int, parentPosition: Int, inning: Int) {
        Logger.d(ball.ball + "  pos " + position + "  parnt pos " + parentPosition)



        if (editMode) {
            // In edit mode, a bowler-charged extra with no dismissal opens the choice dialog first
            // (edit or delete through onApplyFilter); all other balls go straight to the editor.
            if (isBowlerChargedExtra(ball.extraTypeId) && ball.dismissPlayerId == 0) {
                showBallEditDialog(ball, position, parentPosition, inning)
            } else {
                openBallEditor(ball, position, parentPosition, inning)
            }
        } else {
            // without edit mode only dismissal balls of the allowed team can be edited
            if (isOpposingCaptain(ball.teamId) && (ball.dismissTypeId ?: -1) > 0) {
                openBallEditor(ball, position, parentPosition, inning)
            } else {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_edit_rights))
            }
        }

    }
}
