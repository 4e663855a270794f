/*
 * Lets a scorecard or tournament screen add photos and videos, uploads them to the server, and
 * reports each finished upload to the host activity through MediaUploadListener. A chooser opened
 * by selectImage or selectMultiImage calls back into the OnPhotoSelect methods. Those start the
 * camera, a single-image selector, a multi-image gallery or video recording. Results reach this
 * object only when the host forwards onActivityResult, onRequestPermissionsResult and the
 * instance-state calls. Single images become match media, and gallery picks are uploaded one after
 * another as tournament media. A recorded video goes through thumbnail choice, an upload-URL
 * request, a direct file upload and a final metadata post.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.OnPhotoSelect;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.imagefileselector.CommonUtils;
import com.norvirex.imagefileselector.ImageFileSelector;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * This object is passed as the listener to the chooser, the thumbnail dialog and the multipart
 * progress bodies, so all three flows call back into it.
 */
public class PhotoOrVideoUploadManager implements ProgressRequestBody.UploadCallbacks, OnPhotoSelect,
        VideoThumSelectionDialogFragment.ThumbSelection {

    public AppCompatActivity activity;
    public ImageFileSelector imageFileSelector;
    /**
     * Holds the last non-empty path returned by the single-image selector, just before it is
     * uploaded.
     */
    public File selectedFile;

    /**
     * The constructor sets only one of matchId and tournamentId, so the other stays 0;
     * sendVideoUploadData sends both.
     */
    public int matchId = 0;
    public int tournamentId = 0;
    public boolean isTournament = false;
    /**
     * Stays null unless the host is one of the two activities the constructor checks, so every
     * notification is guarded.
     */
    public MediaUploadListener uploadListener;
    /**
     * Queue of gallery picks: the head is the file being uploaded, and it is removed only after
     * its upload succeeds.
     */
    public List<LocalMedia> selectedMediaList = new ArrayList<>();
    /**
     * Path of the video after it is renamed to the server's file name; deleteTempFiles removes it.
     */
    public String uploadVideoPath;
    /**
     * Path of the video as MaterialCamera saved it, kept so deleteTempFiles can remove it.
     */
    public String recordedVideoPath;

    /**
     * The id is stored as a tournament id or a match id depending on isTournament. The selector is
     * set up last, so it exists before any chooser callback can use it.
     */
    public PhotoOrVideoUploadManager(AppCompatActivity activity, int id, boolean isTournament) {
        this.activity = activity;
        if (isTournament) {
            tournamentId = id;
        } else {
            this.matchId = id;
        }
        this.isTournament = isTournament;
        if (activity instanceof ScoreBoardActivity) {
            uploadListener = (MediaUploadListener) activity;
        }
        if (activity instanceof TournamentMatchesActivity) {
            uploadListener = (MediaUploadListener) activity;
        }
        setupImageSelector();
    }

    /**
     * Without camera permission this shows the rationale dialog, whose request (code 23) is
     * answered in onRequestPermissionsResult; that method calls takePhoto once the permission is
     * granted.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity,
                android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionRationale();

        } else {
            takePhoto();
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onCameraClick() {
        checkCameraPermission();
    }

    @Override
    public void onMultiPhotoClick() {
        openGalleryPicker();
    }

    @Override
    public void onVideoClick() {
        recordVideo();
    }

    /**
     * Removes both local copies of a video after the metadata post succeeds, checking each path
     * first and only logging the delete result. After a successful rename the recorded path
     * normally no longer exists, so that branch logs it as missing.
     */
    public final void deleteTempFiles() {
        File file = new File(recordedVideoPath);
        if (file.exists()) {
            boolean isDeleted = file.delete();
            Logger.e(recordedVideoPath, " isdelete " + isDeleted);
        } else {
            Logger.e("NOT EXIST ", " PATH>> " + " " + recordedVideoPath);

        }

        file = new File(uploadVideoPath);
        if (file.exists()) {
            boolean isDeleted = file.delete();
            Logger.e(uploadVideoPath, " isdelete " + isDeleted);
        } else {
            Logger.e("NOT EXIST ", " PATH>> " + " " + uploadVideoPath);
        }
    }

    /**
     * Uploads one image as match media. matchId goes in its argument slot and every other optional
     * field is null. The blocking progress dialog is hidden as soon as the callback fires. On
     * success the response JSON becomes a Media, which is passed to the listener, and a success
     * bar is shown. A JSON failure is only printed.
     */
    public void uploadMedia(String photoPath) {

        final Dialog progressDialog = Utils.showProgress(activity, true);
        MultipartBody.Part imagePart = ProgressRequestBody.createMultipartBodyPart(new File(photoPath), this);

        ProgressRequestBody.createMultipartBodyPartString("media");
        ApiCallManager.enqueue("upload_match_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(activity),
                        NorviRex.getApp().getAccessToken(),
                        null, null, matchId, null,
                        null, null, null,
                        null, null, null, null,
                        null, imagePart
                ), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                        // Hiding before the error check closes the dialog on both failure and
                        // success.
                        Utils.hideProgress(progressDialog);
                        if (error != null) {
                            Logger.d("err " + error);
                            CommonUtilsKt.showBottomErrorBar(activity, error.getMessage());
                            return;
                        }
                        Logger.d("response " + baseResponse);
                        try {
                            JSONObject data = baseResponse.getJsonObject();
                            Media media = new Media(data);
                            if (uploadListener != null) {
                                uploadListener.onMediaUploaded(media);
                            }
                            CommonUtilsKt.showBottomSuccessBar(activity, "", activity.getString(R.string.upload_photo_success));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only a click on btnAction requests CAMERA, with code 23, which onRequestPermissionsResult
     * matches. Choosing "not now" leaves without a request, so no photo is taken.
     */
    public final void showCameraPermissionRationale() {
        View.OnClickListener permissionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == com.norvirex.andhra.R.id.btnAction) {
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA},
                            23);
                }
            }
        };
        Utils.showNewPermission(activity,
                R.drawable.camera_graphic,
                activity.getString(R.string.permission_title),
                activity.getString(R.string.camera_permission_msg),
                activity.getString(R.string.im_ok),
                activity.getString(R.string.not_now),
                permissionListener, false
        );
    }

    /**
     * Wires the selector's result: a non-empty path is uploaded as match media through
     * uploadMedia, and an empty path or an error shows the same error bar.
     */
    public final void setupImageSelector() {
        imageFileSelector = new ImageFileSelector(activity);
        imageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {

                if (!TextUtils.isEmpty(file)) {
                    selectedFile = new File(file);
                    Logger.e("mCurrentSelectFile - " + selectedFile.getPath());
                    uploadMedia(selectedFile.getPath());
                } else {
                    CommonUtilsKt.showBottomErrorBar(activity, activity.getString(R.string.error_select_file));
                }
            }

            @Override
            public void onError() {
                CommonUtilsKt.showBottomErrorBar(activity, activity.getString(R.string.error_select_file));
            }
        });
    }

    /**
     * Asks the selector for a 1000x1000 output image from storage. The result comes back through
     * the default branch of onActivityResult to the callback set in setupImageSelector.
     */
    @Override
    public void onGalleryClick() {

        if (imageFileSelector == null) {
            return;
        }

        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.selectImage(activity);
    }

    /**
     * Same as onGalleryClick but captures with the camera; it is reached from
     * checkCameraPermission or after the permission is granted.
     */
    public void takePhoto() {
        if (imageFileSelector == null) {
            return;
        }
        imageFileSelector.setOutPutImageSize(1000, 1000);
        imageFileSelector.takePhoto(activity);
    }

    /**
     * Opens a gallery for picking 1 to 5 images, with a camera tile. Result code 188 is handled in
     * onActivityResult, which starts the one-by-one tournament upload.
     */
    public final void openGalleryPicker() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_style)// Theme style of the picture selector
                .maxSelectNum(5)// max select count
                .minSelectNum(1)// min select count
                .imageSpanCount(3)// number of columns
                .selectionMode(PictureConfig.MULTIPLE)// single or multiple
                .previewImage(false)// Whether to preview
                .previewVideo(false)// Whether to preview video
                .enablePreviewAudio(false) // Whether it can be played audio
                .isCamera(true)// Whether to display camera
                .isZoomAnim(true)// Album list animation effect
                .imageFormat(PictureMimeType.PNG)// Save the format of the image after cropping
                .enableCrop(false)// Whether to crop
                .compress(true)// Whether to compress
                .synOrAsy(true)// Synchronous or asynchronous compression
                .glideOverride(160, 160)// The width and height of the glide loaded image size
                .withAspectRatio(1, 1)// The ratio of crop
                .hideBottomControls(true)// Whether to hide the bottom controls
                .isGif(false)// Whether to display gif
                .freeStyleCropEnabled(true)// Crop frame can be dragged and scaled
                .circleDimmedLayer(false)// Whether to use circle cropping
                .showCropFrame(true)// Whether to display the crop frame
                .showCropGrid(true)// Whether to display crop grid
                .openClickSound(false)// Whether to turn on the click sound
                .minimumCompressSize(100)// size of less than kb to not be compressed
                .forResult(188);// request code
    }

    /**
     * Records video into the external video cache directory with a 15000 ms countdown and
     * autoSubmit. The result returns under request code 6969, which onActivityResult sends to the
     * thumbnail dialog.
     */
    public final void recordVideo() {
        File saveDir = CommonUtils.generateExternalVideoCacheFile(activity, "");
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        new MaterialCamera(activity)
                .saveDir(saveDir)
                .showPortraitWarning(false)
                .allowRetry(false)
                .defaultToFrontFacing(false)
                .videoEncodingBitRate(2048000) // 2Mbps
                .audioEncodingBitRate(50000) // 50 kbps
                .countdownMillis(15000L)
                .autoSubmit(true)
                .videoFrameRate(24)
                .videoPreferredAspect(4f / 3f)
                .qualityProfile(MaterialCamera.QUALITY_HIGH)
                .screenOrientation(1)
                .iconRecord(R.drawable.video_record)
                .iconStop(R.drawable.video_stop)
                .iconRearCamera(R.drawable.camera_flip)
                .iconFrontCamera(R.drawable.swap_camera)
                .labelConfirm(R.string.mcam_use_video)
                .start(6969);
    }

    /**
     * Lets the selector keep its pending state across activity recreation; the host must call this
     * from its own onSaveInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (imageFileSelector != null) {
            imageFileSelector.onSaveInstanceState(outState);
        }
    }

    /**
     * Counterpart of onSaveInstanceState, called by the host when the activity is restored.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (imageFileSelector != null) {
            imageFileSelector.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled or failed results are dropped, including those
     * meant for the selector.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 188:
                    // The new picks replace the queue, and only the head is uploaded here;
                    // uploadTournamentMedia chains the rest after each success.
                    selectedMediaList = PictureSelector.obtainMultipleResult(data);

                    if (selectedMediaList.size() > 0) {
                        final String path = selectedMediaList.get(0).getPath();
                        uploadTournamentMedia(path);
                    }
                    break;

                case 6969:
                    // The path of the returned URI is used as the file path and kept in
                    // recordedVideoPath for later deletion.
                    File videoFile = new File(data.getData().getPath());
                    recordedVideoPath = videoFile.getAbsolutePath();
                    Logger.e("before compression", "" + videoFile.getAbsolutePath());
                    Logger.e("before compression size", "" + Utils.fileSize(videoFile));
                    FragmentManager fm = activity.getSupportFragmentManager();
                    VideoThumSelectionDialogFragment alertDialog = VideoThumSelectionDialogFragment.newInstance(videoFile.getAbsolutePath(), "");
                    alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    // The dialog cannot be cancelled, so the flow continues only when a thumbnail
                    // is picked and onThumbnailSelection is called.
                    alertDialog.setCancelable(false);
                    alertDialog.show(fm, "fragment_alert");
                    alertDialog.setListener(this);
                    break;

                default:
                    // Any other request code belongs to the selector, which then calls the
                    // callback set in setupImageSelector.
                    if (imageFileSelector != null) {
                        imageFileSelector.onActivityResult(requestCode, resultCode, data);
                    }
                    break;

            }
        }
    }

    /**
     * Uploads one file as tournament media, with a "media" text part and tournamentId, and shows
     * no progress dialog. A server error or a JSON failure stops the chain and leaves the
     * remaining picks in selectedMediaList.
     */
    public void uploadTournamentMedia(String path) {
        MultipartBody.Part imagePart = ProgressRequestBody.createMultipartBodyPart(new File(path), this);

        MultipartBody.Part media = ProgressRequestBody.createMultipartBodyPartString("media");
        ApiCallManager.enqueue("upload_match_media",
                NorviRex.apiClient.uploadMedia(Utils.udid(activity),
                        NorviRex.getApp().getAccessToken(),
                        null, null,
                        null, tournamentId, media, null,
                        null, null, null, null, null,
                        null, imagePart
                ), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                        if (error != null) {
                            Logger.d("err " + error);
                            CommonUtilsKt.showBottomErrorBar(activity, error.getMessage());
                            return;
                        }
                        Logger.d("response " + baseResponse);
                        try {
                            JSONObject data = baseResponse.getJsonObject();
                            Media media = new Media(data);

                            if (uploadListener != null) {
                                uploadListener.onMediaUploaded(media);
                            }
                            // Removing the finished head and uploading the new head keeps the
                            // picks in order. For example, with 3 picks, file 0 uploads first; its
                            // success leaves 2 and starts file 1; the last success empties the
                            // list and the chain ends.
                            if (selectedMediaList.size() > 0) {
                                selectedMediaList.remove(0);
                                if (selectedMediaList.size() > 0) {
                                    String path = selectedMediaList.get(0).getPath();
                                    uploadTournamentMedia(path);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The host must forward its permission results here. Code 23 is the camera request from the
     * rationale dialog. The length check also covers a cancelled request, whose arrays are empty,
     * so it counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 23:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    CommonUtilsKt.showBottomErrorBar(activity, activity.getString(R.string.error_grand_camera));
                }
                return;

            default:
                // Other request codes belong to the selector's own permission requests.
                if (imageFileSelector != null) {
                    imageFileSelector.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
        }
    }

    /**
     * Wraps a plain string as a multipart form-data body for the text fields of
     * sendVideoUploadData.
     */
    public final RequestBody createTextBody(String description) {
        return RequestBody.create(MultipartBody.FORM, description);
    }

    /**
     * Opens the chooser with this object as its OnPhotoSelect listener, so the user's choice
     * arrives at onCameraClick, onGalleryClick or onVideoClick.
     */
    public void selectImage() {
        Utils.selectImage(activity, this, true, activity.getString(R.string.tak_photo_or_video));
    }

    /**
     * Same as selectImage, but through the multi-image chooser, whose choices can reach
     * onMultiPhotoClick.
     */
    public void selectMultiImage() {
        Utils.selectMultiImage(activity, this, true, activity.getString(R.string.tak_photo_or_video));
    }

    /**
     * Called by the thumbnail dialog once a frame is picked. The recorded file's name and a fixed
     * "video/mp4" type are sent to request an upload URL.
     */
    @Override
    public void onThumbnailSelection(String path, Bitmap thumbnail) {
        File videoFile = new File(path);
        requestVideoUploadUrl(videoFile.getName(), "video/mp4", videoFile, thumbnail);
    }

    /**
     * Asks the server for an upload target for this file under tournamentId. A failure is only
     * logged and the user sees no message. On success, media_upload_url is passed to uploadVideo
     * as its downloadUrl argument, and the local file is renamed to the server's file_name first.
     */
    public final void requestVideoUploadUrl(final String fileName, final String mimeType, File videoFile, final Bitmap thumbnail) {
        ApiCallManager.enqueue("get_video_upload_url", NorviRex.apiClient.
                getVideoUploadUrl(Utils.udid(activity),
                        NorviRex.getApp().getAccessToken(),
                        fileName, mimeType, tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }
                Logger.d("getVideoUploadUrl response " + baseResponse);
                JsonObject response = (JsonObject) baseResponse.getData();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String downloadUrl = jsonObject.optString("media_upload_url");
                    String upLoadUrl = jsonObject.optString("media_download_url");
                    String file_name = jsonObject.optString("file_name");
                    // The renamed file keeps its directory. Its new name is reused for the
                    // thumbnail file and the metadata post, and the upload is skipped if the
                    // rename fails.
                    File newName = new File(videoFile.getParent(), file_name);
                    boolean isRename = videoFile.renameTo(newName);
                    Logger.d("isRename " + isRename);
                    if (isRename)
                        uploadVideo(downloadUrl, newName, thumbnail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the raw file as a video/mp4 body, with its length, to the given URL through
     * NorviRexS3Client. A Retrofit instance is built for each call, and Retrofit.Builder.build()
     * needs a base URL, so the API base is set.
     */
    public void uploadVideo(final String downloadUrl, final File videoFile, final Bitmap thumbnail) {
        Logger.d("path " + videoFile.getAbsolutePath());
        Logger.d("NAME " + videoFile.getName());
        // Recorded so deleteTempFiles can remove the renamed file later.
        uploadVideoPath = videoFile.getAbsolutePath();

        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        Logger.d("lenth " + videoFile.length());
        NorviRexS3Client s3Client = new Retrofit.Builder()
                .baseUrl(GlobalConstant.API_BASE_URL)
                .build().create(NorviRexS3Client.class);
        s3Client.uploadMedia("video/mp4", videoFile.length(), downloadUrl,
                requestBody).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());
                Logger.d("response msg " + response.message());
                Logger.d("response body " + response.body());
                if (!response.isSuccessful()) {
                    CommonUtilsKt.showBottomErrorBar(activity, activity.getString(R.string.upload_video_unsuccessfull));
                    return;
                }

                // The thumbnail bitmap is saved under the video name without ".mp4", so
                // "abc123.mp4" gives "abc123". The metadata post happens only if that file exists.
                File thumbFile = Utils.bitmapToFile(activity, thumbnail, videoFile.getName().replace(".mp4", ""));
                if (thumbFile.exists())
                    sendVideoUploadData(thumbFile, videoFile.getName());
            }
        });
    }

    /**
     * Final video step. The thumbnail is posted as the image part, along with the file name, a
     * fixed "portrait" orientation, "video/mp4" and both ids. An error shows a bar and keeps the
     * local files. Success deletes them and notifies the listener with a Media marked as a video
     * (isPhoto 0), with thumb_url as its media URL and url as its video URL.
     */
    public final void sendVideoUploadData(File thumbnailFile, String fileName) {

        // create RequestBody instance from file
        MultipartBody.Part imagePart = ProgressRequestBody.createMultipartBodyPart(thumbnailFile, this);
        RequestBody thumb = createTextBody(fileName);
        RequestBody orientation = createTextBody("portrait");
        RequestBody mimeType = createTextBody("video/mp4");
        ApiCallManager.enqueue("upload_match_media",
                NorviRex.apiClient.saveVideoUploadData(Utils.udid(activity),
                        NorviRex.getApp().getAccessToken(), matchId, tournamentId, thumb, orientation, mimeType, imagePart),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                        if (error != null) {
                            Logger.d("err " + error);
                            CommonUtilsKt.showBottomErrorBar(activity, error.getMessage());
                            return;
                        }
                        CommonUtilsKt.showBottomSuccessBar(activity, "", activity.getString(R.string.upload_video_success));
                        deleteTempFiles();
                        Logger.d("response " + baseResponse);
                        try {
                            JSONObject data = baseResponse.getJsonObject();
                            Media media = new Media(data);
                            media.setIsPhoto(0);
                            media.setMediaUrl(data.optString("thumb_url"));
                            media.setVideoUrl(data.optString("url"));
                            if (uploadListener != null) {
                                uploadListener.onMediaUploaded(media);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
