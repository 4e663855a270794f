/*
 * Stand-in for MaterialCamera (afollestad), com.afollestad.materialcamera.MaterialCamera (not served
 * by any registry). The builder collects the capture settings; start(requestCode) opens
 * CaptureActivity for a result, which records a video with the device's camera app
 * (MediaStore.ACTION_VIDEO_CAPTURE), copies it into saveDir and returns RESULT_OK with the result
 * Intent's data set to the file:// Uri of the copy (like the library). The camera app draws its own
 * controls, so the icon/label/bit-rate/aspect/countdown-display settings are kept but not shown;
 * countdownMillis limits the recording length, qualityProfile picks high or low quality and
 * defaultToFrontFacing asks for the front camera.
 */
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class MaterialCamera {

    /** CamcorderProfile.QUALITY_HIGH. */
    public static final int QUALITY_HIGH = 1;

    static final String EXTRA_SAVE_DIR = "mcam_save_dir";
    static final String EXTRA_LENGTH_LIMIT = "mcam_length_limit";
    static final String EXTRA_QUALITY = "mcam_quality";
    static final String EXTRA_FRONT_FACING = "mcam_front_facing";
    static final String EXTRA_ORIENTATION = "mcam_orientation";

    private final Activity activity;
    private String saveDir;
    private long lengthLimit = -1;
    private int qualityProfile = QUALITY_HIGH;
    private boolean defaultToFrontFacing;
    private int screenOrientation = -1;

    public MaterialCamera(Activity activity) {
        this.activity = activity;
    }

    public MaterialCamera saveDir(File dir) {
        this.saveDir = dir == null ? null : dir.getAbsolutePath();
        return this;
    }

    public MaterialCamera showPortraitWarning(boolean show) {
        return this;
    }

    public MaterialCamera allowRetry(boolean allowRetry) {
        return this;
    }

    public MaterialCamera defaultToFrontFacing(boolean frontFacing) {
        this.defaultToFrontFacing = frontFacing;
        return this;
    }

    public MaterialCamera videoEncodingBitRate(int rate) {
        return this;
    }

    public MaterialCamera audioEncodingBitRate(int rate) {
        return this;
    }

    /** Longest recording, in milliseconds. */
    public MaterialCamera countdownMillis(long lengthLimitMs) {
        this.lengthLimit = lengthLimitMs;
        return this;
    }

    public MaterialCamera autoSubmit(boolean autoSubmit) {
        return this;
    }

    public MaterialCamera videoFrameRate(int rate) {
        return this;
    }

    public MaterialCamera videoPreferredAspect(float ratio) {
        return this;
    }

    public MaterialCamera qualityProfile(int profile) {
        this.qualityProfile = profile;
        return this;
    }

    public MaterialCamera screenOrientation(int orientation) {
        this.screenOrientation = orientation;
        return this;
    }

    public MaterialCamera iconRecord(int iconRes) {
        return this;
    }

    public MaterialCamera iconStop(int iconRes) {
        return this;
    }

    public MaterialCamera iconRearCamera(int iconRes) {
        return this;
    }

    public MaterialCamera iconFrontCamera(int iconRes) {
        return this;
    }

    public MaterialCamera labelConfirm(int stringRes) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class)
                .putExtra(EXTRA_SAVE_DIR, saveDir)
                .putExtra(EXTRA_LENGTH_LIMIT, lengthLimit)
                .putExtra(EXTRA_QUALITY, qualityProfile)
                .putExtra(EXTRA_FRONT_FACING, defaultToFrontFacing)
                .putExtra(EXTRA_ORIENTATION, screenOrientation);
        activity.startActivityForResult(intent, requestCode);
    }
}
