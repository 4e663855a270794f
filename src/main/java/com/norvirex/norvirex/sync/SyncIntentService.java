/*
 * Sends a match's locally stored scoring data to the server, and if that call returns an error,
 * uploads the same data as a zip file instead. onHandleIntent passes the intent's bundle to
 * syncMatchData, which gathers bundle fields and database rows into one JSON object, posts it, and
 * broadcasts success at once. On an error response the s3Client field is built, and either the
 * error's help link or a signed URL fetched from a fixed endpoint becomes the upload target. The
 * JSON then goes through writeSyncRequestFile, zip and uploadSyncRequest, and every path that
 * reaches a result broadcasts the shared intent and calls stopSelf.
 */
package com.norvirex.norvirex.sync;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Intent Service
 */
public class SyncIntentService  extends IntentService {

    /**
     * Used only to turn the org.json text into a Gson JsonObject for the scoring API call.
     */
    public Gson gson = new GsonBuilder().create();

    /**
     * Null until syncMatchData gets an error response, and uploadSyncRequest and requestSignedUrl
     * dereference it, so they may only run after that branch has assigned it.
     */
    public NorviRexS3Client s3Client;

    public SyncIntentService() {
        super(SyncIntentService.class.getName());
    }

    /**
     * Resolves a file under NorviRex/syncFile in external storage, creating the folder first. For
     * example, "syncRequest.zip" gives the external root plus /NorviRex/syncFile/syncRequest.zip.
     * It returns null only when the folder is missing and mkdirs fails, and it does not create the
     * file itself.
     */
    public final File getSyncFile(String requestName) {
        File baseDir = Environment.getExternalStorageDirectory();
        String filePath = baseDir.getAbsolutePath() + "/NorviRex/" + "syncFile";
        File dir = new File(filePath);
        if (!dir.exists()) {
            boolean isMake = dir.mkdirs();
            if (!isMake) {
                return null;
            }
        }
        File file;

        file = new File(dir.getPath() + File.separator + requestName);

        return file;
    }

