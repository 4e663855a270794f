/*
 * Describes one partnership as a graph entry: the two batters' names, runs and balls, the
 * partnership's runs and balls, the innings, team, over, total score, run rate and wickets. Like
 * the other graph models, it is built either by Gson through the no-argument constructor and the
 * SerializedName keys, or by hand from a JSONObject with the same keys. Both paths depend on
 * identical key strings, so a key renamed in one place needs renaming in the other.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MatchGraphPartnership {
    @SerializedName("wicket")
    private ArrayList<MatchGraphDataWickets> wicket;
    @SerializedName("inning")
    private int inning;
    /**
     * Kept as a String here, while MatchGraphData reads the same key with optInt. A non-numeric
     * value survives as text here but would become 0 through optInt.
     */
    @SerializedName("total_score")
    private String totalScore;
    /**
     * The fields ending in A and B pair up: player_name_a, player_run_a and player_ball_a describe
     * one batter, and the B keys describe the other.
     */
    @SerializedName("player_run_a")
    private int playerRunA;
    @SerializedName("player_run_b")
    private int playerRunB;
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("runs")
    private int runs;
    @SerializedName("player_name_a")
    private String playerNameA;
    @SerializedName("player_name_b")
    private String playerNameB;
    @SerializedName("run_rate")
    private String runRate;
    @SerializedName("over")
    private String over;
    @SerializedName("total_runs")
    private int totalRuns;
    /**
     * Each batter's balls are read as text, while total_balls is read as an int. A non-numeric
     * total becomes 0, but a batter's ball count keeps whatever text arrives.
     */
    @SerializedName("player_ball_a")
    private String playerBallA;
    @SerializedName("player_ball_b")
    private String playerBallB;
    @SerializedName("total_balls")
    private int totalBalls;

    public MatchGraphPartnership() {
    }

    public MatchGraphPartnership(JSONObject jsonObject) {
        // The list starts empty and is filled only from the object elements of the wicket array,
        // so a missing array or one holding no objects leaves an empty list, not null.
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
        this.playerRunA = jsonObject.optInt("player_run_a");
        this.playerRunB = jsonObject.optInt("player_run_b");
        this.teamId = jsonObject.optInt("team_id");
        this.runs = jsonObject.optInt("runs");
        this.playerNameA = jsonObject.optString("player_name_a");
        this.playerNameB = jsonObject.optString("player_name_b");
        this.runRate = jsonObject.optString("run_rate");
        this.over = jsonObject.optString("over");
        this.totalRuns = jsonObject.optInt("total_runs");
        this.playerBallA = jsonObject.optString("player_ball_a");
        this.playerBallB = jsonObject.optString("player_ball_b");
        this.totalBalls = jsonObject.optInt("total_balls");
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object. It is null
     * only for objects made by the no-argument constructor, by Gson when the key is absent, or
     * given null through the setter.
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

    public int getPlayerRunA() {
        return playerRunA;
    }

    public void setPlayerRunA(int playerRunA) {
        this.playerRunA = playerRunA;
    }

    public int getPlayerRunB() {
        return playerRunB;
    }

    public void setPlayerRunB(int playerRunB) {
        this.playerRunB = playerRunB;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public String getPlayerNameA() {
        return playerNameA;
    }

    public void setPlayerNameA(String playerNameA) {
        this.playerNameA = playerNameA;
    }

    public String getPlayerNameB() {
        return playerNameB;
    }

    public void setPlayerNameB(String playerNameB) {
        this.playerNameB = playerNameB;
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

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getPlayerBallA() {
        return playerBallA;
    }

    public void setPlayerBallA(String playerBallA) {
        this.playerBallA = playerBallA;
    }

    public String getPlayerBallB() {
        return playerBallB;
    }

    public void setPlayerBallB(String playerBallB) {
        this.playerBallB = playerBallB;
    }

    public int getTotalBalls() {
        return totalBalls;
    }

    public void setTotalBalls(int totalBalls) {
        this.totalBalls = totalBalls;
    }

}
