package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.TournamentModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 33: the home's Tournament page opens the favourites, the all-tournaments tab lists the server's tournaments, a filter reloads it for a city, and a row opens the tournament. */
@RunWith(DeviceRunner.class)
public class TournamentListTest {

    @Test
    public void allTournamentsAreListedFilteredAndOpened() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        // the home's Tournament page leads to the favourites of the full tournament list
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        TestApp.idle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_tournaments);
        TestApp.idle();
        AppScreen.menu(home, R.id.action_favourite_tournaments);
        Intent start = TestApp.nextStartedActivity();
        TournamentActivity screen = Robolectric.buildActivity(TournamentActivity.class, start).setup().get();
        TestApp.idle();
        TournamentFragment favourites = (TournamentFragment) screen.pagerAdapter.getFragment(3);
        assertEquals("Krishna Valley Cup", ((TournamentModel) favourites.adapter.getData().get(0)).getName());
        // its toolbar's Info (the filter beside it is its own view) says what a tournament is, once the first visit's guide to
        // Search is closed on its target; Payment, which the bar hides, is not there to tap
        AppScreen.menu(screen, R.id.action_search);
        AppScreen.menu(screen, R.id.action_info);
        assertTrue(Taps.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.info_tournament)));
        assertThrows(IllegalArgumentException.class, () -> AppScreen.menu(screen, R.id.action_payment));

        // its All tab
        screen.tabLayoutTournament.getTabAt(1).select();
        TestApp.idle();
        TournamentFragment tab = (TournamentFragment) screen.pagerAdapter.getFragment(1);

        RecyclerView list = tab.getView().findViewById(R.id.recycle_tournament);
        assertEquals(2, tab.adapter.getData().size());
        TextView name = list.getChildAt(0).findViewById(R.id.txt_name);
        assertEquals("Deccan Premier League", name.getText().toString());

        tab.setFilterData("Hyderabad", "LEATHER", "2026", null, null);
        TestApp.idle();
        Object[] request = api.last("getTournament");
        assertEquals("LEATHER", request[2]);
        assertEquals("Hyderabad", request[3]);
        assertEquals("2026", request[4]);

        Taps.tap(list, list.getChildAt(1));
        Intent open = TestApp.nextStartedActivity();
        assertEquals(TournamentMatchesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(502, open.getIntExtra("tournamentId", 0));
        assertEquals("Krishna Valley Cup", open.getStringExtra("title"));
    }
}
