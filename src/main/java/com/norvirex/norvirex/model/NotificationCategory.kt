/*
 * Describes a notification category and subcategory, built either from a server JSON object or
 * from a parcel, and written back to a parcel for passing between Android components. Both parcel
 * methods keep the same field order, with the boolean carried as one byte.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class NotificationCategory() : Parcelable {
    var categoryId: Int = 0
    var categoryName: String? = null
    var subCategoryName: String? = null
    var photo: String? = null
    var isActive: Boolean = false
    var subCategoryId: Int = 0
    var categoryDescription:String? = null
    var subCategoryDesc:String? = null

    constructor(parcel: Parcel) : this() {
        categoryId = parcel.readInt()
        categoryName = parcel.readString()
        subCategoryName = parcel.readString()
        photo = parcel.readString()
        isActive = parcel.readByte() != 0.toByte()
        subCategoryId = parcel.readInt()
        categoryDescription = parcel.readString()
        subCategoryDesc = parcel.readString()
    }

    /**
     * Missing keys do not throw, because optInt and optString return defaults, so a partial object
     * still yields an instance.
     */
    constructor(jsonObject: JSONObject) : this() {
        this.categoryId = jsonObject.optInt("category_id")
        this.categoryName = jsonObject.optString("category_name")
        this.subCategoryName = jsonObject.optString("subcategory_name")
        this.photo = jsonObject.optString("category_photo")
        this.subCategoryId = jsonObject.optInt("subcategory_id")
        // When both id keys appear, sub_category_id wins because it is read last; subcategory_id 4
        // with sub_category_id 9 gives 9.
        if (jsonObject.has("sub_category_id")) {
            this.subCategoryId = jsonObject.optInt("sub_category_id")
        }
        this.categoryDescription = jsonObject.optString("category_description")
        this.subCategoryDesc = jsonObject.optString("subcategory_desc")
        // Only the value 1 counts as active, so 0, 2 or a missing key all give false.
        val isActive = jsonObject.optInt("is_active")
        this.isActive = isActive == 1

        // When is_enable is present, it overrides is_active: is_active 1 with is_enable 0 leaves
        // isActive false.
        if (jsonObject.has("is_enable")) {
            this.isActive = (jsonObject.optInt("is_enable") == 1)
        }
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(subCategoryName)
        parcel.writeString(photo)
        // Stored as 1 or 0; the parcel constructor turns it back into a boolean by comparing the
        // byte with 0.
        parcel.writeByte((if (isActive) 1 else 0).toByte())
        parcel.writeInt(subCategoryId)
        parcel.writeString(categoryDescription)
        parcel.writeString(subCategoryDesc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationCategory> = object : Parcelable.Creator<NotificationCategory> {
            override fun createFromParcel(parcel: Parcel): NotificationCategory {
                return NotificationCategory(parcel)
            }

            override fun newArray(size: Int): Array<NotificationCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
