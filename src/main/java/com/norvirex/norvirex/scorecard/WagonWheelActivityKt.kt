/*
 * Lets the user mark where a ball went on a drawn ground, optionally pick a shot type for that
 * area, and record fielding events, then returns all of it to the caller. onCreate reads the ball,
 * striker and match from the launch intent and sets the field labels for the batting hand. Touches
 * on ivGround update the shared angle and percentage, and can open a shot-type list for the
 * touched area. Player dialogs and a fielder-change screen fill the fielder ids and run counts.
 * Done, Cancel, Back and Home all end in finishWithResult, which writes these fields onto the
 * launch intent.
 */
package com.norvirex.norvirex.scorecard

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.PlayerSelectionListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.DroppedCatchPlayerSelectionDialogFragmentKt
import com.norvirex.norvirex.model.MatchScore
import com.norvirex.norvirex.model.OverBall
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.ShotType
import com.norvirex.norvirex.scorecardedit.ChangesPlayerActivityKt
import com.norvirex.norvirex.scoring.WagonwheelOptionsDialogFragmentKt
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_wagon_wheel.*

class WagonWheelActivityKt : MultiLingualBaseActivity(), PlayerSelectionListener {

    // Null means no shot type is chosen. -1 is set by "none of the above", and any other value is
    // a pkShotTypeId taken from the adapter.
    var shotTypeId: Int? = null
    // True only when the per-match preference "pref_key_desable_shot_selection-<matchId>" is
    // stored as false. The read defaults to true, so shot selection is off until that key is
    // written.
    var shotSelectionEnabled = false
    var percentages: ArrayList<Double>? = null
    var angles: ArrayList<Double>? = null
    // The pair angle 0.0 and percentage 0.0 means no area is selected. Done rejects it, and Cancel
    // and Home set it on purpose to return an empty wagon.
    var angle: Double = 0.toDouble()
    var percentage: Double = 0.toDouble()
    private var run: String = ""
    var outType = ""
    var boundary: Boolean = false
    // Set to false only for a left-handed striker. It mirrors the area number in
    // showShotTypeSelection and is passed to the adapter.
    var isRHB: Boolean = true
    //region members
    private var matchId: Int = 0
    // Zero means nothing was chosen in this screen. finishWithResult then falls back to the
    // matching value in ballStatistics.
    private var dropCatchPlayerId: Int = 0
    private var runMissedPlayerId: Int = 0
    private var runSavedPlayerId: Int = 0
    private var missedRuns: Int = 0
    private var savedRuns: Int = 0
    private var striker: Player? = null
    private var showcaseBuilder: ShowcaseViewBuilder? = null
    // Present only when an existing ball is being edited. It triggers loadBallForEdit, hides the
    // settings menu item and supplies the fallback fielder values.
    private var ballStatistics: OverBall? = null
    private var matchScore: MatchScore? = null
    var shotAdapter: ShotTypeSelectionAdapterKt? = null
    private var shotTypes = ArrayList<ShotType>()
    var shotArea: List<String> = ArrayList()
    // Last area for which the shot list was built. -1 means none yet, so the first valid touch
    // always builds the list.
    private var selectedPart: Int = -1
    // Request code that onActivityResult matches for ChangesPlayerActivityKt.
    private val fielderChangeRequestCode = 1
    // Becomes -1 when the extra is absent. It is passed through Utils.getShotBowlingTypeId to
    // filter the shot types.
    private var bowlingTypeId= 1
    //endregion

    //region override methods
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.enableWebDebuging()
        setContentView(R.layout.activity_wagon_wheel)

