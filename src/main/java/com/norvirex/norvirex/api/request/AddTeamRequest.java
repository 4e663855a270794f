package com.norvirex.norvirex.api.request;

/**
 * Creates a team in a city, optionally inside a tournament.
 */
public class AddTeamRequest {

    private String teamName;
    private String cityId;
    private String tournamentId;

    public AddTeamRequest(String teamName, String cityId, String tournamentId) {
        this.teamName = teamName;
        this.cityId = cityId;
        this.tournamentId = tournamentId;
    }
}
