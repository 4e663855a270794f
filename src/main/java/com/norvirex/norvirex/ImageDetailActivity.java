/*
 * Shows one image full screen in a zoomable PhotoView. The image URL comes from the userPicUrl
 * extra and is loaded with Glide; if that extra is empty, a bundled drawable is shown instead. The
 * progress bar stays visible until the load finishes, whether it succeeds or fails.
 */
package com.norvirex.norvirex;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.norvirex.android.util.Utils;

import uk.co.senab.photoview.PhotoView;

public class ImageDetailActivity extends ScreenCaptureActivity {

  public ProgressBar progressBar;
  public PhotoView photoView;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.photo_view);

    progressBar = (ProgressBar) findViewById(R.id.progress);
    photoView = (PhotoView) findViewById(R.id.iv_preview_image);

    // A missing key gives the empty-string default, which sends the screen down the
    // bundled-drawable branch below.
    String imagePath = getIntent().getExtras().getString("userPicUrl", "");

    if (Utils.isEmptyString(imagePath)) {
      // With no URL, a bundled drawable is shown and the spinner is hidden; on the Glide path
      // the request listener hides it once the load succeeds or fails.
      photoView.setImageResource(R.drawable.about);
      progressBar.setVisibility(View.GONE);
    }  else {
      GlideApp.with(this)
          .load(imagePath)
          .listener(new RequestListener<Drawable>() {
            @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                Target<Drawable> target, boolean isFirstResource) {
              progressBar.setVisibility(View.GONE);
              // Returning false from either callback leaves Glide to handle the result as usual,
              // so the loaded image is still placed into photoView by the target; the callbacks
              // only hide the spinner.
              return false;
            }

            @Override public boolean onResourceReady(Drawable resource, Object model,
                Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
              progressBar.setVisibility(View.GONE);
              return false;
            }
          })
          .into(photoView);
    }
  }
}
