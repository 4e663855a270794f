/*
 * Holds one player entry (identity, rank, per-discipline values and batting and bowling figures)
 * that Gson fills from JSON and that passes between Android components as a Parcelable. Most
 * figures are kept as the strings received. Seven public fields at the end carry filter values and
 * have no JSON key annotations. The Parcel constructor and writeToParcel move all 32 values in one
 * fixed order, CREATOR rebuilds instances through the Parcel constructor, and getters and setters
 * cover only the annotated fields.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MVPPLayerModel implements Parcelable {

    @SerializedName("player_id")
    @Expose
    private Integer playerId;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    @SerializedName("is_player_pro")
    @Expose
    private Integer isPlayerPro;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Starts as an empty string, so an object built by the no-arg constructor returns "" rather
     * than null until it is set. When Gson uses that constructor and the key is absent, the
     * default stays, but an explicit JSON null replaces it.
     */
    @SerializedName("team_name")
    @Expose
    private String teamName = "";
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("batting")
    @Expose
    private String batting;
    @SerializedName("bowling")
    @Expose
    private String bowling;
    @SerializedName("fielding")
    @Expose
    private String fielding;
    @SerializedName("total")
    @Expose
    private String total;
    @SerializedName("association_tag")
    @Expose
    private String associationTag;
    @SerializedName("player_role")
    @Expose
    private String playerRole;
    @SerializedName("bowling_type")
    @Expose
    private String bowlingType;
    @SerializedName("batting_hand")
    @Expose
    private String battingHand;
    /**
     * Defaults to 0 in the same way as teamName; a Parcel round trip of a null value or
     * setMatchId(null) can still make it null.
     */
    @SerializedName("match_id")
    @Expose
    private Integer matchId = 0;
    @SerializedName("ordinal")
    @Expose
    private String ordinal;
    @SerializedName("runs")
    @Expose
    private String runs;
    @SerializedName("balls")
    @Expose
    private String balls;
    @SerializedName("overs")
    @Expose
    private String overs;
    @SerializedName("SR")
    @Expose
    private String strikeRate;
    @SerializedName("economy_rate")
    @Expose
    private String economyRate;
    /**
     * Primitive int, so a missing JSON key leaves 0 instead of null, and the Parcel code boxes it
     * on write and unboxes it on read.
     */
    @SerializedName("wickets")
    @Expose
    private int wickets;
    @SerializedName("maiden")
    @Expose
    private int maiden;
    @SerializedName("4s")
    @Expose
    private int fours;
    @SerializedName("6s")
    @Expose
    private int sixes;

    // country, state, city, year, week/month, overslot, balltype
    public int countryId, stateId, cityId, year, weekMonth;
    public String overSlot, ballType;

    /**
     * Reads the 32 values in the same order writeToParcel writes them; any mismatch in order or
     * count misassigns every later field.
     */
    public MVPPLayerModel(Parcel in) {
        playerId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        rank = ((Integer) in.readValue((Integer.class.getClassLoader())));
        isPlayerPro = ((Integer) in.readValue((Integer.class.getClassLoader())));
        name = ((String) in.readValue((String.class.getClassLoader())));
        teamName = ((String) in.readValue((String.class.getClassLoader())));
        profilePhoto = ((String) in.readValue((String.class.getClassLoader())));
        batting = ((String) in.readValue((String.class.getClassLoader())));
        bowling = ((String) in.readValue((String.class.getClassLoader())));
        fielding = ((String) in.readValue((String.class.getClassLoader())));
        total = ((String) in.readValue((String.class.getClassLoader())));
        associationTag = ((String) in.readValue((String.class.getClassLoader())));
        playerRole = ((String) in.readValue((String.class.getClassLoader())));
        bowlingType = ((String) in.readValue((String.class.getClassLoader())));
        battingHand = ((String) in.readValue((String.class.getClassLoader())));
        matchId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        ordinal = ((String) in.readValue((String.class.getClassLoader())));
        runs = ((String) in.readValue((String.class.getClassLoader())));
        balls = ((String) in.readValue((String.class.getClassLoader())));
        overs = ((String) in.readValue((String.class.getClassLoader())));
        strikeRate = ((String) in.readValue((String.class.getClassLoader())));
        economyRate = ((String) in.readValue((String.class.getClassLoader())));
        // The Integer cast is unboxed into an int, which works because writeToParcel always writes
        // a non-null boxed value for the primitive fields.
        wickets = ((Integer) in.readValue((Integer.class.getClassLoader())));
        maiden = ((Integer) in.readValue((Integer.class.getClassLoader())));
        fours = ((Integer) in.readValue((Integer.class.getClassLoader())));
        sixes = ((Integer) in.readValue((Integer.class.getClassLoader())));

        // country, state, city, year, week/month, overslot, balltype
        countryId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        stateId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        cityId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        year = ((Integer) in.readValue((Integer.class.getClassLoader())));
        weekMonth = ((Integer) in.readValue((Integer.class.getClassLoader())));

        overSlot = ((String) in.readValue((String.class.getClassLoader())));
        ballType = ((String) in.readValue((String.class.getClassLoader())));


    }

    /**
     * Writes every field with writeValue, which tags each value's type so that null Integers and
     * Strings round-trip as null; ints are autoboxed. flags is ignored.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(playerId);
        dest.writeValue(rank);
        dest.writeValue(isPlayerPro);
        dest.writeValue(name);
        dest.writeValue(teamName);
        dest.writeValue(profilePhoto);
        dest.writeValue(batting);
        dest.writeValue(bowling);
        dest.writeValue(fielding);
        dest.writeValue(total);
        dest.writeValue(associationTag);
        dest.writeValue(playerRole);
        dest.writeValue(bowlingType);
        dest.writeValue(battingHand);
        dest.writeValue(matchId);
        dest.writeValue(ordinal);
        dest.writeValue(runs);
        dest.writeValue(balls);
        dest.writeValue(overs);
        dest.writeValue(strikeRate);
        dest.writeValue(economyRate);
        dest.writeValue(wickets);
        dest.writeValue(maiden);
        dest.writeValue(fours);
        dest.writeValue(sixes);

        // country, state, city, year, week/month, overslot, balltype
        dest.writeValue(countryId);
        dest.writeValue(stateId);
        dest.writeValue(cityId);
        dest.writeValue(year);
        dest.writeValue(weekMonth);
        dest.writeValue(overSlot);
        dest.writeValue(ballType);
    }

    /**
     * No file descriptors are written, hence 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this up by name when unparceling; createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<MVPPLayerModel> CREATOR = new Parcelable.Creator<MVPPLayerModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public MVPPLayerModel createFromParcel(Parcel in) {
            return new MVPPLayerModel(in);
        }

        public MVPPLayerModel[] newArray(int size) {
            return (new MVPPLayerModel[size]);
        }

    }
            ;

    /**
     * No args constructor for use in serialization
     */
    public MVPPLayerModel() {
    }

    /**
     * Boxed Integer flag taken straight from JSON; null when the key was absent.
     */
    public Integer getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(Integer isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getBatting() {
        return batting;
    }

    public void setBatting(String batting) {
        this.batting = batting;
    }

    public String getBowling() {
        return bowling;
    }

    public void setBowling(String bowling) {
        this.bowling = bowling;
    }

    public String getFielding() {
        return fielding;
    }

    public void setFielding(String fielding) {
        this.fielding = fielding;
    }

    /**
     * Kept as the string the server sent; nothing here parses or validates it, so callers
     * converting it to a number must handle null or non-numeric text.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
    }

    /**
     * Returned as received; nothing in this class derives it from rank.
     */
    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getEconomyRate() {
        return economyRate;
    }

    public void setEconomyRate(String economyRate) {
        this.economyRate = economyRate;
    }

    /**
     * Returns 0 when the key was absent, unlike the boxed getters, which return null.
     */
    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public int getMaiden() {
        return maiden;
    }

    public void setMaiden(int maiden) {
        this.maiden = maiden;
    }

    public int getFours() {
        return fours;
    }

    public void setFours(int fours) {
        this.fours = fours;
    }

    public int getSixes() {
        return sixes;
    }

    public void setSixes(int sixes) {
        this.sixes = sixes;
    }

}
