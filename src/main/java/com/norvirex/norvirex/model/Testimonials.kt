/*
 * Holds one testimonial (a player's id, ratings, text, name, photo and pro flag) as Gson reads it
 * from JSON, and as a Parcelable for passing between Android components. Every field, strings
 * included, goes through writeValue and readValue, which store a type tag before each value, so
 * nulls survive the round trip. The constructor reads the seven values in the order writeToParcel
 * writes them.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Testimonials() : Parcelable {
    @SerializedName("player_id")
    @Expose
    var playerId: Int? = null

    /**
     * The JSON keys ratting and rating are kept as two separate fields and are parceled
     * separately.
     */
    @SerializedName("ratting")
    @Expose
    var ratting: Int? = null

    @SerializedName("rating")
    @Expose
    var rating: Int? = null

    @SerializedName("body_content")
    @Expose
    var bodyContent: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null

    @SerializedName("is_player_pro")
    @Expose
    var isPlayerPro: Int? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(playerId)
        parcel.writeValue(ratting)
        parcel.writeValue(rating)
        parcel.writeValue(bodyContent)
        parcel.writeValue(name)
        parcel.writeValue(profilePhoto)
        parcel.writeValue(isPlayerPro)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Testimonials> {
        override fun createFromParcel(parcel: Parcel): Testimonials {
            return Testimonials(parcel)
        }

        override fun newArray(size: Int): Array<Testimonials?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        playerId = parcel.readValue(Int::class.java.classLoader) as? Int
        ratting = parcel.readValue(Int::class.java.classLoader) as? Int
        rating = parcel.readValue(Int::class.java.classLoader) as? Int
        // readValue yields the stored String or null, and the safe cast turns any other type into
        // null rather than throwing.
        bodyContent = parcel.readValue(String::class.java.classLoader) as? String
        name = parcel.readValue(String::class.java.classLoader) as? String
        profilePhoto = parcel.readValue(String::class.java.classLoader) as? String

        isPlayerPro = parcel.readValue(Int::class.java.classLoader) as? Int
    }


}
