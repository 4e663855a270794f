/*
 * Shows the end-of-match result dialog for a scored match and hands the outcome back to the
 * hosting activity. onCreateView reads both sides' scores, the match and any known result from the
 * fragment arguments. A supplied winner, or a Drawn, Abandoned or Tie reason, is shown as given;
 * otherwise computeResult works out the winner, margin text and end reason from runs, targets and
 * wickets. populateScores then fills the score rows, and the buttons pass endReason, wonBy and
 * winTeamMatchDetailId to the activity's StartNextOverListener. A tie with super overs allowed
 * sets superOverPending, which dismisses the dialog and starts a super over once, across
 * onCreateView and onResume.
 */
package com.norvirex.norvirex.scorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallByBallSuperOver;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.ScoringSummaryData;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class EndMatchDialogFragment extends DialogFragment {
    @BindView(R.id.btnEndMatch)
    Button btnEndMatch;
    @BindView(R.id.btnLastOver)
    Button btnLastOver;
    @BindView(com.norvirex.andhra.R.id.btnNegative)
    Button btnNegative;
    @BindView(com.norvirex.andhra.R.id.btnPositive)
    Button btnPositive;
    @BindView(R.id.img_won)
    ImageView img_won;
    @BindView(R.id.layInn3)
    LinearLayout layInn3;
    @BindView(R.id.layInn4)
    LinearLayout layInn4;
    @BindView(com.norvirex.andhra.R.id.layMain)
    LinearLayout layMain;
    @BindView(R.id.layResultSelect)
    RelativeLayout layResultSelect;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.radio2)
    RadioButton radio2;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tvBatTeamName)
    TextView tvBatTeamName;
    @BindView(R.id.tvBatTeamName3)
    TextView tvBatTeamName3;
    @BindView(R.id.tvBatTeamName4)
    TextView tvBatTeamName4;
    @BindView(R.id.tvBatTeamOvers)
    TextView tvBatTeamOvers;
    @BindView(R.id.tvBatTeamOvers3)
    TextView tvBatTeamOvers3;
    @BindView(R.id.tvBatTeamOvers4)
    TextView tvBatTeamOvers4;
    @BindView(R.id.tvBatTeamRun)
    TextView tvBatTeamRun;
    @BindView(R.id.tvBatTeamRun3)
    TextView tvBatTeamRun3;
    @BindView(R.id.tvBatTeamRun4)
    TextView tvBatTeamRun4;
    @BindView(R.id.tvBatTeamWickets)
    TextView tvBatTeamWickets;
    @BindView(R.id.tvBatTeamWickets3)
    TextView tvBatTeamWickets3;
    @BindView(R.id.tvBatTeamWickets4)
    TextView tvBatTeamWickets4;
    @BindView(R.id.tvBowlTeamName)
    TextView tvBowlTeamName;
    @BindView(R.id.tvBowlTeamOvers)
    TextView tvBowlTeamOvers;
    @BindView(R.id.tvBowlTeamRun)
    TextView tvBowlTeamRun;
    @BindView(R.id.tvBowlTeamWickets)
    TextView tvBowlTeamWickets;
    @BindView(R.id.tvOverTitle)
    TextView tvOverTitle;
    @BindView(com.norvirex.andhra.R.id.tvResult)
    TextView tvResult;


    /**
     * Taken from the hosting activity in onCreateView; every way out of the dialog, whether
     * ending, continuing or starting a super over, reports through it.
     */
    public OverCompleteFragment.StartNextOverListener startNextOverListener;
    /**
     * Read only for super-over matches; it is the input for the database super-over summary used
     * by populateScores and computeResult, and stays null otherwise.
     */
    public BallByBallSuperOver superOverBallStats;
    public Match match;
    /**
     * Starts as the argument value; computeResult and setResult replace it with "Resulted" or
     * "Tie" before End Match reports it.
     */
    public String endReason;
    /**
     * Margin text such as "6 wickets" or "10 runs", or a full phrase for super overs and ties,
     * shown after the winning team's name.
     */
    public String wonBy;
    public MatchScore batMatchDetail;
    public MatchScore bowlMatchDetail;
    /**
     * Zero means no winner was supplied; computeResult sets it to a match detail id for normal
     * matches, but to the team id from the summary for super overs.
     */
    public long winTeamMatchDetailId;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public EndMatchDialogFragment() {
    }

    /**
     * Sets no arguments; the caller must call setArguments with the keys read in onCreateView
     * before showing, because onCreateView reads the bundle directly.
     */
    public static EndMatchDialogFragment newInstance() {
        EndMatchDialogFragment fragment = new EndMatchDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.raw_dialog_fragment_match_over, container);
        view.setBackgroundResource(R.color.colordialog);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        batMatchDetail = bundle.getParcelable("bat_match_detail");
        bowlMatchDetail = bundle.getParcelable("bowl_match_detail");
        match = bundle.getParcelable("match");
        endReason = bundle.getString("extra_end_reason");
        wonBy = bundle.getString("wonBy");
        // The super-over opt-out comes from the "No" key; an absent key gives false, so super
        // overs stay allowed.
        skipSuperOver = bundle.getBoolean("No");
        if (match.getIsSuperOver() == 1) {
            // Only fetched here, so the super-over branches of populateScores and computeResult
            // depend on match.getIsSuperOver() staying 1.
            superOverBallStats = bundle.getParcelable("extra_ball_statistics_super_over");
        }
        // Column header is "B" for balls in 100-ball matches and "O" for overs, matching the
        // balls-or-overs values set in populateScores.
        tvOverTitle.setText(Utils.is100BallsMatch(match) ? "B" : "O");

        Logger.d("wonBy >> " + wonBy);
        Logger.d("result >> " + endReason);

        winTeamMatchDetailId = bundle.getLong("win_team_match_detail_id");
        Logger.d("winTeamMatchDetailId " + winTeamMatchDetailId);
        // A known winner or a Drawn, Abandoned or Tie reason keeps the supplied text; any other
        // reason goes to computeResult as its override, where an empty string means the margin is
        // computed.
        if (winTeamMatchDetailId != 0 || endReason.equalsIgnoreCase("Drawn")
                || endReason.equalsIgnoreCase("Abandoned")
                || endReason.equalsIgnoreCase("Tie")) {
            if (winTeamMatchDetailId != 0) {
                String teamName = bundle.getString("team_name");
                tvResult.setText(teamName + " won by " + wonBy);

                // Same target rule as computeResult: with DL or VJD and a revised target of 150,
                // targetRun is 149; with no revision it is the opponent's total.
                int targetRun = 0;
                if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                    if (batMatchDetail.getRevisedTarget() == 0) {
                        targetRun = bowlMatchDetail.getTotalRun();
                    } else {
                        targetRun = batMatchDetail.getRevisedTarget() - 1;
                    }
                } else {
                    targetRun = bowlMatchDetail.getTotalRun();
                }


                // Even with a winner supplied, a batting total equal to the target, e.g. 149
                // against 149 with match.getInning() of 1, queues a super over unless it was
                // switched off.
                if (!skipSuperOver && match.getInning() == 1 && targetRun == batMatchDetail.getTotalRun()) {
                    superOverPending = true;
                }
            } else if (match.getInning() == 2) {
                tvResult.setText(wonBy);
            } else {
                // Prints wonBy followed by both team names, taking the names from the batting and
                // bowling scores.
                tvResult.setText(wonBy + " between " + Utils.getTeamName(match, batMatchDetail) + " and " +
                        Utils.getTeamName(match, bowlMatchDetail));

            }

        } else {


            computeResult(endReason);

        }

        populateScores();

        // Throws ClassCastException if the hosting activity does not implement
        // OverCompleteFragment.StartNextOverListener.
        startNextOverListener = (OverCompleteFragment.StartNextOverListener) getActivity();

        btnEndMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDialog().dismiss();

                // The three values are read at click time, so a margin picked later in the choice
                // panel through setResult is what gets reported.
                startNextOverListener.onMatchComplete(endReason, wonBy, winTeamMatchDetailId);
            }
        });
        btnLastOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();

                // Leaves the match open: the dialog closes and scoring goes back to the activity,
                // with the end-match menu title passed along.
                startNextOverListener.onContinueOver(getString(R.string.mnu_title_end_match));
            }
        });

        // When a tie queued a super over, the result screen is skipped; superOverStarted stops
        // onResume from starting it a second time.
        if (superOverPending) {
            getDialog().dismiss();
            startNextOverListener.onSuperOver();
            superOverStarted = true;
        }

        return view;
    }

    /**
     * Field initialisers run when the fragment is built, so these defaults are in place before
     * onCreateView even though they are declared after it.
     */
    private boolean superOverStarted = false;
    public boolean superOverPending = false;
    public boolean skipSuperOver = false;

    @Override
    public void onResume() {
        super.onResume();
        // The dismissal runs again here, because the dismissal in onCreateView can come
        // before the dialog is fully shown. The super over is started only once.
        if (superOverPending) {
            getDialog().dismiss();
            if (!superOverStarted) {
                startNextOverListener.onSuperOver();
                superOverStarted = true;
            }
        }

    }

    /**
     * Fills the score rows from one of three sources: per-innings database rows, the super-over
     * summary, or the two scores passed in the arguments.
     */
    public final void populateScores() {
        // With match.getInning() of 2, scores are loaded for the whole match instead of the two
        // argument scores. Innings 1 and 2 fill the top rows, and the rows for innings 3 and 4 are
        // made visible only when a score for that innings exists.
        if (match.getInning() == 2) {

            ArrayList<MatchScore> inningScoreList =
                    NorviRex.getApp().database.getScoreDataOfMatchDetail(match.getPkMatchId());
            for (int i = 0; i < inningScoreList.size(); i++) {
                MatchScore matchDetail = inningScoreList.get(i);
                if (matchDetail.getInning() == 1) {
                    tvBatTeamName.setText(Utils.getFirstInnSupTabText(Utils.getTeamName(match, matchDetail) + " 1st"));
                    tvBatTeamRun.setText(matchDetail.getTotalRun() + "");
                    tvBatTeamWickets.setText(matchDetail.getTotalWicket() + "");
                    tvBatTeamOvers.setText(matchDetail.getOversPlayed());
                } else if (matchDetail.getInning() == 2) {
                    tvBowlTeamName.setText(Utils.getFirstInnSupTabText(Utils.getTeamName(match, matchDetail) + " 1st"));
                    tvBowlTeamRun.setText(matchDetail.getTotalRun() + "");
                    tvBowlTeamWickets.setText(matchDetail.getTotalWicket() + "");
                    tvBowlTeamOvers.setText(matchDetail.getOversPlayed());
                } else if (matchDetail.getInning() == 3) {
                    layInn3.setVisibility(View.VISIBLE);
                    tvBatTeamName3.setText(
                            Utils.getSecondInnSupTabText(Utils.getTeamName(match, matchDetail)
                                    + " 2nd")
                    );
                    tvBatTeamRun3.setText(matchDetail.getTotalRun() + "");
                    tvBatTeamWickets3.setText(matchDetail.getTotalWicket() + "");
                    tvBatTeamOvers3.setText(matchDetail.getOversPlayed());
                } else if (matchDetail.getInning() == 4) {
                    layInn4.setVisibility(View.VISIBLE);
                    tvBatTeamName4.setText(
                            Utils.getSecondInnSupTabText(Utils.getTeamName(match, matchDetail)
                                    + " 2nd")
                    );
                    tvBatTeamRun4.setText(matchDetail.getTotalRun() + "");
                    tvBatTeamWickets4.setText(matchDetail.getTotalWicket() + "");
                    tvBatTeamOvers4.setText(matchDetail.getOversPlayed());
                }

            }
        } else {
            if (match.getIsSuperOver() == 1) {
                // Super-over rows show runs and wickets from the summary, with the target in the
                // bowling team's run column and "-" for overs.
                ScoringSummaryData scoringSummaryData = NorviRex.getApp().database.getSuperOverScoringSummary(superOverBallStats);
                tvBatTeamName.setText(Utils.getTeamName(match, scoringSummaryData.getBattingTeamId()));
                tvBowlTeamName.setText(Utils.getTeamName(match, scoringSummaryData.getBowlingTeamId()));

                tvBatTeamRun.setText(scoringSummaryData.getTotalRun() + "");
                tvBowlTeamRun.setText(scoringSummaryData.getTargetRun() + "");
                tvBatTeamWickets.setText(scoringSummaryData.getBattingTeamWickets() + "");
                tvBowlTeamWickets.setText(scoringSummaryData.getBowlingTeamWickets() + "");
                tvBatTeamOvers.setText("-");
                tvBowlTeamOvers.setText("-");


            } else {
                tvBatTeamName.setText(Utils.getTeamName(match, batMatchDetail));
                tvBowlTeamName.setText(Utils.getTeamName(match, bowlMatchDetail));

                tvBatTeamRun.setText(batMatchDetail.getTotalRun() + "");
                tvBowlTeamRun.setText(bowlMatchDetail.getTotalRun() + "");
                tvBatTeamWickets.setText(batMatchDetail.getTotalWicket() + "");
                tvBowlTeamWickets.setText(bowlMatchDetail.getTotalWicket() + "");
                // In 100-ball matches the balls played are shown as a count instead of the overs
                // string.
                tvBatTeamOvers.setText(Utils.is100BallsMatch(match) ? batMatchDetail.getBallsPlayed() + "" : batMatchDetail.getOversPlayed());
                tvBowlTeamOvers.setText(Utils.is100BallsMatch(match) ? bowlMatchDetail.getBallsPlayed() + "" : bowlMatchDetail.getOversPlayed());
            }
        }
    }

    /**
     * Decides the winner, the margin text and the end reason, then writes tvResult. An empty
     * overrideResult computes the margin; any other value becomes wonBy as given. A tie sets
     * superOverPending, which onCreateView acts on after this returns.
     */
    public final void computeResult(String overrideResult) {
        if (match.getIsSuperOver() == 1) {

            ScoringSummaryData scoringSummaryData = NorviRex.getApp().database.getSuperOverScoringSummary(superOverBallStats);

            int targetRun = scoringSummaryData.getTargetRun();
            int totalRun = scoringSummaryData.getTotalRun();

            // The super-over summary gives its own target; e.g. target 12 and 13 scored makes the
            // batting side win, shown as "Match Tied (team won the super over)", with "five" in
            // place of "over" for 100-ball matches.
            if (totalRun > targetRun) {//winning team is team that batting

                String wonBySuper = " won the super " + (Utils.is100BallsMatch(match) ? "five" : "over") + ")";

                this.wonBy = "Match Tied ("
                        + Utils.getTeamName(match, scoringSummaryData.getBattingTeamId()) + wonBySuper;
                this.endReason = "Resulted";
                winTeamMatchDetailId = scoringSummaryData.getBattingTeamId();
                tvResult.setText(wonBy);
            } else if (scoringSummaryData.getTotalRun() == targetRun) {
                tvResult.setText("Tie between " + Utils.getTeamName(match, batMatchDetail) + " and " + Utils.getTeamName(match, bowlMatchDetail));

                this.endReason = "Tie";
                this.wonBy = "Tie" + (match.getIsDL() == 1
                        ? getString(R.string.match_result_end_inning_by_run)
                        : match.getIsVJD() == 1
                        ? getString(R.string.match_result_end_inning_by_run_vjd)
                        : "");
                img_won.setVisibility(View.GONE);
                if (!skipSuperOver) {
                    superOverPending = true;
                }
            } else//lost by super over
            {
                String wonBySuper = " won the super " + (Utils.is100BallsMatch(match) ? "five" : "over") + ")";
                this.wonBy = "Match Tied ("
                        + Utils.getTeamName(match, scoringSummaryData.getBowlingTeamId()) + wonBySuper;
                this.endReason = "Resulted";
                winTeamMatchDetailId = scoringSummaryData.getBowlingTeamId();
                tvResult.setText(wonBy);
            }
        } else {
            // Targets for DL or VJD come from the revised target minus one, so a revised target of
            // 150 gives 149, and 150 runs is the first winning score; otherwise the opponent's
            // total is the target.
            int targetRun = 0;
            if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                if (batMatchDetail.getRevisedTarget() == 0) {
                    targetRun = bowlMatchDetail.getTotalRun();
                } else {
                    targetRun = batMatchDetail.getRevisedTarget() - 1;
                }
            } else {
                targetRun = bowlMatchDetail.getTotalRun();
            }

            if (batMatchDetail.getTotalRun() > targetRun) {
                int wicketLeft = 0;
                int allOutWickets = 0;
                int squadRemaining = 0;
                int totalWicket = 0;
                NorviRex.getApp();
                // Wickets available are the playing squad size minus one, so an eleven-player
                // squad gives 10.
                squadRemaining = NorviRex.database.getPlayingSquadSize(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId()) - 1;

                if (overrideResult.equalsIgnoreCase("")) {
                    // DL or VJD win: squad of 11 with 3 down gives "7 wickets", followed by the
                    // revised overs and target text when a revised target is set, else the by-run
                    // suffix.
                    if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                        wicketLeft = squadRemaining - batMatchDetail.getTotalWicket();
                        this.wonBy = wicketLeft + (wicketLeft > 1 ? " wickets " : " wicket ");
                        this.wonBy += batMatchDetail.getRevisedTarget() > 0 ? getString(match.getIsDL() == 1 ? R.string.match_result_end_inning
                                : R.string.match_result_end_inning_vjd, batMatchDetail.getRevisedOvers(),
                                batMatchDetail.getRevisedTarget() + "") : getString(match.getIsDL() == 1 ? R.string.match_result_end_inning_by_run
                                : R.string.match_result_end_inning_by_run_vjd);
                    } else if (!Utils.isEmptyString(match.getOverReduce())) {
                        // Reduced-overs win: the same wickets-left count, then the first-inning
                        // text formatted with the over-reduce value.
                        this.wonBy = (squadRemaining - batMatchDetail.getTotalWicket()) + (((squadRemaining - batMatchDetail.getTotalWicket()) > 1 ? " wickets " : " wicket "));
                        this.wonBy += getString(R.string.match_result_first_inning, match.getOverReduce());
                    } else if (Utils.isPairCricket(match)) {
                        // Pair cricket gives the margin in runs instead of wickets: 160 against a
                        // target of 150 gives "10 runs".
                        int runMargin = batMatchDetail.getTotalRun() - targetRun;
                        this.wonBy = runMargin + (runMargin > 1 ? " runs " : " run ");
                    } else if (squadRemaining > 10) {
                        // With more than 11 in the squad and the side all out, wickets left are
                        // counted from 10.
                        if (batMatchDetail.getIsAllOut() == 1) {
                            allOutWickets = 10 - batMatchDetail.getTotalWicket();
                            this.wonBy = allOutWickets + (allOutWickets > 1 ? " wickets" : " wicket");
                        } else {

                            // squad larger than eleven: let the user choose which wicket margin applies
                            allOutWickets = 10 - batMatchDetail.getTotalWicket();
                            // Example: squad of 13 gives squadRemaining 12; with 4 down the
                            // options are "6 wickets" and "8 wickets". Until one is picked, wonBy
                            // keeps its earlier value, and that value is what tvResult shows.
                            totalWicket = squadRemaining - batMatchDetail.getTotalWicket();
                            String option1 = allOutWickets + (allOutWickets > 1 ? " wickets" : " wicket");
                            String option2 = totalWicket + (totalWicket > 1 ? " wickets" : " wicket");
                            showResultChoice(Utils.getTeamName(match, batMatchDetail), option1, option2);
                        }
                    } else {
                        // Usual case: 11 players with 4 down gives "6 wickets"; a count of one or
                        // less takes the singular.
                        wicketLeft = squadRemaining - batMatchDetail.getTotalWicket();
                        this.wonBy = wicketLeft + (wicketLeft > 1 ? " wickets" : " wicket");
                    }

                } else {
                    // A non-empty override is used word for word as the margin.
                    this.wonBy = overrideResult;
                }

                this.endReason = "Resulted";
                // The batting side won, so its match detail row becomes the winner.
                winTeamMatchDetailId = batMatchDetail.getPkMatchDetId();


                tvResult.setText(Utils.getTeamName(match, batMatchDetail) + " won by " + wonBy);
            } else if (batMatchDetail.getTotalRun() == targetRun) {//tie between both team
                tvResult.setText("Tie between " + Utils.getTeamName(match, batMatchDetail) + " and " + Utils.getTeamName(match, bowlMatchDetail));

                this.endReason = "Tie";
                this.wonBy = "Tie" + (match.getIsDL() == 1
                        ? getString(R.string.match_result_end_inning_by_run)
                        : match.getIsVJD() == 1
                        ? getString(R.string.match_result_end_inning_by_run_vjd)
                        : "");

                // No winner in a tie, so the winner's image is hidden.
                img_won.setVisibility(View.GONE);

                // Only queues the super over; dismissing the dialog and calling onSuperOver happen
                // back in onCreateView.
                if (!skipSuperOver) {
                    superOverPending = true;
                }


            } else {//loose to other team

                // Losing margin is target minus runs: opponent total 180 and 170 scored gives "10
                // runs"; with DL and a revised target of 150, 140 scored gives 149 - 140 = 9 runs.
                int runLeft = 0;
                if (overrideResult.equalsIgnoreCase("")) {
                    if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                        runLeft = targetRun - batMatchDetail.getTotalRun();
                        this.wonBy = runLeft + (runLeft > 1 ? " runs " : " run ");
                        this.wonBy += batMatchDetail.getRevisedTarget() > 0 ? getString(match.getIsDL() == 1 ? R.string.match_result_end_inning
                                : R.string.match_result_end_inning_vjd, batMatchDetail.getRevisedOvers(),
                                batMatchDetail.getRevisedTarget() + "") : getString(match.getIsDL() == 1 ? R.string.match_result_end_inning_by_run
                                : R.string.match_result_end_inning_by_run_vjd);
                    } else if (!Utils.isEmptyString(match.getOverReduce())) {
                        this.wonBy = (targetRun - batMatchDetail.getTotalRun()) + ((targetRun - batMatchDetail.getTotalRun() > 1 ? " runs " : " run "));
                        this.wonBy += getString(R.string.match_result_first_inning, match.getOverReduce());
                    } else {
                        runLeft = targetRun - batMatchDetail.getTotalRun();
                        // The "an innings and" prefix is added only when match.getCurrentInning()
                        // is 3.
                        this.wonBy = (match.getCurrentInning() == 3 ? "an innings and " : "") + (runLeft + (runLeft > 1 ? " runs" : " run"));
                    }
                } else {
                    this.wonBy = overrideResult;
                }

                this.endReason = "Resulted";
                // The batting side fell short, so the bowling side's match detail row becomes the
                // winner.
                winTeamMatchDetailId = bowlMatchDetail.getPkMatchDetId();
                tvResult.setText(Utils.getTeamName(match, bowlMatchDetail) + " won by " + wonBy);
            }
        }

    }

    /**
     * Swaps the main result layout for a panel with two radio options, both worded as wins for
     * teamName. The listeners are set again on each call.
     */
    public final void showResultChoice(String teamName, final String option1, final String option2) {
        radio1.setText(teamName + " won by " + option1);
        radio2.setText(teamName + " won by " + option2);

        layMain.setVisibility(View.GONE);
        layResultSelect.setVisibility(View.VISIBLE);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays null when no radio button is checked; the toast then asks for a choice and
                // the panel stays open.
                String selectedResult = null;
                if (radioGroup.getCheckedRadioButtonId() == R.id.radio1) {
                    selectedResult = option1;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radio2) {
                    selectedResult = option2;
                }

                if (selectedResult == null) {
                    Utils.showToast(getActivity(), getString(R.string.error_select_match_result), Toast.LENGTH_LONG, true);
                } else {
                    layMain.setVisibility(View.VISIBLE);
                    layResultSelect.setVisibility(View.GONE);
                    setResult(selectedResult);
                }

            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the choice and returns to scoring without ending the match.
                layMain.setVisibility(View.VISIBLE);
                layResultSelect.setVisibility(View.GONE);
                getDialog().dismiss();
                startNextOverListener.onContinueOver(getString(R.string.mnu_title_end_match));
            }
        });
    }

    /**
     * Always credits the batting side, since it is only reached from the wicket-margin choice made
     * for the batting team.
     */
    public void setResult(String result) {
        this.wonBy = result;
        this.endReason = "Resulted";
        winTeamMatchDetailId = batMatchDetail.getPkMatchDetId();
        tvResult.setText(Utils.getTeamName(match, batMatchDetail) + " won by " + wonBy);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the dialog be added after the activity has saved its state
        // without throwing IllegalStateException; the added dialog may then be lost if that state
        // is restored.
        ft.commitAllowingStateLoss();
    }
}
