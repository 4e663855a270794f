/*
 * Holds one insight video entry read from JSON by Gson and passed between Android components as a
 * Parcelable, writing four strings and then one int in a fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class InsightVideos implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("media")
    private String media;
    @SerializedName("description")
    private String description;
    /**
     * A primitive int, so a response without item_type leaves it at 0; no value range is checked.
     */
    @SerializedName("item_type")
    private int itemType;

    public InsightVideos() {
    }

    /**
     * Must match writeToParcel exactly: four strings, then the int. Any change on one side alone
     * shifts the values read.
     */
    protected InsightVideos(Parcel in) {
        id = in.readString();
        title = in.readString();
        media = in.readString();
        description = in.readString();
        itemType = in.readInt();
    }

    /**
     * CREATOR lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<InsightVideos> CREATOR = new Creator<InsightVideos>() {
        @Override
        public InsightVideos createFromParcel(Parcel in) {
            return new InsightVideos(in);
        }

        @Override
        public InsightVideos[] newArray(int size) {
            return new InsightVideos[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(media);
        dest.writeString(description);
        dest.writeInt(itemType);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
