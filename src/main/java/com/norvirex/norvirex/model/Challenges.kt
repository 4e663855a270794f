/*
 * Holds one challenge record between two players and their teams, with accept, reject and expire
 * flags, display text and photo references. An instance is filled in one of three ways: Gson maps
 * JSON keys onto the fields through the SerializedName annotations, the JSONObject constructor
 * reads each key by hand, or the Parcel constructor restores a copy written by writeToParcel. The
 * hand-written JSON path differs from the Gson path: absent keys become 0 or an empty string
 * instead of null, and the creation date is reformatted. The parcel write and read must list the
 * fields in the same order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.android.util.Utils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * The no-argument constructor leaves every field null. The other two constructors call it first
 * and then assign the fields.
 */
class ChallengesKt() : Parcelable {
    /**
     * The numeric ids are nullable. Gson leaves them null when the key is absent, while the
     * JSONObject constructor stores 0.
     */
    @SerializedName("arrange_match_id")
    @Expose
    var arrangeMatchId: Int? = null
    @SerializedName("from_player_id")
    @Expose
    var fromPlayerId: Int? = null
    @SerializedName("to_player_id")
    @Expose
    var toPlayerId: Int? = null
    @SerializedName("sender_team_id")
    @Expose
    var senderTeamId: Int? = null
    @SerializedName("receiver_team_id")
    @Expose
    var receiverTeamId: Int? = null
    @SerializedName("sender_team_name")
    @Expose
    var senderTeamName: String? = null
    @SerializedName("receiver_team_name")
    @Expose
    var receiverTeamName: String? = null
    /**
     * The accept, reject and expire flags are kept as Int, not Boolean. Through optInt, an absent
     * flag reads as 0 and a numeric string such as "1" reads as 1.
     */
    @SerializedName("is_accept")
    @Expose
    var isAccept: Int? = null
    @SerializedName("is_reject")
    @Expose
    var isReject: Int? = null
    @SerializedName("is_expire")
    @Expose
    var isExpire: Int? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("created_date")
    @Expose
    var createdDate: String? = null
    @SerializedName("sender_name")
    @Expose
    var senderName: String? = null
    @SerializedName("receiver_name")
    @Expose
    var receiverName: String? = null
    @SerializedName("sender_mobile")
    @Expose
    var senderMobile: String? = null
    @SerializedName("receiver_mobile")
    @Expose
    var receiverMobile: String? = null
    @SerializedName("sender_photo")
    @Expose
    var senderPhoto: String? = null
    @SerializedName("receiver_photo")
    @Expose
    var receiverPhoto: String? = null
    @SerializedName("sender_team_photo")
    @Expose
    var senderTeamPhoto: String? = null
    @SerializedName("receiver_team_photo")
    @Expose
    var receiverTeamPhoto: String? = null
    @SerializedName("statement")
    @Expose
    var statement: String? = null

    @SerializedName("ago")
    @Expose
    var ago: String? = null
    @SerializedName("mobile")
    @Expose
    var mobile: String? = null
    @SerializedName("logo")
    @Expose
    var logo: String? = null
    @SerializedName("team_name")
    @Expose
    var teamName: String? = null
    @SerializedName("team_a_name")
    @Expose
    var teamNameA: String? = null
    @SerializedName("team_b_name")
    @Expose
    var teamNameB: String? = null
    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null


    /**
     * Unlike the other ids, teamId is a String. The JSONObject constructor uses optString, so a
     * numeric value 7 is stored as the text "7".
     */
    @SerializedName("team_id")
    @Expose
    var teamId: String? = null

