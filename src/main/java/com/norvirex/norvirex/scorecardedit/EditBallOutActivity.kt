/*
 * Edits one delivery that ended in a dismissal and hands the changed ball back to the screen that
 * opened it. onCreate reads the ball and list positions from the intent, and bindBallDetails
 * copies the ball, its dismiss type, its bowler and its fielders into the views. Each picker
 * started from onClick returns through onActivityResult, which writes the choice into the shared
 * ball and rebinds. A watcher on the run box keeps run and extraRun in step as the user types.
 * Done re-derives the extra type from the bye radios when needed and returns the ball as the
 * result.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.EditText
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.DismissType
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerDetail
import com.norvirex.norvirex.scorecard.WagonWheelActivityKt

/**
 * Holds one mutable OverBall for the whole session; every handler reads and writes that same
 * object, and nothing is saved until Done returns it to the caller.
 */
class EditBallOutActivity : BaseActivity(), View.OnClickListener {
    /**
     * Passed through unchanged to the player and wagon wheel pickers.
     */
    var matchId: Int = 0
    /**
     * Both positions are only echoed back in the result so the caller can find the item that was
     * edited.
     */
    var position: Int = 0
    var parentPosition: Int = 0
    /**
     * Every handler dereferences this with !!, so the launching intent must carry it under
     * "extra_ball_statistics".
     */
    var ball: OverBall? = null
    /**
     * Looked up again on every bind from ball.dismissTypeId, so it always follows the ball rather
     * than the other way round.
     */
    var outType: DismissType? = null
    var bowler: Player? = null
    /**
     * A null value means the slot is empty; Done checks both fielders together.
     */
    var fielder1: Player? = null
    var fielder2: Player? = null
    /**
     * Gates the run box, the bye radios and the wagon wheel; the player cards stay usable either
     * way.
     */
    var isScorer = false

