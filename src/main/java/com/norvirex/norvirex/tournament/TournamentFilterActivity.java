/*
 * Hosts a tabbed filter screen whose pages edit status, location, ball type and category lists of
 * FilterModel items. onCreate reads these lists from intent extras, or takes locations from
 * BadgeLederboardActivity.locations, and then chooses which tabs to add from the extras and the
 * list sizes. The pager is built with that tab count and keeps every page alive. Apply returns the
 * lists in a RESULT_OK intent and writes locations either to that intent or to the shared static
 * field. Reset asks each page's fragment to uncheck everything. setActiveTab lets pages mark their
 * tab when they have checked items.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.ApplyFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.badges.BadgeLederboardActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentFilterActivity extends MultiLingualBaseActivity
    implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilter {
  /**
   * Comes from the "extra_location" extra when present. Otherwise it comes from
   * BadgeLederboardActivity.locations, except when a "filterType" extra exists, in which case it
   * keeps its initial empty list.
   */
  public ArrayList<FilterModel> locationData = new ArrayList<>();
  public ArrayList<FilterModel> ballTypeData = new ArrayList<>();
  public ArrayList<FilterModel> statusData = new ArrayList<>();
  public ArrayList<FilterModel> categoryData = new ArrayList<>();
  public String activityTitle;
  @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
  FloatingActionButton fabStartMatch;
  @BindView(R.id.btnApplyFilter)
  Button btnApply;
  @BindView(R.id.btnResetFilter)
  Button btnReset;
  @BindView(R.id.mainLayoutForTab)
  RelativeLayout layoutForTab;
  @BindView(R.id.layReset)
  RelativeLayout layReset;
  @BindView(R.id.tabLayoutMatches)
  TabLayout tabLayoutMatches;
  @BindView(R.id.pagerMatches)
  public ViewPager viewPager;
  public FilterTournamentPagerAdapter pagerAdapter;
  @BindView(com.luck.picture.lib.R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.layoutNoInternet)
  LinearLayout layoutNoInternet;
  /**
   * Becomes "ALL_TOURNAMENT" only when the intent's filterType extra has exactly that value;
   * otherwise it stays empty.
   */
  public String filterType = "";

  /**
   * Finishes without calling setResult, so the caller gets the default cancelled result and no
   * filter lists.
   */
  @Override
  public void onBackPressed() {
    Utils.hideSoftKeyboard(this);
    finish();
    overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in,
        com.norvirex.norvirex.R.anim.activity_back_out);
  }

  /**
   * Sorts by name, moves checked items into a separately sorted front group, and rebuilds
   * locationData in place. For example, Agra, Delhi(checked), Pune, Bhopal(checked) becomes
   * Bhopal, Delhi, Agra, Pune. A null or empty list is replaced by a new empty list.
   */
  public ArrayList<FilterModel> getLocationsData() {
    if (locationData != null && locationData.size() > 0) {
      getSortedList(locationData);

      ArrayList<FilterModel> checkedList = new ArrayList<>();
      // Walks backward so that removing index j does not shift the indexes still to be visited.
      for (int j = locationData.size() - 1; j >= 0; j--) {
        if (locationData.get(j).isCheck()) {
          checkedList.add(locationData.get(j));
          locationData.remove(j);
        }
      }
      getSortedList(checkedList);

      checkedList.addAll(locationData);

      locationData.clear();
      locationData.addAll(checkedList);
      return locationData;
    } else {
      return locationData = new ArrayList<>();
    }
  }

  /**
   * Returns the held list, or replaces a null or empty one with a new empty list. The status and
   * category getters below work the same way.
   */
  public ArrayList<FilterModel> getBallTypeData() {
    if (ballTypeData != null && ballTypeData.size() > 0) {
      return ballTypeData;
    } else {
      return ballTypeData = new ArrayList<>();
    }
  }

  public ArrayList<FilterModel> getStausData() {
    if (statusData != null && statusData.size() > 0) {
      return statusData;
    } else {
      return statusData = new ArrayList<>();
    }
  }

  public ArrayList<FilterModel> getCategoryData() {
    if (categoryData != null && categoryData.size() > 0) {
      return categoryData;
    } else {
      return categoryData = new ArrayList<>();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnApplyFilter: {
        Utils.hideSoftKeyboard(this);

        Intent intent = new Intent();

        // Locations go back in the intent only when they arrived in it; otherwise they are written
        // to the shared static field, except for ALL_TOURNAMENT.
        if (getIntent().hasExtra("extra_location")) {
          // Locations go back the same way they arrived; when they are written to the static field
          // instead, the caller reads them from there.
          intent.putExtra("extra_location", locationData);
        } else {
          if (!filterType.equalsIgnoreCase("ALL_TOURNAMENT")) {
            BadgeLederboardActivity.locations = locationData;
          }
        }
        // These fields are sent as they are held. If an extra was missing in onCreate and no
        // getter replaced the value, they are still null here.
        intent.putExtra("ball_type", ballTypeData);
        intent.putExtra("extra_status", statusData);
        intent.putExtra("categoryName", categoryData);

        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in,
            com.norvirex.norvirex.R.anim.activity_back_out);
      }
      break;

      case R.id.btnResetFilter: {
        resetFilter();
      }
      break;

      // The reset row and the reset button both run the same reset.
      case R.id.layReset: {
        resetFilter();
      }
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.norvirex.norvirex.R.layout.activity_matches);
    ButterKnife.bind(this);
    layoutNoInternet.setVisibility(View.GONE);
    if (getIntent().hasExtra("extra_location")) {
      // Only one source of locations is used: the extra first, then the filterType case, then the
      // shared static list.
      locationData = getIntent().getParcelableArrayListExtra("extra_location");
    } else if (getIntent().hasExtra("filterType")) {
      if (getIntent().getExtras().getString("filterType", "").equals("ALL_TOURNAMENT")) {
        filterType = getIntent().getExtras().getString("filterType");
      }
    } else {
      locationData = BadgeLederboardActivity.locations;
    }

    // getParcelableArrayListExtra returns null when the extra is absent, so these fields can be
    // null from here on.
    ballTypeData = getIntent().getParcelableArrayListExtra("ball_type");
    statusData = getIntent().getParcelableArrayListExtra("extra_status");
    categoryData = getIntent().getParcelableArrayListExtra("categoryName");
    activityTitle = getIntent().getStringExtra("activity_title");

    // In badge mode the tabs are location, then ball type if that list is non-empty. Otherwise the
    // tabs are status (only if extra_is_show_status is present and true), then location and ball
    // type. Category is added last in both modes when its list is non-empty.
    if (getIntent().hasExtra("isBadgesFilter") && getIntent().getExtras()
        .getBoolean("isBadgesFilter", false)) {

      tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.location)));

      if (ballTypeData != null && ballTypeData.size() > 0) {
        tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_ball_type)));
      }
    } else {

      if (getIntent().hasExtra("extra_is_show_status") && getIntent().getExtras()
          .getBoolean("extra_is_show_status", true)) {
        tabLayoutMatches.addTab(
            tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_title_status)));
      }
      tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.location)));
      tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_ball_type)));
    }

    if (categoryData != null && categoryData.size() > 0) {
      tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_category)));
    }

    tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);

    // The pager gets the same tab count. With an offscreen limit equal to that count every page
    // stays alive, so resetFilter can reach each fragment through getFragment.
    pagerAdapter = new FilterTournamentPagerAdapter(this, getSupportFragmentManager(),
        tabLayoutMatches.getTabCount());
    viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
    viewPager.setAdapter(pagerAdapter);
    // Swiping the pager selects the matching tab, and onTabSelected moves the pager when a tab is
    // tapped, keeping the two in step.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
    tabLayoutMatches.addOnTabSelectedListener(this);
    fabStartMatch.setVisibility(View.GONE);

    if (!Utils.isNetworkAvailable(this)) {
      // With no network, the ids of the no-connection layout and the main tab layout are passed to
      // the base activity's no-connection view.
      loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
    }

    btnApply.setVisibility(View.VISIBLE);
    btnApply.setOnClickListener(this);
    layReset.setVisibility(View.VISIBLE);
    btnReset.setOnClickListener(this);
    layReset.setOnClickListener(this);

    setSupportActionBar(toolbar);
    getSupportActionBar().setElevation(0);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    if (Utils.isEmptyString(activityTitle)) {
      setTitle(getString(com.norvirex.norvirex.R.string.activity_filter_title));
    } else {
      setTitle(activityTitle);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // No menu is inflated here; returning true still lets the options menu be shown.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The toolbar's up button goes through onBackPressed, so it also finishes without a result.
    if (itemId == android.R.id.home) {
      onBackPressed();
    } else if (itemId == com.norvirex.norvirex.R.id.action_filter) {
      resetFilter();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Visits every tab index and unchecks the items of each fragment that exists and has an adapter.
   * Pages that are missing or empty are skipped.
   */
  public final void resetFilter() {
    for (int i = 0; i < tabLayoutMatches.getTabCount(); i++) {
      TournamentFilterFragment fragment = (TournamentFilterFragment) pagerAdapter.getFragment(i);
      if (fragment != null) {
        if (fragment.adapter != null) {
          fragment.deselectAll();
        }
      }
    }
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  /**
   * This activity implements the ApplyFilter callbacks with empty bodies, so a page's resetAll has
   * no effect here.
   */
  @Override
  public void onApplyFilter(String filterStringFormat) {

  }

  @Override
  public void onResetClick() {

  }

  @Override
  public void onCloseClick() {

  }

  /**
   * Walks the TabLayout's first child (the tab strip) to the tab at tabIndex and takes that tab's
   * second child as its TextView. It then sets a bottom drawable for the active or normal state
   * with 2dp padding. tabIndex must be below the tab count.
   */
  public void setActiveTab(int tabIndex, boolean isActive) {
    LinearLayout vg = (LinearLayout) tabLayoutMatches.getChildAt(0);
    LinearLayout vgTab = (LinearLayout) vg.getChildAt(tabIndex);
    TextView view = (TextView) vgTab.getChildAt(1);

    if (isActive) {
      view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
    } else {
      view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);
    }
    view.setCompoundDrawablePadding(Utils.convertDp2Pixels(this, 2));
  }

  @Override
  public void setTitle(CharSequence title) {
    if (getSupportActionBar() != null) {
      // The title is drawn with the font named by the string resource, and is set through the
      // action bar. Without an action bar it falls back to the normal title.
      SpannableString s = new SpannableString(title);
      s.setSpan(
          new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)),
          0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      getSupportActionBar().setTitle(s);
      Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
    } else {
      super.setTitle(title);
    }
  }

  public int getCurrentItem() {
    return viewPager.getCurrentItem();
  }

  /**
   * Sorts the given list in place by name, ignoring case, and returns that same list.
   */
  public ArrayList<FilterModel> getSortedList(ArrayList<FilterModel> listItems) {
    Collections.sort(listItems, new Comparator<FilterModel>() {
      @Override
      public int compare(FilterModel lhs, FilterModel rhs) {
        return lhs.getName().compareToIgnoreCase(rhs.getName());
      }
    });
    return listItems;
  }
}
