/*
 * Carries one player's profile as parsed from JSON by Gson and passed between Android components
 * as a Parcel. The SerializedName keys tie each field to a snake_case JSON key, so renaming a
 * field leaves the JSON it reads unchanged, while changing a key does not. playerId, countryId,
 * age and isPlayerPro are Strings, while bowlingTypeId, playingRoleId, gender and isPrimaryLogin
 * are ints. The JSON values for those keys must suit each field's type.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class PlayerData implements Parcelable {
    /**
     * Gson builds instances through the no-argument constructor, so a key missing from the JSON
     * leaves its field at null for Strings and 0 for ints.
     */
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("name")
    private String name;
    @SerializedName("playing_role")
    private String playingRole;
    @SerializedName("batting_hand")
    private String battingHand;
    @SerializedName("bowling_style")
    private String bowlingStyle;
    @SerializedName("dob")
    private String dob;
    @SerializedName("bowling_type_id")
    private int bowlingTypeId;
    @SerializedName("playing_role_id")
    private int playingRoleId;
    /**
     * An int code with no range check in this class.
     */
    @SerializedName("gender")
    private int gender;
    @SerializedName("is_primary_login")
    private int isPrimaryLogin;
    @SerializedName("city_name")
    private String cityName;
    /**
     * Kept as a String, unlike the int player ids in PlayerBattingInfo, so comparing the two needs
     * a conversion.
     */
    @SerializedName("player_id")
    private String playerId;
    @SerializedName("player_skill")
    private String playerSkill;
    @SerializedName("bowling_type_code")
    private String bowlingTypeCode;
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("age")
    private String age;
    @SerializedName("is_player_pro")
    private String isPlayerPro;

    /**
     * Gson can build an instance through this constructor, leaving every field at null or 0 until
     * it is set.
     */
    public PlayerData() {
    }

    /**
     * Reads back in the exact order writeToParcel writes: six Strings, four ints, then seven
     * Strings. Any change to one side must be made to the other at the same place.
     */
    protected PlayerData(Parcel in) {
        profilePhoto = in.readString();
        name = in.readString();
        playingRole = in.readString();
        battingHand = in.readString();
        bowlingStyle = in.readString();
        dob = in.readString();
        bowlingTypeId = in.readInt();
        playingRoleId = in.readInt();
        gender = in.readInt();
        isPrimaryLogin = in.readInt();
        cityName = in.readString();
        playerId = in.readString();
        playerSkill = in.readString();
        bowlingTypeCode = in.readString();
        countryId = in.readString();
        age = in.readString();
        isPlayerPro = in.readString();
    }

    /**
     * Lets Android rebuild a PlayerData from a Parcel; newArray returns an array of nulls.
     */
    public static final Creator<PlayerData> CREATOR = new Creator<PlayerData>() {
        @Override
        public PlayerData createFromParcel(Parcel in) {
            return new PlayerData(in);
        }

        @Override
        public PlayerData[] newArray(int size) {
            return new PlayerData[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Strings are written as null and read back as null; the flags argument is unused.
        dest.writeString(profilePhoto);
        dest.writeString(name);
        dest.writeString(playingRole);
        dest.writeString(battingHand);
        dest.writeString(bowlingStyle);
        dest.writeString(dob);
        dest.writeInt(bowlingTypeId);
        dest.writeInt(playingRoleId);
        dest.writeInt(gender);
        dest.writeInt(isPrimaryLogin);
        dest.writeString(cityName);
        dest.writeString(playerId);
        dest.writeString(playerSkill);
        dest.writeString(bowlingTypeCode);
        dest.writeString(countryId);
        dest.writeString(age);
        dest.writeString(isPlayerPro);
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayingRole() {
        return playingRole;
    }

    public void setPlayingRole(String playingRole) {
        this.playingRole = playingRole;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getBowlingTypeId() {
        return bowlingTypeId;
    }

    public void setBowlingTypeId(int bowlingTypeId) {
        this.bowlingTypeId = bowlingTypeId;
    }

    public int getPlayingRoleId() {
        return playingRoleId;
    }

    public void setPlayingRoleId(int playingRoleId) {
        this.playingRoleId = playingRoleId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsPrimaryLogin() {
        return isPrimaryLogin;
    }

    public void setIsPrimaryLogin(int isPrimaryLogin) {
        this.isPrimaryLogin = isPrimaryLogin;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public String getBowlingTypeCode() {
        return bowlingTypeCode;
    }

    public void setBowlingTypeCode(String bowlingTypeCode) {
        this.bowlingTypeCode = bowlingTypeCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returned as text, not as a boolean, so callers must compare its String value.
     */
    public String getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(String isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

}
