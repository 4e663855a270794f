/*
 * Carries one tournament's listing data and can be built three ways: by Gson through the
 * no-argument constructor and the @SerializedName keys, by hand from an org.json JSONObject, or
 * from a Parcel when passed between Android components. The JSONObject path reads the same keys as
 * the annotations. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. On the JSONObject path Gson turns the nested promotionl object into a SponsorPromotion,
 * and in a Parcel it travels as its own Parcelable.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class TournamentModel implements Parcelable {
    @SerializedName("name")
    private String name;
    /**
     * The key is spelled "promotionl" in both the annotation and the JSONObject constructor, so
     * renaming it in one place without the other splits the two parse paths.
     */
    @SerializedName("promotionl")
    private SponsorPromotion promotionl;
    /**
     * tournamentId is an int while id is a String; each is read from its own key and neither is
     * derived from the other.
     */
    @SerializedName("tournament_id")
    private int tournamentId;
    @SerializedName("cover_photo")
    private String coverPhoto;
    @SerializedName("type")
    private int type;
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;
    @SerializedName("logo")
    private String logo;
    @SerializedName("grounds")
    private String grounds;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("city_id")
    private String cityId;
    /**
     * This and the other "is_" keys except is_organizer are held as ints whichever path fills
     * them; only isOrganizer is a boolean, which changes how it crosses a Parcel.
     */
    @SerializedName("is_favourite")
    private int isFavourite;
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("ball_type")
    private String ballType;
    @SerializedName("is_follow")
    private int isFollow;
    @SerializedName("is_organizer")
    private boolean isOrganizer;
    @SerializedName("header_title")
    private String headerTitle;
    @SerializedName("id")
    private String id;
    @SerializedName("sub_type")
    private int subType;
    @SerializedName("is_promote")
    private int isPromote;
    @SerializedName("pk_player_id")
    private int pkPlayerId;
    @SerializedName("is_in_review")
    private int isInReview;
    @SerializedName("pitch_type")
    private int pitchType;
    @SerializedName("point_table_video_id")
    private String pointTableVideoId;

    /**
     * Used by Gson; keys missing from the response leave object fields null and numbers 0.
     */
    public TournamentModel() {
    }

    /**
     * Missing keys fall back to defaults instead of failing: optString gives an empty string,
     * optInt 0 and optBoolean false. So unlike the Gson path, a missing key never leaves a String
     * field null here. optInt also accepts numbers sent as numeric strings.
     */
    public TournamentModel(JSONObject jsonObject) {
        this.name = jsonObject.optString("name");
        JSONObject promotionObject = jsonObject.optJSONObject("promotionl");
        // The nested object is re-serialised and handed to Gson so SponsorPromotion keeps its own
        // annotated mapping; a missing key or a non-object value leaves promotionl null. Each call
        // makes a new Gson instance.
        this.promotionl = promotionObject != null ? new Gson().fromJson(promotionObject.toString(), SponsorPromotion.class) : null;
        this.tournamentId = jsonObject.optInt("tournament_id");
        this.coverPhoto = jsonObject.optString("cover_photo");
        this.type = jsonObject.optInt("type");
        this.fromDate = jsonObject.optString("from_date");
        this.toDate = jsonObject.optString("to_date");
        this.logo = jsonObject.optString("logo");
        this.grounds = jsonObject.optString("grounds");
        this.cityName = jsonObject.optString("city_name");
        this.categoryName = jsonObject.optString("category_name");
        this.cityId = jsonObject.optString("city_id");
        this.isFavourite = jsonObject.optInt("is_favourite");
        this.itemType = jsonObject.optInt("item_type");
        this.ballType = jsonObject.optString("ball_type");
        this.isFollow = jsonObject.optInt("is_follow");
        // optBoolean takes true/false or the strings "true"/"false"; any other value, including 1
        // or 0, yields false.
        this.isOrganizer = jsonObject.optBoolean("is_organizer");
        this.headerTitle = jsonObject.optString("header_title");
        this.id = jsonObject.optString("id");
        this.subType = jsonObject.optInt("sub_type");
        this.isPromote = jsonObject.optInt("is_promote");
        this.pkPlayerId = jsonObject.optInt("pk_player_id");
        this.isInReview = jsonObject.optInt("is_in_review");
        this.pitchType = jsonObject.optInt("pitch_type");
        this.pointTableVideoId = jsonObject.optString("point_table_video_id");
    }

    /**
     * Reads must mirror writeToParcel field for field and type for type. A Parcel has no keys, so
     * adding, removing or reordering a field on one side only shifts every later value.
     */
    protected TournamentModel(Parcel in) {
        name = in.readString();
        // SponsorPromotion's class loader lets the nested Parcelable be found when unparcelling; a
        // null written by writeParcelable comes back as null.
        promotionl = in.readParcelable(SponsorPromotion.class.getClassLoader());
        tournamentId = in.readInt();
        coverPhoto = in.readString();
        type = in.readInt();
        fromDate = in.readString();
        toDate = in.readString();
        logo = in.readString();
        grounds = in.readString();
        cityName = in.readString();
        categoryName = in.readString();
        cityId = in.readString();
        isFavourite = in.readInt();
        itemType = in.readInt();
        ballType = in.readString();
        isFollow = in.readInt();
        // isOrganizer travels as a single byte, 1 for true and 0 for false, matching the write
        // side.
        isOrganizer = in.readByte() != 0;
        headerTitle = in.readString();
        id = in.readString();
        subType = in.readInt();
        isPromote = in.readInt();
        pkPlayerId = in.readInt();
        isInReview = in.readInt();
        pitchType = in.readInt();
        pointTableVideoId = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<TournamentModel> CREATOR = new Creator<TournamentModel>() {
        @Override
        public TournamentModel createFromParcel(Parcel in) {
            return new TournamentModel(in);
        }

        @Override
        public TournamentModel[] newArray(int size) {
            return new TournamentModel[size];
        }
    };

    /**
     * 0 means the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The nested promotion is written with the same flags. writeParcelable records a null
        // marker when promotionl is null, so the read side needs no separate check.
        dest.writeParcelable(promotionl, flags);
        dest.writeInt(tournamentId);
        dest.writeString(coverPhoto);
        dest.writeInt(type);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(logo);
        dest.writeString(grounds);
        dest.writeString(cityName);
        dest.writeString(categoryName);
        dest.writeString(cityId);
        dest.writeInt(isFavourite);
        dest.writeInt(itemType);
        dest.writeString(ballType);
        dest.writeInt(isFollow);
        dest.writeByte((byte) (isOrganizer ? 1 : 0));
        dest.writeString(headerTitle);
        dest.writeString(id);
        dest.writeInt(subType);
        dest.writeInt(isPromote);
        dest.writeInt(pkPlayerId);
        dest.writeInt(isInReview);
        dest.writeInt(pitchType);
        dest.writeString(pointTableVideoId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SponsorPromotion getPromotionl() {
        return promotionl;
    }

    public void setPromotionl(SponsorPromotion promotionl) {
        this.promotionl = promotionl;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGrounds() {
        return grounds;
    }

    public void setGrounds(String grounds) {
        this.grounds = grounds;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getBallType() {
        return ballType;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * The boolean getter is isOrganizer() and the setter setOrganizer(), not getIsOrganizer(), so
     * callers must use these names.
     */
    public boolean isOrganizer() {
        return isOrganizer;
    }

    public void setOrganizer(boolean isOrganizer) {
        this.isOrganizer = isOrganizer;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public int getIsInReview() {
        return isInReview;
    }

    public void setIsInReview(int isInReview) {
        this.isInReview = isInReview;
    }

    public int getPitchType() {
        return pitchType;
    }

    public void setPitchType(int pitchType) {
        this.pitchType = pitchType;
    }

    /** YouTube video explaining how to set up a points table, shown when the table is empty. */
    public String getPointTableVideoId() {
        return pointTableVideoId;
    }

    public void setPointTableVideoId(String pointTableVideoId) {
        this.pointTableVideoId = pointTableVideoId;
    }

}
