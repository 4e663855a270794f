/*
 * Shows one team's players for a match in one of three list modes and applies playing-squad
 * changes. setData fills a grid through PlayerAdapter; setDataForChangeSquad fills a searchable
 * sectioned list through PlayerSectionAdapter; setMatchTeamData fills a list with follow, message
 * and team-profile actions. Adding runs AddPlayerActivity, then addPlayersToTeam on the server,
 * then addSelectedPlayers to skip listed rows, then addToPlayingSquad to update local tables and
 * rows; removeFromPlayingSquad mirrors this. onCreateView must run first, since the setters touch
 * views bound there, and the setters store team and matchId for later calls.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.user.FindFriendsDialogKt;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class TeamPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.rvMatches)
    RecyclerView recyclerView;
    @BindView(R.id.btnAddPlayer)
    Button btnAddPlayer;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;
    @BindView(R.id.laySearch)
    LinearLayout laySearch;

    /**
     * Last activity seen, refreshed in onAttach, onActivityCreated, onCreateView and getContext,
     * so getContext can still return an activity while getActivity returns null.
     */
    public Activity hostActivity;

    public int teamPosition;
    /**
     * Read from the team_A argument in onCreateView; the setter methods take a teamId parameter
     * but do not store it, so savePlayingSquadPlayer and addSelectedPlayers use the argument
     * value.
     */
    public int teamId;
    public int matchId;

    /**
     * Backing list of playerAdapter; setData refills it in place, so the adapter and addNewData
     * share it.
     */
    public ArrayList<Player> playerList;
    /**
     * Full list for the squad-change mode; the search filter reads it and setPlayerStatus rebuilds
     * it in place, while the adapter may be showing a filtered copy.
     */
    public ArrayList<PlayerSection> sectionList;
    public PlayerSectionAdapter sectionAdapter;
    public PlayerSectionSquadChangeAdapter squadChangeAdapter;
    public PlayerAdapter playerAdapter;
    /**
     * Set from the changeHero argument; in this mode grid taps select players, and
     * playerAdapter.isSquadData is false.
     */
    public boolean isChangeHero;
    /**
     * Taken from the activity's is_edit_score extra; true hides the add button and turns on the
     * section adapter's admin view.
     */
    public boolean isEditScore = false;
    public ShowcaseViewBuilder showcaseViewBuilder;
    public Team team;
    /**
     * Filled from the contact flow's extra_added_players result before those players are added to
     * the squad.
     */
    public ArrayList<Player> addedPlayers = new ArrayList<>();

    public TeamPlayerFragment() {
    }

    /**
     * Does nothing until setData has created playerAdapter; the rows are added through the adapter,
     * whose data is the backing list.
     */
    public void addNewData(ArrayList<Player> playerList) {
        if (playerAdapter != null) {
            playerAdapter.addData(playerList);
            playerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Narrowed to return Activity; when detached it returns the cached hostActivity, which stays
     * null if the fragment was never attached.
     */
    @Override
    public Activity getContext() {
        if (getActivity() != null) {
            hostActivity = getActivity();
            return hostActivity;
        } else {
            return hostActivity;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        // Both keys must be present; otherwise teamId stays 0 and isChangeHero stays false.
        if (getArguments() != null && getArguments().containsKey("team_A") && getArguments().containsKey("changeHero")) {
            teamId = getArguments().getInt("team_A");
            isChangeHero = getArguments().getBoolean("changeHero");
        }

        // Without this extra the add button keeps the visibility set in the layout.
        if (getActivity() != null && getActivity().getIntent().hasExtra("is_edit_score")) {
            isEditScore = getActivity().getIntent().getBooleanExtra("is_edit_score", false);
            btnAddPlayer.setVisibility(isEditScore ? View.GONE : View.VISIBLE);
        }

        // A three-column vertical grid is the default; setData switches to a linear list for the
        // other-player view, and the two section setters always use a linear list.
        WrapContentStaggeredGridLayoutManager staggeredGridLayoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Padding is in pixels: 16 above and 16 below.
        recyclerView.setPadding(0, 16, 0, 16);
        hostActivity = getActivity();
        progressBar.setVisibility(View.GONE);
        playerList = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
            }
        });
        btnAddPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddPlayerActivity.class);
                intent.putExtra("team_name", team);
                intent.putExtra("captain_id", 0);
                intent.putExtra("player_ids", "");
                intent.putExtra("change_playing_squad", true);
                intent.putExtra("isFromSource", "CHANGE_PLAYING_SQUAD");
                startActivityForResult(intent, 2);
                Utils.activityChangeAnimationSlide(getActivity(), true);
            }
        });

        // Every text change refilters at once; only the section list is affected, since
        // applySearchFilter needs sectionAdapter.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applySearchFilter();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onStop() {
        // addToPlayingSquad and removeFromPlayingSquad both enqueue under this tag, so squad
        // requests still pending when the fragment stops are cancelled here.
        ApiCallManager.cancelCall("get_team_player");
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; no data is reloaded.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Matches a case-insensitive substring of the player name: the query "ra" keeps Ravi and Kiran
     * but not Sam. With no section adapter or an empty list, it returns sectionList itself, not a
     * copy.
     */
    public final ArrayList<PlayerSection> getFilteredData() {
        if (sectionAdapter == null || sectionList.size() <= 0) {
            return sectionList;
        }

        ArrayList<PlayerSection> filteredList = new ArrayList<>();
        for (int i = 0; i < sectionList.size(); i++) {
            if (sectionList.get(i).t.getName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                filteredList.add(sectionList.get(i));
            }
        }
        return filteredList;
    }

    /**
     * Set team player data
     *
     * @param playerList
     * @param type
     * @param teamId
     * @param isShowOtherPlayer
     */
    public void setData(ArrayList<Player> playerList, int type, int teamId, boolean isShowOtherPlayer, int matchId, Team team) {
        // An empty list only shows the empty view; team, matchId and any existing adapter keep
        // their earlier values.
        if (playerList.size() > 0) {
            teamPosition = type;
            this.playerList.clear();
            this.team = team;
            this.matchId = matchId;
            this.playerList.addAll(playerList);
            // The adapter is built over this.playerList, so later addNewData calls append to the
            // same list.
            playerAdapter = new PlayerAdapter(R.layout.raw_team_player_grid_activity, this.playerList, getContext(), type);

            playerAdapter.isShowUnVerified = false;
            playerAdapter.showOvers = false;
            playerAdapter.isSelectMultiplePlayer = false;
            playerAdapter.isSquadData = !isChangeHero;
            playerAdapter.isShowOtherPlayer = isShowOtherPlayer;

            if (isShowOtherPlayer) {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);
            }

            recyclerView.setAdapter(playerAdapter);
            // isShowOtherPlayer doubles as showAddPlayer, so in that view row 0 opens
            // AddPlayerActivity instead of a profile.
            recyclerView.addOnItemTouchListener(new PlayerItemClickListener(this, isShowOtherPlayer, team, teamId, matchId));
        } else {
            emptyViewVisibility(true, getString(R.string.msg_no_player));
        }
    }

    /**
     * Hiding only hides the container; showing resets the image, hides the detail text and puts
     * msg in the title.
     */
    public final void emptyViewVisibility(boolean isVisible, String msg) {
        if (!isVisible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(R.drawable.team_member_card_empty);
            tvTitle.setText(msg);
        }
    }

    /**
     * Set filter on data using text box
     */
    public final void applySearchFilter() {
        // Does nothing before setDataForChangeSquad has created sectionAdapter; an empty query
        // restores the full sectionList and hides the clear icon.
        if (sectionAdapter != null) {
            if (edtSearch.getText().toString().length() > 0) {
                sectionAdapter.setNewData(getFilteredData());
                ivCross.setVisibility(View.VISIBLE);
            } else {
                sectionAdapter.setNewData(sectionList);
                ivCross.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set team player squad data
     *
     * @param playerList
     * @param teamPosition
     * @param teamId
     * @param matchId
     * @param team
     */
    public void setDataForChangeSquad(ArrayList<Player> playerList, int teamPosition, int teamId, int matchId, Team team) {
        // Unlike setData, this method does not treat an empty list specially; the list just
        // becomes empty and the search bar still appears.
        this.team = team;
        this.matchId = matchId;
        this.teamPosition = teamPosition;
        sectionList = new ArrayList<>();
        for (Player p : playerList) {
            sectionList.add(new PlayerSection(p));
        }

        laySearch.setVisibility(View.VISIBLE);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // The adapter and its SquadItemClickListener are created on the first call only; later
        // calls swap in the new sectionList.
        if (sectionAdapter == null) {
            sectionAdapter = new PlayerSectionAdapter(R.layout.raw_team_player_horizontal, R.layout.raw_sponsor_pro_header, sectionList, getActivity());
            sectionAdapter.isSquadMode = true;
            // isEditScore is read here, on the first call only, so onCreateView must have set it
            // before then.
            sectionAdapter.isAdminView = isEditScore;
            recyclerView.setBackgroundResource(R.color.raw_background);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(sectionAdapter);
            recyclerView.addOnItemTouchListener(new SquadItemClickListener(this, matchId, teamId));
        } else {
            sectionAdapter.getData().clear();
            sectionAdapter.setNewData(sectionList);
        }

        // The role guide is shown at most once, controlled by a stored preference.
        displaySetPlayerRoleHelp();
    }

    /**
     * Set match team playing squad data
     *
     * @param playerList
     */
    public void setMatchTeamData(ArrayList<PlayerSection> playerList) {

        // An empty list shows the empty view and leaves any rows already in squadChangeAdapter in
        // place.
        if (playerList.size() > 0) {
            if (squadChangeAdapter == null) {
                squadChangeAdapter = new PlayerSectionSquadChangeAdapter(R.layout.raw_team_player_squad_horizontal, R.layout.raw_sponsor_pro_header, playerList, getActivity());
                recyclerView.setBackgroundResource(R.color.raw_background);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(squadChangeAdapter);
                // Handles follow, message and team-profile buttons and plain taps for this mode;
                // guest users get a login warning before following or messaging.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        if (view.getId() == R.id.ivFollow) {
                            if (adapter != null && adapter.getData().size() > 0 && !((PlayerSection) adapter.getData().get(position)).isHeader) {
                                if (NorviRex.getApp().isGuestUser()) {
                                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                    return;
                                }

                                Player player = ((PlayerSection) adapter.getData().get(position)).t;

                                // Unfollowing asks for confirmation, and toggleFollow runs only
                                // from the dialog's btnAction; following starts at once.
                                if (player.getIsFollow() == 1) {
                                    View.OnClickListener clickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.btnAction:
                                                    toggleFollow(player, position);
                                                    break;
                                            }
                                        }
                                    };
                                    Utils.showAlertNew(hostActivity, getString(R.string.following),
                                            getString(R.string.alert_msg_unfollow, player.getName()), "", true, 3,
                                            getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel),
                                            clickListener, false);
                                } else {
                                    toggleFollow(player, position);
                                }
                            }
                        } else if (view.getId() == R.id.ivMessage) {
                            if (NorviRex.getApp().isGuestUser()) {
                                CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                return;
                            }
                            Player player = ((PlayerSection) adapter.getData().get(position)).t;

                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("isFromSource", "team_profile");
                            intent.putExtra("playerId", player.getPkPlayerId());
                            startActivity(intent);

                            try {
                                FirebaseHelper.getInstance(getActivity()).logEvent("team_profile_chat_click");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (view.getId() == R.id.tvTeamProfile) {
                            // The section's own id is used as the team id here, and rows with an
                            // id of 0 or less do nothing.
                            int teamId = ((PlayerSection) adapter.getData().get(position)).getId();
                            if (teamId > 0) {
                                Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                                intent.putExtra("teamId", String.valueOf(teamId));
                                intent.putExtra("isArrangeMatch", false);
                                startActivity(intent);
                                Utils.activityChangeAnimationSlide(getActivity(), true);
                            }
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // A plain tap on a player row opens that player's mini profile; header
                        // rows are ignored.
                        if (adapter != null && adapter.getData().size() > 0 && !((PlayerSection) adapter.getData().get(position)).isHeader) {
                            Player player = ((PlayerSection) adapter.getData().get(position)).t;

                            Utils.openMiniProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
                        }
                    }
                });
            } else {
                squadChangeAdapter.getData().clear();
                squadChangeAdapter.setNewData(playerList);
            }
        } else {
            emptyViewVisibility(true, getString(R.string.msg_no_player));
        }
    }

    /**
     * Chooses follow or unfollow from the player's current isFollow value, so each call flips the
     * state; only the follow path logs an analytics event. The response updates rows of
     * squadChangeAdapter, which setMatchTeamData creates.
     */
    public final void toggleFollow(Player player, int position) {
        if (player == null) {
            return;
        }

        Call<JsonObject> call;
        PlayerIdRequest playerIdRequest = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        if (player.getIsFollow() == 0) {
            call = NorviRex.apiClient.followPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerIdRequest);
            try {
                FirebaseHelper.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player",
                        "destinationId", "" + player.getPkPlayerId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            call = NorviRex.apiClient.unFollowPlayer(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), playerIdRequest);
        }

        ApiCallManager.enqueue("follow-player", call, new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    // Nothing changes when the response carries no data object or the fragment has
                    // lost its activity.
                    if (jsonObject != null && getActivity() != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        // The row is looked up by player id, since the list may change while the
                        // request is pending.
                        int index = -1;
                        for (int i = 0; i < squadChangeAdapter.getData().size(); i++) {
                            Player rowPlayer = squadChangeAdapter.getData().get(i).t;
                            if (rowPlayer != null && rowPlayer.getPkPlayerId() == player.getPkPlayerId()) {
                                index = i;
                                break;
                            }
                        }
                        if (index < 0) {
                            return;
                        }
                        PlayerSection p = squadChangeAdapter.getData().get(index);
                        // The flag is flipped locally rather than read from the response, so 0
                        // becomes 1 after a follow and 1 becomes 0 after an unfollow.
                        p.t.setIsFollow(p.t.getIsFollow() == 1 ? 0 : 1);
                        squadChangeAdapter.setData(index, p);
                        squadChangeAdapter.notifyItemChanged(index);

                        if (p.t.getIsFollow() == 1) {
                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", getString(R.string.follow_player_msg));
                            // Raises the stored follow count that showFollowNudge compares with 3.
                            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger("key_find_friends_follow_count", PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_find_friends_follow_count") + 1);
                            showFollowNudge(p.t.getName());
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins the ids from the playing-squad query into a comma-separated string: ids 5, 9 and 12
     * give "5,9,12", with no trailing comma, and an empty squad gives an empty string. It passes
     * that string to getPlayersFromTeamId and returns the result with every substitute flag
     * cleared.
     */
    public final ArrayList<Player> getSquadPlayers(int teamId) {
        ArrayList<Player> playingSqad = NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamId, matchId, "", false);
        String playerIdString = "";
        ArrayList<Player> list = new ArrayList<>();
        for (int i = 0; i < playingSqad.size(); i++) {
            if (i == playingSqad.size() - 1) {
                playerIdString += playingSqad.get(i).getPkPlayerId();
            } else {
                playerIdString += playingSqad.get(i).getPkPlayerId() + ",";
            }
        }

        playingSqad = NorviRex.getApp().database.getPlayersFromTeamId(teamId, playerIdString);

        for (int i = 0; i < playingSqad.size(); i++) {
            playingSqad.get(i).setSubstitute(false);
            list.add(playingSqad.get(i));
        }

        return list;
    }

    /**
     * Saves the player's role flags for this team and match, then rebuilds sectionList. The
     * rebuilt list holds the playing squad (queried with true as the last argument) followed by
     * getSquadPlayers. Every player whose id appears in the match's played-id string is marked as
     * secured.
     */
    public void setPlayerStatus(final Player player, int teamId, final int position) {
        NorviRex.getApp().database.updateChangeKeeperCaptain12thManRoleData(teamId, matchId, player);
        String playerIds = NorviRex.getApp().database.getPlayedPlayerId(matchId);
        Logger.d("PLAYED IDS " + playerIds);
        ArrayList<Player> playerList = new ArrayList<>();
        playerList.addAll(NorviRex.getApp().database.getPlayersFromTeamPlayingSquadWithSub(teamId, matchId, "", true));
        playerList.addAll(getSquadPlayers(teamId));

        sectionList.clear();
        for (Player p : playerList) {
            // Empty tokens, for example from "3,,7", are skipped before parsing; a non-numeric
            // token would make Integer.parseInt throw.
            for (String id : playerIds.split(",")) {
                if (!Utils.isEmptyString(id) && p.getPkPlayerId() == Integer.parseInt(id)) {
                    p.setIsSecured(1);
                }
            }
            sectionList.add(new PlayerSection(p));
        }

        // Needs sectionAdapter, so setDataForChangeSquad must have run first.
        sectionAdapter.setNewData(sectionList);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Inserts a playing-squad row with the captain, keeper, substitute, active-keeper and bye-run
     * columns all zero; match and team come from the fields, not from the caller.
     */
    public final void savePlayingSquadPlayer(Player player) {
        ContentValues content = new ContentValues();
        content.put(NorviRexContract.MatchPlayingSquad.C_FK_MATCHID, matchId);
        content.put(NorviRexContract.MatchPlayingSquad.C_FK_TEAMID, teamId);
        content.put(NorviRexContract.MatchPlayingSquad.C_FK_PLAYERID, player.getPkPlayerId());
        content.put(NorviRexContract.MatchPlayingSquad.C_PLAYER_NAME, player.getName());
        content.put(NorviRexContract.MatchPlayingSquad.C_ISCAPTAIN, 0);
        content.put(NorviRexContract.MatchPlayingSquad.C_ISWICKETKEEPER, 0);
        content.put(NorviRexContract.MatchPlayingSquad.C_ISSUBSTITUTE, 0);
        content.put(NorviRexContract.MatchPlayingSquad.C_IS_ACTIVE_WICKETKEEPER, 0);
        content.put(NorviRexContract.MatchPlayingSquad.C_TOTAL_BYERUN, 0);

        NorviRex.getApp().database.insertPlayingSquad(NorviRexContract.MatchPlayingSquad.TABLE, content);
    }

    /**
     * Add player to playing squad in local table
     *
     * @param player
     * @param teamId
     */
    public final void addToPlayingSquad(final Player player, int teamId, int matchId, final int position) {

        // Substitutes move into the squad locally without a server call: add12thmanInSquad runs,
        // then the flags change, then the row is saved.
        if (player.isSubstitute()) {
            NorviRex.getApp().database.add12thmanInSquad(teamId, matchId, player);
            player.setIsInSquad(1);
            if (player.isSubstitute()) {
                player.setSubstitute(false);
            }
            savePlayingSquadPlayer(player);
            // A non-negative position refreshes that row, which already holds this player object
            // when called from the dialog listeners; -1 from addSelectedPlayers appends a new row.
            if (position >= 0) {
                sectionAdapter.notifyItemChanged(position);
            } else {
                sectionAdapter.addData(new PlayerSection(player));
                sectionAdapter.notifyDataSetChanged();
            }
            return;
        }

        // Only non-substitutes reach this request, since substitutes returned above, so the
        // substitute flag sent is 0.
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_team_player", NorviRex.apiClient.AddPlayerInPlayingSquad(Utils.udid(getContext()), NorviRex.getApp().getAccessToken(),
                matchId, teamId, player.getPkPlayerId(), player.isSubstitute() ? 1 : 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response is dropped once the fragment is detached, because the views and
                // getString need an attached fragment.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    return;
                }

                Logger.d("team player " + baseResponse);
                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();

                    // The row is filled from the player JSON in the server response, not from the
                    // tapped object, so a positioned row gets this new object.
                    Player player = new Player(jsonObject);
                    player.setIsInSquad(1);
                    if (player.isSubstitute()) {
                        player.setSubstitute(false);
                    }
                    int isOwnPlayer;
                    // isOwnPlayer is 1 only when the signed-in user's id equals the player id.
                    if (NorviRex.getApp().getCurrentUser().getUserId() == player.getPkPlayerId()) {
                        isOwnPlayer = 1;
                    } else {
                        isOwnPlayer = 0;
                    }

                    ContentValues[] playerDataContentValues = new ContentValues[1];
                    ContentValues[] userDataInfoContentValues = new ContentValues[1];
                    // team must have been set by one of the setters before this callback runs,
                    // since its id is read here.
                    playerDataContentValues[0] = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(),
                            isOwnPlayer, player.getPlayerSkill()).getContentValue();

                    userDataInfoContentValues[0] = player.getContentValue();

                    savePlayingSquadPlayer(player);

                    if (position >= 0) {
                        sectionAdapter.getItem(position).t = player;
                        sectionAdapter.notifyItemChanged(position);
                    } else {
                        sectionAdapter.addData(new PlayerSection(player));
                        sectionAdapter.notifyDataSetChanged();
                    }

                    // The player and the team mapping are written to the local tables after the
                    // list has been updated.
                    NorviRex.getApp().database.insert(NorviRexContract.UserMaster.TABLE, userDataInfoContentValues);
                    NorviRex.getApp().database.insert(NorviRexContract.TeamPlayerMapping.TABLE, playerDataContentValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Remove player from playing squad in local table
     *
     * @param player
     * @param teamId
     */
    public void removeFromPlayingSquad(final Player player, int teamId, int matchId, int position) {
        // On success the server's message is shown, the local squad row is deleted, isInSquad is
        // cleared on the given player, and the row at position is refreshed. On error only the
        // message is shown, and local data and rows stay as they were.
        progressBar.setVisibility(View.VISIBLE);

        ApiCallManager.enqueue("get_team_player", NorviRex.apiClient.removePlayerFromPlayingSquad(Utils.udid(getContext()), NorviRex.getApp().getAccessToken(),
                matchId, teamId, player.getPkPlayerId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    return;
                }

                Logger.d("team player " + baseResponse);
                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    CommonUtilsKt.showBottomSuccessBar(getActivity(), "", jsonObject.optString("message"));

                    NorviRex.getApp().database.deletePlayerFromPlayingSquad(matchId, teamId, player.getPkPlayerId());
                    player.setIsInSquad(0);
                    sectionAdapter.notifyItemChanged(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Affects only grid mode; clears any selected player.
     */
    public void setUnSelectAll() {
        if (playerAdapter != null) {
            playerAdapter.unSelectPlayer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is used for AddPlayerActivity by both the add button and
        // PlayerItemClickListener. The result comes in one of three shapes: a single Selected
        // Player, a contact-flow list that goes straight to addSelectedPlayers without the team
        // request, or a player_list.
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                if (data.hasExtra("Selected Player")) {
                    Player player = data.getExtras().getParcelable("Selected Player");
                    ArrayList<Player> mItems1 = new ArrayList<>();
                    mItems1.add(player);
                    addPlayersToTeam(mItems1);
                } else if (data.hasExtra("is_from_contact")) {
                    if (data.hasExtra("extra_added_players")) {
                        addedPlayers = (ArrayList<Player>) data.getExtras().get("extra_added_players");
                        if (data.hasExtra("extra_message")) {
                            CommonUtilsKt.showBottomSuccessBar(getActivity(), "", data.getExtras().getString("extra_message"));
                        }
                        addSelectedPlayers(addedPlayers);
                    }
                } else {
                    ArrayList<Player> players = data.getParcelableArrayListExtra("player_list");
                    addPlayersToTeam(players);
                }
            }
        }
    }

    /**
     * Clears each player's substitute flag, so addToPlayingSquad takes its server path. A player
     * whose id already appears in sectionAdapter is skipped with a warning; the others are
     * appended with position -1. Requires sectionAdapter.
     */
    public final void addSelectedPlayers(ArrayList<Player> players) {
        for (int j = 0; j < players.size(); j++) {
            Player addPlayer = players.get(j);
            addPlayer.setSubstitute(false);
            boolean isAlreadyExists = false;
            for (int i = 0; i < sectionAdapter.getData().size(); i++) {
                if (sectionAdapter.getData().get(i).t.getPkPlayerId() == addPlayer.getPkPlayerId()) {
                    isAlreadyExists = true;
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.alert_msg_player_already_in_squade, addPlayer.getName()));
                    break;
                }
            }

            if (!isAlreadyExists) {
                addToPlayingSquad(addPlayer, teamId, matchId, -1);
            }
        }
    }

    /**
     * Sends the chosen ids to the team endpoint, then passes to addSelectedPlayers the players the
     * server reports as added or already on the team. Returns before any request when team is
     * unset.
     */
    public final void addPlayersToTeam(ArrayList<Player> players) {
        JsonArray playerIds = new JsonArray();
        for (int k = 0; k < players.size(); k++) {
            playerIds.add(players.get(k).getPkPlayerId());
        }

        Logger.d("PLAYER IDS " + playerIds);
        if (team == null) {
            return;
        }
        AddPlayerToTeamRequest addPlayerToTeamRequest = new AddPlayerToTeamRequest(playerIds, String.valueOf(team.getPk_teamID()));

        final Dialog progressDialog = Utils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("add_player_team", NorviRex.apiClient.addPlayerToTeam(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(),
                addPlayerToTeamRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    return;
                }

                JsonObject jsonResult = (JsonObject) baseResponse.getData();
                Logger.d("addPlayersToTeam JSON " + jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult.toString());
                    JSONArray arrNotAddedIds = jsonObject.optJSONArray("not_added_players");
                    JSONArray arrAleadyadded = jsonObject.optJSONArray("already_added_players");
                    ArrayList<Player> addedPlayers = new ArrayList<>();
                    // Players missing from not_added_players count as added, and players listed in
                    // already_added_players are added too. This assumes both arrays are present,
                    // and a player matching both rules is listed once.
                    if (arrNotAddedIds.length() > 0 || arrAleadyadded.length() > 0) {
                        // With players 4, 7 and 9, not_added_players [7] and already_added_players
                        // [9], this loop keeps 4 and 9. The next loop then finds 9 already kept,
                        // so 4 and 9 go on to the squad.
                        for (int i = 0; i < players.size(); i++) {
                            boolean found = false;
                            for (int j = 0; j < arrNotAddedIds.length(); j++) {
                                if (arrNotAddedIds.optInt(j) == players.get(i).getPkPlayerId()) {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                addedPlayers.add(players.get(i));
                            }
                        }
                    }

                    if (arrAleadyadded.length() > 0) {
                        for (int i = 0; i < players.size(); i++) {
                            boolean found = false;
                            for (int j = 0; j < arrAleadyadded.length(); j++) {
                                if (arrAleadyadded.optInt(j) == players.get(i).getPkPlayerId()) {
                                    found = true;
                                    break;
                                }
                            }

                            if (found && !addedPlayers.contains(players.get(i))) {
                                addedPlayers.add(players.get(i));
                            }
                        }
                    }

                    // When both arrays are empty, every selected player counts as added.
                    if (arrAleadyadded.length() == 0 && arrNotAddedIds.length() == 0) {
                        addedPlayers.addAll(players);
                    }

                    addSelectedPlayers(addedPlayers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the find-friends dialog 700 ms later once at least 3 follows are counted and more than
     * 86400000 ms, one day, has passed since the stored nudge time. With a stored time of 0 and a
     * count of 3 it shows. Otherwise the notification nudge may show instead, so one follow never
     * triggers both.
     */
    public final void showFollowNudge(final String playerName) {
        long playerFollowTime = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getLong("key_last_find_friend_nudge_time", 0);
        int followCount = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("key_find_friends_follow_count");

        if (System.currentTimeMillis() > playerFollowTime + 86400000L && followCount >= 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FindFriendsDialogKt dialog = FindFriendsDialogKt.Companion.newInstance("TEAM_PLAYER_LIST");
                    dialog.show(getChildFragmentManager(), dialog.getTag());
                }
            }, 700);
            return;
        }

        if (Utils.isNotificationNudge(getActivity())) {
            showNotificationNudge(playerName);
        }
    }

    /**
     * The preference is set right away, before the 600 ms delay ends. If the first row is not laid
     * out by then, the guide is skipped and does not appear on later calls either.
     */
    public void displaySetPlayerRoleHelp() {
        if (!PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_player_role_from_change_playing_squad", false)) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null && recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                            showPlayingRoleShowcase(recyclerView.getLayoutManager().findViewByPosition(0));
                        }
                    }
                }, 600);
                PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_player_role_from_change_playing_squad", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The positive button opens the notification settings; the negative button stores the current
     * time under key_last_notification_dialog_nudge_time.
     */
    public final void showNotificationNudge(final String playerName) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.btnPositive:
                        Utils.startNotiSettingsScreen(getActivity());
                        break;
                    case R.id.btnNegative:
                        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putLong("key_last_notification_dialog_nudge_time", System.currentTimeMillis());
                        break;
                }
            }
        };

        Utils.ShowPermissionAlertCustom(getActivity(), R.drawable.ic_notification_nudge,
                getString(R.string.get_notified),
                getString(R.string.notification_nudge_msg_follow_player, playerName),
                getString(R.string.sure),
                getString(R.string.not_now), onClickListener);
    }

    /**
     * Any open showcase is hidden before a new one targets viewAt. Tapping the target closes it.
     * Choosing the language option sets the guide language and shows the guide again on the first
     * visible row.
     */
    public final void showPlayingRoleShowcase(View viewAt) {
        if (viewAt == null || !isAdded()) {
            return;
        }

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view) {
                if (viewId == viewAt.getId()) {
                    showcaseViewBuilder.hide();
                } else if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseViewBuilder.hide();
                    //new player role scoring help
                    if (recyclerView.getLayoutManager().findViewByPosition(0) != null) {
                        showPlayingRoleShowcase(recyclerView.getLayoutManager().findViewByPosition(0));
                    }
                }
            }
        };

        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), viewAt);
        showcaseViewBuilder.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.playing_role))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.player_role_scoring_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .setHideOnTargetClick(viewAt.getId(), showcaseListener);
        showcaseViewBuilder.show();
    }

    /**
     * Static accessors used by the click listeners in this package.
     */
    public static Team getTeam(TeamPlayerFragment fragment) {
        return fragment.team;
    }

    public static PlayerAdapter getPlayerAdapter(TeamPlayerFragment fragment) {
        return fragment.playerAdapter;
    }

    /**
     * Forwards to addToPlayingSquad for the confirmation dialog listeners.
     */
    public static void addPlayerToSquad(TeamPlayerFragment fragment, Player player, int teamId, int matchId, int position) {
        fragment.addToPlayingSquad(player, teamId, matchId, position);
    }
}
