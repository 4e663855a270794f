package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    /** Create (a team) on My Cricket's teams, and the phone is turned while the scorer's tournaments are asked for: the spinner goes with the old screen (its request was cancelled, and it stayed and leaked its window). */
    @Test
    public void theAddTeamSpinnerGoesWhenThePhoneIsTurned() throws Exception {
        TestApp.signIn();
        YourAppConfig config = new YourAppConfig();
        config.setChildAssociationIds("1");
        NorviRex.getApp().storeYourAppConfig(config);
        ActivityController<AssociationMainActivity> home = Robolectric.buildActivity(AssociationMainActivity.class).setup();
        TestApp.idle();
        ((BottomNavigationView) home.get().findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_my_cricket);
        TestApp.idle();
        MyCricketFragmentHome cricket = (MyCricketFragmentHome) home.get().currentFragment();
        ((TabLayout) cricket.requireView().findViewById(R.id.tabLayoutTournament)).getTabAt(2).select();    // My Cricket's teams
        TestApp.idle();
        cricket.requireView().findViewById(R.id.btnRegister).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        home.recreate();
        TestApp.idle();
        assertFalse("the spinner stayed", spinner.isShowing());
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // texts measured as on a device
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
        // the chart's four long labels stand apart at the default width
        BarChart typesOfRuns = compare.findViewById(R.id.chartTypesOfRunsScored);
        for (int i = 0; i < 100 && typesOfRuns.getData() == null; i++) {   // its bars are made off the main thread
            Thread.sleep(20);
            TestApp.idle();
        }
        List<float[]> labels = drawnTexts(typesOfRuns, Arrays.asList("Right arm over", "Left arm over", "Right arm around", "Left arm around"));
        assertEquals(4, labels.size());
        for (int i = 0; i + 1 < labels.size(); i++) {
            assertFalse("x labels " + i + " and " + (i + 1) + " overlap", overlap(labels.get(i), labels.get(i + 1)));
        }
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsGiven));
        api.last("getTeamTypesOfRunsGivenComparison");
    }

    /** The types-of-runs-scored and -given cards share the split each drew on loading, before any batter filter is picked. */
    @Test
    public void typesOfRunsSharesTapBeforeAnyFilter() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        AppScreen.frame(insights.getWindow().getDecorView());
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
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsScored));
        api.last("getTeamTypesOfRunsScoredComparison");

        // shared at once, with no batter filter picked first: the tap threw (the stand-in gallery
        // takes no image, so no chooser follows here)
        compare.findViewById(R.id.ivShareTypesOfRunsScored).performClick();
        TestApp.idle();
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsGiven));
        api.last("getTeamTypesOfRunsGivenComparison");
        compare.findViewById(R.id.ivShareTypesOfRunsGiven).performClick();
        TestApp.idle();
    }

    /** The extras card loads its teams' extras with their legends (a legend row's text was cast to the app's own TextView and threw), and shares, scrolled to straight away: the tap read the types-of-runs-scored split, not loaded, and threw. */
    @Test
    public void extrasShareTapsWithItsOwnData() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        AppScreen.frame(insights.getWindow().getDecorView());
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        compare.findViewById(R.id.lnrSelectTeamB).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView teams = select.findViewById(R.id.rvTeams);
        Taps.tap(teams, teams.getChildAt(1));    // Krishna Riders: both teams gave extras
        select.findViewById(R.id.btnDone).performClick();
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrExtras));
        api.last("getTeamExtrasComparison");
        assertTrue(((android.view.ViewGroup) compare.findViewById(R.id.chartExtrasTeamALegend)).getChildCount() > 0);
        assertEquals(View.VISIBLE, compare.findViewById(R.id.ivShareExtras).getVisibility());
        compare.findViewById(R.id.ivShareExtras).performClick();
        TestApp.idle();
    }

    /** The runs-given card's filter opens its options (the tap threw: the card's fragment has no parent fragment), and once one is picked, team B's name tapped twice shows the other chart with team A's runs given drawn in it (they were drawn into the chart just hidden). */
    @Test
    public void typesOfRunsGivenFilterThenTeamBNameShowsItsChart() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        AppScreen.frame(insights.getWindow().getDecorView());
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
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsGiven));
        api.last("getTeamTypesOfRunsGivenComparison");

        compare.findViewById(R.id.ivFilterTypesOfRunsGiven).performClick();
        PopupMenu filters = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Given", filters.getMenu().getItem(0).getTitle().toString());
        filters.getMenu().performIdentifierAction(0, 0);    // the first option
        TestApp.idle();
        compare.findViewById(R.id.tvTypesOfRunsGivenTeamBName).performClick();
        compare.findViewById(R.id.tvTypesOfRunsGivenTeamBName).performClick();
        TestApp.idle();
        LineChart shown = compare.findViewById(R.id.typesOfRunsGivenGraph);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(View.GONE, compare.findViewById(R.id.typesOfRunsGivenRunsGraph).getVisibility());
        assertTrue("the shown chart holds no data", shown.getData() != null);
        assertEquals(49f, shown.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);    // team A's wides given
    }

    /** Team A's name on the runs-given card, with its chart hidden, shows team A's chart with team A's runs given (it hid the chart already hidden and drew team A's runs into team B's chart). */
    @Test
    public void typesOfRunsGivenTeamANameShowsItsChart() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        View compare = compareWith(insights, 0);
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsGiven));
        api.last("getTeamTypesOfRunsGivenComparison");
        compare.findViewById(R.id.ivFilterTypesOfRunsGiven).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);    // the first option
        TestApp.idle();

        compare.findViewById(R.id.tvTypesOfRunsGivenTeamAName).performClick();
        TestApp.idle();
        LineChart teamA = compare.findViewById(R.id.typesOfRunsGivenGraph);
        assertEquals(View.VISIBLE, teamA.getVisibility());
        assertEquals(View.GONE, compare.findViewById(R.id.typesOfRunsGivenRunsGraph).getVisibility());
        assertEquals(49f, teamA.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);    // team A's wides given
    }

    /** A team's name on the average-runs-given card draws that team's runs given in each phase (it drew the partnerships' runs, and threw with the partnerships card not loaded). */
    @Test
    public void avgRunsGivenTeamNamesDrawTheirRunsGiven() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        View compare = compareWith(insights, 0);
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrAvgRunsGiven));
        api.last("getTeamAverageRunsGivenComparison");

        compare.findViewById(R.id.tvAvgRunGivenTeamAName).performClick();
        TestApp.idle();
        LineChart teamA = compare.findViewById(R.id.lineChartGivenRunsPerInningsA);
        assertEquals(View.VISIBLE, teamA.getVisibility());
        assertEquals(4, teamA.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(31f, teamA.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);    // overs 1-5
        assertEquals(49f, teamA.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);    // overs 16-20
        compare.findViewById(R.id.tvAvgRunGivenTeamBName).performClick();
        TestApp.idle();
        LineChart teamB = compare.findViewById(R.id.lineChartGivenRunsPerInnings);
        assertEquals(View.VISIBLE, teamB.getVisibility());
        assertEquals(View.GONE, teamA.getVisibility());
        assertEquals(55f, teamB.getData().getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);
    }

    /** A team's name on the average-runs-scored card, tapped before the partnerships card has loaded, swaps the highlighted name (the tap threw). */
    @Test
    public void avgRunsScoredTeamNamesTapBeforeThePartnerships() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        View compare = compareWith(insights, 0);
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrAvgRunScored));
        api.last("getTeamAverageRunsScoredComparison");

        compare.findViewById(R.id.tvAvgRunScoredTeamAName).performClick();
        TestApp.idle();
        assertEquals(insights.getColor(R.color.theme), ((TextView) compare.findViewById(R.id.tvAvgRunScoredTeamAName)).getCurrentTextColor());
        compare.findViewById(R.id.tvAvgRunScoredTeamBName).performClick();
        TestApp.idle();
        assertEquals(insights.getColor(R.color.theme), ((TextView) compare.findViewById(R.id.tvAvgRunScoredTeamBName)).getCurrentTextColor());
        assertEquals(insights.getColor(R.color.dark_grey), ((TextView) compare.findViewById(R.id.tvAvgRunScoredTeamAName)).getCurrentTextColor());
    }

    /** Only team A has a runs-given split (Krishna Riders has none): the card shows team A's bars (the chart was hidden in the card shown). */
    @Test
    public void typesOfRunsGivenDrawsTheOneTeamWithData() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        View compare = compareWith(insights, 1);    // Krishna Riders
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsGiven));
        api.last("getTeamTypesOfRunsGivenComparison");
        BarChart chart = compare.findViewById(R.id.chartTypesOfRunsGiven);
        for (int i = 0; i < 100 && chart.getData() == null; i++) {   // its bars are made off the main thread
            Thread.sleep(20);
            TestApp.idle();
        }
        assertEquals(View.VISIBLE, compare.findViewById(R.id.cardTypesOfRunsGiven).getVisibility());
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertTrue("the chart holds no bars", chart.getData() != null);
        assertEquals(4, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(36f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);    // team A, right arm over
        assertEquals(0, chart.getData().getDataSetByIndex(1).getEntryCount());
    }

    /** The screen left (home pressed) while a section loads, then opened again: the section shows (its load was cancelled, and the section, counted as loaded, never loaded again). */
    @Test
    public void aSectionLoadingWhenLeftShowsOnReturn() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        ActivityController<TeamInsighsActivity> screen = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup();
        TestApp.idle();
        View compare = compareWith(screen.get(), 0);
        View stats = compare.findViewById(R.id.lnrStats);
        stats.requestRectangleOnScreen(new Rect(0, 0, stats.getWidth(), stats.getHeight()), true);
        TestApp.idle();
        AppScreen.frame(compare.findViewById(R.id.nestedScrollView));    // on screen: its load starts
        api.last("getTeamStatsComparison");
        screen.pause().stop();
        TestApp.idle();
        screen.restart().start().resume();
        TestApp.idle();
        AppScreen.frame(compare.findViewById(R.id.nestedScrollView));
        TestApp.idle();
        assertEquals(View.VISIBLE, stats.getVisibility());
        assertEquals(View.VISIBLE, compare.findViewById(R.id.cardStats).getVisibility());
    }

    /** Team A's name on the runs-scored card, tapped before any batter filter, shows team A's chart with its runs (the tap threw: the filter list is built by the filter button). */
    @Test
    public void typesOfRunsScoredTeamANameTapsBeforeAnyFilter() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        ApiRecorder api = ApiRecorder.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamInsighsActivity.class).putExtra("teamId", "301");
        TeamInsighsActivity insights = Robolectric.buildActivity(TeamInsighsActivity.class, open).setup().get();
        TestApp.idle();
        View compare = compareWith(insights, 0);
        NestedScrollView scroll = compare.findViewById(R.id.nestedScrollView);
        scrollTo(scroll, compare.findViewById(R.id.lnrTypesOfRunsScored));
        api.last("getTeamTypesOfRunsScoredComparison");

        compare.findViewById(R.id.tvTypesOfRunsScoredTeamAName).performClick();
        TestApp.idle();
        LineChart teamA = compare.findViewById(R.id.typesOfRunsRunsScoredGraph);
        assertEquals(View.VISIBLE, teamA.getVisibility());
        assertEquals(52f, teamA.getData().getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);    // team A's wides
    }

    /** Opens the comparison page of a Pro user's team insights and picks team B in row ROW of the picker; the page's view. */
    private static View compareWith(TeamInsighsActivity insights, int row) throws Exception {
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        AppScreen.frame(insights.getWindow().getDecorView());
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        compare.findViewById(R.id.lnrSelectTeamB).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView teams = select.findViewById(R.id.rvTeams);
        Taps.tap(teams, teams.getChildAt(row));
        select.findViewById(R.id.btnDone).performClick();
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();
        return compare;
    }

    /** The boxes (four corners each, as drawn on the view) of the WANTED texts the view draws. */
    private static List<float[]> drawnTexts(View view, List<String> wanted) {
        List<float[]> boxes = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (wanted.contains(text)) {
                    Rect bounds = new Rect();
                    paint.getTextBounds(text, 0, text.length(), bounds);
                    float width = paint.measureText(text);
                    float left = x - (paint.getTextAlign() == Paint.Align.CENTER ? width / 2 : paint.getTextAlign() == Paint.Align.RIGHT ? width : 0);
                    float[] corners = {left, y + bounds.top, left + width, y + bounds.top, left + width, y + bounds.bottom, left, y + bounds.bottom};
                    getMatrix().mapPoints(corners);
                    boxes.add(corners);
                }
                super.drawText(text, x, y, paint);
            }
        });
        return boxes;
    }

    /** Whether two four-cornered boxes overlap: no side of either box has them on its two sides. */
    private static boolean overlap(float[] a, float[] b) {
        for (float[] box : new float[][] {a, b}) {
            for (int i = 0; i < 8; i += 2) {
                float nx = box[(i + 3) % 8] - box[i + 1];
                float ny = box[i] - box[(i + 2) % 8];
                float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
                for (int j = 0; j < 8; j += 2) {
                    float pa = a[j] * nx + a[j + 1] * ny;
                    float pb = b[j] * nx + b[j + 1] * ny;
                    minA = Math.min(minA, pa);
                    maxA = Math.max(maxA, pa);
                    minB = Math.min(minB, pb);
                    maxB = Math.max(maxB, pb);
                }
                if (maxA <= minB || maxB <= minA) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Scrolls the screen until the section's panel shows whole (the page, and the team header out of the way), and lets the next frame come. */
    private static void scrollTo(NestedScrollView scroll, View panel) throws Exception {
        panel.requestRectangleOnScreen(new Rect(0, 0, panel.getWidth(), panel.getHeight()), true);
        TestApp.idle();
        AppScreen.frame(scroll);
        TestApp.idle();
    }
}
