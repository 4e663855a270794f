/*
 * Holds one super-over delivery as a mutable record and converts it between four forms: a JSON
 * object, a database row read through a Cursor, ContentValues for writing that row, and an Android
 * Parcel. Each conversion goes through the same contract column constants, so JSON keys and column
 * names stay tied to the same fields. A record enters through one of the JSON, Cursor, Parcel or
 * explicit-values constructors. It leaves through getContentValues, getContentValuesAll, toJSON or
 * writeToParcel. The parcel writer and the parcel constructor share one fixed field order that
 * both must keep in step.
 */
package com.norvirex.norvirex.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_BALL
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_BALLS
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_BALL_TYPE
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_BOWLING_SIDE
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_CREATEDDATE
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_CURRENTOVER
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_EXTRARUN
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_EXTRATYPERUN
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_BOWLER_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_CREATEDBY
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_DAP1_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_DAP2_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_DISMISS_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_DISMISS_TYPEID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_DROP_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_EXTRATYPEID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_MATCHID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_NSB_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_RM_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_RS_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_SB_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_TEAMID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_FK_WK_PLAYERID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_INNING
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_ISBOUNDARY
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_ISCOUNTBALL
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_ISOUT
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_IS_BRILLIANT_CATCH
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_MISSED_RUNS
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_MODIFIEDDATE
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_PK_MATCHSUPEROVERBBID
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_RUN
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_SAVED_RUNS
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_SUPER_OVER_NUMBER
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_WAGON_DEGREES
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_WAGON_HEIGHT
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_WAGON_PART
import com.norvirex.norvirex.database.NorviRexContract.BallByBallSuperOver.C_WAGON_PERCENTAGE
import org.json.JSONException
import org.json.JSONObject

/**
 * The class has no primary constructor, so every instance comes from one of the four secondary
 * constructors. Any field that a given constructor does not assign keeps its default of 0 or null.
 */
class BallByBallSuperOver : Parcelable {
    /**
     * It is a Long so the JSON, Cursor and Parcel paths can carry the full id. The explicit-values
     * constructor takes only an Int and widens it.
     */
    var pkMatchSuperOverBBID:Long = 0 //ball id
    var fkTeamId:Int = 0//batting team
    var fkMatchId:Int = 0//match id
    var fkBowlerPlayerId:Int = 0//bowler
    var fkSbPlayerId:Int = 0//striker
    var fkNsbPlayerId:Int = 0//non-striker
    var run:Int = 0//runs
    var fkCreatedBy:Int = 0//created by user id
    var fkExtraTypeId:Int = 0//extra type
    var extraTypeRun:Int = 0//extra type run
    var extraRun:Int = 0//extra runs
    var isOut:Int = 0//is wicket
    var fkDismissTypeID:Int = 0//dismissal type
    var fkDismissPlayerID:Int = 0//player who made the dismissal
    var currentOver:Int = 0//current over
    var isBoundary:Int = 0//is boundary (4 or 6)
    var ball:String? = null//ball within the over
    var inning:Int = 0//innings number
    var isCountBall:Int = 0//whether the ball counts towards the over
    var ballType:String? = null//delivery type
    var wagonDegrees:Int = 0//wagon wheel angle in degrees
    var wagonPercentage:Int = 0//wagon wheel distance percentage
    /**
     * Only the explicit-values constructor computes this from the angle and clamps it. The JSON,
     * Cursor and Parcel paths copy whatever number was stored, with no range check.
     */
    var wagonPart:Int = 0//wagon wheel sector 0-8 derived from the angle
    var fkDropPlayerId:Int = 0//fielder who dropped the ball
    var fkRSPlayerId:Int = 0//fielder who saved runs
    var savedRuns:Int = 0 //runs saved
    var fkRMPlayerId:Int = 0//fielder who misfielded
    var missedRuns:Int = 0//runs conceded by misfield
    var bowlingSide:Int = 0//bowling side
    var superOverNumber:Int = 0//super over number
    var balls:Int = 0//ball count
    /**
     * Only the JSON, Cursor and Parcel paths set this. The explicit-values constructor leaves it
     * at 0, and the same holds for the four fields after it.
     */
    var wagonHeight:Int = 0
    var fkWKPlayerId:Int = 0//wicket keeper
    var fkDAP1PlayerId:Int = 0
    var fkDAP2PlayerId:Int = 0
    var isBrilliantCatch:Int = 0
    /**
     * getContentValuesAll and toJSON write these two dates as held. getContentValues ignores them
     * and writes the current time instead.
     */
    var createdDate:String? = null
    var modifiedDate:String? = null


