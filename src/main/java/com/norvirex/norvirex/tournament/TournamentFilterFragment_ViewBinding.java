/*
 * Binds the filter fragment's views from its inflated layout into the fragment's fields when
 * ButterKnife.bind in onCreateView creates this binding, and clears them again on unbind. Each
 * lookup requires its id to exist in the source view, and the typed lookups also check the stated
 * class, so a layout missing one throws during construction. viewEmpty is looked up without a type
 * check and kept as a plain View.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class TournamentFilterFragment_ViewBinding implements Unbinder {
  public TournamentFilterFragment target;

  @UiThread
  public TournamentFilterFragment_ViewBinding(TournamentFilterFragment target, View source) {
    // Kept so unbind can reach the same fragment; it is set to null there so a repeated unbind can
    // be detected.
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.rtlSearch = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'rtlSearch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TournamentFilterFragment target = this.target;
    // Unbinding twice throws here instead of touching a fragment that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so any fragment code that reads them after
    // unbind would get null.
    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.rtlSearch = null;
  }
}
