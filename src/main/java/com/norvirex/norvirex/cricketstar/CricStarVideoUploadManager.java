/*
 * Drives photo and video picking for a host activity and the upload of cricket-star videos.
 * getVideoUploadUrl starts the upload chain by asking the API for an upload URL. moveVideoFile
 * then copies the file into the external video cache, uploadVideo sends that copy to the URL, and
 * uploadVideoThumb posts a thumbnail made from a bitmap; on success the cached copy is deleted and
 * the listener is told. The host must forward onActivityResult, onSaveInstanceState,
 * onRestoreInstanceState and onRequestPermissionsResult here, because the pickers, camera and
 * permission prompt report back through the activity. The network callbacks share the listener,
 * videoFilePath, uploadedVideoPaths and the uploading flag.
 */
package com.norvirex.norvirex.cricketstar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialcamera.MaterialCamera;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.CricStarMediaUploadListener;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.CricketStarVideosModel;
import com.norvirex.norvirex.scorecard.VideoThumSelectionDialogFragment;
import com.norvirex.imagefileselector.CommonUtils;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CricStarVideoUploadManager implements ProgressRequestBody.UploadCallbacks, OnPhotoSelect, VideoThumSelectionDialogFragment.ThumbSelection {

    /**
     * Both upload continuations go on only when this equals "CRIC_STAR_VIDEO", ignoring case. Any
     * other value quietly ends the chain, either after the URL request or after the video body is
     * sent.
     */
    public String fileCategory = "";
    public AppCompatActivity activity;
    public ImageFileSelector imageFileSelector;
    /**
     * Replaced wholesale by the gallery result for request code 188, so earlier selections are not
     * kept.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Sent as cricket_star_id when requesting the upload URL, and again as an argument of the
     * thumbnail upload.
     */
    public int cricketStarId = 0;
    /**
     * Null unless the activity given to the constructor is one of the two checked types. Every
     * notification below tests it for null first.
     */
    public CricStarMediaUploadListener uploadListener;
    /**
     * Absolute path of the last recorded video; it is handed to the thumbnail dialog.
     */
    public String videoPath;
    public int uploadCount = 0;
    /**
     * Path of the most recent file passed to uploadVideo; deleteVideoFile removes whatever this
     * points to when it runs.
     */
    public String videoFilePath;
    /**
     * Holds each upload's cached path by media id. A finished thumbnail upload can then put the
     * right path back into videoFilePath, even after a later uploadVideo call has overwritten that
     * field.
     */
    private final Map<Integer, String> uploadedVideoPaths = new HashMap<>();
    /**
     * True from the start of a video body upload until its thumbnail upload begins.
     */
    public boolean uploading;

    /**
     * The listener is taken from the activity only for the two activity types below. Any other
     * host runs uploads with no callbacks at all.
     */
    public CricStarVideoUploadManager(AppCompatActivity activity, String fileCategory, int id) {
        this.activity = activity;
        this.fileCategory = fileCategory;
        this.cricketStarId = id;
        if (activity instanceof CricketStarChooseVideoActivityKt) {
            uploadListener = (CricStarMediaUploadListener) activity;
        } else if (activity instanceof CricketStarRegistrationCompletedActivityKt) {
            uploadListener = (CricStarMediaUploadListener) activity;
        }
    }

    public void selectImage() {
        Utils.selectImage(activity, this, true, activity.getString(R.string.tak_photo_or_video));
    }

    public void selectMultiImage() {
        Utils.selectMultiImage(activity, this, true, activity.getString(R.string.tak_photo_or_video));
    }

    /**
     * Does nothing until an ImageFileSelector has been set; otherwise it caps the photo at 1000 by
     * 1000 before the camera opens.
     */
    public void takePhoto() {
        if (imageFileSelector == null) return;

        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.takePhoto(activity);
    }


    /**
     * Only RESULT_OK is handled, so a cancelled picker or recording leaves all state unchanged.
     * Code 188 matches openGalleryImagePicker, 6969 matches recordVideo, and any other code is
     * handed to the image selector.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // gallery picker result
                case 188: {
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    break;
                }
                // recorded video result
                case 6969: {

                    // The recorded file is located through the path of the result Intent's data
                    // URI, and its size is logged before anything else happens.
                    File videoFile = new File(data.getData().getPath());
                    videoPath = videoFile.getAbsolutePath();

                    Logger.e("before compression", videoFile.getAbsolutePath() + "");
                    Logger.e("before compression size", Utils.fileSize(videoFile) + "");

                    // setCancelable(false) stops back presses and outside touches from closing the
                    // dialog. The chosen frame comes back through onThumbnailSelection, since this
                    // manager is set as the dialog's listener.
                    FragmentManager fm = activity.getSupportFragmentManager();
                    VideoThumSelectionDialogFragment videoThumSelectionDialogFragment = VideoThumSelectionDialogFragment.newInstance(videoPath, "");
                    videoThumSelectionDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    videoThumSelectionDialogFragment.setCancelable(false);
                    videoThumSelectionDialogFragment.show(fm, "fragment_alert");
                    videoThumSelectionDialogFragment.setListener(this);
                    break;
                }
                default: {
                    if (imageFileSelector != null)
                        imageFileSelector.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
    }

    /**
     * Forwards the bundle to the image selector when one is set; with none, nothing is saved.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (imageFileSelector != null)
            imageFileSelector.onSaveInstanceState(bundle);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (imageFileSelector != null)
            imageFileSelector.onRestoreInstanceState(bundle);
    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onCameraClick() {
        // Camera clicks go through the permission check, while video clicks start the recorder
        // directly.
        checkPermissionAndTakePhoto();
    }

    @Override
    public void onMultiPhotoClick() {
        openGalleryImagePicker();
    }

    /**
     * Opens a gallery of images only, allowing one to five picks with cropping off and compression
     * on. The result returns to onActivityResult under code 188.
     */
    public final void openGalleryImagePicker() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_style)
                .maxSelectNum(5)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .imageFormat(".png")
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Takes the photo at once only if CAMERA is already granted. Otherwise the rationale dialog is
     * shown, and the system request is made from there.
     */
    public void checkPermissionAndTakePhoto() {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();
        } else {
            takePhoto();
        }
    }

    public final void showCameraPermissionRationale() {
        // Only a tap on the dialog's action button requests the permission, with code 23; other
        // clicks do nothing here. The answer arrives in onRequestPermissionsResult.
        View.OnClickListener onClickListener = v -> {
            if (v.getId() == com.norvirex.andhra.R.id.btnAction) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 23);
            }
        };

        Utils.showNewPermission(activity, R.drawable.camera_graphic, activity.getString(R.string.permission_title), activity.getString(R.string.camera_permission_msg), activity.getString(R.string.im_ok), activity.getString(R.string.not_now), onClickListener, false);
    }


    /**
     * Code 23 is the camera request made above. Exactly one granted result takes the photo; any
     * other outcome, including an empty result array, shows an error bar. All other codes belong
     * to the image selector.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else{
                CommonUtilsKt.showBottomErrorBar(activity,activity.getString(R.string.error_grand_camera));
            }
        } else {
            if (imageFileSelector != null)
                imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onGalleryClick() {
        if (imageFileSelector == null) return;

        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(activity);
    }

    /**
     * Always sends video/mp4 and category CRIC_STAR_VIDEO, whatever fileCategory holds. An error
     * response passes the server's message to the listener as a failure for this video.
     */
    public void getVideoUploadUrl(CricketStarVideosModel videosModel, File file, Bitmap bitmap) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("file_name", file.getName());
        jsonObject.addProperty("file_type", "video/mp4");
        jsonObject.addProperty("file_category", "CRIC_STAR_VIDEO");
        jsonObject.addProperty("cricket_star_id", cricketStarId);
        jsonObject.addProperty("role_video_id", videosModel.getRoleVideoId());

        Logger.d("request -- getVideoUploadUrl " + jsonObject.toString());
        Call callGetVideoUploadUrl = NorviRex.apiClient.getVideoUploadUrl(Utils.udid(activity), NorviRex.getApp().getAccessToken(), jsonObject);
        ApiCallManager.enqueue("get_video_upload_url" + videosModel.getAngle(), callGetVideoUploadUrl, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    if (uploadListener != null) {
                        uploadListener.onUploadFailure(videosModel, errorResponse.getMessage());
                    }
                } else {
                    Logger.d("getVideoUploadUrl response " + baseResponse);
                    // The Gson data is parsed again as an org.json object, so missing keys yield
                    // default values instead of exceptions.
                    JsonObject responseJsonObject = (JsonObject) baseResponse.getData();
                    try {
                        JSONObject dataObject = new JSONObject(responseJsonObject.toString());
                        String mediaUploadUrl = dataObject.optString("media_upload_url");
                        String mediaDownloadUrl = dataObject.optString("media_download_url");
                        String fileName = dataObject.optString("file_name");
                        int cricStarVideoId = dataObject.optInt("cric_star_video_id");
                        // The cache copy goes into the same external video cache directory that
                        // recordVideo saves into, under the file_name the server returned.
                        File videoFile = new File(CommonUtils.generateExternalVideoCacheFile(activity, ""), fileName);
                        Logger.d("upload video ---" + file.getParent());
                        Logger.d("upload video ---" + videoFile.exists());
                        // With any other category the chain stops here, and the listener is not
                        // told.
                        if (getFileCategory(CricStarVideoUploadManager.this).equalsIgnoreCase("CRIC_STAR_VIDEO")) {
                            try {
                                delegateMoveVideoFile(CricStarVideoUploadManager.this, file, videoFile, mediaUploadUrl, bitmap, videosModel, cricStarVideoId);
                            } catch (IOException e) {
                                // A failed move is logged and reported to the listener as a
                                // failure for this video.
                                e.printStackTrace();
                                if (uploadListener != null) {
                                    uploadListener.onUploadFailure(videosModel, activity.getString(R.string.upload_video_unsuccessfull));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * On API 26+, the file is copied to the cache file and the copy uploaded; the picked video
     * stays where it is, for a retry. Below API 26 the file is renamed but never uploaded.
     */
    public final void moveVideoFile(File file, File cachedFile, String mediaUploadUrl, Bitmap thumb, CricketStarVideosModel videosModel, int cricStarVideoId) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Path moveFrom = file.toPath();
            Path moveTo = cachedFile.toPath();
            try {
                // Copies to cachedFile itself, replacing any older file of that name.
                Files.copy(moveFrom, moveTo, StandardCopyOption.REPLACE_EXISTING);
                Logger.d("upload video ---" + cachedFile.exists());
                // The upload starts only if the copy exists after Files.copy returns.
                if (cachedFile.exists()) {
                    uploadVideo(mediaUploadUrl, cachedFile, thumb, videosModel, cricStarVideoId);
                }
            } catch (IOException e) {
                // The exception is rethrown with both paths in its message. getVideoUploadUrl
                // catches it and reports a failed upload for this video.
                throw new IOException("Failed to move " + file + " to " + cachedFile + " - " + e.getMessage());
            }
        } else {
            // A missing source file is skipped, and this branch makes no listener call either way.
            if (file.exists()) {
                boolean renamed = file.renameTo(cachedFile);
                Logger.d("TAG" + "renamed:" + " " + renamed);
            }
        }
    }

    /**
     * Sends the whole file as video/mp4, with its byte length, to mediaUploadUrl. It builds its
     * own Retrofit on API_BASE_URL, while the URL and thumbnail requests go through
     * NorviRex.apiClient.
     */
    public void uploadVideo(String mediaUploadUrl, File file, Bitmap thumb, CricketStarVideosModel videosModel, int mediaId) {
        Logger.d("request -- uploadVideo " + videosModel.getVideoOrder());
        videoFilePath = file.getAbsolutePath();
        // mediaId is the cric_star_video_id from the upload-URL response, so the same id later
        // keys the thumbnail upload and the lookup in uploadedVideoPaths.
        uploadedVideoPaths.put(mediaId, videoFilePath);
        uploading = true;
        MediaType mediaType = MediaType.parse("video/mp4");
        RequestBody requestBody = RequestBody.create(mediaType, file);

        Retrofit retrofitRequest = new Retrofit.Builder()
                .baseUrl(GlobalConstant.API_BASE_URL)
                .build();
        NorviRexS3Client norviRexS3Client = retrofitRequest.create(NorviRexS3Client.class);

        Call uploadVideoCall = norviRexS3Client.uploadMedia("video/mp4", file.length(), mediaUploadUrl, requestBody);
        ApiCallManager.enqueue(videosModel.getAngle(), uploadVideoCall, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());
                Logger.d("response msg " + response.message());
                // An error status is reported to the listener and stops before the thumbnail.
                if (!response.isSuccessful()) {
                    if (uploadListener != null) {
                        uploadListener.onUploadFailure(videosModel, activity.getString(R.string.upload_video_unsuccessfull));
                    }
                    return;
                }
                Logger.d("response body " + response.body());
                File thumbFile = null;

                // The thumbnail is named after the video without its extension; for example,
                // "clip_7.mp4" becomes "clip_7".
                thumbFile = Utils.bitmapToFile(activity, thumb, file.getName().replace(".mp4", ""));
                // Skipped for any other category, and then neither a success nor a failure
                // callback fires.
                if (getFileCategory(CricStarVideoUploadManager.this).equalsIgnoreCase("CRIC_STAR_VIDEO")) {
                    delegateUploadVideoThumb(CricStarVideoUploadManager.this, thumbFile, file.getName(), videosModel, mediaId);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A cancelled call is reported as a cancel; any other failure is reported as an
                // unsuccessful upload.
                if (call.isCanceled()) {
                    Logger.d("cancel --- " + call.isCanceled());
                    if (uploadListener != null) {
                        uploadListener.onMediaUploadCancel(videosModel);
                    }
                } else {
                    t.printStackTrace();
                    call.cancel();
                    if (uploadListener != null) {
                        uploadListener.onUploadFailure(videosModel, activity.getString(R.string.upload_video_unsuccessfull));
                    }
                }
            }
        });
    }

    /**
     * Posts the thumbnail as a multipart part together with mediaId, cricketStarId and
     * CRIC_STAR_VIDEO_THUMBNAIL as a text field. The part gets this manager as its progress
     * callback, and onProgressUpdate ignores the percentage it receives.
     */
    public final void uploadVideoThumb(File file, String fileName, CricketStarVideosModel videosModel, int mediaId) {

        Logger.d("request -- uploadVideoThumb " + videosModel.getVideoOrder() + " " + mediaId + "  " + cricketStarId);

        // Cleared as the thumbnail request starts, not when it completes.
        uploading = false;
        MultipartBody.Part partImage = ProgressRequestBody.createMultipartBodyPart(file, this);

        RequestBody fileNameBody = createTextBody("CRIC_STAR_VIDEO_THUMBNAIL");
        Call uploadMediaCallCall = NorviRex.apiClient.uploadMedia(Utils.udid(activity), NorviRex.getApp().getAccessToken(), mediaId, cricketStarId, fileNameBody, partImage);
        ApiCallManager.enqueue("upload_thumb" + videosModel.getAngle(), uploadMediaCallCall, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    if (uploadListener != null) {
                        uploadListener.onUploadFailure(videosModel, errorResponse.getMessage());
                    }
                } else {
                    // Restores the path recorded for this media id, so the delete below removes
                    // this upload's cached copy. If no path was recorded, whatever videoFilePath
                    // holds now is deleted.
                    String uploadedPath = uploadedVideoPaths.remove(mediaId);
                    if (uploadedPath != null) {
                        videoFilePath = uploadedPath;
                    }
                    // The cached copy is deleted before the listener hears of the success.
                    delegateDeleteVideoFile(CricStarVideoUploadManager.this);
                    Logger.d("response " + baseResponse);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Any exception thrown by the listener is caught and printed, so it does
                        // not escape the network callback.
                        if (uploadListener != null) {
                            uploadListener.onMediaUploaded(videosModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs whether the delete succeeded, or logs the path when no such file exists.
     */
    public final void deleteVideoFile() {
        File files = new File(videoFilePath);
        if (files.exists()) {
            Logger.e(videoFilePath, " isdelete " + files.delete());
        } else {
            Logger.e("NOT EXIST ", " PATH>>  " + videoFilePath);
        }
    }

    /**
     * Wraps text as a body typed multipart/form-data, as the thumbnail's text field uses it.
     */
    public final RequestBody createTextBody(String text) {
        return RequestBody.create(MultipartBody.FORM, text);
    }

    @Override
    public void onVideoClick() {
        recordVideo();
    }

    /**
     * Records into the external video cache directory and returns its result under code 6969.
     * Worked values: video at 2,048,000 bit/s, about 2 Mbit/s; audio at 50,000 bit/s; a 15000 ms
     * countdown, that is 15 seconds; 24 frames per second; and a 4:3 aspect, about 1.33.
     */
    public final void recordVideo() {

        File saveDir = CommonUtils.generateExternalVideoCacheFile(activity, "");

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        new MaterialCamera(activity)
                .saveDir(saveDir)
                .showPortraitWarning(false)
                .allowRetry(false)
                .defaultToFrontFacing(false)
                .videoEncodingBitRate(2048000)
                .audioEncodingBitRate(50000)
                .countdownMillis(15000L)
                .autoSubmit(true)
                .videoFrameRate(24)
                .videoPreferredAspect(4f / 3f)
                .qualityProfile(1)
                .screenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .iconRecord(R.drawable.video_record)
                .iconStop(R.drawable.video_stop)
                .iconRearCamera(R.drawable.camera_flip)
                .iconFrontCamera(R.drawable.swap_camera)
                .labelConfirm(R.string.mcam_use_video)
                .start(6969);
    }

    @Override
    public void onThumbnailSelection(String path, Bitmap frameAt) {

        Logger.d("upload video --- thumb Selected");
        File thumbFile = new File(path);
    }


    // Static accessors used from the anonymous callbacks

    public static String getFileCategory(CricStarVideoUploadManager object) {
        return object.fileCategory;
    }

    /**
     * Lets the IOException pass through, so the catch in getVideoUploadUrl can report the failure
     * to the listener.
     */
    public static void delegateMoveVideoFile(CricStarVideoUploadManager object, File file, File cachedFile, String mediaUploadUrl, Bitmap thumb, CricketStarVideosModel videosModel, int cricStarVideoId) throws IOException {
        object.moveVideoFile(file, cachedFile, mediaUploadUrl, thumb, videosModel, cricStarVideoId);
    }

    public static void delegateDeleteVideoFile(CricStarVideoUploadManager object) {
        object.deleteVideoFile();
    }

    public static void delegateUploadVideoThumb(CricStarVideoUploadManager object, File file, String fileName, CricketStarVideosModel videosModel, int mediaId) {
        object.uploadVideoThumb(file, fileName, videosModel, mediaId);
    }
}
