/*
 * Holds posting limits, a salary unit string and a list of buyer contact types. The limits cover
 * selection counts, title and description character bounds, and tag search settings. Gson fills
 * the fields from JSON, and the class travels between components as a Parcelable. The Parcel
 * constructor reads the twelve fields in the order writeToParcel writes them, and CREATOR builds
 * instances through that constructor.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SettingData() : Parcelable {

    /**
     * This is the only limit that starts at 1; the others start at 0 until JSON or a parcel
     * supplies a value.
     */
    @SerializedName("CATEGORY_SELECTION_LIMIT")
    @Expose
    var categoryselectionlimit: Int? = 1

    @SerializedName("PHOTOS_SELECTION_LIMIT")
    @Expose
    var photosselectionlimit: Int? = 0

    @SerializedName("TITLE_CHAR_LIMIT")
    @Expose
    var titlecharlimit: Int? = 0

    @SerializedName("TITLE_MIN_CHAR_LIMIT")
    @Expose
    var titlecharminlimit: Int? = 0

    @SerializedName("DESC_CHAR_LIMIT")
    @Expose
    var desccharlimit: Int? = 0

    @SerializedName("DESC_MIN_CHAR_LIMIT")
    @Expose
    var desccharminlimit: Int? = 0

    @SerializedName("TAG_SELECTION_LIMIT")
    @Expose
    var tagselectionlimit: Int? = 0

    @SerializedName("TAG_SEARCH_CHAR_LIMIT")
    @Expose
    var tagSearchCharLimit: Int? = 0

    @SerializedName("TAG_SEARCH_CHAR_DURATION")
    @Expose
    var tagSearchCharDuration: Int? = 0

    @SerializedName("CITY_SELECTION_LIMIT")
    @Expose
    var citySelectionLimit: Int? = 0

    @SerializedName("SALARY_UNIT")
    @Expose
    var salaryUnit: String? = ""

    /**
     * Gson fills this field from either key, so JSON that uses CONTACT_TYPE_DATA lands here too.
     */
    @SerializedName(value = "BUYER_CONTACT_TYPE_DATA", alternate = ["CONTACT_TYPE_DATA"])
    @Expose
    var buyercontacttypedata: MutableList<BuyerContactTypeData>? = ArrayList()

    /**
     * Calling this() first means buyercontacttypedata already holds an empty ArrayList, which
     * readList then appends the parcelled elements into.
     */
    constructor(parcel: Parcel) : this() {
        categoryselectionlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        photosselectionlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        titlecharlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        titlecharminlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        desccharlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        desccharminlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        tagselectionlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        tagSearchCharLimit = parcel.readValue(Int::class.java.classLoader) as Int?
        tagSearchCharDuration = parcel.readValue(Int::class.java.classLoader) as Int?
        citySelectionLimit = parcel.readValue(Int::class.java.classLoader) as Int?
        salaryUnit = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(buyercontacttypedata as List<*>, BuyerContactTypeData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(categoryselectionlimit)
        parcel.writeValue(photosselectionlimit)
        parcel.writeValue(titlecharlimit)
        parcel.writeValue(titlecharminlimit)
        parcel.writeValue(desccharlimit)
        parcel.writeValue(desccharminlimit)
        parcel.writeValue(tagselectionlimit)
        parcel.writeValue(tagSearchCharLimit)
        parcel.writeValue(tagSearchCharDuration)
        parcel.writeValue(citySelectionLimit)
        parcel.writeValue(salaryUnit)
        // writeList writes a length before the elements. A null list is written as length -1, so
        // readList adds nothing and the reader gets the empty list from this(), not null.
        parcel.writeList(buyercontacttypedata)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SettingData> {
        override fun createFromParcel(parcel: Parcel): SettingData {
            return SettingData(parcel)
        }

        /**
         * Returns an array of the requested size that holds only nulls.
         */
        override fun newArray(size: Int): Array<SettingData?> {
            return arrayOfNulls(size)
        }
    }


}
