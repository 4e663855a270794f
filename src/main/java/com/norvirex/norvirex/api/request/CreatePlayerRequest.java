/*
 * Body for the player-create call. All six fields are strings, including the ids, so Gson sends
 * countryId and teamId as JSON strings and drops any that are null.
 */
package com.norvirex.norvirex.api.request;

/**
 * Creates a player and adds them to a team.
 */
public class CreatePlayerRequest {

    private String countryCode;
    private String countryId;
    private String mobile;
    private String name;
    private String teamId;
    private String email;

    public CreatePlayerRequest(String countryCode, String countryId, String mobile, String name, String teamId, String email) {
        this.countryCode = countryCode;
        this.countryId = countryId;
        this.mobile = mobile;
        this.name = name;
        this.teamId = teamId;
        this.email = email;
    }
}
