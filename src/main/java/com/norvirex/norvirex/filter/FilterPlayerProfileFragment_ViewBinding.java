/*
 * Binds FilterPlayerProfileFragment's nine view fields from the layout passed as source, and
 * clears them again in unbind. There is no one-argument form, so the caller supplies the inflated
 * root, as the fragment does with ButterKnife.bind(this, cachedView) in onCreateView. Each lookup
 * is required and fails if its id is missing or the view has the wrong type. unbind may run once
 * only.
 */
package com.norvirex.norvirex.filter;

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

public class FilterPlayerProfileFragment_ViewBinding implements Unbinder {
  public FilterPlayerProfileFragment target;

  @UiThread
  public FilterPlayerProfileFragment_ViewBinding(FilterPlayerProfileFragment target, View source) {
    this.target = target;

    // The ids come from more than one R class. The quoted text names the field in the error raised
    // when a lookup fails.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // viewEmpty is a plain View field, so it is looked up without a type cast.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPlayerProfileFragment target = this.target;
    // target is cleared on the first call, so unbinding twice throws instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
