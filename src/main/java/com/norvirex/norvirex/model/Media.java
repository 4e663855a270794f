/*
 * Holds one media entry: its URLs, redirect target, coupon, team names, button colours,
 * orientation and, for a grouped entry, a count and a nested list of further Media. An instance is
 * filled in one of three ways: by Gson through the @SerializedName keys, by the JSONObject
 * constructor, or by the small constructors and the setters. It also moves between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep one field order,
 * because a Parcel carries values without names. Nested entries in mediaDetails are parceled
 * recursively through CREATOR.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

import java.util.ArrayList;

public class Media implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("redirect_id")
    private int redirectId;
    @SerializedName("redirect_type")
    private String redirectType;
    @SerializedName("media_url")
    private String mediaUrl;
    @SerializedName("is_photo")
    private int isPhoto;
    @SerializedName("media_id")
    private int mediaId;
    /**
     * The numeric media type from media_type. The text form set through setMediaType(String) goes
     * into type instead, so the two fields can disagree.
     */
    @SerializedName("media_type")
    private int mediaType;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("redirect_id_string")
    private String redirectIdString;
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("action_button_color")
    private String actionButtonColor;
    @SerializedName("action_button_text_color")
    private String actionButtonTextColor;
    @SerializedName("uploaded_by_id")
    private int uploadedById;
    @SerializedName("type")
    private String type;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("team_a")
    private String teamA;
    @SerializedName("team_b")
    private String teamB;
    @SerializedName("gift_date")
    private String giftDate;
    @SerializedName("file_path")
    private String filePath;
    @SerializedName("orientation")
    private String orientation;
    @SerializedName("medias_count")
    private int mediasCount;
    /**
     * Nested entries of the same class. The field is null unless Gson, setMediaDetails or a Parcel
     * that carried a list fills it.
     */
    @SerializedName("media_details")
    private ArrayList<Media> mediaDetails;

    /**
     * Leaves every field at null or 0. Gson or the setters fill it in afterwards.
     */
    public Media() {
    }

    /**
     * Only filePath is set. Every other field stays null or 0, including mediaDetails.
     */
    public Media(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Every key is read with optInt or optString, so a missing key gives 0 or the empty string
     * instead of throwing. medias_count and media_details are not read here, so mediasCount stays
     * 0 and mediaDetails null. Example: {"media_id": "12", "title": "Final"} gives mediaId 12,
     * because numeric text is coerced, title "Final", and mediaUrl "".
     */
    public Media(JSONObject jsonObject) {
        this.redirectId = jsonObject.optInt("redirect_id");
        this.redirectType = jsonObject.optString("redirect_type");
        this.mediaUrl = jsonObject.optString("media_url");
        this.title = jsonObject.optString("title");
        this.isPhoto = jsonObject.optInt("is_photo");
        this.mediaId = jsonObject.optInt("media_id");
        this.mediaType = jsonObject.optInt("media_type");
        this.tournamentName = jsonObject.optString("tournament_name");
        this.couponCode = jsonObject.optString("coupon_code");
        this.redirectIdString = jsonObject.optString("redirect_id_string");
        this.redirectUrl = jsonObject.optString("redirect_url");
        this.actionButtonColor = jsonObject.optString("action_button_color");
        this.actionButtonTextColor = jsonObject.optString("action_button_text_color");
        this.uploadedById = jsonObject.optInt("uploaded_by_id");
        this.type = jsonObject.optString("type");
        this.videoUrl = jsonObject.optString("video_url");
        this.teamA = jsonObject.optString("team_a");
        this.teamB = jsonObject.optString("team_b");
        this.giftDate = jsonObject.optString("gift_date");
        this.filePath = jsonObject.optString("file_path");
        this.orientation = jsonObject.optString("orientation");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, not the order they are
     * declared. Adding, removing or reordering a field on only one side shifts every later read
     * and corrupts the rebuilt object.
     */
    protected Media(Parcel in) {
        redirectId = in.readInt();
        redirectType = in.readString();
        mediaUrl = in.readString();
        title = in.readString();
        isPhoto = in.readInt();
        mediaId = in.readInt();
        mediaType = in.readInt();
        tournamentName = in.readString();
        couponCode = in.readString();
        redirectIdString = in.readString();
        redirectUrl = in.readString();
        actionButtonColor = in.readString();
        actionButtonTextColor = in.readString();
        uploadedById = in.readInt();
        type = in.readString();
        videoUrl = in.readString();
        teamA = in.readString();
        teamB = in.readString();
        giftDate = in.readString();
        filePath = in.readString();
        orientation = in.readString();
        // mediasCount and mediaDetails come last on both sides. Keeping new fields appended after
        // them on both sides together preserves the layout.
        mediasCount = in.readInt();
        // Each nested entry is rebuilt through CREATOR and so through this same constructor, to
        // any depth. A list written as null reads back as null.
        mediaDetails = in.createTypedArrayList(Media.CREATOR);
    }

    /**
     * Android's Parcel looks up this static field to rebuild a Media. The Parcel constructor also
     * uses it for the nested mediaDetails list.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor step for step. title goes third here even though it
        // is declared first.
        dest.writeInt(redirectId);
        dest.writeString(redirectType);
        dest.writeString(mediaUrl);
        dest.writeString(title);
        dest.writeInt(isPhoto);
        dest.writeInt(mediaId);
        dest.writeInt(mediaType);
        dest.writeString(tournamentName);
        dest.writeString(couponCode);
        dest.writeString(redirectIdString);
        dest.writeString(redirectUrl);
        dest.writeString(actionButtonColor);
        dest.writeString(actionButtonTextColor);
        dest.writeInt(uploadedById);
        dest.writeString(type);
        dest.writeString(videoUrl);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeString(giftDate);
        dest.writeString(filePath);
        dest.writeString(orientation);
        dest.writeInt(mediasCount);
        // Each element of the nested list is written with its own writeToParcel. A null list is
        // recorded as null, which the reader turns back into null.
        dest.writeTypedList(mediaDetails);
    }

    public int getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(int redirectId) {
        this.redirectId = redirectId;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(int isPhoto) {
        this.isPhoto = isPhoto;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Text media type ("image", "video"). Kept in type, like the media_type text passed to the
     * six-argument constructor.
     */
    public void setMediaType(String mediaType) {
        this.type = mediaType;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getRedirectIdString() {
        return redirectIdString;
    }

    public void setRedirectIdString(String redirectIdString) {
        this.redirectIdString = redirectIdString;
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

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public int getUploadedById() {
        return uploadedById;
    }

    public void setUploadedById(int uploadedById) {
        this.uploadedById = uploadedById;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getGiftDate() {
        return giftDate;
    }

    public void setGiftDate(String giftDate) {
        this.giftDate = giftDate;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /** A sponsor banner or logo of a tournament. */
    public Media(int mediaId, String type, String mediaUrl, String videoUrl, String couponCode, String orientation) {
        // Fields not passed in stay null or 0. The text type goes into type while the numeric
        // mediaType stays 0.
        this.mediaId = mediaId;
        this.type = type;
        this.mediaUrl = mediaUrl;
        this.videoUrl = videoUrl;
        this.couponCode = couponCode;
        this.orientation = orientation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Number of photos in an album item; 0 for a single photo or video. */
    public int getMediasCount() {
        return mediasCount;
    }

    public void setMediasCount(int mediasCount) {
        this.mediasCount = mediasCount;
    }

    /** The photos of an album item, or null when the item is not an album. */
    public ArrayList<Media> getMediaDetails() {
        return mediaDetails;
    }

    public void setMediaDetails(ArrayList<Media> mediaDetails) {
        this.mediaDetails = mediaDetails;
    }
}
