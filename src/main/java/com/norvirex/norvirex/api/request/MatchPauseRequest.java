package com.norvirex.norvirex.api.request;

/**
 * Pauses a live match with the reason shown to followers.
 */
public class MatchPauseRequest {

    private String matchId;
    private String message;
    private String eventName;

    public MatchPauseRequest(String matchId, String message, String eventName) {
        this.matchId = matchId;
        this.message = message;
        this.eventName = eventName;
    }
}
