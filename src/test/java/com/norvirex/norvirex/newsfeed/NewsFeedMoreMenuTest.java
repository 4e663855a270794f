/*
 * Signs in, builds the news-feed home through its full lifecycle and fires the toolbar's More
 * item. It then finds the options sheet among the fragment manager's fragments and checks the
 * sheet's rows. Tapping the first row must start Explore with the tournament content type and
 * leave the sheet no longer showing.
 */
package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.TestApp;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 7: the news-feed home's toolbar "More" opens the options sheet, and its "All tournaments" row opens Explore on tournaments. */
@RunWith(DeviceRunner.class)
public class NewsFeedMoreMenuTest {

    @Test
    public void moreMenuListsOptionsAndOpensAllTournaments() throws Exception {
        TestApp.signIn();
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        TestApp.idle();

        // performIdentifierAction returns true only when the item was handled, so a More item that
        // does nothing fails here, before any search for the sheet.
        assertTrue(home.toolbar.getMenu().performIdentifierAction(R.id.action_more, 0));
        TestApp.idle();
        MoreOptionMenuBottomSheetFragmentKt sheet = null;
        // Scans every attached fragment and keeps the last one of the sheet's class. A sheet shown
        // under any other class leaves sheet null and fails the next assert.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreOptionMenuBottomSheetFragmentKt) sheet = (MoreOptionMenuBottomSheetFragmentKt) f;
        }
        assertNotNull("no more sheet", sheet);
        RecyclerView list = sheet.requireView().findViewById(R.id.recyclerViewMenu);
        assertEquals(20, list.getAdapter().getItemCount());
        // findViewByPosition only returns rows that are already laid out, so rows 0 and 1 must be
        // on screen once the idle step has run.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("All tournaments", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Search", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvTitle)).getText().toString());

        Taps.tap(list, first);
        Intent explore = TestApp.nextStartedActivity();
        assertEquals(ExploreHomeActivityKt.class.getName(), explore.getComponent().getClassName());
        assertEquals(ExploreHomeActivityKt.ContentType.TOURNAMENT, explore.getSerializableExtra("Content Type"));
        // Passes if the sheet was removed, has no dialog, or has a dialog that is hidden.
        assertFalse(sheet.isAdded() && sheet.getDialog() != null && sheet.getDialog().isShowing());
    }
}
