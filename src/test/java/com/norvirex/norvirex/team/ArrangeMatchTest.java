/*
 * Robolectric tests for arranging matches between teams, with ApiRecorder installed before each
 * screen is built so requests made during setup are recorded. api.last returns the argument array
 * of the newest call to a method, and the tests read indexes 2 and 3. Each flow opens
 * TeamDetailProfileActivity from a list, presses its Challenge button, and then hands the child's
 * result to the parent by hand with receiveResult. Robolectric does not deliver results between
 * separately built activities. After that, the dialogs shown and the recorded accept or send
 * request are checked.
 */
package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.insights.SelectPlayerActivity;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.model.ChallengesKt;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 36: a received match challenge opens the challenging team's profile; Challenge there sends the answer, and the accepted challenge gives the captain's number; a team around is challenged with the player's own team. */
@RunWith(DeviceRunner.class)
public class ArrangeMatchTest {

    @Test
    public void receivedChallengeIsAnsweredFromTheTeamProfile() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // The "position" extra 1 is paired with reading pager fragment 1 and with the history
        // request asking for "CHALLENGES_FOR_YOU".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ArrangeMatchActivityKt.class).putExtra("position", 1);
        ArrangeMatchActivityKt arrange = Robolectric.buildActivity(ArrangeMatchActivityKt.class, open).setup().get();
        TestApp.idle();
        // Two idles are needed: one for the pager's fragments and one for the history answer to
        // fill the list.
        TestApp.idle();

        assertEquals("CHALLENGES_FOR_YOU", api.last("getArrangeMatchHistory")[2]);
        ChallengesListFragmentKt received = (ChallengesListFragmentKt) ((CommonPagerAdapter) ((ViewPager) arrange.findViewById(R.id.pager)).getAdapter()).getFragment(1);
        RecyclerView list = received.requireView().findViewById(R.id.rvMatches);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        // Data index 1 matches child view 1, whose accept button is tapped next.
        ChallengesKt second = (ChallengesKt) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(1);
        assertEquals("Krishna Riders", second.getTeamName());

        // Accept opens the challenging team's profile instead of accepting at once, and passes
        // team id "303" as a string and arrange match id 72.
        Taps.tap(list, list.getChildAt(1).findViewById(R.id.btnAccept));
        Intent team = TestApp.nextStartedActivity();
        assertEquals(TeamDetailProfileActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("303", team.getStringExtra("teamId"));
        assertEquals(72, team.getIntExtra("arrangeMatchId", 0));
        assertTrue(team.getBooleanExtra("isArrangeMatch", false));

        TeamDetailProfileActivity challenger = Robolectric.buildActivity(TeamDetailProfileActivity.class, team).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, challenger.btnChallengeTeam.getVisibility());
        challenger.btnChallengeTeam.performClick();
        // Challenge finishes the profile, so its result code and intent can be handed back to the
        // arrange screen.
        assertTrue(challenger.isFinishing());
        shadowOf(arrange).receiveResult(team, shadowOf(challenger).getResultCode(), shadowOf(challenger).getResultIntent());

        // The returned result makes the arrange screen show a confirm dialog, and its positive
        // button sends acceptChallenge with id 72.
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send.isShowing());
        send.findViewById(R.id.btnPositive).performClick();
        TestApp.idle();
        assertEquals(72, api.last("acceptChallenge")[2]);
        // The newest dialog after acceptance is expected to show the captain's number.
        Dialog accepted = ShadowDialog.getLatestDialog();
        assertEquals("+91 9000000303", ((TextView) accepted.findViewById(R.id.tvNumber)).getText().toString());
    }

    @Test
    public void teamAroundIsChallengedWithTheChosenOwnTeam() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // Without extras the pager's fragment 0 is the teams-around list, a TeamFragment.
        ArrangeMatchActivityKt arrange = Robolectric.buildActivity(ArrangeMatchActivityKt.class).setup().get();
        TestApp.idle();
        TestApp.idle();
        TeamFragment around = (TeamFragment) ((CommonPagerAdapter) ((ViewPager) arrange.findViewById(R.id.pager)).getAdapter()).getFragment(0);
        RecyclerView teams = around.requireView().findViewById(R.id.rvMatches);
        Taps.tap(teams, teams.getChildAt(0));
        Intent open = TestApp.nextStartedActivity();
        TeamDetailProfileActivity team = Robolectric.buildActivity(TeamDetailProfileActivity.class, open).setup().get();
        TestApp.idle();
        assertEquals(View.VISIBLE, team.btnChallengeTeam.getVisibility());

        team.btnChallengeTeam.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();   // "yes, I am sure"
        Intent pick = TestApp.nextStartedActivity();
        // The own-team picker is opened with isSelectTeam set.
        assertTrue(pick.getBooleanExtra("isSelectTeam", false));
        SelectPlayerActivity own = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView mine = own.findViewById(R.id.rvTeams);
        // Row 1 of the player's teams is picked, which is why the challenge is expected to carry
        // team 22.
        Taps.tap(mine, mine.getChildAt(1));
        own.findViewById(R.id.btnDone).performClick();
        shadowOf(team).receiveResult(pick, shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
        TestApp.idle();

        // Index 2 holds the player's chosen team and index 3 holds the challenged team.
        Object[] sent = api.last("sendChallenge");
        assertEquals(22, sent[2]);     // Tigers, the player's team
        assertEquals(301, sent[3]);    // the team around
    }
}
