/*
 * Holds one end-of-over summary that cannot be changed after it is built: it has getters but no
 * setters, so its values come either from the JSON constructor or from Gson's reflection on the
 * default constructor. Both paths use the same snake-case keys, and every field carries @Expose,
 * so a Gson limited to exposed fields still fills all of them.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/**
 * End-of-over summary shown in the commentary: the over's runs and wickets, the batting team's
 * score, the balls of the over and the figures of the two batters and the bowler.
 */
public class CommentaryMatchOverSummaryModel {
    /**
     * The over number is an int, while the bowler's overs further down are kept as text and
     * returned as received.
     */
    @Expose
    @SerializedName("over")
    private int over;
    @Expose
    @SerializedName("run")
    private int run;
    @Expose
    @SerializedName("wicket")
    private int wicket;
    @Expose
    @SerializedName("team_name")
    private String teamName;
    /**
     * score, overSummary and overBalls arrive as ready-made text; nothing here computes them from
     * run or wicket.
     */
    @Expose
    @SerializedName("score")
    private String score;
    @Expose
    @SerializedName("over_summary")
    private String overSummary;
    @Expose
    @SerializedName("over_balls")
    private String overBalls;
    /**
     * Each batter is a name plus runs and balls; the two batter slots follow one pattern, with 1
     * or 2 in their keys.
     */
    @Expose
    @SerializedName("batsman_1_name")
    private String batsMan1Name;
    @Expose
    @SerializedName("bat_1_data_run")
    private int bat1DataRun;
    @Expose
    @SerializedName("bat_1_data_ball")
    private int bat1DataBall;
    @Expose
    @SerializedName("batsman_2_name")
    private String batsMan2Name;
    @Expose
    @SerializedName("bat_2_data_run")
    private int bat2DataRun;
    @Expose
    @SerializedName("bat_2_data_ball")
    private int bat2DataBall;
    /**
     * The figures of only one bowler are kept: overs as text, then maidens, runs and wickets as
     * ints.
     */
    @Expose
    @SerializedName("bowl_1_name")
    private String bowl1Name;
    @Expose
    @SerializedName("bowl_1_data_over")
    private String bowl1DataOver;
    @Expose
    @SerializedName("bowl_1_data_maiden")
    private int bowl1DataMaiden;
    @Expose
    @SerializedName("bowl_1_data_run")
    private int bowl1DataRun;
    @Expose
    @SerializedName("bowl_1_data_wicket")
    private int bowl1DataWicket;

    /**
     * Leaves every field null or 0; with no setters, only Gson can fill an object made this way.
     */
    public CommentaryMatchOverSummaryModel() {
    }

    /**
     * The argument must not be null; CommentaryModel calls this only after a null check. A missing
     * key gives 0 for an int field and an empty string for a text field.
     */
    public CommentaryMatchOverSummaryModel(JSONObject jsonObject) {
        this.over = jsonObject.optInt("over");
        this.run = jsonObject.optInt("run");
        this.wicket = jsonObject.optInt("wicket");
        this.teamName = jsonObject.optString("team_name");
        this.score = jsonObject.optString("score");
        this.overSummary = jsonObject.optString("over_summary");
        this.overBalls = jsonObject.optString("over_balls");
        this.batsMan1Name = jsonObject.optString("batsman_1_name");
        this.bat1DataRun = jsonObject.optInt("bat_1_data_run");
        this.bat1DataBall = jsonObject.optInt("bat_1_data_ball");
        this.batsMan2Name = jsonObject.optString("batsman_2_name");
        this.bat2DataRun = jsonObject.optInt("bat_2_data_run");
        this.bat2DataBall = jsonObject.optInt("bat_2_data_ball");
        this.bowl1Name = jsonObject.optString("bowl_1_name");
        this.bowl1DataOver = jsonObject.optString("bowl_1_data_over");
        this.bowl1DataMaiden = jsonObject.optInt("bowl_1_data_maiden");
        this.bowl1DataRun = jsonObject.optInt("bowl_1_data_run");
        this.bowl1DataWicket = jsonObject.optInt("bowl_1_data_wicket");
    }

    public int getOver() {
        return over;
    }

    public int getRun() {
        return run;
    }

    public int getWicket() {
        return wicket;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getScore() {
        return score;
    }

    public String getOverSummary() {
        return overSummary;
    }

    public String getOverBalls() {
        return overBalls;
    }

    public String getBatsMan1Name() {
        return batsMan1Name;
    }

    public int getBat1DataRun() {
        return bat1DataRun;
    }

    public int getBat1DataBall() {
        return bat1DataBall;
    }

    public String getBatsMan2Name() {
        return batsMan2Name;
    }

    public int getBat2DataRun() {
        return bat2DataRun;
    }

    public int getBat2DataBall() {
        return bat2DataBall;
    }

    public String getBowl1Name() {
        return bowl1Name;
    }

    public String getBowl1DataOver() {
        return bowl1DataOver;
    }

    public int getBowl1DataMaiden() {
        return bowl1DataMaiden;
    }

    public int getBowl1DataRun() {
        return bowl1DataRun;
    }

    public int getBowl1DataWicket() {
        return bowl1DataWicket;
    }
}
