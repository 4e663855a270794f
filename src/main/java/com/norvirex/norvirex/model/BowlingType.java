/*
 * Holds one bowling-style row and moves it between JSON, ContentValues for the local table and
 * display text. The JSON constructor and getContentValue use the same NorviRexContract.BowlingType
 * column keys, so a row read from JSON can be written back under those four columns.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import com.norvirex.norvirex.database.NorviRexContract;
import org.json.JSONObject;

/**
 * A bowling style (e.g. right-arm fast) from the BowlingType master table.
 */
public class BowlingType {
    private int pkBowlingTypeId;
    private String type;
    private String description;
    /**
     * An int flag rather than a boolean, and it is stored in the row as that int.
     */
    private int isActive;

    public BowlingType() {
    }

    public int getPkBowlingTypeId() {
        return pkBowlingTypeId;
    }

    public void setPkBowlingTypeId(int pkBowlingTypeId) {
        this.pkBowlingTypeId = pkBowlingTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /** Reads a row in the BowlingType column-key shape, as the server and the local table use it. */
    public BowlingType(JSONObject jsonObject) {
        // optInt and optString do not throw: a missing key yields 0 or an empty string, so a
        // partial row still builds an object.
        pkBowlingTypeId = jsonObject.optInt(NorviRexContract.BowlingType.C_PK_BOWLINGTYPEID);
        type = jsonObject.optString(NorviRexContract.BowlingType.C_TYPE);
        description = jsonObject.optString(NorviRexContract.BowlingType.C_DESCRIPTION);
        isActive = jsonObject.optInt(NorviRexContract.BowlingType.C_ISACTIVE);
    }

    /** The BowlingType row for this object. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.BowlingType.C_PK_BOWLINGTYPEID, pkBowlingTypeId);
        values.put(NorviRexContract.BowlingType.C_TYPE, type);
        values.put(NorviRexContract.BowlingType.C_DESCRIPTION, description);
        values.put(NorviRexContract.BowlingType.C_ISACTIVE, isActive);
        return values;
    }

    @Override
    public String toString() {
        // Returns only the type text, so any view that shows the object by its string shows the
        // style name; the result is null when the default constructor was used and setType was
        // never called.
        return type;
    }
}
