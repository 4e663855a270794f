/*
 * Records how a batsman got out during live scoring and sends the result back to the screen that
 * opened it. onCreate reads the striker, non-striker, bowler, both sides' match scores and the
 * match from the launching intent. Each dismissal button first records a type string and a numeric
 * id. It then either asks for confirmation and calls showPlayerSelection, or opens a detail screen
 * under request code 99. showPlayerSelection finishes at once when no next batsman is needed, and
 * otherwise opens TeamPlayerActivity under request code 5. onActivityResult adds the out type and
 * the dismissed batsman to whatever those screens return, then finishes with RESULT_OK.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallByBallSuperOver;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringSummaryData;

/**
 * Several fields are static, so the anonymous dialog listeners and onActivityResult all read the
 * same values that onClick wrote. Static values also outlive one instance of this activity, which
 * is why onCreate clears dismissedBatsman.
 */
public class OutHowActivity extends MultiLingualBaseActivity implements View.OnClickListener {

    /**
     * Boolean extra for CaughtOutActivity. Stumped, hit wicket and hit the ball twice send true;
     * caught and caught behind send false.
     */
    public static final String EXTRA_VISIBLE_CHECK_BOX_FOR_BALL = "isVisibleCheckBoxForBall";
    /**
     * Screen label passed under this key to CaughtOutActivity; RunOutActivity gets its label under
     * EXTRA_ACTIVITY_TITLE instead.
     */
    public static final String EXTRA_ACTIVITY_NAME = "activity_title";
    public static final String EXTRA_ACTIVITY_TITLE = "title";

    /**
     * These sixteen image buttons are injected by ButterKnife.bind in onCreate and stay null until
     * then; init registers this activity as the click listener on every one of them.
     */
    @BindView(R.id.btnBowled)
    ImageView btnBowled;

    @BindView(R.id.btnCaught)
    ImageView btnCaught;

    @BindView(R.id.btnCaughtBehind)
    ImageView btnCaughtBehind;

    @BindView(R.id.btnCaughtAndBowled)
    ImageView btnCaughtAndBowled;

    @BindView(R.id.btnStumped)
    ImageView btnStumped;

    @BindView(R.id.btnRunOut)
    ImageView btnRunOut;

    @BindView(R.id.btnLBW)
    ImageView btnLBW;

    @BindView(R.id.btnHitWicket)
    ImageView btnHitWicket;

    @BindView(R.id.btnHitTheBallTwice)
    ImageView btnHitTheBallTwice;

    @BindView(R.id.btnObstrTheField)
    ImageView btnObstrTheField;

    @BindView(R.id.btnTimedOut)
    ImageView btnTimedOut;

    @BindView(R.id.btnRetiredHurt)
    ImageView btnRetiredHurt;

    @BindView(R.id.btnRetiredOut)
    ImageView btnRetiredOut;

    @BindView(R.id.btnMankad)
    ImageView btnMankad;

    @BindView(R.id.btnAbsent)
    ImageView btnAbsent;

    @BindView(R.id.btnOther)
    ImageView btnOther;

    /**
     * Dismissal type string, written by each onClick case before any dialog or screen opens. It is
     * read again in showPlayerSelection and onActivityResult and goes out as the out_type extra; a
     * caught result can rewrite it to caught_and_bowled.
     */
    public static String outType;
    /**
     * Numeric id that onClick sets next to outType, for example 1 with bowled and 6 with run_out.
     * It is written into the dismissed batsman's batting info before that player is returned.
     */
    public static int dissmissTypeId;
    /**
     * Both batsmen come from the launching intent's striker and non_striker extras and are
     * forwarded unchanged to every detail screen.
     */
    public static Player playerStriker;
    public static Player playerNonStriker;
    /**
     * The batting side's score drives the wicket, ball and over checks in showPlayerSelection; the
     * bowling side only supplies the teamId sent to detail screens.
     */
    public MatchScore batMatchDetail, bowlMatchDetail;
    /**
     * Read from the select_bowler extra. It is compared with the catching fielder after a caught
     * result and sent as bowler_id for caught behind and stumped.
     */
    public static Player bowler;
    /**
     * Null after onCreate until a dialog listener, showPlayerSelection or onActivityResult picks
     * which batsman is out.
     */
    public static Player dismissedBatsman;
    public String teamName;
    public Match match;
    /**
     * May be null; showPlayerSelection checks this before loading a super over summary or parsing
     * its ball value.
     */
    public BallByBallSuperOver extraBallStatisticsSuperOver;
    /**
     * Over label for the last legal ball of the innings, built in onCreate and compared with the
     * batting side's overs played.
     */
    public String matchOvers;

