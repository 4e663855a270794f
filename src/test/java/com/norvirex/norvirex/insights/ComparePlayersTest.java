/*
 * UI tests of the compare tab in one player's insights, run through Robolectric with the test
 * app's signed-in user. openCompareTab builds the insights activity for player 202 and selects tab
 * 2, and each test then takes the compare page as fragment 2 of the outer pager. A free user finds
 * the picker locked, and its unlock button opens the plans. A Pro user opens the player picker,
 * whose result is fed back to the insights activity, and the test then checks the inner pager's
 * batting and bowling pages and their filter dialogs. Pro status is set on the current user before
 * the screen is opened.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.user.ActivityChooseProPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39: on a player's compare tab a free user finds the second-player picker locked behind Pro, and its unlock leads to the plans; a Pro user picks the second player and sees their bowling compared. */
@RunWith(DeviceRunner.class)
public class ComparePlayersTest {

    @Test
    public void comparingIsLockedForAFreeUser() throws Exception {
        TestApp.signIn();
        // Unlike the tests below, this one does not make the user Pro, so the picker shows its
        // lock.
        PlayerInsighsActivity insights = openCompareTab();

        // Fragment 2 of the outer pager is the compare tab selected in openCompareTab. Its view
        // holds the first player's name and the second-player picker.
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(2).getView();
        assertEquals("Ravi Teja", ((TextView) compare.findViewById(R.id.tvPlayerName)).getText().toString());
        View lock = compare.findViewById(R.id.viewSelectPlayerLock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        // The unlock button sits inside the lock view, and tapping it starts the plans activity
        // tagged with the source extra checked below.
        lock.findViewById(R.id.lnrUnlockPro).performClick();
        Intent plans = TestApp.nextStartedActivity();
        assertEquals(ActivityChooseProPlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("PLAYER_INSIGHTS_NUDGE", plans.getStringExtra("pro_from_tag"));
    }

    @Test
    public void aProUserComparesBowling() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);    // a Pro player, as the own profile's answer says
        PlayerInsighsActivity insights = openCompareTab();
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(2).getView();
        // Tapping the picker starts SelectPlayerActivity. The test builds that activity from the
        // same intent, picks the first listed player and confirms with Done.
        compare.findViewById(R.id.lnrSelectPlayer).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView players = select.findViewById(R.id.rvTeams);
        Taps.tap(players, players.getChildAt(0));
        select.findViewById(R.id.btnDone).performClick();
        // Hands the picker's result back as RESULT_OK for the pick intent, so the insights
        // activity receives it as the answer to its own request.
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();

        compare.findViewById(R.id.txtFielder2).performClick();    // the Bowling page
        TestApp.idle();
        // Fragment 1 of the compare page's inner pager is the bowling page; fragment 0, used in
        // the last test, is the batting page.
        View bowling = ((CommonPagerAdapter) ((ViewPager) compare.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        assertEquals(View.VISIBLE, bowling.findViewById(R.id.lnrInsightData).getVisibility());
        assertEquals("Bowling by over", ((TextView) bowling.findViewById(R.id.tvBowlingPosition)).getText().toString());
        assertEquals("Suresh Kumar", ((TextView) bowling.findViewById(R.id.tvWagonWheelPlayerB)).getText().toString());

        // the extras card's batter filter: left-handed batters (its filter's tag was never set, and the tap threw)
        TextView extrasNote = bowling.findViewById(R.id.tvExtrasPlayerANote);
        // Before any filter is applied, the extras note counts 62 overs against all batters.
        assertEquals("In 62 overs bowled (All Batter)", extrasNote.getText().toString());
        // The filter dialog is a child of this page, so it is looked up in the page's child
        // fragment manager rather than the activity's.
        Fragment bowlingPage = ((CommonPagerAdapter) ((ViewPager) compare.findViewById(R.id.viewPager)).getAdapter()).getFragment(1);
        bowling.findViewById(R.id.ivFilterExtras).performClick();
        TestApp.idle();
        View filter = ((DialogFragment) bowlingPage.getChildFragmentManager().findFragmentByTag("fragment_alert")).getView();
        RecyclerView batters = filter.findViewById(R.id.rvFilters);
        Taps.tap(batters, batters.getChildAt(1));    // Left Handed Batter
        filter.findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        // With only left-handed batters selected, the note shows 0 overs, and its label follows
        // the filter row that was picked.
        assertEquals("In 0 overs bowled (Left Handed Batter)", extrasNote.getText().toString());
    }

    @Test
    public void aProUserComparesBowlingPastTenOvers() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        PlayerInsighsActivity insights = openCompareTab();
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(2).getView();
        compare.findViewById(R.id.lnrSelectPlayer).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView players = select.findViewById(R.id.rvTeams);
        Taps.tap(players, players.getChildAt(1));    // Kiran Das, whose answer has Ravi Teja bowling overs 2, 10 and 1
        select.findViewById(R.id.btnDone).performClick();
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();

        compare.findViewById(R.id.txtFielder2).performClick();    // the Bowling page
        TestApp.idle();
        // This is the same pick flow as above but with the second player, followed by the bowling
        // page's total-runs chart.
        View bowling = ((CommonPagerAdapter) ((ViewPager) compare.findViewById(R.id.viewPager)).getAdapter()).getFragment(1).getView();
        // one bar an over, in over order: over 10 came before over 2 when the overs were sorted as text
        IBarDataSet runs = ((BarChart) bowling.findViewById(R.id.chartTotalRuns)).getBarData().getDataSetByIndex(0);
        // Ten bars, with over 2 at index 1 and over 10 at index 9, show that the bars are placed
        // by over number from one to ten.
        assertEquals(10, runs.getEntryCount());
        assertEquals("Runs : 58,  Eco. : 5.8", runs.getEntryForIndex(1).getData());
        assertEquals("Runs : 12,  Eco. : 6.0", runs.getEntryForIndex(9).getData());
    }

    @Test
    public void aProUserComparesBattingPositionsByInnings() throws Exception {
        TestApp.signIn();
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        PlayerInsighsActivity insights = openCompareTab();
        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(2).getView();
        compare.findViewById(R.id.lnrSelectPlayer).performClick();
        Intent pick = TestApp.nextStartedActivity();
        SelectPlayerActivity select = Robolectric.buildActivity(SelectPlayerActivity.class, pick).setup().get();
        TestApp.idle();
        RecyclerView players = select.findViewById(R.id.rvTeams);
        Taps.tap(players, players.getChildAt(0));
        select.findViewById(R.id.btnDone).performClick();
        shadowOf(insights).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        TestApp.idle();

        // The batting page is read straight after the pick, without switching pages.
        Fragment batting = ((CommonPagerAdapter) ((ViewPager) compare.findViewById(R.id.viewPager)).getAdapter()).getFragment(0);
        TextView note = batting.getView().findViewById(R.id.tvBattingPositionPlayerANote);
        // Before filtering, the note covers all innings at 150 runs. Picking the 1st Innings row
        // below narrows the same note to 40 runs.
        assertEquals("150 runs in total (All Innings)", note.getText().toString());
        assertEquals("Suresh Kumar (RHB)", ((TextView) batting.getView().findViewById(R.id.tvWagonWheelPlayerB)).getText().toString());

        batting.getView().findViewById(R.id.ivFilterBattingPosition).performClick();
        TestApp.idle();
        View filter = ((DialogFragment) batting.getChildFragmentManager().findFragmentByTag("fragment_alert")).getView();
        RecyclerView innings = filter.findViewById(R.id.rvFilters);
        Taps.tap(innings, innings.getChildAt(1));    // 1st Innings
        filter.findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        assertEquals("40 runs in total (1st Innings)", note.getText().toString());
    }

    /** Ravi Teja's insights opened on their compare tab. */
    private static PlayerInsighsActivity openCompareTab() throws Exception {
        // Player 202 is the player whose name the free-user test reads on the compare page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class).putExtra("playerId", 202);
        // setup() takes the activity through create, start and resume before any tab is touched.
        PlayerInsighsActivity insights = Robolectric.buildActivity(PlayerInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The test idles again after the tab change, so callers read the compare page only after
        // that work has run.
        TestApp.idle();
        return insights;
    }
}
