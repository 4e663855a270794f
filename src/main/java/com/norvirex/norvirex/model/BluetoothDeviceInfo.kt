/*
 * Plain holder pairing a Bluetooth device's name with its hardware address.
 */
package com.norvirex.norvirex.model

class BluetoothDeviceInfo(deviceName: String?, deviceAddress: String?) {
    var deviceName: String? = deviceName
    var deviceHardwareAddress: String? = deviceAddress
}
