/*
 * Builds a tabbed filter screen from a map passed in the intent. Each map value titles one tab and
 * configures one FilterFragment that FilterPagerAdapter creates. Reset, from the toolbar item, the
 * button or its layout, clears the selections in every fragment still held. Apply joins each
 * fragment's team data into one comma-separated string, returns it with RESULT_OK and finishes.
 * The team ids passed in the intent are kept in filterTeam and are read through getFilterTeam,
 * which never returns null.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.ApplyFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilter {
    public static final int RC_FILTER = 501;
    public FilterPagerAdapter pagerAdapter;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    /**
     * Keys must be 0 to size-1, because tabs are added by calling get(i) in order; a missing key
     * gives a tab with a null title.
     */
    public HashMap<Integer, String> filterMap;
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
    public ArrayList<Integer> filterTeam = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        setTitle(getIntent().getStringExtra("title"));

        layoutNoInternet.setVisibility(View.GONE);
        // The intent must carry this extra, since the loop below calls size() on it.
        filterMap = (HashMap<Integer, String>) getIntent().getSerializableExtra("filterMap");
        //filter names
        for (int i = 0; i <  filterMap.size(); i++) {
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(filterMap.get(i)));
        }
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new FilterPagerAdapter(this, getSupportFragmentManager(), tabLayoutMatches.getTabCount(), filterMap);
        // A limit equal to the tab count keeps every page's fragment created and recorded in the
        // adapter. Reset and apply can then reach all tabs, not only those next to the current
        // one.
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Pager swipes update the selected tab here, and tab taps move the pager through
        // onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);

        fabStartMatch.setVisibility(View.GONE);

        // With no connection, the base-class helper is given the no-internet layout and the tab
        // container ids.
        if (!Utils.isNetworkAvailable(this))
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);

         filterTeam = new ArrayList<>();
        // This is null when the extra is absent; getFilterTeam covers that case.
        filterTeam = getIntent().getIntegerArrayListExtra("filter_team_data");
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        layReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        layReset.setOnClickListener(this);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handle item selection
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case com.norvirex.norvirex.R.id.action_filter:
                resetFilter();
                break;
            default:
                break;
        }
        // The item is always passed on to the superclass as well, after the cases above run.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before finishing, and the reverse transition is set afterwards so
        // that it applies to this exit.
        Utils.hideSoftKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Clears every tab's fragment; a fragment that is not currently held is skipped.
     */
    public final void resetFilter() {
        for (int i = 0; i < tabLayoutMatches.getTabCount(); i++) {
            FilterFragment filterFragment = (FilterFragment) pagerAdapter.getFragment(i);
            if (filterFragment != null) {
                filterFragment.deselectAll();
            }
        }
    }


    @Override
    public void onResetClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onApplyFilter(String menuItems) {

    }

    public int getCurrentFragmentPos() {
        return viewPager.getCurrentItem();
    }

    /**
     * Returns the same value as getCurrentFragmentPos.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnResetFilter:
            // The reset button and the layout around it act the same way.
            case R.id.layReset:
                resetFilter();
                break;

            case R.id.btnApplyFilter:
                Utils.hideSoftKeyboard(this);

                // Worked example: fragments returning "4,7", "" and "9" give "4,7,9"; empty or
                // null fragments add nothing and no stray commas.
                String filterTeamData = "";
                // Each non-null fragment's ids are added to filterTeamData, comma separated, so the
                // result carries every tab's data.
                for (int i = 0; i < tabLayoutMatches.getTabCount(); i++) {
                    FilterFragment filterFragment = (FilterFragment) pagerAdapter.getFragment(i);
                    String teamData = filterFragment == null ? "" : filterFragment.getTeamData();
                    if (teamData.length() > 0)
                        filterTeamData = filterTeamData.length() > 0 ? filterTeamData + "," + teamData : teamData;

                }
                Logger.d("Team data "+filterTeamData);
                Intent intent = new Intent();
                // The result under this key is a String, while onCreate read the same key as an
                // integer list.
                intent.putExtra("filter_team_data", filterTeamData);
                setResult(RESULT_OK, intent);
                finish();

                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                break;
        }
    }
    public ArrayList<Integer> getFilterTeam() {
        // Gives an empty list instead of null.
        return filterTeam == null ? new ArrayList<>() : filterTeam;
    }

}
