/*
 * Shows the signed-in user's teams in one of three modes: own teams, opponent teams or followed
 * teams. It also runs a delayed text search whose results go into a second list. setTeamsData or
 * setFollowingTeamsData choose the mode and drop the current adapter; loadMyTeams,
 * loadFollowingTeams and searchTeams then enqueue paged requests, and their callbacks either build
 * a new SearchTeamAdapter or extend the existing one. onLoadMoreRequested and onRefresh reuse the
 * page cursor held in teamsResponse or searchResponse, and the shared isLoading and
 * isRequestInProgress flags stop them from starting a request while another is in flight. Taps on
 * a team either open profile, payment or squad screens or mark a selection, which btnDone passes
 * back to the host through static fields.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BlankStatVideoFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.association.CommonFragmentContainerActivityKt;
import com.norvirex.norvirex.home.MyTeamsHomeFragmentKt;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.sidemenu.TableToppersActivityKt;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.CricPayExpensesActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.user.ViewQRActivityKt;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the pull-to-refresh listener and the load-more listener, and is registered as the
 * load-more listener on whichever adapter is current. onLoadMoreRequested uses isSearchMode to
 * decide which list a request belongs to.
 */
public class MyTeamsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Team id passed in by the host activity; teams with this id are left out of the lists
     */
    public static int teamId = 0;
    /**
     * Static, so one value is shared by all instances. onCreateView clears it, the "tournament_id"
     * intent extra can set it, and a tournament picked for request 13 overwrites it just before
     * the add-team screen opens.
     */
    public static int tournamentId;
    /**
     * Created lazily by showBlankState the first time an empty state is shown inside
     * NewsFeedActivity. It is kept so that it is added only once and so that pauseVideo can reach
     * it.
     */
    public BlankStatVideoFragment mBlankStatVideoFragment;
    /**
     * Back-stack name used when replaceWithAddTeamFragment pushes the add-team screen over this
     * list.
     */
    public static String fragmentTag = "myMatchFragment";
    /**
     * Static selection shared by every instance. btnDone sets it from the visible adapter, and
     * request 12 copies it into the result intent; onCreateView clears it so a new screen does not
     * inherit an old pick.
     */
    public static Team selectedTeam;
    /**
     * True when the list is used for browsing rather than picking: taps open a team profile
     * instead of marking a selection. Every adapter is built with the inverse of this flag. It is
     * set from the "MainActivity" extra, or forced true when the parent is MyTeamsHomeFragmentKt.
     */
    public boolean fromMainActivity = false;

    /**
     * Team list recycler view
     */
    @BindView(R.id.rvTeams)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Text typed here drives the 1500 ms delayed search set up in onCreateView.
     */
    @BindView(R.id.edt_tool_search)
    EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    ImageView ivCross;

    /**
     * Team Search list recycler view (for search feature)
     */
    @BindView(R.id.rvTeamsSearch)
    RecyclerView mRecyclerViewSearch;

    /**
     * Made visible by a loader only when isLoading was false before the call (first load or a
     * fresh search); during later pages the adapter's load-more footer is shown instead.
     */
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Its label and what it does depend on the mode and the parent; see the click handler in
     * onCreateView and the labels set in emptyViewVisibility.
     */
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    /**
     * Container for BlankStatVideoFragment; showBlankState shows it for an empty list and hides it
     * when teams exist.
     */
    @BindView(com.norvirex.norvirex.R.id.layContainer)
    FrameLayout layContainer;
    /**
     * Shown only when setTeamsData or setFollowingTeamsData find no network; the load is then
     * skipped completely.
     */
    @BindView(R.id.tvError)
    TextView tvError;
    /**
     * Swapped with layoutGuestUser: guest users see the login prompt, and everyone else sees this
     * team list area.
     */
    @BindView(R.id.layoutTeamData)
    RelativeLayout layoutTeamData;
    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    View layoutGuestUser;
    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    Button btnLogin;

    /**
     * Adapter instance variable
     */
    public SearchTeamAdapter teamAdapter;
    /**
     * Hidden until a team is tapped in picker mode, and hidden again when the search text is
     * cleared; pressing it confirms the selection.
     */
    @BindView(R.id.btnDone)
    Button btnDone;
    /**
     * Static host activity set in onAttach and returned by getHostActivity. Because it is static,
     * the most recently attached instance decides its value for all instances.
     */
    public static Activity activity;
    /**
     * Backing list handed to teamAdapter when the adapter is created. It is cleared and refilled
     * on a first load or a refresh, and its size decides whether the empty state is shown.
     */
    public ArrayList<Team> teamList = new ArrayList<>();
    /**
     * Backing list for searchTeamAdapter, managed the same way as teamList; a new query clears it
     * before the first search page is requested.
     */
    public ArrayList<Team> searchTeamList = new ArrayList<>();
    /**
     * Read from the "CRICPAY" intent extra; when set and not in browsing mode, a tapped team opens
     * its expenses screen instead of being selected.
     */
    public boolean isCricPay = false;
    /**
     * Set by setTeamsData. It switches loadMyTeams and searchTeams to the opponent endpoints,
     * hides the QR icon in the main adapter, and changes the blank-state image and labels.
     */
    public boolean isOpponentMode = false;
    /**
     * Set to true by setFollowingTeamsData, and no code in this class sets it back. It sends
     * refresh and load-more to loadFollowingTeams and makes btnAction and btnActionSecondary open
     * the arrange-match and table-toppers screens.
     */
    public boolean isFollowingMode = false;
    /**
     * Last response for the main list. Its page data (next page and datetime) is the cursor that
     * onLoadMoreRequested sends with the next request.
     */
    public BaseResponse teamsResponse;
    /**
     * True means the last request has finished and another page may be asked for. Each loader sets
     * it false when it starts and true in its callback, and while it is false the load-more end is
     * not applied.
     */
    public boolean isLoading;
    /**
     * True from enqueue until the callback runs; onRefresh and onLoadMoreRequested do nothing
     * while it is set.
     */
    public boolean isRequestInProgress = false;
    /**
     * Last search response; holds the cursor for the next search page.
     */
    public BaseResponse searchResponse;
    public SearchTeamAdapter searchTeamAdapter;
    /**
     * Becomes true when a delayed query of two or more characters fires. It sends load-more,
     * refresh, unfollow and btnDone to the search adapter, and stops the empty state from hiding
     * the search card.
     */
    public boolean isSearchMode = false;
    /**
     * Captured when the delay timer fires, so later search pages and refreshes reuse the same
     * query even if the box has changed since.
     */
    public String searchQuery;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    /**
     * The empty state hides this card unless a search is active, so the user can still edit a
     * query that found nothing.
     */
    @BindView(R.id.viewSearch)
    CardView viewSearch;
    @BindView(com.norvirex.norvirex.R.id.tvLinkButton)
    TextView tvLinkButton;
    @BindView(R.id.btnActionSecondary)
    Button btnActionSecondary;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity. Most handlers below use this static
        // reference rather than getActivity().
        activity = (Activity) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After returning from TeamProfileActivity, the own-team list is reloaded only
                // when the extra "is_app_update_available" is true. setTeamsData(false) also
                // leaves opponent mode.
                case 11:
                    if (data != null) {
                        boolean isAppUpdate = data.getBooleanExtra("is_app_update_available", false);
                        if (isAppUpdate) {
                            setTeamsData(false);
                        }
                    }
                    break;
                // The squad was confirmed. The intent received is forwarded as this activity's
                // result, with the selected team and from_search=false added, and the host
                // finishes.
                case 12:
                    data.putExtra("Selected Team", selectedTeam);
                    data.putExtra("from_search", false);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    break;
                // Stores the chosen tournament id, or 0 when the extra is missing, and then goes
                // on to the add-team screen.
                case 13:
                    tournamentId = data.getIntExtra("tournament_id", 0);
                    replaceWithAddTeamFragment();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_my_match, container, false);
        // Must run before any @BindView field below is touched, or those fields are still null.
        ButterKnife.bind(this, view);
        // These fields are static and outlive the instance, so they are reset each time the view
        // is built; otherwise a previous screen's team id would keep filtering the lists.
        teamId = 0;
        tournamentId = 0;
        selectedTeam = null;
        swipeLayout.setOnRefreshListener(this);
        // Four colours that the refresh spinner cycles through.
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary, com.norvirex.norvirex.R.color.green_background_color, com.norvirex.norvirex.R.color.orange_dark, com.norvirex.norvirex.R.color.blue);

        final Uri uri = activity.getIntent().getData();
        Logger.d(" Uri " + uri);
        // A deep link whose path segments contain "my-teams.in" opens a plain list: the team id
        // and tournament id stay 0 and the intent extras are ignored.
        if (uri != null && uri.getPathSegments().contains("my-teams.in")) {
            teamId = 0;
            tournamentId = 0;
            fromMainActivity = false;
        } else {
            // A teamId extra drops that team from every list, because each loader compares
            // getTeamId() with each team's id. For example, with teamId 42, a response with teams
            // 42 and 57 shows only 57.
            if (activity.getIntent().hasExtra("teamId"))
                teamId = activity.getIntent().getExtras().getInt("teamId");
            if (activity.getIntent().hasExtra("tournament_id"))
                tournamentId = activity.getIntent().getExtras().getInt("tournament_id");

            // Browsing mode comes from the "MainActivity" extra, but being nested inside
            // MyTeamsHomeFragmentKt turns it on even without that extra.
            fromMainActivity = activity.getIntent().getBooleanExtra("MainActivity", false);
            if (getParentFragment() instanceof MyTeamsHomeFragmentKt) {
                fromMainActivity = true;
            }
        }
        if (getActivity().getIntent().hasExtra("CRICPAY")) {
            isCricPay = getActivity().getIntent().getBooleanExtra("CRICPAY", false);
        }
        btnDone.setVisibility(View.GONE);
        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        LinearLayoutManager mLayoutManagerSearch = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerViewSearch.setLayoutManager(mLayoutManagerSearch);
        // Adds 5dp of padding on the top and sides and 50dp below the last row, converted to
        // pixels through Utils; the search list gets the same padding on the next line.
        mRecyclerView.setPadding(Utils.convertDp2Pixels(getActivity(), 5), Utils.convertDp2Pixels(getActivity(), 5), Utils.convertDp2Pixels(getActivity(), 5), Utils.convertDp2Pixels(getActivity(), 50));
        mRecyclerViewSearch.setPadding(Utils.convertDp2Pixels(getActivity(), 5), Utils.convertDp2Pixels(getActivity(), 5), Utils.convertDp2Pixels(getActivity(), 5), Utils.convertDp2Pixels(getActivity(), 50));
        // Reads the selection from whichever adapter is showing. If a team is selected it opens
        // PlayingSquadActivityNew as request 12; with no selection the click does nothing. The
        // teamId branch and the code after it behave the same way.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search adapter is used while isSearchMode is true, and the main adapter
                // otherwise; its selection is stored in the static field so the request 12 result
                // can include it.
                selectedTeam = (isSearchMode) ? searchTeamAdapter.getSelectedTeam() : teamAdapter.getSelectedTeam();
                if (teamId != 0) {
                    if(getSelectedTeam2()!=null) {
                        Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                        intent.putExtra("selected_team_name", getSelectedTeam2());
                        startActivityForResult(intent, 12);
                        Utils.activityChangeAnimationSlide(getActivity(), true);
                        return;
                    } else {
                        return;
                    }
                }
                if(getSelectedTeam2()!=null) {
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", getSelectedTeam2());
                    startActivityForResult(intent, 12);
                    Utils.activityChangeAnimationSlide(getActivity(), true);
                } else {
                    return;
                }
            }
        });
        btnAction.setOnClickListener(new View.OnClickListener() {
            // The action depends on where the fragment sits. Inside MyTeamsHomeFragmentKt,
            // opponent mode starts a match, following mode opens arrange-match for logged-in
            // users, and plain mode asks the parent to add a team. In browsing mode elsewhere it
            // looks up scorer tournaments first; otherwise it selects the host's last tab.
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof MyTeamsHomeFragmentKt) {
                    if (isOpponentMode) {
                        ((NewsFeedActivity) getActivity()).startMatchFromMatchesTab();

                        // The analytics call is wrapped so that any exception it throws is printed
                        // instead of escaping the click handler; the match has already been
                        // started above.
                        try {
                            FirebaseHelper.getInstance(getActivity()).logEvent("start_match_mycricket", "userid", "" + NorviRex.getApp().getCurrentUser().getUserId(), "screenname", "myteams");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (isFollowingMode) {
                        // Guest users get a warning bar asking them to log in, and no screen is
                        // opened.
                        if (NorviRex.getApp().isGuestUser()) {
                            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                        } else {
                            Intent io = new Intent(getActivity(), ArrangeMatchActivityKt.class);
                            startActivity(io);
                            Utils.activityChangeAnimationSlide(getActivity(), true);

                            try {
                                FirebaseHelper.getInstance(getActivity()).logEvent("teamsaroundyou_mycricket");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        ((MyTeamsHomeFragmentKt) getParentFragment()).addTeamClicked();
                    }
                } else if (fromMainActivity) {
                    // Hides the create-team button on a MyMatchTeamSelection host before the
                    // tournament lookup, which then leads either to the picker or to the add-team
                    // screen.
                    if (getHostActivity() instanceof MyMatchTeamSelection) {
                        ((MyMatchTeamSelection) getHostActivity()).btnCreateTeam.setVisibility(View.GONE);
                    }
                    fetchTournamentsForScorer();
                } else
                    ((TabLayout) getHostActivity().findViewById(R.id.tabLayout)).getTabAt(((TabLayout) getHostActivity().findViewById(R.id.tabLayout)).getTabCount() - 1).select();
            }
        });

        // Opens the help video with the configured video id and start position.
        tvLinkButton.setOnClickListener(v -> {
            Intent io = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
            io.putExtra("extra_video_id", AppConstants.ADD_TEAM_YOUTUBE_ID);
            io.putExtra("video_seek_seconds", AppConstants.ADD_TEAM_YOUTUBE_SEEK_TIME);
            startActivity(io);
        });
        btnActionSecondary.setOnClickListener(v -> {
            // Inside MyTeamsHomeFragmentKt, opponent mode shares the app and following mode opens
            // table toppers for logged-in users; plain mode there does nothing. Outside that
            // parent it opens the help video.
            if (getParentFragment() instanceof MyTeamsHomeFragmentKt) {
                if (isOpponentMode) {
                    ((NewsFeedActivity) getActivity()).shareApp();
                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("inviteopponents_mycricket");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isFollowingMode) {
                    if (NorviRex.getApp().isGuestUser()) {
                        CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        Intent io = new Intent(getActivity(), TableToppersActivityKt.class);
                        startActivity(io);
                        Utils.activityChangeAnimationSlide(getActivity(), true);

                        try {
                            FirebaseHelper.getInstance(getActivity()).logEvent("tabletoppers_mycricket");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Intent io = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                io.putExtra("extra_video_id", AppConstants.ADD_TEAM_YOUTUBE_ID);
                io.putExtra("video_seek_seconds", AppConstants.ADD_TEAM_YOUTUBE_SEEK_TIME);
                startActivity(io);
            }
        });
        /**
         * implement item click listeners
         */
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The touch listener is attached before any adapter exists, so taps before the
                // first response arrives return here.
                if (teamAdapter == null) {
                    return;
                }

                Team team = teamAdapter.getData().get(position);
                if (fromMainActivity) {
                    if (teamAdapter == null || teamAdapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                        return;
                    }

                    // Opponent and followed teams open TeamDetailProfileActivity with the id
                    // passed as a string; only opponent mode adds isArrangeMatch=false. Own teams
                    // open TeamProfileActivity as request 11, so the list can be reloaded when it
                    // returns.
                    if (isOpponentMode || isFollowingMode) {
                        Intent io = new Intent(getActivity(), TeamDetailProfileActivity.class);
                        io.putExtra("teamId", String.valueOf(team.getPk_teamID()));

                        if (isOpponentMode)
                            io.putExtra("isArrangeMatch", false);
                        startActivity(io);
                    } else {
                        Logger.d("CITY ID " + team.getFk_cityID());
                        Intent io = new Intent(getHostActivity(), TeamProfileActivity.class);
                        io.putExtra("team_name", team);
                        startActivityForResult(io, 11);
                    }
                } else if (isCricPay) {
                    // The expenses screen gets the numeric id and the team name.
                    Intent io = new Intent(getActivity(), CricPayExpensesActivityKt.class);
                    io.putExtra("teamId", team.getPk_teamID());
                    io.putExtra("team_name", team.getName());
                    startActivity(io);
                    Utils.activityChangeAnimationSlide(getActivity(), true);

                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("cricpay_click");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Picker mode: the adapter records the tapped team as the selection, and
                    // btnDone appears so it can be confirmed.
                    teamAdapter.onTeamClick(position, team);
                    btnDone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                final Team team = ((Team) adapter.getData().get(position));
                if (view.getId() == R.id.btnDelete) {
                    // Only the positive button calls unfollowTeam; the negative button just closes
                    // the dialog.
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                unfollowTeam(team.getPk_teamID(), position);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    };

                    Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), dialogClickListener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    showTeamPlayers(team, false);
                } else if (view.getId() == R.id.ivQrCode) {
                    showTeamQr(team);
                }
            }

        });
        /**
         * search team click event
         */
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Team team = searchTeamAdapter.getData().get(position);
                if (fromMainActivity) {
                    if (searchTeamAdapter == null || searchTeamAdapter.getData().size() <= 0 || position < 0 || getActivity() == null) {
                        return;
                    }
                    Logger.d("CITY ID " + team.getFk_cityID());
                    Intent io = new Intent(getHostActivity(), TeamProfileActivity.class);
                    io.putExtra("team_name", team);
                    startActivityForResult(io, 11);
                } else if (isCricPay) {
                    Intent io = new Intent(getActivity(), CricPayExpensesActivityKt.class);
                    io.putExtra("teamId", team.getPk_teamID());
                    io.putExtra("team_name", team.getName());
                    startActivity(io);
                    Utils.activityChangeAnimationSlide(getActivity(), true);

                    try {
                        FirebaseHelper.getInstance(getActivity()).logEvent("cricpay_click");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    searchTeamAdapter.onTeamClick(position, team);
                    btnDone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                final Team team = ((Team) adapter.getData().get(position));
                if (view.getId() == R.id.btnDelete) {
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                dialog.dismiss();
                                unfollowTeam(team.getPk_teamID(), position);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    };

                    Utils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), dialogClickListener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    showTeamPlayers(team, false);
                } else if (view.getId() == R.id.ivQrCode) {
                    showTeamQr(team);
                }
            }

        });


        // Delayed search: each text change cancels the pending timer and schedules a new one for
        // 1500 ms later, so only the last change in a burst of typing fires. A cancelled
        // java.util.Timer cannot take new tasks, which is why a new Timer is created each time.
        edtSearch.addTextChangedListener(new TextWatcher() {
            private Timer timer = new Timer();
            private final long DELAY = 1500; // milliseconds

            @Override
            public void afterTextChanged(final Editable s) {
                timer.cancel();
                timer = new Timer();

                // Two or more characters: the spinner and the search list are shown at once, and
                // old results are cleared so they are not shown while waiting. Shorter text brings
                // back the main list and removes the empty state.
                if (s.toString().length() > 1) {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);
                    if (searchTeamAdapter != null) {
                        searchTeamAdapter.getData().clear();
                        searchTeamAdapter.notifyDataSetChanged();
                    }
                } else {
                    emptyViewVisibility(false, "");
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                }

                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's background thread. After the
                                // fragment is detached getActivity() is null, so it returns early;
                                // otherwise the view work is posted to the UI thread.
                                if (!isAdded()) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The length is checked again when the timer fires. For
                                        // example, typing "ab" starts a search, while deleting
                                        // back to "a" within the 1500 ms leads to the branch that
                                        // restores the main list.
                                        if (s.toString().length() > 1) {
                                            // call api to search teams
                                            isSearchMode = true;
                                            // The query is read from the box at fire time and kept
                                            // for later pages.
                                            searchQuery = edtSearch.getText().toString();
                                            searchTeamList.clear();

                                            if (searchTeamAdapter != null) {
                                                searchTeamAdapter.notifyDataSetChanged();
                                            }
                                            // The flags are reset and the adapter dropped, so
                                            // searchTeams shows the spinner, starts at page one
                                            // (null page and datetime) and builds a new adapter
                                            // instead of appending to the previous query's rows.
                                            isRequestInProgress = false;
                                            isLoading = false;
                                            searchTeamAdapter = null;
                                            searchTeams(null, null, false);
                                        } else {
                                            Utils.hideKeyboard(getActivity(), edtSearch);
                                            emptyViewVisibility(false, "");
                                            isSearchMode = false;
                                            swipeLayout.setVisibility(View.VISIBLE);
                                            mRecyclerViewSearch.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        },
                        DELAY
                );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the box completely leaves search mode at once, without waiting for the
                // timer, and hides btnDone because a selection made in the search results no
                // longer applies.
                if (s.toString().length() == 0) {
                    isSearchMode = false;
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    Utils.hideKeyboard(getActivity(), edtSearch);
                    btnDone.setVisibility(View.GONE);
                }
            }
        });
        /**
         * Setup login click and list scroll listeners
         */
        setupClickListeners();

        return view;
    }

    /**
     * Setup login click and list scroll listeners
     */
    public final void setupClickListeners() {
        // Swaps the layouts back, opens sign-up, and finishes the host activity.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTeamData.setVisibility(View.VISIBLE);
                layoutGuestUser.setVisibility(View.GONE);
                Intent io = new Intent(getActivity(), SignUpActivity.class);
                startActivity(io);
                getActivity().finish();
            }
        });


        // When the parent is MyTeamsHomeFragmentKt and it provides a scroll listener, that
        // listener also receives the main list's scroll events; the search list does not get it.
        if (getParentFragment() != null && getParentFragment() instanceof MyTeamsHomeFragmentKt
                && ((MyTeamsHomeFragmentKt) getParentFragment()).getHidingScrollListener() != null) {
            mRecyclerView.addOnScrollListener(((MyTeamsHomeFragmentKt) getParentFragment()).getHidingScrollListener());
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Invoked when the list requests the next page of data
     */
    @Override
    public void onLoadMoreRequested() {
        // A next page is requested only when no request is running, the last one has finished, and
        // the stored response has page data with a next page; the cursor comes from that response.
        // For example, a stored page with next page 3 leads to a request for page 3 with the same
        // datetime.
        Logger.d("onLoadMoreRequested");
        if (isSearchMode) {
            if (!isRequestInProgress && isLoading && searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().hasNextPage()) {
                searchTeams(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
            } else {
                // Otherwise load-more is ended on the adapter after 1500 ms, and only if isLoading
                // is still true, so a request started in the meantime is not cut off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading)
                            searchTeamAdapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        } else {
            if (!isRequestInProgress && isLoading && teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().hasNextPage()) {
                // The main list's next page comes from the same loader that filled it: the
                // following loader in following mode, and loadMyTeams for own or opponent teams.
                if (isFollowingMode) {
                    loadFollowingTeams(teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime(), false);
                } else {
                    loadMyTeams(teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime(), false);
                }

            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoading)
                            teamAdapter.loadMoreEnd(true);
                    }
                }, 1500);
            }
        }
    }

    /**
     * This method is invoked by the SwipeRefreshLayout when a pull-to-refresh layout is
     * initiated
     */
    @Override
    public void onRefresh() {
        // Ignored while a request is running. Otherwise the first page is reloaded (null page and
        // datetime) with isRefresh true, so the callback replaces the rows. In own-team mode
        // load-more is detached first, and restoreLoadMore attaches it again when the page
        // arrives.
        if (!isRequestInProgress) {
            if (isSearchMode) {
                searchTeams(null, null, true);
            } else {
                if (isFollowingMode) {
                    loadFollowingTeams(null, null, true);
                } else {
                    if (!isOpponentMode) {
                        removeLoadMoreListener();
                    }
                    loadMyTeams(null, null, true);
                }
            }
        }
    }

    /**
     * This method will unfollow the Team.
     *
     * @param teamId - selected team id.
     * @param position of arraylist
     */
    public final void unfollowTeam(int teamId, final int position) {
        // The adapter is chosen when the call is made, so the callback edits the list that was
        // tapped. On success with a non-null data object, the row at the captured position is
        // removed; when the list becomes empty it is redrawn fully and the no-followings message
        // is shown. Errors are only logged.
        final SearchTeamAdapter adapter = isSearchMode ? searchTeamAdapter : teamAdapter;
        ApiCallManager.enqueue("follow-team", NorviRex.apiClient.followUnfollowTeam(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), teamId, 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());
                        adapter.getData().remove(position);
                        // notifyItemRemoved animates the removal of a single row while others
                        // remain; once the last row is gone the whole list is redrawn before the
                        // empty state is shown.
                        if (adapter.getData().size() > 0) {
                            adapter.notifyItemRemoved(position);
                        } else {
                            adapter.notifyDataSetChanged();
                        }


                        if (adapter.getData().size() == 0) {
                            emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                        }

                    }
                }
            }
        });
    }

    /**
     * This method will display all teams created by the user.
     */
    public void setTeamsData(boolean isOpponentMode) {
        // Stores the mode first, so that loadMyTeams and the empty-state labels use it. Guest
        // users get the login layout and nothing is loaded. Everyone else gets a reset adapter and
        // a first-page load, or the no-internet message when offline.
        this.isOpponentMode = isOpponentMode;
        if (NorviRex.getApp().isGuestUser()) {
            layoutGuestUser.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.GONE);
            return;
        }

        layoutGuestUser.setVisibility(View.GONE);
        layoutTeamData.setVisibility(View.VISIBLE);
        // Dropping the adapter makes the next response take the create-adapter branch, which
        // replaces the list instead of appending a page to rows from the previous mode.
        teamAdapter = null;
        if (Utils.isNetworkAvailable(activity)) {
            loadMyTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * This method will display all teams followed by the user.
     */
    public void setFollowingTeamsData() {
        // Turns on following mode, which later refreshes and page requests keep using. The guest
        // and offline handling is the same as in setTeamsData.
        isFollowingMode = true;
        if (NorviRex.getApp().isGuestUser()) {
            layoutGuestUser.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.GONE);
            return;
        }

        layoutGuestUser.setVisibility(View.GONE);
        layoutTeamData.setVisibility(View.VISIBLE);
        teamAdapter = null;
        if (Utils.isNetworkAvailable(activity)) {
            loadFollowingTeams(null, null, false);
        } else {
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
        }
    }

    /**
     * Get all following teams of logged in user
     */
    public final void loadFollowingTeams(Long page, Long datetime, boolean isRefresh) {
        // Requests followed teams 12 at a time; a null page means the first page. The callback
        // does nothing once the fragment is detached, skips teams whose id matches getTeamId(),
        // and then builds, replaces or extends the adapter depending on whether one exists and on
        // isRefresh.
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both flags are set before enqueueing, so refresh and load-more see a request in flight
        // until the callback resets them.
        isLoading = false;
        isRequestInProgress = true;

        ApiCallManager.enqueue("my_team", NorviRex.apiClient.getMyFollowingTeam(Utils.udid(activity),
                NorviRex.getApp().getAccessToken(), page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // On error the flags are reset so the user can retry by pulling, and the
                // no-followings empty state is shown.
                if (errorResponse != null) {
                    isLoading = true;
                    isRequestInProgress = false;
                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                } else {
                    teamsResponse = baseResponse;
                    Logger.d("JSON " + baseResponse);
                    try {
                        JSONArray data = baseResponse.getJsonArray();

                        ArrayList<Team> teamsList = new ArrayList<Team>();
                        if (data != null && data.length() > 0) {
                            for (int jMatch = 0; jMatch < data.length(); jMatch++) {
                                JSONObject jsonObject = data.getJSONObject(jMatch);
                                Team team = new Team(jsonObject);
                                if (getTeamId() != team.getPk_teamID()) {
                                    teamsList.add(team);
                                }
                            }
                        }

                        // specify an adapter
                        if (teamAdapter == null) {
                            teamList.clear();
                            teamList.addAll(teamsList);
                            // The adapter wraps teamList itself; !fromMainActivity tells it
                            // whether the list is used for picking.
                            teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teamList, getHostActivity(), !fromMainActivity);
                            teamAdapter.setEnableLoadMore(true);
                            mRecyclerView.setAdapter(teamAdapter);
                            teamAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
                            // A response without page data is treated as the only page, so the
                            // load-more footer is ended at once.
                            if (teamsResponse != null && !teamsResponse.hasPage()) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // A refresh replaces all rows with the new first page and turns
                            // load-more on again; without isRefresh the page is appended and the
                            // footer is reset for the next request.
                            if (isRefresh) {
                                teamAdapter.getData().clear();
                                teamList.clear();
                                teamList.addAll(teamsList);
                                teamAdapter.setNewData(teamsList);
                                teamAdapter.setEnableLoadMore(true);
                            } else {
                                teamAdapter.addData(teamsList);
                                teamAdapter.loadMoreComplete();
                            }

                            // A next page of 0 means there are no more pages; for example, 0 ends
                            // load-more here, while 2 leaves the footer in place for
                            // onLoadMoreRequested.
                            if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        isLoading = true;
                        isRequestInProgress = false;

                        if (isAdded()) {
                            // The empty state depends on teamList rather than on the page just
                            // received.
                            if (teamList.size() == 0) {
                                emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                            } else {
                                emptyViewVisibility(false, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isLoading = true;
                        isRequestInProgress = false;
                    }
                }
            }
        });

    }

    /**
     * This method will fetch the user's teams, or opponent teams in opponent mode.
     *
     * @param page     page number.
     * @param datetime date time.
     */
    public final void loadMyTeams(Long page, Long datetime, boolean isRefresh) {
        // Requests own teams, or opponent teams in opponent mode, 12 at a time. Both endpoints get
        // the child association ids from the app config when it exists, and the opponent call also
        // sends an empty search string. The adapter is handled as in loadFollowingTeams, but
        // load-more is attached through restoreLoadMore.
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        isRequestInProgress = true;

        ApiCallManager.enqueue("my_team", isOpponentMode ? NorviRex.apiClient.getMyOpponentTeam(Utils.udid(activity),
                NorviRex.getApp().getAccessToken(), "", NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null, page, datetime, 12) :
                NorviRex.apiClient.getMyTeam(Utils.udid(activity),
                NorviRex.getApp().getAccessToken(), NorviRex.getApp().getYourAppConfig() != null ? NorviRex.getApp().getYourAppConfig().getChildAssociationIds() : null, page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    isLoading = true;
                    isRequestInProgress = false;
                    // Inside NewsFeedActivity both the error message and the empty case use the
                    // video blank state; other hosts use the static empty view.
                    if (getActivity() instanceof NewsFeedActivity) {
                        showBlankState(true, errorResponse.getMessage());
                    } else {
                        emptyViewVisibility(true, errorResponse.getMessage());
                    }
                } else {
                    // Success always shows the main list and hides the search list, even if a
                    // search was being shown.
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    teamsResponse = baseResponse;
                    Logger.d("JSON " + baseResponse);
                    try {
                        viewSearch.setVisibility(View.VISIBLE);
                        JSONArray data = baseResponse.getJsonArray();

                        ArrayList<Team> teamsList = new ArrayList<Team>();
                        if (data != null && data.length() > 0) {
                            for (int jMatch = 0; jMatch < data.length(); jMatch++) {
                                JSONObject jsonObject = data.getJSONObject(jMatch);
                                Team team = new Team(jsonObject);
                                if (getTeamId() != team.getPk_teamID()) {
                                    teamsList.add(team);
                                }
                            }
                        }


                        // specify an adapter
                        if (teamAdapter == null) {
                            teamList.clear();
                            teamList.addAll(teamsList);

                            teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teamList, getHostActivity(), !fromMainActivity);
                            // The QR icon is shown on own teams only, not on opponent teams.
                            teamAdapter.isShowQRCode = !getOpponentMode();
                            mRecyclerView.setAdapter(teamAdapter);
                            // Attaches this fragment as the load-more listener and ends load-more
                            // at once when the response has no page data.
                            restoreLoadMore();
                        } else {
                            if (isRefresh) {
                                teamAdapter.getData().clear();
                                teamList.clear();
                                teamList.addAll(teamsList);
                                teamAdapter.setNewData(teamsList);
                                // A refresh replaces the rows and attaches load-more again,
                                // because onRefresh detached it in own-team mode.
                                restoreLoadMore();
                            } else {
                                teamAdapter.addData(teamsList);
                                teamAdapter.loadMoreComplete();
                            }
                            if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        isLoading = true;
                        isRequestInProgress = false;

                        if (isAdded()) {
                            if (teamList.size() == 0) {
                                // The empty state is chosen by host type: the video blank state in
                                // NewsFeedActivity, and the static empty view elsewhere.
                                if (getActivity() instanceof NewsFeedActivity) {
                                    showBlankState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                                } else {
                                    emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                                }
                            } else {
                                if (getActivity() instanceof NewsFeedActivity) {
                                    showBlankState(false, "");
                                } else {
                                    emptyViewVisibility(false, "");
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isLoading = true;
                        isRequestInProgress = false;
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the video empty state. Showing it hides the team data, and the search card
     * too unless a search is active. The video fragment is created only on the first call, with
     * the tag for the mode at that moment, so later mode changes reuse the same video.
     */
    public final void showBlankState(boolean isShow, String message) {
        if (!isAdded())
            return;
        if (isShow) {
            layoutTeamData.setVisibility(View.GONE);
            if (!isSearchMode)
                viewSearch.setVisibility(View.GONE);
            if (mBlankStatVideoFragment == null) {
                layContainer.setVisibility(View.VISIBLE);
                if (isOpponentMode) {//opponent tab
                    mBlankStatVideoFragment = BlankStatVideoFragment.Companion.newInstance("OPPONENT_TEAMS");
                } else {
                    mBlankStatVideoFragment = BlankStatVideoFragment.Companion.newInstance("MY_TEAMS");
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(com.norvirex.norvirex.R.id.layContainer, mBlankStatVideoFragment, "fragment_empty");
                // commitNowAllowingStateLoss adds the child at once and does not throw if the
                // state has already been saved.
                transaction.commitNowAllowingStateLoss();
            }

            // When nested in MyTeamsHomeFragmentKt, the parent is also asked to hide its top bar
            // while the blank state shows.
            if (getParentFragment() instanceof MyTeamsHomeFragmentKt) {
                ((MyTeamsHomeFragmentKt) getParentFragment()).hideTopBar();

            }
        } else {
            // Hiding brings back the team data and hides both the static empty view and the video
            // container.
            layoutTeamData.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
            layContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Cancels pending calls with these tags through ApiCallManager before the fragment stops.
        ApiCallManager.cancelCall("get_my_player");
        ApiCallManager.cancelCall("get_team_player");
        ApiCallManager.cancelCall("get_my_player");
        ApiCallManager.cancelCall("check_user_create_match");
        super.onStop();
    }

    /**
     * Show all members of team
     */
    public final void showTeamPlayers(Team team, boolean isVerificationPending) {
        // Loads up to 100 players of the team, from the national-id endpoint when Utils enables
        // that option. The Gson array is turned into an org.json array through its string form and
        // parsed into Player objects, which are shown in a TeamVerificationFragment dialog. On
        // error a warning bar is shown.
        boolean isNationalIdBased = Utils.isAddPlayerViaNationalId();

        (isNationalIdBased
                ? NorviRex.apiClient.getTeamPlayerOfNationalId(Utils.udid(getActivity()),
                    NorviRex.getApp().getAccessToken(), GlobalConstant.ASSOCIATION_ID, String.valueOf(team.getPk_teamID()), 100)
                : NorviRex.apiClient.getTeamPlayer(Utils.udid(getActivity()),
                    NorviRex.getApp().getAccessToken(), String.valueOf(team.getPk_teamID()), 0, 100)).enqueue(new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, when getActivity() and
                // getString would fail, so it returns early.
                if (!isAdded())
                    return;
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.no_team_players));
                } else {
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {
                        Logger.d("getTeamPlayer " + data);
                        ArrayList<Player> arrayList = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(data.toString());
                        NorviRex.getApp().getCurrentUser().getUserId();
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            Player player = new Player(jsonObject, false);
                            arrayList.add(player);
                        }

                        // Any earlier dialog with the same tag is removed in the same transaction,
                        // so only one player dialog is shown. Adding to the back stack lets Back
                        // close it.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                        if (prev != null)
                            ft.remove(prev);
                        ft.addToBackStack(null);
                        TeamVerificationFragment tvc = TeamVerificationFragment.newInstance(team, arrayList, isVerificationPending);
                        tvc.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        // DialogFragment.show commits the transaction it is given, with the verify
                        // string as tag.
                        tvc.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void showTeamQr(Team team) {
        // Opens the QR screen for a team, using the "team" scan type, and zooms into it.
        Intent intent = new Intent(getActivity(), ViewQRActivityKt.class);
        intent.putExtra("barcodeScanType", "team");
        intent.putExtra("Selected Team", team);
        startActivity(intent);
        getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_zoom_in, com.norvirex.norvirex.R.anim.activity_zoom_out);
    }

    /**
     * Set empty view on no data
     */
    public final void emptyViewVisibility(boolean isShow, String message) {
        // Sets up the static empty view. Inside CommonFragmentContainerActivityKt it shows only
        // the image and message. Elsewhere the image and button labels depend on the mode; the
        // buttons are hidden in opponent and following modes, and in plain mode too unless a
        // search is active.
        if (!isAdded())
            return;

        if (isShow) {
            if (getActivity() instanceof CommonFragmentContainerActivityKt) {
                btnAction.setVisibility(View.GONE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_teams_blankstate);
                btnActionSecondary.setVisibility(View.GONE);
                tvLinkButton.setVisibility(View.GONE);

                viewEmpty.setVisibility(View.VISIBLE);
                layoutTeamData.setVisibility(View.GONE);
                // While searching the search card stays, so the user can change a query that found
                // nothing.
                if (!isSearchMode)
                    viewSearch.setVisibility(View.GONE);
                tvTitle.setText(message);
                tvDetail.setVisibility(View.GONE);
            } else {
                viewEmpty.setVisibility(View.VISIBLE);
                layoutTeamData.setVisibility(View.GONE);
                if (!isSearchMode)
                    viewSearch.setVisibility(View.GONE);
                tvTitle.setText(message);
                tvDetail.setVisibility(View.GONE);
                tvLinkButton.setVisibility(View.GONE);
                if (!isSearchMode)
                    btnAction.setVisibility(View.GONE);
                // Labels are set even when the buttons are hidden, so code that shows them later
                // gets the text for the current mode.
                btnAction.setText(getString(com.norvirex.norvirex.R.string.create_your_team));
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_teams_blankstate);
                if (isOpponentMode) {
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    // Under MyCricketFragmentHome the opponent empty state uses invite and
                    // start-match labels; under other parents it uses help and create-team labels.
                    if (getParentFragment() instanceof MyCricketFragmentHome) {
                        btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.invite_opponent));
                        btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_start_a_match));
                    } else {
                        btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.need_help));
                        btnAction.setText(getString(com.norvirex.norvirex.R.string.create_your_team));
                    }

                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.opponents_blankstate);
                    btnActionSecondary.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
                    btnActionSecondary.setBackgroundResource(com.norvirex.norvirex.R.drawable.border_background_green_border_no_padding);
                } else if (isFollowingMode) {
                    btnAction.setVisibility(View.GONE);
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.fr_teams_around_you));
                    btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.title_table_toppers));
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_following_blank_state_graphic);
                    btnActionSecondary.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_background_color));
                    btnActionSecondary.setBackgroundResource(com.norvirex.norvirex.R.drawable.border_background_green_border_no_padding);
                } else {
                    if (!isSearchMode) {
                        tvLinkButton.setVisibility(View.GONE);
                        btnAction.setVisibility(View.GONE);
                    }
                    btnAction.setText(getString(com.norvirex.norvirex.R.string.create_your_team));
                    tvLinkButton.setText(getString(com.norvirex.norvirex.R.string.need_help));
                    ivImage.setImageResource(com.norvirex.norvirex.R.drawable.my_teams_blankstate);
                }
            }
        } else {
            // Hiding the empty view brings back the team data but leaves the video container as it
            // is; showBlankState hides that.
            layoutTeamData.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        }
    }

    public void pauseVideo() {
        // Does nothing when no blank-state video has been created.
        if (mBlankStatVideoFragment != null) {
            mBlankStatVideoFragment.pauseVideo();
        }
    }

    public void addTeamClicked() {
        // Passes the add-team request to MyTeamsHomeFragmentKt when that is the parent; with any
        // other parent nothing happens.
        if(getParentFragment() instanceof MyTeamsHomeFragmentKt) {
            ((MyTeamsHomeFragmentKt) getParentFragment()).addTeamClicked();
        }
    }

    public void confirmTeamSelection() {
        // With a team selected in the main adapter, the host finishes at once with RESULT_OK and
        // an empty intent. With no selection, a confirmation alert is shown first. The search
        // adapter's selection is not checked here.
        if (!isAdded())
            return;

        Team team = (teamAdapter != null ? teamAdapter.getSelectedTeam() : null);

        if (team == null) {
            View.OnClickListener confirmClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a click on the view with id btnAction finishes the host; any other
                    // button in the alert leaves the screen open.
                    if (view.getId() == R.id.btnAction) {
                        Intent data = new Intent();
                        getHostActivity().setResult(Activity.RESULT_OK, data);
                        getHostActivity().finish();
                        Utils.activityChangeAnimationSlide(getHostActivity(), false);
                    }
                }
            };
            String msg = getString(com.norvirex.norvirex.R.string.msg_team_selection);
            String title = getString(com.norvirex.norvirex.R.string.title_confirm_leave_without_selection_a_team);

            Utils.showAlertNew(activity, msg, title, "", true, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure), getString(com.norvirex.norvirex.R.string.btn_cancel), confirmClickListener, false);
            return;
        }

        Intent data = new Intent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        Utils.activityChangeAnimationSlide(activity, false);

    }

    public final void fetchTournamentsForScorer() {

        Dialog progressDialog = Utils.showProgress(getActivity(), true);
        ApiCallManager.enqueue("get-tournaments-by-scorer", NorviRex.apiClient.getTournamentByScorer(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is hidden before branching, so every path, error or success,
                // removes it.
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    replaceWithAddTeamFragment();
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(baseResponse.getData().toString());
                        ArrayList<TournamentModel> tournamentModelArrayList = new ArrayList<TournamentModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TournamentModel tournamentModel = new TournamentModel(jsonArray.getJSONObject(i));
                            tournamentModelArrayList.add(tournamentModel);
                        }
                        if (tournamentModelArrayList.size() > 0) {
                            Intent i = new Intent(getActivity(), TournamentSelectionActivity.class);
                            i.putParcelableArrayListExtra("tournaments", tournamentModelArrayList);
                            startActivityForResult(i, 13);
                            Utils.activityChangeAnimationSlide(getActivity(), true);
                        } else {
                            replaceWithAddTeamFragment();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        replaceWithAddTeamFragment();
                    }
                }
            }
        });
    }

    public final void replaceWithAddTeamFragment(){
        // Replaces fragment_container in this fragment's manager with AddTeamFragmentKt and puts
        // the change on the back stack under fragmentTag, so Back returns to this list. With no
        // manager (fragment not attached) nothing happens.
        Fragment fragment = new AddTeamFragmentKt();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(com.norvirex.norvirex.R.id.fragment_container, fragment);
            ft.addToBackStack(fragmentTag);
            ft.commit();
        }
    }
    public final void searchTeams(Long page, Long datetime, boolean isRefresh) {
        // Sends searchQuery to the own-team or opponent search endpoint, 12 results at a time, and
        // shows the results in the search list. The search adapter always shows QR icons. Paging,
        // refresh and the empty state work as in loadFollowingTeams, using searchResponse and
        // searchTeamList.
        if (!isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
        isLoading = false;
        isRequestInProgress = true;
        ApiCallManager.enqueue("my_team", isOpponentMode ? NorviRex.apiClient.getMyOpponentTeamSearch(Utils.udid(activity),
                NorviRex.getApp().getAccessToken(), searchQuery, page, datetime, 12) :
                NorviRex.apiClient.getMyTeamSearch(Utils.udid(activity),
                        NorviRex.getApp().getAccessToken(), searchQuery, page, datetime, 12), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // The keyboard is hidden when a response arrives, so the results are not covered.
                Utils.hideKeyboard(getActivity(), edtSearch);
                if (errorResponse != null) {
                    isLoading = true;
                    isRequestInProgress = false;
                    // On error the flags are reset and the server's message is shown in the empty
                    // view; the search card stays because isSearchMode is true.
                    emptyViewVisibility(true, errorResponse.getMessage());
                } else {
                    searchResponse = baseResponse;
                    // Success keeps the search list visible and the main list hidden, even if the
                    // text changed while the request was in flight.
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);

                    Logger.d("JSON " + baseResponse);
                    try {

                        JSONArray data = baseResponse.getJsonArray();

                        ArrayList<Team> userList = new ArrayList<Team>();
                        if (data != null && data.length() > 0) {
                            for (int jMatch = 0; jMatch < data.length(); jMatch++) {
                                JSONObject jsonObject = data.getJSONObject(jMatch);
                                Team team = new Team(jsonObject);
                                // Results are filtered like the main list: a team matching
                                // getTeamId() is left out.
                                if (getTeamId() != team.getPk_teamID()) {
                                    userList.add(team);
                                }
                            }
                        }

                        // specify an adapter
                        if (searchTeamAdapter == null) {
                            searchTeamList.clear();
                            searchTeamList.addAll(userList);
                            searchTeamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, searchTeamList, getHostActivity(), !fromMainActivity);
                            // Unlike the main list, search results show the QR icon in every mode.
                            searchTeamAdapter.isShowQRCode = true;
                            mRecyclerViewSearch.setAdapter(searchTeamAdapter);
                            searchTeamAdapter.setEnableLoadMore(true);
                            searchTeamAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerViewSearch);
                            if (searchResponse != null && !searchResponse.hasPage()) {
                                searchTeamAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (isRefresh) {
                                searchTeamAdapter.getData().clear();
                                searchTeamList.clear();
                                searchTeamList.addAll(userList);
                                searchTeamAdapter.setNewData(userList);
                                searchTeamAdapter.setEnableLoadMore(true);
                            } else {
                                searchTeamAdapter.addData(userList);
                                searchTeamAdapter.loadMoreComplete();
                            }

                            if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().getNextPage() == 0) {
                                searchTeamAdapter.loadMoreEnd(true);
                            }
                        }
                        swipeLayout.setRefreshing(false);
                        isLoading = true;
                        isRequestInProgress = false;
                        if (isAdded()) {
                            if (searchTeamList.size() == 0) {
                                emptyViewVisibility(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                            } else {
                                emptyViewVisibility(false, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isLoading = true;
                        isRequestInProgress = false;
                    }
                }
            }
        });
    }

    /**
     * Detaches the load-more listener and ends loading on the team list
     */
    public final void removeLoadMoreListener() {
        // Detaches this fragment as the load-more listener and marks loading as ended, so no page
        // request starts while a refresh replaces the own-team rows. With no adapter yet it does
        // nothing.
        if (teamAdapter != null) {
            teamAdapter.setOnLoadMoreListener(null, mRecyclerView);
            teamAdapter.loadMoreEnd(true);
            teamAdapter.notifyDataSetChanged();
        }
    }

    public final void restoreLoadMore() {
        // Expects teamAdapter to be set; both callers in loadMyTeams call it right after setting
        // or refilling the adapter. A response without page data ends load-more straight away.
        teamAdapter.setEnableLoadMore(true);
        teamAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
        if (teamsResponse != null && !teamsResponse.hasPage()) {
            teamAdapter.loadMoreEnd(true);
        }
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the static selection that btnDone set from the visible adapter.
     */
    public static com.norvirex.norvirex.model.Team getSelectedTeam2() {
        return selectedTeam;
    }

    /**
     * Replaces the shared static selection and returns the same value; the next btnDone press
     * overwrites it from the adapter.
     */
    public static Team setSelectedTeam(Team selectedTeam) {
        MyTeamsFragment.selectedTeam = selectedTeam;
        return selectedTeam;
    }

    /**
     * Used by each loader to drop the host's own team from the results.
     */
    public static int getTeamId() {
        return teamId;
    }

    /**
     * Returns the activity stored by the most recent onAttach of any instance, since the field is
     * static.
     */
    public static Activity getHostActivity() {
        return activity;
    }

    /**
     * Read when the main adapter is built, to decide whether QR icons are shown.
     */
    public boolean getOpponentMode() {
        return isOpponentMode;
    }
}
