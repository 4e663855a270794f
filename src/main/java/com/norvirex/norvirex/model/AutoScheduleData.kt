/*
 * Bundles tournament, round and match settings as plain mutable properties with no JSON
 * annotations, and passes them between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move every property in one fixed order. That order interleaves Ints, Strings
 * and the list and differs from the declaration order, so both sides must change together.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

class AutoScheduleData() : Parcelable {
    var startDate: String? = ""
    var startTime: String? = ""
    var matchDuration: String? = ""
    var breakTime: String? = ""
    var dailyPerGroundMatches: String? = ""
    /**
     * The Parcel constructor swaps in a fresh list, and readList appends the parcelled Int
     * elements to it.
     */
    var weekDays = ArrayList<Int>()
    var numberOfTimeTeamPlay: String? = ""
    var matchType: String? = ""
    var ballType: String? = ""
    var pitchType: String? = ""
    var tournamentRoundName: String? = ""
    var tournamentName: String? = ""
    var tournamentFromDate: String? = ""
    var tournamentToDate: String? = ""

    var matchInning: Int = 0
    var tournamentId: Int = 0
    var tournamentRoundId: Int = 0
    var totalTeams: Int = 0
    var matchOvers: Int = 0
    var matchBalls: Int = 0
    var ballsPerBowler: Int = 0
    var oversPerBowler: Int = 0
    var oversPerPair: Int = 0
    var cityId: Int = 0

    /**
     * The order is four Ints, five Strings, the list, two Strings, six Ints, then six Strings.
     * Changing one side alone makes every later read land in the wrong property or read the wrong
     * type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(matchInning)
        parcel.writeInt(tournamentId)
        parcel.writeInt(tournamentRoundId)
        parcel.writeInt(totalTeams)
        parcel.writeString(startDate)
        parcel.writeString(startTime)
        parcel.writeString(matchDuration)
        parcel.writeString(breakTime)
        parcel.writeString(dailyPerGroundMatches)
        parcel.writeList(weekDays)
        parcel.writeString(numberOfTimeTeamPlay)
        parcel.writeString(matchType)
        parcel.writeInt(matchOvers)
        parcel.writeInt(matchBalls)
        parcel.writeInt(ballsPerBowler)
        parcel.writeInt(oversPerBowler)
        parcel.writeInt(oversPerPair)
        parcel.writeInt(cityId)
        parcel.writeString(ballType)
        parcel.writeString(pitchType)
        parcel.writeString(tournamentRoundName)
        parcel.writeString(tournamentName)
        parcel.writeString(tournamentFromDate)
        parcel.writeString(tournamentToDate)
    }

    /**
     * The resets to empty values below are overwritten by the reads that follow. readString may
     * return null, so the String properties can end up null, while the Ints are read with readInt
     * and cannot.
     */
    constructor(parcel: Parcel) : this() {
        startDate = ""
        startTime = ""
        matchDuration = ""
        breakTime = ""
        dailyPerGroundMatches = ""
        weekDays = ArrayList()
        numberOfTimeTeamPlay = ""
        matchType = ""
        ballType = ""
        pitchType = ""
        tournamentRoundName = ""
        tournamentName = ""
        tournamentFromDate = ""
        tournamentToDate = ""

        matchInning = parcel.readInt()
        tournamentId = parcel.readInt()
        tournamentRoundId = parcel.readInt()
        totalTeams = parcel.readInt()
        startDate = parcel.readString()
        startTime = parcel.readString()
        matchDuration = parcel.readString()
        breakTime = parcel.readString()
        dailyPerGroundMatches = parcel.readString()
        // The primitive int class has a null class loader; boxed Integer elements need no app
        // loader to be read.
        parcel.readList(weekDays, Int::class.javaPrimitiveType!!.classLoader)
        numberOfTimeTeamPlay = parcel.readString()
        matchType = parcel.readString()
        matchOvers = parcel.readInt()
        matchBalls = parcel.readInt()
        ballsPerBowler = parcel.readInt()
        oversPerBowler = parcel.readInt()
        oversPerPair = parcel.readInt()
        cityId = parcel.readInt()
        ballType = parcel.readString()
        pitchType = parcel.readString()
        tournamentRoundName = parcel.readString()
        tournamentName = parcel.readString()
        tournamentFromDate = parcel.readString()
        tournamentToDate = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion as the static CREATOR field; createFromParcel delegates to
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<AutoScheduleData> {
        override fun createFromParcel(parcel: Parcel): AutoScheduleData {
            return AutoScheduleData(parcel)
        }

        override fun newArray(size: Int): Array<AutoScheduleData?> {
            return arrayOfNulls(size)
        }
    }
}