    /**
     * Saves data as syncRequest.json in app-private storage, replacing any earlier copy, then
     * hands that file to zip along with the target URL. The writer closes before zipping, so the
     * full text is on disk; any exception ends the run with both flags false.
     */
    public final void writeSyncRequestFile(String data, Context context, String signedUrl, Intent intent) {
        try {
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("syncRequest.json", Context.MODE_PRIVATE))) {
                outputStreamWriter.write(data);
            }
            File file = new File(context.getFilesDir(), "syncRequest.json");
            zip(file.getAbsolutePath(),"syncRequest.zip", context, signedUrl, intent);
        } catch (Exception e) {
            Logger.e("Exception", "File write failed: " + e.toString());
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
        }
    }

    @Override
    public void onHandleIntent( Intent intent) {
        Logger.d("SyncIntentService", "Service Started!");
        // Without a "bundle" extra, nothing is sent and no result is broadcast.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            syncMatchData(bundle);
        }

    }

    /**
     * Sync data to server
     */
    public final void syncMatchData(final Bundle bundle) {
        JsonObject jsonRequest;

        // Bundle.getInt returns 0 for a missing key, so absent fields are sent as 0.
        int matchId = bundle.getInt("match_id");
        int teamId_A = bundle.getInt("teamId_A");
        int teamId_B = bundle.getInt("teamId_B");
        int is_match_end = bundle.getInt("is_match_end");
        int current_inning = bundle.getInt("current_inning");
        int is_over_finish = bundle.getInt("is_over_complete");
        int is_edit_score = bundle.getInt("is_edit_score");
        Logger.e("SyncIntentService", "= " + matchId);
        Logger.e("SyncIntentService", "= isMatchEnd" + is_match_end);
        String accessToken = bundle.getString("access_token");

        JSONObject json = new JSONObject();
        try {
            json.put("match_id", matchId);
            json.put("teamId_A", teamId_A);
            json.put("teamId_B", teamId_B);
            json.put("is_match_end", is_match_end);
            json.put("current_inning", current_inning);

            json.put("is_over_finish", is_over_finish);
            json.put("is_edit_score", is_edit_score);
            JSONArray matchMahaterJsonArray = NorviRex.getApp().database.getSyncDataOfMatch(matchId);
            json.put(NorviRexContract.MatchMaster.TABLE, matchMahaterJsonArray);

            JSONArray matchScoreJsonArray = NorviRex.getApp().database.getSyncDataOfMatchDetail(matchId);
            json.put(NorviRexContract.MatchScore.TABLE, matchScoreJsonArray);

            // From here on the queries also take current_inning, so only that inning's rows are
            // sent; the DLS and extended commentary arrays below use matchId alone.
            JSONArray matchPlayerBatJsonArray = NorviRex.getApp().database.getSyncDataOfMatchPlayerBat(matchId, current_inning);
            json.put(NorviRexContract.MatchPlayerBat.TABLE, matchPlayerBatJsonArray);

            JSONArray matchPlayerBowlJsonArray = NorviRex.getApp().database.getSyncDataOfMatchPlayerBowl(matchId, current_inning);
            json.put(NorviRexContract.MatchPlayerBowl.TABLE, matchPlayerBowlJsonArray);

            JSONArray ballStatisticsJsonArray = NorviRex.getApp().database.getSyncDataOfBallStatistics(matchId, current_inning);
            json.put(NorviRexContract.BallByBallStatistic.TABLE, ballStatisticsJsonArray);

            JSONArray battingDurationJsonArray = NorviRex.getApp().database.getSyncDataOfBattingDuration(matchId, current_inning);
            json.put(NorviRexContract.BattingDurations.TABLE, battingDurationJsonArray);

            JSONArray fallOfWicketJsonArray = NorviRex.getApp().database.getSyncDataOfFallOfWicket(matchId, current_inning);
            json.put(NorviRexContract.FallOfWicket.TABLE, fallOfWicketJsonArray);

            JSONArray partnershipJsonArray = NorviRex.getApp().database.getSyncDataOfPartnership(matchId, current_inning);
            json.put(NorviRexContract.Partnership.TABLE, partnershipJsonArray);

            JSONArray matchNotesJsonArray = NorviRex.getApp().database.getSyncDataOfMatchNotes(matchId, current_inning);
            json.put(NorviRexContract.MatchNote.TABLE, matchNotesJsonArray);

            JSONArray matchOverSummaryJsonArray = NorviRex.getApp().database.getSyncDataOfOverSummary(matchId, current_inning);
            json.put(NorviRexContract.MatchOverSummary.TABLE, matchOverSummaryJsonArray);

            JSONArray playingSquadJsonArray = NorviRex.getApp().database.getSyncDataOfPlayingSquad(matchId, current_inning);
            json.put(NorviRexContract.MatchPlayingSquad.TABLE, playingSquadJsonArray);

            JSONArray dlsArray = NorviRex.getApp().database.getSyncDataOfMatchDLS(matchId);
            json.put(NorviRexContract.MatchDLS.TABLE, dlsArray);

            JSONArray overComment = NorviRex.getApp().database.getSyncDataOfBallByBallExtendedCommentary(matchId);
            json.put(NorviRexContract.BallByBallExtendedCommentary.TABLE, overComment);


            Logger.d(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is reparsed into a Gson JsonObject because syncScoring takes that type. The
        // call is enqueued, so onHandleIntent returns before any result arrives and the outcome is
        // handled only in the callback.
        jsonRequest = gson.fromJson(json.toString(), JsonObject.class);
        NorviRex.apiClient.syncScoring(Utils.udid(this), accessToken, jsonRequest).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse result) {
                // This one intent is carried through every fallback step, each of which adds
                // extras before the single broadcast. leave_scoring and is_inning_end read as
                // false when absent from the bundle.
                Intent intent = new Intent();
                intent.setAction("intent_sync_event_broadcast");
                intent.putExtra("leave_scoring", bundle.getBoolean("leave_scoring"));
                intent.putExtra("is_inning_end", bundle.getBoolean("is_inning_end"));
                if (errorResponse != null) {
                    Logger.d("SyncIntentService", errorResponse.getMessage());

                    // The upload client is created only on this error path and is kept in s3Client
                    // for both fallback methods.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(GlobalConstant.API_BASE_URL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    s3Client = retrofit.create(NorviRexS3Client.class);

                    // A help link in the error response is used directly as the upload URL. Without one,
                    // a signed URL is requested first.
                    if(!Utils.isEmptyString(errorResponse.getHelpLink())) {
                        // json.toString() is the same payload that was just posted, so the
                        // fallback upload carries identical data.
                        startSyncUpload(SyncIntentService.this, json.toString(), getApplicationContext(),   errorResponse.getHelpLink(), intent);
                        Logger.d(errorResponse.getHelpLink());
                    }
                    else {
                       startSignedUrlRequest(SyncIntentService.this, matchId, json.toString(),intent);
                    }

                } else {
                    Logger.e("SyncIntentService" + "= " + result);
                    // Success sets only sync_status; extra_sync_file_upload stays unset because no
                    // file was uploaded.
                    intent.putExtra("sync_status", true);
                    sendBroadcast(intent);
                    stopSelf();
                }
            }
        });
    }

    /**
     * Uploads the zip through s3Client, passing the zip media type and the file length with the
     * body. It is reached only after the scoring call failed, so sync_status is false in both
     * callbacks and extra_sync_file_upload tells the receiver whether this upload worked.
     */
    public void uploadSyncRequest(String url, File file, Intent intent) {
        Logger.d("exist  " + file.exists());
        Logger.d("path " + file.getAbsolutePath());
        Logger.d("NAME " + file.getName());

        RequestBody body = RequestBody.create(MediaType.parse("application/zip; charset=utf-8"), file);


        Logger.d("lenth " + file.length());
        Call<Void> call = s3Client.uploadSyncRequest("application/zip; charset=utf-8", file.length(), url, body);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());

                Logger.d("response msg " + response.message());
                Logger.d("response body " + response.body());

                // Only a successful HTTP response is reported as extra_sync_file_upload
                // true.
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", response.isSuccessful());
                sendBroadcast(intent);
                stopSelf();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
                // A network or conversion failure counts as a failed upload.
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();
            }
        });
    }

    /**
     * Asks the fixed sync-fail endpoint for an upload URL keyed by match; for example, matchId 42
     * appends "?key=42". A non-empty signed_url is then used the same way as a help link. A
     * missing body, a missing key, a parse error or a request failure each end with both flags
     * false.
     */
    public final void requestSignedUrl(int matchId, String data, Intent intent) {
        Call<JsonObject> call = s3Client.getSignedUrl("https://sync-api.example/production/sync-fail" + "?key=" + matchId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());

                Logger.d("response msg " + response.message());

                // an unsuccessful response has no body
                if (response.body() == null) {
                    intent.putExtra("sync_status", false);
                    intent.putExtra("extra_sync_file_upload", false);
                    sendBroadcast(intent);
                    stopSelf();
                    return;
                }

                try {
                    // The Gson body is turned into text and reparsed with org.json so that
                    // optString can be used. optString yields an empty string when signed_url is
                    // absent, which the check below treats as a failure.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String url  = jsonObject.optString("signed_url");

                    if(!Utils.isEmptyString(url)) {
                        startSyncUpload(SyncIntentService.this, data, getApplicationContext(),   url, intent);
                    }else{
                        intent.putExtra("sync_status", false);
                        intent.putExtra("extra_sync_file_upload", false);
                        sendBroadcast(intent);
                        stopSelf();
                    }


                    Logger.d("response body " + jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                    intent.putExtra("sync_status", false);
                    intent.putExtra("extra_sync_file_upload", false);
                    sendBroadcast(intent);
                    stopSelf();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();

            }
        });
    }

    /**
     * Static entry used from the anonymous callbacks; it only forwards to writeSyncRequestFile on
     * the given service.
     */
    public static void startSyncUpload(SyncIntentService syncIntentService, String data, Context context,
                                       String signedUrl, Intent intent) {
        syncIntentService.writeSyncRequestFile(data, context, signedUrl, intent);
    }
    /**
     * Packs the file at _source into a single zip entry at the external path for _zipFile, then
     * uploads it. When getSyncFile returns null, nothing is written and a failure is broadcast.
     */
    public  void zip(String _source, String _zipFile, Context context, String url, Intent intent) {
        File zipFilePath = getSyncFile(_zipFile);
        if(zipFilePath!= null) {
            String srcFile = zipFilePath.getAbsolutePath();
            try  {
                FileOutputStream fileOutputStream = new FileOutputStream(srcFile);
                try (ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream))) {
                // Copies in 2048-byte chunks until read returns -1. count holds the bytes actually
                // read, so the last partial chunk is written at its real length.
                byte data[] = new byte[2048];

                int count;

                Logger.v("Compress", "Adding: " + _source);
                FileInputStream fi = new FileInputStream(_source);
                try (BufferedInputStream entry = new BufferedInputStream(fi, 2048)) {

                // The entry name is the text after the last slash; for example,
                // .../files/syncRequest.json becomes syncRequest.json.
                ZipEntry zipEntry = new ZipEntry(_source.substring(_source.lastIndexOf("/") + 1));
                zipOutputStream.putNextEntry(zipEntry);
                while ((count = entry.read(data, 0, 2048)) != -1) {
                    zipOutputStream.write(data, 0, count);
                }
                entry.close();
                }
                zipOutputStream.close();
                }

                // The upload starts only after the zip stream has closed, so the zip's closing
                // directory is written and file.length() in uploadSyncRequest is final.
                uploadSyncRequest(url, zipFilePath,intent);

            }catch (Exception e) {
                e.printStackTrace();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();
            }
        }else{
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
        }
    }

    /**
     * Forwards to requestSignedUrl on the given service so the callbacks can reach the instance
     * method.
     */
    public static void startSignedUrlRequest(SyncIntentService syncIntentService, int matchId, String data,  Intent intent) {
        syncIntentService.requestSignedUrl(matchId, data, intent);
    }
}
