/*
 * Fills each benefit row of a dialog list with a title, description, note and optional icon loaded
 * from a URL, hiding any text view whose value is null or blank.
 */
package com.norvirex.norvirex.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.ProLearnMoreData

class RemoveAdsDialogAdapter(layoutResId: Int, var whatYouGetList: ArrayList<ProLearnMoreData>) : BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, whatYouGetList) {

    override fun convert(holder: BaseViewHolder, whatYouGetModel: ProLearnMoreData?) {
        holder.setText(R.id.tvTitle, whatYouGetModel?.title)
        holder.setText(R.id.tvDescription, whatYouGetModel?.description)
        holder.setText(R.id.tvNote, whatYouGetModel?.note)

        // Visibility follows the values just set: a null item or a blank field hides that view,
        // since isNullOrBlank is true for null.
        holder.setGone(R.id.tvTitle, !whatYouGetModel?.title.isNullOrBlank())
        holder.setGone(R.id.tvDescription, !whatYouGetModel?.description.isNullOrBlank())
        holder.setGone(R.id.tvNote, !whatYouGetModel?.note.isNullOrBlank())


        // The image load is skipped when the URL is missing, so a recycled row keeps whatever icon
        // it last showed.
        if (!whatYouGetModel?.mediaUrl.isNullOrBlank()) {
            Utils.setImageFromUrl(
                mContext,
                whatYouGetModel?.mediaUrl,
                holder.getView(R.id.ivIcon),
                false,
                false,
                -1,
                false,
                null,
                "",
                "",
            )
        }

    }
}
