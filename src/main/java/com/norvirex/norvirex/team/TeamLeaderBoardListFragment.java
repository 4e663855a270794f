/*
 * Shows a team's batting, bowling or fielding leaderboard as a paged list whose ranking stat is
 * chosen from a filter spinner. setData must run after onCreateView has bound the views. It stores
 * the tournament, season, group, venue, match type and format filters, fills the spinner for the
 * mode read from the arguments, and starts the first fetch. Each fetch method calls the API under
 * its own tag, turns every JSON row into a LeaderBoardModel carrying two HTML summary lines with
 * the selected stat in bold, and then creates, replaces or extends the adapter. The shared loading
 * flag and the page data in lastResponse drive load-more, and after a batting load with rows a
 * two-step guide overlay may be shown on the first row.
 */
package com.norvirex.norvirex.team;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.observablescrollview.ObservableRecyclerView;
import com.norvirex.android.observablescrollview.ObservableScrollViewCallbacks;
import com.norvirex.android.observablescrollview.ScrollState;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.tooltip.Tooltip;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.tournament.LeaderBoardAdapter;
import com.norvirex.norvirex.tournament.TournamentHeroesSelectionActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener and as the filter spinner's selection listener, so both
 * paging and filter changes come back into the three fetch methods of this class.
 */
public class TeamLeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, AdapterView.OnItemSelectedListener {
    /**
     * Rows for the current filter. Every fresh fetch (showProgress true) clears it.
     * getBestBatsmanOrBowler and the empty-state checks read it, and computeProgressRate treats
     * size 0 as the sign that it is handling the first row of a fresh list.
     */
    private ArrayList<LeaderBoardModel> leaderBoardModels = new ArrayList<>();
    /**
     * Created by the first successful response of any fetch method and reused after that. It stays
     * null until then, which is why the load-more and error paths check it before use.
     */
    private LeaderBoardAdapter leaderboardAdapter;
    @BindView(R.id.rvLeaderBoard)
    ObservableRecyclerView recyclerBatsmen;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * The selected position picks both the filter code sent with each request and which stat each
     * row shows in bold. The position numbers tested in the fetch methods therefore depend on the
     * order of the string arrays that setData loads.
     */
    @BindView(R.id.spinnerFilter)
    Spinner spinnerFilter;
    /**
     * Parallel lists loaded from resources. The spinner shows filterNames, and the same index into
     * filterCodes gives the code sent to the API and stored on the adapter. Both are null until
     * setData runs, so no fetch may start before it.
     */
    List<String> filterNames, filterCodes;
    @BindView(com.norvirex.norvirex.R.id.spinnerFilterTeam)
    Spinner spinnerFilterTeam;
    /**
     * Read from the fragment arguments. batsmanMode is tested first everywhere, and when both are
     * false the bowling board is used.
     */
    private boolean batsmanMode, fielderMode;

    /**
     * Parsed from the host activity's teamId string extra; it stays 0 when the extra is absent.
     */
    private int teamId;
    /**
     * Passed unchanged into every request; only setData assigns them.
     */
    private String tournamentId, venueId, seasonId, groupId, matchTypeId, matchFormat;
    /**
     * The latest successful response. Its page data decides whether onLoadMoreRequested may ask
     * for another page and when load-more is ended. An error response leaves it as it was.
     */
    private BaseResponse lastResponse;
    /**
     * False from the start of a request until its response, success or error, arrives, and true
     * after that. onLoadMoreRequested fetches only while it is true, and the fetch methods show
     * the progress bar only while it is false. After the first response, later fetches therefore
     * run without the bar unless setData shows it itself.
     */
    private boolean loading;
    /**
     * Reference value taken from the first row of a fresh list. It stays fixed while later pages
     * are appended, so every row of every page is rated against the same first-row value.
     */
    private String previousName;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    /**
     * Holds the guide overlay last built, so it can be hidden before another one is shown or when
     * hideShowCase is called.
     */
    private ShowcaseViewBuilder showcaseBuilder;
    /**
     * True until the filter spinner's first selection callback, which is consumed without
     * fetching.
     */
    private boolean initialSelection = true;
    @BindView(R.id.lnrFilter)
    LinearLayout lnrFilter;

    /**
     * Replaced with a new empty list at the start of every successful response parse.
     */
    ArrayList<String> pendingNames;
    ArrayList<String> emptyNames = new ArrayList<>();
    /**
     * Set true when the team spinner selects an item and false when the stat spinner does. Bowling
     * and fielding share teamFilterActive, while batting uses battingTeamFilterActive.
     */
    private boolean teamFilterActive, battingTeamFilterActive;

