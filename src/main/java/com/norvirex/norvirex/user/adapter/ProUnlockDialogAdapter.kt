/*
 * Binds the list of what a plan unlocks, showing for each entry a title, a description, an
 * optional note and an optional icon loaded from a URL. The item is nullable, so every field is
 * read through safe calls.
 */
package com.norvirex.norvirex.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.ProLearnMoreData

/** to display plan's details which are unlocked in bottomsheet */
class ProUnlockDialogAdapter(layoutResId: Int, var whatYouGetList: ArrayList<ProLearnMoreData>) :
    BaseQuickAdapter<ProLearnMoreData, BaseViewHolder>(layoutResId, whatYouGetList) {

    /**
     * A null item passes null text to each view and skips the image load.
     */
    public override fun convert(holder: BaseViewHolder, whatYouGetModel: ProLearnMoreData?) {
        holder.setText(R.id.tvTitle, whatYouGetModel?.title)
        holder.setText(R.id.tvDescription, whatYouGetModel?.description)

        // The note view is visible only when Utils.isEmptyString does not report the note as
        // empty.
        holder.setGone(R.id.tvNote, !Utils.isEmptyString(whatYouGetModel?.note))
        holder.setText(R.id.tvNote, whatYouGetModel?.note)

        // The image is loaded only for a non-blank mediaUrl. Otherwise ivIcon is not touched.
        if (!whatYouGetModel?.mediaUrl.isNullOrBlank()) {
            Utils.setImageFromUrl(
                mContext, whatYouGetModel?.mediaUrl,
                holder.getView(R.id.ivIcon) as ImageView, false, false, -1,
                false, null, "", ""
            )
        }
    }

}
