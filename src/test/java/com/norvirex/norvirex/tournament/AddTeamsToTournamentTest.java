/*
 * Runs the add-new-teams path of a tournament with Robolectric. The options screen starts the
 * new-teams screen with the tournament id, and the test fills two name fields, one of them padded
 * with spaces. It then checks that one addTeam call goes out per name with trimmed text and string
 * ids. The created teams come back as a result, which is fed to the options screen so it finishes
 * with the same list.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 28: the organiser picks "add new teams", names two teams, each is created in the tournament, and both go back to the caller. */
@RunWith(DeviceRunner.class)
public class AddTeamsToTournamentTest {

    @Test
    public void twoNewTeamsAreCreatedInTheTournament() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddTeamInTournamentOptionsActivityKt.class)
                .putExtra("tournament_id", 502).putExtra("extra_tournament_name", "Krishna Valley Cup");
        // The options screen is kept as a controller so its result can still be checked after the
        // new-teams screen returns to it.
        ActivityController<AddTeamInTournamentOptionsActivityKt> options =
                Robolectric.buildActivity(AddTeamInTournamentOptionsActivityKt.class, open).setup();
        options.get().findViewById(R.id.lnrAddNewTeams).performClick();
        Intent newTeams = TestApp.nextStartedActivity();
        assertEquals(AddOneOrMoreNewTeamsInTournamentActivityKt.class.getName(), newTeams.getComponent().getClassName());
        // The tournament id 502 is handed on unchanged as an int extra.
        assertEquals(502, newTeams.getIntExtra("tournament_id", 0));

        AddOneOrMoreNewTeamsInTournamentActivityKt screen =
                Robolectric.buildActivity(AddOneOrMoreNewTeamsInTournamentActivityKt.class, newTeams).setup().get();
        LinearLayout names = screen.findViewById(R.id.lnrNewTeamNames);
        ((EditText) names.getChildAt(0)).setText("Guntur Giants");
        // Adding another team inserts a second name field, which is built without an id and so is
        // reached by position below.
        screen.findViewById(R.id.tvAddAnotherTeam).performClick();
        TestApp.idle();
        AppScreen.field(1, screen.getWindow().getDecorView()).setText(" Nellore Knights ");   // the second field that shows (built without an id)
        screen.findViewById(R.id.btnCreateTeams).performClick();
        TestApp.idle();

        // One addTeam call per name: two names give two calls.
        assertEquals(2, api.methods.stream().filter("addTeam"::equals).count());
        // The recorded request is a plain object, so Gson turns it into a JSON tree before its
        // fields are read.
        JsonObject second = new Gson().toJsonTree(api.last("addTeam")[2]).getAsJsonObject();
        // The name typed as " Nellore Knights ", with padding, arrives trimmed.
        assertEquals("Nellore Knights", second.get("teamName").getAsString());
        // Ids are sent as strings, so the int 502 becomes "502".
        assertEquals("502", second.get("tournamentId").getAsString());
        assertEquals("1", second.get("cityId").getAsString());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent created = shadowOf(screen).getResultIntent();
        // The created teams come back as an ArrayList of Team under the "Selected Team" key.
        ArrayList<?> teams = (ArrayList<?>) created.getSerializableExtra("Selected Team");
        assertEquals(2, teams.size());
        assertEquals(77, ((Team) teams.get(0)).getPk_teamID());

        // the options screen hands the new teams on to the tournament
        shadowOf(options.get()).receiveResult(newTeams, Activity.RESULT_OK, created);
        // On receiving RESULT_OK with the teams, the options screen finishes and passes the same
        // two teams on.
        assertTrue(options.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(options.get()).getResultCode());
        assertEquals(2, ((ArrayList<?>) shadowOf(options.get()).getResultIntent().getSerializableExtra("Selected Team")).size());
    }
}
