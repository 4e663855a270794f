/*
 * Shows a team's players for the current match in a three-column grid with a name search, and
 * returns the player the user picks as the activity result. onCreate builds a comma-separated
 * exclusion string from the extras and, when picking the next batsman, from the innings' batting
 * entries. loadPlayers then reads the squad from the local database into allPlayers. The adapter
 * displays shown, and filter rebuilds shown from allPlayers and clears the selection. Players
 * returned by AddPlayerActivity are inserted into the match squad table, and the lists are
 * reloaded with the current search applied again.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.ScorePlayerAdapter;

import java.util.ArrayList;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * Picks one player of a team's playing squad during scoring: the next batsman ("select_bowler" =
 * "PlayerSelectionOut"), a fielder ("Select Fielder", "Select Fielder Out"), the bowler or the
 * wicket-keeper. The chosen player goes back under "Selected Player". Extras: "teamId",
 * "match_id", "team_name", "current_inning" (the next batsman is not one who has batted in it),
 * optional "exclude_player_ids" (comma-separated) and "exclude_player_id" (e.g. the bowler of the
 * last over). Add player adds players of the team to the match's squad.
 */
public class TeamPlayerActivity extends MultiLingualBaseActivity {

    public RecyclerView mRecyclerView;
    public TextView tvSelectBowlerForOver;
    public Button btnDone;
    public Button btnAllOut;
    public CardView viewSearch;
    public EditText edSearch;
    public ImageView ivCross;
    public Button btnAddPlayer;

