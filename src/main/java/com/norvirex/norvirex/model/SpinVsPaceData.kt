/*
 * Holds one row of figures (innings, overs, wickets, avg, SR, economy and type), all kept as
 * nullable strings mapped from JSON. The Parcel constructor reads the seven values in the same
 * order writeToParcel writes them. The @JvmField CREATOR exposes the static field the platform
 * looks up when rebuilding rows, including rows nested in SpinVsPace's list.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SpinVsPaceData () : Parcelable {
    @SerializedName("innings")
    @Expose
    var innings: String? = null

    @SerializedName("overs")
    @Expose
    var overs: String? = null

    @SerializedName("wickets")
    @Expose
    var wickets: String? = null

    @SerializedName("avg")
    @Expose
    var avg: String? = null

    /**
     * The JSON key is uppercase SR, while the property is sR.
     */
    @SerializedName("SR")
    @Expose
    var sR: String? = null

    @SerializedName("economy")
    @Expose
    var economy: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null


    /**
     * readValue gives back null for a value written as null, so each cast to String? keeps missing
     * fields null instead of failing.
     */
    constructor(parcel: Parcel) : this() {
        innings = parcel.readValue(String::class.java.classLoader) as String?
        overs = parcel.readValue(String::class.java.classLoader) as String?
        wickets = parcel.readValue(String::class.java.classLoader) as String?
        avg = parcel.readValue(String::class.java.classLoader) as String?
        sR = parcel.readValue(String::class.java.classLoader) as String?
        economy = parcel.readValue(String::class.java.classLoader) as String?
        type = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(innings)
        parcel.writeValue(overs)
        parcel.writeValue(wickets)
        parcel.writeValue(avg)
        parcel.writeValue(sR)
        parcel.writeValue(economy)
        parcel.writeValue(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpinVsPaceData> = object : Parcelable.Creator<SpinVsPaceData> {
            override fun createFromParcel(parcel: Parcel): SpinVsPaceData {
                return SpinVsPaceData(parcel)
            }

            override fun newArray(size: Int): Array<SpinVsPaceData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
