/*
 * Pairs a team id with the one-time code entered for it, both as strings.
 */
package com.norvirex.norvirex.api.request;

public class TeamVerifyRequest {

    private String teamId;
    private String otp;

    public TeamVerifyRequest(String teamId, String otp) {
        this.teamId = teamId;
        this.otp = otp;
    }
}
