/*
 * Handles the YES/NO dialog that PlayerItemClickListener opens for one grid player. YES removes
 * the player from the playing squad if they are in it and not a substitute; otherwise it adds
 * them. Either way, YES also marks the host MatchTeamActivity's squad as modified. NO only closes
 * the dialog.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;

import com.norvirex.norvirex.model.Player;

public class PlayerConfirmDialogListener implements DialogInterface.OnClickListener {
  public final Player player;
  public final int position;
  public final PlayerItemClickListener listener;

  public PlayerConfirmDialogListener(PlayerItemClickListener listener, Player player, int position) {
    this.listener = listener;
    this.player = player;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      // The dialog is dismissed before the squad call starts; any other button value falls through
      // the switch and does nothing.
      case DialogInterface.BUTTON_POSITIVE:
        dialog.dismiss();

        // This is the same in-squad test PlayerItemClickListener used to pick the dialog text, so
        // the action matches the question the user answered.
        if (player.getIsInSquad() == 1 && !player.isSubstitute()) {
          listener.fragment.removeFromPlayingSquad(player, listener.teamId, listener.matchId,
              position);
          ((MatchTeamActivity) listener.fragment.getActivity()).isSquadModify = true;
        } else {
          TeamPlayerFragment.addPlayerToSquad(listener.fragment, player, listener.teamId,
              listener.matchId, position);
          ((MatchTeamActivity) listener.fragment.getActivity()).isSquadModify = true;
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        dialog.dismiss();
        break;
    }
  }
}
