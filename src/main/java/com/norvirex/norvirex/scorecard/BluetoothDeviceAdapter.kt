/*
 * Fills each row of a device list with the name and hardware address from the BluetoothDeviceInfo
 * at that position.
 */
package com.norvirex.norvirex.scorecard

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.andhra.R
import com.norvirex.norvirex.model.BluetoothDeviceInfo

class BluetoothDeviceAdapter(private val context: Context, layoutId: Int, private val mDataArray: List<BluetoothDeviceInfo>) : BaseQuickAdapter<BluetoothDeviceInfo, BaseViewHolder>(layoutId, mDataArray) {
    /**
     * Called by the base adapter for each bound row, so both view ids must exist in the row layout
     * passed as layoutId.
     */
    override fun convert(holder: BaseViewHolder, item: BluetoothDeviceInfo) {
        holder.setText(R.id.tvDeviceName, item.deviceName)
        holder.setText(com.norvirex.norvirex.R.id.tvDeviceAddress,item.deviceHardwareAddress)

    }

}
