/*
 * Models feed entries in three types. The outer NewsFeed carries a numeric type, a match id, team
 * names and ids, and a tournament id; Gson or the setters fill it, and it is parceled field by
 * field. Match is a feed match card that inherits every field, the JSON constructor and the parcel
 * layout of MultipleMatchItem. News is an article built from JSON with fallback keys, carries a
 * flag set by the caller, and is parceled in its own fixed order.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class NewsFeed implements Parcelable {
    @SerializedName("type")
    private int type;
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("team_a")
    private String teamA;
    @SerializedName("team_b")
    private String teamB;
    @SerializedName("team_aid")
    private int teamAId;
    @SerializedName("team_bid")
    private int teamBId;
    @SerializedName("tournament_id")
    private int tournamentId;

    public NewsFeed() {
    }

    /**
     * Reads in the same order writeToParcel writes. Any change must be made on both sides
     * together.
     */
    protected NewsFeed(Parcel in) {
        type = in.readInt();
        matchId = in.readInt();
        teamA = in.readString();
        teamB = in.readString();
        teamAId = in.readInt();
        teamBId = in.readInt();
        tournamentId = in.readInt();
    }

    public static final Creator<NewsFeed> CREATOR = new Creator<NewsFeed>() {
        @Override
        public NewsFeed createFromParcel(Parcel in) {
            return new NewsFeed(in);
        }

        @Override
        public NewsFeed[] newArray(int size) {
            return new NewsFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(matchId);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeInt(teamAId);
        dest.writeInt(teamBId);
        dest.writeInt(tournamentId);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    public int getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(int teamBId) {
        this.teamBId = teamBId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    /**
     * A match card of the feed (live, upcoming or past). It carries the same fields as a match
     * row of the match lists, so it reads the same JSON.
     */
    public static class Match extends MultipleMatchItem {

        public Match() {
        }

        /**
         * All parsing belongs to the parent, including the innings lists, the sponsor and the two
         * shapes of match_summary.
         */
        public Match(JSONObject jsonObject) {
            super(jsonObject);
        }

        protected Match(Parcel in) {
            super(in);
        }

        /**
         * Declared here so that unparceling a Match builds a Match. Without it, lookup would reach
         * the inherited MultipleMatchItem.CREATOR and build the parent type.
         */
        public static final Creator<Match> CREATOR = new Creator<Match>() {
            @Override
            public Match createFromParcel(Parcel in) {
                return new Match(in);
            }

            @Override
            public Match[] newArray(int size) {
                return new Match[size];
            }
        };
    }

    /** A news article of the feed, the city news list or the tournament/association news list. */
    public static class News implements Parcelable {
        @SerializedName("news_id")
        private int newsId;
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("media_url")
        private String mediaUrl;
        @SerializedName("news_url")
        private String newsUrl;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("created_date")
        private String createdDate;
        /** True for tournament news, false for association news and the city news list. */
        private boolean isTournamentNews;

        public News() {
        }

        /**
         * isTournamentNews defaults to false.
         */
        public News(JSONObject jsonObject) {
            this(jsonObject, false);
        }

        /**
         * The flag comes from the caller, never from the JSON.
         */
        public News(JSONObject jsonObject, boolean isTournamentNews) {
            this.isTournamentNews = isTournamentNews;
            // Falls back to the id key when news_id is missing. Example: {"id": 7} gives 7,
            // {"news_id": 3, "id": 7} gives 3, and neither key gives 0.
            newsId = jsonObject.optInt("news_id", jsonObject.optInt("id"));
            title = jsonObject.optString("title");
            description = jsonObject.optString("description");
            // Falls back to the media key only when media_url is absent. Example: {"media":
            // "a.jpg"} gives "a.jpg", and neither key gives "".
            mediaUrl = jsonObject.optString("media_url", jsonObject.optString("media"));
            newsUrl = jsonObject.optString("news_url");
            cityName = jsonObject.optString("city_name");
            createdDate = jsonObject.optString("created_date");
        }

        protected News(Parcel in) {
            newsId = in.readInt();
            title = in.readString();
            description = in.readString();
            mediaUrl = in.readString();
            newsUrl = in.readString();
            cityName = in.readString();
            createdDate = in.readString();
            // The flag travels as one byte. Any nonzero byte reads back as true, matching the 1 or
            // 0 that writeToParcel writes.
            isTournamentNews = in.readByte() != 0;
        }

        public static final Creator<News> CREATOR = new Creator<News>() {
            @Override
            public News createFromParcel(Parcel in) {
                return new News(in);
            }

            @Override
            public News[] newArray(int size) {
                return new News[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor, with the flag byte last.
            dest.writeInt(newsId);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(mediaUrl);
            dest.writeString(newsUrl);
            dest.writeString(cityName);
            dest.writeString(createdDate);
            dest.writeByte((byte) (isTournamentNews ? 1 : 0));
        }

        /**
         * News has only getters, so after construction its fields change only through Gson or a
         * Parcel.
         */
        public int getNewsId() {
            return newsId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getNewsUrl() {
            return newsUrl;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public boolean isTournamentNews() {
            return isTournamentNews;
        }
    }
}
