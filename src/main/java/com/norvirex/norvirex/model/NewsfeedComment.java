/*
 * Holds one comment of a feed item with its reaction totals, is_ flags, tagged users and nested
 * replies, and converts it between JSON, Gson and Android parcels. The JSONObject constructor
 * walks the raw response, building each nested comment with this same class and each tagged user
 * through UserMention. The Parcel constructor and writeToParcel share one field order, so the
 * object can be passed through a Parcel. The three-argument JSON constructor runs the plain parse
 * and then sets the reply marker and parent id. Reply paging lives in a Page that Gson never
 * fills, because that field is transient.
 */
package com.norvirex.norvirex.model;

import com.norvirex.norvirex.api.response.Page;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsfeedComment implements Parcelable {
    @SerializedName("total_reaction")
    private int totalReaction;
    @SerializedName("comments")
    private ArrayList<NewsfeedComment> comments;
    @SerializedName("tagged_users")
    private ArrayList<UserMention> taggedUsers;
    @SerializedName("id")
    private String id;
    @SerializedName("comment")
    private String comment;
    @SerializedName("name")
    private String name;
    /**
     * Marked transient, so Gson neither reads nor writes it despite the annotation. It is set only
     * by the JSONObject constructor, the Parcel constructor or setReplayPage, and stays null when
     * replay_page is absent.
     */
    @SerializedName("replay_page")
    private transient Page replayPage;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("total_reply")
    private int totalReply;
    @SerializedName("time_ago")
    private String timeAgo;
    @SerializedName("profile_photo")
    private String profilePhoto;
    /**
     * Reaction totals are kept as strings exactly as optString returns them, so an absent key
     * gives "" rather than 0. totalReaction and totalReply, by contrast, are ints.
     */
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
    @SerializedName("replay_position")
    private int replayPosition;
    /**
     * The is_ flags are read with optInt, so an absent or non-numeric value gives 0. They are
     * written to the parcel as plain ints in this order.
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
    /** True when the row is a reply inside a comment thread. */
    private boolean isReply;
    /** The comment this row replies to, "" for a top-level comment. */
    private String replyId = "";

    /**
     * Used by Gson and for building a comment by hand. The lists stay null here unless Gson finds
     * their keys, unlike the JSON constructor, which always creates them.
     */
    public NewsfeedComment() {
    }

    /**
     * @param isReply true for a reply row inside a thread
     * @param replyId the comment the row replies to, "" for a top-level comment
     */
    public NewsfeedComment(JSONObject jsonObject, boolean isReply, String replyId) {
        // Java requires this(...) to come first. The plain parse leaves isReply false and replyId
        // "", and the next two lines replace them. Nested entries in comments still go through the
        // one-argument constructor, so they come out with isReply false.
        this(jsonObject);
        this.isReply = isReply;
        // A null replyId is stored as "", which keeps the field non-null for getReplyId and
        // writeToParcel.
        this.replyId = replyId == null ? "" : replyId;
    }

    public NewsfeedComment(JSONObject jsonObject) {
        this.totalReaction = jsonObject.optInt("total_reaction");
        // Both lists are always created here. After this constructor, getComments and
        // getTaggedUsers return an empty list, never null, when the key is missing or is not an
        // array.
        this.comments = new ArrayList<>();
        JSONArray commentsArray = jsonObject.optJSONArray("comments");
        if (commentsArray != null) {
            for (int i = 0; i < commentsArray.length(); i++) {
                JSONObject item = commentsArray.optJSONObject(i);
                // An entry that is not a JSON object (a number, a string or JSON null) makes
                // optJSONObject return null. Such entries are skipped rather than failing the
                // whole parse.
                if (item != null) {
                    // Each nested reply is parsed recursively with this same constructor, so a
                    // reply can carry its own comments array to any depth.
                    this.comments.add(new NewsfeedComment(item));
                }
            }
        }
        this.taggedUsers = new ArrayList<>();
        JSONArray taggedUsersArray = jsonObject.optJSONArray("tagged_users");
        if (taggedUsersArray != null) {
            for (int i = 0; i < taggedUsersArray.length(); i++) {
                JSONObject item = taggedUsersArray.optJSONObject(i);
                if (item != null) {
                    this.taggedUsers.add(new UserMention(item));
                }
            }
        }
        // optString never returns null; a missing key gives "". So id, comment and name are
        // non-null on this path.
        this.id = jsonObject.optString("id");
        this.comment = jsonObject.optString("comment");
        this.name = jsonObject.optString("name");
        JSONObject replayPageJson = jsonObject.optJSONObject("replay_page");
        if (replayPageJson != null) {
            // Any of the three values may be null. For example, replay_page {"next_page": 3}
            // builds Page(3L, null, null).
            this.replayPage = new Page(optLong(replayPageJson, "next_page"), optLong(replayPageJson, "datetime"),
                    optLong(replayPageJson, "serverdatetime"));
        }
        this.userId = jsonObject.optInt("user_id");
        this.totalReply = jsonObject.optInt("total_reply");
        this.timeAgo = jsonObject.optString("time_ago");
        this.profilePhoto = jsonObject.optString("profile_photo");
        this.totalLikes = jsonObject.optString("total_likes");
        this.totalLove = jsonObject.optString("total_love");
        this.totalRespect = jsonObject.optString("total_respect");
        this.totalWellplay = jsonObject.optString("total_wellplay");
        this.totalWow = jsonObject.optString("total_wow");
        this.totalSad = jsonObject.optString("total_sad");
        this.replayPosition = jsonObject.optInt("replay_position");
        this.isLike = jsonObject.optInt("is_like");
        this.isLove = jsonObject.optInt("is_love");
        this.isRespect = jsonObject.optInt("is_respect");
        this.isWellplay = jsonObject.optInt("is_wellplay");
        this.isWow = jsonObject.optInt("is_wow");
        this.isSad = jsonObject.optInt("is_sad");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on only one side shifts every later read and corrupts the object.
     */
    protected NewsfeedComment(Parcel in) {
        totalReaction = in.readInt();
        // createTypedArrayList returns null when the writer passed a null list. A comment built
        // with the no-arg constructor therefore comes back with null lists.
        comments = in.createTypedArrayList(NewsfeedComment.CREATOR);
        taggedUsers = in.createTypedArrayList(UserMention.CREATOR);
        id = in.readString();
        comment = in.readString();
        name = in.readString();
        // The int read here is a presence flag. 1 means three values follow; 0 means none were
        // written, replayPage stays null, and the next read goes straight to userId.
        if (in.readInt() == 1) {
            // Java evaluates arguments left to right, so the three readValue calls consume next
            // page, datetime and server datetime in the order they were written.
            replayPage = new Page((Long) in.readValue(Long.class.getClassLoader()), (Long) in.readValue(Long.class.getClassLoader()),
                    (Long) in.readValue(Long.class.getClassLoader()));
        }
        userId = in.readInt();
        totalReply = in.readInt();
        timeAgo = in.readString();
        profilePhoto = in.readString();
        totalLikes = in.readString();
        totalLove = in.readString();
        totalRespect = in.readString();
        totalWellplay = in.readString();
        totalWow = in.readString();
        totalSad = in.readString();
        replayPosition = in.readInt();
        isLike = in.readInt();
        isLove = in.readInt();
        isRespect = in.readInt();
        isWellplay = in.readInt();
        isWow = in.readInt();
        isSad = in.readInt();
        // The boolean travels as one byte, and any non-zero byte reads as true.
        isReply = in.readByte() != 0;
        replyId = in.readString();
    }

    /**
     * The framework finds this static CREATOR field by name to rebuild instances. That includes
     * the nested comments read by createTypedArrayList above.
     */
    public static final Creator<NewsfeedComment> CREATOR = new Creator<NewsfeedComment>() {
        @Override
        public NewsfeedComment createFromParcel(Parcel in) {
            return new NewsfeedComment(in);
        }

        @Override
        public NewsfeedComment[] newArray(int size) {
            return new NewsfeedComment[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalReaction);
        dest.writeTypedList(comments);
        dest.writeTypedList(taggedUsers);
        dest.writeString(id);
        dest.writeString(comment);
        dest.writeString(name);
        // The presence flag is written before the optional values, so the reader knows whether to
        // expect them.
        dest.writeInt(replayPage == null ? 0 : 1);
        if (replayPage != null) {
            // writeValue tags each value with its type, so a null Long round-trips as null.
            dest.writeValue(replayPage.getNextPage());
            dest.writeValue(replayPage.getDatetime());
            dest.writeValue(replayPage.getServerdatetime());
        }
        dest.writeInt(userId);
        dest.writeInt(totalReply);
        dest.writeString(timeAgo);
        dest.writeString(profilePhoto);
        dest.writeString(totalLikes);
        dest.writeString(totalLove);
        dest.writeString(totalRespect);
        dest.writeString(totalWellplay);
        dest.writeString(totalWow);
        dest.writeString(totalSad);
        dest.writeInt(replayPosition);
        dest.writeInt(isLike);
        dest.writeInt(isLove);
        dest.writeInt(isRespect);
        dest.writeInt(isWellplay);
        dest.writeInt(isWow);
        dest.writeInt(isSad);
        dest.writeByte((byte) (isReply ? 1 : 0));
        dest.writeString(replyId);
    }

    public int getTotalReaction() {
        return totalReaction;
    }

    public void setTotalReaction(int totalReaction) {
        this.totalReaction = totalReaction;
    }

    /**
     * Returns the held list itself, so changes made by the caller alter this comment's replies
     * directly.
     */
    public ArrayList<NewsfeedComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<NewsfeedComment> comments) {
        this.comments = comments;
    }

    public ArrayList<UserMention> getTaggedUsers() {
        return taggedUsers;
    }

    public void setTaggedUsers(ArrayList<UserMention> taggedUsers) {
        this.taggedUsers = taggedUsers;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A JSON value as a Long; an absent or null key gives null. */
    private static Long optLong(JSONObject jsonObject, String key) {
        // Checking has and isNull first matters because optLong alone returns 0 in both cases, and
        // that 0 could not be told apart from a real value of 0.
        return jsonObject.has(key) && !jsonObject.isNull(key) ? jsonObject.optLong(key) : null;
    }

    public Page getReplayPage() {
        return replayPage;
    }

    public void setReplayPage(Page replayPage) {
        this.replayPage = replayPage;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(int totalReply) {
        this.totalReply = totalReply;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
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

    public int getReplayPosition() {
        return replayPosition;
    }

    public void setReplayPosition(int replayPosition) {
        this.replayPosition = replayPosition;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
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
     * Set only by the three-argument JSON constructor or read back from a parcel; the class has no
     * setter for it.
     */
    public boolean isReply() {
        return isReply;
    }

    public String getReplyId() {
        return replyId;
    }

}
