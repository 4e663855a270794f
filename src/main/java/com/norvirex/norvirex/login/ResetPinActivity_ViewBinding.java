/*
 * Binds ResetPinActivity's annotated view fields and its ivBack click handler to views in the
 * window, and undoes both in unbind. The one-argument constructor uses the decor view as the
 * lookup root. unbind nulls the fields, removes the click listener held in ivBackView, and throws
 * if called a second time.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;

public class ResetPinActivity_ViewBinding implements Unbinder {
  public ResetPinActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back image.
   */
  public View ivBackView;

  @UiThread
  public ResetPinActivity_ViewBinding(ResetPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPinActivity_ViewBinding(final ResetPinActivity target, View source) {
    this.target = target;

    View view;
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnShowPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnShowPin, "field 'btnShowPin'", Button.class);
    target.btnForgot = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnForgot, "field 'btnForgot'", Button.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    // ivBack is fetched untyped first because the same view both fills the field and receives the
    // click listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'ivBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops further clicks until it re-enables itself, then calls the
    // activity's ivBack, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivBack(clicked);
      }
    });
    // scrollView's id comes from com.lanbeto.R, so the layout must use that id.
    target.scrollView = Utils.findRequiredViewAsType(source, com.lanbeto.R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat call fail at the check above.
    this.target = null;

    target.btnDone = null;
    target.btnCancel = null;
    target.btnShowPin = null;
    target.btnForgot = null;
    target.layoutNoInternet = null;
    target.ivBack = null;
    target.scrollView = null;

    // ivBackView is non-null here because the constructor always sets it before unbind can run.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
