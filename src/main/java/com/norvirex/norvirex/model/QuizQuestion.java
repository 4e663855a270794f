/*
 * Holds one quiz question with its answers, photo, source and id. It is built by Gson through the
 * serialized names, from a JSONObject by the second constructor, or back from a Parcel. The JSON
 * constructor reads the same keys Gson maps. writeToParcel and the Parcel constructor must handle
 * the five fields in the same order, answers first, or every later field is read from the wrong
 * slot.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuizQuestion implements Parcelable {
    @SerializedName("list_answers")
    private ArrayList<QuizAnswer> listAnswers;
    @SerializedName("photo")
    private String photo;
    @SerializedName("question_id")
    private int questionId;
    @SerializedName("question")
    private String question;
    @SerializedName("source")
    private String source;

    /**
     * Leaves listAnswers null until Gson or setListAnswers fills it, unlike the JSON constructor,
     * which always creates a list.
     */
    public QuizQuestion() {
    }

    /**
     * Missing keys give defaults instead of errors: an absent string key leaves an empty string
     * and an absent question_id leaves 0, while the answer list is created even when list_answers
     * is absent.
     */
    public QuizQuestion(JSONObject jsonObject) {
        this.listAnswers = new ArrayList<>();
        JSONArray listAnswersArray = jsonObject.optJSONArray("list_answers");
        if (listAnswersArray != null) {
            for (int i = 0; i < listAnswersArray.length(); i++) {
                // Entries that are not JSON objects are skipped, so an array like [ {…}, 5, {…} ]
                // yields two answers.
                JSONObject item = listAnswersArray.optJSONObject(i);
                if (item != null) {
                    this.listAnswers.add(new QuizAnswer(item));
                }
            }
        }
        this.photo = jsonObject.optString("photo");
        this.questionId = jsonObject.optInt("question_id");
        this.question = jsonObject.optString("question");
        this.source = jsonObject.optString("source");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, rebuilding each answer through
     * its type's CREATOR.
     */
    protected QuizQuestion(Parcel in) {
        listAnswers = in.createTypedArrayList(QuizAnswer.CREATOR);
        photo = in.readString();
        questionId = in.readInt();
        question = in.readString();
        source = in.readString();
    }

    public static final Creator<QuizQuestion> CREATOR = new Creator<QuizQuestion>() {
        @Override
        public QuizQuestion createFromParcel(Parcel in) {
            return new QuizQuestion(in);
        }

        @Override
        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listAnswers);
        dest.writeString(photo);
        dest.writeInt(questionId);
        dest.writeString(question);
        dest.writeString(source);
    }

    public ArrayList<QuizAnswer> getListAnswers() {
        return listAnswers;
    }

    public void setListAnswers(ArrayList<QuizAnswer> listAnswers) {
        this.listAnswers = listAnswers;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
