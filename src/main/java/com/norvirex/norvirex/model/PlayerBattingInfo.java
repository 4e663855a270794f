/*
 * Holds one batter's innings record and moves it between four forms: a Parcel, a JSON object keyed
 * by the MatchPlayerBat column names, a ContentValues row for that table, and getters and setters
 * used while scoring. The Parcel path carries every field, including isStriker and pkPlayerBatId.
 * The JSON constructor reads the row id but not isStriker, and getContentValues writes neither. No
 * counter is derived from another here: runs, balls, the rn counts and sr are each set on their
 * own, so callers must keep them consistent. getPair is the only computed value.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import com.norvirex.norvirex.database.NorviRexContract;
import org.json.JSONObject;

/**
 * A batter's innings in a match: runs, balls, boundaries, strike rate, how they were out and by whom.
 * isStriker is scoring state only (not stored).
 */
public class PlayerBattingInfo implements Parcelable {
    /**
     * Every field from fkTeamId to modifiedDate goes through the Parcel, JSON and ContentValues
     * paths under one column key each. The two fields after them do not go through all three.
     */
    private int fkTeamId;
    private int fkMatchId;
    private int fkPlayerId;
    /**
     * getPair treats a position of 0 or below as unknown, which is what every constructor path
     * leaves when no position is given.
     */
    private int inning;
    private int position;
    private int runScored;
    private int ballFaced;
    private int minutesBatted;
    private int rn0s;
    private int rn1s;
    private int rn2s;
    private int rn3s;
    private int rn4s;
    private int rn6s;
    /**
     * Kept as text rather than a number, copied as given by each path, and never recomputed from
     * runScored and ballFaced in this class.
     */
    private String sr;
    private String status;
    private int fkDismissTypeId;
    private int fkBowlerId;
    private int fkDAP1PlayerId;
    private int fkDAP2PlayerId;
    private int fkWKPlayerId;
    /**
     * An int flag rather than a boolean, so it maps straight onto optInt and an integer column; no
     * range is checked.
     */
    private int isBrilliantCatch;
    private int bonusRuns;
    private String createdDate;
    private String modifiedDate;
    /**
     * Survives a Parcel round trip as one byte, but the JSON constructor never sets it, so it is
     * always false there.
     */
    private boolean isStriker;
    /** Local MatchPlayerBat row id (0 when the row is not stored yet). */
    private long pkPlayerBatId;

