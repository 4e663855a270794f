/*
 * Carries one partnership row between three forms: JSON keyed by NorviRexContract.Partnership
 * column names, the ContentValues for that table, and an Android Parcel. The JSON constructor and
 * getContentValues use the same 22 column keys, so a row read from JSON goes back out under the
 * same columns, with missing keys turned into 0 or "". The parcel constructor and writeToParcel
 * handle the same 22 fields in the same order, and that order is the only thing tying them
 * together. Nothing is computed here: runs, run rate, overs and span bounds are stored exactly as
 * given.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import com.norvirex.norvirex.database.NorviRexContract;
import org.json.JSONObject;

/**
 * One batting partnership of an innings: both batters' runs and balls, the team runs, overs and
 * time span it covered.
 */
public class Partnership implements Parcelable {
    /**
     * Ids are plain ints. The JSON constructor leaves 0 when a key is missing, so 0 cannot be told
     * apart from an absent id.
     */
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    /**
     * Stored as given; no range is enforced and nothing checks it against inning or the player
     * ids.
     */
    private int forWicket;
    /**
     * A and B label the two batters. The playerA* fields go with fkAPlayerId and the playerB*
     * fields with fkBPlayerId. Nothing here ties their runs to the runs total.
     */
    private int fkAPlayerId;
    private int fkBPlayerId;
    private int playerARuns;
    private int playerABalls;
    private int playerBRuns;
    private int playerBBalls;
    private int runs;
    /**
     * Kept as text exactly as received. A missing JSON key gives an empty string, while a parcel
     * or an unset field gives null.
     */
    private String overs;
    /**
     * Stored, not derived from runs and overs.
     */
    private double runRate;
    /**
     * Span bounds as received: the over bounds are text and the run bounds are ints. Nothing here
     * requires the from value to be at most the to value.
     */
    private String fromOver;
    private String toOver;
    private int fromRun;
    private int toRun;
    /**
     * The times and the duration are opaque strings; this class never parses or checks their
     * format.
     */
    private String startDateTime;
    private String endDateTime;
    private String duration;
    private String createdDate;
    private String modifiedDate;

