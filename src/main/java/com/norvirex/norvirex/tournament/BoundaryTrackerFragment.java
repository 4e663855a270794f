/*
 * Shows a tournament's boundary tracker: an overall stats page plus sixes and fours leaderboard
 * pages in a ViewPager, with a team filter spinner and a builder for a shareable image.
 * onCreateView builds the three pages through setupTabs. setData stores the tournament id and, 100
 * ms later, requests boundary data for all teams (team id -1) and per-team boundary totals. A
 * boundary response goes either to handleBoundaryResponse, which fills the child pages and the
 * spinner, or to a pro-feature view when the paywall setting applies to a guest or non-pro user;
 * its stats go to the overall page. Spinner picks after the first one re-request data for one
 * team, and shareBitmap renders the visible page under a header and a title.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.StateFragment;
import com.norvirex.norvirex.login.StatesListFragment;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own team spinner and tab layout, so spinner picks and tab switches arrive in the
 * callbacks at the end of the class.
 */
public class BoundaryTrackerFragment extends Fragment implements AdapterView.OnItemSelectedListener, TabLayout.OnTabSelectedListener {

    @BindView(R.id.leader_pager)
    ViewPager viewPager;

    /**
     * Page order is fixed by setupTabs: 0 is overall stats, 1 is sixes and 2 is fours. Every
     * getFragment(index) cast below depends on that order.
     */
    public CommonPagerAdapter pagerAdapter;

    /**
     * Both player lists are cleared at the start of each fetchBoundaryData and refilled by
     * handleBoundaryResponse. shareBitmap uses their sizes to decide how many rows to capture.
     */
    public List<Player> sixPlayers = new ArrayList<>();
    public List<Player> fourPlayers = new ArrayList<>();

