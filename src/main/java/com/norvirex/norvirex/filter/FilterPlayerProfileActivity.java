/*
 * Lets the user choose filter values across a row of tabs and returns the chosen lists to the
 * calling screen as an activity result. onCreate reads every option list and flag from the
 * launching intent. It then adds one FilterPlayerProfileFragment per tab to a CommonPagerAdapter,
 * picking the tab set from playerId, isInsightsFilter and which optional lists are non-empty. The
 * public list getters fill in defaults, remove duplicates and put checked entries first, and they
 * return the shared field itself, so whatever changes those lists is what Apply or Save later
 * packs into the result intent. resetFilter walks the created tab fragments, clears their
 * selections and copies each adapter's data back into the matching field.
 */
package com.norvirex.norvirex.filter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.norvirex.ApplyFilter;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.insights.PayWallGoProBottomSheetFragmentKt;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FilterPlayerProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilter {

    /**
     * Option lists, one per filter category, each holding FilterModel entries whose check flag
     * marks a selection. onCreate replaces them with intent extras. The eight read without a
     * hasExtra check become null when their extra is missing, and each getter tests for null
     * before using its field. All twelve are put back into the result intent under the same keys
     * they were read from.
     */
    public ArrayList<FilterModel> matchInnings = new ArrayList<>();
    public ArrayList<FilterModel> ballTypes = new ArrayList<>();
    public ArrayList<FilterModel> teams = new ArrayList<>();
    public ArrayList<FilterModel> tournaments = new ArrayList<>();
    public ArrayList<FilterModel> overs = new ArrayList<>();
    public ArrayList<FilterModel> years = new ArrayList<>();
    public ArrayList<FilterModel> tournamentCategories = new ArrayList<>();
    public ArrayList<FilterModel> grounds = new ArrayList<>();
    public ArrayList<FilterModel> opponentTeams = new ArrayList<>();
    public ArrayList<FilterModel> others = new ArrayList<>();
    public ArrayList<FilterModel> associations = new ArrayList<>();
    public ArrayList<FilterModel> matchCategories = new ArrayList<>();
    /**
     * Read from the "is_player_profile" extra; stays false when the extra is absent.
     */
    public boolean isPlayerProfile = false;
    /**
     * Chooses the insights tab layouts in onCreate. Together with a positive playerId, it also
     * turns on the analytics event in onTabSelected.
     */
    public boolean isInsightsFilter = false;
    /**
     * True only when the intent asks for it and checkAllowProFeature also allows it. It relabels
     * the reset button as a save button with a pro icon, shows the reset menu item instead,
     * schedules the one-time showcase, and sends reset clicks down the save path in onClick.
     */
    public boolean isSaveFilterEnabled = false;

    /**
     * Per-record data from the "filter_data" extra. The year, overs, tournament,
     * tournament-category and team getters build their lists from it when the intent supplied no
     * list of their own.
     */
    public ArrayList<FilterPlayerProfile> filterData = new ArrayList<>();
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;
    @BindView(R.id.btnApplyFilter)
    Button btnApply;
    @BindView(R.id.btnResetFilter)
    Button btnReset;
    @BindView(R.id.layReset)
    RelativeLayout layReset;
    /**
     * Holds one FilterPlayerProfileFragment per tab, in the order onCreate added them; resetFilter
     * looks fragments up by that index.
     */
    public CommonPagerAdapter pagerAdapter;
    /**
     * Current showcase overlay, kept so hideShowCase can dismiss it before a new one is built or
     * when the user taps it.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * From the "playerId" extra; getInt yields 0 when the key is absent. A value of 0 selects the
     * two non-player tab layouts in onCreate, and a positive value is required for tab analytics.
     */
    public int playerId;

    /**
     * Shows the save-filter showcase over view after a 1500 ms delay, unless the
     * "pref_key_save_player_filter" flag is already true, in which case it returns at once. The
     * flag is written inside the delayed runnable, right after the showcase is requested, so later
     * calls see it and skip.
     */
    public final void scheduleSaveFilterShowcase(final View view) {
        PreferenceUtil mPreferences;
        mPreferences = PreferenceUtil.getInstance(this, AppConstants.APP_PREF);
        boolean displayed = mPreferences.getBoolean("pref_key_save_player_filter", false);

        if (displayed) { // already shown. return
            return;
        }
        // A Handler built with no arguments posts to the looper of the thread that calls this
        // method, here the main thread from onCreate, so the showcase is built on the UI thread.
        Handler mHandler = new Handler();

        mHandler.postDelayed(new Runnable() {
            public void run() {
                showShowcaseFor(FilterPlayerProfileActivity.this, view);
                PreferenceUtil.getInstance(getApplicationContext(), AppConstants.APP_PREF).putBoolean("pref_key_save_player_filter", true);
            }
        }, 1500);

    }

    /**
     * Builds the arguments for one tab fragment: its FilterTabType under "filterType" and its
     * index under "position". Callers pass pagerAdapter.getCount() just before adding, so the
     * index always equals the slot the fragment is about to take.
     */
    public final Bundle createTabBundle(FilterTabType tabType, int currentPosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", tabType);
        bundle.putInt("position", currentPosition);
        return bundle;
    }

    /**
     * The order of steps matters: the intent lists must be read before the tabs are built, because
     * the grounds, opponents, others, associations and match-category tabs are added only when
     * their list is non-empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);
        setTitle("Filter ");

        layoutNoInternet.setVisibility(View.GONE);
        // getParcelableArrayListExtra returns null for a missing key, so these unconditional reads
        // can leave fields null. The four reads below check hasExtra first and otherwise keep
        // their empty default list.
        filterData = getIntent().getParcelableArrayListExtra("filter_data");
        tournaments = getIntent().getParcelableArrayListExtra("tournaments");
        teams = getIntent().getParcelableArrayListExtra("teams");
        overs = getIntent().getParcelableArrayListExtra("overs");
        ballTypes = getIntent().getParcelableArrayListExtra("ball_type");
        matchInnings = getIntent().getParcelableArrayListExtra("match_inning");
        years = getIntent().getParcelableArrayListExtra("year");
        tournamentCategories = getIntent().getParcelableArrayListExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY);
        associations = getIntent().getParcelableArrayListExtra("associations");

        if (getIntent().hasExtra("extraGroundList")) {
            grounds = getIntent().getParcelableArrayListExtra("extraGroundList");
        }

        if (getIntent().hasExtra("opponentTeams")) {
            opponentTeams = getIntent().getParcelableArrayListExtra("opponentTeams");
        }

        if (getIntent().hasExtra("otherFilter")) {
            others = getIntent().getParcelableArrayListExtra("otherFilter");
        }

        if (getIntent().hasExtra("matchCategory")) {
            matchCategories = getIntent().getParcelableArrayListExtra("matchCategory");
        }

        playerId = getIntent().getExtras().getInt("playerId");
        if (getIntent().hasExtra("extra_enable_save_filter")) {
            // Both the extra and checkAllowProFeature must be true; when the extra is absent the
            // flag stays false.
            isSaveFilterEnabled = getIntent().getExtras().getBoolean("extra_enable_save_filter") && CommonUtilsKt.checkAllowProFeature(this);
        }

        if (getIntent().hasExtra("is_player_profile")) {
            isPlayerProfile = getIntent().getExtras().getBoolean("is_player_profile");
        }

        if (getIntent().hasExtra(AppConstants.EXTRA_IS_INSIGHTS_FILTER)) {
            isInsightsFilter = getIntent().getExtras().getBoolean(AppConstants.EXTRA_IS_INSIGHTS_FILTER);
        }
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());

        // There are four tab layouts: with or without a player, each in insights or plain mode.
        // Each position is taken from getCount() at the moment a tab is added, so skipped optional
        // tabs leave no gaps. For example, with playerId 0 in insights mode, no grounds and some
        // others, the tabs are YEARS 0, OVERS 1, TOURNAMENT 2, BALL_TYPE 3, INNINGS 4 and OTHERS
        // 5.
        if (playerId == 0) {
            if (isInsightsFilter) {
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.YEARS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.year));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OVERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.overs));
                if (grounds.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.GROUND, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.grounds));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TOURNAMENT, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_tournament));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.BALL_TYPE, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_ball_type));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.INNINGS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_match_innings));
                if (others.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OTHERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.others));
            } else {
                // The plain layout without a player always has the same six tabs and no optional
                // ones.
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OVERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.overs));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.BALL_TYPE, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_ball_type));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.YEARS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.year));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.INNINGS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_match_innings));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TOURNAMENT, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_tournament));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TOURNAMENT_CATEGORY, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tournament_catgory));
            }
        } else {

            // The insights layout with a player always has TEAMS; OPPONENT_TEAM, GROUND and OTHERS
            // appear only when their lists have entries. With all three lists empty, it has six
            // tabs: OVERS, BALL_TYPE, INNINGS, TEAMS, TOURNAMENT and YEARS.
            if (isInsightsFilter) {

                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OVERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.overs));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.BALL_TYPE, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_ball_type));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.INNINGS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_match_innings));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TEAMS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_teams));
                if (opponentTeams.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OPPONENT_TEAM, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_opponent));
                if (grounds.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.GROUND, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.grounds));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TOURNAMENT, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_tournament));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.YEARS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.year));

                if (others.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OTHERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.others));
            } else {
                // The plain layout with a player has six fixed tabs, up to five optional ones and
                // TOURNAMENT_CATEGORY last, so it shows between 7 and 12 tabs.
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OVERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.overs));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.BALL_TYPE, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_ball_type));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.YEARS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.year));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.INNINGS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_match_innings));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TEAMS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_teams));
                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TOURNAMENT, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_tournament));

                if (grounds.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.GROUND, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.grounds));
                if (opponentTeams.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OPPONENT_TEAM, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.title_opponent));

                if (others.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.OTHERS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.others));
                if (associations.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.ASSOCIATIONS, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.associations));

                if (matchCategories.size() > 0)
                    pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.MATCH_CATEGORY, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.match_type));

                pagerAdapter.addFragmentWithBundle(new FilterPlayerProfileFragment(), createTabBundle(FilterTabType.TOURNAMENT_CATEGORY, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tournament_catgory));
            }
        }

        // With the limit equal to the tab count, ViewPager keeps every created page instead of
        // destroying pages that are more than one slot away. resetFilter can then reach tabs the
        // user has left; it still skips any slot whose fragment lookup returns null.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The page-change listener keeps the tab indicator in step when the user swipes. The tab
        // listener added next moves the pager when a tab is tapped and also logs analytics.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);
        // Offline, the base-class helper is given the no-internet layout and the tab container
        // ids; the tabs are still built above.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        // With saving enabled, the bottom button becomes the save-for-public button, and resetting
        // moves to the menu item made visible in onCreateOptionsMenu.
        btnReset.setText(isSaveFilterEnabled ? getString(com.norvirex.norvirex.R.string.btn_save_for_public) : getString(com.norvirex.norvirex.R.string.reset_all));
        layReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        layReset.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The showcase targets layReset, the container that also takes clicks for the relabelled
        // button.
        if (isSaveFilterEnabled) {
            scheduleSaveFilterShowcase(layReset);
            btnReset.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, com.norvirex.norvirex.R.drawable.ic_svg_pro, 0);
        }
    }

    /**
     * Moves the pager to the tapped tab. The analytics event is sent only for insights filters
     * with a positive playerId, using the tab title in upper case as "tabName". Any exception,
     * such as one from a tab without text, is caught and printed, so a logging failure never stops
     * the tab switch.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());

        if (isInsightsFilter && playerId > 0) {
            try {
                FirebaseHelper.getInstance(this).logEvent("player_insights_filter", "tabName", tab.getText().toString().toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Sorts the given list in place by name, ignoring case, and returns the same instance. Callers
     * in this class ignore the return value and rely on the in-place sort. Collections.sort is
     * stable, so names that differ only in case keep their relative order.
     */
    public ArrayList<FilterModel> getSortedList(ArrayList<FilterModel> filterArrayList) {

        Collections.sort(filterArrayList, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel filterModel, FilterModel filterModel2) {
                return filterModel.getName().compareToIgnoreCase(filterModel2.getName());
            }
        });
        return filterArrayList;
    }

    /**
     * Returns the intent's innings list when it has entries. Otherwise it replaces the field with
     * two fixed entries, ids "1" and "2", so the innings tab is never empty and Apply returns
     * these defaults.
     */
    public ArrayList<FilterModel> getMatchInningData() {
        if (matchInnings != null && matchInnings.size() > 0) {
            return matchInnings;
        }
        matchInnings = new ArrayList<>();
        FilterModel filterModel = new FilterModel();
        filterModel.setName("Limited Overs");
        filterModel.setId("1");
        matchInnings.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("Test Match");
        filterModel.setId("2");
        matchInnings.add(filterModel);
        return matchInnings;
    }

    /**
     * Reorders associations so checked entries come first, both groups in name order. Example: [C
     * checked, A, B checked] sorts to [A, B, C]; the backward scan moves C and then B into
     * listSelected, leaving [A]; listSelected sorts to [B, C]; the field becomes [B, C, A].
     */
    public ArrayList<FilterModel> getAssociationsData() {
        if (associations != null && associations.size() > 0) {
            getSortedList(associations);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            // Scanning from the end keeps the remaining indices valid while entries are removed.
            for (int i = associations.size() - 1; i >= 0; i--) {
                FilterModel teamModel = associations.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    associations.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(associations);
            // The field's own list is cleared and refilled rather than replaced, so anyone already
            // holding this reference sees the new order. A null or empty field is replaced by a
            // fresh empty list below, and this category has no fallback source.
            associations.clear();
            associations.addAll(listSelected);

            return associations;
        }
        associations = new ArrayList<>();
        return associations;
    }

    /**
     * Returns the intent's ball types when present. Otherwise it installs three fixed entries with
     * ids "1" to "3", none checked.
     */
    public ArrayList<FilterModel> getBallTypeData() {
        if (ballTypes != null && ballTypes.size() > 0) {
            return ballTypes;
        }
        ballTypes = new ArrayList<>();
        FilterModel filterModel = new FilterModel();
        filterModel.setName("TENNIS");
        filterModel.setId("1");
        ballTypes.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("LEATHER");
        filterModel.setId("2");
        ballTypes.add(filterModel);

        filterModel = new FilterModel();
        filterModel.setName("OTHER");
        filterModel.setId("3");
        ballTypes.add(filterModel);

        return ballTypes;
    }

    /**
     * Returns the intent's year list when it has entries. Otherwise it builds the list from
     * filterData, deduplicates it and sorts it newest first.
     */
    public ArrayList<FilterModel> getYearData() {
        if (years != null && years.size() > 0) {
            return years;
        }
        years = new ArrayList<>();
        FilterPlayerProfile filterData;
        FilterModel filterModel;

        // Each record with a non-empty year becomes an entry whose id and name are that year and
        // whose check state comes from the record; an id of "-1" is skipped.
        for (int i = 0; i < this.filterData.size(); i++) {
            filterData = this.filterData.get(i);
            if (!Utils.isEmptyString(filterData.getYear())) {
                filterModel = new FilterModel();
                filterModel.setCheck(filterData.isChecked());
                filterModel.setId(filterData.getYear());
                filterModel.setName(filterData.getYear());
                if (!filterModel.getId().equalsIgnoreCase("-1"))
                    years.add(filterModel);
            }
        }

        // Keys are the parsed years, so any id that is not an integer makes Integer.parseInt throw
        // NumberFormatException. When a year repeats, it keeps its first position in the
        // LinkedHashMap, but the later entry replaces the value, so the last duplicate's check
        // state wins.
        Map<Integer, FilterModel> map = new LinkedHashMap<Integer, FilterModel>();
        for (FilterModel gc : years) {
            map.put(Integer.parseInt(gc.getId()), gc);
        }

        years.clear();
        years.addAll(map.values());

        // Right minus left gives descending order: records for 2019, 2021 and 2019 end up as
        // [2021, 2019].
        Collections.sort(years, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel lt, FilterModel rt) {
                return (Integer.parseInt(rt.getId()) - Integer.parseInt(lt.getId()));
            }
        });

        return years;
    }

    /**
     * Builds the overs list the same way as years: it takes the intent list if non-empty,
     * otherwise builds from filterData, skips "-1", deduplicates by integer value and sorts
     * descending. For example, records for 20, 6, 10 and 20 give [20, 10, 6].
     */
    public ArrayList<FilterModel> getOversData() {
        if (overs != null && overs.size() > 0) {
            return overs;
        }
        overs = new ArrayList<>();
        FilterPlayerProfile filterData;
        FilterModel filterModel;
        for (int i = 0; i < this.filterData.size(); i++) {
            filterData = this.filterData.get(i);
            if (!Utils.isEmptyString(filterData.getOvers())) {
                filterModel = new FilterModel();
                filterModel.setCheck(filterData.isChecked());
                filterModel.setId(filterData.getOvers());
                filterModel.setName(filterData.getOvers());
                if (!filterModel.getId().equalsIgnoreCase("-1"))
                    overs.add(filterModel);
            }
        }

        Map<Integer, FilterModel> map = new LinkedHashMap<Integer, FilterModel>();
        for (FilterModel gc : overs) {
            map.put(Integer.parseInt(gc.getId()), gc);
        }

        overs.clear();
        overs.addAll(map.values());

        Collections.sort(overs, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel lt, FilterModel rt) {
                return (Integer.parseInt(rt.getId()) - Integer.parseInt(lt.getId()));
            }
        });

        return overs;
    }

    /**
     * A non-empty intent list gets the same checked-first, name-ordered arrangement as
     * associations.
     */
    public ArrayList<FilterModel> getTournamentsData() {
        if (tournaments != null && tournaments.size() > 0) {
            getSortedList(tournaments);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            for (int i = tournaments.size() - 1; i >= 0; i--) {
                FilterModel teamModel = tournaments.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    tournaments.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(tournaments);
            tournaments.clear();
            tournaments.addAll(listSelected);

            return tournaments;
        }
        tournaments = new ArrayList<>();
        FilterPlayerProfile filterData;
        FilterModel filterModel;
        // When the list is built from filterData, a record needs both a tournament id and a name.
        // There is no "-1" skip here, and after deduplication by integer id the entries stay in
        // first-seen order, with no sort.
        for (int i = 0; i < this.filterData.size(); i++) {
            filterData = this.filterData.get(i);
            if (!Utils.isEmptyString(filterData.getTournamentId()) && !Utils.isEmptyString(filterData.getTournamentName())) {
                filterModel = new FilterModel();
                filterModel.setCheck(filterData.isChecked());
                filterModel.setId(filterData.getTournamentId());
                filterModel.setName(filterData.getTournamentName());
                tournaments.add(filterModel);
            }
        }

        Map<Integer, FilterModel> map = new LinkedHashMap<Integer, FilterModel>();
        for (FilterModel gc : tournaments) {
            map.put(Integer.parseInt(gc.getId()), gc);
        }

        tournaments.clear();
        tournaments.addAll(map.values());

        return tournaments;
    }

    /**
     * Returns the intent's categories when present. Otherwise it builds them from filterData,
     * skipping "-1", and deduplicates by the exact id string, so keys that differ only in case
     * stay separate. The result keeps first-seen order, with no sort.
     */
    public ArrayList<FilterModel> getTournamentCategoryData() {
        if (tournamentCategories != null && tournamentCategories.size() > 0) {
            return tournamentCategories;
        }
        tournamentCategories = new ArrayList<>();
        FilterPlayerProfile filterData;
        FilterModel filterModel;
        for (int i = 0; i < this.filterData.size(); i++) {
            filterData = this.filterData.get(i);
            if (!Utils.isEmptyString(filterData.getTournamentCategory())) {
                filterModel = new FilterModel();
                filterModel.setCheck(filterData.isChecked());
                filterModel.setId(filterData.getTournamentCategory());
                filterModel.setName(filterData.getTournamentCategory());
                if (!filterModel.getId().equalsIgnoreCase("-1"))
                    tournamentCategories.add(filterModel);
            }
        }

        Map<String, FilterModel> map = new LinkedHashMap<String, FilterModel>();
        for (FilterModel gc : tournamentCategories) {
            map.put(gc.getId(), gc);
        }

        tournamentCategories.clear();
        tournamentCategories.addAll(map.values());

        return tournamentCategories;
    }

    /**
     * A non-empty intent list gets the checked-first, name-ordered arrangement.
     */
    public ArrayList<FilterModel> getTeamData() {
        if (teams != null && teams.size() > 0) {
            getSortedList(teams);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            for (int i = teams.size() - 1; i >= 0; i--) {
                FilterModel teamModel = teams.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    teams.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(teams);
            teams.clear();
            teams.addAll(listSelected);

            return teams;
        }
        teams = new ArrayList<>();
        FilterPlayerProfile filterData;
        FilterModel filterModel;
        // When building from filterData, only a non-empty team id is required, so an entry can
        // carry an empty or null name. Duplicate integer ids collapse, the last record's entry
        // winning, and first-seen order is kept.
        for (int i = 0; i < this.filterData.size(); i++) {
            filterData = this.filterData.get(i);
            if (!Utils.isEmptyString(filterData.getTeamId())) {
                filterModel = new FilterModel();
                filterModel.setCheck(filterData.isChecked());
                filterModel.setId(filterData.getTeamId());
                filterModel.setName(filterData.getTeamName());
                teams.add(filterModel);
            }
        }

        Map<Integer, FilterModel> map = new LinkedHashMap<Integer, FilterModel>();
        for (FilterModel gc : teams) {
            map.put(Integer.parseInt(gc.getId()), gc);
        }

        teams.clear();
        teams.addAll(map.values());

        return teams;
    }

    /**
     * Applies the checked-first, name-ordered arrangement to grounds. A null or empty field
     * becomes a fresh empty list, and onCreate adds the ground tab only when the list it read has
     * entries.
     */
    public ArrayList<FilterModel> getGroundData() {
        if (grounds != null && grounds.size() > 0) {
            getSortedList(grounds);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            for (int i = grounds.size() - 1; i >= 0; i--) {
                FilterModel teamModel = grounds.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    grounds.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(grounds);
            grounds.clear();
            grounds.addAll(listSelected);

            return grounds;
        }
        grounds = new ArrayList<>();
        return grounds;

    }

    /**
     * Same checked-first arrangement for opponent teams; a null or empty field becomes a fresh
     * empty list.
     */
    public ArrayList<FilterModel> getOpponentTeams() {
        if (opponentTeams != null && opponentTeams.size() > 0) {
            getSortedList(opponentTeams);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            for (int i = opponentTeams.size() - 1; i >= 0; i--) {
                FilterModel teamModel = opponentTeams.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    opponentTeams.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(opponentTeams);
            opponentTeams.clear();
            opponentTeams.addAll(listSelected);

            return opponentTeams;
        }
        opponentTeams = new ArrayList<>();
        return opponentTeams;
    }

    /**
     * Same checked-first arrangement for the "others" entries; a null or empty field becomes a
     * fresh empty list.
     */
    public ArrayList<FilterModel> getOthersData() {
        if (others != null && others.size() > 0) {
            getSortedList(others);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            for (int i = others.size() - 1; i >= 0; i--) {
                FilterModel teamModel = others.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    others.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(others);
            others.clear();
            others.addAll(listSelected);

            return others;
        }
        others = new ArrayList<>();
        return others;
    }

    /**
     * Same checked-first arrangement for match categories; a null or empty field becomes a fresh
     * empty list.
     */
    public ArrayList<FilterModel> getMatchCategoryData() {
        if (matchCategories != null && matchCategories.size() > 0) {
            getSortedList(matchCategories);
            ArrayList<FilterModel> listSelected = new ArrayList<>();
            for (int i = matchCategories.size() - 1; i >= 0; i--) {
                FilterModel teamModel = matchCategories.get(i);
                if (teamModel.isCheck()) {
                    listSelected.add(teamModel);
                    matchCategories.remove(i);
                }
            }
            getSortedList(listSelected);
            listSelected.addAll(matchCategories);
            matchCategories.clear();
            matchCategories.addAll(listSelected);
            return matchCategories;
        }
        matchCategories = new ArrayList<>();
        return matchCategories;
    }

    /**
     * Builds and shows the save-filter showcase around targetView; a null target is ignored.
     * Exceptions while building or showing are caught and printed, so a failed overlay leaves the
     * screen usable.
     */
    public final void showShowcase(final View targetView) {
        if (targetView == null)
            return;
        try {
            ShowcaseListener showcaseListener = new ShowcaseListener() {
                @Override
                public void onViewClick(int type, View view) {
                    // A tap on the language label changes the guide language, then hides the
                    // overlay and rebuilds it, so getLocaleString is called again after the
                    // change.
                    if (type == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {

                        Utils.setAppGuideLanguage(FilterPlayerProfileActivity.this);

                        hideShowCase();
                        showShowcaseFor(FilterPlayerProfileActivity.this, targetView);
                    } else if (type == targetView.getId()) {
                        hideShowCase();
                    }
                }
            };

            // Any earlier overlay is hidden before the field is overwritten, so at most one
            // overlay from this activity stays reachable for hiding.
            hideShowCase();
            showcaseViewBuilder = new ShowcaseViewBuilder(this, targetView);
            showcaseViewBuilder.setShowcaseShape(1)
                    .setTitle(Utils.getLocaleString(this,
                            com.norvirex.norvirex.R.string.public_profile_help_title))
                    .setDescription(Utils
                            .getLocaleString(
                                    this,
                                    com.norvirex.norvirex.R.string.save_filter_help_detail))
                    .setLanguage(
                            Utils.getLocaleString(this,
                                    com.norvirex.norvirex.R.string.guide_language))
                    .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
                    .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage,
                            showcaseListener)
                    .setHideOnTargetClick(targetView.getId(), showcaseListener);
            showcaseViewBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the first showcase has been built.
     */
    public void hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
    }

    /**
     * Hides the keyboard and finishes without calling setResult, so the caller receives
     * RESULT_CANCELED with no lists and selections made here are dropped. It uses the same back
     * animation as the result paths.
     */
    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }

    /**
     * Clicks on layReset and btnResetFilter share one branch. With saving off, that branch only
     * resets selections and the screen stays open; with saving on, it tries to return a save
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layReset:
            case R.id.btnResetFilter:
                if (isSaveFilterEnabled) {
                    // When the premium setting exists and its savePlayerFilter value is 1, only a
                    // signed-in pro user gets the save result. Everyone else gets the paywall
                    // sheet tagged "player_filter", and the screen stays open. A null setting or
                    // any other value skips the pro check and returns the save result directly.
                    if ((NorviRex.getApp().getPremiumFeaturesSetting() != null) && (NorviRex.getApp().getPremiumFeaturesSetting().getSavePlayerFilter() == 1)) {
                        if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                            // The save result carries all twelve lists under their input keys plus
                            // extra_save_for_public set to true, and finishes with the back
                            // animation.
                            Intent intent = new Intent();
                            intent.putExtra("tournaments", tournaments);
                            intent.putExtra("teams", teams);
                            intent.putExtra("ball_type", ballTypes);
                            intent.putExtra("match_inning", matchInnings);
                            intent.putExtra("year", years);
                            intent.putExtra("overs", overs);
                            intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, tournamentCategories);

                            intent.putExtra("associations", associations);
                            intent.putExtra("extraGroundList", grounds);
                            intent.putExtra("opponentTeams", opponentTeams);
                            intent.putExtra("otherFilter", others);
                            intent.putExtra("matchCategory", matchCategories);
                            intent.putExtra("extra_save_for_public", true);
                            setResult(RESULT_OK, intent);
                            finish();
                            overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                        } else {
                            PayWallGoProBottomSheetFragmentKt payWallGoProBottomSheetFragment = PayWallGoProBottomSheetFragmentKt.Companion.newInstance("player_filter");
                            payWallGoProBottomSheetFragment.show(getSupportFragmentManager(), payWallGoProBottomSheetFragment.getTag());
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("tournaments", tournaments);
                        intent.putExtra("teams", teams);
                        intent.putExtra("ball_type", ballTypes);
                        intent.putExtra("match_inning", matchInnings);
                        intent.putExtra("year", years);
                        intent.putExtra("overs", overs);
                        intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, tournamentCategories);

                        intent.putExtra("associations", associations);
                        intent.putExtra("extraGroundList", grounds);
                        intent.putExtra("opponentTeams", opponentTeams);
                        intent.putExtra("otherFilter", others);
                        intent.putExtra("matchCategory", matchCategories);
                        intent.putExtra("extra_save_for_public", true);
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                    }
                } else {
                    resetFilter();
                }
                break;


            // Apply returns the same twelve lists as Save, but without extra_save_for_public; that
            // missing flag is the only difference between the two results.
            case R.id.btnApplyFilter:
                Intent intent = new Intent();
                intent.putExtra("tournaments", tournaments);
                intent.putExtra("teams", teams);
                intent.putExtra("ball_type", ballTypes);
                intent.putExtra("match_inning", matchInnings);
                intent.putExtra("year", years);
                intent.putExtra("overs", overs);
                intent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, tournamentCategories);
                intent.putExtra("associations", associations);
                intent.putExtra("extraGroundList", grounds);
                intent.putExtra("opponentTeams", opponentTeams);
                intent.putExtra("otherFilter", others);
                intent.putExtra("matchCategory", matchCategories);


                setResult(RESULT_OK, intent);
                finish();

                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                break;


        }
    }


    /**
     * The filter action is always hidden. The reset action appears only when saving is enabled,
     * because then the bottom button saves instead of resetting.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_filter, menu);
        MenuItem menuItem = menu.findItem(com.norvirex.norvirex.R.id.action_reset);
        MenuItem filter = menu.findItem(com.norvirex.norvirex.R.id.action_filter);
        filter.setVisible(false);
        menuItem.setVisible(isSaveFilterEnabled);
        return true;
    }

    /**
     * Reset and home are handled here, and the call still passes to super, whose return value is
     * returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case com.norvirex.norvirex.R.id.action_reset:
                resetFilter();
                break;
            case android.R.id.home:
                onBackPressed();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * For each created tab fragment that has an adapter, deselectAll clears its selections. The
     * adapter's data list is then stored in the field named by the tab's FilterTabType, so the
     * fields hold the cleared state that Apply or Save will return. A slot whose fragment or
     * adapter is null leaves its field unchanged. The raw cast requires getData to return an
     * ArrayList.
     */
    public final void resetFilter() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                FilterPlayerProfileFragment fragment = (FilterPlayerProfileFragment) pagerAdapter.getFragment(i);
                if (fragment != null && fragment.adapter != null) {
                    fragment.deselectAll();
                    switch (fragment.filterTabType) {
                        case INNINGS:
                            matchInnings = (ArrayList) fragment.adapter.getData();
                            break;
                        case BALL_TYPE:
                            ballTypes = (ArrayList) fragment.adapter.getData();
                            break;
                        case OVERS:
                            overs = (ArrayList) fragment.adapter.getData();
                            break;
                        case YEARS:
                            years = (ArrayList) fragment.adapter.getData();
                            break;
                        case TOURNAMENT:
                            tournaments = (ArrayList) fragment.adapter.getData();
                            break;
                        case TEAMS:
                            teams = (ArrayList) fragment.adapter.getData();
                            break;
                        case TOURNAMENT_CATEGORY:
                            tournamentCategories = (ArrayList) fragment.adapter.getData();
                            break;
                        case GROUND:
                            grounds = (ArrayList) fragment.adapter.getData();
                            break;
                        case OPPONENT_TEAM:
                            opponentTeams = (ArrayList) fragment.adapter.getData();
                            break;
                        case OTHERS:
                            others = (ArrayList) fragment.adapter.getData();
                            break;
                        case ASSOCIATIONS:
                            associations = (ArrayList) fragment.adapter.getData();
                            break;
                        case MATCH_CATEGORY:
                            matchCategories = (ArrayList) fragment.adapter.getData();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Swaps the drawable shown below a tab's text between shape_active_tab and shape_normal_tab,
     * with 2 dp of padding. It finds the TextView by position in the TabLayout's view tree: child
     * 0 holds the tab views, the tab at tabPosition is taken from it, and that tab's child 1 must
     * be its text. tabPosition must therefore be a valid tab index.
     */
    public void setActiveTab(int tabPosition, boolean enable) {
        LinearLayout tabLayout = ((LinearLayout) ((LinearLayout) tabLayoutMatches.getChildAt(0)).getChildAt(tabPosition));
        TextView tabTextView = (TextView) tabLayout.getChildAt(1);
        if (enable) {
            tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
        } else {
            tabTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);
        }
        tabTextView.setCompoundDrawablePadding(Utils.convertDp2Pixels(this, 2));
    }

    /**
     * Static entry used by the delayed runnable and the language-click listener to show the
     * showcase on a given activity.
     */
    public static void showShowcaseFor(FilterPlayerProfileActivity activity, View view) {
        activity.showShowcase(view);
    }

    /**
     * Index of the page the pager is currently showing.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * The ApplyFilter callbacks have empty bodies here; this activity acts only through its own
     * buttons and menu items.
     */
    @Override
    public void onResetClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onApplyFilter(String reset) {

    }
}
