/*
 * Looks up each view field of a SponsorsFragment by id in the given root view and stores it on the
 * fragment. It also wires the add and publish buttons to the fragment's click methods. The two
 * clickable views are kept here so unbind can remove their listeners after nulling the fragment's
 * fields, and unbind may run once only.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Fills the view fields of SponsorsFragment from the inflated layout, sets its click handlers, and clears them again on unbind.
 */
public class SponsorsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  public SponsorsFragment target;

  /**
   * Kept only so unbind can clear the add button's click listener after the fragment's own field
   * is nulled.
   */
  public View viewbtnAddSponsor;

  public View viewbtnPublish;

  @UiThread
  public SponsorsFragment_ViewBinding(final SponsorsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view has another type, so a layout change fails here rather than
    // as a later null.
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvSponsor, "field 'recyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    // Fetched as a plain View first because the same view fills the btnAddSponsor field and takes
    // the click listener.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnAddSponsor, "field 'btnAddSponsor' and method 'onAddSponsorClick'");
    target.btnAddSponsor = Utils.castView(view, com.norvirex.andhra.R.id.btnAddSponsor, "field 'btnAddSponsor'", com.norvirex.android.view.Button.class);
    viewbtnAddSponsor = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap calls onAddSponsorClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSponsorClick(p0);
      }
    });
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", com.norvirex.android.view.Button.class);
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnPublish, "field 'btnPublish' and method 'onPublishSponsorClick'");
    target.btnPublish = Utils.castView(view, com.norvirex.andhra.R.id.btnPublish, "field 'btnPublish'", com.norvirex.android.view.Button.class);
    viewbtnPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishSponsorClick(p0);
      }
    });
    target.layBottom = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layBottom, "field 'layBottom'", android.widget.LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorsFragment target = this.target;
    // Clearing target first makes any later unbind call throw here instead of touching a released
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.recyclerView = null;
    target.btnAddSponsor = null;
    target.viewEmpty = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.btnAction = null;
    target.btnPublish = null;
    target.layBottom = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    viewbtnAddSponsor.setOnClickListener(null);
    viewbtnAddSponsor = null;
    viewbtnPublish.setOnClickListener(null);
    viewbtnPublish = null;
  }
}
