/*
 * Runs a role-selection onboarding step for tournament registration. On creation it loads the role
 * list from the server and shows it as a two-column grid. Picking a role swaps the grid for a card
 * with that role's text and two buttons, saves the choice to the server and wires the buttons. The
 * buttons route by whether the chosen role is "player". Back never leaves directly: it shows a
 * bottom sheet of reasons for not registering, fetched once and then cached in jsonObject. A
 * language-help showcase can appear over the menu's language item and records in preferences that
 * it was shown.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.GlobalSearchActivityV1
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChooseYourRole
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_tournament_onboarding.*
import org.json.JSONException
import org.json.JSONObject

class TournamentOnboardingActivityKt : MultiLingualBaseActivity(), InsightsFilter {
    /**
     * Created in the role-list callback over arrayList; the grid click handler reads the tapped
     * role from its data.
     */
    private var adapter: TournamentOnboardingAdapterKt? = null
    /**
     * Parsed roles are appended here and the list is never cleared, so the adapter shows
     * everything added so far.
     */
    var arrayList: ArrayList<ChooseYourRole> = ArrayList()
    /**
     * Set by the grid click handler; its role string decides where btnOk and btnCheck lead.
     */
    var chooseYourRole: ChooseYourRole? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Cached reasons response; once it is non-null, back presses show the sheet without another
     * request.
     */
    var jsonObject: JSONObject? = null

    /**
     * Acts only while the settings-help flag is still false, and posts the showcase 100 ms later
     * on the current thread's handler rather than showing it at once.
     */
    fun displayHelpForSetings(view: View?) {
        val displayed = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_key_lang_changes_settings_help", false)
        if (!displayed) {
            try {
                Handler().postDelayed({
                    showLanguageHelpDelayed(view)
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the tapped role as {"role": role}. On success it only logs the response; on error it
     * shows the message in a bottom bar. The role card is already on screen and does not wait for
     * this call.
     */
    fun addRoleData(role: String?) {
        val request = JsonObject()
        request.addProperty("role", role)
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("choose-your-role-details", NorviRex.apiClient.saveChooseYourRole(Utils.udid(this), NorviRex.getApp().accessToken, request), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@TournamentOnboardingActivityKt, error.message)
                    return
                }

                try {
                    Logger.d("Save Role Json:" + response!!.jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Loads roles in the app guide language and parses each element of the choose_your_role array
     * with Gson into a ChooseYourRole. It then attaches a two-column grid adapter over arrayList.
     * Any failure, such as a missing array, is caught and only printed, which leaves the grid
     * without an adapter.
     */
    private fun chooseYourRole() {
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("choose-your-role-details", NorviRex.apiClient.chooseYourRole(Utils.udid(this), NorviRex.getApp().accessToken, Utils.getAppGuideLanguage(this)), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@TournamentOnboardingActivityKt, error.message)
                    return
                }

                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("Choose Role Json:" + jsonObject)
                    tvHeader.text = Html.fromHtml(getString(R.string.choose_your_role))
                    val jsonArray = jsonObject.getJSONArray("choose_your_role")
                    val gson = Gson()
                    for (i in 0 until jsonArray.length()) {
                        chooseYourRole = ChooseYourRole()
                        val role = gson.fromJson(jsonArray.optJSONObject(i).toString(), ChooseYourRole::class.java)
                        arrayList.add(role)
                    }

                    rvRoleData.layoutManager = GridLayoutManager(this@TournamentOnboardingActivityKt, 2)
                    adapter = TournamentOnboardingAdapterKt(R.layout.raw_tournament_onboarding, arrayList, this@TournamentOnboardingActivityKt)
                    rvRoleData.adapter = adapter
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * If a reasons response is already cached, the sheet opens at once. Otherwise it fetches the
     * reasons and caches the response before showing the sheet. A null response leaves the cache
     * null, so the next back press requests again.
     */
    private fun getReasonForNotRegisteringTournament() {
        if (jsonObject != null) {
            showReasonSheet()
        } else {
            val progressDialog = Utils.showProgress(this, true)
            ApiCallManager.enqueue("getReasonForNotRegisteringTournament", NorviRex.apiClient.getReasonForNotRegisteringTournament(Utils.udid(this), NorviRex.getApp().accessToken, Utils.getAppGuideLanguage(this)), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(progressDialog)
                    if (error != null) {
                        Logger.d("getReasonForNotRegisteringTournament err $error")
                        showBottomErrorBar(this@TournamentOnboardingActivityKt, error.message)
                        return
                    }

                    jsonObject = response?.jsonObject
                    showReasonSheet()
                }
            })
        }
    }

    private fun setButtonListeners() {
        btnOk.setOnClickListener {
            // For a player, the primary button opens the feed at the my-matches path and keeps
            // this screen. Any other role goes to registration with a slide animation and closes
            // this screen.
            if (chooseYourRole?.role == "player") {
                startActivity(Intent(this, NewsFeedActivity::class.java)
                        .setData(Uri.parse("https://app-home.example/my-cricket/my-matches")))
            } else {
                startActivity(Intent(this, TournamentRegistrationActivity::class.java))
                Utils.activityChangeAnimationSlide(this, true)
                finish()
            }
        }

        btnCheck.setOnClickListener {
            // For a player, the secondary button opens global search and closes this screen. Other
            // roles open the feed at the all-tournaments path without closing it.
            if (chooseYourRole?.role == "player") {
                startActivity(Intent(this, GlobalSearchActivityV1::class.java).putExtra("extra_search_type", "global"))
                finish()
            } else {
                startActivity(Intent(this, NewsFeedActivity::class.java)
                        .setData(Uri.parse("https://app-home.example/my-cricket/all-tournaments")))
            }
        }
    }

    /**
     * Maps each reasons entry to an unchecked FilterModel, with value as id and title as name. It
     * then shows the reason sheet with the header texts and content type REGISTER_TOURNAMENT. With
     * no reasons, or if building the list throws a JSONException, no sheet appears, so back does
     * nothing.
     */
    private fun showReasonSheet() {
        try {
            Logger.d("getReasonForNotRegisteringTournament $jsonObject")
            val json = jsonObject?.optJSONArray("reasons")
            val list = ArrayList<FilterModel>()
            if (json != null && json.length() > 0) {
                for (i in 0 until json.length()) {
                    val filterModel = FilterModel()
                    filterModel.id = json.optJSONObject(i).optString("value")
                    filterModel.name = json.optJSONObject(i).optString("title")
                    filterModel.isCheck = false
                    list.add(filterModel)
                }
            }

            if (list.size > 0) {
                val filterSheet = DeleteReasonBottomSheetFragmentKt.newInstance()
                filterSheet.title = jsonObject?.optString("header_title")
                filterSheet.description = jsonObject?.optString("header_description")
                filterSheet.contentType = "REGISTER_TOURNAMENT"
                filterSheet.listData = list
                filterSheet.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                filterSheet.isCancelable = true
                filterSheet.show(supportFragmentManager, "fragment_alert")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the chosen language type and restarts this activity with its own intent, without a
     * transition animation. A null type throws here.
     */
    override fun onApplyFilter(type: Int?, filterType: String?) {
        Utils.setMultiLang(this, type!!)
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tournament_onboarding)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // White-label build flag, fixed at build time
        title = if ("1".equals("1", ignoreCase = true)) {
            Utils.getLocaleString(this, R.string.tournament_registration_title_white_label)
        } else {
            Utils.getLocaleString(this, R.string.tournament_registration_title)
        }
        // The list request runs asynchronously; the click listener attached next only gets taps
        // once the adapter exists.
        chooseYourRole()
        setRoleClickListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        // The language item is inflated but hidden; the help below still looks its view up by id.
        menu.findItem(R.id.action_multilang).isVisible = false

        // The menu help runs only after the home help has been marked displayed. Posting defers it
        // until after this method returns.
        val displayed = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_key_lang_changes_home_displayed_help", false)
        if (displayed) {
            Handler().post {
                showMenuHelp()
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_multilang -> {
                Utils.openMultiLanguagePopup(this)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun showLanguageHelpDelayed(view: View?) {
        showLanguageShowcase(view)
    }

    /**
     * The flag is written first, so even a null view counts as shown and displayHelpForSetings
     * will not try again. Any previous showcase is hidden before the new one is built. Clicks on
     * the language label or on the target view go to onShowcaseClick.
     */
    fun showLanguageShowcase(view: View?) {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("pref_key_lang_changes_settings_help", true)

        if (null == view) {
            return
        }

        val showCaseListener = ShowcaseListener { id, _ -> onShowcaseClick(view, id) }

        hideShowCase()

        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!.setShowcaseShape(1).setTitle(Utils.getLocaleString(this, R.string.change_language)).setDescription(Utils.getLocaleString(this, R.string.lang_help_detail)).setLanguage(Utils.getLocaleString(this, R.string.guide_language)).addClickListenerOnView(R.id.tvShowCaseLanguage, showCaseListener).setHideOnTargetClick(view.id, showCaseListener).setShowcaseMargin(Utils.convertDp2Pixels(this, -4))
        showcaseViewBuilder!!.show()
    }

    /**
     * A tap on a role hides the grid and fills the card: the header, role text and both button
     * labels come from the tapped role. The choice is then saved to the server and the button
     * listeners are attached, replacing any set by an earlier tap.
     */
    private fun setRoleClickListener() {
        rvRoleData.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter != null && adapter.data.isNotEmpty() && position >= 0) {
                    chooseYourRole = this@TournamentOnboardingActivityKt.adapter?.data!![position]
                    Logger.d("Data is:" + chooseYourRole)
                    tvHeader.text = chooseYourRole?.title
                    rvRoleData.visibility = View.GONE
                    cardChooseRole.visibility = View.VISIBLE
                    tvRole.text = chooseYourRole?.roleText
                    btnOk.visibility = View.VISIBLE
                    btnCheck.visibility = View.VISIBLE
                    btnOk.text = chooseYourRole?.primaryButtonText
                    btnCheck.text = chooseYourRole?.secondaryButtonText
                    addRoleData(chooseYourRole?.role)
                    setButtonListeners()
                }
            }
        })
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Tapping the language label switches the guide language and rebuilds the showcase, so its
     * texts are looked up again in that language. Tapping the target view only dismisses it.
     */
    private fun onShowcaseClick(view: View, id: Int) {
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(this)
            hideShowCase()
            showLanguageShowcase(view)
        } else if (id == view.id) {
            hideShowCase()
        }
    }

    // Back asks why the user is not registering instead of leaving directly
    override fun onBackPressed() {
        // super.onBackPressed is not called, so back itself never finishes the activity.
        getReasonForNotRegisteringTournament()
    }

    private fun showMenuHelp() {
        // The language item is hidden, so this lookup may find no view; showLanguageShowcase then
        // only sets the preference flag.
        val view = findViewById<View>(R.id.action_multilang)
        displayHelpForSetings(view)
    }
}
