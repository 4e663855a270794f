/*
 * Runs a background job that collects a match's scoring rows from the local database into one JSON
 * request, posts it to the scoring API and broadcasts the outcome. When the API answers with an
 * error, the same request is written to a private file, zipped into an external folder and
 * uploaded. The upload goes to the error's help link, or else to a signed URL fetched for the
 * match. onHandleWork creates the syncDone latch, starts syncMatchScoring and blocks until some
 * branch broadcasts a status and counts the latch down, so each callback and catch block has to
 * end that way. s3Client is assigned only in the error path, before any call that uses it.
 */
package com.norvirex.norvirex.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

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
import java.util.concurrent.CountDownLatch;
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
 * Separate service of sync data
 */
public class SyncJobIntentService extends JobIntentService {

    /**
     * Converts the org.json request into a Gson JsonObject, which is the body type the scoring
     * call takes.
     */
    public Gson gson;
    /**
     * Stays null until the scoring call's error callback builds it, so requestSyncFailUpload and
     * uploadSyncRequest must only run after that point.
     */
    public NorviRexS3Client s3Client;
    /**
     * Counted down once the sync's status is broadcast; onHandleWork waits for it, so the work
     * ends only when its network calls have.
     */
    public CountDownLatch syncDone;

	public SyncJobIntentService() {
        gson = new GsonBuilder().create();
    }

