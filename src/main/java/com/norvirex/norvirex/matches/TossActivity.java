/*
 * Lets the user record which team won the toss and whether it bats or fields, then sends that
 * choice to the server, stores fresh score rows locally and opens StartInningsActivity. onCreate
 * loads the two teams and the match, builds one MatchScore per team and replays any toss already
 * stored on the match. The team handlers set the toss winner and clear any earlier bat or field
 * choice, so a team must be picked before the bat and bowl handlers accept a tap. Those handlers
 * write the bat-first and field-first team ids and the inning numbers into the shared match and
 * score objects. Validation then gates submitTossDetails, whose callback persists everything and
 * moves on.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateTossDetailsRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.insights.CoinFlipActivityKt;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecard.PhotoOrVideoUploadManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All toss state lives in match, matchScoreA and matchScoreB; click handlers change these objects
 * and submitTossDetails reads them.
 */
public class TossActivity extends MultiLingualBaseActivity implements ProgressRequestBody.UploadCallbacks {
    /**
     * Read from the database by id when the intent says FromMatches; otherwise unparcelled from
     * the intent extras.
     */
    public Team teamA, teamB;
    public Match match;
    /**
     * matchScoreA always belongs to teamA and matchScoreB to teamB, whichever side bats; only
     * their inning numbers, 1 or 2, record the batting order.
     */
    public MatchScore matchScoreA;
    public MatchScore matchScoreB;
    @BindView(com.norvirex.andhra.R.id.tvBall)
    TextView tvBall;
    @BindView(R.id.tvBat)
    TextView tvBat;
    @BindView(R.id.ivTeamA)
    CircleImageView ivTeamA;
    @BindView(R.id.tvSelectedTeamA)
    TextView tvSelectedTeamA;
    @BindView(R.id.ivTeamB)
    CircleImageView ivTeamB;
    @BindView(R.id.tvSelectedTeamB)
    TextView tvSelectedTeamB;
    @BindView(R.id.rel_bat)
    LinearLayout relBat;
    @BindView(R.id.rel_ball)
    LinearLayout relBall;
    @BindView(R.id.layoutOptSelection)
    LinearLayout LayoutForOptSelection;
    @BindView(R.id.rel_teamA)
    LinearLayout relTeamA;
    @BindView(R.id.rel_teamB)
    LinearLayout rel_ivTeamB;
    @BindView(R.id.rel_child_bat)
    RelativeLayout rel_child_bat;
    @BindView(R.id.rel_child_bowl)
    RelativeLayout rel_child_bowl;
    @BindView(R.id.btnNeedHelp)
    Button btnVirtualToss;    
    @BindView(R.id.fabVirtualToss)
    FloatingActionButton fabVirtualToss;
    /**
     * Built in onCreate once match is known; every lifecycle and menu hook checks it for null
     * before forwarding to it.
     */
    public PhotoOrVideoUploadManager mPhotoUploadManager;
    /**
     * Only one overlay is kept, and any earlier one is hidden before a new one replaces it.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * Show showcase on view for help
     *
     * @param targetView Provide view on which you want to show help
     */
    public final void showShowcase(final View targetView) {

        // A missing target view means nothing is shown.
        if (targetView == null)
            return;

        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int id, View showcaseView) {
                switch (id) {
                    // After the guide language changes, the overlay is hidden and this method is
                    // called again on the same target, which rebuilds it with freshly localised
                    // strings.
                    case R.id.tvShowCaseLanguage:
                        Utils.setAppGuideLanguage(TossActivity.this);
                        showcaseViewBuilder.hide();
                        showShowcase(targetView);
                        break;
                    default:
                        // Clicks on any view other than the target or the language switch leave
                        // the overlay open.
                        if (id != targetView.getId())
                            return;
                        if (showcaseViewBuilder != null)
                            showcaseViewBuilder.hide();
                        break;
                }
            }
        };

        // Hides the current overlay so two overlays never stack when this method is re-entered
        // from the language switch.
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

        showcaseViewBuilder = new ShowcaseViewBuilder(this, targetView);

        // The showcase uses shape code 1 and a margin of 0 dp around the target.
        showcaseViewBuilder.setShowcaseShape(1)
                .setTitle(Utils.getLocaleString(this, R.string.virtual_toss_help_title))
                .setDescription(Utils.getLocaleString(this, R.string.virtual_toss_help))
                .setLanguage(Utils.getLocaleString(this, R.string.guide_language))
                .addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
                .setHideOnTargetClick(targetView.getId(), showcaseListener)
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 0));

        showcaseViewBuilder.show();
    }

    @OnClick(R.id.btnPlay)
    public void btnPlay(View view) {
        // Nothing is sent unless network, toss winner and bat or field choice all pass validation.
        if (validateTossInput()) {
            // An analytics failure is caught and printed so it cannot stop the toss from being
            // submitted.
            try {
                FirebaseHelper.getInstance(this).logEvent("start_a_match_play_button");
            } catch (Exception e) {
                e.printStackTrace();
            }
            submitTossDetails();
        }
    }

    public void displayVirtualTossHelp() {
        // A stored preference flag limits the virtual toss help to the first visit.
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_virtual_toss", false)) {
            return;
        } else {
                try {

                    // The help appears after a 1000 ms delay, but the flag is written at once, so
                    // if the activity closes within that second the help will not be offered
                    // again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showShowcase(fabVirtualToss);
                        }
                    }, 1000);
                    PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_virtual_toss", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Clears the bat or field choice in both the views and the model, and sets both inning numbers
     * to 0, while leaving the toss winner as it is.
     */
    public final void resetTossSelection() {
        tvBall.setSelected(false);
        relBall.setBackgroundColor(Color.WHITE);

        tvBat.setSelected(false);
        relBat.setBackgroundColor(Color.WHITE);

        match.setFkBatFirstTeamID(0);
        match.setFkFieldFirstTeamID(0);
        matchScoreA.setInning(0);
        matchScoreB.setInning(0);
    }


    /**
     * The checks run in order: network, toss winner, then bat-first team, and each failure shows
     * its own error bar. Only the bat-first id is checked because both bat handlers set it
     * together with the field-first id.
     */
    public final boolean validateTossInput() {

        if (!Utils.isNetworkAvailable(this)) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.error_internet));
            return false;
        }

        if (match.getFkTossWonTeamID() == 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.select_team_toss_won));
            return false;
        }

        if (match.getFkBatFirstTeamID() == 0) {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.select_team_fielf_or_bat));
            return false;
        }

        return true;
    }

    /**
     * A toss-winner id of 0 means no toss is stored yet. Otherwise this calls the same click
     * handlers a tap would, so highlighting and model updates follow the same path.
     */
    public final void highlightTossSelection() {

        if (match.getFkTossWonTeamID() != 0) {
            if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {

                rel_teamA(tvSelectedTeamA);
                if (match.getFkBatFirstTeamID() == teamA.getPk_teamID()) {
                    rel_child_bat(rel_child_bat);
                } else if (match.getFkFieldFirstTeamID() == teamA.getPk_teamID()) {
                    rel_child_bowl(rel_child_bowl);
                }
            } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {

                rel_teamB(tvSelectedTeamB);
                if (match.getFkBatFirstTeamID() == teamB.getPk_teamID()) {
                    rel_child_bat(rel_child_bat);
                } else if (match.getFkFieldFirstTeamID() == teamB.getPk_teamID()) {
                    rel_child_bowl(rel_child_bowl);
                }
            }
        }
    }

    public final void submitTossDetails() {
        final Dialog dialog = Utils.showProgress(this, true);

        // The decision is taken from the toss winner's point of view: winner 12 with bat-first 12
        // gives "bat", while winner 12 with bat-first 15 gives "field".
        String fieldDecision = match.getFkTossWonTeamID() == match.getFkBatFirstTeamID() ? "bat" : "field";
        UpdateTossDetailsRequest updateTossRequest = new UpdateTossDetailsRequest(match.getPkMatchId(), match.getFkTossWonTeamID(), fieldDecision);
        Logger.d("TOSS REQUEST " + updateTossRequest.toString());
        // The "update_toss" tag is the same one onStop cancels.
        ApiCallManager.enqueue("update_toss", NorviRex.apiClient.updateTossDetails(Utils.udid(this), NorviRex.getApp().getAccessToken(),
                updateTossRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse response) {
                // The progress dialog is dismissed first, so it closes on both error and success.
                Utils.hideProgress(dialog);
                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(TossActivity.this, error.getMessage());
                } else {


                    // Every flag defaults to 0 and is passed on as 0 if the response lacks it.
                    JSONObject jsonObject = null;
                    int matchSyncBall = 0;
                    int fiveSevenBallOver = 0;
                    int isVideoAnalyst = 0;
                    int isLiveMatchEditScore = 0;
                    int isLiveStreamingEnable = 0;
                    int autoBallVideoTime = 0;
                    try {
                        // If parsing fails, all flags stay 0 and jsonObject stays null, which the log
                        // line below prints as null.
                        jsonObject = new JSONObject(response.getData().toString());
                        // optInt returns 0 for a missing or non-numeric key, so absent flags do
                        // not throw.
                        matchSyncBall = jsonObject.optInt("match_score_sync_ball");
                        fiveSevenBallOver = jsonObject.optInt("is_five_seven_ball_over");
                        isVideoAnalyst = jsonObject.optInt("is_video_analyst");
                        isLiveMatchEditScore = jsonObject.optInt("is_live_match_edit_score");
                        isLiveStreamingEnable = jsonObject.optInt("is_live_streaming_enable");
                        autoBallVideoTime = jsonObject.optInt("auto_ball_video_time");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.d("jsonObject " + jsonObject);

                  // Clears any score rows already stored for this match before the two new rows
                  // are inserted below.
                  NorviRex.getApp().database.deleteMatchScoreRecord(match.getPkMatchId());                    

                    // In pair cricket both teams start from the same run total saved under a key
                    // built from the match id; a stored value of 0 leaves the totals at 0.
                    if (Utils.isPairCricket(match)){
                        int startRun =PreferenceUtil.getInstance(NorviRex.getApp().getApplicationContext(),AppConstants.APP_PREF).
                                getInteger("kay_start_inning_run-"+match.getPkMatchId());
                       if (startRun!=0){
                           matchScoreA.setTotalRun(startRun);
                           matchScoreB.setTotalRun(startRun);
                       }
                    }   

                    // The returned objects replace the local ones, so the bundle carries what
                    // insertMatchScore produced.
                    matchScoreA = NorviRex.getApp().database.insertMatchScore(matchScoreA);
                    matchScoreB = NorviRex.getApp().database.insertMatchScore(matchScoreB);
                    NorviRex.getApp().database.updateMatch(match.getPkMatchId(), match.getContentValueAll());

                    // bat_match_detail always holds teamA's score and bowl_match_detail teamB's;
                    // StartInningsActivity is left to read the batting order from the inning
                    // numbers.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("team_A", teamA);
                    bundle.putParcelable("team_B", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putParcelable("bat_match_detail", matchScoreA);
                    bundle.putParcelable("bowl_match_detail", matchScoreB);
                    bundle.putBoolean("FromStartMatch", true);
                    bundle.putInt("match_sync_ball", matchSyncBall);
                    bundle.putInt("extra_five_seven_ball", fiveSevenBallOver);
                    bundle.putInt("is_live_match_edit_score", isLiveMatchEditScore);
                    bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                    bundle.putInt("extra_is_live_streaming", isLiveStreamingEnable);
                    bundle.putInt("extra_auto_ball_video_time", autoBallVideoTime);
                    Intent intent = new Intent(TossActivity.this, StartInningsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing here means the back button from the next screen does not return to
                    // the toss.
                    finish();
                    Utils.activityChangeAnimationSlide(TossActivity.this, true);
                }
            }
        });
    }

    /**
     * Method checks that while toss/field decision team name/logo is selected or not
     *
     * @return true if selected, else false
     */
    public final boolean checkTossWonTeamSelected() {
        // Repeats the toss-winner step of validateTossInput so the bat and bowl handlers refuse to
        // assign sides before a winner is chosen.
        if (match.getFkTossWonTeamID() == 0) {
            CommonUtilsKt.showBottomErrorBar(TossActivity.this, getString(R.string.select_team_toss_won));
            return false;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPhotoUploadManager != null) {
            mPhotoUploadManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        onBackPress();
    }

    /**
     * Leaving needs confirmation; the activity closes only when the dialog's btnAction view is
     * clicked, and any other button just dismisses.
     */
    public void onBackPress() {

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == com.norvirex.andhra.R.id.btnAction) {
                    finish();
                    Utils.finishActivitySlide(TossActivity.this);
                }
            }
        };

        Utils.showAlertNew(this, getString(R.string.leve_start_match_title), getString(R.string.alert_msg_confirmed_leave_start_match), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), onClickListener, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.enableWebDebuging();
        setContentView(R.layout.activity_toss);

        ButterKnife.bind(this);

        // Each direct child of the bat or field option layout starts disabled.
        for (int i=0; i<LayoutForOptSelection.getChildCount(); i++){
            LayoutForOptSelection.getChildAt(i).setEnabled(false);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When loading by id, any missing team or match finishes the activity at once; the
            // parcel path has no such check.
            if (bundle.getBoolean("FromMatches", false)) {
                teamA = NorviRex.getApp().database.getTeams(bundle.getInt("team1"));
                teamB = NorviRex.getApp().database.getTeams(bundle.getInt("team2"));
                match = NorviRex.getApp().database.getMatch(bundle.getInt("match_id"));

                if (teamA == null || teamB == null || match == null) {
                    finish();
                    return;
                }
            } else {
                teamA = bundle.getParcelable("selected_team_a");
                teamB = bundle.getParcelable("selected_team_b");
                match = bundle.getParcelable("match");
            }

            // A team without a logo URL shows a bundled drawable instead.
            if (teamA.getTeamLogoUrl() != null) {
                Utils.setImageFromUrl(this, teamA.getTeamLogoUrl(), ivTeamA, true, false,
                        -1, false, null, "m",
                        "team_logo/");
            } else {
                ivTeamA.setImageResource(R.drawable.about);
            }
            tvSelectedTeamA.setText(teamA.getName());

            if (teamB.getTeamLogoUrl() != null) {
                Utils.setImageFromUrl(this, teamB.getTeamLogoUrl(), ivTeamB, true, false,
                        -1, false, null, "m",
                        "team_logo/");
            } else {
                ivTeamB.setImageResource(R.drawable.about);
            }
            tvSelectedTeamB.setText(teamB.getName());

            rel_child_bat.measure(rel_child_bat.getMeasuredWidth(), rel_child_bat.getMeasuredWidth());

            //preparing teams object
            matchScoreA = new MatchScore();
            // Both score records start with all counters at zero; the inning stays unset until bat
            // or field is chosen.
            matchScoreA.setFkMatchId(match.getPkMatchId());
            matchScoreA.setFkTeamId(teamA.getPk_teamID());
            matchScoreA.setOversPlayed("0");
            matchScoreA.setTotalRun(0);
            matchScoreA.setTotalExtra(0);
            matchScoreA.setTotalWicket(0);
            matchScoreA.setPenaltyRun(0);
            matchScoreA.setTrailBy(0);
            matchScoreA.setLeadBy(0);
            matchScoreA.setIsDeclare(0);
            matchScoreA.setIsForfeited(0);
            matchScoreA.setIsFollowOn(0);

            matchScoreB = new MatchScore();
            matchScoreB.setFkMatchId(match.getPkMatchId());
            matchScoreB.setFkTeamId(teamB.getPk_teamID());
            matchScoreB.setOversPlayed("0");
            matchScoreB.setTotalRun(0);
            matchScoreB.setTotalExtra(0);
            matchScoreB.setTotalWicket(0);
            matchScoreB.setPenaltyRun(0);
            matchScoreB.setTrailBy(0);
            matchScoreB.setLeadBy(0);
            matchScoreB.setIsDeclare(0);
            matchScoreB.setIsForfeited(0);
            matchScoreB.setIsFollowOn(0);

            // Runs only after both score objects exist, because the bat and bowl handlers it calls
            // write inning numbers into them.
            highlightTossSelection();
        }
        // The title goes through the overridden setTitle below, which applies the custom font.
        setTitle(getString(R.string.toss));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initPhotoUploadManager();
        displayVirtualTossHelp();

        // The floating button opens the coin flip screen; the result is not read back here.
        fabVirtualToss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TossActivity.this, CoinFlipActivityKt.class);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(TossActivity.this, true);
            }
        });

        // The shake animation runs once on each creation to draw attention to the virtual toss
        // button.
        Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_view);
        fabVirtualToss.startAnimation(shakeAnimation);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info, menu);
        // The shared menu is trimmed for this screen, with info hidden and camera shown.
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_camera).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow takes the same confirmation path as the hardware back button.
            case android.R.id.home:
                onBackPress();
                break;
            case R.id.action_camera:
                // The camera item starts image selection through the upload manager, whose result
                // comes back via onActivityResult.
                if (mPhotoUploadManager != null) {
                    mPhotoUploadManager.selectImage();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPhotoUploadManager != null) {
            mPhotoUploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mPhotoUploadManager != null) {
            mPhotoUploadManager.onRestoreInstanceState(savedInstanceState);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoUploadManager != null) {
            mPhotoUploadManager.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onStop() {
        // Cancels a pending toss request when the screen stops, so its callback does not start the
        // next activity from a stopped screen.
        ApiCallManager.cancelCall("update_toss");
        super.onStop();
    }

    /**
     * Upload progress is ignored on this screen.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    /**
     * The toss winner bats. For example, if A wins, A becomes bat-first with inning 1 and B
     * becomes field-first with inning 2.
     */
    @OnClick(R.id.rel_child_bat)
    public void rel_child_bat(View view) {

        if (!checkTossWonTeamSelected())
            return;

        tvBat.setSelected(true);
        tvBall.setSelected(false);

        relBall.setBackgroundColor(Color.WHITE);
        // The bat and ball rows are highlighted before the model is checked, so the final branch
        // shows an error while the bat row still looks selected.
        relBat.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));

        if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamA.getPk_teamID());
            match.setFkFieldFirstTeamID(teamB.getPk_teamID());

            matchScoreA.setInning(1);
            matchScoreB.setInning(2);
        } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamB.getPk_teamID());
            match.setFkFieldFirstTeamID(teamA.getPk_teamID());

            matchScoreA.setInning(2);
            matchScoreB.setInning(1);
        } else {
            // Reached only when the stored winner id matches neither team.
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.msg_select_toss_won_team));
        }
    }

    /**
     * Mirrors the bat handler with the toss winner fielding. For example, if B wins and fields, A
     * bats first with inning 1 and B gets inning 2.
     */
    @OnClick(R.id.rel_child_bowl)
    public void rel_child_bowl(View view) {

        if (!checkTossWonTeamSelected())
            return;

        tvBall.setSelected(true);
        tvBat.setSelected(false);

        relBat.setBackgroundColor(Color.WHITE);
        relBall.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));

        if (match.getFkTossWonTeamID() == teamA.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamB.getPk_teamID());
            match.setFkFieldFirstTeamID(teamA.getPk_teamID());

            matchScoreA.setInning(2);
            matchScoreB.setInning(1);
        } else if (match.getFkTossWonTeamID() == teamB.getPk_teamID()) {
            match.setFkBatFirstTeamID(teamA.getPk_teamID());
            match.setFkFieldFirstTeamID(teamB.getPk_teamID());

            matchScoreA.setInning(1);
            matchScoreB.setInning(2);
        } else {
            CommonUtilsKt.showBottomErrorBar(this, getString(R.string.msg_select_toss_won_team));
        }
    }

    @OnClick(R.id.rel_teamA)
    public void rel_teamA(View view) {

        // Choosing a team discards any earlier bat or field choice, so the user must pick again
        // for the new winner.
        resetTossSelection();

        // Only the other team's label and row are restyled; this team's label colours are left
        // unchanged.
        tvSelectedTeamB.setTextColor(Color.BLACK);
        tvSelectedTeamB.setBackgroundColor(Color.WHITE);
        rel_ivTeamB.setBackgroundColor(Color.WHITE);
        relTeamA.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));

        match.setFkTossWonTeamID(teamA.getPk_teamID());
    }

    @OnClick(R.id.rel_teamB)
    public void rel_teamB(View view) {

        resetTossSelection();

        tvSelectedTeamA.setTextColor(Color.BLACK);
        tvSelectedTeamA.setBackgroundColor(Color.WHITE);
        relTeamA.setBackgroundColor(Color.WHITE);
        rel_ivTeamB.setBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));

        match.setFkTossWonTeamID(teamB.getPk_teamID());
    }


    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            // The custom typeface covers the whole title, from index 0 to its length.
            SpannableString s = new SpannableString(title);
            s.setSpan(new TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
        } else {
            // Without an action bar the title is set plainly, with no custom font.
            super.setTitle(title);
        }
    }      
    @OnClick(R.id.btnNeedHelp)
    public void btnVirtualToss(View view) {
        // Opens the start-match FAQ page in the in-app browser.
        Utils.openInAppBrowser(this,GlobalConstant.START_MATCH_FAQ_URL);
    }
 
    public final void initPhotoUploadManager() {
        // Needs match to be loaded already, since the manager is bound to the match id.
        mPhotoUploadManager = new PhotoOrVideoUploadManager(this, match.getPkMatchId(), false);
    }
}
