/*
 * Binds each RepresentativeListModel to a row of the given layout inside BaseQuickAdapter: name,
 * city and designation text, a role badge whose visibility depends on serviceId, and a round
 * profile photo loaded from the association_officials/ folder.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.RepresentativeListModel

class RepresentativesAdapter(
    layoutResId: Int, data: List<RepresentativeListModel>,
    mContext: Activity
) : BaseQuickAdapter<RepresentativeListModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RepresentativeListModel) {
        helper.setText(R.id.tvTitleRepresentative, item.name)

        helper.setText(R.id.tvCityRepresentative, item.cityName)
        helper.setText(R.id.tvDesignationRepresentative, item.designation)

        val image = helper.getView<CircleImageView>(R.id.ivProfileRepresentative)

        // serviceId must be non-null or the !! throws; the badge follows only whether it is above
        // zero, so 0 and negative ids give the same result.
        helper.setGone(R.id.imgPlayerRoll, item.serviceId!! > 0)
        // The photo load is skipped when the URL is empty, and the image view is cleared
        // instead.
        if (!Utils.isEmptyString(item.photo)) {
            Utils.setImageFromUrl(
                mContext, item.photo, image, true, true,
                -1, false, null, "s", "association_officials/"
            )
        } else {
            // Clearing the drawable stops a recycled row from keeping the photo of the officer it
            // showed before.
            image.setImageDrawable(null)
        }
    }
}
