/*
 * Holds match and video fields that are built by hand from an org.json JSONObject rather than
 * through Gson annotations, and parcels its scalar fields. The JSON constructor fills each scalar
 * with optInt or optString. It then turns each entry of stream_details into a StreamDetails
 * through Gson. The Parcel constructor and writeToParcel share one order, in which facebookUrl
 * comes after the two ints rather than where it is declared.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

class MatchLiveStreamModel() : Parcelable {
    var videoId: String? = ""
    var status: String? = ""
    var matchName: String? = ""
    var city: String? = ""
    var ground: String? = ""
    var overs: String? = ""
    var facebookUrl: String? = ""
    var youtubeId: ArrayList<StreamDetails> = ArrayList()
    var matchId: Int = 0
    var tournamentId: Int = 0

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this() {
        matchId = jsonObject.optInt("match_id")
        tournamentId = jsonObject.optInt("tournament_id")
        videoId = jsonObject.optString("video_id")
        status = jsonObject.optString("video_status")
        matchName = jsonObject.optString("match_name")
        city = jsonObject.optString("city_name")
        ground = jsonObject.optString("ground_name")
        overs = jsonObject.optString("overs")
        facebookUrl = jsonObject.optString("facebook_url")
        // optJSONArray returns null when the key is missing or is not an array. In that case, and
        // for an empty array, youtubeId keeps its empty starting list.
        val jsonArray = jsonObject.optJSONArray("stream_details")
        if(jsonArray!=null&&jsonArray.length()>0){
            youtubeId.clear()
            val gson=Gson()
            jsonArray.apply {
                // Each element is turned back into text and parsed by Gson; for a three-entry
                // array, i runs 0, 1, 2. getJSONObject throws JSONException for an element that is
                // not an object, which is why the constructor declares that exception.
                for(i in 0..(this.length()-1)){
                    youtubeId.add(gson.fromJson(this.getJSONObject(i).toString(), StreamDetails::class.java))
                }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        videoId = parcel.readString()
        status = parcel.readString()
        matchName = parcel.readString()
        city = parcel.readString()
        ground = parcel.readString()
        overs = parcel.readString()
        // The two ints are read between the strings, mirroring writeToParcel. Moving the
        // facebookUrl read earlier on one side only would shift every value after it.
        matchId = parcel.readInt()
        tournamentId= parcel.readInt()
        facebookUrl= parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(status)
        parcel.writeString(matchName)
        parcel.writeString(city)
        parcel.writeString(ground)
        parcel.writeString(overs)
        parcel.writeInt(matchId)
        parcel.writeInt(tournamentId)
        parcel.writeString(facebookUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchLiveStreamModel> {
        override fun createFromParcel(parcel: Parcel): MatchLiveStreamModel {
            return MatchLiveStreamModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchLiveStreamModel?> {
            return arrayOfNulls(size)
        }
    }


}
