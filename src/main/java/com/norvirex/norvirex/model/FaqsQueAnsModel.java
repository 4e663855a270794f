package com.norvirex.norvirex.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/**
 * One frequently asked question with its answer.
 */
public class FaqsQueAnsModel implements MultiItemEntity {
    /** The list item type of a question row (the FAQ lists have one row type). */
    public static final int TYPE_QUESTION = 0;

    @SerializedName("question")
    private String que;
    @SerializedName("answer")
    private String ans;

    public FaqsQueAnsModel() {
    }

    public FaqsQueAnsModel(String que, String ans) {
        this.que = que;
        this.ans = ans;
    }

    /** Reads a {"question", "answer"} entry of a FAQ list. */
    public FaqsQueAnsModel(JSONObject jsonObject) {
        this(jsonObject.optString("question"), jsonObject.optString("answer"));
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    @Override
    public int getItemType() {
        return TYPE_QUESTION;
    }

}
