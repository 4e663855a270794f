/*
 * Connects the fragment's view fields to views in the inflated layout and later clears them. The
 * constructor looks up each required view by id, checking its type where the field is a specific
 * widget class, and stores it on the target. unbind nulls the same eight fields and can succeed
 * only once.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentMediaFragment_ViewBinding implements Unbinder {
  public TournamentMediaFragment target;

  @UiThread
  public TournamentMediaFragment_ViewBinding(TournamentMediaFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or the view has the wrong type; the
    // quoted string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvTournamentMedia, "field 'recyclerView'", RecyclerView.class);
    // viewEmpty is looked up without a type check because the field is a plain View.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btnTakePhoto, "field 'btnTakePhoto'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentMediaFragment target = this.target;
    // A second unbind call throws instead of doing nothing, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.btnTakePhoto = null;
    target.progressBar = null;
  }
}
