/*
 * Player is filled along several paths that share one set of fields. Gson uses the @SerializedName
 * keys. The JSON constructors hand a UserMaster-keyed row to setUserMasterRow and otherwise read
 * API keys, falling back between alternative keys. The award and hero constructors run that plain
 * read first and then add their own fields. The leaderboard setters overwrite a few fields on an
 * existing object. Fields a path does not touch keep 0, false or null. Parcel read and write must
 * follow one field order, and getContentValue writes exactly the 16 columns setUserMasterRow
 * reads.
 */
package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.database.NorviRexContract;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A cricketer as the app shows and scores them: profile fields (id, name, photo, contact, city,
 * skills), team-squad flags (captain, keeper, 12th man, in squad), follow/block state, match and
 * tournament award data (heroes) and the live scoring info attached while a match is scored.
 * Filled from the server JSON shapes, from setters, or from a parcel; getContentValue gives the
 * UserMaster row.
 */
public class Player implements Parcelable {
    /**
     * Holds either a player id or a user id. The JSON constructors take it from "player_id",
     * "user_id" or the UserMaster key, depending on the shape. getContentValue writes it as the
     * UserMaster primary key.
     */
    @SerializedName("player_id")
    private int pkPlayerId;
    /**
     * name and playerName are separate fields. The JSON constructor and setUserMasterRow copy one
     * into the other when only one is known, but Gson and the setters keep them independent.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("profile_photo")
    private String photo;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    /**
     * countryCode is text and countryId a number; both are UserMaster columns, so both survive a
     * database round trip.
     */
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("country_id")
    private int countryId;
    /**
     * fkCityId is a UserMaster column but cityName is not, so after a round trip through
     * getContentValue and setUserMasterRow only the id remains and cityName is empty.
     */
    @SerializedName("city_id")
    private int fkCityId;
    @SerializedName("city_name")
    private String cityName;
    /**
     * Both ids are UserMaster columns. The plain JSON read gives 0 when their keys are missing.
     */
    @SerializedName("playing_role_id")
    private int fkPlayingRoleId;
    @SerializedName("bowling_type_id")
    private int fkBowlingTypeId;
    @SerializedName("batting_hand")
    private String battingHand;
    @SerializedName("dob")
    private String DOB;
    @SerializedName("gender")
    private String gender;
    @SerializedName("player_skill")
    private String playerSkill;
    @SerializedName("player_name")
    private String playerName;
    @SerializedName("association_tag")
    private String associationTag;
    @SerializedName("registration_id")
    private String registrationId;
    @SerializedName("primary_login_type")
    private int primaryLoginType;
    /**
     * From here the is* flags are ints as the JSON constructor reads them, not booleans; whatever
     * number arrives is stored unchanged.
     */
    @SerializedName("is_verified")
    private int isVerified;
    @SerializedName("is_player_pro")
    private int isPlayerPro;
    /**
     * Follow, block, reaction and follower count are read only by the plain JSON constructor or
     * set by setters. None of them is a UserMaster column.
     */
    @SerializedName("is_follow")
    private int isFollow;
    @SerializedName("is_block")
    private int isBlock;
    @SerializedName("reaction_type")
    private String reactionType;
    @SerializedName("followers_count")
    private int followersCount;
    /**
     * The squad flags come only from the plain JSON read or from setters. None is written by
     * getContentValue.
     */
    @SerializedName("is_captain")
    private int isCaptain;
    @SerializedName("is_wicket_keeper")
    private int isWicketKeeper;
    @SerializedName("is_in_squad")
    private int isInSquad;
    @SerializedName("is_secured")
    private int isSecured;
    @SerializedName("is_played_last_match")
    private int isPlayedLastMatch;
    /**
     * A boolean, while the JSON constructor reads "is_substitute" as an int and treats only 1 as
     * true.
     */
    @SerializedName("is_substitute")
    private boolean isSubstitute;
    /**
     * Has no JSON key in any constructor and no UserMaster column. Only setSelected and a parcel
     * set it.
     */
    private boolean isSelected;
    /**
     * Totals read from "total_match", "total_runs" and "total_wickets" by the plain JSON
     * constructor only.
     */
    @SerializedName("total_match")
    private int matches;
    @SerializedName("total_runs")
    private int runs;
    @SerializedName("total_wickets")
    private int wickets;
    /**
     * Filled by the four and six leaderboard setters and by setLastBoundary; the plain JSON read
     * does not touch them.
     */
    @SerializedName("total_four")
    private int totalFour;
    @SerializedName("total_six")
    private int totalSix;
    /**
     * Set only by setBadgesLeaderboardData, Gson or its setter.
     */
    @SerializedName("total_badge_values")
    private int totalBadgeValues;
    /**
     * Set in three ways. The hero constructor reads it from "type". The award and story
     * constructors take it as an argument, which replaces any JSON value.
     */
    @SerializedName("type")
    private int type;
    /**
     * The hero constructors take this as an argument rather than from JSON; only Gson would read
     * "heroes_type".
     */
    @SerializedName("heroes_type")
    private String heroesType;
    @SerializedName("is_match_heroes")
    private boolean isMatchHeroes;
    /**
     * Filled by the hero constructor and by setLastBoundary.
     */
    @SerializedName("match_id")
    private int matchId;
    /**
     * Filled by the award and hero constructors.
     */
    @SerializedName("tournament_id")
    private int tournamentId;
    @SerializedName("tournament_name")
    private String tournamentName;
    @SerializedName("team_name")
    private String teamName;
    @SerializedName("opp_team_name")
    private String oppTeamName;
    @SerializedName("opposite_team_name")
    private String oppositeTeamName;
    /**
     * Read by both the award constructor and the hero constructor.
     */
    @SerializedName("award_text")
    private String awardText;
    /**
     * These two ids are read only by the award constructor.
     */
    @SerializedName("tournament_award_id")
    private int tournamentAwardId;
    @SerializedName("tournament_award_mapping_id")
    private int tournamentAwardMappingId;
    /**
     * Colour strings are stored as sent; only the hero constructor reads them.
     */
    @SerializedName("title_color")
    private String titleColor;
    @SerializedName("stats_bg_color")
    private String statsBgColor;
    @SerializedName("share_text")
    private String shareText;
    /**
     * Both counts are read only by the hero constructor.
     */
    @SerializedName("total_endorse_count")
    private int endorse;
    @SerializedName("is_loggedin_endorse")
    private int isEndorsed;
    /**
     * Filled only by the hero constructor, each from its own nested object. Each is null when that
     * object is absent, so readers must null-check.
     */
    private HeroesScoreInfo scoreInfoBat1st;
    private HeroesScoreInfo scoreInfoBat2nd;
    private HeroesScoreInfo scoreInfoBowl1st;
    private HeroesScoreInfo scoreInfoBowl2nd;
    private HeroesFieldingInfo scoreInfoField;
    /**
     * Never null after the hero constructor, which leaves them empty when the array is missing.
     * Every other constructor leaves them null.
     */
    private ArrayList<HeroesScoreInfo> heroesBattingInfo;
    private ArrayList<HeroesScoreInfo> heroesBowlingInfo;
    /**
     * No JSON path fills this; only setImageUri or a parcel does.
     */
    private Uri imageUri;
    /**
     * Attached by callers through the setters. Kept across parcels, but never read from JSON or
     * written by getContentValue.
     */
    private PlayerBattingInfo battingInfo;
    private PlayerBowlingInfo bowlingInfo;

