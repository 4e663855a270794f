/*
 * Holds one answer choice of a quiz or poll question. It is built either from a JSON object with
 * opt calls or by Gson through the SerializedName keys, and it is passed between screens as a
 * Parcelable. The is_answered and is_correct values are ints, and percentage is kept as a string
 * as sent. The parcel constructor must read in the same order writeToParcel writes: string, int,
 * int, int, string.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class QuizAnswer implements Parcelable {
    @SerializedName("answer")
    private String answer;
    @SerializedName("is_answered")
    private int isAnswered;
    @SerializedName("answer_id")
    private int answerId;
    @SerializedName("is_correct")
    private int isCorrect;
    @SerializedName("percentage")
    private String percentage;

    public QuizAnswer() {
    }

    /**
     * This constructor uses the same keys as the annotations. Its opt calls give 0 or an empty
     * string for a missing key rather than an exception, whereas Gson would leave a missing string
     * null.
     */
    public QuizAnswer(JSONObject jsonObject) {
        this.answer = jsonObject.optString("answer");
        this.isAnswered = jsonObject.optInt("is_answered");
        this.answerId = jsonObject.optInt("answer_id");
        this.isCorrect = jsonObject.optInt("is_correct");
        this.percentage = jsonObject.optString("percentage");
    }

    protected QuizAnswer(Parcel in) {
        answer = in.readString();
        isAnswered = in.readInt();
        answerId = in.readInt();
        isCorrect = in.readInt();
        percentage = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when rebuilding a QuizAnswer, including
     * inside typed lists of answers.
     */
    public static final Creator<QuizAnswer> CREATOR = new Creator<QuizAnswer>() {
        @Override
        public QuizAnswer createFromParcel(Parcel in) {
            return new QuizAnswer(in);
        }

        @Override
        public QuizAnswer[] newArray(int size) {
            return new QuizAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer);
        dest.writeInt(isAnswered);
        dest.writeInt(answerId);
        dest.writeInt(isCorrect);
        dest.writeString(percentage);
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

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

}
