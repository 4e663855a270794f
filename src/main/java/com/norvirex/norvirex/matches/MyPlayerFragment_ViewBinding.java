/*
 * Looks up each view MyPlayerFragment needs in the given root view and stores it in the fragment's
 * fields. On unbind, it writes null into the same fields, so the fragment holds no view
 * references. The constructor does every lookup at once, so the inflated layout must contain every
 * id used here, and unbind may run at most once per binding.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the MyPlayerFragment views by id, and clears them again on unbind.
 */
public class MyPlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks this binding as already
   * released.
   */
  public MyPlayerFragment target;

  @UiThread
  public MyPlayerFragment_ViewBinding(final MyPlayerFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is missing from source or the
    // view is not of the given class. The quoted text names the field in that message.
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.btnPlayerAdd = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnPlayerAdd, "field 'btnPlayerAdd'", com.norvirex.android.view.Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvPlayer, "field 'mRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.mRecyclerViewSearch = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvPlayerSearch, "field 'mRecyclerViewSearch'", androidx.recyclerview.widget.RecyclerView.class);
    target.layoutNoPlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutNoPlayer, "field 'layoutNoPlayer'", android.widget.LinearLayout.class);
    target.btnAddPlayer = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAddPlayer, "field 'btnAddPlayer'", com.norvirex.android.view.Button.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.edt_tool_search, "field 'edtSearch'", com.norvirex.android.view.EditText.class);
    // viewEmpty and viewSearch are looked up as plain View, so no class check is made for them.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.swipeLayout, "field 'swipeLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.viewSearch = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewSearch, "field 'viewSearch'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlayerFragment target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this field before the views is what makes the check above fail on any later call.
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.progressBar = null;
    target.btnPlayerAdd = null;
    target.mRecyclerView = null;
    target.mRecyclerViewSearch = null;
    target.layoutNoPlayer = null;
    target.btnAddPlayer = null;
    target.edtSearch = null;
    target.viewEmpty = null;
    target.swipeLayout = null;
    target.viewSearch = null;
  }
}
