/*
 * Builds a tabbed filter screen from up to four FilterModel lists passed in the starting intent,
 * and sends all four back when the result is set. setupTabs reads every list but adds a tab only
 * for keys present in the intent, in a fixed order. Every tab, whatever its type, is backed by a
 * new LookingForFilterFragment. putResult writes each list back under the key it came in with.
 */
package com.norvirex.norvirex.lookingfor;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterTabType;
import com.norvirex.norvirex.filter.TabbedFilterActivity;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Filter of the "looking for" posts: tabs Location ("extra_location"), Ball type ("ball_type"),
 * Match type ("match_inning") and Tournament ("tournaments"), each shown only when its list was
 * passed. Apply returns the lists under the same keys. Each tab is a LookingForFilterFragment.
 */
public class LookingForFilterActivity extends TabbedFilterActivity {

    /**
     * putResult returns these fields as they stand when it is called, so the caller receives
     * whatever changes were made to their items.
     */
    private ArrayList<FilterModel> locationData;
    private ArrayList<FilterModel> ballTypeData;
    private ArrayList<FilterModel> matchInningData;
    private ArrayList<FilterModel> tournamentData;

    @Override
    protected void setupTabs() {
        Intent intent = getIntent();
        locationData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("extra_location"));
        ballTypeData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("ball_type"));
        matchInningData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("match_inning"));
        tournamentData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("tournaments"));
        // Tabs depend on whether the key is present, not on what it holds: a key sent with an
        // empty list still gets a tab. A missing key gets no tab, but its field is still filled
        // from orEmpty and returned.
        if (intent.hasExtra("extra_location")) {
            addTab(getString(R.string.location), FilterTabType.LOCATION);
        }
        if (intent.hasExtra("ball_type")) {
            addTab(getString(R.string.tab_ball_type), FilterTabType.BALL_TYPE);
        }
        if (intent.hasExtra("match_inning")) {
            addTab(getString(R.string.misc2_tab_match_type), FilterTabType.MATCH_TYPE);
        }
        if (intent.hasExtra("tournaments")) {
            addTab(getString(R.string.misc2_tab_tournaments), FilterTabType.TOURNAMENT);
        }
    }

    @Override
    protected Fragment createTabFragment(FilterTabType type) {
        return new LookingForFilterFragment();
    }

    @Override
    protected void deselectTab(Fragment fragment) {
        LookingForFilterFragment tab = (LookingForFilterFragment) fragment;
        if (tab.adapter != null) {
            tab.deselectAll();
        }
    }

    @Override
    protected void putResult(Intent result) {
        // All four keys are written even when no tab was shown for them, so the caller can read
        // every key back.
        result.putExtra("extra_location", locationData);
        result.putExtra("ball_type", ballTypeData);
        result.putExtra("match_inning", matchInningData);
        result.putExtra("tournaments", tournamentData);
    }

    /** Cities, checked ones first, then A to Z. */
    public ArrayList<FilterModel> getLocationsData() {
        return checkedFirst(locationData);
    }

    /**
     * Returns the field itself, so changes made through the returned list are what putResult sends
     * back.
     */
    public ArrayList<FilterModel> getBallTypeData() {
        return ballTypeData;
    }

    public ArrayList<FilterModel> getMatchInningData() {
        return matchInningData;
    }

    public ArrayList<FilterModel> getMatchTournamentData() {
        return checkedFirst(tournamentData);
    }
}
