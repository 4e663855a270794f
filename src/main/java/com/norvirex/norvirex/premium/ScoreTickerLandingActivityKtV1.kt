/*
 * Loads a score ticker purchase landing page from the server for one match and lets the user pick
 * a plan, then either hands a free plan straight back to the caller or sends a paid plan through
 * the payment screen. The flow starts in onCreate, which calls readIntentExtras; that call fires
 * loadLandingData, and its callback parses the response and calls the bind methods that fill the
 * plans, included items, current plan, integration videos, coupon and warning sections. Tapping a
 * plan row sets liveSteamPlan and, for bulk plans, opens a match count sheet; the done button then
 * runs onDoneClick, a confirmation dialog and startPayment. startPayment launches the payment
 * screen for a result, and onActivityResult forwards that result to this screen's caller.
 * liveSteamPlan, matchCount, isCouponCodeCopied and liveStreamLanding are shared between these
 * steps, and the language menu reloads the whole page, replacing the model and the plan adapter.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.CheckBox
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.model.LiveStreamLandingModelV1
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProChildABTesting
import com.norvirex.norvirex.scorecard.SelectMatchCountBottomSheetFragmentKt
import com.norvirex.norvirex.scorecard.StreamHelpVideoAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * The screen always ends with RESULT_OK when it closes itself through a plan or payment path: with
 * the transaction extras for a free plan, with the payment screen's intent after a payment, or
 * with no data when the purchase dialog is cancelled.
 */
class ScoreTickerLandingActivityKtV1 : BaseActivity() {

    /**
     * Taken from the "match_id" extra, 0 when absent; sent with every landing request and passed
     * on to the payment screen.
     */
    private var matchId = 0
    private var overs = 0
    /**
     * Recreated on every plan section bind; its single checked item is the source of
     * liveSteamPlan.
     */
    private var planAdapter: LiveStreamPlanAdapterV1? = null
    /**
     * The plan the user last tapped; null until a row is tapped, and onDoneClick shows an error
     * bar instead of continuing while it is null.
     */
    var liveSteamPlan: LiveSteamPlan? = null
    /**
     * The parsed landing response, replaced on each load, so after a language switch all texts
     * come from the new response.
     */
    var liveStreamLanding: LiveStreamLandingModelV1? = null
    /**
     * Flipped by the language menu item; false means the page is in English and the item offers
     * Hindi.
     */
    internal var isHindi = false
    /**
     * Set when the coupon button is tapped and never cleared here; only when true does
     * startPayment put the coupon text into the payment request.
     */
    internal var isCouponCodeCopied = false
    /**
     * The payment screen is started with this code, and onActivityResult reacts only to it.
     */
    private val PAYMENT_REQUEST_CODE = 3
    /**
     * Match count for bulk plans, starting at 1; changed through updateMatchCount and used by
     * startPayment to multiply the bulk price and pick the title.
     */
    var matchCount = 1
    /**
     * The initial 1 is always overwritten in readIntentExtras with the "current_inning" extra, or
     * 0 when it is missing.
     */
    private var currentInning: Int = 1
    /**
     * Stays empty unless the "isFromSource" extra exists; sent as the "source" value of the
     * landing analytics event.
     */
    var source = ""
    /**
     * A value above -1 makes bindPlanSection pre-check that row; nothing in this class changes it
     * from -1.
     */
    var planPosition = -1
    /**
     * Kept so that a reload can remove the earlier touch listener before adding a new one.
     */
    private var planTouchListener: OnItemClickListener? = null

    var mediaNeedList = ArrayList<InsightVideos>()
    /**
     * Cleared and refilled by bindHowToIntegrateSection; backs the integration video pager.
     */
    var mediaHowToIntegrateList = ArrayList<InsightVideos>()

