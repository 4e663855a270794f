/*
 * Lists devices by their info text. Each row has a remove button except the row whose id matches
 * this device's udid, compared without regard to letter case.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Device

class ProDevicesAdapterKt(layoutResId: Int, data: MutableList<Device>?, mContext: Activity) : BaseQuickAdapter<Device, BaseViewHolder>(layoutResId, data) {
    var selectedPlan = 0

    fun setDefaultCardColor(holder: BaseViewHolder) {
        val card = holder.getView<View>(R.id.card_view) as CardView
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.raw_background))
    }

    fun onPricingPlanClick(position: Int) {
        selectedPlan = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, device: Device) {
        holder.setText(R.id.tvDeviceName, device.deviceInfo)
        // Registers btnRemove with the base adapter's child-click handling, so the screen learns
        // which row's button was tapped.
        holder.addOnClickListener(R.id.btnRemove)
        // The current device cannot be removed from its own list
        if (Utils.udid(mContext).equals(device.deviceId, true)) {
            holder.setGone(R.id.btnRemove, false)
        } else {
            holder.setGone(R.id.btnRemove, true)
        }

        // The card colour is reset on each bind, so every row uses the plain background.
        setDefaultCardColor(holder)

    }
}
