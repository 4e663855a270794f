package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class QuizAnswer {
    @SerializedName("answer")
    private String answer;
    @SerializedName("is_answered")
    private int isAnswered;
    @SerializedName("answer_id")
    private int answerId;
    @SerializedName("is_correct")
    private String isCorrect;
    @SerializedName("percentage")
    private String percentage;

    public QuizAnswer() {
    }

    public QuizAnswer(JSONObject jsonObject) {
        this.answer = jsonObject.optString("answer");
        this.isAnswered = jsonObject.optInt("is_answered");
        this.answerId = jsonObject.optInt("answer_id");
        this.isCorrect = jsonObject.optString("is_correct");
        this.percentage = jsonObject.optString("percentage");
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getIsAnswered() {
        return isAnswered;
    }

    public void setIsAnswered(int isAnswered) {
        this.isAnswered = isAnswered;
    }

    public int getAnswerId() {
        return answerId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public String getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(String isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

}
