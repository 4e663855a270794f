/*
 * Looks up the views of a global search screen inside an inflated layout, stores them in the
 * activity's fields, and clears those fields again on unbind. The one-argument constructor
 * searches the window's decor view and hands it to the two-argument constructor, which does all
 * the lookups. The binding holds the activity only until unbind, and unbind may run once per
 * binding: it drops the held target before clearing the fields, so a second call throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.chipcloud.ChipCloud;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.google.android.material.tabs.TabLayout;

public class GlobalSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held only until unbind; null means this binding has already been
   * cleared.
   */
  public GlobalSearchActivity target;

  @UiThread
  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target) {
    // The whole window's decor view is the search root, so setContentView must already have run on
    // the activity or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view by id under source and casts it to the given
    // class. A missing id or a view of another type throws, and the quoted field description
    // appears in the message, so the layout must contain every id listed here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Field names and ids differ here and further down (ivback from img_tool_back, relTab from
    // mainLayoutForTab), so renaming a layout id means editing the matching line.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.img_tool_back, "field 'ivback'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.relTab = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'relTab'", RelativeLayout.class);
    target.tvScanCode = Utils.findRequiredViewAsType(source, R.id.tvScanCode, "field 'tvScanCode'", TextView.class);
    target.laySearchSuggestion = Utils.findRequiredViewAsType(source, R.id.laySearchSuggestion, "field 'laySearchSuggestion'", LinearLayout.class);
    target.rvQuickSearch = Utils.findRequiredViewAsType(source, R.id.rvQuickSearch, "field 'rvQuickSearch'", RecyclerView.class);
    // viewEmpty is bound as a plain View with no cast, so a view of any type under that id is
    // accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.lnrScanCode = Utils.findRequiredViewAsType(source, R.id.lnrScanCode, "field 'lnrScanCode'", LinearLayout.class);
    target.rtlTrending = Utils.findRequiredViewAsType(source, R.id.rtlTrending, "field 'rtlTrending'", RelativeLayout.class);
    target.rtlRecentSearch = Utils.findRequiredViewAsType(source, R.id.rtlRecentSearch, "field 'rtlRecentSearch'", RelativeLayout.class);
    target.rvRecentSearch = Utils.findRequiredViewAsType(source, R.id.rvRecentSearch, "field 'rvRecentSearch'", RecyclerView.class);
    target.chipCloud = Utils.findRequiredViewAsType(source, R.id.chipCloud, "field 'chipCloud'", ChipCloud.class);
    target.tvClearRecentSearches = Utils.findRequiredViewAsType(source, R.id.tvClearRecentSearches, "field 'tvClearRecentSearches'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobalSearchActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity before its fields are cleared, so this instance keeps no
    // reference to it afterwards.
    this.target = null;

    // Nulling each view field drops the activity's references to the old view tree; code that
    // reads these fields after unbind gets null.
    target.viewPager = null;
    target.tabLayout = null;
    target.progressBar = null;
    target.ivback = null;
    target.ivCross = null;
    target.edtSearch = null;
    target.txt_error = null;
    target.relTab = null;
    target.tvScanCode = null;
    target.laySearchSuggestion = null;
    target.rvQuickSearch = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.lnrScanCode = null;
    target.rtlTrending = null;
    target.rtlRecentSearch = null;
    target.rvRecentSearch = null;
    target.chipCloud = null;
    target.tvClearRecentSearches = null;
  }
}
