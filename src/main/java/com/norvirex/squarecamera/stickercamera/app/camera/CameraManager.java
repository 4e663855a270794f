package com.norvirex.squarecamera.stickercamera.app.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norvirex.squarecamera.stickercamera.app.camera.ui.PhotoProcessActivity;
import com.norvirex.squarecamera.stickercamera.app.model.PhotoItem;

import java.io.File;

/**
 * Entry to the square profile-photo flow: take a photo (or use a picked one), crop it square in
 * PhotoProcessActivity, which stores the result path in the camera preferences.
 */
public class CameraManager {

    private static CameraManager instance;

    private CameraManager() {
    }

    public static synchronized CameraManager getInst() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Opens the camera, then the square crop of the new photo. */
    public void openCamera(Activity activity) {
        Intent intent = new Intent(activity, PhotoProcessActivity.class);
        intent.putExtra(PhotoProcessActivity.EXTRA_TAKE_PHOTO, true);
        activity.startActivity(intent);
    }

    /** Opens the square crop of a photo already on disk. */
    public void processPhotoItem(Activity activity, PhotoItem photo) {
        if (photo == null || photo.getImageUri() == null) {
            return;
        }
        String path = photo.getImageUri();
        Uri uri = path.startsWith("content:") || path.startsWith("file:") || path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(activity, PhotoProcessActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