    /**
     * Json data constructor
     */
    constructor(dataObject: JSONObject) : this() {
        // optInt returns 0 for a missing or non-numeric key, so after this constructor none of the
        // Int fields is null. A real 0 and a missing key therefore look the same.
        arrangeMatchId = dataObject.optInt("arrange_match_id")
        fromPlayerId = dataObject.optInt("from_player_id")
        toPlayerId = dataObject.optInt("to_player_id")
        senderTeamId = dataObject.optInt("sender_team_id")
        receiverTeamId = dataObject.optInt("receiver_team_id")
        // optString returns an empty string for a missing key, so these String fields end up empty
        // rather than null.
        senderTeamName = dataObject.optString("sender_team_name")
        receiverTeamName = dataObject.optString("receiver_team_name")
        isAccept = dataObject.optInt("is_accept")
        isReject = dataObject.optInt("is_reject")
        isExpire = dataObject.optInt("is_expire")
        status = dataObject.optString("status")
        senderName = dataObject.optString("sender_name")
        receiverName = dataObject.optString("receiver_name")
        senderMobile = dataObject.optString("sender_mobile")
        receiverMobile = dataObject.optString("receiver_mobile")
        senderPhoto = dataObject.optString("sender_photo")
        receiverPhoto = dataObject.optString("receiver_photo")
        senderTeamPhoto = dataObject.optString("sender_team_photo")
        receiverTeamPhoto = dataObject.optString("receiver_team_photo")
        statement = dataObject.optString("statement")

        ago = dataObject.optString("ago")
        mobile = dataObject.optString("mobile")
        logo = dataObject.optString("logo")
        teamName = dataObject.optString("team_name")
        teamNameA = dataObject.optString("team_a_name")
        teamNameB = dataObject.optString("team_b_name")
        profilePhoto = dataObject.optString("profile_photo")
        // Only this path converts the timestamp from the "yyyy-MM-dd'T'HH:mm:ss" pattern to a
        // 12-hour "dd-MM-yyyy hh:mm a" display form. An object built by Gson keeps the raw server
        // string. A parceled copy carries whichever form was stored.
        createdDate = Utils.changeDateformate(
                dataObject.optString("created_date"),
                "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy hh:mm a")

        teamId = dataObject.optString("team_id")
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each value is written with writeValue, which stores a type tag before the value, so null
     * fields survive the round trip. The sequence here must match the reads in the Parcel
     * constructor one for one. The flags argument is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(this.arrangeMatchId)
        dest.writeValue(this.fromPlayerId)
        dest.writeValue(this.toPlayerId)
        dest.writeValue(this.senderTeamId)
        dest.writeValue(this.receiverTeamId)
        dest.writeValue(this.senderTeamName)
        dest.writeValue(this.receiverTeamName)
        dest.writeValue(this.isAccept)
        dest.writeValue(this.isReject)
        dest.writeValue(this.isExpire)
        dest.writeValue(this.status)
        dest.writeValue(this.createdDate)
        dest.writeValue(this.senderName)
        dest.writeValue(this.receiverName)
        dest.writeValue(this.senderMobile)
        dest.writeValue(this.receiverMobile)
        dest.writeValue(this.senderPhoto)
        dest.writeValue(this.receiverPhoto)
        dest.writeValue(this.senderTeamPhoto)
        dest.writeValue(this.receiverTeamPhoto)
        dest.writeValue(this.statement)
        dest.writeValue(this.ago)
        dest.writeValue(this.mobile)
        dest.writeValue(this.logo)
        dest.writeValue(this.teamName)
        dest.writeValue(this.teamNameA)
        dest.writeValue(this.teamNameB)
        dest.writeValue(this.profilePhoto)
        dest.writeValue(this.teamId)
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. If a field is added or
     * moved in only one of the two methods, later values shift into the wrong fields. A String
     * landing in an Int field then fails the cast with a ClassCastException.
     */
    constructor(`in`: Parcel) : this() {
        this.arrangeMatchId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.fromPlayerId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.toPlayerId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.senderTeamId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.receiverTeamId = `in`.readValue(Int::class.java.classLoader) as Int?
        this.senderTeamName = `in`.readValue(String::class.java.classLoader) as String?
        this.receiverTeamName = `in`.readValue(String::class.java.classLoader) as String?
        this.isAccept = `in`.readValue(Int::class.java.classLoader) as Int?
        this.isReject = `in`.readValue(Int::class.java.classLoader) as Int?
        this.isExpire = `in`.readValue(Int::class.java.classLoader) as Int?
        this.status = `in`.readValue(String::class.java.classLoader) as String?
        this.createdDate = `in`.readValue(String::class.java.classLoader) as String?
        this.senderName = `in`.readValue(String::class.java.classLoader) as String?
        this.receiverName = `in`.readValue(String::class.java.classLoader) as String?
        this.senderMobile = `in`.readValue(String::class.java.classLoader) as String?
        this.receiverMobile = `in`.readValue(String::class.java.classLoader) as String?
        this.senderPhoto = `in`.readValue(String::class.java.classLoader) as String?
        this.receiverPhoto = `in`.readValue(String::class.java.classLoader) as String?
        this.senderTeamPhoto = `in`.readValue(String::class.java.classLoader) as String?
        this.receiverTeamPhoto = `in`.readValue(String::class.java.classLoader) as String?
        this.statement = `in`.readValue(String::class.java.classLoader) as String?
        this.ago = `in`.readValue(String::class.java.classLoader) as String?
        this.mobile = `in`.readValue(String::class.java.classLoader) as String?
        this.logo = `in`.readValue(String::class.java.classLoader) as String?
        this.teamName = `in`.readValue(String::class.java.classLoader) as String?
        this.teamNameA = `in`.readValue(String::class.java.classLoader) as String?
        this.teamNameB = `in`.readValue(String::class.java.classLoader) as String?
        this.profilePhoto = `in`.readValue(String::class.java.classLoader) as String?
        this.teamId = `in`.readValue(String::class.java.classLoader) as String?
    }

    companion object {


        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism needs
         * in order to rebuild ChallengesKt objects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengesKt> = object : Parcelable.Creator<ChallengesKt> {
            // Delegates to the Parcel constructor, so the ordering rule above applies here too.
            override fun createFromParcel(source: Parcel): ChallengesKt {
                return ChallengesKt(source)
            }

            // Returns an array of the requested size filled with nulls; the caller fills in the
            // elements.
            override fun newArray(size: Int): Array<ChallengesKt?> {
                return arrayOfNulls(size)
            }
        }
    }
}
