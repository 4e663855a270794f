/*
 * Holds one team's runs and wickets for an over slot within an innings. Gson fills it from JSON by
 * key name, and it moves between Android components as a Parcelable. The Parcel constructor must
 * read the five values in exactly the order writeToParcel writes them.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GraphDataOverComparison implements Parcelable {

    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    @SerializedName("total_run")
    @Expose
    private Integer totalRun;
    @SerializedName("total_wicket")
    @Expose
    private Integer totalWicket;
    @SerializedName("inning")
    @Expose
    private Integer inning;
    /**
     * Kept as text exactly as the JSON gives it; nothing here parses or checks the slot.
     */
    @SerializedName("over_slot")
    @Expose
    private String overSlot;

    public GraphDataOverComparison() {
    }

    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }

    public Integer getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(Integer totalRun) {
        this.totalRun = totalRun;
    }

    public Integer getTotalWicket() {
        return totalWicket;
    }

    public void setTotalWicket(Integer totalWicket) {
        this.totalWicket = totalWicket;
    }

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public String getOverSlot() {
        return overSlot;
    }

    public void setOverSlot(String overSlot) {
        this.overSlot = overSlot;
    }


    /**
     * The order here is teamId, inning, overSlot, totalRun, totalWicket, which is not the
     * declaration order. Runs and wickets are both Integer, so swapping their reads would exchange
     * the two values without any error.
     */
    public GraphDataOverComparison(Parcel in) {
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        overSlot = (String) in.readValue(String.class.getClassLoader());
        totalRun = (Integer) in.readValue(Integer.class.getClassLoader());
        totalWicket = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        // The one String sits between the two pairs of Integers; moving it on one side only would
        // make the casts in the Parcel constructor fail.
        dest.writeValue(overSlot);
        dest.writeValue(totalRun);
        dest.writeValue(totalWicket);
    }

    @SuppressWarnings("unused")
    public static final Creator<GraphDataOverComparison> CREATOR = new Creator<GraphDataOverComparison>() {
        @Override
        public GraphDataOverComparison createFromParcel(Parcel in) {
            return new GraphDataOverComparison(in);
        }

        @Override
        public GraphDataOverComparison[] newArray(int size) {
            return new GraphDataOverComparison[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
