/*
 * Shows the signed-in user's own players from a paged API and lets them pick one or several,
 * returning the choice to the host activity as its result, or sends them to a search screen.
 * onCreateView reads the launch extras, onActivityCreated calls setupViews, which wires every
 * listener and asks loadMyPlayers for the first page; each response builds the list adapter or
 * extends it. Swipe refresh and scroll-to-end paging go back into loadMyPlayers or searchPlayers,
 * picked by searchMode, and the shared loading and requestInProgress flags stop a second page
 * request while one is pending. Choosing a player who is not yet selected opens a verification
 * dialog, while setVerifiedPlayer toggles a selection and shows or hides the add button.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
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
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.AddPlayerVerificationFragment;
import com.norvirex.norvirex.search.SearchActivity;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as both the swipe-refresh listener and the adapters' load-more listener, so both gestures
 * land in this class and are sent to whichever list searchMode picks.
 */
public class MyPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnPlayerAdd)
    Button btnPlayerAdd;
    @BindView(R.id.rvPlayer)
    RecyclerView mRecyclerView;
    @BindView(R.id.rvPlayerSearch)
    RecyclerView mRecyclerViewSearch;
    @BindView(R.id.layoutNoPlayer)
    LinearLayout layoutNoPlayer;
    @BindView(R.id.btnAddPlayer)
    Button btnAddPlayer;
    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.viewSearch)
    View viewSearch;
    public static final String PREFERENCES_NAME = "pref";
    public PlayerAdapter myPlayerAdapter;
    public PlayerAdapter searchPlayerAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; only addNewPlayer sets it.
     */
    public static Player lastAddedPlayer;
    public ArrayList<Player> myPlayers = new ArrayList<>();
    public ArrayList<Player> searchPlayers = new ArrayList<>();
    /**
     * Filled by setVerifiedPlayer while the search list is visible, used to re-mark matching
     * search results as selected, and returned as "player_list" when several players are picked.
     */
    public ArrayList<Player> selectedPlayers = new ArrayList<>();
    /**
     * Comes from the "change_playing_squad" extra; when true the adapters select a single player
     * and the add button returns that one player instead of a list.
     */
    public boolean changePlayingSquad;
    /**
     * Set false when a request is sent and true once a response, success or error, is handled; the
     * loaders show the progress bar only while it is false, so the first load shows it and later
     * pages do not, and paging starts only when it is true.
     */
    public boolean loading;
    public boolean fromStartMatch;
    public PreferenceUtil preferenceUtil;
    public boolean showAlertMessage = true;
    /**
     * True from enqueue until the response has been handled; onLoadMoreRequested checks it so a
     * scroll to the end cannot start a second request for the same page.
     */
    public boolean requestInProgress = false;
    public String playerIds = "";
    public boolean addScorer;
    /**
     * Picks the search list and searchPlayers over the own-player list and loadMyPlayers in
     * refresh, paging and the add button.
     */
    public boolean searchMode;
    /**
     * Sent as the query text to the search endpoint by searchPlayers.
     */
    public String searchQuery;
    public Team team;

    /**
     * Last successful own-player response, kept for its page info (next page number and datetime)
     * that onLoadMoreRequested needs.
     */
    public BaseResponse myPlayerResponse;
    /**
     * Last successful search response, used for search paging the same way myPlayerResponse is
     * used for own-player paging.
     */
    public BaseResponse searchResponse;

    public String teamName;

    /**
     * Inserts the player at the top of the backing list, so the adapter shows it first, then lets
     * updateUI switch from the no-player layout back to the list now that the list is not empty.
     */
    public void addNewPlayer(Player player) {
        lastAddedPlayer = player;
        myPlayers.add(0, player);
        if (myPlayerAdapter != null) {
            myPlayerAdapter.notifyDataSetChanged();
        }
        updateUI();
    }

    /**
     * Needs a host activity that holds a tabLayoutPlayer view with at least one tab; when the list
     * is empty it moves the user to the first tab.
     */
    public void checkPlayerAvailability() {
        if (myPlayers.size() == 0) {
            TabLayout tabLayoutPlayer = getActivity().findViewById(R.id.tabLayoutPlayer);
            final TabLayout.Tab tab = tabLayoutPlayer.getTabAt(0);
            tab.select();
        }
    }

    /**
     * Async callbacks can arrive after the fragment is detached, so the guard returns before any
     * view is touched; the visible case hides the list, moves to the first tab and shows the empty
     * image with the given message.
     */
    public final void emptyViewVisibility(boolean isVisible, String message) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        } else {
            swipeLayout.setVisibility(View.GONE);
            TabLayout tabLayoutPlayer = getActivity().findViewById(R.id.tabLayoutPlayer);
            final TabLayout.Tab tab = tabLayoutPlayer.getTabAt(0);
            tab.select();
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.team_member_card_empty);
            tvTitle.setText(message);
        }
    }

    public final void setAddPlayerButtonVisible(boolean isVisible) {
        if (isVisible) {
            btnAddPlayer.setVisibility(View.VISIBLE);
        } else {
            btnAddPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_player, container, false);
        ButterKnife.bind(this, view);
        addScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);
        // The team is read only for a normal add-players launch; setupViews later calls
        // team.getName() on that same path, so that launch must carry a "team_name" parcelable.
        if (!addScorer) {
            team = getActivity().getIntent().getParcelableExtra("team_name");
        }
        changePlayingSquad = getActivity().getIntent().getBooleanExtra("change_playing_squad", false);
        fromStartMatch = getActivity().getIntent().getBooleanExtra("FromStartMatch", false);
        preferenceUtil = PreferenceUtil.getInstance(getActivity(), PREFERENCES_NAME);
        showAlertMessage = preferenceUtil.getBoolean(getActivity().getString(R.string.pref_key_is_show_alert_message), true);

        // The player list is a field and outlives the view, so it is emptied here to keep a
        // recreated view from showing old entries.
        myPlayers.clear();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // setupViews runs here rather than in onCreateView because it sets the activity title and
        // reads the activity's intent.
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Sets up refresh colours, title and hint for the player or scorer launch, starts the first
     * load when a network is present, and registers the button, search-box and list-item
     * listeners.
     */
    public final void setupViews() {

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue);

        layoutNoPlayer.setVisibility(View.GONE);
        if (!addScorer) {
            teamName = team.getName();
            getActivity().setTitle(getString(R.string.add_player_to_squad, teamName));
            edtSearch.setHint(Utils.getLocaleString(getActivity(), R.string.search_by_player_name));
        } else {
            getActivity().setTitle(Utils.getLocaleString(getActivity(), R.string.add_scorer_title));
            edtSearch.setHint(Utils.getLocaleString(getActivity(), R.string.search_by_scorer_name));
        }
        playerIds = getActivity().getIntent().getStringExtra("player_ids");
        // The dialog shows only when coming from the start-match flow and the stored flag still
        // allows it; showMessageDialog clears that flag so it appears once.
        if (fromStartMatch) {
            if (showAlertMessage) {
                showMessageDialog();
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two lists.
        LinearLayoutManager mgr = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerViewSearch.setLayoutManager(mgr);

        // When offline no request is sent; the empty view shows the no-internet message and the
        // search bar stays hidden.
        if (!Utils.isNetworkAvailable(getContext())) {
            emptyViewVisibility(true, getString(R.string.alert_no_internet_found));
        } else {
            viewSearch.setVisibility(View.VISIBLE);
            loadMyPlayers(null, null, false);
        }


        btnAddPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In change-squad mode the single selected player from whichever adapter is active
                // goes back in "Selected Player" and the activity closes.
                if (changePlayingSquad) {
                    Intent selectedPlayer = new Intent(getActivity(), StartInningsActivity.class);
                    selectedPlayer.putExtra("Selected Player", searchMode ? searchPlayerAdapter.selectedPlayer :
                            myPlayerAdapter.selectedPlayer);
                    getActivity().setResult(Activity.RESULT_OK, selectedPlayer);
                    getActivity().finish();
                } else {
                    if (searchMode && searchPlayerAdapter != null) {
                        // With multi-select in search mode the collected selectedPlayers list is
                        // returned, and an empty selection only shows an error bar.
                        if (searchPlayerAdapter.isSelectMultiplePlayer) {
                            if (selectedPlayers.isEmpty()) {
                                CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_msg_please_select_any_player));
                            } else {
                                Intent intentForPlayer = new Intent();
                                intentForPlayer.putParcelableArrayListExtra("player_list", selectedPlayers);
                                getActivity().setResult(Activity.RESULT_OK, intentForPlayer);
                                getActivity().finish();
                            }
                        } else {
                            searchPlayerAdapter.onPlayerSelected(getActivity());
                        }
                    } else if (myPlayerAdapter != null) {
                        myPlayerAdapter.onPlayerSelected(getActivity());
                    }
                }
            }
        });

        btnPlayerAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabLayout tabLayoutPlayer = getActivity().findViewById(R.id.tabLayoutPlayer);
                final TabLayout.Tab tab = tabLayoutPlayer.getTabAt(0);
                tab.select();
            }
        });

        // A first tap on an unfocused EditText gives it focus without a click event, so focus also
        // opens the search screen; onActivityResult and onAddNewItemClick later make the box
        // unfocusable so later taps reach the click listener.
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Intent i = new Intent(getActivity(), SearchActivity.class);
                    i.putExtra("extra_search_type", "player");
                    i.putExtra("hasAddOption", true);
                    i.putExtra("isAddScorer", addScorer);
                    try {
                        edtSearch.setTransitionName(getString(R.string.activity_text_trans));
                        Pair pair = Pair.create((View) edtSearch, edtSearch.getTransitionName());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                        // Request code 4 is the one onActivityResult checks for results from the
                        // search screen.
                        startActivityForResult(i, 4, options.toBundle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        edtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("extra_search_type", "player");
                i.putExtra("hasAddOption", true);
                i.putExtra("isAddScorer", addScorer);
                edtSearch.setTransitionName(getString(R.string.activity_text_trans));
                Pair pair = Pair.create((View) edtSearch, edtSearch.getTransitionName());
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                startActivityForResult(i, 4, options.toBundle());
            }
        });

        // A player who is not yet selected, or any player in change-squad mode, goes through the
        // verification dialog; tapping an already-selected player calls setVerifiedPlayer
        // directly, which toggles it off.
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Player player = searchPlayerAdapter.getItem(position);

                if (changePlayingSquad || !player.isSelected()) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // Any dialog still held under the same tag is removed in the same transaction,
                    // so two verification dialogs never stack.
                    Fragment prev = getChildFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.addToBackStack(null);
                    AddPlayerVerificationFragment signUpFragment = AddPlayerVerificationFragment.newInstance(player, addScorer, position, true);
                    signUpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    signUpFragment.show(ft, getString(R.string.verify));
                } else {
                    setVerifiedPlayer(player, position);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results from the search screen, request code 4.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4) {
                // When the search screen already picked a player, its whole result intent is
                // passed on, tagged with "from_search", as this activity's result; a null player
                // in that extra does nothing.
                if (data.hasExtra("Selected Player")) {
                    Player playerFromSearch = (Player) data.getExtras().getParcelable("Selected Player");
                    edtSearch.setText("");
                    // The box is made unfocusable so the focus listener does not reopen the search
                    // screen.
                    edtSearch.setFocusable(false);
                    if (playerFromSearch != null) {
                        data.putExtra("from_search", true);
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                } else {
                    onAddNewItemClick(data);
                }

            }
        }
    }

    /**
     * Hands a new-player result from the search screen to the host, which must be an
     * AddPlayerActivity because of the cast.
     */
    public void onAddNewItemClick(Intent data) {
        if (!isAdded() && getActivity() == null) {
            return;
        }

        if (edtSearch.hasFocus()) {
            edtSearch.clearFocus();
        }
        edtSearch.setFocusable(false);
        ((AddPlayerActivity) getActivity()).addPlayerFromSearch(data);
    }

    /**
     * Null page and dateTime ask for the first page, while later pages pass the values from the
     * last response; the page size is 12. The "get_my_player" tag is what onStop uses to cancel
     * the call.
     */
    public final void loadMyPlayers(final Long page, final Long dateTime, final boolean isRefresh) {
        if (!loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = false;
        requestInProgress = true;
        ApiCallManager.enqueue("get_my_player", NorviRex.apiClient.getMyPlayer(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), page, dateTime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On error the flags are reset so paging and refresh can try again, and the empty
                // view shows the server's message.
                if (error != null) {
                    Logger.d("err " + error);
                    loading = true;
                    requestInProgress = false;
                    emptyViewVisibility(true, error.getMessage());
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }
                    return;
                }
                emptyViewVisibility(false, "");

                myPlayerResponse = baseResponse;
                Logger.d("JSON " + baseResponse);
                try {
                    JSONArray tournamentArray = baseResponse.getJsonArray();
                    // A response with no array is treated as an empty page, so a first load with
                    // no players ends in the no_my_player empty view.
                    if (tournamentArray == null) {
                        tournamentArray = new JSONArray();
                    }

                    ArrayList<Player> playerList = new ArrayList<>();

                    for (int i = 0; i < tournamentArray.length(); i++) {
                        // Each JSON object becomes one Player, in the order the server sent them.
                        Player c = new Player(tournamentArray.getJSONObject(i), true);
                        playerList.add(c);
                    }

                    // The adapter is created on the first response and reused for later
                    // pages and refreshes.
                    if (myPlayerAdapter == null) {
                        // On the first response the adapter takes myPlayers itself as its data, so
                        // later changes to myPlayers are what it shows.
                        myPlayers.addAll(playerList);

                        myPlayerAdapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, myPlayers, getActivity());
                        myPlayerAdapter.setEnableLoadMore(true);
                        myPlayerAdapter.isShowUnVerified = false;
                        myPlayerAdapter.showOvers = false;
                        // Change-squad mode allows one player, every other launch allows several.
                        myPlayerAdapter.isSelectMultiplePlayer = !changePlayingSquad;
                        mRecyclerView.setAdapter(myPlayerAdapter);

                        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Player player = myPlayerAdapter.getItem(position);
                                // In multi-select mode a tap on an already-selected player just
                                // toggles it; every other tap opens the verification dialog.
                                if (!changePlayingSquad && player.isSelected()) {
                                    myPlayerAdapter.onPlayerClick(view, player, position);
                                } else {
                                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                                    Fragment prev = getChildFragmentManager().findFragmentByTag(getString(R.string.verify));
                                    if (prev != null) {
                                        ft.remove(prev);
                                    }

                                    ft.addToBackStack(null);
                                    AddPlayerVerificationFragment signUpFragment = AddPlayerVerificationFragment.newInstance(player, addScorer, position, true);
                                    signUpFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                                    signUpFragment.show(ft, getString(R.string.verify));
                                }
                            }
                        });

                        // The adapter calls onLoadMoreRequested when the list is scrolled to its
                        // end.
                        myPlayerAdapter.setOnLoadMoreListener(MyPlayerFragment.this, mRecyclerView);
                        // A first response without page info means there is only one page, so the
                        // load-more footer is closed at once.
                        if (myPlayerResponse != null && !myPlayerResponse.hasPage()) {
                            myPlayerAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // Refresh replaces the contents and clears the adapter's selections, so a
                        // picked player does not stay selected after the list reloads; a page load
                        // appends and closes the footer's loading state.
                        if (isRefresh) {
                            myPlayerAdapter.getData().clear();
                            myPlayers.clear();
                            myPlayers.addAll(playerList);
                            myPlayerAdapter.setNewData(myPlayers);
                            myPlayerAdapter.setEnableLoadMore(true);
                            myPlayerAdapter.dataSelected.clear();
                        } else {
                            myPlayerAdapter.addData(playerList);
                            myPlayerAdapter.loadMoreComplete();
                        }

                        // A next page of 0 marks the last page, for example a response whose page
                        // has nextPage 0 after the second page stops further paging.
                        if (myPlayerResponse != null && myPlayerResponse.hasPage() && myPlayerResponse.getPage().getNextPage() == 0) {
                            myPlayerAdapter.loadMoreEnd(true);
                        }
                    }
                    swipeLayout.setRefreshing(false);
                    loading = true;
                    // An empty list after a good response still shows the empty view, with the
                    // no_my_player message.
                    if (myPlayers.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.no_my_player));
                    }
                    requestInProgress = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same flow as loadMyPlayers against the search endpoint with searchQuery, 12
     * results per page, and shows the search list in place of the own-player list.
     */
    public final void searchPlayers(final Long page, final Long dateTime, final boolean isRefresh) {
        if (!loading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = false;
        requestInProgress = true;
        ApiCallManager.enqueue("my_player_search", NorviRex.apiClient.getMyPlayerSearch(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), searchQuery, page, dateTime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // Search callbacks are dropped once the fragment is detached, since the code below
                // touches views and the activity.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                Utils.hideKeyboard(getActivity(), edtSearch);

                if (error != null) {
                    loading = true;
                    requestInProgress = false;

                    emptyViewVisibility(true, error.getMessage());
                    return;
                }

                emptyViewVisibility(false, "");

                searchResponse = baseResponse;
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewSearch.setVisibility(View.VISIBLE);
                Logger.d("my_player_search " + baseResponse + " selected size " + selectedPlayers.size());
                try {
                    JSONArray tournamentArray = baseResponse.getJsonArray();
                    // An empty or missing result array returns before the adapter is changed, so
                    // earlier search results stay on screen.
                    if (tournamentArray == null || tournamentArray.length() <= 0) {
                        return;
                    }

                    ArrayList<Player> playerList = new ArrayList<>();
                    for (int i = 0; i < tournamentArray.length(); i++) {
                        Player playerItem = new Player(tournamentArray.getJSONObject(i), true);
                        // Players already in selectedPlayers are marked again by pkPlayerId; for
                        // example if a player with id 7 was picked earlier, a result with id 7
                        // comes back already selected.
                        for (int j = 0; j < selectedPlayers.size(); j++) {
                            if (playerItem.getPkPlayerId() == selectedPlayers.get(j).getPkPlayerId()) {
                                playerItem.setSelected(true);
                                break;
                            }
                        }
                        playerList.add(playerItem);
                    }
                    if (searchPlayerAdapter == null) {
                        searchPlayers.clear();
                        searchPlayers.addAll(playerList);
                        searchPlayerAdapter = new PlayerAdapter(R.layout.raw_team_player_list_activity, searchPlayers, getActivity());
                        searchPlayerAdapter.setEnableLoadMore(true);
                        searchPlayerAdapter.isShowUnVerified = false;
                        searchPlayerAdapter.showOvers = false;
                        searchPlayerAdapter.isSelectMultiplePlayer = !changePlayingSquad;
                        mRecyclerViewSearch.setAdapter(searchPlayerAdapter);
                        searchPlayerAdapter.setOnLoadMoreListener(MyPlayerFragment.this, mRecyclerViewSearch);
                        if (searchResponse != null && !searchResponse.hasPage()) {
                            searchPlayerAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (isRefresh) {
                            searchPlayerAdapter.getData().clear();
                            searchPlayers.clear();
                            searchPlayers.addAll(playerList);
                            // After a refresh the adapter holds playerList rather than
                            // searchPlayers, so pages appended later go to that list while
                            // searchPlayers keeps only the refreshed page.
                            searchPlayerAdapter.setNewData(playerList);
                            searchPlayerAdapter.setEnableLoadMore(true);
                            searchPlayerAdapter.dataSelected.clear();
                        } else {
                            searchPlayerAdapter.addData(playerList);
                            searchPlayerAdapter.loadMoreComplete();
                        }

                        if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().getNextPage() == 0) {
                            searchPlayerAdapter.loadMoreEnd(true);
                        }


                    }
                    swipeLayout.setRefreshing(false);
                    loading = true;
                    // The empty check reads searchPlayers, which here holds the first or refreshed
                    // page.
                    if (searchPlayers.size() == 0) {
                        emptyViewVisibility(true, getString(R.string.no_my_player));
                    }
                    requestInProgress = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        Logger.d(" refresh call");
        // While the no-player layout is hidden a refresh reloads page one of the current mode;
        // otherwise the user is moved to the first tab.
        if (layoutNoPlayer.getVisibility() == View.GONE) {
            if (searchMode) {
                searchPlayers(null, null, true);
            } else {
                loadMyPlayers(null, null, true);
            }
        } else {
            TabLayout tabLayoutPlayer = getActivity().findViewById(R.id.tabLayoutPlayer);
            final TabLayout.Tab tab = tabLayoutPlayer.getTabAt(0);
            tab.select();
        }
    }

    @Override
    public void onStop() {
        // Cancels a pending own-player request when the fragment stops; search requests are not
        // cancelled here.
        ApiCallManager.cancelCall("get_my_player");
        super.onStop();
    }

    /**
     * Starts the next page only when no request is pending, the last response was handled and it
     * reports a further page; for example a page with a next page of 3 calls the loader with 3 and
     * that page's datetime.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");

        if (searchMode) {
            if (!requestInProgress && loading) {
                if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().hasNextPage()) {
                    searchPlayers(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
                    return;
                }
            }

            // If no page was started, the footer is closed after 1500 ms, but only when no request
            // is still pending; a pending response closes or extends the footer itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading) {
                        searchPlayerAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        } else {
            if (!requestInProgress && loading) {
                if (myPlayerResponse != null && myPlayerResponse.hasPage() && myPlayerResponse.getPage().hasNextPage()) {
                    loadMyPlayers(myPlayerResponse.getPage().getNextPage(), myPlayerResponse.getPage().getDatetime(), false);
                    return;
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading) {
                        myPlayerAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * The visible list decides which adapter owns the tap; onPlayerClick receives a null view, so
     * it must not need one. The add button is shown whenever that adapter still has a selected
     * player.
     */
    public void setVerifiedPlayer(Player player, int position) {
        if (mRecyclerViewSearch.getVisibility() == View.VISIBLE) {
            searchPlayerAdapter.onPlayerClick(null, player, position);
            if (searchPlayerAdapter.getDataSelected().size() > 0 || searchPlayerAdapter.selectedPlayer != null) {
                setAddPlayerButtonVisible(true);
            } else {
                setAddPlayerButtonVisible(false);
            }

            // In search mode the toggle is copied into selectedPlayers so the choice survives new
            // search pages and refreshes, and the multi-select result returns this list.
            if (searchPlayerAdapter.getData().get(position).isSelected()) {
                selectedPlayers.add(searchPlayerAdapter.getData().get(position));
            } else {
                selectedPlayers.remove(searchPlayerAdapter.getData().get(position));

            }
        } else {
            myPlayerAdapter.onPlayerClick(null, player, position);
            if (myPlayerAdapter.getDataSelected().size() > 0 || myPlayerAdapter.selectedPlayer != null) {
                setAddPlayerButtonVisible(true);
            } else {
                setAddPlayerButtonVisible(false);
            }
        }
    }

    public void showMessageDialog() {
        // Yes moves to the first tab to add a player, while No closes the host activity.
        DialogInterface.OnClickListener dialogLogout = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                switch (whichButton) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TabLayout tabLayoutPlayer = getActivity().findViewById(R.id.tabLayoutPlayer);
                        final TabLayout.Tab tab = tabLayoutPlayer.getTabAt(0);
                        tab.select();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        getActivity().finish();
                        break;
                }
            }
        };

        // The flag is stored as false before the dialog is shown, so it never appears again
        // whatever the user answers.
        showAlertMessage = false;
        preferenceUtil.putBoolean(getActivity().getString(R.string.pref_key_is_show_alert_message), false);

        Utils.showAlert(getActivity(), "", getActivity().getString(R.string.alert_msg_add_player),
                getActivity().getString(R.string.btn_yes),
                getActivity().getString(R.string.btn_no),
                dialogLogout,
                true);
    }

    /**
     * With an empty list it shows the no-player layout when offline and reloads the first page
     * when online; with players present it shows the list.
     */
    public void updateUI() {
        if (myPlayers.size() == 0 && getActivity() != null) {
            if (!Utils.isNetworkAvailable(getContext())) {
                layoutNoPlayer.setVisibility(View.VISIBLE);
                swipeLayout.setVisibility(View.GONE);
                TabLayout tabLayoutPlayer = getActivity().findViewById(R.id.tabLayoutPlayer);
                final TabLayout.Tab tab = tabLayoutPlayer.getTabAt(0);
                tab.select();
            } else {
                loadMyPlayers(null, null, false);
            }
        } else {
            layoutNoPlayer.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        }
    }
}
