package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.volokh.danylo.visibility_utils.items.ListItem;

import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

public class MainNewsFeed implements Parcelable, MultiItemEntity, ListItem {
    @SerializedName("data_sub_type")
    private String dataSubType;
    @SerializedName("header_title")
    private String headerTitle;
    @SerializedName("item_type")
    private int itemType;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("id")
    private String id;
    @SerializedName("match_upcoming")
    private NewsFeed.Match matchUpcoming;
    @SerializedName("match_past")
    private NewsFeed.Match matchPast;
    @SerializedName("sub_type")
    private String subType;
    @SerializedName("match_heroes")
    private ArrayList<Player> matchHeroes;
    @SerializedName("tournament_awards")
    private ArrayList<Player> tournamentAwards;
    @SerializedName("tournament_heroes")
    private ArrayList<Player> tournamentHeroes;
    @SerializedName("total_reaction")
    private String totalReaction;
    @SerializedName("news")
    private NewsFeed.News news;
    @SerializedName("banner_only")
    private String bannerOnly;
    @SerializedName("redirect_id")
    private String redirectId;
    @SerializedName("match_live")
    private NewsFeed.Match matchLive;
    @SerializedName("cricket_tips")
    private CricketTips cricketTips;
    @SerializedName("cricket_video")
    private CricketTips cricketVideo;
    @SerializedName("is_book_mark")
    private int isBookMark;
    @SerializedName("ground")
    private String ground;
    @SerializedName("academy")
    private String academy;
    @SerializedName("super_heroes_match")
    private ArrayList<Player> superHeroesMatch;
    @SerializedName("type")
    private String type;
    @SerializedName("tournament")
    private String tournament;
    @SerializedName("current_supper_hero")
    private Player currentSupperHero;
    @SerializedName("is_promote")
    private int isPromote;
    @SerializedName("comment")
    private NewsfeedComment comment;
    /** The screen that plays this row's media when it becomes the active row of the list. */
    private transient ListItem listItem;
    @SerializedName("auto_comment_suggestions")
    private ArrayList<String> autoCommentSuggestions;
    @SerializedName("winning_team")
    private String winningTeam;
    @SerializedName("runner_up_team")
    private String runnerUpTeam;
    @SerializedName("is_like")
    private String isLike;
    @SerializedName("related_feed_title")
    private String relatedFeedTitle;
    @SerializedName("media_list")
    private ArrayList<Media> mediaList;
    @SerializedName("item_media_type")
    private String itemMediaType;
    @SerializedName("poll_new")
    private String pollNew;
    @SerializedName("birthday_data")
    private String birthdayData;
    @SerializedName("trivia")
    private String trivia;
    @SerializedName("rule")
    private String rule;
    @SerializedName("sponsor")
    private String sponsor;
    @SerializedName("announcement")
    private String announcement;
    @SerializedName("daily_top_performers")
    private ArrayList<Player> dailyTopPerformers;
    @SerializedName("total_comment")
    private int totalComment;
    @SerializedName("extras")
    private String extras;
    @SerializedName("total_likes")
    private String totalLikes;
    @SerializedName("total_love")
    private String totalLove;
    @SerializedName("total_respect")
    private String totalRespect;
    @SerializedName("total_wellplay")
    private String totalWellplay;
    @SerializedName("total_wow")
    private String totalWow;
    @SerializedName("total_sad")
    private String totalSad;
    @SerializedName("last_week_performance")
    private String lastWeekPerformance;
    @SerializedName("is_comment_enable")
    private int isCommentEnable;
    @SerializedName("is_disclaimer_enabled")
    private int isDisclaimerEnabled;
    @SerializedName("disclaimer_title")
    private String disclaimerTitle;
    @SerializedName("disclaimer_desc")
    private String disclaimerDesc;
    @SerializedName("disclaimer_btn_text")
    private String disclaimerBtnText;
    @SerializedName("is_sponsored")
    private int isSponsored;
    @SerializedName("bar_width")
    private double barWidth;
    @SerializedName("data_sets")
    private ArrayList<TitleValueModel> dataSets;
    @SerializedName("super_hero")
    private String superHero;
    @SerializedName("suggested_player_list")
    private String suggestedPlayerList;
    @SerializedName("suggested_player_list_all")
    private String suggestedPlayerListAll;
    @SerializedName("cricket_star")
    private String cricketStar;
    @SerializedName("market_place_ads_list")
    private String marketPlaceAdsList;
    @SerializedName("shots_video_models")
    private String shotsVideoModels;
    @SerializedName("live_stream_video_list")
    private String liveStreamVideoList;
    @SerializedName("tournaments_list")
    private String tournamentsList;
    @SerializedName("matches_list")
    private String matchesList;
    @SerializedName("match_tips")
    private String matchTips;
    @SerializedName("story_home_array_list")
    private String storyHomeArrayList;
    @SerializedName("quiz")
    private String quiz;
    @SerializedName("follower_pro")
    private String followerPro;
    @SerializedName("find_friends")
    private String findFriends;
    @SerializedName("head_to_head")
    private String headToHead;
    @SerializedName("rate_app")
    private String rateApp;
    @SerializedName("popular_shortcut_models")
    private String popularShortcutModels;
    @SerializedName("is_view_saved_collection")
    private boolean isViewSavedCollection;
    @SerializedName("view_saved_collection")
    private String viewSavedCollection;
    @SerializedName("published_date")
    private String publishedDate;
    @SerializedName("is_has_related_feed")
    private boolean isHasRelatedFeed;
    @SerializedName("related_feed_type")
    private int relatedFeedType;
    @SerializedName("position")
    private int position;
    @SerializedName("pk_player_id")
    private int pkPlayerId;
    @SerializedName("tournament_id")
    private int tournamentId;
    @SerializedName("is_favourite")
    private int isFavourite;
    @SerializedName("name")
    private String name;

