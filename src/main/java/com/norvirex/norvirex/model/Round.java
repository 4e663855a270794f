/*
 * Describes one round: its id, name, selection flag, group flag and master round id. It is filled
 * by Gson, from a JSONObject, or back from a Parcel. writeToParcel and the Parcel constructor
 * share one field order, so a field added to one must be added at the same place in the other.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class Round implements Parcelable {
    @SerializedName("round_id")
    private int roundId;
    @SerializedName("is_selected")
    private boolean isSelected;
    @SerializedName("round_name")
    private String roundName;
    @SerializedName("has_group")
    private int hasGroup;
    @SerializedName("master_round_id")
    private int masterRoundId;

    public Round() {
    }

    /**
     * Absent keys fall back to 0, false or an empty string rather than throwing.
     */
    public Round(JSONObject jsonObject) {
        this.roundId = jsonObject.optInt("round_id");
        this.isSelected = jsonObject.optBoolean("is_selected");
        this.roundName = jsonObject.optString("round_name");
        // has_group is kept as an int, not a boolean, so callers compare the number themselves;
        // when absent it is 0.
        this.hasGroup = jsonObject.optInt("has_group");
        this.masterRoundId = jsonObject.optInt("master_round_id");
    }

    protected Round(Parcel in) {
        roundId = in.readInt();
        // The flag travels as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
        roundName = in.readString();
        hasGroup = in.readInt();
        masterRoundId = in.readInt();
    }

    public static final Creator<Round> CREATOR = new Creator<Round>() {
        @Override
        public Round createFromParcel(Parcel in) {
            return new Round(in);
        }

        @Override
        public Round[] newArray(int size) {
            return new Round[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roundId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(roundName);
        dest.writeInt(hasGroup);
        dest.writeInt(masterRoundId);
    }

    /** The id of the master round this tournament round was made from. */
    public int getMasterRoundId() {
        return masterRoundId;
    }

    public void setMasterRoundId(int masterRoundId) {
        this.masterRoundId = masterRoundId;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Gson sets the field directly by its serialized name, so this setter is only for code that
     * changes the selection after parsing.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public int getHasGroup() {
        return hasGroup;
    }

    public void setHasGroup(int hasGroup) {
        this.hasGroup = hasGroup;
    }

}
