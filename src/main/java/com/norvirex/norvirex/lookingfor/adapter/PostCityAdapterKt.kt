/*
 * Shows one city name per row and registers each row's delete icon as a child click, which the
 * host handles through the adapter's child-click listener.
 */
package com.norvirex.norvirex.lookingfor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.City
import java.util.ArrayList

class PostCityAdapterKt(layoutResId: Int, data: ArrayList<City>) :
        BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, city: City?) {
        // A null city throws here before any view is touched.
        city!!
        helper.setText(R.id.tvCityName, city.cityName)
        helper.addOnClickListener(com.norvirex.norvirex.R.id.imgDeleteLocation)
    }
}
