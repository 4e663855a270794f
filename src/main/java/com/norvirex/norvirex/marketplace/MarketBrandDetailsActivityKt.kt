/*
 * Shows one marketplace brand's page: it loads the brand's details, then a paged feed of
 * marketplace posts for that brand, which the user can filter by service and product, like,
 * bookmark, share as an image, or use to contact the seller. Control starts in initViews, which
 * calls getMarketPlaceBrandDetails, and that request's success starts loadMarketPlaceFeed; further
 * pages come through onLoadMoreRequested, using the page data kept in baseResponse. The three
 * FilterModel lists, the joined id strings and marketPlaceFilterCount are shared by the
 * filter-screen result, the sub-category ad click and the reset button, and each of those changes
 * ends in a refreshed feed load. Sharing first stores shareLink, shareTitle and shareView, then
 * goes through startShareIfPermitted, openShareIntent and createShareBitmap, with a
 * storage-permission detour that reads those fields back later.
 */
package com.norvirex.norvirex.marketplace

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
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkMarketCountryEnable
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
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
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * The adapter calls this activity for load-more requests through RequestLoadMoreListener, and for
 * feed view events and featured-brand clicks through MarketPlaceItemClickListener; row taps are
 * handled by the touch listener set up in bindWidgetEventHandler.
 */
class MarketBrandDetailsActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.MarketPlaceItemClickListener {

    /**
     * Request code for MarketMultiplePostActivityKt; a RESULT_OK coming back under it reloads the
     * feed from the first page.
     */
    private val requestMultiplePost = 3
    /**
     * Request code for the post chooser started from the tvPost child click; onActivityResult
     * reloads the feed when it returns RESULT_OK.
     */
    val REQUEST_ADD_UPDATE_POST = 403

    /**
     * Request code for MarketPlaceFilterActivity; its RESULT_OK intent carries the three filter
     * lists that applyFilterResult reads.
     */
    val RC_FILTER = 401

    private var locationIds: String? = null
    private var serviceIds: String? = null
    private var productIds: String? = null
    /**
     * Value sent to the feed API as the filter: service ids followed by product ids, comma
     * separated, or null when neither list has a checked item.
     */
    private var selectedFilterIds: String? = null
    /**
     * Number of checked items across the three filter lists. joinSelectedIds adds to it as a side
     * effect, so each recompute resets it to 0 first; it drives the badge, the bar label and what
     * the empty-view button does.
     */
    var marketPlaceFilterCount = 0
    /**
     * These three lists stay empty until getMarketPlaceFilterData fills them; an empty
     * cricketProducts is read as "filter data not loaded yet" by onFilterClicked and
     * applySubCategorySelection.
     */
    internal var marketPlaceCities: ArrayList<FilterModel> = ArrayList()
    internal var cricketServices: ArrayList<FilterModel> = ArrayList()
    internal var cricketProducts: ArrayList<FilterModel> = ArrayList()
    /**
     * Sub-category of the last tapped custom ad row, or -1 when that ad has no sub-category;
     * applySubCategorySelection checks the product whose id matches it.
     */
    var selectedSubCategoryId = 0

    internal var dialog: Dialog? = null
    internal var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null
    /**
     * Backing list given to the adapter when the first page arrives; refresh loads clear it and
     * refill it from the new page.
     */
    internal var marketPlaceFeedList: ArrayList<MarketPlaceFeed> = ArrayList()
    internal var marketBrandDataModel: MarketBrandDataModel? = null
    var listType = "SELLER"
    /**
     * False while a feed request runs and true once its callback has finished, so endLoadMore only
     * ends paging when no request is pending.
     */
    private var loadComplete = false
    /**
     * Last feed response. It stays null until the first page arrives, and that null decides
     * whether the spinner shows, whether the adapter is still to be created and whether
     * storeViewFeedData may report events; it also carries the page data for the next page.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set while a feed request runs so onLoadMoreRequested does not start a second request for the
     * same page.
     */
    private var requestInProgress = false
    var isRefresh = false
    /**
     * Read from the launching intent; when true, leaving with back returns RESULT_OK to the
     * caller.
     */
    var isUpdateRequest = false
    /**
     * Brand whose details and feed are loaded. It stays 0 when the extra is absent and becomes -1
     * when the intent has no extras bundle.
     */
    private var marketPlaceBrandId = 0
    /**
     * Index of the tapped post within the post-only id list built by collectPostIds; it is passed
     * on as the start position of the post viewers.
     */
    var currentItemPosition = 0
    /**
     * The share fields are set by each share action before startShareIfPermitted, and are kept as
     * fields because the permission callback shares shareView later, after the user has answered
     * the request.
     */
    private var shareLink: String? = ""
    private var shareTitle: String = ""
    private var shareView: View? = null
    /**
     * True when the owner's own post is shared from the action button; openShareIntent then sends
     * it to WhatsApp instead of the generic chooser.
     */
    internal var isShareOnWhatsApp = false
    /**
     * Title with the font span applied; the app bar listener shows it only while the toolbar is
     * fully collapsed.
     */
    private var styledTitle: SpannableString? = null
    var titleText: String? = null
    /**
     * Count badge inside the filter menu's action view. It is null until onCreateOptionsMenu runs,
     * so updateFilterCount only touches it through safe calls.
     */
    private var filterCountView: TextView? = null
    /**
     * True from the start of a brand details request until its callback runs; onStop reads it to
     * tell whether the request will be cancelled mid-flight.
     */
    private var brandDetailsInProgress = false
    /**
     * Set by onStop when it cancels a running brand details request, so onStart sends that request
     * again.
     */
    private var reloadBrandDetailsOnStart = false
    /**
     * Progress dialog of the running brand details request, kept so onStop can hide it when the
     * call is cancelled.
     */
    private var brandDetailsDialog: Dialog? = null

