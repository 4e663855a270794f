/*
 * Gson fills the six fields, all marked @Expose, so they are read even when Gson excludes
 * unannotated fields. The Parcel constructor and writeToParcel then carry the same six values, in
 * one shared order, across an Intent or Bundle.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of a team's top bowlers (team comparison): player, wickets, overs and economy.
 */
public class TopBowler implements Parcelable {
    @Expose
    @SerializedName("player_id")
    private int playerId;
    @Expose
    @SerializedName("player_name")
    private String playerName;
    @Expose
    @SerializedName("profile_photo")
    private String profilePhoto;
    /**
     * Wickets is an int that is 0 when the key is absent.
     */
    @Expose
    @SerializedName("wickets")
    private int wickets;
    /**
     * Overs and economy rate stay strings, so they keep the form sent and need parsing before any
     * arithmetic.
     */
    @Expose
    @SerializedName("overs")
    private String overs;
    @Expose
    @SerializedName("economy_rate")
    private String economyRate;

    /**
     * Gson calls this no-argument constructor before setting fields, leaving any unset ones at 0
     * or null.
     */
    public TopBowler() {
    }

    /**
     * Reads in writeToParcel's order (int, string, string, int, string, string). Adding a field
     * means inserting it at the same spot in both methods.
     */
    protected TopBowler(Parcel in) {
        playerId = in.readInt();
        playerName = in.readString();
        profilePhoto = in.readString();
        wickets = in.readInt();
        overs = in.readString();
        economyRate = in.readString();
    }

    /**
     * Required by Parcelable; createFromParcel rebuilds an instance and newArray sizes typed
     * arrays.
     */
    public static final Creator<TopBowler> CREATOR = new Creator<TopBowler>() {
        @Override
        public TopBowler createFromParcel(Parcel in) {
            return new TopBowler(in);
        }

        @Override
        public TopBowler[] newArray(int size) {
            return new TopBowler[size];
        }
    };

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getEconomyRate() {
        return economyRate;
    }

    public void setEconomyRate(String economyRate) {
        this.economyRate = economyRate;
    }

    @Override
    public int describeContents() {
        // 0 means none of the six written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerId);
        dest.writeString(playerName);
        dest.writeString(profilePhoto);
        dest.writeInt(wickets);
        dest.writeString(overs);
        dest.writeString(economyRate);
    }

}
