/*
 * Drives the pinned-score notification end to end. A scorecard for match 7001 is opened with the
 * MQTT service unbindable, and the pin item's one-notification choice starts
 * MatchScoreNotificationService, which is then created and started by hand. Live updates arrive as
 * local broadcasts on "intent_filter_mqtt_data" carrying a topic and a JSON message. Each check
 * inflates the notification's big content view to read its texts. The cases cover a full update,
 * an update with no current bowler, a message with no data object, and a service started twice
 * then destroyed, whose RemoteViews must stay untouched by later messages.
 */
package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvirex.andhra.R;
import com.norvirex.norvirex.TestApp;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.norvirex.andhra.tools.AppScreen;
import com.norvirex.andhra.tools.DeviceRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 24: the scorecard's pin item shows the score as an ongoing notification, a live update from the score channel replaces it, and a tap opens the scorecard. */
@RunWith(DeviceRunner.class)
public class LiveScoreNotificationTest {
    /**
     * Serves as the match id in the intents and the topic, and also as the id passed to
     * getNotification, so the service must post under the match id.
     */
    private static final int MATCH = 7001;

    @Test
    public void pinnedScoreIsAnOngoingNotificationKeptLive() throws Exception {
        TestApp.signIn();
        Context app = RuntimeEnvironment.getApplication();
        // the live-score channel (MQTT service) has no broker here; its messages are sent by hand below
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        // The match id extra selects which scorecard loads. Before any live update, the second
        // team's score on the card reads 148/9 (20.0).
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(app, ScoreBoardActivity.class).putExtra("match_id", MATCH)).setup().get();
        TestApp.idle();

        // services the start itself began (the SDKs' own) are not the score's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        AppScreen.menu(board, R.id.action_pin_score);
        // The dialog's one-notification button starts the service. Robolectric only records
        // started services, so the intent is captured here and run by hand below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOneNotificationScreen).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MatchScoreNotificationService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1, running onStartCommand as a first
        // start.
        Robolectric.buildService(MatchScoreNotificationService.class, start).create().startCommand(0, 1);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(MATCH);
        assertNotNull("no score notification", shown);
        // FLAG_ONGOING_EVENT is one bit of flags; masking checks that it is set regardless of the
        // other flags.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The RemoteViews are applied into a throwaway parent to get real views whose texts can be
        // read.
        View card = shown.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Hyderabad Hawks", text(card, R.id.tvTeamAName));
        assertEquals("148/9 (20.0)", text(card, R.id.tvTeamBScore));
        // getSavedIntent exposes the intent wrapped by the content PendingIntent, so its target
        // and extra can be checked without sending it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ScoreBoardActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(MATCH, tap.getIntExtra("match_id", 0));

