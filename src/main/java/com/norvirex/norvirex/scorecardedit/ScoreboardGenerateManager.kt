/*
 * Rebuilds the derived scorecard records of one match from its stored ball-by-ball rows: bowling
 * and batting figures, fall of wickets, partnerships, innings scores, per-over summaries, and
 * commentary entries for dismissed and arriving batsmen. executeTask drives everything in a fixed
 * order. Most generateAll/updateAll methods run their per-innings worker for innings 1 to
 * matchInningsSize and do nothing unless that size is 2, 3 or 4; generateAllExtendedCommentary
 * acts only when it is 2. Each worker reads rows through the application database object, builds
 * model lists in memory and stores them through an insertModified… call. Later steps read what
 * earlier ones stored, for example second-innings over summaries read the first innings' stored
 * summaries, so call order matters. Apart from the database, the only state is the four
 * constructor values.
 */
package com.norvirex.norvirex.scorecardedit

import com.norvirex.android.util.DatabaseUtils
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.BallByBallExtendedCommentary
import com.norvirex.norvirex.model.BallStatistics
import com.norvirex.norvirex.model.FallOfWicket
import com.norvirex.norvirex.model.MatchOverSummary
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.Partnership
import com.norvirex.norvirex.model.PlayerBattingInfo
import com.norvirex.norvirex.model.PlayerBowlingInfo
import com.orhanobut.logger.Logger
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

/**
 * matchInningsSize picks how many innings are processed. isLive changes the score updates, the
 * lead/trail pass and the last partnership's end time. matchInning is compared with 1 and 2 to
 * enable commentary regeneration and the second-innings passes. All four are mutable properties
 * read at call time, so changing one between calls changes what the next call does.
 */