    /**
     * Keys read with getInt are required, and a missing one aborts construction. Keys read with
     * the opt getters may be absent and fall back to 0, or to an empty string for strings.
     */
    constructor(jsonObject: JSONObject) {

        // Every getInt/getString below throws when its key is missing or not convertible. The
        // catch prints the exception and throws it on, so no partly filled object comes out of here.
        try {

            // Two id keys are accepted. Example: {"pk_ballID": 12} gives 12. If "pk_ballID" is
            // absent or 0, optInt returns 0 and the id comes from the contract's primary-key
            // column instead. If both keys are absent, the id is 0.
            pkMatchSuperOverBBID = if (jsonObject.optInt("pk_ballID") > 0) jsonObject.optLong("pk_ballID") else jsonObject.optLong(C_PK_MATCHSUPEROVERBBID)
            fkTeamId = jsonObject.getInt(C_FK_TEAMID)
            fkMatchId = jsonObject.getInt(C_FK_MATCHID)
            superOverNumber = jsonObject.getInt(C_SUPER_OVER_NUMBER)
            fkBowlerPlayerId = jsonObject.getInt(C_FK_BOWLER_PLAYERID)
            fkSbPlayerId = jsonObject.getInt(C_FK_SB_PLAYERID)
            fkNsbPlayerId = jsonObject.getInt(C_FK_NSB_PLAYERID)
            run = jsonObject.getInt(C_RUN)
            fkCreatedBy = jsonObject.getInt(C_FK_CREATEDBY)
            fkExtraTypeId = jsonObject.getInt(C_FK_EXTRATYPEID)
            extraTypeRun = jsonObject.getInt(C_EXTRATYPERUN)
            extraRun = jsonObject.getInt(C_EXTRARUN)
            isOut = jsonObject.getInt(C_ISOUT)
            fkDismissTypeID = jsonObject.getInt(C_FK_DISMISS_TYPEID)
            fkDismissPlayerID = jsonObject.getInt(C_FK_DISMISS_PLAYERID)
            currentOver = jsonObject.getInt(C_CURRENTOVER)
            isBoundary = jsonObject.getInt(C_ISBOUNDARY)
            // The has() check leaves a missing ball as null rather than throwing. That matches
            // toJSON, which drops the key when ball is null.
            ball = if (jsonObject.has(C_BALL)) jsonObject.getString(C_BALL) else null
            balls = jsonObject.getInt(C_BALLS)
            inning = jsonObject.getInt(C_INNING)
            // From here to the end of the block, an absent key gives 0 instead of an exception, so
            // payloads that lack these fields still parse.
            isCountBall = jsonObject.optInt(C_ISCOUNTBALL)
            // optString returns an empty string, not null, for an absent key. So a ball type that
            // went out as null through toJSON comes back as "".
            ballType = jsonObject.optString(C_BALL_TYPE)
            wagonPart = jsonObject.optInt(C_WAGON_PART)
            wagonDegrees = jsonObject.optInt(C_WAGON_DEGREES)
            wagonPercentage = jsonObject.optInt(C_WAGON_PERCENTAGE)
            wagonHeight = jsonObject.optInt(C_WAGON_HEIGHT)
            fkDropPlayerId = jsonObject.optInt(C_FK_DROP_PLAYERID)
            fkRSPlayerId = jsonObject.optInt(C_FK_RS_PLAYERID)
            savedRuns = jsonObject.optInt(C_SAVED_RUNS)
            fkRMPlayerId = jsonObject.optInt(C_FK_RM_PLAYERID)
            missedRuns = jsonObject.optInt(C_MISSED_RUNS)
            bowlingSide = jsonObject.optInt(C_BOWLING_SIDE)

            fkWKPlayerId = jsonObject.optInt(C_FK_WK_PLAYERID)
            fkDAP1PlayerId = jsonObject.optInt(C_FK_DAP1_PLAYERID)
            fkDAP2PlayerId = jsonObject.optInt(C_FK_DAP2_PLAYERID)
            isBrilliantCatch = jsonObject.optInt(C_IS_BRILLIANT_CATCH)

            // The dates behave like ballType: an absent key reads as an empty string, not null.
            createdDate = jsonObject.optString(C_CREATEDDATE)
            modifiedDate = jsonObject.optString(C_MODIFIEDDATE)
        } catch (e: JSONException) {
            e.printStackTrace()
            throw e
        }

    }

