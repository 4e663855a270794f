package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.badges.BadgeDetailActivity;
import com.norvirex.norvirex.badges.BadgesActivity;
import com.norvirex.norvirex.model.PremiumFeaturesSettings;
import com.norvirex.norvirex.user.UserProfileActivityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 43: the Go Pro paywall sheet, opened by a Pro-only badge leaderboard, lists the served Pro benefits under the plans. */
@RunWith(DeviceRunner.class)
public class PayWallBenefitsTest {

    @Test
    public void paywallSheetShowsTheServedBenefits() throws Exception {
        TestApp.signIn();
        PremiumFeaturesSettings premium = new PremiumFeaturesSettings();
        premium.setPlayerWithThisBadgeLeaderboard(1);
        NorviRex.getApp().storePremiumSetting(premium);
        ApiRecorder api = ApiRecorder.install();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        profile.findViewById(R.id.lnrBadges).performClick();
        BadgesActivity myBadges = Robolectric.buildActivity(BadgesActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView grid = myBadges.findViewById(R.id.rvMatches);
        Taps.tap(grid, grid.getChildAt(0));
        BadgeDetailActivity badge = Robolectric.buildActivity(BadgeDetailActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();

        badge.findViewById(R.id.btnViewAll).performClick();
        TestApp.idle();
        assertEquals("players_with_badge", api.last("getPayWallScreenData")[2]);
        PayWallGoProBottomSheetFragmentKt sheet = (PayWallGoProBottomSheetFragmentKt) badge.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof PayWallGoProBottomSheetFragmentKt).findFirst().get();
        View root = sheet.getDialog().findViewById(R.id.recyclerViewBenefits).getRootView();
        assertEquals("What you get with Pro", ((TextView) root.findViewById(R.id.tvBenefitsTitle)).getText().toString());
        RecyclerView benefits = root.findViewById(R.id.recyclerViewBenefits);
        assertEquals(2, benefits.getChildCount());
        View second = benefits.getChildAt(1);
        assertEquals("No ads", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Watch and score without ads", ((TextView) second.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvNote).getVisibility());
        assertEquals(View.GONE, benefits.getChildAt(0).findViewById(R.id.tvNote).getVisibility());
        assertEquals("Badge leaderboards", ((TextView) benefits.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(NorviRex.getApp().getCurrentUser().getIsPro() == 1);
    }
}
