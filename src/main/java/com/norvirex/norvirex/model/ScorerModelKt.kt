/*
 * Holds one scorer's id, name, mobile, photo and pro flag, built from a JSON object, from explicit
 * values or from a Parcel. Android rebuilds it through CREATOR, which reads the fields back in
 * exactly the order writeToParcel wrote them, so the two must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ScorerModelKt() : Parcelable {
    var userId: String? = null
    var name: String? = null
    var mobile: String? = null
    internal var isSelected: Boolean = false
    var profilePhoto: String? = null
    internal var isPlayerPro: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(name)
        parcel.writeString(mobile)
        // The Boolean is written as a byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isSelected) 1.toByte() else 0.toByte())
        parcel.writeString(profilePhoto)
        parcel.writeInt(isPlayerPro)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // Each string is read back as written, so a field that was null when written stays null.
        userId = parcel.readString()
        name = parcel.readString()
        mobile = parcel.readString()
        isSelected = parcel.readByte() != 0.toByte()
        profilePhoto = parcel.readString()
        isPlayerPro = parcel.readInt()
    }

    constructor(pkPlayerId: String?, name: String?, photo: String?, mobile: String?, isPro: Int?) : this() {
        // Every argument must be non-null, because each !! throws NullPointerException on null and
        // no object is returned.
        this.userId = pkPlayerId!!
        this.name = name!!
        this.mobile = mobile!!
        profilePhoto = photo!!
        this.isPlayerPro = isPro!!
    }

    constructor(jsonObject: JSONObject) : this() {
        // optString gives an empty string and optInt gives 0 for a missing key, so no field is
        // null after this; isSelected is not read and stays false.
        this.userId = jsonObject.optString("user_id")
        this.name = jsonObject.optString("name")
        this.mobile = jsonObject.optString("mobile")
        this.profilePhoto = jsonObject.optString("profile_photo")
        this.isPlayerPro = jsonObject.optInt("is_player_pro")
    }

    companion object CREATOR : Parcelable.Creator<ScorerModelKt> {
        override fun createFromParcel(parcel: Parcel): ScorerModelKt {
            return ScorerModelKt(parcel)
        }

        override fun newArray(size: Int): Array<ScorerModelKt?> {
            return arrayOfNulls(size)
        }
    }

}
