package com.norvirex.norvirex.api.request;

/**
 * Asks what result a team needs against an opponent to reach a points-table position (net run rate calculator); firstPref 1 means batting first, 2 bowling first.
 */
public class GenerateNrrRequest {

    private Integer tournamentId;
    private Integer teamId;
    private Integer position;
    private Integer opponentTeamId;
    private Integer firstPref;
    private Integer runs;
    private Integer overs;

    public GenerateNrrRequest(Integer tournamentId, Integer teamId, Integer position, Integer opponentTeamId, Integer firstPref, Integer runs, Integer overs) {
        this.tournamentId = tournamentId;
        this.teamId = teamId;
        this.position = position;
        this.opponentTeamId = opponentTeamId;
        this.firstPref = firstPref;
        this.runs = runs;
        this.overs = overs;
    }
}
