/*
 * Runs a marketplace search screen where the user finds posts by free text, by a sub-category
 * chip, or both, and then acts on the results. onCreate lays out the views, loads recent searches
 * and the category chips in the background, and wires the listeners. The IME search key, the cross
 * button, a recent-search row and a chip selection all lead to scheduleSearch. scheduleSearch
 * waits half a second and then calls searchApiCall on the UI thread. A null lastResponse makes the
 * next response build a fresh adapter; otherwise the response is appended as a further page.
 * canLoadMore and isLoading gate paging, subCategoryId and resultFor carry the chip choice, and
 * the share fields hold a pending share across the storage-permission request.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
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
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import com.norvirex.android.text.style.TypefaceSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.MarketPlaceFormData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.market_search_screen.*

import org.json.JSONException

/**
 * The activity is its own click listener, load-more listener, feed-item listener and chip
 * listener, so the adapters and views created below call straight back into these overrides.
 */
class ActivityMarketSearchKt : MultiLingualBaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener, CategoryAdapterKt.ChipSelectListener {

    /**
     * Set false when a search request starts and true once a page has been handled or a request
     * has failed. onLoadMoreRequested only fetches a further page while this is true.
     */
    private var canLoadMore: Boolean = false
    /**
     * Null means the next search response replaces the whole list and builds a new adapter.
     * Otherwise it holds the last page response, whose page info supplies the next page number and
     * datetime.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True from the start of searchApiCall until its callback resets it, so a second page request
     * is not sent while one is in flight.
     */
    private var isLoading: Boolean = false
    internal var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null
    /**
     * Card view captured when a share is tapped. It is kept here so onRequestPermissionsResult can
     * still render it after the permission dialog.
     */
    private var shareView: View? = null
    /**
     * Chooses the share route in openShareIntent: true for a tap on the action button of the
     * user's own post, false for the plain share button.
     */
    internal var isShareOnWhatsApp = false
    /**
     * Decides what the cross button does. True means a tap runs a search. False means results are
     * showing and a tap clears the box. searchApiCall sets it false, and any text change sets it
     * true again.
     */
    internal var isEnableSearch = false

    var dialog: Dialog? = null
    var marketPlaceFormData: MarketPlaceFormData? = null
    var categoryAdapterKt: CategoryAdapterKt? = null
    var recentSearchAdapterKt: RecentSearchAdapterKt? = null
    private val postDetailRequestCode = 2

    /**
     * Debounce delay. Repeated scheduleSearch calls within this window collapse into a single
     * request sent 500 ms after the last call.
     */
    private val searchDelayMillis: Long = 500
    /**
     * Replaced on every schedule, because a Timer cannot schedule new tasks once it has been
     * cancelled.
     */
    private var searchTimer: Timer? = Timer()
    /**
     * True between scheduling a search and its timer firing. If onStop cancels the timer in that
     * window, the flag stays true and onStart schedules the search again.
     */
    private var isSearchPending = false

    /**
     * Backing list handed to the adapter when the first page arrives. It is cleared and refilled
     * for each new search.
     */
    internal var marketPlaceFeedList: ArrayList<MarketPlaceFeed> = ArrayList()
    private val sellerProfileRequestCode = 3
    private var shareLinkText: String? = ""
    private var shareTitle: String = ""

    /**
     * -1 means no chip is selected. With an empty search box, scheduleSearch then refuses to
     * search.
     */
    var subCategoryId: Int? = -1

    /**
     * Name of the selected chip, used as the first part of the "showing results for" header.
     */
    var resultFor: String? = ""

