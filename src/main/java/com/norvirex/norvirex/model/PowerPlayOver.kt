/*
 * Describes one over and whether it falls in a power play, plus the power-play number and a
 * disable flag. Gson reads it from the over, is_power_play and power_play_number keys, and it is
 * sent between Android components as a Parcelable. Each nullable Int crosses the parcel as a
 * presence byte followed by an optional int. writeToParcel and the parcel constructor share one
 * fixed field order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PowerPlayOver : Parcelable {
    @Expose
    @SerializedName("over")
    var over: Int? = null

    @Expose
    @SerializedName("is_power_play")
    var isPowerPlay: Int? = null

    /** The same power-play flag as isPowerPlay, under the name the over picker uses. */
    var powerPlay: Int?
        get() = isPowerPlay
        /**
         * isPowerPlay already compiles to a JVM setter named setPowerPlay, so this setter takes
         * another name to avoid a clashing signature.
         */
        @JvmName("setPowerPlayFlag")
        set(value) {
            isPowerPlay = value
        }

    @Expose
    @SerializedName("power_play_number")
    var powerPlayNumber: Int? = null

    var isDisable: Int? = null

    constructor(over: Int?, isPowerPlay: Int?) {
        this.over = over
        this.isPowerPlay = isPowerPlay
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PowerPlayOver> = object : Parcelable.Creator<PowerPlayOver> {
            override fun createFromParcel(`in`: Parcel): PowerPlayOver? {
                return PowerPlayOver(`in`)
            }

            override fun newArray(size: Int): Array<PowerPlayOver?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * For example, over=6 and isPowerPlay=null write the bytes 1, 6, 0, followed by the markers
     * and values of the last two fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (over == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(this.over!!)
        }
        if (isPowerPlay == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(this.isPowerPlay!!)
        }
        if (powerPlayNumber == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(this.powerPlayNumber!!)
        }
        if (isDisable == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())
            dest.writeInt(this.isDisable!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) {
        over = if (`in`.readByte().toInt() == 0) {
            null
        } else {
            `in`.readInt()
        }
        isPowerPlay = if (`in`.readByte().toInt() == 0) {
            null
        } else {
            `in`.readInt()
        }
        powerPlayNumber = if (`in`.readByte().toInt() == 0) {
            null
        } else {
            `in`.readInt()
        }
        isDisable = if (`in`.readByte().toInt() == 0) {
            null
        } else {
            `in`.readInt()
        }
    }
}
