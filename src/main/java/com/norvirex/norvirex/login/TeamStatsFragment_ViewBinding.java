/*
 * Wires the TeamStatsFragment layout into the fragment's fields and sends taps on the insights
 * button to showPlayerInsights. The button view is kept in a field so that unbind can detach its
 * listener. unbind clears everything and can run only once.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class TeamStatsFragment_ViewBinding implements Unbinder {
  public TeamStatsFragment target;

  public View viewInsightsButton;

  @UiThread
  public TeamStatsFragment_ViewBinding(final TeamStatsFragment target, View source) {
    this.target = target;

    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerBatsmen'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnrBtm'", LinearLayout.class);
    // The button is first found as a plain View, so the same instance can carry the click listener
    // and then be cast for the btnLogin field.
    View view = Utils.findRequiredView(source, R.id.btn_ViewInsights, "field 'btnLogin' and method 'showPlayerInsights'");
    target.btnLogin = Utils.castView(view, R.id.btn_ViewInsights, "field 'btnLogin'", TextView.class);
    viewInsightsButton = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap calls showPlayerInsights once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPlayerInsights();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamStatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than run again.
    this.target = null;

    target.recyclerBatsmen = null;
    target.txt_error = null;
    target.progressBar = null;
    target.lnrBtm = null;
    target.btnLogin = null;

    // The listener is detached so the button no longer refers to the fragment.
    viewInsightsButton.setOnClickListener(null);
    viewInsightsButton = null;
  }
}
