/*
 * Holds one over-summary record and converts it between four forms: ContentValues for writing to
 * the database, a JSONObject, a database Cursor row, and a JSONObject read back in. Every
 * conversion uses the same column-name constants from NorviRexContract.MatchOverSummary, so a
 * field added or renamed must be changed in getContentValues, toJSON, both reading constructors
 * and the accessors together. toString gives a multi-line text of the score and player fields
 * only. Instances are mutable and no setter checks its value.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the match over summary table, keyed by the column names in
 * NorviRexContract.MatchOverSummary. The same keys are used for database rows and JSON, so a
 * stored row and its JSON form carry identical field names.
 */
public class MatchOverSummary {

    /**
     * Primary key of the row; any value of 0 or less is treated by getContentValues as unset and
     * is left out of the written values.
     */
    private int pkMatchOverSummaryID;

    /**
     * Team and match ids for this row, copied unchanged between the database, JSON and this
     * object.
     */
    private int fkTeamId;
    private int fkMatchId;

    private int innings;

    private int overs;
    private int run;
    private int wicket;

    /**
     * Score and run rate are kept as text in every form; this class does no arithmetic on them and
     * never derives them from run, wicket or overs.
     */
    private String score;
    private String runRate;

    /**
     * Player ids for batsmen A and B and bowlers A and B; toString prints these raw ids, not
     * names.
     */
    private int fkABatsmanID;
    private int fkBBatsmanID;
    private int fkAbowlerID;
    private int fkBbowlerID;

    /**
     * Free-form text for each player and for the summary, passed through as stored; nothing here
     * parses its contents.
     */
    private String batsmanAData;
    private String batsmanBData;
    private String bowlerAData;
    private String bowlerBData;

    private String summaryData;

    /**
     * Dates are plain strings with no parsing or formatting, so their format is whatever the
     * caller or source supplied.
     */
    private String createdDate;
    private String modifiedDate;

    /**
     * Leaves every int at 0 and every string at null, so the primary key counts as unset until a
     * setter or reading constructor fills it.
     */
    public MatchOverSummary() {
    }

    public ContentValues getContentValues(){
        ContentValues contentValues=new ContentValues();
        // The key is written only when positive, so a new object with id 0 produces values without
        // the key column, while one read back with id 12 carries 12 and so targets that existing
        // row.
        if (getPkMatchOverSummaryID()>0)
            contentValues.put(NorviRexContract.MatchOverSummary.C_PK_MATCH_OVER_SUMMARYID,getPkMatchOverSummaryID());
        // Null string fields are still put, which writes SQL NULL into those columns rather than
        // skipping them.
        contentValues.put(NorviRexContract.MatchOverSummary.C_FK_MATCHID,getFkMatchId());
        contentValues.put(NorviRexContract.MatchOverSummary.C_FK_TEAMID,getFkTeamId());
        contentValues.put(NorviRexContract.MatchOverSummary.C_INNING,getInnings());
        contentValues.put(NorviRexContract.MatchOverSummary.C_OVERS,getOvers());
        contentValues.put(NorviRexContract.MatchOverSummary.C_RUN,getRun());
        contentValues.put(NorviRexContract.MatchOverSummary.C_WICKET,getWicket());
        contentValues.put(NorviRexContract.MatchOverSummary.C_SCORE,getScore());
        contentValues.put(NorviRexContract.MatchOverSummary.C_RUNRATE,getRunRate());
        contentValues.put(NorviRexContract.MatchOverSummary.C_FK_A_BATSMANID,getFkABatsmanID());
        contentValues.put(NorviRexContract.MatchOverSummary.C_FK_B_BATSMANID,getFkBBatsmanID());
        contentValues.put(NorviRexContract.MatchOverSummary.C_FK_A_BOWLERID,getFkAbowlerID());
        contentValues.put(NorviRexContract.MatchOverSummary.C_FK_B_BOWLERID,getFkBbowlerID());
        contentValues.put(NorviRexContract.MatchOverSummary.C_BATSMAN_A_DATA,getBatsmanAData());
        contentValues.put(NorviRexContract.MatchOverSummary.C_BATSMAN_B_DATA,getBatsmanBData());
        contentValues.put(NorviRexContract.MatchOverSummary.C_BOWLER_A_DATA,getBowlerAData());
        contentValues.put(NorviRexContract.MatchOverSummary.C_BOWLER_B_DATA,getBowlerBData());
        contentValues.put(NorviRexContract.MatchOverSummary.C_SUMMARY_DATA,getSummaryData());
        contentValues.put(NorviRexContract.MatchOverSummary.C_CREATEDDATE,getCreatedDate());
        contentValues.put(NorviRexContract.MatchOverSummary.C_MODIFIEDDATE,getModifiedDate());

        return contentValues;
    }

