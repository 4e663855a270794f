/*
 * Shows the members of a team, a club or an association in one list, fetched from the API and
 * narrowed by a local name search. The host first calls setDataTeam, setClubMember or
 * setAssociationsMemberData, after the view is bound; each setter stores ids and filters and then
 * starts the matching fetch. Each response fills the shared players list, which the adapter is
 * built over, and a non-empty search swaps in the reused filteredPlayers list. Club members arrive
 * page by page: onLoadMoreRequested reads the paging info saved in lastResponse and is gated by
 * readyToLoadMore. When memberRole is 1, players can be added through a picker activity and
 * removed with a confirm dialog; a team fetch with a category filter shows a sectioned adapter
 * instead.
 */
package com.norvirex.norvirex.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.tooltip.Tooltip;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.AssociationDetailActivity;
import com.norvirex.norvirex.association.SelectClubPlayersActivity;
import com.norvirex.norvirex.matches.TeamPlayerAdapter;
import com.norvirex.norvirex.matches.TeamPlayerSectionAdapter;
import com.norvirex.norvirex.model.MemberSection;
import com.norvirex.norvirex.model.TeamPlayers;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered through setOnLoadMoreListener in setMeamberdata, so the player adapter calls
 * onLoadMoreRequested when the list is scrolled to its end.
 */
