/*
 * Lets the user pick team and status filters for a tournament and returns the choices to the
 * calling screen. onCreate reads both lists from the launching intent under teams and extra_status
 * and builds the tab pager. 500 ms later, and again on each tab selection, initFragment hands the
 * lists to TournamentDetailsFilterFragment pages. The pages receive these very list objects, so
 * the check state they hold is what Apply returns. Reset deselects everything in the pages; Apply
 * returns both lists under the same keys with RESULT_OK, while back or home closes without setting
 * a result.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentDetailsFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilter {

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;
    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(R.id.btnApplyFilter)
    Button btnApply;
    @BindView(R.id.btnResetFilter)
    Button btnReset;
    @BindView(R.id.layReset)
    RelativeLayout layReset;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Looked up by position in initFragment and resetFilter to reach the filter pages.
     */
    public CommonPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the intent extras, which are null when an extra is missing; the
     * getters below turn null into an empty list.
     */
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    /**
     * Cached once found, so initFragment hands each page its data only once.
     */
    public TournamentDetailsFilterFragment teamsFragment, statusFragment;
    /**
     * Posted from onCreate with a delay so the pager has had a chance to create its pages before
     * they are looked up.
     */
    public Runnable initFragmentTask = new Runnable() {

        public void run() {
            initFragment(0);
        }
    };


    /**
     * Returns the status list, replacing a null or empty one with a new empty list that is also
     * stored, so the field and the page hold the same object.
     */
    public ArrayList<FilterModel> getStausData() {
        if (statusFilters != null && statusFilters.size() > 0) {
            return statusFilters;

        } else {
            statusFilters = new ArrayList<>();
            return statusFilters;
        }
    }

    /**
     * Returns the team list with checked teams first, each group sorted by name ignoring case.
     * Example: [Cat checked, Ant, Bee checked] sorts to [Ant, Bee, Cat]; the backward pass
     * collects Cat then Bee, sorting gives [Bee, Cat], and appending the rest yields [Bee, Cat,
     * Ant]. The same list object is refilled, so anyone holding it sees the new order.
     */
    public ArrayList<FilterModel> getTeamsData() {
        if (teamFilters != null && teamFilters.size() > 0) {
            // Sorting happens in place, so the returned reference is not needed here.
            getSortedList(teamFilters);

            //move all checked item on top
            ArrayList<FilterModel> tempList = new ArrayList<>();
            // Walks from the end so removing an item does not shift the indices still to visit.
            for (int i = teamFilters.size() - 1; i >= 0; i--) {
                FilterModel item = teamFilters.get(i);
                if (item.isCheck()) {
                    tempList.add(item);
                    teamFilters.remove(i);
                }
            }
            tempList = getSortedList(tempList);
            tempList.addAll(teamFilters);
            teamFilters.clear();
            teamFilters.addAll(tempList);
            return teamFilters;
        } else {
            teamFilters = new ArrayList<>();
            return teamFilters;
        }

    }

    /**
     * Gives each page its list the first time the pager returns it. A page that is still missing
     * stays null and is retried on the next call, while a page already cached never receives data
     * again.
     */
    public void initFragment(int currentItem) {

        if (teamsFragment == null) {
            teamsFragment = (TournamentDetailsFilterFragment) pagerAdapter.getFragment(0);
            if (teamsFragment != null)
                teamsFragment.setFilterData(getTeamsData(), 0);
        }

        if (statusFragment == null) {
            statusFragment = (TournamentDetailsFilterFragment) pagerAdapter.getFragment(1);
            if (statusFragment != null)
                statusFragment.setFilterData(getStausData(), 1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);

        // getParcelableArrayListExtra returns null for a missing extra; getTeamsData and
        // getStausData handle that case later.
        teamFilters = getIntent().getParcelableArrayListExtra("teams");
        statusFilters = getIntent().getParcelableArrayListExtra("extra_status");

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), getString(com.norvirex.norvirex.R.string.title_teams));
        // Keeping every page alive means the fragments found by position are not destroyed while
        // off screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // on change of the page makes respective tab selected
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        // setupWithViewPager builds the tabs from the pager adapter's page titles.
        tabLayoutMatches.setupWithViewPager(viewPager);
        fabStartMatch.setVisibility(View.GONE);

        // When offline, the inherited helper shows the no-internet layout; the rest of the setup
        // still runs.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        layReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        // The toolbar must become the action bar before setTitle runs, otherwise setTitle falls
        // back to the plain platform title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(com.norvirex.norvirex.R.string.filter));
        new Handler().postDelayed(initFragmentTask, 500);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home closes the screen without a result, and the filter action clears all checks.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == com.norvirex.norvirex.R.id.action_filter) {
            resetFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        initFragment(tab.getPosition());
    }

    /**
     * Returns true without inflating anything, so the menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED, so back never applies the
     * edited filters.
     */
    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }

    /**
     * Clears every check in both pages and points the fields at the pages' adapter data so Apply
     * returns the cleared lists. A page that does not exist yet or has no adapter is skipped, and
     * its list keeps its current checks.
     */
    public final void resetFilter() {
        TournamentDetailsFilterFragment fragment = (TournamentDetailsFilterFragment) pagerAdapter.getFragment(0);
        if (fragment != null && fragment.filterAdapter != null) {
            fragment.deselectAll();
            teamFilters = (ArrayList) fragment.filterAdapter.getData();
        }
        TournamentDetailsFilterFragment statusfragment = (TournamentDetailsFilterFragment) pagerAdapter.getFragment(1);
        if (statusfragment != null && statusfragment.filterAdapter != null) {
            statusfragment.deselectAll();
            statusFilters = (ArrayList) statusfragment.filterAdapter.getData();
        }
    }

    /**
     * Relies on TabLayout's view tree: child 0 is the tab strip, its child at index is the tab
     * view, and that view's child 1 must be a TextView or the cast fails. Active and normal tabs
     * differ only in the bottom drawable.
     */
    public void setActiveTab(int index, final boolean isActive) {
        LinearLayout tabStrip = ((LinearLayout) tabLayoutMatches.getChildAt(0));

        LinearLayout tabLinearLayout = (LinearLayout) tabStrip.getChildAt(index);

        TextView tab = (TextView) tabLinearLayout.getChildAt(1);
        if (isActive)
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
        else
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);

        // Converts 2 dp to pixels for the current screen density.
        tab.setCompoundDrawablePadding(Utils.convertDp2Pixels(this, 2));
    }

    /**
     * When an action bar exists, the whole title is drawn in the typeface named by the font string
     * resource. Before setSupportActionBar the plain platform title is used instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);

            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * The ApplyFilter callbacks do nothing here; apply and reset are handled in onClick.
     */
    @Override
    public void onResetClick() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onApplyFilter(String filterBy) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both lists go back under the same keys they arrived with, so the caller reads them
            // the way it sent them.
            case R.id.btnApplyFilter:
                Intent intent = new Intent();
                intent.putExtra("teams", teamFilters);
                intent.putExtra("extra_status", statusFilters);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                break;

            // The reset button and the layout around it both clear all checks.
            case R.id.btnResetFilter:
            case R.id.layReset:
                resetFilter();
                break;

            default:
                break;
        }
    }

    /**
     * Sorts the given list in place by name, ignoring case, and returns that same list; names that
     * compare equal keep their order because Collections.sort is stable.
     */
    public ArrayList<FilterModel> getSortedList(ArrayList<FilterModel> arrList) {

        Collections.sort(arrList, new Comparator<FilterModel>() {
            public int compare(FilterModel p1, FilterModel p2) {

                String first = p1.getName();
                String second = p2.getName();

                return first.compareToIgnoreCase(second);

            }
        });
        return arrList;
    }

}
