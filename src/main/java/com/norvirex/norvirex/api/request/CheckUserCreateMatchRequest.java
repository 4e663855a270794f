package com.norvirex.norvirex.api.request;

/**
 * Asks whether the user may create a match between the two teams (within a tournament when tournamentId is above 0).
 */
public class CheckUserCreateMatchRequest {

    private Integer teamAId;
    private Integer teamBId;
    private Integer tournamentId;

    public CheckUserCreateMatchRequest(Integer teamAId, Integer teamBId, Integer tournamentId) {
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        this.tournamentId = tournamentId;
    }
}
