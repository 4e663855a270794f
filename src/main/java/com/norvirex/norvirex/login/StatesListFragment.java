/*
 * Shows one kind of player statistics (the StateType passed to newInstance) in a single
 * RecyclerView, either from a list the host hands over or from one of two server requests. setData
 * picks the path: with an overs filter it fetches per-match-type values through refreshStats and
 * loadPlayerStats, otherwise it binds the given StatesModel list with the setter for the
 * fragment's StateType. setTournamentWiseData takes the other remote path,
 * loadTournamentWiseStats, whose rows can be tapped to expand. The filters, tournamentId and the
 * spinner-derived selectedType are fields shared by these methods, and emptyViewVisibility
 * switches between the list and the empty view. Views are bound in onCreateView, so every other
 * method must run after it.
 */
package com.norvirex.norvirex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.PlayerStatModel;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.TournamentWiseStatModel;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatesListFragment extends Fragment {

    /**
     * Set only by loadTournamentWiseStats; the touch listener from onCreateView toggles row
     * details only while this is non-null.
     */
    public TournamentWiseStatesAdapter tournamentWiseStatesAdapter;
    @BindView(R.id.tvOthers)
    TextView tvOthers;
    @BindView(R.id.headerTab)
    LinearLayout headerTab;
    @BindView(R.id.tvFirstColumn)
    TextView tvFirstColumn;
    @BindView(R.id.tvSecondColumn)
    TextView tvSecondColumn;
    @BindView(R.id.tvThirdColumn)
    TextView tvThirdColumn;
    /**
     * Replaced with a new instance each time one of the set*Stats or setTournamentStats methods
     * runs.
     */
    public StatesAdapter statesAdapter;
    @BindView(R.id.rvStates)
    public RecyclerView recyclerBatsmen;
    /**
     * Read from the arguments in onCreateView; setData uses it to choose which set*Stats method
     * binds the list.
     */
    public StateFragment.StateType stateType;
    @BindView(R.id.tvCaptainRecordNote)
    TextView tvCaptainRecordNote;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.spinnerType)
    AppCompatSpinner spinnerType;
    /**
     * Upper-cased text of the spinner's current item, written by refreshStats; sent as the type to
     * both requests and placed into the empty-state message.
     */
    public String selectedType;

    /**
     * Comma-separated overs values; a non-null value makes refreshStats take the overs path.
     * setData overwrites it on every call, including with null.
     */
    public String oversFilter;
    /**
     * Written only by setTournamentWiseData and sent with the tournament-wise request.
     */
    public String tournamentFilter;
    public int tournamentId;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.llShare)
    LinearLayout llShare;
    @BindView(R.id.txt_error)
    TextView txt_error;
    /**
     * Number of entries in the last tournament-wise response, written only in its callback.
     */
    public int dataCount;
    public PlayerStatesAdapter playerStatesAdapter;
    /**
     * Used as a parser: its loadFromJSON turns the response array into the list that is shown.
     */
    public TournamentWiseStatModel tournamentStatModel = new TournamentWiseStatModel();
    /**
     * The listener added by replaceStatsTouchListener, kept so the next call can remove it. The
     * listener added in onCreateView is not held here and stays attached.
     */
    private RecyclerView.OnItemTouchListener statsTouchListener;

    public StatesListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the type under "extra_type"; onCreateView reads it back with the same key, so both
     * must match.
     */
    public static StatesListFragment newInstance(StateFragment.StateType stateType) {
        StatesListFragment fragment = new StatesListFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_type", stateType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When empty is true it shows the blank-state image and the given message and hides the list
     * and detail text. When false it shows the list and leaves the image and title untouched, so
     * the message argument is ignored.
     */
    public final void emptyViewVisibility(boolean empty, String error) {
        if (!empty) {
            viewEmpty.setVisibility(View.GONE);
            recyclerBatsmen.setVisibility(View.VISIBLE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.player_stats_blank_state);
            tvTitle.setText(error);
            recyclerBatsmen.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Requests stats for tournamentId, selectedType and tournamentFilter; the callback fills the
     * header titles and a vertical list, or the empty view.
     */
    public final void loadTournamentWiseStats() {
        ApiCallManager.enqueue("get-player-stat-by-tournament-id", NorviRex.apiClient.getTournamentWiseStat(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), tournamentId, selectedType, tournamentFilter), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The response can arrive after the fragment is detached, when getString and
                // getActivity would no longer work, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                if (error != null) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    emptyViewVisibility(true, error.getMessage());
                    return;
                }

                try {
                    headerTab.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = baseResponse.getJsonArray();
                    Logger.d("Tournament Wise Data: " + jsonArray);
                    dataCount = jsonArray.length();

                    // An empty array shows the empty message with the selected type and hides the
                    // spinner; otherwise the spinner is shown again.
                    if (jsonArray.length() == 0) {
                        emptyViewVisibility(true, getString(R.string.err_msg_stats, selectedType));
                        spinnerType.setVisibility(View.GONE);
                        return;
                    } else {
                        emptyViewVisibility(false, "");
                        spinnerType.setVisibility(View.VISIBLE);

                    }

                    ArrayList<TournamentWiseStatModel> statDataList = tournamentStatModel.loadFromJSON(jsonArray);

                    // Header titles come from items 0 to 3 of the first entry's stats data, so
                    // that entry must hold at least four items.
                    tvFirstColumn.setText(statDataList.get(0).getStatsData().get(0).getTitle());
                    tvSecondColumn.setText(statDataList.get(0).getStatsData().get(1).getTitle());
                    tvThirdColumn.setText(statDataList.get(0).getStatsData().get(2).getTitle());
                    tvOthers.setText(statDataList.get(0).getStatsData().get(3).getTitle());

                    // Replaces the grid set in onCreateView with a vertical list for the
                    // tournament-wise rows.
                    recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    tournamentWiseStatesAdapter = new TournamentWiseStatesAdapter(getActivity(), R.layout.raw_stats_data, statDataList);
                    recyclerBatsmen.setAdapter(tournamentWiseStatesAdapter);
                    //show Tip
                    if (!PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("key_tournament_wise_stat_expand", false)) {
                        Logger.d("inside if");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may detach during the delay, so this is checked
                                // again before touching the activity.
                                if (isAdded()) {
                                    PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("key_tournament_wise_stat_expand", true);
                                    Utils.showToolTip(getActivity(), recyclerBatsmen.getLayoutManager().findViewByPosition(0), getString(R.string.tap_to_view_more), null);
                                }

                            }
                        }, 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests per-match-type values for tournamentId, selectedType and oversFilter. The column
     * headers are set separately by setOversColumnTitles.
     */
    public final void loadPlayerStats() {

        ApiCallManager.enqueue("get_player_stats", NorviRex.apiClient.getFilterPlayerStats(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), tournamentId, selectedType, oversFilter), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse baseResponse) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);

                if (error != null) {
                    Logger.d("err " + error);
                    progressBar.setVisibility(View.GONE);
                    emptyViewVisibility(true, error.getMessage());
                    return;
                }

                // The payload is a Gson JsonObject; it is re-parsed as an org.json object through
                // its string form so the keys of graph_data can be iterated.
                JsonObject blockElement = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + blockElement);

                try {
                    JSONObject jsonObjectSpecific = new JSONObject(blockElement.toString());

                    recyclerBatsmen.setBackgroundColor(getResources().getColor(R.color.header_color_light));

                    // graph_data maps each match type to an array of values; an object with no
                    // keys shows the empty message.
                    JSONObject graphDataObj = jsonObjectSpecific.getJSONObject("graph_data");
                    if (graphDataObj.length() == 0) {
                        emptyViewVisibility(true, getString(R.string.err_msg_stats, selectedType));
                        return;
                    } else {
                        emptyViewVisibility(false, "");
                    }

                    Iterator<String> iterator = graphDataObj.keys();
                    emptyViewVisibility(false, "");

                    List<PlayerStatModel> statDataList = new ArrayList<>();

                    // Each key becomes one PlayerStatModel. A JSONException for one key is caught
                    // inside the loop, so that key is skipped and the rest are still shown.
                    while (iterator.hasNext()) {
                        String graphData = iterator.next();

                        try {

                            JSONArray array = graphDataObj.getJSONArray(graphData);
                            PlayerStatModel playerStatModel = new PlayerStatModel();
                            playerStatModel.setMatchType(graphData);
                            tvOthers.setText(getString(R.string.others));

                            // The array length decides the columns. For example, [12, 30, 45] sets
                            // first = 12, second = 30 and other = 45, and hides the third header.
                            // Two values fill first and other; longer arrays fill all four from
                            // indexes 0 to 3. Header visibility is set per key, so the last key
                            // processed decides it.
                            if (array.length() == 2) {
                                tvSecondColumn.setVisibility(View.GONE);
                                tvThirdColumn.setVisibility(View.GONE);

                                playerStatModel.setFirstColumn(array.get(0).toString());
                                playerStatModel.setOtherColumn(array.get(1).toString());

                            } else if (array.length() == 3) {
                                tvSecondColumn.setVisibility(View.VISIBLE);
                                tvThirdColumn.setVisibility(View.GONE);

                                playerStatModel.setFirstColumn(array.get(0).toString());
                                playerStatModel.setSecondColumn(array.get(1).toString());
                                playerStatModel.setOtherColumn(array.get(2).toString());
                            } else {
                                tvSecondColumn.setVisibility(View.VISIBLE);
                                tvThirdColumn.setVisibility(View.VISIBLE);

                                playerStatModel.setFirstColumn(array.get(0).toString());
                                playerStatModel.setSecondColumn(array.get(1).toString());
                                playerStatModel.setThirdColumn(array.get(2).toString());
                                playerStatModel.setOtherColumn(array.get(3).toString());
                            }

                            statDataList.add(playerStatModel);
                            // The layout manager and adapter are rebuilt on every pass with the
                            // growing list, so the final pass shows every parsed key. The parent
                            // StateFragment, if that is the parent, refreshes its bottom bar each
                            // time.
                            recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            playerStatesAdapter = new PlayerStatesAdapter(getActivity(), R.layout.raw_stats_data, statDataList);
                            recyclerBatsmen.setAdapter(playerStatesAdapter);
                            if (getParentFragment() != null && getParentFragment() instanceof StateFragment) {
                                ((StateFragment) getParentFragment()).setBottomBarVisibility();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Removes the listener installed by the previous call before adding the new one, so repeated
     * binding does not stack listeners.
     */
    private void replaceStatsTouchListener(RecyclerView.OnItemTouchListener listener) {
        if (statsTouchListener != null) {
            recyclerBatsmen.removeOnItemTouchListener(statsTouchListener);
        }
        statsTouchListener = listener;
        recyclerBatsmen.addOnItemTouchListener(listener);
    }

    /**
     * The adapter is replaced on each call, and the previous no-op touch listener is replaced by
     * a new one on the RecyclerView.
     */
    public final void setBattingStats(List<StatesModel> statesModel, int filteredRecord) {
        // Uses the grid layout manager restored by setData.
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesModel);
        recyclerBatsmen.setAdapter(statesAdapter);
        replaceStatsTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });


        // The empty view is shown only for a non-null, empty list; a null list keeps the list view
        // visible. If filteredRecord > 0, records exist but none pass the filter, so the filter
        // message is used; otherwise the general "no stats" message.
        if (statesModel != null && statesModel.size() == 0) {
            if (filteredRecord > 0) {
                emptyViewVisibility(true, getString(R.string.err_msg_stats_filter, "batting"));
            } else {
                emptyViewVisibility(true, getString(R.string.err_msg_stats, "Batting"));
            }

        } else {
            emptyViewVisibility(false, "");
        }
    }

    public final void setBowlingStats(List<StatesModel> statesModel, int filteredRecord) {
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesModel);
        recyclerBatsmen.setAdapter(statesAdapter);
        replaceStatsTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        if (statesModel != null && statesModel.size() == 0) {
            if (filteredRecord > 0) {
                emptyViewVisibility(true, getString(R.string.err_msg_stats_filter, "bowling"));
            } else {
                emptyViewVisibility(true, getString(R.string.err_msg_stats, "Bowling"));
            }

        } else {
            emptyViewVisibility(false, "");
        }
    }

    public final void setCaptainStats(List<StatesModel> statesModel, int filteredRecord) {
        // Shows the captain note; nothing in this class hides it again.
        tvCaptainRecordNote.setVisibility(View.VISIBLE);
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesModel);
        recyclerBatsmen.setAdapter(statesAdapter);
        replaceStatsTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        if (statesModel != null && statesModel.size() == 0) {
            if (filteredRecord > 0) {
                emptyViewVisibility(true, getString(R.string.err_msg_stats_filter, "captain"));
            } else {
                emptyViewVisibility(true, getString(R.string.err_msg_stats, "Captain"));
            }

        } else {
            emptyViewVisibility(false, "");
        }
    }

    public final void setFieldingStats(List<StatesModel> statesModel, int filteredRecord) {
        // Same binding and empty-state rules as setBattingStats, with "fielding" as the type word.
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesModel);
        recyclerBatsmen.setAdapter(statesAdapter);
        replaceStatsTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        if (statesModel != null && statesModel.size() == 0) {
            if (filteredRecord > 0) {
                emptyViewVisibility(true, getString(R.string.err_msg_stats_filter, "fielding"));
            } else {
                emptyViewVisibility(true, getString(R.string.err_msg_stats, "Fielding"));
            }

        } else {
            emptyViewVisibility(false, "");
        }
    }

    public final void refreshStats() {
        // The spinner must have a selected item here, since its text is read directly.
        selectedType = spinnerType.getSelectedItem().toString().toUpperCase();

        // The overs path also resets the header titles from oversFilter right away, before the
        // request returns.
        if (oversFilter != null) {    //overs filter
            loadPlayerStats();
            setOversColumnTitles();
        } else { //tournament filter
            // Taken whenever oversFilter is null, regardless of tournamentFilter.
            loadTournamentWiseStats();

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_states_list, container, false);
        ButterKnife.bind(this, view);
        // Cast from the Serializable stored by newInstance; the arguments must have been set for
        // this to work.
        stateType = (StateFragment.StateType) getArguments().getSerializable("extra_type");
        // Starts as a grid whose column count Utils computes for the screen from the value 120.
        recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), Utils.calculateNoOfColumns(getActivity(), 120)));

        recyclerBatsmen.setNestedScrollingEnabled(true);
        // Starts with the list visible; the message is unused when empty is false.
        emptyViewVisibility(false, "No statistics found.");
        // Stays attached for the life of the view, unlike the listeners swapped by
        // replaceStatsTouchListener. It acts only on tournament-wise rows, toggling the
        // tvOtherData view of the tapped row when that text is not empty.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("POs " + position);

                if (tournamentWiseStatesAdapter != null) {
                    TextView tvOtherData = (TextView) tournamentWiseStatesAdapter.getViewByPosition(recyclerBatsmen, position, R.id.tvOtherData);


                    if (tvOtherData != null && !Utils.isEmptyString(tvOtherData.getText().toString())) {
                        if (tvOtherData.getVisibility() == View.GONE) {
                            Utils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.tvOtherData));
                        } else {
                            Utils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.tvOtherData));
                        }
                    }


                }
            }
        });

        return view;
    }


    public final void setOversColumnTitles() {
        // Splits the comma list into header titles. For example, "6,10" gives "6Ov." and "10Ov."
        // with the third column hidden. With four or more values no branch runs and the headers
        // stay as they were.
        List<String> oversList = Arrays.asList(oversFilter.split(","));

        // This check is separate from the chain below; for one value the size checks that follow
        // fail and leave it as set here.
        if (oversList.size() == 1) {
            tvFirstColumn.setText(oversList.get(0) + "Ov.");

            tvSecondColumn.setVisibility(View.GONE);
            tvThirdColumn.setVisibility(View.GONE);
        }

        if (oversList.size() == 2) {
            tvFirstColumn.setText(oversList.get(0) + "Ov.");
            tvSecondColumn.setText(oversList.get(1) + "Ov.");
            tvSecondColumn.setVisibility(View.VISIBLE);

            tvThirdColumn.setVisibility(View.GONE);
        } else if (oversList.size() == 3) {
            tvFirstColumn.setText(oversList.get(0) + "Ov.");
            tvSecondColumn.setText(oversList.get(1) + "Ov.");
            tvThirdColumn.setText(oversList.get(2) + "Ov.");
            tvSecondColumn.setVisibility(View.VISIBLE);
            tvThirdColumn.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stores the overs filter first, so a null value switches refreshStats away from the overs
     * path later.
     */
    public void setData(List<StatesModel> statesModel, int filteredRecord, String oversDataFilter, int tournamentIdFilter) {
        Logger.e("setData", "call");
        this.oversFilter = oversDataFilter;
        // The overs path is taken only if a filter is given and the host activity's
        // isAllFilteredApplied is false. The cast runs only when the filter is non-null, and the
        // host must then be a PlayerProfileActivity.
        if (oversDataFilter != null && !((PlayerProfileActivity) getActivity()).isAllFilteredApplied) {
            Logger.e("Length:" + oversDataFilter.split(",").length);
            tournamentId = tournamentIdFilter;
            headerTab.setVisibility(View.VISIBLE);  //show filter
            setOversColumnTitles();
            // The spinner is reset to its first type before the first request, and the selection
            // listener is attached after it.
            spinnerType.setSelection(0);
            refreshStats();
            setSpinnerListener();
        } else {
            // Restores the grid, since both remote loads switch the list to a vertical layout.
            headerTab.setVisibility(View.GONE);
            recyclerBatsmen.setLayoutManager(new GridLayoutManager(getActivity(), Utils.calculateNoOfColumns(getActivity(), 120)));

            // Any type other than BATTING, FIELDING or CAPTAIN falls through to the bowling
            // setter.
            if (stateType.equals(StateFragment.StateType.BATTING)) {
                setBattingStats(statesModel, filteredRecord);
            } else if (stateType.equals(StateFragment.StateType.FIELDING)) {
                setFieldingStats(statesModel, filteredRecord);
            } else if (stateType.equals(StateFragment.StateType.CAPTAIN)) {
                setCaptainStats(statesModel, filteredRecord);
            } else {
                setBowlingStats(statesModel, filteredRecord);
            }

        }
    }


    /**
     * Uses a white background; empty-state handling matches the setters above, but there is no
     * filtered-record message.
     */
    public void setTournamentStats(List<StatesModel> statesModel) {
        rlMain.setBackgroundResource(R.color.white);

        // The adapter and the touch listener are replaced just as in the set*Stats methods.
        statesAdapter = new StatesAdapter(getActivity(), R.layout.raw_player_states, statesModel);
        recyclerBatsmen.setAdapter(statesAdapter);
        replaceStatsTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        if (statesModel != null && statesModel.size() == 0) {
            emptyViewVisibility(true, getString(R.string.err_msg_stats, "Tournament"));
        } else {
            emptyViewVisibility(false, "");
        }
    }

    /**
     * Stores the tournament parameters read by loadTournamentWiseStats. refreshStats takes the
     * tournament path only while oversFilter is null.
     */
    public void setTournamentWiseData(String tournamentsFilterText, int tournamentIdFilterText) {
        tournamentId = tournamentIdFilterText;
        tournamentFilter = tournamentsFilterText;


        // Resets the spinner to its first type before reloading.
        spinnerType.setSelection(0);
        refreshStats();
        setSpinnerListener();

        loadTournamentWiseStats();

    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Each call replaces the spinner's listener, so repeated calls leave one active listener.
     */
    public final void setSpinnerListener() {

        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {

                // The selected item view is cast to AppCompatTextView, so the spinner's item
                // layout must produce one. Its text is turned white.
                if (selectedItemView != null) {
                    ((AppCompatTextView) selectedItemView).setTextColor(Color.WHITE);
                }
                spinnerType.setSelection(position);
                // Every selection reloads stats for the newly chosen type through whichever filter
                // path is active.
                refreshStats();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