    /**
     * Opens the Go Pro screen for guests-to-be-pro and trial Pro users,
     * and the Pro landing screen for other Pro users.
     */
    private fun onProClick(view: View) {

        if (NorviRex.getApp().isGuestUser) {
            CommonUtilsKt.showBottomWarningBar(
                this,
                getString(R.string.please_login_msg)
            )
        } else {
            if (NorviRex.getApp().currentUser.isPro == 1) {
                // A Pro user still on trial (preference value 1) goes to the same Go Pro screen as
                // a non-Pro user.
                if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                        .getInteger("pref_is_trial_pro") == 1
                ) {
                    val i = Intent(this, GoProActivityKt::class.java)
                    i.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                    i.putExtra("isProFromType", "match")
                    i.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                    startActivity(i)
                    Utils.activityChangeAnimationSlide(this, true)
                } else {
                    val i = Intent(this, ProLandingScreenActivityKt::class.java)
                    i.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                    // True only when the user's plan type is exactly "monthly", so the Pro landing
                    // screen opens in upgrade mode for monthly subscribers.
                    i.putExtra("is_upgrade_plan", NorviRex.getApp().currentUser.proPlanType == "monthly")
                    i.putExtra("playerId", NorviRex.getApp().currentUser.userId)
                    startActivity(i)
                    Utils.activityChangeAnimationSlide(this, true)
                }
            } else {
                val i = Intent(this, GoProActivityKt::class.java)
                i.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                i.putExtra("isProFromType", "match")
                i.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                startActivity(i)
                Utils.activityChangeAnimationSlide(this, true)
            }
        }
    }

    /**
     * Handles the two buttons of the notification nudge shown from onBackPressed; both buttons
     * close this screen.
     */
    private fun onNotificationNudgeDialogClick(view: View) {
        when (view.id) {
            R.id.btnPositive -> {
                Utils.startNotiSettingsScreen(this)
                // finish only schedules the close, so the analytics event below still runs; a
                // failure while logging is printed and ignored.
                finish()
                try {
                    FirebaseHelper.getInstance(this).logEvent("turn_on_noti_live_stream")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.btnNegative -> {
                // Stores the dismissal time in milliseconds in the app preferences before closing.
                PreferenceUtil.getInstance(this@ScoreTickerLandingActivityKtV1, AppConstants.APP_PREF)
                    .putLong(
                        "key_last_notification_dialog_nudge_time",
                        System.currentTimeMillis()
                    )
                finish()
            }
        }
    }

    /**
     * Checks run in a fixed order: guest users get a login warning, then the terms checkbox must
     * be ticked, then a plan must be selected. Each failed check shows a bar and stops.
     */
    private fun onDoneClick(view: View) {
        if (NorviRex.getApp().isGuestUser) {
            CommonUtilsKt.showBottomWarningBar(
                this,
                getString(R.string.please_login_msg)
            )
            return
        }

        if (!findViewById<CheckBox>(R.id.cbTerms).isChecked) {
            CommonUtilsKt.showBottomWarningBar(
                this,
                getString(R.string.error_term_condition)
            )
            return
        }

        if (liveSteamPlan != null) {
            // A free plan skips payment entirely: the caller gets the plan's transaction id and a
            // start-streaming flag set to true.
            if (liveSteamPlan?.isFreePlan == 1) {
                val intent = Intent().apply {
                    putExtra("extra_transaction_id", liveSteamPlan?.transactionId)
                    putExtra("extra_is_start_streaming", true)
                }

                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {

                // A paid plan first needs confirmation; the dialog's button clicks are routed to
                // onPurchaseDialogClick.
                Utils.showAlertNew(
                    this,
                    getString(R.string.please_note),
                    getString(R.string.warning_purchase_live_streaming),
                    "",
                    false,
                    3,
                    getString(R.string.yes_i_want_to_buy),
                    getString(R.string.no_take_me_back),
                    {
                        onPurchaseDialogClick(it)
                    },
                    false
                )
            }
        } else {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_select_plan))
        }
    }

    /**
     * Cancelling still finishes with RESULT_OK but without a data intent, so the caller sees
     * success with null data; the action button starts the payment.
     */
    private fun onPurchaseDialogClick(view: View) {
        when (view.id) {
            R.id.btnCancel -> {
                setResult(Activity.RESULT_OK)
                finish()
            }

            R.id.btnAction -> {
                startPayment()
            }
        }
    }

    /**
     * Only swaps the done button's background to show whether the terms are accepted; the button
     * stays clickable, and the terms check itself happens in onDoneClick.
     */
    private fun onTermsCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val btn = findViewById<Button>(R.id.btnDone)

        if (isChecked) {
            btn.setBackgroundResource(R.drawable.ripple_btn_save_corner)
        } else {
            btn.setBackgroundResource(R.drawable.ripple_btn_from_grey_corner)
        }
    }

    /**
     * The target is the grandparent's top plus the button's top inside its parent, which is the
     * button's position when the grandparent lies directly in the scroll content; a grandparent at
     * 800 px and a button at 40 px scroll to 840 px.
     */
    private fun scrollToPlans(view: View) {
        val y = (findViewById<Button>(R.id.btnDone).parent.parent as View).top + findViewById<Button>(
            R.id.btnDone
        ).top
        findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, y)
    }

    /**
     * The share helper reports whether it could share; when it could not, the dialer opens with
     * the contact number, and an exception while starting it shows an unsupported-device error.
     */
    private fun onWhatsAppClick(view: View) {
        val shared = Utils.startShareWhatsAppStatus(this, liveStreamLanding?.whatsAppContactMessage, liveStreamLanding?.whatsAppContactNumber)

        if (!shared) {
            try {
                val call = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + liveStreamLanding?.whatsAppContactNumber.toString()))
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(call)
            } catch (e: Exception) {
                e.printStackTrace()
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_device_not_supported))
            }
        }
    }

    private fun onInquireClick(view: View) {
        // Reuses the click listener that bindListeners sets on tvWhatsAppNow, so both buttons
        // follow one contact path.
        findViewById<TextView>(R.id.tvWhatsAppNow).callOnClick()
    }

    private fun onCouponCodeClick(view: View) {
        try {
            // The flag is set before the clipboard work, so the coupon is applied to the payment
            // even if copying throws; the exception is ignored.
            isCouponCodeCopied = true
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip =
                ClipData.newPlainText("Copied", findViewById<Button>(R.id.btnCouponCode).text)
            clipboard.setPrimaryClip(clip)
            CommonUtilsKt.showBottomSuccessBar(this, getString(R.string.code_copied))
        } catch (e: Exception) {
        }
        // Whether or not the copy worked, the page scrolls down to the plans through the view
        // plans button's listener.
        findViewById<Button>(R.id.btnViewPlans).callOnClick()
    }

    /**
     * Runs one second after bindPlanSection finds a free plan, scrolling to the plans the same way
     * as a tap on view plans.
     */
    private fun onViewPlansDelayed() {
        findViewById<Button>(R.id.btnViewPlans).callOnClick()
    }

    private fun setupTermsLink() {
        // Makes the terms text inside tvTermOfService clickable; a tap opens the base URL plus the
        // terms path in the in-app browser.
        val service: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openInAppBrowser(GlobalConstant.BASE_URL + getString(R.string.term_of_service_url))
            }
        }
        Utils.makeLinks(
            findViewById<TextView>(R.id.tvTermOfService),
            arrayOf(getString(R.string.terms_conditions)),
            arrayOf(service)
        )
    }

    /**
     * Shown by onBackPressed in place of closing; the user's choice is handled by
     * onNotificationNudgeDialogClick.
     */
    private fun showNotificationNudge() {
        Utils.ShowPermissionAlertCustom(
            this,
            R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.notification_nudge_msg_from_live_stream),
            getString(R.string.sure),
            getString(R.string.not_now)
        ) { onNotificationNudgeDialogClick(it) }
    }

    /**
     * Called once from onCreate after setContentView, because every listener looks up views in the
     * inflated layout.
     */
    private fun bindListeners() {
        findViewById<Button>(R.id.btnDone).setOnClickListener { onDoneClick(it) }

        findViewById<CheckBox>(R.id.cbTerms).setOnCheckedChangeListener { buttonView, isChecked ->
            onTermsCheckedChanged(buttonView, isChecked)
        }

        setupTermsLink()

        // Hide the sticky header once the app bar is back near its expanded position
        val lnrStickyHeader = findViewById<LinearLayout>(R.id.lnrStickyHeader)
        findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // verticalOffset is 0 when the app bar is fully expanded and grows more
                    // negative as it collapses, so an offset of -15 hides the header and -21
                    // leaves it as it is.
                    if (Math.abs(verticalOffset) <= 20) {
                        lnrStickyHeader.visibility = View.GONE
                    }
                }
            })

        findViewById<Button>(R.id.btnViewPlans).setOnClickListener { scrollToPlans(it) }

        findViewById<TextView>(R.id.tvWhatsAppNow).setOnClickListener { v ->
            onWhatsAppClick(v)
        }

        findViewById<Button>(R.id.btnInquireNow).setOnClickListener { v ->
            onInquireClick(v)
        }

        findViewById<Button>(R.id.btnCouponCode).setOnClickListener { v ->
            onCouponCodeClick(v)
        }
    }

    /**
     * Only a successful payment result is forwarded, together with its intent; a cancelled payment
     * returns here and leaves the screen open.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && requestCode == PAYMENT_REQUEST_CODE) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * When the nudge check passes, back shows the dialog and does not close the screen; the
     * dialog's buttons do the closing.
     */
    override fun onBackPressed() {
        if (Utils.isNotificationNudge(this)) {
            showNotificationNudge()
        } else {
            Utils.finishActivitySlide(this)
        }
    }

    /**
     * Layout and toolbar come first, then readIntentExtras, which also starts the landing request,
     * then the view listeners.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_score_ticker_landing_v1)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        // Cleared so that the toolbar shows no title text.
        title = ""

        readIntentExtras()

        bindListeners()
    }

    /**
     * Inflates the language menu and forces the language item to be visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_hindi, menu)
        val menuItem = menu.findItem(R.id.action_lang)
        menuItem.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so it shows the same notification
            // nudge as the system back key.
            android.R.id.home -> {
                onBackPressed()
                handled = true
            }

            R.id.action_lang -> {
                // The item's title always names the language the user can switch to: plain text
                // for English, underlined text for Hindi.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    // Each switch fires a new landing request with its own progress dialog, and
                    // the response rebuilds every section.
                    loadLandingData("hn")
                } else {
                    isHindi = false
                    val span = Utils.getUnderLineText(
                        this,
                        getString(R.string.hindi),
                        getString(R.string.hindi)
                    )
                    item.title = span
                    loadLandingData("en")
                }
                handled = true
            }

            else -> {
                handled = super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    public override fun onStop() {
        // The cancelled tag differs from the one used by loadLandingData; an in-flight landing
        // request is cancelled in onDestroy.
        ApiCallManager.cancelCall("getInsightsWhatYouGetData")
        super.onStop()
    }

    public override fun onDestroy() {
        ApiCallManager.cancelCall("getTickerStreamingLandingData")
        super.onDestroy()
    }

    /**
     * Works out the amount, logs it, blocks match plans when payment is disabled, then builds the
     * payment request and opens the payment screen for a result.
     */
    private fun startPayment() {
        val amount: Any? = if (liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_BULK) {
            // For a bulk plan the charged amount is the per-match price times the chosen match
            // count, so a "150" plan for 4 matches gives 600. A price that does not parse as a
            // number yields 0 rather than failing.
            liveSteamPlan?.planPrice?.toBigDecimalOrNull()?.times(matchCount.toBigDecimal())?.toPlainString() ?: 0
        } else {
            // Every plan type other than bulk is charged its price exactly as received.
            liveSteamPlan?.planPrice
        }

        try {
            FirebaseHelper.getInstance(this)
                .logEvent("ch_score_ticker_pay_now_button_click", "price", amount.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This block applies only to match plans, and only when the landing response has
        // isEnableForPayment set to 0; bulk and unlimited plans go on. The method returns even
        // when there is no message to show.
        if (liveStreamLanding?.isEnableForPayment == 0 && liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_MATCH) {
            liveStreamLanding?.errorMessage?.let { msg->
                CommonUtilsKt.showBottomErrorBar(this, msg)
            }

            return
        }

        val paymentDetails = PaymentRequestDetails()
        paymentDetails.title = getString(R.string.title_score_ticker_payment)
        paymentDetails.planNote = liveSteamPlan?.planNote
        paymentDetails.planTitle =
            when {
                liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_MATCH ->
                    getString(R.string.score_ticker_for_one_match)

                liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_BULK && matchCount == 1 ->
                    getString(R.string.score_ticker_for_more_match, matchCount)

                liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_BULK ->
                    getString(R.string.score_ticker_for_more_matches, matchCount)

                else -> getString(R.string.live_stream_unlimited)
            }
        paymentDetails.planId = liveSteamPlan?.planId
        paymentDetails.paymentFor = "SCORE_TICKER"
        paymentDetails.price = amount.toString()
        paymentDetails.currency = liveSteamPlan?.currency
        paymentDetails.planType = liveSteamPlan?.planType
        // The match count is sent only for bulk plans; every other plan type sends 0.
        paymentDetails.matchCount = if (liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_BULK) matchCount else 0
        paymentDetails.couponCode =
            if (isCouponCodeCopied) findViewById<Button>(R.id.btnCouponCode).text.toString() else ""
        paymentDetails.tagForEvent = "SCORE_TICKER"
        paymentDetails.paymentSuccessFullEventName = "ch_score_ticker_purchase_successful"
        paymentDetails.paymentCancelEventName = "ch_score_ticker_cancel_payment"
        paymentDetails.paymentGatewaySelectionEventName = "ch_score_ticker_payment_gateway"

        val i = Intent(this, MakePaymentActivityKt::class.java)
        i.putExtra("extra_payment_details", paymentDetails)
        i.putExtra("match_id", matchId)
        // The result comes back to onActivityResult under PAYMENT_REQUEST_CODE.
        startActivityForResult(i, PAYMENT_REQUEST_CODE)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Copies the title, description and inquire button text from the parsed model; called by
     * loadLandingData after the sections are bound.
     */
    fun setData() {

        findViewById<TextView>(R.id.tvMainTitle).text = liveStreamLanding?.title
        findViewById<TextView>(R.id.tvDesc).text = liveStreamLanding?.description
        findViewById<Button>(R.id.btnInquireNow).text = liveStreamLanding?.buttonText

    }

    /**
     * type is a language code, "en" or "hn". The request carries the device id, the access token
     * and matchId, and its tag is the one cancelled in onDestroy.
     */
    private fun loadLandingData(type: String) {
        val progressHUD: Dialog? = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getTickerStreamingLandingData",
            NorviRex.apiClient.getTickerStreamingLandingData(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                matchId, type
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, result: BaseResponse?) {
                    // A response that arrives while the screen is finishing is dropped.
                    if (isFinishing) return
                    Utils.hideProgress(progressHUD)

                    if (err != null) {
                        Logger.d("getTickerStreamingLandingData err $err")
                        // On error nothing is bound, so the content of any earlier load stays on
                        // screen.
                        emptyViewVisibility(true, err.message)
                        return
                    }

                    val jsonObject = result?.jsonObject
                    Logger.d("getTickerStreamingLandingData JSON $jsonObject")
                    try {
                        val gson = Gson()
                        // The whole response is parsed into the model for its flat fields, while
                        // the sections below read their sub-objects straight from the raw JSON.
                        liveStreamLanding =
                            gson.fromJson(jsonObject.toString(), LiveStreamLandingModelV1::class.java)

                        if (!liveStreamLanding?.media.isNullOrEmpty()) {
                            Utils.setImageFromUrl(
                                this@ScoreTickerLandingActivityKtV1,
                                liveStreamLanding?.media,
                                findViewById(R.id.imgMedia), true, true, -1, false, null, "", ""
                            )
                        }

                        bindPlanSection(jsonObject?.optJSONObject("plan_data"))
                        bindWhatYouGetSection(jsonObject?.optJSONObject("included_data"))

                        // The current plan section shows only when "current_plan_type" matches the
                        // bulk or unlimited constant, ignoring case; a missing key gives an empty
                        // string and hides it.
                        if (jsonObject?.optString("current_plan_type")
                                .equals(AppConstants.LIVE_STREAM_PLAN_BULK, true) ||
                            jsonObject?.optString("current_plan_type")
                                .equals(AppConstants.LIVE_STREAM_PLAN_UNLIMITED, true)
                        ) {
                            bindCurrentPlan(
                                jsonObject?.optJSONObject("current_plan_data"),
                                jsonObject?.optString("current_plan_type")
                            )
                        } else {
                            findViewById<LinearLayout>(R.id.lnrCurrentPlanSection).visibility =
                                View.GONE
                        }

                        bindHowToIntegrateSection(jsonObject?.optJSONObject("integrate_section_data"))
                        setData()

                        // The coupon row shows only for a non-empty code, but its text and button
                        // are set in either case.
                        findViewById<LinearLayout>(R.id.lnrCouponCode).visibility =
                            if (liveStreamLanding?.couponCode.isNullOrEmpty()) View.GONE else View.VISIBLE
                        findViewById<TextView>(R.id.tvCouponText).text =
                            Html.fromHtml(liveStreamLanding?.couponCodeText)
                        findViewById<Button>(R.id.btnCouponCode).text =
                            liveStreamLanding?.couponCode

                        // The warning appears on every load that has a message. Cancel closes the
                        // screen, and the action button opens the help video by id and closes it
                        // too.
                        if (!liveStreamLanding?.warningMsg.isNullOrEmpty()) {
                            Utils.showAlertNew(
                                this@ScoreTickerLandingActivityKtV1,
                                getString(R.string.warning),
                                liveStreamLanding?.warningMsg,
                                liveStreamLanding?.warningBalanceNote,
                                false,
                                3,
                                liveStreamLanding?.positiveButtonText,
                                liveStreamLanding?.negativeButtonText,
                                {
                                    when (it.id) {
                                        R.id.btnCancel -> {
                                            finish()
                                        }

                                        R.id.btnAction -> {
                                            startActivity(
                                                Intent(
                                                    this@ScoreTickerLandingActivityKtV1,
                                                    VideoYouTubePlayerActivity::class.java
                                                ).apply {
                                                    putExtra(
                                                        "extra_video_id",
                                                        liveStreamLanding?.helpVideo
                                                    )
                                                }
                                            )

                                            finish()
                                        }
                                    }
                                },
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

    /**
     * Reads extras from previous activity intent data
     */
    private fun readIntentExtras() {
        // A missing extra gives 0 for all three numbers; the landing request starts here, before
        // the listeners are bound.
        matchId = intent.extras?.getInt("match_id") ?: 0
        overs = intent.extras?.getInt("overs") ?: 0
        currentInning = intent.extras?.getInt("current_inning") ?: 0
        loadLandingData("en")

        if (intent.hasExtra("isFromSource")) {
            source = intent.extras?.getString("isFromSource").toString()
        }
        // The landing event carries the match id, source and user id; a failure while logging is
        // printed and ignored.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "ch_live_stream_plans_landing", "matchid", matchId.toString(),
                "source", source, "userid", NorviRex.getApp().currentUser.userId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stores the count used by startPayment and relabels the done button: 1 gives the singular
     * match text, and 3 gives the plural text with "3".
     */
    fun updateMatchCount(value: Int) {
        matchCount = value
        findViewById<Button>(R.id.btnDone).text =
            if (value == 1) getString(R.string.purchase_score_ticker_for_match, value.toString())
            else getString(R.string.purchase_score_ticker_for_matches, value.toString())
    }

    /**
     * A bulk plan shows the bulk card with the remaining matches text, and an unlimited plan shows
     * the unlimited card with its start and end dates changed from "yyyy-MM-dd'T'HH:mm:ss" to
     * "dd/MM/yyyy". Any other type leaves both cards as they are.
     */
    private fun bindCurrentPlan(jsonObj: JSONObject?, planType: String?) {
        findViewById<TextView>(R.id.tvHeaderTitleCurrentPlan).text = jsonObj?.optString("header_title")
        findViewById<TextView>(R.id.tvTitleCurrentPlan).text = Html.fromHtml(jsonObj?.optString("title"))
        findViewById<TextView>(R.id.tvNoteCurrentPlan).text = Html.fromHtml(jsonObj?.optString("note"))

        if (planType.equals(AppConstants.LIVE_STREAM_PLAN_BULK, true)) {
            findViewById<CardView>(R.id.cardBulkPlanDetails).visibility = View.VISIBLE
            findViewById<CardView>(R.id.cardUnlimitedPlanDetails).visibility = View.GONE
            findViewById<TextView>(R.id.tvRemainingMatches).text =
                jsonObj?.optString("remaining_matches_text")

        } else if (planType.equals(AppConstants.LIVE_STREAM_PLAN_UNLIMITED, true)) {
            findViewById<CardView>(R.id.cardBulkPlanDetails).visibility = View.GONE
            findViewById<CardView>(R.id.cardUnlimitedPlanDetails).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStartDate).text =
                "Start Date: ${Utils.changeDateformate(jsonObj?.optString("start_date"),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy")}"
            findViewById<TextView>(R.id.tvEndDate).text =
                "End Date: ${
                    Utils.changeDateformate(
                        jsonObj?.optString("end_date"),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                }"
        }
    }

    /**
     * Backing list for the included items pager; it is cleared and refilled on every bind.
     */
    var whatYouGetSection = ArrayList<ProChildABTesting>()

    /**
     * The title is hidden when empty. Each entry gets item type 1 when it has no media and 2 when
     * it has media, which lets the adapter pick a layout per page.
     */
    private fun bindWhatYouGetSection(jsonObj: JSONObject?) {
        whatYouGetSection.clear()
        findViewById<TextView>(R.id.tvTitleGetSection).visibility =
            if (jsonObj?.optString("title")
                    .isNullOrEmpty()
            ) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvTitleGetSection).text = jsonObj?.optString("title")

        val jsonArray = jsonObj?.optJSONArray("data")
        if (jsonArray != null && jsonArray.length() > 0) {
            val gson = Gson()
            var videos: ProChildABTesting
            for (i in 0 until jsonArray.length()) {
                val jsonObject: JSONObject = jsonArray.optJSONObject(i)
                videos = gson.fromJson(
                    jsonObject.toString(),
                    ProChildABTesting::class.java
                )
                if (videos.media.isNullOrEmpty()) {
                    videos.setItemType(1)
                } else {
                    videos.setItemType(2)
                }
                whatYouGetSection.add(videos)
            }

            val liveStreamWhatYouGetAdapterKt = LiveStreamWhatYouGetAdapterKt(whatYouGetSection, this, false)
            findViewById<WrapContentViewPager>(R.id.viewPager).adapter = liveStreamWhatYouGetAdapterKt
            // The offscreen limit equals the item count, so every page stays built while the user
            // swipes.
            findViewById<WrapContentViewPager>(R.id.viewPager).offscreenPageLimit = whatYouGetSection.size
            findViewById<WrapContentViewPager>(R.id.viewPager).clipToPadding = false
            findViewById<WrapContentViewPager>(R.id.viewPager).setPageTransformer(
                false,
                CarouselEffectTransformer(this, false)
            )

            // Plays the swipe hint animation; a failure to load it is ignored and the pager still
            // works.
            try {
                Utils.setLottieAnimation(
                    this,
                    findViewById(R.id.animationView),
                    "https://media.norvirex.in/android_resources/swipe_hand_right_to_left_green.json"
                )
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Title and HTML description come from the section object, with the description hidden when
     * empty. The pager and its indicator are set up only when at least one media entry was parsed.
     */
    private fun bindHowToIntegrateSection(jsonObj: JSONObject?) {

        findViewById<TextView>(R.id.tvTitleHowIntegrateSection).text = jsonObj?.optString("title")
        findViewById<TextView>(R.id.tvDescHowIntegrateSection).text =
            Html.fromHtml(jsonObj?.optString("description"))

        findViewById<TextView>(R.id.tvDescHowIntegrateSection).visibility = if (jsonObj?.optString("description").isNullOrEmpty()) View.GONE else View.VISIBLE

        mediaHowToIntegrateList.clear()
        val jsonArray = jsonObj?.optJSONArray("media_list")
        if (jsonArray != null && jsonArray.length() > 0) {

            val gson = Gson()
            for (i in 0 until jsonArray.length()) {
                val videos: InsightVideos =
                    gson.fromJson(
                        jsonArray[i].toString(),
                        InsightVideos::class.java
                    )

                mediaHowToIntegrateList.add(videos)
            }
        }

        if (mediaHowToIntegrateList.isNotEmpty()) {
            val pagerAdap = StreamHelpVideoAdapter(mediaHowToIntegrateList, this, true)

            findViewById<WrapContentViewPager>(R.id.pagerHowIntegrateSection).adapter = pagerAdap
            findViewById<WrapContentViewPager>(R.id.pagerHowIntegrateSection).offscreenPageLimit =
                mediaHowToIntegrateList.size
            findViewById<WrapContentViewPager>(R.id.pagerHowIntegrateSection).clipToPadding = false
            findViewById<CircleIndicator>(R.id.indicatorHowIntegrateSection).setViewPager(
                findViewById(
                    R.id.pagerHowIntegrateSection
                )
            )
        }
    }

    /**
     * Backing list of plans for the plan adapter; it is cleared on every bind.
     */
    var planList = ArrayList<LiveSteamPlan>()

    /**
     * Fills the plan header, builds one row per plan and wires row taps. When the response has no
     * plans, the section and its divider are hidden.
     */
    private fun bindPlanSection(jsonObj: JSONObject?) {
        findViewById<TextView>(R.id.tvTitlePlan).text = jsonObj?.optString("title")

        val tvDesc = jsonObj?.optString("description")
        findViewById<TextView>(R.id.tvDescPlan).text = Html.fromHtml(tvDesc)
        findViewById<TextView>(R.id.tvPriceNote).text = Html.fromHtml(jsonObj?.optString("note"))

        // The description is hidden when empty and shown again on a later reload with text.
        if (Utils.isEmptyString(tvDesc)) findViewById<TextView>(R.id.tvDescPlan).visibility = View.GONE
        else findViewById<TextView>(R.id.tvDescPlan).visibility = View.VISIBLE

        planList.clear()
        val jsonArray = jsonObj?.optJSONArray("data")
        if (jsonArray != null && jsonArray.length() > 0) {
            val gson = Gson()

            for (i in 0 until jsonArray.length()) {
                val plan: LiveSteamPlan = gson.fromJson(jsonArray[i].toString(), LiveSteamPlan::class.java)
                // One delayed scroll is posted for each free plan, so a list with two free plans
                // scrolls twice.
                if (plan.isFreePlan == 1) {
                    try {
                        Handler().postDelayed({ onViewPlansDelayed() }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                planList.add(plan)
            }

            if (!planList.isEmpty()) {
                planAdapter =
                    LiveStreamPlanAdapterV1(this, R.layout.raw_live_stream_v1_plan_item, planList, false)
                // Rows start unchecked; only planPosition can pre-check one.
                planAdapter?.selectionIndex = -1
                findViewById<RecyclerView>(R.id.recyclerViewPlan)?.adapter = planAdapter

                if (planPosition > -1) {
                    planAdapter!!.setSingleCheckItem(planPosition)
                }
                // The listener of an earlier load (a language switch) is replaced, not stacked.
                planTouchListener?.let { findViewById<RecyclerView>(R.id.recyclerViewPlan)?.removeOnItemTouchListener(it) }
                planTouchListener = object : OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            is_view: View,
                            position: Int
                        ) {
                            // Ignores taps that report an empty list or a negative position.
                            if (adapter != null && adapter.data.size > 0 && position >= 0) {
                                planAdapter?.setSingleCheckItem(position)
                                liveSteamPlan = planAdapter!!.selectedPlan

                                // The server's button text is set first, then replaced with start
                                // streaming for a free plan. A bulk plan opens the match count
                                // sheet seeded with the current matchCount.
                                findViewById<Button>(R.id.btnDone).text = jsonObj?.optString("button_text")

                                if (liveSteamPlan?.isFreePlan == 1) {
                                    findViewById<Button>(R.id.btnDone).text =
                                        getString(R.string.start_streaming)
                                } else {
                                    if (liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_BULK) {
                                        val sheet =
                                            SelectMatchCountBottomSheetFragmentKt.newInstance(
                                                matchCount,
                                                liveSteamPlan
                                            )
                                        sheet.show(supportFragmentManager, sheet.tag)
                                    }
                                }
                                // Scrolls to the done button the same way scrollToPlans does, so
                                // the user sees the purchase button after choosing.
                                val y = (findViewById<Button>(R.id.btnDone).parent.parent as View).top + findViewById<Button>(
                                    R.id.btnDone
                                ).top
                                findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(
                                    0,
                                    y
                                )

                            }
                        }
                    }
                findViewById<RecyclerView>(R.id.recyclerViewPlan)?.addOnItemTouchListener(planTouchListener!!)
            }
        } else {
            findViewById<LinearLayout>(R.id.lnrPlanSection).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.imgPlanDivider).visibility = View.GONE
        }

        // Tapping the plan description opens the Pro flow handled by onProClick.
        findViewById<TextView>(R.id.tvDescPlan).setOnClickListener { onProClick(it) }
    }

    fun emptyViewVisibility(isShow: Boolean, message: String?) {

    }
}