    public int touchSlop;
    /**
     * Set to true when either fetch starts. It goes back to false when a boundary response arrives
     * or when a team request fails.
     */
    public boolean loading = false;
    public View rootView;
    /**
     * Index 0 is a synthetic "All Teams" entry with id -1, so a spinner position maps directly to
     * an index here and to the id that fetchBoundaryData expects.
     */
    public List<Team> teams = new ArrayList<>();
    /**
     * Holds the same Team objects as teamsBySixes, only sorted by a different count.
     */
    public List<Team> teamsByFours = new ArrayList<>();
    public List<Team> teamsBySixes = new ArrayList<>();
    /**
     * Stays false until the first onItemSelected call, so that first call (for example a Spinner
     * reporting its initial item) does not trigger a filtered fetch.
     */
    public boolean filterReady = false;
    /**
     * Read from the activity intent in onCreateView (0 when absent) and replaced by setData.
     * setupTabs copies the value it holds at that moment into the child page bundles.
     */
    public int tournamentId;
    /**
     * The last successful boundary response, kept so loadDataAfterAdReward can parse it again
     * without a new request.
     */
    public JSONObject boundaryData;
    /**
     * Cached from pages 1 and 2 of pagerAdapter, and null until the first fetch resolves them.
     */
    private BoundaryTrackerChildFragment sixFragment;
    private BoundaryTrackerChildFragment fourFragment;
    /**
     * Page 0, resolved lazily in parseTournamentStats. shareBitmap only captures page 0 once this
     * is set.
     */
    public StatesListFragment statesFragment;
    @BindView(R.id.card_top)
    CardView cardTop;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.btnGoPro)
    Button btnGoPro;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.lnrMainData)
    LinearLayout lnrMainData;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.norvirex.norvirex.R.id.rlMainLeaderboard)
    RelativeLayout rlMainLeaderboard;
    @BindView(R.id.tvLangChange)
    TextView tvLangChange;
    @BindView(R.id.tvHeaderTextOne)
    TextView tvHeaderTextOne;
    @BindView(R.id.tvHeaderTextTwo)
    TextView tvHeaderTextTwo;
    @BindView(R.id.tvDiscoveredProMessage)
    TextView tvDiscoveredProMessage;
    @BindView(R.id.spinnerFilter)
    Spinner spinnerFilter;
    List<StatesModel> states = new ArrayList<>();
    /**
     * Filled from the hosting activity each time shareBitmap runs.
     */
    private String tournamentTitle;

    public BoundaryTrackerFragment() {
        // Required empty public constructor
        tournamentTitle = "";
    }

    /**
     * Renders v into a new ARGB_8888 bitmap that is 30 pixels taller than requested, so a 1080x500
     * request yields 1080x530. The view's background drawable is painted first, or plain white
     * when there is none, and the view is drawn over it. The layout call re-applies the view's
     * current bounds before drawing.
     */
    public static Bitmap loadBitmapFromView(View v, int view_width, int view_height) {
        Bitmap b = Bitmap.createBitmap(view_width, view_height + 30, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }

    /**
     * With show true, hides the tabs, pager and spinner and shows the blank-state image and title
     * with the detail text hidden. With show false, the data views come back and the empty view is
     * hidden, but its image and text stay as set.
     */
    public void emptyViewVisibility(boolean show) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            spinnerFilter.setVisibility(View.VISIBLE);
        } else {
            System.gc();
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            spinnerFilter.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.boundary_tracker_blank_state);
            tvTitle.setText(com.norvirex.norvirex.R.string.boundary_tracker_blank_stat);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Reads total_boundary, four_counter, six_counter and, on unfiltered calls only, team.
     * Leaderboard players are appended to the lists that fetchBoundaryData cleared, and each list
     * is handed to its page. A JSONException stops parsing at that point and leaves the earlier
     * steps applied.
     */
    private void handleBoundaryResponse(JSONObject response, int teamId, boolean isFilterCall) {
        try {
            Logger.d("boundary response: %s", response.toString());
            JSONObject jsonObject = response.optJSONObject("total_boundary");
            if (jsonObject != null) {
                String totalFour = jsonObject.optString("total_four");
                String totalSix = jsonObject.optString("total_six");

                if (!Utils.isEmptyString(totalFour) && !Utils.isEmptyString(totalSix)) {
                    // The empty state is shown only for the unfiltered request with both totals
                    // exactly "0". With total_four "0", total_six "0" and teamId 5, the pages are
                    // still updated with zero totals.
                    if (totalFour.equalsIgnoreCase("0") && totalSix.equalsIgnoreCase("0") && teamId == -1) {
                        emptyViewVisibility(true);
                        return;
                    }
                }
                Logger.d("Six:" + totalSix + " and Four:" + totalFour + " teamId:" + teamId);
                // Both pages are re-resolved from the adapter on every response. The fours page
                // gets only the four total and the sixes page only the six total, with the other
                // argument left empty.
                sixFragment = (BoundaryTrackerChildFragment) pagerAdapter.getFragment(1);
                fourFragment = (BoundaryTrackerChildFragment) pagerAdapter.getFragment(2);
                fourFragment.setTotalBoundaries(teamId, totalFour, "");
                sixFragment.setTotalBoundaries(teamId, "", totalSix);
            }
            // On filtered calls the team list and spinner adapter are left alone, so picking a
            // team does not replace the spinner's items or its selection.
            if (!isFilterCall) {
                JSONArray teamsArray = response.optJSONArray("team");
                if (teamsArray != null && teamsArray.length() > 0) {
                    teams.clear();
                    Team team = new Team();
                    team.setPk_teamID(-1);
                    team.setName("All Teams");
                    teams.add(team);
                    for (int i = 0; i < teamsArray.length(); i++) {
                        Team team1 = new Team(teamsArray.getJSONObject(i));
                        teams.add(team1);
                    }

                    setupTeamSpinner();
                }
            }
            JSONObject fourCounter = response.optJSONObject("four_counter");
            if (fourCounter != null) {
                JSONArray leaderboardArray = fourCounter.optJSONArray("leaderboard");
                JSONObject lastFour = fourCounter.optJSONObject("last_four");
                if (leaderboardArray != null && leaderboardArray.length() > 0) {
                    for (int i = 0; i < leaderboardArray.length(); i++) {
                        Player player = new Player();
                        player.setFoursLeaderboardData(leaderboardArray.getJSONObject(i));
                        fourPlayers.add(player);
                    }
                }
                // The adapter is set even when leaderboard is missing or empty, so the fours page
                // is given the cleared list.
                fourFragment.setFourAdapter(fourPlayers);

                if (lastFour != null) {
                    Player player1 = new Player();
                    player1.setLastBoundary(lastFour);
                }

            }

            JSONObject sixCounter = response.optJSONObject("six_counter");
            if (sixCounter != null) {
                JSONArray leaderboardArray = sixCounter.optJSONArray("leaderboard");
                JSONObject lastSix = sixCounter.optJSONObject("last_six");
                if (leaderboardArray != null && leaderboardArray.length() > 0) {
                    for (int i = 0; i < leaderboardArray.length(); i++) {
                        Player player = new Player();
                        player.setSixLeaderboardData(leaderboardArray.getJSONObject(i));
                        sixPlayers.add(player);
                    }
                }
                // As with fours, the sixes page is given the list even when no leaderboard entries
                // were parsed.
                sixFragment.setSixAdapter(sixPlayers);

                if (lastSix != null) {
                    Player player1 = new Player();
                    player1.setLastBoundary(lastSix);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Go Pro button starts the intent from Utils.goCricInsightsPro, tagged with the paywall
     * source, only when that intent is not null. The language label switches the app guide
     * language and then rewrites the four localized header texts. The spinner starts hidden, and
     * onTabSelected decides when it shows.
     */
    private void setupListeners() {
        btnGoPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = Utils.goCricInsightsPro(getActivity(), "BOUNDARY_TRACKER_PAYWALL", "", false, true);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        tvLangChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setAppGuideLanguage(getActivity());
                updateLocaleText();
            }
        });

        spinnerFilter.setVisibility(View.GONE);
    }

    /**
     * A teamId of -1 means all teams, as passed by loadData and by the synthetic first spinner
     * entry. The player lists are cleared before the request so the response appends onto empty
     * lists. If both child pages are cached, their empty views are reset; otherwise they are
     * fetched from the adapter.
     */
    private void fetchBoundaryData(final int teamId, final boolean isFilterCall) {
        loading = true;

        fourPlayers.clear();
        sixPlayers.clear();
        if (fourFragment != null && sixFragment != null) {
            fourFragment.emptyViewVisibility(false);
            sixFragment.emptyViewVisibility(false);
        } else {
            sixFragment = (BoundaryTrackerChildFragment) pagerAdapter.getFragment(1);
            fourFragment = (BoundaryTrackerChildFragment) pagerAdapter.getFragment(2);
        }
        // The "get_boundary_data" tag is the one onStop cancels.
        ApiCallManager.enqueue("get_boundary_data", NorviRex.apiClient.getBoundaryData(
                Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), tournamentId, teamId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Responses that arrive after the fragment is detached are dropped before any view
                // is touched.
                if (!isAdded()) {
                    return;
                }

                if (errorResponse == null) {
                    try {
                        boundaryData = baseResponse.getJsonObject();
                        Logger.d("getBoundaryData " + boundaryData.toString());
                        // The paywall applies only when the activity-level check passes and the
                        // premium setting marks the boundary tracker with 1. In that case only a
                        // logged-in pro user gets the data. Everyone else triggers the analytics
                        // event and sees the discover-pro view on both pages.
                        if (CommonUtilsKt.checkIsBehindPayWallFeatures(getActivity()) &&
                                NorviRex.getApp().getPremiumFeaturesSetting() != null &&
                                NorviRex.getApp().getPremiumFeaturesSetting().getBoundaryTracker() == 1) {
                            if (!NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
                                handleBoundaryResponse(boundaryData, teamId, isFilterCall);
                            } else {
                                try {
                                    FirebaseHelper.getInstance(getActivity()).logEvent("paywall_pro_visit", "source", "BOUNDARY_TRACKER_PAYWALL");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The pages are re-resolved here when they were not cached by the
                                // time the response arrived.
                                if (fourFragment == null || sixFragment == null) {
                                    sixFragment = (BoundaryTrackerChildFragment) pagerAdapter.getFragment(1);
                                    fourFragment = (BoundaryTrackerChildFragment) pagerAdapter.getFragment(2);
                                }
                                fourFragment.discoverPorView();
                                sixFragment.discoverPorView();
                            }
                        } else {
                            handleBoundaryResponse(boundaryData, teamId, isFilterCall);
                        }
                        // Stats are parsed in both the paywall and the normal branch, so the
                        // overall page is filled even when the leaderboards are hidden.
                        parseTournamentStats(boundaryData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loading = false;
                } else {
                    // On an error, the whole fragment switches to the blank state, whatever filter
                    // was active.
                    loading = false;
                    Logger.d("boundary err: %s", errorResponse);
                    emptyViewVisibility(true);
                }
            }
        });
    }

    /**
     * Requests per-team boundary totals. Each parsed Team goes into both lists: the sixes list is
     * sorted by getSixs and the fours list by getFours, both descending. A list is sorted and
     * handed over only when its page is already cached.
     */
    private void fetchTeamData() {
        loading = true;
        ApiCallManager.enqueue("get_team_data", NorviRex.apiClient.getTeamsBoundaryData(
                Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(),
                tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null) {
                    // The Gson array is turned into an org.json array by round-tripping through
                    // its string form, so Team can be built from a JSONObject.
                    JsonArray data = (JsonArray) baseResponse.getData();
                    teamsByFours.clear();
                    teamsBySixes.clear();
                    try {
                        Logger.d("boundary teams response: %s", data.toString());
                        JSONArray teamsArray = new JSONArray(data.toString());
                        if (teamsArray.length() > 0) {
                            for (int i = 0; i < teamsArray.length(); i++) {
                                Team team = new Team(teamsArray.getJSONObject(i));
                                teamsByFours.add(team);
                                teamsBySixes.add(team);
                            }
                            if (sixFragment != null) {
                                // The comparator orders highest first. Sixes counts of 3, 7 and 5
                                // come out as 7, 5, 3, because o2 minus o1 is positive when o1 has
                                // fewer.
                                Collections.sort(teamsBySixes, new Comparator<Team>() {
                                    @Override
                                    public int compare(Team o1, Team o2) {
                                        return o2.getSixs() - o1.getSixs();
                                    }
                                });
                                sixFragment.setTeamAdapter(teamsBySixes);
                            }

                            if (fourFragment != null) {
                                Collections.sort(teamsByFours, new Comparator<Team>() {
                                    @Override
                                    public int compare(Team o1, Team o2) {
                                        return o2.getFours() - o1.getFours();
                                    }
                                });
                                fourFragment.setTeamAdapter(teamsByFours);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    loading = false;
                    Logger.d("boundary teams err: %s", errorResponse);
                }
            }
        });
    }

    /**
     * Builds three pages in a fixed order: 0 is overall batting stats, 1 is sixes (boundryTracker
     * 6) and 2 is fours (boundryTracker 4). Each child bundle carries the current tournamentId.
     */
    private void setupTabs() {
        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), 3);
        pagerAdapter.addFragment(StatesListFragment.newInstance(StateFragment.StateType.BATTING), getString(com.norvirex.norvirex.R.string.overall));

        Bundle bundle = new Bundle();
        bundle.putInt("boundryTracker", 6);
        bundle.putInt("tournamentId", tournamentId);
        pagerAdapter.addFragmentWithBundle(new BoundaryTrackerChildFragment(), bundle, getString(com.norvirex.norvirex.R.string.sixes_tab));

        Bundle bundle1 = new Bundle();
        bundle1.putInt("boundryTracker", 4);
        bundle1.putInt("tournamentId", tournamentId);
        pagerAdapter.addFragmentWithBundle(new BoundaryTrackerChildFragment(), bundle1, getString(com.norvirex.norvirex.R.string.fours_tab));

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);

        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count (3) keeps every page alive, so updates reach
        // the sixes and fours pages even when they are not on screen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Custom tab views are applied after the tabs are linked to the pager, so they land on the
        // tabs built from the adapter's titles.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(pagerAdapter.getTabView(i, getActivity()));
        }
    }

    /**
     * Public entry point: the tournament id given here replaces the one read from the intent, and
     * then loading starts.
     */
    public void setData(int tournamentId) {
        this.tournamentId = tournamentId;
        loadData();
    }

    /**
     * Shows the main data area at once, and posts both fetches 100 ms later on a Handler bound to
     * the current thread's looper. The fetches are skipped if the fragment has no activity by
     * then. The spinner listener is attached in that same delayed step, after the fetches start.
     */
    private void loadData() {
        lnrMainData.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    fetchBoundaryData(-1, false);
                    fetchTeamData();
                    spinnerFilter.setOnItemSelectedListener(BoundaryTrackerFragment.this);
                }
            }
        }, 100);

        // The ad is set up only when the host is a TournamentMatchesActivity.
        if (getActivity() instanceof TournamentMatchesActivity) {
            ((TournamentMatchesActivity) getActivity()).initAd();
        }
    }

    /**
     * Each text is looked up through Utils.getLocaleString, so the texts follow the guide language
     * chosen in setupListeners and are not tied to the system locale.
     */
    private void updateLocaleText() {
        tvLangChange.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.hindi));
        tvHeaderTextOne.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.you_discovered_a));
        tvHeaderTextTwo.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.feature));
        tvDiscoveredProMessage.setText(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.msg_discovered_pro_feature));
    }

    /**
     * Returns without changes when detached. The adapter is built over the teams list itself, so
     * spinner position N corresponds to teams.get(N) in onItemSelected.
     */
    private void setupTeamSpinner() {
        if (getActivity() == null) {
            return;
        }
        Logger.d("Teams:" + teams.toString());
        ArrayAdapter<Team> adapter = new TeamSpinnerAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart,
                android.R.id.text1, teams);


        adapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
        spinnerFilter.setAdapter(adapter);
    }

    /**
     * Stats entries replace the existing list; each response with stats discards what earlier
     * responses left in it.
     */
    private void parseTournamentStats(JSONObject response) {
        try {
            JSONArray statsArray = response.optJSONArray("stats");
            if (statsArray != null && statsArray.length() > 0) {
                states.clear();
                for (int i = 0; i < statsArray.length(); i++) {
                    StatesModel stats = new StatesModel(statsArray.getJSONObject(i));
                    states.add(stats);
                }
                // Page 0 is resolved once and cached. The following null check skips the update
                // when the adapter yields no page.
                if (statesFragment == null) {
                    statesFragment = (StatesListFragment) pagerAdapter.getFragment(0);
                }
                if (statesFragment != null) {
                    statesFragment.setTournamentStats(states);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The steps run in this order because setupTabs needs tournamentId for the child bundles, and
     * setupListeners and updateLocaleText need the views bound by ButterKnife.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_stats, container, false);
        ButterKnife.bind(this, rootView);

        cardTop.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);

        tabLayout.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.white));
        rlMainLeaderboard.setBackgroundColor(getResources().getColor(com.norvirex.norvirex.R.color.white));
        // Defaults to 0 when the intent has no "tournamentId"; setData can later replace it.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        setupTabs();
        updateLocaleText();
        setupListeners();
        return rootView;
    }

    /**
     * The first call only arms filterReady. Later calls fetch data filtered to the chosen team.
     * Position 0 sends -1, meaning all teams, but still as a filter call, so the team list is not
     * rebuilt.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (filterReady) {
            fetchBoundaryData(teams.get(position).getPk_teamID(), true);
        }
        filterReady = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Cancels both tagged requests before stopping, so their callbacks are not delivered once the
     * fragment has stopped.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_boundary_data");
        ApiCallManager.cancelCall("get_team_data");
        super.onStop();
    }

    /**
     * Marks the chosen tab with a green fill, white text and 10-pixel padding.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View mView = tab.getCustomView();
        if (mView != null) {
            mView.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_green_fill);
            TextView tab_label = (TextView) mView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tab_label.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            tab_label.setPadding(10, 10, 10, 10);

            int tabPos = tab.getPosition();
        }

        // The filter is hidden on the overall page (position 0) and whenever no teams have been
        // loaded yet.
        spinnerFilter.setVisibility((tab.getPosition() == 0 || teams.size() == 0 ? View.GONE : View.VISIBLE));
        if (getActivity() instanceof TournamentMatchesActivity) {
            ((TournamentMatchesActivity) getActivity()).initAd();
        }

        // Position 1 is the sixes page and triggers the sixes fragment's button; position 2
        // triggers the fours one.
        if (tab.getPosition() == 1 && sixFragment != null) {
            sixFragment.btnGoPro.callOnClick();
        } else if (tab.getPosition() == 2 && fourFragment != null) {
            fourFragment.btnGoPro.callOnClick();
        }
    }

    /**
     * Restores the gray fill and black text; the padding set on selection is left as it is.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View mView = tab.getCustomView();
        if (mView != null) {
            mView.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_corner_gray_fill);
            TextView tab_label = (TextView) mView.findViewById(com.norvirex.norvirex.R.id.tvTabText);
            tab_label.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.black_text));

            int tabPos = tab.getPosition();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Reparses the stored response as an unfiltered call, so the team spinner is rebuilt and the
     * totals can show the empty state. It relies on an earlier successful fetch having set
     * boundaryData.
     */
    public void loadDataAfterAdReward() {
        handleBoundaryResponse(boundaryData, -1, false);
    }

    /**
     * Builds the share image from three strips stacked top to bottom: a 23dp header with the page
     * label, a 14dp strip with the tournament title, and a capture of the visible page's list. The
     * header and title strips are as wide as the sixes page's main layout. Any exception along the
     * way, including a page index that leaves the list bitmap null, makes the method return null.
     */
    public Bitmap shareBitmap() {
        try {
            tournamentTitle = ((TournamentMatchesActivity) getActivity()).title;
            Bitmap headerBitmap = Bitmap.createBitmap(sixFragment.llMainSix.getWidth(), Utils.convertDp2Pixels(getActivity(), 23), Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerBitmap);
            // The header uses the bold slab font from assets, centered at 16dp.
            Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_bold));
            Paint textPaint = new Paint();
            textPaint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(robotoRegular);
            textPaint.setTextSize(Utils.convertDp2Pixels(getActivity(), 16));

            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));

            // smaller bitmap with the tournament title
            Bitmap titleBitmap = Bitmap.createBitmap(sixFragment.llMainSix.getWidth(), Utils.convertDp2Pixels(getActivity(), 14), Bitmap.Config.ARGB_8888);
            Canvas titleCanvas = new Canvas(titleBitmap);
            Typeface tournamentNameTypeFace = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));
            Paint textPaintTournament = new Paint();
            textPaintTournament.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_bold_text));
            textPaintTournament.setTextAlign(Paint.Align.CENTER);
            textPaintTournament.setTypeface(tournamentNameTypeFace);
            textPaintTournament.setTextSize(Utils.convertDp2Pixels(getActivity(), 11));

            titleCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // The title is centered horizontally, with its baseline 11dp down the 14dp strip.
            titleCanvas.drawText(tournamentTitle, (titleCanvas.getWidth() / 2), Utils.convertDp2Pixels(getActivity(), 11), textPaintTournament);

            Bitmap bitmap;
            if (viewPager.getCurrentItem() == 0 && statesFragment != null) {
                bitmap = loadBitmapFromView(statesFragment.recyclerBatsmen, statesFragment.recyclerBatsmen.getWidth(),
                        statesFragment.recyclerBatsmen.getHeight());
                //draw view to bitmap
                Canvas iCanvas = new Canvas(bitmap);
                statesFragment.recyclerBatsmen.draw(iCanvas);
                headerCanvas.drawText("Stats", (headerCanvas.getWidth() / 2), Utils.convertDp2Pixels(getActivity(), 12), textPaint);
            } else if (viewPager.getCurrentItem() == 1) {
                // Row 1 is used as the sample row height when there are at least two players, and
                // row 0 otherwise. The capture height is that row height times the player count,
                // capped at 5. With 8 players and 120-pixel rows that is 600, which
                // loadBitmapFromView grows to 630.
                View row_iv = sixFragment.recycle_6s.getChildAt((sixPlayers.size() > 1 ? 1 : 0));
                bitmap = loadBitmapFromView(sixFragment.recycle_6s, sixFragment.recycle_6s.getWidth(), (row_iv.getHeight() * ((sixPlayers.size() <= 5) ? sixPlayers.size() : 5)));
                Canvas iCanvas = new Canvas(bitmap);
                sixFragment.recycle_6s.draw(iCanvas);
                headerCanvas.drawText("Most 6's", (headerCanvas.getWidth() / 2), Utils.convertDp2Pixels(getActivity(), 12), textPaint);
            } else if (viewPager.getCurrentItem() == 2) {
                // Same sizing as the sixes branch, but measured on the fours page's list and the
                // fours player count.
                View row_iv = fourFragment.recycle_6s.getChildAt((fourPlayers.size() > 1 ? 1 : 0));
                bitmap = loadBitmapFromView(fourFragment.recycle_6s, fourFragment.recycle_6s.getWidth(), (row_iv.getHeight() * ((fourPlayers.size() <= 5) ? fourPlayers.size() : 5)));
                Canvas iCanvas = new Canvas(bitmap);
                fourFragment.recycle_6s.draw(iCanvas);
                headerCanvas.drawText("Most 4's", (headerCanvas.getWidth() / 2), Utils.convertDp2Pixels(getActivity(), 12), textPaint);
            } else {
                bitmap = null;
            }

            // The result is sized to hold header, title and list together; the header is drawn at
            // the top, the title below it and the list below the title. The list bitmap is
            // recycled once copied.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), headerBitmap.getHeight() + titleBitmap.getHeight() + bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);

            resultCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color));
            // The header is centered against the list width. A 1080-pixel list under a 1000-pixel
            // header gives an x offset of 40.
            resultCanvas.drawBitmap(headerBitmap, (bitmap.getWidth() / 2) - (headerBitmap.getWidth() / 2), 0, null);
            resultCanvas.drawBitmap(titleBitmap, (bitmap.getWidth() / 2) - (titleBitmap.getWidth() / 2), headerBitmap.getHeight(), null);
            resultCanvas.drawBitmap(bitmap, 0, headerBitmap.getHeight() + titleBitmap.getHeight(), null);
            bitmap.recycle();

            return resultBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
