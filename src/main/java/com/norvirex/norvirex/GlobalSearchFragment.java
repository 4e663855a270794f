/*
 * Shows one of four kinds of search results (matches, tournaments, teams or players) in a single
 * RecyclerView, filled with JSON pages that the host activity pushes through setMatchesData,
 * setTournamentData, setTeamData and setPlayerData. The first page of a kind builds that kind's
 * adapter, layout manager and click handling; later pages are appended to the same adapter. Paging
 * is a handshake with the host: the adapter calls onLoadMoreRequested, which asks the host through
 * SearchLoadMore.callLoadMore(currentTab) only when loadMoreReady is set, and the host answers
 * with another set*Data call or with noLoadMore. Row actions open detail screens, load a team's
 * players or a player's teams into a dialog fragment, or toggle a tournament's favourite state on
 * the server.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.SearchLoadMore;
import com.norvirex.norvirex.search.SearchPlayerAdapter;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the load-more listener for every adapter it builds, so one onLoadMoreRequested
 * serves whichever result kind is showing. It also receives sponsor card events from the match and
 * tournament adapters, which are handed this as their listener.
 */
@SuppressWarnings("FieldCanBeLocal")
public class GlobalSearchFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SponsorImpressionListener {

    /**
     * These views are bound in onCreateView and every set*Data method uses them. setPlayerData and
     * setTeamData return early unless the fragment is visible, but setMatchesData and
     * setTournamentData do not check, so the host must call them only after the view exists.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.layRoot)
    RelativeLayout layRoot;
    /**
     * Backing lists for the four adapters. Each adapter is created over its list on the first
     * page. onCreateView replaces all four lists, so nothing carries over from a previous view.
     */
    public ArrayList<MultipleMatchItem> matches;
    public MyMatchesAdapter matchesAdapter;
    public ArrayList<TournamentModel> tournaments;
    public TournamentAdapter tournamentAdapter;
    public ArrayList<Team> teams;
    public SearchTeamAdapter teamAdapter;
    public ArrayList<Player> players;
    public SearchPlayerAdapter playerAdapter;
    /**
     * Title of the result kind shown last. It is set to one of four string resources, sent to the
     * host with each load-more request, and has the same form as the titles noLoadMore compares
     * against.
     */
    public String currentTab;
    public SearchLoadMore loadMoreListener;
    /**
     * Gate that stops overlapping page requests. Each set*Data clears it while it applies a page
     * and sets it at the end, and noLoadMore also sets it. onLoadMoreRequested clears it before
     * asking the host, so a second request cannot go out until a new page or a noLoadMore arrives.
     */
    public boolean loadMoreReady = false;

