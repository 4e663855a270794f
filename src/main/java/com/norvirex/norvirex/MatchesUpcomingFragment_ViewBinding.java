/*
 * Fills a fragment's view fields from its inflated layout and sends taps on the image view to its
 * filterClicked method through a debounced listener. Every lookup is required, so a layout that
 * lacks any of these ids fails while binding. unbind nulls each field and detaches the listener;
 * calling it twice throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class MatchesUpcomingFragment_ViewBinding implements Unbinder {
  public MatchesUpcomingFragment target;

  /**
   * This reference is held so unbind can still reach the clicked view after the target's ivImage
   * field has been cleared.
   */
  public View viewIvImage;

  @UiThread
  public MatchesUpcomingFragment_ViewBinding(final MatchesUpcomingFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    // The progress bar id is read from a library's R class, unlike the other ids, which come from
    // the app's R class.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // One lookup serves both the ivImage field and the click binding, so the same view object gets
    // the cast and the listener.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    // A second tap that arrives while the first is still being handled is ignored, so
    // filterClicked is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filterClicked();
      }
    });
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchesUpcomingFragment target = this.target;
    // Guards against a repeat unbind; target becomes null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.txt_error = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;

    // Removing the listener here drops the inner class's link to the fragment.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
