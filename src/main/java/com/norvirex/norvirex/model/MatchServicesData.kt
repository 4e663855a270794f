/*
 * Describes one match service entry with ids, names, media, rating and comment. Gson fills it from
 * JSON keys, and it is passed between components as a Parcelable. Numbers start at -1 and strings
 * at empty, so an object Gson builds through the no-arg constructor keeps those values for keys
 * missing from the JSON. writeToParcel and the Parcel constructor handle the thirteen fields in
 * one fixed order that differs from the declaration order, so both lists must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchServicesData() : Parcelable {

    @Expose
    @SerializedName("ground_id")
    var groundId: Int? = -1

    @Expose
    @SerializedName("media")
    var media: String? = ""

    @Expose
    @SerializedName("match_official_id")
    var matchOfficialId: Int? = -1

    @Expose
    @SerializedName("country_id")
    var countryId: Int? = -1

    @Expose
    @SerializedName("match_service_type")
    var matchServiceType: Int? = -1

    @Expose
    @SerializedName("match_service_type_name")
    var matchServiceTypeName: String? = ""

    @Expose
    @SerializedName("header_title")
    var headerTitle: String? = ""

    /**
     * Gson fills this from either "name" or "ground_name" in the JSON, and writes it back out as
     * "name".
     */
    @Expose
    @SerializedName(value = "name", alternate = ["ground_name"])
    var name: String? = ""

    @Expose
    @SerializedName("profile_photo")
    var profilePhoto: String? = ""

    @Expose
    @SerializedName("service_id")
    var serviceId: Int? = -1

    @Expose
    @SerializedName("rating_id")
    var ratingId: Int? = -1

    @Expose
    @SerializedName("rating")
    var rating: Float? = 0f

    @Expose
    @SerializedName("comment")
    var comment: String? = ""


    /**
     * Each readValue returns the boxed value or null that writeValue stored, so a field that was
     * null when written comes back null, not as its default.
     */
    constructor(parcel: Parcel) : this() {
        // Reads follow writeToParcel exactly: groundId, matchOfficialId, media, countryId and so
        // on. Swapping any two reads would give each field the other's value and could break the
        // cast.
        groundId = parcel.readValue(Int::class.java.classLoader) as Int?
        matchOfficialId = parcel.readValue(Int::class.java.classLoader) as Int?
        media = parcel.readValue(Int::class.java.classLoader) as String?
        countryId = parcel.readValue(Int::class.java.classLoader) as Int?
        matchServiceType =   parcel.readValue(Int::class.java.classLoader)as Int?
        matchServiceTypeName = parcel.readValue(String::class.java.classLoader) as String?
        headerTitle = parcel.readValue(String::class.java.classLoader) as String?
        name = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        serviceId = parcel.readValue(Int::class.java.classLoader) as Int?
        ratingId = parcel.readValue(Int::class.java.classLoader) as Int?
        rating = parcel.readValue(Int::class.java.classLoader) as Float?
        comment = parcel.readValue(String::class.java.classLoader) as String?

    }

    /**
     * writeValue puts a type tag before each field, so null values also survive the round trip
     * through the Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(groundId)
        dest.writeValue(matchOfficialId)
        dest.writeValue(media)
        dest.writeValue(countryId)
        dest.writeValue(matchServiceType)
        dest.writeValue(matchServiceTypeName)
        dest.writeValue(headerTitle)
        dest.writeValue(name)
        dest.writeValue(profilePhoto)
        dest.writeValue(serviceId)
        dest.writeValue(ratingId)
        dest.writeValue(rating)
        dest.writeValue(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchServicesData> {
        override fun createFromParcel(parcel: Parcel): MatchServicesData {
            return MatchServicesData(parcel)
        }

        override fun newArray(size: Int): Array<MatchServicesData?> {
            return arrayOfNulls(size)
        }
    }
}
