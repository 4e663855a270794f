/*
 * Holds one player-profile filter row read by Gson; every field, including the checked flag, is a
 * string. It is Parcelable so rows can be passed between Android components, and the parcel
 * constructor and writeToParcel move its eight strings in the same order. isChecked() turns the
 * raw flag into a boolean, while getIsChecked returns it unchanged.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class FilterPlayerProfile implements Parcelable {
    /**
     * Kept as the raw server string. setIsChecked does not validate it; isChecked() decides what
     * counts as selected.
     */
    @SerializedName("is_checked")
    private String isChecked;
    @SerializedName("year")
    private String year;
    /**
     * Overs are held as text; nothing in this class parses them.
     */
    @SerializedName("overs")
    private String overs;
    @SerializedName("tournament_category")
    private String tournamentCategory;
    @SerializedName("tournament_id")
    private String tournamentId;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("team_id")
    private String teamId;
    @SerializedName("team_name")
    private String teamName;

    public FilterPlayerProfile() {
    }

    /**
     * The read order must match writeToParcel exactly. A null string written to the parcel reads
     * back as null.
     */
    protected FilterPlayerProfile(Parcel in) {
        isChecked = in.readString();
        year = in.readString();
        overs = in.readString();
        tournamentCategory = in.readString();
        tournamentId = in.readString();
        tournamentName = in.readString();
        teamId = in.readString();
        teamName = in.readString();
    }

    /**
     * CREATOR is the static field Android reads to rebuild these objects and arrays from a Parcel.
     */
    public static final Creator<FilterPlayerProfile> CREATOR = new Creator<FilterPlayerProfile>() {
        @Override
        public FilterPlayerProfile createFromParcel(Parcel in) {
            return new FilterPlayerProfile(in);
        }

        @Override
        public FilterPlayerProfile[] newArray(int size) {
            return new FilterPlayerProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isChecked);
        dest.writeString(year);
        dest.writeString(overs);
        dest.writeString(tournamentCategory);
        dest.writeString(tournamentId);
        dest.writeString(tournamentName);
        dest.writeString(teamId);
        dest.writeString(teamName);
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    /** The server sends is_checked as "1" (or "true") for a selected row. */
    public boolean isChecked() {
        // Calling equals on the literal handles null: null, "0", "false" or any other value gives
        // false, while "TRUE" passes through the case-insensitive check.
        return "1".equals(isChecked) || "true".equalsIgnoreCase(isChecked);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getTournamentCategory() {
        return tournamentCategory;
    }

    public void setTournamentCategory(String tournamentCategory) {
        this.tournamentCategory = tournamentCategory;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

}
