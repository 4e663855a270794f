/*
 * Runs a tabbed filter screen whose tabs and result a subclass supplies. onCreate sets up the
 * toolbar and title, then calls setupTabs, where the subclass reads its lists and calls addTab.
 * Only after that is TabsAdapter built, because it sizes its fragment array from tabTypes at
 * construction. The pager and the tab strip follow each other in both directions. Fragments call
 * setActiveTab to mark tabs with checked items. Reset hands each fragment TabsAdapter has recorded
 * to deselectTab, and Apply lets putResult fill the result before finishing with RESULT_OK.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.ApplyFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shared body of the tabbed filter screens (layout activity_matches): one tab per filter list, each
 * shown by a fragment created with the arguments "position" and "filterType"; Reset clears every
 * tab, Apply returns the (checked) lists to the caller with RESULT_OK. The lists are the screen's
 * own objects, so the tabs' check marks land on them.
 */
public abstract class TabbedFilterActivity extends MultiLingualBaseActivity
        implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilter {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected TabsAdapter pagerAdapter;
    /**
     * An index here is also the tab's index in the strip and its pager position, since addTab
     * appends to both together.
     */
    protected final List<FilterTabType> tabTypes = new ArrayList<>();

    /** Adds the tabs (in order) with {@link #addTab}. */
    protected abstract void setupTabs();

    /** The fragment showing the tab of the given type. */
    protected abstract Fragment createTabFragment(FilterTabType type);

    /** Clears the check marks of one tab's fragment. */
    protected abstract void deselectTab(Fragment fragment);

    /** Puts the filter lists into the result. */
    protected abstract void putResult(Intent result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String title = getIntent().getStringExtra("activity_title");
        // Falls back to the default filter title when the extra is missing or empty.
        setTitle(Utils.isEmptyString(title) ? getString(R.string.activity_filter_title) : title);
        findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        findViewById(R.id.fabStartMatch).setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tabLayoutMatches);
        viewPager = findViewById(R.id.pagerMatches);
        // Every tab has to be added here: the adapter built below sizes its fragment array from
        // tabTypes, and getCount reads it.
        setupTabs();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // More than three tabs scroll; with two or three they share the width.
        tabLayout.setTabMode(tabTypes.size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        pagerAdapter = new TabsAdapter(getSupportFragmentManager());
        // A limit equal to the tab count keeps every page alive, so Reset can reach each tab's
        // fragment; with zero tabs it stays at 1.
        viewPager.setOffscreenPageLimit(Math.max(1, tabTypes.size()));
        viewPager.setAdapter(pagerAdapter);
        // Swiping moves the tab selection, and onTabSelected moves the pager, keeping the two in
        // step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);

        View apply = findViewById(R.id.btnApplyFilter);
        apply.setVisibility(View.VISIBLE);
        apply.setOnClickListener(this);
        findViewById(R.id.btnResetFilter).setOnClickListener(this);
        View layReset = findViewById(R.id.layReset);
        layReset.setVisibility(View.VISIBLE);
        layReset.setOnClickListener(this);
    }

    protected void addTab(String title, FilterTabType type) {
        tabTypes.add(type);
        tabLayout.addTab(tabLayout.newTab().setText(title));
    }

    /** A never-null list: the given one, or a new empty list. */
    protected static ArrayList<FilterModel> orEmpty(ArrayList<FilterModel> list) {
        // Lets subclasses store intent extras without null checks; a missing extra becomes a new
        // empty list.
        return list == null ? new ArrayList<FilterModel>() : list;
    }

    /** Sorts by name (A to Z) with the checked items first; rearranges the list in place. */
    protected static ArrayList<FilterModel> checkedFirst(ArrayList<FilterModel> list) {
        // Compares names ignoring case, with a null name treated as empty so it sorts first.
        Comparator<FilterModel> byName = new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel lhs, FilterModel rhs) {
                String l = lhs.getName() == null ? "" : lhs.getName();
                String r = rhs.getName() == null ? "" : rhs.getName();
                return l.compareToIgnoreCase(r);
            }
        };
        ArrayList<FilterModel> checked = new ArrayList<>();
        ArrayList<FilterModel> unchecked = new ArrayList<>();
        // Checked and unchecked items are sorted separately, then joined: [B, C checked, A]
        // becomes [C, A, B].
        for (FilterModel model : list) {
            (model.isCheck() ? checked : unchecked).add(model);
        }
        Collections.sort(checked, byName);
        Collections.sort(unchecked, byName);
        // Refilling the same list object keeps it the one the caller and fragments hold.
        list.clear();
        list.addAll(checked);
        list.addAll(unchecked);
        return list;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnApplyFilter) {
            Utils.hideSoftKeyboard(this);
            Intent result = new Intent();
            // The subclass fills the extras before the result is set and the screen closes.
            putResult(result);
            setResult(RESULT_OK, result);
            finish();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        } else if (id == R.id.btnResetFilter || id == R.id.layReset) {
            resetFilter();
        }
    }

    public void resetFilter() {
        // Only fragments currently recorded by TabsAdapter are cleared; a tab whose page was never
        // built is skipped.
        for (int i = 0; i < tabTypes.size(); i++) {
            Fragment fragment = pagerAdapter.getFragment(i);
            if (fragment != null) {
                deselectTab(fragment);
            }
        }
    }

    /** Underlines the label of a tab whose list has a checked item. */
    public void setActiveTab(int tabIndex, boolean isActive) {
        // The tab views are read from the TabLayout's first child; an out-of-range index changes
        // nothing.
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        if (strip == null || tabIndex < 0 || tabIndex >= strip.getChildCount()) {
            return;
        }
        ViewGroup tabView = (ViewGroup) strip.getChildAt(tabIndex);
        // Only the first TextView in the tab view gets the bottom drawable, set 2 dp below the
        // label.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            if (tabView.getChildAt(i) instanceof TextView) {
                TextView label = (TextView) tabView.getChildAt(i);
                label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        isActive ? R.drawable.shape_active_tab : R.drawable.shape_normal_tab);
                label.setCompoundDrawablePadding(Utils.convertDp2Pixels(this, 2));
                return;
            }
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar has no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        // No result is set on this path, so the caller gets RESULT_CANCELED and the lists are not
        // returned.
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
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

    @Override
    public void onApplyFilter(String filter) {
    }

    @Override
    public void onResetClick() {
        resetFilter();
    }

    @Override
    public void onCloseClick() {
        onBackPressed();
    }

    /** One fragment per tab; the created fragments are kept so Reset can reach them. */
    protected class TabsAdapter extends FragmentStatePagerAdapter {
        /**
         * Sized once from tabTypes when the adapter is made; the minimum of 1 keeps the array
         * valid for zero tabs.
         */
        private final Fragment[] fragments = new Fragment[Math.max(1, tabTypes.size())];

        TabsAdapter(FragmentManager fm) {
            // With this behaviour only the shown page's fragment is resumed; the others stop at
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call makes a new fragment and gives it the tab's index and type, which the
            // fragment reads in onCreateView.
            Fragment fragment = createTabFragment(tabTypes.get(position));
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putSerializable("filterType", tabTypes.get(position));
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may return a fragment it already holds without calling getItem, so
            // the fragment is recorded here to cover both cases.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Clearing the slot stops Reset from reaching a destroyed page.
            fragments[position] = null;
            super.destroyItem(container, position, object);
        }

        public Fragment getFragment(int position) {
            return position < fragments.length ? fragments[position] : null;
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            return tab == null ? null : tab.getText();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            // A null title becomes an empty one in the action bar.
            getSupportActionBar().setTitle(new SpannableString(title == null ? "" : title));
        } else {
            super.setTitle(title);
        }
    }
}