    /**
     * Unlike getContentValues, the primary key is always written here, even when it is 0.
     */
    public JSONObject toJSON(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(NorviRexContract.MatchOverSummary.C_PK_MATCH_OVER_SUMMARYID,getPkMatchOverSummaryID());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_FK_MATCHID,getFkMatchId());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_FK_TEAMID,getFkTeamId());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_INNING,getInnings());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_OVERS,getOvers());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_RUN,getRun());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_WICKET,getWicket());
            // JSONObject.put with a null value removes the key, so any string field that is null
            // is simply absent from the output.
            jsonObject.put(NorviRexContract.MatchOverSummary.C_SCORE,getScore());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_RUNRATE,getRunRate());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_FK_A_BATSMANID,getFkABatsmanID());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_FK_B_BATSMANID,getFkBBatsmanID());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_FK_A_BOWLERID,getFkAbowlerID());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_FK_B_BOWLERID,getFkBbowlerID());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_BATSMAN_A_DATA,getBatsmanAData());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_BATSMAN_B_DATA,getBatsmanBData());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_BOWLER_A_DATA,getBowlerAData());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_BOWLER_B_DATA,getBowlerBData());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_SUMMARY_DATA,getSummaryData());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_CREATEDDATE,getCreatedDate());
            jsonObject.put(NorviRexContract.MatchOverSummary.C_MODIFIEDDATE,getModifiedDate());
        } catch (JSONException e) {
            // The exception is only printed; the object built so far is still returned, holding
            // whichever keys were put before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Lists over, run, wicket, score, run rate, the four player ids and the data strings, one
        // per line; the row, team, match and innings ids and both dates are left out. Null strings
        // appear as the text "null".
        StringBuilder builder=new StringBuilder();

        builder.append("Over: ").append(getOvers()).append("\n");
        builder.append("Run: ").append(getRun()).append("\n");
        builder.append("Wicket: ").append(getWicket()).append("\n");
        builder.append("Score: ").append(getScore()).append("\n");
        builder.append("RunRate: ").append(getRunRate()).append("\n");
        builder.append("Batsman A: ").append(getFkABatsmanID()).append("\n");
        builder.append("Batsman B: ").append(getFkBBatsmanID()).append("\n");
        builder.append("Bowler A: ").append(getFkAbowlerID()).append("\n");
        builder.append("Bowler B: ").append(getFkBbowlerID()).append("\n");
        builder.append("Batsman A Data: ").append(getBatsmanAData()).append("\n");
        builder.append("Batsman B Data: ").append(getBatsmanBData()).append("\n");
        builder.append("Bowler A Data: ").append(getBowlerAData()).append("\n");
        builder.append("Bowler B Data: ").append(getBowlerBData()).append("\n");
        builder.append("Summary Data: ").append(getSummaryData());

        return  builder.toString();
    }

    /**
     * Expects the cursor to be positioned on a row that has every listed column; getColumnIndex
     * gives -1 for a missing column, and reading that index fails instead of falling back to a
     * default.
     */
    public MatchOverSummary(Cursor cursor) {
        // Each column is looked up by name, so the query's column order does not matter, only that
        // the names match the contract constants.
        setPkMatchOverSummaryID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_PK_MATCH_OVER_SUMMARYID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_FK_TEAMID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_FK_MATCHID)));
        setInnings(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_INNING)));
        setOvers(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_OVERS)));
        setRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_RUN)));
        setWicket(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_WICKET)));
        setScore(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_SCORE)));
        setRunRate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_RUNRATE)));
        setFkABatsmanID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_FK_A_BATSMANID)));
        setFkBBatsmanID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_FK_B_BATSMANID)));
        setFkAbowlerID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_FK_A_BOWLERID)));
        setFkBbowlerID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_FK_B_BOWLERID)));
        setBatsmanAData(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_BATSMAN_A_DATA)));
        setBatsmanBData(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_BATSMAN_B_DATA)));
        setBowlerAData(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_BOWLER_A_DATA)));
        setBowlerBData(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_BOWLER_B_DATA)));
        setSummaryData(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_SUMMARY_DATA)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_CREATEDDATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchOverSummary.C_MODIFIEDDATE)));
    }

    /**
     * Reads the keys in this order; getInt and getString throw for a missing key or a value that
     * cannot be coerced, and the catch then skips every later setter. For example, JSON from
     * toJSON with a null score has no score key, so reading stops there and run rate, the player
     * fields, data strings and dates keep their defaults.
     */
    public MatchOverSummary(JSONObject jsonObject) {
        try {
            // org.json's getInt also accepts numeric strings, so a value such as "7" is read as 7.
            setPkMatchOverSummaryID(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_PK_MATCH_OVER_SUMMARYID));
            setFkTeamId(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_FK_TEAMID));
            setFkMatchId(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_FK_MATCHID));
            setInnings(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_INNING));
            setOvers(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_OVERS));
            setRun(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_RUN));
            setWicket(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_WICKET));
            setScore(jsonObject.getString(NorviRexContract.MatchOverSummary.C_SCORE));
            setRunRate(jsonObject.getString(NorviRexContract.MatchOverSummary.C_RUNRATE));
            setFkABatsmanID(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_FK_A_BATSMANID));
            setFkBBatsmanID(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_FK_B_BATSMANID));
            setFkAbowlerID(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_FK_A_BOWLERID));
            setFkBbowlerID(jsonObject.getInt(NorviRexContract.MatchOverSummary.C_FK_B_BOWLERID));
            setBatsmanAData(jsonObject.getString(NorviRexContract.MatchOverSummary.C_BATSMAN_A_DATA));
            setBatsmanBData(jsonObject.getString(NorviRexContract.MatchOverSummary.C_BATSMAN_B_DATA));
            setBowlerAData(jsonObject.getString(NorviRexContract.MatchOverSummary.C_BOWLER_A_DATA));
            setBowlerBData(jsonObject.getString(NorviRexContract.MatchOverSummary.C_BOWLER_B_DATA));
            setSummaryData(jsonObject.getString(NorviRexContract.MatchOverSummary.C_SUMMARY_DATA));
            setCreatedDate(jsonObject.getString(NorviRexContract.MatchOverSummary.C_CREATEDDATE));
            setModifiedDate(jsonObject.getString(NorviRexContract.MatchOverSummary.C_MODIFIEDDATE));
        } catch (JSONException e) {
            // The failure is only printed, so callers get a partly filled object with no sign that
            // reading stopped early.
            e.printStackTrace();
        }
    }

    /**
     * Plain accessors with no copying or checks; each getter returns the field exactly as last
     * set.
     */
    public String getBatsmanAData() {
        return batsmanAData;
    }

    public String getBatsmanBData() {
        return batsmanBData;
    }

    public String getBowlerAData() {
        return bowlerAData;
    }

    public String getBowlerBData() {
        return bowlerBData;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFkABatsmanID() {
        return fkABatsmanID;
    }

    public int getFkAbowlerID() {
        return fkAbowlerID;
    }

    public int getFkBBatsmanID() {
        return fkBBatsmanID;
    }

    public int getFkBbowlerID() {
        return fkBbowlerID;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public int getInnings() {
        return innings;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getOvers() {
        return overs;
    }

    public int getPkMatchOverSummaryID() {
        return pkMatchOverSummaryID;
    }

    public int getRun() {
        return run;
    }

    public String getRunRate() {
        return runRate;
    }

    public String getScore() {
        return score;
    }

    public String getSummaryData() {
        return summaryData;
    }

    public int getWicket() {
        return wicket;
    }

    public void setBatsmanAData(String batsmanAData) {
        this.batsmanAData = batsmanAData;
    }

    public void setBatsmanBData(String batsmanBData) {
        this.batsmanBData = batsmanBData;
    }

    public void setBowlerAData(String bowlerAData) {
        this.bowlerAData = bowlerAData;
    }

    public void setBowlerBData(String bowlerBData) {
        this.bowlerBData = bowlerBData;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkABatsmanID(int fkABatsmanID) {
        this.fkABatsmanID = fkABatsmanID;
    }

    public void setFkAbowlerID(int fkAbowlerID) {
        this.fkAbowlerID = fkAbowlerID;
    }

    public void setFkBBatsmanID(int fkBBatsmanID) {
        this.fkBBatsmanID = fkBBatsmanID;
    }

    public void setFkBbowlerID(int fkBbowlerID) {
        this.fkBbowlerID = fkBbowlerID;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInnings(int innings) {
        this.innings = innings;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setOvers(int overs) {
        this.overs = overs;
    }

    /**
     * Setting this to 0 or below makes getContentValues omit the key column again.
     */
    public void setPkMatchOverSummaryID(int pkMatchOverSummaryID) {
        this.pkMatchOverSummaryID = pkMatchOverSummaryID;
    }

    public void setRun(int run) {
        this.run = run;
    }

    /**
     * Accepts any text, including null, which getContentValues writes as NULL and toJSON omits.
     */
    public void setRunRate(String runRate) {
        this.runRate = runRate;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSummaryData(String summaryData) {
        this.summaryData = summaryData;
    }

    public void setWicket(int wicket) {
        this.wicket = wicket;
    }


}
