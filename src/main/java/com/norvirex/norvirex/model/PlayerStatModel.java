/*
 * Holds one block of player statistics as Gson maps it from JSON: a list of title-value rows under
 * stats_data, strings for the first, second, third and other columns, and the match type. Nothing
 * here is computed or checked, and any field missing from the JSON stays null.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class PlayerStatModel {
    /**
     * Gson fills this from a JSON array. If the key is absent, the field stays null rather than
     * becoming an empty list, so callers must check it before iterating.
     */
    @SerializedName("stats_data")
    private ArrayList<TitleValueModel> statsData;
    @SerializedName("first_column")
    private String firstColumn;
    @SerializedName("other_column")
    private String otherColumn;
    @SerializedName("second_column")
    private String secondColumn;
    @SerializedName("third_column")
    private String thirdColumn;
    @SerializedName("match_type")
    private String matchType;

    public PlayerStatModel() {
    }

    public ArrayList<TitleValueModel> getStatsData() {
        return statsData;
    }

    public void setStatsData(ArrayList<TitleValueModel> statsData) {
        this.statsData = statsData;
    }

    public String getFirstColumn() {
        return firstColumn;
    }

    public void setFirstColumn(String firstColumn) {
        this.firstColumn = firstColumn;
    }

    public String getOtherColumn() {
        return otherColumn;
    }

    public void setOtherColumn(String otherColumn) {
        this.otherColumn = otherColumn;
    }

    public String getSecondColumn() {
        return secondColumn;
    }

    public void setSecondColumn(String secondColumn) {
        this.secondColumn = secondColumn;
    }

    public String getThirdColumn() {
        return thirdColumn;
    }

    public void setThirdColumn(String thirdColumn) {
        this.thirdColumn = thirdColumn;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

}
