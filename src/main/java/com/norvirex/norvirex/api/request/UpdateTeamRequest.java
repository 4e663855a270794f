/*
 * Carries a team id with a new city and, optionally, a new name.
 */
package com.norvirex.norvirex.api.request;

public class UpdateTeamRequest {

    private int teamId;
    private String name;
    private String cityId;

    public UpdateTeamRequest(int teamId, String name, String cityId) {
        this.name = name;
        this.teamId = teamId;
        this.cityId = cityId;
    }

    /**
     * Leaves name null, so only teamId and cityId are set.
     */
    public UpdateTeamRequest(int teamId, String cityId) {
        this.teamId = teamId;
        this.cityId = cityId;
    }

}
