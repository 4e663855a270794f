/*
 * Records an interrupted innings in a dialog, either through the DLS option, whose revised target
 * comes from a server call, or through the manual VJD option, where revised overs, target or
 * result are typed in. onCreateDialog reads the match and both team scores from the arguments,
 * then wires the option group, the continue/end cards, the team cards and the overs-lost watcher.
 * It keeps OK hidden until the chosen path has enough input. On OK, onClick routes to
 * applyDlsCalculation or the manual branches; each updates the shared Match and MatchScore
 * objects, writes them to the local database, stores a match note, passes a dlResultType of 1 to 4
 * to MatchScoreCardActivity.updateDLrevisedTarget and dismisses.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.database.NorviRexContract;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchDLS;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection state lives in fields so the card handlers, the watcher, the server callback and the
 * OK handler all read the same values; the host must be MatchScoreCardActivity, because OK and
 * applyDlsCalculation cast getActivity() to it.
 */
public class DLMethodDialogFragment extends DialogFragment implements View.OnClickListener {

  public static String dialogTitle;

  /**
   * These views are filled by ButterKnife.bind in onCreateDialog and are null before that call.
   */
  @BindView(R.id.rbDLS)
  RadioButton rbDLS;
  @BindView(R.id.rbVJDOther)
  RadioButton rbVJDOther;
  @BindView(R.id.rgDLSOptions)
  RadioGroup rgDLSOptions;
  @BindView(R.id.layDLS)
  LinearLayout layDLS;
  @BindView(R.id.tvDlsInfoMsg)
  TextView tvDlsInfoMsg;
  @BindView(R.id.edtOversLost)
  EditText edtOversLost;
  @BindView(R.id.tvDlsInfoMsg2)
  TextView tvDlsInfoMsg2;
  @BindView(R.id.layVJD)
  LinearLayout layVJD;
  @BindView(R.id.tvVjdInfoMsg2)
  TextView tvVjdInfoMsg2;
  @BindView(R.id.tvRevisedTarget)
  TextView tvRevisedTarget;

  /**
   * viewContinue and viewEnd are CardViews used as a pair of selectable action cards: tapping one
   * highlights it and unhighlights the other.
   */
  @BindView(R.id.viewContinue)
  View viewContinue;
  @BindView(R.id.viewEnd)
  View viewEnd;
  @BindView(R.id.layContinueMain)
  LinearLayout layContinueMain;
  @BindView(R.id.layEndMain)
  LinearLayout layEndMain;
  @BindView(R.id.tvInfoMsgCont)
  TextView tvInfoMsgCont;
  @BindView(R.id.tvInfoMsgEnd)
  TextView tvInfoMsgEnd;

  @BindView(R.id.layRunCont)
  LinearLayout layRunCont;
  @BindView(R.id.edtOversCont)
  EditText edtOversCont;
  @BindView(R.id.edtRunsCont)
  EditText edtRunsCont;
  @BindView(R.id.layEndFirst)
  LinearLayout layEndFirst;
  @BindView(R.id.edtOversEnd)
  EditText edtOversEnd;
  @BindView(R.id.edtRunsEnd)
  EditText edtRunsEnd;
  /**
   * viewTeam1 shows the batting team and viewTeam2 the bowling team; tapping one stores that
   * side's match-detail id in selectedTeamDetId.
   */
  @BindView(R.id.viewTeam1)
  View viewTeam1;
  @BindView(R.id.viewTeam2)
  View viewTeam2;
  @BindView(R.id.layWinRun)
  LinearLayout layWinRun;
  @BindView(R.id.edtRunsWin)
  EditText edtRunsWin;
  @BindView(R.id.layEndSecond)
  LinearLayout layEndSecond;
  /**
   * When the tie box is checked, validateWinRuns accepts the form without a team or margin.
   */
  @BindView(R.id.cbTie)
  CheckBox cbTie;
  @BindView(R.id.layTeams)
  LinearLayout layTeams;
  @BindView(com.norvirex.andhra.R.id.btnOk)
  Button btnOk;
  @BindView(com.norvirex.andhra.R.id.btnCancel)
  Button btnCancel;
  @BindView(R.id.btnCalculateTarget)
  Button btnCalculateTarget;
  @BindView(com.norvirex.andhra.R.id.tvTitle)
  TextView tvTitle;

  /**
   * Both scores are read from the arguments and changed in place before they are saved and handed
   * back to the activity.
   */
  public MatchScore batMatchScore, bowlMatchScore; //batting and bowling team
  public Team teamA, teamB; //teamA - batting team, teamB - bowling team
  public Match match;

  /**
   * dlsSelected picks the DLS path in onClick; continueSelected and endSelected pick the manual
   * branch and are set by the cards, or by applyDlsCalculation from the overs count.
   */
  public boolean dlsSelected;
  public boolean continueSelected = false, endSelected = false;
  /**
   * Taken from match.getCurrentInning(); 1 chooses the first-innings texts and branches, and 2
   * fills the team cards and the second-innings title, while any value other than 1 takes the
   * second-innings branches.
   */
  public int inning = 0;
  /**
   * -1 means no team chosen, 0 is set when tie is checked, and a real match-detail id is stored
   * when a team card is tapped; validateWinRuns rejects anything below 1 unless tie is checked.
   */
  public long selectedTeamDetId = -1;

