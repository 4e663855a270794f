package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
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
import com.norvirex.norvirex.model.PaymentDataModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.razorpay.PaymentResultListener
import com.razorpay.Razorpay
import org.json.JSONObject

/**
 * Payment screen for Pro plans, match insights, sponsorships and other paid items.
 *
 * Started with "extra_payment_details" (PaymentRequestDetails). It shows what is being paid for
 * and the payment methods the server enables (PaymentScreenSettingCallback fills them in).
 *
 * Pay submits the payment to the Razorpay gateway with the key the server gives; a paid answer
 * finishes with RESULT_OK and the gateway's payment id ("razorpay_payment_id"), a failed one is
 * shown and the screen stays. Leaving without paying finishes with RESULT_CANCELED.
 */
class MakePaymentActivityKt : BaseActivity() {
    var paymentRequestDetails: PaymentRequestDetails? = null
    var paymentScreenPlanData: PaymentScreenPlanData? = null
    var paymentScreenSetting: JSONObject? = null
    var isUPIIntentEnable: Int = 0
    var razorPayMId: String? = null
    private var selectedMethod: String? = null
    private var razorpay: Razorpay? = null
    /** Banks offered for net banking (the server's "net_banking" settings), and the one picked. */
    private var banks: ArrayList<PaymentDataModel>? = null
    private var popularBanks: ArrayList<PaymentDataModel>? = null
    private var selectedBank: PaymentDataModel? = null
    private val bankRequestCode = 7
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
        findViewById<View>(R.id.lnrUPIOptions).setOnClickListener { selectMethod("upi") }
        findViewById<View>(R.id.lnrWallets).setOnClickListener { selectMethod("wallet") }
        findViewById<View>(R.id.lnrNetBanking).setOnClickListener { openBankList() }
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
        val type = object : TypeToken<ArrayList<PaymentDataModel>>() {}.type
        banks = Gson().fromJson(netBanking?.optJSONArray("banks")?.toString() ?: "[]", type)
        popularBanks = Gson().fromJson(netBanking?.optJSONArray("popular_banks")?.toString() ?: "[]", type)
    }

    /** Net banking: the bank is picked in BankListActivity (onActivityResult). */
    private fun openBankList() {
        selectMethod("netbanking")
        val intent = Intent(this, BankListActivity::class.java)
        intent.putExtra("bankList", banks)
        intent.putExtra("popularBankList", popularBanks)
        startActivityForResult(intent, bankRequestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == bankRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            selectedBank = data.getParcelableExtra("selectedBank")
            findViewById<TextView>(R.id.tvNetBanking).text = selectedBank?.title
        }
    }

    fun showCardOptions() {
        val cardVisible = findViewById<LinearLayout>(R.id.lnrCreditDebitCard).visibility == View.VISIBLE
        findViewById<View>(R.id.rtlCardSubscription).visibility = if (cardVisible) View.VISIBLE else View.GONE
    }

    /** Enables the pay button once the server has given a gateway key. */
    fun setupPaymentOptions() {
        findViewById<View>(R.id.btnPay).isEnabled = !razorPayMId.isNullOrEmpty()
        razorpay = Razorpay(this, razorPayMId)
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
     * Submits the payment in the picked method to the gateway. Paid: RESULT_OK with the payment id
     * for the caller (the server confirms it); not paid: the gateway's answer is shown.
     */
    private fun onPayClicked() {
        val gateway = razorpay ?: return
        val details = paymentRequestDetails ?: return
        if (selectedMethod == "netbanking" && selectedBank == null) {
            openBankList()
            return
        }
        val user = NorviRex.getApp().currentUser
        val amount = (details.actualPrice.takeUnless { it.isNullOrBlank() } ?: details.price)?.toDoubleOrNull() ?: 0.0
        val payload = JSONObject()
        payload.put("amount", Math.round(amount * 100))
        payload.put("currency", "INR")
        payload.put("description", details.title)
        payload.put("contact", user?.mobile)
        payload.put("email", user?.email)
        payload.put("method", selectedMethod ?: "card")
        if (selectedMethod == "netbanking") {
            payload.put("bank", selectedBank?.code)
        }
        gateway.submit(payload, object : PaymentResultListener {
            override fun onPaymentSuccess(razorpayPaymentId: String?) {
                val data = Intent()
                data.putExtra("razorpay_payment_id", razorpayPaymentId)
                setResult(Activity.RESULT_OK, data)
                Utils.finishActivitySlide(this@MakePaymentActivityKt)
            }

            override fun onPaymentError(code: Int, description: String?) {
                showBottomErrorBar(this@MakePaymentActivityKt, getString(R.string.payment_failed, description ?: ""))
            }
        })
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

    override fun onRestart() {
        super.onRestart()
        if (paymentScreenSetting == null) {
            loadPaymentSettings()
        }
    }

    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("getPaymentScreenSetting")
    }
}
