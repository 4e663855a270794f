/*
 * Holds one hero score line whose seventeen fields are all strings, filled either by Gson through
 * the SerializedName keys or by the JSONObject constructor. That constructor keeps the five header
 * values as optString text, but routes the batting and bowling values through optText, which
 * leaves them null when absent or JSON null. The object is Parcelable. Parcel strings keep null,
 * so a batting-only or bowling-only line still has its null side after crossing between
 * components.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/**
 * One batting or bowling score line of a match or tournament hero card, as the server formats it
 * (all values are display text).
 */
public class HeroesScoreInfo implements Parcelable {
    /**
     * Header values shared by batting and bowling lines; when built by the JSON constructor they
     * are never null.
     */
    @SerializedName("match_title")
    private String matchTitle;
    @SerializedName("team_name")
    private String teamName;
    /**
     * Kept as text like every field here, even counts, so no arithmetic is done in this class.
     */
    @SerializedName("innings")
    private String innings;
    @SerializedName("only_runs")
    private String onlyRuns;
    @SerializedName("only_wickets")
    private String onlyWickets;
    /**
     * Batting values; after the JSON constructor they are null when their keys are missing.
     */
    @SerializedName("bat_run")
    private String batRun;
    @SerializedName("bat_four")
    private String batFour;
    @SerializedName("bat_six")
    private String batSix;
    @SerializedName("strike_rate")
    private String strikeRate;
    @SerializedName("bat_avg")
    private String batAvg;
    @SerializedName("bat_high_score")
    private String batHighScore;
    /**
     * Bowling values, handled like the batting ones: null when absent from the JSON.
     */
    @SerializedName("bowl_over")
    private String bowlOver;
    @SerializedName("bowl_run")
    private String bowlRun;
    @SerializedName("bowl_wicket")
    private String bowlWicket;
    @SerializedName("bowl_eco")
    private String bowlEco;
    @SerializedName("maiden_overs")
    private String maidenOvers;
    @SerializedName("bowl_heighest_wicket")
    private String bowlHeighestWicket;

    /**
     * No-argument constructor for Gson; all fields start null.
     */
    public HeroesScoreInfo() {
    }

