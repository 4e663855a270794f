/*
 * Robolectric tests for the global leaderboard screen, each opened through the intent that
 * FeedCards.tapButton builds for the feed's leaderboard card. The first test waits for the ranking
 * list to get its adapter, then reads the default filters, the ball type of the leather fragment
 * and the bound rows. The other two start TestServer and run SplashActivity before signing in.
 * They then open the filter screen from the toolbar's action view and check whether the city
 * spinner is shown after a country change or a reset.
 */
package com.norvirex.norvirex.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.TestServer;
import com.norvirex.norvirex.model.LeaderBoardModel;

import android.content.Intent;
import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 50: the feed's leaderboard card opens the global leaderboard, which takes its default filters from the server and lists the leather-ball batting ranking. */
@RunWith(DeviceRunner.class)
public class GlobalLeaderBoardTest {

    @Test
    public void battingRankingIsListedWithTheDefaultFilters() throws Exception {
        TestApp.signIn();
        // Signing in comes first, and the returned intent is what builds the leaderboard activity.
        Intent open = FeedCards.tapButton("CH_LEADER_BOARD");
        GlobalLeaderBoardActivityKt screen = Robolectric.buildActivity(GlobalLeaderBoardActivityKt.class, open).setup().get();
        RecyclerView list = null;
        // The list is filled after setup, so the loop idles until the RecyclerView exists and has
        // an adapter, giving up after 30 passes.
        for (int i = 0; i < 30 && (list == null || list.getAdapter() == null); i++) {
            TestApp.idle();
            list = screen.findViewById(R.id.recyclerView);
        }
        // One more idle after the adapter attaches lets its rows be bound before child views are
        // read.
        TestApp.idle();

        assertEquals("MR", screen.getLeaderBoardBattingTypeFilter().getId());
        assertEquals("2026", screen.getYearFilter().getId());
        assertEquals("LEATHER", screen.getLeatherBallFragment().getBallType());
        // The data list and the laid-out views are checked separately: data index 1 is the
        // signed-in player, while child view 0 is the first ranked row.
        GlobalLeaderBoardAdapter adapter = (GlobalLeaderBoardAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        LeaderBoardModel second = adapter.getData().get(1);
        assertEquals("Test Player", second.getName());
        View row = list.getChildAt(0);
        assertEquals("Sai Teja", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.txt_count)).getText().toString());
        // The team line is expected wrapped in parentheses, so a bare city name would fail here.
        assertEquals("(Vijayawada)", ((TextView) row.findViewById(R.id.txt_team)).getText().toString());
    }

    /** The filter's city row goes with its country: another country without cities leaves no city of the first to pick. */
    @Test
    public void anotherCountryLeavesNoStaleCityToPick() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();     // the first start stores the server's countries
        // Taking the sign-up intent off the started queue means the later nextStartedActivity call
        // returns the filter screen's intent.
        TestApp.nextStartedActivity();                                 // sign-up
        TestApp.signIn();
        GlobalLeaderBoardActivityKt screen = Robolectric.buildActivity(GlobalLeaderBoardActivityKt.class,
                FeedCards.tapButton("CH_LEADER_BOARD")).setup().get();
        TestApp.idle();
        Toolbar bar = screen.findViewById(R.id.toolbar);
        // The filter is an action view on the menu item, and the test clicks that view rather than
        // the item.
        View filterIcon = bar.getMenu().findItem(R.id.action_filter).getActionView();
        assertTrue("the filter is not on the toolbar", filterIcon.isShown());   // in the overflow its tap does nothing
        assertTrue("the filter shows no word", Taps.shows(filterIcon, "Filter"));
        filterIcon.performClick();
        CHLeaderBoardFilterActivity filter = Robolectric.buildActivity(CHLeaderBoardFilterActivity.class,
                TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        Spinner cities = filter.findViewById(R.id.spinnerCity);
        // The spinner must be shown before the country change, or the later assertFalse would
        // prove nothing.
        assertTrue("India's cities are not offered", cities.isShown());

        ((Spinner) filter.findViewById(R.id.spinnerCountry)).setSelection(1);   // Bangladesh, no cities with data
        // Idling lets the spinner's selection callback run before the city row is checked again.
        TestApp.idle();
        assertFalse("India's cities are still offered for Bangladesh", cities.isShown());
    }

    /** Reset leaves the cities of a country without states to pick. */
    @Test
    public void resetLeavesTheCitiesToPick() throws Exception {
        TestServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();     // the first start stores the server's countries
        TestApp.nextStartedActivity();                                 // sign-up
        TestApp.signIn();
        GlobalLeaderBoardActivityKt screen = Robolectric.buildActivity(GlobalLeaderBoardActivityKt.class,
                FeedCards.tapButton("CH_LEADER_BOARD")).setup().get();
        TestApp.idle();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter).getActionView().performClick();
        CHLeaderBoardFilterActivity filter = Robolectric.buildActivity(CHLeaderBoardFilterActivity.class,
                TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        filter.findViewById(R.id.btnResetFilter).performClick();
        // Idling after reset lets the filter screen rebuild its spinners before visibility is
        // read.
        TestApp.idle();
        assertTrue("India's cities can no longer be picked", filter.findViewById(R.id.spinnerCity).isShown());
    }
}
