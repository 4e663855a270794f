/*
 * Runs the tournament screen: four pager tabs labelled my tournaments, all, upcoming and
 * following, plus toolbar actions for search, filter and info. Filter state is kept per tab as
 * FilterModel option lists, comma-joined id or name strings, and a checked-item count. A filter
 * tap fetches the options from the API when that tab's lists are empty, opens
 * TournamentFilterActivity, and onActivityResult folds the returned lists back into the tab's
 * strings and hands them to its TournamentFragment. The filter badge is redrawn from the same
 * counters whenever the options menu is rebuilt. The one-time search and filter guides share a
 * single builder field and are gated by preference flags.
 */
package com.norvirex.norvirex.tournament;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.GlobalSearchActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own tab listener, so onTabSelected keeps selectedTab, the pager page and the filter
 * menu in step.
 */
public class TournamentActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Request code for TournamentFilterActivity; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int RC_FILTER = 501;
    @BindView(R.id.pagerTournament)
    public ViewPager pagerTournament;
    @BindView(R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(R.id.btn_contact)
    TextView btnContact;
    /**
     * City whose location filter starts checked. initDefaultCityFilter sets it from the current
     * user, or from the stored preference when there is no user. getFilteData compares it as a
     * string against the fetched city ids.
     */
    public int selectedCityId;
    /**
     * Shared by the filter and search guides, so building either one first hides whichever guide
     * is on screen.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(R.id.layoutNoInternet)
    View vHide;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.btnRetry)
    Button btnRetry;
    @BindView(R.id.tabLayoutTournament)
    TabLayout tabLayoutTournament;
    public TournamentListPager pagerAdapter;
    /**
     * Action view of the filter menu item. It is reassigned each time the options menu is built
     * and is null until then, which turns highlightFilter into a no-op.
     */
    public View filterActionView;
    /**
     * Badge inside filterActionView that shows the current tab's checked-filter count.
     */
    public TextView filterCountView;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    /**
     * Option lists for the My tab (selectedTab 0). getFilteData fills them, and the lists returned
     * by the filter screen replace them.
     */
    public ArrayList<FilterModel> myLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> myBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myStatusFilters = new ArrayList<>();

    /**
     * Option lists for the All tab (selectedTab 1).
     */
    public ArrayList<FilterModel> allLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> allBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> allStatusFilters = new ArrayList<>();

    /**
     * Option lists for the Upcoming tab (selectedTab 2). getFilteData reads the status array only
     * for the My and All tabs, so the status list here is never filled.
     */
    public ArrayList<FilterModel> upcomingLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> upcomingStatusFilters = new ArrayList<>();

    /**
     * Comma-joined checked ids or names that are passed to the fragments; null means nothing is
     * checked. Upcoming has no status string because selectTab and onActivityResult send it the
     * fixed status "2".
     */
    public String allLocationIds = null;
    public String allStatusIds = null;
    public String allBallTypeNames = null;

    public String upcomingLocationIds = null;
    public String upcomingBallTypeNames = null;

    public String myLocationIds = null;
    public String myBallTypeNames = null;
    public String myStatusIds = null;

    /**
     * Checked-item counts per tab. They grow as a side effect of getCheckedIds and getCheckedNames
     * and are shown on the filter badge.
     */
    public int allFilterCount = 0;
    public int upcomingFilterCount = 0;
    public int myFilterCount = 0;
    /**
     * Current tab index: 0 my, 1 all, 2 upcoming, 3 following.
     */
    public int selectedTab = 0;
    /**
     * Read by onCreateOptionsMenu to show or hide the filter item; true only for tabs 0 to 2.
     */
    public boolean showFilterMenu = false;

    /**
     * Display tournament filter help.
     */
    public void displayFilterHelp() {
        // Skips the guide once "pref_filter_help" is true. The flag is set when the guide runs,
        // in the same way as the search guide sets its own.
        boolean isDisplayFilterHelp = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_filter_help", false);

        if (isDisplayFilterHelp) {
            return;
        }

        // Expanding the app bar brings the toolbar, which holds the filter action, on screen. The
        // guide runs 700 ms later and sets its flag only inside that task, so an exception before
        // posting leaves the flag false and the next call tries again.
        try {
            appBarLayout.setExpanded(true, true);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showFilterHelp(TournamentActivity.this, filterActionView);
                    PreferenceUtil.getInstance(TournamentActivity.this, AppConstants.APP_PREF).putBoolean("pref_filter_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Display tournament search help.
     */
    public void displaySearchHelp() {
        // Same one-time pattern as displayFilterHelp, under its own flag and anchored to the
        // search item.
        boolean isSearchHelp = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_key_search_help", false);

        if (isSearchHelp) {
            return;
        }
        try {
            appBarLayout.setExpanded(true, true);

            // The search item is looked up inside the delayed task, after onCreate has returned
            // and the menu can exist. If the item is still missing, showSearchShowcase returns on
            // the null view, but the flag is still set.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showSearchHelp(TournamentActivity.this, toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                    PreferenceUtil.getInstance(TournamentActivity.this, AppConstants.APP_PREF).putBoolean("pref_key_search_help", true);
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the names of checked items with commas and adds one to the given tab's counter for
     * each checked item. It returns null for a null or empty list, or when nothing is checked. For
     * items a (checked), b (unchecked) and c (checked) it returns "a,c" and adds 2. Callers zero
     * the counter first, since it is never reset here.
     */
    public final String getCheckedNames(ArrayList<FilterModel> data, int selectedTab) {
        String ds = null;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FilterModel filterModel = data.get(i);
                if (filterModel.isCheck()) {
                    if (selectedTab == 0) {
                        myFilterCount++;
                    } else if (selectedTab == 1) {
                        allFilterCount++;
                    } else if (selectedTab == 2) {
                        upcomingFilterCount++;
                    }

                    // The first checked name starts the string, and every later one is prefixed
                    // with a comma.
                    if (Utils.isEmptyString(ds)) {
                        ds = filterModel.getName();
                    } else {
                        ds += "," + filterModel.getName();
                    }
                }
            }
        }

        return ds;
    }

    /**
     * Same as getCheckedNames but joins ids: ids 4 (checked), 7 and 9 (checked) give "4,9" and two
     * increments. Any tab index other than 0 to 2 joins without counting.
     */
    public final String getCheckedIds(ArrayList<FilterModel> data, int selectedTab) {
        String ds = null;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                FilterModel filterModel = data.get(i);
                if (filterModel.isCheck()) {
                    if (selectedTab == 0) {
                        myFilterCount++;
                    } else if (selectedTab == 1) {
                        allFilterCount++;
                    } else if (selectedTab == 2) {
                        upcomingFilterCount++;
                    }

                    if (Utils.isEmptyString(ds)) {
                        ds = filterModel.getId();
                    } else {
                        ds += "," + filterModel.getId();
                    }
                }
            }
        }

        return ds;
    }

    /**
     * Opens global search scoped by the tournament title string, using the bottom transition.
     */
    public final void openGlobalSearch() {
        Intent intent = new Intent(this, GlobalSearchActivity.class);
        intent.putExtra("extra_search_type", getString(com.norvirex.norvirex.R.string.title_tournament));
        startActivity(intent);
        Utils.activityChangeAnimationBottom(this, true);
    }

    /**
     * Fetches the filter options and sorts them into one tab's lists. isMy "mytournaments" routes
     * them to the My lists; otherwise statusId -1 routes to All and 2 to Upcoming. Lists are
     * appended to, which is why onFilterClicked clears them first. A progress dialog stays up
     * until the callback. On success with a JSON object the filter screen opens; on an API error a
     * bottom bar shows the message and nothing opens.
     */
    public void getFilteData(final int statusId, final String isMy) {
        Dialog progress = Utils.showProgress(this, true);
        ApiCallManager.enqueue("player_filter_data", NorviRex.apiClient.getTournamentFilterData(Utils.udid(this), NorviRex.getApp().getAccessToken(), statusId, isMy, null),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                        Utils.hideProgress(progress);
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            CommonUtilsKt.showBottomErrorBar(TournamentActivity.this, errorResponse.getMessage());
                        } else {

                            try {
                                JSONObject jsonObject = baseResponse.getJsonObject();
                                Logger.d("", "onApiResponse: " + jsonObject);
                                if (jsonObject != null) {
                                    //ballType
                                    JSONArray jsonArray = jsonObject.optJSONArray("ball_type");
                                    // optJSONArray returns null when the key is absent, so each
                                    // loop checks for null before calling length().
                                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                        FilterModel objTournament = new FilterModel();
                                        try {

                                            // Ball types arrive as plain strings, so the same
                                            // value serves as both id and name. The name form is
                                            // what getCheckedNames later sends.
                                            objTournament.setName(jsonArray.getString(i));
                                            objTournament.setId(jsonArray.getString(i));
                                            objTournament.setCheck(false);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // isMy is tested before statusId because the My fetch also
                                        // passes -1, and would otherwise land in the All lists.
                                        if (isMy.equalsIgnoreCase("mytournaments")) {
                                            myBallTypeFilters.add(objTournament);
                                        } else if (statusId == -1) {
                                            allBallTypeFilters.add(objTournament);
                                        } else if (statusId == 2) {
                                            upcomingBallTypeFilters.add(objTournament);
                                        }

                                    }
                                    //status
                                    JSONArray jsonArrayStatus = jsonObject.optJSONArray("status");
                                    // Status entries go only to the My and All lists; an Upcoming
                                    // fetch skips them.
                                    for (int i = 0; jsonArrayStatus != null && i < jsonArrayStatus.length(); i++) {
                                        FilterModel objTournament = new FilterModel();
                                        try {
                                            objTournament.setId(jsonArrayStatus.getJSONObject(i).optString("status_id"));
                                            objTournament.setName(jsonArrayStatus.getJSONObject(i).optString("type"));
                                            objTournament.setCheck(false);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (isMy.equalsIgnoreCase("mytournaments")) {
                                            myStatusFilters.add(objTournament);
                                        } else if (statusId == -1) {
                                            allStatusFilters.add(objTournament);
                                        }
                                    }
                                    //location
                                    JSONArray jsonArrayNew = jsonObject.optJSONArray("cities");
                                    for (int i = 0; jsonArrayNew != null && i < jsonArrayNew.length(); i++) {
                                        FilterModel objTournament = new FilterModel();
                                        try {
                                            objTournament.setId(jsonArrayNew.getJSONObject(i).optString("city_id"));
                                            objTournament.setName(jsonArrayNew.getJSONObject(i).optString("city_name"));
                                            // Pre-checks the default city only for All and
                                            // Upcoming fetches (empty isMy), so the My tab starts
                                            // with no city checked. The comparison uses string
                                            // form, so city 12 matches the id "12".
                                            if (String.valueOf(selectedCityId).equalsIgnoreCase(objTournament.getId()) && isMy.equalsIgnoreCase("")) {
                                                objTournament.setCheck(true);
                                            } else {
                                                objTournament.setCheck(false);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (isMy.equalsIgnoreCase("mytournaments")) {
                                            myLocationFilters.add(objTournament);
                                        } else if (statusId == -1) {
                                            allLocationFilters.add(objTournament);
                                        } else if (statusId == 2) {
                                            upcomingLocationFilters.add(objTournament);
                                        }

                                    }
                                    // Opens the filter screen for whatever selectedTab holds when
                                    // the response arrives.
                                    onFilterActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Replaces the tab's lists with those returned by the filter screen, read under the same extra
     * keys that onFilterActivity sent, then rebuilds the tab's strings and count. The counter is
     * zeroed first because the join helpers only add. For example, two checked cities and one ball
     * type give a badge of 3. Upcoming reads no status list. invalidateOptionsMenu then rebuilds
     * the menu, which redraws the badge from the counters.
     */
    public final void applyFilterResult(Intent data, int selectedTab) {
        if (selectedTab == 0) {
            myFilterCount = 0;
            myLocationFilters = data.getParcelableArrayListExtra("extra_location");
            myBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            myStatusFilters = data.getParcelableArrayListExtra("extra_status");

            myLocationIds = getCheckedIds(myLocationFilters, selectedTab);
            myBallTypeNames = getCheckedNames(myBallTypeFilters, selectedTab);
            myStatusIds = getCheckedIds(myStatusFilters, selectedTab);

            if (myFilterCount > 0) {
                updateFilterCount(myFilterCount);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTab == 1) {
            allFilterCount = 0;
            allLocationFilters = data.getParcelableArrayListExtra("extra_location");
            allBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            allStatusFilters = data.getParcelableArrayListExtra("extra_status");

            allLocationIds = getCheckedIds(allLocationFilters, selectedTab);
            allBallTypeNames = getCheckedNames(allBallTypeFilters, selectedTab);
            allStatusIds = getCheckedIds(allStatusFilters, selectedTab);

            if (allFilterCount > 0) {
                updateFilterCount(allFilterCount);
            } else {
                updateFilterCount(0);
            }
        } else if (selectedTab == 2) {
            upcomingFilterCount = 0;
            upcomingLocationFilters = data.getParcelableArrayListExtra("extra_location");
            upcomingBallTypeFilters = data.getParcelableArrayListExtra("ball_type");

            upcomingLocationIds = getCheckedIds(upcomingLocationFilters, selectedTab);
            upcomingBallTypeNames = getCheckedNames(upcomingBallTypeFilters, selectedTab);

            if (upcomingFilterCount > 0) {
                updateFilterCount(upcomingFilterCount);
            } else {
                updateFilterCount(0);
            }
        }

        invalidateOptionsMenu();
    }

    public void highlightFilter() {
        if (filterActionView != null) {
            showFilterShowcase(filterActionView);
        }
    }

    /**
     * Seeds the All and Upcoming location strings with the default city, so those tabs start
     * filtered by it. The model is added, joined and then cleared again, which leaves the lists
     * empty so the first filter tap still fetches the full options. Each join counts the city, so
     * allFilterCount and upcomingFilterCount start at 1.
     */
    public final void initDefaultCityFilter() {
        User user = NorviRex.getApp().getCurrentUser();
        FilterModel objTournament = new FilterModel();
        if (user != null) {
            selectedCityId = user.getCityId();
        } else {
            selectedCityId = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_city_id");
        }

        {
            objTournament.setId(String.valueOf(selectedCityId));
            // The city name comes from the local database; String.valueOf turns a null lookup into
            // the text "null".
            String myCity = NorviRex.database.getCityFromId(selectedCityId);
            objTournament.setName(String.valueOf(myCity));
            objTournament.setCheck(true);

            allLocationFilters.add(objTournament);
            allLocationIds = getCheckedIds(allLocationFilters, 1);
            allLocationFilters.clear();

            upcomingLocationFilters.add(objTournament);
            upcomingLocationIds = getCheckedIds(upcomingLocationFilters, 2);
            upcomingLocationFilters.clear();
        }
    }

    /**
     * Display showcase view for filter option
     */
    public final void showFilterShowcase(final View menuItemView) {
        // A null anchor, such as a menu that has not been inflated yet, skips the guide.
        if (menuItemView == null) {
            return;
        }
        // Tapping the language label switches the guide language and rebuilds the guide through
        // showFilterHelp, so its texts are read again. Tapping the anchored item just closes the
        // guide.
        ShowcaseListener scvListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewResourceId, View buttonView) {
                if (viewResourceId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(TournamentActivity.this);
                    showcaseViewBuilder.hide();
                    showFilterHelp(TournamentActivity.this, filterActionView);
                } else if (viewResourceId == menuItemView.getId()) {
                    showcaseViewBuilder.hide();
                }

            }
        };

        // Only one guide is kept: any current filter or search guide is hidden before the field is
        // replaced.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

        // Uses shape 0 and a 4 dp margin around the anchor. The title, description and language
        // label come from Utils.getLocaleString each time the guide is built.
        showcaseViewBuilder = new ShowcaseViewBuilder(this, menuItemView);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.filter))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.filter_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, scvListener)
                .addClickListenerOnView(menuItemView.getId(), scvListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4));
        showcaseViewBuilder.show();
    }

    /**
     * Shows an info dialog with the tournament title and text and an OK button. Its click listener
     * has no cases, so the button triggers no action from this code.
     */
    public final void showTournamentInfo() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                }
            }
        };

        Utils.showAlertNew(this, getString(com.norvirex.norvirex.R.string.tournament), getString(com.norvirex.norvirex.R.string.info_tournament), "", true, 4, getString(com.norvirex.norvirex.R.string.btn_ok), "", onClickListener, false);
    }

    /**
     * Display showcase view for search option
     */
    public final void showSearchShowcase(final View menuItemView) {
        // Mirrors showFilterShowcase for the search item. The language tap finds the search item
        // in the toolbar again rather than reusing menuItemView.
        if (menuItemView == null) {
            return;
        }
        ShowcaseListener scvListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewResourceId, View buttonView) {
                if (viewResourceId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(TournamentActivity.this);
                    showcaseViewBuilder.hide();
                    showSearchHelp(TournamentActivity.this, toolbar.findViewById(com.norvirex.norvirex.R.id.action_search));
                } else if (viewResourceId == menuItemView.getId()) {
                    showcaseViewBuilder.hide();
                }

            }
        };

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

        showcaseViewBuilder = new ShowcaseViewBuilder(this, menuItemView);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.search))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.search_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, scvListener)
                .addClickListenerOnView(menuItemView.getId(), scvListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4));
        showcaseViewBuilder.show();
    }

    /**
     * Applies a tab change: the filter item is shown on tabs 0 to 2, then the tab's fragment gets
     * its filter. All receives its three strings, Upcoming its two strings plus status "2", and
     * every other tab just calls refreshData. The fragment must exist and be attached; otherwise
     * only the menu changes, which is why onCreate delays its first call.
     */
    public final void selectTab(int position) {
        if (position < 3) {
            showFilterMenu = true;
        } else {
            showFilterMenu = false;
        }
        invalidateOptionsMenu();

        // The cast throws if a pager page is not a TournamentFragment.
        final TournamentFragment fragment = (TournamentFragment) pagerAdapter.getFragment(position);
        if (fragment != null && fragment.getActivity() != null) {
            if (position == 1) {
                fragment.setFilterData(allLocationIds, allBallTypeNames, allStatusIds, null, null);
            } else if (position == 2) {
                fragment.setFilterData(upcomingLocationIds, upcomingBallTypeNames, "2", null, null);
            } else {
                fragment.refreshData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful return from the filter screen that carries data. The result
        // applies to selectedTab, the tab that was open when filtering started. If that tab's
        // fragment is missing or detached, the result is dropped and no filter state is updated.
        if (resultCode == RESULT_OK && requestCode == RC_FILTER) {
            if (data != null) {
                final TournamentFragment fragment = (TournamentFragment) pagerAdapter.getFragment(selectedTab);
                if (fragment != null && fragment.getActivity() != null) {
                    // State is updated before the fragment is told, so the strings passed below
                    // are the new ones.
                    applyFilterResult(data, selectedTab);
                    if (selectedTab == 0) {
                        fragment.setFilterData(myLocationIds, myBallTypeNames, myStatusIds, null, null);
                    } else if (selectedTab == 1) {
                        fragment.setFilterData(allLocationIds, allBallTypeNames, allStatusIds, null, null);
                    } else if (selectedTab == 2) {
                        fragment.setFilterData(upcomingLocationIds, upcomingBallTypeNames, "2", null, null);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtains the analytics helper here; onOptionsItemSelected later logs through the same
        // getInstance.
        FirebaseHelper.getInstance(this);
        setContentView(com.norvirex.norvirex.R.layout.activity_tournament);
        // ButterKnife.bind must run before any @BindView field below is used.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString(com.norvirex.norvirex.R.string.title_tournament));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        // The no-internet view starts hidden and is shown by loadNoInternetConnectionView only
        // when the network check fails.
        vHide.setVisibility(View.GONE);
        lnr_btm.setVisibility(View.VISIBLE);
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        } else {
            vHide.setVisibility(View.GONE);
        }
        // Retry only swaps the no-internet view for the main layout once a connection is found; it
        // reloads nothing itself.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isConnected = Utils.isNetworkAvailable(TournamentActivity.this);
                if (isConnected) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a login warning instead of the registration prompt.
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(TournamentActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    View.OnClickListener click = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the action button opens TournamentRegistrationActivity; any
                            // other click matches no case.
                            switch (v.getId()) {
                                case R.id.btnAction:
                                    Intent i = new Intent(TournamentActivity.this, TournamentRegistrationActivity.class);
                                    startActivity(i);
                                    break;
                            }
                        }
                    };
                    Utils.showAlertNew(TournamentActivity.this, "2131890289", "2131890386", "", false, 3, getString(com.norvirex.norvirex.R.string.register), getString(com.norvirex.norvirex.R.string.btn_cancel), click, true);
                }
            }
        });

        //set tab layout
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.menu_my_tournaments)));
        // Together with the line above, this tab order fixes the indexes used throughout: 0 my, 1
        // all, 2 upcoming, 3 following.
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.all)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.upcoming)));
        tabLayoutTournament.addTab(tabLayoutTournament.newTab().setText(getString(com.norvirex.norvirex.R.string.following)));
        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The adapter is sized from the tab count. The offscreen limit below equals that count,
        // which keeps every page's fragment alive so getFragment can find the tab being filtered.
        pagerAdapter = new TournamentListPager(getSupportFragmentManager(), tabLayoutTournament.getTabCount());

        pagerTournament.setOffscreenPageLimit(tabLayoutTournament.getTabCount());
        pagerTournament.setAdapter(pagerAdapter);
        // Swipes select the matching tab through this listener; taps reach the pager through
        // onTabSelected.
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));

        // The start tab comes from the "position" extra and defaults to 0.
        selectedTab = getIntent().getIntExtra("position", 0);
        pagerTournament.setCurrentItem(selectedTab);

        // Following (tab 3) starts without the filter item.
        if (selectedTab < 3) {
            showFilterMenu = true;
            invalidateOptionsMenu();
        }


        // Must run before the delayed selectTab, so that the All and Upcoming strings already hold
        // the default city.
        initDefaultCityFilter();

        // The one-second delay gives the pager time to attach the start page's fragment, which
        // selectTab requires. Tab 0 gets no call here.
        if (selectedTab > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    selectTab(TournamentActivity.this.selectedTab);
                }
            }, 1000);
        }
        // Registered after the start position is set, so later tab changes go through
        // onTabSelected.
        tabLayoutTournament.addOnTabSelectedListener(this);

        displaySearchHelp();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again on every invalidateOptionsMenu call. filterActionView and filterCountView are
        // read again from the new menu each time, and the badge is redrawn from the current tab's
        // counter. No counter applies on tab 3.
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_book_ground, menu);
        menu.findItem(com.norvirex.norvirex.R.id.action_search).setVisible(true);
        // The filter item must have an action view. Clicks are attached to that view because an
        // item with an action view does not deliver its clicks to onOptionsItemSelected.
        filterActionView = menu.findItem(com.norvirex.norvirex.R.id.action_filter).getActionView();
        menu.findItem(com.norvirex.norvirex.R.id.action_filter).setVisible(showFilterMenu);
        menu.findItem(com.norvirex.norvirex.R.id.action_info).setVisible(true);

        filterCountView = filterActionView.findViewById(com.norvirex.norvirex.R.id.txtCount);

        if (selectedTab == 0) {
            updateFilterCount(myFilterCount);
        } else if (selectedTab == 1) {
            updateFilterCount(allFilterCount);
        } else if (selectedTab == 2) {
            updateFilterCount(upcomingFilterCount);
        }

        filterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the My page, guests get a login warning instead of the filter; the check uses
                // the pager's current page.
                if (pagerTournament.getCurrentItem() == 0 && NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(TournamentActivity.this, getString(com.norvirex.norvirex.R.string.please_login_msg));
                } else {
                    onFilterClicked();
                }
            }
        });
        return true;
    }

    /**
     * Sends the current tab's lists to TournamentFilterActivity. The status section is shown for
     * My and All and hidden for Upcoming, and tab 3 sends no lists. The result comes back through
     * onActivityResult under RC_FILTER.
     */
    public void onFilterActivity() {
        Intent intent = new Intent(this, TournamentFilterActivity.class);
        if (selectedTab == 0) {
            intent.putExtra("extra_location", myLocationFilters);
            intent.putExtra("ball_type", myBallTypeFilters);
            intent.putExtra("extra_status", myStatusFilters);
            intent.putExtra("extra_is_show_status", true);
        } else if (selectedTab == 1) {
            intent.putExtra("extra_location", allLocationFilters);
            intent.putExtra("ball_type", allBallTypeFilters);
            intent.putExtra("extra_status", allStatusFilters);
            intent.putExtra("extra_is_show_status", true);
        } else if (selectedTab == 2) {
            intent.putExtra("extra_location", upcomingLocationFilters);
            intent.putExtra("ball_type", upcomingBallTypeFilters);
            intent.putExtra("extra_status", upcomingStatusFilters);
            intent.putExtra("extra_is_show_status", false);
        }
        startActivityForResult(intent, RC_FILTER);
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_in, com.norvirex.norvirex.R.anim.activity_out);
    }

    /**
     * Fetches the options when any list the current page needs is empty. Otherwise it opens the
     * filter screen with the stored lists, which keep the user's earlier checks. Lists are cleared
     * before fetching because getFilteData appends. Upcoming checks only location and ball type,
     * since its status list is never filled. For example, on All with statuses loaded but no
     * cities, all three All lists are cleared and fetched again with (-1, "").
     */
    public void onFilterClicked() {
        if ((myLocationFilters.size() == 0 || myBallTypeFilters.size() == 0 || myStatusFilters.size() == 0) && pagerTournament.getCurrentItem() == 0) {
            myLocationFilters.clear();
            myBallTypeFilters.clear();
            myStatusFilters.clear();
            getFilteData(-1, "mytournaments");
        } else if ((allLocationFilters.size() == 0 || allBallTypeFilters.size() == 0 || allStatusFilters.size() == 0) && pagerTournament.getCurrentItem() == 1) {
            allLocationFilters.clear();
            allBallTypeFilters.clear();
            allStatusFilters.clear();
            getFilteData(-1, "");
        } else if ((upcomingLocationFilters.size() == 0 || upcomingBallTypeFilters.size() == 0) && pagerTournament.getCurrentItem() == 2) {
            upcomingLocationFilters.clear();
            upcomingBallTypeFilters.clear();
            upcomingStatusFilters.clear();
            getFilteData(2, "");
        } else {
            onFilterActivity();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens the global search screen and then logs an analytics event; a logging
        // failure is only printed.
        if (id == com.norvirex.norvirex.R.id.action_search) {
            openGlobalSearch();
            try {
                FirebaseHelper.getInstance(this).logEvent("Tournament_" + "Search");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == com.norvirex.norvirex.R.id.action_info) {
            showTournamentInfo();
        } else if (id == android.R.id.home) {
            // Home finishes with the slide animation, the same as back.
            Utils.finishActivitySlide(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back replaces the default handling and finishes with the slide animation.
        Utils.finishActivitySlide(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // When an action bar exists, the slab font is applied to the whole title through
        // TypefaceSpan. Without one, as before setSupportActionBar, the plain framework title is
        // used.
        if (getSupportActionBar() != null) {
            SpannableString spannableTitle = new SpannableString(title);
            spannableTitle.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, spannableTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(spannableTitle);
            Utils.findTextViewTitle(spannableTitle.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // selectedTab is set before selectTab runs because onActivityResult, onFilterActivity and
        // onCreateOptionsMenu all read it.
        selectedTab = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());
        selectTab(tab.getPosition());
        // The filter guide is offered on every tab except My.
        if (tab.getPosition() > 0) {
            displayFilterHelp();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Update select filter count
     */
    public void updateFilterCount(final int count) {

        // Does nothing before the menu is built; the menu then draws the badge from the counters
        // itself. Posting through runOnUiThread lets callers use this from any thread.
        if (filterCountView != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A count of zero hides the badge instead of showing 0.
                    if (count == 0) {
                        filterCountView.setVisibility(View.GONE);
                    } else {
                        filterCountView.setVisibility(View.VISIBLE);
                        filterCountView.setText(Integer.toString(count));
                    }
                }
            });
        }
    }

    /**
     * Static forwarders, each passing straight to the given activity's member.
     */
    public static int getSelectedTab(TournamentActivity activity) {
        return activity.selectedTab;
    }

    public static void selectTabFor(TournamentActivity activity, int position) {
        activity.selectTab(position);
    }

    /**
     * Used by displayFilterHelp and by the guide's language tap to rebuild the filter guide.
     */
    public static void showFilterHelp(TournamentActivity activity, View view) {
        activity.showFilterShowcase(view);
    }

    public static void showSearchHelp(TournamentActivity activity, View view) {
        activity.showSearchShowcase(view);
    }
}
