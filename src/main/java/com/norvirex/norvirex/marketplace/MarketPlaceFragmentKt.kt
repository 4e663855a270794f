/*
 * Shows a paged marketplace feed in a RecyclerView and handles what the user does with its cards:
 * like, bookmark, contact the seller, share and open details. On start it draws the first page
 * cached in preferences, then getNewsFeedApi fetches pages, and the first answer after
 * lastResponse is reset to null builds a new adapter, refreshes the cache and adds the
 * featured-brands row. Later answers either replace the list (page-level reloads) or append to it
 * (load more), while isLoading, canLoadMore and lastResponse decide which requests may start.
 * Filtering runs onFilterClicked, then getMatchFilterCities once to fill the option lists, then
 * MarketPlaceFilterActivity, then onActivityResult, applyFilterResult and a page-level reload.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkMarketCountryEnable
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.lang.reflect.Type

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.fragment_market_place.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own swipe-refresh listener, as the adapter's load-more listener and as the adapter's
 * item callback (featured-brand clicks and feed-view reports). The hosting activity is cast to
 * NewsFeedActivity in several places, so this fragment only works inside that activity.
 */
class MarketPlaceFragmentKt : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener {

    /**
     * Holds the showcase overlay that is on screen now. Each show method hides the previous
     * builder before replacing it, so only one overlay is kept at a time.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * Stays null until loadOfflineFeed or the first server page creates it. The click handlers
     * return early while it is null, and the other uses go through safe calls.
     */
    internal var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null
    /**
     * Set to false when a feed request starts and back to true once its answer is handled.
     * onLoadMoreRequested needs it true, and the delayed loadMoreEnd only fires when it is true.
     */
    private var canLoadMore = false
    /**
     * The last feed page received. Null means the next answer counts as a first page: a new
     * adapter, a new cache entry and the brand row. Refresh paths set it to null on purpose, and
     * storeViewFeedData reports nothing while it is null.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of getNewsFeedApi until its callback clears it. Pull-to-refresh,
     * scroll-to-top refresh and load-more all do nothing while it is set.
     */
    private var isLoading = false
    var isRefresh = false
    /**
     * While true, storeViewFeedData sends no view or click reports. scrollToTop sets it, and a
     * top-level request from getNewsFeedApi clears it.
     */
    private var isScrollingToTop = false
    @JvmField
    var marketPlaceFilterCount = 0
    /**
     * Time in milliseconds of the last accepted refresh, where 0 means there has been none yet. A
     * new refresh is allowed only at 0 or at least 20 000 ms later.
     */
    private var lastRefreshTime: Long = 0
    /**
     * Number of items asked for per page in each feed request.
     */
    private val pageSize = 20
    /**
     * Stays -1 until setupViews fills it. getNewsFeedApi compares it with selectedCityIds to spot
     * an empty result for the user's own city.
     */
    internal var cityId: Int = -1

    /**
     * Comma-separated ids of the checked cities, or null when none are checked. It is sent to the
     * feed API as the city filter.
     */
    private var selectedCityIds: String? = null
    private var selectedServiceIds: String? = null
    private var selectedProductIds: String? = null
    /**
     * Service ids followed by product ids, comma-separated, or null. It is sent to the feed API as
     * the category filter.
     */
    private var selectedFilterIds: String? = null
    /**
     * Index of the clicked card among post rows only, not among all adapter rows.
     * getMarketPlaceIds sets it and the detail screens receive it as "position".
     */
    var currentItemPosition = 0

    /**
     * Card view that the share image is captured from. It is kept so the share can go on after the
     * storage-permission prompt returns.
     */
    private var shareView: View? = null
    /**
     * Chooses the share route in openShareIntent: true sends straight to WhatsApp, false opens the
     * share bottom sheet.
     */
    internal var isShareOnWhatsApp = false

    /**
     * Backing list handed to the adapter built from the first server page. Page-level reloads
     * replace its contents and addFeaturedBrandsFeed inserts at index 0.
     */
    internal var marketPlaceFeedList: ArrayList<MarketPlaceFeed> = ArrayList()
    /**
     * Fetched at most once while non-empty. When it already has items, loadBrandData only inserts
     * the row again.
     */
    internal var marketBrandList: ArrayList<MarketBrandDataModel> = ArrayList()
    /**
     * Filter options with their checked state. getMatchFilterCities fills these lists and
     * applyFilterResult replaces them with the lists the filter screen returns.
     */
    internal var marketPlaceCities: ArrayList<FilterModel> = ArrayList()
    internal var cricketServices: ArrayList<FilterModel> = ArrayList()
    internal var cricketProducts: ArrayList<FilterModel> = ArrayList()
    /**
     * Link and title for the current share. Both are set by the card click handlers just before
     * startShare runs.
     */
    private var shareUrl: String? = ""
    private var shareTitle = ""
    /**
     * Cached JSON of the first feed page read from preferences. Whether it is empty is sent with
     * every feed request.
     */
    var oldData = ""

