/*
 * Represents a user's profile and converts it between three forms: Gson JSON objects through
 * fromJson and toJson, a ContentValues row for the user master table through getContentValue, and
 * a short summary string. One static Gson instance maps camelCase fields to snake_case keys, so
 * JSON keys and Java field names must follow that rule. Field initializers give most ids and flags
 * -1 and several strings "", and these defaults survive JSON that leaves the keys out because Gson
 * builds the object through the private no-argument constructor.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.database.NorviRexContract;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

public class User {

    private int userId;

    private String countryCode;
    private String mobile;
    private String name;
    private String email;
    private String accessToken;
    private String dob;
    private String playerSkill;
    /**
     * These "" and -1 initializers run for every constructor, including the public one, which does
     * not set these fields itself.
     */
    private String playerRole = "";
    private String bowlingType = "";
    private String battingHand;
    private String profilePhoto;
    /**
     * isVerified has no initializer, so it is 0 unless the JSON or setIsVerified supplies a value.
     */
    private int isVerified;
    private int cityId = -1;
    private int countryId = -1;
    private String proPlanType = "";
    private int pkPlayingRoleId = -1;
    private int pkBowlingTypeId = -1;
    private int isPro = -1;
    private int isValidDevice = -1;
    private int sellerId=-1;
    private int jobUserProfileId=-1;
    private int gender = -1;
    /**
     * Defaults to 0, unlike the other int ids and flags, which default to -1.
     */
    private int isPrimaryLogin = 0;

    // Shared Gson instance mapping fields to snake_case names.
    private static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * Sets only nine fields; accessToken stays null, isVerified 0, and the rest keep their
     * declared initializers.
     */
    public User(int userId, String countryCode, String mobile, String name , String email,String dob, String
            playerSkill, String battingHand, String profilePhoto) {
        this.userId = userId;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.name = name;
        this.email = email;
        this.dob = dob;
        this.playerSkill = playerSkill;
        this.battingHand = battingHand;
        this.profilePhoto = profilePhoto;

    }

    // Used by Gson so the field defaults above apply to values missing from the JSON.
    private User() {
    }

    /**
     * Copies 21 fields into columns of the user master table; accessToken, playerRole and the
     * bowlingType string are not put. pkPlayingRoleId and pkBowlingTypeId go into the foreign-key
     * columns, and -1 defaults are written as -1, not as nulls.
     */
    public ContentValues getContentValue() {
        ContentValues con = new ContentValues();
        con.put(NorviRexContract.UserMaster.C_PK_USERID, getUserId());
        con.put(NorviRexContract.UserMaster.C_NAME, getName());
        con.put(NorviRexContract.UserMaster.C_PLAYERSKILL, getPlayerSkill());
        con.put(NorviRexContract.UserMaster.C_ISVERIFIED, getIsVerified());
        con.put(NorviRexContract.UserMaster.C_COUNTRYCODE, getCountryCode());
        con.put(NorviRexContract.UserMaster.C_MOBILE, getMobile());
        con.put(NorviRexContract.UserMaster.C_PHOTO, getProfilePhoto());
        con.put(NorviRexContract.UserMaster.C_FK_PLAYINGROLEID, getPkPlayingRoleId());
        con.put(NorviRexContract.UserMaster.C_BATTINGHAND, getBattingHand());
        con.put(NorviRexContract.UserMaster.C_FK_BOWLINGTYPEID, getPkBowlingTypeId());
        con.put(NorviRexContract.UserMaster.C_DOB, getDob());
        con.put(NorviRexContract.UserMaster.C_FK_CITYID, getCityId());
        con.put(NorviRexContract.UserMaster.C_FK_COUNTRYID, getCountryId());
        con.put(NorviRexContract.UserMaster.C_IS_PRO, getIsPro());
        con.put(NorviRexContract.UserMaster.C_IS_VALID_DEVICE, getIsValidDevice());
        con.put(NorviRexContract.UserMaster.C_SELLER_ID, getSellerId());
        con.put(NorviRexContract.UserMaster.C_JOB_USER_PROFILE_ID, getJobUserProfileId());
        con.put(NorviRexContract.UserMaster.C_GENDER, getGender());
        con.put(NorviRexContract.UserMaster.C_PRO_PLAN_TYPE, getProPlanType());
        con.put(NorviRexContract.UserMaster.C_IS_PRIMARY_LOGIN, getIsPrimaryLogin());
        con.put(NorviRexContract.UserMaster.C_EMAIL, getEmail());


        return con;

    }

    /**
     * Create User object from JSON object.
     *
     * @param object JSON Object
     * @return User object
     */
    public static User fromJson(JsonObject object) {

        // Keys are matched after snake_case conversion, e.g. JSON "pk_playing_role_id" fills
        // pkPlayingRoleId and "access_token" fills accessToken; keys with no matching field are
        // ignored, a missing key leaves the field's default, and a value of the wrong type makes
        // Gson throw JsonSyntaxException.
        return gson.fromJson(object, User.class);

    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public int getIsPrimaryLogin() {
        return isPrimaryLogin;
    }

    public int getIsPro() {
        return isPro;
    }

    public int getIsValidDevice() {
        return isValidDevice;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getJobUserProfileId() {
        return jobUserProfileId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public String getProPlanType() {
        // Returns "" whenever Utils.isEmptyString reports the stored plan type empty, so callers
        // and getContentValue get "" in that case rather than the stored value.
        return Utils.isEmptyString(proPlanType)?"":proPlanType;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public int getSellerId() {
        return sellerId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsPrimaryLogin(int isPrimaryLogin) {
        this.isPrimaryLogin = isPrimaryLogin;
    }

    public void setIsPro(int isPro) {
        this.isPro = isPro;
    }

    public void setIsValidDevice(int isValidDevice) {
        this.isValidDevice = isValidDevice;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setJobUserProfileId(int jobUserProfileId) {
        this.jobUserProfileId = jobUserProfileId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public void setProPlanType(String proPlanType) {
        this.proPlanType = proPlanType;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


    /**
     * Generate JSON object from User object.
     *
     * @return JSON object.
     */
    public JsonObject toJson() {

        // Serializes to a JSON string and parses it back into a JsonObject, using the same
        // snake_case names as fromJson. The static gson field is skipped because Gson excludes
        // static fields, and null fields such as an unset accessToken are left out because this
        // Gson does not serialize nulls.
        return gson.fromJson(gson.toJson(this), JsonObject.class);

    }

    @Override
    public String toString() {
        // Formats userId with the default locale, so its digits follow the device locale; a null
        // string field prints as "null".
        return String.format(Locale.getDefault(), "User[%d, %s, %s, %s, %s]",
                userId, countryCode, mobile, name, accessToken);
    }


}