        // Clears the ground view before any state is read from the intent.
        ivGround.clearWagonData()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        run = "${intent.getStringExtra("extra_wagon_run")}"
        matchId = intent.getIntExtra("match_id", 0)
        boundary = intent.getBooleanExtra("wagon_is_boundary", false)
        striker = intent.getParcelableExtra("striker")
        matchScore = intent.getParcelableExtra("bat_match_detail")
        ballStatistics = if (intent.hasExtra("extra_ball_statistics")) intent.getParcelableExtra("extra_ball_statistics") else null
        // The default of -1 is used only when the extra is absent.
        bowlingTypeId= if (intent.hasExtra("extra_bowling_type_id")) intent.getIntExtra("extra_bowling_type_id",-1) else -1
        outType = if (intent.hasExtra("out_type")) "${intent.getStringExtra("out_type")}" else ""

        dropCatchPlayerId = 0
        angle = 0.0
        percentage = 0.0

        runMissedPlayerId = 0
        runSavedPlayerId = 0
        missedRuns = 0
        savedRuns = 0
        ivGround.isDraw = true
        ivGround.isEdit = false
        ivGround.isBoundary = boundary
        // Negates the stored "disable" flag. For example, a stored false gives
        // shotSelectionEnabled = true.
        shotSelectionEnabled = !(PreferenceUtil.getInstance(this@WagonWheelActivityKt, AppConstants.APP_PREF)
            .getBoolean("pref_key_desable_shot_selection-$matchId", true))
        // The keeper icon is offered only when nothing was scored and there is no dismissal. Run
        // "" or "0" with no outType shows it. Run "2", or run "0" with outType "caught_out", hides
        // it.
        if (Utils.isEmptyString(run) && Utils.isEmptyString(outType)) {
            ivGround.run = 0
            ivWK.visibility = View.VISIBLE
        } else {
            ivGround.run = run.toInt()

            if (ivGround.run == 0 && Utils.isEmptyString(outType)) {
                ivWK.visibility = View.VISIBLE
            } else {
                ivWK.visibility = View.GONE
            }
        }

        // Indexed as part - 1 in showShotTypeSelection, so the area numbers start at 1.
        shotArea = resources.getStringArray(R.array.array_shot_area).toList()

        // Restoring the saved wagon is posted 500 ms later, so it runs after onCreate has
        // returned.
        if (ballStatistics != null) {
            Handler().postDelayed({
                loadBallForEdit()
            }, 500)

        }

        if (striker != null) {
            val bat = striker
            // The title becomes the striker name, followed by the batting hand in parentheses when
            // that hand is not blank.
            title = bat!!.name +
                    (if (bat.battingHand != null && bat.battingHand!!.isNotBlank()) " (" + bat.battingHand + ")" else "")

            // A null or blank batting hand is treated as right-handed.
            if (
                bat.battingHand == null || bat.battingHand!!.isBlank() || bat.battingHand.equals(
                    getString(R.string.rhb),
                    true
                )
            ) {
                isRHB = true
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE
                tvThirdMan.text = getString(R.string.third_man)
                tvFineLag.text = getString(R.string.fine_lag)
                tvPoint.text = getString(R.string.point)
                tvSquareLeg.text = getString(R.string.square_lag)
                tvCover.text = getString(R.string.cover)
                tvMidWicket.text = getString(R.string.mid_wicket)
                tvLongOff.text = getString(R.string.long_off)
                tvLongOn.text = getString(R.string.long_on)
                tvOff.text = getString(R.string.off)
                tvLeg.text = getString(R.string.leg_side)
                Handler().postDelayed({
                    highlightRightBatsman()
                }, 500)
            } else if (bat.battingHand.equals(getString(R.string.lhb), true)) {
                isRHB = false
                layTop.visibility = View.VISIBLE
                layTopCenter.visibility = View.VISIBLE
                layBottomWagon.visibility = View.VISIBLE
                layBottomCenter.visibility = View.VISIBLE
                tvThirdMan.text = getString(R.string.fine_lag)
                tvFineLag.text = getString(R.string.third_man)
                tvPoint.text = getString(R.string.square_lag)
                tvSquareLeg.text = getString(R.string.point)
                tvCover.text = getString(R.string.mid_wicket)
                tvMidWicket.text = getString(R.string.cover)
                tvLongOff.text = getString(R.string.long_on)
                tvLongOn.text = getString(R.string.long_off)
                tvOff.text = getString(R.string.leg_side)
                tvLeg.text = getString(R.string.off)


                Handler().postDelayed({
                    highlightLeftBatsman()
                }, 500)

            } else {
                // Unknown batting hand: hide the field position labels
                layTop.visibility = View.GONE
                layTopCenter.visibility = View.GONE
                layBottomWagon.visibility = View.GONE
                layBottomCenter.visibility = View.GONE
                tvOff.text = ""
                tvLeg.text = ""
            }
        } else {
            // Without a striker the labels keep their layout defaults and isRHB stays true.
            title = getString(R.string.title_wagon_wheel)
        }

