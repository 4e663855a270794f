/*
 * Binds each City to a row showing its name and registered-user count, with a clickable delete
 * icon.
 */
package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.City

class PostLocationsAdapterKt(layoutResId: Int, data: ArrayList<City>) :
    BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {
    public override fun convert(holder: BaseViewHolder, city: City?) {
        val item = city!!
        holder.setText(R.id.tvCityName, item.cityName)
        // An activeUsers value of "0" is shown as a dash, giving "Registered Users : -".
        holder.setText(R.id.tvActiveUsers, "Registered Users : " + (if (item.activeUsers == "0") "-" else item.activeUsers.toString()))
        holder.addOnClickListener(com.norvirex.norvirex.R.id.imgDeleteLocation)
    }
}
