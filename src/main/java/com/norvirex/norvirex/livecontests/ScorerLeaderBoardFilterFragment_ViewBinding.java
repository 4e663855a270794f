/*
 * Connects each view field of ScorerLeaderBoardFilterFragment to its view in the inflated layout,
 * and clears those fields again later. The constructor looks up every id in source and assigns the
 * typed view to the target. unbind nulls the same fields and can run only once.
 */
package com.norvirex.norvirex.livecontests;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Holds the fragment between binding and unbinding; a null target means unbind has already run.
 */
public class ScorerLeaderBoardFilterFragment_ViewBinding implements Unbinder {
  public ScorerLeaderBoardFilterFragment target;

  @UiThread
  public ScorerLeaderBoardFilterFragment_ViewBinding(ScorerLeaderBoardFilterFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type, so the layout must contain all ten views.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txtNote, "field 'txtNote'", TextView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // viewEmpty is needed only as a plain View, so no type check is made.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScorerLeaderBoardFilterFragment target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the released views be collected while the fragment object lives on.
    target.edtSearch = null;
    target.recyclerView = null;
    target.txtNote = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
