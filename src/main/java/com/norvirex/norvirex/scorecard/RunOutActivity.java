/*
 * Records a run-out dismissal: the scorer picks which batsman was out, one or two fielders, an
 * optional extra (wide, no ball, bye or leg bye) and the runs completed, then finishes with a
 * result Intent holding all of it. Fielders are chosen through TeamPlayerActivity (request codes 3
 * and RC_SELECT_FIELDER2), and onActivityResult stores each pick. onOutButtonClick either returns
 * the result at once or, when the innings continues, first opens TeamPlayerActivity to pick the
 * next batsman (request 99) and builds the same result when that returns. The chosen extra lives
 * in static fields that btnCommonClick writes and that isExtraValid, onOutButtonClick and
 * onActivityResult read.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.andhra.R;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallByBallSuperOver;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringSummaryData;
import com.norvirex.norvirex.search.RunSelectionAdapter;

import java.util.ArrayList;

public class RunOutActivity extends OutBaseActivity implements View.OnClickListener {
    /**
     * Request code for the second-fielder picker; the first fielder uses the literal 3 and the
     * next-batsman picker uses 99, and onActivityResult tells them apart by these values.
     */
    public static final int RC_SELECT_FIELDER2 = 4;
    /**
     * Static, so the selected extra outlives this activity instance; setupViews resets it together
     * with extraTypeId and extraTypeRuns, and null or empty both mean that no extra is selected.
     */
    public static String extraType = "";
    public static int extraTypeId, extraTypeRuns;
    /**
     * Static copy of the "match_overs" extra, set in onCreate before setupViews; onOutButtonClick
     * compares it to the overs played to tell whether the innings has reached its last over.
     */
    public static String matchOvers;
    @BindView(R.id.etRun)
    EditText edtRun;
    @BindView(R.id.cbFromBat)
    RadioButton cbFromBat;
    @BindView(R.id.cbLegBye)
    RadioButton cbLegBye;
    @BindView(R.id.cbBye)
    RadioButton cbBye;
    @BindView(R.id.layBye)
    RadioGroup layBye;
    @BindView(R.id.recyclerviewRuns)
    RecyclerView recyclerviewRuns;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    public TextView tvBatsman1Name, tvBatsman2Name, tvFielder1Name, tvFielder2Name;
    public RunSelectionAdapter runAdapter;
    public TextView tvBatsman1Role, tvBatsman2Role, tvFielder1Role, tvFielder2Role;
    public ImageView imgBatsman1, imgBatsman2, imgFielder1, imgFielder2;
    /**
     * fielder1 and fielder2 stay null until a pick comes back in onActivityResult;
     * dismissedBatsman stays null until a batsman card is tapped, and onOutButtonClick refuses to
     * go on while it is null.
     */
    public Player striker, nonStriker, fielder1, fielder2, dismissedBatsman;
    public int teamId, gravity = Gravity.START;
    public MatchScore matchScore;
    public ArrayList<String> runList = new ArrayList<>();
    public ArrayList<Player> playerList = new ArrayList<>();
    public BallByBallSuperOver superOverBall;
    public Match match;
    public String extraCode, teamName;
    @BindView(R.id.viewBatsman1)
    View viewBatsman1;
    @BindView(R.id.viewBatsman2)
    View viewBatsman2;
    @BindView(R.id.btn_out)
    Button btnOut;
    @BindView(R.id.btnWideBall)
    Button btnWide;
    @BindView(R.id.btnBye)
    Button btnBye;
    @BindView(R.id.btnLegBye)
    Button btnLegBye;
    @BindView(R.id.btnNoBall)
    Button btnNoBall;
    @BindView(R.id.viewFielder1)
    View viewFielder1;
    @BindView(R.id.viewFielder2)
    View viewFielder2;
    @BindView(R.id.cbDirectHit)
    CheckBox cbDirectHit;

    /**
     * Returns false and shows an error bar when the runs don't fit the chosen extra. For a bye or
     * leg bye the runs field must hold at least 1, so "bye" with "0" or an empty field fails. For
     * a plain "no_ball" with runs above 0, one of bye, leg bye or from-bat must be checked. A
     * "no_ball_l" or wide extra is not checked here.
     */
    public final boolean isExtraValid() {
        if (!Utils.isEmptyString(extraType) && (extraType.equalsIgnoreCase("bye") || extraType.equalsIgnoreCase("leg_bye"))) {
            if (!Utils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) < 1) {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.bye_run_non_zero));
                return false;
            } else if (Utils.isEmptyString(edtRun.getText().toString())) {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.bye_run_non_zero));
                return false;
            }
        } else if (!Utils.isEmptyString(extraType) && extraType.equalsIgnoreCase("no_ball") && !Utils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) > 0) {
            if (!cbBye.isChecked() && !cbLegBye.isChecked() && !cbFromBat.isChecked()) {
                CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_bye_legbye_frombat));
                return false;
            }
        }
        return true;
    }

    /**
     * Central click handler for the extra buttons, the fielder and batsman cards and the out
     * button; setupViews registers this activity as the listener on each of those views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBye:
            case R.id.btnNoBall:
            case R.id.btnLegBye:
            case R.id.btnWideBall:
                btnCommonClick(v);
                break;
            case R.id.viewFielder1:
                viewFielder1(v);
                break;
            case R.id.viewFielder2:
                viewFielder2(v);
                break;
            case R.id.btn_out:
                // Validation runs first, so a bad extra/run mix stops the flow before any
                // selection screen opens or any result is set.
                if (isExtraValid()) {
                    onOutButtonClick();
                }
                break;
            case R.id.viewBatsman1:
                // The batsman cards work as a single choice: tapping one records that player as
                // dismissed, highlights its card and clears the highlight on the other card.
                this.dismissedBatsman = this.striker;
                selectCard(viewBatsman1);
                deselectCard(viewBatsman2);

                break;
            case R.id.viewBatsman2:
                this.dismissedBatsman = this.nonStriker;
                selectCard(viewBatsman2);
                deselectCard(viewBatsman1);
                break;

        }
    }

    /**
     * Makes the four extra buttons behave as a toggle group. It first clears every button's
     * selected state and hides and unchecks the run-source group. Tapping the extra that is
     * already active then clears the three static extra fields and returns early, without the
     * scroll. Any other tap selects that extra and sets its type, database id and extra runs.
     */
    public final void btnCommonClick(View v) {
        btnWide.setSelected(false);
        btnNoBall.setSelected(false);
        btnBye.setSelected(false);
        btnLegBye.setSelected(false);

        layBye.setVisibility(View.INVISIBLE);
        layBye.clearCheck();
        cbBye.setChecked(false);
        cbLegBye.setChecked(false);
        cbFromBat.setChecked(false);

        switch (v.getId()) {
            case R.id.btnLegBye:
                // extraType is checked for null before equalsIgnoreCase because setupViews and the
                // toggle-off paths set it to null.
                if (extraType != null && extraType.equalsIgnoreCase("leg_bye")) {
                    btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRuns = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                } else {
                    btnLegBye.setSelected(true);
                    extraType = "leg_bye";
                    // Byes and leg byes add no runs of their own (extraTypeRuns 0); their runs
                    // come from the runs field, which isExtraValid requires to be at least 1.
                    extraTypeId = NorviRex.getApp().database.getExtraTypeId("LB");
                    extraTypeRuns = 0;
                    btnWide.setBackgroundResource(R.drawable.score_out_selector);
                    btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                    btnBye.setBackgroundResource(R.drawable.score_out_selector);
                }
                break;
            case R.id.btnNoBall:
                if (extraType != null && (extraType.equalsIgnoreCase("no_ball") || extraType.equalsIgnoreCase("no_ball_l"))) {
                    btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRuns = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                } else {
                    // The bye / leg bye / from-bat choice only matters for a no ball that has runs
                    // on it, so the group is shown here only when the runs field already holds a
                    // number above 0; the TextWatcher in setupViews handles later edits.
                    if (!Utils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) > 0) {
                        layBye.setVisibility(View.VISIBLE);
                    }
                    btnNoBall.setSelected(true);
                    // The legal no-ball variant (code "NB-L") is picked when the match's
                    // "pref_no_ball_legal_ball-<matchId>" preference is true and either special
                    // rules apply to this match or the match is not excluded by
                    // isIgnoreForNoBallLegal; otherwise the plain "NB" code is used.
                    if (!Utils.isIgnoreSpecialRule(match, matchScore) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false)) {
                        extraCode = "NB-L";
                        extraType = "no_ball_l";
                    } else if (!Utils.isIgnoreForNoBallLegal(match.getPkMatchId()) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false)) {
                        extraCode = "NB-L";
                        extraType = "no_ball_l";
                    } else {
                        extraCode = "NB";
                        extraType = "no_ball";
                    }
                    extraTypeId = NorviRex.getApp().database.getExtraTypeId(extraCode);
                    // The penalty runs come from the per-match "pref_no_ball_runs-<matchId>"
                    // preference unless special rules are ignored and isIgnoreForNoBallRun also
                    // holds, in which case the value is fixed at 1.
                    if (!Utils.isIgnoreSpecialRule(match, matchScore)) {
                        extraTypeRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + match.getPkMatchId());
                    } else if (!Utils.isIgnoreForNoBallRun(match.getPkMatchId())) {
                        extraTypeRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_no_ball_runs-" + match.getPkMatchId());
                    } else {
                        extraTypeRuns = 1;
                    }

                    btnWide.setBackgroundResource(R.drawable.score_out_selector);
                    btnBye.setBackgroundResource(R.drawable.score_out_selector);
                    btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                }
                break;
            case R.id.btnBye:
                if (extraType != null && extraType.equalsIgnoreCase("bye")) {
                    btnBye.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRuns = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                } else {
                    btnBye.setSelected(true);
                    extraType = "bye";
                    extraTypeId = NorviRex.getApp().database.getExtraTypeId("B");
                    extraTypeRuns = 0;
                    btnWide.setBackgroundResource(R.drawable.score_out_selector);
                    btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                    btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                }
                break;
            case R.id.btnWideBall:
                if (extraType != null && (extraType.equalsIgnoreCase("wide_ball") || extraType.equalsIgnoreCase("wide_ball_l"))) {
                    btnWide.setBackgroundResource(R.drawable.score_out_selector);
                    extraTypeRuns = 0;
                    extraTypeId = 0;
                    extraType = null;
                    return;
                } else {
                    btnWide.setSelected(true);
                    // Same selection as for the no ball: "WD-L" when the per-match wide legal-ball
                    // preference is on and the special-rule or isIgnoreForWideLegal check allows
                    // it, otherwise "WD".
                    if (!Utils.isIgnoreSpecialRule(match, matchScore) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_wide_ball_legal_ball-" + match.getPkMatchId(), false)) {
                        extraCode = "WD-L";
                        extraType = "wide_ball_l";
                    } else if (!Utils.isIgnoreForWideLegal(match.getPkMatchId()) && PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getBoolean("pref_wide_ball_legal_ball-" + match.getPkMatchId(), false)) {
                        extraCode = "WD-L";
                        extraType = "wide_ball_l";
                    } else {
                        extraCode = "WD";
                        extraType = "wide_ball";
                    }
                    extraTypeId = NorviRex.getApp().database.getExtraTypeId(extraCode);
                    // Wide penalty runs come from "pref_wide_ball_runs-<matchId>" unless both
                    // ignore checks hold, which fixes the value at 1.
                    if (!Utils.isIgnoreSpecialRule(match, matchScore)) {
                        extraTypeRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + match.getPkMatchId());
                    } else if (!Utils.isIgnoreForWideBallRun(match.getPkMatchId())) {
                        extraTypeRuns = PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(), AppConstants.APP_PREF).getInteger("pref_wide_ball_runs-" + match.getPkMatchId());
                    } else {
                        extraTypeRuns = 1;
                    }
                    btnNoBall.setBackgroundResource(R.drawable.score_out_selector);
                    btnBye.setBackgroundResource(R.drawable.score_out_selector);
                    btnLegBye.setBackgroundResource(R.drawable.score_out_selector);
                }
                break;
        }
        // Posted instead of called directly so the scroll runs after the pending layout pass,
        // which brings newly shown controls such as the run-source group into view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }


    /**
     * Expects a CardView (the batsman card views); it restores the plain white, low-elevation look
     * and hides the selected tick and overlay that selectCard shows.
     */
    public final void deselectCard(View selectedView) {
        CardView cvMain = (CardView) selectedView;
        cvMain.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        selectedView.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        selectedView.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cvMain.setCardElevation(4f);
    }

    /**
     * Highlights a player card with a green background, the tick and overlay, and a raised
     * elevation of 10 against the 4 used by deselectCard.
     */
    public final void selectCard(View selectedView) {
        CardView cvMain = (CardView) selectedView;
        cvMain.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        selectedView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        selectedView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cvMain.setCardElevation(10f);
    }


    /**
     * Must run after ButterKnife.bind, because it reads the bound card views to reach each card's
     * photo, name and role children. striker and nonStriker are read from the Intent and used
     * right away, so the caller has to supply both. It then resets fielders, the dismissed batsman
     * and the static extra state, so nothing from an earlier run-out screen carries over.
     */
    public final void setupViews() {
        viewBatsman2.setOnClickListener(this);
        viewBatsman1.setOnClickListener(this);
        viewFielder1.setOnClickListener(this);
        viewFielder2.setOnClickListener(this);
        btnOut.setOnClickListener(this);
        btnLegBye.setOnClickListener(this);
        btnBye.setOnClickListener(this);
        btnWide.setOnClickListener(this);
        btnNoBall.setOnClickListener(this);

        imgBatsman1 = viewBatsman1.findViewById(R.id.imgPlayer);
        imgBatsman2 = viewBatsman2.findViewById(R.id.imgPlayer);

        tvBatsman1Name = viewBatsman1.findViewById(R.id.tvPlayerName);
        tvBatsman2Name = viewBatsman2.findViewById(R.id.tvPlayerName);

        tvBatsman1Role = viewBatsman1.findViewById(R.id.tvPlayerRole);
        tvBatsman2Role = viewBatsman2.findViewById(R.id.tvPlayerRole);

        imgFielder1 = viewFielder1.findViewById(R.id.imgPlayer);
        imgFielder2 = viewFielder2.findViewById(R.id.imgPlayer);

        tvFielder1Name = viewFielder1.findViewById(R.id.tvPlayerName);
        tvFielder2Name = viewFielder2.findViewById(R.id.tvPlayerName);

        tvFielder1Role = viewFielder1.findViewById(R.id.tvPlayerRole);
        tvFielder2Role = viewFielder2.findViewById(R.id.tvPlayerRole);

        this.striker = getIntent().getParcelableExtra("striker");
        this.nonStriker = getIntent().getParcelableExtra("non_striker");
        this.teamId = getIntent().getExtras().getInt("teamId");
        this.matchScore = getIntent().getParcelableExtra("bat_match_detail");
        this.match = getIntent().getParcelableExtra("match");
        this.superOverBall = getIntent().getParcelableExtra("extra_ball_statistics_super_over");
        this.teamName = getIntent().getStringExtra("team_name");

        Utils.setImageFromUrl(this, striker.getPhoto(), imgBatsman1, true, false, -1, false, null, "m", "user_profile/");
        Utils.setImageFromUrl(this, nonStriker.getPhoto(), imgBatsman2, true, false, -1, false, null, "m", "user_profile/");
        tvBatsman1Name.setText(striker.getName());
        tvBatsman2Name.setText(nonStriker.getName());

        // The role label comes from each player's batting info, not from the Intent key it arrived
        // under, so the "striker" card can show "non-striker" if the data says so.
        tvBatsman1Role.setText(striker.getBattingInfo().isStriker() ? getString(R.string.title_striker) : getString(R.string.title_non_striker));
        tvBatsman1Role.setVisibility(View.VISIBLE);
        tvBatsman2Role.setText(nonStriker.getBattingInfo().isStriker() ? getString(R.string.title_striker) : getString(R.string.title_non_striker));
        tvBatsman2Role.setVisibility(View.VISIBLE);

        this.fielder1 = null;
        this.fielder2 = null;
        dismissedBatsman = null;
        extraType = null;
        extraTypeId = 0;
        extraTypeRuns = 0;
        tvFielder1Role.setText(getString(R.string.fielder_1));
        tvFielder1Role.setVisibility(View.VISIBLE);
        tvFielder2Role.setText(getString(R.string.fielder_2));
        tvFielder2Role.setVisibility(View.VISIBLE);
        tvFielder1Name.setVisibility(View.GONE);
        tvFielder2Name.setVisibility(View.GONE);
        imgFielder1.setImageResource(R.drawable.ic_fielder_one);
        imgFielder2.setImageResource(R.drawable.ic_fielder_two);

        setupRunSelection();

        // Checking Direct Hit hides the second-fielder card and drops any second fielder already
        // picked, so a direct hit reaches the result with at most fielder1; unchecking only shows
        // the card again and leaves it empty.
        cbDirectHit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewFielder2.setVisibility(View.GONE);
                    fielder2 = null;
                    imgFielder2.setImageResource(R.drawable.ic_fielder_two);
                    tvFielder2Name.setVisibility(View.GONE);
                } else {
                    viewFielder2.setVisibility(View.VISIBLE);
                }
            }
        });

        edtRun.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the run-source group in step with the runs field: 0 or empty hides and clears
            // it, while any other number shows it only when a no-ball type is selected, matching
            // the check in isExtraValid.
            @Override
            public void afterTextChanged(Editable s) {
                if (!Utils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) == 0) {
                    layBye.setVisibility(View.INVISIBLE);
                    layBye.clearCheck();
                } else if (!Utils.isEmptyString(edtRun.getText().toString()) && Integer.parseInt(edtRun.getText().toString()) != 0) {
                    if (extraType != null && (extraType.equalsIgnoreCase("no_ball") || extraType.equalsIgnoreCase("no_ball_l"))) {
                        layBye.setVisibility(View.VISIBLE);
                    }
                } else {
                    layBye.setVisibility(View.INVISIBLE);
                    layBye.clearCheck();
                }

            }
        });
    }


    /**
     * Offers quick run choices 0 to 4 plus "+" for a typed value. Choosing 0 to 4 hides the text
     * field but still writes the adapter's selectedRun into it, because every later step reads the
     * runs from edtRun. The final two lines set the same hidden state before any tap.
     */
    public final void setupRunSelection() {
        recyclerviewRuns.setVisibility(View.VISIBLE);
        runList.add("0");
        runList.add("1");
        runList.add("2");
        runList.add("3");
        runList.add("4");
        runList.add("+");
        runAdapter = new RunSelectionAdapter(this, R.layout.raw_select_run_scoring, runList);
        recyclerviewRuns.setAdapter(runAdapter);
        recyclerviewRuns.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                runAdapter.setSelection(position);
                // The last item ("+") lets the user type the runs
                if (position == 5) {
                    // Picking "+" (index 5) clears the field and shows it for free entry; an empty
                    // field is later reported as 0 runs.
                    recyclerviewRuns.scrollToPosition(4);
                    edtRun.setVisibility(View.VISIBLE);
                    edtRun.setText("");
                } else {
                    edtRun.setVisibility(View.GONE);
                    edtRun.setText(runAdapter.selectedRun);
                }
            }
        });
        edtRun.setVisibility(View.GONE);
        edtRun.setText(runAdapter.selectedRun);
    }

    /**
     * Only RESULT_OK results are handled, so backing out of a picker leaves the current choices
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // 99 means the next batsman was chosen after a dismissal. The Intent returned by
            // TeamPlayerActivity is used as this screen's own result, enriched with the dismissal
            // details, so the caller gets the new batsman and the run-out in one result.
            if (requestCode == 99) {
                boolean isSubstitute = false;
                data.putExtra("dismissed_batsman", dismissedBatsman);
                if (fielder1 != null) {
                    data.putExtra("fielder1", fielder1);
                    // "substitute" follows fielder1. fielder2 can only raise it to true, never
                    // lower it. Example: fielder1 not a substitute and fielder2 a substitute gives
                    // true; fielder1 a substitute gives true whatever fielder2 is.
                    if (fielder1.isSubstitute()) {
                        isSubstitute = true;
                        data.putExtra("substitute", true);
                    } else {
                        isSubstitute = false;
                        data.putExtra("substitute", false);
                    }
                }

                if (fielder2 != null) {
                    data.putExtra("fielder2", fielder2);
                    if (fielder2.isSubstitute() && !isSubstitute) {
                        data.putExtra("substitute", true);
                    }
                }

                if (extraType != null) {
                    data.putExtra("extra_type", extraType);
                    data.putExtra("extra_type_ID", extraTypeId);
                    data.putExtra("extra_type_run", extraTypeRuns);
                }
                // An empty runs field sends run 0 and omits the bye/leg-bye flags; otherwise the
                // parsed runs and the current check-box states are sent.
                if (edtRun.getText().toString().equalsIgnoreCase("")) {
                    data.putExtra("run", 0);
                } else {
                    data.putExtra("run", Integer.parseInt(edtRun.getText().toString()));
                    data.putExtra("extra_is_boundary", false);
                    data.putExtra("extra_is_bye_run", cbBye.isChecked());
                    data.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
                }
                data.putExtra("run_type", "rn");
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {

                switch (requestCode) {
                    case 3:
                        // Request 3 is the first-fielder picker; the chosen player arrives under
                        // "Selected Player" and is shown on the first fielder card.
                        Player fielder = data.getExtras().getParcelable("Selected Player");
                        this.fielder1 = fielder;
                        tvFielder1Name.setText(fielder.getName());
                        tvFielder1Name.setVisibility(View.VISIBLE);
                        Utils.setImageFromUrl(this, fielder1.getPhoto(), imgFielder1, true, false, -1, false, null, "m", "user_profile/");
                        break;
                    case RC_SELECT_FIELDER2:
                        Player fielder2 = data.getExtras().getParcelable("Selected Player");
                        this.fielder2 = fielder2;
                        tvFielder2Name.setText(fielder2.getName());
                        tvFielder2Name.setVisibility(View.VISIBLE);
                        Utils.setImageFromUrl(this, fielder2.getPhoto(), imgFielder2, true, false, -1, false, null, "m", "user_profile/");
                        break;
                }
            }
        }
    }

    /**
     * Opens the player picker for the fielding side, which is the match team that is not batting.
     * If matchScore's team equals team A, team B is offered, and the other way round. The current
     * score, wickets, overs (balls for 100-ball matches) and super-over ball go along, and the
     * pick comes back through onActivityResult with request code 3.
     */
    @OnClick(R.id.viewFielder1)
    public void viewFielder1(View v) {
        int teamID = 0;
        if (matchScore.getFkTeamId() == match.getFkATeamID()) {
            teamID = match.getFkBTeamID();
        } else {
            teamID = match.getFkATeamID();
        }
        Intent intent = new Intent(RunOutActivity.this, TeamPlayerActivity.class);
        intent.putExtra("team_name", teamName);
        intent.putExtra("teamId", teamID);
        intent.putExtra("select_bowler", "Select Fielder");
        intent.putExtra("match_id", matchScore.getFkMatchId());
        intent.putExtra("bat_match_detail", matchScore);
        intent.putExtra("match", match);
        intent.putExtra("current_inning", matchScore.getInning());
        intent.putExtra("wicket", matchScore.getTotalWicket());
        intent.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), false));
        intent.putExtra("TOTAlRUN", matchScore.getTotalRun());
        intent.putExtra("extra_ball_statistics_super_over", superOverBall);
        startActivityForResult(intent, 3);
    }

    /**
     * Same as viewFielder1 but returns with RC_SELECT_FIELDER2, so the pick fills the second
     * fielder card.
     */
    @OnClick(R.id.viewFielder2)
    public void viewFielder2(View v) {
        int teamID = 0;
        if (matchScore.getFkTeamId() == match.getFkATeamID()) {
            teamID = match.getFkBTeamID();
        } else {
            teamID = match.getFkATeamID();
        }
        Intent intent = new Intent(RunOutActivity.this, TeamPlayerActivity.class);
        intent.putExtra("team_name", teamName);
        intent.putExtra("teamId", teamID);
        intent.putExtra("select_bowler", "Select Fielder");
        intent.putExtra("match_id", matchScore.getFkMatchId());
        intent.putExtra("bat_match_detail", matchScore);
        intent.putExtra("match", match);
        intent.putExtra("current_inning", matchScore.getInning());
        intent.putExtra("wicket", matchScore.getTotalWicket());
        intent.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), false));
        intent.putExtra("TOTAlRUN", matchScore.getTotalRun());
        intent.putExtra("extra_ball_statistics_super_over", superOverBall);
        startActivityForResult(intent, RC_SELECT_FIELDER2);
    }

    /**
     * ButterKnife.bind must come before setupViews, which uses the bound views. The title is set
     * after the action bar is configured, so setTitle takes its styled branch when an action bar
     * is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_out);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("title"));
        RunOutActivity.matchOvers = getIntent().getExtras().getString("match_overs");
        setupViews();
    }

    /**
     * Needs a dismissed batsman and at least one fielder. When only the second fielder was picked,
     * that player is moved into fielder1, so the result never carries fielder2 without fielder1.
     * It then decides whether a new batsman must be picked first (request 99) or the result can be
     * returned now.
     */
    public void onOutButtonClick() {
        if (dismissedBatsman == null || (fielder1 == null && fielder2 == null)) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.batsman_fielder_out_check_msg));
            return;
        }
        if (fielder1 == null) {
            fielder1 = fielder2;
            fielder2 = null;
        }
        int playingSquad = 0;
        ScoringSummaryData scoringSummaryData = null;
        // In a super over the squad size is fixed at 3, so the wicket limit below is 3 - 2 = 1 and
        // a new batsman is only needed while no wicket has fallen. Otherwise the squad size comes
        // from the database for this match, team and innings.
        if (match.getIsSuperOver() == 1) {
            if (superOverBall != null) {
                scoringSummaryData = NorviRex.getApp().database.getSuperOverScoringSummary(superOverBall);
            }
            playingSquad = 3;
        } else {
            playingSquad = NorviRex.getApp().database.getPlayingSquadSizeForOut(matchScore.getFkMatchId(), matchScore.getFkTeamId(), matchScore.getInning());
        }
        // Decide whether the next batsman has to be selected before the dismissal is returned
        if (!Utils.isPairCricket(match)
                && ((Utils.is100BallsMatch(match) && matchScore.getBallsPlayed() < (match.getBalls() - 1)
                && match.getIsSuperOver() == 0 && matchScore.getTotalWicket() < (playingSquad - 2))
                || extraType == "wide_ball" || extraType == "no_ball"
                || (!Utils.is100BallsMatch(match) && match.getIsSuperOver() == 0 && matchScore.getTotalWicket() < (playingSquad - 2)
                && !matchScore.getOversPlayed().equalsIgnoreCase(matchOvers))
                || (match.getIsSuperOver() == 1 && (superOverBall == null
                || (scoringSummaryData != null && scoringSummaryData.getBattingTeamWickets() < (playingSquad - 2) && Double.parseDouble(superOverBall.getBall()) < 0.5))))) {
            // Reached when, outside pair cricket, the innings goes on. A 100-ball non-super-over
            // match qualifies when fewer than balls - 1 have been bowled and wickets are below
            // squad - 2. An overs match qualifies when wickets are below squad - 2 and the overs
            // played differ from matchOvers. A wide or no ball selected through btnCommonClick
            // also qualifies. A super over qualifies when no ball record exists, or when its
            // wickets are below the limit and the ball value is under 0.5. Example: squad 11 with
            // 8 wickets gives 8 < 9, so a batsman is picked; with 9 wickets the result returns at
            // once.
            Intent intentSS = new Intent(RunOutActivity.this, TeamPlayerActivity.class);
            intentSS.putExtra("team_name", teamName);
            intentSS.putExtra("teamId", matchScore.getFkTeamId());
            intentSS.putExtra("select_bowler", "PlayerSelectionOut");
            intentSS.putExtra("match_id", matchScore.getFkMatchId());
            intentSS.putExtra("bat_match_detail", matchScore);
            intentSS.putExtra("match", match);
            intentSS.putExtra("current_inning", matchScore.getInning());
            if (edtRun.getText().toString().equalsIgnoreCase("")) {
                // The picker receives the score including this ball: extra runs plus the current
                // total plus the typed runs. Example: total 120, a no ball worth 1 and 2 runs
                // typed sends 123.
                intentSS.putExtra("TOTAlRUN", extraTypeRuns + matchScore.getTotalRun());
            } else {
                intentSS.putExtra("TOTAlRUN", extraTypeRuns + matchScore.getTotalRun() + Integer.parseInt(edtRun.getText().toString()));
                intentSS.putExtra("extra_is_boundary", false);
                intentSS.putExtra("extra_is_bye_run", cbBye.isChecked());
                intentSS.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
            }

            // For a wide or no ball the over string is built with getOver's flag set to true
            // instead of false; 100-ball matches send the balls-played count either way.
            if (extraType == "wide_ball" || extraType == "no_ball") {
                intentSS.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), true));
            } else {
                intentSS.putExtra("totalOver", Utils.is100BallsMatch(match) ? String.valueOf(matchScore.getBallsPlayed()) : Utils.getOver(matchScore.getOversPlayed(), false));
            }
            // The picker is given the wicket count including this dismissal.
            intentSS.putExtra("wicket", matchScore.getTotalWicket() + 1);
            intentSS.putExtra("extra_out_screen", 4);
            intentSS.putExtra("extra_ball_statistics_super_over", superOverBall);
            startActivityForResult(intentSS, 99);
            return;
        }
        // Builds the same result payload as the request-99 branch of onActivityResult, so a
        // run-out ends with the same extras whether or not a new batsman had to be picked.
        Intent data = new Intent();
        data.putExtra("dismissed_batsman", dismissedBatsman);
        boolean isSubstitute = false;
        if (fielder1 != null) {
            data.putExtra("fielder1", fielder1);
            if (fielder1.isSubstitute()) {
                isSubstitute = true;
                data.putExtra("substitute", true);
            } else {
                isSubstitute = false;
                data.putExtra("substitute", false);
            }
        }

        if (fielder2 != null) {
            data.putExtra("fielder2", fielder2);
            if (fielder2.isSubstitute() && !isSubstitute) {
                data.putExtra("substitute", true);
            }
        }

        if (extraType != null) {
            data.putExtra("extra_type", extraType);
            data.putExtra("extra_type_ID", extraTypeId);
            data.putExtra("extra_type_run", extraTypeRuns);
        }
        if (edtRun.getText().toString().equalsIgnoreCase("")) {
            data.putExtra("run", 0);
        } else {
            data.putExtra("run", Integer.parseInt(edtRun.getText().toString()));
            data.putExtra("extra_is_boundary", false);
            data.putExtra("extra_is_bye_run", cbBye.isChecked());
            data.putExtra("extra_is_leg_bye_run", cbLegBye.isChecked());
        }

        // Pair cricket skips the next-batsman screen, so the dismissed batsman is placed under the
        // same "Selected Player" key that TeamPlayerActivity results use.
        if (Utils.isPairCricket(match)) {
            data.putExtra("Selected Player", dismissedBatsman);
        }

        data.putExtra("run_type", "rn");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * With an action bar present, the whole title gets the Roboto Slab typeface span before it is
     * shown and passed to Utils.findTextViewTitle; without one, the platform default title
     * handling is used.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            final SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }
}
