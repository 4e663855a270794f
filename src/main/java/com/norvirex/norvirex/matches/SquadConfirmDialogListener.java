/*
 * Handles the YES/NO dialog that SquadItemClickListener opens for one squad row. YES removes the
 * player from the playing squad if they are in it and not a substitute, or otherwise adds them,
 * then marks the host MatchTeamActivity's squad as modified. NO only closes the dialog.
 */
package com.norvirex.norvirex.matches;

import android.content.DialogInterface;

import com.norvirex.norvirex.model.Player;

public class SquadConfirmDialogListener implements DialogInterface.OnClickListener {
  public final Player player;
  public final int position;
  public final SquadItemClickListener listener;

  public SquadConfirmDialogListener(SquadItemClickListener listener, Player player, int position) {
    this.listener = listener;
    this.player = player;
    this.position = position;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        dialog.dismiss();

        // This repeats the test SquadItemClickListener used to choose between the remove and add
        // prompts, so the action matches the prompt.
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
