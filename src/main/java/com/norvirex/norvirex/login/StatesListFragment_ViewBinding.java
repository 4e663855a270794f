/*
 * Binds the views of a StatesListFragment layout into the fragment's fields and releases them
 * again. The constructor looks up each view in the given source by id, casts it to the field's
 * type and assigns it straight into the target, so those fields must be reachable from this
 * package. ButterKnife's findRequired helpers throw when an id is absent, and the quoted field
 * text goes into that message. unbind may be called at most once per binding, and after it the
 * fragment holds none of these views.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.TextView;

public class StatesListFragment_ViewBinding implements Unbinder {
  public StatesListFragment target;

  @UiThread
  public StatesListFragment_ViewBinding(StatesListFragment target, View source) {
    this.target = target;

    // The first lookups use ids from com.norvirex.andhra.R, the R class imported at the top of
    // this file.
    target.recyclerBatsmen = Utils.findRequiredViewAsType(source, R.id.rvStates, "field 'recyclerBatsmen'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    // The progress bar id comes from the com.razorpay R class and tvCaptainRecordNote onwards from
    // com.norvirex.norvirex.R, not from com.norvirex.andhra.R; changing the import changes
    // which id is looked up.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // viewEmpty is looked up without a cast, so it is held as a plain View of whatever type the
    // layout declares.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvCaptainRecordNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCaptainRecordNote, "field 'tvCaptainRecordNote'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinnerType,
            "field 'spinnerType'", AppCompatSpinner.class);

    target.tvFirstColumn = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvFirstColumn, "field 'tvFirstColumn'", TextView.class);
    target.tvSecondColumn = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSecondColumn, "field 'tvSecondColumn'", TextView.class);
    target.tvThirdColumn = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvThirdColumn, "field 'tvThirdColumn'", TextView.class);
    target.tvOthers = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvOthers, "field 'tvOthers'", TextView.class);
    target.headerTab = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.headerTab, "field 'headerTab'", LinearLayout.class);
    target.llShare = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.llShare, "field 'llShare'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is cleared before any views are nulled, so a
    // second unbind call finds null and throws instead of running again.
    StatesListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected while the fragment itself lives on. A
    // field added to the constructor needs a matching line here.
    target.recyclerBatsmen = null;
    target.txt_error = null;
    target.progressBar = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvCaptainRecordNote = null;
    target.ivImage = null;
    target.spinnerType = null;
    target.tvFirstColumn = null;
    target.tvSecondColumn = null;
    target.tvThirdColumn = null;
    target.tvOthers = null;
    target.headerTab = null;
    target.llShare = null;
    target.rlMain = null;
  }
}