    /**
     * Inflates the layout before initViews and bindWidgetEventHandler, because both look up views
     * in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_brand_details)
        initViews()
        bindWidgetEventHandler()
    }

    /**
     * Sets up the toolbar, reads the intent extras and starts the brand details request, or shows
     * a retry view when the device is offline.
     */
    private fun initViews() {
        val collapsingToolbar = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
        // A single space keeps the collapsing toolbar from showing a title while expanded; the app
        // bar listener swaps in the styled brand title once the bar is fully collapsed.
        collapsingToolbar?.title = " "
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // titleText is not set yet at this point; the call that matters runs again after the brand
        // details arrive.
        applyTitleTypeface()

        // With no item animator, notifyItemChanged after a like, bookmark or city toggle redraws
        // the row without a change animation.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        if (intent != null && intent.hasExtra("market_place_brand_id")) {
            // A missing extras bundle yields -1 here, while a missing key leaves the field at its
            // default of 0.
            marketPlaceBrandId = intent.extras?.getInt("market_place_brand_id") ?: -1
        }
        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) {
            // The boolean stored under this key decides whether onBackPressed returns RESULT_OK.
            isUpdateRequest = intent.extras?.getBoolean("EXTRA_DEEPLINK_FEED_ID") ?: false
        }

        // When offline, the lambda given to the no-internet view runs the details request once the
        // user retries.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.container) {
                getMarketPlaceBrandDetails()
            }
        } else {
            getMarketPlaceBrandDetails()
        }
        // The filter count is still 0 here, so the bar shows the "all categories" text and the
        // badge stays hidden.
        updateFilterCount(marketPlaceFilterCount)
        val tvChangeLocation = findViewById<TextView>(R.id.tvChangeLocation)
        tvChangeLocation.paintFlags = tvChangeLocation.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * Hides the main layout, shows a progress dialog and requests the brand details. On success it
     * sets the title, attaches the app bar listener, shows the layout and loads the first feed
     * page; on error the layout stays hidden and only the error bar is shown.
     */
    private fun getMarketPlaceBrandDetails() {
        findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.GONE
        brandDetailsInProgress = true
        val dialog =
            Utils.showProgress(this, true)
        brandDetailsDialog = dialog
        emptyViewVisibility(false, "")
        ApiCallManager.enqueue(
            "getMarketPlaceBrandDetails",
            NorviRex.apiClient.getMarketPlaceBrandDetails(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                marketPlaceBrandId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The flag is cleared before anything else, so an onStop that runs after the
                    // response has arrived does not schedule a second request.
                    brandDetailsInProgress = false
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("getMarketPlaceBrandDetails err " + err.message)
                        showBottomErrorBar(err.message)
                        return
                    }
                    // A response with no JSON object ends the callback silently and leaves the
                    // main layout hidden.
                    val jsonObject = response?.jsonObject ?: return
                    Logger.d("getMarketPlaceBrandDetails response $jsonObject")
                    // Gson maps the brand JSON onto MarketBrandDataModel; the rest of the screen
                    // only reads the brand name from it.
                    marketBrandDataModel = Gson().fromJson(jsonObject.toString(), MarketBrandDataModel::class.java)
                    titleText = marketBrandDataModel?.marketplaceBrandName
                    applyTitleTypeface()
                    setupAppBarListener()
                    findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.VISIBLE
                    // baseResponse is still null on the first load, so this call builds the
                    // adapter rather than appending to one.
                    loadMarketPlaceFeed(null, null, false)
                }
            }
        )
    }

    /**
     * Joins the ids of the checked items of a filter list and adds them to the filter count.
     *
     * @param arrayList Source filter list.
     * @return Comma separated selected ids or null when no items are checked.
     */
    private fun joinSelectedIds(arrayList: ArrayList<FilterModel>?): String? {
        var ids: String? = null
        // Example: a list whose items with ids 4 and 7 are checked returns "4,7" and raises
        // marketPlaceFilterCount by 2; an empty list or one with no checked item returns null and
        // leaves the count as it was.
        if (!arrayList.isNullOrEmpty() && arrayList.size > 0) {
            val size = arrayList.size
            for (i in 0 until size) {
                val filterModel = arrayList[i]
                if (filterModel.isCheck()) {
                    // Side effect shared by every caller: the count grows by one per checked item,
                    // so callers must set it to 0 before joining all three lists.
                    marketPlaceFilterCount++
                    ids = if (Utils.isEmptyString(ids)) {
                        filterModel.getId()
                    } else {
                        ids + "," + filterModel.getId()
                    }
                }
            }
        }
        return ids
    }

    /**
     * Applies the filter lists returned by the filter screen.
     *
     * @param data Activity result intent containing filter lists.
     */
    private fun applyFilterResult(data: Intent) {
        // Reset before the three joins below, because each join adds its checked items to this
        // count.
        marketPlaceFilterCount = 0
        // The result intent has to carry all three lists; a missing one makes the non-null
        // assertion throw.
        marketPlaceCities = data.getParcelableArrayListExtra("extra_location")!!
        cricketServices = data.getParcelableArrayListExtra("cricket_service")!!
        cricketProducts = data.getParcelableArrayListExtra("cricket_product")!!
        locationIds = joinSelectedIds(marketPlaceCities)
        serviceIds = joinSelectedIds(cricketServices)
        productIds = joinSelectedIds(cricketProducts)
        // Example: serviceIds "2" and productIds "5,9" give "2,5,9"; with no services it is just
        // "5,9"; with neither it is null, so the feed request is sent unfiltered.
        selectedFilterIds =
            if (!serviceIds.isNullOrEmpty()) {
                serviceIds + if (!productIds.isNullOrEmpty()) "," + productIds else ""
            } else {
                productIds
            }
        // Both branches pass the current count, which is 0 whenever the first branch is not taken.
        if (marketPlaceFilterCount > 0) {
            updateFilterCount(marketPlaceFilterCount)
        } else {
            updateFilterCount(0)
        }
        // Rebuilding the menu runs onCreateOptionsMenu again, which rebinds the badge view and
        // shows the new count on it.
        invalidateOptionsMenu()
    }

    /**
     * Acts only on RESULT_OK. A filter result applies the new filter before reloading, while add,
     * update and multiple-post results reload the feed with the filter unchanged; the reload
     * passes refresh true so the current rows are replaced.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_FILTER) {
                Logger.e(
                    "onActivityResult",
                    "player profile"
                )
                if (data != null) {
                    applyFilterResult(data)

                    loadMarketPlaceFeed(null, null, true)
                }
            } else if (requestCode == REQUEST_ADD_UPDATE_POST || requestCode == requestMultiplePost) {
                loadMarketPlaceFeed(null, null, true)
            }
        }
    }

    /**
     * Featured-brand clicks have no effect on this screen.
     */
    override fun onFeaturedBrandClick(marketBrandDataModel: MarketBrandDataModel?) {
    }

    /**
     * Forwards adapter view events; storeViewFeedData skips ids of "-1" and any event that comes
     * before the first page has loaded.
     */
    override fun onFeedView(
        id: String?,
        eventType: String?,
        marketPlaceFeed: MarketPlaceFeed?
    ) {
        storeViewFeedData(id, eventType, marketPlaceFeed)
    }

    /**
     * Sets RESULT_OK only when the launching intent asked for it, then closes the screen with the
     * slide animation.
     */
    override fun onBackPressed() {
        if (isUpdateRequest) {
            setResult(RESULT_OK)
        }
        Utils.finishActivitySlide(this)
    }

    /**
     * Uses a shared menu resource, hiding the QR item and showing share and filter. The filter
     * item has its own action view with a count badge, and a custom action view takes the tap
     * itself instead of passing it to onOptionsItemSelected, so the click listener is set on the
     * view directly.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_team_detail_profile, menu)
        val profileQrMenu = menu.findItem(R.id.action_view_qr_code)
        profileQrMenu.isVisible = false

        val shareMenu = menu.findItem(R.id.action_share)
        shareMenu.isVisible = true

        menu.findItem(R.id.action_filter)?.isVisible = true
        val menuItem = menu.findItem(R.id.action_filter)
        // The filter item must define an action layout that contains txtCount; the badge is bound
        // from that layout.
        val actionView = menuItem.actionView
        filterCountView = actionView.findViewById(R.id.txtCount)
        updateFilterCount(marketPlaceFilterCount)

        actionView.setOnClickListener {
            onFilterClicked()
        }
        return true
    }


    /**
     * Passes the current lists so the filter screen opens with the existing checks; the result
     * comes back under RC_FILTER.
     */
    fun openFilterScreen() {
        val intent = Intent(this, MarketPlaceFilterActivity::class.java)
        intent.putExtra("location", marketPlaceCities)
        intent.putExtra("cricket_service", cricketServices)
        intent.putExtra("cricket_product", cricketProducts)
        startActivityForResult(intent, RC_FILTER)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }


    /**
     * Share builds the brand link from the brand id and name, then shares the collapsing header as
     * an image; home acts as back. Both paths still fall through to the superclass call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                shareLink =
                    "https://sportsapp.example/market-brand-details/$marketPlaceBrandId/${marketBrandDataModel?.marketplaceBrandName}"
                shareView = findViewById<LinearLayout>(R.id.lnrCollapse)
                this.shareTitle = marketBrandDataModel?.marketplaceBrandName ?: ""
                // Spaces in the brand name become hyphens, so "Red Bat" ends the link as
                // "Red-Bat"; the name is not URI-encoded here, unlike the post share links.
                shareLink = this.shareLink?.replace(" ", "-")
                startShareIfPermitted(shareView)
            }

            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Re-sends the brand details request that onStop cancelled while it was in flight, which also
     * clears the flag so it runs once.
     */
    override fun onStart() {
        super.onStart()
        if (reloadBrandDetailsOnStart) {
            reloadBrandDetailsOnStart = false
            getMarketPlaceBrandDetails()
        }
    }

    /**
     * Cancels calls by their tag. Likes and bookmarks are queued under the same
     * "setMarketPlaceFeedLike" tag, so both are cancelled here.
     */
    override fun onStop() {
        super.onStop()
        if (brandDetailsInProgress) {
            reloadBrandDetailsOnStart = true
            // The cancelled call never hides its dialog, so it is hidden here.
            Utils.hideProgress(brandDetailsDialog)
        }
        ApiCallManager.cancelCall("getMyAllPost")
        ApiCallManager.cancelCall("setMarketPlaceFeedLike")
        ApiCallManager.cancelCall("removeMarketPlacePost")
        ApiCallManager.cancelCall("getMarketPlaceBrandDetails")
    }

    /**
     * init click listener
     */
    private fun bindWidgetEventHandler() {
        // Both the "change location" text and the filter menu open the filter through
        // onFilterClicked, which may fetch filter data first.
        val tvChangeLocationView = findViewById<TextView?>(R.id.tvChangeLocation)
        tvChangeLocationView?.setOnClickListener {
            onFilterClicked()
        }
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Taps that land before the first page has created the adapter are ignored.
                if (marketPlaceFeedAdapter == null) {
                    return
                }
                val marketPlaceFeed = marketPlaceFeedAdapter?.data?.get(position)
                // Post rows open the story viewer with the ids of all post rows. collectPostIds
                // must run before currentItemPosition is read on the next line, because that call
                // is what sets it.
                if (marketPlaceFeed?.itemType == MarketPlaceFeed.TYPE_POST) {
                    val intent = Intent(
                        this@MarketBrandDetailsActivityKt,
                        StoryMarketMediaActivityKt::class.java
                    )
                    intent.putExtra("market_place_data", marketPlaceFeed)
                    intent.putExtra("market_place_ids", collectPostIds(position))
                    intent.putExtra("position", currentItemPosition)
                    startActivity(intent)
                    Utils.activityChangeAnimationSlide(
                        this@MarketBrandDetailsActivityKt,
                        true
                    )
                } else if (marketPlaceFeed?.itemType == MarketPlaceFeed.TYPE_START_SELLING) {
                    try {
                        FirebaseHelper.getInstance(this@MarketBrandDetailsActivityKt)
                            .logEvent("market_feed_start_selling")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (NorviRex.getApp().isGuestUser) {
                        Utils.openGusetUserPopup(this@MarketBrandDetailsActivityKt)
                    } else {
                        checkMarketCountryEnable(
                            object : OnCallBackResponse {
                                override fun doOnSuccess(response: Any?) {
                                    val jsonObject = (response as BaseResponse).jsonObject
                                    // When the response flags payment, the plan chooser opens in
                                    // plan-select mode with market place id -1 and the current
                                    // seller id; otherwise the category chooser opens directly.
                                    if (jsonObject.optBoolean("is_payment_flag")) {
                                        val intent = Intent(
                                            this@MarketBrandDetailsActivityKt,
                                            ActivityChooseMarketPlacePlan::class.java
                                        )
                                        intent.putExtra("market_place_id", -1)
                                        intent.putExtra("is_plan_select_mode", true)
                                        intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                                        startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                                        Utils.activityChangeAnimationSlide(this@MarketBrandDetailsActivityKt, true)
                                    } else {
                                        val intent = Intent(
                                            this@MarketBrandDetailsActivityKt,
                                            ActivityChooseCategoryKt::class.java
                                        )
                                        startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                                        Utils.activityChangeAnimationSlide(this@MarketBrandDetailsActivityKt, true)
                                    }
                                }

                                // A failed country check is ignored here and leaves the screen
                                // unchanged.
                                override fun doOnError(err: Any?) {
                                }
                            }, true
                        )
                    }
                } else if (marketPlaceFeed?.itemType == MarketPlaceFeed.TYPE_CUSTOM_ADS) {
                    // A custom ad row narrows the feed to its sub-category; -1 when the ad has
                    // none, which leaves every product unchecked.
                    selectedSubCategoryId =
                        (marketPlaceFeed?.marketBrandAdModel)?.marketBrandSubCategoryId ?: -1
                    applySubCategorySelection()
                }
            }

            // Handles taps on child views inside feed rows, dispatching on the id of the tapped
            // view.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (marketPlaceFeedAdapter == null) {
                    return
                }
                val marketPlaceFeed = marketPlaceFeedAdapter?.data?.get(position)
                when (view!!.id) {
                    // Tapping the city list collapses it and tapping the city chip expands it;
                    // feeds with one city or none ignore both taps.
                    R.id.rvCities -> {
                        val cities = marketPlaceFeed?.marketPlaceData?.cities
                        if (cities != null) {
                            if (cities.size > 1) {
                                marketPlaceFeed!!.showAllCities = false
                                marketPlaceFeedAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    R.id.cvCity -> {
                        val cities = marketPlaceFeed?.marketPlaceData?.cities
                        if (cities != null) {
                            if (cities.size > 1) {
                                marketPlaceFeed!!.showAllCities = true
                                marketPlaceFeedAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    // Guests get the login popup. Logged-in users whose country code is "+91"
                    // (compared ignoring case) open the category chooser, and all other users see
                    // a warning bar instead.
                    R.id.tvPost -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(this@MarketBrandDetailsActivityKt)
                        } else {
                            if (NorviRex.getApp().currentUser.countryCode.equals("+91", true)) {
                                val intent = Intent(
                                    this@MarketBrandDetailsActivityKt,
                                    ActivityChooseCategoryKt::class.java
                                )
                                startActivityForResult(intent, REQUEST_ADD_UPDATE_POST)
                                Utils.activityChangeAnimationSlide(
                                    this@MarketBrandDetailsActivityKt,
                                    true
                                )
                            } else {
                                showBottomWarningBar(getString(R.string.market_not_available_in_country_msg))
                            }
                        }
                    }

                    // Bookmarks and likes are sent to the server first; the row's state changes
                    // only after the server accepts the call.
                    R.id.imgBookMark -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(this@MarketBrandDetailsActivityKt)
                        } else {
                            setMarketPlaceFeedBookMark(marketPlaceFeed, position, view)
                        }
                    }

                    R.id.layLike -> {
                        if (NorviRex.getApp().isGuestUser) {
                            Utils.openGusetUserPopup(this@MarketBrandDetailsActivityKt)
                        } else {
                            setAsLikeFeed(marketPlaceFeed, position, view)
                        }
                    }

                    // Shares the card view of the tapped row as an image to the generic chooser.
                    // The link uses the post id and the title, with spaces turned into hyphens and
                    // then URI-encoded. When the row has no card view, nothing is shared, but the
                    // action is still logged.
                    R.id.layShare -> {
                        shareLink =
                            "https://sportsapp.example/market-place/${marketPlaceFeed?.marketPlaceId}/${Uri.encode(marketPlaceFeed?.marketPlaceData?.title?.replace(" ", "-"))}"
                        isShareOnWhatsApp = false
                        shareView = adapter!!.getViewByPosition(
                            findViewById<RecyclerView>(R.id.recyclerView),
                            position,
                            R.id.layCenterCard
                        )
                        this@MarketBrandDetailsActivityKt.shareTitle = marketPlaceFeed?.marketPlaceData?.title ?: ""
                        if (shareView != null) {
                            Utils.clickViewScalAnimation(
                                this@MarketBrandDetailsActivityKt,
                                view.findViewById<View>(R.id.tvShare)
                            )
                            shareLink = shareLink?.replace(" ", "-")
                            startShareIfPermitted(shareView)
                        }
                        logFeedAction("Share", marketPlaceFeed)
                    }

                    // Guests always go to the seller contact. Logged-in users who own the post,
                    // matched by seller id, share it to WhatsApp instead, and everyone else
                    // contacts the seller.
                    R.id.layAction -> {
                        if (NorviRex.getApp().isGuestUser) {
                            onContactClick(marketPlaceFeed)
                        } else {
                            val currentUser = NorviRex.getApp().currentUser
                            var isOwner = false
                            // The post's seller id is parsed to Int before it is compared with the
                            // current user's seller id.
                            if (marketPlaceFeed?.marketPlaceData != null && currentUser.sellerId == marketPlaceFeed.marketPlaceData?.sellerId?.toInt()) {
                                isOwner = true
                            }
                            if (isOwner) {
                                isShareOnWhatsApp = true
                                shareLink = "https://sportsapp.example/market-place/${marketPlaceFeed?.marketPlaceId}/${Uri.encode(marketPlaceFeed?.marketPlaceData?.title?.replace(" ", "-"))}"
                                shareView = adapter!!.getViewByPosition(
                                    findViewById<RecyclerView>(R.id.recyclerView),
                                    position,
                                    R.id.layCenterCard
                                )
                                this@MarketBrandDetailsActivityKt.shareTitle =
                                    marketPlaceFeed?.marketPlaceData?.title ?: ""
                                if (shareView != null) {
                                    Utils.clickViewScalAnimation(
                                        this@MarketBrandDetailsActivityKt,
                                        view.findViewById<View>(R.id.tvShare)
                                    )
                                    shareLink = shareLink?.replace(" ", "-")
                                    startShareIfPermitted(shareView)
                                }
                            } else {
                                onContactClick(marketPlaceFeed)
                            }
                        }
                    }

                    // The saved-collection area opens the seller profile; guests get the login
                    // popup.
                    R.id.rtlSavedCollection -> {
                        openSellerProfile()
                    }

                    // Opens the multi-post view of all post rows under requestMultiplePost, so a
                    // RESULT_OK reloads the feed when it returns.
                    R.id.layViewDetails -> {
                        val intent = Intent(
                            this@MarketBrandDetailsActivityKt,
                            MarketMultiplePostActivityKt::class.java
                        )
                        intent.putExtra("market_place_ids", collectPostIds(position))
                        intent.putExtra("position", currentItemPosition)
                        startActivityForResult(intent, requestMultiplePost)
                        Utils.activityChangeAnimationSlide(
                            this@MarketBrandDetailsActivityKt,
                            true
                        )
                    }

                    // The likes list opens only when the post has at least one like; a null feed
                    // counts as 0 likes.
                    R.id.layLikes -> {
                        if (marketPlaceFeed?.totalLikes ?: 0 > 0) {
                            val intent = Intent(
                                this@MarketBrandDetailsActivityKt,
                                ViewAllPlayerActivity::class.java
                            )
                            intent.putExtra("is_suggested", false)
                            intent.putExtra("is_market_place", true)
                            intent.putExtra("extra_news_feed_id", marketPlaceFeed?.id)
                            startActivity(intent)
                        }
                    }
                }
            }
        })

        // The empty-view button follows the label that emptyViewVisibility gave it: "reset filter"
        // while any filter is checked, and start selling otherwise.
        findViewById<Button>(R.id.btnAction).setOnClickListener {
            if (marketPlaceFilterCount > 0) {
                resetFilter()
            } else {
                startSelling()
            }
        }
    }

    /**
     * Walks the adapter rows in order and keeps only the ids of post rows. Example: rows [ad, post
     * 11, post 12] with selectedPosition 2 give [11, 12] and set currentItemPosition to 1. A
     * selected row that is not a post leaves currentItemPosition as it was, and a null adapter
     * gives an empty list.
     */
    fun collectPostIds(selectedPosition: Int): ArrayList<Int> {
        val postIds = ArrayList<Int>()
        marketPlaceFeedAdapter?.let { adapter ->
            for (i in 0 until adapter.data.size) {
                // The item type is boxed before the comparison, so equals compares the two Integer
                // values.
                if (Integer.valueOf(adapter.data[i].itemType)
                        .equals(MarketPlaceFeed.TYPE_POST)
                ) {
                    val postId = adapter.data[i].marketPlaceId
                    if (selectedPosition == i)
                        currentItemPosition = postIds.size
                    postIds.add(postId)
                }
            }
        }
        return postIds
    }

    /**
     * An empty product list is read as "filter data not loaded yet", so the data is fetched and
     * the filter screen opens afterwards. If the server sends no products, every click fetches
     * again.
     */
    fun onFilterClicked() {
        if (cricketProducts.isNullOrEmpty()) {
            getMarketPlaceFilterData(true)
        } else {
            openFilterScreen()
        }
    }

    /**
     * Loads the next page only when no request is running, the last one has finished, and the last
     * response has page data with a next page. In every other case paging is ended after a delay.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!requestInProgress && loadComplete && baseResponse != null && baseResponse!!.hasPage()
            && baseResponse!!.page.hasNextPage()
        ) {
            loadMarketPlaceFeed(
                baseResponse!!.page.getNextPage(),
                baseResponse!!.page.getDatetime(),
                false
            )
        } else {
            // After 1500 ms, endLoadMore marks paging as finished, unless a request is still
            // running at that point.
            Handler().postDelayed(Runnable { endLoadMore() }, 1500)
        }
    }

    /**
     * call when no more response or no more data to load
     */
    private fun endLoadMore() {
        if (loadComplete) {
            marketPlaceFeedAdapter?.loadMoreEnd(true)
        }
    }

    /**
     * pageNo and pageDatetime are null for the first page and come from the last response's page
     * data for later pages. refresh true replaces all rows, and false appends them. Each request
     * asks for 20 items for this brand with the current selectedFilterIds.
     */
    fun loadMarketPlaceFeed(pageNo: Long?, pageDatetime: Long?, refresh: Boolean) {
        // The full-screen spinner shows only before the first page has arrived; later loads rely
        // on the adapter's footer instead.
        if (baseResponse == null) {
            findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        }
        // Both flags are reset here and set back on every exit path of the callback.
        loadComplete = false
        requestInProgress = true
        ApiCallManager.enqueue(
            "getMarketPlaceFeed",
            NorviRex.apiClient.getMarketPlaceFeed(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                null,
                selectedFilterIds,
                marketPlaceBrandId.toString(),
                pageNo,
                pageDatetime,
                20,
                Utils.isEmptyString("")
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    if (err != null) {
                        loadComplete = true
                        requestInProgress = false
                        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                        // Errors with code 1998 skip the error bar but are still logged.
                        if (err.code != 1998) {
                            showBottomErrorBar(err.message)
                        }
                        Logger.d("getMarketPlaceFeed err " + err.message)
                        return
                    }
                    val marketFeedList = ArrayList<MarketPlaceFeed>()
                    try {
                        val jsonArray = response!!.jsonArray
                        Logger.d("getMarketPlaceFeed response $jsonArray")
                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val marketPlaceFeed = MarketPlaceFeed(jsonObject)
                            // Items whose itemType is 0 are dropped and never shown.
                            if (marketPlaceFeed.itemType != 0) {
                                marketFeedList.add(marketPlaceFeed)
                            }
                        }
                        // First page: the adapter is built over marketPlaceFeedList, stable ids
                        // and load-more are turned on, and the activity is registered as the
                        // load-more listener. A response without page data ends paging at once.
                        if (baseResponse == null) {
                            marketPlaceFeedList.clear()
                            baseResponse = response
                            marketPlaceFeedList.addAll(marketFeedList)
                            marketPlaceFeedAdapter =
                                MarketPlaceFeedAdapter(this@MarketBrandDetailsActivityKt, marketPlaceFeedList)
                            marketPlaceFeedAdapter?.setHasStableIds(true)
                            marketPlaceFeedAdapter?.setEnableLoadMore(true)
                            findViewById<RecyclerView>(R.id.recyclerView).adapter = marketPlaceFeedAdapter
                            marketPlaceFeedAdapter?.setOnLoadMoreListener(
                                this@MarketBrandDetailsActivityKt,
                                findViewById<RecyclerView>(R.id.recyclerView)
                            )
                            if (baseResponse != null) {
                                if (!baseResponse!!.hasPage()) {
                                    marketPlaceFeedAdapter?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            baseResponse = response
                            // A refresh replaces the adapter's data and turns load-more back on,
                            // which a previous loadMoreEnd may have turned off; a later page is
                            // appended and the footer marked complete.
                            if (refresh) {
                                marketPlaceFeedAdapter?.data?.clear()
                                marketPlaceFeedList.clear()
                                marketPlaceFeedList.addAll(marketFeedList)
                                marketPlaceFeedAdapter?.setNewData(marketFeedList)
                                marketPlaceFeedAdapter?.setEnableLoadMore(true)
                            } else {
                                marketPlaceFeedAdapter?.addData(marketFeedList)
                                marketPlaceFeedAdapter?.loadMoreComplete()
                            }
                            // A nextPage of 0 means the server has no more pages. Example: a page
                            // answering nextPage 0 ends paging, while nextPage 3 lets the next
                            // scroll request page 3.
                            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page != null
                                && baseResponse!!.page.getNextPage()
                                == 0L
                            ) {
                                marketPlaceFeedAdapter?.loadMoreEnd(true)
                            }
                        }
                        loadComplete = true
                        requestInProgress = false
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        loadComplete = true
                        requestInProgress = false
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        showBottomErrorBar(getString(R.string.something_wrong))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loadComplete = true
                        requestInProgress = false
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        showBottomErrorBar(getString(R.string.something_wrong))
                    }
                    // Reached after success and after a parsing exception, but not after a request
                    // error, which returns earlier; the empty view follows marketPlaceFeedList.
                    emptyViewVisibility(marketPlaceFeedList.isNullOrEmpty(), "")
                }
            })
    }

    /**
     * Below Android M the share runs at once. From M on it needs the storage write permission:
     * without it an explanation dialog is shown, and its OK button asks for the permission with
     * request code 102, which onRequestPermissionsResult then handles.
     */
    private fun startShareIfPermitted(viewToShare: View?) {
        if (viewToShare == null) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openShareIntent(viewToShare)
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                openShareIntent(viewToShare)
            } else {
                val l =
                    View.OnClickListener { view2 ->
                        if (view2.id == R.id.btnAction) {
                            requestPermissions(
                                arrayOf(
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                                ),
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
                    l,
                    false
                )
            }
        }
    }

    /**
     * Checks the permission state again instead of reading grantResults; when it is granted, the
     * view saved in shareView is shared, otherwise an error bar is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openShareIntent(shareView)
            } else {
                showBottomErrorBar(getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The text comes from a string resource filled with the title (empty when blank) and the link,
     * followed by the "share via app" text. It goes to WhatsApp or to the generic chooser, with
     * the composed bitmap, which may be null.
     */
    fun openShareIntent(view: View?) {
        if (view == null) {
            return
        }
        val shareText =
            if (Utils.isEmptyString(this.shareTitle)) getString(
                R.string.share_market_place_post,
                "",
                shareLink
            ) + " " + getString(R.string.share_via_app) else getString(
                R.string.share_market_place_post,
                this.shareTitle,
                shareLink
            ) + " " + getString(R.string.share_via_app)
        if (isShareOnWhatsApp) {
            Utils.startShareOnWhatsApp(
                this,
                createShareBitmap(view),
                shareText
            )
        } else {
            Utils.startShare(
                this,
                createShareBitmap(view),
                "image/*",
                "Share via",
                shareText,
                true,
                "NewsFeed share",
                getString(R.string.market_place)
            )
        }
    }

    /**
     * Composes the share image: the app logo centred at the top, 10 px down, then a snapshot of
     * the view at logo height + 20, then an 80 px strip with the website text. Example: a 1000x600
     * view and a 120 px logo give a 1000x800 bitmap with the snapshot drawn at y = 140. Any
     * exception, such as a view with zero width or height, is caught and gives null.
     */
    private fun createShareBitmap(pView: View): Bitmap? {
        try {
            val returnedBitmap = Bitmap.createBitmap(
                pView.width,
                pView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(returnedBitmap)

            val crichLogo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo
            )

            // Draws the view's current on-screen state into the first bitmap, so the row has to be
            // laid out when this runs.
            pView.draw(canvas)
            val landingLinkBitmap = Bitmap.createBitmap(
                canvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            val landingPageCanvas = Canvas(landingLinkBitmap)
            val typeface = Typeface.createFromAsset(
                assets,
                getString(R.string.font_sourcesans_pro_regular)
            )
            val textPaint = Paint()
            textPaint.color = ContextCompat.getColor(
                this,
                R.color.black_text
            )
            textPaint.textAlign = Paint.Align.CENTER
            textPaint.typeface = typeface
            textPaint.textSize = 40f

            // The website text is centred horizontally, with its baseline 30 px from the top of
            // the strip.
            landingPageCanvas.drawText(
                getString(R.string.website_link),
                (landingPageCanvas.width / 2).toFloat(),
                30f,
                textPaint
            )

            val mergedBitmap = Bitmap.createBitmap(
                returnedBitmap.width,
                returnedBitmap.height + crichLogo!!.height + landingLinkBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val shareCanvas = Canvas(mergedBitmap)
            // A white fill first keeps the margins around the logo and the snapshot from staying
            // transparent in the final image.
            shareCanvas.drawColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            shareCanvas.drawBitmap(
                crichLogo,
                ((returnedBitmap.width / 2).toFloat()) - (crichLogo.width / 2).toFloat(),
                10f,
                null
            )
            shareCanvas.drawBitmap(returnedBitmap, 0f, (crichLogo.height + 20).toFloat(), null)
            shareCanvas.drawBitmap(
                landingLinkBitmap,
                0f,
                (crichLogo.height + returnedBitmap.height + 30).toFloat(),
                null
            )
            return mergedBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Fetches cities, services and products; a missing array becomes an empty list. With
     * openFilter the filter screen opens next; otherwise the sub-category is applied, but only
     * when products arrived, which stops applySubCategorySelection and this call from calling each
     * other without end.
     */
    private fun getMarketPlaceFilterData(openFilter: Boolean) {
        val dialogLoad =
            Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "getMarketPlaceCitiesData",
            NorviRex.apiClient.getMarketPlaceFilterData(
                Utils.udid(this),
                if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser?.accessToken,
                1
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    Utils.hideProgress(dialogLoad)
                    if (err != null) {
                        Logger.d("getMarketPlaceFilterData err " + err.message)
                        showBottomErrorBar(err.message)
                        return
                    }
                    val jsonObject = response?.jsonObject ?: return
                    Logger.d("getMarketPlaceFilterData response $jsonObject")
                    val gson = Gson()
                    val filterListType = object : TypeToken<ArrayList<FilterModel>>() {}.type
                    marketPlaceCities = gson.fromJson(jsonObject.optJSONArray("cities")?.toString() ?: "[]", filterListType)
                    cricketServices = gson.fromJson(jsonObject.optJSONArray("services")?.toString() ?: "[]", filterListType)
                    cricketProducts = gson.fromJson(jsonObject.optJSONArray("products")?.toString() ?: "[]", filterListType)
                    if (openFilter) {
                        openFilterScreen()
                    } else if (cricketProducts.isNotEmpty()) {
                        applySubCategorySelection()
                    }
                }
            }
        )
    }

    /**
     * Swaps the feed container and the empty view. The button label matches what its click does in
     * bindWidgetEventHandler: reset the filter while any is checked, and post otherwise.
     */
    fun emptyViewVisibility(showEmpty: Boolean, message: String) {
        if (showEmpty) {
            findViewById<RelativeLayout>(R.id.container).visibility = View.GONE
            val viewEmpty = findViewById<View>(R.id.viewEmpty)
            viewEmpty.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE

            if (marketPlaceFilterCount > 0) {
                viewEmpty.findViewById<Button>(R.id.btnAction).text = getString(R.string.reset_filter)
            } else {
                viewEmpty.findViewById<Button>(R.id.btnAction).text = getString(R.string.post)
            }
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.container).visibility = View.VISIBLE
        }
    }

    /**
     * The profile opens under MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST; guests get the login
     * popup instead.
     */
    private fun openSellerProfile() {
        if (NorviRex.getApp().isGuestUser) {
            Utils.openGusetUserPopup(this)
        } else {
            val intent = Intent(
                this@MarketBrandDetailsActivityKt,
                SellerProfileActivityKt::class.java
            )
            startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
            Utils.activityChangeAnimationSlide(this@MarketBrandDetailsActivityKt, true)
        }
    }

    /**
     * Only builds styledTitle, with the font span covering the whole title; the toolbar shows it
     * later, from the app bar listener. A blank titleText leaves the previous styledTitle as it
     * was.
     */
    fun applyTitleTypeface() {
        // Change the typeface of the title
        if (!Utils.isEmptyString(titleText)) {
            styledTitle = SpannableString(titleText)
            val typeface = TypefaceSpan(
                this, getString(R.string.font_roboto_slab_regular)
            )
            styledTitle?.setSpan(typeface, 0, styledTitle!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    /**
     * A count of 0 shows the "all categories" text and hides the badge; any other count shows a
     * built label and the number on the badge.
     */
    fun updateFilterCount(count: Int) {
        if (count == 0) {
            findViewById<TextView>(R.id.tvChangeLocation)?.text = getString(R.string.all_categories)
            filterCountView?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvChangeLocation)?.text = buildFilterLabel(count)
            filterCountView?.visibility = View.VISIBLE
            filterCountView?.text = count.toString()
        }
    }

    /**
     * Label of the filter bar: the first selected product's name and the number of further filters.
     */
    private fun buildFilterLabel(count: Int): String {
        var productName = ""
        if (productIds != null) {
            val selectedIds = productIds?.split(",")
            if ((selectedIds?.size ?: 0) > 0) {
                for (i in cricketProducts.indices) {
                    // Ids are compared as Ints, so the product ids and the joined ids must be
                    // numeric strings.
                    if (cricketProducts[i].getId().toInt() == selectedIds!![0].toInt()) {
                        productName = cricketProducts[i].getName()
                    }
                }
            }
        }

        return if (productName.isBlank()) {
            getString(R.string.all_categories) + " + $count more"
        } else {
            "$productName${if (count > 1) " + ${count - 1} more" else ""}"
        }
    }

    /**
     * Checks only the product of the selected sub category and reloads the feed.
     */
    private fun applySubCategorySelection() {
        // When products are not loaded yet, they are fetched with openFilter false; that callback
        // calls this method again once products exist.
        if (cricketProducts.isNullOrEmpty()) {
            getMarketPlaceFilterData(false)
        } else {
            for (i in cricketProducts.indices) {
                // Sets the check on every product, so only the matching id stays checked, and city
                // and service checks are kept. Example: selectedSubCategoryId 12 checks only the
                // product whose id is "12", and -1 unchecks them all.
                cricketProducts[i].setCheck(cricketProducts[i].getId() == selectedSubCategoryId.toString())
            }

            refreshFilterSelection()
        }
    }

    /**
     * Guests get the login popup. Other users pass through the market-country check, then reach
     * the plan chooser when payment is flagged, or the category chooser when it is not.
     */
    fun startSelling() {
        if (NorviRex.getApp().isGuestUser) {
            Utils.openGusetUserPopup(this@MarketBrandDetailsActivityKt)
        } else {
            checkMarketCountryEnable(
                object : OnCallBackResponse {
                    override fun doOnSuccess(response: Any?) {
                        val jsonObject = (response as BaseResponse).jsonObject
                        if (jsonObject.optBoolean("is_payment_flag")) {
                            val intent = Intent(
                                this@MarketBrandDetailsActivityKt,
                                ActivityChooseMarketPlacePlan::class.java
                            )
                            intent.putExtra("market_place_id", -1)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                            startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                            Utils.activityChangeAnimationSlide(this@MarketBrandDetailsActivityKt, true)
                        } else {
                            val intent = Intent(
                                this@MarketBrandDetailsActivityKt,
                                ActivityChooseCategoryKt::class.java
                            )
                            startActivityForResult(intent, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
                            Utils.activityChangeAnimationSlide(this@MarketBrandDetailsActivityKt, true)
                        }
                    }

                    // A failed country check is ignored and leaves the screen unchanged.
                    override fun doOnError(err: Any?) {
                    }
                },
                true
            )
        }
    }

    /**
     * Clears the checks in all three lists and every id string, hides the badge, then reloads the
     * feed unfiltered, replacing the current rows.
     */
    fun resetFilter() {

        for (cityIndex in marketPlaceCities.indices) {
            marketPlaceCities[cityIndex].setCheck(false)
        }
        for (serviceIndex in cricketServices.indices) {
            cricketServices[serviceIndex].setCheck(false)
        }
        for (productIndex in cricketProducts.indices) {
            cricketProducts[productIndex].setCheck(false)
        }

        marketPlaceFilterCount = 0
        updateFilterCount(0)
        locationIds = null
        serviceIds = null
        productIds = null
        selectedFilterIds = null


        loadMarketPlaceFeed(null, null, true)
    }

    /**
     * Recomputes the id strings and the count from the checks currently in the lists, as after an
     * ad click, updates the badge and menu, and reloads the feed from the first page.
     */
    fun refreshFilterSelection() {
        marketPlaceFilterCount = 0
        locationIds = joinSelectedIds(marketPlaceCities)
        serviceIds = joinSelectedIds(cricketServices)
        productIds = joinSelectedIds(cricketProducts)
        // This is the same joining rule as applyFilterResult, services before products.
        selectedFilterIds =
            if (serviceIds.isNullOrEmpty()) {
                productIds
            } else {
                serviceIds + if (!productIds.isNullOrEmpty()) "," + productIds else ""
            }
        if (marketPlaceFilterCount > 0) {
            updateFilterCount(marketPlaceFilterCount)
        } else {
            updateFilterCount(0)
        }
        invalidateOptionsMenu()

        loadMarketPlaceFeed(null, null, true)
    }

    /**
     * The action sent is "unbookmark" when the feed is bookmarked now and "bookmark" otherwise.
     * The local flag flips and the row at the captured position redraws only after success.
     */
    private fun setMarketPlaceFeedBookMark(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is Bookmark " + feed?.isBookmark)
        ApiCallManager.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedBookMark(
                Utils.udid(this), NorviRex.getApp().accessToken,
                feed?.id,
                if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("setMarketPlaceFeedBookMark err " + err.message)
                        showBottomErrorBar(err.message)
                        return
                    }
                    if (feed != null) {
                        feed.isBookmark = if (feed.isBookmark == 1) 0 else 1
                        marketPlaceFeedAdapter?.notifyItemChanged(position)
                    }
                }
            }
        )
    }

    /**
     * Sends "unlike" or "like" from the current state. On success it toggles isLike and moves
     * totalLikes by one in the same direction, for example 4 likes to 5 on a like, then redraws
     * the row.
     */
    private fun setAsLikeFeed(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like " + feed?.isLike)
        ApiCallManager.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.apiClient.setMarketPlaceFeedLike(
                Utils.udid(this), NorviRex.getApp().accessToken,
                feed?.id,
                if (feed?.isLike == 1) "unlike" else "like"
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("setMarketPlaceFeedLike err " + err.message)
                        showBottomErrorBar(err.message)
                        return
                    }
                    if (feed != null) {
                        if (feed.isLike == 1) {
                            feed.isLike = 0
                            feed.totalLikes = feed.totalLikes - 1
                        } else {
                            feed.isLike = 1
                            feed.totalLikes = feed.totalLikes + 1
                        }
                        marketPlaceFeedAdapter?.notifyItemChanged(position)
                    }
                }
            }
        )
    }

    /**
     * Sends view, click and call counters. Errors are only logged, so these events never show
     * anything to the user.
     */
    private fun setSponsoredClickNewsfeedApi(jsonObject: JsonObject) {
        ApiCallManager.enqueue(
            "set-market-place-feed-view-and-click",
            NorviRex.apiClient.setMarketPlaceClickView(
                Utils.udid(this),
                NorviRex.getApp().accessToken,
                jsonObject
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (err != null) {
                        Logger.d("setMarketPlaceClickView err " + err.message)
                        return
                    }
                    Logger.d("setMarketPlaceClickView response " + response?.jsonObject)
                }
            }
        )
    }

    /**
     * Shows the styled title only while the app bar is fully collapsed.
     */
    fun setupAppBarListener() {
        // The bar is fully collapsed when the offset plus the total scroll range is 0. Example:
        // with a range of 300, an offset of -300 shows the styled title, and any later offset
        // hides it again.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var scrollRange: Int = -1
            // isShow keeps the title from being reset to a space on every offset change while the
            // bar is not collapsed; it only resets once after leaving the collapsed state.
            var isShow: Boolean = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange != appBarLayout.totalScrollRange) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = styledTitle
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).setCollapsedTitleTypeface(typeface)
                    isShow = true
                } else if (isShow) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
                    isShow = false
                }
            }
        })
    }

    /**
     * Each flag is 1 only for its event name, compared ignoring case. Example: "FEED_CALL_YES"
     * gives is_viewed 0, is_clicked 0 and is_called 1, and an unknown event sends all three as 0.
     */
    private fun sendFeedViewData(id: String?, eventType: String?, marketPlaceFeed: MarketPlaceFeed?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        jsonObject.addProperty("is_viewed", if (eventType.equals("NEWS_FEED_VIEW", true)) 1 else 0)
        jsonObject.addProperty("is_clicked", if (eventType.equals("NEWS_FEED_CLICK", true)) 1 else 0)
        jsonObject.addProperty("is_called", if (eventType.equals("FEED_CALL_YES", true)) 1 else 0)
        Logger.d("request $jsonObject")
        setSponsoredClickNewsfeedApi(jsonObject)
    }

    /**
     * Logs a CTA action, then acts on the post's contact type, compared ignoring case: dial the
     * number, message on WhatsApp, open a chat for logged-in users, compose an email, or open the
     * website when it is not empty.
     */
    fun onContactClick(marketPlaceFeed: MarketPlaceFeed?) {
        logFeedAction("CTA", marketPlaceFeed)
        if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CALL_ME", true)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in, made of country
                // code plus mobile, so no call permission is needed; a device without a dialer
                // ends in the error bar.
                val callIntent = Intent(
                    Intent.ACTION_DIAL, Uri.parse(
                        "tel:" + marketPlaceFeed!!.marketPlaceData?.countryCode + marketPlaceFeed.marketPlaceData?.mobile
                    )
                )
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                showBottomErrorBar(getString(R.string.error_device_not_supported))
            }
        } else if (marketPlaceFeed!!.marketPlaceData?.contactType.equals("WHATSAPP_ME", true)) {
            val message = if (NorviRex.getApp().isGuestUser) getString(R.string.market_contact_text_guest, marketPlaceFeed.marketPlaceData?.sellerName) else getString(
                R.string.market_contact_text,
                marketPlaceFeed.marketPlaceData?.sellerName,
                NorviRex.getApp().currentUser?.name
            )
            Utils.startShareWhatsAppStatus(
                this,
                message,
                marketPlaceFeed.marketPlaceData?.countryCode + marketPlaceFeed.marketPlaceData?.mobile
            )
        } else if (marketPlaceFeed.marketPlaceData?.contactType.equals("CHAT", true)) {
            if (NorviRex.getApp().isGuestUser) {
                showBottomWarningBar(getString(R.string.please_login_msg))
            } else {
                val message = if (NorviRex.getApp().isGuestUser) getString(R.string.market_contact_text_guest, marketPlaceFeed.marketPlaceData?.sellerName) else getString(
                    R.string.market_contact_text,
                    marketPlaceFeed.marketPlaceData?.sellerName,
                    NorviRex.getApp().currentUser?.name
                )

                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("isFromSource", "market_post_detail")
                intent.putExtra("playerId", marketPlaceFeed.marketPlaceData?.userId)
                intent.putExtra("extra_message", message)
                startActivity(intent)
            }
        } else if (marketPlaceFeed.marketPlaceData?.contactType.equals("EMAIL_ME", true)) {
            try {
                ShareCompat.IntentBuilder.from(this)
                    .setType("message/rfc822")
                    .addEmailTo(marketPlaceFeed.marketPlaceData?.email ?: "")
                    .setSubject(marketPlaceFeed.marketPlaceData?.title)
                    .setText(if (NorviRex.getApp().isGuestUser) getString(R.string.market_contact_text_guest, marketPlaceFeed.marketPlaceData?.sellerName) else getString(
                        R.string.market_contact_text,
                        marketPlaceFeed.marketPlaceData?.sellerName,
                        NorviRex.getApp().currentUser?.name
                    ))
                    .setChooserTitle("Email")
                    .startChooser()
            } catch (e: Exception) {
                e.printStackTrace()
                showBottomErrorBar(getString(R.string.error_device_not_supported))
                return
            }
        } else if (marketPlaceFeed.marketPlaceData?.contactType.equals("WEBSITE", true)) {
            if (!Utils.isEmptyString(marketPlaceFeed.marketPlaceData?.websiteUrl))
                openDefaultAppBrowser(marketPlaceFeed.marketPlaceData?.websiteUrl)
        }
        // The FEED_CALL_YES event is sent after every contact type, including types that match no
        // branch, unless the email chooser fails to start.
        storeViewFeedData(marketPlaceFeed?.id, "FEED_CALL_YES", marketPlaceFeed)
    }

    /**
     * Skips ids of "-1" and any event that arrives before the first page. Otherwise it sends the
     * counters and, on a background thread, logs a "Card Click" action only for "NEWS_FEED_CLICK",
     * matched case-sensitively here.
     */
    fun storeViewFeedData(id: String?, eventType: String?, marketPlaceFeed: MarketPlaceFeed?) {
        if (!id.equals("-1", true) && baseResponse != null) {
            sendFeedViewData(id, eventType, marketPlaceFeed)
            val thread = Thread {
                try {
                    if (eventType.equals("NEWS_FEED_CLICK", false)) {
                        logFeedAction("Card Click", marketPlaceFeed)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            thread.start()
        }
    }

    /**
     * Sends the action, card id, title, seller id and joined city names as one analytics event. A
     * null feed or null city list makes the non-null assertion throw inside the try, so no event
     * is logged then.
     */
    fun logFeedAction(actionType: String?, marketPlaceFeed: MarketPlaceFeed?) {
        try {
            FirebaseHelper.getInstance(this).logEvent(
                "market_feed_card_action",
                "actionType",
                actionType,
                "cardId",
                marketPlaceFeed?.marketPlaceId.toString(),
                "cardTitle",
                marketPlaceFeed?.marketPlaceData?.title,
                "sellerID",
                marketPlaceFeed?.marketPlaceData?.sellerId.toString(),
                "locations",
                joinCityNames(marketPlaceFeed?.marketPlaceData?.cities!!)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins the city names with commas and no spaces. Example: ["Pune", "Goa"] gives "Pune,Goa",
     * and an empty list gives "".
     */
    private fun joinCityNames(cities: List<City>): String {
        val cityName = StringBuilder()
        for (cityIndex in 0 until cities.size) {
            cityName.append(if (cityName.toString().isBlank()) cities[cityIndex].cityName.toString() else "," + cities[cityIndex].cityName).toString()
        }
        return cityName.toString()
    }
}
