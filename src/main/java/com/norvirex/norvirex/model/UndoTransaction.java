/*
 * Maps one row of the undo transaction table between a Java object and Android's database types. A
 * row is either built from fields through the six-argument constructor and written out with
 * getContentValues, or read back from a Cursor, which is the only path that sets pk_ID.
 * table_old_row is a string that this class stores and returns without interpreting it.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvirex.norvirex.database.NorviRexContract;

public class UndoTransaction {
    private int pk_ID;
    private int fk_matchID;
    private int fk_teamID;
    private String ball;
    private int inning;
    private String table_old_row;
    private int isSuperOver;

    public UndoTransaction() {
    }
    /**
     * Puts six columns and leaves out pk_ID, so these values do not supply a primary key when
     * inserted.
     */
    public ContentValues getContentValues() {
        ContentValues con = new ContentValues();
        con.put(NorviRexContract.UndoTransaction.C_BALL, getBall());
        con.put(NorviRexContract.UndoTransaction.C_FK_MATCH_ID, fk_matchID);
        con.put(NorviRexContract.UndoTransaction.C_FK_TEAM_ID, fk_teamID);
        con.put(NorviRexContract.UndoTransaction.C_INNING, inning);
        con.put(NorviRexContract.UndoTransaction.C_TABLE_OLD_ROW, getTable_old_row());
        con.put(NorviRexContract.UndoTransaction.C_ISSUPEROVER, getIsSuperOver());
        return con;
    }

    // retrieve data from database
    public UndoTransaction(Cursor cursor) {
        // The cursor must already be positioned on a row and must select every column read here;
        // getColumnIndex returns -1 for a column the query did not select.
        setPk_ID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_PK_ID)));
        setFk_matchID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_FK_MATCH_ID)));
        setFk_teamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_FK_TEAM_ID)));
        setInning(cursor.getInt(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_INNING)));
        setBall(cursor.getString(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_BALL)));
        setTable_old_row(cursor.getString(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_TABLE_OLD_ROW)));
        setIsSuperOver(cursor.getInt(cursor.getColumnIndex(NorviRexContract.UndoTransaction.C_ISSUPEROVER)));
    }

    /**
     * Builds a row to insert; pk_ID stays 0 until the object is read back through the Cursor
     * constructor.
     */
    public UndoTransaction(int fk_matchID,int fk_teamID, int inning, String ball, String table_old_row, int isSuperOver)
    {
        this.fk_matchID = fk_matchID;
        this.fk_teamID = fk_teamID;
        this.ball=ball;
        this.inning=inning;
        this.table_old_row =table_old_row;
        this.isSuperOver = isSuperOver;
    }

    public String getBall() {
        return ball;
    }

    public int getFk_matchID() {
        return fk_matchID;
    }

    public int getFk_teamID() {
        return fk_teamID;
    }

    public int getInning() {
        return inning;
    }

    public int getIsSuperOver() {
        return isSuperOver;
    }

    public int getPk_ID() {
        return pk_ID;
    }

    public String getTable_old_row() {
        return table_old_row;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public void setFk_matchID(int fk_matchID) {
        this.fk_matchID = fk_matchID;
    }

    public void setFk_teamID(int fk_teamID) {
        this.fk_teamID = fk_teamID;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setIsSuperOver(int isSuperOver) {
        this.isSuperOver = isSuperOver;
    }

    public void setPk_ID(int pk_ID) {
        this.pk_ID = pk_ID;
    }

    public void setTable_old_row(String table_old_row) {
        this.table_old_row = table_old_row;
    }
}
