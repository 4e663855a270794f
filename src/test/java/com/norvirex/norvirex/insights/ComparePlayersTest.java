package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.user.ActivityChooseProPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 39: on a player's compare tab a free user finds the second-player picker locked behind Pro, and its unlock leads to the plans. */
@RunWith(DeviceRunner.class)
public class ComparePlayersTest {

    @Test
    public void comparingIsLockedForAFreeUser() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class).putExtra("playerId", 202);
        PlayerInsighsActivity insights = Robolectric.buildActivity(PlayerInsighsActivity.class, open).setup().get();
        TestApp.idle();
        ((TabLayout) insights.findViewById(R.id.tabLayout)).getTabAt(2).select();
        TestApp.idle();

        View compare = ((CommonPagerAdapter) ((ViewPager) insights.findViewById(R.id.viewPager)).getAdapter()).getFragment(2).getView();
        assertEquals("Ravi Teja", ((TextView) compare.findViewById(R.id.tvPlayerName)).getText().toString());
        View lock = compare.findViewById(R.id.viewSelectPlayerLock);
        assertEquals(View.VISIBLE, lock.getVisibility());

        lock.findViewById(R.id.lnrUnlockPro).performClick();
        Intent plans = TestApp.nextStartedActivity();
        assertEquals(ActivityChooseProPlan.class.getName(), plans.getComponent().getClassName());
        assertEquals("PLAYER_INSIGHTS_NUDGE", plans.getStringExtra("pro_from_tag"));
    }
}
