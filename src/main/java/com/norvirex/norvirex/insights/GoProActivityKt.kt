/*
 * Redirects to one of two A/B landing activities on launch, and otherwise builds a pro purchase
 * screen from a server response. onCreate reads the remote-config landing type, forwards the
 * intent extras to the chosen activity and finishes. loadPurchaseScreen fetches the screen data
 * and parses it into goProContent. From that object it fills the header, benefit charts, plan
 * list, feature grid, testimonials and videos. goProContent, planAdapter and
 * proPlanFeaturesGridAdapter are shared state that the plan click listeners read to change the
 * selected plan. Chart fragments go into fixed containers, or into FrameLayouts added at runtime,
 * through replaceFragment.
 */
package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.CircleIndicator
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BenefitOfPro
import com.norvirex.norvirex.model.GoProPurchaseData
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.Testimonials
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONException

import java.util.Locale

/**
 * The internal fields are visible across the module, which lets the separate listener classes read
 * goProContent and the plan adapters directly.
 */
class GoProActivityKt : BaseActivity() {
    internal var dialog: Dialog? = null
    /**
     * Null until the first successful purchase-screen response, and replaced on every reload;
     * setupTestimonials, setupCricInsightVideos and the plan listeners all read from it.
     */
    internal var goProContent: GoProPurchaseData? = null
    internal var proFeaturesAdapter: ProFeaturesAdapter? = null
    var proPlanFeaturesGridAdapter: ProPlanFeaturesGridAdapter? = null
    internal var planAdapter: ProPlanAdapter? = null
    /**
     * Menu state: false means the next tap on the language item loads the "hn" content, and true
     * means it loads "en".
     */
    internal var isHindi = false
    internal var textView: TextView? = null
    var isPro = 0
    /**
     * Only a result carrying this request code with RESULT_OK is forwarded and closes the screen
     * in onActivityResult.
     */
    private val activityRequestCode = 561
    var planId = -1
    var price = ""
    var tagForEvent = ""

    var couponCode = ""

    /**
     * Sent as-is with the purchase-screen request and both quick-insight requests, so -1 goes out
     * when nothing has been set.
     */
    var isCallFromId = -1
    /**
     * When blank, the request sends "player"; otherwise the value is upper-cased with the default
     * locale, so "match" is sent as "MATCH".
     */
    var isCallFrom = ""

