/*
 * Wraps a single team id string for requests that need only a team.
 */
package com.norvirex.norvirex.api.request;

public class TeamIdRequest {

    private String teamId;

    public TeamIdRequest(String teamId) {
        this.teamId = teamId;
    }
}
