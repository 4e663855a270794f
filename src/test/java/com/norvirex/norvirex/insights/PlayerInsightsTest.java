package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.user.ActivityChooseProPlan;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 38: a free user opens a player's insights from the profile; the whole current form opens, while the batting current form card is locked behind Pro and its unlock leads to the plans. */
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
}
