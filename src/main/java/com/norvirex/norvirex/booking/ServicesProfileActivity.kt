/*
 * Shows the profile of one booked service (umpire, scorer or commentator): the ecosystemId from
 * the launching intent is sent to getServicesDetails, and the response fills the header, ratings,
 * buttons and the About page of the tabbed pager. The load runs at creation, again after an edit
 * screen returns OK, and again on restart if onStop interrupted it; it is tracked by
 * detailsPending, reloadDetailsOnRestart and hideDetailsProgress. The parsed response stays in
 * jsonObject and typeId, and the click handlers, the filter menu, the quality score dialog and the
 * matches list all read them later. Sharing draws the collapsing header into a bitmap, frames it
 * with a logo and a website line, and passes it to a share sheet once storage permission is held.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.promoteServiceToMarket
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.filter.FilterCommonActivity
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.FilterValue
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_services_profile.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Listens to its own tabs to start each page's content, and to clicks on btnCall, btnEdit,
 * btnRetry and ivBadge, all routed through onClick.
 */
class ServicesProfileActivity : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Starts as the intent's "ecosystemId" and is replaced by the response's "service_id" after
     * each successful load, so later requests and extras use the server's id.
     */
    private var ecosystemId: Int? = 0
    /**
     * Service kind from the response's "type_id"; the branches below treat 1 as umpire, 2 as
     * scorer and anything else (3 for the edit screen) as commentator. Null or 0 until the first
     * load succeeds.
     */
    private var typeId: Int? = 0
    var jsonObject: JSONObject? = null
    private var title: SpannableString? = null
    private var pagerAdapter: CommonPagerAdapter? = null
    private var shareMessage: String? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Request code for the edit screens; an OK result with it reloads the details.
     */
    private val refreshRequestCode = 5
    /**
     * Request code for the filter screen; its result carries the new filter and its count.
     */
    private val filterRequestCode = 501
    /**
     * Number of active filters, shown on the filter menu badge; it survives menu rebuilds because
     * onCreateOptionsMenu reapplies it.
     */
    private var filterCount = 0
    var filterView: View? = null
    var txtViewCount: TextView? = null
    var filterValue: FilterValue? = null
    /**
     * Set on the first initFragment call that finds a reviews page, so that page receives its data
     * only once.
     */
    internal var reviewsFragmentKt: ReviewsFragmentKt? = null
    /**
     * Set on the first initFragment call made after the details have loaded; filter results then
     * push new criteria straight to this fragment.
     */
    internal var matchesFragment: ListFragmentKt? = null
    private var tournamentIds: String? = null
    private var ballTypes: String? = null
    private var cityIds: String? = null
    private var matchFormats: String? = null
    private var serviceType: String? = ""
    private var createdBy: Int? = 0
    private val filterPlayerList = ArrayList<FilterPlayerProfile>()
    /**
     * -1 until a value arrives, either from the "extra_user_id" extra or from the response's
     * "user_id". It is sent with the details request and passed as the chat's playerId.
     */
    private var userId = -1
    /**
     * True from the moment a details request is enqueued until its callback runs; onStop reads it
     * to decide whether a reload is owed.
     */
    private var detailsPending = false
    private var reloadDetailsOnRestart = false
    /**
     * Hides the HUD of the latest details request; onStop uses it because an interrupted request's
     * own callback is not counted on to do so.
     */
    private var hideDetailsProgress: (() -> Unit)? = null
    /**
     * Guards addAppBarListener, which runs after every details response, including reloads, so the
     * offset listener is attached at most once.
     */
    private var isAppBarListenerAdded = false

    /**
     * Builds the toolbar and pager and wires the listeners, then starts the first details load,
     * behind the offline view when there is no network.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_services_profile)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // A missing extra gives 0, which is still sent to the server as the service id.
        ecosystemId = intent.getIntExtra("ecosystemId", 0)

        if (intent.hasExtra("extra_user_id"))
            userId = intent.getIntExtra("extra_user_id", -1)

        collapsing_toolbar.title = " "
        val tabCount = tabLayout.tabCount
        // The adapter is sized from the tabs declared in the layout; fragments are added in tab
        // order, so index 0 is always the About page that the details callback looks up.
        pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabCount)
        pagerAdapter?.addFragment(ServiceAboutFragmentKt(), getString(R.string.tab_title_about))
        if ("1".equals("0", true))
            pagerAdapter?.addFragment(ReviewsFragmentKt(), getString(R.string.tab_title_reviews))
        pagerAdapter?.addFragment(ListFragmentKt(), getString(R.string.tab_title_matches))
        // Keeping every page off screen but alive lets the details callback and filter results
        // reach fragments whose tabs are not showing.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // Keeps the tab strip in step with swipes; tab taps go the other way through
        // onTabSelected.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        val animSlideDown = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        viewPager.startAnimation(animSlideDown)

        layoutNoInternet.visibility = View.GONE

        btnCall.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        ivBadge.setOnClickListener(this)

        // Offline, the no-internet layout replaces the container and its retry action runs the
        // same load that the online branch runs directly.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container) {
                loadServiceDetails()
            }
        } else {
            loadServiceDetails()
        }
    }

    /**
     * Shows the promote guide on btnCall one second after it is asked for, but only while the
     * "pref_key_promote_edit_help" flag is unset; showShowcase sets that flag, so the guide
     * appears once per install.
     */
    private fun showPromoteHelp() {
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        if (preferenceUtil.getBoolean("pref_key_promote_edit_help", false)) {
            return
        } else {
            try {
                Handler().postDelayed({
                    showShowcase(btnCall)
                }, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Anchors a guide bubble to the given view and closes it on a tap of the target, Next or Skip.
     * A tap on the language label switches the guide language, then rebuilds the bubble by calling
     * this method again with the same view, so the text is reloaded in the new language.
     */
    fun showShowcase(view: View?) {
        if (view == null) {
            return
        }
        val showcaseListener = ShowcaseListener { id, _ ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(this)
                    hideShowCase()
                    showShowcase(view)
                }

                view.id -> hideShowCase()
                R.id.btnNext -> hideShowCase()
                R.id.btnSkip -> hideShowCase()
            }
        }
        // Any bubble already open is hidden first, so the language rebuild never stacks two
        // overlays.
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(this, R.string.btn_promote))
                .setDescription(Utils.getLocaleString(this, R.string.promote_help))
                .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(view.id, showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder!!.show()

        // The seen flag is written when the guide is shown, not when it is dismissed.
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        preferenceUtil.putBoolean("pref_key_promote_edit_help", true)
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Makes a centred text paint from an asset font and a color resource id; fontSize is in
     * pixels, as Paint.textSize takes it.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        return Paint().apply {
            this.color = ContextCompat.getColor(this@ServicesProfileActivity, color)
            textAlign = Paint.Align.CENTER
            setTypeface(typeface)
            textSize = fontSize
        }
    }

    /**
     * Frames a header snapshot for sharing: the logo centred at the top, the snapshot below it and
     * an 80 px strip with the website text after that. Any failure, such as a missing resource or
     * too little memory, is logged and yields null.
     */
    private fun addWebsiteFooter(src: Bitmap): Bitmap? {
        try {
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // The strip is as wide as the snapshot, and its text is centred at x = width / 2 with
            // its baseline at y = 30.
            val footerBitmap = Bitmap.createBitmap(src.width, 80, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(footerBitmap)
            val paint = getPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30f, paint)

            // Example: a 1080 x 600 snapshot and a 200 px logo give a 1080 x (600 + 200 + 80 + 10)
            // = 1080 x 890 image.
            val dest = Bitmap.createBitmap(src.width,
                    (src.height + logoBitmap.height + footerBitmap.height) + 10,
                    Bitmap.Config.ARGB_8888)
            val merge = Canvas(dest)
            merge.drawColor(ContextCompat.getColor(this, R.color.white))
            // The logo sits 10 px from the top, and the snapshot starts at logo height + 20 (220
            // in the example), which leaves a 10 px gap below the logo.
            merge.drawBitmap(logoBitmap, (src.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
            merge.drawBitmap(src, 0f, (logoBitmap.height + 20).toFloat(), null)
            merge.drawBitmap(footerBitmap, 0f, (logoBitmap.height + src.height + 35).toFloat(), null)
            return dest
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Fetches the service under the "getServicesDetails" call tag, which lets onStop cancel it by
     * name. On an error it only shows the message. On success it stores the fields later handlers
     * need, fills the header, ratings and photos, chooses the buttons, feeds the About and current
     * pages and rebuilds the menu. Both paths hide the HUD and attach the app bar listener.
     */
    private fun loadServiceDetails() {
        val progressHUD = Utils.showProgress(this, true)
        detailsPending = true
        // Stored so onStop can close this HUD if the callback has not run by then.
        hideDetailsProgress = { Utils.hideProgress(progressHUD) }
        ApiCallManager.enqueue("getServicesDetails", NorviRex.apiClient.getServicesDetails(Utils.udid(this),
                NorviRex.getApp().accessToken, ecosystemId!!, userId), object : CallbackAdapter() {

            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Cleared first on both paths, so a stop after any response does not trigger a
                // reload.
                detailsPending = false
                if (errorResponse != null) {
                    Utils.hideProgress(progressHUD)
                    Logger.d("err $errorResponse")
                    showBottomErrorBar(errorResponse.message)
                    // The collapsed title logic is attached even after a failed load, with the
                    // title left null.
                    addAppBarListener()
                    return
                }

                // Only a JsonObject payload is expected here; it is converted through its string
                // form into org.json so the opt* getters can supply defaults for missing keys.
                val jsonObjectResult = baseResponse!!.getData() as JsonObject
                try {
                    jsonObject = JSONObject(jsonObjectResult.toString())
                    Logger.d("getServicesDetails $jsonObject")
                    // optInt gives 0 for a missing or non-numeric key, so ids missing from the
                    // response become 0 rather than failing.
                    ecosystemId = jsonObject!!.optInt("service_id")
                    typeId = jsonObject!!.optInt("type_id")
                    serviceType = jsonObject!!.optString("type")
                    shareMessage = jsonObject!!.optString("share_message")
                    createdBy = jsonObject!!.optInt("created_by")
                    // The response's user_id overrides the launch extra, so the chat action always
                    // targets the account the server names.
                    userId = jsonObject!!.optInt("user_id")
                    tvPlayerName.text = jsonObject!!.optString("name")
                    tvServiceType.text = "(" + jsonObject!!.optString("type") + "-" + jsonObject!!.optString("city_name") + ")"
                    // A blank price shows "-"; otherwise the rupee symbol is put in front of the
                    // raw value.
                    if (Utils.isEmptyString(jsonObject!!.optString("price"))) {
                        tvCost.text = "-"
                    } else {
                        tvCost.text = getString(R.string.rupees) + jsonObject!!.optString("price")
                    }
                    if (jsonObject!!.has("is_certified")) {
                        if (jsonObject!!.optInt("is_certified") == 1) {
                            ivBadge.visibility = View.VISIBLE
                            val preferenceUtil = PreferenceUtil.getInstance(this@ServicesProfileActivity, AppConstants.APP_PREF)
                            // The certified tooltip opens by itself on the first certified profile
                            // seen, after which the flag is set to false. Profiles without the
                            // "is_certified" key leave the badge as the layout set it.
                            if (preferenceUtil.getBoolean("pref_key_certified_help", true)) {
                                ivBadge.callOnClick()
                                PreferenceUtil.getInstance(this@ServicesProfileActivity, AppConstants.APP_PREF).putBoolean("pref_key_certified_help", false)
                            }
                        } else {
                            ivBadge.visibility = View.GONE
                        }
                    }

                    setRatings(jsonObject)
                    // A scorer's type line opens the details of the scorer's quality score.
                    if (typeId == 2 && !Utils.isEmptyString(jsonObject!!.optString("sqs_percentage"))) {
                        // The listener is set only when there is a score to show, so
                        // showQualityScore can rely on jsonObject being present.
                        tvServiceType.setOnClickListener { showQualityScore() }
                    }
                    // Stores the name for the app bar listener, which shows it only once the
                    // header is collapsed.
                    setCollapsedTitle(jsonObject!!.optString("name"))
                    // The About page is filled only if it is already attached; a fragment that is
                    // not yet added would have no views to bind.
                    val fragMatch = pagerAdapter!!.getFragment(0) as ServiceAboutFragmentKt?
                    if (fragMatch != null && fragMatch.isAdded) {
                        fragMatch.setServiceAbout(jsonObject!!, typeId)
                    }

                    val url = jsonObject!!.optString("profile_photo")
                    if (Utils.isEmptyString(url)) {
                        Utils.setImageBlur(this@ServicesProfileActivity, "", R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground)
                        imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        Utils.setImageBlur(this@ServicesProfileActivity, url, -1, null, -1, -1, imgBlurBackground)
                        Utils.setImageFromUrl(this@ServicesProfileActivity, url, imgPlayer, false,
                                false, -1, false, null, "s", "services_media/")
                    }

                    imgPlayer.setOnClickListener {
                        Utils.showFullImage(this@ServicesProfileActivity, url)
                    }

                    // The owner check compares the signed-in user's id with the response's
                    // created_by; guests and anyone else go through the visitor branch.
                    if (NorviRex.getApp().isGuestUser || !(NorviRex.getApp().currentUser?.userId == createdBy)) {
                        if ("1".equals("1", true)) {
                            btnCall.visibility = View.GONE
                        } else if (userId > 0) {
                            btnEdit.visibility = View.VISIBLE
                            btnEdit.setText(R.string.btn_message)
                            btnCall.text = getString(R.string.call)
                            btnEdit.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_from_grey_corner)
                            btnCall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_call_small, 0, 0, 0)
                            btnEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_message_small, 0, 0, 0)
                        } else {
                            btnCall.text = getString(R.string.call)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                            btnCall.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_call_small, 0, 0, 0)
                        }
                    } else {
                        if ("1".equals("0", true)) {
                            btnCall.text = getString(R.string.btn_promote)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                            btnEdit.visibility = View.VISIBLE
                            showPromoteHelp()
                        }
                    }
                    // Starts whichever page is showing now, because onTabSelected may have run
                    // before jsonObject existed.
                    initFragment(viewPager.currentItem)
                    invalidateOptionsMenu()
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Parse failures above are only logged, so this still runs and the HUD is always
                // closed after a response.
                Utils.hideProgress(progressHUD)
                addAppBarListener()
            }
        })
    }

    /**
     * Gives the page at a position its data once. Both the details callback and onTabSelected call
     * this, and the null checks on the cached fragment fields make the second call a no-op.
     */
    fun initFragment(position: Int) {
        val fragment = pagerAdapter!!.getFragment(position)
        when (fragment) {
            is ReviewsFragmentKt -> {
                scrollToolbarOnDelay()
                if (reviewsFragmentKt == null) {
                    reviewsFragmentKt = pagerAdapter!!.getFragment(position) as ReviewsFragmentKt?
                    if (reviewsFragmentKt != null) {
                        if (jsonObject != null)
                            reviewsFragmentKt!!.setAcademyRatingsData(ecosystemId, createdBy, getTitle().toString(), jsonObject!!.optString("type").toString(), false)
                    }
                }
            }

            is ListFragmentKt -> {
                // Waits for the details, since the matches query needs typeId, which is unboxed
                // with !! on the next line.
                if (matchesFragment == null && jsonObject != null) {
                    matchesFragment = pagerAdapter!!.getFragment(position) as ListFragmentKt?
                    if (matchesFragment != null) {
                        matchesFragment!!.setMatchesList(ecosystemId, typeId!!, tournamentIds, ballTypes, matchFormats, cityIds)
                    }
                }
            }
        }
    }

    /**
     * Shows the stored collapsed title while the app bar is collapsed down to the toolbar and
     * tabs, and a blank title otherwise.
     */
    private fun addAppBarListener() {
        if (isAppBarListenerAdded) return
        isAppBarListenerAdded = true
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val maxScroll = -appBarLayout.totalScrollRange + toolbar.height + tabLayout.height
            if (verticalOffset <= maxScroll) {
                collapsing_toolbar!!.title = title
                val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                collapsing_toolbar!!.setCollapsedTitleTypeface(typeface)
            } else {
                collapsing_toolbar!!.title = " "
            }
        })
    }

    /**
     * The collapse is posted 100 ms later, so the page switch that triggered it can finish first.
     */
    fun scrollToolbarOnDelay() {
        Handler().postDelayed({
            appBarLayout!!.setExpanded(false, true)
        }, 100)
    }

    /**
     * The scorer's quality score ("sqs_percentage") with its parts ("detail").
     */
    fun showQualityScore() {
        // The "detail" array goes in as its JSON text, or as an empty string when the key is
        // missing, and the fragment parses it.
        val fragment = ScorerQualityScoreDetailFragment.newInstance()
        val bundle = Bundle()
        bundle.putInt("ecosystemId", ecosystemId ?: 0)
        bundle.putString("extra_sqs_score", jsonObject!!.optString("sqs_percentage"))
        bundle.putString("extra_scorer_name", jsonObject!!.optString("name"))
        bundle.putString("json_data", jsonObject!!.optJSONArray("detail")?.toString() ?: "")
        fragment.arguments = bundle
        fragment.show(supportFragmentManager, "sqs_detail")
    }

    /**
     * With a positive "total_rating" the average and count are shown. Otherwise the texts are
     * cleared to "" and "(0)" and the bar to 0, but visibility is left as the layout set it.
     */
    fun setRatings(jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE
            tvRatings.text = jsonObject.optDouble("rating").toString()
            tvRatingsCount.text = "(" + jsonObject.optInt("total_rating") + ")"
            ratingBar.rating = jsonObject.optDouble("rating").toFloat()
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }
    }

    /**
     * Applies the regular Roboto Slab asset font to any action bar title, and hands the same text
     * to Utils.findTextViewTitle. Without an action bar the platform title is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val newTitle = SpannableString(title)
            newTitle.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, newTitle.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = newTitle
            Utils.findTextViewTitle(newTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Builds the styled collapsed title only; nothing shows it until the app bar listener sees a
     * collapsed offset.
     */
    private fun setCollapsedTitle(title: String) {
        this.title = SpannableString(title)
        this.title!!.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, this.title!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Moves the pager, refreshes the menu and starts the page's content. Pages other than the
     * first and last also collapse the header.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        initFragment(tab.position)
        // Example: with three tabs only position 1 collapses the header; positions 0 and 2 leave
        // it as it is.
        if (tab.position > 0 && tab.position != tabLayout.tabCount - 1) {
            Logger.d("Pos " + tab.position)
            Logger.d("count  " + tabLayout.tabCount)
            scrollToolbarOnDelay()
        }
    }

    /**
     * Up behaves like back: if this is the last activity, the splash screen is started first so
     * the app does not close. The result is OK in both cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (Utils.isLastActivity(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
            }

            R.id.action_share -> shareService()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Below API 23 storage permission is granted at install, so the snapshot is shared at once.
     * From 23 on, a missing grant first shows an explanation dialog, and only its action button
     * asks for the permission.
     */
    private fun shareService() {
        if (Build.VERSION.SDK_INT < 23) {
            shareImage(layoutcollapse)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage(layoutcollapse)
            } else {
                val onDialogCallBack = View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        // 102 is the code onRequestPermissionsResult matches to resume the share.
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                Utils.showNewPermission(this@ServicesProfileActivity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), onDialogCallBack, false)
            }
        }
    }

    /**
     * Draws the view at its current laid-out size into a bitmap, frames it with addWebsiteFooter
     * and opens the share sheet. The sheet gets the share message and service type from the last
     * successful load, and any failure is only logged.
     */
    private fun shareImage(view: View?) {
        try {
            var bitmap: Bitmap?
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
            } else {
                bitmap = null
            }
            val fragment = ShareBottomSheetFragment.newInstance(addWebsiteFooter(bitmap!!))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMessage)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", serviceType)
            bundle.putString("extra_share_content_name", "")
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, fragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * After the system prompt the grant is checked again, not read from grantResults, and the
     * share resumes only if it is now held.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage(layoutcollapse)
            } else {
                showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        // Cancels the pending details request so its callback does not touch views after the
        // activity stops. An unfinished load is issued again on restart.
        reloadDetailsOnRestart = detailsPending
        if (detailsPending) {
            // The HUD is closed here because the reload on restart opens a new one.
            hideDetailsProgress?.invoke()
        }
        ApiCallManager.cancelCall("getServicesDetails")
        super.onStop()
    }

    /**
     * Runs only after onStop, and only if a load was still pending then. The flag is cleared first
     * so a single restart issues a single reload.
     */
    override fun onRestart() {
        super.onRestart()
        if (reloadDetailsOnRestart) {
            reloadDetailsOnRestart = false
            loadServiceDetails()
        }
    }

    /**
     * Same exit as the Up button, including the splash fallback and the OK result.
     */
    override fun onBackPressed() {
        if (Utils.isLastActivity(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    /**
     * Opens the common filter screen scoped to this service with the current filter, creating an
     * empty one first, so the screen never receives a null filter.
     */
    fun onFilterActivity() {
        ensureFilterValue()
        val filterActivity = Intent(this, FilterCommonActivity::class.java)
        filterActivity.putExtra("ecosystemId", ecosystemId)
        filterActivity.putExtra("extra_filter_value", filterValue)
        filterActivity.putExtra("filterType", "ECOSYSTEM")
        startActivityForResult(filterActivity, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    private fun ensureFilterValue() {
        if (filterValue == null) {
            filterValue = FilterValue()
        }
    }

    /**
     * Inflates the share and filter items. The filter is shown only for scorers (typeId 2), so
     * before the first load succeeds it stays hidden, and each successful load calls
     * invalidateOptionsMenu to rebuild it. The badge view is reached through the item's action
     * view.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val menuItemShare = menu.findItem(R.id.action_share)
        val menuItem = menu.findItem(R.id.action_filter)
        menuItem.isVisible = typeId != null && typeId == 2
        menuItemShare.isVisible = true
        filterView = menuItem.actionView
        txtViewCount = filterView?.findViewById(R.id.txtCount) as TextView
        // Re-applies the stored count, since each rebuild gives a fresh badge view.
        updateFilterCount(filterCount)
        filterView?.setOnClickListener { onFilterActivity() }
        return true
    }

    /**
     * Hides the badge at 0 and shows the number otherwise. It runs on the UI thread so it can be
     * called from any thread, and does nothing until the menu has made the badge.
     */
    fun updateFilterCount(count: Int) {
        if (txtViewCount != null) {
            runOnUiThread {
                if (count == 0) {
                    txtViewCount?.visibility = View.GONE
                } else {
                    txtViewCount?.visibility = View.VISIBLE
                    txtViewCount?.text = count.toString()
                }
            }
        }
    }

    /**
     * Only OK results act. The edit request code reloads the details. The filter request code
     * stores the returned filter and count, copies the criteria and reloads the matches list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == refreshRequestCode) {
                loadServiceDetails()
            } else if (requestCode == filterRequestCode) {
                if (data != null) {
                    filterCount = 0
                    filterValue = data.getParcelableExtra("extra_filter_value")
                    // The count replaces the earlier value; the menu rebuild below shows it on the
                    // badge.
                    filterCount = data.extras!!.getInt("extra_filter_count")
                    copyFilterValues()
                    Logger.d("tournamentIds $tournamentIds  cityIds  $cityIds  matchType  $matchFormats  ballType  $ballTypes")

                    invalidateOptionsMenu()
                    // Only a matches fragment that has already been set up gets the new filter;
                    // otherwise initFragment passes these fields when it sets the page up.
                    if (matchesFragment != null) {
                        matchesFragment!!.setMatchesList(ecosystemId, typeId!!, tournamentIds, ballTypes, matchFormats, cityIds)
                    }
                }
            }
        }
    }

    /**
     * Copies the four filter criteria into fields so initFragment and the filter result can hand
     * them to the matches list; filterValue must be set first.
     */
    private fun copyFilterValues() {
        cityIds = filterValue!!.cityIds
        tournamentIds = filterValue!!.tournamentIds
        matchFormats = filterValue!!.matchFormats
        ballTypes = filterValue!!.ballTypes
    }

    override fun onNewIntent(intent: Intent){
        super.onNewIntent(intent)
        Logger.d("PlayerProfile","on new intent : ${intent.extras!!}")
    }

    /**
     * Dispatches the activity's registered clicks. btnRetry has no branch, so its taps do nothing
     * here.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> {
                onTapCall()
            }

            R.id.btnEdit -> {
                // The button's label decides its role: once the visitor layout has set it to the
                // message text it opens chat with userId, and otherwise it opens the edit screen
                // for this service type.
                if (btnEdit.text.equals(getString(R.string.btn_message))) {
                    val intent = Intent(this, ChatActivity::class.java)
                    intent.putExtra("playerId", userId)
                    intent.putExtra("isFromSource", "ecosystem")
                    startActivity(intent)
                    try {
                        FirebaseHelper.getInstance(this).logEvent("ecosystem_chat_click",*arrayOf("section name", when (typeId) {
                            1 -> "UMPIRE"
                            2 -> "SCORER"
                            else -> "COMMENTATOR"
                        }))
                    } catch(e:Exception) {
                        e.printStackTrace()
                    }
                }
                else {
                    // Types other than 1, 2 and 3 leave the intent null and the tap does nothing.
                    var intent: Intent? = null
                    if (typeId != null && typeId == 1)
                        intent = Intent(this, AddUmpireActivityKt::class.java)
                    else if (typeId != null && typeId == 2)
                        intent = Intent(this, AddScorerActivityKt::class.java)
                    else if (typeId != null && typeId == 3)
                        intent = Intent(this, AddCommentatorActivityKt::class.java)

                    if (intent != null) {
                        intent.putExtra("is_tournament_edit", true)
                        // Started for a result so an OK return reloads the details through
                        // refreshRequestCode.
                        startActivityForResult(intent, refreshRequestCode)
                    }
                }
            }

            R.id.ivBadge -> {
                // The tooltip names the type with the same 1/2/other mapping as the rest of the
                // class.
                Utils.showToolTip(this, view, getString(R.string.certified_umpire, if (typeId != null && typeId == 1) {
                    "UMPIRE".capitalize()
                } else if (typeId != null && typeId == 2) {
                    "SCORER".capitalize()
                } else {
                    "COMMENTATOR".capitalize()
                }), null)
            }
        }
    }

    /**
     * Guests only get a login warning. A button labelled as promote starts the market promotion
     * with empty callbacks. Any other label opens a confirmation dialog for types 1 to 3, and
     * confirming it logs the contact and then dials the number.
     */
    fun onTapCall() {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(getString(R.string.please_login_msg))
        } else if (btnCall.text.equals(getString(R.string.btn_promote))) {
            promoteServiceToMarket(this, ecosystemId, if (typeId != null && typeId == 1) {
                "UMPIRE"
            } else if (typeId != null && typeId == 2) {
                "SCORER"
            } else {
                "COMMENTATOR"
            }, object : OnCallBackResponse {
                override fun doOnSuccess(any: Any?) {

                }

                override fun doOnError(any: Any?) {

                }
            })
        } else {
            // Only the dialog's action button proceeds, and only once details exist, because the
            // number comes from "primary_mobile".
            val onDialogCallBack = View.OnClickListener { view ->
                if (view.id == R.id.btnAction) {
                    if (jsonObject != null) {
                        logServicesContact(ecosystemId.toString(), jsonObject!!.optString("primary_mobile"), tvPlayerName.text.toString())
                    }
                }
            }

            if (typeId!! == 1) {
                Utils.showAlertNew(this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()), getString(R.string.msg_call_umpire),
                        getString(R.string.ecosystem_warning_info_msg, "umpire"), java.lang.Boolean.TRUE, 3, getString(R.string.yes_i_am_sure),
                        getString(R.string.btn_cancel), onDialogCallBack, false)
            } else if (typeId!! == 2) {
                Utils.showAlertNew(this, getString(R.string.title_call_scorer, tvPlayerName.text.toString()), getString(R.string.msg_call_scorer),
                        getString(R.string.ecosystem_warning_info_msg, "scorer"), java.lang.Boolean.TRUE, 3, getString(R.string.yes_i_am_sure),
                        getString(R.string.btn_cancel), onDialogCallBack, false)
            } else if (typeId!! == 3) {
                Utils.showAlertNew(this, getString(R.string.title_call_commentator, tvPlayerName.text.toString()), getString(R.string.msg_call_commentator),
                        getString(R.string.ecosystem_warning_info_msg, "commentator"), java.lang.Boolean.TRUE, 3, getString(R.string.yes_i_am_sure),
                        getString(R.string.btn_cancel), onDialogCallBack, false)
            }
        }
    }

    /**
     * Records the contact under the "get_book_service" tag, then acts whatever the server
     * answered: an error is only logged. A number opens the dialer, and an empty one opens the
     * contact page tagged with the service type. Either way an analytics event with the type and
     * name is sent.
     */
    private fun logServicesContact(contactId: String, mobile: String, contactPersonName: String) {
        val progressHUD = Utils.showProgress(this, true)

        val servicesContactLogRequest = ServicesContactLogRequest(contactId, typeId!!.toString(), mobile, contactPersonName)
        ApiCallManager.enqueue("get_book_service", NorviRex.apiClient.servicesContactLog(Utils.udid(this),
                NorviRex.getApp().accessToken, servicesContactLogRequest), object : CallbackAdapter() {

            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(progressHUD)
                if (errorResponse != null) {
                    Logger.d("servicesContactLog err $errorResponse")
                }

                // The dialer only prefills the number, so no call permission is needed; a device
                // with no dialer throws, which is caught and reported.
                if (!Utils.isEmptyString(mobile)) {
                    try {
                        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showBottomErrorBar(getString(R.string.error_device_not_supported))
                    }
                } else {
                    val contactIntent = Intent(this@ServicesProfileActivity, ContactUsActivity::class.java)
                    if (typeId!! == 1) {
                        contactIntent.putExtra("extra_contact_type", "UMPIRE")
                    } else if (typeId!! == 2) {
                        contactIntent.putExtra("extra_contact_type", "SCORER")
                    } else if (typeId!! == 3) {
                        contactIntent.putExtra("extra_contact_type", "COMMENTATOR")
                    }
                    startActivity(contactIntent)
                }
                // Event logging failures are caught, so they never undo the dial or the navigation
                // above.
                try {
                    FirebaseHelper.getInstance(this@ServicesProfileActivity).logEvent("ecosystem_call_button_clicks",*arrayOf("ecosystem_category", when (typeId) {
                        1 -> "UMPIRE"
                        2 -> "SCORER"
                        else -> "COMMENTATOR"
                    },
                            "ecosystem_name",tvPlayerName.text.toString()))
                } catch(e:Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
