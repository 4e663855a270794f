/*
 * Shows one page per team of a match. Depending on the mode, it lets the scorer edit the playing
 * squads, pick a new hero, or only view the squads. onCreate resolves both team ids in order:
 * first the extras, then the local database, then the mini scorecard API. Only after that does it
 * build the two pages. Each page is filled once through loadPage, using the local playing squad if
 * it has players, the team player API if not, or, in squad-change mode, the whole team with squad
 * flags. The pager creates pages later, so loading retries every 300 ms until the fragment has a
 * view, and pageLoaded keeps each page from being filled twice.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The two teams of one match, one tab each (a TeamPlayerFragment per team). Three modes, picked by
 * the extras:
 * <ul>
 * <li>"change_playing_squad": the scorer changes the playing squads (from the local match data);
 * Done closes with RESULT_OK once the squads were touched ({@link #isSquadModify}).</li>
 * <li>"changeHero": pick the new player of the match; Done returns it under "Selected Player".</li>
 * <li>otherwise (deep link "match-detail" / "upcoming-match", extra "from_notification"): the
 * squads are only shown, and "View insights" opens the insights of the selected team.</li>
 * </ul>
 * Other extras: "matchId" (int), "team_A" / "team_B" (team ids), "team1" / "team2" (names). When
 * the team ids are not passed, they come from the local match or else from the mini scorecard.
 */
public class MatchTeamActivity extends BaseActivity {

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    public ViewPager viewPager;
    public ProgressBar progressBar;
    public TabLayout tabLayoutScoreCard;
    public Button btnDonePlayingSquad;
    public Toolbar toolbar;
    public LinearLayout lnrBtm;
    public TextView btnViewInsights;

    /**
     * Set by the squad dialogs once a player was added to or removed from a playing squad.
     */
    public boolean isSquadModify = false;

    /**
     * Ids are zero when the extras are missing; any id below 1 counts as unknown.
     */
    public int matchId;
    public int teamAId;
    public int teamBId;
    /**
     * Empty names are filled later from the local team records or from the scorecard.
     */
    public String team1 = "";
    public String team2 = "";
    public boolean isChangeHero;
    public boolean isChangePlayingSquad;
    public boolean isFromNotification;
    /**
     * The current hero pick; null means none, and Done then shows a warning instead of finishing.
     */
    public Player selectedHero;
    public CommonPagerAdapter pagerAdapter;
    /**
     * One flag per page, index 0 for team A and 1 for team B, set once that page starts filling.
     */
    public final boolean[] pageLoaded = new boolean[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_team);
        // Must follow setContentView so the bound views exist.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        matchId = intent.getIntExtra("matchId", 0);
        isChangeHero = intent.getBooleanExtra("changeHero", false);
        isChangePlayingSquad = intent.getBooleanExtra("change_playing_squad", false);
        isFromNotification = intent.getBooleanExtra("from_notification", false);
        teamAId = intent.getIntExtra("team_A", 0);
        teamBId = intent.getIntExtra("team_B", 0);
        // Guarded by hasExtra so an absent extra keeps the empty string instead of null.
        if (intent.hasExtra("team1")) team1 = intent.getStringExtra("team1");
        if (intent.hasExtra("team2")) team2 = intent.getStringExtra("team2");

        if (isChangeHero) {
            setTitle(getString(R.string.title_change_hero));
        } else {
            setTitle(getString(R.string.title_teams));
        }

