/*
 * Represents one audit-log entry for a match event and converts it to and from a database row. The
 * six-argument constructor builds a new entry and timestamps it at creation. getContentValues
 * turns it into column values for an insert, and the Cursor constructor rebuilds a stored entry
 * including its primary key. toString formats every field on one line.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.database.NorviRexContract;

import java.util.Locale;

public class MatchAuditLog {
    private int fkMatchId;
    private int fkTeamId;
    private int innings;
    private int over;
    private String ball;
    private String event;
    /**
     * Stays 0 for entries made by the six-argument constructor; only the Cursor constructor or the
     * setter fills it.
     */
    private int pkMatchAuditLogID;
    private String eventDateTime;

    public MatchAuditLog(int fkMatchId, int fkTeamId, int innings, int over, String ball, String event) {
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.innings = innings;
        this.over = over;
        this.ball = ball;
        this.event = event;
        // The timestamp is taken when the object is created, not when it is saved, so a delay
        // before the insert does not change it.
        this.eventDateTime = Utils.getMyCurrentDateTimeWithYear();
    }

    /**
     * Leaves out the primary key column, so the insert values carry no ID of their own; the other
     * seven fields are all included.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.MatchAuditLog.C_FK_MATCHID, getFkMatchId());
        values.put(NorviRexContract.MatchAuditLog.C_FK_TEAMID, getFkTeamId());
        values.put(NorviRexContract.MatchAuditLog.C_INNING, getInnings());
        values.put(NorviRexContract.MatchAuditLog.C_OVER, getOver());
        values.put(NorviRexContract.MatchAuditLog.C_BALL, getBall());
        values.put(NorviRexContract.MatchAuditLog.C_EVENT, getEvent());
        values.put(NorviRexContract.MatchAuditLog.C_EVENT_DATE_TIME, getEventDateTime());
        return values;
    }

    /**
     * Expects the cursor to be positioned on a row that includes every listed column, since each
     * value is fetched by looking up its column index by name. Unlike the other constructor,
     * eventDateTime comes from the stored row rather than the current time.
     */
    public MatchAuditLog(Cursor cursor) {
        setPkMatchAuditLogID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_PK_MATCH_AUDIT_LOGID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_FK_MATCHID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_FK_TEAMID)));
        setInnings(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_INNING)));
        setOver(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_OVER)));
        setBall(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_BALL)));
        setEvent(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_EVENT)));
        setEventDateTime(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchAuditLog.C_EVENT_DATE_TIME)));
    }

    public String getBall() {
        return ball;
    }

    public String getEvent() {
        return event;
    }

    public String getEventDateTime() {
        return eventDateTime;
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

    public int getOver() {
        return over;
    }

    public int getPkMatchAuditLogID() {
        return pkMatchAuditLogID;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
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

    public void setOver(int over) {
        this.over = over;
    }

    public void setPkMatchAuditLogID(int pkMatchAuditLogID) {
        this.pkMatchAuditLogID = pkMatchAuditLogID;
    }

    @NonNull
    @Override
    public String toString() {
        // Every value, including the ints, is formatted with %s, so the output shows the plain
        // string form of each field, and a null ball, event or date prints as null.
        return String.format(Locale.getDefault(), "ID: %s | M_ID: %s | Team_ID: %s | Inning: %s | Over %s | Ball %s | Event %s | Date_Time %s ", getPkMatchAuditLogID(), getFkMatchId(), getFkTeamId(), getInnings(), getOver(), getBall(), getEvent(), getEventDateTime());
    }
}
