/*
 * Drives the team profile screens with Robolectric, building each screen from the intent the
 * previous one started and idling queued work before views are read. The first test walks from a
 * player's Teams tab into the team header and members, then on to the club-player picker, the
 * leaderboard request and the verified-team screen. The second removes a player through the
 * player-skill sheet and checks both the posted JSON and the shrunken local list. The third reads
 * the batting leaderboard's innings text. ApiRecorder is installed after sign-in wherever a
 * request is checked.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.association.SelectClubPlayersActivity;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.matches.PlayerSkillFragment;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayers;
import com.norvirex.norvirex.model.YourAppConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 34: a team opened from a player's Teams tab shows the server's team header, its members and its leaderboard,
 * offers "leave team" to its admin, and leads its admin to becoming a verified team; an admin removes a player.
 */
@RunWith(DeviceRunner.class)
public class TeamProfileTest {

    /**
     * Follows a team from a player's Teams tab through its header, members, add-players picker,
     * leaderboard request and verified-team screen.
     */
    @Test
    public void teamHeaderAndMembersAreShown() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().storeYourAppConfig(new YourAppConfig());     // the white-label settings the launcher stored
        ApiRecorder api = ApiRecorder.install();
        PlayerProfileActivity player = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 202)).setup().get();
        TestApp.idle();
        // Selecting the tab makes the pager create the Teams fragment, whose list is read next.
        player.tabLayoutScoreCard.getTabAt(PlayerProfileActivity.PAGE_TEAMS).select();      // the player's teams
        TestApp.idle();
        RecyclerView teams = player.pagerAdapter.getFragment(PlayerProfileActivity.PAGE_TEAMS).getView().findViewById(R.id.rvMatches);
        Taps.tap(teams, teams.getChildAt(0));
        TeamDetailProfileActivity team = Robolectric.buildActivity(TeamDetailProfileActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        // Idled a second time so that work queued while the first pass ran has also finished
        // before the header is read.
        TestApp.idle();

        assertEquals("Guntur Strikers", team.tvPlayerName.getText().toString());
        assertEquals("Guntur", team.tvDetail.getText().toString());
        assertEquals(View.GONE, team.ivProTag.getVisibility());    // not verified yet
        // Role 1 goes together with the visible leave-team button checked next.
        assertEquals(1, team.memberRole);
        assertEquals(View.VISIBLE, team.btnLeaveTeam.getVisibility());

        MeamberFragment members = (MeamberFragment) team.pagerAdapter.getFragment(TeamDetailProfileActivity.PAGE_MEMBERS);
        RecyclerView list = members.getView().findViewById(R.id.rvMatches);
        // The adapter's data holds all three members however many rows are laid out; row 1 is then
        // also checked as bound text.
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(3, rows.size());
        assertEquals("Ravi Teja", ((TeamPlayers) rows.get(1)).getName());
        assertEquals("Ravi Teja", ((TextView) list.getChildAt(1).findViewById(R.id.tvPlayerName)).getText().toString());
        assertEquals("Guntur Cricket Club", team.tvClubName.getText().toString());
        members.getView().findViewById(R.id.btnDone).performClick();      // "Add players": the team's club's players
        SelectClubPlayersActivity picker = Robolectric.buildActivity(SelectClubPlayersActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        // The picker's list, read from its adapter data, holds two players.
        assertEquals(2, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) picker.findViewById(R.id.rvList)).getAdapter()).getData().size());
        team.tabLayoutScoreCard.getTabAt(TeamDetailProfileActivity.PAGE_LEADERBOARD).select();
        TestApp.idle();
        // Selecting the leaderboard tab requests it for the team; element 2 of the recorded call
        // is the team id 301.
        assertEquals(301, api.last("getTeamBattingLeaderboard")[2]);

        team.tvVerifiedTeam.performClick();
        Intent verify = TestApp.nextStartedActivity();
        assertEquals(BecomeVerifiedTeamActivityKt.class.getName(), verify.getComponent().getClassName());
        BecomeVerifiedTeamActivityKt verified = Robolectric.buildActivity(BecomeVerifiedTeamActivityKt.class, verify).setup().get();
        TestApp.idle();
        assertEquals("Become a verified team", ((TextView) verified.findViewById(R.id.tvHeading)).getText().toString());
        // The verified-team screen's list holds two items.
        assertEquals(2, ((RecyclerView) verified.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /**
     * Removing a player from team 11 both posts the removal and drops that player from the
     * screen's own list.
     */
    @Test
    public void adminRemovesAPlayerFromTheTeam() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        TeamProfileActivity profile = Robolectric.buildActivity(TeamProfileActivity.class,
                new Intent().putExtra("team_name", new Team(11, "Lions"))).setup().get();
        TestApp.idle();
        Taps.tap(profile.rvPlayers, profile.rvPlayers.getChildAt(1));      // Ravi Teja
        TestApp.idle();
        ((PlayerSkillFragment) profile.getSupportFragmentManager().findFragmentByTag("player_skill")).requireView()
                .findViewById(R.id.tvRemove).performClick();
        TestApp.idle();
        // The request is compared as exact JSON text, so the key order and the player id sent as
        // the string "102" both matter.
        assertEquals("{\"team_id\":11,\"player_ids\":\"102\"}", api.last("removeClubPlayerFromTeam")[2].toString());
        // Afterwards the local list holds two players and index 1 no longer holds Ravi Teja.
        assertEquals(2, profile.players.size());
        assertEquals("Suresh Kumar", profile.players.get(1).getName());
    }

    /** The team's batting leaderboard shows a batter's innings as the server counts them. */
    @Test
    public void leaderboardShowsTheInningsCount() throws Exception {
        TestApp.signIn();
        ApiRecorder.install();
        // The team id is passed as the string "301", as in the first test.
        TeamDetailProfileActivity team = Robolectric.buildActivity(TeamDetailProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", "301")).setup().get();
        TestApp.idle();
        team.tabLayoutScoreCard.getTabAt(TeamDetailProfileActivity.PAGE_LEADERBOARD).select();
        TestApp.idle();
        TeamLeaderBoardFragment board = (TeamLeaderBoardFragment) team.pagerAdapter.getFragment(TeamDetailProfileActivity.PAGE_LEADERBOARD);
        // The batting list lives in a child fragment of the leaderboard fragment, reached through
        // frgBatsmanList.
        RecyclerView batters = board.frgBatsmanList.getView().findViewById(R.id.rvLeaderBoard);
        String detail = ((TextView) batters.getChildAt(0).findViewById(R.id.tvDetail)).getText().toString();
        // Passing detail as the failure message shows the whole row text if "Inn: 11" is missing.
        assertTrue(detail, detail.contains("Inn: 11"));       // Ravi Teja batted 11 innings
    }
}