    public MainNewsFeed() {
    }

    /** Feed row types the feed list has a layout for; any other type is left as item type 0. */
    private static final int[] SHOWN_TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30, 31, 32};

    /**
     * One row of the news feed. The row's "type" is its feed type and its list item type; a type
     * the list cannot show gives item type 0, which the feed screens drop. The row's content sits
     * under "data" (or in the row itself) and is read as a match card for the match types (1
     * upcoming, 2 live, 3 past), as a news article for the news types and as a video for the
     * video types.
     */
    public MainNewsFeed(Context context, JSONObject jsonObject) {
        id = jsonObject.optString("id");
        typeId = jsonObject.optInt("type_id", jsonObject.optInt("type"));
        itemType = 0;
        for (int shown : SHOWN_TYPES) {
            if (shown == typeId) {
                itemType = typeId;
                break;
            }
        }
        type = jsonObject.optString("type");
        subType = jsonObject.optString("sub_type");
        dataSubType = jsonObject.optString("data_sub_type");
        headerTitle = jsonObject.optString("header_title");
        redirectId = jsonObject.optString("redirect_id");
        name = jsonObject.optString("name");
        totalReaction = jsonObject.optString("total_reaction", "0");
        totalLikes = jsonObject.optString("total_likes", "0");
        totalLove = jsonObject.optString("total_love", "0");
        totalRespect = jsonObject.optString("total_respect", "0");
        totalWellplay = jsonObject.optString("total_wellplay", "0");
        totalWow = jsonObject.optString("total_wow", "0");
        totalSad = jsonObject.optString("total_sad", "0");
        totalComment = jsonObject.optInt("total_comment");
        isLike = jsonObject.optString("is_like");
        isBookMark = jsonObject.optInt("is_book_mark", jsonObject.optInt("is_bookmark"));
        isCommentEnable = jsonObject.optInt("is_comment_enable", 1);
        isSponsored = jsonObject.optInt("is_sponsored");
        isPromote = jsonObject.optInt("is_promote");
        isDisclaimerEnabled = jsonObject.optInt("is_disclaimer_enabled");
        disclaimerTitle = jsonObject.optString("disclaimer_title");
        disclaimerDesc = jsonObject.optString("disclaimer_desc");
        disclaimerBtnText = jsonObject.optString("disclaimer_btn_text");
        publishedDate = jsonObject.optString("published_date", jsonObject.optString("created_date"));
        relatedFeedTitle = jsonObject.optString("related_feed_title");
        tournamentId = jsonObject.optInt("tournament_id");
        extras = jsonObject.optString("extras");

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            data = jsonObject;
        }
        switch (typeId) {
            case 1:
                matchUpcoming = new NewsFeed.Match(data);
                break;
            case 2:
                matchLive = new NewsFeed.Match(data);
                break;
            case 3:
                matchPast = new NewsFeed.Match(data);
                break;
            case 8:
            case 14:
            case 15:
            case 28:
            case 29:
                news = new NewsFeed.News(data);
                break;
            case 13:
                cricketTips = new CricketTips(data);
                break;
            case 16:
                cricketVideo = new CricketTips(data);
                break;
            default:
                break;
        }

        mediaList = new ArrayList<>();
        JSONArray media = data.optJSONArray("media");
        if (media != null) {
            for (int i = 0; i < media.length(); i++) {
                JSONObject item = media.optJSONObject(i);
                if (item != null) {
                    mediaList.add(new Media(item));
                }
            }
        }
        JSONObject lastComment = jsonObject.optJSONObject("comment");
        if (lastComment != null) {
            comment = new NewsfeedComment(lastComment);
        }
        JSONObject superHero = data.optJSONObject("current_super_hero");
        if (superHero != null) {
            currentSupperHero = new Player(superHero);
        }
    }

    protected MainNewsFeed(Parcel in) {
        dataSubType = in.readString();
        headerTitle = in.readString();
        itemType = in.readInt();
        typeId = in.readInt();
        id = in.readString();
        matchUpcoming = in.readParcelable(getClass().getClassLoader());
        matchPast = in.readParcelable(getClass().getClassLoader());
        subType = in.readString();
        matchHeroes = in.createTypedArrayList(Player.CREATOR);
        tournamentAwards = in.createTypedArrayList(Player.CREATOR);
        tournamentHeroes = in.createTypedArrayList(Player.CREATOR);
        totalReaction = in.readString();
        news = in.readParcelable(getClass().getClassLoader());
        bannerOnly = in.readString();
        redirectId = in.readString();
        matchLive = in.readParcelable(getClass().getClassLoader());
        cricketTips = in.readParcelable(getClass().getClassLoader());
        cricketVideo = in.readParcelable(getClass().getClassLoader());
        isBookMark = in.readInt();
        ground = in.readString();
        academy = in.readString();
        superHeroesMatch = in.createTypedArrayList(Player.CREATOR);
        type = in.readString();
        tournament = in.readString();
        currentSupperHero = in.readParcelable(getClass().getClassLoader());
        isPromote = in.readInt();
        comment = in.readParcelable(getClass().getClassLoader());
        autoCommentSuggestions = in.createStringArrayList();
        winningTeam = in.readString();
        runnerUpTeam = in.readString();
        isLike = in.readString();
        relatedFeedTitle = in.readString();
        mediaList = in.createTypedArrayList(Media.CREATOR);
        itemMediaType = in.readString();
        pollNew = in.readString();
        birthdayData = in.readString();
        trivia = in.readString();
        rule = in.readString();
        sponsor = in.readString();
        announcement = in.readString();
        dailyTopPerformers = in.createTypedArrayList(Player.CREATOR);
        totalComment = in.readInt();
        extras = in.readString();
        totalLikes = in.readString();
        totalLove = in.readString();
        totalRespect = in.readString();
        totalWellplay = in.readString();
        totalWow = in.readString();
        totalSad = in.readString();
        lastWeekPerformance = in.readString();
        isCommentEnable = in.readInt();
        isDisclaimerEnabled = in.readInt();
        disclaimerTitle = in.readString();
        disclaimerDesc = in.readString();
        disclaimerBtnText = in.readString();
        isSponsored = in.readInt();
        barWidth = in.readDouble();
        dataSets = in.createTypedArrayList(TitleValueModel.CREATOR);
        superHero = in.readString();
        suggestedPlayerList = in.readString();
        suggestedPlayerListAll = in.readString();
        cricketStar = in.readString();
        marketPlaceAdsList = in.readString();
        shotsVideoModels = in.readString();
        liveStreamVideoList = in.readString();
        tournamentsList = in.readString();
        matchesList = in.readString();
        matchTips = in.readString();
        storyHomeArrayList = in.readString();
        quiz = in.readString();
        followerPro = in.readString();
        findFriends = in.readString();
        headToHead = in.readString();
        rateApp = in.readString();
        popularShortcutModels = in.readString();
        isViewSavedCollection = in.readByte() != 0;
        viewSavedCollection = in.readString();
        publishedDate = in.readString();
        isHasRelatedFeed = in.readByte() != 0;
        relatedFeedType = in.readInt();
        position = in.readInt();
        pkPlayerId = in.readInt();
        tournamentId = in.readInt();
        isFavourite = in.readInt();
        name = in.readString();
    }

    public static final Creator<MainNewsFeed> CREATOR = new Creator<MainNewsFeed>() {
        @Override
        public MainNewsFeed createFromParcel(Parcel in) {
            return new MainNewsFeed(in);
        }

        @Override
        public MainNewsFeed[] newArray(int size) {
            return new MainNewsFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataSubType);
        dest.writeString(headerTitle);
        dest.writeInt(itemType);
        dest.writeInt(typeId);
        dest.writeString(id);
        dest.writeParcelable(matchUpcoming, flags);
        dest.writeParcelable(matchPast, flags);
        dest.writeString(subType);
        dest.writeTypedList(matchHeroes);
        dest.writeTypedList(tournamentAwards);
        dest.writeTypedList(tournamentHeroes);
        dest.writeString(totalReaction);
        dest.writeParcelable(news, flags);
        dest.writeString(bannerOnly);
        dest.writeString(redirectId);
        dest.writeParcelable(matchLive, flags);
        dest.writeParcelable(cricketTips, flags);
        dest.writeParcelable(cricketVideo, flags);
        dest.writeInt(isBookMark);
        dest.writeString(ground);
        dest.writeString(academy);
        dest.writeTypedList(superHeroesMatch);
        dest.writeString(type);
        dest.writeString(tournament);
        dest.writeParcelable(currentSupperHero, flags);
        dest.writeInt(isPromote);
        dest.writeParcelable(comment, flags);
        dest.writeStringList(autoCommentSuggestions);
        dest.writeString(winningTeam);
        dest.writeString(runnerUpTeam);
        dest.writeString(isLike);
        dest.writeString(relatedFeedTitle);
        dest.writeTypedList(mediaList);
        dest.writeString(itemMediaType);
        dest.writeString(pollNew);
        dest.writeString(birthdayData);
        dest.writeString(trivia);
        dest.writeString(rule);
        dest.writeString(sponsor);
        dest.writeString(announcement);
        dest.writeTypedList(dailyTopPerformers);
        dest.writeInt(totalComment);
        dest.writeString(extras);
        dest.writeString(totalLikes);
        dest.writeString(totalLove);
        dest.writeString(totalRespect);
        dest.writeString(totalWellplay);
        dest.writeString(totalWow);
        dest.writeString(totalSad);
        dest.writeString(lastWeekPerformance);
        dest.writeInt(isCommentEnable);
        dest.writeInt(isDisclaimerEnabled);
        dest.writeString(disclaimerTitle);
        dest.writeString(disclaimerDesc);
        dest.writeString(disclaimerBtnText);
        dest.writeInt(isSponsored);
        dest.writeDouble(barWidth);
        dest.writeTypedList(dataSets);
        dest.writeString(superHero);
        dest.writeString(suggestedPlayerList);
        dest.writeString(suggestedPlayerListAll);
        dest.writeString(cricketStar);
        dest.writeString(marketPlaceAdsList);
        dest.writeString(shotsVideoModels);
        dest.writeString(liveStreamVideoList);
        dest.writeString(tournamentsList);
        dest.writeString(matchesList);
        dest.writeString(matchTips);
        dest.writeString(storyHomeArrayList);
        dest.writeString(quiz);
        dest.writeString(followerPro);
        dest.writeString(findFriends);
        dest.writeString(headToHead);
        dest.writeString(rateApp);
        dest.writeString(popularShortcutModels);
        dest.writeByte((byte) (isViewSavedCollection ? 1 : 0));
        dest.writeString(viewSavedCollection);
        dest.writeString(publishedDate);
        dest.writeByte((byte) (isHasRelatedFeed ? 1 : 0));
        dest.writeInt(relatedFeedType);
        dest.writeInt(position);
        dest.writeInt(pkPlayerId);
        dest.writeInt(tournamentId);
        dest.writeInt(isFavourite);
        dest.writeString(name);
    }

    public String getDataSubType() {
        return dataSubType;
    }

    public void setDataSubType(String dataSubType) {
        this.dataSubType = dataSubType;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NewsFeed.Match getMatchUpcoming() {
        return matchUpcoming;
    }

    public void setMatchUpcoming(NewsFeed.Match matchUpcoming) {
        this.matchUpcoming = matchUpcoming;
    }

    public NewsFeed.Match getMatchPast() {
        return matchPast;
    }

    public void setMatchPast(NewsFeed.Match matchPast) {
        this.matchPast = matchPast;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public ArrayList<Player> getMatchHeroes() {
        return matchHeroes;
    }

    public void setMatchHeroes(ArrayList<Player> matchHeroes) {
        this.matchHeroes = matchHeroes;
    }

    public ArrayList<Player> getTournamentAwards() {
        return tournamentAwards;
    }

    public void setTournamentAwards(ArrayList<Player> tournamentAwards) {
        this.tournamentAwards = tournamentAwards;
    }

    public ArrayList<Player> getTournamentHeroes() {
        return tournamentHeroes;
    }

    public void setTournamentHeroes(ArrayList<Player> tournamentHeroes) {
        this.tournamentHeroes = tournamentHeroes;
    }

    public String getTotalReaction() {
        return totalReaction;
    }

    public void setTotalReaction(String totalReaction) {
        this.totalReaction = totalReaction;
    }

    public NewsFeed.News getNews() {
        return news;
    }

    public void setNews(NewsFeed.News news) {
        this.news = news;
    }

    public String getBannerOnly() {
        return bannerOnly;
    }

    public void setBannerOnly(String bannerOnly) {
        this.bannerOnly = bannerOnly;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public NewsFeed.Match getMatchLive() {
        return matchLive;
    }

    public void setMatchLive(NewsFeed.Match matchLive) {
        this.matchLive = matchLive;
    }

    public CricketTips getCricketTips() {
        return cricketTips;
    }

    public void setCricketTips(CricketTips cricketTips) {
        this.cricketTips = cricketTips;
    }

    public CricketTips getCricketVideo() {
        return cricketVideo;
    }

    public void setCricketVideo(CricketTips cricketVideo) {
        this.cricketVideo = cricketVideo;
    }

    public int getIsBookMark() {
        return isBookMark;
    }

    public void setIsBookMark(int isBookMark) {
        this.isBookMark = isBookMark;
    }

    public String getGround() {
        return ground;
    }

    public void setGround(String ground) {
        this.ground = ground;
    }

    public String getAcademy() {
        return academy;
    }

    public void setAcademy(String academy) {
        this.academy = academy;
    }

    public ArrayList<Player> getSuperHeroesMatch() {
        return superHeroesMatch;
    }

    public void setSuperHeroesMatch(ArrayList<Player> superHeroesMatch) {
        this.superHeroesMatch = superHeroesMatch;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTournament() {
        return tournament;
    }

    public void setTournament(String tournament) {
        this.tournament = tournament;
    }

    public Player getCurrentSupperHero() {
        return currentSupperHero;
    }

    public void setCurrentSupperHero(Player currentSupperHero) {
        this.currentSupperHero = currentSupperHero;
    }

    public int getIsPromote() {
        return isPromote;
    }

    public void setIsPromote(int isPromote) {
        this.isPromote = isPromote;
    }

    public NewsfeedComment getComment() {
        return comment;
    }

    public void setComment(NewsfeedComment comment) {
        this.comment = comment;
    }

    public ListItem getListItem() {
        return listItem;
    }

    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
    }

    /** How much of the row's view is on screen, as the screen holding the list measures it. */
    @Override
    public int getVisibilityPercents(View view) {
        return listItem == null ? 0 : listItem.getVisibilityPercents(view);
    }

    /** The row became the active one: the screen starts its media. */
    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        if (listItem != null) {
            listItem.setActive(newActiveView, newActiveViewPosition);
        }
    }

    /** The row stopped being the active one: the screen stops its media. */
    @Override
    public void deactivate(View currentView, int position) {
        if (listItem != null) {
            listItem.deactivate(currentView, position);
        }
    }

    public ArrayList<String> getAutoCommentSuggestions() {
        return autoCommentSuggestions;
    }

    public void setAutoCommentSuggestions(ArrayList<String> autoCommentSuggestions) {
        this.autoCommentSuggestions = autoCommentSuggestions;
    }

    public String getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(String winningTeam) {
        this.winningTeam = winningTeam;
    }

    public String getRunnerUpTeam() {
        return runnerUpTeam;
    }

    public void setRunnerUpTeam(String runnerUpTeam) {
        this.runnerUpTeam = runnerUpTeam;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getRelatedFeedTitle() {
        return relatedFeedTitle;
    }

    public void setRelatedFeedTitle(String relatedFeedTitle) {
        this.relatedFeedTitle = relatedFeedTitle;
    }

    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public String getItemMediaType() {
        return itemMediaType;
    }

    public void setItemMediaType(String itemMediaType) {
        this.itemMediaType = itemMediaType;
    }

    public String getPollNew() {
        return pollNew;
    }

    public void setPollNew(String pollNew) {
        this.pollNew = pollNew;
    }

    public String getBirthdayData() {
        return birthdayData;
    }

    public void setBirthdayData(String birthdayData) {
        this.birthdayData = birthdayData;
    }

    public String getTrivia() {
        return trivia;
    }

    public void setTrivia(String trivia) {
        this.trivia = trivia;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public ArrayList<Player> getDailyTopPerformers() {
        return dailyTopPerformers;
    }

    public void setDailyTopPerformers(ArrayList<Player> dailyTopPerformers) {
        this.dailyTopPerformers = dailyTopPerformers;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(String totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getTotalLove() {
        return totalLove;
    }

    public void setTotalLove(String totalLove) {
        this.totalLove = totalLove;
    }

    public String getTotalRespect() {
        return totalRespect;
    }

    public void setTotalRespect(String totalRespect) {
        this.totalRespect = totalRespect;
    }

    public String getTotalWellplay() {
        return totalWellplay;
    }

    public void setTotalWellplay(String totalWellplay) {
        this.totalWellplay = totalWellplay;
    }

    public String getTotalWow() {
        return totalWow;
    }

    public void setTotalWow(String totalWow) {
        this.totalWow = totalWow;
    }

    public String getTotalSad() {
        return totalSad;
    }

    public void setTotalSad(String totalSad) {
        this.totalSad = totalSad;
    }

    public String getLastWeekPerformance() {
        return lastWeekPerformance;
    }

    public void setLastWeekPerformance(String lastWeekPerformance) {
        this.lastWeekPerformance = lastWeekPerformance;
    }

    public int getIsCommentEnable() {
        return isCommentEnable;
    }

    public void setIsCommentEnable(int isCommentEnable) {
        this.isCommentEnable = isCommentEnable;
    }

    public int getIsDisclaimerEnabled() {
        return isDisclaimerEnabled;
    }

    public void setIsDisclaimerEnabled(int isDisclaimerEnabled) {
        this.isDisclaimerEnabled = isDisclaimerEnabled;
    }

    public String getDisclaimerTitle() {
        return disclaimerTitle;
    }

    public void setDisclaimerTitle(String disclaimerTitle) {
        this.disclaimerTitle = disclaimerTitle;
    }

    public String getDisclaimerDesc() {
        return disclaimerDesc;
    }

    public void setDisclaimerDesc(String disclaimerDesc) {
        this.disclaimerDesc = disclaimerDesc;
    }

    public String getDisclaimerBtnText() {
        return disclaimerBtnText;
    }

    public void setDisclaimerBtnText(String disclaimerBtnText) {
        this.disclaimerBtnText = disclaimerBtnText;
    }

    public int getIsSponsored() {
        return isSponsored;
    }

    public void setIsSponsored(int isSponsored) {
        this.isSponsored = isSponsored;
    }

    public double getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(double barWidth) {
        this.barWidth = barWidth;
    }

    public ArrayList<TitleValueModel> getDataSets() {
        return dataSets;
    }

    public void setDataSets(ArrayList<TitleValueModel> dataSets) {
        this.dataSets = dataSets;
    }

    public String getSuperHero() {
        return superHero;
    }

    public void setSuperHero(String superHero) {
        this.superHero = superHero;
    }

    public String getSuggestedPlayerList() {
        return suggestedPlayerList;
    }

    public void setSuggestedPlayerList(String suggestedPlayerList) {
        this.suggestedPlayerList = suggestedPlayerList;
    }

    public String getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public void setSuggestedPlayerListAll(String suggestedPlayerListAll) {
        this.suggestedPlayerListAll = suggestedPlayerListAll;
    }

    public String getCricketStar() {
        return cricketStar;
    }

    public void setCricketStar(String cricketStar) {
        this.cricketStar = cricketStar;
    }

    public String getMarketPlaceAdsList() {
        return marketPlaceAdsList;
    }

    public void setMarketPlaceAdsList(String marketPlaceAdsList) {
        this.marketPlaceAdsList = marketPlaceAdsList;
    }

    public String getShotsVideoModels() {
        return shotsVideoModels;
    }

    public void setShotsVideoModels(String shotsVideoModels) {
        this.shotsVideoModels = shotsVideoModels;
    }

    public String getLiveStreamVideoList() {
        return liveStreamVideoList;
    }

    public void setLiveStreamVideoList(String liveStreamVideoList) {
        this.liveStreamVideoList = liveStreamVideoList;
    }

    public String getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(String tournamentsList) {
        this.tournamentsList = tournamentsList;
    }

    public String getMatchesList() {
        return matchesList;
    }

    public void setMatchesList(String matchesList) {
        this.matchesList = matchesList;
    }

    public String getMatchTips() {
        return matchTips;
    }

    public void setMatchTips(String matchTips) {
        this.matchTips = matchTips;
    }

    public String getStoryHomeArrayList() {
        return storyHomeArrayList;
    }

    public void setStoryHomeArrayList(String storyHomeArrayList) {
        this.storyHomeArrayList = storyHomeArrayList;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    public String getFollowerPro() {
        return followerPro;
    }

    public void setFollowerPro(String followerPro) {
        this.followerPro = followerPro;
    }

    public String getFindFriends() {
        return findFriends;
    }

    public void setFindFriends(String findFriends) {
        this.findFriends = findFriends;
    }

    public String getHeadToHead() {
        return headToHead;
    }

    public void setHeadToHead(String headToHead) {
        this.headToHead = headToHead;
    }

    public String getRateApp() {
        return rateApp;
    }

    public void setRateApp(String rateApp) {
        this.rateApp = rateApp;
    }

    public String getPopularShortcutModels() {
        return popularShortcutModels;
    }

    public void setPopularShortcutModels(String popularShortcutModels) {
        this.popularShortcutModels = popularShortcutModels;
    }

    public boolean isViewSavedCollection() {
        return isViewSavedCollection;
    }

    public void setViewSavedCollection(boolean isViewSavedCollection) {
        this.isViewSavedCollection = isViewSavedCollection;
    }

    public String getViewSavedCollection() {
        return viewSavedCollection;
    }

    public void setViewSavedCollection(String viewSavedCollection) {
        this.viewSavedCollection = viewSavedCollection;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public boolean isHasRelatedFeed() {
        return isHasRelatedFeed;
    }

    public void setHasRelatedFeed(boolean isHasRelatedFeed) {
        this.isHasRelatedFeed = isHasRelatedFeed;
    }

    public int getRelatedFeedType() {
        return relatedFeedType;
    }

    public void setRelatedFeedType(int relatedFeedType) {
        this.relatedFeedType = relatedFeedType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPkPlayerId() {
        return pkPlayerId;
    }

    public void setPkPlayerId(int pkPlayerId) {
        this.pkPlayerId = pkPlayerId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public int getIsFavourite() {
        return isFavourite;
    }

    public void setIsFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