    /**
     * Displays shown and holds the index of the picked player, which btnDone reads.
     */
    private ScorePlayerAdapter adapter;
    /**
     * The squad after exclusions; searching never changes it, and only loadPlayers and setPlayer
     * write to it.
     */
    private final ArrayList<Player> allPlayers = new ArrayList<>();
    /**
     * The filtered view handed to the adapter; filter and loadPlayers refill this same list object
     * rather than replacing it.
     */
    private final ArrayList<Player> shown = new ArrayList<>();
    private String mode;
    private int teamId;
    private int matchId;
    /**
     * Null when nothing is excluded, otherwise ids joined by commas; for example "4,9" plus
     * exclude_player_id 12 gives "4,9,12".
     */
    private String excludeIds;
    static final int REQUEST_ADD_PLAYER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_player);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();
        // mode drives the title, the All out button, the batsman exclusions and the squad query;
        // any value other than PlayerSelectionOut uses the bowler query.
        mode = intent.getStringExtra("select_bowler");
        teamId = intent.getIntExtra("teamId", 0);
        matchId = intent.getIntExtra("match_id", 0);
        String teamName = intent.getStringExtra("team_name");
        // Without a mode the team name is the title; PlayerSelectionOut gets the batsman string,
        // and any other mode string is shown as given.
        setTitle(Utils.isEmptyString(mode) ? teamName : titleForMode(mode));
        tvSelectBowlerForOver.setText(teamName == null ? "" : teamName);
        // "All out" is offered only when picking the next batsman; the squad may have no one left.
        btnAllOut.setVisibility("PlayerSelectionOut".equalsIgnoreCase(mode) ? View.VISIBLE : View.GONE);

        StringBuilder exclude = new StringBuilder();
        if (intent.hasExtra("exclude_player_ids")) {
            exclude.append(intent.getStringExtra("exclude_player_ids"));
        }
        if (intent.hasExtra("exclude_player_id")) {
            // A comma is added only between entries, so the string never starts with one.
            if (exclude.length() > 0) {
                exclude.append(',');
            }
            exclude.append(intent.getIntExtra("exclude_player_id", 0));
        }
        int inning = intent.getIntExtra("current_inning", 0);
        // Only when picking the next batsman with a positive inning are the players in that
        // innings' batting entries excluded as well.
        if ("PlayerSelectionOut".equalsIgnoreCase(mode) && inning > 0) {
            for (InningBattingDetail batted : NorviRex.getApp().database.getInningScore(teamId, matchId, inning)) {
                if (exclude.length() > 0) {
                    exclude.append(',');
                }
                exclude.append(batted.getPlyearId());
            }
        }
        excludeIds = exclude.length() == 0 ? null : exclude.toString();
        // Must run after excludeIds is set and before the adapter is built over shown.
        loadPlayers();
        adapter = new ScorePlayerAdapter(this, shown);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // A tap only moves the adapter's selection; the choice is handed back by btnDone.
                adapter.setPlayerSelect(position);
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit; the cross button clears the text, which runs this with an
                // empty query and shows everyone.
                filter(s.toString());
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setText("");
            }
        });
    }

    private void loadPlayers() {
        allPlayers.clear();
        if ("PlayerSelectionOut".equalsIgnoreCase(mode)) {
            allPlayers.addAll(NorviRex.getApp().database.getPlayersFromPlayingSquad(teamId, matchId, excludeIds));
        } else {
            allPlayers.addAll(NorviRex.getApp().database.getPlayersFromPlayingSquadForBowler(teamId, matchId, excludeIds));
        }
        shown.clear();
        shown.addAll(allPlayers);
    }

    private String titleForMode(String mode) {
        if ("PlayerSelectionOut".equalsIgnoreCase(mode)) {
            return getString(R.string.scoring_select_batsman);
        }
        return mode;
    }

    private void filter(String text) {
        // Case-insensitive substring match on the trimmed text; a player with no name matches only
        // an empty query. For example, " Ab " becomes "ab" and matches any name containing "ab".
        String q = text.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (Player player : allPlayers) {
            if (q.isEmpty() || (player.getName() != null && player.getName().toLowerCase(Locale.getDefault()).contains(q))) {
                shown.add(player);
            }
        }
        // Filtering changes positions, so the old index is dropped rather than left pointing at
        // another player.
        adapter.selectedPosition = -1;
        adapter.setNewData(shown);
    }

    public void btnDone(View view) {
        // With no player picked, a toast asks for a pick and the screen stays open.
        Player player = adapter.getPlayer();
        if (player == null) {
            Utils.showToast(this, getString(R.string.scoring_select_player_first), 1, true);
            return;
        }
        Intent data = new Intent();
        data.putExtra("Selected Player", player);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** No batsman left: hands back no player, which ends the innings as all out. */
    public void btnAllOut(View view) {
        // The result carries the all_out flag and no Selected Player, which is how it differs from
        // a normal pick.
        Intent data = new Intent();
        data.putExtra("all_out", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /** Picks players of the team (AddPlayerActivity); they join the match's squad. */
    public void btnAddPlayer(View view) {
        Intent intent = new Intent(this, AddPlayerActivity.class);
        intent.putExtra("team_name", new Team(teamId, getIntent().getStringExtra("team_name")));
        startActivityForResult(intent, REQUEST_ADD_PLAYER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the add screen is handled; a cancelled add
        // leaves the lists unchanged.
        if (requestCode != REQUEST_ADD_PLAYER || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // A list under player_list is used first; a single Selected Player is the fallback.
        ArrayList<Player> added = data.getParcelableArrayListExtra("player_list");
        if (added == null && data.hasExtra("Selected Player")) {
            // one player, as the national-ID screen hands back the player it created
            added = new ArrayList<>();
            added.add(data.getParcelableExtra("Selected Player"));
        }
        if (added == null) {
            return;
        }
        // Each added player joins the squad as a plain member, with the captain, keeper,
        // substitute and active-keeper flags and bye runs all set to 0.
        for (Player player : added) {
            ContentValues values = new ContentValues();
            values.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, matchId);
            values.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamId);
            values.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, player.getPkPlayerId());
            values.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, player.getName());
            values.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, 0);
            values.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, 0);
            values.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, 0);
            values.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 0);
            values.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);
            NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, values);
        }
        // Reloading with the same exclusions picks up the new rows, and filtering again keeps the
        // user's search and clears the selection.
        loadPlayers();
        filter(edSearch.getText().toString());
    }

    /** Called by the batting / bowling style dialogs after the player's style was updated. */
    public void setPlayer(Player player, int position) {
        // The position refers to shown; an out-of-range position skips the grid update, but
        // allPlayers is still updated by id so a later filter keeps the new style.
        if (position >= 0 && position < shown.size()) {
            shown.set(position, player);
            adapter.notifyItemChanged(position);
        }
        for (int i = 0; i < allPlayers.size(); i++) {
            if (allPlayers.get(i).getPkPlayerId() == player.getPkPlayerId()) {
                allPlayers.set(i, player);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes without setting a result, so the caller receives a cancelled result.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
