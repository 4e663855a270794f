/*
 * Holds one commentary feed entry whose kind is the item_type number, and implements
 * MultiItemEntity so the adapter library's multi-item adapter can choose a view through
 * getItemType. The JSON constructor and setVideoHighLight both go through read, which overwrites
 * every field from one object, and Gson can also fill the class through the @SerializedName keys.
 * The nested over summary is built by hand as a CommentaryMatchOverSummaryModel, while the player
 * stats are built by Gson as PlayerStatsData.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class CommentaryModel implements MultiItemEntity {
    @SerializedName("commentary_match_over_summary_model")
    private CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel;
    @SerializedName("run")
    private int run;
    @SerializedName("commentry")
    private String commentry;
    /**
     * extraRun is kept apart from run, and read does not add the two together.
     */
    @SerializedName("extra_run")
    private int extraRun;
    @SerializedName("player_stats_data")
    private PlayerStatsData playerStatsData;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * isOut and isBoundry are int flags, 0 when their keys are absent.
     */
    @SerializedName("is_out")
    private int isOut;
    @SerializedName("is_boundry")
    private int isBoundry;
    /**
     * Kept as an org.json object rather than a Gson model; setVideoHighLight also copies its
     * fields into this entry.
     */
    @SerializedName("video_high_light")
    private JSONObject videoHighLight;
    @SerializedName("ball")
    private String ball;
    @SerializedName("how_out")
    private String howOut;
    @SerializedName("dismiss_type_code")
    private String dismissTypeCode;
    @SerializedName("extra_type_code")
    private String extraTypeCode;
    @SerializedName("dismiss_player_id")
    private int dismissPlayerId;
    @SerializedName("thumb_url")
    private String thumbUrl;
    @SerializedName("insight_statement")
    private String insightStatement;
    @SerializedName("bowling_side_statement")
    private String bowlingSideStatement;
    @SerializedName("power_play_number")
    private int powerPlayNumber;
    /**
     * Backs getItemType, so the number read from item_type decides the adapter's view type; 0 when
     * the key is absent.
     */
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("player_id")
    private int playerId;
    @SerializedName("balls")
    private String balls;
    @SerializedName("power_play_start")
    private String powerPlayStart;
    @SerializedName("power_play_end")
    private String powerPlayEnd;
    @SerializedName("common_text")
    private String commonText;

    public CommentaryModel() {
    }

    public CommentaryModel(JSONObject jsonObject) {
        read(jsonObject);
    }

    private void read(JSONObject jsonObject) {
        // optJSONObject returns null for a missing key or a value that is not an object, and the
        // summary is then left null rather than built from an empty object.
        JSONObject overSummaryJson = jsonObject.optJSONObject("commentary_match_over_summary_model");
        this.commentaryMatchOverSummaryModel = overSummaryJson == null ? null : new CommentaryMatchOverSummaryModel(overSummaryJson);
        // Every int field gets 0 and every String field an empty string when its key is missing,
        // so after read no String field is null.
        this.run = jsonObject.optInt("run");
        this.commentry = jsonObject.optString("commentry");
        this.extraRun = jsonObject.optInt("extra_run");
        JSONObject playerStatsJson = jsonObject.optJSONObject("player_stats_data");
        // Gson parses the object's text, so PlayerStatsData's fields follow its own
        // @SerializedName keys; without the key the field stays null.
        this.playerStatsData = playerStatsJson == null ? null : new Gson().fromJson(playerStatsJson.toString(), PlayerStatsData.class);
        this.videoUrl = jsonObject.optString("video_url");
        this.isOut = jsonObject.optInt("is_out");
        this.isBoundry = jsonObject.optInt("is_boundry");
        // Set from the entry's own video_high_light key; setVideoHighLight then replaces it with
        // the object it was given.
        this.videoHighLight = jsonObject.optJSONObject("video_high_light");
        this.ball = jsonObject.optString("ball");
        this.howOut = jsonObject.optString("how_out");
        this.dismissTypeCode = jsonObject.optString("dismiss_type_code");
        this.extraTypeCode = jsonObject.optString("extra_type_code");
        this.dismissPlayerId = jsonObject.optInt("dismiss_player_id");
        this.thumbUrl = jsonObject.optString("thumb_url");
        this.insightStatement = jsonObject.optString("insight_statement");
        this.bowlingSideStatement = jsonObject.optString("bowling_side_statement");
        this.powerPlayNumber = jsonObject.optInt("power_play_number");
        // Example: {"item_type": 2, "run": 4} gives getItemType 2 and getRun 4, with every other
        // int at 0.
        this.itemType = jsonObject.optInt("item_type");
        this.playerId = jsonObject.optInt("player_id");
        this.balls = jsonObject.optString("balls");
        this.powerPlayStart = jsonObject.optString("power_play_start");
        this.powerPlayEnd = jsonObject.optString("power_play_end");
        this.commonText = jsonObject.optString("common_text");
    }

    public CommentaryMatchOverSummaryModel getCommentaryMatchOverSummaryModel() {
        return commentaryMatchOverSummaryModel;
    }

    public void setCommentaryMatchOverSummaryModel(CommentaryMatchOverSummaryModel commentaryMatchOverSummaryModel) {
        this.commentaryMatchOverSummaryModel = commentaryMatchOverSummaryModel;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public String getCommentry() {
        return commentry;
    }

    public void setCommentry(String commentry) {
        this.commentry = commentry;
    }

    public int getExtraRun() {
        return extraRun;
    }

    public void setExtraRun(int extraRun) {
        this.extraRun = extraRun;
    }

    public PlayerStatsData getPlayerStatsData() {
        return playerStatsData;
    }

    public void setPlayerStatsData(PlayerStatsData playerStatsData) {
        this.playerStatsData = playerStatsData;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getIsBoundry() {
        return isBoundry;
    }

    public void setIsBoundry(int isBoundry) {
        this.isBoundry = isBoundry;
    }

    public JSONObject getVideoHighLight() {
        return videoHighLight;
    }

    /** A highlight ball (a player's match highlights, a batter's or bowler's ch_video_highlights): its fields are the ball's. */
    public void setVideoHighLight(JSONObject videoHighLight) {
        // read runs first and rewrites every field from the highlight, including the summary and
        // player stats, which become null when the highlight lacks them, and videoHighLight from
        // the highlight's own nested key; the assignment that follows then stores the given
        // object. Swapping the two lines would leave videoHighLight holding that nested value. The
        // argument must be non-null, because read dereferences it.
        read(videoHighLight);
        this.videoHighLight = videoHighLight;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }

    public String getHowOut() {
        return howOut;
    }

    public void setHowOut(String howOut) {
        this.howOut = howOut;
    }

    public String getDismissTypeCode() {
        return dismissTypeCode;
    }

    public void setDismissTypeCode(String dismissTypeCode) {
        this.dismissTypeCode = dismissTypeCode;
    }

    public String getExtraTypeCode() {
        return extraTypeCode;
    }

    public void setExtraTypeCode(String extraTypeCode) {
        this.extraTypeCode = extraTypeCode;
    }

    public int getDismissPlayerId() {
        return dismissPlayerId;
    }

    public void setDismissPlayerId(int dismissPlayerId) {
        this.dismissPlayerId = dismissPlayerId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getInsightStatement() {
        return insightStatement;
    }

    public void setInsightStatement(String insightStatement) {
        this.insightStatement = insightStatement;
    }

    public String getBowlingSideStatement() {
        return bowlingSideStatement;
    }

    public void setBowlingSideStatement(String bowlingSideStatement) {
        this.bowlingSideStatement = bowlingSideStatement;
    }

    public int getPowerPlayNumber() {
        return powerPlayNumber;
    }

    public void setPowerPlayNumber(int powerPlayNumber) {
        this.powerPlayNumber = powerPlayNumber;
    }

    /**
     * Implements MultiItemEntity: it returns whatever item_type held when the entry was read, so
     * the adapter receives that number unchanged.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getPowerPlayStart() {
        return powerPlayStart;
    }

    public void setPowerPlayStart(String powerPlayStart) {
        this.powerPlayStart = powerPlayStart;
    }

    public String getPowerPlayEnd() {
        return powerPlayEnd;
    }

    public void setPowerPlayEnd(String powerPlayEnd) {
        this.powerPlayEnd = powerPlayEnd;
    }

    public String getCommonText() {
        return commonText;
    }

    public void setCommonText(String commonText) {
        this.commonText = commonText;
    }

}
