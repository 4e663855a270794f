/*
 * Binds each brand row: the name is drawn in white and the logo is loaded into a circular image,
 * with a default drawable when the logo string is empty.
 */
package com.norvirex.norvirex.marketplace.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel

class MarketBrandAdapterKt(layoutResId: Int, data: MutableList<MarketBrandDataModel>) :
    BaseQuickAdapter<MarketBrandDataModel, BaseViewHolder>(layoutResId, data) {

    internal var data = data

    override fun convert(
        helper: BaseViewHolder,
        marketBrandDataModel: MarketBrandDataModel
    ) {
        helper.setText(R.id.tvName, marketBrandDataModel.marketplaceBrandName)
        helper.setTextColor(R.id.tvName,ContextCompat.getColor(mContext,com.norvirex.norvirex.R.color.white))

        val ivImage = helper.getView<CircleImageView>(R.id.ivPlayer)
        // The fallback branch also replaces any logo a recycled row still shows from an earlier
        // brand.
        if (!Utils.isEmptyString(marketBrandDataModel.marketplaceBrandLogo)) {
            // The last argument groups cached logo images under market_brand_logo/, as the banner
            // adapter does with market_brand_ad/.
            Utils.setImageFromUrl(mContext, marketBrandDataModel.marketplaceBrandLogo, ivImage, true, true, -1, false, null,"m","market_brand_logo/")
        } else {
            helper.setImageResource(R.id.ivPlayer, com.norvirex.norvirex.R.drawable.default_player)
        }
    }

}
