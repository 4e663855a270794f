/*
 * Shows one inning's scorecard, built from a JSON string and a MatchInning passed in the fragment
 * arguments. onCreateView binds the views and calls setupViews, which reads the arguments and
 * hands them to bindInningData. That method either shows a not-yet-started state with only the
 * to-bat list, or fills the header, batting, still-to-bat, extras, run-rate, bowling and
 * fall-of-wicket sections through the populate methods. Tapping the header toggles a collapsible
 * section with a height animation, an arrow rotation and a colour swap, and reports fragmentIndex
 * to a parent TeamScoreCardFragment on expand. Row taps open a player detail screen or a mini
 * profile, and a help showcase is shown a limited number of times based on stored preferences.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchHighlightVideoPlayerActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchInning;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every populate and click path casts getActivity() to ScoreBoardActivity to read matchType, title
 * and tournamentName, so the fragment must be hosted by that activity or those casts throw
 * ClassCastException.
 */
public class TeamFullScoreFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.card_bowl)
    LinearLayout cardBowl;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    View viewEmpty;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.recycle_batting)
    RecyclerView recyclerBatting;
    @BindView(R.id.recycle_bowling)
    RecyclerView recyclerBowling;
    @BindView(R.id.recycle_wkt)
    RecyclerView recyclerWkt;
    @BindView(R.id.rel_score_name)
    RelativeLayout relTop;
    @BindView(R.id.layExpand)
    RelativeLayout layExpand;
    @BindView(R.id.txt_score)
    TextView txtScore;
    @BindView(R.id.txt_team_rr)
    TextView txt_team_rr;
    @BindView(R.id.txt_score_name)
    TextView txtTeamName;

    @BindView(R.id.layData)
    RelativeLayout layData;

    @BindView(R.id.txt_extras)
    TextView txtExtras;

    @BindView(R.id.tvInningName)
    TextView tvInningName;
    @BindView(R.id.lnr_wkt)
    LinearLayout lnrWkt;
    @BindView(R.id.rltExtras)
    RelativeLayout rltExtras;
    @BindView(R.id.rltTotal)
    RelativeLayout rltTotal;
    @BindView(R.id.img_score_land)
    ImageView imgScoreLand;
    @BindView(R.id.txt_to_bat)
    TextView txtToBat;
    @BindView(R.id.rel_to_bat)
    LinearLayout lnrToBat;
    @BindView(R.id.txt_runRate)
    TextView txtRunRate;

    @BindView(R.id.txt_penalty_run)
    TextView txtPenaltyRun;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.tvOversText)
    TextView tvOversText;
    @BindView(R.id.tvEconomyText)
    TextView tvEconomyText;
    @BindView(R.id.tvMaidenText)
    TextView tvMaidenText;

    /**
     * Replaced with a new list on each populateBatting call that receives a non-null array, so
     * earlier adapters keep their own lists.
     */
    public ArrayList<InningBattingDetail> battingList;
    public ArrayList<InningBowlingDetail> bowlingList;
    /**
     * Fall-of-wicket rows reuse InningBowlingDetail as a carrier: only name, run, wicket, over and
     * balls are filled in populateWickets.
     */
    public ArrayList<InningBowlingDetail> wicketList;
    public BattingAdapter battingAdapter;
    public BowlingAdapter bowlingAdapter;
    public BowlingAdapter wicketAdapter;
    /**
     * Holds the host activity only when it implements RefreshScroreBoard; it stays null otherwise
     * and is cleared in onDetach.
     */
    public RefreshScroreBoard refreshListener;
    public int matchId;
    /**
     * Set to true only in the not-yet-started branch of bindInningData and never reset here.
     */
    public boolean yetToBat = false;
    /**
     * Read from the "extra_is_super_over" argument; a value of 1 switches the inning label to the
     * super-over text and sends taps on players in innings above 2 to the mini profile.
     */
    public int superOverFlag;
    public int inningNumber;
    public String cityName = "";
    public String groundName = "";
    /**
     * Inflated once in setupViews and reused as the header of each new batting adapter, which is
     * why populateBatting removes it from the previous adapter first.
     */
    public View battingHeaderView;
    public boolean isAttached;
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * fragmentIndex comes from the numeric suffix of the fragment tag and is what onClick reports
     * to the parent; position is only logged.
     */
    public int fragmentIndex, position = 0;
    /**
     * Raw bowling array text kept for BowlingScoreDetailActivity; it stays empty until
     * populateBowling receives a non-null array.
     */
    public String bowlingJson = "";
    /**
     * Set to teamBName in bindInningData and sent with the bowling detail intent as the team name.
     */
    public String teamName = "";

    /**
     * Shows the help while the flag is unset or the stored count is 3 or less, and each passing
     * call increments the count. Example: stored counts 1, 2 and 3 each show it, storing 2, 3 and
     * 4; the next call reads 4 with the flag already true and is skipped. Match types matched by
     * is100BallsMatch, isPairCricket or isBoxCricket never show it.
     */
    public void displayPlayerHelp() {
        int appHelpCount = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getInteger("pref_key_player_analysis_help_count", 1);
        boolean isHelpDisplay = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getBoolean("pref_key_player_analysis_help", false);
        if ((!isHelpDisplay || appHelpCount <= 3) && !(Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) || Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) || Utils.isBoxCricket(((ScoreBoardActivity) getActivity()).matchType))) {
            // The 1500 ms delay gives the batting list time to lay out its rows; position 1 is
            // used because position 0 is the header row populateBatting adds once the inning has
            // started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been removed during the delay, and findViewByPosition
                    // returns null when that row is not laid out, so both are checked before
                    // building the showcase.
                    if (isAdded()) {
                        if (recyclerBatting.getLayoutManager().findViewByPosition(1) != null) {
                            TeamFullScoreFragment.this.showShowcase(recyclerBatting.getLayoutManager().findViewByPosition(1).findViewById(R.id.lnr_main));
                        }
                    }
                }
            }, 1500);
            // The count and flag are written right after scheduling, so they are updated even if
            // the delayed showcase finds no row to point at.
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putInteger("pref_key_player_analysis_help_count", appHelpCount + 1);
            PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).putBoolean("pref_key_player_analysis_help", true);
        }
    }

    /**
     * With b true the empty view shows only the given title, hiding its image and detail text;
     * with b false the whole empty view is hidden and the title is ignored.
     */
    public final void emptyViewVisibility(boolean b, String title) {
        if (!b) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }

    public final void hideShowCase() {
        if (showcaseViewBuilder != null)
            showcaseViewBuilder.hide();
    }

    /**
     * Shrinks the view from its current measured height to 0 over 200 ms and sets it to GONE on
     * the last frame, where the height goes back to WRAP_CONTENT, so setViewVisible shows it whole.
     */
    public final void collapseView(final View v) {
        // Uses the height from the last layout pass, so the view must already have been laid out
        // for the shrink to start from its real size.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // Linear shrink: with an initial height of 400 px, interpolatedTime 0.25 gives
                    // 400 - 100 = 300 px.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change each
                // frame, since the layout height is rewritten rather than only drawn transformed.
                return true;
            }
        };

        a.setDuration(200);
        v.startAnimation(a);

        // Rotates the arrow back from 180 to 0 degrees and switches the header to the collapsed
        // colours at the same moment the shrink starts.
        rotateArrow(200, 180, 0);
        applyCollapsedColors(200);
    }

    /**
     * Expanded look: white header texts on a dark gray header background, the opposite of
     * applyCollapsedColors.
     */
    public final void applyExpandedColors(int duration) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        relTop.setBackgroundResource(R.color.dark_gray);
    }

    /**
     * Measures with the parent's exact width and an unspecified height to get the full content
     * height even while the view is GONE and has no layout size.
     */
    public final void expandView(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts at 1 px before becoming visible so the view does not appear at full height before
        // the first animation frame sets its size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows linearly and ends at WRAP_CONTENT so later content changes can resize it.
                // Example: a target of 600 px at interpolatedTime 0.5 gives 300 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(200);
        v.startAnimation(a);

        // Rotates the arrow from 0 to 180 degrees and applies the expanded colours while the
        // section grows.
        rotateArrow(200, 0, 180);
        applyExpandedColors(200);
    }

    /**
     * Must run after ButterKnife.bind, since it sets up the bound recyclers and listeners before
     * reading the arguments.
     */
    public final void setupViews() {
        Logger.d("Fragment tag " + getTag());
        String tag = getTag();
        if (!Utils.isEmptyString(tag)) {
            // A tag such as "fragment_3" becomes 3; a remainder that is not a plain integer makes
            // Integer.parseInt throw NumberFormatException.
            tag = tag.replace("fragment_", "");
            fragmentIndex = Integer.parseInt(tag);
        }

        battingList = new ArrayList<>();
        recyclerBatting.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerBowling.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerWkt.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Nested scrolling is turned off on all three lists so scrolling is left to the enclosing
        // scroll container.
        recyclerBatting.setNestedScrollingEnabled(false);
        recyclerBowling.setNestedScrollingEnabled(false);
        recyclerWkt.setNestedScrollingEnabled(false);

        ivArrow.setOnClickListener(this);
        relTop.setOnClickListener(this);

        Logger.e("INIT ", "position " + position);

        // Inflated without a parent, so the header gets its layout params when an adapter adds it.
        battingHeaderView = getActivity().getLayoutInflater().inflate(R.layout.raw_battin_score_card_header, null);
        // Reads bowlingJson when tapped, so it sends whatever populateBowling last stored, or an
        // empty string before that.
        imgScoreLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BowlingScoreDetailActivity.class);
                intent.putExtra("bowling_jason", bowlingJson);
                intent.putExtra("team_name", teamName);
                startActivity(intent);
            }
        });

        // getArguments() must be set or these reads throw. When no "match_inning" is passed,
        // bindInningData is skipped and the views keep the states from the layout.
        final MatchInning matchInning = getArguments().getParcelable("match_inning");
        final String jsonData = getArguments().getString("json_data");
        final String teamAName = getArguments().getString("team_A");
        final String teamBName = getArguments().getString("team_B");
        final int inning = getArguments().getInt("extra_match_innings");
        matchId = getArguments().getInt("match_id");
        superOverFlag = getArguments().getInt("extra_is_super_over");
        if (matchInning != null) {
            inningNumber = matchInning.getInning();
            bindInningData(matchInning, jsonData, teamAName, teamBName, inning);
        }
    }

    /**
     * Collapsed look: dark text, gray run-rate text and a white header background.
     */
    public final void applyCollapsedColors(int duration) {
        txtTeamName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        txt_team_rr.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_text));
        txtScore.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        tvInningName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
        relTop.setBackgroundResource(R.color.white);
    }

    /**
     * Rotates around the view centre; setFillAfter keeps the final angle after the animation ends,
     * since the image itself is never rotated.
     */
    public final void rotateArrow(int speed, int fromDegree, int toDegree) {
        RotateAnimation rotate = new RotateAnimation(fromDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(speed);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new LinearInterpolator());
        ivArrow.startAnimation(rotate);
    }


    /**
     * A null array leaves the current list and adapter untouched. Elements that fail to parse are
     * logged and skipped, so the list can be shorter than the array. The matchInning parameter is
     * the inning count from the arguments, while currentInning is the inning number used for
     * navigation.
     */
    public final void populateBatting(JSONArray batsmans, int matchInning, boolean isTobeBat, int currentInning) {
        if (batsmans != null) {
            battingList = new ArrayList<>();
            Gson gson = new Gson();
            for (int i = 0; i < batsmans.length(); i++) {
                try {
                    JSONObject jsonObject = batsmans.getJSONObject(i);
                    InningBattingDetail batsman = new InningBattingDetail(jsonObject);
                    Logger.d(batsman.getPlayerName() + " Wicket videos " + batsman.getChHighLightVideos().size());

                    battingList.add(batsman);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The shared header view can only belong to one parent, so it is removed from the old
            // adapter before a new adapter may add it.
            if (battingAdapter != null) {
                battingAdapter.removeAllHeaderView();
            }

            battingAdapter = new BattingAdapter(R.layout.raw_score, battingList
                    , getActivity(), matchInning, isTobeBat, ((ScoreBoardActivity) getActivity()).matchType);

            // Batting column headers are shown only for an inning in progress or finished, not for
            // the yet-to-bat list.
            if (!isTobeBat) {
                battingAdapter.addHeaderView(battingHeaderView);
            }

            // These header tweaks run whether or not the header was added, so the shared view is
            // always prepared for the next time it is used.
            TextView tvMinutes = battingHeaderView.findViewById(R.id.tvMinutes);
            LinearLayout llHeaderOld = battingHeaderView.findViewById(R.id.lnr_top);
            if (tvMinutes != null) {
                tvMinutes.setVisibility(View.VISIBLE);

                if (Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType)) {
                    tvMinutes.setText(R.string.outs);
                }
            }
            if (llHeaderOld != null) {
                llHeaderOld.setWeightSum(1.12f);
            }

            recyclerBatting.setAdapter(battingAdapter);
            // A new listener is added to the recycler on each call. Both handlers read the tapped
            // row from the current battingAdapter's data.
            recyclerBatting.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    final InningBattingDetail batsman = battingAdapter.getData().get(position);
                    if (view.getId() == R.id.txtName) {
                        // Yet-to-bat players, super-over innings above 2 and the three special
                        // match types only get the mini profile; every other case opens the full
                        // match detail, which guests cannot open.
                        if (isTobeBat || ((superOverFlag == 1) && (currentInning > 2)) || Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) || Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) || Utils.isBoxCricket(((ScoreBoardActivity) getActivity()).matchType)) {
                            Utils.openMiniProfile((AppCompatActivity) getActivity(), batsman.getPlyearId(), null, null);
                        } else {
                            if (NorviRex.getApp().isGuestUser()) {
                                Utils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                                return;
                            }
                            Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                            intent.putExtra("playerId", batsman.getPlyearId());
                            intent.putExtra("match_id", matchId);
                            intent.putExtra("extra_match_innings", currentInning);
                            // The bowling inning is the other side of a two-inning pairing:
                            // currentInning 1 gives 2, and any other value gives 1, so 2 and 3
                            // both give 1.
                            intent.putExtra("extra_inning_bowl", (currentInning == 1) ? 2 : 1);
                            intent.putExtra("isBatsman", true);
                            intent.putExtra("match", ((ScoreBoardActivity) getActivity()).title);
                            intent.putExtra("extra_tournament_name", Utils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                            startActivity(intent);
                        }
                    } else if (view.getId() == R.id.ivVideoPlay) {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), MatchHighlightVideoPlayerActivity.class);
                        intent.putExtra("activity_title", getString(R.string.player_highlight_title, batsman.getPlayerName()));
                        intent.putExtra("playerId", batsman.getPlyearId());
                        intent.putExtra("match_id", matchId);
                        startActivity(intent);
                        Utils.activityChangeAnimationSlide(getActivity(), true);
                        Logger.d(batsman.getPlayerName() + " HighlithVideos " + batsman.getChHighLightVideos().size());
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final InningBattingDetail batsman = battingAdapter.getData().get(position);
                    // Same routing as the name tap above, used for a tap anywhere on the row.
                    if (isTobeBat || ((superOverFlag == 1) && (currentInning > 2)) || Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) || Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) || Utils.isBoxCricket(((ScoreBoardActivity) getActivity()).matchType)) {
                        Utils.openMiniProfile((AppCompatActivity) getActivity(), batsman.getPlyearId(), null, null);
                    } else {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                        intent.putExtra("playerId", batsman.getPlyearId());
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_match_innings", currentInning);
                        intent.putExtra("extra_inning_bowl", (currentInning == 1) ? 2 : 1);
                        intent.putExtra("isBatsman", true);
                        intent.putExtra("match", ((ScoreBoardActivity) getActivity()).title);
                        intent.putExtra("extra_tournament_name", Utils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * isAttached is set before the cast; if the context does not implement RefreshScroreBoard the
     * failure is only logged and refreshListener stays null.
     */
    @Override
    public void onAttach(Context activity) {
        isAttached = true;
        super.onAttach(activity);
        try {
            refreshListener = (RefreshScroreBoard) activity;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onClick(View v) {

        // The arrow and the header row share one toggle that is chosen from the current visibility
        // of layExpand. Only expanding reports fragmentIndex to a TeamScoreCardFragment parent;
        // collapsing does not notify it.
        switch (v.getId()) {
            case R.id.ivArrow:
            case R.id.rel_score_name:
                if (layExpand.getVisibility() == View.VISIBLE) {
                    collapseView(layExpand);
                } else {
                    expandView(layExpand);
                    if (getParentFragment() instanceof TeamScoreCardFragment) {
                        TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) getParentFragment();
                        teamScoreCardFragment.setPosition(fragmentIndex);
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before setupViews, which uses the bound views.
        View view = inflater.inflate(R.layout.fragment_team_full_scorecard, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        refreshListener = null;
        super.onDetach();
    }

    @Override
    public void onStop() {
        // Cancels through ApiCallManager the request registered under the "get_score_card" key
        // when the fragment stops.
        ApiCallManager.cancelCall("get_score_card");
        super.onStop();
    }

    /**
     * bowlingJson is stored from the whole array before parsing, so it still holds elements that
     * fail to parse and are left out of bowlingList.
     */
    public final void populateBowling(JSONArray bowlers, int inning) {
        if (bowlers != null) {

            bowlingJson = bowlers.toString();
            bowlingList = new ArrayList<>();

            for (int i = 0; i < bowlers.length(); i++) {
                try {
                    JSONObject jsonObject = bowlers.getJSONObject(i);

                    InningBowlingDetail bowler;
                    bowler = new InningBowlingDetail(jsonObject);
                    bowlingList.add(bowler);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // For matches matched by is100BallsMatch the column headers change to balls and
            // dot-ball labels, and the economy column and the detail image are hidden.
            if (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType)) {
                tvOversText.setText("B");
                tvMaidenText.setText("0s");
                tvEconomyText.setVisibility(View.GONE);
                imgScoreLand.setVisibility(View.GONE);
            }

            bowlingAdapter = new BowlingAdapter(
                    R.layout.raw_bowling, bowlingList, getActivity(), true);
            recyclerBowling.setAdapter(bowlingAdapter);

            recyclerBowling.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    final InningBowlingDetail bowler = bowlingAdapter.getData().get(position);
                    if (view.getId() == R.id.txtName) {
                        // Same routing rules as the batting taps, minus the yet-to-bat case, with
                        // the roles swapped: this inning is the bowling inning and the batting
                        // inning is its pair. Example: inning 1 gives batting inning 2, inning 2
                        // gives 1.
                        if (((superOverFlag == 1) && (inning > 2)) || Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) || Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) || Utils.isBoxCricket(((ScoreBoardActivity) getActivity()).matchType)) {
                            Utils.openMiniProfile((AppCompatActivity) getActivity(), bowler.getPlyearId(), null, null);
                        } else {
                            if (NorviRex.getApp().isGuestUser()) {
                                Utils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                                return;
                            }
                            Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                            intent.putExtra("playerId", bowler.getPlyearId());
                            intent.putExtra("match_id", matchId);
                            intent.putExtra("extra_inning_bowl", inning);
                            intent.putExtra("extra_match_innings", (inning == 1) ? 2 : 1);
                            intent.putExtra("isBatsman", false);
                            intent.putExtra("match", ((ScoreBoardActivity) getActivity()).title);
                            intent.putExtra("extra_tournament_name", Utils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                            startActivity(intent);
                        }
                    } else if (view.getId() == R.id.ivVideoPlay) {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), MatchHighlightVideoPlayerActivity.class);
                        intent.putExtra("activity_title", getString(R.string.player_highlight_title, bowler.getPlayerName()));
                        intent.putExtra("playerId", bowler.getPlyearId());
                        intent.putExtra("match_id", matchId);
                        startActivity(intent);
                        Utils.activityChangeAnimationSlide(getActivity(), true);
                        Logger.d(bowler.getPlayerName() + " HighlithVideos " + bowler.getChHighLightVideos().size());
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final InningBowlingDetail bowler = bowlingAdapter.getData().get(position);
                    if (((superOverFlag == 1) && (inning > 2)) || Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) || Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) || Utils.isBoxCricket(((ScoreBoardActivity) getActivity()).matchType)) {
                        Utils.openMiniProfile((AppCompatActivity) getActivity(), bowler.getPlyearId(), null, null);
                    } else {
                        if (NorviRex.getApp().isGuestUser()) {
                            Utils.showToast(getActivity(), getString(R.string.please_login_msg), 3, false);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), PlayerMatchDetailActivity.class);
                        intent.putExtra("playerId", bowler.getPlyearId());
                        intent.putExtra("match_id", matchId);
                        intent.putExtra("extra_inning_bowl", inning);
                        // Written the other way round but equal to the name-tap case: inning 1
                        // gives 2, and any other value gives 1.
                        intent.putExtra("extra_match_innings", (inning != 1) ? 1 : 2);
                        intent.putExtra("isBatsman", false);
                        intent.putExtra("match", ((ScoreBoardActivity) getActivity()).title);
                        intent.putExtra("extra_tournament_name", Utils.isEmptyString(((ScoreBoardActivity) getActivity()).tournamentName) ? getString(R.string.individual_match) : ((ScoreBoardActivity) getActivity()).tournamentName);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The list is reset before the null check, so a null or empty array hides the wicket section
     * while a previous adapter stays on the recycler. Missing keys fall back to the opt defaults
     * of 0 or an empty string.
     */
    public final void populateWickets(JSONArray wickets) {
        wicketList = new ArrayList<>();
        if (wickets != null) {
            for (int i = 0; i < wickets.length(); i++) {
                try {
                    JSONObject jsonObject = wickets.getJSONObject(i);

                    InningBowlingDetail wkt = new InningBowlingDetail();
                    wkt.setPlayerName(jsonObject.optString("dismiss_player_name"));
                    wkt.setTotalRun(jsonObject.optInt("run"));
                    wkt.setTotalWkt(jsonObject.optInt("wicket"));
                    wkt.setTotalOver(jsonObject.optString("over"));
                    wkt.setTotalBalls(jsonObject.optString("balls"));
                    wicketList.add(wkt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The same adapter class as bowling, with a different row layout and false as its last
            // argument.
            wicketAdapter = new BowlingAdapter(
                    R.layout.raw_wicket, wicketList, getActivity(), false);
            recyclerWkt.setAdapter(wicketAdapter);
        }
        if (wicketList.size() == 0) {
            lnrWkt.setVisibility(View.GONE);
        } else {
            lnrWkt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the player names with ", " except after the last one. Example: names A, B, C give "A,
     * B, C".
     */
    public final void populateToBat(JSONArray jsonArray) {
        lnrToBat.setVisibility(View.VISIBLE);
        txtToBat.setText("");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (i == (jsonArray.length() - 1)) {
                        txtToBat.setText(txtToBat.getText().toString() + jsonObject.optString("name"));
                    } else {
                        txtToBat.setText(txtToBat.getText().toString() + jsonObject.optString("name") + ", ");
                    }
                } catch (JSONException e) {
                    // A failing element hides the row, but the loop goes on appending the
                    // remaining names.
                    e.printStackTrace();
                    lnrToBat.setVisibility(View.GONE);
                }
            }
            if (jsonArray.length() == 0) {
                lnrToBat.setVisibility(View.GONE);
            }
        } else {
            lnrToBat.setVisibility(View.GONE);
        }
    }

    /**
     * Starts in the loading state. If jsonData is not valid JSON, the object stays null and
     * nothing else runs, so the progress bar stays visible and the data stays hidden.
     */
    public final void bindInningData(MatchInning matchInning, String jsonData, String teamAName, String teamBName, int extraMatchInnings) {
        layData.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        //<editor-fold desc="Bind the inning info">
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        if (jsonObject != null) {
            if (matchInning != null) {
                // "Not started" means overs of "0" or "0.0" for normal matches, or zero balls for
                // matches matched by is100BallsMatch; only then does the early branch run.
                if ((matchInning.getOverPlayed().equalsIgnoreCase("0") || matchInning.getOverPlayed().equalsIgnoreCase("0.0")) && !Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType)
                        || (matchInning.getBallsPlayed() == 0 && Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType))) {
                    progressBar.setVisibility(View.GONE);
                    // means inning yet to be start.
                    layData.setVisibility(View.VISIBLE);
                    txtTeamName.setText(teamAName);
                    // With no runs the score reads "Forfeited" when getIsForfeited is 1, or "Yet
                    // To Bat" otherwise; any runs show the normal score summary.
                    if (matchInning.getTotalRun() == 0) {
                        txtScore.setText(matchInning.getIsForfeited() == 1 ? "Forfeited" : "Yet To Bat");
                    } else {
                        txtScore.setText(matchInning.getScoreSummary());
                    }
                    txt_team_rr.setText("");

                    // Only the yet-to-bat list is shown; the early return skips the extras, run
                    // rate, bowling and wicket sections, which are hidden here.
                    populateBatting(jsonObject.optJSONArray("to_be_bat"), extraMatchInnings, true, matchInning.getInning());
                    yetToBat = true;
                    rltTotal.setVisibility(View.GONE);
                    cardBowl.setVisibility(View.GONE);
                    lnrWkt.setVisibility(View.GONE);
                    return;
                }
                txtScore.setText(matchInning.getScoreSummary());

                // Matches matched by is100BallsMatch show a ball summary next to the score, all
                // others an over summary.
                if (getActivity() != null && Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType))
                    txt_team_rr.setText(matchInning.getBallSummary());
                else
                    txt_team_rr.setText(matchInning.getOverSummary());

                // The inning label appears only when the extra_match_innings argument is 2, using
                // the super-over wording when superOverFlag is 1.
                if (extraMatchInnings == 2) {
                    tvInningName.setVisibility(View.VISIBLE);
                    tvInningName.setText(superOverFlag == 1 ? Utils.getInningTextSuperOver(matchInning.getInning()) : Utils.getInningText(matchInning.getInning()));
                } else {
                    tvInningName.setVisibility(View.GONE);
                }
                txtTeamName.setText(teamAName);

                // Penalty runs set the text, while negative runs below append to it, so both
                // appear together when both apply; any non-zero negative value is shown.
                if (matchInning.getPenaltyRun() > 0) {
                    txtPenaltyRun.setVisibility(View.VISIBLE);
                    String penalty = getString(R.string.mnu_title_penalty_runs) + " <b>" + matchInning.getPenaltyRun() + "</b> ";
                    txtPenaltyRun.setText(Html.fromHtml(penalty));
                }

                if (matchInning.getNegativeRuns() != 0) {
                    txtPenaltyRun.setVisibility(View.VISIBLE);
                    String negative_runs = getString(R.string.negative_runs) + " <b>" + matchInning.getNegativeRuns() + "</b> ";
                    txtPenaltyRun.append(Html.fromHtml(negative_runs));
                }

                // Kept for the bowling detail screen opened from imgScoreLand.
                teamName = teamBName;
                populateBatting(jsonObject.optJSONArray("batting"), extraMatchInnings, false, matchInning.getInning());
                populateToBat(jsonObject.optJSONArray("to_be_bat"));
                //<editor-fold desc="Set extra text">
                if (jsonObject.optJSONObject("extras") != null) {
                    txtExtras.setVisibility(View.VISIBLE);
                    rltExtras.setVisibility(View.VISIBLE);
                    String extraText = "<b>" + " <font color='#303c44'> " +
                            jsonObject.optJSONObject("extras").optString("total")
                            + "</font></b>" + " " + jsonObject.optJSONObject("extras").optString("summary");
                    txtExtras.setText(Html.fromHtml(extraText));
                }
                //</editor-fold>

                //<editor-fold desc="Set run rate text">
                if (!TextUtils.isEmpty(matchInning.getRunRateSummary())) {
                    if (matchInning.getCurrentInning() == matchInning.getInning()) {
                        txtRunRate.setVisibility(View.VISIBLE);
                        rltTotal.setVisibility(View.VISIBLE);
                        String runRateSummary = !Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) ?
                                "<b><font color='#303c44'>" + matchInning.getScoreSummary() + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) ? "" : "</font></b>" + "  " + matchInning.getOverSummary() + "<font color='#303c44'><b>" + "&nbsp;&nbsp;&nbsp;&nbsp;CRR" + " " + matchInning.getRunRateSummary() + "</b></font>") :
                                "<b><font color='#303c44'>" + matchInning.getScoreSummary() + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) ? "" : "</font></b>" + "  " + matchInning.getOverSummary());
                        txtRunRate.setText(Html.fromHtml(runRateSummary));


                    } else {
                        rltTotal.setVisibility(View.VISIBLE);
                        txtRunRate.setVisibility(View.VISIBLE);
                        String runRateSummary = !Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) ?
                                "<b><font color='#303c44'>" + matchInning.getScoreSummary() + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) ? "" : "</font></b>" + "  " + matchInning.getOverSummary() + "<font color='#303c44'><b>" + "&nbsp;&nbsp;&nbsp;&nbsp;RR" + " " + matchInning.getRunRateSummary() + "</b></font>")
                                : "<b><font color='#303c44'>" + matchInning.getScoreSummary() + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) ? "" : "</font></b>" + "  " + matchInning.getOverSummary());
                        txtRunRate.setText(Html.fromHtml(runRateSummary));
                    }
                } else {
                    rltTotal.setVisibility(View.VISIBLE);
                    txtRunRate.setVisibility(View.VISIBLE);
                    String runRateSummary = !Utils.isPairCricket(((ScoreBoardActivity) getActivity()).matchType) ?
                            "<b><font color='#303c44'>" + matchInning.getScoreSummary() + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) ? "" : "</font></b>" + "  " + matchInning.getOverSummary() + "<font color='#303c44'><b>" + "&nbsp;&nbsp;&nbsp;&nbsp;RR" + " " + matchInning.getRunRateSummary() + "</b></font>")
                            : "<b><font color='#303c44'>" + matchInning.getScoreSummary() + (matchInning.getIsAllOut() == 1 ? getString(R.string.all_out) : "") + (Utils.is100BallsMatch(((ScoreBoardActivity) getActivity()).matchType) ? "" : "</font></b>" + "  " + matchInning.getOverSummary());
                    txtRunRate.setText(Html.fromHtml(runRateSummary));
                }
                //</editor-fold>

                populateBowling(jsonObject.optJSONArray("bowling"), matchInning.getInning());
                // Wicket rows sit under a "data" array inside the "fall_of_wicket" object; a
                // missing object or array hides the section.
                JSONObject fallOfWicketObject = jsonObject.optJSONObject("fall_of_wicket");
                if (fallOfWicketObject != null) {
                    JSONArray fall_of_wicket = fallOfWicketObject.optJSONArray("data");
                    if (fall_of_wicket != null) {
                        populateWickets(fall_of_wicket);
                    } else {
                        lnrWkt.setVisibility(View.GONE);
                    }
                } else {
                    lnrWkt.setVisibility(View.GONE);
                }
                layData.setVisibility(View.VISIBLE);
                relTop.setVisibility(View.VISIBLE);

                progressBar.setVisibility(View.GONE);
                // The empty view is hidden only after all sections have been filled.
                emptyViewVisibility(false, "");
            } else {

                // Without an inning, the empty view is shown with teamAName as its title, and the
                // header shows teamBName.
                progressBar.setVisibility(View.GONE);
                layData.setVisibility(View.GONE);
                txtTeamName.setText(teamBName);
                emptyViewVisibility(true, teamAName);
            }
        }
        //</editor-fold>
    }


    /**
     * Animates the section open, with the arrow rotation and expanded colours that expandView
     * applies.
     */
    public void setExpanded() {
        Logger.d("SET EXPAND");
        expandView(layExpand);
    }

    /**
     * Shows the section right away without animation or arrow rotation, but with the expanded
     * colours.
     */
    public void setViewVisible() {
        layExpand.setVisibility(View.VISIBLE);
        applyExpandedColors(1);
    }

    /**
     * Returns one of the View visibility constants of the empty view, so callers can tell whether
     * this inning had data.
     */
    public int getemptyViewVisibility() {
        return viewEmpty.getVisibility();
    }


    /**
     * A null target or a missing activity makes this a no-op. Any showcase that is already open is
     * hidden first, so only one exists at a time.
     */
    public final void showShowcase(final View view) {
        if (view == null || getActivity() == null)
            return;

        hideShowCase();

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View clickedView) {
                // Tapping the language option switches the guide language and then rebuilds the
                // same showcase, so its texts load again in the new language; tapping the
                // highlighted view closes it.
                if (viewId == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(getActivity());
                    hideShowCase();
                    showShowcase(view);
                } else if (viewId == view.getId()) {
                    hideShowCase();
                }
            }
        };
        showcaseViewBuilder = new ShowcaseViewBuilder(getActivity(), view);
        // The texts are read through Utils.getLocaleString so they follow the guide language, and
        // the margin of -4 dp is converted to pixels for this screen.
        showcaseViewBuilder.setShowcaseShape(1).setTitle(Utils.getLocaleString(getActivity(), R.string.innings_insights))
                .setDescription(Utils.getLocaleString(getActivity(), R.string.player_analysis_help_detail))
                .setLanguage(Utils.getLocaleString(getActivity(), R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener).addClickListenerOnView(view.getId(), showcaseListener)
                .hasSkipButton(true).hasNextButton(true).setShowcaseMargin(Utils.convertDp2Pixels(getActivity(), -4));
        showcaseViewBuilder.show();
    }
}
