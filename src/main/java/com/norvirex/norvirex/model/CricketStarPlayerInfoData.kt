/*
 * Carries a player's registration record as Gson reads it from the server and as it is passed
 * between Android components through a Parcel. The Parcel constructor and writeToParcel share one
 * field order, mixing tagged writeValue entries for the nullable Ints with plain strings. The
 * videos list is handed to CricketStarVideosModel.CREATOR. applicationNumber and registrationDate
 * are left out of both methods, so a copy rebuilt through CREATOR holds null in them whatever the
 * server sent.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CricketStarPlayerInfoData() : Parcelable {
    /**
     * The defaults of 0 here and on gender stay in place when the JSON omits the key, since Gson
     * creates the object through the no-argument constructor. An explicit JSON null still
     * overwrites them.
     */
    @Expose
    @SerializedName("cricket_star_id")
    var cricketStarId: Int? = 0

    @Expose
    @SerializedName("user_id")
    var userId: Int? = null

    @Expose
    @SerializedName("state_id")
    var stateId: Int? = null

    @Expose
    @SerializedName("state_name")
    var stateName: String? = null

    @Expose
    @SerializedName("city_id")
    var cityId: Int? = null

    @Expose
    @SerializedName("city_name")
    var cityName: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("country_code")
    var countryCode: String? = null

    @Expose
    @SerializedName("mobile")
    var mobile: String? = null

    @Expose
    @SerializedName("email")
    var email: String? = null

    @Expose
    @SerializedName("gender")
    var gender: Int? = 0

    @Expose
    @SerializedName("dob")
    var dob: String? = null

    @Expose
    @SerializedName("age")
    var age: Int? = null

    @Expose
    @SerializedName("playing_role")
    var playingRole: String? = null

    @Expose
    @SerializedName("photo")
    var photo: String? = null

    @Expose
    @SerializedName("photo_type")
    var photoType: String? = null

    @Expose
    @SerializedName("application_status")
    var applicationStatus: String? = null

    /**
     * Typed Any? so Gson stores whatever JSON type arrives, for example a number as a Double or a
     * string as a String.
     */
    @Expose
    @SerializedName("application_number")
    var applicationNumber: Any? = null

    @Expose
    @SerializedName("registration_date")
    var registrationDate: Any? = null

    @Expose
    @SerializedName("is_post_registration_communication")
    var isPostRegistrationCommunication: Int? = null

    @Expose
    @SerializedName("is_submitted")
    var isSubmitted: String? = null

    @Expose
    @SerializedName("created_by")
    var createdBy: Int? = null

    @Expose
    @SerializedName("modified_by")
    var modifiedBy: Int? = null

    @Expose
    @SerializedName("videos")
    var videos: List<CricketStarVideosModel>? = arrayListOf()

    constructor(parcel: Parcel) : this() {
        // The order must mirror writeToParcel exactly because reads are positional. A nullable Int
        // read by readValue comes back null when null was written, and as? yields null for an
        // unexpected type.
        cricketStarId = parcel.readValue(Int::class.java.classLoader) as? Int
        userId = parcel.readValue(Int::class.java.classLoader) as? Int
        stateId = parcel.readValue(Int::class.java.classLoader) as? Int
        stateName = parcel.readString()
        cityId = parcel.readValue(Int::class.java.classLoader) as? Int
        cityName = parcel.readString()
        name = parcel.readString()
        countryCode = parcel.readString()
        mobile = parcel.readString()
        email = parcel.readString()
        gender = parcel.readValue(Int::class.java.classLoader) as? Int
        dob = parcel.readString()
        age = parcel.readValue(Int::class.java.classLoader) as? Int
        playingRole = parcel.readString()
        photo = parcel.readString()
        photoType = parcel.readString()
        applicationStatus = parcel.readString()
        isPostRegistrationCommunication = parcel.readValue(Int::class.java.classLoader) as? Int
        isSubmitted = parcel.readString()
        createdBy = parcel.readValue(Int::class.java.classLoader) as? Int
        modifiedBy = parcel.readValue(Int::class.java.classLoader) as? Int
        // Returns null when writeTypedList was given a null list, so a null videos field survives
        // the round trip as null rather than as an empty list.
        videos = parcel.createTypedArrayList(CricketStarVideosModel.CREATOR)
    }

    /**
     * Writes in the order the Parcel constructor reads, so a new field has to go into both methods
     * at the same position or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cricketStarId)
        parcel.writeValue(userId)
        parcel.writeValue(stateId)
        parcel.writeString(stateName)
        parcel.writeValue(cityId)
        parcel.writeString(cityName)
        parcel.writeString(name)
        parcel.writeString(countryCode)
        parcel.writeString(mobile)
        parcel.writeString(email)
        parcel.writeValue(gender)
        parcel.writeString(dob)
        parcel.writeValue(age)
        parcel.writeString(playingRole)
        parcel.writeString(photo)
        parcel.writeString(photoType)
        parcel.writeString(applicationStatus)
        parcel.writeValue(isPostRegistrationCommunication)
        parcel.writeString(isSubmitted)
        parcel.writeValue(createdBy)
        parcel.writeValue(modifiedBy)
        parcel.writeTypedList(videos)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android reads this static CREATOR to rebuild instances, and createFromParcel defers to the
     * Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CricketStarPlayerInfoData> {
        override fun createFromParcel(parcel: Parcel): CricketStarPlayerInfoData {
            return CricketStarPlayerInfoData(parcel)
        }

        override fun newArray(size: Int): Array<CricketStarPlayerInfoData?> {
            return arrayOfNulls(size)
        }
    }
}
