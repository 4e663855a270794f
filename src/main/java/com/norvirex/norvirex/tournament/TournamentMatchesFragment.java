/*
 * Shows one tournament's matches in a paged list, mixes sponsor cards into the first page, and
 * sends taps on a card to the right match screen. setTournamentDetails or
 * getTournamentMatchesForWhitelabel stores the status and filter, resets the list, and asks the
 * API for the first page. The callback then does one of three things: builds a new
 * MyMatchesAdapter, swaps in fresh rows on a refresh, or appends a page. onLoadMoreRequested
 * chains further pages from the cursor held in lastResponse. The canLoadMore flag keeps requests
 * from overlapping, and an empty result switches to a blank state and updates the host
 * TournamentMatchesActivity's action buttons.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BlankStatVideoFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.SponsorImpressionListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.ResumeLiveScore;
import com.norvirex.norvirex.matches.ResumeLiveScoreManager;
import com.norvirex.norvirex.matches.StartMatchSelectionActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the adapter's load-more listener, as the ResumeLiveScore callback handed to
 * ResumeLiveScoreManager, and as the SponsorImpressionListener handed to MyMatchesAdapter, so
 * those three objects call back into this fragment.
 */
public class TournamentMatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, ResumeLiveScore, SponsorImpressionListener {

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;

    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Rows backing the list: parsed matches plus, on a first page or refresh, the sponsor rows
     * inserted at their configured indexes. Later pages go straight to the adapter through
     * addData.
     */
    public ArrayList<MultipleMatchItem> matchItems;
    /**
     * A null adapter tells the response callback to treat the next successful response as a first
     * page and build a new adapter. Both reset paths set it to null for that reason.
     */
    public MyMatchesAdapter adapter;
    /**
     * Read from the host activity's intent in onCreateView; 0 when the extra is absent.
     */
    public int tournamentId;

    /**
     * Set through setTournamentDetails. It turns on the scoring paths: host action buttons, the
     * video blank state, the start or resume scoring taps, and the reload after a returned
     * activity result.
     */
    public boolean isTournamentScorer = false;
    @BindView(R.id.btnActionSecondary)
    Button btnActionSecondary;
    /**
     * Last successful response, or null after a reset. Its page info decides whether
     * onLoadMoreRequested fetches more and when the load-more footer is ended.
     */
    public BaseResponse lastResponse;
    /**
     * False while a matches request is running, true once its callback has run, whether it failed
     * or succeeded. It also decides whether the full-screen progress bar appears, because a reset
     * leaves it false while a load-more call finds it true.
     */
    public boolean canLoadMore;
    public TournamentModel tournament;
    public ResumeLiveScoreManager resumeLiveScoreManager;
    @BindView(R.id.cardTop)
    CardView cardTop;
    @BindView(R.id.btnShare)
    TextView btnShare;
    @BindView(com.norvirex.norvirex.R.id.layContainer)
    FrameLayout layContainer;
    public BlankStatVideoFragment blankStatVideoFragment;
    /**
     * Type 4 rows built from the response config's sponsor_data. They are parsed only while this
     * list is empty, and cleared by setTournamentDetails and by every first-page or refresh
     * response.
     */
    public ArrayList<MultipleMatchItem> sponsorItems = new ArrayList<>();
    public ShowcaseViewBuilder showcaseViewBuilder;
    @BindView(R.id.lnrBottomNudge)
    LinearLayout lnrBottomNudge;
    /**
     * Stays false through the first onResume, so creating the fragment does not trigger the
     * return-from-scoring reload.
     */
    public boolean isFirstResume = false;
    public boolean isFirstLoad = true;
    public String matchFilter = "";
    /**
     * Sent to the API with matchFilter. Values "1" and "2" pick the live and upcoming blank-state
     * art; "2" also shows the top share card and the one-time card help.
     */
    public String statusId = "";
    /**
     * A value of 3 makes addMatch and scheduleMatch show the host's tournament-end alert instead
     * of opening match setup.
     */
    public int tournamentStatus;
    /**
     * When above 0, the blank state shows the filter-specific title instead of the status title.
     */
    public int filterCount = 0;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    /**
     * A value of PREMIUM, in any case, skips sponsor parsing. setTournamentDetails overwrites it
     * only with a non-empty category.
     */
    public String categoryName = "";

