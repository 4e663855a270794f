/*
 * Handles taps on notification action buttons. When the intent carries a "filter_data_list" map,
 * ACTION_ONE opens a screen for the notification or answers a match scoring request with 0.
 * ACTION_TWO answers a scoring request with 1 or shares the notification's content. ACTION_CLOSE,
 * which is only checked when that map is absent, stops the match score service. Screens are opened
 * through openNotification, which asks Utils for a target intent and falls back to the association
 * screen. Sharing goes through shareNotification, called directly or after ShareImageTask
 * downloads the photo off the main thread. Scoring answers are sent asynchronously, and their
 * results are only logged.
 */
package com.norvirex.norvirex.notification;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexClient;
import com.norvirex.norvirex.api.RequestHeaderInterceptor;
import com.norvirex.norvirex.api.ServiceGenerator;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

import org.json.JSONException;

public class NotificationActionReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // May be null; cancelNotification checks for that before using it.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        String action = intent.getAction();
        Logger.d("action " + action);

        // The map extra gates every button action, so ACTION_CLOSE is only honoured on intents
        // that lack it.
        if (intent.hasExtra("filter_data_list")) {
            // Defaults to 0 when the extra is missing, so a later cancel would target notification
            // id 0.
            int notificationId = intent.getExtras().getInt("id", 0);
            Logger.d("notification id --- receive" + notificationId);
            // Every branch below calls equalsIgnoreCase on the "type" entry, so the map must
            // contain "type".
            HashMap<String, String> notificationDataMap = (HashMap<String, String>) intent.getExtras().getSerializable("filter_data_list");

            if (notificationDataMap != null) {

                // Actions are compared case-sensitively here, while ACTION_CLOSE below is compared
                // ignoring case.
                if ("ACTION_ONE".equals(action)) {
                    if (notificationDataMap.get("type").equalsIgnoreCase("ARRANGE_MATCH")) {
                        Intent intentCreate = new Intent(context, TeamDetailProfileActivity.class);
                        intentCreate.setAction(action);
                        intentCreate.putExtra("teamId", notificationDataMap.get("id"));
                        // "mapping_id" must be a decimal integer string, e.g. "42" becomes 42;
                        // anything else makes parseInt throw NumberFormatException.
                        intentCreate.putExtra("arrangeMatchId", Integer.parseInt(notificationDataMap.get("mapping_id")));
                        intentCreate.putExtra("filter_data_list", notificationDataMap);
                        intentCreate.putExtra("isArrangeMatch", true);
                        // The context here is not an Activity, so a new task flag is needed for
                        // startActivity to work.
                        intentCreate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentCreate);
                        cancelNotification(notificationManager, notificationId, context);
                    } else if (notificationDataMap.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")
                            || notificationDataMap.get("type").equalsIgnoreCase("MATCH")
                            || notificationDataMap.get("type").equalsIgnoreCase("UPCOMING_MATCH")
                            || notificationDataMap.get("type").equalsIgnoreCase("UPCOMING_MATCH_SCHEDULE")
                            || notificationDataMap.get("type").equalsIgnoreCase("HEROES_TOURNAMENT")
                            || notificationDataMap.get("type").equalsIgnoreCase("BATSMAN_TOURNAMENT")
                            || notificationDataMap.get("type").equalsIgnoreCase("BOWLER_TOURNAMENT")
                            || notificationDataMap.get("type").equalsIgnoreCase("PRO_FEATURE")
                            || notificationDataMap.get("type").equalsIgnoreCase("PRO_FOLLOWER_NOTIFY")
                            || notificationDataMap.get("type").equalsIgnoreCase("PRO_FEATURE_TRIAL")) {
                        // These types take the same path as the final else branch, so listing them
                        // changes nothing today but keeps them routed there if new branches are
                        // added above.
                        openNotification(notificationDataMap, context);
                        cancelNotification(notificationManager, notificationId, context);
                    } else if (notificationDataMap.get("type").equalsIgnoreCase("MATCH_SCORING_REQUEST")) {
                        // The notification is cancelled before the request is sent, so it
                        // disappears even if the call later fails. ACTION_ONE sends is_accept 0
                        // and ACTION_TWO sends 1.
                        cancelNotification(notificationManager, notificationId, context);
                        acceptOrRejectScoringInAppRequest(Integer.parseInt(notificationDataMap.get("id")), 0, context);
                    } else {
                        openNotification(notificationDataMap, context);
                        cancelNotification(notificationManager, notificationId, context);
                    }
                } else if ("ACTION_TWO".equals(action)) {

                    if (notificationDataMap.get("type").equalsIgnoreCase("MATCH_SCORING_REQUEST")) {
                        cancelNotification(notificationManager, notificationId, context);
                        acceptOrRejectScoringInAppRequest(Integer.parseInt(notificationDataMap.get("id")), 1, context);
                    } else {
                        // Non-scoring ACTION_TWO taps do not cancel the notification; they only
                        // collapse the shade (below Android 12) before sharing.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                        }

                        // The photo is downloaded only when it is present and either storage write
                        // permission is granted or the device predates runtime permissions (below
                        // M). Otherwise only text is shared.
                        if (!Utils.isEmptyString(notificationDataMap.get("photo"))) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                // The task reads the map from the intent again, not from
                                // notificationDataMap.
                                new ShareImageTask(intent, context).execute();
                            } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                new ShareImageTask(intent, context).execute();
                            } else {
                                shareNotification(context, null, notificationDataMap);
                            }
                        } else {
                            shareNotification(context, null, notificationDataMap);
                        }
                    }
                }
            }
        } else if ("ACTION_CLOSE".equalsIgnoreCase(action)) {
            // Stops the score service; no notification is cancelled on this path.
            context.stopService(new Intent(context, MatchScoreNotificationService.class));
        }
    }

    /**
     * Accept or reject scoring in app request.
     *
     * @param requestId      the request id
     * @param isAccept       the is accept
     * @param applicationCtx the application ctx
     */
    public void acceptOrRejectScoringInAppRequest(int requestId, int isAccept, Context applicationCtx) {

        // A new client is built on every call, with the header interceptor attached.
        NorviRexClient apiClient = ServiceGenerator.createService(NorviRexClient.class, new RequestHeaderInterceptor());
        JsonObject object = new JsonObject();
        // For requestId 57 and isAccept 1 the body is
        // {"scoring_inapp_request_id":57,"is_accept":1}.
        object.addProperty("scoring_inapp_request_id", requestId);
        object.addProperty("is_accept", isAccept);
        Logger.d("acceptOrRejectScoringInAppRequest request -- " + object);
        // The call is queued asynchronously, with the device id and access token passed as call
        // arguments, so this method returns before any response arrives.
        ApiCallManager.enqueue("acceptOrRejectScoringInAppRequest", apiClient.acceptOrRejectScoringInAppRequest(Utils.udid(applicationCtx), NorviRex.getApp().getAccessToken(), object), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // An error ends the callback after logging; nothing is retried or shown to the
                // user.
                if (errorResponse != null) {
                    Logger.d("acceptOrRejectScoringInAppRequest ERROR " + errorResponse.getMessage());
                    return;
                }

                // getJsonObject can throw JSONException, which is printed and otherwise ignored.
                try {
                    Logger.d("acceptOrRejectScoringInAppRequest  " + baseResponse.getJsonObject().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * This is an inner (non-static) class, so it can call the receiver's shareNotification in
     * onPostExecute. The photo download runs in doInBackground, and sharing then runs on the main
     * thread.
     */
    public class ShareImageTask extends AsyncTask<String, String, String> {
        /**
         * Stays null if the photo entry is empty or the download yields null, and
         * shareNotification then falls back to plain text.
         */
        public Bitmap bitmap = null;
        public Context context;
        public HashMap<String, String> notificationDataMap;
        public Intent intent;

        public ShareImageTask(Intent intent, Context context) {
            this.intent = intent;
            this.context = context;
            // This is the same extra the receiver already read, so the task sees the same keys.
            notificationDataMap = (HashMap<String, String>) intent.getExtras().getSerializable("filter_data_list");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... aurl) {
            if (!Utils.isEmptyString(notificationDataMap.get("photo"))) {
                bitmap = Utils.getBitmapfromUrl(notificationDataMap.get("photo"));
            }
            // The result string is ignored by onPostExecute.
            return "";
        }

        @Override
        public void onPostExecute(String unused) {
            // Called on the main thread once doInBackground has finished, with the bitmap or null.
            shareNotification(context, bitmap, notificationDataMap);

        }
    }

    /**
     * Open the screen for the notification, falling back to the association screen
     *
     * @param notificationDataMap the notification data
     * @param context             the context
     */
    public final void openNotification(HashMap<String, String> notificationDataMap, Context context) {
        String id = notificationDataMap.get("id");
        boolean isQuizLayout = false;
        // For ADMIN_NEWSFEED the map must hold "linktext". The flag only matters when the fallback
        // screen is used.
        if (notificationDataMap.get("type").equalsIgnoreCase("ADMIN_NEWSFEED") && notificationDataMap.get("linktext").equalsIgnoreCase("quiz")) {
            isQuizLayout = true;
        }

        int mappingId = 0;
        if (notificationDataMap.containsKey("mapping_id")) {
            // mappingId stays 0 when the key is absent; when present, the value must parse as an
            // int.
            mappingId = Integer.parseInt(notificationDataMap.get("mapping_id"));
        }

        String ecoType = "";
        if (notificationDataMap.containsKey("eco_type")) {
            ecoType = notificationDataMap.get("eco_type");
        }

        // sub_type wins over eco_type. With only eco_type "X", subType is "X"; with neither key,
        // it is "".
        String subType = ecoType;
        if (notificationDataMap.containsKey("sub_type")) {
            subType = notificationDataMap.get("sub_type");
        }

        // A null result means Utils had no intent for this type, which triggers the fallback
        // below.
        Intent intentNew = Utils.startNotificationActivity(context, notificationDataMap.get("type"), subType, id, mappingId, true, true);
        if (intentNew == null) {

            intentNew = new Intent(context, AssociationMainActivity.class);
            intentNew.putExtra("extra_is_quiz", isQuizLayout);
        }
        // Both flags are added to the Utils intent and the fallback alike, clearing activities
        // above an existing instance and allowing a start from a non-Activity context.
        intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentNew);
    }

    /**
     * Cancel notification.
     *
     * @param notificationManager the notification manager
     * @param notificationId      the notification id
     * @param context             the context
     */
    public final void cancelNotification(NotificationManager notificationManager, int notificationId, Context context) {
        // A null manager makes the whole method a no-op, including the dialog-closing broadcast.
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            // Closing system dialogs is only sent below Android 12.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }

    /**
     * Start share
     *
     * @param context              context
     * @param bitmap               photo of feed/news
     * @param notificationDataData data object of notification which show on click
     */
    public final void shareNotification(final Context context, Bitmap bitmap, HashMap<String, String> notificationDataData) {
        String message = "";
        if (notificationDataData.get("type").equalsIgnoreCase("ADMIN_NEWSFEED")) {
            // The share link is built from the feed id, with any spaces turned into hyphens, e.g.
            // id "a b" becomes "a-b" at the end of the link.
            String shareUrl = "https://norvirex.in/cricketfeed/" + notificationDataData.get("id");
            String body = notificationDataData.get("body");
            shareUrl = shareUrl.replace(" ", "-");

            if (!Utils.isEmptyString(shareUrl)) {
                // The message is the body, a newline, then the share_feed string formatted with
                // the link.
                message = body + "\n" + context.getString(R.string.share_feed, shareUrl);
            } else {
                message = "";
            }
        } else {
            // Other types share the server-supplied "share_message" unchanged.
            message = notificationDataData.get("share_message");
        }

        String imageType = "text/plain";
        if (bitmap == null) {
            imageType = "text/plain";
        } else {
            imageType = "image/*";
        }

        // The body is passed as well as the composed message.
        Utils.startShare(context, bitmap, imageType, "Share via", message, true, "News share", notificationDataData.get("body"));

    }
}
