/*
 * Shows one marketplace post in one of two modes: a preview built from the add or edit request
 * passed in the intent, or a live view loaded from the server by post id. The intent extras read
 * in setupViews choose the mode, and loadPostDetails fills the views and sets the bottom button
 * labels. Those labels then act as the state that the two button handlers branch on. Publishing
 * runs as a chain: submitPost saves the post, processMediaQueue uploads local images one at a
 * time, and checkPaymentAndPublish then opens plan selection, activates the post, or finishes.
 * Results reach the caller through setResult, driven by isPostUpdated and isAdDraft.
 */
package com.norvirex.norvirex.marketplace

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
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.flashbar.Flashbar
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkSellerPayment
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.GravitySnapHelper
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ImagePagerAdapter
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.dashboard.MarketAdsAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_post_details.*

import org.json.JSONException

/**
 * The bottom buttons, the city label and the share button get lambdas in bindClickListeners, while
 * the View.OnClickListener method below handles only ivShare. The mutable fields below carry state
 * between the asynchronous API callbacks and the click handlers.
 */
class MarketPlacePostDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Progress dialog shared by the request methods. Most of them assign a new dialog here before
     * enqueuing, and their callbacks hide whatever this field holds when the response arrives.
     */
    var dialog: Dialog? = null
    internal var imagePagerAdapter: ImagePagerAdapter? = null
    /**
     * Post being added or edited, passed in as add_post_request. In preview mode it supplies the
     * title, price, description and city ids. confirmPublish or the edit branch sets its draft and
     * publish flags before submitPost sends it.
     */
    var addMarketPlaceDateRequestKt: AddMarketPlaceDateRequestKt? = null
    /**
     * Seller shown in preview mode. When it is null or its id is -1, the signed-in user's name,
     * city and photo are shown instead.
     */
    var sellerOrJobUserInfo: SellerOrJobUserInfo? = null
    internal lateinit var name: String
    internal lateinit var address: String
    /**
     * Title wrapped in the Roboto Slab typeface span. applyTitleSpan builds it, and the app bar
     * listener shows it only while the toolbar is fully collapsed.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Link placed into the share text. The share handlers set it just before calling sharePost,
     * and an empty value leaves the link slot in the message blank.
     */
    private var shareLink: String? = null
    /**
     * Post details, either parsed from the server response in loadPostDetails or taken from the
     * market_place_data extra. The contact actions, analytics and share title all read from it, so
     * until it is set those paths see null values.
     */
    private var detailsData: MarketPlaceDetailsData? = null
    var adapter: CommonPagerAdapter? = null
    /**
     * Preview mode renders from intent data without any network call. It is read once from the
     * is_preview extra and stays false when the extra is absent.
     */
    private var isPreview: Boolean? = false
    /**
     * When true, submitPost calls updateMarketPlacePost instead of addMarketPlacePost and keeps
     * the request's own post id instead of the one the server returns.
     */
    private var isEditMode: Boolean? = false
    /**
     * This flag and isPaymentRequired are overwritten by the submitPost and checkSellerPayment
     * responses. checkPaymentAndPublish reads both to choose between plan selection, activation,
     * or just finishing.
     */
    private var isActive: Boolean? = false
    private var isPaymentRequired: Boolean? = true
    /**
     * Set when the seller payment check fails with error code 75044. onBackPressed then returns
     * is_ad_draft=true to the caller, unless isPostUpdated is also set.
     */
    private var isAdDraft: Boolean = false
    /**
     * When true, onBackPressed returns RESULT_OK. It is set after marking the post sold, after an
     * edit screen returns OK, or from the EXTRA_DEEPLINK_FEED_ID extra.
     */
    private var isPostUpdated: Boolean = false
    /**
     * Request codes for startActivityForResult. An OK result for editRequestCode reloads the post,
     * while an OK result for planRequestCode is forwarded to the caller and closes this screen.
     */
    private val editRequestCode = 3
    private val planRequestCode = 4
    /**
     * Upload queue. submitPost refills it from mediaList, and processMediaQueue consumes it from
     * the head, one request at a time.
     */
    private var uploadMediaList: ArrayList<Media>? = ArrayList()
    /**
     * Images for the preview pager and the source of the upload queue. Entries whose URL contains
     * http are treated as already on the server and are not uploaded.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * Post id from the intent. getInt yields 0 when the key is missing, and the value is null when
     * the intent has no extras at all. For a newly added post, submitPost replaces it with the id
     * from the response.
     */
    private var marketPlaceId: Int? = -1
    /**
     * Seller id from the submitPost response, passed to checkPaymentAndPublish; a value of -1
     * there stops the payment check before any request.
     */
    private var sellerId: Int? = -1
    internal var cityName: String = ""
    /**
     * Cities of the post. In preview they are appended from the request's city ids; on load the
     * server list replaces this list. The city label click lists them when there is more than one.
     */
    var cityList: MutableList<City>? = ArrayList()
    /**
     * Related ads shown in rvRelatedAds. loadRelatedPosts appends to this list and hands the same
     * list to a new adapter.
     */
    val marketPlaceAdsList: ArrayList<RecentMarketPlaceAdsData> = ArrayList()

    /**
     * Binds each City into a raw_city row with its name and a leading location icon. The tvCity
     * click handler uses it to list every city of the post.
     */
    class LocationsAdapterKt(
        layoutResId: Int,
        data: MutableList<City>
    ) : BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
        // The item is forced non-null, so the list passed in must hold no null entries.
        override fun convert(helper: BaseViewHolder, item: City?) {
            helper.setText(R.id.tvCity, item!!.cityName)

            val tCity = helper.getView<TextView>(R.id.tvCity)
            tCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
                Utils.setVectorForPreLollipop(
                    R.drawable.ic_location_white_18,
                    mContext
                ), null, null, null
            )
        }
    }
    
    /**
     * Joins city names with commas for the analytics event; for example Pune, Goa and Delhi give
     * Pune,Goa,Delhi. A comma is added only once result is non-blank, so when the first name is
     * blank, the next name starts the string without a comma.
     */
    private fun joinCityNames(cities: MutableList<City>): String {
        var result = ""
        for (i in cities.indices) {
            result += if (result.isNullOrBlank())
                cities[i].cityName.toString()
            else
                ","+cities[i].cityName
        }
        return result
    }

    /**
     * Reads the intent extras into fields, then either renders the preview at once or prepares the
     * related ads list and loads the post from the server. onCreate calls it right after
     * setContentView, because it reaches views through the synthetic layout properties.
     */
    private fun setupViews() {
        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(R.drawable.ic_location_16, this),
            null,
            null,
            null
        )
        tvCity.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(R.drawable.ic_location_white_18, this), null,
            null, null
        )
        var bundle = intent.extras
        // getInt falls back to 0 when market_place_id is absent; a missing extras bundle leaves
        // the id null.
        marketPlaceId = bundle?.getInt("market_place_id", 0)

        // A single space keeps the expanded toolbar without a visible title. The app bar listener
        // swaps in titleSpan only when the toolbar is collapsed and puts the space back
        // afterwards.
        collapsingToolbar.title = " "
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The bottom buttons stay hidden until showPostDetails runs or loadPostDetails gets a
        // response with a JSON object.
        layBottom.visibility = View.GONE

        // tvDescription is a WebView. Pinch zoom is enabled without the on-screen zoom buttons,
        // and the horizontal scroll bar is turned off.
        tvDescription.settings.builtInZoomControls = true
        tvDescription.settings.displayZoomControls = false
        tvDescription.isScrollbarFadingEnabled = true
        tvDescription.isHorizontalScrollBarEnabled = false

        // Each optional extra is read only when its key is present, so a missing key keeps the
        // field default declared above.
        if (intent != null && intent.hasExtra("is_preview")) {
            bundle = intent.extras
            isPreview = bundle?.getBoolean("is_preview")
        }

        if (intent != null && intent.hasExtra("add_post_request")) {
            bundle = intent.extras
            // Serialized request cast to its type. A null value leaves the field null, and
            // showPostDetails then skips the whole request block.
            addMarketPlaceDateRequestKt = bundle?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }

        if (intent != null && intent.hasExtra("seller_info")) {
            bundle = intent.extras
            sellerOrJobUserInfo = bundle?.get("seller_info") as SellerOrJobUserInfo?
        }

        if (intent != null && intent.hasExtra("image_list")) {
            bundle = intent.extras
            mediaList = bundle?.get("image_list") as ArrayList<Media>?
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            bundle = intent.extras
            isEditMode = bundle?.getBoolean("is_tournament_edit")
        }

        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) {
            bundle = intent.extras
            // A true value here makes a later back press return RESULT_OK even if nothing changes
            // on this screen.
            isPostUpdated = bundle?.getBoolean("EXTRA_DEEPLINK_FEED_ID") ?: false
        }

        if (intent != null && intent.hasExtra("market_place_data")) {
            bundle = intent.extras
            detailsData = bundle?.get("market_place_data") as MarketPlaceDetailsData?
        }

        // Preview skips the network entirely: it sets up no related ads list and sends no detail
        // request.
        if (isPreview!!) {
            showPostDetails()
        } else {
            rvRelatedAds.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // Clears any fling listener before the snap helper attaches; the helper snaps related
            // ad cards to the start edge.
            rvRelatedAds.onFlingListener = null
            val snapHelperStartd = GravitySnapHelper(Gravity.START, false)
            snapHelperStartd.attachToRecyclerView(rvRelatedAds)

            // When offline, the no-internet layout covers layCoordinate, and its retry click runs
            // loadPostDetails.
            if (!Utils.isNetworkAvailable(this)) {
                loadNoInternetConnectionView(
                    R.id.layoutNoInternet,
                    R.id.layCoordinate,
                    View.OnClickListener { loadPostDetails() })
            } else {
                loadPostDetails()
            }
        }
    }

    /**
     * Sends is_sold=1 for marketPlaceId with no progress dialog. On success the bottom buttons
     * switch to copy and delete, the same labels loadPostDetails gives an owner's post whose
     * isAvailable is 0. isPostUpdated then makes back return RESULT_OK.
     */
    private fun markPostAsSold() {
        val markSoldPostReq = JsonObject()
        markSoldPostReq.addProperty("market_place_id", marketPlaceId)
        markSoldPostReq.addProperty("is_sold", 1)

        val callUpdate = NorviRex.apiClient.markPostAsSold(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            markSoldPostReq
        )
        ApiCallManager.enqueue("markPostAsSold", callUpdate, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("markPostAsSold $error")
                    showBottomErrorBar(this@MarketPlacePostDetailActivity, error.getMessage())
                    return
                }
                try {
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.d("markPostAsSold ${baseResponse.data}")
                    showBottomSuccessBar(
                        this@MarketPlacePostDetailActivity,
                        "",
                        jsonObject.optString("message")
                    )
                    isPostUpdated = true
                    // The new labels route the next taps to confirmCopyPost and confirmDelete in
                    // bindClickListeners.
                    btnPositive.text = getString(R.string.copy_post)
                    btnNegative.text = getString(R.string.delete_post)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Activates the post, sending the id, a 0 argument and today's date formatted as yyyy-MM-dd.
     * On success it shows a toast, returns RESULT_OK and finishes; on error the screen stays open
     * and shows the message. A null id returns before any progress dialog appears.
     */
    private fun activatePost(id: Int?) {
        if (id == null)
            return
        val call = NorviRex.apiClient.activeMarketPlace(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            id,
            0,
            Utils.getCurrentDateByFormat("yyyy-MM-dd")
        )

        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("activeMarketPlace", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@MarketPlacePostDetailActivity, "", error.getMessage())
                    Utils.hideProgress(dialog)
                    return
                }
                Logger.d("activeMarketPlace ${baseResponse!!.data}")
                Utils.showToast(
                    this@MarketPlacePostDetailActivity,
                    getString(R.string.post_published_msg),
                    2,
                    false
                )
                // finish comes before hideProgress, but the dialog is still dismissed afterwards
                // in the same callback.
                setResult(Activity.RESULT_OK)
                finish()
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Drops placeholder slots. An item is removed only when its media id is -1 and its URL is null
     * or empty. For example, ids 5, -1, -1 with URLs u, empty and x keep the first and the third
     * entry, because the third has a URL.
     */
    private fun removeEmptyMediaItems() {
        val mutableList = mediaList!!
        // walk backwards so removals do not shift the items still to be checked
        for (i in mutableList.indices.reversed()) {
            if (mediaList!![i].getMediaId() == -1 && (mediaList!![i].getMediaUrl() == null || mediaList!![i].getMediaUrl()!!.isEmpty())) {
                mediaList!!.removeAt(i)
            }
        }
    }

    /**
     * Renders preview mode from intent data alone: pager images, title, the current time as post
     * date, price, description, city label and the poster block. Nothing is fetched, and the View
     * profile link is hidden.
     */
    private fun showPostDetails() {
        layBottom.visibility = View.VISIBLE
        // Placeholders are removed before the adapter gets the list, so the pager receives only
        // items that have a media id or a URL.
        if (!mediaList.isNullOrEmpty()) {
            removeEmptyMediaItems()
            imagePagerAdapter = ImagePagerAdapter(this@MarketPlacePostDetailActivity, mediaList)
            imagePagerAdapter!!.bucket = "marketplace/"
            pagerImages.adapter = imagePagerAdapter
            indicator.attachToPager(pagerImages)
            pagerImages.clipToPadding = false
        }

        if (addMarketPlaceDateRequestKt != null) {
            tvPostTitle.text = addMarketPlaceDateRequestKt!!.title
            applyTitleSpan(addMarketPlaceDateRequestKt!!.title!!)
            // A preview has no saved post date, so the current time is reformatted from
            // yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy hh:mm a.
            tvPostDate.text = "Posted on  ${
                Utils.changeDateformate(
                    Utils.getCurrentDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy hh:mm a"
                )
            }"

            // A missing price, or one that parses to 0.0, shows Price -. For example, 250 becomes
            // the price string with the user's currency, while 0 or 0.00 show Price -.
            tvPrice.text = if (!addMarketPlaceDateRequestKt?.price.isNullOrEmpty() && addMarketPlaceDateRequestKt?.price?.toDouble() != 0.0) getString(
                R.string.price_rupees,
                NorviRex.getApp().database.currentUserCurrency,
                addMarketPlaceDateRequestKt?.price
            ) else "Price -"
            // Escapes HTML special characters so the description shows as plain text, then keeps
            // its line breaks as <br>. For example, a < b followed by a newline and c becomes a
            // &lt; b<br>c. Base64 encoding keeps characters such as # and % from being read as URL
            // syntax by loadData.
            val htmlDescription = TextUtils.htmlEncode(addMarketPlaceDateRequestKt!!.description!!.trim()).replace("\n", "<br>")
            val data: ByteArray = htmlDescription.toByteArray(charset("UTF-8"))
            val base64 = Base64.encodeToString(data, Base64.DEFAULT)
            tvDescription.loadData(base64, "text/html; charset=UTF-8", "base64")

            // cityIds is a comma list such as 3,7. That gives two City entries named by the local
            // database lookup, and the label reads as the first name followed by +1 more.
            var cityId = addMarketPlaceDateRequestKt!!.cityIds?.split(",")
            tvCity.text = formatCityLabel(buildCityList(cityId))
            rvCities.visibility = View.VISIBLE
        }

        // Uses the passed seller unless its id is the -1 marker. Otherwise it falls back to the
        // signed-in user, and with no user the poster block keeps its layout defaults.
        if (sellerOrJobUserInfo != null && sellerOrJobUserInfo?.sellerOrJobUserId != -1) {
            tvPostByName.text = sellerOrJobUserInfo?.name
            tvLocation.text = sellerOrJobUserInfo?.cityName
            if (Utils.isEmptyString(sellerOrJobUserInfo?.profilePhoto)) {
                imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                val icon = sellerOrJobUserInfo?.profilePhoto
                // Folder choice: brand sellers load from market_brand_logo/, sellers using their
                // user photo load from user_profile/, and the rest load from marketplace_seller/.
                // The brand flag wins when both flags are 1.
                Utils.setImageFromUrl(
                    this@MarketPlacePostDetailActivity,
                    icon,
                    imgPostByIcon, false, false, -1, false, null, "m",
                    if (sellerOrJobUserInfo?.isBrandSeller == 1) "market_brand_logo/" else if (sellerOrJobUserInfo?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                )
            }

        } else {
            val user = NorviRex.getApp().currentUser
            if (user != null) {
                tvPostByName.text = user.name
                tvLocation.text = NorviRex.getApp().database.getCityFromId(user.cityId)
                if (Utils.isEmptyString(user.profilePhoto)) {
                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    Utils.setImageFromUrl(
                        this@MarketPlacePostDetailActivity,
                        user.profilePhoto,
                        imgPostByIcon, false, false, -1, false, null, "m", "user_profile/"
                    )
                }
            }
        }
        tvViewProfile.visibility = View.GONE
    }

    /**
     * Stores the title in titleSpan with the Roboto Slab typeface span across its whole length. An
     * empty title leaves titleSpan unchanged.
     */
    private fun applyTitleSpan(title: String) {
        if (!Utils.isEmptyString(title)) {
            titleSpan = SpannableString(title)
            val typefaceRubikMedium =
                TypefaceSpan(
                    this@MarketPlacePostDetailActivity,
                    getString(R.string.font_roboto_slab_regular)
                )
            titleSpan!!.setSpan(
                typefaceRubikMedium,
                0,
                titleSpan!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Builds one share image from four parts stacked on white: the logo centred at the top, a
     * capture of the given view, the post title view, and a 35dp strip with the website text. The
     * image, together with a message holding the title and shareLink, is handed to
     * ShareBottomSheetFragment. A null view still opens the sheet, with a null bitmap.
     */
    private fun shareScreenshot(view: View?) {
        try {

            var imageBitmapNew: Bitmap? = null
            if (view != null) {

                // Bitmap.createBitmap throws for a width or height of 0, for example on a view
                // that is not yet laid out. The catch below then drops the share without any
                // message to the user.
                val bitmap = Bitmap.createBitmap(
                    view.width, view.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                view.draw(canvas)

                val titleLayoutView = tvPostTitle
                // The title bitmap is 30 pixels taller than its view, which leaves blank space
                // below the drawn title.
                val bitmapTitle = Bitmap.createBitmap(
                    titleLayoutView.width,
                    titleLayoutView.height + 30,
                    Bitmap.Config.ARGB_8888
                )
                val canvasTitle = Canvas(bitmapTitle)
                titleLayoutView.draw(canvasTitle)

                val bitmapLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_market_logo_header)

                val bitmapWebsite = Bitmap.createBitmap(bitmap.width, Utils.convertDp2Pixels(this, 35), Bitmap.Config.ARGB_8888)
                val canvasWebsite = Canvas(bitmapWebsite)
                val tf = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
                val bitmapPaint = Paint()
                bitmapPaint.color = ContextCompat.getColor(this, R.color.color_72797f)
                bitmapPaint.textAlign = Paint.Align.CENTER
                bitmapPaint.setTypeface(tf)
                bitmapPaint.textSize = Utils.convertDp2Pixels(this, 14).toFloat()
                canvasWebsite.drawColor(ContextCompat.getColor(this, R.color.background_color_old))
                // The website text is centred horizontally, with its baseline 16dp down inside the
                // 35dp strip.
                canvasWebsite.drawText(getString(R.string.website_link), canvasWebsite.width / 2f, Utils.convertDp2Pixels(this, 16).toFloat(), bitmapPaint)

                // The total height is the sum of the parts plus 30, which leaves room for the draw
                // offsets below (+20, +30) that push the lower parts down.
                imageBitmapNew = Bitmap.createBitmap(
                    bitmap.width,
                    bitmap.height + bitmapLogo.height + bitmapTitle.height + bitmapWebsite.height + 30,
                    Bitmap.Config.ARGB_8888
                )
                // Worked layout: with a 100 px logo, an 800 px capture, a 60 px title view (a 90
                // px bitmap) and a 70 px strip, the image is 1090 px tall. The logo sits at 10,
                // the capture runs from 120 to 920, the title starts at 920 with a 20 px left
                // indent, and the strip runs from 1020 to 1090.
                val canvasNew = Canvas(imageBitmapNew)
                canvasNew.drawColor(ContextCompat.getColor(this, R.color.white))
                canvasNew.drawBitmap(
                    bitmapLogo,
                    (bitmap.width / 2 - bitmapLogo.width / 2).toFloat(),
                    10f,
                    null
                )
                canvasNew.drawBitmap(bitmap, 0f, (bitmapLogo.height + 20).toFloat(), null)
                canvasNew.drawBitmap(bitmapTitle, 20f, (bitmapLogo.height + bitmap.height).toFloat() + 20, null)
                canvasNew.drawBitmap(
                    bitmapWebsite,
                    0f,
                    (bitmapLogo.height + bitmap.height + bitmapTitle.height).toFloat()+30,
                    null
                )
            }


            // Both branches use the same string resource; without a link, the link slot gets an
            // empty string.
            val shareMessage = if (!Utils.isEmptyString(shareLink)) getString(
                R.string.share_market_place_post,
                detailsData?.marketPlaceData?.title,
                shareLink
            )
            else getString(R.string.share_market_place_post, detailsData?.marketPlaceData?.title, "")

            val share =
                ShareBottomSheetFragment.newInstance(imageBitmapNew)
            // The sheet gets the image through newInstance. The share type, text and analytics
            // labels travel in this bundle, and the content name is the activity title.
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareMessage)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Ground share")
            args.putString("extra_share_content_name", this.title.toString())
            share.arguments = args
            share.show(
                supportFragmentManager,
                share.tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shares a capture of the first pager child. Before Android M, storage permission is granted
     * at install time, so it shares directly. Later versions check WRITE_EXTERNAL_STORAGE and,
     * when it is missing, show an explanation dialog whose action button requests it with code
     * 102, which onRequestPermissionsResult handles.
     */
    private fun sharePost() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // getChildAt(0) returns null when the pager has no attached pages, and shareScreenshot
            // then shares without an image.
            shareScreenshot(pagerImages.getChildAt(0))
        } else {
            val permissionCheck =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(pagerImages.getChildAt(0))
            } else {
                val listener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
                Utils.showNewPermission(
                    this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener,
                    false
                )
            }
        }
    }

    /**
     * Confirmation dialog that calls copyPost only when the clicked view is the action button;
     * cancel does nothing more. confirmMarkSold, confirmPublish and confirmDelete follow the same
     * pattern with their own texts.
     */
    private fun confirmCopyPost(id: Int) {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                copyPost(id)
            }
        }
        Utils.showAlertNew(
            this,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "",
            true,
            3,
            getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * Asks before marking the post sold, then runs markPostAsSold.
     */
    private fun confirmMarkSold() {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                markPostAsSold()
            }
        }
        Utils.showAlertNew(
            this,
            getString(R.string.btn_mark_as_sold),
            getString(R.string.mark_sold_post_msg),
            "",
            true,
            3,
            getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * On confirm, turns the preview request into a published post: is_draft 0, is_publish 1 and
     * the user's currency, then submits it. Because isDraft is no longer 1, processMediaQueue
     * later takes the payment-check branch instead of the category screen.
     */
    private fun confirmPublish() {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                addMarketPlaceDateRequestKt!!.isDraft = 0
                addMarketPlaceDateRequestKt!!.isPublish = 1
                addMarketPlaceDateRequestKt!!.currencySymbol = NorviRex.getApp().database.currentUserCurrency
                submitPost()
                // Analytics runs after submitPost has already started, and its exceptions are
                // caught so they cannot reach the click handler.
                try {
                    FirebaseHelper.getInstance(this).logEvent("market_add_post_confirmation_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        Utils.showAlertNew(
            this,
            getString(R.string.publish_ad),
            getString(R.string.publish_post_msg),
            "",
            true,
            3,
            getString(R.string.yes_i_am_sure),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * Delete confirmation whose action button runs deletePost.
     */
    private fun confirmDelete() {
        val listener = View.OnClickListener {
            if (it.id == R.id.btnAction) {
                deletePost()
            }
        }
        Utils.showAlertNew(
            this,
            getString(R.string.delete),
            getString(R.string.delete_active_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * Uploads one local file as a multipart part tied to the post id. In both the success and the
     * error path, the callback pops the queue head and continues with processMediaQueue, so a
     * failed file is skipped, not retried. Guest users send no access token.
     */
    private fun uploadMedia(imagePath: String, mMpId: Int) {
        val file = File(imagePath)
        val fileBody = ProgressRequestBody.createMultipartBodyPart(file, null)

        // A new progress dialog is created only when one already exists and is not showing; a null
        // dialog stays null here.
        if (dialog != null && !dialog!!.isShowing)
            dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue(
            "upload_media",
            NorviRex.apiClient.uploadMedia(
                Utils.udid(this),
                if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser.accessToken,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                mMpId,
                null,
                null,
                fileBody
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        if (uploadMediaList!!.size > 0)
                            uploadMediaList!!.removeAt(0)
                        processMediaQueue(mMpId)
                        return
                    }

                    // The response body is logged only; nothing from it changes any field.
                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("JSON $jsonObject")
                    baseResponse.getJsonObject()

                    if (uploadMediaList!!.size > 0)
                        uploadMediaList!!.removeAt(0)
                    processMediaQueue(mMpId)
                }
            })
    }

    /**
     * Passing true swaps the main coordinator for the empty view, using message as its title and
     * hiding the image and the detail text; false restores the coordinator. loadPostDetails calls
     * it with false before each request and with true on an error or an empty body.
     */
    fun emptyViewVisibility(b: Boolean, message: String?) {
        if (!b) {
            viewEmpty.visibility = View.GONE
            layCoordinate.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            layCoordinate.visibility = View.GONE
            ivImage.visibility = View.INVISIBLE
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * Saves the request, as an update in edit mode or as a new post otherwise. From the response
     * it reads is_active_flag, is_payment_flag, seller_id and, for a new post, market_place_id. It
     * stores the seller id on the signed-in user, then copies mediaList into the upload queue and
     * starts processMediaQueue, which moves on to the draft or publish step once the uploads
     * finish.
     */
    private fun submitPost() {
        dialog = Utils.showProgress(this, true)
        Logger.d("addMarketPlacePostRequest $addMarketPlaceDateRequestKt")
        ApiCallManager.enqueue(
            "getAddMarketPlacePost",
            if (isEditMode!!)
                NorviRex.apiClient.updateMarketPlacePost(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    addMarketPlaceDateRequestKt
                )
            else
                NorviRex.apiClient.addMarketPlacePost(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken,
                    addMarketPlaceDateRequestKt
                ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                    if (error != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("addMarketPlacePost err $error")
                        showBottomErrorBar(this@MarketPlacePostDetailActivity, error.getMessage())
                        return
                    }
                    Utils.hideProgress(dialog)

                    try {
                        val jsonObject = baseResponse!!.jsonObject
                        Logger.d("addMarketPlacePost $jsonObject")
                        isActive = jsonObject.optBoolean("is_active_flag")
                        // Edit mode keeps the request's own id. For a new post, optInt gives 0
                        // when market_place_id is missing from the response.
                        marketPlaceId = if (isEditMode!!) {
                            addMarketPlaceDateRequestKt!!.marketPlaceId!!
                        } else {
                            jsonObject.optInt("market_place_id")
                        }
                        isPaymentRequired = jsonObject.optBoolean("is_payment_flag")
                        sellerId = jsonObject.optInt("seller_id")

                        // The user is saved again through loginUser with the new seller id, which
                        // checkSellerPaymentAndNavigate later reads as user.sellerId; guests skip
                        // this step.
                        if (!NorviRex.getApp().isGuestUser) {
                            val user = NorviRex.getApp().currentUser
                            user.setSellerId(sellerId ?: -1)
                            NorviRex.getApp().loginUser(user.toJson())
                        }

                        // The queue is rebuilt from the full media list on every submit. Items
                        // already on the server are skipped by processMediaQueue because their URL
                        // contains http.
                        uploadMediaList?.clear()
                        uploadMediaList?.addAll(mediaList!!)
                        processMediaQueue(marketPlaceId!!)

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Wires the city label, the two bottom buttons, the share button, the profile link and taps on
     * related ads. Both bottom buttons branch on their current text, compared case-insensitively
     * with string resources, so the labels set in loadPostDetails and markPostAsSold decide what
     * each tap does.
     */
    private fun bindClickListeners() {
        tvCity.setOnClickListener {
            // With one city or none, the label already shows everything and the click does
            // nothing. With more, the full list is shown and the city card is hidden.
            if (cityList != null && cityList!!.size > 1) {
                rvCities.visibility = View.VISIBLE
                rvCities.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                val cAdapter =
                    LocationsAdapterKt(R.layout.raw_city, cityList!!)
                cAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
                rvCities.adapter = cAdapter
                cvCity.visibility = View.GONE
            }
        }

        btnNegative.setOnClickListener {
            // Edit label: in preview it saves the request as a draft and continues through
            // submitPost. Outside preview it opens the category screen for this post in edit mode,
            // using editRequestCode.
            if (btnNegative.text.toString().equals(getString(R.string.edit_post), true)) {
                if (isPreview!!) {
                    addMarketPlaceDateRequestKt!!.isDraft = 1
                    addMarketPlaceDateRequestKt!!.isPublish = 0

                    // Editing a post that is already active keeps its current draft and publish
                    // flags from the loaded details instead of turning it back into a draft. For
                    // example, a live post with is_draft 0 stays 0, so processMediaQueue goes on
                    // to the payment check instead of the category screen.
                    if (isEditMode!!) {
                        if (detailsData?.marketPlaceData != null && detailsData?.marketPlaceData?.isActive == 1) {
                            addMarketPlaceDateRequestKt!!.isDraft = if (detailsData != null && detailsData!!.marketPlaceData != null) detailsData!!.marketPlaceData!!.isDraft else null
                            addMarketPlaceDateRequestKt!!.isPublish = detailsData?.marketPlaceData?.isPublish
                        }
                    } else {
                        addMarketPlaceDateRequestKt!!.isDraft = 1
                        addMarketPlaceDateRequestKt!!.isPublish = 0
                    }


                    submitPost()
                    try {
                        FirebaseHelper.getInstance(this).logEvent("market_add_post_editad_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    val chooseCategoryIntent = Intent(this, ActivityChooseCategoryKt::class.java)
                    chooseCategoryIntent.putExtra("market_place_id", marketPlaceId)
                    chooseCategoryIntent.putExtra("is_tournament_edit", true)
                    startActivityForResult(chooseCategoryIntent, editRequestCode)
                    Utils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                }

            } else if (btnNegative.text.toString().equals(getString(R.string.delete_post), true)) {
                confirmDelete()

            } else if (btnNegative.text.toString().equals(getString(R.string.share), true)) {
                // Only non-owners get the share label on this button; the owner shares through
                // btnShare, which builds the same link.
                shareLink =
                    "https://shop.example/market-place/${marketPlaceId}/${Uri.encode(detailsData?.marketPlaceData?.title?.replace(" ", "-"))}"
                // Spaces in the title become hyphens and the rest of the title is percent-encoded
                // to form the URL path.
                shareLink = shareLink?.replace(" ", "-")
                sharePost()

                // Logged as Detailed Share once the share flow has started.
                logFeedCardAction("Detailed Share")
            }
        }

        btnPositive.setOnClickListener {
            // Publish in preview goes through confirmPublish. Outside preview it checks payment
            // for the loaded seller and this post, and nothing happens until details with a seller
            // id have loaded.
            if (btnPositive.text.toString().equals(getString(R.string.publish), true)) {
                if (isPreview!!) {
                    // when user publish this post, set is_draft=0, is_publish=1
                    try {
                        FirebaseHelper.getInstance(this).logEvent("market_add_post_publish_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    confirmPublish()
                } else {
                    if (detailsData?.sellerOrJobUserInfo?.sellerOrJobUserId != null)
                        checkPaymentAndPublish(
                            detailsData?.sellerOrJobUserInfo?.sellerOrJobUserId,
                            marketPlaceId
                        )
                }
            } else if (btnPositive.text.toString().equals(getString(R.string.sold), true)) {
                // A sold post only shows a warning; no request is made.
                showBottomWarningBar(this, "", getString(R.string.sold_out_msg))
            } else if (btnPositive.text.toString().equals(getString(R.string.btn_mark_as_sold), true)) {
                confirmMarkSold()
            } else if (btnPositive.text.toString().equals(getString(R.string.copy_post), true)) {
                confirmCopyPost(marketPlaceId ?: -1)
            } else {
                // Nothing happens if the details are not loaded or the contact type is null.
                if (detailsData?.marketPlaceData?.contactType.equals("CALL_ME", true)) {
                    logFeedCardAction("Detailed CTA")
                    try {
                        // The dial URI is tel: followed by the country code and the mobile number
                        // joined without a separator. When no app can handle the dial intent, the
                        // catch shows the not-supported message.
                        val uri =
                            Uri.parse("tel:${detailsData?.marketPlaceData?.countryCode}${
                                detailsData?.marketPlaceData?.mobile
                            }")
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        showBottomErrorBar(this, getString(R.string.error_device_not_supported))
                    }
                } else if (detailsData?.marketPlaceData?.contactType
                        .equals("WHATSAPP_ME", true)
                ) {
                    // Guests get the message variant without their own name; signed-in users get
                    // both the seller's name and theirs. The WhatsApp number below is the country
                    // code and mobile number joined together.
                    val text: String = if (NorviRex.getApp().isGuestUser)
                        getString(
                            R.string.market_contact_text_guest,
                            detailsData?.sellerOrJobUserInfo?.name
                        )
                    else
                        getString(
                            R.string.market_contact_text,
                            detailsData?.sellerOrJobUserInfo?.name,
                            NorviRex.getApp().currentUser?.name
                        )
                    Utils.startShareWhatsAppStatus(
                        this,
                        text,
                        "${detailsData?.marketPlaceData?.countryCode}${
                            detailsData?.marketPlaceData?.mobile
                        }"
                    )

                    logFeedCardAction("Detailed CTA")
                } else if (detailsData?.marketPlaceData?.contactType
                        .equals("CHAT", true)
                ) {
                    val text: String = if (NorviRex.getApp().isGuestUser)
                        getString(
                            R.string.market_contact_text_guest,
                            detailsData?.sellerOrJobUserInfo?.name
                        )
                    else
                        getString(
                            R.string.market_contact_text,
                            detailsData?.sellerOrJobUserInfo?.name,
                            NorviRex.getApp().currentUser?.name
                        )

                    // Opens chat with the seller's user id and the prepared message; isFromSource
                    // marks the entry point as market_post_detail.
                    val i = Intent(this, ChatActivity::class.java)
                    i.putExtra(
                        "playerId",
                        detailsData?.sellerOrJobUserInfo?.userId
                    )
                    i.putExtra("extra_message", text)
                    i.putExtra("isFromSource", "market_post_detail")
                    startActivity(i)

                    logFeedCardAction("Detailed CTA")
                } else if (detailsData?.marketPlaceData?.contactType
                        .equals("EMAIL_ME", true)
                ) {
                    logFeedCardAction("Detailed CTA")
                    try {
                        // Opens an email chooser addressed to the post's email, or to an empty
                        // address when there is none. Any exception from building or starting the
                        // chooser is ignored.
                        ShareCompat.IntentBuilder.from(this)
                            .setType("message/rfc822")
                            .addEmailTo(
                                detailsData?.marketPlaceData?.email
                                    ?: ""
                            )
                            .setSubject(detailsData?.marketPlaceData?.title)
                            .setText(
                                if (NorviRex.getApp().isGuestUser) getString(
                                    R.string.market_contact_text_guest,
                                    detailsData?.sellerOrJobUserInfo?.name
                                ) else getString(
                                    R.string.market_contact_text,
                                    detailsData?.sellerOrJobUserInfo?.name,
                                    NorviRex.getApp().currentUser?.name
                                )
                            )
                            .setChooserTitle("Email")
                            .startChooser()
                    } catch (e: Exception) {
                    }
                } else if (detailsData?.marketPlaceData?.contactType
                        .equals("WEBSITE", true)
                ) {
                    logFeedCardAction("Detailed CTA")
                    // The browser opens only when a website URL is present.
                    if (!Utils.isEmptyString(detailsData?.marketPlaceData?.websiteUrl))
                        openDefaultAppBrowser(detailsData?.marketPlaceData?.websiteUrl)
                }
            }
        }

        // The link is visible only to non-owners on non-brand posts; it opens the seller profile
        // by seller id.
        tvViewProfile.setOnClickListener {
            val i = Intent(this, SellerProfileForBuyerActivityKt::class.java)
            i.putExtra("seller_id", detailsData?.sellerOrJobUserInfo?.sellerOrJobUserId)
            startActivity(i)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        btnShare.setOnClickListener {
            shareLink =
                "https://shop.example/market-place/${marketPlaceId}/${Uri.encode(detailsData?.marketPlaceData?.title?.replace(" ", "-"))}"
            shareLink = shareLink?.replace(" ", "-")
            sharePost()
        }

        // A tap on a market post opens a new instance of this screen for that post id, the
        // learn-more card opens the marketplace intro screen, and other item types are ignored.
        rvRelatedAds.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val postData = adapter.data[position] as RecentMarketPlaceAdsData?
                if (postData?.getItemType() == RecentMarketPlaceAdsData.TYPE_MARKET_POST) {
                    val intent = Intent(
                        this@MarketPlacePostDetailActivity,
                        MarketPlacePostDetailActivity::class.java
                    )
                    intent.putExtra("market_place_id", postData.marketPlaceAds!!.marketPlaceId)
                    startActivity(intent)

                    Utils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                } else if (postData?.getItemType() == RecentMarketPlaceAdsData.TYPE_LEARN_MORE) {
                    startActivity(
                        Intent(
                            this@MarketPlacePostDetailActivity, ActivityWhatsInMarketKt::class.java
                        )
                    )
                    Utils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)

                }
            }
        })
    }

    /**
     * Only RESULT_OK is handled. After an edit, the post reloads and is marked updated. If the
     * edit screen also returns is_market_place=true, that result is forwarded and this screen
     * closes. Any OK from plan selection is forwarded at once and closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editRequestCode) {
                isPostUpdated = true
                // The reload starts before the is_market_place check, so it is still sent when the
                // screen then closes.
                loadPostDetails()

                if (data != null && data.hasExtra("is_market_place") && data.getExtras()?.getBoolean("is_market_place") == true) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            } else if (requestCode == planRequestCode){
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * isPostUpdated takes precedence over isAdDraft: when both are true, the caller gets plain
     * RESULT_OK without the is_ad_draft extra. When neither is set, no result is set here.
     */
    override fun onBackPressed() {
        if (isPostUpdated)
            setResult(Activity.RESULT_OK)
        else if (isAdDraft) {
            val resultIntent = Intent()
            resultIntent.putExtra("is_ad_draft", true)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        Utils.finishActivitySlide(this@MarketPlacePostDetailActivity)
    }

    /**
     * Handles only ivShare. This link uses cityName and the activity title, while the button share
     * links use the post title.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.ivShare) {
            shareLink = "https://shop.example/market-place/${marketPlaceId}/${cityName}/${this.title}"
            shareLink = shareLink?.replace(" ", "-")
            sharePost()
        }
    }

    /**
     * setContentView must come first, because the setup calls that follow reach views through the
     * synthetic layout properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)
        FirebaseHelper.getInstance(this)
        setupViews()
        setupAppBarListener()
        bindClickListeners()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            // The toolbar up arrow runs the same result logic as the back button; the call to
            // super then still runs.
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Code 102 comes from sharePost. The permission is checked again instead of reading
     * grantResults, and the capture is taken from the current first pager child.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        when (requestCode) {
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

    /**
     * Cancels any pending requests enqueued under these tags before the activity stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getMarketPlacePostDetails")
        ApiCallManager.cancelCall("markPostAsSold")
        ApiCallManager.cancelCall("upload_media")
        ApiCallManager.cancelCall("removeMarketPlacePost")
        ApiCallManager.cancelCall("activeMarketPlace")
        ApiCallManager.cancelCall("get-custom-token")

        super.onStop()
    }

    /**
     * Walks the upload queue one item at a time and recurses until it is empty. For a queue of an
     * http URL, then a.jpg, then b.jpg, the first item is popped without a request, the two files
     * upload one after another, and the final step below runs once.
     */
    private fun processMediaQueue(martketPlaceId: Int) {
        // A head item with a local path, meaning its URL does not contain http, is uploaded; the
        // callback in uploadMedia pops it and calls back here.
        if (uploadMediaList != null && uploadMediaList!!.size > 0 && uploadMediaList!![0].getMediaUrl() != null && !uploadMediaList!![0].getMediaUrl()!!.contains("http")) {
            uploadMedia(uploadMediaList!![0].getMediaUrl()!!, martketPlaceId)
        } else if (uploadMediaList != null && uploadMediaList!!.size > 0) {
            uploadMediaList!!.removeAt(0)
            processMediaQueue(martketPlaceId)
        } else {
            // Uploads are done. A draft goes to the category screen for this post with
            // planRequestCode, so its OK result is forwarded and closes this screen; any other
            // post goes to the payment check.
            Utils.hideProgress(dialog)

            if (addMarketPlaceDateRequestKt?.isDraft == 1) {
                val chooseCategoryIntent =
                    Intent(this@MarketPlacePostDetailActivity, ActivityChooseCategoryKt::class.java)
                chooseCategoryIntent.putExtra("market_place_id", martketPlaceId)
                chooseCategoryIntent.putExtra("is_tournament_edit", true)
                startActivityForResult(chooseCategoryIntent, planRequestCode)
                Utils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, false)
                FirebaseHelper.getInstance(this).setUserProperty("IS_POST_DRAFT", "1")
            } else {
                checkPaymentAndPublish(sellerId, martketPlaceId)
            }
        }
    }

    /**
     * Asks the server whether the seller must pay before this post goes live, then moves to plan
     * selection, activation or finishing, depending on the response flags.
     */
    private fun checkPaymentAndPublish(sellerId: Int?, postId: Int?) {
        // check seller plan payment flag
        if (sellerId == null || sellerId == -1 || postId == null || postId == -1)
            return

        dialog = Utils.showProgress(this@MarketPlacePostDetailActivity, true)
        ApiCallManager.enqueue(
            "checkSellerPayment",
            NorviRex.apiClient.checkSellerPayment(
                Utils.udid(this@MarketPlacePostDetailActivity),
                NorviRex.getApp().accessToken,
                sellerId,
                postId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                    if (error != null) {
                        Utils.hideProgress(dialog)
                        Logger.d("err $error")

                        // For error code 75044, a bar with an OK action appears. Tapping OK
                        // dismisses the bar and runs onBackPressed, which returns is_ad_draft=true
                        // unless isPostUpdated is set. Other errors show the message and keep the
                        // screen open.
                        if (error.getCode() == 75044) {
                            isAdDraft = true
                            Utils.showSnackBar(
                                this@MarketPlacePostDetailActivity,
                                Flashbar.Gravity.BOTTOM,
                                0L,
                                "",
                                error.getMessage(),
                                1,
                                false,
                                getString(R.string.btn_ok).toUpperCase(),
                                object : Flashbar.OnActionTapListener {
                                    override fun onActionTapped(bar: Flashbar) {
                                        bar.dismiss()
                                        onBackPressed()
                                    }
                                },
                                "",
                                null
                            )
                        } else {
                            showBottomErrorBar(this@MarketPlacePostDetailActivity, error.getMessage())
                        }
                        return
                    }
                    Utils.hideProgress(dialog)
                    try {
                        val data = baseResponse!!.jsonObject
                        Logger.d("checkSellerPayment $data")
                        isActive = data.optBoolean("is_active_flag")
                        isPaymentRequired = data.optBoolean("is_payment_flag")

                        // When payment is required, plan selection opens with the post, the seller
                        // and the request's plan id, which is null outside preview, and its OK
                        // result closes this screen. Otherwise an active flag activates the post,
                        // while an inactive one just returns RESULT_OK and finishes.
                        if (isPaymentRequired!!) {
                            val chooseCategoryIntent = Intent(
                                this@MarketPlacePostDetailActivity,
                                ActivityChooseMarketPlacePlan::class.java
                            )
                            chooseCategoryIntent.putExtra("market_place_id", postId)
                            chooseCategoryIntent.putExtra("is_plan_select_mode", true)
                            chooseCategoryIntent.putExtra("extra_plan_id", addMarketPlaceDateRequestKt?.planId)
                            chooseCategoryIntent.putExtra("seller_id", sellerId)
                            startActivityForResult(chooseCategoryIntent, planRequestCode)
                            Utils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                        } else {
                            if (isActive!!) {
                                // publish post
                                FirebaseHelper.getInstance(this@MarketPlacePostDetailActivity)
                                    .setUserProperty("IS_POST_DRAFT", "0")
                                activatePost(postId)
                            } else {
                                FirebaseHelper.getInstance(this@MarketPlacePostDetailActivity)
                                    .setUserProperty("IS_POST_DRAFT", "0")
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * Copies the post on the server. When the response has an object, it continues with the new
     * post's id in checkSellerPaymentAndNavigate; optInt gives 0 if that id is missing.
     */
    private fun copyPost(id: Int) {
        val call = NorviRex.apiClient.copyMarketPost(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            id
        )
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("copyMarketPost", call, object: CallbackAdapter(){
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@MarketPlacePostDetailActivity, error.getMessage())
                    Utils.hideProgress(dialog)
                    return
                }
                Logger.d("copyMarketPost $baseResponse")
                val jsonObject = baseResponse!!.jsonObject
                if (jsonObject != null) {
                    checkSellerPaymentAndNavigate(jsonObject.optInt("market_place_id"))
                }
                Utils.hideProgress(dialog)

            }
        })

    }

    /**
     * Removes marketPlaceId on the server. On success it returns RESULT_OK, shows a toast and
     * closes with the slide animation. On error the screen stays open with the message, and a null
     * id returns before any request.
     */
    private fun deletePost() {
        if (marketPlaceId == null)
            return

        val call = NorviRex.apiClient.removeMarketPlacePost(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            marketPlaceId!!
        )
        dialog = Utils.showProgress(this, true)

        ApiCallManager.enqueue("removeMarketPlacePost", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    showBottomErrorBar(this@MarketPlacePostDetailActivity, "", error.getMessage())
                    Utils.hideProgress(dialog)
                    return
                }
                Logger.d("removeMarketPlacePost ${baseResponse!!.data}")

                setResult(Activity.RESULT_OK)
                Utils.showToast(this@MarketPlacePostDetailActivity, getString(R.string.post_delete_successfully), 2, false)
                Utils.finishActivitySlide(this@MarketPlacePostDetailActivity)
                Utils.hideProgress(dialog)
            }
        })
    }

    /**
     * Logs market_feed_card_action, with alternating key and value strings spread into the vararg.
     * Values come from the loaded details, so a null id, view count or seller id appears as the
     * text null through toString. A null city list throws at cities!!, and the catch then leaves
     * the event unlogged.
     */
    private fun logFeedCardAction(actionType: String) {
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "market_feed_card_action",
                *arrayOf(
                    "actionType",
                    actionType,
                    "cardId",
                    detailsData?.marketPlaceData?.marketPlaceId.toString(),
                    "cardTitle",
                    detailsData?.marketPlaceData?.title,
                    "TotalViews",
                    detailsData?.marketPlaceData?.totalView.toString(),
                    "sellerID",
                    detailsData?.marketPlaceData?.sellerId.toString(),
                    "locations",
                    joinCityNames(detailsData?.marketPlaceData?.cities!!)
                )
            )

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Appends one City per id, named through the local database, to the shared cityList and
     * returns that list. Null or empty ids return cityList unchanged. Entries are added after any
     * cities already in the list, and each id must parse as an Int.
     */
    private fun buildCityList(cityIds: List<String>?): MutableList<City>? {
        if (cityIds.isNullOrEmpty())
            return cityList

        for (i in cityIds.indices) {
            val city = City()
            city.setPkCityId(cityIds[i].toInt())
            city.setCityName(NorviRex.getApp().database.getCityFromId(cityIds[i].toInt()))
            cityList!!.add(city)
        }
        return cityList
    }

    /**
     * Returns the first city name plus a count of the rest. For example, Pune, Goa and Delhi give
     * Pune +2 more, a single city gives just its name, and a null or empty list gives an empty
     * string.
     */
    private fun formatCityLabel(cities: MutableList<City>?): String {
        if (cities.isNullOrEmpty()) return ""
        val extraCount = if (cities.size > 1) " +" + (cities.size - 1) + " more" else ""
        return "${cities[0].cityName}$extraCount"
    }

    /**
     * Fetches the post by marketPlaceId and binds it: title, date, price, description, view count,
     * seller block, button labels by ownership and availability, cities and images. For non-owners
     * it also starts loadRelatedPosts. An error or a missing body shows the empty view instead.
     */
    private fun loadPostDetails() {
        progressBar.visibility = View.VISIBLE
        emptyViewVisibility(false, "")
        ApiCallManager.enqueue(
            "get_shop_detail",
            NorviRex.apiClient.getMarketPlacePostDetails(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                marketPlaceId!!
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The spinner hides before the error check, so it hides in both outcomes.
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        Logger.d("getMarketPlacePostDetails $error")
                        showBottomErrorBar(this@MarketPlacePostDetailActivity, error.getMessage())
                        emptyViewVisibility(true, error.getMessage())
                        return
                    }
                    Logger.d("getMarketPlacePostDetails $baseResponse")
                    val jsonObject = baseResponse!!.jsonObject
                    emptyViewVisibility(false, "")
                    if (jsonObject != null) {
                        try {
                            val gson = Gson()
                            // Gson maps the whole response object onto MarketPlaceDetailsData. A
                            // parse failure, or any later exception in this block, is caught below
                            // and leaves the remaining views unbound.
                            detailsData =
                                gson.fromJson(
                                    jsonObject.toString(),
                                    MarketPlaceDetailsData::class.java
                                )

                            val data = detailsData?.marketPlaceData
                            val sellerOrJobUserInfo = detailsData?.sellerOrJobUserInfo

                            if (data != null) {
                                tvPostTitle.text = data.title
                                applyTitleSpan(data.title!!)
                                tvPostDate.text = "Posted on  ${
                                    Utils.changeDateformate(
                                        data.postedDate,
                                        "yyyy-MM-dd'T'HH:mm:ss",
                                        "dd-MM-yyyy hh:mm a"
                                    )
                                }"

                                tvPrice.text =
                                    if (!data.price.isNullOrEmpty() && data.price
                                            ?.toDouble() != 0.0
                                    ) getString(
                                        R.string.price_rupees,
                                        data.currencySymbol,
                                        data.price
                                    ) else "Price -"
                                val htmlContent =
                                    TextUtils.htmlEncode(data.description!!.trim()).replace("\n", "<br>")
                                // As in the preview path, the escaped HTML is passed
                                // base64-encoded as UTF-8.
                                tvDescription.loadData(Base64.encodeToString(htmlContent.toByteArray(charset("UTF-8")), Base64.DEFAULT), "text/html; charset=UTF-8", "base64")
                                // The view count appears only when it is above zero; a null count
                                // counts as 0.
                                if ((data.totalView ?: 0) > 0) {
                                    tvTotalViews.visibility = View.VISIBLE
                                    tvTotalViews.text = "${data.totalView}"
                                    tvTotalViews.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                        Utils.setVectorForPreLollipop(
                                            R.drawable.ic_view_eye,
                                            this@MarketPlacePostDetailActivity
                                        ), null, null, null
                                    )
                                }
                            }

                            if (sellerOrJobUserInfo != null) {
                                tvPostByName.text = sellerOrJobUserInfo.name
                                tvLocation.text = sellerOrJobUserInfo.cityName
                                if (Utils.isEmptyString(sellerOrJobUserInfo.profilePhoto)) {
                                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                                } else {
                                    Utils.setImageFromUrl(
                                        this@MarketPlacePostDetailActivity,
                                        sellerOrJobUserInfo.profilePhoto,
                                        imgPostByIcon,
                                        false,
                                        false,
                                        -1,
                                        false,
                                        null,
                                        "m",
                                        if (sellerOrJobUserInfo.isBrandSeller == 1) "market_brand_logo/" else if (sellerOrJobUserInfo.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                                    )
                                }
                            }

                            // check same post owner
                            val user = NorviRex.getApp().currentUser
                            // The owner check compares the signed-in user's id with the seller's
                            // user id. The owner gets btnShare and loses the seller profile row.
                            if (data != null && sellerOrJobUserInfo!= null && user != null && (user.userId == sellerOrJobUserInfo.userId)) {
                                btnShare.visibility = View.VISIBLE
                                tvPostTitle.maxEms = 10
                                imgSellerProfileDivider.visibility = View.GONE
                                rtlSellerProfile.visibility = View.GONE
                                // For the owner, an available post that is also active and
                                // published gets Mark as sold, while an available post in any
                                // other state keeps its current labels. An isAvailable of 0 gives
                                // copy and delete, as after markPostAsSold.
                                if (data.isAvailable != 0) {
                                    if (data.isAvailable == 1 && data.isActive == 1 && data.isPublish == 1) btnPositive.text =
                                        getString(R.string.btn_mark_as_sold)
                                } else {
                                    btnPositive.text = getString(R.string.copy_post)
                                    btnNegative.text = getString(R.string.delete_post)
                                }
                            } else {
                                imgSellerProfileDivider.visibility = View.VISIBLE
                                rtlSellerProfile.visibility = View.VISIBLE
                                // Brand posts hide the profile link.
                                tvViewProfile.visibility = if (data?.isBrandPost == 1) View.GONE else View.VISIBLE
                                tvPostByName.maxEms = 8
                                // An isAvailable of 0 shows Sold. Otherwise the button shows the
                                // server's action button name, or Buy now when that name is blank.
                                if (data?.isAvailable == 0) {
                                    // item is sold
                                    btnPositive.text = getString(R.string.sold)
                                } else {// item is available

                                    btnPositive.text = if (!data?.actionButtonName
                                            .isNullOrBlank()
                                    ) data?.actionButtonName else getString(R.string.btn_buy_now)
                                }
                                btnNegative.text = getString(R.string.share)
                                // Related posts load only for non-owners; a null brand id is sent
                                // as -1.
                                loadRelatedPosts(data?.marketPlaceBrandId)
                            }

                            layBottom.visibility = View.VISIBLE
                            tvNote.visibility = View.VISIBLE

                            // A non-empty server city list replaces cityList and the label; for
                            // example, three cities read as the first name followed by +2 more.
                            if (detailsData?.cities != null && detailsData?.cities!!.isNotEmpty()) {
                                cityList = detailsData?.cities
                                tvCity.text = formatCityLabel(cityList)
                                rvCities.visibility = View.VISIBLE
                            }

                            // Without media, the default image replaces the pager.
                            if (detailsData?.marketPlaceMedia != null && detailsData?.marketPlaceMedia!!.isNotEmpty()) {
                                imagePagerAdapter = ImagePagerAdapter(
                                    this@MarketPlacePostDetailActivity,
                                    detailsData?.marketPlaceMedia
                                )
                                imagePagerAdapter!!.bucket = "marketplace/"
                                pagerImages.adapter = imagePagerAdapter
                                indicator.attachToPager(pagerImages)
                                pagerImages.clipToPadding = false
                            } else {
                                ivDefault.visibility = View.VISIBLE
                                pagerImages.visibility = View.GONE
                            }

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // A response without a JSON object shows the no-data empty view.
                        emptyViewVisibility(true, getString(R.string.no_data))
                    }
                }
            })
    }

    /**
     * Fetches ads related to this post and brand and shows them in the horizontal list. An error
     * hides the related section, and an empty array leaves it as it was.
     */
    private fun loadRelatedPosts(marketPlaceBrandId: Int?) {
        ApiCallManager.enqueue(
            "getRelatedPosts",
            NorviRex.apiClient.getRelatedPosts(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                marketPlaceId!!,
                marketPlaceBrandId ?: -1
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        Logger.d("getRelatedPosts $error")
                        rtlRelatedAds.visibility = View.GONE
                        return
                    }
                    Logger.d("getRelatedPosts $baseResponse")
                    val jsonArray = baseResponse!!.jsonArray

                    if (jsonArray != null && jsonArray.length() > 0) {
                        rtlRelatedAds.visibility = View.VISIBLE
                        for (i in 0 until jsonArray.length()) {
                            val adsData = RecentMarketPlaceAdsData(jsonArray.optJSONObject(i))
                            // Items whose type is 0 are left out. The rest, learn-more cards
                            // included, are appended and the whole list goes to a new
                            // MarketAdsAdapter.
                            if (adsData.getItemType() != 0) {
                                marketPlaceAdsList.add(adsData)
                            }
                        }
                        val adsAdapter = MarketAdsAdapter(this@MarketPlacePostDetailActivity, marketPlaceAdsList)
                        rvRelatedAds.adapter = adsAdapter
                    }
                }
            })
    }

    /**
     * Checks payment for the signed-in seller and the copied post, then opens either plan
     * selection or the category screen in edit mode. Both use editRequestCode, so an OK result
     * reloads this screen's post.
     */
    private fun checkSellerPaymentAndNavigate(postId: Int?) {
        val user = NorviRex.getApp().currentUser
        checkSellerPayment(
            this,
            user?.sellerId,
            postId,
            object : OnCallBackResponse {
                override fun doOnSuccess(response: Any?) {
                    val data = (response as BaseResponse).getJsonObject()
                    if (data.optBoolean("is_payment_flag")) {
                        val planId =
                            if (data.optInt("plan_id") > 0) data.optInt("plan_id") else -1
                        val chooseCategoryIntent =
                            Intent(
                                this@MarketPlacePostDetailActivity,
                                ActivityChooseMarketPlacePlan::class.java
                            )
                        chooseCategoryIntent.putExtra("market_place_id", postId)
                        chooseCategoryIntent.putExtra("is_plan_select_mode", true)
                        chooseCategoryIntent.putExtra("is_tournament_edit", true)
                        chooseCategoryIntent.putExtra("extra_plan_id", planId)
                        val user = NorviRex.getApp().currentUser
                        chooseCategoryIntent.putExtra("seller_id", user?.sellerId)

                        startActivityForResult(chooseCategoryIntent, editRequestCode)
                        Utils.activityChangeAnimationSlide(
                            this@MarketPlacePostDetailActivity,
                            true
                        )
                    } else {
                        val chooseCategoryIntent =
                            Intent(
                                this@MarketPlacePostDetailActivity,
                                ActivityChooseCategoryKt::class.java
                            )
                        chooseCategoryIntent.putExtra("market_place_id", postId)
                        chooseCategoryIntent.putExtra("is_tournament_edit", true)
                        startActivityForResult(chooseCategoryIntent, editRequestCode)
                        Utils.activityChangeAnimationSlide(
                            this@MarketPlacePostDetailActivity,
                            true
                        )
                    }
                }

                // Errors are ignored, so a failed check leaves the user on this screen with no
                // message.
                override fun doOnError(response: Any?) {}
            })
    }

    /**
     * Shows the styled title in the toolbar only when the app bar is fully collapsed, and restores
     * the blank title once it starts to expand again.
     */
    private fun setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            internal var scrollRange = -1
            internal var isShow = false
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The scroll range is read on the first callback and cached, so it reflects the
                // layout at that moment.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed. For example, with a 400 px range, an offset of -400 sums to 0 and
                // shows the styled title, while any offset from -399 to 0 restores the blank title
                // once.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.title = titleSpan
                    // The typeface is loaded from assets again on every callback that reports the
                    // collapsed state.
                    val titleFont = Typeface.createFromAsset(
                        assets, getString(R.string.font_roboto_slab_regular)
                    )
                    collapsingToolbar.setCollapsedTitleTypeface(titleFont)
                    isShow = true
                } else if (isShow) {
                    collapsingToolbar.title = " "
                    isShow = false
                }
            }
        })
    }
}
