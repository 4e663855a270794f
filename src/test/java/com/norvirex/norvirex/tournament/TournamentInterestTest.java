/*
 * Drives a signed-in player from the tournament list into a tournament's matches screen, opens the
 * Interested entry of its toolbar, types a comment into the dialog it shows and sends it. The
 * request that ApiRecorder recorded is then read back as JSON and checked for the tournament's id
 * and name, the player's id and the typed comment, and the test checks that the dialog closed with
 * a success text shown.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 32: a player who doesn't run a tournament picks Interested on its screen, writes to the organiser and the interest is sent. */
@RunWith(DeviceRunner.class)
public class TournamentInterestTest {

    @Test
    public void interestMessageIsSent() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        Intent list = new Intent(RuntimeEnvironment.getApplication(), TournamentActivity.class).putExtra("position", 1);
        TournamentActivity tournaments = Robolectric.buildActivity(TournamentActivity.class, list).setup().get();
        TestApp.idle();
        // The fragment is fetched from the pager adapter at index 1, the same index as the
        // position extra the list was opened with, and its first row is the tournament whose id
        // 501 is checked in the request.
        RecyclerView rows = ((TournamentFragment) tournaments.pagerAdapter.getFragment(1)).getView().findViewById(R.id.recycle_tournament);
        Taps.tap(rows, rows.getChildAt(0));     // Deccan Premier League, run by another player
        TournamentMatchesActivity screen = Robolectric.buildActivity(TournamentMatchesActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();

        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_interested).isVisible());
        // The organiser menu stays hidden because the signed-in player does not run this
        // tournament, so only Interested is offered.
        assertFalse(menu.findItem(R.id.action_tournament_menu).isVisible());
        AppScreen.menu(screen, R.id.action_interested);
        TestApp.idle();

        Dialog dialog = ((TournamentInterestedFragment) screen.getSupportFragmentManager().findFragmentByTag("tournament_interested")).getDialog();
        ((TextView) dialog.findViewById(R.id.edtTournamentInterest)).setText("Our club would like to play");
        dialog.findViewById(R.id.btnOk).performClick();
        TestApp.idle();

        // The third recorded argument is turned into a JSON tree with Gson, so the assertions read
        // the field names the request serialises to, whatever class the argument has.
        JsonObject sent = new Gson().toJsonTree(api.last("setTournamentAsInterested")[2]).getAsJsonObject();
        assertEquals(501, sent.get("tournamentId").getAsInt());
        assertEquals("Deccan Premier League", sent.get("tournamentName").getAsString());
        assertEquals(TestApp.USER_ID, sent.get("userId").getAsInt());
        assertEquals("Our club would like to play", sent.get("comment").getAsString());
        assertFalse(dialog.isShowing());
        assertTrue("no success shown", Taps.shows(screen.getWindow().getDecorView(), screen.getString(R.string.request_sent)));
    }
}
