/*
 * Exercises the badge detail screen from three starting states: reached from My profile's badges
 * grid with a served earned badge, opened from the news feed while the badge leaderboard is behind
 * the paywall for a non-Pro player, and opened from the news feed for a badge the server could not
 * describe while the player is Pro. The last two build the intent by hand with an empty
 * badges_list, so the screen has only gamification_id to load the badge by. Premium settings and
 * app config are stored on the application object before the activity is built, so they are in
 * place when the screen starts and when view all is pressed.
 */
package com.norvirex.norvirex.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt;
import com.norvirex.norvirex.model.PremiumFeaturesSettings;
import com.norvirex.norvirex.model.YourAppConfig;

import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.user.UserProfileActivityKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 52: a badge earned by the player, tapped in My profile's badges, is shown from the server as unlocked, and "view all" lists the players holding it. */
@RunWith(DeviceRunner.class)
public class BadgeDetailTest {

    /**
     * Walks profile, badges grid, badge detail and leaderboard, each built from the intent the
     * previous screen started.
     */
    @Test
    public void earnedBadgeIsShownAndItsLeaderboardListed() throws Exception {
        TestApp.signIn();
        UserProfileActivityKt profile = Robolectric.buildActivity(UserProfileActivityKt.class).setup().get();
        TestApp.idle();
        // The badges row is clicked plainly; the intent it starts is built next as BadgesActivity.
        profile.findViewById(R.id.lnrBadges).performClick();
        BadgesActivity myBadges = Robolectric.buildActivity(BadgesActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        RecyclerView grid = myBadges.findViewById(R.id.rvMatches);
        // The first grid cell holds the served earned badge.
        Taps.tap(grid, grid.getChildAt(0));
        Intent open = TestApp.nextStartedActivity();
        assertEquals(BadgeDetailActivity.class.getName(), open.getComponent().getClassName());
        BadgeDetailActivity badge = Robolectric.buildActivity(BadgeDetailActivity.class, open).setup().get();
        TestApp.idle();

        // The unlocked text and a visible Share button together show the badge as earned.
        assertEquals(badge.getString(R.string.badge_unlocked), ((TextView) badge.findViewById(R.id.tvAward)).getText().toString());
        assertEquals(View.VISIBLE, badge.findViewById(R.id.btnShare).getVisibility());
        // The name is read inside the view pager, where the detail screen shows the badge as a
        // page.
        View page = badge.findViewById(R.id.viewPagerBadge);
        assertEquals("Century Maker", ((TextView) page.findViewById(R.id.tvName)).getText().toString());

        badge.findViewById(R.id.btnViewAll).performClick();
        Intent all = TestApp.nextStartedActivity();
        assertEquals(BadgeLederboardActivity.class.getName(), all.getComponent().getClassName());
        // 12 is the served badge's gamification id, which the leaderboard uses to load its
        // players.
        assertEquals(12, all.getIntExtra("gamification_id", 0));

        BadgeLederboardActivity leaderboard = Robolectric.buildActivity(BadgeLederboardActivity.class, all).setup().get();
        RecyclerView players = leaderboard.findViewById(R.id.recycle_notification);
        // The leaderboard's adapter is set only after its answer arrives, so up to 20 idle passes
        // are tried; if it is still null, getData below throws NullPointerException.
        for (int i = 0; i < 20 && players.getAdapter() == null; i++) {
            TestApp.idle();
        }
        assertEquals(2, ((PlayerBadgesLeaderboardAdapter) players.getAdapter()).getData().size());
        assertEquals("Sai Teja", ((PlayerBadgesLeaderboardAdapter) players.getAdapter()).getData().get(0).getName());
        // The leaderboard's toolbar carries the badge's name.
        assertEquals("Century Maker", leaderboard.getSupportActionBar().getTitle().toString());
    }

    /** When the server puts the badge leaderboard behind the paywall, a player without Pro gets the Go Pro sheet, not the leaderboard; the sheet lists the Pro benefits (job 43). */
    @Test
    public void paywalledBadgeLeaderboardAsksANonProPlayerToGoPro() throws Exception {
        TestApp.signIn();
        PremiumFeaturesSettings premium = new PremiumFeaturesSettings();
        // 1 puts the badge leaderboard behind the paywall; the last test sets 0 to leave it open.
        premium.setPlayerWithThisBadgeLeaderboard(1);
        NorviRex.getApp().storePremiumSetting(premium);
        // A hand-built news-feed intent: not the player's own badges, gamification id 12, and an
        // empty badges list, so no local badge data is available.
        Intent open = new Intent().putExtra("my_badges", false).putExtra("extra_is_news_feed", true)
                .putExtra("gamification_id", 12).putParcelableArrayListExtra("badges_list", new java.util.ArrayList<>());
        BadgeDetailActivity badge = Robolectric.buildActivity(BadgeDetailActivity.class, open).setup().get();
        TestApp.idle();

        // Installed before the click so the paywall's data request is recorded.
        ApiRecorder api = ApiRecorder.install();
        badge.findViewById(R.id.btnViewAll).performClick();
        TestApp.idle();
        // The Go Pro sheet is found among the activity's fragments by type, not by tag.
        assertTrue("no paywall", badge.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof PayWallGoProBottomSheetFragmentKt));
        // getNextStartedActivity removes what it returns, so null means the click started no
        // activity.
        assertNull("the leaderboard opened past the paywall",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the sheet lists the served Pro benefits under the plans (ProUnlockDialogAdapter)
        assertEquals("players_with_badge", api.last("getPayWallScreenData")[2]);
        PayWallGoProBottomSheetFragmentKt sheet = (PayWallGoProBottomSheetFragmentKt) badge.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof PayWallGoProBottomSheetFragmentKt).findFirst().get();
        // The sheet's views live in its dialog window, so lookups start from the root view of a
        // view known to be in it.
        View root = sheet.getDialog().findViewById(R.id.recyclerViewBenefits).getRootView();
        assertEquals("What you get with Pro", ((TextView) root.findViewById(R.id.tvBenefitsTitle)).getText().toString());
        RecyclerView benefits = root.findViewById(R.id.recyclerViewBenefits);
        // Two benefits are served and only the second carries a note, so tvNote is VISIBLE on row
        // 1 and GONE on row 0.
        assertEquals(2, benefits.getChildCount());
        View second = benefits.getChildAt(1);
        assertEquals("No ads", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Watch and score without ads", ((TextView) second.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvNote).getVisibility());
        assertEquals(View.GONE, benefits.getChildAt(0).findViewById(R.id.tvNote).getVisibility());
        assertEquals("Badge leaderboards", ((TextView) benefits.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // only the chosen plan, the popular one, carries the POPULAR tag (it showed on every plan)
        RecyclerView plans = root.findViewById(R.id.recyclerViewPlan);
        // isShown is true only when the view and all its ancestors are visible and it is attached,
        // so it checks what the player actually sees.
        assertFalse(plans.getChildAt(0).findViewById(R.id.tvPopularTag).isShown());
        assertTrue(plans.getChildAt(1).findViewById(R.id.tvPopularTag).isShown());
        // Showing the sheet leaves the signed-in player non-Pro.
        assertFalse(NorviRex.getApp().getCurrentUser().getIsPro() == 1);
    }

    /** A news-feed badge whose details the server could not give: "view all", which a Pro player sees, leaves him on the screen with the server's message (it read the empty badge list: IndexOutOfBoundsException). */
    @Test
    public void viewAllOfANewsFeedBadgeThatFailedToLoadStaysOnTheScreen() throws Exception {
        TestApp.signIn();
        // A Pro player, so view all is offered without the paywall.
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        YourAppConfig config = new YourAppConfig();                  // the white-label settings the launcher stored: Pro features on
        config.setHavingInsights(1);
        NorviRex.getApp().storeYourAppConfig(config);
        PremiumFeaturesSettings premium = new PremiumFeaturesSettings();
        premium.setPlayerWithThisBadgeLeaderboard(0);                // the leaderboard is not behind the paywall
        NorviRex.getApp().storePremiumSetting(premium);
        // position 0 points past the end of the empty badges_list, so the screen depends on the
        // server, whose answer for id 99 carries the message checked below.
        Intent open = new Intent().putExtra("position", 0).putExtra("my_badges", false).putExtra("extra_is_news_feed", true)
                .putExtra("gamification_id", 99).putParcelableArrayListExtra("badges_list", new java.util.ArrayList<>());
        BadgeDetailActivity badge = Robolectric.buildActivity(BadgeDetailActivity.class, open).setup().get();
        TestApp.idle();
        // The server's message takes the title's place when the badge details are not given.
        assertEquals("This badge is no longer available", ((TextView) badge.findViewById(R.id.tvTitle)).getText().toString());

        View viewAll = badge.findViewById(R.id.btnViewAll);
        // View all is still shown to the Pro player on this failed badge.
        assertTrue(viewAll.isShown());
        viewAll.performClick();
        TestApp.idle();
        // No activity started and the screen not finishing: the click leaves the player where he
        // was.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(badge.isFinishing());
    }
}
