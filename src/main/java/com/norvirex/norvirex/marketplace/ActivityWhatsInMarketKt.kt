/*
 * Shows an introduction screen for selling in the marketplace, filled from a landing-page response
 * fetched for the user's country and a chosen language. onCreate sets up the two horizontal lists
 * and the click handlers, then loadMarketLandingData requests the content. Its callback fills the
 * texts, plan cards, statement cards, testimonials and tips, then requests active-user counts for
 * the same city. The parsed response is kept in marketLandingData and the plan adapter in
 * planAdapter, and the click handlers read both later, so buttons that depend on them do little
 * until the first response arrives. The menu's language item toggles isHindi and reloads the whole
 * page in the other language.
 */
package com.norvirex.norvirex.marketplace

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkMarketCountryEnable
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketLandingData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_what_is_market.*

import org.json.JSONArray
import org.json.JSONException

class ActivityWhatsInMarketKt : BaseActivity() {
    /**
     * Progress dialog shown while the landing page loads; each load replaces it, and the response
     * callback hides it on both success and error.
     */
    var dialog: Dialog? = null
    /**
     * Set only when a response has at least one plan card and null otherwise, so the plan click
     * and the paid Continue path need a non-empty plan list first.
     */
    var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * Holds the last parsed landing response; the help button, testimonials and tips all read it,
     * and a language switch replaces it.
     */
    var marketLandingData: MarketLandingData? = null
    /**
     * False means the last load used "en" and true means "hn"; onOptionsItemSelected flips it
     * before reloading.
     */
    internal var isHindi = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_is_market)

        // Layout managers and snap helpers must be in place before the response callback assigns
        // adapters to the lists.
        setupRecyclerViews()
        // The page always starts in English, matching isHindi's initial false.
        loadMarketLandingData("en")
        setClickListeners()
    }

    private fun setupRecyclerViews() {
        rvPostPlans.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvMarketStatements.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        rvPostPlans.isNestedScrollingEnabled = false
        rvMarketStatements.isNestedScrollingEnabled = false

        // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so the listener is cleared first; the same holds for rvPostPlans below.
        rvMarketStatements.onFlingListener = null
        // Snaps the list so the first visible card lines up with the start edge after a scroll or
        // fling.
        val snapHelper = GravitySnapHelper(Gravity.START, false)
        snapHelper.attachToRecyclerView(rvMarketStatements)

        rvPostPlans.onFlingListener = null
        val snapHelperPlans = GravitySnapHelper(Gravity.START, false)
        snapHelperPlans.attachToRecyclerView(rvPostPlans)

        // Assumes the theme supplies an action bar; with none, the !! throws here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0F

        // Placeholder title until the response arrives; loadMarketLandingData replaces it with the
        // screen header.
        title = getString(R.string.what_is_market_place)
    }

    private fun setClickListeners() {
        // Tapping a plan card hands its position to the adapter; planAdapter is only set after a
        // response with plan cards, so before then the list has no items to tap.
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                planAdapter!!.onPlanSelect(position)
            }
        })

        // Guests are stopped with a login message. Signed-in users go through the market country
        // check, and its success response decides between choosing a plan first or going straight
        // to categories.
        fun onStartSellingClicked() {
            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(this@ActivityWhatsInMarketKt, getString(R.string.please_login_msg))
                return
            }

            checkMarketCountryEnable(this@ActivityWhatsInMarketKt,
                object : OnCallBackResponse {

                    override fun doOnSuccess(response: Any?) {
                        val baseResponse = response as BaseResponse

                        // When is_payment_flag is true, the plan chooser opens in select mode with
                        // no existing market post (-1) and the current seller's id; otherwise
                        // posting starts at category selection. A missing flag counts as false.
                        if (baseResponse.jsonObject.optBoolean("is_payment_flag")) {
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseMarketPlacePlan::class.java)
                            intent.putExtra("market_place_id", -1)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                            this@ActivityWhatsInMarketKt.startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_POST_DETAILS)
                            Utils.activityChangeAnimationSlide(this@ActivityWhatsInMarketKt, true)
                        } else {
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                            this@ActivityWhatsInMarketKt.startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_POST_DETAILS)
                            Utils.activityChangeAnimationSlide(this@ActivityWhatsInMarketKt, true)
                        }
                    }

                    // An error leaves this screen as it is.
                    override fun doOnError(err: Any?) {
                    }
                }, true)
        }

        // Uses the same guest and country gates as Start Selling, but in the paid case it skips
        // the plan chooser, passes the plan picked on this screen and uses REQUEST_ADD_UPDATE_POST
        // instead.
        fun onContinueClicked() {
            try {
                // Analytics failures are caught so they cannot stop the post flow.
                FirebaseHelper.getInstance(this@ActivityWhatsInMarketKt).logEvent("post_ad_market_intro")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(this@ActivityWhatsInMarketKt, getString(R.string.please_login_msg))
                return
            }

            checkMarketCountryEnable(this@ActivityWhatsInMarketKt,
                object : OnCallBackResponse {

                    override fun doOnSuccess(response: Any?) {
                        val baseResponse = response as BaseResponse

                        if (baseResponse.jsonObject.optBoolean("is_payment_flag")) {
                            // If no plan list was ever loaded, the paid path does nothing. The
                            // plan id is taken from the entry at the adapter's selectedPos; for
                            // example, if selectedPos is 1, data[1].planId is sent.
                            if (planAdapter?.data != null) {
                                val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                                intent.putExtra("extra_plan_id", planAdapter?.data!![planAdapter?.selectedPos!!].planId)
                                intent.putExtra("market_place_id", -1)
                                intent.putExtra("is_tournament_edit", false)
                                intent.putExtra("is_upgrade_plan", true)
                                this@ActivityWhatsInMarketKt.startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                                Utils.activityChangeAnimationSlide(this@ActivityWhatsInMarketKt, true)
                            }
                        } else {
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                            this@ActivityWhatsInMarketKt.startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                            Utils.activityChangeAnimationSlide(this@ActivityWhatsInMarketKt, true)
                        }
                    }

                    override fun doOnError(err: Any?) {
                    }
                }, true)
        }

        fun onPostAdClicked() {
            // Reuses the Start Selling handler, so the post-ad button follows the same guest check
            // and payment branching.
            btnStartSelling.callOnClick()
        }

        fun onHelpClicked() {
            // Does nothing until a landing response with a non-empty help URL has been parsed.
            if (!marketLandingData?.helpButtonUrl.isNullOrEmpty())
                this@ActivityWhatsInMarketKt.openDefaultAppBrowser(
                    marketLandingData?.helpButtonUrl
                )
        }

        // The handlers are local functions that capture the activity. They read marketLandingData
        // and planAdapter when clicked, so they always see the latest load.
        btnStartSelling.setOnClickListener { onStartSellingClicked() }
        btnContinue.setOnClickListener { onContinueClicked() }
        btnPostAd.setOnClickListener { onPostAdClicked() }
        tvHelpTextButton.setOnClickListener { onHelpClicked() }
    }

    private fun loadActiveUsers(cityIds: String?) {
        // Null or blank ids skip the request, leaving tvActiveUsers as the layout defines it.
        if (cityIds == null || cityIds.isBlank())
            return

        ApiCallManager.enqueue(
            "getCityWithActiveUsers",
            NorviRex.apiClient.getCityWithActiveUsers(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                cityIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Errors are only logged, and the active-user line stays unchanged.
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    // Assumes a successful response carries a JSON array in data; the Gson array
                    // is re-parsed with org.json so each element can build a City.
                    val resolutionsArray: JsonArray? =
                        response!!.data as JsonArray

                    Logger.d("getCityWithActiveUsers $resolutionsArray")

                    try {
                        val resolutionArray = JSONArray(resolutionsArray.toString())
                        // Each element overwrites the same TextView, so with several cities the
                        // text shown belongs to the last one; an empty array leaves the view
                        // untouched.
                        for (i in 0 until resolutionArray.length()) {
                            val signupContent =
                                City(resolutionArray.optJSONObject(i))
                            tvActiveUsers.visibility = View.VISIBLE
                            tvActiveUsers.text =
                                getString(
                                    R.string.registered_users_in_ciy,
                                    signupContent.getActiveUsers().toString(),
                                    signupContent.cityName
                                )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    private fun loadMarketLandingData(language: String) {
        // Guests have no profile, so their city comes from the saved preference; signed-in users
        // use their profile city. The same id later drives loadActiveUsers.
        val cityId = if (NorviRex.getApp().isGuestUser) {
            PreferenceUtil.getInstance(this@ActivityWhatsInMarketKt, AppConstants.APP_PREF)!!
                .getInteger("pref_city_id")
        } else
            NorviRex.getApp().currentUser.cityId

        dialog = Utils.showProgress(this@ActivityWhatsInMarketKt, true)
        // The landing page is requested per country, which is derived from the city through the
        // local database.
        val countryId = NorviRex.getApp().database.getCountryIdFromCityId(cityId)

        ApiCallManager.enqueue(
            "getMarketPlacePlanData", NorviRex.apiClient.getMarketPlaceLandingPage(
                Utils.udid(this@ActivityWhatsInMarketKt),
                NorviRex.getApp().accessToken,
                countryId, language
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The progress dialog is hidden first on both paths, so a failed load never
                    // leaves the screen blocked; the error message is then shown as a toast.
                    if (err != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("err $err")

                        Utils.showToast(this@ActivityWhatsInMarketKt, err.message, 1, false)
                        return
                    }
                    Utils.hideProgress(dialog)
                    val result = response!!.jsonObject

                    Logger.d("getMarketPlacePlanData $result")

                    try {
                        val gson = Gson()
                        // The parsed object replaces any earlier one, for example after a language
                        // switch, and everything below reads the new value.
                        marketLandingData = gson.fromJson(
                            result.toString(),
                            MarketLandingData::class.java
                        )

                        // setting up strings
                        title = marketLandingData?.screenHeader
                        tvTextOne.text = marketLandingData?.postAdTitle
                        btnPostAd.text = marketLandingData?.postAdButtonText
                        tvPlanHeader.text = marketLandingData?.planCardTitle
                        btnContinue.text = marketLandingData?.planCardButtonText
                        tvHelpText.text = marketLandingData?.helpText
                        tvHelpTextButton.text = marketLandingData?.helpButtonText
                        btnStartSelling.text = marketLandingData?.footerButtonText


                        // set recyclerviews
                        // plans
                        if (marketLandingData?.planCardData!!.isNotEmpty()) {
                            // With at least one plan card, the plan section is shown and a new
                            // adapter replaces any earlier one. Both planCardData and postAdCards
                            // must be non-null in the response for the !! checks here.
                            lnrPlans.visibility = View.VISIBLE
                            planAdapter = MarketPlacePlanAdapter(
                                R.layout.raw_market_place_plan,
                                this@ActivityWhatsInMarketKt,
                                marketLandingData?.planCardData!!, true
                            )

                            planAdapter?.isSetWidth = true
                            rvPostPlans.adapter = planAdapter
                        } else
                            lnrPlans.visibility = View.GONE
                        // market statements
                        if (marketLandingData?.postAdCards!!.isNotEmpty()) {
                            // Statement cards get an adapter only when some are present; with an
                            // empty list, the statement list keeps its previous adapter or none.
                            val statementAdapter =
                                StatementAdapter(
                                    R.layout.raw_market_statement,
                                    marketLandingData?.postAdCards!!
                                )
                            rvMarketStatements.adapter = statementAdapter
                        }

                        // Both read the marketLandingData just assigned, so they must run after
                        // the parse above.
                        setupTestimonials()
                        setupTips()

                        // Chained after the landing data, so the active-user count is refreshed on
                        // each load, including a language switch.
                        loadActiveUsers(cityId.toString())

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    private fun setupTestimonials() {
        // The title is set even when the list is empty, before the section is hidden.
        val list = marketLandingData!!.testimonials
        tvTestimonialTitle.text = marketLandingData!!.testimonialsTitle

        if (list.isNullOrEmpty()) {
            lnrTestimonial.visibility = View.GONE
            return
        }
        lnrTestimonial.visibility = View.VISIBLE

        val adapter = TestimonialPagerAdapter(list)
        pagerTestimonial.adapter = adapter
        // Keeping as many pages alive as there are testimonials means none are destroyed and
        // re-inflated while swiping.
        pagerTestimonial.offscreenPageLimit = list.size
        pagerTestimonial.clipToPadding = false
        indicator.setViewPager(pagerTestimonial)

        // The indicator is bound to the pager but then hidden.
        indicator.visibility = View.GONE

        // 30 dp of side padding with clipToPadding off lets neighbouring cards peek in; for
        // example, at density 3.0 each side gets 90 px.
        pagerTestimonial.setPadding(
            (Utils.getScreenDensity(this@ActivityWhatsInMarketKt) * 30).toInt(),
            0,
            (Utils.getScreenDensity(this@ActivityWhatsInMarketKt) * 30).toInt(),
            0
        )

        // The carousel transformer is applied to each page as it scrolls; false keeps the normal
        // drawing order.
        pagerTestimonial.setPageTransformer(
            false,
            CarouselEffectTransformer(this@ActivityWhatsInMarketKt, false)
        )
    }


    private fun setupTips() {
        // Tips are image URLs, shown in their own pager with a visible indicator, unlike the
        // testimonials.
        val list = marketLandingData!!.getBestData
        tvTipsTitle.text = marketLandingData!!.tipsTitle

        if (list.isNullOrEmpty()) {
            lnrTips.visibility = View.GONE
            return
        }
        lnrTips.visibility = View.VISIBLE

        val adapter = TipsPagerAdapter(list)
        pagerTips.adapter = adapter
        pagerTips.offscreenPageLimit = list.size
        pagerTips.clipToPadding = false
        tipsIndicator.attachToPager(pagerTips)

        tipsIndicator.visibility = View.VISIBLE
    }

    /**
     * Renders each post-ad statement as an HTML-formatted card with a swipe-hint animation.
     */
    inner class StatementAdapter(
        layoutResId: Int,
        data: List<String>
    ) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        /**
         * Each card is 84% of the screen width so the next one shows at the edge; for example, a
         * 1080 px screen gives 1080 * 84 / 100 = 907 px with integer division.
         */
        var width = (resources.displayMetrics.widthPixels * 84) / 100

        override fun convert(helper: BaseViewHolder, data: String?) {
            val cardView = helper.getView<CardView>(com.norvirex.andhra.R.id.cardView)
            cardView.layoutParams.width = width

            helper.setText(com.norvirex.andhra.R.id.tvStatement, Html.fromHtml(data))

            val animationView = helper.getView<LottieAnimationView>(com.norvirex.andhra.R.id.animationView)

            // Failures while loading the animation are swallowed, so the card still shows its
            // text.
            try {
                Utils.setLottieAnimation(
                    this@ActivityWhatsInMarketKt,
                    animationView,
                    "https://media.example/android_resources/swipe_hand_right_to_left.json"
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds one inflated page per testimonial. The page view itself is the key returned by
     * instantiateItem, which is why isViewFromObject compares by identity and destroyItem casts
     * the key back to a View.
     */
    inner class TestimonialPagerAdapter(var testimonials: List<Testimonials>?) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@ActivityWhatsInMarketKt)
            val layout = inflater.inflate(R.layout.raw_testimonial_curved, container, false)

            val playerName = layout.findViewById<TextView>(com.norvirex.andhra.R.id.tvPlayerName)
            val playerReview = layout.findViewById<TextView>(com.norvirex.andhra.R.id.tvReview)
            val ratingBar = layout.findViewById<AppCompatRatingBar>(com.norvirex.andhra.R.id.ratingBar)
            val ivText = layout.findViewById<ImageView>(com.norvirex.andhra.R.id.ivProTag)
            val ivPlayer = layout.findViewById<CircleImageView>(com.norvirex.andhra.R.id.imgPlayer)

            val item = testimonials!![position]
            // Only isPlayerPro == 1 shows the pro tag; any other value hides it.
            ivText.visibility = if (item.isPlayerPro == 1) View.VISIBLE else View.GONE

            // A missing photo falls back to the default player image; tapping the avatar opens the
            // photo full size either way.
            if (Utils.isEmptyString(item.profilePhoto)) {
                ivPlayer.setImageResource(R.drawable.default_player)
            } else {
                Utils.setImageFromUrl(
                    this@ActivityWhatsInMarketKt,
                    item.profilePhoto,
                    ivPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }
            playerName.text = item.name
            // The star count equals the rating, so every shown star is filled; for example, a
            // rating of 4 draws four full stars. A null rating throws here.
            ratingBar.numStars = item.rating!!
            ratingBar.rating = item.rating!!.toFloat()

            playerReview.text = Html.fromHtml(item.bodyContent)

            ivPlayer.setOnClickListener {
                Utils.showFullImage(this@ActivityWhatsInMarketKt, item.profilePhoto)
            }

            // PagerAdapter requires the page to be added to the container before it is returned.
            container.addView(layout)

            return layout
        }

        override fun getCount() = testimonials!!.size
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
    }

    /**
     * Uses the same page-as-key pattern as the testimonials, with one image per tip URL.
     */
    inner class TipsPagerAdapter(var tips: List<String>?) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@ActivityWhatsInMarketKt)
            val layout = inflater.inflate(R.layout.raw_tips_curved, container, false)

            val squaredImageView = layout.findViewById<SquaredImageView>(R.id.ivTips)

            // An empty URL shows the default drawable instead of loading anything.
            if (Utils.isEmptyString(tips!![position])) {
                squaredImageView.setImageResource(R.drawable.default_player)
            } else {
                Utils.setImageFromUrl(
                    this@ActivityWhatsInMarketKt,
                    tips!![position],
                    squaredImageView,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            container.addView(layout)

            return layout
        }

        override fun getCount() = tips!!.size
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val shareItem = menu.findItem(R.id.action_share)
        val langItem = menu.findItem(R.id.action_lang)
        // Share is hidden, so the language switch is the only extra item in this screen's menu.
        shareItem.isVisible = false
        langItem.isVisible = true

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The action bar's up arrow acts as back.
                onBackPressed()
                return true
            }
            R.id.action_lang -> {

                // Each tap flips isHindi and reloads the full page. The item's title names the
                // language the next tap switches to, for example English while Hindi is showing.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)

                    loadMarketLandingData("hn")
                } else {
                    isHindi = false
                    // Switching back to English restores an underlined Hindi title.
                    val menuTitle = Utils.getUnderLineText(
                        this,
                        getString(R.string.hindi),
                        getString(R.string.hindi)
                    )
                    item.title = menuTitle!!

                    loadMarketLandingData("en")
                }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