  public int dlResultType = 0;// 0 for default
  /**
   * Filled by fetchRevisedTarget from the server reply and reset to 0 whenever the overs-lost text
   * brings the calculate button back; applyDlsCalculation stores it as the target for both sides
   * in the second innings and in the end case.
   */
  public int revisedTarget = 0;
  /**
   * Mirror of the overs-lost field, updated by the watcher and again before the server call, so
   * the request and applyDlsCalculation use the same value.
   */
  public String strOversLost = "";


  /**
   * Creates the fragment but sets no arguments; the caller must supply a bundle with the five keys
   * onCreateDialog reads.
   */
  public static DLMethodDialogFragment newInstance(String title) {
    DLMethodDialogFragment frag = new DLMethodDialogFragment();
    dialogTitle = title;
    return frag;
  }

  /**
   * setStyle has to run here, before onCreateDialog builds the dialog, for the no-title style to
   * apply.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
  }


  @Override
  public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    LayoutInflater inflater = getActivity().getLayoutInflater();

    View view = inflater.inflate(R.layout.raw_dl_method_dilog, null);
    // Binding must come first, since every @BindView field is null until this call.
    ButterKnife.bind(this, view);
    // All five keys must be present: a missing match makes getCurrentInning throw here, and
    // missing scores fail later when the listeners read them.
    Bundle bundle = getArguments();
    batMatchScore = bundle.getParcelable("bat_match_detail");
    bowlMatchScore = bundle.getParcelable("bowl_match_detail");
    match = bundle.getParcelable("match");
    teamA = bundle.getParcelable("team_A");
    teamB = bundle.getParcelable("team_B");
    // inning is read before setupActionViews because that method picks the end card's label and
    // icon from it.
    inning = match.getCurrentInning();
    setupActionViews();

    // Both overs fields get the same filter, built with the counts 3 and 1.
    edtOversCont.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3,1) });
    edtOversEnd.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(3,1) });

    // Team cards are filled only in the second innings, where the end path asks which side won.
    if (inning == 2) {
      setupTeamViews();
      tvTitle.setText(Utils.getSubScriptSpan(getString(R.string.title_dl_method,"(Second Innings)"),"(Second Innings)"));
    } else {
      tvTitle.setText(Utils.getSubScriptSpan(getString(R.string.title_dl_method,"(First Innings)"),"(First Innings)"));
    }

    // Checking tie clears the team highlight, the selected id and the margin so a stale winner
    // cannot be submitted; unchecking only shows the inputs again and leaves selectedTeamDetId at
    // 0 until a team is tapped.
    cbTie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          unhighlightCard(viewTeam2);
          unhighlightCard(viewTeam1);
          selectedTeamDetId = 0;
          edtRunsWin.setText("");
          layTeams.setVisibility(View.GONE);
          layWinRun.setVisibility(View.GONE);
        } else {
          layTeams.setVisibility(View.VISIBLE);
          layWinRun.setVisibility(View.VISIBLE);
        }
      }
    });

    btnOk.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    btnCalculateTarget.setOnClickListener(this);

    // OK stays hidden until a card is tapped, the overs-lost text leaves overs to play in the
    // first innings, or the server returns a positive target.
    btnOk.setVisibility(View.GONE);

    // Registered before the pre-selection below, so rbDLS.setChecked and rbVJDOther.setChecked
    // there also run this listener.
    rgDLSOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.rbDLS) {
          dlsSelected = true;
          layDLS.setVisibility(View.VISIBLE);
          layVJD.setVisibility(View.GONE);
          tvVjdInfoMsg2.setVisibility(View.GONE);
          layEndMain.setVisibility(View.GONE);
          layContinueMain.setVisibility(View.GONE);
          // The info line is replaced only when a non-empty text is stored under
          // key_dls_version_info; otherwise the layout's own text stays.
          String dlsVersionInfo = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_dls_version_info");
          if (!Utils.isEmptyString(dlsVersionInfo)){
            tvDlsInfoMsg2.setText(dlsVersionInfo);
          }

          // The message depends on the inning stored in batMatchScore rather than on the inning
          // field.
          if (batMatchScore.getInning() == 1) {
            tvDlsInfoMsg.setText(R.string.over_lost_to_msg_inn1);
          } else {
            tvDlsInfoMsg.setText(R.string.over_lost_to_msg_inn2);
          }
        } else if (i == R.id.rbVJDOther) {
          dlsSelected = false;
          layVJD.setVisibility(View.VISIBLE);
          tvVjdInfoMsg2.setVisibility(View.VISIBLE);
          layDLS.setVisibility(View.GONE);

        }
      }
    });

    // A match already handled by one method is locked to it: the other radio button is disabled
    // and the matching panel shown, so a later interruption cannot switch methods.
    if (match.getIsDL() == 1) {
      rbVJDOther.setEnabled(false);
      rbDLS.setChecked(true);
      dlsSelected = true;
      layDLS.setVisibility(View.VISIBLE);
      layVJD.setVisibility(View.GONE);
      layEndMain.setVisibility(View.GONE);
      layContinueMain.setVisibility(View.GONE);
      String dlsVersionInfo = PreferenceUtil.getInstance(getActivity(), AppConstants.APP_PREF).getString("key_dls_version_info");
      if (!Utils.isEmptyString(dlsVersionInfo)){
        tvDlsInfoMsg2.setText(dlsVersionInfo);
      }
    } else if (match.getIsVJD() == 1) {
      rbDLS.setEnabled(false);
      rbVJDOther.setChecked(true);
      dlsSelected = false;
      layDLS.setVisibility(View.GONE);
      layVJD.setVisibility(View.VISIBLE);
    }

    edtOversLost.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        // Empty text is ignored, so clearing the field leaves the buttons as they were.
        if (!Utils.isEmptyString(edtOversLost.getText().toString())) {
          // A leading dot gets a 0 prefix, e.g. .3 becomes 0.3; the setText runs this watcher once
          // more, and that pass no longer starts with a dot.
          if (edtOversLost.getText().toString().startsWith(".")) {
            edtOversLost.setText("0" + edtOversLost.getText());
            edtOversLost.setSelection(edtOversLost.length());
          }

          strOversLost = edtOversLost.getText().toString();

          // The innings length is the revised overs if any were set, else the match overs; both
          // sides of the comparison go through Utils.getOverToBalls.
          float dashMatchTotalOvers = Utils.getOverToBalls(Utils.isEmptyString(batMatchScore.getRevisedOvers()) ?
              match.getOvers() :
              batMatchScore.getRevisedOvers());
          float totalOversPlusLost = Utils.getOverToBalls(batMatchScore.getOversPlayed()) + Utils.getOverToBalls(strOversLost);
          // Example: 50 overs with 35 played and 15 lost leaves nothing to play, so the server
          // must supply a target; with 10 lost in the first innings overs remain, OK is shown and
          // the new length is worked out locally. Clearing revisedTarget keeps an older server
          // value from being reused.
          if (batMatchScore.getInning() == 2 || dashMatchTotalOvers == totalOversPlusLost) {// for 2nd inning or no overs left
            btnCalculateTarget.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
            tvRevisedTarget.setVisibility(View.GONE);
            revisedTarget = 0;
          } else {
            btnOk.setVisibility(View.VISIBLE);
            btnCalculateTarget.setVisibility(View.GONE);
            tvRevisedTarget.setVisibility(View.GONE);
          }
        }
      }
    });

    builder.setView(view);

    return builder.create();
  }

  /**
   * Choosing continue clears endSelected and any chosen team; in the first innings only revised
   * overs are asked for, in the second also a revised target through layRunCont.
   */
  @OnClick(R.id.viewContinue) public void viewContinue(View v) {
    continueSelected = true;
    btnOk.setVisibility(View.VISIBLE);
    endSelected = false;
    highlightCard(v);
    unhighlightCard(viewEnd);
    layEndMain.setVisibility(View.GONE);
    layContinueMain.setVisibility(View.VISIBLE);

    selectedTeamDetId = -1;
    if (inning == 1) {
      tvInfoMsgCont.setText(getString(R.string.dl_first_inning_continue_msg));
      layRunCont.setVisibility(View.GONE);
    } else {
      tvInfoMsgCont.setText(getString(R.string.dl_second_inning_continue_msg));
      layRunCont.setVisibility(View.VISIBLE);
    }
  }

