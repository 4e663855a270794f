package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.user.ActivityChooseProPlan;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 38: a free user opens a player's insights from the profile; the whole current form opens, while the batting current form card is locked behind Pro and its unlock leads to the plans; the year-by-year graphs show the picked stat. */
@RunWith(DeviceRunner.class)
public class PlayerInsightsTest {

    @Test
    public void currentFormIsLockedForAFreeUser() throws Exception {
        TestApp.signIn();
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 202);
        PlayerProfileActivity player = Robolectric.buildActivity(PlayerProfileActivity.class, profile).setup().get();
        TestApp.idle();
        player.layInsights.performClick();
        Intent open = TestApp.nextStartedActivity();
        assertEquals(PlayerInsighsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(202, open.getIntExtra("playerId", 0));

        PlayerInsighsActivity insights = Robolectric.buildActivity(PlayerInsighsActivity.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();
        assertFalse("Info shows and does nothing", ((Toolbar) insights.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_info).isVisible());
        assertEquals("Ravi Teja", ((TextView) insights.findViewById(R.id.tvTitle)).getText().toString());
        View batting = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(0).getView();
        assertEquals("Current Form", ((TextView) batting.findViewById(R.id.tvCurrentForm)).getText().toString());
        View lock = batting.findViewById(R.id.viewCurrentFormLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals("Unlock the current form of every player with Pro", ((TextView) lock.findViewById(R.id.tvLockMessage)).getText().toString());

        batting.findViewById(R.id.tvCurrentFormViewAll).performClick();    // the whole current form, under the same filter
        Intent all = TestApp.nextStartedActivity();
        assertEquals(CurrentFormViewAllActivity.class.getName(), all.getComponent().getClassName());
        Robolectric.buildActivity(CurrentFormViewAllActivity.class, all).setup();
        TestApp.idle();
        assertEquals("Ravi Teja", all.getStringExtra("activity_title"));

        lock.findViewById(R.id.lnrUnlockPro).performClick();
        Intent plans = TestApp.nextStartedActivity();
        assertEquals(ActivityChooseProPlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("PLAYER_INSIGHTS_NUDGE", plans.getStringExtra("pro_from_tag"));
    }

    /** The batting and bowling year-by-year cards load when scrolled to, and their graph shows the stat picked in its drop-down, year by year. */
    @Test
    public void yearByYearGraphShowsThePickedStat() throws Exception {
        TestApp.signIn();
        PlayerProfileActivity player = Robolectric.buildActivity(PlayerProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 202)).setup().get();
        TestApp.idle();
        player.layInsights.performClick();
        PlayerInsighsActivity insights = Robolectric.buildActivity(PlayerInsighsActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        TestApp.idle();
        CommonPagerAdapter pages = (CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter();

        View batting = pages.getFragment(0).getView();
        scrollToYearByYear(batting);
        assertEquals(4f, pickedStat(batting, 2), 0f);        // 50s in 2025

        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        AppScreen.frame(insights.getWindow().getDecorView());    // the pager's page scroll ends on a frame
        View bowling = pages.getFragment(1).getView();
        scrollToYearByYear(bowling);
        bowling.findViewById(R.id.ivSwitchViewStatsYearByYear).performClick();    // from the table to the graph
        assertEquals(7.31f, pickedStat(bowling, 4), 0.001f);  // economy in 2025
    }

    /** The page scrolled until its year-by-year panel shows whole, which loads it on the next frame. */
    private static void scrollToYearByYear(View page) throws Exception {
        View panel = page.findViewById(R.id.lnrStatsYearByYear);
        panel.requestRectangleOnScreen(new Rect(0, 0, panel.getWidth(), panel.getHeight()), true);
        AppScreen.frame(page);
        TestApp.idle();
    }

    /** Stat N picked in the year-by-year graph's drop-down: the graph's bar of the second year. */
    private static float pickedStat(View page, int stat) throws Exception {
        AppScreen.row(page.findViewById(R.id.spinnerStatsYearByYearGraph), stat);
        AppScreen.frame(page);
        TestApp.idle();
        BarChart chart = page.findViewById(R.id.chartStatsYearByYearGraph);
        return chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY();
    }
}
