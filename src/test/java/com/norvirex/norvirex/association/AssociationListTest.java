/*
 * Drives the association screens against served test data: the state list opened from the feed
 * card, the details screen with its About us, Teams and Association players tabs, paging of an
 * association's teams, the home drawer's entries, and a club profile. Each test signs in, builds
 * each activity with Robolectric from the intent the previous screen started, and calls
 * TestApp.idle after each step so queued work and server answers are delivered before views are
 * read. Screens are reached through their public fields (stateFragment, teamFragment, tabLayout,
 * pagerAdapter), and tapTab is the shared helper for switching the details screen's tabs and
 * returning the page shown.
 */
package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.club.ClubProfileActivity;
import com.norvirex.norvirex.login.TeamFragment;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.team.CricPayExpensesActivityKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.RepresentativesActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.api.response.Page;

import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 55: from the feed's associations card the state associations are listed from the server, and tapping one opens its details screen with its id, which shows the association's details and its teams and players. */
@RunWith(DeviceRunner.class)
public class AssociationListTest {

    /**
     * Follows the path from the feed's associations button to one association's details and tabs,
     * checking list contents, the intent extra and the rendered text at each hop.
     */
    @Test
    public void stateAssociationsAreListedAndOneIsOpened() throws Exception {
        TestApp.signIn();
        Intent open = FeedCards.tapButton("STATE_ASSOCIATION");
        AssociationActivity screen = Robolectric.buildActivity(AssociationActivity.class, open).setup().get();
        RecyclerView list = null;
        // The state list arrives asynchronously, so this loops for up to 20 idle passes until the
        // fragment exists and its list has an adapter; if that never happens, list or its adapter
        // stays null and the next statement fails with a NullPointerException.
        for (int i = 0; i < 20 && (list == null || list.getAdapter() == null); i++) {
            TestApp.idle();
            list = screen.stateFragment == null ? null : screen.stateFragment.getView().findViewById(R.id.recycle_news);
        }
        // One more pass so the adapter's rows are bound and attached before getChildAt reads them.
        TestApp.idle();

        AssociationAdapter adapter = (AssociationAdapter) list.getAdapter();
        // The served data holds two state associations, and the first row's description is the
        // association's name.
        assertEquals(2, adapter.getData().size());
        assertEquals("Andhra Cricket Association", ((TextView) list.getChildAt(0).findViewById(R.id.tvDescription)).getText().toString());

        // Tapping the first row starts the details activity with that row's id; 41 is the id
        // served for it.
        Taps.tap(list, list.getChildAt(0).findViewById(R.id.tvDescription));
        Intent detail = TestApp.nextStartedActivity();
        assertEquals(AssociationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails here rather than passing.
        assertEquals(41, detail.getIntExtra("association_id", 0));

        AssociationDetailActivity details = Robolectric.buildActivity(AssociationDetailActivity.class, detail).setup().get();
        TestApp.idle();
        // The detail text must mention the zone and end with the served places, so both its
        // content and its order are checked.
        String shown = details.tvDetail.getText().toString();
        assertTrue(shown, shown.contains("South Zone") && shown.endsWith("Vijayawada, Guntur"));

        // its About us page labels the zone as the zone (it said "Address")
        TabLayout tabs = details.findViewById(R.id.tabLayoutPlayer);
        // About us is the last tab, so its index is taken from getTabCount rather than fixed.
        tabs.getTabAt(tabs.getTabCount() - 1).select();
        TestApp.idle();
        ViewGroup rows = details.tournamentAboutUsFragment.requireView().findViewById(R.id.lnrAboutRows);
        String zoneTitle = null;
        // Rows are matched by value, not position: the row whose value is the zone gives the
        // title, and if no row shows the zone, zoneTitle stays null and the assert fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("South Zone".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tvAboutValue)).getText().toString())) {
                zoneTitle = ((TextView) rows.getChildAt(i).findViewById(R.id.tvAboutTitle)).getText().toString();
            }
        }
        assertEquals("Zone", zoneTitle);

