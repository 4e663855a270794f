/*
 * Shows the signed-in user's matches as a paged, pull-to-refresh list with sponsor cards mixed in,
 * and routes taps to scoreboard, upcoming-match and tournament screens. getMyMatches does the
 * loading: it sends the current filter fields with a page cursor, turns the response into
 * MultipleMatchItem rows, places sponsor rows on a fresh load, and then either builds the adapter
 * or updates it. The flags isRequesting and canLoadMore, together with lastResponse, decide
 * whether refresh, load-more, filter and setData calls fire at all. Live and upcoming taps go
 * through a ResumeLiveScoreManager, which calls back into callScoreBoardActivity; activity
 * results, permission results and saved state are forwarded to the static manager. Guest users see
 * a sign-up panel in place of the list.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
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
 * Acts as the adapter's load-more listener, the swipe layout's refresh listener, the
 * ResumeLiveScore callback that the live score manager uses to open screens, and the
 * SponsorImpressionListener that the adapter calls when a sponsor card is shown.
 */
public class MatchesMyMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, ResumeLiveScore, SponsorImpressionListener {
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.btnAction)
    Button btnAction;

    @BindView(R.id.btnActionSecondary)
    Button btnActionSecondary;

    @BindView(R.id.btnLogin)
    Button btnLogin;


    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvDetail)
    TextView tvDetail;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.viewEmpty)
    View viewEmpty;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Panel shown to guest users in place of the swipe layout; setData shows it and the login
     * button hides it again.
     */
    @BindView(R.id.layoutGuestUser)
    View vHide;
    /**
     * Stays null until the first successful response after a reset; setData sets it back to null
     * so that the next response builds a new adapter instead of appending.
     */
    public MyMatchesAdapter matchesAdapter;
    /**
     * The latest successful response; its page data supplies the next-page cursor and the
     * since-time for load-more, and tells the code when to hide the load-more footer.
     */
    public BaseResponse lastResponse;
    /**
     * False while a request is in flight and after setData resets it; getMyMatches shows the
     * full-screen spinner only while this is false, so load-more and retries after a failure rely
     * on the adapter footer instead.
     */
    public boolean canLoadMore;
    /**
     * Time of the last accepted pull-to-refresh, in epoch milliseconds; onRefresh uses it to allow
     * one reload every 20 seconds.
     */
    public long lastRefreshTime;
    /**
     * Set before each match request and cleared in its callback; refresh, load-more, filter,
     * resume and setData all skip their work while it is true.
     */
    public boolean isRequesting = false;
    /**
     * Filter values that every getMyMatches request sends to the API as they are; setData sets all
     * of them, and calFilterMatches changes searchText alone.
     */
    public String searchText = null, tournamentId = null, teamId = null, seriesId = null, matchType = null, dateRange = null;
    public String filterText = "";
    /**
     * The row the user last tapped; the "not fake" dialog reads it when its button is pressed, and
     * handleScoringFinished reads its tournament id after the scoreboard returns.
     */
    public MultipleMatchItem selectedMatch;
    /**
     * Shared by every instance, and each onCreateView replaces it; lifecycle callbacks (activity
     * results, permissions, saved state) are forwarded to whichever manager it holds at that
     * moment.
     */
    public static ResumeLiveScoreManager liveScoreManager;
    /**
     * The manager this view created; tap handling uses it so that another instance replacing the
     * static field cannot redirect this list's taps, and onDestroyView compares against it before
     * clearing the static field.
     */
    private ResumeLiveScoreManager ownLiveScoreManager;

    @BindView(R.id.layContainer)
    FrameLayout layContainer;

    /**
     * Rows used to create the adapter and to rebuild it on a clear-reload, with sponsor rows
     * inserted; an empty list triggers the blank state.
     */
    public ArrayList<MultipleMatchItem> matchList;

    @BindView(R.id.tvLinkButton)
    TextView tvLinkButton;

    /**
     * Target of pauseVideo; nothing happens while it is null.
     */
    public BlankStatVideoFragment videoFragment;

    /**
     * Type-4 sponsor rows built from "sponsor_data" in the response config; cleared on every fresh
     * or clear load and rebuilt only while empty, so sponsors are parsed at most once per reload.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Fills every @BindView field and the @OnClick handler; all view access below depends on
        // this running first.
        ButterKnife.bind(this, view);

        // Without a layout manager the RecyclerView would render no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        layRoot.setBackgroundColor(CommonUtilsKt.resolveColorAttr(getActivity(), R.attr.bgColor));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);

        // Each new view starts with an empty list and no adapter, so an adapter from a previous
        // view is never reused.
        matchList = new ArrayList<>();
        matchesAdapter = null;
        // The new manager gets this fragment as its ResumeLiveScore callback and becomes the
        // shared static instance; the private copy keeps a reference to it for this view's taps.
        liveScoreManager = new ResumeLiveScoreManager(getActivity(), inflater, this);
        ownLiveScoreManager = liveScoreManager;


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the list visibility, opens sign-up, and finishes the host activity, so
                // returning does not land on the guest panel.
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                Intent signUpIntent = new Intent(getActivity(), SignUpActivity.class);
                startActivity(signUpIntent);
                getActivity().finish();
            }
        });

        // Clicks are caught by a touch listener on the RecyclerView; child clicks and whole-row
        // clicks arrive in the two overrides below.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only the cvMatchStatus child is handled; clicks on other child ids fall through
                // with no effect.
                switch (view.getId()) {
                    case R.id.cvMatchStatus:
                        // The position indexes the adapter's data, which contains sponsor rows as
                        // well as matches, so the row is looked up there.
                        if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                            selectedMatch = matchesAdapter.getData().get(position);
                            // Sponsor rows (type 4) get no dialog; any other row gets an in-review
                            // dialog whose primary button reports the match as not fake.
                            if (selectedMatch.getType() != 4) {
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener reads selectedMatch when the button is
                                        // pressed, so it reports whichever row was stored in the
                                        // field at that moment.
                                        switch (v.getId()) {

                                            case R.id.btnAction:
                                                reportMatchNotFake(selectedMatch.getMatchId());
                                                break;
                                        }

                                    }
                                };

                                Utils.showAlertNew(getActivity(), getString(R.string.in_review_title), getString(R.string.in_review_msg), "",
                                        true, 4, getString(R.string.btn_not_fake), getString(R.string.btn_cancel), onClickListener, false);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Row routing by type: 4 is a sponsor, 1 is treated as live, 2 as upcoming, and 3
                // opens match details like a live row.
                if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                    selectedMatch = matchesAdapter.getData().get(position);
                    Logger.d("Type " + selectedMatch.getType());

                    // Records a click (isViewed false sends is_clicked 1) before opening the
                    // sponsor's URL, and opens nothing when the URL is empty.
                    if (selectedMatch.getType() == 4) {
                        trackSponsorImpression(selectedMatch.getSponsor(), false);
                        if (!Utils.isEmptyString(selectedMatch.getSponsor().getRedirectionUrl())) {
                            Utils.openDefaultAppBrowser(getActivity(), selectedMatch.getSponsor().getRedirectionUrl());
                        }
                    } else if (!NorviRex.getApp().isGuestUser() && (NorviRex.getApp().getYourAppConfig() == null || NorviRex.getApp().getYourAppConfig().isHavingScoring() != 0)) {

                        // Only when the config is present and isHavingScoring is exactly 1 do live
                        // and upcoming rows go through the manager's checks, which may end in
                        // callScoreBoardActivity. With a null config, a type-1 row skips these
                        // checks and opens openMatchDetails instead.
                        if (selectedMatch.getType() == 1 && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                            //live match
                            ownLiveScoreManager.checkUserTokenRequest(position, selectedMatch.getMatchId(), null, selectedMatch);
                        } else if (selectedMatch.getType() == 2 && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                            //upcoming match
                            ownLiveScoreManager.checkUserCanStartMatchRequest(position, selectedMatch.getMatchId(), null, selectedMatch);
                        } else {
                            openMatchDetails(selectedMatch);
                        }
                    } else {
                        // Guests, and users whose config has isHavingScoring 0, land here; rows of
                        // any type other than 1, 2 or 3 do nothing.
                        if (selectedMatch.getType() == 1 || selectedMatch.getType() == 3) {
                            openMatchDetails(selectedMatch);
                        } else if (selectedMatch.getType() == 2) {
                            // Opened with startActivity rather than for a result, so returning
                            // from this screen does not reload the list.
                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            intent.putExtra("matchId", selectedMatch.getMatchId());
                            intent.putExtra("team1", selectedMatch.getTeamA());
                            intent.putExtra("team2", selectedMatch.getTeamB());
                            intent.putExtra("team_A", selectedMatch.getTeamAId());
                            intent.putExtra("team_B", selectedMatch.getTeamBId());
                            intent.putExtra("tournament_id", selectedMatch.getTournamentId());
                            intent.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());
                            startActivity(intent);
                            // Runs the slide transition after the new screen has been started.
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                    }
                }
            }
        });


        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only when the host is NewsFeedActivity; the analytics call sits
                // inside try so a failure there (for example no current user) cannot undo the
                // navigation that already happened.
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).startMatchFromMatchesTab();
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("start_match_mycricket",
                                "userid", String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()), "screenname", "mymatches");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same host check as the primary button; it switches the host to its "looking" tab
                // and then logs an event.
                if (getActivity() instanceof NewsFeedActivity) {
                    ((NewsFeedActivity) getActivity()).setLookingTab();

                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("playinmatch_mycricket");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        tvLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app player on a fixed help video, starting at the constant seek
                // time.
                Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                intent.putExtra("extra_video_id", AppConstants.CREATE_MATCH_YOUTUBE_ID);
                intent.putExtra("video_seek_seconds", AppConstants.CREATE_MATCH_YOUTUBE_SEEK_TIME);
                startActivity(intent);
            }
        });

        // The instanceof check already rejects null. When nested in MyCricketFragmentHome, the
        // parent's scroll listener receives this list's scroll events.
        if (getParentFragment() != null && getParentFragment() instanceof MyCricketFragmentHome) {
            recyclerView.addOnScrollListener(((MyCricketFragmentHome) getParentFragment()).hidingScrollListener);
        }

        return view;
    }


    /**
     * Get my matches based on the current filter
     *
     * @param nextPage cursor
     */
    public final void getMyMatches(final Long nextPage, Long sinceTime, boolean isClearList) {
        // Paging calls arrive with canLoadMore true and show only the adapter footer; fresh loads
        // after setData show the full spinner.
        if (!canLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Both flags are set before the request is queued, so taps, refreshes and load-more
        // requests made in the meantime are ignored until the callback resets them.
        canLoadMore = false;
        isRequesting = true;

        // A null cursor means a first-page load: old rows are cleared at once so they do not stay
        // visible while the request runs.
        if (nextPage == null && matchesAdapter != null) {
            if (matchesAdapter != null) {
                matchesAdapter.getData().clear();
                matchesAdapter.notifyDataSetChanged();
            }
        }

        emptyViewVisibility(false, "");

        // The "get_matches" tag lets onStop cancel this call. Child association ids come from the
        // app config when one is loaded; nextPage and sinceTime are both null for a first page.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getMyMatches(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), searchText
                , matchType, seriesId, teamId, tournamentId, dateRange, NorviRex.getApp().getYourAppConfig() == null ? null : NorviRex.getApp().getYourAppConfig().getChildAssociationIds(), nextPage, sinceTime, "my_matches_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse getResponse) {
                // The response can arrive after the fragment is detached; returning here avoids
                // touching views that may be gone.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // After a failure, canLoadMore is true so the next scroll or refresh can retry,
                // and loadMoreFail switches the footer to its failed state; if rows are already
                // shown they stay and no error view appears.
                if (errorResponse != null) {
                    //set to true as want to call next time when call fail
                    canLoadMore = true;
                    isRequesting = false;
                    Logger.d("getMyMatches " + errorResponse);

                    mSwipeRefreshLayout.setRefreshing(false);
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreFail();
                    }

                    if (matchList.size() > 0) {
                        return;
                    }

                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                } else {
                    lastResponse = getResponse;
                    // A null data array is handled below by parsing "[]", which gives an empty
                    // page.
                    JsonArray matchesArray = (JsonArray) getResponse.getData();
                    Logger.d("getMyMatches " + getResponse);
                    ArrayList<MultipleMatchItem> newList = new ArrayList<>();
                    JSONObject jsonConfig = getResponse.getJsonConfig();

                    // Sponsor rows are rebuilt only for a fresh or clear load, so later pages
                    // never add them again.
                    if (isClearList || nextPage == null) {
                        sponsorItems.clear();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(matchesArray != null ? matchesArray.toString() : "[]");

                        // sponsor_data is read only while sponsorItems is empty, which makes it
                        // once per reload.
                        if (jsonConfig != null && sponsorItems.size() == 0) {
                            JSONArray sponsorArray = jsonConfig.optJSONArray("sponsor_data");

                            if (sponsorArray != null && sponsorArray.length() > 0) {
                                Gson gson = new Gson();

                                for (int i = 0; i < sponsorArray.length(); i++) {
                                    MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                    multipleMatchItem.setType(4);
                                    multipleMatchItem.setSponsor(gson.fromJson(sponsorArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(multipleMatchItem);
                                }
                            }
                        }

                        // Each element of the data array becomes one match row, in server order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MultipleMatchItem matchItem = new MultipleMatchItem(jsonObject);
                            newList.add(matchItem);
                        }


                        // First build after a reset: page rows first, then each sponsor row
                        // inserted at its 1-based position.
                        if (matchesAdapter == null) {

                            matchList.addAll(newList);
                            for (int i = 0; i < sponsorItems.size(); i++) {
                                MultipleMatchItem multipleMatchItem = sponsorItems.get(i);
                                // Example with 5 match rows: position 3 gives index 2, so the
                                // sponsor becomes the third row; position 0 gives -1 and position
                                // 9 gives 8, which is beyond the size, so both are appended;
                                // position 6 gives 5, which equals the size and also ends up last.
                                // Sponsors are inserted in array order, so a later insert at a
                                // lower index pushes earlier sponsors down by one.
                                int pos = multipleMatchItem.getSponsor().getPosition() - 1;
                                if (pos < 0 || matchList.size() < pos) {
                                    matchList.add(multipleMatchItem);
                                } else {
                                    matchList.add(pos, multipleMatchItem);
                                }
                            }
                            // The adapter takes the combined list; the load-more listener is
                            // attached to this RecyclerView so scrolling to the end calls
                            // onLoadMoreRequested.
                            matchesAdapter = new MyMatchesAdapter(getActivity(), matchList, false, MatchesMyMatchesFragment.this);
                            matchesAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(matchesAdapter);
                            matchesAdapter.setOnLoadMoreListener(MatchesMyMatchesFragment.this, recyclerView);
                            // A response with no page info is treated as the only page, and the
                            // load-more footer is hidden.
                            if (lastResponse != null && !lastResponse.hasPage())
                                matchesAdapter.loadMoreEnd(true); //hide load more footer
                        } else {


                            // Clear-reload with an existing adapter: the same sponsor placement as
                            // the first build, then the adapter is given the rebuilt list and
                            // load-more is re-enabled.
                            if (isClearList) {
                                matchesAdapter.getData().clear();
                                matchList.clear();
                                matchList.addAll(newList);
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem multipleMatchItem = sponsorItems.get(i);
                                    int pos = multipleMatchItem.getSponsor().getPosition() - 1;
                                    if (pos < 0 || matchList.size() < pos) {
                                        matchList.add(multipleMatchItem);
                                    } else {
                                        matchList.add(pos, multipleMatchItem);
                                    }
                                }
                                matchesAdapter.setNewData(matchList);
                                matchesAdapter.setEnableLoadMore(true);
                            } else {
                                matchesAdapter.addData(newList);
                                matchesAdapter.loadMoreComplete();
                            }

                            // A next-page value of 0 marks the last page, and the footer is
                            // hidden.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0)
                                matchesAdapter.loadMoreEnd(true); //hide load more footer
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Checks matchList, not the adapter's data, to decide whether to show the
                    // blank state.
                    if (matchList.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.my_matches_blank_stat));
                    }
                    // These resets must run on every success path; without them refresh and
                    // load-more would stay blocked.
                    mSwipeRefreshLayout.setRefreshing(false);
                    canLoadMore = true;
                    isRequesting = false;
                }
            }
        });

    }


    /**
     * Only RESULT_OK is acted on. Code 99 comes from openMatchDetails, code 3 from the
     * upcoming-match screen opened in callScoreBoardActivity (which triggers a clear reload), and
     * any other code is passed to the shared live score manager for requests it started itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("My matches", "onActivityResult");
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 99:
                    handleScoringFinished(data);
                    break;
                case 3:
                    getMyMatches(null, null, true);
                    break;
                default:
                    if (liveScoreManager != null) {
                        liveScoreManager.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * Called by the adapter when a sponsor card is displayed; it sends a view impression.
     */
    @Override
    public void onCardView(SponsorPromotion sponsor) {
        trackSponsorImpression(sponsor, true);
    }

    /**
     * Called by the live score manager once its checks pass. A non-null match is used before
     * multipleMatchItem. For types 1 and 3 the scoreboard is built from the adapter row at
     * position, not from the object passed in.
     */
    @Override
    public void callScoreBoardActivity(final int position, NewsFeed.Match match, MultipleMatchItem multipleMatchItem) {
        if (getActivity() == null) {
            return;
        }
        if (match != null) {
            if (match.getType() == 1 || match.getType() == 3) {
                openScoreboardAtPosition(position);
            } else if (match.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", match.getMatchId());
                intent.putExtra("team1", match.getTeamA());
                intent.putExtra("team2", match.getTeamB());
                intent.putExtra("team_A", match.getTeamAId());
                intent.putExtra("team_B", match.getTeamBId());
                intent.putExtra("tournament_id", match.getTournamentId());
                // Request code 3 makes onActivityResult reload the list with clearing when this
                // screen returns OK.
                startActivityForResult(intent, 3);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        } else if (multipleMatchItem != null) {
            if (multipleMatchItem.getType() == 1 || multipleMatchItem.getType() == 3) {
                openScoreboardAtPosition(position);
            } else if (multipleMatchItem.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", multipleMatchItem.getMatchId());
                intent.putExtra("team1", multipleMatchItem.getTeamA());
                intent.putExtra("team2", multipleMatchItem.getTeamB());
                intent.putExtra("team_A", multipleMatchItem.getTeamAId());
                intent.putExtra("team_B", multipleMatchItem.getTeamBId());
                intent.putExtra("tournament_id", multipleMatchItem.getTournamentId());
                startActivityForResult(intent, 3);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        }

    }

    @Override
    public void onRefresh() {
        // Guests and in-flight requests are refused. Each refused path must stop the spinner
        // itself, or it would keep spinning.
        if (!isRequesting && !NorviRex.getApp().isGuestUser()) {
            // Example: a refresh at 0 s loads, a second one 12 s later only stops the spinner, and
            // one at 25 s loads again (25000 ms is at least 20000 ms).
            if ((lastRefreshTime == 0) || (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20000L)) {
                lastRefreshTime = System.currentTimeMillis();
                getMyMatches(null, null, true);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Forwards permission results so the live score manager can finish requests it made through
     * this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (liveScoreManager != null) {
            liveScoreManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reloads with clearing after returning from scoring, posted 100 ms later. The activity and
     * isRequesting are checked again when the runnable fires. The flag is not cleared here;
     * handleScoringFinished clears it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MatchesActivity.isBackFromScoring) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !isRequesting) {
                        Logger.d("Resume call");
                        getMyMatches(null, null, true);
                    }
                }
            }, 100);
        }
    }

    /**
     * Fetches the next page only when idle, allowed to load more, and the last response reports a
     * next page; the response's datetime goes along as the since-time. Otherwise, 1.5 s later the
     * footer is marked ended, but only if canLoadMore is true at that moment, so a request that
     * started in between is not cut off.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isRequesting && canLoadMore && (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage())) {
            getMyMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canLoadMore) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Changes only the search text and keeps the other filters; it does nothing for guests or
     * while a request runs.
     */
    public void calFilterMatches(String nameFilter) {
        if (!isRequesting && !NorviRex.getApp().isGuestUser()) {
            this.searchText = nameFilter;
            getMyMatches(null, null, false);
        }
    }


    /**
     * Lets the shared live score manager store its own state in the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (liveScoreManager != null) {
            liveScoreManager.onSaveInstanceState(outState);
        }
    }

    /**
     * Cancels the match list call and the three calls tagged for the live score flow, so that none
     * of their callbacks run after the fragment stops.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_sync_scoring");
        ApiCallManager.cancelCall("check_user_start_match");
        ApiCallManager.cancelCall("check_user_token");
        ApiCallManager.cancelCall("get_matches");
        super.onStop();
    }

    /**
     * Sends the "not fake" report for one match id. On success with a non-null data object, the
     * server's "message" is shown as a toast; errors are only logged.
     */
    public final void reportMatchNotFake(int matchID) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("match_id", matchID);
        jsonObject.addProperty("type_id", 6);
        jsonObject.addProperty("comment", "Is Not Fake Match");

        ApiCallManager.enqueue("match_not_fake", NorviRex.apiClient.reportMatchFake(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("match_not_fake err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) {
                        Logger.d("match_not_fake jsonObject " + jsonObject.toString());
                        try {
                            // getJsonObject can throw JSONException; the toast is then skipped and
                            // the exception is printed.
                            JSONObject jsonObjectMessage = baseResponse.getJsonObject();

                            Utils.showToast(getActivity(), jsonObjectMessage.optString("message"), 2, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs after request code 99 returns OK. Only when the result asks to finish and the tapped
     * match belongs to a tournament (id above 0) does it open the tournament's match list with its
     * menu, 10 ms later. It clears isBackFromScoring first, so the onResume that follows the
     * result does not also reload this list.
     */
    public final void handleScoringFinished(Intent data) {
        if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)
                && selectedMatch != null && selectedMatch.getTournamentId() > 0) {
            final Intent tournamentIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
            tournamentIntent.putExtra("tournamentId", selectedMatch.getTournamentId());
            MatchesActivity.isBackFromScoring = false;
            tournamentIntent.putExtra("extra_show_menu", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(tournamentIntent);
                }
            }, 10);
        }
    }

    /**
     * Forwards to the video fragment when one is set, and does nothing otherwise.
     */
    public void pauseVideo() {
        if (videoFragment != null) {
            videoFragment.pauseVideo();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clears the shared static manager only if it is still the one this view created, so a newer
     * instance's manager is not lost.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (liveScoreManager == ownLiveScoreManager) {
            liveScoreManager = null;
        }
        ownLiveScoreManager = null;
    }

    /**
     * Builds one impression record from the sponsor's fields. isViewed true sends is_viewed 1 and
     * is_clicked 0; false sends the reverse; is_called is always 0. The response is only logged.
     */
    public final void trackSponsorImpression(final SponsorPromotion sponsor, final boolean isViewed) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("master_id", sponsor.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", sponsor.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", sponsor.getNewsfeedContentId());
        jsonObject.addProperty("type", sponsor.getType());
        jsonObject.addProperty("screen_location", sponsor.getScreenLocation());
        jsonObject.addProperty("position", sponsor.getPosition());

        jsonObject.addProperty("is_viewed", isViewed ? 1 : 0);
        jsonObject.addProperty("is_clicked", !isViewed ? 1 : 0);
        jsonObject.addProperty("is_called", 0);

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    try {
                        Logger.json(baseResponse.getJsonObject().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The blank-state button reloads with clearing when the fragment is nested in either of the
     * two parent types and still attached.
     */
    @OnClick(R.id.btnBlankStatsWarning)
    public void blackStatClicked() {
        if (getActivity() != null && getParentFragment() instanceof MatchesFragmentHome && isAdded()) {
            getMyMatches(null, null, true);
        } else if (getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome && isAdded()) {
            getMyMatches(null, null, true);
        }
    }

    /**
     * Abandoned or walkover matches with at least one innings for either team open a completed
     * scoreboard, and those without innings open the upcoming-match screen. All other matches open
     * the scoreboard, marked live only for type 1. Every branch uses request code 99.
     */
    public final void openMatchDetails(MultipleMatchItem selectedMatch) {

        if (selectedMatch.getMatchResult().equalsIgnoreCase("abandoned") || selectedMatch.getWinby().equalsIgnoreCase("walkover")) {

            if ((selectedMatch.getTeamAInnings() != null && selectedMatch.getTeamAInnings().size() > 0) ||
                    (selectedMatch.getTeamBInnings() != null && selectedMatch.getTeamBInnings().size() > 0)) {

                Intent scoreBoardIntent = new Intent(getActivity(), ScoreBoardActivity.class);
                scoreBoardIntent.putExtra("isLiveMatch", false);
                scoreBoardIntent.putExtra("showHeroes", true);

                // The batting-first team is passed as team1 and teamId_A. Example: team A id 10,
                // team B id 20, batFirst 20, so team1 is B and teamId_A is 20.
                if (selectedMatch.getBatFirstTeamId() == (selectedMatch.getTeamAId())) {
                    scoreBoardIntent.putExtra("team1", selectedMatch.getTeamA());
                    scoreBoardIntent.putExtra("team2", selectedMatch.getTeamB());
                    scoreBoardIntent.putExtra("teamId_A", selectedMatch.getTeamAId());
                    scoreBoardIntent.putExtra("teamId_B", selectedMatch.getTeamBId());
                    scoreBoardIntent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                    scoreBoardIntent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
                } else {
                    scoreBoardIntent.putExtra("team1", selectedMatch.getTeamB());
                    scoreBoardIntent.putExtra("team2", selectedMatch.getTeamA());
                    scoreBoardIntent.putExtra("teamId_A", selectedMatch.getTeamBId());
                    scoreBoardIntent.putExtra("teamId_B", selectedMatch.getTeamAId());
                    scoreBoardIntent.putExtra("team_A_logo", selectedMatch.getTeamBLogo());
                    scoreBoardIntent.putExtra("team_B_logo", selectedMatch.getTeamALogo());
                }
                scoreBoardIntent.putExtra("groundName", selectedMatch.getGroundName());
                scoreBoardIntent.putExtra("match_id", selectedMatch.getMatchId());
                startActivityForResult(scoreBoardIntent, 99);
            } else {
                Intent upcomingMatchInfoIntent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                upcomingMatchInfoIntent.putExtra("matchId", selectedMatch.getMatchId());
                upcomingMatchInfoIntent.putExtra("team1", selectedMatch.getTeamA());
                upcomingMatchInfoIntent.putExtra("team2", selectedMatch.getTeamB());
                upcomingMatchInfoIntent.putExtra("team_A", selectedMatch.getTeamAId());
                upcomingMatchInfoIntent.putExtra("team_B", selectedMatch.getTeamBId());
                upcomingMatchInfoIntent.putExtra("tournament_id", selectedMatch.getTournamentId());
                upcomingMatchInfoIntent.putExtra("tournament_round_id", selectedMatch.getTournamentRoundId());
                startActivityForResult(upcomingMatchInfoIntent, 99);

            }
        } else {
            Intent scoreBoardIntent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (selectedMatch.getType() == 1) {
                scoreBoardIntent.putExtra("isLiveMatch", true);
                scoreBoardIntent.putExtra("showHeroes", false);
            } else {
                scoreBoardIntent.putExtra("isLiveMatch", false);
                scoreBoardIntent.putExtra("showHeroes", true);
            }
            scoreBoardIntent.putExtra("fromMatch", true);

            if (selectedMatch.getBatFirstTeamId() == (selectedMatch.getTeamAId())) {
                scoreBoardIntent.putExtra("team1", selectedMatch.getTeamA());
                scoreBoardIntent.putExtra("team2", selectedMatch.getTeamB());
                scoreBoardIntent.putExtra("teamId_A", selectedMatch.getTeamAId());
                scoreBoardIntent.putExtra("teamId_B", selectedMatch.getTeamBId());
                scoreBoardIntent.putExtra("team_A_logo", selectedMatch.getTeamALogo());
                scoreBoardIntent.putExtra("team_B_logo", selectedMatch.getTeamBLogo());
            } else {
                scoreBoardIntent.putExtra("team1", selectedMatch.getTeamB());
                scoreBoardIntent.putExtra("team2", selectedMatch.getTeamA());
                scoreBoardIntent.putExtra("teamId_A", selectedMatch.getTeamBId());
                scoreBoardIntent.putExtra("teamId_B", selectedMatch.getTeamAId());
                scoreBoardIntent.putExtra("team_A_logo", selectedMatch.getTeamBLogo());
                scoreBoardIntent.putExtra("team_B_logo", selectedMatch.getTeamALogo());
            }
            scoreBoardIntent.putExtra("groundName", selectedMatch.getGroundName());
            scoreBoardIntent.putExtra("match_id", selectedMatch.getMatchId());
            startActivityForResult(scoreBoardIntent, 99);
        }


        // Runs after whichever screen was started above.
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * The position is checked against the adapter's current data before any access. Teams are
     * passed in list order, not batting order, and plain startActivity means no code-99 result
     * comes back.
     */
    public final void openScoreboardAtPosition(int position) {
        if (position >= matchesAdapter.getData().size()) {
            return;
        }

        if (matchesAdapter != null && matchesAdapter.getData().size() > 0 && position >= 0) {
            Intent scoreboardIntent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (matchesAdapter.getData().get(position).getType() == 1) {
                scoreboardIntent.putExtra("isLiveMatch", true);
                scoreboardIntent.putExtra("showHeroes", false);
            } else {
                //for completed matches
                scoreboardIntent.putExtra("isLiveMatch", false);
                scoreboardIntent.putExtra("showHeroes", true);
            }
            scoreboardIntent.putExtra("fromMatch", true);
            scoreboardIntent.putExtra("team1", matchesAdapter.getData().get(position).getTeamA());
            scoreboardIntent.putExtra("team2", matchesAdapter.getData().get(position).getTeamB());
            scoreboardIntent.putExtra("teamId_A", matchesAdapter.getData().get(position).getTeamAId());
            scoreboardIntent.putExtra("teamId_B", matchesAdapter.getData().get(position).getTeamBId());
            scoreboardIntent.putExtra("team_A_logo", matchesAdapter.getData().get(position).getTeamALogo());
            scoreboardIntent.putExtra("team_B_logo", matchesAdapter.getData().get(position).getTeamBLogo());
            scoreboardIntent.putExtra("groundName", matchesAdapter.getData().get(position).getGroundName());
            scoreboardIntent.putExtra("match_id", matchesAdapter.getData().get(position).getMatchId());
            scoreboardIntent.putExtra("is_match_player", true);
            startActivity(scoreboardIntent);
        }
    }

    /**
     * Applies a new set of filters from the parent, and does nothing while a request runs. Guests
     * get the sign-up panel. Otherwise every paging field is reset (no adapter, empty list, no
     * last response, canLoadMore false so the spinner shows) before the first page is fetched.
     */
    public void setData(String searchText, String seriesId, String tournamentId, String teamId, String matchType, String dateRange) {

        if (!isRequesting) {

            if (NorviRex.getApp().isGuestUser()) {
                progressBar.setVisibility(View.GONE);
                vHide.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
            } else {
                this.searchText = searchText;
                this.tournamentId = tournamentId;
                this.teamId = teamId;
                this.seriesId = seriesId;
                this.matchType = matchType;
                this.dateRange = dateRange;

                progressBar.setVisibility(View.VISIBLE);
                vHide.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                // Drops recycled row views, since a new adapter will be created for these results.
                recyclerView.getRecycledViewPool().clear();
                lastResponse = null;
                matchesAdapter = null;
                matchList.clear();
                canLoadMore = false;
                getMyMatches(null, null, false);
            }
        }
    }

    /**
     * Show/Hide empty view with message text
     *
     * @param isVisible to show/hide empty view
     */
    public final void emptyViewVisibility(boolean isVisible, String txtMessage) {

        // Called from network callbacks, so it returns once the fragment is detached. Hiding also
        // hides layContainer; showing leaves it unchanged, resets the empty view's margins, and
        // fills in the fixed image, the message as title, and the button labels.
        if (!isAdded()) {
            return;
        }

        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
            layContainer.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

            ivImage.setImageResource(R.drawable.my_matches_blankstate);
            tvTitle.setText(txtMessage);
            tvDetail.setVisibility(View.GONE);
            btnAction.setText(getString(R.string.menu_start_a_match));
            btnActionSecondary.setText(getString(R.string.looking_post));
            tvLinkButton.setText(getString(R.string.need_help));

        }
    }
}
