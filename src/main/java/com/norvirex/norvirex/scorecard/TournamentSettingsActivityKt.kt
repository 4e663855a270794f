/*
 * Shows, edits and saves a tournament's scoring settings: wide and no-ball rules, wagon-wheel and
 * shot-selection options, bonus runs and pair-cricket values. setupViews reads the intent extras,
 * shows or hides sections by match type, wires the steppers and dialogs, and finally calls
 * loadSettings, which fetches the saved settings and fills the views. Each counter is an Int field
 * that is copied into its TextView on every change. submitMatchSettings reads the views back into
 * a JSON body and posts it, and a successful save finishes the screen with RESULT_OK. The overs
 * picker bottom sheet hands its choice back through setSelectedOvers.
 */
package com.norvirex.norvirex.scorecard

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_tournament_settings.*

import org.json.JSONException

class TournamentSettingsActivityKt : MultiLingualBaseActivity() {

    /**
     * Pair-cricket stepper counters; loadSettings overwrites all three with server values (optInt
     * gives 0 for a missing key), so these starting values only last until the load response
     * arrives.
     */
    var runGainPerWicket = 0
    var penalisedPerWicket = 0
    /**
     * Starts at -1, but setupViews always replaces it, with 0 when no extras bundle or key exists,
     * since Bundle.getInt returns 0 for a missing key.
     */
    internal var tournamentId = -1
    internal var matchOver = -1
    /**
     * Wide and no-ball run counters start at 1, and resetSettings puts them back to 1.
     */
    var wideRuns = 1
    var noBallRuns = 1
    var runLoosPerWicket = 5
    /**
     * Stays empty unless a "match_type" extra is present, and every match-type check below is
     * skipped when it is empty.
     */
    var matchType =""

    /**
     * setupViews has to run after setContentView because the synthetic view properties it uses
     * resolve against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_settings)
        setupViews()
    }


    /**
     * Wraps the whole title in a TypefaceSpan from index 0 to its length before putting it on the
     * action bar; without an action bar it falls back to the default title handling.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            var title = title
            val spannableTitle = SpannableString(title)
            spannableTitle.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            title = spannableTitle
            supportActionBar!!.title = title
            Utils.findTextViewTitle(title.toString(), supportActionBar, this)
        } else
            super.setTitle(title)
    }

    /**
     * Clears the switches and rule checkboxes, restores both run counters to 1 and blanks the
     * overs text, then saves at once, so a confirmed reset also closes the screen when the save
     * succeeds. The pair-cricket counters, the start-run field and the bonus-runs switch are left
     * as they are and are submitted with their current values.
     */
    fun resetSettings() {
        switchWagonDotBall.isChecked = false
        switchWagon123.isChecked = false
        switchWideBall.isChecked = false
        switchNoBall.isChecked = false
        cbRuleA.isChecked = false
        cbRuleB.isChecked = false
        cbRuleC.isChecked = false
        cbRuleD.isChecked = false
        switchShotSelection.isChecked=false
        wideRuns=1
        noBallRuns=1
        // The TextViews must be updated along with the fields because submitMatchSettings sends
        // the TextView text, not the fields.
        tvNoBallRuns.text=noBallRuns.toString()
        tvWideBallRuns.text=wideRuns.toString()
        tvSelectedOvers.text=""

        submitMatchSettings()

    }

