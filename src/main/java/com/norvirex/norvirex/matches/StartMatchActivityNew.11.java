package com.norvirex.norvirex.matches;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import butterknife.BindView;
import butterknife.OnClick;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DateTimePicker;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.InsightsFilter;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the settings for a new match, including format, overs, venue, ball type and teams. It
 * validates them, checks for an existing match between the same teams, and confirms the user may
 * create the match.
 */
public class StartMatchActivityNew extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks, DateTimePicker.DateTimePickerListener, ResumeLiveScore, CompoundButton.OnCheckedChangeListener, InsightsFilter {

    /**
     * Used as the duration of each part of animateViewToTarget and as its start delay.
     */
    public static long ONE_SECOND_MILLIS = 1000L;
    public Dialog progressDialog;
    public int mSelectionMode;
    public Match match;
    public int mMatchLimit;
    public int ballType;
    public String powerPlayData;
    public DateTimePicker dateTimePicker;
    public String ballTypeName;

    @BindView(com.norvirex.andhra.R.id.edtCityTown)
    EditText edtCityTown;
    @BindView(R.id.edtGround)
    EditText edtGround;
    @BindView(R.id.etBalls)
    EditText etBalls;
    @BindView(com.norvirex.andhra.R.id.etOvers)
    EditText etOvers;
    @BindView(com.norvirex.andhra.R.id.etOversLimit)
    EditText etOversLimit;
    @BindView(com.norvirex.andhra.R.id.etOversPair)
    EditText etOversPair;
    public Team mTeamA;
    public Team mTeamB;
    public int matchCategoryId;
    @BindView(R.id.ilBalls)
    TextInputLayout ilBalls;
    @BindView(com.norvirex.andhra.R.id.ilCityOrTown)
    TextInputLayout ilCityOrTown;
    @BindView(R.id.ilGrounds)
    TextInputLayout ilGrounds;
    @BindView(com.norvirex.andhra.R.id.ilOversPair)
    TextInputLayout ilOversPair;
    @BindView(R.id.lnrBallType)
    LinearLayout lnrBallType;
    @BindView(com.norvirex.andhra.R.id.rbLeather)
    RadioButton rbLeather;
    @BindView(com.norvirex.andhra.R.id.rbOther)
    RadioButton rbOther;
    @BindView(com.norvirex.andhra.R.id.rbTennis)
    RadioButton rbTennis;
    @BindView(R.id.tvSelectPowerPlay)
    TextView tvSelectPowerPlay;
    public ResumeLiveScoreManager resumeLiveScoreManager;
    /**
     * Gates checkExistingMatch. While false, no duplicate-match lookup is made.
     */
    public boolean checkingExistingMatch = false;
    /**
     * Compared case-insensitively against format names in validateMatchDetails.
     */
    public String matchType = "Limited Overs";
    public boolean isSquadSubmitted = false;
    public ArrayList<String> selectedValues = new ArrayList<>();
    public boolean isMatchSaving = false;