    /**
     * Builds the row for a fresh insert. The primary key is left out, so this object's id is never
     * written, and both date columns are stamped with Utils.getCurrentDateTime() regardless of
     * createdDate and modifiedDate. Null ball or ballType are put as SQL NULL.
     */
    fun getContentValues(): ContentValues {
        val values = ContentValues()
        values.put(C_FK_TEAMID, fkTeamId)
        values.put(C_FK_MATCHID, fkMatchId)
        values.put(C_SUPER_OVER_NUMBER, superOverNumber)
        values.put(C_FK_BOWLER_PLAYERID, fkBowlerPlayerId)
        values.put(C_FK_SB_PLAYERID, fkSbPlayerId)
        values.put(C_FK_NSB_PLAYERID, fkNsbPlayerId)
        values.put(C_FK_CREATEDBY, fkCreatedBy)
        values.put(C_RUN, run)
        values.put(C_FK_EXTRATYPEID, fkExtraTypeId)
        values.put(C_EXTRATYPERUN, extraTypeRun)
        values.put(C_EXTRARUN, extraRun)
        values.put(C_ISOUT, isOut)
        values.put(C_FK_DISMISS_TYPEID, fkDismissTypeID)
        values.put(C_FK_DISMISS_PLAYERID, fkDismissPlayerID)
        values.put(C_ISBOUNDARY, isBoundary)
        values.put(C_CURRENTOVER, currentOver)
        values.put(C_BALL, ball)
        values.put(C_BALLS, balls)
        values.put(C_INNING, inning)
        values.put(C_ISCOUNTBALL, isCountBall)
        values.put(C_BALL_TYPE, ballType)
        values.put(C_WAGON_PART, wagonPart)
        values.put(C_WAGON_DEGREES, wagonDegrees)
        values.put(C_WAGON_PERCENTAGE, wagonPercentage)
        values.put(C_WAGON_HEIGHT, wagonHeight)
        values.put(C_FK_DROP_PLAYERID, fkDropPlayerId)
        values.put(C_FK_RS_PLAYERID, fkRSPlayerId)
        values.put(C_SAVED_RUNS, savedRuns)
        values.put(C_FK_RM_PLAYERID, fkRMPlayerId)
        values.put(C_MISSED_RUNS, missedRuns)
        values.put(C_BOWLING_SIDE, bowlingSide)
        values.put(C_FK_WK_PLAYERID, fkWKPlayerId)
        values.put(C_FK_DAP1_PLAYERID, fkDAP1PlayerId)
        values.put(C_FK_DAP2_PLAYERID, fkDAP2PlayerId)
        values.put(C_IS_BRILLIANT_CATCH, isBrilliantCatch)
        // Both dates come from the current time, so the record's own createdDate and modifiedDate
        // have no effect on this row.
        values.put(C_CREATEDDATE, Utils.getCurrentDateTime())
        values.put(C_MODIFIEDDATE, Utils.getCurrentDateTime())
        return values
    }