        // Done is only needed while something is being changed; in hero mode it appears once a
        // player is picked.
        btnDonePlayingSquad.setVisibility(isChangePlayingSquad ? View.VISIBLE : View.GONE);
        // Worked cases: squad mode shows Done and the bottom bar; hero mode hides all three until
        // a pick; plain view mode shows insights and the bottom bar.
        btnViewInsights.setVisibility(!isChangeHero && !isChangePlayingSquad ? View.VISIBLE : View.GONE);
        lnrBtm.setVisibility(isChangePlayingSquad || !isChangeHero ? View.VISIBLE : View.GONE);
        btnDonePlayingSquad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDoneClick();
            }
        });

        // If either id is missing, the local match is read, which overwrites both ids when the
        // match exists on this device.
        if (teamAId <= 0 || teamBId <= 0) {
            readTeamsFromLocalMatch();
        }
        // If the ids are still unknown and there is no network, only an error bar is shown and no
        // pages are built.
        if (teamAId > 0 && teamBId > 0) {
            setupPages();
        } else if (!Utils.isNetworkAvailable(this)) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.alert_no_internet_found));
        } else {
            loadMatchTeams();
        }
    }

    /**
     * A match scored on this device is in the local database with both team ids.
     */
    public final void readTeamsFromLocalMatch() {
        try {
            Match match = NorviRex.getApp().database.getMatch(matchId);
            if (match == null) return;
            teamAId = match.getFkATeamID();
            teamBId = match.getFkBTeamID();
            Team teamA = NorviRex.getApp().database.getTeams(teamAId);
            Team teamB = NorviRex.getApp().database.getTeams(teamBId);
            // Names from the intent take precedence; a team missing from the database leaves its
            // name empty.
            if (Utils.isEmptyString(team1) && teamA != null) team1 = teamA.getName();
            if (Utils.isEmptyString(team2) && teamB != null) team2 = teamB.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mini scorecard names both teams ("team_a" / "team_b" with "id" and "name").
     */
    public final void loadMatchTeams() {
        progressBar.setVisibility(View.VISIBLE);
        // Tagged get_mini_score so onDestroy can cancel it by name.
        ApiCallManager.enqueue("get_mini_score", NorviRex.apiClient.getMiniScorecard(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), String.valueOf(matchId)), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // A response arriving after finish is dropped, so no views of a closing screen are
                // touched.
                if (isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("getMiniScorecard err " + err);
                    CommonUtilsKt.showBottomErrorBar(MatchTeamActivity.this, err.getMessage());
                    return;
                }
                try {
                    JsonObject data = (JsonObject) response.getData();
                    if (data == null) return;
                    // The Gson data is re-read with org.json for its opt accessors; null data or a
                    // missing team object returns without building pages.
                    JSONObject json = new JSONObject(data.toString());
                    JSONObject teamA = json.optJSONObject("team_a");
                    JSONObject teamB = json.optJSONObject("team_b");
                    if (teamA == null || teamB == null) return;
                    teamAId = teamA.optInt("id");
                    teamBId = teamB.optInt("id");
                    team1 = teamA.optString("name");
                    team2 = teamB.optString("name");
                    setupPages();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setupPages() {
        // Exactly two pages, team A at index 0 and team B at index 1, matching the pageLoaded
        // indexes.
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), 2);
        pagerAdapter.addFragmentWithBundle(new TeamPlayerFragment(), pageBundle(teamAId), team1);
        pagerAdapter.addFragmentWithBundle(new TeamPlayerFragment(), pageBundle(teamBId), team2);
        // Both pages stay alive; a destroyed page would not be refilled, because its pageLoaded
        // flag stays true.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayoutScoreCard.setupWithViewPager(viewPager);
        // Selecting a page loads it in case the delayed first load has not reached it yet.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }
        });
        // In hero mode the title set in onCreate is kept.
        if (!Utils.isEmptyString(team1) && !Utils.isEmptyString(team2) && !isChangeHero) {
            setTitle(team1 + " vs " + team2);
        }
        // The pages are created by the pager after this returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage(0);
                loadPage(1);
            }
        }, 300);
    }

    /**
     * Each page gets its own team id under team_A, whichever side it shows.
     */
    public final Bundle pageBundle(int teamId) {
        Bundle bundle = new Bundle();
        bundle.putInt("team_A", teamId);
        bundle.putBoolean("changeHero", isChangeHero);
        return bundle;
    }

    /**
     * Returns null until the adapter exists and the fragment has a view, which is the condition
     * loadPage waits for.
     */
    public final TeamPlayerFragment pageAt(int position) {
        if (pagerAdapter == null) return null;
        Fragment fragment = pagerAdapter.getFragment(position);
        if (fragment instanceof TeamPlayerFragment && fragment.getView() != null) {
            return (TeamPlayerFragment) fragment;
        }
        return null;
    }

    /**
     * Fills the page once; a page that is not created yet is tried again shortly.
     */
    public final void loadPage(final int position) {
        // Stops for out-of-range positions, for pages already filled and for a finishing screen;
        // this is also what ends the retry loop.
        if (position < 0 || position > 1 || pageLoaded[position] || isFinishing()) return;
        final TeamPlayerFragment fragment = pageAt(position);
        // Retries every 300 ms with no limit until the page's view exists or the screen is
        // finishing.
        if (fragment == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPage(position);
                }
            }, 300);
            return;
        }
        // Set before any data call, so a second loadPage from the page listener cannot start a
        // duplicate request.
        pageLoaded[position] = true;
        final int teamId = position == 0 ? teamAId : teamBId;
        // teamOf falls back to a new Team built from the id and the tab name when the database has
        // no record.
        final Team team = teamOf(teamId, position == 0 ? team1 : team2);

        ArrayList<Player> squad = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamId, matchId, null, true);
        if (isChangePlayingSquad) {
            // Squad mode always uses the local data, even when the squad is empty; view and hero
            // modes fall back to the server on an empty squad.
            fragment.setDataForChangeSquad(teamPlayersWithSquad(teamId, squad), position, teamId, matchId, team);
        } else if (!squad.isEmpty()) {
            showPlayers(fragment, squad, position, teamId, team);
        } else {
            loadTeamPlayers(fragment, position, teamId, team);
        }
    }

    public final Team teamOf(int teamId, String name) {
        Team team = NorviRex.getApp().database.getTeams(teamId);
        if (team == null) {
            team = new Team(teamId, name);
        }
        return team;
    }

    /**
     * Every player of the team, those in the playing squad marked as such.
     */
    public final ArrayList<Player> teamPlayersWithSquad(int teamId, ArrayList<Player> squad) {
        ArrayList<Player> players = new ArrayList<>();
        ArrayList<Player> teamPlayers = NorviRex.getApp().database.getAllPlayersFromTeamId(teamId);
        for (Player player : squad) {
            players.add(player);
        }
        for (Player player : teamPlayers) {
            boolean inSquad = false;
            // Players are matched by primary id, scanning the whole squad for each team player.
            for (Player squadPlayer : squad) {
                if (squadPlayer.getPkPlayerId() == player.getPkPlayerId()) {
                    inSquad = true;
                    break;
                }
            }
            if (!inSquad) {
                player.setIsInSquad(0);
                players.add(player);
            }
        }
        return players;
    }

    public final void showPlayers(TeamPlayerFragment fragment, ArrayList<Player> players, int position, int teamId, Team team) {
        // Hero mode passes the flat player list; view mode builds sections with one header row,
        // carrying the team name and id, ahead of one row per player.
        if (isChangeHero) {
            fragment.setData(players, position, teamId, false, matchId, team);
        } else {
            ArrayList<PlayerSection> sections = new ArrayList<>();
            PlayerSection header = new PlayerSection(true, team.getName());
            header.setId(teamId);
            sections.add(header);
            for (Player player : players) {
                sections.add(new PlayerSection(player));
            }
            fragment.setMatchTeamData(sections);
        }
    }

    /**
     * For a match that is not on this device the team's players come from the server.
     */
    public final void loadTeamPlayers(final TeamPlayerFragment fragment, final int position, final int teamId, final Team team) {
        progressBar.setVisibility(View.VISIBLE);
        // The tag includes the page position, so the two pages' requests stay distinct and
        // onDestroy can cancel each one.
        ApiCallManager.enqueue("get_team_player_" + position, NorviRex.apiClient.getTeamPlayer(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), String.valueOf(teamId), 0, 100), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // Also dropped once the fragment is no longer attached to the activity.
                if (isFinishing() || !fragment.isAdded()) return;
                progressBar.setVisibility(View.GONE);
                ArrayList<Player> players = new ArrayList<>();
                if (err != null) {
                    Logger.d("getTeamPlayer err " + err);
                } else {
                    // A failing element stops the parse, but the players read before it are still
                    // shown.
                    try {
                        JsonArray data = (JsonArray) response.getData();
                        if (data != null) {
                            JSONArray array = new JSONArray(data.toString());
                            for (int i = 0; i < array.length(); i++) {
                                players.add(new Player(array.getJSONObject(i), false));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // An empty list shows the error message if the request failed, or a no-players
                // message if it succeeded with nothing.
                if (players.isEmpty()) {
                    fragment.emptyViewVisibility(true, err != null ? err.getMessage() : getString(R.string.msg_no_player));
                } else {
                    showPlayers(fragment, players, position, teamId, team);
                }
            }
        });
    }

    /**
     * Hero mode: a pick on one team clears the pick on the other team's page.
     */
    public void unSelectAll(int teamPosition) {
        // Position 0 maps to page 1 and any other value to page 0; a page without a view is
        // skipped.
        TeamPlayerFragment other = pageAt(teamPosition == 0 ? 1 : 0);
        if (other != null) {
            other.setUnSelectAll();
        }
    }

    /**
     * Hero mode: Done is shown while a player is picked.
     */
    public void buttonVisibility(Player player) {
        // Null hides Done and the bottom bar again.
        selectedHero = player;
        boolean show = player != null;
        lnrBtm.setVisibility(show ? View.VISIBLE : View.GONE);
        btnDonePlayingSquad.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void onDoneClick() {
        if (isChangeHero) {
            if (selectedHero == null) {
                CommonUtilsKt.showBottomWarningBar(this, getString(R.string.scoring_select_player_first));
                return;
            }
            Intent data = new Intent();
            // Passing Player as an extra requires it to be Parcelable or Serializable, which this
            // putExtra call needs in order to compile.
            data.putExtra("Selected Player", selectedHero);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // Squad and view modes both end here, though only squad mode shows Done.
            finishWithResult();
        }
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("is_squad_modify", isSquadModify);
        // Returns RESULT_OK only when a squad was changed and RESULT_CANCELED otherwise;
        // is_squad_modify carries the same flag.
        setResult(isSquadModify ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        Utils.finishActivitySlide(this);
    }

    /**
     * Opens the insights of the team on the selected tab.
     */
    public void openTeamInsights() {
        // Any tab other than 1 counts as team A.
        int teamId = viewPager.getCurrentItem() == 1 ? teamBId : teamAId;
        if (teamId <= 0) return;
        // Guests get a login warning instead of the insights screen.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(R.string.please_login_msg));
            return;
        }
        Intent intent = new Intent(this, TeamInsighsActivity.class);
        intent.putExtra("pro_from_tag", "MatchTeams");
        intent.putExtra("teamId", String.valueOf(teamId));
        startActivity(intent);
        Utils.activityChangeAnimationSlide(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a link or notification with nothing behind it: go home instead of leaving.
        if (isFromNotification && Utils.isLastActivity(this)) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }
        // In squad mode, Back reports squad changes the same way Done does.
        if (isChangePlayingSquad) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending calls are cancelled by the same tags they were enqueued with.
        ApiCallManager.cancelCall("get_mini_score");
        ApiCallManager.cancelCall("get_team_player_0");
        ApiCallManager.cancelCall("get_team_player_1");
        super.onDestroy();
    }
}
