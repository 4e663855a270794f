package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One frequently asked question with its answer.
 */
public class FaqsQueAnsModel {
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

}
