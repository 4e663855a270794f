package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.NorviRexClient;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.TournamentModel;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

import retrofit2.Call;
import retrofit2.Callback;

/** Job 7: the launcher takes a signed-in player to the association home, whose bottom navigation switches its pages, each loading its data. */
@RunWith(DeviceRunner.class)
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

        ApiRecorder api = ApiRecorder.install();
        AssociationMainActivity activity = Robolectric.buildActivity(AssociationMainActivity.class, home).setup().get();
        TestApp.idle();
        // the toolbar's items show their words, and no Info that the home does nothing with
        Toolbar bar = activity.findViewById(R.id.toolbar);
        TextView search = bar.findViewById(R.id.action_search);
        assertEquals("Search", search.getText().toString());
        assertTrue("Search is dark on the toolbar", ColorUtils.calculateContrast(search.getCurrentTextColor(), ((ColorDrawable) bar.getBackground()).getColor()) >= 4.5);
        assertFalse("Info shows and does nothing", bar.getMenu().findItem(R.id.action_info).isVisible());
        ViewPager pager = activity.findViewById(com.norvirex.andhra.R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.tab_title_matches), pager.getAdapter().getPageTitle(0));
        // the matches page opens with its live / upcoming / past tabs
        assertEquals(3, ((MatchesFragmentHome) activity.currentFragment()).pagerAdapter.getCount());

        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_my_cricket);
        assertEquals(AssociationMainActivity.TAB_MY_CRICKET, pager.getCurrentItem());
        assertTrue(activity.currentFragment() instanceof MyCricketFragmentHome);
        TestApp.idle();
        // the page asks for the player's matches when first shown
        api.last("getMyMatches");
        // the tournaments page lists the association's tournaments from the server
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_tournaments);
        TournamentFragment tournaments = (TournamentFragment) activity.currentFragment();
        assertEquals("Andhra Inter-District Trophy", ((TournamentModel) tournaments.adapter.getData().get(0)).getName());
        // its filter offers the locations of the server's filter, and a picked one reloads the page for it
        activity.onFilterClick();
        Intent filter = TestApp.nextStartedActivity();
        ArrayList<FilterModel> locations = filter.getParcelableArrayListExtra("extra_location");
        assertEquals("Guntur", locations.get(0).getName());
        locations.get(0).setCheck(true);
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("extra_location", locations));
        TestApp.idle();
        assertEquals("Guntur", api.last("getAssociationTournament")[5]);
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_leaderboard);
        assertTrue(activity.currentFragment() instanceof LeaderBoardFragment);
        TestApp.idle();
        assertEquals("1", api.last("getLeaderboardFilter")[2]);

        // a signed-in player finds the profile in the drawer, not the sign-in entry
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_my_profile).isVisible());
        assertFalse(((NavigationView) activity.findViewById(R.id.nav_view2)).getMenu().findItem(R.id.nav_sign_in).isVisible());
    }

    /** The home opened with no network: its tournament filter lists no cities; once a pull to refresh has loaded the page, the filter lists the server's (the empty list stayed). */
    @Test
    public void tournamentFilterListsTheCitiesOfAPageLoadedLater() throws Exception {
        TestApp.signIn();
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean("profile_flow_started", false);
        NorviRexClient server = NorviRex.apiClient;     // the tournament page's first load finds no network
        NorviRex.apiClient = (NorviRexClient) Proxy.newProxyInstance(NorviRexClient.class.getClassLoader(), new Class<?>[] {NorviRexClient.class},
                (p, m, a) -> !m.getName().equals("getAssociationTournament") ? m.invoke(server, a)
                        : Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] {Call.class}, (call, cm, ca) -> {
                            if (cm.getName().equals("enqueue")) ((Callback<JsonObject>) ca[0]).onFailure((Call<JsonObject>) call, new IOException("no network"));
                            return cm.getName().equals("equals") ? call == ca[0] : cm.getName().equals("hashCode") ? 0 : cm.getReturnType() == boolean.class ? false : null;
                        }));
        AssociationMainActivity activity = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        TestApp.idle();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_home_tournaments);
        activity.onFilterClick();
        Intent filter = TestApp.nextStartedActivity();
        assertTrue(filter.getParcelableArrayListExtra("extra_location").isEmpty());
        shadowOf(activity).receiveResult(filter, Activity.RESULT_CANCELED, null);     // back, nothing picked

        NorviRex.apiClient = server;
        ((TournamentFragment) activity.currentFragment()).onRefresh();     // pulled down with the network back
        TestApp.idle();
        activity.onFilterClick();
        ArrayList<FilterModel> locations = TestApp.nextStartedActivity().getParcelableArrayListExtra("extra_location");
        assertEquals("Guntur", locations.get(0).getName());
    }

    /** A notification opening My Cricket on its tournaments tab (extras the splash hands on) shows that tab; its delayed filter guide is the news feed's (the cast to it threw here). */
    @Test
    public void linkOpensMyCricketOnItsTournamentsTab() throws Exception {
        TestApp.signIn();
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean("profile_flow_started", false);

        Intent link = new Intent().putExtra("extra_tab", AssociationMainActivity.TAB_MY_CRICKET).putExtra("position", 1);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent home = TestApp.nextStartedActivity();
        AssociationMainActivity activity = Robolectric.buildActivity(AssociationMainActivity.class, home).setup().get();
        TestApp.idle();
        TestApp.idle();
        MyCricketFragmentHome myCricket = (MyCricketFragmentHome) activity.currentFragment();
        assertEquals(1, myCricket.pagerTournament.getCurrentItem());
    }
}
