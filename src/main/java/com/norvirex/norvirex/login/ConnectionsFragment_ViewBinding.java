/*
 * Binds views found under a root view onto a ConnectionsFragment's fields, then clears them. The
 * constructor looks up each view by id and assigns it; unbind runs once afterwards, dropping this
 * binding's fragment reference and every view field, so a second call fails.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

public class ConnectionsFragment_ViewBinding implements Unbinder {
  public ConnectionsFragment fragment;

  /**
   * Must run on the UI thread; each lookup requires its id under source and casts the view to the
   * field's type.
   */
  @UiThread
  public ConnectionsFragment_ViewBinding(ConnectionsFragment fragment, View source) {
    this.fragment = fragment;

    fragment.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    // This id is resolved through another package's R class, not the app's.
    fragment.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.cardTop = Utils.findRequiredViewAsType(source, R.id.card_top, "field 'cardTop'", CardView.class);
    fragment.viewPager = Utils.findRequiredViewAsType(source, R.id.leader_pager, "field 'viewPager'", ViewPager.class);
    fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // Kept as a plain View, so no cast is applied.
    fragment.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    fragment.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    fragment.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    fragment.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectionsFragment fragment = this.fragment;
    // A null fragment means unbind already ran, so repeating it throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the fragment.
    this.fragment = null;

    fragment.txt_error = null;
    fragment.progressBar = null;
    fragment.cardTop = null;
    fragment.viewPager = null;
    fragment.tabLayout = null;
    fragment.viewEmpty = null;
    fragment.tvTitle = null;
    fragment.tvDetail = null;
    fragment.ivImage = null;
  }
}
