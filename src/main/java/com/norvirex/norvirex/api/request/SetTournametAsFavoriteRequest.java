/*
 * Holds a tournament id and an int favourite flag, both public and set by the constructor.
 */
package com.norvirex.norvirex.api.request;

public class SetTournametAsFavoriteRequest {

    public int tournamentId;
    public int isFavourite;

    public SetTournametAsFavoriteRequest(int tournamentId, int isFavourite) {
        this.tournamentId = tournamentId;
        this.isFavourite = isFavourite;
    }
}
