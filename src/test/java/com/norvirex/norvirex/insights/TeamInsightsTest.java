package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.YourAppConfig;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.user.ActivityChooseProPlan;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 40: My Cricket's teams list the player's teams and opponents; a team's insights open from its profile with the team's recent matches; comparing with another team is locked for a free user: the lock leads to Go Pro and team B's picker to the plans; a Pro user sees no lock and picks team B. */
@RunWith(DeviceRunner.class)
public class TeamInsightsTest {

    @Test
    public void teamInsightsShownAndCompareLockedForAFreeUser() throws Exception {
        TestApp.signIn();
        // the white-label settings the launcher stored (SplashActivity.getAppConfigData)
        YourAppConfig config = new YourAppConfig();
        config.setChildAssociationIds("1");
        NorviRex.getApp().storeYourAppConfig(config);
        ApiRecorder api = ApiRecorder.install();
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        TestApp.idle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_my_cricket);
        TestApp.idle();
        MyCricketFragmentHome cricket = (MyCricketFragmentHome) home.currentFragment();
        ((TabLayout) cricket.requireView().findViewById(R.id.tabLayoutTournament)).getTabAt(2).select();    // My Cricket's teams
        TestApp.idle();
        api.last("getMyTeam");
        RecyclerView mine = cricket.myTeamsFragment.getMyTeams().requireView().findViewById(R.id.rvTeams);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) mine.getAdapter()).getData().size());
        ((TabLayout) cricket.myTeamsFragment.requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();    // opponents
        TestApp.idle();
        RecyclerView opponents = cricket.myTeamsFragment.getOpponentTeams().requireView().findViewById(R.id.rvTeams);
        Taps.tap(opponents, opponents.getChildAt(0));
        Intent profile = TestApp.nextStartedActivity();
        TeamDetailProfileActivity team = Robolectric.buildActivity(TeamDetailProfileActivity.class, profile).setup().get();
        TestApp.idle();
        team.layInsights.performClick();
        Intent open = TestApp.nextStartedActivity();
        assertEquals(TeamInsighsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("301", open.getStringExtra("teamId"));

        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        assertFalse("Info shows and does nothing", ((Toolbar) insights.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_info).isVisible());
        assertEquals("Guntur Strikers", ((TextView) insights.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("48", ((TextView) insights.findViewById(R.id.txtTotalMatches)).getText().toString());
        CommonPagerAdapter pages = (CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter();
        RecyclerView matches = pages.getFragment(0).getView().findViewById(R.id.rvTeamInsightsLastMatches);
        assertEquals(2, matches.getAdapter().getItemCount());

        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        View lock = pages.getFragment(1).getView().findViewById(R.id.viewSelectTeamLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.findViewById(R.id.lnrUnlockPro).performClick();
        Intent goPro = TestApp.nextStartedActivity();
        assertEquals(GoProActivityKt.class.getName(), goPro.getComponent().getClassName());
        assertEquals("Compare Team", goPro.getStringExtra("pro_from_tag"));

        pages.getFragment(1).getView().findViewById(R.id.lnrSelectTeamB).performClick();    // team B's picker is for Pro users
        Intent plans = TestApp.nextStartedActivity();
        assertEquals(ActivityChooseProPlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("TEAM_INSIGHTS_NUDGE", plans.getStringExtra("pro_from_tag"));
    }

    @Test
    public void aProUserPicksTeamBWithoutLock() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        assertEquals(View.GONE, compare.findViewById(R.id.viewSelectTeamLock).getVisibility());

        compare.findViewById(R.id.lnrSelectTeamB).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView teams = select.findViewById(R.id.rvTeams);
        assertEquals(View.GONE, teams.getChildAt(0).findViewById(R.id.btnDelete).getVisibility());    // a picker, nothing to delete
        Taps.tap(teams, teams.getChildAt(0));
        select.findViewById(R.id.btnDone).performClick();
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();
        assertEquals("Nellore Kings", ((TextView) compare.findViewById(R.id.tvTeamBName)).getText().toString());
    }

    @Test
    public void sectionsLoadAsTheyScrollIntoView() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        AppScreen.frame(insights.getWindow().getDecorView());    // the pager's page scroll ends on a frame
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        compare.findViewById(R.id.lnrSelectTeamB).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView teams = select.findViewById(R.id.rvTeams);
        Taps.tap(teams, teams.getChildAt(0));
        select.findViewById(R.id.btnDone).performClick();
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();

        // the section cards stand under the face-off; scrolled down to each, it loads once it is on screen
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrStats));
        assertEquals(302, api.last("getTeamStatsComparison")[3]);
        scrollTo(scroll, compare.findViewById(R.id.lnrTopBatsman));
        assertEquals(302, api.last("getTeamTopBatsmanComparison")[3]);
        // the chart panels are taller than the page's share of the screen under the team header, which scrolls away
        scrollTo(scroll, compare.findViewById(R.id.lnrAvgRunScored));
        api.last("getTeamAverageRunsScoredComparison");
        scrollTo(scroll, compare.findViewById(R.id.lnrAvgRunsGiven));
        api.last("getTeamAverageRunsGivenComparison");
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsScored));
        api.last("getTeamTypesOfRunsScoredComparison");
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsGiven));
        api.last("getTeamTypesOfRunsGivenComparison");
    }

    /** Scrolls the screen until the section's panel shows whole (the page, and the team header out of the way), and lets the next frame come. */
    private static void scrollTo(NestedScrollView scroll, View panel) throws Exception {
        panel.requestRectangleOnScreen(new Rect(0, 0, panel.getWidth(), panel.getHeight()), true);
        TestApp.idle();
        AppScreen.frame(scroll);
        TestApp.idle();
    }
}
