/*
 * Maps one batter's time-at-crease record from a JSONObject into this object and out to a
 * ContentValues row for the local database, using the contract's column names as keys both ways.
 * Only the JSON constructor sets fields, and they are read back through getters or
 * getContentValues, since there are no setters.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

/**
 * How long one batter was at the crease in an innings (a BattingDurations row).
 */
public class BattingDuration {
    /**
     * Local row key; getContentValues treats 0 or less as not yet assigned.
     */
    private long pkBattingDurationId;
    private int fkMatchId;
    private int fkTeamId;
    private int fkPlayerId;
    private int inning;
    private String startDateTime;
    private String endDateTime;
    private int duration;
    private String createdDate;
    private String modifiedDate;

    public BattingDuration() {
    }

    /** Reads a row in the BattingDurations column-key shape, as the server and the local table use it. */
    public BattingDuration(JSONObject jsonObject) {
        // optLong and optInt give 0 for a missing key, so a record with no id comes out unkeyed.
        pkBattingDurationId = jsonObject.optLong(NorviRexContract.BattingDurations.C_PK_BATTINGDURATIONID);
        fkMatchId = jsonObject.optInt(NorviRexContract.BattingDurations.C_FK_MATCHID);
        fkTeamId = jsonObject.optInt(NorviRexContract.BattingDurations.C_FK_TEAMID);
        fkPlayerId = jsonObject.optInt(NorviRexContract.BattingDurations.C_FK_PLAYERID);
        inning = jsonObject.optInt(NorviRexContract.BattingDurations.C_INNING);
        // Times and dates stay as the JSON strings; duration is read as its own int and not worked
        // out from the start and end times.
        startDateTime = jsonObject.optString(NorviRexContract.BattingDurations.C_START_DATETIME);
        endDateTime = jsonObject.optString(NorviRexContract.BattingDurations.C_END_DATETIME);
        duration = jsonObject.optInt(NorviRexContract.BattingDurations.C_DURATION);
        createdDate = jsonObject.optString(NorviRexContract.BattingDurations.C_CREATEDDATE);
        modifiedDate = jsonObject.optString(NorviRexContract.BattingDurations.C_MODIFIEDDATE);
    }

    /** The BattingDurations row for this object; the key is left out when it is not known yet. */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // A key of 0 or less is left out, so those values hold nine columns; e.g. pk 42 gives ten
        // columns with the key, while pk 0 or -1 gives nine.
        if (pkBattingDurationId > 0) {
            values.put(NorviRexContract.BattingDurations.C_PK_BATTINGDURATIONID, pkBattingDurationId);
        }
        values.put(NorviRexContract.BattingDurations.C_FK_MATCHID, fkMatchId);
        values.put(NorviRexContract.BattingDurations.C_FK_TEAMID, fkTeamId);
        values.put(NorviRexContract.BattingDurations.C_FK_PLAYERID, fkPlayerId);
        values.put(NorviRexContract.BattingDurations.C_INNING, inning);
        values.put(NorviRexContract.BattingDurations.C_START_DATETIME, startDateTime);
        values.put(NorviRexContract.BattingDurations.C_END_DATETIME, endDateTime);
        values.put(NorviRexContract.BattingDurations.C_DURATION, duration);
        values.put(NorviRexContract.BattingDurations.C_CREATEDDATE, createdDate);
        values.put(NorviRexContract.BattingDurations.C_MODIFIEDDATE, modifiedDate);
        return values;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public int getInning() {
        return inning;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public int getDuration() {
        return duration;
    }
}
