/*
 * Runs the score ticker purchase screen for one match: it reads the match from the launch extras,
 * loads landing content for that match in English or Hindi, and binds the media pagers, feature
 * cards, help, plan and current-plan sections from the reply. The parsed reply lives in
 * liveStreamLanding, and setData and the click handlers read it after each load. Tapping a plan
 * sets liveSteamPlan, and the buy button then takes one of two paths. A free plan returns a
 * transaction id to the caller at once. A paid plan opens the payment screen for a result, and a
 * successful payment is passed back to the caller. Reloading for a language switch rebuilds every
 * section and reattaches the plan listener.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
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

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.model.LiveStreamLandingModel
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.scorecard.LiveStreamFeatureAdapter
import com.norvirex.norvirex.scorecard.LiveStreamPlanAdapter
import com.norvirex.norvirex.scorecard.SelectMatchCountBottomSheetFragmentKt
import com.norvirex.norvirex.scorecard.StreamHelpVideoAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_score_ticker_landing.*

import org.json.JSONException
import org.json.JSONObject

class ScoreTickerLandingActivityKt : BaseActivity() {
    /**
     * Read from the "match_id" extra, 0 when absent; sent with the landing request and the payment
     * intent, and the sticky header only shows when it is above 0.
     */
    private var matchId: Int = 0
    private var overs: Int = 0
    private var planAdapter: LiveStreamPlanAdapter? = null
    private var featureAdapter: LiveStreamFeatureAdapter? = null
    /**
     * Plan chosen in the plan list; stays null until a row is tapped, and onDoneClick branches on
     * it.
     */
    var liveSteamPlan: LiveSteamPlan? = null
    /**
     * Parsed landing reply, replaced on every load including language switches; setData
     * dereferences it with !!, so it must be set first.
     */
    var liveStreamLanding: LiveStreamLandingModel? = null
    /**
     * Flipped by the language menu item; decides whether the next load asks for "hn" or "en".
     */
    internal var isHindi = false
    /**
     * Request code for the payment screen; onActivityResult forwards RESULT_OK only for this code.
     */
    private val planRequestCode = 3
    private val defaultRequestCode = 2
    /**
     * Starts at 1 and is changed through updateMatchCount; it multiplies the bulk price, picks the
     * plan title and seeds the match count sheet.
     */
    var matchCount = 1
    private var currentInning = 1
    /**
     * -1 means no stored selection; a value above -1 is re-checked on the new plan adapter after
     * each load.
     */
    var planPosition = -1
    /**
     * Held so the previous listener can be removed before a new one is added on reload.
     */
    private var planTouchListener: OnItemClickListener? = null

    /**
     * The two video lists are cleared and refilled by bindTellMeMore and bindHelpSection on every
     * load.
     */
    private var tellMeMoreVideos = ArrayList<InsightVideos>()
    private var additionalHelpVideos = ArrayList<InsightVideos>()
    var mediaNeedList = ArrayList<InsightVideos>()
    var planList = ArrayList<LiveSteamPlan>()
    var faqsList = ArrayList<FaqsQueAnsModel>()

    /**
     * Both dialog buttons close the screen. The positive button opens the notification settings
     * and then logs an event. The negative button stores the current time in the app preferences
     * under the nudge key.
     */
    private fun onNudgeDialogClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.btnPositive -> {
                Utils.startNotiSettingsScreen(this@ScoreTickerLandingActivityKt)
                finish()
                try {
                    FirebaseHelper.getInstance(this@ScoreTickerLandingActivityKt).logEvent("turn_on_noti_score_ticker")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            com.norvirex.andhra.R.id.btnNegative -> {
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis())
                finish()
            }
        }
    }

    /**
     * Checks in order: a guest user gets a login warning; a free plan hands the transaction id and
     * a start-streaming flag back to the caller with RESULT_OK; any other chosen plan goes to
     * payment; with no plan chosen an error bar is shown.
     */
    private fun onDoneClick(view: View) {
        if (NorviRex.getApp().isGuestUser) {
            val msg = getString(R.string.please_login_msg)
            CommonUtilsKt.showBottomWarningBar(this, msg)
            return
        }
        if (liveSteamPlan != null && liveSteamPlan?.isFreePlan == 1) {
            val intent = Intent()
            intent.putExtra("extra_transaction_id", liveSteamPlan?.transactionId)
            intent.putExtra("extra_is_start_streaming", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (liveSteamPlan != null) {
            proceedToPayment()
        } else {
            val msg = getString(R.string.error_select_plan)
            CommonUtilsKt.showBottomErrorBar(this, msg)
        }
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onViewPlansClick(view: View) {
        // Scroll down to the section that holds the buy button
        val viewOffset = (btnDone.parent.parent as View).top + btnDone.top
        nestedScrollView.smoothScrollTo(0, viewOffset)
    }

    /**
     * Reuses btnViewPlans' listener, so both buttons scroll to the same place.
     */
    private fun onViewPlans2Click(view: View) {
        btnViewPlans.callOnClick()
    }

    /**
     * Tries the share helper with the landing's WhatsApp message and number; only if it returns
     * false does it open the dialer with that number, and if starting the dialer throws, an
     * unsupported-device error bar is shown.
     */
    private fun onWhatsAppClick(view: View) {
        val msg = liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppContactMessage
        val number = liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppContactNumber
        if (!Utils.startShareWhatsAppStatus(this, msg, number)) {
            try {
                val uri = Uri.parse("tel:${liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppContactNumber}")
                val dialIntent = Intent(Intent.ACTION_DIAL, uri)
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(dialIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                val errorMsg = getString(R.string.error_device_not_supported)
                CommonUtilsKt.showBottomErrorBar(this, errorMsg)
            }
        }
    }

    /**
     * Called from the delayed post in bindPlanSection when a free plan is present, to bring the
     * buy button into view.
     */
    private fun clickViewPlansButton() {
        btnViewPlans.callOnClick()
    }

    /**
     * Routes by user state. A guest gets a login warning. A pro user with the trial preference at
     * 1, and any non-pro user, go to GoProActivityKt with the same extras. Other pro users go to
     * ProLandingScreenActivityKt, where is_upgrade_plan is true only when the plan type is
     * "monthly".
     */
    private fun onDescPlanClick(view: View) {
        if (NorviRex.getApp().isGuestUser) {
            val msg = getString(R.string.please_login_msg)
            CommonUtilsKt.showBottomWarningBar(this, msg)
        } else if (NorviRex.getApp().currentUser.isPro == 1) { //already pro user
            val isTrial =
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_is_trial_pro")
            if (isTrial == 1) { //trial user
                val intent = Intent(this, GoProActivityKt::class.java)
                intent.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                intent.putExtra("isProFromType", "match")
                intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
            } else { //normal user
                val intent = Intent(this, ProLandingScreenActivityKt::class.java)
                intent.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                intent.putExtra("is_upgrade_plan", NorviRex.getApp().currentUser.proPlanType == "monthly")
                intent.putExtra("playerId", NorviRex.getApp().currentUser.userId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
            }
        } else { //non pro user
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
            intent.putExtra("isProFromType", "match")
            intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this@ScoreTickerLandingActivityKt)
        // The layout must be set before initData, because initData and the load callback touch
        // views such as rvPlans.
        setContentView(R.layout.activity_score_ticker_landing)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        title = ""
        initData()
        setupClickListeners()
    }

    /**
     * Inflates the language menu and forces its language item visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_hindi, menu)
        menu.findItem(R.id.action_lang).isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The language item alternates loads. The first tap sets isHindi, relabels the item as English
     * and reloads with "hn". The next tap clears it, shows an underlined Hindi label and reloads
     * with "en". Each tap rebuilds every section.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_lang -> {
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadLandingData("hn")
                } else {
                    isHindi = false
                    val str = Utils.getUnderLineText(this, getString(R.string.hindi), getString(R.string.hindi))
                    item.title = str!!
                    loadLandingData("en")
                }
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * This cancels calls tagged "getInsightsWhatYouGetData". Landing requests are queued under
     * "getLiveStreamPlansLandingDetail" and cancelled in onDestroy.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
        super.onStop()
    }

    override fun onDestroy() {
        // Cancels any pending landing request so its callback does not bind views of a destroyed
        // screen.
        ApiCallManager.cancelCall("getLiveStreamPlansLandingDetail")
        super.onDestroy()
    }


    /**
     * Shows the notification prompt with both buttons routed to onNudgeDialogClick, which always
     * finishes the screen.
     */
    private fun showNotificationNudge() {
        val onNudgeDialogActionListener =
            View.OnClickListener { view: View -> onNudgeDialogClick(view) }

        Utils.ShowPermissionAlertCustom(
            this,
            com.norvirex.norvirex.R.drawable.ic_notification_nudge,
            this?.getString(com.norvirex.norvirex.R.string.get_notified),
            this?.getString(com.norvirex.norvirex.R.string.notification_nudge_msg_from_score_ticker),
            this?.getString(com.norvirex.norvirex.R.string.sure),
            this?.getString(com.norvirex.norvirex.R.string.not_now),
            onNudgeDialogActionListener
        )
    }

    /**
     * Swaps between the main layout and the empty view. An OutOfMemoryError from the blank-state
     * image is caught, so the message text is still set.
     */
    fun emptyViewVisibility(isVisible: Boolean, msg: String) {
        if (isVisible) {
            layMain.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            try {
                ivImage.setImageResource(R.drawable.ic_stream_blank_state_icon)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }

            tvDetail.text = msg
        } else {
            viewEmpty.visibility = View.GONE
            layMain.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the buttons and the terms link; called from onCreate after initData.
     */
    private fun setupClickListeners() {
        btnDone.setOnClickListener { onDoneClick(it) }
        btnCancel.setOnClickListener { onCancelClick(it) }
        setupTermsLink()
        ivBack.setOnClickListener { onBackClick(it) }
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The sticky header shows once the app bar has moved more than 20 px, for example
                // an offset of -35, and only for a real match whose plan section is visible;
                // otherwise it is hidden.
                if (Math.abs(verticalOffset) > 20) {
                    lnrStickyHeader.visibility =
                        if (matchId > 0 && lnrPlanSection.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                } else {
                    lnrStickyHeader.visibility = View.GONE
                }
            }
        })


        btnViewPlans.setOnClickListener { onViewPlansClick(it) }
        btnViewPlans2.setOnClickListener { onViewPlans2Click(it) }
        tvWhatsAppNow.setOnClickListener { onWhatsAppClick(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Payment success is passed to the caller with the same data and the screen closes; any
        // other result leaves the screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == planRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        // When the nudge check passes, back shows the notification dialog instead of leaving, and
        // the dialog's buttons do the finishing.
        if (Utils.isNotificationNudge(this)) {
            showNotificationNudge()
        } else {
            Utils.finishActivitySlide(this)
        }
    }

    private fun proceedToPayment() {
        var totalPrice: Any? = null
        // For a bulk plan the price is the per-match price times the chosen match count. A price
        // of "150" with matchCount 3 gives 450, and "99.5" gives 298.5. Other plan types pass the
        // plan price through as text.
        totalPrice = if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) {
            // If the price does not parse as a number, or no plan is set, the Elvis fallback makes
            // totalPrice the Int 0, so the logged and sent price becomes "0".
            liveSteamPlan?.planPrice?.toBigDecimalOrNull()?.times(matchCount.toBigDecimal())?.toPlainString() ?: 0
        } else {
            liveSteamPlan?.planPrice
        }

        // Analytics failures are swallowed so payment still proceeds.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "ch_score_ticker_pay_now_button_click",
                "price",
                "$totalPrice"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only single-match plans are blocked when the landing reply disables payment; the
        // server's error message is shown if present. Bulk and other plans always continue.
        if (liveStreamLanding?.isEnableForPayment == 0 && (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_MATCH))) {
                liveStreamLanding?.errorMessage?.let { CommonUtilsKt.showBottomErrorBar(this, it) }
        } else {
            val paymentRequestDetails = PaymentRequestDetails()
            paymentRequestDetails.title = getString(R.string.title_score_ticker_payment)
            paymentRequestDetails.planNote = liveSteamPlan?.planNote
            // Title choice: a match plan uses the one-match text; bulk with matchCount 1 uses the
            // singular format; bulk with, say, 3 uses the plural format with 3; anything else uses
            // the unlimited text.
            paymentRequestDetails.planTitle = if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_MATCH)) {
                getString(R.string.score_ticker_for_one_match)
            } else if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK) && matchCount == 1) {
                getString(R.string.score_ticker_for_more_match, matchCount)
            } else if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) {
                getString(R.string.score_ticker_for_more_matches, matchCount)
            } else {
                getString(R.string.live_stream_unlimited)
            }
            paymentRequestDetails.paymentFor = "SCORE_TICKER"
            paymentRequestDetails.planId = liveSteamPlan?.planId
            paymentRequestDetails.price = "${totalPrice}"
            paymentRequestDetails.currency = liveSteamPlan?.currency
            paymentRequestDetails.planType = liveSteamPlan?.planType
            // Match count is sent only for bulk plans, and 0 otherwise.
            paymentRequestDetails.matchCount = (if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) matchCount else 0)
            paymentRequestDetails.couponCode = ""
            paymentRequestDetails.tagForEvent = "SCORE_TICKER"
            paymentRequestDetails.paymentSuccessFullEventName = "ch_score_ticker_purchase_successful"
            paymentRequestDetails.paymentCancelEventName = "ch_score_ticker_cancel_payment"
            paymentRequestDetails.paymentGatewaySelectionEventName = "ch_score_ticker_payment_gateway"
            val intent = Intent(this, MakePaymentActivityKt::class.java).apply {
                putExtra("extra_payment_details", paymentRequestDetails)
                putExtra("match_id", matchId)
            }
            // Started for a result under planRequestCode so onActivityResult can pass a successful
            // payment back.
            startActivityForResult(intent, planRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * type is the language code sent to the server ("en" or "hn"). Shows a progress dialog and
     * queues the request under the tag cancelled in onDestroy.
     */
    private fun loadLandingData(type: String) {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getLiveStreamPlansLandingDetail",
            NorviRex.apiClient.getScoreTickerLandingData(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId,
                type
            ),
            object : CallbackAdapter() {
                // Handles the warning dialog buttons. Cancel closes the screen, and the action
                // button opens the landing's help video in the YouTube player and then closes it.
                private fun onHelpDialogClick(view: View) {
                    when (view.id) {
                        com.norvirex.andhra.R.id.btnCancel -> {
                            finish()
                        }

                        com.norvirex.andhra.R.id.btnAction -> {
                            val intent =
                                Intent(this@ScoreTickerLandingActivityKt, VideoYouTubePlayerActivity::class.java)
                            intent.putExtra("extra_video_id", liveStreamLanding?.helpVideo)
                            startActivity(intent)
                            finish()
                        }
                    }
                }

                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // A reply that arrives while the screen is finishing is ignored.
                    if (isFinishing)
                        return
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("getLiveStreamPlansLandingDetail err $err")
                        // Any API error replaces the whole screen with the empty view showing the
                        // server message.
                        emptyViewVisibility(true, err.message)
                        return
                    }
                    // The same reply is read two ways: Gson maps it to the model, and a JSONObject
                    // copy gives the per-section lookups below.
                    val json = response!!.data as JsonObject
                    Logger.d("getLiveStreamPlansLandingDetail JSON $json")
                    try {
                        val obj = JSONObject(json.toString())

                        liveStreamLanding = Gson().fromJson(obj.toString(), LiveStreamLandingModel::class.java)
                        liveStreamLanding?.mediaList?.let {
                            if (it.isNotEmpty()) {
                                val mediaAdapter = StreamHelpVideoAdapter(liveStreamLanding?.mediaList, this@ScoreTickerLandingActivityKt, false)
                                pagerMedia.adapter = mediaAdapter
                                // Setting the offscreen limit to the list size keeps every media
                                // page alive at once.
                                pagerMedia.offscreenPageLimit = it.size
                                pagerMedia.clipToPadding = false
                                indicatorMedia.setViewPager(pagerMedia)
                            }
                        }
                        btnViewPlans2.text = obj.optString("get_ticker_button_text")
                        btnDone.text = liveStreamLanding?.buyButtonText
                        bindTellMeMore(obj.optJSONObject("tell_more_section"))
                        bindHelpSection(obj.optJSONObject("help_section"))
                        bindPlanSection(obj.optJSONObject("plan_section"))
                        // Current-plan details show only when the plan type is bulk or unlimited,
                        // ignoring case; any other value, including a missing key, which optString
                        // turns into "", hides the section.
                        if (obj.optString("current_plan_type").equals(AppConstants.LIVE_STREAM_PLAN_BULK, true) || obj.optString("current_plan_type").equals(AppConstants.LIVE_STREAM_PLAN_UNLIMITED, true)) {
                            bindCurrentPlan(obj.optJSONObject("current_plan_data"), obj.optString("current_plan_type"))
                        } else {
                            lnrCurrentPlanSection.visibility = View.GONE
                        }
                        // Called after the sections so that the model is already parsed; an
                        // exception here is caught below with the earlier sections already bound.
                        setData()
                        // The "or" label and the WhatsApp link appear together, and only when the
                        // button text is non-empty.
                        tvOr.visibility = if (liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
                        tvWhatsAppNow.visibility = if (liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppButtonText.isNullOrEmpty()) View.GONE else View.VISIBLE
                        tvWhatsAppNow.text = liveStreamLanding?.premiumFeaturesContactUsSection?.whatsAppButtonText
                        tvWhatsAppNow.paintFlags = tvWhatsAppNow.paintFlags or (Paint.UNDERLINE_TEXT_FLAG)

                        // A non-empty warning message shows a dialog whose buttons go to
                        // onHelpDialogClick, and both of them close the screen.
                        if (liveStreamLanding?.warningMsg.isNullOrEmpty().not()) {
                            val onHelpDialogActionListener = View.OnClickListener { view: View -> onHelpDialogClick(view) }
                            Utils.showAlertNew(
                                this@ScoreTickerLandingActivityKt,
                                this@ScoreTickerLandingActivityKt?.getString(R.string.warning),
                                this@ScoreTickerLandingActivityKt?.liveStreamLanding?.warningMsg,
                                this@ScoreTickerLandingActivityKt?.liveStreamLanding?.warningBalanceNote,
                                false,
                                3,
                                liveStreamLanding?.positiveButtonText,
                                liveStreamLanding?.negativeButtonText,
                                onHelpDialogActionListener,
                                false
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun initData() {
        val bundle = intent.extras
        // Extras are read before the load because matchId is part of the request; missing extras
        // give 0.
        matchId = bundle?.getInt("match_id") ?: 0
        overs = bundle?.getInt("overs") ?: 0
        currentInning = bundle?.getInt("current_inning") ?: 0

        rvPlans.layoutManager = LinearLayoutManager(this)

        // The first load is always English; the menu switches language later.
        loadLandingData("en")

        try {
            FirebaseHelper.getInstance(this).logEvent("ch_score_ticker_plans_landing", "matchid", matchId.toString(), "userid", NorviRex.getApp().currentUser.userId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Failures to set the hand animation are ignored.
        try {
            Utils.setLottieAnimation(
                this,
                animationView,
                "https://media.example/android_resources/swipe_hand_right_to_left.json"
            )
        } catch (e: Exception) {

        }
    }

    /**
     * Fills the titles and builds a new card adapter each time; needs liveStreamLanding set, which
     * only the load callback does.
     */
    fun setData() {
        tvMainTitle.text = liveStreamLanding?.title
        tvDesc.text = liveStreamLanding?.description
        tvTitle2.text = liveStreamLanding?.title2
        val list = liveStreamLanding!!.cards
        featureAdapter = LiveStreamFeatureAdapter(
            this,
            R.layout.raw_live_stream_landing,
            list
        )
        recyclerViewCards.also { it.adapter = featureAdapter }
    }

    /**
     * Binds the help block. A missing section leaves the video list empty. Each media_list element
     * is mapped to InsightVideos with Gson, and the pager gets a new adapter only when at least
     * one video was parsed.
     */
    private fun bindHelpSection(obj: JSONObject?) {
        tvTitleAdditionalHelp.text = obj?.optString("title")
        tvDescAdditionalHelp.text = Html.fromHtml(obj?.optString("description"))
        additionalHelpVideos.clear()
        val jsonAr = obj?.optJSONArray("media_list")
        if (jsonAr != null) {
            val gson = Gson()
            for (i in 0 until jsonAr.length()) {
                val jsonObject1 = jsonAr.get(i)
                val images = gson.fromJson(jsonObject1.toString(), InsightVideos::class.java)
                additionalHelpVideos.add(images)
            }
        }
        if (additionalHelpVideos.isNotEmpty()) {
            val mediaAdapter = StreamHelpVideoAdapter(additionalHelpVideos, this, true)
            pagerAdditionalHelp.adapter = mediaAdapter
            pagerAdditionalHelp.offscreenPageLimit = additionalHelpVideos.size
            pagerAdditionalHelp.clipToPadding = false
            indicatorAdditionalHelp.setViewPager(pagerAdditionalHelp)
        }

    }

    /**
     * Bulk plans show the remaining-matches card. Unlimited plans show start and end dates
     * converted from the "yyyy-MM-dd'T'HH:mm:ss" form to "dd/MM/yyyy". Any other type leaves both
     * cards as they were.
     */
    private fun bindCurrentPlan(optJSONObject: JSONObject?, planType: String) {
        tvHeaderTitleCurrentPlan.text = optJSONObject?.optString("header_title")
        tvTitleCurrentPlan.text = Html.fromHtml(optJSONObject?.optString("title"))
        tvNoteCurrentPlan.text = Html.fromHtml(optJSONObject?.optString("note"))

        if (planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK, true)) {
            cardBulkPlanDetails.visibility = View.VISIBLE
            cardUnlimitedPlanDetails.visibility = View.GONE
            tvRemainingMatches.text = optJSONObject?.optString("remaining_matches_text")
        } else if (planType.equals(AppConstants.LIVE_STREAM_PLAN_UNLIMITED, true)) {
            cardBulkPlanDetails.visibility = View.GONE
            cardUnlimitedPlanDetails.visibility = View.VISIBLE
            tvStartDate.text = "Start Date: " + Utils.changeDateformate(optJSONObject?.optString("start_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
            tvEndDate.text = "End Date: " + Utils.changeDateformate(optJSONObject?.optString("end_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
        }
    }

    /**
     * Stores the count that proceedToPayment reads and relabels the buy button: 1 uses the
     * singular text, any other value such as 4 uses the plural text with "4".
     */
    fun updateMatchCount(matchCount: Int) {
        this.matchCount = matchCount
        btnDone.text = if (matchCount == 1) getString(
            R.string.purchase_score_ticker_for_match,
            matchCount.toString()
        ) else getString(R.string.purchase_score_ticker_for_matches, matchCount.toString())
    }

    private fun bindPlanSection(obj: JSONObject?) {
        tvTitlePlan.text = obj?.optString("title")
        val str = obj?.optString("description")
        tvDescPlan.text = Html.fromHtml(str)
        // The description is hidden when it is empty and shown again on a later load that has
        // text.
        tvDescPlan.visibility = if (Utils.isEmptyString(str)) View.GONE else View.VISIBLE

        // Plans are rebuilt in reply order on each load.
        planList.clear()
        val jsonAr = obj?.optJSONArray("plans")
        if (jsonAr != null && jsonAr.length() > 0) {
            val gson = Gson()
            for (i in 0 until jsonAr.length()) {
                val jsonObject1 = jsonAr.get(i)
                val plan = gson.fromJson(jsonObject1.toString(), LiveSteamPlan::class.java)
                // Each free plan schedules its own scroll to the buy button one second later.
                if (plan.isFreePlan == 1) {
                    try {
                        Handler().postDelayed({
                            clickViewPlansButton()
                        }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                planList.add(plan)
            }

            if (planList.isNotEmpty()) {
                planAdapter = LiveStreamPlanAdapter(
                    this,
                    R.layout.raw_live_stream_plan_radio,
                    planList,
                    false
                )
                // Selection is cleared on the fresh adapter, and then the stored planPosition, if
                // any, is checked again.
                planAdapter?.selectionIndex = -1
                rvPlans.adapter = planAdapter
                if (planPosition > -1)
                    planAdapter?.setSingleCheckItem(planPosition)
                // The item listener is replaced on every load, for example after switching
                // language, so only one stays attached to the list.
                planTouchListener?.let { rvPlans.removeOnItemTouchListener(it) }
                planTouchListener = object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                        // Ignores taps when there is no data or no valid position.
                        if (adapter == null || adapter.data.size <= 0 || position < 0) {
                            return
                        }
                        planAdapter?.setSingleCheckItem(position)
                        // The adapter's selected plan becomes the plan used by onDoneClick and
                        // proceedToPayment.
                        liveSteamPlan = planAdapter?.selectedPlan
                        btnDone.text = liveStreamLanding?.buyButtonText
                        val isFree = liveSteamPlan?.isFreePlan == 1
                        // A free plan relabels the button to start streaming and hides cancel.
                        // Paid plans show cancel, and a bulk plan also opens the non-cancelable
                        // match count sheet seeded with the current matchCount.
                        if (isFree) {
                            btnDone.text = getString(R.string.start_streaming)
                            btnCancel.visibility = View.GONE
                        } else {
                            btnCancel.visibility = View.VISIBLE
                            if (liveSteamPlan?.planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK)) {
                                val selectStreamType =
                                    SelectMatchCountBottomSheetFragmentKt.newInstance(matchCount, liveSteamPlan)
                                selectStreamType.isCancelable = false
                                selectStreamType.show(supportFragmentManager, selectStreamType.tag)
                            }
                        }
                    }
                }
                rvPlans.addOnItemTouchListener(planTouchListener!!)
            }

        } else {
            // With no plans both plan entry points are hidden, and since the sticky header needs
            // lnrPlanSection visible, it stays hidden too.
            lnrPlanSection.visibility = View.GONE
            btnViewPlans2.visibility = View.GONE
        }

        // Set on every load, whether or not plans were returned.
        tvDescPlan.setOnClickListener {
            onDescPlanClick(it)
        }
    }

    /**
     * Makes the terms text inside tvTermOfService a link that opens BASE_URL plus the terms path
     * in the in-app browser.
     */
    private fun setupTermsLink() {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                openInAppBrowser(GlobalConstant.BASE_URL + getString(R.string.term_of_service_url))
            }
        }

        Utils.makeLinks(
            tvTermOfService,
            arrayOf(getString(R.string.btn_term_conditions)),
            arrayOf(clickableSpan)
        )
    }

    /**
     * Binds the tell-more block the same way bindHelpSection binds the help block: the list is
     * cleared, rebuilt from media_list, and the pager is replaced only when it is non-empty.
     */
    private fun bindTellMeMore(obj: JSONObject?) {
        tvTitleTellMeMore.text = obj?.optString("title")
        tvDescTellMeMore.text = Html.fromHtml(obj?.optString("description"))
        tellMeMoreVideos.clear()

        val jsonAr = obj?.optJSONArray("media_list")
        if (jsonAr != null) {
            val gson = Gson()
            for (i in 0 until jsonAr.length()) {
                val jsonObject1 = jsonAr.get(i)
                val images = gson.fromJson(jsonObject1.toString(), InsightVideos::class.java)
                tellMeMoreVideos.add(images)
            }
        }

        if (tellMeMoreVideos.isNotEmpty()) {
            val mediaAdapter = StreamHelpVideoAdapter(tellMeMoreVideos, this, true)
            pagerTellMeMore.adapter = mediaAdapter
            pagerTellMeMore.offscreenPageLimit = tellMeMoreVideos.size
            pagerTellMeMore.clipToPadding = false
            indicatorTellMeMore.setViewPager(pagerTellMeMore)
        }
    }
}
