package com.norvirex.norvirex.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Binds the views of BookingFragmentHome to its layout (fragment_ecosysystem_landing) and clears
 * them again on unbind.
 */
public class BookingFragmentHome_ViewBinding implements Unbinder {
  public BookingFragmentHome target;

  @UiThread
  public BookingFragmentHome_ViewBinding(BookingFragmentHome target, View source) {
    this.target = target;

    target.laySwipeRefresh = Utils.findRequiredViewAsType(source, R.id.laySwipeRefresh, "field 'laySwipeRefresh'", SwipeRefreshLayout.class);
    target.recycleTop = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.recycleTop, "field 'recycleTop'", RecyclerView.class);
    target.layHeader = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layHeader, "field 'layHeader'", LinearLayout.class);
    target.layRootContainer = Utils.findRequiredViewAsType(source, R.id.layRootContainer, "field 'layRootContainer'", LinearLayout.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvPost, "field 'tvPost'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.ivCurrentLocation, "field 'ivCurrentLocation'", ImageView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'ivSort'", ImageView.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
    target.lnrEcosystemHome = Utils.findRequiredViewAsType(source, R.id.lnrEcosystemHome, "field 'lnrEcosystemHome'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookingFragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySwipeRefresh = null;
    target.recycleTop = null;
    target.layHeader = null;
    target.layRootContainer = null;
    target.tvPageTitle = null;
    target.tvPost = null;
    target.tvAddress = null;
    target.ivCurrentLocation = null;
    target.ivSort = null;
    target.tvChangeLocation = null;
    target.lnrEcosystemHome = null;
  }
}
