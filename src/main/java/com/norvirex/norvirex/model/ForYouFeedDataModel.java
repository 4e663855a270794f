/*
 * Represents one row of a feed list that Gson fills from JSON. Each row carries whichever payloads
 * the server sends, such as a poll, quiz, tips, team lists, tournaments or suggested players, and
 * the rest stay null. getItemType returns the parsed item_type, which the multi-type adapter
 * library reads through MultiItemEntity to pick the row's view type, so that number decides how
 * the row is drawn. playerAdapter is the only field Gson neither reads nor writes; it is set by
 * the app through its setter.
 */
package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.newsfeed.SuggestedPlayerAdapter;
import java.util.ArrayList;
import java.util.List;

public class ForYouFeedDataModel implements MultiItemEntity {
    @SerializedName("header_title")
    private String headerTitle;
    /**
     * pollNew and quiz share the QuizModel type. Which of the two is filled depends only on which
     * JSON key is present.
     */
    @SerializedName("poll_new")
    private QuizModel pollNew;
    @SerializedName("pro_tips_list")
    private ArrayList<ProTipsModel> proTipsList;
    @SerializedName("id")
    private String id;
    @SerializedName("quiz")
    private QuizModel quiz;
    /**
     * Two lists of the same element type come from separate keys, challenge_list and
     * expense_team_list, and nothing here links them.
     */
    @SerializedName("challenge_list")
    private ArrayList<ArrangeMatchTeamData> challengeList;
    @SerializedName("expense_team_list")
    private ArrayList<ArrangeMatchTeamData> expenseTeamList;
    @SerializedName("last_five_matches")
    private ForYouLastFiveMatches lastFiveMatches;
    /**
     * stat_data and matches_list arrive as strings, not parsed objects, so any structure inside
     * them is left for the caller to parse.
     */
    @SerializedName("stat_data")
    private String statData;
    @SerializedName("matches_list")
    private String matchesList;
    @SerializedName("tournaments_list")
    private ArrayList<TournamentModel> tournamentsList;
    /**
     * The two suggested-player lists are parsed and stored independently; nothing in this class
     * keeps them in step.
     */
    @SerializedName("suggested_player_list")
    private ArrayList<Player> suggestedPlayerList;
    @SerializedName("suggested_player_list_all")
    private ArrayList<Player> suggestedPlayerListAll;
    /**
     * A missing item_type leaves 0, which then becomes the row's view type.
     */
    @SerializedName("item_type")
    private int itemType;
    /** Adapter of the suggested-player row, kept so the row can be updated later (not parsed). */
    private transient SuggestedPlayerAdapter playerAdapter;

    public ForYouFeedDataModel() {
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public QuizModel getPollNew() {
        return pollNew;
    }

    public void setPollNew(QuizModel pollNew) {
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

    public QuizModel getQuiz() {
        return quiz;
    }

    public void setQuiz(QuizModel quiz) {
        this.quiz = quiz;
    }

    public ArrayList<ArrangeMatchTeamData> getChallengeList() {
        return challengeList;
    }

    public void setChallengeList(ArrayList<ArrangeMatchTeamData> challengeList) {
        this.challengeList = challengeList;
    }

    public ArrayList<ArrangeMatchTeamData> getExpenseTeamList() {
        return expenseTeamList;
    }

    public void setExpenseTeamList(ArrayList<ArrangeMatchTeamData> expenseTeamList) {
        this.expenseTeamList = expenseTeamList;
    }

    public ForYouLastFiveMatches getLastFiveMatches() {
        return lastFiveMatches;
    }

    public void setLastFiveMatches(ForYouLastFiveMatches lastFiveMatches) {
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

    public ArrayList<TournamentModel> getTournamentsList() {
        return tournamentsList;
    }

    public void setTournamentsList(ArrayList<TournamentModel> tournamentsList) {
        this.tournamentsList = tournamentsList;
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

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns null until setPlayerAdapter is called. It also returns null after any Gson round
     * trip, because the field is transient and Gson skips it.
     */
    public SuggestedPlayerAdapter getPlayerAdapter() {
        return playerAdapter;
    }

    public void setPlayerAdapter(SuggestedPlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

}
