/*
 * Shows the details of one service provider, fetched from the server by the "ecosystemId" intent
 * extra, as a collapsing header with About and Reviews tabs. onCreate builds the tabs and, when
 * online, calls loadServiceDetails. Its callback stores the raw JSON in jsonObject and the
 * Gson-parsed otherServiceProviderModel, then fills the header and passes the data to the About
 * fragment and, through initFragment, to the Reviews fragment. The Reviews tab is bound only after
 * jsonObject is set, so a tab picked before the response arrives is bound by the callback instead.
 * The header button either dials the provider or, for its creator, promotes it. Sharing draws the
 * main layout into a watermarked bitmap for a share sheet.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.app.Dialog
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
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.content.ContextCompat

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
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.OnCallBackResponse
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList

import kotlinx.android.synthetic.main.other_service_provider_details_activity.*

import org.json.JSONException
import org.json.JSONObject

class OtherServiceProviderDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {
    /**
     * Holds the About fragment at index 0 and the Reviews fragment at index 1, in the order
     * onCreate adds them; loadServiceDetails relies on index 0 being the About fragment.
     */
    private var tabPagerAdapter: CommonPagerAdapter? = null
    /**
     * Raw copy of the details response; read with optInt for fields the model is not used for, and
     * its being non-null is the signal to initFragment that details have loaded.
     */
    var jsonObject: JSONObject? = null
    var otherServiceProviderModel: OtherServiceProviderModel? = null
    private var styledTitle: SpannableString? = null
    /**
     * Set once, the first time the Reviews tab is bound; while it is non-null, initFragment does
     * not bind again.
     */
    internal var reviewsFragmentKt: ReviewsFragmentKt? = null
    internal var tournamentFragmentKt: ListFragmentKt? = null
    /**
     * The showcase currently on screen, if any; showShowcase hides it before building a
     * replacement.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Loaded in onCreate and used only as the tooltip font.
     */
    private var typeface: Typeface? = null
    var imagePagerAdapter: ImagePagerAdapter? = null
    /**
     * Request code that onActivityResult checks before reloading the details.
     */
    val RC_UPDATE_ORGANISER = 10
    /**
     * Starts as the intent extra but is replaced by the response's serviceProviderId once details
     * load, so later reviews binding and promotion use the server's id.
     */
    private var ecosystemId: Int? = 0
    private var providerId: Int? = 0

    private var shareContentType: String? = ""
    /**
     * Stays -1 until a response sets it from "created_by"; compared with the current user's id to
     * choose between the call and promote labels.
     */
    private var createdBy: Int? = -1

    private val playerProfiles = ArrayList<FilterPlayerProfile>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.other_service_provider_details_activity)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Defaults to 0 when the extra is missing, and that 0 is sent to the server as is.
        ecosystemId = intent.getIntExtra("ecosystemId", 0)

        collapsing_toolbar.title = " "
        // Adding Fragments and Custom View Pager
        tabPagerAdapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        tabPagerAdapter?.addFragment(ServiceAboutFragmentKt(), getString(R.string.tab_title_about))
        tabPagerAdapter?.addFragment(ReviewsFragmentKt(), getString(R.string.tab_title_reviews))
        // Keeps every tab's fragment alive, so the About fragment normally stays added when the
        // details response arrives and can be filled right away.
        viewPager.offscreenPageLimit = tabPagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)

        viewPager.adapter = tabPagerAdapter
        // Routes tab taps to onTabSelected, which also binds the Reviews fragment.
        tabLayout.addOnTabSelectedListener(this)
        // Keeps the tab indicator in step with swipes on the pager.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))

        // set current tab
        viewPager.currentItem = 0

        // set open tab animation
        val slideDown = AnimationUtils.loadAnimation(this@OtherServiceProviderDetailsActivityKt, R.anim.bottom_up)
        viewPager.startAnimation(slideDown)


        layoutNoInternet.visibility = View.GONE
        tvContact.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        cardPartner.setOnClickListener(this)
        // Built once here, because showToolTip uses this field for every tooltip.
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Offline start shows the no-internet view. Its retry calls loadServiceDetails directly
        // and does not check the network again.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(
                com.norvirex.andhra.R.id.layoutNoInternet,
                com.norvirex.andhra.R.id.container,
                View.OnClickListener { onRetryClick(it) })

        } else {
            loadServiceDetails()
        }
        // Runs on both branches, so sharing is wired even while the no-internet view is shown.
        initClickListeners()
    }

    private fun onRetryClick(view: View) {
        loadServiceDetails()
    }

    /**
     * Wraps the whole title in a Roboto Slab span when an action bar exists, and falls back to the
     * platform title otherwise.
     */
    public override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.setTitle(s)
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)

        } else {
            super.setTitle(title)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        initFragment(tab.position)

        // Only tabs strictly between the first and the last get this extra collapse. The Reviews
        // tab still collapses through initFragment.
        if (tab.position > 0 && tab.position != tabLayout.tabCount - 1) {
            Logger.d("Pos " + tab.position)
            Logger.d("count  " + tabLayout.tabCount)
            scrollToolbarOnDelay()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
    private fun initClickListeners() {
        tvShare.setOnClickListener { onShareClick(it) }
        ivShare.setOnClickListener { onShareIconClick(it) }
    }

    private fun onShareIconClick(@Suppress("UNUSED_PARAMETER") view: View) {
        tvShare.callOnClick()
    }

    private fun onShareClick(@Suppress("UNUSED_PARAMETER")view: View) {
        shareClicked()
    }

    /**
     * Called both on tab selection and at the end of a successful details load, so the Reviews tab
     * is bound no matter which happens last.
     */
    fun initFragment(position: Int) {


                // Reviews are bound only once: reviewsFragmentKt stays set after the first bind.
                // The fragment is taken only once jsonObject has been loaded.
                if (tabPagerAdapter!!.getFragment(position) is ReviewsFragmentKt) {
                   // Collapses the app bar every time the Reviews tab is shown, even after its
                   // data is already bound.
                   scrollToolbarOnDelay()
                    if (reviewsFragmentKt == null && jsonObject != null) {
                        reviewsFragmentKt = tabPagerAdapter!!.getFragment(position) as ReviewsFragmentKt?
                        if (reviewsFragmentKt != null && jsonObject != null) {
                            // Passes the server-side ecosystemId and createdBy, plus the provider
                            // name, or an empty string when the model or name is null.
                            reviewsFragmentKt!!.setAcademyRatingsData(ecosystemId, createdBy,otherServiceProviderModel?.name?:"", "OTHER_SERVICE_PROVIDER", false)
                        }
                    }
            }
    }

    fun scrollToolbarOnDelay() {
        // The 100 ms delay lets the tab switch settle before the app bar animates shut.
        Handler().postDelayed({ collapseAppBar() }, 100)
    }

    private fun collapseAppBar() {
        appBarLayout.setExpanded(false, true)
    }

    override fun onBackPressed() {
        // When Utils.isLastActivity reports this is the only activity left, the splash screen is
        // started, so leaving does not simply close the app.
        if (Utils.isLastActivity(this)) {
            startActivity(Intent(this@OtherServiceProviderDetailsActivityKt, SplashActivity::class.java))
        }
        // RESULT_OK is returned on every back press, whether or not anything changed here.
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("PlayerProfile", "on new intent : " + intent.extras)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The Up button follows the same path as onBackPressed, including the splash
                // fallback and RESULT_OK.
                if (Utils.isLastActivity(this)) {
                    val editProfileIntent =
                        Intent(this@OtherServiceProviderDetailsActivityKt, SplashActivity::class.java)
                    startActivity(editProfileIntent)
                }
                setResult(Activity.RESULT_OK)
                Utils.finishActivitySlide(this)
            }
            R.id.action_share -> shareClicked()
        }
        // Always returns the superclass result, even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    fun setRatings(jsonObject: JSONObject?) {

        // A missing "total_rating" reads as 0 and falls to the no-reviews branch. For rating 4.5
        // and total_rating 12, the labels read "4.5/5" and "(12)".
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvTotalRatings.visibility = View.VISIBLE
            tvRatings.text = jsonObject.optDouble("rating").toString() + "/5"
            tvTotalRatings.text = "(" + jsonObject.optInt("total_rating") + ")"
        } else {
            tvRatings.visibility = View.GONE
            // Hides only the rating value; the count view keeps its visibility and shows the
            // no-reviews text instead.
            tvTotalRatings.text = getString(R.string.no_reviews)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
     * permission is needed.
     */
    private fun dialMobile(mobile: String?) {
        if (!Utils.isEmptyString(mobile)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)

            } catch (ex: Exception) {
                ex.printStackTrace()
                showBottomErrorBar(this@OtherServiceProviderDetailsActivityKt, getString(R.string.error_device_not_supported))
            }
        } else {
            // A null or empty mobile opens the contact-us screen with a fixed contact type instead
            // of the dialer.
            val intent =
                Intent(this@OtherServiceProviderDetailsActivityKt, ContactUsActivity::class.java)
            intent.putExtra("extra_contact_type", "LIVE_STREAM_PROVIDER")
            startActivity(intent)

        }
    }

    /**
     * Callback that must have all three lateinit fields assigned before a response arrives,
     * otherwise reading them throws. It hides the progress dialog first, then dials.
     */
    class ServicesContactLog : CallbackAdapter() {
        lateinit var progressDialog: Dialog
        lateinit var activity: OtherServiceProviderDetailsActivityKt
        lateinit var mobile: String

        override fun onApiResponse(
            error: ErrorResponse?,
            baseResponse: BaseResponse?
        ) {
            Utils.hideProgress(progressDialog)

            if (error != null) {
                Logger.d("servicesContactLog err $error")
            }

            // Dial the number whether or not the contact log call succeeded
            activity.dialMobile(mobile)
        }

    }

    /**
     * Receives clicks from the confirmation dialog that onTapCall opens. Only the confirm button,
     * btnAction, acts; every other id falls into the empty else.
     */
    private fun onCallButtonClick(view: View) {

        when (view.id) {
            com.norvirex.andhra.R.id.btnAction -> {
                // A missing mobile leads to the contact-screen fallback in dialMobile.
                dialMobile(otherServiceProviderModel?.mobile)


                // Reports the call to the server with is_called set to 1; skipped when no model is
                // loaded.
                otherServiceProviderModel?.let { trackFeedAction("FEED_CALL_YES", it) }


                try {
                    // Key and value pairs, alternating, spread into logEvent. A null model turns
                    // isPartner into the text "null".
                    val bundle = arrayOf(
                        "ecosystem_category", otherServiceProviderModel?.serviceName,
                        "ecosystem_name", tvCenterTitle.text.toString(),
                        "is_partner", otherServiceProviderModel?.isPartner.toString()
                    )
                    FirebaseHelper.getInstance(this@OtherServiceProviderDetailsActivityKt)
                        .logEvent("ecosystem_call_button_clicks", *bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            else -> {
            }
        }

    }


    override fun onStop() {
        ApiCallManager.cancelCall("getLiveStreamProviderDetails")


        super.onStop()
    }

    override fun onDestroy() {
        // Cancels the details request by the same tag loadServiceDetails enqueues it under, so its
        // callback does not run after the views are gone.
        ApiCallManager.cancelCall("getOtherServiceProviderDetails")
        super.onDestroy()
    }

    fun onTapCall() {
        // Guests get a login warning and reach neither the dialer nor promotion.
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else {
            val clickListener = View.OnClickListener { v ->
                onCallButtonClick(v)
            }

            // The label decides the action: loadServiceDetails sets the promote text only when the
            // current user created this provider.
            if (tvContact.text.equals(getString(R.string.btn_promote))) {
                // The success and error callbacks are empty, so this screen does not refresh after
                // a promotion.
                promoteServiceToMarket(this, ecosystemId, "OTHER_SERVICE_PROVIDER",
                    object :
                        OnCallBackResponse {
                        override fun doOnSuccess(response: Any?) {}
                        override fun doOnError(err: Any?) {}
                    }
                )
            } else {
                Utils.showAlertNew(
                    this,
                    getString(R.string.title_call_umpire, tvCenterTitle.text.toString()),
                    getString(R.string.msg_call_other_service_provider, otherServiceProviderModel?.serviceName),
                    "",
                    true,
                    3,
                    getString(R.string.yes_i_am_sure),
                    getString(R.string.btn_cancel),
                    clickListener,
                    false
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the request with RC_UPDATE_ORGANISER reports success; any other result
        // leaves the screen as it is.
        if (resultCode == RESULT_OK && requestCode == RC_UPDATE_ORGANISER) {
            loadServiceDetails()
        }
    }

    /**
     * The progress dialog is hidden on every path: the error branch, the empty-data branch, and
     * after the parse-and-bind try block, which runs even when that block throws.
     */
    private fun loadServiceDetails() {
    val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getOtherServiceProviderDetails",
            NorviRex.apiClient.getOtherServiceProviderDetails(
                Utils.udid(
                    this
                ), NorviRex.getApp().accessToken, ecosystemId!!
            ), object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (error != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("getOtherServiceProviderDetails err $error")
                        showBottomErrorBar(this@OtherServiceProviderDetailsActivityKt,error.message)
                        // The app bar listener is attached even on failure, so collapsing still
                        // clears and restores the toolbar title.
                        setupAppBarListener()
                        return

                    } else {
                        Logger.d("getOtherServiceProviderDetails $baseResponse")
                        val responseDataJsonObject = baseResponse!!.jsonObject
                        if (responseDataJsonObject == null) {
                            Utils.hideProgress(dialog)
                            showBottomErrorBar(
                                this@OtherServiceProviderDetailsActivityKt,
                                "Please try again."
                            )
                            return
                        } else {
                            try {
                                // The response is kept twice: as a JSONObject for optInt lookups
                                // and as a Gson model for typed fields.
                                jsonObject = JSONObject(responseDataJsonObject.toString())
                                val gson = Gson()
                                otherServiceProviderModel = gson.fromJson(
                                    responseDataJsonObject.toString(),
                                    OtherServiceProviderModel::class.java
                                )
                                ecosystemId = otherServiceProviderModel?.serviceProviderId
                                // optInt yields 0 when "created_by" is absent, and that 0 is then
                                // compared with the user id below.
                                createdBy = jsonObject?.optInt("created_by")

                                if (!NorviRex.getApp().isGuestUser) {
                                    val currentUser = NorviRex.getApp().currentUser
                                    // Ownership check. A match switches the button to promote and
                                    // may show the one-time showcase for it.
                                    if (currentUser?.userId == createdBy) {
                                        tvContact.text = getString(R.string.btn_promote)
                                        showPromoteHelpDelayed()
                                    } else {
                                        tvContact.text = getString(R.string.call)
                                    }
                                } else {
                                    tvContact.text = getString(R.string.call)
                                }
                                tvCenterTitle.text = otherServiceProviderModel?.name
                                tvAddress.text = otherServiceProviderModel?.serviceName

                                setRatings(jsonObject)

                                // The styled title is built here but only appears in the toolbar
                                // once the app bar is fully collapsed.
                                otherServiceProviderModel?.name?.let { setStyledTitle(it) }

                                val serviceAboutFragment = tabPagerAdapter?.getFragment(0) as ServiceAboutFragmentKt?

                                if (serviceAboutFragment != null && serviceAboutFragment.isAdded) {
                                    serviceAboutFragment.setOtherServiceProviderAbout(otherServiceProviderModel!!)

                                }

                                imgPlayer.setOnClickListener { Utils.showFullImage(this@OtherServiceProviderDetailsActivityKt, otherServiceProviderModel?.logo) }

                                // A null or empty logo goes through setImageFromUrl with no URL
                                // and the about drawable as the fallback image.
                                if (Utils.isEmptyString(otherServiceProviderModel?.logo)) {
                                    Utils.setImageFromUrl(
                                        this@OtherServiceProviderDetailsActivityKt,
                                        "",
                                        imgPlayer,
                                        true,
                                        true,
                                        R.drawable.about,
                                        false,
                                        null,
                                        "s",
                                        "other_service_provider_logo/"
                                    )
                                } else {
                                    Utils.setImageFromUrlWithTarget(this@OtherServiceProviderDetailsActivityKt, otherServiceProviderModel?.logo, imgPlayer, false)
                                }

                                // A null media list counts as size 0, which shows the default
                                // image and hides the pager.
                                if ((otherServiceProviderModel?.marketPlaceMedia?.size?:0) > 0) {
                                    imagePagerAdapter = ImagePagerAdapter(
                                        this@OtherServiceProviderDetailsActivityKt,
                                        otherServiceProviderModel?.marketPlaceMedia
                                    )
                                    pagerImages.adapter = imagePagerAdapter
                                    indicator.attachToPager(pagerImages)
                                    pagerImages.clipToPadding = false
                                } else {
                                    ivDefault.visibility = View.VISIBLE
                                    pagerImages.visibility = View.GONE
                                }

                                // The partner card shows only when isPartner is exactly 1.
                                cardPartner.visibility = if (otherServiceProviderModel?.isPartner ==1) View.VISIBLE else View.GONE

                                // Reviews are bound through initFragment for the tab now shown;
                                // otherwise the reviews tab is bound when it is selected.
                                initFragment(viewPager.currentItem)

                            } catch (ie : JSONException){
                                ie.printStackTrace()
                            }catch (e: Exception) {
                                e.printStackTrace()
                            }
                            Utils.hideProgress(dialog)
                        }
                        // Reached after both a successful bind and a caught exception; each
                        // response that reaches it or the error branch adds a listener.
                        setupAppBarListener()
                    }
                }
            })
    }

    private fun showPromoteHelpDelayed() {
        // The flag is set by showShowcase, so the promote help appears at most once while this
        // preference is kept.
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .getBoolean("pref_key_promote_edit_help", false)
        ) {
            return
        }
        try {
            // Waits 500 ms so tvContact is laid out and carries its new label before the showcase
            // anchors to it.
            Handler().postDelayed({ showShowcase(tvContact) }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Cached total scroll range, refreshed whenever the layout reports a different one.
            var scrollRange = -1
            // True while the collapsed title is shown, so the reset below runs once per exit from
            // the collapsed state.
            var isShow = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange != appBarLayout.totalScrollRange) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. With a range of 300, an offset of -300 gives 0 and shows the title.
                if (scrollRange + verticalOffset == 0) {
                    collapsing_toolbar.title = styledTitle
                    tvToolBarTitle.text = styledTitle
                    // Creates the typeface from assets again on each full collapse.
                    collapsing_toolbar.setCollapsedTitleTypeface(
                        Typeface.createFromAsset(
                            assets,
                            getString(R.string.font_roboto_slab_regular)
                        )
                    )

                    isShow = true
                } else if (isShow) {
                    collapsing_toolbar.title = " "
                    tvToolBarTitle.text = " "
                    isShow = false
                }
            }
        })
    }

    fun trackFeedAction(type: String?, item: OtherServiceProviderModel) {
        val request = JsonObject()
        request.addProperty("id", item.serviceProviderId)
        // Each flag is 1 only when type matches its key, ignoring case. "FEED_CALL_YES" gives
        // is_viewed 0, is_clicked 0 and is_called 1; a null type sets all three to 0.
        request.addProperty("is_viewed", if (type.equals("NEWS_FEED_VIEW", ignoreCase = true)) 1 else 0)
        request.addProperty("is_clicked", if (type.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0)
        request.addProperty("is_called", if (type.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0)
        Logger.d("request $request")
        sendViewClick(request)
    }

    /**
     * Sends the tracking request and does not wait for it: errors are only logged and nothing on
     * screen changes.
     */
    private fun sendViewClick(request: JsonObject) {
        ApiCallManager.enqueue(
            "setOtherServiceProviderViewClick",
            NorviRex.apiClient.setOtherServiceProviderViewClick(
                Utils.udid(this), NorviRex.getApp().accessToken, request
            ), object : CallbackAdapter() {
                override fun onApiResponse(
                    error: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (error != null) {
                        Logger.d("err $error")
                        return
                    }
                    try {
                        Logger.json(baseResponse!!.jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Stored for the app bar listener; the Roboto Slab span covers the whole name.
     */
    private fun setStyledTitle(title: String) {
        styledTitle = SpannableString(title)
        styledTitle!!.setSpan(
            TypefaceSpan(
                this@OtherServiceProviderDetailsActivityKt,
                getString(R.string.font_roboto_slab_regular)
            ), 0, styledTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {
        val tooltip = Tooltip.make(
            this@OtherServiceProviderDetailsActivityKt,
            Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayoutShop)
                .anchor(
                    view, Tooltip.Gravity.BOTTOM
                )
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withArrow(true)
                .typeface(this@OtherServiceProviderDetailsActivityKt.typeface)
                .build()
        )
        tooltip.show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            com.norvirex.andhra.R.id.cardPartner -> {
                // Anchors the partner help text below the partner card; a model without help text
                // passes an empty string.
                showToolTip(cardPartner, otherServiceProviderModel?.partnerHelpText ?: "", 0)
            }
            com.norvirex.andhra.R.id.tvContact -> onTapCall()
        }
    }

    /**
     * Picking the guide language sets it, then rebuilds the showcase on the same view so its texts
     * are read again with getLocaleString. Tapping the target view, next or skip only hides it.
     */
    private fun onShowcaseAction(view: View, id: Int, button: View?) {
        if (id == R.id.tvShowCaseLanguage) {
            Utils.setAppGuideLanguage(this)
            hideShowCase()
            showShowcase(view)
        } else if (id == view.id){
            hideShowCase()
        } else if (id == com.norvirex.andhra.R.id.btnNext) {
            hideShowCase()
        } else if (id == com.norvirex.andhra.R.id.btnSkip) {
            hideShowCase()
        }
    }

    /**
     * Center alignment makes the x passed to drawText the midpoint of the text; callers pass the
     * canvas center.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val small = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = small
        paint.textSize = fontSize
        return paint
    }

    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
    }

    fun showShowcase(view: View?) {
        if (view == null) return
        val showcaseAction = ShowcaseListener { id, button ->
            onShowcaseAction(
                view,
                id,
                button
            )
        }

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }

        showcaseViewBuilder = ShowcaseViewBuilder(this, view)
        // Title, description and language label come from getLocaleString, which is why a language
        // change requires rebuilding the showcase.
        showcaseViewBuilder!!.setShowcaseShape(1)
            .setTitle(Utils.getLocaleString(this, R.string.btn_promote))
            .setDescription(Utils.getLocaleString(this, R.string.promote_help))
            .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
            .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseAction)
            .setHideOnTargetClick(view.id, showcaseAction)
            .setShowcaseMargin(Utils.convertDp2Pixels(this, 1))
        showcaseViewBuilder!!.show()

        // Marked as seen as soon as the showcase is shown, not when the user dismisses it.
        val promotePref = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
        promotePref.putBoolean("pref_key_promote_edit_help", true)
    }

    // Puts the app logo above the captured image and the website link below it
    private fun addWatermark(src: Bitmap): Bitmap? {
        return try {
            val watermark = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            // An 80 px high text strip as wide as the screenshot, with the link centered
            // horizontally and its baseline at y 30.
            val watermarkText = Bitmap.createBitmap(src.width, 80, Bitmap.Config.ARGB_8888)
            val textCanvas = Canvas(watermarkText)
            var paint = getPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
            textCanvas.drawText(getString(R.string.website_link), (textCanvas.width / 2).toFloat(), 30f, paint)

            // Height is the screenshot plus logo plus text strip plus 10 px. For a 1080×1920
            // screenshot and a 100 px logo, the result is 2110 px high: the logo sits at y 10, the
            // screenshot at y 120, and the strip starts at y 2055 with its text baseline at 2085.
            val result = Bitmap.createBitmap(
                src.width, src.height + watermark.height + watermarkText.height + 10,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(result)
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            canvas.drawBitmap(watermark, (src.width / 2 - watermark.width / 2).toFloat(), 10f, null)
            canvas.drawBitmap(src, 0f, (watermark.height + 20).toFloat(), null)
            canvas.drawBitmap(watermarkText, 0f, (watermark.height + src.height + 35).toFloat(), null)
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Draws the view at its current on-screen size. A null view makes imageBitmap!! throw, and a
     * view with zero width or height makes createBitmap throw; in both cases the catch below stops
     * the share sheet from appearing.
     */
    private fun shareViewAsImage(imageLayout: View?) {
        try {
            var imageBitmap: Bitmap? = null
            if (imageLayout != null) {
                imageBitmap = Bitmap.createBitmap(
                    imageLayout.width, imageLayout.height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(imageBitmap)
                imageLayout.draw(canvas)
            }
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(addWatermark(imageBitmap!!))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", otherServiceProviderModel?.shareMessage)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type",shareContentType)
            bundle.putString("extra_share_content_name","")
            shareBottomSheet.arguments = bundle
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkPermissionAndShare() {
        // Below Android 6.0 the storage permission is granted at install time, so sharing goes
        // ahead with no check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareViewAsImage(rltMain)
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareViewAsImage(rltMain)
            } else {
                val clickListener = View.OnClickListener {
                    // Only the dialog's confirm button asks for the permission; its request code
                    // 102 must match the one onRequestPermissionsResult checks.
                    if (it.id == com.norvirex.andhra.R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
                Utils.showNewPermission(
                    this@OtherServiceProviderDetailsActivityKt,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    clickListener,
                    false
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        if (requestCode == 102)
        {
            // Checks the permission again instead of reading grantResults, so a grant made
            // elsewhere in the meantime also leads to sharing.
            if (ContextCompat.checkSelfPermission(
                    this@OtherServiceProviderDetailsActivityKt,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                shareViewAsImage(rltMain)
            } else {
                showBottomErrorBar(
                    this@OtherServiceProviderDetailsActivityKt,
                    getString(R.string.permission_not_granted)
                )
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Single entry point for the share text, the share icon (through callOnClick on the share
     * text) and the toolbar share action.
     */
    fun shareClicked() {
        checkPermissionAndShare()
    }

}