    /**
     * Unlike getContentValues, this one also writes the primary key and the stored dates
     * unchanged. A row written this way keeps the id and timestamps it arrived with, for example
     * from a JSON payload.
     */
    fun getContentValuesAll(): ContentValues {
        val values = ContentValues()
        // An id of 0 is written as 0 and is not left to the database. Callers that want a new id
        // use getContentValues instead.
        values.put(C_PK_MATCHSUPEROVERBBID, pkMatchSuperOverBBID)
        values.put(C_FK_TEAMID, fkTeamId)
        values.put(C_SUPER_OVER_NUMBER, superOverNumber)
        values.put(C_FK_MATCHID, fkMatchId)
        values.put(C_FK_BOWLER_PLAYERID, fkBowlerPlayerId)
        values.put(C_FK_SB_PLAYERID, fkSbPlayerId)
        values.put(C_FK_NSB_PLAYERID, fkNsbPlayerId)
        values.put(C_FK_CREATEDBY, fkCreatedBy)
        values.put(C_RUN, run)
        values.put(C_FK_EXTRATYPEID, fkExtraTypeId)
        values.put(C_EXTRATYPERUN, extraTypeRun)
        values.put(C_EXTRARUN, extraRun)
        values.put(C_ISOUT, isOut)
        values.put(C_FK_DISMISS_TYPEID, fkDismissTypeID)
        values.put(C_FK_DISMISS_PLAYERID, fkDismissPlayerID)
        values.put(C_ISBOUNDARY, isBoundary)
        values.put(C_CURRENTOVER, currentOver)
        values.put(C_BALL, ball)
        values.put(C_BALLS, balls)
        values.put(C_INNING, inning)
        values.put(C_ISCOUNTBALL, isCountBall)
        values.put(C_BALL_TYPE, ballType)
        values.put(C_WAGON_PART, wagonPart)
        values.put(C_WAGON_DEGREES, wagonDegrees)
        values.put(C_WAGON_PERCENTAGE, wagonPercentage)
        values.put(C_WAGON_HEIGHT, wagonHeight)
        values.put(C_FK_DROP_PLAYERID, fkDropPlayerId)
        values.put(C_FK_RS_PLAYERID, fkRSPlayerId)
        values.put(C_SAVED_RUNS, savedRuns)
        values.put(C_FK_RM_PLAYERID, fkRMPlayerId)
        values.put(C_MISSED_RUNS, missedRuns)
        values.put(C_BOWLING_SIDE, bowlingSide)
        values.put(C_FK_WK_PLAYERID, fkWKPlayerId)
        values.put(C_FK_DAP1_PLAYERID, fkDAP1PlayerId)
        values.put(C_FK_DAP2_PLAYERID, fkDAP2PlayerId)
        values.put(C_IS_BRILLIANT_CATCH, isBrilliantCatch)
        values.put(C_CREATEDDATE, createdDate)
        values.put(C_MODIFIEDDATE, modifiedDate)
        return values
    }

    /**
     * Writes every field under the same contract keys that the JSON constructor reads, so the
     * output can be parsed back into an equal record except for null strings. The id goes under
     * the contract key, not "pk_ballID", and the constructor reaches it through its fallback.
     */
    fun toJSON(): JSONObject {
        var jsonObject = JSONObject()

        try {

            jsonObject.put(C_PK_MATCHSUPEROVERBBID, pkMatchSuperOverBBID)
            jsonObject.put(C_FK_TEAMID, fkTeamId)
            jsonObject.put(C_FK_MATCHID, fkMatchId)
            jsonObject.put(C_SUPER_OVER_NUMBER, superOverNumber)
            jsonObject.put(C_FK_BOWLER_PLAYERID, fkBowlerPlayerId)
            jsonObject.put(C_FK_SB_PLAYERID, fkSbPlayerId)
            jsonObject.put(C_FK_NSB_PLAYERID, fkNsbPlayerId)
            jsonObject.put(C_FK_CREATEDBY, fkCreatedBy)
            jsonObject.put(C_FK_EXTRATYPEID, fkExtraTypeId)
            jsonObject.put(C_EXTRATYPERUN, extraTypeRun)
            jsonObject.put(C_EXTRARUN, extraRun)
            jsonObject.put(C_RUN, run)
            jsonObject.put(C_ISOUT, isOut)
            jsonObject.put(C_FK_DISMISS_TYPEID, fkDismissTypeID)
            jsonObject.put(C_FK_DISMISS_PLAYERID, fkDismissPlayerID)
            jsonObject.put(C_ISBOUNDARY, isBoundary)
            jsonObject.put(C_CURRENTOVER, currentOver)
            // Putting a null string removes the key from the JSON object, so a null ball is left
            // out. The JSON constructor then reads the missing ball back as null.
            jsonObject.put(C_BALL, ball)
            jsonObject.put(C_BALLS, balls)
            jsonObject.put(C_INNING, inning)
            jsonObject.put(C_ISCOUNTBALL, isCountBall)
            jsonObject.put(C_BALL_TYPE, ballType)
            jsonObject.put(C_WAGON_PART, wagonPart)
            jsonObject.put(C_WAGON_DEGREES, wagonDegrees)
            jsonObject.put(C_WAGON_PERCENTAGE, wagonPercentage)
            jsonObject.put(C_WAGON_HEIGHT, wagonHeight)
            jsonObject.put(C_FK_DROP_PLAYERID, fkDropPlayerId)
            jsonObject.put(C_FK_RS_PLAYERID, fkRSPlayerId)
            jsonObject.put(C_SAVED_RUNS, savedRuns)
            jsonObject.put(C_FK_RM_PLAYERID, fkRMPlayerId)
            jsonObject.put(C_MISSED_RUNS, missedRuns)
            jsonObject.put(C_BOWLING_SIDE, bowlingSide)
            jsonObject.put(C_FK_WK_PLAYERID, fkWKPlayerId)
            jsonObject.put(C_FK_DAP1_PLAYERID, fkDAP1PlayerId)
            jsonObject.put(C_FK_DAP2_PLAYERID, fkDAP2PlayerId)
            jsonObject.put(C_IS_BRILLIANT_CATCH, isBrilliantCatch)
            // A null date is dropped from the object like a null ball. After a round trip through
            // the JSON constructor it becomes an empty string rather than null, and ballType
            // behaves the same way.
            jsonObject.put(C_CREATEDDATE, createdDate)
            jsonObject.put(C_MODIFIEDDATE, modifiedDate)
        } catch (e: JSONException) {
            // Unlike the JSON constructor, this swallows the exception. The caller gets whatever
            // keys were put before the failure.
            e.printStackTrace()
        }

        return jsonObject

    }

