/*
 * Looks up the media page's views by id, casts them to the field types and stores them in
 * MediaFragment, then nulls them again in unbind so the fragment keeps no views once its layout is
 * gone. A missing id or a view of another type makes findRequiredViewAsType throw while binding.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

/**
 * Binds the media page's views; every id must be in fragment_media.
 */
public class MediaFragment_ViewBinding implements Unbinder {
  public MediaFragment target;

  @UiThread
  public MediaFragment_ViewBinding(MediaFragment target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The field mSwipeRefreshLayout is bound from id swipeLayout, so the view under that id must
    // be a SwipeRefreshLayout.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // viewEmpty and layoutNoMedia are bound as plain View with no cast, so any view type works for
    // them.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btnTakePhoto, "field 'btnTakePhoto'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.layoutNoMedia = Utils.findRequiredView(source, R.id.layout_no_media, "field 'layoutNoMedia'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvDetail = null;
    target.tvTitle = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.progressBar = null;
    target.btnTakePhoto = null;
    target.btnAction = null;
    target.layoutNoMedia = null;
  }
}
