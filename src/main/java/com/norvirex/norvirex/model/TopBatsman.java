/*
 * Carries one player's batting and bowling figures (runs, balls, boundary counts, wickets, overs,
 * maidens, economy) plus identity fields. Gson reads it, and it is passed between screens as a
 * Parcelable. There is no JSONObject constructor, so absent keys leave strings null and ints 0.
 * The Parcel constructor and writeToParcel move all twenty fields in one fixed order, which must
 * stay identical in both.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class TopBatsman implements Parcelable {
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("player_name")
    private String playerName;
    /**
     * An int flag that is 0 when the key is absent.
     */
    @SerializedName("is_player_pro")
    private int isPlayerPro;
    /**
     * The JSON key is lowercase "sr"; the value stays the string sent and is not parsed here.
     */
    @SerializedName("sr")
    private String SR;
    @SerializedName("scoring_region")
    private String scoringRegion;
    @SerializedName("batting_hand")
    private String battingHand;
    /**
     * Bowling fields sit beside the batting ones in the same object; any the response omits stay 0
     * or null.
     */
    @SerializedName("wickets")
    private int wickets;
    @SerializedName("bowling_style")
    private String bowlingStyle;
    @SerializedName("player_id")
    private int playerId;
    @SerializedName("total_runs")
    private int totalRuns;
    @SerializedName("inning")
    private int inning;
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("0s")
    private String _0s;
    @SerializedName("4s")
    private String _4s;
    @SerializedName("6s")
    private String _6s;
    /**
     * is_out arrives as an int flag and defaults to 0 when missing, which reads the same as a sent
     * 0.
     */
    @SerializedName("is_out")
    private int isOut;
    @SerializedName("balls")
    private int balls;
    /**
     * Overs, maidens and economy rate are all strings, kept exactly as sent.
     */
    @SerializedName("overs")
    private String overs;
    @SerializedName("maidens")
    private String maidens;
    @SerializedName("economy_rate")
    private String economyRate;

    public TopBatsman() {
    }

    /**
     * Reads the twenty values in writeToParcel's order. A Parcel holds no keys, so changing one
     * method's order without the other puts later values into the wrong fields.
     */
    protected TopBatsman(Parcel in) {
        profilePhoto = in.readString();
        playerName = in.readString();
        isPlayerPro = in.readInt();
        SR = in.readString();
        scoringRegion = in.readString();
        battingHand = in.readString();
        wickets = in.readInt();
        bowlingStyle = in.readString();
        playerId = in.readInt();
        totalRuns = in.readInt();
        inning = in.readInt();
        teamId = in.readInt();
        _0s = in.readString();
        _4s = in.readString();
        _6s = in.readString();
        isOut = in.readInt();
        balls = in.readInt();
        overs = in.readString();
        maidens = in.readString();
        economyRate = in.readString();
    }

    /**
     * The static creator that Parcelable requires; createFromParcel rebuilds an instance and
     * newArray allocates typed arrays.
     */
    public static final Creator<TopBatsman> CREATOR = new Creator<TopBatsman>() {
        @Override
        public TopBatsman createFromParcel(Parcel in) {
            return new TopBatsman(in);
        }

        @Override
        public TopBatsman[] newArray(int size) {
            return new TopBatsman[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ints with writeInt and strings with writeString. The Parcel constructor must use
        // the matching read call at each position, since reading a string where an int was written
        // misreads the stream.
        dest.writeString(profilePhoto);
        dest.writeString(playerName);
        dest.writeInt(isPlayerPro);
        dest.writeString(SR);
        dest.writeString(scoringRegion);
        dest.writeString(battingHand);
        dest.writeInt(wickets);
        dest.writeString(bowlingStyle);
        dest.writeInt(playerId);
        dest.writeInt(totalRuns);
        dest.writeInt(inning);
        dest.writeInt(teamId);
        dest.writeString(_0s);
        dest.writeString(_4s);
        dest.writeString(_6s);
        dest.writeInt(isOut);
        dest.writeInt(balls);
        dest.writeString(overs);
        dest.writeString(maidens);
        dest.writeString(economyRate);
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getSR() {
        return SR;
    }

    public void setSR(String SR) {
        this.SR = SR;
    }

    public String getScoringRegion() {
        return scoringRegion;
    }

    public void setScoringRegion(String scoringRegion) {
        this.scoringRegion = scoringRegion;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(int totalRuns) {
        this.totalRuns = totalRuns;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    /** Dot balls ("0s"). */
    public String get_0s() {
        return _0s;
    }

    public void set_0s(String _0s) {
        this._0s = _0s;
    }

    /**
     * Returns the "4s" count as the string sent; get6s does the same for "6s".
     */
    public String get4s() {
        return _4s;
    }

    public void set4s(String _4s) {
        this._4s = _4s;
    }

    public String get6s() {
        return _6s;
    }

    public void set6s(String _6s) {
        this._6s = _6s;
    }

    public int getIsOut() {
        return isOut;
    }

    public void setIsOut(int isOut) {
        this.isOut = isOut;
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getMaidens() {
        return maidens;
    }

    public void setMaidens(String maidens) {
        this.maidens = maidens;
    }

    public String getEconomyRate() {
        return economyRate;
    }

    public void setEconomyRate(String economyRate) {
        this.economyRate = economyRate;
    }

}