    /**
     * The order of these writes is the wire format. The Parcel constructor reads the slots back in
     * exactly this order, which is not the field declaration order: dismissal ids come before run,
     * and the four strings are mixed in near the end. Adding, removing or moving a field needs the
     * same change at the same position in both places, or every later slot is read into the wrong
     * field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(pkMatchSuperOverBBID)
        parcel.writeInt(fkTeamId)
        parcel.writeInt(fkMatchId)
        parcel.writeInt(fkBowlerPlayerId)
        parcel.writeInt(fkSbPlayerId)
        parcel.writeInt(fkNsbPlayerId)
        parcel.writeInt(fkDismissTypeID)
        parcel.writeInt(fkDismissPlayerID)
        parcel.writeInt(run)
        parcel.writeInt(fkCreatedBy)
        parcel.writeInt(fkExtraTypeId)
        parcel.writeInt(extraTypeRun)
        parcel.writeInt(extraRun)
        parcel.writeInt(isOut)
        parcel.writeInt(currentOver)
        parcel.writeInt(isBoundary)
        parcel.writeInt(inning)
        parcel.writeInt(isCountBall)
        parcel.writeInt(wagonPart)
        parcel.writeInt(wagonDegrees)
        parcel.writeInt(wagonPercentage)
        parcel.writeInt(fkDropPlayerId)
        parcel.writeInt(fkRSPlayerId)
        parcel.writeInt(savedRuns)
        parcel.writeInt(fkRMPlayerId)
        parcel.writeInt(missedRuns)
        parcel.writeInt(bowlingSide)
        parcel.writeInt(fkWKPlayerId)
        parcel.writeInt(isBrilliantCatch)
        parcel.writeInt(fkDAP1PlayerId)
        parcel.writeInt(fkDAP2PlayerId)
        parcel.writeInt(superOverNumber)
        parcel.writeInt(wagonHeight)
        // writeString accepts null and readString gives it back as null, so nullable strings
        // survive the parcel unchanged, unlike the JSON path.
        parcel.writeString(ball)
        parcel.writeInt(balls)
        parcel.writeString(ballType)
        parcel.writeString(createdDate)
        parcel.writeString(modifiedDate)
    }

    /**
     * Returns 0 because the record holds only primitives and strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so Kotlin emits the static CREATOR field that the
     * Parcelable mechanism looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<BallByBallSuperOver> {
        override fun createFromParcel(parcel: Parcel): BallByBallSuperOver {
            return BallByBallSuperOver(parcel)
        }

        /**
         * Gives the typed, null-filled array the framework asks for when it unparcels arrays of
         * records.
         */
        override fun newArray(size: Int): Array<BallByBallSuperOver?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved the cursor onto a row.
     * Every contract column must be in the query's projection, because getColumnIndex returns -1
     * for a missing column and reading at that index fails.
     */
    constructor(cursor: Cursor) {

        // The id is read as a Long here, matching the field's type, while all other numeric
        // columns are read as Int.
        pkMatchSuperOverBBID = cursor.getLong(cursor.getColumnIndex(C_PK_MATCHSUPEROVERBBID))
        fkTeamId = cursor.getInt(cursor.getColumnIndex(C_FK_TEAMID))
        fkMatchId = cursor.getInt(cursor.getColumnIndex(C_FK_MATCHID))
        superOverNumber = cursor.getInt(cursor.getColumnIndex(C_SUPER_OVER_NUMBER))
        fkBowlerPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_BOWLER_PLAYERID))
        fkSbPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_SB_PLAYERID))
        fkNsbPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_NSB_PLAYERID))
        fkCreatedBy = cursor.getInt(cursor.getColumnIndex(C_FK_CREATEDBY))
        fkExtraTypeId = cursor.getInt(cursor.getColumnIndex(C_FK_EXTRATYPEID))
        extraTypeRun = cursor.getInt(cursor.getColumnIndex(C_EXTRATYPERUN))
        extraRun = cursor.getInt(cursor.getColumnIndex(C_EXTRARUN))
        run = cursor.getInt(cursor.getColumnIndex(C_RUN))
        isOut = cursor.getInt(cursor.getColumnIndex(C_ISOUT))
        fkDismissTypeID = cursor.getInt(cursor.getColumnIndex(C_FK_DISMISS_TYPEID))
        fkDismissPlayerID = cursor.getInt(cursor.getColumnIndex(C_FK_DISMISS_PLAYERID))
        currentOver = cursor.getInt(cursor.getColumnIndex(C_CURRENTOVER))
        isBoundary = cursor.getInt(cursor.getColumnIndex(C_ISBOUNDARY))
        // getString returns null for an SQL NULL, so a row stored with a null ball or ballType
        // gives a null field here.
        ball = cursor.getString(cursor.getColumnIndex(C_BALL))
        balls = cursor.getInt(cursor.getColumnIndex(C_BALLS))
        inning = cursor.getInt(cursor.getColumnIndex(C_INNING))
        isCountBall = cursor.getInt(cursor.getColumnIndex(C_ISCOUNTBALL))
        ballType = cursor.getString(cursor.getColumnIndex(C_BALL_TYPE))
        wagonPart = cursor.getInt(cursor.getColumnIndex(C_WAGON_PART))
        wagonDegrees = cursor.getInt(cursor.getColumnIndex(C_WAGON_DEGREES))
        wagonPercentage = cursor.getInt(cursor.getColumnIndex(C_WAGON_PERCENTAGE))
        wagonHeight = cursor.getInt(cursor.getColumnIndex(C_WAGON_HEIGHT))
        fkDropPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_DROP_PLAYERID))
        fkRSPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_RS_PLAYERID))
        savedRuns = cursor.getInt(cursor.getColumnIndex(C_SAVED_RUNS))
        fkRMPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_RM_PLAYERID))
        missedRuns = cursor.getInt(cursor.getColumnIndex(C_MISSED_RUNS))
        bowlingSide = cursor.getInt(cursor.getColumnIndex(C_BOWLING_SIDE))
        fkWKPlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_WK_PLAYERID))
        fkDAP1PlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_DAP1_PLAYERID))
        fkDAP2PlayerId = cursor.getInt(cursor.getColumnIndex(C_FK_DAP2_PLAYERID))
        isBrilliantCatch = cursor.getInt(cursor.getColumnIndex(C_IS_BRILLIANT_CATCH))
        // Both dates are taken as stored. A row written through getContentValues holds the time of
        // that insert.
        createdDate = cursor.getString(cursor.getColumnIndex(C_CREATEDDATE))
        modifiedDate = cursor.getString(cursor.getColumnIndex(C_MODIFIEDDATE))
    }




    /**
     * Builds a record from values given directly. Parameter names and fields differ in several
     * places: isCoutBall goes to isCountBall, angle and percentage to the wagon fields, dcPlayerId
     * to fkDropPlayerId, and powerPlayNumber to superOverNumber. wagonHeight, the wicket-keeper
     * and the two DAP ids, isBrilliantCatch and both dates are not parameters and stay 0 or null.
     */
    constructor(pkMatchSuperOverBBID: Int, fkTeamId: Int, fkMatchId: Int, fkBowlerPlayerId: Int,
                fkSbPlayerId: Int, fkNsbPlayerId: Int, run: Int, fkCreatedBy: Int,
                fkExtraTypeId: Int, extraTypeRun: Int, extraRun: Int, isOut: Int, fkDismissTypeID: Int,
                fkDismissPlayerID: Int, currentOver: Int, isBoundary: Int, ball: String?, inning: Int,
                isCoutBall: Int,ballType: String?,angle: Int,percentage:Int, dcPlayerId: Int,
                fkRSPlayerId: Int, savedRuns: Int, fkRMPlayerId: Int, missedRuns: Int,bowlingSide: Int,powerPlayNumber : Int,balls:Int)
    {

        // The Int id is widened to fill the Long field. This path can only express ids within Int
        // range.
        this.pkMatchSuperOverBBID = pkMatchSuperOverBBID.toLong()
        this.fkTeamId = fkTeamId
        this.fkMatchId = fkMatchId
        this.fkBowlerPlayerId = fkBowlerPlayerId
        this.fkSbPlayerId = fkSbPlayerId
        this.fkNsbPlayerId = fkNsbPlayerId
        this.run = run
        this.fkCreatedBy = fkCreatedBy
        this.fkExtraTypeId = fkExtraTypeId
        this.extraTypeRun = extraTypeRun
        this.extraRun = extraRun
        this.isOut = isOut
        this.fkDismissTypeID = fkDismissTypeID
        this.fkDismissPlayerID = fkDismissPlayerID
        this.currentOver = currentOver
        this.isBoundary = isBoundary
        this.ball = ball
        this.inning = inning
        this.isCountBall = isCoutBall
        this.ballType = ballType
        this.wagonDegrees = angle
        this.wagonPercentage = percentage
        // The sector is one more than the whole number of 45-degree steps in the angle. Example:
        // angle 100 gives 100 / 45 = 2, so the part is 3. Angle 44 gives part 1, and angle 0 or
        // any negative angle gives 0. An angle of 360 gives 9, which the next check cuts to 8.
        this.wagonPart = if(angle > 0) ((angle / 45)+1) else 0
        // This caps the result at 8 for angles of 360 and above. Angles from 315 to 359 already
        // give 8 without it.
        if(this.wagonPart > 8){
            this.wagonPart = 8
        }
        // The dcPlayerId argument is the value stored as the fielder who dropped the ball.
        this.fkDropPlayerId = dcPlayerId
        this.fkRSPlayerId = fkRSPlayerId
        this.savedRuns = savedRuns
        this.fkRMPlayerId = fkRMPlayerId
        this.missedRuns = missedRuns
        this.bowlingSide = bowlingSide
        // powerPlayNumber is the argument stored as the super over number. No other field receives
        // it.
        this.superOverNumber = powerPlayNumber
        this.balls = balls
    }

    /**
     * Rebuilds a record written by writeToParcel. Each read must sit at the same position as its
     * write, and types must match, with a Long first and then Ints, since a Parcel carries no
     * field names.
     */
    constructor(parcel: Parcel) {
        pkMatchSuperOverBBID = parcel.readLong()
        fkTeamId = parcel.readInt()
        fkMatchId = parcel.readInt()
        fkBowlerPlayerId = parcel.readInt()
        fkSbPlayerId = parcel.readInt()
        fkNsbPlayerId = parcel.readInt()
        fkDismissTypeID = parcel.readInt()
        fkDismissPlayerID = parcel.readInt()
        run = parcel.readInt()
        fkCreatedBy = parcel.readInt()
        fkExtraTypeId = parcel.readInt()
        extraTypeRun = parcel.readInt()
        extraRun = parcel.readInt()
        isOut = parcel.readInt()
        currentOver = parcel.readInt()
        isBoundary = parcel.readInt()
        inning = parcel.readInt()
        isCountBall = parcel.readInt()
        wagonPart = parcel.readInt()
        wagonDegrees = parcel.readInt()
        wagonPercentage = parcel.readInt()
        fkDropPlayerId = parcel.readInt()
        fkRSPlayerId = parcel.readInt()
        savedRuns = parcel.readInt()
        fkRMPlayerId = parcel.readInt()
        missedRuns = parcel.readInt()
        bowlingSide = parcel.readInt()
        fkWKPlayerId = parcel.readInt()
        isBrilliantCatch = parcel.readInt()
        fkDAP1PlayerId = parcel.readInt()
        fkDAP2PlayerId = parcel.readInt()
        superOverNumber = parcel.readInt()
        wagonHeight = parcel.readInt()
        // ball is read between wagonHeight and balls because that is where writeToParcel put it.
        // Moving either side alone shifts balls, ballType and both dates into the wrong slots.
        ball = parcel.readString()
        balls = parcel.readInt()
        ballType = parcel.readString()
        createdDate = parcel.readString()
        modifiedDate = parcel.readString()
    }

}
