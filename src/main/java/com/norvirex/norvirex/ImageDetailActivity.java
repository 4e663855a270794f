package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.norvirex.android.util.Utils;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen zoomable view of a single image whose URL arrives in the "userPicUrl" extra.
 */
public class ImageDetailActivity extends ScreenCaptureActivity {

  public ProgressBar progressBar;
  public PhotoView photoView;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.photo_view);

    progressBar = (ProgressBar) findViewById(R.id.progress);
    photoView = (PhotoView) findViewById(R.id.iv_preview_image);

    // Throws if the intent carries no extras bundle; a missing key yields an empty string instead.
    String imagePath = getIntent().getExtras().getString("userPicUrl", "");

    if (Utils.isEmptyString(imagePath)) {
      // With no URL, a bundled drawable is shown and the spinner is hidden; on the Glide path
      // nothing here hides it.
      photoView.setImageResource(R.drawable.about);
      progressBar.setVisibility(View.GONE);
    }  else {
      GlideApp.with(this)
          .load(imagePath)
          .into(photoView);
    }
  }
}
