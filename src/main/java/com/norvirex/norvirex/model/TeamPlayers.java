/*
 * Represents a player in a team context, filled from one of three sources. The first is a database
 * Cursor row that joins user, team and team-player mapping columns; the second is a JSON object,
 * either through the JSON constructor or through setMemberData on an existing instance; the third
 * is a Parcel. In the Cursor case the captain and admin flags are worked out from the team
 * columns, while JSON supplies them directly. selected, isHighlight and perPersonAmount are set by
 * none of the Cursor or JSON paths; they change only through their setters and travel only through
 * the Parcel.
 */
package com.norvirex.norvirex.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class TeamPlayers implements Parcelable {
   /**
    * Captain, admin and similar flags are ints; the Cursor constructor sets isCaptain and isAdmin
    * to exactly 0 or 1.
    */
   int isAdmin;
    int isCaptain;
    int playerId;
    int isVerified;
    String countryCod;
    String countryId;
    String mobile;
    String name;
    String profilePhoto;
    String playerSkills;
    int isPlayerPro;
    int isPlayedLastMatch;
    String associationTag;
    /**
     * Starts as "" rather than null, and only setPerPersonAmount or the Parcel constructor changes
     * it.
     */
    String perPersonAmount = "";
    private boolean selected;
    private boolean isHighlight;

    // player registration id
    long userRegistrationId;
    String registrationId;
    /**
     * These int fields take the JSON keys prefixed with is_ (for example is_school_id), so they
     * hold whatever int the server sends under those keys.
     */
    int schoolId;
    int nationalId;
    int mobileId;
    int associationId;
    int primaryLoginType;

    String email;

    String batterCategory;
    String batterCategoryInfo;
    /**
     * Reads the row the cursor is on and needs every listed column in the query, including a
     * column aliased "userName". Fields this constructor does not touch, such as isPlayerPro, the
     * registration fields, email and the batter category fields, keep their defaults of 0, false
     * or null.
     */
    public TeamPlayers(Cursor c) {
        setPlayerId(c.getInt(c.getColumnIndex(NorviRexContract.UserMaster.C_PK_USERID)));
        setIsVerified(c.getInt(c.getColumnIndex(NorviRexContract.UserMaster.C_ISVERIFIED)));
        // Marks the player as captain when their user id equals the team's captain id; for example
        // user 42 with captain id 42 gives 1, and captain id 17 gives 0.
        if (getPlayerId() == c.getInt(c.getColumnIndex(NorviRexContract.TeamMaster.C_FK_CAPTAINID))) {
            setIsCaptain(1);
        } else {
            setIsCaptain(0);
        }
        // Sets admin when the player created the team and the creator-admin flag is 1, or when
        // this player's mapping row has the team-admin flag set to 1. For example, a creator whose
        // creator flag is 0 but whose mapping flag is 1 still gets 1.
        if ((getPlayerId() == c.getInt(c.getColumnIndex(NorviRexContract.TeamMaster.C_FK_CREATEDBY)) && c.getInt(c.getColumnIndex(NorviRexContract.TeamMaster.C_ISCREATORTEAMADMIN)) == 1) || c.getInt(c.getColumnIndex(NorviRexContract.TeamPlayerMapping.C_ISTEAMADMIN)) == 1) {
            setIsAdmin(1);
        } else {
            setIsAdmin(0);
        }


        setCountryCod(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_COUNTRYCODE)));
        setMobile(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_MOBILE)));
        setName(c.getString(c.getColumnIndex("userName")));
        setProfilePhoto(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_PHOTO)));
        setPlayerSkills(c.getString(c.getColumnIndex(NorviRexContract.UserMaster.C_PLAYERSKILL)));
        // The country id is read as an int and turned into text by concatenation, so 91 becomes
        // "91".
        setCountryId(c.getInt(c.getColumnIndex(NorviRexContract.UserMaster.C_FK_COUNTRYID)) + "");

    }

    /**
     * Overwrites only the listed fields on an existing instance. countryId, isPlayedLastMatch, the
     * registration and login fields and email keep their earlier values, unlike the JSON
     * constructor, which sets them.
     */
    public void setMemberData(JSONObject data) {
        setPlayerId(data.optInt("player_id"));
        setCountryCod(data.optString("country_code"));
        setMobile(data.optString("mobile"));
        setName(data.optString("name"));
        setProfilePhoto(data.optString("profile_photo"));
        setPlayerSkills(data.optString("player_skill"));
        setIsVerified(data.optInt("is_verified"));
        setIsCaptain(data.optInt("is_captain"));
        setIsAdmin(data.optInt("is_admin"));
        setIsPlayerPro(data.optInt("is_player_pro"));
        setAssociationTag(data.optString("association_tag", ""));
        setBatterCategory(data.optString("batter_category", ""));
        setBatterCategoryInfo(data.optString("batter_category_info", ""));
    }


    /**
     * Missing int keys give 0 and missing string keys give "", so the explicit defaults of 0 and
     * "" below behave the same as the implicit ones.
     */
    public TeamPlayers(JSONObject data) {
        setPlayerId(data.optInt("player_id"));
        setIsVerified(data.optInt("is_verified"));
        setIsCaptain(data.optInt("is_captain"));
        setIsAdmin(data.optInt("is_admin"));
        setCountryCod(data.optString("country_code"));
        setCountryId(data.optString("country_id"));
        setMobile(data.optString("mobile"));
        setName(data.optString("name"));
        setProfilePhoto(data.optString("profile_photo"));
        setPlayerSkills(data.optString("player_skill"));
        setIsPlayerPro(data.optInt("is_player_pro", 0));
        setIsPlayedLastMatch(data.optInt("is_played_last_match", 0));
        setAssociationTag(data.optString("association_tag", ""));

        // optLong yields 0 when the key is missing.
        setUserRegistrationId(data.optLong("user_registration_id"));
        setRegistrationId(data.optString("registration_id"));
        setSchoolId(data.optInt("is_school_id"));
        setNationalId(data.optInt("is_national_id"));
        setMobileId(data.optInt("is_mobile_id"));
        setAssociationId(data.optInt("is_association_id"));
        setEmail(data.optString("email"));
        setPrimaryLoginType(data.optInt("is_primary_login"));
        setBatterCategory(data.optString("batter_category"));
        setBatterCategoryInfo(data.optString("batter_category_info"));
    }

    public TeamPlayers() {

    }

    /**
     * Reads in the exact order and types of writeToParcel: six ints, seven strings, two bytes, one
     * long, two strings, five ints, then three strings. Parcel stores raw values with no field
     * names, so a change on one side only silently shifts every later field.
     */
    public TeamPlayers(Parcel in) {

        playerId = in.readInt();
        isVerified = in.readInt();
        isCaptain = in.readInt();
        isAdmin = in.readInt();
        isPlayerPro = in.readInt();
        isPlayedLastMatch = in.readInt();
        countryCod = in.readString();
        countryId = in.readString();
        mobile = in.readString();
        name = in.readString();
        profilePhoto = in.readString();
        playerSkills = in.readString();
        associationTag = in.readString();
        // Booleans travel as one byte each, and any nonzero byte decodes as true.
        selected = in.readByte() != 0;
        isHighlight = in.readByte() != 0;
        userRegistrationId = in.readLong();
        registrationId = in.readString();
        perPersonAmount = in.readString();
        schoolId = in.readInt();
        nationalId = in.readInt();
        mobileId = in.readInt();
        associationId = in.readInt();
        primaryLoginType = in.readInt();
        email = in.readString();
        batterCategory = in.readString();
        batterCategoryInfo = in.readString();
    }

    /**
     * The static CREATOR Android uses to rebuild instances; createFromParcel hands off to the
     * Parcel constructor.
     */
    public static final Creator<TeamPlayers> CREATOR = new Creator<TeamPlayers>() {
        @Override
        public TeamPlayers createFromParcel(Parcel in) {
            return new TeamPlayers(in);
        }

        @Override
        public TeamPlayers[] newArray(int size) {
            return new TeamPlayers[size];
        }
    };

    public int getIsAdmin() {
        return isAdmin;
    }


    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }


    public int getIsCaptain() {
        return isCaptain;
    }


    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }


    public int getPlayerId() {
        return playerId;
    }


    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }


    public int getIsVerified() {
        return isVerified;
    }


    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }


    public String getCountryCod() {
        return countryCod;
    }


    public void setCountryCod(String countryCod) {
        this.countryCod = countryCod;
    }


    public String getMobile() {
        return mobile;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getProfilePhoto() {
        return profilePhoto;
    }


    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }


    /**
     * Never returns null: a null skill reads as "", unlike the other String getters, which return
     * their field as is.
     */
    public String getPlayerSkills() {
        if (playerSkills == null) {
            return "";
        } else {
            return playerSkills;
        }
    }


    public void setPlayerSkills(String playerSkills) {
        this.playerSkills = playerSkills;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public int getIsPlayedLastMatch() {
        return isPlayedLastMatch;
    }

    public void setIsPlayedLastMatch(int isPlayedLastMatch) {
        this.isPlayedLastMatch = isPlayedLastMatch;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(playerId);
        parcel.writeInt(isVerified);
        parcel.writeInt(isCaptain);
        parcel.writeInt(isAdmin);
        parcel.writeInt(isPlayerPro);
        parcel.writeInt(isPlayedLastMatch);
        parcel.writeString(countryCod);
        parcel.writeString(countryId);
        parcel.writeString(mobile);
        parcel.writeString(name);
        parcel.writeString(profilePhoto);
        parcel.writeString(playerSkills);
        parcel.writeString(associationTag);
        // Writes 1 for true and 0 for false, which the Parcel constructor decodes with != 0.
        parcel.writeByte((byte) (selected ? 1 : 0));
        parcel.writeByte((byte) (isHighlight ? 1 : 0));
        parcel.writeLong(userRegistrationId);
        parcel.writeString(registrationId);
        parcel.writeString(perPersonAmount);

        parcel.writeInt(schoolId);
        parcel.writeInt(nationalId);
        parcel.writeInt(mobileId);
        parcel.writeInt(associationId);
        parcel.writeInt(primaryLoginType);

        parcel.writeString(email);
        parcel.writeString(batterCategory);
        parcel.writeString(batterCategoryInfo);
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

    /**
     * Returns "" unless a setter or a Parcel has supplied a value.
     */
    public String getPerPersonAmount() {
        return perPersonAmount;
    }

    public void setPerPersonAmount(String perPersonAmount) {
        this.perPersonAmount = perPersonAmount;
    }

    public long getUserRegistrationId() {
        return userRegistrationId;
    }

    public void setUserRegistrationId(long userRegistrationId) {
        this.userRegistrationId = userRegistrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getNationalId() {
        return nationalId;
    }

    public void setNationalId(int nationalId) {
        this.nationalId = nationalId;
    }

    public int getMobileId() {
        return mobileId;
    }

    public void setMobileId(int mobileId) {
        this.mobileId = mobileId;
    }

    public int getAssociationId() {
        return associationId;
    }

    public void setAssociationId(int associationId) {
        this.associationId = associationId;
    }

    public int getPrimaryLoginType() {
        return primaryLoginType;
    }

    public void setPrimaryLoginType(int primaryLoginType) {
        this.primaryLoginType = primaryLoginType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBatterCategory() {
        return batterCategory;
    }

    public void setBatterCategory(String batterCategory) {
        this.batterCategory = batterCategory;
    }

    public String getBatterCategoryInfo() {
        return batterCategoryInfo;
    }

    public void setBatterCategoryInfo(String batterCategoryInfo) {
        this.batterCategoryInfo = batterCategoryInfo;
    }
}