    /**
     * Reads all seventeen strings in the same order writeToParcel writes them. readString returns
     * null where null was written, so absent batting or bowling values survive the trip.
     */
    protected HeroesScoreInfo(Parcel in) {
        matchTitle = in.readString();
        teamName = in.readString();
        innings = in.readString();
        onlyRuns = in.readString();
        onlyWickets = in.readString();
        batRun = in.readString();
        batFour = in.readString();
        batSix = in.readString();
        strikeRate = in.readString();
        batAvg = in.readString();
        batHighScore = in.readString();
        bowlOver = in.readString();
        bowlRun = in.readString();
        bowlWicket = in.readString();
        bowlEco = in.readString();
        maidenOvers = in.readString();
        bowlHeighestWicket = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<HeroesScoreInfo> CREATOR = new Creator<HeroesScoreInfo>() {
        @Override
        public HeroesScoreInfo createFromParcel(Parcel in) {
            return new HeroesScoreInfo(in);
        }

        @Override
        public HeroesScoreInfo[] newArray(int size) {
            return new HeroesScoreInfo[size];
        }
    };

    /**
     * Returns 0 since only strings are written and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; a new field must be added here and in the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchTitle);
        dest.writeString(teamName);
        dest.writeString(innings);
        dest.writeString(onlyRuns);
        dest.writeString(onlyWickets);
        dest.writeString(batRun);
        dest.writeString(batFour);
        dest.writeString(batSix);
        dest.writeString(strikeRate);
        dest.writeString(batAvg);
        dest.writeString(batHighScore);
        dest.writeString(bowlOver);
        dest.writeString(bowlRun);
        dest.writeString(bowlWicket);
        dest.writeString(bowlEco);
        dest.writeString(maidenOvers);
        dest.writeString(bowlHeighestWicket);
    }

    /**
     * Getters return the stored text unchanged; on lines built from JSON, the batting and bowling
     * ones may be null.
     */
    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getInnings() {
        return innings;
    }

    public void setInnings(String innings) {
        this.innings = innings;
    }

    public String getOnlyRuns() {
        return onlyRuns;
    }

    public void setOnlyRuns(String onlyRuns) {
        this.onlyRuns = onlyRuns;
    }

    public String getOnlyWickets() {
        return onlyWickets;
    }

    public void setOnlyWickets(String onlyWickets) {
        this.onlyWickets = onlyWickets;
    }

    public String getBatRun() {
        return batRun;
    }

    public void setBatRun(String batRun) {
        this.batRun = batRun;
    }

    public String getBatFour() {
        return batFour;
    }

    public void setBatFour(String batFour) {
        this.batFour = batFour;
    }

    public String getBatSix() {
        return batSix;
    }

    public void setBatSix(String batSix) {
        this.batSix = batSix;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getBatAvg() {
        return batAvg;
    }

    public void setBatAvg(String batAvg) {
        this.batAvg = batAvg;
    }

    public String getBatHighScore() {
        return batHighScore;
    }

    public void setBatHighScore(String batHighScore) {
        this.batHighScore = batHighScore;
    }

    public String getBowlOver() {
        return bowlOver;
    }

    public void setBowlOver(String bowlOver) {
        this.bowlOver = bowlOver;
    }

    public String getBowlRun() {
        return bowlRun;
    }

    public void setBowlRun(String bowlRun) {
        this.bowlRun = bowlRun;
    }

    public String getBowlWicket() {
        return bowlWicket;
    }

    public void setBowlWicket(String bowlWicket) {
        this.bowlWicket = bowlWicket;
    }

    public String getBowlEco() {
        return bowlEco;
    }

    public void setBowlEco(String bowlEco) {
        this.bowlEco = bowlEco;
    }

    public String getMaidenOvers() {
        return maidenOvers;
    }

    public void setMaidenOvers(String maidenOvers) {
        this.maidenOvers = maidenOvers;
    }

    public String getBowlHeighestWicket() {
        return bowlHeighestWicket;
    }

    public void setBowlHeighestWicket(String bowlHeighestWicket) {
        this.bowlHeighestWicket = bowlHeighestWicket;
    }

    public HeroesScoreInfo(JSONObject jsonObject) {
        // These five use optString, so a missing key yields an empty string, and a number such as
        // 12 becomes "12".
        matchTitle = jsonObject.optString("match_title");
        teamName = jsonObject.optString("team_name");
        innings = jsonObject.optString("innings");
        onlyRuns = jsonObject.optString("only_runs");
        onlyWickets = jsonObject.optString("only_wickets");
        // Batting and bowling lines share this class; keys that are absent stay null so callers
        // can tell which kind of line it is.
        batRun = optText(jsonObject, "bat_run");
        batFour = optText(jsonObject, "bat_four");
        batSix = optText(jsonObject, "bat_six");
        strikeRate = optText(jsonObject, "strike_rate");
        batAvg = optText(jsonObject, "bat_avg");
        batHighScore = optText(jsonObject, "bat_high_score");
        bowlOver = optText(jsonObject, "bowl_over");
        bowlRun = optText(jsonObject, "bowl_run");
        bowlWicket = optText(jsonObject, "bowl_wicket");
        bowlEco = optText(jsonObject, "bowl_eco");
        maidenOvers = optText(jsonObject, "maiden_overs");
        bowlHeighestWicket = optText(jsonObject, "bowl_heighest_wicket");
    }

    /**
     * Returns the value as text only when the key exists and is not JSON null; otherwise it
     * returns null. The isNull check matters because optString would turn a JSON null into the
     * four-letter text null. Example: {"bat_run": 45} gives "45", while {"bat_run": null} or no
     * bat_run key gives null.
     */
    private static String optText(JSONObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.isNull(key) ? jsonObject.optString(key) : null;
    }
}
