/*
 * One row of the news feed list. The JSONObject constructor reads the common header fields,
 * derives the item type from the numeric "type" through SHOWN_TYPES, and fills only the content
 * field that type's layout reads, leaving the others null. Through MultiItemEntity.getItemType the
 * row tells a multi-type adapter which layout to use, and through ListItem it forwards visibility
 * and activation calls to an attached listItem. It parcels itself field by field: Parcelable
 * children go natively, other nested parts as Gson JSON strings through writeJson and readJson.
 * Transient state (context, listItem, child adapters) is never parcelled; the pager getters build
 * adapters lazily from the row's lists and context.
 */
package com.norvirex.norvirex.model;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData;
import com.norvirex.norvirex.newsfeed.AutoCommentSuggestionsAdapterKt;
import com.norvirex.norvirex.newsfeed.NewsFeedHeroesPagerAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedPagerAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedSuperHeroesPagerAdapter;
import com.norvirex.norvirex.newsfeed.NewsFeedTopPerformersAdapter;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter;
import com.norvirex.norvirex.story.StoryAvatarAdapterKt;
import com.volokh.danylo.visibility_utils.items.ListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainNewsFeed implements Parcelable, MultiItemEntity, ListItem {
    /**
     * Text fields read with optString default to "" when absent in the JSON constructor, but stay
     * null in rows built by Gson or the no-arg constructor.
     */
    @SerializedName("data_sub_type")
    private String dataSubType;
    @SerializedName("header_title")
    private String headerTitle;
    /**
     * Equal to the JSON "type" when that value is in SHOWN_TYPES, else 0.
     */
    @SerializedName("item_type")
    private int itemType;
    /**
     * Read with optInt, so a missing or non-numeric type_id gives 0.
     */
    @SerializedName("type_id")
    private int typeId;
    /**
     * Kept as text even when sent as a number: optString turns 123 into "123".
     */
    @SerializedName("id")
    private String id;
    /**
     * Live, upcoming and past match cards share NewsFeed.Match; types 1, 2 and 3 each fill one of
     * the three fields.
     */
    @SerializedName("match_upcoming")
    private NewsFeed.Match matchUpcoming;
    @SerializedName("match_past")
    private NewsFeed.Match matchPast;
    @SerializedName("sub_type")
    private String subType;
    /**
     * Hero and award lists are built by players() in its heroes form; only the list matching the
     * row's type is filled.
     */
    @SerializedName("match_heroes")
    private ArrayList<Player> matchHeroes;
    @SerializedName("tournament_awards")
    private ArrayList<Player> tournamentAwards;
    @SerializedName("tournament_heroes")
    private ArrayList<Player> tournamentHeroes;
    /**
     * A single int total, separate from the per-reaction string totals further down.
     */
    @SerializedName("total_reaction")
    private int totalReaction;
    @SerializedName("news")
    private NewsFeed.News news;
    /**
     * Many card kinds share NewsfeedCommonType, each in its own field, so the layout for a type
     * reads the one field its case filled.
     */
    @SerializedName("banner_only")
    private NewsfeedCommonType bannerOnly;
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
    private BookGroundModel ground;
    @SerializedName("academy")
    private BookCoachModel academy;
    @SerializedName("super_heroes_match")
    private ArrayList<Gamification> superHeroesMatch;
    /**
     * Same JSON key as itemType, but kept as raw text with no filtering: {"type": 18} gives type
     * "18" and itemType 0.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("tournament")
    private TournamentModel tournament;
    /**
     * Read from current_super_hero in the content object for every row type, not only type 5.
     */
    @SerializedName("current_supper_hero")
    private Gamification currentSupperHero;
    @SerializedName("is_promote")
    private int isPromote;
    @SerializedName("comment")
    private NewsfeedComment comment;
    /** The screen that plays this row's media when it becomes the active row of the list. */
    private transient ListItem listItem;
    @SerializedName("auto_comment_suggestions")
    private ArrayList<String> autoCommentSuggestions;
    @SerializedName("winning_team")
    private TournamentWinner winningTeam;
    @SerializedName("runner_up_team")
    private TournamentWinner runnerUpTeam;
    /**
     * One int per reaction kind, each read with optInt and 0 when absent.
     */
    @SerializedName("is_like")
    private int isLike;
    @SerializedName("is_love")
    private int isLove;
    @SerializedName("is_respect")
    private int isRespect;
    @SerializedName("is_wellplay")
    private int isWellplay;
    @SerializedName("is_wow")
    private int isWow;
    @SerializedName("is_sad")
    private int isSad;
    /** Child list adapters of this row, kept so later events can refresh them; never parcelled or serialised. */
    private transient SuggestedPlayerAdapter playerAdapter;
    private transient StoryAvatarAdapterKt storyAvatarAdapterKt;
    private transient AutoCommentSuggestionsAdapterKt autoCommentSuggestionsAdapterKt;
    private transient NewsFeedPagerAdapter newsFeedPagerAdapter;
    private transient NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter;
    private transient NewsFeedHeroesPagerAdapter newsFeedMatchHeroesPagerAdapter;
    private transient NewsFeedHeroesPagerAdapter newsFeedTournamentAwardsPagerAdapter;
    private transient NewsFeedHeroesPagerAdapter newsFeedTournamentHeroesPagerAdapter;
    private transient NewsFeedSuperHeroesPagerAdapter newsFeedSuperHeroesPagerAdapter;
    /**
     * The application context, or null. It is held so the lazy adapter getters can build adapters
     * after the constructor has returned. It is not parcelled, so it is null in a row rebuilt from
     * a Parcel.
     */
    private transient Context context;
    @SerializedName("related_feed_title")
    private String relatedFeedTitle;
    /**
     * Always non-null after the JSON constructor, which starts a new list before reading any
     * media.
     */
    @SerializedName("media_list")
    private ArrayList<Media> mediaList;
    @SerializedName("item_media_type")
    private String itemMediaType;
    /**
     * The only content object built with the context, for type 22.
     */
    @SerializedName("poll_new")
    private QuizModel pollNew;
    @SerializedName("birthday_data")
    private NewsfeedCommonType birthdayData;
    @SerializedName("trivia")
    private NewsfeedCommonType trivia;
    @SerializedName("rule")
    private NewsfeedCommonType rule;
    @SerializedName("sponsor")
    private NewsfeedCommonType sponsor;
    @SerializedName("announcement")
    private NewsfeedCommonType announcement;
    @SerializedName("daily_top_performers")
    private ArrayList<MVPPLayerModel> dailyTopPerformers;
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
    private LastWeekPerformance lastWeekPerformance;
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
    /**
     * Not read by the JSON constructor; it is set only through setBarWidth or from a Parcel, and
     * is 0.0 otherwise.
     */
    @SerializedName("bar_width")
    private double barWidth;
    /**
     * Like barWidth, filled only by the setter or from a Parcel, never from the feed JSON.
     */
    @SerializedName("data_sets")
    private ArrayList<TitleValueModel> dataSets;
    @SerializedName("super_hero")
    private Gamification superHero;
    @SerializedName("suggested_player_list")
    private ArrayList<Player> suggestedPlayerList;
    @SerializedName("suggested_player_list_all")
    private ArrayList<Player> suggestedPlayerListAll;
    @SerializedName("cricket_star")
    private NewsfeedCommonType cricketStar;
    @SerializedName("market_place_ads_list")
    private ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList;
    @SerializedName("shots_video_models")
    private ArrayList<ShotsVideoModel> shotsVideoModels;
    @SerializedName("live_stream_video_list")
    private ArrayList<MatchLiveStreamModel> liveStreamVideoList;
    @SerializedName("tournaments_list")
    private ArrayList<TournamentModel> tournamentsList;
    /**
     * The type 17 match rows, kept as their raw JSON array text rather than parsed objects.
     */
    @SerializedName("matches_list")
    private String matchesList;
    @SerializedName("match_tips")
    private NewsfeedCommonType matchTips;
    @SerializedName("story_home_array_list")
    private ArrayList<StoryHome> storyHomeArrayList;
    @SerializedName("quiz")
    private NewsfeedCommonType quiz;
    @SerializedName("follower_pro")
    private NewsfeedCommonType followerPro;
    @SerializedName("find_friends")
    private NewsfeedCommonType findFriends;
    @SerializedName("head_to_head")
    private NewsfeedCommonType headToHead;
    @SerializedName("rate_app")
    private NewsfeedCommonType rateApp;
    @SerializedName("popular_shortcut_models")
    private ArrayList<PopularShortcutModel> popularShortcutModels;
    /**
     * From here down, only publishedDate, tournamentId and name are read by the JSON constructor.
     * The other fields hold their defaults until set through setters or read from a Parcel.
     */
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

    /**
     * For Gson and for callers that fill the row through setters: every list and content field
     * starts null, and itemType starts at 0.
     */
    public MainNewsFeed() {
    }

    /** Feed row types the feed list has a layout for; any other type is left as item type 0. */
    private static final int[] SHOWN_TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23,
            24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51};

    /**
     * One row of the news feed. The row's "type" is its feed type and its list item type; a type
     * the list cannot show gives item type 0, which the feed screens drop. "type_id" is the id of
     * the row's subject (match, quiz, ...). The row's content sits under "data" (or in the row
     * itself), an object for single cards and an array for the list rows, and is read into the
     * field the feed list shows for that type.
     */
    public MainNewsFeed(Context context, JSONObject jsonObject) {
        // Keeping only the application context means the row holds no reference to the caller's
        // own context. A null context leaves the field null, and
        // getAutoCommentSuggestionsAdapterKt then returns null unless an adapter was set.
        this.context = context == null ? null : context.getApplicationContext();
        id = jsonObject.optString("id");
        typeId = jsonObject.optInt("type_id");
        // optInt coerces, so "type": "22" also gives 22. A missing type gives 0, which matches
        // nothing in SHOWN_TYPES.
        int rowType = jsonObject.optInt("type");
        itemType = 0;
        // Linear scan of SHOWN_TYPES: type 44 is found and kept. Values 18, 19, 20, 34 and
        // anything above 51 are not listed, so they leave itemType at 0 and the switch below does
        // nothing for them.
        for (int shown : SHOWN_TYPES) {
            if (shown == rowType) {
                itemType = rowType;
                break;
            }
        }
        type = jsonObject.optString("type");
        subType = jsonObject.optString("sub_type");
        dataSubType = jsonObject.optString("data_sub_type");
        headerTitle = jsonObject.optString("header_title");
        redirectId = jsonObject.optString("redirect_id");
        name = jsonObject.optString("name");
        // total_reaction is an int, while the per-kind totals below are strings.
        totalReaction = jsonObject.optInt("total_reaction");
        // Reaction totals fall back to "0", not "", so they always hold a count's text; a value
        // sent as the number 12 becomes "12".
        totalLikes = jsonObject.optString("total_likes", "0");
        totalLove = jsonObject.optString("total_love", "0");
        totalRespect = jsonObject.optString("total_respect", "0");
        totalWellplay = jsonObject.optString("total_wellplay", "0");
        totalWow = jsonObject.optString("total_wow", "0");
        totalSad = jsonObject.optString("total_sad", "0");
        totalComment = jsonObject.optInt("total_comment");
        isLike = jsonObject.optInt("is_like");
        isLove = jsonObject.optInt("is_love");
        isRespect = jsonObject.optInt("is_respect");
        isWellplay = jsonObject.optInt("is_wellplay");
        isWow = jsonObject.optInt("is_wow");
        isSad = jsonObject.optInt("is_sad");
        // is_book_mark wins when present; otherwise is_bookmark is used, and 0 when neither key
        // exists. {"is_bookmark": 1} gives 1.
        isBookMark = jsonObject.optInt("is_book_mark", jsonObject.optInt("is_bookmark"));
        // Comments count as enabled when the key is absent, unlike the other int flags here, which
        // default to 0.
        isCommentEnable = jsonObject.optInt("is_comment_enable", 1);
        isSponsored = jsonObject.optInt("is_sponsored");
        isPromote = jsonObject.optInt("is_promote");
        isDisclaimerEnabled = jsonObject.optInt("is_disclaimer_enabled");
        disclaimerTitle = jsonObject.optString("disclaimer_title");
        disclaimerDesc = jsonObject.optString("disclaimer_desc");
        disclaimerBtnText = jsonObject.optString("disclaimer_btn_text");
        // published_date first, then created_date, then "" when both are missing.
        publishedDate = jsonObject.optString("published_date", jsonObject.optString("created_date"));
        relatedFeedTitle = jsonObject.optString("related_feed_title");
        tournamentId = jsonObject.optInt("tournament_id");
        extras = jsonObject.optString("extras");
        itemMediaType = jsonObject.optString("item_media_type");

        // When "data" is an array, a string or missing, optJSONObject returns null and the row
        // object itself is used. Single-card types can therefore carry their fields nested or at
        // the top level, and the media and super-hero reads below always have an object to read
        // from.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            data = jsonObject;
        }
        // An object or missing "data" gives an empty array, so the list types build empty lists
        // instead of null: a type 4 row with an object under data gets an empty heroes list.
        JSONArray rows = jsonObject.optJSONArray("data");
        if (rows == null) {
            rows = new JSONArray();
        }
        // One Gson instance serves every case below that maps a whole object or array.
        Gson gson = new Gson();
        // Exactly one case runs per row, filling the field that type's layout reads. Shown types
        // 7, 31, 39 and 40 have no case and get only the common fields.
        switch (itemType) {
            case 1:
                matchLive = new NewsFeed.Match(data);
                break;
            case 2:
                matchUpcoming = new NewsFeed.Match(data);
                break;
            case 3:
                matchPast = new NewsFeed.Match(data);
                break;
            case 4:
                // Types 4, 6 and 46 all use the heroes form of players(), each filling its own
                // list.
                matchHeroes = players(rows, true);
                break;
            case 5:
                superHero = new Gamification(data);
                break;
            case 6:
                tournamentAwards = players(rows, true);
                break;
            case 9:
                tournament = new TournamentModel(data);
                break;
            case 10:
                // Two calls rather than one shared list: the second call builds fresh Player
                // objects, so trimming or editing the shown list leaves the full list unchanged.
                suggestedPlayerList = players(rows, false);
                suggestedPlayerListAll = players(rows, false);
                break;
            case 11:
                ground = new BookGroundModel(data, true);
                break;
            case 12:
                academy = new BookCoachModel(data);
                break;
            // Types 8, 28 and 29 fill the same news field.
            case 8:
            case 28:
            case 29:
                news = new NewsFeed.News(data);
                break;
            case 13:
                cricketTips = new CricketTips(data);
                break;
            case 14:
                announcement = new NewsfeedCommonType(data);
                break;
            case 15:
                sponsor = new NewsfeedCommonType(data);
                break;
            case 16:
                cricketVideo = new CricketTips(data);
                break;
            case 17:
                // Kept as JSON text; with no array under data this is "[]".
                matchesList = rows.toString();
                break;
            case 21:
                quiz = new NewsfeedCommonType(data);
                break;
            case 22:
                // The quiz model receives the kept application context, which may be null.
                pollNew = new QuizModel(data, true, this.context);
                break;
            case 23:
                trivia = new NewsfeedCommonType(data);
                break;
            case 24:
                rule = new NewsfeedCommonType(data);
                break;
            case 25:
                followerPro = new NewsfeedCommonType(data);
                break;
            case 26:
                // Gson maps the content object straight onto TournamentWinner; types 26 and 27
                // fill separate fields from the same shape.
                winningTeam = gson.fromJson(data.toString(), TournamentWinner.class);
                break;
            case 27:
                runnerUpTeam = gson.fromJson(data.toString(), TournamentWinner.class);
                break;
            case 30:
                bannerOnly = new NewsfeedCommonType(data);
                break;
            case 32:
                birthdayData = new NewsfeedCommonType(data);
                break;
            case 33:
                matchTips = new NewsfeedCommonType(data);
                break;
            case 35:
                // One RecentMarketPlaceAdsData per array position, in array order.
                marketPlaceAdsList = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    marketPlaceAdsList.add(new RecentMarketPlaceAdsData(rows.optJSONObject(i)));
                }
                break;
            case 36:
                findFriends = new NewsfeedCommonType(data);
                break;
            case 37:
                // Gson reads the whole array at once: an empty array gives an empty list, and the
                // TypeToken keeps MVPPLayerModel as the element type.
                dailyTopPerformers = gson.fromJson(rows.toString(), new TypeToken<ArrayList<MVPPLayerModel>>() { }.getType());
                break;
            case 38:
                storyHomeArrayList = gson.fromJson(rows.toString(), new TypeToken<ArrayList<StoryHome>>() { }.getType());
                break;
            case 41:
                rateApp = new NewsfeedCommonType(data);
                break;
            case 42:
                liveStreamVideoList = new ArrayList<>();
                // MatchLiveStreamModel's constructor declares JSONException, and the catch sits
                // outside the loop. A failure at index 2 of 5 therefore keeps the two streams
                // already added and drops the rest.
                try {
                    for (int i = 0; i < rows.length(); i++) {
                        liveStreamVideoList.add(new MatchLiveStreamModel(rows.optJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 43:
                // Each tournament row goes through the same TournamentModel constructor that type
                // 9 uses for its single card.
                tournamentsList = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    tournamentsList.add(new TournamentModel(rows.optJSONObject(i)));
                }
                break;
            case 44:
                // Gson reads stat_data and chart_datum_for_yous from the content object into
                // LastWeekPerformance.
                lastWeekPerformance = gson.fromJson(data.toString(), LastWeekPerformance.class);
                break;
            case 45:
                popularShortcutModels = gson.fromJson(rows.toString(), new TypeToken<ArrayList<PopularShortcutModel>>() { }.getType());
                break;
            case 46:
                tournamentHeroes = players(rows, true);
                break;
            case 47:
                // One Gamification per array entry, built by the same constructor type 5 uses for
                // its single card.
                superHeroesMatch = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    superHeroesMatch.add(new Gamification(rows.optJSONObject(i)));
                }
                break;
            case 48:
                shotsVideoModels = gson.fromJson(rows.toString(), new TypeToken<ArrayList<ShotsVideoModel>>() { }.getType());
                break;
            case 49:
                cricketStar = new NewsfeedCommonType(data);
                break;
            case 50:
            case 51:
                headToHead = new NewsfeedCommonType(data);
                break;
            // Item type 0 and the shown types without a case land here and leave every content
            // field null.
            default:
                break;
        }

        // Media is read for every item type, from the content object or from the row when data is
        // not an object. Entries that are not objects are skipped, so [{...}, "x"] yields one
        // Media.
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
        // Suggestions come from the row, not the content object. Empty strings are dropped, so
        // ["Nice", "", "Well played"] yields two entries, and a number such as 5 becomes "5".
        autoCommentSuggestions = new ArrayList<>();
        JSONArray suggestions = jsonObject.optJSONArray("auto_comment_suggestions");
        if (suggestions != null) {
            for (int i = 0; i < suggestions.length(); i++) {
                String suggestion = suggestions.optString(i);
                if (suggestion != null && suggestion.length() > 0) {
                    autoCommentSuggestions.add(suggestion);
                }
            }
        }
        // Left null when the row has no comment object.
        JSONObject lastComment = jsonObject.optJSONObject("comment");
        if (lastComment != null) {
            comment = new NewsfeedComment(lastComment);
        }
        // This local variable shadows the superHero field, so only currentSupperHero is set here;
        // the field keeps whatever case 5 gave it.
        JSONObject superHero = data.optJSONObject("current_super_hero");
        if (superHero != null) {
            currentSupperHero = new Gamification(superHero);
        }
    }

    /** The players of a list row; a heroes card's award rows also carry their opposing team and tournament names. */
    private static ArrayList<Player> players(JSONArray rows, boolean heroes) {
        // Builds a new list and new Player objects on every call; an empty array gives an empty
        // list.
        ArrayList<Player> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // The heroes form passes an empty string and true to Player; the other form reads the
            // object alone.
            list.add(heroes ? new Player(rows.optJSONObject(i), "", true) : new Player(rows.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Reads each field in the exact order writeToParcel writes it; moving, adding or dropping a
     * read without the matching write shifts every later value. Transient fields are not restored,
     * so context, listItem and all child adapters start null.
     */
    protected MainNewsFeed(Parcel in) {
        dataSubType = in.readString();
        headerTitle = in.readString();
        itemType = in.readInt();
        typeId = in.readInt();
        id = in.readString();
        // This class's loader is passed so readParcelable can find the child's CREATOR; a child
        // written as null reads back as null.
        matchUpcoming = in.readParcelable(getClass().getClassLoader());
        matchPast = in.readParcelable(getClass().getClassLoader());
        subType = in.readString();
        // createTypedArrayList returns null for a list written as null and a list otherwise, so
        // null and empty stay distinct.
        matchHeroes = in.createTypedArrayList(Player.CREATOR);
        tournamentAwards = in.createTypedArrayList(Player.CREATOR);
        tournamentHeroes = in.createTypedArrayList(Player.CREATOR);
        totalReaction = in.readInt();
        news = in.readParcelable(getClass().getClassLoader());
        // Nested parts written with writeJson come back through readJson: null for a null string,
        // otherwise a Gson-built object of the TypeToken's type.
        bannerOnly = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        redirectId = in.readString();
        matchLive = in.readParcelable(getClass().getClassLoader());
        cricketTips = in.readParcelable(getClass().getClassLoader());
        cricketVideo = in.readParcelable(getClass().getClassLoader());
        isBookMark = in.readInt();
        ground = readJson(in, new TypeToken<BookGroundModel>() { }.getType());
        academy = readJson(in, new TypeToken<BookCoachModel>() { }.getType());
        superHeroesMatch = in.createTypedArrayList(Gamification.CREATOR);
        type = in.readString();
        tournament = readJson(in, new TypeToken<TournamentModel>() { }.getType());
        currentSupperHero = in.readParcelable(getClass().getClassLoader());
        isPromote = in.readInt();
        comment = in.readParcelable(getClass().getClassLoader());
        // createStringArrayList mirrors writeStringList and gives null for a list written as null.
        autoCommentSuggestions = in.createStringArrayList();
        winningTeam = readJson(in, new TypeToken<TournamentWinner>() { }.getType());
        runnerUpTeam = readJson(in, new TypeToken<TournamentWinner>() { }.getType());
        isLike = in.readInt();
        isLove = in.readInt();
        isRespect = in.readInt();
        isWellplay = in.readInt();
        isWow = in.readInt();
        isSad = in.readInt();
        relatedFeedTitle = in.readString();
        // Media comes back through Media.CREATOR. A row parcelled after the JSON constructor
        // always has a list here, possibly empty.
        mediaList = in.createTypedArrayList(Media.CREATOR);
        itemMediaType = in.readString();
        pollNew = readJson(in, new TypeToken<QuizModel>() { }.getType());
        birthdayData = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        trivia = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        rule = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        sponsor = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        announcement = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        dailyTopPerformers = in.createTypedArrayList(MVPPLayerModel.CREATOR);
        totalComment = in.readInt();
        extras = in.readString();
        totalLikes = in.readString();
        totalLove = in.readString();
        totalRespect = in.readString();
        totalWellplay = in.readString();
        totalWow = in.readString();
        totalSad = in.readString();
        lastWeekPerformance = readJson(in, new TypeToken<LastWeekPerformance>() { }.getType());
        isCommentEnable = in.readInt();
        isDisclaimerEnabled = in.readInt();
        disclaimerTitle = in.readString();
        disclaimerDesc = in.readString();
        disclaimerBtnText = in.readString();
        isSponsored = in.readInt();
        barWidth = in.readDouble();
        dataSets = in.createTypedArrayList(TitleValueModel.CREATOR);
        superHero = readJson(in, new TypeToken<Gamification>() { }.getType());
        // Suggested players travel as JSON, unlike the hero lists above that use Player.CREATOR,
        // so each Player here is rebuilt by Gson from its fields.
        suggestedPlayerList = readJson(in, new TypeToken<ArrayList<Player>>() { }.getType());
        suggestedPlayerListAll = readJson(in, new TypeToken<ArrayList<Player>>() { }.getType());
        cricketStar = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        marketPlaceAdsList = readJson(in, new TypeToken<ArrayList<RecentMarketPlaceAdsData>>() { }.getType());
        shotsVideoModels = readJson(in, new TypeToken<ArrayList<ShotsVideoModel>>() { }.getType());
        liveStreamVideoList = readJson(in, new TypeToken<ArrayList<MatchLiveStreamModel>>() { }.getType());
        tournamentsList = readJson(in, new TypeToken<ArrayList<TournamentModel>>() { }.getType());
        // matchesList is already JSON text, so it goes as a plain string rather than through
        // readJson.
        matchesList = in.readString();
        matchTips = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        storyHomeArrayList = readJson(in, new TypeToken<ArrayList<StoryHome>>() { }.getType());
        quiz = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        followerPro = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        findFriends = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        headToHead = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        rateApp = readJson(in, new TypeToken<NewsfeedCommonType>() { }.getType());
        popularShortcutModels = readJson(in, new TypeToken<ArrayList<PopularShortcutModel>>() { }.getType());
        // Booleans are stored as one byte, 1 or 0; any non-zero byte reads as true.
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

    /**
     * Android finds this static CREATOR to rebuild rows from a Parcel, for example when a row is
     * put into an Intent or Bundle.
     */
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
        // Declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Defines the parcel layout the Parcel constructor reads back. Three encodings are mixed:
     * native writes for primitives, strings and Parcelable children; typed lists through their
     * CREATOR; and Gson JSON through writeJson for the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataSubType);
        dest.writeString(headerTitle);
        dest.writeInt(itemType);
        dest.writeInt(typeId);
        dest.writeString(id);
        // writeParcelable stores the child's class name before its content, which lets
        // readParcelable pick the right CREATOR.
        dest.writeParcelable(matchUpcoming, flags);
        dest.writeParcelable(matchPast, flags);
        dest.writeString(subType);
        dest.writeTypedList(matchHeroes);
        dest.writeTypedList(tournamentAwards);
        dest.writeTypedList(tournamentHeroes);
        dest.writeInt(totalReaction);
        dest.writeParcelable(news, flags);
        // Null parts are written as a null string, so readJson returns null instead of an empty
        // object.
        writeJson(dest, bannerOnly);
        dest.writeString(redirectId);
        dest.writeParcelable(matchLive, flags);
        dest.writeParcelable(cricketTips, flags);
        dest.writeParcelable(cricketVideo, flags);
        dest.writeInt(isBookMark);
        writeJson(dest, ground);
        writeJson(dest, academy);
        dest.writeTypedList(superHeroesMatch);
        dest.writeString(type);
        writeJson(dest, tournament);
        dest.writeParcelable(currentSupperHero, flags);
        dest.writeInt(isPromote);
        dest.writeParcelable(comment, flags);
        dest.writeStringList(autoCommentSuggestions);
        writeJson(dest, winningTeam);
        writeJson(dest, runnerUpTeam);
        dest.writeInt(isLike);
        dest.writeInt(isLove);
        dest.writeInt(isRespect);
        dest.writeInt(isWellplay);
        dest.writeInt(isWow);
        dest.writeInt(isSad);
        dest.writeString(relatedFeedTitle);
        dest.writeTypedList(mediaList);
        dest.writeString(itemMediaType);
        writeJson(dest, pollNew);
        writeJson(dest, birthdayData);
        writeJson(dest, trivia);
        writeJson(dest, rule);
        writeJson(dest, sponsor);
        writeJson(dest, announcement);
        dest.writeTypedList(dailyTopPerformers);
        dest.writeInt(totalComment);
        dest.writeString(extras);
        dest.writeString(totalLikes);
        dest.writeString(totalLove);
        dest.writeString(totalRespect);
        dest.writeString(totalWellplay);
        dest.writeString(totalWow);
        dest.writeString(totalSad);
        writeJson(dest, lastWeekPerformance);
        dest.writeInt(isCommentEnable);
        dest.writeInt(isDisclaimerEnabled);
        dest.writeString(disclaimerTitle);
        dest.writeString(disclaimerDesc);
        dest.writeString(disclaimerBtnText);
        dest.writeInt(isSponsored);
        // Written as a double so the value arrives exactly as held.
        dest.writeDouble(barWidth);
        dest.writeTypedList(dataSets);
        writeJson(dest, superHero);
        writeJson(dest, suggestedPlayerList);
        writeJson(dest, suggestedPlayerListAll);
        writeJson(dest, cricketStar);
        writeJson(dest, marketPlaceAdsList);
        writeJson(dest, shotsVideoModels);
        writeJson(dest, liveStreamVideoList);
        writeJson(dest, tournamentsList);
        dest.writeString(matchesList);
        writeJson(dest, matchTips);
        writeJson(dest, storyHomeArrayList);
        writeJson(dest, quiz);
        writeJson(dest, followerPro);
        writeJson(dest, findFriends);
        writeJson(dest, headToHead);
        writeJson(dest, rateApp);
        writeJson(dest, popularShortcutModels);
        // Each boolean goes as a single byte, matching the readByte() != 0 checks on the other
        // side.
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

    /**
     * The multi-type adapter reads this through MultiItemEntity to pick the row's layout.
     */
    public int getItemType() {
        return itemType;
    }

    /**
     * Bypasses the SHOWN_TYPES filter, so any value can be set; the content field for the new type
     * is not filled by this call.
     */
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

    public int getTotalReaction() {
        return totalReaction;
    }

    public void setTotalReaction(int totalReaction) {
        this.totalReaction = totalReaction;
    }

    public NewsFeed.News getNews() {
        return news;
    }

    public void setNews(NewsFeed.News news) {
        this.news = news;
    }

    public NewsfeedCommonType getBannerOnly() {
        return bannerOnly;
    }

    public void setBannerOnly(NewsfeedCommonType bannerOnly) {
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

    public BookGroundModel getGround() {
        return ground;
    }

    public void setGround(BookGroundModel ground) {
        this.ground = ground;
    }

    public BookCoachModel getAcademy() {
        return academy;
    }

    public void setAcademy(BookCoachModel academy) {
        this.academy = academy;
    }

    public ArrayList<Gamification> getSuperHeroesMatch() {
        return superHeroesMatch;
    }

    public void setSuperHeroesMatch(ArrayList<Gamification> superHeroesMatch) {
        this.superHeroesMatch = superHeroesMatch;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TournamentModel getTournament() {
        return tournament;
    }

    public void setTournament(TournamentModel tournament) {
        this.tournament = tournament;
    }

    public Gamification getCurrentSupperHero() {
        return currentSupperHero;
    }

    public void setCurrentSupperHero(Gamification currentSupperHero) {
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

    /**
     * The screen attaches itself here; until then the row reports 0 visibility and ignores
     * activation.
     */
    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
    }

    /** How much of the row's view is on screen, as the screen holding the list measures it. */
    @Override
    public int getVisibilityPercents(View view) {
        // With no listItem attached the row reports 0, so an unattached row never registers as
        // visible.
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

    /**
     * Returns the live list that getAutoCommentSuggestionsAdapterKt hands to its adapter, not a
     * copy.
     */
    public ArrayList<String> getAutoCommentSuggestions() {
        return autoCommentSuggestions;
    }

    /**
     * Replacing the list does not rebuild an adapter already created over the old list.
     */
    public void setAutoCommentSuggestions(ArrayList<String> autoCommentSuggestions) {
        this.autoCommentSuggestions = autoCommentSuggestions;
    }

    public TournamentWinner getWinningTeam() {
        return winningTeam;
    }

    public void setWinningTeam(TournamentWinner winningTeam) {
        this.winningTeam = winningTeam;
    }

    public TournamentWinner getRunnerUpTeam() {
        return runnerUpTeam;
    }

    public void setRunnerUpTeam(TournamentWinner runnerUpTeam) {
        this.runnerUpTeam = runnerUpTeam;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getRelatedFeedTitle() {
        return relatedFeedTitle;
    }

    public void setRelatedFeedTitle(String relatedFeedTitle) {
        this.relatedFeedTitle = relatedFeedTitle;
    }

    /**
     * Returns the live list the media pager is built over, not a copy.
     */
    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    /**
     * A new list is not seen by a pager adapter already built from the old one.
     */
    public void setMediaList(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public String getItemMediaType() {
        return itemMediaType;
    }

    public void setItemMediaType(String itemMediaType) {
        this.itemMediaType = itemMediaType;
    }

    public QuizModel getPollNew() {
        return pollNew;
    }

    public void setPollNew(QuizModel pollNew) {
        this.pollNew = pollNew;
    }

    public NewsfeedCommonType getBirthdayData() {
        return birthdayData;
    }

    public void setBirthdayData(NewsfeedCommonType birthdayData) {
        this.birthdayData = birthdayData;
    }

    public NewsfeedCommonType getTrivia() {
        return trivia;
    }

    public void setTrivia(NewsfeedCommonType trivia) {
        this.trivia = trivia;
    }

    public NewsfeedCommonType getRule() {
        return rule;
    }

    public void setRule(NewsfeedCommonType rule) {
        this.rule = rule;
    }

    public NewsfeedCommonType getSponsor() {
        return sponsor;
    }

    public void setSponsor(NewsfeedCommonType sponsor) {
        this.sponsor = sponsor;
    }

    public NewsfeedCommonType getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(NewsfeedCommonType announcement) {
        this.announcement = announcement;
    }

    public ArrayList<MVPPLayerModel> getDailyTopPerformers() {
        return dailyTopPerformers;
    }

    public void setDailyTopPerformers(ArrayList<MVPPLayerModel> dailyTopPerformers) {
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

    public LastWeekPerformance getLastWeekPerformance() {
        return lastWeekPerformance;
    }

    public void setLastWeekPerformance(LastWeekPerformance lastWeekPerformance) {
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

    public Gamification getSuperHero() {
        return superHero;
    }

    public void setSuperHero(Gamification superHero) {
        this.superHero = superHero;
    }

    public ArrayList<Player> getSuggestedPlayerList() {
        return suggestedPlayerList;
    }

    public void setSuggestedPlayerList(ArrayList<Player> suggestedPlayerList) {
        this.suggestedPlayerList = suggestedPlayerList;
    }

    public ArrayList<Player> getSuggestedPlayerListAll() {
        return suggestedPlayerListAll;
    }

    public void setSuggestedPlayerListAll(ArrayList<Player> suggestedPlayerListAll) {
        this.suggestedPlayerListAll = suggestedPlayerListAll;
    }

    public NewsfeedCommonType getCricketStar() {
        return cricketStar;
    }

    public void setCricketStar(NewsfeedCommonType cricketStar) {
        this.cricketStar = cricketStar;
    }

    public ArrayList<RecentMarketPlaceAdsData> getMarketPlaceAdsList() {
        return marketPlaceAdsList;
    }

    public void setMarketPlaceAdsList(ArrayList<RecentMarketPlaceAdsData> marketPlaceAdsList) {
        this.marketPlaceAdsList = marketPlaceAdsList;
    }

    public ArrayList<ShotsVideoModel> getShotsVideoModels() {
        return shotsVideoModels;
    }

    public void setShotsVideoModels(ArrayList<ShotsVideoModel> shotsVideoModels) {
        this.shotsVideoModels = shotsVideoModels;
    }

    public ArrayList<MatchLiveStreamModel> getLiveStreamVideoList() {
        return liveStreamVideoList;
    }

    public void setLiveStreamVideoList(ArrayList<MatchLiveStreamModel> liveStreamVideoList) {
        this.liveStreamVideoList = liveStreamVideoList;
    }

    public ArrayList<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(ArrayList<TournamentModel> tournamentsList) {
        this.tournamentsList = tournamentsList;
    }

    public String getMatchesList() {
        return matchesList;
    }

    public void setMatchesList(String matchesList) {
        this.matchesList = matchesList;
    }

    public NewsfeedCommonType getMatchTips() {
        return matchTips;
    }

    public void setMatchTips(NewsfeedCommonType matchTips) {
        this.matchTips = matchTips;
    }

    public ArrayList<StoryHome> getStoryHomeArrayList() {
        return storyHomeArrayList;
    }

    public void setStoryHomeArrayList(ArrayList<StoryHome> storyHomeArrayList) {
        this.storyHomeArrayList = storyHomeArrayList;
    }

    public NewsfeedCommonType getQuiz() {
        return quiz;
    }

    public void setQuiz(NewsfeedCommonType quiz) {
        this.quiz = quiz;
    }

    public NewsfeedCommonType getFollowerPro() {
        return followerPro;
    }

    public void setFollowerPro(NewsfeedCommonType followerPro) {
        this.followerPro = followerPro;
    }

    public NewsfeedCommonType getFindFriends() {
        return findFriends;
    }

    public void setFindFriends(NewsfeedCommonType findFriends) {
        this.findFriends = findFriends;
    }

    public NewsfeedCommonType getHeadToHead() {
        return headToHead;
    }

    public void setHeadToHead(NewsfeedCommonType headToHead) {
        this.headToHead = headToHead;
    }

    public NewsfeedCommonType getRateApp() {
        return rateApp;
    }

    public void setRateApp(NewsfeedCommonType rateApp) {
        this.rateApp = rateApp;
    }

    public ArrayList<PopularShortcutModel> getPopularShortcutModels() {
        return popularShortcutModels;
    }

    public void setPopularShortcutModels(ArrayList<PopularShortcutModel> popularShortcutModels) {
        this.popularShortcutModels = popularShortcutModels;
    }

    public boolean isViewSavedCollection() {
        return isViewSavedCollection;
    }

    /**
     * This setter and the String setter below share the name setViewSavedCollection and are told
     * apart only by argument type; true or false goes to the boolean field.
     */
    public void setViewSavedCollection(boolean isViewSavedCollection) {
        this.isViewSavedCollection = isViewSavedCollection;
    }

    public String getViewSavedCollection() {
        return viewSavedCollection;
    }

    /**
     * Chosen only for a String argument; it sets the text field, not the boolean flag.
     */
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


    /**
     * One Gson instance with default settings, shared by every row's parcel writes and reads.
     * Transient fields are therefore skipped, and null fields inside objects are left out of the
     * JSON.
     */
    private static final Gson PARCEL_GSON = new Gson();

    /** Writes a nested (non-Parcelable) feed part into the parcel as its JSON. */
    private static void writeJson(Parcel dest, Object value) {
        // A null value is written as a null string, not as the JSON text "null", so readJson can
        // return null without calling Gson. An empty list is written as "[]" and comes back empty.
        dest.writeString(value == null ? null : PARCEL_GSON.toJson(value));
    }

    /**
     * Reads one string slot. T is taken from the assignment target, so the TypeToken passed in
     * must describe the same type as the field that receives the result.
     */
    private static <T> T readJson(Parcel in, Type type) {
        String json = in.readString();
        return json == null ? null : PARCEL_GSON.<T>fromJson(json, type);
    }

    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public int getIsRespect() {
        return isRespect;
    }

    public void setIsRespect(int isRespect) {
        this.isRespect = isRespect;
    }

    public int getIsWellplay() {
        return isWellplay;
    }

    public void setIsWellplay(int isWellplay) {
        this.isWellplay = isWellplay;
    }

    public int getIsWow() {
        return isWow;
    }

    public void setIsWow(int isWow) {
        this.isWow = isWow;
    }

    public int getIsSad() {
        return isSad;
    }

    public void setIsSad(int isSad) {
        this.isSad = isSad;
    }

    /**
     * Not built lazily: it stays null until a screen sets one.
     */
    public SuggestedPlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public void setPlayerAdapter(SuggestedPlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    /**
     * Like the player adapter, set from outside and null until then.
     */
    public StoryAvatarAdapterKt getStoryAvatarAdapterKt() {
        return storyAvatarAdapterKt;
    }

    public void setStoryAvatarAdapterKt(StoryAvatarAdapterKt storyAvatarAdapterKt) {
        this.storyAvatarAdapterKt = storyAvatarAdapterKt;
    }

    public NewsFeedTopPerformersAdapter getNewsFeedTopPerformersAdapter() {
        return newsFeedTopPerformersAdapter;
    }

    public void setNewsFeedTopPerformersAdapter(NewsFeedTopPerformersAdapter newsFeedTopPerformersAdapter) {
        this.newsFeedTopPerformersAdapter = newsFeedTopPerformersAdapter;
    }

    /**
     * Adapter of this row's quick-comment suggestions, built on first use over the same list
     * (null when the row was not built with a context).
     */
    public AutoCommentSuggestionsAdapterKt getAutoCommentSuggestionsAdapterKt() {
        // Built only when a context is held. A row rebuilt from a Parcel has none, so this stays
        // null until an adapter is set through the setter.
        if (autoCommentSuggestionsAdapterKt == null && context != null) {
            // Gives the adapter a non-null list even for rows built without suggestions, for
            // example by the no-arg constructor.
            if (autoCommentSuggestions == null) {
                autoCommentSuggestions = new ArrayList<>();
            }
            autoCommentSuggestionsAdapterKt = new AutoCommentSuggestionsAdapterKt(context, R.layout.raw_auto_comment_suggestions, autoCommentSuggestions);
        }
        return autoCommentSuggestionsAdapterKt;
    }

    public void setAutoCommentSuggestionsAdapterKt(AutoCommentSuggestionsAdapterKt autoCommentSuggestionsAdapterKt) {
        this.autoCommentSuggestionsAdapterKt = autoCommentSuggestionsAdapterKt;
    }

    /** Pager over this row's media, built on first use over the same list. */
    public NewsFeedPagerAdapter getNewsFeedPagerAdapter() {
        // Unlike the suggestions adapter, this is built even with a null context, as after a
        // Parcel round trip. The media list is whatever getMediaList returns at that first call.
        if (newsFeedPagerAdapter == null) {
            newsFeedPagerAdapter = new NewsFeedPagerAdapter(context, getMediaList());
        }
        return newsFeedPagerAdapter;
    }

    /** Pager over this row's match heroes (one award per page), built on first use. */
    public NewsFeedHeroesPagerAdapter getNewsFeedMatchHeroesPagerAdapter() {
        if (newsFeedMatchHeroesPagerAdapter == null) {
            // Receives the match heroes list as it is at the first call, which is null for rows
            // whose type did not fill it; a later setMatchHeroes does not reach an adapter already
            // built.
            newsFeedMatchHeroesPagerAdapter = new NewsFeedHeroesPagerAdapter(context, getMatchHeroes());
        }
        return newsFeedMatchHeroesPagerAdapter;
    }

    /** Pager over this row's tournament awards, built on first use. */
    public NewsFeedHeroesPagerAdapter getNewsFeedTournamentAwardsPagerAdapter() {
        if (newsFeedTournamentAwardsPagerAdapter == null) {
            // Same lazy pattern over tournamentAwards, which is filled for type 6.
            newsFeedTournamentAwardsPagerAdapter = new NewsFeedHeroesPagerAdapter(context, getTournamentAwards());
        }
        return newsFeedTournamentAwardsPagerAdapter;
    }

    /** Pager over this row's tournament heroes, built on first use. */
    public NewsFeedHeroesPagerAdapter getNewsFeedTournamentHeroesPagerAdapter() {
        if (newsFeedTournamentHeroesPagerAdapter == null) {
            // Over tournamentHeroes, which is filled for type 46.
            newsFeedTournamentHeroesPagerAdapter = new NewsFeedHeroesPagerAdapter(context, getTournamentHeroes());
        }
        return newsFeedTournamentHeroesPagerAdapter;
    }

    /** Pager over this row's match super heroes, built on first use. */
    public NewsFeedSuperHeroesPagerAdapter getNewsFeedSuperHeroesPagerAdapter() {
        if (newsFeedSuperHeroesPagerAdapter == null) {
            // Over superHeroesMatch, the Gamification list filled for type 47.
            newsFeedSuperHeroesPagerAdapter = new NewsFeedSuperHeroesPagerAdapter(context, getSuperHeroesMatch());
        }
        return newsFeedSuperHeroesPagerAdapter;
    }
}
