package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 29: the tournament's rounds are listed, and the organiser adds the Final to the league already there. */
@RunWith(DeviceRunner.class)
public class TournamentRoundsTest {

    @Test
    public void roundsAreListedAndAFinalIsAdded() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentRoundsActivityKt.class).putExtra("tournament_id", 502);
        TournamentRoundsActivityKt rounds = Robolectric.buildActivity(TournamentRoundsActivityKt.class, open).setup().get();
        TestApp.idle();
        RecyclerView list = rounds.findViewById(R.id.rvMatches);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("League Matches", text(list.getChildAt(0), R.id.tvName));

        rounds.findViewById(R.id.btnAddTeam).performClick();
        Intent add = TestApp.nextStartedActivity();
        assertEquals(AddRoundsActivityKt.class.getName(), add.getComponent().getClassName());
        assertEquals(502, add.getIntExtra("tournament_id", 0));

        AddRoundsActivityKt screen = Robolectric.buildActivity(AddRoundsActivityKt.class, add).setup().get();
        TestApp.idle();
        assertEquals(502, api.last("getAllRounds")[2]);
        AddRoundAdapterKt knockOut = (AddRoundAdapterKt) ((RecyclerView) screen.findViewById(R.id.rvKnockOut)).getAdapter();
        assertEquals("Final", knockOut.getData().get(1).getRoundName());
        knockOut.onRoundClick(1, knockOut.getData().get(1));
        screen.findViewById(R.id.btnDone).performClick();
        TestApp.idle();

        JsonObject request = new Gson().toJsonTree(api.last("addTournamentRound")[2]).getAsJsonObject();
        assertEquals("502", request.get("tournament_id").getAsString());
        JsonArray sent = request.getAsJsonArray("rounds");
        // the league the tournament has (master round 1) stays, the Final (6) is added
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(0).getAsJsonObject().get("round_id").getAsInt());
        assertEquals(6, sent.get(1).getAsJsonObject().get("round_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
