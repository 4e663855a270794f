/*
 * Holds one tournament's stats row, filled either by Gson through the no-argument constructor or
 * from an org.json object through the JSONObject constructor. loadFromJSON turns a whole array
 * into a list of rows, and each stats_data entry becomes a TitleValueModel.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class TournamentWiseStatModel {
    @SerializedName("stats_data")
    private ArrayList<TitleValueModel> statsData;
    @SerializedName("value")
    private String value;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("other_data")
    private String otherData;

    /**
     * On the Gson path a missing stats_data key leaves statsData null; the JSONObject constructor
     * always sets a list.
     */
    public TournamentWiseStatModel() {
    }

    public ArrayList<TitleValueModel> getStatsData() {
        return statsData;
    }

    public void setStatsData(ArrayList<TitleValueModel> statsData) {
        this.statsData = statsData;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }


    /** Reads one stats row per tournament: its name, value and the titled stats. */
    public TournamentWiseStatModel(org.json.JSONObject jsonObject) {
        tournamentName = jsonObject.optString("tournament_name");
        value = jsonObject.optString("value");
        otherData = jsonObject.optString("other_data");
        // Starts empty so statsData is never null on this path; a missing or non-array stats_data
        // leaves it empty.
        statsData = new ArrayList<>();
        org.json.JSONArray stats = jsonObject.optJSONArray("stats_data");
        if (stats != null) {
            for (int i = 0; i < stats.length(); i++) {
                org.json.JSONObject item = stats.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                if (item != null) {
                    statsData.add(new TitleValueModel(item));
                }
            }
        }
    }

    /** One model per row of the tournament-wise stats response. */
    public ArrayList<TournamentWiseStatModel> loadFromJSON(org.json.JSONArray jsonArray) {
        // Reads none of this object's fields yet is an instance method, so any instance, such as
        // one from the no-argument constructor, can call it. A null array gives an empty list.
        ArrayList<TournamentWiseStatModel> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    list.add(new TournamentWiseStatModel(item));
                }
            }
        }
        return list;
    }
}
