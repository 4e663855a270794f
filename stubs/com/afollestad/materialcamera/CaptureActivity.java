/*
 * Stand-in for MaterialCamera (afollestad), com.afollestad.materialcamera.CaptureActivity (the
 * library's capture screen, declared in its manifest; must be declared in the app manifest here).
 * Has no screen of its own: it asks the device's camera app to record a video
 * (MediaStore.ACTION_VIDEO_CAPTURE), copies the recording into the save directory as
 * VID_<time>.mp4 and finishes with RESULT_OK and data = file:// Uri of that file. If recording is
 * cancelled, fails or no camera app exists, it finishes with RESULT_CANCELED.
 */
package com.afollestad.materialcamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CaptureActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_STARTED = "mcam_started";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int orientation = getIntent().getIntExtra(MaterialCamera.EXTRA_ORIENTATION, -1);
        if (orientation != -1) {
            setRequestedOrientation(orientation);
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_STARTED)) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        long limit = getIntent().getLongExtra(MaterialCamera.EXTRA_LENGTH_LIMIT, -1);
        if (limit > 0) {
            // The library counts this limit in milliseconds, but EXTRA_DURATION_LIMIT takes whole
            // seconds, so the value is divided down and raised to at least one: 90000 gives 90,
            // 1500 gives 1 and 400 also gives 1.
            capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) Math.max(1, limit / 1000));
        }
        int quality = getIntent().getIntExtra(MaterialCamera.EXTRA_QUALITY, MaterialCamera.QUALITY_HIGH);
        // The library records with the CamcorderProfile it is given. EXTRA_VIDEO_QUALITY only
        // knows 0 for low and 1 for high, so here profile 0 asks for low quality and every other
        // profile asks for high.
        capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality == 0 ? 0 : 1);
        if (getIntent().getBooleanExtra(MaterialCamera.EXTRA_FRONT_FACING, false)) {
            capture.putExtra("android.intent.extras.CAMERA_FACING", 1);
            capture.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            capture.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
        }
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_STARTED, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        File copy = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            copy = copyToSaveDir(data.getData());
        }
        if (copy != null) {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File copyToSaveDir(Uri source) {
        String dirPath = getIntent().getStringExtra(MaterialCamera.EXTRA_SAVE_DIR);
        File dir = dirPath != null ? new File(dirPath) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target;
        } catch (IOException | SecurityException e) {
            target.delete();
            return null;
        }
    }
}
