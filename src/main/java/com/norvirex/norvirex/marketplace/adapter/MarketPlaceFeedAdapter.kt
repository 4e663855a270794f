/*
 * Binds a mixed marketplace feed into a RecyclerView, choosing a layout per item type: header,
 * post card, start-selling prompt, featured-brand strip or custom brand ad. The base multi-item
 * adapter builds a holder for each type; onCreateDefViewHolder gives featured-brand holders their
 * horizontal list and click handling once, and convert fills every holder on each bind. Post cards
 * use bindSocialCounts and formatCityNames, and they read the current user from the app singleton
 * to style the seller's own posts differently. Clicks go two ways: brand taps and feed views go to
 * MarketPlaceItemClickListener, and every other click is registered as a child-view click on the
 * base adapter.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.app.Activity
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ablanco.zoomy.Zoomy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.orhanobut.logger.Logger

/**
 * Takes the listener and the backing list. The base adapter shows the same list reference that
 * feedList keeps, so changes made through either one are seen by both.
 */
class MarketPlaceFeedAdapter(

    internal var marketPlaceItemClickListener: MarketPlaceItemClickListener?, dataList: MutableList<MarketPlaceFeed>
) :
    BaseMultiItemQuickAdapter<MarketPlaceFeed, BaseViewHolder>(dataList) {
    /**
     * Stays 0 for guest users. For logged-in users it holds the current user's id, read once when
     * the adapter is built.
     */
    internal var loginUserId = 0
    /**
     * When true, the "view details" row on other users' posts is hidden.
     */
    var isSearch=false
    internal lateinit var imageView: ImageView
    /**
     * Points to the same list the base adapter was given. It is not a copy.
     */
    private val feedList: MutableList<MarketPlaceFeed> = dataList
    var lifecycle: Lifecycle? = null
    internal var height = 0

    /**
     * Each feed type constant is mapped to its row layout. An item whose type is not registered
     * here has no layout to inflate.
     */
    init {
        addItemType(MarketPlaceFeed.TYPE_HEADER, R.layout.raw_market_header)
        addItemType(MarketPlaceFeed.TYPE_POST, R.layout.raw_market_post_feed)
        addItemType(MarketPlaceFeed.TYPE_START_SELLING, R.layout.raw_market_start_selling)
        addItemType(MarketPlaceFeed.TYPE_FEATURES_BRAND, R.layout.raw_market_feaured_brand)
        addItemType(MarketPlaceFeed.TYPE_CUSTOM_ADS, R.layout.raw_brand_ad_item)


        // For non-guests currentUser is dereferenced with !!, so a null user at construction time
        // throws.
        if (!NorviRex.getApp().isGuestUser) {
            loginUserId = NorviRex.getApp().currentUser!!.userId
        }
    }

    /**
     * Fills the like, date, like-state and view-count widgets of a post card and registers their
     * click targets. The adapter's child-click listener then handles like, share and likes-list
     * taps.
     */
    private fun bindSocialCounts(helper: BaseViewHolder, item: MarketPlaceFeed) {
        // Set like count
        if (item.totalLikes>0)
            helper.setText(R.id.tvLikes, item.totalLikes.toString())
        else
            helper.setText(R.id.tvLikes, "")

        helper.setText(R.id.tvDateTime, item.publishedDate)


        val tvLike = helper.getView<TextView>(R.id.tvLike)
        // A filled icon is used only when isLike is 1; any other value gets the outline icon. The
        // icon is set on every bind, so a recycled holder never keeps the previous item's state.
        tvLike.setCompoundDrawablesWithIntrinsicBounds(
            if (item.isLike == 1) R.drawable.liked else R.drawable.like_newsfeed,
            0,
            0,
            0
        )
        helper.addOnClickListener(R.id.layLike)
        helper.addOnClickListener(R.id.layShare)
        helper.addOnClickListener(R.id.layLikes)

        // setGone(id, true) makes the view visible. The views row is shown only for a positive
        // count and is fully removed otherwise.
        helper.setGone(R.id.layViews, item.totalViews > 0)
        if (item.totalViews > 0) {
            helper.setText(R.id.tvViews, item.totalViews.toString())
        }

    }

    /**
     * Runs once per created holder, not once per bind, so work that does not depend on the item is
     * placed here.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        Logger.d("VIEW TYPE $viewType")
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        if (viewType == MarketPlaceFeed.TYPE_POST) {

        }else {
            // The horizontal layout manager and touch listener are attached once per
            // featured-brand holder. convert later only swaps the adapter.
            if (viewType == MarketPlaceFeed.TYPE_FEATURES_BRAND) {
                val recyclerViewBrands = baseViewHolder.getView<RecyclerView>(R.id.recyclerViewBrands)
                recyclerViewBrands.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                recyclerViewBrands.addOnItemTouchListener(object : OnItemClickListener() {
                    // position indexes the inner brand adapter's data, which convert sets to
                    // item.marketBrandList. The cast assumes that list holds MarketBrandDataModel
                    // entries.
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        Logger.e("onSimpleItemClick")
                        if (marketPlaceItemClickListener != null) {
                            marketPlaceItemClickListener?.onFeaturedBrandClick((adapter.data[position] as MarketBrandDataModel))
                        }
                    }
                })
            }
        }
        return baseViewHolder
    }

    /**
     * Called for every bind, including rebinds during scrolling. Each time it reports the item
     * through onFeedView and then branches on the holder's view type.
     */
    override fun convert(helper: BaseViewHolder, item: MarketPlaceFeed) {
        // The listener is dereferenced with !!, so a null listener throws on the first bind.
        // onFeedView can fire more than once for the same item as it scrolls back into view.
        marketPlaceItemClickListener!!.onFeedView(item.id, "NEWS_FEED_VIEW", item)
        when (helper.itemViewType) {
            MarketPlaceFeed.TYPE_POST -> {
                bindSocialCounts(helper, item)
                helper.addOnClickListener(R.id.imgBookMark)

                // The bookmark icon is visible only when the post's isAvailable flag equals 1. A
                // null marketPlaceData counts as not available.
                val isAvailable: Boolean = item.marketPlaceData?.isAvailable==1
                helper.setGone(R.id.imgBookMark, isAvailable)
                if (item.isBookmark == 0) helper.setImageResource(
                    R.id.imgBookMark,
                    R.drawable.ic_bookmark_empty
                ) else helper.setImageResource(R.id.imgBookMark, R.drawable.ic_bookmark_fill)

                // Shows the saved-collection banner with an expand animation. It collapses after
                // 3000 ms, and the flag is cleared so a later rebind does not show it again.
                if (item.isViewSavedCollection) {
                    val rtlSavedCollection = helper.getView<RelativeLayout>(R.id.rtlSavedCollection)
                    val tvViewSavedCollection = helper.getView<TextView>(R.id.tvViewSavedCollection)

                    tvViewSavedCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        Utils.setVectorForPreLollipop(R.drawable.ic_right_arrow_white, mContext),
                        null
                    )

                    Utils.expand(rtlSavedCollection)
                    // Handler() binds to the looper of the calling thread. convert runs on the UI
                    // thread, so the collapse runs there too.
                    Handler().postDelayed({
                        Utils.collapse(rtlSavedCollection)
                        item.isViewSavedCollection = false
                    }, 3000)
                }
                val marketPlaceData = item.marketPlaceData
                // The title is parsed as HTML, so markup in the title is rendered rather than
                // shown as text.
                helper.setText(R.id.tvCardTitle, Html.fromHtml(marketPlaceData?.title))
                helper.setText(R.id.tvCity, formatCityNames(marketPlaceData?.cities))
                val location = helper.getView<TextView>(R.id.tvCity)

                location.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    Utils.setVectorForPreLollipop(
                            R.drawable.ic_location_white_18,
                            mContext
                    ), null, null, null
                )
                helper.setGone(R.id.ivFullImage,true)
                val squaredImageView = helper.getView<SquaredImageView>(R.id.ivFullImage)
                val isMediaAvailable: Boolean = marketPlaceData?.isAvailable==1
                // Pinch-zoom is registered only for available posts inside an Activity context.
                // Otherwise it is unregistered, so a recycled image view does not keep zoom from
                // an earlier item.
                if (isMediaAvailable) {
                    if (mContext is Activity) {
                        Zoomy.Builder(mContext as Activity).target(squaredImageView).register()
                    }
                } else {
                    Zoomy.unregister(squaredImageView)
                }
                val marketMediaList = marketPlaceData?.marketPlaceMedia
                // With no media, a placeholder is shown. Otherwise only the first item's URL is
                // loaded, at the "sq" size into the "marketplace/" folder.
                if (marketMediaList == null || marketMediaList.isEmpty()) {
                    helper.setImageResource(R.id.ivFullImage, R.drawable.ic_placeholder_player)
                } else {
                    if (marketMediaList.size > 0) {
                        // get first image url only.
                        if (!Utils.isEmptyString(marketMediaList[0].mediaUrl)) {
                            Utils.setImageFromUrl(
                                mContext,
                                marketMediaList[0].mediaUrl,
                                    squaredImageView,
                                true,
                                true,
                                -1,
                                    false,
                                null,
                                "sq",
                                "marketplace/"
                            )
                        }
                    }
                }

                // The visibility set in this branch is overridden at the end of the post branch,
                // where layAction follows the isAvailable flag.
                if (!Utils.isEmptyString(marketPlaceData?.actionButtonName)) {
                    helper.setGone(R.id.layAction, true)
                    helper.setText(
                        R.id.btnAction,
                        marketPlaceData?.actionButtonName
                    )
                } else {
                    helper.setGone(R.id.layAction, true)
                }
                val tvAction = helper.getView<TextView>(R.id.btnAction)

                // Guests skip the ownership check and always get the other-user styling below.
                if (!NorviRex.getApp().isGuestUser) {
                    val user = NorviRex.getApp().currentUser
                    // A post counts as the user's own when the user's sellerId matches the post's
                    // sellerId. A null marketPlaceData is never treated as the user's own.
                    val myPost = marketPlaceData != null && user.sellerId == marketPlaceData.sellerId
                    // For their own posts, sellers see a status action with a WhatsApp icon and
                    // colour, and the view-details row is hidden.
                    if (myPost) {
                        helper.setText(
                            R.id.btnAction,
                            mContext.getString(R.string.set_your_status)
                        )
                        tvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            Utils.setVectorForPreLollipop(
                                R.drawable.whatsapp_white,
                                mContext
                            ),
                            null,
                            null,
                            null
                        )
                        helper.setBackgroundColor(
                            R.id.layAction,
                            ContextCompat.getColor(mContext, R.color.whats_app_color)
                        )
                        helper.setBackgroundColor(
                            R.id.btnAction,
                            ContextCompat.getColor(mContext, R.color.whats_app_color)
                        )
                        helper.setGone(R.id.layViewDetails, false)
                    } else {
                        tvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            null,
                            null
                        )
                        helper.setBackgroundColor(
                            R.id.layAction,
                            ContextCompat.getColor(mContext, R.color.win_team)
                        )
                        helper.setBackgroundColor(
                            R.id.btnAction,
                            ContextCompat.getColor(mContext, R.color.win_team)
                        )
                        helper.setGone(R.id.layViewDetails, !isSearch)

                        //show view details if post belongs to other user.
                    }
                } else {
                    //For guest user
                    tvAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    helper.setBackgroundColor(
                        R.id.layAction,
                        ContextCompat.getColor(mContext, R.color.win_team)
                    )
                    helper.setBackgroundColor(
                        R.id.btnAction,
                        ContextCompat.getColor(mContext, R.color.win_team)
                    )
                    helper.setGone(R.id.layViewDetails, !isSearch)
                }
                // These ids go to the adapter's child-click listener. The listener tells them
                // apart by view id.
                helper.addOnClickListener(R.id.layAction)
                helper.addOnClickListener(R.id.layViewDetails)
                helper.addOnClickListener(R.id.cvCity)
                helper.addOnClickListener(R.id.rvCities)
                helper.addOnClickListener(R.id.rtlSavedCollection)

                // With three or more media items, the single image is replaced by a three-slot
                // grid. Item 0 loads at "sq" size; items 1 and 2 load at "m" size.
                if ((marketPlaceData?.marketPlaceMedia?.size ?: 0) > 2) {
                    helper.setGone(R.id.lnrMultiImageView, true)
                    helper.setGone(R.id.ivFullImage, false)

                    // The size check above ensures that indexes 0 to 2 exist inside this block.
                    marketPlaceData?.marketPlaceMedia?.let {
                        if (!Utils.isEmptyString(it[0].mediaUrl)) {
                            Utils.setImageFromUrl(
                                mContext,
                                it[0].mediaUrl, helper.getView(R.id.ivImageOne),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "sq",
                                "marketplace/"
                            )
                        }

                        if (!Utils.isEmptyString(it[1].mediaUrl)) {
                            Utils.setImageFromUrl(
                                mContext,
                                it[1].mediaUrl, helper.getView(R.id.ivImageTwo),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "m",
                                "marketplace/"
                            )
                        }

                        if (!Utils.isEmptyString(it[2].mediaUrl)) {
                            Utils.setImageFromUrl(
                                mContext,
                                it[2].mediaUrl, helper.getView(R.id.ivImageThree),
                                true,
                                true,
                                -1,
                                false,
                                null,
                                "m",
                                "marketplace/"
                            )
                        }

                        // Beyond three media items, an overlay on the third slot shows the hidden
                        // count. For example, 5 items show "+2".
                        if ((marketPlaceData.marketPlaceMedia?.size ?: 0) > 3) {
                            helper.setBackgroundColor(R.id.ivImageThree, ContextCompat.getColor(mContext, R.color.red_5cad2112))
                            helper.setGone(R.id.tvMoreImages, true)
                            helper.setGone(R.id.frmOverlay, true)
                            helper.setText(R.id.tvMoreImages, "+${marketPlaceData.marketPlaceMedia!!.size - 3}")
                        } else {
                            helper.setGone(R.id.tvMoreImages, false)
                            helper.setGone(R.id.frmOverlay, false)
                        }
                    }
                } else {
                    helper.setGone(R.id.lnrMultiImageView, false)
                }

                //handle multiple cities layout
                if (marketPlaceData?.cities?.size ?: 0 > 1) {
                   val rvCities = helper.getView<RecyclerView>(R.id.rvCities)
                    rvCities.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    val mAdapter = MarketPlacePostDetailActivity.LocationsAdapterKt(
                        R.layout.raw_city,
                        marketPlaceData?.cities!!
                    )
                    mAdapter.openLoadAnimation(2)
                    rvCities.adapter = mAdapter
                }

                // The isShowAllCities flag switches between the compact city chip and the full
                // city list. Exactly one of the two is visible.
                helper.setGone(R.id.cvCity, !item.isShowAllCities)
                helper.setGone(R.id.rvCities, item.isShowAllCities)
                // These final visibility calls run after the earlier ones, so they decide the
                // action row and overlays. Unavailable posts hide the action row and show the full
                // overlay.
                helper.setGone(R.id.layAction, item.marketPlaceData?.isAvailable==1)
                helper.setGone(R.id.frmFullOverlay, item.marketPlaceData?.isAvailable==0)
                // The extra image overlay appears only for unavailable posts with fewer than two
                // media items.
                helper.setGone(R.id.ivFullImageOverLay, (item.marketPlaceData?.isAvailable==0 &&(marketPlaceData?.marketPlaceMedia?.size ?: 0) < 2))
            }
            // The header fills the location line from item.cities through a format string, sets
            // the change-location text and icons, and routes its four taps to the child-click
            // listener.
            MarketPlaceFeed.TYPE_HEADER ->{
                helper.setText(R.id.tvPostLocation, mContext.getString(R.string.today_ads_in,item.cities))
                helper.setText(R.id.tvChangeLocation, item.locationText)

                val tvWhats = helper.getView<TextView>(R.id.tvWhatsInMarketPlace)
                tvWhats.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(
                        R.drawable.ic_info_14, mContext), null, null, null)


                val tvPost = helper.getView<TextView>(R.id.tvPost)
                tvPost.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(
                        R.drawable.ic_plus_button_14, mContext), null, null, null)

                val tvMyAds = helper.getView<TextView>(R.id.tvYou)
                tvMyAds.setCompoundDrawablesRelativeWithIntrinsicBounds(Utils.setVectorForPreLollipop(
                        R.drawable.ic_user_icon_14, mContext), null, null, null)

                helper.addOnClickListener(R.id.tvWhatsInMarketPlace)
                helper.addOnClickListener(R.id.tvPost)
                helper.addOnClickListener(R.id.tvYou)
                helper.addOnClickListener(R.id.tvChangeLocation)
            }
            // The start-selling card copies title, description and button text from
            // newsfeedCommonType. A null object leaves null values for all three fields.
            MarketPlaceFeed.TYPE_START_SELLING ->{
                 val common = item.newsfeedCommonType
                helper.setText(R.id.tvTitle, common?.title)
                helper.setText(R.id.tvDescription,common?.description)
                helper.setText(R.id.btnAction,common?.actionText)

            }
            // A new brand adapter is attached on each bind. Clicks on it are handled by the touch
            // listener added in onCreateDefViewHolder.
            MarketPlaceFeed.TYPE_FEATURES_BRAND -> {
                helper.setText(R.id.tvFeaturedShops, item.cardTitle)
                val recyclerViewBrands = helper.getView<RecyclerView>(R.id.recyclerViewBrands)
                val listFood = item.marketBrandList
                recyclerViewBrands.adapter =
                    MarketBrandAdapterKt(R.layout.raw_featured_tournaments, listFood)
            }
            // The custom brand ad hides its menu. Without ad media it shows a gray placeholder
            // icon; with media it loads a full-width banner.
            MarketPlaceFeed.TYPE_CUSTOM_ADS -> {
                helper.setGone(R.id.imgMenu, false)
                val marketBrandMedia = item.marketBrandAdModel?.marketBrandAdMedia
                if (marketBrandMedia.isNullOrBlank() ) {
                    helper.setImageResource(R.id.imgSellerIcon, R.drawable.ic_job_filled_gray)
                } else {
                    val imgBanner = helper.getView<AppCompatImageView>(R.id.imgBannerImage)
                    displayMetrics = mContext.resources.displayMetrics
                    // The banner height is 25% of the screen width. For example, a 1080 px wide
                    // screen gives 270 px.
                    val screenPercentage = ((if (displayMetrics != null) 25 * displayMetrics!!.widthPixels else 0) / 100)

                    imgBanner.layoutParams.height = screenPercentage
                    imgBanner.layoutParams.width = displayMetrics!!.widthPixels
                    imgBanner.scaleType = ImageView.ScaleType.CENTER_CROP
                    // Loaded with an empty size tag into the "market_brand_ad/" folder. The
                    // explicit height and width set above control the banner's on-screen size.
                    Utils.setImageFromUrl(
                            mContext,
                            item.marketBrandAdModel?.marketBrandAdMedia, helper.getView(R.id.imgBannerImage),
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "",
                            "market_brand_ad/"
                    )
                }
            }
        }
    }

    /**
     * Set from the context's resources each time a custom ad with media is bound. It is read right
     * after being set.
     */
    internal var displayMetrics: DisplayMetrics? = null

    /**
     * These are HTML font snippets that wrap a pipe separator padded with non-breaking spaces. One
     * uses the accent colour and one uses a dark gray.
     */
    private var accentMarkup = "<font color='#14987D'>&#160&#160 | &#160&#160</font>"
    private var secondaryMarkup = "<font color='#444444'>&#160&#160 | &#160&#160</font>"

    /**
     * Builds the compact city label from the first city plus a count of the rest. For example,
     * [Pune, Goa, Delhi] gives "Pune +2 more", one city gives just its name, and null or empty
     * gives "".
     */
    private fun formatCityNames(cities: List<City>?): String {
        if (cities != null && cities.isNotEmpty()) {
            val moreCities = if (cities.size > 1) " +${cities.size - 1} more" else ""
            return cities[0].cityName + moreCities
        }
        return ""
    }

    var volumeIsMute = true

    /**
     * onFeaturedBrandClick is called from the featured-brand touch listener. onFeedView is called
     * on every bind, with the feed id, the "NEWS_FEED_VIEW" type string and the item.
     */
    interface MarketPlaceItemClickListener {
        fun onFeaturedBrandClick(model: MarketBrandDataModel?)
        fun onFeedView(feedId: String?, feedType: String?, feed: MarketPlaceFeed?)
    }


}
