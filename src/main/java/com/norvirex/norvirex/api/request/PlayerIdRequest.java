package com.norvirex.norvirex.api.request;

/**
 * Request body that carries only a player id (follow, unfollow, block).
 */
public class PlayerIdRequest {

    private String playerId;

    public PlayerIdRequest(String playerId) {
        this.playerId = playerId;
    }
}
