/*
 * Binds PremiumFragment's three banner images, wires its three cards to its click methods, and
 * undoes all of it in unbind. The card views are kept in this object's fields, not the fragment's,
 * so that unbind can detach their listeners. Clicks go through DebouncingOnClickListener, which
 * drops further clicks until the main thread re-enables them. A quick double tap therefore starts
 * only one launch.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class PremiumFragment_ViewBinding implements Unbinder {
  public PremiumFragment target;

  public View cardPowerView;

  public View cardSuperView;

  public View cardWhiteView;

  @UiThread
  public PremiumFragment_ViewBinding(final PremiumFragment target, View source) {
    this.target = target;

    // One local variable is reused for every card lookup, and each result is copied into a field
    // before the variable is reassigned.
    View view;
    target.imgPower = Utils.findRequiredViewAsType(source, R.id.imgPower, "field 'imgPower'", ImageView.class);
    target.imgSuper = Utils.findRequiredViewAsType(source, R.id.imgSuper, "field 'imgSuper'", ImageView.class);
    target.imgWhite = Utils.findRequiredViewAsType(source, R.id.imgWhite, "field 'imgWhite'", ImageView.class);
    // The cards are looked up as plain Views because only their click is bound; the fragment has
    // no field for them.
    view = Utils.findRequiredView(source, R.id.cardPower, "method 'cardPower'");
    cardPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardPower(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardSuper, "method 'cardSuper'");
    cardSuperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardSuper(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cardWhite, "method 'cardWhite'");
    cardWhiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cardWhite(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumFragment target = this.target;
    // This guard makes a second unbind throw instead of clearing listeners on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPower = null;
    target.imgSuper = null;
    target.imgWhite = null;

    // Each listener is removed before its reference is dropped, so a late click cannot call into a
    // fragment whose views are already cleared.
    cardPowerView.setOnClickListener(null);
    cardPowerView = null;
    cardSuperView.setOnClickListener(null);
    cardSuperView = null;
    cardWhiteView.setOnClickListener(null);
    cardWhiteView = null;
  }
}
