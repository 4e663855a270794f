/*
 * Records a user's interest in a tournament, copying the user's id, name and mobile out of a User
 * alongside a comment.
 */
package com.norvirex.norvirex.api.request;

import com.norvirex.norvirex.model.User;

public class TournamentInterest {

    private int tournamentId;
    private String tournamentName;
    private int userId;
    private String playerName;
    private String mobile;
    private String comment;

    /**
     * user must not be null; its id, name and mobile are read once here, so later changes to the
     * User are not reflected.
     */
    public TournamentInterest(int tournamentId, String tournamentName, User user, String comment) {
        this.tournamentId = tournamentId;
        this.tournamentName = tournamentName;
        this.userId = user.getUserId();
        this.playerName = user.getName();
        this.mobile = user.getMobile();
        this.comment = comment;
    }
}
