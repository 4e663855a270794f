/*
 * Carries one match note as the server sends it: its title, text, day and team id, filled either
 * by Gson through the SerializedName keys or from a JSONObject.
 */
package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class MatchNotesModel {
    @SerializedName("match_note")
    private String matchNote;
    @SerializedName("match_note_title")
    private String matchNoteTitle;
    @SerializedName("day")
    private String day;
    @SerializedName("team_id")
    private int teamId;

    public MatchNotesModel() {
    }

    public MatchNotesModel(JSONObject jsonObject) {
        // A null object returns early instead of throwing, leaving the strings null and the team
        // id 0. With an object, missing keys give empty strings and 0 instead.
        if (jsonObject == null) {
            return;
        }
        this.matchNote = jsonObject.optString("match_note");
        this.matchNoteTitle = jsonObject.optString("match_note_title");
        this.day = jsonObject.optString("day");
        this.teamId = jsonObject.optInt("team_id");
    }

    public String getMatchNote() {
        return matchNote;
    }

    public void setMatchNote(String matchNote) {
        this.matchNote = matchNote;
    }

    public String getMatchNoteTitle() {
        return matchNoteTitle;
    }

    public void setMatchNoteTitle(String matchNoteTitle) {
        this.matchNoteTitle = matchNoteTitle;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

}
