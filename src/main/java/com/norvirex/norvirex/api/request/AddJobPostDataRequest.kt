/*
 * Mutable job-post form data that Android can carry between components inside a Parcel. Every
 * field is nullable but starts from a non-null default, so only a parcel read can restore a null.
 * The parcel constructor and writeToParcel handle the fields in one fixed order with matching call
 * pairs, because a Parcel is read back by position. The companion CREATOR is what the framework
 * calls to rebuild an instance from that stream.
 */
package com.norvirex.norvirex.api.request

import android.os.Parcel
import android.os.Parcelable

class AddJobPostDataRequestKt() : Parcelable {
    /**
     * These defaults are what an object built with the no-argument constructor carries until a
     * caller sets a field; the parcel constructor overwrites every one of them.
     */
    var updateId: Int? = 0
    var planId: Int? = -1
    var noOfPositions: String? = ""
    var jobSubTypeMasterId: String? = ""
    var title: String? = ""
    var description: String? = ""
    var qualifications: String? = ""
    var experience: String? = ""
    var salary: String? = ""
    var salaryUnit: String? = ""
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

    // Reads the fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        // The as? Int cast gives null instead of throwing when the stored value is null or not an
        // Int, so a restored field can be null.
        updateId = parcel.readValue(Int::class.java.classLoader) as? Int
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        // noOfPositions is a String but goes through readValue because writeToParcel stores it
        // with writeValue; changing only one side would shift every field read after it.
        noOfPositions = parcel.readValue(String::class.java.classLoader) as? String
        jobSubTypeMasterId = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        qualifications = parcel.readString()
        experience = parcel.readString()
        salary = parcel.readString()
        salaryUnit = parcel.readString()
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
    }

    /**
     * Must mirror the parcel constructor call for call: a new field has to be added at the same
     * position in both, or the fields read after it get the wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(updateId)
        parcel.writeValue(planId)
        parcel.writeValue(noOfPositions)
        parcel.writeString(jobSubTypeMasterId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(qualifications)
        parcel.writeString(experience)
        parcel.writeString(salary)
        parcel.writeString(salaryUnit)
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
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "AddJobPostDataRequestKt(updateId=$updateId, planId=$planId, noOfPositions=$noOfPositions, " +
                "jobSubTypeMasterId=$jobSubTypeMasterId, title=$title, description=$description, " +
                "qualifications=$qualifications, experience=$experience, salary=$salary, salaryUnit=$salaryUnit, " +
                "tags=$tags, cityIds=$cityIds, contactType=$contactType, countryCode=$countryCode, mobile=$mobile, " +
                "email=$email, website=$website, currencySymbol=$currencySymbol, actionButtonName=$actionButtonName, " +
                "isPublish=$isPublish, isDraft=$isDraft)"
    }

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that
     * Parcelable unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<AddJobPostDataRequestKt> {
        override fun createFromParcel(parcel: Parcel): AddJobPostDataRequestKt {
            return AddJobPostDataRequestKt(parcel)
        }

        /**
         * Gives the framework a typed array of nulls to fill when it unparcels an array of these
         * requests.
         */
        override fun newArray(size: Int): Array<AddJobPostDataRequestKt?> {
            return arrayOfNulls(size)
        }
    }
}
