/*
 * Hosts the "my cricket" area: a tab strip bound to a ViewPager of matches, tournaments and teams
 * pages, with a header card whose text and button action follow the selected tab. Filtering runs
 * as a round trip: onFilterClicked or getFilteData calls onFilterActivity, which opens
 * FilterCommonActivity for a result; onActivityResult then passes the reply through
 * applyFilterResult into the match or tournament string fields and pushes them to the current
 * page's fragment. The shared position field tracks the selected page and decides which filter
 * set, header text and child fragment each step uses. Child fragment references are cached on
 * first visit by loadTabFragment and reused for video pausing and data refresh. One-time showcase
 * guides, stored as preference flags, and margin animations on the header card finish the screen;
 * onViewCreated must build the pager adapter before setData or loadTabFragment can find any page.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.HidingScrollListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.filter.FilterCommonActivity;
import com.norvirex.norvirex.home.MyTeamsHomeFragmentKt;
import com.norvirex.norvirex.login.PlayerHighlightParentFragmentKt;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterValue;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCricketFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {
    /**
     * Request code for the filter screen; onActivityResult matches it to apply the returned filter
     * to the current tab.
     */
    public static final int RC_FILTER = 501;
    /**
     * Request code that onActivityResult only logs, without changing any state.
     */
    public static final int FROM_MATCH = 7;
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * Option lists for each filter group; getFilteData fills them from the server reply, and the
     * my-tournament lists are kept apart from the general ones.
     */
    public ArrayList<FilterModel> matchFormatFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentFormatFilters = new ArrayList<>();

    public ArrayList<FilterModel> liveStatusFilters = new ArrayList<>();
    public ArrayList<FilterModel> myTournamentCityFilters = new ArrayList<>();
    public ArrayList<FilterModel> myTournamentBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myTournamentStatusFilters = new ArrayList<>();
    public ArrayList<FilterModel> cityFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();

    /**
     * Last filter selection for each tab, returned by FilterCommonActivity; onFilterActivity
     * creates an empty one if none exists yet, so the filter screen is never handed null.
     */
    public FilterValue matchFilterValue;
    public FilterValue tournamentFilterValue;
    public CommonPagerAdapter tournamentListPager;
    public MatchesMyMatchesFragment myMatchesFragment;
    public TournamentFragment tournamentFragment;
    public ArrayList<FilterModel> tournamentCategoryFilters = new ArrayList<>();
    /**
     * Comma-joined id strings copied out of matchFilterValue by loadMatchFilterValues and passed
     * to MatchesMyMatchesFragment.setData; null means no value for that group.
     */
    public String matchCityIds = null;
    public String matchTournamentIds = null;
    public String matchBallTypes = null;
    public String matchFormats = null;
    public String matchTeamIds = null;
    public String matchOtherIds = null;
    public String selectedCityIds = null;
    public String matchStatusIds = null;
    public String pendingFilterIds = null;
    public String tournamentCategoryIds = null;

    /**
     * Comma-joined tournament filter ids copied out of tournamentFilterValue by
     * loadTournamentFilterValues and passed to TournamentFragment.setFilterData.
     */
    public String tournamentCityIds = null;
    public String tournamentBallTypes = null;
    public String tournamentStatusIds = null;
    public String tournamentCategories = null;
    public String tournamentMatchFormats = null;
    /**
     * Per-tab counts of checked filters; applyFilterResult sets the matches and tournament counts
     * from the result, while collectCheckedIds adds one for each checked entry it meets.
     */
    public int myMatchesFilterCount = 0;
    /**
     * Starts at 1, the same as the number of entries addStatusFilters checks by default.
     */
    public int liveFilterCount = 1;
    public int filterCount = 0;
    public int myTournamentFilterCount = 0;
    /**
     * Index of the selected pager page (0 matches, 1 tournaments, 2 teams); set by tab selection,
     * onViewCreated, scrollToTop and setCurrentPosition, and read by the filter and loading code.
     */
    public int position = 0;
    @BindView(com.norvirex.andhra.R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(com.norvirex.andhra.R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsing_toolbar;
    @BindView(com.norvirex.andhra.R.id.tabLayoutTournament)
    TabLayout tabLayoutTournament;
    @BindView(com.norvirex.andhra.R.id.mainLayoutForTab)
    RelativeLayout mainRel;
    @BindView(com.norvirex.andhra.R.id.pagerTournament)
    public ViewPager pagerTournament;
    @BindView(com.norvirex.andhra.R.id.txt_error)
    TextView txt_error;
    @BindView(com.norvirex.andhra.R.id.btnRetry)
    Button btnRetry;
    @BindView(com.norvirex.andhra.R.id.layoutNoInternet)
    View vHide;
    @BindView(com.norvirex.andhra.R.id.btnRegister)
    TextView btnRegister;
    @BindView(com.norvirex.andhra.R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(com.norvirex.andhra.R.id.btn_contact)
    TextView btnContact;
    @BindView(com.norvirex.andhra.R.id.cardTop)
    CardView cardTop;
    @BindView(com.norvirex.andhra.R.id.lnr_btm)
    LinearLayout lnr_btm;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Static, so the list is shared by every instance of this fragment, not owned by one.
     */
    public static ArrayList<FilterModel> liveMatchCities = new ArrayList<>();
    /**
     * Set to true in onCreateView; once true, onTabSelected hides the header card instead of
     * filling it with tab-specific text.
     */
    public boolean initialized = false;
    /**
     * City used to pre-check the city filter; loadCityFilter takes it from the signed-in user, or
     * from the saved preference when there is no user.
     */
    public int cityId;
    public MyTeamsHomeFragmentKt myTeamsFragment;
    public PlayerHighlightParentFragmentKt highlightFragment;
    public boolean searchHelpShown = false;
    /**
     * Scroll callbacks from a page list; hiding and showing animate the header card's margins and
     * corners rather than changing its visibility.
     */
    public HidingScrollListener hidingScrollListener = new HidingScrollListener() {
        @Override
        public void onHide() {
            hideViews();
        }

        @Override
        public void onShow() {
            showViews();
        }
    };

    /**
     * Shows the filter guide once per install: the preference flag stops it on later calls.
     */
    public void displayFilterHelp() {

        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_filter_help", false)) {
            return;
        }

        try {
            // Expands the app bar first so the filter anchor is on screen, then waits 700 ms for
            // the expand animation before measuring it for the showcase.
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // The flag is written only when the host is NewsFeedActivity, so under another
                    // host the guide is not marked as seen and can still appear later.
                    if (getActivity() instanceof NewsFeedActivity) {
                        showFilterShowcase(((NewsFeedActivity) getActivity()).filterView);
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_filter_help", true);
                    }
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same one-time pattern as displayFilterHelp, for the search action, with its own preference
     * key.
     */
    public void displaySearchHelp() {
        if (!isAdded())
            return;

        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_search_help", false)) {
            return;
        }

        try {
            appBarLayout.setExpanded(true, true);
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    // The delayed task can run after the fragment has detached; the null activity
                    // check skips the showcase and leaves the flag unset in that case.
                    if (getActivity() != null) {
                        showSearchShowcase(toolbar.findViewById(R.id.action_search));
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_search_help", true);
                    }
                }
            }, 700);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches filter options for the given type and tab from the server, fills the matching option
     * lists, and then opens the filter screen through onFilterActivity.
     */
    public void getFilteData(int type, String tabType) {

        Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("player_filter_data", NorviRex.apiClient.getTournamentFilterData(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), type,
                tabType, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Returns before hiding the progress dialog when the fragment is no longer
                // attached, so no UI work runs on a detached fragment.
                if (!isAdded())
                    return;

                Utils.hideProgress(progressDialog);

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    try {
                        JSONObject objData = baseResponse.getJsonObject();
                        Logger.d("onApiResponse: " + objData);
                        if (objData != null) {

                            // optJSONArray returns null when the key is absent, so each of these
                            // loops checks for null before calling length().
                            JSONArray arrayBallType = objData.optJSONArray("ball_type");
                            for (int i = 0; arrayBallType != null && i < arrayBallType.length(); i++) {
                                FilterModel filterModel = new FilterModel();
                                try {
                                    filterModel.setName(arrayBallType.getString(i));
                                    filterModel.setId(arrayBallType.getString(i));
                                    filterModel.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A tabType of "mytournaments" routes entries to the my-tournament
                                // lists; otherwise they are kept only when type is -1, and dropped
                                // for any other type.
                                if (tabType.equalsIgnoreCase("mytournaments"))
                                    myTournamentBallTypeFilters.add(filterModel);
                                else if (type == -1)
                                    ballTypeFilters.add(filterModel);
                            }

                            JSONArray arrayStatus = objData.optJSONArray("status");
                            for (int i = 0; arrayStatus != null && i < arrayStatus.length(); i++) {
                                FilterModel filterModel = new FilterModel();
                                try {
                                    // Each status entry is an object with status_id and type;
                                    // optString yields an empty string for a missing key instead
                                    // of throwing.
                                    filterModel.setId(arrayStatus.getJSONObject(i).optString("status_id"));
                                    filterModel.setName(arrayStatus.getJSONObject(i).optString("type"));
                                    filterModel.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (tabType.equalsIgnoreCase("mytournaments")) {
                                    // Pre-checks a status whose id occurs in the saved comma list;
                                    // this is a substring test, so with tournamentStatusIds "1,3"
                                    // the id "3" is checked and "2" is not.
                                    if (!Utils.isEmptyString(tournamentStatusIds) && tournamentStatusIds.contains(filterModel.getId()))
                                        filterModel.setCheck(true);

                                    myTournamentStatusFilters.add(filterModel);
                                } else if (type == -1) {
                                    if (!Utils.isEmptyString(matchStatusIds) && matchStatusIds.contains(filterModel.getId()))
                                        filterModel.setCheck(true);

                                    statusFilters.add(filterModel);
                                }

                            }
                            JSONArray arrayCity = objData.optJSONArray("cities");
                            for (int i = 0; arrayCity != null && i < arrayCity.length(); i++) {
                                FilterModel filterModel = new FilterModel();
                                try {
                                    filterModel.setId(arrayCity.getJSONObject(i).optString("city_id"));
                                    filterModel.setName(arrayCity.getJSONObject(i).optString("city_name"));

                                    // A city is pre-checked only when tabType is the empty string
                                    // and its id equals cityId; for cityId 12, the entry with
                                    // city_id "12" starts checked.
                                    if (String.valueOf(cityId).equalsIgnoreCase(filterModel.getId()) && tabType.equalsIgnoreCase("")) {
                                        filterModel.setCheck(true);
                                    } else {
                                        filterModel.setCheck(false);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (tabType.equalsIgnoreCase("mytournaments"))
                                    myTournamentCityFilters.add(filterModel);
                                else if (type == -1)
                                    cityFilters.add(filterModel);
                            }
                            JSONArray arrayTournamentCategory = objData.optJSONArray("tournament_category");
                            for (int i = 0; arrayTournamentCategory != null && i < arrayTournamentCategory.length(); i++) {
                                FilterModel filterModel = new FilterModel();
                                try {
                                    filterModel.setId(arrayTournamentCategory.getString(i));
                                    filterModel.setName(arrayTournamentCategory.getString(i));
                                    filterModel.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Category entries are plain strings used as both id and name, and
                                // they are collected for every tab except "mytournaments",
                                // whatever the type.
                                if (!tabType.equalsIgnoreCase("mytournaments")) {
                                    if (!Utils.isEmptyString(tournamentCategoryIds) && tournamentCategoryIds.contains(filterModel.getId()))
                                        filterModel.setCheck(true);
                                    tournamentCategoryFilters.add(filterModel);
                                }
                            }

                            // Runs only when the reply has a data object; with a null object the
                            // lists stay as they are and the filter screen does not open.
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
     * Animates the header card into its hidden state: all four margins shrink from 8 dp to 0 and
     * the corner radius from 4 dp to 0 over 400 ms.
     */
    public void hideViews() {

        final int px = Utils.convertDp2Pixels(getActivity(), 8);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The fraction falls from 1 to 0 as the animation runs; at interpolatedTime 0.5
                // each margin is 8 dp × 0.5 = 4 dp and the radius 2 dp.
                double hiddenFraction = 1.0 - interpolatedTime;

                // New layout params are built on every frame, replacing the card's earlier params
                // with these margins.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) (px * hiddenFraction), (int) (px * hiddenFraction), (int) (px * hiddenFraction), (int) (px * hiddenFraction));
                cardTop.setLayoutParams(params);
                cardTop.setRadius((float) (Utils.dp2px(getResources(), 4) * hiddenFraction));
            }
        };
        a.setDuration(400L);
        cardTop.startAnimation(a);
    }

    /**
     * Points the filter guide at the host's filter view; the cast assumes the host is
     * NewsFeedActivity.
     */
    public void highlightFilter() {
        if (((NewsFeedActivity) getActivity()).filterView != null) {
            showFilterShowcase(((NewsFeedActivity) getActivity()).filterView);
        }
    }

    /**
     * Points the search guide at the search action in the host's toolbar, and only logs when the
     * toolbar is missing.
     */
    public void highlightSearch() {
        if (((NewsFeedActivity) getActivity()).toolbar != null) {
            showSearchShowcase(((NewsFeedActivity) getActivity()).toolbar.findViewById(R.id.action_search));
        } else {
            Logger.d("search null");
        }
    }

    /**
     * Joins the ids of checked entries with commas and adds one to the counter chosen by tabType
     * (0 my matches, 1 my tournaments, 2 live, 3 general) for each checked entry; checked ids "5"
     * and "9" with an unchecked "7" give "5,9" and add 2. A null or empty list, or one with
     * nothing checked, returns null.
     */
    public final String collectCheckedIds(ArrayList<FilterModel> filterList, int tabType) {
        String checkedIds = null;
        if (filterList != null && filterList.size() > 0) {
            for (int i = 0; i < filterList.size(); i++) {
                FilterModel filterModel = filterList.get(i);
                if (filterModel.isCheck()) {
                    if (tabType == 0)
                        myMatchesFilterCount++;
                    else if (tabType == 1)
                        myTournamentFilterCount++;
                    else if (tabType == 2)
                        liveFilterCount++;
                    else if (tabType == 3)
                        filterCount++;

                    if (Utils.isEmptyString(checkedIds))
                        checkedIds = filterModel.getId();
                    else
                        checkedIds += "," + filterModel.getId();
                }
            }
        }

        return checkedIds;
    }

    /**
     * Copies each field of matchFilterValue into the match string fields; matchFilterValue must be
     * non-null when this runs.
     */
    public final void loadMatchFilterValues() {
        matchCityIds = matchFilterValue.getCityIds();
        matchTournamentIds = matchFilterValue.getTournamentIds();
        matchBallTypes = matchFilterValue.getBallTypes();
        matchFormats = matchFilterValue.getMatchFormats();
        matchOtherIds = matchFilterValue.getOtherIds();
        matchTeamIds = matchFilterValue.getTeamIds();
    }

    /**
     * Copies each field of tournamentFilterValue into the tournament string fields;
     * tournamentFilterValue must be non-null when this runs.
     */
    public final void loadTournamentFilterValues() {
        tournamentCityIds = tournamentFilterValue.getCityIds();
        tournamentBallTypes = tournamentFilterValue.getBallTypes();
        tournamentStatusIds = tournamentFilterValue.getStatusIds();
        tournamentCategories = tournamentFilterValue.getTournamentCategories();
        tournamentMatchFormats = tournamentFilterValue.getMatchFormats();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Every branch below runs only for RESULT_OK; a cancelled result leaves all filter state
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case RC_FILTER:
                    // Uses the saved position, not the pager's current item, to choose which
                    // filter the result belongs to and which page fragment gets it.
                    if (data != null && tournamentListPager != null) {
                        Fragment fragmetForTab = tournamentListPager.getFragment(position);
                        if (fragmetForTab != null && fragmetForTab.getActivity() != null) {

                            // Updates the fields before the push below, so the fragment receives
                            // the newly chosen values.
                            applyFilterResult(data, position);
                            // The instanceof checks guard the casts when the page at that index is
                            // not the expected type.
                            if (position == 0 && fragmetForTab instanceof MatchesMyMatchesFragment) {
                                ((MatchesMyMatchesFragment) fragmetForTab).setData(matchCityIds, matchTournamentIds , matchBallTypes, matchFormats, matchTeamIds, matchOtherIds);
                            } else if (position == 1 && fragmetForTab instanceof TournamentFragment) {
                                ((TournamentFragment) fragmetForTab).setFilterData(tournamentCityIds, tournamentBallTypes, tournamentStatusIds, tournamentCategories, tournamentMatchFormats);
                            }
                        }
                    }
                    break;

                case FROM_MATCH:
                    Logger.d("refresh");
                    break;
                // Results with request code 4 are passed to every child fragment of this fragment,
                // not just the visible page.
                case 4:
                    Logger.e("MatchesActivity", "onActivityResult");
                    if (data != null) {
                        FragmentManager fm = getChildFragmentManager();
                        List<Fragment> fragmentList = fm.getFragments();
                        for (Fragment f : fragmentList) {
                            if (f != null) {
                                f.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }

                    break;
                default:
                    // Any other request code goes only to the current page's fragment, and only
                    // while it is visible.
                    Fragment fragmetForTab = tournamentListPager.getFragment(pagerTournament.getCurrentItem());
                    if (fragmetForTab != null && fragmetForTab.isVisible()) {
                        fragmetForTab.onActivityResult(requestCode, resultCode, data);
                    }

            }
        }

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates the layout and binds the annotated views; the bound fields are used after this
        // call and by onViewCreated.
        View view = inflater.inflate(R.layout.activity_tournament, container, false);
        ButterKnife.bind(this, view);

        // Starts with the collapsing toolbar hidden and the header card shown; setting initialized
        // here changes what onTabSelected does with the card.
        collapsing_toolbar.setVisibility(View.GONE);
        cardTop.setVisibility(View.VISIBLE);
        initialized = true;
        vHide.setVisibility(View.GONE);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restores the main content only when a network is available; otherwise the
                // no-internet view stays as it is.
                if (Utils.isNetworkAvailable(getActivity())) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });
        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guest users get a login warning; signed-in users see a confirm dialog whose
                // action button opens tournament registration.
                if (NorviRex.getApp().isGuestUser()) {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                } else {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is given all dialog button clicks, so the id check
                            // keeps the cancel button from starting registration.
                            if (v.getId() == com.norvirex.andhra.R.id.btnAction) {
                                Intent registerTournament = new Intent(getActivity(), TournamentRegistrationActivity.class);
                                startActivity(registerTournament);
                                try {
                                    FirebaseHelper.getInstance(getActivity()).logEvent("register_tournament");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    Utils.showAlertNew(getActivity(), "2131890289", "2131890386", "",
                            false, 3, getString(R.string.register), getString(R.string.btn_cancel), onClickListener, true);

                }
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header button's action follows the current page: 0 starts a match, 2 works
                // through the teams fragment, 3 opens live streaming, and any other page,
                // including 1, registers a tournament.
                if (pagerTournament.getCurrentItem() == 0) {
                    ((NewsFeedActivity) getActivity()).startMatchFromMatchesTab();
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("start_a_match", "source", "MY_CRICKET_TOP_BAR");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pagerTournament.getCurrentItem() == 2) {
                    if (myTeamsFragment != null) {
                        // On the teams page the action also follows its inner sub-tab: sub-tab 1
                        // starts a match, any other adds a team; nothing happens if the teams
                        // fragment has not been cached yet.
                        if (myTeamsFragment.getCurrentPosition() == 1) {
                            ((NewsFeedActivity) getActivity()).startMatchFromMatchesTab();
                            try {
                                FirebaseHelper.getInstance(getActivity()).logEvent("start_a_match", "source", "MY_CRICKET_TOP_BAR");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            myTeamsFragment.addTeamClicked();
                            try {
                                FirebaseHelper.getInstance(getActivity()).logEvent("create_a_team", "tabName", "my_teams");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (pagerTournament.getCurrentItem() == 3) {
                    // Opens live streaming with match_id -1, 0 overs and inning 1, tagged as
                    // coming from the highlight blank state.
                    Intent intent = new Intent(getActivity(), LiveStreamingOptionSelectionActivityKt.class);
                    intent.putExtra("match_id", -1);
                    intent.putExtra("overs", 0);
                    intent.putExtra("current_inning", 1);
                    intent.putExtra("isFromSource", "highlight_blank_stat");
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else
                    ((NewsFeedActivity) getActivity()).registerTournament();
            }
        });
        return view;
    }

    /**
     * Builds the filter screen intent for the saved position and starts it for a result under
     * RC_FILTER; positions other than 0 and 1 start it with no filter extras.
     */
    public void onFilterActivity() {

        Intent startFilterActivity = new Intent(getActivity(), FilterCommonActivity.class);
        if (position == 0) {
            if (matchFilterValue == null) {
                matchFilterValue = new FilterValue();
            }

            startFilterActivity.putExtra("extra_filter_value", matchFilterValue);
            startFilterActivity.putExtra("filterType", "MY_MATCHES");
            startFilterActivity.putExtra("activity_title", getString(R.string.my_matches_filte_title));
        } else if (position == 1) {

            if (tournamentFilterValue == null) {
                tournamentFilterValue = new FilterValue();
            }

            startFilterActivity.putExtra("extra_filter_value", tournamentFilterValue);
            startFilterActivity.putExtra("filterType", "MY_TOURNAMENTS");
            startFilterActivity.putExtra("activity_title", getString(R.string.my_tournament_filte_title));
        }

        // Started from the fragment so the result comes back to this fragment's onActivityResult.
        startActivityForResult(startFilterActivity, RC_FILTER);
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Entry point for the filter action; it does nothing until the pager has been bound.
     */
    public void onFilterClicked() {

        if (pagerTournament == null) {
            return;
        }

        // The login check applies only to the matches and tournaments pages; guests on any other
        // page go straight to the filter screen.
        if ((pagerTournament.getCurrentItem() == 0 || pagerTournament.getCurrentItem() == 1) && NorviRex.getApp().isGuestUser())
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        else
            onFilterActivity();
    }

    /**
     * Keeps position and the pager in step with the tab, pauses any page videos, loads the tab's
     * fragment, sets the header card, and logs the tab name in upper case.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        position = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());

        // Pauses every cached page's video before the new tab loads, so a video on a page that is
        // no longer shown stops.
        pauseBlankStatVideo();

        loadTabFragment(tab.getPosition());

        // Once initialized is true, as onCreateView sets it, the card is hidden and the
        // tab-specific header branches below are skipped.
        if (initialized) {
            cardTop.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1 || tab.getPosition() == 4) {
            cardTop.setVisibility(View.VISIBLE);
            tvTopTitle.setText(getString(R.string.tournament_host_mesg));
            btnRegister.setText(getString(R.string.register));
        } else if (tab.getPosition() == 2) {
            cardTop.setVisibility(View.VISIBLE);
            tvTopTitle.setText(getString(R.string.team_create_message));
            btnRegister.setText(getString(R.string.create));
        } else if (tab.getPosition() == 3) {
            cardTop.setVisibility(View.VISIBLE);
            tvTopTitle.setText(getString(R.string.tournament_match_live_stream_nudge_note));
            btnRegister.setText(getString(R.string.menu_go_live));
        } else {
            tvTopTitle.setText(getString(R.string.start_match_msg));
            btnRegister.setText(getString(R.string.menu_start_a_match));
            cardTop.setVisibility(View.VISIBLE);
        }

        // Logging failures are caught so that a bad analytics call cannot break tab switching.
        try {
            FirebaseHelper.getInstance(getActivity()).logEvent("mycricket_button_click",
                    "tabName",
                    tab.getText().toString().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fill gravity with scrollable mode lets the tabs spread across the width and scroll when
        // they do not fit.
        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);


        // The page count passed here is read from the tab layout before setupWithViewPager has
        // created its tabs.
        tournamentListPager = new CommonPagerAdapter(getChildFragmentManager(), tabLayoutTournament.getTabCount());

        // Page order sets the index each method relies on: 0 matches, 1 tournaments (given
        // position 0 in its arguments), 2 teams.
        tournamentListPager.addFragment(new MatchesMyMatchesFragment(), getString(R.string.tab_title_matches).toUpperCase());
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        tournamentListPager.addFragmentWithBundle(new TournamentFragment(), bundle, getString(R.string.title_tournament).toUpperCase());
        tournamentListPager.addFragment(new MyTeamsHomeFragmentKt(), getString(R.string.title_teams).toUpperCase());

        tabLayoutTournament.setupWithViewPager(pagerTournament);
        tabLayoutTournament.addOnTabSelectedListener(this);
        // Keeping as many off-screen pages as there are pages lets ViewPager retain all pages once
        // created, so getFragment can find any of them later.
        pagerTournament.setOffscreenPageLimit(tournamentListPager.getCount());
        pagerTournament.setAdapter(tournamentListPager);
        // This listener moves the tab highlight when the user swipes the pager, matching the
        // tab-to-pager link set above.
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));
        // Opens on the page named by the host intent's "position" extra, defaulting to page 0.
        position = getActivity().getIntent().getIntExtra("position", 0);

        pagerTournament.setCurrentItem(position);
    }

    /**
     * Reads the filter count and FilterValue from the result, copies the values into the string
     * fields, and shows the count on the host's filter badge for tab 0 or 1; for other tabs only
     * the options menu is refreshed.
     */
    public final void applyFilterResult(Intent data, int tabType) {

        if (tabType == 0) {
            myMatchesFilterCount = 0;
            myMatchesFilterCount = data.getExtras().getInt("extra_filter_count", 0);

            matchFilterValue = data.getParcelableExtra("extra_filter_value");
            loadMatchFilterValues();

            // Only NewsFeedActivity and AssociationMainActivity get the badge update; any other
            // host is skipped.
            if (getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).updateFilterCount(myMatchesFilterCount);
            } else if (getActivity() instanceof AssociationMainActivity) {
                ((AssociationMainActivity) getActivity()).updateFilterCount(myMatchesFilterCount);
            }
        } else if (tabType == 1) {
            myTournamentFilterCount = 0;
            myTournamentFilterCount = data.getExtras().getInt("extra_filter_count", 0);
            tournamentFilterValue = data.getParcelableExtra("extra_filter_value");
            loadTournamentFilterValues();

            if (getActivity() instanceof NewsFeedActivity) {
                ((NewsFeedActivity) getActivity()).updateFilterCount(myTournamentFilterCount);
            } else if (getActivity() instanceof AssociationMainActivity) {
                ((AssociationMainActivity) getActivity()).updateFilterCount(myTournamentFilterCount);
            }
        }
        // Rebuilds the options menu so the filter badge shows the new count.
        getActivity().invalidateOptionsMenu();
    }


    /**
     * Pages whose fragment has not been cached yet are skipped by the null checks.
     */
    public void pauseBlankStatVideo() {
        if (myMatchesFragment != null) {
            myMatchesFragment.pauseVideo();
        }

        if (tournamentFragment != null) {
            tournamentFragment.pauseVideo();
        }

        if (myTeamsFragment != null) {
            myTeamsFragment.pauseVideo();
        }
    }

    /**
     * Adds four status choices with ids 1 to 4, and only Live starts checked; the list is cleared
     * first by loadCityFilter, the only caller here.
     */
    public final void addStatusFilters() {
        FilterModel liveFilter = new FilterModel();
        liveFilter.setId(String.valueOf(1));
        liveFilter.setName(getString(R.string.live));
        liveFilter.setCheck(true);
        liveStatusFilters.add(liveFilter);

        FilterModel upcomingFilter = new FilterModel();
        upcomingFilter.setId(String.valueOf(2));
        upcomingFilter.setName(getString(R.string.upcoming));
        upcomingFilter.setCheck(false);
        liveStatusFilters.add(upcomingFilter);

        FilterModel completedFilter = new FilterModel();
        completedFilter.setId(String.valueOf(3));
        completedFilter.setName(getString(R.string.past));
        completedFilter.setCheck(false);
        liveStatusFilters.add(completedFilter);

        FilterModel watchFilter = new FilterModel();
        watchFilter.setId(String.valueOf(4));
        watchFilter.setName(getString(R.string.menu_live_stream));
        watchFilter.setCheck(false);
        liveStatusFilters.add(watchFilter);
    }


    /**
     * Resets the city and status lists to a single checked entry for the user's city plus the
     * default status choices.
     */
    public final void loadCityFilter() {
        cityFilters.clear();
        liveStatusFilters.clear();

        User user = NorviRex.getApp().getCurrentUser();
        FilterModel filterItem = new FilterModel();
        if (user != null) {
            cityId = user.getCityId();
        } else {
            // With no signed-in user, the city comes from the saved preference instead.
            cityId = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_city_id");
        }

        filterItem.setId(String.valueOf(cityId));
        NorviRex.getApp();
        // The name is looked up in the local database by city id and turned into text with
        // String.valueOf.
        filterItem.setName(String.valueOf(NorviRex.database.getCityFromId(cityId)));
        filterItem.setCheck(true);
        cityFilters.add(filterItem);
        // Uses counter type 3, so each call adds one to filterCount for the checked city;
        // filterCount is not reset here.
        selectedCityIds = collectCheckedIds(cityFilters, 3);
        addStatusFilters();
    }

    /**
     * Shows the filter guide over the given anchor; a null anchor shows nothing.
     */
    public final void showFilterShowcase(final View anchor) {
        if (anchor == null) {
            return;
        }
        final ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view) {

                // Tapping the language option switches the guide language, closes the guide and
                // rebuilds it from the host's filter view so the text reloads in the new language.
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    showFilterShowcase(((NewsFeedActivity) getActivity()).filterView);
                } else if (viewId == anchor.getId())
                    showcaseViewBuilder.hide();
            }
        };

        // Closes any guide still on screen before a new one replaces the single shared builder
        // field.
        if (showcaseViewBuilder != null)
            showcaseViewBuilder.hide();

        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), anchor);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.filter))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.filter_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
                .addClickListenerOnView(anchor.getId(), listener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));
        showcaseViewBuilder.show();
    }

    /**
     * Re-selects the current page and reloads its data through setData, or only logs when the
     * pager is unbound or the fragment is detached.
     */
    public void scrollToTop() {
        if (pagerTournament != null && isAdded()) {
            position = pagerTournament.getCurrentItem();
            pagerTournament.setCurrentItem(position);
            setData();
        } else {
            Logger.d("matches scroll" + (pagerTournament == null) + " and " + isAdded());
        }
    }

    /**
     * Changes page only after the adapter exists; moving to the teams page also resets its inner
     * sub-tab to 0.
     */
    public void setCurrentPosition(int position) {
        if (tournamentListPager != null) {
            this.position = position;
            pagerTournament.setCurrentItem(position);
            if (position == 2 && myTeamsFragment != null) {
                myTeamsFragment.setCurrentPosition(0);
            }
        }
    }


    /**
     * Reloads the city and status filters and schedules page loading; it needs the fragment to be
     * attached and the adapter to exist.
     */
    public void setData() {
        if (!isAdded())
            return;

        loadCityFilter();
        if (position > 0) {

            // reload the selected tab once the pager has created its fragments
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTabFragment(position);
                }
            }, 1000);
        }

        // After 500 ms, pages other than 0 show the filter guide, while page 0 caches the matches
        // fragment and sends it the current match filter the first time only.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (position > 0) {
                    displayFilterHelp();
                } else if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) tournamentListPager.getFragment(position);
                    if (myMatchesFragment != null)
                        myMatchesFragment.setData(matchCityIds, matchTournamentIds , matchBallTypes, matchFormats, matchTeamIds, matchOtherIds);
                }
            }
        }, 500);

        // When the My Cricket banner ad is enabled, 65 dp of bottom padding is added to the pager
        // so its content is not hidden behind the banner.
        if (CommonUtilsKt.checkAllowToDisplayAds(getActivity()) && NorviRex.getApp().getAppAdsSetting() != null && NorviRex.getApp().getAppAdsSetting().getAdmobBannerMyCricket() == 1) {

            pagerTournament.setPadding(0, 0, 0, Utils.convertDp2Pixels(getActivity(), 65));
        }
    }

    /**
     * Shows a guide over the toolbar's search action; it returns quietly when the action view is
     * not found.
     */
    public void showSearchrHelp() {

        final View searchView = toolbar.findViewById(R.id.action_search);
        if (searchView == null) {
            return;
        }
        // Language taps rebuild the guide through showSearchShowcase, and taps on the search view
        // close it.
        final ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view) {

                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    showSearchShowcase(searchView);
                } else if (viewId == searchView.getId()) {
                    showcaseViewBuilder.hide();
                }
            }
        };

        if (showcaseViewBuilder != null)
            showcaseViewBuilder.hide();

        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), searchView);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.filter))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.filter_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
                .addClickListenerOnView(searchView.getId(), listener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));
        showcaseViewBuilder.show();
    }

    /**
     * Reverse of hideViews: left, top and right margins grow from 0 to 8 dp and the radius from 0
     * to 4 dp over 400 ms, while the bottom margin stays 0.
     */
    public void showViews() {

        int px = Utils.convertDp2Pixels(getActivity(), 8);
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) (px * interpolatedTime), (int) (px * interpolatedTime), (int) (px * interpolatedTime), (0));
                cardTop.setLayoutParams(params);
                cardTop.setRadius(Utils.dp2px(getResources(), 4) * interpolatedTime);
            }
        };
        a.setDuration(400L);
        cardTop.startAnimation(a);
    }

    /**
     * Shows the search guide on the given view.
     *
     * @param anchor view
     */
    public final void showSearchShowcase(final View anchor) {
        // A null anchor shows nothing.
        if (anchor == null) {
            return;
        }
        final ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view) {

                // Rebuilds the guide on the same anchor after a language change so its text shows
                // in the new language.
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    showSearchShowcase(anchor);
                } else if (viewId == anchor.getId())
                    showcaseViewBuilder.hide();
            }
        };
        if (showcaseViewBuilder != null)
            showcaseViewBuilder.hide();

        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), anchor);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.search))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.search_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, listener)
                .addClickListenerOnView(anchor.getId(), listener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));
        showcaseViewBuilder.show();
    }


    /**
     * Refreshes the options menu and, on the first visit to a page, caches its fragment and starts
     * its data load; later visits only set up the host's ad. Nothing happens when the page has no
     * fragment yet or its fragment is not attached.
     */
    public final void loadTabFragment(int position) {

        if (!isAdded() || getActivity() == null)
            return;

        getActivity().invalidateOptionsMenu();

        Fragment fragmetForTab = tournamentListPager.getFragment(position);
        if (fragmetForTab != null && fragmetForTab.getActivity() != null) {
            // The matches fragment gets the current match filter only when it is first cached;
            // later filter changes reach it through onActivityResult.
            if (position == 0) {
                if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) fragmetForTab;
                    myMatchesFragment.setData(matchCityIds, matchTournamentIds , matchBallTypes, matchFormats, matchTeamIds, matchOtherIds);
                }
                if (getActivity() instanceof NewsFeedActivity)
                    ((NewsFeedActivity) getActivity()).initMyCricketAd();

            } else if (position == 1) {
                if (tournamentFragment == null) {
                    tournamentFragment = (TournamentFragment) fragmetForTab;
                    tournamentFragment.refreshData();
                }
                if (getActivity() instanceof NewsFeedActivity)
                    ((NewsFeedActivity) getActivity()).initMyCricketAd();

            } else if (position == 2) {
                // On its first visit the teams fragment starts on sub-tab 0; only later visits set
                // up the host's ad.
                if (myTeamsFragment == null) {
                    myTeamsFragment = ((MyTeamsHomeFragmentKt) fragmetForTab);
                    myTeamsFragment.initFragment(0);
                } else {
                    if (getActivity() instanceof NewsFeedActivity) {
                        ((NewsFeedActivity) getActivity()).initMyCricketAd();
                    }
                }
            } else if (position == 3) {
                if (highlightFragment == null) {
                    highlightFragment = ((PlayerHighlightParentFragmentKt) fragmetForTab);
                    // Guests load highlights with user id -1; signed-in users load their own.
                    highlightFragment.setData(NorviRex.getApp().isGuestUser() ? -1 : NorviRex.getApp().getCurrentUser().getUserId());
                } else {
                    if (getActivity() instanceof NewsFeedActivity) {
                        ((NewsFeedActivity) getActivity()).initMyCricketAd();
                    }
                }
            }
        }
    }

    /**
     * Hides the header card directly, with no animation.
     */
    public void hideHeader() {
        cardTop.setVisibility(View.GONE);
    }

    public void updateHeader(int sPosition) {
        pagerTournament.getCurrentItem();

    }


}