    /**
     * Returns the substitute-fielder variant for four fielding dismissals, matching
     * case-insensitively: caught_out becomes caught_out_by_sub. Any other value, for example
     * bowled, comes back unchanged. The argument must be non-null, since the first test calls a
     * method on it.
     */
    public final String toSubstituteOutType(String outType) {
        if (outType.equalsIgnoreCase("caught_out")) {
            outType = "caught_out_by_sub";
        } else if (outType.equalsIgnoreCase("stumped")) {
            outType = "stumped_by_sub";
        } else if (outType.equalsIgnoreCase("run_out")) {
            outType = "run_out_by_sub";
        } else if (outType.equalsIgnoreCase("caught_behind")) {
            outType = "caught_behind_by_sub";
        }
        return outType;
    }

    /**
     * Must run after ButterKnife.bind, because the button fields are null before it, and after
     * match is read, because it checks the match type.
     */
    public final void init() {
        btnBowled.setOnClickListener(this);
        btnCaught.setOnClickListener(this);
        btnCaughtBehind.setOnClickListener(this);
        btnCaughtAndBowled.setOnClickListener(this);
        btnStumped.setOnClickListener(this);
        btnRunOut.setOnClickListener(this);
        btnLBW.setOnClickListener(this);
        btnHitWicket.setOnClickListener(this);
        btnHitTheBallTwice.setOnClickListener(this);
        btnObstrTheField.setOnClickListener(this);
        btnTimedOut.setOnClickListener(this);
        btnRetiredHurt.setOnClickListener(this);
        btnRetiredOut.setOnClickListener(this);
        btnMankad.setOnClickListener(this);
        btnOther.setOnClickListener(this);
        btnAbsent.setOnClickListener(this);

        // In pair cricket the retired hurt, retired out and other buttons turn gray; their onClick
        // cases refuse those types in that mode with a warning.
        if (Utils.isPairCricket(match)) {
            btnRetiredHurt.setBackgroundResource(com.norvirex.norvirex.R.drawable.circle_gray);
            btnRetiredOut.setBackgroundResource(com.norvirex.norvirex.R.drawable.circle_gray);
            btnOther.setBackgroundResource(com.norvirex.norvirex.R.drawable.circle_gray);
        }
    }