    public Player() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Booleans travel as bytes, and any nonzero
     * byte means true. Nested objects go through readParcelable with their own class loader, which
     * returns null when null was written. The two lists use createTypedArrayList, which returns
     * null when a null list was written.
     */
    protected Player(Parcel in) {
        pkPlayerId = in.readInt();
        name = in.readString();
        photo = in.readString();
        mobile = in.readString();
        email = in.readString();
        countryCode = in.readString();
        countryId = in.readInt();
        fkCityId = in.readInt();
        cityName = in.readString();
        fkPlayingRoleId = in.readInt();
        fkBowlingTypeId = in.readInt();
        battingHand = in.readString();
        DOB = in.readString();
        gender = in.readString();
        playerSkill = in.readString();
        playerName = in.readString();
        associationTag = in.readString();
        registrationId = in.readString();
        primaryLoginType = in.readInt();
        isVerified = in.readInt();
        isPlayerPro = in.readInt();
        isFollow = in.readInt();
        isBlock = in.readInt();
        reactionType = in.readString();
        followersCount = in.readInt();
        isCaptain = in.readInt();
        isWicketKeeper = in.readInt();
        isInSquad = in.readInt();
        isSecured = in.readInt();
        isPlayedLastMatch = in.readInt();
        isSubstitute = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        matches = in.readInt();
        runs = in.readInt();
        wickets = in.readInt();
        totalFour = in.readInt();
        totalSix = in.readInt();
        totalBadgeValues = in.readInt();
        type = in.readInt();
        heroesType = in.readString();
        isMatchHeroes = in.readByte() != 0;
        matchId = in.readInt();
        tournamentId = in.readInt();
        tournamentName = in.readString();
        teamName = in.readString();
        oppTeamName = in.readString();
        oppositeTeamName = in.readString();
        awardText = in.readString();
        tournamentAwardId = in.readInt();
        tournamentAwardMappingId = in.readInt();
        titleColor = in.readString();
        statsBgColor = in.readString();
        shareText = in.readString();
        endorse = in.readInt();
        isEndorsed = in.readInt();
        scoreInfoBat1st = in.readParcelable(HeroesScoreInfo.class.getClassLoader());
        scoreInfoBat2nd = in.readParcelable(HeroesScoreInfo.class.getClassLoader());
        scoreInfoBowl1st = in.readParcelable(HeroesScoreInfo.class.getClassLoader());
        scoreInfoBowl2nd = in.readParcelable(HeroesScoreInfo.class.getClassLoader());
        scoreInfoField = in.readParcelable(HeroesFieldingInfo.class.getClassLoader());
        heroesBattingInfo = in.createTypedArrayList(HeroesScoreInfo.CREATOR);
        heroesBowlingInfo = in.createTypedArrayList(HeroesScoreInfo.CREATOR);
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        battingInfo = in.readParcelable(PlayerBattingInfo.class.getClassLoader());
        bowlingInfo = in.readParcelable(PlayerBowlingInfo.class.getClassLoader());
    }

