/*
 * One player's leaderboard row: batting, bowling and fielding totals plus identity, team and rank
 * fields. It is filled either by Gson through the @SerializedName keys or by hand from an org.json
 * object through the JSONObject constructor. Both routes use the same key names, so a field added
 * to one route needs adding to the other. Nearly every statistic is kept as text; only the player
 * id, team id and progress rate are ints. The class is Serializable, and the elements of its
 * match-info list are Serializable too.
 */
package com.norvirex.norvirex.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaderBoardModel implements Serializable {
    /**
     * Statistics are strings, not numbers. A JSON number such as 45.5 becomes "45.5" through
     * optString, and nothing in this class parses or formats them.
     */
    @SerializedName("total_innings")
    private String totalInnings;
    @SerializedName("average")
    private String average;
    @SerializedName("strike_rate")
    private String strikeRate;
    /**
     * Highest score and the separate not-out field for it are both text; this class does not
     * combine them.
     */
    @SerializedName("highest_run")
    private String highestRun;
    @SerializedName("highest_run_not_out")
    private String highestRunNotOut;
    @SerializedName("sixes")
    private String sixes;
    @SerializedName("fours")
    private String fours;
    @SerializedName("fifties")
    private String fifties;
    @SerializedName("centuries")
    private String centuries;
    @SerializedName("total_match")
    private String totalMatch;
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("player_id")
    private int playerId;
    @SerializedName("name")
    private String name;
    @SerializedName("team_name")
    private String teamName;
    @SerializedName("maiden")
    private String maiden;
    @SerializedName("highest_wicket")
    private String highestWicket;
    @SerializedName("dismissal")
    private String dismissal;
    @SerializedName("stumpings")
    private String stumpings;
    @SerializedName("run_outs")
    private String runOuts;
    @SerializedName("caught_and_bowled")
    private String caughtAndBowled;
    @SerializedName("caught_behind")
    private String caughtBehind;
    @SerializedName("assist_run_outs")
    private String assistRunOuts;
    /**
     * Pro status is text rather than a boolean, so any test on it compares strings.
     */
    @SerializedName("is_player_pro")
    private String isPlayerPro;
    @SerializedName("association_tag")
    private String associationTag;
    /**
     * Read with optInt, so a missing value gives 0.
     */
    @SerializedName("progress_rate")
    private int progressRate;
    @SerializedName("total_runs")
    private String totalRuns;
    @SerializedName("detail")
    private String detail;
    @SerializedName("more_details")
    private String moreDetails;
    @SerializedName("team_id")
    private int teamId;
    @SerializedName("total_wickets")
    private String totalWickets;
    @SerializedName("catches")
    private String catches;
    @SerializedName("not_out")
    private String notOut;
    @SerializedName("economy")
    private String economy;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("balls")
    private String balls;
    /**
     * Rank is text as received; nothing here sorts or compares rows.
     */
    @SerializedName("rank")
    private String rank;
    /**
     * Starts as an empty list. A row built by the no-arg constructor, or by Gson from JSON without
     * this key, therefore returns an empty list rather than null.
     */
    @SerializedName("match_info_array_list")
    private ArrayList<LeaderBoardMatchInfo> matchInfoArrayList = new ArrayList<>();

    /**
     * Gson uses this constructor, so the list initializer above has already run before Gson sets
     * fields by reflection.
     */
    public LeaderBoardModel() {
    }

    /**
     * Copies each key one at a time with optString and optInt, neither of which throws. A missing
     * key gives "" for strings and 0 for ints, so no field is null after this constructor unless a
     * setter later makes it so.
     */
    public LeaderBoardModel(JSONObject jsonObject) {
        // Keys are read in field order, and each key matches its field's @SerializedName value, so
        // Gson and this constructor fill the same fields from the same payload.
        this.totalInnings = jsonObject.optString("total_innings");
        this.average = jsonObject.optString("average");
        this.strikeRate = jsonObject.optString("strike_rate");
        this.highestRun = jsonObject.optString("highest_run");
        this.highestRunNotOut = jsonObject.optString("highest_run_not_out");
        this.sixes = jsonObject.optString("sixes");
        this.fours = jsonObject.optString("fours");
        this.fifties = jsonObject.optString("fifties");
        this.centuries = jsonObject.optString("centuries");
        this.totalMatch = jsonObject.optString("total_match");
        this.profilePhoto = jsonObject.optString("profile_photo");
        // optInt coerces numeric text: "12" becomes 12, while a missing or unparsable value gives
        // 0. The same applies to progress_rate and team_id.
        this.playerId = jsonObject.optInt("player_id");
        this.name = jsonObject.optString("name");
        this.teamName = jsonObject.optString("team_name");
        this.maiden = jsonObject.optString("maiden");
        this.highestWicket = jsonObject.optString("highest_wicket");
        this.dismissal = jsonObject.optString("dismissal");
        this.stumpings = jsonObject.optString("stumpings");
        this.runOuts = jsonObject.optString("run_outs");
        this.caughtAndBowled = jsonObject.optString("caught_and_bowled");
        this.caughtBehind = jsonObject.optString("caught_behind");
        this.assistRunOuts = jsonObject.optString("assist_run_outs");
        this.isPlayerPro = jsonObject.optString("is_player_pro");
        this.associationTag = jsonObject.optString("association_tag");
        this.progressRate = jsonObject.optInt("progress_rate");
        this.totalRuns = jsonObject.optString("total_runs");
        this.detail = jsonObject.optString("detail");
        this.moreDetails = jsonObject.optString("more_details");
        this.teamId = jsonObject.optInt("team_id");
        this.totalWickets = jsonObject.optString("total_wickets");
        this.catches = jsonObject.optString("catches");
        this.notOut = jsonObject.optString("not_out");
        this.economy = jsonObject.optString("economy");
        this.cityName = jsonObject.optString("city_name");
        this.balls = jsonObject.optString("balls");
        this.rank = jsonObject.optString("rank");
        // Each row built here owns a fresh list, filled only from the array below.
        this.matchInfoArrayList = new ArrayList<>();
        // optJSONArray returns null when the key is missing or holds something other than an
        // array, such as an object; the list then stays empty.
        JSONArray matchInfoArray = jsonObject.optJSONArray("match_info_array_list");
        if (matchInfoArray != null) {
            Gson gson = new Gson();
            for (int i = 0; i < matchInfoArray.length(); i++) {
                // Entries that are not objects come back null and are skipped, so [{...}, 5,
                // {...}] yields two entries.
                JSONObject item = matchInfoArray.optJSONObject(i);
                if (item != null) {
                    // Each object passes through its JSON text into Gson. Because
                    // LeaderBoardMatchInfo declares no fields, the result keeps none of the
                    // object's keys, only its place in the list.
                    this.matchInfoArrayList.add(gson.fromJson(item.toString(), LeaderBoardMatchInfo.class));
                }
            }
        }
    }

    public String getTotalInnings() {
        return totalInnings;
    }

    public void setTotalInnings(String totalInnings) {
        this.totalInnings = totalInnings;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getStrikeRate() {
        return strikeRate;
    }

    public void setStrikeRate(String strikeRate) {
        this.strikeRate = strikeRate;
    }

    public String getHighestRun() {
        return highestRun;
    }

    public void setHighestRun(String highestRun) {
        this.highestRun = highestRun;
    }

    public String getHighestRunNotOut() {
        return highestRunNotOut;
    }

    public void setHighestRunNotOut(String highestRunNotOut) {
        this.highestRunNotOut = highestRunNotOut;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getFifties() {
        return fifties;
    }

    public void setFifties(String fifties) {
        this.fifties = fifties;
    }

    public String getCenturies() {
        return centuries;
    }

    public void setCenturies(String centuries) {
        this.centuries = centuries;
    }

    public String getTotalMatch() {
        return totalMatch;
    }

    public void setTotalMatch(String totalMatch) {
        this.totalMatch = totalMatch;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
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

    public String getMaiden() {
        return maiden;
    }

    public void setMaiden(String maiden) {
        this.maiden = maiden;
    }

    public String getHighestWicket() {
        return highestWicket;
    }

    public void setHighestWicket(String highestWicket) {
        this.highestWicket = highestWicket;
    }

    public String getDismissal() {
        return dismissal;
    }

    public void setDismissal(String dismissal) {
        this.dismissal = dismissal;
    }

    public String getStumpings() {
        return stumpings;
    }

    public void setStumpings(String stumpings) {
        this.stumpings = stumpings;
    }

    public String getRunOuts() {
        return runOuts;
    }

    public void setRunOuts(String runOuts) {
        this.runOuts = runOuts;
    }

    public String getCaughtAndBowled() {
        return caughtAndBowled;
    }

    public void setCaughtAndBowled(String caughtAndBowled) {
        this.caughtAndBowled = caughtAndBowled;
    }

    public String getCaughtBehind() {
        return caughtBehind;
    }

    public void setCaughtBehind(String caughtBehind) {
        this.caughtBehind = caughtBehind;
    }

    public String getAssistRunOuts() {
        return assistRunOuts;
    }

    public void setAssistRunOuts(String assistRunOuts) {
        this.assistRunOuts = assistRunOuts;
    }

    public String getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(String isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(int progressRate) {
        this.progressRate = progressRate;
    }

    public String getTotalRuns() {
        return totalRuns;
    }

    public void setTotalRuns(String totalRuns) {
        this.totalRuns = totalRuns;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMoreDetails() {
        return moreDetails;
    }

    public void setMoreDetails(String moreDetails) {
        this.moreDetails = moreDetails;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTotalWickets() {
        return totalWickets;
    }

    public void setTotalWickets(String totalWickets) {
        this.totalWickets = totalWickets;
    }

    public String getCatches() {
        return catches;
    }

    public void setCatches(String catches) {
        this.catches = catches;
    }

    public String getNotOut() {
        return notOut;
    }

    public void setNotOut(String notOut) {
        this.notOut = notOut;
    }

    public String getEconomy() {
        return economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Returns the live list, not a copy; adding to it changes this row.
     */
    public ArrayList<LeaderBoardMatchInfo> getMatchInfoArrayList() {
        return matchInfoArrayList;
    }

    /**
     * Accepts null, after which the getter returns null instead of an empty list.
     */
    public void setMatchInfoArrayList(ArrayList<LeaderBoardMatchInfo> matchInfoArrayList) {
        this.matchInfoArrayList = matchInfoArrayList;
    }


    /** Whether the row is shown expanded in the list; a list state, not part of the data. */
    private transient boolean isExpand;

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Java serialization and Gson both skip transient fields, so a row rebuilt by either always
     * starts collapsed.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
