/*
 * Represents a ground built from a JSON API object, a database cursor row, a Parcel, or an id,
 * name and city. It converts back into ContentValues for the ground table. Latitude and longitude
 * are kept twice, as text and as doubles. The double setters update both forms, while the JSON
 * constructor fills each from the raw value separately. Only the id, city, active flag, name,
 * coordinates and match count reach the database; dates, distance and the selected flag live only
 * in memory and in parcels.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.database.NorviRexContract;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class Ground implements Parcelable {

    private int pkGroundId;
    private int fkCityId;
    private int isActive;
    private String groundName;
    private String createdDate;
    private String modifiedDate;

    /**
     * Text forms of the coordinates and distance as received. After the JSON constructor, latitude
     * may hold text such as a blank that the double form has turned into 0.
     */
    private String latitude;
    private String longitude;
    private String distance;
    private double dblLatitude;
    private double dblLongitude;

    private int matchCount;
    private boolean selected;

    /**
     * getInt and getString throw when their key is missing, and the catch then leaves every later
     * field at its default. For example, a missing city id leaves name, coordinates and match
     * count unset, while the ground id is already filled.
     */
    public Ground(JSONObject jGround) {
        try {
            pkGroundId = jGround.getInt(ApiConstant.Grounds.GROUND_ID);
            fkCityId = jGround.getInt(ApiConstant.Grounds.CITY_ID);
            isActive = jGround.optInt(ApiConstant.Grounds.IS_ACTIVE);
            // Falls back to the key name when the usual ground-name key is absent. If neither key
            // exists, the throw skips the coordinates and match count.
            if (jGround.has(ApiConstant.Grounds.GROUND_NAME))
                groundName = jGround.getString(ApiConstant.Grounds.GROUND_NAME);
            else
                groundName = jGround.getString("name");

            latitude = jGround.optString(ApiConstant.Grounds.LATITUDE);
            longitude = jGround.optString(ApiConstant.Grounds.LONGITUDE);
            distance = jGround.optString(ApiConstant.Grounds.DISTANCE);

            // An absent key, blank or whitespace text, or any value that does not parse as a
            // double maps to 0. For example, " " becomes 0.0
            // and "23.02" becomes 23.02.
            dblLatitude = jGround.optDouble(ApiConstant.Grounds.LATITUDE, 0);
            dblLongitude = jGround.optDouble(ApiConstant.Grounds.LONGITUDE, 0);

            matchCount = jGround.optInt(ApiConstant.Grounds.MATCH_COUNT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the double coordinates from getLatitude and getLongitude, not the text forms. Created
     * and modified dates, distance and selected are not written.
     */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.GroundMaster.C_PK_GROUNDID, getPkGroundId());
        values.put(NorviRexContract.GroundMaster.C_FK_CITYID, getFkCityId());
        values.put(NorviRexContract.GroundMaster.C_ISACTIVE, getIsActive());
        values.put(NorviRexContract.GroundMaster.C_GROUNDNAME, getGroundName());
        values.put(NorviRexContract.GroundMaster.C_LATITUDE, getLatitude());
        values.put(NorviRexContract.GroundMaster.C_LONGITUDE, getLongitude());
        values.put(NorviRexContract.GroundMaster.C_MATCH_COUNT, getMatchCount());
        return values;
    }

    /**
     * Keeps both coordinate forms in step: 23.02 sets dblLatitude to 23.02 and latitude to
     * "23.02".
     */
    public void setLatitude(double lat) {
        dblLatitude = lat;
        latitude = String.valueOf(lat);

    }

    public void setLongitude(double lng) {
        dblLongitude = lng;
        longitude = String.valueOf(lng);
    }

    /**
     * Reads thirteen values in the exact order writeToParcel writes them. The selected flag
     * travels as a byte, and any non-zero byte means true.
     */
    public Ground(Parcel in) {
        pkGroundId = in.readInt();
        fkCityId = in.readInt();
        isActive = in.readInt();
        groundName = in.readString();
        createdDate = in.readString();
        modifiedDate = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        distance = in.readString();
        dblLatitude = in.readDouble();
        dblLongitude = in.readDouble();
        selected = in.readByte() != 0;
        matchCount = in.readInt();
    }

    public static final Creator<Ground> CREATOR = new Creator<Ground>() {
        @Override
        public Ground createFromParcel(Parcel in) {
            return new Ground(in);
        }

        @Override
        public Ground[] newArray(int size) {
            return new Ground[size];
        }
    };

    public Ground() {
    }

    /**
     * Expects the cursor to sit on a row holding all seven ground columns. Coordinates go through
     * the double setters so the text forms are rebuilt; a stored 0 reads back as "0.0".
     */
    public Ground(Cursor c) {

        setPkGroundId(c.getInt(c.getColumnIndex(NorviRexContract.GroundMaster.C_PK_GROUNDID)));
        setFkCityId(c.getInt(c.getColumnIndex(NorviRexContract.GroundMaster.C_FK_CITYID)));
        setIsActive(c.getInt(c.getColumnIndex(NorviRexContract.GroundMaster.C_ISACTIVE)));
        setGroundName(c.getString(c.getColumnIndex(NorviRexContract.GroundMaster.C_GROUNDNAME)));
        setLatitude(c.getDouble(c.getColumnIndex(NorviRexContract.GroundMaster.C_LATITUDE)));
        setLongitude(c.getDouble(c.getColumnIndex(NorviRexContract.GroundMaster.C_LONGITUDE)));
        setMatchCount(c.getInt(c.getColumnIndex(NorviRexContract.GroundMaster.C_MATCH_COUNT)));
    }

    /**
     * The ground starts selected, with isActive and match count at 0, coordinates at 0.0 and the
     * other text fields null.
     */
    public Ground(int pkGroundId, @NotNull String groundName, int fkCityId) {
        setPkGroundId(pkGroundId);
        setGroundName(groundName);
        setFkCityId(fkCityId);
        setSelected(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkGroundId);
        dest.writeInt(fkCityId);
        dest.writeInt(isActive);
        dest.writeString(groundName);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(distance);
        dest.writeDouble(dblLatitude);
        dest.writeDouble(dblLongitude);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(matchCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPkGroundId() {
        return pkGroundId;
    }

    public void setPkGroundId(int pkGroundId) {
        this.pkGroundId = pkGroundId;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /**
     * Returns the double form; the class has no getter for the text latitude.
     */
    public double getLatitude() {
        return dblLatitude;
    }

    public double getLongitude() {
        return dblLongitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }
}