    /**
     * Captures the host as the paging callback. The host must implement SearchLoadMore; if it does
     * not, the cast failure is only logged and loadMoreListener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            loadMoreListener = (SearchLoadMore) context;

        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The instance is retained across configuration changes. onCreateView replaces the four
        // lists with new empty ones and clears the adapters each time it runs, so they are rebuilt
        // for the new view.
        setRetainInstance(true);
    }

    /**
     * Builds a fresh view in the loading state, with the progress bar shown and the error text
     * hidden, until the first page arrives. Setting all four adapters to null makes the next
     * set*Data call of each kind take its first-page path and build a new adapter over a new list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setNestedScrollingEnabled(false);
        // Default padding in pixels. The first-page path of matches, tournaments and teams
        // replaces it with padding suited to that list.
        recyclerView.setPadding(16, 16, 16, 16);
        // Pull-to-refresh is off; new rows arrive only through the load-more handshake.
        swipeLayout.setEnabled(false);

        txt_error.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        teams = new ArrayList<>();
        players = new ArrayList<>();
        tournaments = new ArrayList<>();
        matches = new ArrayList<>();
        teamAdapter = null;
        playerAdapter = null;
        tournamentAdapter = null;
        matchesAdapter = null;
        layRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        return view;
    }

    /**
     * Loads the members of a team and shows them in a TeamVerificationFragment dialog. A blocking
     * progress dialog is shown at once and hidden on every response. The isAdded check comes after
     * that because the callback can arrive after the fragment has left its activity, and
     * getActivity or getString would then fail. An error response shows only a warning bar. If
     * parsing throws a JSONException, the exception is printed and no dialog appears.
     */
    public final void showTeamVerification(final Team team, final boolean isOpenRequest) {
        final Dialog dialog = Utils.showProgress(getActivity(), true);
        NorviRex.apiClient.getTeamPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()), 0, 100).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.no_team_players));
                    return;
                }

                // The response data is cast to a Gson JsonArray, then turned into an org.json
                // JSONArray through its string form, because Player is built from org.json
                // objects.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    Logger.d("getTeamPlayer " + jsonArray);

                    // The local lists named players and teams hide the fields of the same names,
                    // so the search results are not touched here.
                    ArrayList<Player> players = new ArrayList<>();
                    JSONArray teams = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < teams.length(); i++) {
                        JSONObject innerObj = teams.getJSONObject(i);
                        players.add(new Player(innerObj, false));
                    }

                    // Any dialog already shown under the R.string.verify tag is removed in the
                    // same transaction that adds the new one, so only one such dialog is open at a
                    // time.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (frag != null) {
                        fragmentTransaction.remove(frag);
                    }

                    // The transaction is put on the back stack and committed by show(), which also
                    // adds the dialog in the same transaction.
                    fragmentTransaction.addToBackStack(null);

                    DialogFragment dialogFragment = TeamVerificationFragment.newInstance(team, players, isOpenRequest);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialogFragment.show(fragmentTransaction, getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as showTeamVerification, but it loads the teams of one player and shows them in a
     * TeamListFragment. Only the player id is sent; every other request argument is null. Both
     * methods use the R.string.verify tag, so a player-teams dialog and a team-members dialog
     * replace each other.
     */
    public final void showPlayerTeams(final Player player) {
        final Dialog dialog = Utils.showProgress(getActivity(), true);
        NorviRex.apiClient.getPlayerTeams(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                player.getPkPlayerId(), null, null, null, null,
                null, null, null, null, null, null, null).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                if (!isAdded()) {
                    return;
                }
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.not_teams_for_player));
                    return;
                }

                // This local list hides the teams field; each element of the response becomes one
                // TeamData.
                ArrayList<TeamData> teams = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray teamsArray = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < teamsArray.length(); i++) {
                        JSONObject innerObj = teamsArray.getJSONObject(i);
                        teams.add(new TeamData(innerObj));
                    }

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment frag = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (frag != null) {
                        fragmentTransaction.remove(frag);
                    }

                    // Because of the back stack, Back reverses the whole transaction: the new
                    // dialog is removed and a dialog removed above is restored.
                    fragmentTransaction.addToBackStack(null);

                    DialogFragment dialogFragment = TeamListFragment.newInstance(player, teams);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialogFragment.show(fragmentTransaction, getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by the active adapter when its load-more footer comes into view. If the gate is open,
     * it is closed first and the host is asked for the next page of currentTab; the answer reopens
     * it. If a request is already pending, then after one second paging is ended on every adapter
     * that exists, including those of kinds not on screen. For example, if a second scroll to the
     * bottom comes before the first page arrives, all footers end. A page that arrives later is
     * still appended.
     */
    @Override
    public void onLoadMoreRequested() {
        if (loadMoreReady) {
            loadMoreReady = false;
            loadMoreListener.callLoadMore(currentTab);
        } else {
            // The Handler is created on the thread that calls this, which for adapter callbacks is
            // the main thread, so the runnable can touch the adapters.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreEnd(true);
                    }

                    if (teamAdapter != null) {
                        teamAdapter.loadMoreEnd(true);
                    }

                    if (tournamentAdapter != null) {
                        tournamentAdapter.loadMoreEnd(true);
                    }

                    if (matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Applies one page of matches. A null adapter marks the first page: padding and layout manager
     * are set, an adapter is built over matches and click handling is attached. Later calls append
     * and finish the footer. A null array builds no adapter and adds nothing. The adapter update
     * sits inside the try, so a JSONException partway through the array drops every item of that
     * page. The progress bar is hidden and the gate reopened in every case.
     */
    public void setMatchesData(JSONArray matchesMasterList) {
        try {
            currentTab = getString(R.string.tab_title_matches);
            loadMoreReady = false;
            txt_error.setVisibility(View.GONE);
            if (matchesAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                // The layout manager is only set on the first page so that appending does not
                // reset the scroll position.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<MultipleMatchItem> dashboardMatchMasterList = new ArrayList<>();
            if (matchesMasterList != null) {
                for (int i = 0; i < matchesMasterList.length(); i++) {
                    JSONObject json_data = matchesMasterList.getJSONObject(i);
                    dashboardMatchMasterList.add(new MultipleMatchItem(json_data));
                }

                progressBar.setVisibility(View.GONE);

                // On the first page the adapter is created over the matches list. On later pages
                // addData appends, and loadMoreComplete lets the footer trigger again.
                if (matchesAdapter == null) {
                    matches.addAll(dashboardMatchMasterList);
                    matchesAdapter = new MyMatchesAdapter(getActivity(), matches, false, this);
                    // Notification bells are enabled only if the app config exists and its
                    // isHavingNotification() returns 1. Any other value, or a missing config,
                    // disables them.
                    matchesAdapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;
                    matchesAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(matchesAdapter);
                    // Routes a tapped match by its type. Any type other than 1 or 3 opens the
                    // match info screen. Types 1 and 3 open the scoreboard, unless the result is
                    // abandoned or the win-by text is walkover; those matches open the scoreboard
                    // only if either team has innings data, and otherwise open the match info
                    // screen. The getData().size() check keeps get(i) off an empty list.
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                            if (adapter != null) {
                                if (adapter.getData().size() > 0) {
                                    MultipleMatchItem item = (MultipleMatchItem) adapter.getData().get(i);
                                    if (item.getType() != 1 && item.getType() != 3) {
                                        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                        intent.putExtra("matchId", item.getMatchId());
                                        intent.putExtra("team1", item.getTeamA());
                                        intent.putExtra("team2", item.getTeamB());
                                        intent.putExtra("team_A", item.getTeamAId());
                                        intent.putExtra("team_B", item.getTeamBId());
                                        intent.putExtra("tournament_id", item.getTournamentId());
                                        startActivity(intent);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    } else if (!item.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) && !item.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                        Intent matchScoreBoard = new Intent(getActivity(), ScoreBoardActivity.class);
                                        matchScoreBoard.putExtra("fromMatch", true);
                                        // A type 1 match opens with showHeroes false and
                                        // isLiveMatch true; a type 3 match opens with showHeroes
                                        // true and isLiveMatch false.
                                        if (item.getType() == 1) {
                                            matchScoreBoard.putExtra("showHeroes", false);
                                            matchScoreBoard.putExtra("isLiveMatch", true);
                                        } else {
                                            matchScoreBoard.putExtra("showHeroes", true);
                                            matchScoreBoard.putExtra("isLiveMatch", false);
                                        }
                                        // The team that batted first is always sent as team1,
                                        // teamId_A and team_A_logo. For example, if
                                        // getBatFirstTeamId() equals getTeamBId(), team B's name,
                                        // id and logo go into the first slots and team A's into
                                        // the second.
                                        if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                            matchScoreBoard.putExtra("team1", item.getTeamA());
                                            matchScoreBoard.putExtra("team2", item.getTeamB());
                                            matchScoreBoard.putExtra("teamId_A", item.getTeamAId());
                                            matchScoreBoard.putExtra("teamId_B", item.getTeamBId());
                                            matchScoreBoard.putExtra("team_A_logo", item.getTeamALogo());
                                            matchScoreBoard.putExtra("team_B_logo", item.getTeamBLogo());
                                        } else {
                                            matchScoreBoard.putExtra("team1", item.getTeamB());
                                            matchScoreBoard.putExtra("team2", item.getTeamA());
                                            matchScoreBoard.putExtra("teamId_A", item.getTeamBId());
                                            matchScoreBoard.putExtra("teamId_B", item.getTeamAId());
                                            matchScoreBoard.putExtra("team_A_logo", item.getTeamBLogo());
                                            matchScoreBoard.putExtra("team_B_logo", item.getTeamALogo());
                                        }
                                        matchScoreBoard.putExtra("groundName", item.getGroundName());
                                        matchScoreBoard.putExtra("match_id", item.getMatchId());
                                        startActivity(matchScoreBoard);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    } else if ((item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) || (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)) {
                                        Intent matchScoreBoard = new Intent(getActivity(), ScoreBoardActivity.class);
                                        matchScoreBoard.putExtra("fromMatch", true);
                                        matchScoreBoard.putExtra("showHeroes", true);
                                        matchScoreBoard.putExtra("isLiveMatch", false);
                                        if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                            matchScoreBoard.putExtra("team1", item.getTeamA());
                                            matchScoreBoard.putExtra("team2", item.getTeamB());
                                            matchScoreBoard.putExtra("teamId_A", item.getTeamAId());
                                            matchScoreBoard.putExtra("teamId_B", item.getTeamBId());
                                            matchScoreBoard.putExtra("team_A_logo", item.getTeamALogo());
                                            matchScoreBoard.putExtra("team_B_logo", item.getTeamBLogo());
                                        } else {
                                            matchScoreBoard.putExtra("team1", item.getTeamB());
                                            matchScoreBoard.putExtra("team2", item.getTeamA());
                                            matchScoreBoard.putExtra("teamId_A", item.getTeamBId());
                                            matchScoreBoard.putExtra("teamId_B", item.getTeamAId());
                                            matchScoreBoard.putExtra("team_A_logo", item.getTeamBLogo());
                                            matchScoreBoard.putExtra("team_B_logo", item.getTeamALogo());
                                        }
                                        matchScoreBoard.putExtra("groundName", item.getGroundName());
                                        matchScoreBoard.putExtra("match_id", item.getMatchId());
                                        startActivity(matchScoreBoard);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    } else {
                                        Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                        intent.putExtra("matchId", item.getMatchId());
                                        intent.putExtra("team1", item.getTeamA());
                                        intent.putExtra("team2", item.getTeamB());
                                        intent.putExtra("team_A", item.getTeamAId());
                                        intent.putExtra("team_B", item.getTeamBId());
                                        intent.putExtra("tournament_id", item.getTournamentId());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }

                        // Handles the notification bell on a match row. Guest users only get a
                        // login prompt. Other users open the notification settings for that match
                        // and its tournament, with canChagne true for every type except 3. The row
                        // is read from matchesAdapter rather than the adapter argument.
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getApp().isGuestUser()) {
                                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                                        MultipleMatchItem item = matchesAdapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", item.getMatchId());
                                        intent.putExtra("tournament_id", item.getTournamentId());
                                        intent.putExtra("type", "matches");
                                        intent.putExtra("canChagne", item.getType() != 3);
                                        startActivity(intent);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    }
                                }
                            }
                        }
                    });
                    matchesAdapter.setOnLoadMoreListener(this, recyclerView);
                    if (matchesAdapter.getData().size() < 10) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                } else {
                    matchesAdapter.addData(dashboardMatchMasterList);
                    matchesAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        loadMoreReady = true;
    }

    /**
     * Applies one page of player results. It returns before changing currentTab or the gate when
     * the fragment is not visible, so a hidden fragment leaves loadMoreReady as it was. Unlike
     * matches, the adapter is built even for a null array, which gives an empty list and the
     * empty-state text.
     */
    public void setPlayerData(JSONArray data) {
        if (!isVisible()) {
            return;
        }
        currentTab = getString(R.string.fr_players);
        loadMoreReady = false;
        txt_error.setVisibility(View.GONE);
        if (playerAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<Player> playerArrayList = new ArrayList<>();
        // The try wraps the whole loop, so a JSONException stops parsing at the bad element, but
        // the players parsed before it are still shown, because the adapter update comes after the
        // catch.
        if (data != null)
            try {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject dataObject = data.getJSONObject(i);
                    playerArrayList.add(new Player(dataObject,true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        progressBar.setVisibility(View.GONE);

        // On the first page the adapter is created over the players list. If that page has fewer
        // than 10 rows, for example 4, loadMoreEnd(true) ends paging at once and the host is never
        // asked for more. A page of 10 or more keeps the footer active.
        if (playerAdapter == null) {
            players.addAll(playerArrayList);
            playerAdapter = new SearchPlayerAdapter(R.layout.raw_player_search, players, getActivity(), false);
            playerAdapter.setEnableLoadMore(true);

            recyclerView.setAdapter(playerAdapter);
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null) {
                        if (adapter.getData().size() > 0) {
                            Player player = (Player) adapter.getData().get(position);
                            Utils.openMiniProfile((AppCompatActivity)getActivity(),player.getPkPlayerId(),null,null);
                        }
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Tapping the teams label of a row loads that player's teams into a dialog
                    // through showPlayerTeams.
                    if (view.getId() == R.id.tvTeams) {
                        Player obj = playerAdapter.getData().get(position);
                        showPlayerTeams(obj);
                    }
                }
            });
            playerAdapter.setOnLoadMoreListener(this, recyclerView);
            loadMoreReady = false;
            if (playerAdapter.getData().size() < 10) {
                playerAdapter.loadMoreEnd(true);
            }
        } else {
            playerAdapter.addData(playerArrayList);
            playerAdapter.loadMoreComplete();
        }
        loadMoreReady = true;

        // The empty-state text uses the no_team_found string for players as well. It is shown only
        // while the players list has no entries, so an empty later page leaves earlier rows and
        // hides the message.
        if (players.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Set all views based on search data available
     *
     * @param data data to fill views
     */
    public void setTeamData(JSONArray data) {
        // Like setPlayerData, it returns before changing currentTab or the gate unless the
        // fragment is visible.
        if (!isVisible()) {
            return;
        }
        currentTab = getString(R.string.title_teams);
        loadMoreReady = false;

        txt_error.setVisibility(View.GONE);
        if (teamAdapter == null) {
            recyclerView.setPadding(10, 16, 10, 16);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
        }
        recyclerView.setVisibility(View.VISIBLE);
        ArrayList<Team> teamArrayList = new ArrayList<>();
        // Each element is mapped field by field with optInt and optString, so a missing key gives
        // 0 or an empty string instead of throwing. The try is per element: an element that cannot
        // be read as an object is skipped, and the rest are still parsed.
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                Team teamObj = new Team();
                try {
                    JSONObject dataObject = data.getJSONObject(i);
                    teamObj.setPk_teamID(dataObject.optInt("team_id"));
                    teamObj.setCityName(dataObject.optString("city_name"));
                    teamObj.setCaptainName(dataObject.optString("captain_name"));
                    // team_name is used unless Utils.isEmptyString reports it empty; then the name
                    // key is used instead.
                    if (!Utils.isEmptyString(dataObject.optString("team_name")))
                        teamObj.setName(dataObject.optString("team_name"));
                    else
                        teamObj.setName(dataObject.optString("name"));
                    teamObj.setTeamLogoUrl(dataObject.optString("logo"));
                    teamArrayList.add(teamObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        progressBar.setVisibility(View.GONE);

        // On the first page the adapter is created over the teams list, and fewer than 10 rows
        // ends paging. Later pages are appended with addData, and loadMoreComplete lets the footer
        // trigger again.
        if (teamAdapter == null) {
            teams.addAll(teamArrayList);
            teamAdapter = new SearchTeamAdapter(R.layout.raw_team_search, teams, getActivity(), true);
            teamAdapter.setEnableLoadMore(true);

            recyclerView.setAdapter(teamAdapter);
            recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null) {
                        if (adapter.getData().size() > 0) {
                            Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);

                            // The team id is sent to the profile screen as a string, built by
                            // concatenation with an empty string.
                            intent.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Tapping the members label loads the team's players with isOpenRequest false
                    // and shows them in the verification dialog.
                    if (view.getId() == R.id.tvMembers) {
                        Team obj = teamAdapter.getData().get(position);
                        showTeamVerification(obj, false);
                    }
                }
            });
            teamAdapter.setOnLoadMoreListener(this, recyclerView);
            if (teamAdapter.getData().size() < 10) {
                teamAdapter.loadMoreEnd(true);
            }
        } else {
            teamAdapter.addData(teamArrayList);
            teamAdapter.loadMoreComplete();
        }
        loadMoreReady = true;

        // The empty-state message is based on the teams list after the page is applied, not on the
        // size of this page.
        if (teams.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one page of tournaments. As with matches, a null array builds no adapter, and a
     * JSONException partway through drops the whole page. In both cases the progress bar is hidden
     * and the gate is reopened. pickTournament is only read by the click listener built with the
     * first page, so the mode chosen then holds for every later page of this adapter.
     */
    public void setTournamentData(JSONArray tournamentList, boolean pickTournament) {
        try {
            currentTab = getString(R.string.title_tournament);
            loadMoreReady = false;
            txt_error.setVisibility(View.GONE);
            if (tournamentAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            recyclerView.setVisibility(View.VISIBLE);
            ArrayList<TournamentModel> mList = new ArrayList<>();
            if (tournamentList != null) {
                for (int i = 0; i < tournamentList.length(); i++) {
                    JSONObject json_data = tournamentList.getJSONObject(i);
                    mList.add(new TournamentModel(json_data));
                }

                progressBar.setVisibility(View.GONE);

                if (tournamentAdapter == null) {
                    tournaments.addAll(mList);
                    tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tournaments, this);
                    tournamentAdapter.isNotificationEnable = NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingNotification() == 1;
                    tournamentAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(tournamentAdapter);
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // In pick mode the tapped TournamentModel is returned to the host
                            // activity as the Parcelable extra tournaments with RESULT_OK, and the
                            // activity finishes. This relies on TournamentModel being Parcelable.
                            // Otherwise the tournament's matches screen opens.
                            if (pickTournament) {
                                Intent intent = new Intent();
                                intent.putExtra("tournaments", (Parcelable) tournamentAdapter.getData().get(position));
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                                intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                                intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                                intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);
                            // The bell opens tournament-level notification settings, with -1 sent
                            // as match_id. canChagne is true unless the tournament's type is 3.
                            // Guest users get only a login prompt.
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getApp().isGuestUser()) {
                                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    if (adapter != null && adapter.getData().size() > 0) {
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", -1);
                                        intent.putExtra("tournament_id", tournamentAdapter.getData().get(position).getTournamentId());
                                        intent.putExtra("type", "tournaments");
                                        intent.putExtra("canChagne", tournamentAdapter.getData().get(position).getType() != 3);
                                        startActivity(intent);
                                        Utils.activityChangeAnimationSlide(getActivity(), true);
                                    }
                                }
                            } else if (view.getId() == R.id.btnFollow) {
                                if (NorviRex.getApp().isGuestUser()) {
                                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));

                                } else {
                                    toggleTournamentFavorite(position);
                                }
                            }
                        }
                    });
                    tournamentAdapter.setOnLoadMoreListener(this, recyclerView);
                    if (tournamentAdapter.getData().size() < 10) {
                        tournamentAdapter.loadMoreEnd(true);
                    }
                } else {
                    tournamentAdapter.addData(mList);
                    tournamentAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.GONE);
        loadMoreReady = true;
    }

    /**
     * Sends the opposite of the row's current favourite value: 1 becomes 0, and any other value
     * becomes 1. For example, a row with isFavourite 0 sends 1. The local value changes only after
     * a successful response with data, so on an error, a missing fragment or null data the row
     * stays as it was. When the response arrives, position is used again to index tournaments.
     */
    public final void toggleTournamentFavorite(final int position) {
        final SetTournametAsFavoriteRequest setTournametAsFavoriteRequest = new SetTournametAsFavoriteRequest(tournaments.get(position).getTournamentId(), tournaments.get(position).getIsFavourite() == 1 ? 0 : 1);
        ApiCallManager.enqueue("endorse-player", NorviRex.apiClient.setTournamentAsFavorite(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), setTournametAsFavoriteRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The error check comes before isAdded, so an error is logged even after the
                // fragment is detached; in that case nothing else happens.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                if (!isAdded()) {
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());
                        // Only following shows the success bar with the server's message, logs the
                        // analytics event and may show the notification nudge; unfollowing just
                        // updates the row. An exception from the analytics call is caught so that
                        // it cannot stop the row update below.
                        if (setTournametAsFavoriteRequest.isFavourite == 1) {
                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", object.optString("message"));
                            try {
                                FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(setTournametAsFavoriteRequest.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (Utils.isNotificationNudge(getActivity())) {
                                showNotificationNudge(tournaments.get(position).getName());
                            }
                        }
                        // The new value is written into the model, and the whole list is redrawn
                        // so the follow button shows the new state.
                        tournaments.get(position).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);
                        tournamentAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog that invites the user to turn on notifications for the tournament just
     * followed. The positive button opens the notification settings screen. The negative button
     * stores the current time in milliseconds in the app preferences under
     * key_last_notification_dialog_nudge_time, which records when the nudge was declined.
     */
    public final void showNotificationNudge(String tournamentName) {

        View.OnClickListener errorDialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                    case R.id.btnNegative:
                        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF);
                        preferenceUtil.putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());

                        break;
                }
            }
        };

        Utils.ShowPermissionAlertCustom(getActivity(), R.drawable.ic_notification_nudge,
                getString(R.string.get_notified)
                , getString(R.string.notification_nudge_msg_follow_tournament, tournamentName),
                getString(R.string.sure),
                getString(R.string.not_now),
                errorDialogClickListener);

    }

    /**
     * Called by the host when the tab named by title has no more pages. The gate is reopened at
     * once. After 600 ms, paging ends only on the adapter whose title matches, compared ignoring
     * case, and only if that adapter exists and the fragment is still added. For example, a title
     * equal to the title_teams string ends only teamAdapter, and the other adapters keep paging.
     */
    public void noLoadMore(final String title) {
        loadMoreReady = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (title.equalsIgnoreCase(getString(R.string.fr_players)) && playerAdapter != null) {
                        playerAdapter.loadMoreEnd(true);
                    }
                    if (title.equalsIgnoreCase(getString(R.string.title_teams)) && teamAdapter != null) {
                        teamAdapter.loadMoreEnd(true);
                    }
                    if (title.equalsIgnoreCase(getString(R.string.title_tournament)) && tournamentAdapter != null) {
                        tournamentAdapter.loadMoreEnd(true);
                    }
                    if (title.equalsIgnoreCase(getString(R.string.tab_title_matches)) && matchesAdapter != null) {
                        matchesAdapter.loadMoreEnd(true);
                    }
                }
            }
        }, 600);
    }

    /**
     * Sponsor card events from the adapters are accepted but cause no action in this fragment.
     */
    @Override
    public void onCardView(SponsorPromotion model) {

    }
}
