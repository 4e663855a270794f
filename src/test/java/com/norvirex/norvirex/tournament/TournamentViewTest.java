/*
 * Opens tournaments the way a user does, from a list row into the tournament screen, then switches
 * pager pages and checks each page against what ApiRecorder saw and what the rows show. Pages are
 * reached by fixed positions: 0 for matches, 1 for the points table, 2 for the leaderboard and 9
 * for About, and the matches page has its own tab pager. The share tests run in native graphics
 * mode so the pictures have real pixels. They follow the share chain to a content URI or to a
 * bitmap held on the share sheet. The last two open tournament 611 directly, whose data gives a
 * six-batter leaderboard and a team list for the NRR calculator.
 */
package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.model.MultipleMatchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 32: a finished tournament opens on its past matches, the points table tab shows each group's teams with points and NRR, the leaderboard its batting list and About its dates; its upcoming matches' share shows the tournament's name and dates. */
@RunWith(DeviceRunner.class)
public class TournamentViewTest {

    @Test
    public void pastMatchesAndPointsTableAreShown() throws Exception {
        TestApp.signIn();
        ApiRecorder api = ApiRecorder.install();
        TournamentMatchesActivity screen = openKrishnaValleyCup();

        // Each call keeps the id in its own slot: the detail call at argument index 2, the matches
        // call at index 6 and the batting leaderboard at index 3.
        assertEquals(502, api.last("getTournamentDetail")[2]);
        assertEquals("Krishna Valley Cup", screen.getSupportActionBar().getTitle().toString());
        // a finished tournament (status 3) opens on its past matches
        TournamentMatchesMainFragment matches = (TournamentMatchesMainFragment) screen.adapter.getFragment(0);
        // Inner page 2 is the past list, the page selected on arrival.
        assertEquals(2, matches.viewPager.getCurrentItem());
        TournamentMatchesFragment past = matches.pastFragment;
        assertNotNull("the past matches were not loaded", past);
        assertEquals(502, api.last("getTournamentMatches")[6]);
        // The adapter data is checked before the drawn card, so a wrong load and a wrong binding
        // fail at different asserts.
        assertEquals(2, past.adapter.getData().size());
        MultipleMatchItem match = (MultipleMatchItem) past.adapter.getData().get(0);
        assertEquals(7001, match.getMatchId());
        View card = row(past.recyclerView, 0);
        assertEquals("Hyderabad Hawks", text(card, R.id.tvTeamAName));
        assertEquals("Vizag Vipers", text(card, R.id.tvTeamBName));
        assertEquals("152/6", text(card, R.id.tvTeamAScore));
        assertEquals("148/9", text(card, R.id.tvTeamBScore));

        // the leaderboard opens on its batting list, loaded for this tournament
        screen.viewPager.setCurrentItem(2);
        TestApp.idle();
        // Unlike the other calls, the leaderboard request takes the id as the string "502".
        assertEquals("502", api.last("getBattingLeaderboard")[3]);
        LeaderBoardFragment leaders = (LeaderBoardFragment) screen.adapter.getFragment(2);
        assertEquals("Test Player", leaders.battingFragment.leaderBoardModels.get(0).getName());
        // the About tab shows the tournament's dates as the list does
        screen.viewPager.setCurrentItem(9);
        TestApp.idle();
        // Taps.shows looks for this text anywhere in the About page's view; here the two dates are
        // joined by a dash.
        assertTrue(Taps.shows(screen.adapter.getFragment(9).getView(), "05 Jan, 2027 - 15 Jan, 2027"));

        screen.viewPager.setCurrentItem(1);
        TestApp.idle();
        TestApp.idle();
        StandingsFragment table = (StandingsFragment) screen.adapter.getFragment(1);
        assertEquals(502, api.last("getTournamentStandings")[2]);
        // a group header, then its teams in order
        assertEquals(3, table.standingsAdapter.getData().size());
        assertEquals("Group A", text(row(table.recyclerView, 0), R.id.tvGroupName));
        View first = row(table.recyclerView, 1);
        assertEquals("Hyderabad Hawks", text(first, R.id.tvTeamName));
        assertEquals("6", text(first, R.id.tvPoints));
        // NRR is shown signed with three decimals, so a value of 1.25 reads +1.250.
        assertEquals("+1.250", text(first, R.id.tvNetRR));
        assertEquals("Vizag Vipers", text(row(table.recyclerView, 2), R.id.tvTeamName));

    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // bitmaps decoded and drawn as on a device
    public void shareScheduleShowsTheTournament() throws Exception {
        TestApp.signIn();
        TournamentMatchesMainFragment matches = (TournamentMatchesMainFragment) openKrishnaValleyCup().adapter.getFragment(0);
        // Tab 1 of the matches page is the upcoming list, whose fragment holds the share button.
        matches.tabLayout.getTabAt(1).select();     // upcoming matches
        TestApp.idle();
        matches.upcomingFragment.btnShare.performClick();
        // The share screen is built from the intent the button started, so it sees only the
        // tournament data that intent carries.
        ShareMatchScheduleActivityKt share = Robolectric.buildActivity(ShareMatchScheduleActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        assertEquals("Krishna Valley Cup", ((TextView) share.findViewById(R.id.tvShareTournamentName)).getText().toString());
        // Here the two dates are joined by "to", not by the dash the About page uses.
        assertEquals("05 Jan, 2027 to 15 Jan, 2027", ((TextView) share.findViewById(R.id.tvShareDateTime)).getText().toString());

        // the schedule goes out as a picture: the logo over the drawn schedule
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.btnShare).performClick();
        TestApp.idle();
        // The share sheet is expected to be the activity's first fragment.
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) share.getSupportFragmentManager().getFragments().get(0);
        RecyclerView apps = sheet.rvShareApps;
        // The last entry in the app list opens the system chooser, so the intent read next is the
        // chooser's, and the real send intent is wrapped in its EXTRA_INTENT.
        apps.findViewHolderForAdapterPosition(apps.getAdapter().getItemCount() - 1).itemView.performClick();   // more apps: the chooser
        Intent sent = TestApp.nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull("no picture shared", picture);
        // read() returns -1 only at the end of a stream, so any other first byte proves the shared
        // file holds data.
        assertNotEquals(-1, share.getContentResolver().openInputStream(picture).read());   // not an empty file
    }

