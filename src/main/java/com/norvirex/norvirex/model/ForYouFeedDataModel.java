package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

public class ForYouFeedDataModel implements MultiItemEntity {
    @SerializedName("header_title")
    private String headerTitle;
    @SerializedName("poll_new")
    private String pollNew;
    @SerializedName("pro_tips_list")
    private ArrayList<ProTipsModel> proTipsList;
    @SerializedName("id")
    private String id;
    @SerializedName("quiz")
    private String quiz;
    @SerializedName("challenge_list")
    private String challengeList;
    @SerializedName("expense_team_list")
    private String expenseTeamList;
    @SerializedName("last_five_matches")
    private String lastFiveMatches;
    @SerializedName("stat_data")
    private String statData;
    @SerializedName("matches_list")
    private String matchesList;
    @SerializedName("tournaments_list")
    private String tournamentsList;
    @SerializedName("suggested_player_list")
    private String suggestedPlayerList;
    @SerializedName("suggested_player_list_all")
    private String suggestedPlayerListAll;
    @SerializedName("item_type")
    private int itemType;

    public ForYouFeedDataModel() {
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getPollNew() {
        return pollNew;
    }

    public void setPollNew(String pollNew) {
        this.pollNew = pollNew;
    }

    public ArrayList<ProTipsModel> getProTipsList() {
        return proTipsList;
    }

    public void setProTipsList(ArrayList<ProTipsModel> proTipsList) {
        this.proTipsList = proTipsList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuiz() {
        return quiz;
    }

    public void setQuiz(String quiz) {
        this.quiz = quiz;
    }

    public String getChallengeList() {
        return challengeList;
    }

    public void setChallengeList(String challengeList) {
        this.challengeList = challengeList;
    }

    public String getExpenseTeamList() {
        return expenseTeamList;
    }

    public void setExpenseTeamList(String expenseTeamList) {
        this.expenseTeamList = expenseTeamList;
    }

    public String getLastFiveMatches() {
        return lastFiveMatches;
    }

    public void setLastFiveMatches(String lastFiveMatches) {
        this.lastFiveMatches = lastFiveMatches;
    }

    public String getStatData() {
        return statData;
    }

    public void setStatData(String statData) {
        this.statData = statData;
    }

    public String getMatchesList() {
        return matchesList;
    }

    public void setMatchesList(String matchesList) {
        this.matchesList = matchesList;
    }

    public String getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(String tournamentsList) {
        this.tournamentsList = tournamentsList;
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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
