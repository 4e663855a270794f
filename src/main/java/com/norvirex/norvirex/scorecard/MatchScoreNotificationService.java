/*
 * Keeps a foreground service alive that shows one ongoing, custom-layout score notification for a
 * match and rebuilds it from JSON payloads. onStartCommand reads the first payload from the
 * "bundle" extra, binds it, then starts MQTT or subscribes to "matchnotification-<matchId>";
 * MqttDataReceiver then rebinds from each matching local broadcast. bindNotificationData fills two
 * fresh RemoteViews, calling updateTeamViews first, and ends in showNotification, which posts
 * under matchId. matchId is shared state: it is overwritten from every payload in updateTeamViews
 * and then read as the notification id, PendingIntent request code, topic suffix and cancel id.
 * onDestroy unregisters the receiver, drops or narrows the MQTT connection and cancels the
 * notification.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreNotificationService extends Service {
    /**
     * Taken from "match_id" on each bind, so it always names the last bound match; optInt gives 0
     * when the key is missing, and 0 then flows into the topic and notification id.
     */
    public int matchId;

    /**
     * Both are rebuilt from the same layout on each bind, so any view a payload does not touch
     * shows its layout default, not a leftover from the previous update.
     */
    public RemoteViews collapsedView, expandedView;
    /**
     * Stays null until the first onStartCommand registers it, and that non-null check keeps it to
     * one registration.
     */
    public MqttDataReceiver mqttReceiver;


    public MatchScoreNotificationService() {
    }


    /**
     * Type 1 adds batsman and bowler rows, type 3 adds the result line, and the team rows are
     * filled for any type. A JSONException is only printed, so nothing is posted for that payload
     * and the previous notification stays up.
     */
    public final void bindNotificationData(String jsonObject) {
        collapsedView = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
        expandedView = new RemoteViews(getPackageName(), R.layout.raw_match_notification);

        try {
            Logger.d("FLoting data " + jsonObject);
            JSONObject jsonObject1 = new JSONObject(jsonObject);
            int type = jsonObject1.optInt("type");

            // The expand icon shows only in the small view; in the big view it is hidden, since
            // that view is already expanded.
            collapsedView.setViewVisibility(R.id.ivExpand, View.VISIBLE);
            expandedView.setViewVisibility(R.id.ivExpand, View.GONE);

            // updateTeamViews sets matchId, so it must run before the close intent below reads
            // matchId for its "id" extra.
            updateTeamViews(collapsedView, jsonObject1);
            updateTeamViews(expandedView, jsonObject1);

            // The close button sends the same ACTION_CLOSE broadcast as the delete intent in
            // showNotification, but with request code 0 rather than matchId.
            Intent switchIntent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
            switchIntent.setAction("ACTION_CLOSE");
            switchIntent.putExtra("id", matchId);

            PendingIntent pendingSwitchIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            collapsedView.setOnClickPendingIntent(com.norvirex.andhra.R.id.ivClose, pendingSwitchIntent);
            expandedView.setOnClickPendingIntent(com.norvirex.andhra.R.id.ivClose, pendingSwitchIntent);

            // Batsmen are shown only when the payload is live (type 1) and has a "batsmen" object;
            // "sb" fills row A and "nsb" fills row B.
            if (jsonObject1.optJSONObject("batsmen") != null && type == 1) {
                expandedView.setViewVisibility(R.id.lnrBatsmenView, View.VISIBLE);
                JSONObject batsmen = jsonObject1.optJSONObject("batsmen");
                JSONObject playerA = batsmen.optJSONObject("sb");
                JSONObject playerB = batsmen.optJSONObject("nsb");

                // An empty JSONObject prints as "{}", length 2, so "> 2" treats an empty entry
                // like a missing one and hides the row.
                if (playerA != null && playerA.toString().trim().length() > 2) {
                    expandedView.setViewVisibility(R.id.tvPlayerAName, View.VISIBLE);
                    expandedView.setViewVisibility(R.id.tvPlayerAScore, View.VISIBLE);

                    // Status "SB" in any case marks the striker: the name comes from "name" and
                    // the striker icon is set. Otherwise "player_name" wins when present, and the
                    // icon is set only if "is_out" is 0; a missing "is_out" also reads as 0.
                    if (!Utils.isEmptyString(playerA.optString("status")) && playerA.optString("status").equalsIgnoreCase("SB")) {
                        expandedView.setTextViewText(R.id.tvPlayerAName, playerA.optString("name"));
                        expandedView.setImageViewResource(R.id.ivStrickerPlayerA, R.drawable.striker);
                    } else {
                        if (playerA.has("player_name")) {
                            expandedView.setTextViewText(R.id.tvPlayerAName, playerA.optString("player_name"));
                            if (playerA.optInt("is_out") == 0) {
                                expandedView.setImageViewResource(R.id.ivStrickerPlayerA, R.drawable.striker);
                            }
                        } else {
                            expandedView.setTextViewText(R.id.tvPlayerAName, playerA.optString("name"));
                        }
                    }

                    // Shown as runs(balls), e.g. runs 34 and balls 21 give "34(21)"; missing keys
                    // give empty strings, so the text becomes "()".
                    expandedView.setTextViewText(R.id.tvPlayerAScore, playerA.optString("runs") + "(" + playerA.optString("balls") + ")");
                } else {
                    expandedView.setViewVisibility(R.id.tvPlayerAName, View.GONE);
                    expandedView.setViewVisibility(R.id.tvPlayerAScore, View.GONE);
                }

                // Row B follows exactly the same rules as row A, using the "nsb" entry and the B
                // views.
                if (playerB != null && playerB.toString().trim().length() > 2) {
                    expandedView.setViewVisibility(R.id.tvPlayerBName, View.VISIBLE);
                    expandedView.setViewVisibility(R.id.tvPlayerBScore, View.VISIBLE);

                    if (!Utils.isEmptyString(playerB.optString("status")) && playerB.optString("status").equalsIgnoreCase("SB")) {
                        expandedView.setTextViewText(R.id.tvPlayerBName, playerB.optString("name"));
                        expandedView.setImageViewResource(R.id.ivStrickerPlayerB, R.drawable.striker);
                    } else {
                        if (playerB.has("player_name")) {
                            expandedView.setTextViewText(R.id.tvPlayerBName, playerB.optString("player_name"));
                            if (playerB.optInt("is_out") == 0) {
                                expandedView.setImageViewResource(R.id.ivStrickerPlayerB, R.drawable.striker);
                            }
                        } else {
                            expandedView.setTextViewText(R.id.tvPlayerBName, playerB.optString("name"));
                        }
                    }

                    expandedView.setTextViewText(R.id.tvPlayerBScore, playerB.optString("runs") + "(" + playerB.optString("balls") + ")");
                } else {
                    expandedView.setViewVisibility(R.id.tvPlayerBName, View.GONE);
                    expandedView.setViewVisibility(R.id.tvPlayerBScore, View.GONE);
                }
            } else {
                expandedView.setViewVisibility(R.id.lnrBatsmenView, View.GONE);
            }

            // Only the "sb" entry of "bowlers" is read; without it (no bowler on) the row is hidden.
            if (jsonObject1.optJSONObject("bowlers") != null && jsonObject1.optJSONObject("bowlers").optJSONObject("sb") != null && type == 1) {
                expandedView.setViewVisibility(R.id.lnrBowlerView, View.VISIBLE);
                JSONObject bowler = jsonObject1.optJSONObject("bowlers").optJSONObject("sb");

                if (bowler.has("player_name")) {
                    expandedView.setTextViewText(com.norvirex.andhra.R.id.tvBowlerName, bowler.optString("player_name"));
                } else {
                    expandedView.setTextViewText(com.norvirex.andhra.R.id.tvBowlerName, bowler.optString("name"));
                }

                // Bowling figures read overs-maidens-runs-wickets, e.g. 4, 0, 28, 2 give
                // "4-0-28-2".
                expandedView.setTextViewText(R.id.tvBowlerOver, bowler.optString("overs") + "-" + bowler.optString("maidens") + "-" + bowler.optString("runs") + "-" + bowler.optString("wickets"));
            } else {
                expandedView.setViewVisibility(R.id.lnrBowlerView, View.GONE);
            }

            // Only finished matches (type 3) touch the result line; for other types tvWinBy keeps
            // its layout default.
            if (type == 3) {
                JSONObject matchSummaryObject = jsonObject1.optJSONObject("match_summary");
                String matchEvent = jsonObject1.optString("match_event");

                if (matchSummaryObject != null && !Utils.isEmptyString(matchSummaryObject.optString("summary").trim())) {
                    // The event is appended in parentheses only when present, e.g. summary "won by
                    // 5 runs" with event "Final" gives "won by 5 runs (Final)".
                    String summary = Utils.isEmptyString(matchEvent) ? "" : " (" + matchEvent + ")";
                    String winBy = matchSummaryObject.optString("summary").trim() + summary;
                    expandedView.setTextViewText(com.norvirex.andhra.R.id.tvWinBy, winBy);
                    expandedView.setViewVisibility(com.norvirex.andhra.R.id.tvWinBy, View.VISIBLE);
                } else {
                    expandedView.setViewVisibility(com.norvirex.andhra.R.id.tvWinBy, View.GONE);
                }
            }

            showNotification(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tap intent, the dismiss intent and the channel, then posts or replaces the
     * notification for matchId using the views that bindNotificationData just filled.
     */
    public final void showNotification(int type) {
        String channelId = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId);

        Intent resultIntent = new Intent(this, ScoreBoardActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A type 1 tap opens the scoreboard in live mode; any other type opens it with the heroes
        // section instead.
        if (type == 1) {
            resultIntent.putExtra("isLiveMatch", true);
            resultIntent.putExtra("showHeroes", false);
        } else {
            resultIntent.putExtra("isLiveMatch", false);
            resultIntent.putExtra("showHeroes", true);
        }

        resultIntent.putExtra("fromMatch", true);
        resultIntent.putExtra("match_id", matchId);

        // Request code matchId keeps one content intent per match, so FLAG_UPDATE_CURRENT updates
        // only this match's mode; from Android 12 (S) the intent must also declare mutability.
        PendingIntent pending;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pending = PendingIntent.getActivity(this, matchId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pending = PendingIntent.getActivity(this, matchId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(pending);
        mBuilder.setTicker(getResources().getString(R.string.score));
        mBuilder.setOngoing(true);

        mBuilder.setSmallIcon(R.drawable.ic_notification);
        // A vibration pattern of a single zero is only an initial delay, so no vibration is
        // played; the default lights are kept.
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS).setVibrate(new long[]{0L});

        // Dismissing the notification sends the same ACTION_CLOSE broadcast with this match's id,
        // here keyed by matchId as request code.
        Intent intent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        intent.setAction("ACTION_CLOSE");
        intent.putExtra("id", matchId);

        PendingIntent deleteIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            deleteIntent = PendingIntent.getBroadcast(this, matchId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            deleteIntent = PendingIntent.getBroadcast(this, matchId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setDeleteIntent(deleteIntent);

        if (type == 1) {
            mBuilder.setOngoing(true);
        }

        // The custom views are put straight on the built Notification's contentView and
        // bigContentView fields, so builder settings made after build() do not reach this
        // notification.
        Notification notification = mBuilder.build();
        notification.contentView = collapsedView;
        notification.bigContentView = expandedView;

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android 8 (O) a notification whose channel does not exist is not shown. Creating an
        // existing channel again is accepted, so this runs on every update without error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.norvirex_noti_channel_name), importance);
            mChannel.setDescription("Channel description");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(false);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        mBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));

        if (mNotificationManager != null) {
            // Posting with id matchId replaces the earlier notification for the same match instead
            // of stacking a new one.
            mNotificationManager.notify(matchId, notification);
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public final String createForegroundChannel(NotificationManager notificationManager) {
        String channelId = "my_service_channelid";
        String channelName = "Pin Notification Service";
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setImportance(NotificationManager.IMPORTANCE_NONE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * Cancels only the notification whose id equals the current matchId, i.e. the last bound
     * match.
     */
    public final void cancelNotification() {
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(matchId);
        }
    }

    /**
     * Fills the name and score rows of one RemoteViews and sets matchId as a side effect. "team_a"
     * and "team_b" must be present: a missing one leaves teamA or teamB null and throws a
     * NullPointerException, which the JSONException catch in bindNotificationData does not handle.
     */
    public final void updateTeamViews(RemoteViews Views, JSONObject jsonObject1) {
        int currentInning = jsonObject1.optInt("current_inning");
        int type = jsonObject1.optInt("type");
        String winningTeam = jsonObject1.optString("winning_team").trim();
        matchId = jsonObject1.optInt("match_id");

        JSONObject teamA = jsonObject1.optJSONObject("team_a");
        JSONObject teamB = jsonObject1.optJSONObject("team_b");
        String teamAName = teamA.optString("name").trim();
        String teamBName = teamB.optString("name").trim();

        String scoreA = teamA.optString("summary").trim();
        String scoreB = teamB.optString("summary").trim();

        ArrayList<MatchInning> teamAInnings = new ArrayList<>();
        ArrayList<MatchInning> teamBInnings = new ArrayList<>();
        JSONArray teamAInningsArray = teamA.optJSONArray("innings");
        JSONArray teamBInningsArray = teamB.optJSONArray("innings");

        // Each innings entry becomes a MatchInning tagged with its team's name; a missing or empty
        // array leaves the list empty.
        if (teamAInningsArray != null && teamAInningsArray.length() > 0) {
            for (int i = 0; i < teamAInningsArray.length(); i++) {
                JSONObject inningJsonObject = teamAInningsArray.optJSONObject(i);
                teamAInnings.add(new MatchInning(inningJsonObject, teamAName));
            }
        }

        if (teamBInningsArray != null && teamBInningsArray.length() > 0) {
            for (int i = 0; i < teamBInningsArray.length(); i++) {
                JSONObject inningJsonObject = teamBInningsArray.optJSONObject(i);
                teamBInnings.add(new MatchInning(inningJsonObject, teamBName));
            }
        }

        Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamAName, teamAName);
        Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamBName, teamBName);

        Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamAScore, scoreA);

        // In the first innings team B has not batted, so it shows "-". Team A's summary gets the
        // first innings' overs appended unless it reads "Yet to bat", e.g. "120/3" becomes "120/3
        // (" + getOverPlayed() + ")", and team A is coloured green.
        if (currentInning == 1) {
            Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamBScore, "-");

            if (teamAInnings.size() > 0 && !scoreA.equalsIgnoreCase("Yet to bat")) {
                Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamAScore, scoreA + " (" + teamAInnings.get(0).getOverPlayed() + ")");
            }

            Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.green_background_color));
        } else {
            // Later innings: each team whose innings number equals current_inning gets its overs
            // appended and turns green while the other turns black. Team B is checked after team
            // A, so if both match, B's colours win.
            Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamBScore, scoreB);

            if (!scoreA.equalsIgnoreCase("Yet to bat")) {
                for (int i = 0; i < teamAInnings.size(); i++) {
                    if (currentInning == teamAInnings.get(i).getInning()) {
                        Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamAScore, scoreA + " (" + teamAInnings.get(i).getOverPlayed() + ")");
                        Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.green_background_color));
                        Views.setTextColor(com.norvirex.andhra.R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.black_text));
                    }
                }
            }

            if (!scoreB.equalsIgnoreCase("Yet to bat")) {
                for (int i = 0; i < teamBInnings.size(); i++) {
                    if (currentInning == teamBInnings.get(i).getInning()) {
                        Views.setTextViewText(com.norvirex.andhra.R.id.tvTeamBScore, scoreB + " (" + teamBInnings.get(i).getOverPlayed() + ")");
                        Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.black_text));
                        Views.setTextColor(com.norvirex.andhra.R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.green_background_color));
                    }
                }
            }
        }

        // A finished match overrides the innings colours: both scores turn black and the status
        // reads the "past" string. The name equal to "winning_team" (ignoring case) is green; if
        // team A does not match, team B is green, which includes an empty winning_team.
        if (type == 3) {
            Views.setTextViewText(com.norvirex.andhra.R.id.tvMatchStatus, getString(R.string.past));
            Views.setTextColor(com.norvirex.andhra.R.id.tvMatchStatus, ContextCompat.getColor(this, R.color.gray_text));

            Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAScore, ContextCompat.getColor(this, R.color.black_text));
            Views.setTextColor(com.norvirex.andhra.R.id.tvTeamBScore, ContextCompat.getColor(this, R.color.black_text));

            if (teamAName.equalsIgnoreCase(winningTeam)) {
                Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAName, ContextCompat.getColor(this, R.color.green_background_color));
                Views.setTextColor(com.norvirex.andhra.R.id.tvTeamBName, ContextCompat.getColor(this, R.color.gray_text));
            } else {
                Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAName, ContextCompat.getColor(this, R.color.gray_text));
                Views.setTextColor(com.norvirex.andhra.R.id.tvTeamBName, ContextCompat.getColor(this, R.color.green_background_color));
            }
        } else {
            // For live or other types neither team name is highlighted.
            Views.setTextColor(com.norvirex.andhra.R.id.tvTeamAName, ContextCompat.getColor(this, R.color.gray_text));
            Views.setTextColor(com.norvirex.andhra.R.id.tvTeamBName, ContextCompat.getColor(this, R.color.gray_text));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // This view is replaced by bindNotificationData on the first payload; the try only
            // keeps a failure here from stopping the foreground start below.
            collapsedView = new RemoteViews(getPackageName(), R.layout.raw_match_notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        String channelId = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createForegroundChannel(notificationManager);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.app_logo)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(103, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Wrapped in try, so a failure here still lets the MQTT cleanup and the cancel below
            // run.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mqttReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If ScoreBoardActivity is not reported running, the whole MQTT connection is dropped;
        // otherwise only the notification score subscription is removed, and the activity keeps
        // the connection.
        if (!Utils.checkIsActivityRunning(this, "ScoreBoardActivity")) {
            NorviRex.getApp().disconnectMqtt(false);
        } else {
            NorviRex.getApp().unSubscribeNotificationScore();
        }

        // Removes the score notification for the last bound matchId; the foreground notification
        // 103 is not cancelled here.
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first start registers the receiver; later starts keep it, so onDestroy unregisters the
     * only one registered.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart can deliver a null intent, and a start without a "bundle" or "json_data" skips
        // binding but still registers the receiver below.
        if (intent != null) {
            Bundle objBundle = intent.getBundleExtra("bundle");

            if (objBundle != null) {
                Logger.d(objBundle);

                String jsonString = objBundle.getString("json_data");
                if (!Utils.isEmptyString(jsonString)) {
                    // Bind first: it sets matchId, which the MQTT setup below uses for the match
                    // id and the topic name.
                    bindNotificationData(jsonString);

                    // With no connection, MQTT is initialised in MATCH mode for this match; with
                    // an existing connection only this match's topic is added.
                    if (!NorviRex.getApp().isMqttConnected()) {
                        NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.MATCH, matchId, true, -1);
                    } else {
                        NorviRex.getApp().subscribeToTopic("matchnotification-" + matchId);
                    }
                }
            }
        }

        try {
            if (mqttReceiver == null) {
                mqttReceiver = new MqttDataReceiver();
                LocalBroadcastManager.getInstance(this).registerReceiver(mqttReceiver, new IntentFilter("intent_filter_mqtt_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the notification is rebuilt from its json_data.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * An inner class, so it reads the service's current matchId and calls bindNotificationData on
     * the service itself.
     */
    public class MqttDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.d("BroadcastReceiver data ");
            if (intent.hasExtra("extra_topic")) {

                String topic = intent.getStringExtra("extra_topic");
                String mqttData = intent.getStringExtra("extra_mqtt_msg");

                // Only this match's topic, or the bare "matchnotification-" topic, is accepted in
                // any case; broadcasts for other matches are ignored.
                if (!topic.equalsIgnoreCase("matchnotification-" + matchId) && !topic.equalsIgnoreCase("matchnotification-")) {
                    return;
                }

                try {
                    // The payload is wrapped in a "data" object. A message without one throws a
                    // JSONException, and the notification stays as it was.
                    JSONObject jsonObject = new JSONObject(mqttData);
                    JSONObject topicData = jsonObject.getJSONObject("data");
                    bindNotificationData(topicData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