    /** The points table's Smart NRR calculator: its result goes out as a picture of the dialog's title and statement. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void smartNrrResultIsSharedAsAPicture() throws Exception {
        TestApp.signIn();
        // A fresh tournament screen is opened straight on id 611, skipping the list.
        TournamentMatchesActivity tournament = Robolectric.buildActivity(TournamentMatchesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class).putExtra("tournamentId", 611)).setup().get();
        TestApp.idle();
        tournament.viewPager.setCurrentItem(1);
        TestApp.idle();
        ((StandingsFragment) tournament.adapter.getFragment(1)).getView().findViewById(R.id.btnNRRCalculate).performClick();
        // The calculator is built from the intent started by the table's calculate button.
        CalculateNRRActivityKt nrr = Robolectric.buildActivity(CalculateNRRActivityKt.class, TestApp.nextStartedActivity()).setup().get();
        AutoCompleteTextView team = nrr.findViewById(R.id.etTeamName);
        // The suggestion listener is called directly with null views and position 0, so it has to
        // pick the team from the position alone.
        team.getOnItemClickListener().onItemClick(null, null, 0, 0);     // Guntur Giants, picked from the suggestions
        TestApp.idle();
        ((Spinner) nrr.findViewById(R.id.spinTeamNameB)).setSelection(2);   // Nellore Knights
        ((TextView) nrr.findViewById(R.id.edtRuns)).setText("150");
        ((TextView) nrr.findViewById(R.id.edtOvers)).setText("20");
        // Generating with 150 runs in 20 overs opens the result dialog that the next steps read.
        nrr.findViewById(R.id.btnGenerateNRR).performClick();
        TestApp.idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog's positive button starts sharing the result as a picture.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.idle();
        ShareBottomSheetFragment sheet = null;
        // The sheet need not be the first fragment here, so every fragment is scanned and the last
        // match is kept.
        for (Fragment f : nrr.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareBottomSheetFragment) sheet = (ShareBottomSheetFragment) f;
        }
        assertNotNull("nothing shared", sheet);
        // A positive height shows that the shared bitmap was drawn from the dialog's views.
        assertTrue(sheet.shareBitmap.getHeight() > 0);
    }

    /** A leaderboard page of six batters is shared: the picture holds the two title strips and those six rows, no more. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sharedLeaderboardHoldsItsOwnRows() throws Exception {
        TestApp.signIn();
        TournamentMatchesActivity tournament = Robolectric.buildActivity(TournamentMatchesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class).putExtra("tournamentId", 611)).setup().get();
        TestApp.idle();
        tournament.viewPager.setCurrentItem(2);
        TestApp.idle();
        LeaderBoardFragment leaders = (LeaderBoardFragment) tournament.adapter.getFragment(2);
        // There are six batters, so the picture should hold six rows.
        assertEquals(6, leaders.battingFragment.leaderBoardModels.size());
        // The first row's height stands for every row, so the sum below holds only if all rows
        // share one height.
        int row = leaders.battingFragment.recyclerBatsmen.getChildAt(0).getHeight();
        assertTrue(row > 0);

        Bitmap picture = leaders.shareBitmap();
        // The two strips are 25 dp and 14 dp plus 20 px. For example, at density 1 with a 40 px
        // row the strips come to 25 + 14 + 20 = 59, and the picture is 59 + 240 = 299 px tall.
        int strips = Utils.convertDp2Pixels(tournament, 25) + Utils.convertDp2Pixels(tournament, 14) + 20;
        assertEquals(strips + 6 * row, picture.getHeight());
    }

    /** The tournaments list's Krishna Valley Cup, opened from its row. */
    private static TournamentMatchesActivity openKrishnaValleyCup() throws Exception {
        // Position 1 selects the list page holding the tournament, the same page then read from
        // the pager adapter.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), TournamentActivity.class).putExtra("position", 1);
        TournamentActivity tournaments = Robolectric.buildActivity(TournamentActivity.class, list).setup().get();
        TestApp.idle();
        RecyclerView rows = ((TournamentFragment) tournaments.pagerAdapter.getFragment(1)).getView().findViewById(R.id.recycle_tournament);
        // Row 1 of that list is the tournament these tests expect; a change in list order would
        // open another one.
        Taps.tap(rows, rows.getChildAt(1));     // Krishna Valley Cup
        TournamentMatchesActivity screen = Robolectric.buildActivity(TournamentMatchesActivity.class, TestApp.nextStartedActivity()).setup().get();
        TestApp.idle();
        TestApp.idle();
        return screen;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so a
        // missing row fails here with a NullPointerException rather than a failed assertion.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
