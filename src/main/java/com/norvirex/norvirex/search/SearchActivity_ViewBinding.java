/*
 * Connects the search screen's views to SearchActivity's fields. A constructor looks up each view
 * by id and stores it straight into the activity, and unbind later sets the same fields back to
 * null. The binding keeps the activity only between these two calls, so unbind works once per
 * binding.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity activity;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity activity) {
    // With no view given, lookups search the activity's whole window decor view, so every id below
    // must be in the layout the activity already shows.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the found view has a different type; the quoted
    // field name is used in that error message.
    activity.dialogProgressBar = Utils.findRequiredViewAsType(source, R.id.dialogProgressBar, "field 'dialogProgressBar'", ProgressBar.class);
    activity.layTabBar = Utils.findRequiredViewAsType(source, R.id.layTabBar, "field 'layTabBar'", LinearLayout.class);
    activity.layNoData = Utils.findRequiredViewAsType(source, R.id.layNoData, "field 'layNoData'", RelativeLayout.class);
    // Field names and ids do not line up here: tvAddNew is bound to txt_empty, while
    // tvAddNewNoData is bound to the tvAddNew id.
    activity.tvAddNew = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'tvAddNew'", TextView.class);
    activity.tvAddNewNoData = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNewNoData'", TextView.class);
    activity.tvNodata = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'tvNodata'", TextView.class);
    // Ids come from two R classes, so tabLayout, viewPager, the toolbar back, cross and search
    // views and btnDone must exist under com.norvirex.andhra.R ids.
    activity.tabLayout = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_search, "field 'recyclerView'", RecyclerView.class);
    activity.recyclerViewMyNetwork = Utils.findRequiredViewAsType(source, R.id.recyclerViewMyNetwork, "field 'recyclerViewMyNetwork'", RecyclerView.class);
    activity.ivback = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.img_tool_back, "field 'ivback'", ImageView.class);
    activity.ivCross = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    activity.edtSearch = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    // Looked up without a type check, so any view class is accepted for cardView.
    activity.cardView = Utils.findRequiredView(source, R.id.card, "field 'cardView'");
    activity.btnDone = Utils.findRequiredViewAsType(source, com.norvirex.andhra.R.id.btnDone, "field 'btnDone'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before the views are, so a second unbind finds it
    // null and throws IllegalStateException instead of clearing again.
    SearchActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    // Drops the activity's references to all fifteen bound views, so none of them is used after
    // unbinding.
    activity.dialogProgressBar = null;
    activity.layTabBar = null;
    activity.layNoData = null;
    activity.tvAddNew = null;
    activity.tvAddNewNoData = null;
    activity.tvNodata = null;
    activity.tabLayout = null;
    activity.viewPager = null;
    activity.recyclerView = null;
    activity.recyclerViewMyNetwork = null;
    activity.ivback = null;
    activity.ivCross = null;
    activity.edtSearch = null;
    activity.cardView = null;
    activity.btnDone = null;
  }
}
