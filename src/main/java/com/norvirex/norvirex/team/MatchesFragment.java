/*
 * Shows a paged list of cricket matches for either a player or a team, with sponsor cards mixed in
 * at positions the server chooses. A host activity calls setData or setDataTeam to store filters,
 * and after a short delay the fragment fetches page one through the matching load method. That
 * callback turns the JSON into MultipleMatchItem rows and either builds MyMatchesAdapter or
 * refreshes or extends it. Load-more requests come back through onLoadMoreRequested. The loading
 * and matchesLoaded flags, the last stored response and the shared matchList coordinate the two
 * load paths. Taps open a scoreboard, an upcoming-match screen, a sponsor link or notification
 * settings.
 */
package com.norvirex.norvirex.team;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MyMatchesAdapter;
import com.norvirex.norvirex.SponsorImpressionListener;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.PlayerProfileActivity;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own load-more listener for the adapter and its own
 * SponsorImpressionListener, so sponsor card views and page requests both call back into it.
 */
public class MatchesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SponsorImpressionListener {
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    /**
     * Stays null until the first successful load, setTeamMatchData or a first-page response
     * creates it. Each load callback checks for null to decide whether to build a new adapter or
     * update the existing one.
     */
    public MyMatchesAdapter matchesAdapter;
    /**
     * This is the list handed to the adapter at creation and on first-page refresh. It holds match
     * rows plus any type 4 sponsor rows inserted into it.
     */
    public ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
    /**
     * Holds the sponsor rows parsed from the first page's config. It is cleared only when a first
     * page is requested, so later pages reuse it and never insert sponsors again.
     */
    public ArrayList<MultipleMatchItem> itemArrayListSponsor = new ArrayList<>();
    public int playerId;
    public String teamId, tournamentId;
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

    @BindView(R.id.txt_error)
    TextView txt_error;
    /**
     * These filters are stored by setData or setDataTeam and sent unchanged with every page
     * request, including load-more requests.
     */
    public String matchType, matchStatus, matchYear, playerRole, groupFilter, searchText, teamFilter;
    /**
     * This keeps the most recent successful response of each kind. onLoadMoreRequested reads its
     * page info to decide whether a next page exists and which page number and datetime to
     * request.
     */
    public BaseResponse playerResponse, teamResponse;
    /**
     * This is true while a request is in flight. It is set before enqueueing and cleared in every
     * callback branch except an uncaught failure, and it blocks overlapping load-more requests.
     */
    public boolean loading = false;
    /**
     * This is false from the start of a request until its callback runs. A load only shows the
     * full-screen progress bar while it is false, so paging after the first load does not.
     */
    public boolean matchesLoaded;

