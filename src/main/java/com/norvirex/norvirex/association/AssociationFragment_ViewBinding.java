/*
 * Binds the views of the association screen's layout onto the fields of an AssociationFragment,
 * then clears them again. The constructor looks up each view by id in the inflated source view and
 * casts it to the field's type. unbind() must then be called exactly once to drop those
 * references.
 */
package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

public class AssociationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled and later cleared. Null once unbind() has run, which is how a
   * second unbind() is detected.
   */
  public AssociationFragment target;

  /**
   * Must run on the UI thread after the layout is inflated. Any id missing from source makes the
   * lookup throw instead of leaving a field null.
   */
  @UiThread
  public AssociationFragment_ViewBinding(AssociationFragment target, View source) {
    this.target = target;

    target.rvAssociation = Utils.findRequiredViewAsType(source, R.id.recycle_news, "field 'rvAssociation'", RecyclerView.class);
    // The progress bar id comes from the com.razorpay R class rather than the app's own R, so the
    // layout must contain a view with that id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // Taken as a plain View without a cast, so any view type with this id is accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.mRecyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'mRecyclerViewSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationFragment target = this.target;
    // A second unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before the fields are cleared, so the fragment's views
    // are no longer reachable through this object.
    this.target = null;

    target.rvAssociation = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.viewSearch = null;
    target.edtSearch = null;
    target.ivCross = null;
    target.mRecyclerViewSearch = null;
  }
}
