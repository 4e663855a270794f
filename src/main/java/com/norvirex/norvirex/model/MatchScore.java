/*
 * Holds one score row, keyed by match, team and inning, and carries it between four forms: a
 * database Cursor row, ContentValues for writes, a JSONObject, and an Android Parcel. Every form
 * uses the same NorviRexContract.MatchScore column names or the same field order. The scoring
 * methods change the in-memory state: updateScore for runs and extras, updateWickets, updateOvers
 * and updateBalls for progress, and updateTotalRun for penalty runs with lead and trail. Each
 * partial ContentValues builder holds only the columns that one kind of change touches, so a
 * mutation can be saved without rewriting the whole row.
 */
package com.norvirex.norvirex.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.NorviRexContract;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchScore implements Parcelable {
    /**
     * Row key, written by getContentValues and toJSON only; the partial ContentValues builders
     * leave it out.
     */
    private long pkMatchDetId;
    private int fkTeamId;
    private int fkMatchId;
    private int inning;
    /**
     * Flags stored as int; no scoring method here branches on their values, so they are only
     * stored, serialised and copied.
     */
    private int isDeclare;
    private int isForfeited;
    private int isFollowOn;
    private int totalRun;
    private int totalWicket;
    private int totalExtra;
    private int penaltyRun;
    /**
     * updateTotalRun keeps these two so that at most one is positive after its own adjustments;
     * the setters apply no such rule.
     */
    private int leadBy;
    private int trailBy;
    private String inningStartTime;
    private String inningEndTime;
    /**
     * Text in the form "overs" or "overs.balls", for example "3" or "3.4"; updateOvers and
     * updateOversForceEnd parse and rebuild it, so any other format makes Integer.parseInt throw.
     */
    private String oversPlayed;
    private String createdDate;
    private String modifiedDate;
    /**
     * Written to the database only by getContentValueForDL and getContentValues; no scoring method
     * changes these two.
     */
    private int revisedTarget;
    private String revisedOvers;

    private int isAllOut;

    /**
     * Counted apart from oversPlayed: updateBalls raises this by one without touching the overs
     * text.
     */
    private int ballsPlayed;
    /**
     * Lowered by updateNegativeTotalRun, so it becomes negative as runs are taken back, for
     * example 0 then -2 after a 2-run reversal.
     */
    private int negativeRun;

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Creator<MatchScore> CREATOR = new Creator<MatchScore>() {
        @Override
        public MatchScore createFromParcel(Parcel in) {
            return new MatchScore(in);
        }

        @Override
        public MatchScore[] newArray(int size) {
            return new MatchScore[size];
        }
    };


    /**
     * Stores the ids, inning, flag, run, wicket, extra, penalty and overs values.
     */
    public MatchScore(long pkMatchDetId, int fkMatchId, int fkTeamId, int inning, int isDeclare, int isForfeited, int isFollowOn, int isAllOut, int totalRun, int
            totalWicket, int totalExtra, int penaltyRun, String oversPlayed) {
        // Fields not passed here (leadBy, trailBy, times, dates, revised values, ballsPlayed,
        // negativeRun) keep their defaults of 0 or null. fkMatchId comes before fkTeamId in the
        // parameter list, which is the reverse of the field order.
        this.pkMatchDetId = pkMatchDetId;
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.inning = inning;
        this.isDeclare = isDeclare;
        this.isForfeited = isForfeited;
        this.isFollowOn = isFollowOn;
        this.isAllOut = isAllOut;
        this.totalRun = totalRun;
        this.totalWicket = totalWicket;
        this.totalExtra = totalExtra;
        this.penaltyRun = penaltyRun;
        this.oversPlayed = oversPlayed;
    }

    /**
     * Holds only the revised target and revised overs columns, for an update that changes just
     * those two.
     */
    public ContentValues getContentValueForDL() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.MatchScore.C_REVISED_OVERS, getRevisedOvers());
        contentValues.put(NorviRexContract.MatchScore.C_REVISED_TARGET, getRevisedTarget());
        return contentValues;
    }

    /**
     * Pairs the overs text with the ball count, so a save after updateOvers and updateBalls
     * persists both together.
     */
    public ContentValues getContentValueOverUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.MatchScore.C_OVERSPLAYED, getOversPlayed());
        contentValues.put(NorviRexContract.MatchScore.C_BALLSPLAYED, getBallsPlayed());
        return contentValues;
    }

    /**
     * Covers the columns that updateScore, updateTotalRun and updateNegativeTotalRun change;
     * wickets are left to getContentValueWicketUpdate.
     */
    public ContentValues getContentValueScoreUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.MatchScore.C_TOTALRUN, getTotalRun());
        contentValues.put(NorviRexContract.MatchScore.C_TOTALEXTRA, getTotalExtra());
        contentValues.put(NorviRexContract.MatchScore.C_PENALTYRUN, getPenaltyRun());
        contentValues.put(NorviRexContract.MatchScore.C_LEADBY, getLeadBy());
        contentValues.put(NorviRexContract.MatchScore.C_TRAILBY, getTrailBy());
        contentValues.put(NorviRexContract.MatchScore.C_IS_ALLOUT, getIsAllOut());
        contentValues.put(NorviRexContract.MatchScore.C_NEGATIVE_RUN, getNegativeRun());
        return contentValues;
    }

    /**
     * Holds only the wicket column, to save the change made by updateWickets.
     */
    public ContentValues getContentValueWicketUpdate() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.MatchScore.C_TOTALWICKET, getTotalWicket());
        return contentValues;
    }

    /**
     * Full row including the primary key, with the same columns the Cursor constructor reads back.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.MatchScore.C_PK_MATCHDETID, getPkMatchDetId());
        contentValues.put(NorviRexContract.MatchScore.C_FK_MATCHID, getFkMatchId());
        contentValues.put(NorviRexContract.MatchScore.C_FK_TEAMID, getFkTeamId());
        contentValues.put(NorviRexContract.MatchScore.C_INNING, getInning());
        contentValues.put(NorviRexContract.MatchScore.C_ISDECLARE, getIsDeclare());
        contentValues.put(NorviRexContract.MatchScore.C_ISFORFEITED, getIsForfeited());
        contentValues.put(NorviRexContract.MatchScore.C_ISFOLLOWON, getIsFollowOn());
        contentValues.put(NorviRexContract.MatchScore.C_TOTALRUN, getTotalRun());
        contentValues.put(NorviRexContract.MatchScore.C_TOTALWICKET, getTotalWicket());
        contentValues.put(NorviRexContract.MatchScore.C_TOTALEXTRA, getTotalExtra());
        contentValues.put(NorviRexContract.MatchScore.C_PENALTYRUN, getPenaltyRun());
        contentValues.put(NorviRexContract.MatchScore.C_LEADBY, getLeadBy());
        contentValues.put(NorviRexContract.MatchScore.C_TRAILBY, getTrailBy());
        contentValues.put(NorviRexContract.MatchScore.C_INNINGSTARTTIME, getInningStartTime());
        contentValues.put(NorviRexContract.MatchScore.C_INNINGENDTIME, getInningEndTime());
        contentValues.put(NorviRexContract.MatchScore.C_OVERSPLAYED, getOversPlayed());
        contentValues.put(NorviRexContract.MatchScore.C_REVISED_TARGET, getRevisedTarget());
        contentValues.put(NorviRexContract.MatchScore.C_REVISED_OVERS, getRevisedOvers());
        contentValues.put(NorviRexContract.MatchScore.C_CREATEDDATE, getCreatedDate());
        contentValues.put(NorviRexContract.MatchScore.C_MODIFIEDDATE, getModifiedDate());
        contentValues.put(NorviRexContract.MatchScore.C_IS_ALLOUT, getIsAllOut());
        contentValues.put(NorviRexContract.MatchScore.C_BALLSPLAYED, getBallsPlayed());
        contentValues.put(NorviRexContract.MatchScore.C_NEGATIVE_RUN, getNegativeRun());
        return contentValues;
    }

    /**
     * Uses the contract column names as JSON keys, which is what lets the JSONObject constructor
     * read the result back.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(NorviRexContract.MatchScore.C_PK_MATCHDETID, getPkMatchDetId());
            jsonObject.put(NorviRexContract.MatchScore.C_FK_MATCHID, getFkMatchId());
            jsonObject.put(NorviRexContract.MatchScore.C_FK_TEAMID, getFkTeamId());
            jsonObject.put(NorviRexContract.MatchScore.C_INNING, getInning());
            jsonObject.put(NorviRexContract.MatchScore.C_ISDECLARE, getIsDeclare());
            jsonObject.put(NorviRexContract.MatchScore.C_ISFORFEITED, getIsForfeited());
            jsonObject.put(NorviRexContract.MatchScore.C_ISFOLLOWON, getIsFollowOn());

            jsonObject.put(NorviRexContract.MatchScore.C_TOTALRUN, getTotalRun());
            jsonObject.put(NorviRexContract.MatchScore.C_TOTALWICKET, getTotalWicket());

            jsonObject.put(NorviRexContract.MatchScore.C_TOTALEXTRA, getTotalExtra());
            jsonObject.put(NorviRexContract.MatchScore.C_PENALTYRUN, getPenaltyRun());
            jsonObject.put(NorviRexContract.MatchScore.C_LEADBY, getLeadBy());
            jsonObject.put(NorviRexContract.MatchScore.C_TRAILBY, getTrailBy());
            jsonObject.put(NorviRexContract.MatchScore.C_INNINGSTARTTIME, getInningStartTime());
            jsonObject.put(NorviRexContract.MatchScore.C_INNINGENDTIME, getInningEndTime());

            jsonObject.put(NorviRexContract.MatchScore.C_OVERSPLAYED, getOversPlayed());

            jsonObject.put(NorviRexContract.MatchScore.C_REVISED_TARGET, getRevisedTarget());
            jsonObject.put(NorviRexContract.MatchScore.C_REVISED_OVERS, getRevisedOvers());

            jsonObject.put(NorviRexContract.MatchScore.C_CREATEDDATE, getCreatedDate());
            jsonObject.put(NorviRexContract.MatchScore.C_MODIFIEDDATE, getModifiedDate());
            jsonObject.put(NorviRexContract.MatchScore.C_IS_ALLOUT, getIsAllOut());

            jsonObject.put(NorviRexContract.MatchScore.C_BALLSPLAYED, getBallsPlayed());

            jsonObject.put(NorviRexContract.MatchScore.C_NEGATIVE_RUN, getNegativeRun());
        } catch (JSONException e) {
            // A failed put is logged and the partly filled object is still returned.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Takes currentRunOnBall off both totalRun and negativeRun. For example, a total of 50 and
     * currentRunOnBall 2 give a total of 48 and negativeRun -2; the second parameter is not read.
     */
    public void updateNegativeTotalRun(int currentRunOnBall, int totalNegativeRun) {
        setTotalRun(getTotalRun() - currentRunOnBall);
        negativeRun = negativeRun - currentRunOnBall;
    }

    /**
     * Adds exactly one wicket per call, with no upper limit applied here.
     */
    public void updateWickets() {
        setTotalWicket(getTotalWicket() + 1);
    }

    /**
     * Moves the overs text on by one ball, with six balls to an over: "3" becomes "3.1", "3.2"
     * becomes "3.3", and "3.5" becomes "4". oversPlayed must not be null.
     */
    public void updateOvers() {
        String overs;
        int intOvers;
        if (getOversPlayed().contains(".")) {
            String[] arrayOvers = getOversPlayed().split("\\.");
            //set the first element to the overs and the second to the balls
            intOvers = Integer.parseInt(arrayOvers[0]);
            int balls = Integer.parseInt(arrayOvers[1]);

            //increment the number of balls as needed
            if (balls >= 5) {
                //this was the last ball of the current over
                // increment the overs counter
                intOvers++;
                overs = String.valueOf(intOvers); // next over; set balls to 0
            } else { //normal ball; increment the balls counter
                balls++;
                overs = intOvers + "." + balls;
            }

        } else {
            // first ball of the over
            overs = getOversPlayed() + ".1";
        }

        setOversPlayed(overs);

    }

    /**
     * With 5 or more balls the over is completed, so "3.5" becomes "4". With fewer balls the over
     * is closed as well, so "3.2" becomes "4". A whole value is raised by one, so "4"
     * becomes "5".
     */
    public void updateOversForceEnd() {
        String overs = "";
        int intOvers;
        if (getOversPlayed().contains(".")) {
            String[] arrayOvers = getOversPlayed().split("\\.");
            //set the first element to the overs and the second to the balls
            intOvers = Integer.parseInt(arrayOvers[0]);
            int balls = Integer.parseInt(arrayOvers[1]);

            if (balls >= 5) {
                // last ball of the current over; move to the next over
                intOvers++;
                overs = String.valueOf(intOvers);
            } else {
                // fewer balls bowled; close the current over
                overs = String.valueOf(intOvers + 1);
            }

        } else {
            // A whole value such as "4" must parse as an integer, so it becomes "5".
            overs = String.valueOf(Integer.parseInt(getOversPlayed()) + 1);
        }

        setOversPlayed(overs);

    }

    /**
     * this method updates the runs and extras properties
     *
     * @param scoringRule
     * @param ballStatistics
     */
    public void updateScore(ScoringRule scoringRule, BallStatistics ballStatistics) {
        // Works on local copies and stores them only at the end, so totalRun and totalExtra change
        // together.
        int tempRun = getTotalRun();
        int tempExtra = getTotalExtra();

        Logger.d("currentExtraRun " + tempExtra);

        // Runs chosen for the ball are worked out by ScoringRule.runTypeToRun and always added;
        // the branches below add extras on top.
        int runs = ScoringRule.runTypeToRun(scoringRule.getRunType(), ballStatistics);

        tempRun += runs;
        // update extras
        String extraType = scoringRule.getExtraType();
        // The no-ball branch and its two bye variants apply the same rule: the extra-type run
        // counts as both total and extra. extraRun also goes into total only when no run was
        // chosen. For example, extraTypeRun 1, extraRun 0 and 4 runs chosen add 5 to total and 1
        // to extras.
        if ("no_ball".equalsIgnoreCase(extraType) || "no_ball_l".equalsIgnoreCase(extraType)) {
            tempExtra += (ballStatistics.getExtraTypeRun() + ballStatistics.getExtraRun());
            tempRun += ballStatistics.getExtraTypeRun();

            if (runs == 0) // add more run only when user does not select any run on no ball
                tempRun += +ballStatistics.getExtraRun();
        } else if ("no_ball_bye".equalsIgnoreCase(extraType) || "no_ball_bye_l".equalsIgnoreCase(extraType)) {
            tempExtra += (ballStatistics.getExtraTypeRun() + ballStatistics.getExtraRun());
            tempRun += ballStatistics.getExtraTypeRun();

            if (runs == 0) // add more run only when user does not select any run on no ball
                tempRun += +ballStatistics.getExtraRun();
        } else if ("no_ball_leg_bye".equalsIgnoreCase(extraType)
                || "no_ball_leg_bye_l".equalsIgnoreCase(extraType)) {
            tempExtra += (ballStatistics.getExtraTypeRun() + ballStatistics.getExtraRun());
            tempRun += ballStatistics.getExtraTypeRun();

            if (runs == 0) // add more run only when user does not select any run on no ball
                tempRun += +ballStatistics.getExtraRun();
        } else if ("wide_ball".equalsIgnoreCase(extraType) || "wide_ball_l".equalsIgnoreCase(extraType)) {
            // With extraTypeRun 1, extraRun 2 and no run chosen, extras rise by 3 and total by 1 +
            // 2 = 3; if runs were chosen, total gets only the 1 besides them.
            tempExtra += (ballStatistics.getExtraRun() + (ballStatistics.getExtraTypeRun()));
            tempRun += ballStatistics.getExtraTypeRun();

            if (runs == 0)// add more run only when user does not select any run on wide ball
                tempRun += +ballStatistics.getExtraRun();
        } else if ("wide_ball_bye".equalsIgnoreCase(extraType) || "wide_ball_bye_l".equalsIgnoreCase(extraType)) {
            // Unlike the plain wide, both parts go into total whatever runs were chosen.
            tempExtra += ((ballStatistics.getExtraRun() + ballStatistics.getExtraTypeRun()));
            tempRun += ballStatistics.getExtraRun() + ballStatistics.getExtraTypeRun();
        } else if ("bye".equalsIgnoreCase(extraType) || "leg_bye".equalsIgnoreCase(extraType)) {
            // For byes only extraRun counts as extras, and total gains it only when no run was
            // chosen, so the runs are not counted twice. An extra type matching no branch changes
            // only the chosen runs.
            tempExtra += ballStatistics.getExtraRun();
            tempRun += runs == 0 ? ballStatistics.getExtraRun() : 0;
        }
        Logger.d("newExtraRun " + tempExtra);

        setTotalExtra(tempExtra);
        // Bonus runs go into the total but never into extras.
        setTotalRun(tempRun + ballStatistics.getBonusRuns());
    }

    /**
     * Only the ball count changes; callers that also need the overs text moved must call
     * updateOvers.
     */
    public void updateBalls() {
        ballsPlayed++;
    }

    //increase and decrease total run
    public void updateRunGainPairCricket(int runGain) {

        // Adds runGain to totalRun; extras, penalty, lead and trail stay unchanged.
        setTotalRun(getTotalRun() + runGain);

    }

    /**
     * Subtracts runLoose from totalRun, which may go below zero since no floor is applied.
     */
    public void updateRunLoosePairCricket(int runLoose) {

        setTotalRun(getTotalRun() - runLoose);

    }

    /**
     * Penalty runs are added to both totalRun and penaltyRun. For any matchType other than 1, lead
     * and trail are moved as well.
     */
    public void updateTotalRun(int runs, int matchType) {
        // for match type 1 only the total and penalty runs change
        if (matchType == 1) {
            totalRun += runs;
            penaltyRun += runs;
        } else {
            // otherwise lead and trail are adjusted as well
            totalRun += runs;
            penaltyRun += runs;
            // A lead grows by the runs; when both lead and trail are zero, the runs become the
            // lead.
            if (leadBy > 0)
                leadBy += runs;
            else if (trailBy == 0 && leadBy == 0)
                leadBy = runs;

            // A trail is cut by the runs and, if it passes zero, the excess becomes the lead. For
            // example, trailBy 3 and runs 5 give trailBy -2, so leadBy becomes 2 and trailBy
            // becomes 0.
            if (trailBy > 0) {
                trailBy = trailBy - runs;

                if (trailBy < 0) {
                    leadBy = Math.abs(trailBy); // abs number
                    trailBy = 0;
                }
            }
        }

    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field for field; adding,
        // dropping or reordering a write without the matching read shifts every later value.
        dest.writeLong(pkMatchDetId);
        dest.writeInt(fkMatchId);
        dest.writeInt(fkTeamId);
        dest.writeInt(inning);
        dest.writeInt(isDeclare);
        dest.writeInt(isForfeited);
        dest.writeInt(isFollowOn);
        dest.writeInt(totalRun);
        dest.writeInt(totalWicket);
        dest.writeInt(totalExtra);
        dest.writeInt(penaltyRun);
        dest.writeInt(leadBy);
        dest.writeInt(trailBy);
        dest.writeString(inningStartTime);
        dest.writeString(inningEndTime);
        dest.writeString(oversPlayed);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);

        dest.writeInt(revisedTarget);
        dest.writeString(revisedOvers);
        dest.writeInt(isAllOut);

        dest.writeInt(ballsPlayed);
        dest.writeInt(negativeRun);
    }

    /**
     * Copies through the getters; revisedTarget, revisedOvers and isAllOut are not copied and stay
     * 0, null and 0.
     */
    public MatchScore(MatchScore other) {
        this.pkMatchDetId = other.getPkMatchDetId();
        this.fkMatchId = other.getFkMatchId();
        this.fkTeamId = other.getFkTeamId();
        this.inning = other.getInning();
        this.isDeclare = other.getIsDeclare();
        this.isForfeited = other.getIsForfeited();
        this.isFollowOn = other.getIsFollowOn();
        this.totalRun = other.getTotalRun();
        this.totalWicket = other.getTotalWicket();
        this.totalExtra = other.getTotalExtra();
        this.penaltyRun = other.getPenaltyRun();
        this.leadBy = other.getLeadBy();
        this.trailBy = other.getTrailBy();
        this.oversPlayed = other.getOversPlayed();
        this.inningStartTime = other.getInningStartTime();
        this.inningEndTime = other.getInningEndTime();
        this.ballsPlayed = other.getBallsPlayed();
        this.negativeRun = other.getNegativeRun();
        this.createdDate = other.getCreatedDate();
        this.modifiedDate = other.getModifiedDate();

    }

    /**
     * Reads the row the cursor is positioned on, so the caller must move it to a row first.
     * getColumnIndex returns -1 for a column the query did not select, which makes the get call
     * fail; the SuppressLint only silences lint's check for that index.
     */
    @SuppressLint("Range")
    public MatchScore(Cursor cursor) {
        setPkMatchDetId(cursor.getLong(cursor.getColumnIndex(NorviRexContract.MatchScore.C_PK_MATCHDETID)));
        setFkMatchId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_FK_MATCHID)));
        setFkTeamId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_FK_TEAMID)));
        setInning(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_INNING)));
        setIsDeclare(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_ISDECLARE)));
        setIsForfeited(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_ISFORFEITED)));
        setIsFollowOn(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_ISFOLLOWON)));
        setTotalRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_TOTALRUN)));
        setTotalWicket(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_TOTALWICKET)));
        setTotalExtra(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_TOTALEXTRA)));
        setPenaltyRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_PENALTYRUN)));
        setLeadBy(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_LEADBY)));
        setTrailBy(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_TRAILBY)));
        setInningStartTime(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchScore.C_INNINGSTARTTIME)));
        setInningEndTime(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchScore.C_INNINGENDTIME)));
        setOversPlayed(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchScore.C_OVERSPLAYED)));

        setRevisedTarget(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_REVISED_TARGET)));
        setRevisedOvers(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchScore.C_REVISED_OVERS)));
        setCreatedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchScore.C_CREATEDDATE)));
        setModifiedDate(cursor.getString(cursor.getColumnIndex(NorviRexContract.MatchScore.C_MODIFIEDDATE)));

        setIsAllOut(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_IS_ALLOUT)));
        setBallsPlayed(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_BALLSPLAYED)));
        setNegativeRun(cursor.getInt(cursor.getColumnIndex(NorviRexContract.MatchScore.C_NEGATIVE_RUN)));
    }


    /**
     * Instantiates a new Match score.
     *
     * @param jsonObject the json object
     */
    public MatchScore(JSONObject jsonObject) {
        // getLong and getInt throw JSONException when a key is missing or not numeric. The catch
        // then leaves that field and all later ones at their defaults, while fields already read
        // keep their values.
        try {
            this.pkMatchDetId = jsonObject.getLong(NorviRexContract.MatchScore.C_PK_MATCHDETID);
            this.fkTeamId = jsonObject.getInt(NorviRexContract.MatchScore.C_FK_TEAMID);
            this.fkMatchId = jsonObject.getInt(NorviRexContract.MatchScore.C_FK_MATCHID);
            this.inning = jsonObject.getInt(NorviRexContract.MatchScore.C_INNING);
            this.isDeclare = jsonObject.getInt(NorviRexContract.MatchScore.C_ISDECLARE);
            this.isForfeited = jsonObject.getInt(NorviRexContract.MatchScore.C_ISFORFEITED);
            this.isFollowOn = jsonObject.getInt(NorviRexContract.MatchScore.C_ISFOLLOWON);
            this.totalRun = jsonObject.getInt(NorviRexContract.MatchScore.C_TOTALRUN);
            this.totalWicket = jsonObject.getInt(NorviRexContract.MatchScore.C_TOTALWICKET);
            this.totalExtra = jsonObject.getInt(NorviRexContract.MatchScore.C_TOTALEXTRA);
            this.penaltyRun = jsonObject.getInt(NorviRexContract.MatchScore.C_PENALTYRUN);
            this.leadBy = jsonObject.getInt(NorviRexContract.MatchScore.C_LEADBY);
            this.trailBy = jsonObject.getInt(NorviRexContract.MatchScore.C_TRAILBY);
            // The opt getters never throw: a missing string becomes "" and a missing number 0, so
            // oversPlayed can end up "".
            this.inningStartTime = jsonObject.optString(NorviRexContract.MatchScore.C_INNINGSTARTTIME);
            this.inningEndTime = jsonObject.optString(NorviRexContract.MatchScore.C_INNINGENDTIME);
            this.oversPlayed = jsonObject.optString(NorviRexContract.MatchScore.C_OVERSPLAYED);
            this.revisedTarget = jsonObject.optInt(NorviRexContract.MatchScore.C_REVISED_TARGET);
            this.revisedOvers = jsonObject.optString(NorviRexContract.MatchScore.C_REVISED_OVERS);
            this.createdDate = jsonObject.optString(NorviRexContract.MatchScore.C_CREATEDDATE);
            this.modifiedDate = jsonObject.optString(NorviRexContract.MatchScore.C_MODIFIEDDATE);

            this.isAllOut = jsonObject.optInt(NorviRexContract.MatchScore.C_IS_ALLOUT);
            this.ballsPlayed = jsonObject.optInt(NorviRexContract.MatchScore.C_BALLSPLAYED);
            this.negativeRun = jsonObject.optInt(NorviRexContract.MatchScore.C_NEGATIVE_RUN);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every int at 0 and every String null, including oversPlayed, which updateOvers needs
     * set first.
     */
    public MatchScore() {
    }

    /**
     * Reads in the exact order writeToParcel writes; see the note there before changing either.
     */
    public MatchScore(Parcel in) {
        pkMatchDetId = in.readLong();
        fkMatchId = in.readInt();
        fkTeamId = in.readInt();
        inning = in.readInt();
        isDeclare = in.readInt();
        isForfeited = in.readInt();
        isFollowOn = in.readInt();
        totalRun = in.readInt();
        totalWicket = in.readInt();
        totalExtra = in.readInt();
        penaltyRun = in.readInt();
        leadBy = in.readInt();
        trailBy = in.readInt();
        inningStartTime = in.readString();
        inningEndTime = in.readString();
        oversPlayed = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();

        revisedTarget = in.readInt();
        revisedOvers = in.readString();

        isAllOut = in.readInt();

        ballsPlayed = in.readInt();
        negativeRun = in.readInt();
    }

    /**
     * Plain getters follow; none of them validates or converts anything.
     */
    public int getBallsPlayed() {
        return ballsPlayed;
    }

    public String getCreatedDate() {
        return createdDate;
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

    public String getInningEndTime() {
        return inningEndTime;
    }

    public String getInningStartTime() {
        return inningStartTime;
    }

    public int getIsAllOut() {
        return isAllOut;
    }

    public int getIsDeclare() {
        return isDeclare;
    }

    public int getIsFollowOn() {
        return isFollowOn;
    }

    public int getIsForfeited() {
        return isForfeited;
    }

    public int getLeadBy() {
        return leadBy;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getNegativeRun() {
        return negativeRun;
    }

    public String getOversPlayed() {
        return oversPlayed;
    }

    public int getPenaltyRun() {
        return penaltyRun;
    }

    public long getPkMatchDetId() {
        return pkMatchDetId;
    }

    public String getRevisedOvers() {
        return revisedOvers;
    }

    public int getRevisedTarget() {
        return revisedTarget;
    }

    public int getTotalExtra() {
        return totalExtra;
    }

    public int getTotalRun() {
        return totalRun;
    }

    public int getTotalWicket() {
        return totalWicket;
    }

    public int getTrailBy() {
        return trailBy;
    }

    /**
     * Plain setters follow; they store the value as given, so rules such as the lead and trail
     * balance or the overs format are not checked here.
     */
    public void setBallsPlayed(int ballsPlayed) {
        this.ballsPlayed = ballsPlayed;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setInningEndTime(String inningEndTime) {
        this.inningEndTime = inningEndTime;
    }

    public void setInningStartTime(String inningStartTime) {
        this.inningStartTime = inningStartTime;
    }

    public void setIsAllOut(int isAllOut) {
        this.isAllOut = isAllOut;
    }

    public void setIsDeclare(int isDeclare) {
        this.isDeclare = isDeclare;
    }

    public void setIsFollowOn(int isFollowOn) {
        this.isFollowOn = isFollowOn;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    public void setLeadBy(int leadBy) {
        this.leadBy = leadBy;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setNegativeRun(int negativeRun) {
        this.negativeRun = negativeRun;
    }

    public void setOversPlayed(String oversPlayed) {
        this.oversPlayed = oversPlayed;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
    }

    public void setPkMatchDetId(long pkMatchDetId) {
        this.pkMatchDetId = pkMatchDetId;
    }

    public void setRevisedOvers(String revisedOvers) {
        this.revisedOvers = revisedOvers;
    }

    public void setRevisedTarget(int revisedTarget) {
        this.revisedTarget = revisedTarget;
    }

    public void setTotalExtra(int totalExtra) {
        this.totalExtra = totalExtra;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public void setTotalWicket(int totalWicket) {
        this.totalWicket = totalWicket;
    }

    public void setTrailBy(int trailBy) {
        this.trailBy = trailBy;
    }

}