        // a ball is bowled: the score channel's message replaces the notification
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "matchnotification-" + MATCH)
                .putExtra("extra_mqtt_msg", "{\"data\": {\"match_id\": " + MATCH + ", \"type\": 1, \"current_inning\": 2,"
                        + " \"team_a\": {\"name\": \"Hyderabad Hawks\", \"summary\": \"152/6\", \"innings\": [{\"team_id\": 11, \"inning\": 1, \"overs_played\": \"20.0\"}]},"
                        + " \"team_b\": {\"name\": \"Vizag Vipers\", \"summary\": \"102/4\", \"innings\": [{\"team_id\": 12, \"inning\": 2, \"overs_played\": \"12.4\"}]},"
                        + " \"batsmen\": {\"sb\": {\"name\": \"Kiran Kumar\", \"status\": \"SB\", \"runs\": 45, \"balls\": 32}, \"nsb\": {}},"
                        + " \"bowlers\": {\"sb\": {\"name\": \"Ravi Teja\", \"overs\": \"3.2\", \"maidens\": 0, \"runs\": 24, \"wickets\": 2}}}}"));
        // Fetched again under the same id, because the earlier card was built from the
        // notification as it stood before the update.
        card = shadowOf(manager).getNotification(MATCH).bigContentView.apply(app, new FrameLayout(app));
        // Built from team_b's summary and its innings' overs_played: "102/4" and "12.4" give
        // "102/4 (12.4)".
        assertEquals("102/4 (12.4)", text(card, R.id.tvTeamBScore));
        // The striker's runs and balls, 45 and 32, give "45(32)".
        assertEquals("45(32)", text(card, R.id.tvPlayerAScore));
        // The current bowler's overs, maidens, runs and wickets are joined with dashes: 3.2, 0, 24
        // and 2 give "3.2-0-24-2".
        assertEquals("3.2-0-24-2", text(card, R.id.tvBowlerOver));
    }

    /** Between overs no bowler is on: a live update whose bowlers carry no "sb" still shows the score, without the bowler's line (the service crashed). */
    @Test
    public void liveUpdateWithoutBowlerHidesTheBowlerLine() throws Exception {
        TestApp.signIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(app, ScoreBoardActivity.class).putExtra("match_id", MATCH)).setup().get();
        TestApp.idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        AppScreen.menu(board, R.id.action_pin_score);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOneNotificationScreen).performClick();
        // The started service is taken straight from the queue, so no other service may start
        // between the pin click and this line.
        Robolectric.buildService(MatchScoreNotificationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);

        // Here "bowlers" is an empty object with no "sb" entry.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "matchnotification-" + MATCH)
                .putExtra("extra_mqtt_msg", "{\"data\": {\"match_id\": " + MATCH + ", \"type\": 1, \"current_inning\": 2,"
                        + " \"team_a\": {\"name\": \"Hyderabad Hawks\", \"summary\": \"152/6\", \"innings\": [{\"team_id\": 11, \"inning\": 1, \"overs_played\": \"20.0\"}]},"
                        + " \"team_b\": {\"name\": \"Vizag Vipers\", \"summary\": \"104/4\", \"innings\": [{\"team_id\": 12, \"inning\": 2, \"overs_played\": \"13.0\"}]},"
                        + " \"batsmen\": {\"sb\": {\"name\": \"Kiran Kumar\", \"status\": \"SB\", \"runs\": 47, \"balls\": 34}, \"nsb\": {}},"
                        + " \"bowlers\": {}}}"));
        View card = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(MATCH).bigContentView.apply(app, new FrameLayout(app));
        assertEquals("104/4 (13.0)", text(card, R.id.tvTeamBScore));
        assertEquals("47(34)", text(card, R.id.tvPlayerAScore));
        // The bowler's row is hidden outright rather than left showing figures.
        assertEquals(View.GONE, card.findViewById(R.id.lnrBowlerView).getVisibility());
    }

    /** A message on the match's score channel without a "data" object leaves the score as it was (the app crashed). */
    @Test
    public void liveMessageWithoutDataKeepsTheScore() throws Exception {
        // pinScore leaves the score service's start intent queued, and the next line takes it.
        Context app = pinScore();
        Robolectric.buildService(MatchScoreNotificationService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);

        // This message has match_id at the top level and no "data" object.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "matchnotification-" + MATCH)
                .putExtra("extra_mqtt_msg", "{\"match_id\": " + MATCH + "}"));
        View card = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(MATCH).bigContentView.apply(app, new FrameLayout(app));
        // The score is still the one from the initial load, so the message must have been ignored
        // rather than clearing the card.
        assertEquals("148/9 (20.0)", text(card, R.id.tvTeamBScore));
    }

    /** The score pinned twice, then closed: the closed service takes no later message from the score channel (the first start's listener stayed). */
    @Test
    public void scorePinnedTwiceAndClosedTakesNoMoreMessages() throws Exception {
        Context app = pinScore();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        org.robolectric.android.controller.ServiceController<MatchScoreNotificationService> service =
                Robolectric.buildService(MatchScoreNotificationService.class, start).create().startCommand(0, 1);
        // A second start with id 2 on the same instance, as when the score is pinned again.
        service.startCommand(0, 2);     // pinned again
        service.destroy();
        // Destroying the service must cancel its notification.
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(MATCH));
        // Keeps the RemoteViews reference the service held at destroy time. The assertSame below
        // checks that a later message did not replace this field.
        android.widget.RemoteViews shown = service.get().expandedView;

        // The message carries team data only; what matters here is whether the destroyed service
        // reacts at all.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("intent_filter_mqtt_data")
                .putExtra("extra_topic", "matchnotification-" + MATCH)
                .putExtra("extra_mqtt_msg", "{\"data\": {\"match_id\": " + MATCH + ", \"type\": 1, \"current_inning\": 2,"
                        + " \"team_a\": {\"name\": \"Hyderabad Hawks\", \"summary\": \"152/6\", \"innings\": [{\"team_id\": 11, \"inning\": 1, \"overs_played\": \"20.0\"}]},"
                        + " \"team_b\": {\"name\": \"Vizag Vipers\", \"summary\": \"104/4\", \"innings\": [{\"team_id\": 12, \"inning\": 2, \"overs_played\": \"13.0\"}]}}}"));
        // (the services of the other cases here were never closed and take it; this one must not)
        assertSame("the closed service took the message", shown, service.get().expandedView);
    }

    /** Signs in, opens the match's scorecard and pins its score in one notification; the service's start is the next one. */
    private static Context pinScore() throws Exception {
        TestApp.signIn();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MqttService.class));
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class,
                new Intent(app, ScoreBoardActivity.class).putExtra("match_id", MATCH)).setup().get();
        TestApp.idle();
        // Drains the services started by the scorecard itself, so the next started service after
        // the pin click is the score service.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        AppScreen.menu(board, R.id.action_pin_score);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOneNotificationScreen).performClick();
        return app;
    }

    /**
     * Reads the text of the view with the given id in an inflated card. If the id is missing,
     * getText is called on null and throws.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
