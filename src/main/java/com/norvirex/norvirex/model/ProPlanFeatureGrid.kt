/*
 * Holds a title plus three column groups, each with an Int flag, a footer text and an Int display
 * flag, filled by Gson from the JSON keys named in @SerializedName. writeToParcel flattens the ten
 * fields in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * is the hook Android uses to rebuild an instance from a Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProPlanFeatureGrid() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = ""

    /**
     * Column and display flags are plain Ints that default to 0, and nothing in this class reads
     * or checks their values.
     */
    @SerializedName("is_col_one")
    @Expose
    var isColumnOne: Int? = 0

    @SerializedName("col_one_footer_text")
    @Expose
    var columnOneFooterText: String? = ""

    @SerializedName("is_col_two")
    @Expose
    var isColumnTwo: Int? = 0

    @SerializedName("col_two_footer_text")
    @Expose
    var columnTwoFooterText: String? = ""

    @SerializedName("is_col_three")
    @Expose
    var isColumnThree: Int? = 0

    @SerializedName("col_three_footer_text")
    @Expose
    var columnThreeFooterText: String? = ""


    @SerializedName("is_display_col_one")
    @Expose
    var isDisplayColOne: Int? = 0

    @SerializedName("is_display_col_two")
    @Expose
    var isDisplayColTwo: Int? = 0

    @SerializedName("is_display_col_three")
    @Expose
    var isDisplayColThree: Int? = 0

    /**
     * Each writeValue stores a type tag before the value, and readValue uses that tag to decode
     * it. The order of these ten writes must match the reads in the Parcel constructor exactly, or
     * values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(isColumnOne)
        parcel.writeValue(columnOneFooterText)
        parcel.writeValue(isColumnTwo)
        parcel.writeValue(columnTwoFooterText)
        parcel.writeValue(isColumnThree)
        parcel.writeValue(columnThreeFooterText)
        parcel.writeValue(isDisplayColOne)
        parcel.writeValue(isDisplayColTwo)
        parcel.writeValue(isDisplayColThree)
    }

    /**
     * The no-arg constructor runs first, so the defaults exist, and then every field is
     * overwritten. The casts are to non-null String and Int, so each value must have been written
     * non-null.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String
        isColumnOne = parcel.readValue(Int::class.java.classLoader) as Int
        columnOneFooterText = parcel.readValue(String::class.java.classLoader) as String
        isColumnTwo = parcel.readValue(Int::class.java.classLoader) as Int
        columnTwoFooterText = parcel.readValue(String::class.java.classLoader) as String
        isColumnThree = parcel.readValue(Int::class.java.classLoader) as Int
        columnThreeFooterText = parcel.readValue(String::class.java.classLoader) as String
        isDisplayColOne = parcel.readValue(Int::class.java.classLoader) as Int
        isDisplayColTwo = parcel.readValue(Int::class.java.classLoader) as Int
        isDisplayColThree = parcel.readValue(Int::class.java.classLoader) as Int
    }

    /**
     * Returning 0 means the flattened data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR because the Parcelable contract requires it. newArray
     * returns an array of nulls for the Parcel to fill.
     */
    companion object CREATOR : Parcelable.Creator<ProPlanFeatureGrid> {
        override fun createFromParcel(parcel: Parcel): ProPlanFeatureGrid {
            return ProPlanFeatureGrid(parcel)
        }

        override fun newArray(size: Int): Array<ProPlanFeatureGrid?> {
            return arrayOfNulls(size)
        }
    }


}
