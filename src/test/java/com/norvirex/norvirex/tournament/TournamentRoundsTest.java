/*
 * Covers the organiser's round and group screens of a tournament. Each case opens a screen with an
 * Intent carrying the tournament id, runs the queued work with TestApp.idle, and drives the next
 * screen from the Intent the previous one started. It then inspects what was sent, either through
 * ApiRecorder's record of calls or through a java.lang.reflect.Proxy set in place of
 * NorviRex.apiClient. That proxy answers one endpoint itself and passes every other call on to the
 * real client.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.NorviRexClient;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        // Tournament 502 starts with one round in its list, the league, which the Final is later
        // added beside.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("League Matches", text(list.getChildAt(0), R.id.tvName));

        rounds.findViewById(R.id.btnAddTeam).performClick();
        Intent add = TestApp.nextStartedActivity();
        assertEquals(AddRoundsActivityKt.class.getName(), add.getComponent().getClassName());
        assertEquals(502, add.getIntExtra("tournament_id", 0));

        AddRoundsActivityKt screen = Robolectric.buildActivity(AddRoundsActivityKt.class, add).setup().get();
        TestApp.idle();
        // The third recorded argument of getAllRounds is the tournament id the rounds screen
        // passed on, so the add screen loads the offered rounds for 502.
        assertEquals(502, api.last("getAllRounds")[2]);
        AddRoundAdapterKt knockOut = (AddRoundAdapterKt) ((RecyclerView) screen.findViewById(R.id.rvKnockOut)).getAdapter();
        assertEquals("Final", knockOut.getData().get(1).getRoundName());
        // Index 1 of the knock-out list is the Final; onRoundClick is called on the adapter
        // directly, not through a tap on a row.
        knockOut.onRoundClick(1, knockOut.getData().get(1));
        screen.findViewById(R.id.btnDone).performClick();
        TestApp.idle();

        // Gson turns the recorded argument into a JSON tree so the assertions read the serialised
        // field names; tournament_id goes out as a string.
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

    /** A round with groups added: the rounds screen offers its groups, whose team cards show each name whole, broken only between words. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // texts measured as on a device
    public void groupCardsShowWholeTeamNames() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentRoundsActivityKt.class).putExtra("tournament_id", 502);
        TournamentRoundsActivityKt rounds = Robolectric.buildActivity(TournamentRoundsActivityKt.class, open).setup().get();
        TestApp.idle();
        rounds.findViewById(R.id.btnAddTeam).performClick();
        Intent add = TestApp.nextStartedActivity();
        AddRoundsActivityKt screen = Robolectric.buildActivity(AddRoundsActivityKt.class, add).setup().get();
        TestApp.idle();
        AddRoundAdapterKt roundRobin = (AddRoundAdapterKt) ((RecyclerView) screen.findViewById(R.id.rvRoundRobin)).getAdapter();
        // Super Six sits at index 1 of the round-robin list, and it is chosen because a round with
        // groups makes the rounds screen ask about adding groups.
        roundRobin.onRoundClick(1, roundRobin.getData().get(1));     // Super Six, a round with groups
        screen.findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        // The add screen's result Intent is delivered to the rounds screen by hand, since
        // Robolectric does not pass results between activities on its own; this is what brings up
        // the dialog asking whether to add groups.
        shadowOf(rounds).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        TestApp.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();     // add groups: yes
        TournamentGroupsActivityKt groups = Robolectric.buildActivity(TournamentGroupsActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();

        // The first team row of the first group card is read; in native graphics mode the TextView
        // has a real Layout measured at the card's width.
        RecyclerView teams = ((RecyclerView) groups.findViewById(R.id.rvMatches)).getChildAt(0).findViewById(R.id.rvTeams);
        TextView name = teams.getChildAt(0).findViewById(R.id.tvTeamName);
        assertEquals("Rajahmundry Rhinos", name.getText().toString());
        Layout lines = name.getLayout();
        // The layout must fit within the view's maxLines, or part of the name would be hidden.
        assertTrue("the name runs past its card's lines", lines.getLineCount() <= name.getMaxLines());
        // Zero ellipsized characters on the last line means the end of the name is shown.
        assertEquals("the name's end is cut", 0, lines.getEllipsisCount(lines.getLineCount() - 1));
        for (int i = 0; i < lines.getLineCount() - 1; i++) {
            assertEquals("the name breaks mid-word", ' ', name.getText().charAt(lines.getLineEnd(i) - 1));
        }
    }

    /** A league-only tournament (no knock-out rounds on offer): the organiser keeps the league and taps Done; the rounds are saved and the screen closes. */
    @Test
    public void roundsAreSavedWhenNoKnockOutRoundsAreOffered() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentRoundsActivityKt.class).putExtra("tournament_id", 503);
        TournamentRoundsActivityKt rounds = Robolectric.buildActivity(TournamentRoundsActivityKt.class, open).setup().get();
        TestApp.idle();
        rounds.findViewById(R.id.btnAddTeam).performClick();
        Intent add = TestApp.nextStartedActivity();
        AddRoundsActivityKt screen = Robolectric.buildActivity(AddRoundsActivityKt.class, add).setup().get();
        TestApp.idle();
        // Tournament 503 is offered no knock-out rounds, so Done is pressed with only the league
        // kept.
        assertEquals(503, api.last("getAllRounds")[2]);
        screen.findViewById(R.id.btnDone).performClick();
        TestApp.idle();

        JsonObject request = new Gson().toJsonTree(api.last("addTournamentRound")[2]).getAsJsonObject();
        assertEquals("503", request.get("tournament_id").getAsString());
        JsonArray sent = request.getAsJsonArray("rounds");
        // Exactly one round is sent, the league with round_id 1, when nothing is added.
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getAsJsonObject().get("round_id").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** A new group: the organiser picks the league from the rounds, then types another round's name over it; the group is not saved to the league, and is once the league is picked again. */
    @Test
    public void groupIsNotSavedToARoundTheFieldNoLongerNames() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentGroupsActivityKt.class).putExtra("tournament_id", 502);
        TournamentGroupsActivityKt groups = Robolectric.buildActivity(TournamentGroupsActivityKt.class, open).setup().get();
        TestApp.idle();
        groups.findViewById(R.id.btnAddTeam).performClick();
        AddGroupActivityKt screen = Robolectric.buildActivity(AddGroupActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        AutoCompleteTextView round = screen.findViewById(R.id.atRound);
        // setText alone does not choose a round, so the drop-down listener is invoked for position
        // 0, the league, with a null parent and view, as a pick from the list would invoke it.
        round.setText("League Matches");
        round.getOnItemClickListener().onItemClick(null, null, 0, 0);     // picked from the drop-down
        // Typing over the field after the pick leaves it naming a round other than the one picked.
        round.setText("Knock Outs");                                       // then typed over
        ((TextView) screen.findViewById(R.id.edtGroup)).setText("Group A");
        RecyclerView teams = screen.findViewById(R.id.rvTeams);
        // Two team rows are tapped so the group has teams and a name, leaving the mismatched round
        // as what separates this Add from the later one that sends.
        Taps.tap(teams, teams.getChildAt(0));
        Taps.tap(teams, teams.getChildAt(1));
        screen.findViewById(R.id.btnAdd).performClick();
        TestApp.idle();
        // Counting addTournamentGroup among the recorded call names shows that no group request
        // was made.
        assertEquals(0, api.methods.stream().filter("addTournamentGroup"::equals).count());
        assertFalse(screen.isFinishing());

        round.setText("League Matches");
        // Picking the league again after restoring its text lets the same Add send; round_id 41 is
        // the id the test server gives that league.
        round.getOnItemClickListener().onItemClick(null, null, 0, 0);
        screen.findViewById(R.id.btnAdd).performClick();
        TestApp.idle();
        JsonObject request = new Gson().toJsonTree(api.last("addTournamentGroup")[2]).getAsJsonObject();
        assertEquals(41, request.get("round_id").getAsInt());
        assertEquals("Group A", request.get("group_name").getAsString());
        assertTrue(screen.isFinishing());
    }

    /** The add-group screen's change-language link opens the language picker, and the language picked there is taken (the link only set the same texts again). */
    @Test
    public void changeLanguageLinkOpensThePicker() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentGroupsActivityKt.class).putExtra("tournament_id", 502);
        TournamentGroupsActivityKt groups = Robolectric.buildActivity(TournamentGroupsActivityKt.class, open).setup().get();
        TestApp.idle();
        groups.findViewById(R.id.btnAddTeam).performClick();
        AddGroupActivityKt screen = Robolectric.buildActivity(AddGroupActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        screen.findViewById(R.id.tvLangChange).performClick();
        TestApp.idle();
        // The picker is a DialogFragment shown under the tag fragment_alert, and isVisible
        // confirms that it is on screen, not only added.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertTrue(picker != null && picker.isVisible());
        RecyclerView languages = picker.requireView().findViewById(R.id.rvFilters);
        // Row 1 of the filter list is Hindi, which is stored afterwards as the code hi.
        Taps.tap(languages, languages.getChildAt(1));     // Hindi
        picker.requireView().findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        // Utils.getAppGuideLanguage reads back the language the picker saved for the screen.
        assertEquals("hi", Utils.getAppGuideLanguage(screen));
    }

    /** A match mapped to the league while the server answers code 20031 to every mapping: the mapping is sent once more, then the server's message shows and the screen stays. */
    @Test
    public void mappingRefusedWith20031IsNotResentWithoutEnd() throws Exception {
        TestApp.signIn();
        // A one-element array lets the lambda below increment the count, since a local variable
        // captured by a lambda must be effectively final.
        int[] sent = {0};
        NorviRexClient server = NorviRex.apiClient;
        JsonObject refusal = JsonParser.parseString("{\"error\":{\"code\":20031,\"message\":\"The match cannot be mapped now\"}}").getAsJsonObject();
        // the refusal answers the first three mappings; a fourth is left unanswered, so a resend without end stops there
        NorviRex.apiClient = (NorviRexClient) Proxy.newProxyInstance(NorviRexClient.class.getClassLoader(), new Class<?>[] {NorviRexClient.class},
                (p, m, a) -> !m.getName().equals("mapRoundsGroupsToMatch") ? m.invoke(server, a)
                        : Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] {Call.class}, (call, cm, ca) -> {
                            // Each enqueue of the mapping call raises the count, and only the
                            // first three get the refusal through onResponse, a successful HTTP
                            // answer whose body carries error code 20031.
                            if (cm.getName().equals("enqueue") && ++sent[0] <= 3) ((Callback<JsonObject>) ca[0]).onResponse((Call<JsonObject>) call, Response.success(refusal));
                            // The Call proxy answers the remaining Call methods minimally: equals
                            // by identity, hashCode as 0, boolean methods such as isExecuted as
                            // false, and null for the rest.
                            return cm.getName().equals("equals") ? call == ca[0] : cm.getName().equals("hashCode") ? 0 : cm.getReturnType() == boolean.class ? false : null;
                        }));
        // Match 7001 is mapped for tournament 503 with tournament round 41, which the screen shows
        // preselected as League Matches.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MapRoundsGroupsActivityKt.class)
                .putExtra("tournament_id", 503).putExtra("matchId", 7001).putExtra("tournament_round_id", 41);
        MapRoundsGroupsActivityKt screen = Robolectric.buildActivity(MapRoundsGroupsActivityKt.class, open).setup().get();
        TestApp.idle();
        screen.findViewById(R.id.btnDone).performClick();     // League Matches, preselected
        TestApp.idle();
        // Two sends are the first mapping plus one resend after the refusal; an unending resend
        // would have reached four, where the proxy stops answering.
        assertEquals(2, sent[0]);
        assertTrue(Taps.shows(screen.getWindow().getDecorView(), "The match cannot be mapped now"));
        assertFalse(screen.isFinishing());
    }

    /**
     * Returns the text of the TextView with the given id inside a list row, and the cast fails if
     * that view is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
