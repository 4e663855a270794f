/*
 * Binds each offer row by loading its `offerImage` into the row's image view through
 * `Utils.setImageFromUrl`. No text is set; the image is the row's only content.
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProLearnMoreData

class LimitedOffersListAdapterKt(layoutResId: Int, whatYouGetList: ArrayList<ProLearnMoreData>) :
    BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, whatYouGetList) {

    var whatYouGetList: ArrayList<ProLearnMoreData> = whatYouGetList


    override fun convert(holder: BaseViewHolder, whatYouGetModel: ProLearnMoreData?) {
        val offImage = whatYouGetModel?.offerImage
        // For a null, empty or whitespace-only image value nothing is loaded, and the ImageView is
        // not touched on that path, so it keeps whatever it showed before.
        if (!offImage.isNullOrBlank()) {
            Utils.setImageFromUrl(
                mContext,
                whatYouGetModel?.offerImage,
                holder.getView<ImageView>(R.id.imgOffer),
                false,
                false,
                -1,
                false,
                null,
                "",
                ""
            )
        }


    }


}
