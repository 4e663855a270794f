package com.norvirex.norvirex.api.request;

/**
 * Checks that the user still holds the scoring token of a match.
 */
public class CheckUserTokenRequest {

    private String matchId;
    private Integer tournamentId;

    public CheckUserTokenRequest(String matchId, Integer tournamentId) {
        this.matchId = matchId;
        this.tournamentId = tournamentId;
    }
}