    /**
     * Must stay public static final and named CREATOR so Android can find it when unparcelling a
     * Player.
     */
    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs a write here and a read at the same position in Player(Parcel), or every
     * later value is misread. flags is passed on to each nested writeParcelable call.
     * writeTypedList accepts a null list, which the reader turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkPlayerId);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(countryCode);
        dest.writeInt(countryId);
        dest.writeInt(fkCityId);
        dest.writeString(cityName);
        dest.writeInt(fkPlayingRoleId);
        dest.writeInt(fkBowlingTypeId);
        dest.writeString(battingHand);
        dest.writeString(DOB);
        dest.writeString(gender);
        dest.writeString(playerSkill);
        dest.writeString(playerName);
        dest.writeString(associationTag);
        dest.writeString(registrationId);
        dest.writeInt(primaryLoginType);
        dest.writeInt(isVerified);
        dest.writeInt(isPlayerPro);
        dest.writeInt(isFollow);
        dest.writeInt(isBlock);
        dest.writeString(reactionType);
        dest.writeInt(followersCount);
        dest.writeInt(isCaptain);
        dest.writeInt(isWicketKeeper);
        dest.writeInt(isInSquad);
        dest.writeInt(isSecured);
        dest.writeInt(isPlayedLastMatch);
        dest.writeByte((byte) (isSubstitute ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(matches);
        dest.writeInt(runs);
        dest.writeInt(wickets);
        dest.writeInt(totalFour);
        dest.writeInt(totalSix);
        dest.writeInt(totalBadgeValues);
        dest.writeInt(type);
        dest.writeString(heroesType);
        dest.writeByte((byte) (isMatchHeroes ? 1 : 0));
        dest.writeInt(matchId);
        dest.writeInt(tournamentId);
        dest.writeString(tournamentName);
        dest.writeString(teamName);
        dest.writeString(oppTeamName);
        dest.writeString(oppositeTeamName);
        dest.writeString(awardText);
        dest.writeInt(tournamentAwardId);
        dest.writeInt(tournamentAwardMappingId);
        dest.writeString(titleColor);
        dest.writeString(statsBgColor);
        dest.writeString(shareText);
        dest.writeInt(endorse);
        dest.writeInt(isEndorsed);
        dest.writeParcelable(scoreInfoBat1st, flags);
        dest.writeParcelable(scoreInfoBat2nd, flags);
        dest.writeParcelable(scoreInfoBowl1st, flags);
        dest.writeParcelable(scoreInfoBowl2nd, flags);
        dest.writeParcelable(scoreInfoField, flags);
        dest.writeTypedList(heroesBattingInfo);
        dest.writeTypedList(heroesBowlingInfo);
        dest.writeParcelable(imageUri, flags);
        dest.writeParcelable(battingInfo, flags);
        dest.writeParcelable(bowlingInfo, flags);
    }

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFkPlayingRoleId() {
        return fkPlayingRoleId;
    }

    public void setFkPlayingRoleId(int fkPlayingRoleId) {
        this.fkPlayingRoleId = fkPlayingRoleId;
    }

    public int getFkBowlingTypeId() {
        return fkBowlingTypeId;
    }

    public void setFkBowlingTypeId(int fkBowlingTypeId) {
        this.fkBowlingTypeId = fkBowlingTypeId;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPlayerSkill() {
        return playerSkill;
    }

    public void setPlayerSkill(String playerSkill) {
        this.playerSkill = playerSkill;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public int getPrimaryLoginType() {
        return primaryLoginType;
    }

    public void setPrimaryLoginType(int primaryLoginType) {
        this.primaryLoginType = primaryLoginType;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsBlock() {
        return isBlock;
    }

    public void setIsBlock(int isBlock) {
        this.isBlock = isBlock;
    }

    public String getReactionType() {
        return reactionType;
    }

    public void setReactionType(String reactionType) {
        this.reactionType = reactionType;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(int isCaptain) {
        this.isCaptain = isCaptain;
    }

    public int getIsWicketKeeper() {
        return isWicketKeeper;
    }

    public void setIsWicketKeeper(int isWicketKeeper) {
        this.isWicketKeeper = isWicketKeeper;
    }

    public int getIsInSquad() {
        return isInSquad;
    }

    public void setIsInSquad(int isInSquad) {
        this.isInSquad = isInSquad;
    }

    public int getIsSecured() {
        return isSecured;
    }

    public void setIsSecured(int isSecured) {
        this.isSecured = isSecured;
    }

    public int getIsPlayedLastMatch() {
        return isPlayedLastMatch;
    }

    public void setIsPlayedLastMatch(int isPlayedLastMatch) {
        this.isPlayedLastMatch = isPlayedLastMatch;
    }

    public boolean isSubstitute() {
        return isSubstitute;
    }

    public void setSubstitute(boolean isSubstitute) {
        this.isSubstitute = isSubstitute;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getMatches() {
        return matches;
    }

    public void setMatches(int matches) {
        this.matches = matches;
    }

    public int getRuns() {
        return runs;
    }

    public void setRuns(int runs) {
        this.runs = runs;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public int getTotalFour() {
        return totalFour;
    }

    public void setTotalFour(int totalFour) {
        this.totalFour = totalFour;
    }

    public int getTotalSix() {
        return totalSix;
    }

    public void setTotalSix(int totalSix) {
        this.totalSix = totalSix;
    }

    public int getTotalBadgeValues() {
        return totalBadgeValues;
    }

    public void setTotalBadgeValues(int totalBadgeValues) {
        this.totalBadgeValues = totalBadgeValues;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeroesType() {
        return heroesType;
    }

    public void setHeroesType(String heroesType) {
        this.heroesType = heroesType;
    }

    public boolean isMatchHeroes() {
        return isMatchHeroes;
    }

    public void setMatchHeroes(boolean isMatchHeroes) {
        this.isMatchHeroes = isMatchHeroes;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOppTeamName() {
        return oppTeamName;
    }

    public void setOppTeamName(String oppTeamName) {
        this.oppTeamName = oppTeamName;
    }

    public String getOppositeTeamName() {
        return oppositeTeamName;
    }

    public void setOppositeTeamName(String oppositeTeamName) {
        this.oppositeTeamName = oppositeTeamName;
    }

    public String getAwardText() {
        return awardText;
    }

    public void setAwardText(String awardText) {
        this.awardText = awardText;
    }

    public int getTournamentAwardId() {
        return tournamentAwardId;
    }

    public void setTournamentAwardId(int tournamentAwardId) {
        this.tournamentAwardId = tournamentAwardId;
    }

    public int getTournamentAwardMappingId() {
        return tournamentAwardMappingId;
    }

    public void setTournamentAwardMappingId(int tournamentAwardMappingId) {
        this.tournamentAwardMappingId = tournamentAwardMappingId;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getStatsBgColor() {
        return statsBgColor;
    }

    public void setStatsBgColor(String statsBgColor) {
        this.statsBgColor = statsBgColor;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getEndorse() {
        return endorse;
    }

    public void setEndorse(int endorse) {
        this.endorse = endorse;
    }

    public int getIsEndorsed() {
        return isEndorsed;
    }

    public void setIsEndorsed(int isEndorsed) {
        this.isEndorsed = isEndorsed;
    }

    public HeroesScoreInfo getScoreInfoBat1st() {
        return scoreInfoBat1st;
    }

    public void setScoreInfoBat1st(HeroesScoreInfo scoreInfoBat1st) {
        this.scoreInfoBat1st = scoreInfoBat1st;
    }

    public HeroesScoreInfo getScoreInfoBat2nd() {
        return scoreInfoBat2nd;
    }

    public void setScoreInfoBat2nd(HeroesScoreInfo scoreInfoBat2nd) {
        this.scoreInfoBat2nd = scoreInfoBat2nd;
    }

    public HeroesScoreInfo getScoreInfoBowl1st() {
        return scoreInfoBowl1st;
    }

    public void setScoreInfoBowl1st(HeroesScoreInfo scoreInfoBowl1st) {
        this.scoreInfoBowl1st = scoreInfoBowl1st;
    }

    public HeroesScoreInfo getScoreInfoBowl2nd() {
        return scoreInfoBowl2nd;
    }

    public void setScoreInfoBowl2nd(HeroesScoreInfo scoreInfoBowl2nd) {
        this.scoreInfoBowl2nd = scoreInfoBowl2nd;
    }

    public HeroesFieldingInfo getScoreInfoField() {
        return scoreInfoField;
    }

    public void setScoreInfoField(HeroesFieldingInfo scoreInfoField) {
        this.scoreInfoField = scoreInfoField;
    }

    public ArrayList<HeroesScoreInfo> getHeroesBattingInfo() {
        return heroesBattingInfo;
    }

    public void setHeroesBattingInfo(ArrayList<HeroesScoreInfo> heroesBattingInfo) {
        this.heroesBattingInfo = heroesBattingInfo;
    }

    public ArrayList<HeroesScoreInfo> getHeroesBowlingInfo() {
        return heroesBowlingInfo;
    }

    public void setHeroesBowlingInfo(ArrayList<HeroesScoreInfo> heroesBowlingInfo) {
        this.heroesBowlingInfo = heroesBowlingInfo;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public PlayerBattingInfo getBattingInfo() {
        return battingInfo;
    }

    public void setBattingInfo(PlayerBattingInfo battingInfo) {
        this.battingInfo = battingInfo;
    }

    public PlayerBowlingInfo getBowlingInfo() {
        return bowlingInfo;
    }

    public void setBowlingInfo(PlayerBowlingInfo bowlingInfo) {
        this.bowlingInfo = bowlingInfo;
    }

    /**
     * Leaves every other field at its default. getContentValue on such a player writes null or 0
     * for the remaining UserMaster columns.
     */
    public Player(int pkPlayerId, String name) {
        this.pkPlayerId = pkPlayerId;
        this.name = name;
    }

    /** Player object of the profile, team-player and follow lists. */
    public Player(JSONObject jsonObject) {
        // Treats the object as a player entry, so "player_id" wins over "user_id".
        this(jsonObject, false);
    }

    /**
     * @param isUserObject true when the object is a user profile (its id comes under "user_id"),
     *                     false for a player entry (id under "player_id"); the other key is the
     *                     fallback either way.
     */
    public Player(JSONObject jsonObject, boolean isUserObject) {
        // Any object that has the UserMaster primary-key column is read in that shape alone.
        // isUserObject has no effect on this path, and none of the API keys below are read.
        if (jsonObject.has(NorviRexContract.UserMaster.C_PK_USERID)) {
            // A UserMaster row as the match sync and clone data send it.
            setUserMasterRow(jsonObject);
            return;
        }
        // optInt evaluates its fallback first, so both keys are looked up. For
        // {"player_id":7,"user_id":9} the result is 9 for a user object and 7 otherwise. For only
        // {"user_id":9} it is 9 either way, and with neither key it is 0.
        if (isUserObject) {
            pkPlayerId = jsonObject.optInt("user_id", jsonObject.optInt("player_id"));
        } else {
            pkPlayerId = jsonObject.optInt("player_id", jsonObject.optInt("user_id"));
        }
        // optString gives "" for a missing key, so the isEmpty check also catches an absent
        // "name". For example, {"player_name":"A"} yields name "A".
        name = jsonObject.optString("name");
        if (name.isEmpty()) {
            name = jsonObject.optString("player_name");
        }
        // Keeps "player_name" when it is present and otherwise copies name, so an object with only
        // "name" fills both fields with it.
        playerName = jsonObject.optString("player_name", name);
        // The null fallback makes a missing "profile_photo" detectable, so "photo" is tried next.
        // With neither key present, photo stays null rather than "".
        photo = jsonObject.optString("profile_photo", null);
        if (photo == null) {
            photo = jsonObject.optString("photo", null);
        }
        // From here every key defaults to 0 or "" when missing, so a partial object never throws.
        // Hero, award, leaderboard and live-scoring fields are left untouched on this path.
        mobile = jsonObject.optString("mobile");
        email = jsonObject.optString("email");
        countryCode = jsonObject.optString("country_code");
        countryId = jsonObject.optInt("country_id");
        fkCityId = jsonObject.optInt("city_id");
        cityName = jsonObject.optString("city_name");
        fkPlayingRoleId = jsonObject.optInt("playing_role_id");
        fkBowlingTypeId = jsonObject.optInt("bowling_type_id");
        battingHand = jsonObject.optString("batting_hand");
        DOB = jsonObject.optString("dob");
        gender = jsonObject.optString("gender");
        playerSkill = jsonObject.optString("player_skill");
        associationTag = jsonObject.optString("association_tag");
        registrationId = jsonObject.optString("registration_id");
        primaryLoginType = jsonObject.optInt("primary_login_type");
        isVerified = jsonObject.optInt("is_verified");
        isPlayerPro = jsonObject.optInt("is_player_pro");
        isFollow = jsonObject.optInt("is_follow");
        isBlock = jsonObject.optInt("is_block");
        reactionType = jsonObject.optString("reaction_type");
        followersCount = jsonObject.optInt("followers_count");
        isCaptain = jsonObject.optInt("is_captain");
        isWicketKeeper = jsonObject.optInt("is_wicket_keeper");
        isInSquad = jsonObject.optInt("is_in_squad");
        isSecured = jsonObject.optInt("is_secured");
        isPlayedLastMatch = jsonObject.optInt("is_played_last_match");
        // Only exactly 1 counts as true; 0, any other number or a missing key give false.
        isSubstitute = jsonObject.optInt("is_substitute") == 1;
        matches = jsonObject.optInt("total_match");
        runs = jsonObject.optInt("total_runs");
        wickets = jsonObject.optInt("total_wickets");
        teamName = jsonObject.optString("team_name");
    }

    /** Reads a row in the UserMaster column-key shape. */
    private void setUserMasterRow(JSONObject jsonObject) {
        // Reads the same 16 columns getContentValue writes, so a saved player read back keeps
        // them. City name, follow state, squad flags and totals are not among them and stay at
        // their defaults.
        pkPlayerId = jsonObject.optInt(NorviRexContract.UserMaster.C_PK_USERID);
        name = jsonObject.optString(NorviRexContract.UserMaster.C_NAME);
        // There is no separate player-name column, so playerName mirrors name.
        playerName = name;
        // isNull is true both for a missing key and for a JSON null, and either case gives a null
        // photo instead of a string.
        photo = jsonObject.isNull(NorviRexContract.UserMaster.C_PHOTO) ? null
                : jsonObject.optString(NorviRexContract.UserMaster.C_PHOTO);
        mobile = jsonObject.optString(NorviRexContract.UserMaster.C_MOBILE);
        email = jsonObject.optString(NorviRexContract.UserMaster.C_EMAIL);
        countryCode = jsonObject.optString(NorviRexContract.UserMaster.C_COUNTRYCODE);
        countryId = jsonObject.optInt(NorviRexContract.UserMaster.C_FK_COUNTRYID);
        fkCityId = jsonObject.optInt(NorviRexContract.UserMaster.C_FK_CITYID);
        fkPlayingRoleId = jsonObject.optInt(NorviRexContract.UserMaster.C_FK_PLAYINGROLEID);
        fkBowlingTypeId = jsonObject.optInt(NorviRexContract.UserMaster.C_FK_BOWLINGTYPEID);
        battingHand = jsonObject.optString(NorviRexContract.UserMaster.C_BATTINGHAND);
        DOB = jsonObject.optString(NorviRexContract.UserMaster.C_DOB);
        gender = jsonObject.optString(NorviRexContract.UserMaster.C_GENDER);
        playerSkill = jsonObject.optString(NorviRexContract.UserMaster.C_PLAYERSKILL);
        isVerified = jsonObject.optInt(NorviRexContract.UserMaster.C_ISVERIFIED);
        isPlayerPro = jsonObject.optInt(NorviRexContract.UserMaster.C_IS_PRO);
    }

    /** Tournament award row: the award fields come with the player's. */
    public Player(JSONObject jsonObject, int type) {
        // Runs the plain player read first. If the object carries the UserMaster key, that shape
        // is read, and the award fields below are still added on top.
        this(jsonObject, false);
        // On this path type comes from the argument and never from JSON.
        this.type = type;
        awardText = jsonObject.optString("award_text");
        tournamentId = jsonObject.optInt("tournament_id");
        tournamentAwardId = jsonObject.optInt("tournament_award_id");
        tournamentAwardMappingId = jsonObject.optInt("tournament_award_mapping_id");
    }

    /** Match or tournament hero card, titled heroesType. */
    public Player(JSONObject jsonObject, String heroesType, boolean isMatchHeroes) {
        // The player fields come first through the plain read. The hero fields below add to them;
        // that read sets none of these fields, so nothing it set is overwritten.
        this(jsonObject, false);
        this.heroesType = heroesType;
        this.isMatchHeroes = isMatchHeroes;
        type = jsonObject.optInt("type");
        matchId = jsonObject.optInt("match_id");
        tournamentId = jsonObject.optInt("tournament_id");
        tournamentName = jsonObject.optString("tournament_name");
        oppTeamName = jsonObject.optString("opp_team_name");
        // With only {"opp_team_name":"X"}, both fields hold "X". With only
        // {"opposite_team_name":"Y"}, oppTeamName stays "" and oppositeTeamName is "Y".
        oppositeTeamName = jsonObject.optString("opposite_team_name", oppTeamName);
        titleColor = jsonObject.optString("title_color");
        statsBgColor = jsonObject.optString("stats_bg_color");
        shareText = jsonObject.optString("share_text");
        awardText = jsonObject.optString("award_text");
        endorse = jsonObject.optInt("total_endorse_count");
        isEndorsed = jsonObject.optInt("is_loggedin_endorse");
        // Scores may sit under "score_info" or at the top level. Without the nested object, the
        // same keys are looked up on jsonObject itself.
        JSONObject scoreInfo = jsonObject.optJSONObject("score_info");
        if (scoreInfo == null) {
            scoreInfo = jsonObject;
        }
        scoreInfoBat1st = optScore(scoreInfo, "bat_1st");
        scoreInfoBat2nd = optScore(scoreInfo, "bat_2nd");
        scoreInfoBowl1st = optScore(scoreInfo, "bowl_1st");
        scoreInfoBowl2nd = optScore(scoreInfo, "bowl_2nd");
        // scoreInfoField stays null when "field" is absent, unlike the two lists below, which
        // become empty.
        JSONObject field = scoreInfo.optJSONObject("field");
        if (field != null) {
            scoreInfoField = new HeroesFieldingInfo(field);
        }
        // Both lists come from the top-level object, not from score_info, even when score_info
        // exists.
        heroesBattingInfo = optScores(jsonObject.optJSONArray("batting_info"));
        heroesBowlingInfo = optScores(jsonObject.optJSONArray("bowling_info"));
    }

    /** Story award card: type 1 player of the match, 2 best batter, 3 best bowler. */
    public Player(JSONObject jsonObject, String heroesType, boolean isMatchHeroes, int type) {
        // The delegated constructor has already read "type" from JSON; this assignment replaces it
        // with the argument.
        this(jsonObject, heroesType, isMatchHeroes);
        this.type = type;
    }

    /**
     * Returns null, not an empty HeroesScoreInfo, when the key is missing or its value is not an
     * object.
     */
    private static HeroesScoreInfo optScore(JSONObject jsonObject, String key) {
        JSONObject object = jsonObject.optJSONObject(key);
        return object == null ? null : new HeroesScoreInfo(object);
    }

    /**
     * Returns an empty list for a null array. Entries that are not JSON objects are skipped, so
     * [{…}, 5, {…}] gives two items, and list positions need not match array positions.
     */
    private static ArrayList<HeroesScoreInfo> optScores(JSONArray array) {
        ArrayList<HeroesScoreInfo> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(new HeroesScoreInfo(object));
                }
            }
        }
        return list;
    }

    /** Row of the tournament four-hitters leaderboard. */
    public void setFoursLeaderboardData(JSONObject jsonObject) {
        // Sets the shared fields and then the four count. Any field not set here keeps whatever
        // the object held before.
        setBoundaryLeaderboardData(jsonObject);
        totalFour = jsonObject.optInt("total_four");
    }

    /** Row of the tournament six-hitters leaderboard. */
    public void setSixLeaderboardData(JSONObject jsonObject) {
        // Same as the fours row, but it fills totalSix and leaves totalFour as it was.
        setBoundaryLeaderboardData(jsonObject);
        totalSix = jsonObject.optInt("total_six");
    }

    /**
     * Prefers "player_name" over "name", the reverse of the JSON constructor.
     * {"name":"A","player_name":"B"} gives "B" here but "A" from Player(JSONObject). photo stays
     * null when "profile_photo" is missing.
     */
    private void setBoundaryLeaderboardData(JSONObject jsonObject) {
        pkPlayerId = jsonObject.optInt("player_id");
        name = jsonObject.optString("player_name", jsonObject.optString("name"));
        photo = jsonObject.optString("profile_photo", null);
        teamName = jsonObject.optString("team_name");
        isPlayerPro = jsonObject.optInt("is_player_pro");
    }

    /** The latest four or six of the tournament: who hit it, for which team, in which match. */
    public void setLastBoundary(JSONObject jsonObject) {
        // Sets both counts, unlike the two leaderboard setters, which set one each.
        setBoundaryLeaderboardData(jsonObject);
        matchId = jsonObject.optInt("match_id");
        oppTeamName = jsonObject.optString("opp_team_name");
        totalFour = jsonObject.optInt("total_four");
        totalSix = jsonObject.optInt("total_six");
    }

    /** Row of a badge leaderboard: the player and how many badges of the kind they hold. */
    public void setBadgesLeaderboardData(JSONObject jsonObject) {
        // Follows the same name and photo rules as setBoundaryLeaderboardData but skips teamName,
        // which keeps whatever value the object held.
        pkPlayerId = jsonObject.optInt("player_id");
        name = jsonObject.optString("player_name", jsonObject.optString("name"));
        photo = jsonObject.optString("profile_photo", null);
        isPlayerPro = jsonObject.optInt("is_player_pro");
        totalBadgeValues = jsonObject.optInt("total_badge_values");
    }

    /** Same flag as isSubstitute, for callers that read it as "substitute". */
    public boolean getSubstitute() {
        return isSubstitute;
    }

    /** The UserMaster row for this player. */
    public ContentValues getContentValue() {
        // Writes exactly the 16 columns setUserMasterRow reads. Strings left null, for example
        // after Player(int, String), are put as SQL NULL.
        ContentValues contentValues = new ContentValues();
        contentValues.put(NorviRexContract.UserMaster.C_PK_USERID, pkPlayerId);
        contentValues.put(NorviRexContract.UserMaster.C_NAME, name);
        contentValues.put(NorviRexContract.UserMaster.C_PHOTO, photo);
        contentValues.put(NorviRexContract.UserMaster.C_MOBILE, mobile);
        contentValues.put(NorviRexContract.UserMaster.C_EMAIL, email);
        contentValues.put(NorviRexContract.UserMaster.C_COUNTRYCODE, countryCode);
        contentValues.put(NorviRexContract.UserMaster.C_FK_COUNTRYID, countryId);
        contentValues.put(NorviRexContract.UserMaster.C_FK_CITYID, fkCityId);
        contentValues.put(NorviRexContract.UserMaster.C_FK_PLAYINGROLEID, fkPlayingRoleId);
        contentValues.put(NorviRexContract.UserMaster.C_FK_BOWLINGTYPEID, fkBowlingTypeId);
        contentValues.put(NorviRexContract.UserMaster.C_BATTINGHAND, battingHand);
        contentValues.put(NorviRexContract.UserMaster.C_DOB, DOB);
        contentValues.put(NorviRexContract.UserMaster.C_GENDER, gender);
        contentValues.put(NorviRexContract.UserMaster.C_PLAYERSKILL, playerSkill);
        contentValues.put(NorviRexContract.UserMaster.C_ISVERIFIED, isVerified);
        contentValues.put(NorviRexContract.UserMaster.C_IS_PRO, isPlayerPro);
        return contentValues;
    }

    @Override
    public String toString() {
        // Returns name as is, so the result is null for a player whose name was never set.
        return name;
    }
}
