/*
 * Groups a tournament's best player, bowler and batsman ids with a removal flag and key, all fixed
 * at construction.
 */
package com.norvirex.norvirex.api.request;

import org.jetbrains.annotations.Nullable;

public class SetTournamentHeroRequest {

    private int bestPlayerTournamentId;
    private int bestBowlerId;
    private int bestBatsmanId;
    private int tournamentId;
    private int isRemove;
    private String removeKey;

    /**
     * Each id is a primitive int, so a caller cannot pass null for it; a number must always be
     * supplied.
     */
    public SetTournamentHeroRequest(@Nullable int bestPlayerTournamentId, @Nullable int bestBowlerId, @Nullable int bestBatsmanId, int tournamentId, int isRemove, String removeKey) {
        this.bestPlayerTournamentId = bestPlayerTournamentId;
        this.bestBowlerId = bestBowlerId;
        this.bestBatsmanId = bestBatsmanId;
        this.tournamentId = tournamentId;
        this.isRemove = isRemove;
        this.removeKey = removeKey;
    }
}
