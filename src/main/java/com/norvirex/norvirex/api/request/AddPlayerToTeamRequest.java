package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

/**
 * Adds the listed players to a team.
 */
public class AddPlayerToTeamRequest {

    private JsonArray playerIds;
    private String teamId;

    public AddPlayerToTeamRequest(JsonArray playerIds, String teamId) {
        this.playerIds = playerIds;
        this.teamId = teamId;
    }
}
