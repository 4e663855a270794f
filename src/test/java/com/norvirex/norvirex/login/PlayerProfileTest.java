/*
 * Opens PlayerProfileActivity for player 202 under Robolectric and checks what its pages show once
 * loading has run. Each test signs in through TestApp, builds the activity from an intent with the
 * playerId extra and calls TestApp.idle. It then reaches into the activity's fields, its pager
 * adapter's fragments and their child fragments to read views directly. Page switches go through
 * viewPager.setCurrentItem followed by further idles, so the page's fragment is in place before
 * getFragment is called.
 */
package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.andhra.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.YourAppConfig;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 35: another player's profile shows the server's header (name, city, skills) and the player's matches; a stats tab without stats says so. */
@RunWith(DeviceRunner.class)
public class PlayerProfileTest {

    @Test
    public void headerAndMatchesAreShown() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 202);
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, open).setup().get();
        TestApp.idle();
        // Two idle passes come before any reads; the test relies on both the header and the
        // matches list being filled by then.
        TestApp.idle();

        assertEquals("Ravi Teja", profile.tvPlayerName.getText().toString());
        assertEquals("Vijayawada", profile.tvCityName.getText().toString());
        // Skills are expected on two lines: the role first, then the batting and bowling styles
        // joined by a comma.
        assertEquals("All-rounder\nRight-hand bat, Right-arm offbreak", profile.tvSkills.getText().toString());
        assertEquals(View.VISIBLE, profile.layFollow.getVisibility());

        RecyclerView list = profile.pagerAdapter.getFragment(PlayerProfileActivity.PAGE_MATCHES).getView().findViewById(R.id.rvMatches);
        // The adapter is cast to BaseQuickAdapter so that its data rows can be read rather than
        // the bound views.
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(2, rows.size());
        // The second data row carries match 9002, so the rows are expected in the order the server
        // sent them.
        assertEquals(9002, ((MultipleMatchItem) rows.get(1)).getMatchId());
        // The first on-screen child is the bound view of the first row, so its team B name is read
        // from the layout rather than from the data.
        assertEquals("Nellore Kings", ((TextView) list.getChildAt(0).findViewById(R.id.tvTeamBName)).getText().toString());
    }

    /** The stats page's bowling tab of a player with no bowling stats shows the empty state's message (it crashed). */
    @Test
    public void statsWithoutBowlingShowTheEmptyState() throws Exception {
        TestApp.signIn();
        // Stored before the activity is built, so the settings are in place when the stats pages
        // are created.
        NorviRex.getApp().storeYourAppConfig(new YourAppConfig());     // the white-label settings the launcher stored
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 202);
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, open).setup().get();
        TestApp.idle();
        profile.viewPager.setCurrentItem(PlayerProfileActivity.PAGE_STATS);
        TestApp.idle();
        PlayerStatsParentFragmentKt stats = (PlayerStatsParentFragmentKt) profile.pagerAdapter.getFragment(PlayerProfileActivity.PAGE_STATS);
        ((TabLayout) stats.requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.idle();
        View empty = stats.getBowlingStatsChildFragmentKt().requireView().findViewById(R.id.viewEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No bowling stats yet.", ((TextView) empty.findViewById(R.id.tvTitle)).getText().toString());
    }

    /** A player tapped in the profile's connections opens the mini profile, which offers to follow and chat (both were always hidden). */
    @Test
    public void miniProfileOffersFollowAndChat() throws Exception {
        TestApp.signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 202);
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, open).setup().get();
        TestApp.idle();
        profile.viewPager.setCurrentItem(PlayerProfileActivity.PAGE_CONNECTIONS);
        TestApp.idle();
        TestApp.idle();
        ConnectionsFragment connections = (ConnectionsFragment) profile.pagerAdapter.getFragment(PlayerProfileActivity.PAGE_CONNECTIONS);
        // The connections page's first child fragment is taken as the following list, and its
        // first row is the one tapped.
        RecyclerView following = ((FollowsListFragment) connections.getChildFragmentManager().getFragments().get(0)).recyclerFollows;
        Taps.tap(following, following.getChildAt(0));
        TestApp.idle();
        // The mini profile is looked up in the activity's fragment manager under the tag
        // fragment_mini_profile, not in the connections fragment's child manager.
        MiniPlayerProfileFragment mini = (MiniPlayerProfileFragment) profile.getSupportFragmentManager().findFragmentByTag("fragment_mini_profile");
        assertEquals(View.VISIBLE, mini.ivFollow.getVisibility());
        assertEquals(View.VISIBLE, mini.ivChat.getVisibility());
    }
}