    /**
     * Acts only as a router: it never sets a content view, and the activity finishes in the same
     * call, so the purchase-screen methods below are not reached from here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val landingType = Utils.getRemoteConfigDate().getString("pro_landing_type")
        Logger.d("landing screen --- >> $landingType ${landingType =="red"}")
        // Only the exact value "red" selects GoProABTestingActivityKtV2; any other value,
        // including an empty one, selects GoProABTestingActivityKtV3.
        val intentContact = Intent(this,if (landingType == "red") GoProABTestingActivityKtV2::class.java else GoProABTestingActivityKtV3::class.java)
        // All incoming extras are copied so the chosen activity receives the same inputs this one
        // was started with.
        if (intent != null && intent.extras != null) {
            val extras = intent!!.extras!!
            intentContact.putExtras(extras)
        }
        startActivity(intentContact)
        // Finishing right after startActivity removes this activity from the back stack, so back
        // from the target does not return here.
        finish()

    }

    /**
     * The menu passes "hn" or "en" as callFrom, and lang decides whether the payment bar stays
     * visible while the request is in flight.
     */
    fun loadPurchaseScreen(callFrom: String, lang: Boolean) {
        // Guest users get no progress dialog, no request and no view changes.
        if (NorviRex.getApp().isGuestUser) {
            return
        }

        // This visibility only lasts until a successful response, which always makes the payment
        // bar visible again.
        findViewById<LinearLayout>(R.id.lnrPayment).visibility = if (lang) View.VISIBLE else View.GONE

        val getPurchaseProScreenDataCall = NorviRex.apiClient.getPurchaseProScreenDataVersionTwo(Utils.udid(this@GoProActivityKt),
                NorviRex.getApp().accessToken, if (isCallFrom.isBlank()) "player" else isCallFrom.uppercase(Locale.getDefault()), isCallFromId, callFrom)

        // The dialog is kept in a field so the callback can hide it on both the error path and the
        // success path.
        dialog = Utils.showProgress(this@GoProActivityKt, true)
        // The tag "getPurchaseProScreenData" is the one onStop cancels, so a response still
        // pending when the activity stops is dropped.
        ApiCallManager.enqueue("getPurchaseProScreenData", getPurchaseProScreenDataCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                when {
                    // On error, goProContent and the views keep whatever the previous load left in
                    // them; only the message bar appears and the progress dialog closes.
                    err != null -> {
                        Logger.d("err $err")
                        showBottomErrorBar(this@GoProActivityKt, err.message)
                        Utils.hideProgress(dialog)
                    }
                    else -> {
                        // The response data is expected to be a JsonObject; it is turned back into
                        // a string and parsed by Gson into GoProPurchaseData.
                        val jsonObject = response!!.data as JsonObject
                        Logger.d("getPurchaseProScreenData $jsonObject")
                        try {
                            val gson = Gson()
                            this@GoProActivityKt.goProContent = gson.fromJson(jsonObject.toString(), GoProPurchaseData::class.java)

                            // set header data
                            findViewById<TextView>(R.id.tvHeaderTitle).text = Html.fromHtml(goProContent?.title)


                            findViewById<TextView>(R.id.tvHeaderDescription).text = Html.fromHtml(goProContent?.description)

                            findViewById<TextView>(R.id.tvProBenefitsTitle).text = Html.fromHtml(goProContent?.benefitProTitle)
                            val benefitOfPro = goProContent?.benefitOfPro

                            // cric insights
                            findViewById<TextView>(R.id.tvCricInsightsTitle).text = benefitOfPro?.title
                            findViewById<TextView>(R.id.tvCricInsightsDescription).text = Html.fromHtml(benefitOfPro?.description)
                            findViewById<TextView>(R.id.tvCricInsightsFooter).text = Html.fromHtml(benefitOfPro?.footerText)
                            findViewById<Button>(R.id.btnBecomePro).text = benefitOfPro?.primaryButtonText
                            findViewById<TextView>(R.id.tvLearnMore).text = benefitOfPro?.secondaryButtonText
                            findViewById<Button>(R.id.btnMakePayment).text = getString(R.string.btn_continue)
                            // A value of 1 shows the two fragment containers and hides the static
                            // chart list; any other value does the reverse.
                            if (benefitOfPro?.isContainChartData == 1) {
                                findViewById<FrameLayout>(R.id.containerChartOne).visibility = View.VISIBLE
                                findViewById<FrameLayout>(R.id.containerChartTwo).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recyclerStaticChart).visibility = View.GONE
                                addChartFragments(benefitOfPro!!)
                            } else {
                                findViewById<FrameLayout>(R.id.containerChartOne).visibility = View.GONE
                                findViewById<FrameLayout>(R.id.containerChartTwo).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.recyclerStaticChart).visibility = View.VISIBLE
                                // The static chart adapter is attached only when the list has
                                // entries, so an empty list leaves the recycler visible with
                                // whatever adapter it had before.
                                if (benefitOfPro?.staticChartData?.isNotEmpty()!!) {
                                    val staticChartAdapter = ProFeaturesAdapter(R.layout.raw_go_pro_benefits, benefitOfPro.staticChartData, true)
                                    findViewById<RecyclerView>(R.id.recyclerStaticChart).adapter = staticChartAdapter

                                }
                            }


                            if (goProContent?.benefitsOfProOtherCards?.isNotEmpty()!!) {
                                // The list is copied with toMutableList before it is handed to the
                                // adapter, so the adapter does not hold the parsed list itself.
                                proFeaturesAdapter = ProFeaturesAdapter(R.layout.raw_go_pro_benefits, goProContent?.benefitsOfProOtherCards?.toMutableList(),
                                        false)
                                findViewById<RecyclerView>(R.id.recyclerViewInsights).adapter = proFeaturesAdapter

                            }

                            if (goProContent?.proPlanData?.plans?.isNotEmpty()!!) {
                                // The span count equals the number of plans, so every plan fits in
                                // one row; for example, four plans give four columns.
                                findViewById<RecyclerView>(R.id.recyclerViewPlan)
                                        .layoutManager = GridLayoutManager(this@GoProActivityKt, goProContent?.proPlanData?.plans?.size ?: 3)
                                // The second-to-last plan is preselected: with 3 plans this is
                                // index 1. A single plan preselects index 0.
                                val selectedPos = (goProContent?.proPlanData?.plans!!.size - 2).coerceAtLeast(0)
                                // The adapter is built with the full plan list, and its selection
                                // is set straight afterwards from selectedPos.
                                planAdapter = ProPlanAdapter(R.layout.raw_pro_plan_item, goProContent?.proPlanData?.plans!!, false)
                                planAdapter?.selectedPos = selectedPos
                                findViewById<RecyclerView>(R.id.recyclerViewPlan).adapter = planAdapter

                                // The summary views show the preselected plan from the start,
                                // matching the highlighted column before any tap.
                                bindPlanItem(goProContent?.proPlanData?.plans?.get(selectedPos))

                                if (goProContent?.proPlanData?.featuresList?.isNotEmpty()!!) {
                                    proPlanFeaturesGridAdapter = ProPlanFeaturesGridAdapter(R.layout.raw_pro_plan_feature_grid_item,
                                            goProContent?.proPlanData?.featuresList!!, goProContent?.proPlanData?.plans!!)
                                    // The feature grid takes the plan list's selection so both
                                    // adapters highlight the same plan column; the listeners keep
                                    // them in step afterwards.
                                    proPlanFeaturesGridAdapter?.selectedPos = if (planAdapter != null) planAdapter!!.selectedPos else -1
                                    findViewById<RecyclerView>(R.id.recyclerViewPlanGrid).adapter = proPlanFeaturesGridAdapter
                                }
                            }

                            // Both sections read from goProContent, so they must run after it has
                            // been assigned above.
                            setupTestimonials()
                            setupCricInsightVideos()

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        // Runs after the try block whether or not parsing threw a JSONException,
                        // so a successful response always reveals the payment bar.
                        findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.VISIBLE

                        Utils.hideProgress(dialog)
                    }
                }
            }

        })
    }

    /**
     * Each flag equal to 1 queues a replacement into containerChartOne or containerChartTwo, and
     * the transactions run in call order. When several flags target the same container, the one
     * latest in this list is what shows. For example, if outType and toss are both 1,
     * containerChartOne ends up with the TEAM_TOSS fragment. Flags that are null or not 1 add
     * nothing.
     */
    fun addChartFragments(benefitOfPro: BenefitOfPro) {

        var chartTypesData = benefitOfPro.chartTypes

        if (chartTypesData?.outType == 1) {
            replaceFragment(R.id.containerChartOne, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.BATSMAN_OUT_TYPE_CHART))
        }
        if (chartTypesData?.outBetweenRuns == 1) {
            replaceFragment(R.id.containerChartTwo, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.BATSMAN_OUT_BETWEEN_CHART))
        }
        if (chartTypesData?.typesOfWicket == 1) {
            replaceFragment(R.id.containerChartOne, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.BOWLER_TYPES_OF_WICKET))
        }
        if (chartTypesData?.extras == 1) {
            replaceFragment(R.id.containerChartTwo, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.BOWLER_EXTRAS))
        }
        if (chartTypesData?.toss == 1) {
            replaceFragment(R.id.containerChartOne, ProPersonalizedTossInsightsFragmentKt.newInstance(ProPersonalizedType.TEAM_TOSS, ""))
        }
        if (chartTypesData?.averageRuns == 1) {
            replaceFragment(R.id.containerChartTwo, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.TEAM_AVG_RUNS))
        }
        if (chartTypesData?.attackingBatsmen == 1) {
            replaceFragment(R.id.containerChartOne, ProPersonalizedMatchInsightsFragmentKt.newInstance(ProPersonalizedType.MATCH_ATTACKING_BATSMAN, ""))
        }
        if (chartTypesData?.wicketTakingBowler == 1) {
            replaceFragment(R.id.containerChartTwo, ProPersonalizedMatchInsightsFragmentKt.newInstance(ProPersonalizedType.MATCH_WICKET_TAKING_BOWLER, ""))
        }
        // The quick-insight flags start network loads instead of replacing a fragment; their
        // results go into lnrMultipleFrameContainer, not the two fixed containers.
        if (chartTypesData?.quickUpcomingInsights == 1) {
            loadQuickInsights("upcoming")
        }
        if (chartTypesData?.quickPastInsights == 1) {
            loadQuickInsights("past")
        }
        if (chartTypesData?.tournamentWinRatio == 1) {
            replaceFragment(R.id.containerChartOne, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.TOURNAMENT_WIN_RATIO))
        }
        if (chartTypesData?.tournamentAvgScore == 1) {
            replaceFragment(R.id.containerChartTwo, ProPersonalizedTossInsightsFragmentKt.newInstance(ProPersonalizedType.TOURNAMENT_AVG_SCORE, ""))
        }
        if (chartTypesData?.groundWinRatio == 1) {
            replaceFragment(R.id.containerChartOne, ProPersonalizedChartsFragmentKt.newInstance(ProPersonalizedType.GROUND_WIN_RATIO))
        }
        if (chartTypesData?.groundAvgScore == 1) {
            replaceFragment(R.id.containerChartTwo, ProPersonalizedTossInsightsFragmentKt.newInstance(ProPersonalizedType.GROUND_AVG_SCORE, ""))
        }
    }

    /**
     * "upcoming" calls the upcoming-match endpoint, and any other value, such as "past", calls the
     * past-match endpoint. Both requests send isCallFromId and "2". Nothing is shown while the
     * request runs, and errors are only logged.
     */
    fun loadQuickInsights(insightType: String) {
        val getPurchaseProScreenDataCall = if ("upcoming" == insightType) NorviRex.apiClient.getGoProUpcomingMatchQuickInsights(Utils.udid(this@GoProActivityKt),
                NorviRex.getApp().accessToken, isCallFromId, "2")
        else NorviRex.apiClient.getPastMatchQuickInsights(Utils.udid(this@GoProActivityKt),
                NorviRex.getApp().accessToken, isCallFromId, "2")
        ApiCallManager.enqueue("getMatchQuickInsights", getPurchaseProScreenDataCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                when {
                    err != null -> {
                        Logger.d("getMatchQuickInsights err $err")
                    }
                    else -> {
                        val jsonObject = response!!.jsonObject
                        Logger.d("getMatchQuickInsights JSON $jsonObject")
                        try {
                            val gson = Gson()
                            findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).visibility = View.VISIBLE
                            // Views already in the container are removed, so when both the
                            // upcoming and past loads run, the second response to arrive clears
                            // the first one's containers.
                            findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).removeAllViews()
                            val proPersonaliseChartsData: ProPersonaliseChartsData = gson.fromJson(jsonObject.toString(), ProPersonaliseChartsData::class.java)
                            // In this branch, non-empty entries are joined with "<br><br>"; for
                            // example, ["a", "", "b"] becomes "a<br><br>b". That gives one
                            // fragment for all batsmen and one for all bowlers.
                            if ("live" == insightType) {
                                var insightData = ""
                                if (!proPersonaliseChartsData.batsmenInsights.isNullOrEmpty()) {
                                    val batsmenInsights = proPersonaliseChartsData.batsmenInsights
                                    for (i in batsmenInsights!!.indices) {
                                        if (batsmenInsights[i].isNotEmpty()) {
                                            insightData = if (insightData.isEmpty()) batsmenInsights[i] else "$insightData<br><br>${batsmenInsights[i]}"
                                        }
                                    }
                                    if (insightData.isNotEmpty())
                                        replaceFragment(createChartContainer().id, ProPersonalizedTossInsightsFragmentKt.newInstance(ProPersonalizedType.MATCH_INSIGHTS, insightData))

                                }

                                insightData = ""
                                if (!proPersonaliseChartsData.bowlersInsights.isNullOrEmpty()) {
                                    val bowlersInsights = proPersonaliseChartsData.bowlersInsights
                                    for (i in bowlersInsights!!.indices) {
                                        if (bowlersInsights[i].isNotEmpty()) {
                                            insightData = if (insightData.isEmpty()) bowlersInsights[i] else "$insightData<br><br>${bowlersInsights[i]}"
                                        }
                                    }
                                    if (insightData.isNotEmpty()) {
                                        val fragmentContainer: FrameLayout = FrameLayout(this@GoProActivityKt)
                                        findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).addView(fragmentContainer)
                                        fragmentContainer.id = View.generateViewId()

                                        replaceFragment(createChartContainer().id, ProPersonalizedTossInsightsFragmentKt.newInstance(ProPersonalizedType.MATCH_INSIGHTS, insightData))
                                    }
                                }
                            } else {
                                // Otherwise each non-empty quick-insight string gets its own
                                // container and its own MATCH_INSIGHTS fragment; empty strings are
                                // skipped.
                                if (!proPersonaliseChartsData.quickInsights.isNullOrEmpty()) {
                                    val quickInsights = proPersonaliseChartsData.quickInsights
                                    for (i in quickInsights!!.indices) {
                                        if (quickInsights[i].isNotEmpty()) {
                                            val fragmentContainer: FrameLayout = FrameLayout(this@GoProActivityKt)
                                            findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).addView(fragmentContainer)
                                            fragmentContainer.id = View.generateViewId()

                                            replaceFragment(createChartContainer().id, ProPersonalizedTossInsightsFragmentKt.newInstance(ProPersonalizedType.MATCH_INSIGHTS, quickInsights[i]))
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        })
    }

    /**
     * Appends a new FrameLayout to lnrMultipleFrameContainer and gives it a generated id.
     * replaceFragment needs that id, because the fragment manager finds the container by id when
     * the transaction runs.
     */
    fun createChartContainer(): FrameLayout {
        val fragmentContainer: FrameLayout = FrameLayout(this@GoProActivityKt)
        findViewById<LinearLayout>(R.id.lnrMultipleFrameContainer).addView(fragmentContainer)
        fragmentContainer.id = View.generateViewId()
        return fragmentContainer
    }

    /**
     * A null item sets both text views to null, which shows them empty.
     */
    fun bindPlanItem(item: ProPlanItem?) {
        findViewById<TextView>(R.id.tvPlanName).text = item?.title
        Utils.setImageFromUrl(this@GoProActivityKt, item?.icon, findViewById(R.id.ivPlanIcon), true,
                true, -1, false, null, "", "")
        findViewById<TextView>(R.id.tvPlanPrice).text = item?.price
    }

    /**
     * The header title is set even when there are no videos; only the videos section is hidden in
     * that case.
     */
    fun setupCricInsightVideos() {
        var headerVideos: List<InsightVideos>? = null
        headerVideos = goProContent?.cricInsightVideo?.videos
        val title = goProContent?.cricInsightVideo?.headerTitle
        findViewById<TextView>(R.id.tvVideoTitle).text = title

        if (!headerVideos.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.lnrVideos).visibility = View.VISIBLE

            // Set the viewpager for carousel videos
            val pagerAdapter = InsightVideoPagerAdapter(headerVideos)
            findViewById<WrapContentViewPager>(R.id.pagerVideos).adapter = pagerAdapter
            // Setting the page limit to the list size keeps every page alive. With five videos, up
            // to five pages on each side stay instantiated, so destroyItem is rarely reached.
            findViewById<WrapContentViewPager>(R.id.pagerVideos).offscreenPageLimit = headerVideos.size
            findViewById<WrapContentViewPager>(R.id.pagerVideos).clipToPadding = false
            findViewById<CircleIndicator>(R.id.indicatorVideos).setViewPager(findViewById(R.id.pagerVideos))
            // The side padding is 30 times the value from Utils.getScreenDensity; for example, a
            // value of 2.0 gives 60 px on each side. With clipToPadding off, the neighbouring
            // pages show in that padding for the carousel effect.
            findViewById<WrapContentViewPager>(R.id.pagerVideos).setPadding((Utils.getScreenDensity(this@GoProActivityKt) * 30).toInt(), 0,
                    (Utils.getScreenDensity(this@GoProActivityKt) * 30).toInt(), 0)

            findViewById<WrapContentViewPager>(R.id.pagerVideos).setPageTransformer(false, CarouselEffectTransformer(this@GoProActivityKt, false)) // Set transformer

        } else {
            findViewById<LinearLayout>(R.id.lnrVideos).visibility = View.GONE
        }
    }

    /**
     * Same carousel setup as the videos, applied to the testimonial pager and its indicator; an
     * empty or null list hides the section.
     */
    fun setupTestimonials() {
        var testimonials: List<Testimonials>? = null
        testimonials = goProContent?.cricTestimonials?.testimonials
        val title = goProContent?.cricTestimonials?.headerTitle
        findViewById<TextView>(R.id.tvTestimonialTitle).text = title

        if (!testimonials.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.lnrTestimonial).visibility = View.VISIBLE

            // Set the viewpager for carousel testimonials
            val pagerAdapter = TestimonialPagerAdapter(testimonials)
            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).adapter = pagerAdapter
            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).offscreenPageLimit = testimonials.size
            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).clipToPadding = false
            findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById(R.id.pagerTestimonial))
            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).setPadding((Utils.getScreenDensity(this@GoProActivityKt) * 30).toInt(), 0,
                    (Utils.getScreenDensity(this@GoProActivityKt) * 30).toInt(), 0)

            findViewById<WrapContentViewPager>(R.id.pagerTestimonial).setPageTransformer(false, CarouselEffectTransformer(this@GoProActivityKt, false)) // Set transformer

        } else {
            findViewById<LinearLayout>(R.id.lnrTestimonial).visibility = View.GONE
        }
    }

    /**
     * The language item is forced visible every time the menu is created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        menu.findItem(R.id.action_lang)
                .setVisible(true)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
            }
            // Each tap flips isHindi and reloads the screen in the other language with lang set to
            // true. The menu item then shows the label for switching back: "English" after loading
            // Hindi, or an underlined "Hindi" after loading English.
            R.id.action_lang -> {
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadPurchaseScreen("hn", true)
                } else {
                    isHindi = false
                    item.title = Utils.getUnderLineText(this@GoProActivityKt, getString(R.string.hindi), getString(R.string.hindi))!!
                    loadPurchaseScreen("en", true)
                }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Cancels pending calls by tag; the purchase-screen tag matches the one used when the call was
     * enqueued.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getPurchaseProScreenData")
        ApiCallManager.cancelCall("get-pro-personalized-insights")
        super.onStop()
    }

    /**
     * Builds one carousel page per video. Each page view is its own key, which isViewFromObject
     * compares by identity and destroyItem removes. The list must be non-null, because getCount
     * dereferences it.
     */
    inner class InsightVideoPagerAdapter(var videos: List<InsightVideos>?) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mLayoutInflater: LayoutInflater = LayoutInflater.from(this@GoProActivityKt)
            val itemView: View = mLayoutInflater.inflate(R.layout.raw_header_video_insight, container, false)

            val ivVideos = itemView.findViewById<ImageView>(R.id.ivVideos)
            val cardHeader = itemView.findViewById<CardView>(R.id.card_header)
            val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
            val tvDescription = itemView.findViewById<TextView>(R.id.tvDescription)

            val video = videos!![position]
            tvTitle.text = video.title
            // An empty video id gets the default image; otherwise the thumbnail URL comes from the
            // youtube_thumb_url string resource filled with the id.
            if (Utils.isEmptyString(video.id)) {
                ivVideos.setImageResource(R.drawable.default_player)
            } else {
                getString(R.string.youtube_thumb_url, video.id)
                Utils.setImageFromUrl(this@GoProActivityKt, getString(R.string.youtube_thumb_url, video.id), ivVideos,
                        true, true, -1, false, null, "", "")
            }

            tvDescription.text = video.description

            // Tapping the card opens the player activity, passing the video id as
            // "extra_video_id".
            cardHeader.setOnClickListener {
                val intent = Intent(this@GoProActivityKt, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", video.id)
                startActivity(intent)
            }

            container.addView(itemView)
            return itemView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return videos!!.size
        }

    }

    /**
     * Same page lifecycle as the video adapter, here for testimonials; the list must be non-null.
     */
    inner class TestimonialPagerAdapter(var testimonials: List<Testimonials>?) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mLayoutInflater: LayoutInflater = LayoutInflater.from(this@GoProActivityKt)
            val itemView: View = mLayoutInflater.inflate(R.layout.raw_testimonial, container, false)

            val tvPlayerName = itemView.findViewById<TextView>(R.id.tvPlayerName)
            val tvReview = itemView.findViewById<TextView>(R.id.tvReview)
            val ratingBar = itemView.findViewById<AppCompatRatingBar>(R.id.ratingBar)
            val ivProTag = itemView.findViewById<ImageView>(R.id.ivProTag)
            val imgPlayer = itemView.findViewById<CircleImageView>(R.id.imgPlayer)

            val testimonial = testimonials!![position]
            // The pro tag shows only when isPlayerPro is exactly 1.
            ivProTag.visibility = if (testimonial.isPlayerPro == 1) View.VISIBLE else View.GONE
            if (Utils.isEmptyString(testimonial.profilePhoto))
                imgPlayer.setImageResource(R.drawable.default_player)
            else {
                Utils.setImageFromUrl(this@GoProActivityKt, testimonial.profilePhoto, imgPlayer, true, true, -1, false, null, "m", "user_profile/")
            }
            tvPlayerName.text = testimonial.name

            // ratting must not be null. It sets both the star count and the rating, so a value of
            // 4 draws four stars, all filled.
            ratingBar.numStars = testimonial.ratting!!
            ratingBar.rating = testimonial.ratting!!.toFloat()
            tvReview.text = Html.fromHtml(testimonial.bodyContent)

            imgPlayer.setOnClickListener {
                Utils.showFullImage(this@GoProActivityKt, testimonial.profilePhoto)
            }

            container.addView(itemView)
            return itemView
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return testimonials!!.size
        }

    }

    /**
     * Each call replaces the fragment in the given container and records the change on the back
     * stack. Calls made while the activity is finishing are ignored.
     */
    fun replaceFragment(containerId: Int, fragment: Fragment) {
        // Skip the transaction once the activity is finishing
        if (isFinishing) return

        // Committing while allowing state loss lets callbacks that arrive after the state has been
        // saved still apply the change, at the cost of not restoring it.
        supportFragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    /**
     * A RESULT_OK result for activityRequestCode is passed up unchanged, with its data, and the
     * screen closes; any other result leaves the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == activityRequestCode) {

            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * The whole title is wrapped in a TypefaceSpan before it reaches the action bar; without an
     * action bar, the plain title goes to the default handler.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * The result is always RESULT_OK, and the activity finishes directly instead of popping the
     * fragment back stack.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    /**
     * The Handler is created on the calling thread's looper. v.top is read when the runnable runs,
     * 300 ms after this call.
     */
    fun postScrollToView(v: View) {
        val handler = Handler()
        handler.postDelayed(Runnable { scrollToViewTop(this@GoProActivityKt, v) }, 300)
    }

    /**
     * Animates nestedScrollView's scrollY to v.top over 1000 ms. v.top is measured from v's
     * parent, so it matches the scroll offset only when that parent is the scroll view's content.
     */
    private fun scrollToViewTop(activity: Activity, v: View) {

        val animator = ViewPropertyObjectAnimator
                .animate(activity.findViewById<NestedScrollView>(R.id.nestedScrollView))
                .scrollY(v.top)
                .get()

        val set = AnimatorSet()
        set.play(animator)
        set.duration = 1000
        set.start()
    }
}
