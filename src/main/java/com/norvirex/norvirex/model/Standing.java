/*
 * Holds one team's row of a standings table: team, group and round ids, matches, won, lost and
 * points as text, and the two rate values. It also carries a nested StandingMoreInfo and a list of
 * StandingMatchInfo entries. Rows come from Gson, usually through fromJson, which also sets the
 * quotient choice that getRate reads; Gson never sets that choice itself because the field is
 * transient. writeToParcel and the Parcel constructor move all sixteen fields, the choice
 * included, in one shared order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class Standing implements Parcelable {
    @SerializedName("more_info")
    private StandingMoreInfo moreInfo;
    /**
     * This String expand and the boolean isExpand below are separate fields, each with a setter
     * named setExpand; the argument type picks which one is written.
     */
    @SerializedName("expand")
    private String expand;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("matches")
    private String matches;
    @SerializedName("team_name")
    private String teamName;
    @SerializedName("is_expand")
    private boolean isExpand;
    @SerializedName("standing_match_infos")
    private ArrayList<StandingMatchInfo> standingMatchInfos = new ArrayList<>();
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("round_id")
    private int roundId;
    @SerializedName("index")
    private String index;
    @SerializedName("won")
    private String won;
    @SerializedName("lost")
    private String lost;
    @SerializedName("points")
    private String points;
    @SerializedName("net_rr")
    private String netRr;
    @SerializedName("quotient")
    private String quotient;

    public Standing() {
    }

    protected Standing(Parcel in) {
        // The nested info is read first, with its own class loader, because writeToParcel writes
        // it first.
        moreInfo = in.readParcelable(StandingMoreInfo.class.getClassLoader());
        expand = in.readString();
        groupId = in.readInt();
        matches = in.readString();
        teamName = in.readString();
        // The expand flag travels as one byte; any nonzero value reads back as true.
        isExpand = in.readByte() != 0;
        standingMatchInfos = in.createTypedArrayList(StandingMatchInfo.CREATOR);
        teamId = in.readInt();
        roundId = in.readInt();
        index = in.readString();
        won = in.readString();
        lost = in.readString();
        points = in.readString();
        netRr = in.readString();
        quotient = in.readString();
        // The quotient choice is read last, matching the last byte writeToParcel writes, so a row
        // passed through a Parcel keeps the same getRate result.
        isShowQuotient = in.readByte() != 0;
    }

    public static final Creator<Standing> CREATOR = new Creator<Standing>() {
        @Override
        public Standing createFromParcel(Parcel in) {
            return new Standing(in);
        }

        @Override
        public Standing[] newArray(int size) {
            return new Standing[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(moreInfo, flags);
        dest.writeString(expand);
        dest.writeInt(groupId);
        dest.writeString(matches);
        dest.writeString(teamName);
        dest.writeByte((byte) (isExpand ? 1 : 0));
        dest.writeTypedList(standingMatchInfos);
        dest.writeInt(teamId);
        dest.writeInt(roundId);
        dest.writeString(index);
        dest.writeString(won);
        dest.writeString(lost);
        dest.writeString(points);
        dest.writeString(netRr);
        dest.writeString(quotient);
        dest.writeByte((byte) (isShowQuotient ? 1 : 0));
    }

    public StandingMoreInfo getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(StandingMoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getMatches() {
        return matches;
    }

    public void setMatches(String matches) {
        this.matches = matches;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public ArrayList<StandingMatchInfo> getStandingMatchInfos() {
        return standingMatchInfos;
    }

    public void setStandingMatchInfos(ArrayList<StandingMatchInfo> standingMatchInfos) {
        this.standingMatchInfos = standingMatchInfos;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Stores the number as its decimal text, so setIndex(3) makes getIndex return "3".
     */
    public void setIndex(int index) {
        this.index = String.valueOf(index);
    }

    public void setIndex(String index) {
        this.index = index;
    }


    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNetRr() {
        return netRr;
    }

    public void setNetRr(String netRr) {
        this.netRr = netRr;
    }

    public String getQuotient() {
        return quotient;
    }

    public void setQuotient(String quotient) {
        this.quotient = quotient;
    }

    /** The rate column of the row: the run quotient or the net run rate, as the table ranks by. */
    public String getRate() {
        return isShowQuotient ? quotient : netRr;
    }

    /** True when the row's rate column holds the run quotient instead of the net run rate. */
    private transient boolean isShowQuotient;

    public boolean isShowQuotient() {
        return isShowQuotient;
    }

    /**
     * One row of a standings table.
     *
     * @param isShowQuotient true when the table ranks by run quotient rather than net run rate
     */
    public static Standing fromJson(com.google.gson.JsonObject jsonObject, boolean isShowQuotient) {
        // Gson leaves the transient flag false, so it is set by hand right after parsing; rows
        // built with plain Gson instead always give netRr from getRate.
        Standing standing = new com.google.gson.Gson().fromJson(jsonObject, Standing.class);
        standing.isShowQuotient = isShowQuotient;
        return standing;
    }
}
