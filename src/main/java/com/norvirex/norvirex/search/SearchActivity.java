/*
 * Lets the user search players or teams by text within an association and hands the chosen item
 * back to the calling screen through setResult. onCreate reads the intent extras to pick player or
 * team mode. A text watcher then waits for typing to pause, resets the list state, and calls
 * searchPlayers or searchTeams. Their callbacks build an adapter on the first page and append to
 * it on later pages, while onLoadMoreRequested drives paging from the stored responses, guarded by
 * the shared isLoading and isDataLoaded flags. Item taps either finish with the selection or open
 * a verification, confirmation or team-list dialog, and onStop and onDestroy cancel pending
 * searches and the debounce timer.
 */
package com.norvirex.norvirex.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ScreenCaptureActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.PlayerAdapter;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every adapter built here registers this activity as its load-more listener, so one
 * onLoadMoreRequested serves the player results, the team results and the own-network list.
 */
public class SearchActivity extends ScreenCaptureActivity implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;
    @BindView(R.id.img_tool_back)
    ImageView ivback;
    @BindView(com.norvirex.norvirex.R.id.list_search)
    RecyclerView recyclerView;
    @BindView(com.norvirex.norvirex.R.id.recyclerViewMyNetwork)
    RecyclerView recyclerViewMyNetwork;
    @BindView(com.norvirex.norvirex.R.id.txt_empty)
    public TextView tvAddNew;
    @BindView(com.norvirex.norvirex.R.id.txt_no_data)
    public TextView tvNodata;
    @BindView(com.norvirex.norvirex.R.id.dialogProgressBar)
    ProgressBar dialogProgressBar;
    @BindView(com.norvirex.norvirex.R.id.card)
    View cardView;
    @BindView(com.norvirex.norvirex.R.id.layTabBar)
    LinearLayout layTabBar;
    @BindView(com.norvirex.norvirex.R.id.layNoData)
    RelativeLayout layNoData;
    @BindView(com.norvirex.norvirex.R.id.tvAddNew)
    public TextView tvAddNewNoData;

    /**
     * Last player-search response. onLoadMoreRequested reads its page info, and the item tap
     * checks its tournament-scorer flag before returning a player.
     */
    public BaseResponse playerResponse;
    /**
     * Last team-search response, kept only for its page info.
     */
    public BaseResponse searchTeamResponse;
    /**
     * Last own-network response from loadMyPlayers, kept for its page info.
     */
    public BaseResponse myPlayerResponse;
    public PlayerAdapter myNetworkAdapter;
    /**
     * Set true when a search or network request starts and false when its callback finishes, so
     * onLoadMoreRequested does not start a second page while one is in flight.
     */
    public boolean isLoading;
    /**
     * False from the start of a request until its callback ends. Each loader shows the progress
     * bar only when this is already false on entry, so a fresh query shows it and a later page
     * does not.
     */
    public boolean isDataLoaded;
    /**
     * Set back to null for every new query. A null adapter makes the next player response build a
     * fresh adapter instead of appending to the old one.
     */
    public SearchPlayerAdapter playerAdapter;
    /**
     * Starts as true, but onCreate overwrites it with the hasAddOption extra, which defaults to
     * false. When true, an add-new row with the typed text is offered and tapped players may need
     * verification.
     */
    public Boolean hasAddOption = true;
    /**
     * When false, the own-network adapter runs in multi-select mode, and tapping an already
     * selected player toggles it instead of returning it.
     */
    public Boolean isSingleSelectMode = false;

    /**
     * Set from the isAddScorer extra in player mode. It is passed to the verification dialog and
     * takes part in the check that lets a player be returned without one.
     */
    public Boolean isAddScorer = false;
    public SearchTeamAdapter teamAdapter;
    /**
     * Backing list for the team adapter. The watcher clears it before each new team query.
     */
    public List<Team> teamList = new ArrayList<>();
    public List<Player> playerList = new ArrayList<>();
    /**
     * Backing list for the own-network adapter. loadMyPlayers replaces its contents on a search
     * reload and fills it on first load.
     */
    public ArrayList<Player> myNetworkPlayerList = new ArrayList<>();
    public String searchType;
    /**
     * Query text sent with player searches. It is captured when the debounce timer fires and
     * reused for every later page.
     */
    public String playerQuery = "";
    public String teamQuery = "";
    /**
     * Defaults to the app-wide association id and can be overridden by the association_id extra.
     * It is sent as a string with every player and team search.
     */
    public int associationId = GlobalConstant.ASSOCIATION_ID;
    /**
     * A team whose id equals this is dropped from team results. It stays 0 when the teamId extra
     * is absent.
     */
    public int teamId;
    public int tournamentId;
    /**
     * Ids of the current user's teams, read from the local database in team mode.
     */
    public ArrayList<String> myTeamIds = new ArrayList<>();
    /**
     * Teams listed here can be picked directly, the same as teams the user administers, without
     * the player-list verification.
     */
    public ArrayList<Integer> extraTeamIds = new ArrayList<>();
    public boolean isTournamentMatch = false;
    public boolean isSelectTeam = false;
    /**
     * When set, a tap in the own-network list returns that player at once, skipping the
     * verification dialog.
     */
    public boolean isOnlyMyNetwork = false;
    /**
     * Points at the latest debounce timer created by the text watcher, so onDestroy can cancel
     * whatever task is still pending.
     */
    private Timer searchTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_search);
        ButterKnife.bind(this);
        // Gives the card the shared transition name from resources so it can take part in a
        // shared-element transition into this screen.
        cardView.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));

        // Keeps the soft keyboard open, since the screen opens straight into typing a query.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        Bundle extras = getIntent().getExtras();
        // Drives most branches below. It is compared case-insensitively with player. The watcher,
        // the tap handler and setResultViewsVisible send any other value down their team paths.
        searchType = extras.getString("extra_search_type");

        if (getIntent().hasExtra("extra_only_my_network")) {
            isOnlyMyNetwork = extras.getBoolean("extra_only_my_network");
        }


        ivback.setImageResource(com.norvirex.norvirex.R.drawable.ic_back_arrow_dark);
        ivCross.setVisibility(View.VISIBLE);

        // Player mode hides the tab bar and shows a player-name hint, which the searchMassage
        // extra can replace.
        if (searchType.equalsIgnoreCase("player")) {
            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            edtSearch.setHint(getString(com.norvirex.norvirex.R.string.search_by_player_name));
            if (getIntent().hasExtra("isAddScorer")) {
                isAddScorer = extras.getBoolean("isAddScorer");
            }
            if (getIntent().hasExtra("searchMassage")) {
                edtSearch.setHint(extras.getString("searchMassage", getString(com.norvirex.norvirex.R.string.search)));
            }

            if (hasAddOption) {
                if (isAddScorer) {
                }
            }
        } else if (searchType.equalsIgnoreCase("team")) {

            // Uses 0 as the user id when nobody is signed in.
            myTeamIds = NorviRex.database.getAllMyTeamsId(NorviRex.getApp().getCurrentUser() != null ? NorviRex.getApp().getCurrentUser().getUserId() : 0, 0);
            Logger.d("team id " + myTeamIds);


            // Each team-mode extra is read only when present, so missing ones keep the field
            // defaults: 0, false or an empty list.
            if (getIntent().hasExtra("teamId")) {
                teamId = extras.getInt("teamId");
            }

            if (getIntent().hasExtra("tournament_id")) {
                tournamentId = extras.getInt("tournament_id");
            }

            if (getIntent().hasExtra("is_tournament_match")) {
                isTournamentMatch = extras.getBoolean("is_tournament_match");
            }

            if (getIntent().hasExtra("isSelectTeam")) {
                isSelectTeam = extras.getBoolean("isSelectTeam");
            }

            if (getIntent().hasExtra("extra_team_ids")) {
                extraTeamIds = extras.getIntegerArrayList("extra_team_ids");
            }

            layTabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Read for both modes, after the mode-specific branches.
        if (getIntent().hasExtra("association_id")) {
            associationId = extras.getInt("association_id");
        }
        // Read after the mode branches. Until this line the field still holds its default of true.
        hasAddOption = extras.getBoolean("hasAddOption", false);

        layTabBar.setVisibility(View.GONE);

        ivback.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        tvAddNew.setOnClickListener(this);
        layNoData.setOnClickListener(this);
        tvAddNewNoData.setOnClickListener(this);


        // Waits for typing to pause. Each edit restarts a 1500 ms timer, and only the last edit
        // runs a search once the timer fires. Example: typing a, b, c quickly schedules three
        // timers, the first two are cancelled, and one search for abc runs 1.5 s after the last
        // key. Text of two characters or fewer clears the results instead.
        edtSearch.addTextChangedListener(new TextWatcher() {
            // A cancelled Timer cannot schedule again, so afterTextChanged cancels this one and
            // replaces it with a new instance on every edit.
            private Timer timer = new Timer();
            private final long DELAY = 1500; // milliseconds

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Short text hides the result list, the add-new row and the no-data views at once,
                // without waiting for the timer. In player mode, hiding the results shows the
                // own-network list.
                if (s.toString().length() <= 2) {
                    setResultViewsVisible(false);
                    tvAddNew.setVisibility(View.GONE);
                    tvNodata.setVisibility(View.GONE);
                    layNoData.setVisibility(View.GONE);
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Looks at the text as it was before the edit. If it was already longer than two
                // characters, the result list stays visible while the user keeps typing.
                if (edtSearch.getText().toString().length() > 2) {
                    setResultViewsVisible(true);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Drops the search scheduled by the previous edit, so only the latest text is
                // searched.
                timer.cancel();
                timer = new Timer();
                // Kept in the activity field so onDestroy can cancel the pending task.
                searchTimer = timer;
                // Shows the spinner and hides stale results while waiting for a search that will
                // actually run.
                if (s.toString().length() > 2) {
                    dialogProgressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    dialogProgressBar.setVisibility(View.GONE);
                }

                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own background thread, and views
                                // and adapters may only be touched on the UI thread, so the work
                                // is posted there.
                                SearchActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checks the length of the Editable captured when the task
                                        // was scheduled, and reads the query from the field when
                                        // the timer fires.
                                        if (s.toString().length() > 2) {
                                            if (searchType.equalsIgnoreCase("player")) {
                                                playerQuery = edtSearch.getText().toString();
                                                // Resets paging for a new query: empties the list,
                                                // clears both flags and drops the adapter.
                                                // searchPlayers then shows the progress bar and
                                                // builds a new adapter for page one.
                                                playerList.clear();
                                                if (playerAdapter != null)
                                                    playerAdapter.notifyDataSetChanged();
                                                isLoading = false;
                                                isDataLoaded = false;
                                                playerAdapter = null;
                                                // Null page and datetime ask for the first page.
                                                searchPlayers(null, null);
                                            } else {
                                                // Same reset for team mode. The query is read after
                                                // the list is cleared.
                                                teamList.clear();
                                                if (teamAdapter != null)
                                                    teamAdapter.notifyDataSetChanged();
                                                isLoading = false;
                                                isDataLoaded = false;
                                                teamAdapter = null;
                                                teamQuery = edtSearch.getText().toString();
                                                searchTeams(null, null);
                                            }
                                        } else {
                                            setResultViewsVisible(false);
                                            tvAddNew.setVisibility(View.GONE);
                                            tvNodata.setVisibility(View.GONE);
                                            layNoData.setVisibility(View.GONE);
                                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                                        }
                                    }
                                });

                            }
                        },
                        DELAY
                );
            }
        });
        // Handles taps on rows of the search result list, whose adapter changes between player and
        // team mode.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // In team mode, tapping a row's members label opens verification in view mode
                // (isSelectFlow false). In player mode, tapping the teams label lists that
                // player's teams.
                if (!searchType.equalsIgnoreCase("player") && view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    Team team = teamAdapter.getData().get(position);
                    startTeamVerification(team, false);
                } else if (searchType.equalsIgnoreCase("player") && view.getId() == R.id.tvTeams) {
                    showPlayerTeams(playerAdapter.getData().get(position));
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter helper, View view, int position) {
                Utils.hideKeyboard(SearchActivity.this, edtSearch);
                // Ignores taps while the adapter is empty or the position is negative.
                if (helper != null && helper.getData().size() > 0) {
                    if (position < 0)
                        return;
                    if (searchType.equalsIgnoreCase("player")) {
                        if (hasAddOption) {
                            Player player = playerAdapter.getData().get(position);
                            Logger.d("is secured " + player.getIsSecured());
                            // is secure player and login user is not a owner then need to ask for verify doc
                            if ((playerResponse.getIsUserIsTournamentScorer() != 0 || player.getIsSecured() != 1 || isMyPlayerId(player.getPkPlayerId())) && (!isAddScorer || NorviRex.getApp().getYourAppConfig() == null || NorviRex.getApp().getYourAppConfig().isAddTeamWithoutVerifyNumber() != 0)) {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Player", (Player) helper.getData().get(position));
                                SearchActivity.this.setResult(RESULT_OK, intent);
                                SearchActivity.this.finish();
                            } else {
                                // Removes a dialog already shown under the verify tag in the same
                                // transaction, so a second tap replaces it instead of stacking
                                // another.
                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                // The last argument is false for taps from the search list. The
                                // own-network list passes true.
                                AddPlayerVerificationFragment dialog = AddPlayerVerificationFragment.newInstance(player, isAddScorer, position, false);
                                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                dialog.show(ft, getString(com.norvirex.norvirex.R.string.verify));

                            }
                        } else {
                            // Without the add option, any tapped player is returned at once.
                            Intent intent = new Intent();
                            intent.putExtra("Selected Player", (Parcelable) playerAdapter.getData().get(position));
                            SearchActivity.this.setResult(RESULT_OK, intent);
                            SearchActivity.this.finish();
                        }

                    } else {
                        // Team taps are checked in order: a tournament match asks for
                        // confirmation, an isSelectTeam caller gets the team at once, and
                        // otherwise the admin check decides.
                        Team team = teamAdapter.getData().get(position);
                        if (isTournamentMatch) {
                            addTeamConfirmation(team);
                        } else if (isSelectTeam) {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Team", team);
                            intent.putExtra("from_search", true);
                            SearchActivity.this.setResult(RESULT_OK, intent);
                            SearchActivity.this.finish();
                        } else {
                            // Teams the user administers, and teams passed in extra_team_ids,
                            // return at once. Other teams go through startTeamVerification, which
                            // returns a team only if the user is among its players.
                            if (isCurrentUserTeamAdmin(team) || extraTeamIds.contains(team.getPk_teamID())) {
                                Intent intent = new Intent();
                                intent.putExtra("Selected Team", team);
                                intent.putExtra("from_search", true);
                                SearchActivity.this.setResult(RESULT_OK, intent);
                                SearchActivity.this.finish();
                            } else {
                                startTeamVerification(team, true);
                            }
                        }
                    }

                }
            }
        });

        // Returns the player the search adapter reports as selected.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("Selected Player", playerAdapter.getSelectedPlayer());
                SearchActivity.this.setResult(RESULT_OK, intent);
                SearchActivity.this.finish();
            }
        });

        // Focuses the search field and raises the keyboard so typing can start at once.
        edtSearch.requestFocus();
        Utils.showKeyboard(SearchActivity.this, edtSearch);
    }

    /**
     * True only when the team's creator is flagged as team admin and is the signed-in user. It
     * needs a current user, since it reads that user's id.
     */
    public final boolean isCurrentUserTeamAdmin(Team team) {
        if (team.getIsCreatorTeamAdmin() == 1 && team.getFk_createdBy() == NorviRex.getApp().getCurrentUser().getUserId()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tool_back:
                Utils.hideKeyboard(SearchActivity.this, v);
                onBackPressed();
                break;
            // Each of the three add-new views returns pos 0 and the current text, with no selected
            // item, then goes back.
            case com.norvirex.norvirex.R.id.layNoData:
            case com.norvirex.norvirex.R.id.txt_empty:
            case com.norvirex.norvirex.R.id.tvAddNew:
                Utils.hideKeyboard(SearchActivity.this, v);
                Intent intent = new Intent();
                intent.putExtra("pos", 0);
                intent.putExtra("search", edtSearch.getText().toString());
                SearchActivity.this.setResult(RESULT_OK, intent);
                onBackPressed();
                break;
            case R.id.img_tool_cross:
                // setText runs the watcher at once, which hides the results and sets the enabled
                // clear icon. The disabled icon is set afterwards, so it is the one that stays.
                edtSearch.setText("");
                ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_disabled);
                break;
        }
    }

    /**
     * In player mode the result list and the own-network list swap places, so hiding results shows
     * the network list. In team mode only the result list is toggled.
     */
    public final void setResultViewsVisible(boolean on) {

        if (searchType.equalsIgnoreCase("player")) {
            if (on) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewMyNetwork.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerViewMyNetwork.setVisibility(View.VISIBLE);
            }
        } else {
            if (on) {
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests one page of 12 players matching playerQuery in the current association. Page and
     * datetime are null for the first page and later come from the previous response's page info.
     * The callback builds a new adapter when playerAdapter is null and otherwise appends.
     */
    public final void searchPlayers(final Long page, final Long datetime) {
        // Only a fresh query shows the spinner, because paging calls arrive with isDataLoaded
        // already true.
        if (!isDataLoaded) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        isDataLoaded = false;
        isLoading = true;

        ApiCallManager.enqueue("search_player", NorviRex.apiClient.searchPlayerAssociation(Utils.udid(this), NorviRex.getApp().getAccessToken(), String.valueOf(associationId), playerQuery, page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                dialogProgressBar.setVisibility(View.GONE);
                // On error, the flags are released. A first-page failure (page null) hides the
                // results, while a paging failure marks the adapter's load-more as failed. The
                // add-new row offers the failed query when adding is allowed.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    isDataLoaded = true;

                    isLoading = false;
                    if (page == null) {
                        setResultViewsVisible(false);
                    }
                    if (playerAdapter != null)
                        playerAdapter.loadMoreFail();
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (hasAddOption) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + playerQuery + "\"");
                    } else {
                        layNoData.setVisibility(View.GONE);
                        tvAddNewNoData.setVisibility(View.GONE);
                    }

                    return;
                }

                // Stored before parsing, so onLoadMoreRequested and the tap handler see this
                // response's page info and scorer flag.
                playerResponse = baseResponse;
                Logger.d("SearchActivity", "response: " + baseResponse);

                // The data arrives as a Gson array and is re-parsed through its string form into
                // org.json objects, which the Player constructor takes.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    // When adding is allowed, the add-new row shows on every successful response,
                    // even when results exist.
                    if (hasAddOption) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + playerQuery + "\"");
                    } else {
                        tvAddNewNoData.setVisibility(View.GONE);
                        layNoData.setVisibility(View.GONE);
                    }
                    ArrayList<Player> playerTemp = new ArrayList<>();
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);

                        playerTemp.add(new Player(jsonObject, true));
                    }

                    // First page for this query: set up the layout manager and adapter.
                    if (playerAdapter == null) {
                        // set layout
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager);
                        // playerList is filled before it is handed to the adapter, which is why
                        // the watcher clears it and drops the adapter for each new query.
                        playerList.addAll(playerTemp);
                        playerAdapter = new SearchPlayerAdapter(com.norvirex.norvirex.R.layout.raw_player_search, playerList, SearchActivity.this, true);

                        playerAdapter.setEnableLoadMore(true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewMyNetwork.setVisibility(View.GONE);

                        recyclerView.setAdapter(playerAdapter);
                        playerAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerView);
                        // A response with no page info has no further page, so load-more is ended
                        // at once.
                        if (playerResponse != null && !playerResponse.hasPage()) {
                            playerAdapter.loadMoreEnd(true);
                        }
                        // An empty first page hides the results, which in player mode brings back
                        // the own-network list, and leaves only the add-new row when adding is
                        // allowed.
                        if (playerList.size() == 0) {
                            setResultViewsVisible(false);
                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            if (hasAddOption) {
                                layNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                            } else {
                                layNoData.setVisibility(View.GONE);
                                tvAddNewNoData.setVisibility(View.GONE);
                            }
                        } else {
                            setResultViewsVisible(true);
                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                        }
                    } else {
                        // Later pages are appended. A next page of 0 in the page info marks this
                        // as the last page.
                        playerAdapter.addData(playerTemp);
                        playerAdapter.loadMoreComplete();
                        if (playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().getNextPage() == 0) {
                            playerAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the stack trace. The flags below are still
                    // reset.
                    e.printStackTrace();
                }
                isLoading = false;
                isDataLoaded = true;
            }
        });

    }

    /**
     * Team counterpart of searchPlayers: 12 teams per page for teamQuery, with the team matching
     * teamId filtered out. When results exist the no-data layout is hidden.
     */
    public final void searchTeams(final Long page, final Long datetime) {
        if (!isDataLoaded) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        isDataLoaded = false;
        isLoading = true;
        ApiCallManager.enqueue("search_team", NorviRex.apiClient.searchTeamAssociation(Utils.udid(this), NorviRex.getApp().getAccessToken(), String.valueOf(associationId), teamQuery, page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                dialogProgressBar.setVisibility(View.GONE);
                // Same error handling as the player search, shown with the team query in the
                // add-new row.
                if (errorResponse != null) {
                    isDataLoaded = true;
                    isLoading = false;
                    Logger.d("err " + errorResponse);
                    if (page == null) {
                        setResultViewsVisible(false);
                    }
                    if (teamAdapter != null)
                        teamAdapter.loadMoreFail();
                    ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                    if (hasAddOption) {
                        layNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setVisibility(View.VISIBLE);
                        tvAddNewNoData.setText("ADD \"" + teamQuery + "\"");
                    } else {
                        tvAddNewNoData.setVisibility(View.GONE);
                    }
                    return;
                }

                searchTeamResponse = baseResponse;

                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                Logger.d("JSON " + jsonArray);
                try {
                    ArrayList<Team> teamsTemp = new ArrayList<>();
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());

                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        Team team = new Team(jsonObject);
                        // Filtering is per page, so a page that contains the excluded team shows
                        // 11 rows instead of 12.
                        if (teamId != team.getPk_teamID()) {
                            teamsTemp.add(team);
                        }

                    }

                    if (teamAdapter == null) {
                        // set layout
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager);
                        teamList.addAll(teamsTemp);
                        teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teamList, SearchActivity.this, true);

                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(teamAdapter);
                        teamAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerView);
                        // No page info means no further pages.
                        if (searchTeamResponse != null && !searchTeamResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }

                        // No teams left after filtering hides the list, and when adding is
                        // allowed, offers the typed text in the add-new row.
                        if (teamList.size() == 0) {
                            setResultViewsVisible(false);
                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                            if (hasAddOption) {
                                layNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setVisibility(View.VISIBLE);
                                tvAddNewNoData.setText("ADD \"" + edtSearch.getText().toString() + "\"");
                            } else {
                                tvAddNewNoData.setVisibility(View.GONE);
                            }
                        } else {
                            setResultViewsVisible(true);
                            layNoData.setVisibility(View.GONE);
                            ivCross.setImageResource(com.norvirex.norvirex.R.drawable.ic_clear_enabled);
                        }
                    } else {
                        teamAdapter.addData(teamsTemp);
                        teamAdapter.loadMoreComplete();
                        // A next page of 0 marks the last team page.
                        if (searchTeamResponse != null && searchTeamResponse.hasPage() && searchTeamResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                isLoading = false;
                isDataLoaded = true;
            }
        });

    }

    /**
     * At most one page is requested per call. Starting a request sets isLoading and clears
     * isDataLoaded, so the later checks in the same call do nothing. A list with no next page has
     * its load-more ended, provided its adapter exists and no request is running.
     */
    @Override
    public void onLoadMoreRequested() {

        // Asks for the next page only when idle and the stored response says a next page exists,
        // using that page number and its datetime.
        if (!isLoading && isDataLoaded && playerResponse != null && playerResponse.hasPage() && playerResponse.getPage().hasNextPage()) {
            searchPlayers(playerResponse.getPage().getNextPage(), playerResponse.getPage().getDatetime());
        } else if (isDataLoaded && playerAdapter != null) {
            playerAdapter.loadMoreEnd(true);
        }

        if (!isLoading && isDataLoaded && searchTeamResponse != null && searchTeamResponse.hasPage() && searchTeamResponse.getPage().hasNextPage()) {
            searchTeams(searchTeamResponse.getPage().getNextPage(), searchTeamResponse.getPage().getDatetime());
        } else if (isDataLoaded && teamAdapter != null) {
            teamAdapter.loadMoreEnd(true);
        }

        if (!isLoading && isDataLoaded && myPlayerResponse != null && myPlayerResponse.hasPage() && myPlayerResponse.getPage().hasNextPage()) {
            loadMyPlayers(myPlayerResponse.getPage().getNextPage(), myPlayerResponse.getPage().getDatetime(), false);
        } else if (isDataLoaded && myNetworkAdapter != null) {
            myNetworkAdapter.loadMoreEnd(true);
        }

    }

    /**
     * Fetches up to 100 players of the team and checks whether the signed-in user is one of them.
     * The national-id endpoint is used when that mode is on, and the regular team-player endpoint
     * otherwise.
     */
    public final void startTeamVerification(final Team team, final boolean isSelectFlow) {
        (Utils.isAddPlayerViaNationalId()
                ? NorviRex.apiClient.getTeamPlayerOfNationalId(Utils.udid(SearchActivity.this), NorviRex.getApp().getAccessToken(), associationId, String.valueOf(team.getPk_teamID()), 100)
                : NorviRex.apiClient.getTeamPlayer(Utils.udid(SearchActivity.this), NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()), 0, 100)).enqueue(new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    // The warning depends on the flow: picking for a tournament, picking to start
                    // a match, or only viewing the members.
                    if (isSelectFlow) {
                        if (isTournamentMatch) {
                            CommonUtilsKt.showBottomWarningBar(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_add_tournament));
                        } else {
                            CommonUtilsKt.showBottomWarningBar(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_team_player_start_match));
                        }
                    } else {
                        CommonUtilsKt.showBottomWarningBar(SearchActivity.this, getString(com.norvirex.norvirex.R.string.no_team_players));
                    }
                    return;
                }

                JsonArray jsonArray = (JsonArray) baseResponse.getData();


                try {
                    Logger.d("getTeamPlayer " + jsonArray);
                    ArrayList<Player> playersTemp = new ArrayList<>();
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    // Player ids are compared with the signed-in user's id.
                    int userId = NorviRex.getApp().getCurrentUser().getUserId();

                    boolean found = false;
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);

                        // The loop stops at the first match, so playersTemp then holds the players
                        // up to and including the user.
                        Player player = new Player(jsonObject, false);
                        playersTemp.add(player);
                        if (player.getPkPlayerId() == userId) {
                            found = true;
                            break;
                        }
                    }

                    // In the select flow, a member gets the team returned at once and a non-member
                    // gets the verification dialog. In view mode the dialog opens with the player
                    // list.
                    if (isSelectFlow) {
                        if (found) {
                            Intent intent = new Intent();
                            intent.putExtra("Selected Team", team);
                            intent.putExtra("from_search", true);
                            SearchActivity.this.setResult(RESULT_OK, intent);
                            SearchActivity.this.finish();
                        } else {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);

                            TeamVerificationFragment dialog = TeamVerificationFragment.newInstance(team, playersTemp, isSelectFlow);
                            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            dialog.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                        }
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        TeamVerificationFragment dialog = TeamVerificationFragment.newInstance(team, playersTemp, isSelectFlow);
                        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        dialog.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Fetches the teams of one player, filtering only by player id since every other filter is
     * null, and shows them in a list dialog.
     */
    public final void showPlayerTeams(final Player player) {

        NorviRex.apiClient.getPlayerTeams(Utils.udid(SearchActivity.this), NorviRex.getApp().getAccessToken(), player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null, null).enqueue(new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    // Any error, including having no teams, shows the same warning bar.
                    CommonUtilsKt.showBottomWarningBar(SearchActivity.this, getString(com.norvirex.norvirex.R.string.not_teams_for_player));

                    return;
                }

                ArrayList<TeamData> teamDataArrayList = new ArrayList<>();
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        TeamData teamData = new TeamData(jsonObject);

                        teamDataArrayList.add(teamData);
                    }

                    // Uses the same verify tag as the verification dialogs, so this list replaces
                    // any of them still showing.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    TeamListFragment dialog = TeamListFragment.newInstance(player, teamDataArrayList);
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialog.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Looks the id up in the comma-separated my_player_ids preference, comparing each entry as a
     * string. Example: with 12,305 stored, 305 matches and 30 does not.
     */
    public final boolean isMyPlayerId(int playerId) {
        String playerIds = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("my_player_ids");
        Logger.d("PREF_MY_PLAYER_IDS " + playerIds);
        // An empty preference means the user has no saved player ids.
        if (playerIds.equalsIgnoreCase("")) {
            return false;
        } else {
            String[] id = playerIds.split(",");
            for (String s : id) {
                if (s.equalsIgnoreCase(String.valueOf(playerId))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Loads the user's own player network, 12 per page. isForSearch replaces the list and clears
     * the selection. Otherwise the page is appended. An empty or missing array leaves the list
     * untouched.
     */
    public final void loadMyPlayers(final Long page, final Long datetime, final boolean isForSearch) {
        // The spinner and flags follow the same rules as the two search methods.
        if (!isDataLoaded) {
            dialogProgressBar.setVisibility(View.VISIBLE);
        }
        isDataLoaded = false;
        isLoading = true;
        ApiCallManager.enqueue("get_my_player", NorviRex.apiClient.getMyPlayer(Utils.udid(SearchActivity.this), NorviRex.getApp().getAccessToken(), page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                dialogProgressBar.setVisibility(View.GONE);
                // On error only the flags are reset. The list and adapter are left as they were.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    isDataLoaded = true;
                    isLoading = false;
                    return;
                }

                myPlayerResponse = baseResponse;
                Logger.d("JSON " + baseResponse);

                try {
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    // An empty or missing array skips all list work, but the flags below are still
                    // reset.
                    if (jsonArray != null && jsonArray.length() > 0) {


                        ArrayList<Player> playerTemp = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            playerTemp.add(new Player(jsonObject, true));
                        }
                        recyclerViewMyNetwork.setVisibility(View.VISIBLE);
                        // The first non-empty response creates the adapter and attaches its tap
                        // listener, so the listener is added once, together with the adapter.
                        if (myNetworkAdapter == null) {

                            myNetworkPlayerList.addAll(playerTemp);

                            myNetworkAdapter = new PlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player_list_activity, myNetworkPlayerList, SearchActivity.this);

                            myNetworkAdapter.setEnableLoadMore(true);

                            // Configures the shared player row for this list: unverified markers
                            // and overs are hidden, and multi-select follows isSingleSelectMode.
                            myNetworkAdapter.isShowUnVerified = false;
                            myNetworkAdapter.showOvers = false;
                            myNetworkAdapter.isSelectMultiplePlayer = !isSingleSelectMode;
                            recyclerViewMyNetwork.setAdapter(myNetworkAdapter);

                            recyclerViewMyNetwork.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter helper, View view, int position) {
                                    final Player player = myNetworkAdapter.getItem(position);
                                    // The player is returned or verified when single-select mode
                                    // is on or the player is not yet selected. In multi-select
                                    // mode, tapping an already selected player goes to the
                                    // adapter's own click handler.
                                    if (isSingleSelectMode || !player.isSelected()) {
                                        // Checked in order: only-my-network returns directly, the
                                        // add option opens verification, and otherwise the player
                                        // is returned.
                                        if (isOnlyMyNetwork) {
                                            Intent intent = new Intent();
                                            intent.putExtra("Selected Player", myNetworkAdapter.getData().get(position));
                                            SearchActivity.this.setResult(RESULT_OK, intent);
                                            SearchActivity.this.finish();
                                        } else if (hasAddOption) {
                                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                            Fragment prev = getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                                            if (prev != null) {
                                                ft.remove(prev);
                                            }
                                            ft.addToBackStack(null);

                                            // The true flag marks the tap as coming from the
                                            // own-network list.
                                            AddPlayerVerificationFragment dialog = AddPlayerVerificationFragment.newInstance(player, isAddScorer, position, true);
                                            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                            dialog.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra("Selected Player", myNetworkAdapter.getData().get(position));
                                            SearchActivity.this.setResult(RESULT_OK, intent);
                                            SearchActivity.this.finish();
                                        }
                                    } else {
                                        myNetworkAdapter.onPlayerClick(view, player, position);
                                    }
                                }

                            });

                            myNetworkAdapter.setOnLoadMoreListener(SearchActivity.this, recyclerViewMyNetwork);
                            // No page info means this was the only page.
                            if (myPlayerResponse != null && !myPlayerResponse.hasPage()) {
                                myNetworkAdapter.loadMoreEnd(true);
                            }

                        } else {
                            // A search reload replaces both the backing list and the adapter data,
                            // turns load-more back on, and clears the selection. Otherwise the
                            // page is appended and load-more is marked complete.
                            if (isForSearch) {
                                myNetworkAdapter.getData().clear();
                                myNetworkPlayerList.clear();
                                myNetworkPlayerList.addAll(playerTemp);
                                myNetworkAdapter.setNewData(playerTemp);
                                myNetworkAdapter.setEnableLoadMore(true);
                                myNetworkAdapter.dataSelected.clear();
                            } else {
                                myNetworkAdapter.addData(playerTemp);
                                myNetworkAdapter.loadMoreComplete();
                            }
                            // A next page of 0 marks the last network page.
                            if (myPlayerResponse != null && myPlayerResponse.hasPage() && myPlayerResponse.getPage().getNextPage() == 0) {
                                myNetworkAdapter.loadMoreEnd(true);
                            }
                        }
                    }
                    isDataLoaded = true;
                    isLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Cancels in-flight player and team searches by the same tags they were enqueued with.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("search_player");
        ApiCallManager.cancelCall("search_team");
        super.onStop();
    }

    /**
     * Cancelling the timer discards any pending debounce task, so no search is posted after the
     * activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows a confirmation alert before adding a team to a tournament. Only the action button
     * returns the team. Clicks on other views do nothing in this listener.
     */
    public void addTeamConfirmation(Team team) {
        final Team currentTeam = team;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    isCurrentUserTeamAdmin(currentTeam);
                    Intent intent = new Intent();
                    intent.putExtra("Selected Team", currentTeam);
                    intent.putExtra("from_search", true);
                    SearchActivity.this.setResult(RESULT_OK, intent);
                    SearchActivity.this.finish();

                }
            }
        };
        // The message is a localised string with the team name filled in.
        Utils.showAlertNew(this, getString(com.norvirex.norvirex.R.string.add_teams), Utils.getLocaleString(this, com.norvirex.norvirex.R.string.alert_msg_confirmed_add_team, new Object[]{team.getName()}), "", Boolean.TRUE, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), clickListener, false);
    }


}
