/*
 * Shows each recent search string in tvSearchKey.
 */
package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

class RecentSearchAdapterKt(layoutResId: Int, data: ArrayList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * The !! throws if the list holds a null entry, so every item must be non-null.
     */
    public override fun convert(holder: BaseViewHolder, searchKey: String?) {
        holder.setText(R.id.tvSearchKey, searchKey!!)
    }

}
