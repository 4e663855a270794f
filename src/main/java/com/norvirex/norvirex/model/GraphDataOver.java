/*
 * Models one team's innings entry for an over-by-over graph. Gson fills it from JSON using the
 * names on its fields, and it moves between Android components as a Parcelable. Its state is three
 * boxed numbers and three lists. The Parcel constructor and writeToParcel must handle these in the
 * same order, so any new field has to be written and read at the same position on both sides.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphDataOver implements Parcelable{

    /**
     * Per-over entries read from the over_data key. The field stays null until Gson or setOverData
     * assigns it.
     */
    @SerializedName("over_data")
    @Expose
    private List<OverDataHighestRun> overData = null;
    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    @SerializedName("total_run")
    @Expose
    private Integer totalRun;
    @SerializedName("inning")
    @Expose
    private Integer inning;
    /**
     * Batsmen and bowler lists share the PlayerDataItem type, so in the parcel only their position
     * tells them apart: batsmen are written before bowlers.
     */
    @SerializedName("batsmen_data")
    @Expose
    private List<PlayerDataItem> batsmenData = null;

    @SerializedName("bowler_data")
    @Expose
    private List<PlayerDataItem> bowlerData = null;

    public GraphDataOver() {
    }

    public List<OverDataHighestRun> getOverData() {
        return overData;
    }

    public void setOverData(List<OverDataHighestRun> result) {
        this.overData = result;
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

    public Integer getInning() {
        return inning;
    }

    public void setInning(Integer inning) {
        this.inning = inning;
    }

    public List<PlayerDataItem> getBatsmenData() {
        return batsmenData;
    }

    public void setBatsmenData(List<PlayerDataItem> batsmenData) {
        this.batsmenData = batsmenData;
    }

    public List<PlayerDataItem> getBowlerData() {
        return bowlerData;
    }

    public void setBowlerData(List<PlayerDataItem> bowlerData) {
        this.bowlerData = bowlerData;
    }

    /**
     * Reads teamId, then inning, then totalRun, which is the order writeToParcel wrote them and
     * not the declaration order. Since all three are Integer, swapping two reads would silently
     * exchange values instead of failing.
     */
    public GraphDataOver(Parcel in) {
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
        inning = (Integer) in.readValue(Integer.class.getClassLoader());
        totalRun = (Integer) in.readValue(Integer.class.getClassLoader());

        // readList fills the given list, so each list has to exist first
        overData = new ArrayList<>();
        in.readList(overData, OverDataHighestRun.class.getClassLoader());
        batsmenData = new ArrayList<>();
        in.readList(batsmenData, PlayerDataItem.class.getClassLoader());
        bowlerData = new ArrayList<>();
        in.readList(bowlerData, PlayerDataItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(teamId);
        dest.writeValue(inning);
        dest.writeValue(totalRun);
        // The three lists follow the boxed numbers in a fixed order (overs, batsmen, bowlers),
        // matching the three readList calls in the Parcel constructor.
        dest.writeList(overData);
        dest.writeList(batsmenData);
        dest.writeList(bowlerData);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances, so it must stay public
     * static final even though nothing in the class refers to it.
     */
    @SuppressWarnings("unused")
    public static final Creator<GraphDataOver> CREATOR = new Creator<GraphDataOver>() {
        @Override
        public GraphDataOver createFromParcel(Parcel in) {
            return new GraphDataOver(in);
        }

        @Override
        public GraphDataOver[] newArray(int size) {
            return new GraphDataOver[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
