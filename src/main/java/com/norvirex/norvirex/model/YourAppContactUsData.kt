/*
 * Holds one contact entry as Gson reads it from JSON and lets it travel between components as a
 * Parcelable. Gson builds it through the no-argument constructor, so keys missing from the JSON
 * keep the defaults of 0 and empty string. A key sent as an explicit null sets its field to null
 * instead. writeToParcel and the Parcel constructor handle the seven fields in one fixed order,
 * and that order must stay matched on both sides.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YourAppContactUsData() : Parcelable {
    @Expose
    @SerializedName("your_app_contact_us_config_id")
    var yourAppContactUsConfigId: Int? = 0

    @Expose
    @SerializedName("name")
    var name: String? = ""

    @Expose
    @SerializedName("role")
    var role: String? = ""

    @Expose
    @SerializedName("country_code")
    var countryCode: String? = ""

    @Expose
    @SerializedName("mobile")
    var mobile: String? = ""

    @Expose
    @SerializedName("whatsapp_mobile")
    var whatsappMobile: String? = ""

    @Expose
    @SerializedName("email")
    var email: String? = ""


    /**
     * Every default is overwritten here, so a field that was null when written comes back null,
     * not 0 or empty. The id is read back as the boxed Integer that writeValue stored, and the
     * class loader plays no part for it.
     */
    constructor(parcel: Parcel) : this() {
        yourAppContactUsConfigId = parcel.readValue(Int::class.java.classLoader) as Int?
        name = parcel.readValue(String::class.java.classLoader) as String?
        role = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        whatsappMobile = parcel.readValue(String::class.java.classLoader) as String?
        email = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(yourAppContactUsConfigId)
        parcel.writeValue(name)
        parcel.writeValue(role)
        parcel.writeValue(countryCode)
        parcel.writeValue(mobile)
        parcel.writeValue(whatsappMobile)
        parcel.writeValue(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YourAppContactUsData> {
        override fun createFromParcel(parcel: Parcel): YourAppContactUsData {
            return YourAppContactUsData(parcel)
        }

        override fun newArray(size: Int): Array<YourAppContactUsData?> {
            return arrayOfNulls(size)
        }
    }

}
