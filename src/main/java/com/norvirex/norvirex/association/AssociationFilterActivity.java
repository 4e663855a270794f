/*
 * Reads up to nine FilterModel lists from the launching intent and builds tabs for one of two
 * modes, plus a tab for each non-empty optional list. On apply it puts the same list objects back
 * into the result. The isArrangeMatch flag is read both in setupTabs and in putResult, so it
 * decides which tabs appear and which keys are returned. Every tab is a fresh
 * AssociationFilterFragment, and deselectTab clears one such fragment's selection.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterTabType;
import com.norvirex.norvirex.filter.TabbedFilterActivity;
import com.norvirex.norvirex.model.FilterModel;

import java.util.ArrayList;

/**
 * Filter screen of the association pages. Two uses:
 * <ul>
 * <li>association detail: "associations_years", "tournaments", "associations" (tabs Years,
 * Tournaments, Associations);</li>
 * <li>arrange match ("isArrangeMatch" true): "ball_type", "overs", "winPer" (tabs Ball type, Overs,
 * Win %).</li>
 * </ul>
 * Optional lists "grounds", "tournament_category" and "status" add their tabs too. Apply returns
 * every list under the key it came with; each tab is an AssociationFilterFragment.
 */
public class AssociationFilterActivity extends TabbedFilterActivity {

    /**
     * All nine lists are assigned in setupTabs. The optional ones are then tested with isEmpty and
     * no null check, so they rely on orEmpty giving a list for a missing extra.
     */
    private ArrayList<FilterModel> yearsData;
    private ArrayList<FilterModel> tournamentsData;
    private ArrayList<FilterModel> childAssociationData;
    private ArrayList<FilterModel> ballTypeData;
    private ArrayList<FilterModel> oversData;
    private ArrayList<FilterModel> winPerData;
    private ArrayList<FilterModel> groundData;
    private ArrayList<FilterModel> tournamentCategoryData;
    private ArrayList<FilterModel> statusData;

    @Override
    protected void setupTabs() {
        Intent intent = getIntent();
        // Every key is read in both modes. The lists of the inactive mode are kept, but they are
        // neither shown nor returned.
        yearsData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("associations_years"));
        tournamentsData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("tournaments"));
        childAssociationData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("associations"));
        ballTypeData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("ball_type"));
        oversData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("overs"));
        winPerData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("winPer"));
        groundData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("grounds"));
        tournamentCategoryData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("tournament_category"));
        statusData = orEmpty(intent.<FilterModel>getParcelableArrayListExtra("status"));

        // Arrange-match mode always adds its three tabs (Ball type, Overs, Win %), even when their
        // lists are empty.
        if (intent.getBooleanExtra("isArrangeMatch", false)) {
            addTab(getString(R.string.tab_ball_type), FilterTabType.BALL_TYPE);
            addTab(getString(R.string.misc2_tab_overs), FilterTabType.OVERS);
            addTab(getString(R.string.misc2_tab_win_percentage), FilterTabType.WIN_PER);
        } else {
            addTab(getString(R.string.misc2_tab_years), FilterTabType.YEARS);
            addTab(getString(R.string.misc2_tab_tournaments), FilterTabType.TOURNAMENT);
            // This tab depends on the extra being present, not on it being non-empty, unlike the
            // optional tabs below. An empty list passed under "associations" still gets a tab.
            if (intent.hasExtra("associations")) {
                addTab(getString(R.string.misc2_tab_associations), FilterTabType.CHILD_ASSOCIATION);
            }
        }
        // Optional tabs come after the mode tabs, in the order grounds, category, status, and only
        // when their list has entries.
        if (!groundData.isEmpty()) {
            addTab(getString(R.string.misc2_tab_grounds), FilterTabType.GROUND);
        }
        if (!tournamentCategoryData.isEmpty()) {
            addTab(getString(R.string.tab_category), FilterTabType.CATEGORY);
        }
        if (!statusData.isEmpty()) {
            addTab(getString(R.string.tab_title_status), FilterTabType.STATUS);
        }
    }

    @Override
    protected Fragment createTabFragment(FilterTabType type) {
        // The tab type is ignored; every tab uses the same fragment class.
        return new AssociationFilterFragment();
    }

    /**
     * The cast is unchecked and holds because createTabFragment returns an
     * AssociationFilterFragment for every tab.
     */
    @Override
    protected void deselectTab(Fragment fragment) {
        ((AssociationFilterFragment) fragment).deselectAll();
    }

    @Override
    protected void putResult(Intent result) {
        // Re-reads the mode so the returned keys match the tabs that setupTabs built.
        if (getIntent().getBooleanExtra("isArrangeMatch", false)) {
            result.putExtra("ball_type", ballTypeData);
            result.putExtra("overs", oversData);
            result.putExtra("winPer", winPerData);
        } else {
            result.putExtra("associations_years", yearsData);
            result.putExtra("tournaments", tournamentsData);
            result.putExtra("associations", childAssociationData);
        }
        // The three optional lists are returned even when empty and no tab was shown, so the
        // caller always finds these keys.
        result.putExtra("grounds", groundData);
        result.putExtra("tournament_category", tournamentCategoryData);
        result.putExtra("status", statusData);
    }

    /** Tournaments, checked ones first, then A to Z. */
    public ArrayList<FilterModel> getTournamentsData() {
        return checkedFirst(tournamentsData);
    }

    public ArrayList<FilterModel> getGroundData() {
        // Grounds, categories and child associations also go through checkedFirst like
        // tournaments.
        return checkedFirst(groundData);
    }

    public ArrayList<FilterModel> getWinPerData() {
        // Win %, overs, ball type, years and status are returned as stored, keeping the order they
        // arrived in.
        return winPerData;
    }

    public ArrayList<FilterModel> getOversData() {
        return oversData;
    }

    public ArrayList<FilterModel> getBallTypeData() {
        return ballTypeData;
    }

    public ArrayList<FilterModel> getYearsData() {
        return yearsData;
    }

    public ArrayList<FilterModel> getTournamentCategory() {
        return checkedFirst(tournamentCategoryData);
    }

    public ArrayList<FilterModel> getChildAssociation() {
        return checkedFirst(childAssociationData);
    }

    public ArrayList<FilterModel> getStatus() {
        return statusData;
    }
}
