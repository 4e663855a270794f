/*
 * Maps one partnership record from JSON through Gson's SerializedName keys. Each field is a boxed
 * type, so a key the server leaves out reads back as null rather than 0. The two batters are kept
 * as parallel A and B fields (name, runs, balls, photo, pro flag), and the overs and score the
 * stand ran between are kept as text. The class only stores values: it computes and checks
 * nothing, and getters hand back exactly what was parsed or set.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One best partnership of an innings (match batting insights): the pair, their runs and balls,
 * the wicket it was for and the overs/score it ran between.
 */
public class GraphDataBestPartnership {
    /**
     * Every field also carries Expose, so it is still read and written when a Gson instance is
     * built to include only exposed fields.
     */
    @SerializedName("team_id")
    @Expose
    private Integer teamId;
    @SerializedName("inning")
    @Expose
    private Integer inning;
    @SerializedName("for_wicket")
    @Expose
    private Integer forWicket;
    /**
     * Runs and balls for the whole stand. No check ties them to the per-player A and B values
     * below, so each is shown as received.
     */
    @SerializedName("runs")
    @Expose
    private Integer runs;
    @SerializedName("balls")
    @Expose
    private Integer balls;
    @SerializedName("player_a_name")
    @Expose
    private String playerAName;
    @SerializedName("player_b_name")
    @Expose
    private String playerBName;
    @SerializedName("player_a_runs")
    @Expose
    private Integer playerARuns;
    @SerializedName("player_b_runs")
    @Expose
    private Integer playerBRuns;
    @SerializedName("player_a_balls")
    @Expose
    private Integer playerABalls;
    @SerializedName("player_b_balls")
    @Expose
    private Integer playerBBalls;
    @SerializedName("player_a_profile_photo")
    @Expose
    private String playerAProfilePhoto;
    @SerializedName("player_b_profile_photo")
    @Expose
    private String playerBProfilePhoto;
    /**
     * The pro markers are numbers, not booleans, stored as the JSON sends them; callers that
     * compare them must unbox and so must handle null first.
     */
    @SerializedName("is_player_a_pro")
    @Expose
    private Integer isPlayerAPro;
    @SerializedName("is_player_b_pro")
    @Expose
    private Integer isPlayerBPro;
    /**
     * Over and score bounds are strings, so any arithmetic on them needs parsing by the caller,
     * and a missing value is null, not empty.
     */
    @SerializedName("from_over")
    @Expose
    private String fromOver;
    @SerializedName("to_over")
    @Expose
    private String toOver;
    @SerializedName("from_run")
    @Expose
    private String fromRun;
    @SerializedName("to_run")
    @Expose
    private String toRun;

    /**
     * Gson uses this no-argument constructor; fields stay null until Gson or the setters fill
     * them.
     */
    public GraphDataBestPartnership() {
    }

    /**
     * Accessors are one-line pass-throughs with no defaults or conversion.
     */
    public Integer getTeamId() { return teamId; }
    public void setTeamId(Integer teamId) { this.teamId = teamId; }
    public Integer getInning() { return inning; }
    public void setInning(Integer inning) { this.inning = inning; }
    public Integer getForWicket() { return forWicket; }
    public void setForWicket(Integer forWicket) { this.forWicket = forWicket; }
    public Integer getRuns() { return runs; }
    public void setRuns(Integer runs) { this.runs = runs; }
    public Integer getBalls() { return balls; }
    public void setBalls(Integer balls) { this.balls = balls; }
    public String getPlayerAName() { return playerAName; }
    public void setPlayerAName(String playerAName) { this.playerAName = playerAName; }
    public String getPlayerBName() { return playerBName; }
    public void setPlayerBName(String playerBName) { this.playerBName = playerBName; }
    public Integer getPlayerARuns() { return playerARuns; }
    public void setPlayerARuns(Integer playerARuns) { this.playerARuns = playerARuns; }
    public Integer getPlayerBRuns() { return playerBRuns; }
    public void setPlayerBRuns(Integer playerBRuns) { this.playerBRuns = playerBRuns; }
    public Integer getPlayerABalls() { return playerABalls; }
    public void setPlayerABalls(Integer playerABalls) { this.playerABalls = playerABalls; }
    public Integer getPlayerBBalls() { return playerBBalls; }
    public void setPlayerBBalls(Integer playerBBalls) { this.playerBBalls = playerBBalls; }
    public String getPlayerAProfilePhoto() { return playerAProfilePhoto; }
    public void setPlayerAProfilePhoto(String playerAProfilePhoto) { this.playerAProfilePhoto = playerAProfilePhoto; }
    public String getPlayerBProfilePhoto() { return playerBProfilePhoto; }
    public void setPlayerBProfilePhoto(String playerBProfilePhoto) { this.playerBProfilePhoto = playerBProfilePhoto; }
    public Integer getIsPlayerAPro() { return isPlayerAPro; }
    public void setIsPlayerAPro(Integer isPlayerAPro) { this.isPlayerAPro = isPlayerAPro; }
    public Integer getIsPlayerBPro() { return isPlayerBPro; }
    public void setIsPlayerBPro(Integer isPlayerBPro) { this.isPlayerBPro = isPlayerBPro; }
    public String getFromOver() { return fromOver; }
    public void setFromOver(String fromOver) { this.fromOver = fromOver; }
    public String getToOver() { return toOver; }
    public void setToOver(String toOver) { this.toOver = toOver; }
    public String getFromRun() { return fromRun; }
    public void setFromRun(String fromRun) { this.fromRun = fromRun; }
    public String getToRun() { return toRun; }
    public void setToRun(String toRun) { this.toRun = toRun; }

}