  /**
   * In the first innings this asks for final overs and target (layEndFirst), in the second for the
   * winning side and margin or a tie (layEndSecond); unlike viewContinue it keeps
   * selectedTeamDetId.
   */
  @OnClick(R.id.viewEnd) public void viewEnd(View v) {
    continueSelected = false;
    btnOk.setVisibility(View.VISIBLE);
    endSelected = true;
    highlightCard(v);
    unhighlightCard(viewContinue);
    layEndMain.setVisibility(View.VISIBLE);
    layContinueMain.setVisibility(View.GONE);

    if (inning == 1) {
      tvInfoMsgEnd.setText(getString(R.string.dl_first_inning_end_msg));
      layEndSecond.setVisibility(View.GONE);
      layEndFirst.setVisibility(View.VISIBLE);
    } else {
      layEndSecond.setVisibility(View.VISIBLE);
      layEndFirst.setVisibility(View.GONE);
      tvInfoMsgEnd.setText(getString(R.string.title_select_won_team));
    }
  }

  /**
   * Team 1 is the batting side, so its id is what the margin calculation in onClick compares
   * against batMatchScore.
   */
  @OnClick(R.id.viewTeam1) public void viewTeam1(View v) {
    selectedTeamDetId = batMatchScore.getPkMatchDetId();
    highlightCard(v);
    unhighlightCard(viewTeam2);
  }

  @OnClick(R.id.viewTeam2) public void viewTeam2(View v) {
    selectedTeamDetId = bowlMatchScore.getPkMatchDetId();
    highlightCard(v);
    unhighlightCard(viewTeam1);
  }

