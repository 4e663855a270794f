/*
 * Holds one dismissal type: id, type name, type code, display template and active flag. It
 * converts between the API's JSON, ContentValues for the local table, and a Cursor row. The JSON
 * constructor uses the throwing getInt and getString. A missing or wrongly typed key stops filling
 * at that point, and the JSON exception is only printed. The date fields are never filled by
 * either constructor or written to the table.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONException;
import org.json.JSONObject;

public class DismissType {
    private int pkDismissTypeId;
    private String type;
    private String typeCode;
    private String displayTemplate;
    private int isActive;
    /**
     * Neither constructor sets this field or modifiedDate; they stay null unless a setter is
     * called.
     */
    private String createdDate;
    private String modifiedDate;

    /**
     * Fields are filled in order until the first failing key. For example, if the type-code key is
     * missing, the id and type are set, while typeCode, isActive and displayTemplate keep their
     * defaults of null and 0. No exception reaches the caller.
     */
    public DismissType(JSONObject jsonObject) {
        try {
            setPkDismissTypeId(jsonObject.getInt(ApiConstant.DismissTypes.DISMISS_TYPE_ID));
            setType(jsonObject.getString(ApiConstant.DismissTypes.TYPE));
            setTypeCode(jsonObject.getString(ApiConstant.DismissTypes.TYPE_CODE));
            setIsActive(jsonObject.getInt(ApiConstant.DismissTypes.IS_ACTIVE));
            setDisplayTemplate(jsonObject.getString(ApiConstant.DismissTypes.DISPLAY_TEMPLATE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the five filled columns, including the primary-key id, and leaves out both dates.
     */
    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();

        cv.put(NorviRexContract.DismissType.C_PK_DISMISSTYPEID, getPkDismissTypeId());
        cv.put(NorviRexContract.DismissType.C_ISACTIVE, getIsActive());
        cv.put(NorviRexContract.DismissType.C_TYPE, getType());
        cv.put(NorviRexContract.DismissType.C_TYPE_CODE, getTypeCode());
        cv.put(NorviRexContract.DismissType.C_DISPLAYTEMPLATE, getDisplayTemplate());
        return cv;
    }

    /**
     * The cursor must be positioned on a row whose projection includes all five columns. The date
     * columns are not read here.
     */
    public DismissType(Cursor cursor) {
        setPkDismissTypeId(cursor.getInt(cursor.getColumnIndex(NorviRexContract.DismissType.C_PK_DISMISSTYPEID)));
        setType(cursor.getString(cursor.getColumnIndex(NorviRexContract.DismissType.C_TYPE)));
        setTypeCode(cursor.getString(cursor.getColumnIndex(NorviRexContract.DismissType.C_TYPE_CODE)));
        setDisplayTemplate(cursor.getString(cursor.getColumnIndex(NorviRexContract.DismissType.C_DISPLAYTEMPLATE)));
        setIsActive(cursor.getInt(cursor.getColumnIndex(NorviRexContract.DismissType.C_ISACTIVE)));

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

    public int getPkDismissTypeId() {
        return pkDismissTypeId;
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

    public void setPkDismissTypeId(int pkDismissTypeId) {
        this.pkDismissTypeId = pkDismissTypeId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
