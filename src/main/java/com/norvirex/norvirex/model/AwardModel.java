/*
 * Holds one award shown for a player in a single flat object, with fields for a tournament award
 * (tournament id, name, dates and tournament summaries) and for a match award (match id, opponent,
 * match time and match summaries). The is_tournament_award int flag marks which kind it is. It can
 * be built by Gson from the annotated keys, from a JSONObject, or from a raw JSON string that is
 * parsed and handed to the JSONObject constructor. No value is computed here; each field holds
 * what the JSON gave.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONException;
import org.json.JSONObject;

public class AwardModel {
    @SerializedName("stats")
    private String stats;
    /**
     * The title colour stays a string; it is not parsed here, so a bad value only shows up where
     * it is used.
     */
    @SerializedName("title_color")
    private String titleColor;
    @SerializedName("award_name")
    private String awardName;
    /**
     * The icon reference is kept as given and is not checked or resolved in this class.
     */
    @SerializedName("mobile_icon")
    private String mobileIcon;
    @SerializedName("tournament_id")
    private int tournamentId;
    @SerializedName("team_name")
    private String teamName;
    /**
     * An int flag rather than a boolean, copied as is by the JSON path and by Gson.
     */
    @SerializedName("is_tournament_award")
    private int isTournamentAward;
    /**
     * is_endorsed and endorse_count are separate fields that this class does not keep in step; a
     * change through one setter leaves the other as it was.
     */
    @SerializedName("is_endorsed")
    private int isEndorsed;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("share_text")
    private String shareText;
    @SerializedName("endorse_count")
    private int endorseCount;
    @SerializedName("player_id")
    private int playerId;
    /**
     * Dates stay as the strings given; no format is parsed or checked here.
     */
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;
    /**
     * The summaries arrive as ready-made text for batting, bowling and fielding; none is built
     * from numbers in this class.
     */
    @SerializedName("bat_tournament_summary")
    private String batTournamentSummary;
    @SerializedName("bowl_tournament_summary")
    private String bowlTournamentSummary;
    @SerializedName("field_tournament_summary")
    private String fieldTournamentSummary;
    @SerializedName("opp_team_name")
    private String oppTeamName;
    /**
     * Date and time of the match in one unparsed string.
     */
    @SerializedName("match_date_time")
    private String matchDateTime;
    @SerializedName("bat_summary")
    private String batSummary;
    @SerializedName("bowl_summary")
    private String bowlSummary;
    @SerializedName("match_id")
    private int matchId;

    public AwardModel() {
    }

    /**
     * Every key is read with optString or optInt, so a missing key gives "" or 0 instead of a
     * JSONException; this path never leaves a string field null, while Gson leaves an absent
     * string field null.
     */
    public AwardModel(JSONObject jsonObject) {
        this.stats = jsonObject.optString("stats");
        this.titleColor = jsonObject.optString("title_color");
        this.awardName = jsonObject.optString("award_name");
        this.mobileIcon = jsonObject.optString("mobile_icon");
        this.tournamentId = jsonObject.optInt("tournament_id");
        this.teamName = jsonObject.optString("team_name");
        this.isTournamentAward = jsonObject.optInt("is_tournament_award");
        this.isEndorsed = jsonObject.optInt("is_endorsed");
        this.tournamentName = jsonObject.optString("tournament_name");
        this.shareText = jsonObject.optString("share_text");
        this.endorseCount = jsonObject.optInt("endorse_count");
        this.playerId = jsonObject.optInt("player_id");
        this.fromDate = jsonObject.optString("from_date");
        this.toDate = jsonObject.optString("to_date");
        this.batTournamentSummary = jsonObject.optString("bat_tournament_summary");
        this.bowlTournamentSummary = jsonObject.optString("bowl_tournament_summary");
        this.fieldTournamentSummary = jsonObject.optString("field_tournament_summary");
        this.oppTeamName = jsonObject.optString("opp_team_name");
        this.matchDateTime = jsonObject.optString("match_date_time");
        this.batSummary = jsonObject.optString("bat_summary");
        this.bowlSummary = jsonObject.optString("bowl_summary");
        this.matchId = jsonObject.optInt("match_id");
    }

    public String getStats() {
        return stats;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getMobileIcon() {
        return mobileIcon;
    }

    public void setMobileIcon(String mobileIcon) {
        this.mobileIcon = mobileIcon;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getIsTournamentAward() {
        return isTournamentAward;
    }

    public void setIsTournamentAward(int isTournamentAward) {
        this.isTournamentAward = isTournamentAward;
    }

    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getEndorseCount() {
        return endorseCount;
    }

    public void setEndorseCount(int endorseCount) {
        this.endorseCount = endorseCount;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getBatTournamentSummary() {
        return batTournamentSummary;
    }

    public void setBatTournamentSummary(String batTournamentSummary) {
        this.batTournamentSummary = batTournamentSummary;
    }

    public String getBowlTournamentSummary() {
        return bowlTournamentSummary;
    }

    public void setBowlTournamentSummary(String bowlTournamentSummary) {
        this.bowlTournamentSummary = bowlTournamentSummary;
    }

    public String getFieldTournamentSummary() {
        return fieldTournamentSummary;
    }

    public void setFieldTournamentSummary(String fieldTournamentSummary) {
        this.fieldTournamentSummary = fieldTournamentSummary;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public void setOppTeamName(String oppTeamName) {
        this.oppTeamName = oppTeamName;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getBatSummary() {
        return batSummary;
    }

    public void setBatSummary(String batSummary) {
        this.batSummary = batSummary;
    }

    public String getBowlSummary() {
        return bowlSummary;
    }

    public void setBowlSummary(String bowlSummary) {
        this.bowlSummary = bowlSummary;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * Parsing comes first, so malformed text throws JSONException here; valid text with missing
     * keys still succeeds, e.g. "{}" gives an award with every string "" and every int 0.
     */
    public AwardModel(String json) throws JSONException {
        this(new JSONObject(json));
    }
}
