/*
 * Holds one service provider's record, filled from JSON by Gson through the SerializedName keys,
 * and lets it move between Android components as a Parcelable. writeToParcel writes every field in
 * a fixed sequence, and the Parcel constructor, reached through CREATOR.createFromParcel, reads
 * them back in that same sequence. The two lists must stay aligned field for field. Scalars use
 * writeValue/readValue, which store a type tag with each value so that nulls survive the round
 * trip, and the media list goes last.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson can call this no-argument constructor, so the initial values below apply to any key missing
 * from the JSON, while a key sent as explicit null still sets its field to null.
 */
class OtherServiceProviderModel() : Parcelable {
    @SerializedName("service_provider_id")
    @Expose
    var serviceProviderId: Int? = null

    @SerializedName("service_type")
    @Expose
    var serviceType: String? = null

    @SerializedName("service_name")
    @Expose
    var serviceName: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    /**
     * Starts at -1 rather than null, so a response without city_id reads -1, but a parcelled null
     * is still restored as null.
     */
    @SerializedName("city_id")
    @Expose
    var cityId: Int? = -1

    @SerializedName("city_name")
    @Expose
    var cityName: String? = null

    @SerializedName("contact_person_name")
    @Expose
    var contactPersonName: String? = null

    @SerializedName("country_code")
    @Expose
    var countryCode: String? = null

    @SerializedName("mobile")
    @Expose
    var mobile: String? = null

    @SerializedName("about_us")
    @Expose
    var aboutUs: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("cover")
    @Expose
    var cover: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = ""

    @SerializedName("total_rating")
    @Expose
    var totalRating: Int? = null

    @SerializedName("match_count")
    @Expose
    var matchCount: String? = ""

    /**
     * These flags are Ints, not Booleans, and default to 0 when absent, as do isPublish, createdBy
     * and isPartner.
     */
    @SerializedName("is_active")
    @Expose
    var isActive: Int? = 0

    @SerializedName("is_publish")
    @Expose
    var isPublish: Int? = 0

    @SerializedName("created_by")
    @Expose
    var createdBy: Int? = 0

    @SerializedName("is_partner")
    @Expose
    var isPartner: Int? = 0

    @SerializedName("partner_help_text")
    @Expose
    var partnerHelpText: String? = ""

    @SerializedName("share_message")
    @Expose
    var shareMessage: String? = ""

    @SerializedName("facebook_link")
    @Expose
    var facebookLink: String? = ""

    @SerializedName("youtube_link")
    @Expose
    var youtubeLink: String? = ""

    /**
     * Starts as an empty ArrayList because the Parcel constructor adds into this existing instance
     * through readList instead of assigning a new list.
     */
    @SerializedName("media")
    @Expose
    var marketPlaceMedia: MutableList<Media>? = ArrayList()

    /**
     * Reads values in exactly the order writeToParcel writes them, casting each tagged value to
     * the field's nullable type. Adding or moving a field on only one side shifts every later
     * value, so fields swap or a cast throws.
     */
    constructor(parcel: Parcel) : this() {
        serviceProviderId = parcel.readValue(Int::class.java.classLoader) as Int?
        serviceType = parcel.readValue(String::class.java.classLoader) as String?
        serviceName = parcel.readValue(String::class.java.classLoader) as String?
        name = parcel.readValue(String::class.java.classLoader) as String?
        address = parcel.readValue(String::class.java.classLoader) as String?
        cityId = parcel.readValue(Int::class.java.classLoader) as Int?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        contactPersonName = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        aboutUs = parcel.readValue(String::class.java.classLoader) as String?
        logo = parcel.readValue(String::class.java.classLoader) as String?
        cover = parcel.readValue(String::class.java.classLoader) as String?
        rating = parcel.readValue(String::class.java.classLoader) as String?
        totalRating = parcel.readValue(Int::class.java.classLoader) as Int?
        matchCount = parcel.readValue(String::class.java.classLoader) as String?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        isPublish = parcel.readValue(Int::class.java.classLoader) as Int?
        createdBy = parcel.readValue(Int::class.java.classLoader) as Int?

        isPartner = parcel.readValue(Int::class.java.classLoader) as Int?
        partnerHelpText = parcel.readValue(String::class.java.classLoader) as String?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
        facebookLink = parcel.readValue(String::class.java.classLoader) as String?
        youtubeLink = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(marketPlaceMedia as List<*>, Media::class.java.classLoader)
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(serviceProviderId)
        parcel.writeValue(serviceType)
        parcel.writeValue(serviceName)
        parcel.writeValue(name)
        parcel.writeValue(address)
        parcel.writeValue(cityId)
        parcel.writeValue(cityName)
        parcel.writeValue(contactPersonName)
        parcel.writeValue(countryCode)
        parcel.writeValue(mobile)
        parcel.writeValue(aboutUs)
        parcel.writeValue(logo)
        parcel.writeValue(cover)
        parcel.writeValue(rating)
        parcel.writeValue(totalRating)
        parcel.writeValue(matchCount)
        parcel.writeValue(isActive)
        parcel.writeValue(isPublish)
        parcel.writeValue(createdBy)

        parcel.writeValue(isPartner)
        parcel.writeValue(partnerHelpText)
        parcel.writeValue(shareMessage)
        parcel.writeValue(facebookLink)
        parcel.writeValue(youtubeLink)
        // writeList stores the size and then each Media element through writeValue, so the element
        // type must be one writeValue can handle.
        parcel.writeList(marketPlaceMedia)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable instances;
     * createFromParcel delegates to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<OtherServiceProviderModel> {
        override fun createFromParcel(parcel: Parcel): OtherServiceProviderModel {
            return OtherServiceProviderModel(parcel)
        }

        override fun newArray(size: Int): Array<OtherServiceProviderModel?> {
            return arrayOfNulls(size)
        }
    }
}
