/*
 * Binds each string in the list to the tvFeature text view of one row, which is inflated from the
 * layout resource passed to the constructor.
 */
package com.norvirex.norvirex.insights

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

class WhatsIncludeAdaperKt(mContext: Context, layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, data: String) {
        holder.setText(R.id.tvFeature,data) ;
    }

 }
