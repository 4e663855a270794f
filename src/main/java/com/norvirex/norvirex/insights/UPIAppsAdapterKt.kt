/*
 * Shows a list of UPI apps, each with its name and an icon. An item that has no icon string gets a
 * bundled payment drawable, and any other item's icon is loaded through Glide.
 */
package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.UpiAppDetails

class UPIAppsAdapterKt(layoutResId: Int, data: List<UpiAppDetails>?, val packageManager: PackageManager) :
    BaseQuickAdapter<UpiAppDetails, BaseViewHolder>(layoutResId, data)  {

    override fun convert(holder: BaseViewHolder, upiAppDetails: UpiAppDetails) {

        holder.setText(R.id.tvTitle, upiAppDetails.appName)
        // A null or empty icon string uses the local drawable, so Glide is never asked to load an
        // empty model.
        if(upiAppDetails.iconBase64.isNullOrEmpty()){
            holder.setImageResource(R.id.ivIcon, com.norvirex.norvirex.R.drawable.ic_plus_payment)

        }else{
            // The icon string is handed to Glide as its load model, with the adapter's context,
            // and Glide loads it into the row's ImageView.
            Glide.with(mContext)
                .load(upiAppDetails.iconBase64)
                .into(holder.getView<ImageView>(R.id.ivIcon))
        }

    }
}