    /**
     * onActivityResult branches on these values, so each must stay distinct.
     */
    val outTypeRequestCode = 1
    val bowlerRequestCode = 2
    val fielder1RequestCode = 3
    val fielder2RequestCode = 4
    val wagonWheelRequestCode = 5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_ball_out)

        // A missing bundle falls back to 0 or false instead of failing.
        matchId = intent.extras?.getInt("match_id") ?: 0
        position = intent.extras?.getInt("position") ?: 0
        parentPosition = intent.extras?.getInt("extra_parent_position") ?: 0
        ball = intent.extras?.getParcelable("extra_ball_statistics")
        isScorer = intent.extras?.getBoolean("is_edit_score") ?: false

        // Needs a theme that supplies an action bar.
        supportActionBar!!.elevation = 0F
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_edit_ball)

        // Runs before the run watcher is attached, so the setText inside it does not fire the
        // watcher and rewrite run or extraRun.
        bindBallDetails()

        findViewById<TextView>(R.id.tvChangeOutType).setOnClickListener(this)

        findViewById<CardView>(R.id.cardFielder1).setOnClickListener(this)
        findViewById<CardView>(R.id.cardFielder2).setOnClickListener(this)
        findViewById<CardView>(R.id.cardBowler).setOnClickListener(this)

        findViewById<Button>(R.id.btnDone).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivWagonWheel).setOnClickListener(this)

        // A non-scorer can still see the runs but cannot change them or the bye choice.
        findViewById<EditText>(R.id.edtRun).isEnabled=isScorer
        findViewById<RadioButton>(R.id.cbFromBat).isEnabled=isScorer
        findViewById<RadioButton>(R.id.cbBye).isEnabled=isScorer
        findViewById<RadioButton>(R.id.cbLegBye).isEnabled=isScorer

        findViewById<EditText>(R.id.edtRun).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // An empty box skips parsing and takes the reset branch at the bottom.
                if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtRun).text.toString())) {
                    val strRun = findViewById<EditText>(R.id.edtRun).text.toString().toInt()
                    // On an extra delivery other than types 2 and 10 the typed runs count as extra
                    // runs and batsman runs are zeroed; on any other delivery it is the reverse.
                    // Only one of run and extraRun is nonzero after an edit.
                    if (ball!!.extraTypeId > 0 && ball!!.extraTypeId != 2 && ball!!.extraTypeId != 10) {
                        ball!!.extraRun = strRun
                        ball!!.run=0
                    } else {
                        ball!!.run = strRun
                        ball!!.extraRun=0
                    }

                    // Zero runs hides and unchecks all three radios, so getExtraTypeCode and
                    // computeExtraTypeId later fall through to the plain no-ball result.
                    if (strRun != 0) {
                        // The bye group is shown only for the same extra types that
                        // isExtraDelivery accepts.
                        when (ball!!.extraTypeId) {
                            2, 6, 7, 10, 11, 12 ->
                                findViewById<RadioGroup>(R.id.layBye).visibility = View.VISIBLE

                            else -> findViewById<RadioGroup>(R.id.layBye).visibility = View.GONE
                        }

                        // Only 4 or 6 keep the stored boundary flag; any other count clears it,
                        // for example typing 3 sets isBoundry to 0.
                        when (strRun) {
                            4, 6 -> {
                            }
                            else -> {
                                ball!!.isBoundry = 0
                            }
                        }

                        // The boundary checkbox is hidden on every path through this watcher.
                        findViewById<CheckBox>(R.id.cbIsBoundary).visibility = View.GONE
                    } else {
                        findViewById<CheckBox>(R.id.cbIsBoundary).visibility = View.GONE
                        findViewById<RadioGroup>(R.id.layBye).visibility = View.GONE
                        findViewById<RadioButton>(R.id.cbBye).isChecked = false
                        findViewById<RadioButton>(R.id.cbLegBye).isChecked = false
                        findViewById<RadioButton>(R.id.cbFromBat).isChecked = false
                    }
                } else {
                    findViewById<CheckBox>(R.id.cbIsBoundary).visibility = View.GONE
                    findViewById<RadioGroup>(R.id.layBye).visibility = View.GONE
                    findViewById<RadioButton>(R.id.cbBye).isChecked = false
                    findViewById<RadioButton>(R.id.cbLegBye).isChecked = false
                    findViewById<RadioButton>(R.id.cbFromBat).isChecked = false
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Checks the radio matching the stored extra type: 6 or 11 is leg bye, 7 or 12 is bye, and
        // 2 or 10 is from the bat. bindBallDetails does the same, but only for dismiss types 6 and
        // 18; this check runs whatever the dismiss type is.
        if (isExtraDelivery() && (ball!!.run > 0 || ball!!.extraRun > 0)) {
            when (ball!!.extraTypeId) {
                6, 11 -> findViewById<RadioButton>(R.id.cbLegBye).isChecked = true
                7, 12 -> findViewById<RadioButton>(R.id.cbBye).isChecked = true
                else -> findViewById<RadioButton>(R.id.cbFromBat).isChecked = true
            }
        }
    }

    /**
     * Rebuilds the whole screen from the ball. It runs at start and again after most picker
     * results, so the views always show the ball's current ids.
     */
    fun bindBallDetails() {
        findViewById<TextView>(R.id.tvBall).text = ball!!.ball

        // Only non-null names go into the list passed to getSpanText with the formatted detail
        // text.
        val list = arrayListOf<String>()
        ball!!.bowlerName?.let { list.add(it) }
        ball!!.batsmanName?.let { list.add(it) }
        findViewById<TextView>(R.id.tvBallDetail).text =
            Utils.getSpanText(this, getString(R.string.ball_detail, ball!!.bowlerName, ball!!.batsmanName), list)

        // Both labels use outType with !!, so dismissTypeId must be set and known to the database.
        outType = ball!!.dismissTypeId?.let { NorviRex.getApp().database.getDismissType(it) }
        findViewById<TextView>(R.id.tvOutType).text = outType!!.type
        findViewById<TextView>(R.id.tvOutTypeName).text = outType!!.type

        // If there is no bowler id, the name is left blank and the placeholder image is shown.
        bowler = ball!!.bowlerPlayerID?.let { NorviRex.getApp().database.getPlayerFromID(it) }
        findViewById<TextView>(R.id.tvBowlerName).text = bowler?.name
        if (bowler?.photo == null) {
            findViewById<SquaredImageView>(R.id.ivBowler).setImageResource(R.drawable.ic_placeholder_player)
        } else {
            Utils.setImageFromUrl(this, bowler?.photo, findViewById<SquaredImageView>(R.id.ivBowler), true, true, -1,
                    false, null, "m", "user_profile/")
        }

        // A fielder id above 0 means a fielder is chosen; 0 clears the slot.
        if (ball!!.DAP1Player > 0) {
            fielder1 = NorviRex.getApp().database.getPlayerFromID(ball!!.DAP1Player)
            findViewById<TextView>(R.id.tvFielder1).text = fielder1?.name
            if (fielder1?.photo == null) {
                findViewById<SquaredImageView>(R.id.ivFielder1).setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(this, fielder1?.photo, findViewById<SquaredImageView>(R.id.ivFielder1), true, true, -1,
                        false, null, "m", "user_profile/")
            }
        } else {
            fielder1 = null
            findViewById<TextView>(R.id.tvFielder1).text = ""
            findViewById<SquaredImageView>(R.id.ivFielder1).setImageResource(R.drawable.ic_placeholder_player)
            // Once isEdit is set by any picker click, the fielder section is no longer hidden
            // here, and its visibility is left to onActivityResult.
            if (!ball!!.isEdit) {
                findViewById<LinearLayout>(R.id.layFielder).visibility = View.GONE
            }
        }

        // The second fielder row is shown when it holds a player, or as an empty slot when the
        // dismiss type is 6; otherwise it is hidden and cleared.
        if (ball!!.DAP2Player > 0) {
            findViewById<LinearLayout>(R.id.layFielder2).visibility = View.VISIBLE
            fielder2 = NorviRex.getApp().database.getPlayerFromID(ball!!.DAP2Player)
            findViewById<TextView>(R.id.tvFielder2).text = fielder2?.name
            if (fielder2?.photo == null) {
                findViewById<SquaredImageView>(R.id.ivFielder2).setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.setImageFromUrl(this, fielder2?.photo, findViewById<SquaredImageView>(R.id.ivFielder2), true, true, -1,
                        false, null, "m", "user_profile/")
            }
        } else if (ball!!.dismissTypeId == 6) {
            fielder2 = null
            findViewById<TextView>(R.id.tvFielder2).text = ""
            findViewById<SquaredImageView>(R.id.ivFielder2).setImageResource(R.drawable.ic_placeholder_player)
            findViewById<LinearLayout>(R.id.layFielder2).visibility = View.VISIBLE
        } else {
            fielder2 = null
            findViewById<LinearLayout>(R.id.layFielder2).visibility = View.GONE
        }

        // The runs section is used only for dismiss types 6 and 18.
        if (ball!!.dismissTypeId == 6 || ball!!.dismissTypeId == 18) {
            findViewById<LinearLayout>(R.id.layRuns).visibility = View.VISIBLE
            // Uses the same split as the watcher: with extra type 0, 2 or 10 the box shows run,
            // and for any other type it shows extraRun.
            if (ball!!.extraTypeId == 0 || ball!!.extraTypeId == 2 || ball!!.extraTypeId == 10) {
                findViewById<EditText>(R.id.edtRun).setText(ball!!.run.toString())
            } else {
                findViewById<EditText>(R.id.edtRun).setText(ball!!.extraRun.toString())
            }
            if (isExtraDelivery() && (ball!!.run > 0 || ball!!.extraRun > 0)) {
                findViewById<RadioGroup>(R.id.layBye).visibility = View.VISIBLE
                when (ball!!.extraTypeId) {
                    6, 11 -> findViewById<RadioButton>(R.id.cbLegBye).isChecked = true
                    7, 12 -> findViewById<RadioButton>(R.id.cbBye).isChecked = true
                    else -> findViewById<RadioButton>(R.id.cbFromBat).isChecked = true
                }
            } else {
                findViewById<RadioGroup>(R.id.layBye).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.layRuns).visibility = View.GONE
        }
    }

    /**
     * Does nothing if the picker was cancelled or returned no data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays 0 unless the wagon wheel returns a positive angle.
        var wagonPart = 0
        if (resultCode == Activity.RESULT_OK && data != null) {
            val defaultWagonPart = 8
            if (requestCode == outTypeRequestCode) {
                ball!!.dismissTypeId = data.extras?.getInt("extra_dismiss_type_id") ?: 0
                // Dismiss types 2, 3, 6 and 10 show the fielder section, and only type 6 keeps a
                // second fielder. Any other type clears both fielder ids and hides the section.
                when (ball!!.dismissTypeId) {
                    2, 3, 6, 10 -> {
                        findViewById<LinearLayout>(R.id.layFielder).visibility = View.VISIBLE
                        if (ball!!.dismissTypeId != 6) {
                            ball!!.DAP2Player = 0
                        }
                    }
                    else -> {
                        ball!!.DAP1Player=0
                        ball!!.DAP2Player=0
                        findViewById<LinearLayout>(R.id.layFielder).visibility = View.GONE
                    }
                }

                // Rebinding makes the fielder rows and the runs section follow the new dismiss
                // type.
                bindBallDetails()

            } else if (requestCode == bowlerRequestCode) {
                var player: Player? = null
                val extras = data.extras
                if (extras != null) {
                    player = extras.getParcelable("Selected Player")
                }
                // If no player comes back, the ball is left unchanged, but the screen is still
                // rebound.
                if (player != null) {
                    // The name is also copied so the ball detail text matches the new bowler.
                    ball!!.bowlerPlayerID = player.pkPlayerId
                    ball!!.bowlerName = player.name
                }
                bindBallDetails()

            } else if (requestCode == fielder1RequestCode) {
                var player: Player? = null
                val extras = data.extras
                if (extras != null) {
                    player = extras.getParcelable("Selected Player")
                }
                if (player != null) {
                    // Only the id is stored; bindBallDetails looks up the fielder's name and photo
                    // from it.
                    ball!!.DAP1Player = player.pkPlayerId
                }
                bindBallDetails()

            } else if (requestCode == fielder2RequestCode) {
                var player: Player? = null
                val extras = data.extras
                if (extras != null) {
                    player = extras.getParcelable("Selected Player")
                }
                if (player != null) {
                    ball!!.DAP2Player = player.pkPlayerId
                }
                bindBallDetails()

            } else if (requestCode == wagonWheelRequestCode) {
                // Bundle.getDouble gives 0.0 when a key is missing, so a missing angle leaves
                // wagonPart at 0.
                val angle = data.extras?.getDouble("extra_wagon_angle")
                val percentage = data.extras?.getDouble("extra_wagon_percentage")
                val playerId = data.extras?.getInt("playerId")

                // Each wagon wheel part covers 45 degrees
                if (angle!! > 0) {
                    // Example: an angle of 100 gives 100 / 45 + 1 = 3.22, which truncates to part
                    // 3.
                    wagonPart = ((angle / 45) + 1).toInt()
                }
                // Anything above 8 is clamped to 8. For example, 360 degrees computes part 9 and
                // is stored as 8.
                wagonPart =
                    if ( wagonPart <= 8) wagonPart else defaultWagonPart
                ball!!.wagonPercentage = percentage?.toInt() ?: 0
                // Truncated to whole degrees, so 100.7 is stored as 100.
                ball!!.wagonDegrees = angle.toInt()
                // No rebind follows, since bindBallDetails shows none of the wagon fields.
                ball!!.wagonPart = wagonPart

                if (playerId != null) {
                    ball!!.dcPlayerId = playerId
                }
            }
        }
    }

    /**
     * The home button finishes without calling setResult, so the caller gets RESULT_CANCELED and
     * none of the edits.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tvChangeOutType -> {
                // Dismiss types 12, 13, 15, 20 and 21 are locked. A null id is passed as -1, which
                // is not in that list, so the picker still opens.
                if (isDismissTypeNotEditable(ball!!.dismissTypeId?:-1)) {
                    showBottomWarningBar(this, getString(R.string.out_type_change_not_apply))
                    return
                }
                // Setting isEdit before opening the picker keeps bindBallDetails from hiding the
                // fielder section when the result comes back.
                ball!!.isEdit = true
                val intent = Intent(this, SelectOutTypeActivity::class.java)
                intent.putExtra("out_type", ball!!.dismissTypeId)
                intent.putExtra("extra_type_ID", ball!!.extraTypeId)
                intent.putExtra("ball_type", ball!!.ballType)
                // The picker receives run and extraRun added together.
                intent.putExtra("run", ball!!.run + ball!!.extraRun)
                startActivityForResult(intent, outTypeRequestCode)
            }
            R.id.cardFielder1 -> {
                ball!!.isEdit = true
                // An empty PlayerDetail with id 0 is sent when no fielder has been chosen yet.
                var player = PlayerDetail("", 0)
                if (fielder1 != null) {
                    player = PlayerDetail(fielder1!!.name, fielder1!!.pkPlayerId)
                }
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", player)
                intent.putExtra("teamId", ball!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, fielder1RequestCode)
            }
            R.id.cardFielder2 -> {
                ball!!.isEdit = true
                var player = PlayerDetail("", 0)
                if (fielder2 != null) {
                    player = PlayerDetail(fielder2!!.name, fielder2!!.pkPlayerId)
                }
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", player)
                intent.putExtra("teamId", ball!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", false)
                intent.putExtra("extra_fielder_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, fielder2RequestCode)
            }
            R.id.cardBowler -> {
                ball!!.isEdit = true
                // Unlike the fielder cards, this requires bowler to have been loaded by
                // bindBallDetails.
                var player = PlayerDetail(bowler!!.name, bowler!!.pkPlayerId)
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                intent.putExtra("extra_player", player)
                intent.putExtra("teamId", ball!!.oppositeTeamId)
                intent.putExtra("match_id", matchId)
                intent.putExtra("extra_is_bowler_change", true)
                intent.putExtra("position", position)
                startActivityForResult(intent, bowlerRequestCode)
            }

            R.id.btnDone -> {
                // While the fielder section is visible, at least one of the two fielders must be
                // chosen before the ball can be returned.
                if (findViewById<LinearLayout>(R.id.layFielder).visibility == View.VISIBLE && fielder1 == null && fielder2 == null) {
                    showBottomWarningBar(this, getString(R.string.please_select_fielde))
                    return
                }

                // For dismiss types 6 and 18 on an extra delivery, the extra type is rebuilt from
                // the radios and the runs are split again. Example: 3 extra runs with bye checked
                // and isCountBall 1 gives id 12, so run is 0 and extraRun is 3. With from-bat
                // checked and isCountBall 0 it gives id 2, so run is 3 and extraRun is 0.
                if ((ball!!.dismissTypeId == 6 || ball!!.dismissTypeId == 18) && isExtraDelivery()) {
                    // The code must be taken before the id is overwritten, although both read only
                    // the radios and isCountBall.
                    ball!!.extraTypeCode = getExtraTypeCode(ball!!)
                    ball!!.extraTypeId = computeExtraTypeId(ball!!)
                    val runs = ball!!.run + ball!!.extraRun
                    ball!!.run = if (ball!!.extraTypeId == 2 || ball!!.extraTypeId == 10) runs else 0
                    ball!!.extraRun = runs - ball!!.run
                }

                // The result carries the edited ball and both positions it arrived with.
                var intent = Intent()
                intent.putExtra("extra_ball_statistics", ball)
                intent.putExtra("position", position)
                intent.putExtra("extra_parent_position", parentPosition)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            R.id.ivWagonWheel -> {
                if(isScorer) {
                    // Prefills the picker with the stored player when dcPlayerId is above 0, and
                    // with an empty PlayerDetail otherwise.
                    val player = if (ball!!.dcPlayerId!! > 0) {
                        PlayerDetail(NorviRex.getApp().database.getPlayerName(ball!!.dcPlayerId!!), ball!!.dcPlayerId!!)
                    } else {
                        PlayerDetail("", 0)
                    }
                    val intent = Intent(this, WagonWheelActivityKt::class.java)
                    intent.putExtra("match_id", matchId)
                    intent.putExtra(
                        "striker",
                        NorviRex.getApp().database.getPlayerFromID(ball!!.sbPlayerID!!)
                    )
                    // Sends extraRun when it is positive and run otherwise, matching the
                    // single-field split that the watcher keeps.
                    intent.putExtra(
                        "extra_wagon_run",
                        if (ball!!.extraRun > 0) ball!!.extraRun.toString() else ball!!.run.toString()
                    )
                    intent.putExtra("wagon_is_boundary", ball!!.isBoundry == 1)
                    intent.putExtra("extra_ball_statistics", ball)
                    intent.putExtra("extra_player", player)
                    intent.putExtra("teamId", ball!!.oppositeTeamId)
                    intent.putExtra("extra_is_bowler_change", false)
                    intent.putExtra("extra_fielder_change", true)
                    intent.putExtra("position", position)
                    startActivityForResult(intent, wagonWheelRequestCode)
                }else{
                    // Non-scorers only see an error bar, and no wagon wheel is opened.
                    showBottomErrorBar(this, getString(R.string.error_edit_rights))
                }
            }
        }
    }

    /**
     * Matches exactly the ids that computeExtraTypeId can produce, so a ball rebuilt on Done still
     * counts as an extra delivery.
     */
    fun isExtraDelivery(): Boolean {
        return when (ball!!.extraTypeId) {
            2, 6, 7, 10, 11, 12 -> true
            else -> false
        }
    }

    /**
     * Builds the code from "NB", adds "-B" or "-LB" for a checked bye or leg bye, and adds "-L"
     * when isCountBall is 1. For example, bye with isCountBall 1 gives "NB-B-L".
     */
    fun getExtraTypeCode(ball: OverBall): String {
        if (findViewById<RadioButton>(R.id.cbBye).isChecked) {
            return if (ball.isCountBall == 1) "NB-B-L" else "NB-B"
        } else if (findViewById<RadioButton>(R.id.cbLegBye).isChecked) {
            return if (ball.isCountBall == 1) "NB-LB-L" else "NB-LB"
        }
        return if (ball.isCountBall == 1) "NB-L" else "NB"
    }

    /**
     * Returns pairs that differ only by isCountBall: bye gives 12 or 7, leg bye gives 11 or 6, and
     * otherwise 10 or 2. Bye wins if both radios were somehow checked.
     */
    fun computeExtraTypeId(ball: OverBall): Int {
        if (findViewById<RadioButton>(R.id.cbBye).isChecked) {
            return if (ball.isCountBall == 1) 12 else 7
        } else if (findViewById<RadioButton>(R.id.cbLegBye).isChecked) {
            return if (ball.isCountBall == 1) 11 else 6
        }
        // normal no ball
        return if (ball.isCountBall == 1) 10 else 2
    }

    /**
     * Only the listed dismiss types block opening the out-type picker; all other ids, including
     * -1, are editable.
     */
    fun isDismissTypeNotEditable(dismissType: Int): Boolean {
        return when (dismissType) {
            12, 13, 15, 20, 21 -> true
            else -> false
        }
    }
}
