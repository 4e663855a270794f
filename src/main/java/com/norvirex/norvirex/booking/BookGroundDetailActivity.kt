/*
 * Shows the detail screen for one ground. It reads the ground id and registration flag from the
 * launching intent, gets a device position from stored preferences or a single location fix, then
 * fetches the ground detail and fills the header, contact button, image pager and tab pages from
 * the returned JSON. The contact button's action depends on fields in that response: the ground's
 * creator sees promote, and other viewers see the booking screens when booking is available,
 * otherwise a logged call that ends in the dialer. isDetailLoading ties the request to the
 * lifecycle, so a load cancelled in onStop is repeated in onRestart. Tab fragments get their data
 * the first time their tab is selected, and the share buttons draw the first image pager child
 * into a bitmap after a storage permission check.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.ButterKnife

import com.norvirex.andhra.R
import com.norvirex.android.easylocation.EasyLocationRequestBuilder
import com.norvirex.android.easylocation.LocationBaseActivity
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.promoteServiceToMarket
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GroundInsightsActivityKt
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.ContactUsActivity
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.coach_detail_screen.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener, tab listener and tooltip callback. The base activity delivers
 * location results through the overridden location callbacks, and each of those paths ends in
 * loadGroundDetails except the provider and permission-granted callbacks, which do nothing here.
 */
