/*
 * Collects the details of a dismissal: which batsman is out, a fielder for most dismissal types,
 * and optionally a wide or no ball bowled with the wicket. onCreate reads the match, score and
 * both batsmen from the launching intent and resets the static selection fields. It then shapes
 * the screen by the dismissal name in outType, preloading the fielding side's keeper from the
 * database for Stumped and Caught Behind. Tapping a batsman card sets dismissedBatsman, and
 * tapping the fielder card opens a player picker under request code 1. The out button either opens
 * a next-batsman picker under request code 99 or returns the dismissal at once. Whichever path is
 * taken, the final result carries the dismissed batsman, the substitute flag and any extra.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallByBallSuperOver;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringSummaryData;

/**
 * Serves as the click listener for both batsman cards, the fielder card and the out button, all
 * registered in initViews.
 */
public class CaughtOutActivity extends OutBaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this instance; onCreate nulls it before initViews preselects the
     * striker, so a dismissal from an earlier screen never carries over.
     */
    public static Player dismissedBatsman;
    @BindView(com.norvirex.andhra.R.id.recycle_player)
    RecyclerView recyclePlayer;
    @BindView(R.id.checkboxForOut)
    CheckBox chkForOutBall;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(com.norvirex.andhra.R.id.viewBatsman1)
    View viewBatsman1;
    @BindView(com.norvirex.andhra.R.id.viewBatsman2)
    View viewBatsman2;
    @BindView(R.id.viewFielder1)
    View viewFielder1;
    @BindView(R.id.layoutFielder)
    RelativeLayout fielderLayout;
    @BindView(R.id.tvNoteForWK)
    TextView tvNoteForWK;
    @BindView(R.id.tvFielderTitle)
    TextView tvFielderTitle;
    /**
     * Child views of the three included player cards; they are looked up in initViews and are null
     * until it runs.
     */
    public ImageView batsman1Photo;
    public ImageView batsman2Photo;
    public ImageView fielderPhoto;
    public TextView batsman1Name, batsman1Role, batsman2Name, batsman2Role, fielderName, fielderRole;
    /**
     * Filled from the intent's striker and non_striker extras; the batsman cards map straight onto
     * these two players.
     */
    public static Player striker;
    public static Player nonStriker;
    /**
     * Null when no extra goes with the wicket; otherwise the checkbox listener sets it to one of
     * wide_ball, wide_ball_l, no_ball or no_ball_l.
     */
    public static String extraType;
    /**
     * Database id for extraCode, taken when the checkbox is ticked and sent only alongside a
     * non-null extraType.
     */
    public static int extraTypeId;
    /**
     * Runs credited for the extra; the checkbox listener sets it from match preferences or to 1,
     * and sets it back to 0 when unticked.
     */
    public int extraRuns = 0;
    /**
     * One of WD, WD-L, NB or NB-L; it is used only as the key for the extra type id lookup.
     */
    public String extraCode;
    /**
     * Either the keeper preloaded in onCreate or the player returned by the picker; while it is
     * null the out button refuses fielded dismissals.
     */
    public static Player fielder;
    public String teamName;
    public Match match;
    public MatchScore matchScore;
    public BallByBallSuperOver superOverStats;
    public int teamId;
    /**
     * Compared as text with the score's overs played, so an equal value marks the last over of an
     * overs-based innings.
     */
    public static String matchOvers;
    /**
     * Every branch on this screen compares this value case-insensitively with literal dismissal
     * names, so the launching intent must supply activity_title.
     */
    public static String outType;
    /**
     * Read only for Stumped and Caught Behind and otherwise left at 0; it is forwarded unchanged
     * to the fielder picker.
     */
    public int bowlerId = 0;
    public int startGravity = Gravity.START;
    /**
     * Set when the caller allows a wide or no ball to accompany the wicket; it controls whether
     * the checkbox is shown.
     */
    public boolean isVisibleCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caught_out);
        // Binding must happen before initViews, because that method reads children of the bound
        // card views.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        outType = getIntent().getStringExtra("activity_title");
        matchOvers = getIntent().getExtras().getString("match_overs");
        isVisibleCheckBox = getIntent().getBooleanExtra("isVisibleCheckBoxForBall", false);
        striker = getIntent().getParcelableExtra("striker");
        nonStriker = getIntent().getParcelableExtra("non_striker");
        teamId = getIntent().getExtras().getInt("teamId");
        matchScore = getIntent().getParcelableExtra("bat_match_detail");
        match = getIntent().getParcelableExtra("match");
        superOverStats = getIntent().getParcelableExtra("extra_ball_statistics_super_over");
        teamName = getIntent().getStringExtra("team_name");
        // Clears the fielder left over from an earlier instance; without this, a stale fielder
        // would satisfy the out button's check.
        fielder = null;
        dismissedBatsman = null;
        // Besides wiring the listeners, this preselects the striker card, so dismissedBatsman is
        // already the striker before the user taps anything.
        initViews();

        Utils.setImageFromUrl(CaughtOutActivity.this, striker.getPhoto(), batsman1Photo, true, false, -1, false, null, "m", "user_profile/");
        Utils.setImageFromUrl(CaughtOutActivity.this, nonStriker.getPhoto(), batsman2Photo, true, false, -1, false, null, "m", "user_profile/");
        batsman1Name.setText(striker.getName());
        batsman1Role.setVisibility(View.VISIBLE);
        // The first card's role label comes from the striker's batting info, because the player
        // passed as striker is not assumed to be on strike.
        batsman1Role.setText(getString(striker.getBattingInfo().isStriker() ? R.string.title_striker : R.string.title_non_striker));
        batsman2Name.setText(nonStriker.getName());
        // Resets the statics left by earlier instances before the checkbox is set up.
        extraType = null;
        extraTypeId = 0;
        // The checkbox label picks the extra kind: No Ball for Hit the Ball Twice, Wide Ball
        // otherwise. The change listener below reads this label to decide which settings to apply.
        if (isVisibleCheckBox) {
            chkForOutBall.setVisibility(View.VISIBLE);
            extraType = null;
            if (outType.equalsIgnoreCase("Hit the Ball Twice"))
                chkForOutBall.setText("No Ball");
            else
                chkForOutBall.setText("Wide Ball");
        } else {
            // With no extra possible, the non-striker card is disabled and hidden, so only the
            // preselected striker can be dismissed.
            chkForOutBall.setVisibility(View.GONE);
            viewBatsman2.setEnabled(false);
            viewBatsman2.setVisibility(View.INVISIBLE);
        }

        // For Stumped, the non-striker card is hidden. The fielder slot becomes the keeper of the
        // side that is not batting.
        if (outType.equalsIgnoreCase("Stumped")) {
            tvFielderTitle.setText(getString(R.string.wicket_keeper));
            bowlerId = getIntent().getExtras().getInt("bowler_id");
            viewBatsman2.setEnabled(false);
            viewBatsman2.setVisibility(View.INVISIBLE);
            fielderRole.setText(getString(R.string.wicket_keeper));
            fielderRole.setVisibility(View.VISIBLE);

            // Picks whichever match team is not batting. For example, if the batting team is 12,
            // team A is 12 and team B is 15, then the keeper team is 15.
            int keeperTeamId = matchScore.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();
            PlayingSquad keeper = NorviRex.getApp().database.getKeeper(keeperTeamId, match.getPkMatchId());
            // When a keeper is stored for that team, it becomes the fielder right away, so the out
            // button can proceed without opening the picker. Without one, a placeholder logo is
            // shown and fielder stays null.
            if (keeper != null) {
                tvNoteForWK.setVisibility(View.VISIBLE);
                fielder = NorviRex.getApp().database.getPlayerFromID(keeper.getFkPlayerId());
                fielderName.setText(fielder.getName());
                fielderName.setVisibility(View.VISIBLE);
                Utils.setImageFromUrl(CaughtOutActivity.this, fielder.getPhoto(), fielderPhoto, true, false, -1, false, null, "m", "user_profile/");
            } else {
                fielderName.setVisibility(View.GONE);
                fielderPhoto.setImageResource(R.drawable.ic_wicket_keeper_logo);
            }
        } else if (outType.equalsIgnoreCase("Caught Behind")) {
            bowlerId = getIntent().getExtras().getInt("bowler_id");
            tvFielderTitle.setText(getString(R.string.wicket_keeper));
            int keeperTeamId = matchScore.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();
            PlayingSquad keeper = NorviRex.getApp().database.getKeeper(keeperTeamId, match.getPkMatchId());
            fielderRole.setText(getString(R.string.wicket_keeper));
            fielderRole.setVisibility(View.VISIBLE);
            if (keeper != null) {
                tvNoteForWK.setVisibility(View.VISIBLE);
                fielder = NorviRex.getApp().database.getPlayerFromID(keeper.getFkPlayerId());
                fielderName.setText(fielder.getName());
                fielderName.setVisibility(View.VISIBLE);
                Utils.setImageFromUrl(CaughtOutActivity.this, fielder.getPhoto(), fielderPhoto, true, false, -1, false, null, "m", "user_profile/");
            } else {
                fielderName.setVisibility(View.GONE);
                fielderPhoto.setImageResource(R.drawable.ic_wicket_keeper_logo);
            }
        } else {
            // Every other dismissal name gets a generic fielder slot that stays empty until the
            // user picks a player.
            tvFielderTitle.setText(getString(R.string.select_fielder));
            fielderRole.setText(getString(R.string.title_fielder));
            fielderRole.setVisibility(View.VISIBLE);
            fielderName.setVisibility(View.GONE);
            fielderPhoto.setImageResource(R.drawable.ic_catch_ball);
        }

        // These two dismissals involve no fielder, so the fielder section is hidden and only the
        // striker card is left.
        if (outType.equalsIgnoreCase("Hit the Ball Twice") || outType.equalsIgnoreCase("Hit Wicket")) {
            fielderLayout.setVisibility(View.GONE);
            viewBatsman2.setEnabled(false);
            viewBatsman2.setVisibility(View.INVISIBLE);
        } else
            fielderLayout.setVisibility(View.VISIBLE);

        chkForOutBall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // The checkbox label, set above, decides between the wide and the no-ball
                    // settings.
                    if (chkForOutBall.getText().toString().equalsIgnoreCase("Wide Ball")) {
                        // Runs come from the per-match preference, for example key
                        // pref_wide_ball_runs-42 for match 42, unless both the special rule and
                        // the wide-run setting are ignored. In that case the extra is worth 1 run.
                        if (!Utils.isIgnoreSpecialRule(match, matchScore)) {
                            extraRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + match.getPkMatchId());
                        } else {
                            if (!Utils.isIgnoreForWideBallRun(match.getPkMatchId())) {
                                extraRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + match.getPkMatchId());
                            } else {
                                extraRuns = 1;
                            }
                        }

                        // The legal-ball variant WD-L is chosen only when the per-match legal-ball
                        // preference is true, defaulting to false when absent, and is not ignored
                        // under either rule check. Otherwise plain WD is used.
                        if (!Utils.isIgnoreSpecialRule(match, matchScore) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_wide_ball_legal_ball-" + match.getPkMatchId(), false)) {
                            extraCode = "WD-L";
                            extraType = "wide_ball_l";
                        } else {
                            if (!Utils.isIgnoreForWideLegal(match.getPkMatchId()) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_wide_ball_legal_ball-" + match.getPkMatchId(), false)) {
                                extraCode = "WD-L";
                                extraType = "wide_ball_l";
                            } else {
                                extraCode = "WD";
                                extraType = "wide_ball";
                            }
                        }
                        // The id is resolved from the code just chosen, so the id and the type
                        // always describe the same extra.
                        extraTypeId = NorviRex.getApp().database.getExtraTypeId(extraCode);
                    } else {
                        // Mirrors the wide-ball rules above, using the no-ball preference keys and
                        // ignore checks.
                        if (!Utils.isIgnoreSpecialRule(match, matchScore)) {
                            extraRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + match.getPkMatchId());
                        } else {
                            if (!Utils.isIgnoreForNoBallRun(match.getPkMatchId())) {
                                extraRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + match.getPkMatchId());
                            } else {
                                extraRuns = 1;
                            }
                        }

                        // NB-L is chosen under the same conditions as WD-L, but reading the
                        // no-ball legal-ball preference.
                        if (!Utils.isIgnoreSpecialRule(match, matchScore) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false)) {
                            extraCode = "NB-L";
                            extraType = "no_ball_l";
                        } else {
                            if (!Utils.isIgnoreForNoBallLegal(match.getPkMatchId()) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false)) {
                                extraCode = "NB-L";
                                extraType = "no_ball_l";
                            } else {
                                extraCode = "NB";
                                extraType = "no_ball";
                            }
                        }
                        extraTypeId = NorviRex.getApp().database.getExtraTypeId(extraCode);
                    }
                } else {
                    // Unticking clears the type and runs. Because every result checks extraType for
                    // null, stale runs and ids are never sent.
                    extraType = null;
                    extraRuns = 0;
                }
            }
        });
        // Runs through the overridden setTitle, which sets the dismissal name in the action bar
        // with the custom font.
        setTitle(outType);
    }

    /**
     * Opens the player list of the side that is not batting under request code 1; onActivityResult
     * then stores the choice in fielder. Because initViews later calls setOnClickListener on this
     * view, taps reach it through onClick, replacing the listener installed at binding.
     */
    @OnClick(R.id.viewFielder1)
    public void viewFielder1(View view) {
        int fielderTeamId = matchScore.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();
        Intent intent = new Intent(CaughtOutActivity.this, TeamPlayerActivity.class);
        intent.putExtra("team_name", teamName);
        intent.putExtra("teamId", fielderTeamId);
        intent.putExtra("select_bowler", "Select Fielder Out");
        intent.putExtra("match_id", matchScore.getFkMatchId());
        intent.putExtra("bat_match_detail", matchScore);
        intent.putExtra("match", match);
        // Tells the picker whether a keeper is being chosen, which is true for Stumped and Caught
        // Behind.
        intent.putExtra("is_out_stups", ((outType.equalsIgnoreCase("Stumped") || outType.equalsIgnoreCase("Caught Behind"))));
        intent.putExtra("bowler_id", bowlerId);
        intent.putExtra("current_inning", matchScore.getInning());
        intent.putExtra("wicket", matchScore.getTotalWicket());
        // 100-ball matches send the balls played as text; other matches send overs played
        // formatted by getOver with its flag off.
        intent.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), false));
        intent.putExtra("TOTAlRUN", matchScore.getTotalRun());
        intent.putExtra("extra_ball_statistics_super_over", superOverStats);
        startActivityForResult(intent, 1);
    }

    /**
     * Requires bound views. It must set the listeners before the callOnClick at the end, which
     * relies on onClick being registered.
     */
    public void initViews() {
        viewBatsman1.setOnClickListener(this);
        viewBatsman2.setOnClickListener(this);
        viewFielder1.setOnClickListener(this);
        btnOut.setOnClickListener(this);
        batsman1Photo = viewBatsman1.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        batsman1Name = viewBatsman1.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        batsman1Role = viewBatsman1.findViewById(R.id.tvPlayerRole);
        batsman2Photo = viewBatsman2.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        batsman2Name = viewBatsman2.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        batsman2Role = viewBatsman2.findViewById(R.id.tvPlayerRole);

        fielderPhoto = viewFielder1.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        fielderName = viewFielder1.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        fielderRole = viewFielder1.findViewById(R.id.tvPlayerRole);

        // Simulates a tap so the striker card starts selected and dismissedBatsman starts as the
        // striker.
        viewBatsman1.callOnClick();
    }

    /**
     * The view must be a CardView containing imgSelected and cvSelectedBackground children;
     * otherwise the cast or the lookups fail. Selection shows a green background, the tick and the
     * elevation 10.
     */
    public void selectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(CaughtOutActivity.this, R.color.green_background_color));
        view.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10);
    }

    /**
     * Undoes selectCard by restoring the white background, hiding both markers and dropping the
     * elevation to 4.
     */
    public void deselectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(CaughtOutActivity.this, android.R.color.white));
        view.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }

    @Override
    public void onClick(View v) {
        // The two batsman cards act as a pair: selecting one deselects the other and replaces
        // dismissedBatsman.
        switch (v.getId()) {
            case com.norvirex.andhra.R.id.viewBatsman1:
                dismissedBatsman = striker;
                selectCard(viewBatsman1);
                deselectCard(viewBatsman2);
                break;
            case com.norvirex.andhra.R.id.viewBatsman2:
                dismissedBatsman = nonStriker;
                selectCard(viewBatsman2);
                deselectCard(viewBatsman1);
                break;
            case R.id.viewFielder1:
                viewFielder1(v);
                break;

            case R.id.btn_out:
                onOutButtonClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Fielder picker result: shows the chosen player and, for keeper dismissals, saves
            // that player as the fielding side's keeper, so later keeper lookups return them.
            if (requestCode == 1) {
                Bundle bundle = data.getExtras();
                fielder = bundle.getParcelable("Selected Player");
                fielderName.setText(fielder.getName());
                fielderName.setVisibility(View.VISIBLE);
                Utils.setImageFromUrl(CaughtOutActivity.this, fielder.getPhoto(), fielderPhoto, true, false, -1, false, null, "m", "user_profile/");
                if (outType.equalsIgnoreCase("Stumped") || outType.equalsIgnoreCase("Caught Behind")) {
                    int changeLeftBatsmanTeamId = matchScore.getFkTeamId() == match.getFkATeamID() ? match.getFkBTeamID() : match.getFkATeamID();
                    NorviRex.getApp().database.updateChangeKeeperData(changeLeftBatsmanTeamId, match.getPkMatchId(), fielder);
                }

            } else if (requestCode == 99) {
                data.putExtra("dismissed_batsman", dismissedBatsman);
                if (fielder != null) {
                    // The substitute flag follows the fielder and is false whenever there is no
                    // fielder, as for Hit Wicket.
                    if (fielder.isSubstitute())
                        data.putExtra("substitute", true);
                    else
                        data.putExtra("substitute", false);

                    data.putExtra("fielder1", fielder);
                } else
                    data.putExtra("substitute", false);

                if (extraType != null) {
                    data.putExtra("extra_type", extraType);
                    data.putExtra("extra_type_ID", extraTypeId);
                    data.putExtra("extra_type_run", extraRuns);
                }
                // -1 is the value of RESULT_OK.
                setResult(-1, data);
                finish();
            }
        }
    }

    /**
     * Two paths: Hit the Ball Twice and Hit Wicket need only a batsman, while every other
     * dismissal also needs a fielder. Each path either asks for the next batsman or returns at
     * once.
     */
    public void onOutButtonClick() {
        int battingTeamSize;
        if (outType.equalsIgnoreCase("Hit the Ball Twice") || outType.equalsIgnoreCase("Hit Wicket")) {
            if (dismissedBatsman != null) {
                ScoringSummaryData scoringSummaryData = null;
                // A super over always counts a side of 3, so the wicket limit is 3 - 2 = 1.
                // Otherwise the squad size for this match, team and innings comes from the
                // database.
                if (match.getIsSuperOver() == 1) {
                    if (superOverStats != null)
                        scoringSummaryData = NorviRex.getApp().database.getSuperOverScoringSummary(superOverStats);
                    battingTeamSize = 3;
                } else {
                    battingTeamSize = NorviRex.getApp().database.getPlayingSquadSizeForOut(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning());
                }
                // Ask for the next batsman unless this wicket ends the innings
                if (!Utils.isPairCricket(match) && ((Utils.is100BallsMatch(match) && (matchScore.getBallsPlayed() < match.getBalls() - 1) && match.getIsSuperOver() == 0
                        && matchScore.getTotalWicket() < battingTeamSize - 2) || extraType == "wide_ball" || extraType == "no_ball" || (!Utils.is100BallsMatch(match) && match.getIsSuperOver() == 0
                        && matchScore.getTotalWicket() < battingTeamSize - 2 && !matchScore.getOversPlayed().equalsIgnoreCase(matchOvers)) || (match.getIsSuperOver() == 1 && !(superOverStats != null &&
                        (scoringSummaryData == null || scoringSummaryData.getBattingTeamWickets() >= battingTeamSize - 2 || !(Double.parseDouble(superOverStats.getBall()) < 0.5)))))) {
                    Intent intent = new Intent(CaughtOutActivity.this, TeamPlayerActivity.class);
                    intent.putExtra("team_name", teamName);
                    intent.putExtra("teamId", matchScore.getFkTeamId());
                    intent.putExtra("select_bowler", "PlayerSelectionOut");
                    intent.putExtra("match_id", matchScore.getFkMatchId());
                    intent.putExtra("bat_match_detail", matchScore);
                    intent.putExtra("match", match);
                    intent.putExtra("wicket", matchScore.getTotalWicket() + 1);
                    // The picker's run total here includes the runs of this ball's extra.
                    intent.putExtra("TOTAlRUN", extraRuns + matchScore.getTotalRun());
                    intent.putExtra("current_inning", matchScore.getInning());
                    intent.putExtra("extra_out_screen", 2);

                    // For a plain wide or no ball, the overs string is built with getOver's flag
                    // on, otherwise with it off; 100-ball matches send balls played either way.
                    if (extraType == "wide_ball" || extraType == "no_ball") {
                        intent.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), true));
                    } else
                        intent.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), false));
                    intent.putExtra("extra_ball_statistics_super_over", superOverStats);
                    startActivityForResult(intent, 99);
                } else {
                    // Ends without a new batsman. With no fielder involved, substitute is always
                    // false.
                    Intent intent = new Intent();
                    intent.putExtra("dismissed_batsman", dismissedBatsman);
                    intent.putExtra("substitute", false);

                    if (extraType != null) {
                        intent.putExtra("extra_type", extraType);
                        intent.putExtra("extra_type_ID", extraTypeId);
                        intent.putExtra("extra_type_run", extraRuns);
                    }
                    // In pair cricket, the dismissed batsman is also returned as the selected
                    // player, since no replacement is picked.
                    if (Utils.isPairCricket(match)) {
                        intent.putExtra("Selected Player", dismissedBatsman);
                    }
                    setResult(-1, intent);
                    finish();
                }
            } else {
                // Reached only if no batsman card is selected.
                CommonUtilsKt.showBottomErrorBar(CaughtOutActivity.this, getString(R.string.batsman_out_check_msg));
            }

        } else {
            // Fielded dismissals need both a dismissed batsman and a fielder, either preloaded
            // keeper or picked.
            if (dismissedBatsman != null && fielder != null) {
                ScoringSummaryData scoringSummaryData = null;
                if (match.getIsSuperOver() == 1) {
                    if (superOverStats != null)
                        scoringSummaryData = NorviRex.getApp().database.getSuperOverScoringSummary(superOverStats);
                    battingTeamSize = 3;
                } else {
                    battingTeamSize = NorviRex.getApp().database.getPlayingSquadSizeForOut(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning());
                }
                // Only outside pair cricket is a new batsman ever requested, using the same
                // innings-end test as the path above.
                if (!Utils.isPairCricket(match)) {
                    // Ask for the next batsman unless this wicket ends the innings
                    if ((Utils.is100BallsMatch(match) && (matchScore.getBallsPlayed() < match.getBalls() - 1) && match.getIsSuperOver() == 0
                            && matchScore.getTotalWicket() < battingTeamSize - 2) || extraType == "wide_ball" || extraType == "no_ball" || (!Utils.is100BallsMatch(match) && match.getIsSuperOver() == 0
                            && matchScore.getTotalWicket() < battingTeamSize - 2 && !matchScore.getOversPlayed().equalsIgnoreCase(matchOvers)) || (match.getIsSuperOver() == 1 && !(superOverStats != null &&
                            (scoringSummaryData == null || scoringSummaryData.getBattingTeamWickets() >= battingTeamSize - 2 || !(Double.parseDouble(superOverStats.getBall()) < 0.5))))) {

                        Intent intent = new Intent(CaughtOutActivity.this, TeamPlayerActivity.class);
                        intent.putExtra("team_name", teamName);
                        intent.putExtra("teamId", matchScore.getFkTeamId());
                        intent.putExtra("select_bowler", "PlayerSelectionOut");
                        intent.putExtra("bat_match_detail", matchScore);
                        intent.putExtra("match", match);
                        intent.putExtra("match_id", matchScore.getFkMatchId());
                        intent.putExtra("wicket", matchScore.getTotalWicket() + 1);
                        // The run total passed here is the score's total alone.
                        intent.putExtra("TOTAlRUN", matchScore.getTotalRun());
                        intent.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), false));
                        intent.putExtra("extra_out_screen", 2);
                        intent.putExtra("current_inning", matchScore.getInning());
                        intent.putExtra("extra_ball_statistics_super_over", superOverStats);
                        startActivityForResult(intent, 99);
                    } else {
                        // The innings is over, so the dismissal goes straight back to the caller
                        // with the fielder and their substitute flag.
                        Intent intent = new Intent();
                        intent.putExtra("dismissed_batsman", dismissedBatsman);
                        if (fielder.isSubstitute())
                            intent.putExtra("substitute", true);
                        else
                            intent.putExtra("substitute", false);

                        intent.putExtra("fielder1", fielder);
                        if (extraType != null) {
                            intent.putExtra("extra_type", extraType);
                            intent.putExtra("extra_type_ID", extraTypeId);
                            intent.putExtra("extra_type_run", extraRuns);
                        }
                        if (Utils.isPairCricket(match)) {
                            intent.putExtra("Selected Player", dismissedBatsman);
                        }
                        setResult(-1, intent);
                        finish();
                    }
                } else {
                    // Pair cricket never asks for a new batsman. The result carries the fielder,
                    // any extra, and the dismissed batsman as the selected player.
                    Intent intent = new Intent();
                    intent.putExtra("dismissed_batsman", dismissedBatsman);
                    if (fielder.isSubstitute())
                        intent.putExtra("substitute", true);
                    else
                        intent.putExtra("substitute", false);

                    intent.putExtra("fielder1", fielder);
                    if (extraType != null) {
                        intent.putExtra("extra_type", extraType);
                        intent.putExtra("extra_type_ID", extraTypeId);
                        intent.putExtra("extra_type_run", extraRuns);
                    }
                    if (Utils.isPairCricket(match)) {
                        intent.putExtra("Selected Player", dismissedBatsman);
                    }
                    setResult(-1, intent);
                    finish();
                }

            } else {
                // Shown when either the batsman or the fielder is still missing.
                CommonUtilsKt.showBottomErrorBar(CaughtOutActivity.this, getString(R.string.batsman_fielder_out_check_msg));
            }

        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else
            super.setTitle(title);
    }

    /**
     * Shows only the under-development warning bar and records nothing.
     */
    public void btnOut(View view) {
        CommonUtilsKt.showBottomWarningBar(CaughtOutActivity.this, getString(R.string.msg_under_development));
    }
}
