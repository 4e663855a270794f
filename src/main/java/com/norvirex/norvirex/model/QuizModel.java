package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuizModel implements MultiItemEntity {
    /** True for a poll, false for a quiz. */
    private boolean isPoll;

    @SerializedName("list_questions")
    private ArrayList<QuizQuestion> listQuestions;
    @SerializedName("list_result_data")
    private ArrayList<TitleValueModel> listResultData;
    @SerializedName("is_applied")
    private int isApplied;
    @SerializedName("total_correct_questions")
    private String totalCorrectQuestions;
    @SerializedName("photo")
    private String photo;
    @SerializedName("user_engagement_id")
    private int userEngagementId;
    @SerializedName("title")
    private String title;
    @SerializedName("total_questions")
    private String totalQuestions;
    @SerializedName("remaining_time")
    private String remainingTime;
    @SerializedName("total_votes")
    private String totalVotes;
    @SerializedName("published_date")
    private String publishedDate;
    @SerializedName("description")
    private String description;
    @SerializedName("item_type")
    private int itemType;

    public QuizModel() {
    }

    /**
     * @param isPoll true for a poll, false for a quiz
     * @param context the screen building the model (kept for the caller's convenience only)
     */
    public QuizModel(JSONObject jsonObject, boolean isPoll, android.content.Context context) {
        this(jsonObject);
        this.isPoll = isPoll;
    }

    public QuizModel(JSONObject jsonObject) {
        this.listQuestions = new ArrayList<>();
        JSONArray listQuestionsArray = jsonObject.optJSONArray("list_questions");
        if (listQuestionsArray != null) {
            for (int i = 0; i < listQuestionsArray.length(); i++) {
                JSONObject item = listQuestionsArray.optJSONObject(i);
                if (item != null) {
                    this.listQuestions.add(new QuizQuestion(item));
                }
            }
        }
        this.listResultData = new ArrayList<>();
        JSONArray listResultDataArray = jsonObject.optJSONArray("list_result_data");
        if (listResultDataArray != null) {
            for (int i = 0; i < listResultDataArray.length(); i++) {
                JSONObject item = listResultDataArray.optJSONObject(i);
                if (item != null) {
                    this.listResultData.add(new TitleValueModel(item));
                }
            }
        }
        this.isApplied = jsonObject.optInt("is_applied");
        this.totalCorrectQuestions = jsonObject.optString("total_correct_questions");
        this.photo = jsonObject.optString("photo");
        this.userEngagementId = jsonObject.optInt("user_engagement_id");
        this.title = jsonObject.optString("title");
        this.totalQuestions = jsonObject.optString("total_questions");
        this.remainingTime = jsonObject.optString("remaining_time");
        this.totalVotes = jsonObject.optString("total_votes");
        this.publishedDate = jsonObject.optString("published_date");
        this.description = jsonObject.optString("description");
        this.itemType = jsonObject.optInt("item_type");
    }

    public ArrayList<QuizQuestion> getListQuestions() {
        return listQuestions;
    }

    public void setListQuestions(ArrayList<QuizQuestion> listQuestions) {
        this.listQuestions = listQuestions;
    }

    public ArrayList<TitleValueModel> getListResultData() {
        return listResultData;
    }

    public void setListResultData(ArrayList<TitleValueModel> listResultData) {
        this.listResultData = listResultData;
    }

    public int getIsApplied() {
        return isApplied;
    }

    public void setIsApplied(int isApplied) {
        this.isApplied = isApplied;
    }

    public String getTotalCorrectQuestions() {
        return totalCorrectQuestions;
    }

    public void setTotalCorrectQuestions(String totalCorrectQuestions) {
        this.totalCorrectQuestions = totalCorrectQuestions;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getUserEngagementId() {
        return userEngagementId;
    }

    public void setUserEngagementId(int userEngagementId) {
        this.userEngagementId = userEngagementId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(String totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    public boolean isPoll() {
        return isPoll;
    }
}