    /**
     * Every switch is sent as 1 or 0, and run counts are sent as the strings shown in their
     * TextViews.
     */
    fun submitMatchSettings() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("wagon_wheel_disable_dot_ball", if (switchWagonDotBall.isChecked) 1 else 0)
        jsonObject.addProperty("wagon_wheel_disable_small_runs", if (switchWagon123.isChecked) 1 else 0)
        jsonObject.addProperty("wides_legal_delivery", if (switchWideBall.isChecked) 1 else 0)
        // Sends whatever tvWideBallRuns shows, which equals wideRuns only because every stepper
        // click and resetSettings rewrite this TextView.
        jsonObject.addProperty("wides_runs", tvWideBallRuns.text.toString())
        jsonObject.addProperty(
            "wide_no_balls_ignore_for_these_overs",
            tvSelectedOvers.text.toString()
        )
        jsonObject.addProperty("no_balls_legal_delivery", if (switchNoBall.isChecked) 1 else 0)
        jsonObject.addProperty("no_balls_runs", tvNoBallRuns.text.toString())
        jsonObject.addProperty(
            "wide_no_balls_ignore_rules",
            buildIgnoreRules()
        )
        jsonObject.addProperty("disable_shot_selection", if (switchShotSelection.isChecked) 1 else 0)
        jsonObject.addProperty("enable_bonus_runs", if (switchBonusRunsEnable.isChecked) 1 else 0)
        // Pair-cricket keys are added only for pair-cricket matches. penalisedPerWicket is sent
        // from the field rather than its TextView, because the TextView may show "All" for 0.
        if(!Utils.isEmptyString(matchType) && Utils.isPairCricket(matchType)) {
            jsonObject.addProperty("runs_gained_per_wicket_pair", tvRunGain.text.toString())
            jsonObject.addProperty("runs_loos_per_wicket_pair", tvRunLoos.text.toString())
            jsonObject.addProperty(
                "penalised_wickets_per_player_pair",
                penalisedPerWicket
            )
            jsonObject.addProperty("innings_score_start_from_pair", edtStartInningRun.text.toString())
            jsonObject.addProperty("same_pair_allow_in_same_innings_pair", if (switchSamePairAllowInSameInning.isChecked) 1 else 0)

        }
        Logger.d("match settings request " + jsonObject)
        // The request carries the device id, the access token and the tournament id set in
        // setupViews.
        val callMatchSettings = NorviRex.apiClient.setTournamentScoringSettings(
            Utils.udid(this), NorviRex.getApp().accessToken, tournamentId, jsonObject
        )
        // The dialog is shown before enqueueing, and both callback branches hide it.
        val dialog = Utils.showProgress(this, true)

