/*
 * Binds a BadgeDetailActivity's views and click handlers in one pass and releases them again in
 * unbind. The constructor looks up each view in the source tree (the window's decor view by
 * default), casts it to the declared type and stores it in the activity's field. Clickable views
 * also get a debounced listener that calls the activity method of the same name. Those clickable
 * views are kept in this object's own fields so unbind can detach their listeners after the
 * activity's fields are cleared. unbind can run once; a second call throws.
 */
package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Binds the BadgeDetailActivity views by id and wires its click handlers; btnViewAll and
 * layViewAll both open the leaderboard.
 */
public class BadgeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind recognises a second
   * call.
   */
  public BadgeDetailActivity target;
  /**
   * These view fields hold the clickable views apart from the activity's typed fields, because
   * unbind nulls the activity fields first and still needs these to remove the listeners.
   */
  public View viewBtnShare;
  public View viewBtnViewAll;
  public View viewIvLeft;
  public View viewIvRight;
  public View viewBtnBack;
  public View viewLayViewAll;

  @UiThread
  public BadgeDetailActivity_ViewBinding(BadgeDetailActivity target) {
    // The decor view is used as the root, so the content view must already be set when this runs,
    // or the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BadgeDetailActivity_ViewBinding(final BadgeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the source tree, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnShare, "field 'btnShare' and method 'btnShare'");
    // castView throws if the found view is not the app's Button class.
    target.btnShare = Utils.castView(view, com.norvirex.andhra.R.id.btnShare, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    // The debouncing listener ignores further clicks until the reset it posts to the main thread
    // has run, so a fast double tap calls btnShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnShare(v);
      }
    });
    // Ids come from several R classes here; each one must match the id used in this activity's
    // layout, or the lookup throws.
    target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
    target.layMain = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layMain, "field 'layMain'", RelativeLayout.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", ImageView.class);
    // Bound as a plain View with no cast, and its id name differs from the field name.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.layoutEmptyView, "field 'viewEmpty'");
    view = Utils.findRequiredView(source, R.id.btnViewAll, "field 'btnViewAll' and method 'btnViewAll'");
    target.btnViewAll = Utils.castView(view, R.id.btnViewAll, "field 'btnViewAll'", Button.class);
    viewBtnViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnViewAll(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivLeft(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivRight(v);
      }
    });
    target.ivAward = Utils.findRequiredViewAsType(source, R.id.ivAward, "field 'ivAward'", ImageView.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tvAward, "field 'tvAward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'btnBack'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack(v);
      }
    });
    // layViewAll and btnViewAll both forward to btnViewAll, so tapping either one runs the same
    // handler.
    view = Utils.findRequiredView(source, R.id.layViewAll, "field 'layViewAll' and method 'btnViewAll'");
    target.layViewAll = Utils.castView(view, R.id.layViewAll, "field 'layViewAll'", RelativeLayout.class);
    viewLayViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnViewAll(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BadgeDetailActivity target = this.target;
    // A second unbind throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnShare = null;
    target.viewPagerBadge = null;
    target.layMain = null;
    target.tvDetail = null;
    target.tvTitle = null;
    target.ivImage = null;
    target.viewEmpty = null;
    target.btnViewAll = null;
    target.progressBar = null;
    target.viewKonfetti = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivAward = null;
    target.tvAward = null;
    target.btnBack = null;
    target.layViewAll = null;

    // Each listener captures target, so detaching the listeners drops those references to the
    // activity.
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnViewAll.setOnClickListener(null);
    viewBtnViewAll = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLayViewAll.setOnClickListener(null);
    viewLayViewAll = null;
  }
}
