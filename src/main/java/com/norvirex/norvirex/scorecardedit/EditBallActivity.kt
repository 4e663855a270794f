/*
 * Lets the user edit one scored delivery (an OverBall passed in through the launching intent) and
 * sends it back to the caller with RESULT_OK. onCreate reads the extras and records the ball's
 * original extra type. It then runs refreshBallViews, which loads the bowler and both batsmen from
 * the database, and updateExtraButtons, which shows the original extra. The extra buttons (through
 * btnCommonClick) and the run text watcher rewrite extraTypeId, extraTypeCode, run and extraRun on
 * the shared ball. Bowler changes and wagon-wheel data come back from child activities through
 * onActivityResult. Done checks the ball, adjusts it and returns it with its list positions.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt
import kotlinx.android.synthetic.main.activity_edit_ball.*
import java.util.ArrayList

/**
 * Acts as the single click listener for every tappable view, dispatching on view id in onClick;
 * the ball is changed in place and returned whole when the user taps Done.
 */
class EditBallActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the launching intent; used as the suffix of per-match preference keys and
     * forwarded to both child activities.
     */
    var matchId = 0
    /**
     * Echoed back unchanged in the result intent, together with parentPosition, so the caller can
     * locate the edited ball; also forwarded to the bowler picker.
     */
    var position = 0
    var parentPosition = 0
    /**
     * Extra type id of the ball as it arrived, fixed in onCreate; unlike ball.extraTypeId it does
     * not change when buttons are toggled, so it decides which extra buttons are offered and how
     * runs are first shown.
     */
    var mainExtraTypeId = 0
    /**
     * Request codes tell apart the bowler-picker and wagon-wheel results in onActivityResult.
     */
    private val bowlerChangeRequestCode = 2
    /**
     * Starts true so that the programmatic click on the first batsman card in onCreate only
     * highlights it, without writing batsmen back to the ball; onClick sets it false after that
     * first click.
     */
    var isFirst = true
    private val wagonWheelRequestCode = 3

    /**
     * Set from the intent in onCreate before any view code reads it; lateinit throws if it is read
     * earlier.
     */
    lateinit var ball: OverBall
    /**
     * Loaded from the database by refreshBallViews using the ball's player ids, and reloaded each
     * time that method runs, for example after a bowler change.
     */
    lateinit var bowler: Player
    lateinit var nonStriker: Player
    lateinit var striker: Player

    /**
     * Swaps the two batsmen on the ball: the current non-striker becomes striker and vice versa.
     * It relies on striker and nonStriker having been loaded by refreshBallViews.
     */
    fun updateBatsmanOnBall() {
        // Reads the Player objects from the last refresh rather than the ball ids, so calling this
        // twice writes the same swapped order instead of swapping back.
        ball.sbPlayerID = nonStriker.pkPlayerId
        ball.nsbPlayerID = striker.pkPlayerId
        ball.batsmanName = nonStriker.name
        ball.batsmanBName = striker.name
    }

    /**
     * Toggles one extra. Tapping the button that matches the current extra clears it and moves the
     * typed runs back to ball.run; tapping another sets that extra and highlights it. Example:
     * extraTypeId 0 with "2" typed, tapping Bye gives id 4, code "B", extraRun 2, run 0.
     */
    fun btnCommonClick(view: View) {
        // Every tap first clears all selection state and the bye, leg-bye and from-bat options, so
        // only the branch below selects anything again.
        btnWideBall.isSelected = false
        btnNoBall.isSelected = false
        btnBye.isSelected = false
        btnLegBye.isSelected = false
        layBye.visibility = View.GONE
        layBye.clearCheck()
        cbBye.isChecked = false
        cbLegBye.isChecked = false
        cbFromBat.isChecked = false

        when (view.id) {
            // Clearing is allowed only when the original ball was not a wide or no-ball; for those
            // balls a repeat tap re-applies the wide, so a bowling extra cannot be removed from
            // this screen.
            R.id.btnWideBall -> if (isWideExtraType(ball.extraTypeId) && !isBowlingExtraType) {
                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                ball.extraTypeRun = 0
                ball.extraTypeId = 0
                ball.extraTypeCode = ""
                // An empty field leaves run and extraRun as they were; toInt throws
                // NumberFormatException for text that is not a whole number.
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    ball.run = run
                    ball.extraRun = 0
                }
            } else {
                btnWideBall.isSelected = true
                // WD-L is chosen only when isCountBall is 1 and the per-match preference is true,
                // otherwise WD; the id is then looked up from the database by that code rather
                // than fixed here.
                ball.extraTypeCode = if (ball.isCountBall == 1 && PreferenceUtil.getInstance(NorviRex.getApp().applicationContext, AppConstants.APP_PREF).getBoolean("pref_wide_ball_legal_ball-" + matchId, false))
                    "WD-L"
                else
                    "WD"
                ball.extraTypeId = NorviRex.database.getExtraTypeId(ball.extraTypeCode)
                // Penalty runs come from a per-match preference, and typed runs count as extras,
                // so a wide with "1" typed gives extraRun 1 and run 0.
                ball.extraTypeRun = PreferenceUtil.getInstance(NorviRex.getApp().applicationContext, AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + matchId)
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    ball.extraRun = run
                    ball.run = 0
                }
                btnWideBall.setBackgroundResource(R.color.win_team)
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
            }
            R.id.btnNoBall -> if (isNoBallExtraType(ball.extraTypeId) && !isBowlingExtraType) {
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                ball.extraTypeRun = 0
                ball.extraTypeId = 0
                ball.extraTypeCode = ""
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    ball.run = run
                    ball.extraRun = 0
                }
            } else {
                // With runs already typed, the option row appears with from-bat checked; because
                // the bye and leg-bye boxes were just cleared, the code computed below is NB or
                // NB-L.
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    if (edtRun.text!!.toString().toInt() > 0) {
                        layBye.visibility = View.VISIBLE
                        cbFromBat.isChecked = true
                    }
                }
                btnNoBall.isSelected = true
                ball.extraTypeRun = PreferenceUtil.getInstance(NorviRex.getApp().applicationContext, AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + matchId)
                // Code and id come from the same checkbox state and isCountBall, so they stay
                // paired; for example, isCountBall 1 with no box checked gives NB-L and 10.
                ball.extraTypeCode = computeNoBallCode(ball)
                ball.extraTypeId = computeNoBallTypeId(ball)
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    // Plain no-balls (2, 10) count the runs to the batsman
                    if (ball.extraTypeId == 2 || ball.extraTypeId == 10) {
                        ball.extraRun = 0
                        ball.run = run
                    } else {
                        ball.extraRun = run
                        ball.run = 0
                    }
                }
                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                btnNoBall.setBackgroundResource(R.color.win_team)
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
            }
            // Bye and leg bye use fixed ids and codes (4/B, 3/LB) with no penalty runs; tapping
            // the one already selected clears the extra.
            R.id.btnBye -> if (ball.extraTypeId == 4) {
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                ball.extraTypeRun = 0
                ball.extraTypeId = 0
                ball.extraTypeCode = ""
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val value = edtRun.text!!.toString().toInt()
                    ball.run = value
                    ball.extraRun = 0
                }
            } else {
                btnBye.isSelected = true
                ball.extraTypeCode = "B"
                ball.extraTypeId = 4
                ball.extraTypeRun = 0
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val value = edtRun.text!!.toString().toInt()
                    ball.extraRun = value
                    ball.run = 0
                }
                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                btnBye.setBackgroundResource(R.color.win_team)
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
            }
            R.id.btnLegBye -> if (ball.extraTypeId == 3) {
                btnLegBye.setBackgroundResource(R.drawable.score_out_selector)
                ball.extraTypeRun = 0
                ball.extraTypeId = 0
                ball.extraTypeCode = ""
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val value = edtRun.text!!.toString().toInt()
                    ball.run = value
                    ball.extraRun = 0
                }
            } else {
                btnLegBye.isSelected = true
                ball.extraTypeCode = "LB"
                ball.extraTypeId = 3
                ball.extraTypeRun = 0
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val value = edtRun.text!!.toString().toInt()
                    ball.extraRun = value
                    ball.run = 0
                }
                btnWideBall.setBackgroundResource(R.drawable.score_out_selector)
                btnNoBall.setBackgroundResource(R.drawable.score_out_selector)
                btnBye.setBackgroundResource(R.drawable.score_out_selector)
                btnLegBye.setBackgroundResource(R.color.win_team)
            }
        }
    }

    /**
     * Undoes selectCard: white background, selection markers hidden and elevation lowered from 10
     * to 4. The view must be a CardView that contains imgSelected and cvSelectedBackground, or the
     * cast or lookup fails.
     */
    fun deselectCard(v: View) {
        val card = v as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        v.findViewById<View>(R.id.imgSelected).visibility = View.GONE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.GONE
        card.cardElevation = 4f
    }

    /**
     * Builds the no-ball code from the bye or leg-bye checkbox (bye is checked first) and from
     * isCountBall, where 1 adds the -L suffix. Example: leg bye checked and isCountBall 0 gives
     * NB-LB.
     */
    fun computeNoBallCode(ballObj: OverBall): String {

        if (cbBye.isChecked) {
            return if (ballObj.isCountBall == 1) {
                "NB-B-L"
            } else {
                "NB-B"
            }
        } else if (cbLegBye.isChecked) {
            return if (ballObj.isCountBall == 1) {
                "NB-LB-L"
            } else {
                "NB-LB"
            }
        } else {
            return if (ballObj.isCountBall == 1) "NB-L" else "NB"
        }
    }

    /**
     * Follows computeNoBallCode branch for branch and maps the same cases to ids 12/7 (bye), 11/6
     * (leg bye) and 10/2 (neither); change the two together or the code and id will disagree.
     */
    fun computeNoBallTypeId(ballObj: OverBall): Int {

        if (cbBye.isChecked) {
            return if (ballObj.isCountBall == 1)
                12
            else
                7
        } else if (cbLegBye.isChecked) {
            return if (ballObj.isCountBall == 1)
                11
            else
                6
        } else {
            return if (ballObj.isCountBall == 1)
                10
            else
                2
        }
    }

    /**
     * Marks a batsman card as chosen with a green background, visible markers and a raised
     * elevation of 10; deselectCard undoes it.
     */
    fun selectCard(v: View) {
        val card = v as CardView

        card.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color))
        v.findViewById<View>(R.id.imgSelected).visibility = View.VISIBLE
        v.findViewById<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        card.cardElevation = 10f
    }

    /**
     * Fills every view from ball and reloads bowler, striker and nonStriker from the database by
     * id. It runs in onCreate and after a bowler change, and the batsman swap and wagon-wheel code
     * use the player fields it sets. The !! on each id throws if that id is null.
     */
    fun refreshBallViews() {
        tvBall.text = ball.ball

        // Names that getSpanText highlights inside the detail sentence; null names are skipped.
        val highlight: MutableList<String> = ArrayList()
        ball.bowlerName?.let { highlight.add(it) }


        ball.batsmanName?.let { highlight.add(it) }


        tvBallDetail.text = Utils.getSpanText(
            this,
            getString(R.string.ball_detail, ball.bowlerName, ball.batsmanName),
            highlight
        )


        // Runs are stored as extra runs unless the ball is a normal delivery or a plain no-ball
        if (mainExtraTypeId != 0 && mainExtraTypeId != 2 && mainExtraTypeId != 10) {
            // Example: a bye with extraRun 2 shows "2 Runs", while a plain no-ball with id 2 shows
            // ball.run.
            tvRun.text = "${ball.extraRun} Runs"
            edtRun.setText(ball.extraRun.toString())
        } else {
            tvRun.text = "${ball.run} Runs"
            edtRun.setText(ball.run.toString())
        }

        // The boundary checkbox starts visible only if the ball was already a boundary; the text
        // watcher shows it later for 4 or 6 runs.
        if (ball.isBoundry == 1) {
            cbIsBoundary.visibility = View.VISIBLE
            cbIsBoundary.isChecked = true
        } else {
            cbIsBoundary.visibility = View.GONE
            cbIsBoundary.isChecked = false
        }


        // Only one pair of buttons stays: an original wide or no-ball keeps wide and no-ball,
        // anything else keeps bye and leg bye, so an edit cannot move a ball between the two
        // groups.
        if (isBowlingExtraType) {
            btnBye.visibility = View.GONE
            btnLegBye.visibility = View.GONE
        } else {
            btnWideBall.visibility = View.GONE
            btnNoBall.visibility = View.GONE
        }


        val strikerImage = viewBatsman1.findViewById<SquaredImageView>(R.id.imgPlayer)
        val nStrikerImage = viewBatsman2.findViewById<SquaredImageView>(R.id.imgPlayer)
        val tvBatsman1 = viewBatsman1.findViewById<TextView>(R.id.tvPlayerName)
        val tvBatsman2 = viewBatsman2.findViewById<TextView>(R.id.tvPlayerName)

        // Assigning bowler again here is what makes a bowler picked in onActivityResult appear on
        // screen.
        bowler = NorviRex.getApp().database.getPlayerFromID(ball.bowlerPlayerID!!)
        tvBowlerName.text = bowler.name
        if (bowler.photo == null)
            ivBowler.setImageResource(R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(this, bowler.photo, ivBowler, true, true, -1, false, null, "m", "user_profile/")

        striker = NorviRex.getApp().database.getPlayerFromID(ball.sbPlayerID!!)
        tvBatsman1.text = striker.name
        if (striker.photo == null)
            strikerImage.setImageResource(R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(this, striker.photo, strikerImage, true, true, -1, false, null, "m", "user_profile/")


        nonStriker = NorviRex.getApp().database.getPlayerFromID(ball.nsbPlayerID!!)
        tvBatsman2.text = nonStriker.name
        if (nonStriker.photo == null)
            nStrikerImage.setImageResource(R.drawable.ic_placeholder_player)
        else
            Utils.setImageFromUrl(this, nonStriker.photo, nStrikerImage, true, true, -1, false, null, "m", "user_profile/")
    }


    /**
     * Marks the button for the original extra as selected. For a no-ball with any runs, it also
     * reopens the option row and checks the option that matches the id, with from-bat for 2 and
     * 10. Id 0 selects nothing. It changes only views, not ball.
     */
    fun updateExtraButtons() {

        when (mainExtraTypeId) {
            1, 9 -> {
                btnWideBall.isSelected = true
                btnWideBall.setBackgroundResource(R.color.win_team)
            }
            2, 6,
            7, 10,
            11, 12 -> {
                btnNoBall.isSelected = true
                btnNoBall.setBackgroundResource(R.color.win_team)

                if (ball.run > 0 || ball.extraRun > 0) {

                    layBye.visibility = View.VISIBLE
                    when (mainExtraTypeId) {
                        6, 11 -> {
                            cbLegBye.isChecked = true
                        }
                        7, 12 -> {
                            cbBye.isChecked = true
                        }
                        else -> {
                            cbFromBat.isChecked = true
                        }
                    }
                }
            }
            4 -> {
                btnBye.isSelected = true
                btnBye.setBackgroundResource(R.color.win_team)
            }
            3 -> {
                btnLegBye.isSelected = true
                btnLegBye.setBackgroundResource(R.color.win_team)
            }
        }


    }

    // Wide (1, 9) and no-ball (2, 6, 7, 10, 11, 12) extra type ids
    val isBowlingExtraType: Boolean
        get() =
            mainExtraTypeId == 1 ||
                    mainExtraTypeId == 2 || mainExtraTypeId == 6 || mainExtraTypeId == 7 ||
                    mainExtraTypeId == 9 || mainExtraTypeId == 10 || mainExtraTypeId == 11 || mainExtraTypeId == 12

    /**
     * The same six ids are also written inline in onClick and in the text watcher, so a new
     * no-ball id has to be added in all three places.
     */
    fun isNoBallExtraType(extraTypeId: Int): Boolean {
        return extraTypeId == 2 ||
                extraTypeId == 6 ||
                extraTypeId == 7 ||
                extraTypeId == 10 ||
                extraTypeId == 11 ||
                extraTypeId == 12

    }

    /**
     * Takes the id as a parameter so btnCommonClick can test the current ball.extraTypeId rather
     * than mainExtraTypeId.
     */
    fun isWideExtraType(extraTypeId: Int): Boolean {
        return extraTypeId == 1 ||
                extraTypeId == 9
    }


    /**
     * Ignores any result that is not RESULT_OK or has no data. A bowler-picker result updates the
     * bowler id and name and refreshes the views; a wagon-wheel result copies the angle,
     * percentage, fielder ids and saved or missed runs into ball without refreshing.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                if (requestCode == bowlerChangeRequestCode) {
                    // If no player comes back, the bowler stays the same, but the views are still
                    // refreshed.
                    val bowl = data.extras?.getParcelable<Player>("Selected Player")

                    if (null != bowl) {
                        ball.bowlerPlayerID = bowl.pkPlayerId
                        ball.bowlerName = bowl.name
                    }
                    refreshBallViews()
                } else if (requestCode == wagonWheelRequestCode) {
                    // Missing extras default to 0, so no angle gives part 0 and no fielder gives
                    // id 0.
                    val angle = data.extras?.getDouble("extra_wagon_angle") ?: 0.0
                    val percentage = data.extras?.getDouble("extra_wagon_percentage") ?: 0.0
                    val fieldId = data.extras?.getInt("playerId") ?: 0
                    val rsplayerId = data.getIntExtra("rs_playerId", 0)
                    val savedRuns = data.getIntExtra("runs_saved", 0)
                    val rmplayerId = data.getIntExtra("rm_playerId", 0)
                    val missedRuns = data.getIntExtra("runs_missed", 0)

                    // Wagon wheel is split into 8 parts of 45 degrees
                    var part: Int = if (angle > 0) (angle / 45 + 1).toInt() else 0
                    // Example: angle 100 gives 100/45+1 = 3.22, truncated to part 3; angle 360
                    // would give 9, so it is capped at 8; an angle of 0 or less gives 0.
                    if (part > 8)
                        part = 8
                    // toInt truncates the percentage and degrees toward zero.
                    ball.wagonPercentage = percentage.toInt()
                    ball.wagonDegrees = angle.toInt()
                    ball.wagonPart = part
                    ball.dcPlayerId = fieldId
                    ball.fkRSPlayerID = rsplayerId
                    ball.fkRMPlayerID = rmplayerId
                    ball.savedRuns = savedRuns
                    ball.missedRuns = missedRuns
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The !! assumes the view is non-null; every registered view is dispatched by its id.
        when (v!!.id) {
            R.id.btnDone -> {
                // Byes and leg byes need at least one run
                if ((ball.extraTypeId == 4 || ball.extraTypeId == 3)
                    && ball.extraRun == 0
                ) {
                    // Returns before setResult, so the screen stays open until a run is entered.
                    var message = getString(R.string.bye_run_non_zero)

                    CommonUtilsKt.showBottomErrorBar(this, message)
                    edtRun.requestFocus()
                    edtRun.isFocusable = true
                    return
                }
                // The no-ball code and id are computed again from the current checkboxes, because
                // nothing updates the ball when those boxes change. The runs are then split again:
                // plain no-balls (2, 10) give them to the batsman, and bye or leg-bye no-balls
                // count them as extras.
                if (ball.extraTypeId == 2 || ball.extraTypeId == 6
                    || ball.extraTypeId == 7 ||
                    ball.extraTypeId == 10 || ball.extraTypeId == 11 ||
                    ball.extraTypeId == 12
                ) {
                    ball.extraTypeCode = computeNoBallCode(ball)
                    ball.extraTypeId = computeNoBallTypeId(ball)

                    if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                        val run = edtRun.text!!.toString().toInt()
                        if (ball.extraTypeId == 2 ||
                            ball.extraTypeId == 10
                        ) {
                            ball.extraRun = 0
                            ball.run = run
                        } else {
                            ball.extraRun = run
                            ball.run = 0
                        }
                        // A no-ball with fewer than 4 runs cannot stay a boundary; for example,
                        // typing 2 clears isBoundry.
                        if (run < 4)
                            ball.isBoundry = 0
                    }


                }
                // The whole ball goes back as a parcelable under the same key it arrived with,
                // marked as edited.
                ball.isEdit = true
                val intent = Intent()
                intent.putExtra("extra_ball_statistics", ball)
                intent.putExtra("position", position)
                intent.putExtra("extra_parent_position", parentPosition)

                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.btnBye, R.id.btnLegBye, R.id.btnNoBall, R.id.btnWideBall -> {
                btnCommonClick(v)
            }
            // Opens the player picker with the current bowler and ball.oppositeTeamId; its result
            // comes back under bowlerChangeRequestCode.
            R.id.cardBowler -> {
                ball.isEdit = true
                val player = PlayerDetail(bowler.name, bowler.pkPlayerId)
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", player)
                intent.putExtra("teamId", ball.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", true)
                intent.putExtra("position", position)

                startActivityForResult(intent, bowlerChangeRequestCode)
            }
            R.id.ivWagonWheel -> {
                // A dcPlayerId of 0 or less sends an empty fielder; the !! throws if dcPlayerId is
                // null.
                val detail = if (ball.dcPlayerId!! > 0) PlayerDetail(NorviRex.getApp().database.getPlayerName(ball.dcPlayerId!!), ball.dcPlayerId!!)
                else PlayerDetail("", 0)

                val intent = Intent(this, WagonWheelActivityKt::class.java)
                intent.putExtra("match_id", matchId)
                intent.putExtra("striker", striker)
                var extraRun = 0
                // Sends extraRun if it is positive, otherwise run, as a string; for example,
                // extraRun 0 and run 4 sends "4".
                extraRun = if (ball.extraRun > 0) ball.extraRun else ball.run
                intent.putExtra("extra_wagon_run", extraRun.toString())
                intent.putExtra("wagon_is_boundary", (ball.isBoundry == 1))
                intent.putExtra("extra_ball_statistics", ball)
                intent.putExtra("extra_player", detail)
                intent.putExtra("teamId", ball.oppositeTeamId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                startActivityForResult(intent, wagonWheelRequestCode)
            }
            R.id.viewBatsman1 -> {
                ball.isEdit = true
                // Highlights this card and clears the other. Its ball writes restore the order
                // that refreshBallViews loaded.
                var card = viewBatsman1
                selectCard(card)
                card = viewBatsman2
                deselectCard(card)
                // Only user clicks after the initial programmatic one restore the original order.
                // The card for the second batsman always swaps.
                if (!isFirst) {
                    ball.sbPlayerID = striker.pkPlayerId
                    ball.nsbPlayerID = nonStriker.pkPlayerId
                    ball.batsmanName = striker.name
                    ball.batsmanBName = nonStriker.name
                }

                isFirst = false

            }
            // Always writes the swapped order through updateBatsmanOnBall, so tapping the two
            // cards toggles the ball between the original and swapped pairs.
            R.id.viewBatsman2 -> {
                ball.isEdit = true
                var card = viewBatsman2
                selectCard(card)
                card = viewBatsman1
                deselectCard(card)
                updateBatsmanOnBall()
            }
        }
    }


    /**
     * Order matters here. The ball and mainExtraTypeId must be set before refreshBallViews, which
     * loads the players the click handlers need. Listeners are attached before the programmatic
     * click so it reaches onClick. The run and boundary listeners are added after refreshBallViews
     * sets those views, so the first fill does not trigger them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ball)
        matchId = intent.extras?.getInt("match_id") ?: 0
        position = intent.extras?.getInt("position") ?: 0
        parentPosition = intent.extras?.getInt("extra_parent_position") ?: 0
        // The ball extra is required; the !! throws if the launcher left it out.
        ball = intent.extras?.getParcelable<OverBall>("extra_ball_statistics")!!
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_ball)
        mainExtraTypeId = ball.extraTypeId
        refreshBallViews()

        updateExtraButtons()
        viewBatsman1.setOnClickListener(this)
        viewBatsman2.setOnClickListener(this)
        cardBowler.setOnClickListener(this)
        btnDone.setOnClickListener(this)
        btnWideBall.setOnClickListener(this)
        btnNoBall.setOnClickListener(this)
        btnBye.setOnClickListener(this)
        btnLegBye.setOnClickListener(this)
        ivWagonWheel.setOnClickListener(this)

        // Selects the first batsman card at start; with isFirst true this leaves the ball's
        // batsmen as they are, but onClick still sets isEdit.
        viewBatsman1.callOnClick()

        cbIsBoundary.setOnCheckedChangeListener { _, boolean ->
            ball.isBoundry = if (boolean) 1 else 0
        }
        // On each edit, splits the typed runs by the current extraTypeId: any extra stores them as
        // extraRun, no extra stores them as run; Done later splits no-ball runs again.
        edtRun.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (!Utils.isEmptyString(edtRun.text!!.toString())) {
                    val run = edtRun.text!!.toString().toInt()
                    if (ball.extraTypeId > 0) {
                        ball.extraRun = run
                        ball.run = 0
                    } else {
                        ball.run = run
                        ball.extraRun = 0
                    }
                    // Non-zero runs on a no-ball show the bye, leg-bye and from-bat choice; only 4
                    // or 6 keeps the boundary option, and any other count clears it.
                    if (run != 0) {

                        if (ball.extraTypeId == 2 || ball.extraTypeId == 6
                            || ball.extraTypeId == 7 ||
                            ball.extraTypeId == 10 || ball.extraTypeId == 11 ||
                            ball.extraTypeId == 12
                        ) {

                            layBye.visibility = View.VISIBLE

                        }
                        if (run == 4 || run == 6)
                            cbIsBoundary.visibility = View.VISIBLE
                        else {
                            ball.isBoundry = 0
                            cbIsBoundary.visibility = View.GONE
                            cbIsBoundary.isChecked = false
                        }
                    } else {
                        // Zero runs, like an empty field below, reset the boundary flag and all
                        // no-ball options.
                        cbIsBoundary.visibility = View.GONE
                        cbIsBoundary.isChecked = false
                        ball.isBoundry = 0
                        layBye.visibility = View.GONE
                        cbBye.isChecked = false
                        cbLegBye.isChecked = false
                        cbFromBat.isChecked = false
                    }
                } else {
                    ball.isBoundry = 0
                    cbIsBoundary.visibility = View.GONE
                    cbIsBoundary.isChecked = false
                    layBye.visibility = View.GONE
                    cbBye.isChecked = false
                    cbLegBye.isChecked = false
                    cbFromBat.isChecked = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

    }

    /**
     * Home or up finishes without calling setResult, so the caller gets RESULT_CANCELED and no
     * edited ball; the call still passes on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {

            android.R.id.home -> finish()

        }
        return super.onOptionsItemSelected(item)
    }


}