        // this association runs no league: its Teams and Association players tabs list the served rows
        RecyclerView teams = tapTab(details, "Teams").findViewById(R.id.rvMatches);
        assertEquals("Guntur Kings", ((TextView) teams.getChildAt(0).findViewById(R.id.tvTeamName)).getText().toString());
        RecyclerView players = tapTab(details, "Association players").findViewById(R.id.rvMatches);
        assertEquals("Ravi Teja", ((TextView) players.getChildAt(0).findViewById(R.id.tvPlayerName)).getText().toString());
    }

    /** An association's teams answer that reports a next page: the list's end asks no player's teams (it fetched player 0's and appended them). */
    @Test
    public void associationTeamsEndWithoutPlayerTeams() throws Exception {
        // Opens the details screen straight with association_id 41, the same association as above,
        // without going through the list.
        TestApp.signIn();
        AssociationDetailActivity details = Robolectric.buildActivity(AssociationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssociationDetailActivity.class).putExtra("association_id", 41)).setup().get();
        TestApp.idle();
        RecyclerView list = tapTab(details, "Teams").findViewById(R.id.rvMatches);
        TeamFragment teams = details.teamFragment;
        // Gives the last teams answer a Page so that a next page appears available and
        // onLoadMoreRequested has something to ask for.
        teams.getLastResponse().setPage(new Page(2L, 1766000000L, null));
        // The recorder is installed after the first load, so it holds only the calls made by the
        // load-more step.
        ApiRecorder api = ApiRecorder.install();
        teams.onLoadMoreRequested();    // the list scrolled to its end
        TestApp.idle();

        // The recorder's text is the failure message, showing which calls were made instead.
        assertFalse(api.toString(), api.methods.contains("getPlayerTeams"));
        // The list keeps just its two served rows, so nothing was appended at its end.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    /** Taps the details screen's tab titled title and returns its page. */
    private static android.view.View tapTab(AssociationDetailActivity screen, String title) throws Exception {
        // Tabs are matched by title rather than index because the set of tabs depends on the
        // association; contentEquals accepts the CharSequence from getText, and a tab with null
        // text would throw here.
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            if (title.contentEquals(screen.tabLayout.getTabAt(i).getText())) {
                // Clicks the tab's own view, as a finger would, instead of selecting the tab in
                // code.
                screen.tabLayout.getTabAt(i).view.performClick();
                TestApp.idle();
                // Read after idling so the page's fragment has been created and its view inflated;
                // requireView throws if it has not.
                return screen.pagerAdapter.getFragment(i).requireView();
            }
        }
        // Reached only when no tab has the title, so the failure names the missing tab.
        throw new AssertionError("no tab " + title);
    }

    /** The home's drawer opens the association's pages in the shared container, each with its content type (My teams for CricPay), and its representatives. */
    @Test
    public void drawerOpensTheAssociationPages() throws Exception {
        TestApp.signIn();
        // These two preferences decide where the splash screen goes; with them set, the next
        // started activity is built as AssociationMainActivity.
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean(AppConstants.KEY_INTRO_DONE, true);
        PreferenceUtil.getInstance(NorviRex.getApp(), AppConstants.APP_PREF).putBoolean("profile_flow_started", false);
        // Only setup is needed: the splash screen's part is to start the next activity, read from
        // TestApp.nextStartedActivity.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();

        // the app config turns leagues and tours on; leagues carry the config's title
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertTrue(drawer.findItem(R.id.nav_tours).isVisible());
        assertTrue(drawer.findItem(R.id.nav_child_associations).isVisible());
        assertEquals("District associations", drawer.findItem(R.id.nav_child_associations).getTitle().toString());

        // Installed before the drawer action so the container page's load is recorded.
        ApiRecorder api = ApiRecorder.install();
        // performIdentifierAction runs the item's action as a tap would; each entry checked here
        // starts CommonFragmentContainerActivityKt with a ContentType under the key "Content
        // Type".
        drawer.performIdentifierAction(R.id.nav_child_associations, 0);
        Intent open = TestApp.nextStartedActivity();
        assertEquals(CommonFragmentContainerActivityKt.class.getName(), open.getComponent().getClassName());
        assertEquals(CommonFragmentContainerActivityKt.ContentType.CHILD_ASSOCIATION, open.getSerializableExtra("Content Type"));
        CommonFragmentContainerActivityKt page = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class, open).setup().get();
        TestApp.idle();
        assertEquals("District associations", page.getTitle().toString());
        // Looks up the recorded getChildAssociation call made by the page's load; the returned
        // value is not used.
        api.last("getChildAssociation");

        // The remaining entries are run on the same home activity, whose drawer stays usable after
        // the pages are built.
        drawer.performIdentifierAction(R.id.nav_tours, 0);
        assertEquals(CommonFragmentContainerActivityKt.ContentType.TOURS, TestApp.nextStartedActivity().getSerializableExtra("Content Type"));
        drawer.performIdentifierAction(R.id.nav_my_teams_cric_pay, 0);
        Intent myTeams = TestApp.nextStartedActivity();
        assertEquals(CommonFragmentContainerActivityKt.ContentType.MY_TEAMS_CRIC_PAY, myTeams.getSerializableExtra("Content Type"));
        // a team picked on My teams opens its CricPay expenses
        CommonFragmentContainerActivityKt teamsPage = Robolectric.buildActivity(CommonFragmentContainerActivityKt.class, myTeams).setup().get();
        TestApp.idle();
        RecyclerView teams = teamsPage.findViewById(R.id.rvTeams);
        // The first team row is tapped; the next started activity must be the CricPay expenses
        // screen.
        Taps.tap(teams, teams.getChildAt(0));
        assertEquals(CricPayExpensesActivityKt.class.getName(), TestApp.nextStartedActivity().getComponent().getClassName());

        drawer.performIdentifierAction(R.id.nav_representatives, 0);
        Intent representatives = TestApp.nextStartedActivity();
        assertEquals(RepresentativesActivity.class.getName(), representatives.getComponent().getClassName());
        RepresentativesActivity officials = Robolectric.buildActivity(RepresentativesActivity.class, representatives).setup().get();
        TestApp.idle();
        // The representatives screen splits its lists over two pager pages.
        assertEquals(2, ((ViewPager) officials.findViewById(R.id.pager)).getAdapter().getCount());
    }

    /** A club's profile builds its menu (the filter item had no action view: NullPointerException) and lists the club's teams. */
    @Test
    public void clubProfileOpensWithItsTeams() throws Exception {
        TestApp.signIn();
        // as the association's clubs list opens a club
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ClubProfileActivity.class)
                .putExtra("extra_club_id", 7).putExtra("association_id", "41");
        // association_id is the String "41" here but an int in the details tests above; an Intent
        // extra is read back only with the type it was put with, so each must match what its
        // screen reads.
        ClubProfileActivity club = Robolectric.buildActivity(ClubProfileActivity.class, open).setup().get();
        // Idled twice so that work queued during the first pass also runs before the menu and list
        // are read.
        TestApp.idle();
        TestApp.idle();
        // the menu is built with the filter's count view
        assertNotNull(((Toolbar) club.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter).getActionView());
        // Found by type among the activity's fragments; if several are TeamFragments the last one
        // wins, and if none is, teams stays null and requireView below throws
        // NullPointerException.
        TeamFragment teams = null;
        for (Fragment f : club.getSupportFragmentManager().getFragments()) {
            if (f instanceof TeamFragment) teams = (TeamFragment) f;
        }
        RecyclerView list = teams.requireView().findViewById(R.id.rvMatches);
        // Checked on the adapter's data rather than the row's text, so it does not depend on the
        // row being laid out.
        assertEquals("Guntur Strikers", ((TeamData) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getTeamName());
    }
}
