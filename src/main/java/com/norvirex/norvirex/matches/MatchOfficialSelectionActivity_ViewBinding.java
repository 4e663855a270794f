/*
 * Binds the official selection screen's eleven clickable views to MatchOfficialSelectionActivity
 * and routes their clicks. For each id, the constructor stores the view in the activity's field
 * and keeps its own reference to it. It then installs a DebouncingOnClickListener that calls the
 * activity method of the same name with the clicked view. unbind clears the activity fields, then
 * uses the binder's own references to remove every listener; each binder can be unbound once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class MatchOfficialSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  public MatchOfficialSelectionActivity target;

  /**
   * These per-view references let unbind reach each view to detach its listener after the
   * activity's fields have been nulled.
   */
  public View umpire1View;

  public View doneButton;

  public View umpire2View;

  public View umpire3View;

  public View umpire4View;

  public View scorer1View;

  public View scorer2View;

  public View commentatorView;

  public View matchRefereeView;

  public View groundManView;

  public View liveStreamerView;

  /**
   * Uses the activity window's decor view as the search root, so the activity's content view must
   * already be set when this is called.
   */
  @UiThread
  public MatchOfficialSelectionActivity_ViewBinding(MatchOfficialSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MatchOfficialSelectionActivity_ViewBinding(final MatchOfficialSelectionActivity target,
      View source) {
    this.target = target;

    // One local is reused for each lookup. Every block finds a required view, assigns the activity
    // field, records the view here and then attaches the click forwarder.
    View view;
    // findRequiredView throws with the quoted description when the id is not present under source,
    // so each of these views must exist in the layout.
    view = Utils.findRequiredView(source, R.id.viewUmpire1, "field 'viewUmpire1' and method 'viewUmpire1'");
    target.viewUmpire1 = view;
    umpire1View = view;
    // DebouncingOnClickListener drops a click that arrives while it is still disabled from the
    // previous one, so a fast double tap calls viewUmpire1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire1(p0);
      }
    });
    // The done button id comes from a different R class than the umpire views; the lookup and the
    // cast below both use that same id.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnDone, "field 'btnDone' and method 'btnDone'");
    // castView throws when the found view is not a Button, so the field gets a typed reference
    // while the click forwarder works on the plain View.
    target.btnDone = Utils.castView(view, com.norvirex.andhra.R.id.btnDone, "field 'btnDone'", Button.class);
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity receives the clicked view, as with every forwarder here except that the
        // method name differs per view.
        target.btnDone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewUmpire2, "field 'viewUmpire2' and method 'viewUmpire2'");
    target.viewUmpire2 = view;
    umpire2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewUmpire3, "field 'viewUmpire3' and method 'viewUmpire3'");
    target.viewUmpire3 = view;
    umpire3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewUmpire4, "field 'viewUmpire4' and method 'viewUmpire4'");
    target.viewUmpire4 = view;
    umpire4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewUmpire4(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewScorer1, "field 'viewScorer1' and method 'viewScorer1'");
    target.viewScorer1 = view;
    scorer1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewScorer1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewScorer2, "field 'viewScorer2' and method 'viewScorer2'");
    target.viewScorer2 = view;
    scorer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewScorer2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewCommentator, "field 'viewCommentator' and method 'viewCommentator'");
    target.viewCommentator = view;
    commentatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewCommentator(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewMatchReferee, "field 'viewMatchReferee' and method 'viewMatchReferee'");
    target.viewMatchReferee = view;
    matchRefereeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMatchReferee(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewGroundMan, "field 'viewGroundMan' and method 'viewGroundMan'");
    target.viewGroundMan = view;
    groundManView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewGroundMan(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewLiveStreamer, "field 'viewLiveStreamer' and method 'viewLiveStreamer'");
    target.viewLiveStreamer = view;
    liveStreamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLiveStreamer(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchOfficialSelectionActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared before the listeners are removed; the removal below works only
    // because the binder kept its own view references.
    target.viewUmpire1 = null;
    target.btnDone = null;
    target.viewUmpire2 = null;
    target.viewUmpire3 = null;
    target.viewUmpire4 = null;
    target.viewScorer1 = null;
    target.viewScorer2 = null;
    target.viewCommentator = null;
    target.viewMatchReferee = null;
    target.viewGroundMan = null;
    target.viewLiveStreamer = null;

    // Removing each listener stops the view calling back into the activity; after that the binder
    // drops its reference too.
    umpire1View.setOnClickListener(null);
    umpire1View = null;
    doneButton.setOnClickListener(null);
    doneButton = null;
    umpire2View.setOnClickListener(null);
    umpire2View = null;
    umpire3View.setOnClickListener(null);
    umpire3View = null;
    umpire4View.setOnClickListener(null);
    umpire4View = null;
    scorer1View.setOnClickListener(null);
    scorer1View = null;
    scorer2View.setOnClickListener(null);
    scorer2View = null;
    commentatorView.setOnClickListener(null);
    commentatorView = null;
    matchRefereeView.setOnClickListener(null);
    matchRefereeView = null;
    groundManView.setOnClickListener(null);
    groundManView = null;
    liveStreamerView.setOnClickListener(null);
    liveStreamerView = null;
  }
}
