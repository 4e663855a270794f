/*
 * Routes taps in the sectioned squad list that TeamPlayerFragment.setDataForChangeSquad builds,
 * ignoring header rows. The modify button adds a player to the playing squad or removes them after
 * a confirmation handled by SquadConfirmDialogListener. Removal is refused when the local squad
 * check fails or the player is captain. A plain tap on a squad member opens PlayerRollFragment as
 * a dialog; a tap on anyone else opens the mini profile.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;

public class SquadItemClickListener extends OnItemClickListener {
  public final int matchId;
  public final int teamId;
  public final TeamPlayerFragment fragment;

  public SquadItemClickListener(TeamPlayerFragment fragment, int matchId, int teamId) {
    this.fragment = fragment;
    this.matchId = matchId;
    this.teamId = teamId;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    super.onItemChildClick(adapter, view, position);
    if (view.getId() == R.id.btnModify) {
      // Rows are PlayerSection items whose player is the t field; header rows are skipped so no
      // player action runs on them.
      if (adapter != null && adapter.getData().size() > 0 && !((PlayerSection) adapter.getData()
          .get(position)).isHeader) {
        Player p = ((PlayerSection) adapter.getData().get(position)).t;
        final SquadConfirmDialogListener listener =
            new SquadConfirmDialogListener(this, p, position);
        // Substitutes count as outside the squad here, so they get the add prompt, matching the
        // test in the dialog listener.
        if (p.getIsInSquad() == 1 && !p.isSubstitute()) {
          // Removal is blocked when the local playing-squad query for this team, match and player
          // id returns one row or fewer.
          if (NorviRex.getApp().database.getPlayersFromPlayingSquad(teamId, matchId, String.valueOf(p.getPkPlayerId()))
              .size() <= 1) {
            CommonUtilsKt.showBottomErrorBar(fragment.getActivity(),fragment.getString(R.string.remove_player_playing_squad_error));
            return;
          }

          // Unlike the grid listener, this one also refuses to remove the captain; the squad-size
          // check runs first, so its error wins when both apply.
          if (p.getIsCaptain() == 1) {
            CommonUtilsKt.showBottomErrorBar(fragment.getActivity(),fragment.getString(R.string.remove_captain_playing_squad_error));
            return;
          }

          Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.alert_title_remove_player),
              fragment.getString(R.string.alert_msg_remove_player_from_squad, p.getName()),
              fragment.getString(R.string.btn_yes),
              fragment.getString(R.string.btn_no), listener, false);
        } else {
          Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.add_player),
              fragment.getString(R.string.alert_msg_add_player_to_squad, p.getName()),
              fragment.getString(R.string.btn_yes),
              fragment.getString(R.string.btn_no), listener, false);
        }
      }
    }
  }

  @Override
  public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    if (adapter != null && adapter.getData().size() > 0 && !((PlayerSection) adapter.getData()
        .get(position)).isHeader) {
      Player p = ((PlayerSection) adapter.getData().get(position)).t;
      // Only isInSquad decides this branch, so a squad member marked as substitute also opens the
      // dialog.
      if (p.getIsInSquad() == 1) {
        PlayerRollFragment dialog =
            PlayerRollFragment.newInstance(p, true, true, TeamPlayerFragment.getTeam(fragment), position,
                matchId);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The dialog is shown through the fragment's child fragment manager, so it belongs to
        // TeamPlayerFragment rather than to the activity.
        dialog.show(fragment.getChildFragmentManager(), "run_type_FIVEORSEVEN");
      } else {
        Utils.openMiniProfile(
            ((AppCompatActivity) fragment.getActivity()), p.getPkPlayerId(), null, null);
      }
    }
  }
}
