/*
 * Shows a dialog at the end of an over or an innings, switching between the two by the
 * "is_over_complete" argument. onCreateView binds the views, wires the three click handlers and
 * then calls populateFromArguments. That method reads the match state from the arguments bundle
 * and fills the summary, batter and bowler rows. In the over case it also calls loadBallButtons,
 * which turns each recorded ball of the over into a label for the RecyclerView. Every handler
 * dismisses the dialog, reports the choice to the host activity through StartNextOverListener and
 * clears MatchScoreCardActivity.overCompleteCheck, so the host must be a MatchScoreCardActivity
 * that implements the listener.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallByBallSuperOver;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.ScoringSummaryData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OverCompleteFragment extends DialogFragment {
    @BindView(R.id.tvUserName)
    public TextView tvTitle;
    @BindView(R.id.tvEntOver)
    public TextView tvEntOver;
    @BindView(R.id.btnStartNextOver)
    public Button btnStartNextOver;
    @BindView(R.id.btnContinueThisOver)
    public Button btnContinueThisOver;
    @BindView(R.id.tvRuns)
    public TextView tvRuns;
    @BindView(R.id.tvWickets)
    public TextView tvWickets;
    @BindView(R.id.tvExtras)
    public TextView tvExtras;
    @BindView(R.id.tvScore)
    public TextView tvScore;
    @BindView(R.id.tvScoreTitle)
    public TextView tvScoreTitle;
    @BindView(R.id.tvStriker)
    public TextView tvStriker;
    @BindView(R.id.tvStrikerScore)
    public TextView tvStrikerScore;
    @BindView(R.id.tvNonStriker)
    public TextView tvNonStriker;
    @BindView(R.id.tvNonStrikerScore)
    public TextView tvNonStrikerScore;
    @BindView(R.id.tvBowler)
    public TextView tvBowler;
    @BindView(R.id.tvBowlerScore)
    public TextView tvBowlerScore;
    @BindView(R.id.recyclerviewBalls)
    RecyclerView recyclerviewBalls;
    /**
     * Score of the batting side, read from "bat_match_detail"; both modes and loadBallButtons read
     * its match, team, inning and totals.
     */
    public MatchScore matchScore;
    /**
     * Stays null when no bowler is passed or the database finds no row; then the runs, wickets,
     * extras and score views keep whatever the layout shows.
     */
    public EndOverSummary overSummary;
    public Match match;
    public Context context;
    /**
     * Read from "extra_match_summary" only in the over-complete case.
     */
    public String extraMatchSummary;
    /**
     * Filled by loadBallButtons and handed to the ball adapter; nothing here clears it, so each
     * call appends the over's balls again.
     */
    public List<BallTypeText> buttonAdded = new ArrayList<>();
    @BindView(R.id.ivSettings)
    public ImageView ivSettings;
    @BindView(R.id.layStriker)
    LinearLayout layStriker;
    @BindView(R.id.layNonStriker)
    LinearLayout layNonStriker;
    @BindView(R.id.layBowler)
    LinearLayout layBowler;
    /**
     * Used only in the innings-complete super-over branch; when it is null that branch sets no
     * text, so the start button keeps its layout label.
     */
    public BallByBallSuperOver superOverBall;
    /**
     * Chooses between over mode and innings mode; each click handler reads it again through
     * isOverCompleteFor to pick its callback.
     */
    public boolean isOverComplete;

    /**
     * Create new instance of OverCompleteFragment
     *
     * @return         Over complete dialog instance
     */
    public static OverCompleteFragment newInstance() {
        // No arguments are attached here; the caller must call setArguments before the view is
        // created, because populateFromArguments dereferences getArguments() without a null check.
        OverCompleteFragment objFragment = new OverCompleteFragment();
        return objFragment;
    }

    /**
     * Static accessor used by the anonymous click listeners; a null fragment throws
     * NullPointerException.
     */
    public static boolean isOverCompleteFor(OverCompleteFragment overCompleteFragment) {
        return overCompleteFragment.isOverComplete;
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // Keeps the attaching context; the handlers below reach the host through getActivity()
        // instead.
        context = mContext;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar, and DialogStyle supplies the rest of the
        // look.
        int style = DialogFragment.STYLE_NO_TITLE, theme = R.style.DialogStyle;
        setStyle(style, theme);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, @androidx.annotation.Nullable final android.view.ViewGroup container, @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.raw_dialog_fragment_over_complete, container);
        view.setBackgroundResource(R.color.colordialog);
        // Binding must run before the listeners are set and before populateFromArguments, since
        // every annotated view field is null until then.
        ButterKnife.bind(this, view);
        btnStartNextOver.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The dialog is dismissed before the callback, and the cast throws
                // ClassCastException if the host does not implement StartNextOverListener.
                getDialog().dismiss();
                StartNextOverListener mCallback = (StartNextOverListener) getActivity();
                // In innings mode the button label is the only record of which case was prepared:
                // populateFromArguments sets it to mnu_title_end_match only when the match should
                // end, and to start_next_inning otherwise.
                if (isOverCompleteFor(OverCompleteFragment.this)) {
                    ((MatchScoreCardActivity) getActivity()).insertMatchAuditLog("popup_end_over_start_next_over");
                    mCallback.onSelectBowler();
                } else {
                    //end inning case
                    String title = btnStartNextOver.getText().toString();
                    // The comparison ignores case but depends on the exact string resource, so
                    // changing the label set in populateFromArguments changes which callback fires
                    // here.
                    if (title.equalsIgnoreCase(getString(R.string.mnu_title_end_match))) {
                        // No opponent or inning-break text is passed, and lastInningOversPlayed is
                        // 0.
                        mCallback.onMatchComplete(null, null, 0);
                        ((MatchScoreCardActivity) getActivity()).insertMatchAuditLog("popup_end_match_btn_end_match");
                    } else {
                        // isSwap is always false from this popup.
                        mCallback.onInningComplete(false);
                        ((MatchScoreCardActivity) getActivity()).insertMatchAuditLog("popup_end_inning_start_next_inning");
                    }
                }
                // Static flag on the activity, shared by every instance; each handler resets it
                // after acting so the host sees the popup as closed.
                MatchScoreCardActivity.overCompleteCheck = false;
            }
        });
        btnContinueThisOver.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                getDialog().dismiss();
                StartNextOverListener mCallback = (StartNextOverListener) getActivity();
                if (isOverCompleteFor(OverCompleteFragment.this)) {
                    // The string passed tells the listener which popup was closed, end_over in
                    // over mode and end_innings in innings mode.
                    mCallback.onContinueOver(getString(R.string.end_over));
                } else {
                    mCallback.onContinueOver(getString(R.string.end_innings));
                }
                MatchScoreCardActivity.overCompleteCheck = false;
            }
        });
        ivSettings.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                getDialog().dismiss();
                StartNextOverListener mCallback = (StartNextOverListener) getActivity();
                if (isOverCompleteFor(OverCompleteFragment.this)) {
                    // Same mode string as the continue button; unlike the start button, the audit
                    // entry below is logged in both modes.
                    mCallback.onSettingOpen(getString(R.string.end_over));
                } else {
                    mCallback.onSettingOpen(getString(R.string.end_innings));
                }
                ((MatchScoreCardActivity) getActivity()).insertMatchAuditLog("popup_end_over_inning_open_settings");
                MatchScoreCardActivity.overCompleteCheck = false;
            }
        });
        // Runs last so the bound views exist and the listeners are already attached when the texts
        // are set.
        populateFromArguments();
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss, so showing after the activity saved its state does
        // not throw IllegalStateException, but the added dialog can be lost if that state is
        // restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public final void populateFromArguments() {
        Bundle args = getArguments();
        // getBoolean returns false when the key is missing, which selects innings mode.
        isOverComplete = args.getBoolean("is_over_complete");
        matchScore = args.getParcelable("bat_match_detail");
        match = args.getParcelable("match");
        // Only the innings-complete, non-super-over branch uses this, to look up the bowling
        // side's batting start time.
        MatchScore bowlMatchScore = args.getParcelable("bowl_match_detail");
        // Any of the three players may be null; each null hides its row below.
        Player bowler = args.getParcelable("select_bowler");
        Player striker = args.getParcelable("striker");
        Player nonStriker = args.getParcelable("non_striker");
        BallStatistics overStats = args.getParcelable("extra_ball_statistics");
        superOverBall = args.getParcelable("extra_ball_statistics_super_over");
        if (isOverComplete) {
            extraMatchSummary = args.getString("extra_match_summary");
            tvTitle.setText(getString(R.string.tv_over_complete));
            // In a 100-ball match the heading counts balls when a bowler is known. Without a
            // bowler it prints the ball count alone.
            if (Utils.is100BallsMatch(match)) {
                if (bowler != null) {
                    // For example, 45 balls played by a bowler named Sam gives "End of Ball 45 by
                    // Sam".
                    tvEntOver.setText("End of Ball " + matchScore.getBallsPlayed() + " by " + bowler.getName());
                } else {
                    tvEntOver.setText("End of Ball " + matchScore.getBallsPlayed());
                }
            } else {
                if (bowler != null) {
                    tvEntOver.setText("End of over " + matchScore.getOversPlayed() + " by " + bowler.getName());
                } else {
                    tvEntOver.setText("End of over " + matchScore.getOversPlayed());
                }
            }
            // Without a bowler there is no over summary to look up, so the summary fields keep
            // their layout defaults. overStats is required in the over-complete case.
            if (bowler != null) {
                // Keyed by match, team, bowler, the over number from overStats and matchScore's
                // inning, while loadBallButtons uses match.getCurrentInning() for the ball list.
                overSummary = NorviRex.getApp().database.getOverSummary(matchScore.getFkMatchId(), matchScore.getFkTeamId(), bowler.getPkPlayerId(), overStats.getCurrentOver(), matchScore.getInning());
            }
            if (overSummary != null) {
                // Both extras fields count toward the over's runs; with runs 5, extraRun 1 and
                // extraTypeRuns 2, extras shows 3 and runs shows 8.
                int extras = overSummary.getExtraRun() + overSummary.getExtraTypeRuns();
                int runs = overSummary.getRuns() + overSummary.getExtraTypeRuns() + overSummary.getExtraRun();

                tvRuns.setText(String.valueOf(runs));
                tvWickets.setText(String.valueOf(overSummary.getWickets()));
                tvExtras.setText(String.valueOf(extras));
                // Team total as runs/wickets, e.g. "87/3", under the team_score title set below.
                tvScore.setText(matchScore.getTotalRun() + "/" + matchScore.getTotalWicket());
            }
            if (striker != null) {
                layStriker.setVisibility(View.VISIBLE);
                tvStriker.setText(striker.getName());
                // Pair cricket takes the batter's total from the database, using the pair number
                // in batting info, instead of the single batting record; both paths need
                // getBattingInfo() to be non-null.
                if (Utils.isPairCricket(match)) {
                    PlayerBattingInfo battingInfo = NorviRex.getApp().database.getTotalPairScore(match.getPkMatchId(), striker.getBattingInfo().getFkTeamId(), striker.getBattingInfo().getInning(), striker.getPkPlayerId(), striker.getBattingInfo().getPair());
                    // Shown as runs(balls), e.g. 23 runs from 17 balls gives "23(17)".
                    tvStrikerScore.setText(battingInfo.getRunScored() + "(" + battingInfo.getBallFaced() + ")");
                } else {
                    tvStrikerScore.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")");
                }
            } else {
                layStriker.setVisibility(View.GONE);
            }
            if (nonStriker != null) {
                layNonStriker.setVisibility(View.VISIBLE);
                tvNonStriker.setText(nonStriker.getName());
                if (Utils.isPairCricket(match)) {
                    // Same pair lookup as for the striker, keyed by the non-striker's own batting
                    // info.
                    PlayerBattingInfo battingInfo = NorviRex.getApp().database.getTotalPairScore(match.getPkMatchId(), nonStriker.getBattingInfo().getFkTeamId(), nonStriker.getBattingInfo().getInning(), nonStriker.getPkPlayerId(), nonStriker.getBattingInfo().getPair());
                    tvNonStrikerScore.setText(battingInfo.getRunScored() + "(" + battingInfo.getBallFaced() + ")");
                } else {
                    tvNonStrikerScore.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")");
                }
            } else {
                layNonStriker.setVisibility(View.GONE);
            }
            if (bowler != null) {
                layBowler.setVisibility(View.VISIBLE);
                String bowlerName = bowler.getName();
                tvBowler.setText(bowlerName);
                if (Utils.is100BallsMatch(match)) {
                    // In a 100-ball match the figures are balls-runs-wickets, e.g. "10-14-1";
                    // otherwise overs-maidens-runs-wickets, e.g. "4-0-28-2".
                    tvBowlerScore.setText(bowler.getBowlingInfo().getBalls() + "-" + bowler.getBowlingInfo().getRun() + "-" + bowler.getBowlingInfo().getWickets());
                } else {
                    tvBowlerScore.setText(bowler.getBowlingInfo().getOvers() + "-" + bowler.getBowlingInfo().getMaidens() + "-" + bowler.getBowlingInfo().getRun() + "-" + bowler.getBowlingInfo().getWickets());
                }
            } else {
                layBowler.setVisibility(View.GONE);
            }
            tvScoreTitle.setText(getString(R.string.team_score));
            // Ball labels are built only in over mode; in innings mode the RecyclerView gets no
            // adapter.
            loadBallButtons(overStats);
        } else {
            tvTitle.setText(getString(R.string.complete_innings));
            // Team name comes from Utils.getTeamName for this match and batting score.
            tvEntOver.setText("End of innings for " + Utils.getTeamName(match, matchScore));
            if (match.getIsSuperOver() == 1) {
                if (superOverBall != null) {
                    // Super-over totals come from a database summary keyed on superOverBall rather
                    // than from matchScore.
                    ScoringSummaryData scoringSummaryData = NorviRex.getApp().database.getSuperOverScoringSummary(superOverBall);
                    tvRuns.setText(String.valueOf(scoringSummaryData.getTotalRun()));
                    tvWickets.setText(String.valueOf(scoringSummaryData.getBattingTeamWickets()));
                    tvExtras.setText(String.valueOf(scoringSummaryData.getTotalExtraRun()));
                    // In this mode the score slot holds balls or overs, not runs/wickets, and the
                    // title set below is changed to match.
                    tvScore.setText(Utils.is100BallsMatch(match) ? String.valueOf(superOverBall.getBalls()) : superOverBall.getBall());
                    layStriker.setVisibility(View.GONE);
                    layNonStriker.setVisibility(View.GONE);
                    layBowler.setVisibility(View.GONE);
                    tvScoreTitle.setText(Utils.is100BallsMatch(match) ? getString(R.string.balls_label) : getString(R.string.overs));
                    // The super-over branch never offers the end-match label, so the start button
                    // here always leads to onInningComplete.
                    btnStartNextOver.setText(getString(R.string.start_next_inning));
                }
            } else {
                tvRuns.setText(String.valueOf(matchScore.getTotalRun()));
                tvWickets.setText(String.valueOf(matchScore.getTotalWicket()));
                tvExtras.setText(String.valueOf(matchScore.getTotalExtra()));
                tvScore.setText(Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : matchScore.getOversPlayed());
                layStriker.setVisibility(View.GONE);
                layNonStriker.setVisibility(View.GONE);
                layBowler.setVisibility(View.GONE);
                tvScoreTitle.setText(Utils.is100BallsMatch(match) ? getString(R.string.balls_label) : getString(R.string.overs));
                // In the first inning the label becomes end-match when the database has a
                // non-empty batting start time for the bowling side; the returned string must not
                // be null, or equalsIgnoreCase throws.
                if (match.getInning() == 1 && !NorviRex.getApp().database.getBattingTeamStartTime(bowlMatchScore).equalsIgnoreCase("")) {
                    btnStartNextOver.setText(getString(R.string.mnu_title_end_match));
                } else {
                    // The settings icon is made visible only in this branch.
                    ivSettings.setVisibility(View.VISIBLE);
                    btnStartNextOver.setText(getString(R.string.start_next_inning));
                }
            }
        }
    }

    /**
     * Fetches the balls of the current over and maps each one to a BallTypeText: text is the label
     * and type is one of wicket, extra, four, six or run. The first branch is chosen by extra
     * type: wide, no-ball, 3 (tagged leg_bye), 4 (tagged bye) or 0. Within each, isOut equal to 1
     * or dismiss type 13 gives a wicket labelled with the database dismissal code. A ball whose
     * extra type matches none of these gets no text or type but is still added.
     */
    public final void loadBallButtons(BallStatistics overStats) {
        // Uses match.getCurrentInning(), while the summary lookup in populateFromArguments uses
        // matchScore.getInning().
        ArrayList<BallStatistics> list = NorviRex.getApp().database.getBallStatisticsForOver(matchScore.getFkMatchId(), matchScore.getFkTeamId(), overStats.getCurrentOver(), match.getCurrentInning());
        for (Iterator<BallStatistics> iterator = list.iterator(); iterator.hasNext(); ) {
            BallStatistics ballStatistics = iterator.next();
            BallTypeText ballTypeText = new BallTypeText();
            // Wicket entries on extras also record the extra kind and the extra runs, so the
            // adapter can show both.
            if (Utils.isExtraTypeWide(ballStatistics.getFkExtraTypeId())) {
                //wickets
                if (ballStatistics.getIsOut() == 1) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("wide_ball");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else if (ballStatistics.getFkDismissTypeID() == 13) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("wide_ball");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else {
                    // A plain wide reads as extra runs then "wd", e.g. extraRun 2 gives "2,wd".
                    ballTypeText.setText(ballStatistics.getExtraRun() + ",wd");
                    ballTypeText.setType("extra");
                }
            } else if (Utils.isExtraTypeNoBall(ballStatistics.getFkExtraTypeId())) {
                //wickets
                if (ballStatistics.getIsOut() == 1) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("no_ball");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else if (ballStatistics.getFkDismissTypeID() == 13) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("no_ball");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else {
                    // Uses the extra runs when positive, otherwise the batter's runs; extraRun 0
                    // and run 4 gives "4,nb", extraRun 1 gives "1,nb".
                    ballTypeText.setText(((ballStatistics.getExtraRun() > 0 ? ballStatistics.getExtraRun() : ballStatistics.getRun())) + ",nb");
                    ballTypeText.setType("extra");
                }
            } else if (ballStatistics.getFkExtraTypeId() == 3) {
                //wickets
                if (ballStatistics.getIsOut() == 1) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("leg_bye");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else if (ballStatistics.getFkDismissTypeID() == 13) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("leg_bye");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else {
                    // For example, extraRun 2 gives "2,lb"; extra type 4 below produces "2,bye"
                    // the same way.
                    ballTypeText.setText(ballStatistics.getExtraRun() + ",lb");
                    ballTypeText.setType("extra");
                }
            } else if (ballStatistics.getFkExtraTypeId() == 4) {
                //wickets
                if (ballStatistics.getIsOut() == 1) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("bye");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else if (ballStatistics.getFkDismissTypeID() == 13) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                    ballTypeText.setExtraType("bye");
                    ballTypeText.setExtraRun(ballStatistics.getExtraRun());
                } else {
                    ballTypeText.setText(ballStatistics.getExtraRun() + ",bye");
                    ballTypeText.setType("extra");
                }
            } else if (ballStatistics.getFkExtraTypeId() == 0) {
                //wickets
                if (ballStatistics.getIsOut() == 1) {
                    // Both branches set the same text and type, so dismiss type 15 is handled like
                    // any other wicket here.
                    if (ballStatistics.getFkDismissTypeID() == 15) {
                        ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                        ballTypeText.setType("wicket");
                    } else {
                        ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                        ballTypeText.setType("wicket");
                    }
                } else if (ballStatistics.getFkDismissTypeID() == 13) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                } else if (ballStatistics.getFkDismissTypeID() == 15) {
                    ballTypeText.setText(NorviRex.getApp().database.getDismissTypeCode(ballStatistics.getFkDismissTypeID()));
                    ballTypeText.setType("wicket");
                } else {
                    // A boundary sets four only for 4 runs and six only for 6 runs; a boundary
                    // with any other run count leaves the type unset.
                    ballTypeText.setText(String.valueOf(ballStatistics.getRun()));
                    if (ballStatistics.getIsBoundary() == 1) {
                        if (ballStatistics.getRun() == 4) {
                            ballTypeText.setType("four");
                        } else if (ballStatistics.getRun() == 6) {
                            ballTypeText.setType("six");
                        }
                    } else {
                        ballTypeText.setType("run");
                    }
                }
            }
            // Applied after every branch: dismiss types 6 and 18 replace the label with runs then
            // "RNO", e.g. run 1 gives "1,RNO", while the type already set stays.
            if (ballStatistics.getFkDismissTypeID() == 6 || ballStatistics.getFkDismissTypeID() == 18)
                ballTypeText.setText(ballStatistics.getRun() + ",RNO");
            buttonAdded.add(ballTypeText);
        }

        // An over with no recorded balls leaves the RecyclerView without an adapter and the
        // continue button unchanged.
        if (buttonAdded.size() > 0) {
            ScoreCardGridButtonAdapter allBallAdapter = new ScoreCardGridButtonAdapter(getActivity(), R.layout.raw_scorecard_grid_buttons_small, buttonAdded, true);
            recyclerviewBalls.setAdapter(allBallAdapter);
            // In over mode of a 100-ball match, fewer than 10 labels relabels the continue button,
            // e.g. 5 balls gives btn_continue_this_bowler; 10 or more keeps the layout text.
            if (isOverComplete && buttonAdded.size() < 10 && Utils.is100BallsMatch(match))
                btnContinueThisOver.setText(R.string.btn_continue_this_bowler);
        }
    }

    /**
     * Implemented by the host activity; of these callbacks the dialog calls only onSelectBowler,
     * onContinueOver, onSettingOpen, onInningComplete and onMatchComplete.
     */
    public interface StartNextOverListener {
        void onSelectBowler();

        /**
         * extraMessage is the end_over or end_innings string, matching the mode the dialog was in.
         */
        void onContinueOver(String extraMessage);

        void onSettingOpen(String extraMessage);

        void onSuperOver();

        void onInningComplete(boolean isSwap);

        void onInningDeclare();

        void onMatchEvent();

        void onMatchComplete(String opponent, String inningBreak, long lastInningOversPlayed);
    }
}
