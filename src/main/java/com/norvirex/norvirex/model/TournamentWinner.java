/*
 * Holds summary data for one tournament and team. Gson fills it from the @SerializedName keys
 * through the no-argument constructor, and it passes between Android components as a Parcelable.
 * Only the tournament id is numeric; match counts, overs and names all stay Strings as received,
 * so any arithmetic falls to the caller. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class TournamentWinner implements Parcelable {
    @SerializedName("tournament_name")
    private String tournamentName;
    /**
     * The only int field. A missing key leaves 0, and a non-numeric value makes Gson fail the
     * whole parse.
     */
    @SerializedName("tournament_id")
    private int tournamentId;
    /**
     * Counts such as matches, won and lost are Strings, so a missing key gives null rather than 0.
     */
    @SerializedName("stat_matches")
    private String statMatches;
    @SerializedName("team_name")
    private String teamName;
    @SerializedName("ball_type")
    private String ballType;
    @SerializedName("overs")
    private String overs;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("team_logo")
    private String teamLogo;
    @SerializedName("stat_matches_won")
    private String statMatchesWon;
    @SerializedName("stat_matches_lost")
    private String statMatchesLost;
    @SerializedName("opposition_team_name")
    private String oppositionTeamName;

    /**
     * Used by Gson; keys absent from the response leave fields null, or 0 for tournamentId.
     */
    public TournamentWinner() {
    }

    /**
     * Field order and types here must match writeToParcel exactly. The Parcel is read by position,
     * so changing one side without the other shifts every later value.
     */
    protected TournamentWinner(Parcel in) {
        tournamentName = in.readString();
        tournamentId = in.readInt();
        statMatches = in.readString();
        teamName = in.readString();
        ballType = in.readString();
        overs = in.readString();
        cityName = in.readString();
        teamLogo = in.readString();
        statMatchesWon = in.readString();
        statMatchesLost = in.readString();
        oppositionTeamName = in.readString();
    }

    /**
     * Required public static field that Android uses to recreate instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<TournamentWinner> CREATOR = new Creator<TournamentWinner>() {
        @Override
        public TournamentWinner createFromParcel(Parcel in) {
            return new TournamentWinner(in);
        }

        @Override
        public TournamentWinner[] newArray(int size) {
            return new TournamentWinner[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; writeString handles null and readString returns it as null.
        dest.writeString(tournamentName);
        dest.writeInt(tournamentId);
        dest.writeString(statMatches);
        dest.writeString(teamName);
        dest.writeString(ballType);
        dest.writeString(overs);
        dest.writeString(cityName);
        dest.writeString(teamLogo);
        dest.writeString(statMatchesWon);
        dest.writeString(statMatchesLost);
        dest.writeString(oppositionTeamName);
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getStatMatches() {
        return statMatches;
    }

    public void setStatMatches(String statMatches) {
        this.statMatches = statMatches;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public void setTeamLogo(String teamLogo) {
        this.teamLogo = teamLogo;
    }

    public String getStatMatchesWon() {
        return statMatchesWon;
    }

    public void setStatMatchesWon(String statMatchesWon) {
        this.statMatchesWon = statMatchesWon;
    }

    public String getStatMatchesLost() {
        return statMatchesLost;
    }

    public void setStatMatchesLost(String statMatchesLost) {
        this.statMatchesLost = statMatchesLost;
    }

    public String getOppositionTeamName() {
        return oppositionTeamName;
    }

    public void setOppositionTeamName(String oppositionTeamName) {
        this.oppositionTeamName = oppositionTeamName;
    }

}
