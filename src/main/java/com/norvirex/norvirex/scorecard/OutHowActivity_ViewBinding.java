/*
 * Binds the how-out screen's sixteen dismissal buttons into OutHowActivity fields and clears them
 * on unbind. The activity constructor searches the window's decor view, so it has to run after the
 * content view is set; the two-argument constructor takes any root that contains these ids. Every
 * button is bound as an ImageView, and a missing id or another view type makes binding throw.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;

/**
 * Binds the how-out screen: one image button per way of getting out.
 */
public class OutHowActivity_ViewBinding implements Unbinder {
  public OutHowActivity target;

  @UiThread
  public OutHowActivity_ViewBinding(OutHowActivity target) {
    // The decor view is used as the root, so every view in the activity's window, including the
    // content view, is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OutHowActivity_ViewBinding(OutHowActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is missing or
    // of the wrong type.
    target.btnBowled = Utils.findRequiredViewAsType(source, R.id.btnBowled, "field 'btnBowled'", ImageView.class);
    target.btnCaught = Utils.findRequiredViewAsType(source, R.id.btnCaught, "field 'btnCaught'", ImageView.class);
    target.btnCaughtBehind = Utils.findRequiredViewAsType(source, R.id.btnCaughtBehind, "field 'btnCaughtBehind'", ImageView.class);
    target.btnCaughtAndBowled = Utils.findRequiredViewAsType(source, R.id.btnCaughtAndBowled, "field 'btnCaughtAndBowled'", ImageView.class);
    target.btnStumped = Utils.findRequiredViewAsType(source, R.id.btnStumped, "field 'btnStumped'", ImageView.class);
    target.btnRunOut = Utils.findRequiredViewAsType(source, R.id.btnRunOut, "field 'btnRunOut'", ImageView.class);
    target.btnLBW = Utils.findRequiredViewAsType(source, R.id.btnLBW, "field 'btnLBW'", ImageView.class);
    target.btnHitWicket = Utils.findRequiredViewAsType(source, R.id.btnHitWicket, "field 'btnHitWicket'", ImageView.class);
    target.btnHitTheBallTwice = Utils.findRequiredViewAsType(source, R.id.btnHitTheBallTwice, "field 'btnHitTheBallTwice'", ImageView.class);
    target.btnObstrTheField = Utils.findRequiredViewAsType(source, R.id.btnObstrTheField, "field 'btnObstrTheField'", ImageView.class);
    target.btnTimedOut = Utils.findRequiredViewAsType(source, R.id.btnTimedOut, "field 'btnTimedOut'", ImageView.class);
    target.btnRetiredHurt = Utils.findRequiredViewAsType(source, R.id.btnRetiredHurt, "field 'btnRetiredHurt'", ImageView.class);
    target.btnRetiredOut = Utils.findRequiredViewAsType(source, R.id.btnRetiredOut, "field 'btnRetiredOut'", ImageView.class);
    target.btnMankad = Utils.findRequiredViewAsType(source, R.id.btnMankad, "field 'btnMankad'", ImageView.class);
    target.btnAbsent = Utils.findRequiredViewAsType(source, R.id.btnAbsent, "field 'btnAbsent'", ImageView.class);
    // btnOther is the last binding; any new dismissal button needs a line here and a matching null
    // in unbind.
    target.btnOther = Utils.findRequiredViewAsType(source, R.id.btnOther, "field 'btnOther'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutHowActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second one throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the bindings are
    // released.
    target.btnBowled = null;
    target.btnCaught = null;
    target.btnCaughtBehind = null;
    target.btnCaughtAndBowled = null;
    target.btnStumped = null;
    target.btnRunOut = null;
    target.btnLBW = null;
    target.btnHitWicket = null;
    target.btnHitTheBallTwice = null;
    target.btnObstrTheField = null;
    target.btnTimedOut = null;
    target.btnRetiredHurt = null;
    target.btnRetiredOut = null;
    target.btnMankad = null;
    target.btnAbsent = null;
    target.btnOther = null;
  }
}
