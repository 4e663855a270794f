/*
 * Holds one year's worth of statistics as nullable strings that Gson fills from JSON and Android
 * moves between components as a Parcelable. Every value is kept as a string as received, with no
 * numeric parsing. The parcel constructor and writeToParcel walk the same twenty-four fields in
 * the same order, and CREATOR is the hook the framework uses to rebuild an instance. A field stays
 * an empty string when its key is absent from the JSON, but becomes null when the JSON or the
 * parcel carries null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YearByYearStatsData() : Parcelable {

    @Expose
    @SerializedName("ducks")
    var ducks: String? = ""

    /**
     * The JSON keys such as "6s" and "4s" start with digits and cannot be Kotlin names, so only
     * the annotation ties them to the property; renaming the property leaves the wire key
     * unchanged.
     */
    @Expose
    @SerializedName("6s")
    var sixes: String? = ""

    @Expose
    @SerializedName("4s")
    var fours: String? = ""

    @Expose
    @SerializedName("100s")
    var hundreds: String? = ""

    @Expose
    @SerializedName("50s")
    var fifties: String? = ""

    @Expose
    @SerializedName("30s")
    var thirties: String? = ""

    @Expose
    @SerializedName("sr")
    var sr: String? = ""

    @Expose
    @SerializedName("average")
    var average: String? = ""

    @Expose
    @SerializedName("highest_runs")
    var highestRuns: String? = ""

    @Expose
    @SerializedName("runs")
    var runs: String? = ""

    @Expose
    @SerializedName("not_out")
    var notOut: String? = ""

    @Expose
    @SerializedName("innings")
    var innings: String? = ""

    @Expose
    @SerializedName("matches")
    var matches: String? = ""

    @Expose
    @SerializedName("year")
    var year: String? = ""


    @Expose
    @SerializedName("overs")
    var overs: String? = ""

    @Expose
    @SerializedName("maidens")
    var maidens: String? = ""

    @Expose
    @SerializedName("wickets")
    var wickets: String? = ""

    @Expose
    @SerializedName("best_bowling")
    var bestBowling: String? = ""

    @Expose
    @SerializedName("3_wickets")
    var threeWickets: String? = ""

    @Expose
    @SerializedName("5_wickets")
    var fiveWickets: String? = ""

    @Expose
    @SerializedName("economy")
    var economy: String? = ""

    @Expose
    @SerializedName("wides")
    var wides: String? = ""

    @Expose
    @SerializedName("no_balls")
    var noBalls: String? = ""

    @Expose
    @SerializedName("dot_balls")
    var dotBalls: String? = ""

    /**
     * Reads fields strictly in writeToParcel's order; nothing in the parcel names them, so adding
     * a field to only one side shifts every later value, e.g. an extra write before fours would
     * land in fours and push fours into hundreds.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns whatever writeValue stored, including null, so a null field written
        // out comes back as null rather than the default empty string.
        ducks = parcel.readValue(String::class.java.classLoader) as String?
        sixes = parcel.readValue(String::class.java.classLoader) as String?
        fours = parcel.readValue(String::class.java.classLoader) as String?
        hundreds = parcel.readValue(String::class.java.classLoader) as String?
        fifties = parcel.readValue(String::class.java.classLoader) as String?
        thirties = parcel.readValue(String::class.java.classLoader) as String?
        sr = parcel.readValue(String::class.java.classLoader) as String?
        average = parcel.readValue(String::class.java.classLoader) as String?
        highestRuns = parcel.readValue(String::class.java.classLoader) as String?
        runs = parcel.readValue(String::class.java.classLoader) as String?
        notOut = parcel.readValue(String::class.java.classLoader) as String?
        innings = parcel.readValue(String::class.java.classLoader) as String?
        matches = parcel.readValue(String::class.java.classLoader) as String?
        year = parcel.readValue(String::class.java.classLoader) as String?
        overs = parcel.readValue(String::class.java.classLoader) as String?
        maidens = parcel.readValue(String::class.java.classLoader) as String?
        wickets = parcel.readValue(String::class.java.classLoader) as String?
        bestBowling = parcel.readValue(String::class.java.classLoader) as String?
        threeWickets = parcel.readValue(String::class.java.classLoader) as String?
        fiveWickets = parcel.readValue(String::class.java.classLoader) as String?
        economy = parcel.readValue(String::class.java.classLoader) as String?
        wides = parcel.readValue(String::class.java.classLoader) as String?
        noBalls = parcel.readValue(String::class.java.classLoader) as String?
        dotBalls = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each entry with its type, which lets null strings be written without a
     * separate presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(ducks)
        dest.writeValue(sixes)
        dest.writeValue(fours)
        dest.writeValue(hundreds)
        dest.writeValue(fifties)
        dest.writeValue(thirties)
        dest.writeValue(sr)
        dest.writeValue(average)
        dest.writeValue(highestRuns)
        dest.writeValue(runs)
        dest.writeValue(notOut)
        dest.writeValue(innings)
        dest.writeValue(matches)
        dest.writeValue(year)
        dest.writeValue(overs)
        dest.writeValue(maidens)
        dest.writeValue(wickets)
        dest.writeValue(bestBowling)
        dest.writeValue(threeWickets)
        dest.writeValue(fiveWickets)
        dest.writeValue(economy)
        dest.writeValue(wides)
        dest.writeValue(noBalls)
        dest.writeValue(dotBalls)
    }

    /**
     * No field holds a file descriptor, so there are no special contents to report.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling looks up by name.
     */
    companion object CREATOR : Parcelable.Creator<YearByYearStatsData> {
        override fun createFromParcel(parcel: Parcel): YearByYearStatsData {
            return YearByYearStatsData(parcel)
        }

        /**
         * Slots start null and are filled by the caller one by one through createFromParcel.
         */
        override fun newArray(size: Int): Array<YearByYearStatsData?> {
            return arrayOfNulls(size)
        }
    }
}
