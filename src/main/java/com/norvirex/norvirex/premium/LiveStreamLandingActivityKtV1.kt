/*
 * Fetches landing data in onCreate, binds its text, image and plan list, and keeps the tapped plan
 * in liveSteamPlan for onDoneClick. Done either returns the free plan's transaction id at once, or
 * builds PaymentRequestDetails and starts the payment screen, whose RESULT_OK is passed to the
 * caller unchanged. matchCount is set by the bulk count sheet through updateMatchCount and feeds
 * both the price and the plan title. hideLandingProgress and reloadLandingOnRestart let onStop
 * drop a pending load and onRestart fetch it again.
 */
package com.norvirex.norvirex.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.model.LiveStreamLandingModelV1
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.scorecard.SelectMatchCountBottomSheetFragmentKt
import com.orhanobut.logger.Logger
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Live streaming landing screen: what the feature gives and its plans. A free plan returns its
 * transaction id to the caller to start streaming; a paid plan goes to payment, and a successful
 * payment is passed back to the caller. Bulk plans ask for the number of matches first.
 * Extras: "match_id", "overs", "current_inning", "isFromSource" and "is_plan_select_mode".
 */
class LiveStreamLandingActivityKtV1 : MultiLingualBaseActivity() {
    /**
     * Request code checked in onActivityResult to recognise the payment screen's result.
     */
    private val PAYMENT_REQUEST_CODE = 3
    private var matchId = 0
    private var overs = 0
    private var currentInning = 1
    private var source = ""
    /**
     * Starts at 1 and is updated by updateMatchCount. It is passed to the count sheet each time
     * the sheet opens, and only bulk plans use it in pricing.
     */
    var matchCount = 1
    private var liveStreamLanding: LiveStreamLandingModelV1? = null
    private var liveSteamPlan: LiveSteamPlan? = null
    private var planAdapter: LiveStreamPlanAdapterV1? = null
    private val planList = ArrayList<LiveSteamPlan>()
    /**
     * Set while a landing request is in flight and cleared by its callback. onStop uses its
     * presence to tell that a load was interrupted.
     */
    private var hideLandingProgress: (() -> Unit)? = null
    /**
     * Set by onStop only when it interrupted a load, and consumed by onRestart to fetch once more.
     */
    private var reloadLandingOnRestart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_stream_landing_v1)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.menu_live_stream)
        findViewById<RecyclerView>(R.id.recyclerViewPlan).layoutManager = LinearLayoutManager(this)
        findViewById<Button>(R.id.btnDone).setOnClickListener { onDoneClick() }

        matchId = intent.extras?.getInt("match_id") ?: 0
        overs = intent.extras?.getInt("overs") ?: 0
        // getInt returns 0 for an absent key, so the ?: defaults apply only when there are no
        // extras at all. An intent that has extras but no current_inning sends inning 0, not 1.
        currentInning = intent.extras?.getInt("current_inning") ?: 1
        source = intent.extras?.getString("isFromSource") ?: ""
        // Analytics failures are caught, so they cannot stop the screen from loading.
        try {
            FirebaseHelper.getInstance(this).logEvent("ch_live_stream_plans_landing", "matchid", matchId.toString(), "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadLandingData("en")
    }

    private fun loadLandingData(language: String) {
        val progress = Utils.showProgress(this, true)
        // Kept so that onStop can close this dialog if the screen stops before the response
        // arrives.
        hideLandingProgress = { Utils.hideProgress(progress) }
        ApiCallManager.enqueue("getLiveStreamLandingScreenDataV1",
            NorviRex.apiClient.getLiveStreamLandingScreenData(
                Utils.udid(this), NorviRex.getApp().accessToken, overs, currentInning, matchId.toString(), language
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (isFinishing) return
                    Utils.hideProgress(progress)
                    // Clearing it marks the load as done, so a later onStop does not schedule a
                    // reload.
                    hideLandingProgress = null
                    if (err != null) {
                        Logger.d("getLiveStreamLandingScreenData err $err")
                        CommonUtilsKt.showBottomErrorBar(this@LiveStreamLandingActivityKtV1, err.message)
                        return
                    }
                    // Parsing and binding share one try, so a failure at any step skips every
                    // later step, including the plan list, and is only printed.
                    try {
                        val jsonObject = response?.jsonObject
                        // A null jsonObject becomes the string "null", which Gson parses to a null
                        // model rather than throwing.
                        liveStreamLanding = Gson().fromJson(jsonObject.toString(), LiveStreamLandingModelV1::class.java)
                        findViewById<TextView>(R.id.tvMainTitle).text = liveStreamLanding?.title
                        findViewById<TextView>(R.id.tvDesc).text = Html.fromHtml(liveStreamLanding?.description ?: "")
                        // The image is loaded only when media is non-empty; otherwise the image
                        // view is left untouched.
                        if (!liveStreamLanding?.media.isNullOrEmpty()) {
                            Utils.setImageFromUrl(
                                this@LiveStreamLandingActivityKtV1, liveStreamLanding?.media,
                                findViewById<ImageView>(R.id.imgMedia), true, true, -1, false, null, "", ""
                            )
                        }
                        bindPlanSection(jsonObject?.optJSONObject("plan_data"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    private fun bindPlanSection(jsonObj: JSONObject?) {
        findViewById<TextView>(R.id.tvTitlePlan).text = jsonObj?.optString("title")
        // Cleared first so that a reload after onRestart replaces the plans instead of appending
        // to them.
        planList.clear()
        val jsonArray = jsonObj?.optJSONArray("data")
        if (jsonArray != null) {
            val gson = Gson()
            for (i in 0 until jsonArray.length()) {
                planList.add(gson.fromJson(jsonArray[i].toString(), LiveSteamPlan::class.java))
            }
        }
        planAdapter = LiveStreamPlanAdapterV1(this, R.layout.raw_live_stream_v1_plan_item, planList, false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewPlan)
        recyclerView.adapter = planAdapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (position < 0 || position >= planList.size) return
                // The tapped row is passed to the adapter, and the adapter's selectedPlan becomes
                // the plan onDoneClick acts on.
                planAdapter?.setSingleCheckItem(position)
                liveSteamPlan = planAdapter?.selectedPlan
                // Each tap resets the Done label to the server's button_text. A free plan then
                // replaces it with the start-streaming text, and a bulk plan keeps it until
                // updateMatchCount sets a count label.
                findViewById<Button>(R.id.btnDone).text = jsonObj?.optString("button_text")
                if (liveSteamPlan?.isFreePlan == 1) {
                    findViewById<Button>(R.id.btnDone).text = getString(R.string.start_streaming)
                } else if (liveSteamPlan?.planType == AppConstants.LIVE_STREAM_PLAN_BULK) {
                    // Each tap on a bulk plan opens the count sheet with the current matchCount.
                    val sheet = SelectMatchCountBottomSheetFragmentKt.newInstance(matchCount, liveSteamPlan)
                    sheet.show(supportFragmentManager, sheet.tag)
                }
            }
        })
    }

    /** Called by the match count sheet for bulk plans; the Done label names the count. */
    fun updateMatchCount(value: Int) {
        // For example, 1 gives the singular string and 3 the plural, each with the count as text.
        matchCount = value
        findViewById<Button>(R.id.btnDone).text =
            if (value == 1) getString(R.string.purchase_live_stream_for_match, value.toString())
            else getString(R.string.purchase_live_stream_for_matches, value.toString())
    }

    private fun onDoneClick() {
        // The checks run in order: guest user, unticked terms, then no plan selected. Each one
        // shows a message and stops.
        if (NorviRex.getApp().isGuestUser) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }
        if (!findViewById<CheckBox>(R.id.cbTerms).isChecked) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.error_term_condition))
            return
        }
        val plan = liveSteamPlan
        if (plan == null) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_select_plan))
            return
        }
        if (plan.isFreePlan == 1) {
            val result = Intent()
            result.putExtra("extra_transaction_id", plan.transactionId)
            result.putExtra("extra_is_start_streaming", true)
            setResult(Activity.RESULT_OK, result)
            finish()
            return
        }
        startPayment(plan)
    }

    private fun startPayment(plan: LiveSteamPlan) {
        // Per-match purchases are blocked when the landing data disables payment.
        if (liveStreamLanding?.isEnableForPayment == 0 && plan.planType == AppConstants.LIVE_STREAM_PLAN_MATCH) {
            // When there is no errorMessage, the tap does nothing visible.
            liveStreamLanding?.errorMessage?.let { CommonUtilsKt.showBottomErrorBar(this, it) }
            return
        }
        // Bulk also decides the plan title and the match count sent below. For example, a price of
        // "49.50" for 3 matches is sent as "148.50", and a price that is not a number counts as
        // zero and is sent as "0".
        val isBulk = plan.planType == AppConstants.LIVE_STREAM_PLAN_BULK
        // A bulk plan's price is per match, so the amount is price times the match count.
        val amount: String? = if (isBulk) ((plan.planPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO) * matchCount.toBigDecimal()).toPlainString() else plan.planPrice
        val details = PaymentRequestDetails()
        details.title = getString(R.string.title_live_stream_payment)
        details.planNote = plan.planNote
        // A per-match plan gets the one-match title. A bulk plan uses the singular format for 1
        // match and the plural for more, both with matchCount. Any other plan type is shown as
        // unlimited.
        details.planTitle = when {
            plan.planType == AppConstants.LIVE_STREAM_PLAN_MATCH -> getString(R.string.live_stream_for_one_match)
            isBulk && matchCount == 1 -> getString(R.string.live_stream_for_more_match, matchCount)
            isBulk -> getString(R.string.live_stream_for_more_matches, matchCount)
            else -> getString(R.string.live_stream_unlimited)
        }
        details.paymentFor = "LIVE_STREAM"
        details.planId = plan.planId
        details.price = amount
        details.currency = plan.currency
        details.planType = plan.planType
        // Only bulk plans send a real count; all other plans send 0.
        details.matchCount = if (isBulk) matchCount else 0
        details.couponCode = ""
        details.tagForEvent = "LIVE_STREAM"
        details.paymentSuccessFullEventName = "ch_live_stream_purchase_successful"
        details.paymentCancelEventName = "ch_live_stream_cancel_payment"
        details.paymentGatewaySelectionEventName = "ch_live_stream_payment_gateway"
        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", details)
        intent.putExtra("match_id", matchId)
        startActivityForResult(intent, PAYMENT_REQUEST_CODE)
        Utils.activityChangeAnimationSlide(this, true)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment closes this screen, and the payment screen's data is passed on
        // unchanged. A cancelled or failed payment leaves the user here to choose again.
        if (resultCode == RESULT_OK && requestCode == PAYMENT_REQUEST_CODE) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onStop() {
        // The load is cancelled on stop. If it was still pending, its dialog is closed here, and
        // reloadLandingOnRestart makes onRestart fetch again.
        ApiCallManager.cancelCall("getLiveStreamLandingScreenDataV1")
        hideLandingProgress?.let {
            it()
            hideLandingProgress = null
            reloadLandingOnRestart = true
        }
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        if (reloadLandingOnRestart) {
            reloadLandingOnRestart = false
            loadLandingData("en")
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
