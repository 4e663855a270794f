/*
 * Loads a user's past matches from the API one page at a time and shows them in a RecyclerView,
 * with swipe-to-refresh and load-more paging. Sponsor entries from the response config are mixed
 * into the list at their configured positions, and their views and clicks are reported back to the
 * server. Loads start from setAssociationData or setData, from a refresh, or from the adapter's
 * load-more callback, and all of them end in getPastMatches. Those calls share the filter fields,
 * lastResponse, and the requestInFlight and loadComplete flags. onCreateView must run first,
 * because it binds the views and creates matchList before any load starts.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.SponsorPromotion;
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

public class MatchesPastFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SponsorImpressionListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;

    /**
     * Backing list handed to the adapter through its constructor and setNewData, so changes to it
     * are what the adapter shows.
     */
    public ArrayList<MultipleMatchItem> matchList;
    public MyMatchesAdapter adapter;
    /**
     * The last tapped row, kept so handleScoringResult can read its tournament after the opened
     * screen returns.
     */
    public MultipleMatchItem selectedMatch;
    /**
     * False while a page is loading and true once a response, success or error, has been handled.
     * It gates load-more and the delayed loadMoreEnd calls.
     */
    public boolean loadComplete = false;
    /**
     * The most recent successful response; its page info gives the next page number and datetime
     * for load-more.
     */
    public BaseResponse lastResponse;
    /**
     * "-1" stands for no association. It is replaced from the fragment arguments or from
     * setAssociationData, and emptyViewVisibility checks it to choose its artwork.
     */
    public String associationId = "-1";
    /**
     * The last key, value and type passed to getPastMatches, kept so refresh and load-more repeat
     * the same query.
     */
    public String filterKey = null;
    public String filterValue = null;
    public String filterType = null;
    /**
     * Sponsor rows parsed from the config of a first-page or refresh response and reused when the
     * list is rebuilt.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    /**
     * True from the start of a request until its callback finishes. It stops refresh, load-more
     * and setData from starting overlapping requests.
     */
    public boolean requestInFlight = false;
    public String seasonFilter = null;
    public String tournamentFilter = null;

    /**
     * Shows or hides the empty-state block with msg as its title; the detail text and action
     * button stay hidden in both variants.
     */
    public final void emptyViewVisibility(boolean visibility, String msg) {
        if (visibility) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(msg);
            // With no association, the filter artwork is used and a 10 px top margin is set; the
            // cast assumes viewEmpty's parent is a RelativeLayout.
            if (associationId.equalsIgnoreCase("-1")) {
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                layoutParams.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(layoutParams);
                ivImage.setImageResource(R.drawable.past_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            } else {
                ivImage.setImageResource(R.drawable.past_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of past matches. A null nextPage asks for the first page, fromPage replaces
     * the list instead of appending, and isError clears the list if the request fails.
     */
    public void getPastMatches(final String key, final String value, final String type, final Long nextPage, Long datetime, final boolean fromPage, final boolean isError) {
        filterKey = key;
        filterValue = value;
        filterType = type;
        // The full-screen spinner appears only when no response has completed since the flag was
        // last reset. Later pages rely on the adapter's load-more footer instead.
        if (!loadComplete) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadComplete = false;
        requestInFlight = true;
        txt_error.setVisibility(View.GONE);

        // The same tag is cancelled in onStop, which drops a pending list request when the
        // fragment stops.
        final String tag = "get_matches";
        ApiCallManager.enqueue(tag, NorviRex.apiClient.getMatches(
                Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(),
                3,
                -1,
                -1,
                (key == null) ? String.valueOf(-1) : key,
                tournamentFilter,
                associationId,
                type,
                value,
                null,
                null,
                seasonFilter,
                String.valueOf(3),
                nextPage,
                datetime,
                false,
                "past_match_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(@Nullable ErrorResponse err, @Nullable BaseResponse data) {
                // The callback can arrive after the fragment is detached, when getString and view
                // updates would fail, so it returns early.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Error path: both flags are released and the adapter's load-more is marked
                // failed, so the user can retry paging.
                if (err != null) {
                    loadComplete = true;
                    requestInFlight = false;
                    String errorMsg = getString(R.string.error_past_matches);
                    Logger.d("getPastMatches err " + err);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }

                    if (isError) {
                        matchList.clear();
                        if (adapter != null) {
                            adapter.setNewData(matchList);
                        }
                    }
                    // When an appended page fails while rows are still shown, the list stays and
                    // no empty view covers it.
                    if (!fromPage && matchList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, err.getMessage());
                    return;
                }

                // Stored before parsing so onLoadMoreRequested can read the page info even if
                // parsing later throws.
                lastResponse = data;
                ArrayList<MultipleMatchItem> matches = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) data.getData();
                JSONObject configObject = data.getJsonConfig();

                // Sponsors are rebuilt for a refresh or a first page, while later pages keep the
                // already parsed set.
                if (fromPage || nextPage == null) {
                    sponsorItems.clear();
                }
                try {
                    emptyViewVisibility(false, "");
                    // A missing data array is treated as "[]", so the loop below adds nothing and
                    // the empty view can appear at the end.
                    JSONArray response = new JSONArray(jsonArray != null ? jsonArray.toString() : "[]");
                    Logger.d("getPastMatches " + jsonArray);

                    // Parsing only into an empty sponsor list prevents duplicate sponsor rows when
                    // the list was not cleared above.
                    if (configObject != null && sponsorItems.size() == 0) {
                        JSONArray sopnArray = configObject.optJSONArray("sponsor_data");
                        if (sopnArray != null && sopnArray.length() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < sopnArray.length(); i++) {
                                MultipleMatchItem sponsorMultipleItem = new MultipleMatchItem();
                                // Type 4 marks a sponsor row, and the click handler below checks
                                // for that same value.
                                sponsorMultipleItem.setType(4);
                                sponsorMultipleItem.setSponsor(gson.fromJson(sopnArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                sponsorItems.add(sponsorMultipleItem);
                            }
                        }
                    }

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        matches.add(new MultipleMatchItem(object));
                    }

                    // The first successful response builds the adapter. Later responses go to the
                    // else branch and update the existing adapter.
                    if (adapter == null) {
                        matchList.addAll(matches);

                        if (sponsorItems.size() > 0) {
                            for (int i = 0; i < sponsorItems.size(); i++) {
                                MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                // Sponsor positions are 1-based. For example, position 3 gives
                                // index 2, so with 10 matches the sponsor becomes the third row.
                                // With only 1 match, 1 < 2, so the sponsor is appended. Position 0
                                // or less is also appended. Each insert shifts the indexes that
                                // later sponsors land on.
                                int position = sponsorItem.getSponsor().getPosition() - 1;
                                if (position < 0 || matchList.size() < position) {
                                    matchList.add(sponsorItem);
                                } else {
                                    matchList.add(position, sponsorItem);
                                }
                            }
                        }

                        adapter = new MyMatchesAdapter(getActivity(), matchList, false, MatchesPastFragment.this);
                        adapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(adapter);
                        // Registered only when the adapter is created, so only one touch listener
                        // is ever attached to the RecyclerView.
                        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The callback's adapter parameter hides the field; the guard
                                // stops a tap on an empty list from indexing into it.
                                if (adapter == null || adapter.getData().size() <= 0)
                                    return;
                                selectedMatch = ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position);

                                if (selectedMatch.getType() == 4) {
                                    // A tap on a sponsor row reports a click, not a view, and
                                    // opens the redirection URL in the browser only if it is
                                    // non-empty.
                                    sendSponsorImpression(selectedMatch.getSponsor(), false);
                                    if (!Utils.isEmptyString(selectedMatch.getSponsor().getRedirectionUrl())) {
                                        Utils.openDefaultAppBrowser(getActivity(), selectedMatch.getSponsor().getRedirectionUrl());
                                    }
                                } else if (selectedMatch.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) || selectedMatch.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                    if ((selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0) || (selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0)) {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("isLiveMatch", false);
                                        intent.putExtra("fromMatch", true);
                                        intent.putExtra("showHeroes", true);
                                        intent.putExtra("team1", selectedMatch.getTeamA());
                                        intent.putExtra("team2",  ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
                                        intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                        intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                                        intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                        intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                                        intent.putExtra("groundName", selectedMatch.getGroundName());
                                        intent.putExtra("match_id", selectedMatch.getMatchId());

                                        // Request code 99 is the only code that onActivityResult
                                        // passes to handleScoringResult.
                                        startActivityForResult(intent, 99);

                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    } else {
                                        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                        intent.putExtra("matchId", selectedMatch.getMatchId());
                                        intent.putExtra("team1", selectedMatch.getTeamA());
                                        intent.putExtra("team2", selectedMatch.getTeamB());
                                        intent.putExtra("team_A", selectedMatch.getTeamAId());
                                        intent.putExtra("team_B", selectedMatch.getTeamBId());
                                        intent.putExtra("tournament_id", selectedMatch.getTournamentId());
                                        intent.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());

                                        startActivityForResult(intent, 99);
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                    intent.putExtra("isLiveMatch", false);
                                    intent.putExtra("fromMatch", true);
                                    intent.putExtra("showHeroes", true);
                                    intent.putExtra("team1", selectedMatch.getTeamA());
                                    intent.putExtra("team2",  ((ArrayList<MultipleMatchItem>) adapter.getData()).get(position).getTeamB());
                                    intent.putExtra("teamId_A", selectedMatch.getTeamAId());
                                    intent.putExtra("teamId_B", selectedMatch.getTeamBId());
                                    intent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                                    intent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                                    intent.putExtra("groundName", selectedMatch.getGroundName());
                                    intent.putExtra("match_id", selectedMatch.getMatchId());

                                    startActivityForResult(intent, 99);

                                    Utils.activityChangeAnimationSlide(getActivity(), true);
                                }
                            }
                        });

                        // Registered after the adapter is attached to the RecyclerView it will
                        // watch for scrolling.
                        adapter.setOnLoadMoreListener(MatchesPastFragment.this, recyclerView);
                        if (lastResponse != null) {
                            // A response without page info means there are no further pages, so
                            // paging ends at once.
                            if (!lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } else {
                        // A refresh or first-page load rebuilds the list from scratch with the
                        // same sponsor placement as above.
                        if (fromPage) {
                            adapter.getData().clear();
                            matchList.clear();
                            matchList.addAll(matches);

                            if (sponsorItems.size() > 0) {
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                    int position = sponsorItem.getSponsor().getPosition() - 1;
                                    if (position < 0 || matchList.size() < position) {
                                        matchList.add(sponsorItem);
                                    } else {
                                        matchList.add(position, sponsorItem);
                                    }
                                }
                            }

                            adapter.setNewData(matchList);
                            adapter.setEnableLoadMore(true);
                        } else {
                            // Appended pages get no sponsor rows; sponsors appear only among the
                            // rows of the first page of a load.
                            adapter.addData(matches);
                            adapter.loadMoreComplete();
                        }
                        if (lastResponse != null) {
                            if (lastResponse.hasPage()) {
                                // A next page of 0 marks the last page, so the footer shows its
                                // end state.
                                if (lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                loadComplete = true;
                // A successful but empty result shows the generic past-match message in the empty
                // view.
                if (matchList.size() == 0) {
                    emptyViewVisibility(true, getString(R.string.error_past_matches));
                }
                requestInFlight = false;
            }
        });
    }

    /**
     * Reports a sponsor impression; isViewed true marks a view and false a click, so exactly one
     * of is_viewed and is_clicked is 1.
     */
    public final void sendSponsorImpression(SponsorPromotion item, boolean isViewed) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("master_id", item.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", item.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", item.getNewsfeedContentId());
        jsonObject.addProperty("type", item.getType());
        jsonObject.addProperty("screen_location", item.getScreenLocation());
        jsonObject.addProperty("position", item.getPosition());
        jsonObject.addProperty("is_viewed", isViewed ? 1 : 0);
        jsonObject.addProperty("is_clicked", isViewed ? 0 : 1);
        jsonObject.addProperty("is_called", 0);

        final String tag = "set-news-feed-view-and-click";
        ApiCallManager.enqueue(tag, NorviRex.apiClient.setListingSponsorImpression(
                Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), jsonObject),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse data) {
                        // The impression reply is only logged, so a detached fragment or an error
                        // just returns.
                        if (!isAdded())
                            return;
                        if (errorResponse != null) {
                            Logger.d("err " + errorResponse);
                            return;
                        }
                        try {
                            Logger.json(data.getJsonObject().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("My matches", "onActivityResult");
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    handleScoringResult(data);
                    break;
            }
        }
    }

    /**
     * When the returned screen sets isFinishActivity and the last tapped match belongs to a
     * tournament (id greater than 0), the tournament's match list opens.
     */
    public final void handleScoringResult(Intent data) {
        if (data != null) {
            if (data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
                if (selectedMatch != null && selectedMatch.getTournamentId() > 0) {
                    final Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                    intent.putExtra("tournamentId", selectedMatch.getTournamentId());
                    MatchesActivity.isBackFromScoring = false;
                    intent.putExtra("extra_show_menu", true);
                    // Starting the activity is posted 10 ms later instead of being run inside the
                    // result callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                        }
                    }, 10);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each new view resets matchList and sets adapter to null, so the next response builds a
        // fresh adapter for the new RecyclerView.
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        matchList = new ArrayList<>();
        adapter = null;
        txt_error.setText(getActivity().getString(R.string.error_past_matches));
        if (getArguments() != null && getArguments().getString("association_id") != null) {
            // Embedding with an association argument disables swipe refresh; those loads come
            // through setAssociationData instead.
            associationId = getArguments().getString("association_id", "-1");
            mSwipeRefreshLayout.setEnabled(false);
        }

        return view;
    }

    /**
     * Bound to the empty-state button, which emptyViewVisibility always hides.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called by the adapter when the list nears its end. A next page is fetched only when no
     * request is running, the last one completed and the last response says a next page exists.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.e("onLoadMoreRequested", "onLoadMoreRequested");
        if (!requestInFlight && loadComplete) {
            if (lastResponse != null) {
                if (lastResponse.hasPage()) {
                    if (lastResponse.getPage().hasNextPage()) {
                        // Passes fromPage false so the page is appended, and isError false so a
                        // failure keeps the existing rows.
                        getPastMatches(filterKey, filterValue, filterType, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
                    } else {
                        // Each fallback ends paging after 1.5 s, but only if no load has started
                        // since then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (loadComplete) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }, 1500);
                    }
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadComplete) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    }, 1500);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadComplete) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadComplete) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onRefresh() {
        if (!requestInFlight) {
            getPastMatches(filterKey, filterValue, filterType, null, null, true, false);
        }
    }


    @Override
    public void onStop() {
        // Cancels the list request by the tag used in getPastMatches; the sponsor impression call
        // is left to finish.
        ApiCallManager.cancelCall("get_matches");
        super.onStop();
    }

    /**
     * Sets the association, season and tournament filters, then reloads with no key, value or type
     * filter; showAction is passed on as setData's showProgress.
     */
    public void setAssociationData(String associationId, String seasonFilter, String tournamentFilter, boolean showAction) {
        this.associationId = associationId;
        this.seasonFilter = seasonFilter;
        this.tournamentFilter = tournamentFilter;

        setData(null, null, null, showAction);
    }

    /**
     * Ignored while a request is running. Otherwise it shows the spinner and loads the first page
     * 300 ms later.
     */
    public void setData(String key, String value, String type, boolean showProgress) {
        if (requestInFlight)
            return;
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("getPastMatches call");
                // showProgress is also passed as isError, so a failed load clears the list.
                // Without it, loadComplete is reset so the spinner logic in getPastMatches shows
                // the progress bar again.
                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    loadComplete = false;
                }
                getPastMatches(key, value, type, null, null, true, showProgress);
            }
        }, 300);
    }


    @Override
    public void onCardView(SponsorPromotion promotion) {
        sendSponsorImpression(promotion, true);
    }
}
