/*
 * Shows and edits one match's scoring settings: extra runs and legality for wides and no-balls,
 * wagon wheel and shot selection switches, overs and rules for ignoring extras, and pair-cricket
 * penalties. It then either returns them to the caller as JSON or saves them to the server.
 * setupViews reads the intent to pick a mode. With a "match" extra it hides btnReset and opens the
 * pair-cricket section; loading, confirming and saving later read that hidden button as the mode
 * flag. Counters live in fields mirrored into text views, and the submit methods build a
 * JsonObject from those views. After a successful save they cache each value in preferences under
 * a key ending in "-" plus matchId. Bluetooth runs from a permission check to a device picker
 * launched for a result, then a connection on the app object; a local broadcast receiver, active
 * only between onResume and onPause, updates the device label.
 */
package com.norvirex.norvirex.scorecard

import android.Manifest
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.TossActivity
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_match_settings.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

class MatchSettingsActivityKt : MultiLingualBaseActivity() {

    /**
     * Extra runs for a no-ball. It starts at 1, is overwritten by loaded settings, goes back to 1
     * on reset, and the decrement handler keeps it at 0 or above.
     */
    var noBallRuns = 1
    var wideRuns = 1
    /**
     * Overs in the match, taken from the "match_overs" extra (0 when absent); showOversSelection
     * treats any value of 0 or below as 50.
     */
    internal var matchOver = -1
    /**
     * Server id of the match. A value of 0 or below means there is no match record yet, so
     * loadMatchSettings does nothing and both submit methods return the JSON to the caller instead
     * of posting it.
     */
    internal var matchId = -1
    /**
     * Pair-cricket wicket count. decrementPenalisedWicket shows 0 as "All", and loadMatchSettings
     * only writes the label when the loaded value is above 0.
     */
    var penalisedPerWicket = 0
    var runLoosPerWicket = 5
    var runGainPerWicket = 0
    /**
     * Written only in onRequestPermissionsResult, where it ends up true only when both
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN are currently granted.
     */
    internal var bluetoothConnectPermissionGranted = false
    /**
     * Request code passed to requestPermissions in hasBluetoothPermissions and checked in
     * onRequestPermissionsResult, so only this activity's request continues the device-picker
     * flow.
     */
    private val permissionRequestCode = 1
    /**
     * Match type string from the intent; it stays empty when no "match_type" extra is given, and
     * setupViews only runs the type checks when it is non-empty.
     */
    var matchType = ""

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started; both openBluetoothSelect and the permission callback launch
     * the device picker through it.
     */
    private val bluetoothSelectLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        this::handleBluetoothResult
    )

    /**
     * Handle bluetooth result
     */
    private fun handleBluetoothResult(result: ActivityResult) {
        // A cancelled pick or a result without data is ignored, leaving the device label
        // unchanged.
        if (result.resultCode == RESULT_OK && result.data != null) {
            Logger.d("Bluetooth result success")
            val deviceName = result.data?.getExtras()?.getString("extra_device_name")
            val deviceAddress = result.data?.getExtras()?.getString("extra_device_Address")
            // The label says "connecting" at this point; bluetoothReceiver changes it to
            // "connected" once a broadcast with a true status arrives.
            tvDeviceName.text = getString(R.string.connecting_to, deviceName)
            tvDeviceName.visibility = View.VISIBLE
            // The connection is started on the application object, not on this activity, so it can
            // outlive this screen.
            NorviRex.getApp().startBluetoothConnection(
                deviceName,
                deviceAddress
            )
        }
    }


    /**
     * Listens for "intent_filter_bluetooth_data" broadcasts between onResume and onPause. Only a
     * true "extra_bluetooth_connection_status" changes anything; a false or missing status leaves
     * the label as it was.
     */
    private val bluetoothReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("extra_bluetooth_connection_status", false)) {
                showConnectedDevice()
                // An analytics failure is caught and printed, so a logging problem cannot break
                // the label update above it.
                try {
                    FirebaseHelper.getInstance(this@MatchSettingsActivityKt)
                        .logEvent(
                            "led_screen_connected",
                            "matchId",
                            matchId.toString()
                        )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because the synthetic view properties it uses
        // are looked up in this content view.
        setContentView(R.layout.activity_match_settings)
        setupViews()
    }


    /**
     * Wraps the whole title in a Roboto Slab TypefaceSpan (0 to length, exclusive at both ends)
     * and passes it to Utils.findTextViewTitle. Without an action bar it falls back to the default
     * title handling. The `title = ...` assignment in setupViews goes through this override.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Fetches the stored scoring settings for matchId and copies them into the switches, counters
     * and checkboxes. It then highlights the setting named by "extra_setting_type", if any.
     * setupViews calls it when the caller passes no usable settings JSON.
     */
    fun loadMatchSettings() {

        if (matchId <= 0) {
            return
        }

        //load existing settings
        val call: Call<JsonObject> = NorviRex.apiClient.getMatchScoringSettings(
            Utils.udid(this),
            NorviRex.getApp().accessToken, matchId
        )
        // The progress dialog is hidden on both the error path and the success path of the
        // callback.
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("get-match-scoring-settings", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // On an error the message is shown and the dialog hidden, and the method returns
                // early, so the fields keep their defaults and no highlight runs.
                err?.let {
                    showBottomErrorBar(it.message)
                    Logger.d("err $it")
                    Utils.hideProgress(dialog)
                    return
                }

                val jsonObject = baseResponse!!.jsonObject
                Logger.d("get match settings $jsonObject")
                try {

                    // The server reports each switch as an integer flag, and only exactly 1 turns
                    // a switch on.
                    switchWagonDotBall.isChecked =
                        jsonObject.optInt("wagon_wheel_disable_dot_ball") == 1
                    switchWagon123.isChecked =
                        jsonObject.optInt("wagon_wheel_disable_small_runs") == 1
                    switchWideBall.isChecked =
                        jsonObject.optInt("wides_legal_delivery") == 1
                    switchNoBall.isChecked =
                        jsonObject.optInt("no_balls_legal_delivery") == 1
                    // The field and its label are updated together, because the submit methods
                    // read the label text while the preference cache reads the field.
                    noBallRuns = jsonObject.optInt("no_balls_runs")
                    tvNoBallRuns.text = noBallRuns.toString()
                    wideRuns = jsonObject.optInt("wides_runs")
                    tvWideBallRuns.text = wideRuns.toString()
                    val ignoreOvers =
                        jsonObject.optString("wide_no_balls_ignore_for_these_overs")
                    tvSelectedOvers.text = ignoreOvers
                    switchShotSelection.isChecked =
                        jsonObject.optInt("disable_shot_selection") == 1
                    val rules =
                        jsonObject.optString("wide_no_balls_ignore_rules")
                    // A "-" value is what buildIgnoreRules sends when no rule is chosen. For
                    // example, "wides_runs,no_balls_runs" checks cbRuleB and cbRuleD and unchecks
                    // A and C. An empty or "-" value leaves all four checkboxes as they are.
                    if (!Utils.isEmptyString(rules) && rules != "-") {
                        val tokens = rules.split(",")
                        cbRuleA.isChecked = tokens.contains("wides_legal_delivery")
                        cbRuleB.isChecked = tokens.contains("wides_runs")
                        cbRuleC.isChecked = tokens.contains("no_balls_legal_delivery")
                        cbRuleD.isChecked = tokens.contains("no_balls_runs")
                    }

                    // Pair-cricket values are read when the match type is pair cricket, or in the
                    // pre-toss mode where btnReset is hidden.
                    if (Utils.isPairCricket(matchType) || btnReset.visibility == View.GONE) {
                        penalisedPerWicket =
                            jsonObject.optInt("penalised_wickets_per_player_pair")
                        runLoosPerWicket = jsonObject.optInt("runs_loos_per_wicket_pair")
                        runGainPerWicket = jsonObject.optInt("runs_gained_per_wicket_pair")
                        if (penalisedPerWicket > 0) {
                            tvPenalisedWicket.text = penalisedPerWicket.toString()
                        }
                        tvRunGain.text = runGainPerWicket.toString()
                        tvRunLoos.text = runLoosPerWicket.toString()
                        edtStartInningRun.setText(
                            jsonObject.optString("innings_score_start_from_pair")
                        )
                        switchSamePairAllowInSameInning.isChecked =
                            jsonObject.optInt("same_pair_allow_in_same_innings_pair") == 1
                        switchBonusRunsEnable.isChecked =
                            jsonObject.optInt("enable_bonus_runs") == 1
                        // In edit mode the pair section is only shown here, for pair-cricket
                        // matches; in the pre-toss mode setupViews has already made it visible.
                        if (btnReset.visibility == View.VISIBLE) {
                            layPairCricket.visibility = View.VISIBLE
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)

                //highlight the setting the caller asked to point out
                if (intent.hasExtra("extra_setting_type")) {
                    val settingType = intent.extras?.getString("extra_setting_type")
                    Logger.d("settingType $settingType")
                    when (settingType) {
                        "SETTING_WD" -> {
                            highlightView(layWDruns)
                        }
                        "SETTING_NB" -> {
                            highlightView(layNBruns)
                        }
                        "SETTING_WW" -> {
                            highlightView(switchWagonDotBall)
                            highlightView(switchWagon123)
                            highlightView(switchShotSelection)
                        }
                    }

                }
            }
        })

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home slides the activity out, and the item is still passed to super afterwards.
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                // Permissions and grantResults are matched by index for logging. The flag is then
                // set from the current state of both permissions.
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.BLUETOOTH_CONNECT) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("bluetoothConnectPermissionGranted" )
                        }
                    } else if (permissions[i] == Manifest.permission.BLUETOOTH_SCAN) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.e("msg", "READ granted")
                            bluetoothConnectPermissionGranted = true
                        }
                    }
                }
            }
            bluetoothConnectPermissionGranted =
                ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            // Finishes the flow that openBluetoothSelect began: when hasBluetoothPermissions had
            // to ask first, the device picker is launched from here once both permissions are
            // held.
            if (bluetoothConnectPermissionGranted) {
                val intent =
                    Intent(this, BluetoothDeviceSelectActivity::class.java)
                bluetoothSelectLauncher.launch(intent)
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            // Registered on resume and unregistered on pause, so connection broadcasts only update
            // the label while this screen is in the foreground; failures in either step are caught
            // and printed.
            val filter = IntentFilter("intent_filter_bluetooth_data")
            LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On API 31 and later it requests only the missing Bluetooth permissions and returns false,
     * and the answer arrives in onRequestPermissionsResult. For example, with connect granted but
     * scan not, only BLUETOOTH_SCAN is requested. Below API 31 it always returns true.
     */
    fun hasBluetoothPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= 31) {
            val connectPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
            val scanPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
            val permissions = arrayListOf<String>()
            if (connectPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            if (scanPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            if (permissions.isNotEmpty()) {
                requestPermissions(permissions.toTypedArray(), permissionRequestCode)
                return false
            }
        }
        return true
    }

    /**
     * Flashes a view by animating its background from orange_dark to white over 5000 ms through
     * ArgbEvaluator. The view's background ends up plain white, replacing whatever background it
     * had before.
     */
    fun highlightView(view: View?) {
        val fromColor = ContextCompat.getColor(this, R.color.orange_dark)
        val toColor = ContextCompat.getColor(this, R.color.white)
        val anim = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
        anim.duration = 5000
        anim.addUpdateListener { valueAnimator -> view!!.setBackgroundColor((valueAnimator.animatedValue as Int)) }
        anim.start()
    }

    /**
     * Increments without an upper limit; the matching decrement stops at 0.
     */
    fun incrementRunLoos(v: View) {
        runLoosPerWicket++
        tvRunLoos.text = runLoosPerWicket.toString()
    }

    fun decrementRunLoos(v: View) {
        if (runLoosPerWicket > 0) {
            runLoosPerWicket--
        }
        tvRunLoos.text = runLoosPerWicket.toString()
    }

    /**
     * A value of 0 is shown as "All". Starting at 1, one tap shows "All", and further taps keep it
     * at 0 and "All".
     */
    fun decrementPenalisedWicket(v: View) {
        if (penalisedPerWicket > 0) {
            penalisedPerWicket--
        }
        tvPenalisedWicket.text = if (penalisedPerWicket == 0) {
            "All"
        } else {
            penalisedPerWicket.toString()
        }
    }

    /**
     * Starting from 0 ("All"), one tap shows "1"; there is no upper limit.
     */
    fun incrementPenalisedWicket(v: View) {
        penalisedPerWicket++
        tvPenalisedWicket.text = penalisedPerWicket.toString()
    }

    /**
     * Joins the keys of the checked rule boxes with commas, always in A, B, C, D order, and
     * returns "-" when none is checked. For example, A and C checked give
     * "wides_legal_delivery,no_balls_legal_delivery". loadMatchSettings and setupViews parse this
     * format back into the checkboxes.
     */
    fun buildIgnoreRules(): String {
        var rules = ""
        if (cbRuleA.isChecked) rules = "wides_legal_delivery"
        if (cbRuleB.isChecked) rules = if (rules.isEmpty()) "wides_runs" else "$rules,wides_runs"
        if (cbRuleC.isChecked) rules =
            if (rules.isEmpty()) "no_balls_legal_delivery" else "$rules,no_balls_legal_delivery"
        if (cbRuleD.isChecked) rules =
            if (rules.isEmpty()) "no_balls_runs" else "$rules,no_balls_runs"
        return rules.ifEmpty { "-" }
    }

    fun setupViews() {
        // Requires an action bar, since the !! throws without one.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing extra or a missing bundle gives 0, which the rest of the class treats as "no
        // match yet".
        matchId = intent.extras?.getInt("match_id") ?: 0
        matchOver = intent.extras?.getInt("match_overs") ?: 0
        title = getString(R.string.mnu_match_settings)

        // A "match" extra selects the pre-toss mode. Hiding btnReset here is the signal that
        // loading, confirmSave, onSaveConfirmed and the pair submit all check later.
        if (intent.hasExtra("match")) {
            btnReset.visibility = View.GONE
            layPairCricket.visibility = View.VISIBLE
            btnDone.setText(R.string.btn_next_toss)
            if (intent.hasExtra("match_type")) {
                matchType = intent.extras?.getString("match_type", "") ?: ""
            }
        } else if (intent.hasExtra("match_type")) {
            matchType = intent.extras?.getString("match_type", "") ?: ""
        }

        // Hides the ignore-overs section for 100-ball and test match types.
        if (!Utils.isEmptyString(matchType) && (Utils.is100BallsMatch(matchType) || Utils.isTestMatch(
                matchType
            ))
        ) {
            layIgnoreOvers.visibility = View.GONE
        }

        // Hides the wagon wheel settings for box cricket and pair cricket.
        if (!Utils.isEmptyString(matchType) && (Utils.isBoxCricket(matchType) || Utils.isPairCricket(
                matchType
            ))
        ) {
            layWWSettings.visibility = View.GONE

        }

        btnDone.setOnClickListener(this::confirmSave)
        btnReset.setOnClickListener(this::confirmReset)

        ivWideBallMinus.setOnClickListener(this::decrementWideRuns)
        ivWideBallPlus.setOnClickListener(this::incrementWideRuns)

        ivNoBallMinus.setOnClickListener(this::decrementNoBallRuns)
        ivNoBallPlus.setOnClickListener(this::incrementNoBallRuns)

        ivRunGainMinus.setOnClickListener(this::decrementRunGain)
        ivRunGainPlus.setOnClickListener(this::incrementRunGain)

        ivRunLoosMinus.setOnClickListener(this::decrementRunLoos)
        ivRunLoosPlus.setOnClickListener(this::incrementRunLoos)

        ivPenalisedWicketMinus.setOnClickListener(this::decrementPenalisedWicket)
        ivPenalisedWicketPlus.setOnClickListener(this::incrementPenalisedWicket)

        tvSelectedOvers.setOnClickListener(this::showOversSelection)
        tvConnectToBluetoothBoard.setOnClickListener(this::openBluetoothSelect)

        // Settings passed in by the caller, such as JSON returned earlier by a submit method when
        // matchId was 0 or below, take priority over a server fetch. A missing or empty string
        // falls back to loadMatchSettings. The pair-cricket fields are not read on this path.
        if (intent.hasExtra("extra_match_settings_data")) {
            val text = intent.extras?.getString("extra_match_settings_data")
            if (!text.isNullOrEmpty()) {
                // Built with org.json, so optInt gives 0 for a missing key. A JSON without
                // "no_balls_runs" sets noBallRuns to 0, not 1.
                val jsonObject = JSONObject(text)
                switchWagonDotBall.isChecked =
                    (jsonObject.optInt("wagon_wheel_disable_dot_ball")) == 1
                switchWagon123.isChecked =
                    jsonObject.optInt("wagon_wheel_disable_small_runs") == 1
                switchWideBall.isChecked = jsonObject.optInt("wides_legal_delivery") == 1
                switchNoBall.isChecked = jsonObject.optInt("no_balls_legal_delivery") == 1
                noBallRuns = jsonObject.optInt("no_balls_runs")
                tvNoBallRuns.text = noBallRuns.toString()
                wideRuns = jsonObject.optInt("wides_runs")
                tvWideBallRuns.text = wideRuns.toString()
                val ignoreOvers =
                    jsonObject?.optString("wide_no_balls_ignore_for_these_overs") ?: ""
                switchShotSelection.isChecked = jsonObject?.optInt("disable_shot_selection") == 1
                tvSelectedOvers.text = ignoreOvers
                val rules = jsonObject?.optString("wide_no_balls_ignore_rules") ?: ""
                if (!Utils.isEmptyString(rules) && rules != "-") {
                    val tokens = rules.split(",")
                    cbRuleA.isChecked = tokens.contains("wides_legal_delivery")
                    cbRuleB.isChecked = tokens.contains("wides_runs")
                    cbRuleC.isChecked = tokens.contains("no_balls_legal_delivery")
                    cbRuleD.isChecked = tokens.contains("no_balls_runs")
                }
            } else {
                loadMatchSettings()
            }
        } else {
            loadMatchSettings()
        }

        // Shows the device name right away when a board was already connected before this screen
        // opened.
        if (!Utils.isEmptyString(NorviRex.deviceName)) {
            showConnectedDevice()
        }
    }

    /**
     * Show connected bluetooth device name of LED scorecard
     */
    fun showConnectedDevice() {
        tvDeviceName.text = getString(R.string.connected_to, NorviRex.deviceName)
        tvDeviceName.visibility = View.VISIBLE
    }


    fun incrementWideRuns(v: View) {
        wideRuns++
        tvWideBallRuns.text = wideRuns.toString()
    }

    /**
     * Floors at 0, so repeated taps at 0 leave the label showing 0.
     */
    fun decrementWideRuns(v: View) {
        if (wideRuns > 0) {
            wideRuns--
        }
        tvWideBallRuns.text = wideRuns.toString()
    }


    fun incrementNoBallRuns(v: View) {
        noBallRuns++
        tvNoBallRuns.text = noBallRuns.toString()
    }

    /**
     * Floors at 0 in the same way as the wide-runs counter.
     */
    fun decrementNoBallRuns(v: View) {
        if (noBallRuns > 0) {
            noBallRuns--
        }
        tvNoBallRuns.text = noBallRuns.toString()
    }

    fun incrementRunGain(v: View) {
        runGainPerWicket++
        tvRunGain.text = runGainPerWicket.toString()
    }

    /**
     * Floors at 0; the label is rewritten even when the value does not change.
     */
    fun decrementRunGain(v: View) {
        if (runGainPerWicket > 0) {
            runGainPerWicket--
        }
        tvRunGain.text = runGainPerWicket.toString()
    }

    /**
     * Sets the text that both submit methods send as "wide_no_balls_ignore_for_these_overs" and
     * that showOversSelection passes back to the picker.
     */
    fun setSelectedOvers(selectedOvers: String) {
        tvSelectedOvers.text = selectedOvers
    }

    /**
     * Save match settings including the pair cricket options, then open the toss screen
     * when reset is hidden, otherwise return the result
     */
    fun submitMatchSettingsPairCricket() {

        // Run counters are sent as the label text (a string), while penalisedPerWicket is sent as
        // an int and switches as 1 or 0.
        val body = JsonObject()
        body.addProperty("wagon_wheel_disable_dot_ball", if (switchWagonDotBall.isChecked) 1 else 0)
        body.addProperty("wagon_wheel_disable_small_runs", if (switchWagon123.isChecked) 1 else 0)
        body.addProperty("wides_legal_delivery", if (switchWideBall.isChecked) 1 else 0)
        body.addProperty("wides_runs", tvWideBallRuns.text.toString())
        body.addProperty("no_balls_legal_delivery", if (switchNoBall.isChecked) 1 else 0)
        body.addProperty("no_balls_runs", tvNoBallRuns.text.toString())
        body.addProperty("runs_gained_per_wicket_pair", tvRunGain.text.toString())
        body.addProperty("runs_loos_per_wicket_pair", tvRunLoos.text.toString())
        body.addProperty("penalised_wickets_per_player_pair", penalisedPerWicket)
        body.addProperty(
            "innings_score_start_from_pair",
            edtStartInningRun.text.toString()
        )
        body.addProperty(
            "same_pair_allow_in_same_innings_pair",
            if (switchSamePairAllowInSameInning.isChecked) 1 else 0
        )
        body.addProperty(
            "enable_bonus_runs",
            if (switchBonusRunsEnable.isChecked) 1 else 0
        )
        body.addProperty("wide_no_balls_ignore_for_these_overs", tvSelectedOvers.text.toString())
        body.addProperty("wide_no_balls_ignore_rules", buildIgnoreRules())
        body.addProperty(
            "disable_shot_selection",
            if (switchShotSelection.isChecked) 1 else 0
        )
        Logger.d("match settings $body")
        // No match yet: hand the settings back to the caller
        if (matchId <= 0) {
            val intent = Intent()
            intent.putExtra("extra_match_settings_data", body.toString())
            setResult(RESULT_OK, intent)
            finish()
            return
        }
        val call: Call<JsonObject> = NorviRex.apiClient.setMatchScoringSettings(
            Utils.udid(this),
            NorviRex.getApp().accessToken, matchId, body
        )
        val dialog = Utils.showProgress(this, true)
        // The preference cache is written only after the server accepts the settings; on an error
        // the screen stays open with the dialog hidden.
        ApiCallManager.enqueue("set-match-scoring-settings", call, object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                err?.let {
                    showBottomErrorBar(it.message)
                    Logger.d("err $it")
                    Utils.hideProgress(dialog)
                    return
                }
                try {
                    // Each value is cached under its key plus "-" and matchId, so match 42 stores
                    // its no-ball runs under "pref_no_ball_runs-42". The cached counters come from
                    // the fields, while the request body came from the labels.
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean("waagon_eneble_small_runs-" + matchId, switchWagon123.isChecked)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "waagon_eneble_dot_ball-" + matchId,
                            switchWagonDotBall.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_wide_ball_legal_ball-" + matchId,
                            switchWideBall.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_no_ball_legal_ball-" + matchId,
                            switchNoBall.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("pref_no_ball_runs-" + matchId, noBallRuns)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("pref_wide_ball_runs-" + matchId, wideRuns)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("kay_run_gain-" + matchId, runGainPerWicket)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("kay_run_loose-" + matchId, runLoosPerWicket)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("kay_penalise_per_wicket-" + matchId, penalisedPerWicket)
                    // An empty start-inning field is stored as 0; otherwise the text is parsed as
                    // an integer.
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger(
                            "kay_start_inning_run-" + matchId,
                            if (!Utils.isEmptyString(edtStartInningRun.text.toString())) {
                                edtStartInningRun.text.toString().toInt()
                            } else {
                                0
                            }
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "kay_same_pair_allow_in_same_inning-" + matchId,
                            switchSamePairAllowInSameInning.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_key_enable_bonus_runs-" + matchId,
                            switchBonusRunsEnable.isChecked
                        )
                    // The overs string is trimmed before caching here, while the request body
                    // above sent it untrimmed.
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!.putString(
                        "key_wide_no_ball_ingnor_these_overs-" + matchId,
                        tvSelectedOvers.text.toString().trim()
                    )

                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!.putString("key_wide_no_balls_ignore_rules-" + matchId, buildIgnoreRules())
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_key_desable_shot_selection-" + this@MatchSettingsActivityKt.matchId,
                            switchShotSelection.isChecked
                        )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)
                // In pre-toss mode the toss screen opens with this activity's extras forwarded.
                // Those extras are present, because btnReset is only hidden when the intent
                // carried "match", so the bundle!! holds. In edit mode a plain RESULT_OK is
                // returned. Both paths finish this activity.
                if (btnReset.visibility == View.GONE) {
                    val intent = Intent(this@MatchSettingsActivityKt, TossActivity::class.java)
                    val bundle = this@MatchSettingsActivityKt.intent.extras
                    intent.putExtras(bundle!!)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(
                        this@MatchSettingsActivityKt,
                        true
                    )
                } else {
                    setResult(RESULT_OK)
                }
                finish()
            }
        })

    }


    /**
     * Save match settings and return the result
     */
    fun submitMatchSettings() {

        // Sends only the general settings, with no pair-cricket keys. It has the same two outcomes
        // as the pair version: return the JSON when matchId is 0 or below, otherwise post it and
        // cache it.
        val body = JsonObject()
        body.addProperty("wagon_wheel_disable_dot_ball", if (switchWagonDotBall.isChecked) 1 else 0)
        body.addProperty("wagon_wheel_disable_small_runs", if (switchWagon123.isChecked) 1 else 0)
        body.addProperty("wides_legal_delivery", if (switchWideBall.isChecked) 1 else 0)
        body.addProperty("wides_runs", tvWideBallRuns.text.toString())
        body.addProperty("no_balls_legal_delivery", if (switchNoBall.isChecked) 1 else 0)
        body.addProperty("no_balls_runs", tvNoBallRuns.text.toString())
        body.addProperty("wide_no_balls_ignore_for_these_overs", tvSelectedOvers.text.toString())
        body.addProperty("wide_no_balls_ignore_rules", buildIgnoreRules())
        body.addProperty("disable_shot_selection", if (switchShotSelection.isChecked) 1 else 0)

        // No match yet: hand the settings back to the caller
        if (matchId <= 0) {
            val intent = Intent()
            intent.putExtra("extra_match_settings_data", body.toString())
            setResult(RESULT_OK, intent)
            finish()
            return
        }

        Logger.d("match settings request $body")
        val call: Call<JsonObject> = NorviRex.apiClient.setMatchScoringSettings(
            Utils.udid(this),
            NorviRex.getApp().accessToken, matchId, body
        )
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("set-match-scoring-settings", call, object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                err?.let {
                    showBottomErrorBar(it.message)
                    Logger.d("err $it")
                    Utils.hideProgress(dialog)
                    return
                }
                try {
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean("waagon_eneble_small_runs-" + matchId, switchWagon123.isChecked)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "waagon_eneble_dot_ball-" + matchId,
                            switchWagonDotBall.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_wide_ball_legal_ball-" + matchId,
                            switchWideBall.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_no_ball_legal_ball-" + matchId,
                            switchNoBall.isChecked
                        )
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("pref_no_ball_runs-" + matchId, noBallRuns)
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putInteger("pref_wide_ball_runs-" + matchId, wideRuns)
                    // Unlike the pair version, the overs string is cached here without trimming.
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!.putString(
                        "key_wide_no_ball_ingnor_these_overs-" + matchId,
                        tvSelectedOvers.text.toString()
                    )

                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!.putString("key_wide_no_balls_ignore_rules-" + matchId, buildIgnoreRules())
                    PreferenceUtil.getInstance(
                        this@MatchSettingsActivityKt,
                        AppConstants.APP_PREF
                    )!!
                        .putBoolean(
                            "pref_key_desable_shot_selection-" + matchId,
                            switchShotSelection.isChecked
                        )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                Utils.hideProgress(dialog)

                // The result carries no data; the caller gets only RESULT_OK.
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    /**
     * Asks for confirmation before saving. The pre-toss mode uses the pair-cricket message; both
     * dialogs call onSaveConfirmed.
     */
    private fun confirmSave(view: View) {
        val listener = View.OnClickListener { onSaveConfirmed(it) }
        if (btnReset.visibility == View.GONE) {
            Utils.showAlertNew(
                this,
                getString(R.string.title_save_changes),
                getString(R.string.msg_save_changes_pair_cricket),
                "",
                true,
                3,
                getString(R.string.btn_yes),
                getString(R.string.btn_no),
                listener,
                false
            )
        } else {
            Utils.showAlertNew(
                this,
                getString(R.string.title_save_changes),
                getString(R.string.msg_save_changes),
                "",
                true,
                3,
                getString(R.string.btn_yes),
                getString(R.string.btn_no),
                listener,
                false
            )
        }
    }

    private fun onSaveConfirmed(v: View) {
        // Only the dialog's action button saves; any other click that reaches the listener does
        // nothing.
        if (v.id == com.norvirex.andhra.R.id.btnAction) {
            // The pair version runs in pre-toss mode or for pair-cricket matches, so pair fields
            // are saved only in those cases.
            if (btnReset.visibility == View.GONE || Utils.isPairCricket(matchType)) {
                submitMatchSettingsPairCricket()
            } else {
                submitMatchSettings()
            }
        }
    }

    /**
     * Asks before resetting, because a confirmed reset also saves straight away.
     */
    private fun confirmReset(view: View) {
        val listener = View.OnClickListener { onResetConfirmed(it) }
        Utils.showAlertNew(
            this,
            getString(R.string.title_reset_settings),
            getString(R.string.msg_reset_setting),
            "",
            true,
            3,
            getString(R.string.btn_yes),
            getString(R.string.btn_no),
            listener,
            false
        )
    }

    private fun onResetConfirmed(v: View) {
        if (v.id == com.norvirex.andhra.R.id.btnAction) {
            resetToDefaults()
        }
    }

    /**
     * Resets the five switches and both extra-run counters to their defaults and clears the
     * ignore-overs text, then saves with submitMatchSettings. The rule checkboxes and pair-cricket
     * counters are not changed. With matchId at 0 or below, the save hands the JSON back and
     * finishes.
     */
    fun resetToDefaults() {
        switchWagonDotBall.isChecked = false
        switchWagon123.isChecked = false
        switchWideBall.isChecked = false
        switchNoBall.isChecked = false
        switchShotSelection.isChecked = false

        wideRuns = 1
        noBallRuns = 1
        tvNoBallRuns.text = noBallRuns.toString()
        tvWideBallRuns.text = wideRuns.toString()
        tvSelectedOvers.text = ""
        submitMatchSettings()
    }

    /**
     * Opens the overs picker with the current selection and the match length; an unknown length (0
     * or below) is passed as 50.
     */
    private fun showOversSelection(view: View) {
        val oversSelectionBottomSheetFragment = OversSelectionBottomSheetFragmentKt.newInstance()
        val bundle = Bundle()
        bundle.putString("overs", tvSelectedOvers.text.toString())
        bundle.putInt("match_overs", if (matchOver <= 0) 50 else this.matchOver)
        oversSelectionBottomSheetFragment.arguments = bundle
        oversSelectionBottomSheetFragment.show(
            supportFragmentManager,
            oversSelectionBottomSheetFragment.tag
        )
    }

    /**
     * Launches the device picker only when permissions are already held; otherwise the launch
     * happens in onRequestPermissionsResult after the user answers.
     */
    private fun openBluetoothSelect(view: View) {
        if (hasBluetoothPermissions()) {
            val intent = Intent(this, BluetoothDeviceSelectActivity::class.java)
            bluetoothSelectLauncher.launch(intent)
        }
    }
}
