/*
 * Binds the views of BadgeLederboardActivity by id and releases them again, for ButterKnife. The
 * one-argument constructor looks the views up under the activity window's decor view. The
 * two-argument one looks them up under the given source view and fails if a required view is
 * missing or has the wrong type. unbind clears every bound field and may be called only once.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class BadgeLederboardActivity_ViewBinding implements Unbinder {
  public BadgeLederboardActivity target;

  @UiThread
  public BadgeLederboardActivity_ViewBinding(BadgeLederboardActivity target) {
    // The decor view holds the whole content layout, so every id below is found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BadgeLederboardActivity_ViewBinding(BadgeLederboardActivity target, View source) {
    this.target = target;

    target.viewEmpty = Utils.findRequiredView(source, R.id.layoutEmptyView, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.recyclePlayers = Utils.findRequiredViewAsType(source, R.id.recycle_notification, "field 'recyclePlayers'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // This id comes from com.razorpay.R rather than the app's own R class.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeLederboardActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.layoutNoInternet = null;
    target.recyclePlayers = null;
    target.swipeLayout = null;
    target.progressBar = null;
  }
}