    /**
     * Builds the share image: a white canvas with the logo centered at the top, the card below it
     * and an 80 px footer with the website text. The card must already be laid out, because a zero
     * width or height makes createBitmap throw and the method then returns null.
     */
    fun captureShareBitmap(view: View): Bitmap? {
        return try {
            val image: Bitmap =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(image)
            val image1: Bitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            view.draw(canvas)
            val bitmapFooter =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasFooter = Canvas(bitmapFooter)
            // The font path comes from a string resource and is read from the app's assets. A
            // missing asset throws and ends in the null return below.
            val typeface = Typeface.createFromAsset(requireActivity().assets, getString(R.string.font_sourcesans_pro_regular))
            val paint = Paint()
            paint.color = ContextCompat.getColor(requireActivity(), R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typeface
            paint.textSize = 40f
            // With Align.CENTER, x is the horizontal midpoint, and 30 is the text baseline within
            // the 80 px footer.
            canvasFooter.drawText(
                getString(R.string.website_link),
                (canvasFooter.width / 2).toFloat(),
                30f,
                paint
            )
            // Example: a 1080x600 card and a 200x100 logo give a 1080x780 image. The logo sits at
            // x 440, y 10, the card at y 120 and the footer starts at y 730, so the footer text
            // baseline falls at 760.
            val mergedImages = Bitmap.createBitmap(
                image.width,
                image.height + image1.height + bitmapFooter.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas2 = Canvas(mergedImages)
            // A new ARGB_8888 bitmap starts transparent, so it is filled with white before the
            // logo, card and footer are drawn on it.
            canvas2.drawColor(ContextCompat.getColor(requireActivity(), R.color.white))
            canvas2.drawBitmap(
                image1,
                (image.width / 2 - image1.width / 2).toFloat(),
                10f,
                null
            )
            canvas2.drawBitmap(image, 0f, (image1.height + 20).toFloat(), null)
            canvas2.drawBitmap(
                bitmapFooter,
                0f,
                (image1.height + image.height + 30).toFloat(),
                null
            )
            mergedImages
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure here, such as an unmeasured view or a missing font, yields null, and the
            // share callers pass that null on.
            null
        }
    }

    /**
     * Inflates the layout only. The synthetic view properties used elsewhere are valid only after
     * this returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_place, container, false)
    }

    /**
     * Builds the change-location label from the first selected city and the total filter count,
     * which includes services and products. Example: selected "12,40", count 3 and city 12 named
     * "Pune" give "Pune + 2 more". When no name is found, the text is the placeholder string
     * followed by "+ 3 more".
     */
    private fun buildLocationLabel(count: Int): String {
        var location = ""
        val cityIds = selectedCityIds?.split(",")
        if (cityIds?.isNotEmpty() == true) {
            // Looks the name up in the local database first and falls back to the filter list from
            // the server only when that comes back empty.
            location = NorviRex.getApp().database.getCityFromId(cityIds[0].toInt())
            if(location.isEmpty()){
                // The loop does not stop at a match, so the last matching entry wins. Ids are
                // compared as integers, so "07" matches 7.
                for (i in 0 until marketPlaceCities.size) {
                    if (marketPlaceCities[i].id.toInt() == cityIds[0].toInt()) {
                        location = marketPlaceCities[i].name
                    }
                }
            }
        }

        return if (location.isBlank()) {
            "${getString(R.string.location_in_square)} + $count more"
        } else {
            "$location${if (count > 1) " + ${count - 1} more" else ""}"
        }
    }

    /**
     * Joins the ids of checked items with commas and returns null when none are checked. Example:
     * ids 3 (checked), 5 (not checked) and 9 (checked) give "3,9" and add 2 to
     * marketPlaceFilterCount. Because it adds to the shared count, the caller must reset that
     * count to 0 before the first call.
     */
    private fun collectCheckedFilterIds(items: ArrayList<FilterModel>?): String? {
        var result: String? = null
        if (items?.isNotEmpty() == true) {
            val size = items.size
            for (i in 0 until size) {
                val item = items[i]
                if (item.isCheck) {
                    marketPlaceFilterCount++
                    result = if (Utils.isEmptyString(result))
                        item.id
                    else
                        "$result,${item.id}"
                }
            }
        }
        return result
    }

    /**
     * Fetches the brand list only while it is empty. Either way it ends by putting a
     * featured-brands row at the top of marketPlaceFeedList. It is called right after a first page
     * has refilled that list, so the row is added once per rebuild.
     */
    private fun loadBrandData() {
        if (marketBrandList.isEmpty()) {
            ApiCallManager.enqueue(
                "getMarketPlaceBrandData",
                NorviRex.apiClient.getMarketPlaceBrandData(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken
                ),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // A failed brand request is only logged. The feed shows no brand row until
                        // a later rebuild tries again.
                        if (error != null) {
                            Logger.d("getMarketPlaceBrandData err $error")
                            return
                        }
                        val jsonObject: JSONObject? = response?.jsonObject
                        Logger.d("getMarketPlaceBrandData $jsonObject")
                        try {
                            val jsonArray = jsonObject?.optJSONArray("data")
                            if (jsonArray != null) {
                                val gson = Gson()
                                // A TypeToken is needed so Gson keeps the element type of the
                                // generic list when it deserializes.
                                val listType: Type = object : TypeToken<ArrayList<MarketBrandDataModel>>() {}.type
                                marketBrandList = gson.fromJson(jsonArray.toString(), listType)!!
                                // The row is added only when the server returned at least one
                                // brand.
                                if(marketBrandList.isNotEmpty()) addFeaturedBrandsFeed()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            )
        } else {
            addFeaturedBrandsFeed()
        }

    }

    /**
     * Collects the marketplace ids of post rows in adapter order and skips rows of other types. It
     * also records where the clicked row falls in that list. Example: rows [brands, post 11,
     * start-selling, post 22] with position 3 give [11, 22] and currentItemPosition 1. If the
     * clicked row is not a post, currentItemPosition keeps its old value.
     */
    private fun getMarketPlaceIds(position: Int): ArrayList<Int> {
        val marketIds: ArrayList<Int> = ArrayList()
        if (marketPlaceFeedAdapter != null) {
            val size = marketPlaceFeedAdapter!!.data.size
            for (i in 0 until size) {
                if ((marketPlaceFeedAdapter!!.data[i] as MarketPlaceFeed).itemType == MarketPlaceFeed.CREATOR.TYPE_POST) {
                    val marketPlaceId = (marketPlaceFeedAdapter!!.data[i] as MarketPlaceFeed).marketPlaceId
                    if (position == i) currentItemPosition = marketIds.size
                    marketIds.add(marketPlaceId)
                }
            }
        }

        return marketIds
    }

    /**
     * Joins city names with commas and no spaces, so ["Pune", "Goa"] gives "Pune,Goa". A null list
     * throws at the !!, which logFeedEvent catches. The separator test looks at the text built so
     * far, so ["", "Goa"] gives "Goa".
     */
    private fun joinCityNames(cities: List<City>?): String {
        var joinedCities = ""
        val size = cities!!.size
        for (i in 0 until size) {
            joinedCities += if (joinedCities.isBlank()) {
                cities[i].cityName.toString()
            } else {
                ",${cities[i].cityName}"
            }
        }

        return joinedCities
    }

    /**
     * Sets up the header icons, the list layout and the refresh colors, and picks the starting
     * cityId. It must run before setupClickListeners and any feed call, because those use
     * rvDashboard's layout manager and cityId.
     */
    private fun setupViews() {

        tvWhatsInMarketPlace?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(
                R.drawable.ic_info_14,
                activity
            ), null, null, null
        )
        tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(
                R.drawable.ic_plus_button_14,
                activity
            ), null, null, null
        )
        tvYou?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            Utils.setVectorForPreLollipop(
                R.drawable.ic_user_icon_14,
                activity
            ), null, null, null
        )
        rvDashboard.setLayoutManager(
            LinearLayoutManager(
                activity,
                RecyclerView.VERTICAL,
                false
            )
        )
        // With no item animator, notifyItemChanged after a like or bookmark redraws the row in
        // place without a change animation.
        rvDashboard.setItemAnimator(null)
        // Only a logged-in user whose cityId is still -1 gets the profile city. Guests, and any
        // call where cityId is already set, read the stored "pref_city_id" instead.
        cityId = if (cityId == -1 && !NorviRex.getApp().isGuestUser) {
            NorviRex.getApp().currentUser.cityId
        } else {
            PreferenceUtil.getInstance(
                activity,
                AppConstants.APP_PREF
            ).getInteger("pref_city_id")
        }
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            R.color.green_background_color,
            R.color.orange_dark,
            R.color.blue
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE
    }

    /**
     * Shows a one-time note before the first contact action and returns true, which tells
     * handleContactClick to stop. Pressing OK stores the flag and calls handleContactClick again,
     * and that call now gets false and goes on. The method also returns true when showing the
     * alert throws, so that contact attempt is dropped.
     */
    private fun showAdNoteIfNeeded(item: MarketPlaceFeed?): Boolean {
        val prefs = PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        )
        // Once this flag is stored, the note never shows again and contact goes ahead directly.
        val noteDisplayed = prefs.getBoolean("pref_kay_market_ad_note", false)
        if (noteDisplayed) {
            return false
        }

        return try {
            Utils.showAlert(
                activity,
                getString(R.string.contact_seller_title),
                getString(R.string.market_note)?.replace("*", ""),
                getString(R.string.btn_ok),
                "",
                { dialog, buttonClicked ->
                    when (buttonClicked) {
                        DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                        DialogInterface.BUTTON_POSITIVE -> {
                            dialog.dismiss()
                            PreferenceUtil.getInstance(
                                activity,
                                AppConstants.APP_PREF
                            ).putBoolean("pref_kay_market_ad_note", true)
                            handleContactClick(item)
                        }
                    }
                },
                false
            )
            true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * Sends one analytics event describing the card and the action. Any exception, for example a
     * post with no cities that makes joinCityNames throw, is swallowed, so logging never breaks
     * the action that called it.
     */
    private fun logFeedEvent(type: String, item: MarketPlaceFeed?) {
        try {
            FirebaseHelper.getInstance(activity).logEvent(
                "market_feed_card_action",
                "actionType", type,
                "cardId", item?.marketPlaceId.toString(),
                "cardTitle", item?.marketPlaceData?.title,
                "sellerID", item?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(item?.marketPlaceData?.cities)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Turns the interaction type into three 0/1 flags, compared without regard to case. Example:
     * "NEWS_FEED_CLICK" gives is_viewed 0, is_clicked 1 and is_called 0. Any other type leaves all
     * three at 0, and the id is still sent.
     */
    private fun sendFeedInteraction(feedId: String?, type: String?, item: MarketPlaceFeed?) {
        val body = JsonObject()
        body.addProperty("id", feedId)
        body.addProperty("is_viewed", if (type.equals("NEWS_FEED_VIEW", ignoreCase = true)) 1 else 0)
        body.addProperty("is_clicked", if (type.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0)
        body.addProperty("is_called", if (type.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0)
        Logger.d("request $body")
        postFeedView(body)
    }

    /**
     * Contacts the seller in the way the post names. After the note check and the CTA log,
     * contactType picks one branch, compared without regard to case, and an unknown type does
     * nothing. A null item throws at the !!. Whichever branch runs, the click is then reported as
     * "FEED_CALL_YES".
     */
    private fun handleContactClick(item: MarketPlaceFeed?) {
        if (showAdNoteIfNeeded(item)) return
        logFeedEvent("CTA", item)
        when {
            item!!.marketPlaceData?.contactType.equals("CALL_ME", true) -> {
                try {
                    // ACTION_DIAL only opens the dialer with the number filled in, country code
                    // then mobile number. It places no call itself.
                    val intent = Intent("android.intent.action.DIAL")
                    intent.data = Uri.parse("tel:${item.marketPlaceData?.countryCode}${item.marketPlaceData?.mobile}")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity?.showBottomErrorBar(getString(R.string.error_device_not_supported))
                }
            }

            item.marketPlaceData?.contactType.equals("WHATSAPP_ME", true) -> {
                // Guests get a greeting with only the seller's name. Logged-in users also get
                // their own name in it.
                val message = if (NorviRex.getApp().isGuestUser) {
                    getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
                } else {
                    getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                }
                // Opens WhatsApp at the seller's full number with the greeting already typed.
                Utils.startShareWhatsAppStatus(
                    activity,
                    message,
                    "${item.marketPlaceData?.countryCode}${item.marketPlaceData?.mobile}"
                )
            }

            item.marketPlaceData?.contactType.equals("CHAT", true) -> {
                // Chat needs an account, so guests only get a login warning and no chat opens.
                if (NorviRex.getApp().isGuestUser) {
                    activity?.showBottomWarningBar(getString(R.string.please_login_msg))
                } else {
                    val chatIntent = Intent(activity, ChatActivity::class.java)
                    val message = if (NorviRex.getApp().isGuestUser) {
                        getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
                    } else {
                        getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                    }
                    // ChatActivity reads the seller's user id, the source tag and the prefilled
                    // greeting from these extras.
                    chatIntent.putExtra("playerId", item.marketPlaceData?.userId)
                    chatIntent.putExtra("isFromSource", "market_post_list")
                    chatIntent.putExtra("extra_message", message)
                    startActivity(chatIntent)
                }
            }

            item.marketPlaceData?.contactType.equals("EMAIL_ME", true) -> {
                try {
                    activity?.let {
                        // The "message/rfc822" type asks for email apps in the chooser. The
                        // seller's address and the post title fill the recipient and subject, and
                        // any failure is silently ignored.
                        ShareCompat.IntentBuilder.from(it)
                            .setType("message/rfc822")
                            .addEmailTo(item.marketPlaceData?.email ?: "")
                            .setSubject(item.marketPlaceData?.title)
                            .setText(
                                if (NorviRex.getApp().isGuestUser) {
                                    getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
                                } else {
                                    getString(
                                        R.string.market_contact_text,
                                        item.marketPlaceData?.sellerName,
                                        NorviRex.getApp().currentUser?.name
                                    )
                                }
                            )
                            .setChooserTitle("Email")
                            .startChooser()
                    }
                } catch (ignored: Exception) {
                }
            }

            item.marketPlaceData?.contactType.equals("WEBSITE", true) -> {
                // Opens the site in the host activity's default-browser helper, and only when a
                // URL is present.
                if (!Utils.isEmptyString(item.marketPlaceData?.websiteUrl)) {
                    (activity as NewsFeedActivity).openDefaultAppBrowser(item.marketPlaceData?.websiteUrl)
                }
            }
        }
        // This runs after every branch, including the guest warning and an unmatched type, so each
        // of them is reported as a call.
        storeViewFeedData(item?.id, "FEED_CALL_YES", item)
    }

    /**
     * Guests get the login popup instead. Logged-in users open their seller profile under
     * REQUEST_ADD_UPDATE_POST, so coming back from it can reload the feed or reopen the profile in
     * onActivityResult.
     */
    private fun openSellerProfile() {
        if (NorviRex.getApp().isGuestUser) {
            Utils.openGusetUserPopup(activity)
            return
        }

        startActivityForResult(
            Intent(activity, SellerProfileActivityKt::class.java),
            REQUEST_ADD_UPDATE_POST
        )
        Utils.activityChangeAnimationSlide(activity, true)
    }

    /**
     * Sends "like" or "unlike" depending on the current isLike, and updates the row only after the
     * server confirms. The row is found again by object identity, so if a refresh replaced the
     * list meanwhile, nothing is updated. The view argument is the clicked child, and its tvLike
     * gets the animation.
     */
    private fun toggleLike(item: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like ${item?.isLike}")
        ApiCallManager.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedLike(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                item?.id,
                if (item?.isLike == 1) "unlike" else "like"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The answer can arrive after the fragment has left its activity. Returning
                    // early avoids touching the activity and views.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        return
                    }
                    try {
                        val successResponse = response!!.jsonObject
                        if (successResponse != null) {
                            Logger.d("setMarketPlaceFeedLike $successResponse")
                            Logger.d("POSITION  $position")

                            Utils.clickViewScalAnimation(activity, view.findViewById<View>(R.id.tvLike))
                            // The row is looked up again by identity after the request returns.
                            val index = marketPlaceFeedAdapter?.data?.indexOfFirst { it === item } ?: -1
                            val updatedItem = if (index >= 0) marketPlaceFeedAdapter?.data?.get(index) else null

                            // The count must change before the flag flips, because both lines read
                            // item.isLike, and the found row is that same object. Example: isLike
                            // 1 and totalLikes 5 gave "unlike", so the count becomes 4 and isLike
                            // becomes 0.
                            updatedItem?.totalLikes = if (item?.isLike == 1) item.totalLikes!! - 1 else item?.totalLikes!! + 1
                            updatedItem?.isLike = if (item?.isLike == 1) 0 else 1
                            if (index >= 0) marketPlaceFeedAdapter?.notifyItemChanged(index)
                            logFeedEvent("Like", item)
                        }
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Reads the three option lists back from the filter screen, then rebuilds the id strings and
     * the checked count. A missing extra throws at the !!. Example: services "2,4" and products
     * "7" give selectedFilterIds "2,4,7". With no services it is the product ids alone, which can
     * be null.
     */
    private fun applyFilterResult(data: Intent) {
        // The count must be zeroed first, because each collectCheckedFilterIds call below adds to
        // it.
        marketPlaceFilterCount = 0
        marketPlaceCities = data.getParcelableArrayListExtra("extra_location")!!
        cricketServices = data.getParcelableArrayListExtra("cricket_service")!!
        cricketProducts = data.getParcelableArrayListExtra("cricket_product")!!
        selectedCityIds = collectCheckedFilterIds(marketPlaceCities)
        selectedServiceIds = collectCheckedFilterIds(cricketServices)
        selectedProductIds = collectCheckedFilterIds(cricketProducts)
        selectedFilterIds =
            if (selectedServiceIds.isNullOrEmpty()) selectedProductIds else "${selectedServiceIds}${if (selectedProductIds.isNullOrEmpty()) "" else ",${selectedProductIds}"}"
        if (marketPlaceFilterCount > 0) updateFilterCount(marketPlaceFilterCount) else updateFilterCount(0)
    }

    /**
     * Sends "bookmark" or "unbookmark" depending on isBookmark, then flips the row found by
     * identity after success. The request goes out under the same tag as the like request.
     */
    private fun toggleBookmark(item: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is Bookmark ${item?.isBookmark}")
        ApiCallManager.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedBookMark(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                item?.id,
                if (item?.isBookmark == 1) "unbookmark" else "bookmark"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        return
                    }
                    try {
                        val successResponse = response!!.jsonObject
                        if (successResponse != null) {
                            Logger.d("setMarketPlaceFeedLike $successResponse")
                            Logger.d("POSITION  $position")

                            Utils.clickViewScalAnimation(activity, view)
                            val index = marketPlaceFeedAdapter?.data?.indexOfFirst { it === item } ?: -1
                            val updatedItem = if (index >= 0) marketPlaceFeedAdapter?.data?.get(index) else null
                            // The found row is the item itself, so the next line reads the flag
                            // after it has flipped. Example: isBookmark 0 sends "bookmark", the
                            // flag becomes 1 and viewSavedCollection becomes true.
                            updatedItem?.isBookmark = if (item?.isBookmark == 1) 0 else 1
                            updatedItem?.viewSavedCollection = item?.isBookmark == 1
                            if (index >= 0) marketPlaceFeedAdapter?.notifyItemChanged(index)
                            logFeedEvent("Bookmark", item)
                        }
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Passes the current option lists, with their checked state, to the filter screen. Its result
     * comes back under RC_FILTER.
     */
    private fun openFilterScreen() {
        val intent = Intent(activity, MarketPlaceFilterActivity::class.java)
        intent.putExtra("location", marketPlaceCities)
        intent.putExtra("cricket_service", cricketServices)
        intent.putExtra("cricket_product", cricketProducts)
        startActivityForResult(intent, RC_FILTER)
        requireActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Draws the cached first page from preferences, so something shows before or without the
     * network. Rows whose itemType is 0 are dropped, as in the live parse. The adapter is built
     * over a new list, not marketPlaceFeedList, so the next first-page answer replaces it
     * completely.
     */
    private fun loadOfflineFeed(code: Int, error: Boolean) {
        oldData = PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        ).getString("pref_market_feed_data")
        if (!Utils.isEmptyString(oldData)) {
            try {
                val data = ArrayList<MarketPlaceFeed>()
                val oldJsonArray = JSONArray(oldData)
                Logger.d("old data $oldJsonArray")
                val size = oldJsonArray.length()
                for (i in 0 until size) {
                    val jsonObject = oldJsonArray.getJSONObject(i)
                    val item = MarketPlaceFeed(jsonObject)
                    if (item.itemType != 0) data.add(item)
                }
                marketPlaceFeedAdapter = MarketPlaceFeedAdapter(this, data)
                rvDashboard.adapter = marketPlaceFeedAdapter
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // With no cache, the empty state shows only on the error path. The startup call passes
            // false, so an empty cache leaves the screen as it is.
            if (error) showEmptyState(code, true)
        }
    }

    /**
     * Reports a view, click or call to the server. The answer is only logged and the UI never
     * waits for it.
     */
    private fun postFeedView(body: JsonObject?) {
        ApiCallManager.enqueue(
            "set-market-place-feed-view-and-click",
            NorviRex.apiClient.setMarketPlaceClickView(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                body
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        return
                    }
                    try {
                        Logger.json(response?.jsonObject.toString())
                    } catch (ignored: JSONException) {
                        ignored.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Share flow entry point. Below Android M the permission was granted at install time, so
     * sharing starts at once. On M and above a missing storage permission first shows an
     * explanation dialog, whose button leads to the system request.
     */
    private fun startShare(shareCardView: View?) {
        shareCardView ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openShareIntent(shareCardView)
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(shareCardView)
            } else {
                Utils.showNewPermission(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    { requestStoragePermission(it) },
                    false
                )
            }
        }
    }

    /**
     * Guide overlay for the post options. The "seen" flag is stored before the null check, so it
     * is never offered again even if the view was missing. Switching the language shows the same
     * guide again in the new language. Tapping the target goes on to the locations guide, while
     * Next and Skip only close it.
     */
    private fun showAdPostShowcase(view: View?) {
        PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        ).putBoolean("pref_kay_ad_options_help", true)
        if (view == null) return
        val listener = ShowcaseListener { id, _ ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(activity)
                    showcaseViewBuilder!!.hide()
                    showAdPostShowcase(view)
                }

                view.id -> {
                    hideShowCase()
                    displayLocationsHelp()
                }

                R.id.btnNext -> {
                    hideShowCase()
                }

                R.id.btnSkip -> {
                    hideShowCase()
                }
            }
        }
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(1)
            setTitle(Utils.getLocaleString(activity, R.string.ad_post))
            setDescription(Utils.getLocaleString(activity, R.string.ad_post_help))
            setLanguage(Utils.getLocaleString(activity, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            setHideOnTargetClick(view.id, listener)
            hasNextButton(true)
            hasSkipButton(true)
            setShowcaseMargin(Utils.convertDp2Pixels(activity, 4))
            show()
        }
    }

    /**
     * Guide overlay for changing location. Like the post-options guide, it stores its flag first
     * and shows itself again after a language switch.
     */
    private fun showLocationShowcase(view: View?) {
        PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        ).putBoolean("pref_kay_ad_locations_help", true)
        if (view == null) return
        val listener = ShowcaseListener { id, _ ->
            when (id) {
                R.id.tvShowCaseLanguage -> {
                    Utils.setAppGuideLanguage(activity)
                    hideShowCase()
                    showLocationShowcase(view)
                }

                view.id -> {
                    hideShowCase()
                }
            }
        }
        showcaseViewBuilder?.hide()
        showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
        showcaseViewBuilder?.apply {
            setShowcaseShape(1)
            setTitle(Utils.getLocaleString(activity, R.string.location_change_market))
            setDescription(Utils.getLocaleString(activity, R.string.location_change_market_help))
            setLanguage(Utils.getLocaleString(activity, R.string.guide_language))
            addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
            setHideOnTargetClick(view.id, listener)
            setShowcaseMargin(Utils.convertDp2Pixels(activity, -4))
            show()
        }
    }

    /**
     * Shows the post-options guide once and otherwise moves straight to the locations guide. The
     * 100 ms delay lets the just-bound views lay out before the overlay measures its target. The
     * new Handler() needs a Looper on the calling thread, and the try catches the exception thrown
     * when there is none.
     */
    fun displayAdPostHelp() {
        val prefs = PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        )
        if (prefs.getBoolean("pref_kay_ad_options_help", false)) {
            displayLocationsHelp()
            return
        }
        try {
            Handler().postDelayed({
                showAdPostShowcase(layPostOptions)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the locations guide only when it has not been shown before, after the same 100 ms
     * layout delay.
     */
    fun displayLocationsHelp() {
        val prefs = PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        )
        if (prefs.getBoolean("pref_kay_ad_locations_help", false)) return
        try {
            Handler().postDelayed({
                showLocationShowcase(viewLocation)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for storage permission when the explanation dialog's button is pressed. The request
     * code 102 is matched in onRequestPermissionsResult.
     */
    private fun requestStoragePermission(view: View) {
        when (view.id) {
            R.id.btnAction -> {
                requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            }
        }
    }

    /**
     * Loads the filter options, then opens the filter screen. Guests send a null token. The
     * progress dialog closes before the isAdded check, so it never stays open. Cities are added
     * unchecked, and sub-categories go to services when their category_id is 1 and to products
     * otherwise. Existing entries are not cleared, so this is meant to run only while the lists
     * are empty, as onFilterClicked ensures.
     */
    fun getMatchFilterCities(matchType: Int) {
        val dialog = Utils.showProgress(activity, true)
        ApiCallManager.enqueue(
            "getMarketPlaceCitiesData",
            NorviRex.apiClient.getMarketPlaceFilterData(
                Utils.udid(activity),
                if (NorviRex.getApp().isGuestUser) {
                    null
                } else {
                    NorviRex.getApp().currentUser.accessToken
                },
                0
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialog)
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        activity?.showBottomErrorBar(error.message)
                        return
                    }
                    try {
                        val jsonObj = response!!.jsonObject
                        Logger.d("", "onApiResponse: $jsonObj")
                        if (jsonObj != null) {
                            try {
                                val cityDatas = jsonObj.optJSONArray("cities")
                                // A missing array gives a loop of zero steps, so a partial answer
                                // still opens the filter screen with whatever was found.
                                for (i in 0 until (cityDatas?.length() ?: 0)) {
                                    val model = FilterModel()
                                    model.id = cityDatas.getJSONObject(i).optString("city_id")
                                    model.name = cityDatas.getJSONObject(i).optString("city_name")
                                    model.isCheck = false
                                    marketPlaceCities.add(model)
                                }

                                val categoryData = jsonObj.optJSONArray("category_data")
                                for (i in 0 until (categoryData?.length() ?: 0)) {
                                    val categoryId = categoryData.optJSONObject(i)
                                        .optInt("category_id")
                                    val subCategoryData = categoryData.optJSONObject(i)
                                        .optJSONArray("sub_category_data")
                                    for (j in 0 until (subCategoryData?.length() ?: 0)) {

                                        val model = FilterModel()
                                        model.id =
                                            subCategoryData.getJSONObject(j)
                                                .optString("sub_category_master_id")
                                        model.name =
                                            subCategoryData.getJSONObject(j)
                                                .optString("sub_category_name")

                                        if (categoryId == 1)
                                            cricketServices.add(model)
                                        else
                                            cricketProducts.add(model)
                                    }
                                }
                                // The filter screen opens only after both arrays are parsed. A
                                // JSON error skips it.
                                openFilterScreen()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Loads one feed page. Null feedId and dateTime ask for the first page, while the values from
     * lastResponse.page ask for the next one. isPageLevel true means the answer replaces the list
     * instead of being appended. The spinner shows only while nothing has loaded yet.
     */
    fun getNewsFeedApi(feedId: Long?, dateTime: Long?, isPageLevel: Boolean) {
        if (lastResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
        canLoadMore = false
        // A top-level reload clears the scroll flag so view reports can be sent again.
        if (feedId == null && dateTime == null && isPageLevel) {
            isScrollingToTop = false
        }
        isLoading = true
        ApiCallManager.enqueue(
            "getMarketPlaceFeed",
            NorviRex.apiClient.getMarketPlaceFeed(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                selectedCityIds,
                selectedFilterIds,
                null,
                feedId,
                dateTime,
                pageSize,
                Utils.isEmptyString(oldData)
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        // On failure the paging flags are restored and the indicators hidden.
                        // Error code 1998 shows no bar, and the cache is used as a fallback only
                        // when no live feed is shown yet.
                        canLoadMore = true
                        isLoading = false
                        progressBar?.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        if (error.code != 1998) activity?.showBottomErrorBar(error.message)
                        Logger.d("getMarketPlaceFeed err ${error.message}")
                        if (marketPlaceFeedList.isEmpty())
                            loadOfflineFeed(error.code, true)
                        return
                    }

                    try {
                        val data = ArrayList<MarketPlaceFeed>()
                        val array = response!!.jsonArray
                        Logger.d("getMarketPlaceFeed response $array")
                        // A first page filtered only by the user's own city that comes back empty
                        // triggers the empty view's button on its own. Depending on that button's
                        // mode, this switches tab, resets the filters or starts a new post.
                        if (feedId == null && selectedCityIds != null) {
                            if (selectedCityIds == cityId.toString() && selectedFilterIds == null
                                && array != null && array.length() == 0
                            ) {
                                viewEmpty.findViewById<Button>(R.id.btnAction).callOnClick()
                            }
                        }

                        // The server time from the paging block is stored on the host activity.
                        if (response.page != null) {
                            (activity as NewsFeedActivity).marketServerDateTime =
                                response.page.serverdatetime
                        }
                        val size = array.length()
                        for (i in 0 until size) {
                            val obj = array.getJSONObject(i)
                            val item = MarketPlaceFeed(obj)
                            // Rows with itemType 0 are dropped, so only types the adapter knows
                            // are shown.
                            if (item.itemType != 0) data.add(item)
                        }
                        // First-page path: the raw array becomes the new cache, and a new adapter
                        // with stable ids and load-more is built over marketPlaceFeedList. If the
                        // answer carries no paging block, load-more ends at once. The guides and
                        // the brand row follow last, because they need the new rows.
                        if (lastResponse == null) {
                            marketPlaceFeedList.clear()
                            PreferenceUtil.getInstance(
                                activity,
                                AppConstants.APP_PREF
                            ).putString("pref_market_feed_data", array.toString())
                            lastResponse = response
                            marketPlaceFeedList.addAll(data)
                            marketPlaceFeedAdapter = MarketPlaceFeedAdapter(this@MarketPlaceFragmentKt, marketPlaceFeedList)
                            marketPlaceFeedAdapter?.setHasStableIds(true)
                            marketPlaceFeedAdapter?.setEnableLoadMore(true)
                            rvDashboard.adapter = marketPlaceFeedAdapter
                            marketPlaceFeedAdapter?.setOnLoadMoreListener(
                                this@MarketPlaceFragmentKt,
                                rvDashboard
                            )
                            if (lastResponse != null && lastResponse?.hasPage()!! == false) {
                                marketPlaceFeedAdapter?.loadMoreEnd(true)
                            }
                            displayAdPostHelp()
                            loadBrandData()
                        } else {
                            // Later answers: a page-level reload clears the brand list and swaps
                            // in the new rows, while load-more appends them and ends the loading
                            // footer. A nextPage of 0 marks the end of the feed.
                            lastResponse = response
                            if (isPageLevel) {
                                marketBrandList.clear()
                                marketPlaceFeedAdapter?.data?.clear()
                                marketPlaceFeedList.clear()
                                marketPlaceFeedList.addAll(data)
                                marketPlaceFeedAdapter?.setNewData(marketPlaceFeedList)
                                marketPlaceFeedAdapter?.setEnableLoadMore(true)
                            } else {
                                marketPlaceFeedAdapter?.addData(data)
                                marketPlaceFeedAdapter?.loadMoreComplete()
                            }
                            if (lastResponse != null && lastResponse?.hasPage() == true && lastResponse?.page?.nextPage == 0L) {
                                marketPlaceFeedAdapter?.loadMoreEnd(true)
                            }
                        }
                        // These flags are restored only on the success path. The catch blocks
                        // below only hide the indicators and show an error bar.
                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout?.isRefreshing = false
                        activity?.showBottomErrorBar(getString(R.string.something_wrong))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout?.isRefreshing = false
                        activity?.showBottomErrorBar(getString(R.string.something_wrong))
                    }
                    // Whatever the outcome, the empty view shows exactly when marketPlaceFeedList
                    // has no rows.
                    if (marketPlaceFeedList.size != 0) showEmptyState(0, false) else showEmptyState(
                        0,
                        true
                    )
                    mSwipeRefreshLayout.isRefreshing = false
                }
            }
        )
    }

    fun hideShowCase() {
        showcaseViewBuilder?.hide()
    }

    /**
     * Only RESULT_OK results do anything. A filter result applies the filters and reloads. A post
     * or details result with the "is_ad_draft" extra true opens the seller profile, and any other
     * such result reloads the feed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RC_FILTER) {
                Logger.e("onActivityResult", "player profile")
                if (data != null) {
                    applyFilterResult(data)
                    getNewsFeedApi(null, null, true)
                }
            } else if (requestCode == REQUEST_ADD_UPDATE_POST || requestCode == REQUEST_POST_DETAILS) {
                if (data?.hasExtra("is_ad_draft") == true && data.extras?.getBoolean(
                        "is_ad_draft",
                        false
                    ) == true
                ) {
                    openSellerProfile()
                } else {
                    getNewsFeedApi(null, null, true)
                }
            }
        }
    }

    /**
     * Order matters: views and listeners first, then the cached page so something shows at once,
     * then the label for the current filter count. No network request is made here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupClickListeners()
        loadOfflineFeed(0, false)
        updateFilterCount(marketPlaceFilterCount)
    }

    /**
     * Wires the header cards, the empty view and the list rows to their actions. Every action that
     * needs an account shows the guest popup first.
     */
    private fun setupClickListeners() {
        cardPost.setOnClickListener {
            if (NorviRex.getApp().isGuestUser) {
                Utils.openGusetUserPopup(activity)
                return@setOnClickListener
            }
            // checkMarketCountryEnable decides whether posting is allowed. When its answer has
            // "is_payment_flag", the user picks a plan first, with id -1 and plan-select mode.
            // Otherwise the category picker opens directly. Both return under
            // REQUEST_ADD_UPDATE_POST, and an error does nothing.
            activity?.checkMarketCountryEnable(object :
                OnCallBackResponse {
                override fun doOnSuccess(response: Any?) {
                    val baseResponse: BaseResponse = response as BaseResponse
                    if (baseResponse.jsonObject.optBoolean("is_payment_flag")) {
                        val intent =
                            Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                        intent.putExtra("market_place_id", -1)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra(
                            "seller_id",
                            NorviRex.getApp().currentUser.sellerId
                        )
                        startActivityForResult(
                            intent,
                            REQUEST_ADD_UPDATE_POST
                        )
                        Utils.activityChangeAnimationSlide(activity, true)
                    } else {
                        val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                        startActivityForResult(
                            intent,
                            REQUEST_ADD_UPDATE_POST
                        )
                        Utils.activityChangeAnimationSlide(activity, true)
                    }
                }

                override fun doOnError(error: Any?) {

                }

            }, true)
        }
        cardWhatIsMarketPlace.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    ActivityWhatsInMarketKt::class.java
                )
            )
            Utils.activityChangeAnimationSlide(activity, true)
        }
        cardYou.setOnClickListener {
            openSellerProfile()
        }
        tvChangeLocation?.setOnClickListener {
            onFilterClicked()
        }

        // showEmptyState sets the button text, so the text tells which mode the empty view is in.
        // "Go to my match" switches the host tab. Otherwise the button resets filters when any are
        // checked, or starts a new post.
        viewEmpty.findViewById<Button>(R.id.btnAction).setOnClickListener {
            if (viewEmpty.findViewById<Button>(R.id.btnAction).text.toString() == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).setAllMatchesTab()
            } else {
                if (marketPlaceFilterCount > 0) resetFilter() else cardPost.callOnClick()
            }
        }

        ivImage?.setOnClickListener {
            resetFilter()
        }

        // Whole-row taps act on itemType: a post opens the story viewer with the ids of all posts
        // and this post's index among them, and a start-selling card logs an event and then
        // behaves like the post card.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (marketPlaceFeedAdapter == null) return
                val item = marketPlaceFeedAdapter?.data?.get(position)

                when (item?.itemType) {
                    MarketPlaceFeed.CREATOR.TYPE_POST -> {
                        val intent = Intent(activity, StoryMarketMediaActivityKt::class.java)
                        intent.putExtra("market_place_data", item)
                        intent.putExtra("market_place_ids", getMarketPlaceIds(position))
                        intent.putExtra("position", currentItemPosition)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    }

                    MarketPlaceFeed.CREATOR.TYPE_START_SELLING -> {
                        try {
                            FirebaseHelper.getInstance(activity).logEvent(
                                "market_feed_start_selling"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        cardPost.callOnClick()
                    }
                }
            }

            // Taps on child views inside a row, looked up by view id. The row's item is read from
            // the adapter at the tapped position.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (marketPlaceFeedAdapter == null) return
                val item = marketPlaceFeedAdapter?.data?.get(position)

                when (view!!.id) {
                    R.id.tvChangeLocation -> {
                        onFilterClicked()
                    }

                    R.id.tvPost -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(activity)
                            return
                        } else {
                            // From this in-row button, posting is offered only when the user's
                            // country code equals "+91". Other users get a not-available warning.
                            if (NorviRex.getApp().currentUser.countryCode?.equals("+91", true) == true) {
                                val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                                startActivityForResult(
                                    intent,
                                    REQUEST_ADD_UPDATE_POST
                                )
                                Utils.activityChangeAnimationSlide(activity, true)
                            } else {
                                activity?.showBottomWarningBar(getString(R.string.market_not_available_in_country_msg))
                            }
                        }
                    }

                    R.id.tvWhatsInMarketPlace -> {
                        startActivity(
                            Intent(
                                activity,
                                ActivityWhatsInMarketKt::class.java
                            )
                        )
                        Utils.activityChangeAnimationSlide(activity, true)
                    }

                    R.id.tvYou -> {
                        openSellerProfile()
                    }

                    R.id.rtlSavedCollection -> {
                        openSellerProfile()
                    }

                    R.id.imgBookMark -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(activity)
                            return
                        }
                        toggleBookmark(item, position, view)
                    }

                    R.id.layLike -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(activity)
                            return
                        }
                        toggleLike(item, position, view)
                    }

                    R.id.layLikes -> {
                        // The list of people who liked the post opens only when the post has at
                        // least one like.
                        if (item?.totalLikes ?: 0 > 0) {
                            val intent = Intent(activity, ViewAllPlayerActivity::class.java)
                            intent.putExtra("is_suggested", false)
                            intent.putExtra("is_market_place", true)
                            intent.putExtra("extra_news_feed_id", item?.id)
                            startActivity(intent)
                        }
                    }

                    R.id.layAction -> {
                        // The owner of the post gets a WhatsApp share from this action button.
                        // Anyone else contacts the seller.
                        val isSellerPost = !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.sellerId == item?.marketPlaceData?.sellerId?.toInt()
                        if (isSellerPost) {
                            isShareOnWhatsApp = true
                            // The share link is a fixed prefix plus the post id and the
                            // URL-encoded title, with spaces turned into hyphens.
                            shareUrl =
                                "https://shop.example/market-place/" + item?.marketPlaceId + "/" + Uri.encode(item?.marketPlaceData?.title?.replace(" ", "-"))
                            // getViewByPosition returns null for a row that is not bound. In that
                            // case nothing is shared.
                            shareView =
                                adapter!!.getViewByPosition(rvDashboard, position, R.id.layCenterCard)
                            shareTitle = item?.marketPlaceData?.title ?: ""
                            if (shareView != null) {
                                Utils.clickViewScalAnimation(activity, view.findViewById<View>(R.id.tvShare))
                                shareUrl = shareUrl?.replace(" ", "-")
                                startShare(shareView)
                            }
                        } else {
                            handleContactClick(item)
                        }
                    }

                    R.id.layShare -> {
                        shareUrl =
                            "https://shop.example/market-place/" + item?.marketPlaceId + "/" + Uri.encode(item?.marketPlaceData?.title?.replace(" ", "-"))
                        isShareOnWhatsApp = false
                        shareView =
                            adapter!!.getViewByPosition(rvDashboard, position, R.id.layCenterCard)
                        shareTitle = item?.marketPlaceData?.title ?: ""
                        if (shareView != null) {
                            Utils.clickViewScalAnimation(activity, view.findViewById<View>(R.id.tvShare))
                            shareUrl = shareUrl?.replace(" ", "-")
                            startShare(shareView)
                        }
                        logFeedEvent("Share", item)
                    }

                    // Opens the multi-post detail screen under REQUEST_POST_DETAILS, then records
                    // the click.
                    R.id.layViewDetails -> {
                        val intent = Intent(activity, MarketMultiplePostActivityKt::class.java)
                        intent.putExtra("market_place_ids", getMarketPlaceIds(position))
                        intent.putExtra("position", currentItemPosition)
                        startActivityForResult(intent, REQUEST_POST_DETAILS)
                        Utils.activityChangeAnimationSlide(activity, true)
                        storeViewFeedData(item?.id, "NEWS_FEED_CLICK", item)
                    }

                    // A card with more than one city expands its list when tapped. Cards with one
                    // city are left as they are.
                    R.id.cvCity -> {
                        if (item?.marketPlaceData?.cities == null) return
                        if (item.marketPlaceData?.cities?.size ?: 0 > 1) {
                            item.showAllCities = true
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    }

                    // Tapping the expanded city list collapses it again, and only when the card
                    // has more than one city.
                    R.id.rvCities -> {
                        if (item?.marketPlaceData?.cities == null) return
                        if (item.marketPlaceData?.cities?.size ?: 0 > 1) {
                            item.showAllCities = false
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            }

        })
    }

    /**
     * Unchecks every option, zeroes the count and clears the two id strings sent to the API, then
     * reloads the feed at page level.
     */
    fun resetFilter() {
        for (i in 0 until marketPlaceCities.size) {
            marketPlaceCities[i].setCheck(false)
        }
        for (i in 0 until cricketServices.size) {
            cricketServices[i].setCheck(false)
        }
        for (i in 0 until cricketProducts.size) {
            cricketProducts[i].setCheck(false)
        }
        marketPlaceFilterCount = 0
        updateFilterCount(0)
        selectedCityIds = null
        selectedFilterIds = null
        getNewsFeedApi(null, null, true)
    }

    /**
     * Opens the brand detail screen for the tapped brand.
     */
    override fun onFeaturedBrandClick(item: MarketBrandDataModel?) {
        val intent = Intent(activity, MarketBrandDetailsActivityKt::class.java)
        intent.putExtra("market_place_brand_id", item?.marketplaceBrandId)
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
    }

    /**
     * Fetches the options from the server the first time, when the city list is empty. After that
     * it reuses the lists kept in memory.
     */
    fun onFilterClicked() {
        if (marketPlaceCities.size == 0) {
            getMatchFilterCities(0)
        } else {
            openFilterScreen()
        }
    }

    /**
     * Jumps to the top, then runs the refresh from the swipe layout's message queue after the
     * jump. View reports are held back while isScrollingToTop is set.
     */
    fun scrollToTop() {
        if (rvDashboard != null && isAdded) {
            isScrollingToTop = true
            rvDashboard.scrollToPosition(0)
            mSwipeRefreshLayout.post {
                refreshAfterScroll()
                isScrollingToTop = false
            }
        }
    }

    /**
     * Same 20-second throttle as onRefresh, but it turns the spinner on itself. Example: 15 s
     * after the last refresh nothing happens, and after 25 s lastResponse is cleared and the first
     * page is fetched again.
     */
    private fun refreshAfterScroll() {
        if (!isLoading) {
            if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20 * 1000) {
                mSwipeRefreshLayout.isRefreshing = true
                lastRefreshTime = System.currentTimeMillis()
                lastResponse = null
                getNewsFeedApi(null, null, true)
            } else if (lastRefreshTime == 0L) {
                mSwipeRefreshLayout.isRefreshing = true
                lastRefreshTime = System.currentTimeMillis()
                lastResponse = null
                getNewsFeedApi(null, null, true)
            }
        }
    }

    /**
     * Asks for the next page with the cursors from the last answer, but only when no request is
     * running and the server reported another page. Otherwise the footer is marked finished after
     * 1.5 s, and only if no request has started by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && canLoadMore && lastResponse != null && lastResponse?.hasPage()!! && lastResponse?.page?.hasNextPage()!!) getNewsFeedApi(
            lastResponse?.page?.nextPage,
            lastResponse?.page?.datetime,
            false
        )
        else {
            Handler().postDelayed({
                if (canLoadMore) marketPlaceFeedAdapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    /**
     * Pull-to-refresh. Offline, it stops the spinner and shows a bar. While a request runs, or
     * within 20 s of the last refresh, it only stops the spinner. Otherwise it clears lastResponse
     * and fetches the first page again.
     */
    override fun onRefresh() {
        if (Utils.isNetworkAvailable(activity)) {
            if (!isLoading) {
                if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime >= 20 * 1000) {
                    lastRefreshTime = System.currentTimeMillis()
                    lastResponse = null
                    getNewsFeedApi(null, null, true)
                } else if (lastRefreshTime == 0L) {
                    lastRefreshTime = System.currentTimeMillis()
                    lastResponse = null
                    getNewsFeedApi(null, null, true)
                } else {
                    mSwipeRefreshLayout.isRefreshing = false
                }
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        } else {
            mSwipeRefreshLayout.isRefreshing = false
            activity?.showBottomErrorBar(getString(R.string.alert_no_internet_found))
        }
    }

    /**
     * Handles the storage request from requestStoragePermission. The permission is checked again,
     * not read from grantResults, and a grant goes on to share the saved card.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // permission was granted
                    openShareIntent(shareView)
                } else {
                    activity?.showBottomErrorBar(getString(R.string.permission_not_granted))
                }
                super.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
                )
            }

            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Cancels the feed, view-report, filter-option and brand requests by tag when the fragment
     * stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("getMarketPlaceFeed")
        ApiCallManager.cancelCall("set-market-place-feed-view-and-click")
        ApiCallManager.cancelCall("getMarketPlaceCitiesData")
        ApiCallManager.cancelCall("getMarketPlaceBrandData")
        super.onStop()
    }

    /**
     * Builds the share text from the title, using an empty title when there is none, and the link.
     * With isShareOnWhatsApp the image and text go straight to WhatsApp. Otherwise a bottom sheet
     * gets the captured image and its arguments, and it is added only while the fragment is
     * attached. commitAllowingStateLoss avoids an exception when state has already been saved.
     */
    fun openShareIntent(shareCardView: View?) {
        shareCardView ?: return

        val shareText = if (Utils.isEmptyString(shareTitle)) getString(
            R.string.share_market_place_post,
            "",
            shareUrl
        ) + " " + getString(R.string.share_via_app) else getString(
            R.string.share_market_place_post,
            shareTitle,
            shareUrl
        ) + " " + getString(
            R.string.share_via_app
        )

        if (isShareOnWhatsApp) {
            Utils.startShareOnWhatsApp(activity, captureShareBitmap(shareCardView), shareText)
        } else {
            val contentName = getString(R.string.market_place)
            val shareFragment = ShareBottomSheetFragment.newInstance(
                captureShareBitmap(shareCardView)
            )
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "NewsFeed share"
            )
            bundle.putString("extra_share_content_name", contentName)
            shareFragment.arguments = bundle
            if (isAdded) {
                val ft = childFragmentManager.beginTransaction()
                ft.add(shareFragment, shareFragment.tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Puts a synthetic brands row at index 0 that shares the fetched brand list.
     * notifyDataSetChanged is used because every row below shifts down by one.
     */
    private fun addFeaturedBrandsFeed(){
        val featuredBrandsFeed = MarketPlaceFeed().apply {
            itemType = MarketPlaceFeed.CREATOR.TYPE_FEATURES_BRAND
            setMarketBrandList(this@MarketPlaceFragmentKt.marketBrandList)
            cardTitle = getString(R.string.featured_shops)
        }
        marketPlaceFeedList.add(0,featuredBrandsFeed)
        marketPlaceFeedAdapter?.notifyDataSetChanged()
    }

    /**
     * Reports a view, click or call, except for the id "-1", before the first page is loaded, or
     * while the list is jumping to the top. The server report goes out first, and the analytics
     * logging runs on a new thread.
     */
    fun storeViewFeedData(feedId: String?, onClicked: String?, item: MarketPlaceFeed?) {
        if (!feedId.equals("-1", ignoreCase = true) && lastResponse != null) {
            Logger.d("SET- SCROLL $isScrollingToTop")
            if (!isScrollingToTop) {
                sendFeedInteraction(feedId, onClicked, item)
                Thread(Runnable { logFeedClick(onClicked, this, item) }).start()
            }
        }
    }

    /**
     * Only "NEWS_FEED_CLICK" is logged to analytics here. Other types are reported only to the
     * server.
     */
    private fun logFeedClick(onClicked: String?, activity: MarketPlaceFragmentKt, item: MarketPlaceFeed?) {
        try {
            when {
                onClicked.equals("NEWS_FEED_CLICK", ignoreCase = true) -> activity.logFeedEvent("Card Click", item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A count of 0 shows the plain location prompt, and any other count shows the first city plus
     * how many more. The options menu is then invalidated so the host redraws it.
     */
    fun updateFilterCount(count: Int) {
        if (count == 0) {
            tvPostLocation?.text = getString(R.string.today_ads_in, "")
            tvChangeLocation?.text = getString(
                R.string.location_in_square
            )
        } else {
            tvPostLocation?.text = getString(R.string.today_ads_in, "")
            tvChangeLocation?.text = buildLocationLabel(count)
        }
        activity?.invalidateOptionsMenu()
    }

    /**
     * Switches between the list and the empty view. Error code 1998 hides the image and turns the
     * button into "go to my match" with a server message. Otherwise the button offers a filter
     * reset when filters are set, or a new post when none are.
     */
    private fun showEmptyState(code: Int, isEmpty: Boolean) {
        if (!isEmpty) {
            viewEmpty?.visibility = View.GONE
            mSwipeRefreshLayout?.visibility = View.VISIBLE
            layHeader?.visibility = View.VISIBLE
        } else {
            mSwipeRefreshLayout?.visibility = View.GONE
            layHeader?.visibility = View.GONE
            viewEmpty?.visibility = View.VISIBLE
            viewEmpty?.findViewById<Button>(R.id.btnAction)?.visibility = View.VISIBLE
            if (code == 1998) {
                viewEmpty?.findViewById<ImageView>(R.id.ivImage)?.visibility = View.GONE
                viewEmpty?.findViewById<Button>(R.id.btnAction)?.text = getString(R.string.go_to_my_match)
                viewEmpty?.findViewById<TextView>(R.id.tvDetail)?.text = getString(R.string.market_server_down_msg)
            } else {
                viewEmpty?.findViewById<ImageView>(R.id.ivImage)?.visibility = View.VISIBLE
                if (marketPlaceFilterCount > 0) {
                    viewEmpty?.findViewById<Button>(R.id.btnAction)?.text = getString(R.string.reset_filter)
                } else {
                    viewEmpty?.findViewById<Button>(R.id.btnAction)?.text = getString(R.string.post)
                }

            }
        }
    }

    /**
     * Starts the same post flow as tapping the post card.
     */
    fun postAd() {
        cardPost.callOnClick()
    }

    /**
     * Reloads the first page and the label, but only while the fragment is attached.
     */
    fun setData() {
        if (isAdded) {
            getNewsFeedApi(null, null, true)
            updateFilterCount(marketPlaceFilterCount)
        }
    }

    /**
     * The adapter calls this when a row is seen, and it forwards the report to storeViewFeedData.
     */
    override fun onFeedView(s: String?, type: String?, item: MarketPlaceFeed?) {
        storeViewFeedData(s, type, item)
    }

    companion object {
        fun newInstance(): MarketPlaceFragmentKt {
            return MarketPlaceFragmentKt()
        }

        /**
         * These request codes tell the results apart in onActivityResult, so each must stay
         * distinct.
         */
        val REQUEST_ADD_UPDATE_POST = 403
        val REQUEST_POST_DETAILS = 402
        val RC_FILTER = 401
        val REQUEST_PAYMENT_POST = 404
    }
}