class BookGroundDetailActivity : LocationBaseActivity(), View.OnClickListener,
    TabLayout.OnTabSelectedListener, Tooltip.Callback {

    /**
     * Rebuilt in setupViewPager. The order of its pages decides which positions initFragment and
     * loadGroundDetails treat as about, matches, tournaments, photos or reviews.
     */
    var adapter: CommonPagerAdapter? = null
    /**
     * Cleared and refilled from the response's media array on each load. It feeds the header image
     * pager, and its first entry supplies the media URL of the booking model.
     */
    private val mediaList = ArrayList<Media>()
    /**
     * Taken from the intent and 0 when the extra is absent. It is sent with the detail, contact
     * log, promote and insights requests and passed to the tab fragments.
     */
    private var groundId: Int = 0
    /**
     * Starts from the optional intent title and is replaced by the response name. Used for the
     * toolbar span, the map label, the share sheet, the reviews fragment and analytics.
     */
    private var groundName: String? = null
    var address: String? = null
    /**
     * Ground coordinates from the response, used to build the map URI. They keep their previous
     * value, initially 0.0, when the response leaves them empty.
     */
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * Device position sent with the detail request. It stays 0.0 when permission is denied or no
     * fix arrives.
     */
    var currentLatitude: Double = 0.0
    var currentLongitude: Double = 0.0
    var imagePagerAdapter: ImagePagerAdapter? = null
    /**
     * Response flags read as ints, where 1 means true. They choose the contact button label and
     * which booking screen onClick opens.
     */
    var isAvailableForBooking: Int = 0
    var isBooked: Int = 0
    var bookingAppGroundId: Int = 0
    /**
     * Reused for the booking screens and filled in onClick just before it is put into the intent,
     * so it always carries the latest response values.
     */
    var ground: BookGroundModel = BookGroundModel()
    /**
     * Tried in order by servicesContactLog: primary number first, then secondary, then the
     * contact-us screen.
     */
    var primaryNo: String? = null
    var secondaryNo: String? = null
    /**
     * Chooses the tab set: true gives five pages (about, matches, tournament, photos, reviews),
     * false gives two (matches, tournament). It starts from the intent and is overwritten by
     * book_ground on each successful load.
     */
    var isRegistered: Boolean = true
    /**
     * Cached on the first selection of their tab so each list is given its data once.
     */
    var matchesFragment: ListFragmentKt? = null
    var tournamentFragment: ListFragmentKt? = null
    var reviewsFragmentKt: ReviewsFragmentKt? = null
    private var createdBy: Int = 0
    /**
     * Contact person name from the response, shown in the call dialog title and sent with the
     * contact log.
     */
    var name: String = ""
    /**
     * Ground name with a typeface span over its whole length. It is shown in the toolbar only
     * while the app bar is fully collapsed and stays null while groundName is empty.
     */
    private var titleSpannable: SpannableString? = null
    private var shareMessage: String? = null
    private var typeface: Typeface? = null
    /**
     * Request code for the booking range screen. A RESULT_OK return with this code reloads the
     * detail so the booked state shown is current.
     */
    private val activityRequestCode = 1
    /**
     * Tooltip text for the partner card, taken from the response.
     */
    private var partnerHelpText: String? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Set from is_partner in the response. Besides the card visibility, it is sent as a string in
     * the call analytics event.
     */
    private var isPartner: Int? = 0
    /**
     * True from the start of loadGroundDetails until its callback runs. onStop preserves it across
     * the cancel so onRestart can tell that a load was interrupted.
     */
    private var isDetailLoading = false
    /**
     * Kept so setupAppBarListener can remove the previous listener before adding a new one,
     * because each successful load registers it again.
     */
    private var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null
    /**
     * Kept for the same reason as the app bar listener: setupViewPager runs on every load and must
     * not stack page change listeners.
     */
    private var tabPageChangeListener: TabLayout.TabLayoutOnPageChangeListener? = null

    fun getGroundName(): String? = groundName

    /**
     * Changes only the stored name. The toolbar text changes after applyTitleSpan rebuilds the
     * span and the app bar collapses.
     */
    fun setTitle(title: String?) {
        groundName = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.coach_detail_screen)

        ButterKnife.bind(this)
        if (intent.hasExtra("title")) {
            groundName = intent.getStringExtra("title")
        }

        // Missing id gives 0, which is then sent as is in the detail request.
        groundId = intent.getIntExtra("groundId", 0)

        // The extra is an int where 1 means registered. Any other value gives false and a missing
        // extra gives true.
        isRegistered = if (intent.extras != null && intent.hasExtra("extra_is_registered")) {
            intent.extras?.getInt("extra_is_registered") == 1
        } else {
            true
        }
        with(window) {
            // Without this flag the window does not draw the status bar background, so the colour
            // set next would have no effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.parseColor("#80000000")
        }

        // Names the app bar for a shared-element transition.
        app_bar_layout?.transitionName = getString(R.string.activity_image_trans)

        // init must run before any load so the toolbar, title span and click listeners exist when
        // the response arrives.
        init()

        // When offline, the no-internet view is shown and its retry action starts the same
        // location-then-load sequence used when online.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layCoordinate) {
                fetchLocationAndLoad()
            }
        } else {
            fetchLocationAndLoad()
        }

        if ("1".equals("1", true)) {
            // The insights row is visible only for a signed-in user whose app config exists,
            // reports insights as 1 and who is marked pro.
            if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().yourAppConfig != null
                && NorviRex.getApp().yourAppConfig.isHavingInsights != null && NorviRex.getApp().yourAppConfig.isHavingInsights == 1
                && NorviRex.getApp().currentUser.isPro == 1
            ) {
                layInsights.visibility = View.VISIBLE
            } else {
                layInsights.visibility = View.GONE
            }
        } else {
            Utils.setLottieAnimation(
                this, lottieInsights,
                "https://media.app.example/android_resources/insights_white_icon.json"
            )
            tvInsight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            layInsights.visibility = View.VISIBLE
            lottieInsights.visibility = View.VISIBLE
        }

        // Applies the same guest, config, insights and pro checks as the visibility rule before
        // opening insights, so a hidden row cannot start navigation.
        tvInsight.setOnClickListener {
            if (NorviRex.getApp().isGuestUser || NorviRex.getApp().yourAppConfig == null) {
                return@setOnClickListener
            }

            if (NorviRex.getApp().yourAppConfig.isHavingInsights != null && NorviRex.getApp().yourAppConfig.isHavingInsights == 1
                && NorviRex.getApp().currentUser.isPro == 1
            ) {
                gotoGroundInsights()
            }
        }

        layInsights.setOnClickListener {
            // Taps on the surrounding layout are forwarded so both views share one handler and one
            // set of checks.
            tvInsight.callOnClick()
        }
    }

    /**
     * Shows the promote showcase at most once: showPromoteShowcase stores the preference flag, so
     * later loads return early here. The one-second post lets the contact button take its new
     * label and icon before the showcase anchors to it.
     */
    fun showPromoteHelpDelayed() {
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        if (preferenceUtil.getBoolean("pref_key_promote_edit_help", false)) {
            return
        }

        try {
            Handler().postDelayed({
                tvContact?.let {
                    showPromoteShowcase(tvContact)
                }
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init() {

        if (collapsing_toolbar != null) {
            // A single space keeps the collapsing toolbar blank while expanded; the app bar
            // listener puts the styled name in only when fully collapsed.
            collapsing_toolbar.title = " "
        }

        // The toolbar must be the action bar for the home arrow to reach onOptionsItemSelected.
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // groundName may still be the intent title or null here; the response handler calls this
        // again with the server name.
        applyTitleSpan()

        LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )

        // Contact, location and partner clicks are routed through onClick; the share views get
        // direct lambdas that run the permission check.
        tvLocation?.setOnClickListener(this)
        tvContact.setOnClickListener(this)
        cardPartner.setOnClickListener(this)
        tvShare.setOnClickListener { checkStoragePermissionAndShare() }
        ivShare.setOnClickListener { checkStoragePermissionAndShare() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The home arrow returns RESULT_OK and closes, matching the back press result.
        if (itemId == android.R.id.home) {
            setResult(RESULT_OK)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Returns RESULT_OK to the caller on every back press.
        setResult(RESULT_OK)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the booking range screen is started with activityRequestCode, so a successful
        // return from it reloads the detail.
        if (resultCode == RESULT_OK && requestCode == activityRequestCode) {
            loadGroundDetails()
        }
    }

    override fun onStop() {
        // Cancelling may leave the flag in any state, so it is saved first and restored; onRestart
        // then reloads only if a request was in flight when the screen stopped.
        val wasLoading = isDetailLoading
        ApiCallManager.cancelCall("get_ground_detail")
        isDetailLoading = wasLoading
        super.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        // Repeats the load that onStop cancelled; a load that had already finished is not
        // repeated.
        if (isDetailLoading) {
            loadGroundDetails()
        }
    }

    /**
     * Keeps pager and tabs in step, then gives the fragment at that position its data if it has
     * not been set up yet.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager?.setCurrentItem(tab.position)
        initFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Called after each successful load because the tab set depends on isRegistered from the
     * response.
     */
    fun setupViewPager() {
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout!!.tabCount)

        if (!isRegistered) {
            adapter?.addFragment(
                ListFragmentKt(),
                getString(R.string.tab_title_matches)
            )
            adapter?.addFragment(
                ListFragmentKt(),
                getString(R.string.title_tournament)
            )
            // Fixed mode spreads the two tabs across the width; the five-tab set below scrolls
            // instead.
            tabLayout!!.tabMode = TabLayout.MODE_FIXED
        } else {
            adapter?.addFragment(
                OverviewFragmentKt(),
                getString(R.string.tab_title_about)
            )
            adapter?.addFragment(
                ListFragmentKt(),
                getString(R.string.tab_title_matches)
            )
            adapter?.addFragment(
                ListFragmentKt(),
                getString(R.string.title_tournament)
            )
            adapter?.addFragment(
                ListFragmentKt(),
                getString(R.string.tab_title_photos)
            )

            adapter?.addFragment(
                ReviewsFragmentKt(),
                getString(R.string.tab_title_reviews)
            )
            tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
        }

        // Keeping every page offscreen keeps all fragments created, which lets loadGroundDetails
        // reach the about and photos pages by index.
        viewPager?.offscreenPageLimit = adapter?.count ?: 0
        tabLayout?.setupWithViewPager(viewPager)
        viewPager?.adapter = adapter
        // Removing first means a repeated setup on reload leaves one tab listener rather than
        // several.
        tabLayout?.removeOnTabSelectedListener(this)
        tabLayout?.addOnTabSelectedListener(this)
        tabPageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        tabPageChangeListener = TabLayout.TabLayoutOnPageChangeListener(
            tabLayout
        )
        viewPager?.addOnPageChangeListener(tabPageChangeListener!!)
        // Always opens on the first page after a rebuild.
        viewPager?.currentItem = 0
    }

    /**
     * Page positions differ by tab set: matches sit at 1 when registered and 0 otherwise,
     * tournaments at 2 and 1. For example, unregistered at position 1 the matches test fails (it
     * needs 0) and the tournament test passes, so setTournamentList runs.
     */
    fun initFragment(position: Int) {

        if (adapter?.getFragment(position) is ReviewsFragmentKt) {
            // Collapses the app bar so the reviews list gets more of the screen.
            scrollToolbarOnDelay()
            // The cached reference ensures the ratings data is set on the first selection only.
            if (reviewsFragmentKt == null) {
                reviewsFragmentKt = adapter?.getFragment(position) as ReviewsFragmentKt
                reviewsFragmentKt?.setAcademyRatingsData(
                    groundId, createdBy, groundName,
                    "GROUND", false
                )
            }
        } else if (adapter?.getFragment(position) is ListFragmentKt && ((isRegistered && position == 1) or (!isRegistered && position == 0))
        ) {
            // Matches are listed for this ground id with no other filters passed.
            if (matchesFragment == null) {
                matchesFragment = adapter?.getFragment(position) as ListFragmentKt
                matchesFragment?.setMatchesList(groundId, 0, null, null, null, null)
            }
        } else if (adapter?.getFragment(position) is ListFragmentKt && ((isRegistered && position == 2) or (!isRegistered && position == 1))
        ) {
            if (tournamentFragment == null) {
                tournamentFragment = adapter?.getFragment(position) as ListFragmentKt
                tournamentFragment?.setTournamentList(groundId, "GROUND")
            }
        }
    }

    fun scrollToolbarOnDelay() {
        Handler().postDelayed({
            // Collapses with animation 100 ms after the tab change.
            app_bar_layout.setExpanded(false, true)
        }, 100)
    }

    fun fetchLocationAndLoad() {
        // The intent only signals that stored coordinates exist; the values themselves come from
        // preferences under the same keys.
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            currentLatitude =
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    .getDouble("key_eco_latitude")
            currentLongitude =
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    .getDouble("key_eco_longitude")

            // Loads after 400 ms instead of immediately, with the stored coordinates already in
            // place.
            Handler().postDelayed({
                loadGroundDetails()
            }, 400)
        } else {
            // Progress stays visible while waiting for one fix at balanced accuracy with 5000 ms
            // intervals, falling back to the last known location after 3000 ms. Results arrive in
            // the location callbacks below.
            progressBar.visibility = View.VISIBLE
            val locationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000)
                .setFastestInterval(5000)

            requestSingleLocationFix(
                EasyLocationRequestBuilder()
                    .setLocationRequest(locationRequest)
                    .setFallBackToLastLocationTime(3000)
                    .build()
            )
        }
    }

    override fun onLocationProviderEnabled() {
    }

    override fun onLocationProviderDisabled() {
    }

    override fun onLocationPermissionGranted() {
    }

    override fun onLocationPermissionDenied() {
        // Loads without a position, so the request sends whatever currentLatitude and
        // currentLongitude already hold, 0.0 by default.
        loadGroundDetails()
    }

    override fun noLocationReceived() {
        loadGroundDetails()
    }

    /**
     * Stores the fix before loading so the server can compute the distance shown in tvKms.
     */
    override fun onLocationReceived(location: Location) {
        Logger.d("Found location ${location.latitude} ${location.longitude}")
        currentLatitude = location.latitude
        currentLongitude = location.longitude
        loadGroundDetails()
    }

    fun loadGroundDetails() {
        // Set before the request so onStop can record that a load is pending.
        isDetailLoading = true
        lnr_main.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        emptyViewVisibility(false, "")


        val call = NorviRex.apiClient.getGroundDetail(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            groundId,
            currentLatitude,
            currentLongitude,
            1
        )

        // The tag lets onStop cancel this request by name.
        ApiCallManager.enqueue("get_ground_detail", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared first so a completed request is not repeated by onRestart.
                isDetailLoading = false
                progressBar.visibility = View.GONE
                lnr_main.visibility = View.VISIBLE

                // On error the empty view replaces the content, which was made visible just above.
                if (err != null) {
                    Logger.d("getGroundDetail $err")
                    emptyViewVisibility(true, err.message ?: "")
                    lnr_main.visibility = View.GONE
                    return
                }

                Logger.d("getGroundDetail $response")

                val jsonObject = response?.jsonObject

                emptyViewVisibility(false, "")

                if (jsonObject != null) {


                    try {
                        // optString returns an empty string for missing keys, so these fields are
                        // never null even when the server omits them.
                        address = jsonObject.optString("address")
                        groundName = jsonObject.optString("name")
                        createdBy = jsonObject.optInt("created_by")

                        tvCenterTitle?.text = groundName
                        tvAddress?.text = address
                        isPartner = jsonObject.optInt("is_partner")
                        partnerHelpText = jsonObject.optString("partner_help_text")
                        shareMessage = jsonObject.optString("share_message")

                        if (isPartner == 1) {
                            cardPartner.visibility = View.VISIBLE
                        }

                        // The description value is checked but not used in this method.
                        Utils.isEmptyString(jsonObject.optString("description"))

                        // Missing price shows a dash; otherwise the rupee symbol string is
                        // prefixed, for example price 500 gives the symbol followed by 500.
                        if (Utils.isEmptyString(jsonObject.optString("price"))) {
                            tvCost?.text = "-"
                        } else {
                            tvCost?.text =
                                getString(R.string.rupees) + jsonObject.optString("price")
                        }
                        // Also hides the partner card when the flag is not 1, which the check
                        // above does not do on a reload.
                        cardPartner?.visibility =
                            if (jsonObject.optInt("is_partner") == 1) View.VISIBLE else View.GONE
                        setRatings(jsonObject)
                        primaryNo = jsonObject.optString("primary_mobile")
                        secondaryNo = jsonObject.optString("secondary_mobile")
                        name = jsonObject.optString("contact_person_name")
                        // Overwritten before setupViewPager so the tab set built next matches this
                        // response.
                        isRegistered = jsonObject.optInt("book_ground") == 1

                        tvTotalViews?.text = "${jsonObject.optString("total_views")} Views"

                        // Only latitude controls the location button. A missing longitude keeps
                        // its previous value.
                        if (!Utils.isEmptyString(jsonObject.optString("latitude"))) {
                            latitude = jsonObject.optDouble("latitude")
                            tvLocation?.visibility = View.VISIBLE
                        } else {
                            tvLocation?.visibility = View.GONE
                        }

                        if (!Utils.isEmptyString(jsonObject.optString("longitude"))) {
                            longitude = jsonObject.optDouble("longitude")
                        }

                        // Distance is hidden when absent or exactly zero; otherwise a value of 2.5
                        // shows as 2.5Km.
                        if (Utils.isEmptyString(jsonObject.optString("distance")) || jsonObject.optDouble("distance") == 0.0) {
                            tvKms?.visibility = View.GONE
                        } else {
                            tvKms?.visibility = View.VISIBLE
                            tvKms?.text = "${jsonObject.optString("distance")}Km"
                        }

                        setupViewPager()

                        // Indices 3 and 0 are the photos and about pages of the five-tab set. The
                        // nullable casts give null when a page is missing, and isAdded skips
                        // fragments not yet attached.
                        if (isRegistered) {
                            llBottomData?.visibility = View.VISIBLE
                            val ovFragment =
                                adapter?.getFragment(3) as ListFragmentKt?
                            if (ovFragment != null && ovFragment.isAdded) {
                                ovFragment.setMediaList(jsonObject, "ground_media/")
                            }
                            val overviewFragment =
                                adapter?.getFragment(0) as OverviewFragmentKt?
                            if (overviewFragment != null && overviewFragment.isAdded) {
                                overviewFragment.setCoachOverviewData(jsonObject, true)
                            }
                        } else {
                            llBottomData?.visibility = View.GONE
                        }

                        // Cleared first so a reload does not append duplicates to the previous
                        // list.
                        mediaList.clear()
                        val mediaArray = jsonObject.optJSONArray("media")

                        if (mediaArray != null) {
                            // An empty array gives the range 0..-1, which runs no iterations. An
                            // entry that is not an object throws JSONException, which the catch
                            // below absorbs.
                            for (mediaIndex in 0..mediaArray.length() - 1) {

                                val media = mediaArray.getJSONObject(mediaIndex)
                                val mediaModel = Media(
                                    media.optInt("media_id"),
                                    media.optString("media_type"), media.optString("media"),
                                    media.optString("uploaded_by"), "", media.optString("orientation")
                                )
                                mediaList.add(mediaModel)
                            }
                        }

                        isAvailableForBooking = jsonObject.optInt("is_available_for_booking")
                        isBooked = jsonObject.optInt("is_booked")
                        bookingAppGroundId = jsonObject.optInt("booking_app_ground_id")
                        // Re-registers the collapse listener and rebuilds the title span from the
                        // server name.
                        setupAppBarListener()
                        applyTitleSpan()


                        // Guests and users other than the creator get booking or call; the creator
                        // gets promote.
                        if (NorviRex.getApp().isGuestUser || (NorviRex.getApp().currentUser.userId != createdBy)) {
                            if (isAvailableForBooking == 1) {
                                tvContact?.let {
                                    tvContact.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        0,
                                        R.drawable.ic_calendar, 0, 0
                                    )
                                    // An existing booking changes the label to view booking, which
                                    // onClick turns into the booking viewer.
                                    if (isBooked == 1) {
                                        tvContact.text = getString(R.string.view_booking)
                                    } else {
                                        tvContact.text = getString(R.string.book_now)
                                    }
                                }
                            } else {
                                tvContact.text = getString(R.string.call)
                                tvContact?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    0,
                                    R.drawable.ic_call_white, 0, 0
                                )
                            }
                        } else {
                            tvContact.text = getString(R.string.btn_promote)
                            tvContact?.let {
                                tvContact.setCompoundDrawablesWithIntrinsicBounds(
                                    0, R.drawable
                                        .ic_add_light, 0, 0
                                )
                            }

                            showPromoteHelpDelayed()
                        }

                        // With no media, the default image replaces the pager.
                        if (mediaList.size > 0) {
                            imagePagerAdapter = ImagePagerAdapter(this@BookGroundDetailActivity, mediaList)
                            pagerImages.adapter = imagePagerAdapter
                            indicator.attachToPager(pagerImages)
                            pagerImages.clipToPadding = false
                        } else {
                            ivDefault.visibility = View.VISIBLE
                            pagerImages.visibility = View.GONE
                        }
                        if (!isRegistered) {
                            // Configures the matches list at position 0 directly, and the contact
                            // button is hidden for unregistered grounds.
                            initFragment(0)
                            tvContact.visibility = View.GONE
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // A response without a JSON body shows the empty view.
                    emptyViewVisibility(true, getString(R.string.error_no_news_detail))
                }
            }
        })
    }

    /**
     * The empty state hides its image with INVISIBLE, which keeps its space in the layout.
     */
    fun emptyViewVisibility(isShow: Boolean, msg: String) {
        if (!isShow) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.INVISIBLE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.d("requestCode $requestCode")
        when (requestCode) {
            // 102 is the code used by checkStoragePermissionAndShare. The grant is rechecked with
            // checkSelfPermission rather than read from grantResults.
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareScreenshot(pagerImages.getChildAt(0))
                } else {
                    showBottomErrorBar(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvContact -> {

                // Guests get a login warning and none of the contact actions.
                if (NorviRex.getApp().isGuestUser) {
                    showBottomWarningBar(this, getString(R.string.please_login_msg))
                } else {
                    // The branch follows the button's current label set in loadGroundDetails; the
                    // promote label means the viewer created this ground.
                    if (tvContact.text.toString() == getString(R.string.btn_promote)) {
                        promoteServiceToMarket(this, groundId, "GROUND", object : OnCallBackResponse {

                            override fun doOnError(err: Any?) {
                            }

                            override fun doOnSuccess(response: Any?) {
                            }

                        })
                    } else if (isAvailableForBooking == 1) {
                        // The ground model is filled from the latest response just before launch.
                        ground.groundId = groundId
                        ground.name = groundName
                        ground.isAvailableForBooking = isAvailableForBooking.toString()
                        ground.isBooked = isBooked
                        ground.bookingAppGroundId = bookingAppGroundId
                        if (mediaList.size > 0) {
                            // The first media URL is used as the ground's image.
                            ground.media = mediaList[0].mediaUrl
                        }
                        // An existing booking opens the booking viewer without a result; otherwise
                        // the range list is opened for a result so a successful return reloads
                        // this screen.
                        if (isBooked == 1) {

                            val intent = Intent(this, ViewGroundBookingActivity::class.java)
                            intent.putExtra("extra_ground_details", ground)
                            startActivity(intent)
                        } else {
                            val intent = Intent(this, GroundRangeListActivityKt::class.java)
                            intent.putExtra("extra_ground_details", ground)
                            startActivityForResult(intent, activityRequestCode)
                        }
                    } else {
                        // Only the dialog's btnAction button logs the contact and starts the dial.
                        val mSubmitButtonClick = View.OnClickListener { v ->
                            when (v.id) {
                                R.id.btnAction -> {
                                    servicesContactLog()
                                }
                            }
                        }
                        Utils.showAlertNew(
                            this, getString(
                                R.string
                                    .title_call_ground, name
                            ),
                            getString(R.string.msg_call_ground),
                            "", java.lang.Boolean.TRUE, 3, getString(R.string.yes_i_am_sure),
                            getString(R.string.btn_cancel), mSubmitButtonClick, false
                        )
                    }
                }
            }

            R.id.tvLocation -> {
                try {
                    // Locale.ENGLISH keeps a dot as the decimal mark. With latitude 17.5,
                    // longitude 78.25 and name X the URI is
                    // geo:17.500000,78.250000?z=17&q=17.500000,78.250000(X).
                    val strUri = String.format(
                        Locale.ENGLISH,
                        "geo:%f,%f?z=17&q=%f,%f(%s)",
                        latitude,
                        longitude, latitude, longitude, groundName
                    )
                    val intent =
                        Intent(android.content.Intent.ACTION_VIEW, Uri.parse(strUri))
                    // Targets the maps app by package and class; if it is not installed, the start
                    // throws and the catch below only logs it.
                    intent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.tvShare -> checkStoragePermissionAndShare()

            // Anchors the partner help text below the card.
            R.id.cardPartner -> showToolTip(cardPartner, partnerHelpText!!, 0)
        }
    }

    /**
     * Logs the contact on the server, then dials whatever the outcome, because the error is only
     * logged.
     */
    fun servicesContactLog() {
        val dialog = Utils.showProgress(this, true)
        val servicesContactLogRequest =
            ServicesContactLogRequest(
                "" + groundId,
                "4",
                primaryNo,
                name
            )

        ApiCallManager.enqueue(
            "get_book_service",
            NorviRex.apiClient.servicesContactLog(
                Utils.udid(this),
                NorviRex.getApp().getAccessToken(),
                servicesContactLogRequest
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The progress dialog is dismissed on both success and error.
                    Utils.hideProgress(dialog)

                    if (err != null) {
                        Logger.d("servicesContactLog err ${err}")
                    }

                    // The primary number is preferred, the secondary is used if it is empty, and
                    // with neither the contact-us screen opens with the ground type.
                    if (!Utils.isEmptyString(primaryNo)) {
                        try {
                            val intent =
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:$primaryNo")
                                )
                            // Opens the dialer with the number filled in; a failure to start shows
                            // the device-not-supported bar.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            showBottomErrorBar(
                                this@BookGroundDetailActivity,
                                getString(R.string.error_device_not_supported)
                            )
                        }
                    } else if (!Utils.isEmptyString(secondaryNo)) {
                        try {
                            val intent =
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:$secondaryNo")
                                )
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            showBottomErrorBar(
                                this@BookGroundDetailActivity,
                                getString(R.string.error_device_not_supported)
                            )
                        }
                    } else {
                        val intent =
                            Intent(this@BookGroundDetailActivity, ContactUsActivity::class.java)
                        intent.putExtra("extra_contact_type", "GROUND")
                        startActivity(intent)
                    }

                    // Analytics failures are caught so they cannot affect the dial that already
                    // started.
                    try {
                        FirebaseHelper.getInstance(this@BookGroundDetailActivity)
                            .logEvent(
                                "ecosystem_call_button_clicks", "ecosystem_category", "GROUND",
                                "ecosystem_name", groundName,
                                "is_partner", isPartner.toString()
                            )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun setRatings(jsonObject: JSONObject?) {
        // Ratings show only when total_rating is above zero; for example rating 4.5 with 12
        // ratings shows 4.5/5 and 12 followed by the review label.
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            lnrRating.visibility = View.VISIBLE
            tvRatings.text = "${jsonObject.optDouble("rating")}/5"
            tvTotalRatings.text =
                "${jsonObject.optInt("total_rating")} ${resources.getString(R.string.label_review)}"
        } else {
            // The else branch hides only the score text and shows the no-reviews label in the
            // count view.
            tvRatings.visibility = View.GONE
            tvTotalRatings.text = getString(R.string.no_reviews)
        }
    }

    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {
        // Builds a tooltip anchored below the view that closes and consumes a touch anywhere, kept
        // on screen and shown with an arrow and no overlay.
        val buider =
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayoutShop)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(
                    Tooltip.ClosePolicy
                        .TOUCH_ANYWHERE_CONSUME, autoHideDuration
                )
                .fitToScreen(true)
                .text(msg)
                .withCallback(this@BookGroundDetailActivity)
                .withOverlay(false)
                .withArrow(true)
                .typeface(typeface)
        Tooltip.make(this, buider.build()).show()
    }

    fun applyTitleSpan() {
        // An empty name leaves titleSpannable unchanged, which keeps any earlier span.
        if (!Utils.isEmptyString(groundName)) {
            titleSpannable = SpannableString(groundName)

            val typefaceSpan =
                TypefaceSpan(this, getString(R.string.font_roboto_slab_regular))

            // EXCLUSIVE_EXCLUSIVE covers exactly the current text, from 0 to its length.
            titleSpannable?.setSpan(
                typefaceSpan, 0, titleSpannable!!
                    .length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
    }

    override fun onTooltipClose(
        view: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {
    }

    /**
     * Draws the view into a bitmap of its size and passes it to the share sheet with the server
     * share message. A null view passes a null bitmap; a view with zero width or height makes
     * createBitmap throw, which the catch only logs.
     */
    fun shareScreenshot(view: View?) {

        try {

            // create bitmap screen capture
            var bitmap: Bitmap? = null
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
            }

            val shareBottomSheet = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            with(bundle) {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareMessage)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Ground share")
                putString("extra_share_content_name", groundName)
            }
            shareBottomSheet.arguments = bundle
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun checkStoragePermissionAndShare() {
        // Below Android M storage permission is granted at install, so sharing starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(pagerImages.getChildAt(0))
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareScreenshot(pagerImages.getChildAt(0))
        } else {
            val mSubmitButtonClick = View.OnClickListener { v ->
                when (v.id) {
                    R.id.btnAction -> {
                        // The result returns to onRequestPermissionsResult under code 102.
                        requestPermissions(
                            arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
            }
            // The explanation dialog is shown first, and the system request starts only from its
            // btnAction button.
            Utils.showNewPermission(
                this, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now), mSubmitButtonClick, false
            )
        }
    }

    /**
     * Guests are stopped with a login warning. A pro user with a valid device and a non-pro user
     * both open insights; a pro user without a valid device sees the devices dialog instead.
     */
    fun gotoGroundInsights() {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }

        val user = NorviRex.getApp().currentUser
        if (user.isPro == 1) {

            if (user.isValidDevice == 1) {
                val intent = Intent(this, GroundInsightsActivityKt::class.java)
                intent.putExtra("extra_ground_id", groundId)
                intent.putExtra("extra_ground_name", groundName)
                intent.putExtra("pro_from_tag", BookGroundDetailActivity::class.java.simpleName)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(this, true)
            } else {
                val fm = supportFragmentManager
                val devicesFragmentDialog: DevicesFragment =
                    DevicesFragment.newInstance()
                devicesFragmentDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                devicesFragmentDialog.isCancelable = true
                devicesFragmentDialog.show(
                    fm,
                    "fragment_alert"
                )
            }
        } else {
            val intent = Intent(this, GroundInsightsActivityKt::class.java)
            intent.putExtra("extra_ground_id", groundId)
            intent.putExtra("extra_ground_name", groundName)
            intent.putExtra("pro_from_tag", BookGroundDetailActivity::class.java.simpleName)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * Choosing a guide language hides the showcase and shows it again in the new language, and a
     * tap on the target or skip hides it. Any earlier showcase is hidden before a new one is
     * built.
     */
    fun showPromoteShowcase(target: View?) {

        if (target == null) {
            return
        }

        val showCaseListener = ShowcaseListener { id: Int, _: View ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(this@BookGroundDetailActivity)
                    hideShowCase()
                    showPromoteShowcase(target)
                }

                target.id, R.id.btnSkip -> hideShowCase()
            }
        }

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }

        showcaseViewBuilder = ShowcaseViewBuilder(this, target)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.btn_promote))
            .setDescription(Utils.getLocaleString(this, R.string.promote_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showCaseListener)
            .setHideOnTargetClick(target.id, showCaseListener)
            .hasNextButton(true)
            .hasSkipButton(true)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder?.show()

        val preferenceUtil =
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        // The flag is stored when the showcase is shown, not when it is dismissed, so
        // showPromoteHelpDelayed returns early on later loads.
        preferenceUtil.putBoolean("pref_key_promote_edit_help", true)
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Only one listener stays registered because the earlier one is removed before this one is
     * added.
     */
    fun setupAppBarListener() {
        appBarOffsetListener?.let { app_bar_layout.removeOnOffsetChangedListener(it) }
        val listener = object : AppBarLayout.OnOffsetChangedListener {
            var scrollRange = -1
            var isShow = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange != appBarLayout.totalScrollRange) {
                    scrollRange = appBarLayout.totalScrollRange
                }

                // The app bar is fully collapsed when the offset cancels the scroll range, for
                // example range 480 with offset -480. The styled name is shown and the view count
                // hidden.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar?.title = titleSpannable
                    tvToolBarTitle?.text = titleSpannable
                    tvTotalViews.visibility = View.GONE

                    val myCustomFont =
                        Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(myCustomFont)
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar?.title = " "
                    tvToolBarTitle?.text = " "
                    tvTotalViews.visibility = View.VISIBLE
                    isShow = false
                }
            }
        }
        appBarOffsetListener = listener
        app_bar_layout.addOnOffsetChangedListener(listener)
    }
}
