/*
 * Connects MyTeamsFragment to its layout. The constructor finds twenty views in the root view
 * passed in and writes them into the fragment's fields, and unbind writes null into the same
 * twenty fields. Only fields are assigned here; no listeners are set. The two calls pair up:
 * construct once when the fragment's view exists, then unbind once when it goes away. A second
 * unbind throws.
 */
package com.norvirex.norvirex.matches;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.norvirex.andhra.R;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;

/**
 * Binds the views of MyTeamsFragment's layout to its fields and click methods; every lookup is required.
 */
public class MyTeamsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  public MyTeamsFragment target;

  @UiThread
  public MyTeamsFragment_ViewBinding(final MyTeamsFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws
    // IllegalStateException, and the quoted field name appears in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvTeams, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.mRecyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.rvTeamsSearch, "field 'mRecyclerViewSearch'", RecyclerView.class);
    // The ids here come from three different R classes. The class used must give the same id as
    // the one in the inflated layout, or the lookup throws.
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    // viewEmpty and layoutGuestUser are bound as plain View, so any view type in the layout is
    // accepted for them.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.layContainer = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.layContainer, "field 'layContainer'", FrameLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.layoutTeamData = Utils.findRequiredViewAsType(source, R.id.layoutTeamData, "field 'layoutTeamData'", RelativeLayout.class);
    target.layoutGuestUser = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.layoutGuestUser, "field 'layoutGuestUser'");
    target.btnLogin = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // Here viewSearch is checked as a CardView, so the layout element must be a CardView or a
    // subclass of it.
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
    target.tvLinkButton = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvLinkButton, "field 'tvLinkButton'", TextView.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTeamsFragment target = this.target;
    // Calling unbind twice throws here, because the field was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These lines null exactly the fields bound in the constructor. A field added there needs a
    // matching line here, or the fragment keeps that view after unbind.
    target.mRecyclerView = null;
    target.swipeLayout = null;
    target.edtSearch = null;
    target.ivCross = null;
    target.mRecyclerViewSearch = null;
    target.progressBar = null;
    target.btnAction = null;
    target.viewEmpty = null;
    target.layContainer = null;
    target.tvError = null;
    target.layoutTeamData = null;
    target.layoutGuestUser = null;
    target.btnLogin = null;
    target.btnDone = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.viewSearch = null;
    target.tvLinkButton = null;
    target.btnActionSecondary = null;
  }
}
