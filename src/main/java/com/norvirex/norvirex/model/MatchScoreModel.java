/*
 * Holds a match score summary with the two teams' scores and can be carried in two ways: Gson
 * fills and writes it using the SerializedName keys, and Parcelable lets it pass between Android
 * components. The Parcel constructor and writeToParcel must handle the same six fields in the same
 * order. All fields are object types, so any of them may be null.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchScoreModel implements Parcelable{

    public MatchScoreModel() {
    }

    public MatchScoreModel(Parcel in) {
        // Reads in exactly the order writeToParcel writes; changing one order without the other
        // shifts every later field and fails on the casts.
        this.matchId = ((Integer) in.readValue(Integer.class.getClassLoader()));
        this.matchInning = ((Integer) in.readValue(Integer.class.getClassLoader()));
        this.winningTeam = ((String) in.readValue(String.class.getClassLoader()));
        this.matchSummary = ((String) in.readValue(String.class.getClassLoader()));
        // TeamScore is rebuilt with its own class loader, so it must be a type Parcel.writeValue
        // can write, such as Parcelable or Serializable, or writing throws.
        this.teamAScore = ((TeamScore) in.readValue(TeamScore.class.getClassLoader()));
        this.teamBScore = ((TeamScore) in.readValue(TeamScore.class.getClassLoader()));
    }



    /**
     * describe parcellable objetct
     */
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * write pojo object values to parcel
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each value, so null fields are written and come
        // back as null through readValue.
        dest.writeValue(matchId);
        dest.writeValue(matchInning);
        dest.writeValue(winningTeam);
        dest.writeValue(matchSummary);
        dest.writeValue(teamAScore);
        dest.writeValue(teamBScore);
    }

    /**
     * With Expose, Gson built to honour only exposed fields still maps these; each JSON key
     * differs from the Java name, e.g. "match_id" fills matchId.
     */
    @SerializedName("match_id")
    @Expose
    private Integer matchId;

    @SerializedName("match_inning")
    @Expose
    private Integer matchInning;

    @SerializedName("winning_team")
    @Expose
    private String winningTeam;

    @SerializedName("match_summary")
    @Expose
    private String matchSummary;

    /**
     * JSON keys "team_a" and "team_b" fill teamAScore and teamBScore, which the accessors expose
     * as getTeamA and getTeamB.
     */
    @SerializedName("team_a")
    @Expose
    private TeamScore teamAScore;

    @SerializedName("team_b")
    @Expose
    private TeamScore teamBScore;


    /**
     *
     * @return matchId
     */
    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    public Integer getMatchInning() {
        return matchInning;
    }

    public void setMatchInning(Integer matchInning) {
        this.matchInning = matchInning;
    }

    public String getMatchSummary() {
        return matchSummary;
    }

    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    /**
     *
     * @return The teamA
     */
    public TeamScore getTeamA() {
        return teamAScore;
    }

    /**
     *
     * @param teamA The teamA
     */
    public void setTeamA(TeamScore teamA) {
        this.teamAScore = teamA;
    }

    /**
     *
     * @return The teamB
     */
    public TeamScore getTeamB() {
        return teamBScore;
    }

    /**
     *
     * @param teamB The teamB
     */
    public void setTeamB(TeamScore teamB) {
        this.teamBScore = teamB;
    }

    /**
     *
     * @return winnng team name
     */
    public String getWinningTeam() {
        return winningTeam;
    }

    /**
     *
     * @param winningTeam winning team name
     */
    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<MatchScoreModel> CREATOR = new Creator<MatchScoreModel>() {
        @Override
        public MatchScoreModel createFromParcel(Parcel source) {
            return new MatchScoreModel(source);
        }

        @Override
        public MatchScoreModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework fills.
            return new MatchScoreModel[size];
        }
    };
}
