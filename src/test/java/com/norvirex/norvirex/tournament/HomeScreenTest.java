package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.TournamentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the launcher takes a signed-in player to the association home, whose bottom navigation switches its pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void signedInLaunchOpensHomeWithTabs() throws Exception {
        TestApp.signIn();
        // the intro was seen on an earlier start (IntroActivity stores this flag)
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        // and the profile was completed (ProfileActivity clears this flag when it is done)
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean("profile_flow_started", false);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = TestApp.nextStartedActivity();
        assertEquals(AssociationMainActivity.class.getName(), home.getComponent().getClassName());

        AssociationMainActivity activity = Robolectric.buildActivity(AssociationMainActivity.class, home).setup().get();
        TestApp.idle();
        ViewPager pager = activity.findViewById(com.norvirex.andhra.R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.tab_title_matches), pager.getAdapter().getPageTitle(0));
        // the matches page opens with its live / upcoming / past tabs
        assertEquals(3, ((MatchesFragmentHome) activity.currentFragment()).pagerAdapter.getCount());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_my_cricket);
        assertEquals(AssociationMainActivity.TAB_MY_CRICKET, pager.getCurrentItem());
        assertTrue(activity.currentFragment() instanceof MyCricketFragmentHome);
        // the tournaments page lists the association's tournaments from the server
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_tournaments);
        TournamentFragment tournaments = (TournamentFragment) activity.currentFragment();
        assertEquals("Andhra Inter-District Trophy", ((TournamentModel) tournaments.adapter.getData().get(0)).getName());
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_leaderboard);
        assertTrue(activity.currentFragment() instanceof LeaderBoardFragment);

        // a signed-in player finds the profile in the drawer, not the sign-in entry
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_my_profile).isVisible());
        assertFalse(((NavigationView) activity.findViewById(R.id.nav_view2)).getMenu().findItem(R.id.nav_sign_in).isVisible());
    }
}
