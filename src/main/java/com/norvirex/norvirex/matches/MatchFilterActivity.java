/*
 * Lets the user check filter values in up to three tabs and returns the edited lists to the
 * caller. onCreate reads the three lists from the intent and replaces a missing extra with an
 * empty list. It then builds one MatchFilterFragment per tab, passing the tab type and page
 * position. The association tab is added only when its list is non-empty, so ball type then
 * becomes page 0. The getters hand out the same list objects that Apply sends back, in their
 * current check state, while Back finishes without a result.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterTabType;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;

import java.util.ArrayList;

/**
 * Filter screen of the matches tab: association, ball type and match type. The current lists
 * come in as the "associations", "ball_type" and "match_type" extras (FilterModel with check
 * flags); each tab is a MatchFilterFragment reading its list from here. Apply returns the lists
 * under the same keys; Reset unchecks everything.
 */
public class MatchFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public CommonPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the lists from the intent; these initial empty lists only serve
     * until then.
     */
    public ArrayList<FilterModel> associationFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> matchTypeFilters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        viewPager = findViewById(R.id.pagerMatches);
        tabLayout = findViewById(R.id.tabLayoutMatches);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.filter));
        // The matches layout also holds a no-internet panel and a start-match button, both hidden
        // on this screen.
        findViewById(R.id.layoutNoInternet).setVisibility(View.GONE);
        FloatingActionButton fab = findViewById(R.id.fabStartMatch);
        fab.setVisibility(View.GONE);

        // nonNull lets the isEmpty check, resetFilter and Apply work on these lists without null
        // checks when an extra is absent.
        associationFilters = nonNull(getIntent().<FilterModel>getParcelableArrayListExtra("associations"));
        ballTypeFilters = nonNull(getIntent().<FilterModel>getParcelableArrayListExtra("ball_type"));
        matchTypeFilters = nonNull(getIntent().<FilterModel>getParcelableArrayListExtra("match_type"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // Positions follow the order pages are added: with associations they are 0, 1 and 2;
        // without, ball type is 0 and match type 1.
        int position = 0;
        if (!associationFilters.isEmpty()) {
            pagerAdapter.addFragment(newTab(FilterTabType.CHILD_ASSOCIATION, position++), getString(R.string.m2_association));
        }
        pagerAdapter.addFragment(newTab(FilterTabType.BALL_TYPE, position++), getString(R.string.m2_ball_type));
        pagerAdapter.addFragment(newTab(FilterTabType.MATCH_TYPE, position), getString(R.string.match_type));
        // Keeps every page in memory, e.g. a limit of 3 for 3 pages, so no tab's fragment is
        // destroyed while the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // Added after setupWithViewPager so onTabSelected also moves the pager when a tab is
        // tapped.
        tabLayout.addOnTabSelectedListener(this);

        Button btnApply = findViewById(R.id.btnApplyFilter);
        Button btnReset = findViewById(R.id.btnResetFilter);
        // The Apply button and the reset area are made visible and routed to onClick, which tells
        // them apart by view id.
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        View layReset = findViewById(R.id.layReset);
        layReset.setVisibility(View.VISIBLE);
        layReset.setOnClickListener(this);
    }

    /**
     * Returns the given list unchanged, or a new empty list when the extra was missing.
     */
    private static ArrayList<FilterModel> nonNull(ArrayList<FilterModel> list) {
        return list != null ? list : new ArrayList<FilterModel>();
    }

    /**
     * Each tab's fragment receives its FilterTabType under filterType and its page index under
     * position.
     */
    private MatchFilterFragment newTab(FilterTabType type, int position) {
        MatchFilterFragment fragment = new MatchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", type);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ArrayList<FilterModel> getChildAssociation() {
        return associationFilters;
    }

    public ArrayList<FilterModel> getBallTypeData() {
        return ballTypeFilters;
    }

    public ArrayList<FilterModel> getMatchInningData() {
        return matchTypeFilters;
    }

    // The matches filter has no location, tournament, status, team or other tab; these lists are
    // empty so such a tab would show its empty state.
    public ArrayList<FilterModel> getLocationsData() {
        return new ArrayList<>();
    }

    public ArrayList<FilterModel> getMatchTournamentData() {
        return new ArrayList<>();
    }

    public ArrayList<FilterModel> getStatusTypeData() {
        return new ArrayList<>();
    }

    public ArrayList<FilterModel> getTeamsData() {
        return new ArrayList<>();
    }

    public ArrayList<FilterModel> getOtherData() {
        return new ArrayList<>();
    }

    /**
     * Marks a tab title with the active underline when its list has something checked.
     */
    public void setActiveTab(int index, boolean isActive) {
        // Walks the TabLayout's own view tree: child 0 is the tab strip and child 1 of each tab
        // view is its title. An index past the last tab, or a tab of another shape, returns
        // without any change.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        if (tabStrip == null || index >= tabStrip.getChildCount()) {
            return;
        }
        LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(index);
        if (tabView.getChildCount() < 2 || !(tabView.getChildAt(1) instanceof TextView)) {
            return;
        }
        TextView tab = (TextView) tabView.getChildAt(1);
        // Only the bottom drawable is set, so the marker sits under the title; the 2 dp padding is
        // converted to pixels for this display.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isActive ? R.drawable.shape_active_tab : R.drawable.shape_normal_tab);
        tab.setCompoundDrawablePadding(Utils.convertDp2Pixels(this, 2));
    }

    public final void resetFilter() {
        // Clears the fragments first and then the backing lists. Both the shown checks and the
        // lists that Apply would return end up unchecked.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            // A page that is not a MatchFilterFragment is skipped.
            if (pagerAdapter.getFragment(i) instanceof MatchFilterFragment) {
                ((MatchFilterFragment) pagerAdapter.getFragment(i)).deselectAll();
            }
        }
        for (FilterModel m : associationFilters) m.setCheck(false);
        for (FilterModel m : ballTypeFilters) m.setCheck(false);
        for (FilterModel m : matchTypeFilters) m.setCheck(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnApplyFilter) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("associations", associationFilters);
            intent.putParcelableArrayListExtra("ball_type", ballTypeFilters);
            intent.putParcelableArrayListExtra("match_type", matchTypeFilters);
            // The lists go back under the same three keys they arrived with.
            setResult(RESULT_OK, intent);
            finish();
            // Applied after finish so the closing uses the back transition.
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        } else if (id == R.id.btnResetFilter || id == R.id.layReset) {
            resetFilter();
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up in the action bar behaves exactly like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }
}
