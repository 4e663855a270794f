package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One story card (general, news, poll or quiz) as parsed from the story detail response and passed
 * to the card fragments under "extra_story_detail".
 */
public class StoryDetailCommon implements Parcelable {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("type_code")
    @Expose
    private int typeCode;
    @SerializedName("type_id")
    @Expose
    private int typeId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("media")
    @Expose
    private String media;
    @SerializedName("hash_code")
    @Expose
    private String hashCode;
    @SerializedName("bottom_text")
    @Expose
    private String bottomText;
    @SerializedName("share_text")
    @Expose
    private String shareText;
    @SerializedName("date_time")
    @Expose
    private String dateTime;
    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("redirection_type")
    @Expose
    private String redirectionType;
    @SerializedName("redirection_value")
    @Expose
    private String redirectionValue;

    public StoryDetailCommon() {
    }

    protected StoryDetailCommon(Parcel in) {
        id = in.readString();
        typeCode = in.readInt();
        typeId = in.readInt();
        title = in.readString();
        description = in.readString();
        media = in.readString();
        hashCode = in.readString();
        bottomText = in.readString();
        shareText = in.readString();
        dateTime = in.readString();
        cityName = in.readString();
        redirectionType = in.readString();
        redirectionValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(typeCode);
        dest.writeInt(typeId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(media);
        dest.writeString(hashCode);
        dest.writeString(bottomText);
        dest.writeString(shareText);
        dest.writeString(dateTime);
        dest.writeString(cityName);
        dest.writeString(redirectionType);
        dest.writeString(redirectionValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoryDetailCommon> CREATOR = new Creator<StoryDetailCommon>() {
        @Override
        public StoryDetailCommon createFromParcel(Parcel in) {
            return new StoryDetailCommon(in);
        }

        @Override
        public StoryDetailCommon[] newArray(int size) {
            return new StoryDetailCommon[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRedirectionType() {
        return redirectionType;
    }

    public void setRedirectionType(String redirectionType) {
        this.redirectionType = redirectionType;
    }

    public String getRedirectionValue() {
        return redirectionValue;
    }

    public void setRedirectionValue(String redirectionValue) {
        this.redirectionValue = redirectionValue;
    }
}
