/*
 * Shows a paged, pull-to-refresh list of matches for one association id, filtered by status and
 * date, with sponsor cards placed among the rows at positions the server supplies. All loading
 * goes through getYourAppLiveMatches: refresh, load-more, return from scoring, activity results
 * and setYourAppMatchesData each call it, and its callback builds the adapter on the first success
 * and later replaces or appends rows. The flags isLoading and dataLoaded keep requests from
 * overlapping and decide when load-more may run, and lastResponse carries the paging cursor
 * between calls. A tapped row opens a scoreboard, a match info screen or a browser, depending on
 * its type and the app's scoring config, or is passed to a ResumeLiveScoreManager for a check
 * first.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.matches.ResumeLiveScoreManager;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment passes itself to the adapter and to its score manager, so it receives their
 * load-more, refresh, score-board and sponsor-view callbacks.
 */
public class MatchesFragmentHomeChild extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, SponsorImpressionListener {
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.viewLocation)
    LinearLayout viewLocation;
    @BindView(R.id.tvChangeLocation)
    TextView tvChangeLocation;
    @BindView(R.id.tvPostLocation)
    TextView tvPostLocation;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnActionSecondary)
    Button btnActionSecondary;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    /**
     * Holds "-1" unless the "association_id" argument or setYourAppMatchesData supplies a value,
     * and it is sent with every match request.
     */
    public String associationId = "-1";
    /**
     * Created empty for each new view and handed to the adapter on the first success; a refresh
     * rebuilds it as match rows with sponsor rows placed among them.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    /**
     * Stays null until the first successful response for the current view, and its page info
     * decides whether load-more fetches another page or ends.
     */
    public BaseResponse lastResponse;
    public MyMatchesAdapter adapter;
    /**
     * Records the last tapped row so openTournamentAfterFinish can read its tournament id after
     * the scoreboard returns.
     */
    public MultipleMatchItem selectedItem;
    /**
     * statusFilter and dateFilter are passed to the match request and are set through
     * setYourAppMatchesData.
     */
    public String categoryFilter = null, statusFilter = null, dateFilter = null;
    /**
     * isLoading is true while a match request is in flight. dataLoaded is false from the start of
     * a request until its callback finishes, and it starts false, so the first load shows the
     * progress bar.
     */
    public boolean dataLoaded, isLoading = false;
    /**
     * Set from the response's filter block when a response carries both data and a filter,
     * otherwise the previous value stays; getFilterData returns it.
     */
    public JSONObject filter;
    /**
     * Static, so it points at the manager of whichever instance created its view last; onDestroy
     * clears it only while it still points at this instance's manager.
     */
    public static ResumeLiveScoreManager liveScoreManager;
    private ResumeLiveScoreManager ownScoreManager;
    /**
     * Sponsor rows parsed from the response config; they are cleared on a refresh or first-page
     * load and parsed only when the list is empty, so later pages keep the same set.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    /**
     * Sent with each request, and when it equals 1 the empty state shows two buttons that switch
     * the parent's tabs.
     */
    public int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binding must come before any bound view is used in the lines below.
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        layRoot.setBackgroundColor(CommonUtilsKt.resolveColorAttr(getActivity(),R.attr.bgColor));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue
        );

        // A recreated view starts with an empty list and a null lastResponse, so the next success
        // builds a new adapter for it.
        matchItems = new ArrayList<>();
        lastResponse = null;
        // Each view gets its own manager, which is also published through the static field for use
        // elsewhere.
        ownScoreManager = new ResumeLiveScoreManager(getActivity(), inflater, this);
        liveScoreManager = ownScoreManager;

        // When an association id is passed as an argument, pull-to-refresh is disabled; otherwise
        // the id stays "-1". No request starts here, because loading begins from
        // setYourAppMatchesData, onResume, an activity result or a refresh.
        if (getArguments() != null && getArguments().getString("association_id") != null) {
            associationId = getArguments().getString("association_id", "-1");
            mSwipeRefreshLayout.setEnabled(false);
        }

        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is fetched only when no request is running, the last one has finished, and
        // the last response reports a next page; its page number and datetime become the cursor,
        // and isRefresh is false so rows are appended.
        if (!isLoading && dataLoaded && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            getYourAppLiveMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            // With no page to fetch, load-more is marked ended after 1500 ms, but only if a load
            // has finished by then; if a request is still running at that moment, nothing happens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dataLoaded) {
                        Logger.d("END LOAD MORE");
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * 0 means no refresh has passed the throttle yet, and it is updated only when a refresh is
     * allowed.
     */
    public long lastRefreshTime = 0;

    @Override
    public void onRefresh() {
        if (!isLoading) {
            if (!(lastRefreshTime == 0 || (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20 * 1000))) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
            getYourAppLiveMatches(null, null, true);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Permission results are forwarded to this instance's own manager, which can request them
        // while checking a match.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ownScoreManager != null) {
            ownScoreManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("My matches", "onActivityResult");
        // Only RESULT_OK results are handled, and the manager sees each one before the
        // request-code switch. Code 99 comes from openMatchScreen's launches, and code 3 comes
        // from the match info screens that callScoreBoardActivity opens, which reload the list.
        if (resultCode == getActivity().RESULT_OK) {
            if (ownScoreManager != null) {
                ownScoreManager.onActivityResult(requestCode, resultCode, data);
            }
            switch (requestCode) {
                case 99:
                    openTournamentAfterFinish(data);
                    break;
                case 3:
                    getYourAppLiveMatches(null, null, true);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from scoring, the list reloads after 300 ms, provided the fragment is
        // still attached and idle. The flag is not reset here; openTournamentAfterFinish resets
        // it.
        if (MatchesActivity.isBackFromScoring) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isLoading && getActivity() != null) {
                        Logger.d("Resume call");
                        getYourAppLiveMatches(null, null, true);
                    }
                }
            }, 300);
        }
    }

    public void displayFilterHelp() {
        // Does nothing unless the host activity is a NewsFeedActivity.
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).displayMatchTournamentFilterHelp();
        }
    }

    /**
     * nextPage and datetime are null for a first-page or refresh load. isRefresh decides whether
     * the response replaces the list or is appended to it.
     */
    public void getYourAppLiveMatches(Long nextPage, Long datetime, boolean isRefresh) {
        // The progress bar shows only when the previous load finished; during a running load it
        // stays as it is.
        if (!dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Clearing dataLoaded and setting isLoading blocks load-more and refresh until the
        // callback below resets both.
        dataLoaded = false;
        isLoading = true;

        emptyViewVisibility(false, "");
        // The "get_matches" tag lets onStop cancel this request.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getMatchesByAssociation(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), page, associationId, dateFilter, statusFilter, nextPage, datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // A response that arrives after the fragment is detached is dropped, because the
                // views and getString below need an attached fragment.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // On error the flags reset and load-more is marked failed. The server message
                // replaces the list only for a refresh or an empty list, so a failed next page
                // keeps the rows already shown.
                if (err != null) {
                    dataLoaded = true;
                    isLoading = false;
                    Logger.d("getLiveMatches err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (isRefresh || matchItems.size() <= 0) {
                        emptyViewVisibility(true, err.getMessage());
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }

                ArrayList<MultipleMatchItem> tmpItems = new ArrayList<>();

                // The Gson array is converted to an org.json array through its string form below,
                // and null data becomes an empty array.
                JsonArray data = (JsonArray) baseResponse.getData();
                JSONObject paramsJsonObject = baseResponse.getJsonConfig();

                // A refresh or first-page load clears the sponsors so the config's sponsor list is
                // parsed again; on later pages the non-empty list stops them being parsed again.
                if (isRefresh || nextPage == null) {
                    sponsorItems.clear();
                }

                try {
                    emptyViewVisibility(false, "");
                    // filter is replaced only when the response has both data and a filter block.
                    if (data != null && baseResponse.getFilter() != null) {
                        filter = new JSONObject(String.valueOf(baseResponse.getFilter()));
                    }

                    //sponsor data
                    if (paramsJsonObject != null && sponsorItems.size() == 0) {

                        // Each sponsor_data entry is turned into a type 4 row whose sponsor is
                        // parsed by Gson; those rows are the only ones tapped as sponsors.
                        JSONArray sponsorJSON = paramsJsonObject.optJSONArray("sponsor_data");
                        if (sponsorJSON != null && sponsorJSON.length() > 0) {
                            Gson gson = new Gson();

                            for (int i = 0; i < sponsorJSON.length(); i++) {
                                MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                multipleMatchItem.setType(4);
                                multipleMatchItem.setSponsor(gson.fromJson(sponsorJSON.getJSONObject(i).toString(), SponsorPromotion.class));
                                sponsorItems.add(multipleMatchItem);
                            }
                        }
                    }
                    //sponsor data

                    JSONArray matchesArray = new JSONArray(data != null ? data.toString() : "[]");
                    Logger.d("getLiveMatches " + isRefresh + " >" + data);

                    // Each match object is parsed by the MultipleMatchItem constructor, and a
                    // malformed element throws JSONException into the catch below.
                    for (int i = 0; i < matchesArray.length(); i++) {
                        JSONObject jsonObject = matchesArray.getJSONObject(i);
                        MultipleMatchItem multipleMatchItem = new MultipleMatchItem(jsonObject);
                        tmpItems.add(multipleMatchItem);
                    }

                    // lastResponse is null only until the first successful response after the
                    // view is created. Only this branch builds the adapter and attaches the click
                    // listener, so both happen once per view. Load-more cannot reach here,
                    // because onLoadMoreRequested needs a non-null lastResponse.
                    if (lastResponse == null) {
                        lastResponse = baseResponse;
                        // Only the first successful page is cached in preferences as a JSON array
                        // string; refreshes and later pages do not update the cache.
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_my_matches_data", matchesArray.toString());

                        matchItems.addAll(tmpItems);

                        //sponsor data
                        if (sponsorItems.size() > 0) {
                            // A sponsor's position is 1-based and becomes an index. With 5
                            // matches, position 3 gives index 2 and is inserted before the third
                            // match; position 0 gives -1 and is appended; position 8 gives 7,
                            // which is more than 5, and is appended; position 6 gives 5, which
                            // equals the size, and is added at the end. Sponsors go in list order,
                            // so each insertion shifts the later indexes.
                            for (int i = 0; i < sponsorItems.size(); i++) {
                                MultipleMatchItem multipleMatchItem = sponsorItems.get(i);
                                int position = multipleMatchItem.getSponsor().getPosition() - 1;
                                if (position < 0 || matchItems.size() < position) {
                                    matchItems.add(multipleMatchItem);
                                } else {
                                    matchItems.add(position, multipleMatchItem);
                                }
                            }
                        }
                        //sponsor data

                        adapter = new MyMatchesAdapter(getActivity(), matchItems, false, MatchesFragmentHomeChild.this);
                        // Load-more is enabled here, but the listener is attached only further
                        // down, after the adapter is on the RecyclerView.
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);

                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // position indexes the adapter data, which includes sponsor rows,
                                // and an empty list ignores taps.
                                if (MatchesFragmentHomeChild.this.adapter != null && MatchesFragmentHomeChild.this.adapter.getData().size() > 0) {
                                    selectedItem = MatchesFragmentHomeChild.this.adapter.getData().get(position);
                                    Logger.d("Type " + selectedItem.getType());

                                    // A sponsor tap sends a click impression and opens the
                                    // redirection URL only when it is not empty.
                                    if (selectedItem.getType() == 4) {//sponsor
                                        sendSponsorImpression(selectedItem.getSponsor(), false);
                                        if (!Utils.isEmptyString(selectedItem.getSponsor().getRedirectionUrl())) {
                                            Utils.openDefaultAppBrowser(getActivity(), selectedItem.getSponsor().getRedirectionUrl());
                                        }
                                    } else {
                                        // Guests, and configs whose scoring flag is 0, open rows
                                        // directly: types 1 and 3 go through openMatchScreen, and
                                        // type 2 opens the match info screen without a result
                                        // code. Other types do nothing.
                                        if (NorviRex.getApp().isGuestUser() || (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 0)) {
                                            if (selectedItem.getType() == 1 || selectedItem.getType() == 3) {
                                                openMatchScreen(selectedItem);
                                            } else if (selectedItem.getType() == 2) {
                                                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                                intent.putExtra("matchId", selectedItem.getMatchId());
                                                intent.putExtra("team1", selectedItem.getTeamA());
                                                intent.putExtra("team2", selectedItem.getTeamB());
                                                intent.putExtra("team_A", selectedItem.getTeamAId());
                                                intent.putExtra("team_B", selectedItem.getTeamBId());
                                                intent.putExtra("tournament_id", selectedItem.getTournamentId());
                                                intent.putExtra("tournament_round_id", selectedItem.getTournamentRoundId());
                                                startActivity(intent);
                                                Utils.activityChangeAnimationSlide(getActivity(), true);
                                            }
                                        } else {
                                            // Otherwise, when the scoring flag is 1, type 1 and
                                            // type 2 rows are handed to the manager's token or
                                            // can-start checks. Every other case, including a
                                            // non-guest user with no config, falls through to
                                            // openMatchScreen.
                                            if (selectedItem.getType() == 1 && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                                                ownScoreManager.checkUserTokenRequest(position, selectedItem.getMatchId(), null, selectedItem);
                                            } else if (selectedItem.getType() == 2 && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                                                ownScoreManager.checkUserCanStartMatchRequest(position, selectedItem.getMatchId(), null, selectedItem);
                                            } else {
                                                openMatchScreen(selectedItem);
                                            }
                                        }
                                    }
                                }
                            }
                        });

                        // The listener needs the RecyclerView to be already set. A first response
                        // with no page info ends load-more at once, because onLoadMoreRequested
                        // could never fetch.
                        adapter.setOnLoadMoreListener(MatchesFragmentHomeChild.this, recyclerView);
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {
                        // Later responses only change data on the adapter built above.
                        lastResponse = baseResponse;

                        if (isRefresh) {
                            // A refresh rebuilds the rows from the new page with the same sponsor
                            // placement as the first build, then gives the list to the adapter and
                            // enables load-more again.
                            adapter.getData().clear();
                            matchItems.clear();
                            matchItems.addAll(tmpItems);

                            //sponsor data
                            if (sponsorItems.size() > 0) {
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem multipleMatchItem = sponsorItems.get(i);
                                    int position = multipleMatchItem.getSponsor().getPosition() - 1;
                                    if (position < 0 || matchItems.size() < position) {
                                        matchItems.add(multipleMatchItem);
                                    } else {
                                        matchItems.add(position, multipleMatchItem);
                                    }
                                }
                            }
                            //sponsor data

                            adapter.setNewData(matchItems);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // Pages after the first append only their match rows, so sponsor rows
                            // appear only within the first page.
                            adapter.addData(tmpItems);
                            adapter.loadMoreComplete();
                        }

                        // A next-page value of 0 marks the last page and stops further load-more.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            adapter.loadMoreEnd(true);
                        }
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged; the code below still stops the spinner and
                    // resets the flags.
                    e.printStackTrace();
                }

                mSwipeRefreshLayout.setRefreshing(false);
                dataLoaded = true;

                // The empty state shows only when the list is empty, so a page with no matches but
                // with sponsors still shows the sponsor rows.
                if (matchItems.size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_live_matches));
                }
                isLoading = false;
            }
        });
    }


    /**
     * Hiding only removes the empty view. Showing it also hides the location view, sets the
     * message and image, and chooses the buttons based on page.
     */
    public final void emptyViewVisibility(boolean isVisible, String errorMessage) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLocation.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);

            tvTitle.setText(errorMessage);
            ivImage.setImageResource(R.drawable.live_match_blank_state_filter);
            tvDetail.setVisibility(View.GONE);

            // On page 1 the two buttons switch the parent MatchesFragmentHome's pager to index 2
            // and index 1. Their listeners are set again on each call, and nothing happens under
            // any other parent.
            if (page == 1) {
                btnAction.setVisibility(View.VISIBLE);
                btnActionSecondary.setVisibility(View.VISIBLE);
                btnAction.setText(getString(R.string.past_matches));
                btnActionSecondary.setText(getString(R.string.upcoming_matches));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //open past tab
                        if (getParentFragment() != null && getParentFragment() instanceof MatchesFragmentHome) {
                            ((MatchesFragmentHome) getParentFragment()).viewPager.setCurrentItem(2);
                        }
                    }
                });
                btnActionSecondary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //open upcoming tab
                        if (getParentFragment() != null && getParentFragment() instanceof MatchesFragmentHome) {
                            ((MatchesFragmentHome) getParentFragment()).viewPager.setCurrentItem(1);
                        }
                    }
                });
            } else {
                btnAction.setVisibility(View.GONE);
                btnActionSecondary.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both result strings must be non-null, because equalsIgnoreCase is called on them. An
     * abandoned or walkover match opens the scoreboard only if either team has innings; otherwise
     * it opens the match info screen. Every launch here uses request code 99.
     */
    public final void openMatchScreen(MultipleMatchItem matchItem) {
        if (matchItem.getMatchResult().equalsIgnoreCase("abandoned") || matchItem.getWinby().equalsIgnoreCase("walkover")) {
            if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                //innings data available open scorecard
                //if abandon, check its innings data. if exist open scorecard otherwise open match detail
                Intent intentScore = new Intent(getActivity(), ScoreBoardActivity.class);
                intentScore.putExtra("isLiveMatch", false);
                intentScore.putExtra("showHeroes", true);

                // The team that batted first is sent as team1 and teamId_A. For example, with team
                // A id 10, team B id 20 and batting-first id 20, team B's name, id and logo go
                // first.
                if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {

                    intentScore.putExtra("team1", matchItem.getTeamA());
                    intentScore.putExtra("team2", matchItem.getTeamB());
                    intentScore.putExtra("teamId_A", matchItem.getTeamAId());
                    intentScore.putExtra("teamId_B", matchItem.getTeamBId());
                    intentScore.putExtra("team_A_logo", matchItem.getTeamALogo());
                    intentScore.putExtra("team_B_logo", matchItem.getTeamBLogo());

                } else {
                    intentScore.putExtra("team1", matchItem.getTeamB());
                    intentScore.putExtra("team2", matchItem.getTeamA());
                    intentScore.putExtra("teamId_A", matchItem.getTeamBId());
                    intentScore.putExtra("teamId_B", matchItem.getTeamAId());
                    intentScore.putExtra("team_A_logo", matchItem.getTeamBLogo());
                    intentScore.putExtra("team_B_logo", matchItem.getTeamALogo());
                }

                intentScore.putExtra("groundName", matchItem.getGroundName());
                intentScore.putExtra("match_id", matchItem.getMatchId());
                startActivityForResult(intentScore, 99);

            } else {
                //else open match detail screen
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", matchItem.getMatchId());
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());
                intent.putExtra("team_A", matchItem.getTeamAId());
                intent.putExtra("team_B", matchItem.getTeamBId());
                intent.putExtra("tournament_id", matchItem.getTournamentId());
                intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intentScore = new Intent(getActivity(), ScoreBoardActivity.class);
            // Type 1 opens the scoreboard as live without heroes; every other type opens it as not
            // live with heroes.
            if (matchItem.getType() == 1) {
                intentScore.putExtra("isLiveMatch", true);
                intentScore.putExtra("showHeroes", false);
            } else {
                intentScore.putExtra("isLiveMatch", false);
                intentScore.putExtra("showHeroes", true);
            }
            intentScore.putExtra("fromMatch", true);

            if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {

                intentScore.putExtra("team1", matchItem.getTeamA());
                intentScore.putExtra("team2", matchItem.getTeamB());
                intentScore.putExtra("teamId_A", matchItem.getTeamAId());
                intentScore.putExtra("teamId_B", matchItem.getTeamBId());
                intentScore.putExtra("team_A_logo", matchItem.getTeamALogo());
                intentScore.putExtra("team_B_logo", matchItem.getTeamBLogo());

            } else {
                intentScore.putExtra("team1", matchItem.getTeamB());
                intentScore.putExtra("team2", matchItem.getTeamA());
                intentScore.putExtra("teamId_A", matchItem.getTeamBId());
                intentScore.putExtra("teamId_B", matchItem.getTeamAId());
                intentScore.putExtra("team_A_logo", matchItem.getTeamBLogo());
                intentScore.putExtra("team_B_logo", matchItem.getTeamALogo());
            }

            intentScore.putExtra("groundName", matchItem.getGroundName());
            intentScore.putExtra("match_id", matchItem.getMatchId());

            startActivityForResult(intentScore, 99);
        }
        // Runs after every branch, so each launch above slides in the same way.
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    @Override
    public void onStop() {
        // Cancels any in-flight match request registered under the tag used in
        // getYourAppLiveMatches.
        ApiCallManager.cancelCall("get_matches");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The shared static is cleared only while it still holds this instance's manager, so a
        // newer instance's manager is left in place.
        if (liveScoreManager == ownScoreManager) {
            liveScoreManager = null;
        }
        super.onDestroy();
    }

    public final void openMatchAt(int position) {
        // A position past the end, a negative position, an empty list or a detached fragment opens
        // nothing.
        if (adapter != null && position >= adapter.getData().size()) {
            return;
        }

        if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {

            // Unlike openMatchScreen, this always sends team A first, whatever the batting order,
            // sets is_match_player to false, and starts without a result code, so onActivityResult
            // is not called for it.
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (adapter.getData().get(position).getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            intent.putExtra("team1", adapter.getData().get(position).getTeamA());
            intent.putExtra("team2", adapter.getData().get(position).getTeamB());
            intent.putExtra("teamId_A", adapter.getData().get(position).getTeamAId());
            intent.putExtra("teamId_B", adapter.getData().get(position).getTeamBId());
            intent.putExtra("team_A_logo", adapter.getData().get(position).getTeamALogo());
            intent.putExtra("team_B_logo", adapter.getData().get(position).getTeamBLogo());
            intent.putExtra("groundName", adapter.getData().get(position).getGroundName());
            intent.putExtra("match_id", adapter.getData().get(position).getMatchId());
            intent.putExtra("is_match_player", false);
            startActivity(intent);

        }
    }

    public final void openTournamentAfterFinish(Intent data) {
        // Runs only when the result carries isFinishActivity set to true and the last tapped row
        // has a tournament id above 0.
        if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
            if (selectedItem != null && selectedItem.getTournamentId() > 0) {
                Intent intentTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
                intentTournament.putExtra("tournamentId", selectedItem.getTournamentId());
                // Clearing the flag stops onResume from reloading the list when this fragment
                // comes back.
                MatchesActivity.isBackFromScoring = false;
                intentTournament.putExtra("extra_show_menu", true);

                final Intent finalIntentTournament = intentTournament;
                // The tournament screen is posted on a Handler with a 10 ms delay instead of being
                // started inside onActivityResult.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(finalIntentTournament);
                    }
                }, 10);
            }
        }
    }

    public JSONObject getFilterData() {
        return filter;
    }

    /**
     * Stores the new query, then after 300 ms forces a refresh load from the first page. Clearing
     * dataLoaded makes the load show the progress bar. new Handler() needs a thread with a Looper.
     */
    public void setYourAppMatchesData(int page, String associationId, String statusFilter, String dateFilter) {
        this.associationId = associationId;
        this.statusFilter = statusFilter;
        this.dateFilter = dateFilter;
        this.page = page;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchItems != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                dataLoaded = false;
                getYourAppLiveMatches(null, null, true);
            }
        }, 300);
    }

    public final void sendSponsorImpression(SponsorPromotion sponsor, boolean isView) {
        // isView true reports a view (is_viewed 1, is_clicked 0), and false reports a click (the
        // reverse); is_called is always 0.
        JsonObject params = new JsonObject();
        params.addProperty("master_id", sponsor.getListingAdMasterId());
        params.addProperty("transaction_id", sponsor.getListingAdTransactionId());
        params.addProperty("newsfeed_content_id", sponsor.getNewsfeedContentId());
        params.addProperty("type", sponsor.getType());
        params.addProperty("screen_location", sponsor.getScreenLocation());
        params.addProperty("position", sponsor.getPosition());
        params.addProperty("is_viewed", isView ? 1 : 0);
        params.addProperty("is_clicked", !isView ? 1 : 0);
        params.addProperty("is_called", 0);

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), params), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The response is only logged, and an error or a detached fragment ends the
                // callback early.
                if (!isAdded())
                    return;

                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                try {
                    Logger.json(baseResponse.getJsonObject().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void callScoreBoardActivity(int position, NewsFeed.Match feedMatch, MultipleMatchItem matchItem) {
        Logger.d("callScoreBoardActivity---");
        if (getActivity() == null)
            return;
        if (feedMatch != null) {
            if (feedMatch.getType() == 1 || feedMatch.getType() == 3) {
                openMatchAt(position);
            } else if (feedMatch.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", feedMatch.getMatchId());
                intent.putExtra("team1", feedMatch.getTeamA());
                intent.putExtra("team2", feedMatch.getTeamB());
                intent.putExtra("team_A", feedMatch.getTeamAId());
                intent.putExtra("team_B", feedMatch.getTeamBId());
                intent.putExtra("tournament_id", feedMatch.getTournamentId());
                startActivityForResult(intent, 3);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        } else {
            if (matchItem != null) {
                if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                    openMatchScreen(matchItem);
                } else if (matchItem.getType() == 2) {
                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    intent.putExtra("matchId", matchItem.getMatchId());
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("team_A", matchItem.getTeamAId());
                    intent.putExtra("team_B", matchItem.getTeamBId());
                    intent.putExtra("tournament_id", matchItem.getTournamentId());
                    startActivityForResult(intent, 3);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                }
            }

        }
    }

    @Override
    public void onCardView(SponsorPromotion sponsor) {
        sendSponsorImpression(sponsor, true);
    }

}
