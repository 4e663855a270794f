/*
 * Holds one notification entry and converts it between server JSON, Gson and Android parcels. The
 * JSONObject constructor reads each key with optString or optInt. The Parcel constructor and
 * writeToParcel share one field order, and CREATOR lets the framework rebuild instances from a
 * parcel. Most ids are ints, but id is a String, so the two kinds cannot be compared directly.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class NotificationModel implements Parcelable {
    @SerializedName("type")
    private String type;
    @SerializedName("link_text")
    private String linkText;
    @SerializedName("photo")
    private String photo;
    /**
     * The int ids (notification_id, sub_type, mapping_id, newsfeed_id, reply_id) become 0 when
     * their key is absent, so a missing value cannot be told apart from a real 0.
     */
    @SerializedName("notification_id")
    private int notificationId;
    @SerializedName("notification_msg")
    private String notificationMsg;
    @SerializedName("title_section")
    private String titleSection;
    @SerializedName("status")
    private String status;
    @SerializedName("sub_type")
    private int subType;
    /**
     * Unlike the other ids, id is kept as a String; optString gives "" when it is missing.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("mapping_id")
    private int mappingId;
    @SerializedName("newsfeed_id")
    private int newsfeedId;
    @SerializedName("reply_id")
    private int replyId;
    /**
     * ago, time and date_time are kept as the strings the server sends; nothing here parses them
     * into dates.
     */
    @SerializedName("ago")
    private String ago;
    @SerializedName("time")
    private String time;
    @SerializedName("date_time")
    private String dateTime;

    /**
     * Needed by Gson. Fields absent from the response stay null or 0.
     */
    public NotificationModel() {
    }

    /** Reads one notification of the notification list response (keys as in the Gson names). */
    public NotificationModel(JSONObject jsonObject) {
        // optString never returns null, so on this path each string field is at worst "".
        type = jsonObject.optString("type");
        linkText = jsonObject.optString("link_text");
        photo = jsonObject.optString("photo");
        // optInt also accepts a numeric string, so "42" yields 42. Text that is not a number
        // yields 0.
        notificationId = jsonObject.optInt("notification_id");
        notificationMsg = jsonObject.optString("notification_msg");
        titleSection = jsonObject.optString("title_section");
        status = jsonObject.optString("status");
        subType = jsonObject.optInt("sub_type");
        id = jsonObject.optString("id");
        mappingId = jsonObject.optInt("mapping_id");
        newsfeedId = jsonObject.optInt("newsfeed_id");
        replyId = jsonObject.optInt("reply_id");
        ago = jsonObject.optString("ago");
        time = jsonObject.optString("time");
        dateTime = jsonObject.optString("date_time");
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one method must be added
     * at the same position in the other, or every later value lands in the wrong field. For
     * example, dropping the linkText read would put the photo string into linkText.
     */
    protected NotificationModel(Parcel in) {
        type = in.readString();
        linkText = in.readString();
        photo = in.readString();
        notificationId = in.readInt();
        notificationMsg = in.readString();
        titleSection = in.readString();
        status = in.readString();
        subType = in.readInt();
        id = in.readString();
        mappingId = in.readInt();
        newsfeedId = in.readInt();
        replyId = in.readInt();
        ago = in.readString();
        time = in.readString();
        dateTime = in.readString();
    }

    /**
     * The framework finds this static field by name to rebuild instances; newArray creates typed
     * arrays of the requested size for it.
     */
    public static final Creator<NotificationModel> CREATOR = new Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null when the object came from Gson or a setter; writeString and
        // readString carry a null through as null.
        dest.writeString(type);
        dest.writeString(linkText);
        dest.writeString(photo);
        dest.writeInt(notificationId);
        dest.writeString(notificationMsg);
        dest.writeString(titleSection);
        dest.writeString(status);
        dest.writeInt(subType);
        dest.writeString(id);
        dest.writeInt(mappingId);
        dest.writeInt(newsfeedId);
        dest.writeInt(replyId);
        dest.writeString(ago);
        dest.writeString(time);
        dest.writeString(dateTime);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    public String getTitleSection() {
        return titleSection;
    }

    public void setTitleSection(String titleSection) {
        this.titleSection = titleSection;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMappingId() {
        return mappingId;
    }

    public void setMappingId(int mappingId) {
        this.mappingId = mappingId;
    }

    public int getNewsfeedId() {
        return newsfeedId;
    }

    public void setNewsfeedId(int newsfeedId) {
        this.newsfeedId = newsfeedId;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

}