  /**
   * Handles OK, Calculate and Cancel; on OK, any failed validation returns early and leaves the
   * dialog open for correction.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case com.norvirex.andhra.R.id.btnOk:
        // The cast needs the host to be MatchScoreCardActivity; it is done up front because both
        // manual branches report to it.
        MatchScoreCardActivity activity = (MatchScoreCardActivity) getActivity();
        // Only the format of the overs lost is checked here; whether they fit in the remaining
        // overs is checked in applyDlsCalculation.
        if (dlsSelected) {
          if (validateOversLost()) {
            applyDlsCalculation();
          }
        } else {
          if (continueSelected) {

            if (inning == 1) {

              // First-innings continue: the typed overs become the new length for both sides and
              // the match's reduced-over value; no target is set yet.
              if (validateReducedOvers()) {
                match.setIsVJD(1);
                match.setOverReduce(edtOversCont.getText().toString());
                dlResultType = 1;
                batMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                bowlMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                //save note
                saveOversReducedNote();
              } else {
                return;
              }
            } else {
              // Second-innings continue: typed overs and target are copied to both scores, and the
              // note stores them with the overs played so far.
              if (validateRevisedOversAndTarget()) {
                match.setIsVJD(1);
                dlResultType = 2;
                batMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                batMatchScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));
                bowlMatchScore.setRevisedOvers(edtOversCont.getText().toString());
                bowlMatchScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));
                //save note
                saveRevisedDlsSecondInningNoteHelper();
              } else {
                return;
              }
            }

            // Both continue branches share this save, which runs after their note; the activity is
            // then told with a margin of 0.
            NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
            NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
            NorviRex.getApp().database.updateMatchInfo(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());

            activity.updateDLrevisedTarget(dlResultType, match, batMatchScore, bowlMatchScore, selectedTeamDetId, 0);
            Utils.hideKeyboard(getActivity(), v);
            getDialog().dismiss();
          } else if (endSelected) {
            match.setIsVJD(1);
            int winRuns = 0;
            if (inning == 1) {
              // First-innings end: overs and target come straight from the end fields, and the
              // rows are written before the note is stored.
              if (validateEndOvers()) {
                dlResultType = 3;
                batMatchScore.setRevisedOvers(edtOversEnd.getText().toString());
                batMatchScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                bowlMatchScore.setRevisedOvers(edtOversEnd.getText().toString());
                bowlMatchScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
                NorviRex.getApp().database.updateMatchInfo(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());

                saveDlsFirstInningNote();
              } else {
                return;
              }
            } else {
              // Stays 0 if selectedTeamDetId matches neither score, which the check below refuses.
              int finalTargetForBattingTeam = 0;
              if (validateWinRuns()) {
                // A tie sets the target to total + 1, e.g. 180 scored gives 181, and passes
                // winRuns -1 to the activity.
                if (cbTie.isChecked()) {
                  int revisedTarget = batMatchScore.getTotalRun() + 1;
                  dlResultType = 4;
                  // In every second-innings end case the innings is closed at the overs already
                  // played.
                  batMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                  bowlMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                  NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                  batMatchScore.setRevisedTarget(revisedTarget);
                  bowlMatchScore.setRevisedTarget(revisedTarget);
                  NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
                  NorviRex.getApp().database.updateMatchInfo(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());
                  winRuns = -1;
                } else {
                  // The target is rebuilt from the margin: with 150 scored, a 10-run batting win
                  // gives 150 + 1 - 10 = 141, and a 10-run bowling win gives 150 + 10 + 1 = 161.
                  winRuns = Integer.parseInt(edtRunsWin.getText().toString());

                  if (selectedTeamDetId == batMatchScore.getPkMatchDetId()) {// batting team won
                    finalTargetForBattingTeam = batMatchScore.getTotalRun() + 1 - winRuns;
                  } else if (selectedTeamDetId == bowlMatchScore.getPkMatchDetId()) {// bowling team won
                    finalTargetForBattingTeam = batMatchScore.getTotalRun() + winRuns + 1;
                  }

                  // A batting margin larger than the total, e.g. 5 scored with a 10-run margin
                  // giving -4, cannot produce a target and is refused.
                  if (finalTargetForBattingTeam <= 0) {
                    Utils.showToast(getActivity(), getString(R.string.error_proper_run), 1, true);
                    return;
                  } else {
                    dlResultType = 4;
                    batMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                    bowlMatchScore.setRevisedOvers(batMatchScore.getOversPlayed());
                    NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                    batMatchScore.setRevisedTarget(finalTargetForBattingTeam);
                    bowlMatchScore.setRevisedTarget(finalTargetForBattingTeam);
                    NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
                    NorviRex.getApp().database.updateMatchInfo(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());
                  }
                }
              } else {
                return;
              }
            }
            // Reached only after a branch succeeded; winRuns is 0 in the first innings, -1 for a
            // tie and the typed margin otherwise.
            Utils.hideKeyboard(getActivity(), v);
            activity.updateDLrevisedTarget(dlResultType, match, batMatchScore, bowlMatchScore, selectedTeamDetId, winRuns);
            getDialog().dismiss();
          }
        }
        break;
      // The field is copied into strOversLost before the request so the value sent matches the one
      // applyDlsCalculation later uses.
      case R.id.btnCalculateTarget:
        if (validateOversLost()) {
          strOversLost = edtOversLost.getText().toString();
          fetchRevisedTarget();
        }
        break;
      // Cancel dismisses without touching the match, the scores or the database.
      case com.norvirex.andhra.R.id.btnCancel:
        Utils.hideKeyboard(getActivity(), btnCancel);
        getDialog().dismiss();
        break;
    }
  }

  /**
   * Posts the match id and overs lost through ApiCallManager under the name get_dls_score and
   * fills tvRevisedTarget from the reply; OK appears only once a usable target arrives.
   */
  public final void fetchRevisedTarget() {
    final JsonObject params = new JsonObject();
    params.addProperty("match_id", match.getPkMatchId());
    params.addProperty("over_lost", strOversLost);
    Logger.d("request " + params);
    ApiCallManager.enqueue("get_dls_score",
        NorviRex.apiClient.getRevisedTarget(Utils.udid(getActivity()), NorviRex.getApp().getAccessToken(), params), new CallbackAdapter() {
          @Override public void onApiResponse(ErrorResponse e, BaseResponse result) {
            // The reply may arrive after the dialog is gone; without this check getString and the
            // view updates would run on a detached fragment.
            if (!isAdded()) {
              return;
            }
            // Errors and empty data only return, leaving OK as it was, so the scorer can press
            // Calculate again.
            if (e != null) {
              Logger.d("err " + e);
              return;
            }

            com.google.gson.JsonObject jsonObject = (com.google.gson.JsonObject) result.getData();
            if (jsonObject == null) {
              return;
            }
            Logger.d("jsonObject " + jsonObject.toString());

            try {
              // The Gson object is re-parsed as org.json so optInt can read target, which gives 0
              // when the key is missing or not numeric.
              JSONObject obj = new JSONObject(jsonObject.toString());
              revisedTarget = obj.optInt("target");

              tvRevisedTarget.setVisibility(View.VISIBLE);
              // The shown length is total minus lost, e.g. 50 overs with 12 lost are shown as 38
              // next to the target.
              if (revisedTarget > 0) {
                float newTotalBalls = Utils.getOverToBalls(Utils.isEmptyString(batMatchScore.getRevisedOvers()) ?
                    match.getOvers() :
                    batMatchScore.getRevisedOvers())
                    - Utils.getOverToBalls(strOversLost);
                String newOversAndTarget = Utils.getBallToOver(newTotalBalls);
                tvRevisedTarget.setText(getString(R.string.dls_revised_target_is, revisedTarget + "", newOversAndTarget));
              } else {
                tvRevisedTarget.setText(getString(R.string.dls_revised_target_error));
              }

              // OK follows the target, so a zero or missing target is not passed on through this
              // button.
              btnOk.setVisibility(revisedTarget > 0 ? View.VISIBLE : View.GONE);
            } catch (JSONException je) {
              je.printStackTrace();
            }
          }
        });
  }

