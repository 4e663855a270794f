/*
 * Downloads reference metadata (countries, states, cities, grounds, skills and several cricket
 * type lists) page by page and writes it into the local database while running as a foreground
 * service. onHandleIntent starts the first request and then blocks on a latch. fetchMetadata
 * enqueues each API call, and its callback hands the response to MetadataSyncTask. That task
 * parses and inserts the page on a background thread, then on the main thread either requests the
 * next page or finishes. Each ending path (an API error, a parse failure or the last page) sends
 * the intent_action_metadata_sync broadcast and releases the latch.
 */
package com.norvirex.norvirex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.ApiConstant;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.BowlingType;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.DismissType;
import com.norvirex.norvirex.model.ExtraType;
import com.norvirex.norvirex.model.Ground;
import com.norvirex.norvirex.model.MatchNoteType;
import com.norvirex.norvirex.model.PlayingRole;
import com.norvirex.norvirex.model.ShotType;
import com.norvirex.norvirex.model.State;
import com.norvirex.norvirex.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public class MetaDataIntentService extends IntentService {

    public Gson gson = new GsonBuilder().create();

    /**
     * Set by onHandleIntent before the first request and counted down from callback threads, hence
     * volatile; it keeps the worker thread, and so the IntentService, alive until paging ends.
     */
    private volatile CountDownLatch syncLatch;

    /**
     * The name passed to super is used for the IntentService worker thread.
     */
    public MetaDataIntentService() {
        super(MetaDataIntentService.class.getName());
    }

    /**
     * Registers the channel that the foreground notification in onCreate is posted to and returns
     * its id for the builder; only valid on API 26 and up, which onCreate checks before calling
     * it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public final String createServiceChannel(@NonNull NotificationManager notificationManager) {

        NotificationChannel notificationChannel = null;
        String channelId = "my_service_channelid";
        String channelName = "My Foreground Service";
        // The channel is built with high importance but then lowered to the minimum, so the
        // persistent service notification stays silent and unobtrusive.
        notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel.setImportance(NotificationManager.IMPORTANCE_MIN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }


    /**
     * Requests one page of metadata. For the first request nextPage and params are null; later
     * pages pass the page number and the page datetime from the previous response. syncDateTime
     * stays whatever onHandleIntent read, or null when no sync has finished before. Example: on
     * the first launch sync_date_time is 0, so syncDateTime and nextPage are both null and stored
     * metadata is deleted; the call for page 2 has nextPage set and does not delete again.
     */
    public final void fetchMetadata(String udid, Long nextPage, Long params, Long syncDateTime, String countryCode, int stateId) {
        // A full sync (no paging, no previous sync) starts from an empty metadata store
        if (syncDateTime == null && nextPage == null) {
            NorviRex.getApp().database.deleteMetadata();
        }

        // The request is asynchronous, so this method returns at once and the result arrives later
        // in onApiResponse.
        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.metadataNew(udid, nextPage, params, syncDateTime, 6000, countryCode, stateId), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse baseResponse) {
                if (errorResponse == null) {
                    // Parsing and database writes for this page are handed to an AsyncTask so they
                    // run on a background thread.
                    MetadataSyncTask syncTask = new MetadataSyncTask(baseResponse, MetaDataIntentService.this, udid, syncDateTime, countryCode, stateId);
                    syncTask.execute();
                }else {
                    // On an API error nothing is written for this page; listeners still get the
                    // sync broadcast and the waiting worker thread is released, but stopSelf is
                    // not called on this path.
                    Intent intent = new Intent();
                    intent.setAction("intent_action_metadata_sync");
                    sendBroadcast(intent);
                    releaseSyncWait();
                }

            }
        });
    }


    /**
     * Writes one page of the metadata response into the database and keeps the arguments needed to
     * request the next page, because onPostExecute decides whether paging continues. The countryId
     * field holds the stateId value that fetchMetadata passes in.
     */
    public class MetadataSyncTask extends AsyncTask<String, String, String> {
        public BaseResponse response;
        public Context context;
        public String countryCode;
        public String udid;
        public Long syncDateTime;
        public int countryId;

        public MetadataSyncTask(BaseResponse response, Context context, String udid, Long syncDateTime, String countryCode, int countryId) {
            this.response = response;
            this.context = context;
            this.udid = udid;
            this.syncDateTime = syncDateTime;
            this.countryId = countryId;
            this.countryCode = countryCode;

        }

        @Override
        public void onPreExecute() {
        }

        /**
         * Returns an empty string on success and null when JSON parsing fails, which is how
         * onPostExecute tells the two apart; rows already inserted for earlier sections of this
         * page stay in the database when a later section fails.
         */
        @Override
        public String doInBackground(String... arg0) {
            try {

                JsonObject data = (JsonObject) response.getData();

                Logger.d("JSON " + data);

                // The Gson tree from the response is parsed again as org.json through its string
                // form, so the org.json accessors below can be used.
                JSONObject o = new JSONObject(data.toString());

                // optJSONArray returns null for a key that is absent or not an array, so a section
                // missing from this page is skipped instead of failing the parse.
                JSONArray countryArray = o.optJSONArray(ApiConstant.Countries.NAME);
                JSONArray stateArray = o.optJSONArray(ApiConstant.States.NAME);
                JSONArray cityArray = o.optJSONArray(ApiConstant.Cities.NAME);
                JSONArray groundArray = o.optJSONArray(ApiConstant.Grounds.NAME);
                JSONArray extratypeArray = o.optJSONArray(ApiConstant.ExtraTypes.NAME);
                JSONArray bowlingtypeArray = o.optJSONArray(ApiConstant.BowlingTypes.NAME);
                JSONArray playingRoleArray = o.optJSONArray(ApiConstant.PlayingRoles.NAME);
                JSONArray dismissTypeArray = o.optJSONArray(ApiConstant.DismissTypes.NAME);
                JSONArray skillsArray = o.optJSONArray(ApiConstant.Skills.NAME);
                JSONArray matchNoteTypeArray = o.optJSONArray(ApiConstant.MatchNoteTypes.NAME);
                JSONArray shotTypeArray = o.optJSONArray(ApiConstant.ShotTypes.NAME);

                // Skills are not stored in a table; the raw JSON array text is kept in preferences
                // under skills and replaces any earlier value.
                if (skillsArray != null) {
                    PreferenceUtil.getInstance(MetaDataIntentService.this, AppConstants.APP_PREF).putString("skills", skillsArray.toString());
                }

                // Each section follows the same pattern: build the model for every JSON object,
                // collect its ContentValues in an array sized to the JSON array, and write them in
                // one bulk call. An empty array is skipped, which leaves that table as it was.
                if (countryArray != null && countryArray.length() > 0) {
                    ContentValues[] values = new ContentValues[countryArray.length()];
                    Logger.d("countryArray " + countryArray);
                    for (int i = 0; i < countryArray.length(); i++) {
                        Country country = new Country(countryArray.getJSONObject(i));
                        values[i] = country.getContentValue();
                    }
                    // Countries are written with insertConflictReject, while every other table
                    // below is written with insert.
                    NorviRex.getApp().database.insertConflictReject(NorviRexContract.CountryMaster.TABLE, values);
                }


                if (stateArray != null && stateArray.length() > 0) {
                    ContentValues[] values = new ContentValues[stateArray.length()];
                    for (int i = 0; i < stateArray.length(); i++) {
                        State state = new State(stateArray.getJSONObject(i));
                        values[i] = state.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.StateMaster.TABLE, values);
                }
                if (cityArray != null && cityArray.length() > 0) {
                    ContentValues[] values = new ContentValues[cityArray.length()];
                    for (int i = 0; i < cityArray.length(); i++) {
                        City state = new City(cityArray.getJSONObject(i));
                        values[i] = state.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.CityMaster.TABLE, values);
                }
                if (groundArray != null && groundArray.length() > 0) {
                    ContentValues[] values = new ContentValues[groundArray.length()];
                    for (int i = 0; i < groundArray.length(); i++) {
                        Ground ground = new Ground(groundArray.getJSONObject(i));
                        values[i] = ground.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, values);
                }
                if (extratypeArray != null && extratypeArray.length() > 0) {
                    ContentValues[] values = new ContentValues[extratypeArray.length()];
                    for (int i = 0; i < extratypeArray.length(); i++) {
                        ExtraType extraType = new ExtraType(extratypeArray.getJSONObject(i));
                        values[i] = extraType.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.ExtraType.TABLE, values);
                }
                if (bowlingtypeArray != null && bowlingtypeArray.length() > 0) {
                    ContentValues[] values = new ContentValues[bowlingtypeArray.length()];
                    for (int i = 0; i < bowlingtypeArray.length(); i++) {
                        BowlingType extraType = new BowlingType(bowlingtypeArray.getJSONObject(i));
                        values[i] = extraType.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.BowlingType.TABLE, values);
                }

                if (playingRoleArray != null && playingRoleArray.length() > 0) {
                    ContentValues[] values = new ContentValues[playingRoleArray.length()];
                    for (int i = 0; i < playingRoleArray.length(); i++) {
                        PlayingRole extraType = new PlayingRole(playingRoleArray.getJSONObject(i));
                        values[i] = extraType.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.PlayingRole.TABLE, values);
                }

                if (dismissTypeArray != null && dismissTypeArray.length() > 0) {
                    ContentValues[] values = new ContentValues[dismissTypeArray.length()];
                    for (int i = 0; i < dismissTypeArray.length(); i++) {
                        DismissType extraType = new DismissType(dismissTypeArray.getJSONObject(i));
                        values[i] = extraType.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.DismissType.TABLE, values);
                }

                if (matchNoteTypeArray != null && matchNoteTypeArray.length() > 0) {
                    ContentValues[] values = new ContentValues[matchNoteTypeArray.length()];
                    for (int i = 0; i < matchNoteTypeArray.length(); i++) {
                        MatchNoteType extraType = new MatchNoteType(matchNoteTypeArray.getJSONObject(i));
                        values[i] = extraType.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.MatchNoteType.TABLE, values);
                }

                if (shotTypeArray != null && shotTypeArray.length() > 0) {
                    ContentValues[] values = new ContentValues[shotTypeArray.length()];
                    for (int i = 0; i < shotTypeArray.length(); i++) {
                        ShotType extraType = new ShotType(shotTypeArray.getJSONObject(i));
                        values[i] = extraType.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.ShotType.TABLE, values);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return "";
        }

        /**
         * Runs on the main thread after doInBackground and decides whether paging continues or the
         * sync ends.
         */
        @Override
        public void onPostExecute(String strFromDoInBg) {
            // A parse failure ends the sync without requesting more pages and without saving a new
            // sync time, so the next run starts again from the previous sync_date_time.
            if (strFromDoInBg == null) {
                Intent intent = new Intent();
                intent.setAction("intent_action_metadata_sync");
                sendBroadcast(intent);
                releaseSyncWait();
                return;
            }
            // For the next page, the page number and page datetime go in as nextPage and params.
            // syncDateTime is passed on unchanged, so fetchMetadata does not delete data again.
            // The latch stays held, so the worker keeps waiting.
            if (response.hasPage() && response.getPage().hasNextPage()) {
                syncMetadata(MetaDataIntentService.this, udid, response.getPage().getNextPage(), response.getPage().getDatetime(), syncDateTime, countryCode, countryId);
            } else {
                // The server time from the final page becomes the starting point for the next
                // incremental sync, when the last page carries page info.
                if (response.hasPage()) {
                    PreferenceUtil.getInstance(MetaDataIntentService.this, AppConstants.APP_PREF).putLong("sync_date_time", response.getPage().getServerdatetime());
                }
                Intent intent = new Intent();
                intent.setAction("intent_action_metadata_sync");
                sendBroadcast(intent);
                // The service is stopped here explicitly and the waiting onHandleIntent is
                // released, since paging ends only here.
                releaseSyncWait();
                stopSelf();
            }
        }
    }


    /**
     * Promotes the service to the foreground when it is created, before onHandleIntent runs, using
     * an ongoing minimum-priority notification.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        String channelId;
        NotificationCompat.Builder notificationCompat;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Pick the notification channel based on the android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            channelId = createServiceChannel(notificationManager);
        } else {
            // If earlier version channel ID is not used
            channelId = "";
        }

        notificationCompat = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.app_logo)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE);

        Notification notification = notificationCompat.build();
        // Make this service run in the foreground, supplying the ongoing
        // notification to be shown to the user while in the foreground.
        startForeground(101, notification);
    }




    /**
     * Runs on the IntentService worker thread. It reads the last sync time and region id, starts
     * the first page request and then blocks until releaseSyncWait is called, because an
     * IntentService stops once this method returns while the paging carries on in asynchronous
     * callbacks.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        Logger.d("MetaDataIntentService", "Service Started!");

        User loginUser = NorviRex.getApp().getCurrentUser();
        // A stored sync time of 0 means no earlier sync; it is turned into null below, which makes
        // the first request a full sync.
        long syncDateTime = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_date_time", 0);
        int stateId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_country_id");

        // When pref_country_id holds 0, the logged-in user's country id is used instead.
        if (stateId == 0) stateId = loginUser.getCountryId();
        // The latch must exist before fetchMetadata runs, since an early error callback counts it
        // down through releaseSyncWait.
        syncLatch = new CountDownLatch(1);
        // The plus sign is stripped from the country code, so +91 is sent as 91.
        fetchMetadata(Utils.udid(this), null, null, syncDateTime == 0 ? null : syncDateTime, loginUser.getCountryCode().replace("+", ""), stateId);
        try {
            syncLatch.await();
        } catch (InterruptedException e) {
            // Restoring the interrupt flag and returning lets the worker finish without waiting;
            // the sync already in progress is not cancelled.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Reads the volatile field once, so the null check and countDown act on the same latch. It
     * does nothing when no latch is set, and extra calls after the count reaches zero have no
     * effect.
     */
    private void releaseSyncWait() {
        CountDownLatch latch = syncLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Static entry point that MetadataSyncTask uses to request the next page on the given service
     * instance.
     */
    public static void syncMetadata(MetaDataIntentService metaDataIntentService, String udid, Long nextPage, Long prams, Long syncDateTime, String countryCode, int stateId) {
        metaDataIntentService.fetchMetadata(udid, nextPage, prams, syncDateTime, countryCode, stateId);
    }
}
