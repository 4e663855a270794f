/*
 * Mutable marketplace listing data that can travel inside an Android Parcel. The fields start from
 * non-null defaults but are nullable, because a value read back from a parcel may be null. Reading
 * and writing go field by field in one shared order, with contactUserId last in both, and CREATOR
 * rebuilds instances from the parcel stream.
 */
package com.norvirex.norvirex.api.request

import android.os.Parcel
import android.os.Parcelable

class AddMarketPlaceDateRequestKt() : Parcelable {
    /**
     * marketPlaceId and planId start at -1 while categoryId and contactUserId start at 0; these
     * are the values sent if a caller never assigns them.
     */
    var marketPlaceId: Int? = -1
    var categoryId: Int? = 0
    var planId: Int? = -1
    var subCategoryId: String? = ""
    var title: String? = ""
    var description: String? = ""
    var price: String? = ""
    var tags: String? = ""
    var cityIds: String? = ""
    var contactType: String? = ""
    var countryCode: String? = ""
    var mobile: String? = ""
    var email: String? = ""
    var website: String? = ""
    var currencySymbol: String? = ""
    var actionButtonName: String? = ""
    var isPublish: Int? = 0
    var isDraft: Int? = 0
    var contactUserId: Int? = 0

    // Reads the fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        // Each readValue restores the boxed Int written by writeValue, including a written null;
        // as? Int yields null rather than throwing on any other type.
        marketPlaceId = parcel.readValue(Int::class.java.classLoader) as? Int
        categoryId = parcel.readValue(Int::class.java.classLoader) as? Int
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        // Plain strings use readString to match writeString, so a null string round-trips as null.
        subCategoryId = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        price = parcel.readString()
        tags = parcel.readString()
        cityIds = parcel.readString()
        contactType = parcel.readString()
        countryCode = parcel.readString()
        mobile = parcel.readString()
        email = parcel.readString()
        website = parcel.readString()
        currencySymbol = parcel.readString()
        actionButtonName = parcel.readString()
        isPublish = parcel.readValue(Int::class.java.classLoader) as? Int
        isDraft = parcel.readValue(Int::class.java.classLoader) as? Int
        // Read last because writeToParcel writes it last; a new field must go in the same slot on
        // both sides.
        contactUserId = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * A Parcel has no field names, so this order is the only thing tying each value to its
     * property on the reading side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(marketPlaceId)
        parcel.writeValue(categoryId)
        parcel.writeValue(planId)
        parcel.writeString(subCategoryId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(price)
        parcel.writeString(tags)
        parcel.writeString(cityIds)
        parcel.writeString(contactType)
        parcel.writeString(countryCode)
        parcel.writeString(mobile)
        parcel.writeString(email)
        parcel.writeString(website)
        parcel.writeString(currencySymbol)
        parcel.writeString(actionButtonName)
        parcel.writeValue(isPublish)
        parcel.writeValue(isDraft)
        parcel.writeValue(contactUserId)
    }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AddMarketPlaceDateRequestKt(marketPlaceId=$marketPlaceId, categoryId=$categoryId, planId=$planId, " +
                "subCategoryId=$subCategoryId, title=$title, description=$description, price=$price, tags=$tags, " +
                "cityIds=$cityIds, contactType=$contactType, countryCode=$countryCode, mobile=$mobile, " +
                "email=$email, website=$website, currencySymbol=$currencySymbol, " +
                "actionButtonName=$actionButtonName, isPublish=$isPublish, isDraft=$isDraft)"
    }

    /**
     * Kotlin publishes this named companion as the static CREATOR field that the Parcelable
     * framework requires.
     */
    companion object CREATOR : Parcelable.Creator<AddMarketPlaceDateRequestKt> {
        override fun createFromParcel(parcel: Parcel): AddMarketPlaceDateRequestKt {
            return AddMarketPlaceDateRequestKt(parcel)
        }

        /**
         * Used when an array of these objects is unparceled; the slots start as null.
         */
        override fun newArray(size: Int): Array<AddMarketPlaceDateRequestKt?> {
            return arrayOfNulls(size)
        }
    }
}
