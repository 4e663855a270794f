/*
 * Holds one match row. It carries the two teams with their ids, logos, innings lists and
 * summaries, plus tournament, round, ground, timing, result, review and sponsor data. A row is
 * filled by Gson through the @SerializedName keys, by the JSONObject constructor, or by setters;
 * the JSONObject constructor also builds the MatchInning children and the SponsorPromotion. It
 * travels as a Parcelable, and writeToParcel and the Parcel constructor must keep one shared field
 * order. NewsFeed.Match reuses every constructor here, so any change to parsing or to the parcel
 * layout also changes feed match cards.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleMatchItem implements Parcelable, Serializable {
    @SerializedName("team_aid")
    private int teamAId;
    @SerializedName("team_a")
    private String teamA;
    @SerializedName("type")
    private int type;
    @SerializedName("team_b")
    private String teamB;
    @SerializedName("team_bid")
    private int teamBId;
    /**
     * After the JSON constructor this list is never null; it is empty when the key is absent. It
     * can be null after the no-argument constructor, after a setter call with null, or after a
     * Parcel that carried null.
     */
    @SerializedName("team_ainnings")
    private ArrayList<MatchInning> teamAInnings;
    @SerializedName("team_binnings")
    private ArrayList<MatchInning> teamBInnings;
    @SerializedName("match_id")
    private int matchId;
    /**
     * Null when the JSON has no sponsor object, or when the key holds something other than an
     * object.
     */
    @SerializedName("sponsor")
    private SponsorPromotion sponsor;
    @SerializedName("team_alogo")
    private String teamALogo;
    @SerializedName("team_blogo")
    private String teamBLogo;
    @SerializedName("tournament_id")
    private int tournamentId;
    @SerializedName("ground_name")
    private String groundName;
    @SerializedName("match_type")
    private String matchType;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("overs")
    private int overs;
    @SerializedName("bat_first_team_id")
    private int batFirstTeamId;
    @SerializedName("match_result")
    private String matchResult;
    @SerializedName("winby")
    private String winby;
    @SerializedName("tournament_round_name")
    private String tournamentRoundName;
    @SerializedName("match_start_time")
    private String matchStartTime;
    @SerializedName("tournament_round_id")
    private int tournamentRoundId;
    @SerializedName("match_event_type")
    private String matchEventType;
    @SerializedName("current_inning")
    private int currentInning;
    @SerializedName("city_name")
    private String cityName;
    @SerializedName("match_event")
    private String matchEvent;
    @SerializedName("match_inning")
    private int matchInning;
    /**
     * Accepts the summary either as plain text or nested as an object with a summary key. The JSON
     * constructor unwraps both shapes into one string.
     */
    @SerializedName("match_summary")
    private String matchSummary;
    @SerializedName("team_asummary")
    private String teamASummary;
    @SerializedName("team_bsummary")
    private String teamBSummary;
    @SerializedName("is_in_review")
    private int isInReview;
    @SerializedName("is_watch_live")
    private int isWatchLive;
    @SerializedName("winning_team")
    private String winningTeam;
    @SerializedName("match_category_name")
    private String matchCategoryName;
    @SerializedName("service_id")
    private int serviceId;
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("buy_on")
    private String buyOn;

    public MultipleMatchItem() {
    }

    /**
     * opt* getters are used throughout, so absent or mistyped keys give 0, "" or null instead of
     * throwing JSONException. Fields that are not ints, strings, lists or the sponsor are absent,
     * so every field is handled here.
     */
    public MultipleMatchItem(JSONObject jsonObject) {
        this.teamAId = jsonObject.optInt("team_aid");
        this.teamA = jsonObject.optString("team_a");
        this.type = jsonObject.optInt("type");
        this.teamB = jsonObject.optString("team_b");
        this.teamBId = jsonObject.optInt("team_bid");
        // The list is created before parsing, so it is empty rather than null when team_ainnings
        // is absent or is not an array.
        this.teamAInnings = new ArrayList<>();
        JSONArray teamAInningsArray = jsonObject.optJSONArray("team_ainnings");
        if (teamAInningsArray != null) {
            for (int i = 0; i < teamAInningsArray.length(); i++) {
                JSONObject item = teamAInningsArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array. Each inning is given teamA, which is why teamA must be read above
                // this loop; moving that line below would pass "" or null instead of the team
                // name.
                if (item != null) {
                    this.teamAInnings.add(new MatchInning(item, this.teamA));
                }
            }
        }
        // Same pattern for team B. Each inning is tagged with teamB, which is likewise read before
        // the loop.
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
        this.matchId = jsonObject.optInt("match_id");
        JSONObject sponsorObject = jsonObject.optJSONObject("sponsor");
        // The sponsor object is turned back into JSON text and parsed by Gson into a
        // SponsorPromotion, rather than mapped key by key here.
        this.sponsor = sponsorObject != null ? new Gson().fromJson(sponsorObject.toString(), SponsorPromotion.class) : null;
        this.teamALogo = jsonObject.optString("team_alogo");
        this.teamBLogo = jsonObject.optString("team_blogo");
        this.tournamentId = jsonObject.optInt("tournament_id");
        this.groundName = jsonObject.optString("ground_name");
        this.matchType = jsonObject.optString("match_type");
        this.tournamentName = jsonObject.optString("tournament_name");
        this.overs = jsonObject.optInt("overs");
        this.batFirstTeamId = jsonObject.optInt("bat_first_team_id");
        this.matchResult = jsonObject.optString("match_result");
        this.winby = jsonObject.optString("winby");
        this.tournamentRoundName = jsonObject.optString("tournament_round_name");
        this.matchStartTime = jsonObject.optString("match_start_time");
        this.tournamentRoundId = jsonObject.optInt("tournament_round_id");
        this.matchEventType = jsonObject.optString("match_event_type");
        this.currentInning = jsonObject.optInt("current_inning");
        this.cityName = jsonObject.optString("city_name");
        this.matchEvent = jsonObject.optString("match_event");
        this.matchInning = jsonObject.optInt("match_inning");
        // match_summary may arrive as an object or as text. optJSONObject gives null for text, so
        // the string branch runs. Example: {"match_summary": {"summary": "Won by 5 runs"}} and
        // {"match_summary": "Won by 5 runs"} both yield "Won by 5 runs". A missing key, or an
        // object without summary, yields "".
        JSONObject summary = jsonObject.optJSONObject("match_summary");
        this.matchSummary = summary != null ? summary.optString("summary") : jsonObject.optString("match_summary");
        this.teamASummary = jsonObject.optString("team_asummary");
        this.teamBSummary = jsonObject.optString("team_bsummary");
        this.isInReview = jsonObject.optInt("is_in_review");
        this.isWatchLive = jsonObject.optInt("is_watch_live");
        this.winningTeam = jsonObject.optString("winning_team");
        this.matchCategoryName = jsonObject.optString("match_category_name");
        this.serviceId = jsonObject.optInt("service_id");
        this.profilePhoto = jsonObject.optString("profile_photo");
        this.buyOn = jsonObject.optString("buy_on");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. One field added, dropped or
     * moved on only one side misaligns every later read.
     */
    protected MultipleMatchItem(Parcel in) {
        teamAId = in.readInt();
        teamA = in.readString();
        type = in.readInt();
        teamB = in.readString();
        teamBId = in.readInt();
        // Both innings lists are rebuilt with MatchInning.CREATOR, so MatchInning must itself
        // parcel symmetrically. A list written as null reads back as null.
        teamAInnings = in.createTypedArrayList(MatchInning.CREATOR);
        teamBInnings = in.createTypedArrayList(MatchInning.CREATOR);
        matchId = in.readInt();
        // The written class name selects the CREATOR, found through SponsorPromotion's class
        // loader. A sponsor written as null reads back as null.
        sponsor = in.readParcelable(SponsorPromotion.class.getClassLoader());
        teamALogo = in.readString();
        teamBLogo = in.readString();
        tournamentId = in.readInt();
        groundName = in.readString();
        matchType = in.readString();
        tournamentName = in.readString();
        overs = in.readInt();
        batFirstTeamId = in.readInt();
        matchResult = in.readString();
        winby = in.readString();
        tournamentRoundName = in.readString();
        matchStartTime = in.readString();
        tournamentRoundId = in.readInt();
        matchEventType = in.readString();
        currentInning = in.readInt();
        cityName = in.readString();
        matchEvent = in.readString();
        matchInning = in.readInt();
        matchSummary = in.readString();
        teamASummary = in.readString();
        teamBSummary = in.readString();
        isInReview = in.readInt();
        isWatchLive = in.readInt();
        winningTeam = in.readString();
        matchCategoryName = in.readString();
        serviceId = in.readInt();
        profilePhoto = in.readString();
        // buyOn is last on both sides. New fields are safest appended after it in the reader and
        // the writer together.
        buyOn = in.readString();
    }

    /**
     * Android looks up this static field to rebuild a MultipleMatchItem from a Parcel.
     */
    public static final Creator<MultipleMatchItem> CREATOR = new Creator<MultipleMatchItem>() {
        @Override
        public MultipleMatchItem createFromParcel(Parcel in) {
            return new MultipleMatchItem(in);
        }

        @Override
        public MultipleMatchItem[] newArray(int size) {
            return new MultipleMatchItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor step for step, including the two lists and the
        // sponsor placed between the team ids and matchId.
        dest.writeInt(teamAId);
        dest.writeString(teamA);
        dest.writeInt(type);
        dest.writeString(teamB);
        dest.writeInt(teamBId);
        // writeTypedList records the list length and then each element through its own
        // writeToParcel. A null list is recorded so that it reads back as null.
        dest.writeTypedList(teamAInnings);
        dest.writeTypedList(teamBInnings);
        dest.writeInt(matchId);
        // writeParcelable stores the object's class name ahead of its contents so the reader can
        // find the right CREATOR. flags are passed on to the sponsor.
        dest.writeParcelable(sponsor, flags);
        dest.writeString(teamALogo);
        dest.writeString(teamBLogo);
        dest.writeInt(tournamentId);
        dest.writeString(groundName);
        dest.writeString(matchType);
        dest.writeString(tournamentName);
        dest.writeInt(overs);
        dest.writeInt(batFirstTeamId);
        dest.writeString(matchResult);
        dest.writeString(winby);
        dest.writeString(tournamentRoundName);
        dest.writeString(matchStartTime);
        dest.writeInt(tournamentRoundId);
        dest.writeString(matchEventType);
        dest.writeInt(currentInning);
        dest.writeString(cityName);
        dest.writeString(matchEvent);
        dest.writeInt(matchInning);
        dest.writeString(matchSummary);
        dest.writeString(teamASummary);
        dest.writeString(teamBSummary);
        dest.writeInt(isInReview);
        dest.writeInt(isWatchLive);
        dest.writeString(winningTeam);
        dest.writeString(matchCategoryName);
        dest.writeInt(serviceId);
        dest.writeString(profilePhoto);
        dest.writeString(buyOn);
    }

    public int getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Returns the stored list itself, not a copy, so callers that edit it change this item.
     */
    public ArrayList<MatchInning> getTeamAInnings() {
        return teamAInnings;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setTeamAInnings(ArrayList<MatchInning> teamAInnings) {
        this.teamAInnings = teamAInnings;
    }

    public ArrayList<MatchInning> getTeamBInnings() {
        return teamBInnings;
    }

    public void setTeamBInnings(ArrayList<MatchInning> teamBInnings) {
        this.teamBInnings = teamBInnings;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * May be null; see the JSON constructor.
     */
    public SponsorPromotion getSponsor() {
        return sponsor;
    }

    public void setSponsor(SponsorPromotion sponsor) {
        this.sponsor = sponsor;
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

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public int getOvers() {
        return overs;
    }

    public void setOvers(int overs) {
        this.overs = overs;
    }

    public int getBatFirstTeamId() {
        return batFirstTeamId;
    }

    public void setBatFirstTeamId(int batFirstTeamId) {
        this.batFirstTeamId = batFirstTeamId;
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

    public String getTournamentRoundName() {
        return tournamentRoundName;
    }

    public void setTournamentRoundName(String tournamentRoundName) {
        this.tournamentRoundName = tournamentRoundName;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public int getTournamentRoundId() {
        return tournamentRoundId;
    }

    public void setTournamentRoundId(int tournamentRoundId) {
        this.tournamentRoundId = tournamentRoundId;
    }

    public String getMatchEventType() {
        return matchEventType;
    }

    public void setMatchEventType(String matchEventType) {
        this.matchEventType = matchEventType;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMatchEvent() {
        return matchEvent;
    }

    public void setMatchEvent(String matchEvent) {
        this.matchEvent = matchEvent;
    }

    public int getMatchInning() {
        return matchInning;
    }

    public void setMatchInning(int matchInning) {
        this.matchInning = matchInning;
    }

    /**
     * Holds plain text. When built from JSON, the object form has already been unwrapped.
     */
    public String getMatchSummary() {
        return matchSummary;
    }

    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    public String getTeamASummary() {
        return teamASummary;
    }

    public void setTeamASummary(String teamASummary) {
        this.teamASummary = teamASummary;
    }

    public String getTeamBSummary() {
        return teamBSummary;
    }

    public void setTeamBSummary(String teamBSummary) {
        this.teamBSummary = teamBSummary;
    }

    public int getIsInReview() {
        return isInReview;
    }

    public void setIsInReview(int isInReview) {
        this.isInReview = isInReview;
    }

    public int getIsWatchLive() {
        return isWatchLive;
    }

    public void setIsWatchLive(int isWatchLive) {
        this.isWatchLive = isWatchLive;
    }

    public String getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    public String getMatchCategoryName() {
        return matchCategoryName;
    }

    public void setMatchCategoryName(String matchCategoryName) {
        this.matchCategoryName = matchCategoryName;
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

    public String getBuyOn() {
        return buyOn;
    }

    public void setBuyOn(String buyOn) {
        this.buyOn = buyOn;
    }

}
