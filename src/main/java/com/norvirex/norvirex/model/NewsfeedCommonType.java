package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class NewsfeedCommonType {
    @SerializedName("redirect_url")
    private String redirectUrl;
    @SerializedName("media_list")
    private ArrayList<Media> mediaList;
    @SerializedName("action_text")
    private String actionText;
    @SerializedName("title")
    private String title;
    @SerializedName("action_button_color")
    private String actionButtonColor;
    @SerializedName("action_button_text_color")
    private String actionButtonTextColor;
    @SerializedName("photo")
    private String photo;
    @SerializedName("description")
    private String description;
    @SerializedName("banner_url")
    private String bannerUrl;
    @SerializedName("statements")
    private String statements;
    @SerializedName("player_name")
    private String playerName;
    @SerializedName("team_head_to_head")
    private String teamHeadToHead;

    public NewsfeedCommonType() {
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public ArrayList<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(ArrayList<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionButtonColor() {
        return actionButtonColor;
    }

    public void setActionButtonColor(String actionButtonColor) {
        this.actionButtonColor = actionButtonColor;
    }

    public String getActionButtonTextColor() {
        return actionButtonTextColor;
    }

    public void setActionButtonTextColor(String actionButtonTextColor) {
        this.actionButtonTextColor = actionButtonTextColor;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getStatements() {
        return statements;
    }

    public void setStatements(String statements) {
        this.statements = statements;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getTeamHeadToHead() {
        return teamHeadToHead;
    }

    public void setTeamHeadToHead(String teamHeadToHead) {
        this.teamHeadToHead = teamHeadToHead;
    }

}
