/*
 * Builds a paid-upgrade screen that shows a swipeable carousel of insight cards and greets the
 * signed-in user by name. onCreate reads the intent extras first, then fills the pager, wires the
 * buttons and logs a page-visit event. The carousel holds one card per chart flag in the model
 * that equals 1, then optional landing cards, and always ends with a GoProPersonalizedFragmentKt
 * card. If quick insights are requested, a network callback later swaps in a new adapter built
 * from the response. The page listener changes the header text for the last card and for landing
 * cards.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GetProPersonalizedModel
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_go_pro_personalized.*
import org.json.JSONException

class GoProPersonalizedActivityKt : BaseActivity() {
    internal var dialog: Dialog? = null
    internal var adapter: CommonPagerAdapter? = null
    internal var goProContent: GoProContent? = null
    var goPersonalizedPieChartFragmentKt: GoProPersonalizedFragmentKt? = null
    var isSubscription = false
    var isPaytm = false
    var payTmRequestParams: PayTmRequestParams? = null
    /**
     * Request code that onActivityResult matches before passing a result back to the caller.
     */
    private val requestCode = 561
    var pricingPlanPaymentKt: InsightPricingPlanPaymentKt? = null
    var getProPersonalizedModel: GetProPersonalizedModel? = null
    var tagForEvent: String = ""
    var couponCode: String = ""
    var isCallFromType: String = ""
    /**
     * Stays -1 unless the caller supplies the extra; loadQuickInsights sends this value to the API
     * as-is.
     */
    var isCallFromTypeId: Int = -1
    var planId: Int = 1
    var price: String = ""
    var couponMasterId: Int? = -1
    var userCouponMappingId: Int? = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_personalized)
        // The non-null assertions throw if the activity's theme has no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.become_pro)
        // Must run before setUpViewPager, because the pager reads getProPersonalizedModel, which
        // is only set here.
        readIntentExtras()
        setUpViewPager()
        setUpClickListeners()
        logEventAnalytics()
    }

    private fun logEventAnalytics() {
        try {
            // Wrapped in try so a failure in the analytics helper cannot crash the screen; the
            // source is empty when no pro_from_tag extra was passed.
            FirebaseHelper.getInstance(this).logEvent("ch_pro_personalized_page_visit", "source", tagForEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("isProFromType")) {
            // The fallback only matters when the extra is present but null, or when extras is
            // null; a missing key leaves the field at its empty default.
            isCallFromType = intent.extras?.getString("isProFromType", "player") ?: "player"
        }

        if (intent.hasExtra("isProFromTypeId")) {
            isCallFromTypeId = intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }

        if (intent.hasExtra("pro_from_tag")) {
            tagForEvent = intent.extras?.getString("pro_from_tag") ?: ""
        }

        if (intent.hasExtra("insights_promo_code")) {
            couponCode = intent.extras?.getString("insights_promo_code") ?: ""
        }

        if (intent.hasExtra("extra_pro_pesonalized_data")) {
            // Without this extra the model stays null, so every flag check in setUpViewPager fails
            // and the carousel holds only the final GoProPersonalizedFragmentKt card.
            getProPersonalizedModel = intent.extras?.getParcelable("extra_pro_pesonalized_data")
        }

        // Shows null text when no model was passed.
        tvHeaderTitle.text = getProPersonalizedModel?.proPersonalizedCardData?.headerText
        // The greeting is only set for a signed-in user; otherwise tvName keeps its layout text.
        if (NorviRex.getApp().currentUser != null) {
            tvName.text =
                getString(R.string.hi_name, NorviRex.getApp().currentUser.name)
        }
        // Indents by 26 density-independent units converted to pixels, for example 78 px on a
        // device with density 3.0, matching the pager's side padding.
        tvName.setPadding(
            (Utils.getScreenDensity(this) * 26).toInt(), 0, 0, 0
        )
        tvHeaderTitle.setPadding(
            (Utils.getScreenDensity(this) * 26).toInt(), 0, 0, 0
        )
    }

    /**
     * Cards are added in the order of these checks, and that order is the page order. For example,
     * if only outType and toss are 1, the pages are the out-type chart, the toss card and the
     * GoProPersonalizedFragmentKt card at index 2.
     */
    private fun setUpViewPager() {
        // Stored in a field because onPageSelected and the quick-insights callback both read it,
        // and the callback may replace it.
        adapter = CommonPagerAdapter(supportFragmentManager, 0)
        if (getProPersonalizedModel?.chartTypes?.outType == 1)
            adapter!!.addFragment(
                ProPersonalizedChartsFragmentKt.newInstance(
                    ProPersonalizedType.BATSMAN_OUT_TYPE_CHART
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.outBetweenRuns == 1)
            adapter!!.addFragment(
                ProPersonalizedChartsFragmentKt.newInstance(
                    ProPersonalizedType.BATSMAN_OUT_BETWEEN_CHART
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.typesOfWicket == 1)
            adapter!!.addFragment(
                ProPersonalizedChartsFragmentKt.newInstance(
                    ProPersonalizedType.BOWLER_TYPES_OF_WICKET
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.extras == 1)
            adapter!!.addFragment(
                ProPersonalizedChartsFragmentKt.newInstance(
                    ProPersonalizedType.BOWLER_EXTRAS
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.toss == 1)
            adapter!!.addFragment(
                ProPersonalizedTossInsightsFragmentKt.newInstance(
                    ProPersonalizedType.TEAM_TOSS,
                   ""
                ), ""
            )

        if (getProPersonalizedModel?.chartTypes?.averageRuns == 1)
            adapter!!.addFragment(
                ProPersonalizedChartsFragmentKt.newInstance(
                    ProPersonalizedType.TEAM_AVG_RUNS
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.attackingBatsmen == 1)
            adapter!!.addFragment(
                ProPersonalizedMatchInsightsFragmentKt.newInstance(
                    ProPersonalizedType.MATCH_ATTACKING_BATSMAN,""
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.wicketTakingBowler == 1)
            adapter!!.addFragment(
                ProPersonalizedMatchInsightsFragmentKt.newInstance(
                    ProPersonalizedType.MATCH_WICKET_TAKING_BOWLER,""
                ), ""
            )
        // These calls only start network requests; their cards arrive later in the callback, which
        // installs a new adapter rather than adding to this one.
        if (getProPersonalizedModel?.chartTypes?.quickUpcomingInsights == 1)
            loadQuickInsights("upcoming")
        if (getProPersonalizedModel?.chartTypes?.quickPastInsights == 1)
            loadQuickInsights("past")

        if (getProPersonalizedModel?.chartTypes?.tournamentWinRatio == 1)
            adapter!!.addFragment(
                ProPersonalizedChartsFragmentKt.newInstance(
                    ProPersonalizedType.TOURNAMENT_WIN_RATIO
                ), ""
            )
        if (getProPersonalizedModel?.chartTypes?.tournamentAvgScore == 1)
            adapter!!.addFragment(
                ProPersonalizedTossInsightsFragmentKt.newInstance(
                    ProPersonalizedType.TOURNAMENT_AVG_SCORE,""
                ), ""
            )

        if (getProPersonalizedModel?.claimTShirtData?.isDisplay == 1)
            adapter!!.addFragment(
                MyInsightsLandingFragmentKt.newInstance(
                    "CLAIM_T_SHIRT", getProPersonalizedModel?.claimTShirtData
                ), ""
            )
        if (getProPersonalizedModel?.partnerShopData?.isDisplay == 1)
            adapter!!.addFragment(
                MyInsightsLandingFragmentKt.newInstance(
                    "PARTNER_SHOP", getProPersonalizedModel?.partnerShopData
                ), ""
            )
        // Kept in a field so onPageSelected can start its animation when the user reaches this
        // card.
        goPersonalizedPieChartFragmentKt = GoProPersonalizedFragmentKt()
        adapter!!.addFragment(goPersonalizedPieChartFragmentKt!!, "")
        viewPager.adapter = adapter
        // Setting the limit to the full count keeps every page alive, so cards are not destroyed
        // and recreated while swiping.
        viewPager.offscreenPageLimit = adapter!!.count

        // Side padding with clipping turned off lets the neighbouring cards peek in at the edges
        // for the carousel effect.
        viewPager.setClipToPadding(false)
        viewPager.setPadding(
            (Utils.getScreenDensity(this) * 26).toInt(), 0, (Utils.getScreenDensity(this) * 26).toInt(), 0
        )
        viewPager.setPageTransformer(false, CarouselEffectTransformer(this, false)) // Set transformer

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Detects the last page: with 3 cards, position 2 gives 2 + 1 == 3. Every other
                // page gets the default header text, and the landing-card branch below may
                // overwrite it again.
                if ((position + 1) == adapter?.count) {
                    tvHeaderTitle.text =
                        getProPersonalizedModel?.proPersonalizedCardData?.lastCardHeaderText
                } else {
                    tvHeaderTitle.text =
                        getProPersonalizedModel?.proPersonalizedCardData?.headerText
                }
                val fragmentPagerAdapter = adapter!!
                if (fragmentPagerAdapter.getFragment(position) is GoProPersonalizedFragmentKt) {
                    // Falls back to the instance the adapter holds when the field is null.
                    if (goPersonalizedPieChartFragmentKt == null)
                        goPersonalizedPieChartFragmentKt =
                            fragmentPagerAdapter.getFragment(position) as GoProPersonalizedFragmentKt
                    goPersonalizedPieChartFragmentKt?.let {
                        // The animation is only started while the fragment is attached to an
                        // activity.
                        if (it.activity != null)
                            it.startBallAnimation()
                    }
                } else if (fragmentPagerAdapter.getFragment(position) is MyInsightsLandingFragmentKt) {
                    val myInsightsLandingFragmentKt =
                        adapter?.getFragment(position) as? MyInsightsLandingFragmentKt
                    myInsightsLandingFragmentKt?.let {
                        if (it.activity != null) {
                            // The card type is one of the two strings passed to newInstance in
                            // setUpViewPager, and it selects which second header text is shown.
                            if (it.cardType
                                    .equals("CLAIM_T_SHIRT")
                            ) {
                                tvHeaderTitle.text =
                                    getProPersonalizedModel?.claimTShirtData?.headerTextTwo
                            } else if (it.cardType
                                    .equals("PARTNER_SHOP")
                            ) {
                                tvHeaderTitle.text =
                                    getProPersonalizedModel?.partnerShopData?.headerTextTwo
                            }
                        }
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }


    private fun setUpClickListeners() {
        btnBecomeProFooter.setOnClickListener {
            onBecomeProClick(it)
        }
        btnAction.setOnClickListener {
            handleActionClick(it)
        }
    }

    private fun handleActionClick(view: View) {
        // Compared without regard to case, against the localised string. The button text decides
        // which of the two branches runs.
        if (btnAction.text.toString()
                .equals(getString(R.string.my_insights), true)
        ) {
            NorviRex.getApp().currentUser?.let {
                // Player insights only open for a user whose isValidDevice equals 1; the id sent
                // as playerId is that user's own id.
                if (it.isValidDevice == 1) {
                    val intent = Intent(this, PlayerInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName)
                    intent.putExtra("playerId", it.userId)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(this, true)
                }
            }

            // Runs in every case in this branch, so the screen closes even when no user is signed
            // in or the device check fails.
            finish()
        } else {
            // Any other button text returns from the payment-status panel to the main content.
            layoutPaymentStatus.visibility = View.GONE
            mainLayout.visibility = View.VISIBLE
        }
    }

    private fun onBecomeProClick(view: View) {
        // The footer button has no action on this screen
    }

    private fun loadQuickInsights(insightType: String) {
        // Both requests share one tag, which onStop cancels. Any type other than "upcoming" goes
        // to the past-matches endpoint.
        ApiCallManager.enqueue(
            "getMatchQuickInsights",
            if ("upcoming" == insightType) NorviRex.apiClient.getGoProUpcomingMatchQuickInsights(
                Utils.udid(
                    this
                ),
                NorviRex.getApp().accessToken,
                isCallFromTypeId,
                "2"
            ) else NorviRex.apiClient.getPastMatchQuickInsights(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                isCallFromTypeId,
                "2"
            ), object :
                CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Errors are only logged; the pager keeps its current adapter.
                    if (err != null) {
                        Logger.d("getMatchQuickInsights err $err")
                        return
                    }
                    // Assumes the response is non-null whenever err is null.
                    val jsonObject = response!!.jsonObject
                    Logger.d("getMatchQuickInsights JSON $jsonObject")
                    try {
                        val gson = Gson()
                        // The old adapter is saved so it can be restored if the response yields no
                        // cards.
                        val previousAdapter = adapter
                        // The new adapter starts empty, so the chart cards added in setUpViewPager
                        // are not part of it.
                        adapter = CommonPagerAdapter(supportFragmentManager, 0)
                        val proPersonaliseChartsData = gson.fromJson(
                            jsonObject.toString(),
                            ProPersonaliseChartsData::class.java
                        )
                        // In this branch each list becomes at most one card, with its non-empty
                        // entries joined by HTML breaks. For example, ["A", "", "B"] becomes
                        // "A<br><br>B". A list with only empty entries adds no card.
                        if (insightType == "live") {
                            val teamOneData: MutableList<String>? =
                                proPersonaliseChartsData.batsmenInsights
                            if (!teamOneData.isNullOrEmpty()) {
                                var data = ""
                                for (item in teamOneData.indices) {
                                    val value = teamOneData[item]
                                    if (value.isNotEmpty()) {
                                        if (data.isEmpty())
                                            data = value
                                        else
                                            data += ("<br><br>$value")
                                    }
                                }
                                if (data.isNotEmpty())
                                    adapter?.addFragment(
                                        ProPersonalizedTossInsightsFragmentKt.newInstance(
                                            ProPersonalizedType.MATCH_INSIGHTS,
                                            data
                                        ), ""
                                    )
                            }
                            // The bowlers list is joined the same way and becomes a second card
                            // after the batsmen card.
                            val teamTwoData: MutableList<String>? =
                                proPersonaliseChartsData.bowlersInsights
                            if (!teamTwoData.isNullOrEmpty()) {
                                var data = ""
                                for (item in teamTwoData.indices) {
                                    val value = teamTwoData[item]
                                    if (value.isNotEmpty()) {
                                        if (data.isEmpty())
                                            data = value
                                        else
                                            data += ("<br><br>$value")
                                    }
                                }
                                if (data.isNotEmpty())
                                    adapter?.addFragment(
                                        ProPersonalizedTossInsightsFragmentKt.newInstance(
                                            ProPersonalizedType.MATCH_INSIGHTS,
                                            data
                                        ), ""
                                    )
                            }
                        } else {
                            // For these types, each non-empty entry becomes its own card. For
                            // example, ["x", "", "y"] adds 2 cards.
                            val quickInsights: MutableList<String>? =
                                proPersonaliseChartsData.quickInsights
                            if (!quickInsights.isNullOrEmpty()) {
                                for (item in quickInsights.indices) {
                                    val value = quickInsights[item]
                                    if (value.isNotEmpty())
                                        adapter?.addFragment(
                                            ProPersonalizedTossInsightsFragmentKt.newInstance(
                                                ProPersonalizedType.MATCH_INSIGHTS,
                                                value
                                            ), ""
                                        )
                                }
                            }
                        }


                        // The trailing cards are added only when at least one insight card was
                        // built. If the response has no usable insight, the pager keeps whatever
                        // adapter it already had, and the field points back at that adapter.
                        if (adapter != null && adapter!!.count > 0) {
                            // These trailing cards repeat the ones added in setUpViewPager, so the
                            // rebuilt carousel still ends with the landing cards and then the
                            // final card.
                            if (getProPersonalizedModel?.claimTShirtData?.isDisplay == 1)
                                adapter!!.addFragment(
                                    MyInsightsLandingFragmentKt.newInstance(
                                        "CLAIM_T_SHIRT", getProPersonalizedModel?.claimTShirtData
                                    ), ""
                                )
                            if (getProPersonalizedModel?.partnerShopData?.isDisplay == 1)
                                adapter!!.addFragment(
                                    MyInsightsLandingFragmentKt.newInstance(
                                        "PARTNER_SHOP", getProPersonalizedModel?.partnerShopData
                                    ), ""
                                )
                            // A new instance replaces the field, so onPageSelected animates the
                            // card in the adapter now attached to the pager.
                            goPersonalizedPieChartFragmentKt = GoProPersonalizedFragmentKt()
                            adapter!!.addFragment(goPersonalizedPieChartFragmentKt!!, "")
                            // Setting a new adapter on the pager replaces all pages, and the limit
                            // again keeps all of them alive.
                            viewPager.adapter = adapter
                            viewPager.offscreenPageLimit = adapter!!.count
                        } else {
                            adapter = previousAdapter
                        }

                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
            })
    }

    override fun onStop() {
        // Pending calls are cancelled by tag when the screen stops. Of these tags, this class only
        // enqueues getMatchQuickInsights.
        ApiCallManager.cancelCall("getPricingPlans")
        ApiCallManager.cancelCall("getGoProContent")
        ApiCallManager.cancelCall("AddPaymentRequestKt")
        ApiCallManager.cancelCall("updatePaymentRequest")
        ApiCallManager.cancelCall("getsubscription_id")
        ApiCallManager.cancelCall("getProReasons")
        ApiCallManager.cancelCall("getMatchQuickInsights")
        super.onStop()
    }

    override fun onBackPressed() {
        // Reports RESULT_OK every time, however the screen is left. It then finishes with the
        // slide animation and does not call super.
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's own request code is passed on, together with
        // its data, and then the screen closes.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it sets the same result and uses
            // the same exit animation as the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
