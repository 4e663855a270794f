/*
 * Binds RecentMarketPlaceAdsData items into cards of two kinds picked by item type. One is a
 * learn-more promo with background image, title, description and button text. The other is a
 * marketplace post with title, cities, image and seller details. init maps each type to its
 * layout, and convert sets the card to 65% of the screen width before filling the fields for that
 * type.
 */
package com.norvirex.norvirex.dashboard

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.model.Player

class MarketAdsAdapter(context: Context, data: MutableList<RecentMarketPlaceAdsData>) :
    BaseMultiItemQuickAdapter<RecentMarketPlaceAdsData, BaseViewHolder>(data) {

    internal var data: List<Player>? = null
    internal var context: Context
    internal var width:Int = 0
    init {
        addItemType(RecentMarketPlaceAdsData.TYPE_LEARN_MORE, R.layout.raw_market_post_learn_more)
        addItemType(RecentMarketPlaceAdsData.TYPE_MARKET_POST, R.layout.raw_news_feed_recent_market)
        this.context = context
        // A 1080 px screen gives 1080 * 65 / 100 = 702 px.
        width = context.resources.displayMetrics.widthPixels*65/100
    }

    /**
     * Null or empty input gives an empty string and one city gives that city alone. More cities
     * give the first plus a count, e.g. [Pune, Delhi, Goa] gives "Pune +2 more".
     */
    fun formatCities(cities: List<String>?): String {
        var morecities = ""
        return if (cities != null && cities.size > 0) {
            if (cities.size > 1) {
                morecities = " +" + (cities.size - 1) + " more"
            }
            cities[0] + morecities
        } else
            ""
    }

    override fun convert(helper: BaseViewHolder, recentMarketPlaceAdsData: RecentMarketPlaceAdsData) {
        // Both item layouts must contain lnrRecentMarketCard, since it is looked up before the
        // type is checked.
        val lnrMarketcard = helper.getView<LinearLayout>(R.id.lnrRecentMarketCard)
        val params = lnrMarketcard.layoutParams
        params.width = width
        when (helper.itemViewType) {
            RecentMarketPlaceAdsData.TYPE_LEARN_MORE -> {
                val ivBg = helper.getView<ImageView>(com.norvirex.andhra.R.id.ivBg)
                // With empty media nothing is loaded, so ivBg keeps whatever image the recycled
                // row last showed.
                if (!Utils.isEmptyString(recentMarketPlaceAdsData.media))
                    Utils.setImageFromUrl(
                        mContext,
                        recentMarketPlaceAdsData.media,
                        ivBg,
                        true,
                        true,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                helper.setText(com.norvirex.andhra.R.id.tvTitle, recentMarketPlaceAdsData.title)
                helper.setText(com.norvirex.andhra.R.id.tvDescription, recentMarketPlaceAdsData.description)
                helper.setText(com.norvirex.andhra.R.id.btnAction, recentMarketPlaceAdsData.buttonText)
            }
            RecentMarketPlaceAdsData.TYPE_MARKET_POST -> {
                // marketPlaceAds may be null. Then the title and city texts get null and empty,
                // and the image falls back to default_player.
                val data = recentMarketPlaceAdsData.marketPlaceAds
                helper.setText(com.norvirex.andhra.R.id.tvTitle, data?.title)
                helper.setText(com.norvirex.andhra.R.id.tvCity, formatCities(data?.cities))
                val ivMarketImage = helper.getView<ImageView>(R.id.ivMarketImage)
                // Only null takes the default drawable; an empty string still goes to
                // setImageFromUrl.
                if (data?.media == null) {
                    ivMarketImage.setImageResource(R.drawable.default_player)
                } else {
                    Utils.setImageFromUrl(
                        context,
                        data.media,
                        ivMarketImage,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "sq",
                        "marketplace/"
                    )
                }

                // Without seller info, the name, location and seller photo views are left as the
                // recycled row had them.
                if (data?.sellerOrJobUserInfo != null) {
                    val sellerOrJobUserInfo: SellerOrJobUserInfo = data?.sellerOrJobUserInfo!!
                    helper.setText(com.norvirex.andhra.R.id.tvPostByName, sellerOrJobUserInfo.name)
                    helper.setText(com.norvirex.andhra.R.id.tvLocation, sellerOrJobUserInfo.cityName)
                    val imgWebsite = helper.getView<ImageView>(com.norvirex.andhra.R.id.imgPostByIcon)
                    if (Utils.isEmptyString(sellerOrJobUserInfo.profilePhoto)) {
                        imgWebsite.setImageResource(R.drawable.ic_placeholder_player)
                    } else {
                        // isBrandSeller is checked first, so a brand seller with
                        // isUserProfilePhoto = 1 still uses market_brand_logo/. With neither flag,
                        // marketplace_seller/ is used.
                        var folder = "marketplace_seller/"
                        if (sellerOrJobUserInfo.isBrandSeller == 1) {
                            folder = "market_brand_logo/"
                        } else if (sellerOrJobUserInfo.isUserProfilePhoto == 1) {
                            folder = "user_profile/"
                        }
                        Utils.setImageFromUrl(
                            mContext,
                            sellerOrJobUserInfo.profilePhoto,
                            imgWebsite,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "s",
                            folder
                        )
                    }
                    val tvLocation = helper.getView<TextView>(com.norvirex.andhra.R.id.tvLocation)
                    // The relative variant puts the pin at the start side, which is on the right
                    // in right-to-left layouts.
                    tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        Utils.setVectorForPreLollipop(R.drawable.ic_location_10, mContext),
                        null,
                        null,
                        null
                    )
                }
            }
        }
    }
}
