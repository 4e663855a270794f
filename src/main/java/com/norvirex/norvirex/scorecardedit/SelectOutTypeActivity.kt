/*
 * Lets the user replace the dismissal recorded on a ball with another one, and returns the new
 * code only when it fits the ball being edited. The caller passes the current out code, runs, ball
 * type and extra type as intent extras. onCreate copies these into fields and wires every
 * dismissal button to onClick. onClick turns the tapped button into a numeric code and runs it
 * through a chain of rules built from the current code and the helper predicates. It either shows
 * a bottom warning naming both dismissals or finishes with RESULT_OK and the new code.
 */
package com.norvirex.norvirex.scorecardedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import com.norvirex.andhra.R
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex

/**
 * The fields start at zero or empty and are filled once in onCreate; onClick only reads them, so
 * every rule compares against the dismissal the screen was opened with.
 */
class SelectOutTypeActivity : BaseActivity(), View.OnClickListener {

    var outType = 0
    var extraType = 0
    var run = 0
    var ballType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_out_how)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(getString(com.norvirex.norvirex.R.string.title_change_out_type))
        // Missing extras fall back to 0 or an empty string; with outType 0 none of the outType
        // checks in onClick match, so any selection is accepted.
        outType = intent.extras?.getInt("out_type") ?: 0
        run = intent.extras?.getInt("run") ?: 0
        ballType = intent.extras?.getString("ball_type") ?: ""
        extraType = intent.extras?.getInt("extra_type_ID") ?: 0
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnBowled).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnCaught).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnCaughtBehind).setOnClickListener(this)

        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnCaughtAndBowled).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnStumped).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnRunOut).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnLBW).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnHitWicket).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnHitTheBallTwice).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnObstrTheField).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnTimedOut).setOnClickListener(this)

        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnRetiredHurt).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnRetiredOut).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnMankad).setOnClickListener(this)
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnOther).setOnClickListener(this)

        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnAbsent).setOnClickListener(this)
        // The retired hurt button and its label are hidden after its listener is attached, so code
        // 13 cannot normally be picked here even though onClick still maps it.
        findViewById<ImageView>(com.norvirex.norvirex.R.id.btnRetiredHurt).visibility = View.GONE
        findViewById<TextView>(com.norvirex.norvirex.R.id.tvRetiredHurt).visibility = View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller keeps
        // the old dismissal.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        // Codes are not contiguous: 7 and 16 to 19 have no button here, and any other view yields
        // 0, which none of the helper sets contain.
        var selectedOutType = when (v!!.id) {
            R.id.btnBowled -> {
                1
            }
            R.id.btnCaught -> {
                2
            }
            R.id.btnStumped -> {
                3
            }
            R.id.btnCaughtAndBowled -> {
                4
            }
            R.id.btnLBW -> {
                5
            }
            R.id.btnRunOut -> {
                6
            }
            R.id.btnHitWicket -> {
                8
            }
            R.id.btnHitTheBallTwice -> {
                9
            }
            R.id.btnCaughtBehind -> {
                10
            }
            R.id.btnObstrTheField -> {
                11
            }
            R.id.btnTimedOut -> {
                12
            }
            R.id.btnRetiredHurt -> {
                13
            }
            R.id.btnRetiredOut -> {
                14
            }
            R.id.btnOther -> {
                15
            }
            R.id.btnMankad -> {
                20
            }
            R.id.btnAbsent -> {
                21
            }
            else -> {
                0
            }
        }
        // Both lookups run before the rules so the warning can pass the new dismissal's type first
        // and the old one's second to the format string.
        val oldOut = NorviRex.getApp().database.getDismissType(outType)
        val newOut = NorviRex.getApp().database.getDismissType(selectedOutType)
        // Reject a new out type that cannot replace the current one for this ball's extra type, runs and ball type
        if (isNonBallOutType(selectedOutType) && (outType == 1 || outType == 2 || outType == 3 || outType == 4 || outType == 5 || outType == 6 || outType == 8 || outType == 9 || outType == 10 || outType == 11)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 2 || outType == 8) && isPenaltyExtra() && isBowlerOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 6 || outType == 18 || outType == 13 || outType == 14) && run > 0 && isSpecialOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 6 || outType == 18 || outType == 13) && isPenaltyExtra() && isBowlerOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 6 || outType == 18 || outType == 13) && isExtraTypeAllowed() && isBallInPlayOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 14 || outType == 11) && isPenaltyExtra() && isBowlerOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 14 || outType == 11) && isExtraTypeAllowed() && isFieldingOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if (outType == 9 && isExtraTypeAllowed() && isBallInPlayOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 13 || outType == 14) && ballType == "dot_ball" && isRunOutLikeType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        } else if ((outType == 3 || outType == 8) && isPenaltyExtra() && isBowlerOutType(selectedOutType)) {
            showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.this_out_type_will_not_apply, newOut.type, oldOut.type))
            return
        }

        // The caller reads the choice from the extra_dismiss_type_id key; no other extras are sent
        // back.
        val intent = Intent()
        intent.putExtra("extra_dismiss_type_id", selectedOutType)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * These six extra-type codes turn on the ball-in-play and fielding rules; any other value,
     * including the default 0, turns them off.
     */
    fun isExtraTypeAllowed(): Boolean {
        return extraType == 2 || extraType == 6 || extraType == 7 || extraType == 10 || extraType == 11 || extraType == 12
    }

    /**
     * These are the codes for Timed Out, Other, Mankad and Absent in onClick's button map; the
     * first rule refuses them whenever the current code is one of the ten codes 1 to 11 except 7.
     */
    fun isNonBallOutType(outType: Int): Boolean {
        return outType == 12 || outType == 15 || outType == 20 || outType == 21
    }

    /**
     * Unlike isSpecialOutType, this set leaves out 3 and 8, so Stumped and Hit Wicket stay allowed
     * under the penalty-extra rules.
     */
    fun isBowlerOutType(outType: Int): Boolean {
        return outType == 1 || outType == 2 || outType == 4 || outType == 5 || outType == 9 || outType == 10 || outType == 12 || outType == 15 || outType == 20 || outType == 21
    }

    fun isSpecialOutType(outType: Int): Boolean {
        return outType == 1 || outType == 2 || outType == 3 || outType == 4 || outType == 5 || outType == 8 || outType == 9 || outType == 10 || outType == 12 || outType == 15 || outType == 20 || outType == 21
    }

    /**
     * This is isSpecialOutType without 9, so Hit The Ball Twice passes the ball-in-play rules.
     */
    fun isBallInPlayOutType(outType: Int): Boolean {
        return outType == 1 || outType == 2 || outType == 3 || outType == 4 || outType == 5 || outType == 8 || outType == 10 || outType == 12 || outType == 15 || outType == 20 || outType == 21
    }

    /**
     * This is isSpecialOutType without 3, so Stumped is still allowed when the current code is 14
     * or 11 and the extra type is allowed.
     */
    fun isFieldingOutType(outType: Int): Boolean {
        return outType == 1 || outType == 2 || outType == 4 || outType == 5 || outType == 8 || outType == 9 || outType == 10 || outType == 12 || outType == 15 || outType == 20 || outType == 21
    }

    /**
     * This set differs from isBallInPlayOutType by adding 11 and dropping 15.
     */
    fun isRunOutLikeType(outType: Int): Boolean {
        return outType == 1 || outType == 2 || outType == 3 || outType == 4 || outType == 5 || outType == 8 || outType == 10 || outType == 11 || outType == 12 || outType == 20 || outType == 21
    }

    /**
     * Codes 1 and 9 drive the four bowler-out rules; an extraType of 0 from a missing extra never
     * counts as a penalty.
     */
    fun isPenaltyExtra(): Boolean {
        return extraType == 1 || extraType == 9
    }

}
