/*
 * Holds one close-of-play note, made of the day label, the match-day date and the note text,
 * filled either by Gson or by the JSON constructor.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class CloseOfPlayModel {
    @SerializedName("day")
    private String day;
    @SerializedName("match_day_date")
    private String matchDayDate;
    @SerializedName("note")
    private String note;

    public CloseOfPlayModel() {
    }

    public CloseOfPlayModel(JSONObject jsonObject) {
        // A null object leaves all three fields null instead of throwing, while an object that
        // lacks some keys gives empty strings for them.
        if (jsonObject == null) {
            return;
        }
        this.day = jsonObject.optString("day");
        this.matchDayDate = jsonObject.optString("match_day_date");
        this.note = jsonObject.optString("note");
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMatchDayDate() {
        return matchDayDate;
    }

    public void setMatchDayDate(String matchDayDate) {
        this.matchDayDate = matchDayDate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
