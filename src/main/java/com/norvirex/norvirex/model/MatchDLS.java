package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

/**
 * One Duckworth-Lewis revision of an innings: the batting side's score, wickets and overs when the
 * revision was made, and the overs lost. Stored in the MatchDLS table.
 */
public class MatchDLS {
    private long pkMatchDLSId;
    private int fkMatchId;
    private int fkTeamId;
    private int inning;
    private int run;
    private int wicket;
    private String overs;
    private String oversLost;
    private String createdDate;
    private String modifiedDate;

    public MatchDLS() {
    }

    /** A new revision row; the created and modified dates are set to now. */
    public MatchDLS(int fkMatchId, int fkTeamId, int inning, int run, int wicket, String overs, String oversLost) {
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.inning = inning;
        this.run = run;
        this.wicket = wicket;
        this.overs = overs;
        this.oversLost = oversLost;
        this.createdDate = Utils.getCurrentDateTime();
        this.modifiedDate = this.createdDate;
    }

    /** Reads a row in the MatchDLS column-key shape, as the server and the local table use it. */
    public MatchDLS(JSONObject jsonObject) {
        pkMatchDLSId = jsonObject.optLong(NorviRexContract.MatchDLS.C_PK_MATCHDLSID);
        fkMatchId = jsonObject.optInt(NorviRexContract.MatchDLS.C_FK_MATCHID);
        fkTeamId = jsonObject.optInt(NorviRexContract.MatchDLS.C_FK_TEAMID);
        inning = jsonObject.optInt(NorviRexContract.MatchDLS.C_INNING);
        run = jsonObject.optInt(NorviRexContract.MatchDLS.C_RUN);
        wicket = jsonObject.optInt(NorviRexContract.MatchDLS.C_WICKET);
        overs = jsonObject.optString(NorviRexContract.MatchDLS.C_OVERS);
        oversLost = jsonObject.optString(NorviRexContract.MatchDLS.C_OVERS_LOST);
        createdDate = jsonObject.optString(NorviRexContract.MatchDLS.C_CREATEDDATE);
        modifiedDate = jsonObject.optString(NorviRexContract.MatchDLS.C_MODIFIEDDATE);
    }

    /** The MatchDLS row for this object. The primary key is left to the table for a new row. */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        if (pkMatchDLSId > 0) {
            values.put(NorviRexContract.MatchDLS.C_PK_MATCHDLSID, pkMatchDLSId);
        }
        values.put(NorviRexContract.MatchDLS.C_FK_MATCHID, fkMatchId);
        values.put(NorviRexContract.MatchDLS.C_FK_TEAMID, fkTeamId);
        values.put(NorviRexContract.MatchDLS.C_INNING, inning);
        values.put(NorviRexContract.MatchDLS.C_RUN, run);
        values.put(NorviRexContract.MatchDLS.C_WICKET, wicket);
        values.put(NorviRexContract.MatchDLS.C_OVERS, overs);
        values.put(NorviRexContract.MatchDLS.C_OVERS_LOST, oversLost);
        values.put(NorviRexContract.MatchDLS.C_CREATEDDATE, createdDate);
        values.put(NorviRexContract.MatchDLS.C_MODIFIEDDATE, modifiedDate);
        return values;
    }

    public long getPkMatchDLSId() {
        return pkMatchDLSId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getInning() {
        return inning;
    }

    public int getRun() {
        return run;
    }

    public int getWicket() {
        return wicket;
    }

    public String getOvers() {
        return overs;
    }

    public String getOversLost() {
        return oversLost;
    }
}
