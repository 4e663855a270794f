package com.norvirex.norvirex.model;

import android.content.ContentValues;
import com.norvirex.norvirex.database.NorviRexContract;
import org.json.JSONObject;

/**
 * A playing role (batter, bowler, all-rounder, keeper) from the PlayingRole master table.
 */
public class PlayingRole {
    private int pkPlayingRoleId;
    private String role;
    private int isActive;

    public PlayingRole() {
    }

    public int getPkPlayingRoleId() {
        return pkPlayingRoleId;
    }

    public void setPkPlayingRoleId(int pkPlayingRoleId) {
        this.pkPlayingRoleId = pkPlayingRoleId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    /** Reads a row in the PlayingRole column-key shape, as the server and the local table use it. */
    public PlayingRole(JSONObject jsonObject) {
        pkPlayingRoleId = jsonObject.optInt(NorviRexContract.PlayingRole.C_PK_PLAYINGROLEID);
        role = jsonObject.optString(NorviRexContract.PlayingRole.C_ROLE);
        isActive = jsonObject.optInt(NorviRexContract.PlayingRole.C_ISACTIVE);
    }

    /** The PlayingRole row for this object. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(NorviRexContract.PlayingRole.C_PK_PLAYINGROLEID, pkPlayingRoleId);
        values.put(NorviRexContract.PlayingRole.C_ROLE, role);
        values.put(NorviRexContract.PlayingRole.C_ISACTIVE, isActive);
        return values;
    }

    @Override
    public String toString() {
        return role;
    }
}
