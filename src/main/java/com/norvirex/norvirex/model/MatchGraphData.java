/*
 * Holds one point of a match graph as the server sends it: innings, team, over, runs, total score,
 * run rate and the wickets that fell at that point. It is filled in one of two ways. Gson uses the
 * no-argument constructor and the SerializedName keys, while the JSONObject constructor reads the
 * same keys by hand, so a renamed key has to change in both places.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MatchGraphData {
    @SerializedName("wicket")
    private ArrayList<MatchGraphDataWickets> wicket;
    @SerializedName("total_score")
    private int totalScore;
    @SerializedName("inning")
    private int inning;
    @SerializedName("runs")
    private int runs;
    @SerializedName("run_rate")
    private String runRate;
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("over")
    private String over;

    public MatchGraphData() {
    }

    /**
     * Missing keys do not throw: optInt gives 0 and optString gives an empty string, so a partial
     * object still builds. The wicket list is created before anything is read, so it is never null
     * after this constructor, even when the array is absent.
     */
    public MatchGraphData(JSONObject jsonObject) {
        this.wicket = new ArrayList<>();
        JSONArray wicketArray = jsonObject.optJSONArray("wicket");
        if (wicketArray != null) {
            for (int i = 0; i < wicketArray.length(); i++) {
                // Elements that are not JSON objects are skipped rather than failing the whole
                // point; an array of three entries with one string among them yields two wickets.
                JSONObject item = wicketArray.optJSONObject(i);
                if (item != null) {
                    this.wicket.add(new MatchGraphDataWickets(item));
                }
            }
        }
        this.totalScore = jsonObject.optInt("total_score");
        this.inning = jsonObject.optInt("inning");
        this.runs = jsonObject.optInt("runs");
        this.runRate = jsonObject.optString("run_rate");
        this.teamId = jsonObject.optInt("team_id");
        this.over = jsonObject.optString("over");
    }

    public ArrayList<MatchGraphDataWickets> getWicket() {
        return wicket;
    }

    public void setWicket(ArrayList<MatchGraphDataWickets> wicket) {
        this.wicket = wicket;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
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

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

}
