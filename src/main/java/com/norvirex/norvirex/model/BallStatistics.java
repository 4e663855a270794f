/*
 * Holds one ball-by-ball record of a match as a flat set of ids, run counts, integer flags and
 * wagon-wheel values, and converts it between several forms. It can be built from positional
 * arguments, a JSON object or string, a database cursor row or an Android Parcel, and it can
 * produce ContentValues, JSON or a Parcel. The JSON, cursor and ContentValues conversions name
 * their values with the constants imported statically from the ball-by-ball contract, so toJSON
 * writes the same keys the JSON constructors read. Only the positional constructor derives the
 * wagon part from degrees; the other input paths copy the stored part as is. writeToParcel and the
 * Parcel constructor must keep one identical field order.
 */
package com.norvirex.norvirex.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.android.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import static com.norvirex.norvirex.database.NorviRexContract.BallByBallStatistic.*;

/**
 * Mutable: every field has a public setter and no setter checks its value, so ranges such as the
 * wagon part's are enforced only by the positional constructor.
 */
public class BallStatistics implements Parcelable {

    /**
     * The only long field; the JSON and cursor constructors read it with optLong and getLong,
     * while the positional constructor takes an int and widens it.
     */
    private long pkMatchStatId;
    private int fkTeamId;
    private int fkMatchId;
    private int fkBowlerPlayerId;
    private int fkSbPlayerId;
    private int fkNsbPlayerId;
    private int run;
    private int fkExtraTypeId;
    private int extraTypeRun;
    private int extraRun;
    private int fkDismissTypeID;
    private int fkDismissPlayerID;
    private int isOut;
    private int currentOver;
    private int isBoundary;
    private int isCountBall;
    private int fkCreatedBy;
    /**
     * Text label of the ball, stored beside the numeric balls count; the JSON constructors require
     * it, while the cursor and Parcel paths accept null.
     */
    private String ball;
    private int inning;
    private String ballType;
    private int wagonDegrees;
    private int wagonPercentage;
    /**
     * Ranges from 0 to 8 when set by the positional constructor: 0 when the degrees are not
     * positive, otherwise one of eight 45-degree sectors. The JSON, cursor and Parcel paths and
     * setWagonPart store whatever value they receive.
     */
    private int wagonPart;
    private int fkDropPlayerId;
    private int fkRSPlayerId;
    private int savedRuns;
    private int fkRMPlayerId;
    private int missedRuns;
    private int bowlingSide;
    /**
     * Null after the positional or no-arg constructor, and an empty string after a JSON
     * constructor when the key is absent. getContentValues ignores both dates, while
     * getContentValuesAll and toJSON write them as held.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * Numeric ball count; getContentValuesForBall writes this field together with the ball label
     * and nothing else.
     */
    private int balls;
    private int bonusRuns;
    private int shortTypeID;
    private int isDeclareRun;
    private int isShortRun;
    private int fkWKPlayerId;
    /**
     * Carried through every conversion, but never read or derived by any logic in this class.
     */
    private int syncLag;
    /**
     * The explicit 0 matches the int default. The positional constructor never assigns this field,
     * so objects built that way keep 0.
     */
    private int isBrilliantCatch = 0;

    /**
     * Leaves every int at 0 and every String null; callers fill the fields through setters.
     */
    public BallStatistics() {
    }

    /**
     * The parameter order differs from the field declaration order: fkCreatedBy follows run, and
     * isOut comes before fkDismissTypeID, so callers must match it position by position.
     * fkWKPlayerId, isDeclareRun, isShortRun, syncLag and both dates are not parameters and keep
     * their defaults.
     */
    public BallStatistics(int pkMatchStatId, int fkTeamId, int fkMatchId, int fkBowlerPlayerId, int fkSbPlayerId, int fkNsbPlayerId, int run, int fkCreatedBy, int fkExtraTypeId, int extraTypeRun, int extraRun, int isOut, int fkDismissTypeID, int fkDismissPlayerID, int currentOver, int isBoundary, String ball, int inning, int isCountBall, String ballType, int wagonDegrees, int wagonPercentage, int fkDropPlayerId, int fkRSPlayerId, int savedRuns, int fkRMPlayerId, int missedRuns, int bowlingSide, int balls, int bonusRuns, int shortTypeID) {
        this.pkMatchStatId = pkMatchStatId;
        this.fkTeamId = fkTeamId;
        this.fkMatchId = fkMatchId;
        this.fkBowlerPlayerId = fkBowlerPlayerId;
        this.fkSbPlayerId = fkSbPlayerId;
        this.fkNsbPlayerId = fkNsbPlayerId;
        this.run = run;
        this.fkCreatedBy = fkCreatedBy;
        this.fkExtraTypeId = fkExtraTypeId;
        this.extraTypeRun = extraTypeRun;
        this.extraRun = extraRun;
        this.isOut = isOut;
        this.fkDismissTypeID = fkDismissTypeID;
        this.fkDismissPlayerID = fkDismissPlayerID;
        this.currentOver = currentOver;
        this.isBoundary = isBoundary;
        this.ball = ball;
        this.inning = inning;
        this.isCountBall = isCountBall;
        this.ballType = ballType;
        this.wagonDegrees = wagonDegrees;
        this.wagonPercentage = wagonPercentage;
        // Wagon wheel is split into 8 parts of 45 degrees each
        this.wagonPart = wagonDegrees > 0 ? ((wagonDegrees / (360 / 8)) + 1) : 0;
        // 360 degrees or more would give 9 or above (360 / 45 + 1 = 9), so the value is capped at
        // the last part; 359 gives 7 + 1 = 8 without needing the cap.
        if (wagonPart > 8) {
            wagonPart = 8;
        }
        this.fkDropPlayerId = fkDropPlayerId;
        this.fkRSPlayerId = fkRSPlayerId;
        this.savedRuns = savedRuns;
        this.fkRMPlayerId = fkRMPlayerId;
        this.missedRuns = missedRuns;
        this.bowlingSide = bowlingSide;
        this.balls = balls;
        this.bonusRuns = bonusRuns;
        this.shortTypeID = shortTypeID;
    }