    public Partnership() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A Parcel carries no field names, so
     * swapping two reads of the same type silently swaps values, for example playerARuns and
     * playerABalls. A type mismatch shifts every later read.
     */
    protected Partnership(Parcel in) {
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        inning = in.readInt();
        forWicket = in.readInt();
        fkAPlayerId = in.readInt();
        fkBPlayerId = in.readInt();
        playerARuns = in.readInt();
        playerABalls = in.readInt();
        playerBRuns = in.readInt();
        playerBBalls = in.readInt();
        runs = in.readInt();
        overs = in.readString();
        runRate = in.readDouble();
        fromOver = in.readString();
        toOver = in.readString();
        fromRun = in.readInt();
        toRun = in.readInt();
        startDateTime = in.readString();
        endDateTime = in.readString();
        duration = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public static final and
     * be named CREATOR. newArray only allocates, leaving null slots.
     */
    public static final Creator<Partnership> CREATOR = new Creator<Partnership>() {
        @Override
        public Partnership createFromParcel(Parcel in) {
            return new Partnership(in);
        }

        @Override
        public Partnership[] newArray(int size) {
            return new Partnership[size];
        }
    };

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of Partnership(Parcel). A new field needs a write
     * here and a read at the same position there. flags goes unused because nothing nested is
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(inning);
        dest.writeInt(forWicket);
        dest.writeInt(fkAPlayerId);
        dest.writeInt(fkBPlayerId);
        dest.writeInt(playerARuns);
        dest.writeInt(playerABalls);
        dest.writeInt(playerBRuns);
        dest.writeInt(playerBBalls);
        dest.writeInt(runs);
        dest.writeString(overs);
        dest.writeDouble(runRate);
        dest.writeString(fromOver);
        dest.writeString(toOver);
        dest.writeInt(fromRun);
        dest.writeInt(toRun);
        dest.writeString(startDateTime);
        dest.writeString(endDateTime);
        dest.writeString(duration);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getForWicket() {
        return forWicket;
    }

    public void setForWicket(int forWicket) {
        this.forWicket = forWicket;
    }

    public int getFkAPlayerId() {
        return fkAPlayerId;
    }

    public void setFkAPlayerId(int fkAPlayerId) {
        this.fkAPlayerId = fkAPlayerId;
    }

    public int getFkBPlayerId() {
        return fkBPlayerId;
    }

    public void setFkBPlayerId(int fkBPlayerId) {
        this.fkBPlayerId = fkBPlayerId;
    }

    public int getPlayerARuns() {
        return playerARuns;
    }

    public void setPlayerARuns(int playerARuns) {
        this.playerARuns = playerARuns;
    }

    public int getPlayerABalls() {
        return playerABalls;
    }

    public void setPlayerABalls(int playerABalls) {
        this.playerABalls = playerABalls;
    }

    public int getPlayerBRuns() {
        return playerBRuns;
    }

    public void setPlayerBRuns(int playerBRuns) {
        this.playerBRuns = playerBRuns;
    }

    public int getPlayerBBalls() {
        return playerBBalls;
    }

    public void setPlayerBBalls(int playerBBalls) {
        this.playerBBalls = playerBBalls;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public double getRunRate() {
        return runRate;
    }

    public void setRunRate(double runRate) {
        this.runRate = runRate;
    }

    public String getFromOver() {
        return fromOver;
    }

    public void setFromOver(String fromOver) {
        this.fromOver = fromOver;
    }

    public String getToOver() {
        return toOver;
    }

    public void setToOver(String toOver) {
        this.toOver = toOver;
    }

    public int getFromRun() {
        return fromRun;
    }

    public void setFromRun(int fromRun) {
        this.fromRun = fromRun;
    }

    public int getToRun() {
        return toRun;
    }

    public void setToRun(int toRun) {
        this.toRun = toRun;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /** Reads a row in the Partnership column-key shape, as the server and the local table use it. */
    public Partnership(JSONObject jsonObject) {
        // optInt gives 0 for a missing or non-numeric key and optString gives an empty string. So
        // a partial row still builds an object rather than throwing.
        fkMatchId = jsonObject.optInt(NorviRexContract.Partnership.C_FK_MATCHID);
        fkTeamId = jsonObject.optInt(NorviRexContract.Partnership.C_FK_TEAMID);
        inning = jsonObject.optInt(NorviRexContract.Partnership.C_INNING);
        forWicket = jsonObject.optInt(NorviRexContract.Partnership.C_FOR_WICKET);
        fkAPlayerId = jsonObject.optInt(NorviRexContract.Partnership.C_FK_A_PLAYERID);
        fkBPlayerId = jsonObject.optInt(NorviRexContract.Partnership.C_FK_B_PLAYERID);
        playerARuns = jsonObject.optInt(NorviRexContract.Partnership.C_PLAYER_A_RUNS);
        playerABalls = jsonObject.optInt(NorviRexContract.Partnership.C_PLAYER_A_BALLS);
        playerBRuns = jsonObject.optInt(NorviRexContract.Partnership.C_PLAYER_B_RUNS);
        playerBBalls = jsonObject.optInt(NorviRexContract.Partnership.C_PLAYER_B_BALLS);
        runs = jsonObject.optInt(NorviRexContract.Partnership.C_RUNS);
        overs = jsonObject.optString(NorviRexContract.Partnership.C_OVERS);
        // The explicit fallback of 0 matters because org.json's optDouble without a fallback
        // returns NaN for a missing key, which would then be stored in the table.
        runRate = jsonObject.optDouble(NorviRexContract.Partnership.C_RUNRATE, 0);
        fromOver = jsonObject.optString(NorviRexContract.Partnership.C_FROM_OVER);
        toOver = jsonObject.optString(NorviRexContract.Partnership.C_TO_OVER);
        fromRun = jsonObject.optInt(NorviRexContract.Partnership.C_FROM_RUN);
        toRun = jsonObject.optInt(NorviRexContract.Partnership.C_TO_RUN);
        startDateTime = jsonObject.optString(NorviRexContract.Partnership.C_START_DATETIME);
        endDateTime = jsonObject.optString(NorviRexContract.Partnership.C_END_DATETIME);
        duration = jsonObject.optString(NorviRexContract.Partnership.C_DURATION);
        createdDate = jsonObject.optString(NorviRexContract.Partnership.C_CREATEDDATE);
        modifiedDate = jsonObject.optString(NorviRexContract.Partnership.C_MODIFIEDDATE);
    }

    /** The Partnership row for this object. */
    public ContentValues getContentValues() {
        // Uses the same 22 column keys the JSON constructor reads, so renaming a column means
        // changing both. Strings left null by a setter or a parcel are put as SQL NULL.
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.Partnership.C_FK_MATCHID, fkMatchId);
        values.put(NorviRexContract.Partnership.C_FK_TEAMID, fkTeamId);
        values.put(NorviRexContract.Partnership.C_INNING, inning);
        values.put(NorviRexContract.Partnership.C_FOR_WICKET, forWicket);
        values.put(NorviRexContract.Partnership.C_FK_A_PLAYERID, fkAPlayerId);
        values.put(NorviRexContract.Partnership.C_FK_B_PLAYERID, fkBPlayerId);
        values.put(NorviRexContract.Partnership.C_PLAYER_A_RUNS, playerARuns);
        values.put(NorviRexContract.Partnership.C_PLAYER_A_BALLS, playerABalls);
        values.put(NorviRexContract.Partnership.C_PLAYER_B_RUNS, playerBRuns);
        values.put(NorviRexContract.Partnership.C_PLAYER_B_BALLS, playerBBalls);
        values.put(NorviRexContract.Partnership.C_RUNS, runs);
        values.put(NorviRexContract.Partnership.C_OVERS, overs);
        values.put(NorviRexContract.Partnership.C_RUNRATE, runRate);
        values.put(NorviRexContract.Partnership.C_FROM_OVER, fromOver);
        values.put(NorviRexContract.Partnership.C_TO_OVER, toOver);
        values.put(NorviRexContract.Partnership.C_FROM_RUN, fromRun);
        values.put(NorviRexContract.Partnership.C_TO_RUN, toRun);
        values.put(NorviRexContract.Partnership.C_START_DATETIME, startDateTime);
        values.put(NorviRexContract.Partnership.C_END_DATETIME, endDateTime);
        values.put(NorviRexContract.Partnership.C_DURATION, duration);
        values.put(NorviRexContract.Partnership.C_CREATEDDATE, createdDate);
        values.put(NorviRexContract.Partnership.C_MODIFIEDDATE, modifiedDate);
        return values;
    }
}
