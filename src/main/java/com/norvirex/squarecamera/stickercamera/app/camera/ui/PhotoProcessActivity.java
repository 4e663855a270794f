package com.norvirex.squarecamera.stickercamera.app.camera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Square crop of the profile photo. The photo comes as the intent data (file, content or web
 * URL) or, with EXTRA_TAKE_PHOTO, from the camera. "Done" saves the centred square in the
 * cache and puts its path in the camera preferences (KEY_PROFILE_IMAGE_PATH), where the
 * profile screens pick it up in onResume.
 */
public class PhotoProcessActivity extends AppCompatActivity {

    public static final String EXTRA_TAKE_PHOTO = "extra_take_photo";
    private static final int REQUEST_CAMERA = 9161;
    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final int OUTPUT_SIZE = 800;

    private ImageView imgPhoto;
    private Bitmap photo;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.util_activity_photo_process);
        imgPhoto = findViewById(R.id.imgPhoto);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        if (getIntent().getData() != null) {
            load(getIntent().getData());
        } else if (cameraFile != null && cameraFile.exists()) {
            load(Uri.fromFile(cameraFile));
        } else if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_TAKE_PHOTO, false)) {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    private void openCamera() {
        File dir = new File(getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                load(Uri.fromFile(cameraFile));
            } else {
                finish();
            }
        }
    }

    private void load(Uri uri) {
        Glide.with(this).asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).override(1600, 1600)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        photo = resource;
                        imgPhoto.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Utils.showToast(PhotoProcessActivity.this, getString(R.string.util_download_failed), 1, false);
                        finish();
                    }
                });
    }

    private void saveAndFinish() {
        if (photo == null) {
            finish();
            return;
        }
        int size = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - size) / 2, (photo.getHeight() - size) / 2, size, size);
        if (size > OUTPUT_SIZE) {
            square = Bitmap.createScaledBitmap(square, OUTPUT_SIZE, OUTPUT_SIZE, true);
        }
        File out = new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            Utils.showToast(this, getString(R.string.util_download_failed), 1, false);
            return;
        }
        PreferenceUtil.getInstance(this, AppConstants.CAMERA_PREF).putString(AppConstants.KEY_PROFILE_IMAGE_PATH, out.getAbsolutePath());
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        finish();
    }
}