    @OnClick(R.id.tvSelectPowerPlay)
    public void tvSelectPowerPlay() {
        Utils.hideKeyboard(this, edtGround);
        // Overs must be entered first, because they are passed to the power play screen as an int.
        if (TextUtils.isEmpty(etOvers.getText().toString().trim())) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
        } else {
            Intent intent = new Intent(this, PowerPlaySelectionActivity.class);
            // A saved match is identified by its id. Otherwise -1 is sent with any locally held
            // power play data, so choices can be edited before the match exists.
            if (match != null && match.getPkMatchId() != 0)
                intent.putExtra("match_id", match.getPkMatchId());
            else {
                if (!Utils.isEmptyString(powerPlayData)) {
                    intent.putExtra("extra_power_play_data", powerPlayData);
                }
                intent.putExtra("match_id", -1);
            }
            intent.putExtra("current_inning", 1);
            intent.putExtra("match_overs", Integer.parseInt(etOvers.getText().toString().trim()));
            intent.putExtra("FromStartMatch", 1);
            // Request code 7 identifies this screen's result when it returns.
            startActivityForResult(intent, 7);
            Utils.activityChangeAnimationSlide(this, true);
        }
    }


    /**
     * Moves and resizes fromView onto toView's position and size. toView's bounds are read once
     * here, so later changes to toView are not followed. Width and height go through LayoutParams,
     * which triggers a layout pass on every frame.
     */
    public final void animateViewToTarget(final View fromView, View toView) {

        float x1 = fromView.getX();
        float y1 = fromView.getY();

        float x2 = toView.getX();
        float y2 = toView.getY();

        int fromWidth = fromView.getWidth();
        int fromHeight = fromView.getHeight();

        int toWidth = toView.getWidth();
        int toHeight = toView.getHeight();

        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator animatorX = ValueAnimator.ofFloat(x1, x2);
        animatorX.setDuration(ONE_SECOND_MILLIS);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                fromView.setX(x);
            }
        });

        ValueAnimator animatorY = ValueAnimator.ofFloat(y1, y2);
        animatorY.setDuration(ONE_SECOND_MILLIS);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                fromView.setY(y);
            }
        });

        ValueAnimator animatorWidth = ValueAnimator.ofInt(fromWidth, toWidth);
        animatorWidth.setDuration(ONE_SECOND_MILLIS);
        animatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = fromView.getLayoutParams();
                params.width = width;
                fromView.setLayoutParams(params);
            }
        });

        ValueAnimator animatorHeight = ValueAnimator.ofInt(fromHeight, toHeight);
        animatorHeight.setDuration(ONE_SECOND_MILLIS);
        animatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = fromView.getLayoutParams();
                params.height = height;
                fromView.setLayoutParams(params);
            }
        });

        // The interpolator set on the AnimatorSet applies to all four child animators, so position
        // and size stay in step.
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(animatorX, animatorY, animatorWidth, animatorHeight);
        animatorSet.addListener(new TeamLayoutAnimatorListener(this));
        // After the one-second delay and the one-second run, the whole move takes about two
        // seconds from the call.
        animatorSet.setStartDelay(ONE_SECOND_MILLIS);
        animatorSet.start();

    }


    /**
     * The checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. Reordering them changes which message the user sees first. The network check comes
     * last, so every form error is reported before connectivity.
     */
    public final boolean validateMatchDetails() {

        // Limited Overs, Pair Cricket and Box Cricket are the formats that require an overs value.
        // The names are compared without regard to case.
        if ((matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket")) && TextUtils.isEmpty(etOvers.getText().toString().trim())) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(etOvers.getText().toString().trim()) && Integer.parseInt(etOvers.getText().toString()) == 0) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOvers);
            ilOvers.setError(getString(R.string.error_Please_enter_overs));
            ilOvers.setErrorEnabled(true);
            etOvers.requestFocus();
            return false;
        } else if (((matchType.equalsIgnoreCase("Limited Overs") || matchType.equalsIgnoreCase("Pair Cricket") || matchType.equalsIgnoreCase("Box Cricket"))) && !TextUtils.isEmpty(etOversLimit.getText().toString().trim()) && Integer.parseInt(etOvers.getText().toString()) < Integer.parseInt(etOversLimit.getText().toString())) {
            TextInputLayout ilOvers = (TextInputLayout) findViewById(R.id.ilOversLimit);
            ilOvers.setError(getString(R.string.error_reduce_over_not_valid));
            ilOvers.setErrorEnabled(true);
            etOversLimit.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && TextUtils.isEmpty(etOversPair.getText().toString().trim())) {
            ilOversPair.setError(getString(R.string.error_Please_enter_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if (matchType.equalsIgnoreCase("Pair Cricket") && Integer.parseInt(etOvers.getText().toString()) < (Integer.parseInt(etOversPair.getText().toString()))) {
            ilOversPair.setError(getString(R.string.error_Please_enter_valid_overs));
            ilOversPair.setErrorEnabled(true);
            etOversPair.requestFocus();
            return false;
        } else if ((matchType.equalsIgnoreCase("The Hundred")) && TextUtils.isEmpty(etBalls.getText().toString().trim())) {
            ilBalls.setError(getString(R.string.error_Please_enter_balls));
            ilBalls.setErrorEnabled(true);
            etBalls.requestFocus();
            return false;
        } else if ((matchType.equalsIgnoreCase("The Hundred")) && Integer.parseInt(etBalls.getText().toString()) < 1) {
            ilBalls.setError(getString(R.string.error_Please_enter_valid_balls));
            ilBalls.setErrorEnabled(true);
            etBalls.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(edtCityTown.getText().toString().trim())) {
            ilCityOrTown.setError(getString(R.string.error_Please_enter_city_town));
            return false;
        } else if (TextUtils.isEmpty(edtGround.getText().toString().trim())) {
            ilGrounds.setError(getString(R.string.error_Please_enter_ground));
            return false;
        } else if (!Utils.isNameValid(edtGround.getText().toString().trim())) {
            ilGrounds.setError(getString(R.string.error_please_valid_name));
            return false;
        } else if (!(rbTennis.isChecked() || rbLeather.isChecked() || rbOther.isChecked())) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.select_ball_type_msg));
            int backgroundColour = ContextCompat.getColor(this, R.color.orange_dark);
            int endColour = ContextCompat.getColor(this, R.color.white);
            Utils.animateColorView(lnrBallType, backgroundColour, endColour);
            return false;
        } else if (Utils.isEmptyString(matchType)) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.please_select_match_type));
            return false;
        } else if (mTeamA == null) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.error_msg_please_select_team_a));
            return false;
        } else if (mTeamB == null) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.error_msg_please_select_team_b));
            return false;
        } else if (!Utils.isNetworkAvailable(this)) {
            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.error_internet));
            return false;
        }
        return true;
    }

    /**
     * This runs only when both teams are chosen, TeamId is not -1 and checkingExistingMatch is
     * set. It looks up upcoming matches between the two teams. An API error falls through to
     * checkIsChallengeActive. An empty or absent "matches" list ends here without calling it.
     */
    public final void checkExistingMatch(int TeamId) {
        if (mTeamA == null || mTeamB == null || TeamId == -1 || !checkingExistingMatch)
            return;

        ApiCallManager.enqueue("check_for_match_exist", NorviRex.apiClient.getUpcomingMatchByTeam(Utils.udid(this), NorviRex.getApp().getAccessToken(), mTeamA.getPk_teamID(), mTeamB.getPk_teamID()), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                if (err != null) {
                    Logger.d("err " + err);
                    checkIsChallengeActive();
                } else {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(resp.getData().toString());
                        Logger.d("checkExistingMatch " + jsonObject);
                        final JSONArray matches = jsonObject.optJSONArray("matches");
                        if (matches != null && matches.length() > 0) {
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case com.norvirex.andhra.R.id.btnAction:
                                            // With exactly one existing match, its score is synced
                                            // straight away. With several, the user picks one in
                                            // SelectUpcomingMatchActivity under request code 5.
                                            if (matches.length() == 1) {
                                                // Clearing the flag stops checkExistingMatch from
                                                // prompting again for this pair once the user has
                                                // chosen to resume.
                                                checkingExistingMatch = false;
                                                progressDialog = Utils.showProgress(StartMatchActivityNew.this, true);
                                                try {
                                                    JSONObject matchItem = matches.getJSONObject(0);
                                                    Logger.e("matchItem", "=" + matchItem.optInt("match_id"));

                                                    int matchId = matchItem.optInt("match_id");
                                                    resumeLiveScoreManager.getSyncScoringRequest(0, matchId, 2, null, null);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                Intent intent = new Intent(StartMatchActivityNew.this, SelectUpcomingMatchActivity.class);
                                                intent.putExtra("matchArray", matches.toString());
                                                startActivityForResult(intent, 5);
                                                Utils.activityChangeAnimationSlide(StartMatchActivityNew.this, true);
                                            }
                                            break;
                                        case com.norvirex.andhra.R.id.btnCancel:
                                            checkIsChallengeActive();
                                            break;
                                    }
                                }
                            };

                            Utils.showAlertNew(StartMatchActivityNew.this, getString(R.string.same_match_alert), getString(R.string.same_upcoming_match_alert_mesg), "", true, 3, getString(R.string.btn_same_match), getString(R.string.btn_cancel), onClickListener, false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reuses the end-match dialog layout with the reason field and the drawn checkbox hidden. Only
     * a winner can be chosen here.
     */
    public final void showWinningTeamDialog() {
        isSquadSubmitted = false;
        final AlertDialog.Builder builder = new AlertDialog.Builder(StartMatchActivityNew.this, R.style.CustomAlertDialogStyle);
        final View dialogView = getLayoutInflater().inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        TextView tvTitle = (TextView) dialogView.findViewById(com.norvirex.andhra.R.id.tvTitle);
        EditText edtReason = (EditText) dialogView.findViewById(R.id.edtReason);
        final CheckBox cbMatchDrawn = (CheckBox) dialogView.findViewById(R.id.cbMatchDrawn);

        edtReason.setVisibility(View.GONE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.title_select_won_team));
        final View mBatsmanA = dialogView.findViewById(com.norvirex.andhra.R.id.viewBatsman1);
        final View mBatsmanB = dialogView.findViewById(com.norvirex.andhra.R.id.viewBatsman2);

        mBatsmanA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed first and the other team's view second, so the two
                // views always show opposite states.
                mSelectionMode = mTeamA.getPk_teamID();
                StartMatchActivityNew.onDateViewClick(StartMatchActivityNew.this, mBatsmanA);
                StartMatchActivityNew.onCountViewClick(StartMatchActivityNew.this, mBatsmanB);
            }
        });


        mBatsmanB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectionMode = mTeamB.getPk_teamID();
                StartMatchActivityNew.onDateViewClick(StartMatchActivityNew.this, mBatsmanB);
                StartMatchActivityNew.onCountViewClick(StartMatchActivityNew.this, mBatsmanA);
            }
        });

        ImageView imageA = (ImageView) mBatsmanA.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        ImageView imageB = (ImageView) mBatsmanB.findViewById(com.norvirex.andhra.R.id.imgPlayer);
        TextView textA = (TextView) mBatsmanA.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        TextView textB = (TextView) mBatsmanB.findViewById(com.norvirex.andhra.R.id.tvPlayerName);
        textA.setText(mTeamA.getName());
        textB.setText(mTeamB.getName());

        Utils.setImageFromUrl(StartMatchActivityNew.this, mTeamA.getTeamLogoUrl(), imageA, false, false, -1, false, null, "m", "team_logo/");
        Utils.setImageFromUrl(StartMatchActivityNew.this, mTeamB.getTeamLogoUrl(), imageB, false, false, -1, false, null, "m", "team_logo/");

        final Button negativeButton = (Button) dialogView.findViewById(com.norvirex.andhra.R.id.btnNegative);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button positiveButton = (Button) dialogView.findViewById(com.norvirex.andhra.R.id.btnPositive);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 means no team has been picked. It is set only by the two team
                // views, so a team id of 0 would count as no selection. The field also keeps its
                // value from an earlier opening of this dialog.
                if (mSelectionMode != 0) {
                    dialog.dismiss();
                    // The match is saved as resulted by walkover, with the winning team's id sent
                    // as a string.
                    StartMatchActivityNew.saveMatchOptions(StartMatchActivityNew.this, "Resulted", "Walkover", String.valueOf(mSelectionMode));
                } else {
                    CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,getString(R.string.select_win_team));
                }
            }
        });
        dialog.show();
    }

    public void verifyTeam() {
        // The flag is set before createMatch so that state during creation already reflects a save
        // in progress.
        isMatchSaving = true;
        createMatch(true);
    }

    public final void checkUserCreateMatch(int grandId, int matchTypeInner, int value, boolean forceCreate) {
        // The request carries grandId, matchTypeInner and value in that order, as
        // CheckUserCreateMatchRequest takes them.
        Dialog progress = Utils.showProgress(this, true);
        CheckUserCreateMatchRequest requestData = new CheckUserCreateMatchRequest(grandId, matchTypeInner, value);
        Logger.d("checkUserCreateMatch request " + requestData.toString());
        ApiCallManager.enqueue("check_user_create_match", NorviRex.apiClient.checkUserCreateMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), requestData), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse resp) {
                Utils.hideProgress(progress);
                // The progress dialog is hidden before this check, so it does not outlive a
                // finishing activity. Nothing else touches the UI after that.
                if (isFinishing())
                    return;
                if (err != null) {
                    Logger.d("err " + err);
                    // When isRefreshingFlag holds, an error does not block creation and the match
                    // is created anyway.
                    if (isRefreshingFlag(StartMatchActivityNew.this)) {
                        runCreateMatch(StartMatchActivityNew.this, forceCreate);
                    } else {
                        progress.dismiss();
                        // Code -2 shows the server's own message. Any other error asks the user to
                        // verify players, offering the app or OTP, with the app preselected.
                        if (err.getCode() != -2) {
                            ArrayList<FilterModel> mListFilters = new ArrayList<>();
                            mListFilters.add(new FilterModel("NorviRex App", true));
                            mListFilters.add(new FilterModel("OTP", false));
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            IndividualMatchStartVerificationFragmentKt editNameDialogFragment = IndividualMatchStartVerificationFragmentKt.Companion.newInstance(mListFilters, getString(R.string.verify_player), getString(R.string.verify_player_message));
                            editNameDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            editNameDialogFragment.setCancelable(true);
                            editNameDialogFragment.show(fragmentManager, "fragment_alert");
                        } else {
                            CommonUtilsKt.showBottomErrorBar(StartMatchActivityNew.this,err.getMessage());
                        }
                    }
                } else {
                    // On success, forceCreate is passed through unchanged to runCreateMatch.
                    runCreateMatch(StartMatchActivityNew.this, forceCreate);
                }
            }
        });
    }
}