class ScoreboardGenerateManager(
    var matchId: Int,
    var matchInningsSize: Int,
    var isLive: Boolean, var matchInning: Int
) {

    /**
     * Innings numbers always run consecutively from 1, and a size outside 2 to 4 skips every
     * innings.
     */
    fun generateAllFallOfWickets() {
        when (matchInningsSize) {
            2 -> {
                generateFallOfWickets(matchId, 1)
                generateFallOfWickets(matchId, 2)
            }
            3 -> {
                generateFallOfWickets(matchId, 1)
                generateFallOfWickets(matchId, 2)
                generateFallOfWickets(matchId, 3)
            }
            4 -> {
                generateFallOfWickets(matchId, 1)
                generateFallOfWickets(matchId, 2)
                generateFallOfWickets(matchId, 3)
                generateFallOfWickets(matchId, 4)
            }
        }
    }

    /**
     * Innings are summarised in ascending order on purpose. When innings 2 is summarised on a
     * second-innings run, generateOverSummaries reads the innings 1 summaries that the earlier
     * call has just stored.
     */
    fun generateAllOverSummaries() {
        when (matchInningsSize) {
            2 -> {
                generateOverSummaries(matchId, 1)
                generateOverSummaries(matchId, 2)
            }
            3 -> {
                generateOverSummaries(matchId, 1)
                generateOverSummaries(matchId, 2)
                generateOverSummaries(matchId, 3)
            }
            4 -> {
                generateOverSummaries(matchId, 1)
                generateOverSummaries(matchId, 2)
                generateOverSummaries(matchId, 3)
                generateOverSummaries(matchId, 4)
            }
        }
    }

    /**
     * Each innings is handled on its own, and generatePlayerBattingInfo also zeroes the stored
     * figures of an innings that has no ball rows.
     */
    fun generateAllPlayerBattingInfo() {
        when (matchInningsSize) {
            2 -> {
                generatePlayerBattingInfo(matchId, 1)
                generatePlayerBattingInfo(matchId, 2)
            }
            3 -> {
                generatePlayerBattingInfo(matchId, 1)
                generatePlayerBattingInfo(matchId, 2)
                generatePlayerBattingInfo(matchId, 3)
            }
            4 -> {
                generatePlayerBattingInfo(matchId, 1)
                generatePlayerBattingInfo(matchId, 2)
                generatePlayerBattingInfo(matchId, 3)
                generatePlayerBattingInfo(matchId, 4)
            }
        }
    }

    /**
     * The bowling figures are built entirely inside the database's generateMatchPlayerBowl, so
     * nothing here computes them; executeTask runs this step first.
     */
    fun generateAllPlayerBowlingInfo() {
        when (matchInningsSize) {
            2 -> {
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 1)
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 2)
            }
            3 -> {
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 1)
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 2)
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 3)
            }
            4 -> {
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 1)
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 2)
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 3)
                NorviRex.getApp().database.generateMatchPlayerBowl(matchId, 4)
            }
        }
    }

    /**
     * Regenerates every derived record and then adjusts the match result or the lead/trail values.
     * The steps pass nothing to each other directly; they communicate only through stored rows and
     * the constructor values, so the order of the calls below is the only coupling.
     */
    fun executeTask() {
        if (matchInning == 1) {
            // The clearing must come before generateAllFallOfWickets, which inserts OUT_BATSMAN
            // entries, and before the NEXT_BATSMAN entries written at the end. When matchInning is
            // not 1, the old entries stay and fall of wickets still adds its own.
            NorviRex.database.deleteExtendedcommentaryForEditScore(matchId)
        }
        generateAllPlayerBowlingInfo()
        generateAllPlayerBattingInfo()
        generateAllFallOfWickets()
        generateAllPartnerships()
        // Innings scores are refreshed before the over summaries because the second-innings
        // summary data reads the match score rows of innings 1 and 2. The margin and lead/trail
        // passes below also read score rows back.
        updateAllMatchScores()
        generateAllOverSummaries()
        // Arriving-batsman commentary is regenerated only together with the clearing above.
        if (matchInning == 1)
            generateAllExtendedCommentary()

        // For a finished match of at most two innings, a result not expressed in wickets is
        // rewritten as a run margin. winBy is dereferenced with !!, so a null value throws here.
        if (!isLive && matchInningsSize < 3) {
            val objMatch = NorviRex.getApp().database.getMatch(matchId)

            if (!objMatch.winBy!!.contains("wicket")) {
                // The winning team's id splits the score rows into the winner's total and the
                // other side's total. If one side has several rows, the last one read is used.
                val scoreInnings = objMatch.fkWonTeamID
                val matchInningScores = NorviRex.getApp().database.getScoreDataOfMatchDetail(matchId)
                var team1Run = 0
                var team2Run = 0
                for (i in 0 until matchInningScores.size) {
                    if (scoreInnings == matchInningScores[i].fkTeamId)
                        team1Run = matchInningScores[i].totalRun
                    else
                        team2Run = matchInningScores[i].totalRun
                }

                // Example: winner 180 and loser 152 gives "28 runs". abs makes the order of the
                // two totals irrelevant, and equal totals give "0 runs".
                val reValue = abs(team1Run - team2Run).toString() + " runs"
                objMatch.winBy = reValue
                NorviRex.getApp().database.updateMatch(matchId, objMatch.contentValue)
            }
        }


        // For a live match on its second-innings pass, this recomputes each later innings' lead or
        // trail from the innings before it. It treats list positions 0 to 3 as innings one to four
        // and then writes every row back.
        if (isLive && matchInning == 2) {
            val objScores =
                NorviRex.getApp().database.getScoreDataOfMatchDetail(matchId)

            if (objScores.size >= 2) {
                // Example: first innings 300 and second 250 gives 50, stored as the second
                // innings' trailBy. A second innings of 320 gives -20, stored as leadBy 20. A tie
                // sets neither, so the values stay as read.
                val battingFollowOn = objScores[0].totalRun - objScores[1].totalRun
                if (battingFollowOn > 0) {
                    objScores[1].trailBy = battingFollowOn
                } else if (battingFollowOn < 0) {
                    objScores[1].leadBy = abs(battingFollowOn)
                }
            }
            if (objScores.size >= 3) {

                // A normal third innings, neither follow-on nor forfeited, is measured against the
                // second innings' position.
                if (objScores[2].isFollowOn == 0 && objScores[2].isForfeited == 0) {
                    if (objScores[1].trailBy > 0) {
                        // Example: the second innings trailed by 50 and the third scores 120, so
                        // the third innings leads by 170.
                        val battingFollowOn = objScores[1].trailBy + objScores[2].totalRun
                        objScores[2].leadBy = battingFollowOn
                    } else if (objScores[1].leadBy >= 0) {
                        val battingFollowOn = objScores[1].leadBy - objScores[2].totalRun
                        if (battingFollowOn > 0) {
                            //for trailing by in 3rd inning
                            objScores[2].trailBy = battingFollowOn
                        } else if (battingFollowOn < 0) {
                            //for lead by in 3rd inning
                            objScores[2].leadBy = abs(battingFollowOn)
                        }
                    }
                } else {
                    // A forfeited third innings that is not a follow-on gets no lead or trail in
                    // this pass.
                    if (objScores[2].isFollowOn == 1) {
                        // In a follow-on the same side bats again, so its runs cut the second
                        // innings' deficit. Example: a trail of 150 and 100 runs leaves a trail of
                        // 50, and 170 runs gives leadBy 20. Exactly 150 stores leadBy 0, because
                        // the else branch also takes zero.
                        val battingFollowOn = objScores[1].trailBy - objScores[2].totalRun
                        if (battingFollowOn > 0) {
                            objScores[2].trailBy = battingFollowOn
                        } else {
                            objScores[2].leadBy = abs(battingFollowOn)
                        }

                    }

                }
            }
            if (objScores.size >= 4) {

                // The fourth innings is measured against the third innings' leadBy. Example: a
                // lead of 200 and 150 scored leaves trailBy 50, while 230 scored gives leadBy 30;
                // equal values set neither.
                if (objScores[2].isForfeited == 0) {
                    //if not forfeit, normal lead/trail by calculation
                    val battingFollowOn = objScores[2].leadBy - objScores[3].totalRun
                    if (battingFollowOn > 0)
                        objScores[3].trailBy = battingFollowOn
                    else if (battingFollowOn < 0)
                        objScores[3].leadBy = abs(battingFollowOn)

                } else {
                    // When the third innings was forfeited, the fourth innings is measured against
                    // the second innings' deficit instead. Example: a trail of 80 and 100 scored
                    // gives leadBy 20.
                    val battingFollowOn = objScores[1].trailBy - objScores[3].totalRun
                    if (battingFollowOn > 0)
                        objScores[3].trailBy = battingFollowOn
                    else if (battingFollowOn < 0)
                        objScores[3].leadBy = abs(battingFollowOn)
                }
            }

            // Every row is written back, including the first, whose values this pass never
            // changes.
            for (i in 0 until objScores.size) {
                NorviRex.getApp().database.updateMatchInfo(
                    objScores[i].pkMatchDetId,
                    objScores[i].contentValueScoreUpdate
                )
            }
        }
    }

    /**
     * Matches with three or four innings get no arriving-batsman entries here, only the
     * OUT_BATSMAN entries that fall of wickets writes.
     */
    fun generateAllExtendedCommentary() {
        if (matchInningsSize == 2) {
            generateExtendedCommentary(matchId, 1)
            generateExtendedCommentary(matchId, 2)
        }
    }

    /**
     * Each innings' partnerships come from that innings' ball rows, plus penalty and negative-run
     * notes, some of which refer to the previous innings number.
     */
    fun generateAllPartnerships() {
        when (matchInningsSize) {
            2 -> {
                generatePartnerships(matchId, 1)
                generatePartnerships(matchId, 2)
            }
            3 -> {
                generatePartnerships(matchId, 1)
                generatePartnerships(matchId, 2)
                generatePartnerships(matchId, 3)
            }
            4 -> {
                generatePartnerships(matchId, 1)
                generatePartnerships(matchId, 2)
                generatePartnerships(matchId, 3)
                generatePartnerships(matchId, 4)
            }
        }

    }

    /**
     * Returns the runs the first innings had after the given over, so the second innings can be
     * compared at the same stage.
     */
    fun getRunsAtOver(
        listMatchOverSummary: ArrayList<MatchOverSummary>,
        over: Int,
        bowlingTeamMatchDetail: MatchScore
    ): Int {
        var runs: Int
        var objMatchOverSummary: MatchOverSummary? = null
        var score: String
        for (obj in listMatchOverSummary) {
            // Only entries whose innings is 1 qualify. The loop does not break, so if several
            // summaries share the over number, the last one is used.
            if (obj.innings == 1 && obj.overs == over) {
                objMatchOverSummary = obj
            }
        }

        // score has the form runs/wickets, so "145/6" gives 145. If the first innings has no
        // summary for this over, for instance because the second innings has gone beyond its
        // length, the bowling side's final total is used instead.
        if (objMatchOverSummary != null) {
            score = objMatchOverSummary.score
            val scoreArray = score.split("/")
            runs = scoreArray[0].toInt()
        } else
            runs = bowlingTeamMatchDetail.totalRun
        return runs
    }

    /**
     * Converts an overs string to a ball count: "12.3" gives 75, "7" gives 42 and an empty string
     * gives 0. Only the first two dot-separated parts are read, and a non-numeric part makes toInt
     * throw NumberFormatException.
     */
    fun oversToBalls(over: String): Int {
        var ball = 0
        if (over.contains('.')) {
            val separated = over.split(".")
            ball = 6 * separated[0].toInt() + separated[1].toInt()
        } else if (!Utils.isEmptyString(over)) {
            ball = 6 * over.toInt()
        }
        return ball
    }

    /**
     * Builds one fall-of-wicket row and one OUT_BATSMAN commentary entry for each row returned for
     * the innings. The score at each wicket is kept as a running total.
     */
    fun generateFallOfWickets(matchId: Int, inning: Int) {
        val objWicketBallStat =
            NorviRex.getApp().database.getBallByBallDataForFallOfWicket(
                matchId,
                inning
            )
        //get penalty match note
        val listPenaltyData = NorviRex.getApp().database.getMatchNoteForPanelty(matchId, inning)
        //get negative run match note
        val listNegativeData = NorviRex.getApp().database.getMatchNoteForNegativeRun(matchId, inning)

        // Every row yields an entry, but only rows with isOut 1 and a dismissal type other than 21
        // advance the number. Other rows repeat the current number, which is 0 before the first
        // wicket.
        var wicketNo = 0
        val listModifiedFallOfWickets = ArrayList<FallOfWicket>()

        val listModifiedBallByBallEdit = ArrayList<BallByBallExtendedCommentary>()
        for (i in 0 until objWicketBallStat.size) {

            val objFawWicket = FallOfWicket()

            val objBallStatistics = objWicketBallStat[i]
            val sbPlayerId = objBallStatistics.fkSbPlayerId
            val objBallStatisticsPlayerId = objBallStatistics.fkNsbPlayerId

            if (objBallStatistics.isOut == 1 && objBallStatistics.fkDismissTypeID != 21) {
                wicketNo += 1
            }

            // A wicket on a delivery that did not count is moved back one ball, so "5.3" becomes
            // "5.2". objBallStatistics is the same object as objWicketBallStat[i], so the note
            // windows and the next row see the adjusted value.
            if (objBallStatistics.isCountBall == 0) {
                if (objBallStatistics.ball.toFloat() > 0) {
                    if (objBallStatistics.ball.toFloat() > 0) {
                        val backOver = ballsToOvers(
                            oversToBalls(objBallStatistics.ball.toString()) - 1
                        )
                        objBallStatistics.ball = backOver
                    }
                }
            }
            // For each row, run starts at 0 and collects the note adjustments before the database
            // total is added.
            objWicketBallStat[i].run = 0
            if (listPenaltyData.size > 0) {
                for (extra in listPenaltyData) {
                    val jsonObject = JSONObject(extra.data)
                    val ball = jsonObject.optString("ball")
                    val ballDouble = ball.toFloat()
                    // A note belongs to this wicket when its ball lies in the half-open window
                    // from the previous wicket's ball (0 for the first) up to, but not including,
                    // this wicket's ball. Example: with wickets at "4.2" and "9.1", a penalty at
                    // "6.0" goes to the second wicket. The comparisons are on the strings parsed
                    // as floats.
                    if ((i == 0 && 0f <= ballDouble && ballDouble < objWicketBallStat[i].ball.toFloat()) ||
                        (i > 0 && objWicketBallStat[i - 1].ball.toFloat() <= ballDouble && ballDouble < objWicketBallStat[i].ball.toFloat())
                    ) {
                        objWicketBallStat[i].run =
                            objWicketBallStat[i].run + jsonObject.optInt("penaltyRun")
                    }

                }
            }
            // Negative-run notes use the same window and are subtracted.
            if (listNegativeData.size > 0) {
                for (extra in listNegativeData) {
                    val jsonObject = JSONObject(extra.data)
                    val ball = jsonObject.optString("ball")
                    val ballDouble = ball.toFloat()
                    if ((i == 0 && 0f <= ballDouble && ballDouble < objWicketBallStat[i].ball.toFloat()) ||
                        (i > 0 && objWicketBallStat[i - 1].ball.toFloat() <= ballDouble && ballDouble < objWicketBallStat[i].ball.toFloat())
                    ) {
                        objWicketBallStat[i].run =
                            objWicketBallStat[i].run - jsonObject.optInt("negativeRun")
                    }

                }
            }


            objFawWicket.wicket = wicketNo
            // This is one ball past the possibly adjusted position. A counted wicket at "5.3"
            // queries up to "5.4", while an uncounted one, moved to "5.2", queries "5.3" again.
            val backOver = ballsToOvers(
                oversToBalls(objBallStatistics.ball) + 1
            )

            val playerTotalRun = NorviRex.getApp().database.getTotalRunForFallOfWicket(
                matchId, inning,
                backOver, sbPlayerId, objBallStatisticsPlayerId
            )
            // Together with the step below, this keeps run a running score, since the previous row
            // already holds its cumulative figure. Example: row totals 30 and 20 with a 5-run
            // penalty before the first wicket give 35 and then 55.
            objWicketBallStat[i].run = playerTotalRun + objWicketBallStat[i].run

            if (i > 0) {
                objWicketBallStat[i].run = objWicketBallStat[i].run + objWicketBallStat[i - 1].run
            }

            objFawWicket.fkMatchId = matchId
            objFawWicket.fkTeamId = objBallStatistics.fkTeamId
            objFawWicket.inning = inning
            objFawWicket.fkDismissPlayerId = objBallStatistics.fkDismissPlayerID
            objFawWicket.fkDismissTypeId = objBallStatistics.fkDismissTypeID
            objFawWicket.fkDismissTypeId = objBallStatistics.fkDismissTypeID
            objFawWicket.wicket = wicketNo
            objFawWicket.run = objWicketBallStat[i].run
            objFawWicket.overs = objWicketBallStat[i].ball
            objFawWicket.createdDate = Utils.getCurrentDateTime()
            objFawWicket.modifiedDate = Utils.getCurrentDateTime()
            listModifiedFallOfWickets.add(objFawWicket)

            // The entry is keyed to the dismissed player and the ball row's id, with 0 as the last
            // argument, as in every entry this class creates.
            val objBallBallExtendedCommentary = BallByBallExtendedCommentary(
                objFawWicket.fkMatchId,
                objFawWicket.fkTeamId,
                objFawWicket.inning,
                objFawWicket.fkDismissPlayerId,
                objWicketBallStat[i].pkMatchStatId,
                BallByBallExtendedCommentary.Type.OUT_BATSMAN.toString(), 0

            )
            listModifiedBallByBallEdit.add(objBallBallExtendedCommentary)
        }

        // The whole list is stored under the first entry's team id, so the innings is treated as
        // one team's. Nothing is written when there are no rows.
        if (listModifiedFallOfWickets.size > 0)
            NorviRex.getApp().database.insertModifiedFallOfWickets(
                matchId,
                inning,
                listModifiedFallOfWickets,
                listModifiedFallOfWickets[0].fkTeamId
            )

        if (listModifiedBallByBallEdit.size > 0)
            NorviRex.getApp().database.insertModifiedExtednedCommentary(
                matchId,
                inning,
                listModifiedBallByBallEdit
            )
    }

    /**
     * Builds one MatchOverSummary per over with the over's runs and wickets, the running score and
     * run rate, and the batsmen's and bowlers' figures. It then makes batsman and bowler figures
     * cumulative across overs and keeps batsmen in stable A/B slots before storing the list.
     */
    fun generateOverSummaries(matchId: Int, inning: Int) {
        val oldMatchBallByBallData = NorviRex.getApp().database.getBallByBallDataForInning(
            matchId,
            inning
        )

        // An innings without ball rows writes nothing at all.
        if (oldMatchBallByBallData.size > 0) {
            val teamId = oldMatchBallByBallData[0].fkTeamId

            //filter by group by
            val ballByOverGroup =
                oldMatchBallByBallData.groupBy { it.currentOver }
            var listModifiedOverSummary = ArrayList<MatchOverSummary>()

            if (ballByOverGroup.isNotEmpty()) {
                var overCount = 0
                var totalRun = 0
                var totalWicket = 0
                // Groups are looked up by the keys 0 up to the number of groups, so over numbers
                // are taken as consecutive from 0. A missing number gives a null group that
                // produces no summary, while overCount still advances.
                for (overIndex in 0 until ballByOverGroup.size) {
                    // the first over's balls are stored with current over 0
                    val list = ballByOverGroup[overIndex]
                    val objMatchOverSummary = MatchOverSummary()
                    overCount++

                    if (list != null) {
                        objMatchOverSummary.overs = list[0].currentOver

                        // The over's first ball fixes the batsmen and bowler being tracked. The
                        // tracked ids are roles, not strike positions, and change only when a
                        // tracked batsman is dismissed.
                        var sbPlayerId = list[0].fkSbPlayerId
                        var nsbPlayerId = list[0].fkNsbPlayerId
                        var bowlerPlayerId = list[0].fkBowlerPlayerId

                        // These objects hold figures for this over only; the passes after the loop
                        // add in earlier overs.
                        val objPlayerBattingSbInfo = PlayerBattingInfo()
                        val objPlayerBattingNsbInfo = PlayerBattingInfo()
                        val objPlayerBowlingInfo = PlayerBowlingInfo()

                        val objPlayerBowlingBInfo = PlayerBowlingInfo()

                        var overRun = 0
                        var overWicket = 0
                        // validBall starts at 1 because the increment below compares each ball
                        // with the previous one, so it never counts the over's first ball.
                        var validBall = 1
                        var maidensCount = 0

                        var previousDissmisalPlayerId = 0
                        var bowlingBpayerScore = ""

                        for (i in 0 until list.size) {
                            // for process for dissmisal player and update records

                            val objBallStatistics = list[i]
                            // After a dismissal on the previous ball, the newcomer is whichever of
                            // this ball's striker and non-striker is not the surviving partner.
                            // That slot's over figures restart at zero.
                            if (i > 0) {
                                // for striker
                                if (list[i - 1].fkDismissPlayerID == sbPlayerId) {

                                    sbPlayerId =
                                        if (nsbPlayerId != objBallStatistics.fkSbPlayerId) {
                                            objBallStatistics.fkSbPlayerId
                                        } else {
                                            objBallStatistics.fkNsbPlayerId
                                        }

                                    objPlayerBattingSbInfo.fkPlayerId = sbPlayerId

                                    objPlayerBattingSbInfo.runScored = 0
                                    objPlayerBattingSbInfo.ballFaced = 0
                                    objPlayerBattingSbInfo.rn4s = 0
                                    objPlayerBattingSbInfo.rn6s = 0
                                } else if (list[i - 1].fkDismissPlayerID == nsbPlayerId) {
                                    nsbPlayerId =
                                        if (sbPlayerId != objBallStatistics.fkSbPlayerId) {
                                            objBallStatistics.fkSbPlayerId
                                        } else {
                                            objBallStatistics.fkNsbPlayerId
                                        }

                                    objPlayerBattingNsbInfo.fkPlayerId = nsbPlayerId

                                    objPlayerBattingNsbInfo.runScored = 0
                                    objPlayerBattingNsbInfo.ballFaced = 0
                                    objPlayerBattingNsbInfo.rn4s = 0
                                    objPlayerBattingNsbInfo.rn6s = 0

                                }
                            }

                            // for Striker
                            if (sbPlayerId == objBallStatistics.fkSbPlayerId) {
                                //if current ball is valid ball or extra with virtual ball, only than balllCount increase
                                if ((objBallStatistics.isCountBall == 1
                                            && objBallStatistics.fkExtraTypeId != 9)
                                    || isBallFacedExtra(objBallStatistics.fkExtraTypeId)
                                ) {
                                    objPlayerBattingSbInfo.ballFaced =
                                        objPlayerBattingSbInfo.ballFaced + 1
                                }
                                if (objBallStatistics.isBoundary == 1 && objBallStatistics.run == 4)
                                    objPlayerBattingSbInfo.rn4s = objPlayerBattingSbInfo.rn4s + 1
                                if (objBallStatistics.isBoundary == 1 && objBallStatistics.run == 6)
                                    objPlayerBattingSbInfo.rn6s = objPlayerBattingSbInfo.rn6s + 1

                                Logger.d("${objPlayerBattingSbInfo.fkPlayerId} Run ${objPlayerBattingSbInfo.runScored}  Add run ${objBallStatistics.run}")

                                // Runs, balls and boundaries go to a tracked batsman only while
                                // they are this ball's striker. A ball with neither tracked id on
                                // strike adds nothing to batting figures.
                                objPlayerBattingSbInfo.runScored =
                                    objPlayerBattingSbInfo.runScored + objBallStatistics.run
                            } else if (nsbPlayerId == objBallStatistics.fkSbPlayerId) {
                                // For NStriker
                                if ((objBallStatistics.isCountBall == 1
                                            && objBallStatistics.fkExtraTypeId != 9)
                                    || isBallFacedExtra(objBallStatistics.fkExtraTypeId)
                                )
                                    objPlayerBattingNsbInfo.ballFaced =
                                        objPlayerBattingNsbInfo.ballFaced + 1
                                if (objBallStatistics.isBoundary == 1 && objBallStatistics.run == 4)
                                    objPlayerBattingNsbInfo.rn4s = objPlayerBattingNsbInfo.rn4s + 1
                                if (objBallStatistics.isBoundary == 1 && objBallStatistics.run == 6)
                                    objPlayerBattingNsbInfo.rn6s = objPlayerBattingNsbInfo.rn6s + 1

                                Logger.d("${objPlayerBattingNsbInfo.fkPlayerId} Run ${objPlayerBattingNsbInfo.runScored}  Add run ${objBallStatistics.run}")

                                objPlayerBattingNsbInfo.runScored =
                                    objPlayerBattingNsbInfo.runScored + objBallStatistics.run
                            }

                            // Counts balls that keep a maiden possible: counted balls with no
                            // runs, or with extra type 3 or 4. A counted ball with runs does not
                            // reset the counter; only the extra types below do.
                            if (objBallStatistics.isCountBall == 1
                                && (objBallStatistics.run == 0 ||
                                        objBallStatistics.fkExtraTypeId == 3 || objBallStatistics.fkExtraTypeId == 4)
                            ) {
                                maidensCount += 1
                            }

                            // These extra types add their extraTypeRun to the over total and end
                            // any maiden chance built so far. Example: five dot balls followed by
                            // such an extra leave the counter at 0.
                            if (isBowlerChargedExtra(objBallStatistics.fkExtraTypeId) ||
                                isNonBowlerExtra(objBallStatistics.fkExtraTypeId)
                            ) {
                                overRun += objBallStatistics.extraTypeRun
                                maidensCount = 0
                            }

                            // The maiden is credited once, when the counter reaches exactly six.
                            // Further qualifying balls take it past six without crediting again.
                            if (maidensCount == 6) {
                                objPlayerBowlingInfo.maidens =
                                    objPlayerBowlingInfo.maidens + 1
                            }


                            // A change of bowler within the over records the new bowler as bowler
                            // B. The block just below overwrites previousDissmisalPlayerId on
                            // every ball of the first over, and whenever a previous summary
                            // exists.
                            if (i > 0 && bowlerPlayerId != objBallStatistics.fkBowlerPlayerId) {
                                previousDissmisalPlayerId = objBallStatistics.fkBowlerPlayerId
                                objPlayerBowlingBInfo.fkPlayerId =
                                    objBallStatistics.fkBowlerPlayerId
                                objPlayerBowlingBInfo.run = 0
                                objPlayerBowlingBInfo.overs = "0"
                                objPlayerBowlingBInfo.rn4s = 0
                                objPlayerBowlingBInfo.rn6s = 0
                            }


                            // In the first over, bowler B is 0 with no figures. In later overs it
                            // becomes the previous summary's bowler A with that summary's bowler
                            // JSON as stored so far. That is before the cumulative pass, so it
                            // holds that over's own figures.
                            if (overIndex == 0) {
                                objPlayerBowlingBInfo.fkPlayerId = 0
                                objPlayerBowlingBInfo.run = 0
                                objPlayerBowlingBInfo.overs = "0"
                                objPlayerBowlingBInfo.rn4s = 0
                                objPlayerBowlingBInfo.rn6s = 0
                                previousDissmisalPlayerId = 0

                            } else if (overIndex > 0 && overIndex <= listModifiedOverSummary.size) {
                                val objPreviousOverSummary = listModifiedOverSummary[overIndex - 1]
                                previousDissmisalPlayerId = objPreviousOverSummary.fkAbowlerID
                                bowlingBpayerScore = objPreviousOverSummary.bowlerAData
                            }

                            //for bowling
                            if (bowlerPlayerId != objBallStatistics.fkBowlerPlayerId) {
                                //if bowling player change reset wicket count
                                objPlayerBowlingInfo.wickets = 0
                                // When the bowler changes mid-over, wickets, runs and validBall
                                // restart, so the over's bowling figures describe only the bowler
                                // who finished it. Maidens are not reset.
                                objPlayerBowlingInfo.run = 0
                                validBall = 1
                            }

                            bowlerPlayerId = objBallStatistics.fkBowlerPlayerId
                            // Dismissal type 21 never counts. Among the rest, only types accepted
                            // by isBowlerCreditedDismissal add to the bowler's wickets, while
                            // overWicket below counts every other out.
                            if (objBallStatistics.isOut == 1 && objBallStatistics.fkDismissTypeID != 21) {
                                if (isBowlerCreditedDismissal(objBallStatistics.fkDismissTypeID)) {
                                    objPlayerBowlingInfo.wickets = objPlayerBowlingInfo.wickets + 1
                                }
                            }

                            if (isBowlerChargedExtra(objBallStatistics.fkExtraTypeId) ||
                                isNonBowlerExtra(objBallStatistics.fkExtraTypeId)
                            ) {
                                objPlayerBowlingInfo.run =
                                    objPlayerBowlingInfo.run + objBallStatistics.extraTypeRun
                            }
                            // The bowler is charged the extraTypeRun of the listed extra types
                            // plus every ball's run; extraRun is never added to the bowler.
                            objPlayerBowlingInfo.run = objPlayerBowlingInfo.run + objBallStatistics.run


                            // extraRun and run go into the over total for every ball, on top of
                            // the extraTypeRun already added for the listed extra types.
                            overRun += (run {
                                if (objBallStatistics.extraRun != 0) objBallStatistics.extraRun else 0
                            }) + objBallStatistics.run

                            if (objBallStatistics.isOut == 1 && objBallStatistics.fkDismissTypeID != 21)
                                overWicket += 1

                            // Only counted balls from the same bowler as the previous ball raise
                            // validBall. Example: six counted balls give 1 plus 5 increments,
                            // which is 6.
                            if (i > 0 && objBallStatistics.fkBowlerPlayerId == list[i - 1].fkBowlerPlayerId
                                && objBallStatistics.isCountBall == 1
                            )
                                validBall = validBall + 1

                        }
                        // Running totals across overs give the score after each over.
                        totalWicket += overWicket
                        totalRun += overRun

                        objMatchOverSummary.fkABatsmanID = sbPlayerId
                        val batsmanAData = Utils.getBatsmanJsonData(objPlayerBattingSbInfo)
                            .toString()
                        objMatchOverSummary.batsmanAData = batsmanAData

                        objMatchOverSummary.fkBBatsmanID = nsbPlayerId
                        val batsmanBData =
                            Utils.getBatsmanJsonData(objPlayerBattingNsbInfo).toString()
                        objMatchOverSummary.batsmanBData = batsmanBData
                        objMatchOverSummary.fkAbowlerID = bowlerPlayerId

                        // Any value above 5 is stored as one full over, and anything else as a
                        // part over, so 4 gives "0.4".
                        objPlayerBowlingInfo.overs = when {
                            validBall > 5 -> "1"
                            else -> "0.$validBall"
                        }

                        val bowlerAData = Utils.getBowlerJsonData(objPlayerBowlingInfo)
                            .toString()
                        objMatchOverSummary.bowlerAData = bowlerAData
                        objMatchOverSummary.fkBbowlerID = previousDissmisalPlayerId
                        objMatchOverSummary.bowlerBData = bowlingBpayerScore
                        // This replaces the 0-based currentOver set earlier with the 1-based
                        // position, so key 0 becomes 1. getRunsAtOver and the summary data look
                        // overs up by this value.
                        objMatchOverSummary.overs = overCount
                        objMatchOverSummary.run = overRun
                        objMatchOverSummary.wicket = overWicket
                        objMatchOverSummary.score = totalRun.toString() + "/" + totalWicket
                        // totalRun / overCount is integer division before the float conversion. So
                        // 95 runs after 10 overs gives 9, and roundToWhole returns 9.0.
                        objMatchOverSummary.runRate = roundToWhole((totalRun / overCount).toFloat())
                            .toString()
                        objMatchOverSummary.fkMatchId = matchId
                        objMatchOverSummary.fkTeamId = teamId
                        objMatchOverSummary.innings = inning

                        if (list.isNotEmpty()) {
                            listModifiedOverSummary.add(objMatchOverSummary)
                        }
                    }
                }

                // combine figures of a bowler with his next over in the list
                for (i in 0 until listModifiedOverSummary.size) {
                    // For each over, the nearest later over by the same bowler A receives its
                    // figures. That later over is then carried forward in turn, so every summary
                    // ends with the bowler's cumulative runs, wickets, maidens and overs up to
                    // that point.
                    for (j in i + 1 until listModifiedOverSummary.size) {
                        if (listModifiedOverSummary[i].fkAbowlerID == listModifiedOverSummary[j].fkAbowlerID) {

                            val objBowlerInfo1 =
                                Utils.getBowlerFromJson(listModifiedOverSummary[j].bowlerAData)
                            val objBowlerInfo2 =
                                Utils.getBowlerFromJson(listModifiedOverSummary[i].bowlerAData)

                            objBowlerInfo1.run = objBowlerInfo1.run + objBowlerInfo2.run
                            objBowlerInfo1.wickets = objBowlerInfo1.wickets + objBowlerInfo2.wickets
                            objBowlerInfo1.maidens = objBowlerInfo1.maidens + objBowlerInfo2.maidens
                            // Overs are summed as balls. "1" plus "1" makes 12 balls, which is
                            // "2.0", and "2.0" plus "0.4" makes 16 balls, which is "2.4".
                            objBowlerInfo1.overs = ballsToOvers(
                                oversToBalls(objBowlerInfo1.overs) + oversToBalls(
                                    objBowlerInfo2.overs
                                )
                            )

                            val bowlerAData = Utils.getBowlerJsonData(objBowlerInfo1)
                                .toString()
                            listModifiedOverSummary[j].bowlerAData = bowlerAData

                            // Stopping at the first match keeps each over's figures from being
                            // added to more than one later over.
                            break
                        }
                    }
                }

                // carry batsman figures forward from the previous over
                if (listModifiedOverSummary.size > 0) {

                    // Walks forward, so summary i-1 is already cumulative when i is processed.
                    // Each current batsman matched by id in either slot of the previous over takes
                    // that batsman's previous figures. Example: 10 runs in over one and 6 in over
                    // two show as 16 after over two.
                    for (i in 0 until listModifiedOverSummary.size) {
                        val sameBatsmanARun =
                            if (i > 0) listModifiedOverSummary[i - 1].fkABatsmanID == listModifiedOverSummary[i].fkABatsmanID
                                    || listModifiedOverSummary[i - 1].fkBBatsmanID == listModifiedOverSummary[i].fkABatsmanID else true
                        val sameBatsmanBRun =
                            if (i > 0) listModifiedOverSummary[i - 1].fkABatsmanID == listModifiedOverSummary[i].fkBBatsmanID
                                    || listModifiedOverSummary[i - 1].fkBBatsmanID == listModifiedOverSummary[i].fkBBatsmanID else true
                        // The first pair of branches handles the previous over's A batsman and the
                        // second pair its B batsman. A batsman new this over matches neither, so
                        // they keep only their own over figures.
                        if (i > 0 && listModifiedOverSummary[i - 1].fkABatsmanID == listModifiedOverSummary[i].fkABatsmanID && sameBatsmanARun) {
                            //update current with running

                            val currentPlayerBattingInfo =
                                Utils.getBatsmanFromJson(listModifiedOverSummary[i].batsmanAData)
                            val previousPlayerBattingInfo =
                                Utils.getBatsmanFromJson(listModifiedOverSummary[i - 1].batsmanAData)

                            currentPlayerBattingInfo.runScored =
                                currentPlayerBattingInfo.runScored + previousPlayerBattingInfo.runScored
                            currentPlayerBattingInfo.ballFaced =
                                currentPlayerBattingInfo.ballFaced + previousPlayerBattingInfo.ballFaced
                            currentPlayerBattingInfo.rn4s =
                                currentPlayerBattingInfo.rn4s + previousPlayerBattingInfo.rn4s
                            currentPlayerBattingInfo.rn6s =
                                currentPlayerBattingInfo.rn6s + previousPlayerBattingInfo.rn6s

                            listModifiedOverSummary[i].batsmanAData =
                                Utils.getBatsmanJsonData(currentPlayerBattingInfo).toString()


                        } else if (i > 0 && listModifiedOverSummary[i - 1].fkABatsmanID == listModifiedOverSummary[i].fkBBatsmanID && sameBatsmanBRun) {

                            if (i > 0 && listModifiedOverSummary[i - 1].fkABatsmanID == listModifiedOverSummary[i].fkBBatsmanID) {
                                val currentPlayerBattingInfo =
                                    Utils.getBatsmanFromJson(listModifiedOverSummary[i].batsmanBData)
                                val previousPlayerBattingInfo =
                                    Utils.getBatsmanFromJson(listModifiedOverSummary[i - 1].batsmanAData)

                                currentPlayerBattingInfo.runScored =
                                    currentPlayerBattingInfo.runScored + previousPlayerBattingInfo.runScored
                                currentPlayerBattingInfo.ballFaced =
                                    currentPlayerBattingInfo.ballFaced + previousPlayerBattingInfo.ballFaced
                                currentPlayerBattingInfo.rn4s =
                                    currentPlayerBattingInfo.rn4s + previousPlayerBattingInfo.rn4s
                                currentPlayerBattingInfo.rn6s =
                                    currentPlayerBattingInfo.rn6s + previousPlayerBattingInfo.rn6s

                                listModifiedOverSummary[i].batsmanBData =
                                    Utils.getBatsmanJsonData(currentPlayerBattingInfo).toString()


                            }
                        }


                        // Carries the previous B batsman's figures into whichever slot now holds
                        // that id.
                        if (i > 0 && listModifiedOverSummary[i - 1].fkBBatsmanID == listModifiedOverSummary[i].fkBBatsmanID && sameBatsmanBRun) {
                            //update current with running

                            val currentPlayerBattingInfo =
                                Utils.getBatsmanFromJson(listModifiedOverSummary[i].batsmanBData)
                            val previousPlayerBattingInfo =
                                Utils.getBatsmanFromJson(listModifiedOverSummary[i - 1].batsmanBData)

                            currentPlayerBattingInfo.runScored =
                                currentPlayerBattingInfo.runScored + previousPlayerBattingInfo.runScored
                            currentPlayerBattingInfo.ballFaced =
                                currentPlayerBattingInfo.ballFaced + previousPlayerBattingInfo.ballFaced
                            currentPlayerBattingInfo.rn4s =
                                currentPlayerBattingInfo.rn4s + previousPlayerBattingInfo.rn4s
                            currentPlayerBattingInfo.rn6s =
                                currentPlayerBattingInfo.rn6s + previousPlayerBattingInfo.rn6s

                            listModifiedOverSummary[i].batsmanBData =
                                Utils.getBatsmanJsonData(currentPlayerBattingInfo).toString()


                        } else if (i > 0 && listModifiedOverSummary[i - 1].fkBBatsmanID == listModifiedOverSummary[i].fkABatsmanID && sameBatsmanARun) {

                            if (i > 0 && listModifiedOverSummary[i - 1].fkBBatsmanID == listModifiedOverSummary[i].fkABatsmanID) {
                                val currentPlayerBattingInfo =
                                    Utils.getBatsmanFromJson(listModifiedOverSummary[i].batsmanAData)
                                val previousPlayerBattingInfo =
                                    Utils.getBatsmanFromJson(listModifiedOverSummary[i - 1].batsmanBData)

                                currentPlayerBattingInfo.runScored =
                                    currentPlayerBattingInfo.runScored + previousPlayerBattingInfo.runScored
                                currentPlayerBattingInfo.ballFaced =
                                    currentPlayerBattingInfo.ballFaced + previousPlayerBattingInfo.ballFaced
                                currentPlayerBattingInfo.rn4s =
                                    currentPlayerBattingInfo.rn4s + previousPlayerBattingInfo.rn4s
                                currentPlayerBattingInfo.rn6s =
                                    currentPlayerBattingInfo.rn6s + previousPlayerBattingInfo.rn6s

                                listModifiedOverSummary[i].batsmanAData =
                                    Utils.getBatsmanJsonData(currentPlayerBattingInfo).toString()


                            }
                        }
                    }
                }

                // Keeps each batsman in the same slot as in the previous over. Example: over one
                // A=7, B=9 and over two A=9, B=7 is swapped to A=7, B=9. If 7 is out and over two
                // has A=9, B=11, the second check swaps it to A=11, B=9, so 9 stays in slot B.
                for (i in 1 until listModifiedOverSummary.size) {
                    if (listModifiedOverSummary[i - 1].fkABatsmanID == listModifiedOverSummary[i].fkBBatsmanID) {
                        val batsmanId = listModifiedOverSummary[i].fkABatsmanID
                        val batsmanAData = listModifiedOverSummary[i].batsmanAData

                        listModifiedOverSummary[i].fkABatsmanID =
                            listModifiedOverSummary[i].fkBBatsmanID
                        listModifiedOverSummary[i].batsmanAData =
                            listModifiedOverSummary[i].batsmanBData

                        listModifiedOverSummary[i].fkBBatsmanID = batsmanId
                        listModifiedOverSummary[i].batsmanBData = batsmanAData
                    }
                    // This check sees the result of the first swap. A pair just put in order no
                    // longer matches, so when the previous over's two ids differ, a summary is
                    // swapped at most once.
                    if (listModifiedOverSummary[i - 1].fkBBatsmanID == listModifiedOverSummary[i].fkABatsmanID) {
                        val batsmanId = listModifiedOverSummary[i].fkBBatsmanID
                        val batsmanBData = listModifiedOverSummary[i].batsmanBData

                        listModifiedOverSummary[i].fkBBatsmanID =
                            listModifiedOverSummary[i].fkABatsmanID
                        listModifiedOverSummary[i].batsmanBData =
                            listModifiedOverSummary[i].batsmanAData

                        listModifiedOverSummary[i].fkABatsmanID = batsmanId
                        listModifiedOverSummary[i].batsmanAData = batsmanBData
                    }

                }

                // Summary data is attached only when this run is for inning 2 and the match's
                // currentInning is also 2. Otherwise the summaries are stored as built.
                if (listModifiedOverSummary.size > 0) {
                    val listModifiedOverSummaryWithScore = ArrayList<MatchOverSummary>()
                    if (matchInning == 2) {
                        val objMatch = NorviRex.getApp().database.getMatch(matchId)
                        if (objMatch.currentInning == 2) {
                            val battingTeamMatchDetail = NorviRex.getApp().database.getMatchScoreLastBat(
                                matchId,
                                2
                            )
                            val bowlingTeamMatchDetail = NorviRex.getApp().database.getMatchScoreLastBat(
                                matchId,
                                1
                            )
                            // the first innings' overs, stored before this innings' (generateAllOverSummaries)
                            val firstInningOvers = NorviRex.getApp().database.getSyncDataOfOverSummary(matchId, 1)
                            val listFirstInningOverSummary = ArrayList<MatchOverSummary>()
                            for (i in 0 until firstInningOvers.length())
                                listFirstInningOverSummary.add(MatchOverSummary(firstInningOvers.getJSONObject(i)))
                            // Only second-innings summaries get summary data, built from both
                            // innings' scores and the first innings' runs at the same over number.
                            // For the innings 1 call, every entry passes through unchanged.
                            for (obj in listModifiedOverSummary) {
                                if (obj.innings == 2) {
                                    val runsAtOver =
                                        getRunsAtOver(listFirstInningOverSummary, obj.overs, bowlingTeamMatchDetail)
                                    val scoringSummaryData =
                                        Utils.getScoringSummaryDataEditScore(
                                            objMatch,
                                            battingTeamMatchDetail,
                                            bowlingTeamMatchDetail,
                                            runsAtOver,
                                            obj.overs
                                        )
                                    val summaryDataJson =
                                        Utils.getSummaryJsonData(scoringSummaryData).toString()

                                    obj.summaryData = summaryDataJson
                                }
                                listModifiedOverSummaryWithScore.add(obj)
                            }
                            listModifiedOverSummary = listModifiedOverSummaryWithScore
                        }
                    }

                    // Stores the list for this match and innings; reached only when at least one
                    // summary exists.
                    NorviRex.getApp().database.insertModifiedMatchOverSummary(
                        matchId,
                        inning,
                        listModifiedOverSummary
                    )
                }
            }
        }


    }

    /**
     * Recomputes each batsman's figures from the innings' ball rows. Minutes batted, dismissal
     * type, fielders, wicketkeeper and created date are taken from the stored batting rows.
     */
    fun generatePlayerBattingInfo(matchId: Int, inning: Int) {
        val listPlayerBattingInfo = ArrayList<PlayerBattingInfo>()
        //get player bat list of match inning
        val listMatchBatData =
            NorviRex.getApp().database.getOldMatchPlayerBatData(
                matchId, inning
            )

        val objBallStat = NorviRex.getApp().database.getBallByBallDataForInning(matchId, inning)
        // With no ball rows, every stored batting row has its counters zeroed and written back one
        // by one, and nothing new is inserted.
        if (objBallStat.size == 0) {
            for (obj in listMatchBatData) {
                obj.ballFaced = 0
                obj.runScored = 0
                obj.bonusRuns = 0
                obj.rn0s = 0
                obj.rn1s = 0
                obj.rn2s = 0
                obj.rn3s = 0
                obj.rn4s = 0
                obj.rn6s = 0
                NorviRex.getApp().database.updateBatInfo(obj.pkPlayerBatId, obj.contentValues)
            }
            return
        }
        //get idList of batsman
        val listPlayerId = ArrayList<Int>()
        // Batting positions follow first appearance. The first ball adds its striker, then its
        // non-striker, and later balls add any unseen id, striker first. Example: first ball 5 and
        // 8, then 12 on strike, gives positions 1, 2 and 3.
        for (i in 0 until objBallStat.size) {
            if (i == 0) {
                listPlayerId.add(objBallStat[i].fkSbPlayerId)
                listPlayerId.add(objBallStat[i].fkNsbPlayerId)
            }
            if (listPlayerId.indexOf(objBallStat[i].fkSbPlayerId) == -1)
                listPlayerId.add(objBallStat[i].fkSbPlayerId)
            if (listPlayerId.indexOf(objBallStat[i].fkNsbPlayerId) == -1)
                listPlayerId.add(objBallStat[i].fkNsbPlayerId)
        }

        Logger.d("positions $listPlayerId")

        // filter data from list as a per player id
        val objBallStatisticsList2 =
            objBallStat.groupBy { it.fkSbPlayerId }

        val objBallStatisticsList3 =
            objBallStat.groupBy { it.fkNsbPlayerId }

        val finalMap = HashMap<Int, List<BallStatistics>>()
        val allKeys: MutableSet<Int> = HashSet()
        val objAllList = ArrayList<Int>()
        objAllList.addAll(objBallStatisticsList2.keys)
        objAllList.addAll(objBallStatisticsList3.keys)

        allKeys.addAll(objAllList)

        // Every batsman ever seen as striker or non-striker gets an entry. The list is their balls
        // on strike or, for one who never faced, the balls where they were non-striker.
        for (key in allKeys) {
            val sb = if (objBallStatisticsList2.containsKey(key)) {
                objBallStatisticsList2.getValue(key)
            } else {
                objBallStatisticsList3.getValue(key)
            }
            finalMap[key] = sb
        }

        finalMap.forEach { (k, list) ->
            val objPlayerBattingInfo = PlayerBattingInfo()
            // A player without a stored batting row keeps a blank PlayerBattingInfo for the
            // preserved fields.
            var playerBattingInfo = PlayerBattingInfo()
            for (obj in listMatchBatData) {
                if (k == obj.fkPlayerId)
                    playerBattingInfo = obj
            }

            var runScored = 0
            var validBall = 0f
            var dotBall = 0
            var oneRunAt = 0
            var towRunAt = 0
            var threeRunAt = 0
            var fourCount = 0
            var sixCount = 0
            var fkBowlerId = 0
            var isBrilliantCatch = 0
            for (i in list) {
                if (i.fkSbPlayerId == k) {
                    // A row counts as a ball faced when its extra type is neither 1 nor 9, or when
                    // it is type 1 but counted; type 9 never counts. Only rows with k on strike
                    // are counted, so a batsman seen only as non-striker ends with zeros.
                    if ((i.isCountBall == 1
                                && i.fkExtraTypeId != 9)
                        || (i.fkExtraTypeId != 1 && i.fkExtraTypeId != 9)
                    ) {
                        validBall += 1
                    }
                    if (i.isBoundary == 1 && i.run == 4) {
                        fourCount += 1
                    }
                    if (i.isBoundary == 1 && i.run == 6) {
                        sixCount += 1
                    }

                    // Dot balls are counted balls with no runs, extra types 6, 7, 11 and 12
                    // whatever their runs, and types 2 and 10 only when they have no runs.
                    if ((i.isCountBall == 1 && i.run == 0) ||
                        i.fkExtraTypeId == 6 || i.fkExtraTypeId == 7 ||
                        i.fkExtraTypeId == 11 || i.fkExtraTypeId == 12 ||
                        i.fkExtraTypeId == 2 && i.run == 0 ||
                        i.fkExtraTypeId == 10 && i.run == 0
                    ) {
                        dotBall += 1
                    }
                    // Singles, twos and threes include counted balls and type 2 extras with that
                    // run value.
                    if (i.isCountBall == 1 && i.run == 1 || i.fkExtraTypeId == 2 && i.run == 1
                    )
                        oneRunAt += 1
                    if (i.isCountBall == 1 && i.run == 2 || i.fkExtraTypeId == 2 && i.run == 2
                    )
                        towRunAt += 1
                    if (i.isCountBall == 1 && i.run == 3 || i.fkExtraTypeId == 2 && i.run == 3
                    )
                        threeRunAt += 1

                    // runScored sums run over every ball on strike, whatever its extra type.
                    runScored = runScored + i.run
                }
            }


            val ballFaced = validBall.toInt()

            // The innings' last row is the same for every batsman and identifies the pair at the
            // crease when play stopped.
            val lastObjBallStatistics = objBallStat[objBallStat.size - 1]

            var status = ""
            // Both branches below leave status equal to currentStatus: "" for either batsman on
            // the last row and "-" for everyone else. The dismissal scan can then override it.
            var currentStatus = if (lastObjBallStatistics.fkSbPlayerId == k) ""
            else "-"
            currentStatus =
                if (lastObjBallStatistics.fkNsbPlayerId == k) "" else currentStatus
            if (currentStatus != "-" && lastObjBallStatistics.run != 0 && lastObjBallStatistics.run % 2 != 0) {
                if (currentStatus == "")
                    status = ""
            } else {
                status = currentStatus
            }


            // The last row naming this player as dismissed sets the status: "OUT" when isOut is 1
            // and "NOTOUT" when it is 0. The bowler and brilliant-catch flag come from the last
            // OUT row.
            for (i in objBallStat) {
                if (i.fkDismissPlayerID == k) {
                    if (i.isOut == 1) {
                        fkBowlerId = i.fkBowlerPlayerId
                        isBrilliantCatch = i.isBrilliantCatch
                        status = "OUT"
                    }
                    if (i.isOut == 0) {
                        status = "NOTOUT"
                    }
                }
            }


            objPlayerBattingInfo.fkPlayerId = k
            objPlayerBattingInfo.fkMatchId = matchId
            objPlayerBattingInfo.fkTeamId = list[0].fkTeamId
            objPlayerBattingInfo.inning = list[0].inning
            // indexOf cannot return -1 here, because every key was added to listPlayerId above.
            objPlayerBattingInfo.position = listPlayerId.indexOf(k) + 1
            objPlayerBattingInfo.minutesBatted = playerBattingInfo.minutesBatted
            objPlayerBattingInfo.runScored = runScored
            objPlayerBattingInfo.ballFaced = ballFaced
            objPlayerBattingInfo.rn0s = dotBall
            objPlayerBattingInfo.rn1s = oneRunAt
            objPlayerBattingInfo.rn2s = towRunAt
            objPlayerBattingInfo.rn3s = threeRunAt
            objPlayerBattingInfo.rn4s = fourCount
            objPlayerBattingInfo.rn6s = sixCount
            // Rounded half up to a whole number. Example: 37 runs from 24 balls is 154.17, stored
            // as "154.0"; no balls gives "0.0".
            objPlayerBattingInfo.sr =
                roundToWhole(if (validBall > 0) runScored * 100 / (validBall) else 0f).toString()
            objPlayerBattingInfo.status = status
            // The dismissal type comes from the stored row, while the bowler prefers the value
            // found in the ball rows and falls back to the stored one.
            objPlayerBattingInfo.fkDismissTypeId = playerBattingInfo.fkDismissTypeId
            objPlayerBattingInfo.fkBowlerId =
                if (fkBowlerId > 0) fkBowlerId else playerBattingInfo.fkBowlerId
            objPlayerBattingInfo.fkDAP1PlayerId = playerBattingInfo.fkDAP1PlayerId
            objPlayerBattingInfo.fkDAP2PlayerId = playerBattingInfo.fkDAP2PlayerId
            objPlayerBattingInfo.fkWKPlayerId = playerBattingInfo.fkWKPlayerId
            // The brilliant-catch flag survives only for dismissal types accepted by
            // isCaughtOrStumpedDismissal; every other type forces 0.
            objPlayerBattingInfo.isBrilliantCatch =
                if (!isCaughtOrStumpedDismissal(objPlayerBattingInfo.fkDismissTypeId)) 0
                else if (isBrilliantCatch > 0) isBrilliantCatch else playerBattingInfo.isBrilliantCatch
            objPlayerBattingInfo.createdDate = playerBattingInfo.createdDate
            objPlayerBattingInfo.modifiedDate = Utils.getCurrentDateTime()

            listPlayerBattingInfo.add(objPlayerBattingInfo)
        }
        Logger.d("Plaer Bat size ${listPlayerBattingInfo.size}")
        // Only the rebuilt rows are passed on; stored rows for players absent from the ball data
        // are not touched here.
        if (listPlayerBattingInfo.size > 0) {
            NorviRex.getApp().database.insertModifiedMatchPlayerBat(
                matchId,
                inning,
                listPlayerBattingInfo
            )
        }
    }

    /**
     * Creates NEXT_BATSMAN commentary entries marking when each batsman came in: both openers on
     * the first row, and each newcomer after that.
     */
    fun generateExtendedCommentary(matchId: Int, inning: Int) {
        //get ballByBall
        val listBallByBallData = NorviRex.getApp().database.getBallByBallDataForInning(
            matchId,
            inning
        )

        val type = BallByBallExtendedCommentary.Type.NEXT_BATSMAN
        val listModifiedBallByBallEdit = ArrayList<BallByBallExtendedCommentary>()

        var previousData: BallStatistics? = null
        for (i in 0 until listBallByBallData.size) {
            val objBallStatistics = listBallByBallData[i]
            // The openers' entries use ball id 0, which places them before any delivery.
            if (previousData == null) {

                val objBallBallExtendedCommentary = BallByBallExtendedCommentary(
                    objBallStatistics.fkMatchId,
                    objBallStatistics.fkTeamId,
                    objBallStatistics.inning,
                    objBallStatistics.fkSbPlayerId,
                    0,
                    type.toString(), 0
                )
                listModifiedBallByBallEdit.add(objBallBallExtendedCommentary)

                val objBallBallNsbExtendedCommentary = BallByBallExtendedCommentary(
                    objBallStatistics.fkMatchId,
                    objBallStatistics.fkTeamId,
                    objBallStatistics.inning,
                    objBallStatistics.fkNsbPlayerId,
                    0,
                    type.toString(), 0
                )
                listModifiedBallByBallEdit.add(objBallBallNsbExtendedCommentary)
            } else {
                // A striker outside the last recorded pair is a newcomer. The striker is checked
                // first, so if both batsmen are new on one row, only the striker gets an entry.
                if (objBallStatistics.fkSbPlayerId != previousData.fkSbPlayerId
                    && objBallStatistics.fkSbPlayerId != previousData.fkNsbPlayerId
                ) {
                    // The entry uses the id one below this row's id, so it sits just before the
                    // newcomer's first recorded ball.
                    val objBallBallExtendedCommentary = BallByBallExtendedCommentary(
                        objBallStatistics.fkMatchId,
                        objBallStatistics.fkTeamId,
                        objBallStatistics.inning,
                        objBallStatistics.fkSbPlayerId,
                        objBallStatistics.pkMatchStatId - 1,
                        type.toString(), 0
                    )
                    listModifiedBallByBallEdit.add(objBallBallExtendedCommentary)
                } else if (objBallStatistics.fkNsbPlayerId != previousData.fkSbPlayerId
                    && objBallStatistics.fkNsbPlayerId != previousData.fkNsbPlayerId
                ) {
                    // A new non-striker is recorded the same way, keyed just before this row.
                    val objBallBallExtendedCommentary = BallByBallExtendedCommentary(
                        objBallStatistics.fkMatchId,
                        objBallStatistics.fkTeamId,
                        objBallStatistics.inning,
                        objBallStatistics.fkNsbPlayerId,
                        objBallStatistics.pkMatchStatId - 1,
                        type.toString(), 0
                    )
                    listModifiedBallByBallEdit.add(objBallBallExtendedCommentary)
                } else {
                    // same pair at the crease: keep comparing with the last ball that brought a new batsman
                    continue
                }

            }
            // previousData moves only on the first row and on rows that added an entry.
            previousData = objBallStatistics
        }

        // Nothing is written for an innings without ball rows.
        if (listModifiedBallByBallEdit.size > 0)
            NorviRex.getApp().database.insertModifiedExtednedCommentary(
                matchId,
                inning,
                listModifiedBallByBallEdit
            )

    }

    /**
     * Splits the innings' rows into stands and builds one Partnership per stand. Each holds both
     * batsmen's shares, the stand's runs, start score, over range, duration and run rate, with
     * penalty and negative-run notes added.
     */
    fun generatePartnerships(matchId: Int, inning: Int) {
        val listBallByBallData = NorviRex.getApp().database.getBallByBallDataForInning(
            matchId,
            inning
        )
        //get penalty match note
        val listPenaltyData = NorviRex.getApp().database.getMatchNoteForPanelty(matchId, inning)
        //get negative run match note
        val listNegativeData = NorviRex.getApp().database.getMatchNoteForNegativeRun(matchId, inning)

        val partnerships = ArrayList<Partnership>()
        val groupPartWiseList = ArrayList<BallStatistics>()

        //for group by wicket
        val listFallOfWicketOfInning = ArrayList<ArrayList<BallStatistics>>()


        for (i in 0 until listBallByBallData.size) {

            val data = listBallByBallData[i]
            groupPartWiseList.add(data)
            // Dismissal types 13, 15 and 21 close a stand even without isOut, and the innings'
            // last row always closes the final stand.
            val isDismissal =
                data.fkDismissTypeID == 13 || data.fkDismissTypeID == 15 || data.fkDismissTypeID == 21
            if (data.isOut == 1 || isDismissal || i == listBallByBallData.size - 1) {
                val wicketPartWiseListToAdd = ArrayList<BallStatistics>()
                wicketPartWiseListToAdd.addAll(groupPartWiseList)
                listFallOfWicketOfInning.add(wicketPartWiseListToAdd)
                groupPartWiseList.clear()
            }
        }


        // forWicket carries the wicket number from stand to stand and is only ever increased.
        var forWicket = 0
        for (i in 0 until listFallOfWicketOfInning.size) {

            val fallWicketList = listFallOfWicketOfInning[i]
            var objPartnership = Partnership()
            val objBallStatistics = fallWicketList[fallWicketList.size - 1]
            val fromOver = fallWicketList[0].ball
            // This is one ball before the stand's first row, so a first row of "3.4" gives "3.3"
            // and the innings' first ball "0.1" gives "0.0".
            var backOver = ballsToOvers(
                oversToBalls(
                    fromOver
                ) - 1
            )
            var toOver = objBallStatistics.ball
            // A stand ending on an uncounted delivery ends one ball earlier, so "7.3" becomes
            // "7.2".
            if (fallWicketList.size > 0 && objBallStatistics.isCountBall == 0) {
                toOver = ballsToOvers(
                    oversToBalls(
                        objBallStatistics.ball
                    ) - 1
                )
            }

            val startTime = fallWicketList[0].createdDate
            val endTime = objBallStatistics.createdDate
            val partnershipInning = fallWicketList[0].inning


            //filter data by group by
            val currentPartBall =
                fallWicketList.groupBy { it.fkSbPlayerId }

            // groupBy keeps first-appearance order, so keys[0] is the stand's first striker.
            val keys = currentPartBall.keys.toList()

            var indexA = 0
            var indexB = 1
            var currentRun = 0
            // Swaps which key is batsman A so that a survivor of the previous stand stays in the
            // same slot. This happens when the previous A is this stand's second striker, or when
            // the previous B is its first. The first rule needs two strikers; the second also
            // applies when only one batsman faced.
            if (i > 0 && currentPartBall.size == 2 && partnerships[i - 1].fkAPlayerId == keys[1] &&
                partnerships[i - 1].fkBPlayerId != keys[1]
            ) {
                indexA = 1
                indexB = 0
            } else if (i > 0 && partnerships[i - 1].fkBPlayerId == keys[0] && partnerships[i - 1].fkAPlayerId != keys[0]
            ) {
                indexA = 1
                indexB = 0
            }

            // The A side can be missing only when indexA is 1 and a single batsman faced.
            if (indexA < keys.size && currentPartBall[keys[indexA]] != null) {
                var currentScore = 0
                var currentBall = 0
                for (j in currentPartBall.getValue(keys[indexA])) {
                    // Balls count when the row was counted or its extra type is a ball-faced or
                    // special extra.
                    if (j.isCountBall == 1 || isBallFacedExtra(j.fkExtraTypeId) ||
                        isSpecialExtra(j.fkExtraTypeId)
                    )
                        currentBall += 1
                    // currentRun takes the stand's total from both batsmen's rows, including
                    // extras, while currentScore below keeps only the batsman's own runs.
                    if (isBowlerChargedExtra(j.fkExtraTypeId) || isNonBowlerExtra(j.fkExtraTypeId)) {
                        currentRun += j.extraTypeRun
                    }
                    if (isBatsmanChargedExtra(j.fkExtraTypeId) || isPenaltyExtra(j.fkExtraTypeId)) {
                        currentRun += j.extraRun
                    }

                    currentScore += j.run
                    currentRun += j.run
                }
                objPartnership.fkAPlayerId = keys[indexA]
                objPartnership.playerARuns = currentScore
                objPartnership.playerABalls = currentBall

            } else {
                // With one striker, currentPartBall.size - 1 is 0, so this reads that striker's
                // first row of the stand. Its non-striker becomes the partner unless the
                // non-striker is the dismissed player, in which case the striker id is used. The
                // partner gets zero runs and balls.
                objPartnership.fkAPlayerId =
                    if (currentPartBall.getValue(keys[indexB])[currentPartBall.size - 1].fkNsbPlayerId != currentPartBall.getValue(
                            keys[indexB]
                        )[currentPartBall.size - 1].fkDismissPlayerID
                    )
                        currentPartBall.getValue(keys[indexB])[currentPartBall.size - 1].fkNsbPlayerId else currentPartBall.getValue(
                        keys[indexB]
                    )[currentPartBall.size - 1].fkSbPlayerId

                objPartnership.playerARuns = 0
                objPartnership.playerABalls = 0
            }

            if (indexB < keys.size && currentPartBall[keys[indexB]] != null) {
                var currentScore = 0
                var currentBall = 0
                for (j in currentPartBall.getValue(keys[indexB])) {
                    if (j.isCountBall == 1 || isBallFacedExtra(j.fkExtraTypeId) ||
                        isSpecialExtra(j.fkExtraTypeId)
                    )
                        currentBall += 1
                    if (isBowlerChargedExtra(j.fkExtraTypeId) || isNonBowlerExtra(j.fkExtraTypeId)) {
                        currentRun += j.extraTypeRun
                    }
                    if (isBatsmanChargedExtra(j.fkExtraTypeId) || isPenaltyExtra(j.fkExtraTypeId)) {
                        currentRun += j.extraRun
                    }

                    currentScore += j.run
                    currentRun += j.run
                }
                objPartnership.fkBPlayerId = keys[indexB]
                objPartnership.playerBRuns = currentScore
                objPartnership.playerBBalls = currentBall

            } else {
                // Mirror of the missing-A case, used when only batsman A faced and indexB points
                // past the single key.
                objPartnership.fkBPlayerId =
                    if (currentPartBall.getValue(keys[indexA])[currentPartBall.size - 1].fkNsbPlayerId != currentPartBall.getValue(
                            keys[indexA]
                        )[currentPartBall.size - 1].fkDismissPlayerID
                    )
                        currentPartBall.getValue(keys[indexA])[currentPartBall.size - 1].fkNsbPlayerId else currentPartBall.getValue(
                        keys[indexA]
                    )[currentPartBall.size - 1].fkSbPlayerId

                objPartnership.playerBRuns = 0
                objPartnership.playerBBalls = 0

            }


            // fromRun starts from the sum of the runs of all earlier stands in this innings.
            var previousRun = 0
            if (i > 0) {

                for (j in partnerships) {
                    previousRun += j.runs
                }
            }



            if (listPenaltyData.size > 0) {
                for (extra in listPenaltyData) {
                    val jsonObject = JSONObject(extra.data)
                    val ball = jsonObject.optString("ball")
                    val ballDouble = oversToBalls(ball)
                    // There are three cases for a note from the same team. If it belongs to the
                    // innings numbered one below this one, it goes into the start score. If its
                    // ball count lies from backOver up to, but not including, toOver, it goes into
                    // this stand's runs. Otherwise, a note at ball 0 goes into the start score.
                    // Example: a stand from "3.3" (21) to "7.2" (44) takes a note at "5.0" (30).
                    if (jsonObject.optInt("teamId") == listBallByBallData[0].fkTeamId
                        && partnershipInning - 1 == extra.innings
                    ) {
                        previousRun += jsonObject.optInt("penaltyRun")
                    } else if ((oversToBalls(backOver) <= ballDouble && oversToBalls(toOver) > ballDouble) &&
                        jsonObject.optInt("teamId") == listBallByBallData[0].fkTeamId
                    ) {
                        currentRun += jsonObject.optInt("penaltyRun")
                    } else {
                        if (jsonObject.optInt("teamId") == listBallByBallData[0].fkTeamId && jsonObject.optString(
                                "ball"
                            ).toFloat() == 0f
                        )
                            previousRun += jsonObject.optInt("penaltyRun")
                    }
                }
            }


            // Negative-run notes follow the same three cases and are subtracted.
            if (listNegativeData.size > 0) {
                for (extra in listNegativeData) {
                    val jsonObject = JSONObject(extra.data)
                    val ball = jsonObject.optString("ball")
                    val ballDouble = oversToBalls(ball)
                    if (jsonObject.optInt("teamId") == listBallByBallData[0].fkTeamId
                        && partnershipInning - 1 == extra.innings
                    ) {
                        previousRun -= jsonObject.optInt("negativeRun")
                    } else if ((oversToBalls(backOver) <= ballDouble && oversToBalls(toOver) > ballDouble) &&
                        jsonObject.optInt("teamId") == listBallByBallData[0].fkTeamId
                    ) {
                        currentRun -= jsonObject.optInt("negativeRun")
                    } else {
                        if (jsonObject.optInt("teamId") == listBallByBallData[0].fkTeamId && jsonObject.optString(
                                "ball"
                            ).toFloat() == 0f
                        )
                            previousRun -= jsonObject.optInt("negativeRun")
                    }
                }
            }

            objPartnership.fkMatchId = matchId
            objPartnership.fkTeamId = listBallByBallData[0].fkTeamId
            objPartnership.inning = partnershipInning
            objPartnership.runs = currentRun
            objPartnership.fromRun = previousRun
            objPartnership.fromOver = backOver


            // A stand ended by type 21, or by 13 or 15 without isOut, keeps the current number, so
            // it shares that number with the stand before. The final stand always takes the next
            // number. Example: three wickets and an unbroken stand give 1, 2, 3 and 4.
            forWicket += if ((objBallStatistics.isOut == 1 && objBallStatistics.fkDismissTypeID != 21) || listFallOfWicketOfInning.size - 1 == i
            ) {
                1
            } else {
                0
            }
            objPartnership.forWicket = forWicket
            objPartnership.startDateTime = startTime

            // Stands closed by a wicket or by type 13 or 15 get an end time, duration, end score
            // and end over. A stand closed only by type 21 before the end gets blanks. The last
            // stand gets them too, though its end time is blanked later when the match is live.
            if (objBallStatistics.isOut == 1 || objBallStatistics.fkDismissTypeID == 15 || objBallStatistics.fkDismissTypeID == 13
            ) {
                objPartnership.endDateTime = endTime
                objPartnership.duration = DatabaseUtils.getDuration(startTime, endTime)
                objPartnership.toRun = previousRun + currentRun
                objPartnership.toOver = toOver

            } else {
                if (listFallOfWicketOfInning.size - 1 != i) {
                    objPartnership.endDateTime = ""
                    objPartnership.duration = ""
                    objPartnership.toRun = 0
                    objPartnership.toOver = "0.0"
                } else {
                    objPartnership.endDateTime = endTime
                    objPartnership.duration = DatabaseUtils.getDuration(startTime, endTime)
                    objPartnership.toRun = previousRun + currentRun
                    objPartnership.toOver = toOver
                }
            }

            // The stand's length in balls is converted back to overs: 21 to 44 is 23 balls, which
            // is "3.5".
            objPartnership.overs =
                ballsToOvers(oversToBalls(toOver) - oversToBalls(backOver))

            if (!objPartnership.overs.equals("0", true)) {
                // The overs string is parsed directly as a float, so "3.5" is passed as 3.5 and
                // not as three and five-sixths overs.
                objPartnership.runRate =
                    Utils.getFloatForRunRate(
                        objPartnership.overs.toFloat(),
                        objPartnership.runs
                    )
            } else {
                objPartnership.runRate = 0.0
            }

            partnerships.add(objPartnership)

        }

        // keep batsman A and batsman B in the same order as in the previous partnership
        for (i in 1 until partnerships.size) {
            // Only a pair that appears fully reversed from the previous stand is swapped back.
            // After that swap, the second condition no longer matches, so each stand is swapped at
            // most once.
            if (partnerships[i].fkAPlayerId == partnerships[i - 1].fkBPlayerId &&
                partnerships[i - 1].fkAPlayerId == partnerships[i].fkBPlayerId
            ) {
                val batsmanId = partnerships[i].fkAPlayerId
                val batsmanScore = partnerships[i].playerARuns
                val batsmanBalls = partnerships[i].playerABalls

                partnerships[i].fkAPlayerId = partnerships[i - 1].fkAPlayerId
                partnerships[i].playerARuns = partnerships[i - 1].playerARuns
                partnerships[i].playerABalls = partnerships[i - 1].playerABalls

                partnerships[i].fkBPlayerId = batsmanId
                partnerships[i].playerBRuns = batsmanScore
                partnerships[i].playerBBalls = batsmanBalls
            }
            // Mirror check written from the B side; it matches only when the first check did not
            // swap.
            if (partnerships[i].fkBPlayerId == partnerships[i - 1].fkAPlayerId &&
                partnerships[i - 1].fkBPlayerId == partnerships[i].fkAPlayerId
            ) {
                val batsmanId = partnerships[i].fkBPlayerId
                val batsmanScore = partnerships[i].playerBRuns
                val batsmanBalls = partnerships[i].playerBBalls

                partnerships[i].fkBPlayerId = partnerships[i - 1].fkBPlayerId
                partnerships[i].playerBRuns = partnerships[i - 1].playerBRuns
                partnerships[i].playerBBalls = partnerships[i - 1].playerBBalls

                partnerships[i].fkAPlayerId = batsmanId
                partnerships[i].playerARuns = batsmanScore
                partnerships[i].playerABalls = batsmanBalls
            }
        }

        if (partnerships.size > 0) {
            // In a live match the latest stand is stored open, with an empty end time.
            if (isLive) {
                partnerships[partnerships.size - 1].endDateTime = ""
            }
            NorviRex.getApp().database.insertModifiedPartnership(matchId, inning, partnerships)
        }
    }

    /**
     * Each innings' score row is refreshed by the database, with isLive passed through.
     */
    fun updateAllMatchScores() {
        when (matchInningsSize) {
            2 -> {
                NorviRex.getApp().database.updateMatchScore(matchId, 1, isLive)
                NorviRex.getApp().database.updateMatchScore(matchId, 2, isLive)
            }
            3 -> {
                NorviRex.getApp().database.updateMatchScore(matchId, 1, isLive)
                NorviRex.getApp().database.updateMatchScore(matchId, 2, isLive)
                NorviRex.getApp().database.updateMatchScore(matchId, 3, isLive)
            }
            4 -> {
                NorviRex.getApp().database.updateMatchScore(matchId, 1, isLive)
                NorviRex.getApp().database.updateMatchScore(matchId, 2, isLive)
                NorviRex.getApp().database.updateMatchScore(matchId, 3, isLive)
                NorviRex.getApp().database.updateMatchScore(matchId, 4, isLive)
            }
        }
    }
    /**
     * Inverse of oversToBalls, using integer division: 75 gives "12.3" and 42 gives "7.0". The
     * result always contains a dot, and a negative count such as -1 gives "0.-1", which
     * oversToBalls turns back into -1.
     */
    fun ballsToOvers(ball: Int): String {
        val overs = ball / 6
        val balls = ball % 6
        return "$overs.$balls"
    }

    /**
     * extra types that count as a ball faced by the batsman
     * */
    fun isBallFacedExtra(fkExtraTypeId: Int): Boolean {
        // Used by the over summaries and partnerships to count balls faced;
        // generatePlayerBattingInfo applies its own test instead.
        return fkExtraTypeId == 2 ||
                fkExtraTypeId == 3 ||
                fkExtraTypeId == 4 ||
                fkExtraTypeId == 6 ||
                fkExtraTypeId == 7
    }

    /**
     * check if extra is special extra
     * */
    fun isSpecialExtra(fkExtraTypeId: Int): Boolean {
        // Only partnership ball counts use this set.
        return when (fkExtraTypeId) {
            10, 11, 12 -> true
            else -> false
        }
    }

    /**
     * check if dismissal type is caught or stumped
     * */
    fun isCaughtOrStumpedDismissal(fkDismissTypeId: Int): Boolean {
        // Decides in generatePlayerBattingInfo whether a brilliant-catch flag is kept.
        return fkDismissTypeId == 2 ||
                fkDismissTypeId == 4 ||
                fkDismissTypeId == 10 ||
                fkDismissTypeId == 16 ||
                fkDismissTypeId == 19
    }

    /**
     * is bowler credited dismissal or wicket taken
     * */
    fun isBowlerCreditedDismissal(fkDismissTypeId: Int): Boolean {
        // Used only to credit wickets in the over summaries. Fall of wickets and partnership
        // numbering rely on isOut and type 21 instead.
        return fkDismissTypeId == 1 ||
                fkDismissTypeId == 2 ||
                fkDismissTypeId == 3 ||
                fkDismissTypeId == 4 ||
                fkDismissTypeId == 5 ||
                fkDismissTypeId == 8 ||
                fkDismissTypeId == 10 ||
                fkDismissTypeId == 19 ||
                fkDismissTypeId == 16 ||
                fkDismissTypeId == 17
    }

    /**
     * extra types whose extra type run is added to the bowler run
     * */
    fun isBowlerChargedExtra(fkExtraTypeId: Int): Boolean {
        // Together with isNonBowlerExtra, this decides when extraTypeRun joins the over total, the
        // bowler's runs and the partnership runs, and which extras end a maiden chance.
        return fkExtraTypeId == 1 ||
                fkExtraTypeId == 2 ||
                fkExtraTypeId == 6 ||
                fkExtraTypeId == 7
    }

    /**
     * extra types whose extra type run is also added
     * */
    fun isNonBowlerExtra(fkExtraTypeId: Int): Boolean {
        // Types 10, 11 and 12 are also special extras, and 9, 11 and 12 are also penalty extras.
        // So in partnerships, such rows add both extraTypeRun and extraRun.
        return when (fkExtraTypeId) {
            9, 10, 11, 12 -> true
            else -> false
        }
    }

    /**
     * extra types whose additional extra run is added to the partnership
     * */
    fun isBatsmanChargedExtra(fkExtraTypeId: Int): Boolean {
        // Used only for partnership runs, where extraRun is added. Types 1, 6 and 7 are also
        // bowler-charged, so both run amounts are added for them.
        return fkExtraTypeId == 1 ||
                fkExtraTypeId == 3 ||
                fkExtraTypeId == 4 ||
                fkExtraTypeId == 6 ||
                fkExtraTypeId == 7
    }

    /**
     * further extra types whose additional extra run is added to the partnership
     * */
    fun isPenaltyExtra(fkExtraTypeId: Int): Boolean {
        // Paired with isBatsmanChargedExtra in the partnership run total.
        return fkExtraTypeId == 9 ||
                fkExtraTypeId == 11 ||
                fkExtraTypeId == 12
    }

    /**
     * Rounds half up to no decimals through BigDecimal: 154.5 gives 155.0, 154.49 gives 154.0 and
     * -2.5 gives -3.0.
     */
    fun roundToWhole(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(0, RoundingMode.HALF_UP).toFloat()
    }
}