    /**
     * Each time the host activity is created, the row list starts empty again.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        leaderBoardModels =  new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, view);
        // getStringExtra is used, so the extra must be a String. Integer.valueOf throws
        // NumberFormatException when that string is not a decimal integer.
        if(getActivity().getIntent()!=null) {
            if (getActivity().getIntent().hasExtra("teamId")) {
                teamId = Integer.valueOf(getActivity().getIntent().getStringExtra("teamId"));
            }
        }
        // getArguments must not be null here, so the fragment has to be created with an arguments
        // bundle.
        batsmanMode = getArguments().getBoolean("batsman",false);
        fielderMode = getArguments().getBoolean("fielder",false);

        recyclerBatsmen.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only child-view clicks do anything; a plain row tap is ignored. The position indexes the
        // adapter's current data, so it refers to the row exactly as it is displayed.
        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the photo opens the mini profile for that row's player id.
                if (view.getId()==R.id.img_player) {
                    Utils.openMiniProfile((AppCompatActivity) getActivity(),leaderboardAdapter.getData().get(position).getPlayerId(),null,null);
                }else if (view.getId()==com.norvirex.norvirex.R.id.imgCap) {
                    // Tapping the cap icon shows a tooltip whose text depends on the selected
                    // filter code; see getCapMessage.
                    showTooltip(view);
                }else if (view.getId()==com.norvirex.norvirex.R.id.llMainHeader) {
                    // Inside the hero selection screen, a header tap marks the player as selected
                    // and passes the row's model to the activity instead of expanding the row.
                    if (getActivity()!=null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                        leaderboardAdapter.setPlayerSelect(position);
                        ((TournamentHeroesSelectionActivity) getActivity()).setTournamentHero(leaderboardAdapter.getData().get(position));
                    } else {
                        // Everywhere else the shimmer placeholder is hidden and the row toggles.
                        // The expand flag stored on the model decides the direction: the first tap
                        // expands layMoreDetail and sets the flag, and the next tap collapses it
                        // and clears the flag again.
                        leaderboardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.shimmerView).setVisibility(View.GONE);
                        if (!leaderboardAdapter.getData().get(position).isExpand()) {
                            leaderboardAdapter.getData().get(position).setExpand(true);
                            Utils.expand(leaderboardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                        } else {
                            leaderboardAdapter.getData().get(position).setExpand(false);
                            Utils.collapse(leaderboardAdapter.getViewByPosition(recyclerBatsmen, position, com.norvirex.norvirex.R.id.layMoreDetail));
                        }
                    }
                }
            }
        });

        // Only the up/cancel event is used. It hides or shows the parent's tab strip and this
        // fragment's filter row, depending on the direction of the gesture that just finished.
        recyclerBatsmen.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {

                Logger.d("onUpOrCancelMotionEvent " + scrollState );

                // UP collapses the parent fragment's tabs and the filter row. Each view collapses
                // only while it is VISIBLE, so repeated gestures in the same direction do not
                // start another animation on a view that is already hidden.
                if (scrollState== ScrollState.UP) {

                    if (getParentFragment()!=null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        if (((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE)
                            Utils.collapse(((TeamLeaderBoardFragment) getParentFragment()).tabLayout);
                        if (lnrFilter.getVisibility()==View.VISIBLE)
                            Utils.collapse(lnrFilter);
                    }
                } else if (scrollState==ScrollState.DOWN) {
                    // DOWN does the reverse, expanding each view only while it is GONE. Nothing
                    // happens in either direction when the parent is not a
                    // TeamLeaderBoardFragment.
                    if (getParentFragment()!=null && getParentFragment() instanceof TeamLeaderBoardFragment) {
                        if (((TeamLeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE)
                            Utils.expand(((TeamLeaderBoardFragment) getParentFragment()).tabLayout);
                        if (lnrFilter.getVisibility()==View.GONE)
                            Utils.expand(lnrFilter);
                    }
                }
            }
        });

        return view;
    }

    /**
     * false hides the empty-state view. true shows it with the blank leaderboard image and title
     * and hides the detail text. Both modes set the same title string.
     */
    private void emptyViewVisibility(boolean state) {
        if (!state) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.leaderboard_blankstate);
            if (batsmanMode) {
                tvTitle.setText(com.norvirex.norvirex.R.string.team_leaderbord_blank_stat);
            } else {
                tvTitle.setText(com.norvirex.norvirex.R.string.team_leaderbord_blank_stat);
            }
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the bound views, so it must run after onCreateView. It stores the filters, loads the
     * name and code arrays for the current mode into the spinner, and requests the first page with
     * no page number or datetime and with showProgress true.
     */
    public void setData(String teamName, String tournamentId, String seasonId, String groupId, String venueId, String matchTypeId,String matchFormatStr) {
        this.tournamentId = tournamentId;
        this.seasonId = seasonId;
        this.groupId = groupId;
        this.venueId = venueId;
        this.matchTypeId = matchTypeId;
        this.matchFormat = matchFormatStr;

        // The bar is shown here directly because the fetch methods show it only while loading is
        // false.
        progressBar.setVisibility(View.VISIBLE);
        spinnerFilter.setVisibility(View.VISIBLE);
        // The listener is attached before setupFilterSpinner sets the adapter, so the spinner's
        // report of its initial selection reaches onItemSelected. There initialSelection consumes
        // that callback, and the fetch started below stays the only one for the initial load.
        spinnerFilter.setOnItemSelectedListener(this);
        // Clearing here lets the next fresh response supply the reference row for
        // computeProgressRate.
        leaderBoardModels.clear();
        if (batsmanMode) {
            filterNames = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBattingFilterCode));
            setupFilterSpinner();
            Logger.d("Setdata");
            getBattingLeaderboard(null,null,true);
        } else if (fielderMode) {
            filterNames = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayFieldingFilterCode));
            setupFilterSpinner();
            getFieldingLeaderboard(null,null,true);
        } else {
            filterNames = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilter));
            filterCodes = Arrays.asList(getResources().getStringArray(com.norvirex.norvirex.R.array.arrayBowlingFilterCode));
            setupFilterSpinner();
            getBowlingLeaderboard(null,null,true);
        }
    }

    /**
     * Returns the first row of the current list. It returns null when nothing has loaded yet or
     * the last fresh fetch returned no rows.
     */
    public LeaderBoardModel getBestBatsmanOrBowler() {
        if (leaderBoardModels != null && leaderBoardModels.size() > 0) {
            return leaderBoardModels.get(0);
        }
        return null;
    }

    /**
     * Requests one page of batting stats under the tag get_bat_leader_board. nextPageNo and
     * datetime are null for a fresh list and come from the last response's page data when paging.
     * showProgress true replaces the list, as after setData or a filter change; false appends a
     * page.
     */
    public void getBattingLeaderboard(Long nextPageNo,Long datetime,boolean showProgress) {
        // The bar appears only while no response has arrived since the previous request started;
        // see loading.
        if(!loading)
            progressBar.setVisibility(View.VISIBLE);
        // Cleared until the response arrives, so onLoadMoreRequested does not start an overlapping
        // page request in the meantime.
        loading = false;
        emptyViewVisibility(false);
        // The filter code is read from the spinner at call time, so filterCodes must already have
        // been filled by setData.
        ApiCallManager.enqueue("get_bat_leader_board",NorviRex.apiClient.getTeamBattingLeaderboard(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), teamId, -1,
                seasonId, -1, tournamentId, matchTypeId, venueId, groupId,matchFormat,filterCodes.get(spinnerFilter.getSelectedItemPosition()),nextPageNo,datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // This runs for both success and error: the bar is hidden and the list is made
                // visible before the result is examined.
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse == null) {
                    // A response that arrives after the fragment has left its activity is dropped,
                    // and lastResponse and the rows stay as they were.
                    if (getActivity() == null) {
                        return;
                    }
                    lastResponse = baseResponse;
                    ArrayList<LeaderBoardModel> list = new ArrayList<>();
                    // The response data must be a JSON array; any other element type throws
                    // ClassCastException at this cast.
                    JsonArray data = (JsonArray) baseResponse.getData();
                    JsonObject filterObject = baseResponse.getFilter();
                    try {
                        pendingNames = new ArrayList<>();
                        // The Gson tree is serialised and parsed again with org.json. Each field
                        // is then read with optInt, which gives 0, or optString, which gives an
                        // empty string, when its key is missing. A JSONException from the text or
                        // from a non-object element abandons the whole page after logging, and
                        // loading is still set true below.
                        JSONArray dataArr = new JSONArray(data.toString());
                        Logger.d("getTeamBattingLeaderboard " + data);
                        Logger.d("objectFilter " + filterObject);

                        // A fresh fetch clears the rows before parsing, so computeProgressRate
                        // sees size 0 at index 0 and takes this page's first row as its reference.
                        if (showProgress) {
                            leaderBoardModels.clear();
                        }

                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject object = dataArr.getJSONObject(i);
                            LeaderBoardModel model = new LeaderBoardModel();
                            model.setPlayerId(object.optInt("player_id"));
                            model.setIsPlayerPro(object.optString("is_player_pro"));
                            model.setName(object.optString("name"));
                            model.setProfilePhoto(object.optString("profile_photo"));
                            model.setTotalMatch(object.optString("total_match"));

                            model.setTotalInnings(object.optString("innings"));
                            model.setTotalRuns(object.optString("total_runs"));
                            model.setHighestRun(object.optString("highest_run"));
                            model.setAverage(object.optString("average"));
                            model.setStrikeRate(object.optString("strike_rate"));
                            model.setNotOut(object.optString("not_out"));
                            model.setSixes(object.optString("6s"));
                            model.setFours(object.optString("4s"));
                            model.setFifties(object.optString("50s"));
                            model.setCenturies(object.optString("100s"));
                            model.setTeamName(object.optString("team_name"));
                            model.setAssociationTag(object.optString("association_tag"));
                            model.setHighestRunNotOut(object.optString("highest_run_with_not_out"));
                            // Each stat becomes an HTML fragment: a font colour, a label with its
                            // value and, except for the last item of a line, a grey bar set
                            // between non-breaking space entities. detail and moreDetail hold the
                            // two lines and are stored on the model.
                            String inningHtml = "";
                            String strikeRateHtml = "";
                            String averageHtml = "";
                            String sixesHtml = "";
                            String fourHtml = "";
                            String totalRunHtml = "";
                            String hsRunHtml = "";
                            String fiftiesHtml = "";
                            String centuriesHtml = "";
                            String nHtml = "";

                            String detail = "";
                            String moreDetail = "";
                            // Positions 0, 2 and 3, and any position above 7, use the standard
                            // layout. Innings, runs, average and strike rate go on the main line,
                            // and runs, strike rate or average are bolded in black when position
                            // 0, 2 or 3 is selected. Positions 1, 4, 5, 6 and 7 take the branch
                            // below.
                            if(spinnerFilter.getSelectedItemPosition()!=1 && spinnerFilter.getSelectedItemPosition()!=4 && spinnerFilter.getSelectedItemPosition()!=5
                                    && spinnerFilter.getSelectedItemPosition()!=6 && spinnerFilter.getSelectedItemPosition()!=7){
                                // Only position 0 gets a progress rate, computed from total runs;
                                // every other filter stores 0.
                                model.setProgressRate(spinnerFilter.getSelectedItemPosition() == 0 ? computeProgressRate(i, model.getTotalRuns()) : 0);
                                // For 12 innings this gives ' Inn: 12' in dark text, followed by
                                // the grey separator.
                                inningHtml = "<font color='" + "#14212A" + "'>" + " Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                totalRunHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#14212A") + "'>" + wrapBold("Runs: " + model.getTotalRuns(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                averageHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#14212A") + "'>" + wrapBold("Avg: " + model.getAverage(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                strikeRateHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#14212A") + "'>" + wrapBold("SR: " + model.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>";

                                // The highest-run string and the not-out string are joined after
                                // 'HS: ' with nothing between them.
                                hsRunHtml = "<font color='" + "#14212A" + "'>" + wrapBold("HS: " + model.getHighestRun()+model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                nHtml = "<font color='" + "#14212A" + "'>" + " N/O: " + model.getNotOut() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                sixesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                fourHtml = "<font color='" + "#14212A" + "'>" + wrapBold("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                fiftiesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                centuriesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("100s: " + model.getCenturies(), false) + "</font>";
                                // Strike rate closes detail and centuries close moreDetail, which
                                // is why those two fragments carry no trailing separator.
                                detail = inningHtml + totalRunHtml + averageHtml + strikeRateHtml;
                                moreDetail = hsRunHtml + nHtml + sixesHtml + fourHtml + fiftiesHtml + centuriesHtml;
                            }else {
                                // In this branch innings, runs and average stay unbolded. Strike
                                // rate gains a separator here because it is no longer the last
                                // item of its line.
                                inningHtml = "<font color='" + "#14212A" + "'>" + " Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                totalRunHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Runs: " + model.getTotalRuns(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                averageHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                strikeRateHtml = "<font color='" + "#14212A" + "'>" + wrapBold("SR: " + model.getStrikeRate(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                nHtml = "<font color='" + "#14212A" + "'>" + " N/O: " + model.getNotOut() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                // The selected stat moves into the main line; strike rate moves to the details
                                detail = inningHtml + totalRunHtml + averageHtml;
                                moreDetail = strikeRateHtml + nHtml;
                                // Position 1 ends the main line with highest score in bold black.
                                // Sixes, fours, fifties and centuries follow strike rate and
                                // not-outs in moreDetail, with centuries last and unseparated.
                                if(spinnerFilter.getSelectedItemPosition()==1){
                                    hsRunHtml = "<font color='" + "#000000" + "'>" + wrapBold("HS: " + model.getHighestRun()+model.getHighestRunNotOut(), true) + "</font>";
                                    sixesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fourHtml = "<font color='" + "#14212A" + "'>" +wrapBold("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fiftiesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    centuriesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("100s: " + model.getCenturies(), false) + "</font>";
                                    detail = detail + hsRunHtml;
                                    moreDetail = moreDetail + sixesHtml + fourHtml + fiftiesHtml + centuriesHtml;

                                }else if(spinnerFilter.getSelectedItemPosition()==4){
                                    // Positions 4, 5, 6 and 7 follow one pattern for sixes, fours,
                                    // fifties and centuries. The chosen count ends the main line
                                    // in bold, and in moreDetail the highest score, black and
                                    // unbolded, leads the remaining counts.
                                    sixesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("6s: " + model.getSixes(), true) + "</font>";
                                    hsRunHtml = "<font color='" + "#000000" + "'>" + wrapBold("HS: " + model.getHighestRun()+model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fourHtml = "<font color='" + "#14212A" + "'>" +wrapBold("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fiftiesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    centuriesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("100s: " + model.getCenturies(), false) + "</font>";
                                    detail = detail + sixesHtml;
                                    moreDetail = moreDetail + hsRunHtml + fourHtml + fiftiesHtml + centuriesHtml;
                                }else if(spinnerFilter.getSelectedItemPosition()==5){
                                    fourHtml = "<font color='" + "#14212A" + "'>" + wrapBold("4s: " + model.getFours(), true) + "</font>";
                                    hsRunHtml = "<font color='" + "#000000" + "'>" + wrapBold("HS: " + model.getHighestRun()+model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    sixesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fiftiesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("50s: " + model.getFifties(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    centuriesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("100s: " + model.getCenturies(), false) + "</font>";
                                    detail = detail + fourHtml;
                                    moreDetail = moreDetail + hsRunHtml + sixesHtml + fiftiesHtml + centuriesHtml;
                                }else if(spinnerFilter.getSelectedItemPosition()==6){
                                    fiftiesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("50s: " + model.getFifties(), true) + "</font>";
                                    hsRunHtml = "<font color='" + "#000000" + "'>" + wrapBold("HS: " + model.getHighestRun()+model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    sixesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fourHtml = "<font color='" + "#14212A" + "'>" + wrapBold("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    centuriesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("100s: " + model.getCenturies(), false) + "</font>";
                                    detail = detail + fiftiesHtml;
                                    moreDetail = moreDetail + hsRunHtml + sixesHtml + fourHtml + centuriesHtml;
                                }else if(spinnerFilter.getSelectedItemPosition()==7){
                                    centuriesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("100s: " + model.getCenturies(), true) + "</font>";
                                    hsRunHtml = "<font color='" + "#000000" + "'>" + wrapBold("HS: " + model.getHighestRun()+model.getHighestRunNotOut(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    sixesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("6s: " + model.getSixes(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    fourHtml = "<font color='" + "#14212A" + "'>" + wrapBold("4s: " + model.getFours(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    // With centuries selected, fifties become the last item of
                                    // moreDetail and so carry no separator.
                                    fiftiesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("50s: " + model.getFifties(), false) + "</font>";
                                    detail = detail + centuriesHtml;
                                    moreDetail = moreDetail + hsRunHtml + sixesHtml + fourHtml + fiftiesHtml;
                                }
                            }

                            model.setDetail(detail);
                            model.setMoreDetails(moreDetail);
                            // team_id is read separately from the other fields but goes onto the
                            // same model before it is collected.
                            model.setTeamId(object.optInt("team_id"));
                            list.add(model);
                        }

                        // The first successful response fills leaderBoardModels, builds the
                        // adapter over it, stores the current filter code on it and registers this
                        // fragment for load-more on the list. If that response has no page data,
                        // load-more is ended at once.
                        if (leaderboardAdapter == null) {
                            Logger.d("NEW ADAPTER SET");
                            leaderBoardModels.addAll(list);
                            leaderboardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true, false);
                            leaderboardAdapter.filterType = filterCodes.get(spinnerFilter.getSelectedItemPosition());
                            leaderboardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderboardAdapter);
                            leaderboardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse!=null && !lastResponse.hasPage())
                                leaderboardAdapter.loadMoreEnd(true);
                        } else {
                            // Later fresh fetches swap in the new rows and scroll back to the top.
                            // Load-more pages are appended through addData and the pending
                            // load-more is marked complete; leaderBoardModels itself is not
                            // appended to on that path.
                            if (showProgress) {
                                leaderboardAdapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(list);
                                leaderboardAdapter.setNewData(list);
                                leaderboardAdapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            }
                            else {
                                leaderboardAdapter.addData(list);
                                leaderboardAdapter.loadMoreComplete();
                            }
                            // A next page number of 0 marks the last page and ends load-more. For
                            // example, page data with next page 3 leaves load-more enabled, and
                            // onLoadMoreRequested will ask for page 3.
                            if ((lastResponse!=null && lastResponse.hasPage()) && lastResponse.getPage().getNextPage()==0) {
                                leaderboardAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set after the parse whether or not it succeeded, so the next page request is
                    // allowed.
                    loading = true;
                    // With no rows, the empty state is shown. Otherwise the card guide is
                    // considered after 1.5 s. showCardHelpIfNeeded then looks up row 0, which must
                    // already be laid out or the guide is skipped for this load.
                    if (leaderBoardModels.size() == 0) {
                        emptyViewVisibility(true);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCardHelpIfNeeded();
                            }
                        },1500);

                    }
                } else {
                    // On error, the flag is reset so paging can be tried again and an existing
                    // adapter shows its load-more failure state. The empty state replaces the list
                    // only when there are no rows at all; otherwise the existing rows stay on
                    // screen.
                    loading = true;
                    Logger.d("getTeamBattingLeaderboard err " + errorResponse);
                    if (leaderboardAdapter != null)
                        leaderboardAdapter.loadMoreFail();
                    if (leaderBoardModels.size() > 0){

                    }else{
                        emptyViewVisibility(true);
                        recyclerBatsmen.setVisibility(View.GONE);
                    }

                }

            }
        });
    }

    /**
     * Returns the text wrapped in bold tags when allowBold is true and unchanged otherwise; for
     * example ('Runs: 412', true) gives Runs: 412 between bold tags.
     */
    private String wrapBold(String text, boolean allowBold) {
        if (allowBold) {
            return "<b>" + text + "</b>";
        }
        return text;
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (loading && lastResponse!=null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()) {
            if (batsmanMode) {
                Logger.d("Load more");
                getBattingLeaderboard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
            }else if (fielderMode) {
                getFieldingLeaderboard(lastResponse.getPage().getNextPage(),lastResponse.getPage().getDatetime(),false);
            } else {
                getBowlingLeaderboard(lastResponse.getPage().getNextPage(),lastResponse.getPage().getDatetime(),false);
            }
        } else {
            // Otherwise, after 1.5 s, load-more is ended if the adapter exists. This also happens
            // while a request is still in flight, because loading is false then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (leaderboardAdapter != null)
                        leaderboardAdapter.loadMoreEnd(true);
                }
            }, 1500);
        }
    }

    // The first row of a fresh list is the reference (100); later rows are rated against it
    private int computeProgressRate(int currentIndex, String nextName) {
        // Index 0 with an empty list occurs only on a fresh fetch, because fresh fetches clear
        // leaderBoardModels before parsing. A load-more page also starts at index 0, but the list
        // is non-empty by then, so its first row is compared with the stored reference instead of
        // replacing it.
        if (currentIndex == 0 && leaderBoardModels.size() == 0) {
            previousName = nextName;
            return 100;
        }
        // The result becomes the row's progress rate. nextName carries the stat value here (runs,
        // wickets or dismissals), not a name.
        return Utils.countLeaderBoard(previousName, nextName);
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_bat_leader_board");
        ApiCallManager.cancelCall("get_bowl_leader_board");
        ApiCallManager.cancelCall("get_field_leader_board");
        super.onStop();
    }

    /**
     * Binds filterNames to the spinner with the chart item layout and a separate dropdown row
     * layout. filterNames must be set first, as setData does.
     */
    private void setupFilterSpinner() {
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), com.norvirex.norvirex.R.layout.raw_spinner_item_chart, filterNames);

        dataAdapter.setDropDownViewResource(com.norvirex.norvirex.R.layout.raw_simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerFilter.setAdapter(dataAdapter);
    }

    /**
     * Anchors a tooltip with getCapMessage's text to the tapped cap icon. The callbacks only log.
     */
    private void showTooltip(final View anchorView) {
        Utils.showToolTip(getActivity(), anchorView, getCapMessage(), new Tooltip.Callback() {
            @Override
            public void onTooltipFailed(@NonNull Tooltip.TooltipView view) {
                Logger.d("onTooltipFailed");
            }

            @Override
            public void onTooltipHidden(@NonNull Tooltip.TooltipView view) {
                Logger.d("onTooltipHidden");
            }

            @Override
            public void onTooltipShown(Tooltip.TooltipView view) {
                Logger.d("onTooltipShown");
            }

            @Override
            public void onTooltipClose(Tooltip.TooltipView view, boolean fromUser, boolean containsTouch) {
                Logger.d("onTooltipClose fromUser "+fromUser + "   containsTouch  "+containsTouch);
            }
        });
    }

    /**
     * Compares the selected filter code while ignoring case. MRUNS gives the orange cap message,
     * MW the purple one, and every other code an empty string.
     */
    private String getCapMessage() {
        if (filterCodes.get(spinnerFilter.getSelectedItemPosition()).equalsIgnoreCase("MRUNS")) {
            return getString(com.norvirex.norvirex.R.string.orange_cap_message);
        } else if (filterCodes.get(spinnerFilter.getSelectedItemPosition()).equalsIgnoreCase("MW")) {
            return getString(com.norvirex.norvirex.R.string.purple_cap_message);
        }
        return "";
    }

    /**
     * First step of a two-step guide. Once the card step is recorded in preferences, it goes
     * straight to the mini-profile step. Otherwise it waits 100 ms and anchors the card guide to
     * the card view of row 0. If row 0 has no view yet, nothing is shown and nothing is recorded,
     * so the step is tried again after a later batting load.
     */
    private void showCardHelpIfNeeded() {
        boolean isCardHelpDisplayed = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_leaderboad_card_help", false);
        if (isCardHelpDisplayed) {
            showMiniProfileHelpIfNeeded();
            return;
        }
        try{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager()==null || recyclerBatsmen.getLayoutManager().findViewByPosition(0)==null)
                        return;
                    showMoreStatsShowcase(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(com.norvirex.norvirex.R.id.card_view));
                }
            }, 100);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records the card step as shown before checking the anchor, so a null anchor still counts as
     * shown and the step will not be tried again.
     */
    private void showMoreStatsShowcase(View anchorView) {
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_leaderboad_card_help", true);
        if (anchorView == null) {
            return;
        }
        // The language option switches the guide language and rebuilds this same step. Tapping the
        // highlighted card hides it and moves on to the mini-profile step. Next and Skip only hide
        // it, leaving the mini-profile step for a later batting load, which reaches it through
        // showCardHelpIfNeeded.
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseBuilder.hide();
                    showMoreStatsShowcase(anchorView);
                } else if (id == anchorView.getId()) {
                    hideShowCase();
                    showMiniProfileHelpIfNeeded();
                } else if (id == R.id.btnNext) {
                    hideShowCase();
                } else if (id == R.id.btnSkip) {
                    hideShowCase();
                }
            }
        };

        // The old overlay is hidden before the activity check, so it is removed even when no new
        // one can be built.
        if (showcaseBuilder != null) {
            showcaseBuilder.hide();
        }
        if (getActivity() == null) {
            return;
        }
        // The overlay is built around the card with a 4 dp margin and Next and Skip buttons, and
        // its texts are looked up through Utils.getLocaleString.
        showcaseBuilder = new ShowcaseViewBuilder(getActivity(), anchorView);
        showcaseBuilder
                .setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title))
                .setDescription(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.more_stat_help))
                .setLanguage(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.guide_language))
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(anchorView.getId(), showcaseListener)
                .hasNextButton(true)
                .hasSkipButton(true)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));

        showcaseBuilder.show();
    }

    /**
     * Same request, parse and adapter flow as getBattingLeaderboard, under the tag
     * get_bowl_leader_board and with bowling fields and layouts. Unlike batting, it does not
     * return early when the fragment has no activity, and it never schedules the guide.
     */
    public void getBowlingLeaderboard(Long nextPageNo,Long datetime,boolean showProgress) {
        if(!loading)
            progressBar.setVisibility(View.VISIBLE);
        loading = false;
        emptyViewVisibility(false);
        ApiCallManager.enqueue("get_bowl_leader_board", NorviRex.apiClient.getTeamBowlingLeaderboard(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), teamId, -1,
                seasonId, -1, tournamentId, matchTypeId, venueId, groupId,matchFormat,filterCodes.get(spinnerFilter.getSelectedItemPosition()),nextPageNo,datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse == null) {
                    // lastResponse is replaced before parsing, so its page data applies to paging
                    // even if the parse then fails.
                    lastResponse = baseResponse;
                    ArrayList<LeaderBoardModel> list = new ArrayList<>();
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {
                        pendingNames = new ArrayList<>();
                        JSONArray dataArr = new JSONArray(data.toString());
                        Logger.d("getTeamBowlingLeaderboard " + data);
                        if (showProgress) {
                            leaderBoardModels.clear();
                        }

                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject object = dataArr.getJSONObject(i);
                            LeaderBoardModel model = new LeaderBoardModel();
                            model.setPlayerId(object.optInt("player_id"));
                            model.setIsPlayerPro(object.optString("is_player_pro"));
                            model.setName(object.optString("name"));
                            model.setProfilePhoto(object.optString("profile_photo"));
                            model.setTotalMatch(object.optString("total_match"));
                            model.setTotalInnings(object.optString("innings"));
                            // Bowling rows read average from the avg key and strike rate from SR,
                            // not from batting's average and strike_rate keys.
                            model.setAverage(object.optString("avg"));
                            model.setMaiden(object.optString("maidens"));
                            model.setTotalWickets(object.optString("total_wickets"));
                            model.setBalls(object.optString("balls"));
                            model.setHighestWicket(object.optString("highest_wicket"));
                            model.setEconomy(object.optString("economy"));
                            model.setStrikeRate(object.optString("SR"));
                            model.setTeamName(object.optString("team_name"));
                            model.setAssociationTag(object.optString("association_tag"));


                            String wicketHtml = "";
                            String inningHtml = "";
                            String strikeRateHtml = "";
                            String averageHtml = "";
                            String maidenHtml = "";
                            String ecoHtml = "";
                            String highestWicketHtml = "";

                            String detail = "";
                            String moreDetail = "";
                            // Positions 3, 4 and 5 keep innings, wickets and economy unbolded on
                            // the main line and append strike rate, highest wickets or maidens in
                            // bold as its last item. Average and the other two of those three
                            // stats go to moreDetail. A position above 5 leaves moreDetail empty.
                            if (spinnerFilter.getSelectedItemPosition()>2) {

                                inningHtml = "<font color='" + "#14212A" + "'>" + "Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                wicketHtml = "<font color='" + "#14212A" + "'>" + wrapBold("W: " + model.getTotalWickets(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                ecoHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Eco: " + model.getEconomy(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                detail = inningHtml + wicketHtml + ecoHtml;
                                if (spinnerFilter.getSelectedItemPosition() == 3) {
                                    strikeRateHtml = "<font color='" + "#2A373F" + "'>" + wrapBold("SR: " + model.getStrikeRate(), true) + "</font>";
                                    averageHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    maidenHtml = "<font color='" + "#14212A" + "'>" + wrapBold("M: " + model.getMaiden(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    highestWicketHtml = "<font color='" + "#14212A" + "'>" + wrapBold("HW: " + model.getHighestWicket(), false) + "</font>";
                                    detail = detail + strikeRateHtml;
                                    moreDetail = averageHtml + maidenHtml + highestWicketHtml;
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    highestWicketHtml = "<font color='" + "#2A373F" + "'>" + wrapBold("HW: " + model.getHighestWicket(), true) + "</font>";
                                    averageHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    strikeRateHtml = "<font color='" + "#14212A" + "'>" + wrapBold("SR: " + model.getStrikeRate(), false) + "</font>";
                                    maidenHtml = "<font color='" + "#14212A" + "'>" + wrapBold("M: " + model.getMaiden(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    detail = detail + highestWicketHtml;
                                    moreDetail = averageHtml + maidenHtml + strikeRateHtml;
                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    maidenHtml = "<font color='" + "#2A373F" + "'>" + wrapBold("M: " + model.getMaiden(), true) + "</font>";
                                    averageHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Avg: " + model.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    highestWicketHtml = "<font color='" + "#14212A" + "'>" + wrapBold("HW: " + model.getHighestWicket(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    strikeRateHtml = "<font color='" + "#14212A" + "'>" + wrapBold("SR: " + model.getStrikeRate(), false) + "</font>";
                                    detail = detail + maidenHtml;
                                    moreDetail = averageHtml + highestWicketHtml + strikeRateHtml;
                                }
                            } else {
                                // Positions 0, 1 and 2 show innings, wickets, economy and average,
                                // and bold wickets, average or economy respectively in #2A373F.
                                // Only position 0 gets a progress rate, computed from total
                                // wickets.
                                model.setProgressRate(spinnerFilter.getSelectedItemPosition() == 0 ? computeProgressRate(i, model.getTotalWickets()) : 0);
                                inningHtml = "<font color='" + "#14212A" + "'>" + "Inn: " + model.getTotalInnings() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                wicketHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapBold("W: " + model.getTotalWickets(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                ecoHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Eco: " + model.getEconomy(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                averageHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Avg: " + model.getAverage(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>";
                                maidenHtml = "<font color='" + "#14212A" + "'>" + wrapBold("M: " + model.getMaiden(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                highestWicketHtml = "<font color='" + "#14212A" + "'>" + wrapBold("HW: " + model.getHighestWicket(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                strikeRateHtml = "<font color='" + "#14212A" + "'>" + wrapBold("SR: " + model.getStrikeRate(), false) + "</font>";
                                // Average ends the main line here, which is why its fragment has
                                // no trailing separator.
                                detail = inningHtml + wicketHtml + ecoHtml + averageHtml;
                                moreDetail = maidenHtml + highestWicketHtml + strikeRateHtml;
                            }
                            model.setDetail(detail);
                            model.setMoreDetails(moreDetail);

                            model.setTeamId(object.optInt("team_id"));
                            list.add(model);
                        }

                        if (leaderboardAdapter == null) {
                            leaderBoardModels.addAll(list);

                            leaderboardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true, false);
                            leaderboardAdapter.filterType = filterCodes.get(spinnerFilter.getSelectedItemPosition());
                            leaderboardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderboardAdapter);
                            leaderboardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse!=null && !lastResponse.hasPage())
                                leaderboardAdapter.loadMoreEnd(true);
                        } else {
                            if (showProgress) {
                                leaderboardAdapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(list);
                                leaderboardAdapter.setNewData(list);
                                leaderboardAdapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                // Unlike the batting path, this append path also calls
                                // notifyDataSetChanged after addData.
                                leaderboardAdapter.addData(list);
                                leaderboardAdapter.notifyDataSetChanged();
                                leaderboardAdapter.loadMoreComplete();
                            }
                            if ((lastResponse!=null && lastResponse.hasPage()) && lastResponse.getPage().getNextPage()==0) {
                                leaderboardAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // After a bowling load only the empty state is checked; no guide is scheduled.
                    loading = true;
                    if (leaderBoardModels.size() == 0) {
                        emptyViewVisibility(true);
                    }
                } else {
                    loading = true;
                    Logger.d("getTeamBowlingLeaderboard err " + errorResponse);
                    if (leaderboardAdapter != null)
                        leaderboardAdapter.loadMoreFail();
                    if (leaderBoardModels.size() > 0){

                    }else{
                        emptyViewVisibility(true);
                        recyclerBatsmen.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Fielding counterpart of the batting flow, under the tag get_field_leader_board. Like
     * bowling, it has no activity check and no guide step. The total_dismissal key supplies the
     * dismissal count, which also feeds the progress rate.
     */
    public void getFieldingLeaderboard(Long nextPageNo,Long datetime,boolean showProgress) {
        if(!loading)
            progressBar.setVisibility(View.VISIBLE);
        loading = false;
        emptyViewVisibility(false);
        ApiCallManager.enqueue("get_field_leader_board", NorviRex.apiClient.getTeamFieldingLeaderboard(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), teamId, -1,
                seasonId, -1, tournamentId, matchTypeId, venueId, groupId,matchFormat,filterCodes.get(spinnerFilter.getSelectedItemPosition()),nextPageNo,datetime), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (errorResponse == null) {
                    lastResponse = baseResponse;
                    ArrayList<LeaderBoardModel> list = new ArrayList<>();
                    JsonArray data = (JsonArray) baseResponse.getData();
                    try {
                        pendingNames = new ArrayList<>();
                        JSONArray dataArr = new JSONArray(data.toString());
                        Logger.d("getTeamFieldingLeaderboard " + data);
                        if (showProgress) {
                            leaderBoardModels.clear();
                        }

                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject object = dataArr.getJSONObject(i);
                            LeaderBoardModel model = new LeaderBoardModel();
                            model.setPlayerId(object.optInt("player_id"));
                            model.setIsPlayerPro(object.optString("is_player_pro"));
                            model.setName(object.optString("name"));
                            model.setProfilePhoto(object.optString("profile_photo"));
                            model.setTotalMatch(object.optString("total_match"));
                            model.setTotalInnings(object.optString("innings"));
                            model.setAverage(object.optString("avg"));
                            model.setCatches(object.optString("catches"));
                            model.setCaughtBehind(object.optString("caught_behind"));
                            model.setRunOuts(object.optString("run_outs"));
                            model.setAssistRunOuts(object.optString("assist_run_outs"));
                            model.setStumpings(object.optString("stumpings"));
                            model.setCaughtAndBowled(object.optString("caught_and_bowl"));
                            model.setTeamName(object.optString("team_name"));
                            model.setDismissal(object.optString("total_dismissal"));
                            model.setAssociationTag(object.optString("association_tag"));

                            String dismissalHtml = "";
                            String catchesHtml = "";
                            String roHtml = "";
                            String caughtBolledHtml = "";
                            String caughtBehindHtml = "";
                            String stumpingHtml = "";
                            String assistRuns = "";

                            String matchHtml = "";

                            String detail = "";
                            String moreDetail = "";
                            // Positions 2 and 4 keep matches, dismissals and catches on the main
                            // line and append stumpings (2) or assisted run-outs (4) in bold. The
                            // bold conditions on dismissals and catches test positions 0 and 1,
                            // which cannot hold in this branch, so neither is bolded.
                            if (spinnerFilter.getSelectedItemPosition()==2 || spinnerFilter.getSelectedItemPosition()==4) {

                                matchHtml = "<font color='" + "#14212A" + "'>" + "Mat: " + model.getTotalMatch() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                dismissalHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Dismissal: " + model.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                catchesHtml = "<font color='" + "#14212A" + "'>" + wrapBold("Catches: " + model.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                detail = matchHtml + dismissalHtml + catchesHtml;
                                if (spinnerFilter.getSelectedItemPosition() == 2) {
                                    // With stumpings selected, assisted run-outs close moreDetail;
                                    // in the branch below, stumpings do.
                                    stumpingHtml = "<font color='" + "#2A373F" + "'>" + wrapBold("St.: " + model.getStumpings(), true) + "</font>";
                                    roHtml = "<font color='" + "#14212A" + "'>" + wrapBold("R/O: " + model.getRunOuts(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    caughtBolledHtml = "<font color='" + "#14212A" + "'>" + wrapBold("C&B: " + model.getCaughtAndBowled(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    caughtBehindHtml = "<font color='" + "#14212A" + "'>" + wrapBold("C.B.: " + model.getCaughtBehind(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    assistRuns = "<font color='" + "#14212A" + "'>" + wrapBold("Asst. R/O: " + model.getAssistRunOuts(), false) + "</font>";
                                    detail = detail + stumpingHtml;
                                    moreDetail = roHtml + caughtBolledHtml + caughtBehindHtml + assistRuns;
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    assistRuns = "<font color='" + "#2A373F" + "'>" + wrapBold("Asst. R/O: " + model.getAssistRunOuts(), true) + "</font>";
                                    roHtml = "<font color='" + "#14212A" + "'>" + wrapBold("R/O: " + model.getRunOuts(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    caughtBolledHtml = "<font color='" + "#14212A" + "'>" + wrapBold("C&B: " + model.getCaughtAndBowled(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    caughtBehindHtml = "<font color='" + "#14212A" + "'>" + wrapBold("C.B.: " + model.getCaughtBehind(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                    stumpingHtml = "<font color='" + "#14212A" + "'>" + wrapBold("St.: " + model.getStumpings(), false) + "</font>";
                                    detail = detail + assistRuns;
                                    moreDetail = roHtml + caughtBolledHtml + caughtBehindHtml + stumpingHtml;
                                }
                            } else {
                                // Positions 0, 1 and 3, and every other position not handled
                                // above, show matches, dismissals, catches and run-outs.
                                // Dismissals, catches or run-outs are bolded for 0, 1 or 3. Only
                                // position 0 gets a progress rate, computed from total dismissals.
                                model.setProgressRate(spinnerFilter.getSelectedItemPosition() == 0 ? computeProgressRate(i, model.getDismissal()) : 0);
                                matchHtml = "<font color='" + "#14212A" + "'>" + "Mat: " + model.getTotalMatch() + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                dismissalHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Dismissal: " + model.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                catchesHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapBold("Catches: " + model.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                roHtml = "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#14212A") + "'>" + wrapBold("R/O: " + model.getRunOuts(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";
                                caughtBolledHtml = "<font color='" + "#14212A" + "'>" + wrapBold("C&B: " + model.getCaughtAndBowled(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                caughtBehindHtml = "<font color='" + "#14212A" + "'>" + wrapBold("C.B.: " + model.getCaughtBehind(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                stumpingHtml = "<font color='" + "#14212A" + "'>" + wrapBold("St.: " + model.getStumpings(), false) + "</font>" + "<font color='#cccccc'>&#160" + "|" + "&#160</font>";
                                assistRuns = "<font color='" + "#14212A" + "'>" + wrapBold("Asst. R/O: " + model.getAssistRunOuts(), false) + "</font>";
                                // Run-outs end the main line, and assisted run-outs end
                                // moreDetail, so neither fragment carries a separator.
                                detail = matchHtml + dismissalHtml + catchesHtml + roHtml;
                                moreDetail = caughtBolledHtml + caughtBehindHtml + stumpingHtml + assistRuns;
                            }

                            model.setDetail(detail);
                            model.setMoreDetails(moreDetail);
                            model.setTeamId(object.optInt("team_id"));
                            list.add(model);
                        }

                        if (leaderboardAdapter == null) {
                            leaderBoardModels.addAll(list);
                            leaderboardAdapter = new LeaderBoardAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_leaderboard, leaderBoardModels, true, false);
                            leaderboardAdapter.filterType = filterCodes.get(spinnerFilter.getSelectedItemPosition());
                            leaderboardAdapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(leaderboardAdapter);
                            leaderboardAdapter.setOnLoadMoreListener(TeamLeaderBoardListFragment.this, recyclerBatsmen);
                            if (lastResponse!=null && !lastResponse.hasPage())
                                leaderboardAdapter.loadMoreEnd(true);
                        } else {
                            if (showProgress) {
                                leaderboardAdapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(list);
                                leaderboardAdapter.setNewData(list);
                                leaderboardAdapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                 // As in the bowling path, appended rows are followed by a full
                                 // notifyDataSetChanged before load-more is marked complete.
                                 leaderboardAdapter.addData(list);
                                leaderboardAdapter.notifyDataSetChanged();
                                leaderboardAdapter.loadMoreComplete();
                            }
                            if ((lastResponse!=null && lastResponse.hasPage()) && lastResponse.getPage().getNextPage()==0) {
                                leaderboardAdapter.loadMoreEnd(true);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    loading = true;
                    if (leaderBoardModels.size() == 0) {
                        emptyViewVisibility(true);
                    }
                } else {
                    // Error handling matches the other two modes: paging is reopened, and the list
                    // is hidden only when no rows exist.
                    loading = true;
                    Logger.d("getTeamFieldingLeaderboard err " + errorResponse);
                    if (leaderboardAdapter != null)
                        leaderboardAdapter.loadMoreFail();
                    if (leaderBoardModels.size() > 0){

                    }else{
                        emptyViewVisibility(true);
                        recyclerBatsmen.setVisibility(View.GONE);
                    }

                }

            }
        });
    }

    /**
     * Second guide step. It returns once recorded; otherwise, after 100 ms, it anchors to the
     * player photo of row 0. A missing row 0 skips the step without recording it.
     */
    private void showMiniProfileHelpIfNeeded() {
        boolean isMiniProfileHelpDisplayed = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_leaderboard_mini_profile_help", false);
        if (isMiniProfileHelpDisplayed) {

            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager()==null || recyclerBatsmen.getLayoutManager().findViewByPosition(0)==null)
                        return;
                    showMiniProfileShowcase(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_player));
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the step as shown before the null check, then replaces any visible overlay with one
     * around the photo. Every handled tap just hides it, except the language option, which calls
     * Utils.setAppGuideLanguage and rebuilds the step.
     */
    private void showMiniProfileShowcase(View anchorView) {
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_leaderboard_mini_profile_help", true);
        if (anchorView == null) {
            return;
        }

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    hideShowCase();
                    showMiniProfileShowcase(anchorView);
                } else if (id == anchorView.getId()) {
                    hideShowCase();
                } else if (id == R.id.btnNext) {
                    hideShowCase();
                } else if (id == R.id.btnSkip) {
                    hideShowCase();
                }
            }
        };

        if (showcaseBuilder != null) {
            showcaseBuilder.hide();
        }

        if (getActivity() == null) {
            return;
        }

        // This overlay uses a zero margin around the photo and no Next or Skip button calls,
        // unlike the card step.
        showcaseBuilder = new ShowcaseViewBuilder(getActivity(), anchorView);
        showcaseBuilder
                .setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.tab_help_title))
                .setDescription(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.mini_profile_help))
                .setLanguage(Utils.getLocaleString(getActivity(), com.norvirex.norvirex.R.string.guide_language))
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(anchorView.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 0));

        showcaseBuilder.show();
    }

    /**
     * Does nothing before any guide has been built; the builder reference is kept after hiding.
     */
    public void hideShowCase() {
        if (showcaseBuilder != null)
            showcaseBuilder.hide();
    }

    // Keeps one entry per team name
    public ArrayList<LeaderBoardModel> removeDuplicates(ArrayList<LeaderBoardModel> listToCheck) {
        // The comparator orders by team name, ignoring case, and returns 0 only for equal team
        // names; the result keeps the input order. getTeamName must not be null on any element.
        Set<LeaderBoardModel> LeaderBoardModelSet = new TreeSet<>(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return ((LeaderBoardModel) o1).getTeamName().compareToIgnoreCase(((LeaderBoardModel) o2).getTeamName());
            }
        });
        // For rows with team names Lions, lions and Tigers, the set rejects the second row, so the
        // result holds the first and third rows.
        ArrayList<LeaderBoardModel> result = new ArrayList<>();
        for (LeaderBoardModel model : listToCheck) {
            // TreeSet.add returns false when the comparator reports 0 against a stored element,
            // and that is what drops the later duplicates.
            if (LeaderBoardModelSet.add(model))
                result.add(model);
        }
        return result;
    }

    /**
     * Clears the selected-player highlight by passing -1. The adapter must already exist, so this
     * may be called only after a first successful response.
     */
    public void notifyAdapter() {
        leaderboardAdapter.setPlayerSelect(-1);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        switch (spinner.getId()) {
            case R.id.spinnerFilter:
                // The first callback from spinnerFilter is the spinner reporting its initial
                // selection after setData. It is skipped because setData already requested that
                // page.
                if (!initialSelection) {
                    if (batsmanMode) {
                        battingTeamFilterActive = false;
                        Logger.d("On iTem select");
                        getBattingLeaderboard(null, null, true);
                    } else if (fielderMode) {
                        teamFilterActive = false;
                        getFieldingLeaderboard(null, null, true);
                    } else {
                        teamFilterActive = false;
                        getBowlingLeaderboard(null, null, true);
                    }
                    // filterType on an existing adapter is updated after the request is enqueued;
                    // an adapter created by the response reads the code itself.
                    if (leaderboardAdapter != null)
                        leaderboardAdapter.filterType = filterCodes.get(spinnerFilter.getSelectedItemPosition());
                } else {
                    initialSelection = false;
                }
                break;

            // The team spinner has no initial-selection guard; apart from the flags it sets, it
            // behaves like the stat filter.
            case com.norvirex.norvirex.R.id.spinnerFilterTeam:
                if (batsmanMode) {
                    battingTeamFilterActive = true;
                    Logger.d("On iTem select");
                    getBattingLeaderboard(null, null, true);
                } else if (fielderMode) {
                    teamFilterActive = true;
                    getFieldingLeaderboard(null, null, true);
                } else {
                    teamFilterActive = true;
                    getBowlingLeaderboard(null, null, true);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
