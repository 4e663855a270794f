/*
 * Binds the run-out screen's views to fields of RunOutActivity by resource id, following
 * ButterKnife's Unbinder contract. The constructor looks up each view once and stores it on the
 * activity. It also attaches debounced click listeners to the two fielder views, which forward to
 * the activity's viewFielder1 and viewFielder2 methods. unbind may run only once; afterwards the
 * activity's view fields are null and the fielder views no longer call back into it.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.RadioButton;

public class RunOutActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  public RunOutActivity target;

  /**
   * Kept apart from target.viewFielder1 so unbind can still remove the click listener after it has
   * nulled the activity's fields.
   */
  public View fielder1View;

  public View fielder2View;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs, or the required lookups throw.
   */
  @UiThread
  public RunOutActivity_ViewBinding(RunOutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunOutActivity_ViewBinding(final RunOutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the named
    // class; the quoted text only labels that error.
    target.btnWide = Utils.findRequiredViewAsType(source, R.id.btnWideBall, "field 'btnWide'", com.norvirex.android.view.Button.class);
    target.btnNoBall = Utils.findRequiredViewAsType(source, R.id.btnNoBall, "field 'btnNoBall'", com.norvirex.android.view.Button.class);
    target.btnBye = Utils.findRequiredViewAsType(source, R.id.btnBye, "field 'btnBye'", com.norvirex.android.view.Button.class);
    target.btnLegBye = Utils.findRequiredViewAsType(source, R.id.btnLegBye, "field 'btnLegBye'", com.norvirex.android.view.Button.class);
    target.btnOut = Utils.findRequiredViewAsType(source, R.id.btn_out, "field 'btnOut'", com.norvirex.android.view.Button.class);
    target.edtRun = Utils.findRequiredViewAsType(source, R.id.etRun, "field 'edtRun'", com.norvirex.android.view.EditText.class);
    target.layBye = Utils.findRequiredViewAsType(source, R.id.layBye, "field 'layBye'", RadioGroup.class);
    target.cbBye = Utils.findRequiredViewAsType(source, R.id.cbBye, "field 'cbBye'", RadioButton.class);
    target.cbLegBye = Utils.findRequiredViewAsType(source, R.id.cbLegBye, "field 'cbLegBye'", RadioButton.class);
    target.cbFromBat = Utils.findRequiredViewAsType(source, R.id.cbFromBat, "field 'cbFromBat'", RadioButton.class);
    target.recyclerviewRuns = Utils.findRequiredViewAsType(source, R.id.recyclerviewRuns, "field 'recyclerviewRuns'", RecyclerView.class);
    target.viewBatsman1 = Utils.findRequiredView(source, R.id.viewBatsman1, "field 'viewBatsman1'");
    target.viewBatsman2 = Utils.findRequiredView(source, R.id.viewBatsman2, "field 'viewBatsman2'");
    view = Utils.findRequiredView(source, R.id.viewFielder1, "field 'viewFielder1' and method 'viewFielder1'");
    target.viewFielder1 = view;
    fielder1View = view;
    // The debouncing listener drops a click that arrives before its re-enable runnable has run on
    // the main thread, so a quick double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewFielder1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewFielder2, "field 'viewFielder2' and method 'viewFielder2'");
    target.viewFielder2 = view;
    fielder2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewFielder2(v);
      }
    });
    target.cbDirectHit = Utils.findRequiredViewAsType(source, R.id.cbDirectHit, "field 'cbDirectHit'", com.norvirex.android.view.CheckBox.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunOutActivity target = this.target;
    // A second call fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnWide = null;
    target.btnNoBall = null;
    target.btnBye = null;
    target.btnLegBye = null;
    target.btnOut = null;
    target.edtRun = null;
    target.layBye = null;
    target.cbBye = null;
    target.cbLegBye = null;
    target.cbFromBat = null;
    target.recyclerviewRuns = null;
    target.viewBatsman1 = null;
    target.viewBatsman2 = null;
    target.viewFielder1 = null;
    target.viewFielder2 = null;
    target.cbDirectHit = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so these views
    // stop referencing it.
    fielder1View.setOnClickListener(null);
    fielder1View = null;
    fielder2View.setOnClickListener(null);
    fielder2View = null;
  }
}
