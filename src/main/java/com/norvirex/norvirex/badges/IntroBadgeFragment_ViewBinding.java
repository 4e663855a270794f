package com.norvirex.norvirex.badges;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

/**
 * Connects IntroBadgeFragment's annotated fields and click methods to the views of its inflated
 * layout. The constructor looks up each required view, assigns it to the fragment's field, and
 * sets a debouncing click listener that forwards to the matching method. The view references it
 * keeps let unbind remove those listeners and clear the fields, and unbind may run only once.
 */
public class IntroBadgeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  public IntroBadgeFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the two fields below.
   */
  public View viewBtnAllBadges;

  public View viewImgBadge;

  public View viewBtnClose;

  @UiThread
  public IntroBadgeFragment_ViewBinding(final IntroBadgeFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the layout has no such id or the view has the
    // wrong type.
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAllBadges, "field 'btnAllBadges' and method 'btnAllBadges'");
    target.btnAllBadges = Utils.castView(view, R.id.btnAllBadges, "field 'btnAllBadges'", Button.class);
    viewBtnAllBadges = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start
    // BadgesActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAllBadges(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.imgBadge, "field 'imgBadge' and method 'ivLastBadge'");
    target.imgBadge = Utils.castView(view, com.norvirex.norvirex.R.id.imgBadge, "field 'imgBadge'", ImageView.class);
    viewImgBadge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivLastBadge(p0);
      }
    });
    // The close button is only clicked, never stored on the fragment, so only its listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroBadgeFragment target = this.target;
    // A second unbind call fails here instead of reaching the listener views, which are null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetail = null;
    target.btnAllBadges = null;
    target.imgBadge = null;

    viewBtnAllBadges.setOnClickListener(null);
    viewBtnAllBadges = null;
    viewImgBadge.setOnClickListener(null);
    viewImgBadge = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
