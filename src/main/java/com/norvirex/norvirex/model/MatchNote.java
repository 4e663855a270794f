/*
 * Represents one match note and converts it between three forms: a database cursor row,
 * ContentValues for writing to the table, and a JSON object. toJSON and the JSON constructor use
 * the same contract column names as keys, so a note can be serialized and rebuilt. The cursor
 * constructor and getContentValues pair up for local storage. No value is validated: ids, flags
 * and counts are plain ints, and every value is copied as is.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchNote {

    /**
     * All ids are plain ints. A missing JSON key becomes 0, so in that path 0 cannot be told apart
     * from an absent id.
     */
    private int pkMatchNoteID;
    private int fkMatchId;
    private int fkTeamId;
    private int fkPlayerID;
    private int innings;
    private int day;
    private int run;
    private String ball;
    private int fkMatchNoteTypeID;
    private int fkCreatedBy;
    private int isCloseOfPlay;
    /**
     * data is an opaque string copied through every conversion without being parsed.
     */
    private String data;
    private String createdDate;
    private String modifiedDate;

    /**
     * Reads the row the cursor currently points at without moving it, so the caller must position
     * and iterate the cursor. Each column is looked up by name, so the query's projection must
     * include all fourteen contract columns; getColumnIndex returns -1 for one that is missing.
     */
    public MatchNote(Cursor c) {
        this.setPkMatchNoteID(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_PK_MATCH_NOTE_ID)));
        this.setFkTeamId(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_FK_TEAMID)));
        this.setFkMatchId(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_FK_MATCHID)));
        this.setFkPlayerID(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_FK_PLAYERID)));
        this.setInnings(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_INNING)));
        this.setDay(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_DAY)));
        this.setRun(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_RUN)));
        // String columns come back as null for SQL NULL, whereas the JSON constructor turns a
        // missing string into an empty one.
        this.setBall(c.getString(c.getColumnIndex(NorviRexContract.MatchNote.C_BALL)));
        this.setFkMatchNoteTypeID(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_FK_MATCH_NOTE_TYPEID)));
        this.setFkCreatedBy(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_FK_CREATEDBY)));
        this.setIsCloseOfPlay(c.getInt(c.getColumnIndex(NorviRexContract.MatchNote.C_IS_CLOSEOFPLAY)));
        this.setData(c.getString(c.getColumnIndex(NorviRexContract.MatchNote.C_DATA)));
        this.setCreatedDate(c.getString(c.getColumnIndex(NorviRexContract.MatchNote.C_CREATEDDATE)));
        this.setModifiedDate(c.getString(c.getColumnIndex(NorviRexContract.MatchNote.C_MODIFIEDDATE)));
    }

    /**
     * Builds a row for insert or update. The primary key is included, so an insert stores the note
     * under its existing id, and an update rewrites the key column with its current value.
     */
    public ContentValues getContentValues() {
        ContentValues matchNotesValues = new ContentValues();


        matchNotesValues.put(NorviRexContract.MatchNote.C_PK_MATCH_NOTE_ID, getPkMatchNoteID());
        matchNotesValues.put(NorviRexContract.MatchNote.C_FK_MATCHID, getFkMatchId());
        matchNotesValues.put(NorviRexContract.MatchNote.C_FK_TEAMID, getFkTeamId());
        matchNotesValues.put(NorviRexContract.MatchNote.C_FK_PLAYERID, getFkPlayerID());
        matchNotesValues.put(NorviRexContract.MatchNote.C_INNING, getInnings());
        matchNotesValues.put(NorviRexContract.MatchNote.C_DAY, getDay());
        matchNotesValues.put(NorviRexContract.MatchNote.C_RUN, getRun());
        matchNotesValues.put(NorviRexContract.MatchNote.C_BALL, getBall());
        matchNotesValues.put(NorviRexContract.MatchNote.C_FK_MATCH_NOTE_TYPEID, getFkMatchNoteTypeID());
        matchNotesValues.put(NorviRexContract.MatchNote.C_FK_CREATEDBY, getFkCreatedBy());
        matchNotesValues.put(NorviRexContract.MatchNote.C_IS_CLOSEOFPLAY, getIsCloseOfPlay());
        matchNotesValues.put(NorviRexContract.MatchNote.C_DATA, getData());
        matchNotesValues.put(NorviRexContract.MatchNote.C_CREATEDDATE, getCreatedDate());
        matchNotesValues.put(NorviRexContract.MatchNote.C_MODIFIEDDATE, getModifiedDate());
        return matchNotesValues;
    }

    /**
     * Keys are the contract column names, matching what the JSON constructor reads. org.json drops
     * a key whose value is null. So a note whose data came from a NULL column produces JSON
     * without that key, and reading it back gives data as an empty string.
     */
    public JSONObject toJSON() {
        JSONObject objMatchNote = new JSONObject();
        try {
            objMatchNote.put(NorviRexContract.MatchNote.C_PK_MATCH_NOTE_ID, getPkMatchNoteID());
            objMatchNote.put(NorviRexContract.MatchNote.C_FK_MATCHID, getFkMatchId());
            objMatchNote.put(NorviRexContract.MatchNote.C_FK_TEAMID, getFkTeamId());
            objMatchNote.put(NorviRexContract.MatchNote.C_FK_PLAYERID, getFkPlayerID());
            objMatchNote.put(NorviRexContract.MatchNote.C_INNING, getInnings());
            objMatchNote.put(NorviRexContract.MatchNote.C_DAY, getDay());
            objMatchNote.put(NorviRexContract.MatchNote.C_RUN, getRun());
            objMatchNote.put(NorviRexContract.MatchNote.C_BALL, getBall());
            objMatchNote.put(NorviRexContract.MatchNote.C_FK_MATCH_NOTE_TYPEID, getFkMatchNoteTypeID());
            objMatchNote.put(NorviRexContract.MatchNote.C_FK_CREATEDBY, getFkCreatedBy());
            objMatchNote.put(NorviRexContract.MatchNote.C_IS_CLOSEOFPLAY, getIsCloseOfPlay());
            objMatchNote.put(NorviRexContract.MatchNote.C_DATA, getData());
            objMatchNote.put(NorviRexContract.MatchNote.C_CREATEDDATE, getCreatedDate());
            objMatchNote.put(NorviRexContract.MatchNote.C_MODIFIEDDATE, getModifiedDate());
        } catch (JSONException e) {
            // Any failure is only logged, and the keys added up to that point are still returned.
            e.printStackTrace();
        }
        return objMatchNote;
    }

    /**
     * Every value is read with an opt method, so this constructor never throws. Absent ints become
     * 0 and absent strings become empty, which means a partial object is accepted without any
     * signal.
     */
    public MatchNote(JSONObject objMatchNote) {
        this.setPkMatchNoteID(objMatchNote.optInt(NorviRexContract.MatchNote.C_PK_MATCH_NOTE_ID));
        this.setFkTeamId(objMatchNote.optInt(NorviRexContract.MatchNote.C_FK_TEAMID));
        this.setFkMatchId(objMatchNote.optInt(NorviRexContract.MatchNote.C_FK_MATCHID));
        this.setFkPlayerID(objMatchNote.optInt(NorviRexContract.MatchNote.C_FK_PLAYERID));
        this.setInnings(objMatchNote.optInt(NorviRexContract.MatchNote.C_INNING));
        this.setDay(objMatchNote.optInt(NorviRexContract.MatchNote.C_DAY));
        this.setRun(objMatchNote.optInt(NorviRexContract.MatchNote.C_RUN));
        this.setBall(objMatchNote.optString(NorviRexContract.MatchNote.C_BALL));
        this.setFkMatchNoteTypeID(objMatchNote.optInt(NorviRexContract.MatchNote.C_FK_MATCH_NOTE_TYPEID));
        this.setFkCreatedBy(objMatchNote.optInt(NorviRexContract.MatchNote.C_FK_CREATEDBY));
        // isCloseOfPlay is an int flag copied unchanged in every conversion, and nothing here
        // restricts it to 0 or 1.
        this.setIsCloseOfPlay(objMatchNote.optInt(NorviRexContract.MatchNote.C_IS_CLOSEOFPLAY));
        this.setData(objMatchNote.optString(NorviRexContract.MatchNote.C_DATA));
        this.setCreatedDate(objMatchNote.optString(NorviRexContract.MatchNote.C_CREATEDDATE));
        this.setModifiedDate(objMatchNote.optString(NorviRexContract.MatchNote.C_MODIFIEDDATE));
    }

    public String getBall() {
        return ball;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getData() {
        return data;
    }

    public int getDay() {
        return day;
    }

    public int getFkCreatedBy() {
        return fkCreatedBy;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkMatchNoteTypeID() {
        return fkMatchNoteTypeID;
    }

    public int getFkPlayerID() {
        return fkPlayerID;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getInnings() {
        return innings;
    }

    public int getIsCloseOfPlay() {
        return isCloseOfPlay;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPkMatchNoteID() {
        return pkMatchNoteID;
    }

    public int getRun() {
        return run;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFkCreatedBy(int fkCreatedBy) {
        this.fkCreatedBy = fkCreatedBy;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkMatchNoteTypeID(int fkMatchNoteTypeID) {
        this.fkMatchNoteTypeID = fkMatchNoteTypeID;
    }

    public void setFkPlayerID(int fkPlayerID) {
        this.fkPlayerID = fkPlayerID;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInnings(int innings) {
        this.innings = innings;
    }

    public void setIsCloseOfPlay(int isCloseOfPlay) {
        this.isCloseOfPlay = isCloseOfPlay;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPkMatchNoteID(int pkMatchNoteID) {
        this.pkMatchNoteID = pkMatchNoteID;
    }

    public void setRun(int run) {
        this.run = run;
    }
}
