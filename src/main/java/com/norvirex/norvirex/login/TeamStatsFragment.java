/*
 * Shows a team's statistics in a three-column grid and lets the user open team insights or capture
 * a bitmap of the screen for sharing. Rows arrive in one of two ways: as a JSON array passed to
 * setStatArray, or from the network. For the network path, setDataTeam stores the filters and, 400
 * ms later, clears the list and adapter and calls fetchTeamStats. Its callback parses the reply
 * into statesList and rebuilds the adapter with setupRecycler. A generation counter lets only the
 * newest request's response land. Every entry point touches the bound views, so none may run
 * before onCreateView.
 */
package com.norvirex.norvirex.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.DevicesFragment;
import com.norvirex.norvirex.insights.TeamInsighsActivity;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.User;
import com.google.gson.JsonArray;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TeamStatsFragment extends Fragment {


    /**
     * Set at the end of onCreateView and read by shareStats and the permission callback. It is
     * null until then.
     */
    public View rootView;
    /**
     * The generated binding class writes these fields directly, so they cannot be private.
     */
    @BindView(R.id.rvStates)
    RecyclerView recyclerBatsmen;
    @BindView(com.razorpay.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txt_error)
    TextView txt_error;
    @BindView(R.id.lnr_btm)
    LinearLayout lnrBtm;
    @BindView(R.id.btn_ViewInsights)
    TextView btnLogin;
    /**
     * Each setupRecycler call replaces it, and the delayed reset in setDataTeam nulls it.
     */
    public StatesAdapter statesAdapter;

    /**
     * Filter values sent with the team stats request. They are null until setDataTeam stores them.
     */
    public String matchType, season, fromDate, toDate, groundId, tournamentId;
    public List<StatesModel> statesList = new ArrayList<>();
    /**
     * fetchTeamStats parses this with Integer.parseInt, so it must hold digits. "0" is the value
     * before any team is set.
     */
    public String teamId = "0";
    public String shareText = "";
    /**
     * Each fetchTeamStats call raises this counter, and a response is applied only if its number
     * still matches.
     */
    private int fetchGeneration;
    /**
     * Kept so setupRecycler can remove the previous touch listener before adding a new one, rather
     * than stacking them.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, rootView);

        // Three columns. setupRecycler sets the same layout again each time it runs.
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerBatsmen.setNestedScrollingEnabled(true);

        this.rootView = rootView;

        // Default text for the empty or error state. setupRecycler and the error path overwrite
        // it.
        txt_error.setText("No statistics found.");
        return rootView;

    }

    public final void fetchTeamStats() {

        // Example: two calls number themselves 1 and 2. If reply 1 arrives after call 2 has
        // started, fetchGeneration is 2 and reply 1 is dropped.
        final int generation = ++fetchGeneration;
        ApiCallManager.enqueue("get_team_stats", NorviRex.apiClient.getTeamStats(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), Integer.parseInt(teamId),
                matchType, season, fromDate, toDate, groundId, tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse data) {
                if (generation != fetchGeneration) {
                    return;
                }


                // The list is shown first, and only the error path with no rows hides it again.
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    Logger.d("getTeam Stat err " + errorResponse);
                    // Tells the adapter its last load failed, if an adapter has been built yet.
                    if (statesAdapter != null) {
                        statesAdapter.loadMoreFail();
                    }
                    // When rows are already present, the old data stays on screen and the error is
                    // not shown.
                    if (statesList.size() > 0) {
                        return;
                    }
                    txt_error.setText(errorResponse.getMessage());
                    txt_error.setVisibility(View.VISIBLE);
                    recyclerBatsmen.setVisibility(View.GONE);
                } else {
                    // The Gson array is turned into an org.json array through its text, so that
                    // StatesModel, which is built from org.json objects, can read each element.
                    JsonArray jsonArray = (JsonArray) data.getData();
                    try {
                        JSONArray statArray = new JSONArray(jsonArray.toString());
                        Logger.d("getTeam " + jsonArray);

                        for (int i = 0; i < statArray.length(); i++) {

                            // A bad element is skipped on its own, and the others still become
                            // rows.
                            try {

                                StatesModel statesModel = new StatesModel(statArray.getJSONObject(i));

                                // Rows are appended, not replaced. setDataTeam empties statesList
                                // before it calls this method.
                                statesList.add(statesModel);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // This runs even when no element parsed, so setupRecycler can show the
                        // empty message.
                        setupRecycler();

                    } catch (JSONException e) {
                        // If the whole array cannot be parsed, nothing changes and no message is
                        // shown.
                        e.printStackTrace();
                    }

                }

            }
        });

    }

    /**
     * Builds a new adapter on every call; the item touch listener replaces the previous one.
     */
    public final void setupRecycler() {
        // The adapter is given statesList itself, so it shows whatever that list holds.
        statesAdapter = new StatesAdapter(getActivity(),
                com.norvirex.norvirex.R.layout.raw_player_states, statesList);
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerBatsmen.setAdapter(statesAdapter);

        if (itemClickListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {

            }
        };
        recyclerBatsmen.addOnItemTouchListener(itemClickListener);

        // The empty message gets 175 of bottom padding, and setPadding takes pixels.
        if (statesList != null && statesList.size() == 0) {
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setPadding(0, 0, 0, 175);
            txt_error.setText("No team statistics found.");
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the given view into a bitmap sized to the recycler rather than to that view, so
     * anything beyond that size is cut off. It then sets lnrBtm's visibility. The bar is shown
     * only when the app config has insights set to 1 and the user is a signed-in pro. It is hidden
     * when the config is missing or insights is not 1. It is left unchanged for guests and non-pro
     * users when insights is on. Any exception, such as a zero width before layout, yields null.
     */
    public final Bitmap captureBitmap(View view) {
        try {
            Bitmap screen;
            screen = Bitmap.createBitmap(recyclerBatsmen.getWidth(),
                    recyclerBatsmen.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));

            if (NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingInsights() == 1) {
                if (!NorviRex.getApp().isGuestUser() && ((NorviRex.getApp().getCurrentUser().getIsPro() == 1))) {
                    // The visibility change comes after draw, so it does not appear in the
                    // returned bitmap.
                    lnrBtm.setVisibility(View.VISIBLE);
                }
            } else {
                lnrBtm.setVisibility(View.GONE);
            }
            return screen;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        Logger.d("requestCode " + requestCode);
        // Only request code 102 is handled. The permission is checked again through ContextCompat
        // instead of reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                View v = rootView;
                if (v != null) {
                    captureBitmap(v);
                }
            } else {
                CommonUtilsKt.showBottomErrorBar(getActivity(), this.getString(com.norvirex.norvirex.R.string.permission_not_granted));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Stores the filters at once but delays the reset and fetch by 400 ms on a Handler bound to
     * the calling thread's looper. The runnable reads the fields only when it runs, so two quick
     * calls both fetch with the latest filters, and the generation check keeps only the second
     * reply.
     */
    public void setDataTeam(String teamId, String matchType, String season, String fromDate, String toDate, String geoundId, String tournamentId) {
        this.teamId = teamId;
        this.matchType = matchType;
        this.season = season;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.groundId = geoundId;
        this.tournamentId = tournamentId;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (statesAdapter != null) {
                    // The old adapter is emptied and the recycled view pool is cleared, so no
                    // holder from the earlier data is reused before a new adapter is set.
                    statesAdapter.setNewData(new ArrayList<>());
                    statesAdapter.notifyDataSetChanged();
                    recyclerBatsmen.getRecycledViewPool().clear();
                }
                statesAdapter = null;
                // Without this clear, fetchTeamStats would append the new team's rows after the
                // old ones.
                statesList.clear();

                fetchTeamStats();

            }
        }, 400);
    }

    /**
     * Fills the grid from an already loaded array only when statesList is empty; otherwise only
     * teamId changes. Example: with 3 rows shown, a call with 5 elements keeps the 3 rows and just
     * updates teamId.
     */
    public void setStatArray(JSONArray statArray, String teamId) {
        this.teamId = teamId;

        if (statesList.size() == 0) {
            for (int i = 0; i < statArray.length(); i++) {

                try {
                    StatesModel statesModel = new StatesModel(statArray.getJSONObject(i));

                    statesList.add(statesModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            setupRecycler();
        }
    }

    /**
     * Keeps shareText in a field and returns a bitmap of rootView, or null when capture fails.
     */
    public Bitmap shareStats(String shareText) {
        this.shareText = shareText;
        return captureBitmap(rootView);
    }

    @OnClick(R.id.btn_ViewInsights)
    public void showPlayerInsights() {
        // Guests get a login prompt and nothing opens.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
        } else {
            User user = NorviRex.getApp().getCurrentUser();

            // A pro user whose device flag is not 1 gets the DevicesFragment dialog instead. Every
            // other signed-in user opens TeamInsighsActivity with the same two extras.
            if (user.getIsPro() == 1) {
                if (user.getIsValidDevice() == 1) {
                    Intent intentFindFriend = new Intent(getActivity(), TeamInsighsActivity.class);
                    intentFindFriend.putExtra("pro_from_tag", "StatsTab");
                    intentFindFriend.putExtra("teamId", teamId);
                    startActivity(intentFindFriend);
                } else {
                    FragmentManager fm = getChildFragmentManager();
                    DevicesFragment alertFragment = DevicesFragment.Companion.newInstance();
                    alertFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    alertFragment.setCancelable(true);
                    alertFragment.show(fm, "fragment_alert");
                }

            } else {
                Intent intentFindFriend = new Intent(getActivity(), TeamInsighsActivity.class);
                intentFindFriend.putExtra("pro_from_tag", "StatsTab");
                intentFindFriend.putExtra("teamId", teamId);
                startActivity(intentFindFriend);
            }
        }
    }
}
