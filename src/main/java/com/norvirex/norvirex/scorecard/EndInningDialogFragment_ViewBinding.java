/*
 * Connects EndInningDialogFragment's fields to the views of its inflated layout; ButterKnife.bind
 * locates this class by the fragment's class name. The constructor looks up each required view,
 * stores it in the fragment, and gives the four option cards debouncing click listeners that call
 * the fragment's handlers of the same name. It also keeps its own references to those four cards,
 * so unbind can remove their listeners after it has nulled the fragment's fields.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class EndInningDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been released.
   */
  public EndInningDialogFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those first and still needs these
   * cards to detach their listeners.
   */
  public View allOutView;

  public View endDecView;

  public View penaltyView;

  public View otherView;

  @UiThread
  public EndInningDialogFragment_ViewBinding(EndInningDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from the layout or the view has another type, so every bound view must exist in the
    // layout.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfoMsg = Utils.findRequiredViewAsType(source, R.id.tvInfoMsg, "field 'tvInfoMsg'", TextView.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewAllOut, "field 'viewAllOut' and method 'viewAllOut'");
    target.viewAllOut = view;
    allOutView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap runs the card handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewAllOut(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewEndDec, "field 'viewEndDec' and method 'viewEndDec'");
    target.viewEndDec = view;
    endDecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewEndDec(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewPenalty, "field 'viewPenalty' and method 'viewPenalty'");
    target.viewPenalty = view;
    penaltyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewPenalty(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewOther, "field 'viewOther' and method 'viewOther'");
    target.viewOther = view;
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewOther(clickedView);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvHint, "field 'tvHint'", TextView.class);
    target.edtReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtReason, "field 'edtReason'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.lanbeto.R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndInningDialogFragment target = this.target;
    // Nulling target first makes a second unbind fail here, instead of reaching setOnClickListener
    // on card references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.tvTitle = null;
    target.tvInfoMsg = null;
    target.viewAllOut = null;
    target.viewEndDec = null;
    target.viewPenalty = null;
    target.viewOther = null;
    target.tvHint = null;
    target.edtReason = null;
    target.scrollView = null;

    // The anonymous listeners hold the fragment through the captured target, so removing them
    // drops the cards' references to the fragment.
    allOutView.setOnClickListener(null);
    allOutView = null;
    endDecView.setOnClickListener(null);
    endDecView = null;
    penaltyView.setOnClickListener(null);
    penaltyView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