        // Runs for every touch on the ground. On MOVE and UP it reads the ground view's angle and
        // percentage 200 ms later.
        ivGround.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {

                    Handler().postDelayed({
                        angle = ivGround.angle
                        percentage = ivGround.percentage
                        angles?.add(ivGround.angle)
                        percentages?.add(ivGround.percentage)
                        Logger.d(" ACTION_UP OUT SIDE")
                    }, 200)
                }
                MotionEvent.ACTION_MOVE -> {

                    Handler().postDelayed({

                        angle = ivGround.angle
                        percentage = ivGround.percentage
                        angles?.add(ivGround.angle)
                        percentages?.add(ivGround.percentage)
                    },200)
                }
            }

            // Posted for every event, including DOWN. It shows the brilliant-catch box for caught
            // dismissals, clears the keeper border and may open the shot list.
            Handler().postDelayed({

                if (outType == "caught_out" || outType=="caught_behind" || outType=="caught_and_bowled" || outType=="caught_out_by_sub" || outType=="caught_behind_by_sub") {
                    cbBrilliantCatch.visibility = View.VISIBLE
                }

                // Clearing the border cancels any keeper choice, which Done checks through
                // getBorderWidth.
                ivWK.setBorderWidth(0)

                if (shotSelectionEnabled) {
                    showShotTypeSelection()
                }

            }, 200)

            // Returning false lets ivGround's own touch handling run, and that is where the angle
            // and percentage read above come from.
            return@setOnTouchListener false
        }

        // Checks run in order. With no area it shows an error. If shot selection is on and no shot
        // is chosen, it finishes only when the keeper icon is visible and bordered, and otherwise
        // shows an error. In every other case it finishes.
        btnDone.setOnClickListener {

            if(angle == 0.0 && percentage == 0.0) {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_wagon_area_select))
            } else if(shotSelectionEnabled && shotTypeId == null) {
                if (ivWK.visibility == View.VISIBLE && ivWK.getBorderWidth() > 0) {
                    finishWithResult()
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_shot_area_select))
                }
            } else {
                finishWithResult()
            }

        }

        // The first Cancel per match opens the options dialog when canSelectShot is true, and it
        // records that so the dialog appears only once. After that, a touched area (percentage >
        // 0) is submitted as "none of the above". Otherwise the wagon is cleared and returned.
        btnCancel.setOnClickListener {
            Logger.d("Over played ${matchScore?.getOversPlayed()}")

            if(!PreferenceUtil.getInstance(this@WagonWheelActivityKt, AppConstants.APP_PREF)
                .getBoolean("pref_key_ww_canceled-$matchId", false) && canSelectShot()) {

                val wagonWheelOptionsDialogFragment = WagonwheelOptionsDialogFragmentKt.newInstance()
                wagonWheelOptionsDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val bundle = Bundle()
                bundle.putString("dialog_title", getString(R.string.extras))
                bundle.putInt("match_id", matchId)
                wagonWheelOptionsDialogFragment.arguments = bundle
                wagonWheelOptionsDialogFragment.isCancelable = true
                val fm = supportFragmentManager
                wagonWheelOptionsDialogFragment.show(fm, "fragment_alert")

                PreferenceUtil.getInstance(this@WagonWheelActivityKt, AppConstants.APP_PREF)
                    .putBoolean("pref_key_ww_canceled-$matchId", true)
            } else {
                if(percentage > 0.0) {
                    tvNonOfTheAbove.callOnClick()
                } else {
                    angle = 0.0
                    percentage = 0.0
                    finishWithResult()
                }
            }


        }

        // Choosing the keeper hides the shot list, clears the shot type and resets the drawn
        // endpoint. The border drawn here is what Done looks for.
        ivWK.setOnClickListener {
            layShotTypeSelection.visibility = View.GONE
            shotTypeId = null

            ivWK.setBorderWidth(Utils.dp2px(resources, 1.5f).toInt())
            ivGround.endX = 0f
            ivGround.endY = 0f
            ivGround.isWK = true
            ivGround.invalidate()

            // These fixed values are non-zero, so Done's "no area selected" check passes for a
            // keeper choice.
            angle = 1.0
            percentage = 18.0
            angles?.add(0.0)
            percentages?.add(0.0)

            if(outType == "caught_out" || outType=="caught_behind" || outType=="caught_and_bowled" || outType=="caught_out_by_sub" || outType=="caught_behind_by_sub") {
                cbBrilliantCatch.visibility = View.VISIBLE
            }
        }

        // When "extra_fielder_change" is present, every incoming extra is forwarded to
        // ChangesPlayerActivityKt, and the result is read in onActivityResult. Otherwise a player
        // dialog filtered by "dropped_catch" opens.
        tvDropCatch.setOnClickListener {
            if(intent.hasExtra("extra_fielder_change")) {
                val intent = Intent(this, ChangesPlayerActivityKt::class.java)
                val extras = this@WagonWheelActivityKt.intent.extras

                if (extras != null) {
                    intent.putExtras(extras)
                }
                startActivityForResult(intent, fielderChangeRequestCode)
            }
                else {
                    val message = getString(R.string.select_feieder_for_drop_catch)
                    showPlayerSelection(message, "dropped_catch")
                }

        }

        // For caught dismissals the dialog is filtered to runs saved only. For all other
        // dismissals it offers runs saved or missed.
        tvSavedMissedRuns.setOnClickListener {
            if(outType == "caught_out" || outType=="caught_behind" || outType=="caught_and_bowled" || outType=="caught_out_by_sub" || outType=="caught_behind_by_sub") {
                val message = getString(R.string.runs_saved)
                showPlayerSelection(message, "runs_saved")
            } else {
                val message = getString(R.string.runs_saved_missed)
                showPlayerSelection(message, "runs_saved_missed")
            }

        }

        tvNonOfTheAbove.setOnClickListener {
          // -1 is non-null, so Done's shot-type check is passed without a real shot.
          shotTypeId = -1
            btnDone.callOnClick()
        }

        // The keeper help is offered only when the keeper icon is shown.
        if (ivWK.visibility == View.VISIBLE) {
            showWicketKeeperHelp()
        }

        tvDropCatch.visibility = View.GONE
        tvSavedMissedRuns.visibility = View.GONE

        // The shot list uses a two-column grid.
        recyclerShotType.itemAnimator = null
        recyclerShotType.layoutManager = GridLayoutManager(this, 2)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_wagon_wheel, menu)
        (menu.findItem(R.id.action_settings)).isVisible = ballStatistics == null
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Home clears the wagon first, so the caller receives 0/0 just as it does for a Cancel
        // with no touch.
        if (item.itemId == android.R.id.home) {
            angle = 0.0
            percentage = 0.0
            finishWithResult()
        } else if (item.itemId == R.id.action_settings) {
            // Opens the wagon-wheel settings using the match held statically by
            // MatchScoreCardActivity.
            val settingActivity = Intent(this, MatchSettingsActivityKt::class.java)
            settingActivity.putExtra("match_id", MatchScoreCardActivity.match.pkMatchId)
            val overs = Integer.valueOf(MatchScoreCardActivity.match.overs)
            settingActivity.putExtra("match_overs", overs.toInt())
            settingActivity.putExtra("extra_setting_type", "SETTING_WW")
            startActivity(settingActivity)
        }
        return super.onOptionsItemSelected(item)
    }

    // Back does not simply close the screen. It returns RESULT_OK with the current state,
    // including any area already touched.
    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful fielder-change result is used. A missing player gives 0, which makes
        // finishWithResult fall back to ballStatistics.
        if (resultCode== RESULT_OK && requestCode==fielderChangeRequestCode) {
            val selectedFielderPlayer: Player? = data!!.extras?.getParcelable("Selected Player")
            dropCatchPlayerId = selectedFielderPlayer?.pkPlayerId ?: 0
        }
    }
    //endregion

    //region process methods
    private fun highlightRightBatsman() {
        // The flag is read by the ground view when it draws, and invalidate forces that redraw.
        ivGround.isRightBatsman = true
        ivGround.invalidate()
    }

    private fun highlightLeftBatsman() {
        ivGround.isLeftBatsman = true
        ivGround.invalidate()
    }

    // The help is shown once. The preference is set right after the showcase is scheduled, 600 ms
    // later.
    private fun showWicketKeeperHelp() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_wk_ww_help",false)) {
            return
        }

        try {
            val handler = Handler()
            handler.postDelayed({
                showWicketKeeperShowcase()
            }, 600)
            invalidateOptionsMenu()
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_wk_ww_help",true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // When the showcase reports the target's id, the target was clicked and the guide is hidden.
    // For the language control it switches the guide language and shows the guide again in that
    // language.
    private fun onShowcaseAction(target: View, sequence: Int) {
        if (sequence == target.id) {
            showcaseBuilder!!.hide()
        } else if (sequence == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(this)
            showcaseBuilder!!.hide()
            if (ivWK != null) {
                showShowcase(ivWK)
            }
        }
    }

    // Any visible showcase is hidden first, so only one guide is on screen at a time.
    private fun showShowcase(target: View?) {
        if (target == null) {
            return
        }

        val listener = ShowcaseListener { sequence, _ ->

            onShowcaseAction(target, sequence)

        }

        if (showcaseBuilder != null) {
            showcaseBuilder!!.hide()
        }
        showcaseBuilder = ShowcaseViewBuilder(this, target)
        showcaseBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.wicket_keeper_title))
            .setDescription(Utils.getLocaleString(this, R.string.wicketKeeper_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language)).setHideOnTargetClick(
                target.id,
                listener
            )
        showcaseBuilder!!.show()


    }

    private fun showWicketKeeperShowcase() {
        if (ivWK != null) {
            showShowcase(ivWK!!)
        }
    }

    // Animates nestedScrollView until its scrollY equals the bottom of the given view, over the
    // given duration.
    private fun animateScrollToView(view: View, duration: Long) {
        val objectAnimator = ViewPropertyObjectAnimator
            .animate(nestedScrollView)
            .scrollY(view.bottom)
            .get()

        AnimatorSet().apply {
            play(objectAnimator)
            this.duration = duration
            start()
        }
    }

    // Waits 200 ms before the scroll animation starts.
    private fun scrollToViewDelayed(view: View, duration: Long) = Handler().postDelayed(
        { animateScrollToView(view, duration) }, 200
    )

    // Parts at 0 or below mean the touch hit no area.
    private fun showShotTypeSelection() {
        if(ivGround.part <= 0){
            return
        }
        var selectedPart = ivGround.part
        // Areas are mirrored for a left-handed batsman
        if(!isRHB){
            selectedPart = 9 - selectedPart
        }

        // A touch that stays in the same area keeps the current list and the user's pick.
        if(selectedPart == this.selectedPart) {
            return
        }

        // A new area clears the old shot type, so a shot from another area cannot be submitted.
        shotTypeId = null
        this.selectedPart = selectedPart
        layShotTypeSelection.visibility = View.VISIBLE
        tvShotName.text = shotArea[this.selectedPart - 1]
        // Loads the shot types for the mirrored area and the mapped bowling type.
        shotTypes = NorviRex.getApp().database.getShotTypesOfWagonArea(this.selectedPart, Utils.getShotBowlingTypeId(bowlingTypeId))
        recyclerShotType.layoutManager = GridLayoutManager(this, 2)

        shotAdapter = ShotTypeSelectionAdapterKt(R.layout.raw_shot_type, shotTypes,isRHB)
        recyclerShotType.adapter = shotAdapter
        recyclerShotType.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Guards against an empty list. Otherwise it stores the tapped shot's id and marks
                // that row as selected.
                if (shotAdapter != null && shotAdapter!!.data.size > 0) {
                    shotTypeId = (shotAdapter!!.data[position] as ShotType).pkShotTypeId

                    shotAdapter!!.setSelection(position)

                }
            }
        })

        // Brings the wagon data section into view after the shot list appears: the animation
        // starts after 200 ms and runs for 400 ms.
        val destView: View = findViewById(R.id.layWagonData)
        scrollToViewDelayed(destView, 400)




    }

    // Restores the saved direction, with null degrees or percentage becoming 0. getEndXY returns
    // the x coordinate when its flag is true and the y coordinate when it is false.
    private fun loadBallForEdit() {
        Logger.d("edit mode")
        ivGround.isEdit = true
        angle = if (ballStatistics!!.wagonDegrees != null) ballStatistics!!.wagonDegrees!!.toDouble() else 0.0
        percentage = if (ballStatistics!!.wagonPercentage != null) ballStatistics!!.wagonPercentage!!.toDouble() else 0.0

        ivGround.endX = ivGround.getEndXY(percentage.toFloat(),angle,true)
        ivGround.endY = ivGround.getEndXY(percentage.toFloat(),angle,false)
        ivGround.invalidate()
    }

    private fun finishWithResult() {
        // Each fielder value set here wins. A 0 falls back to the edited ball's value, or to 0
        // when there is no ballStatistics. For example, dropCatchPlayerId 0 with dcPlayerId 12
        // sends playerId 12.
        intent.putExtra("playerId", if (dropCatchPlayerId == 0) ballStatistics?.dcPlayerId ?: 0 else dropCatchPlayerId)
        intent.putExtra("extra_wagon_angle", angle)
        intent.putExtra("extra_wagon_percentage", percentage)
        intent.putExtra("rs_playerId", if (runSavedPlayerId == 0) ballStatistics?.fkRSPlayerID ?: 0 else runSavedPlayerId)
        intent.putExtra("runs_saved", if (savedRuns == 0) ballStatistics?.savedRuns ?: 0 else savedRuns)
        intent.putExtra("rm_playerId", if (runMissedPlayerId == 0) ballStatistics?.fkRMPlayerID ?: 0 else runMissedPlayerId)
        intent.putExtra("runs_missed", if (missedRuns == 0) ballStatistics?.missedRuns ?: 0 else missedRuns)
        // The checkbox state is sent as 1 or 0.
        intent.putExtra("is_brilliant_catch", if(cbBrilliantCatch.isChecked)1 else 0)
        intent.putExtra("is_brilliant_catch", if(cbBrilliantCatch.isChecked)1 else 0)

        // Null when no shot type was chosen, for example when shot selection is off.
        intent.putExtra("extra_shot_type_id", shotTypeId)

        // The result goes onto the launch intent, so the incoming extras also return to the
        // caller. Every exit reports RESULT_OK.
        setResult(RESULT_OK, intent)
        finish()
    }

    // True when any one of the three per-match flags is false, and all three default to true. For
    // example, small runs true, dot ball true and disable-shot-selection false give true.
    private fun canSelectShot(): Boolean {
        return !(PreferenceUtil.getInstance(this@WagonWheelActivityKt, AppConstants.APP_PREF)
            .getBoolean("waagon_eneble_small_runs-$matchId", true)
            && PreferenceUtil.getInstance(this@WagonWheelActivityKt, AppConstants.APP_PREF)
            .getBoolean("waagon_eneble_dot_ball-$matchId", true)
            && PreferenceUtil.getInstance(this@WagonWheelActivityKt, AppConstants.APP_PREF)
            .getBoolean("pref_key_desable_shot_selection-$matchId", true))

    }

    // The dialog gets its title, filter type, match id and a teamId from the launch extras, which
    // defaults to 0. The choice comes back through onPlayerSelect.
    private fun showPlayerSelection(message: String?, type: String) {
        val playerSelectionDialogFragmentKt =
            DroppedCatchPlayerSelectionDialogFragmentKt.newInstance()
        playerSelectionDialogFragmentKt.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", message)
        bundle.putString("filterType", type)
        val intent = intent

        if (intent != null) {
            val extras = intent.extras

            if (extras != null) {
                bundle.putInt("teamId", extras.getInt("teamId", 0))
            }
        }

        bundle.putInt("match_id", matchId)
        playerSelectionDialogFragmentKt.arguments = bundle
        playerSelectionDialogFragmentKt.isCancelable = true
        val fm = supportFragmentManager
        playerSelectionDialogFragmentKt.show(fm, "fragment_alert")
    }

    // A dropped catch with runs above 0 also records those runs as missed by the same player. A
    // null player stores 0. After any selection the summary line is rebuilt.
    override fun onPlayerSelect(selectionType: String?, player: Player?, runs: Int?) {
        if (selectionType.equals("dropped_catch")) {
            dropCatchPlayerId = player?.pkPlayerId ?: 0
            if((runs ?: 0) > 0){
                runMissedPlayerId = player?.pkPlayerId ?: 0
                missedRuns = runs ?: 0
            }
        } else if (selectionType.equals("runs_missed")) {
            runMissedPlayerId = player?.pkPlayerId ?: 0
            missedRuns = runs ?: 0
        } else if (selectionType.equals("runs_saved")) {
            runSavedPlayerId = player?.pkPlayerId ?: 0
            savedRuns = runs ?: 0
        }

        updateFielderStatement()
    }

    // Joins the drop, missed and saved parts with " and ", in that order. For example, a drop plus
    // 2 missed runs gives the drop text, then " and ", then the missed-runs text. Each part
    // appears only when its id or run count is above 0.
    private fun updateFielderStatement() {
        var statement = ""

        if (dropCatchPlayerId > 0) {
            statement = getString(
                R.string.drop_catch_by,
                NorviRex.getApp().database.getPlayerName(dropCatchPlayerId)
            )
        }

        if (missedRuns > 0) {
            statement = if(!Utils.isEmptyString(statement))
                "$statement and ${getString(R.string.run_missed_by, missedRuns.toString(),
                    NorviRex.getApp().database.getPlayerName(runMissedPlayerId)
                )}"
            else
                getString(
                    R.string.run_missed_by, missedRuns.toString(),
                    NorviRex.getApp().database.getPlayerName(runMissedPlayerId)
                )
        }

        if (savedRuns > 0) {
            statement = if(!Utils.isEmptyString(statement))
                "$statement and ${getString(R.string.run_saved_by, savedRuns.toString(),
                    NorviRex.getApp().database.getPlayerName(runSavedPlayerId)
                )}"
            else
                getString(
                    R.string.run_saved_by, savedRuns.toString(),
                    NorviRex.getApp().database.getPlayerName(runSavedPlayerId)
                )
        }

        // The label is only shown or updated here. An empty statement leaves it as it was.
        if (!Utils.isEmptyString(statement)) {
            tvFielderStatment.visibility = View.VISIBLE
            tvFielderStatment.text = statement
        }
    }

    // Assignments to title in onCreate come through here. With an action bar, the whole title is
    // set in the Roboto Slab span; without one, the default handling is used.
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)

        } else {
            super.setTitle(title)
        }
    }

    //endregion
}
