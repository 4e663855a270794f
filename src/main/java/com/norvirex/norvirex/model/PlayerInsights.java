/*
 * Holds a player's name, numeric id, photo string and batting hand. Gson fills it from the JSON
 * keys named on each field, and Android components pass it along as a Parcelable. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: string, int,
 * string, string.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class PlayerInsights implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("player_id")
    private int playerId;
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("batting_hand")
    private String battingHand;

    public PlayerInsights() {
    }

    /**
     * The reading order must mirror writeToParcel. Swapping two string reads would silently
     * exchange their values, and moving the int read would misalign every later read.
     */
    protected PlayerInsights(Parcel in) {
        name = in.readString();
        playerId = in.readInt();
        profilePhoto = in.readString();
        battingHand = in.readString();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances from a
     * parcel and to size typed arrays.
     */
    public static final Creator<PlayerInsights> CREATOR = new Creator<PlayerInsights>() {
        @Override
        public PlayerInsights createFromParcel(Parcel in) {
            return new PlayerInsights(in);
        }

        @Override
        public PlayerInsights[] newArray(int size) {
            return new PlayerInsights[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(playerId);
        dest.writeString(profilePhoto);
        dest.writeString(battingHand);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

}
