package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.premium.ScoreTickerThemeSelectionActivityKt;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.norvirex.tournament.DeleteReasonBottomSheetFragmentKt;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Match scoreboard screen. It hosts the tab pager (summary, scorecard, highlights and others), the
 * live stream controls, the sponsor banner and the photo or video upload flow. Fragments reach
 * back into its public fields, so renaming or retyping them affects those callers.
 */
public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {
    @BindView(com.norvirex.andhra.R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;
    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;
    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.andhra.R.id.ivSoundController)
    ImageView ivSoundController;
    @BindView(com.norvirex.andhra.R.id.ivSwitchStream)
    ImageView ivSwitchStream;
    @BindView(com.norvirex.andhra.R.id.btnGoLive)
    Button btnGoLive;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.norvirex.andhra.R.id.tvLearnMore)
    TextView tvLearnMore;
    public MqttDataReceiver connectivityReceiver;
    public boolean fromNews, fromMatch, fromScoring;

    public CommonPagerAdapter pagerAdapter;
    public boolean isLivematch;
    public int matchState;
    public MatchMVPFragment matchMvpFragment;
    public TeamScoreCardFragment teamScoreCardFragment;
    public HighlightFragment highlightFragment;
    public int visitCount;
    public AdsManager adsManager;
    public Timer timer;
    public boolean isShowPhotoOption = false;
    public boolean canClone;
    public int matchId;
    public String matchType = "";
    public int position = -1;
    public boolean isUpdateMatchRounds = false, isBonusPointEnable = false, isFromEndMatch = false;
    public boolean isStreamingPaidByUser = false;
    public int transactionId = 0, ballCount, liveStreamingPurchasedPlanInning = 0;
    public YouTubePlayer youTubePlayer = null;
    public DefaultPlayerUiController playerUiController;
    public boolean isAdHidden = false;
    public Handler handler;
    public int currentSponsorIndex = 0;
    public int tournamentId = -1;
    public HashSet<Integer> sponsorIds = new HashSet<>();
    public HashSet<Integer> pendingIds = new HashSet<>();
    public JSONObject liveStreamInfo;
    public NorviRexS3Client s3Client;
    public PhotoOrVideoUploadManager uploadManager;
    public long lastSyncTime;
    public String videoId = "";
    public String facebookUrl = "";
    public float appBarOffset = 0;
    public Utils.SelectedTabs selectedTab = Utils.SelectedTabs.SUMMARY;
    public boolean canDelete = false;
    public boolean canLogReport = false;
    public boolean canEditScorecard=false;
    public String inningsNumber = "0", lastSyncLabel = "";
    public int purchasedPlanId = 0;
    public boolean isAutoPlay = true;


    /**
     * Fetches the report reasons for this match and shows them in a bottom sheet. A progress
     * dialog stays up until the request returns, on either path.
     */
    public final void showReportReasons() {

        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("getMatchReportReasons", NorviRex.apiClient.getMatchReportReasons(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    CommonUtilsKt.showBottomErrorBar(ScoreBoardActivity.this, errorResponse.getMessage());
                } else {
                    try {
                        // The reasons live under "reasons"; every header, footer and flag field is
                        // read with opt calls, so a missing key gives an empty string or 0 rather
                        // than an exception.
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.d("getMatchReportReasons " + jsonObject);
                        JSONArray deleteReasonArray = jsonObject.optJSONArray("reasons");
                        ArrayList<FilterModel> linkedHashSet = new ArrayList<>();
                        if (deleteReasonArray != null && deleteReasonArray.length() > 0) {
                            for (int i = 0; i < deleteReasonArray.length(); i++) {

                                FilterModel model = new FilterModel();
                                // Each reason maps "value" to the id and "title" to the name.
                                // Every reason starts unchecked, so the sheet opens with nothing
                                // selected.
                                model.setId(deleteReasonArray.optJSONObject(i).optString("value"));
                                model.setName(deleteReasonArray.optJSONObject(i).optString("title"));
                                model.setCheck(false);
                                linkedHashSet.add(model);
                            }
                        }

                        // The sheet is shown only when at least one reason came back. An empty or
                        // missing array quietly shows nothing.
                        if (linkedHashSet.size() > 0) {
                            DeleteReasonBottomSheetFragmentKt fragment = DeleteReasonBottomSheetFragmentKt.Companion.newInstance();
                            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            fragment.setTitle(jsonObject.optString("header_title"));
                            fragment.setDescription(jsonObject.optString("header_description"));
                            fragment.setFooterText(jsonObject.optString("footer_title"));
                            fragment.setContactNumber(jsonObject.optString("footer_contact_no"));
                            fragment.setErrorMsg(jsonObject.optString("error_message"));
                            // Reporting is allowed only when the server sends exactly 1. Any other
                            // value, or no value, turns it off.
                            fragment.setReportMatch(jsonObject.optInt("is_user_can_report_match") == 1);
                            fragment.setContentType("REPORT_MATCH");
                            fragment.setListData(linkedHashSet);
                            fragment.setMatchId(getMatchIdValue(ScoreBoardActivity.this));
                            fragment.setTournamentId(getTournamentIdValue(ScoreBoardActivity.this));
                            fragment.setCancelable(true);
                            fragment.show(getSupportFragmentManager(), "fragment_alert");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Asks for a signed URL for one log file, then uploads the file to it. A new Retrofit client
     * is built on every call, and the result replaces s3Client.
     */
    public final void requestSignedUploadUrl(int fileNumber, File file) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalConstant.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        s3Client = retrofit.create(NorviRexS3Client.class);
        Call<JsonObject> call = s3Client.getSignedUrl("https://logs.example/production/sync-fail?key=" + fileNumber);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());
                Logger.d("response msg " + response.message());
                // With no body there is nothing to parse, so the upload is skipped without any
                // message to the user.
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String signUrl = jsonObject.optString("signed_url");

                    // The upload runs only for a non-empty signed URL. A response without
                    // "signed_url" still logs the body and does nothing else.
                    if (!Utils.isEmptyString(signUrl)) {
                        uploadLogRequest(signUrl, file);
                    }
                    Logger.d("response body " + jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode " + requestCode);
        // Only RESULT_OK results are handled here by request code. The else branch handles screens
        // that return without OK, such as the overlay permission settings.
        if (resultCode == RESULT_OK) {
            Logger.e("MatchesActivity", "onActivityResult");
            // Request 3 either closes this screen and passes the result up, or refreshes the
            // summary (pager index 1) and the scorecard (index 2). The indices must match the
            // order in which tabs are added to pagerAdapter.
            if (requestCode == 3) {
                if (data.hasExtra("isFinishActivity") && data.getExtras().getBoolean("isFinishActivity", false)) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    SummaryFragment fragment = (SummaryFragment) pagerAdapter.getFragment(1);
                    if (fragment != null) {
                        fragment.setMatchPastResult();
                    }
                    TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                    if (teamScoreCardFragment != null) {
                        teamScoreCardFragment.getMatchDetail(false, viewPager.getCurrentItem(), false);
                    }
                }
            } else if (requestCode == 4) {
                startFloatingView(false);
            } else if (requestCode == 6) {
                // Request 6 restarts this screen for the same match with showHeroes set. Finishing
                // with a zero transition makes the swap look like an in-place reload.
                Intent intent = new Intent(this, ScoreBoardActivity.class);
                intent.putExtra("match_id", matchId);
                intent.putExtra("fromMatch", true);
                intent.putExtra("showHeroes", true);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            } else if (requestCode == 8) {
                // Request 8 follows a payment. Theme selection takes priority over starting the
                // stream. The transaction id and plan inning are read only when present, so
                // earlier values survive when they are absent.
                if (data != null && data.hasExtra("extra_is_select_theme")) {
                    Intent intent = new Intent(this, ScoreTickerThemeSelectionActivityKt.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("afterPaymentScreen", 1);
                    startActivity(intent);
                    Utils.activityChangeAnimationSlide(this, true);
                } else if (data != null && data.hasExtra("extra_is_start_streaming")) {
                    isStreamingPaidByUser = true;
                    if (data.hasExtra("extra_transaction_id")) {
                        transactionId = data.getExtras().getInt("extra_transaction_id");
                    }
                    if (data.hasExtra("extra_streaming_purchased_plan_inning")) {
                        liveStreamingPurchasedPlanInning = data.getExtras().getInt("extra_streaming_purchased_plan_inning");
                    }
                    if (data.getExtras().getBoolean("extra_is_start_streaming")) {
                        shareMatchToStreaming();
                    }
                }
            } else {
                // Any other request code goes first to the upload manager, then to every attached
                // fragment, because the picker may have been started by a fragment.
                uploadManager.onActivityResult(requestCode, resultCode, data);
                if (data != null) {
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment != null) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        } else {
            // The overlay permission screen does not return RESULT_OK. The actual permission is
            // checked instead, so the floating view still starts once it is granted.
            if (requestCode == 4 && Settings.canDrawOverlays(this)) {
                startFloatingView(false);
            } else if (requestCode == 7) {
                try {
                    if (Settings.canDrawOverlays(this)) {
                        startFloatingView(true);
                    }
                    // The 500 ms delay gives the floating view time to start before this screen
                    // finishes. If this is the last activity, the splash screen is opened first so
                    // the app is not left with an empty task.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (Utils.isLastActivity(ScoreBoardActivity.this)) {
                                Intent intent = new Intent(ScoreBoardActivity.this, SplashActivity.class);
                                startActivity(intent);
                            }

                            setResult(RESULT_OK);
                            Utils.finishActivitySlide(ScoreBoardActivity.this);
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, while the highlights tab is showing a video, back only leaves fullscreen
        // and returns to portrait; the screen stays open.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HighlightFragment) {
                if (highlightFragment != null && highlightFragment.getMVideoView() != null) {
                    highlightFragment.getMVideoView().stopFullScreen();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
            }
        }
        // While sponsor or pending upload ids remain, exit goes through handlePendingUploads
        // instead of finishing directly.
        if (sponsorIds.size() > 0 || pendingIds.size() > 0) {
            handlePendingUploads(true);
        } else {
            // After more than 3 visits the rating prompt flag is turned on before leaving.
            if (visitCount > 3
            ) {

                PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
            }
            finishScreen();
        }
        // The exit analytics event is wrapped in a try because the current tab, its text or the
        // current user may be missing. Guest users are logged as "-1".
        try {
            FirebaseHelper.getInstance(ScoreBoardActivity.this)
                    .logEvent("match_profile_visit", "tabName", tabLayoutScoreCard.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase(), "action", "exit",
                            "matchid", String.valueOf(matchId), "userId", NorviRex.getApp().isGuestUser() ? "-1" : String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()),
                            "tournamentId", String.valueOf(tournamentId), "match_status", isLivematch ? "live" : "past");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomThemeNoActionBar();
        setContentView(com.norvirex.norvirex.R.layout.activity_score_board);
        FirebaseHelper.getInstance(this);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fromNews = getIntent().getBooleanExtra("news", false);
        fromMatch = getIntent().getBooleanExtra("fromMatch", false);
        fromScoring = getIntent().getBooleanExtra("extra_from_scoring", false);

        // The rating prompt flag is reset on every open: on when arriving from scoring, off
        // otherwise.
        PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, fromScoring);
        // A missing match_id gives 0. The upload manager and every API call below use this value.
        matchId = getIntent().getIntExtra("match_id", 0);
        if (getIntent().hasExtra("extra_selected_tab_name")) {
            selectedTab = (Utils.SelectedTabs) getIntent().getSerializableExtra("extra_selected_tab_name");
        }
        if (getIntent().hasExtra("position")) {
            // position stays -1 unless the caller passes one; 0 is used only when the key is
            // present.
            position = getIntent().getIntExtra("position", 0);
        }
        initMatchData();
        connectivityReceiver = new MqttDataReceiver();
        tabLayoutScoreCard.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutScoreCard.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (NorviRex.getApp().getYourAppConfig() != null) {
            setStatusBarColor(this, NorviRex.getApp().getYourAppConfig().getColorPrimary(), NorviRex.getApp().getYourAppConfig().getColorPrimaryDark());
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fetchMatchType();
        if (getIntent().hasExtra("extra_delete_match_db") && getIntent().getBooleanExtra("extra_delete_match_db", false)) {
            isFromEndMatch = true;
        }
        // This must run after matchId is read from the intent, because the manager keeps the id it
        // is given here.
        uploadManager = new PhotoOrVideoUploadManager(this, matchId, false);
        updateAdVisibility(0);


        // lastSyncTime starts at screen open, so the first sync interval is measured from here.
        lastSyncTime = System.currentTimeMillis();

        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == com.norvirex.andhra.R.id.btnAction) {
                            requestNotFakeMatch(ScoreBoardActivity.this);
                        }
                    }
                };

                Utils.showAlertNew(ScoreBoardActivity.this, getString(com.norvirex.norvirex.R.string.in_review_title), getString(com.norvirex.norvirex.R.string.in_review_msg), "", Boolean.TRUE, 4, getString(com.norvirex.norvirex.R.string.btn_not_fake), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);
            }
        });

        // Toggles the mute state of the embedded player
        ivSoundController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same flag that drives the icon also sets the player volume: 0 when muted, 70
                // otherwise.
                setAdHidden(ScoreBoardActivity.this, !isAdHiddenOf(ScoreBoardActivity.this));
                ivSoundController.setImageResource(isAdHiddenOf(ScoreBoardActivity.this) ? com.norvirex.norvirex.R.drawable.ic_mute_icon : com.norvirex.norvirex.R.drawable.ic_unmute_icon);
                if (getYouTubePlayer(ScoreBoardActivity.this) != null) {
                    getYouTubePlayer(ScoreBoardActivity.this).setVolume(isAdHiddenOf(ScoreBoardActivity.this) ? 0 : 70);
                }

            }
        });

        ivSwitchStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                VideoStreamsFragment scoringBoardBottomSheetFragment = VideoStreamsFragment.newInstance(getVideoStreams(ScoreBoardActivity.this));
                scoringBoardBottomSheetFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                scoringBoardBottomSheetFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
            }
        });

        btnGoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty stream URL is treated as a path and appended to the Facebook host,
                // then opened outside the app. With no URL, streaming is started from here
                // instead.
                if (!Utils.isEmptyString(getStreamUrl(ScoreBoardActivity.this))) {
                    Uri uri = Uri.parse("https://www.facebook.com" + getStreamUrl(ScoreBoardActivity.this));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    startStreaming();
                }
            }
        });

        // A single space is used as the title so the collapsing toolbar shows no text.
        collapsingToolbar.setTitle(" ");

        addAppBarOffsetListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_refresh, menu);
        MenuItem menuItem = menu.findItem(com.norvirex.norvirex.R.id.action_refresh);
        menu.findItem(com.norvirex.norvirex.R.id.action_stream);
        menu.findItem(com.norvirex.norvirex.R.id.action_share);
        MenuItem menuItemT = menu.findItem(com.norvirex.norvirex.R.id.action_lean_back);
        MenuItem menuItemO = menu.findItem(com.norvirex.norvirex.R.id.action_official);
        MenuItem pick_image = menu.findItem(com.norvirex.norvirex.R.id.action_camera);
        MenuItem report = menu.findItem(com.norvirex.norvirex.R.id.action_report);
        MenuItem clone = menu.findItem(com.norvirex.norvirex.R.id.action_clone);
        MenuItem matchRounds = menu.findItem(com.norvirex.norvirex.R.id.action_add_rounds);
        MenuItem delete = menu.findItem(com.norvirex.norvirex.R.id.action_delete);
        MenuItem logReport = menu.findItem(com.norvirex.norvirex.R.id.action_log_report);
        MenuItem editScorecard = menu.findItem(com.norvirex.norvirex.R.id.action_edit_scorecard);
        MenuItem bonusPoint = menu.findItem(com.norvirex.norvirex.R.id.action_bonus_point);

        MenuItem download = menu.findItem(com.norvirex.norvirex.R.id.action_download);
        // Download is hidden for pair cricket matches.
        download.setVisible(!Utils.isPairCricket(matchType));

        editScorecard.setVisible(canEditScorecard);

        // If editing is allowed, the scorecard fragment is fetched from the pager once and asked
        // to load the match details, so the edit action has data to work with.
        if(canEditScorecard && teamScoreCardFragment == null && pagerAdapter != null) {
            teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
            if(teamScoreCardFragment != null)
                teamScoreCardFragment.getMatchDetail(false,1,false);
        }

        if (isLivematch) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
        menuItemT.setVisible(isLivematch);
        // Clone, delete, log report, rounds and bonus point are controlled only when the app
        // config has scoring enabled (value 1). Otherwise those items keep their visibility from
        // the menu resource.
        if (NorviRex.getApp().getYourAppConfig() != null) {
            if (NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                clone.setVisible(canClone);
                delete.setVisible(canDelete);
                logReport.setVisible(canLogReport);
                matchRounds.setVisible(isUpdateMatchRounds);
                // The audit log is shown from menu setup, so it runs each time the menu is built
                // while both conditions hold.
                if (canLogReport && isAuditLogEnabled(this)) {
                    showMatchAuditLog();
                }

                bonusPoint.setVisible(isBonusPointEnable);
            }
        }
        // Guests never see the report item; the official item is always hidden.
        report.setVisible(!NorviRex.getApp().isGuestUser());
        menuItemO.setVisible(false);
        pick_image.setVisible(isShowPhotoOption);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The ad view is released before super.onDestroy, while the activity is still intact.
        if (adsManager != null) {
            adsManager.onDestroyAdView();
        }
        super.onDestroy();
        // Removing the sponsor task by itself and then clearing everything stops any pending
        // rotation from firing after destroy.
        if (handler != null) {
            handler.removeCallbacks(sponsorRotationTask);
            handler.removeCallbacksAndMessages(null);
        }

        if (timer != null)
            timer.cancel();

        // The sponsor index is saved per tournament only while the banner is visible, so rotation
        // can resume from the same sponsor on the next visit.
        if (layBanner.getVisibility() == View.VISIBLE) {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putInteger("tournament_ad_current_page-" + tournamentId, currentSponsorIndex);
        }
    }

    /**
     * Called with the raw live viewer payload. It does nothing until the pager and adapter exist
     * or when the payload is empty, and it updates only the summary tab at index 1.
     */
    public void onLiveViewers(String response) {
        if (viewPager != null && pagerAdapter != null && !Utils.isEmptyString(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                SummaryFragment fragment = (SummaryFragment) pagerAdapter.getFragment(1);
                if (fragment != null) {
                    fragment.bindLiveViews(obj.optString("live_view"));
                    fragment.bindTotalViews(obj.optString("total_view"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
    }
}
