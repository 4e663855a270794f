/*
 * Holds one innings of a match, read from a server JSON object and passed between Android
 * components as a Parcel. The JSON constructor fills most values from flat keys and an optional
 * nested summary object. The caller supplies the team name separately. Parcelling writes and reads
 * the same twenty-five values in one fixed sequence, so writeToParcel and the Parcel constructor
 * must always be changed together. A few values are never read from JSON and are only filled by
 * setters or a parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchInning implements Parcelable {
    private int teamId;
    private int inning;
    private String startTime;
    private String endTime;
    /**
     * The flags isDeclare, isForfeited, isFollowon and isAllOut are kept as the ints the server
     * sends, and a missing key yields 0.
     */
    private int isDeclare;
    private int isForfeited;
    private int isFollowon;
    private int totalRun;
    private int totalWicket;
    private int totalExtra;
    /**
     * Overs played is kept as the server's string rather than a number, so a value such as "12.3"
     * passes through unchanged.
     */
    private String overPlayed;
    private int penaltyRun;
    private int leadBy;
    private int trailBy;
    private String scoreSummary;
    private String overSummary;
    private String ballSummary;
    private String runRateSummary;
    private String teamName;
    /**
     * teamA, teamB and currentInning are not read by the JSON constructor. They stay null or 0
     * until a setter or a parcel supplies them.
     */
    private String teamA;
    private String teamB;
    private int isAllOut;
    private int currentInning;
    private int ballsPlayed;
    private int negativeRuns;

    /**
     * teamName is taken from the argument rather than from the JSON object.
     */
    public MatchInning(JSONObject objMatchInnings, String teamName) {

        try {
            // team_id is the only value read with getInt, so it is the one key here that can
            // throw. Because it is read first, a missing or non-numeric team_id skips every later
            // assignment, the team name included. The result is an object of zeros and nulls.
            this.setTeamId(objMatchInnings.getInt("team_id"));
            // The opt readers never throw. An absent int becomes 0 and an absent string becomes an
            // empty string, so a missing inning_end_time reads back as "" rather than null.
            this.setInning(objMatchInnings.optInt("inning"));
            this.setStartTime(objMatchInnings.optString("inning_start_time"));
            this.setEndTime(objMatchInnings.optString("inning_end_time"));
            this.setIsDeclare(objMatchInnings.optInt("is_declare"));
            this.setIsForfeited(objMatchInnings.optInt("is_forfeited"));
            this.setIsFollowon(objMatchInnings.optInt("is_followon"));
            this.setTotalRun(objMatchInnings.optInt("total_run"));
            this.setTotalWicket(objMatchInnings.optInt("total_wicket"));
            this.setTotalExtra(objMatchInnings.optInt("total_extra"));
            this.setOverPlayed(objMatchInnings.optString("overs_played"));
            this.setPenaltyRun(objMatchInnings.optInt("penalty_run"));
            this.setNegativeRuns(objMatchInnings.optInt("negative_run"));
            this.setLeadBy(objMatchInnings.optInt("lead_by"));
            this.setTrailBy(objMatchInnings.optInt("trail_by"));
            this.setIsAllOut(objMatchInnings.optInt("is_allout"));
            this.setBallsPlayed(objMatchInnings.optInt("balls_played"));


            // The summary block is optional. When it is absent, the four summary strings stay
            // null, unlike the top-level strings, which default to empty.
            JSONObject objSummary = objMatchInnings.optJSONObject("summary");
            this.setTeamName(teamName);
            if (objSummary != null) {
                this.setScoreSummary(objSummary.optString("score"));
                this.setOverSummary(objSummary.optString("over"));
                this.setBallSummary(objSummary.optString("ball"));
                this.setRunRateSummary(objSummary.optString("rr"));
            }

        } catch (JSONException e) {
            // The failure is only logged. The constructor still returns, so callers get a partly
            // filled object instead of an exception.
            e.printStackTrace();
        }

    }

    /**
     * Reads values in exactly the sequence writeToParcel writes them. A Parcel carries no field
     * names, so reordering either side shifts every later value into the wrong field; for example,
     * negativeRuns would land in isAllOut.
     */
    public MatchInning(Parcel in) {
        this.teamId = in.readInt();
        this.inning = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.isDeclare = in.readInt();
        this.isForfeited = in.readInt();
        this.isFollowon = in.readInt();
        this.totalRun = in.readInt();
        this.totalWicket = in.readInt();
        this.totalExtra = in.readInt();
        this.overPlayed = in.readString();
        this.penaltyRun = in.readInt();
        this.leadBy = in.readInt();
        this.trailBy = in.readInt();
        this.scoreSummary = in.readString();
        this.overSummary = in.readString();
        this.runRateSummary = in.readString();
        this.teamName = in.readString();
        this.teamA = in.readString();
        this.teamB = in.readString();
        this.currentInning = in.readInt();
        this.ballsPlayed = in.readInt();
        this.negativeRuns = in.readInt();
        this.isAllOut = in.readInt();
        this.ballSummary = in.readString();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when a MatchInning is
     * unparcelled.
     */
    public static final Creator<MatchInning> CREATOR = new Creator<MatchInning>() {
        @Override
        public MatchInning createFromParcel(Parcel in) {
            return new MatchInning(in);
        }

        @Override
        public MatchInning[] newArray(int size) {
            return new MatchInning[size];
        }
    };

    public String getBallSummary() {
        return ballSummary;
    }

    public int getBallsPlayed() {
        return ballsPlayed;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getInning() {
        return inning;
    }

    public int getIsAllOut() {
        return isAllOut;
    }

    public int getIsDeclare() {
        return isDeclare;
    }

    public int getIsFollowon() {
        return isFollowon;
    }

    public int getIsForfeited() {
        return isForfeited;
    }

    public int getLeadBy() {
        return leadBy;
    }

    public int getNegativeRuns() {
        return negativeRuns;
    }

    public String getOverPlayed() {
        return overPlayed;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public int getPenaltyRun() {
        return penaltyRun;
    }

    public String getRunRateSummary() {
        return runRateSummary;
    }

    public String getScoreSummary() {
        return scoreSummary;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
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

    public void setBallSummary(String ballSummary) {
        this.ballSummary = ballSummary;
    }

    public void setBallsPlayed(int ballsPlayed) {
        this.ballsPlayed = ballsPlayed;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public void setIsAllOut(int isAllOut) {
        this.isAllOut = isAllOut;
    }

    public void setIsDeclare(int isDeclare) {
        this.isDeclare = isDeclare;
    }

    public void setIsFollowon(int isFollowon) {
        this.isFollowon = isFollowon;
    }

    public void setIsForfeited(int isForfeited) {
        this.isForfeited = isForfeited;
    }

    public void setLeadBy(int leadBy) {
        this.leadBy = leadBy;
    }

    public void setNegativeRuns(int negativeRuns) {
        this.negativeRuns = negativeRuns;
    }

    public void setOverPlayed(String overPlayed) {
        this.overPlayed = overPlayed;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public void setPenaltyRun(int penaltyRun) {
        this.penaltyRun = penaltyRun;
    }

    public void setRunRateSummary(String runRateSummary) {
        this.runRateSummary = runRateSummary;
    }

    public void setScoreSummary(String scoreSummary) {
        this.scoreSummary = scoreSummary;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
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

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored and every value is written unconditionally. Parcel.writeString accepts null
     * strings, and the matching readString returns them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teamId);
        dest.writeInt(inning);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(isDeclare);
        dest.writeInt(isForfeited);
        dest.writeInt(isFollowon);
        dest.writeInt(totalRun);
        dest.writeInt(totalWicket);
        dest.writeInt(totalExtra);
        dest.writeString(overPlayed);
        dest.writeInt(penaltyRun);
        dest.writeInt(leadBy);
        dest.writeInt(trailBy);
        dest.writeString(scoreSummary);
        dest.writeString(overSummary);
        dest.writeString(runRateSummary);
        dest.writeString(teamName);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeInt(currentInning);
        dest.writeInt(ballsPlayed);
        dest.writeInt(negativeRuns);
        // isAllOut and ballSummary are written last rather than beside their neighbours in the
        // field list, and the reader mirrors that placement.
        dest.writeInt(isAllOut);
        dest.writeString(ballSummary);
    }
}
