/*
 * Converts one squad entry between three forms that share the NorviRexContract column names. The
 * first is a JSON object read with opt calls, the second is Gson fields bound by the same
 * constants, and the third is ContentValues for the MatchPlayingSquad table. Renaming a constant
 * therefore changes the JSON key, the Gson key and the column at once. The id and the two date
 * strings have no accessors here, so they are set only through the JSON constructor or Gson.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

/**
 * One player of a team's playing squad for a match, as a MatchPlayingSquad row.
 */
public class PlayingSquad {
    /**
     * The id is a long, unlike the int foreign keys, and is read with optLong. A value of 0 means
     * no key yet, and getContentValues treats it as unknown.
     */
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_PK_PLAYINGSQUADID)
    private long pkPlayingSquadId;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID)
    private int fkMatchId;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID)
    private int fkPlayerId;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID)
    private int fkTeamId;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME)
    private String playerName;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE)
    private int isSubstitute;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN)
    private int isCaptain;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER)
    private int isWicketKeeper;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER)
    private int isActiveWicketKeeper;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN)
    private int totalByeRun;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_CREATEDDATE)
    private String createdDate;
    @SerializedName(NorviRexContract.MatchPlayingSquad.C_MODIFIEDDATE)
    private String modifiedDate;

    public PlayingSquad() {
    }

    /** Reads a row in the MatchPlayingSquad column-key shape, as the server and the local table use it. */
    public PlayingSquad(JSONObject jsonObject) {
        // Every opt call falls back instead of throwing. A missing or unconvertible key gives 0
        // for numbers and an empty string for text, so a partial row still builds.
        this.pkPlayingSquadId = jsonObject.optLong(NorviRexContract.MatchPlayingSquad.C_PK_PLAYINGSQUADID);
        this.fkMatchId = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID);
        this.fkPlayerId = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID);
        this.fkTeamId = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID);
        this.playerName = jsonObject.optString(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME);
        this.isSubstitute = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE);
        this.isCaptain = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN);
        this.isWicketKeeper = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER);
        this.isActiveWicketKeeper = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER);
        // The bye-run total is read straight from the JSON and stored per squad row; this class
        // never adds to it.
        this.totalByeRun = jsonObject.optInt(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN);
        this.createdDate = jsonObject.optString(NorviRexContract.MatchPlayingSquad.C_CREATEDDATE);
        this.modifiedDate = jsonObject.optString(NorviRexContract.MatchPlayingSquad.C_MODIFIEDDATE);
    }

    /** The MatchPlayingSquad row for this object; the key is left out when it is not known yet. */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Only a positive id is written. A fresh object with pk 0 yields values without the key
        // column, while one read from JSON with pk 42 carries 42 in that column.
        if (pkPlayingSquadId > 0) {
            values.put(NorviRexContract.MatchPlayingSquad.C_PK_PLAYINGSQUADID, pkPlayingSquadId);
        }
        values.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, fkMatchId);
        values.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, fkTeamId);
        values.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, fkPlayerId);
        values.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, playerName);
        values.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, isCaptain);
        values.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, isWicketKeeper);
        values.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, isActiveWicketKeeper);
        values.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, isSubstitute);
        values.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, totalByeRun);
        // Dates go in as the strings held, including an empty string when the JSON lacked them;
        // nothing here stamps the current time.
        values.put(NorviRexContract.MatchPlayingSquad.C_CREATEDDATE, createdDate);
        values.put(NorviRexContract.MatchPlayingSquad.C_MODIFIEDDATE, modifiedDate);
        return values;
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

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getIsSubstitute() {
        return isSubstitute;
    }

    public void setIsSubstitute(int isSubstitute) {
        this.isSubstitute = isSubstitute;
    }

    /**
     * Captain, wicket keeper, active wicket keeper and substitute are plain ints with no range
     * check. Nothing here stops two entries of one team from both having a non-zero captain value.
     */
    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public int getIsWicketKeeper() {
        return isWicketKeeper;
    }

    public void setIsWicketKeeper(int isWicketKeeper) {
        this.isWicketKeeper = isWicketKeeper;
    }

    public int getIsActiveWicketKeeper() {
        return isActiveWicketKeeper;
    }

    public void setIsActiveWicketKeeper(int isActiveWicketKeeper) {
        this.isActiveWicketKeeper = isActiveWicketKeeper;
    }

    public int getTotalByeRun() {
        return totalByeRun;
    }

    public void setTotalByeRun(int totalByeRun) {
        this.totalByeRun = totalByeRun;
    }
}
