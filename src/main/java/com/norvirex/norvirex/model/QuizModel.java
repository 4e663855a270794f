/*
 * Represents one quiz or poll card: its questions with their answers, result rows, scores, vote
 * and timing text, and an item type for multi-type lists. It is built from a server JSON object,
 * by Gson from the SerializedName keys, or from a parcel. The three-argument constructor first
 * runs the JSON constructor and then, for a poll given a context, builds voting and result
 * adapters over the first question's answers. Those adapters are transient, so Gson skips them and
 * the parcel code leaves them out. isPoll has no JSON key and is set only by that constructor or
 * read back from the parcel.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.norvirex.norvirex.quiz.PollAnswersAdapter;
import com.norvirex.norvirex.quiz.PollAnswersResultAdapter;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class QuizModel implements MultiItemEntity, Parcelable {
    /** True for a poll, false for a quiz. */
    private boolean isPoll;

    @SerializedName("list_questions")
    private ArrayList<QuizQuestion> listQuestions;
    @SerializedName("list_result_data")
    private ArrayList<TitleValueModel> listResultData;
    @SerializedName("is_applied")
    private int isApplied;
    @SerializedName("total_correct_questions")
    private int totalCorrectQuestions;
    @SerializedName("photo")
    private String photo;
    @SerializedName("user_engagement_id")
    private int userEngagementId;
    @SerializedName("title")
    private String title;
    @SerializedName("total_questions")
    private int totalQuestions;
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
    /** Voting and result adapters over the first question's answers (polls built with a context only). */
    private transient PollAnswersAdapter answersAdapter;
    private transient PollAnswersResultAdapter pollAnswersResultAdapter;

    public QuizModel() {
    }

    /**
     * @param isPoll true for a poll, false for a quiz
     * @param context the screen building the model; for a poll the voting and result adapters of
     *                the first question are built with it
     */
    public QuizModel(JSONObject jsonObject, boolean isPoll, android.content.Context context) {
        // All JSON fields are parsed first so that listQuestions is ready before the adapters are
        // built. isPoll is set afterwards because the one-argument constructor leaves it false.
        this(jsonObject);
        this.isPoll = isPoll;
        // Adapters are built only for a poll that has a context and at least one parsed question.
        // For a quiz, or a poll with zero questions, both adapters stay null and callers must
        // check for that.
        if (isPoll && context != null && listQuestions != null && !listQuestions.isEmpty()) {
            // Only the first question's answers feed the adapters; later questions of a poll get
            // none.
            List<QuizAnswer> answers = listQuestions.get(0).getListAnswers();
            // A question without answers gets a new empty list so that neither adapter receives
            // null.
            if (answers == null) {
                answers = new ArrayList<>();
            }
            // Both adapters are handed the same answers list reference and the same context.
            answersAdapter = new PollAnswersAdapter(context, answers);
            pollAnswersResultAdapter = new PollAnswersResultAdapter(context, answers);
        }
    }

    public QuizModel(JSONObject jsonObject) {
        // Both lists start empty rather than null, so JSON without list_questions or
        // list_result_data still yields empty lists. A null or non-object array entry is skipped,
        // so an array of object, null, object gives two questions.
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
        // Scalar fields use opt calls: a missing number becomes 0 and missing text becomes an
        // empty string.
        this.isApplied = jsonObject.optInt("is_applied");
        this.totalCorrectQuestions = jsonObject.optInt("total_correct_questions");
        this.photo = jsonObject.optString("photo");
        this.userEngagementId = jsonObject.optInt("user_engagement_id");
        this.title = jsonObject.optString("title");
        this.totalQuestions = jsonObject.optInt("total_questions");
        this.remainingTime = jsonObject.optString("remaining_time");
        // Vote totals and remaining time stay as text, unchanged from the JSON.
        this.totalVotes = jsonObject.optString("total_votes");
        this.publishedDate = jsonObject.optString("published_date");
        this.description = jsonObject.optString("description");
        this.itemType = jsonObject.optInt("item_type");
    }

    /** The poll adapters are not parcelled; they stay null after unparcelling. */
    protected QuizModel(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them, starting with the isPoll
        // byte, so any change to one method must be matched in the other.
        isPoll = in.readByte() != 0;
        // This relies on QuizQuestion and TitleValueModel being Parcelable with CREATOR fields. A
        // list written as null comes back null rather than empty.
        listQuestions = in.createTypedArrayList(QuizQuestion.CREATOR);
        listResultData = in.createTypedArrayList(TitleValueModel.CREATOR);
        isApplied = in.readInt();
        totalCorrectQuestions = in.readInt();
        photo = in.readString();
        userEngagementId = in.readInt();
        title = in.readString();
        totalQuestions = in.readInt();
        remainingTime = in.readString();
        totalVotes = in.readString();
        publishedDate = in.readString();
        description = in.readString();
        itemType = in.readInt();
    }

    public static final Creator<QuizModel> CREATOR = new Creator<QuizModel>() {
        @Override
        public QuizModel createFromParcel(Parcel in) {
            return new QuizModel(in);
        }

        @Override
        public QuizModel[] newArray(int size) {
            return new QuizModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for a poll and 0 otherwise, and the reader turns
        // any non-zero byte back into true.
        dest.writeByte((byte) (isPoll ? 1 : 0));
        dest.writeTypedList(listQuestions);
        dest.writeTypedList(listResultData);
        dest.writeInt(isApplied);
        dest.writeInt(totalCorrectQuestions);
        dest.writeString(photo);
        dest.writeInt(userEngagementId);
        dest.writeString(title);
        dest.writeInt(totalQuestions);
        dest.writeString(remainingTime);
        dest.writeString(totalVotes);
        dest.writeString(publishedDate);
        dest.writeString(description);
        dest.writeInt(itemType);
    }

    public ArrayList<QuizQuestion> getListQuestions() {
        return listQuestions;
    }

    /**
     * Replacing the questions does not rebuild the poll adapters, which keep the first question's
     * answers given at construction.
     */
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

    public int getTotalCorrectQuestions() {
        return totalCorrectQuestions;
    }

    public void setTotalCorrectQuestions(int totalCorrectQuestions) {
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

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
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

    /**
     * This satisfies MultiItemEntity, so a multi-type list adapter picks the row layout from the
     * item_type value. A missing key reads as 0.
     */
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    /**
     * There is no setter. Only the three-argument constructor or a parcel sets this flag, and the
     * other constructors leave it false.
     */
    public boolean isPoll() {
        return isPoll;
    }

    public PollAnswersAdapter getAnswersAdapter() {
        return answersAdapter;
    }

    /**
     * This is the only way to restore a voting adapter after unparcelling, since the parcel
     * constructor leaves both adapters null.
     */
    public void setAnswersAdapter(PollAnswersAdapter answersAdapter) {
        this.answersAdapter = answersAdapter;
    }

    public PollAnswersResultAdapter getPollAnswersResultAdapter() {
        return pollAnswersResultAdapter;
    }

    public void setPollAnswersResultAdapter(PollAnswersResultAdapter pollAnswersResultAdapter) {
        this.pollAnswersResultAdapter = pollAnswersResultAdapter;
    }
}
