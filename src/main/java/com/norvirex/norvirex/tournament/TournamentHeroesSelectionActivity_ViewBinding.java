/*
 * Looks up btnDone in the activity's window decor view and stores it in the activity's field, then
 * sets that field back to null on unbind.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.Button;

public class TournamentHeroesSelectionActivity_ViewBinding implements Unbinder {
  public TournamentHeroesSelectionActivity target;

  @UiThread
  public TournamentHeroesSelectionActivity_ViewBinding(
      TournamentHeroesSelectionActivity target) {
    // With no source view given, the decor view of the activity's window is searched, so the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TournamentHeroesSelectionActivity_ViewBinding(TournamentHeroesSelectionActivity target,
      View source) {
    this.target = target;

    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentHeroesSelectionActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDone = null;
  }
}
