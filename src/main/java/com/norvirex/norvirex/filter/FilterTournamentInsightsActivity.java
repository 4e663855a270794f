package com.norvirex.norvirex.filter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Filter of the tournament insights: a Grounds tab ("extraGroundList", one ground at a time) and a
 * Teams tab ("teams", several). Apply returns both lists under the same keys.
 */
public class FilterTournamentInsightsActivity extends TabbedFilterActivity {

    private ArrayList<FilterModel> groundData;
    private ArrayList<FilterModel> teamsData;

    @Override
    protected void setupTabs() {
        groundData = orEmpty(getIntent().<FilterModel>getParcelableArrayListExtra("extraGroundList"));
        teamsData = orEmpty(getIntent().<FilterModel>getParcelableArrayListExtra("teams"));
        addTab(getString(R.string.misc2_tab_grounds), FilterTabType.GROUND);
        addTab(getString(R.string.misc2_tab_teams), FilterTabType.TEAMS);
    }

    @Override
    protected Fragment createTabFragment(FilterTabType type) {
        return new FilterTournamentInsightsFragment();
    }

    @Override
    protected void deselectTab(Fragment fragment) {
        ((FilterTournamentInsightsFragment) fragment).deselectAll();
    }

    @Override
    protected void putResult(Intent result) {
        result.putExtra("extraGroundList", groundData);
        result.putExtra("teams", teamsData);
    }

    /** Grounds, checked first then A to Z. */
    public ArrayList<FilterModel> getGroundData() {
        return checkedFirst(groundData);
    }

    /** Teams, checked first then A to Z. */
    public ArrayList<FilterModel> getTeamsData() {
        return checkedFirst(teamsData);
    }
}
