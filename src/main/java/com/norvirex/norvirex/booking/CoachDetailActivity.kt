/*
 * Shows the detail screen for one coaching center: a header image pager, summary fields, and four
 * tabs (about, coaches, photos, reviews) in a ViewPager. onCreate builds the UI and calls
 * requestLocation. That either reads a stored position or asks the base activity for one fix, and
 * every location outcome except the empty callbacks leads to fetchCoachDetail. fetchCoachDetail
 * parses the JSON response into the header views and into the first three tab fragments by index.
 * It also stores fields such as coordinates, phone numbers, title, share text and partner data.
 * The click handlers for map, call or promote, share and partner card read those fields, so they
 * show defaults until a response has arrived. The contact button acts as a call button or a
 * promote button depending on whether the current user created the center.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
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
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.coach_detail_screen.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Listens for its own view clicks, tab selections and tooltip events; as a LocationBaseActivity it
 * also receives the location callbacks that start the detail fetch.
 */
class CoachDetailActivity : LocationBaseActivity(), View.OnClickListener,
    TabLayout.OnTabSelectedListener, Tooltip.Callback {

    /**
     * Media items parsed from the response's "media" array; each parsed response appends to this
     * list, and the header image pager is built from it.
     */
    private val mediaList = arrayListOf<Media>()
    /**
     * Id of the center, read from the "centerId" extra (0 if absent); it is sent with the detail
     * request, the contact log, the promote call and the reviews fragment.
     */
    private var centerId: Int = 0
    /**
     * Creator's user id from the response; compared with the current user's id to choose between
     * call and promote mode, and passed to the reviews fragment.
     */
    private var createdBy: Int? = 0
    /**
     * Contact number from the response; it is dialled first when the call dialog is confirmed.
     */
    internal var primaryNo: String? = ""
    /**
     * Dialled only when primaryNo is empty.
     */
    internal var secondaryNo: String? = null
    internal var name: String = ""
    /**
     * Starts as the "title" extra and is replaced by "center_name" from the response; used for the
     * title span, the map pin label, the share sheet and analytics.
     */
    internal var title: String? = ""
    internal var address: String? = ""
    /**
     * Center coordinates for the map intent; these starting values stay in use when the response
     * has an empty latitude or longitude.
     */
    internal var latitude: Double = 23.13128
    internal var longitude: Double = 72.5384
    /**
     * Device position sent with the detail request; it stays 0.0 when no location is obtained.
     */
    internal var currentLatitude: Double = 0.0
    internal var currentLongitude: Double = 0.0
    /**
     * Title styled with the slab font; it is shown in the toolbar only while the app bar is fully
     * collapsed.
     */
    private var titleSpan: SpannableString? = null
    private var shareMessage: String? = null
    internal var imagePagerAdapter: ImagePagerAdapter? = null
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Reviews fragment cached on the first selection of its tab, so its ratings data is pushed
     * only once.
     */
    internal var reviewsFragmentKt: ReviewsFragmentKt? = null
    /**
     * Current showcase overlay, kept so that an earlier overlay can be hidden before a new one is
     * built.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    private var typeface: Typeface? = null
    /**
     * Set to 1 by a partner response, which reveals the partner card; the value is also sent with
     * the call-click analytics event.
     */
    private var isPartner: Int? = 0
    /**
     * Help text from the response, shown in the tooltip anchored on the partner card.
     */
    private var partnerHelpText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.coach_detail_screen)
        // The extra's title is used until the response supplies the center name.
        title = intent.getStringExtra("title")
        centerId = intent.getIntExtra("centerId", 0)
        val window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#80000000")
        // Gives the app bar the shared-element transition name so a transition from the calling
        // screen can target it.
        app_bar_layout.transitionName = getString(R.string.activity_image_trans)
        // init builds the title span from title, so title must be read from the intent before this
        // call.
        init()
        // Fragments are added in a fixed order, and fetchCoachDetail looks them up by index 0 to
        // 2, so reordering these lines changes which fragment gets which data.
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        adapter!!.addFragment(OverviewFragmentKt(), getString(R.string.tab_title_about))
        adapter!!.addFragment(ListFragmentKt(), getString(R.string.tab_coaches))
        // A second ListFragmentKt instance serves as the photos tab; it receives the media list
        // rather than the coach list.
        adapter!!.addFragment(ListFragmentKt(), getString(R.string.tab_title_photos))
        adapter!!.addFragment(ReviewsFragmentKt(), getString(R.string.tab_title_reviews))

        //set offscreen page limit should be number of tabs in tablayout
        viewPager.offscreenPageLimit = adapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        // Setting the adapter after setupWithViewPager still fills the tabs, because the linked
        // TabLayout listens for adapter changes on the pager.
        viewPager.adapter = adapter
        // Tab selection drives initFragment, which hands data to the reviews tab when that tab is
        // first reached.
        tabLayout.addOnTabSelectedListener(this)
        //add page change listener
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0
        // Without a network, requestLocation is handed to the no-internet view as its callback;
        // otherwise the location step starts at once.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(
                R.id.layoutNoInternet,
                R.id.layCoordinate
            ) { requestLocation() }
        } else {
            requestLocation()
        }
        // Switches the toolbar title on and off as the app bar collapses and expands.
        setupAppBarListener()
    }

    /**
     * When b is true the empty state is shown, with the image kept invisible (so it still takes
     * space) and the detail text removed; when b is false the empty view is hidden.
     */
    fun emptyViewVisibility(b: Boolean, msg: String) {
        if (!b) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.INVISIBLE
            tvDetail.visibility = View.GONE
        }
    }

    override fun onLocationPermissionGranted() {

    }

    /**
     * Stores the fix as the current position and loads the details with it.
     */
    override fun onLocationReceived(location: Location) {
        Logger.d("Found location " + location.latitude + " " + location.longitude)
        currentLatitude = location.latitude
        currentLongitude = location.longitude
        fetchCoachDetail()
    }

    /**
     * No fix arrived, so the details load with whatever current position is stored, 0.0 on both
     * axes by default.
     */
    override fun noLocationReceived() {
        fetchCoachDetail()
    }

    override fun onLocationProviderEnabled() {

    }

    override fun onLocationProviderDisabled() {

    }

    /**
     * A denied permission still loads the details, only without a device position.
     */
    override fun onLocationPermissionDenied() {
        fetchCoachDetail()
    }

    /**
     * The showcase appears at most once, because showPromoteShowcase sets the preference flag that
     * makes later calls return early; otherwise it is posted with a one second delay and anchored
     * on the contact button.
     */
    private fun showPromoteHelp() {
        val mPref = PreferenceUtil.getInstance(this@CoachDetailActivity, AppConstants.APP_PREF)
        val isAppGuideDontShowPromoteBtnNew =
            mPref.getBoolean("pref_key_promote_edit_help", false)
        if (isAppGuideDontShowPromoteBtnNew) {
            return
        }
        try {
            Handler().postDelayed({
                showPromoteShowcase(tvContact)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Home finishes with RESULT_OK, just as back does; the call to super still runs afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Hides the current overlay, if any, but keeps the builder reference.
     */
    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
    }

    fun init() {
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // A single space keeps the expanded toolbar without a visible title; the app bar listener
        // swaps in the span when the bar collapses.
        collapsing_toolbar.title = " "
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Builds the span from the intent's title so the collapsed bar has text before the
        // response arrives.
        setupTitleSpan()

        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // All five clickable views route to onClick, which dispatches by view id.
        tvLocation.setOnClickListener(this)
        tvContact.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        cardPartner.setOnClickListener(this)
    }

    /**
     * Called on each tab selection, and only the reviews tab does anything here: the app bar
     * collapses shortly after. On the first visit the fragment is cached and given the center id,
     * creator, title and the "ACADEMY" type. If that happens before the response, creator is still
     * the default 0 and title is the intent value, and later selections do not resend the data.
     */
    fun initFragment(position: Int) {
        if (adapter!!.getFragment(position) is ReviewsFragmentKt) {
            scrollToolbarOnDelay()
            if (reviewsFragmentKt == null) {
                reviewsFragmentKt = adapter!!.getFragment(position) as ReviewsFragmentKt?

                if (reviewsFragmentKt != null)
                    reviewsFragmentKt?.setAcademyRatingsData(
                        centerId,
                        createdBy,
                        title,
                        "ACADEMY",
                        false
                    )
            }
        }

    }

    /**
     * Hides the content, shows the progress bar and requests the details with the stored position.
     * The callback fills the header, the first three tabs and the image pager from the response.
     * It is reached from the location callbacks and from the delayed call in requestLocation.
     */
    private fun fetchCoachDetail() {
        lnr_main.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        emptyViewVisibility(false, "")
        val call = NorviRex.apiClient.getCoachingDetail(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            centerId,
            currentLatitude,
            currentLongitude,
            1
        )

        ApiCallManager.enqueue("get_coach_detail", call, object : CallbackAdapter() {
            override fun onApiResponse(e: ErrorResponse?, response: BaseResponse?) {
                progressBar.visibility = View.GONE
                lnr_main.visibility = View.VISIBLE

                // On error the empty view replaces the content and nothing is parsed.
                if (e != null) {
                    Logger.d("getCoachDetail $e")
                    emptyViewVisibility(true, e.message)
                    lnr_main.visibility = View.GONE
                    return
                }

                Logger.d("getCoachDetail $response")
                // The Gson JsonObject is written out and parsed again with org.json, so the opt
                // getters below return defaults ("" , 0, NaN) instead of throwing for missing
                // keys.
                val activityJsonObj = (response!!.data as JsonObject).toString()
                emptyViewVisibility(false, "")

                try {
                    val jsonObj: JSONObject
                    try {
                        jsonObj = JSONObject(activityJsonObj)

                        try {
                            address = jsonObj.optString("address")
                            title = jsonObj.optString("center_name")
                            createdBy = jsonObj.optInt("created_by")
                            isPartner = jsonObj.optInt("is_partner")
                            partnerHelpText = jsonObj.optString("partner_help_text")
                            shareMessage = jsonObj.optString("share_message")
                            tvCenterTitle.text = title
                            tvAddress.text = address

                            // A missing or empty price shows a dash; otherwise the rupees string
                            // is prefixed, so a price of "500" becomes that string followed by
                            // "500".
                            if (Utils.isEmptyString(jsonObj.optString("price"))) {
                                tvCost.text = "-"
                            } else {
                                tvCost.text =
                                    resources.getString(R.string.rupees) + jsonObj.optString("price")
                            }

                            setRatings(jsonObj)
                            primaryNo = jsonObj.optString("contact_number")
                            name = jsonObj.optString("contact_person_name")

                            // Only non-empty values replace the starting coordinates, since
                            // optDouble gives NaN for a missing key.
                            if (!Utils.isEmptyString(jsonObj.optString("latitude"))) {
                                latitude = jsonObj.optDouble("latitude")
                            }

                            if (!Utils.isEmptyString(jsonObj.optString("longitude"))) {
                                longitude = jsonObj.optDouble("longitude")
                            }
                            // Distance shows only when present and nonzero, so "3.5" becomes
                            // "3.5Km", while "0" or a missing value hides the label.
                            if (!Utils.isEmptyString(jsonObj.optString("distance")) && jsonObj.optDouble(
                                    "distance"
                                ) != 0.0
                            ) {
                                tvKms.visibility = View.VISIBLE
                                tvKms.text = jsonObj.optString("distance") + "Km"
                            } else {
                                tvKms.visibility = View.GONE
                            }

                            // A total of 42 gives "42 Views"; a missing key gives "0 Views".
                            tvTotalViews.text = jsonObj.optInt("total_views").toString() + " Views"

                            // Fragments are fetched by adapter index and fed only if already
                            // added; a fragment not yet added gets none of this data from this
                            // response.
                            val overviewFragment =
                                adapter!!.getFragment(0) as OverviewFragmentKt?
                            if (overviewFragment != null && overviewFragment.isAdded) {
                                overviewFragment.setCoachOverviewData(jsonObj, false)
                            }
                            val coachFragment = adapter!!.getFragment(1) as ListFragmentKt?
                            if (coachFragment != null && coachFragment.isAdded) {
                                coachFragment.setCoachesList(jsonObj)
                            }
                            val mediaFragment = adapter!!.getFragment(2) as ListFragmentKt?
                            if (mediaFragment != null && mediaFragment.isAdded) {
                                // The photos tab receives the whole JSON along with the
                                // "coaching_center/" argument.
                                mediaFragment.setMediaList(jsonObj, "coaching_center/")
                            }


                            // Guests and anyone other than the creator get a call button; the
                            // creator gets a promote button and the one-time showcase. onClick
                            // later tells the two modes apart by the button text.
                            if (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser?.userId != createdBy) {
                                tvContact.text = getString(R.string.call)
                                tvContact.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.ic_call_white,
                                    0,
                                    0
                                )
                            } else {
                                tvContact.text = getString(R.string.btn_promote)
                                tvContact.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.ic_add_light,
                                    0,
                                    0
                                )
                                showPromoteHelp()
                            }

                            // optJSONArray returns null when "media" is absent, so no media is
                            // added and the image pager is hidden below.
                            val array = jsonObj.optJSONArray("media")
                            if (array != null) {
                                val len = array.length()
                                for (i in 0 until len) {
                                    // getJSONObject throws on an entry that is not an object; the
                                    // inner catch then skips the rest of this block, including the
                                    // pager setup.
                                    val jObj = array.getJSONObject(i)
                                    val media = Media(
                                        jObj.optInt("media_id"),
                                        jObj.optString("media_type"),
                                        jObj.optString("media"),
                                        jObj.optString("uploaded_by"),
                                        "",
                                        jObj.optString("orientation")
                                    )
                                    mediaList.add(media)
                                }
                            }
                            // Rebuilt because title now holds the response's center name.
                            setupTitleSpan()
                            // With media, the pager gets an adapter and a scrolling indicator;
                            // without media the pager is removed from the layout.
                            if (mediaList.size > 0) {
                                imagePagerAdapter = ImagePagerAdapter(this@CoachDetailActivity, mediaList)
                                pagerImages.adapter = imagePagerAdapter
                                val mScrollingPagerIndicator: ScrollingPagerIndicator =
                                    findViewById(R.id.indicator)
                                mScrollingPagerIndicator.attachToPager(pagerImages)
                                pagerImages.clipToPadding = false
                            } else {
                                pagerImages.visibility = View.GONE
                            }

                        } catch (je: JSONException) {
                            je.printStackTrace()
                        }
                        // Sits after the inner catch, so it runs even when parsing stopped early;
                        // isPartner then holds whatever value it had reached.
                        if (isPartner != null && isPartner == 1) {
                            cardPartner.visibility = View.VISIBLE
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }

                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                }
            }
        })
    }

    /**
     * When the intent carries both eco coordinate extras, the position is read from preferences
     * under those same keys, not from the extras, and the fetch runs after 400 ms without any
     * location request. Otherwise a single balanced-power fix is requested with a 3000 ms fallback
     * time. The base activity answers through the location callbacks above, and those that load
     * data call fetchCoachDetail.
     */
    private fun requestLocation() {
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            val mPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            currentLatitude = mPref.getDouble("key_eco_latitude")

            val mPrefLongitude = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
            currentLongitude = mPrefLongitude.getDouble("key_eco_longitude")
            Handler().postDelayed({
                fetchCoachDetail()
            }, 400)

            return
        }
        // The progress bar stays up while waiting for the fix.
        progressBar.visibility = View.VISIBLE
        val locationRequest: LocationRequest = LocationRequest()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setInterval(5000)
            .setFastestInterval(5000)

        val easyLocationRequest = EasyLocationRequestBuilder()
            .setLocationRequest(locationRequest)
            .setFallBackToLastLocationTime(3000)
            .build()

        requestSingleLocationFix(easyLocationRequest)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Keeps the pager in step with the chosen tab before initFragment prepares the reviews
        // tab.
        viewPager.currentItem = tab.position
        initFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * add roboto slab span to title
     */
    private fun setupTitleSpan() {
        // A null or empty title leaves titleSpan as it was, which is null on the first call.
        if (!Utils.isEmptyString(title)) {
            titleSpan = SpannableString(title!!)
            val openSans = TypefaceSpan(this, getString(R.string.font_roboto_slab_regular))
            // The span covers the whole title; EXCLUSIVE_EXCLUSIVE keeps it from spreading over
            // text inserted at either end.
            titleSpan!!.setSpan(openSans, 0, titleSpan!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size and opens the share sheet with
     * that bitmap, the share message and the title. A null view passes a null bitmap to the sheet.
     * Any exception, such as createBitmap rejecting a zero width or height, is caught and printed,
     * and then no sheet is shown.
     */
    private fun shareImage(imgView: View?) {
        try {

            var b: Bitmap? = null
            if (imgView != null) {
                b = Bitmap.createBitmap(imgView!!.width, imgView!!.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(b!!)
                imgView.draw(c)
            }
            val sampleImageFragment = ShareBottomSheetFragment.newInstance(b)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMessage)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Academy share")
            bundle.putString("extra_share_content_name", title)
            sampleImageFragment.arguments = bundle
            sampleImageFragment.show(supportFragmentManager, sampleImageFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Share the first image, asking for storage permission first where needed
     */
    private fun shareCenter() {
        // Before Android M permissions are granted at install time, so the first pager child is
        // shared directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage(pagerImages.getChildAt(0))
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage(pagerImages.getChildAt(0))
        } else {
            // Only the dialog's action button requests the permission, using request code 102,
            // which onRequestPermissionsResult checks.
            val listener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
            }
            Utils.showNewPermission(
                this, R.drawable.files_graphic, getString(R.string.permission_title),
                getString(R.string.file_permission_msg), getString(R.string.im_ok),
                getString(R.string.not_now), listener, false
            )
        }
    }


    /**
     * Rechecks the permission itself instead of reading grantResults. A grant shares the first
     * pager child, and a refusal shows an error bar.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        Logger.d("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this@CoachDetailActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage(pagerImages.getChildAt(0))
            } else {
                showBottomErrorBar(this, getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivShare, R.id.tvShare -> {
                shareCenter()
            }

            R.id.tvLocation -> {
                Logger.d("FAB CLICK")
                // The geo URI centres on the coordinates and labels the pin with the title, for
                // example geo:1.5,2.5?q=1.5,2.5(Name).
                val uri =
                    "geo:$latitude,$longitude?q=$latitude,$longitude($title)"
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    // setClassName pins the intent to one maps activity; if it cannot be started,
                    // the exception is only printed.
                    intent.setClassName(
                        "com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity"
                    )
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            R.id.tvContact -> {
                // Guests are asked to log in before using either call or promote.
                if (NorviRex.getApp().isGuestUser) {
                    showBottomWarningBar(this, resources.getString(R.string.please_login_msg))
                    return
                }

                // The button text set in fetchCoachDetail selects promote mode here, so both
                // places must use the same string resource.
                if (tvContact.text.equals(
                        getString(
                            R.string.btn_promote
                        )
                    )
                ) {
                    promoteServiceToMarket(this, centerId, "ACADEMY", object : OnCallBackResponse {
                        override fun doOnSuccess(response: Any?) {
                        }

                        override fun doOnError(err: Any?) {
                        }
                    })
                    return
                }

                // Confirming the call dialog logs the contact before dialling.
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> servicesContactLog()
                    }
                }
                Utils.showAlertNew(
                    this, getString(
                        R.string.title_call_ground,
                        name
                    ), getString(R.string.msg_call_coach), "", true, 3,
                    getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), listener, false
                )
            }

            R.id.cardPartner -> {
                // The card becomes visible only after a partner response, which sets the help
                // text; the 0 is passed to the tooltip's close policy.
                showToolTip(cardPartner, partnerHelpText!!, 0)
            }
        }
    }

    /**
     * Collapses the app bar with animation 100 ms after the call.
     */
    fun scrollToolbarOnDelay() {
        Handler().postDelayed({
            app_bar_layout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Logs the contact with the server and dials whether or not the log succeeded. It tries
     * primaryNo first, then secondaryNo, and opens the contact screen with type "COACH" when both
     * are empty. ACTION_DIAL opens the dialer without placing the call. A call-click analytics
     * event follows with the title and partner flag.
     */
    @SuppressLint("MissingPermission", "SimpleDateFormat")
    fun servicesContactLog() {
        val dialog = Utils.showProgress(this, true)
        val servicesContactLogRequest = ServicesContactLogRequest(
            centerId.toString() + "",
            "5",
            primaryNo,
            name
        )

        ApiCallManager.enqueue(
            "get_book_service",
            NorviRex.apiClient.servicesContactLog(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                servicesContactLogRequest
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(e: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)

                    // Errors are only logged; the dial step below runs either way.
                    if (e != null) {
                        Logger.d("servicesContactLog err $e")
                    }

                    if (!Utils.isEmptyString(primaryNo)) {
                        try {
                            val callIntent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:$primaryNo")
                            )
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(callIntent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showBottomErrorBar(
                                this@CoachDetailActivity,
                                getString(R.string.error_device_not_supported)
                            )
                        }
                    } else if (!Utils.isEmptyString(secondaryNo)) {
                        try {
                            val callIntent = Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:$secondaryNo")
                            )
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(callIntent)
                        } catch (e: Exception) {
                            showBottomErrorBar(
                                this@CoachDetailActivity,
                                getString(R.string.error_device_not_supported)
                            )
                        }
                    } else {
                        val contactUsIntent =
                            Intent(this@CoachDetailActivity, ContactUsActivity::class.java)
                        contactUsIntent.putExtra("extra_contact_type", "COACH")
                        startActivity(contactUsIntent)
                    }
                    // A failure while logging the analytics event is printed and does not affect
                    // the dial already started.
                    try {
                        FirebaseHelper.getInstance(this@CoachDetailActivity).logEvent(
                            "ecosystem_call_button_clicks", "ecosystem_category",
                            "ACADEMY", "ecosystem_name", title,
                            "is_partner", isPartner.toString()
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Ratings show only when total_rating is positive: rating 4.5 with 12 reviews gives "4.5/5"
     * and "12" plus the review label. Otherwise the rating text is hidden and the count shows the
     * no-reviews text.
     */
    fun setRatings(centerData: JSONObject?) {

        if (centerData != null && centerData.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            lnrRating.visibility = View.VISIBLE
            tvRatings.text = centerData.optDouble("rating").toString() + "/5"
            tvTotalRatings.text =
                centerData.optInt("total_rating")
                    .toString() + " " + resources.getString(R.string.label_review)
        } else {
            tvRatings.visibility = View.GONE
            tvTotalRatings.text = getString(R.string.no_reviews)
        }
    }

    /**
     * To show tooltip
     */
    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {
        // Anchors the tooltip below the view with an arrow and no overlay. Any touch closes it and
        // is consumed, and autoHideDuration goes to the close policy together with that rule.
        val builder = Tooltip.Builder(101)
            .anchor(view, Tooltip.Gravity.BOTTOM)
            .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
            .fitToScreen(true)
            .text(msg)
            .withCallback(this)
            .withOverlay(false)
            .withArrow(true)
            .typeface(typeface)
            .withStyleId(R.style.ToolTipLayoutShop)
        val tooltip = Tooltip.make(this, builder.build())

        tooltip.show()
    }

    /**
     * Highlights the view with the promote title and help text; a null view does nothing. The
     * language link calls setAppGuideLanguage and then rebuilds the same showcase, so its texts
     * are read again through getLocaleString. Clicking the target, next or skip hides it. Any
     * earlier overlay is hidden first, and the preference flag is set so showPromoteHelp will not
     * show it again.
     */
    private fun showPromoteShowcase(view: View?) {
        if (view == null) {
            return
        }
        val showcaseListener = ShowcaseListener { viewId, _ ->
            if (viewId == R.id.tvShowCaseLanguage) {
                Utils.setAppGuideLanguage(this@CoachDetailActivity)
                hideShowCase()

                //show title showcase with again
                showPromoteShowcase(view)
            } else if (viewId == view.id) {
                hideShowCase()
            } else if (viewId == R.id.btnNext) {
                hideShowCase()

            } else if (viewId == R.id.btnSkip) {
                hideShowCase()

            }
        }

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this@CoachDetailActivity, view)
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.btn_promote))
            .setDescription(Utils.getLocaleString(this, R.string.promote_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
            .setHideOnTargetClick(view!!.id, showcaseListener)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder!!.show()

        val mPref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        // Set after showing, so even a showcase that is dismissed at once counts as seen.
        mPref.putBoolean("pref_key_promote_edit_help", true)
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {

    }

    override fun onTooltipClose(
        view: Tooltip.TooltipView?,
        fromUser: Boolean,
        containsTouch: Boolean
    ) {

    }

    /**
     * Manage appbar on scroll change
     */
    private fun setupAppBarListener() {
        // Fully collapsed means verticalOffset equals minus totalScrollRange: a range of 300 with
        // offset -300 sums to 0, which shows the span and hides the view count. The first offset
        // after that restores the blank title and the count, and isShow keeps this from repeating
        // on every scroll step.
        app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var isShow = false
            internal var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                // The range is re-read on each callback, so a layout change that alters it is
                // picked up.
                if (scrollRange != appBarLayout.totalScrollRange) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.title = titleSpan

                    tvToolBarTitle?.text = titleSpan
                    tvTotalViews.visibility = View.GONE
                    val typeFaceTooolbarTitle = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_roboto_slab_regular)
                    )

                    collapsing_toolbar.setCollapsedTitleTypeface(typeFaceTooolbarTitle)
                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar.title = " "
                    tvToolBarTitle?.text = " "
                    tvTotalViews.visibility = View.VISIBLE
                    isShow = false
                }
            }
        })
    }

}
