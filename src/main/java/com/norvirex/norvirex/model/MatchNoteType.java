/*
 * Describes one kind of match note, built from a server JSON object, a database cursor row or a
 * Parcel, and written back out as ContentValues or a Parcel. JSON keys come from the API
 * constants, while the cursor and ContentValues use the database contract names, so the class
 * translates between the two naming schemes. The created and modified dates are never read from
 * JSON. A type loaded from the server and stored through getContentValue therefore writes null for
 * both dates.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchNoteType implements Parcelable {
    private int pkMatchNoteTypeID;
    /**
     * isActive is an int copied unchanged from JSON, the database or a parcel, and nothing here
     * restricts it to 0 or 1.
     */
    private int isActive;
    private String typeCode;
    private String type;
    private String displayTemplate;
    private String createdDate;
    private String modifiedDate;


    /**
     * Reads with throwing getters in a fixed sequence, and the first missing or mistyped key stops
     * the rest. For example, if the type code is absent, type and display template stay null and
     * isActive stays 0.
     */
    public MatchNoteType(JSONObject objMatchNoteTypes) {
        try {
            this.pkMatchNoteTypeID = objMatchNoteTypes.getInt(ApiConstant.MatchNoteTypes.MATCH_NOTE_TYPE_ID);
            this.typeCode = objMatchNoteTypes.getString(ApiConstant.MatchNoteTypes.TYPE_CODE);
            this.type = objMatchNoteTypes.getString(ApiConstant.MatchNoteTypes.TYPE);
            this.displayTemplate = objMatchNoteTypes.getString(ApiConstant.MatchNoteTypes.DISPLAY_TEMPLATE);
            this.isActive = objMatchNoteTypes.getInt(ApiConstant.MatchNoteTypes.IS_ACTIVE);
        } catch (JSONException e) {
            // The exception is only logged, and the half-filled object is still returned to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * Puts every field, including the primary key and both dates, so an insert keeps the server's
     * id. A null date is stored as SQL NULL.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put(NorviRexContract.MatchNoteType.C_PK_MATCH_NOTE_TYPEID, this.getPkMatchNoteTypeID());
        cv.put(NorviRexContract.MatchNoteType.C_TYPE_CODE, this.getTypeCode());
        cv.put(NorviRexContract.MatchNoteType.C_TYPE, this.getType());
        cv.put(NorviRexContract.MatchNoteType.C_DISPLAY_TEMPLATE, this.getDisplayTemplate());
        cv.put(NorviRexContract.MatchNoteType.C_IS_ACTIVE, this.getIsActive());
        cv.put(NorviRexContract.MatchNoteType.C_CREATEDDATE, this.getCreatedDate());
        cv.put(NorviRexContract.MatchNoteType.C_MODIFIEDDATE, this.getModifiedDate());
        return cv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor below, which reads isActive second, before
     * the strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchNoteTypeID);
        dest.writeInt(isActive);
        dest.writeString(typeCode);
        dest.writeString(type);
        dest.writeString(displayTemplate);
        dest.writeString(createdDate);
        dest.writeString(modifiedDate);
    }

    public MatchNoteType(Parcel in) {
        this.pkMatchNoteTypeID = in.readInt();
        this.isActive = in.readInt();
        this.typeCode = in.readString();
        this.type = in.readString();
        this.displayTemplate = in.readString();
        this.createdDate = in.readString();
        this.modifiedDate = in.readString();
    }

    /**
     * Required by Parcelable; rebuilds single instances and arrays when a MatchNoteType is
     * unparcelled.
     */
    public static final Creator<MatchNoteType> CREATOR = new Creator<MatchNoteType>() {
        @Override
        public MatchNoteType createFromParcel(Parcel in) {
            return new MatchNoteType(in);
        }

        @Override
        public MatchNoteType[] newArray(int size) {
            return new MatchNoteType[size];
        }
    };

    /**
     * Reads the cursor's current row without moving it. All seven contract columns must be in the
     * projection for the name lookups to resolve.
     */
    public MatchNoteType(Cursor c) {
        this.setPkMatchNoteTypeID(c.getInt(c.getColumnIndex(NorviRexContract.MatchNoteType.C_PK_MATCH_NOTE_TYPEID)));
        this.setTypeCode(c.getString(c.getColumnIndex(NorviRexContract.MatchNoteType.C_TYPE_CODE)));
        this.setType(c.getString(c.getColumnIndex(NorviRexContract.MatchNoteType.C_TYPE)));
        this.setDisplayTemplate(c.getString(c.getColumnIndex(NorviRexContract.MatchNoteType.C_DISPLAY_TEMPLATE)));
        this.setCreatedDate(c.getString(c.getColumnIndex(NorviRexContract.MatchNoteType.C_CREATEDDATE)));
        this.setModifiedDate(c.getString(c.getColumnIndex(NorviRexContract.MatchNoteType.C_MODIFIEDDATE)));
        this.setIsActive(c.getInt(c.getColumnIndex(NorviRexContract.MatchNoteType.C_IS_ACTIVE)));

    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDisplayTemplate() {
        return displayTemplate;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public int getPkMatchNoteTypeID() {
        return pkMatchNoteTypeID;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDisplayTemplate(String displayTemplate) {
        this.displayTemplate = displayTemplate;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPkMatchNoteTypeID(int pkMatchNoteTypeID) {
        this.pkMatchNoteTypeID = pkMatchNoteTypeID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