        // The callback hides the progress dialog. On success it sets RESULT_OK and finishes the
        // activity; a failed save shows the error and keeps the screen open.
        ApiCallManager.enqueue("set-match-scoring-settings", callMatchSettings, object : CallbackAdapter(){
            override fun onApiResponse(ex: ErrorResponse?, response: BaseResponse?) {
                if(ex!=null){
                    showBottomErrorBar(ex.message)
                    Logger.d("err $ex")
                    Utils.hideProgress(dialog)
                    return
                }
                Logger.d("set tournament settings " + jsonObject)
                Utils.hideProgress(dialog)
                setResult(Activity.RESULT_OK)
                finish()

            }

        })
    }

    /**
     * Joins the keys of the checked rule boxes in the fixed order A, B, C, D with commas and no
     * spaces. For example, A and C checked give "wides_legal_delivery,no_balls_legal_delivery",
     * and none checked gives "-". loadSettings splits on commas and treats "-" as no rules, so
     * both sides must keep this format.
     */
    fun buildIgnoreRules():String{
        var ignoreRules :String=""

        if(cbRuleA.isChecked) {
            ignoreRules = "wides_legal_delivery"
        }
        if(cbRuleB.isChecked) {
            if(ignoreRules.isEmpty()) {
                ignoreRules = "wides_runs"
            }else{
                ignoreRules += ",wides_runs"
            }
        }
        if(cbRuleC.isChecked){
            if(ignoreRules.isEmpty()) {
                ignoreRules = "no_balls_legal_delivery"
            }else{
                ignoreRules += ",no_balls_legal_delivery"
            }
        }
        if(cbRuleD.isChecked){
            if(ignoreRules.isEmpty()) {
                ignoreRules = "no_balls_runs"
            }else{
                ignoreRules += ",no_balls_runs"
            }
        }
        if(ignoreRules.isEmpty()){
            ignoreRules="-"
        }

        return ignoreRules
    }

    /**
     * The `!!` here throws if the activity has no support action bar.
     */
    fun setupViews() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The elvis fallback covers a missing extras bundle; a missing key already yields 0 from
        // getInt.
        tournamentId = intent.extras?.getInt("tournament_id") ?: 0
        matchOver = intent.extras?.getInt("match_overs") ?: 0
        setTitle(getString(R.string.menu_setting))
        // Ignore-overs is first shown for any positive over count; the match-type check below runs
        // afterwards so it can hide the layout again.
        if (matchOver > 0) {
            layIgnoreOvers.visibility = View.VISIBLE

        }

        if(intent.hasExtra("match_type")){
            matchType = intent.extras?.getString("match_type","") ?:""
        }
        Logger.d("matchType $matchType")
        // hide the ignore overs option for 100 balls and test matches
        if(!Utils.isEmptyString(matchType) && (Utils.is100BallsMatch(matchType) || Utils.isTestMatch(matchType))){
            layIgnoreOvers.visibility=View.GONE
        }

        // wagon wheel is not shown for box and pair cricket
        if(!Utils.isEmptyString(matchType) && (Utils.isBoxCricket(matchType) || Utils.isPairCricket(matchType))){
            layWagonWheel.visibility=View.GONE
        }

        // Pair-cricket controls are hidden by default in the layout and shown only for this match
        // type.
        if(!Utils.isEmptyString(matchType) && Utils.isPairCricket(matchType)){
            layPairCricket.visibility= View.VISIBLE
        }

        // Saving needs confirmation: the listener passed to the alert submits only when the
        // clicked view's id is btnAction, and any other id does nothing. Both branches make the
        // same call.
        btnDone.setOnClickListener {
            val onClickListener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> {
                        submitMatchSettings()
                    }
                }
            }

            if (btnReset.visibility==View.GONE) {
                Utils.showAlertNew(this@TournamentSettingsActivityKt, getString(R.string.title_save_changes), getString(R.string.msg_save_changesp_tournament),"",true, 3, getString(R.string.btn_yes),getString(R.string.btn_no),onClickListener,false)

            } else {

                Utils.showAlertNew(this@TournamentSettingsActivityKt, getString(R.string.title_save_changes), getString(R.string.msg_save_changesp_tournament),"",true, 3, getString(R.string.btn_yes),getString(R.string.btn_no),onClickListener,false)

            }
        }

        // Reset follows the same confirm pattern and runs resetSettings only for a btnAction
        // click.
        btnReset.setOnClickListener{
            val onClickListener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> {
                        resetSettings()
                    }
                }
            }

            Utils.showAlertNew(this@TournamentSettingsActivityKt, getString(R.string.title_reset_settings), getString(R.string.msg_reset_setting),"",true, 3, getString(R.string.btn_yes),getString(R.string.btn_no),onClickListener,false)
        }

        //wide runs plus minus
       ivWideBallMinus.setOnClickListener{
            if(wideRuns>0){
                wideRuns--
            }
           tvWideBallRuns.text=wideRuns.toString()

        }
        ivWideBallPlus.setOnClickListener{
            wideRuns++
           tvWideBallRuns.text=wideRuns.toString()
        }

        // no ball runs plus minus
        ivNoBallMinus.setOnClickListener{
            if(noBallRuns>0){
                noBallRuns--
            }
           tvNoBallRuns.text=noBallRuns.toString()
        }

        ivNoBallPlus.setOnClickListener{
            noBallRuns++
           tvNoBallRuns.text=noBallRuns.toString()
        }

        // run gain per wickets
        ivRunGainMinus.setOnClickListener{
            if(runGainPerWicket>0){
                runGainPerWicket--
            }
           tvRunGain.text=runGainPerWicket.toString()

        }
        ivRunGainPlus.setOnClickListener{
            runGainPerWicket++
           tvRunGain.text=runGainPerWicket.toString()
        }

        //run loos per wicket
        ivRunLoosMinus.setOnClickListener{
            if(runLoosPerWicket>0){
                runLoosPerWicket--
            }
           tvRunLoos.text=runLoosPerWicket.toString()

        }
        ivRunLoosPlus.setOnClickListener{
            runLoosPerWicket++
           tvRunLoos.text=runLoosPerWicket.toString()
        }

        //penalised per wickets per player
        ivPenalisedWicketMinus.setOnClickListener{
            if(penalisedPerWicket>0){
                penalisedPerWicket--
            }
           // A penalised count of 0 is shown as "All" when reached with the minus button, but the
           // value submitted is still 0.
           tvPenalisedWicket.text=if(penalisedPerWicket==0) "All" else penalisedPerWicket.toString()

        }
        ivPenalisedWicketPlus.setOnClickListener{
            penalisedPerWicket++
           tvPenalisedWicket.text=penalisedPerWicket.toString()
        }
       // Opens the overs picker with the current selection and the tournament's over count. The
       // count is read from preferences under TOUR_PREF_OVERS plus "_" plus the tournament id
       // (tournament 12 gives the suffix "_12"), and a missing or empty value becomes 50.
       tvSelectedOvers.setOnClickListener(View.OnClickListener { v ->
           val oversBottomSheetFragment: OversSelectionBottomSheetFragmentKt =
               OversSelectionBottomSheetFragmentKt.newInstance()
           val bundle = Bundle()
           val matchOvers: String = PreferenceUtil.getInstance(
               this@TournamentSettingsActivityKt,
               AppConstants.APP_PREF
           ).getString(AppConstants.TOUR_PREF_OVERS + "_" + tournamentId, "50")
           bundle.putString("overs", tvSelectedOvers.text.toString())
           val overs = if (matchOvers.isEmpty()) 50 else matchOvers.toInt()
           bundle.putInt("match_overs", overs)
           oversBottomSheetFragment.arguments = bundle
           oversBottomSheetFragment.show(supportFragmentManager, oversBottomSheetFragment.tag)
       })

        // Loading starts only after all listeners are wired, so the fetched values land in fully
        // set-up views.
        loadSettings()
    }

    /**
     * Stores the chosen overs text that submitMatchSettings later sends as
     * wide_no_balls_ignore_for_these_overs.
     */
    fun setSelectedOvers(selectedOvers: String){
        tvSelectedOvers.text=selectedOvers
    }

    /**
     * Fetches the saved settings and copies them into the views and counter fields, then
     * highlights the section named by the optional "extra_setting_type" extra.
     */
    fun loadSettings() {


        val callLoadSettings = NorviRex.apiClient.getTournamentScoringSettings(
            Utils.udid(this), NorviRex.getApp().accessToken, tournamentId
        )
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get-tournament-scoring-settings", callLoadSettings, object : CallbackAdapter(){
            override fun onApiResponse(ex: ErrorResponse?, response: BaseResponse?) {
                if(ex!=null){
                    showBottomErrorBar(ex.message)
                    Logger.d("err $ex")
                    Utils.hideProgress(dialog)
                    return
                }
                // Past the error branch the response is assumed non-null; `!!` throws otherwise.
                val jsonObject = response!!.jsonObject
                Logger.d("get tournament settings $jsonObject")
                try {
                    // optInt returns 0 for a missing key, so a flag absent from the response
                    // leaves its switch unchecked.
                    switchWagonDotBall.isChecked = jsonObject.optInt("wagon_wheel_disable_dot_ball") == 1
                    switchWagon123.isChecked = jsonObject.optInt("wagon_wheel_disable_small_runs") == 1
                    switchWideBall.isChecked = jsonObject.optInt("wides_legal_delivery") == 1
                    switchNoBall.isChecked = jsonObject.optInt("no_balls_legal_delivery") == 1
                    switchShotSelection.isChecked = jsonObject.optInt("disable_shot_selection") == 1
                    noBallRuns = jsonObject.optInt("no_balls_runs")
                    tvNoBallRuns.text = noBallRuns.toString()
                    wideRuns = jsonObject.optInt("wides_runs")
                    tvWideBallRuns.text = wideRuns.toString()
                    val overs = jsonObject.optString("wide_no_balls_ignore_for_these_overs")
                    // An empty value or "-" leaves the overs text unchanged, keeping the layout's
                    // initial text.
                    if (!Utils.isEmptyString(overs) && !overs.equals("-")) {
                        tvSelectedOvers.text = overs
                    }
                    //wide_no_balls_ignore_rules
                    val selectedRules = jsonObject.optString("wide_no_balls_ignore_rules")
                    // Checkboxes change only when a rule list is present; "-" or empty leaves them
                    // as they are.
                    if(!Utils.isEmptyString(selectedRules) && !selectedRules.equals("-") ) {
                        val strText: List<String> = selectedRules.split(",")
                        cbRuleA.isChecked = strText.contains("wides_legal_delivery")
                        cbRuleB.isChecked = strText.contains("wides_runs")

                        cbRuleC.isChecked = strText.contains("no_balls_legal_delivery")
                        cbRuleD.isChecked = strText.contains("no_balls_runs")


                    }

                        // pair cricket settings
                    penalisedPerWicket = jsonObject.optInt("penalised_wickets_per_player_pair")
                    runLoosPerWicket = jsonObject.optInt("runs_loos_per_wicket_pair")
                    runGainPerWicket = jsonObject.optInt("runs_gained_per_wicket_pair")

                    // At 0 the penalised TextView keeps its layout text instead of showing "0".
                    if(penalisedPerWicket>0) {
                        tvPenalisedWicket.text=penalisedPerWicket.toString()
                    }
                    tvRunGain.text=runGainPerWicket.toString()
                    tvRunLoos.text=runLoosPerWicket.toString()

                    edtStartInningRun.setText(jsonObject.optString("innings_score_start_from_pair"))
                    switchSamePairAllowInSameInning.isChecked= jsonObject.optInt("same_pair_allow_in_same_innings_pair") == 1
                    switchBonusRunsEnable.isChecked = jsonObject.optInt("enable_bonus_runs") == 1

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Hidden after the try block, so the dialog also closes when a JSONException is
                // caught.
                Utils.hideProgress(dialog)

                // The highlight runs after the views are filled; "SETTING_WD", "SETTING_NB" and
                // "SETTING_WW" pick the wide-runs, no-ball-runs or wagon-wheel view, and any other
                // value highlights nothing.
                if (intent.hasExtra("extra_setting_type")) {
                    val extras = intent.extras
                    val settingType = extras?.getString("extra_setting_type")
                    Logger.d("settingType $settingType")
                    if (settingType?.equals("SETTING_WD")!!) {
                        highliteView(layWDruns)
                    } else if (settingType?.equals("SETTING_NB")!!) {
                        highliteView(layNBruns)
                    } else if (settingType?.equals("SETTING_WW")!!) {
                        highliteView(switchWagonDotBall)
                    }
                }
            }

        })

    }

    /**
     * Fades the view's background from orange_dark to white over 5000 ms, so the view ends with a
     * white background whatever it had before. A null view throws on the first animation frame.
     */
    fun highliteView(view: View?) {

        val colorFrom = ContextCompat.getColor(this, R.color.orange_dark)
        val colorTo = ContextCompat.getColor(this, R.color.white)
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 5000 // milliseconds
        colorAnimation.addUpdateListener { animator -> view!!.setBackgroundColor(animator.animatedValue as Int) }
        colorAnimation.start()

    }

    /**
     * The up button finishes with the slide transition, and the item is still passed to the
     * superclass afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Utils.finishActivitySlide(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }



}