  /**
   * Applies a DLS interruption from strOversLost and, where needed, the server's revisedTarget,
   * setting continue or end by comparing overs played plus overs lost with the innings length.
   */
  public final void applyDlsCalculation() {
    Utils.hideKeyboard(getActivity(), btnOk);
    MatchScoreCardActivity activity = (MatchScoreCardActivity) getActivity();
    String dashMatchTotalOvers = Utils.isEmptyString(batMatchScore.getRevisedOvers()) ? match.getOvers() : batMatchScore.getRevisedOvers();
    float balls = Utils.getOverToBalls(dashMatchTotalOvers);
    float ballsPlayed = Utils.getOverToBalls(batMatchScore.getOversPlayed()) + Utils.getOverToBalls(strOversLost);
    // More overs lost than remain is refused, e.g. 50 overs with 40 played and 12 lost.
    if (ballsPlayed > balls) {
      Utils.showToast(getActivity(), getString(R.string.error_over_lost_not_morethen), 1, true);
      return;
    }

    // Equal totals mean no overs are left to play, so the end branch is taken.
    if (ballsPlayed < balls) {
      continueSelected = true;
    } else {
      endSelected = true;
    }

    // The new length is total minus lost, computed in balls and turned back into overs notation by
    // Utils.getBallToOver.
    dashMatchTotalOvers = Utils.getBallToOver(Utils.getOverToBalls(dashMatchTotalOvers) - Utils.getOverToBalls(strOversLost));
    if (continueSelected) {
      batMatchScore.setRevisedOvers(dashMatchTotalOvers);
      bowlMatchScore.setRevisedOvers(dashMatchTotalOvers);
      match.setIsDL(1);
      // First innings stores only the shortened length, also as the match's reduced overs, with a
      // DLS_30_1 note; the second innings also stores the server target, with a DLS_30_2 note.
      if (inning == 1) {
        dlResultType = 1;
        match.setOverReduce(dashMatchTotalOvers);

        saveRevisedOversNote(dashMatchTotalOvers);
      } else {
        dlResultType = 2;
        batMatchScore.setRevisedTarget(revisedTarget);
        bowlMatchScore.setRevisedTarget(revisedTarget);

        saveRevisedTargetNote(dashMatchTotalOvers);
      }

      NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
      NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
      NorviRex.getApp().database.updateMatchInfo(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());

      // Each application adds a MatchDLS row with the score, wickets and overs at the interruption
      // and the overs lost.
      MatchDLS matchDLS =
          new MatchDLS(match.getPkMatchId(), batMatchScore.getFkTeamId(), batMatchScore.getInning(), batMatchScore.getTotalRun(),
              batMatchScore.getTotalWicket(), batMatchScore.getOversPlayed(), strOversLost);
      NorviRex.getApp().database.insert(NorviRexContract.MatchDLS.TABLE, new ContentValues[] { matchDLS.getContentValues() });

      activity.updateDLrevisedTarget(dlResultType, match, batMatchScore, bowlMatchScore, selectedTeamDetId, 0);
      getDialog().dismiss();
    } else if (endSelected) {
      //save score in local db
      match.setIsDL(1);
      // The end case stores the shortened length and the server target the same way before the
      // result is worked out.
      batMatchScore.setRevisedOvers(dashMatchTotalOvers);
      bowlMatchScore.setRevisedOvers(dashMatchTotalOvers);
      batMatchScore.setRevisedTarget(revisedTarget);
      bowlMatchScore.setRevisedTarget(revisedTarget);

      NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
      NorviRex.getApp().database.updateMatchInfo(batMatchScore.getPkMatchDetId(), batMatchScore.getContentValueForDL());
      NorviRex.getApp().database.updateMatchInfo(bowlMatchScore.getPkMatchDetId(), bowlMatchScore.getContentValueForDL());

      //save to dls table
      MatchDLS matchDLS =
          new MatchDLS(match.getPkMatchId(), batMatchScore.getFkTeamId(), batMatchScore.getInning(), batMatchScore.getTotalRun(),
              batMatchScore.getTotalWicket(), batMatchScore.getOversPlayed(), strOversLost);
      NorviRex.getApp().database.insert(NorviRexContract.MatchDLS.TABLE, new ContentValues[] { matchDLS.getContentValues() });

      // winRun follows the manual path's convention: 0 in the first innings, -1 for a tie,
      // otherwise the margin for the side found below.
      int winRun = 0;
      if (inning == 1) {
        dlResultType = 3;
      } else {
        dlResultType = 4;
        // Ending one run short of the target is a tie, matching the tie convention used in the
        // manual path (target = total + 1), and -1 marks the tie.
        if (revisedTarget - 1 == batMatchScore.getTotalRun()) {
          winRun = -1;
        } else {
          // Example: a target of 200 with 200 scored is a batting win with winRun 200 + 1 - 200 =
          // 1.
          if (batMatchScore.getTotalRun() >= revisedTarget) {//batting team won
            selectedTeamDetId = batMatchScore.getPkMatchDetId();
            // Margin for the chasing side follows the manual path: total + 1 - target.
            winRun = batMatchScore.getTotalRun() + 1 - revisedTarget;
          } else {
            selectedTeamDetId = bowlMatchScore.getPkMatchDetId();
            //target= 10 then won run = 9, score=9 won run=0, score=8 won run =1
            winRun = revisedTarget - batMatchScore.getTotalRun() - 1;
          }
        }
      }
      activity.updateDLrevisedTarget(dlResultType, match, batMatchScore, bowlMatchScore, selectedTeamDetId, winRun);
      getDialog().dismiss();
    }
  }

