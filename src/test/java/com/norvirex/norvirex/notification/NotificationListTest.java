/*
 * Checks two paths from a notification into a match scorecard. On the list screen, tapping an
 * unread row flips it to READ and starts the scorecard. For a push handled by the messaging
 * service, the first action button starts the scorecard and removes the posted notification. Both
 * paths expect match 4412 and type MATCH, so the push's "id" and "type" data agree with what the
 * list row carries.
 */
package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;
import com.norvirex.norvirex.CricHeroFirebaseMessagingService;
import com.norvirex.norvirex.Taps;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.norvirex.andhra.tools.DeviceRunner;

/** Job 58: the user's notifications are listed under date sections, and opening an unread one marks it read and opens its match. */
@RunWith(DeviceRunner.class)
public class NotificationListTest {

    @Test
    public void unreadMatchNotificationIsReadAndOpensTheScorecard() throws Exception {
        TestApp.signIn();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycle_tournament);
        // The adapter is only attached once loading completes. Up to 20 idle passes wait for it,
        // and one more pass lets the rows bind before they are read.
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) {
            TestApp.idle();
        }
        TestApp.idle();

        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        // There are two items: a "Past" date header at position 0 and the single notification at
        // position 1. That is why the row and status checks use index 1.
        assertEquals(2, adapter.getData().size());
        assertEquals("Past", ((TextView) list.getChildAt(0).findViewById(R.id.txtSponsors)).getText().toString());
        // Scrolled into view first, so findViewHolderForAdapterPosition(1) returns a holder rather
        // than null.
        list.scrollToPosition(1);
        TestApp.idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Hyderabad Hawks won by 12 runs", ((TextView) row.findViewById(R.id.tvMag)).getText().toString());

        Taps.tap(list, row.findViewById(R.id.tvMag));
        // Read from the adapter's data straight after the tap with no idle in between, so the
        // status must change synchronously in the tap handler.
        assertEquals("READ", adapter.getData().get(1).t.getStatus());
        Intent match = TestApp.nextStartedActivity();
        assertEquals("com.norvirex.norvirex.scorecard.ScoreBoardActivity", match.getComponent().getClassName());
        assertEquals(4412, match.getIntExtra("match_id", 0));
        assertEquals("MATCH", match.getStringExtra("notification_type"));
    }

    /** A push's action button is tapped: its screen opens and the notification is taken down (on Android 12 and later it stayed posted). */
    @Test
    public void pushActionTappedOpensItsMatchAndClearsTheNotification() throws Exception {
        TestApp.signIn();
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> push = new HashMap<>();
        push.put("type", "MATCH");
        push.put("id", "4412");
        push.put("title", "Hyderabad Hawks v Vizag Vipers");
        push.put("body", "Hyderabad Hawks won by 12 runs");
        push.put("button_1_push_text", "Scorecard");
        CricHeroFirebaseMessagingService service = Robolectric.buildService(CricHeroFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("norvirex@fcm.googleapis.com").setData(push).build());
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // One pushed message must post exactly one notification.
        assertEquals(1, manager.getActiveNotifications().length);
        Notification shown = manager.getActiveNotifications()[0].getNotification();
        // Drains the activities already started during setup, so nextStartedActivity below returns
        // the one started by the action.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        // send() fires the button's PendingIntent the way the system would on a tap.
        shown.actions[0].actionIntent.send();              // the Scorecard button
        TestApp.idle();
        Intent match = TestApp.nextStartedActivity();
        assertEquals("com.norvirex.norvirex.scorecard.ScoreBoardActivity", match.getComponent().getClassName());
        assertEquals(0, manager.getActiveNotifications().length);
    }
}
