package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 58: the user's notifications are listed under date sections, and opening an unread one marks it read and opens its match. */
@RunWith(DeviceRunner.class)
public class NotificationListTest {

    @Test
    public void unreadMatchNotificationIsReadAndOpensTheScorecard() throws Exception {
        TestApp.signIn();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_tournament);
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            TestApp.idle();
        }
        TestApp.idle();

        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        assertEquals(2, adapter.getData().size());
        assertEquals("Past", ((TextView) list.getChildAt(0).findViewById(R.id.txtSponsors)).getText().toString());
        list.scrollToPosition(1);
        TestApp.idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hyderabad Hawks won by 12 runs", ((TextView) row.findViewById(R.id.tvMag)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.tvMag));
        assertEquals("READ", adapter.getData().get(1).t.getStatus());
        Intent match = TestApp.nextStartedActivity();
        assertEquals("com.norvirex.norvirex.scorecard.ScoreBoardActivity", match.getComponent().getClassName());
        assertEquals(4412, match.getIntExtra("match_id", 0));
        assertEquals("MATCH", match.getStringExtra("notification_type"));
    }
}
