/*
 * Shows a premium feature landing page whose kind comes from the PREMIUM_FEATURE_TYPE extra,
 * defaulting to SUPER_SPONSOR. Two kinds only forward to their own landing activity and close this
 * one. Every other kind fetches its details from the API in the chosen language, parses them with
 * Gson into one shared PremiumFeatureDetailsData, and fills the views through setData. The
 * language menu item re-runs the same load with "en" or "hn". Plan taps go to both plan adapters
 * so their selections stay aligned, and going back may show a notification nudge dialog before the
 * screen closes.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.NewsDetailActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Content
import com.norvirex.norvirex.model.PremiumFeatureDetailsData
import com.norvirex.norvirex.scorecard.LiveStreamFeatureAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.YourAppPlanGridAdapter
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_premium_feature.*

class PremiumFeatureActivity : BaseActivity() {
    private val gridSpanCount = 2
    internal var dialog: Dialog? = null
    // The most recent parsed response, shared by setData and callHelpline; it stays null until a
    // load succeeds, so the helpline until then gets a null message and number.
    internal var premiumFeatureDetailsData: PremiumFeatureDetailsData? = null
    // Tracks which language was last requested, so each tap on the language item flips between the
    // two.
    internal var isHindi: Boolean = false
    internal var textView: TextView? = null
    // Set only by a WHITE_LABEL_APP response that has plans; while null, the safe calls in the
    // plan listeners do nothing.
    internal var planAdapter: ProPlanAdapter? = null
    // Built only when that same response also has a features list, and it starts on the same
    // selected plan as planAdapter.
    var proPlanFeaturesGridAdapter: YourAppPlanGridAdapter? = null
    private var featureType: String? = "SUPER_SPONSOR"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.norvirex.norvirex.R.layout.activity_premium_feature)
        val window = window
        // The window must draw the system bar backgrounds for the status bar colour set next to
        // take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = (Color.parseColor("#96352B"))
        setSupportActionBar(toolbar)
        val supportActionBar: ActionBar? = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        supportActionBar?.setDisplayShowTitleEnabled(false)

       val  isFromSource = intent.getStringExtra("PREMIUM_FEATURE_TYPE")
        // A missing extra keeps the SUPER_SPONSOR default.
        featureType= isFromSource ?: featureType

        // Type names are compared ignoring case. The two forwarding kinds pass match_id -1, overs
        // 0 and current_inning 1, then finish so this screen leaves the back stack without loading
        // anything.
        if(featureType.equals("LIVE_STREAMING",true)) {
            val intent = Intent(this, LiveStreamLandingActivityKtV1::class.java)
            intent.putExtra("match_id", -1)
            intent.putExtra("overs", 0)
            intent.putExtra("isFromSource", "PREMIUM_FEATURE")
            intent.putExtra("current_inning", 1)
            startActivity(intent)
            finish()
        }else if(featureType.equals("SCORE_TICKER",true)){
            val intent = Intent(this, ScoreTickerLandingActivityKtV1::class.java)
            intent.putExtra("match_id", -1)
            intent.putExtra("overs", 0)
            intent.putExtra("current_inning", 1)
            startActivity(intent)
            finish()
        }
        else {
            // All other kinds start in English, which matches isHindi starting as false.
            loadFeatureData("en")

            invalidateOptionsMenu()

            setupListeners()
        }
    }


    // Inflates the language menu with share hidden and only the language toggle visible.
    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(com.norvirex.norvirex.R.menu.menu_hindi, menu)

        val shareMenu = menu.findItem(com.norvirex.norvirex.R.id.action_share)
        val langMenu = menu.findItem(com.norvirex.norvirex.R.id.action_lang)
        shareMenu.isVisible = false
        langMenu.isVisible = true

        return super.onPrepareOptionsMenu(menu)
    }

    // Home goes through onBackPressed, so it can also show the nudge. For the language item, the
    // title shows the language the next tap will switch to: the first tap sets isHindi, shows the
    // English label and requests "hn"; a second tap restores the underlined Hindi label and
    // requests "en".
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed(); return true
            }
            com.norvirex.norvirex.R.id.action_lang -> {
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(com.norvirex.norvirex.R.string.english)
                    loadFeatureData("hn")
                } else {
                    isHindi = false
                    val text1 = Utils.getUnderLineText(this, getString(com.norvirex.norvirex.R.string.hindi), getString(com.norvirex.norvirex.R.string.hindi))
                    item.title = text1!!
                    loadFeatureData("en")
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }




    // Hides the content and shows the progress bar before choosing a request; each load callback
    // reverses this when its response arrives. A type that matches none of the four names sends no
    // request.
    private fun loadFeatureData(languageType : String) {
        lnrMainContent.visibility= View.GONE
        progressBar.visibility= View.VISIBLE
        if (featureType.isNullOrEmpty()) return
        if (featureType.equals("LIVE_STREAM",true))
            loadLiveStream(languageType)
        else if (featureType.equals("WHITE_LABEL_APP",true))
            loadYourApp(languageType)
        else if (featureType.equals("SUPER_SPONSOR",true))
            loadSuperSponsor(languageType)
        else if (featureType.equals("POWER_PROMOTE",true))
            loadPowerPromote(languageType)
    }

    // Wires the header and contact buttons and the tap handling for the three lists; the plan
    // listeners reach the adapters only through nullable fields, so taps are harmless before the
    // plan data arrives.
    private fun setupListeners() {
        btnHeader.setOnClickListener {
            onHeaderClick(it)

        }

        btnContact.setOnClickListener {
            onContactClick(it)
        }

        recyclerViewExample.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Items in the example list are cast to Content, so that adapter's data must hold
                // Content objects.
                val content = adapter.data[position] as Content
                if (!Utils.isEmptyString(content.action)) {

                    Logger.d(content.action)

                    // actionType is matched case-sensitively here. pdf and app actions open the
                    // action string as a URI through ACTION_VIEW.
                    if (content.actionType.equals("pdf") || content.actionType.equals("app")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content.action))
                        startActivity(intent)
                    } else if (content.actionType.equals("match")) {
                        val intent = Intent(this@PremiumFeatureActivity, ScoreBoardActivity::class.java)
                        intent.putExtra("isLiveMatch", false)
                        intent.putExtra("showHeroes", true)
                        // For match, tournament and news_details the action must be a numeric
                        // string, since toInt throws on anything else.
                        intent.putExtra("match_id", content.action.toInt())
                        startActivity(intent)
                    } else if (content.actionType.equals("tournament")) {
                        val intent = Intent(this@PremiumFeatureActivity, TournamentMatchesActivity::class.java)
                        intent.putExtra("tournamentId", content.action.toInt())
                        intent.putExtra("extra_selected_tab_name", "sponsered")
                        startActivity(intent)
                    } else if (content.actionType.equals("news_details")) {
                        val intent = Intent(this@PremiumFeatureActivity, NewsDetailActivity::class.java)
                        intent.putExtra("newsId", content.action.toInt())
                        startActivity(intent)
                    }else if (content.actionType.equals("url") && !Utils.isEmptyString(content.action)) {
                        openInAppBrowser(content.action)
                    }
                }
            }
        })

        // A tap on a plan sends the same position to both adapters, so the plan row and the
        // feature grid highlight the same plan.
        recyclerViewPlan.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                planAdapter?.onPlanSelect(position)
                proPlanFeaturesGridAdapter?.onPlanSelect(position)
            }
        })

        // In the grid, the clicked child view picks the plan: the first, second or third row view
        // selects index 0, 1 or 2, whatever the grid position.
        recyclerViewPlanGrid.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                when (view?.id) {
                    com.norvirex.norvirex.R.id.lnrRawOne -> {
                        planAdapter?.onPlanSelect(0)
                        proPlanFeaturesGridAdapter?.onPlanSelect(0)
                    }
                    com.norvirex.norvirex.R.id.lnrRawTwo -> {
                        planAdapter?.onPlanSelect(1)
                        proPlanFeaturesGridAdapter?.onPlanSelect(1)
                    }
                    com.norvirex.norvirex.R.id.lnrRawThree -> {
                        planAdapter?.onPlanSelect(2)
                        proPlanFeaturesGridAdapter?.onPlanSelect(2)
                    }
                }
            }

            // Empty so a tap elsewhere on a grid row changes nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
        })
    }

    // For SUPER_SPONSOR the header button opens the tournament picker for adding a sponsor; for
    // every other kind it does the same as the contact button.
    fun onHeaderClick(view: View) {
        if (featureType.equals("SUPER_SPONSOR",true)){
            val intent = Intent(this, SelectTournamentForAddSponsorActivityKt::class.java)
            intent.putExtra("isLiveMatch", false)
            intent.putExtra("showHeroes", true)
            startActivity(intent)
        } else
            callHelpline()
    }

    fun onContactClick(view: View) {
        callHelpline()
    }

    // Tries WhatsApp first with the message and number from the last response. Only when
    // Utils.startShareWhatsAppStatus returns false does it open ContactUsActivity, passing the
    // feature type as the contact type.
    private fun callHelpline() {
        val message=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.whatsAppContactMessage
        val number=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.whatsAppContactNumber
        if (!Utils.startShareWhatsAppStatus(
                this@PremiumFeatureActivity,
                message,
                number
            ))
        {
            val intent = Intent(this@PremiumFeatureActivity, ContactUsActivity::class.java)
            intent.putExtra("extra_contact_type", featureType)
            startActivity(intent)
        }

        // The analytics event is logged whichever path was taken, and any exception from logging
        // is caught so it cannot affect the contact flow.
        try {
            FirebaseHelper.getInstance(this).logEvent("premium_feature_call_helpline")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadLiveStream(languageType : String) {
        // Nothing is loaded for the live stream type
    }

    // The request runs through ApiCallManager.enqueue, and the screen is updated only in the
    // callback.
    private fun loadPowerPromote(languageType : String) {
        ApiCallManager.enqueue("get Power Promote Data", NorviRex.apiClient.getPowerPromote(Utils.udid(this),
            NorviRex.getApp().accessToken,languageType), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // Visibility is restored before the error check, so both failed and successful
                // responses leave the spinner hidden.
                lnrMainContent.visibility= View.VISIBLE
                progressBar.visibility= View.GONE
                if (err != null) {
                    Logger.d("get Power Promote Data err $err")
                    val cxt = this@PremiumFeatureActivity
                    // On error, the message appears in a bottom bar and any data from an earlier
                    // load stays on screen.
                    CommonUtilsKt.showBottomErrorBar(cxt, err.message)
                    return
                }
                val response = baseResponse?.jsonObject
                Logger.d("setSuperSponserData $response")
                if (response != null) {
                    try {
                        val gson = Gson()
                        // If parsing throws, the field keeps its earlier value; if setData throws,
                        // the field already holds the new data while some views may still show
                        // older text.
                        premiumFeatureDetailsData = gson.fromJson(
                            response.toString(),
                            PremiumFeatureDetailsData::class.java
                        )
                        setData()

                        // These run after setData, which sets the text of these two views but
                        // never their visibility, so this kind hides them.
                        tvPriceText.visibility=View.GONE
                        tvPriceNote.visibility=View.GONE

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    // Same request and parse flow as loadPowerPromote, but the price text and note stay visible.
    private fun loadSuperSponsor(languageType : String) {
        ApiCallManager.enqueue("setSuperSponserData", NorviRex.apiClient.getSuperSponsor(Utils.udid(this),
            NorviRex.getApp().accessToken,languageType), object :
            CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                lnrMainContent.visibility= View.VISIBLE
                progressBar.visibility= View.GONE
                if (err != null) {
                    Logger.d("setSuperSponserData err $err")
                    val cxt = this@PremiumFeatureActivity
                    CommonUtilsKt.showBottomErrorBar(cxt, err.message)
                    return
                }
                val response = baseResponse?.jsonObject
                Logger.d("setSuperSponserData $response")
                if (response != null) {
                    try {
                        val gson = Gson()
                        premiumFeatureDetailsData = gson.fromJson(
                            response.toString(),
                            PremiumFeatureDetailsData::class.java
                        )
                        setData()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    // Same request and parse flow as the other loaders, then it also builds the plan section,
    // which is shown as soon as parsing succeeds.
    private fun loadYourApp(languageType : String) {
        ApiCallManager.enqueue("getYourApp", NorviRex.apiClient.getYourApp(Utils.udid(this),
            NorviRex.getApp().accessToken,languageType), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                lnrMainContent.visibility= View.VISIBLE
                progressBar.visibility= View.GONE
                if (err != null) {
                    Logger.d("getYourApp err $err")
                    val cxt = this@PremiumFeatureActivity
                    CommonUtilsKt.showBottomErrorBar(cxt, err.message)
                    return
                }
                val response = baseResponse?.jsonObject
                Logger.d("getYourApp $response")
                if (response != null) {
                    try {
                        val gson = Gson()
                        premiumFeatureDetailsData = gson.fromJson(
                            response.toString(),
                            PremiumFeatureDetailsData::class.java
                        )
                        setData()

                        tvPriceText.visibility=View.GONE
                        tvPriceNote.visibility=View.GONE

                        lnrYourAppPlans.visibility= View.VISIBLE

                        if (premiumFeatureDetailsData?.proPlanData?.plans?.isNotEmpty()!!) {
                            // The span count equals the number of plans, so all plans sit in one
                            // row; with three plans the grid has three columns.
                            recyclerViewPlan.layoutManager =
                                GridLayoutManager(
                                    this@PremiumFeatureActivity,
                                    premiumFeatureDetailsData?.proPlanData?.plans?.size ?: 2
                                )
                            // The default selection is the second-to-last plan: three plans give
                            // index 1, two plans give index 0, and a single plan gives -1.
                            val defaultSelect = premiumFeatureDetailsData?.proPlanData?.plans?.size!! - 2
                            planAdapter = ProPlanAdapter(
                                com.norvirex.norvirex.R.layout.raw_pro_plan_item,
                                premiumFeatureDetailsData?.proPlanData?.plans!!,
                                false
                            )
                            planAdapter?.selectedPos = defaultSelect
                            recyclerViewPlan.adapter = planAdapter


                            // The feature grid is created only when features exist; otherwise
                            // proPlanFeaturesGridAdapter keeps whatever value it already had.
                            if (premiumFeatureDetailsData?.proPlanData?.featuresList?.isNotEmpty()!!) {

                                proPlanFeaturesGridAdapter = YourAppPlanGridAdapter(
                                    com.norvirex.norvirex.R.layout.raw_pro_plan_feature_grid_item,
                                    premiumFeatureDetailsData?.proPlanData?.featuresList!!.toMutableList(),
                                    premiumFeatureDetailsData?.proPlanData?.plans!!
                                )
                                // Copies the plan list's selection so both adapters start on the
                                // same plan, or on -1 when planAdapter is null.
                                proPlanFeaturesGridAdapter?.selectedPos = planAdapter?.selectedPos ?: -1

                                recyclerViewPlanGrid.adapter = proPlanFeaturesGridAdapter
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

            }
        })
    }

    // Copies the shared response into the header, contact and example views; every loader calls it
    // right after parsing.
    private fun setData() {
        tvMainTitle.text=premiumFeatureDetailsData?.mainTitle
        tvDescription.text=premiumFeatureDetailsData?.description
        btnHeader.text=premiumFeatureDetailsData?.buttonText

        tvSubTitle.text=premiumFeatureDetailsData?.subTitle

        //contact us section
        tvPriceTitle.text=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.title
        tvPrice.text=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.price
        tvPriceText.text=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.priceText
        tvPriceNote.text=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.note
        btnContact.text=premiumFeatureDetailsData?.premiumFeaturesContactUsSection?.whatsAppButtonText

        // A new cards adapter is set only when cards exist. An empty list leaves the adapter from
        // any earlier load, so after a language switch the earlier cards can stay visible.
        if (premiumFeatureDetailsData?.cards?.isNotEmpty()!!) {
            val adapter =
                LiveStreamFeatureAdapter(
                    this,
                    com.norvirex.norvirex.R.layout.raw_live_stream_landing,
                    premiumFeatureDetailsData?.cards!!.toMutableList()
                )
            recyclerView.adapter = adapter
        }

        tvExampleTitle.text=premiumFeatureDetailsData?.premiumFeaturesExampleSection?.title

        // The example photos follow the same rule. These items are what the example list's tap
        // handler casts to Content.
        if(premiumFeatureDetailsData?.premiumFeaturesExampleSection?.photos?.isNotEmpty()!!) {
            val premiumFeatureExampleAdapter = PremiumFeatureExampleAdapter(this,com.norvirex.norvirex.R.layout.raw_premium_feature_example, premiumFeatureDetailsData?.premiumFeaturesExampleSection?.photos)
            recyclerViewExample.adapter = premiumFeatureExampleAdapter
        }
    }

    // Shows the permission-style dialog with get-notified and not-now buttons, and sends both
    // button clicks to onNudgeButtonClick.
    private fun showNotificationNudge() {
        val listener:View.OnClickListener= View.OnClickListener { onNudgeButtonClick(it) }
        Utils.ShowPermissionAlertCustom(this@PremiumFeatureActivity, com.norvirex.norvirex.R.drawable.ic_notification_nudge,
            getString(com.norvirex.norvirex.R.string.get_notified),
            getString(com.norvirex.norvirex.R.string.notification_nudge_msg_from_premium),
            getString(com.norvirex.norvirex.R.string.sure),
            getString(com.norvirex.norvirex.R.string.not_now),listener)
        }

    // Both buttons close the screen with RESULT_OK. The negative button first stores the current
    // time under key_last_notification_dialog_nudge_time; the positive button opens the
    // notification settings screen.
    private fun onNudgeButtonClick(view: View?) {
        when(view!!.id){
            // These ids come from the imported com.norvirex.andhra.R, while every other resource
            // here uses com.norvirex.norvirex.R.
            R.id.btnNegative->{
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
                setResult(Activity.RESULT_OK);finish()

            }
            R.id.btnPositive->{
               Utils.startNotiSettingsScreen(this)
                setResult(Activity.RESULT_OK);finish()
                try {
                    // This still runs after finish(), because finish only schedules the activity
                    // to close and does not stop the method.
                    FirebaseHelper.getInstance(this).logEvent("turn_on_noti_comments")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }


    // When Utils.isNotificationNudge says the nudge applies, the screen stays open and shows the
    // dialog instead, which then closes it. Otherwise it closes right away with RESULT_OK, so the
    // caller gets the same result on both paths.
    override fun onBackPressed() {
        if (Utils.isNotificationNudge(this)) {
            showNotificationNudge()
        }else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
