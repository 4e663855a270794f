/*
 * Downloads reference data from the server page by page and writes it into local database tables
 * and one preference. onHandleWork reads the last sync time and the country id, starts the first
 * page through syncMetadata, and then blocks on a one-count latch. Each page response is parsed by
 * MetadataTask in the background. Its onPostExecute then either requests the next page or saves
 * the server time. Every way the sync can end, whether an API error, a parse failure or the last
 * page, broadcasts the sync action and counts the latch down so the waiting job can return.
 * syncDone is shared between onHandleWork and these callbacks and must exist before the first
 * request.
 */
package com.norvirex.norvirex;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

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

public class MetaDataIntentJobService extends JobIntentService {

    public Gson gson = new GsonBuilder().create();
    /**
     * A fresh latch with count one is created for each onHandleWork call and is counted down
     * exactly once, when the whole multi-page sync ends.
     */
    private CountDownLatch syncDone;
    public static void enqueueWork(Context context, Intent work) {
        // All work for this service is queued under job id 3, and JobIntentService expects one id
        // per service class.
        enqueueWork(context, MetaDataIntentJobService.class, 3, work);
    }

    /**
     * Requests a single page. datetime is the page cursor (null for the first page), servertime is
     * the time from the previous page, and prevServerTime is the last completed sync time. When
     * both prevServerTime and datetime are null, this is the first page of a first-ever sync, so
     * all stored metadata is deleted and the full download replaces it.
     */
    public final void  syncMetadata(final String udid, final Long datetime, final Long servertime, final Long prevServerTime,String countryCode,int countryId){
        if(prevServerTime==null&&datetime==null) {
            NorviRex.getApp().database.deleteMetadata();
        }
        // The call completes asynchronously. Its outcome arrives in onApiResponse, and the
        // latch-waiting thread stays blocked until one of the terminal paths runs.
        ApiCallManager.enqueue("get_metadata", NorviRex.apiClient.metadataNew(udid,datetime,servertime,prevServerTime,6000,countryCode,countryId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // On an API error the sync stops without storing a sync time, so the next run
                // starts again from the previous saved value.
                if (errorResponse != null) {
                    Intent handshake = new Intent();
                    handshake.setAction("intent_action_metadata_sync");
                    sendBroadcast(handshake);
                    syncDone.countDown();
                } else {
                    // prevServerTime is forwarded unchanged so that every page of one sync sees
                    // the same last-sync value.
                    new MetadataTask(response, MetaDataIntentJobService.this,udid,prevServerTime,countryCode,countryId).execute();
                }
            }
        });
    }
    @Override
    public void onHandleWork(@NonNull Intent intent) {

        Logger.d("MetaDataIntentJobServiceService Started!");

        User user = NorviRex.getApp().getCurrentUser();

        // A stored 0 means no sync has completed yet. The call below turns it into null, which
        // together with a null cursor triggers the metadata wipe.
        Long prevServerTime = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("sync_date_time", 0);
        int countryId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_country_id");

        // A country id of 0 means no country preference is stored, so the current user's country
        // is used; user must not be null here.
        if(countryId==0){
            countryId = user.getCountryId();
        }
        // Created before syncMetadata runs because even an immediate error callback counts this
        // latch down.
        syncDone = new CountDownLatch(1);
        // The leading plus is stripped from the dialling code, so "+91" is sent as "91". The first
        // page always starts with null cursor and server time.
        syncMetadata(Utils.udid(this),null,null,prevServerTime==0?null:prevServerTime,user.getCountryCode().replace("+",""),countryId);
        try {
            // JobIntentService treats the work as finished when onHandleWork returns, so waiting
            // here keeps the job alive across all asynchronous pages.
            syncDone.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the method returns, which lets the job end even
            // though page callbacks may still arrive later.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Handles one page: doInBackground writes the data off the main thread, and onPostExecute
     * decides whether to fetch another page or finish. The fields carry the paging state into the
     * next syncMetadata call.
     */
    public class MetadataTask extends AsyncTask<String, String, String> {
        public BaseResponse response;
        public Context context;
        public String udid;
        public Long lastSyncTime;
        public String countryCode;
        public int countryId;
        public MetadataTask(BaseResponse response, Context context,String udid,Long lastSyncTime,String countryCode,int countryId) {
            this.response = response;
            this.context = context;
            this.udid = udid;
            this.lastSyncTime = lastSyncTime;
            this.countryCode = countryCode;
            this.countryId = countryId;
        }

        @Override
        public void onPreExecute() {}

        @Override
        public String doInBackground(String... p) {

            try {
                // The Gson tree is converted to org.json through its string form. Each key is read
                // with optJSONArray, so an absent key gives null and that list is skipped.
                JsonObject object = ((JsonObject) response.getData());
                JSONObject item = new JSONObject(object.toString());
                JSONArray country = item.optJSONArray(ApiConstant.Countries.NAME);
                JSONArray states = item.optJSONArray(ApiConstant.States.NAME);
                JSONArray cities = item.optJSONArray(ApiConstant.Cities.NAME);
                JSONArray grounds = item.optJSONArray(ApiConstant.Grounds.NAME);
                JSONArray extraTypes = item.optJSONArray(ApiConstant.ExtraTypes.NAME);
                JSONArray bowlingTypes = item.optJSONArray(ApiConstant.BowlingTypes.NAME);
                JSONArray playingRoles = item.optJSONArray(ApiConstant.PlayingRoles.NAME);
                JSONArray dismissTypes = item.optJSONArray(ApiConstant.DismissTypes.NAME);
                JSONArray skills = item.optJSONArray(ApiConstant.Skills.NAME);
                JSONArray matchNoteTypes = item.optJSONArray(ApiConstant.MatchNoteTypes.NAME);
                JSONArray shotTypes = item.optJSONArray(ApiConstant.ShotTypes.NAME);

                // Skills are not written to a table; the whole array is kept as one JSON string in
                // preferences and replaced on each page that includes it.
                if (skills!=null) {
                    PreferenceUtil.getInstance(MetaDataIntentJobService.this, AppConstants.APP_PREF).putString("skills", skills.toString());
                }
                // Each list follows the same pattern: one ContentValues per item, built through
                // its model class, then a single batch insert into that list's table. An empty
                // array writes nothing.
                if (country != null && country.length() > 0) {
                    ContentValues values[] = new ContentValues[country.length()];
                    for (int i = 0; i < country.length(); i++) {
                        JSONObject countryJsonObject = country.getJSONObject(i);
                        Country countryObj = new Country(countryJsonObject);
                        values[i] = countryObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.CountryMaster.TABLE, values);
                }

                if (states != null && states.length() > 0){
                    ContentValues values[] = new ContentValues[states.length()];
                    for (int i = 0; i < states.length(); i++) {
                        JSONObject stateJsonObject = states.getJSONObject(i);
                        State stateObj = new State(stateJsonObject);
                        values[i] = stateObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.StateMaster.TABLE, values);
                }

                if (cities != null && cities.length() > 0) {
                    ContentValues values[] = new ContentValues[cities.length()];
                    for (int i = 0; i < cities.length(); i++) {
                        JSONObject cityJsonObject = cities.getJSONObject(i);
                        City cityObj = new City(cityJsonObject);
                        values[i] = cityObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.CityMaster.TABLE, values);
                }

                if (grounds != null && grounds.length() > 0) {
                    ContentValues values[] = new ContentValues[grounds.length()];
                    for (int i = 0; i < grounds.length(); i++) {
                        JSONObject stateJsonObject = grounds.getJSONObject(i);
                        Ground groundObj = new Ground(stateJsonObject);
                        values[i] = groundObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.GroundMaster.TABLE, values);
                }

                if (extraTypes != null && extraTypes.length() > 0) {
                    ContentValues values[] = new ContentValues[extraTypes.length()];
                    for (int i = 0; i < extraTypes.length(); i++) {
                        JSONObject stateJsonObject = extraTypes.getJSONObject(i);
                        ExtraType extraTypeObj = new ExtraType(stateJsonObject);
                        values[i] = extraTypeObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.ExtraType.TABLE, values);
                }

                if (bowlingTypes != null && bowlingTypes.length() > 0) {
                    ContentValues values[] = new ContentValues[bowlingTypes.length()];
                    for (int i = 0; i < bowlingTypes.length(); i++) {
                        JSONObject stateJsonObject = bowlingTypes.getJSONObject(i);
                        BowlingType bowlingTypeObj = new BowlingType(stateJsonObject);
                        values[i] = bowlingTypeObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.BowlingType.TABLE, values);
                }

                if (playingRoles != null && playingRoles.length() > 0) {
                    ContentValues values[] = new ContentValues[playingRoles.length()];
                    for (int i = 0; i < playingRoles.length(); i++) {
                        JSONObject stateJsonObject = playingRoles.getJSONObject(i);
                        PlayingRole playingRoleObj = new PlayingRole(stateJsonObject);
                        values[i] = playingRoleObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.PlayingRole.TABLE, values);
                }

                if (dismissTypes != null && dismissTypes.length() > 0) {
                    ContentValues values[] = new ContentValues[dismissTypes.length()];
                    for (int i = 0; i < dismissTypes.length(); i++) {
                        JSONObject stateJsonObject = dismissTypes.getJSONObject(i);
                        DismissType dismissTypeObj = new DismissType(stateJsonObject);
                        values[i] = dismissTypeObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.DismissType.TABLE, values);
                }

                if (matchNoteTypes != null && matchNoteTypes.length() > 0) {
                    ContentValues values[] = new ContentValues[matchNoteTypes.length()];
                    for (int i = 0; i < matchNoteTypes.length(); i++) {
                        JSONObject stateJsonObject = matchNoteTypes.getJSONObject(i);
                        MatchNoteType matchNoteTypeObj = new MatchNoteType(stateJsonObject);
                        values[i] = matchNoteTypeObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.MatchNoteType.TABLE, values);
                }

                if (shotTypes != null && shotTypes.length() > 0) {
                    ContentValues values[] = new ContentValues[shotTypes.length()];
                    for (int i = 0; i < shotTypes.length(); i++) {
                        JSONObject stateJsonObject = shotTypes.getJSONObject(i);
                        ShotType shotTypeObj = new ShotType(stateJsonObject);
                        values[i] = shotTypeObj.getContentValue();
                    }
                    NorviRex.getApp().database.insert(NorviRexContract.ShotType.TABLE, values);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                // Returning null sends onPostExecute down its early-exit branch.
                return null;
            }
            return "";
        }
        @Override
        public void onPostExecute(String response) {

            // A page that could not be parsed ends the sync without saving the sync time, so the
            // next run fetches it again.
            if (response == null) {
                Intent handshake = new Intent();
                handshake.setAction("intent_action_metadata_sync");
                sendBroadcast(handshake);
                syncDone.countDown();
                return;
            }
            // A further page is requested with the page's own next cursor and datetime. Because
            // that cursor is not null, later pages never trigger the wipe in syncMetadata, even on
            // a first sync.
            if (this.response.hasPage() && this.response.getPage().hasNextPage()) {
                syncMetadata(udid,this.response.getPage().getNextPage(), this.response.getPage().getDatetime(), lastSyncTime,countryCode,countryId);
            } else {
                // The saved server time becomes prevServerTime on the next run. If the response
                // carries no page info, nothing is saved, and the next run behaves as though no
                // sync had finished.
                if (this.response.hasPage()) {
                    PreferenceUtil.getInstance(MetaDataIntentJobService.this, AppConstants.APP_PREF).putLong("sync_date_time", this.response.getPage().getServerdatetime());
                }
                // The same action is broadcast on success and on both failure paths, so listeners
                // learn only that the sync ended, not whether it succeeded.
                Intent handshake = new Intent();
                handshake.setAction("intent_action_metadata_sync");

                sendBroadcast(handshake);
                // Lets onHandleWork return once the final page is stored and listeners are told.
                syncDone.countDown();
            }
        }
    }
}
