/*
 * Shows live, upcoming and past match lists on three pager pages and keeps the filters those lists
 * are loaded with. Filter options are fetched from the server in getMatchFilterCities and passed
 * to MatchFilterActivity by openFilterScreen. The edited lists come back in onActivityResult,
 * where applyFilterResult rebuilds the comma-joined selection strings and filterCount.
 * initFragment then hands those strings, with a match-type code, to the child page on screen.
 * Activity results, saved state and permission results are forwarded to the visible child page.
 * The host activity must be an AssociationMainActivity, because filter counts and menu refreshes
 * are sent through a cast to it.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchesFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {
    public static final int FROM_MATCH = 7;
    /**
     * Request code for MatchFilterActivity; onActivityResult uses it to recognise a returned
     * filter selection.
     */
    public static final int RC_FILTER = 501;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayoutMatches)
    TabLayout tabLayoutMatches;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.fabStartMatch)
    FloatingActionButton fabStartMatch;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout layoutForTab;
    @BindView(R.id.layoutNoInternet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.btnRegister)
    TextView btnRegister;
    @BindView(R.id.lnr_top)
    LinearLayout lnr_top;
    public CommonPagerAdapter pagerAdapter;
    /**
     * Cached child pages; null means the page has not received its data since the last filter
     * result, and initFragment fills each one only while it is null.
     */
    public MatchesFragmentHomeChild liveMatchesFragment;
    public MatchesFragmentHomeChild upcomingMatchesFragment;
    public MatchesFragmentHomeChild pastMatchesFragment;
    public HashMap<Integer, String> tabTitles = new HashMap<>();
    public ShowcaseViewBuilder showcaseViewBuilder;
    public String searchText = "";
    /**
     * Filter options with their checked state. They are filled from the server response or
     * replaced by the lists returned from the filter screen; when all three are empty,
     * onFilterClicked fetches them.
     */
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> matchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> associationFilters = new ArrayList<>();
    /**
     * Comma-joined selections sent to the child pages; null means nothing is selected in that
     * group.
     */
    public String associationIds = null;
    public String ballTypeNames = null;
    public String matchTypeIds = null;
    public static boolean isBackFromScoring;
    /**
     * Running total added to by joinCheckedIds and joinCheckedNames; it is not reset there, so
     * callers zero it before a new count, as applyFilterResult does.
     */
    public int filterCount = 0;
    public boolean showFilter = false;

    public MatchesFragmentHome() {
    }

    /**
     * Shows the search guide at most once, guarded by a preference flag. The app bar is expanded,
     * and 100 ms later the toolbar's search item is looked up; if it is not found, showShowcase
     * returns without showing anything.
     */
    public void displaySearchHelp() {
        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_search_help", false))
            return;

        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View itemView = toolbar.findViewById(R.id.action_search);
                    showShowcase(itemView);
                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_search_help", true);
                }
            }, 100);

            // The flag is written right away, not only in the delayed runnable, so a second call
            // within the 100 ms delay returns early.
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_search_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the names of the checked filters with commas and counts them in filterCount.
     *
     * @param list
     * @return the joined names, or null if none is checked
     */
    public final String joinCheckedNames(ArrayList<FilterModel> list) {
        String labelNames = null;
        if (list != null && list.size() > 0) {
            int i;
            int size = list.size();
            // Example: items "Tennis" (checked), "Leather" (unchecked) and "Rubber" (checked) give
            // "Tennis,Rubber" and add 2 to filterCount.
            for (i = 0; i < size; i++) {
                FilterModel filterModel = list.get(i);
                if (filterModel.isCheck()) {
                    filterCount++;
                    if (Utils.isEmptyString(labelNames)) {
                        labelNames = filterModel.getName();
                    } else {
                        labelNames = labelNames + "," + filterModel.getName();
                    }
                }
            }
        }

        return labelNames;
    }

    /**
     * Joins the ids of the checked filters with commas and counts them in filterCount.
     *
     * @param list
     * @return the joined ids, or null if none is checked
     */
    public final String joinCheckedIds(ArrayList<FilterModel> list) {
        String labelNames = null;
        if (list != null && list.size() > 0) {
            int i;
            int size = list.size();
            // Example: checked ids "3" and "9" give "3,9" and add 2 to filterCount; an empty or
            // null list returns null and adds nothing.
            for (i = 0; i < size; i++) {

                FilterModel filterModel = list.get(i);
                if (filterModel.isCheck()) {
                    filterCount++;
                    if (Utils.isEmptyString(labelNames)) {
                        labelNames = filterModel.getId();
                    } else {
                        labelNames = labelNames + "," + filterModel.getId();
                    }
                }
            }
        }

        return labelNames;
    }

    /**
     * Fetches the filter options with a progress dialog shown. The argument is sent as is, and 0
     * also adds the "mymatches" tag; loadFilterData passes 1. The league flag is 1 only when the
     * config exists and enables leagues. On success the three lists are rebuilt and the filter
     * screen opens.
     */
    public void getMatchFilterCities(int i) {
        Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("upload_media", NorviRex.apiClient.getMatchesFilterData(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), i, i == 0 ? "mymatches" : "", GlobalConstant.ASSOCIATION_ID + "", (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingLeagueOption() == 1) ? 1 : 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The progress dialog is hidden first; the rest is skipped when the fragment is
                // detached, since getActivity() would no longer be usable.
                Utils.hideProgress(progressDialog);
                if (!isAdded())
                    return;
                if (null != error) {
                    Logger.d("err " + error.toString());
                    CommonUtilsKt.showBottomErrorBar(getActivity(), error.getMessage());
                } else {
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        Logger.d("", "onApiResponse: " + jsonObject);
                        if (jsonObject != null) {
                            // Lists are cleared before refilling so that repeated loads do not
                            // duplicate options.
                            associationFilters.clear();
                            matchTypeFilters.clear();
                            ballTypeFilters.clear();
                            JSONArray arrAssoc = jsonObject.optJSONArray("association_data");
                            FilterModel filterModel;
                            for (int j = 0; j < arrAssoc.length(); j++) {
                                filterModel = new FilterModel();
                                try {
                                    filterModel.setId(arrAssoc.getJSONObject(j).optString("association_id"));
                                    filterModel.setName(arrAssoc.getJSONObject(j).optString("name"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // An association is pre-checked when its id is one of the entries
                                // in the current comma-joined associationIds string.
                                if (associationIds != null && !associationIds.isEmpty() && ("," + associationIds + ",").contains("," + filterModel.getId() + ",")) {
                                    // The added commas stop partial matches: with associationIds
                                    // "3,17", id "7" is tested as ",7," against ",3,17," and
                                    // fails, while "17" matches.
                                    filterModel.setCheck(true);
                                }
                                associationFilters.add(filterModel);
                            }

                            // Ball types arrive as plain strings, so the same value serves as both
                            // name and id, and they always start unchecked.
                            JSONArray arr = jsonObject.optJSONArray("ball_type");
                            for (int j = 0; j < arr.length(); j++) {
                                filterModel = new FilterModel();
                                try {
                                    filterModel.setName(arr.getString(j));
                                    filterModel.setId(arr.getString(j));
                                    filterModel.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                ballTypeFilters.add(filterModel);

                            }


                            // Innings entries become the match-type options, always unchecked,
                            // even when matchTypeIds holds earlier choices.
                            JSONArray arrInn = jsonObject.optJSONArray("inning");
                            for (int j = 0; j < arrInn.length(); j++) {
                                filterModel = new FilterModel();
                                try {
                                    filterModel.setId(arrInn.getJSONObject(j).optString("inning_type_id"));
                                    filterModel.setName(arrInn.getJSONObject(j).optString("inning_type"));
                                    filterModel.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                matchTypeFilters.add(filterModel);

                            }
                            // The filter screen opens only after a response with a JSON body has
                            // been parsed.
                            openFilterScreen();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the views, hides the no-internet, collapsing-toolbar and top areas, then builds
        // the pager through setData with the current associationIds, which is null on first
        // creation.
        View view = inflater.inflate(R.layout.activity_matches, container, false);
        ButterKnife.bind(this, view);
        layoutNoInternet.setVisibility(View.GONE);
        collapsing_toolbar.setVisibility(View.GONE);
        lnr_top.setVisibility(View.GONE);
        setData(associationIds);
        return view;
    }

    /**
     * Options are fetched only when none are cached; otherwise the screen reopens with the kept
     * lists, which still carry the checked states from the last result.
     */
    public void onFilterClicked() {
        // viewPager is null until onCreateView has bound the views.
        if (viewPager == null)
            return;
        if (associationFilters.size() == 0 && matchTypeFilters.size() == 0 && ballTypeFilters.size() == 0) {
            loadFilterData();
        } else {
            openFilterScreen();
        }
    }

    public final void loadFilterData() {
        getMatchFilterCities(1);
    }

    /**
     * Takes back the three lists under the keys openFilterScreen used and rebuilds the selection
     * strings. filterCount covers all three groups: two associations, one ball type and no match
     * type give "a,b", "x", null and a count of 3.
     */
    public final void applyFilterResult(Intent data) {
        filterCount = 0;
        associationFilters = data.getParcelableArrayListExtra("associations");
        ballTypeFilters = data.getParcelableArrayListExtra("ball_type");
        matchTypeFilters = data.getParcelableArrayListExtra("match_type");
        associationIds = joinCheckedIds(associationFilters);
        ballTypeNames = joinCheckedNames(ballTypeFilters);
        matchTypeIds = joinCheckedIds(matchTypeFilters);
        if (filterCount > 0)
            ((AssociationMainActivity) getActivity()).updateFilterCount(filterCount);
        else
            ((AssociationMainActivity) getActivity()).updateFilterCount(0);

        ((AssociationMainActivity) getActivity()).invalidateOptionsMenu();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == getActivity().RESULT_OK) {

            switch (requestCode) {

                // results meant for the child fragment on the current page
                case 99:
                case 1793:
                case 1794:
                    // The result goes only to the page on screen, and only when that page exists
                    // and is visible.
                    Fragment frg = pagerAdapter.getFragment(viewPager.getCurrentItem());
                    if (frg != null && frg.isVisible()) {
                        frg.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case RC_FILTER:
                    Logger.e("onActivityResult", "player profile");
                    if (data != null) {
                        Logger.d("position = " + position);
                        // Clearing the cached pages lets initFragment feed the current page again
                        // with the new filters; the other pages are fed again when next selected.
                        liveMatchesFragment = null;
                        upcomingMatchesFragment = null;
                        pastMatchesFragment = null;
                        applyFilterResult(data);
                        initFragment(viewPager.getCurrentItem());
                    }

                    break;
            }
        }
    }

    public void hideShowCase() {
        if (null != showcaseViewBuilder)
            showcaseViewBuilder.hide();
    }


    /**
     * Writes the visible child page's state into this fragment's bundle. pagerAdapter is null
     * until setData has run.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pagerAdapter != null) {
            Fragment frg = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (frg != null && frg.isVisible()) {
                frg.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment frg = pagerAdapter.getFragment(viewPager.getCurrentItem());
        if (frg != null && frg.isVisible()) {
            frg.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Selects page 0, the live matches page.
     */
    public void scrollToTop() {
        if (viewPager != null && isAdded())
            viewPager.setCurrentItem(0);
    }

    /**
     * Last page index passed to initFragment.
     */
    public int position = 0;

    /**
     * The three lists go out as extras under "associations", "ball_type" and "match_type";
     * applyFilterResult reads the lists back under these same keys.
     */
    public final void openFilterScreen() {
        Intent intent = new Intent(getActivity(), MatchFilterActivity.class);
        intent.putExtra("associations", associationFilters);
        intent.putExtra("ball_type", ballTypeFilters);
        intent.putExtra("match_type", matchTypeFilters);
        startActivityForResult(intent, RC_FILTER);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    }

    /**
     * Stores the ids, updates the host's filter count when leagues are enabled, and builds the
     * three child pages in the order live, upcoming, past, which matches the positions used in
     * initFragment. Returns at once when the fragment is not attached.
     */
    public void setData(String idsString) {
        if (!isAdded())
            return;
        associationIds = idsString;
        if (!TextUtils.isEmpty(idsString)) {
            if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingLeagueOption() == 1) {
                String[] tempString = idsString.split(",");
                // Each comma-separated id counts as one filter. For example, "3,7" sets
                // filterCount to 2.
                filterCount = tempString.length;
                ((AssociationMainActivity) getActivity()).updateFilterCount(filterCount);
            }
        }


        tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), tabLayoutMatches.getTabCount());
        pagerAdapter.addFragment(new MatchesFragmentHomeChild(), getString(R.string.fr_live_matches));
        pagerAdapter.addFragment(new MatchesFragmentHomeChild(), getString(R.string.fr_Upcoming_matches));
        pagerAdapter.addFragment(new MatchesFragmentHomeChild(), getString(R.string.fr_past_matches));

        // An offscreen limit equal to the page count keeps every page alive when it is not on
        // screen, instead of letting the pager destroy it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayoutMatches.addOnTabSelectedListener(this);
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));

        // The start page comes from the host activity's intent extra "position" and defaults to 0.
        int startPosition = getActivity().getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(startPosition);
        // The button stays hidden; its click handler warns guest users and otherwise starts a new
        // match.
        fabStartMatch.setVisibility(View.GONE);
        fabStartMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                } else {
                    Intent intent = new Intent(getActivity(), StartMatchActivityNew.class);
                    startActivity(intent);
                }
            }
        });
        tabTitles.put(0, getString(R.string.tab_title_matches));
        // The start page is fed 500 ms later. If getFragment still returns null then, the cached
        // reference stays null, so a later tab selection tries again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragment(startPosition);
            }
        }, 500);

    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * Keeps the pager in step with the tab, refreshes the menu and feeds the page the first time
     * it is selected.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
        getActivity().invalidateOptionsMenu();
        initFragment(tab.getPosition());
    }

    public final void initFragment(int position) {
        // Kept so that the filter result handling can read the page last set up.
        this.position = position;
        // Empty or null association ids fall back to the child association ids from the app
        // config, when the config is present.
        associationIds = ((associationIds == null || associationIds.equalsIgnoreCase("")) && NorviRex.getApp().getYourAppConfig() != null) ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : associationIds;
        // match types passed to the child: 1 = live, 2 = upcoming, 3 = past
        switch (position) {
            case 0:
                // A page gets its data only while its cached reference is null; later selections
                // leave its list as it is.
                if (liveMatchesFragment == null) {
                    liveMatchesFragment = (MatchesFragmentHomeChild) pagerAdapter.getFragment(position);
                    if (liveMatchesFragment != null) {
                        liveMatchesFragment.setYourAppMatchesData(1, associationIds, ballTypeNames, matchTypeIds);
                    }
                }
                break;
            case 1:
                if (upcomingMatchesFragment == null) {
                    upcomingMatchesFragment = (MatchesFragmentHomeChild) pagerAdapter.getFragment(position);
                    if (upcomingMatchesFragment != null) {
                        upcomingMatchesFragment.setYourAppMatchesData(2, associationIds, ballTypeNames, matchTypeIds);
                    }
                }
                break;
            case 2:
                if (pastMatchesFragment == null) {
                    pastMatchesFragment = (MatchesFragmentHomeChild) pagerAdapter.getFragment(position);
                    if (pastMatchesFragment != null) {
                        pastMatchesFragment.setYourAppMatchesData(3, associationIds, ballTypeNames, matchTypeIds);
                    }
                }
                break;
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    /**
     * This function is used to show showcase with description
     *
     * @param target
     */
    public final void showShowcase(View target) {
        // Without a target view there is nothing to highlight, so nothing is shown.
        if (null == target)
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                switch (id) {
                    // Switching the guide language rebuilds the showcase on the same target so
                    // that its texts are reloaded in the new language.
                    case R.id.tvShowCaseLanguage:
                        Utils.setAppGuideLanguage(getActivity());
                        hideShowCase();
                        showShowcase(target);
                        break;

                    default:
                        // Clicking the highlighted view closes the guide.
                        if (id == target.getId()) {
                            hideShowCase();
                        }
                        break;

                }
            }
        };

        // Any earlier showcase is hidden before the new one replaces the reference, so only one is
        // shown at a time.
        if (null != showcaseViewBuilder)
            showcaseViewBuilder.hide();

        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), target);
        // Shape 0 and a 4 dp margin, converted to pixels for the current screen, set how the
        // highlight is drawn around the search item.
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.search))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.search_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(target.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));

        showcaseViewBuilder.show();

    }

}
