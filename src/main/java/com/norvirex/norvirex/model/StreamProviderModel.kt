/*
 * Holds one live stream provider's profile, decoded from JSON by Gson and passed between Android
 * components as a Parcelable. Gson fills each field from its serialized key. The no-argument
 * constructor supplies the defaults, so a missing key keeps its default, for example cityId -1 or
 * matchCount "". An explicit JSON null replaces the default with null. writeToParcel writes every
 * field in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence, so any field change must be made in both methods.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StreamProviderModel() : Parcelable {

    @SerializedName("live_stream_provider_id")
    @Expose
    var liveStreamProviderId: Int? = null

    @SerializedName("company_name")
    @Expose
    var companyName: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    /**
     * Defaults to -1 rather than null, so a new instance or one decoded from JSON without city_id
     * reads -1. The Parcel constructor replaces it with whatever was written, null included.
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

    @SerializedName("facebook_link")
    @Expose
    var facebookLink: String? = null

    @SerializedName("youtube_link")
    @Expose
    var youtubeLink: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("cover")
    @Expose
    var cover: String? = null

    @SerializedName("rating")
    @Expose
    var rating: Double? = null

    @SerializedName("total_rating")
    @Expose
    var totalRating: Int? = null

    @SerializedName("match_count")
    @Expose
    var matchCount: String? = ""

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


    /**
     * this() applies the field defaults first, then each readValue overwrites one field in the
     * order writeToParcel wrote them. readValue returns null where null was written, so nullable
     * fields round-trip. A read out of step would hand a value of another type to the cast and
     * throw ClassCastException, or leave every later field misaligned.
     */
    constructor(parcel: Parcel) : this() {
        liveStreamProviderId = parcel.readValue(Int::class.java.classLoader) as Int?
        companyName = parcel.readValue(String::class.java.classLoader) as String?
        address = parcel.readValue(String::class.java.classLoader) as String?
        cityId = parcel.readValue(Int::class.java.classLoader) as Int?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        contactPersonName = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        aboutUs = parcel.readValue(String::class.java.classLoader) as String?
        facebookLink = parcel.readValue(String::class.java.classLoader) as String?
        youtubeLink = parcel.readValue(String::class.java.classLoader) as String?
        logo = parcel.readValue(String::class.java.classLoader) as String?
        cover = parcel.readValue(String::class.java.classLoader) as String?
        rating = parcel.readValue(Double::class.java.classLoader) as Double?
        totalRating = parcel.readValue(Int::class.java.classLoader) as Int?
        matchCount = parcel.readValue(String::class.java.classLoader) as String?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        isPublish = parcel.readValue(Int::class.java.classLoader) as Int?
        createdBy = parcel.readValue(Int::class.java.classLoader) as Int?
        isPartner = parcel.readValue(Int::class.java.classLoader) as Int?
        partnerHelpText = parcel.readValue(String::class.java.classLoader) as String?
        shareMessage = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * writeValue tags each value with its type before its data, which is how a null or a boxed
     * number is stored without a separate marker. This sequence is the layout the Parcel
     * constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(liveStreamProviderId)
        parcel.writeValue(companyName)
        parcel.writeValue(address)
        parcel.writeValue(cityId)
        parcel.writeValue(cityName)
        parcel.writeValue(contactPersonName)
        parcel.writeValue(countryCode)
        parcel.writeValue(mobile)
        parcel.writeValue(aboutUs)
        parcel.writeValue(facebookLink)
        parcel.writeValue(youtubeLink)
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
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field it needs to rebuild this class from
     * a parcel. createFromParcel delegates to the Parcel constructor, and newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<StreamProviderModel> {
        override fun createFromParcel(parcel: Parcel): StreamProviderModel {
            return StreamProviderModel(parcel)
        }

        override fun newArray(size: Int): Array<StreamProviderModel?> {
            return arrayOfNulls(size)
        }
    }

}