    public TournamentMatchesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches, container, false);
        // Views must be bound here, before any field such as recyclerView or progressBar is
        // touched by the load methods.
        ButterKnife.bind(this, view);

        // getActivity() is assumed non-null here, since this runs while the fragment is attached.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        matchItems = new ArrayList<>();
        // The manager gets this fragment as its ResumeLiveScore callback. It is created with the
        // view, so the scoring taps, permission and activity results, and state saving below only
        // reach it after onCreateView.
        resumeLiveScoreManager = new ResumeLiveScoreManager(getActivity(), inflater, this);
        Logger.d("onCreateView");
        return view;
    }

    /**
     * Full reset followed by a first-page load. Dropping the adapter and lastResponse makes the
     * callback rebuild the list from scratch, not append to it.
     */
    public void getTournamentMatches(boolean isTournamentScorer) {
        // Drops recycled item views kept for the old adapter, because a new adapter will be set on
        // the same RecyclerView.
        recyclerView.getRecycledViewPool().clear();
        lastResponse = null;
        adapter = null;
        matchItems.clear();
        // Clearing the flag before the call makes the load show the full progress bar, and it
        // refuses load-more requests until the response arrives.
        canLoadMore = false;
        // Null nextPage and datetime ask for the first page. isRefresh is false because the
        // adapter is null and will be rebuilt, not refreshed.
        getTournamentMatches(null, null, false);
    }

    /**
     * Same reset as getTournamentMatches(boolean), but first replaces the status, filter and
     * filter count that the request and blank state read.
     */
    public void getTournamentMatchesForWhitelabel(String statusId, String matchFilter, int filterCount) {
        this.statusId = statusId;
        this.matchFilter = matchFilter;
        this.filterCount = filterCount;

        recyclerView.getRecycledViewPool().clear();
        lastResponse = null;
        adapter = null;
        matchItems.clear();
        canLoadMore = false;
        getTournamentMatches(null, null, false);
    }

    /**
     * Loads one page. nextPage and datetime are the cursor copied from the previous response's
     * page, or null for the first page. isRefresh replaces the adapter's rows after a delay
     * instead of appending them.
     */
    public final void getTournamentMatches(final Long nextPage, Long datetime, boolean isRefresh) {
        // Only a first load after a reset arrives with canLoadMore false, so only that case shows
        // the progress bar; page loads rely on the adapter's footer.
        if (!canLoadMore) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared before the request, so a scroll that calls onLoadMoreRequested cannot start a
        // second request until the callback sets it back to true.
        canLoadMore = false;
        emptyViewVisibility(false);

        // The tag lets onStop cancel this request. Status, filter and cursor come from the fields
        // and arguments.
        ApiCallManager.enqueue("get_tournament_matches", NorviRex.apiClient.getTournamentMatches(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), -1, -1, -1,
                -1, tournamentId, null, null, nextPage, datetime, 10, matchFilter, statusId, "tournament_matches_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The response can arrive after the fragment has been detached, when views and
                // getActivity() are no longer usable.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (errorResponse != null) {
                    // Restored even on failure so a later scroll can retry the page; loadMoreFail
                    // puts the footer into its failed state.
                    canLoadMore = true;
                    Logger.d("getTournamentMatches err " + errorResponse);
                    if (adapter != null)
                        adapter.loadMoreFail();

                    // A failed page load keeps the rows already on screen. Only a failure with
                    // nothing shown falls through to the blank state.
                    if (matchItems.size() > 0) {
                        return;
                    }

                    // Only clears isFirstLoad, and only for a scorer's first unfiltered load that
                    // fails with no rows on a TournamentMatchesActivity.
                    if (isTournamentScorer && getActivity() != null && getActivity() instanceof TournamentMatchesActivity
                            && matchItems.size() == 0 && isFirstLoad && Utils.isEmptyString(matchFilter) && Utils.isEmptyString(statusId)) {
                        isFirstLoad = false;
                    }

                    emptyViewVisibility(true);

                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    // Kept before parsing, so the page checks further down and onLoadMoreRequested
                    // see this response's paging even if parsing fails.
                    lastResponse = response;
                    ArrayList<MultipleMatchItem> arrayList = new ArrayList<>();

                    JSONArray jsonArray = null;
                    // The Gson array is re-read as an org.json array through its string form, so
                    // the MultipleMatchItem(JSONObject) constructor can take each element.
                    JsonArray tourData = (JsonArray) response.getData();
                    JSONObject jsonConfig = response.getJsonConfig();

                    // Sponsors are re-read from this response's config for a first page or
                    // refresh. On a plain page load the old ones are kept and not inserted again,
                    // because the append path adds only match rows.
                    if (isRefresh || nextPage == null) {
                        sponsorItems.clear();
                    }
                    try {
                        jsonArray = new JSONArray(tourData.toString());
                        Logger.d("getTournamentMatches Type " + statusId + " is " + tourData);

                        //parse sponsor data if user is not premium
                        if (!categoryName.equalsIgnoreCase("PREMIUM")) {
                            // Parses sponsors only when none are held, so one config is turned
                            // into rows once per reset. Each entry becomes a type 4 row wrapping a
                            // Gson-parsed SponsorPromotion.
                            if (jsonConfig != null && sponsorItems.size() == 0) {
                                JSONArray jsonArraySponsorData = jsonConfig.optJSONArray("sponsor_data");
                                if (jsonArraySponsorData != null && jsonArraySponsorData.length() > 0) {

                                    Gson gson = new Gson();
                                    for (int i = 0; i < jsonArraySponsorData.length(); i++) {
                                        MultipleMatchItem matchItem = new MultipleMatchItem();
                                        matchItem.setType(4);
                                        matchItem.setSponsor(gson.fromJson(jsonArraySponsorData.getJSONObject(i).toString(), SponsorPromotion.class));
                                        sponsorItems.add(matchItem);
                                    }
                                }
                            }
                        }

                        emptyViewVisibility(false);
                        recyclerView.setVisibility(View.VISIBLE);

                        // One MultipleMatchItem per element of the data array, in server order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MultipleMatchItem matchItem = new MultipleMatchItem(jsonObject);
                            arrayList.add(matchItem);
                        }

                        // First-page branch: the list is rebuilt from this response alone,
                        // sponsors are inserted, and a new adapter is set.
                        if (adapter == null) {
                            matchItems.clear();
                            matchItems.addAll(arrayList);

                            //inject sponsors at their configured positions
                            if (sponsorItems.size() > 0) {
                                // Sponsors are inserted one after another into the growing list,
                                // so a later position counts the sponsors already placed. With 10
                                // matches and positions 3 and 6, the first lands at index 2,
                                // giving 11 rows, and the second at index 5.
                                for (int i = 0; i < sponsorItems.size(); i++) {
                                    MultipleMatchItem matchItem = sponsorItems.get(i);
                                    // The sponsor's configured position is 1-based, so a position
                                    // of 3 becomes list index 2. A missing or zero position gives
                                    // -1, and such a sponsor is appended like one past the end.
                                    int position = matchItem.getSponsor().getPosition() - 1;
                                    // List.add(index) accepts an index up to size, so only an
                                    // index past the end needs the append branch. With 11 rows,
                                    // index 11 is inserted at the end and index 19 is appended.
                                    if (position < 0 || matchItems.size() < position) {
                                        matchItems.add(matchItem);
                                    } else {
                                        matchItems.add(position, matchItem);
                                    }
                                }
                            }

                            adapter = new MyMatchesAdapter(getActivity(), matchItems, true, TournamentMatchesFragment.this);
                            // The notification bell is enabled only when the app config exists and
                            // reports isHavingNotification equal to 1.
                            adapter.isNotificationEnable = ((NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1) ? true : false);
                            adapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(adapter);
                            // The listener is attached after setAdapter, with the RecyclerView
                            // passed in, so scrolling near the end calls onLoadMoreRequested.
                            adapter.setOnLoadMoreListener(TournamentMatchesFragment.this, recyclerView);
                            // A response without page info means there are no further pages, so
                            // the footer is ended at once.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {
                            // Refresh branch: load-more is disabled so no page request mixes with
                            // rows that are about to be replaced 500 ms later.
                            if (isRefresh) {
                                adapter.setEnableLoadMore(false);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both the adapter's data and matchItems are emptied
                                        // before the rows and sponsors from this response are
                                        // added back.
                                        adapter.getData().clear();
                                        matchItems.clear();
                                        matchItems.addAll(arrayList);

                                        //inject sponsors at their configured positions
                                        if (sponsorItems.size() > 0) {
                                            for (int i = 0; i < sponsorItems.size(); i++) {
                                                MultipleMatchItem matchItem = sponsorItems.get(i);
                                                int position = matchItem.getSponsor().getPosition() - 1;
                                                if (position < 0 || matchItems.size() < position) {
                                                    matchItems.add(matchItem);
                                                } else {
                                                    matchItems.add(position, matchItem);
                                                }
                                            }
                                        }

                                        // After the new rows are set, load-more is turned back on
                                        // and the list returns to the top, so the user sees the
                                        // refreshed first page.
                                        adapter.setNewData(matchItems);
                                        adapter.setEnableLoadMore(true);

                                        recyclerView.scrollToPosition(0);
                                    }
                                }, 500);

                            } else {
                                // A plain page load appends only match rows and closes the
                                // footer's loading state.
                                adapter.addData(arrayList);
                                adapter.loadMoreComplete();
                            }
                            // A next-page value of 0 marks the last page, so the footer is ended
                            // and no further request is made.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                canLoadMore = true;
                // An empty list after a successful response shows the blank state.
                if (matchItems.size() == 0) {
                    emptyViewVisibility(true);
                } else {
                    if (isTournamentScorer && tournamentStatus != 3 && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1 && getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                    }
                }
                // Re-evaluates the host's start and schedule buttons against the row count now in
                // the adapter.
                checkIsAddMatchOption();

                // Scorers on the upcoming tab get the one-time card help on the first row.
                if (isTournamentScorer && statusId.equalsIgnoreCase("2")) {
                    displayMyCardHelp();
                }
            }
        });
    }

    /**
     * Bound to both btnAction and btnAddMatch. An ended tournament, status 3, only triggers the
     * host's alert, and only when the host is a TournamentMatchesActivity; the method returns
     * either way.
     */
    @OnClick({R.id.btnAction, R.id.btnAddMatch})
    public void addMatch() {
        if (tournamentStatus == 3) {
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                ((TournamentMatchesActivity) getActivity()).showTournamentEndAlert();
            }
            return;
        }

        if (getActivity() == null || !isAdded()) {
            return;
        }
        // The static flag tells onResume to reload once the user comes back from match setup.
        MatchesActivity.isBackFromScoring = true;

        ArrayList<TournamentModel> list = new ArrayList<>();
        // The current tournament goes as a one-item list under tournaments, with
        // is_from_tournament set.
        list.add(tournament);

        Intent intent = new Intent(getActivity(), StartMatchSelectionActivity.class);
        intent.putParcelableArrayListExtra("tournaments", list);
        intent.putExtra("is_from_tournament", true);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
        // Written after the activity starts; other screens read isScheduleMatch from the shared
        // preferences.
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("isScheduleMatch", true);
    }

    /**
     * Same guards and launch as addMatch, adding extra_is_auto_schedule set to false.
     */
    @OnClick(R.id.btnActionSecondary)
    public void scheduleMatch() {
        if (tournamentStatus == 3) {
            if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                ((TournamentMatchesActivity) getActivity()).showTournamentEndAlert();
            }
            return;
        }

        if (getActivity() == null || !isAdded()) {
            return;
        }
        MatchesActivity.isBackFromScoring = true;
        ArrayList<TournamentModel> list = new ArrayList<>();
        list.add(tournament);

        Intent intent = new Intent(getActivity(), StartMatchSelectionActivity.class);
        intent.putParcelableArrayListExtra("tournaments", list);
        intent.putExtra("is_from_tournament", true);
        intent.putExtra("extra_is_auto_schedule", false);
        startActivity(intent);
        Utils.activityChangeAnimationSlide(getActivity(), true);
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("isScheduleMatch", true);
    }

    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no request is running and the last response says
        // there is a next page. Otherwise the footer is closed after 1 s, if an adapter is still
        // set by then.
        if (canLoadMore && lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            // Passes the cursor from the last response: its next page number and its datetime.
            getTournamentMatches(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Called through ResumeLiveScore. A NewsFeed.Match wins over a MultipleMatchItem when both are
     * given. Types 1 and 3 open the scoreboard path, type 2 the upcoming-match screen, and any
     * other type does nothing.
     */
    @Override
    public void callScoreBoardActivity(int position, NewsFeed.Match myMatch, MultipleMatchItem matchItem) {
        if (getActivity() == null) {
            return;
        }

        if (myMatch != null) {
            if (myMatch.getType() == 1 || myMatch.getType() == 3) {
                openMatch(myMatch);
            } else if (myMatch.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", myMatch.getMatchId());
                intent.putExtra("team1", myMatch.getTeamA());
                intent.putExtra("team2", myMatch.getTeamB());

                intent.putExtra("team_A", myMatch.getTeamAId());
                intent.putExtra("team_B", myMatch.getTeamBId());
                intent.putExtra("tournament_id", myMatch.getTournamentId());
                // Request code 9 is not 99, so a successful result goes to the live-score manager
                // and, for scorers, reloads the list in onActivityResult.
                startActivityForResult(intent, 9);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        } else if (matchItem != null) {
            if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                openMatchItem(matchItem);
            } else if (matchItem.getType() == 2) {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", matchItem.getMatchId());
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());

                intent.putExtra("team_A", matchItem.getTeamAId());
                intent.putExtra("team_B", matchItem.getTeamBId());
                intent.putExtra("tournament_id", matchItem.getTournamentId());
                // Unlike the NewsFeed.Match branch, this branch also passes the tournament round
                // id.
                intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                startActivityForResult(intent, 9);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (resumeLiveScoreManager != null) {
            // Forwarded because the manager may have started the permission request from this
            // fragment.
            resumeLiveScoreManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("Tournament matches", "onActivityResult");
        // Only RESULT_OK results are handled; cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Code 99 comes from openMatch and openMatchItem. It never reaches the manager or the
            // reload below, because the return sits outside the brace-less if.
            if (requestCode == 99) {
                // The drawer opens only when the returned intent carries isFinishActivity set to
                // true and the host is a TournamentMatchesActivity.
                if (data != null && data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false) && getActivity() != null)
                    if (getActivity() instanceof TournamentMatchesActivity) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This runs 1 s later, when getActivity() may be null, so the
                                // host is checked again before the cast.
                                if (getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).drawerLayout != null) {
                                    ((TournamentMatchesActivity) getActivity()).drawerLayout.openDrawer(Gravity.END, true);
                                }
                            }
                        }, 1000);
                    }
                return;
            }

            // Other codes, such as 9, go to the live-score manager first, then scorers reload the
            // whole list.
            if (resumeLiveScoreManager != null) {
                resumeLiveScoreManager.onActivityResult(requestCode, resultCode, data);
            }
            if (isTournamentScorer) {
                getTournamentMatches(isTournamentScorer);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the live-score manager save its own state alongside the fragment's.
        if (resumeLiveScoreManager != null) {
            resumeLiveScoreManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager and item click handling are set here because the views were bound in
        // onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        initWidgetControl();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Does nothing beyond the superclass call.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("On Resume called isFirst " + isFirstResume + "  And isBackFromScoring " + MatchesActivity.isBackFromScoring + " statusIds " + statusId);

        // Reloads only on resumes after the first, and only when an add or schedule action or
        // another screen has set isBackFromScoring. The reload waits 1 s, then tells a
        // TournamentMatchesMainFragment parent about this status and resets the list.
        if (isFirstResume && MatchesActivity.isBackFromScoring) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getParentFragment() != null && getParentFragment() instanceof TournamentMatchesMainFragment) {
                        ((TournamentMatchesMainFragment) getParentFragment()).updateList(statusId);
                    }

                    getTournamentMatches(isTournamentScorer);
                }
            }, 1000);

            // The flag is cleared only when statusId is non-empty, so with an empty status it
            // stays set and every later resume reloads again.
            if (!Utils.isEmptyString(statusId)) {
                MatchesActivity.isBackFromScoring = false;
            }
        }
        // Set after the check, so the first onResume never reloads.
        isFirstResume = true;
    }

    /**
     * Switches between the list and a blank state. It does nothing when the fragment is detached,
     * and it refreshes the host's action buttons first.
     */
    public final void emptyViewVisibility(boolean visible) {
        if (!isAdded()) {
            return;
        }

        checkIsAddMatchOption();
        if (visible) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);

            cardTop.setVisibility(View.GONE);

            // Scorers on a scoring-enabled app see the video blank state in layContainer instead
            // of the static empty view.
            if (isTournamentScorer && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                layContainer.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);

                // The child fragment is created once per fragment instance, so the screen name
                // chosen from the status at that time stays fixed. commitNowAllowingStateLoss
                // commits at once even after state was saved, which can happen when this runs from
                // a network callback.
                if (blankStatVideoFragment == null) {
                    String screenName = statusId.equalsIgnoreCase("2") ? "UPCOMING_MATCHES" : "MATCHES";
                    blankStatVideoFragment = BlankStatVideoFragment.Companion.newInstance(screenName);

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.add(com.norvirex.norvirex.R.id.layContainer, blankStatVideoFragment, "fragment_empty");
                    fragmentTransaction.commitNowAllowingStateLoss();
                }

            } else {
                // Status "1" gets the live art, "2" the upcoming art, and any other value,
                // including empty, the past-matches art.
                if (statusId.equalsIgnoreCase("1")) {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_match_blank_state);
                    tvTitle.setText(com.norvirex.norvirex.R.string.live_matches_blank_stat_tournament);
                } else if (statusId.equalsIgnoreCase("2")) {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.upcoming_match_blank_state);
                    tvTitle.setText(com.norvirex.norvirex.R.string.upcoming_matches_blank_stat_tournament);
                } else {
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.past_match_blank_state);
                    tvTitle.setText(com.norvirex.norvirex.R.string.past_matches_blank_stat_tournament);
                }

                // An active filter replaces the status title chosen just above.
                if (filterCount > 0) {
                    tvTitle.setText(com.norvirex.norvirex.R.string.matches_blank_stat_tournament_filter);
                }
                btnAction.setVisibility(View.GONE);
                btnActionSecondary.setVisibility(View.GONE);
            }

        } else {
            // Hiding the blank state also hides the video container and the bottom nudge. The
            // share card shows only on the upcoming tab, status "2".
            viewEmpty.setVisibility(View.GONE);
            layContainer.setVisibility(View.GONE);
            lnrBottomNudge.setVisibility(View.GONE);
            cardTop.setVisibility(statusId.equals("2") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Casts the host to TournamentMatchesActivity without checking, so this fragment must live in
     * that activity. It acts only when the pager's current page is a
     * TournamentMatchesMainFragment.
     */
    public void checkIsAddMatchOption() {
        if (!isAdded()) {
            return;
        }
        if (((TournamentMatchesActivity) getActivity()).adapter.getFragment(((TournamentMatchesActivity) getActivity()).viewPager.getCurrentItem()) instanceof TournamentMatchesMainFragment) {
            // No adapter or no rows hides both host buttons and removes the pager's bottom
            // padding.
            if (adapter == null || adapter.getData().size() == 0) {
                ((TournamentMatchesActivity) getActivity()).btnPrimaryAction.setVisibility(View.GONE);
                ((TournamentMatchesActivity) getActivity()).btnSecondaryAction.setVisibility(View.GONE);
                ((TournamentMatchesActivity) getActivity()).viewPager.setPadding(0, 0, 0, 0);
            } else if (isTournamentScorer && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                ((TournamentMatchesActivity) getActivity()).btnPrimaryAction.setVisibility(View.VISIBLE);
                ((TournamentMatchesActivity) getActivity()).btnSecondaryAction.setVisibility(View.VISIBLE);
                ((TournamentMatchesActivity) getActivity()).viewPager.setPadding(0, 0, 0, (((TournamentMatchesActivity) getActivity()).btnPrimaryAction.getHeight() + Utils.convertDp2Pixels(getActivity(), 4)));
            }
            ((TournamentMatchesActivity) getActivity()).btnPrimaryAction.setText(com.norvirex.norvirex.R.string.start_match);
            ((TournamentMatchesActivity) getActivity()).btnSecondaryAction.setText(com.norvirex.norvirex.R.string.schedule_match);
            ((TournamentMatchesActivity) getActivity()).btnSecondaryAction.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
            ((TournamentMatchesActivity) getActivity()).btnSecondaryAction.setBackgroundResource(com.norvirex.norvirex.R.drawable.border_background_green_border_no_padding);
        }
    }

    /**
     * Works only while added and once the host has loaded tournamentDetailsJson. The share text is
     * that JSON's share_message_upcoming_match_schedule value, or empty when the key is missing.
     */
    @OnClick(R.id.btnShare)
    public void shareMatchSchedule() {
        if (isAdded() && ((TournamentMatchesActivity) getActivity()).tournamentDetailsJson != null) {
            Intent intent = new Intent(getActivity(), ShareMatchScheduleActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            intent.putExtra("tournament", tournament);
            intent.putExtra("extra_share_text", ((TournamentMatchesActivity) getActivity()).tournamentDetailsJson.optString("share_message_upcoming_match_schedule"));

            startActivity(intent);
        }
    }

    /**
     * Shows the first-card help at most once per install, keyed by key_upcoming_match_card in the
     * app preferences.
     */
    public void displayMyCardHelp() {
        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("key_upcoming_match_card", false)) {
            return;
        }

        try {
            // The 600 ms delay gives the list time to lay out row 0. findViewByPosition returns
            // null when that row is not on screen, and then nothing is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null && recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        showShowcase(recyclerView.getLayoutManager().findViewByPosition(0));
                    }
                }
            }, 600);
            // The flag is written at once, before the delayed runnable runs, so a row 0 that was
            // not laid out in time means the help is never shown.
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("key_upcoming_match_card", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when detached or given no view, and hides any showcase still open before
     * building a new one.
     */
    public final void showShowcase(final View view) {
        if (!isAdded()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }
        //show show-case view

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View clickedView) {
                // Tapping the language control changes the guide language and then rebuilds the
                // showcase on the same view, so the title and text are shown in the new language.
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    showShowcase(view);
                }
            }
        };
        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), view);
        showcaseViewBuilder.setShowcaseShape(1);
        showcaseViewBuilder.setTitle(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.match_card_help_title))
                .setDescription(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.match_card_help))
                .setLanguage("")
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4))
                .setHideOnTargetClick(view.getId(), showcaseListener)
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);
        showcaseViewBuilder.show();
    }

    /**
     * Picks a screen for a played or live match. getMatchResult and getWinby must not return null,
     * since equalsIgnoreCase is called on them. Every launch uses request code 99, which
     * onActivityResult handles on its own.
     */
    public final void openMatch(final NewsFeed.Match myMatch) {
        if (myMatch.getMatchResult().equalsIgnoreCase("abandoned") || myMatch.getWinby().equalsIgnoreCase("walkover")) {
            // An abandoned or walkover match with innings from either team opens a finished
            // scoreboard. With no innings at all it opens the upcoming-match screen.
            if ((myMatch.getTeamAInnings() != null && myMatch.getTeamAInnings().size() > 0) || (myMatch.getTeamBInnings() != null && myMatch.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);

                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);

                // The batting-first team is always sent as team1 and teamId_A. If batFirstTeamId
                // equals team B's id, B's name, id and logo go first.
                if (myMatch.getBatFirstTeamId() == myMatch.getTeamAId()) {
                    intent.putExtra("team1", myMatch.getTeamA());
                    intent.putExtra("team2", myMatch.getTeamB());
                    intent.putExtra("teamId_A", myMatch.getTeamAId());
                    intent.putExtra("teamId_B", myMatch.getTeamBId());

                    intent.putExtra("team_A_logo", myMatch.getTeamALogo());
                    intent.putExtra("team_B_logo", myMatch.getTeamBLogo());

                } else {
                    intent.putExtra("team1", myMatch.getTeamB());
                    intent.putExtra("team2", myMatch.getTeamA());
                    intent.putExtra("teamId_A", myMatch.getTeamBId());
                    intent.putExtra("teamId_B", myMatch.getTeamAId());

                    intent.putExtra("team_A_logo", myMatch.getTeamBLogo());
                    intent.putExtra("team_B_logo", myMatch.getTeamALogo());
                }

                intent.putExtra("groundName", myMatch.getGroundName());
                intent.putExtra("match_id", myMatch.getMatchId());
                startActivityForResult(intent, 99);
            } else {
                Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                intent.putExtra("matchId", myMatch.getMatchId());
                intent.putExtra("team1", myMatch.getTeamA());
                intent.putExtra("team2", myMatch.getTeamB());

                intent.putExtra("team_A", myMatch.getTeamAId());
                intent.putExtra("team_B", myMatch.getTeamBId());
                intent.putExtra("tournament_id", myMatch.getTournamentId());
                intent.putExtra("tournament_round_id", myMatch.getTournamentRoundId());
                startActivityForResult(intent, 99);
            }
        } else {
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            // Type 1 opens the scoreboard live, without heroes; any other type, such as 3, opens
            // it finished, with heroes.
            if (myMatch.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }

            intent.putExtra("fromMatch", true);

            if (myMatch.getBatFirstTeamId() == myMatch.getTeamAId()) {
                intent.putExtra("team1", myMatch.getTeamA());
                intent.putExtra("team2", myMatch.getTeamB());
                intent.putExtra("teamId_A", myMatch.getTeamAId());
                intent.putExtra("teamId_B", myMatch.getTeamBId());

                intent.putExtra("team_A_logo", myMatch.getTeamALogo());
                intent.putExtra("team_B_logo", myMatch.getTeamBLogo());
            } else {
                intent.putExtra("team1", myMatch.getTeamB());
                intent.putExtra("team2", myMatch.getTeamA());
                intent.putExtra("teamId_A", myMatch.getTeamBId());
                intent.putExtra("teamId_B", myMatch.getTeamAId());

                intent.putExtra("team_A_logo", myMatch.getTeamBLogo());
                intent.putExtra("team_B_logo", myMatch.getTeamALogo());
            }

            intent.putExtra("groundName", myMatch.getGroundName());
            intent.putExtra("match_id", myMatch.getMatchId());
            startActivityForResult(intent, 99);
        }
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * Mirrors openMatch field for field, reading a MultipleMatchItem instead, so a change to one
     * routing rule has to be made in both methods.
     */
    public final void openMatchItem(final MultipleMatchItem matchItem) {
        if (matchItem.getMatchResult().equalsIgnoreCase("abandoned") || matchItem.getWinby().equalsIgnoreCase("walkover")) {
            if ((matchItem.getTeamAInnings() != null && matchItem.getTeamAInnings().size() > 0) || (matchItem.getTeamBInnings() != null && matchItem.getTeamBInnings().size() > 0)) {
                Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);

                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);

                if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                    intent.putExtra("team1", matchItem.getTeamA());
                    intent.putExtra("team2", matchItem.getTeamB());
                    intent.putExtra("teamId_A", matchItem.getTeamAId());
                    intent.putExtra("teamId_B", matchItem.getTeamBId());

                    intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamBLogo());

                } else {
                    intent.putExtra("team1", matchItem.getTeamB());
                    intent.putExtra("team2", matchItem.getTeamA());
                    intent.putExtra("teamId_A", matchItem.getTeamBId());
                    intent.putExtra("teamId_B", matchItem.getTeamAId());

                    intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                    intent.putExtra("team_B_logo", matchItem.getTeamALogo());
                }

                intent.putExtra("groundName", matchItem.getGroundName());
                intent.putExtra("match_id", matchItem.getMatchId());
                startActivityForResult(intent, 99);
            } else {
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
            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
            if (matchItem.getType() == 1) {
                intent.putExtra("isLiveMatch", true);
                intent.putExtra("showHeroes", false);
            } else {
                intent.putExtra("isLiveMatch", false);
                intent.putExtra("showHeroes", true);
            }

            intent.putExtra("fromMatch", true);

            if (matchItem.getBatFirstTeamId() == matchItem.getTeamAId()) {
                intent.putExtra("team1", matchItem.getTeamA());
                intent.putExtra("team2", matchItem.getTeamB());
                intent.putExtra("teamId_A", matchItem.getTeamAId());
                intent.putExtra("teamId_B", matchItem.getTeamBId());

                intent.putExtra("team_A_logo", matchItem.getTeamALogo());
                intent.putExtra("team_B_logo", matchItem.getTeamBLogo());
            } else {
                intent.putExtra("team1", matchItem.getTeamB());
                intent.putExtra("team2", matchItem.getTeamA());
                intent.putExtra("teamId_A", matchItem.getTeamBId());
                intent.putExtra("teamId_B", matchItem.getTeamAId());

                intent.putExtra("team_A_logo", matchItem.getTeamBLogo());
                intent.putExtra("team_B_logo", matchItem.getTeamALogo());
            }

            intent.putExtra("groundName", matchItem.getGroundName());
            intent.putExtra("match_id", matchItem.getMatchId());
            startActivityForResult(intent, 99);
        }
        Utils.activityChangeAnimationSlide(getActivity(), true);
    }

    /**
     * Main entry point from the parent: it stores the tournament, role, status, filter and counts,
     * then resets and reloads. It must run after onCreateView, since the load uses recyclerView
     * and matchItems.
     */
    public void setTournamentDetails(TournamentModel tournament, boolean isTournamentScorer, String statusId, String matchFilter, int tournamentStatus, int filterCount) {
        this.tournament = tournament;
        this.isTournamentScorer = isTournamentScorer;
        this.statusId = statusId;
        this.matchFilter = matchFilter;
        this.tournamentStatus = tournamentStatus;
        this.filterCount = filterCount;

        if (tournament != null) {
            // An empty category leaves the previous categoryName in place, so the premium check
            // keeps its last value.
            if (!Utils.isEmptyString(tournament.getCategoryName())) {
                categoryName = tournament.getCategoryName();
            }
        }
        // Cleared so sponsors are parsed from the next response's config instead of kept from an
        // earlier status or filter.
        sponsorItems.clear();
        getTournamentMatches(isTournamentScorer);
    }

    public final void initWidgetControl() {
        // Click handling is attached to the RecyclerView through a touch listener, and both
        // handlers look rows up in the adapter field.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only the notification bell is handled. Guests get a login warning; other users
                // open notification settings, and canChagne is false for type 3 matches.
                if (view.getId() == com.norvirex.norvirex.R.id.imgNotification) {
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        if (adapter != null && adapter.getData().size() > 0) {
                            // position indexes the adapter's data, sponsor rows included; the
                            // guard checks only that the data is not empty.
                            MultipleMatchItem matchItem = adapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                            intent.putExtra("match_id", matchItem.getMatchId());
                            intent.putExtra("tournament_id", tournamentId);
                            intent.putExtra("type", "matches");
                            intent.putExtra("canChagne", matchItem.getType() == 3 ? false : true);
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (adapter != null && adapter.getData().size() > 0) {
                    MultipleMatchItem matchItem = adapter.getData().get(position);

                    // A sponsor row records a click impression and opens its redirection URL when
                    // one is set. It never falls through to the match handling.
                    if (matchItem.getType() == 4) {
                        trackSponsorImpression(matchItem.getSponsor(), false);

                        if (!Utils.isEmptyString(matchItem.getSponsor().getRedirectionUrl())) {
                            Utils.openDefaultAppBrowser(getActivity(), matchItem.getSponsor().getRedirectionUrl());
                        }
                        return;
                    }

                    // Guests, and apps whose config reports scoring as 0, get view-only routing:
                    // types 1 and 3 use openMatchItem, and type 2 opens the upcoming screen
                    // without waiting for a result.
                    if (NorviRex.getApp().isGuestUser()
                            || (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 0)) {
                        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).hasYourApp) {
                            ((TournamentMatchesActivity) getActivity()).btnPrimaryAction.getVisibility();
                        }

                        if (matchItem.getType() == 1 || matchItem.getType() == 3) {
                            openMatchItem(matchItem);
                        } else if (matchItem.getType() == 2) {
                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                            intent.putExtra("matchId", matchItem.getMatchId());
                            intent.putExtra("team1", matchItem.getTeamA());
                            intent.putExtra("team2", matchItem.getTeamB());

                            intent.putExtra("team_A", matchItem.getTeamAId());
                            intent.putExtra("team_B", matchItem.getTeamBId());
                            intent.putExtra("tournament_id", matchItem.getTournamentId());
                            intent.putExtra("tournament_round_id", matchItem.getTournamentRoundId());
                            startActivity(intent);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        }
                    } else {
                        if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).hasYourApp) {
                            ((TournamentMatchesActivity) getActivity()).btnPrimaryAction.getVisibility();
                        }

                        // With scoring enabled, an upcoming match goes to the start-match check
                        // and any other type to the token check, both in ResumeLiveScoreManager.
                        // With no app config, every type, type 2 included, goes to openMatchItem.
                        if (matchItem.getType() == 2 && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) { //start match scoring
                            if (resumeLiveScoreManager != null) {
                                resumeLiveScoreManager.checkUserCanStartMatchRequest(position, matchItem.getMatchId(), null, matchItem);
                            }
                        } else if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                            //live match scoring
                            if (resumeLiveScoreManager != null) {
                                resumeLiveScoreManager.checkUserTokenRequest(position, matchItem.getMatchId(), null, matchItem);
                            }
                        } else {
                            openMatchItem(matchItem);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels the in-flight matches request by its tag before the fragment stops; any callback
        // that still arrives is stopped by its isAdded check.
        ApiCallManager.cancelCall("get_tournament_matches");
        super.onStop();
    }

    @Override
    public void onCardView(SponsorPromotion promotion) {
        trackSponsorImpression(promotion, true);
    }

    /**
     * Reports one sponsor event. isView true sends is_viewed 1 and is_clicked 0, false sends the
     * reverse, and is_called is always 0. The response is only logged.
     */
    public final void trackSponsorImpression(SponsorPromotion promotion, boolean isView) {
        JsonObject params = new JsonObject();
        params.addProperty("master_id", promotion.getListingAdMasterId());
        params.addProperty("transaction_id", promotion.getListingAdTransactionId());
        params.addProperty("newsfeed_content_id", promotion.getNewsfeedContentId());
        params.addProperty("type", promotion.getType());
        params.addProperty("screen_location", promotion.getScreenLocation());
        params.addProperty("position", promotion.getPosition());
        params.addProperty("is_viewed", isView ? 1 : 0);
        params.addProperty("is_clicked", isView ? 0 : 1);
        params.addProperty("is_called", 0);

        ApiCallManager.enqueue("set-news-feed-view-and-click", NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), params), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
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
     * Pauses the blank-state video when that child fragment has been created; otherwise does
     * nothing.
     */
    public void pauseVideo() {
        if (blankStatVideoFragment != null) {
            blankStatVideoFragment.pauseVideo();
        }
    }
}
