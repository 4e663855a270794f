/*
 * Shows one tournament leaderboard in a single recycler view: batting, bowling, fielding or MVP,
 * chosen by the StateType given to newInstance. Spinners filter it by stat, team and batting or
 * bowling type. A host calls setData, or setAssociationLeaderBoardData (which turns on association
 * mode), to fill the spinners and start the first fetch. Each fetch parses JSON rows into
 * LeaderBoardModel objects with HTML detail lines and creates or refreshes one shared
 * LeaderBoardAdapter; MVP rows go to a separate MatchMVPPlayerAdapter. Spinner changes refetch
 * with the list cleared, load-more requests the next page named by the last response, and the
 * isLoading and loaded flags keep one batting, bowling or fielding request in flight. After
 * batting rows load inside TournamentMatchesActivity, two one-time showcases point at the first
 * row's card and player photo.
 */
package com.norvirex.norvirex.tournament;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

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
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.LeaderBoardMatchInfo;
import com.norvirex.norvirex.model.LeaderBoardModel;
import com.norvirex.norvirex.model.MVPPLayerModel;
import com.norvirex.norvirex.scorecard.MatchMVPPlayerAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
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

public class LeaderBoardListFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, AdapterView.OnItemSelectedListener {
    /**
     * The one list shared by all four leaderboard types. It holds either the LeaderBoardAdapter
     * or, for MVP, the MatchMVPPlayerAdapter, and its row at position 0 anchors both help
     * showcases.
     */
    @BindView(R.id.rvLeaderBoard)
    ObservableRecyclerView recyclerBatsmen;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    /**
     * This fragment's own empty state. Batting with no team chosen hands its empty state to the
     * parent LeaderBoardFragment instead of using this view.
     */
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.spinnerFilter)
    Spinner spinnerFilter;
    @BindView(R.id.spinnerFilterTeam)
    Spinner spinnerFilterTeam;
    @BindView(R.id.spinnerBattingBowlingTypeFilter)
    Spinner spinnerBattingBowlingTypeFilter;
    @BindView(R.id.spinnerFilterTournament)
    Spinner spinnerFilterTournament;
    /**
     * Filter bar that the scroll callbacks collapse on an upward scroll and expand on a downward
     * one, together with the parent fragment's tab layout.
     */
    @BindView(R.id.lnrFilter)
    LinearLayout lnrFilter;
    /**
     * Shown only for MVP; a tap opens helpLink in the default browser. populateSpinner hides it
     * whenever it fills any spinner, so MVP code has to show it again afterwards.
     */
    @BindView(R.id.tvMvpCalculation)
    TextView tvMvpCalculation;
    /**
     * Built by whichever of the batting, bowling or fielding fetches gets the first successful
     * response, then reused for later pages and filter changes. It stays null until then, which is
     * why the load-more and notify paths check it.
     */
    private LeaderBoardAdapter adapter;
    private MatchMVPPlayerAdapter mvpAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds the showcase currently on screen, so a new showcase or hideShowCase can hide it first.
     */
    private ShowcaseViewBuilder showcaseBuilder;
    private StateType stateType;
    private int tournamentId;
    /**
     * Spinner titles and the matching codes sent to the server, kept as parallel lists: the
     * selected spinner position indexes filterValues. setData fills them from string-array
     * resources; association mode fills them from server JSON.
     */
    private List<String> filterTitles;
    private List<String> filterValues;
    /**
     * Sent as -1 in every list request and PDF link; nothing in this class assigns it another
     * value.
     */
    private int filterId = -1;
    private boolean battingFilterSelected, mvpFilterSelected;

    /**
     * Value of the reference row's ranking stat, saved by getCountForRow. Later rows are measured
     * against it to get their progress rate.
     */
    String countKey;
    /**
     * Setting an adapter on a Spinner makes Android report an initial selection. This flag
     * swallows that first report from spinnerFilter, so it does not start a second fetch on top of
     * the one setData or setAssociationLeaderBoardData already began.
     */
    private boolean ignoreFirstSelection = true;
    /**
     * True from the moment a batting, bowling or fielding request is enqueued until its callback
     * runs. A fetch called in that window returns at once and is dropped, not queued.
     */
    private boolean isLoading = false;
    /**
     * Parallel lists for the team spinner. Position 0 counts as no team filter and sends -1;
     * positions from 1 index teamIds directly, so both lists must line up entry for entry.
     */
    private ArrayList<String> teamNames = new ArrayList<>();
    private ArrayList<String> teamIds = new ArrayList<>();
    private ArrayList<String> matchFilterNames = new ArrayList<>();
    private ArrayList<String> matchFilterValues = new ArrayList<>();

    /**
     * Titles and values for the batting-hand or bowling-style spinner, as parallel lists rebuilt
     * by parseBattingHandFilters. The value at the selected position goes into batting and bowling
     * requests.
     */
    public ArrayList<String> battingHandTitles = new ArrayList<>();
    public ArrayList<String> battingHandValues = new ArrayList<>();
    /**
     * Message from the last failed MVP request. It is rendered as HTML in the MVP empty state
     * instead of the message passed to emptyViewVisibility.
     */
    private String emptyMessage;
    /**
     * Rows currently loaded for batting, bowling or fielding. Its size decides the empty state,
     * whether a failed next page keeps the rows, and which row getCountForRow takes as the
     * reference.
     */
    ArrayList<LeaderBoardModel> leaderBoardModels = new ArrayList<>();
    ArrayList<MVPPLayerModel> mvpPlayers = new ArrayList<>();
    String pageTitle;
    private boolean filterChanged;
    /**
     * False while a list request is outstanding and before the first response arrives. The
     * progress bar appears only while it is false, and onLoadMoreRequested refuses to page while
     * it is false.
     */
    private boolean loaded;
    /**
     * Response of the most recent successful list request. Its page block drives load-more and the
     * end-of-list decisions.
     */
    private BaseResponse lastResponse;
    /**
     * Holds -1 until onCreateView reads the intent extra or falls back to
     * GlobalConstant.ASSOCIATION_ID; setAssociationLeaderBoardData can overwrite it later.
     */
    private String associationId = "-1";
    /**
     * Stays empty unless setAssociationLeaderBoardData supplies a value; it is passed straight
     * into the list requests, as is matchType below.
     */
    private String leaderBoardType = "";
    private String matchType = "";
    /**
     * Help link from the last MVP response or error, opened from tvMvpCalculation or from the MVP
     * empty-state title.
     */
    private String helpLink;
    /**
     * Sent instead of tournamentId whenever isAssociationMode is true; only
     * setAssociationLeaderBoardData sets it.
     */
    private String associationTournamentId = null;
    private boolean isAssociationMode = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LeaderBoardListFragment.
     */
    public static LeaderBoardListFragment newInstance(StateType stateType) {
        LeaderBoardListFragment fragment = new LeaderBoardListFragment();

        Bundle args = new Bundle();
        // The type is stored under extra_type and read back in onCreateView. Every fetch, download
        // and click path branches on it, so onCreateView expects these arguments to be present.
        args.putSerializable("extra_type", stateType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows and fills a spinner only when the list has entries and the fragment is attached;
     * otherwise the spinner is left as it was. Registering this fragment as the listener routes
     * every selection to onItemSelected, which tells spinners apart by view id.
     */
    private void populateSpinner(Spinner sppinnerFilter, List<String> items) {
        if (items != null && items.size() > 0 && getActivity() != null) {

            sppinnerFilter.setVisibility(View.VISIBLE);
            // Filling any spinner hides the MVP calculation link. setData relies on this order: it
            // fills the team spinner first, and the MVP branch then shows the link again.
            tvMvpCalculation.setVisibility(View.GONE);

            sppinnerFilter.setOnItemSelectedListener(this);
            ArrayAdapter dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.raw_spinner_item_chart, items);
            dataAdapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item);
            sppinnerFilter.setAdapter(dataAdapter);
        }
    }

    /**
     * First of two chained help steps. If the card help was already seen, it moves straight on to
     * the mini-profile help. Otherwise it waits 100 ms for the first row to be laid out and
     * anchors the showcase on that row's card view.
     */
    private void showCardHelpIfNeeded() {
        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_leaderboad_card_help", false)) {
            showMiniProfileHelpIfNeeded();
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the delay ends there may be no layout manager or no row at position 0
                    // yet. In that case nothing is shown and the preference stays unset, so a
                    // later load can try again.
                    if (recyclerBatsmen.getLayoutManager() != null) {
                        if (recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                            showCardHelpShowcase(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.card_view));
                        }
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the seen flag before anything else, so the card help is not offered again even when
     * the anchor is null or the activity is gone. Tapping the highlighted card moves on to the
     * mini-profile help. Next or Skip just close it. The language link switches the guide language
     * and rebuilds this same showcase.
     */
    private void showCardHelpShowcase(final View anchor) {
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_leaderboad_card_help", true);
        if (anchor == null) {
            return;
        }

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    showcaseBuilder.hide();
                    showCardHelpShowcase(anchor);
                } else if (id == anchor.getId()) {
                    hideShowCase();
                    showMiniProfileHelpIfNeeded();
                } else if (id == R.id.btnNext) {
                    hideShowCase();
                } else if (id == R.id.btnSkip) {
                    hideShowCase();
                }
            }
        };


        // Only one showcase is kept: an earlier one is hidden before the builder is replaced.
        if (showcaseBuilder != null) {
            showcaseBuilder.hide();
        }

        if (getActivity() == null) {
            return;
        }
        showcaseBuilder = new ShowcaseViewBuilder(getActivity(), anchor);
        // Only this first step gets Next and Skip buttons; the mini-profile showcase is built
        // without either, and the margin is given in dp and converted to pixels.
        showcaseBuilder.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.tab_help_title))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.more_stat_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(anchor.getId(), showcaseListener)
                .hasNextButton(true)
                .hasSkipButton(true)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 4));
        showcaseBuilder.show();
    }

    /**
     * Second help step. It is skipped once its own preference is set; otherwise, after 100 ms, it
     * anchors on the player photo of the row at adapter position 0, if that row has a view.
     */
    private void showMiniProfileHelpIfNeeded() {
        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_leaderboard_mini_profile_help", false)) {
            return;
        }
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerBatsmen.getLayoutManager() != null) {
                        if (recyclerBatsmen.getLayoutManager().findViewByPosition(0) != null) {
                            showMiniProfileShowcase(recyclerBatsmen.getLayoutManager().findViewByPosition(0).findViewById(R.id.img_player));
                        }
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the card showcase, it marks itself seen before checking the anchor. Every click closes
     * it except the language link, which rebuilds it in place. Tapping the photo ends the chain,
     * since this is the last step.
     */
    private void showMiniProfileShowcase(final View anchor) {
        PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_leaderboard_mini_profile_help", true);
        if (anchor == null) {
            return;
        }

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View view) {
                if (id == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    hideShowCase();
                    showMiniProfileShowcase(anchor);
                } else if (id == anchor.getId()) {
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
        showcaseBuilder = new ShowcaseViewBuilder(getActivity(), anchor);
        showcaseBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(getActivity(), R.string.tab_help_title))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.mini_profile_help))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(anchor.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), 0));
        showcaseBuilder.show();
    }

    /**
     * Lets the host dismiss whichever showcase is open; it does nothing when no showcase was ever
     * built.
     */
    public void hideShowCase() {
        if (showcaseBuilder != null) {
            showcaseBuilder.hide();
        }
    }


    /**
     * Fills a string-resource template and opens the resulting link in the default browser. The
     * link carries the tournament, association and team, and, except for MVP, the filter id and
     * filter code, plus a file name such as batting_leaderboard_42.pdf for tournament 42. Team
     * stays -1 unless a real team (spinner position 1 or above) is chosen.
     */
    public void downloadPdf() {
        int teamId = -1;
        String filterCode;
        if (stateType.equals(StateType.BATTING)) {
            if (spinnerFilterTeam.getSelectedItemPosition() >= 1) {
                teamId = Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition()));
            }
            // A spinner with no selection reports -1, which this maps to index 0, so the first
            // filter code is used.
            filterCode = filterValues.get(spinnerFilter.getSelectedItemPosition() < 0 ? 0 : spinnerFilter.getSelectedItemPosition());
            Utils.openDefaultAppBrowser(getActivity(), getString(R.string.batting_leaderboard_pdf_url, String.valueOf(tournamentId), String.valueOf(associationId), String.valueOf(teamId), String.valueOf(filterId), filterCode, "batting_leaderboard_" + tournamentId + ".pdf"));
        } else if (stateType.equals(StateType.FIELDING)) {
            if (spinnerFilterTeam.getSelectedItemPosition() >= 1) {
                teamId = Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition()));
            }
            filterCode = filterValues.get(spinnerFilter.getSelectedItemPosition());
            Utils.openDefaultAppBrowser(getActivity(), getString(R.string.fielding_leaderboard_pdf_url, String.valueOf(tournamentId), String.valueOf(associationId), String.valueOf(teamId), String.valueOf(filterId), filterCode, "fielding_leaderboard_" + tournamentId + ".pdf"));
        } else if (stateType.equals(StateType.MVP)) {
            if (spinnerFilterTeam.getSelectedItemPosition() >= 1) {
                teamId = Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition()));
            }
            // MVP links carry only tournament, association, team and file name, because MVP has no
            // stat filter spinner.
            Utils.openDefaultAppBrowser(getActivity(), getString(R.string.mvp_leaderboard_pdf_url, String.valueOf(tournamentId), String.valueOf(associationId), String.valueOf(teamId), "mvp_leaderboard_" + tournamentId + ".pdf"));
        } else {
            if (spinnerFilterTeam.getSelectedItemPosition() >= 1) {
                teamId = Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition()));
            }
            // Any type other than batting, fielding and MVP is handled as bowling here, matching
            // the branching in setData.
            filterCode = filterValues.get(spinnerFilter.getSelectedItemPosition());
            Utils.openDefaultAppBrowser(getActivity(), getString(R.string.bowling_leaderboard_pdf_url, String.valueOf(tournamentId), String.valueOf(associationId), String.valueOf(teamId), String.valueOf(filterId), filterCode, "bowling_leaderboard_" + tournamentId + ".pdf"));
        }
    }

    /**
     * Shows or hides this fragment's own empty state. For MVP the text comes from the emptyMessage
     * field, not the argument, and tapping the title opens helpLink in the in-app browser. For the
     * other types the blank-state image is set and the argument is shown, or a default string when
     * the argument is empty.
     */
    private void emptyViewVisibility(boolean visible, String message) {

        if (!visible) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            if (stateType.equals(StateType.MVP)) {
                ivImage.setVisibility(View.GONE);
                // Rendered through Html.fromHtml so markup in the server's message is kept, while
                // the image is hidden for MVP.
                tvTitle.setText(Html.fromHtml(emptyMessage));
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.openInAppBrowser(getActivity(), helpLink);
                    }
                });
            } else {
                ivImage.setImageResource(R.drawable.leaderboard_blankstate);
                if (Utils.isEmptyString(message)) {
                    tvTitle.setText(R.string.leaderbord_blank_stat);
                } else {
                    tvTitle.setText(message);
                }
            }
            // The detail line is hidden in both branches, so only the title and, outside MVP, the
            // image are visible.
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one page of batting stats. nextPage and datetime are null for a fresh load and come
     * from the previous response when paging. clearList replaces the current rows instead of
     * appending to them. Each JSON row becomes a LeaderBoardModel whose detail and moreDetails
     * strings are HTML, with the stat picked in spinnerFilter shown in bold.
     */
    public void getBattingLeaderboard(final Long nextPage, final Long datetime, final boolean clearList) {

        if (isLoading) {
            return;
        }

        isLoading = true;

        // The progress bar shows only before the first response has arrived; later reloads and
        // pages show no progress bar.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Cleared here and set again in the callback, so onLoadMoreRequested cannot start paging
        // while this request is outstanding.
        loaded = false;
        emptyViewVisibility(false, "");
        // Team id is -1 for position 0 or no selection, otherwise parsed from teamIds at the same
        // position. The filter code uses Math.max so position -1 maps to index 0, and the hand
        // filter sends -1 when its spinner has no selection. In association mode the association
        // tournament id replaces tournamentId.
        ApiCallManager.enqueue("get_bat_leader_board", NorviRex.apiClient.getBattingLeaderboard(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), associationId, isAssociationMode ? associationTournamentId : String.valueOf(tournamentId), leaderBoardType, -1, filterId, -1, spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.parseInt(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())), matchType, filterValues.get(Math.max(spinnerFilter.getSelectedItemPosition(), 0)), spinnerBattingBowlingTypeFilter.getSelectedItemPosition() < 0 ? "-1" : battingHandValues.get(spinnerBattingBowlingTypeFilter.getSelectedItemPosition()), nextPage, datetime), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // The flags and views are reset before the error check, so both outcomes leave the
                // fragment ready for the next request.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (err != null) {
                    loaded = true;
                    Logger.d("getBattingLeaderboard err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // A failed next page with rows already shown keeps those rows; loadMoreFail
                    // above has already told the adapter the page failed.
                    if (nextPage != null && datetime != null && leaderBoardModels.size() > 0) {
                        return;
                    }
                    // With no team chosen, the parent LeaderBoardFragment shows the empty state.
                    // With a team chosen, this fragment shows the server's error message and hides
                    // the list.
                    if (spinnerFilterTeam.getSelectedItemPosition() < 1) {
                        if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {
                            ((LeaderBoardFragment) getParentFragment()).emptyViewVisibility(true, "");
                        }
                    } else {
                        emptyViewVisibility(true, err.getMessage());
                        recyclerBatsmen.setVisibility(View.GONE);

                    }
                    return;
                }


                // Parsing is skipped once the fragment is detached, though the flags above are
                // already reset; lastResponse is updated only while attached.
                if (getActivity() != null) {
                    lastResponse = response;
                    ArrayList<LeaderBoardModel> leaderBoardModelArrayList = new ArrayList<>();

                    // The payload is a Gson JsonArray. It is re-parsed with org.json so each row
                    // can be read with opt getters, which return 0 or an empty string for missing
                    // keys rather than throwing.
                    JsonArray data = (JsonArray) response.getData();
                    response.getFilter();

                    try {
                        JSONArray jresponseobj = new JSONArray(data.toString());
                        Logger.d("getBattingLeaderboard " + data);

                        // getCountForRow checks this list's size, so clearing it here makes row 0
                        // of a fresh load the reference row.
                        if (clearList) {
                            leaderBoardModels.clear();
                        }

                        for (int i = 0; i < jresponseobj.length(); i++) {

                            JSONObject jsonObject = jresponseobj.getJSONObject(i);
                            LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                            leaderBoardModel.setPlayerId(jsonObject.optInt("player_id"));
                            leaderBoardModel.setIsPlayerPro(jsonObject.optString("is_player_pro"));
                            leaderBoardModel.setName(jsonObject.optString("name"));
                            leaderBoardModel.setProfilePhoto(jsonObject.optString("profile_photo"));
                            leaderBoardModel.setTotalMatch(jsonObject.optString("total_match"));
                            leaderBoardModel.setTotalInnings(jsonObject.optString("innings"));

                            leaderBoardModel.setTotalRuns(jsonObject.optString("total_runs"));
                            leaderBoardModel.setHighestRun(jsonObject.optString("highest_run"));
                            leaderBoardModel.setAverage(jsonObject.optString("average"));
                            leaderBoardModel.setStrikeRate(jsonObject.optString("strike_rate"));
                            leaderBoardModel.setNotOut(jsonObject.optString("not_out"));
                            // Boundary and milestone counts are read from the literal keys 6s, 4s,
                            // 50s and 100s.
                            leaderBoardModel.setSixes(jsonObject.optString("6s"));
                            leaderBoardModel.setFours(jsonObject.optString("4s"));
                            leaderBoardModel.setFifties(jsonObject.optString("50s"));
                            leaderBoardModel.setCenturies(jsonObject.optString("100s"));
                            leaderBoardModel.setTeamName(jsonObject.optString("team_name"));
                            leaderBoardModel.setAssociationTag(jsonObject.optString("association_tag"));
                            leaderBoardModel.setHighestRunNotOut(jsonObject.optString("highest_run_with_not_out"));
                            String detail = "";
                            String moreDetails = "";

                            // Positions 1, 4, 5, 6 and 7 each put one stat in bold at the end of
                            // the detail line and move the rest into moreDetails; positions 0, 2
                            // and 3 go to the else branch. The filter lists decide what each
                            // position means, not this code.
                            if (spinnerFilter.getSelectedItemPosition() == 1 || spinnerFilter.getSelectedItemPosition() == 4 || spinnerFilter.getSelectedItemPosition() == 5 || spinnerFilter.getSelectedItemPosition() == 6 || spinnerFilter.getSelectedItemPosition() == 7) {
                                // Innings are padded to two characters: 7 becomes 07, 12 stays 12,
                                // and an empty value becomes 0.
                                String inns = leaderBoardModel.getTotalInnings().length() < 2 ? ("0" + leaderBoardModel.getTotalInnings()) : leaderBoardModel.getTotalInnings();
                                // Each stat is a coloured font span followed by a grey pipe
                                // separator made of non-breaking spaces; the last stat on a line
                                // has no separator.
                                detail += "<font color='" + "#14212A" + "'>" + " Inn: " + String.valueOf(inns) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail += "<font color='" + "#14212A" + "'>" + wrapHighlight("Runs: " + leaderBoardModel.getTotalRuns(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail += "<font color='" + "#14212A" + "'>" + wrapHighlight("Avg: " + leaderBoardModel.getAverage(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='" + "#14212A" + "'> N/O: " + leaderBoardModel.getNotOut() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                                if (spinnerFilter.getSelectedItemPosition() == 1) {
                                    // The highest score is the highest_run value followed directly
                                    // by the highest_run_with_not_out value, with nothing between
                                    // them.
                                    detail += "<font color='#000000'>" + wrapHighlight("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), true) + "</font>";

                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("6s: " + leaderBoardModel.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("4s: " + leaderBoardModel.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("50s: " + leaderBoardModel.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                    detail += "<font color='#14212A'>" + wrapHighlight("6s: " + leaderBoardModel.getSixes(), true) + "</font>";

                                    moreDetails += "<font color='#000000'>" + wrapHighlight("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("4s: " + leaderBoardModel.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("50s: " + leaderBoardModel.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                    detail += "<font color='#14212A'>" + wrapHighlight("4s: " + leaderBoardModel.getFours(), true) + "</font>";

                                    moreDetails += "<font color='#000000'>" + wrapHighlight("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("6s: " + leaderBoardModel.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("50s: " + leaderBoardModel.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 6) {
                                    detail += "<font color='#14212A'>" + wrapHighlight("50s: " + leaderBoardModel.getFifties(), true) + "</font>";

                                    moreDetails += "<font color='#000000'>" + wrapHighlight("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("6s: " + leaderBoardModel.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("4s: " + leaderBoardModel.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";
                                } else if (spinnerFilter.getSelectedItemPosition() == 7) {
                                    detail += "<font color='#14212A'>" + wrapHighlight("100s: " + leaderBoardModel.getCenturies(), true) + "</font>";

                                    moreDetails += "<font color='#000000'>" + wrapHighlight("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("6s: " + leaderBoardModel.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("4s: " + leaderBoardModel.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                    moreDetails += "<font color='#14212A'>" + wrapHighlight("50s: " + leaderBoardModel.getFifties(), false) + "</font>";
                                }

                            } else {
                                // Only position 0 computes a progress rate; for positions 2 and 3
                                // the rate stays 0.
                                int count = 0;
                                if (spinnerFilter.getSelectedItemPosition() == 0) {
                                    // Progress is measured on total runs, relative to the
                                    // reference row that getCountForRow picks.
                                    count = getCountForRow(i, leaderBoardModel.getTotalRuns());
                                }
                                leaderBoardModel.setProgressRate(count);

                                String st = "";
                                // Runs, Avg or SR is drawn darker and bold when position 0, 3 or 2
                                // is selected, in that order; the other two keep the regular
                                // colour.
                                st = spinnerFilter.getSelectedItemPosition() == 0 ? "#000000" : "#14212A";
                                String inns = leaderBoardModel.getTotalInnings().length() < 2 ? ("0" + leaderBoardModel.getTotalInnings()) : leaderBoardModel.getTotalInnings();
                                detail += "<font color='" + "#14212A" + "'>" + " Inn: " + String.valueOf(inns) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                detail += "<font color='" + st + "'>" + wrapHighlight("Runs: " + leaderBoardModel.getTotalRuns(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                st = spinnerFilter.getSelectedItemPosition() == 3 ? "#000000" : "#14212A";
                                detail += "<font color='" + st + "'>" + wrapHighlight("Avg: " + leaderBoardModel.getAverage(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                                st = spinnerFilter.getSelectedItemPosition() == 2 ? "#000000" : "#14212A";
                                detail += "<font color='" + st + "'>" + wrapHighlight("SR: " + leaderBoardModel.getStrikeRate(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>";

                                // In this branch moreDetails lists every remaining stat, starting
                                // with highest score and ending with centuries, which has no
                                // separator.
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("HS: " + leaderBoardModel.getHighestRun() + leaderBoardModel.getHighestRunNotOut(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='" + "#14212A" + "'> N/O: " + leaderBoardModel.getNotOut() + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("6s: " + leaderBoardModel.getSixes(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("4s: " + leaderBoardModel.getFours(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("50s: " + leaderBoardModel.getFifties(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("100s: " + leaderBoardModel.getCenturies(), false) + "</font>";

                            }

                            leaderBoardModel.setDetail(detail);
                            leaderBoardModel.setMoreDetails(moreDetails);
                            // The team id is read last and defaults to 0 when missing, like the
                            // other optInt fields.
                            leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));


                            // Per-match info may come inline with each row. When it is missing or
                            // empty the row gets an empty list, and expanding that row later
                            // fetches it through loadMatchInfo, except in association mode.
                            JSONArray jsonArray = jsonObject.optJSONArray("matches_info");
                            ArrayList<LeaderBoardMatchInfo> matchInfoArrayList = new ArrayList<>();
                            if (jsonArray != null) {
                                if (jsonArray.length() > 0) {
                                    Gson gson = new Gson();

                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        // Each entry is re-serialised to a string and mapped by
                                        // Gson onto LeaderBoardMatchInfo.
                                        LeaderBoardMatchInfo leaderBoardMatchInfo = gson.fromJson(jsonArray.getJSONObject(j).toString(), LeaderBoardMatchInfo.class);
                                        matchInfoArrayList.add(leaderBoardMatchInfo);
                                    }
                                }
                            }
                            leaderBoardModel.setMatchInfoArrayList(matchInfoArrayList);
                            leaderBoardModelArrayList.add(leaderBoardModel);
                        }

                        // The first successful response builds the adapter on leaderBoardModels
                        // and wires row clicks and load-more; later responses reuse that adapter.
                        if (adapter == null) {
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(leaderBoardModelArrayList);
                            adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, leaderBoardModels, false, !isAssociationMode);
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.setAdapter(adapter);
                            // For child clicks, the player photo opens a mini profile. The row
                            // header either picks the player as a tournament hero, when hosted by
                            // TournamentHeroesSelectionActivity, or toggles the row's more-detail
                            // panel.
                            recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                                    if (view.getId() == R.id.img_player) {
                                        Utils.openMiniProfile((AppCompatActivity) getActivity(), adapter.getData().get(position).getPlayerId(), null, null);
                                    } else if (view.getId() == R.id.llMainHeader) {

                                        if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                                            // setPlayerSelect marks the row, and the model at that
                                            // position is handed to the activity as the chosen
                                            // hero.
                                            adapter.setPlayerSelect(position);
                                            ((TournamentHeroesSelectionActivity) getActivity()).setTournamentHero(adapter.getData().get(position));
                                        } else {
                                            // The expanded flag is stored on the model and read
                                            // back on the next header tap to choose between
                                            // expanding and collapsing.
                                            if (!adapter.getData().get(position).isExpand()) {
                                                adapter.getData().get(position).setExpand(true);
                                                Utils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail));

                                                // Match info is fetched only when the row has none
                                                // and association mode is off. A shimmer placeholder
                                                // is shown until loadMatchInfo's response arrives,
                                                // and the request starts after a 500 ms delay.
                                                if (adapter.getData().get(position).getMatchInfoArrayList().size() == 0 && !isAssociationMode) {
                                                    adapter.getViewByPosition(recyclerBatsmen, position, R.id.shimmerView).setVisibility(View.VISIBLE);

                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Uses the position captured at click time, so the
                                                            // response updates whatever row is then at that
                                                            // adapter position.
                                                            loadMatchInfo(position, "batting");
                                                        }
                                                    }, 500);
                                                }
                                            } else {
                                                adapter.getData().get(position).setExpand(false);
                                                Utils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail));
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                }
                            });
                            adapter.setOnLoadMoreListener(LeaderBoardListFragment.this, recyclerBatsmen);
                            // A first response without paging info means there is only one page,
                            // so load-more is ended straight away.
                            if (lastResponse != null && !lastResponse.hasPage()) {
                                adapter.loadMoreEnd(true);
                            }
                        } else {


                            // A filter change replaces the rows and scrolls back to the top.
                            // Load-more is enabled again because an earlier list may have ended
                            // it.
                            if (clearList) {
                                adapter.getData().clear();
                                leaderBoardModels.clear();
                                leaderBoardModels.addAll(leaderBoardModelArrayList);
                                adapter.setNewData(leaderBoardModelArrayList);
                                adapter.setEnableLoadMore(true);
                                recyclerBatsmen.scrollToPosition(0);
                            } else {
                                // A further page is appended and the load-more footer is reset for
                                // the next request.
                                adapter.addData(leaderBoardModelArrayList);
                                adapter.loadMoreComplete();
                            }

                            if (lastResponse != null && lastResponse.hasPage()) {
                                // A next-page number of 0 marks the last page.
                                if (lastResponse.getPage().getNextPage() == 0) {
                                    adapter.loadMoreEnd(true);
                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Set after the try block, so even a JSON parse failure lets later fetches and
                    // paging go ahead.
                    loaded = true;

                    // Empty and non-empty states follow the same team rule as the error path: with
                    // no team chosen, the parent fragment handles them.
                    if (leaderBoardModels.size() == 0) {

                        if (spinnerFilterTeam.getSelectedItemPosition() < 1) {
                            if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {
                                ((LeaderBoardFragment) getParentFragment()).emptyViewVisibility(true, "");
                            }
                        } else {
                            emptyViewVisibility(true, "");
                            recyclerBatsmen.setVisibility(View.GONE);

                        }
                    } else {
                        if (spinnerFilterTeam.getSelectedItemPosition() < 1) {
                            if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {
                                ((LeaderBoardFragment) getParentFragment()).emptyViewVisibility(false, "");
                            }
                        } else {
                            emptyViewVisibility(false, "");
                            recyclerBatsmen.setVisibility(View.VISIBLE);

                        }

                        // Help is offered only inside TournamentMatchesActivity, 1 s after a
                        // non-empty list appears.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (getActivity() != null && getActivity() instanceof TournamentMatchesActivity) {
                                    showCardHelpIfNeeded();
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Returns the first loaded row, which is the top of the list in server order, or null when
     * nothing is loaded. Batting, bowling and fielding rows share this list, so the result is of
     * whichever type this fragment shows.
     */
    public LeaderBoardModel getBestBatsmanOrBowler() {
        if (leaderBoardModels != null && leaderBoardModels.size() > 0) {
            return leaderBoardModels.get(0);
        }
        return null;
    }

    /**
     * Fetches per-match entries for one player, sending the plain tournamentId and the type in
     * upper case (BATTING or BOWLING). Each entry is parsed with Gson into a LeaderBoardMatchInfo
     * and stored on the model at the given position, and then the row is rebound.
     */
    private void loadMatchInfo(final int position, String type) {
        ApiCallManager.enqueue("get-leaderboard-match-info", NorviRex.apiClient.getLeaderboardMatchInfo(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId, adapter.getData().get(position).getPlayerId(), type.toUpperCase()), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // A response that arrives after the fragment has left its activity is dropped.
                if (!isAdded()) {
                    return;
                }

                if (err != null) {
                    // On error the shimmer is hidden only if that row still has a view; the null
                    // check covers a row that has scrolled out of layout.
                    if (adapter.getViewByPosition(recyclerBatsmen, position, R.id.shimmerView) != null) {
                        adapter.getViewByPosition(recyclerBatsmen, position, R.id.shimmerView).setVisibility(View.GONE);
                    }
                    Logger.d("match info err " + err);

                    return;
                }

                try {


                    JSONArray jsonArray = response.getJsonArray();

                    // An empty result returns here and leaves the model's match info empty, so
                    // collapsing and expanding the row again fetches it again.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        return;
                    }

                    Logger.d("match info data " + jsonArray);
                    ArrayList<LeaderBoardMatchInfo> leaderBoardMatchInfos = new ArrayList<>();
                    if (jsonArray.length() > 0) {
                        Gson gson = new Gson();

                        for (int j = 0; j < jsonArray.length(); j++) {
                            LeaderBoardMatchInfo leaderBoardMatchInfo = gson.fromJson(jsonArray.getJSONObject(j).toString(), LeaderBoardMatchInfo.class);
                            leaderBoardMatchInfos.add(leaderBoardMatchInfo);
                        }
                    }
                    adapter.getData().get(position).setMatchInfoArrayList(leaderBoardMatchInfos);

                    // The detail panel is made visible directly if the row is on screen, and
                    // notifyItemChanged rebinds the row with the new list.
                    if (adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail) != null) {
                        adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail).setVisibility(View.VISIBLE);
                    }

                    adapter.notifyItemChanged(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Bowling version of getBattingLeaderboard, with the same flags, paging and adapter handling.
     * It differs in the JSON keys, in showing errors and empty states locally whatever team is
     * chosen, and in rows carrying no inline match info, so every first expansion of a row fetches
     * it.
     */
    public void getBowlingLeaderboard(final Long nextPage, final Long datetime, final boolean clearList) {
        if (isLoading) {
            return;
        }

        isLoading = true;
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        emptyViewVisibility(false, "");
        // Same parameter order as the batting call. In association mode, battingHandValues holds
        // the bowling_style values parsed by setAssociationLeaderBoardData.
        ApiCallManager.enqueue("get_bowl_leader_board", NorviRex.apiClient.getBowlingLeaderboard(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), associationId, isAssociationMode ? associationTournamentId : String.valueOf(tournamentId), leaderBoardType, -1, filterId, -1, spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())), matchType, filterValues.get(spinnerFilter.getSelectedItemPosition()), spinnerBattingBowlingTypeFilter.getSelectedItemPosition() < 0 ? "-1" : battingHandValues.get(spinnerBattingBowlingTypeFilter.getSelectedItemPosition()), nextPage, datetime), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (err != null) {
                    loaded = true;
                    Logger.d("getBowlingLeaderboard err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // As for batting, a failed next page keeps the rows already shown.
                    if (nextPage != null && datetime != null && leaderBoardModels.size() > 0) {
                        return;
                    }

                    // The server message is shown locally and the list hidden, with no parent
                    // delegation.
                    emptyViewVisibility(true, err.getMessage());
                    recyclerBatsmen.setVisibility(View.GONE);
                    return;
                }

                lastResponse = response;
                ArrayList<LeaderBoardModel> leaderBoardModelArrayList = new ArrayList<>();

                JsonArray data = (JsonArray) response.getData();

                // Cleared before parsing, so getCountForRow treats row 0 of a fresh load as the
                // reference row.
                if (clearList) {
                    leaderBoardModels.clear();
                }

                try {
                    JSONArray jresponseobj = new JSONArray(data.toString());
                    Logger.d("getBowlingLeaderboard " + clearList + " " + data);
                    for (int i = 0; i < jresponseobj.length(); i++) {

                        JSONObject jsonObject = jresponseobj.getJSONObject(i);
                        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                        leaderBoardModel.setPlayerId(jsonObject.optInt("player_id"));
                        leaderBoardModel.setIsPlayerPro(jsonObject.optString("is_player_pro"));
                        leaderBoardModel.setName(jsonObject.optString("name"));
                        leaderBoardModel.setProfilePhoto(jsonObject.optString("profile_photo"));
                        leaderBoardModel.setTotalMatch(jsonObject.optString("total_match"));
                        leaderBoardModel.setTotalInnings(jsonObject.optString("innings"));
                        // Bowling reads the avg and SR keys, not the average and strike_rate keys
                        // used for batting.
                        leaderBoardModel.setAverage(jsonObject.optString("avg"));
                        leaderBoardModel.setMaiden(jsonObject.optString("maidens"));
                        leaderBoardModel.setTotalWickets(jsonObject.optString("total_wickets"));
                        leaderBoardModel.setBalls(jsonObject.optString("balls"));
                        leaderBoardModel.setHighestWicket(jsonObject.optString("highest_wicket"));

                        leaderBoardModel.setEconomy(jsonObject.optString("economy"));
                        leaderBoardModel.setStrikeRate(jsonObject.optString("SR"));
                        leaderBoardModel.setTeamName(jsonObject.optString("team_name"));
                        leaderBoardModel.setAssociationTag(jsonObject.optString("association_tag"));

                        String detail = "";
                        String moreDetails = "";
                        // Positions 3, 4 and 5 add a bold SR, HW or Maiden as a fourth stat. Any
                        // higher position gets the three base stats and an empty moreDetails.
                        // Positions 0 to 2 go to the else branch.
                        if (spinnerFilter.getSelectedItemPosition() > 2) {

                            String inns = leaderBoardModel.getTotalInnings().length() < 2 ? ("0" + leaderBoardModel.getTotalInnings()) : leaderBoardModel.getTotalInnings();
                            detail += "<font color='" + "#14212A" + "'>" + " Inn: " + String.valueOf(inns) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + "#14212A" + "'>" + wrapHighlight("W: " + leaderBoardModel.getTotalWickets(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + "#14212A" + "'>" + wrapHighlight("Eco: " + leaderBoardModel.getEconomy(), false) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            if (spinnerFilter.getSelectedItemPosition() == 3) {
                                detail += "<font color='" + "#2A373F" + "'>" + wrapHighlight("SR: " + leaderBoardModel.getStrikeRate(), true) + "</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("Avg: " + leaderBoardModel.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("Maiden: " + leaderBoardModel.getMaiden(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("HW: " + leaderBoardModel.getHighestWicket(), false) + "</font>";

                            } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                detail += "<font color='" + "#2A373F" + "'>" + wrapHighlight("HW: " + leaderBoardModel.getHighestWicket(), true) + "</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("Avg: " + leaderBoardModel.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("Maiden: " + leaderBoardModel.getMaiden(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";

                            } else if (spinnerFilter.getSelectedItemPosition() == 5) {
                                detail += "<font color='" + "#2A373F" + "'>" + wrapHighlight("Maiden: " + leaderBoardModel.getMaiden(), true) + "</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("Avg: " + leaderBoardModel.getAverage(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("HW: " + leaderBoardModel.getHighestWicket(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";
                            }

                        } else {
                            int count = 0;
                            if (spinnerFilter.getSelectedItemPosition() == 0) {
                                // Progress is measured on total wickets, and only for position 0.
                                count = getCountForRow(i, leaderBoardModel.getTotalWickets());
                            }
                            leaderBoardModel.setProgressRate(count);

                            String st = "";
                            // W, Eco or Avg is emphasised when position 0, 2 or 1 is selected, in
                            // that order.
                            st = spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A";
                            String inns = leaderBoardModel.getTotalInnings().length() < 2 ? ("0" + leaderBoardModel.getTotalInnings()) : leaderBoardModel.getTotalInnings();
                            detail += "<font color='" + "#14212A" + "'>" + " Inn: " + String.valueOf(inns) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + st + "'>" + wrapHighlight("W: " + leaderBoardModel.getTotalWickets(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            st = spinnerFilter.getSelectedItemPosition() == 2 ? "#2A373F" : "#14212A";
                            detail += "<font color='" + st + "'>" + wrapHighlight("Eco: " + leaderBoardModel.getEconomy(), spinnerFilter.getSelectedItemPosition() == 2) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            st = spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A";
                            detail += "<font color='" + st + "'>" + wrapHighlight("Avg: " + leaderBoardModel.getAverage(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>";

                            moreDetails += "<font color='#14212A'>" + wrapHighlight("Maiden: " + leaderBoardModel.getMaiden(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("HW: " + leaderBoardModel.getHighestWicket(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("SR: " + leaderBoardModel.getStrikeRate(), false) + "</font>";

                        }

                        leaderBoardModel.setDetail(detail);
                        leaderBoardModel.setMoreDetails(moreDetails);
                        leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));
                        leaderBoardModelArrayList.add(leaderBoardModel);
                    }

                    if (adapter == null) {
                        leaderBoardModels.clear();
                        leaderBoardModels.addAll(leaderBoardModelArrayList);
                        // Built the same way as in the batting fetch, on the shared
                        // leaderBoardModels list, with the same last flag depending on association
                        // mode.
                        adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, leaderBoardModels, false, !isAssociationMode);
                        adapter.setEnableLoadMore(true);

                        recyclerBatsmen.setAdapter(adapter);
                        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                                if (view.getId() == R.id.img_player) {
                                    Utils.openMiniProfile((AppCompatActivity) getActivity(), adapter.getData().get(position).getPlayerId(), null, null);
                                } else if (view.getId() == R.id.llMainHeader) {

                                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                                        adapter.setPlayerSelect(position);
                                        ((TournamentHeroesSelectionActivity) getActivity()).setTournamentHero(adapter.getData().get(position));
                                    } else {

                                        if (!adapter.getData().get(position).isExpand()) {
                                            adapter.getData().get(position).setExpand(true);
                                            Utils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail));

                                            if (adapter.getData().get(position).getMatchInfoArrayList().size() == 0 && !isAssociationMode) {
                                                adapter.getViewByPosition(recyclerBatsmen, position, R.id.shimmerView).setVisibility(View.VISIBLE);

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadMatchInfo(position, "bowling");
                                                    }
                                                }, 500);
                                            }
                                        } else {
                                            adapter.getData().get(position).setExpand(false);
                                            Utils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            }
                        });
                        adapter.setOnLoadMoreListener(LeaderBoardListFragment.this, recyclerBatsmen);

                        if (lastResponse != null && !lastResponse.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {

                        if (clearList) {
                            adapter.getData().clear();
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(leaderBoardModelArrayList);
                            adapter.setNewData(leaderBoardModelArrayList);
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.scrollToPosition(0);
                        } else {
                            adapter.addData(leaderBoardModelArrayList);
                            // After appending, notifyDataSetChanged rebinds the whole list before
                            // the footer is reset.
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }

                        if (lastResponse != null && lastResponse.hasPage()) {
                            if (lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loaded = true;

                // The empty state is only shown here, never hidden, because the request start
                // already hid it.
                if (leaderBoardModels.size() == 0) {
                    emptyViewVisibility(true, "");
                }
            }
        });
    }

    /**
     * Starts each activity attachment with an empty row list, so getCountForRow and the
     * empty-state checks begin from zero rows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        leaderBoardModels = new ArrayList<>();
    }

    /**
     * Binds the views and reads the tournament id (0 when absent) and the association id from the
     * host activity's intent, and the leaderboard type from the arguments. It then installs the
     * layout manager and scroll callbacks. No data is requested here; that waits for setData or
     * setAssociationLeaderBoardData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        ButterKnife.bind(this, view);

        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        // The association id from the intent wins; otherwise the app-wide constant is turned into
        // a string.
        if (getActivity().getIntent().hasExtra("association_id")) {
            associationId = getActivity().getIntent().getStringExtra("association_id");
        } else {
            associationId = "" + GlobalConstant.ASSOCIATION_ID;
        }
        stateType = (StateType) getArguments().getSerializable("extra_type");
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerBatsmen.setLayoutManager(layoutManager);

        tvMvpCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens whatever helpLink the last MVP request stored; before any MVP response it
                // is still null.
                Utils.openDefaultAppBrowser(getActivity(), helpLink);
            }
        });

        recyclerBatsmen.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            // An upward scroll collapses the parent's tab layout and this filter bar, and a
            // downward scroll expands them again. Each view is animated only when it is not
            // already in the target state, and nothing happens unless the parent is a
            // LeaderBoardFragment.
            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                Logger.d("onUpOrCancelMotionEvent " + scrollState);

                if (scrollState == ScrollState.UP) {

                    if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {

                        if (((LeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.VISIBLE) {
                            Utils.collapse(((LeaderBoardFragment) getParentFragment()).tabLayout);
                        }

                        if (lnrFilter.getVisibility() == View.VISIBLE) {
                            Utils.collapse(lnrFilter);
                        }
                    }
                } else if (scrollState == ScrollState.DOWN) {

                    if (getParentFragment() != null && getParentFragment() instanceof LeaderBoardFragment) {

                        if (((LeaderBoardFragment) getParentFragment()).tabLayout.getVisibility() == View.GONE) {
                            Utils.expand(((LeaderBoardFragment) getParentFragment()).tabLayout);
                        }

                        if (lnrFilter.getVisibility() == View.GONE) {
                            Utils.expand(lnrFilter);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Entry point for the normal tournament flow. The host passes team names and ids as parallel
     * lists; this fills the team spinner, loads the stat filters for the current type from
     * resources, and starts the first fetch with clearList false. The lists are appended to what
     * is already held, so a second call adds the teams again.
     */
    public void setData(ArrayList<String> teamNames, ArrayList<String> teamIds) {


        progressBar.setVisibility(View.VISIBLE);

        spinnerFilter.setVisibility(View.VISIBLE);

        // The listener is registered before any spinner is filled, so the first stat selection
        // reaches onItemSelected, where ignoreFirstSelection drops it.
        spinnerFilter.setOnItemSelectedListener(this);


        if (this.teamNames != null) {
            this.teamNames.addAll(teamNames);
        }
        this.teamIds.addAll(teamIds);

        populateSpinner(spinnerFilterTeam, this.teamNames);
        if (stateType.equals(StateType.BATTING)) {

            pageTitle = getString(R.string.leaderboard_batting);
            // Titles and codes come from two matching resource arrays, so their entries must stay
            // in the same order for position lookups to match.
            filterTitles = Arrays.asList(getResources().getStringArray(R.array.arrayBattingFilter));
            filterValues = Arrays.asList(getResources().getStringArray(R.array.arrayBattingFilterCode));
            populateSpinner(spinnerFilter, filterTitles);

            Logger.d("Setdata");
            getBattingLeaderboard(null, null, false);
        } else if (stateType.equals(StateType.FIELDING)) {

            pageTitle = getString(R.string.leaderboard_fielding);
            filterTitles = Arrays.asList(getResources().getStringArray(R.array.arrayFieldingFilter));
            filterValues = Arrays.asList(getResources().getStringArray(R.array.arrayFieldingFilterCode));
            populateSpinner(spinnerFilter, filterTitles);

            getFieldingLeaderboard(null, null, false);
        } else if (stateType.equals(StateType.MVP)) {


            pageTitle = getString(R.string.leaderboard_mvp);


            spinnerFilter.setVisibility(View.GONE);
            tvMvpCalculation.setVisibility(View.VISIBLE);


            // MVP rows get their own listener because mvpAdapter, not the LeaderBoardAdapter,
            // backs the list. A photo tap opens the mini profile. A row tap either picks the
            // player as a tournament hero, copying team, id, name and photo into a new
            // LeaderBoardModel, or toggles the row's detail panel.
            recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.img_player) {
                        Utils.openMiniProfile((AppCompatActivity) getActivity(), mvpAdapter.getData().get(position).getPlayerId(), null, null);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                        mvpAdapter.setPlayerSelect(position);
                        MVPPLayerModel mvpPLayerModel = mvpAdapter.getData().get(position);

                        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                        leaderBoardModel.setTeamName(mvpPLayerModel.getTeamName());
                        leaderBoardModel.setPlayerId(mvpPLayerModel.getPlayerId());
                        leaderBoardModel.setName(mvpPLayerModel.getName());
                        leaderBoardModel.setProfilePhoto(mvpPLayerModel.getProfilePhoto());
                        ((TournamentHeroesSelectionActivity) getActivity()).setTournamentHero(leaderBoardModel);

                    } else {
                        // A row whose detail panel has no view is ignored; otherwise the panel's
                        // current visibility decides between expanding and collapsing.
                        if (mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail) == null) {
                            return;
                        }

                        if (mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail) != null) {
                            if (mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail).getVisibility() == View.GONE) {
                                Utils.expand(mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                            } else {
                                Utils.collapse(mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                            }
                        } else {
                            Utils.collapse(mvpAdapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        }
                    }
                }
            });

            // MVP data is fetched without the isLoading guard that the other three types use.
            getMVPData();
        } else {

            // Any other type is handled as bowling.
            pageTitle = getString(R.string.leaderboard_bowling);
            filterTitles = Arrays.asList(getResources().getStringArray(R.array.arrayBowlingFilter));
            filterValues = Arrays.asList(getResources().getStringArray(R.array.arrayBowlingFilterCode));
            populateSpinner(spinnerFilter, filterTitles);

            getBowlingLeaderboard(null, null, false);

        }
    }

    /**
     * Fielding version of the batting and bowling fetches, with the same flags, paging and adapter
     * setup. It sends no hand or style filter, shows errors and empty states locally, and its rows
     * have no match info, so expanding a row only toggles the panel.
     */
    public void getFieldingLeaderboard(final Long nextPage, final Long datetime, final boolean clearList) {

        if (isLoading) {
            return;
        }

        isLoading = true;
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        emptyViewVisibility(false, "");
        ApiCallManager.enqueue("get_field_leader_board", NorviRex.apiClient.getFieldingLeaderboard(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), associationId, isAssociationMode ? associationTournamentId : String.valueOf(tournamentId), leaderBoardType, -1, filterId, -1, spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition())), matchType, filterValues.get(spinnerFilter.getSelectedItemPosition()), nextPage, datetime), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                recyclerBatsmen.setVisibility(View.VISIBLE);
                if (err != null) {
                    loaded = true;
                    Logger.d("getFieldingLeaderboard err " + err);
                    if (adapter != null) {
                        adapter.loadMoreFail();
                    }
                    // As for the other types, a failed next page keeps the rows already shown.
                    if (nextPage != null && datetime != null && leaderBoardModels.size() > 0) {
                        return;
                    }

                    emptyViewVisibility(true, err.getMessage());
                    recyclerBatsmen.setVisibility(View.GONE);
                    return;
                }

                lastResponse = response;
                ArrayList<LeaderBoardModel> leaderBoardModelArrayList = new ArrayList<>();

                JsonArray data = (JsonArray) response.getData();

                if (clearList) {
                    leaderBoardModels.clear();
                }

                try {
                    JSONArray jresponseobj = new JSONArray(data.toString());
                    Logger.d("getFieldingLeaderboard " + data);
                    for (int i = 0; i < jresponseobj.length(); i++) {

                        JSONObject jsonObject = jresponseobj.getJSONObject(i);
                        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                        leaderBoardModel.setPlayerId(jsonObject.optInt("player_id"));
                        leaderBoardModel.setIsPlayerPro(jsonObject.optString("is_player_pro"));
                        leaderBoardModel.setName(jsonObject.optString("name"));
                        leaderBoardModel.setProfilePhoto(jsonObject.optString("profile_photo"));
                        leaderBoardModel.setTotalMatch(jsonObject.optString("total_match"));
                        leaderBoardModel.setTotalInnings(jsonObject.optString("innings"));
                        leaderBoardModel.setAverage(jsonObject.optString("avg"));
                        leaderBoardModel.setCatches(jsonObject.optString("catches"));
                        leaderBoardModel.setCaughtBehind(jsonObject.optString("caught_behind"));
                        leaderBoardModel.setRunOuts(jsonObject.optString("run_outs"));
                        leaderBoardModel.setAssistRunOuts(jsonObject.optString("assist_run_outs"));
                        leaderBoardModel.setStumpings(jsonObject.optString("stumpings"));
                        leaderBoardModel.setCaughtAndBowled(jsonObject.optString("caught_and_bowl"));
                        leaderBoardModel.setTeamName(jsonObject.optString("team_name"));
                        // Total dismissals are read from total_dismissal, the stat that position 0
                        // ranks by.
                        leaderBoardModel.setDismissal(jsonObject.optString("total_dismissal"));
                        leaderBoardModel.setAssociationTag(jsonObject.optString("association_tag"));
                        String detail = "";
                        String moreDetails = "";
                        // Positions 2 and 4 add a bold St. or Asst. R/O as a fourth stat. Inside
                        // this branch the position is never 0 or 1, so Dismissal and Catches stay
                        // plain here.
                        if (spinnerFilter.getSelectedItemPosition() == 2 || spinnerFilter.getSelectedItemPosition() == 4) {

                            // Fielding lines start with matches instead of innings, padded to two
                            // characters the same way, so 3 becomes 03.
                            String matches = leaderBoardModel.getTotalMatch().length() < 2 ? ("0" + leaderBoardModel.getTotalMatch()) : leaderBoardModel.getTotalMatch();

                            detail += "<font color='" + "#14212A" + "'>" + "Mat: " + String.valueOf(matches) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapHighlight("Dismissal: " + leaderBoardModel.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapHighlight("Catches: " + leaderBoardModel.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            if (spinnerFilter.getSelectedItemPosition() == 2) {
                                detail += "<font color='#2A373F'>" + wrapHighlight("St.: " + leaderBoardModel.getStumpings(), true) + "</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("R/O: " + leaderBoardModel.getRunOuts(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("C&B: " + leaderBoardModel.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("C.B.: " + leaderBoardModel.getCaughtBehind(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("Asst. R/O: " + leaderBoardModel.getAssistRunOuts(), false) + "</font>";

                            } else if (spinnerFilter.getSelectedItemPosition() == 4) {
                                detail += "<font color='#2A373F'>" + wrapHighlight("Asst. R/O: " + leaderBoardModel.getAssistRunOuts(), true) + "</font>";

                                moreDetails += "<font color='#14212A'>" + wrapHighlight("R/O: " + leaderBoardModel.getRunOuts(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("C&B: " + leaderBoardModel.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("C.B.: " + leaderBoardModel.getCaughtBehind(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                                moreDetails += "<font color='#14212A'>" + wrapHighlight("St.: " + leaderBoardModel.getStumpings(), false) + "</font>";
                            }
                        } else if (spinnerFilter.getSelectedItemPosition() == 5) {

                            // Position 5 bolds both St. and C.B. in the detail line and moves
                            // caught-and-bowled, catches, run-outs and assisted run-outs into
                            // moreDetails.
                            String matches = leaderBoardModel.getTotalMatch().length() < 2 ? ("0" + leaderBoardModel.getTotalMatch()) : leaderBoardModel.getTotalMatch();
                            detail += "<font color='" + "#14212A" + "'>" + "Mat: " + String.valueOf(matches) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + "#14212A" + "'>" + wrapHighlight("Dismissal: " + leaderBoardModel.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + "#2A373F" + "'>" + wrapHighlight("St.: " + leaderBoardModel.getStumpings(), spinnerFilter.getSelectedItemPosition() == 5) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + "#2A373F" + "'>" + wrapHighlight("C.B.: " + leaderBoardModel.getCaughtBehind(), spinnerFilter.getSelectedItemPosition() == 5) + "</font>";

                            moreDetails += "<font color='#14212A'>" + wrapHighlight("C&B: " + leaderBoardModel.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("Catches: " + leaderBoardModel.getCatches(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("R/O: " + leaderBoardModel.getRunOuts(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("Asst. R/O: " + leaderBoardModel.getAssistRunOuts(), false) + "</font>";

                        } else {
                            int count = 0;
                            if (spinnerFilter.getSelectedItemPosition() == 0) {
                                // Progress is measured on total dismissals, and only for position
                                // 0.
                                count = getCountForRow(i, leaderBoardModel.getDismissal());
                            }
                            leaderBoardModel.setProgressRate(count);

                            String matches = leaderBoardModel.getTotalMatch().length() < 2 ? ("0" + leaderBoardModel.getTotalMatch()) : leaderBoardModel.getTotalMatch();
                            detail += "<font color='" + "#14212A" + "'>" + "Mat: " + String.valueOf(matches) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            // Dismissal, Catches or R/O is emphasised when position 0, 1 or 3 is
                            // selected, in that order.
                            detail += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 0 ? "#2A373F" : "#14212A") + "'>" + wrapHighlight("Dismissal: " + leaderBoardModel.getDismissal(), spinnerFilter.getSelectedItemPosition() == 0) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";
                            detail += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 1 ? "#2A373F" : "#14212A") + "'>" + wrapHighlight("Catches: " + leaderBoardModel.getCatches(), spinnerFilter.getSelectedItemPosition() == 1) + "</font>" + "<font color='#cccccc'>&#160|&#160</font>";

                            detail += "<font color='" + (spinnerFilter.getSelectedItemPosition() == 3 ? "#2A373F" : "#14212A") + "'>" + wrapHighlight("R/O: " + leaderBoardModel.getRunOuts(), spinnerFilter.getSelectedItemPosition() == 3) + "</font>";

                            moreDetails += "<font color='#14212A'>" + wrapHighlight("C&B: " + leaderBoardModel.getCaughtAndBowled(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("C.B.: " + leaderBoardModel.getCaughtBehind(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("St.: " + leaderBoardModel.getStumpings(), false) + "</font><font color='#cccccc'>&#160|&#160</font>";
                            moreDetails += "<font color='#14212A'>" + wrapHighlight("Asst. R/O: " + leaderBoardModel.getAssistRunOuts(), false) + "</font>";
                        }
                        leaderBoardModel.setDetail(detail);
                        leaderBoardModel.setMoreDetails(moreDetails);
                        leaderBoardModel.setTeamId(jsonObject.optInt("team_id"));
                        leaderBoardModelArrayList.add(leaderBoardModel);
                    }

                    if (adapter == null) {
                        leaderBoardModels.addAll(leaderBoardModelArrayList);
                        // Built on the shared leaderBoardModels list like the others, but with the
                        // last flag fixed to false instead of depending on association mode.
                        adapter = new LeaderBoardAdapter(getActivity(), R.layout.raw_leaderboard, leaderBoardModels, false, false);
                        adapter.setEnableLoadMore(true);

                        recyclerBatsmen.setAdapter(adapter);
                        recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                                if (view.getId() == R.id.img_player) {
                                    Utils.openMiniProfile((AppCompatActivity) getActivity(), adapter.getData().get(position).getPlayerId(), null, null);
                                } else if (view.getId() == R.id.llMainHeader) {

                                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                                        adapter.setPlayerSelect(position);
                                        ((TournamentHeroesSelectionActivity) getActivity()).setTournamentHero(adapter.getData().get(position));
                                    } else {
                                        // Every header tap hides the shimmer, since the fielding
                                        // path never calls loadMatchInfo.
                                        adapter.getViewByPosition(recyclerBatsmen, position, R.id.shimmerView).setVisibility(View.GONE);
                                        if (!adapter.getData().get(position).isExpand()) {
                                            adapter.getData().get(position).setExpand(true);
                                            Utils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail));
                                        } else {
                                            adapter.getData().get(position).setExpand(false);
                                            Utils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layMoreDetail));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            }
                        });
                        adapter.setOnLoadMoreListener(LeaderBoardListFragment.this, recyclerBatsmen);

                        if (lastResponse != null && !lastResponse.hasPage()) {
                            adapter.loadMoreEnd(true);
                        }
                    } else {

                        if (clearList) {
                            adapter.getData().clear();
                            leaderBoardModels.clear();
                            leaderBoardModels.addAll(leaderBoardModelArrayList);
                            adapter.setNewData(leaderBoardModelArrayList);
                            adapter.setEnableLoadMore(true);
                            recyclerBatsmen.scrollToPosition(0);
                        } else {
                            adapter.addData(leaderBoardModelArrayList);
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreComplete();
                        }

                        if (lastResponse != null && lastResponse.hasPage()) {
                            if (lastResponse.getPage().getNextPage() == 0) {
                                adapter.loadMoreEnd(true);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loaded = true;

                if (leaderBoardModels.size() == 0) {
                    emptyViewVisibility(true, "");
                }
            }
        });
    }

    /**
     * Every spinner reports here. The team, tournament and hand or style spinners refetch the
     * current type from the first page with the list cleared; these are the only spinners that
     * refetch MVP. The stat spinner does the same for batting, fielding and bowling after ignoring
     * its first report.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        switch (((Spinner) adapterView).getId()) {
            case R.id.spinnerBattingBowlingTypeFilter:
            case R.id.spinnerFilterTournament:
            case R.id.spinnerFilterTeam:

                if (stateType.equals(StateType.BATTING)) {
                    battingFilterSelected = true;
                    Logger.d("On iTem select");
                    getBattingLeaderboard(null, null, true);
                } else if (stateType.equals(StateType.FIELDING)) {
                    filterChanged = true;
                    getFieldingLeaderboard(null, null, true);
                } else if (stateType.equals(StateType.MVP)) {
                    mvpFilterSelected = true;
                    getMVPData();
                } else {
                    filterChanged = true;
                    getBowlingLeaderboard(null, null, true);
                }
                break;

            case R.id.spinnerFilter:
                // The first stat-spinner report is dropped only once in the fragment's lifetime;
                // every later one reloads.
                if (ignoreFirstSelection) {
                    ignoreFirstSelection = false;
                    return;
                }
                if (stateType.equals(StateType.BATTING)) {
                    battingFilterSelected = false;
                    Logger.d("On iTem select");
                    getBattingLeaderboard(null, null, true);
                } else if (stateType.equals(StateType.FIELDING)) {
                    filterChanged = false;
                    getFieldingLeaderboard(null, null, true);
                } else {
                    filterChanged = false;
                    getBowlingLeaderboard(null, null, true);
                }
                break;


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Called by the adapter when the user reaches the end of the list. It pages only when the last
     * request has finished and its response says a next page exists, passing that page number and
     * timestamp with clearList false; otherwise it ends load-more after 1.5 s.
     */
    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (loaded && lastResponse != null && lastResponse.hasPage()) {
            if (lastResponse.getPage().hasNextPage()) {
                // Only the LeaderBoardAdapter registers this listener, and only the batting,
                // bowling and fielding fetches create it, so the last branch serves bowling.
                if (stateType.equals(StateType.BATTING)) {
                    Logger.d("Load more");
                    getBattingLeaderboard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                } else if (stateType.equals(StateType.FIELDING)) {
                    getFieldingLeaderboard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                } else {
                    getBowlingLeaderboard(lastResponse.getPage().getNextPage(), lastResponse.getPage().getDatetime(), false);
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        } else {

            // Also reached while a request is in flight (loaded is false), so reaching the end
            // during a load ends load-more after 1.5 s instead of starting a second request.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    /**
     * Clears the highlighted hero selection by passing -1 to the LeaderBoardAdapter; the MVP
     * adapter's selection is not touched.
     */
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.setPlayerSelect(-1);
        }
    }

    /**
     * Cancels outstanding batting, bowling and fielding list requests, using the same tags they
     * were enqueued with.
     */
    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_bat_leader_board");
        ApiCallManager.cancelCall("get_bowl_leader_board");
        ApiCallManager.cancelCall("get_field_leader_board");


        super.onStop();
    }

    /**
     * Entries count as duplicates when their team names match ignoring case. The first entry for
     * each team is kept, and the result follows the order of the input list. A null team name on
     * either side throws when the names are compared.
     */
    public ArrayList<LeaderBoardModel> removeDuplicates(ArrayList<LeaderBoardModel> list) {
        // Models with the same team name (ignoring case) are treated as duplicates
        Set<LeaderBoardModel> set = new TreeSet<>(new Comparator<LeaderBoardModel>() {
            @Override
            public int compare(LeaderBoardModel first, LeaderBoardModel second) {
                return first.getTeamName().compareToIgnoreCase(second.getTeamName());
            }
        });
        ArrayList<LeaderBoardModel> result = new ArrayList<>();
        for (LeaderBoardModel model : list) {
            // add returns false when the comparator finds a kept model with an equal team name;
            // for Lions, lions, Tigers the result is Lions, Tigers.
            if (set.add(model)) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * Returns a row's progress rate. Row 0 of an otherwise empty list is the reference: its value
     * is stored in countKey and it gets 100. Every other row, including row 0 of a later page,
     * gets Utils.countLeaderBoard applied to countKey and its own value. For example, on a fresh
     * batting load the top row's total runs become countKey.
     */
    private int getCountForRow(int position, String string) {
        if (position == 0 && leaderBoardModels.size() == 0) {
            countKey = string;
            return 100;
        } else {
            int count = Utils.countLeaderBoard(countKey, string);
            return count;
        }
    }

    /**
     * Requests the MVP table for the current tournament, association and team. In association mode
     * the association tournament id, or 0 when none is set, replaces tournamentId; team is -1
     * unless a team is chosen.
     */
    public void getMVPData() {
        ApiCallManager.enqueue("get_mvp_player_data", NorviRex.apiClient.getMVPTournamentData(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), isAssociationMode ? (associationTournamentId != null ? associationTournamentId : "0") : String.valueOf(tournamentId), associationId, spinnerFilterTeam.getSelectedItemPosition() < 1 ? -1 : Integer.valueOf(teamIds.get(spinnerFilterTeam.getSelectedItemPosition()))), new CallbackAdapter() {

            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse response) {
                // Errors hide the list and the calculation link and keep the server message and
                // help link, which emptyViewVisibility then shows for MVP.
                progressBar.setVisibility(View.GONE);
                if (err != null) {
                    Logger.d("get_mvp_player_data err " + err);
                    Logger.d("Link " + err.getHelpLink());
                    recyclerBatsmen.setVisibility(View.GONE);
                    tvMvpCalculation.setVisibility(View.GONE);
                    emptyMessage = err.getMessage();
                    helpLink = err.getHelpLink();
                    emptyViewVisibility(true, err.getMessage());
                    return;
                }

                try {
                    emptyViewVisibility(false, "");
                    JSONArray jresponseobj = response.getJsonArray();
                    // Rows are rebuilt from scratch on every call, so a team change replaces the
                    // whole table.
                    mvpPlayers.clear();

                    Logger.d("get_mvp_player_data " + jresponseobj);
                    Logger.d("Link " + response.getHelpLink());
                    Gson gson = new Gson();
                    // The help link is refreshed from each successful response as well, for the
                    // calculation link.
                    helpLink = response.getHelpLink();
                    for (int i = 0; i < jresponseobj.length(); i++) {

                        MVPPLayerModel mvpPLayerModel = gson.fromJson(jresponseobj.getJSONObject(i).toString(), MVPPLayerModel.class);

                        mvpPlayers.add(mvpPLayerModel);
                    }

                    recyclerBatsmen.setVisibility(View.VISIBLE);
                    tvMvpCalculation.setVisibility(View.VISIBLE);
                    // A new MatchMVPPlayerAdapter is built on each response and set on the shared
                    // recycler view. getMVPData is only called for the MVP type, so the last
                    // argument is true on every path that reaches it.
                    mvpAdapter = new MatchMVPPlayerAdapter(R.layout.raw_mvp_player, mvpPlayers, getActivity(), stateType.equals(StateType.MVP));
                    recyclerBatsmen.setAdapter(mvpAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Replaces the hand or style lists with the title and value of each JSON entry, skipping any
     * entry that cannot be read as an object. A missing or empty array leaves both lists empty and
     * the spinner untouched; otherwise the spinner is shown and filled.
     */
    private void parseBattingHandFilters(JSONArray jsonArray) {
        battingHandTitles = new ArrayList<>();
        battingHandValues = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                battingHandTitles.add(jsonObject.optString("title"));
                battingHandValues.add(jsonObject.optString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        spinnerBattingBowlingTypeFilter.setVisibility(View.VISIBLE);
        spinnerBattingBowlingTypeFilter.setOnItemSelectedListener(this);
        populateSpinner(spinnerBattingBowlingTypeFilter, battingHandTitles);
    }

    /**
     * Replaces the stat filter lists with the server's titles and values. The lists are reset
     * before the empty check, so a null or empty array leaves no filter codes at all, even if
     * resource lists were loaded just before.
     */
    private void parseFilters(JSONArray jsonArray) {
        filterTitles = new ArrayList<>();
        filterValues = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                filterTitles.add(jsonObject.optString("title"));
                filterValues.add(jsonObject.optString("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        populateSpinner(spinnerFilter, filterTitles);
    }

    /**
     * Entry point for association leaderboards. It stores the association tournament id,
     * association id, leaderboard type and match type used by every later request, turns on
     * association mode, hides the tournament spinner, and replaces the stat and hand filters with
     * lists from data. The first fetch runs with clearList true, unlike setData.
     */
    public void setAssociationLeaderBoardData(JSONObject data, String tournamentId, String associationId, String type, String matchType) {
        associationTournamentId = tournamentId;
        this.associationId = associationId;
        this.leaderBoardType = type;
        this.matchType = matchType;

        progressBar.setVisibility(View.VISIBLE);
        spinnerFilter.setVisibility(View.VISIBLE);
        spinnerFilter.setOnItemSelectedListener(this);
        spinnerFilterTournament.setVisibility(View.GONE);
        // From here on, requests use associationTournamentId instead of tournamentId, and batting
        // and bowling rows no longer fetch match info when expanded.
        isAssociationMode = true;
        if (stateType.equals(StateType.BATTING)) {
            if (data != null) {
                // Batting filters come from batting_filter and the hand spinner from batting_hand.
                // When data is null, the filters left by an earlier setData call stay in place.
                JSONArray batting_filter = data.optJSONArray("batting_filter");
                parseFilters(batting_filter);

                JSONArray batting_hand = data.optJSONArray("batting_hand");
                parseBattingHandFilters(batting_hand);
            }

            getBattingLeaderboard(null, null, true);
        } else if (stateType.equals(StateType.FIELDING)) {
            if (data != null) {
                JSONArray fielding_filter = data.optJSONArray("fielding_filter");
                parseFilters(fielding_filter);
            }

            getFieldingLeaderboard(null, null, true);
        } else if (stateType.equals(StateType.MVP)) {

            spinnerFilter.setVisibility(View.GONE);
            tvMvpCalculation.setVisibility(View.VISIBLE);

            // Same MVP click handling as in setData, except the photo tap reads the player from
            // the adapter passed to the callback.
            recyclerBatsmen.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.img_player) {
                        Utils.openMiniProfile((AppCompatActivity) getActivity(), ((MVPPLayerModel) adapter.getData().get(position)).getPlayerId(), null, null);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (getActivity() != null && getActivity() instanceof TournamentHeroesSelectionActivity) {
                        mvpAdapter.setPlayerSelect(position);
                        MVPPLayerModel mvpPLayerModel = mvpAdapter.getData().get(position);

                        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                        leaderBoardModel.setTeamName(mvpPLayerModel.getTeamName());
                        leaderBoardModel.setPlayerId(mvpPLayerModel.getPlayerId());
                        leaderBoardModel.setName(mvpPLayerModel.getName());
                        leaderBoardModel.setProfilePhoto(mvpPLayerModel.getProfilePhoto());
                        ((TournamentHeroesSelectionActivity) getActivity()).setTournamentHero(leaderBoardModel);

                    } else {
                        LeaderBoardModel leaderBoardModel = new LeaderBoardModel();
                        if (adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail) == null) {
                            return;
                        }

                        if (adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail).getVisibility() == View.GONE) {
                            Utils.expand(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        } else {
                            Utils.collapse(adapter.getViewByPosition(recyclerBatsmen, position, R.id.layDetail));
                        }
                    }
                }
            });

            getMVPData();


        } else {

            // The resource bowling filters are loaded as the default and replaced when data is
            // present, with bowling_style filling the style spinner.
            filterTitles = Arrays.asList(getResources().getStringArray(R.array.arrayBowlingFilter));
            filterValues = Arrays.asList(getResources().getStringArray(R.array.arrayBowlingFilterCode));
            if (data != null) {
                JSONArray bowling_filter = data.optJSONArray("bowling_filter");
                parseFilters(bowling_filter);

                JSONArray bowling_style = data.optJSONArray("bowling_style");
                parseBattingHandFilters(bowling_style);
            }
            getBowlingLeaderboard(null, null, true);
        }
    }

    /**
     * Wraps text in bold tags when isActive is true, so ("SR: 140", true) gives <b>SR: 140</b>;
     * otherwise the text is returned unchanged.
     */
    private String wrapHighlight(String text, boolean isActive) {
        if (isActive) {
            return "<b>" + text + "</b>";
        } else {
            return text;
        }
    }

}
