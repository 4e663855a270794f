/*
 * ButterKnife binding for the city dialog: the constructor finds the spinner and city field by id
 * and routes clicks on Done and Close to btnAllBadges and btnBack, and unbind undoes all of it.
 * The button views are kept only so unbind can detach their listeners.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;

public class CitySelectionFragment_ViewBinding implements Unbinder {
  private CitySelectionFragment target;

  private View viewBtnDone;

  private View viewBtnClose;

  @UiThread
  public CitySelectionFragment_ViewBinding(final CitySelectionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, naming the field or method in
    // the message.
    target.spCountryPicker = Utils.findRequiredViewAsType(source, R.id.spCountryPicker, "field 'spCountryPicker'", AppCompatSpinner.class);
    target.atCityTown = Utils.findRequiredViewAsType(source, R.id.atCityTown, "field 'atCityTown'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'btnAllBadges'");
    viewBtnDone = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run Done twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnAllBadges(p0);
      }
    });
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
    CitySelectionFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spCountryPicker = null;
    target.atCityTown = null;

    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
  }
}
