/*
 * Shows one team's header (name, city, logo) and its players in a three-column grid, and lets the
 * user add, remove and edit players. Each load from the team-player API fills two parallel lists
 * from the same JSON rows: players feeds the adapter, and teamPlayers feeds the skill dialog and
 * the admin check. Both add-player screens are started for a result; the players they return are
 * posted to the add-player API, and the list is then reloaded from page 0. isChanged records every
 * edit, and finishWithResult hands back the team, the players and that flag on Done, on back and
 * on Up.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.OnPlyerDetailClick;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.team.AddPlayerOptionsActivityKt;
import com.norvirex.norvirex.team.AddPlayerViaLinkActivityKt;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Editable profile of one of the user's teams ("team_name", a Team): its players, with actions to
 * add players (directly or through an invite link). Opened after creating a team
 * ("new_team_added") and from My teams. On leaving it returns the team ("team_name"), its players
 * ("player_list") and whether anything changed ("is_app_update_available").
 */
public class TeamProfileActivity extends MultiLingualBaseActivity implements OnPlyerDetailClick {

    /**
     * Both add-player screens use this request code, and onActivityResult posts returned players
     * only for it.
     */
    static final int REQUEST_ADD_PLAYER = 21;
    /**
     * Request code used by the player skill and verification dialogs for their own screens.
     */
    static final int REQUEST_PLAYER_UPDATE = 22;

    /**
     * Null when the intent has no "team_name"; onCreate then shows the generic title and loads no
     * players.
     */
    public Team team;
    /**
     * Built from the same JSON rows, in the same order, as teamPlayers, so index i refers to the
     * same player in both lists; deletePlayer removes the same index from each.
     */
    public ArrayList<Player> players = new ArrayList<>();
    public ArrayList<TeamPlayers> teamPlayers = new ArrayList<>();
    public PlayerAdapter adapter;
    /**
     * Starts true when the screen was opened for a newly created team, so the caller learns of a
     * change even if nothing is edited here.
     */
    public boolean isChanged = false;
    public View layEmpty;
    public RecyclerView rvPlayers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        team = getIntent().getParcelableExtra("team_name");
        isChanged = getIntent().getBooleanExtra("new_team_added", false);
        setTitle(team != null ? team.getName() : getString(R.string.title_teams));

