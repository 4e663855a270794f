/*
 * Reads the location list passed under "extra_location", shows it behind one Location tab, and
 * puts the same filterData list back into the result. filterData is null until setupTabs runs, so
 * getFilterData returns null if it is read earlier.
 */
package com.norvirex.norvirex.livecontests;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterTabType;
import com.norvirex.norvirex.filter.TabbedFilterActivity;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Location filter of the scorer leaderboard: one Location tab over the "extra_location" list
 * (single choice, see ScorerLeaderBoardFilterFragment); Apply returns the list under the same key.
 */
public class ScorerLeaderBoardFilterActivity extends TabbedFilterActivity {

    private ArrayList<FilterModel> filterData;

    @Override
    protected void setupTabs() {
        // Kept in a field so putResult returns the same list instance that the tab fragment gets
        // from getFilterData.
        filterData = orEmpty(getIntent().<FilterModel>getParcelableArrayListExtra("extra_location"));
        addTab(getString(R.string.location), FilterTabType.LOCATION);
    }

    @Override
    protected Fragment createTabFragment(FilterTabType type) {
        // Every tab type gets this same fragment class, and setupTabs only adds LOCATION.
        return new ScorerLeaderBoardFilterFragment();
    }

    @Override
    protected void deselectTab(Fragment fragment) {
        ScorerLeaderBoardFilterFragment tab = (ScorerLeaderBoardFilterFragment) fragment;
        // Deselection is skipped while the fragment's adapter is still null.
        if (tab.filterAdapter != null) {
            tab.deselectAll();
        }
    }

    @Override
    protected void putResult(Intent result) {
        result.putExtra("extra_location", filterData);
    }

    public ArrayList<FilterModel> getFilterData() {
        return filterData;
    }
}
