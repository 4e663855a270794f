/*
 * Models one delivery as Gson reads it from JSON, with each @SerializedName giving the key and the
 * no-argument constructor supplying the empty-string and zero defaults for absent keys. The same
 * object also passes between Android components as a Parcelable. writeToParcel writes the fields
 * in one fixed order, and the Parcel constructor reads them back in that same order. CREATOR is
 * the entry point the framework calls to rebuild instances. Nullable fields go through writeValue
 * and readValue so that a null survives the trip, while non-null Int fields use writeInt and
 * readInt.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OverBall() : Parcelable {
    @Expose
    @SerializedName("ball")
    var ball: String? = ""

    @Expose
    @SerializedName("is_out")
    var isOut: Int? = 0

    @Expose
    @SerializedName("current_over")
    var currentOver: Int? = 0

    @Expose
    @SerializedName("is_boundry")
    var isBoundry: Int? = 0

    @Expose
    @SerializedName("extra_type_code")
    var extraTypeCode: String? = ""

    @Expose
    @SerializedName("bowler_playerID")
    var bowlerPlayerID: Int? = 0

    @Expose
    @SerializedName("bowler_name")
    var bowlerName: String? = ""

    @Expose
    @SerializedName("SB_playerID")
    var sbPlayerID: Int? = 0

    @Expose
    @SerializedName("batsman_name")
    var batsmanName: String? = ""

    @Expose
    @SerializedName("NSB_playerID")
    var nsbPlayerID: Int? = 0

    @Expose
    @SerializedName("dismiss_type_id")
    var dismissTypeId: Int? = 0

    @Expose
    @SerializedName("batsman_b_name")
    var batsmanBName: String? = ""

    @Expose
    @SerializedName("match_stat_id")
    var matchStatId: Long? = 0

    @Expose
    @SerializedName("match_ball_id")
    var matchBallId: Long? = 0

    @Expose
    @SerializedName("inning")
    var inning: Int? = 0

    @Expose
    @SerializedName("opposite_team_id")
    var oppositeTeamId: Int? = 0

    @Expose
    @SerializedName("wagon_part")
    var wagonPart: Int? = 0

    @Expose
    @SerializedName("wagon_degrees")
    var wagonDegrees: Int? = 0

    @Expose
    @SerializedName("wagon_percentage")
    var wagonPercentage: Int? = 0

    @Expose
    @SerializedName("ball_type")
    var ballType: String? = ""

    @Expose
    @SerializedName("DC_player_id")
    var dcPlayerId: Int? = 0

    @Expose
    @SerializedName("fk_RS_playerID")
    var fkRSPlayerID: Int? = 0

    @Expose
    @SerializedName("savedRuns")
    var savedRuns: Int? = 0

    @Expose
    @SerializedName("fk_RM_playerID")
    var fkRMPlayerID: Int? = 0

    @Expose
    @SerializedName("run")
    var run: Int = 0

    @Expose
    @SerializedName("extra_run")
    var extraRun: Int = 0

    @Expose
    @SerializedName("extra_type_run")
    var extraTypeRun: Int = 0

    @Expose
    @SerializedName("extra_type_id")
    var extraTypeId: Int = 0

    @Expose
    @SerializedName("dap1_player_id")
    var DAP1Player: Int = 0

    @Expose
    @SerializedName("dap2_player_id")
    var DAP2Player: Int = 0

    @Expose
    @SerializedName("dismiss_player_id")
    var dismissPlayerId: Int = 0

    @Expose
    @SerializedName("team_id")
    var teamId: Int = 0

    @Expose
    @SerializedName("missedRuns")
    var missedRuns: Int = 0

    @Expose
    @SerializedName("isBrilliantCatch")
    var isBrilliantCatch: Int = 0

    var isEdit: Boolean = false

    @Expose
    @SerializedName("isCountBall")
    var isCountBall: Int = 0

    /**
     * Each write here pairs with the read at the same position in the Parcel constructor. A field
     * that is added, removed or moved on one side only makes every later read take the wrong value
     * or fail.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ball may be null; writeString records the null and readString on the reading side
        // returns it.
        parcel.writeString(ball)
        parcel.writeInt(run)
        parcel.writeInt(extraRun)
        parcel.writeInt(extraTypeRun)
        // writeValue stores a type tag before the value, and for a null Int it stores only the
        // null tag, which lets the reader get null back. writeInt takes a non-null int, so it
        // cannot carry these nullable fields.
        parcel.writeValue(isOut)
        parcel.writeValue(currentOver)
        parcel.writeValue(isBoundry)
        parcel.writeInt(extraTypeId)
        parcel.writeString(extraTypeCode)
        parcel.writeValue(bowlerPlayerID)
        parcel.writeString(bowlerName)
        parcel.writeValue(sbPlayerID)
        parcel.writeString(batsmanName)
        parcel.writeValue(nsbPlayerID)
        parcel.writeValue(dismissTypeId)
        parcel.writeString(batsmanBName)
        // These two ids are Long?, so they go through writeValue and are read back with as? Long.
        parcel.writeValue(matchStatId)
        parcel.writeValue(matchBallId)
        parcel.writeValue(inning)
        parcel.writeInt(DAP1Player)
        parcel.writeInt(DAP2Player)
        parcel.writeInt(dismissPlayerId)
        parcel.writeInt(teamId)

        parcel.writeValue(oppositeTeamId)
        parcel.writeValue(wagonPart)
        parcel.writeValue(wagonDegrees)
        parcel.writeValue(wagonPercentage)
        parcel.writeString(ballType)
        parcel.writeValue(dcPlayerId)
        parcel.writeValue(fkRSPlayerID)
        parcel.writeValue(savedRuns)
        parcel.writeValue(fkRMPlayerID)
        parcel.writeInt(missedRuns)
        parcel.writeInt(isBrilliantCatch)
        // The Boolean is encoded as one byte, 1 for true and 0 for false, and the constructor
        // turns any nonzero byte back into true.
        parcel.writeByte(if (isEdit) 1.toByte() else 0.toByte())
        parcel.writeInt(isCountBall)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. It calls the no-argument
     * constructor first so the defaults exist, then overwrites the fields in the write order.
     */
    constructor(parcel: Parcel) : this() {
        // A null ball that was written reads back as null.
        ball = parcel.readString()
        run = parcel.readInt()
        extraRun = parcel.readInt()
        extraTypeRun = parcel.readInt()
        // readValue returns an untyped value, so as? Int yields the stored Int, or null when null
        // was written, instead of throwing.
        isOut = parcel.readValue(Int::class.java.classLoader) as? Int
        currentOver = parcel.readValue(Int::class.java.classLoader) as? Int
        isBoundry = parcel.readValue(Int::class.java.classLoader) as? Int
        extraTypeId = parcel.readInt()
        extraTypeCode = parcel.readString()
        bowlerPlayerID = parcel.readValue(Int::class.java.classLoader) as? Int
        bowlerName = parcel.readString()
        sbPlayerID = parcel.readValue(Int::class.java.classLoader) as? Int
        batsmanName = parcel.readString()
        nsbPlayerID = parcel.readValue(Int::class.java.classLoader) as? Int
        dismissTypeId = parcel.readValue(Int::class.java.classLoader) as? Int
        batsmanBName = parcel.readString()
        matchStatId = parcel.readValue(Long::class.java.classLoader) as? Long
        matchBallId = parcel.readValue(Long::class.java.classLoader) as? Long
        inning = parcel.readValue(Int::class.java.classLoader) as? Int
        DAP1Player = parcel.readInt()
        DAP2Player = parcel.readInt()
        dismissPlayerId = parcel.readInt()
        teamId = parcel.readInt()

        oppositeTeamId = parcel.readValue(Int::class.java.classLoader) as? Int
        wagonPart = parcel.readValue(Int::class.java.classLoader) as? Int
        wagonDegrees = parcel.readValue(Int::class.java.classLoader) as? Int
        wagonPercentage = parcel.readValue(Int::class.java.classLoader) as? Int
        ballType = parcel.readString()
        dcPlayerId = parcel.readValue(Int::class.java.classLoader) as? Int
        fkRSPlayerID = parcel.readValue(Int::class.java.classLoader) as? Int
        savedRuns = parcel.readValue(Int::class.java.classLoader) as? Int
        fkRMPlayerID = parcel.readValue(Int::class.java.classLoader) as? Int

        missedRuns = parcel.readInt()
        isBrilliantCatch = parcel.readInt()
        isEdit = parcel.readByte() != 0.toByte()
        isCountBall = parcel.readInt()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks for
     * when unparcelling OverBall.
     */
    companion object CREATOR : Parcelable.Creator<OverBall> {
        override fun createFromParcel(parcel: Parcel): OverBall {
            return OverBall(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for the caller to populate.
         */
        override fun newArray(size: Int): Array<OverBall?> {
            return arrayOfNulls(size)
        }
    }

}
