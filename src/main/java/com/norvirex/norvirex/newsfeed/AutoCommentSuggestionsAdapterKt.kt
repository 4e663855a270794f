/*
 * Shows a list of suggested comment strings, with BaseQuickAdapter binding each row through
 * convert.
 */
package com.norvirex.norvirex.newsfeed

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

class AutoCommentSuggestionsAdapterKt(mContext: Context, layoutResId: Int, data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data) {
    override fun convert(holder: BaseViewHolder, data: String) {
        // The layout given as layoutResId must contain a view with the id tvComment.
        holder.setText(R.id.tvComment, data)
    }
}
