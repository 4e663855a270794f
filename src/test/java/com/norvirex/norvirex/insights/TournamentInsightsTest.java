/*
 * Drives the tournament insights screen for tournament 9 with a signed-in user, letting the app
 * run three times before reading the page placed in R.id.container. For a non-Pro user, the
 * total-boundaries card is checked for its title, its two rows and its Pro lock. The test then
 * picks the second row in the change_ground dialog and reads back the screen's last recorded
 * insights query. For a Pro user, it taps that card's share icon and expects a share sheet whose
 * text carries the tournament's link.
 */
package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.ApiRecorder;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 42: a tournament's insights show the served cards, a card the server marks locked stays under the Pro lock for a non-Pro user, and the insights change to another of its grounds. */
@RunWith(DeviceRunner.class)
public class TournamentInsightsTest {

    @Test
    public void boundariesCardShownUnderProLock() throws Exception {
        TestApp.signIn();
        // Installed before the screen is built, so the query sent after the ground change can be
        // read back at the end.
        ApiRecorder api = ApiRecorder.install();
        // The tournament_id of 9 here is the number the share link in the second test must
        // contain.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentInsightsActivityKt.class)
                .putExtra("tournament_id", 9).putExtra("title", "City Premier League");
        TournamentInsightsActivityKt screen = Robolectric.buildActivity(TournamentInsightsActivityKt.class, open).setup().get();
        TestApp.idle();     // the screen hands the tournament to its insights page after 800 ms
        TestApp.idle();
        TestApp.idle();

        // requireView throws if the page has no view yet, so the idles above must have let the
        // insights page attach.
        Fragment insights = screen.getSupportFragmentManager().findFragmentById(R.id.container);
        View root = insights.requireView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.cardTotalBoundaries).getVisibility());
        assertEquals("Total boundaries", ((TextView) root.findViewById(R.id.tvTotalBoundaries)).getText().toString());
        // The served data is expected to fill the card's list with exactly two rows.
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rvTotalBoundaries)).getAdapter().getItemCount());

        // The lock overlay sits inside the card, and its message is looked up within the overlay
        // rather than the whole page.
        View lock = root.findViewById(R.id.viewTotalBoundariesLock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals("Unlock with Pro", ((TextView) lock.findViewById(R.id.tvLockMessage)).getText().toString());

        // the ground insights of another of the tournament's grounds
        screen.findViewById(R.id.tvChangeGround).performClick();
        // The dialog has to be added before it can be found by its tag.
        TestApp.idle();
        DialogFragment grounds = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("change_ground");
        RecyclerView list = grounds.requireView().findViewById(R.id.rvFilters);
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt counts laid-out row views, so index 1 is the second ground offered.
        Taps.tap(list, list.getChildAt(1));
        grounds.requireView().findViewById(R.id.btnDone).performClick();
        TestApp.idle();
        // Index 3 is the fourth argument of the latest getTournamentInsightsData call, which is
        // expected to be 12 after the second ground is picked.
        assertEquals(12, api.last("getTournamentInsightsData")[3]);
    }

    @Test
    public void proUserSharesACardWithTheTournamentLink() throws Exception {
        TestApp.signIn();
        // The user is marked Pro after sign-in and before the screen is built, so the screen is
        // created for a Pro user.
        NorviRex.getApp().getCurrentUser().setIsPro(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TournamentInsightsActivityKt.class)
                .putExtra("tournament_id", 9).putExtra("title", "City Premier League");
        TournamentInsightsActivityKt screen = Robolectric.buildActivity(TournamentInsightsActivityKt.class, open).setup().get();
        TestApp.idle();
        TestApp.idle();
        TestApp.idle();

        // The permission is granted on the Robolectric application shadow, so any storage check
        // during sharing finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.ivShareTotalBoundaries).performClick();
        TestApp.idle();
        ShareBottomSheetFragment sheet = null;
        // Fragments are scanned by type rather than by tag, and the last matching sheet is the one
        // kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareBottomSheetFragment) sheet = (ShareBottomSheetFragment) f;
        }
        assertNotNull("nothing shared", sheet);
        // The link ends in the 9 passed as tournament_id when the screen was opened.
        assertTrue(sheet.requireArguments().getString("extra_share_text").contains("https://app.example/tournament-insight/9/"));
    }
}