        TextView tvTeamName = findViewById(R.id.tvTeamName);
        TextView tvCity = findViewById(R.id.tvCity);
        ImageView ivLogo = findViewById(R.id.ivTeamLogo);
        if (team != null) {
            tvTeamName.setText(team.getName());
            tvCity.setText(team.getCityName());
            if (Utils.isEmptyString(team.getTeamLogoUrl())) {
                ivLogo.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                Utils.setImageFromUrl(this, team.getTeamLogoUrl(), ivLogo, true, true, -1, false, null, "s", "team_logo/");
            }
        }
        layEmpty = findViewById(R.id.layEmpty);
        rvPlayers = findViewById(R.id.rvPlayers);
        // Three tiles per row.
        rvPlayers.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PlayerAdapter(R.layout.raw_team_player_grid_activity, players, this);
        adapter.showOvers = false;
        rvPlayers.setAdapter(adapter);
        // Taps are bounded by teamPlayers rather than players because the skill dialog reads
        // teamPlayers at that position.
        rvPlayers.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter a, View view, int position) {
                if (position >= 0 && position < teamPlayers.size()) {
                    showPlayerSkill(position);
                }
            }
        });
        findViewById(R.id.btnAddPlayer).setOnClickListener(v -> addPlayerFlow());
        findViewById(R.id.btnInviteViaLink).setOnClickListener(v -> addPlayerViaLinkFlow());
        findViewById(R.id.btnDone).setOnClickListener(v -> finishWithResult());
        if (team != null) {
            // Page 0, so the lists are replaced instead of appended to.
            getTeamPlayer(team, 0);
        }
    }

    /**
     * (Re)loads the team's players; page 0 replaces the list.
     */
    public void getTeamPlayer(Team team, int page) {
        // With a null team nothing is requested and the stored team is kept.
        if (team == null) {
            return;
        }
        // Stored so that later add, delete and reload calls target the same team.
        this.team = team;
        // The progress dialog is hidden first in the callback, whatever the outcome.
        final Dialog progress = Utils.showProgress(this, true);
        // Asks for the given page with 100 players per page.
        ApiCallManager.enqueue("get_team_player_profile", NorviRex.apiClient.getTeamPlayer(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()), page, 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                Utils.hideProgress(progress);
                // A reply that arrives after the screen has started finishing is dropped, with
                // only the progress hidden.
                if (isFinishing()) {
                    return;
                }
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(TeamProfileActivity.this, error.getMessage());
                    return;
                }
                try {
                    // The Gson array from the response is re-parsed as org.json so that Player and
                    // TeamPlayers can be built from JSONObjects.
                    JSONArray array = new JSONArray(((JsonArray) response.getData()).toString());
                    // Page 0 replaces the lists and other pages append: for example, page 0 with 3
                    // rows leaves 3 entries, and a following page 1 with 2 rows makes 5.
                    if (page == 0) {
                        players.clear();
                        teamPlayers.clear();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        players.add(new Player(array.getJSONObject(i), false));
                        teamPlayers.add(new TeamPlayers(array.getJSONObject(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.setNewData(players);
                // The empty-state layout shows only when no player was loaded.
                layEmpty.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void addPlayerFlow() {
        // Started with REQUEST_ADD_PLAYER so that onActivityResult posts whichever players this
        // screen returns.
        Intent intent = new Intent(this, AddPlayerOptionsActivityKt.class);
        intent.putExtra("team_name", team);
        startActivityForResult(intent, REQUEST_ADD_PLAYER);
        Utils.activityChangeAnimationSlide(this, true);
    }

    public final void addPlayerViaLinkFlow() {
        // Uses the same request code as addPlayerFlow, so its result takes the same path in
        // onActivityResult.
        Intent intent = new Intent(this, AddPlayerViaLinkActivityKt.class);
        intent.putExtra("team_name", team);
        startActivityForResult(intent, REQUEST_ADD_PLAYER);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * The tapped player's roles (PlayerSkillFragment); the user edits them when an admin of the team.
     */
    public final void showPlayerSkill(int position) {
        // The click listener has already checked position against teamPlayers.size().
        TeamPlayers player = teamPlayers.get(position);
        // The verified flag is true only when getIsVerified() is 1, and isAdmin() is evaluated
        // again on every tap from the current list.
        PlayerSkillFragment.Companion.newInstance(player, player.getIsVerified() == 1, isAdmin(), team, position)
                .show(getSupportFragmentManager(), "player_skill");
    }

    /**
     * Whether the signed-in user is an admin of this team.
     */
    public final boolean isAdmin() {
        // Compared with each row's player id to find the signed-in user in this team.
        int userId = NorviRex.getApp().getCurrentUser().getUserId();
        for (TeamPlayers player : teamPlayers) {
            if (player.getPlayerId() == userId) {
                // The first row matching the user decides, and only an admin value of 1 counts.
                return player.getIsAdmin() == 1;
            }
        }
        // Also false while the list is empty, for example before the first load has returned.
        return false;
    }

    @Override
    public void verifyClick(TeamPlayers player) {
        // Contact details, the player and the team are added to the dialog's arguments before
        // show(), so the dialog can read them when it is created.
        VerificationDialogFragment dialog = VerificationDialogFragment.newInstance(VerificationDialogType.SENDVERIFICATIONCODE);
        dialog.getArguments().putString("countryCode", player.getCountryCod());
        dialog.getArguments().putString("number", player.getMobile());
        dialog.getArguments().putString("name", player.getName());
        dialog.getArguments().putParcelable("Selected Player", player);
        dialog.getArguments().putParcelable("team_name", team);
        dialog.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    /**
     * Nothing needs to happen here when the dialog closes.
     */
    @Override
    public void onDialogDismiss() {
    }

    /**
     * Removes the player from the team as the team profile's Members page does, then drops the row.
     */
    @Override
    public void deletePlayer(int playerId, int position) {
        JsonObject request = new JsonObject();
        request.addProperty("team_id", team.getPk_teamID());
        // A single id, sent as a string in "player_ids".
        request.addProperty("player_ids", String.valueOf(playerId));
        final Dialog progress = Utils.showProgress(this, true);
        ApiCallManager.enqueue("remove_club_player_from_team", NorviRex.apiClient.removeClubPlayerFromTeam(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // On failure, or when the screen is closing, the list is left as it was.
                if (!showReply(progress, error, response)) {
                    return;
                }
                // position is the index captured when the delete began; removing it from both
                // lists keeps them aligned.
                players.remove(position);
                teamPlayers.remove(position);
                adapter.notifyItemRemoved(position);
                layEmpty.setVisibility(players.isEmpty() ? View.VISIBLE : View.GONE);
                isChanged = true;
            }
        });
    }

    /**
     * Hides the progress and shows the server's message; false when the screen is closing or the
     * call failed.
     */
    private boolean showReply(Dialog progress, ErrorResponse error, BaseResponse response) {
        // Hidden before the finishing check, so the progress dialog also goes away when the screen
        // is closing.
        Utils.hideProgress(progress);
        if (isFinishing()) {
            return false;
        }
        if (error != null) {
            Logger.d("err " + error);
            CommonUtilsKt.showBottomErrorBar(this, error.getMessage());
            return false;
        }
        try {
            // A JSONException here only loses the success message; the method still returns true.
            CommonUtilsKt.showBottomSuccessBar(this, "", response.getJsonObject().optString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posts the players the add-player screens returned to the team, then reloads the team's players.
     */
    public final void addPlayersToTeam(ArrayList<Player> playerList) {
        // The ids of the returned players, in the order given.
        JsonArray ids = new JsonArray();
        for (Player player : playerList) {
            ids.add(player.getPkPlayerId());
        }
        final Dialog progress = Utils.showProgress(this, true);
        AddPlayerToTeamRequest request = new AddPlayerToTeamRequest(ids, String.valueOf(team.getPk_teamID()));
        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addPlayerToTeam(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), request), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                if (!showReply(progress, error, response)) {
                    return;
                }
                // Reloads from page 0 so the server's list, including the new players, replaces
                // the local one.
                getTeamPlayer(team, 0);
            }
        });
    }

    /**
     * Result of the player skill dialog: the player's skills and captain flag are applied to the
     * list.
     */
    public void onSkillUpdate(String skills, int playerId, TeamPlayers teamPlayers) {
        // Linear search by player id that stops at the first match; the teamPlayers parameter
        // shadows the field, and only its captain flag is read.
        for (int i = 0; i < players.size(); i++) {
            Player player = players.get(i);
            if (player.getPkPlayerId() == playerId) {
                player.setPlayerSkill(skills);
                // A null parameter leaves the captain flag unchanged and updates only the skills.
                if (teamPlayers != null) {
                    player.setIsCaptain(teamPlayers.getIsCaptain());
                }
                // Only the matching tile is redrawn; when no player matches, nothing changes and
                // isChanged stays as it was.
                adapter.notifyItemChanged(i);
                isChanged = true;
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the add-player screens or the update screens is handled; any other
        // result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_ADD_PLAYER || requestCode == REQUEST_PLAYER_UPDATE)) {
            isChanged = true;
            // The list extra; null when the result carries no intent.
            ArrayList<Player> added = data == null ? null : data.<Player>getParcelableArrayListExtra("player_list");
            // A player picked by search (or by QR code) comes back alone, as "Selected Player".
            if (data != null && data.getBooleanExtra("from_search", false)) {
                added = new ArrayList<>();
                // A "from_search" result replaces any list with the single "Selected Player".
                added.add(data.getParcelableExtra("Selected Player"));
            }
            if (data != null && data.hasExtra("extra_message")) {
                CommonUtilsKt.showBottomSuccessBar(this, "", data.getStringExtra("extra_message"));
            }
            // Players are posted only for an add request with a non-empty list. An update result,
            // or an add that returned nothing, reloads page 0 instead.
            if (requestCode == REQUEST_ADD_PLAYER && added != null && !added.isEmpty()) {
                addPlayersToTeam(added);
            } else {
                getTeamPlayer(team, 0);
            }
        }
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("team_name", team);
        data.putParcelableArrayListExtra("player_list", players);
        data.putExtra("is_app_update_available", isChanged);
        // Always RESULT_OK; the caller reads "is_app_update_available" to tell whether anything
        // changed.
        setResult(Activity.RESULT_OK, data);
        finish();
        Utils.activityChangeAnimationSlide(this, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through back so that both return the same result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always returns the team, its players and the change flag to the caller.
        finishWithResult();
    }
}
