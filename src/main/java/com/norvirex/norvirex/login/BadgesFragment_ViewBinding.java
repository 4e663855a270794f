/*
 * Butter Knife binding that looks up the badges fragment's views in a given root view, stores them
 * in the fragment's fields, and clears them on unbind. Each lookup is required, so a missing id or
 * a wrong view type throws at bind time with the field name in the message. unbind may run only
 * once; a second call throws IllegalStateException because the target has already been cleared.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class BadgesFragment_ViewBinding implements Unbinder {
  public BadgesFragment target;

  @UiThread
  public BadgesFragment_ViewBinding(BadgesFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The progress bar's id comes from the com.razorpay R class rather than the app's own, so the
    // layout must contain a view with that id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txt_error = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.progressBar = null;
  }
}
