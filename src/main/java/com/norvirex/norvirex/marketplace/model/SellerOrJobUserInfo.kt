/*
 * Holds profile and contact details for a seller or a job user, filled from JSON by Gson and
 * carried between Android components as a Parcelable. writeToParcel writes all eleven fields, and
 * the Parcel constructor reads them back in the same order, so the two lists must stay aligned.
 * Fields start as an empty string or -1, which Gson keeps when a key is absent because the
 * no-argument constructor runs the initializers.
 */
package com.norvirex.norvirex.marketplace.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SellerOrJobUserInfo() : Parcelable {

    @SerializedName("name")
    @Expose
    var name: String? = ""

    /**
     * Gson fills this from either seller_id or job_user_profile_id; if one JSON object carries
     * both, the one read last wins, and serialising writes seller_id.
     */
    @SerializedName(value = "seller_id", alternate = ["job_user_profile_id"])
    @Expose
    var sellerOrJobUserId: Int? = -1

    @SerializedName("user_id")
    @Expose
    var userId: Int? = -1

    @SerializedName("mobile")
    @Expose
    var mobile: String? = ""

    @SerializedName("city_name")
    @Expose
    var cityName: String? = ""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = ""

    @SerializedName("email")
    @Expose
    var email: String? = ""

    @SerializedName("website")
    @Expose
    var website: String? = ""

    @SerializedName("created_date")
    @Expose
    var createdDate: String? = ""

    @SerializedName("is_user_profile_photo")
    @Expose
    var isUserProfilePhoto: Int? = -1

    @SerializedName("is_brand_seller")
    @Expose
    var isBrandSeller: Int? = -1

    /**
     * If the write order changes without this order changing too, a cast throws ClassCastException
     * wherever an Int lands where a String is expected.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readValue(String::class.java.classLoader) as String?
        sellerOrJobUserId = parcel.readValue(Int::class.java.classLoader) as Int?
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        email = parcel.readValue(String::class.java.classLoader) as String?
        website = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        isUserProfilePhoto = parcel.readValue(Int::class.java.classLoader) as Int?
        isBrandSeller = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(name)
        dest.writeValue(sellerOrJobUserId)
        dest.writeValue(userId)
        dest.writeValue(mobile)
        dest.writeValue(cityName)
        dest.writeValue(profilePhoto)
        dest.writeValue(email)
        dest.writeValue(website)
        dest.writeValue(createdDate)
        dest.writeValue(isUserProfilePhoto)
        dest.writeValue(isBrandSeller)
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Android looks up the static CREATOR field to rebuild instances and typed arrays from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<SellerOrJobUserInfo> {
        override fun createFromParcel(parcel: Parcel): SellerOrJobUserInfo {
            return SellerOrJobUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<SellerOrJobUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
