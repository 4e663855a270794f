/*
 * The constructor looks up each view of SelectPlayerActivity in the source view and stores it in
 * the activity's fields. A missing id or a wrong type fails at once, inside the findRequired
 * calls. The one-argument form uses the window's decor view, so it needs the activity's content
 * view to be set first. unbind() can run only once. It nulls every field and removes the two click
 * listeners, and any later call throws.
 */
package com.norvirex.norvirex.insights;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the SelectPlayerActivity views by id and wires its click handlers, and clears them again on unbind.
 */
public class SelectPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), and this is how a second unbind is detected.
   */
  public SelectPlayerActivity target;
  /**
   * Held so that unbind() can remove the listener from the same view it was set on.
   */
  public View viewImgToolCross;
  public View viewBtnDone;

  @UiThread
  public SelectPlayerActivity_ViewBinding(SelectPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPlayerActivity_ViewBinding(final SelectPlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each description string is used in the failure message when a view is missing, naming the
    // field it was meant for.
    target.swipeLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.swipeLayout, "field 'swipeLayout'", androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.rvTeams, "field 'mRecyclerView'", androidx.recyclerview.widget.RecyclerView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.andhra.R.id.viewEmpty, "field 'viewEmpty'");
    target.progressBar = Utils.findRequiredViewAsType(source, com.razorpay.R.id.progressBar, "field 'progressBar'", android.widget.ProgressBar.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.edt_tool_search, "field 'edtSearch'", com.norvirex.android.view.EditText.class);
    target.cardView = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.card, "field 'cardView'", androidx.cardview.widget.CardView.class);
    // btnDone is looked up once as a plain View for the listener and cast separately for the
    // field, so both refer to the same view.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.btnDone, "field 'btnDone' and method 'playerSelected'");
    target.btnDone = Utils.castView(view, com.norvirex.andhra.R.id.btnDone, "field 'btnDone'", android.widget.Button.class);
    viewBtnDone = view;
    // The debouncing listener keeps rapid repeated taps from calling playerSelected several times
    // in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playerSelected();
      }
    });
    // The cross icon gets the same treatment as btnDone: one lookup serves both the ivCross field
    // and the clearText listener.
    view = Utils.findRequiredView(source, com.norvirex.andhra.R.id.img_tool_cross, "field 'ivCross' and method 'clearText'");
    target.ivCross = Utils.castView(view, com.norvirex.andhra.R.id.img_tool_cross, "field 'ivCross'", android.widget.ImageView.class);
    viewImgToolCross = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    // The views from here on have no click handlers, so only their fields are set.
    target.layoutTeamData = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.layoutTeamData, "field 'layoutTeamData'", android.widget.RelativeLayout.class);
    target.laySearch = Utils.findRequiredView(source, com.norvirex.andhra.R.id.laySearch, "field 'laySearch'");
    target.ivback = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.img_tool_back, "field 'ivback'", android.widget.ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvTitle, "field 'tvTitle'", com.norvirex.android.view.TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvDetail, "field 'tvDetail'", com.norvirex.android.view.TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.ivImage, "field 'ivImage'", android.widget.ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnAction, "field 'btnAction'", android.widget.Button.class);
    target.tvNote = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tvNote, "field 'tvNote'", com.norvirex.android.view.TextView.class);
    target.tvSelectTeamNote = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectTeamNote, "field 'tvSelectTeamNote'", com.norvirex.android.view.TextView.class);
    target.lnrDivider = Utils.findRequiredView(source, com.norvirex.andhra.R.id.lnrDivider, "field 'lnrDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPlayerActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds the activity.
    this.target = null;

    target.swipeLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;
    target.progressBar = null;
    target.edtSearch = null;
    target.cardView = null;
    target.btnDone = null;
    target.ivCross = null;
    target.layoutTeamData = null;
    target.laySearch = null;
    target.ivback = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.tvNote = null;
    target.tvSelectTeamNote = null;
    target.lnrDivider = null;

    // The listeners are removed last, and the stored views are then dropped, so the binding keeps
    // no view.
    viewImgToolCross.setOnClickListener(null);
    viewImgToolCross = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
