/*
 * Carries a team's summary: logo, name, id, city, date, match counts and a verified flag. It can
 * be built by Gson, by the JSONObject constructor or from a Parcel, and is written back to a
 * Parcel so it can travel between screens in an Intent or Bundle. The Parcel constructor and
 * writeToParcel must keep the same field order and types, because a Parcel holds no keys.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class TeamData implements Parcelable {
    @SerializedName("logo")
    private String logo;
    @SerializedName("team_name")
    private String teamName;
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("city")
    private String city;
    @SerializedName("date")
    private String date;
    @SerializedName("match_played")
    private String matchPlayed;
    @SerializedName("match_won")
    private String matchWon;
    @SerializedName("match_lost")
    private String matchLost;
    @SerializedName("is_verified")
    private int isVerified;

    public TeamData() {
    }

    /**
     * Missing string keys become "" here (optString's default), while Gson leaves them null.
     * Callers may therefore see either empty or null depending on which path built the object.
     * Missing ints become 0.
     */
    public TeamData(JSONObject jsonObject) {
        this.logo = jsonObject.optString("logo");
        this.teamName = jsonObject.optString("team_name");
        this.teamId = jsonObject.optInt("team_id");
        this.city = jsonObject.optString("city");
        this.date = jsonObject.optString("date");
        // The match counts are kept as the strings sent, so any arithmetic on them needs parsing
        // first.
        this.matchPlayed = jsonObject.optString("match_played");
        this.matchWon = jsonObject.optString("match_won");
        this.matchLost = jsonObject.optString("match_lost");
        this.isVerified = jsonObject.optInt("is_verified");
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. A field inserted in one method but
     * not at the same position in the other shifts every later value into the wrong field.
     */
    protected TeamData(Parcel in) {
        logo = in.readString();
        teamName = in.readString();
        teamId = in.readInt();
        city = in.readString();
        date = in.readString();
        matchPlayed = in.readString();
        matchWon = in.readString();
        matchLost = in.readString();
        isVerified = in.readInt();
    }

    /**
     * Required by Parcelable: the system calls createFromParcel to rebuild the object and newArray
     * to size typed arrays.
     */
    public static final Creator<TeamData> CREATOR = new Creator<TeamData>() {
        @Override
        public TeamData createFromParcel(Parcel in) {
            return new TeamData(in);
        }

        @Override
        public TeamData[] newArray(int size) {
            return new TeamData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(logo);
        dest.writeString(teamName);
        dest.writeInt(teamId);
        dest.writeString(city);
        dest.writeString(date);
        dest.writeString(matchPlayed);
        dest.writeString(matchWon);
        dest.writeString(matchLost);
        dest.writeInt(isVerified);
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMatchPlayed() {
        return matchPlayed;
    }

    public void setMatchPlayed(String matchPlayed) {
        this.matchPlayed = matchPlayed;
    }

    public String getMatchWon() {
        return matchWon;
    }

    public void setMatchWon(String matchWon) {
        this.matchWon = matchWon;
    }

    public String getMatchLost() {
        return matchLost;
    }

    public void setMatchLost(String matchLost) {
        this.matchLost = matchLost;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

}
