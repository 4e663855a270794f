/*
 * Binds each brand ad into a list row and routes clicks on the row's menu icon to the adapter's
 * child-click listener. When the ad has media, the banner is sized to the full screen width and a
 * quarter of that in height, cropped to fill, and the media is loaded into it. The displayMetrics
 * field is refreshed from the context on every bind that has media.
 */
package com.norvirex.norvirex.marketplace.adapter

import android.util.DisplayMetrics
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.MarketBrandAdModel

class BrandAdsAdapter(layoutResId: Int, data: MutableList<MarketBrandAdModel>) : BaseQuickAdapter<MarketBrandAdModel, BaseViewHolder>(layoutResId, data) {
    var displayMetrics: DisplayMetrics? = null

    override fun convert(
        holder: BaseViewHolder,
        post: MarketBrandAdModel
    ) {
        holder.addOnClickListener(R.id.imgMenu)
        val imageUrl = post.marketBrandAdMedia
        // With no media only the fallback icon is set, and the banner view's size and image are
        // left as they were.
        if (imageUrl.isNullOrBlank()) {
            holder.setImageResource(R.id.imgSellerIcon, R.drawable.ic_job_filled_gray)
        } else {
            val ivBannerImage = holder.getView<AppCompatImageView>(com.norvirex.andhra.R.id.imgBannerImage)
            displayMetrics = mContext.resources.displayMetrics
            // Banner height is a quarter of the screen width
            val height = 25 * (displayMetrics?.widthPixels ?: 0) / 100
            ivBannerImage.layoutParams.height = height
            ivBannerImage.layoutParams.width = displayMetrics?.widthPixels!!
            ivBannerImage.scaleType = ImageView.ScaleType.CENTER_CROP
            Utils.setImageFromUrl(
                mContext, post.marketBrandAdMedia, holder.getView(com.norvirex.andhra.R.id.imgBannerImage), false, false, -1, false, null, "",
                "market_brand_ad/"
            )
        }
    }
}