    /**
     * Fields read with getInt or getString are required. The first missing or non-numeric one
     * throws JSONException, which is rethrown wrapped in an IllegalArgumentException, so no
     * half-filled object reaches the caller. Fields read with opt* default to 0, or to "" for
     * strings, when absent.
     */
    public BallStatistics(JSONObject objBallQ) {
        try {
            // A positive pk_ballID takes precedence over the contract's primary-key column. A
            // zero, negative or absent one falls back to that column, which defaults to 0 when it
            // is absent too. For example, pk_ballID 57 with the column at 12 yields 57, while
            // pk_ballID 0 with the column at 12 yields 12.
            if (objBallQ.optInt("pk_ballID") > 0) {
                this.pkMatchStatId = objBallQ.optLong("pk_ballID");
            } else {
                this.pkMatchStatId = objBallQ
                        .optLong(C_PK_MATCHSTATID);
            }
            // The required keys run from the team id through the inning; every key read after the
            // inning is optional.
            this.fkTeamId = objBallQ.getInt(C_FK_TEAMID);
            this.fkMatchId = objBallQ.getInt(C_FK_MATCHID);
            this.fkBowlerPlayerId = objBallQ.getInt(C_FK_BOWLER_PLAYERID);
            this.fkSbPlayerId = objBallQ.getInt(C_FK_SB_PLAYERID);
            this.fkNsbPlayerId = objBallQ.getInt(C_FK_NSB_PLAYERID);
            this.run = objBallQ.getInt(C_RUN);
            this.fkCreatedBy = objBallQ.getInt(C_FK_CREATEDBY);
            this.fkExtraTypeId = objBallQ.getInt(C_FK_EXTRATYPEID);
            this.extraTypeRun = objBallQ.getInt(C_EXTRATYPERUN);
            this.extraRun = objBallQ.getInt(C_EXTRARUN);
            this.isOut = objBallQ.getInt(C_ISOUT);
            this.fkDismissTypeID = objBallQ.getInt(C_FK_DISMISS_TYPEID);
            this.fkDismissPlayerID = objBallQ.getInt(C_FK_DISMISS_PLAYERID);
            this.currentOver = objBallQ.getInt(C_CURRENTOVER);
            this.isBoundary = objBallQ.getInt(C_ISBOUNDARY);
            // The only required String; org.json's getString also accepts a number and returns its
            // text form.
            this.ball = objBallQ.getString(C_BALL);
            this.inning = objBallQ.getInt(C_INNING);
            // From here on, an absent or non-numeric value becomes 0 instead of aborting
            // construction.
            this.isCountBall = objBallQ.optInt(C_ISCOUNTBALL);
            this.ballType = objBallQ.optString(C_BALL_TYPE);
            // The stored part is copied, not recomputed from the degrees read next, so a JSON part
            // outside 0 to 8 is kept as given.
            this.wagonPart = objBallQ.optInt(C_WAGON_PART);

            this.wagonDegrees = objBallQ.optInt(C_WAGON_DEGREES);
            this.wagonPercentage = objBallQ.optInt(C_WAGON_PERCENTAGE);
            this.fkDropPlayerId = objBallQ.optInt(C_FK_DROP_PLAYERID);
            this.fkRSPlayerId = objBallQ.optInt(C_FK_RS_PLAYERID);
            this.savedRuns = objBallQ.optInt(C_SAVED_RUNS);
            this.fkRMPlayerId = objBallQ.optInt(C_FK_RM_PLAYERID);
            this.missedRuns = objBallQ.optInt(C_MISSED_RUNS);
            this.bowlingSide = objBallQ.optInt(C_BOWLING_SIDE);
            // These five optional values (WK player, brilliant catch, declare run, short run, sync
            // lag) can be set through the JSON, cursor and Parcel paths or setters, but not
            // through the positional constructor.
            this.fkWKPlayerId = objBallQ.optInt(C_FK_WK_PLAYERID);
            this.isBrilliantCatch = objBallQ.optInt(C_IS_BRILLIANT_CATCH);
            // Dates are kept as raw strings and never parsed, and they become empty strings rather
            // than null when absent.
            this.createdDate = objBallQ.optString(C_CREATEDDATE);
            this.modifiedDate = objBallQ.optString(C_MODIFIEDDATE);
            this.balls = objBallQ.optInt(C_BALLS);
            this.bonusRuns = objBallQ.optInt(C_BONUS_RUNS);
            this.shortTypeID = objBallQ.optInt(C_SHOT_TYPE_ID);
            this.isDeclareRun = objBallQ.optInt(C_IS_DECLARE_RUN);
            this.isShortRun = objBallQ.optInt(C_IS_SHORT_RUN);
            this.syncLag = objBallQ.optInt(C_SYNC_LAG);

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Same field mapping as the JSONObject constructor. A string that is not valid JSON throws in
     * the first line of the try block, and, like a missing required key, is rethrown wrapped in an
     * IllegalArgumentException.
     */
    public BallStatistics(String BallStatistics) {
        try {
            JSONObject objBallQ = new JSONObject(BallStatistics);

            // This mapping duplicates the JSONObject constructor line for line. A key added to one
            // must also be added to the other, or objects built from strings and from JSONObjects
            // will differ.
            if (objBallQ.optInt("pk_ballID") > 0) {
                this.pkMatchStatId = objBallQ.optLong("pk_ballID");
            } else {
                this.pkMatchStatId = objBallQ
                        .optLong(C_PK_MATCHSTATID);
            }
            this.fkTeamId = objBallQ.getInt(C_FK_TEAMID);
            this.fkMatchId = objBallQ.getInt(C_FK_MATCHID);
            this.fkBowlerPlayerId = objBallQ.getInt(C_FK_BOWLER_PLAYERID);
            this.fkSbPlayerId = objBallQ.getInt(C_FK_SB_PLAYERID);
            this.fkNsbPlayerId = objBallQ.getInt(C_FK_NSB_PLAYERID);
            this.run = objBallQ.getInt(C_RUN);
            this.fkCreatedBy = objBallQ.getInt(C_FK_CREATEDBY);
            this.fkExtraTypeId = objBallQ.getInt(C_FK_EXTRATYPEID);
            this.extraTypeRun = objBallQ.getInt(C_EXTRATYPERUN);
            this.extraRun = objBallQ.getInt(C_EXTRARUN);
            this.isOut = objBallQ.getInt(C_ISOUT);
            this.fkDismissTypeID = objBallQ.getInt(C_FK_DISMISS_TYPEID);
            this.fkDismissPlayerID = objBallQ.getInt(C_FK_DISMISS_PLAYERID);
            this.currentOver = objBallQ.getInt(C_CURRENTOVER);
            this.isBoundary = objBallQ.getInt(C_ISBOUNDARY);
            this.ball = objBallQ.getString(C_BALL);
            this.inning = objBallQ.getInt(C_INNING);
            this.isCountBall = objBallQ.optInt(C_ISCOUNTBALL);
            this.ballType = objBallQ.optString(C_BALL_TYPE);
            this.wagonPart = objBallQ.optInt(C_WAGON_PART);

            this.wagonDegrees = objBallQ.optInt(C_WAGON_DEGREES);
            this.wagonPercentage = objBallQ.optInt(C_WAGON_PERCENTAGE);
            this.fkDropPlayerId = objBallQ.optInt(C_FK_DROP_PLAYERID);
            this.fkRSPlayerId = objBallQ.optInt(C_FK_RS_PLAYERID);
            this.savedRuns = objBallQ.optInt(C_SAVED_RUNS);
            this.fkRMPlayerId = objBallQ.optInt(C_FK_RM_PLAYERID);
            this.missedRuns = objBallQ.optInt(C_MISSED_RUNS);
            this.bowlingSide = objBallQ.optInt(C_BOWLING_SIDE);
            this.fkWKPlayerId = objBallQ.optInt(C_FK_WK_PLAYERID);
            this.isBrilliantCatch = objBallQ.optInt(C_IS_BRILLIANT_CATCH);

            this.createdDate = objBallQ.optString(C_CREATEDDATE);
            this.modifiedDate = objBallQ.optString(C_MODIFIEDDATE);
            this.balls = objBallQ.optInt(C_BALLS);
            this.bonusRuns = objBallQ.optInt(C_BONUS_RUNS);
            this.shortTypeID = objBallQ.optInt(C_SHOT_TYPE_ID);
            this.isDeclareRun = objBallQ.optInt(C_IS_DECLARE_RUN);
            this.isShortRun = objBallQ.optInt(C_IS_SHORT_RUN);

            this.syncLag = objBallQ.optInt(C_SYNC_LAG);

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The annotation silences the lint warning that getColumnIndex may return -1 for an unknown
     * column. No index is checked, so every column named here is expected in the cursor's
     * projection.
     */
    @SuppressLint("Range")
    public BallStatistics(Cursor cursorBQ) {
        // Reads only the row the cursor currently points at and never moves it, so the caller must
        // position the cursor, for example with moveToNext, before constructing.
        setPkMatchStatId(cursorBQ.getLong(cursorBQ
                .getColumnIndex(C_PK_MATCHSTATID)));
        setFkTeamId(cursorBQ.getInt(cursorBQ.getColumnIndex(C_FK_TEAMID)));
        setFkMatchId(cursorBQ.getInt(cursorBQ.getColumnIndex(C_FK_MATCHID)));
        setFkBowlerPlayerId(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_BOWLER_PLAYERID)));
        setFkSbPlayerId(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_SB_PLAYERID)));
        setFkNsbPlayerId(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_NSB_PLAYERID)));
        setFkCreatedBy(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_CREATEDBY)));
        setFkExtraTypeId(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_EXTRATYPEID)));
        setExtraTypeRun(cursorBQ
                .getInt(cursorBQ.getColumnIndex(C_EXTRATYPERUN)));
        setExtraRun(cursorBQ.getInt(cursorBQ.getColumnIndex(C_EXTRARUN)));
        setRun(cursorBQ.getInt(cursorBQ.getColumnIndex(C_RUN)));
        setIsOut(cursorBQ.getInt(cursorBQ.getColumnIndex(C_ISOUT)));
        setFkDismissTypeID(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_DISMISS_TYPEID)));
        setFkDismissPlayerID(cursorBQ.getInt(cursorBQ
                .getColumnIndex(C_FK_DISMISS_PLAYERID)));
        setCurrentOver(cursorBQ
                .getInt(cursorBQ.getColumnIndex(C_CURRENTOVER)));
        setIsBoundary(cursorBQ.getInt(cursorBQ.getColumnIndex(C_ISBOUNDARY)));
        setBall(cursorBQ.getString(cursorBQ.getColumnIndex(C_BALL)));
        setInning(cursorBQ.getInt(cursorBQ.getColumnIndex(C_INNING)));
        setIsCountBall(cursorBQ.getInt(cursorBQ.getColumnIndex(C_ISCOUNTBALL)));
        setBallType(cursorBQ.getString(cursorBQ.getColumnIndex(C_BALL_TYPE)));

        // As in the JSON path, the stored part is read directly; the degrees read on the next line
        // are not used to derive it.
        setWagonPart(cursorBQ.getInt(cursorBQ.getColumnIndex(C_WAGON_PART)));
        setWagonDegrees(cursorBQ.getInt(cursorBQ.getColumnIndex(C_WAGON_DEGREES)));
        setWagonPercentage(cursorBQ.getInt(cursorBQ.getColumnIndex(C_WAGON_PERCENTAGE)));
        setFkDropPlayerId(cursorBQ.getInt(cursorBQ.getColumnIndex(C_FK_DROP_PLAYERID)));
        setFkRSPlayerId(cursorBQ.getInt(cursorBQ.getColumnIndex(C_FK_RS_PLAYERID)));
        setSavedRuns(cursorBQ.getInt(cursorBQ.getColumnIndex(C_SAVED_RUNS)));
        setFkRMPlayerId(cursorBQ.getInt(cursorBQ.getColumnIndex(C_FK_RM_PLAYERID)));
        setMissedRuns(cursorBQ.getInt(cursorBQ.getColumnIndex(C_MISSED_RUNS)));
        setBowlingSide(cursorBQ.getInt(cursorBQ.getColumnIndex(C_BOWLING_SIDE)));
        setFkWKPlayerId(cursorBQ.getInt(cursorBQ.getColumnIndex(C_FK_WK_PLAYERID)));
        setIsBrilliantCatch(cursorBQ.getInt(cursorBQ.getColumnIndex(C_IS_BRILLIANT_CATCH)));
        // Dates come back as the stored strings, without any parsing or defaulting.
        setCreatedDate(cursorBQ.getString(cursorBQ.getColumnIndex(C_CREATEDDATE)));
        setModifiedDate(cursorBQ.getString(cursorBQ.getColumnIndex(C_MODIFIEDDATE)));

        setBalls(cursorBQ.getInt(cursorBQ.getColumnIndex(C_BALLS)));
        setBonusRuns(cursorBQ.getInt(cursorBQ.getColumnIndex(C_BONUS_RUNS)));
        setShortTypeID(cursorBQ.getInt(cursorBQ.getColumnIndex(C_SHOT_TYPE_ID)));
        setIsDeclareRun(cursorBQ.getInt(cursorBQ.getColumnIndex(C_IS_DECLARE_RUN)));
        setIsShortRun(cursorBQ.getInt(cursorBQ.getColumnIndex(C_IS_SHORT_RUN)));
        setSyncLag(cursorBQ.getInt(cursorBQ.getColumnIndex(C_SYNC_LAG)));
    }

    /**
     * Reads in exactly the order writeToParcel writes. Parcel values carry no keys, so a swapped
     * or missing read shifts every later field. The order is not the declaration order: the two
     * dismiss fields come right after fkNsbPlayerId.
     */
    public BallStatistics(Parcel in) {
        pkMatchStatId = in.readLong();
        fkTeamId = in.readInt();
        fkMatchId = in.readInt();
        fkBowlerPlayerId = in.readInt();
        fkSbPlayerId = in.readInt();
        fkNsbPlayerId = in.readInt();
        fkDismissTypeID = in.readInt();
        fkDismissPlayerID = in.readInt();
        run = in.readInt();
        fkCreatedBy = in.readInt();
        fkExtraTypeId = in.readInt();
        extraTypeRun = in.readInt();
        extraRun = in.readInt();
        isOut = in.readInt();
        currentOver = in.readInt();
        isBoundary = in.readInt();
        // readString pairs with writeString and restores a null that was written, so a null ball
        // or ballType survives the round trip.
        ball = in.readString();
        inning = in.readInt();
        isCountBall = in.readInt();
        ballType = in.readString();
        // Restored as written, not recomputed from the wagonDegrees read on the next line.
        wagonPart = in.readInt();
        wagonDegrees = in.readInt();
        wagonPercentage = in.readInt();
        fkDropPlayerId = in.readInt();
        fkRSPlayerId = in.readInt();
        savedRuns = in.readInt();
        fkRMPlayerId = in.readInt();
        missedRuns = in.readInt();
        bowlingSide = in.readInt();
        fkWKPlayerId = in.readInt();
        isBrilliantCatch = in.readInt();
        // The dates travel as nullable strings, in the same slots writeToParcel fills.
        createdDate = in.readString();
        modifiedDate = in.readString();
        balls = in.readInt();
        bonusRuns = in.readInt();
        shortTypeID = in.readInt();
        isDeclareRun = in.readInt();
        isShortRun = in.readInt();
        syncLag = in.readInt();
    }

    public long getPkMatchStatId() {
        return pkMatchStatId;
    }

    public void setPkMatchStatId(long pkMatchStatId) {
        this.pkMatchStatId = pkMatchStatId;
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

    public int getFkBowlerPlayerId() {
        return fkBowlerPlayerId;
    }

    public void setFkBowlerPlayerId(int fkBowlerPlayerId) {
        this.fkBowlerPlayerId = fkBowlerPlayerId;
    }

    public int getFkSbPlayerId() {
        return fkSbPlayerId;
    }

    public void setFkSbPlayerId(int fkSbPlayerId) {
        this.fkSbPlayerId = fkSbPlayerId;
    }

    public int getFkNsbPlayerId() {
        return fkNsbPlayerId;
    }

    public void setFkNsbPlayerId(int fkNsbPlayerId) {
        this.fkNsbPlayerId = fkNsbPlayerId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getFkExtraTypeId() {
        return fkExtraTypeId;
    }

    public void setFkExtraTypeId(int fkExtraTypeId) {
        this.fkExtraTypeId = fkExtraTypeId;
    }

    public int getExtraTypeRun() {
        return extraTypeRun;
    }

    public void setExtraTypeRun(int extraTypeRun) {
        this.extraTypeRun = extraTypeRun;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getFkDismissTypeID() {
        return fkDismissTypeID;
    }

    public void setFkDismissTypeID(int fkDismissTypeID) {
        this.fkDismissTypeID = fkDismissTypeID;
    }

    public int getFkDismissPlayerID() {
        return fkDismissPlayerID;
    }

    public void setFkDismissPlayerID(int fkDismissPlayerID) {
        this.fkDismissPlayerID = fkDismissPlayerID;
    }

    public int getCurrentOver() {
        return currentOver;
    }

    public void setCurrentOver(int currentOver) {
        this.currentOver = currentOver;
    }

    public int getIsBoundary() {
        return isBoundary;
    }

    public void setIsBoundary(int isBoundary) {
        this.isBoundary = isBoundary;
    }

    public int getIsCountBall() {
        return isCountBall;
    }

    public void setIsCountBall(int isCountBall) {
        this.isCountBall = isCountBall;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public int getFkCreatedBy() {
        return fkCreatedBy;
    }

    public void setFkCreatedBy(int fkCreatedBy) {
        this.fkCreatedBy = fkCreatedBy;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public int getWagonPart() {
        return wagonPart;
    }

    /**
     * Stores the value as given; unlike the positional constructor, it neither derives the part
     * from degrees nor caps it at 8.
     */
    public void setWagonPart(int wagonPart) {
        this.wagonPart = wagonPart;
    }

    public int getFkDropPlayerId() {
        return fkDropPlayerId;
    }

    public void setFkDropPlayerId(int fkDropPlayerId) {
        this.fkDropPlayerId = fkDropPlayerId;
    }

    public int getFkRSPlayerId() {
        return fkRSPlayerId;
    }

    public void setFkRSPlayerId(int fkRSPlayerId) {
        this.fkRSPlayerId = fkRSPlayerId;
    }

    public int getSavedRuns() {
        return savedRuns;
    }

    public void setSavedRuns(int savedRuns) {
        this.savedRuns = savedRuns;
    }

    public int getFkRMPlayerId() {
        return fkRMPlayerId;
    }

    public void setFkRMPlayerId(int fkRMPlayerId) {
        this.fkRMPlayerId = fkRMPlayerId;
    }

    public int getMissedRuns() {
        return missedRuns;
    }

    public void setMissedRuns(int missedRuns) {
        this.missedRuns = missedRuns;
    }

    public int getBowlingSide() {
        return bowlingSide;
    }

    public void setBowlingSide(int bowlingSide) {
        this.bowlingSide = bowlingSide;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public int getBonusRuns() {
        return bonusRuns;
    }

    public void setBonusRuns(int bonusRuns) {
        this.bonusRuns = bonusRuns;
    }

    /**
     * Read and written under the C_SHOT_TYPE_ID key in every keyed conversion.
     */
    public int getShortTypeID() {
        return shortTypeID;
    }

    public void setShortTypeID(int shortTypeID) {
        this.shortTypeID = shortTypeID;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getIsDeclareRun() {
        return isDeclareRun;
    }

    public void setIsDeclareRun(int isDeclareRun) {
        this.isDeclareRun = isDeclareRun;
    }

    public int getIsShortRun() {
        return isShortRun;
    }

    public void setIsShortRun(int isShortRun) {
        this.isShortRun = isShortRun;
    }

    public int getFkWKPlayerId() {
        return fkWKPlayerId;
    }

    public void setFkWKPlayerId(int fkWKPlayerId) {
        this.fkWKPlayerId = fkWKPlayerId;
    }

    public int getSyncLag() {
        return syncLag;
    }

    public void setSyncLag(int syncLag) {
        this.syncLag = syncLag;
    }

    public int getIsBrilliantCatch() {
        return isBrilliantCatch;
    }

    public void setIsBrilliantCatch(int isBrilliantCatch) {
        this.isBrilliantCatch = isBrilliantCatch;
    }

    public int getWagonDegrees() {
        return wagonDegrees;
    }

    /**
     * Does not update wagonPart; a caller that changes the degrees after construction must also
     * set the part if the two should agree.
     */
    public void setWagonDegrees(int wagonDegrees) {
        this.wagonDegrees = wagonDegrees;
    }

    public int getWagonPercentage() {
        return wagonPercentage;
    }

    public void setWagonPercentage(int wagonPercentage) {
        this.wagonPercentage = wagonPercentage;
    }

    /**
     * No file descriptors are written to the Parcel, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The key goes first as a long, and the Parcel constructor reads it back with readLong at
        // the same position.
        dest.writeLong(pkMatchStatId);
        dest.writeInt(fkTeamId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkBowlerPlayerId);
        dest.writeInt(fkSbPlayerId);
        dest.writeInt(fkNsbPlayerId);
        dest.writeInt(fkDismissTypeID);
        dest.writeInt(fkDismissPlayerID);
        dest.writeInt(run);
        dest.writeInt(fkCreatedBy);
        dest.writeInt(fkExtraTypeId);
        dest.writeInt(extraTypeRun);
        dest.writeInt(extraRun);
        dest.writeInt(isOut);
        dest.writeInt(currentOver);
        dest.writeInt(isBoundary);
        dest.writeString(ball);
        dest.writeInt(inning);
        dest.writeInt(isCountBall);
        dest.writeString(ballType);
        dest.writeInt(wagonPart);
        dest.writeInt(wagonDegrees);
        dest.writeInt(wagonPercentage);
        dest.writeInt(fkDropPlayerId);
        dest.writeInt(fkRSPlayerId);
        dest.writeInt(savedRuns);
        dest.writeInt(fkRMPlayerId);
        dest.writeInt(missedRuns);
        dest.writeInt(bowlingSide);
        dest.writeInt(fkWKPlayerId);
        dest.writeInt(isBrilliantCatch);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeInt(balls);
        dest.writeInt(bonusRuns);
        dest.writeInt(shortTypeID);
        dest.writeInt(isDeclareRun);
        dest.writeInt(isShortRun);
        dest.writeInt(syncLag);
    }

    /**
     * Android finds this public static CREATOR field when unparcelling. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<BallStatistics> CREATOR = new Creator<BallStatistics>() {
        @Override
        public BallStatistics createFromParcel(Parcel in) {
            return new BallStatistics(in);
        }

        @Override
        public BallStatistics[] newArray(int size) {
            return new BallStatistics[size];
        }
    };

    /**
     * Leaves out the primary-key column, and writes the current time from Utils.getCurrentDateTime
     * into both date columns regardless of createdDate and modifiedDate, so values built here
     * reset both timestamps to now.
     */
    public ContentValues getContentValues() {
        // A new ContentValues is built on every call and holds only primitives and Strings, so
        // changing the result does not affect this object.
        ContentValues values = new ContentValues();
        values.put(C_FK_TEAMID, getFkTeamId());
        values.put(C_FK_MATCHID, getFkMatchId());
        values.put(C_FK_BOWLER_PLAYERID, getFkBowlerPlayerId());
        values.put(C_FK_SB_PLAYERID, getFkSbPlayerId());
        values.put(C_FK_NSB_PLAYERID, getFkNsbPlayerId());
        values.put(C_FK_CREATEDBY, getFkCreatedBy());
        values.put(C_RUN, getRun());
        values.put(C_FK_EXTRATYPEID, getFkExtraTypeId());
        values.put(C_EXTRATYPERUN, getExtraTypeRun());
        values.put(C_EXTRARUN, getExtraRun());
        values.put(C_ISOUT, getIsOut());
        values.put(C_FK_DISMISS_TYPEID, getFkDismissTypeID());
        values.put(C_FK_DISMISS_PLAYERID, getFkDismissPlayerID());
        values.put(C_ISBOUNDARY, getIsBoundary());
        values.put(C_CURRENTOVER, getCurrentOver());
        values.put(C_BALL, getBall());
        values.put(C_INNING, getInning());
        values.put(C_ISCOUNTBALL, getIsCountBall());
        values.put(C_BALL_TYPE, getBallType());
        values.put(C_WAGON_PART, getWagonPart());
        values.put(C_WAGON_DEGREES, getWagonDegrees());
        values.put(C_WAGON_PERCENTAGE, getWagonPercentage());
        values.put(C_FK_DROP_PLAYERID, getFkDropPlayerId());
        values.put(C_FK_RS_PLAYERID, getFkRSPlayerId());
        values.put(C_SAVED_RUNS, getSavedRuns());
        values.put(C_FK_RM_PLAYERID, getFkRMPlayerId());
        values.put(C_MISSED_RUNS, getMissedRuns());
        values.put(C_BOWLING_SIDE, getBowlingSide());
        values.put(C_FK_WK_PLAYERID, getFkWKPlayerId());
        values.put(C_IS_BRILLIANT_CATCH, getIsBrilliantCatch());
        values.put(C_CREATEDDATE, Utils.getCurrentDateTime());
        values.put(C_MODIFIEDDATE, Utils.getCurrentDateTime());
        values.put(C_BALLS, getBalls());
        values.put(C_BONUS_RUNS, getBonusRuns());
        values.put(C_SHOT_TYPE_ID, getShortTypeID());
        values.put(C_IS_DECLARE_RUN, getIsDeclareRun());
        values.put(C_IS_SHORT_RUN, getIsShortRun());
        values.put(C_SYNC_LAG, getSyncLag());
        return values;
    }

    /**
     * Copies every field, including the primary key and both dates as held. A null date goes in as
     * a null value rather than being replaced with the current time.
     */
    public ContentValues getContentValuesAll() {
        ContentValues values = new ContentValues();
        // Unlike getContentValues, this includes the id, so an insert with these values supplies
        // the key itself instead of leaving that column out.
        values.put(C_PK_MATCHSTATID, getPkMatchStatId());
        values.put(C_FK_TEAMID, getFkTeamId());
        values.put(C_FK_MATCHID, getFkMatchId());
        values.put(C_FK_BOWLER_PLAYERID, getFkBowlerPlayerId());
        values.put(C_FK_SB_PLAYERID, getFkSbPlayerId());
        values.put(C_FK_NSB_PLAYERID, getFkNsbPlayerId());
        values.put(C_FK_CREATEDBY, getFkCreatedBy());
        values.put(C_RUN, getRun());
        values.put(C_FK_EXTRATYPEID, getFkExtraTypeId());
        values.put(C_EXTRATYPERUN, getExtraTypeRun());
        values.put(C_EXTRARUN, getExtraRun());
        values.put(C_ISOUT, getIsOut());
        values.put(C_FK_DISMISS_TYPEID, getFkDismissTypeID());
        values.put(C_FK_DISMISS_PLAYERID, getFkDismissPlayerID());
        values.put(C_ISBOUNDARY, getIsBoundary());
        values.put(C_CURRENTOVER, getCurrentOver());
        values.put(C_BALL, getBall());
        values.put(C_INNING, getInning());
        values.put(C_ISCOUNTBALL, getIsCountBall());
        values.put(C_BALL_TYPE, getBallType());
        values.put(C_WAGON_PART, getWagonPart());
        values.put(C_WAGON_DEGREES, getWagonDegrees());
        values.put(C_WAGON_PERCENTAGE, getWagonPercentage());
        values.put(C_FK_DROP_PLAYERID, getFkDropPlayerId());
        values.put(C_FK_RS_PLAYERID, getFkRSPlayerId());
        values.put(C_SAVED_RUNS, getSavedRuns());
        values.put(C_FK_RM_PLAYERID, getFkRMPlayerId());
        values.put(C_MISSED_RUNS, getMissedRuns());
        values.put(C_BOWLING_SIDE, getBowlingSide());
        values.put(C_FK_WK_PLAYERID, getFkWKPlayerId());
        values.put(C_IS_BRILLIANT_CATCH, getIsBrilliantCatch());
        values.put(C_CREATEDDATE, getCreatedDate());
        values.put(C_MODIFIEDDATE, getModifiedDate());
        values.put(C_BALLS, getBalls());
        values.put(C_BONUS_RUNS, getBonusRuns());
        values.put(C_SHOT_TYPE_ID, getShortTypeID());
        values.put(C_IS_DECLARE_RUN, getIsDeclareRun());
        values.put(C_IS_SHORT_RUN, getIsShortRun());
        values.put(C_SYNC_LAG, getSyncLag());
        return values;
    }

    /*
    Only the ball label and ball count
     */
    public ContentValues getContentValuesForBall() {
        // Every other column is absent, so a database update with these values leaves the rest of
        // the row as it is.
        ContentValues values = new ContentValues();
        values.put(C_BALL, getBall());
        values.put(C_BALLS, getBalls());
        return values;
    }

    /**
     * Writes the same keys the JSON constructors read, so passing the result back to the
     * JSONObject constructor rebuilds the object. If a put throws, the stack trace is printed and
     * the object is returned with only the keys added so far.
     */
    public JSONObject toJSON() {
        JSONObject jsonBallQ = new JSONObject();
        try {
            // The id goes under the contract column only, never under pk_ballID; on read-back, the
            // constructor's fallback branch picks it up.
            jsonBallQ.put(C_PK_MATCHSTATID, getPkMatchStatId());
            jsonBallQ.put(C_FK_TEAMID, getFkTeamId());
            jsonBallQ.put(C_FK_MATCHID, getFkMatchId());
            jsonBallQ.put(C_FK_BOWLER_PLAYERID, getFkBowlerPlayerId());
            jsonBallQ.put(C_FK_SB_PLAYERID, getFkSbPlayerId());
            jsonBallQ.put(C_FK_NSB_PLAYERID, getFkNsbPlayerId());
            jsonBallQ.put(C_FK_CREATEDBY, getFkCreatedBy());
            jsonBallQ.put(C_FK_EXTRATYPEID, getFkExtraTypeId());
            jsonBallQ.put(C_EXTRATYPERUN, getExtraTypeRun());
            jsonBallQ.put(C_EXTRARUN, getExtraRun());
            jsonBallQ.put(C_RUN, getRun());
            jsonBallQ.put(C_ISOUT, getIsOut());
            jsonBallQ.put(C_FK_DISMISS_TYPEID, getFkDismissTypeID());
            jsonBallQ.put(C_FK_DISMISS_PLAYERID, getFkDismissPlayerID());
            jsonBallQ.put(C_ISBOUNDARY, getIsBoundary());
            jsonBallQ.put(C_CURRENTOVER, getCurrentOver());
            jsonBallQ.put(C_BALL, getBall());
            jsonBallQ.put(C_INNING, getInning());
            jsonBallQ.put(C_ISCOUNTBALL, getIsCountBall());
            jsonBallQ.put(C_BALL_TYPE, getBallType());
            jsonBallQ.put(C_WAGON_PART, getWagonPart());
            jsonBallQ.put(C_WAGON_DEGREES, getWagonDegrees());
            jsonBallQ.put(C_WAGON_PERCENTAGE, getWagonPercentage());
            jsonBallQ.put(C_FK_DROP_PLAYERID, getFkDropPlayerId());
            jsonBallQ.put(C_FK_RS_PLAYERID, getFkRSPlayerId());
            jsonBallQ.put(C_SAVED_RUNS, getSavedRuns());
            jsonBallQ.put(C_FK_RM_PLAYERID, getFkRMPlayerId());
            jsonBallQ.put(C_MISSED_RUNS, getMissedRuns());
            jsonBallQ.put(C_BOWLING_SIDE, getBowlingSide());
            jsonBallQ.put(C_FK_WK_PLAYERID, getFkWKPlayerId());
            jsonBallQ.put(C_IS_BRILLIANT_CATCH, getIsBrilliantCatch());

            // org.json's put removes the key when the value is null, so a null date is absent from
            // the output and reads back as an empty string through optString.
            jsonBallQ.put(C_CREATEDDATE, getCreatedDate());
            jsonBallQ.put(C_MODIFIEDDATE, getModifiedDate());
            jsonBallQ.put(C_BALLS, getBalls());
            jsonBallQ.put(C_BONUS_RUNS, getBonusRuns());
            jsonBallQ.put(C_SHOT_TYPE_ID, getShortTypeID());
            jsonBallQ.put(C_IS_DECLARE_RUN, getIsDeclareRun());
            jsonBallQ.put(C_IS_SHORT_RUN, getIsShortRun());
            jsonBallQ.put(C_SYNC_LAG, getSyncLag());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonBallQ;
    }

}
