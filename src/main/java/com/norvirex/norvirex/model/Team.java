/*
 * Describes one team and converts it between SQLite rows (ContentValues out, Cursor in, both using
 * the TeamMaster column names), two JSON layouts, and a Parcel. The database path covers only
 * seven fields: the ids, name, logo and creator-admin flag. Counts, city and captain names, dates,
 * other flags and selection are therefore lost on a save and reload. The Parcel constructor and
 * writeToParcel carry every field and must list them in the same order. toString returns the name,
 * so code that prints or displays the object shows the team name.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

public class Team implements Parcelable {
    private int pk_teamID;
    private int fk_cityID;
    private int fk_createdBy;
    private int isActive;
    private int fk_captainID;
    private int isCreatorTeamAdmin;
    /**
     * Set only through setFk_pathID and the Parcel; no database or JSON path reads or writes it.
     */
    private int fk_pathID;
    private String name;
    private String teamLogoUrl;
    private String createdDate;
    private String modifiedDate;
    private String teamLogoType;
    private int isTeamSecured;
    /**
     * Filled from total_four, total_six and is_verified in the first JSON constructor; every other
     * construction path except the Parcel leaves them at 0.
     */
    int fours;
    int sixs;
    int isVerified;
    /**
     * No database or JSON constructor sets this; it travels only through the Parcel.
     */
    boolean isSelected;
    private String captainName;
    private String cityName;

    /**
     * Leaves isCreatorTeamAdmin at 0, so getContentValue on this object stores 0 for that column.
     */
    public Team(int pk_teamID, int fk_cityID, int fk_createdBy, int fk_captainID, String name,
                String teamLogoUrl) {
        super();
        this.pk_teamID = pk_teamID;
        this.fk_cityID = fk_cityID;
        this.fk_createdBy = fk_createdBy;
        this.fk_captainID = fk_captainID;
        this.name = name;
        this.teamLogoUrl = teamLogoUrl;
    }

    /**
     * Builds the TeamMaster row from seven fields; the Cursor constructor reads back exactly these
     * columns, so adding a column here needs a matching read there.
     */
    public ContentValues getContentValue() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.TeamMaster.C_PK_TEAMID, getPk_teamID());
        contentValues.put(NorviRexContract.TeamMaster.C_FK_CITYID, getFk_cityID());
        contentValues.put(NorviRexContract.TeamMaster.C_FK_CREATEDBY, getFk_createdBy());
        contentValues.put(NorviRexContract.TeamMaster.C_FK_CAPTAINID, getFk_captainID());
        contentValues.put(NorviRexContract.TeamMaster.C_NAME, getName());
        contentValues.put(NorviRexContract.TeamMaster.C_TEAMLOGO, getTeamLogoUrl());
        contentValues.put(NorviRexContract.TeamMaster.C_ISCREATORTEAMADMIN,
                getIsCreatorTeamAdmin());
        return contentValues;
    }

    /**
     * Expects the cursor already moved to a row holding all seven columns that getContentValue
     * writes; every other field keeps its default.
     */
    public Team(Cursor cursor) {
        setPk_teamID(cursor.getInt(
                cursor.getColumnIndex(NorviRexContract.TeamMaster.C_PK_TEAMID)));
        setFk_cityID(cursor.getInt(cursor.getColumnIndex(NorviRexContract.TeamMaster.C_FK_CITYID)));
        setFk_createdBy(cursor.getInt(
                cursor.getColumnIndex(NorviRexContract.TeamMaster.C_FK_CREATEDBY)));
        setFk_captainID(cursor.getInt(
                cursor.getColumnIndex(NorviRexContract.TeamMaster.C_FK_CAPTAINID)));
        setName(cursor.getString(cursor.getColumnIndex(NorviRexContract.TeamMaster.C_NAME)));
        setTeamLogoUrl(
                cursor.getString(cursor.getColumnIndex(NorviRexContract.TeamMaster.C_TEAMLOGO)));
        setIsCreatorTeamAdmin(cursor.getInt(
                cursor.getColumnIndex(NorviRexContract.TeamMaster.C_ISCREATORTEAMADMIN)));
    }

    /**
     * Parses a layout with snake_case keys; optInt yields 0 and optString an empty string for a
     * missing key, so absent keys never leave a field null here.
     */
    public Team(JSONObject jsonObject) {
        setPk_teamID(jsonObject.optInt("team_id"));
        // When Utils.isEmptyString reports team_name as empty (optString gives an empty string for
        // a missing key), the name is read from the key named by the C_NAME constant instead.
        if (Utils.isEmptyString(jsonObject.optString("team_name"))) {
            setName(jsonObject.optString(
                    NorviRexContract.TeamMaster.C_NAME));
        } else
            setName(jsonObject.optString("team_name"));
        setTeamLogoUrl(jsonObject.optString("logo"));
        setIsTeamSecured(jsonObject.optInt("is_team_secure"));
        setFk_createdBy(jsonObject.optInt("created_by"));
        setFk_captainID(jsonObject.optInt("captain_id"));
        setFk_cityID(jsonObject.optInt("city_id"));
        setIsCreatorTeamAdmin(jsonObject.optInt("is_creator_team_admin"));
        setFours(jsonObject.optInt("total_four"));
        setSixs(jsonObject.optInt("total_six"));
        setCaptainName(jsonObject.optString("captain_name"));
        setCityName(jsonObject.optString("city_name"));
        setIsVerified(jsonObject.optInt("is_verified"));
    }

    /**
     * Reads a layout keyed by the TeamMaster column constants, including the active flag and both
     * dates; only the logo still uses the literal logo key. The extra boolean lets callers pick
     * this overload over the single-argument one, and fours, sixes, city and captain names stay
     * unset.
     */
    public Team(JSONObject jsonObject, boolean falg) {
        setPk_teamID(
                jsonObject.optInt(NorviRexContract.TeamMaster.C_PK_TEAMID));
        setName(jsonObject.optString(NorviRexContract.TeamMaster.C_NAME));
        setFk_cityID(
                jsonObject.optInt(NorviRexContract.TeamMaster.C_FK_CITYID));
        setFk_createdBy(jsonObject.optInt(
                NorviRexContract.TeamMaster.C_FK_CREATEDBY));
        setFk_captainID(jsonObject.optInt(
                NorviRexContract.TeamMaster.C_FK_CAPTAINID));
        setIsCreatorTeamAdmin(jsonObject.optInt(
                NorviRexContract.TeamMaster.C_ISCREATORTEAMADMIN));
        setIsActive(
                jsonObject.optInt(NorviRexContract.TeamMaster.C_ISACTIVE));
        setCreatedDate(jsonObject.optString(
                NorviRexContract.TeamMaster.C_CREATEDDATE));
        setModifiedDate(jsonObject.optString(
                NorviRexContract.TeamMaster.C_MODIFIEDDATE));
        setTeamLogoUrl(jsonObject.optString("logo"));
    }

    public Team() {

    }

    /**
     * Minimal team holding just an id and name, enough for toString to show the name.
     */
    public Team(int teamId, String teamName) {
        setPk_teamID(teamId);
        setName(teamName);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; ints and strings carry no
     * tags, so a mismatch shifts every later value.
     */
    public Team(Parcel in) {
        pk_teamID = in.readInt();
        fk_cityID = in.readInt();
        fk_createdBy = in.readInt();
        isActive = in.readInt();
        fk_captainID = in.readInt();
        isCreatorTeamAdmin = in.readInt();
        fk_pathID = in.readInt();
        name = in.readString();
        teamLogoUrl = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        teamLogoType = in.readString();
        isTeamSecured = in.readInt();
        fours = in.readInt();
        sixs = in.readInt();
        isVerified = in.readInt();
        // isSelected travels as one byte, 1 for true; any nonzero byte reads back as true.
        isSelected = in.readByte() != 0;
        captainName = in.readString();
        cityName = in.readString();
    }

    /**
     * Lets Android rebuild Team objects and arrays from a Parcel, for example when one is passed
     * in an Intent or Bundle.
     */
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    public String getCaptainName() {
        return captainName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getFk_captainID() {
        return fk_captainID;
    }

    public int getFk_cityID() {
        return fk_cityID;
    }

    public int getFk_createdBy() {
        return fk_createdBy;
    }

    public int getFk_pathID() {
        return fk_pathID;
    }

    public int getFours() {
        return fours;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsCreatorTeamAdmin() {
        return isCreatorTeamAdmin;
    }

    public int getIsTeamSecured() {
        return isTeamSecured;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getName() {
        return name;
    }

    public int getPk_teamID() {
        return pk_teamID;
    }

    public int getSixs() {
        return sixs;
    }

    public String getTeamLogoType() {
        return teamLogoType;
    }

    public String getTeamLogoUrl() {
        return teamLogoUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setFk_captainID(int fk_captainID) {
        this.fk_captainID = fk_captainID;
    }

    public void setFk_cityID(int fk_cityID) {
        this.fk_cityID = fk_cityID;
    }

    public void setFk_createdBy(int fk_createdBy) {
        this.fk_createdBy = fk_createdBy;
    }

    public void setFk_pathID(int fk_pathID) {
        this.fk_pathID = fk_pathID;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setIsCreatorTeamAdmin(int isCreatorTeamAdmin) {
        this.isCreatorTeamAdmin = isCreatorTeamAdmin;
    }

    public void setIsTeamSecured(int isTeamSecured) {
        this.isTeamSecured = isTeamSecured;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPk_teamID(int pk_teamID) {
        this.pk_teamID = pk_teamID;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSixs(int sixs) {
        this.sixs = sixs;
    }

    public void setTeamLogoType(String teamLogoType) {
        this.teamLogoType = teamLogoType;
    }

    public void setTeamLogoUrl(String teamLogoUrl) {
        this.teamLogoUrl = teamLogoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor field for field: seven ints, five strings, four ints, a
     * byte, then two strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pk_teamID);
        dest.writeInt(fk_cityID);
        dest.writeInt(fk_createdBy);
        dest.writeInt(isActive);
        dest.writeInt(fk_captainID);
        dest.writeInt(isCreatorTeamAdmin);
        dest.writeInt(fk_pathID);
        dest.writeString(name);
        dest.writeString(teamLogoUrl);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeString(teamLogoType);
        dest.writeInt(isTeamSecured);
        dest.writeInt(fours);
        dest.writeInt(sixs);
        dest.writeInt(isVerified);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(captainName);
        dest.writeString(cityName);
    }


    /**
     * Returns the name, which is null when the object came from the no-arg constructor and nothing
     * set it.
     */
    @Override
    public String toString() {
        return name;
    }
}
