package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 16: two teams with their squads are picked, the overs and ball type set, and the match is created and sent to the toss. */
@RunWith(RobolectricTestRunner.class)
public class StartNewMatchTest {

    @Test
    public void matchIsCreatedAndGoesToTheToss() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        StartMatchActivityNew form = Robolectric.buildActivity(StartMatchActivityNew.class, new Intent()).setup().get();
        TestApp.idle();
        pickTeam(form, com.norvirex.andhra.R.id.btnTeamA, new Team(11, "Lions"), 1001);
        pickTeam(form, R.id.btnTeamB, new Team(22, "Tigers"), 2001);
        ((com.norvirex.android.chipcloud.ChipCloud) form.findViewById(com.norvirex.andhra.R.id.chipCloudMatchType)).setSelectedChip(0);
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.etOvers)).setText("10");
        ((TextView) form.findViewById(com.norvirex.andhra.R.id.edtCityTown)).setText("Pune");
        ((TextView) form.findViewById(R.id.edtGround)).setText("Nehru Stadium");
        form.findViewById(com.norvirex.andhra.R.id.rbTennis).performClick();
        TestApp.idle();
        form.findViewById(com.norvirex.andhra.R.id.btnNext).performClick();
        Intent toss = TestApp.nextStartedActivity();
        assertEquals(TossActivity.class.getName(), toss.getComponent().getClassName());
        assertEquals(901, ((Match) toss.getParcelableExtra("match")).getPkMatchId());
        assertEquals("Tigers", ((Team) toss.getParcelableExtra("selected_team_b")).getName());
        String request = api.last("createMatch")[2].toString();
        assertTrue(request, request.contains("\"teamAId\":\"11\",\"teamBId\":\"22\"") && request.contains("\"overs\":10")
                && request.contains("\"ballType\":\"TENNIS\"") && request.contains("\"groundName\":\"Nehru Stadium\""));
        assertEquals(2, java.util.Collections.frequency(api.methods, "addPlayingSquad"));   // both playing XIs
        Match stored = NorviRex.database.getMatch(901);
        assertEquals("Limited Overs", stored.getMatchType());
        assertEquals("10", stored.getOvers());
    }

    private static void pickTeam(Activity form, int button, Team team, int firstPlayer) throws Exception {
        form.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        assertEquals(TeamSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<Player> squad = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Player p = new Player();
            p.setPkPlayerId(firstPlayer + i);
            p.setName(team.getName() + " player " + (i + 1));
            squad.add(p);
        }
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("Selected Team", team).putParcelableArrayListExtra("player_list", squad)
                        .putExtra("captain_id", firstPlayer).putExtra("player_captain", squad.get(0))
                        .putExtra("extra_keeper_id", firstPlayer + 1));
        TestApp.idle();
    }
}
