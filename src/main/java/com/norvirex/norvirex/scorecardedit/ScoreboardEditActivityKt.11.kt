package com.norvirex.norvirex.scorecardedit

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.norvirex.android.util.Utils
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.OnMatchOverClickListner
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchInning
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.OverCommentaryData
import com.norvirex.norvirex.model.Player
import com.google.gson.Gson
import org.json.JSONArray

/**
 * Activity for editing a finished scorecard; it holds per-innings over lists and adapters for up
 * to four innings, and records edits as change entries.
 */
class ScoreboardEditActivityKt : BaseActivity(), View.OnClickListener,
    OnMatchOverClickListner, InsightsFilter {
    internal lateinit var matchResult: String
    internal lateinit var team1: String
    internal lateinit var team2: String
    var matchId: Int = 0
    var teamAId: Int = 0
    var teamBId: Int = 0
    lateinit var dialog: Dialog
    var ballIndex = 0
    var teamACaptainId: Int = 0
    var teamBCaptainId: Int = 0
    var teamAWicketKeeperId: Int = 0
    var teamBWicketKeeperId: Int = 0
    var cityId: Int = 0
    internal var groundName: String = ""
    var tournamentRoundId: Int = 0
    internal lateinit var adapter1stInn: OverEditScorecardAdapterKt
    internal lateinit var adapter2ndInn: OverEditScorecardAdapterKt
    internal lateinit var adapter3rdInn: OverEditScorecardAdapterKt
    internal lateinit var adapter4thInn: OverEditScorecardAdapterKt
    internal lateinit var overData1stInn: ArrayList<OverCommentaryData>
    internal lateinit var overData2ndInn: ArrayList<OverCommentaryData>
    internal lateinit var overData3rdInn: ArrayList<OverCommentaryData>
    internal lateinit var overData4thInn: ArrayList<OverCommentaryData>
    internal lateinit var listMatchInning: ArrayList<MatchInning>
    lateinit var editBall: OverBall
    internal lateinit var gson: Gson
    /**
     * Fixed at 0 as vals; nothing in this class reassigns them.
     */
    val maxPlayersPerTeam: Int = 0
    val maxOversPerInnings: Int = 0
    internal var ballType: String = ""
    lateinit var changeData: JSONArray
    private var oldPlayer: Player? = null
    private var newPlayer: Player? = null

    fun setBallType(ballType: String) {
        // The change entry is added before the field is overwritten, so the message receives the
        // new type first and the previous type second.
        addChangeEntry(getStatusText(), getString(R.string.bal_type_change_detail, ballType, this.ballType))
        this.ballType = ballType
        // Runs after the field is updated so that updateMatchInfo sees the new ball type.
        updateMatchInfo()
    }

    fun showChangeBatsmanDialog(requestCode: Int, data: Intent?) {
        // Throws if data is null. If either extra is absent the player stays null, and the dialog
        // shows empty names and passes null photos.
        newPlayer = data!!.extras?.getParcelable<Player>("Selected Player")
        oldPlayer = data.extras?.getParcelable<Player>("extra_old_player")
        val builder = AlertDialog.Builder(this@ScoreboardEditActivityKt, R.style.CustomAlertDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.raw_dialog_strike_change, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        // Not cancelable, so the dialog closes only through the two buttons.
        dialog.setCancelable(false)

        val card = dialogView.findViewById<CardView>(R.id.card)
        val params = card.layoutParams as FrameLayout.LayoutParams
        // Clears the card margins. This casts the card's layout params to
        // FrameLayout.LayoutParams, so the layout must keep the card inside a FrameLayout or the
        // cast throws.
        params.setMargins(0, 0, 0, 0)

        // Ids come from both the com.norvirex.andhra.R and com.norvirex.norvirex.R classes;
        // both must resolve to views inside raw_dialog_strike_change.
        val dialogArrowStriker = dialogView.findViewById<ImageView>(com.norvirex.andhra.R.id.ivArrow)
        val dialogArrowBack = dialogView.findViewById<ImageView>(R.id.ivArrowBack)
        dialogArrowStriker.visibility = View.VISIBLE
        dialogArrowBack.visibility = View.VISIBLE

        val title = dialogView.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvTitle)
        val tvDesc = dialogView.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvDesc)
        title.text = getString(R.string.title_change_batsman) + "?"

        val arrList = ArrayList<String>()
        // A missing name is skipped here, so the span list may hold zero, one or two entries.
        oldPlayer?.name?.let { arrList.add(it) }
        newPlayer?.name?.let { arrList.add(it) }

        tvDesc.text = Utils.getSpanText(
                this@ScoreboardEditActivityKt, getString(R.string.msg_change_batsman, oldPlayer?.name, newPlayer?.name), arrList
        )
        tvDesc.visibility = View.VISIBLE

        val viewBatsman1 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman1)
        val imgBatsman1 = viewBatsman1.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)
        val viewBatsman2 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman2)
        val imgBatsman2 = viewBatsman2.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)

        val tvBatsman1 = viewBatsman1.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvPlayerName)
        val tvBatsman2 = viewBatsman2.findViewById<com.norvirex.android.view.TextView>(com.norvirex.andhra.R.id.tvPlayerName)

        tvBatsman1.text = oldPlayer?.name
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt, oldPlayer?.photo, imgBatsman1, false,
                false, -1, false, null, "m", "user_profile/"
        )
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt, newPlayer?.photo, imgBatsman2, false,
                false, -1, false, null, "m", "user_profile/"
        )
        tvBatsman2.text = newPlayer?.name

        val btnCancel = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnNegative)
        btnCancel.setOnClickListener { view ->
            cancelBatsmanChange(dialog, view)
        }

        val btnSubmit = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnPositive)
        btnSubmit.text = getString(R.string.yes_confirm)
        // The original Intent and request code are passed through unchanged, so the confirm
        // handler sees the same extras read above.
        btnSubmit.setOnClickListener { view ->
            confirmBatsmanChange(dialog, this, requestCode, data, view)
        }
        dialog.show()
    }

    fun showChangeBowlerDialog(requestCode: Int, data: Intent?) {
        // Reads the same extras as the batsman dialog; a null data throws here.
        newPlayer = data!!.extras?.getParcelable<Player>("Selected Player")
        oldPlayer = data.extras?.getParcelable<Player>("extra_old_player")
        // The value read here is discarded, so "position" has no effect in this method.
        data.extras?.getInt("position")
        val builder = AlertDialog.Builder(this@ScoreboardEditActivityKt, R.style.CustomAlertDialogStyle)
        val dialogView = layoutInflater.inflate(R.layout.raw_dialog_strike_change, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.setCancelable(false)

        val card = dialogView.findViewById<CardView>(R.id.card)
        val params = card.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0, 0)

        val dialogArrowStriker = dialogView.findViewById<ImageView>(com.norvirex.andhra.R.id.ivArrow)
        dialogArrowStriker.visibility = View.VISIBLE

        val title = dialogView.findViewById<TextView>(com.norvirex.andhra.R.id.tvTitle)
        val tvDesc = dialogView.findViewById<TextView>(com.norvirex.andhra.R.id.tvDesc)
        val tvOldPlayer = dialogView.findViewById<TextView>(R.id.tvOldPlayer)
        val tvNewPlayer = dialogView.findViewById<TextView>(R.id.tvNewPlayer)
        val layHeroTag = dialogView.findViewById<LinearLayout>(R.id.layHeroTag)
        val rgOverOptions = dialogView.findViewById<RadioGroup>(R.id.rgOverOptions)
        val rbThisOver = dialogView.findViewById<RadioButton>(R.id.rbThisOver)
        val rbAllOver = dialogView.findViewById<RadioButton>(R.id.rbAllOver)

        // Shares the strike-change layout with the batsman dialog, but shows the hero tag and the
        // over-scope radio group, which only bowler changes use.
        layHeroTag.visibility = View.VISIBLE
        rgOverOptions.visibility = View.VISIBLE

        tvOldPlayer.text = getString(R.string.current_bowler)
        tvNewPlayer.text = getString(R.string.new_bowler)

        title.text = getString(R.string.title_change_bowler) + "?"

        val arrList = ArrayList<String>()
        // Unlike the batsman dialog, a missing name becomes an empty string, so the span list
        // always has exactly two entries.
        arrList.add(oldPlayer?.name ?: "")
        arrList.add(newPlayer?.name ?: "")

        tvDesc.text = Utils.getSpanText(
                this@ScoreboardEditActivityKt, getString(R.string.msg_replace_bowler, oldPlayer?.name, newPlayer?.name),
                arrList
        )
        tvDesc.visibility = View.VISIBLE

        val viewBatsman1 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman1)
        val imgBatsman1 = viewBatsman1.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)
        val viewBatsman2 = dialogView.findViewById<View>(com.norvirex.andhra.R.id.viewBatsman2)
        val imgBatsman2 = viewBatsman2.findViewById<ImageView>(com.norvirex.andhra.R.id.imgPlayer)

        val tvBatsman1 = viewBatsman1.findViewById<TextView>(com.norvirex.andhra.R.id.tvPlayerName)
        val tvBatsman2 = viewBatsman2.findViewById<TextView>(com.norvirex.andhra.R.id.tvPlayerName)

        tvBatsman1.text = oldPlayer?.name
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt,
                oldPlayer?.photo,
                imgBatsman1,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
        )
        Utils.setImageFromUrl(
                this@ScoreboardEditActivityKt,
                newPlayer?.photo,
                imgBatsman2,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
        )
        tvBatsman2.text = newPlayer?.name

        val btnCancel = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnNegative)
        btnCancel.setOnClickListener { view ->
            cancelBowlerChange(dialog, view)
        }

        val btnSubmit = dialogView.findViewById<com.norvirex.android.view.Button>(com.norvirex.andhra.R.id.btnPositive)
        btnSubmit.text = getString(R.string.yes_confirm)
        btnSubmit.setOnClickListener { view ->
            confirmBowlerChange(dialog, this, requestCode, data, rbThisOver, view)
        }
        dialog.show()
    }

    /**
     * A null teamId always returns false, whatever ballIndex holds.
     */
    fun isCurrentInningsTeam(teamId: Int?): Boolean {
        // Compares ballIndex against the captain ids, not an innings number, so the result is true
        // only when ballIndex happens to equal the matching team's captain id and teamId is that
        // team's id.
        if (ballIndex == teamACaptainId && teamId != null && teamAId == teamId) {
            return true
        }
        if (ballIndex == teamBCaptainId && teamId != null && teamBId == teamId) {
            return true
        }
        return false
    }

    fun isBowlerChargedExtra(extraTypeId: Int): Boolean {
        // Only ids 1, 2, 6 and 7 count; any other id, including 0 or a negative one, returns
        // false.
        return (extraTypeId == 1 || extraTypeId == 2 || extraTypeId == 6 || extraTypeId == 7)
    }
}
