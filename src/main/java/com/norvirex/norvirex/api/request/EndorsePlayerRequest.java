package com.norvirex.norvirex.api.request;

/**
 * Endorses (isEndorse 1) or withdraws the endorsement (0) of a player for a match or tournament award.
 */
public class EndorsePlayerRequest {

    private String matchId;
    private String tournamentId;
    private String awardType;
    private Integer playerId;
    private Integer isEndorse;

    public EndorsePlayerRequest(String matchId, String tournamentId, String awardType, Integer playerId, Integer isEndorse) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
        this.awardType = awardType;
        this.playerId = playerId;
        this.isEndorse = isEndorse;
    }
}
