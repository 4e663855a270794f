package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

/**
 * An extra type (wide, no ball, bye, leg bye, penalty) from the ExtraType master table.
 */
public class ExtraType {
    private int pkExtraTypeId;
    private String type;
    private String typeCode;
    private int isActive;

    public ExtraType() {
    }

    /** Reads a row in the ExtraType column-key shape, as the server and the local table use it. */
    public ExtraType(JSONObject jsonObject) {
        pkExtraTypeId = jsonObject.optInt(NorviRexContract.ExtraType.C_PK_EXTRATYPEID);
        type = jsonObject.optString(NorviRexContract.ExtraType.C_TYPE);
        typeCode = jsonObject.optString(NorviRexContract.ExtraType.C_TYPE_CODE);
        isActive = jsonObject.optInt(NorviRexContract.ExtraType.C_ISACTIVE, 1);
    }

    /** The ExtraType row for this object. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.ExtraType.C_PK_EXTRATYPEID, pkExtraTypeId);
        values.put(NorviRexContract.ExtraType.C_TYPE, type);
        values.put(NorviRexContract.ExtraType.C_TYPE_CODE, typeCode);
        values.put(NorviRexContract.ExtraType.C_ISACTIVE, isActive);
        return values;
    }

    public int getPkExtraTypeId() {
        return pkExtraTypeId;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public int getIsActive() {
        return isActive;
    }

    @Override
    public String toString() {
        return type;
    }
}
