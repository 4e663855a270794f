/*
 * Wraps one wicket entry of a graph item, keeping only its commentary text; other keys are
 * ignored, and a missing key gives an empty string.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

public class MatchGraphDataWickets {
    @SerializedName("commentary")
    private String commentary;

    public MatchGraphDataWickets() {
    }

    public MatchGraphDataWickets(JSONObject jsonObject) {
        this.commentary = jsonObject.optString("commentary");
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

}
