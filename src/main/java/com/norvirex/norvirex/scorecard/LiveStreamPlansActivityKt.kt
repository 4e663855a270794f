/*
 * Shows the live-stream plan landing screen for a match. It loads landing data from the API, fills
 * the example, need, plan, FAQ and current-plan sections from the JSON, and lets the user pick a
 * plan, then pay for it or start streaming. initData reads match_id, overs and current_inning from
 * the intent before the request starts, and loadLandingDetails parses the reply into
 * liveStreamLanding and passes each JSON sub-object to a bind method. The chosen plan is held in
 * liveSteamPlan and the match count in matchCount, and btnDone and proceedToPayment both read
 * them. A free-plan start or a successful payment result goes back to the caller with RESULT_OK,
 * and the activity then finishes.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.faq.LiveStreamFAQsAdapter
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.model.LiveStreamLandingModelV1
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_live_stream_plans.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LiveStreamPlansActivityKt : BaseActivity() {

    /**
     * Filled by bindExamplesSection from "youtube_media". It is cleared before each parse, so
     * reloading the page replaces the entries instead of adding to them.
     */
    var mediaExampleList: ArrayList<InsightVideos> = arrayListOf()
    /**
     * Filled by bindNeedSection from the need section's "cards" array, and also cleared on every
     * load.
     */
    var mediaNeedList: ArrayList<InsightVideos> = arrayListOf()
    /**
     * Rebuilt on each bindPlanSection call. The row touch listener reads selectedPlan from
     * whichever adapter is current.
     */
    private var planAdapter: LiveStreamPlanAdapter? = null
    private var featureAdapter: LiveStreamFeatureAdapter? = null
    /**
     * Plans parsed from "plan_section", in the order the server sends them. It is cleared at the
     * start of each bindPlanSection.
     */
    var planList: ArrayList<LiveSteamPlan> = arrayListOf()
    /**
     * The plan the user tapped. It is null until a row is tapped, and btnDone shows an error bar
     * while it is null. A reload does not clear it.
     */
    var liveSteamPlan: LiveSteamPlan? = null
    var faqsList: ArrayList<FaqsQueAnsModel> = arrayListOf()
    /**
     * The whole landing reply parsed by Gson. setData dereferences it with !!, so it must be
     * assigned before setData runs.
     */
    var liveStreamLanding: LiveStreamLandingModelV1? = null
    /**
     * Tracks which language the next menu tap switches away from; onOptionsItemSelected flips it.
     */
    internal var isHindi = false
    /**
     * Request code used when starting the payment screen. onActivityResult compares against
     * this.requestCode because its own parameter has the same name.
     */
    private val requestCode = 3

    private val SECONDARY_REQUEST_CODE = 2

    /**
     * Sent to the API, logged in analytics, passed to the payment screen and checked by the sticky
     * header. initData overwrites it from the intent.
     */
    private var matchId = 0
    private var overs = 0
    private var currentInning = 1
    /**
     * Starts at 1. It multiplies a bulk plan's price and sets the bulk plan title and match count
     * in proceedToPayment.
     */
    var matchCount = 1
    /**
     * Only used as a parameter of the landing analytics event.
     */
    var source = ""

    /**
     * The content view has to be set before initData, because initData touches rvPlans and starts
     * the request whose callback binds into the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_live_stream_plans)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0F
        title = ""
        initData()
        bindClickListeners()
    }

    /**
     * hn is the language argument sent to the API. initData passes "en", and the language menu
     * passes "hn" or "en". A progress dialog stays up until the callback runs.
     */
    fun loadLandingDetails(hn: String) {
        val progressDialog = Utils.showProgress(this@LiveStreamPlansActivityKt, true)
        ApiCallManager.enqueue("getLiveStreamPlansLandingDetail", NorviRex.apiClient.getLiveStreamLandingScreenData(Utils.udid(this), NorviRex.getApp().accessToken, overs, currentInning, matchId.toString(), hn), object : CallbackAdapter() {
            override fun onApiResponse(ex: ErrorResponse?, baseResp: BaseResponse?) {
                // Once the activity is finishing, the callback returns without touching any views.
                if (isFinishing) {
                    return
                }
                Utils.hideProgress(progressDialog)
                // On an API error, the main layout is swapped for the empty view showing the error
                // message, and nothing is bound.
                if (ex != null) {
                    Logger.d("getLiveStreamPlansLandingDetail err $ex")
                    emptyViewVisibility(true, ex.message)
                    return
                }

                // The Gson JsonObject is converted to an org.json JSONObject through its string
                // form. The sections can then be read with opt* calls, which give null or "" for a
                // missing key instead of throwing. The same string is also parsed whole into
                // liveStreamLanding.
                val jsonElement = baseResp!!.data as JsonObject
                Logger.d("getLiveStreamPlansLandingDetail JSON $jsonElement")
                try {
                    val mJsonObject = JSONObject(jsonElement.toString())
                    val gson = Gson()
                    liveStreamLanding = gson.fromJson(mJsonObject.toString(), LiveStreamLandingModelV1::class.java)

                    bindExamplesSection(mJsonObject.optJSONObject("examples_section"))
                    bindNeedSection(mJsonObject.optJSONObject("need_section"))
                    bindPlanSection(mJsonObject.optJSONObject("plan_section"))
                    bindFaqSection(mJsonObject.optJSONArray("faq_section"))

                    // The current-plan card is shown only when current_plan_type matches the bulk
                    // or unlimited constant, ignoring case. Any other value, including a missing
                    // key (""), hides the section.
                    if (mJsonObject.optString("current_plan_type").equals(AppConstants.LIVE_STREAM_PLAN_BULK, true) || mJsonObject.optString("current_plan_type").equals(AppConstants.LIVE_STREAM_PLAN_UNLIMITED, true)) {
                        bindCurrentPlan(mJsonObject.optJSONObject("current_plan_data"), mJsonObject.optString("current_plan_type"))
                    } else {
                        lnrCurrentPlanSection.visibility = View.GONE
                    }

                    // setData runs after the section binds and relies on liveStreamLanding, which
                    // was parsed just above.
                    setData()

                    // Both the "or" label and the contact button depend on the same check. They
                    // appear only when the contact section has non-empty button text.
                    tvOr.visibility = if (liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvWhatsAppNow.visibility = if (liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tvWhatsAppNow.text = liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppButtonText
                    tvWhatsAppNow.paintFlags = tvWhatsAppNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                    // A non-empty warningMsg opens a blocking dialog. The action button opens the
                    // help video player with helpVideo, and both buttons then finish this screen.
                    if (!liveStreamLanding?.warningMsg.isNullOrEmpty()) {
                        val mOnClickListener = { view: View ->
                            when (view.id) {
                                com.norvirex.andhra.R.id.btnAction -> {
                                    val intent = Intent(this@LiveStreamPlansActivityKt, VideoYouTubePlayerActivity::class.java)
                                    intent.putExtra("extra_video_id", liveStreamLanding?.helpVideo)
                                    startActivity(intent)
                                    finish()
                                }
                                com.norvirex.andhra.R.id.btnCancel -> {
                                    finish()
                                }
                                else -> {
                                }
                            }
                        }
                        Utils.showAlertNew(this@LiveStreamPlansActivityKt, this@LiveStreamPlansActivityKt.getString(R.string.warning), liveStreamLanding?.warningMsg, liveStreamLanding?.warningBalanceNote, false, 3, liveStreamLanding?.positiveButtonText, liveStreamLanding?.negativeButtonText, mOnClickListener, false);
                    }

                    // In plan-select mode, a simulated btnViewPlans click runs after 1000 ms so
                    // the page scrolls to the plans once they are laid out.
                    if (intent.hasExtra("is_plan_select_mode") && intent.extras!!.getBoolean("is_plan_select_mode", false)) {
                        try {
                            Handler().postDelayed(Runnable {
                                btnViewPlans.callOnClick()
                            }, 1000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fills the header texts and the feature card list from liveStreamLanding.cards. It throws if
     * liveStreamLanding is null.
     */
    fun setData() {
        tvMainTitle.text = liveStreamLanding?.title
        tvDesc.text = liveStreamLanding?.description
        tvTitle2.text = liveStreamLanding?.title2
        featureAdapter = LiveStreamFeatureAdapter(this, R.layout.raw_live_stream_landing, liveStreamLanding!!.cards)
        recyclerViewCards!!.adapter = featureAdapter
    }

    /**
     * With no extras, all three values become 0, so currentInning drops from its field default of
     * 1 to 0. With extras, getInt gives 0 for any key that is absent.
     */
    fun initData() {
        matchId = if (intent?.extras != null) this.intent.extras!!.getInt("match_id") else 0
        overs = if (intent?.extras != null) this.intent.extras!!.getInt("overs") else 0
        currentInning = if (intent?.extras != null) this.intent.extras!!.getInt("current_inning") else 0
        rvPlans.layoutManager = LinearLayoutManager(this@LiveStreamPlansActivityKt)
        loadLandingDetails("en")
        // source is read after the request has started, because it is only needed for the
        // analytics event below.
        if (intent.hasExtra("isFromSource")) {
            source = intent.extras?.getString("isFromSource").toString()
        }
        try {
            // Any exception while building or logging the event is printed and ignored, so the
            // screen still loads.
            FirebaseHelper.getInstance(this).logEvent("ch_live_stream_plans_landing", "matchid", matchId.toString(), "source", source, "userid", NorviRex.getApp().currentUser.userId.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * optionString is the current_plan_type that loadLandingDetails has already checked to be bulk
     * or unlimited. Title and note are rendered as HTML, and the header title as plain text.
     */
    fun bindCurrentPlan(optJSONObject: JSONObject?, optionString: String) {
        tvHeaderTitleCurrentPlan.text = optJSONObject?.optString("header_title")
        tvTitleCurrentPlan.text = Html.fromHtml(optJSONObject?.optString("title"))
        tvNoteCurrentPlan.text = Html.fromHtml(optJSONObject?.optString("note"))
        if (optionString.equals(AppConstants.LIVE_STREAM_PLAN_BULK, true)) {
            cardBulkPlanDetails.visibility = View.VISIBLE
            cardUnlimitedPlanDetails.visibility = View.GONE

            tvRemainingMatches.text = optJSONObject?.optString("remaining_matches_text")
        } else if (optionString.equals(AppConstants.LIVE_STREAM_PLAN_UNLIMITED, true)) {
            cardBulkPlanDetails.visibility = View.GONE
            lnrPlanSection.visibility = View.GONE
            btnViewPlans2.visibility = View.GONE
            cardUnlimitedPlanDetails.visibility = View.VISIBLE

            // Dates arrive as "yyyy-MM-dd'T'HH:mm:ss" and are shown as "dd/MM/yyyy" after the
            // fixed label.
            tvStartDate.text = "Start Date: ${Utils.changeDateformate(optJSONObject?.optString("start_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")}"
            tvEndDate.text = "End Date: ${Utils.changeDateformate(optJSONObject?.optString("end_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")}"
        }
    }

    /**
     * faqsList is cleared first. The title and a new adapter are set only when the array has at
     * least one entry, so a missing or empty array leaves them as they were.
     */
    fun bindFaqSection(optJSONArray: JSONArray?) {
        faqsList.clear()
        if (optJSONArray != null && optJSONArray.length() > 0) {
            tvTitleFaq.text = getString(R.string.faq_title)

            for (index in 0 until optJSONArray.length()) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed into the FaqsQueAnsModel constructor as is.
                faqsList.add(FaqsQueAnsModel(optJSONArray.optJSONObject(index)))
            }
            val faQsListAdapter = LiveStreamFAQsAdapter(faqsList)
            recyclerViewFaq.adapter = faQsListAdapter
        }
    }

    /**
     * The title is plain text and the description is HTML. Each card is turned back into a string
     * and parsed by Gson into an InsightVideos.
     */
    fun bindNeedSection(jsonObject: JSONObject?) {
        tvTitleNeed.text = jsonObject?.optString("title")
        tvDescNeed.text = Html.fromHtml(jsonObject?.optString("description"))

        mediaNeedList.clear()
        val jsonArray = jsonObject?.optJSONArray("cards")
        if (jsonArray != null && jsonArray.length() > 0) {
            val gson = Gson()
            for (i in 0 until jsonArray!!.length()) {
                val media = gson.fromJson(jsonArray.get(i).toString(), InsightVideos::class.java)
                mediaNeedList.add(media)
            }
            // The adapter is only replaced when at least one card was parsed.
            if (mediaNeedList.isNotEmpty()) {
                val liveStreamNeedAdapter = LiveStreamNeedAdapter(this@LiveStreamPlansActivityKt, R.layout.raw_live_stream_need, mediaNeedList)
                recyclerViewNeed.adapter = liveStreamNeedAdapter
            }
        }
    }

    /**
     * Row to pre-check after the adapter is built. Only a value above -1 checks a row.
     */
    var planPosition = -1
    private var planTouchListener: OnItemClickListener? = null
    /**
     * Binds the title and description, parses the plans, builds the radio-style list and its tap
     * listener, and sets the description click that leads to the pro screens.
     */
    fun bindPlanSection(jsonObject: JSONObject?) {
        tvTitlePlan.text = jsonObject?.optString("title")
        var descPlan: String? = null
        if (jsonObject != null) {
            descPlan = jsonObject.optString("description")
        }
        tvDescPlan.text = Html.fromHtml(descPlan)
        // The description view is hidden when the description is empty and shown again for later
        // non-empty text.
        tvDescPlan.visibility = if (Utils.isEmptyString(descPlan)) View.GONE else View.VISIBLE

        planList.clear()
        val jsonArray = jsonObject?.optJSONArray("plans")
        if (jsonArray != null && jsonArray.length() > 0) {
            val gson = Gson()
            for (i in 0 until jsonArray.length()) {
                val plan = gson.fromJson(jsonArray.get(i).toString(), LiveSteamPlan::class.java)
                // A free plan is on offer: scroll to the plans after a short delay
                if (plan.isFreePlan == 1) {
                    try {
                        Handler().postDelayed(Runnable {
                            btnViewPlans.callOnClick()
                        }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Every parsed plan is added, free or not. A free plan only adds the delayed
                // scroll.
                planList.add(plan)
            }
            if (planList.isNotEmpty()) {
                planAdapter = LiveStreamPlanAdapter(this@LiveStreamPlansActivityKt, R.layout.raw_live_stream_plan_radio, planList, false)
                // -1 leaves every row unchecked until the user taps one or planPosition is set.
                planAdapter!!.selectionIndex = -1

                rvPlans!!.adapter = planAdapter

                if (planPosition > -1) {
                    planAdapter!!.setSingleCheckItem(planPosition)
                }
                // This listener is replaced on every bind, so reloading for a language switch
                // leaves one on the RecyclerView.
                planTouchListener?.let { rvPlans.removeOnItemTouchListener(it) }
                planTouchListener = object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                        // The tap is ignored when the adapter is null, its data is empty or the
                        // position is negative.
                        if (adapter != null && adapter?.data?.isNotEmpty()!! && position >= 0) {
                            planAdapter?.setSingleCheckItem(position)
                            // The check is moved to the tapped row first, so selectedPlan returns
                            // that row's plan.
                            liveSteamPlan = planAdapter!!.selectedPlan

                            // The button is reset to the purchase label with Cancel visible on
                            // every tap, then changed for a free plan. A bulk plan opens the
                            // match-count sheet with the current matchCount. Match and unlimited
                            // plans keep the defaults.
                            btnDone.text = getString(R.string.purchase_live_stream)
                            btnCancel.visibility = View.VISIBLE
                            if (liveSteamPlan?.isFreePlan == 1) {
                                btnDone.text = getString(R.string.start_streaming)
                                btnCancel.visibility = View.GONE
                            } else if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) {
                                val bottomSheetFragment = SelectMatchCountBottomSheetFragmentKt.newInstance(matchCount, liveSteamPlan)
                                bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
                            }
                        }
                    }
                }
                rvPlans.addOnItemTouchListener(planTouchListener!!)
            }
        }
        // setOnClickListener replaces any earlier listener, so repeated binds leave one handler.
        // Guests get a login warning. A pro user marked as trial, or a non-pro user, goes to
        // GoProActivityKt. Any other pro user goes to ProLandingScreenActivityKt.
        tvDescPlan.setOnClickListener {
            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(this, getString(R.string.please_login_msg))
            } else {
                if (NorviRex.getApp().currentUser.isPro == 1) {
                    // The trial flag comes from app preferences, not from currentUser.
                    val pIsTrialPro = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_is_trial_pro")
                    if (pIsTrialPro == 1) {
                        val proIntent = Intent(this, GoProActivityKt::class.java)
                        proIntent.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                        proIntent.putExtra("isProFromType", "match")
                        proIntent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                        startActivity(proIntent)
                        Utils.activityChangeAnimationSlide(this, true)

                    } else {
                        val proIntent = Intent(this, ProLandingScreenActivityKt::class.java)
                        proIntent.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                        // is_upgrade_plan is true only when proPlanType equals "monthly" exactly.
                        proIntent.putExtra("is_upgrade_plan", NorviRex.getApp().currentUser.proPlanType.equals("monthly"))
                        proIntent.putExtra("playerId", NorviRex.getApp().currentUser.userId)
                        startActivity(proIntent)
                        Utils.activityChangeAnimationSlide(this, true)
                    }
                } else {
                    val proIntent = Intent(this, GoProActivityKt::class.java)
                    proIntent.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                    proIntent.putExtra("isProFromType", "match")
                    proIntent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                    startActivity(proIntent)
                    Utils.activityChangeAnimationSlide(this, true)
                }
            }
        }
    }

    /**
     * Turns the terms string inside tvTermOfService into a link. liveStreamLanding is put in the
     * bundle at click time, so the sheet gets whatever was last loaded, or null if nothing has
     * loaded yet.
     */
    fun setupTermsLink() {
        val termsClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                val bottomSheetFragment = LiveStreamTermsBottomSheetFragmentKt()
                val bundle = Bundle()
                bundle.putParcelable("extra_live_streaming_data", liveStreamLanding)
                bottomSheetFragment.arguments = bundle
                bottomSheetFragment.show(supportFragmentManager, "")
            }
        }

        val linkTextView = tvTermOfService
        val linkText = arrayOf(getString(R.string.terms_conditions))
        val linkTextClick = arrayOf(termsClick)
        Utils.makeLinks(linkTextView, linkText, linkTextClick)
    }

    /**
     * Both buttons finish the screen. The positive button opens the notification settings and logs
     * an event. The negative button stores the current time under the nudge preference key.
     */
    fun showNotificationNudge() {
        val mOnClickListener = { view: View ->
            when (view.id) {
                com.norvirex.andhra.R.id.btnPositive -> {
                    Utils.startNotiSettingsScreen(this)
                    finish()

                    try {
                        FirebaseHelper.getInstance(this).logEvent("turn_on_noti_live_stream")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                com.norvirex.andhra.R.id.btnNegative -> {
                    PreferenceUtil.getInstance(this, com.norvirex.android.util.AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
                    finish()
                }
            }
        }

        Utils.ShowPermissionAlertCustom(
            this,
            R.drawable.ic_notification_nudge,
            this@LiveStreamPlansActivityKt.getString(R.string.get_notified),
            this@LiveStreamPlansActivityKt.getString(R.string.notification_nudge_msg_from_live_stream),
            this@LiveStreamPlansActivityKt.getString(R.string.sure),
            this@LiveStreamPlansActivityKt.getString(R.string.not_now),
            mOnClickListener
        )
    }

    /**
     * loadLandingDetails calls this with true on an API error. Its title is hidden, so only the
     * image and errorMsg show. An OutOfMemoryError while setting the image is caught and printed.
     */
    fun emptyViewVisibility(isVisible: Boolean, errorMsg: String) {
        if (isVisible) {
            layMain.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            try {
                findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_stream_blank_state_icon)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            findViewById<TextView>(R.id.tvDetail).text = errorMsg
        } else {
            viewEmpty.visibility = View.GONE
            layMain.visibility = View.VISIBLE
        }
    }

    /**
     * Binds the title, the HTML description and a pager of example videos. The pager and its
     * indicator are set only when at least one media item parsed.
     */
    fun bindExamplesSection(jsonObject: JSONObject?) {
        tvTitleExample.text = jsonObject?.optString("title")
        tvDescExample.text = Html.fromHtml(jsonObject?.optString("description"))

        mediaExampleList.clear()
        val jsonArray = jsonObject?.optJSONArray("youtube_media")
        if (jsonArray != null && jsonArray.length() > 0) {
            val gson = Gson()
            for (i in 0 until jsonArray!!.length()) {
                val media = gson.fromJson(jsonArray.get(i).toString(), InsightVideos::class.java)
                mediaExampleList.add(media)
            }
        }

        if (mediaExampleList.isNotEmpty()) {
            val helpVideoAdapter = StreamHelpVideoAdapter(mediaExampleList, this@LiveStreamPlansActivityKt, true)
            pagerHelpVideos.adapter = helpVideoAdapter
            // The offscreen limit equals the item count, so every page stays created. For example,
            // 3 videos give a limit of 3.
            pagerHelpVideos.offscreenPageLimit = mediaExampleList.size
            pagerHelpVideos.clipToPadding = false
            indicatorHelpVideos.setViewPager(pagerHelpVideos)
        }
    }

    /**
     * Wires the purchase flow and the scroll, back, contact and terms controls. It runs once, from
     * onCreate.
     */
    fun bindClickListeners() {
        // Checks run in order: a guest gets a login warning, unchecked terms give a terms warning,
        // and no selected plan gives an error bar. Only then does a free plan or a payment
        // confirmation go ahead.
        btnDone.setOnClickListener {
            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(this, getString(R.string.please_login_msg))
                return@setOnClickListener
            }

            if (!cbTerms.isChecked) {
                showBottomWarningBar(this, getString(R.string.error_term_condition))
                return@setOnClickListener
            }

            if (liveSteamPlan != null) {
                if (liveSteamPlan?.isFreePlan == 1) {
                    // A free plan skips payment. The caller gets the plan's transactionId and a
                    // start-streaming flag with RESULT_OK.
                    val intent = Intent()
                    intent.putExtra("extra_transaction_id", liveSteamPlan?.transactionId)
                    intent.putExtra("extra_is_start_streaming", true)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    val mOnClickListener = { view: View ->
                        when (view.id) {
                            com.norvirex.andhra.R.id.btnAction -> {
                                proceedToPayment()
                            }
                            com.norvirex.andhra.R.id.btnCancel -> {
                                // Declining the purchase still returns RESULT_OK, but with no data
                                // Intent.
                                setResult(RESULT_OK)
                                finish()
                            }
                            else -> {
                            }
                        }
                    }

                    Utils.showAlertNew(
                        this,
                        this@LiveStreamPlansActivityKt.getString(R.string.please_note),
                        this@LiveStreamPlansActivityKt.getString(R.string.warning_purchase_live_streaming),
                        "",
                        false,
                        3,
                        this@LiveStreamPlansActivityKt.getString(R.string.yes_i_want_to_buy),
                        getString(R.string.no_take_me_back),
                        mOnClickListener,
                        false
                    )
                }
            } else {
                showBottomErrorBar(this, getString(R.string.error_select_plan))
            }
        }

        // Only the button background changes. btnDone stays clickable and checks cbTerms again
        // when pressed.
        cbTerms.setOnCheckedChangeListener { buttonView, isChecked ->
            btnDone.setBackgroundResource(if (isChecked) R.drawable.ripple_btn_save_corner else R.drawable.ripple_btn_from_grey_corner)
        }

        btnCancel.setOnClickListener {
            finish()
        }

        setupTermsLink()

        ivBack.setOnClickListener {
            onBackPressed()
        }

        // Show the sticky header once the app bar has been scrolled
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // More than 20 px of collapse shows the header, but only for a real match (matchId
                // > 0) while the plan list is visible.
                if (Math.abs(verticalOffset) > 20) {
                    lnrStickyHeader.visibility = if (matchId > 0 && lnrPlanSection.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                } else {
                    lnrStickyHeader.visibility = View.GONE
                }
            }
        })

        // The scroll target is the grandparent's top plus the view's top within its parent. It
        // points at the current plan card when that card is visible, and at btnDone otherwise.
        btnViewPlans.setOnClickListener {
            if (lnrCurrentPlanSection.visibility == View.VISIBLE) {
                val viewTop = lnrCurrentPlanSection.parent.parent as View
                val top = viewTop.top + lnrCurrentPlanSection.top
                nestedScrollView.smoothScrollTo(0, top)
            } else {
                val viewTop = btnDone.parent.parent as View
                val top = viewTop.top + btnDone.top
                nestedScrollView.smoothScrollTo(0, top)
            }
        }

        btnViewPlans2.setOnClickListener {
            btnViewPlans.callOnClick()
        }

        // If the contact helper returns false, the dialer opens with the contact number. If that
        // fails too, a device-not-supported error bar is shown.
        tvWhatsAppNow.setOnClickListener {
            if (!Utils.startShareWhatsAppStatus(this, liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppContactMessage, liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppContactNumber)) {
                try {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppContactNumber))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showBottomErrorBar(this, getString(R.string.error_device_not_supported))
                }
            }
        }
    }

    fun proceedToPayment() {
        // Only a bulk plan's price is multiplied by matchCount. For example, a planPrice of "150"
        // with matchCount 4 gives 600. A price that doesn't parse as a number becomes 0. For any
        // other plan type the raw planPrice value is passed on unchanged.
        var planPrice: Any? = if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) (liveSteamPlan?.planPrice?.toBigDecimalOrNull()?.times(matchCount.toBigDecimal())?.toPlainString() ?: 0) else (liveSteamPlan?.planPrice)
        try {
            // The logged price is the same value later sent as the payment price, for example
            // "600" for the bulk case.
            FirebaseHelper.getInstance(this).logEvent("ch_live_stream_pay_now_button_click", "price", planPrice.toString())

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // Only match plans are blocked when isEnableForPayment is 0. Bulk and unlimited plans go
        // on to payment. If errorMessage is null, the method returns silently.
        if ((liveStreamLanding?.isEnableForPayment != null) && (liveStreamLanding?.isEnableForPayment == 0) && liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_MATCH)) {
            liveStreamLanding?.errorMessage?.let { showBottomErrorBar(this, it) }
            return
        }

        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = getString(R.string.title_live_stream_payment)
        paymentRequestDetails.planNote = liveSteamPlan?.planNote
        // These equals checks are case-sensitive, unlike the check in loadLandingDetails. A plan
        // type that is null or unmatched falls through to the unlimited title. A bulk plan with
        // matchCount 1 uses the singular string, and matchCount 3 uses the plural string with 3.
        paymentRequestDetails.planTitle = if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_MATCH)) getString(R.string.live_stream_for_one_match) else if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK) && matchCount == 1) getString(R.string.live_stream_for_more_match, matchCount) else if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) getString(R.string.live_stream_for_more_matches, matchCount) else getString(R.string.live_stream_unlimited)
        paymentRequestDetails.paymentFor = "LIVE_STREAM"
        paymentRequestDetails.planId = liveSteamPlan?.planId
        paymentRequestDetails.price = planPrice.toString()
        paymentRequestDetails.currency = liveSteamPlan?.currency
        paymentRequestDetails.planType = liveSteamPlan?.planType
        // Non-bulk plans always send a match count of 0.
        paymentRequestDetails.matchCount = if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) matchCount else 0
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = "LIVE_STREAM"
        paymentRequestDetails.paymentSuccessFullEventName = "ch_live_stream_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "ch_live_stream_cancel_payment"
        paymentRequestDetails.paymentGatewaySelectionEventName = "ch_live_stream_payment_gateway"
        val paymentIntent = Intent(this@LiveStreamPlansActivityKt, MakePaymentActivityKt::class.java)
        paymentIntent.putExtra("extra_payment_details", paymentRequestDetails)
        paymentIntent.putExtra("match_id", matchId)
        // The result comes back in onActivityResult under request code 3.
        startActivityForResult(paymentIntent, requestCode);
        Utils.activityChangeAnimationSlide(this@LiveStreamPlansActivityKt, true)

    }

    override fun onStop() {
        // Only this tag is cancelled. The landing request above uses a different tag and is
        // cancelled in onDestroy.
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
        super.onStop()
    }

    override fun onDestroy() {
        ApiCallManager.cancelCall("getLiveStreamPlansLandingDetail")
        super.onDestroy()
    }

    /**
     * When Utils.isNotificationNudge allows it, back shows the nudge dialog, whose buttons finish
     * the screen. Otherwise the activity closes with the slide animation.
     */
    override fun onBackPressed() {
        if (Utils.isNotificationNudge(this)) {
            showNotificationNudge()
        } else {
            Utils.finishActivitySlide(this)
        }
    }

    /**
     * Inflates the language menu and makes its language item visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        menu.findItem(R.id.action_lang).isVisible = true

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // Each tap flips isHindi, sets the title to the language the next tap will switch to,
            // and reloads every section with the new language argument.
            R.id.action_lang -> {

                if (isHindi == false) {
                    isHindi = true
                    item.title = this.getString(R.string.english)
                    loadLandingDetails("hn")
                } else {
                    isHindi = false
                    val flash = Utils.getUnderLineText(this, this.getString(R.string.hindi), this.getString(R.string.hindi))
                    item.title = flash!!
                    loadLandingDetails("en")
                }

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only a RESULT_OK from the payment request is passed back to the caller before finishing. Any
     * other result leaves this screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    /**
     * Sets the count that proceedToPayment uses for the bulk price and title. The button text is
     * singular for 1 and plural otherwise, for example 3 gives the plural string with "3".
     */
    fun updateMatchCount(count: Int) {
        matchCount = count
        btnDone.text = if (count == 1) getString(R.string.purchase_live_stream_for_match, count.toString()) else getString(R.string.purchase_live_stream_for_matches, count.toString())
    }
}
