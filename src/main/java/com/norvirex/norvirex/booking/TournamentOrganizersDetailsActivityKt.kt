/*
 * Shows a tournament organizer's profile. The screen has a header with photo, name and ratings,
 * and three tabs for about, reviews and tournaments, all filled from one details request keyed by
 * the ecosystemId intent extra. getServiceDetailsApi stores the response in jsonObject and
 * bookGroundModel, fills the about fragment, then calls initFragment; initFragment sets up the
 * reviews or tournament tab only once jsonObject exists. If the signed-in user's country code plus
 * mobile matches the organizer's, the bottom button becomes a promote button, editing is offered
 * and one-time guides chain from edit to promote. Otherwise the button logs a contact request and
 * opens the dialer, and sharing turns the captured header into a framed bitmap for a share sheet.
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

import com.norvirex.andhra.R
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.premium.PremiumFeatureActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_services_profile.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own tab listener and click listener, so onCreate registers both with this.
 */
class TournamentOrganizersDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Built in onCreate with fragments in a fixed order: 0 about, 1 reviews, 2 tournaments. The
     * response handler and initFragment depend on these positions.
     */
    private var pagerAdapter: CommonPagerAdapter? = null
    /**
     * Copy of the last successful details response, null until one arrives; initFragment checks it
     * before configuring any tab.
     */
    var jsonObject: JSONObject? = null
    var bookGroundModel: BookGroundModel? = null
    private var titleSpan: SpannableString? = null
    private var shareMessage: String? = null
    /**
     * Set the first time the reviews tab is configured. While non-null, later visits to that tab
     * skip setAcademyRatingsData.
     */
    internal var reviewsFragmentKt: ReviewsFragmentKt? = null
    /**
     * Same role as reviewsFragmentKt for the tournament tab at position 2.
     */
    internal var tournamentFragmentKt: ListFragmentKt? = null
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Request code for the edit screen; onActivityResult re-fetches the details when that screen
     * returns RESULT_OK.
     */
    val RC_UPDATE_ORGANISER = 10
    /**
     * Seeded from the intent extra (0 if absent), then replaced by tournament_organizer_id from
     * the response. Used for the reviews, tournament list, promotion and contact log.
     */
    private var ecosystemId: Int? = 0
    /**
     * Filled from type_id. servicesContactLog unwraps it with !!, so it keeps its 0 default until
     * a response sets it.
     */
    private var typeId: Int? = 0
    private var type: String? = ""
    /**
     * Stays -1 unless the current user matches the organizer's phone; it is handed to the reviews
     * fragment.
     */
    private var userId: Int? = -1
    /**
     * Lets setupAppBarListener register its offset listener once, even though retries and returns
     * from editing call it again.
     */
    private var isAppBarListenerAdded = false

    private val filterPlayers = ArrayList<FilterPlayerProfile>()
    /**
     * Order matters: views and tabs are wired first, then the details request runs, either
     * directly or through the no-internet view's callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_services_profile)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ecosystemId = intent.getIntExtra("ecosystemId", 0)

        collapsing_toolbar.title = " "

        // Receives the tab count before tabs are bound to the pager; the three addFragment calls
        // define the page order used everywhere else.
        pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter?.addFragment(ServiceAboutFragmentKt(), getString(R.string.tab_title_about))
        pagerAdapter?.addFragment(ReviewsFragmentKt(), getString(R.string.tab_title_reviews))
        pagerAdapter?.addFragment(ListFragmentKt(), getString(R.string.title_tournament))

        // Keeps all three pages alive, so the response handler can reach the about fragment and
        // initFragment can reach the others without them being torn down on swipe.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)

        // Keeps the tab indicator in step when the user swipes between pages instead of tapping
        // tabs.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0
        val myAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        viewPager.startAnimation(myAnim)
        layoutNoInternet.visibility = View.GONE
        btnCall.visibility = View.GONE
        btnCall.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        btnEdit.setOnClickListener(this)

        // When offline, getServiceDetailsApi is passed as the callback for the no-internet view
        // rather than being called now.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container) {
                getServiceDetailsApi()
            }
        } else {
            /**
             * Load profile and information
             */
            getServiceDetailsApi()
        }

        // Opens the premium feature screen with the WHITE_LABEL_APP type and a slide animation.
        lnrBottomNudge.setOnClickListener {
            startActivity(Intent(this, PremiumFeatureActivity::class.java).apply { putExtra("PREMIUM_FEATURE_TYPE", "WHITE_LABEL_APP") })
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * Shows a progress dialog and enqueues the request under a tag that onDestroy cancels by the
     * same name. An error response hides progress, shows the message and still installs the app
     * bar listener. A null body returns early without it. Parse failures are caught, so progress
     * is hidden on every path after the try.
     */
    private fun getServiceDetailsApi() {
        val progress = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getTournamentOrganizerDetails(Utils.udid(this), NorviRex.getApp().accessToken, ecosystemId!!)
        ApiCallManager.enqueue("getTournamentOrganizerDetails", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Utils.hideProgress(progress)
                    Logger.d("err $err")
                    CommonUtilsKt.showBottomErrorBar(this@TournamentOrganizersDetailsActivityKt, err.message)
                    setupAppBarListener()
                    return
                }
                Logger.d("getTournamentOrganizerDetails $response")
                val responseJson = response!!.jsonObject
                if (responseJson == null) {
                    Utils.hideProgress(progress)
                    CommonUtilsKt.showBottomErrorBar(this@TournamentOrganizersDetailsActivityKt, "Please try again.")
                    return
                }

                try {
                    // Builds a separate JSONObject from the response text and keeps it in the
                    // field for later tab setup and the call flow.
                    jsonObject = JSONObject(responseJson.toString())
                    /**
                     * Build the organizer model from the response
                     */
                    bookGroundModel = BookGroundModel()
                    bookGroundModel?.setTournamentData(jsonObject)
                    // optInt yields 0 when the key is absent, so a response without
                    // tournament_organizer_id resets ecosystemId to 0.
                    ecosystemId = jsonObject?.optInt("tournament_organizer_id")
                    typeId = jsonObject?.optInt("type_id")
                    type = jsonObject?.optString("type")
                    shareMessage = jsonObject?.optString("share_message")

                    if (!NorviRex.getApp().isGuestUser) {
                        // Ownership test by string concatenation. A country_code of "44" and a
                        // mobile of "7000" give "447000", which must equal the current user's
                        // countryCode + mobile. Guests skip this test entirely.
                        if ("${jsonObject?.optString("country_code")}${jsonObject?.optString("mobile")}" == NorviRex.getApp().currentUser.countryCode + NorviRex.getApp().currentUser.mobile) {
                            userId = NorviRex.getApp().currentUser.userId
                            btnEdit.visibility = View.VISIBLE
                            btnCall.visibility = View.VISIBLE
                            btnCall.text = getString(R.string.btn_promote)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)

                            // Only the owner sees the edit and promote guides; the chain starts
                            // here.
                            showEditHelpIfNeeded()
                        } else {
                            // Non-owners get a call button only when the allow-contact flag equals
                            // the string "1".
                            btnCall.visibility = if (bookGroundModel?.isAllowContact!! == "1") View.VISIBLE else View.GONE
                            btnCall.text = getString(R.string.call)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        }
                    } else {
                        btnCall.visibility = if (bookGroundModel?.isAllowContact!! == "1") View.VISIBLE else View.GONE
                        btnCall.text = getString(R.string.call)
                        btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                    }

                    tvPlayerName.text = jsonObject?.optString("name")
                    tvServiceType.text = getString(R.string.tournament_organizer)
                    tvCost.visibility = View.GONE
                    // Ratings and the collapsed-title span are set before tab setup, so later
                    // toolbar collapses have a title to show.
                    setRatings(jsonObject)
                    setTitleSpan(jsonObject!!.optString("name"))

                    // The about page is filled only when its fragment is already attached;
                    // otherwise this step is skipped.
                    val fragment = pagerAdapter!!.getFragment(0) as ServiceAboutFragmentKt?
                    if (fragment != null && fragment.isAdded) {
                        fragment.setOrganizerAbout(jsonObject!!)
                    }
                    val url = jsonObject!!.optString("photo")

                    // With no photo URL, both the blurred backdrop (600 by 200) and the avatar use
                    // the player placeholder drawable.
                    if (Utils.isEmptyString(url)) {
                        Utils.setImageBlur(this@TournamentOrganizersDetailsActivityKt, "", R.drawable.ic_placeholder_player, null, 600, 200, imgBlurBackground)
                        imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        Utils.setImageBlur(this@TournamentOrganizersDetailsActivityKt, url, -1, null, -1, -1, imgBlurBackground)
                        Utils.setImageFromUrl(this@TournamentOrganizersDetailsActivityKt, url, imgPlayer, false, false, -1, false, null, "s", "tournament_organizer/")
                    }

                    // The same URL, possibly empty, is passed to the full-image viewer on tap.
                    imgPlayer.setOnClickListener {
                        Utils.showFullImage(this@TournamentOrganizersDetailsActivityKt, url)
                    }
                    // The shown tab is set up only after jsonObject is assigned, because
                    // initFragment skips its setup while jsonObject is null.
                    initFragment(viewPager.currentItem)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Runs after success and after any caught exception, so the progress dialog is
                // dismissed on these paths too.
                Utils.hideProgress(progress)
                setupAppBarListener()
            }
        })
    }

    /**
     * Builds a centered text paint for drawing on a bitmap. The typeface is loaded from an asset
     * path, the color is a resource id resolved through ContextCompat and the size is in pixels;
     * createShareImage uses it for the footer text.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeFace = Typeface.createFromAsset(assets, typefaceName)

        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeFace
        textPaint.textSize = fontSize
        return textPaint
    }

    /**
     * Hides whichever showcase overlay is current; the builder reference is kept, not cleared.
     */
    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
    }

    /**
     * The pref flag is written before the null check, so the edit guide counts as seen even when
     * no view is given. Tapping the language control switches the guide language and rebuilds this
     * same showcase. Tapping the target hides it and moves on to the promote guide; next and skip
     * only hide it.
     */
    private fun showEditHelpShowcase(view: View?) {
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        preferenceUtil.putBoolean("pref_key_organiser_edit_help", true)
        if (view == null) {
            return
        }
        val showCaseClickListener = ShowcaseListener { id, v ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(this)
                    hideShowCase()
                    showEditHelpShowcase(view)
                }
                view.id -> {
                    hideShowCase()
                    showPromoteHelpIfNeeded()
                }
                R.id.btnNext -> {
                    hideShowCase()
                }
                R.id.btnSkip -> {
                    hideShowCase()
                }
            }
        }

        // Hides any previous overlay before replacing the builder, so only one guide is on screen.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.setShowcaseShape(1)
                ?.setTitle(Utils.getLocaleString(this, R.string.edit_player_title_help))
                ?.setDescription(Utils.getLocaleString(this, R.string.edit_organiser_title_help))
                ?.setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                ?.addClickListenerOnView(R.id.tvShowCaseLanguage, showCaseClickListener)
                ?.setHideOnTargetClick(view.id, showCaseClickListener)
                ?.setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder?.show()
    }

    /**
     * Unlike the edit guide, the seen flag is written only after the overlay is shown, so a null
     * view leaves the promote guide pending. Tapping the target just hides it, which ends the
     * chain.
     */
    private fun showPromoteHelpShowcase(view: View?) {
        if (view == null) {
            return
        }
        val showCaseClickListener = ShowcaseListener { id, v ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(this)
                    hideShowCase()
                    showPromoteHelpShowcase(view)
                }
                view.id -> {
                    hideShowCase()
                }
                R.id.btnNext -> {
                    hideShowCase()
                }
                R.id.btnSkip -> {
                    hideShowCase()
                }
            }
        }

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder?.hide()
        }
        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        showcaseViewBuilder?.setShowcaseShape(1)
                ?.setTitle(Utils.getLocaleString(this, R.string.btn_promote))
                ?.setDescription(Utils.getLocaleString(this, R.string.promote_help))
                ?.setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                ?.addClickListenerOnView(R.id.tvShowCaseLanguage, showCaseClickListener)
                ?.setHideOnTargetClick(view.id, showCaseClickListener)
                ?.setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder?.show()

        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        preferenceUtil.putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again. The collapse condition leaves out
     * the first and last tabs; with three tabs only position 1 passes.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()

        initFragment(tab.position)
        if (tab.position > 0 && tab.position != tabLayout.tabCount - 1) {
            Logger.d("Pos " + tab.position)
            Logger.d("count  " + tabLayout.tabCount)
            scrollToolbarOnDelay()
        }
    }

    /**
     * Sharing always goes through the storage permission check first.
     */
    fun shareClicked() {
        checkStoragePermission()
    }

    /**
     * Below API 23, permissions are granted at install, so the header is shared at once. Otherwise
     * an explanation dialog appears, and only its btnAction button asks for the permission with
     * code 102, which onRequestPermissionsResult handles.
     */
    private fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(layoutcollapse)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareViewAsImage(layoutcollapse)
            } else {
                val defaultListener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), defaultListener, false)
            }
        }
    }

    /**
     * Picks the tab by fragment type. For reviews it collapses the app bar on every visit, but
     * hands over ecosystemId, userId, the activity title and the response type only once, and only
     * after jsonObject exists. The tournament list is likewise set up once, when position is 2 and
     * data is loaded.
     */
    fun initFragment(position: Int) {
        if (pagerAdapter!!.getFragment(position) is ReviewsFragmentKt) {

            scrollToolbarOnDelay()
            if (reviewsFragmentKt == null && jsonObject != null) {
                reviewsFragmentKt = pagerAdapter?.getFragment(position) as ReviewsFragmentKt
                if (reviewsFragmentKt != null && jsonObject != null) {
                    reviewsFragmentKt?.setAcademyRatingsData(ecosystemId, userId, title.toString(), jsonObject?.optString("type")
                            ?: "", false)
                }
            }

        } else if (pagerAdapter?.getFragment(position) is ListFragmentKt) {

            if (position == 2) {
                if (tournamentFragmentKt == null && jsonObject != null) {
                    tournamentFragmentKt = pagerAdapter?.getFragment(position) as ListFragmentKt
                    if (jsonObject != null && tournamentFragmentKt != null) {
                        tournamentFragmentKt?.setTournamentList(ecosystemId, jsonObject?.optString("type").toString())
                    }
                }


            }

        }
        lnrBottomNudge.visibility = if (position == 0 && "1".equals("0", true)) View.VISIBLE else View.GONE
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * Uses a shared menu layout, hiding its filter item and showing share.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val item = menu.findItem(R.id.action_share)
        menu.findItem(R.id.action_filter).isVisible = false
        item.isVisible = true
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("PlayerProfile", "on new intent : " + intent.extras!!)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                shareClicked()
            }
            // If Utils.isLastActivity reports true, SplashActivity is started before this screen
            // finishes with RESULT_OK, the same path onBackPressed takes.
            android.R.id.home -> {
                if (Utils.isLastActivity(this))
                    startActivity(Intent(this, SplashActivity::class.java))
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
            }
        }
        // Returns whatever super returns, even after handling share or home here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does not call super; it finishes through Utils.finishActivitySlide with RESULT_OK, as the
     * home button does.
     */
    override fun onBackPressed() {
        if (Utils.isLastActivity(this))
            startActivity(Intent(this, SplashActivity::class.java))
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    /**
     * Waits 100 ms, then collapses the app bar with animation. The no-argument Handler binds to
     * the calling thread's looper, and the callers here run on the main thread.
     */
    fun scrollToolbarOnDelay() {
        Handler().postDelayed({
            appBarLayout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Cancels the details request by the tag used in getServiceDetailsApi before the views go
     * away.
     */
    override fun onDestroy() {
        ApiCallManager.cancelCall("getTournamentOrganizerDetails")
        super.onDestroy()
    }

    override fun onStop() {
        ApiCallManager.cancelCall("getServicesDetails")
        super.onStop()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> {
                onTapCall()
            }
            // Hands the parsed bookGroundModel to the edit screen, which is null before a
            // response; success comes back through onActivityResult.
            R.id.btnEdit -> {
                val intent = Intent(this, UpdateOrganiserActivityKt::class.java)
                intent.putExtra("ORGANIZER", bookGroundModel)
                startActivityForResult(intent, RC_UPDATE_ORGANISER)
            }
        }
    }

    /**
     * If the edit guide was already seen, goes straight to the promote check. Otherwise it shows
     * the edit guide after 100 ms, and that guide chains to promote when its target is tapped.
     */
    private fun showEditHelpIfNeeded() {
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        val isHelpScreenShown = preferenceUtil.getBoolean("pref_key_organiser_edit_help", false)
        if (isHelpScreenShown) {
            showPromoteHelpIfNeeded()
        } else {
            try {
                Handler().postDelayed({
                    showEditHelpShowcase(btnEdit )
                }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Shows the promote guide on btnCall after 500 ms, unless its pref flag is already set.
     */
    private fun showPromoteHelpIfNeeded() {
        val preferenceUtil = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        val isHelpScreenShown = preferenceUtil.getBoolean("pref_key_promote_edit_help", false)

        if (isHelpScreenShown) {

        } else {
            try {
                Handler().postDelayed({
                    showPromoteHelpShowcase(btnCall )
                }, 500)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful edit re-runs the whole details request, redrawing the header and buttons;
        // the listener guard prevents a second app bar listener.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_UPDATE_ORGANISER) {
            getServiceDetailsApi()
        }
    }

    /**
     * Guests only get a login warning. The button's text is the mode flag: the response handler
     * sets it to the promote label for owners, so a match starts promotion; any other text opens a
     * confirmation dialog. Only its btnAction, with data loaded, leads to the contact log and
     * dial.
     */
    fun onTapCall() {
        if (NorviRex.getApp().isGuestUser) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }
        if (btnCall.text.equals(getString(R.string.btn_promote))) {
            CommonUtilsKt.promoteServiceToMarket(this, ecosystemId, "ORGANIZER", object : OnCallBackResponse {
                override fun doOnError(err: Any?) {

                }

                override fun doOnSuccess(response: Any?) {

                }
            })
            return
        }

        Utils.showAlertNew(this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()), getString(R.string.msg_call_organizer), "",
                true, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                if (jsonObject != null) {
                    servicesContactLog(ecosystemId.toString(), jsonObject!!.optString("mobile"), tvPlayerName.text.toString())
                }
            }
        }, false)
    }

    /**
     * Logs the contact under the tag get_book_service. The callback dials whether or not the log
     * call failed, so a logging error never blocks the call; it then records an analytics event
     * with the organizer's name.
     */
    private fun servicesContactLog(contactId: String?, mobile: String?, contactPersonName: String?) {
        val progressHUD = Utils.showProgress(this, true)
        val requestModel = ServicesContactLogRequest(contactId, typeId!!.toString(), mobile, contactPersonName)
        val servicesDetails = NorviRex.apiClient.servicesContactLog(Utils.udid(this), NorviRex.getApp().accessToken, requestModel)
        ApiCallManager.enqueue("get_book_service", servicesDetails, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressHUD)
                if (err != null) {
                    Logger.d("servicesContactLog err $err")
                }
                dialCall(mobile)
                try {
                    FirebaseHelper.getInstance(this@TournamentOrganizersDetailsActivityKt)
                            .logEvent("ecosystem_call_button_clicks", "ecosystem_category", "ORGANISER", "ecosystem_name", tvPlayerName.text.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. An empty
     * number opens the contact-us screen with type ORGANIZER. If starting the dialer throws, an
     * unsupported-device error bar is shown.
     */
    private fun dialCall(mobile: String?) {
        if (!Utils.isEmptyString(mobile)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_device_not_supported))
            }

        } else {
            val intent = Intent(this, ContactUsActivity::class.java)
            intent.putExtra("extra_contact_type", "ORGANIZER")
            startActivity(intent)
        }
    }

    /**
     * The rating views are made visible only when total_rating is above 0; otherwise their text is
     * reset but their visibility is left as it was. For rating 4.5 and total_rating 12, the views
     * show "4.5", "(12)" and four and a half stars.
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
     * Wraps every action bar title in a Roboto Slab span; with no action bar it falls back to the
     * platform title.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = mTitle
            Utils.findTextViewTitle(mTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Only prepares the span; it appears once setupAppBarListener's listener sees the bar
     * collapsed enough.
     */
    private fun setTitleSpan(playerName: String) {
        titleSpan = SpannableString(playerName)
        titleSpan!!.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * verticalOffset is 0 when fully expanded and -totalScrollRange when fully collapsed. With a
     * range of 600, a toolbar of 150 and tabs of 100, the name appears once the offset reaches
     * -350. Above that, a single space keeps the title blank.
     */
    private fun setupAppBarListener() {
        if (isAppBarListenerAdded) return
        isAppBarListenerAdded = true
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = appBarLayout.getTotalScrollRange()
            if (verticalOffset <= -scrollRange + toolbar.height + tabLayout.height) {
                collapsing_toolbar.title = titleSpan
                val typeFace = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                collapsing_toolbar.setCollapsedTitleTypeface(typeFace)
            } else {
                collapsing_toolbar.title = " "
            }
        })

    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size and passes the framed result to
     * a share bottom sheet. The sheet's arguments carry the server's share_message and the
     * organizer type. Any exception during capture or display is caught and printed.
     */
    private fun shareViewAsImage(view: View?) {
        try {
            var screen: Bitmap? = null

            if (view != null) {
                screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val c = Canvas(screen)
                view.draw(c)
            }

            val fragment: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareImage(screen!!))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareMessage)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", type)
            bundle.putString("extra_share_content_name", "")
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, fragment.getTag())

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stacks logo, capture and footer on a white bitmap as wide as the capture. For a 100-pixel
     * logo and a 500-pixel capture, the bitmap is 690 high: the logo sits at y 10, the capture at
     * 120, and the footer at 635 with its centered text baseline at 665. Any failure returns null.
     */
    private fun createShareImage(playerImage: Bitmap): Bitmap? {
        try {
            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            val footerBitmap = Bitmap.createBitmap(playerImage.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val paint = getPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, paint)

            val icon = Bitmap.createBitmap((playerImage.width), playerImage.height + logo.height + footerBitmap.height + 10, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(icon)
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            canvas.drawBitmap(logo, (playerImage.width / 2 - logo.width / 2).toFloat(), 10f, null)
            canvas.drawBitmap(playerImage, 0f, (logo.height + 20).toFloat(), null)
            canvas.drawBitmap(footerBitmap, 0f, (logo.height + playerImage.height + 35).toFloat(), null)

            return icon
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * For code 102, the permission is checked again with checkSelfPermission instead of reading
     * grantResults. When granted, the header is shared; otherwise an error bar explains the
     * refusal.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareViewAsImage(layoutcollapse)
                } else {
                    CommonUtilsKt.showBottomErrorBar(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
