package com.norvirex.norvirex.api.request;

import com.google.gson.JsonArray;

/**
 * The playing squad of one team for a match; the substitute, when there is one, is also in playerIds.
 */
public class AddPlayingSquadRequest {

    private Integer matchId;
    private Integer teamId;
    private JsonArray playerIds;
    private Integer captainId;
    private Integer wicketKeeperId;
    private Integer substitutePlayerId;

    public AddPlayingSquadRequest(Integer matchId, Integer teamId, JsonArray playerIds, Integer captainId, Integer wicketKeeperId, Integer substitutePlayerId) {
        this.matchId = matchId;
        this.teamId = teamId;
        this.playerIds = playerIds;
        this.captainId = captainId;
        this.wicketKeeperId = wicketKeeperId;
        this.substitutePlayerId = substitutePlayerId;
    }
}
