/*
 * Drives two tournament flows through real activities. Each screen is rebuilt from the intent the
 * previous click started, and each pick is fed back through Robolectric's result delivery. The
 * first test goes from the organiser menu to the scorer screen, returns a picked player and reads
 * the request ApiRecorder captured to check that the whole scorer list went out. The second taps a
 * batting leaderboard row on the heroes selection screen and hands that pick back to the awards
 * screen. Both rely on the data the signed-in test app serves, such as the one existing scorer and
 * the leaderboard's first row.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.matches.AddPlayerActivity;
import com.norvirex.norvirex.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 31: from the tournament's organiser menu the scorers are listed, the organiser picks one more player, and the whole scorer list is sent. */
@RunWith(DeviceRunner.class)
public class TournamentScorersTest {

    @Test
    public void aPickedPlayerIsAddedAsScorer() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // The id 502 set here is the one the scorer screen later asks the detail call for, so it
        // has to travel through the menu's intent. extra_show_menu is the flag under which the
        // menu is expected to be open on arrival.
        Intent tournament = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("tournamentId", 502).putExtra("extra_show_menu", true);
        TournamentMatchesActivity organiser = Robolectric.buildActivity(TournamentMatchesActivity.class, tournament).setup().get();
        TestApp.idle();
        // the organiser's menu opens on arrival
        assertTrue(organiser.drawerLayout.isDrawerOpen(GravityCompat.END));
        NavigationView menu = organiser.findViewById(R.id.nav_view_tournament);
        // Fires the scorers item through the menu's own action path rather than tapping a drawn
        // drawer row.
        menu.getMenu().performIdentifierAction(R.id.nav_tournament_scorers, 0);
        Intent open = TestApp.nextStartedActivity();
        assertEquals(TournamentScorerActivityKt.class.getName(), open.getComponent().getClassName());
        TournamentScorerActivityKt screen = Robolectric.buildActivity(TournamentScorerActivityKt.class, open).setup().get();
        TestApp.idle();
        RecyclerView grid = screen.findViewById(R.id.rvTeams);
        // Index 2 of the recorded call's arguments is where the detail request carries the
        // tournament id.
        assertEquals(502, api.last("getTournamentDetail")[2]);
        // There is exactly one scorer before the pick, so the later count of two shows that a
        // scorer was added, not replaced.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Test Player", text(grid.getChildAt(0), R.id.tvTeamName));

        screen.findViewById(R.id.btnDone).performClick();
        Intent pick = TestApp.nextStartedActivity();
        assertEquals(AddPlayerActivity.class.getName(), pick.getComponent().getClassName());
        // This extra tells the picker that it is choosing a scorer.
        assertTrue(pick.getBooleanExtra("isAddScorer", false));

        Player picked = new Player();
        picked.setPkPlayerId(205);
        picked.setName("Sai Charan");
        // Passing the same intent that started the picker lets the result be matched to its
        // request, as if AddPlayerActivity had returned the player under the Selected Player key.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("Selected Player", picked));
        TestApp.idle();

        // Converting the recorded request with Gson gives the field names as they are serialised,
        // so scorers and user_id are checked as they go out rather than through Java getters.
        JsonObject request = new Gson().toJsonTree(api.last("addTournamentScorer")[2]).getAsJsonObject();
        JsonArray scorers = request.getAsJsonArray("scorers");
        assertEquals(2, scorers.size());
        // The list is sent whole. The existing scorer keeps first place and the picked id 205 is
        // appended, with both ids as strings.
        assertEquals("101", scorers.get(0).getAsJsonObject().get("user_id").getAsString());
        assertEquals("205", scorers.get(1).getAsJsonObject().get("user_id").getAsString());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Sai Charan", text(grid.getChildAt(1), R.id.tvTeamName));
    }

    @Test
    public void aTappedLeaderboardRowIsPickedAsBestBatsman() throws Exception {
        TestApp.signIn();
        Intent awards = new Intent(RuntimeEnvironment.getApplication(), TournamentHeroesChangeActivityKt.class).putExtra("tournament_id", 502);
        TournamentHeroesChangeActivityKt heroes = Robolectric.buildActivity(TournamentHeroesChangeActivityKt.class, awards).setup().get();
        TestApp.idle();
        heroes.findViewById(R.id.tvEditBatsman).performClick();
        Intent pick = TestApp.nextStartedActivity();
        assertEquals(TournamentHeroesSelectionActivity.class.getName(), pick.getComponent().getClassName());
        TournamentHeroesSelectionActivity selection = Robolectric.buildActivity(TournamentHeroesSelectionActivity.class, pick).setup().get();
        TestApp.idle();

        android.widget.Spinner tournaments = selection.findViewById(R.id.spinnerFilterTournament);
        // Passes when the filter is hidden or has entries; only a shown, empty spinner fails.
        assertTrue("an empty tournament filter shows", !tournaments.isShown() || tournaments.getCount() > 0);
        // the tournament's batting leaderboard; a tap on a player's row picks him
        RecyclerView leaders = selection.findViewById(R.id.rvLeaderBoard);
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create its rows; without
        // this step getChildAt(0) would return null.
        leaders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        leaders.layout(0, 0, 1080, 1920);
        View row = leaders.getChildAt(0);
        assertEquals("Test Player", text(row, R.id.tvPlayerName));
        // Taps.tap aims at the row's header inside the list, the view expected to carry the pick
        // listener.
        Taps.tap(leaders, row.findViewById(R.id.llMainHeader));
        TestApp.idle();
        // The Done button becoming visible is taken as the sign that a player is picked.
        assertTrue("the tapped player was not picked", selection.findViewById(R.id.btnDone).isShown());
        // the picked row is marked apart from the white rows
        leaders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The list is laid out again so the rebound row shows its picked state before its colour
        // is read.
        leaders.layout(0, 0, 1080, 1920);
        // The header background has to be a plain ColorDrawable for this cast; any other drawable
        // fails the test with a ClassCastException.
        assertNotEquals("the picked row is not marked", Color.WHITE,
                ((ColorDrawable) leaders.getChildAt(0).findViewById(R.id.llMainHeader).getBackground()).getColor());
        selection.findViewById(R.id.btnDone).performClick();
        Intent picked = shadowOf(selection).getResultIntent();
        // The selection's own result intent is handed to the heroes screen under the intent that
        // started the selection, which closes the loop without a real activity stack.
        shadowOf(heroes).receiveResult(pick, Activity.RESULT_OK, picked);
        TestApp.idle();
        assertEquals("Test Player", text(heroes.findViewById(R.id.viewBatsman), R.id.tvPlayerName));
    }

    private static String text(View row, int id) {
        // Throws if the id is missing from the row or does not belong to a TextView, so the test
        // fails at the lookup.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