public class MeamberFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    /**
     * Created lazily by setMeamberdata or fetchAssociationPlayers; a null value tells
     * fetchAssociationPlayers to build a fresh adapter rather than append to the current one.
     */
    TeamPlayerAdapter playerAdapter;
    /**
     * The master list of members. The adapter is built over this same list object, so players and
     * the adapter's data are one list until refreshAdapterData hands it filteredPlayers.
     */
    ArrayList<TeamPlayers> players = new ArrayList<>();
    /**
     * Used only by fetchTeamMembers when categoryFilter is non-empty; it then replaces the player
     * adapter on the RecyclerView.
     */
    TeamPlayerSectionAdapter sectionAdapter;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewSearch)
    CardView viewSearch;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.btnAction)
    Button btnAction;

    /**
     * The team, filter and id fields below are set only by the setters. teamId goes through
     * Integer.parseInt in fetchTeamMembers, so it must hold an integer string whenever a team
     * fetch runs.
     */
    String teamId;
    String categoryFilter;
    String playerRole;
    String battingStyle;
    String bowlingStyle;
    String ageGroup;
    String playerSkill;
    String clubId;
    String associationId;
    String associationType;
    @BindView(R.id.btnDone)
    Button btnDone;
    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    /**
     * A buffer reused across searches: getFilteredData clears and refills it, so a list handed out
     * earlier changes on the next keystroke.
     */
    ArrayList<TeamPlayers> filteredPlayers = new ArrayList<>();
    /**
     * When 1, the add buttons are shown and the player adapter draws a remove button on each row.
     */
    int memberRole = 0;
    /**
     * Read from preferences in onCreateView; it is opened in a browser when a batter tooltip
     * closes with the touch inside it.
     */
    String batterStyleInfoUrl;

    /**
     * The last successful club-members response. Null means no club page has been shown yet, and
     * its page info (next page, datetime) drives the next load-more request.
     */
    private BaseResponse lastResponse;
    /**
     * False while a club fetch is in flight and true once it answers, so a scroll during a fetch
     * cannot start a second request for the same page.
     */
    private boolean readyToLoadMore;
    boolean loadingInProgress = false;
    /**
     * The one touch listener currently registered through replaceItemTouchListener, kept so the
     * next call can remove it.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;
    /**
     * False hides only the empty container. True shows it with the drawable, chooses the title by
     * the host activity's type and hides the detail text; the add button appears only when
     * memberRole is 1.
     */
    private void emptyViewVisibility(boolean visibility) {
        if (!visibility) {
            viewEmpty.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            // The association and team hosts get different blank-state titles; any other host gets
            // the team text.
            if(getActivity() instanceof AssociationDetailActivity){
                tvTitle.setText(R.string.member_blank_stat_association);
            } else {
                tvTitle.setText(R.string.member_blank_stat_team);
            }
            ivImage.setImageResource(R.drawable.team_member_card_empty);
            tvDetail.setVisibility(View.GONE);
            if (memberRole == 1) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(R.string.add_players);
            }
        }

    }

    /**
     * Matches each player's name against the search text as a lower-case substring. For the search
     * "Ra", the names Ravi, Arun and Kiran give "ravi" (match), "arun" (no "ra") and "kiran"
     * (match), so two rows remain.
     */
    private ArrayList<TeamPlayers> getFilteredData() {
        if (players != null && players.size() > 0) {
            // Clearing first keeps rows from the previous search out of the new result.
            if (filteredPlayers.size() > 0)
                filteredPlayers.clear();

            for (int i = 0; i < players.size(); i++) {
                // The search text is read again for every player, so the result always reflects
                // the box's current content.
                if (players.get(i).getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    filteredPlayers.add(players.get(i));
                }
            }
            return filteredPlayers;
        } else {
            // With no players this returns the master list itself rather than the buffer.
            return players;
        }
    }


    /**
     * Inflates the list layout, reads the info URL, binds the views, then wires the search box and
     * both buttons; binding must come before any view field is touched.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_player_matches, container, false);
        // The preference read needs only the activity, so it can run before ButterKnife.bind.
        batterStyleInfoUrl = PreferenceUtil
                .getInstance(getActivity(), AppConstants.APP_PREF)
                .getString("pref_key_batter_style_more_info_url");
        // Binding here is what makes recyclerView, edtSearch and the buttons non-null for the
        // lines that follow.
        ButterKnife.bind(this, v);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // Filtering runs after every edit, so the list follows the text as it is typed and
        // restores the full list when the box is cleared.
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                refreshAdapterData();

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // The search key only hides the keyboard and consumes the event; the watcher above has
        // already filtered. Other actions return false so default handling still runs.
        edtSearch.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(getContext(), edtSearch);
                return true;
            }
            return false;
        });
        // Opens the club player picker with the club and association ids; the chosen players come
        // back through playerPickerLauncher.
        btnDone.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), SelectClubPlayersActivity.class);
            intent.putExtra("extra_club_id", clubId);
            intent.putExtra("association_id", associationId);
            playerPickerLauncher.launch(intent);


        });
        // The empty-state button forwards to btnDone's handler, so both buttons launch the same
        // picker with the same extras.
        btnAction.setOnClickListener(v1 -> btnDone.callOnClick());
        return v;
    }


    /**
     * Fetches the next club page only when no fetch is running and the last response reports a
     * next page; otherwise it ends load-more after a delay.
     */
    @Override
    public void onLoadMoreRequested() {
        if (readyToLoadMore) {
            // The next page request carries the response's datetime along with the page number, so
            // the server can page against the same snapshot time.
            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
                fetchClubMembers(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime());
            } else {
                // The 1500 ms delay keeps the load-more footer visible briefly before it is marked
                // finished, with no further loads.
                new Handler().postDelayed(() -> playerAdapter.loadMoreEnd(true), 1500);
            }
        } else {
            new Handler().postDelayed(() -> playerAdapter.loadMoreEnd(true), 1500);
        }
    }

    /**
     * Initialised as a field, so registration happens while the fragment is constructed, before it
     * is created, which the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> playerPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled picker or a result without data does nothing.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // The picked players travel as a parcelable list under the key
                            // "Selected Player".
                            ArrayList<TeamPlayers> selectedList = data.getExtras().getParcelableArrayList("Selected Player");
                            Logger.d(" data size " + selectedList.size());
                            addPlayersToTeam(selectedList);
                        }
                    }
                }
            });

    /**
     * Joins the picked player ids with commas, posts them with the association, club and team ids,
     * and on success reloads the team list and shows the server's message.
     */
    private void addPlayersToTeam(ArrayList<TeamPlayers> selectedPlayers) {
        String selectedPlayerIds = "";
        for (int i = 0; i < selectedPlayers.size(); i++) {
            // The first id is written without a comma while the string is still empty. For ids 12,
            // 7 and 30 the steps give "12", then "12,7", then "12,7,30".
            if (Utils.isEmptyString(selectedPlayerIds)) {
                selectedPlayerIds = String.valueOf(selectedPlayers.get(i).getPlayerId());
            } else {
                selectedPlayerIds = selectedPlayerIds + "," + selectedPlayers.get(i).getPlayerId();
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("association_id", associationId);
        jsonObject.addProperty("club_id", clubId);
        jsonObject.addProperty("team_id", teamId);
        jsonObject.addProperty("player_ids", selectedPlayerIds);

        Logger.d("Add player request " + jsonObject);

        // The modal progress dialog is hidden first in the callback, so it closes on both error
        // and success.
        Dialog dialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("add_player_to_team", NorviRex.apiClient.addClubPlayerToTeam(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(dialog);
                // On error the server's message is shown in the bottom error bar and the list is
                // left unchanged.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    JsonObject jsonResponse = (JsonObject) baseResponse.getData();
                    Logger.d("JSON " + jsonResponse);
                    try {
                        // Clearing players is needed because setMeamberdata rebuilds only while
                        // players is empty; without it the refetched team would be ignored.
                        players.clear();
                        fetchTeamMembers();
                        // The Gson object is reparsed as org.json to read "message"; optString
                        // gives an empty string when the key is absent.
                        JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                        CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    /**
     * Drops the signed-in user's row by comparing player ids with the current user id, then hands
     * the reduced list back to the adapter.
     */
    public void removeMeFromList() {
        if (players.size() > 0) {
            int userId = NorviRex.getApp().getCurrentUser().getUserId();
            ArrayList<TeamPlayers> list = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                // Entries whose id differs from the user's are kept, so every row with the user's
                // id is dropped, not just the first.
                if (players.get(i).getPlayerId() != userId)
                    list.add(players.get(i));
            }
            // Refilled in place rather than reassigned, so any holder of the players reference
            // sees the reduced list.
            players.clear();
            players.addAll(list);
            if (playerAdapter != null)
                playerAdapter.setNewData(players);
        }
    }

    /**
     * The first association response builds an adapter with the association row layout and a click
     * listener; later responses append to that adapter and re-apply the search filter.
     */
    private void fetchAssociationPlayers(String entityType) {
        ApiCallManager.enqueue("get_association_players", NorviRex.apiClient.getAssociationPlayers(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), associationId, entityType), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // A response that lands after the fragment has left its activity is dropped before
                // any view is touched.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreFail();
                    }
                    // On error, rows already shown stay; only an empty list switches to the empty
                    // view.
                    if (players.size() > 0)
                        return;
                    emptyViewVisibility(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ArrayList<TeamPlayers> list = new ArrayList<>();
                    // The payload is expected to be a Gson array here; each element is reparsed as
                    // an org.json object for setMemberData.
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    JSONArray jsonArray1 = null;
                    try {
                        // A malformed element throws JSONException, which leaves the parse loop
                        // and skips the rest of the page.
                        jsonArray1 = new JSONArray(jsonArray.toString());
                        Logger.d("getPlayerTeams " + jsonArray);
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            TeamPlayers playerInfo = new TeamPlayers();
                            playerInfo.setMemberData(jsonArray1.getJSONObject(i));
                            list.add(playerInfo);
                        }
                        // A null adapter means a first page, for example right after
                        // setAssociationsMemberData discarded the old one.
                        if (playerAdapter == null) {
                            // list holds the rows parsed above.
                            players.addAll(list);
                            // The adapter is built over players itself, so rows added to players
                            // here are the rows shown.
                            playerAdapter = new TeamPlayerAdapter(R.layout.raw_association_team, players, getActivity());
                            playerAdapter.setEnableLoadMore(true);
                            recyclerView.setAdapter(playerAdapter);
                            // A response without paging info is a single page, so load-more is
                            // closed at once.
                            if (!baseResponse.hasPage()) {
                                playerAdapter.loadMoreEnd(true);
                            }

                            // In the TeamPlayerAdapter branch the click position indexes players
                            // directly.
                            replaceItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Logger.d("on click");
                                    if (adapter instanceof TeamPlayerAdapter) {
                                        Utils.openMiniProfile((AppCompatActivity) getActivity(),players.get(position).getPlayerId(), associationId, associationType);
                                    }else if (adapter instanceof TeamPlayerSectionAdapter) {
                                        // Rows whose t is null, such as section headers, open no
                                        // profile.
                                        if (((MemberSection) adapter.getData().get(position)).t != null)
                                            Utils.openMiniProfile((AppCompatActivity) getActivity(), ((MemberSection) adapter.getData().get(position)).t.getPlayerId(), associationId, associationType);
                                    }
                                }
                            });
                        } else {
                            // The new rows are appended first, then the current search text is
                            // re-applied over the enlarged data.
                            playerAdapter.addData(list);
                            refreshAdapterData();
                            playerAdapter.loadMoreComplete();
                            // A next page of 0 marks the last page and closes load-more.
                            if (baseResponse.hasPage() && baseResponse.getPage().getNextPage() == 0) {
                                playerAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view appears when nothing was parsed, even on a successful
                    // response.
                    if (players.size() == 0) {
                        emptyViewVisibility(true);
                    }
                }
            }
        });
    }

    /**
     * Stores the association and type and shows the search box, then after 400 ms drops the
     * current adapter and list and fetches afresh.
     */
    public void setAssociationsMemberData(String associationId, String type) {
        this.associationId = associationId;
        this.associationType = type;
        viewSearch.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        // Runs on the main thread 400 ms later, so the reset and the fetch happen after the caller
        // returns.
        handler.postDelayed(() -> {
            if (playerAdapter != null) {
                playerAdapter.setNewData(new ArrayList<>());
                playerAdapter.notifyDataSetChanged();
                // Clearing the pool stops row views inflated for the previous adapter's layout
                // from being reused by the new one.
                recyclerView.getRecycledViewPool().clear();
            }
            emptyViewVisibility(false);
            // Nulling the adapter makes fetchAssociationPlayers build a new one instead of
            // appending to old data.
            playerAdapter = null;
            players.clear();
            progressBar.setVisibility(View.VISIBLE);
            fetchAssociationPlayers(type);
        }, 400);
    }

    /**
     * Stores the ids and fetches the first club page at once, with no delay and no clearing of the
     * adapter.
     */
    public void setClubMember(String associationId, String clubId) {
        this.associationId = associationId;
        this.clubId = clubId;
        // A null page and timestamp ask for the first page, which also clears players in the
        // callback.
        fetchClubMembers(null, null);
    }

    /**
     * Stores the team id, the filters and memberRole, then after 400 ms empties both adapters and
     * players, shows the add button when memberRole is 1, and fetches the team.
     */
    public void setDataTeam(String teamId, String categoryFilter, String playerRole, String battingStyle
            , String bowlingStyle, String ageGroup, String playerSkill, String clubId, int memberRole, String associationId) {
        this.teamId = teamId;
        this.categoryFilter = categoryFilter;
        this.playerRole = playerRole;
        this.battingStyle = battingStyle;
        this.bowlingStyle = bowlingStyle;
        this.ageGroup = ageGroup;
        this.playerSkill = playerSkill;
        this.clubId = clubId;
        this.memberRole = memberRole;
        this.associationId = associationId;
        Handler handler = new Handler();
        // The reset runs 400 ms later on the main thread, so view fields must be bound by then.
        handler.postDelayed(() -> {
            if (playerAdapter != null) {
                playerAdapter.setNewData(new ArrayList<>());
                playerAdapter.notifyDataSetChanged();
            }

            if (sectionAdapter != null) {
                sectionAdapter.setNewData(new ArrayList<>());
                sectionAdapter.notifyDataSetChanged();
            }

            emptyViewVisibility(false);
            // setMeamberdata ignores new data while players has rows, so this clear is what lets
            // the fetched team replace the old one.
            players.clear();
            progressBar.setVisibility(View.VISIBLE);
            // The add button is shown only for memberRole 1, and it is not hidden again for other
            // roles here.
            if (memberRole == 1) {
                btnDone.setVisibility(View.VISIBLE);
                btnDone.setText(R.string.add_players);
                //adjust sticky view
                if (getActivity() != null && getActivity() instanceof TeamDetailProfileActivity) {
                    ((TeamDetailProfileActivity) getActivity()).scrollToolbarOnDelay();
                }
            }
            fetchTeamMembers();
        }, 400);
    }

    /**
     * Works only while players is empty. It parses each element into players, sets the row
     * listeners, and builds a new adapter with remove buttons when memberRole is 1; a call made
     * while players has rows does nothing.
     */
    public void setMeamberdata(JSONArray jsonArray) {
        Logger.e("meamberDataArray", "= " + jsonArray);
        // This guard is why callers clear players before refetching.
        if (players.size() == 0) {
            if (jsonArray != null) {
                emptyViewVisibility(false);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        TeamPlayers playerInfo = new TeamPlayers();
                        playerInfo.setMemberData(jsonArray.getJSONObject(i));
                        players.add(playerInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            // Touch listeners are added to the RecyclerView, not the adapter, so they survive
            // adapter replacement; the previous listener is replaced, which keeps one listener
            // and avoids duplicate click handling.
            setupRecyclerListeners();
            playerAdapter = new TeamPlayerAdapter(R.layout.raw_team_player, players, getActivity());
            // Remove buttons are drawn only when memberRole is 1, matching the remove handling in
            // setupRecyclerListeners.
            playerAdapter.isShowRemove = memberRole == 1;
            playerAdapter.setEnableLoadMore(true);

            recyclerView.setAdapter(playerAdapter);
            // Ties load-more to this fragment, so scrolling to the end calls onLoadMoreRequested.
            playerAdapter.setOnLoadMoreListener(this, recyclerView);
            // When the last club response had no paging info the list is complete, so load-more
            // closes right away.
            if (lastResponse != null && !lastResponse.hasPage()) {
                playerAdapter.loadMoreEnd(true);

            }

            // An empty result also hides the search box, since there is nothing to filter.
            if (players.size() == 0) {
                emptyViewVisibility(true);
                viewSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null page requests the first page and clears players. The first successful response
     * (lastResponse still null) builds the list through setMeamberdata, and later responses append
     * to the adapter.
     */
    private void fetchClubMembers(Long page, Long currentTimeStamp) {
        // Clearing the flag first makes onLoadMoreRequested end load-more instead of requesting
        // again while this call is pending.
        readyToLoadMore = false;
        loadingInProgress = true;
        ApiCallManager.enqueue("get_association_players", NorviRex.apiClient.getClubMember(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), associationId, clubId, null, page, currentTimeStamp), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    readyToLoadMore = true;
                    loadingInProgress = false;
                    Logger.d("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreEnd(true);
                    }
                    if (players.size() > 0)
                        return;
                    emptyViewVisibility(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ArrayList<TeamPlayers> list = new ArrayList<>();
                    try {
                        // Only a first-page request clears players; later pages add to it.
                        if (page == null) {
                            players.clear();
                        }
                        ArrayList<TeamPlayers> lists = new ArrayList<>();
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        Logger.d("get Team member >> 1 " + jsonArray);

                        // lastResponse is saved before setMeamberdata runs, because setMeamberdata
                        // reads it to decide whether to close load-more.
                        if (lastResponse == null) {
                            lastResponse = baseResponse;
                            setMeamberdata(jsonArray);
                        } else {
                            lastResponse = baseResponse;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    TeamPlayers playerInfo = new TeamPlayers();
                                    playerInfo.setMemberData(jsonArray.getJSONObject(i));
                                    lists.add(playerInfo);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Later pages go straight into the adapter's data, which is players
                            // unless a search is active.
                            playerAdapter.addData(lists);
                            playerAdapter.loadMoreComplete();
                            // A next page of 0 means this page was the last, so load-more is
                            // closed.
                            if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                                playerAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (players.size() == 0 && list.size() == 0) {
                        emptyViewVisibility(true);
                    }
                    // Set only after a successful response, so the next load-more request can now
                    // go out.
                    readyToLoadMore = true;
                }
            }
        });
    }

    /**
     * Two response shapes are handled. With an empty categoryFilter an object's "members" array
     * feeds setMeamberdata as a flat list; otherwise an array of groups becomes headers and rows
     * for a section adapter.
     */
    private void fetchTeamMembers() {

        // teamId must parse as an int here, or Integer.parseInt throws before any request is made.
        ApiCallManager.enqueue("get_association_players", NorviRex.apiClient.getTeamMember(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), Integer.parseInt(teamId), categoryFilter, playerRole, battingStyle, bowlingStyle, ageGroup, playerSkill), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d("getAssociationPlayers err " + errorResponse);
                    if (playerAdapter != null) {
                        playerAdapter.loadMoreFail();
                    }
                    if (players.size() > 0)
                        return;
                    emptyViewVisibility(true);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    ArrayList<MemberSection> lists = new ArrayList<>();
                    ArrayList<TeamPlayers> sectionPlayers = new ArrayList<>();
                    try {
                        // Whether categoryFilter is empty decides both the expected JSON shape and
                        // which adapter shows the result.
                        if (Utils.isEmptyString(categoryFilter)) {
                            ArrayList<MemberSection> list = new ArrayList<>();
                            JSONObject jsonObject = baseResponse.getJsonObject();
                            Logger.d("get Team member >> 1 " + jsonObject);
                            // A missing "members" key throws JSONException, which is caught below;
                            // players and lists then stay empty and the empty view is shown.
                            JSONArray jsonArray = jsonObject.getJSONArray("members");
                            if (jsonArray != null) {
                                setMeamberdata(jsonArray);
                            }

                        } else {
                            JSONArray jsonArray = baseResponse.getJsonArray();
                            Logger.d("get Team member >> 2" + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // optString returns an empty string rather than null for a missing
                                // key, so the length test alone decides whether a header is added.
                                // A group with tournament_name "Cup" and two members adds three
                                // entries: one header and two rows.
                                if (jsonObject.optString("tournament_name") != null && jsonObject.optString("tournament_name").length() > 0) {
                                    MemberSection memberSection = new MemberSection(true, jsonObject.optString("tournament_name"));
                                    lists.add(memberSection);
                                }

                                // Each group must have a "members" array; if one lacks it, the
                                // exception ends the parse and the section adapter is not built.
                                JSONArray membersArray = jsonObject.getJSONArray("members");
                                for (int j = 0; j < membersArray.length(); j++) {
                                    TeamPlayers playerInfo = new TeamPlayers();
                                    JSONObject jsonObject1 = membersArray.getJSONObject(j);
                                    // Fields are copied one by one from each member object; a
                                    // missing int becomes 0 and a missing string becomes empty.
                                    playerInfo.setPlayerId(jsonObject1.optInt("player_id"));
                                    playerInfo.setCountryCod(jsonObject1.optString("country_code"));
                                    playerInfo.setMobile(jsonObject1.optString("mobile"));
                                    playerInfo.setName(jsonObject1.optString("name"));
                                    playerInfo.setProfilePhoto(jsonObject1.optString("profile_photo"));
                                    playerInfo.setPlayerSkills(jsonObject1.optString("player_skill"));
                                    playerInfo.setIsVerified(jsonObject1.optInt("is_verified"));
                                    playerInfo.setIsCaptain(jsonObject1.optInt("is_captain"));
                                    playerInfo.setIsAdmin(jsonObject1.optInt("is_admin"));
                                    playerInfo.setIsPlayerPro(jsonObject1.optInt("is_player_pro"));
                                    // These three fields default to an empty string when absent,
                                    // so the adapter never receives the literal text "null".
                                    playerInfo.setAssociationTag(jsonObject1.optString("association_tag",""));
                                    playerInfo.setBatterCategory(jsonObject1.optString("batter_category",""));
                                    playerInfo.setBatterCategoryInfo(jsonObject1.optString("batter_category_info",""));
                                    MemberSection memberSection = new MemberSection(playerInfo);
                                    lists.add(memberSection);
                                    sectionPlayers.add(playerInfo);
                                }
                            }
                            // In filtered mode a section adapter replaces any player adapter, and
                            // the touch listener is replaced each time this branch runs.
                            sectionAdapter = new TeamPlayerSectionAdapter(getActivity(), R.layout.raw_team_player, R.layout.raw_sponsor_pro_header, lists);
                            // The section adapter takes over the RecyclerView, while playerAdapter
                            // keeps its old value.
                            recyclerView.setAdapter(sectionAdapter);

                            replaceItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                    super.onItemChildClick(adapter, view, position);
                                    try{
                                        // The position indexes the section data, headers included;
                                        // a header's null t throws here and is caught below, so no
                                        // tooltip is shown.
                                        String infoText = sectionAdapter.getData().get(position).t.getBatterCategoryInfo();
                                        Logger.d("infoText " + infoText);
                                        if(view.getId() == R.id.tvBatterCategory){
                                            Utils.showToolTip(getActivity(),view,infoText, new Tooltip.Callback() {
                                                @Override
                                                public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
                                                    Logger.d("onTooltipClose fromUser "+fromUser+"   containsTouch  "+containsTouch);
                                                    // A close with the touch inside the tooltip opens
                                                    // the info URL in the device's default browser.
                                                    if (containsTouch) {
                                                        Utils.openDefaultAppBrowser(getActivity(),batterStyleInfoUrl);
                                                    }
                                                }

                                                @Override
                                                public void onTooltipFailed(Tooltip.TooltipView view) {
                                                    Logger.d("onTooltipFailed");
                                                }

                                                @Override
                                                public void onTooltipHidden(Tooltip.TooltipView view) {
                                                    Logger.d("onTooltipHidden");
                                                }

                                                @Override
                                                public void onTooltipShown(Tooltip.TooltipView view) {
                                                    Logger.d("onTooltipShown");
                                                }
                                            });
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                    Logger.d("on click");
                                    if (adapter instanceof TeamPlayerAdapter) {
                                        Utils.openMiniProfile((AppCompatActivity) getActivity(), players.get(position).getPlayerId(), associationId, associationType);
                                    } else if (adapter instanceof TeamPlayerSectionAdapter) {
                                        if (((MemberSection) adapter.getData().get(position)).t != null)
                                            Utils.openMiniProfile((AppCompatActivity) getActivity(), ((MemberSection) adapter.getData().get(position)).t.getPlayerId(), associationId, associationType);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The empty view covers both modes: no flat players and no section entries.
                    if (players.size() == 0 && lists.size() == 0) {
                        emptyViewVisibility(true);
                    }
                }
            }
        });
    }


    /**
     * Posts a single player id for removal; on success it drops that player from players and from
     * the shown list, and animates out the row at the given position.
     */
    private void removePlayerFromTeam(final TeamPlayers player, int position) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("association_id", associationId);
        jsonObject.addProperty("club_id", clubId);
        jsonObject.addProperty("team_id", teamId);
        // The single id goes in "player_ids", the same field the add request uses for its comma
        // list.
        jsonObject.addProperty("player_ids", String.valueOf(player.getPlayerId()));

        Logger.d("Add player request " + jsonObject);

        ApiCallManager.enqueue("get_team_player", NorviRex.apiClient.removeClubPlayerFromTeam(Utils.udid(getContext()), NorviRex.getApp().getAccessToken(), jsonObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                // Any visible progress bar is hidden before the result is handled.
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                } else {
                    Logger.d("team  player remove " + baseResponse);
                    try {
                        JSONObject jsonObject = baseResponse.getJsonObject();
                        CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));
                        // The captured player is removed from the list and from the shown list;
                        // the adapter is told of that single removal so other rows keep their state.
                        players.remove(player);
                        // With a search active the adapter shows filteredPlayers, a different
                        // list, so the player is removed there too; with no search both lists are
                        // the same object and the first remove already covered it.
                        if (playerAdapter.getData() != players) {
                            playerAdapter.getData().remove(player);
                        }
                        // The position is the one captured when the remove button was tapped.
                        playerAdapter.notifyItemRemoved(position);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * A non-empty search box shows the filtered buffer and an empty box shows players; nothing
     * happens while no player adapter exists, such as when only the section adapter is shown.
     */
    private void refreshAdapterData() {
        if (playerAdapter != null) {
            // Any non-empty text filters, even a single space, which keeps only names containing a
            // space.
            if (edtSearch.getText().toString().length() > 0) {
                playerAdapter.setNewData(getFilteredData());
            } else {
                playerAdapter.setNewData(players);
            }
        }
    }

    /**
     * Removing the previous listener first keeps at most one listener registered through this
     * method, so a tap is not handled twice.
     */
    private void replaceItemTouchListener(RecyclerView.OnItemTouchListener listener) {
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = listener;
        recyclerView.addOnItemTouchListener(listener);
    }

    /**
     * Child taps show the batter tooltip or ask to confirm a removal; a row tap opens the player's
     * mini profile.
     */
    private void setupRecyclerListeners() {
        replaceItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The info text is read by position from players.
                String infoText = players.get(position).getBatterCategoryInfo();
                Logger.d("infoText " + infoText);
                if(view.getId() == R.id.tvBatterCategory){
                    try {
                        // Analytics failures are caught, so the tooltip still appears.
                        FirebaseHelper.getInstance(getActivity())
                                .logEvent("batter_tag_view"
                                        , "source"
                                        , "TEAM_MEMBER_TAB");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.showToolTip(getActivity(),view,infoText, new Tooltip.Callback() {
                        @Override
                        public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
                            Logger.d("onTooltipClose fromUser "+fromUser+"   containsTouch  "+containsTouch);
                            if (containsTouch) {
                                try {
                                    FirebaseHelper.getInstance(getActivity())
                                            .logEvent("batter_tag_redirect"
                                                    , "source"
                                                    , "TEAM_MEMBER_TAB");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Here the URL opens in the in-app browser, while the section
                                // adapter's listener uses the default browser.
                                Utils.openInAppBrowser(getActivity(),batterStyleInfoUrl);
                            }
                        }

                        @Override
                        public void onTooltipFailed(Tooltip.TooltipView view) {
                            Logger.d("onTooltipFailed");
                        }

                        @Override
                        public void onTooltipHidden(Tooltip.TooltipView view) {
                            Logger.d("onTooltipHidden");
                        }

                        @Override
                        public void onTooltipShown(Tooltip.TooltipView view) {
                            Logger.d("onTooltipShown");
                        }
                    });
                } else if (view.getId() == R.id.btnRemove) {
                    // The player is taken from the adapter's current data, which is the filtered
                    // list while a search is active.
                    TeamPlayers player = playerAdapter.getData().get(position);
                    // Only the positive button starts the remove request; the negative button just
                    // closes the dialog.
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                removePlayerFromTeam(player, position);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    };
                    // The dialog text includes the player's name, and the confirm and cancel
                    // buttons read "YES" and "NO".
                    Utils.showAlert(getActivity(), getString(R.string.alert_title_remove_player), getString(R.string.alert_msg_remove_player_from_team, player.getName()), "YES", "NO", dialogClickListener, false);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("on click");
                if (adapter instanceof TeamPlayerAdapter) {
                    // The bounds check skips a position that no longer exists after the data
                    // changed, for example after a filter or a removal.
                    if (position < playerAdapter.getData().size()) {
                        if (playerAdapter.getData().get(position) != null) {
                            TeamPlayers players = playerAdapter.getData().get(position);
                            Utils.openMiniProfile((AppCompatActivity) getActivity(), players.getPlayerId(), associationId, associationType);
                        }
                    }

                } else if (adapter instanceof TeamPlayerSectionAdapter) {
                    if (((MemberSection) adapter.getData().get(position)).t != null)
                        Utils.openMiniProfile((AppCompatActivity) getActivity(), ((MemberSection) adapter.getData().get(position)).t.getPlayerId(), associationId, associationType);
                }
            }
        });

    }

}
