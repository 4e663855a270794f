/*
 * Models one gamification award entry for a player. It can be built by Gson from the snake_case
 * keys or by the JSONObject constructor from the same key strings, and it is Parcelable so it can
 * be passed between Android components. Because the two JSON paths repeat the key names, a new
 * field must be added to both, as well as to the parcel methods. The parcel constructor and
 * writeToParcel move the fifteen fields in one fixed order, and each setter only stores its value.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class Gamification implements Parcelable {
    @SerializedName("icon")
    private String icon;
    @SerializedName("player_name")
    private String playerName;
    @SerializedName("player_photo")
    private String playerPhoto;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * isPlayerPro and isAllMatches are int flags kept as the JSON sends them; only isLocked is
     * held as a boolean.
     */
    @SerializedName("is_player_pro")
    private int isPlayerPro;
    @SerializedName("is_locked")
    private boolean isLocked;
    @SerializedName("player_id")
    private int playerId;
    @SerializedName("match_id")
    private int matchId;
    @SerializedName("player_gamification_id")
    private int playerGamificationId;
    @SerializedName("is_all_matches")
    private int isAllMatches;
    /**
     * The key strings player_acount and player_bcount must match the JSON exactly, both in these
     * annotations and in the JSONObject constructor.
     */
    @SerializedName("player_acount")
    private int playerACount;
    @SerializedName("player_bcount")
    private int playerBCount;
    @SerializedName("gamification_id")
    private int gamificationId;
    @SerializedName("share_message")
    private String shareMessage;

    public Gamification() {
    }

    /**
     * Each opt call tolerates a missing key: strings become empty, ints become 0, and is_locked
     * becomes false. Gson instead leaves missing strings null, so the same JSON can give ""
     * through this path and null through Gson.
     */
    public Gamification(JSONObject jsonObject) {
        this.icon = jsonObject.optString("icon");
        this.playerName = jsonObject.optString("player_name");
        this.playerPhoto = jsonObject.optString("player_photo");
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description");
        this.isPlayerPro = jsonObject.optInt("is_player_pro");
        // optBoolean also accepts the strings "true" and "false" in any case, but a numeric 1
        // falls back to false.
        this.isLocked = jsonObject.optBoolean("is_locked");
        this.playerId = jsonObject.optInt("player_id");
        this.matchId = jsonObject.optInt("match_id");
        this.playerGamificationId = jsonObject.optInt("player_gamification_id");
        this.isAllMatches = jsonObject.optInt("is_all_matches");
        this.playerACount = jsonObject.optInt("player_acount");
        this.playerBCount = jsonObject.optInt("player_bcount");
        this.gamificationId = jsonObject.optInt("gamification_id");
        this.shareMessage = jsonObject.optString("share_message");
    }

    /**
     * Reads in the same order writeToParcel writes, with isLocked as one byte where nonzero means
     * true. Any mismatch in order shifts every later field and can misread strings as ints.
     */
    protected Gamification(Parcel in) {
        icon = in.readString();
        playerName = in.readString();
        playerPhoto = in.readString();
        name = in.readString();
        description = in.readString();
        isPlayerPro = in.readInt();
        isLocked = in.readByte() != 0;
        playerId = in.readInt();
        matchId = in.readInt();
        playerGamificationId = in.readInt();
        isAllMatches = in.readInt();
        playerACount = in.readInt();
        playerBCount = in.readInt();
        gamificationId = in.readInt();
        shareMessage = in.readString();
    }

    /**
     * CREATOR is the static field Android reads to rebuild Gamification objects and arrays from a
     * Parcel.
     */
    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor, so there are no content flags to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(playerName);
        dest.writeString(playerPhoto);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(isPlayerPro);
        // A boolean has no direct parcel write here, so it is stored as 1 or 0 and read back by
        // the byte check in the parcel constructor.
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeInt(playerId);
        dest.writeInt(matchId);
        dest.writeInt(playerGamificationId);
        dest.writeInt(isAllMatches);
        dest.writeInt(playerACount);
        dest.writeInt(playerBCount);
        dest.writeInt(gamificationId);
        dest.writeString(shareMessage);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public void setPlayerPhoto(String playerPhoto) {
        this.playerPhoto = playerPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getPlayerGamificationId() {
        return playerGamificationId;
    }

    public void setPlayerGamificationId(int playerGamificationId) {
        this.playerGamificationId = playerGamificationId;
    }

    public int getIsAllMatches() {
        return isAllMatches;
    }

    public void setIsAllMatches(int isAllMatches) {
        this.isAllMatches = isAllMatches;
    }

    /**
     * The two counters are read from separate keys, and this class never combines or compares
     * them.
     */
    public int getPlayerACount() {
        return playerACount;
    }

    public void setPlayerACount(int playerACount) {
        this.playerACount = playerACount;
    }

    public int getPlayerBCount() {
        return playerBCount;
    }

    public void setPlayerBCount(int playerBCount) {
        this.playerBCount = playerBCount;
    }

    public int getGamificationId() {
        return gamificationId;
    }

    public void setGamificationId(int gamificationId) {
        this.gamificationId = gamificationId;
    }

    /**
     * The share message is stored as received; nothing here builds, formats or checks it.
     */
    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }

}
