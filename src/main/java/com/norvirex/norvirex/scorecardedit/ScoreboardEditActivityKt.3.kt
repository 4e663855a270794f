package com.norvirex.norvirex.scorecardedit

import android.content.ContentValues
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.database.NorviRexContract
import com.norvirex.norvirex.matches.ResumeLiveScoreManager
import com.norvirex.norvirex.model.BallByBallExtendedCommentary
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.BattingDuration
import com.norvirex.norvirex.model.FallOfWicket
import com.norvirex.norvirex.model.Match
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.MatchNote
import com.norvirex.norvirex.model.MatchOverSummary
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Partnership
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerBattingInfo
import com.norvirex.norvirex.model.PlayerBowlingInfo
import com.norvirex.norvirex.model.PlayingSquad
import com.norvirex.norvirex.model.Team
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener, OnMatchOverClickListner,
    InsightsFilter {

    private var teamBId = 0
    private var editBallPosition = 0
    private var editBallParentPosition = 0
    private var inningCount = 0
    private var dataChanged: Boolean = false
    private var team1Id = 0
    internal var matchId = 0
    private val matchFormat: Int
    private lateinit var matchResult: String
    private lateinit var team1: String
    private lateinit var team2: String
    private lateinit var groundName: String
    internal lateinit var overData1stInn: ArrayList<OverCommentaryData>
    internal lateinit var overData2ndInn: ArrayList<OverCommentaryData>
    private val requestCodeFirstInn: Int
    private val requestCodeSecondInn: Int
    private lateinit var changeData: JSONArray



    // Replaces the stored ball-by-ball rows and, unless dataChanged is set, the other match tables
    fun saveMatchData(jsonObjectMatchData: JSONObject) {
        try {
            val jsonBallByBall = jsonObjectMatchData.optJSONArray(NorviRexContract.BallByBallStatistic.TABLE)
            // The ball-by-ball rows for this match are deleted before the payload is checked, so a
            // missing or null array leaves this match with no ball-by-ball rows at all.
            NorviRex.getApp().database.deleteMatchdata(
                NorviRexContract.BallByBallStatistic.TABLE,
                matchId
            )
            if (jsonBallByBall != null) {

                // One slot per JSON entry, and the loop fills every slot, so the batch insert gets
                // no null rows. An empty array gives a zero-length batch.
                val ballByBall = arrayOfNulls<ContentValues>(jsonBallByBall.length())

                for (i in 0 until jsonBallByBall.length()) {
                    val jsonObjectBall = jsonBallByBall.getJSONObject(i)

                    val ballByInfo = BallStatistics(jsonObjectBall.toString())
                    ballByBall[i] = ballByInfo.contentValuesAll

                }
                NorviRex.getApp().database.insert(
                    NorviRexContract.BallByBallStatistic.TABLE,
                    ballByBall
                )
            }

            // When dataChanged is true, only the ball-by-ball table is refreshed and every other
            // table keeps its current rows for this match.
            if (!dataChanged) {

                val jsonMatch = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchMaster.TABLE)
                val jsonPlayerBat = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchPlayerBat.TABLE)
                val jsonBattingDuration = jsonObjectMatchData.optJSONArray(NorviRexContract.BattingDurations.TABLE)
                val jsonPlayerBowl = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchPlayerBowl.TABLE)

                val jsonFallOfWicket = jsonObjectMatchData.optJSONArray(NorviRexContract.FallOfWicket.TABLE)
                val jsonObjectMatchScore = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchScore.TABLE)

                val jsonPartnership = jsonObjectMatchData.optJSONArray(NorviRexContract.Partnership.TABLE)
                val jsonPlayingSquad = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchPlayingSquad.TABLE)
                val jsonUser = jsonObjectMatchData.optJSONArray(NorviRexContract.UserMaster.TABLE)
                val jsonTeam = jsonObjectMatchData.optJSONArray(NorviRexContract.TeamMaster.TABLE)
                val jsonMatchNote = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchNote.TABLE)

                val jsonMatchOverSummary = jsonObjectMatchData.optJSONArray(NorviRexContract.MatchOverSummary.TABLE)
                val jsonExtendedCommentary = jsonObjectMatchData.optJSONArray(NorviRexContract.BallByBallExtendedCommentary.TABLE)

                // Only these tables are cleared for the match before the inserts. The user, team,
                // match master and extended commentary rows are inserted without a prior delete
                // here.
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchScore.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchPlayingSquad.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchPlayerBat.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.BattingDurations.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchPlayerBowl.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.FallOfWicket.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.Partnership.TABLE,
                    matchId
                )
                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchNote.TABLE,
                    matchId
                )

                NorviRex.getApp().database.deleteMatchdata(
                    NorviRexContract.MatchOverSummary.TABLE,
                    matchId
                )

                // Each block below runs only when its array is present in the payload. An absent
                // key leaves the table as the deletes above left it, which is empty for the
                // cleared tables.
                if (jsonUser != null) {

                    val userDetailArray = arrayOfNulls<ContentValues>(jsonUser.length())

                    for (i in 0 until jsonUser.length()) {
                        val jsonObjectPlayer = jsonUser.getJSONObject(i)
                        userDetailArray[i] = Player(jsonObjectPlayer).contentValue
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.UserMaster.TABLE,
                        userDetailArray
                    )
                }

                if (jsonMatch != null) {
                    val matchDetailArray = arrayOfNulls<ContentValues>(jsonMatch.length())

                    for (i in 0 until jsonMatch.length()) {
                        val jsonObjectMatch = jsonMatch.getJSONObject(i)
                        // ResumeLiveScoreManager.match is overwritten for each row, so after the
                        // loop it holds the last match in the array. That row's content values are
                        // the ones stored at this index.
                        ResumeLiveScoreManager.match = Match(jsonObjectMatch)
                        matchDetailArray[i] = ResumeLiveScoreManager.match.getContentValueAll()
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchMaster.TABLE,
                        matchDetailArray
                    )
                }

                if (jsonBattingDuration != null) {

                    val battingDurationArray = arrayOfNulls<ContentValues>(jsonBattingDuration.length())

                    for (i in 0 until jsonBattingDuration.length()) {
                        val jsonObjectBD = jsonBattingDuration.getJSONObject(i)
                        battingDurationArray[i] = BattingDuration(jsonObjectBD).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.BattingDurations.TABLE,
                        battingDurationArray
                    )
                }
                if (jsonFallOfWicket != null) {

                    val fowArray = arrayOfNulls<ContentValues>(jsonFallOfWicket.length())

                    for (i in 0 until jsonFallOfWicket.length()) {
                        val jsonObjectFallOfWicket = jsonFallOfWicket.getJSONObject(i)
                        fowArray[i] = FallOfWicket(jsonObjectFallOfWicket).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.FallOfWicket.TABLE,
                        fowArray
                    )
                }

                if (jsonMatchNote != null) {

                    val matchNoteArray = arrayOfNulls<ContentValues>(jsonMatchNote.length())

                    for (i in 0 until jsonMatchNote.length()) {
                        val jsonObjectMN = jsonMatchNote.getJSONObject(i)
                        matchNoteArray[i] = MatchNote(jsonObjectMN).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchNote.TABLE,
                        matchNoteArray
                    )
                }

                if (jsonMatchOverSummary != null) {

                    val overSummaryArray = arrayOfNulls<ContentValues>(jsonMatchOverSummary.length())

                    for (i in 0 until jsonMatchOverSummary.length()) {
                        val jsonObjectOS = jsonMatchOverSummary.getJSONObject(i)
                        overSummaryArray[i] = MatchOverSummary(jsonObjectOS).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchOverSummary.TABLE,
                        overSummaryArray
                    )
                }

                if (jsonObjectMatchScore != null) {

                    val matchScoreArray = arrayOfNulls<ContentValues>(jsonObjectMatchScore.length())

                    for (i in 0 until jsonObjectMatchScore.length()) {
                        val jsonObjectMatchScoreC = jsonObjectMatchScore.getJSONObject(i)
                        matchScoreArray[i] = MatchScore(jsonObjectMatchScoreC).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchScore.TABLE,
                        matchScoreArray
                    )
                }

                if (jsonPlayerBowl != null) {

                    val playerBowlArray = arrayOfNulls<ContentValues>(jsonPlayerBowl.length())

                    for (i in 0 until jsonPlayerBowl.length()) {
                        val jsonObjectPB = jsonPlayerBowl.getJSONObject(i)
                        playerBowlArray[i] = PlayerBowlingInfo(jsonObjectPB).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchPlayerBowl.TABLE,
                        playerBowlArray
                    )
                }

                if (jsonPartnership != null) {

                    val partnershipArray = arrayOfNulls<ContentValues>(jsonPartnership.length())

                    for (i in 0 until jsonPartnership.length()) {
                        val jsonObjectP = jsonPartnership.getJSONObject(i)
                        partnershipArray[i] = Partnership(jsonObjectP).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.Partnership.TABLE,
                        partnershipArray
                    )
                }

                if (jsonPlayingSquad != null) {

                    val playingSquadArray = arrayOfNulls<ContentValues>(jsonPlayingSquad.length())

                    for (i in 0 until jsonPlayingSquad.length()) {
                        val jsonObjectPS = jsonPlayingSquad.getJSONObject(i)
                        playingSquadArray[i] = PlayingSquad(jsonObjectPS).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchPlayingSquad.TABLE,
                        playingSquadArray
                    )
                }

                if (jsonPlayerBat != null) {

                    val playerBatArray = arrayOfNulls<ContentValues>(jsonPlayerBat.length())

                    for (i in 0 until jsonPlayerBat.length()) {
                        val jsonObjectPB = jsonPlayerBat.getJSONObject(i)
                        playerBatArray[i] = PlayerBattingInfo(jsonObjectPB).contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.MatchPlayerBat.TABLE,
                        playerBatArray
                    )
                }
                if (jsonTeam != null) {
                    val teamArray = arrayOfNulls<ContentValues>(jsonTeam.length())

                    for (i in 0 until jsonTeam.length()) {
                        val jsonObjectTeam = jsonTeam.getJSONObject(i)
                        // The second constructor argument is passed as true for every team row
                        // built from this payload.
                        teamArray[i] = Team(jsonObjectTeam, true).contentValue
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.TeamMaster.TABLE,
                        teamArray
                    )
                }

                if (jsonExtendedCommentary != null) {
                    val extendedCommentaryArray = arrayOfNulls<ContentValues>(jsonExtendedCommentary.length())

                    for (i in 0 until jsonExtendedCommentary.length()) {
                        val jsonObjectExtendedCommentary = jsonExtendedCommentary.getJSONObject(i)
                        extendedCommentaryArray[i] = BallByBallExtendedCommentary(jsonObjectExtendedCommentary)
                            .contentValues
                    }
                    NorviRex.getApp().database.insert(
                        NorviRexContract.BallByBallExtendedCommentary.TABLE,
                        extendedCommentaryArray
                    )
                }
            }
        } catch (e: java.lang.Exception) {
            // The error is only printed. The caller gets no signal that the save stopped partway.
            e.printStackTrace()
        }
    }

    /**
     * Rotates ivArrow about its own centre from the angle "from" to the angle "to", in degrees,
     * over "duration" milliseconds at a constant rate.
     */
    fun rotateArrow(
        duration: Int,
        from: Int,
        to: Int,
        ivArrow: ImageView
    ) {
        // A pivot of 0.5 with RELATIVE_TO_SELF puts the pivot at the view's centre. For example,
        // from 0 to 180 flips the arrow in place instead of swinging it about a corner.
        val rotateAnimation = RotateAnimation(
            from.toFloat(), to.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotateAnimation.duration = duration.toLong()
        // fillAfter keeps the end angle after the animation finishes. Without it the arrow snaps
        // back to "from".
        rotateAnimation.fillAfter = true
        rotateAnimation.interpolator = LinearInterpolator()
        ivArrow.startAnimation(rotateAnimation)
    }

    /**
     * Shows the first innings overs, team name, score and overs, and opens bowler editing when a
     * bowler cell is tapped.
     */
    fun bindFirstInnings(matchInning: MatchInning) {
        // The adapter is set only when there is over data. With an empty list the recycler keeps
        // whatever adapter it already had, and the header texts are still filled.
        if (overData1stInn.size > 0) {
            // The trailing 1 tells the adapter which innings these overs belong to.
            // bindSecondInnings passes 2.
            adapter1stInn = OverEditScorecardAdapterKt(
                R.layout.raw_over_edit_scorecard, overData1stInn, this,
                1
            )
            findViewById<RecyclerView>(R.id.recycle1stInn).adapter = adapter1stInn

        }
        // Any teamId other than team1Id is shown as team2.
        findViewById<TextView>(R.id.tv1stInnTeamName).text = if (matchInning.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv1stInnScore).text = matchInning.scoreSummary
        findViewById<TextView>(R.id.tv1stInnOvers).text = matchInning.overSummary

        findViewById<RecyclerView>(R.id.recycle1stInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {
                        // A scorer may edit any bowler. Anyone else may edit only when the
                        // bowler's team is the current innings team, and otherwise gets an error
                        // bar and no screen opens.
                        if (!isScorer()) {
                            if (!isCurrentInningsTeam(
                                    overData1stInn[position].bowlers[0].teamId
                                )
                            ) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }
                        val intent = Intent(
                            this@ScoreboardEditActivityKt,
                            ChangesPlayerActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_player", overData1stInn[position]
                                .bowlers[0]
                        )
                        intent.putExtra("teamId", overData1stInn[position].bowlers[0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        // The row position goes out with the request so the result can be matched
                        // back to the over that was tapped.
                        intent.putExtra("position", position)
                        // requestCodeFirstInn tells the result handler that the change belongs to
                        // the first innings list.
                        startActivityForResult(intent, requestCodeFirstInn)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {

            }

        })
    }

    /**
     * Mirrors bindFirstInnings for the second innings, using overData2ndInn, adapter innings
     * number 2 and requestCodeSecondInn.
     */
    fun bindSecondInnings(matchInning: MatchInning) {
        if (overData2ndInn.size > 0) {
            adapter2ndInn = OverEditScorecardAdapterKt(
                R.layout.raw_over_edit_scorecard, overData2ndInn, this,
                2
            )
            // As in the first innings, the adapter is replaced only when there are overs to show.
            findViewById<RecyclerView>(R.id.recycle2ndInn).adapter = adapter2ndInn
        }
        // Any teamId other than team1Id is shown as team2.
        findViewById<TextView>(R.id.tv2ndInnTeamName).text = if (matchInning.teamId == team1Id) team1 else team2
        findViewById<TextView>(R.id.tv2ndInnScore).text = matchInning.scoreSummary
        findViewById<TextView>(R.id.tv2ndInnOvers).text = matchInning.overSummary

        findViewById<RecyclerView>(R.id.recycle2ndInn).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.tvBowler -> {

                        // The same edit-rights rule applies: a non-scorer may change only a bowler
                        // from the current innings team.
                        if (!isScorer()) {
                            if (!isCurrentInningsTeam(
                                    overData2ndInn[position].bowlers[0].teamId
                                )
                            ) {
                                showBottomErrorBar(getString(R.string.error_edit_rights))
                                return
                            }
                        }
                        val intent = Intent(
                            this@ScoreboardEditActivityKt,
                            ChangesPlayerActivityKt::class.java
                        )
                        intent.putExtra(
                            "extra_player", overData2ndInn[position]
                                .bowlers[0]
                        )
                        intent.putExtra("teamId", overData2ndInn[position].bowlers[0].teamId)
                        intent.putExtra("match_id", matchId)
                        intent.putExtra("extra_is_bowler_change", true)
                        intent.putExtra("position", position)
                        // The separate request code keeps second innings results from being
                        // applied to the first innings list.
                        startActivityForResult(intent, requestCodeSecondInn)
                    }
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, pos: Int) {

            }

        })
    }
}
