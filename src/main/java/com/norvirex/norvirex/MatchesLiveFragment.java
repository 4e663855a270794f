/*
 * Shows live matches from the server in a paged list with pull-to-refresh, and mixes sponsor cards
 * into the list at positions the server gives. Requests go through getLiveMatches or
 * getYourAppLiveMatches. Both share the fields matches, lastResponse, sponsorItems, isFetching and
 * isPaging, build the adapter on the first successful response, then replace the list on refresh
 * or append on later pages. The host calls setData, setAssociationData, setAssociationAllMatches
 * or setYourAppMatchesData, and each of these starts its request 300 ms later on a Handler. A tap
 * routes by item type to the scoreboard, upcoming-info or scoring flow, and logged-in users go
 * through ResumeLiveScoreManager, which gets this fragment as its ResumeLiveScore callback.
 */
package com.norvirex.norvirex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.home.ExploreHomeActivityKt;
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

import static android.app.Activity.RESULT_OK;

/**
 * Each listed interface is served by one method below: load-more by onLoadMoreRequested, swipe by
 * onRefresh, ResumeLiveScore by callScoreBoardActivity and SponsorImpressionListener by
 * onCardView, which the adapter reaches because it is built with this fragment.
 */
public class MatchesLiveFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener
        , ResumeLiveScore, SponsorImpressionListener {

    /**
     * Each instance of the fragment has its own manager. Each onCreateView replaces it with a
     * manager bound to the current activity and this fragment, and onDestroy resets it.
     */
    private ResumeLiveScoreManager resumeLiveScoreManager;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    /**
     * Built either by loadSavedMatches over the cached list or by the first successful response
     * over matches. It stays null until one of these runs, which is why the error path and
     * openScoreBoard check it.
     */
    MyMatchesAdapter matchAdapter;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Null after onCreateView until the first successful response, which selects the
     * adapter-building branch; after that it holds the latest response, whose page data drives
     * onLoadMoreRequested.
     */
    BaseResponse lastResponse;
    /**
     * Backing list of the adapter built from a response: match items and type 4 sponsor items
     * interleaved. A refresh clears and refills this same list object before it is handed to
     * setNewData.
     */
    ArrayList<MultipleMatchItem> matches;
    /**
     * False while a request is in flight and true once any response, success or error, has
     * arrived. A request started while it is true skips the full-screen progress bar, so a
     * load-more shows only the list footer.
     */
    boolean isPaging;
    @BindView(R.id.viewLocation)
    LinearLayout viewLocation;
    @BindView(R.id.tvChangeLocation)
    TextView tvChangeLocation;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    /**
     * "-1" means no association. The value is sent with every getMatches request, and
     * emptyViewVisibility uses it to pick the empty-state image.
     */
    String associationId = "-1";
    /**
     * Remembered by getLiveMatches so that pull-to-refresh, load-more and onResume repeat the same
     * filters.
     */
    String cityIds = null, formatIds = null, statusIds = null;
    @BindView(R.id.tvPostLocation)
    TextView tvPostLocation;
    /**
     * Cached JSON array read by loadSavedMatches; getLiveMatches sends whether it is empty as the
     * last flag of its request.
     */
    String savedMatchesData = "";
    /**
     * Parsed from the filter block of a successful response that also had data, and handed out
     * through getFilterData.
     */
    JSONObject filterData;
    /**
     * Set when a finished or scorable match is opened, then read by onActivityResult for request
     * code 99 to find the tournament to open.
     */
    MultipleMatchItem selectedItem;
    /**
     * Type 4 items built from the config's sponsor_data. Cleared for a first page or refresh and
     * rebuilt only while empty, so later pages neither rebuild nor reinsert them.
     */
    private ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();

    /**
     * Blocks a second request from onRefresh, onLoadMoreRequested and the onResume reload while
     * one is running; it is cleared at the end of each callback and in onStop.
     */
    private boolean isFetching = false;
    /**
     * Records which endpoint filled the list, so onLoadMoreRequested asks the same one for the
     * next page.
     */
    private boolean isYourAppList = false;
    String cityFilterIds = null;
    String searchText = null;
    /**
     * Sent both as a number and as a string in getMatches. The setData overload with a page string
     * sets it, and setAssociationAllMatches sets it to -1.
     */
    private int page = 1;
    /**
     * Time of the last pull-to-refresh that actually sent a request, used by onRefresh to allow at
     * most one request per 20 seconds.
     */
    private long lastRefreshTime = 0L;

    /**
     * Acts only when the parent fragment is a MyCricketFragmentHome, which is then asked to
     * highlight its filter control.
     */
    @OnClick(R.id.btnAction)
    public void filterClicked(){
        if(getActivity() != null && getParentFragment() instanceof MyCricketFragmentHome){
            if(isAdded())
                ((MyCricketFragmentHome)getParentFragment()).highlightFilter();
        }
    }

    /**
     * Only RESULT_OK results are handled. The manager always sees them first; after that, request
     * code 99 with a true isFinishActivity extra opens the tournament of selectedItem.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("My matches", "onActivityResult");
        getActivity();

        if (resultCode == RESULT_OK) {
            if (resumeLiveScoreManager != null) {
                resumeLiveScoreManager.onActivityResult(requestCode, resultCode, data);
            }

            if(requestCode == 99){
                if(data != null && data.hasExtra("isFinishActivity")
                        && data.getExtras().getBoolean("isFinishActivity", false)){
                    // A tournament id of 0 or less means the match has no tournament, so nothing
                    // is opened.
                    if ( selectedItem!= null &&  selectedItem.getTournamentId() > 0) {
                        Intent tournamentMatchesActivityIntent = new Intent(getActivity(), TournamentMatchesActivity.class);
                        tournamentMatchesActivityIntent.putExtra("tournamentId", selectedItem.getTournamentId());
                        // onActivityResult runs before onResume, so clearing this flag keeps
                        // onResume from scheduling its reload on the way back.
                        MatchesActivity.isBackFromScoring = false;
                        tournamentMatchesActivityIntent.putExtra("extra_show_menu", true);

                        // The start is posted 10 ms later on a Handler of the calling thread
                        // instead of running inside this callback.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(tournamentMatchesActivityIntent);
                            }
                        }, 10);
                    }
                }
            }
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; settings
     * come in through arguments and the setter methods.
     */
    public MatchesLiveFragment() {
    }

    /**
     * Inflates and binds the view, then resets matches and lastResponse so the next successful
     * response builds a new adapter for this view. An association_id argument fixes the
     * association and turns off swipe refresh, a NewsFeedActivity host gets the cached list shown
     * at once, and an ExploreHomeActivityKt host gets its hiding scroll listener attached.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, v);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        layRoot.setBackgroundColor(CommonUtilsKt.resolveColorAttr(getActivity(),R.attr.bgColor));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue);
        matches = new ArrayList<>();
        // A null lastResponse sends the next successful response down the adapter-building branch.
        lastResponse = null;
        resumeLiveScoreManager = new ResumeLiveScoreManager(getActivity(), inflater, this);

        Logger.e("onCreateView", "LIVE");

        if(getArguments() != null && getArguments().getString("association_id") != null){
            associationId = getArguments().getString("association_id", "-1");
            // Association lists are loaded only by the host's calls, so swipe refresh is turned
            // off for them.
            mSwipeRefreshLayout.setEnabled(false);
        }

        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            // Only a NewsFeedActivity host shows the cached matches before any request; other
            // hosts wait for their first setData call.
            loadSavedMatches(getString(R.string.error_live_matches));
        }

        if(getActivity() instanceof ExploreHomeActivityKt){
            recyclerView.addOnScrollListener(((ExploreHomeActivityKt)getActivity()).getHidingScrollListener());
        }

        return v;
    }

    /**
     * This fragment's manager is reset before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        // Reset is done before super.onDestroy so the manager still sees a fragment that has not
        // finished destroying.
        if (resumeLiveScoreManager != null) {
            resumeLiveScoreManager.resetAll();
        }
        super.onDestroy();
    }

    /**
     * Loads the next page only when no request is running, a response has arrived and that
     * response reports a next page. Example: page data with hasNextPage true, nextPage 2 and a
     * datetime asks for page 2 with that datetime and isForRefresh false, so the result is
     * appended.
     */
    @Override
    public void onLoadMoreRequested() {
        if (!isFetching && isPaging && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            // Load-more uses the same endpoint and filters that loaded the first page.
            if (isYourAppList) {
                getYourAppLiveMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            } else {
                getLiveMatches(cityIds, formatIds, statusIds, lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false, false);
            }
        } else {
            // When there is nothing to load, the footer is closed 1.5 seconds later, and only if a
            // response has arrived by then.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPaging) {
                        Logger.d("END LOAD MORE");
                        matchAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        }
    }

    /**
     * Skips the request while another one runs and limits real refreshes to one per 20 seconds; a
     * refresh always goes through getLiveMatches with the stored filters.
     */
    @Override
    public void onRefresh() {
        if (!isFetching) {

            // Example: a refresh sent at time t followed by a pull at t plus 5000 ms gives 5000 <
            // 20000, so the spinner is just stopped; a pull at t plus 25000 ms sends a new
            // request. A value of 0 means no refresh has run yet, so the first pull always loads.
            if (lastRefreshTime != 0 && (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime < 20 * 1000L)) {
                mSwipeRefreshLayout.setRefreshing(false);
            } else {
                lastRefreshTime = System.currentTimeMillis();
                getLiveMatches(cityIds, formatIds, statusIds, null, null, true, false);
            }
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    /**
     * The manager may have asked for permissions through this fragment, so the results are
     * forwarded to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (resumeLiveScoreManager != null) {
            resumeLiveScoreManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Get live matches
     *
     * @param cityIds
     * @param formatIds
     * @param statusIds
     * @param nextPage
     * @param time
     * @param isForRefresh
     * @param isReset
     */
    public void getLiveMatches(String cityIds, String formatIds, String statusIds, Long nextPage, Long time, boolean isForRefresh, boolean isReset) {
        // nextPage and time are null for a first page or refresh and come from the previous
        // response's page data for load-more. isForRefresh makes the response replace the list,
        // and isReset clears the list when the request fails. The filters are stored first so
        // later refreshes and pages reuse them.
        this.cityIds = cityIds;
        this.formatIds = formatIds;
        this.statusIds = statusIds;
        isYourAppList = false;
        // The progress bar shows only when no response has arrived since the last reset, such as a
        // first load; load-more keeps the list visible.
        if (!isPaging)
            progressBar.setVisibility(View.VISIBLE);

        // Both flags are set before the request is queued so a second swipe or load-more during
        // the call is ignored.
        isPaging = false;
        isFetching = true;
        emptyViewVisibility(false, "");

        // A null cityIds is sent as "-1". The call is queued under the tag "get_matches", the same
        // tag onStop cancels.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getMatches(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), page
                , -1, -1, null == cityIds ? String.valueOf(-1) : cityIds, this.searchText, associationId,
                statusIds, formatIds, null, null,
                cityFilterIds, String.valueOf(page), nextPage, time, Utils.isEmptyString(savedMatchesData), "live_match_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // A response that arrives after the fragment left its activity is dropped before
                // any view is touched.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error the footer shows a failure, and with isReset the list is emptied. The
                // error message replaces the list only for a refresh or when the list is already
                // empty.
                if (errorResponse != null) {
                    isPaging = true;
                    isFetching = false;
                    String msg = getString(R.string.error_live_matches);
                    Logger.d("getLiveMatches err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);

                    if (matchAdapter != null) {
                        matchAdapter.loadMoreFail();
                    }

                    if (isReset) {
                        matches.clear();
                        if (matchAdapter != null)
                            matchAdapter.setNewData(matches);
                    }

                    // Example: a failed load-more with 20 items on screen returns here, so the 20
                    // items stay visible and only the footer reports the failure.
                    if (!isForRefresh && matches.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ArrayList<MultipleMatchItem> matchList = new ArrayList<>();

                    JsonArray matchesData = (JsonArray) response.getData();
                    JSONObject config = response.getJsonConfig();
                    // A null nextPage means a first page, so in that case and on refresh the
                    // sponsor list is rebuilt from this response's config.
                    if (isForRefresh || nextPage == null) {
                        sponsorItems.clear();
                    }
                    try {
                        emptyViewVisibility(false, "");
                        // Without braces, this if only guards the filter parse. A null matchesData
                        // is read below as an empty list.
                        if (matchesData != null)
                            if (response.getFilter() != null) {
                                filterData = new JSONObject(String.valueOf(response.getFilter()));
                            }

                        // Each sponsor_data entry becomes a type 4 item with a parsed
                        // SponsorPromotion, kept in config order.
                        if (config != null && sponsorItems.size() == 0) {
                            JSONArray sponsorDataArray = config.optJSONArray("sponsor_data");
                            if (sponsorDataArray != null && sponsorDataArray.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < sponsorDataArray.length(); i++) {
                                    MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                    multipleMatchItem.setType(4);
                                    multipleMatchItem.setSponsor(gson.fromJson(sponsorDataArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(multipleMatchItem);
                                }
                            }
                        }

                        // The Gson array is converted to org.json through its string form; a null
                        // data array is read as an empty array and gives no items.
                        JSONArray matchArray = new JSONArray(matchesData != null ? matchesData.toString() : "[]");
                        Logger.d("getLiveMatches " + isForRefresh + " >" + matchesData);
                        for (int i = 0; i < matchArray.length(); i++) {
                            JSONObject liveScore = matchArray.getJSONObject(i);
                            matchList.add(new MultipleMatchItem(liveScore));
                        }

                        // Only the first successful response builds the adapter and the click
                        // listener. Every later response, whether a refresh or the next page,
                        // reuses them. lastResponse is set back to null only when the view is
                        // created, so this branch runs once per fragment view.
                        if (lastResponse == null) {
                            // Only this first response is written to the local cache;
                            // loadSavedMatches reads it when a NewsFeedActivity host creates the
                            // view.
                            lastResponse = response;
                            //Save data locally
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_my_matches_data", matchArray.toString());

                            matches.addAll(matchList);

                            if(sponsorItems.size() > 0){
                                // Sponsor positions are 1-based. Example: 10 matches with sponsors
                                // at positions 3 and 6. The first goes to index 2 and the list
                                // grows to 11, then the second goes to index 5. With only 2
                                // matches, position 5 gives pos 4, which is above the size of 2,
                                // so that sponsor is appended.
                                for(int position = 0; position < sponsorItems.size(); position++){
                                    MultipleMatchItem sponsorItem = sponsorItems.get(position);
                                    int pos = sponsorItem.getSponsor().getPosition() - 1;
                                    // Using "<" instead of "<=" is still in range, because
                                    // add(pos, ...) accepts pos equal to size. Each sponsor is
                                    // inserted after the earlier ones, so a later sponsor's index
                                    // counts the sponsors already placed. A position of 0 or less
                                    // gives pos of -1 or below, and such a sponsor is appended.
                                    if(pos < 0 || matches.size() < pos){
                                        matches.add(sponsorItem);
                                    }else {
                                        matches.add(pos, sponsorItem);
                                    }
                                }
                            }

                            // This adapter replaces any one made by loadSavedMatches and is built
                            // over the matches list itself.
                            matchAdapter = new MyMatchesAdapter(getActivity(), matches, false, MatchesLiveFragment.this);
                            matchAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(matchAdapter);

                            // Added only in this first-response branch, so each view gets one
                            // listener no matter how many refreshes or pages follow.
                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Ignores taps when the list is empty, the position is
                                    // negative or the fragment has no activity.
                                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                                        return;
                                    }

                                    MultipleMatchItem multipleMatchItem = (MultipleMatchItem) adapter.getData().get(position);

                                    // A sponsor tap reports a click and then opens the sponsor's
                                    // redirection URL in the browser if one is set. Type 1 goes to
                                    // openLiveMatch, type 2 to openMatchForScoring and type 3 to
                                    // openMatchSummary.
                                    if (multipleMatchItem.getType() == 4) {
                                        sendSponsorImpression(multipleMatchItem.getSponsor(), false);
                                        if (!Utils.isEmptyString(multipleMatchItem.getSponsor().getRedirectionUrl())) {
                                            Utils.openDefaultAppBrowser(getActivity(), multipleMatchItem.getSponsor().getRedirectionUrl());
                                        }
                                    } else {
                                        switch (multipleMatchItem.getType()) {
                                            case 1:
                                                openLiveMatch(adapter, position);
                                                break;
                                            case 2:
                                                openMatchForScoring(adapter, position);
                                                break;
                                            case 3:
                                                openMatchSummary(adapter, position);
                                                break;
                                            case 4:
                                                if (multipleMatchItem.getType() == 1) {
                                                    openLiveMatch(adapter, position);
                                                } else if (multipleMatchItem.getType() == 2) {
                                                    openMatchForScoring(adapter, position);
                                                } else if (multipleMatchItem.getType() == 3) {
                                                    openMatchSummary(adapter, position);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });

                            // Paging is wired to this fragment. A first response without page data
                            // ends load-more at once.
                            matchAdapter.setOnLoadMoreListener(MatchesLiveFragment.this, recyclerView);
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    matchAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A refresh rebuilds the list from this response's matches and
                            // sponsors. Any other later response is a next page, and only its
                            // matches are appended, never sponsors.
                            lastResponse = response;
                            if (isForRefresh) {
                                matchAdapter.getData().clear();

                                matches.clear();
                                matches.addAll(matchList);
                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                        int pos = sponsorItem.getSponsor().getPosition() - 1;
                                        if (pos < 0 || matches.size() < pos) {
                                            matches.add(sponsorItem);
                                        } else {
                                            matches.add(pos, sponsorItem);
                                        }
                                    }
                                }
                                matchAdapter.setNewData(matches);
                                matchAdapter.setEnableLoadMore(true);
                            } else {
                                matchAdapter.addData(matchList);
                                matchAdapter.loadMoreComplete();
                            }

                            if (lastResponse != null) {
                                // A nextPage of 0 means the last page has arrived, so the footer
                                // shows the end state.
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    matchAdapter.loadMoreEnd(true);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    isPaging = true;

                    // An empty list after a successful response shows the no-live-matches message.
                    if (matches.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.error_live_matches));
                    }
                }

                // Reached after both success and error, so the fetch guard is always released when
                // a response arrives while the fragment is attached.
                isFetching = false;
            }
        });
    }

    /**
     * Follows the same flow as getLiveMatches but asks getMatchesByAssociation with only
     * associationId, page and paging values. It sets isYourAppList so load-more comes back here.
     * Unlike getLiveMatches, it does not clear the list on error.
     */
    public void getYourAppLiveMatches(Long nextPage, Long time, boolean isForRefresh) {
        isYourAppList = true;
        if (!isPaging)
            progressBar.setVisibility(View.VISIBLE);

        isPaging = false;
        isFetching = true;
        emptyViewVisibility(false, "");

        // Queued under the same "get_matches" tag, so onStop cancels it too.
        ApiCallManager.enqueue("get_matches", NorviRex.apiClient.getMatchesByAssociation(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), page
                , associationId, null, null
                , nextPage, time), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    isPaging = true;
                    isFetching = false;
                    String msg = getString(R.string.error_live_matches);
                    Logger.d("getLiveMatches err " + errorResponse);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (matchAdapter != null) {
                        matchAdapter.loadMoreFail();
                    }
                    // A failed next page keeps the loaded items; the error message shows only for
                    // a refresh or an empty list.
                    if (!isForRefresh && matches.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);

                } else {
                    ArrayList<MultipleMatchItem> matchList = new ArrayList<>();

                    JsonArray matchesData = (JsonArray) response.getData();
                    JSONObject config = response.getJsonConfig();
                    // Sponsors are rebuilt only for a first page or a refresh, as in
                    // getLiveMatches.
                    if (isForRefresh || nextPage == null) {
                        sponsorItems.clear();
                    }
                    try {
                        emptyViewVisibility(false, "");
                        if (matchesData != null) {
                            if (response.getFilter() != null) {
                                filterData = new JSONObject(String.valueOf(response.getFilter()));
                            }
                        }

                        if (config != null && sponsorItems.size() == 0) {
                            JSONArray sponsorDataArray = config.optJSONArray("sponsor_data");
                            if (sponsorDataArray != null && sponsorDataArray.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < sponsorDataArray.length(); i++) {
                                    MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                    multipleMatchItem.setType(4);
                                    multipleMatchItem.setSponsor(gson.fromJson(sponsorDataArray.getJSONObject(i).toString(), SponsorPromotion.class));
                                    sponsorItems.add(multipleMatchItem);
                                }
                            }
                        }

                        JSONArray matchArray = new JSONArray(matchesData != null ? matchesData.toString() : "[]");
                        Logger.d("getLiveMatches " + isForRefresh + " >" + matchesData);
                        for (int i = 0; i < matchArray.length(); i++) {
                            JSONObject liveScore = matchArray.getJSONObject(i);
                            matchList.add(new MultipleMatchItem(liveScore));
                        }

                        // Builds the adapter and click handling once per view, with the same
                        // routing by item type as getLiveMatches.
                        if (lastResponse == null) {
                            lastResponse = response;
                            //Save data locally
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putString("pref_my_matches_data", matchArray.toString());

                            matches.addAll(matchList);

                            if(sponsorItems.size() > 0){
                                for(int position = 0; position < sponsorItems.size(); position++){
                                    MultipleMatchItem sponsorItem = sponsorItems.get(position);
                                    int pos = sponsorItem.getSponsor().getPosition() - 1;
                                    // The same 1-based position rule as in getLiveMatches:
                                    // out-of-range or non-positive positions append the sponsor.
                                    if(pos < 0 || matches.size() < pos){
                                        matches.add(sponsorItem);
                                    }else {
                                        matches.add(pos, sponsorItem);
                                    }
                                }
                            }

                            matchAdapter = new MyMatchesAdapter(getActivity(), matches, false, MatchesLiveFragment.this);
                            matchAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(matchAdapter);

                            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    if (adapter == null || adapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                                        return;
                                    }

                                    MultipleMatchItem multipleMatchItem = (MultipleMatchItem) adapter.getData().get(position);

                                    if (multipleMatchItem.getType() == 4) {
                                        sendSponsorImpression(multipleMatchItem.getSponsor(), false);
                                        if (!Utils.isEmptyString(multipleMatchItem.getSponsor().getRedirectionUrl())) {
                                            Utils.openDefaultAppBrowser(getActivity(), multipleMatchItem.getSponsor().getRedirectionUrl());
                                        }
                                    } else {
                                        switch (multipleMatchItem.getType()) {
                                            case 1:
                                                openLiveMatch(adapter, position);
                                                break;
                                            case 2:
                                                openMatchForScoring(adapter, position);
                                                break;
                                            case 3:
                                                openMatchSummary(adapter, position);
                                                break;
                                            case 4:
                                                if (multipleMatchItem.getType() == 1) {
                                                    openLiveMatch(adapter, position);
                                                } else if (multipleMatchItem.getType() == 2) {
                                                    openMatchForScoring(adapter, position);
                                                } else if (multipleMatchItem.getType() == 3) {
                                                    openMatchSummary(adapter, position);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });

                            matchAdapter.setOnLoadMoreListener(MatchesLiveFragment.this, recyclerView);
                            if (lastResponse != null) {
                                if (!lastResponse.hasPage()) {
                                    matchAdapter.loadMoreEnd(true);
                                }
                            }
                        } else {
                            // A refresh replaces the list and reinserts sponsors; a next page
                            // appends matches only.
                            lastResponse = response;
                            if (isForRefresh) {
                                matchAdapter.getData().clear();

                                matches.clear();
                                matches.addAll(matchList);
                                if (sponsorItems.size() > 0) {
                                    for (int i = 0; i < sponsorItems.size(); i++) {
                                        MultipleMatchItem sponsorItem = sponsorItems.get(i);
                                        int pos = sponsorItem.getSponsor().getPosition() - 1;
                                        if (pos < 0 || matches.size() < pos) {
                                            matches.add(sponsorItem);
                                        } else {
                                            matches.add(pos, sponsorItem);
                                        }
                                    }
                                }

                                matchAdapter.setNewData(matches);
                                matchAdapter.setEnableLoadMore(true);
                            } else {
                                matchAdapter.addData(matchList);
                                matchAdapter.loadMoreComplete();
                            }

                            if (lastResponse != null) {
                                // A nextPage of 0 ends load-more.
                                if (lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                    matchAdapter.loadMoreEnd(true);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                    isPaging = true;
                    if (matches.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.error_live_matches));
                    }

                }

                isFetching = false;
            }
        });

    }

    /**
     * Fills the list from the JSON cached by the first successful response. The list shows matches
     * only, with no sponsors and no load-more listener, and is replaced when a response builds the
     * real adapter. With no cache, the list is hidden and msg is shown. A JSON error is printed
     * and leaves the view as it was.
     */
    private void loadSavedMatches(String msg) {
        savedMatchesData = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("pref_my_matches_data");
        if(!Utils.isEmptyString(savedMatchesData)){
            try {
                ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
                JSONArray matchArray = new JSONArray(savedMatchesData);

                Logger.d("old data " + matchArray.toString());
                for (int i = 0; i < matchArray.length(); i++) {
                    JSONObject liveScore = matchArray.getJSONObject(i);
                    matchList.add(new MultipleMatchItem(liveScore));
                }

                matchAdapter = new MyMatchesAdapter(getActivity(), matchList, false, this);
                recyclerView.setAdapter(matchAdapter);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyViewVisibility(true, msg);
        }
    }

    /**
     * Handle visibility of empty view
     */
    void emptyViewVisibility(boolean visibility, String msg) {
        // Showing the empty view also hides the location strip and sets the title to msg. An
        // association list gets the my-match image, while the default list gets a 10 pixel top
        // margin and the filter image. Both cases hide the detail text and the action button.
        if (visibility) {
            viewLocation.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvTitle.setText(msg);

            if(associationId != null && !associationId.equalsIgnoreCase("-1")){
                ivImage.setImageResource(R.drawable.my_match_blank_state);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewEmpty.getLayoutParams();
                // setMargins takes pixels, so this is 10 px regardless of screen density.
                layoutParams.setMargins(0, 10, 0, 0);
                viewEmpty.setLayoutParams(layoutParams);
                ivImage.setImageResource(R.drawable.live_match_blank_state_filter);
                tvDetail.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(R.string.go_to_filters));
            }
        } else {
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the filter help to whichever of the two known host activities holds the fragment;
     * other hosts get nothing.
     */
    public void displayFilterHelp() {
        if (getActivity() != null && getActivity() instanceof NewsFeedActivity) {
            ((NewsFeedActivity) getActivity()).displayMatchTournamentFilterHelp();
        } else if (getActivity() != null && getActivity() instanceof ExploreHomeActivityKt) {
            ((ExploreHomeActivityKt) getActivity()).displayMatchTournamentFilterHelp();
        }
    }

    /**
     * After returning from scoring, reloads the list with the stored filters 300 ms later unless a
     * request is running. The flag is not cleared here, so each resume repeats the reload while it
     * stays set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MatchesActivity.isBackFromScoring) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFetching) {

                        if(getActivity() != null) {
                            Logger.d("Resume call");
                            getLiveMatches(cityIds, formatIds, statusIds, null, null, true, false);
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Stores the association, city filter and search text, then reloads with null city, format and
     * status, so getMatches sends "-1" for the city.
     */
    public void setAssociationData(String associationId, String cityFilterIds, String searchText, boolean isReset) {
        this.associationId = associationId;
        this.cityFilterIds = cityFilterIds;
        this.searchText = searchText;

        setData(null, null, null ,isReset);
    }

    /**
     * Runs 300 ms later as a refresh with the given filters. isReset clears the list if the
     * request fails. When matches is still null, meaning no view has been created, only the paging
     * flag is reset.
     */
    public void setData(String cityIds, String formatIds, String statusIds, boolean isReset) {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matches != null) {
                    progressBar.setVisibility(View.VISIBLE);
                } else if(isReset){
                    isPaging = false;
                }
                getLiveMatches(cityIds, formatIds, statusIds, null, null, true, isReset);
            }
        }, 300);
    }

    /**
     * Example: "3,5" gives page 3, an empty string gives page 1, and "abc" fails to parse and also
     * gives page 1. Every call here is a refresh that clears the list on failure.
     */
    public void setData(String cityIds, String formatIds, String statusIds, String pageNo) {
        // Only the first value of a comma separated list is used as the page
        if (Utils.isEmptyString(pageNo)) {
            pageNo = "1";
        } else if (pageNo.contains(",")) {
            pageNo = pageNo.split(",")[0];
        }
        String finalPageNo = pageNo;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matches != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                try {
                    page = Integer.parseInt(finalPageNo);
                } catch (Exception e) {
                    page = 1;
                }
                getLiveMatches(cityIds, formatIds, statusIds, null, null, true, true);
            }
        }, 300);
    }

    /**
     * The argument is replaced at once by the child association ids from the app's config, and
     * that value is what the request sends. The call runs 300 ms later as a refresh through
     * getYourAppLiveMatches.
     */
    public void setYourAppMatchesData(String associationId) {
        this.associationId = associationId;
        this.associationId = NorviRex.getApp().getYourAppConfig().getChildAssociationIds();

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("setData call");
                if (matches != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                isPaging = false;

                getYourAppLiveMatches(null, null, true);
            }
        }, 300);
    }

    /**
     * Open live match
     * @param adapter
     * @param position
     */
    private void openLiveMatch(BaseQuickAdapter adapter, int position) {
        // Guests go straight to the live scoreboard with the match's team, logo, ground and id
        // extras. Other users go through the manager with the position and item; this fragment is
        // its ResumeLiveScore, whose callScoreBoardActivity opens the screen.
        if(NorviRex.getApp().isGuestUser()){
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            intent.putExtra("isLiveMatch", true);
            intent.putExtra("fromMatch", true);
            intent.putExtra("showHeroes", false);
            intent.putExtra("team1", ((MultipleMatchItem) adapter.getData().get(position)).getTeamA());
            intent.putExtra("team2", ((MultipleMatchItem) adapter.getData().get(position)).getTeamB());
            intent.putExtra("teamId_A", ((MultipleMatchItem) adapter.getData().get(position)).getTeamAId());
            intent.putExtra("teamId_B", ((MultipleMatchItem) adapter.getData().get(position)).getTeamBId());
            intent.putExtra("team_A_logo", ((MultipleMatchItem) adapter.getData().get(position)).getTeamALogo());
            intent.putExtra("team_B_logo", ((MultipleMatchItem) adapter.getData().get(position)).getTeamBLogo());
            intent.putExtra("groundName", ((MultipleMatchItem) adapter.getData().get(position)).getGroundName());
            intent.putExtra("match_id", ((MultipleMatchItem) adapter.getData().get(position)).getMatchId());
            startActivity(intent);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        }else{
            if (resumeLiveScoreManager != null) {
                resumeLiveScoreManager.checkUserTokenRequest(position, ((MultipleMatchItem) adapter.getData().get(position)).getMatchId(),
                        null, ((MultipleMatchItem) adapter.getData().get(position)));
            }

        }
    }

    /**
     * Open Past match summary
     * @param adapter
     * @param position
     */
    private void openMatchSummary(BaseQuickAdapter adapter, int position) {
        // Chooses one of three screens. A match that is neither abandoned nor a walkover, or one
        // with innings for either team, opens the scoreboard with heroes. Example: a walkover with
        // no innings on either side opens the upcoming-match info instead. Every branch uses
        // request code 99, so onActivityResult can then open the tournament.
        selectedItem = ((MultipleMatchItem) adapter.getData().get(position));
        // The result and win type are compared, ignoring case, against the app's localized strings
        // for abandoned and walkover.
        if (!selectedItem.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned))
                && !selectedItem.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
            //Score board score card
            Intent scoreBoardIntent = new Intent(getActivity(), ScoreBoardActivity.class);
            scoreBoardIntent.putExtra("isLiveMatch", false);
            scoreBoardIntent.putExtra("fromMatch", true);
            scoreBoardIntent.putExtra("showHeroes", true);
            scoreBoardIntent.putExtra("team1", selectedItem.getTeamA());
            scoreBoardIntent.putExtra("team2", ((MultipleMatchItem) adapter.getData().get(position)).getTeamB());
            scoreBoardIntent.putExtra("teamId_A", selectedItem.getTeamAId());
            scoreBoardIntent.putExtra("teamId_B", selectedItem.getTeamBId());
            scoreBoardIntent.putExtra("team_A_logo", selectedItem.getTeamALogo());
            scoreBoardIntent.putExtra("team_B_logo", selectedItem.getTeamBLogo());
            scoreBoardIntent.putExtra("groundName", selectedItem.getGroundName());
            scoreBoardIntent.putExtra("match_id", selectedItem.getMatchId());
            startActivityForResult(scoreBoardIntent, 99);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else if ((selectedItem.getTeamAInnings() != null && selectedItem.getTeamAInnings().size() > 0)
                || (selectedItem.getTeamBInnings() != null && selectedItem.getTeamBInnings().size() > 0)) {
            //Score board score card

            Intent scoreBoardIntent = new Intent(getActivity(), ScoreBoardActivity.class);
            scoreBoardIntent.putExtra("isLiveMatch", false);
            scoreBoardIntent.putExtra("fromMatch", true);
            scoreBoardIntent.putExtra("showHeroes", true);
            scoreBoardIntent.putExtra("team1", selectedItem.getTeamA());
            scoreBoardIntent.putExtra("team2", ((MultipleMatchItem) adapter.getData().get(position)).getTeamB());
            scoreBoardIntent.putExtra("teamId_A", selectedItem.getTeamAId());
            scoreBoardIntent.putExtra("teamId_B", selectedItem.getTeamBId());
            scoreBoardIntent.putExtra("team_A_logo", selectedItem.getTeamALogo());
            scoreBoardIntent.putExtra("team_B_logo", selectedItem.getTeamBLogo());
            scoreBoardIntent.putExtra("groundName", selectedItem.getGroundName());
            scoreBoardIntent.putExtra("match_id", selectedItem.getMatchId());
            startActivityForResult(scoreBoardIntent, 99);
            Utils.activityChangeAnimationSlide(getActivity(), true);
        } else {
            //Match not played
            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", selectedItem.getMatchId());
            intent.putExtra("team1", selectedItem.getTeamA());
            intent.putExtra("team2", selectedItem.getTeamB());
            intent.putExtra("team_A", selectedItem.getTeamAId());
            intent.putExtra("team_B", selectedItem.getTeamBId());
            intent.putExtra("tournament_id", selectedItem.getTournamentId());
            intent.putExtra("tournament_round_id", selectedItem.getTournamentRoundId());
            startActivityForResult(intent, 99);
        }
    }

    /**
     * Open match summary when match scorable and havent started
     * @param adapter
     * @param position
     */
    private void openMatchForScoring(BaseQuickAdapter adapter, int position) {
        // Guests see the upcoming-match info for the row. Other users record selectedItem and let
        // the manager check whether they may start scoring. Both paths read the row from
        // matchAdapter, the adapter this fragment built.
        if(NorviRex.getApp().isGuestUser()){
            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            intent.putExtra("matchId", (matchAdapter.getData().get(position)).getMatchId());
            intent.putExtra("team1", (matchAdapter.getData().get(position)).getTeamA());
            intent.putExtra("team2", (matchAdapter.getData().get(position)).getTeamB());
            intent.putExtra("team_A", (matchAdapter.getData().get(position)).getTeamAId());
            intent.putExtra("team_B", (matchAdapter.getData().get(position)).getTeamBId());
            intent.putExtra("tournament_id", (matchAdapter.getData().get(position)).getTournamentId());
            startActivity(intent);
        }else {
            selectedItem = ((MultipleMatchItem) adapter.getData().get(position));
            if (resumeLiveScoreManager != null) {
                resumeLiveScoreManager.checkUserCanStartMatchRequest(position, (matchAdapter.getData().get(position)).getMatchId(),
                        null, (matchAdapter.getData().get(position)));
            }
        }
    }

    /**
     * Callback from the manager. Type 2 items open the upcoming-match info after checking that the
     * position is in range; every other type opens the scoreboard.
     */
    @Override
    public void callScoreBoardActivity(int position, NewsFeed.Match match, MultipleMatchItem multipleMatchItem) {
        if (multipleMatchItem.getType() == 2) {
            if (matchAdapter != null && matchAdapter.getData().size() > 0 && position >= 0 && getActivity() != null && position < matchAdapter.getData().size()) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", (matchAdapter.getData().get(position)).getMatchId());
                intent.putExtra("team1", (matchAdapter.getData().get(position)).getTeamA());
                intent.putExtra("team2", (matchAdapter.getData().get(position)).getTeamB());
                intent.putExtra("team_A", (matchAdapter.getData().get(position)).getTeamAId());
                intent.putExtra("team_B", (matchAdapter.getData().get(position)).getTeamBId());
                intent.putExtra("tournament_id", (matchAdapter.getData().get(position)).getTournamentId());
                startActivity(intent);
            }

        } else {
            openScoreBoard(position);
        }
    }

    /**
     * Open score board screen
     * @param position
     */
    private void openScoreBoard(int position) {
        // A position past the end of the list is ignored before anything else is checked.
        if(matchAdapter != null && position >= matchAdapter.getData().size()) {
            return;
        }

        if(matchAdapter != null && matchAdapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            // Type 1 opens as a live scoreboard without heroes; any other type opens a finished
            // scoreboard with heroes.
            if (matchAdapter.getData().get(position).getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }
            intent.putExtra("fromMatch", true);
            intent.putExtra("team1", (matchAdapter.getData().get(position)).getTeamA());
            intent.putExtra("team2", (matchAdapter.getData().get(position)).getTeamB());
            intent.putExtra("teamId_A", (matchAdapter.getData().get(position)).getTeamAId());
            intent.putExtra("teamId_B", (matchAdapter.getData().get(position)).getTeamBId());
            intent.putExtra("team_A_logo", matchAdapter.getData().get(position).getTeamALogo());
            intent.putExtra("team_B_logo", matchAdapter.getData().get(position).getTeamBLogo());
            intent.putExtra("groundName", matchAdapter.getData().get(position).getGroundName());

            intent.putExtra("match_id", (matchAdapter.getData().get(position)).getMatchId());
            intent.putExtra("is_match_player", false);

            startActivity(intent);
        }
    }

    /**
     * Shows the location strip with the "all matches in" text. The span array pairs with the name
     * array, so the location name is the linked part, and tapping it opens the filter only when
     * the host is ExploreHomeActivityKt.
     */
    public void setSpannedTextForFilter(String locationName) {
        viewLocation.setVisibility(View.VISIBLE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(getActivity() instanceof ExploreHomeActivityKt){
                    ((ExploreHomeActivityKt)getActivity()).onFilterClicked();
                }
            }
        };

        tvPostLocation.setText(getString(R.string.all_matches_in, locationName));
        Utils.makeLinks(tvPostLocation, new String[]{locationName}, new ClickableSpan[]{clickableSpan});
    }

    /**
     * Switches to the global association with the given search text and page -1, then reloads as a
     * refresh that keeps the list if the request fails.
     */
    public void setAssociationAllMatches(String text) {
        this.associationId = "" + GlobalConstant.ASSOCIATION_ID;
        cityFilterIds = cityFilterIds;
        this.searchText = text;
        page = -1;
        setData(null, null, null, false);
    }

    /**
     * Null until a successful response that carried data also carried a filter block.
     */
    public JSONObject getFilterData() {
        return filterData;
    }

    @Override
    public void onStop() {
        // An in-flight match request is cancelled when the fragment stops. Its callback then does
        // not run, so isFetching is cleared here.
        ApiCallManager.cancelCall("get_matches");
        isFetching = false;
        super.onStop();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The manager's state is saved into the same bundle as the fragment's own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (resumeLiveScoreManager != null) {
            resumeLiveScoreManager.onSaveInstanceState(outState);
        }

    }

    /**
     * The adapter calls this when a sponsor card is shown, and it is reported as a view, not a
     * click.
     */
    @Override
    public void onCardView(SponsorPromotion sponsorData) {
        sendSponsorImpression(sponsorData, true);
    }

    /**
     * Sends one impression row for a sponsor. is_viewed and is_clicked are always opposite: a view
     * sends 1 and 0, a click sends 0 and 1. The call uses its own tag, so cancelling "get_matches"
     * in onStop does not stop it.
     */
    private void sendSponsorImpression(SponsorPromotion sponsorData, boolean isViewed) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("master_id", sponsorData.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", sponsorData.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", sponsorData.getNewsfeedContentId());
        jsonObject.addProperty("type", sponsorData.getType());
        jsonObject.addProperty("screen_location", sponsorData.getScreenLocation());
        jsonObject.addProperty("position", sponsorData.getPosition());
        jsonObject.addProperty("is_viewed", isViewed ? 1 : 0);
        jsonObject.addProperty("is_clicked", isViewed ? 0 : 1);
        jsonObject.addProperty("is_called", 0);

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {

                // A response after detach is ignored; otherwise errors and successful replies are
                // only logged, and a failed impression is not sent again.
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

}
