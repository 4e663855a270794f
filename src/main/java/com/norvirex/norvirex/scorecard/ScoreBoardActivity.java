package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.showcase.ShowcaseListener;
import com.norvirex.android.showcase.ShowcaseViewBuilder;
import com.norvirex.android.util.Utils;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.PlayerStatsData;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.streaming.service.IAudioPlayerService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;

import nl.dionsegijn.konfetti.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {


    public static final int RQ_CHAT_START = 2;
    public static final int RQ_MAP_ROUNDS = 3;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.norvirex.andhra.R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(com.norvirex.andhra.R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(com.norvirex.andhra.R.id.ivFullScreen)
    ImageView ivFullScreen;
    @BindView(com.norvirex.andhra.R.id.btnGoLive)
    Button btnGoLive;
    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;
    @BindView(com.norvirex.andhra.R.id.layGoLive)
    View layGoLive;
    @BindView(com.norvirex.andhra.R.id.ivBannerView)
    ImageView ivBannerView;
    @BindView(com.norvirex.andhra.R.id.layBottom)
    RelativeLayout layBottom;
    @BindView(com.norvirex.andhra.R.id.lnrAdView)
    LinearLayout lnrAdView;
    @BindView(com.norvirex.andhra.R.id.tvTitleGoLive)
    TextView tvTitleGoLive;
    @BindView(com.norvirex.andhra.R.id.layLiveStreamView)
    View layLiveStreamView;
    @BindView(com.norvirex.norvirex.R.id.viewKonfetti)
    KonfettiView viewKonfetti;
    @BindView(com.norvirex.norvirex.R.id.layAnimation)
    FrameLayout layAnimation;
    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;
    @BindView(com.norvirex.norvirex.R.id.animateImageView)
    ImageView animateImageView;
    @BindView(com.norvirex.andhra.R.id.lnrAdHolder)
    LinearLayout lnrAdHolder;
    @BindView(com.norvirex.andhra.R.id.youTubePlayerView)
    YouTubePlayerView youTubePlayerView;
    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;
    @BindView(com.norvirex.andhra.R.id.tvLearnMore)
    TextView tvLearnMore;
    @BindView(com.norvirex.andhra.R.id.ivSwitchStream)
    ImageView ivSwitchStream;
    @BindView(com.norvirex.andhra.R.id.ivSoundController)
    ImageView ivSoundController;
    @BindView(com.norvirex.norvirex.R.id.layInReview)
    LinearLayout layInReview;

    @BindView(com.norvirex.andhra.R.id.tvRemoveAds)
    TextView tvRemoveAds;

    public View layRefresh;
    public View toolbarActionView;
    public String title = "";
    public String groundName = "";
    public int groundId;
    public CommonPagerAdapter pagerAdapter;
    public boolean isShowPhotoOption = false;
    public String team1 = "TeamA";
    public String team2 = "TeamA";
    public String team1Logo;
    public String team2Logo;
    public int team1Id;
    public int team2Id;
    public String matchType = "";
    public String tournamentName;
    public String onlyTournamentName;
    public String cityName;
    public String bitlyLink;

    public int roundId = 0;
    public int position = -1;
    public String overs;
    public int matchState;
    public int tabPosition = 1;
    public int matchId;
    public int cityId;
    public boolean fromNews;
    public boolean isChangeMatchHero = false;
    public boolean isUpdateMatchRounds = false;
    public boolean fromScoring;
    public String tournamentRoundName;
    public int isInReview;
    public boolean isEnableTournamentStreaming = false;
    public boolean isWachLive = false;
    public boolean isLivematch;
    public boolean isBonusPointEnable = false;
    public boolean isPlayerCanRateMatch = false;
    public boolean isFromEndMatch = false;
    public boolean isStreamingPaidByUser = false;
    public boolean isExtraPremium;
    public boolean isPlayerPartOfMatch = false;
    public int videoAnalyst = 0;
    public int transactionId = 0;
    public int liveStreamingPurchasedPlanInning = 0;
    public int matchCurrentInning = 0;
    public String matchSummary = "";
    public String matchDate = "";
    public YouTubePlayer youTubePlayer = null;
    public ArrayList<MatchInning> matchInnings = new ArrayList<>();
    public MatchHeroesFragment matchHeroesFragment;
    public ScoreBoardReceiver scoreBoardReceiver;
    public boolean isAdHidden = false;
    public int currentSponsorIndex = 0;
    public ArrayList<SponsorModel> sponsorList = new ArrayList<>();
    public boolean isFullscreenRequested;
    public MatchMVPFragment matchMvpFragment;
    public TeamScoreCardFragment teamScoreCardFragment;
    public boolean isMatchCompleted = false;
    public int tournamentId = -1;
    public CommentaryModel latestCommentary;
    public GraphFragment graphFragment;
    public HighlightFragment highlightFragment;
    public JSONObject liveStreamInfo;
    public Handler handler;
    public IAudioPlayerService audioPlayerService;
    public CommentaryFragment commentaryFragment;
    public ShowcaseViewBuilder showcaseViewBuilder;
    public PlayerStatsData outBatsmanData;
    public PlayerStatsData newBatsmanData;
    public PlayerStatsData newBowlerData;
    public int overCount;
    public int ballCount;
    public JSONArray quickInsightsStatements;
    public HashSet<Integer> pendingIds = new HashSet<>();
    public HashSet<Integer> processedIds = new HashSet<>();
    public NorviRexS3Client s3Client;
    public PhotoOrVideoUploadManager uploadManager;

    public boolean isAdLoaded = false;
    public int visitCount;
    public ArrayList<StreamDetails> streamDetails = new ArrayList<>();
    public int overNumber;
    public int inningsIndex;
    public int pendingCount;
    public long lastSyncTime;
    public String videoId = "";
    public String liveVideoUrl = "";
    public float videoSeekSeconds = 0.0F;
    public Utils.SelectedTabs selectedTab = Utils.SelectedTabs.SUMMARY;
    public Timer timer;
    public MatchInfoFragmentKt matchInfoFragment;
    public boolean canClone;
    public MediaFragment mediaFragment;
    public AdsManager adsManager;
    public PlayerConstants.PlayerState playerState;
    public DefaultPlayerUiController playerUiController;
    public boolean isYouTubePlayerReady;
    public boolean canDelete = false;
    public boolean isAdShown = false;
    public boolean canLogReport = false;
    public boolean canEditScorecard = false;
    public String inningsNumber = "0";
    public String lastSyncLabel = "";
    public String shareMessage = "";
    public String shareTitle = "";
    public int retryCount = 0;
    public boolean isFirstLoad = true;

    // Moves to the next sponsor (wrapping around) and schedules it
    public Runnable sponsorRotationRunnable = new Runnable() {
        @Override
        public void run() {
            ScoreBoardActivity activity = ScoreBoardActivity.this;
            // Pre-increment advances the index before the bounds check; reaching the list size
            // wraps to 0, so with a non-empty list the index stays in range. An empty list still
            // resets to 0 and then fails on get(0).
            if (++activity.currentSponsorIndex >= activity.sponsorList.size()) {
                ScoreBoardActivity.this.currentSponsorIndex = 0;
            }
            ScoreBoardActivity current = ScoreBoardActivity.this;
            int size = current.sponsorList.size();
            boolean sponsorFlag = ScoreBoardActivity.accessSponsorFlag(ScoreBoardActivity.this);
            ArrayList<SponsorModel> sponsors = ScoreBoardActivity.this.sponsorList;
            // Size, flag and list are read after the wrap, so startDelayedTask always gets the
            // sponsor at the already-advanced index.
            current.startDelayedTask(size, sponsorFlag, sponsors, sponsors.get(ScoreBoardActivity.this.currentSponsorIndex));
        }
    };

    // Resumes the returned video at the returned position in full screen
    public ActivityResultLauncher<Intent> youTubeFullScreenLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        // The id and position are stored on the activity first, so the inline
                        // player reads the same values it was just handed back.
                        ScoreBoardActivity.accessSetVideoId(ScoreBoardActivity.this, result.getData().getExtras().getString("extra_video_id"));
                        ScoreBoardActivity.accessSetVideoSeekSeconds(ScoreBoardActivity.this,
                                result.getData().getExtras().getFloat("video_seek_seconds"));
                        // Reloading at the returned seek position keeps playback continuous, e.g.
                        // a return at 42.5 seconds resumes at 42.5 rather than at 0.
                        ScoreBoardActivity.accessYouTubePlayer(ScoreBoardActivity.this)
                                .loadVideo(ScoreBoardActivity.accessVideoId(ScoreBoardActivity.this),
                                        ScoreBoardActivity.accessVideoSeekSeconds(ScoreBoardActivity.this));
                        ScoreBoardActivity.this.youTubePlayerView.enterFullScreen();
                    }
                }
            });


    /**
     * Shows a blocking progress dialog, fetches the team points for this match and opens the bonus
     * point sheet with the raw response as "json_data".
     */
    public final void showBonusPointDialog() {
        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_match_teams_points", NorviRex.apiClient.getMatchTeamsPointsDetail(Utils.udid(ScoreBoardActivity.this),
                NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is hidden before any branch, so it is dismissed on error and
                // success alike.
                Utils.hideProgress(progressDialog);
                // On an API error only a log line is written and no sheet is shown.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                    Logger.d("get_match_teams_points " + jsonObject);

                    BonusPointDialogFragment bottomSheet = BonusPointDialogFragment.Companion.newInstance();
                    // The sheet cannot be dismissed by back press or an outside tap; it must close
                    // itself.
                    bottomSheet.setCancelable(false);
                    bottomSheet.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    final Bundle args = new Bundle();
                    args.putString("json_data", jsonObject.toString());
                    bottomSheet.setArguments(args);
                    bottomSheet.show(getSupportFragmentManager(), "Dialog Fragmenft");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Highlights the live streaming settings view with a guide; a null view shows nothing.
     */
    public final void showLiveStreamingHelp(final View view) {

        if (null == view)
            return;
        // Any guide already on screen is hidden first, so only one showcase is up at a time.
        hideShowCase();
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view1) {
                // Changing the guide language hides the current guide and rebuilds it for the same
                // view, so the new language takes effect.
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(ScoreBoardActivity.this);
                    hideShowCase();
                    ScoreBoardActivity.accessShowLiveStreamingHelp(ScoreBoardActivity.this, view);
                } else if (viewId == view.getId()) {
                    hideShowCase();
                }
            }
        };
        showcaseViewBuilder = new ShowcaseViewBuilder(this, view);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.live_streaming_settings_help_title))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.live_streaming_settings_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
                .setHideOnTargetClick(view.getId(), showcaseListener)
                .hasNextButton(true)
                .hasSkipButton(true)
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);
        showcaseViewBuilder.show();
    }

    /**
     * Highlights the settings view and, on target click or Next, moves on to the share guide; Skip
     * ends the walkthrough.
     */
    public final void showSettingsHelp(final View view) {

        if (null == view) {
            return;
        }
        hideShowCase();
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view1) {
                // Language change rebuilds this same step instead of moving to the next one.
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(ScoreBoardActivity.this);
                    hideShowCase();
                    ScoreBoardActivity.accessShowSettingsHelp(ScoreBoardActivity.this, view);
                } else if (viewId == view.getId()) {
                    // The target click and Next both continue to the share step, so the target
                    // view behaves like Next.
                    hideShowCase();
                    displayShareHelp();
                } else if (viewId == com.norvirex.andhra.R.id.btnNext) {
                    hideShowCase();
                    displayShareHelp();
                } else if (viewId == com.norvirex.andhra.R.id.btnSkip) {
                    hideShowCase();
                }
            }
        };
        showcaseViewBuilder = new ShowcaseViewBuilder(this, view);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.settings_title))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.settings_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
                .setHideOnTargetClick(view.getId(), showcaseListener)
                .hasNextButton(true)
                .hasSkipButton(true)
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);
        showcaseViewBuilder.show();
    }

    /**
     * Last step of the walkthrough: no Next or Skip buttons are added, and only the language
     * change is handled in the listener.
     */
    public final void showShareGuide(final View view) {
        if (null == view) {
            return;
        }
        hideShowCase();
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view1) {
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(ScoreBoardActivity.this);
                    // Hides through the builder directly, while the other steps use
                    // hideShowCase().
                    showcaseViewBuilder.hide();
                    ScoreBoardActivity.accessShowShareHelp(ScoreBoardActivity.this, view);

                }
            }
        };
        showcaseViewBuilder = new ShowcaseViewBuilder(this, view);
        showcaseViewBuilder.setShowcaseShape(0)
                .setTitle(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.share))
                .setDescription(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.share_help))
                .setLanguage(Utils.getLocaleString(this, com.norvirex.norvirex.R.string.guide_language))
                .setShowcaseMargin(Utils.convertDp2Pixels(this, 4))
                .setHideOnTargetClick(view.getId(), showcaseListener)
                .addClickListenerOnView(com.norvirex.norvirex.R.id.tvShowCaseLanguage, showcaseListener);
        showcaseViewBuilder.show();
    }

    /**
     * Starts the floating stream service only when stream info is present; otherwise nothing
     * happens.
     */
    public final void startFloatingView(boolean isFinishActivity) {

        if (null != liveStreamInfo) {
            Bundle bundle = new Bundle();
            bundle.putString("json_data", liveStreamInfo.toString());
            // Tells the service whether this activity should be finished once the floating view
            // takes over.
            bundle.putBoolean("isFinishActivity", isFinishActivity);
            Intent intent = new Intent(ScoreBoardActivity.this, FloatingViewService.class);
            intent.putExtra("bundle", bundle);
            // From API 26 a background start of a plain service is restricted, so
            // startForegroundService is used; the service must then call startForeground soon
            // after.
            if (Build.VERSION.SDK_INT >= 26) {
                ScoreBoardActivity.this.startForegroundService(intent);
            } else {
                ScoreBoardActivity.this.startService(intent);
            }
        }
    }

    /**
     * Reports a sponsor visit. Premium tournaments always send the tournament id; otherwise the
     * tournament id is sent when positive, else the city id.
     */
    public final void sendSponsorVisit(SponsorModel sponsorData) {

        JsonObject teamObject = new JsonObject();
        if (isExtraPremium) {
            teamObject.addProperty("tournament_id", tournamentId);
            teamObject.addProperty("ad_sponsor_id", sponsorData.getSponsorId());
            teamObject.addProperty("type", "premium-visit");
        } else {
            // tournamentId defaults to -1, so a value of 0 or less means no tournament, and the
            // city is used as the scope.
            if (tournamentId > 0) {
                teamObject.addProperty("tournament_id", tournamentId);
            } else {
                teamObject.addProperty("city_id", cityId);
            }
            teamObject.addProperty("ad_sponsor_id", sponsorData.getSponsorId());
            teamObject.addProperty("type", "visit");
        }
        Logger.d(teamObject);
        ApiCallManager.enqueue("get-tournament-sponsor-detail", NorviRex.apiClient.setAdSponsorImpression(Utils.udid(ScoreBoardActivity.this),
                NorviRex.getApp().getAccessToken(), teamObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The result only gets logged on error; a failed visit report is neither retried
                // nor shown to the user.
                if (errorResponse != null) {
                    Logger.d("getSponsorsList err " + errorResponse);
                }
            }
        });
    }


    /**
     * Writes the log text into private app storage under a per-match name, then zips it. Each call
     * replaces the previous file because MODE_PRIVATE does not append.
     */
    public final void writeLogFile(String logText) {
        try {
            String fileName = getString(com.norvirex.norvirex.R.string.logFile, String.valueOf(matchId));
            OutputStreamWriter fout =
                    new OutputStreamWriter(
                            openFileOutput(fileName, MODE_PRIVATE));
            fout.write(logText);
            // The writer is closed before zipping so all buffered text is flushed to the file
            // being zipped. An exception from write skips the close.
            fout.close();

            getNorviRexFile(fileName);

            // The absolute path is built from getFilesDir() because openFileOutput stores the file
            // there.
            String zipFile = new File(getFilesDir(), fileName).getAbsolutePath();
            String outPutFile = getString(com.norvirex.norvirex.R.string.logFileZip, String.valueOf(matchId));

            zip(zipFile, outPutFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades the banner out over 1000 ms after a 150 ms delay, swaps in the new sponsor image when
     * the fade-out ends, then fades back in the same way, about 2.3 s in all.
     */
    public final void animateSponsorBanner(final ImageView imageView, final SponsorModel data) {
        final Animation animationOut = new AlphaAnimation(1, 0);
        final Animation animationIn = new AlphaAnimation(0, 1);

        animationOut.setDuration(1000);
        animationOut.setStartOffset(150);
        try {
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        imageView.startAnimation(animationIn);
                        Utils.setImageFromUrl(ScoreBoardActivity.this, data.getBanner(), imageView, false, false, -1, false, null, "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
        }

        animationIn.setDuration(1000);
        animationIn.setStartOffset(150);
        try {
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
        }
        // Only the fade-out is started here; the fade-in is chained from its end listener.
        imageView.startAnimation(animationOut);

    }

    /**
     * Returns false as soon as one permission is not granted. Below API 23, or with a null context
     * or array, it returns true without checking, since runtime grants only apply from API 23.
     */
    public static boolean hasPermissions(Context mContext, String... permissions){

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext != null && permissions != null) {


    for (String permission : permissions) {


    if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {


    return false;


    }


    }


    }


    // Also reached for an empty permissions list, which counts as all granted.
    return true;


    }
}