    public MatchesFragment() {
        // Required empty public constructor
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_player_matches, container, false);
        // Binding has to happen before any @BindView field is touched, because the views stay null
        // until then.
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Click handling is attached only when the host is one of these two activities. Under any
        // other host, taps on rows do nothing here.
        if (getActivity() instanceof PlayerProfileActivity || getActivity() instanceof TeamDetailProfileActivity) {
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // This guards against an empty adapter, a negative position during a layout
                    // change, and a fragment that is detached from its activity.
                    if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                        MultipleMatchItem item = matchesAdapter.getData().get(position);
                        // Type 4 rows are the sponsor cards built in the load callbacks. A tap on
                        // one records a click impression and opens its redirection URL if it is
                        // non-empty, while other rows open match details.
                        if (item.getType() == 4) {
                            sendSponsorImpression(item.getSponsor(), false);
                            if (!Utils.isEmptyString(item.getSponsor().getRedirectionUrl()))
                                Utils.openDefaultAppBrowser(getActivity(), item.getSponsor().getRedirectionUrl());
                        } else {
                            openMatchDetails(position);
                        }
                    }
                }

                @SuppressLint("NonConstantResourceId")
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Only the notification icon is handled, and any other child view id falls
                    // through with no action.
                    switch (view.getId()) {
                        case R.id.imgNotification:
                            // Guest users only get a warning bar and are not sent to notification
                            // settings.
                            if (NorviRex.getApp().isGuestUser()) {
                                CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                            } else {
                                if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                                    MultipleMatchItem item = matchesAdapter.getData().get(position);

                                    Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                    intent.putExtra("match_id", item.getMatchId());
                                    intent.putExtra("tournament_id", tournamentId);
                                    intent.putExtra("type", "matches");
                                    // The extra key is spelled as the receiving screen reads it.
                                    // It is false only for type 3 rows.
                                    intent.putExtra("canChagne", item.getType() != 3);
                                    Logger.d("can change " + (item.getType() != 3));
                                    startActivity(intent);
                                    Utils.activityChangeAnimationSlide(getActivity(), true);

                                }
                            }
                            break;
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onLoadMoreRequested() {
        // This runs only when no load is in flight, the last load finished, and the player
        // response reports a next page. It passes that page number together with the server's
        // datetime, so later pages stay consistent with the first.
        if (!loading && matchesLoaded && playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().hasNextPage()) {
            loadPlayerMatches(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
        } else {
            // When no player page follows, load-more is ended after 1.5 s, and only if a player
            // response exists. Team-only screens therefore skip this branch's end call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (matchesLoaded && playerResponse != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }

        // The team check runs independently of the player check. The player call above sets
        // loading to true, so in the same invocation this branch falls into its delayed end call
        // instead of loading.
        if (!loading && matchesLoaded && teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().hasNextPage()) {
            loadTeamMatches(teamResponse.getPage().getNextPage(), teamResponse.getPage().getDatetime());
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (matchesLoaded && teamResponse != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * nextPage null means a first-page load that rebuilds the list, and a non-null value appends
     * that page. The callback runs later, so the views must still be bound when it arrives.
     */
    public final void loadPlayerMatches(final Long nextPage, Long datetime) {
        if (!matchesLoaded)
            progressBar.setVisibility(View.VISIBLE);
        matchesLoaded = false;
        loading = true;
        txt_error.setVisibility(View.GONE);
        String callName = "get_matches";
        // The child association ids are sent only when the app config exists, and null otherwise.
        // The last two arguments name the source tab and pass the player role.
        ApiCallManager.enqueue(callName, NorviRex.apiClient.getPlayerMatches(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                playerId, teamId, tournamentId, matchType, matchStatus, matchYear, searchText, NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null,
                groupFilter, nextPage, datetime, "player_matches_tab", playerRole), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On failure the flags are reset and load-more is ended. Rows already shown are
                // kept, and only an empty list turns into the empty view with the server's message
                // and a hidden list.
                if (errorResponse != null) {
                    matchesLoaded = true;
                    loading = false;
                    Logger.d("player matches err " + errorResponse);
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                    if (matchList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // This is stored before parsing, so the page info is available to
                // onLoadMoreRequested even if parsing throws below.
                playerResponse = response;
                List<MultipleMatchItem> itemArrayList = new ArrayList<>();
                JSONArray jsonArrayItem;

                // The Gson JsonArray is turned into an org.json JSONArray through its string form,
                // because MultipleMatchItem is built from org.json JSONObject values.
                JsonArray jsonArray = (JsonArray) response.getData();
                JSONObject jsonObjectConfig = response.getJsonConfig();
                // A first-page request drops old sponsors so they are parsed again from this
                // response's config.
                if (nextPage == null) {
                    itemArrayListSponsor.clear();
                }
                try {
                    jsonArrayItem = new JSONArray(jsonArray.toString());
                    Logger.d("player matches " + jsonArray);
                    // Sponsors are parsed only when none are held, which in practice means on a
                    // first-page response that carries a sponsor_data array.
                    if (jsonObjectConfig != null && itemArrayListSponsor.size() == 0) {
                        JSONArray jsonArraySponsors = jsonObjectConfig.optJSONArray("sponsor_data");
                        if (jsonArraySponsors != null && jsonArraySponsors.length() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArraySponsors.length(); i++) {
                                MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                // The fixed type 4 marks the row as a sponsor card, and the click
                                // handler and openMatchDetails both switch on this type.
                                multipleMatchItem.setType(4);
                                multipleMatchItem.setSponsor(gson.fromJson(jsonArraySponsors.getJSONObject(i).toString(), SponsorPromotion.class));
                                itemArrayListSponsor.add(multipleMatchItem);
                            }
                        }
                    }

                    emptyViewVisibility(false, "");

                    for (int i = 0; i < jsonArrayItem.length(); i++) {
                        JSONObject jsonObject = jsonArrayItem.getJSONObject(i);
                        MultipleMatchItem obj = new MultipleMatchItem(jsonObject);
                        itemArrayList.add(obj);
                    }
                    // The first successful response builds the adapter around matchList. Later
                    // responses go to the else branch and refresh or append.
                    if (matchesAdapter == null) {
                        matchList.addAll(itemArrayList);
                        if (itemArrayListSponsor.size() > 0) {
                            for (int i = 0; i < itemArrayListSponsor.size(); i++) {
                                MultipleMatchItem multipleMatchItem = itemArrayListSponsor.get(i);
                                // Positions are 1-based. For example, position 3 gives index 2,
                                // and with 5 matches the sponsor becomes the third row. Each
                                // insert shifts the rows after it, so later sponsors are placed in
                                // the list as already grown.
                                int index = multipleMatchItem.getSponsor().getPosition() - 1;
                                // A negative index, from a position of 0 or less, is appended. So
                                // is any index beyond the size: with 5 rows, position 7 gives
                                // index 6 and is appended. Position 6 gives index 5, which equals
                                // the size, and add also places it at the end.
                                if (index < 0 || matchList.size() < index)
                                    matchList.add(multipleMatchItem);
                                else
                                    matchList.add(index, multipleMatchItem);
                            }
                        }
                        matchesAdapter = new MyMatchesAdapter(getActivity(), matchList, false, MatchesFragment.this);

                        // Notification icons are enabled only when an app config exists and its
                        // flag equals 1.
                        matchesAdapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;

                        matchesAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(matchesAdapter);
                        // Registering after setAdapter ties load-more to this RecyclerView, so
                        // scrolling near the end calls onLoadMoreRequested.
                        matchesAdapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);

                        // A response with no page info means the whole result came in one
                        // response, so load-more is ended at once.
                        if (playerResponse != null && !playerResponse.hasPage()) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (nextPage == null) {
                            // The adapter's data is cleared before matchList is rebuilt, so
                            // setNewData starts from an empty list.
                            matchesAdapter.getData().clear();
                            matchList.clear();
                            matchList.addAll(itemArrayList);
                            if (itemArrayListSponsor.size() > 0) {
                                for (int i = 0; i < itemArrayListSponsor.size(); i++) {
                                    MultipleMatchItem multipleMatchItem = itemArrayListSponsor.get(i);
                                    int index = multipleMatchItem.getSponsor().getPosition() - 1;
                                    if (index < 0 || matchList.size() < index)
                                        matchList.add(multipleMatchItem);
                                    else
                                        matchList.add(index, multipleMatchItem);
                                }
                            }
                            // This replaces the adapter's data with the rebuilt list and enables
                            // load-more again after a possible earlier end.
                            matchesAdapter.setNewData(matchList);
                            matchesAdapter.setEnableLoadMore(true);
                        } else {
                            // Later pages append only their match rows, and no sponsors are
                            // inserted into appended pages.
                            matchesAdapter.addData(itemArrayList);
                            matchesAdapter.loadMoreComplete();
                        }
                        // The server marks the last page with a next page number of 0, which ends
                        // load-more.
                        if (playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().getNextPage() == 0) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed. The flags below are still reset, so the
                    // fragment can load again.
                    e.printStackTrace();
                }
                // This is set only after parsing, so an onLoadMoreRequested call during parsing
                // cannot start another page.
                matchesLoaded = true;
                // An empty result, or a first page that failed to parse before the adapter
                // existed, shows the blank-stats message.
                if (matchesAdapter == null || matchesAdapter.getData().size() == 0) {
                    emptyViewVisibility(true, getString(R.string.player_match_blank_stat_msg));
                }
                loading = false;
            }
        });
    }


    /**
     * Called by the host with new player filters. It shows the progress bar at once and defers the
     * reset and reload by 400 ms on the main thread's Handler.
     */
    public void setData(int playerId, String teamId, String tournamentId, String matchType, String matchStatus,
                        String matchYear, String searchText, String playerRole, String groupFilter) {

        this.playerId = playerId;
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.matchType = matchType;
        this.matchStatus = matchStatus;
        this.matchYear = matchYear;
        this.searchText = searchText;
        this.playerRole = playerRole;
        this.groupFilter = groupFilter;

        // This is shown directly because matchesLoaded may still be true from an earlier load, and
        // in that case loadPlayerMatches would not show it.
        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchesAdapter != null) {
                    matchesAdapter.setNewData(new ArrayList<MultipleMatchItem>());
                    matchesAdapter.notifyDataSetChanged();
                }
                emptyViewVisibility(false, "");
                // Clearing matchList also makes the error path show the empty view if the reload
                // fails. The request passes null page and datetime so the callback treats it as
                // page one.
                matchList.clear();

                loadPlayerMatches(null, null);

            }
        }, 400);

    }

    /**
     * show false hides the whole empty view. show true displays it with the fixed empty-card image
     * and the message as title, and always hides the detail line.
     */
    public final void emptyViewVisibility(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * This is the team counterpart of setData. Unlike setData it does not set playerId or
     * playerRole, and it stores teamFilter.
     */
    public void setDataTeam(String teamId, String tournamentId, String matchType, String matchStatus,
                            String matchYear, String searchText, String teamFilter) {
        this.teamId = teamId;
        this.tournamentId = tournamentId;
        this.matchType = matchType;
        this.matchStatus = matchStatus;
        this.matchYear = matchYear;
        this.searchText = searchText;
        this.teamFilter = teamFilter;

        progressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (matchesAdapter != null) {
                    matchesAdapter.setNewData(new ArrayList<MultipleMatchItem>());
                    matchesAdapter.notifyDataSetChanged();
                }
                emptyViewVisibility(false, "");
                matchList.clear();
                // teamId must hold an integer string by this point, because loadTeamMatches parses
                // it with Integer.parseInt.
                loadTeamMatches(null, null);
            }
        }, 400);
    }

    /**
     * Fills the list from JSON the caller already holds, without a request. It acts only while
     * matchList is empty, and any later call is ignored until the list is cleared.
     */
    public void setTeamMatchData(JSONArray jsonArrayItem) {
        if (matchList.size() == 0) {
            if (jsonArrayItem != null) {
                emptyViewVisibility(false, "");
                recyclerView.setVisibility(View.VISIBLE);

                int i = 0;
                for (i = 0; i < jsonArrayItem.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArrayItem.getJSONObject(i);

                        MultipleMatchItem itemResult = new MultipleMatchItem(jsonObject);
                        matchList.add(itemResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This adapter is built without load-more or the notification flag. A null array still
            // produces an adapter over an empty list.
            matchesAdapter = new MyMatchesAdapter(getActivity(), matchList, false, MatchesFragment.this);
            recyclerView.setAdapter(matchesAdapter);

            // This listener only opens match details and ignores sponsor and child clicks. It is
            // added on each call that passes the empty-list check.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                    if (adapter != null && adapter.getData().size() > 0 && position >= 0 && getActivity() != null) {
                        openMatchDetails(position);
                    }
                }
            });

            // An empty result shows a fixed message in place of the server text.
            if (matchList.size() == 0) {
                emptyViewVisibility(true, "Team has not played any matches yet.");
            }

        }
    }

    /**
     * Reports one sponsor event. isView true sends is_viewed 1 and is_clicked 0, and false sends
     * the reverse, while is_called is always 0. The sponsor must be non-null, because its getters
     * are read right away.
     */
    public final void sendSponsorImpression(SponsorPromotion sponsor, boolean isView) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("master_id", sponsor.getListingAdMasterId());
        jsonObject.addProperty("transaction_id", sponsor.getListingAdTransactionId());
        jsonObject.addProperty("newsfeed_content_id", sponsor.getNewsfeedContentId());
        jsonObject.addProperty("type", sponsor.getType());
        jsonObject.addProperty("screen_location", sponsor.getScreenLocation());
        jsonObject.addProperty("position", sponsor.getPosition());
        jsonObject.addProperty("is_viewed", isView ? 1 : 0);
        jsonObject.addProperty("is_clicked", !isView ? 1 : 0);
        jsonObject.addProperty("is_called", 0);

        String callName = "set-news-feed-view-and-click";

        ApiCallManager.enqueue(callName, NorviRex.apiClient.setListingSponsorImpression(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                // The callback may arrive after the fragment is removed, so it returns early and
                // does nothing once the fragment is detached.
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                try {
                    Logger.json(response.getJsonObject().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter calls this when a sponsor card is shown, and it is reported as a view rather
     * than a click.
     */
    @Override
    public void onCardView(SponsorPromotion sponsor) {
        sendSponsorImpression(sponsor, true);
    }

    /**
     * The position indexes the adapter's data, which includes sponsor rows. Types 1 and 3 open a
     * scoreboard except in some abandoned or walkover cases, and every other type opens the
     * upcoming match info screen.
     */
    public final void openMatchDetails(int position) {
        MultipleMatchItem itemResult = matchesAdapter.getData().get(position);
        // open match details
        if (itemResult.getType() == 1 || itemResult.getType() == 3) {
            // Both getters must return non-null strings here, because equalsIgnoreCase is called
            // on each of them.
            if ((itemResult.getMatchResult().equalsIgnoreCase("abandoned") || itemResult.getWinby().equalsIgnoreCase("walkover"))) {
                // An abandoned or walkover match still gets a non-live scoreboard with heroes if
                // either side has innings. If neither side has any, it falls back to the upcoming
                // match info screen.
                if (((itemResult.getTeamAInnings() != null && itemResult.getTeamAInnings().size() > 0) || (itemResult.getTeamBInnings() != null && itemResult.getTeamBInnings().size() > 0))) {
                    Intent i = new Intent(getActivity(), ScoreBoardActivity.class);
                    i.putExtra("isLiveMatch", false);
                    i.putExtra("showHeroes", true);
                    i.putExtra("fromMatch", true);
                    // The batting-first team is sent as team1 and teamId_A, so the scoreboard
                    // lists that team first. For example, if team B batted first, team B goes into
                    // team1.
                    if (itemResult.getBatFirstTeamId() == itemResult.getTeamAId()) {
                        i.putExtra("team1", itemResult.getTeamA());
                        i.putExtra("team2", itemResult.getTeamB());
                        i.putExtra("teamId_A", itemResult.getTeamAId());
                        i.putExtra("teamId_B", itemResult.getTeamBId());
                        i.putExtra("team_A_logo", itemResult.getTeamBLogo());
                        i.putExtra("team_B_logo", itemResult.getTeamALogo());
                    } else {
                        i.putExtra("team1", itemResult.getTeamB());
                        i.putExtra("team2", itemResult.getTeamA());

                        i.putExtra("teamId_A", itemResult.getTeamBId());
                        i.putExtra("teamId_B", itemResult.getTeamAId());
                        i.putExtra("team_A_logo", itemResult.getTeamALogo());
                        i.putExtra("team_B_logo", itemResult.getTeamBLogo());
                    }
                    i.putExtra("groundName", itemResult.getGroundName());
                    i.putExtra("match_id", itemResult.getMatchId());
                    startActivity(i);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else {
                    // The upcoming screen uses different extra keys (matchId, team_A, team_B) than
                    // the scoreboard, and it always keeps the A then B order.
                    Intent i = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                    i.putExtra("matchId", itemResult.getMatchId());
                    i.putExtra("team1", itemResult.getTeamA());
                    i.putExtra("team2", itemResult.getTeamB());
                    i.putExtra("team_A", itemResult.getTeamAId());
                    i.putExtra("team_B", itemResult.getTeamBId());
                    i.putExtra("tournament_id", itemResult.getTournamentId());
                    startActivity(i);
                }
            } else {
                Intent i = new Intent(getActivity(), ScoreBoardActivity.class);
                // Type 1 opens the scoreboard as live without heroes, and type 3 opens it as
                // finished with heroes.
                if (itemResult.getType() == 1) {
                    i.putExtra("isLiveMatch", true);
                    i.putExtra("showHeroes", false);
                } else {
                    i.putExtra("isLiveMatch", false);
                    i.putExtra("showHeroes", true);
                }
                i.putExtra("fromMatch", true);
                if (itemResult.getBatFirstTeamId() == itemResult.getTeamAId()) {
                    i.putExtra("team1", itemResult.getTeamA());
                    i.putExtra("team2", itemResult.getTeamB());
                    i.putExtra("teamId_A", itemResult.getTeamAId());
                    i.putExtra("teamId_B", itemResult.getTeamBId());
                    i.putExtra("team_A_logo", itemResult.getTeamBLogo());
                    i.putExtra("team_B_logo", itemResult.getTeamALogo());
                } else {
                    i.putExtra("team1", itemResult.getTeamB());
                    i.putExtra("team2", itemResult.getTeamA());
                    i.putExtra("teamId_A", itemResult.getTeamBId());
                    i.putExtra("teamId_B", itemResult.getTeamAId());
                    i.putExtra("team_A_logo", itemResult.getTeamALogo());
                    i.putExtra("team_B_logo", itemResult.getTeamBLogo());
                }
                i.putExtra("groundName", itemResult.getGroundName());
                i.putExtra("match_id", itemResult.getMatchId());
                startActivity(i);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }


        } else {
            // Type 4 sponsor rows would also reach this branch, but the click handler sends them
            // to their URL before they get here.
            Intent i = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
            i.putExtra("matchId", itemResult.getMatchId());
            i.putExtra("team1", itemResult.getTeamA());
            i.putExtra("team2", itemResult.getTeamB());
            i.putExtra("team_A", itemResult.getTeamAId());
            i.putExtra("team_B", itemResult.getTeamBId());
            i.putExtra("tournament_id", itemResult.getTournamentId());
            startActivity(i);
        }
    }

    /**
     * Same flow as loadPlayerMatches, but it stores the result in teamResponse. A successful empty
     * first page leaves the empty view hidden, because no blank-list message is shown here.
     */
    public final void loadTeamMatches(final Long nextPage, Long datetime) {

        if (!matchesLoaded)
            progressBar.setVisibility(View.VISIBLE);
        matchesLoaded = false;
        loading = true;
        txt_error.setVisibility(View.GONE);
        String callName = "get_matches";
        // Integer.parseInt throws NumberFormatException if teamId is null or not numeric, and it
        // does so before the request is enqueued.
        ApiCallManager.enqueue(callName, NorviRex.apiClient.getTeamMatches(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                Integer.parseInt(teamId), tournamentId, matchType, matchStatus, matchYear, searchText, teamFilter, nextPage, datetime, "team_matches_tab"), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Failures are handled as on the player path: rows already shown are kept,
                // otherwise the empty view shows the server message.
                if (errorResponse != null) {
                    matchesLoaded = true;
                    loading = false;
                    Logger.d("tean matches err " + errorResponse);
                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                    if (matchList.size() > 0) {
                        return;
                    }
                    emptyViewVisibility(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // teamResponse drives the team branch of onLoadMoreRequested, just as
                // playerResponse drives the player branch.
                teamResponse = response;
                List<MultipleMatchItem> itemArrayList = new ArrayList<>();
                JSONArray jsonArrayItem;
                JsonArray jsonArray = (JsonArray) response.getData();
                JSONObject jsonObjectConfig = response.getJsonConfig();
                if (nextPage == null) {
                    itemArrayListSponsor.clear();
                }
                try {
                    jsonArrayItem = new JSONArray(jsonArray.toString());
                    Logger.d("Team matches " + jsonArray);
                    if (jsonObjectConfig != null && itemArrayListSponsor.size() == 0) {
                        JSONArray jsonArraySponsors = jsonObjectConfig.optJSONArray("sponsor_data");
                        if (jsonArraySponsors != null && jsonArraySponsors.length() > 0) {
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArraySponsors.length(); i++) {
                                MultipleMatchItem multipleMatchItem = new MultipleMatchItem();
                                multipleMatchItem.setType(4);
                                multipleMatchItem.setSponsor(gson.fromJson(jsonArraySponsors.getJSONObject(i).toString(), SponsorPromotion.class));
                                itemArrayListSponsor.add(multipleMatchItem);
                            }
                        }
                    }
                    emptyViewVisibility(false, "");

                    for (int i = 0; i < jsonArrayItem.length(); i++) {
                        JSONObject jsonObject = jsonArrayItem.getJSONObject(i);

                        MultipleMatchItem obj = new MultipleMatchItem(jsonObject);
                        itemArrayList.add(obj);
                    }
                    // The first response builds the adapter and inserts sponsors with the same
                    // 1-based position rule used for player matches.
                    if (matchesAdapter == null) {
                        matchList.addAll(itemArrayList);
                        if (itemArrayListSponsor.size() > 0) {
                            for (int i = 0; i < itemArrayListSponsor.size(); i++) {
                                MultipleMatchItem multipleMatchItem = itemArrayListSponsor.get(i);
                                int index = multipleMatchItem.getSponsor().getPosition() - 1;
                                if (index < 0 || matchList.size() < index)
                                    matchList.add(multipleMatchItem);
                                else
                                    matchList.add(index, multipleMatchItem);
                            }
                        }
                        matchesAdapter = new MyMatchesAdapter(getActivity(), matchList, false, MatchesFragment.this);

                        matchesAdapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;

                        matchesAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(matchesAdapter);
                        matchesAdapter.setOnLoadMoreListener(MatchesFragment.this, recyclerView);

                        if (teamResponse != null && !teamResponse.hasPage()) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (nextPage == null) {
                            matchesAdapter.getData().clear();
                            matchList.clear();
                            matchList.addAll(itemArrayList);
                            if (itemArrayListSponsor.size() > 0) {
                                for (int i = 0; i < itemArrayListSponsor.size(); i++) {
                                    MultipleMatchItem multipleMatchItem = itemArrayListSponsor.get(i);
                                    int index = multipleMatchItem.getSponsor().getPosition() - 1;
                                    if (index < 0 || matchList.size() < index)
                                        matchList.add(multipleMatchItem);
                                    else
                                        matchList.add(index, multipleMatchItem);
                                }
                            }
                            matchesAdapter.setNewData(matchList);
                            matchesAdapter.setEnableLoadMore(true);
                        } else {
                            // Appended team pages add match rows only, and sponsors stay where the
                            // first page placed them.
                            matchesAdapter.addData(itemArrayList);
                            matchesAdapter.loadMoreComplete();
                        }
                        // A next page number of 0 from the server ends load-more for the team
                        // list.
                        if (teamResponse != null && teamResponse.hasPage() && teamResponse.getPage().getNextPage() == 0) {
                            matchesAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both flags are reset after a successful or failed parse, so onLoadMoreRequested
                // can start the next team page.
                matchesLoaded = true;
                loading = false;
            }
        });
    }
}
