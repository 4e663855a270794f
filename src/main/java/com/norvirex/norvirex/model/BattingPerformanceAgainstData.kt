/*
 * Holds one row of batting figures against a bowling type. Gson fills it from JSON, and it is sent
 * through a Parcel field by field, with writeValue and readValue in matching order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BattingPerformanceAgainstData() : Parcelable {

    @SerializedName("bowling_type")
    @Expose
    var bowlingType: String? = ""

    /**
     * Starts at -1 while the other counts start at 0, so a JSON payload without runs leaves -1
     * here.
     */
    @SerializedName("runs")
    @Expose
    var runs: Int? = -1

    @SerializedName("average")
    @Expose
    var average: Double? = 0.0

    @SerializedName("strike_rate")
    @Expose
    var strikeRate: Double? = 0.0

    @SerializedName("4s")
    @Expose
    var fours: Int? = 0

    @SerializedName("6s")
    @Expose
    var sixes: Int? = 0

    @SerializedName("outs")
    @Expose
    var outs: Int? = 0

    /**
     * Each readValue returns the boxed value tagged by writeValue: for example, runs written as 42
     * comes back as an Integer 42 before the cast. The order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        bowlingType = parcel.readValue(String::class.java.classLoader) as String
        runs = parcel.readValue(Int::class.java.classLoader) as Int
        average = parcel.readValue(Double::class.java.classLoader) as Double
        strikeRate = parcel.readValue(Double::class.java.classLoader) as Double
        fours = parcel.readValue(Int::class.java.classLoader) as Int
        sixes = parcel.readValue(Int::class.java.classLoader) as Int
        outs = parcel.readValue(Int::class.java.classLoader) as Int
    }

    /**
     * Seven values in fixed order: bowling type, runs, average, strike rate, fours, sixes, outs.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(bowlingType)
        dest.writeValue(runs)
        dest.writeValue(average)
        dest.writeValue(strikeRate)
        dest.writeValue(fours)
        dest.writeValue(sixes)
        dest.writeValue(outs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BattingPerformanceAgainstData> {
        override fun createFromParcel(parcel: Parcel): BattingPerformanceAgainstData {
            return BattingPerformanceAgainstData(parcel)
        }

        override fun newArray(size: Int): Array<BattingPerformanceAgainstData?> {
            return arrayOfNulls(size)
        }
    }
}
