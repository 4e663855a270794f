/*
 * onCreate reads the team and any earlier squad from the intent. It builds a three-column
 * PlayerAdapter in multi-select mode over the players list and loads the team's players when a
 * team is given. Each tap toggles a player through the adapter and refreshes the count. The load
 * response fills players, ticks the earlier squad and moves it to the top. Done checks the squad
 * size, splits the players into squad and leftovers, and opens CaptainSelectionActivity. Only an
 * OK result from it is passed back; back and up both cancel.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Playing squad of one team ("selected_team_name"). The team's players are loaded and the user
 * ticks who plays; a squad passed in ("selected_team_a" / "selected_team_b") starts ticked. Done
 * hands the squad to CaptainSelectionActivity (captain, keeper, substitute, with the ids passed
 * in as defaults) and returns its result: player_list, captain_id, player_captain,
 * extra_keeper_id and extra_substitute_id.
 */
public class PlayingSquadActivityNew extends MultiLingualBaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the captain screen's answer.
     */
    static final int REQUEST_CAPTAIN = 1;
    /**
     * Fewest players a squad may have.
     */
    static final int MIN_SQUAD_SIZE = 2;

    public Team team;
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Players passed in through the intent. They are matched to the loaded players by id, so they
     * need not be the same objects.
     */
    public ArrayList<Player> preSelected = new ArrayList<>();
    public PlayerAdapter adapter;
    public RecyclerView rvPlayers;
    public TextView tvSquadCount;
    public Button btnDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_squad_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        team = getIntent().getParcelableExtra("selected_team_name");
        setTitle(team != null ? team.getName() : getString(R.string.playing_squad));
        // If neither extra is present, the second lookup returns null and preSelected stays empty.
        ArrayList<Player> given = getIntent().hasExtra("selected_team_a")
                ? getIntent().<Player>getParcelableArrayListExtra("selected_team_a")
                : getIntent().<Player>getParcelableArrayListExtra("selected_team_b");
        if (given != null) {
            preSelected.addAll(given);
        }

        rvPlayers = findViewById(R.id.rvPlayers);
        tvSquadCount = findViewById(R.id.tvSquadCount);
        btnDone = findViewById(R.id.btnDonePlayingSquad);
        rvPlayers.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is built on the players list itself, and loadPlayers refills that list and
        // hands it over again, so a grid position indexes players directly.
        adapter = new PlayerAdapter(R.layout.raw_team_player_grid_activity, players, this);
        adapter.isSelectMultiplePlayer = true;
        adapter.showOvers = false;
        rvPlayers.setAdapter(adapter);
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                // A tap whose position lies outside players is dropped, so the get below cannot
                // throw.
                if (position < 0 || position >= players.size()) {
                    return;
                }
                adapter.onPlayerClick(view, players.get(position), position);
                updateCount();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCaptainSelection();
            }
        });
        if (team != null) {
            loadPlayers();
        }
    }

    public final void updateCount() {
        // The string receives the number of ticked players; for example, 11 ticks pass 11.
        tvSquadCount.setText(getString(R.string.m2_squad_count, adapter.getDataSelected().size()));
    }

    public final void loadPlayers() {
        final Dialog progress = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_team_player_squad", NorviRex.apiClient.getTeamPlayer(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()), 0, 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                Utils.hideProgress(progress);
                // The progress dialog is hidden before this check, so it goes away even when the
                // activity is finishing and the rest is skipped.
                if (isFinishing()) {
                    return;
                }
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(PlayingSquadActivityNew.this, error.getMessage());
                    return;
                }
                // If parsing fails partway, players keeps the entries parsed before the failure,
                // and the grid still shows them.
                try {
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    players.clear();
                    for (int i = 0; i < array.length(); i++) {
                        players.add(new Player(array.getJSONObject(i), false));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setNewData(players);
                // Must come after setNewData, because it matches ids against the adapter's data.
                // It also sorts ticked players first, which reorders players. An empty preSelected
                // returns early and leaves every tick as it was.
                adapter.setSelectedPlayerList(preSelected);
                updateCount();
            }
        });
    }

    public final void openCaptainSelection() {
        ArrayList<Player> squad = adapter.getDataSelected();
        // With MIN_SQUAD_SIZE 2, a single ticked player shows the error and nothing is opened.
        if (squad.size() < MIN_SQUAD_SIZE) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.m2_error_min_squad_size, MIN_SQUAD_SIZE));
            return;
        }
        // the team's players left out of the squad are the ones a substitute can be picked from
        ArrayList<Player> substitutes = new ArrayList<>(players);
        // The squad holds the same Player objects taken from players, so removeAll drops each of
        // them. For example, 15 players with 11 ticked leaves 4 substitutes.
        substitutes.removeAll(squad);
        Intent intent = new Intent(this, CaptainSelectionActivity.class);
        intent.putExtra("selected_team_name", team);
        intent.putParcelableArrayListExtra("player_list", squad);
        intent.putParcelableArrayListExtra("player_list_substitute", substitutes);
        // An id that was not passed to this activity is forwarded as 0.
        intent.putExtra("captain_id", getIntent().getIntExtra("captain_id", 0));
        intent.putExtra("extra_keeper_id", getIntent().getIntExtra("extra_keeper_id", 0));
        intent.putExtra("extra_substitute_id", getIntent().getIntExtra("extra_substitute_id", 0));
        startActivityForResult(intent, REQUEST_CAPTAIN);
        Utils.activityChangeAnimationSlide(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves this screen open with its ticks, so the user can
        // change the squad and press Done again.
        if (requestCode == REQUEST_CAPTAIN && resultCode == Activity.RESULT_OK && data != null) {
            // Carries the caller's from_search flag into the returned intent so the caller can
            // tell where the request came from.
            if (getIntent().getBooleanExtra("from_search", false)) {
                data.putExtra("from_search", true);
            }
            // CaptainSelectionActivity's own result intent becomes this activity's result, so the
            // caller reads the extras set there.
            setResult(Activity.RESULT_OK, data);
            finish();
            Utils.activityChangeAnimationSlide(this, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it cancels the same way as the back
            // button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving this way always reports RESULT_CANCELED with no data, which drops the ticks made
        // here.
        setResult(Activity.RESULT_CANCELED);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }
}
