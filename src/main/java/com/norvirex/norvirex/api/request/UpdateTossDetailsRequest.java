/*
 * Holds a match's toss winner and elected choice, and renders itself as snake_case JSON through
 * toString.
 */
package com.norvirex.norvirex.api.request;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class UpdateTossDetailsRequest {

    private int matchId;
    private int tossWinTeamId;
    private String electedTo;

    /**
     * Snake-case naming turns tossWinTeamId into toss_win_team_id; being static, this field is
     * itself left out of the JSON.
     */
    private static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public UpdateTossDetailsRequest(int matchId, int tossWinTeamId, String electedTo) {
        this.matchId = matchId;
        this.tossWinTeamId = tossWinTeamId;
        this.electedTo = electedTo;
    }

    @Override
    public String toString() {
        return gson.toJson(this);
    }
}
