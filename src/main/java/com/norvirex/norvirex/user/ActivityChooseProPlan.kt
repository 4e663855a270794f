/*
 * Shows the plans returned by the server, with a feature grid under them, and starts the payment
 * screen for a new purchase, an upgrade or a renewal of the chosen plan. onCreate reads the intent
 * extras into mode flags first, because the upgrade flag is sent with the plan request and also
 * decides which plan is preselected. The response is parsed with Gson into planList and
 * featureGridList, which feed two adapters. Both adapters are kept on the same selected position
 * through selectedPos and onPlanSelect. The Next button picks a payment path by mode, and the
 * payment result is passed back to the caller through setResult before the screen finishes.
 */
package com.norvirex.norvirex.user

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProPlanFeatureGrid
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.lang.reflect.Type
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_go_pro_plans.*

import org.json.JSONException

class ActivityChooseProPlan : BaseActivity() {
    var dialog: Dialog? = null
    var planAdapter: ProPlanAdapter? = null
    var proPlanFeaturesGridAdapter:ProPlanFeaturesGridAdapter? = null
    var isUpdateRequest = false
    var isPlanSelectMode = false
    /**
     * isUpgradePlan, isRenewPlan and isSkipScreen start false and are set only from intent extras
     * in readIntentExtras. When both isUpgradePlan and isRenewPlan are set, the Next button
     * follows the upgrade path.
     */
    var isUpgradePlan = false
    var isRenewPlan = false
    /**
     * In skip mode the plan section is hidden and Next is pressed automatically once the feature
     * data arrives, so the user goes straight to payment.
     */
    var isSkipScreen = false
    /**
     * These request codes tell the returning results apart in onActivityResult.
     */
    private val planRequestCode = 3
    private val paymentRequestCode = 100
    /**
     * Each successful response replaces this list. Its indices are the positions used by both
     * adapters and by the grid's three columns.
     */
    private var planList:ArrayList<ProPlanItem>? = ArrayList()
    private var featureGridList:ArrayList<ProPlanFeatureGrid>? = ArrayList()
    private var planId: Int? = -1
    private var tournamentEdit:Boolean? = false
    var tagForEvent = ""
    /**
     * This is true from the moment the plan request is sent until its callback runs. onRestart
     * uses it to tell whether the request was left unfinished.
     */
    private var isPlanDataLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_plans)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()
        setupListeners()
        // The order matters: the extras must be read before the request is built, and the
        // listeners are set before data can trigger the Next button in skip mode.
        getMarketPlacePlanData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // For an upgrade the plan after the user's current one is preselected
    fun findCurrentPlanIndex(planList: ArrayList<ProPlanItem>?): Int {
        // A null or empty list gives index 0, so callers always receive an index.
        if (planList.isNullOrEmpty()) return 0

        if (isUpgradePlan || isRenewPlan) {
            for (i in planList.indices) {
                if (planList[i].isUserCurrentPlan == 1) {
                    // If the current plan is the last one, an upgrade stays on it.
                    return if (isUpgradePlan) minOf(i + 1, planList.size - 1) else i
                }
            }
        }

        // With no mode flag, or when no plan is marked current, the second plan is preselected
        // whenever there is more than one. For example, three plans in purchase mode give 1. In
        // upgrade mode with the current plan at index 0 the result is 1, and with the current plan
        // at index 2 of 3 it stays 2. In renew mode with the current plan at index 1 the result is
        // 1.
        return if (planList.size > 1) 1 else 0
    }

    fun getMarketPlacePlanData() {
        // The dialog is kept in a field so that both the callback and onRestart can hide it.
        dialog = Utils.showProgress(this, true)
        isPlanDataLoading = true
        ApiCallManager.enqueue("getMarketPlacePlanData",
            NorviRex.apiClient.getProPlanData(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                NorviRex.getApp().database.getCurrentUserCountryId(),
                if (isUpgradePlan) 1 else 0

            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The flag is cleared on both success and error, because the request is no
                    // longer in flight.
                    isPlanDataLoading = false
                    if (err == null) {
                        val jsonObject = response?.jsonObject
                        Logger.d(("getMarketPlacePlanData $jsonObject"))

                        try {
                            // "header_details" holds the plans and "features_data" holds the grid
                            // rows. optJSONArray gives null when a key is missing or is not an
                            // array, and each section is then skipped.
                            val planJsonArray = jsonObject?.optJSONArray("header_details")

                            val featuresDataArray = jsonObject?.optJSONArray("features_data")

                            if (planJsonArray != null && planJsonArray.length() > 0) {
                                val gsonPlanList = Gson()

                                val userListType: Type =
                                    object : TypeToken<ArrayList<ProPlanItem>>() {}.type
                                planList = gsonPlanList.fromJson(planJsonArray.toString(), userListType)
                                // The span count equals the number of plans, so all plans sit in
                                // one row. It falls back to 3 when the list is null.
                                recyclerViewPlan.layoutManager = GridLayoutManager(this@ActivityChooseProPlan, planList?.size?:3)
                                val selectedIndex = findCurrentPlanIndex(planList)

                                // The first response creates the adapter and shows the details of
                                // the preselected plan. Later responses keep the existing adapter
                                // and only reset its selection and redraw it.
                                if (planAdapter == null) {
                                    planAdapter = ProPlanAdapter(R.layout.raw_pro_plan_item, planList!!, isUpgradePlan)
                                    planAdapter?.selectedPos = selectedIndex
                                    showPlanDetails(planList?.get(selectedIndex))
                                    recyclerViewPlan.adapter = planAdapter
                                } else {
                                    planAdapter?.selectedPos = selectedIndex
                                    planAdapter?.notifyDataSetChanged()
                                }
                            }
                            if(featuresDataArray != null){
                                val gsonPlanGridList = Gson()
                                val userListType: Type =
                                    object : TypeToken<ArrayList<ProPlanFeatureGrid>>() {}.type
                                featureGridList = gsonPlanGridList.fromJson(featuresDataArray.toString(), userListType)

                                if (proPlanFeaturesGridAdapter == null) {
                                    // The grid adapter also receives planList and starts on the
                                    // plan adapter's selected position. It uses -1 when no plan
                                    // adapter exists yet.
                                    proPlanFeaturesGridAdapter = ProPlanFeaturesGridAdapter(R.layout.raw_pro_plan_feature_grid_item, featureGridList!!, planList!!)
                                    proPlanFeaturesGridAdapter?.apply {
                                        selectedPos = planAdapter?.selectedPos ?: -1
                                    }
                                    recyclerViewPlanGrid.adapter = proPlanFeaturesGridAdapter
                                } else {
                                    proPlanFeaturesGridAdapter?.selectedPos = planAdapter?.selectedPos ?: -1
                                    proPlanFeaturesGridAdapter?.notifyDataSetChanged()
                                }
                                // The auto-press sits inside the features branch, so skip mode
                                // proceeds only when "features_data" is present in the response.
                                if (isSkipScreen) {
                                    btnNext.callOnClick()
                                }
                            }
                            // The progress dialog is hidden once the response has been handled.
                            Utils.hideProgress(dialog)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        Utils.hideProgress(dialog)
                        Logger.d(("err $err"))
                        // The server error message is shown in a bottom bar on this screen.
                        showBottomErrorBar(this@ActivityChooseProPlan, err.message)
                    }
                }
            })
    }

    fun setupListeners() {
        btnNext.setOnClickListener {
            if (isUpgradePlan) {
                // Each path reads the selected position from the plan adapter, so a null adapter
                // leaves the tap with no effect.
                upgradePlan(planAdapter?.selectedPos)
            } else if (isRenewPlan) {
                // startRenewPayment takes a non-null position, so it is called only when the
                // adapter exists.
                planAdapter?.let { startRenewPayment(it.selectedPos) }

            } else {
                startPurchase(planAdapter?.selectedPos)
            }
        }

        recyclerViewPlan.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // In upgrade mode the user's current plan, and any plan whose isDisplay is 0,
                // cannot be selected. The tap is then ignored and the previous selection stays.
                if (isUpgradePlan) {
                    if (planList?.get(position)?.isUserCurrentPlan == 1) {
                        return
                    }
                    if (planList?.get(position)?.isDisplay == 0) {
                        return
                    }
                }

                // Both adapters are moved to the same position and the header details are
                // refreshed, so the list, the grid and the details stay in agreement.
                planAdapter?.onPlanSelect(position)
                proPlanFeaturesGridAdapter?.onPlanSelect(position)
                showPlanDetails(planList?.get(position))
            }
        })

        recyclerViewPlanGrid.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                var index: Int
                // Each grid row has three columns that map to plan indices 0, 1 and 2, whatever
                // the row's own position. For example, tapping lnrRawTwo in any row selects plan
                // 1. Clicks on other children leave the method through the else branch.
                index = when(view?.id) {
                    R.id.lnrRawOne -> 0
                    R.id.lnrRawTwo -> 1
                    R.id.lnrRawThree -> 2
                    else -> return
                }

                // The same upgrade-mode restrictions as in the plan list apply to taps on a grid
                // column.
                if (isUpgradePlan) {
                    if (planList?.get(index)?.isUserCurrentPlan == 1) {
                        return
                    }
                    if (planList?.get(index)?.isDisplay == 0) {
                        return
                    }
                }

                planAdapter?.onPlanSelect(index)
                proPlanFeaturesGridAdapter?.onPlanSelect(index)
                showPlanDetails(planList?.get(index))
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                //not used
            }


        })
    }

    fun readIntentExtras() {
        // Each extra is read only when it is present, so a missing extra keeps the field's
        // default.
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            tournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        if (intent != null && intent.hasExtra("is_plan_select_mode")) {
            isPlanSelectMode = intent.extras?.getBoolean("is_plan_select_mode") ?: false
        }

        if (intent != null && intent.hasExtra("is_upgrade_plan")) {
            isUpgradePlan = intent.extras?.getBoolean("is_upgrade_plan") ?: false
        }

        if (intent != null && intent.hasExtra("is_renew_plan")) {
            isRenewPlan = intent.extras?.getBoolean("is_renew_plan") ?: false
        }

        if (intent != null && intent.hasExtra("is_skip_screen")) {
            isSkipScreen = intent.extras?.getBoolean("is_skip_screen") ?: false
        }

        if (intent != null && intent.hasExtra("extra_plan_id")) {
            planId = intent.extras?.getInt("extra_plan_id")
        }
        if (intent.hasExtra("pro_from_tag")) {
            tagForEvent = intent.extras?.getString("pro_from_tag").toString()
        }

        // Assigning title calls the setTitle override below, which applies the typeface to the
        // action bar title.
        title = if (isPlanSelectMode) getString(R.string.title_choose_your_plan) else getString(R.string.title_choose_your_plan)
        // The button reads "upgrade" in upgrade mode and "continue" otherwise.
        btnNext.text = getString(if (isUpgradePlan) R.string.upgrade else R.string.btn_continue)
        if (isSkipScreen) {
            rtlPlans.visibility = View.GONE
        }
    }

    /**
     * When an action bar exists, the whole title gets a TypefaceSpan and is passed with the action
     * bar to Utils.findTextViewTitle. Without an action bar the plain title goes to the default
     * setTitle.
     */
    override fun setTitle(title: CharSequence?) {

        // Get the ActionBar here to configure the way it behaves.
        if (supportActionBar != null) {
            val s = SpannableString(title)


            s.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    fun showPlanDetails(proPlanItem: ProPlanItem?) {
        // Underscores in the plan type are shown as " + ", so "a_b" is displayed as "a + b".
        tvPlanTitle.text = proPlanItem?.planType?.replace("_", " + ")
        Utils.setImageFromUrl(
            this,
            proPlanItem?.icon,
            ivPlanIcon,
            true,
            true,
            -1,
            false,
            null,
            "",
            ""
        )
        if (isUpgradePlan) {
            // In upgrade mode the label is the discounted price followed by the actual price, and
            // the helper strikes through the second part. For example, discounted 499 and actual
            // 999 give the rupees string with 499, a space, then the rupees string with 999 struck
            // through.
            val strikeThroughPlanPrice = getString(R.string.rupees) + proPlanItem?.actualPrice
            val currentPlanPrice = "${getString(R.string.rupees)}${proPlanItem?.discountedPrice} $strikeThroughPlanPrice"
            tvPlanPrice.text = Utils.getStrikeThroughSpanTextSingle(
                this,
                currentPlanPrice,
                strikeThroughPlanPrice
            )
        } else {
            // Outside upgrade mode the price string from the server is shown as it is.
            tvPlanPrice.text = proPlanItem?.price
        }
    }

    fun startPurchase(pos: Int?) {
        // A null position comes from a missing plan adapter, and then no payment screen is
        // started.
        if (pos == null) {
            return
        }
        val paymentRequestDetails = PaymentRequestDetails()
        // The payment title is taken from the displayed plan title, so it reflects whatever
        // showPlanDetails last showed.
        paymentRequestDetails.title = tvPlanTitle.text.toString().capitalize()
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planId = planAdapter?.data!![pos].planId
        // A new purchase charges actualPrice, while an upgrade charges discountedPrice.
        paymentRequestDetails.price = planAdapter?.data!![pos].actualPrice
        paymentRequestDetails.currency = planAdapter?.data!![pos].currency
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = ""

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)

        // The payment result comes back to onActivityResult under paymentRequestCode.
        startActivityForResult(intent, paymentRequestCode)

        // In skip mode this screen closes at once; otherwise a slide animation plays into the
        // payment screen.
        if (isSkipScreen) {
            finish()
        } else {
            Utils.activityChangeAnimationSlide(this, true)
        }
    }


    fun upgradePlan(pos: Int?) {
        if (pos == null) {
            return
        }
        try {
            // Analytics logging is wrapped in a try block so that a failure there does not stop
            // the upgrade payment from starting.
            val firebaseHelper = FirebaseHelper.getInstance(this)
            firebaseHelper.logEvent("ch_pro_upgrade")
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }

        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = getString(R.string.upgrade_plan)
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planId = planAdapter?.data!![pos].planId
        paymentRequestDetails.price = planAdapter?.data!![pos].discountedPrice
        paymentRequestDetails.currency = planAdapter?.data!![pos].currency
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = if (tagForEvent.isEmpty()) "UPGRADE_PRO" else tagForEvent

        // These flags and event names tell the payment screen that this is an upgrade and which
        // analytics events to log for it.
        paymentRequestDetails.isUpgradePlan = 1
        paymentRequestDetails.paymentSuccessFullEventName = "upgrade_pro_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "upgrade_pro_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName = "upgrade_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)

        startActivityForResult(intent, paymentRequestCode)

        if (isSkipScreen) {
            finish()
        } else {
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * The position comes from the plan adapter's current selection, and this method charges
     * actualPrice and marks the request as a renewal.
     */
    fun startRenewPayment(pos: Int) {
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title = tvPlanTitle.text.toString().capitalize()
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planId = planAdapter?.data!![pos].planId
        paymentRequestDetails.price = planAdapter?.data!![pos].actualPrice
        paymentRequestDetails.currency = planAdapter?.data!![pos].currency
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.isRenewPlan = 1
        paymentRequestDetails.tagForEvent = "RENEW_PRO"
        paymentRequestDetails.paymentSuccessFullEventName = "ch_pro_renew_purchase_successful"
        paymentRequestDetails.paymentCancelEventName = "ch_pro_renew_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName = "pro_renew_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)

        startActivityForResult(intent, paymentRequestCode)

        // Passing 0, 0 turns off the default transition; the slide below then runs only outside
        // skip mode.
        overridePendingTransition(0, 0)

        if (isSkipScreen) {
            finish()
        } else {
            Utils.activityChangeAnimationSlide(this, true)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results are handled here, and results with request code 188 are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode != 188) {
            if (requestCode == planRequestCode) {
                if (data != null) {
                    // When a plan result reports an upgrade, the selected plan's id is stored and
                    // the screen stays open. Any other plan result is passed on as RESULT_OK and
                    // the screen finishes.
                    if (data.hasExtra("is_upgrade_plan") && data.extras?.getBoolean("is_upgrade_plan", false) == true) {
                        planId = planAdapter?.run {
                            // planId becomes -1 when there is no adapter or the selected item has
                            // no planId.
                            this.data[selectedPos]?.planId ?: -1
                        } ?: -1
                        return
                    }
                }
                setResult(Activity.RESULT_OK)
                finish()
            } else if (requestCode == paymentRequestCode) {
                // A successful payment result is forwarded to the caller together with its data.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }


    }

    override fun onBackPressed() {
        // When this is the last activity in the task, the news feed is opened in a cleared task,
        // so going back does not leave the app. Every other case closes the screen with a slide.
        if (Utils.isLastActivity(this)) {
            val intent = Intent(this@ActivityChooseProPlan, NewsFeedActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        } else {
            when {
                isUpdateRequest -> Utils.finishActivitySlide(this)
                isPlanSelectMode -> Utils.finishActivitySlide(this)
                else -> Utils.finishActivitySlide(this)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // A set flag means the plan request had not finished when the screen stopped, since onStop
        // cancels it. The old dialog is hidden and the data is requested again.
        if (isPlanDataLoading) {
            Utils.hideProgress(dialog)
            getMarketPlacePlanData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending calls are cancelled by their tag whenever the screen leaves the foreground.
        com.norvirex.norvirex.api.ApiCallManager.cancelCall("getMarketPlacePlanData")
        com.norvirex.norvirex.api.ApiCallManager.cancelCall("activeMarketPlace")
        com.norvirex.norvirex.api.ApiCallManager.cancelCall("AddPaymentRequestKt")
        ApiCallManager.cancelCall("getMarketPlacePlanData")
    }


}
