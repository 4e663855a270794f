/*
 * Routes taps in the player grid that TeamPlayerFragment.setData sets up. A tap on a row's modify
 * button opens a confirmation handled by PlayerConfirmDialogListener, which then adds the player
 * to the playing squad or removes them. A plain tap does one of three things: it selects a player
 * in change-hero mode, opens AddPlayerActivity from the leading row, or opens the player's mini
 * profile. The team, ids and fragment kept in the final fields are read later by the dialog
 * listener when it makes the squad call.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

public class PlayerItemClickListener extends OnItemClickListener {
  /**
   * When true, row 0 is the add-player entry rather than a player; setData passes its
   * isShowOtherPlayer flag here.
   */
  public final boolean showAddPlayer;
  public final Team team;
  public final int teamId;
  public final int matchId;
  public final TeamPlayerFragment fragment;

  public PlayerItemClickListener(TeamPlayerFragment fragment, boolean showAddPlayer, Team team,
      int teamId, int matchId) {
    this.fragment = fragment;
    this.showAddPlayer = showAddPlayer;
    this.team = team;
    this.teamId = teamId;
    this.matchId = matchId;
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    super.onItemChildClick(adapter, view, position);
    // The player comes from the fragment's player adapter, not the adapter passed in, and is
    // fetched for every child click before the view id is checked.
    Player p = TeamPlayerFragment.getPlayerAdapter(fragment).getItem(position);
    if (view.getId() == R.id.btnModify) {
      final PlayerConfirmDialogListener listener =
          new PlayerConfirmDialogListener(this, p, position);

      if (p.getIsInSquad() == 1 && !p.isSubstitute()) {
        // A squad member cannot be removed when the local playing-squad query for this team, match
        // and player id returns one row or fewer; the error bar is shown and no dialog opens.
        if (NorviRex.getApp().database.getPlayersFromPlayingSquad(teamId, matchId, String.valueOf(p.getPkPlayerId()))
            .size() <= 1) {
          CommonUtilsKt.showBottomErrorBar(fragment.getActivity(), fragment.getString(R.string.remove_player_playing_squad_error));
          return;
        }

        Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.alert_title_remove_player),
            fragment.getString(R.string.alert_msg_remove_player_from_squad, p.getName()),
            "YES", "NO", listener, false);
      } else {
        // Players outside the squad, and squad members marked as substitutes, get the add prompt;
        // the dialog listener applies the same test when YES is pressed.
        Utils.showAlert(fragment.getActivity(), fragment.getString(R.string.add_player),
            fragment.getString(R.string.alert_msg_add_player_to_squad, p.getName()),
            "YES", "NO", listener, false);
      }
    }
  }

  @Override
  public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
    // In change-hero mode the tap selects the player in the adapter, clears selection in the other
    // team's list through the activity, and lets the activity set its button visibility from the
    // selected player.
    if (fragment.isChangeHero) {
      Player hero = TeamPlayerFragment.getPlayerAdapter(fragment).getItem(position);
      TeamPlayerFragment.getPlayerAdapter(fragment).onPlayerClick(view, hero, position);
      MatchTeamActivity activity = ((MatchTeamActivity) fragment.getActivity());
      activity.unSelectAll(fragment.teamPosition);
      activity.buttonVisibility(TeamPlayerFragment.getPlayerAdapter(fragment).getDataSelectedPlayer());
    } else {
      if (adapter != null && adapter.getData().size() > 0) {
        // Request code 2 sends the result to TeamPlayerFragment.onActivityResult, which adds the
        // chosen players; these extras match the ones sent by the fragment's own add button.
        if (showAddPlayer && position == 0) {
          Intent intent = new Intent(fragment.getActivity(), AddPlayerActivity.class);
          intent.putExtra("team_name", team);
          intent.putExtra("captain_id", 0);
          intent.putExtra("player_ids", "");
          intent.putExtra("change_playing_squad", true);
          intent.putExtra("isFromSource", "CHANGE_PLAYING_SQUAD");
          fragment.startActivityForResult(intent, 2);
          Utils.activityChangeAnimationSlide(fragment.getActivity(), true);
        } else {
          // Any other row opens the mini profile of the player at that position in the tapped
          // adapter's data.
          Utils.openMiniProfile(
              ((AppCompatActivity) fragment.getActivity()), ((Player) adapter.getData().get(
                  position)).getPkPlayerId(), null, null);
        }
      }
    }
  }
}
