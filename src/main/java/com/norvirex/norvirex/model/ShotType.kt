/*
 * Describes one shot type and moves it between a database row, a JSON object, ContentValues and a
 * Parcel. The cursor and JSON constructors fill only the catalogue fields. Runs, balls and wickets
 * stay 0 on those paths and are set only by Gson field mapping or by the parcel. contentValue
 * writes the same eight columns the cursor constructor reads, so a stored row reads back with the
 * same values. The parcel constructor must read in writeToParcel's order.
 */
package com.norvirex.norvirex.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.api.ApiConstant
import com.norvirex.norvirex.database.NorviRexContract
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class ShotType() : Parcelable {
    var pkShotTypeId: Int = 0

    var bowlingTypeId: Int = 0

    var wagonPart: Int = 0

    @SerializedName("shot_name")
    var shotName: String? = null

    @SerializedName("shot_image_name")
    var shotImageName: String? = null

    var createdDate: String? = null

    var modifiedDate: String? = null

    var isActive: Int = 0

    @SerializedName("runs")
    var runs: Int = 0

    var balls: Int = 0

    /**
     * Under Gson this field is filled from the JSON key outs, not from a key named wickets.
     */
    @SerializedName("outs")
    var wickets: Int = 0

    constructor(cursor: Cursor) : this() {
        // Each column is looked up by name, so the query behind the cursor must select every
        // column read below; runs, balls and wickets are not read and stay 0.
        this.pkShotTypeId = cursor.getInt(cursor.getColumnIndex(NorviRexContract.ShotType.C_PK_SHOT_TYPE_ID))
        this.bowlingTypeId = cursor.getInt(cursor.getColumnIndex(NorviRexContract.ShotType.C_BOWLING_TYPE_ID))
        this.wagonPart = cursor.getInt(cursor.getColumnIndex(NorviRexContract.ShotType.C_WAGON_PART))
        this.shotName = cursor.getString(cursor.getColumnIndex(NorviRexContract.ShotType.C_SHOT_NAME))
        this.shotImageName = cursor.getString(cursor.getColumnIndex(NorviRexContract.ShotType.C_SHOT_IMAGE_NAME))
        this.createdDate = cursor.getString(cursor.getColumnIndex(NorviRexContract.ShotType.C_CREATEDDATE))
        this.modifiedDate = cursor.getString(cursor.getColumnIndex(NorviRexContract.ShotType.C_MODIFIEDDATE))
        this.isActive = cursor.getInt(cursor.getColumnIndex(NorviRexContract.ShotType.C_ISACTIVE))
    }

    val contentValue: ContentValues
        get() {
            // A new ContentValues is built on each access, keyed by the same contract columns the
            // cursor constructor reads, and runs, balls and wickets are left out.
            val values = ContentValues()
            values.put(NorviRexContract.ShotType.C_PK_SHOT_TYPE_ID, pkShotTypeId)
            values.put(NorviRexContract.ShotType.C_BOWLING_TYPE_ID, bowlingTypeId)
            values.put(NorviRexContract.ShotType.C_WAGON_PART, wagonPart)
            values.put(NorviRexContract.ShotType.C_SHOT_NAME, shotName)
            values.put(NorviRexContract.ShotType.C_SHOT_IMAGE_NAME, shotImageName)
            values.put(NorviRexContract.ShotType.C_CREATEDDATE, createdDate)
            values.put(NorviRexContract.ShotType.C_MODIFIEDDATE, modifiedDate)
            values.put(NorviRexContract.ShotType.C_ISACTIVE, isActive)
            return values
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All seven ints are written first, then the four strings. The parcel constructor reads
        // them back in exactly this order, so adding a field in only one of the two places shifts
        // every later value.
        parcel.writeInt(pkShotTypeId)
        parcel.writeInt(bowlingTypeId)
        parcel.writeInt(wagonPart)
        parcel.writeInt(runs)
        parcel.writeInt(balls)
        parcel.writeInt(wickets)
        parcel.writeInt(isActive)
        parcel.writeString(shotName)
        parcel.writeString(shotImageName)
        parcel.writeString(createdDate)
        parcel.writeString(modifiedDate)
    }

    constructor(parcel: Parcel) : this() {
        pkShotTypeId = parcel.readInt()
        bowlingTypeId = parcel.readInt()
        wagonPart = parcel.readInt()
        runs = parcel.readInt()
        balls = parcel.readInt()
        wickets = parcel.readInt()
        isActive = parcel.readInt()
        shotName = parcel.readString()
        shotImageName = parcel.readString()
        createdDate = parcel.readString()
        modifiedDate = parcel.readString()
    }

    constructor(jsonObject: JSONObject) : this() {
        try {
            // getInt and getString throw JSONException for a missing or unconvertible key. The
            // catch stops at the first failure, so fields before it keep their parsed values and
            // the rest keep their defaults. createdDate and modifiedDate are not read here.
            pkShotTypeId = jsonObject.getInt(ApiConstant.ShotTypes.SHOT_TYPE_ID)
            bowlingTypeId = jsonObject.getInt(ApiConstant.ShotTypes.BOWLING_TYPE_ID)
            wagonPart = jsonObject.getInt(ApiConstant.ShotTypes.WAGON_PART)
            shotName = jsonObject.getString(ApiConstant.ShotTypes.SHOT_NAME)
            shotImageName = jsonObject.getString(ApiConstant.ShotTypes.SHOT_IMAGE_NAME)
            isActive = jsonObject.getInt(ApiConstant.ShotTypes.IS_ACTIVE)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    companion object CREATOR : Parcelable.Creator<ShotType> {
        override fun createFromParcel(parcel: Parcel): ShotType {
            return ShotType(parcel)
        }

        override fun newArray(size: Int): Array<ShotType?> {
            return arrayOfNulls(size)
        }
    }
}
