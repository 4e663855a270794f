/*
 * Represents one fall-of-wicket point for a graph: innings, team, over, runs, run rate, total
 * score, a count and the dismissal type, plus the wicket entries with their commentary. It is
 * filled either by Gson through the SerializedName keys or by the JSONObject constructor, which
 * reads the same keys and uses defaults for missing ones.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MatchGraphWickets {
    @SerializedName("wicket")
    private ArrayList<MatchGraphDataWickets> wicket;
    @SerializedName("inning")
    private int inning;
    @SerializedName("total_score")
    private String totalScore;
    @SerializedName("team_id")
    private int teamId;
    /**
     * Read with optInt, so a missing or non-numeric total_count becomes 0.
     */
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("runs")
    private int runs;
    @SerializedName("run_rate")
    private String runRate;
    @SerializedName("over")
    private String over;
    /**
     * Kept as the raw text sent; when built from JSON, an absent key gives an empty string rather
     * than null.
     */
    @SerializedName("dismiss_type")
    private String dismissType;

    public MatchGraphWickets() {
    }

    public MatchGraphWickets(JSONObject jsonObject) {
        // Created before reading, so callers of getWicket get an empty list when the array is
        // absent; elements that are not objects are skipped.
        this.wicket = new ArrayList<>();
        JSONArray wicketArray = jsonObject.optJSONArray("wicket");
        if (wicketArray != null) {
            for (int i = 0; i < wicketArray.length(); i++) {
                JSONObject item = wicketArray.optJSONObject(i);
                if (item != null) {
                    this.wicket.add(new MatchGraphDataWickets(item));
                }
            }
        }
        this.inning = jsonObject.optInt("inning");
        this.totalScore = jsonObject.optString("total_score");
        this.teamId = jsonObject.optInt("team_id");
        this.totalCount = jsonObject.optInt("total_count");
        this.runs = jsonObject.optInt("runs");
        this.runRate = jsonObject.optString("run_rate");
        this.over = jsonObject.optString("over");
        this.dismissType = jsonObject.optString("dismiss_type");
    }

    /**
     * Hands out the internal list, not a copy, so edits by a caller change this object.
     */
    public ArrayList<MatchGraphDataWickets> getWicket() {
        return wicket;
    }

    public void setWicket(ArrayList<MatchGraphDataWickets> wicket) {
        this.wicket = wicket;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getRunRate() {
        return runRate;
    }

    public void setRunRate(String runRate) {
        this.runRate = runRate;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getDismissType() {
        return dismissType;
    }

    public void setDismissType(String dismissType) {
        this.dismissType = dismissType;
    }

}
