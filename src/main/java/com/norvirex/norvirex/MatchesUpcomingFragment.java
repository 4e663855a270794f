/*
 * Shows upcoming matches in a fragment. getUpcomingMatches fetches one page under the
 * "get_matches" tag, and its callback either builds the adapter on the first response or replaces
 * or extends the data, placing parsed sponsor cards at their configured positions.
 * Pull-to-refresh, the resume-after-scoring check, setData and setAssociationData all re-request
 * page one with resetList true, while onLoadMoreRequested asks for the next page recorded in
 * lastResponse. The shared flags isRequestInProgress and isLoading keep a second request from
 * starting while one runs. Taps on sponsor cards report a click and open their link, and taps on
 * matches go to the match info screen for guests or to the score manager otherwise.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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

public class MatchesUpcomingFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, ResumeLiveScore, SponsorImpressionListener {

    /**
     * Read by handleScoringResult, which acts only when this is non-null and has a positive
     * tournament id.
     */
    private MultipleMatchItem selectedMatch;
    /**
     * Backing list for the adapter's first data set. onCreateView replaces it with a new empty
     * list, and the empty-state checks after each response look at its size.
     */
    private ArrayList<MultipleMatchItem> matches;
    private MyMatchesAdapter adapter;
    /**
     * "-1" means no association. It is sent as the association filter and selects the filter-style
     * empty state. It is overwritten by the "association_id" argument in onCreateView or by
     * setAssociationData.
     */
    private String associationId = "-1";
    /**
     * Filters from the last getUpcomingMatches call, reused by refresh, resume and load-more so
     * that later pages keep the same filter.
     */
    private String teamFilter = null;
    private String matchTypeFilter = null;
    private String dateFilter = null;
    /**
     * Sponsor cards parsed from the response config's "sponsor_data". The list is cleared on a
     * reset or first-page response and parsed again only while empty, so later pages reuse the
     * same cards.
     */
    private ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    /**
     * This instance's manager; each onCreateView replaces it and onDestroy resets and drops it.
     */
    public ResumeLiveScoreManager scoreManager;

    private boolean isFirstLoad = false;

    //This flag indicate that the any server request is in progress or not
    private boolean isRequestInProgress = false;

    /**
     * Most recent successful response. Its page info decides whether load-more fetches another
     * page or ends.
     */
    BaseResponse lastResponse;
    private String associationName = null;
    private String associationType = null;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.txt_error)
    TextView txt_error;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.btnAction)
    Button btnAction;


    /**
     * Set true once any response arrives, whether success or error, and false when a request
     * starts. Load-more only fetches while it is true, and getUpcomingMatches shows the progress
     * bar only while it is false.
     */
    private boolean isLoading = false;

    @Override
    public void callScoreBoardActivity(int position, NewsFeed.Match model, MultipleMatchItem item) {
        if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null
                && position < adapter.getData().size()) {

            Intent i = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            i.putExtra("matchId", adapter.getData().get(position).getMatchId());
            i.putExtra("team1", adapter.getData().get(position).getTeamA());
            i.putExtra("team2", adapter.getData().get(position).getTeamB());
            i.putExtra("team_A", adapter.getData().get(position).getTeamAId());
            i.putExtra("team_B", adapter.getData().get(position).getTeamBId());
            i.putExtra("tournament_id", adapter.getData().get(position).getTournamentId());
            startActivity(i);
        }
    }

    /**
     * Shows or hides the empty-state block. When shown with associationId "-1", it adds a 10-pixel
     * top margin and uses the filter blank image, otherwise the plain blank image. Both branches
     * hide the detail text and the action button.
     */
    private void emptyViewVisibility(boolean isShow, String title) {
        if (isShow) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            if (associationId.equalsIgnoreCase("-1")) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                layoutParams.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(layoutParams);
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.upcoming_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of upcoming matches. A null nextPage and nextPageDateTime mean the first
     * page, resetList replaces the list instead of appending, and isError clears the current list
     * if the request fails. This method sets isRequestInProgress without checking it, so callers
     * check it first.
     */
    public void getUpcomingMatches(final String teamId, final String matchType, final String date, final Long nextPage, final Long nextPageDateTime, final boolean resetList, final boolean isError) {
        teamFilter = teamId;
        matchTypeFilter = matchType;
        dateFilter = date;

        // Progress shows here only before the first response, or after setData with showProgress
        // unset has cleared isLoading.
        if (!isLoading)
            progressBar.setVisibility(View.VISIBLE);

        isLoading = false;
        isRequestInProgress = true;
        emptyViewVisibility(false, "");

        // The call is tagged "get_matches" so that onStop can cancel it. A null teamId is sent as
        // "-1".
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getMatches(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), 2, -1, -1, teamId == null ? String.valueOf(-1) : teamId, associationType, associationId, date, matchType, null, null, associationName, String.valueOf(2), nextPage, nextPageDateTime, false, "upcoming_match_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The response can arrive after the fragment is detached, when touching views or
                // calling getString would fail, so the callback stops.
                if (getActivity() == null || !isAdded())
                    return;

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);


                if (errorResponse != null) {
                    // Setting isLoading true after a failure lets a later load-more attempt run
                    // again.
                    isLoading = true;
                    isRequestInProgress = false;
                    getString(R.string.error_upcoming_matches);
                    Logger.d("getUpcomingMatches err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null)
                        adapter.loadMoreFail();

                    // Only setData passes isError, as its showProgress value, so a failed filtered
                    // reload drops the old rows instead of leaving stale matches.
                    if (isError) {
                        matches.clear();
                        if (adapter != null)
                            adapter.setNewData(matches);
                    }
                    // A failed next-page request keeps the rows already shown. Only a reset or an
                    // empty list falls through to the error empty state.
                    if (!resetList && matches.size() > 0)
                        return;

                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);

                } else {
                    lastResponse = response;
                    ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
                    // The data is cast to a JSON array of matches; a null value is treated as an
                    // empty array below.
                    JsonArray jsonArray = (JsonArray) response.getData();

                    JSONObject jsonConfig = response.getJsonConfig();
                    // A reset or first-page response starts the sponsors over. For a next page,
                    // the cards from page one are kept and, being non-empty, are not parsed again.
                    if (resetList || nextPage == null)
                        sponsorItems.clear();

                    try {
                        emptyViewVisibility(false, "");
                        JSONArray jArray = new JSONArray(jsonArray != null ? jsonArray.toString() : "[]");
                        Logger.d("getUpcomingMatches " + jsonArray);

                        // Each sponsor becomes an item of type 4, which the click handler treats
                        // as a sponsor card.
                        if (jsonConfig != null && sponsorItems.size() == 0) {
                            JSONArray sponsorJSONArray = jsonConfig.optJSONArray("sponsor_data");

                            if (sponsorJSONArray != null && sponsorJSONArray.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < sponsorJSONArray.length(); i++) {
                                    MultipleMatchItem sponsorItem = new MultipleMatchItem();
                                    sponsorItem.setType(4);
                                    sponsorItem.setSponsor(gson.fromJson(sponsorJSONArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(sponsorItem);
                                }
                            }
                        }


                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = jArray.getJSONObject(i);

                            matchList.add(new MultipleMatchItem(jObj));
                        }

                        // First response since onCreateView: the adapter, click handling and
                        // load-more listener are set up here once.
                        if (adapter == null) {
                            matches.addAll(matchList);

                            if (sponsorItems.size() > 0) {
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                    // Sponsor position is 1-based. With 5 matches, position 3
                                    // inserts at index 2, while position 0 or 9 appends at the
                                    // end. Sponsors are inserted in order, so an earlier insert
                                    // shifts the indexes where later ones land.
                                    int position = sponsorItem.getSponsor().getPosition() - 1;
                                    if (position < 0 || matches.size() < position)
                                        matches.add(sponsorItem);
                                    else
                                        matches.add(position, sponsorItem);
                                }
                            }

                            adapter = new MyMatchesAdapter(getActivity(), matches, false, MatchesUpcomingFragment.this);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // One touch listener handles all rows. Its adapter parameter is used
                            // for the checks and the fragment's adapter field for reading the
                            // item.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                    if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {

                                        MultipleMatchItem multipleMatchItem = MatchesUpcomingFragment.this.adapter.getData().get(position);
                                        // Type 4 rows are sponsor cards: the tap is reported as a
                                        // click, the redirection URL opens if present, and
                                        // handling stops.
                                        if (multipleMatchItem.getType() == 4) {
                                            reportSponsorImpression(multipleMatchItem.getSponsor(), false);
                                            if (!Utils.isEmptyString(multipleMatchItem.getSponsor().getRedirectionUrl())) {
                                                Utils.openDefaultAppBrowser(getActivity(), multipleMatchItem.getSponsor().getRedirectionUrl());
                                            }
                                            return;
                                        }

                                        // Guests go straight to the match info screen; signed-in
                                        // users go through the score manager with the row's match
                                        // id and item.
                                        if (NorviRex.getApp().isGuestUser()) {
                                            Intent i = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                            i.putExtra("matchId", MatchesUpcomingFragment.this.adapter.getData().get(position).getMatchId());
                                            i.putExtra("team1", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamA());
                                            i.putExtra("team2", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamB());
                                            i.putExtra("team_A", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamAId());
                                            i.putExtra("team_B", MatchesUpcomingFragment.this.adapter.getData().get(position).getTeamBId());
                                            i.putExtra("tournament_id", MatchesUpcomingFragment.this.adapter.getData().get(position).getTournamentId());
                                            startActivity(i);
                                            return;
                                        }


                                        MultipleMatchItem matchItem = (MultipleMatchItem) adapter.getData().get(position);

                                        // scoreManager is null after onDestroy, so a late tap then
                                        // does nothing.
                                        if (scoreManager != null) {
                                            scoreManager.checkUserCanStartMatchRequest(position, MatchesUpcomingFragment.this.adapter.getData().get(position).getMatchId(), null, MatchesUpcomingFragment.this.adapter.getData().get(position));
                                        }
                                    }
                                }
                            });

                            adapter.setOnLoadMoreListener(MatchesUpcomingFragment.this, recyclerView);

                            // A response without page info gets load-more closed at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }

                        } else {


                            // A reset rebuilds matches from this page and re-inserts the sponsor
                            // cards with the same 1-based placement as on first load.
                            if (resetList) {
                                adapter.getData().clear();
                                matches.clear();
                                matches.addAll(matchList);

                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                        int position = sponsorItem.getSponsor().getPosition() - 1;
                                        if (position < 0 || matches.size() < position)
                                            matches.add(sponsorItem);
                                        else
                                            matches.add(position, sponsorItem);
                                    }
                                }

                                adapter.setNewData(matches);
                                adapter.setEnableLoadMore(true);
                            } else {
                                // Appended pages get no sponsor cards; sponsors are placed only
                                // when the list is built or reset.
                                adapter.addData(matchList);
                                adapter.loadMoreComplete();
                            }

                            // A next page value of 0 closes load-more.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Reached even after a JSONException, so the refresh spinner stops and the
                    // request flags are cleared on every successful response.
                    mSwipeRefreshLayout.setRefreshing(false);
                    isLoading = true;

                    // An empty list after a successful response shows the "no upcoming matches"
                    // text in the empty state.
                    if (matches.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.error_upcoming_matches));
                    }
                    isRequestInProgress = false;
                }
            }
        });
    }


    /**
     * Sends one view or click event for a sponsor card. isViewed true sends is_viewed 1 and
     * is_clicked 0, as onCardView does; false sends the reverse, as a tap does. The server
     * response is only logged.
     */
    private void reportSponsorImpression(SponsorPromotion sponsorPromotion, boolean isViewed) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("master_id", sponsorPromotion.getListingAdMasterId());
        jsonParam.addProperty("transaction_id", sponsorPromotion.getListingAdTransactionId());
        jsonParam.addProperty("newsfeed_content_id", sponsorPromotion.getNewsfeedContentId());
        jsonParam.addProperty("type", sponsorPromotion.getType());
        jsonParam.addProperty("screen_location", sponsorPromotion.getScreenLocation());
        jsonParam.addProperty("position", sponsorPromotion.getPosition());
        jsonParam.addProperty("is_viewed", isViewed ? 1 : 0);
        jsonParam.addProperty("is_clicked", isViewed ? 0 : 1);
        jsonParam.addProperty("is_called", 0);

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(
                Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), jsonParam), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The callback may run after the fragment is detached, and then it ignores the
                // result.
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    try {
                        Logger.json(response.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When scoring returns with isFinishActivity true and selectedMatch has a tournament id above
     * 0, this opens that tournament's matches. It clears MatchesActivity.isBackFromScoring, which
     * makes onResume skip its reload, and posts the start 10 ms later on the current thread's
     * looper.
     */
    private void handleScoringResult(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("isFinishActivity") && intent.getExtras().getBoolean("isFinishActivity", false)) {
                if (selectedMatch != null && selectedMatch.getTournamentId() > 0) {
                    Intent intentTournament = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intentTournament.putExtra("tournamentId", selectedMatch.getTournamentId());
                    MatchesActivity.isBackFromScoring = false;
                    intentTournament.putExtra("extra_show_menu", true);


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intentTournament);
                        }
                    }, 10L);

                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Logger.e("My matches", "onActivityResult");

        getActivity();


        // -1 is Activity.RESULT_OK
        if (resultCode == -1) {
            // Only request code 99 with RESULT_OK is handled; other results are ignored.
            switch (requestCode) {
                case 99:
                    handleScoringResult(intent);
                    break;
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, rootView);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color,
                R.color.orange_dark, R.color.blue);
        // Resetting matches and adapter makes the next response build a fresh adapter for this new
        // view.
        matches = new ArrayList<>();
        adapter = null;
        txt_error.setText(getActivity().getString(R.string.error_upcoming_matches));
        scoreManager = new ResumeLiveScoreManager(getActivity(), inflater, this);

        // An association argument fixes the association and disables pull-to-refresh for this
        // fragment.
        if (getArguments() != null && getArguments().getString("association_id") != null) {
            associationId = getArguments().getString("association_id", "-1");
            mSwipeRefreshLayout.setEnabled(false);
        }
        return rootView;
    }

    /**
     * Bound to the empty-state action button, which emptyViewVisibility keeps hidden.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {

    }


    @Override
    public void onDestroy() {
        // The manager is reset before the reference is dropped; later taps check for null.
        if (scoreManager != null)
            scoreManager.resetAll();
        scoreManager = null;
        super.onDestroy();
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the next page only when no request is running, a response has arrived and
        // lastResponse reports a next page. Otherwise, after 1.5 s, load-more is ended unless a
        // request has started or a next page has been reported by then.
        if (!isRequestInProgress && isLoading) {
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                getUpcomingMatches(teamFilter, matchTypeFilter, dateFilter, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
                return;
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A request still running, or one that reported a next page, manages paging itself.
                if (isRequestInProgress || (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()))
                    return;
                adapter.loadMoreEnd(true);
            }
        }, 1500);

    }

    @Override
    public void onRefresh() {
        // Refresh reloads page one with the current filters; a swipe while a request runs starts
        // nothing.
        if (!isRequestInProgress)
            getUpcomingMatches(teamFilter, matchTypeFilter, dateFilter, null, null, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MatchesActivity.isBackFromScoring is a shared static flag. When set, the list reloads
        // page one 300 ms after resume, unless a request is running or the fragment has no
        // activity by then.
        if (MatchesActivity.isBackFromScoring) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isRequestInProgress && getActivity() != null) {
                        Logger.d("Resume call");
                        getUpcomingMatches(teamFilter, matchTypeFilter, dateFilter, null, null, true, false);
                    }
                }
            }, 300L);
        }


    }


    @Override
    public void onCardView(SponsorPromotion sponsorPromotion) {
        reportSponsorImpression(sponsorPromotion, true);
    }

    @Override
    public void onStop() {
        // Cancels the pending match request by the same tag used in getUpcomingMatches.
        ApiCallManager.cancelCall("get_matches");
        super.onStop();
    }

    /**
     * Sets the association used by every later request, then reloads page one with the team, match
     * type and date filters cleared.
     */
    public void setAssociationData(String associationId, String associationName, String associationType, boolean showProgress) {
        this.associationId = associationId;
        this.associationName = associationName;
        this.associationType = associationType;
        setData(null, null, null, showProgress);
    }

    /**
     * Shows progress, then after 300 ms requests page one with the given filters. showProgress is
     * also passed as isError, so when it is set a failed request empties the list. When it is
     * unset, isLoading is cleared so that getUpcomingMatches shows the progress bar itself. The
     * views must already be bound by onCreateView.
     */
    public void setData(final String teamId, final String matchType, final String date, final boolean showProgress) {
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (showProgress)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    isLoading = false;

                getUpcomingMatches(teamId, matchType, date, null, null, true, showProgress);
            }
        }, 300L);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
