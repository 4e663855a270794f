/*
 * Shows the details of one cricket shop, chosen by the "extra_shop_id" intent extra. Control runs
 * from onCreate to fetchLocation, which takes either a stored position or a single location fix,
 * and then to loadShopDetail. Its callback parses the JSON reply into the header views, contact
 * cards, image pager, partner card and the Overview and Photos fragments; the Reviews fragment is
 * set up only when its tab is first selected. detailPending and reloadOnStart, kept by
 * loadShopDetail, onStop and onStart, make a detail request cancelled by onStop run again on the
 * next onStart. Clicks go through onClick to the maps app, a call dialog or promotion, sharing, or
 * a partner tooltip.
 */
package com.norvirex.norvirex.booking

import android.Manifest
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
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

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
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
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

import java.util.ArrayList
import java.util.Locale

import kotlinx.android.synthetic.main.cricket_shop_detail_screen.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class CricketShopDetailActivity : LocationBaseActivity(), View.OnClickListener,
    TabLayout.OnTabSelectedListener, CallDialogFragmentKt.ActionCallListener, Tooltip.Callback {

  /**
   * Read from the "extra_shop_id" extra in onCreate and 0 when it is missing; sent unchanged to
   * the detail request, promotion and the reviews fragment.
   */
  private var shopId = 0
  internal var cityName: String = ""
  /**
   * Filled from "created_by" and compared with the signed-in user's id to choose between the
   * Promote and Call labels on tvContact.
   */
  private var createdById: Int? = 0
  /**
   * Shop coordinates used by the map intent; these starting values stay in effect unless the
   * response has non-empty latitude and longitude.
   */
  internal var latitude = 23.13128
  internal var longitude = 72.5384
  /**
   * Device position sent with the detail request; it stays 0.0 when permission is denied or no fix
   * arrives.
   */
  internal var currentLatitude: Double = 0.0
  internal var currentLongitude: Double = 0.0
  /**
   * Set only after a successful detail response; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var address: String
  internal lateinit var name: String
  /**
   * Assigned in onCreate from the "activity_title" extra, then replaced by "shop_name" once the
   * detail arrives.
   */
  internal lateinit var title: String
  /**
   * Built by setupTitleSpan and shown only while the app bar is fully collapsed; null until a
   * non-empty title exists.
   */
  private var spannableTitle: SpannableString? = null
  private var shareMessage: String? = null
  private val mediaList = ArrayList<Media>()
  var adapter: CommonPagerAdapter? = null
  internal var imagePagerAdapter: ImagePagerAdapter? = null
  internal var reviewsFragmentKt: ReviewsFragmentKt? = null
  private var primaryNumber: String? = null
  private var secondaryNumber: String? = null
  private var landlineNumber: String? = null
  var showcaseViewBuilder: ShowcaseViewBuilder? = null
  private var partnerHelpText: String? = null
  /**
   * 1 makes the partner card visible; also logged as a string with each call event.
   */
  private var isPartner: Int? = 0
  private var typeface: Typeface? = null
  /**
   * True from the start of loadShopDetail until its callback runs; onStop copies it into
   * reloadOnStart.
   */
  private var detailPending = false
  private var reloadOnStart = false

  fun emptyViewVisibility(
      emptyView: Boolean,
      msg: String
  ) {
    // With true, the empty view is shown while the image and detail text are hidden; with false
    // only the empty view is hidden.
    if (!emptyView) {
      viewEmpty.visibility = View.GONE
    } else {
      viewEmpty.visibility = View.VISIBLE
      ivImage.visibility = View.INVISIBLE
      tvDetail.visibility = View.GONE
    }
  }

  fun showPromoteHelp() {
    // The flag is written by showShowcase, so the promote guide appears only until it has been
    // shown once.
    val preferencesUtils = PreferenceUtil.getInstance(this, AppConstants.APP_PREF)!!
    //only one time show help
    if (preferencesUtils.getBoolean(
            "pref_key_promote_edit_help",
            false
        )
    ) {
      return
    }

    try {
      // Handler() binds to the calling thread's looper, so the showcase is attached on the main
      // thread 1000 ms later.
      android.os.Handler().postDelayed({
        showShowcase(tvContact)
      }, 1000)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun hideShowCase() {
    showcaseViewBuilder?.hide()
  }

  /**
   * Hides the content, shows progress and marks the request pending before it is sent, so an
   * onStop during the call schedules a reload.
   */
  fun loadShopDetail() {
    lnr_main.visibility = View.GONE
    progressBar.visibility = View.VISIBLE
    emptyViewVisibility(false, "")
    detailPending = true
    // Sends the device UDID, access token, shop id and current position; the position may be 0.0,
    // 0.0 when no location was obtained.
    val call = NorviRex.apiClient.getCricketShopDetail(
        Utils.udid(this), NorviRex.getApp().accessToken, shopId, currentLatitude,
        currentLongitude, 1
    )
    // The tag "get_shop_detail" is the same one onStop cancels.
    ApiCallManager.enqueue(
        "get_shop_detail", call,
        object : CallbackAdapter() {
          override fun onApiResponse(
              errorResponse: ErrorResponse?,
              resp: BaseResponse?
          ) {
            progressBar.visibility = View.GONE
            // Cleared first on both paths, so onStop after a finished request does not trigger
            // another load.
            detailPending = false
            lnr_main.visibility = View.VISIBLE
            if (errorResponse != null) {
              Logger.d("getGroundDetail $errorResponse")
              emptyViewVisibility(true, errorResponse.message)
              // The content block made visible above is hidden again on error, leaving only the
              // empty view.
              lnr_main.visibility = View.GONE
            } else {
              Logger.d("getGroundDetail $resp")

              // The Gson JsonObject is turned into an org.json JSONObject through its string form
              // so the opt* readers can be used; optString yields "" and optInt 0 for missing
              // keys.
              val response = resp!!.data as JsonObject
              emptyViewVisibility(false, "")
              try {
                val jObject = JSONObject(response.toString())
                try {
                  address = jObject.optString("address")
                  cityName = jObject.optString("city_name")
                  createdById = jObject.optInt("created_by")
                  title = jObject.optString("shop_name")
                  primaryNumber = jObject.optString("primary_mobile")
                  secondaryNumber = jObject.optString("secondary_mobile")
                  landlineNumber = jObject.optString("land_line_no")
                  isPartner = jObject.optInt("is_partner")
                  partnerHelpText = jObject.optString("partner_help_text")
                  shareMessage = jObject.optString("share_message")
                  txt_location.text = address

                  tvName.text = title
                  tvAddress.text = address
                  setRatings(jObject)
                  if (Utils.isEmptyString(jObject.optString("description"))) {
                    webDesc.visibility = View.GONE
                  } else {
                    // Kotlin's toByteArray uses UTF-8, matching the charset declared to loadData,
                    // so non-ASCII text survives the Base64 round trip.
                    val encodedHtml = Base64.encodeToString(
                        jObject.optString("description").toByteArray(), Base64.DEFAULT
                    )
                    webDesc.loadData(encodedHtml, "text/html; charset=UTF-8", "base64")
                  }

                  tvTotalViews.text =
                      jObject.optString("total_views") + " Views"
                  // A missing or zero distance hides the label; a value such as "2.5" is shown as
                  // "2.5Km".
                  if (Utils.isEmptyString(jObject.optString("distance")) || jObject.optDouble("distance") == 0.0) {
                    tvKms.visibility = View.GONE
                  } else {
                    tvKms.visibility = View.VISIBLE
                    tvKms.text = jObject.optString("distance") + "Km"
                  }
                  // Indexes 0 and 1 are the Overview and Photos fragments in the order onCreate
                  // adds them; a fragment not yet added is skipped and gets no data from this
                  // response.
                  val ov = adapter!!.getFragment(0) as OverviewFragmentKt?
                  if (ov != null && ov.isAdded) {
                    ov.setShopOverviewData(jObject)
                  }

                  val list = adapter!!.getFragment(1) as ListFragmentKt?
                  if (list != null && list.isAdded) {
                    list.setMediaList(jObject, "shop/")
                  }

                  // optString returns "" for a missing key, so the default coordinates are kept in
                  // that case.
                  if (!Utils.isEmptyString(jObject.optString("latitude"))) {
                    latitude = jObject.optDouble("latitude")
                  }
                  if (!Utils.isEmptyString(jObject.optString("longitude"))) {
                    longitude = jObject.optDouble("longitude")
                  }

                  // Each contact card is only switched on here; a number that is empty or missing
                  // leaves its card as the layout defines it.
                  if (!Utils.isEmptyString(primaryNumber)) {
                    cardPrimary.visibility = View.VISIBLE
                    tvContactPrimary.text = primaryNumber
                  }

                  if (!Utils.isEmptyString(secondaryNumber)) {
                    cardSecondary.visibility = View.VISIBLE
                    tvContactSecondary.text = secondaryNumber
                  }

                  if (!Utils.isEmptyString(landlineNumber)) {
                    cardLandLine.visibility = View.VISIBLE
                    tvContactLandLine.text = landlineNumber
                  }

                  // optJSONArray gives null when "media" is absent, so the later steps still run:
                  // app bar listener, title span, contact label, image pager and partner card.
                  val arrayMedia: JSONArray? = jObject.optJSONArray("media")
                  if (arrayMedia != null) {
                    for (i in 0 until arrayMedia.length()) {
                      val `object` = arrayMedia.getJSONObject(i)
                      // Pulling items from the array
                      val media = Media(
                          `object`.optInt("media_id"),
                          `object`.optString("media_type"),
                          `object`.optString("media"),
                          `object`.optString("uploaded_by"),
                          "",
                          `object`.optString("orientation")
                      )
                      mediaList.add(media)
                    }
                  }
                  // Runs after the fields above are set so the title span is rebuilt from
                  // "shop_name" for the collapsed toolbar.
                  setupAppBarListener()
                  setupTitleSpan()
                  // The label chosen here also picks the onClick branch, which compares
                  // tvContact's text with the promote string; for example user id 42 with
                  // created_by 42 gives Promote and starts the one-time guide.
                  if (!NorviRex.getApp().isGuestUser) {
                    val u = NorviRex.getApp().currentUser
                    if (u?.userId == createdById) {
                      tvContact.text = getString(R.string.btn_promote)
                      showPromoteHelp()
                    } else {
                      tvContact.text = getString(R.string.call)
                    }
                  } else {
                    tvContact.text = getString(R.string.call)
                  }

                  // Shows the image pager only when media items exist; otherwise the default image
                  // replaces it.
                  if (mediaList.size > 0) {
                    imagePagerAdapter = ImagePagerAdapter(this@CricketShopDetailActivity, mediaList)
                    pagerImages.adapter = imagePagerAdapter
                    indicator.attachToPager(pagerImages)
                    pagerImages.clipToPadding = false
                  } else {
                    ivDefault.visibility = View.VISIBLE
                    pagerImages.visibility = View.GONE
                  }

                  if (isPartner == 1) {
                    cardPartnerShop.visibility = View.VISIBLE
                  }

                } catch (e: JSONException) {
                  e.printStackTrace()
                }
              } catch (e: JSONException) {
                e.printStackTrace()
              }
            }
          }
        })
  }

  fun init() {
    // A single space keeps the expanded header free of a title; the app bar listener puts the span
    // in only when fully collapsed.
    collapsing_toolbar.title = " "
    setSupportActionBar(toolbar)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    setupTitleSpan()
    tvLocation.setOnClickListener(this)
    tvContact.setOnClickListener(this)
    tvShare.setOnClickListener(this)
    ivShare.setOnClickListener(this)
    cardPartnerShop.setOnClickListener(this)
  }

  override fun onClick(v: View) {
    when (v.id) {
      R.id.tvLocation -> {
        // Locale.ENGLISH makes %f always use a dot as decimal separator, e.g. latitude 23.13128
        // becomes "23.131280" whatever the device locale; the label in brackets is the shop title.
        val uri =
            String.format(
                Locale.ENGLISH, "geo:%f,%f?z=17&q=%f,%f(%s)", latitude,
                longitude, latitude, longitude, title
            )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Names the maps app's activity explicitly instead of letting the system pick a handler
        // for the geo URI.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        startActivity(intent)
      }
      R.id.tvContact -> {
        // Guests only get a warning; the promote and call paths need a signed-in user.
        if (NorviRex.getApp().isGuestUser) {
          showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else if (tvContact.text == getString(R.string.btn_promote)) {
          // Both callbacks are empty, so nothing on this screen changes after promotion succeeds
          // or fails.
          promoteServiceToMarket(
              this, shopId, "SHOP",
              object : OnCallBackResponse {
                override fun doOnError(err: Any?) {
                }

                override fun doOnSuccess(response: Any?) {
                }

              })
        } else {
          // The three numbers are passed as they stand, so before the response arrives they are
          // null and after it they may be empty strings.
          val ft = supportFragmentManager
          val b = Bundle()
          val callFragment = CallDialogFragmentKt.newInstance()
          callFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
          callFragment.isCancelable = true
          b.putString(
              "dialog_title",
              getString(R.string.call)
          )
          b.putString(
              "primaryNumber",
              primaryNumber
          )
          b.putString(
              "secondaryNumber",
              secondaryNumber
          )
          b.putString(
              "landlineNumber",
              landlineNumber
          )
          callFragment.arguments = b
          callFragment.show(
              ft,
              "fragment_alert"
          )
        }
      }
      R.id.ivShare, R.id.tvShare -> {
        onShareClick()
      }
      R.id.cardPartnerShop -> {
        // A duration of 0 is passed to the close policy together with touch-anywhere closing.
        showToolTip(cardPartnerShop, partnerHelpText!!, 0)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.cricket_shop_detail_screen)
    ButterKnife.bind(this)
    FirebaseHelper.getInstance(this@CricketShopDetailActivity)
    // Missing extras give an empty title and shop id 0.
    title = intent.extras?.getString("activity_title", "") ?: ""
    shopId = intent.extras?.getInt("extra_shop_id", 0) ?: 0

    val win: Window = window
    win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    win.statusBarColor = Color.parseColor("#80000000")

    app_bar_layout.transitionName = getString(R.string.activity_image_trans)

    // init sets up the toolbar and click listeners, which must exist before the app bar listener
    // and adapter are wired to them.
    init()
    setupAppBarListener()
    typeface =
        Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
    // The order of addFragment calls fixes the indexes used elsewhere: 0 Overview, 1 Photos, 2
    // Reviews.
    adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
    adapter?.addFragment(
        OverviewFragmentKt(),
        getString(R.string.tab_title_about)
    )
    adapter?.addFragment(
        ListFragmentKt(),
        getString(R.string.tab_title_photos)
    )
    adapter?.addFragment(
        ReviewsFragmentKt(),
        getString(R.string.tab_title_reviews)
    )
    // Keeps all three pages retained so the fragments at indexes 0 and 1 can be fed when the
    // detail response arrives.
    viewPager.offscreenPageLimit = adapter!!.count
    tabLayout.setupWithViewPager(viewPager)
    viewPager.adapter = adapter
    tabLayout.addOnTabSelectedListener(this)
    viewPager.addOnPageChangeListener(
        TabLayout.TabLayoutOnPageChangeListener(tabLayout)
    )
    viewPager.currentItem = 0
    // Without a network the no-internet view is shown and its retry action starts the location
    // step; otherwise it starts at once.
    if (!Utils.isNetworkAvailable(this)) {
      loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.layCoordinate) {
        fetchLocation()
      }
    } else {
      fetchLocation()
    }



  }

  fun initFragment(position: Int) {
    // Only the Reviews tab needs setup; it also collapses the app bar each time that tab is
    // selected.
    if (adapter!!.getFragment(position) is ReviewsFragmentKt) {
      // Collapse the app bar when the reviews tab is opened
      scrollToolbarOnDelay()

      // Runs once per activity; createdById and title are taken as they are at that moment, so
      // selecting the tab before the response sends 0 and the extra title.
      if (reviewsFragmentKt == null) {
        reviewsFragmentKt = adapter!!.getFragment(position) as ReviewsFragmentKt?
        reviewsFragmentKt?.setAcademyRatingsData(
            shopId,
            createdById,
            title,
            "SHOP",
            false
        )
      }
    }
  }

  private fun fetchLocation() {
    // The intent extras only pick this path; the coordinates themselves are read from preferences
    // under the same key names.
    if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
      currentLatitude = PreferenceUtil.getInstance(
          this,
          AppConstants.APP_PREF
      )!!.getDouble("key_eco_latitude")
      currentLongitude = PreferenceUtil.getInstance(
          this,
          AppConstants.APP_PREF
      )!!.getDouble("key_eco_longitude")
      // The detail load starts 400 ms later on the main thread.
      Handler().postDelayed({
        loadShopDetail()
      }, 400)
    } else {
      progressBar.visibility = View.VISIBLE
      // Asks for one fix at balanced power; if none comes, the base class falls back to the last
      // known location after 3000 ms and the result arrives in onLocationReceived or
      // noLocationReceived.
      val request = LocationRequest()
          .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
          .setInterval(5000)
          .setFastestInterval(5000)
      requestSingleLocationFix(
          EasyLocationRequestBuilder()
              .setLocationRequest(request)
              .setFallBackToLastLocationTime(3000)
              .build()
      )
    }

  }

  override fun onTabSelected(tab: TabLayout.Tab) {
    // Keeps the pager in step with a tab tap; page swipes update the tabs through the page change
    // listener added in onCreate.
    viewPager.currentItem = tab.position
    initFragment(tab.position)
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {}
  override fun onTabReselected(tab: TabLayout.Tab) {}

  fun setupTitleSpan() {
    // With an empty title the previous span, or null, is kept.
    if (!Utils.isEmptyString(title)) {
      spannableTitle = SpannableString(title)
      val typefaceSpan =
        TypefaceSpan(this@CricketShopDetailActivity, getString(R.string.font_roboto_slab_regular))
      // The span covers the whole title so the slab font applies to every character.
      spannableTitle!!.setSpan(
          typefaceSpan, 0, spannableTitle!!.length,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    System.out.println(
        "requestCode $requestCode"
    )
    // 102 matches the request made in onShareClick; other codes only reach the super call.
    when (requestCode) {
      102 -> {
        // Checks the current permission state instead of reading grantResults.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
          shareImage(pagerImages.getChildAt(0))
        } else {
          val errorMsg = getString(R.string.permission_not_granted)
          showBottomErrorBar(this, errorMsg)
        }
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Shares a snapshot of the given view plus the share message; with a null view the dialog opens
   * with a null bitmap.
   */
  private fun shareImage(img: View?) {
    try {
      var bitmap: Bitmap? = null
      if (img != null) {
        // A view not yet laid out has zero width or height, for which createBitmap throws; the
        // catch then skips the share dialog entirely.
        bitmap =
          Bitmap.createBitmap(img.width, img.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        img.draw(canvas)
      }

      // Share dialog
      val shareCustomAppFragment =
        ShareBottomSheetFragment.newInstance(bitmap)
      val bShare = Bundle()
      bShare.putString("extra_share_type", "image/*")
      bShare.putString(
          "dialog_title",
          "Share via"
      )
      bShare.putString("extra_share_text", shareMessage)
      bShare.putBoolean("extra_is_share", true)
      bShare.putString("extra_share_content_type", "Ground share")
      bShare.putString("extra_share_content_name", title)
      shareCustomAppFragment.arguments = bShare
      shareCustomAppFragment.show(supportFragmentManager, shareCustomAppFragment.tag)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun onShareClick() {
    // Below API 23 permissions are granted at install time, so no runtime check is needed.
    if (android.os.Build.VERSION.SDK_INT < 23) {
      shareImage(pagerImages.getChildAt(0))
    } else {
      if (ContextCompat.checkSelfPermission(
              this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          ) == PackageManager.PERMISSION_GRANTED
      ) {
        shareImage(pagerImages.getChildAt(0))
      } else {
        // Only the dialog's btnAction asks for the permission; the result comes back in
        // onRequestPermissionsResult with code 102.
        val clickListenr = View.OnClickListener { it ->
          when (it.id) {
            R.id.btnAction -> {
              requestPermissions(
                  arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                  102
              )
            }
          }
        }
        Utils.showNewPermission(
            this, R.drawable.files_graphic, this.getString(R.string.permission_title),
            getString(R.string.file_permission_msg), this.getString(R.string.im_ok),
            this.getString(R.string.not_now), clickListenr, false
        )
      }
    }
  }

  fun scrollToolbarOnDelay() {
    // Collapses the app bar with animation 100 ms after the tab change.
    android.os.Handler().postDelayed({
      app_bar_layout.setExpanded(false, true)
    }, 100)
  }

  fun setRatings(jObject: JSONObject?) {
    // Ratings show only when "total_rating" is positive; for example rating 4.5 with 12 ratings
    // gives "4.5/5" and "12" followed by the review label.
    if (jObject != null && jObject.optInt("total_rating") > 0) {
      tvRatings.visibility = View.VISIBLE
      lnrRating.visibility = View.VISIBLE
      tvRatings.text = jObject.optDouble("rating").toString() + "/5"
      tvTotalRatings.text =
        jObject.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)

    } else {
      // lnrRating keeps its current visibility here; only the rating value is hidden and the count
      // text is replaced.
      tvRatings.visibility = View.GONE
      tvTotalRatings.text = getString(R.string.no_reviews)
    }
  }

  fun showToolTip(anchorView: View, msg: String, duration: Long) {
    // The typeface loaded in onCreate is used for the tooltip text; this activity is its callback,
    // and every callback method below is empty.
    val toolTipTextView = Tooltip.make(
        this,
        Tooltip.Builder(101)
            .withStyleId(R.style.ToolTipLayoutShop)
            .anchor(anchorView, Tooltip.Gravity.BOTTOM)
            .closePolicy(
                Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                duration
            )
            .fitToScreen(true)
            .text(msg)
            .withCallback(this)
            .withOverlay(false)
            .withArrow(true)
            .typeface(typeface)
            .build()
    )
    toolTipTextView.show()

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

  override fun onTooltipFailed(view: Tooltip.TooltipView?) {
  }

  private fun showShowcase(targetView: View?) {
    if (targetView == null) {
      return
    }

    // A language tap resets the guide language and rebuilds the showcase on the same target; a tap
    // on the target, Next or Skip only hides it.
    val showcaseListener = ShowcaseListener { type, view ->
      when (type) {
        R.id.tvShowCaseLanguage -> {
          Utils.setAppGuideLanguage(this@CricketShopDetailActivity)
          hideShowCase()
          showShowcase(targetView)
        }

        else -> { // any click on ShowCase
          if (type == targetView.id) { // click on view
            hideShowCase()
          } else if (type == R.id.btnNext) {
            hideShowCase()
          } else if (type == R.id.btnSkip) {
            hideShowCase()
          }
        }
      }
    }

    // Hides any showcase already on screen before a new builder replaces the reference, so only
    // one is visible.
    showcaseViewBuilder?.hide()
    showcaseViewBuilder =
      ShowcaseViewBuilder(this@CricketShopDetailActivity, targetView)
    showcaseViewBuilder!!.setShowcaseShape(1)
        .setTitle(Utils.getLocaleString(this@CricketShopDetailActivity, R.string.btn_promote))
        .setDescription(
            Utils.getLocaleString(
                this@CricketShopDetailActivity,
                R.string.promote_help
            )
        )
        .setLanguage(Utils.getLocaleString(this@CricketShopDetailActivity, R.string.guide_language))
        .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
        .setHideOnTargetClick(targetView.id, showcaseListener)
        .setShowcaseMargin(
            Utils.convertDp2Pixels(
                this@CricketShopDetailActivity,
                1
            )
        )
    showcaseViewBuilder!!.show()

    val preferencesUtils =
      PreferenceUtil.getInstance(this@CricketShopDetailActivity, AppConstants.APP_PREF)!!
    // Written after show, so showPromoteHelp returns early on later loads.
    preferencesUtils.putBoolean("pref_key_promote_edit_help", true)
  }

  override fun onTapCall() {
    // Called by the call dialog through ActionCallListener when a number is tapped.
    logCallEvent()
  }

  fun logCallEvent() {
    try {
      // Logs category "SHOP", the shop title and the partner flag, e.g. "1" for a partner shop;
      // any exception from logging is caught.
      FirebaseHelper.getInstance(this)
          ?.logEvent(
              "ecosystem_call_button_clicks", "ecosystem_category",
              "SHOP",
              "ecosystem_name", title, "is_partner", isPartner.toString()
          )
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  fun setupAppBarListener() {
    app_bar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
      // scrollRange is cached per listener; isShow records whether the collapsed title is
      // currently shown.
      internal var scrollRange = -1
      internal var isShow = false
      override fun onOffsetChanged(
          appBarLayout: AppBarLayout,
          verticalOffset: Int
      ) {
        if (scrollRange != appBarLayout.totalScrollRange) {
          scrollRange = appBarLayout.totalScrollRange
        }
        // Fully collapsed when the offset equals minus the scroll range, e.g. range 400 and offset
        // -400 sum to 0.
        if (scrollRange + verticalOffset == 0) {
          collapsing_toolbar.title = spannableTitle
          tvToolBarTitle.text = spannableTitle
          tvTotalViews.visibility = View.GONE
          //on collapse change typeface of toolbar title
          val typeface = Typeface.createFromAsset(
              assets,
              getString(R.string.font_roboto_slab_regular)
          )
          collapsing_toolbar.setCollapsedTitleTypeface(typeface)
          isShow = true
        } else if (isShow) {
          collapsing_toolbar.title =
              " "
          tvToolBarTitle.text = " "
          tvTotalViews.visibility = View.VISIBLE
          isShow = false
        }
      }
    })
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // Up and Back both return RESULT_OK to the caller before finishing.
      setResult(Activity.RESULT_OK)
      finish()
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    setResult(Activity.RESULT_OK)
    finish()
  }

  override fun onLocationProviderEnabled() {

  }

  override fun onLocationPermissionGranted() {
  }

  /**
   * A fix updates the position sent with the detail request; denial or no fix load the detail with
   * the previous values.
   */
  override fun onLocationReceived(location: Location) {
    Logger.d(
        "Found location " + location.latitude + " " + location.longitude
    )
    currentLatitude = location.latitude
    currentLongitude = location.longitude
    loadShopDetail()
  }

  override fun onLocationProviderDisabled() {
  }

  override fun onLocationPermissionDenied() {
    loadShopDetail()
  }

  override fun noLocationReceived() {
    loadShopDetail()
  }

  override fun onStop() {
    // Remembers whether a request was still running, then cancels it so its callback does not
    // touch views while the activity is stopped.
    reloadOnStart = detailPending
    ApiCallManager.cancelCall("get_shop_detail")
    super.onStop()
  }

  override fun onStart() {
    super.onStart()
    // Reloads only when onStop cancelled an unfinished request; the flag is cleared first so one
    // stop causes at most one reload.
    if (reloadOnStart) {
      reloadOnStart = false
      loadShopDetail()
    }
  }
}
