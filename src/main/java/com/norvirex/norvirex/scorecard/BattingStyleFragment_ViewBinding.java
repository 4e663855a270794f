/*
 * Connects BattingStyleFragment to its inflated dialog layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and wires the two hand cards to the
 * fragment's click methods. unbind reverses this and may run only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;

public class BattingStyleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind is detected.
   */
  public BattingStyleFragment target;

  /**
   * The binding keeps its own references to the hand cards, so unbind can still remove their
   * listeners after clearing the fragment's fields.
   */
  public View viewLeftHand;

  public View viewRightHand;

  @UiThread
  public BattingStyleFragment_ViewBinding(final BattingStyleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewLeftHand, "field 'viewLeftHand' and method 'viewLeftHand'");
    target.viewLeftHand = view;
    viewLeftHand = view;
    // A debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so the handler does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLeftHand(p0);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewRightHand, "field 'viewRightHand' and method 'viewRightHand'");
    target.viewRightHand = view;
    viewRightHand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewRightHand(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BattingStyleFragment target = this.target;
    // A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.viewLeftHand = null;
    target.viewRightHand = null;

    viewLeftHand.setOnClickListener(null);
    viewLeftHand = null;
    viewRightHand.setOnClickListener(null);
    viewRightHand = null;
  }
}