    /**
     * The cross button has two roles, selected by isEnableSearch: run the search, or clear the box
     * and go back to the suggestions.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_tool_back -> {
                Utils.hideKeyboard(this, v)
                onBackPressed()
            }
            R.id.img_tool_cross -> {
                if (isEnableSearch) {
                    scheduleSearch()
                } else {
                    // Clearing lastResponse makes the next search rebuild the list instead of
                    // appending to the old results.
                    lastResponse = null
                    // Setting empty text also fires onTextChanged, which hides the result layout
                    // because the length is now 0.
                    edt_tool_search.setText("")
                    isEnableSearch = true
                    // Recent searches are fetched again so the suggestion list reflects the search
                    // just run.
                    loadRecentSearches()
                    laySearchSuggestion.visibility = View.VISIBLE
                    img_tool_cross.setImageResource(R.drawable.search_btn)
                    Utils.showKeyboardForce(this, v)
                }
            }
            R.id.layNoData -> {
                Utils.hideKeyboard(this, v)
            }
        }
    }

    /**
     * setupViews must run before setupListeners and the loads, because those use the layout
     * managers and icons it sets. The two loads run asynchronously and fill their sections when
     * they return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_search_screen)
        setupViews()
        loadRecentSearches()
        loadMarketPlaceFormData()
        setupListeners()
    }

    private fun setupListeners() {
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val count: Int = edt_tool_search.text!!.toString().length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shortening the query to two characters or fewer hides old results and the error
                // text. For example, deleting "bike" down to "bi" hides them. Typing never starts
                // a search by itself.
                if (s.toString().length <= 2) {
                    mainLayoutForTab.visibility = View.GONE
                    txt_error.visibility = View.GONE
                }
                // Any edit turns the cross back into a search button, so the next tap searches
                // instead of clearing.
                img_tool_cross.setImageResource(R.drawable.search_btn)
                isEnableSearch = true
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Returns true only for the IME search action, so other editor actions keep their default
        // handling.
        edt_tool_search.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                scheduleSearch()
                handled = true
            }
            handled
        }

        // A row tap opens the post detail screen, passing market_place_id taken from the tapped
        // feed.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (marketPlaceFeedAdapter == null)
                    return

                val feed: MarketPlaceFeed? = marketPlaceFeedAdapter?.data.takeIf { marketPlaceFeedAdapter != null && it != null }?.get(position)
                val intent = Intent(this@ActivityMarketSearchKt, MarketPlacePostDetailActivity::class.java)
                intent.putExtra("market_place_id", feed?.marketPlaceId!!)
                startActivityForResult(intent, postDetailRequestCode)
                Utils.activityChangeAnimationSlide(this@ActivityMarketSearchKt, true)
            }

            // Handles taps on the child views inside a feed card. Each branch looks up the feed at
            // the tapped adapter position.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (marketPlaceFeedAdapter == null)
                    return

                val feed: MarketPlaceFeed? = marketPlaceFeedAdapter?.data.takeIf { marketPlaceFeedAdapter != null && it != null }?.get(position)
                when (view!!.id) {
                    R.id.layAction -> {
                        // A post counts as the user's own when the current user's sellerId equals
                        // the post's sellerId converted to Int. Guests never own a post. An
                        // owner's action button shares the post; for anyone else it contacts the
                        // seller.
                        var isFeedCreatedByYou = false
                        if (!NorviRex.getApp().isGuestUser) {
                            val appUser = NorviRex.getApp().currentUser
                            if (feed?.marketPlaceData != null) {
                                if (appUser.sellerId == feed.marketPlaceData?.sellerId?.toInt()) {
                                    isFeedCreatedByYou = true
                                }
                            }
                        }

                        if (isFeedCreatedByYou) {
                            isShareOnWhatsApp = true

                            // Link built from the post id and the title, with spaces in the title
                            // turned into hyphens before URI encoding. For example, the title "Red
                            // bike" becomes "Red-bike".
                            shareLinkText = "https://app.example/market-place/" + feed?.marketPlaceId + "/" + Uri.encode(feed?.marketPlaceData?.title?.replace(" ", "-"))

                            // getViewByPosition gives null when the card is not currently laid
                            // out. In that case nothing is shared.
                            shareView = adapter!!.getViewByPosition(rvDashboard, position, R.id.layCenterCard)
                            shareTitle = feed?.marketPlaceData?.title ?: ""
                            if (shareView != null) {
                                Utils.clickViewScalAnimation(this@ActivityMarketSearchKt, view.findViewById(R.id.tvShare))
                                // A second pass turns any spaces still in the whole link into
                                // hyphens.
                                shareLinkText = shareLinkText!!.replace(" ", "-", false)
                                shareWithPermissionCheck(shareView)
                            }
                        } else {
                            contactSeller(feed)
                        }
                    }

                    R.id.imgBookMark -> {
                        if (NorviRex.getApp().isGuestUser) {
                            val mes = getString(R.string.please_login_msg)
                            showBottomWarningBar(this@ActivityMarketSearchKt, mes)
                        } else {
                            setMarketPlaceFeedBookMark(feed, position, view)
                        }
                    }

                    // Same link as the action-button share, but routed to the general share sheet
                    // because isShareOnWhatsApp is false.
                    R.id.layShare -> {
                        shareLinkText = "https://app.example/market-place/" + feed?.marketPlaceId + "/" + Uri.encode(feed?.marketPlaceData?.title?.replace(" ", "-"))
                        isShareOnWhatsApp = false
                        shareView = adapter!!.getViewByPosition(rvDashboard, position, R.id.layCenterCard)
                        shareTitle = feed?.marketPlaceData?.title ?: ""
                        if (shareView != null) {
                            Utils.clickViewScalAnimation(this@ActivityMarketSearchKt, view.findViewById(R.id.tvShare))
                            shareLinkText = shareLinkText!!.replace(" ", "-", false)
                            shareWithPermissionCheck(shareView)
                        }
                    }

                    R.id.layLikes -> {
                        // The list of people who liked the post opens only when the post has at
                        // least one like.
                        if ((feed?.totalLikes ?: 0) > 0) {
                            val intent = Intent(this@ActivityMarketSearchKt, ViewAllPlayerActivity::class.java)
                            intent.putExtra("is_suggested", false)
                            intent.putExtra("is_market_place", true)
                            intent.putExtra("extra_news_feed_id", feed?.id)
                            startActivity(intent)
                        }
                    }

                    R.id.layLike -> {
                        if (NorviRex.getApp().isGuestUser) {
                            val mes = getString(R.string.please_login_msg)
                            showBottomWarningBar(this@ActivityMarketSearchKt, mes)
                        } else {
                            setAsLikeFeed(feed, position, view)
                        }
                    }

                    // Only posts with more than one city react. A tap on cvCity expands the city
                    // list, a tap on rvCities collapses it, and notifyItemChanged rebinds just
                    // that row.
                    R.id.rvCities, R.id.cvCity -> {
                        if (feed?.marketPlaceData?.cities != null && (feed.marketPlaceData?.cities?.size ?: 0) > 1) {
                            feed.isShowAllCities = view.id == R.id.cvCity
                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    }

                    // Opens SellerProfileActivityKt with no extras. The guest check is inside
                    // openSellerProfile.
                    R.id.rtlSavedCollection->{
                        openSellerProfile()
                    }

                }
            }
        })

        // Tapping a recent search puts it in the box, moves the cursor to the end, and runs the
        // search through the same debounce path.
        rvRecentSearch.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (recentSearchAdapterKt == null)
                    return

                val data = recentSearchAdapterKt?.data?.get(position)
                edt_tool_search.setText(data)
                edt_tool_search.setSelection(edt_tool_search.text?.length ?: 0)
                scheduleSearch()
            }
        })
    }

    /**
     * Builds the shared image: the app logo at the top with a 10 px margin, then a snapshot of the
     * card, then an 80 px footer with the website text. The card is drawn at y = logo height + 20.
     * For example, a 600 px card and a 100 px logo give a 780 px tall image with the card starting
     * at y 120. Bitmap.createBitmap throws for a zero width or height, so a view that has not been
     * measured yields null through the catch.
     */
    private fun createShareBitmap(v: View): Bitmap? {
        try {
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            var c = Canvas(b)

            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            v.draw(c)

            // The footer strip is as wide as the card, with its text centred horizontally on a
            // baseline at y 30.
            val b2 = Bitmap.createBitmap(c.width, 80, Bitmap.Config.ARGB_8888)
            val c2 = Canvas(b2)

            val typeface = Typeface.createFromAsset(this@ActivityMarketSearchKt.getAssets(), this@ActivityMarketSearchKt.getString(R.string.font_sourcesans_pro_regular))

            val paint = Paint()
            paint.color = ContextCompat.getColor(this@ActivityMarketSearchKt, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typeface
            paint.textSize = 40f

            c2.drawText(getString(R.string.website_link), (c2.width / 2).toFloat(), 30f, paint)

            // The output height adds the card, the logo and the footer. The background is filled
            // white before drawing so areas the parts do not cover are not left transparent.
            val bmOverlay = Bitmap.createBitmap(b.width, b.height + icon.height + b2.height, Bitmap.Config.ARGB_8888)
            c = Canvas(bmOverlay)
            c.drawColor(ContextCompat.getColor(this@ActivityMarketSearchKt, R.color.white))
            c.drawBitmap(icon, (b.width / 2 - icon.width / 2).toFloat(), 10f, null)
            c.drawBitmap(b, 0f, (icon.height + 20).toFloat(), null)
            c.drawBitmap(b2, 0f, (icon.height + b.height + 30).toFloat(), null)

            return bmOverlay
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Loads the category data behind the chips. The section is shown only when the parsed
     * categoryData is non-empty. An error or an empty list hides it.
     */
    private fun loadMarketPlaceFormData() {
        progressBar.visibility = View.VISIBLE
        val api = NorviRex.apiClient.getMarketPlaceFormData(Utils.udid(this),
                NorviRex.getApp().accessToken, -1, -1)

        ApiCallManager.enqueue("getMarketPlaceFormData", api, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    progressBar.visibility = View.GONE
                    Logger.d("err $err")
                    rtlCategories.visibility = View.GONE
                } else {
                    progressBar.visibility = View.GONE
                    Logger.d("Response  ${(response!!.data)}")
                    val jsonObj = (response.data as JsonObject)
                    Logger.d("getMarketPlaceFormData $jsonObj")
                    marketPlaceFormData = Gson().fromJson(jsonObj.toString(), MarketPlaceFormData::class.java)

                    if (marketPlaceFormData != null && marketPlaceFormData?.categoryData != null && marketPlaceFormData?.categoryData!!.isNotEmpty()) {
                        rtlCategories.visibility = View.VISIBLE

                        // This activity is passed as the chip listener, so chip taps arrive in
                        // onChipSelect and onChipDeselected.
                        categoryAdapterKt = CategoryAdapterKt(this@ActivityMarketSearchKt, R.layout.raw_post_category, marketPlaceFormData?.categoryData!!, 1)
                        rvCategory.adapter = categoryAdapterKt
                        rvCategory.isNestedScrollingEnabled = false
                    } else {
                        rtlCategories.visibility = View.GONE
                    }
                }
            }
        })
    }

