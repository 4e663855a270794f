/*
 * Holds one sub-category that Gson fills from JSON, and lets it pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor move the same six fields in the same
 * order. CREATOR is the entry point Android uses to rebuild an instance from a parcel.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubCategoryData : Parcelable {
    @Expose
    @SerializedName(value = "sub_category_master_id")
    var subCategoryMasterId: Int? = 0

    @Expose
    @SerializedName(value = "sub_category_name")
    var subCategoryName: String? = ""

    @Expose
    @SerializedName(value = "sub_category_desc")
    var subCategoryDesc: String? = ""

    @Expose
    @SerializedName(value = "category_master_id")
    var categoryMasterId: Int? = 0

    @Expose
    @SerializedName(value = "sub_display_order")
    var subDisplayOrder: Int? = 0

    /**
     * This field has no SerializedName, so Gson maps it by its own name isSelected. It still
     * travels in the parcel with the other fields.
     */
    @Expose
    var isSelected: Boolean? = false

    /**
     * Each field goes through writeValue, which tags its type, so a null value survives the trip.
     * The order here must match the Parcel constructor exactly; otherwise values land in the wrong
     * fields or the casts there fail.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(subCategoryMasterId)
        dest.writeValue(subCategoryName)
        dest.writeValue(subCategoryDesc)
        dest.writeValue(categoryMasterId)
        dest.writeValue(subDisplayOrder)
        dest.writeValue(isSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor()

    constructor(parcel: Parcel) {
        subCategoryMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        subCategoryName = parcel.readValue(String::class.java.classLoader) as String?
        subCategoryDesc = parcel.readValue(String::class.java.classLoader) as String?
        categoryMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        subDisplayOrder = parcel.readValue(Int::class.java.classLoader) as Int?
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?

    }

    companion object CREATOR : Parcelable.Creator<SubCategoryData> {
        override fun createFromParcel(parcel: Parcel): SubCategoryData {
            return SubCategoryData(parcel)
        }

        override fun newArray(size: Int): Array<SubCategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