  /**
   * Stores a DLS_IN_FIRST_INNING note with the overs played and the raw text of the end overs and
   * target fields.
   */
  public final void saveDlsFirstInningNote() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("current_over", batMatchScore.getOversPlayed());
      jsonObject.put("revise_target", edtRunsEnd.getText().toString());
      jsonObject.put("revise_over", edtOversEnd.getText().toString());
    } catch (JSONException je) {
      je.printStackTrace();
    }
    NorviRex.getApp().database.insertMatchNoteScorer(match, batMatchScore, jsonObject.toString(),
        NorviRex.getApp().database.getMatchNoteTypeId("DLS_IN_FIRST_INNING"));
  }

  /**
   * Stores a DLS_IN_SECOND_INNING note from the continue fields; the manual second-innings
   * continue branch calls it.
   */
  public final void saveRevisedDlsSecondInningNoteHelper() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("current_over", batMatchScore.getOversPlayed());
      jsonObject.put("revise_target", edtRunsCont.getText().toString());
      jsonObject.put("revise_over", edtOversCont.getText().toString());
    } catch (JSONException je) {
      je.printStackTrace();
    }
    NorviRex.getApp().database.insertMatchNoteScorer(match, batMatchScore, jsonObject.toString(),
        NorviRex.getApp().database.getMatchNoteTypeId("DLS_IN_SECOND_INNING"));
  }

  /**
   * Stores a DLS_30_2 note with the overs played, the server target and the new length passed in.
   */
  public final void saveRevisedTargetNote(String newOversAndTarget) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("overs", batMatchScore.getOversPlayed());
      jsonObject.put("revised_target", revisedTarget);
      jsonObject.put("revised_over", newOversAndTarget);
    } catch (JSONException je) {
      je.printStackTrace();
    }
    NorviRex.getApp().database.insertMatchNoteScorer(match, batMatchScore, jsonObject.toString(),
        NorviRex.getApp().database.getMatchNoteTypeId("DLS_30_2"));
  }

  /**
   * Stores a DLS_30_1 note with the overs played and the new length; no target is recorded in the
   * first innings.
   */
  public final void saveRevisedOversNote(String newOversAndTarget) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("overs", batMatchScore.getOversPlayed());
      jsonObject.put("revised_over", newOversAndTarget);
    } catch (JSONException je) {
      je.printStackTrace();
    }

    NorviRex.getApp().database.insertMatchNoteScorer(match, batMatchScore, jsonObject.toString(),
        NorviRex.getApp().database.getMatchNoteTypeId("DLS_30_1"));
  }

  /**
   * Stores an OVERS_REDUCED note with the typed overs for a manual first-innings reduction.
   */
  public final void saveOversReducedNote() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("reduce_over", edtOversCont.getText().toString());
      jsonObject.put("current_over", batMatchScore.getOversPlayed());
    } catch (JSONException je) {
      je.printStackTrace();
    }

    NorviRex.getApp().database.insertMatchNoteScorer(match, batMatchScore, jsonObject.toString(),
        NorviRex.getApp().database.getMatchNoteTypeId("OVERS_REDUCED"));
  }

  /**
   * The action cards reuse a layout holding imgPlayer and tvPlayerName; the end card reads as
   * ending the innings in the first innings and ending the match otherwise.
   */
  public final void setupActionViews() {
    android.widget.ImageView imgContue = (android.widget.ImageView) viewContinue.findViewById(com.norvirex.andhra.R.id.imgPlayer);
    android.widget.ImageView imgEnd = (android.widget.ImageView) viewEnd.findViewById(com.norvirex.andhra.R.id.imgPlayer);

    android.widget.TextView tvContinue = (TextView) viewContinue.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
    android.widget.TextView tvEnd = (TextView) viewEnd.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
    tvContinue.setText(getString(R.string.opt_continue_inning));
    tvEnd.setText((inning == 1) ? getString(R.string.end_innings) : getString(R.string.mnu_title_end_match));

    imgContue.setImageResource(R.drawable.continue_inning);
    imgEnd.setImageResource(inning == 1 ? R.drawable.end_inning : R.drawable.stop_match);
  }

  /**
   * Uses commitAllowingStateLoss, which unlike commit does not throw if the activity has already
   * saved its state; the dialog may then be missing after a restore.
   */
  @Override
  public void show(FragmentManager fragmentManager, String tag) {
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.add(this, tag);
    ft.commitAllowingStateLoss();
  }

  /**
   * Rejects an edit by returning an empty string whenever the field's current text (dest) fails
   * the pattern, and returns null to keep the typed text otherwise.
   */
  public class DecimalDigitsInputFilter implements InputFilter{

    public Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
      // The two counts, each minus one, become the upper limits of the digit quantifiers.
      mPattern=Pattern.compile("[0-9]{0,"+(digitsBeforeZero-1)+"}+((\\.[0-9]{0,"+(digitsAfterZero-1)+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

      Matcher matcher=mPattern.matcher(dest);
      if(!matcher.matches())
        return "";
      return null;
    }

  }

  /**
   * Fills the two team cards with names and logos, passing the team_logo/ path segment and size m
   * to Utils.setImageFromUrl.
   */
  public final void setupTeamViews() {
    android.widget.ImageView imgTeam1 = (android.widget.ImageView) viewTeam1.findViewById(com.norvirex.andhra.R.id.imgPlayer);

    android.widget.ImageView imgTeam2 = (android.widget.ImageView) viewTeam2.findViewById(com.norvirex.andhra.R.id.imgPlayer);

    android.widget.TextView tvTeam1 = (TextView) viewTeam1.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
    android.widget.TextView tvTeam2 = (TextView) viewTeam2.findViewById(com.norvirex.andhra.R.id.tvPlayerName);

    tvTeam1.setText(teamA.getName());
    tvTeam2.setText(teamB.getName());
    String logoPathUrl = "team_logo/";
    Utils.setImageFromUrl(getActivity(), teamA.getTeamLogoUrl(), imgTeam1, false, false, -1, false, null, "m", logoPathUrl);
    Utils.setImageFromUrl(getActivity(), teamB.getTeamLogoUrl(), imgTeam2, false, false, -1, false, null, "m", logoPathUrl);
  }

  /**
   * v must be a CardView holding imgSelected and cvSelectedBackground; unhighlighting restores the
   * plain background and the lower elevation of 4.
   */
  public final void unhighlightCard(View v) {
    CardView cardView = (CardView) v;
    cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
    v.findViewById(R.id.imgSelected).setVisibility(View.GONE);
    v.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
    cardView.setCardElevation(4);
  }

  /**
   * The selected look: green background, selection views shown and elevation 10, above the 4 of an
   * unselected card.
   */
  public final void highlightCard(View v) {
    CardView cardView = (CardView) v;
    cardView.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_background_color));
    v.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
    v.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
    cardView.setCardElevation(10);
  }

  /**
   * Checks the manual first-innings overs: present, not just a dot, above overs played, at most
   * the match overs, and with a ball digit of 0 to 5; comparing as doubles works because the ball
   * part is one digit, e.g. 20.5 > 20.3.
   */
  public final boolean validateReducedOvers() {
    if (Utils.isEmptyString(edtOversCont.getText().toString())) {
      Utils.showToast(getActivity(), getString(R.string.error_reduse_over_blank), 1, true);
      return false;
    } else if (edtOversCont.getText().toString().equals(".")) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
      return false;
    } else if (Double.parseDouble(edtOversCont.getText().toString()) <= Double.parseDouble(batMatchScore.getOversPlayed())) {
      Utils.showToast(getActivity(), getString(R.string.error_reduse_over_not_less), 1, true);
      return false;
    } else if (Double.parseDouble(edtOversCont.getText().toString()) > Double.parseDouble(match.getOvers())) {
      Utils.showToast(getActivity(), getString(R.string.error_reduse_over_not_less), 1, true);
      return false;
    } else if (edtOversCont.getText().toString().contains(".")) {
      // split drops trailing empty strings, so 12. yields one part and is rejected, while 12.6
      // fails as more than five balls.
      String[] splited = edtOversCont.getText().toString().split("\\.");
      if (splited.length > 1 && Integer.parseInt(splited[1]) > 5) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
        return false;
      } else if (splited.length == 1) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
        return false;
      } else
        return true;
    } else {
      return true;
    }
  }

  /**
   * Same overs checks as validateReducedOvers plus a target that must exceed the batting total,
   * e.g. at least 151 when 150 have been scored.
   */
  public final boolean validateRevisedOversAndTarget() {
    if (Utils.isEmptyString(edtOversCont.getText().toString()) || Utils.isEmptyString(edtRunsCont.getText().toString())) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_over_or_run_blank), 1, true);
      return false;
    } else if (edtOversCont.getText().toString().equals(".")) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
      return false;
    } else if (Integer.parseInt(edtRunsCont.getText().toString()) <= batMatchScore.getTotalRun()) {
      Utils.showToast(getActivity(), getString(R.string.error_revised_target_not_less), 1, true);
      return false;
    } else if (Double.parseDouble(edtOversCont.getText().toString()) <= Double.parseDouble(batMatchScore.getOversPlayed())) {
      Utils.showToast(getActivity(), getString(R.string.error_revised_over_not_less), 1, true);
      return false;
    } else if (Double.parseDouble(edtOversCont.getText().toString()) > Double.parseDouble(match.getOvers())) {
      Utils.showToast(getActivity(), getString(R.string.error_revised_over_not_more), 1, true);
      return false;
    } else if (edtOversCont.getText().toString().contains(".")) {
      String[] splited = edtOversCont.getText().toString().split("\\.");
      if (splited.length > 1 && Integer.parseInt(splited[1]) > 5) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
        return false;
      } else if (splited.length == 1) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
        return false;
      } else
        return true;
    } else {
      return true;
    }
  }

  /**
   * Validates first-innings end input: overs above 0 and at most the match overs, a target of at
   * least 1, and the same ball-digit rule; it does not compare against overs played.
   */
  public final boolean validateEndOvers() {
    if (Utils.isEmptyString(edtOversEnd.getText().toString()) || Utils.isEmptyString(edtRunsEnd.getText().toString())) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_over_or_run_blank), 1, true);
      return false;
    } else if (edtOversEnd.getText().toString().equals(".")) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
      return false;
    } else if (Double.parseDouble(edtOversEnd.getText().toString()) > Double.parseDouble(match.getOvers())) {
      Utils.showToast(getActivity(), getString(R.string.error_reduse_over_not_more), 1, true);
      return false;
    } else if (Integer.parseInt(edtRunsEnd.getText().toString()) < 1) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_run_not_more), 1, true);
      return false;
    } else if (Double.parseDouble(edtOversEnd.getText().toString()) <= 0) {
      Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
      return false;
    } else if (edtOversEnd.getText().toString().contains(".")) {
      String[] splited = edtOversEnd.getText().toString().split("\\.");
      if (splited.length > 1 && Integer.parseInt(splited[1]) > 5) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
        return false;
      } else if (splited.length == 1) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
        return false;
      } else
        return true;
    } else {
      return true;
    }
  }

  /**
   * A checked tie skips every check; otherwise a margin of at least 1 and a chosen team with an id
   * of 1 or more are needed.
   */
  public final boolean validateWinRuns() {
    if (cbTie.isChecked()) {
      return true;
    } else if (Utils.isEmptyString(edtRunsWin.getText().toString())) {
      Utils.showToast(getActivity(), getString(R.string.error_win_run_blank), 1, true);
      return false;
    } else if (Integer.parseInt(edtRunsWin.getText().toString()) < 1) {
      Utils.showToast(getActivity(), getString(R.string.error_win_run_blank), 1, true);
      return false;
    } else if (selectedTeamDetId < 1) {
      Utils.showToast(getActivity(), getString(R.string.error_win_select_team), 1, true);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Checks only that overs lost are present and well formed, e.g. 3.4 passes while 3.7 and 3. do
   * not.
   */
  public final boolean validateOversLost() {
    if (Utils.isEmptyString(edtOversLost.getText().toString())) {
      Utils.showToast(getActivity(), getString(R.string.error_over_lost), 1, true);
      return false;
    } else if (edtOversLost.getText().toString().contains(".")) {
      String[] splited = edtOversLost.getText().toString().split("\\.");
      if (splited.length > 1 && Integer.parseInt(splited[1]) > 5) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_round), 1, true);
        return false;
      } else if (splited.length == 1) {
        Utils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), 1, true);
        return false;
      } else
        return true;
    } else {
      return true;
    }
  }
}
