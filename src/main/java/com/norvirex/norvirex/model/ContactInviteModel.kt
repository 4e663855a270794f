/*
 * Represents a phone contact with a name, mobile number, country code, an invite flag and a
 * selection flag. It can be built from a JSONObject, from three plain values, or from a parcel.
 * writeToParcel and the parcel constructor handle the five fields in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ContactInviteModel() : Parcelable {

    var contactName: String? = null

    var mobile: String? = null

    var countryCode : String? = null

    var isInvite = false

    var isSelected = false;

    constructor(jsonObject: JSONObject) : this() {
        // optString returns an empty string, not null, for a missing key, so a contact built from
        // JSON never has null text fields.
        contactName = jsonObject.optString("name")
        mobile = jsonObject.optString("mobile")
        countryCode = jsonObject.optString("countryCode")
        // Only the integer 1 counts as invited. A missing key reads as 0 and gives false.
        isInvite = jsonObject.optInt("is_invite") == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactName)
        parcel.writeString(mobile)
        parcel.writeString(countryCode)
        // Each boolean goes out as one byte, 1 for true and 0 for false. On reading, any non-zero
        // byte becomes true.
        parcel.writeByte(if (isInvite) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        contactName = parcel.readString()
        mobile = parcel.readString()
        countryCode = parcel.readString()
        isInvite = parcel.readByte() != 0.toByte()
        isSelected = parcel.readByte() != 0.toByte()
    }
    /**
     * Both flags keep their false defaults here.
     */
    constructor(contactName: String?, mobile: String?, countryCode: String?) : this() {
        this.contactName = contactName
        this.mobile = mobile
        this.countryCode = countryCode
    }

    companion object CREATOR : Parcelable.Creator<ContactInviteModel> {
        override fun createFromParcel(parcel: Parcel): ContactInviteModel {
            return ContactInviteModel(parcel)
        }

        override fun newArray(size: Int): Array<ContactInviteModel?> {
            return arrayOfNulls(size)
        }
    }

}
