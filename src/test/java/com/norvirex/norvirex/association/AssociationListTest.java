package com.norvirex.norvirex.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;

import com.norvirex.norvirex.newsfeed.FeedCards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 55: from the feed's associations card the state associations are listed from the server, and tapping one opens its details screen with its id, which shows the association's details. */
@RunWith(DeviceRunner.class)
public class AssociationListTest {

    @Test
    public void stateAssociationsAreListedAndOneIsOpened() throws Exception {
        TestApp.signIn();
        Intent open = FeedCards.tapButton("STATE_ASSOCIATION");
        AssociationActivity screen = Robolectric.buildActivity(AssociationActivity.class, open).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 20 && (list == null || list.getAdapter() == null); i++) {
            TestApp.idle();
            list = screen.stateFragment == null ? null : screen.stateFragment.getView().findViewById(R.id.recycle_news);
        }
        TestApp.idle();

        AssociationAdapter adapter = (AssociationAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("Andhra Cricket Association", ((TextView) list.getChildAt(0).findViewById(R.id.tvDescription)).getText().toString());

        Taps.tap(list, list.getChildAt(0).findViewById(R.id.tvDescription));
        Intent detail = TestApp.nextStartedActivity();
        assertEquals(AssociationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(41, detail.getIntExtra("association_id", 0));

        AssociationDetailActivity details = Robolectric.buildActivity(AssociationDetailActivity.class, detail).setup().get();
        TestApp.idle();
        String shown = details.tvDetail.getText().toString();
        assertTrue(shown, shown.contains("South Zone") && shown.endsWith("Vijayawada, Guntur"));
    }
}
