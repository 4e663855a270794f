/*
 * Each incoming push message is turned into an in-app broadcast of its "type" and "id" and then
 * into a system notification. showNotification works out the picture, title, text and tap
 * destination from the data payload. It puts the notification on a channel chosen from the type
 * and posts it under a random id. addNotificationActions then attaches up to two buttons, each a
 * broadcast to NotificationActionReceiver that carries a copy of the payload and that id. No state
 * is kept between messages, and every failure is caught and printed inside the service.
 */
package com.norvirex.norvirex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.notification.NotificationActionReceiver;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class CricHeroFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Works in two steps, the in-app broadcast first and then the system notification; the
     * try/catch keeps a failure in either step from escaping the service.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        try {
            Logger.d("data " + remoteMessage.getData());

            remoteMessage.getData();
            Intent intent = new Intent();
            intent.setAction("intent_notification_broadcast");
            // A Map's toString() is "{}" when the map is empty, so a length above 2 means the
            // payload has at least one entry; only then are "type" and "id" copied, otherwise the
            // broadcast goes out with no extras.
            if (remoteMessage.getData() != null && remoteMessage.getData().toString().length() > 2) {
                String type = remoteMessage.getData().get("type");
                intent.putExtra("type", type);
                String id = remoteMessage.getData().get("id");
                intent.putExtra("id", id);
            }
            // Broadcast the notification type and id
            sendBroadcast(intent);
            // The body comes from the message's notification part when there is one, otherwise ""
            // is passed; a "body" in the data payload replaces it later.
            showNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "", remoteMessage.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Without a data payload the title is the app name and a tap opens AssociationMainActivity.
     * Any exception along the way, such as one from parsing a payload value, is printed and
     * nothing is posted.
     */
    public final void showNotification(String msg, Map<String, String> data) {
        try {
            Bitmap largeIcon = null;
            String title = getString(R.string.app_name);
            String message = msg;
            Logger.d("MESSAGE RECEIVE >> " + message);

            Intent notificationIntent = null;
            boolean isQuiz = false;
            boolean isPoll = false;
            // Same non-empty test as in onMessageReceived: "{}" has length 2.
            if (data != null && data.toString().length() > 2) {
                Logger.d("DATA >> " + data);
                String id = data.get("id");
                // For these types a non-empty "photo" always becomes the large icon via
                // Utils.getBitmapfromUrl; the type match is exact and case-insensitive.
                if (data.get("type").equalsIgnoreCase("NEWS_UPDATE") || data.get("type").equalsIgnoreCase("quiz") || data.get("type").equalsIgnoreCase("PROMOTIONAL_MSG") || data.get("type").equalsIgnoreCase("GENERAL_MSG") || data.get("type").equalsIgnoreCase("GAMIFICATION_MSG") || data.get("type").equalsIgnoreCase("PRO_FEATURE") || data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")) {
                    String photoUrl = data.get("photo");
                    if (!Utils.isEmptyString(photoUrl)) {
                        largeIcon = Utils.getBitmapfromUrl(photoUrl);
                    }
                } else if (!data.get("type").equalsIgnoreCase("ARRANGE_MATCH") && data.containsKey("photo") && !data.get("type").equalsIgnoreCase("POST_MATCH_EDIT")) {
                    String photoUrl = data.get("photo");
                    if (!Utils.isEmptyString(photoUrl)) {
                        largeIcon = Utils.getBitmapfromUrl(photoUrl);
                    }
                }


                // An ADMIN_NEWSFEED without "linktext" is marked as neither quiz nor poll.
                if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && "quiz".equalsIgnoreCase(data.get("linktext"))) {
                    isQuiz = true;
                }

                if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && "poll".equalsIgnoreCase(data.get("linktext"))) {
                    isPoll = true;
                }


                // From here the payload text wins; a message without "body" keeps msg.
                message = data.get("body") != null ? data.get("body") : msg;
                // The title becomes null when the key is absent; the builder then falls back to
                // the app name when Utils.isEmptyString reports it empty.
                title = data.get("title");

                // Quiz and poll feeds get a localized prefix, for example quiz_title, then a
                // space, then the body. The two flags never both hold, because "linktext" has only
                // one value.
                if (isQuiz) {
                    message = getString(R.string.quiz_title) + " " + message;
                } else if (isPoll) {
                    message = getString(R.string.poll_title) + " " + message;
                }

                String tabType = "";
                String type = "";
                int position = 0;
                // "mapping_id" must be a decimal integer; a non-numeric value throws
                // NumberFormatException, the outer catch absorbs it, and no notification is shown.
                if (data.containsKey("mapping_id")) {
                    position = Integer.parseInt(data.get("mapping_id"));
                }

                if (data.containsKey("eco_type")) {
                    type = data.get("eco_type");
                }

                // The tab prefers "sub_type", then "eco_type", then "". For example, eco_type "x"
                // with no sub_type gives tab "x".
                if (data.containsKey("sub_type")) {
                    tabType = data.get("sub_type");
                } else {
                    tabType = type;
                }
                // Utils.startNotificationActivity maps the type, tab, id and position to the
                // destination Intent; a null result is handled below.
                notificationIntent = Utils.startNotificationActivity(this, data.get("type"), tabType, id, position, true, true);

                // Reply notifications also carry feedId and replyId as extras, on top of whatever
                // Utils put in.
                if (data.get("type").equalsIgnoreCase("REPLY_FEED_COMMENT")) {
                    notificationIntent.putExtra("extra_post_feed_id", data.get("feedId"));
                    notificationIntent.putExtra("extra_reply_id", data.get("replyId"));
                }
            } else {
                notificationIntent = new Intent(this, AssociationMainActivity.class);
            }
            // Fallback when Utils returned no intent; "extra_is_quiz" records whether the payload
            // was an ADMIN_NEWSFEED quiz.
            if (notificationIntent == null) {
                notificationIntent = new Intent(this, AssociationMainActivity.class);
                notificationIntent.putExtra("extra_is_quiz", isQuiz);
            }

            NotificationCompat.BigTextStyle inboxStyle = null;
            NotificationCompat.BigPictureStyle bigPictureStyle = null;
            // Big text style is used when there is no picture and big picture style otherwise, so
            // exactly one is non-null and the builder takes whichever is set. Html.fromHtml
            // renders simple markup in the body.
            if (largeIcon == null) {
                inboxStyle = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(message.trim()));
            } else {
                bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(largeIcon);
            }

            // If the destination activity is already in the task, the activities above it are
            // closed instead of a new copy being stacked on top.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // nextInt(98999) yields 0..98998, so the request code lies in 1000..99998.
            // PendingIntents are matched on request code and intent but not on extras. A fresh
            // code per notification therefore keeps FLAG_UPDATE_CURRENT from rewriting the extras
            // of an earlier notification that targets the same screen.
            int notificationId = new Random().nextInt(98999) + 1000;
            Logger.d("sender " + notificationId);
            PendingIntent intent = null;
            // From Android 12 (S) every PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there; older versions use only FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intent = PendingIntent.getActivity(this.getApplicationContext(), notificationId,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                intent = PendingIntent.getActivity(this.getApplicationContext(), notificationId,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            final NotificationCompat.Builder builder;
            // Channel is picked by substring of the type, in this order: a type containing both
            // MATCH and FEED goes to the matches channel. A payload without a type goes to the
            // default channel.
            String channelType = data != null && data.get("type") != null ? data.get("type") : "";
            // On Android 8.0+ each branch registers its channel before posting, because a
            // notification on an unregistered channel is not shown. Registering an existing id
            // again keeps the user's settings for that channel. Below 8.0 the channel id given to
            // the builder has no effect.
            if (channelType.contains("MATCH") || channelType.contains("TOURNAMENT") || channelType.contains("GAMIFICATION")) {
                String CHANNEL_ID = getString(R.string.notification_channel_matches);
                String CHANNEL_NAME = getString(R.string.norvirex_noti_channel_matches);
                builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(false);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    if (manager != null) {
                        manager.createNotificationChannel(mChannel);
                    }
                }
            } else if (channelType.contains("FEED")) {
                String CHANNEL_ID = getString(R.string.notification_channel_feed);
                String CHANNEL_NAME = getString(R.string.norvirex_noti_channel_feed);
                builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(false);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    if (manager != null) {
                        manager.createNotificationChannel(mChannel);
                    }
                }
            } else if (channelType.contains("CHAT")) {
                String CHANNEL_ID = getString(R.string.notification_channel_chat);
                String CHANNEL_NAME = getString(R.string.norvirex_noti_channel_chat);
                builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(false);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    if (manager != null) {
                        manager.createNotificationChannel(mChannel);
                    }
                }
            } else {
                String CHANNEL_ID = getString(R.string.default_notification_channel_id);
                String CHANNEL_NAME = getString(R.string.norvirex_noti_channel_name);
                builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;

                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

                    mChannel.setDescription("Channel description");
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.enableVibration(false);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    if (manager != null) {
                        manager.createNotificationChannel(mChannel);
                    }
                }
            }

            // A second random id in the same 1000..99998 range. The notification is posted under
            // it, and each action intent carries it as "id", so the receiver gets the posted id
            // and not the content intent's request code.
            int NUM = new Random().nextInt(98999) + 1000;

            Logger.d("NUM " + NUM);

            // The notification cancels itself once tapped. On Android 8.0+ the channel, not these
            // setters, decides sound, lights and vibration.
            builder.setSmallIcon(getNotificationIcon())
                    .setContentTitle(Utils.isEmptyString(title) ? getString(R.string.app_name) : title)
                    .setLargeIcon(largeIcon)
                    .setStyle(bigPictureStyle == null ? inboxStyle : bigPictureStyle)
                    .setContentText(Html.fromHtml(message.trim()))
                    .setAutoCancel(true)
                    .setContentIntent(intent)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                    .setVibrate(new long[]{0L})
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Actions must be attached before build(); they come only from the data payload.
            addNotificationActions(data, builder, NUM, largeIcon);
            builder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            Notification incomingMessageNotification = builder.build();
            // Play default notification sound
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                incomingMessageNotification.defaults |= Notification.DEFAULT_SOUND;
            }

            if (manager != null) {
                manager.notify(NUM, incomingMessageNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getNotificationIcon() {
        return R.mipmap.app_logo;
    }

    /**
     * Turns a button press into a broadcast to NotificationActionReceiver. The action string tells
     * the two buttons apart, "filter_data_list" carries the whole payload and "id" carries the
     * posted notification id. A new random request code per call keeps PendingIntents from
     * different notifications from sharing extras.
     */
    public final PendingIntent createActionPendingIntent(String action, HashMap<String, String> pushData, int notiId, Bitmap largeIcon) {
        Intent cActionIntent = new Intent(getApplicationContext(), NotificationActionReceiver.class);
        cActionIntent.setAction(action);
        cActionIntent.putExtra("filter_data_list", pushData);
        cActionIntent.putExtra("id", notiId);
        Logger.d("notification id --- send" + notiId);
        PendingIntent pIntentlogin;
        int notificationId = new Random().nextInt(98999) + 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pIntentlogin = PendingIntent.getBroadcast(this, notificationId,
                    cActionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntentlogin = PendingIntent.getBroadcast(this, notificationId,
                    cActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pIntentlogin;
    }

    /**
     * Adds at most two buttons. ARRANGE_MATCH gets one fixed-label button chosen by
     * arrange_match_status: ACCEPT gives "VIEW CHALLENGE", CALL gives "CALL CAPTAIN", and any
     * other status gives none. Every other type uses button_1_push_text and button_2_push_text as
     * labels when they are non-empty, wired to ACTION_ONE and ACTION_TWO.
     */
    public final void addNotificationActions(Map<String, String> data, NotificationCompat.Builder builder, int notiId, Bitmap largeIcon) {
        if (data != null && data.toString().length() > 2) {
            HashMap<String, String> pushData = new HashMap<>();
            // The payload is copied into a HashMap because an Intent extra needs a Serializable
            // value, which HashMap is and a plain Map need not be.
            ArrayList<String> keys = new ArrayList<>(data.keySet());
            for (int i = 0; i < keys.size(); i++) {
                pushData.put(keys.get(i), data.get(keys.get(i)));
            }

            if (data.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                if (!Utils.isEmptyString(data.get("arrange_match_status"))) {
                    if (data.get("arrange_match_status").equalsIgnoreCase("ACCEPT")) {
                        builder.addAction(0, "VIEW CHALLENGE", createActionPendingIntent("ACTION_ONE", pushData, notiId, largeIcon));
                    } else if (data.get("arrange_match_status").equalsIgnoreCase("CALL")) {
                        builder.addAction(0, "CALL CAPTAIN", createActionPendingIntent("ACTION_ONE", pushData, notiId, largeIcon));
                    }
                }

            } else if (data.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") || data.get("type").equalsIgnoreCase("MATCH") || data.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")) {
                if (pushData.containsKey("button_1_push_text") && !Utils.isEmptyString(pushData.get("button_1_push_text"))) {
                    builder.addAction(0, pushData.get("button_1_push_text"), createActionPendingIntent("ACTION_ONE", pushData, notiId, largeIcon));
                }
                if (pushData.containsKey("button_2_push_text") && !Utils.isEmptyString(pushData.get("button_2_push_text"))) {
                    builder.addAction(0, pushData.get("button_2_push_text"), createActionPendingIntent("ACTION_TWO", pushData, notiId, largeIcon));
                }
            } else {
                if (pushData.containsKey("button_1_push_text") && !Utils.isEmptyString(pushData.get("button_1_push_text"))) {
                    builder.addAction(0, pushData.get("button_1_push_text"), createActionPendingIntent("ACTION_ONE", pushData, notiId, largeIcon));
                }
                if (pushData.containsKey("button_2_push_text") && !Utils.isEmptyString(pushData.get("button_2_push_text"))) {
                    builder.addAction(0, pushData.get("button_2_push_text"), createActionPendingIntent("ACTION_TWO", pushData, notiId, largeIcon));
                }
            }
        }
    }
}
