/*
 * Holds one listing record whose fields cover several kinds of row: a match with two teams and
 * their innings, a ground, or a service row, each filling only the keys it carries. It is built by
 * Gson through @SerializedName, by the JSONObject constructors, or from a Parcel, and the Parcel
 * constructor and writeToParcel must agree field by field on order and type. The
 * setCommentatorData, setScorerData and setTournamentData overloads that take a JSONObject
 * overwrite the shared service fields through setServiceData and then keep the whole row as a
 * string.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookGroundModel implements Parcelable {
    @SerializedName("name")
    private String name;
    /**
     * The JSON key is spelled team_aid, and the hand parser in the JSON constructor uses the same
     * spelling.
     */
    @SerializedName("team_aid")
    private int teamAId;
    @SerializedName("ground_id")
    private int groundId;
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("team_a")
    private String teamA;
    @SerializedName("team_b")
    private String teamB;
    @SerializedName("team_bid")
    private int teamBId;
    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("profile_photo")
    private String profilePhoto;
    /**
     * Stored as the raw integer from the JSON; no mapping to named kinds is done in this class.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("team_alogo")
    private String teamALogo;
    @SerializedName("team_blogo")
    private String teamBLogo;
    @SerializedName("media")
    private String media;
    @SerializedName("booking_app_ground_id")
    private int bookingAppGroundId;
    /**
     * Holds a whole JSON row as text when set through setCommentatorData(JSONObject); scorerData
     * and tournamentData are filled the same way by their overloads.
     */
    @SerializedName("commentator_data")
    private String commentatorData;
    @SerializedName("tournament_id")
    private int tournamentId;
    @SerializedName("tournament_data")
    private String tournamentData;
    /**
     * Parsed with optBoolean and parcelled as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("is_check")
    private boolean isCheck;
    @SerializedName("bat_first_team_id")
    private int batFirstTeamId;
    @SerializedName("ground_name")
    private String groundName;
    /**
     * Both innings lists are parsed with the team name passed into each MatchInning, and are
     * parcelled as typed lists through MatchInning.CREATOR.
     */
    @SerializedName("team_ainnings")
    private ArrayList<MatchInning> teamAInnings;
    @SerializedName("team_binnings")
    private ArrayList<MatchInning> teamBInnings;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("price")
    private String price;
    @SerializedName("scorer_data")
    private String scorerData;
    /**
     * Kept as the string the JSON sends, as are isRegistered and isAvailableForBooking, so callers
     * compare against that text form.
     */
    @SerializedName("is_allow_contact")
    private String isAllowContact;
    @SerializedName("value")
    private String value;
    @SerializedName("match_count")
    private String matchCount;
    @SerializedName("total_rating")
    private int totalRating;
    @SerializedName("is_registered")
    private String isRegistered;
    @SerializedName("sponsored_url")
    private String sponsoredUrl;
    @SerializedName("match_result")
    private String matchResult;
    @SerializedName("winby")
    private String winby;
    @SerializedName("ground_type")
    private int groundType;
    @SerializedName("is_available_for_booking")
    private String isAvailableForBooking;
    @SerializedName("is_booked")
    private int isBooked;
    @SerializedName("is_active")
    private int isActive;
    @SerializedName("is_publish")
    private int isPublish;
    /**
     * Mapped from primary_mobile and secondary_mobile; the getters and setters keep the short
     * names as getpMobile and getsMobile.
     */
    @SerializedName("primary_mobile")
    private String pMobile;
    @SerializedName("secondary_mobile")
    private String sMobile;
    @SerializedName("city_id")
    private int cityId;
    @SerializedName("price_per_match")
    private String pricePerMatch;
    @SerializedName("price_per_day")
    private String pricePerDay;
    @SerializedName("experience")
    private String experience;
    @SerializedName("address")
    private String address;
    @SerializedName("description")
    private String description;
    /**
     * A float, while totalRating is an int; setServiceData reads both, as does the JSON
     * constructor.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("certified_umpire")
    private String certifiedUmpire;
    @SerializedName("center_id")
    private int centerId;
    @SerializedName("shop_id")
    private int shopId;
    @SerializedName("user_id")
    private int userId;

    /**
     * Leaves every field at its default (null strings and lists, 0 numbers, false), so the innings
     * lists stay null until set, unlike after the JSON constructor.
     */
    public BookGroundModel() {
    }

    /**
     * A row of the ground listing: the same fields, where a ground may be named by "ground_name"
     * or "name", so each name falls back on the other when isGround is set.
     */
    public BookGroundModel(JSONObject jsonObject, boolean isGround) {
        // All fields are parsed first, so the name fallbacks below see the parsed values.
        this(jsonObject);
        if (isGround) {
            // Example: ground_name empty and name "A" gives groundName "A"; the next check then
            // finds name already set and leaves it alone.
            if (this.groundName == null || this.groundName.length() == 0) {
                this.groundName = this.name;
            }
            // Only brings in a non-empty value when name was empty but ground_name was not,
            // because the first check has already copied any non-empty name; when both are empty,
            // both stay empty.
            if (this.name == null || this.name.length() == 0) {
                this.name = this.groundName;
            }
        }
    }

    public BookGroundModel(JSONObject jsonObject) {
        this.name = jsonObject.optString("name");
        this.teamAId = jsonObject.optInt("team_aid");
        this.groundId = jsonObject.optInt("ground_id");
        this.matchId = jsonObject.optInt("match_id");
        // teamA and teamB are set here, before the innings loops below pass them into each
        // MatchInning; moving these lines after the loops would give every inning a null team
        // name.
        this.teamA = jsonObject.optString("team_a");
        this.teamB = jsonObject.optString("team_b");
        this.teamBId = jsonObject.optInt("team_bid");
        this.serviceId = jsonObject.optInt("service_id");
        this.profilePhoto = jsonObject.optString("profile_photo");
        this.type = jsonObject.optInt("type");
        this.teamALogo = jsonObject.optString("team_alogo");
        this.teamBLogo = jsonObject.optString("team_blogo");
        this.media = jsonObject.optString("media");
        this.bookingAppGroundId = jsonObject.optInt("booking_app_ground_id");
        this.commentatorData = jsonObject.optString("commentator_data");
        this.tournamentId = jsonObject.optInt("tournament_id");
        this.tournamentData = jsonObject.optString("tournament_data");
        // optBoolean gives true only for a JSON true or the string "true" in any letter case; any
        // other value, or a missing key, gives false.
        this.isCheck = jsonObject.optBoolean("is_check");
        this.batFirstTeamId = jsonObject.optInt("bat_first_team_id");
        // An absent ground_name arrives here as optString's empty string, which the ground
        // constructor's fallback treats the same as null.
        this.groundName = jsonObject.optString("ground_name");
        // The list is always created, so after this constructor teamAInnings is never null; it is
        // only empty when team_ainnings is missing or not an array.
        this.teamAInnings = new ArrayList<>();
        JSONArray teamAInningsArray = jsonObject.optJSONArray("team_ainnings");
        if (teamAInningsArray != null) {
            for (int i = 0; i < teamAInningsArray.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, and such entries
                // are skipped, so the list can be shorter than the array.
                JSONObject item = teamAInningsArray.optJSONObject(i);
                if (item != null) {
                    this.teamAInnings.add(new MatchInning(item, this.teamA));
                }
            }
        }
        // Same handling as team A: the list is never null, entries that are not objects are
        // skipped, and teamB is passed as the team name.
        this.teamBInnings = new ArrayList<>();
        JSONArray teamBInningsArray = jsonObject.optJSONArray("team_binnings");
        if (teamBInningsArray != null) {
            for (int i = 0; i < teamBInningsArray.length(); i++) {
                JSONObject item = teamBInningsArray.optJSONObject(i);
                if (item != null) {
                    this.teamBInnings.add(new MatchInning(item, this.teamB));
                }
            }
        }
        this.cityName = jsonObject.optString("city_name");
        this.price = jsonObject.optString("price");
        this.scorerData = jsonObject.optString("scorer_data");
        this.isAllowContact = jsonObject.optString("is_allow_contact");
        this.value = jsonObject.optString("value");
        this.matchCount = jsonObject.optString("match_count");
        // Read with optInt, so a decimal such as 4.5 under total_rating is truncated to 4, while
        // rating below keeps its fraction.
        this.totalRating = jsonObject.optInt("total_rating");
        this.isRegistered = jsonObject.optString("is_registered");
        this.sponsoredUrl = jsonObject.optString("sponsored_url");
        this.matchResult = jsonObject.optString("match_result");
        this.winby = jsonObject.optString("winby");
        this.groundType = jsonObject.optInt("ground_type");
        // Kept as a string while isBooked next to it is an int; both come straight from the JSON
        // without conversion.
        this.isAvailableForBooking = jsonObject.optString("is_available_for_booking");
        this.isBooked = jsonObject.optInt("is_booked");
        this.isActive = jsonObject.optInt("is_active");
        this.isPublish = jsonObject.optInt("is_publish");
        this.pMobile = jsonObject.optString("primary_mobile");
        this.sMobile = jsonObject.optString("secondary_mobile");
        this.cityId = jsonObject.optInt("city_id");
        this.pricePerMatch = jsonObject.optString("price_per_match");
        this.pricePerDay = jsonObject.optString("price_per_day");
        this.experience = jsonObject.optString("experience");
        this.address = jsonObject.optString("address");
        this.description = jsonObject.optString("description");
        // optDouble with fallback 0 covers a missing or non-numeric rating; the cast to float
        // keeps only about seven significant digits.
        this.rating = (float) jsonObject.optDouble("rating", 0);
        this.certifiedUmpire = jsonObject.optString("certified_umpire");
        this.centerId = jsonObject.optInt("center_id");
        this.shopId = jsonObject.optInt("shop_id");
        this.userId = jsonObject.optInt("user_id");
    }

    /**
     * Reads in the exact order writeToParcel writes, since a mismatch at one field shifts every
     * later one; isCheck comes back from a byte, and the innings lists are rebuilt through
     * MatchInning.CREATOR.
     */
    protected BookGroundModel(Parcel in) {
        name = in.readString();
        teamAId = in.readInt();
        groundId = in.readInt();
        matchId = in.readInt();
        teamA = in.readString();
        teamB = in.readString();
        teamBId = in.readInt();
        serviceId = in.readInt();
        profilePhoto = in.readString();
        type = in.readInt();
        teamALogo = in.readString();
        teamBLogo = in.readString();
        media = in.readString();
        bookingAppGroundId = in.readInt();
        commentatorData = in.readString();
        tournamentId = in.readInt();
        tournamentData = in.readString();
        isCheck = in.readByte() != 0;
        batFirstTeamId = in.readInt();
        groundName = in.readString();
        // createTypedArrayList returns a new list, or null when writeToParcel wrote a null list.
        teamAInnings = in.createTypedArrayList(MatchInning.CREATOR);
        teamBInnings = in.createTypedArrayList(MatchInning.CREATOR);
        cityName = in.readString();
        price = in.readString();
        scorerData = in.readString();
        isAllowContact = in.readString();
        value = in.readString();
        matchCount = in.readString();
        totalRating = in.readInt();
        isRegistered = in.readString();
        sponsoredUrl = in.readString();
        matchResult = in.readString();
        winby = in.readString();
        groundType = in.readInt();
        isAvailableForBooking = in.readString();
        isBooked = in.readInt();
        isActive = in.readInt();
        isPublish = in.readInt();
        pMobile = in.readString();
        sMobile = in.readString();
        cityId = in.readInt();
        pricePerMatch = in.readString();
        pricePerDay = in.readString();
        experience = in.readString();
        address = in.readString();
        description = in.readString();
        // rating comes back exactly, because it is written and read as a float.
        rating = in.readFloat();
        certifiedUmpire = in.readString();
        centerId = in.readInt();
        shopId = in.readInt();
        userId = in.readInt();
    }

    /**
     * Android needs this static CREATOR field to rebuild single instances and arrays of them when
     * unparceling.
     */
    public static final Creator<BookGroundModel> CREATOR = new Creator<BookGroundModel>() {
        @Override
        public BookGroundModel createFromParcel(Parcel in) {
            return new BookGroundModel(in);
        }

        @Override
        public BookGroundModel[] newArray(int size) {
            return new BookGroundModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(teamAId);
        dest.writeInt(groundId);
        dest.writeInt(matchId);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeInt(teamBId);
        dest.writeInt(serviceId);
        dest.writeString(profilePhoto);
        dest.writeInt(type);
        dest.writeString(teamALogo);
        dest.writeString(teamBLogo);
        dest.writeString(media);
        dest.writeInt(bookingAppGroundId);
        dest.writeString(commentatorData);
        dest.writeInt(tournamentId);
        dest.writeString(tournamentData);
        // The flag is written as one byte and read back as true for any non-zero value.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(batFirstTeamId);
        dest.writeString(groundName);
        // writeTypedList writes a length before the items, and a null list is read back as null by
        // createTypedArrayList.
        dest.writeTypedList(teamAInnings);
        dest.writeTypedList(teamBInnings);
        dest.writeString(cityName);
        dest.writeString(price);
        dest.writeString(scorerData);
        dest.writeString(isAllowContact);
        dest.writeString(value);
        dest.writeString(matchCount);
        dest.writeInt(totalRating);
        dest.writeString(isRegistered);
        dest.writeString(sponsoredUrl);
        dest.writeString(matchResult);
        dest.writeString(winby);
        dest.writeInt(groundType);
        dest.writeString(isAvailableForBooking);
        dest.writeInt(isBooked);
        dest.writeInt(isActive);
        dest.writeInt(isPublish);
        dest.writeString(pMobile);
        dest.writeString(sMobile);
        dest.writeInt(cityId);
        dest.writeString(pricePerMatch);
        dest.writeString(pricePerDay);
        dest.writeString(experience);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeFloat(rating);
        dest.writeString(certifiedUmpire);
        dest.writeInt(centerId);
        dest.writeInt(shopId);
        dest.writeInt(userId);
    }

    public String getName() {
        return name;
    }

    /**
     * Does not touch groundName; the two names are linked only by the ground constructor at parse
     * time.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    public int getGroundId() {
        return groundId;
    }

    public void setGroundId(int groundId) {
        this.groundId = groundId;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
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

    public int getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(int teamBId) {
        this.teamBId = teamBId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public void setTeamALogo(String teamALogo) {
        this.teamALogo = teamALogo;
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public void setTeamBLogo(String teamBLogo) {
        this.teamBLogo = teamBLogo;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getBookingAppGroundId() {
        return bookingAppGroundId;
    }

    public void setBookingAppGroundId(int bookingAppGroundId) {
        this.bookingAppGroundId = bookingAppGroundId;
    }

    public String getCommentatorData() {
        return commentatorData;
    }

    public void setCommentatorData(String commentatorData) {
        // Stores the string as given; unlike the JSONObject overload, it changes no other field.
        this.commentatorData = commentatorData;
    }

    /** Fills this model from one commentator service row; the row itself is kept as commentatorData. */
    public void setCommentatorData(JSONObject jsonObject) throws JSONException {
        setServiceData(jsonObject);
        // toString renders the row as compact JSON text, which can be parsed back into a
        // JSONObject later.
        this.commentatorData = jsonObject.toString();
    }

    /** Fills this model from one scorer service row; the row itself is kept as scorerData. */
    public void setScorerData(JSONObject jsonObject) throws JSONException {
        // Overwrites name, price, rating and the other shared fields, so calling it on a model
        // built as a ground or match row replaces those values too.
        setServiceData(jsonObject);
        this.scorerData = jsonObject.toString();
    }

    /** The fields a service (scorer, commentator, umpire) row shares. */
    private void setServiceData(JSONObject jsonObject) throws JSONException {
        // A null row fails here before any field is touched; the opt reads below never throw, so
        // the model is either fully updated or unchanged.
        if (jsonObject == null) {
            throw new JSONException("no service data");
        }
        // Only service fields are replaced; groundId, matchId, centerId, shopId and the team
        // fields keep their earlier values.
        this.serviceId = jsonObject.optInt("service_id");
        this.userId = jsonObject.optInt("user_id");
        this.name = jsonObject.optString("name");
        // When profile_photo is absent, media's value is used; media is read every time, even when
        // profile_photo exists and its value is then discarded.
        this.profilePhoto = jsonObject.optString("profile_photo", jsonObject.optString("media"));
        this.cityId = jsonObject.optInt("city_id");
        this.cityName = jsonObject.optString("city_name");
        this.pMobile = jsonObject.optString("primary_mobile");
        this.sMobile = jsonObject.optString("secondary_mobile");
        this.matchCount = jsonObject.optString("match_count");
        this.pricePerMatch = jsonObject.optString("price_per_match");
        this.pricePerDay = jsonObject.optString("price_per_day");
        this.price = jsonObject.optString("price");
        this.experience = jsonObject.optString("experience");
        this.address = jsonObject.optString("address");
        this.description = jsonObject.optString("description");
        // The same rating read as the JSON constructor: 0 when missing or non-numeric, then
        // narrowed to float.
        this.rating = (float) jsonObject.optDouble("rating", 0);
        this.totalRating = jsonObject.optInt("total_rating");
        this.isAllowContact = jsonObject.optString("is_allow_contact");
        this.certifiedUmpire = jsonObject.optString("certified_umpire");
    }

    public String getpMobile() {
        return pMobile;
    }

    public void setpMobile(String pMobile) {
        this.pMobile = pMobile;
    }

    public String getsMobile() {
        return sMobile;
    }

    public void setsMobile(String sMobile) {
        this.sMobile = sMobile;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentData() {
        return tournamentData;
    }

    public void setTournamentData(String tournamentData) {
        this.tournamentData = tournamentData;
    }

    /** Fills this model from one tournament organizer row; the row itself is kept as tournamentData. */
    public void setTournamentData(JSONObject jsonObject) throws JSONException {
        // Same steps as setCommentatorData, but the row is kept in tournamentData.
        setServiceData(jsonObject);
        this.tournamentData = jsonObject.toString();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getBatFirstTeamId() {
        return batFirstTeamId;
    }

    public void setBatFirstTeamId(int batFirstTeamId) {
        this.batFirstTeamId = batFirstTeamId;
    }

    public String getGroundName() {
        return groundName;
    }

    /**
     * Replaces only groundName; name is not re-synced, because the fallback between the two runs
     * only in the ground constructor.
     */
    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this model.
     */
    public ArrayList<MatchInning> getTeamAInnings() {
        return teamAInnings;
    }

    public void setTeamAInnings(ArrayList<MatchInning> teamAInnings) {
        this.teamAInnings = teamAInnings;
    }

    public ArrayList<MatchInning> getTeamBInnings() {
        return teamBInnings;
    }

    /**
     * Keeps whatever list is passed, null included, and writeToParcel then writes a null list that
     * reads back as null.
     */
    public void setTeamBInnings(ArrayList<MatchInning> teamBInnings) {
        this.teamBInnings = teamBInnings;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScorerData() {
        return scorerData;
    }

    /**
     * Stores the string only; the JSONObject overload also rewrites the service fields.
     */
    public void setScorerData(String scorerData) {
        this.scorerData = scorerData;
    }

    public String getIsAllowContact() {
        return isAllowContact;
    }

    public void setIsAllowContact(String isAllowContact) {
        this.isAllowContact = isAllowContact;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(String matchCount) {
        this.matchCount = matchCount;
    }

    public int getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public String getIsRegistered() {
        return isRegistered;
    }

    public void setIsRegistered(String isRegistered) {
        this.isRegistered = isRegistered;
    }

    public String getSponsoredUrl() {
        return sponsoredUrl;
    }

    public void setSponsoredUrl(String sponsoredUrl) {
        this.sponsoredUrl = sponsoredUrl;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWinby() {
        return winby;
    }

    public void setWinby(String winby) {
        this.winby = winby;
    }

    public int getGroundType() {
        return groundType;
    }

    public void setGroundType(int groundType) {
        this.groundType = groundType;
    }

    public String getIsAvailableForBooking() {
        return isAvailableForBooking;
    }

    public void setIsAvailableForBooking(String isAvailableForBooking) {
        this.isAvailableForBooking = isAvailableForBooking;
    }

    public int getIsBooked() {
        return isBooked;
    }

    public void setIsBooked(int isBooked) {
        this.isBooked = isBooked;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getPricePerMatch() {
        return pricePerMatch;
    }

    public void setPricePerMatch(String pricePerMatch) {
        this.pricePerMatch = pricePerMatch;
    }

    public String getPricePerDay() {
        return pricePerDay;
    }

    public void setPricePerDay(String pricePerDay) {
        this.pricePerDay = pricePerDay;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getCertifiedUmpire() {
        return certifiedUmpire;
    }

    public void setCertifiedUmpire(String certifiedUmpire) {
        this.certifiedUmpire = certifiedUmpire;
    }

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
