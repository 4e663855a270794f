/*
 * Holds one player's entry in a team, filled by Gson from the JSON keys named in each
 * @SerializedName and handed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move the eleven fields in the same fixed order, so each read takes back the
 * value written at the same position. All fields are boxed Integer or String, so any of them may
 * be null, and a missing JSON key leaves its field null. The getters and setters read and write
 * the fields with no checks or defaults.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamPlayerCombination implements Parcelable{

    @Expose
    @SerializedName("player_id")
    private Integer playerId;
    @Expose
    @SerializedName("country_code")
    private String countryCode;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("team_name")
    private String teamName;
    @Expose
    @SerializedName("profile_photo")
    private String profilePhoto;
    @Expose
    @SerializedName("player_skill")
    private String playerSkill;
    /**
     * This and the next three flags are kept as Integer rather than int, so an absent key stays
     * null instead of becoming 0.
     */
    @Expose
    @SerializedName("is_verified")
    private Integer isVerified;
    @Expose
    @SerializedName("is_profile_secure")
    private Integer isProfileSecure;
    @Expose
    @SerializedName("is_captain")
    private Integer isCaptain;
    @Expose
    @SerializedName("is_admin")
    private Integer isAdmin;

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel hands off
     * to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public final static Parcelable.Creator<TeamPlayerCombination> CREATOR =
            new Parcelable.Creator<TeamPlayerCombination>() {
                @SuppressWarnings({
                        "unchecked"
                })
                public TeamPlayerCombination createFromParcel(Parcel in) {
                    return new TeamPlayerCombination(in);
                }

                public TeamPlayerCombination[] newArray(int size) {
                    return (new TeamPlayerCombination[size]);
                }
            };


    /**
     * Reads must match writeToParcel one for one. If either list is reordered, values land in the
     * wrong fields, and a String read back where an Integer is cast fails with ClassCastException.
     */
    public TeamPlayerCombination(Parcel in) {
        this.playerId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.countryCode = ((String) in.readValue((String.class.getClassLoader())));
        this.mobile = ((String) in.readValue((String.class.getClassLoader())));
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.teamName = ((String) in.readValue((String.class.getClassLoader())));
        this.profilePhoto = ((String) in.readValue((String.class.getClassLoader())));
        this.playerSkill = ((String) in.readValue((String.class.getClassLoader())));
        this.isVerified = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isProfileSecure = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isCaptain = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.isAdmin = ((Integer) in.readValue((Integer.class.getClassLoader())));
    }

    /**
     * Gives Gson or callers an instance with every field null until it is filled in.
     */
    public TeamPlayerCombination() {
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag before each value, so null fields come back as null through
     * readValue.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.playerId);
        dest.writeValue(this.countryCode);
        dest.writeValue(this.mobile);
        dest.writeValue(this.name);
        dest.writeValue(this.teamName);
        dest.writeValue(this.profilePhoto);
        dest.writeValue(this.playerSkill);
        dest.writeValue(this.isVerified);
        dest.writeValue(this.isProfileSecure);
        dest.writeValue(this.isCaptain);
        dest.writeValue(this.isAdmin);
    }

    /**
     *
     * @return
     *     The playerId
     */
    public Integer getPlayerId() {
        return playerId;
    }

    /**
     *
     * @param playerId
     *     The player_id
     */
    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    /**
     *
     * @return
     *     The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     *
     * @param countryCode
     *     The country_code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     *
     * @return
     *     The mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     *
     * @param mobile
     *     The mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     *
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     *     The teamName
     */
    public String getTeamName() {
        return teamName;
    }

    /**
     *
     * @param teamName
     *     The team_name
     */
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     *
     * @return
     *     The profilePhoto
     */
    public String getProfilePhoto() {
        return profilePhoto;
    }

    /**
     *
     * @param profilePhoto
     *     The profile_photo
     */
    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    /**
     *
     * @return
     *     The playerSkill
     */
    public String getPlayerSkill() {
        return playerSkill;
    }

    /**
     *
     * @param playerSkill
     *     The player_skill
     */
    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    /**
     *
     * @return
     *     The isVerified
     */
    public Integer getIsVerified() {
        // May return null, so unboxing straight into an int throws NullPointerException; the same
        // applies to the other Integer getters.
        return isVerified;
    }

    /**
     *
     * @param isVerified
     *     The is_verified
     */
    public void setIsVerified(Integer isVerified) {
        this.isVerified = isVerified;
    }

    /**
     *
     * @return
     *     The isProfileSecure
     */
    public Integer getIsProfileSecure() {
        return isProfileSecure;
    }

    /**
     *
     * @param isProfileSecure
     *     The is_profile_secure
     */
    public void setIsProfileSecure(Integer isProfileSecure) {
        this.isProfileSecure = isProfileSecure;
    }

    /**
     *
     * @return
     *     The isCaptain
     */
    public Integer getIsCaptain() {
        return isCaptain;
    }

    /**
     *
     * @param isCaptain
     *     The is_captain
     */
    public void setIsCaptain(Integer isCaptain) {
        this.isCaptain = isCaptain;
    }

    /**
     *
     * @return
     *     The isAdmin
     */
    public Integer getIsAdmin() {
        return isAdmin;
    }

    /**
     *
     * @param isAdmin
     *     The is_admin
     */
    public void setIsAdmin(Integer isAdmin) {
        this.isAdmin = isAdmin;
    }

}
