/*
 * Connects the activity's annotated fields to views in its layout, and clears them again later.
 * The one-argument constructor binds against the window's decor view. The two-argument constructor
 * looks up each id under the given root and assigns the view, failing when a view is absent or of
 * the wrong type. unbind sets every field back to null and may run only once per binding.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class SuggestedPlayerActivity_ViewBinding implements Unbinder {
  public SuggestedPlayerActivity target;

  @UiThread
  public SuggestedPlayerActivity_ViewBinding(SuggestedPlayerActivity target) {
    // Uses the decor view as the root, so every view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestedPlayerActivity_ViewBinding(SuggestedPlayerActivity target, View source) {
    this.target = target;

    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.recyclePlayers = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recyclePlayers'", RecyclerView.class);
    // The progress bar id comes from the com.razorpay R class, unlike the other ids.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnFindFriends = Utils.findRequiredViewAsType(source, R.id.btnFindFriends, "field 'btnFindFriends'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestedPlayerActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above catches any later call.
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.layoutNoInternet = null;
    target.recyclePlayers = null;
    target.progressBar = null;
    target.btnFindFriends = null;
  }
}
