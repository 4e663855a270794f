/*
 * Holds one video tip item: video id, title, seek time, description and an optional call-to-action
 * with redirect target and button colours. It is built from an API JSON object that may use either
 * of two key sets, or from a title and video id, or from an empty constructor. It travels between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must read and write
 * the same fields in the same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvirex.android.util.Utils;

import org.json.JSONObject;

public class CricketTips implements Parcelable {
    /**
     * Package-private, as are the redirect and action fields below. Code in the same package can
     * change them without the setters.
     */
    int id;
    private String videoId;
    private String title;
    private int tipId;
    private String seekToTime;
    /**
     * Never filled from JSON. It is set only through setCurrentTime or restored from a Parcel, so
     * it starts at 0.
     */
    private float currentTime;
    private String description;
    String redirectUrl;
    String redirectType;
    private int redirectId;
    String actionText;
    String actionButtonColor;
    String actionButtonTextColor;

    public CricketTips(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    /**
     * The field order here is a contract with the Parcel constructor. Adding, removing or
     * reordering a field in one place but not the other shifts every later read onto the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(videoId);
        dest.writeString(title);
        dest.writeInt(tipId);
        dest.writeString(seekToTime);
        dest.writeFloat(currentTime);
        dest.writeString(description);
        dest.writeString(redirectUrl);
        dest.writeString(redirectType);
        dest.writeInt(redirectId);
        dest.writeString(actionText);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);

    }

    /**
     * Leaves every String null and every number 0.
     */
    public CricketTips() {

    }

    /**
     * Later keys override earlier ones. Given {"cricket_tip_id":5,"news_feed_content_id":9}, tipId
     * is first set to 5 and then replaced by 9, and id is also 9.
     */
    public CricketTips(JSONObject videoObject) {
        setId(videoObject.optInt("news_feed_content_id"));
        setTitle(videoObject.optString("title"));
        setTipId(videoObject.optInt("cricket_tip_id"));
        // has() is checked rather than optInt alone so that an absent news_feed_content_id does
        // not reset tipId to 0.
        if (videoObject.has("news_feed_content_id")) {
            setTipId(videoObject.optInt("news_feed_content_id"));
        }

        // When both title and question are present, question wins.
        if (videoObject.has("question")) {
            setTitle(videoObject.optString("question"));
        }

        // Without a video_id key, videoId stays null rather than becoming an empty string.
        if (videoObject.has("video_id")) {
            setVideoId(videoObject.optString("video_id"));
        }
        // Falls back to the short key t. If video_time is present it replaces that value, and if
        // neither key exists the result is an empty string.
        setSeekToTime(videoObject.optString("t"));
        if (videoObject.has("video_time")) {
            setSeekToTime(videoObject.optString("video_time"));
        }
        setDescription(videoObject.optString("description"));

        setRedirectUrl(videoObject.optString("redirect_url"));
        setRedirectType(videoObject.optString("redirect_type"));
        setRedirectId(videoObject.optInt("redirect_id"));
        setActionText(videoObject.optString("button_text"));
        // The colours are set only when Utils.isValidHex accepts the string. Otherwise they stay
        // null, so callers need their own default colour.
        if (Utils.isValidHex(videoObject.optString("button_color"))) {
            setActionButtonColor(videoObject.optString("button_color"));
        }
        if (Utils.isValidHex(videoObject.optString("button_text_color"))) {
            setActionButtonTextColor(videoObject.optString("button_text_color"));
        }
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    public CricketTips(Parcel in) {
        id = in.readInt();
        videoId = in.readString();
        title = in.readString();
        tipId = in.readInt();
        seekToTime = in.readString();
        currentTime = in.readFloat();
        description = in.readString();
        redirectUrl = in.readString();
        redirectType = in.readString();
        redirectId = in.readInt();
        actionText = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
    }

    public static final Creator<CricketTips> CREATOR = new Creator<CricketTips>() {
        @Override
        public CricketTips createFromParcel(Parcel in) {
            return new CricketTips(in);
        }

        @Override
        public CricketTips[] newArray(int size) {
            return new CricketTips[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public String getActionText() {
        return actionText;
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public int getRedirectId() {
        return redirectId;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSeekToTime() {
        return seekToTime;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setActionButtonColor(String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRedirectId(int redirectId) {
        this.redirectId = redirectId;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSeekToTime(String seekToTime) {
        this.seekToTime = seekToTime;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