    /**
     * Guests get no recent searches and no request is made. Each array element is read with
     * optString, so the adapter always receives strings.
     */
    private fun loadRecentSearches() {
        if (NorviRex.getApp().isGuestUser) {
            rtlRecentSearch.visibility = View.GONE
            return
        }

        val api = NorviRex.apiClient.getRecentSearch(Utils.udid(this),
                NorviRex.getApp().accessToken)

        ApiCallManager.enqueue("getRecentSearch", api, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    rtlRecentSearch.visibility = View.GONE
                } else {
                    Logger.d("getRecentSearch  ${(response!!.data)}")
                    val resArray = response.jsonArray
                    var searchList = ArrayList<String>()
                    if (resArray != null && resArray.length() > 0) {
                        for (i in 0 until resArray.length()) {
                            searchList.add(resArray.optString(i))
                        }
                    }
                    if (!searchList.isNullOrEmpty()) {
                        rtlRecentSearch.visibility = View.VISIBLE
                        // A new adapter replaces the previous one on each load, so calling this
                        // again after a search fully refreshes the list.
                        recentSearchAdapterKt = RecentSearchAdapterKt(R.layout.raw_recent_search, searchList)
                        rvRecentSearch.adapter = recentSearchAdapterKt
                        rvRecentSearch.isNestedScrollingEnabled = false
                    } else
                        rtlRecentSearch.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Both lists and the category list use vertical linear layouts. Item animations on the results
     * are turned off, so rows rebound by notifyItemChanged do not animate.
     */
    private fun setupViews() {
        rvDashboard.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvDashboard.itemAnimator = null

        img_tool_back.setImageResource(R.drawable.ic_back_arrow_dark)
        img_tool_cross.visibility = View.VISIBLE
        img_tool_back.setOnClickListener(this)
        img_tool_cross.setOnClickListener(this)

        img_tool_cross.setImageResource(R.drawable.search_btn)

        edt_tool_search.hint = getString(R.string.market_search_hint)
        txt_error.text = getString(R.string.search_error)

        rvRecentSearch.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Picks the contact channel from contactType without regard to case. A null post, a null
     * contactType or an unknown value matches no branch and does nothing.
     */
    fun contactSeller(marketPlaceFeed: MarketPlaceFeed?) {
        val contactType = if (marketPlaceFeed != null && marketPlaceFeed.marketPlaceData != null) marketPlaceFeed.marketPlaceData?.contactType else null

        // call me, Whatsapp me, Chat, Email me, Website
        if (contactType.equals("CALL_ME", ignoreCase = true)) {
            try {
                // Country code and mobile are joined with nothing in between. For example, 44 and
                // 123 give "tel:44123". ACTION_DIAL only opens the dialer with the number filled
                // in. If no app can handle it, the catch shows the device-not-supported bar.
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + marketPlaceFeed?.marketPlaceData?.countryCode + "" + marketPlaceFeed?.marketPlaceData?.mobile))
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                showBottomErrorBar(this, getString(R.string.error_device_not_supported))
            }

        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("WHATSAPP_ME", ignoreCase = true)) {
            Utils.startShareWhatsAppStatus(this, "", marketPlaceFeed?.marketPlaceData?.countryCode + "" + marketPlaceFeed?.marketPlaceData?.mobile)
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CHAT", ignoreCase = true)) {
            if (NorviRex.getApp().isGuestUser) {
                val mes = getString(R.string.please_login_msg)
                showBottomWarningBar(this, mes)
            } else {
                val intent = Intent(this, ChatActivity::class.java)
                intent.putExtra("playerId", marketPlaceFeed?.marketPlaceData?.userId)
                intent.putExtra("isFromSource", "search")
                startActivity(intent)
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("EMAIL_ME", ignoreCase = true)) {
            try {
                // Opens an email chooser addressed to the seller with the post title as the
                // subject. Any failure is swallowed without a message.
                ShareCompat.IntentBuilder.from(this)
                        .setType("message/rfc822")
                        .addEmailTo(marketPlaceFeed?.marketPlaceData?.email ?: "")
                        .setSubject(marketPlaceFeed?.marketPlaceData?.title)
                        .setText("")
                        .setChooserTitle("Email")
                        .startChooser()
            } catch (e: Exception) {
            }

        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("WEBSITE", ignoreCase = true)) {
            // The browser is opened only when the post has a non-empty website URL.
            if (!Utils.isEmptyString(marketPlaceFeed?.marketPlaceData?.websiteUrl))
                openDefaultAppBrowser(marketPlaceFeed?.marketPlaceData?.websiteUrl)
        }
    }

    /**
     * Guests get the login warning instead of the profile screen.
     */
    private fun openSellerProfile() {
        if (NorviRex.getApp().isGuestUser) {
            val mes = getString(R.string.please_login_msg)
            showBottomWarningBar(this, mes)
        } else {
            val intent = Intent(this, SellerProfileActivityKt::class.java)
            startActivityForResult(intent, sellerProfileRequestCode)
            Utils.activityChangeAnimationSlide(this, true)
        }
    }

    /**
     * Needs either query text or a selected chip. With neither, the user gets a validation bar and
     * nothing is scheduled.
     */
    private fun scheduleSearch() {
        val query: String = edt_tool_search.text!!.toString()

        if (Utils.isEmptyString(query.toString()) && subCategoryId == -1) {
            val message = getString(R.string.market_search_validation)
            showBottomErrorBar(this@ActivityMarketSearchKt, message)
            return
        }
        // Resetting lastResponse makes the coming response replace the current results instead of
        // being appended as a page.
        lastResponse = null

        // Cancelling the earlier timer drops any search still waiting, so only the latest request
        // runs.
        searchTimer?.cancel()
        searchTimer = Timer()

        progressBar.visibility = View.VISIBLE
        txt_error.visibility = View.GONE
        mainLayoutForTab.visibility = View.GONE
        Utils.hideSoftKeyboard(this)

        isSearchPending = true
        searchTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Timer tasks run on a background thread. The views are therefore touched only
                // inside runOnUiThread. The text is read again here, so edits made during the
                // delay are used.
                runOnUiThread {
                    isSearchPending = false
                    val query: String = edt_tool_search.text!!.toString()
                    searchApiCall(query, null, null, false)
                }
            }
        }, searchDelayMillis)
    }

    /**
     * Fetches the next page only when no request is in flight, a search has finished, and the last
     * response reports a next page. Otherwise, after 1.5 s, the load-more footer is ended so it
     * does not keep spinning.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && canLoadMore && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            val query: String = edt_tool_search.text!!.toString()
            searchApiCall(query, lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
        } else {
            Handler().postDelayed({
                if (canLoadMore) {
                    marketPlaceFeedAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    /**
     * Toggles the like state of a market place post
     * @param newsFeed is object of feed
     * @param position is adapter position of list
     */
    private fun setAsLikeFeed(newsFeed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like " + newsFeed?.isLike)

        val api = NorviRex.apiClient.setMarketPlaceFeedLike(Utils.udid(this),
                NorviRex.getApp().accessToken, newsFeed?.id,
                if (newsFeed?.isLike == 1) "unlike" else "like")

        ApiCallManager.enqueue("setMarketPlaceFeedLike", api, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    try {
                        val jsonObj = response!!.jsonObject
                        if (jsonObj != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObj")
                            Logger.d("POSITION  $position")
                            Utils.clickViewScalAnimation(this@ActivityMarketSearchKt, view.findViewById(R.id.tvLike))
                            // The count is computed from newsFeed.isLike before isLike is flipped
                            // on the next statement. newsFeed is the item the adapter held at this
                            // position when the row was tapped, so flipping first would move the
                            // count the wrong way. Example: isLike 1 with 10 likes becomes 9
                            // likes, isLike 0.
                            // The row is looked up by identity, as a new search may have replaced
                            // the list since the tap.
                            val index = marketPlaceFeedAdapter?.data?.indexOfFirst { it === newsFeed } ?: -1
                            val updatedItem = if (index >= 0) marketPlaceFeedAdapter?.data?.get(index) else null
                            updatedItem?.totalLikes = if (newsFeed?.isLike == 1) (newsFeed.totalLikes) - 1 else newsFeed?.totalLikes!! + 1
                            updatedItem?.isLike = if (newsFeed?.isLike != 1) 1 else 0
                            if (index >= 0) marketPlaceFeedAdapter?.notifyItemChanged(index)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Toggles the bookmark state of a market place post
     * @param newsFeed is object of feed
     * @param position is adapter position of list
     */
    private fun setMarketPlaceFeedBookMark(newsFeed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is Bookmark ${newsFeed?.isBookmark}")
        val api = NorviRex.apiClient.setMarketPlaceFeedBookMark(Utils.udid(this),
                NorviRex.getApp().accessToken, newsFeed?.id,
                if (newsFeed?.isBookmark == 1) "unbookmark" else "bookmark")


        ApiCallManager.enqueue("setMarketPlaceFeedBookMark", api, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    try {
                        val jsonObj = response!!.jsonObject
                        if (jsonObj != null) {
                            Logger.d("setMarketPlaceFeedBookMark $jsonObj")
                            Logger.d("POSITION  $position")
                            Utils.clickViewScalAnimation(this@ActivityMarketSearchKt, view.findViewById(R.id.imgBookMark))
                            // The lookup matches by identity, so if a new search has replaced the
                            // list since the tap, no row is changed.
                            val index = marketPlaceFeedAdapter?.data?.indexOfFirst { it === newsFeed } ?: -1
                            val updatedItem = if (index >= 0) marketPlaceFeedAdapter?.data?.get(index) else null
                            updatedItem?.isBookmark = if (newsFeed?.isBookmark == 1) 0 else 1
                            // updatedItem is the same object as newsFeed, so this reads the value
                            // already flipped on the previous line. For example, bookmarking an
                            // item with isBookmark 0 sets it to 1 and passes true.
                            updatedItem?.setViewSavedCollection(newsFeed?.isBookmark == 1)
                            if (index >= 0) marketPlaceFeedAdapter?.notifyItemChanged(index)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    /**
     * The slide-out transition is applied after the default back handling finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Utils.finishActivitySlide(this)
    }

    /**
     * Home finishes with the slide transition, but still returns the superclass result instead of
     * consuming the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        when (item.itemId) {
            android.R.id.home -> {
                Utils.finishActivitySlide(this);
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * With an action bar, the whole title gets the slab font span and is handed to the helper that
     * finds the title view. Without one, the default title handling applies.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                    TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)),
                    0,
                    spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar?.let { actionBar ->
                actionBar.title = spannableString
                Utils.findTextViewTitle(spannableString.toString(), actionBar, this)
            }

        } else {
            super.setTitle(title)
        }
    }

    /**
     * The share text always carries the link. An empty title is replaced by an empty string in the
     * formatted message. The isShareOnWhatsApp flag picks between the direct share helper and the
     * bottom-sheet share fragment, and both get the composed bitmap.
     */
    fun openShareIntent(view: View?) {
        if (view == null)
            return

        var shareText = ""
        if (Utils.isEmptyString(shareTitle))
            shareText = getString(R.string.share_market_place_post, "", shareLinkText)
        else
            shareText = getString(R.string.share_market_place_post, shareTitle, shareLinkText)

        if (isShareOnWhatsApp) {
            Utils.startShareOnWhatsApp(this@ActivityMarketSearchKt, createShareBitmap(view), shareText)
        } else {
            val screenName = getString(R.string.market_place)
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap(view))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "NewsFeed share")
            bundle.putString("extra_share_content_name", screenName)

            shareBottomSheetFragment.arguments = bundle
            val ft = supportFragmentManager.beginTransaction()
            ft.add(shareBottomSheetFragment, shareBottomSheetFragment.tag)
            // commitAllowingStateLoss lets the sheet be added even if the activity state was
            // already saved, for example when this runs right after the permission dialog returns.
            ft.commitAllowingStateLoss()
        }

    }

    /**
     * Before Android M, storage permission is granted at install time, so the share goes ahead at
     * once. Later versions show an explanation dialog first. Only its btnAction button requests
     * the permission, using request code 102.
     */
    fun shareWithPermissionCheck(view: View?) {
        if (view == null)
            return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openShareIntent(view)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                openShareIntent(view)
            } else {
                val onClickListener = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                Utils.showNewPermission(this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now), onClickListener, false)

            }
        }
    }


    /**
     * For code 102 the permission is checked again instead of reading grantResults, and the saved
     * shareView is shared on success.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(shareView)
            } else {
                showBottomErrorBar(this@ActivityMarketSearchKt, getString(R.string.permission_not_granted))
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Re-runs a search whose timer was cancelled by onStop before it fired, going through the same
     * validation and debounce.
     */
    override fun onStart() {
        super.onStart()
        if (isSearchPending) {
            scheduleSearch()
        }
    }

    /**
     * Stops the pending timer and cancels in-flight calls by the tags used in enqueue.
     * isSearchPending is left as it is, so onStart can resume the search.
     */
    override fun onStop() {
        super.onStop()
        searchTimer?.cancel()
        ApiCallManager.cancelCall("setMarketPlaceFeedLike")
        ApiCallManager.cancelCall("setMarketPlaceFeedBookMark")
        ApiCallManager.cancelCall("getMarketPlaceFeed")
        ApiCallManager.cancelCall("getMarketPlaceFormData")
        ApiCallManager.cancelCall("getRecentSearch")
    }

    /**
     * page and dateTime are null for a first page and come from lastResponse for later pages. The
     * progress bar shows only before any adapter exists, because later pages use the adapter's own
     * load-more footer.
     */
    fun searchApiCall(searchStr: String, page: Long?, dateTime: Long?, isRefresh: Boolean?) {
        if (marketPlaceFeedAdapter == null) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
        canLoadMore = false
        isLoading = true
        isEnableSearch = false
        img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
        // An empty query is sent as a single space, which is how a chip-only search goes out.
        // subCategoryId is -1 when no chip is selected.
        val api = NorviRex.apiClient.marketSearch(Utils.udid(this),
                NorviRex.getApp().accessToken, if (searchStr.length == 0) " " else searchStr,
                subCategoryId!!, page, dateTime)
        ApiCallManager.enqueue("getMarketPlaceFeed", api, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    // A failed request re-enables load-more. If a further page fails while results
                    // are listed they stay visible and no error bar is shown.
                    canLoadMore = true
                    isLoading = false
                    if (marketPlaceFeedAdapter != null) {
                        marketPlaceFeedAdapter!!.loadMoreEnd(true)
                    }

                    if (page != null && marketPlaceFeedList.size > 0)
                        return

                    progressBar.visibility = View.GONE
                    mainLayoutForTab.visibility = View.GONE
                    showBottomErrorBar(this@ActivityMarketSearchKt, err.message)
                } else {

                    // The header is set only for a first page, so loading further pages leaves it
                    // unchanged.
                    if (page == null) {
                        // Without a chip, the header is just the typed text. With a chip, the chip
                        // name comes first and the typed text follows after a comma when the box
                        // is non-empty. For example, "Bikes" and "red" give "Bikes, red".
                        val searchQuery = if (resultFor.isNullOrEmpty()) edt_tool_search.text.toString() else resultFor.toString() + if (Utils.isNotEmpty(edt_tool_search)) ", ${edt_tool_search.text}" else ""
                        tvSearchResultFor.text = Utils.getSpanTextSingle(this@ActivityMarketSearchKt, getString(R.string.showing_results_for, searchQuery), searchQuery)
                    }
                    var list = ArrayList<MarketPlaceFeed>()
                    try {
                        val resArray = response!!.jsonArray
                        Logger.d(resArray.toString())
                        mainLayoutForTab.visibility = View.VISIBLE
                        laySearchSuggestion.visibility = View.GONE
                        for (i in 0 until resArray.length()) {
                            val e = resArray.getJSONObject(i)
                            val feedData = MarketPlaceFeed(e)
                            // Items whose itemType is 0 are left out of the list.
                            if(feedData.itemType != 0){
                                list.add(feedData)
                            }                            
                        }
                        // First page: the shared list is refilled, a new adapter with stable ids
                        // and load-more is attached, and this activity becomes its load-more
                        // listener.
                        if (lastResponse == null) {
                            marketPlaceFeedList.clear()
                            lastResponse = response
                            marketPlaceFeedList.addAll(list)
                            marketPlaceFeedAdapter = MarketPlaceFeedAdapter(this@ActivityMarketSearchKt, marketPlaceFeedList)
                            marketPlaceFeedAdapter?.isSearch = true
                            marketPlaceFeedAdapter!!.setHasStableIds(true)
                            marketPlaceFeedAdapter!!.setEnableLoadMore(true)
                            rvDashboard.adapter = marketPlaceFeedAdapter
                            marketPlaceFeedAdapter!!.setOnLoadMoreListener(this@ActivityMarketSearchKt, rvDashboard)

                            // A response without page info has no further pages, so load-more is
                            // ended immediately.
                            if (lastResponse != null && !lastResponse!!.hasPage()) {
                                marketPlaceFeedAdapter!!.loadMoreEnd(true)
                            }

                        } else {
                            lastResponse = response
                            // Later responses either replace the data when isRefresh is true or
                            // are appended as a page. Calls in this class pass false, so they
                            // append.
                            if (isRefresh!!) {
                                marketPlaceFeedAdapter!!.data.clear()
                                marketPlaceFeedList.clear()
                                marketPlaceFeedList.addAll(list)
                                marketPlaceFeedAdapter!!.setNewData(list)
                                marketPlaceFeedAdapter!!.setEnableLoadMore(true)
                            } else {
                                marketPlaceFeedAdapter!!.addData(list)
                                marketPlaceFeedAdapter!!.loadMoreComplete()
                            }
                            if (lastResponse != null && lastResponse!!.hasPage()) {
                                // A nextPage of 0 marks the last page, and load-more is ended so
                                // the footer stops asking.
                                if (lastResponse?.page != null && lastResponse?.page?.nextPage == 0L) {
                                    marketPlaceFeedAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        // Reopens paging only after a successful parse. If parsing fails, the
                        // catches leave isLoading true, so onLoadMoreRequested sends no further
                        // page.
                        canLoadMore = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        progressBar.visibility = View.GONE
                        e.printStackTrace()
                        showBottomErrorBar(this@ActivityMarketSearchKt, getString(R.string.something_wrong))

                    } catch (e: Exception) {
                        progressBar.visibility = View.GONE
                        e.printStackTrace()
                        showBottomErrorBar(this@ActivityMarketSearchKt, getString(R.string.something_wrong))
                    }
                }
            }
        })
    }

    override fun chipMaximumLimitExceed() {

    }

    /**
     * Selecting a chip stores its id and name and runs the search right away.
     */
    override fun onChipSelect(subCategory: SubCategoryData?) {
        subCategoryId = subCategory?.subCategoryMasterId
        resultFor = subCategory?.subCategoryName
        scheduleSearch()
    }

    /**
     * Deselecting clears the chip filter but does not search again. The current results stay until
     * the next search.
     */
    override fun onChipDeselected(subCategory: SubCategoryData?) {
        subCategoryId = -1
        resultFor = ""

    }

    override fun onFeedView(s: String?, type: String?, item: MarketPlaceFeed?) {

    }

    override fun onFeaturedBrandClick(marketBrandDataModel: MarketBrandDataModel?) {
    }


}
