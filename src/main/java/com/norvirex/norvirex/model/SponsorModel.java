/*
 * Holds one sponsor entry: id, logo, banner, description, site link, category name, publish flag,
 * display interval and redirection type. It is filled by Gson through the serialized names, from a
 * JSONObject by the second constructor, or back from a Parcel, and all three use the same nine
 * fields. The Parcel constructor must read the fields in the exact order writeToParcel writes
 * them, since a Parcel carries no field names.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class SponsorModel implements Parcelable {
    @SerializedName("sponsor_id")
    private int sponsorId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("is_published")
    private int isPublished;
    @SerializedName("description")
    private String description;
    @SerializedName("site_url")
    private String siteUrl;
    @SerializedName("sponsor_category_name")
    private String sponsorCategoryName;
    @SerializedName("banner")
    private String banner;
    @SerializedName("time_interval")
    private int timeInterval;
    @SerializedName("redirection_type")
    private String redirectionType;

    public SponsorModel() {
    }

    /**
     * Every key is optional: a missing int key gives 0 and a missing string key gives an empty
     * string, so a bare {} still builds a sponsor with id 0.
     */
    public SponsorModel(JSONObject jsonObject) {
        this.sponsorId = jsonObject.optInt("sponsor_id");
        this.logo = jsonObject.optString("logo");
        // is_published stays an int, not a boolean, so callers test the number; when absent it is
        // 0.
        this.isPublished = jsonObject.optInt("is_published");
        this.description = jsonObject.optString("description");
        this.siteUrl = jsonObject.optString("site_url");
        this.sponsorCategoryName = jsonObject.optString("sponsor_category_name");
        this.banner = jsonObject.optString("banner");
        // time_interval is stored as the int read, with no unit conversion; a missing key gives 0.
        this.timeInterval = jsonObject.optInt("time_interval");
        this.redirectionType = jsonObject.optString("redirection_type");
    }

    /**
     * The order here is id, logo, publish flag, description, site link, category name, banner,
     * interval, redirection type, matching writeToParcel one for one. Swapping two string reads
     * would silently swap their values rather than fail.
     */
    protected SponsorModel(Parcel in) {
        sponsorId = in.readInt();
        logo = in.readString();
        isPublished = in.readInt();
        description = in.readString();
        siteUrl = in.readString();
        sponsorCategoryName = in.readString();
        banner = in.readString();
        timeInterval = in.readInt();
        redirectionType = in.readString();
    }

    /**
     * Lets a Parcel or Bundle rebuild a SponsorModel through the Parcel constructor; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<SponsorModel> CREATOR = new Creator<SponsorModel>() {
        @Override
        public SponsorModel createFromParcel(Parcel in) {
            return new SponsorModel(in);
        }

        @Override
        public SponsorModel[] newArray(int size) {
            return new SponsorModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sponsorId);
        dest.writeString(logo);
        dest.writeInt(isPublished);
        dest.writeString(description);
        dest.writeString(siteUrl);
        dest.writeString(sponsorCategoryName);
        dest.writeString(banner);
        dest.writeInt(timeInterval);
        dest.writeString(redirectionType);
    }

    public int getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsPublished() {
        return isPublished;
    }

    public void setIsPublished(int isPublished) {
        this.isPublished = isPublished;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSponsorCategoryName() {
        return sponsorCategoryName;
    }

    public void setSponsorCategoryName(String sponsorCategoryName) {
        this.sponsorCategoryName = sponsorCategoryName;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getRedirectionType() {
        return redirectionType;
    }

    public void setRedirectionType(String redirectionType) {
        this.redirectionType = redirectionType;
    }

}
