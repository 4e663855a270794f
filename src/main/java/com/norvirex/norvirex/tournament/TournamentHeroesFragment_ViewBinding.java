/*
 * Binds six views of the tournament heroes fragment into its fields and clears them again on
 * unbind. The imported R is the norvirex one, so rel_progress resolves through it and the other
 * five ids use the andhra R by full name. Each lookup throws if its id is missing, or if the view
 * is not of the stated type where one is given.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentHeroesFragment_ViewBinding implements Unbinder {
  public TournamentHeroesFragment target;

  @UiThread
  public TournamentHeroesFragment_ViewBinding(TournamentHeroesFragment target, View source) {
    // Remembered so that unbind clears the fields of this same fragment.
    this.target = target;

    target.rel_progress = Utils.findRequiredViewAsType(source, R.id.rel_progress, "field 'rel_progress'", RelativeLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentHeroesFragment target = this.target;
    // A repeated unbind throws here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are reset; the fragment object itself is left to whatever owns it.
    target.rel_progress = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
  }
}
