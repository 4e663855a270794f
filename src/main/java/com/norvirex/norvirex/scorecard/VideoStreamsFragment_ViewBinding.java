/*
 * Assigns the streams dialog's title text, close icon and list views from the inflated layout to
 * the fragment, and nulls them on unbind. A missing ID or wrong view type makes construction
 * throw. A second unbind throws IllegalStateException because the first one clears target.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class VideoStreamsFragment_ViewBinding implements Unbinder {
  public VideoStreamsFragment target;

  @UiThread
  public VideoStreamsFragment_ViewBinding(VideoStreamsFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recycleSteams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleSteams, "field 'recycleSteams'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoStreamsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.recycleSteams = null;
  }
}
