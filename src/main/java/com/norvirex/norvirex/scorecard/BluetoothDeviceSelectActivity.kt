/*
 * Lists the paired Bluetooth devices and returns the one the user taps to the caller as an
 * activity result. onCreate builds deviceList once from the default adapter's bonded set and gives
 * that same list to the adapter. A tap therefore reads the entry at the tapped position, puts its
 * name and address into the result Intent, and finishes. When no devices are paired, an error bar
 * is shown instead and no list is set up.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BluetoothDeviceInfo

class BluetoothDeviceSelectActivity : MultiLingualBaseActivity() {

    /**
     * Shared by the adapter and the click handler, so a clicked position indexes the same entry
     * that the row shows.
     */
    var deviceList = ArrayList<BluetoothDeviceInfo>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bluetooth_device_select)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.select_bluetooth_device)

        var mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        var mPairedDevices = mBluetoothAdapter.getBondedDevices()

        // An empty bonded set goes to the error branch, and the screen stays open with an empty
        // list.
        if (mPairedDevices.size > 0) {
            // Rows appear in the bonded set's iteration order.
            for (newDevice in mPairedDevices) {
                val deviceName = newDevice.name
                val deviceHardwareAddress = newDevice.address
                val deviceInfo = BluetoothDeviceInfo(deviceName, deviceHardwareAddress)
                deviceList.add(deviceInfo)
            }

            val recyclerViewDevice = findViewById<RecyclerView>(R.id.recyclerViewDevice)
            recyclerViewDevice.layoutManager = LinearLayoutManager(this)
            recyclerViewDevice.adapter = BluetoothDeviceAdapter(this, R.layout.raw_bluetooth_device_info, deviceList)
            recyclerViewDevice.itemAnimator = DefaultItemAnimator()

            recyclerViewDevice.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*,
                        *>?, view: View, position: Int) {

                    var intent = Intent()
                    // The caller reads these exact keys, including the capital A in
                    // "extra_device_Address".
                    intent.putExtra("extra_device_name", deviceList[position].deviceName)
                    intent.putExtra("extra_device_Address", deviceList[position].deviceHardwareAddress)
                    // RESULT_OK with the Intent reaches the caller's result callback once finish()
                    // closes this screen.
                    setResult(Activity.RESULT_OK, intent)
                    finish()

                }
            })
        } else {
            val recyclerViewDevice = findViewById<View>(R.id.recyclerViewDevice)
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.bluetooth_device_found_error))
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes the screen through Utils.finishActivitySlide and sets no result;
        // super still decides the return value.
        if (item.itemId == android.R.id.home) {
            Utils.finishActivitySlide(this)

        }
        return super.onOptionsItemSelected(item)
    }
}
