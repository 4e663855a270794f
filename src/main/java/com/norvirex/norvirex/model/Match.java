/*
 * Holds one match record of 43 fields and converts it between a database cursor row, a JSON
 * object, an Android Parcel and ContentValues. Three constructors fill the fields from a Cursor, a
 * Parcel or a JSONObject. The getters and setters are the only code that touches fields outside
 * the Parcel paths. getContentValueAll and toJSON write the same 41 column keys, while
 * getContentValue, getContentValueForDL, getContentValueInning and getContentValueSuperOver each
 * write a small subset of columns. The Parcel constructor and writeToParcel must keep one shared
 * field order, because a parcel stores values by position, not by name.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.database.NorviRexContract.MatchMaster;

import org.json.JSONException;
import org.json.JSONObject;

public class Match implements Parcelable {

    /**
     * Unparceling entry point: createFromParcel delegates to the Parcel constructor, which reads
     * fields in the exact order writeToParcel wrote them.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {

        @Override
        public Match createFromParcel(Parcel source) {
            return new Match(source);
        }

        @Override
        public Match[] newArray(int size) {
            // newArray only allocates; its slots stay null until each element is created
            // separately.
            return new Match[size];
        }

    };

    /**
     * Primary key, written under the C_PK_MACTHID column constant by getContentValueAll and
     * toJSON, but read from JSON under the literal key pk_matchID.
     */
    private int pkMatchId;

    private String matchType;

    private String ballType;

    private String pitchType;

    private String matchResult;

    /**
     * Overs is kept as text, unlike oversPerBowler, balls and ballsPerBowler, which are ints; it
     * stays a String in every format here.
     */
    private String overs;

    private int fkGroundId;

    private int fkCityId;

    /**
     * Player ids are plain ints with no null form; the no-argument constructor, and the JSON
     * constructor when a key is missing, leave them at 0.
     */
    private int fkPOMPlayerId;

    private int fkBBoPlayerId;

    private int fkBBaPlayerId;

    private int fkBFPlayerId;

    private String matchDateTime;

    private int fkCreatedBy;

    private String createdDate;

    private int fkTournamentGroupId;

    private int fkTournamentId;

    private int fkPathId;

    private String winBy;

    private String modifiedDate;

    private int inning;

    private int currentInning;

    private int fkATeamID;

    private int fkBTeamID;

    /**
     * Team names are stored next to fkATeamID and fkBTeamID but set separately, so nothing here
     * keeps a name matched to its id.
     */
    private String teamAName;

    private String teamBName;

    private int fkTossWonTeamID;

    private int fkBatFirstTeamID;

    private int fkFieldFirstTeamID;

    private int fkWonTeamID;

    private int type;

    private int fkTournamentRoundID;

    private String overReduce;

    /**
     * Held as an int rather than a boolean, like isVJD and isSuperOver; the raw int is what gets
     * stored, parceled and serialized.
     */
    private int isDL;

    private int oversPerBowler;

    private String matchEndDateTime;

    private int isVJD;

    private int isSuperOver;

    private int balls;

    private int ballsPerBowler;

    private int oversPerPair;

    /**
     * The two category ids come last in both parcel methods and are filled by all three
     * constructors.
     */
    private int fkMatchCategoryMasterID;

    private int fkMatchSubCategoryMasterID;

    /**
     * Leaves every int at 0 and every String at null; fields are then filled through the setters.
     */
    public Match() {
    }

    /**
     * Reads the row the cursor currently points at and never moves the cursor, so the caller must
     * position it first, for example with moveToFirst. Each column is found by name through
     * getColumnIndex, which returns -1 when the query did not select that column, so the query has
     * to select all 43 columns read here.
     */
    public Match(Cursor cursor) {
        // Every value goes through its setter, so the cursor path and the JSON path assign fields
        // the same way.
        setPkMatchId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_PK_MACTHID)));
        setMatchType(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_MATCHTYPE)));
        setBallType(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_BALLTYPE)));
        setPitchType(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_PITCHTYPE)));
        setMatchResult(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_MATCHRESULT)));
        setOvers(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_OVERS)));
        setFkGroundId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_GROUNDID)));
        setFkCityId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_CITYID)));
        setFkPOMPlayerId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_POM_PLAYERID)));
        setFkBBoPlayerId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_BBO_PLAYERID)));
        setFkBBaPlayerId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_BBA_PLAYERID)));
        setFkBFPlayerId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_BF_PLAYERID)));
        // Date and time columns are copied as stored text with no parsing, so their format is
        // whatever the column holds.
        setMatchDateTime(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_MATCHDATETIME)));
        setFkCreatedBy(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_CREATEDBY)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_CREATEDDATE)));
        setFkTournamentGroupId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_TOURNAMENTGROUPID)));
        setFkTournamentId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_TOURNAMENTID)));
        setFkPathId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_PATHID)));
        setWinBy(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_WINBY)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_MODIFIEDDATE)));
        setInning(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_INNING)));
        setCurrentInning(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_CURRENTINNING)));
        setFkATeamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_A_TEAMID)));
        setFkBTeamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_B_TEAMID)));
        setTeamAName(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_TEAM_A_NAME)));
        setTeamBName(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_TEAM_B_NAME)));
        setFkTossWonTeamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_TOSS_WON_TEAMID)));
        setFkBatFirstTeamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_BAT_FIRST_TEAMID)));
        setFkFieldFirstTeamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_FIELD_FIRST_TEAMID)));
        setFkWonTeamID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_WON_TEAMID)));
        setType(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_TYPE)));
        setFkTournamentRoundID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_TOURNAMENT_ROUNDID)));
        setOverReduce(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_OVER_REDUCE)));
        setIsDL(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_ISDL)));
        setOversPerBowler(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_OVERSPERBOWLER)));
        setMatchEndDateTime(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_MATCHEND_DATETIME)));
        setIsVJD(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_ISVJD)));
        setIsSuperOver(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_ISSUPEROVER)));
        setBalls(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_BALLS)));
        setBallsPerBowler(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_BALLSPERBOWLER)));
        setOversPerPair(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_OVERS_PER_PAIR)));
        setFkMatchCategoryMasterID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_MATCH_CATEGORY_MASTERID)));
        setFkMatchSubCategoryMasterID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchMaster.C_FK_MATCH_SUBCATEGORY_MASTERID)));
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven ints, nine strings, then a mixed run
     * that ends with the two category ids. A read added, removed or moved here without the
     * matching write shifts every later field. For example, dropping the fkPathId read would make
     * matchType read from the position where fkPathId was written.
     */
    public Match(Parcel source) {
        pkMatchId = source.readInt();
        fkGroundId = source.readInt();
        fkCityId = source.readInt();
        fkPOMPlayerId = source.readInt();
        fkBBoPlayerId = source.readInt();
        fkBBaPlayerId = source.readInt();
        fkBFPlayerId = source.readInt();
        fkCreatedBy = source.readInt();
        fkTournamentGroupId = source.readInt();
        fkTournamentId = source.readInt();
        fkPathId = source.readInt();

        // A String written as null by writeString comes back as null here.
        matchType = source.readString();
        ballType = source.readString();
        pitchType = source.readString();
        matchResult = source.readString();
        matchDateTime = source.readString();
        createdDate = source.readString();
        winBy = source.readString();
        modifiedDate = source.readString();
        overs = source.readString();

        inning = source.readInt();
        currentInning = source.readInt();
        fkATeamID = source.readInt();
        fkBTeamID = source.readInt();
        teamAName = source.readString();
        teamBName = source.readString();
        fkTossWonTeamID = source.readInt();
        fkBatFirstTeamID = source.readInt();
        fkFieldFirstTeamID = source.readInt();
        fkWonTeamID = source.readInt();
        type = source.readInt();
        fkTournamentRoundID = source.readInt();
        // isDL is read before overReduce and oversPerBowler, matching the write order, which
        // differs from the field declaration order.
        isDL = source.readInt();
        overReduce = source.readString();
        oversPerBowler = source.readInt();

        // matchEndDateTime sits between oversPerBowler and isVJD in both parcel methods.
        matchEndDateTime = source.readString();

        isVJD = source.readInt();
        isSuperOver = source.readInt();
        balls = source.readInt();
        ballsPerBowler = source.readInt();
        oversPerPair = source.readInt();

        // These two reads must stay last, paired with the final two writes in writeToParcel.
        fkMatchCategoryMasterID = source.readInt();
        fkMatchSubCategoryMasterID = source.readInt();

    }

    /**
     * Reads each value with optInt or optString, so a missing key never throws: optInt gives 0 and
     * optString gives an empty string. For example, an object without balls gives balls = 0, and
     * overs given as the number 20 becomes the string "20", because optString converts values that
     * are not strings. Keys here are literal strings, not the MatchMaster constants that toJSON
     * uses.
     */
    public Match(JSONObject jsonMatch) {
        setPkMatchId(jsonMatch.optInt("pk_matchID"));
        setMatchType(jsonMatch.optString("matchType"));
        setBallType(jsonMatch.optString("ballType"));
        setPitchType(jsonMatch.optString("pitchType"));
        setMatchResult(jsonMatch.optString("matchResult"));
        setOvers(jsonMatch.optString("overs"));
        setFkGroundId(jsonMatch.optInt("fk_groundID"));
        setFkCityId(jsonMatch.optInt("fk_cityID"));
        setFkPOMPlayerId(jsonMatch.optInt("fk_POM_PlayerID"));
        setFkBBoPlayerId(jsonMatch.optInt("fk_BBo_PlayerID"));
        setFkBBaPlayerId(jsonMatch.optInt("fk_BBa_PlayerID"));
        setFkBFPlayerId(jsonMatch.optInt("fk_BF_PlayerID"));
        setMatchDateTime(jsonMatch.optString("matchDateTime"));
        setFkCreatedBy(jsonMatch.optInt("fk_createdBy"));
        setCreatedDate(jsonMatch.optString("createdDate"));
        setFkTournamentGroupId(jsonMatch.optInt("fk_tournamentGroupID"));
        setFkTournamentId(jsonMatch.optInt("fk_tournamentID"));
        setFkPathId(jsonMatch.optInt("fk_pathID"));
        setWinBy(jsonMatch.optString("winBy"));
        setModifiedDate(jsonMatch.optString("modifiedDate"));
        // optInt coerces a numeric string, so "2" gives inning 2; a value that cannot be read as a
        // number gives 0.
        setInning(jsonMatch.optInt("inning"));
        setCurrentInning(jsonMatch.optInt("currentInning"));
        setFkATeamID(jsonMatch.optInt("fk_A_teamID"));
        setFkBTeamID(jsonMatch.optInt("fk_B_teamID"));
        setTeamAName(jsonMatch.optString("teamA_Name"));
        setTeamBName(jsonMatch.optString("teamB_Name"));
        setFkTossWonTeamID(jsonMatch.optInt("fk_tossWonTeamID"));
        setFkBatFirstTeamID(jsonMatch.optInt("fk_batFirstTeamID"));
        setFkFieldFirstTeamID(jsonMatch.optInt("fk_fieldFirstTeamID"));
        setFkWonTeamID(jsonMatch.optInt("fk_wonTeamID"));
        setType(jsonMatch.optInt("type"));
        setFkTournamentRoundID(jsonMatch.optInt("fk_tournamentRoundID"));
        setOverReduce(jsonMatch.optString("overReduce"));
        setIsDL(jsonMatch.optInt("isDL"));
        setOversPerBowler(jsonMatch.optInt("oversPerBowler"));
        setMatchEndDateTime(jsonMatch.optString("matchEndDateTime"));
        setIsVJD(jsonMatch.optInt("isVJD"));
        setIsSuperOver(jsonMatch.optInt("isSuperOver"));
        setBalls(jsonMatch.optInt("balls"));
        setBallsPerBowler(jsonMatch.optInt("ballsPerBowler"));
        setOversPerPair(jsonMatch.optInt("oversPerPair"));
        // Both category keys are read here, so a JSON object without them leaves both ids at 0.
        setFkMatchCategoryMasterID(jsonMatch.optInt("fk_matchCategoryMasterID"));
        setFkMatchSubCategoryMasterID(jsonMatch.optInt("fk_matchSubCategoryMasterID"));
    }

    /**
     * Nine columns covering the result, the winner and the overs settings; columns not put here
     * are not part of this set. A null String field is put as a null value, so writing this set
     * stores NULL in that column rather than skipping it.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put(MatchMaster.C_MATCHRESULT, getMatchResult());
        cv.put(MatchMaster.C_WINBY, getWinBy());
        cv.put(MatchMaster.C_FK_WON_TEAMID, getFkWonTeamID());
        cv.put(MatchMaster.C_OVERS, getOvers());
        cv.put(MatchMaster.C_OVERSPERBOWLER, getOversPerBowler());
        cv.put(MatchMaster.C_ISSUPEROVER, getIsSuperOver());
        cv.put(MatchMaster.C_BALLS, getBalls());
        cv.put(MatchMaster.C_BALLSPERBOWLER, getBallsPerBowler());
        cv.put(MatchMaster.C_OVERS_PER_PAIR, getOversPerPair());
        return cv;
    }

    /**
     * Puts 41 of the 43 fields, keyed by column name. Because the primary key column is included,
     * the row key comes from pkMatchId rather than being left out of the values.
     */
    public ContentValues getContentValueAll() {

        ContentValues cv = new ContentValues();
        cv.put(MatchMaster.C_PK_MACTHID, getPkMatchId());
        cv.put(MatchMaster.C_MATCHTYPE, getMatchType());
        cv.put(MatchMaster.C_BALLTYPE, getBallType());
        cv.put(MatchMaster.C_PITCHTYPE, getPitchType());
        cv.put(MatchMaster.C_MATCHRESULT, getMatchResult());
        cv.put(MatchMaster.C_OVERS, getOvers());
        cv.put(MatchMaster.C_FK_GROUNDID, getFkGroundId());
        cv.put(MatchMaster.C_FK_CITYID, getFkCityId());
        cv.put(MatchMaster.C_FK_POM_PLAYERID, getFkPOMPlayerId());
        cv.put(MatchMaster.C_FK_BBO_PLAYERID, getFkBBoPlayerId());
        cv.put(MatchMaster.C_FK_BBA_PLAYERID, getFkBBaPlayerId());
        cv.put(MatchMaster.C_FK_BF_PLAYERID, getFkBFPlayerId());
        cv.put(MatchMaster.C_MATCHDATETIME, getMatchDateTime());
        cv.put(MatchMaster.C_FK_CREATEDBY, getFkCreatedBy());
        cv.put(MatchMaster.C_CREATEDDATE, getCreatedDate());
        cv.put(MatchMaster.C_FK_TOURNAMENTGROUPID, getFkTournamentGroupId());
        cv.put(MatchMaster.C_FK_TOURNAMENTID, getFkTournamentId());
        cv.put(MatchMaster.C_FK_PATHID, getFkPathId());

        // The order of put calls has no effect, because ContentValues is keyed by name, unlike the
        // parcel.
        cv.put(MatchMaster.C_WINBY, getWinBy());
        cv.put(MatchMaster.C_MODIFIEDDATE, getModifiedDate());
        cv.put(MatchMaster.C_INNING, getInning());
        cv.put(MatchMaster.C_CURRENTINNING, getCurrentInning());
        cv.put(MatchMaster.C_FK_A_TEAMID, getFkATeamID());
        cv.put(MatchMaster.C_FK_B_TEAMID, getFkBTeamID());
        cv.put(MatchMaster.C_TEAM_A_NAME, getTeamAName());
        cv.put(MatchMaster.C_TEAM_B_NAME, getTeamBName());
        cv.put(MatchMaster.C_FK_TOSS_WON_TEAMID, getFkTossWonTeamID());
        cv.put(MatchMaster.C_FK_BAT_FIRST_TEAMID, getFkBatFirstTeamID());
        cv.put(MatchMaster.C_FK_FIELD_FIRST_TEAMID, getFkFieldFirstTeamID());
        cv.put(MatchMaster.C_FK_WON_TEAMID, getFkWonTeamID());
        cv.put(MatchMaster.C_TYPE, getType());
        cv.put(MatchMaster.C_FK_TOURNAMENT_ROUNDID, getFkTournamentRoundID());
        cv.put(MatchMaster.C_OVER_REDUCE, getOverReduce());
        cv.put(MatchMaster.C_ISDL, getIsDL());
        cv.put(MatchMaster.C_OVERSPERBOWLER, getOversPerBowler());
        cv.put(MatchMaster.C_MATCHEND_DATETIME, getMatchEndDateTime());
        cv.put(MatchMaster.C_ISVJD, getIsVJD());
        cv.put(MatchMaster.C_ISSUPEROVER, getIsSuperOver());
        cv.put(MatchMaster.C_BALLS, getBalls());
        cv.put(MatchMaster.C_BALLSPERBOWLER, getBallsPerBowler());
        cv.put(MatchMaster.C_OVERS_PER_PAIR, getOversPerPair());
        return cv;
    }

    /**
     * Groups isDL, isVJD, overReduce and isSuperOver so they are written as one set; isSuperOver
     * is also part of getContentValue and getContentValueSuperOver.
     */
    public ContentValues getContentValueForDL() {
        ContentValues cv = new ContentValues();
        cv.put(MatchMaster.C_ISDL, getIsDL());
        cv.put(MatchMaster.C_ISVJD, getIsVJD());
        cv.put(MatchMaster.C_OVER_REDUCE, getOverReduce());
        cv.put(MatchMaster.C_ISSUPEROVER, getIsSuperOver());
        return cv;
    }

    /**
     * Only currentInning and type are included; inning itself is not part of this set.
     */
    public ContentValues getContentValueInning() {
        ContentValues cv = new ContentValues();
        cv.put(MatchMaster.C_CURRENTINNING, getCurrentInning());
        cv.put(MatchMaster.C_TYPE, getType());
        return cv;
    }

    /**
     * A single-column set, so writing it leaves isDL, isVJD and overReduce out of the values
     * entirely.
     */
    public ContentValues getContentValueSuperOver() {
        ContentValues cv = new ContentValues();
        cv.put(MatchMaster.C_ISSUPEROVER, getIsSuperOver());
        return cv;
    }

    /**
     * Uses the MatchMaster column constants as keys and writes the same 41 keys as
     * getContentValueAll. JSONObject.put with a null value removes the key, so an unset String
     * field such as matchEndDateTime is absent from the output instead of appearing as null.
     */
    public JSONObject toJSON() {
        JSONObject jsonMatch = new JSONObject();
        try {
            jsonMatch.put(MatchMaster.C_PK_MACTHID, getPkMatchId());
            jsonMatch.put(MatchMaster.C_MATCHTYPE, getMatchType());
            jsonMatch.put(MatchMaster.C_BALLTYPE, getBallType());
            jsonMatch.put(MatchMaster.C_PITCHTYPE, getPitchType());
            jsonMatch.put(MatchMaster.C_MATCHRESULT, getMatchResult());
            jsonMatch.put(MatchMaster.C_OVERS, getOvers());
            jsonMatch.put(MatchMaster.C_FK_GROUNDID, getFkGroundId());
            jsonMatch.put(MatchMaster.C_FK_CITYID, getFkCityId());
            jsonMatch.put(MatchMaster.C_FK_POM_PLAYERID, getFkPOMPlayerId());
            jsonMatch.put(MatchMaster.C_FK_BBO_PLAYERID, getFkBBoPlayerId());
            jsonMatch.put(MatchMaster.C_FK_BBA_PLAYERID, getFkBBaPlayerId());
            jsonMatch.put(MatchMaster.C_FK_BF_PLAYERID, getFkBFPlayerId());
            jsonMatch.put(MatchMaster.C_MATCHDATETIME, getMatchDateTime());
            jsonMatch.put(MatchMaster.C_FK_CREATEDBY, getFkCreatedBy());
            jsonMatch.put(MatchMaster.C_CREATEDDATE, getCreatedDate());
            jsonMatch.put(MatchMaster.C_FK_TOURNAMENTGROUPID, getFkTournamentGroupId());
            jsonMatch.put(MatchMaster.C_FK_TOURNAMENTID, getFkTournamentId());
            jsonMatch.put(MatchMaster.C_FK_PATHID, getFkPathId());
            jsonMatch.put(MatchMaster.C_WINBY, getWinBy());
            jsonMatch.put(MatchMaster.C_MODIFIEDDATE, getModifiedDate());
            jsonMatch.put(MatchMaster.C_INNING, getInning());
            jsonMatch.put(MatchMaster.C_CURRENTINNING, getCurrentInning());
            jsonMatch.put(MatchMaster.C_FK_A_TEAMID, getFkATeamID());
            jsonMatch.put(MatchMaster.C_FK_B_TEAMID, getFkBTeamID());
            jsonMatch.put(MatchMaster.C_TEAM_A_NAME, getTeamAName());
            jsonMatch.put(MatchMaster.C_TEAM_B_NAME, getTeamBName());
            jsonMatch.put(MatchMaster.C_FK_TOSS_WON_TEAMID, getFkTossWonTeamID());
            jsonMatch.put(MatchMaster.C_FK_BAT_FIRST_TEAMID, getFkBatFirstTeamID());
            jsonMatch.put(MatchMaster.C_FK_FIELD_FIRST_TEAMID, getFkFieldFirstTeamID());
            jsonMatch.put(MatchMaster.C_FK_WON_TEAMID, getFkWonTeamID());
            jsonMatch.put(MatchMaster.C_TYPE, getType());
            jsonMatch.put(MatchMaster.C_FK_TOURNAMENT_ROUNDID, getFkTournamentRoundID());
            jsonMatch.put(MatchMaster.C_OVER_REDUCE, getOverReduce());
            jsonMatch.put(MatchMaster.C_ISDL, getIsDL());
            jsonMatch.put(MatchMaster.C_OVERSPERBOWLER, getOversPerBowler());
            jsonMatch.put(MatchMaster.C_MATCHEND_DATETIME, getMatchEndDateTime());
            jsonMatch.put(MatchMaster.C_ISVJD, getIsVJD());
            jsonMatch.put(MatchMaster.C_ISSUPEROVER, getIsSuperOver());
            jsonMatch.put(MatchMaster.C_BALLS, getBalls());
            jsonMatch.put(MatchMaster.C_BALLSPERBOWLER, getBallsPerBowler());
            jsonMatch.put(MatchMaster.C_OVERS_PER_PAIR, getOversPerPair());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonMatch;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes every field unconditionally, in the order the Parcel constructor
     * reads them. A new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchId);
        dest.writeInt(fkGroundId);
        dest.writeInt(fkCityId);
        dest.writeInt(fkPOMPlayerId);
        dest.writeInt(fkBBoPlayerId);
        dest.writeInt(fkBBaPlayerId);
        dest.writeInt(fkBFPlayerId);
        dest.writeInt(fkCreatedBy);
        dest.writeInt(fkTournamentGroupId);
        dest.writeInt(fkTournamentId);
        dest.writeInt(fkPathId);

        dest.writeString(matchType);
        dest.writeString(ballType);
        dest.writeString(pitchType);
        dest.writeString(matchResult);
        dest.writeString(matchDateTime);
        dest.writeString(createdDate);
        dest.writeString(winBy);
        dest.writeString(modifiedDate);
        dest.writeString(overs);

        dest.writeInt(inning);
        dest.writeInt(currentInning);
        dest.writeInt(fkATeamID);
        dest.writeInt(fkBTeamID);
        dest.writeString(teamAName);
        dest.writeString(teamBName);
        dest.writeInt(fkTossWonTeamID);
        dest.writeInt(fkBatFirstTeamID);
        dest.writeInt(fkFieldFirstTeamID);
        dest.writeInt(fkWonTeamID);
        dest.writeInt(type);
        dest.writeInt(fkTournamentRoundID);
        dest.writeInt(isDL);
        // overReduce follows isDL, and oversPerBowler follows overReduce, in both methods.
        dest.writeString(overReduce);
        dest.writeInt(oversPerBowler);
        dest.writeString(matchEndDateTime);
        dest.writeInt(isVJD);
        dest.writeInt(isSuperOver);
        dest.writeInt(balls);
        dest.writeInt(ballsPerBowler);
        dest.writeInt(oversPerPair);

        // The category ids are written last, matching the final two reads.
        dest.writeInt(fkMatchCategoryMasterID);
        dest.writeInt(fkMatchSubCategoryMasterID);

    }

    /**
     * Getters return the stored value directly. A String getter can return null after the
     * no-argument constructor, or after the Parcel constructor if null was written, and an empty
     * string after the JSON constructor when the key was missing.
     */
    public String getBallType() {
        return ballType;
    }

    public int getBalls() {
        return balls;
    }

    public int getBallsPerBowler() {
        return ballsPerBowler;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public int getFkATeamID() {
        return fkATeamID;
    }

    public int getFkBBaPlayerId() {
        return fkBBaPlayerId;
    }

    public int getFkBBoPlayerId() {
        return fkBBoPlayerId;
    }

    public int getFkBFPlayerId() {
        return fkBFPlayerId;
    }

    public int getFkBTeamID() {
        return fkBTeamID;
    }

    public int getFkBatFirstTeamID() {
        return fkBatFirstTeamID;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public int getFkCreatedBy() {
        return fkCreatedBy;
    }

    public int getFkFieldFirstTeamID() {
        return fkFieldFirstTeamID;
    }

    public int getFkGroundId() {
        return fkGroundId;
    }

    public int getFkPOMPlayerId() {
        return fkPOMPlayerId;
    }

    public int getFkPathId() {
        return fkPathId;
    }

    public int getFkTossWonTeamID() {
        return fkTossWonTeamID;
    }

    public int getFkTournamentGroupId() {
        return fkTournamentGroupId;
    }

    public int getFkTournamentId() {
        return fkTournamentId;
    }

    public int getFkTournamentRoundID() {
        return fkTournamentRoundID;
    }

    public int getFkWonTeamID() {
        return fkWonTeamID;
    }

    public int getInning() {
        return inning;
    }

    /**
     * Returns the raw int; nothing here maps it to true or false, so callers do their own
     * comparison.
     */
    public int getIsDL() {
        return isDL;
    }

    public int getIsSuperOver() {
        return isSuperOver;
    }

    public int getIsVJD() {
        return isVJD;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public String getMatchEndDateTime() {
        return matchEndDateTime;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public String getMatchType() {
        return matchType;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getOverReduce() {
        return overReduce;
    }

    /**
     * Returns the text form; no arithmetic is done on it here, unlike balls and ballsPerBowler.
     */
    public String getOvers() {
        return overs;
    }

    public int getOversPerBowler() {
        return oversPerBowler;
    }

    public int getOversPerPair() {
        return oversPerPair;
    }

    public String getPitchType() {
        return pitchType;
    }

    /**
     * Is 0 after the no-argument constructor, or after the JSON constructor when pk_matchID is
     * missing.
     */
    public int getPkMatchId() {
        return pkMatchId;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public int getType() {
        return type;
    }

    public String getWinBy() {
        return winBy;
    }

    /**
     * Setters store the argument as given, with no range or null check. The cursor and JSON
     * constructors route every value through them.
     */
    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public void setBallsPerBowler(int ballsPerBowler) {
        this.ballsPerBowler = ballsPerBowler;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public void setFkATeamID(int fkATeamID) {
        this.fkATeamID = fkATeamID;
    }

    public void setFkBBaPlayerId(int fkBBaPlayerId) {
        this.fkBBaPlayerId = fkBBaPlayerId;
    }

    public void setFkBBoPlayerId(int fkBBoPlayerId) {
        this.fkBBoPlayerId = fkBBoPlayerId;
    }

    public void setFkBFPlayerId(int fkBFPlayerId) {
        this.fkBFPlayerId = fkBFPlayerId;
    }

    public void setFkBTeamID(int fkBTeamID) {
        this.fkBTeamID = fkBTeamID;
    }

    public void setFkBatFirstTeamID(int fkBatFirstTeamID) {
        this.fkBatFirstTeamID = fkBatFirstTeamID;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public void setFkCreatedBy(int fkCreatedBy) {
        this.fkCreatedBy = fkCreatedBy;
    }

    public void setFkFieldFirstTeamID(int fkFieldFirstTeamID) {
        this.fkFieldFirstTeamID = fkFieldFirstTeamID;
    }

    public void setFkGroundId(int fkGroundId) {
        this.fkGroundId = fkGroundId;
    }

    public void setFkPOMPlayerId(int fkPOMPlayerId) {
        this.fkPOMPlayerId = fkPOMPlayerId;
    }

    public void setFkPathId(int fkPathId) {
        this.fkPathId = fkPathId;
    }

    public void setFkTossWonTeamID(int fkTossWonTeamID) {
        this.fkTossWonTeamID = fkTossWonTeamID;
    }

    public void setFkTournamentGroupId(int fkTournamentGroupId) {
        this.fkTournamentGroupId = fkTournamentGroupId;
    }

    public void setFkTournamentId(int fkTournamentId) {
        this.fkTournamentId = fkTournamentId;
    }

    public void setFkTournamentRoundID(int fkTournamentRoundID) {
        this.fkTournamentRoundID = fkTournamentRoundID;
    }

    public void setFkWonTeamID(int fkWonTeamID) {
        this.fkWonTeamID = fkWonTeamID;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setIsDL(int isDL) {
        this.isDL = isDL;
    }

    /**
     * Any int is accepted, so a value other than 0 or 1 passes unchanged into ContentValues, JSON
     * and the parcel.
     */
    public void setIsSuperOver(int isSuperOver) {
        this.isSuperOver = isSuperOver;
    }

    public void setIsVJD(int isVJD) {
        this.isVJD = isVJD;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public void setMatchEndDateTime(String matchEndDateTime) {
        this.matchEndDateTime = matchEndDateTime;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setOverReduce(String overReduce) {
        this.overReduce = overReduce;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public void setOversPerBowler(int oversPerBowler) {
        this.oversPerBowler = oversPerBowler;
    }

    public void setOversPerPair(int oversPerPair) {
        this.oversPerPair = oversPerPair;
    }

    public void setPitchType(String pitchType) {
        this.pitchType = pitchType;
    }

    /**
     * The key is written by getContentValueAll and toJSON but by none of the subset methods. A row
     * update built from a subset must therefore identify the row some other way.
     */
    public void setPkMatchId(int pkMatchId) {
        this.pkMatchId = pkMatchId;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    /**
     * Returns 0 when the JSON key fk_matchCategoryMasterID was missing, or after the no-argument
     * constructor.
     */
    public int getFkMatchCategoryMasterID() {
        return fkMatchCategoryMasterID;
    }

    public void setFkMatchCategoryMasterID(int fkMatchCategoryMasterID) {
        this.fkMatchCategoryMasterID = fkMatchCategoryMasterID;
    }

    public int getFkMatchSubCategoryMasterID() {
        return fkMatchSubCategoryMasterID;
    }

    /**
     * Setting either category id affects only the parcel output, because neither toJSON nor any
     * ContentValues method reads these two fields.
     */
    public void setFkMatchSubCategoryMasterID(int fkMatchSubCategoryMasterID) {
        this.fkMatchSubCategoryMasterID = fkMatchSubCategoryMasterID;
    }
}
