/*
 * Connects MatchFilterFragment's annotated view fields to the inflated filter layout and later
 * releases them. The constructor looks up each id under the given root view and assigns the view
 * to the matching field; unbind nulls the same fields so the fragment no longer holds the views.
 * ButterKnife.bind in the fragment reaches this class by its name, which is the fragment's class
 * name plus _ViewBinding.
 */
package com.norvirex.norvirex.matches;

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

public class MatchFilterFragment_ViewBinding implements Unbinder {
    public MatchFilterFragment target;

    @UiThread
    public MatchFilterFragment_ViewBinding(MatchFilterFragment target, View source) {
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
        MatchFilterFragment target = this.target;
        // Clearing target before the fields means a second unbind throws instead of running again.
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
        target.rtlSearch = null;
    }
}
