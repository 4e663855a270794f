/*
 * Holds two numeric limits and nine placeholder strings for a T-shirt name, number, address and
 * name form. Gson fills them from upper-case keys, and the object travels between Android
 * components as a Parcelable. The parcel constructor reads the eleven fields in exactly the order
 * writeToParcel writes them. CREATOR is what Android calls to rebuild the object from a parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClaimTshirtScreenSetting() : Parcelable {
    @Expose
    @SerializedName("TSHIRT_NAME_LIMIT")
    var tshirtnamelimit: Int? = 12

    @Expose
    @SerializedName("TSHIRT_NUMBER_LIMIT")
    var tshirtnumberlimit: Int? = 3

    @Expose
    @SerializedName("TSHIRT_NAME_PLACEHOLDER")
    var tshirtnameplaceholder: String? = ""

    @Expose
    @SerializedName("TSHIRT_NUMBER_PLACEHOLDER")
    var tshirtnumberplaceholder: String? = ""

    @Expose
    @SerializedName("STREET_ADDRESS_PLACEHOLDER")
    var streetaddressplaceholder: String? = ""

    @Expose
    @SerializedName("STREET_APARTMENT_PLACEHOLDER")
    var streetApartmentPlaceholder: String? = ""

    @Expose
    @SerializedName("STREET_AREA_PLACEHOLDER")
    var streetAreaPlaceholder: String? = ""

    @Expose
    @SerializedName("PINCODE_PLACEHOLDER")
    var pincodeplaceholder: String? = ""

    @Expose
    @SerializedName("LANDMARK_PLACEHOLDER")
    var landmarkPlaceholder: String? = ""

    @Expose
    @SerializedName("FIRST_NAME_PLACEHOLDER")
    var firstNamePlaceholder: String? = ""

    @Expose
    @SerializedName("LAST_NAME_PLACEHOLDER")
    var lastNamePlaceholder: String? = ""

    constructor(parcel: Parcel) : this() {
        // readValue is paired with writeValue so that a null written for any field comes back as
        // null. The casts hold only while the read order matches the write order field for field.
        tshirtnamelimit = parcel.readValue(Int::class.java.classLoader) as Int?
        tshirtnumberlimit = parcel.readValue(Int::class.java.classLoader) as Int?
        tshirtnameplaceholder = parcel.readValue(String::class.java.classLoader) as String?
        tshirtnumberplaceholder = parcel.readValue(String::class.java.classLoader) as String?
        streetaddressplaceholder = parcel.readValue(String::class.java.classLoader) as String?
        streetApartmentPlaceholder = parcel.readValue(String::class.java.classLoader) as String?
        streetAreaPlaceholder = parcel.readValue(String::class.java.classLoader) as String?
        pincodeplaceholder = parcel.readValue(String::class.java.classLoader) as String?
        landmarkPlaceholder = parcel.readValue(String::class.java.classLoader) as String?
        firstNamePlaceholder = parcel.readValue(String::class.java.classLoader) as String?
        lastNamePlaceholder = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This sequence is the parcel layout. Adding or moving a field means changing the parcel
        // constructor at the same position, or every later value lands in the wrong property.
        dest.writeValue(tshirtnamelimit)
        dest.writeValue(tshirtnumberlimit)
        dest.writeValue(tshirtnameplaceholder)
        dest.writeValue(tshirtnumberplaceholder)
        dest.writeValue(streetaddressplaceholder)
        dest.writeValue(streetApartmentPlaceholder)
        dest.writeValue(streetAreaPlaceholder)
        dest.writeValue(pincodeplaceholder)
        dest.writeValue(landmarkPlaceholder)
        dest.writeValue(firstNamePlaceholder)
        dest.writeValue(lastNamePlaceholder)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<ClaimTshirtScreenSetting> {
        override fun createFromParcel(parcel: Parcel): ClaimTshirtScreenSetting {
            return ClaimTshirtScreenSetting(parcel)
        }

        override fun newArray(size: Int): Array<ClaimTshirtScreenSetting?> {
            return arrayOfNulls(size)
        }
    }
}
