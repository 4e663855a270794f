/*
 * Carries one category with its nested subcategories from Gson-parsed JSON and lets it travel in a
 * Parcel. writeToParcel and the Parcel constructor handle the seven fields in the same order.
 * isSelected has no SerializedName, so it is state kept on the device rather than data mapped from
 * a JSON key.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CategoryData() : Parcelable {
    @SerializedName("category_master_id")
    @Expose
    var categoryMasterId: Int? = 0

    @SerializedName("category_name")
    @Expose
    var categoryName: String? = ""

    @SerializedName("category_desc")
    @Expose
    var categoryDesc: String? = ""

    @SerializedName("category_photo")
    @Expose
    var categoryPhoto: String? = ""

    @SerializedName("display_order")
    @Expose
    var displayOrder: Int? = 0

    @SerializedName("sub_category_data")
    @Expose
    var subCategoryData: MutableList<SubCategoryData>? = mutableListOf()

    @Expose
    var isSelected: Boolean? = false

    /**
     * Runs this() first so subCategoryData is a fresh empty list; readList then appends into it
     * and uses the SubCategoryData class loader to resolve the stored items.
     */
    constructor(parcel: Parcel) : this() {
        categoryMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        categoryName = parcel.readValue(String::class.java.classLoader) as String?
        categoryDesc = parcel.readValue(String::class.java.classLoader) as String?
        categoryPhoto = parcel.readValue(String::class.java.classLoader) as String?
        displayOrder = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(subCategoryData!!, SubCategoryData::class.java.classLoader)
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(categoryMasterId)
        parcel.writeValue(categoryName)
        parcel.writeValue(categoryDesc)
        parcel.writeValue(categoryPhoto)
        parcel.writeValue(displayOrder)
        // writeList writes the list size followed by each element, and readList in the constructor
        // appends that many items back into the list created by the initializer.
        parcel.writeList(subCategoryData)
        parcel.writeValue(isSelected)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryData> {
        override fun createFromParcel(parcel: Parcel): CategoryData {
            return CategoryData(parcel)
        }

        override fun newArray(size: Int): Array<CategoryData?> {
            return arrayOfNulls(size)
        }
    }
}
