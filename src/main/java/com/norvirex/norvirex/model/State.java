/*
 * Maps one state row between JSON, the StateMaster table and list widgets. The JSON constructor
 * reads the row, getContentValue writes it back as a table row, and toString supplies the visible
 * label.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;

import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.database.NorviRexContract;

import org.json.JSONObject;

public class State {
    @SerializedName("state_name")
    private String stateName;
    @SerializedName("pk_state_id")
    private int pkStateId;
    @SerializedName("fk_country_id")
    private int fkCountryId;
    /**
     * Starts at 1 and has no setter, so only the JSON constructor can change it. Rows built with
     * the no-argument constructor and setters are always written as active.
     */
    private int isActive = 1;

    public State() {
    }

    /**
     * Reads a row in the StateMaster column-key shape, as the server and the local table use it.
     * The snake-case keys of the profile APIs are the fallback.
     */
    public State(JSONObject jsonObject) {
        this.stateName = jsonObject.optString(NorviRexContract.StateMaster.C_STATENAME, jsonObject.optString("state_name"));
        // Key precedence is the contract column first, then "state_id", then "pk_state_id", then
        // 0. For example, {"state_id":5} with neither other key gives pkStateId 5.
        this.pkStateId = jsonObject.optInt(NorviRexContract.StateMaster.C_PK_STATEID, jsonObject.optInt("state_id", jsonObject.optInt("pk_state_id")));
        this.fkCountryId = jsonObject.optInt(NorviRexContract.StateMaster.C_FK_COUNTRYID, jsonObject.optInt("country_id", jsonObject.optInt("fk_country_id")));
        // Without the StateMaster active key the row counts as active (1), the same as the field
        // default.
        this.isActive = jsonObject.optInt(NorviRexContract.StateMaster.C_ISACTIVE, 1);
    }

    /** The StateMaster row for this object. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.StateMaster.C_PK_STATEID, pkStateId);
        values.put(NorviRexContract.StateMaster.C_STATENAME, stateName);
        values.put(NorviRexContract.StateMaster.C_FK_COUNTRYID, fkCountryId);
        values.put(NorviRexContract.StateMaster.C_ISACTIVE, isActive);
        return values;
    }

    @Override
    public String toString() {
        // Spinners and adapters show this label; it is null if no name was set.
        return stateName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public int getPkStateId() {
        return pkStateId;
    }

    public void setPkStateId(int pkStateId) {
        this.pkStateId = pkStateId;
    }

    public int getFkCountryId() {
        return fkCountryId;
    }

    public void setFkCountryId(int fkCountryId) {
        this.fkCountryId = fkCountryId;
    }

}
