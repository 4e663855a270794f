/*
 * Holds the string fields, media list and optional head-to-head block of one feed entry. Gson
 * fills it through the annotated fields, or the JSONObject constructor fills it from the same
 * keys. The JSON constructor builds each Media from its own object and hands the head-to-head
 * object to Gson, so both routes use one mapping for that block. getNewsFeedPagerAdapter wraps the
 * media list in a pager adapter on first call and caches it on the instance, so later calls return
 * the same adapter.
 */
package com.norvirex.norvirex.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsfeedCommonType {
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("media_list")
    private ArrayList<Media> mediaList;
    @SerializedName("action_text")
    private String actionText;
    @SerializedName("title")
    private String title;
    @SerializedName("action_button_color")
    private String actionButtonColor;
    @SerializedName("action_button_text_color")
    private String actionButtonTextColor;
    @SerializedName("photo")
    private String photo;
    @SerializedName("description")
    private String description;
    @SerializedName("banner_url")
    private String bannerUrl;
    @SerializedName("statements")
    private String statements;
    @SerializedName("player_name")
    private String playerName;
    @SerializedName("team_head_to_head")
    private QuickInsightsStatementModel teamHeadToHead;
    @SerializedName("coupon_code")
    private String couponCode;

    /**
     * Cache for getNewsFeedPagerAdapter. It is transient, so Gson skips it when reading or writing
     * this class.
     */
    private transient com.norvirex.norvirex.newsfeed.NewsFeedPagerAdapter newsFeedPagerAdapter;

    /**
     * On the Gson path, fields whose keys are absent stay null, mediaList included, unlike with
     * the JSON constructor.
     */
    public NewsfeedCommonType() {
    }

    /**
     * Reads the same keys as the Gson names above from a raw feed JSON object.
     */
    public NewsfeedCommonType(JSONObject jsonObject) {
        // optString returns "" for a missing key, so every string field is non-null after this
        // constructor.
        redirectUrl = jsonObject.optString("redirect_url");
        actionText = jsonObject.optString("action_text");
        title = jsonObject.optString("title");
        actionButtonColor = jsonObject.optString("action_button_color");
        actionButtonTextColor = jsonObject.optString("action_button_text_color");
        photo = jsonObject.optString("photo");
        description = jsonObject.optString("description");
        bannerUrl = jsonObject.optString("banner_url");
        statements = jsonObject.optString("statements");
        playerName = jsonObject.optString("player_name");
        couponCode = jsonObject.optString("coupon_code");
        JSONObject headToHead = jsonObject.optJSONObject("team_head_to_head");
        // The nested object is turned back into text and parsed by Gson, so
        // QuickInsightsStatementModel is read through its own annotated mapping. A missing key or
        // a non-object value leaves teamHeadToHead null.
        teamHeadToHead = headToHead == null ? null : new Gson().fromJson(headToHead.toString(), QuickInsightsStatementModel.class);
        // Always a list, empty when media_list is missing or is not an array. So after this
        // constructor, getNewsFeedPagerAdapter builds an adapter over an empty list rather than
        // returning null.
        mediaList = new ArrayList<>();
        JSONArray media = jsonObject.optJSONArray("media_list");
        if (media != null) {
            for (int i = 0; i < media.length(); i++) {
                JSONObject item = media.optJSONObject(i);
                // Entries that are not objects are skipped instead of failing the parse.
                if (item != null) {
                    mediaList.add(new Media(item));
                }
            }
        }
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public void setActionButtonColor(String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getStatements() {
        return statements;
    }

    public void setStatements(String statements) {
        this.statements = statements;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public QuickInsightsStatementModel getTeamHeadToHead() {
        return teamHeadToHead;
    }

    public void setTeamHeadToHead(QuickInsightsStatementModel teamHeadToHead) {
        this.teamHeadToHead = teamHeadToHead;
    }


    /** Pager over this banner's media, built on first use over the same list (null without media). */
    public com.norvirex.norvirex.newsfeed.NewsFeedPagerAdapter getNewsFeedPagerAdapter() {
        // The check runs only while no adapter exists. Once built, the adapter is kept even if
        // setMediaList later supplies a different list; it is given the list held here at the time
        // of the first call.
        if (newsFeedPagerAdapter == null && getMediaList() != null) {
            newsFeedPagerAdapter = new com.norvirex.norvirex.newsfeed.NewsFeedPagerAdapter(null, getMediaList());
        }
        return newsFeedPagerAdapter;
    }
}
