/*
 * Shows a tournament's points table: a list of group headers, each followed by its ranked team
 * rows, with an empty-state layout, a bonus-points switch and links to explain or calculate net
 * run rate. The host should call setIsTournamentScorer first, then setData or setDataForYourApp,
 * which show the progress bar and run loadStandings after one second. On success loadStandings
 * builds a new adapter; on error it shows the empty state and, for a scorer when type is not 3,
 * chains loadRounds and then loadGroups, each of which may redraw that state with a different
 * button. The isLoading flag keeps setData and setDataForYourApp from starting a second load while
 * one is pending. The bonus-points state lives on the host TournamentMatchesActivity and is read
 * and written from here.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.BlankStatVideoFragment;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.GroupsModelKt;
import com.norvirex.norvirex.model.Round;
import com.norvirex.norvirex.model.Standing;
import com.norvirex.norvirex.model.StandingMatchInfo;
import com.norvirex.norvirex.model.StandingSection;
import com.norvirex.norvirex.model.TournamentModel;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import adapter.StandingsAdapter;

/**
 * The ButterKnife-bound views below become usable only after ButterKnife.bind in onCreateView.
 */
public class StandingsFragment extends Fragment {


    @BindView(R.id.rvStandings)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnAction)
    Button btnAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvNote)
    TextView tvNote;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvNrrCalculation)
    TextView tvNrrCalculation;
    @BindView(R.id.layNrrKink)
    LinearLayout layNrrKink;
    @BindView(R.id.tvShowMore)
    TextView tvShowMore;
    @BindView(R.id.tvBonusHeader)
    TextView tvBonusHeader;
    @BindView(R.id.tvBonusDetail)
    TextView tvBonusDetail;
    @BindView(R.id.switchBonusPoint)
    com.norvirex.android.view.Switch switchBonusPoint;
    @BindView(R.id.layBonus)
    LinearLayout layBonus;
    @BindView(R.id.lnrBonusDetails)
    LinearLayout lnrBonusDetails;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.btnNRRCalculate)
    Button btnNRRCalculate;
    @BindView(R.id.layContainer)
    FrameLayout layContainer;
    @BindView(R.id.rtlData)
    RelativeLayout rtlData;

    /**
     * Replaced by a new adapter on each successful loadStandings and null until then; row clicks
     * and loadMatchInfo reach each row's Standing through its data list by adapter position.
     */
    public StandingsAdapter standingsAdapter;
    /**
     * True while standings or rounds are being fetched; setData and setDataForYourApp return at
     * once while it is set.
     */
    public boolean isLoading = false;
    /**
     * Read from the activity's tournamentId intent extra in onCreateView (0 when absent) or
     * overwritten by setDataForYourApp; every request and launched screen here uses it.
     */
    public int tournamentId;
    public boolean isTournamentScorer = false;
    /**
     * Type 3 hides the scorer empty state, skips loading rounds after a standings error, and makes
     * the edit icon show the host's end-of-tournament alert instead of opening groups.
     */
    public int type;
    /**
     * Set by setIsTournamentScorer; it is passed to Standing.fromJson, the adapter and the NRR
     * dialog, and swaps the NRR help link for a video and a different label.
     */
    public boolean isShowQuotient = false;
    /**
     * Holds the showcase now on screen so hideShowCase can dismiss it before another one replaces
     * it.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * pauseBlankStatVideo does nothing while this is null; nothing in this class assigns it.
     */
    public BlankStatVideoFragment blankStatVideoFragment;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_standings, container, false);
        ButterKnife.bind(this, rootView);
        // A missing extra yields tournament id 0.
        tournamentId = getActivity().getIntent().getIntExtra("tournamentId", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list moves with the surrounding NestedScrollView instead
        // of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        initListeners();
        tvBonusHeader.setText(Utils.getLocaleString(getActivity(), R.string.bonus_points_title));
        tvBonusDetail.setText(Utils.getLocaleString(getActivity(), R.string.bonus_points_detail));
        switchBonusPoint.setText(Utils.getLocaleString(getActivity(), R.string.enable_bonus_points));
        tvShowMore.setText(Utils.getLocaleString(getActivity(), R.string.show_more));
        // The empty state is shown right after inflation; its layout depends on isTournamentScorer
        // and type as they stand at this moment, and setData hides it again when a load starts.
        updateEmptyState(true, false, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void setData() {
        // Stops when detached, when a load is already pending, or when there is no activity.
        if (!isAdded() || isLoading || getActivity() == null)
            return;

        progressBar.setVisibility(View.VISIBLE);
        updateEmptyState(false, false, false);
        // The delayed task re-checks the activity because the fragment may have been detached
        // during the one-second wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    loadStandings();
            }
        }, 1000);
    }

    /**
     * Stores the given id before the guard, so the id changes even when no load follows.
     */
    public void setDataForYourApp(int tournamentId) {
        this.tournamentId = tournamentId;
        if (!isAdded() || isLoading || getActivity() == null)
            return;

        progressBar.setVisibility(View.VISIBLE);
        updateEmptyState(false, false, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    loadStandings();
            }
        }, 1000);
    }

    public final void initListeners() {
        // One item-touch listener serves child clicks on three views: the NRR cell, a row's main
        // header and the edit icon; position is the adapter position in standingsAdapter's data.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                Logger.d("onItemChildClick " + (view.getId() == R.id.ivEdit));
                if (view.getId() == R.id.tvNetRR) {
                    StandingSection standingSection = standingsAdapter.getData().get(position);
                    // For a team row, the section's t field holds its Standing.
                    final Standing group = standingSection.t;

                    // getMatches returns text that is parsed as a number; the dialog opens only
                    // when the team has played at least one match and has more-info data, so "0"
                    // matches opens nothing.
                    if (Integer.parseInt(group.getMatches()) > 0 && group.getMoreInfo() != null) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_standing_more_info", group.getMoreInfo());
                        bundle.putString("team_name", group.getTeamName());
                        // The dialog receives the quotient flag under the key TournamentInning.
                        bundle.putBoolean("TournamentInning", isShowQuotient);
                        NrrCalculateInfoFragent dialogFragment = NrrCalculateInfoFragent.Companion.newInstance();
                        dialogFragment.setArguments(bundle);
                        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        dialogFragment.setCancelable(true);
                        dialogFragment.show(fm, "fragment_alert");

                    }

                } else if (view.getId() == R.id.layMainHeader) {
                    StandingSection standingSection = standingsAdapter.getData().get(position);
                    final Standing group = standingSection.t;
                    // The Standing's expand flag decides the direction of this tap; the arrow and
                    // detail views are changed directly on the bound row, without rebinding it.
                    if (!group.isExpand()) {
                        group.setExpand(true);
                        ImageView imageView = (ImageView) standingsAdapter.getViewByPosition(recyclerView, position, R.id.ivArrow);
                        imageView.setImageResource(R.drawable.ic_up_arrow);
                        Utils.expand(standingsAdapter.getViewByPosition(recyclerView, position, R.id.layDetail));
                        // Match details are fetched only while the Standing's list is empty, so a
                        // row that already has them expands instantly; the shimmer covers the 500
                        // ms delay and the request.
                        if (group.getStandingMatchInfos().size() == 0) {
                            standingsAdapter.getViewByPosition(recyclerView, position, R.id.shimmerView).setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadMatchInfo(position, group);
                                }
                            }, 500);
                        }
                        // Writes the same Standing back into its section; the object was already
                        // changed in place.
                        standingsAdapter.getData().get(position).t = group;
                    } else {
                        group.setExpand(false);
                        ImageView imageView = (ImageView) standingsAdapter.getViewByPosition(recyclerView, position, R.id.ivArrow);
                        imageView.setImageResource(R.drawable.ic_down_arrow);
                        Utils.collapse(standingsAdapter.getViewByPosition(recyclerView, position, R.id.layDetail));
                        standingsAdapter.getData().get(position).t = group;
                    }
                } else if (view.getId() == R.id.ivEdit) {
                    Logger.d("EDIT CLICK");
                    if (type == 3) {
                        if (getActivity() instanceof TournamentMatchesActivity) {
                            ((TournamentMatchesActivity) getActivity()).showTournamentEndAlert();
                        }
                    } else {
                        // The edit icon sits on a group header, and the group id is taken from the
                        // next row, the group's first team; a header with no row after it does
                        // nothing.
                        if (position + 1 >= standingsAdapter.getData().size())
                            return;
                        StandingSection standingSection = standingsAdapter.getData().get(position + 1);
                        final Standing group = standingSection.t;
                        if (group == null)
                            return;
                        Intent intent = new Intent(getActivity(), TournamentGroupsActivityKt.class);
                        intent.putExtra("tournament_id", tournamentId);
                        intent.putExtra("extra_ground_id", group.getGroupId());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        tvNrrCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the quotient flag this opens the NRR explanation page in the in-app
                // browser; with it, a fixed video is played starting 27 seconds in.
                if (!isShowQuotient) {
                    Utils.openInAppBrowser(getActivity(), getString(R.string.nrr_link));
                } else {
                    Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                    intent.putExtra("extra_video_id", "5gneikD3tbY");
                    intent.putExtra("video_seek_seconds", "27");
                    startActivity(intent);
                }
            }
        });

        btnNRRCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get only a login warning.
                if (!NorviRex.getApp().isGuestUser()) {
                    JSONArray teams = null;
                    TournamentModel tournament = null;
                    // Teams and tournament come from the host only when it is a
                    // TournamentMatchesActivity; in any other case teams stays null and the error
                    // bar is shown.
                    if (getActivity() != null &&
                            getActivity() instanceof TournamentMatchesActivity) {
                        teams = ((TournamentMatchesActivity) getActivity()).B;
                        tournament = ((TournamentMatchesActivity) getActivity()).z;
                    }
                    if (teams == null) {
                        CommonUtilsKt.showBottomErrorBar(getActivity(), getString(R.string.error_no_teams_in_tounrnament));
                    } else {
                        Intent intent = new Intent(getActivity(), CalculateNRRActivityKt.class);
                        intent.putExtra("tournaments", tournament);
                        // The team list is passed to the calculator as its JSON string.
                        intent.putExtra("teams", teams.toString());
                        startActivity(intent);
                    }
                } else {
                    CommonUtilsKt.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                }

            }
        });

        tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the bonus details picks the direction; after
                // expanding, the page scrolls so the bonus block's bottom comes into view.
                if (lnrBonusDetails.getVisibility() == View.GONE) {
                    Utils.expand(lnrBonusDetails);
                    tvShowMore.setText(Utils.getLocaleString(getActivity(), R.string.show_less));
                    scrollToView(layBonus);
                } else {
                    Utils.collapse(lnrBonusDetails);
                    tvShowMore.setText(Utils.getLocaleString(getActivity(), R.string.show_more));
                }
            }
        });
    }

    /**
     * Sends the switch's current state as 1 for on or 0 for off, so it must run after the switch
     * has already changed.
     */
    public final void updateBonusPointSetting() {
        ApiCallManager.enqueue("enable-tournament-share-pin", NorviRex.apiClient.enableDisableBonusPoint(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId, switchBonusPoint.isChecked() ? 1 : 0), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Responses that arrive after the fragment is detached are ignored.
                if (!isAdded()) return;

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(getActivity(), errorResponse.getMessage());
                    // The listener is removed before the switch is flipped back; otherwise
                    // setChecked would fire onCheckedChanged and send a new request with the
                    // reverted value. It is then attached again.
                    switchBonusPoint.setOnCheckedChangeListener(null);
                    switchBonusPoint.setChecked(!switchBonusPoint.isChecked());
                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            updateBonusPointSetting();
                        }
                    });
                } else {
                    try {
                        Logger.d("enable_bonus_point_option" + baseResponse.getJsonObject().toString());

                        // Turning bonus points on collapses the NRR notice; the host's
                        // isBonusPoints flag follows the switch, and showNrrKinkIfNeeded shows the
                        // notice again only when the flag is 0.
                        if (switchBonusPoint.isChecked()) {
                            if (layNrrKink.getVisibility() == View.VISIBLE) {
                                Utils.collapse(layNrrKink);
                            }
                            ((TournamentMatchesActivity) getActivity()).isBonusPoints = 1;
                        } else {
                            ((TournamentMatchesActivity) getActivity()).isBonusPoints = 0;
                        }
                        showNrrKinkIfNeeded();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public void onStop() {
        // Only the request tagged get_standing is cancelled; the other requests started here run
        // to completion.
        ApiCallManager.cancelCall("get_standing");
        super.onStop();
    }

    /**
     * The flags set here decide the empty-state layout, whether rounds load after an error and how
     * standings are parsed, so this belongs before the first load. For example,
     * viewPointTableAsQuotient 1 with isSmartNrrCalculate 1 still sets isShowQuotient to true.
     */
    public void setIsTournamentScorer(boolean isTournamentScorer, int type, int viewPointTableAsQuotient, int isSmartNrrCalculate) {
        this.isTournamentScorer = isTournamentScorer;
        this.type = type;
        isShowQuotient = viewPointTableAsQuotient == 2 || isSmartNrrCalculate == 1;
    }

    public void hideShowCase() {
        if (showcaseViewBuilder != null)
            showcaseViewBuilder.hide();
    }

    /**
     * Fetches one team's per-match rows using the team, group and round ids from the tapped
     * Standing.
     */
    public final void loadMatchInfo(final int position, final Standing standing) {
        ApiCallManager.enqueue("get-leaderboard-match-info", NorviRex.apiClient.getPointsTableMatchInfo(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(),
                tournamentId, standing.getTeamId(), standing.getGroupId(), standing.getRoundId()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                if (errorResponse != null) {
                    // On error only the shimmer is hidden; the row stays expanded with an empty
                    // list, so the next expand fetches again.
                    standingsAdapter.getViewByPosition(recyclerView, position, R.id.shimmerView).setVisibility(View.GONE);
                    Logger.d("match info err " + errorResponse);
                } else {
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        // An empty array changes nothing, so the shimmer stays as it was.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Logger.d("match info data " + jsonArray);
                            ArrayList<StandingMatchInfo> list = new ArrayList<>();

                            if (jsonArray.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each object is turned back into a string and mapped by Gson
                                    // onto StandingMatchInfo.
                                    list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), StandingMatchInfo.class));
                                }
                            }
                            // Uses the position captured when the row was tapped, so it relies on
                            // the list not having been rebuilt meanwhile; notifyItemChanged then
                            // rebinds the row with the new matches.
                            standingsAdapter.getData().get(position).t.setStandingMatchInfos(list);
                            standingsAdapter.getViewByPosition(recyclerView, position, R.id.layDetail).setVisibility(View.VISIBLE);
                            standingsAdapter.notifyItemChanged(position);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public final void loadStandings() {
        // isLoading is set before the request and cleared in both the error and success branches.
        isLoading = true;
        updateEmptyState(false, false, false);
        ApiCallManager.enqueue("get_standing", NorviRex.apiClient.getTournamentStandings(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                if (errorResponse != null) {
                    progressBar.setVisibility(View.GONE);
                    isLoading = false;
                    Logger.d("standings err: %s", errorResponse);
                    updateEmptyState(true, true, false);
                    recyclerView.setVisibility(View.GONE);
                    // A scorer, unless type is 3, then checks for rounds, which may switch the
                    // empty-state button to the rounds screen.
                    if (isTournamentScorer && type != 3) {
                        loadRounds();
                    }
                    if (isTournamentScorer)
                        layBonus.setVisibility(View.VISIBLE);
                    // The switch mirrors the host's isBonusPoints flag and is false when the host
                    // is any other activity; the new listener is attached only after this state is
                    // set.
                    switchBonusPoint.setChecked(getActivity() != null && ((getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isBonusPoints == 1)));
                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            updateBonusPointSetting();
                        }
                    });
                } else {
                    Logger.d(baseResponse.getData().toString());
                    List<StandingSection> snList = new LinkedList<>();
                    // The data is a JSON array of groups, each an object with a group name and a
                    // standing array.
                    JsonArray res = (JsonArray) baseResponse.getData();

                    for (JsonElement standings : res) {
                        // Each group adds a header section, then one section per team with index
                        // counting from 1 inside the group. For example, group A with 3 teams and
                        // group B with 2 give 7 sections: header A, A1 to A3, header B, B1 and B2.
                        snList.add(new StandingSection(true, standings.getAsJsonObject().get("group").getAsString()));
                        int index = 1;

                        for (JsonElement jsonElement : standings.getAsJsonObject().get("standing").getAsJsonArray()) {
                            Standing standing = Standing.fromJson(jsonElement.getAsJsonObject(), isShowQuotient);
                            standing.setIndex(index);
                            snList.add(new StandingSection(standing));
                            index++;
                        }
                    }

                    Logger.d("Standings: %s", snList.toString());

                    // A fresh adapter replaces the old one, so any expanded rows and loaded match
                    // details are dropped on each reload.
                    standingsAdapter = new StandingsAdapter(R.layout.raw_standings_data, R.layout.raw_standings_group, snList, tournamentId, isShowQuotient, isTournamentScorer);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setAdapter(standingsAdapter);
                    isLoading = false;
                    tvNrrCalculation.setVisibility(View.VISIBLE);
                    // In quotient mode the label switches to the quotient explanation; the link
                    // target is chosen separately, in the tvNrrCalculation click handler.
                    if (isShowQuotient) {
                        tvNrrCalculation.setText(getString(R.string.how_quotient_calculated));
                    }
                    showNrrKinkIfNeeded();
                    if (isTournamentScorer)
                        layBonus.setVisibility(View.VISIBLE);
                    switchBonusPoint.setChecked(getActivity() != null && ((getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isBonusPoints == 1)));


                    switchBonusPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            updateBonusPointSetting();
                        }
                    });

                    // Half a second after the list is set, position 1, the first team row under
                    // the first header, becomes the showcase target; findViewByPosition gives null
                    // if that row is not laid out, and showCaseGuide then returns without showing
                    // anything.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scheduleCardDetailShowcase(recyclerView.getLayoutManager().findViewByPosition(1));
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * Draws only what the RecyclerView currently has laid out, at its current size, into a new
     * ARGB_8888 bitmap. It returns null when creating or drawing throws; for example, a width or
     * height of 0 makes createBitmap throw IllegalArgumentException.
     */
    public Bitmap shareStandingStats() {
        try {
            Bitmap bitmap = Bitmap.createBitmap(recyclerView.getWidth(), recyclerView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            recyclerView.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isFirstStep is accepted but not read here. isNote is set once the tournament has rounds: the
     * scorer's button then leads to its rounds. Otherwise isShow and the scorer and type fields
     * decide the layout.
     */
    public final void updateEmptyState(boolean isShow, boolean isFirstStep, boolean isNote) {
        // Callbacks can arrive after detaching, so every call is stopped here unless the fragment
        // is attached.
        if (!isAdded())
            return;

        // Hiding clears both the empty view and the container.
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
            layContainer.setVisibility(View.GONE);
        } else {
            // Scorer layout, for any type but 3: a remote image, the step-one title and the action
            // button, whose label depends on isNote; tapping the image plays a video whose id is
            // read from the host activity.
            if (isTournamentScorer && type != 3) {
                ivImage.setVisibility(View.VISIBLE);
                Utils.setImageFromUrl(getActivity(), "https://media.app.example/android_resources/create_point_table_blank_state.png", ivImage, true, true, -1, false, null, "", "");
                tvTitle.setText(Utils.getLocaleString(getActivity(), R.string.standing_blank_state_step_1));
                btnAction.setVisibility(View.VISIBLE);

                btnAction.setText(Utils.getLocaleString(getActivity(), isNote ? R.string.t20_btn_tournament_rounds : R.string.create_points_table));
                viewEmpty.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.GONE);
                tvDetail.setVisibility(View.GONE);

                ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                        intent.putExtra("extra_video_id", ((TournamentMatchesActivity) getActivity()).z.getPointTableVideoId());
                        startActivity(intent);
                    }
                });
            } else {
                // Viewer layout: a bundled image and the title without a button; tvNote is not
                // changed in this branch.
                tvTitle.setText(R.string.standings_blank_stat);
                btnAction.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
                ivImage.setVisibility(View.VISIBLE);
                ivImage.setImageResource(R.drawable.pointstable_blankstate);
                tvDetail.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.btnAction)
    public void addTeams() {
        // The target screen is chosen from the button's visible text. The rounds label opens
        // rounds, and anything else opens groups.
        if (btnAction.getText().toString().contentEquals(Utils.getLocaleString(getActivity(), R.string.t20_btn_tournament_rounds))) {
            Intent intent = new Intent(getActivity(), TournamentRoundsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), TournamentGroupsActivityKt.class);
            intent.putExtra("tournament_id", tournamentId);
            startActivity(intent);
        }
    }

    /**
     * Runs only after a standings error, for a scorer. isLoading stays set until the response
     * arrives, so setData cannot start a standings load meanwhile.
     */
    public final void loadRounds() {
        isLoading = true;

        ApiCallManager.enqueue("get_rounds", NorviRex.apiClient.getTournamentRound(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // Cleared on both outcomes; an error leaves the empty state as it is.
                isLoading = false;

                if (errorResponse != null) {
                    return;
                }
                Logger.json(baseResponse.getData().toString());
                ArrayList<Round> rounds = new ArrayList<>();
                try {
                    JsonArray res = (JsonArray) baseResponse.getData();
                    // The Gson array is parsed again as an org.json array because Round is built
                    // from a JSONObject.
                    JSONArray jsonArray = new JSONArray(res.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Round round = new Round(jsonArray.optJSONObject(i));
                        rounds.add(round);
                    }

                } catch (JSONException e) {
                    // A parse failure keeps the rounds read up to that point.
                    e.printStackTrace();
                }

                // At least one round puts the rounds button on the empty state, and groups are
                // fetched next.
                if (rounds.size() > 0) {
                    updateEmptyState(true, false, true);
                    loadGroups();
                }
            }
        });
    }

    /**
     * With at least one group the empty state is drawn again with isNote false, so the button goes
     * back to the create-points-table label and opens groups. With no groups, or on error, the
     * rounds button stays.
     */
    public final void loadGroups() {
        ApiCallManager.enqueue("get_groups", NorviRex.apiClient.getTournamentGroups(Utils.udid(getActivity()),
                NorviRex.getApp().getAccessToken(), tournamentId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    return;
                }
                Logger.json(baseResponse.getData().toString());
                ArrayList<GroupsModelKt> rounds = new ArrayList<>();
                try {
                    JsonArray res = (JsonArray) baseResponse.getData();
                    JSONArray jsonArray = new JSONArray(res.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        GroupsModelKt round = new GroupsModelKt(jsonArray.optJSONObject(i));
                        rounds.add(round);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (rounds.size() > 0) {
                    updateEmptyState(true, false, false);
                }
            }
        });
    }


    public final void showNrrKinkIfNeeded() {
        // Shows the NRR notice only when the host is a TournamentMatchesActivity with
        // isSmartNrrCalculate 1 and isBonusPoints 0; it never hides the notice, so
        // updateBonusPointSetting collapses it when bonus points turn on.
        if (getActivity() != null &&
                getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).isSmartNrrCalculate == 1) {
            if (((TournamentMatchesActivity) getActivity()).isBonusPoints == 0)
                layNrrKink.setVisibility(View.VISIBLE);
        }
    }

    public final void scheduleCardDetailShowcase(final View view) {
        // The guide is offered once: a stored true flag stops it here, and the flag is written
        // after the one-second delay whether or not the guide could be shown.
        boolean isShowcase = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(
                "key_standing_card_detail",
                false);
        if (isShowcase)
            return;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                showCaseGuide(view);
                // The flag is written through the application context from FacebookSdk, not the
                // activity.
                PreferenceUtil.getInstance(FacebookSdk.getApplicationContext(), AppConstants.APP_PREF).putBoolean("key_standing_card_detail", true);
            }
        }, 1000);

    }

    public final void showCaseGuide(final View view) {
        // Both a null target and a detached fragment end the call.
        if (view == null || !isAdded())
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View clickedView) {
                // Choosing the language option switches the guide language and builds the showcase
                // again on the same view so its texts reload; tapping the target itself just hides
                // it.
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    hideShowCase();
                    showCaseGuide(view);
                } else if (viewId == view.getId()) {
                    hideShowCase();
                }
            }
        };

        // Any showcase already on screen is dismissed before a new one replaces the stored
        // reference.
        hideShowCase();
        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), view);
        showcaseViewBuilder.setShowcaseShape(1);
        showcaseViewBuilder.setTitle(Utils.getLocaleString(getActivity(), R.string.card_tap_title));
        showcaseViewBuilder.setDescription(Utils.getLocaleString(getActivity(), R.string.card_detail_help));
        showcaseViewBuilder.setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language));
        showcaseViewBuilder.addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener);
        showcaseViewBuilder.setHideOnTargetClick(view.getId(), showcaseListener);
        showcaseViewBuilder.show();
    }

    public void downloadPdf() {
        // The tournament id fills the placeholder in the URL string resource, and the result opens
        // in the default browser.
        String url = getString(R.string.point_table_pdf_url, String.valueOf(tournamentId));
        Utils.openDefaultAppBrowser(getActivity(), url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only runs while the empty state is showing and the preference records a round added for
        // this tournament. If groups were also added, the create-points-table button is shown;
        // otherwise the rounds button is shown and groups are fetched, which may switch it back.
        if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(AppConstants.KEY_ROUND_ADDED + tournamentId, false)
                && viewEmpty.getVisibility() == View.VISIBLE) {

            if (PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean(AppConstants.KEY_GROUP_ADDED + tournamentId, false)) {
                updateEmptyState(true, false, false);
            } else {
                updateEmptyState(true, false, true);
                loadGroups();
            }
        }
    }

    public void pauseBlankStatVideo() {
        if (blankStatVideoFragment != null)
            blankStatVideoFragment.pauseVideo();
    }

    /**
     * The view's bottom is read when the 700 ms delay ends, not when the task is scheduled, so it
     * reflects the layout at that time; the value is relative to the view's parent.
     */
    public final void scrollToView(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.smoothScrollTo(0, view.getBottom());
            }
        }, 700);
    }
}
