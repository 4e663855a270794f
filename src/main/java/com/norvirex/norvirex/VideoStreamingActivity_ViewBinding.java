/*
 * Finds the activity's three bound views in a view hierarchy and stores them in its fields, then
 * sets those fields back to null on unbind. A binding may be cleared only once.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoStreamingActivity_ViewBinding implements Unbinder {
  public VideoStreamingActivity target;

  @UiThread
  public VideoStreamingActivity_ViewBinding(VideoStreamingActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoStreamingActivity_ViewBinding(VideoStreamingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error.
    target.videoview = Utils.findRequiredViewAsType(source, R.id.VideoView, "field 'videoview'", VideoView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.recyclerviewBallVideos = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.recyclerviewBallVideos, "field 'recyclerviewBallVideos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStreamingActivity target = this.target;
    // Clearing target first means a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoview = null;
    target.ivShare = null;
    target.recyclerviewBallVideos = null;
  }
}
