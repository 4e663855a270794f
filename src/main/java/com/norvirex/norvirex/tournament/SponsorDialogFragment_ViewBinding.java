/*
 * Binds SponsorDialogFragment's pager, arrow buttons and visit button, and attaches click handlers
 * to the left arrow, right arrow and close button. unbind removes them again. Each arrow is looked
 * up once, cast into the fragment's field and given a listener. The raw view is kept here so the
 * listener can be detached later. btnVisitSite gets no listener here, because the fragment sets
 * its own in onCreateView.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class SponsorDialogFragment_ViewBinding implements Unbinder {
  public SponsorDialogFragment target;

  public View leftButtonView;

  public View rightButtonView;

  public View closeButtonView;

  @UiThread
  public SponsorDialogFragment_ViewBinding(final SponsorDialogFragment target, View source) {
    this.target = target;

    View view;
    target.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
    // One findRequiredView followed by castView serves both the field and the click binding.
    // castView throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
    target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
    leftButtonView = view;
    // The listener is debounced, so a second tap is dropped until the main thread re-enables
    // clicks, and a quick double tap moves only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
    target.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRight(p0);
      }
    });
    target.btnVisitSite = Utils.findRequiredViewAsType(source, R.id.btnVisitSite, "field 'btnVisitSite'", Button.class);
    // The close button comes from a different R class and is bound only as a click method; the
    // fragment has no field for it.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnClose, "method 'btnBack'");
    closeButtonView = view;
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
    SponsorDialogFragment target = this.target;
    // A second unbind throws here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerBadge = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.btnVisitSite = null;

    // Listeners are removed so that views kept beyond unbind cannot call back into the fragment.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
