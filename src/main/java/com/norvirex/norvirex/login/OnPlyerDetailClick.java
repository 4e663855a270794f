/*
 * Callbacks for verifying a player, dismissing a dialog and deleting a team's player at a
 * position.
 */
package com.norvirex.norvirex.login;

import com.norvirex.norvirex.model.TeamPlayers;

public interface OnPlyerDetailClick {
    void verifyClick(TeamPlayers teamPlayers);
    void onDialogDismiss();
    void deletePlayer(int TeamId,int position);
}
