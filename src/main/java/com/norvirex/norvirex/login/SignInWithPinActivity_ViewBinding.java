/*
 * Connects SignInWithPinActivity's view fields and click handlers to a layout. The two-argument
 * constructor finds each required view in source by id, casts it to the field's type and assigns
 * it; for btnForgotPin and ivBack it also installs click listeners that call onForgotPinClick and
 * ivBack. The one-argument constructor uses the window's decor view as source. unbind reverses
 * this once, nulling every field and removing both listeners.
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
import com.norvirex.android.view.TextView;

public class SignInWithPinActivity_ViewBinding implements Unbinder {
  public SignInWithPinActivity target;

  /**
   * The views that got click listeners are kept so unbind can detach those listeners later.
   */
  public View forgotPinView;

  public View backView;

  @UiThread
  public SignInWithPinActivity_ViewBinding(SignInWithPinActivity target) {
    // The decor view must already hold the content view, so this constructor only works after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInWithPinActivity_ViewBinding(final SignInWithPinActivity target, View source) {
    this.target = target;

    View view;
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class
);
    target.btnShowPin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnShowPin, "field 'btnShowPin'", Button.class
);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class
);
    target.tvWelcomeMessage = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvWelcomeMessage, "field 'tvWelcomeMessage'", TextView.class
);
    // A missing view throws here, and the description names both the field and the handler method
    // that need it.
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.btnForgotPin, "field 'btnForgotPin' and method 'onForgotPinClick'");
    target.btnForgotPin = Utils.castView(view, com.norvirex.norvirex.R.id.btnForgotPin, "field 'btnForgotPin'", Button.class
);
    forgotPinView = view;
    // The debouncing listener drops rapid repeat clicks before it calls the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPinClick(clicked);
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class
);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class
);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'ivBack'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class
);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ivBack(clicked);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, com.lanbeto.R.id.scrollView, "field 'scrollView'", ScrollView.class
);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInWithPinActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
    target.btnShowPin = null;
    target.btnCancel = null;
    target.tvWelcomeMessage = null;
    target.btnForgotPin = null;
    target.tvMessage = null;
    target.layoutNoInternet = null;
    target.ivBack = null;
    target.scrollView = null;

    forgotPinView.setOnClickListener(null);
    forgotPinView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
