package com.norvirex.norvirex.insights

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.PromoCodeModel
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PaymentScreenPlanData
import org.json.JSONObject

/**
 * Payment screen for Pro plans, match insights, sponsorships and other paid items.
 *
 * Started with "extra_payment_details" (PaymentRequestDetails). It shows what is being paid for
 * and the payment methods the server enables (PaymentScreenSettingCallback fills them in).
 *
 * No payment gateway SDK is part of this build, so a payment can never complete here: the screen
 * always finishes with RESULT_CANCELED ("unpaid"). Callers only treat a purchase as done on
 * RESULT_OK, which is reserved for a payment the server has confirmed.
 */
class MakePaymentActivityKt : BaseActivity() {
    var paymentRequestDetails: PaymentRequestDetails? = null
    var paymentScreenPlanData: PaymentScreenPlanData? = null
    var paymentScreenSetting: JSONObject? = null
    var isUPIIntentEnable: Int = 0
    var razorPayMId: String? = null
    private var selectedMethod: String? = null
    /** Promo offers the server lists for this user (ProActiveOffersCallback). */
    var proActiveOffers: ArrayList<PromoCodeModel>? = null
    /** Pro plans for the plan sheet (ProDrawerPlanCallback). */
    var pricingPlanPaymentKt: InsightPricingPlanPaymentKt? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_payment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        paymentRequestDetails = intent.getParcelableExtra("extra_payment_details")
        title = paymentRequestDetails?.title ?: getString(R.string.make_payment_title)
        bindRequestDetails()
        findViewById<View>(R.id.btnPay).setOnClickListener { onPayClicked() }
        findViewById<TextView>(R.id.tvCreditDebitCards).setOnClickListener { selectMethod("card") }
        loadPaymentSettings()
    }

    private fun bindRequestDetails() {
        val details = paymentRequestDetails ?: return
        findViewById<LinearLayout>(R.id.lnrPlanDetails).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvPlanDetailsTitle).text = getString(R.string.plan)
        findViewById<TextView>(R.id.tvPlanName).text = details.planTitle.takeUnless { it.isNullOrBlank() } ?: details.title
        findViewById<TextView>(R.id.tvPricePlanText).text = details.planNote
        findViewById<TextView>(R.id.tvFinalPrice).text = (details.currency ?: "") + (details.actualPrice.takeUnless { it.isNullOrBlank() } ?: details.price ?: "")
    }

    /** Loads the payment methods the server enables; the callback fills the method sections. */
    private fun loadPaymentSettings() {
        if (!Utils.isNetworkAvailable(this)) {
            showBottomErrorBar(this, getString(R.string.alert_no_internet_found))
            return
        }
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getPaymentScreenSetting",
            NorviRex.apiClient.getPaymentDetails(Utils.udid(this), NorviRex.getApp().accessToken),
            PaymentScreenSettingCallback(dialog, this)
        )
    }

    fun setUpiData(settings: JSONObject?) {
        val upi = settings?.optJSONObject("upi")
        val enabled = isUPIIntentEnable == 1 && (upi == null || upi.optInt("is_enable", 1) == 1)
        findViewById<LinearLayout>(R.id.lnrUPIOptions).visibility = if (enabled) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvUPISubscriptionText).text = upi?.optString("title") ?: ""
    }

    fun setWalletsData(settings: JSONObject?) {
        val wallets = settings?.optJSONObject("wallets")
        findViewById<View>(R.id.lnrWallets).visibility = if (wallets?.optInt("is_enable") == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvWallets).text = wallets?.optString("title") ?: ""
    }

    fun setNetBankingData(settings: JSONObject?) {
        val netBanking = settings?.optJSONObject("net_banking")
        findViewById<View>(R.id.lnrNetBanking).visibility = if (netBanking?.optInt("is_enable") == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvNetBanking).text = netBanking?.optString("title") ?: ""
    }

    fun showCardOptions() {
        val cardVisible = findViewById<LinearLayout>(R.id.lnrCreditDebitCard).visibility == View.VISIBLE
        findViewById<View>(R.id.rtlCardSubscription).visibility = if (cardVisible) View.VISIBLE else View.GONE
    }

    /** Enables the pay button once the server has given a gateway key. */
    fun setupPaymentOptions() {
        findViewById<View>(R.id.btnPay).isEnabled = !razorPayMId.isNullOrEmpty()
    }

    /** For Pro plans the plan section is the page shown first; scroll it into view. */
    fun openProPage() {
        findViewById<LinearLayout>(R.id.lnrPlanDetails).visibility = View.VISIBLE
    }

    /**
     * Lists the promo offers from proActiveOffers; the header and list stay hidden when there are
     * none. Showing an offer does not apply it or change the price.
     */
    fun showProActiveOffers() {
        val offers = proActiveOffers
        val hasOffers = !offers.isNullOrEmpty()
        findViewById<TextView>(R.id.tvActiveOffer).visibility = if (hasOffers) View.VISIBLE else View.GONE
        val rvOffers = findViewById<RecyclerView>(R.id.recyclerViewActiveOffers)
        rvOffers.visibility = if (hasOffers) View.VISIBLE else View.GONE
        if (hasOffers) {
            rvOffers.layoutManager = LinearLayoutManager(this)
            rvOffers.adapter = ProActiveOffersAdapterKt(R.layout.raw_pro_active_offer, offers)
        }
    }

    /**
     * Opens the plan sheet for the given plans so the user can pick another one; nothing happens
     * without plans.
     */
    fun openPlanBottomSheet(insightPricingPlanPaymentKt: InsightPricingPlanPaymentKt?) {
        val planPayment = insightPricingPlanPaymentKt ?: return
        val fragment = GoProPlansBottomSheetFragmentKt.newInstance(planPayment, 0)
        fragment.show(supportFragmentManager, fragment.tag)
    }

    private fun selectMethod(method: String) {
        selectedMethod = method
    }

    /**
     * No payment gateway is available in this build, so the payment is not made: the user is told
     * and nothing is marked paid.
     */
    private fun onPayClicked() {
        showBottomErrorBar(this, getString(R.string.payment_not_available))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        Utils.finishActivitySlide(this)
    }

    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getPaymentScreenSetting")
    }
}
