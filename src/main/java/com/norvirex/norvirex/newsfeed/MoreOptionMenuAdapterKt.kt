/*
 * Binds each MoreOptionModel row for a quick adapter by loading its media URL into ivIcon and
 * putting its title in tvTitle.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.MoreOptionModel

class MoreOptionMenuAdapterKt(layoutResId: Int, data: List<MoreOptionModel>?, mContext: Context?) :
    BaseQuickAdapter<MoreOptionModel?, BaseViewHolder>(layoutResId, data) {
    /**
     * Both fields assert a non-null context, so constructing with null throws at once.
     */
    var context: Context = mContext!!
    var density: Float = mContext!!.resources.displayMetrics.density

    /**
     * A null item still binds, passing a null media URL and a null title.
     */
    override fun convert(helper: BaseViewHolder, data: MoreOptionModel?) {
        Utils.setImageFromUrl(
            mContext,
            data?.media,
            helper.getView<View>(R.id.ivIcon) as ImageView,
            true,
            true,
            -1,
            false,
            null, "", ""
        )
        helper.setText(
            R.id.tvTitle,
            data?.title
        )
    }
}
