/*
 * Holds one last-match summary read from JSON by Gson and passed between Android components as a
 * Parcelable. Its fifteen fields mix four ints, nine strings and two string lists. writeToParcel
 * and the Parcel constructor walk them in the same declaration order, using the int, string or
 * list call that matches each type. Primitive ints read as 0 when their keys are absent from the
 * JSON, while strings and lists stay null.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class LastMatch implements Parcelable {
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("winning_team_name")
    private String winningTeamName;
    @SerializedName("overs")
    private String overs;
    @SerializedName("match_result")
    private String matchResult;
    /**
     * Ordered text list from the spell key. It is parcelled with writeStringList and comes back as
     * a new ArrayList from createStringArrayList.
     */
    @SerializedName("spell")
    private ArrayList<String> spell;
    /**
     * An int rather than a boolean, stored exactly as the JSON sends it; no value is checked.
     */
    @SerializedName("match_has_highlights")
    private int matchHasHighlights;
    /**
     * Date and time stay as the server's text; nothing here parses them.
     */
    @SerializedName("match_date_time")
    private String matchDateTime;
    @SerializedName("team_aname")
    private String teamAName;
    @SerializedName("team_bname")
    private String teamBName;
    @SerializedName("win_by")
    private String winBy;
    @SerializedName("toss_won_team_name")
    private String tossWonTeamName;
    @SerializedName("wickets")
    private int wickets;
    @SerializedName("player_team_name")
    private String playerTeamName;
    @SerializedName("out_type_list")
    private ArrayList<String> outTypeList;
    @SerializedName("runs")
    private int runs;

    public LastMatch() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel; reading a string where
     * an int was written shifts every later field.
     */
    protected LastMatch(Parcel in) {
        matchId = in.readInt();
        winningTeamName = in.readString();
        overs = in.readString();
        matchResult = in.readString();
        // A null list written by writeStringList comes back as null here, so callers still need a
        // null check after parcelling.
        spell = in.createStringArrayList();
        matchHasHighlights = in.readInt();
        matchDateTime = in.readString();
        teamAName = in.readString();
        teamBName = in.readString();
        winBy = in.readString();
        tossWonTeamName = in.readString();
        wickets = in.readInt();
        playerTeamName = in.readString();
        outTypeList = in.createStringArrayList();
        runs = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LastMatch> CREATOR = new Creator<LastMatch>() {
        @Override
        public LastMatch createFromParcel(Parcel in) {
            return new LastMatch(in);
        }

        @Override
        public LastMatch[] newArray(int size) {
            return new LastMatch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order sets the parcel layout; a new field must be added here and in the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(matchId);
        dest.writeString(winningTeamName);
        dest.writeString(overs);
        dest.writeString(matchResult);
        dest.writeStringList(spell);
        dest.writeInt(matchHasHighlights);
        dest.writeString(matchDateTime);
        dest.writeString(teamAName);
        dest.writeString(teamBName);
        dest.writeString(winBy);
        dest.writeString(tossWonTeamName);
        dest.writeInt(wickets);
        dest.writeString(playerTeamName);
        dest.writeStringList(outTypeList);
        dest.writeInt(runs);
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public String getWinningTeamName() {
        return winningTeamName;
    }

    public void setWinningTeamName(String winningTeamName) {
        this.winningTeamName = winningTeamName;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public ArrayList<String> getSpell() {
        return spell;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setSpell(ArrayList<String> spell) {
        this.spell = spell;
    }

    public int getMatchHasHighlights() {
        return matchHasHighlights;
    }

    public void setMatchHasHighlights(int matchHasHighlights) {
        this.matchHasHighlights = matchHasHighlights;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public String getWinBy() {
        return winBy;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    public String getTossWonTeamName() {
        return tossWonTeamName;
    }

    public void setTossWonTeamName(String tossWonTeamName) {
        this.tossWonTeamName = tossWonTeamName;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public String getPlayerTeamName() {
        return playerTeamName;
    }

    public void setPlayerTeamName(String playerTeamName) {
        this.playerTeamName = playerTeamName;
    }

    /**
     * Shares the list the same way as spell: the stored list is returned directly.
     */
    public ArrayList<String> getOutTypeList() {
        return outTypeList;
    }

    public void setOutTypeList(ArrayList<String> outTypeList) {
        this.outTypeList = outTypeList;
    }

    /**
     * Runs as an int from the runs key, 0 when the key is absent.
     */
    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

}
