/*
 * Holds one looking-for post, built either from a server JSON object or from a Parcel, and reports
 * a list view type to multi-type adapters. The JSON constructor fills the fields, using 0, "" or
 * false for missing keys, and copies integer id arrays into ballType, cityId and groundId.
 * writeToParcel and the Parcel constructor have to keep the same field order, because a Parcel
 * stores values without names.
 */
package com.norvirex.norvirex.lookingfor.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.android.util.Utils
import org.json.JSONException
import org.json.JSONObject

class LookingFor() : Parcelable, MultiItemEntity {
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        // Every post built from JSON gets TYPE_MAIN (2). One made with the no-argument constructor
        // keeps view type 0 until setItemType is called.
        setItemType(TYPE_MAIN)
        userId = jsonObject.optInt("user_id")
        feedId = jsonObject.optString("_id")
        userName = jsonObject.optString("user_name")
        profilePhoto = jsonObject.optString("profile_photo")
        countryCode = jsonObject.optString("country_code")
        mobileNumber = jsonObject.optString("mobile")
        // lookingType and type both read the "type" key, so they hold the same value.
        lookingType = jsonObject.optString("type")
        text = jsonObject.optString("text")
        howToContact = jsonObject.optString("how_to_contact")
        timeAgo = jsonObject.optString("time_ago")
        typeIcon = jsonObject.optString("type_icon")
        // typeColor is set only when the hex check passes; otherwise it keeps its empty default,
        // which MyLookingForAdapter draws as white.
        if (Utils.isValidHex(jsonObject.optString("type_color")))
            typeColor = jsonObject.optString("type_color")
        shareText = jsonObject.optString("share_text")
        isPro = jsonObject.optInt("is_pro")
        isClose = jsonObject.optBoolean("is_closed", false)
        // Only the integer 1 marks a post as expired, so 0, 2 or a missing key all give false.
        // is_closed, by contrast, is read as a JSON boolean.
        isExpired = jsonObject.optInt("is_expired", 0) == 1
        type = jsonObject.optString("type")
        comment = jsonObject.optString("comment")

        val ballTypeArray = jsonObject.optJSONArray("ball_type_id")
        if (ballTypeArray != null && ballTypeArray.length() > 0) {
            val len = ballTypeArray.length()
            for (i in 0 until len)
                // Each element is cast to Int, so a string element such as "1" or a fractional
                // number throws ClassCastException out of the constructor. Absent or empty arrays
                // leave the list empty.
                ballType.add((ballTypeArray.get(i) as Int))
        }

        val cityArray = jsonObject.optJSONArray("city_id")
        if (cityArray != null && cityArray.length() > 0) {
            val len = cityArray.length()
            for (i in 0 until len)
                cityId?.add(cityArray.get(i) as Int)
        }

        val groundArray = jsonObject.optJSONArray("ground_id")
        if (groundArray != null && groundArray.length() > 0) {
            val len = groundArray.length()
            for (i in 0 until len)
                groundId?.add((groundArray.get(i) as Int))
        }
    }

    // Adapter type ids
    companion object CREATOR : Parcelable.Creator<LookingFor> {
        /**
         * TYPE_MAIN is the row view type that the JSON constructor assigns and getItemType then
         * returns.
         */
        val TYPE_MAIN = 2
        override fun createFromParcel(parcel: Parcel): LookingFor {
            return LookingFor(parcel)
        }

        override fun newArray(size: Int): Array<LookingFor?> {
            return arrayOfNulls(size)
        }
    }

    var userId: Int? = 0
    var userName: String? = ""
    var feedId: String? = ""
    var profilePhoto: String? = ""
    var countryCode: String? = ""
    var mobileNumber: String? = ""
    var lookingType: String? = ""
    var text: String? = ""
    var howToContact: String? = ""
    var timeAgo: String? = ""
    var typeIcon: String? = ""
    var typeColor: String? = ""
    var shareText: String? = ""
    var isPro: Int? = 0
    var isClose: Boolean = false
    var isExpired: Boolean = false
    var type: String? = ""
    var comment: String? = ""
    var ballType = mutableListOf<Int>()
    /**
     * cityId and groundId are declared nullable but start as empty lists, so the ?.add calls in
     * the JSON constructor do add elements.
     */
    var cityId: MutableList<Int>? = mutableListOf()
    var groundId: MutableList<Int>? = mutableListOf()

    private var viewType: Int? = 0

    /**
     * Returns whatever the JSON constructor, the Parcel constructor or setItemType last stored.
     */
    override fun getItemType(): Int {
        return viewType!!
    }

    fun setItemType(itemType: Int) {
        viewType = itemType
    }

    /**
     * The write order is userId, viewType, the fourteen strings from feedId to comment, isPro, the
     * two flags, then cityId, groundId and ballType. The Parcel constructor reads them back in
     * this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.userId != null)
            dest.writeInt(this.userId!!)
        if (this.viewType != null)
            dest.writeInt(this.viewType!!)
        dest.writeString(this.feedId)
        dest.writeString(this.userName)
        dest.writeString(this.profilePhoto)
        dest.writeString(this.countryCode)
        dest.writeString(this.mobileNumber)
        dest.writeString(this.lookingType)
        dest.writeString(this.text)
        dest.writeString(this.howToContact)
        dest.writeString(this.timeAgo)
        dest.writeString(this.typeIcon)
        dest.writeString(this.typeColor)
        dest.writeString(this.shareText)
        dest.writeString(this.type)
        dest.writeString(this.comment)
        if (this.isPro != null)
            dest.writeInt(this.isPro!!)
        // Each flag is written as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte(if (isClose) 1 else 0)
        dest.writeByte(if (isExpired) 1 else 0)
        dest.writeList(this.cityId)
        dest.writeList(this.groundId)
        dest.writeList(this.ballType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The property initializers run through this() before this body, so the three lists already
     * exist and readList appends the parcelled elements to them.
     */
    constructor(parcel: Parcel) : this() {
        this.userId = parcel.readInt()
        this.viewType = parcel.readInt()
        this.feedId = parcel.readString()
        this.userName = parcel.readString()
        this.profilePhoto = parcel.readString()
        this.countryCode = parcel.readString()
        this.mobileNumber = parcel.readString()
        this.lookingType = parcel.readString()
        this.text = parcel.readString()
        this.howToContact = parcel.readString()
        this.timeAgo = parcel.readString()
        this.typeIcon = parcel.readString()
        this.typeColor = parcel.readString()
        this.shareText = parcel.readString()
        this.type = parcel.readString()
        this.comment = parcel.readString()
        this.isPro = parcel.readInt()
        this.isClose = parcel.readByte() != 0.toByte()
        this.isExpired = parcel.readByte() != 0.toByte()
        parcel.readList(cityId as List<*>, Int::class.java.classLoader)
        parcel.readList(groundId as List<*>, Int::class.java.classLoader)
        parcel.readList(ballType, Int::class.java.classLoader)
    }
}