    /**
     * Leaves every int at 0 and every String, including the dates, at null, unlike the JSON
     * constructor, which gives empty strings for missing text keys.
     */
    public PlayerBattingInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later value
     * into the wrong field.
     */
    protected PlayerBattingInfo(Parcel in) {
        fkTeamId = in.readInt();
        fkMatchId = in.readInt();
        fkPlayerId = in.readInt();
        inning = in.readInt();
        position = in.readInt();
        runScored = in.readInt();
        ballFaced = in.readInt();
        minutesBatted = in.readInt();
        rn0s = in.readInt();
        rn1s = in.readInt();
        rn2s = in.readInt();
        rn3s = in.readInt();
        rn4s = in.readInt();
        rn6s = in.readInt();
        sr = in.readString();
        status = in.readString();
        fkDismissTypeId = in.readInt();
        fkBowlerId = in.readInt();
        fkDAP1PlayerId = in.readInt();
        fkDAP2PlayerId = in.readInt();
        fkWKPlayerId = in.readInt();
        isBrilliantCatch = in.readInt();
        bonusRuns = in.readInt();
        createdDate = in.readString();
        modifiedDate = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
        isStriker = in.readByte() != 0;
        // Read last as a long to mirror the final writeLong; reading it as an int would misalign
        // the value.
        pkPlayerBatId = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an array of nulls for
     * the framework to fill.
     */
    public static final Creator<PlayerBattingInfo> CREATOR = new Creator<PlayerBattingInfo>() {
        @Override
        public PlayerBattingInfo createFromParcel(Parcel in) {
            return new PlayerBattingInfo(in);
        }

        @Override
        public PlayerBattingInfo[] newArray(int size) {
            return new PlayerBattingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the reads in the Parcel constructor; the flags
        // argument is not used.
        dest.writeInt(fkTeamId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkPlayerId);
        dest.writeInt(inning);
        dest.writeInt(position);
        dest.writeInt(runScored);
        dest.writeInt(ballFaced);
        dest.writeInt(minutesBatted);
        dest.writeInt(rn0s);
        dest.writeInt(rn1s);
        dest.writeInt(rn2s);
        dest.writeInt(rn3s);
        dest.writeInt(rn4s);
        dest.writeInt(rn6s);
        dest.writeString(sr);
        dest.writeString(status);
        dest.writeInt(fkDismissTypeId);
        dest.writeInt(fkBowlerId);
        dest.writeInt(fkDAP1PlayerId);
        dest.writeInt(fkDAP2PlayerId);
        dest.writeInt(fkWKPlayerId);
        dest.writeInt(isBrilliantCatch);
        dest.writeInt(bonusRuns);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        // The flag is stored as byte 1 for true and 0 for false, and the constructor reads it back
        // with != 0.
        dest.writeByte((byte) (isStriker ? 1 : 0));
        dest.writeLong(pkPlayerBatId);
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRunScored() {
        return runScored;
    }

    /**
     * Only stores the value; the rn counts, ballFaced and sr are not updated to match.
     */
    public void setRunScored(int runScored) {
        this.runScored = runScored;
    }

    public int getBallFaced() {
        return ballFaced;
    }

    public void setBallFaced(int ballFaced) {
        this.ballFaced = ballFaced;
    }

    public int getMinutesBatted() {
        return minutesBatted;
    }

    public void setMinutesBatted(int minutesBatted) {
        this.minutesBatted = minutesBatted;
    }

    public int getRn0s() {
        return rn0s;
    }

    public void setRn0s(int rn0s) {
        this.rn0s = rn0s;
    }

    public int getRn1s() {
        return rn1s;
    }

    public void setRn1s(int rn1s) {
        this.rn1s = rn1s;
    }

    public int getRn2s() {
        return rn2s;
    }

    public void setRn2s(int rn2s) {
        this.rn2s = rn2s;
    }

    public int getRn3s() {
        return rn3s;
    }

    public void setRn3s(int rn3s) {
        this.rn3s = rn3s;
    }

    public int getRn4s() {
        return rn4s;
    }

    public void setRn4s(int rn4s) {
        this.rn4s = rn4s;
    }

    public int getRn6s() {
        return rn6s;
    }

    public void setRn6s(int rn6s) {
        this.rn6s = rn6s;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFkDismissTypeId() {
        return fkDismissTypeId;
    }

    public void setFkDismissTypeId(int fkDismissTypeId) {
        this.fkDismissTypeId = fkDismissTypeId;
    }

    public int getFkBowlerId() {
        return fkBowlerId;
    }

    public void setFkBowlerId(int fkBowlerId) {
        this.fkBowlerId = fkBowlerId;
    }

    public int getFkDAP1PlayerId() {
        return fkDAP1PlayerId;
    }

    public void setFkDAP1PlayerId(int fkDAP1PlayerId) {
        this.fkDAP1PlayerId = fkDAP1PlayerId;
    }

    public int getFkDAP2PlayerId() {
        return fkDAP2PlayerId;
    }

    public void setFkDAP2PlayerId(int fkDAP2PlayerId) {
        this.fkDAP2PlayerId = fkDAP2PlayerId;
    }

    public int getFkWKPlayerId() {
        return fkWKPlayerId;
    }

    public void setFkWKPlayerId(int fkWKPlayerId) {
        this.fkWKPlayerId = fkWKPlayerId;
    }

    public int getIsBrilliantCatch() {
        return isBrilliantCatch;
    }

    public void setIsBrilliantCatch(int isBrilliantCatch) {
        this.isBrilliantCatch = isBrilliantCatch;
    }

    public int getBonusRuns() {
        return bonusRuns;
    }

    public void setBonusRuns(int bonusRuns) {
        this.bonusRuns = bonusRuns;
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

    public long getPkPlayerBatId() {
        return pkPlayerBatId;
    }

    /**
     * Written to the Parcel and read from JSON, but getContentValues never puts it, so those
     * values cannot change a row id.
     */
    public void setPkPlayerBatId(long pkPlayerBatId) {
        this.pkPlayerBatId = pkPlayerBatId;
    }

    public boolean isStriker() {
        return isStriker;
    }

    public void setStriker(boolean isStriker) {
        this.isStriker = isStriker;
    }

    /** Reads a row in the MatchPlayerBat column-key shape, as the server and the local table use it. */
    public PlayerBattingInfo(JSONObject jsonObject) {
        // Each optInt or optLong gives 0 when the key is missing or cannot be read as a number,
        // and each optString gives an empty string when missing. A partial row therefore builds
        // without throwing. isStriker is not read and stays false.
        pkPlayerBatId = jsonObject.optLong(NorviRexContract.MatchPlayerBat.C_PK_PLAYERBATID);
        fkTeamId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_TEAMID);
        fkMatchId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_MATCHID);
        fkPlayerId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_PLAYERID);
        inning = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_INNING);
        position = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_POSITION);
        runScored = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RUNSCORED);
        ballFaced = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_BALLFACED);
        minutesBatted = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_MINUTESBATTED);
        rn0s = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RN0S);
        rn1s = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RN1S);
        rn2s = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RN2S);
        rn3s = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RN3S);
        rn4s = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RN4S);
        rn6s = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_RN6S);
        sr = jsonObject.optString(NorviRexContract.MatchPlayerBat.C_SR);
        status = jsonObject.optString(NorviRexContract.MatchPlayerBat.C_STATUS);
        fkDismissTypeId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_DISMISS_TYPEID);
        fkBowlerId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_BOWLERID);
        fkDAP1PlayerId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_DAP1_PLAYERID);
        fkDAP2PlayerId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_DAP2_PLAYERID);
        fkWKPlayerId = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_FK_WK_PLAYERID);
        isBrilliantCatch = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_IS_BRILLIANT_CATCH);
        bonusRuns = jsonObject.optInt(NorviRexContract.MatchPlayerBat.C_BONUS_RUNS);
        createdDate = jsonObject.optString(NorviRexContract.MatchPlayerBat.C_CREATEDDATE);
        modifiedDate = jsonObject.optString(NorviRexContract.MatchPlayerBat.C_MODIFIEDDATE);
    }

    /** The MatchPlayerBat row for this object. */
    public ContentValues getContentValues() {
        // Uses the same column keys the JSON constructor reads, but puts neither pkPlayerBatId nor
        // isStriker, so these values never set the row id. A null sr, status or date is put as a
        // null value.
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.MatchPlayerBat.C_FK_TEAMID, fkTeamId);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_MATCHID, fkMatchId);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_PLAYERID, fkPlayerId);
        values.put(NorviRexContract.MatchPlayerBat.C_INNING, inning);
        values.put(NorviRexContract.MatchPlayerBat.C_POSITION, position);
        values.put(NorviRexContract.MatchPlayerBat.C_RUNSCORED, runScored);
        values.put(NorviRexContract.MatchPlayerBat.C_BALLFACED, ballFaced);
        values.put(NorviRexContract.MatchPlayerBat.C_MINUTESBATTED, minutesBatted);
        values.put(NorviRexContract.MatchPlayerBat.C_RN0S, rn0s);
        values.put(NorviRexContract.MatchPlayerBat.C_RN1S, rn1s);
        values.put(NorviRexContract.MatchPlayerBat.C_RN2S, rn2s);
        values.put(NorviRexContract.MatchPlayerBat.C_RN3S, rn3s);
        values.put(NorviRexContract.MatchPlayerBat.C_RN4S, rn4s);
        values.put(NorviRexContract.MatchPlayerBat.C_RN6S, rn6s);
        values.put(NorviRexContract.MatchPlayerBat.C_SR, sr);
        values.put(NorviRexContract.MatchPlayerBat.C_STATUS, status);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_DISMISS_TYPEID, fkDismissTypeId);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_BOWLERID, fkBowlerId);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_DAP1_PLAYERID, fkDAP1PlayerId);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_DAP2_PLAYERID, fkDAP2PlayerId);
        values.put(NorviRexContract.MatchPlayerBat.C_FK_WK_PLAYERID, fkWKPlayerId);
        values.put(NorviRexContract.MatchPlayerBat.C_IS_BRILLIANT_CATCH, isBrilliantCatch);
        values.put(NorviRexContract.MatchPlayerBat.C_BONUS_RUNS, bonusRuns);
        values.put(NorviRexContract.MatchPlayerBat.C_CREATEDDATE, createdDate);
        values.put(NorviRexContract.MatchPlayerBat.C_MODIFIEDDATE, modifiedDate);
        return values;
    }

    /**
     * The batting pair of a pair-cricket innings: batters 1 and 2 make pair 1, 3 and 4 pair 2,
     * and so on; 0 when the batting position is not known.
     */
    public int getPair() {
        // Integer division pairs positions: 5 gives 6 / 2 = 3 and 6 gives 7 / 2 = 3. Any position
        // of 0 or below gives 0.
        return position > 0 ? (position + 1) / 2 : 0;
    }
}
