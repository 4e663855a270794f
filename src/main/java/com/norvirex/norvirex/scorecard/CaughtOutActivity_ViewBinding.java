/*
 * Looks up CaughtOutActivity's views and assigns them to the activity's fields. The root is either
 * the activity window's decor view or a given source view. viewFielder1 also gets a debounced
 * click listener that forwards to the activity's viewFielder1(View). That same view is kept in
 * fielderView. This lets unbind detach the listener after it has nulled the activity's fields.
 * Only one unbind is allowed, and a second call throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class CaughtOutActivity_ViewBinding implements Unbinder {
  public CaughtOutActivity target;

  /**
   * Kept separately so unbind can still reach the view and remove its listener after
   * target.viewFielder1 has been set to null.
   */
  public View fielderView;

  @UiThread
  public CaughtOutActivity_ViewBinding(CaughtOutActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaughtOutActivity_ViewBinding(final CaughtOutActivity target, View source) {
    this.target = target;

    View view;
    target.chkForOutBall = Utils.findRequiredViewAsType(source, R.id.checkboxForOut, "field 'chkForOutBall'", CheckBox.class);
    target.fielderLayout = Utils.findRequiredViewAsType(source, R.id.layoutFielder, "field 'fielderLayout'", RelativeLayout.class);
    target.tvFielderTitle = Utils.findRequiredViewAsType(source, R.id.tvFielderTitle, "field 'tvFielderTitle'", TextView.class);
    // findRequiredView returns a plain View, with no cast.
    target.viewBatsman1 = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewBatsman1, "field 'viewBatsman1'");
    target.viewBatsman2 = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewBatsman2, "field 'viewBatsman2'");
    // The description names both the field and the click method, for the error raised if the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.viewFielder1, "field 'viewFielder1' and method 'viewFielder1'");
    target.viewFielder1 = view;
    fielderView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession
    // before handing one to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewFielder1(clickedView);
      }
    });
    target.recyclePlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.recycle_player, "field 'recyclePlayer'", RecyclerView.class);
    target.btnOut = Utils.findRequiredViewAsType(source, R.id.btn_out, "field 'btnOut'", com.norvirex.android.view.Button.class);
    target.tvNoteForWK = Utils.findRequiredViewAsType(source, R.id.tvNoteForWK, "field 'tvNoteForWK'", com.norvirex.android.view.TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaughtOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind fail the check above.
    this.target = null;

    target.chkForOutBall = null;
    target.fielderLayout = null;
    target.tvFielderTitle = null;
    target.viewBatsman1 = null;
    target.viewBatsman2 = null;
    target.viewFielder1 = null;
    target.recyclePlayer = null;
    target.btnOut = null;
    target.tvNoteForWK = null;

    // The listener is removed through the saved reference, because the activity's field is already
    // null.
    fielderView.setOnClickListener(null);
    fielderView = null;
  }
}