    /**
     * Picks the NorviRexSyncFile folder: under the app's external Pictures directory on API 30 and
     * above, otherwise under the external storage root. Only the folder is created; the returned
     * File may not exist yet. A null result means the folder could not be made, and zip treats
     * that as a failed upload.
     */
    public final File getSyncFile(String fileName) {
        File directory;
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            directory = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "NorviRexSyncFile" + File.separator);
        } else {
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "NorviRexSyncFile" + File.separator);
        }

        // Creates all the parent directories if not exists
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }

        return new File(directory.getPath() + File.separator + fileName);
    }

    /**
     * Delegates to writeSyncRequestFile on the given instance, which then owns the broadcast and
     * the latch release.
     */
    public static void writeAndZipSyncRequest(SyncJobIntentService syncJobIntentService, String request, Context context, String url, Intent intent) {
        syncJobIntentService.writeSyncRequestFile(request, context, url, intent);
    }

    /**
     * Delegates to requestSyncFailUpload, which then owns the broadcast and the latch release.
     */
    public static void sendSyncFailure(SyncJobIntentService syncJobIntentService, int matchId, String sync, Intent intent) {
        syncJobIntentService.requestSyncFailUpload(matchId, sync, intent);
    }

    /**
     * Fetches a signed upload URL keyed by the match id, then hands the request to the write, zip
     * and upload chain. Every way out that does not reach that chain reports sync_status false and
     * extra_sync_file_upload false, stops the service and releases the latch.
     */
    public final void requestSyncFailUpload(int matchId, String syncRequest, Intent intent) {
        s3Client.getSignedUrl("https://sync-api.example/production/sync-fail?key=" + matchId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());
                Logger.d("response msg " + response.message());
                // Retrofit leaves the body null for unsuccessful HTTP responses, so a non-2xx
                // answer ends here as a failure.
                if (response.body() == null) {
                    intent.putExtra("sync_status", false);
                    intent.putExtra("extra_sync_file_upload", false);
                    sendBroadcast(intent);
                    stopSelf();
                    syncDone.countDown();
                    return;
                }
                try {
                    // Re-parses the Gson body as text so the URL can be read with org.json;
                    // malformed text lands in the JSONException branch.
                    JSONObject presignedUrlResponse = new JSONObject(response.body().toString());
                    String uploadUrl = presignedUrlResponse.optString("signed_url");
                    // On a usable URL, writeAndZipSyncRequest takes over reporting and latch
                    // release; the else branch must do both itself.
                    if (!Utils.isEmptyString(uploadUrl)) {
                        writeAndZipSyncRequest(SyncJobIntentService.this,
                                syncRequest,
                                getApplicationContext(),
                                uploadUrl,
                                intent);
                    } else {
                        intent.putExtra("sync_status", false);
                        intent.putExtra("extra_sync_file_upload", false);
                        sendBroadcast(intent);
                        stopSelf();
                        syncDone.countDown();
                    }

                    // Runs after the write and zip steps have already run synchronously and the
                    // upload has been queued.
                    Logger.d("response body " + presignedUrlResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                    intent.putExtra("sync_status", false);
                    intent.putExtra("extra_sync_file_upload", false);
                    sendBroadcast(intent);
                    stopSelf();
                    syncDone.countDown();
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
                syncDone.countDown();
            }
        });
    }

    /**
     * Builds the sync request from bundle flags plus one array per table, keyed by the contract
     * table names. Batting, bowling, ball statistics, durations, wickets, partnerships, notes,
     * overs and squad are read for currentInning only. Match master, detail, DLS, extended
     * commentary and super over are read for the whole match. Int keys missing from the bundle
     * read as 0.
     */
    public final void syncMatchScoring(final Bundle bundle) {
        final int matchId = bundle.getInt("match_id");
        final int isUndo = bundle.getInt("is_undo", 0);
        final int isSquadUpdate = bundle.getInt("extra_is_squade_update", 0);
        final int teamIdA = bundle.getInt("teamId_A");
        final int teamIdB = bundle.getInt("teamId_B");
        final int isMatchEnd = bundle.getInt("is_match_end");
        final int currentInning = bundle.getInt("current_inning");
        final int isOverComplete = bundle.getInt("is_over_complete");
        final int isEditScore = bundle.getInt("is_edit_score");
        final boolean isChangeScorer = bundle.getBoolean("extra_is_change_scorer", false);
        final String changedEntries = bundle.getString("filter_data_list");
        Logger.e("SyncIntentService= " + matchId);
        Logger.e("SyncIntentService= " + "isMatchEnd" + isMatchEnd);
        String accessToken = bundle.getString("access_token");
        final JSONObject syncJson = new JSONObject();

		try {
			syncJson.put("match_id", matchId);
			syncJson.put("teamId_A", teamIdA);
			syncJson.put("teamId_B", teamIdB);
			syncJson.put("is_match_end", isMatchEnd);
			syncJson.put("is_undo", isUndo);
			syncJson.put("current_inning", currentInning);
			syncJson.put("is_over_finish", isOverComplete);
			syncJson.put("is_edit_score", isEditScore);
			syncJson.put("is_squad_update", isSquadUpdate);
            // Sent as 1 or 0 so it has the same form as the other int flags.
            syncJson.put("is_change_scorer", isChangeScorer ? 1 : 0);
			// The change list is attached only when editing scores and the text is present. Text
			// that is not a JSON array throws, which skips all the table arrays that follow.
			if (isEditScore == 1 && !Utils.isEmptyString(changedEntries)) {
				syncJson.put("change", new JSONArray(changedEntries));
			}

			JSONArray syncMatchMaster = NorviRex.getApp().database.getSyncDataOfMatch(matchId);
			syncJson.put(NorviRexContract.MatchMaster.TABLE, syncMatchMaster);

			JSONArray syncMatchDetail = NorviRex.getApp().database.getSyncDataOfMatchDetail(matchId);
			syncJson.put(NorviRexContract.MatchScore.TABLE, syncMatchDetail);

			JSONArray syncMatchPlayerBat = NorviRex.getApp().database.getSyncDataOfMatchPlayerBat(matchId, currentInning);
			syncJson.put(NorviRexContract.MatchPlayerBat.TABLE, syncMatchPlayerBat);
			JSONArray syncMatchPlayerBowl = NorviRex.getApp().database.getSyncDataOfMatchPlayerBowl(matchId, currentInning);
			syncJson.put(NorviRexContract.MatchPlayerBowl.TABLE, syncMatchPlayerBowl);
			JSONArray syncMatchBallStatistics = NorviRex.getApp().database.getSyncDataOfBallStatistics(matchId, currentInning);
			syncJson.put(NorviRexContract.BallByBallStatistic.TABLE, syncMatchBallStatistics);
			JSONArray syncMatchBattingDuration = NorviRex.getApp().database.getSyncDataOfBattingDuration(matchId, currentInning);
			syncJson.put(NorviRexContract.BattingDurations.TABLE, syncMatchBattingDuration);

			JSONArray syncFallOfWicket = NorviRex.getApp().database.getSyncDataOfFallOfWicket(matchId, currentInning);
			syncJson.put(NorviRexContract.FallOfWicket.TABLE, syncFallOfWicket);
			JSONArray syncPartnership = NorviRex.getApp().database.getSyncDataOfPartnership(matchId, currentInning);
			syncJson.put(NorviRexContract.Partnership.TABLE, syncPartnership);
			JSONArray syncMatchNotes = NorviRex.getApp().database.getSyncDataOfMatchNotes(matchId, currentInning);
			syncJson.put(NorviRexContract.MatchNote.TABLE, syncMatchNotes);

			JSONArray syncOverSummary = NorviRex.getApp().database.getSyncDataOfOverSummary(matchId, currentInning);
			syncJson.put(NorviRexContract.MatchOverSummary.TABLE, syncOverSummary);

			JSONArray syncMatchPlayingSquad = NorviRex.getApp().database.getSyncDataOfPlayingSquad(matchId, currentInning);
			syncJson.put(NorviRexContract.MatchPlayingSquad.TABLE, syncMatchPlayingSquad);

			JSONArray syncMatchDls = NorviRex.getApp().database.getSyncDataOfMatchDLS(matchId);
			syncJson.put(NorviRexContract.MatchDLS.TABLE, syncMatchDls);

			JSONArray syncBallExtendedCommentary = NorviRex.getApp().database.getSyncDataOfBallByBallExtendedCommentary(matchId);
			syncJson.put(NorviRexContract.BallByBallExtendedCommentary.TABLE, syncBallExtendedCommentary);

			JSONArray syncBallSuperOver = NorviRex.getApp().database.getSyncDataOfBallByBallSuperOver(matchId);
			syncJson.put(NorviRexContract.BallByBallSuperOver.TABLE, syncBallSuperOver);
			Logger.d(syncJson.toString());
		} catch (JSONException e) {
			// The request is still sent after a JSONException, carrying whatever fields were put
			// before the failure.
			e.printStackTrace();
		}
		// Convert JSONObject to JsonObject
		JsonObject jsonObject = gson.fromJson(syncJson.toString(), JsonObject.class);
        // The callback runs off the worker thread, so onHandleWork stays blocked on the latch
        // until one of the branches below finishes.
        NorviRex.apiClient.syncScoring(Utils.udid(this), accessToken, jsonObject).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse result) {
                // One broadcast intent is shared by every outcome. leave_scoring and is_inning_end
                // are copied from the bundle so receivers know what the screen was doing when the
                // sync ran.
                Intent intent = new Intent();
                intent.setAction("intent_sync_event_broadcast");
				intent.putExtra("leave_scoring", bundle.getBoolean("leave_scoring"));
				intent.putExtra("is_inning_end", bundle.getBoolean("is_inning_end"));
                if (errorResponse != null) {
                    Logger.d("SyncIntentService" + errorResponse.getMessage());
                    // Builds the client for the fallback upload calls. It must be assigned before
                    // either fallback path below, because both use s3Client.
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(GlobalConstant.API_BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                    SyncJobIntentService.this.s3Client = retrofit.create(NorviRexS3Client.class);
                    // A non-empty help link is used directly as the upload target. Without one, a
                    // signed URL is requested first.
                    if (!Utils.isEmptyString(errorResponse.getHelpLink())) {
                        writeAndZipSyncRequest(SyncJobIntentService.this, syncJson.toString(), getApplicationContext(), errorResponse.getHelpLink(), intent);
                    } else {
                        // request an upload url for the failed sync request
                        sendSyncFailure(SyncJobIntentService.this, matchId, syncJson.toString(), intent);
                    }
                } else {
                    Logger.e("SyncIntentService= " + result);
                    // Success sets only sync_status true; extra_sync_file_upload is left unset,
                    // since no file was uploaded.
                    intent.putExtra("sync_status", true);
                    sendBroadcast(intent);
					stopSelf();
					syncDone.countDown();
				}
            }
        });
	}

    /**
     * To write request on the file and then zip it
     * @param request request input
     * @param context context
     * @param uploadUrl url to upload
     */
    public final void writeSyncRequestFile(String request, Context context,  String uploadUrl, Intent intent) {
        try {
            // MODE_PRIVATE replaces any earlier syncRequest.json. The writer is closed by the
            // inner try before zipping, so the whole request is on disk when zip reads it.
            try (OutputStreamWriter  outputStreamWriter = new OutputStreamWriter(context.openFileOutput("syncRequest.json", Context.MODE_PRIVATE))) {
                outputStreamWriter.write(request);
            }

            // Resolves to the same file openFileOutput wrote, because both use the app's files
            // directory.
            File file = new File(context.getFilesDir(), "syncRequest.json");
            zip(file.getAbsolutePath(), "syncRequest.zip", context, uploadUrl, intent);
        }
        catch (Exception e) {
            // Reached when writing the file fails, or when zip or the upload setup throws
            // something zip does not catch. It reports both flags false and releases the latch.
            Logger.e("ExceptionFile write failed: " + e.toString());
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
            syncDone.countDown();
        }
    }

    /**
     * To start the job service
	 *
	 * @param context context
	 * @param work    intent holding the work bundle
	 */
	public static void enqueueWork(Context context, Intent work) {
		// JobIntentService needs the same job id on every enqueue for this service class; here
		// that id is 2.
		enqueueWork(context, SyncJobIntentService.class, 2, work);
	}

    /**
     * Handle the service call
     * @param workIntent intent to receive data
     */
    @Override
    public void onHandleWork(@NonNull Intent workIntent) {
        // gets data from the incoming Intent
        Bundle bundle = workIntent.getBundleExtra("bundle");
        // Work with no "bundle" extra returns at once, with no broadcast and no network call.
        if (bundle != null) {
            // A fresh latch is made for each work item, since the field is reused across items on
            // the same service instance.
            syncDone = new CountDownLatch(1);
            syncMatchScoring(bundle);
            try {
                // An interrupt ends the wait early, while the network callbacks may still run
                // later.
                syncDone.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * To upload the zipped sync request to the given url
     * @param uploadUrl url
     * @param zipFile zipped file
     */
    public void uploadSyncRequest(String uploadUrl, File zipFile, Intent intent) {
        // The body streams the zip file's bytes with the same media type given as the content-type
        // argument below.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/zip; charset=utf-8"), zipFile);
        // The exact byte length is passed along with the body, taken from the finished zip on
        // disk.
        s3Client.uploadSyncRequest("application/zip; charset=utf-8", zipFile.length(), uploadUrl, requestBody).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                call.cancel();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
                stopSelf();
                syncDone.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any response reports the sync itself as failed. The fallback file upload is
                // marked as done only for a successful HTTP code.
                intent.putExtra("sync_status", false);
                // For example, a 200 answer broadcasts sync_status false and
                // extra_sync_file_upload true, while a 403 answer sets both to false.
                intent.putExtra("extra_sync_file_upload", response.isSuccessful());
                sendBroadcast(intent);
                stopSelf();
                syncDone.countDown();
            }
        });
    }

    /**
     * Zip file and then upload to the server with the help of presigned url
     * @param inputFileSyncRequest input
     * @param outputFileName output
     * @param context context
     * @param uploadUrl url to upload
     */
    public void zip(String inputFileSyncRequest, String outputFileName, Context context,  String uploadUrl, Intent intent) {
        final int BUFFER_SIZE = 2048;
        // A null file means the sync folder could not be created, which leads to the failure
        // broadcast in the else branch.
        File outputFile = getSyncFile(outputFileName);
        if (outputFile != null) {
            String zipFile = outputFile.getAbsolutePath();

            try (FileOutputStream dest = new FileOutputStream(zipFile);
                 ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
                 FileInputStream fi = new FileInputStream(inputFileSyncRequest);
                 BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE)) {
                byte data[] = new byte[BUFFER_SIZE];

                // The entry is named after the last path segment, so a path ending in
                // ".../files/syncRequest.json" becomes the entry "syncRequest.json".
                ZipEntry entry = new ZipEntry(inputFileSyncRequest.substring(inputFileSyncRequest.lastIndexOf("/") + 1));
                out.putNextEntry(entry);
                int count;

                // Copies up to 2048 bytes per read; count holds how many bytes were actually read,
                // so a short final chunk is written exactly.
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
                // Closing here writes the zip's trailing directory before uploadSyncRequest reads
                // the file, so the upload sees a complete archive.
                out.close();

                // upload zipped sync request
                uploadSyncRequest(uploadUrl, outputFile, intent);
            } catch (Exception e) {
                // Covers failures to open, read or write either file. The upload was never
                // started, so this block reports failure and releases the latch itself.
                e.printStackTrace();
                intent.putExtra("sync_status", false);
                intent.putExtra("extra_sync_file_upload", false);
                sendBroadcast(intent);
				stopSelf();
				syncDone.countDown();
			}
        } else {
            intent.putExtra("sync_status", false);
            intent.putExtra("extra_sync_file_upload", false);
            sendBroadcast(intent);
            stopSelf();
            syncDone.countDown();
        }
    }
}