    /**
     * Request code 5 is the next-batsman picker started by showPlayerSelection. Request code 99 is
     * any of the detail screens started from onClick. Both paths return the caller's data intent
     * with extras added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // The next batsman has been picked, so the dismissed player is decided here from the
            // static striker and non-striker.
            if (requestCode == 5) {
                // A missing substitute flag counts as false. A mankad dismisses the non-striker
                // and is scored as a dot ball with run type rn; every other type dismisses the
                // striker.
                if (!data.getBooleanExtra("substitute", false)) {
                    data.putExtra("out_type", outType);
                    if (outType.equalsIgnoreCase("mankaded")) {
                        data.putExtra("run_type", "rn");
                        data.putExtra("extra_type", "dot_ball");
                        dismissedBatsman = playerNonStriker;
                    } else {
                        dismissedBatsman = playerStriker;
                    }
                } else {
                    // When a substitute fielder was involved, the substitute variant of the type
                    // is sent and the striker is taken as dismissed.
                    data.putExtra("out_type", toSubstituteOutType(outType));
                    dismissedBatsman = playerStriker;
                }
                // The dismiss id is set on the player object before it is parcelled, so the caller
                // receives it inside the dismissed_batsman extra.
                dismissedBatsman.getBattingInfo().setFkDismissTypeId(dissmissTypeId);
                data.putExtra("dismissed_batsman", dismissedBatsman);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (requestCode == 99) {
                if (!data.getBooleanExtra("substitute", false)) {
                    data.putExtra("out_type", outType);
                } else {
                    data.putExtra("out_type", toSubstituteOutType(outType));
                }

                // A caught result whose fielder1 has the bowler's player id is turned into caught
                // and bowled with id 4. The out_type extra written just above is overwritten,
                // including a _by_sub value.
                if (outType.equalsIgnoreCase("caught_out") && data.hasExtra("fielder1")) {
                    Player player = data.getParcelableExtra("fielder1");
                    if (player.getPkPlayerId() == bowler.getPkPlayerId()) {
                        outType = "caught_and_bowled";
                        dissmissTypeId = 4;
                        data.putExtra("out_type", outType);
                    }
                }

                // Only a detail screen that returned a dismissed_batsman extra gets the dismiss id
                // stamped on it; otherwise the data goes back without that extra.
                if (data.hasExtra("dismissed_batsman")) {
                    dismissedBatsman = data.getParcelableExtra("dismissed_batsman");
                    dismissedBatsman.getBattingInfo().setFkDismissTypeId(dissmissTypeId);
                    data.putExtra("dismissed_batsman", dismissedBatsman);
                }

                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (getIntent().hasExtra("extra_is_retired_hurt") &&
                    getIntent().getBooleanExtra("extra_is_retired_hurt", false)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case stores outType and dissmissTypeId first, except retired hurt, retired out and
        // other, which check for pair cricket before storing anything. Dialog cases continue only
        // through the dialog's btnAction button; screen cases continue in onActivityResult with
        // request code 99.
        switch (v.getId()) {

            // Bowled needs no fielder, so a confirmation dialog titled with the striker's name
            // leads straight to showPlayerSelection.
            case R.id.btnBowled:
                dissmissTypeId = 1;
                outType = "bowled";

                View.OnClickListener bowledListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            showPlayerSelection();
                        }
                    }
                };

                Utils.showAlertNew(this, playerStriker.getName(),
                        getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_out),
                        "", true, 3, getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
                        getString(com.norvirex.norvirex.R.string.btn_cancel),
                        bowledListener, false);

                break;

            // Caught opens CaughtOutActivity with the ball checkbox hidden so a fielder can be
            // chosen. It passes the bowling team id, because the fielders come from that side.
            case R.id.btnCaught: {
                dissmissTypeId = 2;
                outType = "caught_out";

                Intent intent = new Intent(OutHowActivity.this, CaughtOutActivity.class);
                intent.putExtra(EXTRA_ACTIVITY_NAME, "Caught");
                intent.putExtra(EXTRA_VISIBLE_CHECK_BOX_FOR_BALL, false);
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Caught and bowled opens no fielder screen, because the catcher is the bowler;
            // confirming goes straight to showPlayerSelection.
            case R.id.btnCaughtAndBowled:
                dissmissTypeId = 4;
                outType = "caught_and_bowled";

                View.OnClickListener caughtBowledListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            showPlayerSelection();
                        }
                    }
                };

                Utils.showAlertNew(this, playerStriker.getName(),
                        getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_caught_bowled), "", true, 3,
                        getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
                        getString(com.norvirex.norvirex.R.string.btn_cancel), caughtBowledListener, false);

                break;

            // Same screen as caught but labelled Caught Behind with id 10, and it also sends
            // bowler_id.
            case R.id.btnCaughtBehind: {
                dissmissTypeId = 10;
                outType = "caught_behind";

                Intent intent = new Intent(OutHowActivity.this, CaughtOutActivity.class);
                intent.putExtra(EXTRA_ACTIVITY_NAME, "Caught Behind");
                intent.putExtra(EXTRA_VISIBLE_CHECK_BOX_FOR_BALL, false);
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("bowler_id", bowler.getPkPlayerId());
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Stumped also sends bowler_id and shows the ball checkbox.
            case R.id.btnStumped: {
                dissmissTypeId = 3;
                outType = "stumped";

                Intent intent = new Intent(OutHowActivity.this, CaughtOutActivity.class);
                intent.putExtra(EXTRA_ACTIVITY_NAME, "Stumped");
                intent.putExtra(EXTRA_VISIBLE_CHECK_BOX_FOR_BALL, true);
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("bowler_id", bowler.getPkPlayerId());
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Run out uses RunOutActivity, whose label goes under the title key instead of
            // activity_title.
            case R.id.btnRunOut: {
                dissmissTypeId = 6;
                outType = "run_out";

                Intent intent = new Intent(OutHowActivity.this, RunOutActivity.class);
                intent.putExtra(EXTRA_ACTIVITY_TITLE, "Run Out");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Confirming LBW marks the striker's batting status OUT before showPlayerSelection.
            // That method assigns dismissedBatsman again if it finishes at once.
            case R.id.btnLBW:
                dissmissTypeId = 5;
                outType = "lbw";

                View.OnClickListener lbwListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            dismissedBatsman = playerStriker;
                            dismissedBatsman.getBattingInfo().setStatus("OUT");
                            showPlayerSelection();
                        }
                    }
                };

                Utils.showAlertNew(this, playerStriker.getName(),
                        getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_out_lbw), "", true, 3,
                        getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
                        getString(com.norvirex.norvirex.R.string.btn_cancel), lbwListener,
                        false);

                break;

            // Hit wicket and hit the ball twice reuse CaughtOutActivity with the ball checkbox
            // shown and no bowler_id.
            case R.id.btnHitWicket: {
                dissmissTypeId = 8;
                outType = "hit_wicket";

                Intent intent = new Intent(OutHowActivity.this, CaughtOutActivity.class);
                intent.putExtra(EXTRA_ACTIVITY_NAME, "Hit Wicket");
                intent.putExtra(EXTRA_VISIBLE_CHECK_BOX_FOR_BALL, true);
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            case R.id.btnHitTheBallTwice: {
                dissmissTypeId = 9;
                outType = "hit_the_ball_twice";

                Intent intent = new Intent(OutHowActivity.this, CaughtOutActivity.class);
                intent.putExtra(EXTRA_ACTIVITY_NAME, "Hit the Ball Twice");
                intent.putExtra(EXTRA_VISIBLE_CHECK_BOX_FOR_BALL, true);
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Obstructing the field and the remaining non-fielding types use HandledBallActivity,
            // with the screen label under the title key.
            case R.id.btnObstrTheField: {
                dissmissTypeId = 11;
                outType = "obstructing_the_field";

                Intent intent = new Intent(OutHowActivity.this, HandledBallActivity.class);
                intent.putExtra("title", "Obstructing the field");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // outType and the id are stored before the guard, so they keep this type even when the
            // guard returns; the next button pressed overwrites them.
            case R.id.btnTimedOut: {
                dissmissTypeId = 12;
                outType = "time_out";


                // Refused when both current batsmen have already faced at least one ball. For
                // example, striker 4 balls and non-striker 0 balls passes the guard; 4 and 2 shows
                // the warning.
                if (playerStriker.getBattingInfo().getBallFaced() > 0
                        && playerStriker.getBattingInfo().getRunScored() >= 0
                        && playerNonStriker.getBattingInfo().getBallFaced() > 0
                        && playerNonStriker.getBattingInfo().getRunScored() >= 0) {
                    CommonUtilsKt.showBottomWarningBar(this,
                            getString(com.norvirex.norvirex.R.string.not_eligible_for_time_out));
                    return;
                }

                Intent intent = new Intent(OutHowActivity.this, HandledBallActivity.class);
                intent.putExtra("title", "Time out");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Absent hurt uses the same both-batsmen-faced-a-ball guard as timed out, with its own
            // warning text.
            case R.id.btnAbsent: {
                dissmissTypeId = 21;
                outType = "absent_hurt";

                if (playerStriker.getBattingInfo().getBallFaced() > 0
                        && playerStriker.getBattingInfo().getRunScored() >= 0
                        && playerNonStriker.getBattingInfo().getBallFaced() > 0
                        && playerNonStriker.getBattingInfo().getRunScored() >= 0) {
                    CommonUtilsKt.showBottomWarningBar(
                            OutHowActivity.this,
                            getString(com.norvirex.norvirex.R.string.not_eligible_for_absent_hurt));
                    return;
                }

                Intent intent = new Intent(OutHowActivity.this, HandledBallActivity.class);
                intent.putExtra("title", "Absent hurt");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Pair cricket rejects this before any field changes. onCreate also triggers this case
            // through callOnClick in retired-hurt mode.
            case R.id.btnRetiredHurt: {
                if (Utils.isPairCricket(match)) {
                    CommonUtilsKt.showBottomWarningBar(this,
                            getString(com.norvirex.norvirex.R.string.retired_out_type_error_msg));
                    return;
                }
                dissmissTypeId = 13;
                outType = "retired_hurt";

                Intent intent = new Intent(OutHowActivity.this, HandledBallActivity.class);
                intent.putExtra("title", "Retired hurt");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // Blocked in pair cricket before any field changes, like retired hurt.
            case R.id.btnRetiredOut: {
                if (Utils.isPairCricket(match)) {
                    CommonUtilsKt.showBottomWarningBar(this,
                            getString(com.norvirex.norvirex.R.string.retired_out_type_error_msg));
                    return;
                }

                dissmissTypeId = 14;
                outType = "retired_out";

                Intent intent = new Intent(OutHowActivity.this, HandledBallActivity.class);
                intent.putExtra("title", "Retired out");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
            }
            break;

            // A mankad dismisses the non-striker, so the dialog is titled with the non-striker's
            // name and the listener marks that player OUT.
            case R.id.btnMankad:
                dissmissTypeId = 20;
                outType = "mankaded";

                View.OnClickListener mankadListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btnAction) {
                            dismissedBatsman = playerNonStriker;
                            dismissedBatsman.getBattingInfo().setStatus("OUT");
                            showPlayerSelection();
                        }
                    }
                };

                Utils.showAlertNew(this, playerNonStriker.getName(),
                        getString(com.norvirex.norvirex.R.string.alert_msg_confirmed_out_mankaded), "", true, 3,
                        getString(com.norvirex.norvirex.R.string.yes_i_am_sure),
                        getString(com.norvirex.norvirex.R.string.btn_cancel), mankadListener,
                        false);

                break;

            // The other button records the retired type with id 15 and is blocked in pair cricket
            // like the two retired buttons.
            case R.id.btnOther:
                if (Utils.isPairCricket(match)) {
                    CommonUtilsKt.showBottomWarningBar(
                            OutHowActivity.this,
                            getString(com.norvirex.norvirex.R.string.retired_out_type_error_msg));
                    return;
                }
                dissmissTypeId = 15;
                outType = "retired";

                Intent intent = new Intent(OutHowActivity.this, HandledBallActivity.class);
                intent.putExtra("title", "Retired");
                intent.putExtra("striker", playerStriker);
                intent.putExtra("non_striker", playerNonStriker);
                intent.putExtra("teamId", bowlMatchDetail.getFkTeamId());
                intent.putExtra("bat_match_detail", batMatchDetail);
                intent.putExtra("match", match);
                intent.putExtra("team_name", teamName);
                intent.putExtra("match_overs", matchOvers);
                intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
                startActivityForResult(intent, 99);
                break;
        }
    }

    /**
     * The steps run in a fixed order. bind must come before init and callOnClick, which use the
     * buttons. The intent extras must be read before init, which checks the match type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.enableWebDebuging();
        setContentView(com.norvirex.norvirex.R.layout.activity_out_how);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Goes through the setTitle override below, so the title gets the custom typeface.
        setTitle(getString(com.norvirex.norvirex.R.string.title_out_how));

        teamName = getIntent().getStringExtra("team_name");
        playerStriker = getIntent().getParcelableExtra("striker");
        playerNonStriker = getIntent().getParcelableExtra("non_striker");
        bowler = getIntent().getParcelableExtra("select_bowler");
        batMatchDetail = getIntent().getParcelableExtra("bat_match_detail");
        bowlMatchDetail = getIntent().getParcelableExtra("bowl_match_detail");
        match = getIntent().getParcelableExtra("match");
        extraBallStatisticsSuperOver = getIntent().getParcelableExtra("extra_ball_statistics_super_over");
        // Label of the final ball of the last over: overs "20" gives 19 + ".5" = "19.5". A
        // non-numeric overs value throws NumberFormatException, and a missing match extra fails
        // here.
        matchOvers = Integer.parseInt(match.getOvers()) - 1 + ".5";
        // Cleared because the static field can still hold a player from an earlier run of this
        // screen.
        dismissedBatsman = null;

        init();

        // Retired-hurt mode opens the retired hurt flow at once. In pair cricket that case only
        // shows its warning and returns.
        if (getIntent().hasExtra("extra_is_retired_hurt") &&
                getIntent().getBooleanExtra("extra_is_retired_hurt", false)) {
            btnRetiredHurt.callOnClick();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen with no result set, so the caller sees it
        // as cancelled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the custom typeface span to the whole title text and hands the text to
     * Utils.findTextViewTitle. Without an action bar it falls back to the default title handling.
     */
    @Override
    public void setTitle(CharSequence title) {

        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this,
                            getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0,
                    s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(),OutHowActivity.this);
        } else
            super.setTitle(title);
    }

    /**
     * Decides whether this dismissal needs a next batsman. If not, it returns the result and
     * finishes at once; if so, it opens TeamPlayerActivity under request code 5 and
     * onActivityResult completes the flow.
     */
    public void showPlayerSelection() {

        int maxWicket = 0;
        ScoringSummaryData superOverScoreData = null;
        // A super over uses a fixed wicket limit of 3. Its scoring summary is loaded only when
        // super over ball statistics were passed in.
        if (match.getIsSuperOver() == 1) {
            if (extraBallStatisticsSuperOver != null) {
                NorviRex.getApp();
                superOverScoreData = NorviRex.database
                        .getSuperOverScoringSummary(extraBallStatisticsSuperOver);
            }
            maxWicket = 3;
        } else {
            NorviRex.getApp();

            // Outside a super over, the wicket limit is the playing squad size that the database
            // holds for this match, batting team and inning.
            maxWicket = NorviRex.database
                    .getPlayingSquadSizeForOut(batMatchDetail
                            .getFkMatchId(), batMatchDetail.getFkTeamId(),batMatchDetail.getInning());
        }

        // A true result means no next batsman is needed. Pair cricket always qualifies. A 100-ball
        // match qualifies when balls played reach the match's balls minus one, or wickets reach
        // maxWicket minus 2; with a squad of 11, 9 wickets qualifies. Other matches qualify on
        // that same wicket rule, or when overs played equals matchOvers, such as "19.5". A super
        // over flag other than 0 or 1 always qualifies. A flag of 1 needs ball statistics, plus
        // one of: no summary, at least 1 wicket, or a ball value of 0.5 or more.
        if (Utils.isPairCricket(match)

                ||
                // for 100 balls match
                (Utils.is100BallsMatch(match)
                        && match.getIsSuperOver() == 0
                        && (batMatchDetail.getBallsPlayed()
                        >= match.getBalls() - 1
                        || batMatchDetail.getTotalWicket()
                        >= maxWicket - 2))

                ||

                // for normal match
                (
                        !Utils.is100BallsMatch(match)
                                && match.getIsSuperOver() == 0
                                && (batMatchDetail.getTotalWicket()
                                >= maxWicket - 2
                                || batMatchDetail
                                .getOversPlayed()
                                .equalsIgnoreCase(matchOvers))
                )

                ||

                // for Super Over
                (
                        match.getIsSuperOver() != 0
                                && (match.getIsSuperOver() != 1
                                || (extraBallStatisticsSuperOver != null
                                && (superOverScoreData == null
                                || superOverScoreData
                                .getBattingTeamWickets() >= maxWicket - 2
                                ||
                                !(
                                        Double.parseDouble(extraBallStatisticsSuperOver
                                                .getBall()) < 0.5
                                ))))
                )

        ) {
            // A new intent is built here, because no screen returned data on this path. The mankad
            // extras match those in onActivityResult.
            Intent intentOut = new Intent();
            intentOut.putExtra("out_type", outType);
            if (outType.equalsIgnoreCase("mankaded")) {
                intentOut.putExtra("run_type", "rn");
                intentOut.putExtra("extra_type", "dot_ball");
                dismissedBatsman = playerNonStriker;
            } else {
                dismissedBatsman = playerStriker;
            }

            // Pair cricket also sends the dismissed player under the Selected Player key.
            if (Utils.isPairCricket(match)) {
                intentOut.putExtra("Selected Player", dismissedBatsman);
            }

            dismissedBatsman.getBattingInfo().setFkDismissTypeId(dissmissTypeId);
            intentOut.putExtra("dismissed_batsman", dismissedBatsman);
            setResult(Activity.RESULT_OK, intentOut);
            finish();
        } else {
            // The picker opens in out mode and receives the batting team, match, inning and
            // current score, so it can show the state after this wicket.
            Intent intent = new Intent(OutHowActivity.this, TeamPlayerActivity.class);
            intent.putExtra("team_name", teamName);
            intent.putExtra("teamId", batMatchDetail.getFkTeamId());
            intent.putExtra("select_bowler", "PlayerSelectionOut");
            intent.putExtra("match_id", batMatchDetail.getFkMatchId());
            intent.putExtra("bat_match_detail", batMatchDetail);
            intent.putExtra("match", match);
            intent.putExtra("current_inning", batMatchDetail.getInning());
            // A retired hurt sends the wicket count unchanged; any other type sends one more, so 4
            // wickets becomes 5.
            if (outType != "retired_hurt")
                intent.putExtra("wicket", batMatchDetail.getTotalWicket() + 1);
            else
                intent.putExtra("wicket", batMatchDetail.getTotalWicket());

            // A 100-ball match sends its balls played as text, while other matches send overs
            // played formatted by Utils.getOver.
            intent.putExtra("totalOver",
                    Utils.is100BallsMatch(match)
                            ? String.valueOf(batMatchDetail.getBallsPlayed())
                            : Utils.getOver(batMatchDetail.getOversPlayed(),false));
            intent.putExtra("TOTAlRUN", batMatchDetail.getTotalRun());
            intent.putExtra("extra_ball_statistics_super_over", extraBallStatisticsSuperOver);
            intent.putExtra("extra_out_screen", 1);
            startActivityForResult(intent, 5);
        }
    }
}
