package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.model.YourAppConfig;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 15: the home's matches page is filtered by ball type, lists the upcoming matches, opens one's info screen (its start time written as the list writes it) and refreshes the list (which ends with next_page null). */
@RunWith(DeviceRunner.class)
public class MatchesBrowseTest {

    @Test
    public void filteredUpcomingMatchOpensItsInfo() throws Exception {
        TestApp.signIn();
        // the white-label settings the launcher stored (SplashActivity.getAppConfigData)
        YourAppConfig config = new YourAppConfig();
        config.setChildAssociationIds("1");
        NorviRex.getApp().storeYourAppConfig(config);
        ApiRecorder api = ApiRecorder.install();

        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        TestApp.idle();
        MatchesFragmentHome matches = (MatchesFragmentHome) home.currentFragment();
        assertEquals(3, matches.pagerAdapter.getCount());

        // the toolbar's filter: the server's ball types are offered on the filter screen, "Tennis" is picked
        home.onFilterClick();
        Intent filterIntent = TestApp.nextStartedActivity();
        assertEquals(MatchFilterActivity.class.getName(), filterIntent.getComponent().getClassName());
        MatchFilterActivity filter = Robolectric.buildActivity(MatchFilterActivity.class, filterIntent).setup().get();
        filter.viewPager.setCurrentItem(1);
        TestApp.idle();
        RecyclerView ballTypes = filter.pagerAdapter.getFragment(1).requireView().findViewById(R.id.recycle_filter);
        assertEquals(2, ballTypes.getAdapter().getItemCount());
        Taps.tap(ballTypes, ballTypes.getChildAt(1));
        filter.findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(home).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestApp.idle();
        assertEquals(2, home.filterCount); // Tennis and the association, pre-checked as the list's own

        matches.tabLayoutMatches.getTabAt(1).select();
        TestApp.idle();
        Object[] request = api.last("getMatchesByAssociation");
        assertEquals(2, request[2]); // upcoming
        assertEquals("1", request[3]);
        assertEquals("Tennis", request[5]);
        RecyclerView list = matches.upcomingMatchesFragment.recyclerView;
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        TextView teamA = list.getChildAt(0).findViewById(R.id.tvTeamAName);
        assertEquals("City XI", teamA.getText().toString());

        Taps.tap(list, teamA);
        Intent info = TestApp.nextStartedActivity();
        assertEquals(UpcomingMatchInfoActivityKt.class.getName(), info.getComponent().getClassName());
        assertEquals(3101, info.getIntExtra("matchId", 0));
        assertEquals("City XI", info.getStringExtra("team1"));
        assertEquals("Town XI", info.getStringExtra("team2"));
        assertEquals(41, info.getIntExtra("tournament_id", 0));
        UpcomingMatchInfoActivityKt infoScreen = Robolectric.buildActivity(UpcomingMatchInfoActivityKt.class, info).setup().get();
        TestApp.idle();
        String shown = ((TextView) infoScreen.findViewById(R.id.tvMatchInfo)).getText().toString();
        assertTrue(shown, shown.contains("Sat, 12 Dec, 09:30 AM"));   // the start time as the list writes it

        matches.upcomingMatchesFragment.onRefresh();     // the list pulled down
        TestApp.idle();
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
