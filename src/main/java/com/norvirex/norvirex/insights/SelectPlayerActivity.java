/*
 * Shows a picker screen that lets the user choose either a player or a team and hands the choice
 * back to the caller as an activity result. Intent extras read in onCreate fix the mode: player
 * mode fetches one list of players into a three-column grid filtered as the user types, and team
 * mode fetches paged teams, appending each page as the grid scrolls. The mode flags, the player
 * and team lists and the last paging response are shared fields that the listeners, the network
 * callbacks and onActivityResult all read. A choice comes back through the Done button or is
 * relayed from the search screen and the team-creation screen.
 */
package com.norvirex.norvirex.insights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.TeamAdapter;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlayerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvTeams)
    RecyclerView mRecyclerView;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(com.norvirex.norvirex.R.id.card)
    CardView cardView;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;
    @BindView(R.id.layoutTeamData)
    RelativeLayout layoutTeamData;
    @BindView(R.id.laySearch)
    View laySearch;
    @BindView(R.id.img_tool_back)
    ImageView ivback;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnAction)
    Button btnAction;
    /**
     * Null until loadPlayers gets a successful response. After that it holds the full, unfiltered
     * player list that the search filter reads from.
     */
    public ArrayList<Player> players;
    /**
     * Backing list for the team grid. It is filled on the first team response and replaced on a
     * refresh.
     */
    public ArrayList<Team> teams=new ArrayList<>();
    public PlayerFaceOffAdapter faceOffAdapter;
    public TeamAdapter teamAdapter;
    public int playerId;
    /**
     * Set to false while a team request is in flight and back to true when it answers.
     * onLoadMoreRequested reads it, and it also decides whether loadTeams shows the full-screen
     * progress bar.
     */
    public boolean isLoaded;
    /**
     * Last successful team response. Its page data (next page, datetime) drives the next load-more
     * request and the end-of-list checks.
     */
    public BaseResponse lastResponse;
    /**
     * Request code for the team search screen. Player search uses the literal 2, and the
     * team-creation screen uses updateRequestCode.
     */
    public static final int REQ_SEARCH_TEAM = 5;
    /**
     * Team excluded from the fetched team list. It stays at -1 unless compare-team mode reads
     * "teamId" from the intent.
     */
    public int teamId = -1;
    /**
     * isCompare, isSample and isSelectTeam are set once in onCreate from intent extras and then
     * select behaviour everywhere else. isLoadingMore stops a second team page from being
     * requested while one is pending.
     */
    public boolean isCompare = false, isSample = false, isLoadingMore = false, isSelectTeam = false;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(com.norvirex.norvirex.R.id.tvSelectTeamNote)
    TextView tvSelectTeamNote;
    @BindView(R.id.lnrDivider)
    View lnrDivider;

    /**
     * Must run after onCreate has set isCompare and isSelectTeam, because it branches on both.
     * Taps on grid items go to whichever adapter matches the mode. In compare mode the search box
     * becomes a launcher for SearchActivity. Otherwise it filters the list live on each keystroke.
     */
    public final void setupListeners() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In team mode Done stays hidden until a team is tapped, so a tap also reveals it.
                if (isSelectTeam) {
                    teamAdapter.onTeamClick(position);
                    btnDone.setVisibility(View.VISIBLE);
                } else {
                    Player player = faceOffAdapter.getItem(position);
                    faceOffAdapter.onPlayerClick(view, player, position);
                }
            }
        });

        // Compare mode does no inline filtering. Focusing or clicking the box opens the separate
        // search screen, whose result is relayed by onActivityResult.
        if (isCompare) {
            edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v.getId() == R.id.edt_tool_search && hasFocus) {
                        openSearch();
                    }
                }
            });

            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSearch();

                }
            });
        } else {
            // Filters on every change, including the empty string that clearText sets. That is how
            // clearing the box restores the full list.
            edtSearch.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSearchResults();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // The search key only checks the input and hides the keyboard. Filtering has already
        // happened through the TextWatcher.
        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the grid from the players field. A new adapter is created on each call, so a
     * pull-to-refresh replaces the previous adapter and any selection held inside it. With no
     * players, the search bar and the list are hidden and the empty view shows a no-data message
     * instead.
     */
    public final void populatePlayers() {
        if (players != null && players.size() > 0) {
            emptyViewVisibility(false, "");
            // Sample mode never shows the search bar, even when players are present.
            if (!isSample)
                laySearch.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.VISIBLE);
            WrapContentStaggeredGridLayoutManager factory;
            int noOfColumn;
            noOfColumn = 3;
            factory = new WrapContentStaggeredGridLayoutManager(noOfColumn, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(factory);
            faceOffAdapter = new PlayerFaceOffAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, players, this);
            mRecyclerView.setAdapter(faceOffAdapter);
        } else {
            emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_player_face_off_data_found));
            laySearch.setVisibility(View.GONE);
            layoutTeamData.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match of each player name against the search text. For example,
     * "Ra" lowercases to "ra" and keeps both "Rahul" and "Karan". Before any adapter exists, or
     * when the list is empty, the unfiltered players list is returned as it is.
     */
    public final ArrayList<Player> filterPlayers() {
        ArrayList<Player> filtered = null;
        if (faceOffAdapter != null && players.size() > 0) {
            filtered = new ArrayList<>();

            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getPlayerName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    filtered.add(players.get(i));
                }
            }
        } else {
            filtered = players;
        }
        return filtered;
    }

    /**
     * Does nothing until the player adapter exists. Empty text restores the full list and hides
     * the clear icon. Any other text shows the filtered list and the clear icon.
     */
    public final void updateSearchResults() {
        if (faceOffAdapter != null) {
            if (edtSearch.getText().toString().length() > 0) {
                faceOffAdapter.setNewData(filterPlayers());
                ivCross.setVisibility(View.VISIBLE);
            } else {
                faceOffAdapter.setNewData(players);
                ivCross.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Request code used for the team-creation screen opened from the empty state.
     */
    public int updateRequestCode = 1;

    /**
     * Only RESULT_OK results are handled. A player or team picked on the search screen is passed
     * straight back to this screen's caller under the same extra key that playerSelected uses, so
     * the caller reads one key whichever path produced the choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Player player = data.getParcelableExtra("Selected Player");
                Intent intent = new Intent();
                intent.putExtra("Selected Player", player);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (requestCode == REQ_SEARCH_TEAM) {
                Team team = data.getParcelableExtra("Selected Team");
                Intent intent = new Intent();
                intent.putExtra("Selected Team", team);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }  else if (requestCode == updateRequestCode) {
                if (data.hasExtra("is_app_update_available")) {
                    boolean isAppUpdateAvailable = data.getBooleanExtra("is_app_update_available", false);
                    if (isAppUpdateAvailable) {
                        loadTeams(null, null, true);
                    }
                }
            }
        }
    }

    /**
     * Reads the mode extras, lays out the screen for that mode and starts the matching load:
     * loadTeams in team mode, loadPlayers otherwise. setupListeners comes last because it depends
     * on the flags set here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseHelper.getInstance(this);
        setContentView(com.norvirex.norvirex.R.layout.fragment_select_player);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().hasExtra("isComapre"))
            isCompare = getIntent().getBooleanExtra("isComapre", false);

        // Sample mode is entered only when the extra is present and true. It hides the search bar
        // and the divider for the whole session.
        if (getIntent().hasExtra("isSample") && getIntent().getExtras().getBoolean("isSample", false)) {
            isSample = getIntent().getExtras().getBoolean("isSample", false);
            laySearch.setVisibility(View.GONE);
            lnrDivider.setVisibility(View.GONE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            lnrDivider.setVisibility(View.VISIBLE);
        }

        // Team mode: compare needs the team to exclude and keeps the search bar as a launcher.
        // Picking your own team instead hides search and Done and shows the explanatory notes with
        // the passed team_name filled in.
        if (getIntent().hasExtra("isSelectTeam") && getIntent().getExtras().getBoolean("isSelectTeam", false)) {
            isSelectTeam = true;
            setTitle(getString(com.norvirex.norvirex.R.string.title_select_your_team));

            if (isCompare) {
                teamId = getIntent().getExtras().getInt("teamId");
                btnDone.setText(getString(com.norvirex.norvirex.R.string.btn_select));
            } else {
                laySearch.setVisibility(View.GONE);
                emptyViewVisibility(false, "");
                lnrDivider.setVisibility(View.GONE);
                tvNote.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
                tvNote.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.search_arrange_match_team_note, getIntent().getExtras().getString("team_name", ""))));
            }
            loadTeams(null, null, false);
            // Pull-to-refresh is disabled in team mode. onRefresh reloads players, so it only
            // applies to player mode.
            swipeLayout.setEnabled(false);
            WrapContentStaggeredGridLayoutManager layoutManager;
            layoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);

        } else {
            setTitle(getString(com.norvirex.norvirex.R.string.select_player));
            cardView.setCardBackgroundColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color));

            edtSearch.setHint(getResources().getString(com.norvirex.norvirex.R.string.search_by_player_name));
            // Defaults to 0 when the extra is missing. The value is sent as-is to the player
            // request.
            playerId = getIntent().getIntExtra("playerId", 0);

            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

            btnDone.setText("SELECT");

            loadPlayers();
        }

        setupListeners();
    }

    @OnClick(R.id.img_tool_cross)
    public void clearText() {
        edtSearch.setText("");
    }

    /**
     * Wired only in player mode. It refetches the players, and populatePlayers then rebuilds the
     * grid.
     */
    @Override
    public void onRefresh() {
        loadPlayers();
    }

    /**
     * Registered on the team adapter only. A new page is requested only when no request is
     * pending, the previous one finished, and the last response has a next page. In every other
     * case the end of the list is marked 1.5 seconds later, and only if nothing is still loading
     * by then.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (isLoadingMore || !isLoaded || lastResponse == null || !lastResponse.hasPage() || !(lastResponse.getPage().hasNextPage())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wasLoaded()) {
                        teamAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);

        } else {
            loadTeams(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
        }
    }

    /**
     * Up navigation closes the screen with the slide animation. The event is still passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            Utils.finishActivitySlide(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of teams. Null nextPage and datetime mean the first page. Compare mode
     * uses the compare-team endpoint with the excluded team and the sample flag, and otherwise the
     * arrange-match endpoint is used. isRefresh replaces the adapter data instead of appending a
     * page.
     */
    public final void loadTeams(Long nextPage, Long datetime, final boolean isRefresh) {

        // The full progress bar appears only when the previous request had not completed, so it
        // shows on the first load but not on later load-more pages.
        if (!isLoaded)
            progressBar.setVisibility(View.VISIBLE);

        // Cleared before the call so onLoadMoreRequested cannot fire an overlapping request until
        // the callback resets both flags.
        isLoaded = false;
        isLoadingMore = true;

        ApiCallManager.enqueue("my_team", (isCompare) ? NorviRex.apiClient.getCompareTeamList(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                teamId, (isSample ? "sample" : ""), nextPage, datetime, 12) :
                NorviRex.apiClient.getArrangeMatchTeams(Utils.udid(this), NorviRex.getApp().getAccessToken(), nextPage, datetime),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse resp) {
                        progressBar.setVisibility(View.GONE);
                        swipeLayout.setRefreshing(false);
                        // On failure both flags are reset so paging can retry. Compare mode hides
                        // the divider and Done. The other modes show the server message in the
                        // empty view.
                        if (errorResponse != null) {
                            setLoaded(true);
                            setLoadingMore(false);
                            if (isCompare) {
                                lnrDivider.setVisibility(View.GONE);
                                btnDone.setVisibility(View.GONE);
                            } else
                                showEmptyState(true, errorResponse.getMessage());
                            return;
                        }
                        setLastResponse(resp);

                        Logger.d("JSON " + resp);
                        try {
                            JSONArray data = resp.getJsonArray();
                            ArrayList<Team> teams = new ArrayList<>();
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObjectPhotos = data.getJSONObject(i);
                                    Team team = new Team(jsonObjectPhotos);
                                    // the team passed in by the caller is left out of the list
                                    if (getTeamId() != team.getPk_teamID()) {
                                        teams.add(team);
                                    }
                                }
                            }
                            // First response: builds the adapter over the teams field and
                            // registers this activity for load-more. A response with no page info
                            // at all marks the end at once.
                            if (teamAdapter == null) {
                                SelectPlayerActivity.this.teams.clear();
                                SelectPlayerActivity.this.teams.addAll(teams);
                                teamAdapter = new TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_activity, SelectPlayerActivity.this.teams, SelectPlayerActivity.this, false);
                                teamAdapter.setEnableLoadMore(true);
                                mRecyclerView.setAdapter(teamAdapter);
                                teamAdapter.setOnLoadMoreListener(SelectPlayerActivity.this, mRecyclerView);
                                if (getLastResponse() != null && !(getLastResponse().hasPage())) {
                                    teamAdapter.loadMoreEnd(true);
                                }
                            } else {
                                // Later responses: a refresh swaps in the new page, while a
                                // load-more appends it and releases the load-more spinner.
                                if (isRefresh) {
                                    teamAdapter.getData().clear();
                                    SelectPlayerActivity.this.teams.clear();
                                    SelectPlayerActivity.this.teams.addAll(teams);
                                    teamAdapter.setNewData(teams);
                                    teamAdapter.setEnableLoadMore(true);
                                } else {
                                    teamAdapter.addData(teams);
                                    teamAdapter.loadMoreComplete();
                                }

                                // A next page value of 0 means the server has no further pages.
                                if (getLastResponse() != null && getLastResponse().hasPage() && getLastResponse().getPage().getNextPage() == 0) {
                                    teamAdapter.loadMoreEnd(true);
                                }
                            }

                            swipeLayout.setRefreshing(false);
                            setLoaded(true);
                            setLoadingMore(false);

                            // The empty state is chosen from the teams field, which holds the
                            // first-page or refreshed data.
                            if (SelectPlayerActivity.this.teams.size() == 0)
                                showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                            else
                                showEmptyState(false, "");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Read by the delayed end-of-list runnable in onLoadMoreRequested.
     */
    private boolean wasLoaded() {
        return isLoaded;
    }


    private boolean setLoaded(boolean loaded) {
        isLoaded = loaded;
        return isLoaded;
    }

    private boolean setLoadingMore(boolean loading) {
        isLoadingMore = loading;
        return isLoadingMore;
    }

    /**
     * Kept as a separate entry point for the team-loading callback. It simply forwards to
     * emptyViewVisibility.
     */
    private void showEmptyState(boolean show, String msg) {
        emptyViewVisibility(show, msg);
    }

    /**
     * Shows or hides the empty view with a mode-specific image and message. The create-team action
     * appears only when picking your own team outside compare mode. Hiding the empty view brings
     * the notes back in that same mode, because showing it had hidden them.
     */
    public final void emptyViewVisibility(boolean show, String msg) {
        if (show) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            btnAction.setVisibility((!isCompare && isSelectTeam) ? View.VISIBLE : View.GONE);


            btnAction.setText(getString(com.norvirex.norvirex.R.string.create_your_team));

            if (isSelectTeam) {
                tvNote.setVisibility(View.GONE);
                tvSelectTeamNote.setVisibility(View.GONE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.arrange_a_match_blank_state_icon);
            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            }
            tvTitle.setText(msg);

            tvDetail.setVisibility(View.GONE);

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passing -1 leaves out the tournament_id extra, since openTeamSelection only
                    // adds it for ids above 0.
                    openTeamSelection(-1);
                }
            });
        } else {
            if (!isCompare && isSelectTeam) {
                tvNote.setVisibility(View.VISIBLE);
                tvSelectTeamNote.setVisibility(View.VISIBLE);
            }
            viewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Done button: returns the adapter's current selection under the same key that
     * onActivityResult relays. With nothing selected it shows a warning bar and the screen stays
     * open.
     */
    @OnClick(R.id.btnDone)
    public void playerSelected() {
        if (isSelectTeam) {
            if (teamAdapter != null && teamAdapter.getSelectedTeam() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Team", teamAdapter.getSelectedTeam());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.msg_select_teams));
            }

        } else {
            if (faceOffAdapter != null && faceOffAdapter.getSelectedPlayer() != null) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", faceOffAdapter.getSelectedPlayer());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.select_player_face_off));
            }
        }
    }

    /**
     * Fetches the player list for playerId behind a blocking progress dialog. Every path hides the
     * dialog and stops the refresh spinner. On success the players field is rebuilt and the grid
     * repopulated.
     */
    public final void loadPlayers() {
        final Dialog dialog = Utils.showProgress(this, true);
        // The mode argument is "Compare" or "FaceOff", and the sample flag sends "sample" or an
        // empty string.
        ApiCallManager.enqueue("get_player_profile_insights", NorviRex.apiClient.getPlayerFaceOffInsight(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), playerId, (isSample ? "sample" : ""), (isCompare ? "Compare" : "FaceOff")),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse resp) {
                        if (errorResponse != null) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            Utils.hideProgress(dialog);
                            Logger.d("err " + errorResponse);
                            CommonUtilsKt.showBottomErrorBar(SelectPlayerActivity.this, errorResponse.getMessage());
                            return;
                        }

                        // A response without a data array is reported as a generic retry error and
                        // leaves the players field unchanged.
                        JsonArray jsonArray = (JsonArray) resp.getData();
                        if (jsonArray == null) {
                            Utils.hideProgress(dialog);
                            swipeLayout.setRefreshing(false);
                            CommonUtilsKt.showBottomErrorBar(SelectPlayerActivity.this, "Please try again.");
                            return;
                        }
                        try {
                            players = new ArrayList<>();

                            // The data is re-parsed through its string form so it can be read with
                            // org.json. optInt and optString give 0 and "" for missing keys
                            // instead of throwing, so an entry with missing fields still becomes a
                            // player.
                            JSONArray array = new JSONArray(jsonArray.toString());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Player player = new Player();
                                player.setMatchId(object.optInt("match_id"));
                                player.setPkPlayerId(object.optInt("player_id"));
                                player.setPlayerName(object.optString("player_name"));
                                // The player name is copied into both the player-name and name
                                // fields.
                                player.setName(object.optString("player_name"));
                                player.setPhoto(object.optString("profile_photo"));
                                player.setPlayerSkill(object.optString("player_skill"));
                                player.setBattingHand(object.optString("batting_hand"));
                                players.add(player);
                            }

                            populatePlayers();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Utils.hideProgress(dialog);

                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Opens SearchActivity in the current mode, and its result arrives in onActivityResult. Team
     * search uses REQ_SEARCH_TEAM and passes teamId and isSelectTeam along. Player search uses
     * request code 2.
     */
    public final void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("hasAddOption", false);
        if (isSelectTeam) {
            intent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_team));
            intent.putExtra("extra_search_type", "team");
            intent.putExtra("teamId", teamId);
            intent.putExtra("isSelectTeam", true);
            startActivityForResult(intent, REQ_SEARCH_TEAM);
        } else {
            intent.putExtra("searchMassage", getString(com.norvirex.norvirex.R.string.search_player));
            intent.putExtra("extra_search_type", "player");
            startActivityForResult(intent, 2);
        }
    }


    /**
     * Blank input shows a validation error and keeps the keyboard open. Otherwise it only hides
     * the keyboard.
     */
    public final void performSearch() {
        if (Utils.isEmptyString(edtSearch.getText().toString())) {
            CommonUtilsKt.showBottomErrorBar(this,getString(com.norvirex.norvirex.R.string.search_validation));
            return;
        }
        Utils.hideSoftKeyboard(this);
    }

    /**
     * Every title set through this method gets the Roboto Slab typeface span across its full
     * length when an action bar exists. Without one it falls back to the plain platform title.
     */
    @Override
    public void setTitle(CharSequence title) {

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    private BaseResponse getLastResponse() {
        return lastResponse;
    }

    private BaseResponse setLastResponse(BaseResponse lastResponse) {
        this.lastResponse = lastResponse;
        return lastResponse;
    }

    /**
     * Opens the team-creation screen for a result under updateRequestCode. tournament_id is added
     * only for positive ids, so the -1 passed from the empty state omits it.
     */
    public final void openTeamSelection(int tournamentId) {
        Intent intent = new Intent(this, MyMatchTeamSelection.class);
        intent.putExtra("MainActivity", true);
        intent.putExtra("activity_title", getString(com.norvirex.norvirex.R.string.title_teams));

        if (tournamentId > 0)
            intent.putExtra("tournament_id", tournamentId);

        startActivityForResult(intent, updateRequestCode);
        Utils.activityChangeAnimationSlide(this, true);
    }

    /**
     * Read inside the team callback to exclude the caller's team from each fetched page.
     */
    private int getTeamId() {
        return teamId;
    }
}
