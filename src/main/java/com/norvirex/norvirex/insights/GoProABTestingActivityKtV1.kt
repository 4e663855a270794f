/*
 * Shows a screen that sells a paid upgrade to signed-in users who are not yet pro. onCreate checks
 * the user, reads the launch extras and calls loadProScreenData, which turns one JSON response
 * into three list rows (intro, what you get, plans) for GoProABTestingAdapter and fills the
 * testimonial and video carousels. Taps on the list, the bottom button and the wing image all
 * scroll to the plan row at position 2 after a short delay. The payment, learn-more and offers
 * screens share one request code, and a RESULT_OK from any of them is passed back and closes this
 * screen. The language menu item switches between English and Hindi content by reloading it, and
 * onStop cancels pending calls by tag.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.CarouselEffectTransformer
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.android.view.TextView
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
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProChildABTesting
import com.norvirex.norvirex.model.ProMainABTesting
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.Testimonials
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.norvirex.norvirex.user.LimitedOfferListActivityKt
import com.norvirex.norvirex.user.ProLearnMoreABTestingActivityKt
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_go_pro_ab_testing_v1.*

import java.util.Locale

/**
 * Declared open, so other activities can extend this screen.
 */
open class GoProABTestingActivityKtV1 : BaseActivity() {
    internal var proFeaturesAdapter: ProFeaturesAdapter? = null
    var proPlanFeaturesGridAdapter: ProPlanFeaturesGridAdapter? = null
    internal var planAdapter: ProPlanAdapter? = null
    /**
     * Tracks which language is loaded; the language menu item flips it and reloads the content.
     */
    internal var isHindi = false
    internal var textView: TextView? = null
    /**
     * Progress dialog from the latest load; each load replaces it, and it is hidden on both the
     * error path and the success path.
     */
    internal var dialog: Dialog? = null
    /**
     * Copied from the current user in onCreate; a value of 1 sends the user to the plan chooser
     * instead.
     */
    var isPro: Int = 0
    var proDataAdapter: GoProABTestingAdapter? = null
    /**
     * Shared by the learn-more, limited-offers and payment launches, so onActivityResult reacts to
     * any of them with this one value.
     */
    private val requestCode = 561
    var planId = -1
    var price = ""
    /**
     * Read from the "pro_from_tag" extra and sent with analytics events and the payment details.
     */
    var tagForEvent = ""
    /**
     * Read from the "insights_promo_code" extra and passed to the payment screen unchanged.
     */
    var couponCode = ""
    /**
     * Holds the whole parsed response; the intro row is this same instance, and the testimonial
     * and video sections read from it.
     */
    internal var itemMain: ProMainABTesting? = null
    /**
     * -1 means no id was passed; it is sent as is in the screen-data request.
     */
    var isCallFromId = -1
    /**
     * A blank value is sent to the server as "player"; any other value is uppercased first.
     */
    var isCallFrom: String = ""
    /**
     * Rebuilt on each successful load in the order intro, what you get, plans, so the plan row is
     * always at index 2.
     */
    var proDataList: ArrayList<ProMainABTesting>? = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Deep links containing "pro-landing.in" get default extras, so readIntentExtras treats
        // them like in-app launches: the type "player" and, for non-guest users, the user id.
        if (intent.data != null && intent.data.toString().contains("pro-landing.in")) {
            if (!intent.hasExtra("isProFromType")) {
                intent.putExtra("isProFromType", "player")
            }
            if (!intent.hasExtra("isProFromTypeId")) {
                if (!NorviRex.getApp().isGuestUser)
                    intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
            }
        }
        setContentView(R.layout.activity_go_pro_ab_testing_v1)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.elevation = 0f
        }
        title = ""

        // Without a current user the screen shows a toast and closes; the return stops the pro
        // check and the data load.
        if (NorviRex.getApp().currentUser == null) {
            Utils.showToast(this, getString(R.string.login_or_try_again), 3, true)
            finish()
            return
        }
        isPro = NorviRex.getApp().currentUser.isPro
        // Users who are already pro go to the plan chooser in upgrade mode, and this screen
        // closes.
        if (isPro == 1) {
            startActivity(
                Intent(this, ActivityChooseProPlan::class.java).also {
                    it.putExtra("is_upgrade_plan", true)
                }
            )
            finish()
            return
        }

        // readIntentExtras must run first, because the request uses isCallFrom and isCallFromId
        // and the scroll lookups need the layout manager it sets. The first load passes false, so
        // the payment bar stays hidden until data arrives.
        readIntentExtras()
        loadProScreenData("en", false)
        setupClickListeners()
        invalidateOptionsMenu()
        // Analytics errors are caught so they cannot abort onCreate.
        try {
            FirebaseHelper.getInstance(this)
                .logEvent("ch_pro_landing_page_visit", "source", tagForEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupClickListeners() {
        tvTermAndCondition.setOnClickListener { view -> onTermsClick(this, view) }
        tvFaqs.setOnClickListener { view -> onFaqsClick(this, view) }
        ivWing.setOnClickListener { view -> onHelpCricketersClick(this, view) }
        btnBecomePro.setOnClickListener { view -> onBecomeProClick(this, view) }

        // Whole-item taps do nothing; only child views with the ids below react.
        recyclerViewInsights.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when {
                    // Uses the plan picked in the adapter; if the adapter or its selection is
                    // null, openPaymentScreen returns without doing anything.
                    view?.id == R.id.btnMakePayment -> {
                        openPaymentScreen(proDataAdapter?.getSelectedPlan())
                    }

                    // Opened for a result with the shared request code, so a successful result
                    // from that screen also closes this one.
                    view?.id == R.id.btnLearnMore -> {
                        val intent = Intent(this@GoProABTestingActivityKtV1, ProLearnMoreABTestingActivityKt::class.java)
                        intent.putExtra("extra_hide_go_pro", false)
                        startActivityForResult(intent, requestCode)
                        Utils.activityChangeAnimationSlide(this@GoProABTestingActivityKtV1, true)
                        try {
                            FirebaseHelper.getInstance(this@GoProABTestingActivityKtV1).logEvent("ch_pro_red_landing_tell_more")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    view?.id == R.id.btnViewPlan -> {
                        try {
                            FirebaseHelper.getInstance(this@GoProABTestingActivityKtV1).logEvent("ch_pro_red_landing_view_pricing_plans")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Position 2 is the plan row. findViewByPosition gives null when that row
                        // has no laid-out view, and then no scroll happens.
                        recyclerViewInsights.layoutManager?.findViewByPosition(2)?.let {
                            scrollToViewDelayed(it)
                        }
                    }
                }
            }
        })
    }

    /**
     * Load pro screen data server side
     */
    fun loadProScreenData(langCode: String?, changeView: Boolean) {
        // Guest users get no request, so the list and the payment bar stay as they were.
        if (NorviRex.getApp().isGuestUser)
            return

        // With changeView true (a language switch) the payment bar stays visible during the
        // reload; with false it stays hidden until success.
        lnrPayment.visibility = if (changeView) View.VISIBLE else View.GONE
        // Example: an empty isCallFrom sends "player", while the deep-link default "player"
        // arrives as "PLAYER".
        val call = NorviRex.apiClient.getPurchaseProScreenDataVersionThree(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            if (isCallFrom.isBlank()) "player" else isCallFrom.uppercase(Locale.getDefault()),
            isCallFromId,
            langCode
        )
        dialog = Utils.showProgress(this@GoProABTestingActivityKtV1, true)
        ApiCallManager.enqueue("getPurchaseProScreenData", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, resp: BaseResponse?) {

                // On error only the bottom bar and the dialog change; the previous list and
                // adapter stay in place.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    showBottomErrorBar(this@GoProABTestingActivityKtV1, errorResponse.message)
                    Utils.hideProgress(dialog)
                    return
                }

                // With no error the response is taken as present.
                val jsonObject = resp!!.jsonObject
                Logger.d("getPurchaseProScreenData $jsonObject")

                // Cleared so that a reload after a language switch replaces the rows instead of
                // adding to them.
                proDataList?.clear()

                val gson = Gson()

                //find Intro data
                itemMain = gson.fromJson(jsonObject.toString(), ProMainABTesting::class.java)
                var item = ProMainABTesting()
                // The object created on the line above is dropped. item is the same object as
                // itemMain, so setting its type also marks itemMain as the intro row.
                item = itemMain as ProMainABTesting
                item.itemType = ProMainABTesting.TYPE_INTRO
                proDataList?.add(item)

                //find what you get data
                val item3 = ProMainABTesting()
                // The what-you-get row is built by hand from "what_you_get_data": its title, its
                // footer_text, and each element of its "data" array parsed in order into
                // ProChildABTesting.
                val whatYourGetJson = jsonObject.optJSONObject("what_you_get_data")
                item3.title = whatYourGetJson.optString("title")
                item3.footerNote = whatYourGetJson.optString("footer_text")

                val array = whatYourGetJson.optJSONArray("data")
                val list: ArrayList<ProChildABTesting> = ArrayList()
                for (i in 0 until array.length()) {
                    val entity = gson.fromJson(array.getJSONObject(i).toString(), ProChildABTesting::class.java)
                    list.add(entity)
                }
                item3.whatYouGetData = list
                item3.itemType = ProMainABTesting.TYPE_WHAT_YOU_GET
                proDataList?.add(item3)

                //plan data
                val item4: ProMainABTesting? = gson.fromJson(jsonObject.toString(), ProMainABTesting::class.java)
                item4?.itemType = ProMainABTesting.TYPE_PLAN
                proDataList?.add(item4!!)

                Logger.d("proDataList ${proDataList?.size}")
                // A new adapter is made on each load rather than updating the old one.
                proDataAdapter = proDataList?.let { GoProABTestingAdapter(this@GoProABTestingActivityKtV1, it) }
                recyclerViewInsights.adapter = proDataAdapter
                btnBecomePro.text = jsonObject.optString("footer_button_text")
                Utils.setImageFromUrl(this@GoProABTestingActivityKtV1, jsonObject.optString("wings_norvirex_media"), ivWing, true, true, -1, false, null, "", "")

                // Both binders read itemMain, so they must run after it is set above.
                bindTestimonials()
                bindVideos()

                lnrPayment.visibility = View.VISIBLE
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Read the data passed in intent extras
     */
    fun readIntentExtras() {
        // Each extra is read only if present, so fields keep their defaults otherwise.
        nestedScrollView.fling(0)
        if (intent.hasExtra("isProFromType")) {
            isCallFrom = intent.extras?.getString("isProFromType", "player") ?: "player"
        }

        if (intent.hasExtra("isProFromTypeId")) {
            isCallFromId = intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }

        if (intent.hasExtra("pro_from_tag")) {
            tagForEvent = intent.extras?.getString("pro_from_tag").toString()
        }

        if (intent.hasExtra("insights_promo_code")) {
            couponCode = intent.extras?.getString("insights_promo_code").toString()
        }
        // The list does not scroll by itself; the outer nestedScrollView scrolls. Its fling
        // listener is cleared before the snap helper, which aligns rows to the top, is attached.
        recyclerViewInsights.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerViewInsights.isNestedScrollingEnabled = false
        recyclerViewInsights.onFlingListener = null
        val pagerSnapHelper = GravitySnapHelper(Gravity.TOP, true)
        pagerSnapHelper.attachToRecyclerView(recyclerViewInsights)
        recyclerViewPlan.isNestedScrollingEnabled = false
    }

    /**
     * When user tap on Terms of Service button
     */
    private fun onTermsClick(context: GoProABTestingActivityKtV1, view: View) {
        // The link is BASE_URL followed by the terms path from resources.
        context.openInAppBrowser("${GlobalConstant.BASE_URL}${getString(R.string.term_of_service_url)}")
        try {
            FirebaseHelper.getInstance(context).logEvent("ch_pro_red_tnc_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When user tap on FAQ's button
     */
    private fun onFaqsClick(context: GoProABTestingActivityKtV1, view: View) {
        context.startActivity(Intent(context, InsightsFaqsActivity::class.java))

        Utils.activityChangeAnimationSlide(context, true)
        try {
            FirebaseHelper.getInstance(context).logEvent("ch_pro_red_faq_click")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When user tap on wing image
     */
    private fun onHelpCricketersClick(context: GoProABTestingActivityKtV1, view: View) {
        // Scrolls to the plan row like the Become Pro button, but logs a different event.
        context.recyclerViewInsights.layoutManager?.findViewByPosition(2)?.let {
            context.scrollToViewDelayed(it)
        }

        try {
            FirebaseHelper.getInstance(context).logEvent("ch_pro_red_landing_help_cricketers_pro")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When user tap on Become Pro button
     */
    private fun onBecomeProClick(context: GoProABTestingActivityKtV1, view: View) {
        context.recyclerViewInsights.layoutManager?.findViewByPosition(2)?.let {
            context.scrollToViewDelayed(it)
        }

        try {
            FirebaseHelper.getInstance(context).logEvent("ch_pro_red_become_a_pro_bottom")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Smooth scroll to specific view
     */
    private fun smoothScrollToView(context: GoProABTestingActivityKtV1, view: View) {
        Logger.d("CALLED ")

        // Animates the outer scroll view's scrollY to the row's top over 1000 ms, then also asks
        // the list to scroll to position 2.
        val scrollAnimator = ViewPropertyObjectAnimator.animate(context.nestedScrollView)
            .scrollY(view.top)
            .get()
        val animSet = AnimatorSet()
        animSet.play(scrollAnimator)
        animSet.duration = 1000
        animSet.start()
        recyclerViewInsights.scrollToPosition(2)
    }

    /**
     * Scroll to the plan section
     */
    fun becomePro() {
        // Same plan-row scroll as the buttons, with no analytics event.
        recyclerViewInsights.layoutManager?.findViewByPosition(2)?.let {
            scrollToViewDelayed(it)
        }
    }

    /**
     * Open learn more screen
     */
    fun callLearnMore() {
        // Same launch as the list's learn-more button, without its analytics event.
        val intent = Intent(this@GoProABTestingActivityKtV1, ProLearnMoreABTestingActivityKt::class.java)
        intent.putExtra("extra_hide_go_pro", false)
        startActivityForResult(intent, requestCode)
        Utils.activityChangeAnimationSlide(this@GoProABTestingActivityKtV1, true)
    }

    fun callLimitedOffers() {
        // Tags the source as "pro landing" and uses the shared request code, so a successful
        // result closes this screen.
        val intent = Intent(this@GoProABTestingActivityKtV1, LimitedOfferListActivityKt::class.java)
        intent.putExtra("isFromSource", "pro landing")
        intent.putExtra("extra_hide_go_pro", false)
        startActivityForResult(intent, requestCode)
        Utils.activityChangeAnimationSlide(this@GoProABTestingActivityKtV1, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for the shared code counts; the child's data is passed back so the
        // caller gets it.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    fun scrollToViewDelayed(view: View) {
        // Runs the smooth scroll 300 ms later through a Handler on the calling thread's looper.
        Handler().postDelayed({
            smoothScrollToView(this, view)
        }, 300)
    }

    fun openPaymentScreen(planItem: ProPlanItem?) {
        // A null plan means nothing is selected, so no event is logged and no screen opens.
        if (planItem == null)
            return

        try {
            FirebaseHelper.getInstance(this).logEvent("ch_pro_red_landing_button_click ", "planAmount", price, "source", tagForEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The payment screen gets the plan id, the actual price, the coupon and the source tag,
        // plus the event names for success, cancel and gateway choice.
        val paymentDetails = PaymentRequestDetails()
        paymentDetails.title = planItem.title
        paymentDetails.paymentFor = "go_pro"
        paymentDetails.planId = planItem.planId
        paymentDetails.price = planItem.actualPrice
        paymentDetails.couponCode = couponCode
        paymentDetails.tagForEvent = tagForEvent
        paymentDetails.paymentSuccessFullEventName = "ch_pro_red_purchase_successful"
        paymentDetails.paymentCancelEventName = "ch_pro_red_cancel_subscription"
        paymentDetails.paymentGatewaySelectionEventName = "ch_pro_red_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentDetails)
        // Uses the shared request code, so a completed payment closes this screen through
        // onActivityResult.
        startActivityForResult(intent, requestCode)
        Utils.activityChangeAnimationSlide(this, true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The language item in the inflated menu is always made visible.
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val item = menu.findItem(R.id.action_lang)
        item.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            // Up navigation reports RESULT_OK and slides out, the same as back.
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)
            return true
        } else if (id == R.id.action_lang) {
            // Example: the first tap sets isHindi true, labels the item English and reloads with
            // "hn"; the next tap reverts, shows an underlined Hindi label and reloads with "en".
            // Both reloads keep the payment bar visible.
            if (!isHindi) {
                isHindi = true
                item.title = getString(R.string.english)
                loadProScreenData("hn", true)
            } else {
                isHindi = false
                val s = getString(R.string.hindi)
                val text = Utils.getUnderLineText(this, s, s)
                item.title = text!!
                loadProScreenData("en", true)
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK, whether or not a purchase was made.
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            // Applies the slab font as a span across the whole title when an action bar exists;
            // otherwise the default title handling is used.
            val mTitle = SpannableString(title)

            mTitle.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar?.title = mTitle
            val titleTextView = Utils.findTextViewTitle(mTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onStop() {
        // Cancels pending calls by tag; the screen-data load is enqueued under the first tag.
        ApiCallManager.cancelCall("getPurchaseProScreenData")
        ApiCallManager.cancelCall("get-pro-personalized-insights")
        super.onStop()
    }

    fun bindVideos() {
        // The video section is hidden when the list is null or empty; the header title is set in
        // both cases.
        val headerInsightVideo: ArrayList<InsightVideos>? = itemMain?.cricInsightVideo?.videos
        tvVideoTitle.text = itemMain?.cricInsightVideo?.headerTitle
        if (!headerInsightVideo.isNullOrEmpty()) {
            lnrVideos.visibility = View.VISIBLE
            val headerVideoAdapter = HeaderVideoPagerAdapter(headerInsightVideo)
            pagerVideos.adapter = headerVideoAdapter
            // Keeps every page alive, so swiping never rebuilds a card.
            pagerVideos.offscreenPageLimit = headerInsightVideo.size
            pagerVideos.clipToPadding = false
            indicatorVideos.setViewPager(pagerVideos)
            // Adds 30 dp of side padding, with clipToPadding off, so parts of the neighbouring
            // cards show; at density 3.0 that is 90 px per side.
            pagerVideos.setPadding((Utils.getScreenDensity(this) * 30).toInt(), 0, (Utils.getScreenDensity(this) * 30).toInt(), 0)
            pagerVideos.setPageTransformer(false, CarouselEffectTransformer(this, false))
        } else {

            lnrVideos.visibility = View.GONE
        }
    }

    fun bindTestimonials() {
        // Works like bindVideos but for testimonials, with its own pager and indicator.
        val testimonialList: ArrayList<Testimonials>? = itemMain?.cricTestimonials?.testimonials
        tvTestimonialTitle.text = itemMain?.cricTestimonials?.headerTitle
        if (!testimonialList.isNullOrEmpty()) {
            lnrTestimonial.visibility = View.VISIBLE
            val testimonialAdapter = TestimonialPagerAdapter(testimonialList)
            pagerTestimonial.adapter = testimonialAdapter
            pagerTestimonial.offscreenPageLimit = testimonialList.size
            pagerTestimonial.clipToPadding = false
            indicator.setViewPager(pagerTestimonial)
            pagerTestimonial.setPadding((Utils.getScreenDensity(this) * 30).toInt(), 0, (Utils.getScreenDensity(this) * 30).toInt(), 0)
            pagerTestimonial.setPageTransformer(false, CarouselEffectTransformer(this, false))
        } else {
            lnrTestimonial.visibility = View.GONE
        }
    }

    //Header video adapter
    inner class HeaderVideoPagerAdapter(private var headerVideos: List<InsightVideos>?) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater: LayoutInflater = LayoutInflater.from(this@GoProABTestingActivityKtV1)
            val headerView: View = inflater.inflate(R.layout.raw_header_video_insight, container, false)
            val ivThumb: ImageView = headerView.findViewById(R.id.ivVideos)
            val cvHeader: CardView = headerView.findViewById(R.id.card_header)
            val tvTitle: TextView = headerView.findViewById(R.id.tvTitle)
            val tvDescription: TextView = headerView.findViewById(R.id.tvDescription)

            val videos: InsightVideos = headerVideos!!.get(position)
            tvTitle.text = videos.title
            // A video without an id gets the default image; otherwise the thumbnail URL is the
            // youtube_thumb_url string formatted with the id.
            if (Utils.isEmptyString(videos.id)) {
                ivThumb.setImageResource(R.drawable.default_player)
            } else {
                Utils.setImageFromUrl(
                    this@GoProABTestingActivityKtV1,
                    getString(R.string.youtube_thumb_url, videos.id),
                    ivThumb,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            tvDescription.text = videos.description

            // Tapping the card opens the player for this video's id.
            cvHeader.setOnClickListener { view -> openVideoPlayer(this@GoProABTestingActivityKtV1, videos, view) }

            container.addView(headerView)
            return headerView
        }

        override fun getCount(): Int {
            return headerVideos!!.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    /**
     * on click open video player
     */
    private fun openVideoPlayer(context: GoProABTestingActivityKtV1, video: InsightVideos, view: View) {
        // Only the video id is passed to the player screen.
        val intent: Intent = Intent(context, VideoYouTubePlayerActivity::class.java)
        intent.putExtra("extra_video_id", video.id)
        context.startActivity(intent)
    }

    //Testimonial adapter
    inner class TestimonialPagerAdapter(private var testimonials: List<Testimonials>?) : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater: LayoutInflater = LayoutInflater.from(this@GoProABTestingActivityKtV1)
            val headerView: View = inflater.inflate(R.layout.raw_testimonial, container, false)
            val tvPlayerName: TextView = headerView.findViewById(R.id.tvPlayerName)
            val tvReview: TextView = headerView.findViewById(R.id.tvReview)
            val ratingBar: AppCompatRatingBar = headerView.findViewById(R.id.ratingBar)
            val ivProTag: ImageView = headerView.findViewById(R.id.ivProTag)
            val ivPlayerPhoto: CircleImageView = headerView.findViewById(R.id.imgPlayer)
            val testimonial: Testimonials = testimonials!!.get(position)
            // The pro badge shows only when isPlayerPro equals 1; null or any other value hides
            // it.
            ivProTag.visibility = if (testimonial.isPlayerPro != null && testimonial.isPlayerPro == 1) View.VISIBLE else View.GONE
            if (Utils.isEmptyString(testimonial.profilePhoto)) {
                ivPlayerPhoto.setImageResource(R.drawable.default_player)
            } else {
                Utils.setImageFromUrl(this@GoProABTestingActivityKtV1, testimonial.profilePhoto, ivPlayerPhoto, true, true, -1, false, null, "m", "user_profile/")
            }
            tvPlayerName.text = testimonial.name
            // The rating sets both the star count and the filled amount, so a rating of 4 shows
            // four full stars out of four.
            ratingBar.numStars = testimonial.ratting!!
            ratingBar.rating = testimonial.ratting!!.toFloat()
            // The review body is rendered as HTML, not plain text.
            tvReview.text = Html.fromHtml(testimonial.bodyContent)

            // Tapping the photo opens it full screen.
            ivPlayerPhoto.setOnClickListener { view -> openFullImage(this@GoProABTestingActivityKtV1, testimonial, view) }
            container.addView(headerView)
            return headerView
        }

        private fun openFullImage(context: GoProABTestingActivityKtV1, testimonial: Testimonials, view: View) {
            // Shows the testimonial's profilePhoto value in the full-image view.
            Utils.showFullImage(context, testimonial.profilePhoto)
        }

        override fun getCount(): Int {
            return testimonials!!.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }
}
