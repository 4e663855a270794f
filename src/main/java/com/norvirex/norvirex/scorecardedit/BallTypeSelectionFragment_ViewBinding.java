/*
 * Connects BallTypeSelectionFragment's fields and click handlers to the inflated view. The
 * constructor looks up the three radio buttons and the Done and Cancel buttons, and unbind
 * reverses every assignment. The two button views are kept so their listeners can be cleared
 * later.
 */
package com.norvirex.norvirex.scorecardedit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.RadioButton;

public class BallTypeSelectionFragment_ViewBinding implements Unbinder {
  public BallTypeSelectionFragment fragment;

  public View viewBtnDone;

  public View viewBtnCancel;

  @UiThread
  public BallTypeSelectionFragment_ViewBinding(final BallTypeSelectionFragment target, View source) {
    fragment = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // RadioButton; the quoted text names the field in that error.
    target.rbTennis = Utils.findRequiredViewAsType(source, R.id.rbTennis, "field 'rbTennis'", RadioButton.class);
    target.rbLeather = Utils.findRequiredViewAsType(source, R.id.rbLeather, "field 'rbLeather'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, R.id.rbOther, "field 'rbOther'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'btnAllBadges'");
    viewBtnDone = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on Done calls btnAllBadges once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAllBadges(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnBack'");
    viewBtnCancel = view;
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
    BallTypeSelectionFragment target = fragment;
    // Clearing fragment first makes a second unbind throw instead of running on nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.rbTennis = null;
    target.rbLeather = null;
    target.rbOther = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
