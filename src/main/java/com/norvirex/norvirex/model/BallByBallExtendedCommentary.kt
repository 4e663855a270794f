/*
 * Records one extra commentary event for a ball in a match, tagged by a commentary type string. It
 * converts the event between a database row (Cursor in, ContentValues out), a JSON object, a
 * Parcel, and fields set directly when the event is created. Every form uses the column names from
 * NorviRexContract.BallByBallExtendedCommentary as keys, so a row read from the database and
 * written as JSON keeps the same names. The primary key stays 0 in a newly built event, and
 * getContentValues leaves it out in that case.
 */
package com.norvirex.norvirex.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.norvirex.android.util.Utils
import com.norvirex.norvirex.database.NorviRexContract

import org.json.JSONException
import org.json.JSONObject

class BallByBallExtendedCommentary() : Parcelable {
    /**
     * 0 means the event has no key yet; see getContentValues.
     */
    var pkBallByBallExtendedCommentaryId: Int = 0
    var fkMatchId: Int = 0
    var fkTeamId: Int = 0
    var fkPlayerId: Int = 0
    var inning: Int = 0
    var fkBallId: Long = 0
    var commentaryType: String? = null
    var bowlingSide: Int = 0
    var createdDate: String? = null
    var modifiedDate: String? = null

    /**
     * This class itself never converts commentaryType to or from these constants; the field stays
     * a plain String.
     */
    enum class Type {
        NEXT_BATSMAN,
        OUT_BATSMAN,
        NEXT_BOWLER,
        BOWLING_SIDE
    }

    /**
     * Builds an event that has no key yet: the key stays 0, and the created and modified dates
     * both start from the current time.
     */
    constructor(fkMatchId: Int, fkTeamId: Int, inning: Int, fkPlayerId: Int, fkBallId: Long, commentaryType: String,
                bowlingSide: Int) : this() {
        this.fkMatchId = fkMatchId
        this.fkTeamId = fkTeamId
        this.fkPlayerId = fkPlayerId
        this.inning = inning
        this.fkBallId = fkBallId
        this.commentaryType = commentaryType
        this.bowlingSide = bowlingSide

        createdDate = Utils.getCurrentDateTime()
        modifiedDate = Utils.getCurrentDateTime()
    }

