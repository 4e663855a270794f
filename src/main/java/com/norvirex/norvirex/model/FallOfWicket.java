/*
 * Moves one fall-of-wicket row between three forms: a JSONObject keyed by the
 * NorviRexContract.FallOfWicket column names, ContentValues for the local table, and an Android
 * Parcel for passing between components. The JSON constructor and getContentValues use the same
 * column keys, so a row read from JSON can be written straight to the table. The parcel
 * constructor and writeToParcel must handle the ten fields in one fixed order. Each setter only
 * stores its value and does no checking.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import com.norvirex.norvirex.database.NorviRexContract;
import org.json.JSONObject;

/**
 * One fall of wicket of an innings: the wicket number, team score and over when it fell.
 */
public class FallOfWicket implements Parcelable {
    /**
     * These are foreign keys to the match and team. They are zero when the JSON lacks those keys,
     * because optInt defaults to 0.
     */
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    /**
     * Ids of the dismissed player and of the dismissal type are stored as plain ints; no lookup or
     * check happens here.
     */
    private int fkDismissPlayerId;
    private int fkDismissTypeId;
    private int wicket;
    private int run;
    /**
     * Overs are kept as text, so no over-and-ball arithmetic is done on them in this class.
     */
    private String overs;
    /**
     * Both dates are held as the strings given, without parsing or any format check.
     */
    private String createdDate;
    private String modifiedDate;

    public FallOfWicket() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: seven ints, then three
     * strings. Adding a field means changing both methods at the same position; otherwise every
     * later field is read shifted.
     */
    protected FallOfWicket(Parcel in) {
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        inning = in.readInt();
        fkDismissPlayerId = in.readInt();
        fkDismissTypeId = in.readInt();
        wicket = in.readInt();
        run = in.readInt();
        overs = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild FallOfWicket objects and arrays
     * from a Parcel.
     */
    public static final Creator<FallOfWicket> CREATOR = new Creator<FallOfWicket>() {
        @Override
        public FallOfWicket createFromParcel(Parcel in) {
            return new FallOfWicket(in);
        }

        @Override
        public FallOfWicket[] newArray(int size) {
            return new FallOfWicket[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(inning);
        dest.writeInt(fkDismissPlayerId);
        dest.writeInt(fkDismissTypeId);
        dest.writeInt(wicket);
        dest.writeInt(run);
        dest.writeString(overs);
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

    public int getFkDismissPlayerId() {
        return fkDismissPlayerId;
    }

    public void setFkDismissPlayerId(int fkDismissPlayerId) {
        this.fkDismissPlayerId = fkDismissPlayerId;
    }

    public int getFkDismissTypeId() {
        return fkDismissTypeId;
    }

    public void setFkDismissTypeId(int fkDismissTypeId) {
        this.fkDismissTypeId = fkDismissTypeId;
    }

    public int getWicket() {
        return wicket;
    }

    public void setWicket(int wicket) {
        this.wicket = wicket;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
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

    /** Reads a row in the FallOfWicket column-key shape, as the server and the local table use it. */
    public FallOfWicket(JSONObject jsonObject) {
        // optInt returns 0 and optString returns an empty string for a missing key. An incomplete
        // JSON row therefore yields zeros and empty strings instead of throwing. A non-numeric
        // value for an int column also becomes 0.
        fkMatchId = jsonObject.optInt(NorviRexContract.FallOfWicket.C_FK_MATCHID);
        fkTeamId = jsonObject.optInt(NorviRexContract.FallOfWicket.C_FK_TEAMID);
        inning = jsonObject.optInt(NorviRexContract.FallOfWicket.C_INNING);
        fkDismissPlayerId = jsonObject.optInt(NorviRexContract.FallOfWicket.C_FK_DISMISS_PLAYERID);
        fkDismissTypeId = jsonObject.optInt(NorviRexContract.FallOfWicket.C_FK_DISMISS_TYPEID);
        wicket = jsonObject.optInt(NorviRexContract.FallOfWicket.C_WICKET);
        run = jsonObject.optInt(NorviRexContract.FallOfWicket.C_RUN);
        overs = jsonObject.optString(NorviRexContract.FallOfWicket.C_OVERS);
        createdDate = jsonObject.optString(NorviRexContract.FallOfWicket.C_CREATEDDATE);
        modifiedDate = jsonObject.optString(NorviRexContract.FallOfWicket.C_MODIFIEDDATE);
    }

    /** The FallOfWicket row for this object. */
    public ContentValues getContentValues() {
        // Puts every field under its contract column name. A null string is stored as a null
        // column value.
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.FallOfWicket.C_FK_MATCHID, fkMatchId);
        values.put(NorviRexContract.FallOfWicket.C_FK_TEAMID, fkTeamId);
        values.put(NorviRexContract.FallOfWicket.C_INNING, inning);
        values.put(NorviRexContract.FallOfWicket.C_FK_DISMISS_PLAYERID, fkDismissPlayerId);
        values.put(NorviRexContract.FallOfWicket.C_FK_DISMISS_TYPEID, fkDismissTypeId);
        values.put(NorviRexContract.FallOfWicket.C_WICKET, wicket);
        values.put(NorviRexContract.FallOfWicket.C_RUN, run);
        values.put(NorviRexContract.FallOfWicket.C_OVERS, overs);
        values.put(NorviRexContract.FallOfWicket.C_CREATEDDATE, createdDate);
        values.put(NorviRexContract.FallOfWicket.C_MODIFIEDDATE, modifiedDate);
        return values;
    }
}
