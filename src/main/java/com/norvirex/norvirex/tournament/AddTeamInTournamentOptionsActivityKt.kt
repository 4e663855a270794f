/*
 * Offers the ways to add teams to a tournament: search, the user's own teams, new teams and QR
 * scan. Each one starts a child screen, and a result carrying a selection is passed back to the
 * caller before this screen finishes. onCreate inflates the layout, reads the tournament id, name
 * and scorer flag from the launching intent, then wires the click listeners. Child screens report
 * back through onActivityResult, which tells them apart by the four request codes. A share-pin
 * section loads the PIN and its texts from the server into jsonObject and shareText, and its
 * switch posts the enabled state back to the server. Every analytics call is wrapped so that a
 * logging failure is only printed.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Pair

import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.EditText
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.search.SearchActivity
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class AddTeamInTournamentOptionsActivityKt : MultiLingualBaseActivity() {

    /**
     * Holds the last parsed share-pin response and stays null until getTournamentPin succeeds;
     * enableSharePin treats null as "fetch the PIN" instead of only refreshing the
     * enabled/disabled view.
     */
    var jsonObject: JSONObject? = null
    var isTournamentScorer = false
    /**
     * Replaced on every showShowCase call, so hideShowCase only reaches the overlay created most
     * recently.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * The four request codes must stay distinct, because onActivityResult picks its branch by
     * comparing requestCode against each of them.
     */
    private val myTeamsRequestCode = 3
    private val addNewTeamsRequestCode = 2
    private val searchRequestCode = 4
    private val qrCodeRequestCode = 5
    /**
     * Stays 0 unless the intent has "tournament_id"; getTournamentPin dereferences it with !!, so
     * it must never be set to null.
     */
    var tournamentId: Int? = 0
    /**
     * Replaced in initFromIntent by the stored guide-language preference and sent with the
     * share-pin request.
     */
    var language = "en"
    /**
     * Sent as-is by both share buttons; it is empty until getTournamentPin has parsed a response.
     */
    var shareText = ""
    /**
     * Set false on a fetch error, set from the server flag on success, and set from the switch on
     * every toggle.
     */
    var isSharePinEnable = true

    /**
     * Shows a guide overlay on filterView with the help-video title and description. Tapping the
     * language label switches the guide language and calls this method again, so the texts reload
     * in the new locale. Tapping the target only hides the overlay. A null view does nothing.
     */
    private fun showShowCase(filterView: View?) {
        if (filterView == null) {
            return
        }
        val showcaseListener = ShowcaseListener { key, _ ->
            if (key == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this)

                hideShowCase()
                showShowCase(filterView)

            } else if (key == filterView.id) {
                hideShowCase()
            }
        }

        // Hides any earlier overlay before the field is overwritten; otherwise the old overlay
        // would stay on screen with no reference left to hide it.
        hideShowCase()
        showcaseViewBuilder = ShowcaseViewBuilder(this, filterView)
        showcaseViewBuilder!!
            .setShowcaseShape(0)
            .setTitle(Utils.getLocaleString(this, R.string.help_video))
            .setDescription(Utils.getLocaleString(this, R.string.video_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            .setHideOnTargetClick(filterView.id, showcaseListener)

        this.showcaseViewBuilder!!.show()
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Shows a progress dialog and requests the share PIN for tournamentId in the current language.
     * On success it fills the PIN texts, shareText and the switch from the response fields. On
     * error it shows the message and the disabled state.
     */
    fun getTournamentPin() {

        // Keeps the activity in a variable because inside the anonymous callback below, `this`
        // refers to the callback.
        var tempActivity = this

        val dialog = Utils.showProgress(this@AddTeamInTournamentOptionsActivityKt, true)

        ApiCallManager.enqueue(
            "getTournamentSharePin",
            NorviRex.apiClient.getTournamentSharePin(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                tournamentId!!,
                language
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Hides the dialog before branching so it closes on both the error path and
                    // the success path.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d(" checkGroundLatLong err $err")
                        showBottomErrorBar(tempActivity, err.message)
                        isSharePinEnable = false
                        showSharePinDisabled()
                        return
                    }
                    try {
                        jsonObject = JSONObject(response!!.data.toString())
                        Logger.d("checkGroundLatLong $jsonObject")
                        // Enabled only when "is_share_pin_enabled" equals 1; a missing key reads
                        // as 0 through optInt and counts as disabled.
                        isSharePinEnable = jsonObject != null && jsonObject!!.optInt("is_share_pin_enabled") == 1
                        findViewById<TextView>(R.id.tvSharePin).text = jsonObject?.optString("popup_title")
                        findViewById<TextView>(R.id.tvSharePinNote).text = jsonObject?.optString("popup_text1")
                        findViewById<TextView>(R.id.tvMsg).text = jsonObject?.optString("popup_text")
                        findViewById<TextView>(R.id.tvPin).text = jsonObject?.optString("pin")
                        // When help_video is present, the share text becomes share_text, a space,
                        // two newlines and the formatted help message; for example "Join" becomes
                        // "Join \n\n" followed by the message. Without it, only share_text is
                        // used.
                        if (jsonObject?.has("help_video") == true) {
                            val helpVideo = getString(R.string.help_video_msg, jsonObject?.optString("help_video"))
                            shareText = (jsonObject?.optString("share_text") + " \n\n" + helpVideo)
                        } else {
                            shareText = jsonObject?.optString("share_text") ?: ""
                        }
                        // The response arrives after setupClickListeners has run, so a change here
                        // fires the switch listener, which calls enableSharePin with this same
                        // value.
                        findViewById<SwitchCompat>(R.id.switchSharePin).isChecked = isSharePinEnable

                        if (isSharePinEnable) {
                            showSharePinEnabled()
                        } else {
                            showSharePinDisabled()
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })

    }

    /**
     * Looks views up by id, so it must run after setContentView. Each add option starts its child
     * screen under its own request code.
     */
    private fun setupClickListeners() {
        // Forwards focus to the click handler, so giving the field focus also opens the search
        // screen.
        findViewById<EditText>(R.id.edt_tool_search).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                findViewById<EditText>(R.id.edt_tool_search).callOnClick()
            }
        }

        findViewById<EditText>(R.id.edt_tool_search).setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("tournament_id", tournamentId)
            intent.putExtra("extra_search_type", "team")
            // build-time feature flag
            intent.putExtra("hasAddOption", "1".equals("0", ignoreCase = true))
            intent.putExtra("is_tournament_match", true)

            // Forwards association_id only when the caller supplied one.
            if (getIntent().hasExtra("association_id")) {
                intent.putExtra(
                    "association_id",
                    getIntent().getIntExtra("association_id", GlobalConstant.ASSOCIATION_ID)
                )
            }

            // The transition name is set just before it is paired, so the shared element matches
            // the name the search screen receives. startActivityForResult sits inside the same
            // try, so if building the transition throws, the search screen is not opened.
            try {
                findViewById<EditText>(R.id.edt_tool_search).transitionName = getString(R.string.activity_text_trans)
                val pairs =
                    Pair.create(
                        findViewById<EditText>(R.id.edt_tool_search) as View,
                        findViewById<EditText>(R.id.edt_tool_search).transitionName
                    )
                val optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs)
                startActivityForResult(intent, searchRequestCode, optionsCompat.toBundle())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "add_team_in_tournament_click",
                    "source",
                    "searchTeam",
                    "tournamentId",
                    tournamentId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<LinearLayout>(R.id.lnrAddFromMyTeams).setOnClickListener {

            // Copies all of the caller's extras, such as tournament_id, so the child screen works
            // on the same tournament.
            val intent = Intent(this, AddTeamInTournamentFromMyTeamsActivityKt::class.java)
            val extras = getIntent().extras;
            extras?.let {
                intent.putExtras(it)
            }
            startActivityForResult(intent, myTeamsRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "add_team_in_tournament_click",
                    "source",
                    getString(R.string.fr_my_teams),
                    "tournamentId",
                    tournamentId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<LinearLayout>(R.id.lnrAddNewTeams).setOnClickListener {
            val intent = Intent(this, AddOneOrMoreNewTeamsInTournamentActivityKt::class.java)
            val extras = getIntent().extras;
            extras?.let {
                intent.putExtras(it)
            }
            startActivityForResult(intent, addNewTeamsRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "add_team_in_tournament_click",
                    "source",
                    getString(R.string.add_new_team),
                    "tournamentId",
                    tournamentId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<LinearLayout>(R.id.lnrAddViaQrCode).setOnClickListener {
            // Unlike the other options, the scanner receives only the scan type and none of the
            // caller's extras.
            val intent = Intent(this, BarcodeScannerActivityKt::class.java)
            intent.putExtra("barcodeScanType", "addTeam")
            startActivityForResult(intent, qrCodeRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "add_team_in_tournament_click",
                    "source",
                    getString(R.string.add_via_qr_code),
                    "tournamentId",
                    tournamentId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<Button>(R.id.btnMoreOption).setOnClickListener {
            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "tournament_share_pin_button",
                    "tournament_id",
                    tournamentId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Shares whatever shareText holds at the moment of the tap; it is empty if the PIN
            // response has not been parsed yet.
            Utils.startShare(
                this,
                null,
                "text/plain",
                "",
                shareText,
                true,
                "Tournament Pin Share",
                "Tournament Pin Share"
            )
        }

        findViewById<LinearLayout>(R.id.lnrShareWhatsApp).setOnClickListener {

            try {
                FirebaseHelper.getInstance(this).logEvent(
                    "tournament_share_pin_whatsapp",
                    "tournament_id",
                    tournamentId.toString()
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Utils.startShareOnWhatsApp(
                this,
                null,
                shareText
            )
        }

        // isSharePinEnable is updated before the request because enableSharePin's success path
        // reads it to choose which state to show.
        findViewById<SwitchCompat>(R.id.switchSharePin).setOnCheckedChangeListener { buttonView, isChecked ->
            isSharePinEnable = isChecked
            enableSharePin()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with data is handled; a cancelled child leaves this screen open and
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == searchRequestCode) {
                // A picked team is returned to the caller with from_search set. finish() does not
                // end this method, so the analytics event after it still runs.
                if (data.hasExtra("Selected Team")) {
                    findViewById<EditText>(R.id.edt_tool_search).setText("")
                    findViewById<EditText>(R.id.edt_tool_search).isFocusable = false
                    data.putExtra("from_search", true)
                    setResult(Activity.RESULT_OK, data)
                    finish()

                    try {
                        FirebaseHelper.getInstance(this)
                            .logEvent(
                                "added_team_in_tournament",
                                "source",
                                "searchTeam",
                                "count",
                                "1",
                                "tournamentId",
                                tournamentId.toString()
                            )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }


                } else if (data.hasExtra("search")) {
                    val intent =
                        Intent(this, AddOneOrMoreNewTeamsInTournamentActivityKt::class.java)
                    intent.putExtra(
                        "from_search",
                        data.extras?.getString("search")
                    )
                    // The caller's extras are added after from_search, so a caller extra with the
                    // same key replaces it.
                    val extras = getIntent().extras;
                    extras?.let {
                        intent.putExtras(it)
                    }

                    startActivityForResult(intent, addNewTeamsRequestCode)
                    Utils.activityChangeAnimationSlide(this, true)
                }
            } else if (requestCode == myTeamsRequestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
                try {
                    // The count logged is the size of the returned "Selected Team" list, or the
                    // text "null" when that list is absent.
                    val selectedTeamsList =
                        data.extras?.getSerializable("Selected Team") as ArrayList<*>?

                    FirebaseHelper.getInstance(this).logEvent(
                        "added_team_in_tournament",
                        "source",
                        getString(R.string.fr_my_teams),
                        "count",
                        selectedTeamsList?.size.toString(),
                        "tournamentId",
                        tournamentId.toString()
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else if (requestCode == addNewTeamsRequestCode) {
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (requestCode == qrCodeRequestCode) {
                // A scan result without "Selected Team" is ignored and the screen stays open.
                if (data.hasExtra("Selected Team")) {
                    try {
                        FirebaseHelper.getInstance(this).logEvent(
                            "added_team_in_tournament",
                            "source",
                            getString(R.string.add_via_qr_code),
                            "count",
                            "1",
                            "tournamentId",
                            tournamentId.toString()
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initFromIntent and setupClickListeners both look
        // up views; initFromIntent also sets tournamentId before any click can read it.
        setContentView(R.layout.activity_add_team_in_tournament_options)
        initFromIntent()
        setupClickListeners()
    }

    /**
     * Hides the language item. The video-help item is shown only inside the flag branch, where the
     * guide is posted so the menu's action view can be found after layout.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val multiLangMenu: MenuItem = menu.findItem(R.id.action_multilang)
        val videoHelpMenu: MenuItem = menu.findItem(R.id.action_video_help)
        multiLangMenu.isVisible = false
        // build-time feature flag
        if ("1" == "0") {
            videoHelpMenu.isVisible = true
            Handler().post {
                showVideoHelpWithDelay(findViewById(R.id.action_video_help))
            }
        } else {
            videoHelpMenu.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_multilang -> {
                Utils.openMultiLanguagePopup(this)
            }

            // Every item, including home, falls through to super.
            android.R.id.home -> onBackPressed()

            R.id.action_video_help -> {
                try {
                    startActivity(
                        Intent(this, VideoYouTubePlayerActivity::class.java)
                            .putExtra(
                                "extra_video_id",
                                if (NorviRex.getApp().helpVideos != null) {
                                    NorviRex.getApp().helpVideos.addTournamentTeamVideo
                                } else {
                                    getString(R.string.help_video_add_toournament_team)
                                }
                            )
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Gray "disabled" label, and the PIN message panel collapses.
     */
    private fun showSharePinDisabled() {
        findViewById<TextView>(R.id.tvSwitchStatus).text = getString(R.string.disabled)
        findViewById<TextView>(R.id.tvSwitchStatus).setTextColor(ContextCompat.getColor(this, R.color.gray_light_text))
        Utils.collapse(findViewById<LinearLayout>(R.id.lnrMessageView))
    }

    /**
     * Shows the guide at most once: the preference key_video_help is checked first, and the
     * overlay appears after a 1000 ms delay.
     */
    private fun showVideoHelpWithDelay(filterview: View) {
        val sharedPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)

        val isVideoHelp = sharedPref.getBoolean("key_video_help", false)
        if (isVideoHelp) {
            return
        }

        Handler().postDelayed({
            showShowCase(filterview)
            // The flag is written only when the delayed block runs, so leaving the screen within
            // that second means the guide shows again next time.
            PreferenceUtil.getInstance(applicationContext, AppConstants.APP_PREF)
                .putBoolean("key_video_help", true)
        }, 1000)
    }

    /**
     * Label in the win_team color, and the PIN message panel expands.
     */
    private fun showSharePinEnabled() {
        findViewById<TextView>(R.id.tvSwitchStatus).text = getString(R.string.enabled)
        findViewById<TextView>(R.id.tvSwitchStatus).setTextColor(ContextCompat.getColor(this, R.color.win_team))
        Utils.expand(findViewById<LinearLayout>(R.id.lnrMessageView))
    }

    /**
     * Posts tournament_id and is_enable, where is_enable is 1 if the switch is on and 0 if it is
     * off. On error it shows the disabled view but leaves the switch and isSharePinEnable
     * unchanged.
     */
    private fun enableSharePin() {

        val dialog = Utils.showProgress(this@AddTeamInTournamentOptionsActivityKt, true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("tournament_id", tournamentId)
        jsonObject.addProperty("is_enable", if (findViewById<SwitchCompat>(R.id.switchSharePin).isChecked) 1 else 0)

        ApiCallManager.enqueue(
            "enable-tournament-share-pin",
            NorviRex.apiClient.enableTournamentSharePin(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                jsonObject
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        showSharePinDisabled()
                        return
                    }
                    // The qualified name is needed because the local jsonObject, which is the
                    // request body, shadows the field. With no PIN data loaded yet, it fetches the
                    // PIN, which also sets the texts.
                    if (this@AddTeamInTournamentOptionsActivityKt.jsonObject == null) {
                        getTournamentPin()
                    } else if (isSharePinEnable) {
                        showSharePinEnabled()
                    } else {
                        showSharePinDisabled()
                    }
                }
            })
    }

    /**
     * Reads the tournament id, the title name and the scorer flag from the launching intent; a
     * missing "tournament_id" key leaves the id at 0.
     */
    private fun initFromIntent() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (intent != null) {
            if (intent.hasExtra("tournament_id")) {
                tournamentId = intent?.extras?.getInt("tournament_id", 0) ?: -1
            }

            if (intent.hasExtra("extra_tournament_name")) {
                title = getString(R.string.add_team_to_tournament, intent.extras?.getString("extra_tournament_name"))
            }

            if (intent != null && intent.hasExtra("extra_is_toernament_scorer")) {
                isTournamentScorer = intent.getBooleanExtra("extra_is_toernament_scorer", false)
            }

        }
        // The search hint is set through Utils.getLocaleString rather than plain getString.
        findViewById<EditText>(R.id.edt_tool_search).hint = Utils.getLocaleString(this, R.string.search_by_team_name)

        language = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            .getString("pref_key_app_guide_language")

        // build-time feature flag
        if ("1".equals("0", ignoreCase = true)) {
            // Inside the flag branch, only scorers load the PIN; everyone else has the share
            // section hidden.
            if (isTournamentScorer) {
                getTournamentPin()
            } else {
                findViewById<RelativeLayout>(R.id.rtlSharePin).visibility = View.GONE
            }
        } else {
            // Outside the flag branch, both the share-pin section and the "from my teams" option
            // are hidden.
            findViewById<RelativeLayout>(R.id.rtlSharePin).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnrAddFromMyTeams).visibility = View.GONE
        }

        try {
            // firebase event
            FirebaseHelper.getInstance(this).logEvent("add_team_in_tournament_visit")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
