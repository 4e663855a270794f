/*
 * Holds one official assigned to a match: name, photo, contact details, city, the service and
 * official ids, and the user's rating and comment for them. It is built by Gson, by the JSONObject
 * constructor, or rebuilt from a Parcel so it can be passed between Android components.
 * writeToParcel and the Parcel constructor form a pair that must handle the fifteen fields in
 * exactly the same order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class MatchOfficials implements Parcelable {
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("match_service_id")
    private int matchServiceId;
    @SerializedName("name")
    private String name;
    @SerializedName("match_official_id")
    private int matchOfficialId;
    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("match_service_type")
    private String matchServiceType;
    @SerializedName("primary_number")
    private String primaryNumber;
    /**
     * Kept as the int that is sent; optInt turns a missing or non-numeric value into 0.
     */
    @SerializedName("is_new_match_official")
    private int isNewMatchOfficial;
    @SerializedName("tournament_official_id")
    private int tournamentOfficialId;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("city_name")
    private String cityName;
    /**
     * The rating id is an int, while user_rating itself is kept as text.
     */
    @SerializedName("user_rating_id")
    private int userRatingId;
    @SerializedName("user_rating")
    private String userRating;
    @SerializedName("user_comment")
    private String userComment;

    public MatchOfficials() {
    }

    /**
     * Missing keys give 0 for ints and empty strings for text, so a partly filled object still
     * builds. jsonObject must not be null, because the first optString call on it would throw.
     */
    public MatchOfficials(JSONObject jsonObject) {
        this.profilePhoto = jsonObject.optString("profile_photo");
        this.matchServiceId = jsonObject.optInt("match_service_id");
        this.name = jsonObject.optString("name");
        this.matchOfficialId = jsonObject.optInt("match_official_id");
        this.serviceId = jsonObject.optInt("service_id");
        this.matchServiceType = jsonObject.optString("match_service_type");
        this.primaryNumber = jsonObject.optString("primary_number");
        this.isNewMatchOfficial = jsonObject.optInt("is_new_match_official");
        this.tournamentOfficialId = jsonObject.optInt("tournament_official_id");
        this.mobile = jsonObject.optString("mobile");
        this.email = jsonObject.optString("email");
        this.cityName = jsonObject.optString("city_name");
        this.userRatingId = jsonObject.optInt("user_rating_id");
        this.userRating = jsonObject.optString("user_rating");
        this.userComment = jsonObject.optString("user_comment");
    }

    /**
     * Reads the fields in the sequence writeToParcel writes them, with strings and ints mixed in a
     * fixed pattern. Reading any one out of place misreads every later field; for example, reading
     * matchServiceId before profilePhoto would take the photo string's data as an int.
     */
    protected MatchOfficials(Parcel in) {
        profilePhoto = in.readString();
        matchServiceId = in.readInt();
        name = in.readString();
        matchOfficialId = in.readInt();
        serviceId = in.readInt();
        matchServiceType = in.readString();
        primaryNumber = in.readString();
        isNewMatchOfficial = in.readInt();
        tournamentOfficialId = in.readInt();
        mobile = in.readString();
        email = in.readString();
        cityName = in.readString();
        userRatingId = in.readInt();
        userRating = in.readString();
        userComment = in.readString();
    }

    /**
     * Android looks for a public static field named CREATOR to rebuild these objects from a
     * Parcel; without it, unparceling fails.
     */
    public static final Creator<MatchOfficials> CREATOR = new Creator<MatchOfficials>() {
        @Override
        public MatchOfficials createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order lives in one place.
            return new MatchOfficials(in);
        }

        // Used by the framework to size arrays of this type; the slots start as null.
        @Override
        public MatchOfficials[] newArray(int size) {
            return new MatchOfficials[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors, which matches this class because only
     * strings and ints are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field once, in declaration order. A new field needs a write here and a read at
     * the matching position in the Parcel constructor, or later fields shift. Null strings, such
     * as those left by the no-argument constructor, are written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profilePhoto);
        dest.writeInt(matchServiceId);
        dest.writeString(name);
        dest.writeInt(matchOfficialId);
        dest.writeInt(serviceId);
        dest.writeString(matchServiceType);
        dest.writeString(primaryNumber);
        dest.writeInt(isNewMatchOfficial);
        dest.writeInt(tournamentOfficialId);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(cityName);
        dest.writeInt(userRatingId);
        dest.writeString(userRating);
        dest.writeString(userComment);
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getMatchServiceId() {
        return matchServiceId;
    }

    public void setMatchServiceId(int matchServiceId) {
        this.matchServiceId = matchServiceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMatchOfficialId() {
        return matchOfficialId;
    }

    public void setMatchOfficialId(int matchOfficialId) {
        this.matchOfficialId = matchOfficialId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getMatchServiceType() {
        return matchServiceType;
    }

    public void setMatchServiceType(String matchServiceType) {
        this.matchServiceType = matchServiceType;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public void setPrimaryNumber(String primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public int getIsNewMatchOfficial() {
        return isNewMatchOfficial;
    }

    public void setIsNewMatchOfficial(int isNewMatchOfficial) {
        this.isNewMatchOfficial = isNewMatchOfficial;
    }

    public int getTournamentOfficialId() {
        return tournamentOfficialId;
    }

    public void setTournamentOfficialId(int tournamentOfficialId) {
        this.tournamentOfficialId = tournamentOfficialId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getUserRatingId() {
        return userRatingId;
    }

    public void setUserRatingId(int userRatingId) {
        this.userRatingId = userRatingId;
    }

    public String getUserRating() {
        return userRating;
    }

    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

}
