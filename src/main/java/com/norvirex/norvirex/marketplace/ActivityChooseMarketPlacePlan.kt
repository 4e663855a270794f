/*
 * Starts a payment for a marketplace plan and passes its outcome back to the caller. onCreate
 * takes one of two paths. With a plan id given and no select-mode flag, it calls pay straight
 * away, and only on a fresh start. Otherwise it shows the plan list, loadPlans fills planAdapter
 * from the landing-page answer, and Next hands the picked plan to pay. pay opens
 * MakePaymentActivityKt under paymentRequestCode, and onActivityResult uses isPlanSelectMode to
 * decide whether that answer closes this screen.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketLandingData
import com.norvirex.norvirex.model.PaymentRequestDetails

/**
 * Paying for a marketplace seller plan. The plan ("extra_plan_id"), post ("market_place_id") and
 * seller ("seller_id") go to the payment screen; its answer is handed back to the screen that
 * opened this one: RESULT_OK with the payment data when paid, RESULT_CANCELED otherwise. With
 * "is_plan_select_mode", or with no plan chosen (the seller profile's "Become a seller"), the served
 * plans are listed first (the current plan picked) and Next pays the picked plan's amount.
 */
class ActivityChooseMarketPlacePlan : BaseActivity() {

    /**
     * Request code that links pay's startActivityForResult to the check in onActivityResult.
     */
    private val paymentRequestCode = 100
    /**
     * Null until loadPlans gets its answer; the item listener and Next both use safe calls, so
     * taps before then do nothing.
     */
    var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * Fixed once in onCreate; besides choosing the layout, it decides in onActivityResult whether
     * an unpaid return closes this screen.
     */
    var isPlanSelectMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so leaving by back or Cancel before any payment answer reports
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        // True when the flag is set or when "extra_plan_id" is absent; e.g. flag false and no plan
        // id still gives the list.
        isPlanSelectMode = intent.getBooleanExtra("is_plan_select_mode", false) || !intent.hasExtra("extra_plan_id")
        if (isPlanSelectMode) {
            setContentView(R.layout.activity_market_post_plans)
            title = getString(R.string.title_choose_your_plan)
            val rvPostPlans = findViewById<RecyclerView>(R.id.rvPostPlans)
            rvPostPlans.layoutManager = LinearLayoutManager(this)
            // The selection lives in the adapter through onPlanSelect and selectedPos; Next reads
            // it back from there.
            rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    planAdapter?.onPlanSelect(position)
                }
            })
            findViewById<View>(R.id.btnNext).setOnClickListener {
                // getOrNull turns a selectedPos outside the data, e.g. on an empty plan list, into
                // a null plan, and Next then does nothing.
                val plan = planAdapter?.data?.getOrNull(planAdapter!!.selectedPos)
                // The picked plan's price goes as text with its currency; the direct path in
                // onCreate sends empty strings for both.
                if (plan != null) pay(plan.planId, plan.planPrice.toString(), plan.currency)
            }
            findViewById<View>(R.id.btnCancel).setOnClickListener { Utils.finishActivitySlide(this) }
            loadPlans()
        } else if (savedInstanceState == null) {
            // Skipped when the activity is recreated, so pay does not open a second payment screen
            // on top of the first.
            pay(intent.getIntExtra("extra_plan_id", -1), "", "")
        }
    }

    /** The plans of the marketplace landing answer for the seller's country. */
    private fun loadPlans() {
        val dialog = Utils.showProgress(this, true)
        // The country comes from the current user's city through the local database and selects
        // which plans the server returns.
        val countryId = NorviRex.getApp().database.getCountryIdFromCityId(NorviRex.getApp().currentUser.cityId)
        ApiCallManager.enqueue("getMarketPlacePlanData", NorviRex.apiClient.getMarketPlaceLandingPage(Utils.udid(this),
            NorviRex.getApp().accessToken, countryId, "en"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(dialog)
                // The progress dialog is already hidden, but a closing screen gets no error bar or
                // list.
                if (isFinishing) return
                if (err != null) {
                    showBottomErrorBar(this@ActivityChooseMarketPlacePlan, err.message)
                    return
                }
                // Only planCardData of the landing answer is used; a missing list becomes an empty
                // one and shows no rows.
                val plans = Gson().fromJson(response!!.jsonObject.toString(), MarketLandingData::class.java).planCardData ?: ArrayList()
                planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan, this@ActivityChooseMarketPlacePlan, plans, true)
                // Pre-selects the plan whose id equals "extra_plan_id"; without that extra the id
                // is -1, nothing matches, and the adapter keeps its own default.
                val current = plans.indexOfFirst { it.planId == intent.getIntExtra("extra_plan_id", -1) }
                if (current >= 0) planAdapter!!.selectedPos = current
                findViewById<RecyclerView>(R.id.rvPostPlans).adapter = planAdapter
            }
        })
    }

    /**
     * Builds a marketplace PaymentRequestDetails and opens the payment screen; missing
     * "market_place_id" or "seller_id" extras are sent as -1.
     */
    private fun pay(planId: Int?, price: String?, currency: String?) {
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = getString(R.string.market_place_plan)
        paymentRequestDetails.paymentFor = "market_place"
        paymentRequestDetails.planId = planId
        paymentRequestDetails.price = price
        paymentRequestDetails.currency = currency
        paymentRequestDetails.marketPlaceOrJobOrTournamentId = intent.getIntExtra("market_place_id", -1)
        paymentRequestDetails.sellerOrJobUserId = intent.getIntExtra("seller_id", -1)
        val intentPayment = Intent(this, MakePaymentActivityKt::class.java)
        intentPayment.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(intentPayment, paymentRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unpaid, the plan list stays open for another try.
        if (requestCode == paymentRequestCode && (resultCode == Activity.RESULT_OK || !isPlanSelectMode)) {
            // Any code other than RESULT_OK reaches the caller as RESULT_CANCELED, and the payment
            // screen's data goes along either way.
            setResult(if (resultCode == Activity.RESULT_OK) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
            finish()
        }
    }
}
