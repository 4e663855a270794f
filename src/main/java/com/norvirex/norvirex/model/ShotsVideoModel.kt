/*
 * Holds one shot video entry, with its match, ground, team and engagement details. Gson fills it
 * from the JSON keys named on each field, and it travels between Android components as a
 * Parcelable. A parcel stores no field names, so writeToParcel and the Parcel constructor must
 * handle the fields in the same order. CREATOR is what the platform calls to rebuild an instance.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The no-argument constructor sets every default shown, so a key missing from the JSON keeps 0 or
 * an empty string, while an explicit JSON null sets the field to null.
 */
class ShotsVideoModel() : Parcelable {
    @SerializedName("city_id")
    var cityId: Int? = 0
    @SerializedName("city_name")
    var cityName: String? = ""
    @SerializedName("ground_id")
    var groundId: Int? = 0
    @SerializedName("ground_name")
    var groundName: String? = ""
    @SerializedName("_id")
    var id: String? = ""
    @SerializedName("match_id")
    var matchId: Int? = 0
    @SerializedName("match_overs")
    var matchOvers: Int? = 0
    @SerializedName("match_type_id")
    var matchTypeId: Int? = 0
    @SerializedName("team_a_id")
    var teamAId: Int? = 0
    @SerializedName("team_a_name")
    var teamAName: String? = ""
    @SerializedName("team_b_id")
    var teamBId: Int? = 0
    @SerializedName("team_b_name")
    var teamBName: String? = ""
    @SerializedName("shot_url")
    var shotUrl: String? = ""
    @SerializedName("thumbnail_url")
    var thumbnailUrl: String? = ""
    /**
     * View and like counts are held as strings, so any arithmetic on them needs parsing first.
     */
    @SerializedName("total_view")
    var totalView: String? = ""
    @SerializedName("total_like")
    var totalLike: String? = ""
    @SerializedName("share_text")
    var shareText: String? = ""
    /**
     * Bound to the JSON key is_liked and held as an Int, so Gson needs a numeric value there.
     */
    @SerializedName("is_liked")
    var isLike: Int? = 0
    @SerializedName("title")
    var title: String? = ""
    @SerializedName("description")
    var description: String? = ""

    /**
     * Reads values in exactly the order writeToParcel wrote them. readValue returns a written null
     * as null, and the safe cast as? turns any non-Int into null instead of throwing.
     */
    constructor(parcel: Parcel) : this() {
        cityId = parcel.readValue(Int::class.java.classLoader) as? Int
        cityName = parcel.readString()
        groundId = parcel.readValue(Int::class.java.classLoader) as? Int
        groundName = parcel.readString()
        id = parcel.readString()
        matchId = parcel.readValue(Int::class.java.classLoader) as? Int
        matchOvers = parcel.readValue(Int::class.java.classLoader) as? Int
        matchTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamAId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamAName = parcel.readString()
        teamBId = parcel.readValue(Int::class.java.classLoader) as? Int
        teamBName = parcel.readString()
        shotUrl = parcel.readString()
        thumbnailUrl = parcel.readString()
        totalView = parcel.readString()
        totalLike = parcel.readString()
        shareText = parcel.readString()
        isLike = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        description = parcel.readString()
    }

    /**
     * Int fields use writeValue, which tags the type and allows null, while strings use
     * writeString; any change here needs the matching read at the same position in the
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cityId)
        parcel.writeString(cityName)
        parcel.writeValue(groundId)
        parcel.writeString(groundName)
        parcel.writeString(id)
        parcel.writeValue(matchId)
        parcel.writeValue(matchOvers)
        parcel.writeValue(matchTypeId)
        parcel.writeValue(teamAId)
        parcel.writeString(teamAName)
        parcel.writeValue(teamBId)
        parcel.writeString(teamBName)
        parcel.writeString(shotUrl)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(totalView)
        parcel.writeString(totalLike)
        parcel.writeString(shareText)
        parcel.writeValue(isLike)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * system looks up.
     */
    companion object CREATOR : Parcelable.Creator<ShotsVideoModel> {
        override fun createFromParcel(parcel: Parcel): ShotsVideoModel {
            return ShotsVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<ShotsVideoModel?> {
            return arrayOfNulls(size)
        }
    }

}
