/*
 * Connects the end-of-match dialog fragment's view fields to views in an inflated layout, and
 * later detaches them again. The constructor looks up each required view by id in the given source
 * view, casts it to the field's declared type and writes it straight into the fragment's field.
 * unbind nulls those same fields. The only state kept is the fragment reference, which also
 * records whether unbind may still run, so the constructor must come first and unbind may be
 * called only once.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class EndMatchDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  public EndMatchDialogFragment fragment;

  /**
   * Must run on the UI thread after the layout holding all these ids is inflated. Each lookup
   * throws as soon as an id is missing or its view has another type. Fields are assigned in order,
   * so a failure partway leaves the earlier fields already set on the fragment.
   */
  @UiThread
  public EndMatchDialogFragment_ViewBinding(EndMatchDialogFragment fragment, View source) {
    this.fragment = fragment;

    // The quoted description is only used in the exception message, so it names the field that
    // failed to bind.
    fragment.btnEndMatch = Utils.findRequiredViewAsType(source, R.id.btnEndMatch, "field 'btnEndMatch'", Button.class);
    fragment.btnLastOver = Utils.findRequiredViewAsType(source, R.id.btnLastOver, "field 'btnLastOver'", Button.class);
    fragment.img_won = Utils.findRequiredViewAsType(source, R.id.img_won, "field 'img_won'", ImageView.class);
    // A few ids come from the com.norvirex.andhra R class rather than the scorecard one; both
    // must resolve to views inside this same layout.
    fragment.tvResult = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvResult, "field 'tvResult'", TextView.class);
    fragment.tvBatTeamName = Utils.findRequiredViewAsType(source, R.id.tvBatTeamName, "field 'tvBatTeamName'", TextView.class);
    fragment.tvBatTeamRun = Utils.findRequiredViewAsType(source, R.id.tvBatTeamRun, "field 'tvBatTeamRun'", TextView.class);
    fragment.tvBatTeamWickets = Utils.findRequiredViewAsType(source, R.id.tvBatTeamWickets, "field 'tvBatTeamWickets'", TextView.class);
    fragment.tvBatTeamOvers = Utils.findRequiredViewAsType(source, R.id.tvBatTeamOvers, "field 'tvBatTeamOvers'", TextView.class);
    fragment.tvBatTeamName3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamName3, "field 'tvBatTeamName3'", TextView.class);
    fragment.tvBatTeamRun3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamRun3, "field 'tvBatTeamRun3'", TextView.class);
    fragment.tvBatTeamWickets3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamWickets3, "field 'tvBatTeamWickets3'", TextView.class);
    fragment.tvBatTeamOvers3 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamOvers3, "field 'tvBatTeamOvers3'", TextView.class);
    fragment.tvBatTeamName4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamName4, "field 'tvBatTeamName4'", TextView.class);
    fragment.tvBatTeamRun4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamRun4, "field 'tvBatTeamRun4'", TextView.class);
    fragment.tvBatTeamWickets4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamWickets4, "field 'tvBatTeamWickets4'", TextView.class);
    fragment.tvBatTeamOvers4 = Utils.findRequiredViewAsType(source, R.id.tvBatTeamOvers4, "field 'tvBatTeamOvers4'", TextView.class);
    fragment.tvBowlTeamName = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamName, "field 'tvBowlTeamName'", TextView.class);
    fragment.tvBowlTeamRun = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamRun, "field 'tvBowlTeamRun'", TextView.class);
    fragment.tvBowlTeamWickets = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamWickets, "field 'tvBowlTeamWickets'", TextView.class);
    fragment.tvBowlTeamOvers = Utils.findRequiredViewAsType(source, R.id.tvBowlTeamOvers, "field 'tvBowlTeamOvers'", TextView.class);
    // Both innings containers are typed LinearLayout, so the layout must use LinearLayout or a
    // subclass for these ids, or binding throws.
    fragment.layInn3 = Utils.findRequiredViewAsType(source, R.id.layInn3, "field 'layInn3'", LinearLayout.class);
    fragment.layInn4 = Utils.findRequiredViewAsType(source, R.id.layInn4, "field 'layInn4'", LinearLayout.class);
    fragment.layMain = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layMain, "field 'layMain'", LinearLayout.class);
    fragment.layResultSelect = Utils.findRequiredViewAsType(source, R.id.layResultSelect, "field 'layResultSelect'", RelativeLayout.class);
    fragment.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The radio buttons and text views are the custom com.norvirex.android.view types, not the
    // android.widget ones, so the layout has to declare those classes for the cast to succeed.
    fragment.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    fragment.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    fragment.btnPositive = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnPositive, "field 'btnPositive'", Button.class);
    fragment.btnNegative = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnNegative, "field 'btnNegative'", Button.class);
    fragment.tvOverTitle = Utils.findRequiredViewAsType(source, R.id.tvOverTitle, "field 'tvOverTitle'", TextView.class);
  }

  /**
   * Subclasses that override this must call it, because it is what clears the fields and the
   * fragment reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    EndMatchDialogFragment fragment = this.fragment;
    // A second call fails here instead of quietly nulling the fields of a fragment that may have
    // been rebound since.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind stops at the check above.
    this.fragment = null;

    // Dropping every view reference lets the old view hierarchy be collected once the fragment's
    // view is destroyed. After this the fragment must not use these fields until it is bound
    // again.
    fragment.btnEndMatch = null;
    fragment.btnLastOver = null;
    fragment.img_won = null;
    fragment.tvResult = null;
    fragment.tvBatTeamName = null;
    fragment.tvBatTeamRun = null;
    fragment.tvBatTeamWickets = null;
    fragment.tvBatTeamOvers = null;
    fragment.tvBatTeamName3 = null;
    fragment.tvBatTeamRun3 = null;
    fragment.tvBatTeamWickets3 = null;
    fragment.tvBatTeamOvers3 = null;
    fragment.tvBatTeamName4 = null;
    fragment.tvBatTeamRun4 = null;
    fragment.tvBatTeamWickets4 = null;
    fragment.tvBatTeamOvers4 = null;
    fragment.tvBowlTeamName = null;
    fragment.tvBowlTeamRun = null;
    fragment.tvBowlTeamWickets = null;
    fragment.tvBowlTeamOvers = null;
    fragment.layInn3 = null;
    fragment.layInn4 = null;
    fragment.layMain = null;
    fragment.layResultSelect = null;
    fragment.radioGroup = null;
    fragment.radio1 = null;
    fragment.radio2 = null;
    fragment.btnPositive = null;
    fragment.btnNegative = null;
    fragment.tvOverTitle = null;
  }
}
