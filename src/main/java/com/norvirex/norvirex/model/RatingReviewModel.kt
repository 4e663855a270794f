/*
 * Holds one rating entry, either a summary (rating, rating_count, color) or a player review with
 * an optional nested reply, built from a JSONObject and passed between Android components as a
 * Parcelable. The JSON constructor chosen decides which fields are filled, and the rest keep their
 * defaults. writeToParcel and the Parcel constructor must list fields in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.android.util.Utils
import org.json.JSONObject

class RatingReviewModel: Parcelable{


    var ratingId: Int? = null
    /**
     * Starts at -1 rather than null, so summary or empty instances report -1 until the review
     * constructor overwrites it.
     */
    var matchId: Int?=-1
    var playerId: Int? = null
    var playerName: String? = null
    var profilePhoto: String? = null
    var rating: Int? = null
    var comment: String? = ""
    var createdDate: String? = null
    var replyComment: RatingReviewModel?=null
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel always has false here.
     */
    var isReview: Boolean? = false



    /**
     * Filled only by the summary constructor; review objects leave it null.
     */
    var ratingCount: Float? = null

    var color: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcel constructor reads in exactly this order, so inserting or reordering one write
     * shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(rating)
        dest.writeValue(ratingCount)
        dest.writeValue(color)
        dest.writeValue(ratingId)
        dest.writeValue(matchId)
        dest.writeValue(playerId)
        dest.writeValue(playerName)
        dest.writeValue(profilePhoto)
        dest.writeValue(comment)
        dest.writeValue(createdDate)
        // writeValue stores the reply as a Parcelable through its own writeToParcel, so it travels
        // inside its parent.
        dest.writeValue(replyComment)
    }

    constructor(parcel: Parcel) {
        rating = parcel.readValue(Int::class.java.classLoader) as Int?
        ratingCount = parcel.readValue(Float::class.java.classLoader) as Float?
        color = parcel.readValue(String::class.java.classLoader) as String?
        ratingId = parcel.readValue(Int::class.java.classLoader) as Int?
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerId = parcel.readValue(Int::class.java.classLoader) as Int?
        playerName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        comment = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        replyComment = parcel.readValue(RatingReviewModel::class.java.classLoader) as RatingReviewModel?
    }

    companion object CREATOR : Parcelable.Creator<RatingReviewModel> {
        override fun createFromParcel(parcel: Parcel): RatingReviewModel {
            return RatingReviewModel(parcel)
        }

        override fun newArray(size: Int): Array<RatingReviewModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Missing keys give 0 for rating, NaN for rating_count and an empty string for color, from the
     * JSONObject opt defaults.
     */
    constructor(jsonObject: JSONObject) {
        rating = jsonObject.optInt("rating")
        ratingCount = jsonObject.optDouble("rating_count").toFloat()
        color = jsonObject.optString("color")
    }

    /**
     * Absent keys fall back to 0 or an empty string, so a reply without player_id ends with
     * playerId 0, not null.
     */
    constructor(jsonObject: JSONObject, isReview:Boolean){
        this.isReview=isReview
        ratingId = jsonObject.optInt("rating_id")
        matchId = jsonObject.optInt("match_id")
        playerId = jsonObject.optInt("player_id")
        playerName = jsonObject.optString("player_name")
        profilePhoto = jsonObject.optString("profile_photo")
        rating = jsonObject.optInt("rating")
        comment = jsonObject.optString("comment")
        createdDate = Utils.changeDateformate(jsonObject.optString("created_date"), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

        // Only top-level reviews carry a nested reply; the reply itself is parsed without one
        if (isReview && jsonObject.has("reply_comment")&& jsonObject.optJSONObject("reply_comment").has("rating_id")){
            val repliedJson=jsonObject.optJSONObject("reply_comment")
            // Passing false stops the recursion, so any reply_comment inside the reply is ignored.
            replyComment= RatingReviewModel(repliedJson,false)
        }
    }

    constructor()

}