    /**
     * Every column is looked up by name through NorviRexContract. The cursor must already be
     * positioned on a row that was selected with these columns.
     */
    constructor(cursor: Cursor) : this() {
        this.pkBallByBallExtendedCommentaryId =
            cursor.getInt(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID))
        this.fkMatchId = cursor.getInt(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_FK_MATCHID))
        this.fkTeamId = cursor.getInt(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_FK_TEAMID))
        // The ball id is a Long, so it is read with getLong, matching the optLong, readLong and
        // writeLong used by the other forms.
        this.fkBallId = cursor.getLong(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_FK_BALL_ID))
        this.fkPlayerId = cursor.getInt(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_FK_PLAYER_ID))
        this.inning = cursor.getInt(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_INNING))
        this.bowlingSide = cursor.getInt(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_BOWLING_SIDE))
        this.commentaryType = cursor.getString(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_COMMENTARY_TYPE))
        this.createdDate = cursor.getString(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_CREATEDDATE))
        this.modifiedDate = cursor.getString(cursor.getColumnIndex(NorviRexContract.BallByBallExtendedCommentary.C_MODIFIEDDATE))
    }

    fun getContentValues(): ContentValues {
        val cv = ContentValues()
        // A key of 0 or less is left out, so inserting a new event supplies no key column; once
        // the event holds a real key, the values include it. For example, an event built by the
        // field constructor has key 0 and yields nine values, while one read from a row with key
        // 12 yields ten.
        if (pkBallByBallExtendedCommentaryId > 0)
            cv.put(NorviRexContract.BallByBallExtendedCommentary.C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID, pkBallByBallExtendedCommentaryId)

        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_MATCHID, fkMatchId)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_TEAMID, fkTeamId)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_BALL_ID, fkBallId)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_PLAYER_ID, fkPlayerId)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_INNING, inning)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_BOWLING_SIDE, bowlingSide)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_COMMENTARY_TYPE, commentaryType)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_CREATEDDATE, createdDate)
        cv.put(NorviRexContract.BallByBallExtendedCommentary.C_MODIFIEDDATE, modifiedDate)
        return cv
    }

    /**
     * Missing keys fall back to 0 from optInt and optLong and to an empty string from optString. A
     * JSON object without a commentary type therefore yields an empty string, never null. One
     * without a key yields 0, which getContentValues then omits.
     */
    constructor(jsonObject: JSONObject) : this() {

        this.pkBallByBallExtendedCommentaryId =
            jsonObject.optInt(NorviRexContract.BallByBallExtendedCommentary.C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID)
        this.fkMatchId = jsonObject.optInt(NorviRexContract.BallByBallExtendedCommentary.C_FK_MATCHID)
        this.fkTeamId = jsonObject.optInt(NorviRexContract.BallByBallExtendedCommentary.C_FK_TEAMID)
        this.fkBallId = jsonObject.optLong(NorviRexContract.BallByBallExtendedCommentary.C_FK_BALL_ID)
        this.fkPlayerId = jsonObject.optInt(NorviRexContract.BallByBallExtendedCommentary.C_FK_PLAYER_ID)
        this.inning = jsonObject.optInt(NorviRexContract.BallByBallExtendedCommentary.C_INNING)
        this.bowlingSide = jsonObject.optInt(NorviRexContract.BallByBallExtendedCommentary.C_BOWLING_SIDE)
        this.commentaryType = jsonObject.optString(NorviRexContract.BallByBallExtendedCommentary.C_COMMENTARY_TYPE)
        this.createdDate = jsonObject.optString(NorviRexContract.BallByBallExtendedCommentary.C_CREATEDDATE)
        this.modifiedDate = jsonObject.optString(NorviRexContract.BallByBallExtendedCommentary.C_MODIFIEDDATE)
    }

    /**
     * Unlike getContentValues, the key is always written, even when it is 0. org.json's put drops
     * a key whose value is null. A null commentaryType or date is therefore absent from the output
     * and reads back through the JSON constructor as an empty string.
     */
    fun toJSON(): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                NorviRexContract.BallByBallExtendedCommentary.C_PK_BALL_BY_BALL_EXTENDED_COMMENTARY_ID,
                pkBallByBallExtendedCommentaryId
            )
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_MATCHID, fkMatchId)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_TEAMID, fkTeamId)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_BALL_ID, fkBallId)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_FK_PLAYER_ID, fkPlayerId)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_INNING, inning)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_BOWLING_SIDE, bowlingSide)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_COMMENTARY_TYPE, commentaryType)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_CREATEDDATE, createdDate)
            jsonObject.put(NorviRexContract.BallByBallExtendedCommentary.C_MODIFIEDDATE, modifiedDate)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * Reads in the exact order writeToParcel writes. Unlike the ContentValues form, the key always
     * travels too, so a parceled copy keeps its database key.
     */
    constructor(parcel: Parcel) : this() {
        pkBallByBallExtendedCommentaryId = parcel.readInt()
        fkMatchId = parcel.readInt()
        fkTeamId = parcel.readInt()
        fkBallId = parcel.readLong()
        fkPlayerId = parcel.readInt()
        inning = parcel.readInt()
        bowlingSide = parcel.readInt()
        commentaryType = parcel.readString()
        createdDate = parcel.readString()
        modifiedDate = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pkBallByBallExtendedCommentaryId)
        parcel.writeInt(fkMatchId)
        parcel.writeInt(fkTeamId)
        parcel.writeLong(fkBallId)
        parcel.writeInt(fkPlayerId)
        parcel.writeInt(inning)
        parcel.writeInt(bowlingSide)
        parcel.writeString(commentaryType)
        parcel.writeString(createdDate)
        parcel.writeString(modifiedDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static field Android uses to rebuild instances
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BallByBallExtendedCommentary> {
        override fun createFromParcel(parcel: Parcel): BallByBallExtendedCommentary {
            return BallByBallExtendedCommentary(parcel)
        }

        override fun newArray(size: Int): Array<BallByBallExtendedCommentary?> {
            return arrayOfNulls(size)
        }
    }
}
