/*
 * Shows one match's scorecard screen: a tabbed pager of match fragments, live updates that arrive
 * over MQTT through a local broadcast, an optional embedded stream player, sponsor banners or
 * regular ads, and menu actions for sharing, reporting, editing, cloning, deleting and streaming.
 * onCreate starts fetchMatchType, and only its response decides live or past, sets the highlight
 * flag and builds the pager. Until then, every method that reaches fragments through pagerAdapter
 * does nothing. Incoming data (refreshScore, mini scorecard, scorecard and viewer messages) is
 * parsed into shared fields such as team names, innings lists and inning indexes, then handed to
 * Summary at page 1, the scorecard at page 2 and the other tabs. Sponsor views and taps collect in
 * id sets that are reported before the screen closes, and the menu is recomputed through
 * invalidateOptionsMenu whenever a flag it reads changes.
 */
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
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.streaming.service.ServiceIntentBuilder;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import java.util.List;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import com.norvirex.norvirex.ads.OnAdListener;
import com.norvirex.norvirex.model.MatchAuditLog;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import com.norvirex.norvirex.FirebaseHelper;
import com.norvirex.norvirex.api.GlobalConstant;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.premium.ScoreTickerThemeSelectionActivityKt;
import com.norvirex.norvirex.premium.ScoreTickerLandingActivityKt;
import com.norvirex.norvirex.tournament.DeleteReasonBottomSheetFragmentKt;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import android.Manifest;
import android.content.IntentFilter;
import android.content.res.Configuration;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.Media;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.tournament.MapRoundsGroupsActivityKt;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import androidx.appcompat.app.AlertDialog;
import com.google.gson.Gson;
import android.text.Spannable;
import android.text.SpannableString;
import com.norvirex.android.text.style.TypefaceSpan;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt;
import com.norvirex.norvirex.tournament.SponsorDialogFragment;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import androidx.core.content.FileProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

/**
 * Besides being the screen, the activity is the TabLayout listener for its own tabs, and it is the
 * RefreshScroreBoard and MediaUploadListener callback that fragments and the upload manager call
 * into (refreshScore, onMediaUploaded).
 */
public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {


    public static final int RQ_CHAT_START = 2;
    /**
     * Request code for the rounds/groups mapping screen. On RESULT_OK, onActivityResult either
     * closes this screen and forwards the data, or refreshes the Summary result and reloads the
     * scorecard.
     */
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

    /**
     * Toolbar settings action view, looked up 500 ms after a help guide is requested and used as
     * that guide's target; it is null if the action view is not in the toolbar.
     */
    public View layRefresh;
    public View toolbarActionView;
    /**
     * Kept in step with the action bar by the setTitle override. getMatchTitle turns it into a
     * dash-separated form.
     */
    public String title = "";
    public String groundName = "";
    public int groundId;
    /**
     * Built only by setPagerAdapter after the match type response. The null checks on it across
     * the class cover the time before that response.
     */
    public CommonPagerAdapter pagerAdapter;
    /**
     * Set from is_upload_match_media in getMatchSetting or through setMediaOption. It drives the
     * camera menu item and the Media fragment's upload button.
     */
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
    /**
     * Stays -1 unless the intent carries a position. Any other value makes refreshScore select the
     * Heroes tab by title instead of jumping to the scoreCounter page.
     */
    public int position = -1;
    public String overs;
    public int matchOvers;
    /**
     * Index of the tab asked for by selectedTab, worked out in setPagerAdapter while pages are
     * added. Leaving it at 1 (Summary) skips the delayed tab switch.
     */
    public int tabPosition = 1;
    /**
     * Read from the match_id extra in onCreate, defaulting to 0. Every API call, MQTT topic check,
     * log file name and child screen started here uses it.
     */
    public int matchId;
    public int cityId;
    public boolean fromNews;
    public boolean isChangeMatchHero = false;
    public boolean isUpdateMatchRounds = false;
    public boolean fromScoring;
    public String tournamentRoundName;
    /**
     * setTeams shows the in-review strip only when this equals 1. The strip's Learn More link
     * offers the not-fake report.
     */
    public int isInReview;
    public boolean isEnableTournamentStreaming = false;
    /**
     * True when setMatchInning received at least one stream. setStreamingUI needs it on the
     * tournament-streaming path, and the app bar listener hides the go-live panel only when it is
     * false.
     */
    public boolean isWachLive = false;
    /**
     * Set from the intent in initMatchData, then replaced by fetchMatchType. It controls which
     * tabs exist, PiP on back, the refresh and lean-back items, and the event status sent to
     * analytics.
     */
    public boolean isLivematch;
    public boolean isBonusPointEnable = false;
    public boolean isPlayerCanRateMatch = false;
    public boolean isFromEndMatch = false;
    /**
     * True once a streaming plan is known to be paid, either from setStreamingOptionMenu or from a
     * plan screen result. While it is true, the plan and ticker menu items stay hidden.
     */
    public boolean isStreamingPaidByUser = false;
    /**
     * Premium flag of the loaded sponsors, taken from loadSponsors. It switches impression and
     * visit reports to tournament-keyed premium types.
     */
    public boolean isExtraPremium;
    public boolean isPlayerPartOfMatch = false;
    public int videoAnalyst = 0;
    public int transactionId = 0;
    public int liveStreamingPurchasedPlanInning = 0;
    public int matchCurrentInning = 0;
    public String matchSummary = "";
    public String matchDate = "";
    public YouTubePlayer youTubePlayer = null;
    /**
     * Team A innings followed by team B innings. refreshScore refills the list in place, and it is
     * shared with the commentary and highlight fragments and the edit screen.
     */
    public ArrayList<MatchInning> matchInnings = new ArrayList<>();
    public MatchHeroesFragment matchHeroesFragment;
    public ScoreBoardReceiver scoreBoardReceiver;
    /**
     * Set while tournament sponsors take the place of regular ads. initAd's loaded callback and
     * updateAdVisibility hide the ad views while it holds, and a failed sponsor load resets it.
     */
    public boolean isAdHidden = false;
    /**
     * Index into sponsorList of the banner now shown. onDestroy saves it per tournament when the
     * banner is visible, and loadSponsors restores it, clamped, for premium sponsors.
     */
    public int currentSponsorIndex = 0;
    /**
     * Filled by loadSponsors with every sponsor whose is_deleted is 0. Rotation, banner taps and
     * the sponsor dialog all read it by currentSponsorIndex.
     */
    public ArrayList<SponsorModel> sponsorList = new ArrayList<>();
    /**
     * Holds is_highlight_available from fetchMatchType. setPagerAdapter needs it to add the
     * Highlights tab, and setMVPTab and updateAdVisibility shift their indexes by one when it is
     * set.
     */
    public boolean isFullscreenRequested;
    public MatchMVPFragment matchMvpFragment;
    public TeamScoreCardFragment teamScoreCardFragment;
    public boolean isMatchCompleted = false;
    public int tournamentId = -1;
    /**
     * Ball passed to the highlight fragment together with the innings. setHighlightTab sets it,
     * setCurrentBallNull clears it, and a non-null value makes a reselected Highlights tab rebind.
     */
    public CommentaryModel latestCommentary;
    public GraphFragment graphFragment;
    public HighlightFragment highlightFragment;
    /**
     * Match JSON given to setTeams. startFloatingView and showScoreNotification do nothing while
     * it is null, and the plan and ticker menu items appear only once it is set.
     */
    public JSONObject liveStreamInfo;
    public Handler handler;
    public IAudioPlayerService audioPlayerService;
    public CommentaryFragment commentaryFragment;
    /**
     * Holds the guide currently on screen, if any. hideShowCase hides it before a new guide
     * replaces it, so only one guide shows at a time.
     */
    public ShowcaseViewBuilder showcaseViewBuilder;
    /**
     * Player data from the last mini scorecard message, or null. showNewPlayerDialog and
     * checkNewPlayerData read these three fields in the same priority order.
     */
    public PlayerStatsData outBatsmanData;
    public PlayerStatsData newBatsmanData;
    public PlayerStatsData newBowlerData;
    public int teamAId;
    public JSONArray quickInsightsStatements;
    /**
     * onBackPressed sends the sponsor report before closing when this set or viewedSponsorIds is
     * non-empty.
     */
    public HashSet<Integer> pendingIds = new HashSet<>();
    public HashSet<Integer> processedIds = new HashSet<>();
    public NorviRexS3Client s3Client;
    public PhotoOrVideoUploadManager uploadManager;

    public boolean isAdLoaded = false;
    /**
     * Counts tab selections unless the user chose not to see the rating prompt. More than 3 turns
     * the rating preference on when the screen closes with nothing pending.
     */
    public int visitCount;
    public ArrayList<StreamDetails> streamDetails = new ArrayList<>();
    public int teamBId;
    /**
     * Written from match_inning in refreshScore and from setMatchInning's last argument. It is
     * passed unchanged to the commentary, highlight and scorecard fragments and to the edit screen
     * as match_inning.
     */
    public int inningsIndex;
    public int pendingCount;
    /**
     * Set in onCreate. exitActivity logs the whole minutes elapsed since then; for example, 150000
     * ms gives 2.
     */
    public long lastSyncTime;
    public String videoId = "";
    public String liveVideoUrl = "";
    /**
     * Latest playback second. The player's onCurrentSecond callback overwrites it continuously,
     * and so does the full-screen result.
     */
    public float videoSeekSeconds = 0.0F;
    /**
     * Tab requested through the extra_selected_tab_name extra. It defaults to Summary, and
     * setPagerAdapter turns it into tabPosition.
     */
    public Utils.SelectedTabs selectedTab = Utils.SelectedTabs.SUMMARY;
    public Timer timer;
    public MatchInfoFragmentKt matchInfoFragment;
    public boolean canClone;
    public MediaFragment mediaFragment;
    /**
     * Created lazily by initAd and reused afterwards. onDestroy tears down its ad view.
     */
    public AdsManager adsManager;
    /**
     * Last state reported by the player listener. handleBackPress enters picture-in-picture only
     * while this is PLAYING.
     */
    public PlayerConstants.PlayerState playerState;
    public DefaultPlayerUiController playerUiController;
    /**
     * Not written by any method in this class.
     */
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
            // The pre-increment moves to the next sponsor and wraps. Example with three sponsors:
            // index 2 becomes 3, which is not below the size, so it resets to 0.
            if (++activity.currentSponsorIndex >= activity.sponsorList.size()) {
                ScoreBoardActivity.this.currentSponsorIndex = 0;
            }
            ScoreBoardActivity current = ScoreBoardActivity.this;
            int size = current.sponsorList.size();
            boolean sponsorFlag = ScoreBoardActivity.accessSponsorFlag(ScoreBoardActivity.this);
            ArrayList<SponsorModel> sponsors = ScoreBoardActivity.this.sponsorList;
            // startDelayedTask posts this runnable again on a fresh Handler, so the rotation keeps
            // running until onDestroy removes it. The sponsor count and premium flag pass through
            // unchanged.
            current.startDelayedTask(size, sponsorFlag, sponsors, sponsors.get(ScoreBoardActivity.this.currentSponsorIndex));
        }
    };

    // Resumes the returned video at the returned position in full screen
    public ActivityResultLauncher<Intent> youTubeFullScreenLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Only RESULT_OK carries the video id and seek position. Both are stored in
                    // the fields first and then read back, so the player resumes at the same
                    // second and re-enters full screen.
                    if (result.getResultCode() == RESULT_OK) {
                        ScoreBoardActivity.accessSetVideoId(ScoreBoardActivity.this, result.getData().getExtras().getString("extra_video_id"));
                        ScoreBoardActivity.accessSetVideoSeekSeconds(ScoreBoardActivity.this,
                                result.getData().getExtras().getFloat("video_seek_seconds"));
                        ScoreBoardActivity.accessYouTubePlayer(ScoreBoardActivity.this)
                                .loadVideo(ScoreBoardActivity.accessVideoId(ScoreBoardActivity.this),
                                        ScoreBoardActivity.accessVideoSeekSeconds(ScoreBoardActivity.this));
                        ScoreBoardActivity.this.youTubePlayerView.enterFullScreen();
                    }
                }
            });


    /**
     * Fetches the team points of this match behind a progress dialog. On success it opens the
     * non-cancelable bonus point sheet with the raw response JSON under json_data, and errors are
     * only logged. onStop cancels this call by its tag.
     */
    public final void showBonusPointDialog() {
        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("get_match_teams_points", NorviRex.apiClient.getMatchTeamsPointsDetail(Utils.udid(ScoreBoardActivity.this),
                NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                Utils.hideProgress(progressDialog);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                // Any JSON failure is only printed, so the sheet simply does not appear.
                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                    Logger.d("get_match_teams_points " + jsonObject);

                    BonusPointDialogFragment bottomSheet = BonusPointDialogFragment.Companion.newInstance();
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
     * Builds a coach mark over the given toolbar view, and returns at once for a null view, such
     * as an action view not yet laid out. Any guide already showing is hidden first because
     * showcaseViewBuilder holds only one.
     */
    public final void showLiveStreamingHelp(final View view) {

        if (null == view)
            return;
        hideShowCase();
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view1) {
                // Tapping the language label switches the guide language and rebuilds the same
                // guide, so its texts reload in the new language. Tapping the target only closes
                // it.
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
     * Same kind of guide as the live streaming help. Tapping the target or Next chains to
     * displayShareHelp, while Skip ends the sequence.
     */
    public final void showSettingsHelp(final View view) {

        if (null == view) {
            return;
        }
        hideShowCase();
        ShowcaseListener showcaseListener = new ShowcaseListener() {
            @Override
            public void onViewClick(int viewId, View view1) {
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(ScoreBoardActivity.this);
                    hideShowCase();
                    ScoreBoardActivity.accessShowSettingsHelp(ScoreBoardActivity.this, view);
                } else if (viewId == view.getId()) {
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
     * The share guide has no Next or Skip buttons, and its listener reacts only to the language
     * label, which rebuilds the guide in the new language.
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
     * Starts the floating score service with the stored match JSON and whether this screen should
     * close. It uses startForegroundService on API 26 and later and startService before that.
     * Nothing happens until setTeams has supplied liveStreamInfo.
     */
    public final void startFloatingView(boolean isFinishActivity) {

        if (null != liveStreamInfo) {
            Bundle bundle = new Bundle();
            bundle.putString("json_data", liveStreamInfo.toString());
            bundle.putBoolean("isFinishActivity", isFinishActivity);
            Intent intent = new Intent(ScoreBoardActivity.this, FloatingViewService.class);
            intent.putExtra("bundle", bundle);
            if (Build.VERSION.SDK_INT >= 26) {
                ScoreBoardActivity.this.startForegroundService(intent);
            } else {
                ScoreBoardActivity.this.startService(intent);
            }
        }
    }

    /**
     * Reports one click-through for a sponsor. Premium sponsors are keyed by tournament with type
     * premium-visit. Others are keyed by tournament when tournamentId is above 0, otherwise by
     * city, with type visit.
     */
    public final void sendSponsorVisit(SponsorModel sponsorData) {

        JsonObject teamObject = new JsonObject();
        if (isExtraPremium) {
            teamObject.addProperty("tournament_id", tournamentId);
            teamObject.addProperty("ad_sponsor_id", sponsorData.getSponsorId());
            teamObject.addProperty("type", "premium-visit");
        } else {
            if (tournamentId > 0) {
                teamObject.addProperty("tournament_id", tournamentId);
            } else {
                teamObject.addProperty("city_id", cityId);
            }
            teamObject.addProperty("ad_sponsor_id", sponsorData.getSponsorId());
            teamObject.addProperty("type", "visit");
        }
        Logger.d(teamObject);
        // Uses the same call tag and endpoint as the impression report in sendAdImpression. Only a
        // failure is logged.
        ApiCallManager.enqueue("get-tournament-sponsor-detail", NorviRex.apiClient.setAdSponsorImpression(Utils.udid(ScoreBoardActivity.this),
                NorviRex.getApp().getAccessToken(), teamObject), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (errorResponse != null) {
                    Logger.d("getSponsorsList err " + errorResponse);
                }
            }
        });
    }


    /**
     * Writes the log text to a private internal file named from the logFile string and matchId,
     * replacing earlier content. It then zips that file into the sync folder, and zip goes on to
     * upload it.
     */
    public final void writeLogFile(String logText) {
        try {
            String fileName = getString(com.norvirex.norvirex.R.string.logFile, String.valueOf(matchId));
            OutputStreamWriter fout =
                    new OutputStreamWriter(
                            openFileOutput(fileName, MODE_PRIVATE));
            fout.write(logText);
            fout.close();

            getNorviRexFile(fileName);

            // openFileOutput writes under getFilesDir, so this is the absolute path of the file
            // just closed, used as the zip source.
            String zipFile = new File(getFilesDir(), fileName).getAbsolutePath();
            String outPutFile = getString(com.norvirex.norvirex.R.string.logFileZip, String.valueOf(matchId));

            zip(zipFile, outPutFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cross-fades the banner: it fades out over 1 s after a 150 ms offset, and only when that ends
     * does it start the fade-in and load the new image. The swap therefore happens while the view
     * is transparent, about 2.3 s per change.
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
        imageView.startAnimation(animationOut);

    }

    /**
     * Returns false at the first permission not granted. Below API 23, or with a null context or
     * array, it returns true without checking.
     */
    public static boolean hasPermissions(Context mContext, String... permissions){

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext != null && permissions != null) {


    for (String permission : permissions) {


    if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {


    return false;


    }


    }


    }


    return true;


    }

    /**
     * Together with pendingVideoIds, it decides whether the home button asks for confirmation
     * before leaving.
     */
    public HashSet<Integer> pendingIdsA = new HashSet<>();

    /**
     * Sponsor ids tapped since the last impression report. They are sent as add_clicked_ids, and
     * the set is cleared after a report that does not close the screen.
     */
    public HashSet<Integer> clickedIds = new HashSet<>();

    public int ballCount2;

    /**
     * Page path of the current non-embedded stream. It is set while videoId is cleared, and the
     * reverse holds too, so at most one of the two is non-empty after a stream switch.
     */
    public String facebookUrl = "";

    public View rootView;

    public String teamASummary;

    public String teamBSummary;

    /**
     * Passed to loadVideo as the start position in seconds.
     */
    public float appBarOffset = 0;

    /**
     * Shows the embedded player and initializes it once; later calls skip initialization while
     * youTubePlayer is set. The first stream's isOfficial value of 1 picks the official notice.
     * Initialization is asynchronous: the player is usable only after onReady stores it, builds
     * the custom controls, loads videoId and attaches the state listener.
     */
    public final void setupYouTubePlayer() {
        if (streamDetails.size()>0) {
            CommonUtilsKt.showBottomSuccessBar(this,"", getString(streamDetails.get(0).isOfficial()==1?com.norvirex.norvirex.R.string.msg_official_stream:com.norvirex.norvirex.R.string.msg_unofficial_stream));
        }

        youTubePlayerView.setVisibility(View.VISIBLE);
        // controls(0) hides the IFrame's own controls. The DefaultPlayerUiController built in
        // onReady supplies them instead.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(0)
                .build();
        if (youTubePlayer == null) {
            youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    ScoreBoardActivity.setYouTubePlayer(ScoreBoardActivity.this, youTubePlayer);
                    playerUiController = new DefaultPlayerUiController(youTubePlayerView, ScoreBoardActivity.getYouTubePlayer(ScoreBoardActivity.this));
                    playerUiController.showCurrentTime(true);
                    playerUiController.showSeekBar(true);
                    playerUiController.showYouTubeButton(true);
                    playerUiController.showPlayPauseButton(true);
                    playerUiController.showUi(true);
                    playerUiController.setVideoTitle("");
                    playerUiController.showMenuButton(false);

                    // The full-screen button goes through enterFullScreen with landscape, or
                    // through exitFullScreen, depending on the view's current state. Both paths
                    // toggle the player view.
                    playerUiController.setFullScreenButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!youTubePlayerView.isFullScreen()) {
                                ScoreBoardActivity.requestFullScreen(ScoreBoardActivity.this, true);
                            } else {
                                ScoreBoardActivity.leaveFullScreen(ScoreBoardActivity.this);
                            }
                            Logger.d("is full screen "+youTubePlayerView.isFullScreen());
                        }
                    });

                    // The custom controller's view replaces the default player UI. This has to
                    // happen before loadVideo so the controls are in place for playback.
                    youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
                    ScoreBoardActivity.loadVideo(ScoreBoardActivity.this);
                    ScoreBoardActivity.playerListener(ScoreBoardActivity.this);
                }

                @Override
                public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                    super.onCurrentSecond(youTubePlayer, second);
                    // Stored in videoSeekSeconds, the same field the full-screen result restores.
                    ScoreBoardActivity.setCurrentSecond(ScoreBoardActivity.this, second);
                }

                @Override
                public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
                    super.onError(youTubePlayer, error);
                    if (error == PlayerConstants.PlayerError.UNKNOWN) {

                    }
                }
            }, options);
        }
        // Registers the view with the activity lifecycle. This runs on every call, including when
        // the player already exists.
        getLifecycle().addObserver(youTubePlayerView);
    }

    /**
     * Shows the permission nudge only when the stored permission value is 0, the nudge is enabled,
     * and popup content for this screen is cached. The cached JSON goes as json_data to a
     * non-cancelable dialog.
     */
    public final void showWhatsAppPermissionDialog() {
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_key_user_whatsapp_permission") == 0) {

            if (Utils.isEnableNudgeForWhatsappPermission(this)) {
                String popupData = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("pref_key_user_whatsapp_popup_scorecard");
                if (!Utils.isEmptyString(popupData)) {
                    WhatsAppPermissionDialogFragment fm = WhatsAppPermissionDialogFragment.Companion.newInstance();
                    fm.setCancelable(false);
                    fm.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    Bundle bundle = new Bundle();
                    bundle.putString("json_data", popupData);
                    fm.setArguments(bundle);
                    fm.show(getSupportFragmentManager(), "Dialog Fragmenft");
                }
            }

        }
    }

    /**
     * Requests both storage permissions with request code 5 and returns false when write access is
     * missing. onRequestPermissionsResult then runs showMatchAuditLog for code 5 once access is
     * granted. Below API 23 it returns true.
     */
    public final boolean checkStoragePermission(AppCompatActivity activity) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                        5);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Reports every sponsor viewed and tapped since the last report. On the way out it also
     * decides whether the rating prompt becomes enabled and closes the screen.
     */
    public final void sendAdImpression(final boolean showRating) {
        JsonObject body = new JsonObject();

        List<Integer> list = new ArrayList<>(viewedSponsorIds);
        String ids = "";
        // Example: ids {4, 9} become "4,9". HashSet iteration decides the order, and an empty set
        // sends an empty string.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0)
                ids = String.valueOf(list.get(i));
            else
                ids = ids + "," + list.get(i);
        }

        List<Integer> list2 = new ArrayList<>(clickedIds);
        String clickedIds = "";
        for (int i = 0; i < list2.size(); i++) {
            if (i == 0)
                clickedIds = String.valueOf(list2.get(i));
            else
                clickedIds = clickedIds + "," + list2.get(i);
        }

        body.addProperty("ad_sponsor_id", ids);
        body.addProperty("add_clicked_ids", clickedIds);

        // Premium always sends tournament_id. Otherwise a positive tournamentId sends the
        // tournament and anything else the city, the same split as sendSponsorVisit.
        if (isExtraPremium)
            body.addProperty("tournament_id", tournamentId);
        else if (tournamentId > 0) {
            body.addProperty("tournament_id", tournamentId);
        } else {
            body.addProperty("city_id", cityId);
        }
        if (isExtraPremium)
            body.addProperty("type", "premium-impression");
        else
            body.addProperty("type", "impression");
        Logger.d(body);

        ApiCallManager.enqueue("get-tournament-sponsor-detail", NorviRex.apiClient.setAdSponsorImpression(Utils.udid(this), NorviRex.getApp().getAccessToken(), body), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse result) {

                // There is no error check here, so an error response also leads to the rating
                // check and exit when showRating is true.
                if (showRating) {
                    // Rating is enabled only when the current inning is above 3.
                    if (getCurrentInningValue(ScoreBoardActivity.this) > 3)
                        PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);

                    // This is the only place the exit happens on the back path with pending ids,
                    // so closing waits for the network round trip.
                    accessExitActivity(ScoreBoardActivity.this);
                } else {
                    // Clears viewedSponsorIds and clickedIds so the next report carries only new
                    // ids. Only the non-exit path clears them.
                    getPendingIds(ScoreBoardActivity.this).clear();
                    getClickedIds(ScoreBoardActivity.this).clear();
                }
            }
        });
    }

    /**
     * Order matters. Full screen is left first. A live match whose stream is visible and playing
     * then enters picture-in-picture on API 24+ when the system supports it, instead of closing.
     * Anything else exits, and exceptions are only printed.
     */
    public final void handleBackPress() {
        try {
            if (youTubePlayerView.isFullScreen()) {
                exitFullScreen();
                return;
            }

            if (isLivematch) {
                if (Build.VERSION.SDK_INT >= 24 && layLiveStreamView.getVisibility() == View.VISIBLE && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    if (playerState != null && playerState == PlayerConstants.PlayerState.PLAYING) {
                        enterPictureInPictureMode();
                        return;
                    }
                }
            }
            exitActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the audio player service with BIND_AUTO_CREATE and shows an error bar if bindService
     * returns false. On connection the AIDL proxy is stored and a track title is requested with
     * match, user and formatted title, and its result is only logged. Disconnection clears
     * audioPlayerService.
     */
    public final void bindAudioService() {

        ServiceConnection audioServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                audioPlayerService = IAudioPlayerService.Stub.asInterface(iBinder);
                try {
                    User user = NorviRex.getApp().getCurrentUser();

                    Logger.d("youtube id "+getMatchIdValue(ScoreBoardActivity.this)+", "+user.getUserId()+", "+user.getName()+", "+getString(com.norvirex.norvirex.R.string.match_streaming_title, title, matchDate + " " + overs, tournamentName));

                    Logger.d("youtube id "+audioPlayerService.getTrackTitle(getMatchIdValue(ScoreBoardActivity.this),
                            user.getUserId(), user.getName(), user.getAccessToken(),
                            getString(com.norvirex.norvirex.R.string.match_streaming_title, title, matchDate + " " + overs, tournamentName),
                            getString(com.norvirex.norvirex.R.string.match_streaming_desc, title, tournamentName), Utils.udid(ScoreBoardActivity.this)));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                audioPlayerService = null;
            }
        };

        boolean isConnected = bindService(
                ServiceIntentBuilder.buildAudioPlayerBindIntent(),
                audioServiceConnection,
                Context.BIND_AUTO_CREATE
        );
        if (!isConnected) {
            CommonUtilsKt.showBottomErrorBar(this, getString(com.norvirex.norvirex.R.string.something_wrong));
        }
        Logger.i("Connection initiated: " + isConnected);
    }

    /**
     * Deletes the match on the server behind a progress dialog. On success it shows the message
     * and clears the whole task, starting AssociationMainActivity as its new root. Errors show the
     * server message and leave the screen open.
     */
    public final void deleteMatch() {
        final Dialog progressDialog = Utils.showProgress(this, true);
        CheckUserTokenRequest mRequest = new CheckUserTokenRequest("" + matchId, tournamentId);

        ApiCallManager.enqueue("delete_match", NorviRex.apiClient.deleteMatch(Utils.udid(this), NorviRex.getApp().getAccessToken(), mRequest), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse error, BaseResponse result) {
                Utils.hideProgress(progressDialog);

                if (error != null) {
                    Logger.d("err " + error);
                    CommonUtilsKt.showBottomErrorBar(ScoreBoardActivity.this, error.getMessage());
                } else {

                    JSONObject response;
                    try {
                        response = new JSONObject(result.getData().toString());
                        Logger.d("deleteMatch " + response);
                        Utils.showToast(ScoreBoardActivity.this, response.optString("message"), 2, false);

                        Intent intent = new Intent(ScoreBoardActivity.this, AssociationMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Utils.activityChangeAnimationSlide(ScoreBoardActivity.this, true);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only a true argument forces landscape and the full-screen window flag. Every call hides the
     * banner, ads, bottom bar, tabs and action bar, and stretches the app bar to fill the
     * coordinator so the player fills the screen.
     */
    public final void enterFullScreen(boolean isFullScreen) {

        if(isFullScreen){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Each view's visibility is stored in its tag so exitFullScreen can restore exactly what
        // was showing; for example, a banner that was GONE stays GONE.
        layBanner.setTag(layBanner.getVisibility());
        layBanner.setVisibility(View.GONE);

        layBottom.setVisibility(View.GONE);

        lnrAdView.setTag(lnrAdView.getVisibility());
        lnrAdView.setVisibility(View.GONE);

        bannerView.setTag(bannerView.getVisibility());
        bannerView.setVisibility(View.GONE);

        tabLayoutScoreCard.setVisibility(View.GONE);

        getSupportActionBar().hide();

        ViewGroup.LayoutParams params2 = appBarLayout.getLayoutParams();
        CoordinatorLayout.LayoutParams coordinatorLayoutParam = (CoordinatorLayout.LayoutParams)params2;
        coordinatorLayoutParam.gravity = Gravity.CENTER;
        coordinatorLayoutParam.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        coordinatorLayoutParam.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        appBarLayout.setLayoutParams(coordinatorLayoutParam);
        appBarLayout.requestLayout();

        // toggleFullScreen flips the player view's own state. It pairs with the toggle in
        // exitFullScreen, so the two calls must stay matched.
        youTubePlayerView.toggleFullScreen();
    }

    /**
     * Shows one new-player dialog from the stored player data, with the same priority as
     * showNewPlayerDialog: out batsman, then new batsman, then new bowler. Nothing shows when all
     * three are null.
     */
    public void checkNewPlayerData() {
        if ((outBatsmanData != null || newBatsmanData != null || newBowlerData != null)) {
            FragmentManager fm = getSupportFragmentManager();
            NewPlayerDialogFragmentKt dialogFragmentNewPlayer = NewPlayerDialogFragmentKt.Companion.newInstance();
            dialogFragmentNewPlayer.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

            Bundle mBundle = new Bundle();
            mBundle.putInt("match_id", matchId);

            if (outBatsmanData != null) {
                mBundle.putBoolean("isBatsman", true);
                mBundle.putBoolean("extra_is_out", true);
                mBundle.putParcelable("extra_new_player_data", outBatsmanData);
            } else if (newBatsmanData != null) {
                mBundle.putBoolean("isBatsman", true);
                mBundle.putBoolean("extra_is_out", false);
                mBundle.putParcelable("extra_new_player_data", newBatsmanData);
            } else {
                mBundle.putBoolean("isBatsman", false);
                mBundle.putBoolean("extra_is_out", false);
                mBundle.putParcelable("extra_new_player_data", newBowlerData);
            }
            dialogFragmentNewPlayer.setArguments(mBundle);
            dialogFragmentNewPlayer.setCancelable(true);
            dialogFragmentNewPlayer.show(fm, "fragment_alert");
        }
    }

    public MqttDataReceiver connectivityReceiver;

    /**
     * When this is the last activity in the task, SplashActivity is started first. RESULT_OK is
     * set before finishing so a caller waiting on a result receives it.
     */
    public final void exitActivity() {

        long minutesSpent = (System.currentTimeMillis() - lastSyncTime) / 60000;
        Logger.d("minutes spent "+minutesSpent);

        if(Utils.isLastActivity(this)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }

        setResult(RESULT_OK);

        Utils.finishActivitySlide(this);
    }

    /**
     * The 500 ms delay gives the toolbar time to lay out the settings action view. A still-missing
     * view makes the help method return without showing anything.
     */
    public void displayLiveStreamingSettingHelp() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    layRefresh = toolbar.findViewById(com.norvirex.norvirex.R.id.action_settings);
                    showLiveSettingTip(ScoreBoardActivity.this, layRefresh);
                }
            }, 500);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The preference is written when the guide is scheduled, not when it shows, so it is tried at
     * most once. A user who has already seen it goes straight to the share guide.
     */
    public void displaySettingHelp() {
        boolean isAlreadShow = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("keySettingHelp", false);
        if (isAlreadShow) {
            displayShareHelp();
        } else {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        layRefresh = toolbar.findViewById(com.norvirex.norvirex.R.id.action_settings);
                        showSettingTip(ScoreBoardActivity.this, layRefresh);
                    }
                }, 500);

                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("keySettingHelp", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same one-time rule as the settings guide, under key_share_help. Once it is set, the share
     * guide never appears again.
     */
    public void displayShareHelp() {
        boolean isAlreadShow = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("key_share_help", false);
        if (isAlreadShow) {
            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    rootView = toolbar.findViewById(com.norvirex.norvirex.R.id.action_share);
                    showShareTip(ScoreBoardActivity.this, rootView);
                }
            }, 500);
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("key_share_help", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to portrait and undoes enterFullScreen. The bottom bar, tabs and action bar come
     * back unconditionally, while the ad and banner views are restored from the tags saved on
     * entry.
     */
    public final void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layBanner.setVisibility(View.VISIBLE);

        layBottom.setVisibility(View.VISIBLE);

        tabLayoutScoreCard.setVisibility(View.VISIBLE);

        getSupportActionBar().show();

        ViewGroup.LayoutParams params2 = appBarLayout.getLayoutParams();
        CoordinatorLayout.LayoutParams coordinatorLayoutParam = (CoordinatorLayout.LayoutParams)params2;
        coordinatorLayoutParam.gravity = Gravity.TOP;
        coordinatorLayoutParam.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        coordinatorLayoutParam.height = CoordinatorLayout.LayoutParams.WRAP_CONTENT;
        appBarLayout.setLayoutParams(coordinatorLayoutParam);
        appBarLayout.requestLayout();

        youTubePlayerView.toggleFullScreen();

        try {
            Logger.d("on ----- "+lnrAdView.getTag());

            // Restore the visibilities saved before entering full screen
            if (lnrAdView.getTag() != null)
                lnrAdView.setVisibility((int )lnrAdView.getTag());

            if (bannerView.getTag() != null)
                bannerView.setVisibility((int )bannerView.getTag());

            if (layBanner.getTag() != null)
                layBanner.setVisibility((int )layBanner.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean fromMatch;

    public HashSet<Integer> pendingIdsB = new HashSet<Integer>();

    public int isSuperOver;

    public String dateLabel = "";

    /**
     * Sends a match report with type 6 and a fixed comment. A response arriving after the activity
     * starts finishing is ignored, and on success only the server message is shown.
     */
    public final void reportNotFakeMatch() {
        JsonObject object = new JsonObject();
        object.addProperty("match_id", matchId);
        object.addProperty("type_id", 6);
        object.addProperty("comment", "Is Not Fake Match");

        ApiCallManager.enqueue("match_not_fake", NorviRex.apiClient.reportMatchFake(Utils.udid(this), NorviRex.getApp().getAccessToken(), object), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    Logger.d("match_not_fake err " + err);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();

                if (jsonObject == null) {
                    return;
                }
                Logger.d("match_not_fake jsonObject " + jsonObject.toString());

                try {
                    JSONObject object1 = baseResponse.getJsonObject();
                    Utils.showToast(ScoreBoardActivity.this, object1.optString("message"), 2, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Returns the file in the NorviRex folder of the external storage, or null if the folder can't be created. */
    public final File getNorviRexFile(String filename) {
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NorviRex");
        if (!root.exists()) {
            if (!root.mkdirs()) {
                return null;
            }
        }
        return new File(root.getPath() + File.separator + filename);
    }

    /**
     * Stores the argument as tournamentId and sends it with matchId to load this user's rights for
     * the match. Each is_* flag equal to 1 enables the matching menu action or fragment option.
     * The menu is rebuilt, and the media, summary and info fragments get the new rights when
     * present at their expected positions.
     */
    public void getMatchSetting(int teamId) {
        tournamentId = teamId;
        final Dialog progress = Utils.showProgress(ScoreBoardActivity.this, true);
        ApiCallManager.enqueue("get_match_settings", NorviRex.apiClient.getMatchSettings(Utils.udid(this), NorviRex.getApp().getAccessToken(), tournamentId, matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                Utils.hideProgress(progress);
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }

                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(baseResponse.getData().toString());
                    Logger.d("get_match_settings " + jsonObject);
                    ScoreBoardActivity.setCanEditScorecard(ScoreBoardActivity.this, jsonObject.optInt("is_post_match_edit") == 1);
                    ScoreBoardActivity.setCanCloneMatch(ScoreBoardActivity.this, jsonObject.optInt("is_clone_match") == 1);
                    ScoreBoardActivity.setCanDeleteMatch(ScoreBoardActivity.this, jsonObject.optInt("is_delete_match") == 1);
                    ScoreBoardActivity.setCanLogReport(ScoreBoardActivity.this, jsonObject.optInt("is_upload_match_log") == 1);
                    isShowPhotoOption = jsonObject.optInt("is_upload_match_media") == 1;
                    isChangeMatchHero = jsonObject.optInt("is_change_match_heroes") == 1;
                    isUpdateMatchRounds = jsonObject.optInt("is_match_map_into_tournament_round_or_group") == 1;
                    isBonusPointEnable = jsonObject.optInt("is_bonus_point") == 1;
                    isPlayerCanRateMatch = jsonObject.optInt("is_player_can_rate_match") == 1;
                    // isPlayerPartOfMatch is set true here, so the final else-if always shows the
                    // WhatsApp prompt whenever the bonus popup is not shown.
                    isPlayerPartOfMatch = true;
                    invalidateOptionsMenu();

                    // Media is always the last page added by setPagerAdapter, so its index is the
                    // tab count minus one.
                    if (pagerAdapter != null && pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount() - 1) instanceof MediaFragment) {
                        MediaFragment mediaFragment = ((MediaFragment) pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount() - 1));
                        if (mediaFragment != null) {
                            mediaFragment.checkMediaButton(isShowPhotoOption);
                        }
                    }

                    if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
                        SummaryFragment summaryFragment = ((SummaryFragment) pagerAdapter.getFragment(1));
                        if (summaryFragment != null) {
                            summaryFragment.setUserCanRate(isPlayerCanRateMatch);
                        }
                    }
                    if (pagerAdapter != null && pagerAdapter.getFragment(0) instanceof MatchInfoFragmentKt) {
                        MatchInfoFragmentKt fragment = ((MatchInfoFragmentKt) pagerAdapter.getFragment(0));
                        if (fragment != null) {
                            fragment.updateMatchOfficialRatingRights();
                        }
                    }

                    // Bonus points are offered only when arriving from ending the match, which
                    // onCreate detects through the extra_delete_match_db extra.
                    if (isFromEndMatch && isBonusPointEnable) {
                        ScoreBoardActivity.showBonusPointsPopup(ScoreBoardActivity.this);
                    } else if (isPlayerPartOfMatch) {
                        ScoreBoardActivity.showNotificationPopup(ScoreBoardActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the insight key to the Summary fragment at page 1. It does nothing before the pager
     * is built.
     */
    public void gotMatchInsights(String match) {
        if (pagerAdapter != null) {
            SummaryFragment summaryFragment = ((SummaryFragment) pagerAdapter.getFragment(1));
            if (summaryFragment != null) {
                summaryFragment.gotoMatchInside(match);
            }
        }
    }

    /**
     * When the screen is not opened from news, it reads isLiveMatch and groundName from the intent
     * and marks fromNews true. When it is opened from news, it adds showHeroes to the intent
     * instead. Unless fromMatch is set, the team names fall back to placeholders until
     * refreshScore fills them.
     */
    public final void initMatchData() {
        if (!fromNews) {
            isLivematch = getIntent().getBooleanExtra("isLiveMatch", false);
            fromNews = true;
            team1 = "TeamA";
            team2 = "TeamB";
            groundName = getIntent().getStringExtra("groundName");
            setTitle(team1 + " vs " + team2);
        } else {
            getIntent().putExtra("showHeroes", true);
        }

        if (!fromMatch) {
            team1 = "TeamA";
            team2 = "TeamB";
        }

    }

    public void hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder.hide();
        }

    }

    /**
     * Composes the share image. On the MVP tab it uses that fragment's bitmap, otherwise the
     * Summary fragment's, framed by the logo, a title strip and a website strip. Any exception
     * during drawing returns null.
     */
    public final Bitmap createShareBitmap() {
        try {
            Bitmap mainImage = null;
            if (pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof MatchMVPFragment) {
                MatchMVPFragment mvpFragment = (MatchMVPFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                mainImage = mvpFragment != null && mvpFragment.getActivity() != null ? mvpFragment.shareBitmap() : null;
            } else if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
                SummaryFragment summaryFragment = ((SummaryFragment) pagerAdapter.getFragment(1));
                if (summaryFragment.getActivity() != null) {
                    mainImage = summaryFragment.shareBitmap();
                }
            }

            Canvas c = new Canvas(mainImage);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);

            // get graphics context, set text options, and wipe the surface
            Bitmap bmpTxt = Bitmap.createBitmap(c.getWidth(), Utils.convertDp2Pixels(this, 35), Bitmap.Config.ARGB_8888);
            Canvas cns = new Canvas(bmpTxt);

            Typeface myriadPro = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));
            Paint paintStandard = new Paint();
            paintStandard.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.color_72797f));
            paintStandard.setTextAlign(Paint.Align.CENTER);
            paintStandard.setTypeface(myriadPro);

            paintStandard.setTextSize(Utils.convertDp2Pixels(this, 14));

            cns.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color_old));
            // The text baseline sits 16 dp into a 35 dp strip and is centred horizontally because
            // the paint aligns to CENTER.
            cns.drawText(getString(com.norvirex.norvirex.R.string.website_link), cns.getWidth() / 2, Utils.convertDp2Pixels(this, 16), paintStandard);

            // get graphics context, set text options, and wipe the surface
            Bitmap bmpTitle = Bitmap.createBitmap(c.getWidth(), Utils.convertDp2Pixels(this, 65), Bitmap.Config.ARGB_8888);
            Canvas cntitle = new Canvas(bmpTitle);

            Typeface myriadProMedium = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_pacifico_regular));
            Paint paintTitle = new Paint();
            paintTitle.setColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.dark_bold_text));
            paintTitle.setTextAlign(Paint.Align.CENTER);
            paintTitle.setTypeface(myriadProMedium);

            paintTitle.setTextSize(Utils.convertDp2Pixels(this, 36));
            cntitle.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.background_color_old));
            // The title baseline sits 45 dp into a 65 dp strip, so the 36 dp text fits above it.
            cntitle.drawText(getString(com.norvirex.norvirex.R.string.title_match_summary), cntitle.getWidth() / 2, Utils.convertDp2Pixels(this, 45), paintTitle);

            // logo, title, main image and website text stacked vertically
            Bitmap result = Bitmap.createBitmap(mainImage.getWidth(), logo.getHeight() + bmpTitle.getHeight() + mainImage.getHeight() + bmpTxt.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            canvas.drawColor(ContextCompat.getColor(this, com.norvirex.norvirex.R.color.white));

            // Worked layout with a 120 px logo, a 195 px title strip and an 800 px main image: the
            // logo is at y 10, the title at 140, the main image at 335 and the website strip at
            // 1140.
            canvas.drawBitmap(logo, (mainImage.getWidth() / 2) - (logo.getWidth() / 2), 10, null);
            canvas.drawBitmap(bmpTitle, 0, logo.getHeight() + 20, null);
            canvas.drawBitmap(mainImage, 0, logo.getHeight() + bmpTitle.getHeight() + 20, null);
            canvas.drawBitmap(bmpTxt, 0, logo.getHeight() + bmpTitle.getHeight() + mainImage.getHeight() + 25, null);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns early when ads are not allowed or no ad settings exist. The AdsManager is created
     * once and reused, and the banner is requested only when the score card banner setting is 1.
     */
    public final void initAd() {

        if (!CommonUtilsKt.checkAllowToDisplayAds(ScoreBoardActivity.this) || NorviRex.getApp().getAppAdsSetting() == null) {
            return;
        }

        if (adsManager == null) {
            adsManager = new AdsManager(this, tvRemoveAds, "REMOVE_ADS_SCORECARD");
        }
        // Check whether banner ads are enabled in the app ads setting
        if (NorviRex.getApp().getAppAdsSetting().getFbBannerScoreCard() == 1) {
            adsManager.showBannerAds(this, lnrAdView, lnrAdHolder, bannerView, getString(com.norvirex.norvirex.R.string.admob_banner_score_card), new OnAdListener() {
                @Override
                public void onAdFail() {
                    Logger.d("on -----  failed");
                }

                @Override
                public void onAdLoaded() {
                    Logger.d("on -----  loaded");
                    try {
                        // Posted so the holder has been measured before its height is read below.
                        lnrAdHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                // On the first four pages, either a visible sponsor banner or
                                // isAdHidden keeps the banner ad hidden, so the two never show
                                // together there.
                                if (viewPager.getCurrentItem() < 4) {
                                    if (isAdHidden || layBanner.getVisibility() == View.VISIBLE) {
                                        lnrAdView.setVisibility(View.GONE);
                                        bannerView.setVisibility(View.GONE);
                                    }
                                }

                                // Bottom padding leaves room for the ad. For example, holder 150
                                // px plus banner 150 px plus 4 dp at 3x density (12 px) gives 312
                                // px.
                                layBottom.setPadding(0, 0, 0, lnrAdHolder.getHeight() + bannerView.getHeight() + Utils.convertDp2Pixels(ScoreBoardActivity.this, 4));

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            isAdLoaded = true;
        }


        // The interstitial count is kept under a key built from today's date, so the limit
        // restarts each day. The ad shows while today's count is below the per-day setting.
        int countInterstitialAd = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger(
                getString(com.norvirex.norvirex.R.string.interstitial_ads_shown_today, "SCORE_BOARD", Utils.getCurrentDateByFormat("dd_MM_yyyy"))
                , 0);
        if (NorviRex.getApp().getAppAdsSetting().getAdmobInterstitialScoreCard() == 1 && countInterstitialAd < NorviRex.getApp().getAppAdsSetting().getScoreCardInterstitialAdsPerDay()) {
            adsManager.showInterstitialAd(getString(com.norvirex.norvirex.R.string.admob_interstitial_score_card), "SCORE_BOARD");
        }

    }

    /**
     * Reads pending audit logs for this match from the local database. If there are any, it writes
     * them one per line into the log file, which zip then uploads. An empty list does nothing.
     */
    public final void showMatchAuditLog() {
        ArrayList<MatchAuditLog> arrPendingLogs = NorviRex.getApp().getDatabase().getMatchAuditLogs(matchId);

        if (arrPendingLogs.size() > 0) {

            StringBuilder builder = new StringBuilder();
            for (MatchAuditLog matchAuditLog : arrPendingLogs) {
                builder.append(matchAuditLog.toString());
                builder.append("\n");
            }

            Logger.d(builder.toString());
            writeLogFile(builder.toString());
        }
    }

    /**
     * Loads the match type. Type 3 marks a past match (isLivematch false), and anything else
     * counts as live. The highlight flag is set before the pager is built because setPagerAdapter
     * reads both values. If the type key is missing, getInt throws and the pager is not built.
     */
    public final void fetchMatchType() {
        ApiCallManager.enqueue("get_match_type", NorviRex.apiClient.getMatchType(Utils.udid(this), NorviRex.getApp().getAccessToken(), matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (isFinishing()) {
                    return;
                }
                if (err != null) {
                    Logger.d("err " + err);
                    return;
                }
                Logger.d(baseResponse.toString());
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON match Type" + jsonObject);
                try {
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    int matchType = jsonObject1.getInt("type");
                    ScoreBoardActivity.setHighlightAvailable(ScoreBoardActivity.this, jsonObject1.getInt("is_highlight_available") == 1);
                    isLivematch = matchType == 3 ? false : true;
                    ScoreBoardActivity.accessSetPagerAdapter(ScoreBoardActivity.this);
                    invalidateOptionsMenu();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the mini scorecard over REST and then subscribes again to all MQTT topics for the
     * match. The receiver calls this after dropping subscriptions on repeated last-sync messages.
     * A locked-association error shows the locked dialog.
     */
    public final void fetchMiniScorecard() {
        ApiCallManager.enqueue("get_mini_score", NorviRex.apiClient.getMiniScorecard(Utils.udid(this), NorviRex.getApp().getAccessToken(), "" + matchId), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d("err " + err);
                    if (CommonUtilsKt.isShowAssociationDataLockedDialog(ScoreBoardActivity.this, err))
                        Utils.showAssociationDataLocked(ScoreBoardActivity.this, err, true);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null) {
                    return;
                }
                Logger.d("jsonObject " + jsonObject.toString());

                try {
                    JSONObject miniScore = new JSONObject(jsonObject.toString());
                    onMiniScoreCard(miniScore.toString());
                    NorviRex.getApp().subscribeAllTopic(ScoreBoardActivity.getMatchIdValue(ScoreBoardActivity.this), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Returns the file in the NorviRexSyncFile folder (app pictures directory on SDK 30+), or null if the folder can't be created. */
    public final File getSyncFile(String filename) {
        File root;
        if (Build.VERSION.SDK_INT >= 30) {
            root = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "NorviRexSyncFile" + File.separator);
        } else {
            root = new File(Environment.getExternalStorageDirectory() + File.separator + "NorviRexSyncFile" + File.separator);
        }
        if (!root.exists()) {
            if (!root.mkdirs()) {
                return null;
            }
        }
        return new File(root.getPath() + File.separator + filename);
    }

    public HashSet<Integer> sponsorIds = new HashSet<>();

    public int purchasedPlanId = 0;

    public boolean isMuted = true;

    /**
     * Turns the reasons array into unchecked FilterModel entries, with value as id and title as
     * name. The report sheet opens only if at least one reason came back, filled with the header,
     * footer and permission fields.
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
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.d("getMatchReportReasons " + jsonObject);
                        JSONArray deleteReasonArray = jsonObject.optJSONArray("reasons");
                        ArrayList<FilterModel> linkedHashSet = new ArrayList<>();
                        if (deleteReasonArray != null && deleteReasonArray.length() > 0) {
                            for (int i = 0; i < deleteReasonArray.length(); i++) {

                                FilterModel model = new FilterModel();
                                model.setId(deleteReasonArray.optJSONObject(i).optString("value"));
                                model.setName(deleteReasonArray.optJSONObject(i).optString("title"));
                                model.setCheck(false);
                                linkedHashSet.add(model);
                            }
                        }

                        if (linkedHashSet.size() > 0) {
                            DeleteReasonBottomSheetFragmentKt fragment = DeleteReasonBottomSheetFragmentKt.Companion.newInstance();
                            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                            fragment.setTitle(jsonObject.optString("header_title"));
                            fragment.setDescription(jsonObject.optString("header_description"));
                            fragment.setFooterText(jsonObject.optString("footer_title"));
                            fragment.setContactNumber(jsonObject.optString("footer_contact_no"));
                            fragment.setErrorMsg(jsonObject.optString("error_message"));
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
     * Asks for a signed upload URL for the zipped log, keyed by the given number (matchId when
     * called from zip). A fresh Retrofit client is stored in s3Client, which uploadLogRequest
     * reuses, so this call must come first. A missing body or an empty signed_url stops the
     * upload.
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
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    String signUrl = jsonObject.optString("signed_url");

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

    /**
     * Dispatches on request code. With RESULT_OK it handles the rounds mapping, the overlay
     * permission (4), an edited scorecard (6) and the streaming or ticker plans (8); anything else
     * goes to the upload manager and every fragment. The other branch handles the overlay settings
     * screen, which returns without RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode " + requestCode);
        if (resultCode == RESULT_OK) {
            Logger.e("MatchesActivity", "onActivityResult");
            if (requestCode == RQ_MAP_ROUNDS) {
                // The mapping screen can ask for this screen to close as well. Its data is then
                // passed on to this screen's own caller.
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
                // After a scorecard edit, the screen restarts itself for the same match with
                // heroes shown. The zero transition hides the swap.
                Intent intent = new Intent(this, ScoreBoardActivity.class);
                intent.putExtra("match_id", matchId);
                intent.putExtra("fromMatch", true);
                intent.putExtra("showHeroes", true);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            } else if (requestCode == 8) {
                // Plan screen result: either open theme selection for the score ticker, or record
                // the purchased plan and launch streaming when extra_is_start_streaming is true.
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
                // Unknown request codes are assumed to be media picks or captures. They are also
                // passed to every attached fragment when data is present.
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
            // Code 4 pins the score once overlay permission exists. Code 7 also closes this screen
            // 500 ms later, first starting SplashActivity if nothing else is left in the task.
            if (requestCode == 4 && Settings.canDrawOverlays(this)) {
                startFloatingView(false);
            } else if (requestCode == 7) {
                try {
                    if (Settings.canDrawOverlays(this)) {
                        startFloatingView(true);
                    }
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
        // A non-portrait orientation while the Highlights tab shows means its video is full
        // screen, and back only leaves that video's full screen.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HighlightFragment) {
                if (highlightFragment != null && highlightFragment.getMVideoView() != null) {
                    highlightFragment.getMVideoView().stopFullScreen();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
            }
        }
        // Pending sponsor views or ids are reported first. sendAdImpression closes the screen
        // after the response, so finishScreen is not called on that path.
        if (viewedSponsorIds.size() > 0 || pendingIds.size() > 0) {
            handlePendingUploads(true);
        } else {
            if (visitCount > 3
            ) {

                PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
            }
            finishScreen();
        }
        // Logged on every back press after closing has started. A null tab or user throws here,
        // and the exception is only printed.
        try {
            FirebaseHelper.getInstance(ScoreBoardActivity.this)
                    .logEvent("match_profile_visit", "tabName", tabLayoutScoreCard.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase(), "action", "exit",
                            "matchid", String.valueOf(matchId), "userId", NorviRex.getApp().isGuestUser() ? "-1" : String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()),
                            "tournamentId", String.valueOf(tournamentId), "match_status", isLivematch ? "live" : "past");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the intent flags, binds views, resets the rating preference to fromScoring, and starts
     * fetchMatchType. The pager is built only when that response arrives.
     */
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

        // Each visit starts with rating enabled only when the screen was opened from scoring.
        // Closing later may turn it on through visitCount or the current inning.
        PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, fromScoring);
        matchId = getIntent().getIntExtra("match_id", 0);
        if (getIntent().hasExtra("extra_selected_tab_name")) {
            selectedTab = (Utils.SelectedTabs) getIntent().getSerializableExtra("extra_selected_tab_name");
        }
        if (getIntent().hasExtra("position")) {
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
        // The tabs depend on this response, so pagerAdapter is null until it returns.
        fetchMatchType();
        if (getIntent().hasExtra("extra_delete_match_db") && getIntent().getBooleanExtra("extra_delete_match_db", false)) {
            isFromEndMatch = true;
        }
        // Created here so that permission, result and saved-state callbacks forwarded later find a
        // manager.
        uploadManager = new PhotoOrVideoUploadManager(this, matchId, false);
        updateAdVisibility(0);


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

                // The alert's action button sends the not-fake report. Cancel only dismisses the
                // alert.
                Utils.showAlertNew(ScoreBoardActivity.this, getString(com.norvirex.norvirex.R.string.in_review_title), getString(com.norvirex.norvirex.R.string.in_review_msg), "", Boolean.TRUE, 4, getString(com.norvirex.norvirex.R.string.btn_not_fake), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);
            }
        });

        // Toggles the mute state of the embedded player
        ivSoundController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMuted(ScoreBoardActivity.this, !isMutedOf(ScoreBoardActivity.this));
                ivSoundController.setImageResource(isMutedOf(ScoreBoardActivity.this) ? com.norvirex.norvirex.R.drawable.ic_mute_icon : com.norvirex.norvirex.R.drawable.ic_unmute_icon);
                if (getYouTubePlayer(ScoreBoardActivity.this) != null) {
                    // Volume 0 mutes and 70 is the unmuted level, the same values loadYouTubeVideo
                    // applies on load.
                    getYouTubePlayer(ScoreBoardActivity.this).setVolume(isMutedOf(ScoreBoardActivity.this) ? 0 : 70);
                }

            }
        });

        ivSwitchStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens a sheet listing streamDetails; the chosen entry comes back through
                // swichVideo.
                VideoStreamsFragment scoringBoardBottomSheetFragment = VideoStreamsFragment.newInstance(getVideoStreams(ScoreBoardActivity.this));
                scoringBoardBottomSheetFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                scoringBoardBottomSheetFragment.show(getSupportFragmentManager(), getString(com.norvirex.norvirex.R.string.verify));
            }
        });

        btnGoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a stream page path stored, Go Live opens it in an external viewer.
                // Otherwise it starts the streaming setup, which refuses guests.
                if (!Utils.isEmptyString(getStreamUrl(ScoreBoardActivity.this))) {
                    Uri uri = Uri.parse("https://www.facebook.com" + getStreamUrl(ScoreBoardActivity.this));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    startStreaming();
                }
            }
        });

        // A blank space keeps the collapsing toolbar from showing a title while expanded. The
        // offset listener sets the team title once collapsed.
        collapsingToolbar.setTitle(" ");

        addAppBarOffsetListener();
    }

    /**
     * Runs again on every invalidateOptionsMenu, and each item's visibility is derived from the
     * current flags.
     */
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
        // The PDF download is hidden for pair cricket matches.
        download.setVisible(!Utils.isPairCricket(matchType));

        editScorecard.setVisible(canEditScorecard);

        // The first menu build after edit rights arrive also binds the scorecard fragment and
        // loads match detail.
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
        if (NorviRex.getApp().getYourAppConfig() != null) {
            // Clone, delete, log report, rounds and bonus point items are changed only when the
            // app config has scoring; otherwise they keep their menu resource defaults.
            if (NorviRex.getApp().getYourAppConfig().isHavingScoring() == 1) {
                clone.setVisible(canClone);
                delete.setVisible(canDelete);
                logReport.setVisible(canLogReport);
                matchRounds.setVisible(isUpdateMatchRounds);
                // Runs during every menu build once log rights and write permission are both
                // present, so the audit log can be written and uploaded more than once.
                if (canLogReport && isAuditLogEnabled(this)) {
                    showMatchAuditLog();
                }

                bonusPoint.setVisible(isBonusPointEnable);
            }
        }
        // The tournament link needs both setTournamentOptionMenu to have run and a positive
        // tournament id.
        menu.findItem(com.norvirex.norvirex.R.id.action_tournament).setVisible(hasTournament && tournamentId > 0);
        // the plans of a live stream and of a score ticker are offered once the mini scorecard has set the streaming menu
        menu.findItem(com.norvirex.norvirex.R.id.action_stream_plans).setVisible(liveStreamInfo != null && !isStreamingPaidByUser);
        menu.findItem(com.norvirex.norvirex.R.id.action_score_ticker).setVisible(liveStreamInfo != null && !isStreamingPaidByUser);
        report.setVisible(!NorviRex.getApp().isGuestUser());
        // The official item is always hidden here, so its action is unreachable from this menu.
        menuItemO.setVisible(false);
        pick_image.setVisible(isShowPhotoOption);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Stops the rotation and saves the current sponsor index for this tournament when the banner
     * is showing, so loadSponsors can resume from it.
     */
    @Override
    public void onDestroy() {
        if (adsManager != null) {
            adsManager.onDestroyAdView();
        }
        super.onDestroy();
        if (sponsorHandler != null) {
            sponsorHandler.removeCallbacks(sponsorRotationRunnable);
            sponsorHandler.removeCallbacksAndMessages(null);
        }

        if (timer != null)
            timer.cancel();

        if (layBanner.getVisibility() == View.VISIBLE) {
            PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putInteger("tournament_ad_current_page-" + tournamentId, currentSponsorIndex);
        }
    }

    /**
     * Viewer count payload. live_view and total_view are bound to the Summary fragment at page 1,
     * and invalid JSON is only printed.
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

    public HashSet<Integer> pendingVideoIds = new HashSet<Integer>();

    public String countText = "0";

    /**
     * The new media item is added to the Media tab, which is the last page. This method does not
     * check for a null pager.
     */
    @Override
    public void onMediaUploaded(Media media) {
        if(pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount()-1) instanceof MediaFragment) {
            MediaFragment mediaFragment = (MediaFragment) pagerAdapter.getFragment(tabLayoutScoreCard.getTabCount() - 1);
            if (mediaFragment != null) {
                mediaFragment.setMediaData(media);
            }
        }
    }

    /**
     * A scorecard topic payload goes to the fragment at page 2 together with the current page
     * index.
     */
    public void onScoreBoard(String data) {
        if(viewPager!=null && pagerAdapter!=null && !Utils.isEmptyString(data)) {
            TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
            if (teamScoreCardFragment != null) {
                try {
                    teamScoreCardFragment.bindNewData(new JSONObject(data), viewPager.getCurrentItem());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resets the last-sync counter, purchasedPlanId, because fresh data arrived, then rebinds the
     * Summary fragment.
     */
    public void onMiniScoreCard(String data) {
        if(viewPager!=null && pagerAdapter!=null && !Utils.isEmptyString(data)) {
            purchasedPlanId=0;
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment != null) {
                try {
                    summaryFragment.bindNewData(new JSONObject(data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String tabName = "";
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home checks pendingIdsA and pendingVideoIds, so unfinished uploads ask before
                // leaving; back uses a different set of checks.
                if (pendingIdsA.size() > 0 || pendingVideoIds.size() > 0) {
                    showExitAlert(true);
                } else {
                    if (visitCount > 3) {
                        PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);
                    }
                    closeScreen();
                }
                try {
                    tabName = tabLayoutScoreCard.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase();
                    FirebaseHelper.getInstance(ScoreBoardActivity.this).logEvent("match_profile_visit", "tabName", tabName, "action", "exit",
                            "matchid", String.valueOf(matchId),"userId",!NorviRex.getApp().isGuestUser()?String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()):"-1",
                            "tournamentId",String.valueOf(tournamentId),"match_status",isLivematch?"live":"past");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.action_refresh: {
                if (Utils.isNetworkAvailable(this) && pagerAdapter != null) {
                    // Refresh on the Summary page refreshes the score there. On any other page the
                    // scorecard reloads match detail. Without a network or a pager, an error bar
                    // is shown.
                    if(viewPager.getCurrentItem()==1){
                        SummaryFragment summaryFragment= (SummaryFragment) pagerAdapter.getFragment(1);
                        if(summaryFragment!=null){
                            summaryFragment.refreshScore();
                        }
                    }else {
                        TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (teamScoreCardFragment != null) {
                            teamScoreCardFragment.getMatchDetail(false, 1, false);
                        } else {
                            Logger.i("LOG_TAG", "MATCH B 2 is not initialized");
                        }
                    }
                } else {
                    CommonUtilsKt.showBottomErrorBar(this,
                            getString(R.string.alert_no_internet_found));
                }
                break;
            }

            case R.id.action_tournament: {
                Intent i = new Intent(this, TournamentMatchesActivity.class);
                i.putExtra("match_id", matchId);
                i.putExtra("tournamentId", tournamentId);
                // Clears a static flag on the match list screen before opening the tournament's
                // matches.
                MatchesActivity.isBackFromScoring=false;
                startActivity(i);
                Utils.activityChangeAnimationSlide(this, true);
            }
            break;

            case R.id.action_camera: {
                selectImage();
            }
            break;
            case R.id.action_notification_score:
                showScoreNotification();
                break;
            case R.id.action_report:
                showReportReasons();
                break;
            case R.id.action_log_report:
                // With permission missing, the request goes out with code 5 and the log is written
                // from onRequestPermissionsResult instead.
                if (hasStoragePermission(this)) {
                    showMatchAuditLog();
                }
                break;
            case R.id.action_bonus_point:
                showBonusPointDialog();
                break;
            case R.id.action_official:
                Intent intent = new Intent(ScoreBoardActivity.this, MatchOfficialSelectionActivity.class);
                intent.putExtra("match_id", matchId);
                intent.putExtra("extra_ground_id", groundId);
                intent.putExtra("tournament_id", tournamentId);
                startActivity(intent);
                Utils.activityChangeAnimationSlide(this, true);
                break;
            case R.id.action_clone:
                // Confirmation dialog. Only its action button starts the cloned match setup and
                // closes this screen. Tournament matches also pass tournament and round ids.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            Intent intent = new Intent(ScoreBoardActivity.this, StartMatchActivityNew.class);
                            intent.putExtra("match_id", getMatchIdValue(ScoreBoardActivity.this));
                            intent.putExtra("is_tournament_match", getTournamentIdValue(ScoreBoardActivity.this) > 0);
                            if(getTournamentIdValue(ScoreBoardActivity.this) > 0){
                                intent.putExtra("tournament_id", getTournamentIdValue(ScoreBoardActivity.this));
                                intent.putExtra("tournament_round_id", getRoundIdValue(ScoreBoardActivity.this));
                            }
                            intent.putExtra("match_id", getMatchIdValue(ScoreBoardActivity.this));
                            intent.putExtra("extra_is_clone", true);
                            startActivity(intent);
                            finish();
                        }
                    }
                };
                Utils.showAlertNew(this, getString(R.string.alert_title_clone_match), getString(R.string.alert_msg_clone_match), "", Boolean.TRUE, 3, getString(R.string.yes_i_am_sure), getString(R.string.btn_cancel), listener, false);
                break;
            case R.id.action_add_rounds:

                Intent i1=new Intent(ScoreBoardActivity.this, MapRoundsGroupsActivityKt.class);
                i1.putExtra("tournament_id",tournamentId);
                i1.putExtra("matchId",matchId);
                i1.putExtra("tournament_round_id",roundId);
                // The result comes back through RQ_MAP_ROUNDS in onActivityResult.
                startActivityForResult(i1,RQ_MAP_ROUNDS);
                break;

            case R.id.action_delete:
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Only the dialog's action button deletes; any other tap only closes the
                        // dialog.
                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            deleteMatch();
                        }


                    }
                };
                Utils.showAlertNew(this, getString(R.string.delete_match_title), getString(R.string.alert_msg_confirmed_delete_live_match), "", Boolean.TRUE, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), cancelListener, false);

                break;

            case R.id.action_edit_scorecard:
                Intent ii = new Intent(this, ScoreboardEditActivityKt.class);
                ii.putExtra("match_id", matchId);
                ii.putExtra("match_inning", inningsIndex);
                ii.putExtra("extra_match_result", matchSummary);
                ii.putExtra("extra_match_innings", matchInnings);
                // The editor reads teamAId and teamBId under the keys teamId_A and teamId_B,
                // and isSuperOver under extra_is_super_over; both sides must keep these pairings.
                ii.putExtra("teamId_A", teamAId);
                ii.putExtra("teamId_B", teamBId);
                ii.putExtra("team_A", team1);
                ii.putExtra("team_B", team2);
                ii.putExtra("extra_is_live", false);
                ii.putExtra("extra_is_super_over", isSuperOver);
                // Request code 6 makes onActivityResult restart this screen with fresh data after
                // the edit.
                startActivityForResult(ii, 6);
                break;

            case R.id.action_download:
                Utils.openDefaultAppBrowser(this, getString(R.string.scorecard_pdf_url, String.valueOf(matchId), "summary_scorecard_" + matchId + ".pdf"));
                break;

            case R.id.action_share:
                // Below API 23 storage is granted at install. Otherwise sharing waits for write
                // permission, requested with code 102 after an explanation dialog.
                if (Build.VERSION.SDK_INT < 23) {
                    shareScore();
                } else {
                    if (ContextCompat.checkSelfPermission(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareScore();
                    } else {
                        View.OnClickListener  click = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            102);
                                }
                            }
                        };
                       Utils.showNewPermission(ScoreBoardActivity.this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), click, false);
                    }
                }
                try {
                    tabName = tabLayoutScoreCard.getTabAt(viewPager.getCurrentItem()).getText().toString().toUpperCase();
                    FirebaseHelper.getInstance(ScoreBoardActivity.this).logEvent("match_profile_visit", "tabName", tabName, "action", "share",
                            "matchid", String.valueOf(matchId),"userId",!NorviRex.getApp().isGuestUser()?String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()):"-1",
                            "tournamentId",String.valueOf(tournamentId),"match_status",isLivematch?"live":"past");
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.action_pin_score:
                scoreViewSelectionOption();
                break;

            case R.id.action_stream_plans:
            case R.id.action_score_ticker: {
                // Both items open their plan screen with the same extras. The result returns with
                // code 8.
                Intent plans = new Intent(this, item.getItemId() == R.id.action_stream_plans ? LiveStreamPlansActivityKt.class : ScoreTickerLandingActivityKt.class);
                plans.putExtra("match_id", matchId);
                plans.putExtra("overs", matchOvers);
                plans.putExtra("current_inning", matchCurrentInning);
                plans.putExtra("isFromSource", "SCORE_BOARD");
                startActivityForResult(plans, 8);
            }
            break;

            case R.id.action_stream:

                startStreaming();
                break;

            case R.id.action_lean_back:
                if (pagerAdapter != null) {
                   Intent  mIntent = new Intent(this, LeanBackActivity.class);
                    mIntent.putExtra("match_id", matchId);
                    SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
                    // The pager must exist because the Summary fragment gives the title. An empty
                    // tournament name uses a fixed label.
                    if (Utils.isEmptyString(summaryFragment.tournamentName))
                        mIntent.putExtra("title", "Individual Match");
                    else
                        mIntent.putExtra("title", summaryFragment.tournamentName);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.slide_up, R.anim.hold);

                }


                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters the MQTT broadcast receiver. If the floating score or notification service still
     * runs, only subscriptions are dropped and the connection stays for the service; otherwise
     * MQTT disconnects.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();


            LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
            if(Utils.isServiceRunning(this,FloatingViewService.class) || Utils.isServiceRunning(this,MatchScoreNotificationService.class)){
                NorviRex.getApp().unSubscribe();
            }else {
                NorviRex.getApp().disconnectMqtt(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        // Entering picture-in-picture starts the floating view without closing, and leaving it
        // stops the floating view service.
        if (isInPictureInPictureMode) {
            showFloatingAd(false);
        } else {
            hideFloatingAd();
        }
    }

    /**
     * The upload manager sees every result first. Code 102 shares, 103 and 104 download and open a
     * fixed APK, 5 writes the audit log, and other codes go to each fragment. Each branch checks
     * write permission again rather than reading grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (uploadManager != null) {
            uploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScore();
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        } else if (requestCode == 103) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new ApkDownloadTask().execute(new String[]{"https://files.example/android-resources/Streaming.apk"});
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        }else if (requestCode == 104) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new ApkDownloadTask().execute(new String[]{"https://files.example/android-resources/VideoAnalyst.apk"});
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        }else if (requestCode == 5) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
               showMatchAuditLog();
            } else {
                CommonUtilsKt.showBottomErrorBar(this,
                        getString(R.string.permission_not_granted));
            }
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (uploadManager != null) {
            uploadManager.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Registers the receiver for MQTT data, then after 2 s either starts MQTT for this match or,
     * if already connected, subscribes to its topics.
     */
    @Override
    public void onResume() {

        try {
            super.onResume();
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    connectivityReceiver, new IntentFilter("intent_filter_mqtt_data"));

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!NorviRex.getApp().isMqttConnected()) {
                        NorviRex.getApp().initialiseMqtt(NorviRex.MqttType.MATCH, getMatchIdValue(ScoreBoardActivity.this), false, -1);
                    }else {
                        NorviRex.getApp().subscribeAllTopic(getMatchIdValue(ScoreBoardActivity.this), -1);
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (uploadManager != null) {
            uploadManager.onSaveInstanceState(outState);
        }
    }

    /**
     * Cancels the pending calls started by this screen by their tags, so their callbacks do not
     * touch a stopped screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        ApiCallManager.cancelCall("get_match_type");
        ApiCallManager.cancelCall("get_match_settings");
        ApiCallManager.cancelCall("getMatchReportReasons");
        ApiCallManager.cancelCall("get_match_teams_points");
        ApiCallManager.cancelCall("submit_bonus_point_match");
        ApiCallManager.cancelCall("getMatchEcoSystemRatingData");
    }

    /**
     * Each fragment is bound the first time its tab is selected, and the reference is kept so
     * later selections skip binding. The highlight fragment also rebinds when a latest ball is
     * set.
     */
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        Logger.d("onTabSelected" + tab.getText().toString());
        if (!PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean(AppConstants.KEY_RATING_DONT_SHOW, false)) {
            // Counting stops once the user has opted out of the rating prompt.
            visitCount++;
        }
        viewPager.setCurrentItem(tab.getPosition());

        updateAdVisibility(tab.getPosition());

        Fragment f = pagerAdapter.getFragment(tab.getPosition());
        if (f instanceof TeamScoreCardFragment && teamScoreCardFragment == null) {
            teamScoreCardFragment = (TeamScoreCardFragment) f;
            if (teamScoreCardFragment != null) {
                teamScoreCardFragment.getMatchDetail(false, tab.getPosition(), false);
            }
        } else if (f instanceof CommentaryFragment) {
            if (commentaryFragment == null) {
                // With innings not yet loaded, the scorecard is asked for match detail with its
                // last flag true, instead of binding the commentary now.
                if (matchInnings.size() > 0) {
                    commentaryFragment = (CommentaryFragment) f;
                    if (commentaryFragment != null) {
                        commentaryFragment.setData(matchInnings, inningsIndex, currentInning, false, isSuperOver);
                    }
                } else {
                    if (teamScoreCardFragment == null && pagerAdapter.getFragment(2) instanceof TeamScoreCardFragment) {
                        teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (teamScoreCardFragment != null) {
                            teamScoreCardFragment.getMatchDetail(false, tab.getPosition(), true);
                        }
                    }
                }
            }
        } else if (f instanceof HighlightFragment) {
            if (highlightFragment == null) {
                if (matchInnings.size() > 0) {
                    highlightFragment = (HighlightFragment) f;
                    if (highlightFragment != null) {
                        highlightFragment.setData(matchInnings, inningsIndex, currentInning, isSuperOver, latestCommentary);
                    }
                } else {
                    if (teamScoreCardFragment == null && pagerAdapter.getFragment(2) instanceof TeamScoreCardFragment) {
                        teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (teamScoreCardFragment != null) {
                            teamScoreCardFragment.getMatchDetail(false, tab.getPosition(), true);
                        }
                    }
                }

            } else if (latestCommentary != null) {
                highlightFragment.setData(matchInnings, inningsIndex, currentInning, isSuperOver, latestCommentary);
            }
        } else if (f instanceof GraphFragment && graphFragment == null) {
            graphFragment = (GraphFragment) f;
            if (graphFragment != null) {
                graphFragment.setData();
            }

        } else if (f instanceof MatchHeroesFragment && matchHeroesFragment == null) {
            matchHeroesFragment = (MatchHeroesFragment) f;
            if (matchHeroesFragment != null) {
                matchHeroesFragment.setData(matchId);
            }
        } else if (f instanceof MatchMVPFragment && matchMvpFragment == null) {
            matchMvpFragment = (MatchMVPFragment) f;
            if (matchMvpFragment != null) {
                matchMvpFragment.getMVPData();
            }
        } else if (f instanceof MediaFragment && mediaFragment == null) {
            mediaFragment = (MediaFragment) f;
            if (mediaFragment != null) {
                mediaFragment.getGalleryMedia(true);
            }
        }
        // A guest is logged with user id -1. Missing tab text throws, and the exception is only
        // printed.
        try {
            FirebaseHelper.getInstance(this).logEvent("match_profile_visit", new String[]{
                    "tabName", tab.getText().toString().toUpperCase(),
                    "matchid", String.valueOf(matchId),
                    "userId", NorviRex.getApp().isGuestUser() ? "-1" : String.valueOf(NorviRex.getApp().getCurrentUser().getUserId()),
                    "tournamentId", String.valueOf(tournamentId),
                    "match_status", isLivematch ? "live" : "past"});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onTotalViews(String totalViews) {
        if (viewPager != null && !Utils.isEmptyString(totalViews)) {
            if (pagerAdapter != null) {
                SummaryFragment fragment = (SummaryFragment) pagerAdapter.getFragment(1);
                if (fragment != null) {
                    fragment.bindTotalViews(totalViews);
                }
            }
        }
    }

    /**
     * Incremental fetch: the server time from the last response, cached per tournament, is sent so
     * only changes need to return. A cached 0 sends null, which asks for the full list.
     */
    public final void loadTournamentSponsors(final int tournamentId) {
        Long serverDateTime;

        serverDateTime = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getLong("tournament_ad_date_time-" + tournamentId, 0);

        ApiCallManager.enqueue("get-tournament-sponsor-detail",
                NorviRex.apiClient.getTournamentAddSponsorsList(
                        Utils.udid(ScoreBoardActivity.this),
                        NorviRex.getApp().getAccessToken(),
                        tournamentId, serverDateTime > 0 ? serverDateTime : null),
                new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse errorResponse, BaseResponse response) {
                        if (errorResponse != null) {
                            Logger.d("getSponsorsList err " + errorResponse);
                            // A failed load gives up the sponsor slot: the banner hides and the
                            // regular ad takes over through initAd.
                            isAdHidden = false;
                            layBanner.setVisibility(View.GONE);
                            ScoreBoardActivity.updateBannerStatus(ScoreBoardActivity.this);
                            invalidateOptionsMenu();
                        } else {
                            try {
                                JSONObject jResponse = response.getJsonObject();
                                if (jResponse != null) {
                                    Logger.d("getSponsorsList " + jResponse);
                                    long serverDateTime = jResponse.optLong("serverdatetime");
                                    Logger.d("datetime " + serverDateTime);
                                    // Saved before merging, so the next call asks only for changes
                                    // after this response.
                                    PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putLong("tournament_ad_date_time-" + tournamentId, serverDateTime);

                                    String oldData = PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).getString("tournament_ad_data-" + tournamentId);
                                    Logger.d("oldData " + oldData);

                                    JSONArray jsonArrayData = jResponse.optJSONArray("ad_sponsors");


                                    // A non-empty cache is merged with the server list, and an
                                    // empty or missing cache takes the server list as is.
                                    if (!Utils.isEmptyString(oldData) && new JSONArray(oldData).length() != 0) {
                                        // Merge the new sponsors with the cached ones
                                        JSONArray newData = new JSONArray();
                                        JSONArray mergedData = new JSONArray();


                                        // Each server sponsor goes into newData whether or not its
                                        // id was cached, so newData keeps the server list in
                                        // server order.
                                        if (jsonArrayData != null && jsonArrayData.length() > 0) {
                                            JSONArray oldDataArray = new JSONArray(oldData);

                                            for (int i = 0; i < jsonArrayData.length(); i++) {
                                                JSONObject obj = jsonArrayData.getJSONObject(i);

                                                // Find whether the ad is new or not
                                                boolean isMerge = false;
                                                for (int j = 0; j < oldDataArray.length(); j++) {
                                                    JSONObject oldObj = oldDataArray.getJSONObject(j);
                                                    if (oldObj.optInt("tournament_sponsor_id") == obj.optInt("tournament_sponsor_id")) {
                                                        newData.put(obj);
                                                        isMerge = true;
                                                        break;
                                                    }
                                                }
                                                if (!isMerge) {
                                                    newData.put(obj);
                                                }
                                            }


                                            for (int i = 0; i < newData.length(); i++) {
                                                mergedData.put(newData.getJSONObject(i));
                                            }

                                            // Keep the old sponsors that are not in the new data
                                            for (int i = 0; i < oldDataArray.length(); i++) {
                                                JSONObject oldObj = oldDataArray.optJSONObject(i);
                                                boolean alreadyMerge = false;
                                                for (int j = 0; j < newData.length(); j++) {
                                                    JSONObject obj = newData.optJSONObject(j);
                                                    if (oldObj.optInt("tournament_sponsor_id") == obj.optInt("tournament_sponsor_id")) {
                                                        alreadyMerge = true;
                                                        break;
                                                    }
                                                }
                                                // Example: cache [A, B] and server [B', C] give [B',
                                                // C, A]. The updated B replaces its cached copy and
                                                // A is kept at the end.
                                                if (!alreadyMerge) {
                                                    mergedData.put(oldObj);
                                                }
                                            }

                                            PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, mergedData.toString());


                                        } else {
                                            // No new sponsors arrived, so the cached list is shown
                                            // again unchanged.
                                            mergedData = new JSONArray(oldData);
                                            PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, mergedData.toString());
                                        }

                                        // Passed as premium with city 0, so loadSponsors restores
                                        // the saved page and reports are keyed by tournament.
                                        ScoreBoardActivity.showNewAdFromServer(ScoreBoardActivity.this, mergedData, tournamentId, true, 0);
                                    } else {
                                        // Reached when the cache is empty; a response with no
                                        // ad_sponsors array is stored and shown as an empty list.
                                        if (jsonArrayData == null) {
                                            jsonArrayData = new JSONArray();
                                        }
                                        PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putString("tournament_ad_data-" + tournamentId, jsonArrayData.toString());
                                        ScoreBoardActivity.showNewAdFromServer(ScoreBoardActivity.this, jsonArrayData, tournamentId, true, 0);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * On API 23+ without overlay permission, the system settings screen opens with code 7 when
     * closing is wanted, 4 otherwise. onActivityResult continues from there. With permission, the
     * floating score starts now.
     */
    public void pinMatchScore(boolean isCleared) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, isCleared ? 7 : 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startFloatingView(isCleared);
                // Closing waits 500 ms after the service start, then behaves like exitActivity.
                if (isCleared) {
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
                }
            }
        } else {
            startFloatingView(isCleared);
            if (isCleared) {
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
            }
        }
    }

    /**
     * With the companion streaming app installed, sends it the match, user credentials, formatted
     * title and a description; without it, opens the store page. A launch failure also falls back
     * to the store page.
     */
    public final void shareMatchToStreaming() {
        if (Utils.appInstalledOrNot("com.norvirex.streaming", this)) {
            try {
                User me = NorviRex.getApp().getCurrentUser();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage("com.norvirex.streaming");
                intent.putExtra("matchId", matchId);
                intent.putExtra("userId", me.getUserId());
                intent.putExtra("userName", me.getName());
                intent.putExtra("accessToken", me.getAccessToken());
                intent.putExtra("matchName", getString(com.norvirex.norvirex.R.string.match_streaming_title, title, matchDate + " " + overs, tournamentName));
                // Optional parts are left out when empty. Hashtags drop spaces, so a team called
                // "Blue Star" becomes BlueStar.
                intent.putExtra("matchDesc", (Utils.isEmptyString(bitlyLink) ? "" : getString(com.norvirex.norvirex.R.string.scorecard_link_video, bitlyLink)) +
                        (Utils.isEmptyString(tournamentRoundName) ? "" : getString(com.norvirex.norvirex.R.string.round_name_video, tournamentRoundName)) +
                        getString(com.norvirex.norvirex.R.string.teams_video, title) +
                        (Utils.isEmptyString(onlyTournamentName) ? "" : getString(com.norvirex.norvirex.R.string.tournament_video, onlyTournamentName)) +
                        getString(com.norvirex.norvirex.R.string.second_para_video) +
                        getString(com.norvirex.norvirex.R.string.hastag_text_video, team1.replace(" ", ""), team2.replace(" ", ""), groundName.replace(" ", "")) +
                        (Utils.isEmptyString(onlyTournamentName) ? "" : "#" + onlyTournamentName.replace(" ", "")) +
                        (Utils.isEmptyString(tournamentRoundName) ? "" : " #" + tournamentRoundName.replace(" ", "")));
                intent.putExtra("udid", Utils.udid(this));
                // The official flag comes from the tournament streaming plan set by
                // setStreamingOptionMenu.
                intent.putExtra("extra_is_official", isEnableTournamentStreaming ? 1 : 0);
                intent.putExtra("extra_transaction_id", transactionId);
                intent.putExtra("current_inning", matchCurrentInning);
                intent.putExtra("extra_streaming_purchased_plan_inning", liveStreamingPurchasedPlanInning);
                Logger.d("EXTRS " + intent.getExtras());
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                onStreamingLaunchFailed();
            }
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(com.norvirex.norvirex.R.string.app_playstore_streaming_url))));
        }
    }

    /**
     * Replaces the embedded player with the go-live panel relabelled for watching. Go Live then
     * opens facebookUrl, because it is non-empty on this path.
     */
    public final void showWatchStreamOption() {
        layLiveStreamView.setVisibility(View.GONE);
        layGoLive.setVisibility(View.VISIBLE);
        btnGoLive.setText(com.norvirex.norvirex.R.string.watch);
        tvTitleGoLive.setText(com.norvirex.norvirex.R.string.watch_match_stream_on_facebook);
    }

    public HashSet<Integer> uniqueIds = new HashSet<>();

    public String LastSyncLabel = "";

    /**
     * isRefreshHeroes only moves to the Summary page. Otherwise data, when present, refreshes
     * names, ids, innings and the scorecard slots, and then a position other than -1 switches to
     * the Heroes tab by title.
     */
    @Override
    public void refreshScore(JSONObject data, String ponint, boolean isRefreshHeroes, int scoreCounter, boolean showDialog, boolean refreshOverview, boolean isSecondBatting) {
        Logger.d("refreshScore " + isSecondBatting);
        if (getIntent().getBooleanExtra("showHeroes", false)) {
            NorviRex.getApp().isGuestUser();
        }
        if (isRefreshHeroes) {
            viewPager.setCurrentItem(1);
        } else {
            if (data != null) {

                groundName = data.optString("ground_name");
                groundId = data.optInt("ground_id");
                isSuperOver = data.optInt("is_super_over");
                cityName = data.optString("city_name");
                try {
                    JSONObject jTeamA = data.getJSONObject("team_a");
                    JSONObject jTeamb = data.getJSONObject("team_b");
                    team1 = jTeamA.optString("name");
                    team2 = jTeamb.optString("name");
                    this.teamASummary = jTeamA.optString("summary").trim();
                    this.teamBSummary = jTeamb.optString("summary").trim();
                    teamAId = jTeamA.optInt("id");
                    teamBId = jTeamb.optInt("id");
                    // match_inning feeds inningsIndex and current_inning feeds currentInning; both are
                    // passed unchanged to every fragment below.
                    inningsIndex = data.optInt("match_inning");
                    currentInning = data.optInt("current_inning");
                    // The team ids and names are also written into this activity's intent so later
                    // readers of getIntent see current values.
                    getIntent().putExtra("teamId_A", teamAId);
                    getIntent().putExtra("teamId_B", teamBId);
                    getIntent().putExtra("team1", team1);
                    getIntent().putExtra("team2", team2);
                    this.setTitle(team1 + " vs " + team2);
                    JSONArray inningsA = jTeamA.optJSONArray("innings");
                    JSONArray inningsB = jTeamb.optJSONArray("innings");
                    JSONArray mScoreCardA = jTeamA.optJSONArray("scorecard");
                    JSONArray mScoreCardB = jTeamb.optJSONArray("scorecard");
                    MatchInning mInnings;
                    ArrayList<MatchInning> matchInningsA = new ArrayList<>();
                    ArrayList<MatchInning> matchInningsB = new ArrayList<>();

                    if (inningsA != null && inningsA.length() > 0) {

                        for (int i = 0; i < inningsA.length(); i++) {
                            JSONObject JsonMatchInningsA = inningsA.getJSONObject(i);
                            // Each innings object is tagged with its team name and the current
                            // inning before joining the list.
                            mInnings = new MatchInning(JsonMatchInningsA, team1);
                            mInnings.setTeamA(team1);
                            mInnings.setCurrentInning(currentInning);
                            matchInningsA.add(mInnings);
                        }
                    }
                    if (inningsB != null && inningsB.length() > 0) {
                        for (int i = 0; i < inningsB.length(); i++) {
                            JSONObject JsonMatchInningsB = inningsB.getJSONObject(i);
                            mInnings = new MatchInning(JsonMatchInningsB, team2);
                            mInnings.setTeamB(team2);
                            mInnings.setCurrentInning(currentInning);
                            matchInningsB.add(mInnings);
                        }
                    }
                    // The list is cleared and refilled in place, so the same object already handed
                    // to fragments sees the new innings.
                    matchInnings.clear();
                    matchInnings.addAll(matchInningsA);
                    matchInnings.addAll(matchInningsB);

                    // With refreshOverview, the commentary and highlight fragments are bound if
                    // they are on screen and not yet held, or updated if already held. Without it,
                    // only the one on screen updates.
                    if (refreshOverview) {
                        Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
                        if (commentaryFragment == null && fragment instanceof CommentaryFragment) {
                            commentaryFragment = (CommentaryFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                            if (commentaryFragment != null)
                                commentaryFragment.setData(matchInnings, inningsIndex, currentInning, isSecondBatting, isSuperOver);
                        } else if (commentaryFragment != null) {
                            commentaryFragment.setData(matchInnings, inningsIndex, currentInning, isSecondBatting, isSuperOver);
                        }

                        if (highlightFragment == null && fragment instanceof HighlightFragment) {
                            highlightFragment = (HighlightFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
                            if (highlightFragment != null)
                                highlightFragment.setData(matchInnings, inningsIndex, currentInning, isSuperOver, latestCommentary);
                        } else if (highlightFragment != null) {
                            highlightFragment.setData(matchInnings, inningsIndex, currentInning, isSuperOver, latestCommentary);
                        }

                    } else {
                        if (commentaryFragment != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof CommentaryFragment)
                            commentaryFragment.setData(matchInnings, inningsIndex, currentInning, isSecondBatting, isSuperOver);
                        else if (highlightFragment != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof HighlightFragment)
                            highlightFragment.setData(matchInnings, inningsIndex, currentInning, isSuperOver, latestCommentary);
                    }
                    // First innings: slots 1 and 2 hold each team's first innings, or a Yet To Bat
                    // placeholder naming the team.
                    if (inningsIndex == 1) {
                        TeamScoreCardFragment fragmentScoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (fragmentScoreCard != null) {
                            if (matchInningsA.size() > 0 && mScoreCardA != null && mScoreCardA.length() > 0)
                                fragmentScoreCard.setScoreCardData(1, matchInningsA.get(0), mScoreCardA.getJSONObject(0), team1, team2, inningsIndex, isSuperOver, isSecondBatting);
                            else
                                fragmentScoreCard.setScoreCardData(1, null, null, "Yet To Bat", team1, inningsIndex, isSuperOver, isSecondBatting);
                            if (matchInningsB.size() > 0 && mScoreCardB != null && mScoreCardB.length() > 0)
                                fragmentScoreCard.setScoreCardData(2, matchInningsB.get(0), mScoreCardB.getJSONObject(0), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                            else
                                fragmentScoreCard.setScoreCardData(2, null, null, "Yet To Bat", team2, inningsIndex, isSuperOver, isSecondBatting);
                            // A requested position wins, so scoreCounter is applied only when none
                            // was given.
                            if (position == -1)
                                viewPager.setCurrentItem(scoreCounter);

                            ((TeamScoreCardFragment) pagerAdapter.getFragment(2)).lastInningVisible();
                        }
                    } else {
                        TeamScoreCardFragment fragmentScoreCard = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
                        if (fragmentScoreCard != null) {
                            try {

                                // Regular match: slots 1 and 2 hold the first innings. If team B's
                                // second innings is a follow-on, it takes slot 3 and A's second
                                // takes slot 4; otherwise A's second is 3 and B's is 4.
                                if (isSuperOver == 0) {
                                    if (matchInningsA.size() > 0 && mScoreCardA != null && mScoreCardA.length() > 0)
                                        fragmentScoreCard.setScoreCardData(1, matchInningsA.get(0), mScoreCardA.getJSONObject(0), team1, team2, inningsIndex, isSuperOver, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(1, null, null, "Yet To Bat", "", inningsIndex, isSuperOver, isSecondBatting);
                                    if (matchInningsB.size() > 0 && mScoreCardB != null && mScoreCardB.length() > 0)
                                        fragmentScoreCard.setScoreCardData(2, matchInningsB.get(0), mScoreCardB.getJSONObject(0), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(2, null, null, "Yet To Bat", "", inningsIndex, isSuperOver, isSecondBatting);

                                    if (matchInningsB.size() > 1 && mScoreCardB != null && mScoreCardB.length() > 1 && matchInningsB.get(1).getIsFollowon() == 1) {
                                        fragmentScoreCard.setScoreCardData(3, matchInningsB.get(1), mScoreCardB.getJSONObject(1), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                                        if (matchInningsA.size() > 1 && mScoreCardA != null && mScoreCardA.length() > 1)
                                            fragmentScoreCard.setScoreCardData(4, matchInningsA.get(1), mScoreCardA.getJSONObject(1), team1, team2, inningsIndex, isSuperOver, isSecondBatting);
                                    } else {
                                        if (matchInningsA.size() > 1 && mScoreCardA != null && mScoreCardA.length() > 1)
                                            fragmentScoreCard.setScoreCardData(3, matchInningsA.get(1), mScoreCardA.getJSONObject(1), team1, team2, inningsIndex, isSuperOver, isSecondBatting);
                                        if (matchInningsB.size() > 1 && mScoreCardB != null && mScoreCardB.length() > 1)
                                            fragmentScoreCard.setScoreCardData(4, matchInningsB.get(1), mScoreCardB.getJSONObject(1), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                                    }
                                    if (position == -1)
                                        viewPager.setCurrentItem(scoreCounter);
                                    fragmentScoreCard.lastInningVisible();
                                } else {
                                    // Super over: slots 3 to 10 take the extra innings in this
                                    // order: 3 B2, 4 A2, 5 A3, 6 B3, 7 B4, 8 A4, 9 A5, 10 B5,
                                    // counting each team's innings from 1.
                                    int inningA = matchInningsA.size();
                                    int inningB = matchInningsB.size();
                                    Logger.d("matchInningsA " + matchInningsA.size() + " matchInningsB " + matchInningsB.size());

                                    if (matchInningsA.size() > 0 && mScoreCardA != null && mScoreCardA.length() > 0)
                                        fragmentScoreCard.setScoreCardData(1, matchInningsA.get(0), mScoreCardA.getJSONObject(0), team1, team2, inningsIndex, isSuperOver, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(1, null, null, "Yet To Bat", "", inningsIndex, isSuperOver, isSecondBatting);
                                    if (matchInningsB.size() > 0 && mScoreCardB != null && mScoreCardB.length() > 0)
                                        fragmentScoreCard.setScoreCardData(2, matchInningsB.get(0), mScoreCardB.getJSONObject(0), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                                    else
                                        fragmentScoreCard.setScoreCardData(2, null, null, "Yet To Bat", "", inningsIndex, isSuperOver, isSecondBatting);

                                    if (matchInningsB.size() > 1 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(3, matchInningsB.get(1), mScoreCardB.getJSONObject(1), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                                    if (matchInningsA.size() > 1 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(4, matchInningsA.get(1), mScoreCardA.getJSONObject(1), team1, team2, inningsIndex, isSuperOver, isSecondBatting);

                                    if (matchInningsA.size() > 2 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(5, matchInningsA.get(2), mScoreCardA.getJSONObject(2), team1, team2, inningsIndex, isSuperOver, isSecondBatting);

                                    if (matchInningsB.size() > 2 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(6, matchInningsB.get(2), mScoreCardB.getJSONObject(2), team2, team1, inningsIndex, isSuperOver, isSecondBatting);

                                    if (matchInningsB.size() > 3 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(7, matchInningsB.get(3), mScoreCardB.getJSONObject(3), team2, team1, inningsIndex, isSuperOver, isSecondBatting);
                                    if (matchInningsA.size() > 3 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(8, matchInningsA.get(3), mScoreCardA.getJSONObject(3), team1, team2, inningsIndex, isSuperOver, isSecondBatting);

                                    if (matchInningsA.size() > 4 && mScoreCardA != null && mScoreCardA.length() > 1)
                                        fragmentScoreCard.setScoreCardData(9, matchInningsA.get(4), mScoreCardA.getJSONObject(4), team1, team2, inningsIndex, isSuperOver, isSecondBatting);
                                    if (matchInningsB.size() > 4 && mScoreCardB != null && mScoreCardB.length() > 1)
                                        fragmentScoreCard.setScoreCardData(10, matchInningsB.get(4), mScoreCardB.getJSONObject(4), team2, team1, inningsIndex, isSuperOver, isSecondBatting);

                                    if (position == -1)
                                        viewPager.setCurrentItem(scoreCounter);
                                    fragmentScoreCard.lastInningVisible();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ads are re-evaluated as if on the first page after every data refresh.
                updateAdVisibility(0);
            } //end if data
            Logger.d("position >>" + position);
            if (position != -1) {
                for (int aa = 0; aa < tabLayoutScoreCard.getTabCount(); aa++) {
                    // The Heroes tab is found by its localized title, so this works whatever its
                    // index is.
                    if (tabLayoutScoreCard.getTabAt(aa).getText().toString().equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.menu_Heroes))) {
                        viewPager.setCurrentItem(aa);

                        break;
                    }
                }

            }
        }

    }

    /**
     * Converts out_batsman, next_batsman and next_bowler into stored player data, null when
     * absent. It then shows one dialog with priority out batsman, new batsman, new bowler; nothing
     * shows when all three are missing.
     */
    public final void showNewPlayerDialog(JSONObject data) {
        JSONObject outBatsman = data.optJSONObject("out_batsman");
        JSONObject newBatsman = data.optJSONObject("next_batsman");
        JSONObject newBowler = data.optJSONObject("next_bowler");
        Gson gson = new Gson();

        if (outBatsman != null) {
            outBatsmanData = gson.fromJson(outBatsman.toString(),
                    PlayerStatsData.class);

        } else {
            outBatsmanData = null;
        }

        if (newBatsman != null) {
            newBatsmanData = gson.fromJson(newBatsman.toString(),
                    PlayerStatsData.class);
        } else {
            newBatsmanData = null;
        }

        if (newBowler != null) {
            newBowlerData = gson.fromJson(newBowler.toString(),
                    PlayerStatsData.class);
        } else {
            newBowlerData = null;
        }

        if (outBatsmanData != null || newBatsmanData != null || newBowlerData != null) {
            FragmentManager fm = getSupportFragmentManager();
            NewPlayerDialogFragmentKt alertDialog = NewPlayerDialogFragmentKt.Companion.newInstance();
            alertDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle bundle = new Bundle();
            bundle.putInt("match_id", matchId);

            if (outBatsmanData != null) {
                bundle.putBoolean("isBatsman", true);
                bundle.putBoolean("extra_is_out", true);
                bundle.putParcelable("extra_new_player_data", outBatsmanData);

            } else if (newBatsmanData != null) {
                bundle.putBoolean("isBatsman", true);
                bundle.putBoolean("extra_is_out", false);
                bundle.putParcelable("extra_new_player_data", newBatsmanData);

            } else {
                bundle.putBoolean("isBatsman", false);
                bundle.putBoolean("extra_is_out", false);
                bundle.putParcelable("extra_new_player_data", newBowlerData);

            }


            alertDialog.setArguments(bundle);
            alertDialog.setCancelable(true);
            alertDialog.show(fm, "fragment_alert");
        }
    }

    /**
     * Offers pinning the score on screen (floating view, without closing) or as a notification.
     * Every button dismisses the dialog first.
     */
    public void scoreViewSelectionOption() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ScoreBoardActivity.this, com.norvirex.norvirex.R.style.DialogStyle);
            final LayoutInflater inflater = getLayoutInflater();
            final View dialoglayout = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_pin_score_selection, null);
            builder.setView(dialoglayout);

            final AlertDialog d = builder.create();
            d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            d.setCancelable(true);
            final Button btnOptionOnPhone = (Button) dialoglayout.findViewById(com.norvirex.norvirex.R.id.btnOnePhoneScreen);
            final Button btnNotification = (Button) dialoglayout.findViewById(com.norvirex.norvirex.R.id.btnOneNotificationScreen);
            final ImageButton btnClose = (ImageButton) dialoglayout.findViewById(com.norvirex.andhra.R.id.btnClose);

            // Pin the score on the phone screen
            btnOptionOnPhone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                    pinMatchScore(false);
                }
            });

            // Show the score as a notification
            btnNotification.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                    showScoreNotification();
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the upload manager on demand if it is missing, then starts image selection.
     */
    public void selectImage() {
        if (uploadManager != null) {
            uploadManager.selectImage();
        } else {
            uploadManager = new PhotoOrVideoUploadManager(this, matchId, false);
            uploadManager.selectImage();
        }
    }

    /**
     * Does nothing before views are bound.
     */
    public void setCurrentPossition(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Index 3 is the Highlights tab, which exists only when the highlight flag was set at pager
     * build.
     */
    public void setHighlightTab(CommentaryModel commentaryModel) {
        if (viewPager != null && isFullscreenRequested) {
            latestCommentary = commentaryModel;
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * Nothing happens until the pager adapter exists, and page 0 must be the info fragment for the
     * data to reach it; matchOvers is still taken from overs in either case once the adapter
     * exists.
     */
    public void setInfoDetails(final JSONObject data, boolean isFirst) {
        if (pagerAdapter != null) {
            Fragment f = pagerAdapter.getFragment(0);
            matchOvers = data.optInt("overs");

            if (f instanceof MatchInfoFragmentKt) {
                matchInfoFragment = ((MatchInfoFragmentKt) f);
                if (matchInfoFragment != null)
                    matchInfoFragment.setInfoDetails(data, isFirst);
            }
        }
    }

    /**
     * Ignored while the current inning is 1. When updating, the ball label kept in dateLabel stops
     * the same ball from animating twice in a row.
     */
    public void setLastBallCommentary(CommentaryModel model, boolean updateLastBallCommentary, boolean showOutAnimation, int currentInning) {
        if (currentInning == 1) {
            return;
        }

        if (updateLastBallCommentary) {
            if (!Utils.isEmptyString(dateLabel) && dateLabel.equalsIgnoreCase(model.getBall())) {
                return;
            }
            dateLabel = model.getBall();
        }

        if (model.getIsOut() == 1 && model.getDismissPlayerId() > 0 && showOutAnimation) {

        } else if (model.getIsBoundry() == 1) {
            // A boundary of 4 runs, or 4 extra runs, plays the four animation; any other boundary
            // plays the six animation.
            if (model.getRun() == 4 || model.getExtraRun() == 4) {
                playAnimation(com.norvirex.norvirex.R.drawable.animated_four);
            } else {
                playAnimation(com.norvirex.norvirex.R.drawable.animated_six);
            }
        }
    }

    /**
     * The MVP index is 7 with the Highlights tab and 6 without, counting every optional tab before
     * it as present.
     */
    public void setMVPTab() {
        if (viewPager != null) {
            if (isFullscreenRequested)
                viewPager.setCurrentItem(7);
            else
                viewPager.setCurrentItem(6);
        }
    }

    /**
     * Stores the inning state reported by a fragment. The currentInning argument goes to
     * matchCurrentInning, the last argument to inningsIndex, and a non-empty stream list sets
     * isWachLive. The menu is rebuilt.
     */
    public void setMatchInning(int currentInning, String inningsNumber, String lastSyncLabel, ArrayList<StreamDetails> streamList, int inningWicketList) {
        this.matchCurrentInning = currentInning;
        this.inningsNumber = inningsNumber;
        this.LastSyncLabel = lastSyncLabel;
        this.isWachLive = streamList.size() > 0 ? true : false;
        this.inningsIndex = inningWicketList;
        Logger.d("matchCurrentInning" + matchCurrentInning);
        invalidateOptionsMenu();
    }

    public void setMediaOption(boolean isShowPhotoOption) {
        this.isShowPhotoOption = isShowPhotoOption;
        invalidateOptionsMenu();
    }

    public int currentInning;

    public Handler sponsorHandler;

    public boolean hasTournament = false;

    public HashSet<Integer> viewedSponsorIds = new HashSet<>();

    public HashSet<Integer> clickedSponsorIds = new HashSet<>();

    public boolean isPlayerReady = false;

    /**
     * Stores the ids and live stream JSON reported by a fragment. liveStreamInfo enables pinning,
     * notification and the plan menu items.
     */
    public void setTeams(int teamAId, int teamBId, int tournamentId, int currentInning, JSONObject object) {
        this.tournamentId = tournamentId;
        this.currentInning = currentInning;
        this.teamAId = teamAId;
        this.teamBId = teamBId;
        liveStreamInfo = object;

        layInReview.setVisibility(isInReview == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Stored only once the pager exists, then pushed to the scorecard fragment.
     */
    public void setQuickInsightsStatement(JSONArray quickInsightsStatements) {
        if (pagerAdapter != null) {
            this.quickInsightsStatements = quickInsightsStatements;
            TeamScoreCardFragment teamScoreCardFragment = (TeamScoreCardFragment) pagerAdapter.getFragment(2);
            if (teamScoreCardFragment != null) {
                teamScoreCardFragment.setQuickInsightsStatement(quickInsightsStatements);
            }
        }
    }

    /**
     * Tab order: Info 0, Summary 1, Scorecard 2; then Highlights when highlights exist, the match
     * is past and the user is pro; then Commentary and Graph; then Heroes and MVP for past
     * matches; and Media last. For example, a past match with everything enabled has Highlights at
     * 3 and Media at 8.
     */
    public final void setPagerAdapter() {
        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), tabLayoutScoreCard.getTabCount());
        pagerAdapter.addFragment(new MatchInfoFragmentKt(), getString(com.norvirex.norvirex.R.string.info));
        pagerAdapter.addFragment(new SummaryFragment(), getString(com.norvirex.norvirex.R.string.tab_title_summary));
        if (selectedTab.equals(Utils.SelectedTabs.SUMMARY)) {
            tabPosition = 1;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("first", true);
        bundle.putInt("position", 2);
        Fragment teamA = new TeamScoreCardFragment();
        teamA.setArguments(bundle);

        pagerAdapter.addFragment(teamA, getString(com.norvirex.norvirex.R.string.tab_title_scorecard));
        if (selectedTab.equals(Utils.SelectedTabs.SCORECARD)) {
            tabPosition = pagerAdapter.getCount() - 1;
        }

        if (isFullscreenRequested && !isLivematch && !NorviRex.getApp().isGuestUser() && NorviRex.getApp().getCurrentUser().getIsPro() == 1) {
            pagerAdapter.addFragment(new HighlightFragment(), getString(com.norvirex.norvirex.R.string.tab_highlight));
            if (selectedTab.equals(Utils.SelectedTabs.HIGHLIGHTS)) {
                tabPosition = pagerAdapter.getCount() - 1;
            }
        }
        pagerAdapter.addFragment(new CommentaryFragment(), getString(com.norvirex.norvirex.R.string.tab_title_commentary));
        if (selectedTab.equals(Utils.SelectedTabs.COMMENTARY)) {
            tabPosition = pagerAdapter.getCount() - 1;
        }
        pagerAdapter.addFragment(new GraphFragment(), getString(com.norvirex.norvirex.R.string.tab_title_graph));

        if (selectedTab.equals(Utils.SelectedTabs.ANALYSIS)) {
            tabPosition = pagerAdapter.getCount() - 1;
        }


        if (!isLivematch) {
            pagerAdapter.addFragment(new MatchHeroesFragment(), getString(com.norvirex.norvirex.R.string.menu_Heroes));
            if (selectedTab.equals(Utils.SelectedTabs.HEROES)) {
                tabPosition = pagerAdapter.getCount() - 1;
            }
        }

        if (!isLivematch && NorviRex.getApp().getYourAppConfig() != null && NorviRex.getApp().getYourAppConfig().isHavingMVP() == 1) {
            pagerAdapter.addFragment(new MatchMVPFragment(), getString(com.norvirex.norvirex.R.string.mvp_tab));
            if (selectedTab.equals(Utils.SelectedTabs.MVP)) {
                tabPosition = pagerAdapter.getCount() - 1;
            }
        }

        pagerAdapter.addFragment(new MediaFragment(), getString(com.norvirex.norvirex.R.string.tab_title_media));

        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every page stays within the limit and
        // getFragment can find fragments for tabs not yet visited.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutScoreCard));
        tabLayoutScoreCard.addOnTabSelectedListener(this);
        tabLayoutScoreCard.setupWithViewPager(viewPager);

        // Summary is shown at once, and a different requested tab follows 500 ms later.
        viewPager.setCurrentItem(1);

        if (tabPosition != 1) {
            // Switch to the requested tab after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(tabPosition);
                }
            }, 500);

        }
    }

    /**
     * Clearing the MVP and Heroes references makes their next tab selection bind and load them
     * again.
     */
    public void updatePagerAdapter(String titleText) {
        title = titleText;
        setTitle(titleText);
        matchMvpFragment = null;
        matchHeroesFragment = null;
    }

    /**
     * graphPosition is 4 when the highlight flag is set, 3 otherwise. Pages above it get regular
     * ads even while sponsors are active, hiding the sponsor banner. Pages up to it keep the
     * sponsor banner and padding when sponsors are active.
     */
    public final void updateAdVisibility(int position) {
        int graphPosition = isFullscreenRequested ? 4 : 3;
        if (position > graphPosition) {
            if (isAdHidden) layBanner.setVisibility(View.GONE);
            initAd();
        } else {
            if (isAdHidden) {
                lnrAdHolder.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                updateFragmentPadding();
            } else {
                initAd();
            }
        }

        invalidateOptionsMenu();
    }

    public void setTitleAndTabs() {
        setTitle(team1 + " vs " + team2);
        // Tabs 1 and 2 are renamed to the two team names.
        TabLayout.Tab firstTab = tabLayoutScoreCard.getTabAt(1);
        firstTab.setText(team1);

        TabLayout.Tab secondTab = tabLayoutScoreCard.getTabAt(2);
        secondTab.setText(team2);
    }

    /**
     * Stores the text in the title field. An action bar gets it with a custom typeface span, and
     * without an action bar the platform title is set.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            this.title = title.toString();
            if (getSupportActionBar() != null) {
                SpannableString s = new SpannableString(title);
                s.setSpan(new TypefaceSpan(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(s);
                Utils.findTextViewTitle(s.toString(), getSupportActionBar(), this);
            } else {
                super.setTitle(title);
            }
        }
    }

    /**
     * Runs only while timer is null. A positive tournament id hides regular ads and loads
     * tournament sponsors; any id, including 0 or less, marks hasTournament and is stored.
     */
    public void setTournamentOptionMenu(int tournamentId) {
        if (timer == null) {
            hasTournament = true;
            if (tournamentId > 0) {
                isAdHidden = true;
                getTournamentSponsors(tournamentId);
            }
            this.tournamentId = tournamentId;
            invalidateOptionsMenu();
        }
    }

    /**
     * On the Heroes tab that fragment shares itself. Otherwise the text comes from Summary's
     * shareText or is built from teams, summaries, ground and city, for example "A 150/4  VS  B
     * 120/9 at Ground, City. ". Summary's view and insights buttons are hidden, and the sheet
     * opens 50 ms later with the captured bitmap.
     */
    public void shareScore() {

        if (pagerAdapter != null && pagerAdapter.getFragment(viewPager.getCurrentItem()) instanceof MatchHeroesFragment) {
            MatchHeroesFragment matchHeroesFragment = (MatchHeroesFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (matchHeroesFragment != null && matchHeroesFragment.getActivity() != null) {
                matchHeroesFragment.shareViewClick();
                return;
            }
        }
        if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment != null && !Utils.isEmptyString(summaryFragment.shareText)) {
                shareMessage = summaryFragment.shareText;
                Logger.d("if " + shareMessage);
            } else {
                shareMessage = team1 + " " + teamASummary + "  VS  " + team2 + " "
                        + teamBSummary + " at " + groundName + ", "
                        + cityName + ". " + "\n";

                Logger.d("else " + shareMessage);
            }

        }

        if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment.getActivity() != null) {
                summaryFragment.layViews.setVisibility(View.GONE);
                summaryFragment.btnViewInsights.setVisibility(View.GONE);
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShareBottomSheetFragment fragment = ShareBottomSheetFragment.newInstance(getShareImage(ScoreBoardActivity.this));
                Bundle args = new Bundle();
                args.putString("extra_share_type", "image/*");
                args.putString("dialog_title", getString(com.norvirex.norvirex.R.string.alert_title_share_score));
                args.putString("extra_share_text", getShareText(ScoreBoardActivity.this));
                args.putBoolean("extra_is_share", true);
                args.putString("extra_share_content_type", getString(com.norvirex.norvirex.R.string.mnu_title_score_board));
                args.putString("extra_share_content_name", "Score share");
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), fragment.getTag());
            }
        }, 50);

    }

    /**
     * Stops any running score notification before starting a new one with the stored match JSON.
     * It uses a foreground start on API 26+ and does nothing while liveStreamInfo is null.
     */
    public void showScoreNotification() {
        if (liveStreamInfo != null) {
            stopMatchScoreService();
            Bundle args = new Bundle();
            args.putString("json_data", liveStreamInfo.toString());
            Intent intent = new Intent(this, MatchScoreNotificationService.class);
            intent.putExtra("bundle", args);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            invalidateOptionsMenu();
        }
    }

    /**
     * The plan flags become booleans when equal to 1. The argument named matchCurrentInning is
     * stored as the purchased plan inning, and the matchCurrentInning field takes the
     * currentInning field.
     */
    public void setStreamingOptionMenu(int liveStreamingProPlan, int liveStreamingPurchased, int liveStreamingPurchasedId, int matchCurrentInning) {
        isEnableTournamentStreaming = liveStreamingProPlan == 1;
        isStreamingPaidByUser = liveStreamingPurchased == 1;
        transactionId = liveStreamingPurchasedId;
        liveStreamingPurchasedPlanInning = matchCurrentInning;
        this.matchCurrentInning = currentInning;
        Logger.d("Transaction ID " + liveStreamingPurchasedId);
        invalidateOptionsMenu();
    }

    /**
     * Streaming must be enabled for the app. Tournament streaming during a live match needs
     * isWachLive and at least one stream to show the player, otherwise the go-live panel shows.
     * Without tournament streaming, any stream shows the player. The first stream picks between
     * the page link and the embedded video id.
     */
    public void setStreamingUI(ArrayList<StreamDetails> list) {
        streamDetails = list;
        if (CommonUtilsKt.isLiveStreamingForYourAppEnable(this) && isEnableTournamentStreaming && isLivematch) {
            if (isWachLive && streamDetails.size() > 0) {
                layLiveStreamView.setVisibility(View.VISIBLE);
                layGoLive.setVisibility(View.GONE);
                initStreamingPlayer();
                if (!Utils.isEmptyString(streamDetails.get(0).getFacebookUrl())) {
                    facebookUrl = streamDetails.get(0).getFacebookUrl();
                    videoId = "";
                    showWatchStreamOption();
                } else {
                    videoId = streamDetails.get(0).getStreamingUrl();
                    facebookUrl = "";
                }
            } else {
                layLiveStreamView.setVisibility(View.GONE);
                layGoLive.setVisibility(View.VISIBLE);
            }
        } else if (CommonUtilsKt.isLiveStreamingForYourAppEnable(this) && streamDetails.size() > 0) {
            layLiveStreamView.setVisibility(View.VISIBLE);
            layGoLive.setVisibility(View.GONE);
            initStreamingPlayer();
            if (!Utils.isEmptyString(streamDetails.get(0).getFacebookUrl())) {
                facebookUrl = streamDetails.get(0).getFacebookUrl();
                videoId = "";
                showWatchStreamOption();
            } else {
                videoId = streamDetails.get(0).getStreamingUrl();
                facebookUrl = "";
            }
        }
    }

    /**
     * Stores the current time as the last nudge dismissal for the permission prompt.
     */
    public void setWhatsappPermissionNotNow() {
        PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .putLong(AppConstants.PREF_USER_WHATSAPP_PERMISSION_NOT_NOW_LAST_NUDGE, System.currentTimeMillis());
    }

    /**
     * Each call creates a new Handler stored in sponsorHandler, which onDestroy clears. Rotation
     * is scheduled only with more than one sponsor, after the current sponsor's interval in
     * seconds, or 5 s when that is 0 or less; an interval of 8 gives 8000 ms. Every shown sponsor
     * joins viewedSponsorIds.
     */
    public void startDelayedTask(int sponsorCount, boolean isPremium, ArrayList<SponsorModel> sponsors, SponsorModel sponsor) {
        sponsorHandler = new Handler();
        // Rotate sponsors only when there is more than one
        if (sponsors.size() > 1) {
            sponsorHandler.postDelayed(sponsorRotationRunnable, sponsors.get(currentSponsorIndex).getTimeInterval() > 0
                    ? sponsors.get(currentSponsorIndex).getTimeInterval() * 1000 : 5000L);
        }
        if (sponsor != null) {
            if (ivBannerView.getVisibility() == View.GONE) {
                ivBannerView.setVisibility(View.VISIBLE);
            }
            // A single sponsor is loaded directly. With several, the cross-fade runs.
            if (sponsorCount == 1) {
                Utils.setImageFromUrl(this, sponsor.getBanner(), ivBannerView, false, false, -1, false, null, "", "");
            } else {
                setSponsorImage(ivBannerView, sponsor);
            }
            viewedSponsorIds.add(sponsor.getSponsorId());
        }
    }

    /**
     * Guests are stopped with a login prompt. The result comes back under request code 8, and
     * matchOvers is passed as the "overs" extra.
     */
    public void startStreaming() {
        // The guest check comes first because the plan screen needs a logged-in user.
        if (NorviRex.getApp().isGuestUser()) {
            CommonUtilsKt.showBottomWarningBar(this, getString(com.norvirex.norvirex.R.string.please_login_msg));
            return;
        }
        Intent intent = new Intent(this, LiveStreamingOptionSelectionActivityKt.class);
        intent.putExtra("match_id", matchId);
        intent.putExtra("overs", matchOvers);
        intent.putExtra("current_inning", matchCurrentInning);
        intent.putExtra("isFromSource", "SCORE_BOARD");
        startActivityForResult(intent, 8);
    }

    /**
     * Removes the app's notifications, stops the notification service and rebuilds the menu.
     */
    public void stopMatchScoreService() {
        Utils.removeNotifications(this);
        stopService(new Intent(this, MatchScoreNotificationService.class));
        invalidateOptionsMenu();
    }

    /**
     * Converts the org.json payload to a Gson JsonObject for the API, behind a progress dialog. It
     * shows the server message on success and the error message otherwise.
     */
    public void submitBonusPointData(JSONObject data) {
        Logger.d(data);
        Gson gson = new Gson();
        JsonObject params = gson.fromJson(data.toString(), JsonObject.class);
        Dialog progressDialog = Utils.showProgress(this, true);
        ApiCallManager.enqueue("submit_bonus_point_match", NorviRex.apiClient.submitBonusPoint(Utils.udid(this),
                NorviRex.getApp().getAccessToken(), params), new CallbackAdapter() {
                    @Override
                    public void onApiResponse(ErrorResponse error, BaseResponse data) {
                        Utils.hideProgress(progressDialog);
                        if (error != null) {
                            Logger.d("err " + error);
                            CommonUtilsKt.showBottomErrorBar(ScoreBoardActivity.this, error.getMessage());
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(data.getData().toString());
                                Logger.d("submit_bonus_point_match " + jsonObject);
                                CommonUtilsKt.showBottomSuccessBar(ScoreBoardActivity.this, "", jsonObject.optString("message"));
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Adds every non-deleted sponsor to sponsorList. Premium sponsors resume at the saved index
     * clamped to the last one; for example, a saved 5 with 3 sponsors gives 2. Others start at 0.
     * With no sponsors the banner hides and regular ads load.
     */
    public final void loadSponsors(JSONArray sponsorArray, int tournamentId, boolean isPremium, int cityId) {
        isExtraPremium = isPremium;
        this.cityId = cityId;
        for (int i = 0; i < sponsorArray.length(); i++) {
            JSONObject object = sponsorArray.optJSONObject(i);
            if (object != null && object.optInt("is_deleted") == 0) {
                SponsorModel model = new SponsorModel(object);
                sponsorList.add(model);
            }
        }

        if (isPremium) {
            currentSponsorIndex = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("tournament_ad_current_page-" + tournamentId);
            currentSponsorIndex = currentSponsorIndex > sponsorList.size() - 1 ? sponsorList.size() - 1 : currentSponsorIndex;
        } else {
            currentSponsorIndex = 0;
        }

        if (sponsorList.size() > 0 && currentSponsorIndex < sponsorList.size()) {
            ivBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is recorded in clickedIds before routing. A redirection type or
                    // description opens the sponsor dialog; otherwise a site URL is opened in the
                    // browser and a visit is reported.
                    SponsorModel model = sponsorList.get(currentSponsorIndex);
                    getPendingSponsorIds(ScoreBoardActivity.this).add(model.getSponsorId());
                    if (!Utils.isEmptyString(model.getRedirectionType()) || !Utils.isEmptyString(model.getDescription())) {
                        Logger.d("PAGE DETAIL " + currentSponsorIndex);
                        FragmentManager fm = getSupportFragmentManager();
                        SponsorDialogFragment sponsorDialogFragment = SponsorDialogFragment.newInstance();
                        sponsorDialogFragment.setStyle(1, 0);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("sponsor_list", sponsorList);
                        bundle.putInt("position", currentSponsorIndex);
                        bundle.putInt("tournament_id", tournamentId);
                        bundle.putInt("extra_match_city_id", cityId);
                        bundle.putBoolean("is_extra_premium", isPremium);
                        sponsorDialogFragment.setArguments(bundle);
                        sponsorDialogFragment.show(fm, "fragment_alert");
                    } else if (!Utils.isEmptyString(model.getSiteUrl())) {
                        recordSponsorClick(ScoreBoardActivity.this, model);
                        Utils.openDefaultAppBrowser(ScoreBoardActivity.this, model.getSiteUrl());
                    }
                }
            });

            // Shows the sponsor banner and hides the regular ad views before the first sponsor is
            // displayed.
            updateFragmentPadding();
            startDelayedTask(sponsorList.size(), isPremium, sponsorList, sponsorList.get(currentSponsorIndex));

        } else {
            isAdHidden = false;
            layBanner.setVisibility(View.GONE);
            initAd();
        }
        invalidateOptionsMenu();
    }

    /**
     * Index i comes from the stream list sheet. An embedded stream leaves full screen if needed
     * and loads its video id; a page link shows the watch option instead.
     */
    public void swichVideo(int i) {
        if (Utils.isEmptyString(streamDetails.get(i).getFacebookUrl())) {
            if (youTubePlayerView.isFullScreen())
                exitFullscreen();
            videoId = streamDetails.get(i).getStreamingUrl();
            facebookUrl = "";
            loadYouTubeVideo();
        } else {
            facebookUrl = streamDetails.get(i).getFacebookUrl();
            videoId = "";
            showWatchStreamOption();
        }
    }

    /**
     * Forwards to the Info fragment at page 0 only when it is there.
     */
    public void updateMatchOfficial() {
        if (pagerAdapter != null && pagerAdapter.getFragment(0) instanceof MatchInfoFragmentKt) {
            matchInfoFragment = (MatchInfoFragmentKt) pagerAdapter.getFragment(0);
            if (matchInfoFragment != null) {
                matchInfoFragment.updateMatchOfficial();
            }
        }
    }

    /**
     * Clears the Summary fragment's rating option only while that fragment is attached.
     */
    public void updateRatingOption() {
        if (pagerAdapter != null && pagerAdapter.getFragment(1) instanceof SummaryFragment) {
            SummaryFragment summaryFragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (summaryFragment != null) {
                if (summaryFragment.isAdded()) {
                    summaryFragment.ratingOption = null;
                }
            }
        }
    }

    /**
     * Uploads the zip to the signed URL through the s3Client set by requestSignedUploadUrl,
     * sending the content type and byte length. The result is only logged.
     */
    public void uploadLogRequest(String requestName, File file) {
        Logger.d("exist  " + file.exists());
        Logger.d("path " + file.getAbsolutePath());
        Logger.d("NAME " + file.getName());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/zip; charset=utf-8"), file);
        Logger.d("lenth " + file.length());
        Call requestCall =
                s3Client.uploadSyncRequest("application/zip; charset=utf-8", file.length(), requestName, requestBody);
        requestCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("response " + response.isSuccessful());
                Logger.d("response code " + response.code());
                Logger.d("response msg " + response.message());
                Logger.d("response body " + response.body());
            }
        });
    }

    public int inningNumber;

    public long startTime;

    public int commentaryNumber;

    public boolean mIsPlaying;

    public MqttDataReceiver mqttDataReceiver;

    public View headerView;

    public boolean isVideoAdded = false;

    public boolean isMatchDeleted = false;

    /**
     * Does nothing until the player is ready. The mute state sets the volume after loading.
     */
    public final void loadYouTubeVideo(){
        if (youTubePlayer != null) {
            youTubePlayer.loadVideo(videoId, appBarOffset);
            youTubePlayer.setVolume(isMuted? 0 : 70);
        }
    }

    /**
     * A resource of 0 hides the image and shows only confetti. The overlay stays visible for 3.5
     * s, then hides and clears the confetti view's animation.
     */
    public final void playAnimation(int resource) {

        if (resource != 0) {
            animateImageView.setVisibility(View.VISIBLE);
            animateImageView.setBackgroundResource(resource);
            AnimationDrawable frameAnimation = (AnimationDrawable) animateImageView.getBackground();
            frameAnimation.start();
        } else {
            animateImageView.setVisibility(View.GONE);
        }


        layAnimation.setVisibility(View.VISIBLE);

        burstKonfetti();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layAnimation.setVisibility(View.GONE);
                viewKonfetti.clearAnimation();
            }
        }, 3500L);
    }

    /**
     * Only the state callback does work. It keeps playerState current for picture-in-picture and
     * shows the controls whenever playback pauses.
     */
    public final void addPlayerListener() {
        youTubePlayer.addListener(new YouTubePlayerListener() {
            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                playerState = state;
                Logger.d("videoStat " + playerState);
                if (playerState == PlayerConstants.PlayerState.PAUSED) {
                    playerUiController.showUi(true);
                }
            }

            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
            }

            @Override
            public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality quality) {
            }

            @Override
            public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate rate) {
            }

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String id) {
            }

            @Override
            public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float fraction) {
            }
        });

    }

    /**
     * Collapsed means the offset has reached the full scroll range; with a 600 px range, an offset
     * of -600 counts. Collapsing shows the match title and pauses a visible stream.
     */
    public final void addAppBarOffsetListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Vertical offset == 0 indicates appBar is fully expanded.
                if (verticalOffset <= -appBarLayout.getTotalScrollRange()) {
                    collapsingToolbar.setTitle(team1 + " vs " + team2);
                    Typeface boldTypeface = Typeface.createFromAsset(getAssets(), getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular));
                    collapsingToolbar.setCollapsedTitleTypeface(boldTypeface);
                    if (youTubePlayer != null && layLiveStreamView.getVisibility() == View.VISIBLE) {
                        youTubePlayer.pause();
                        playerUiController.showUi(true);
                        playerUiController.showPlayPauseButton(true);
                    } else if (!isWachLive) {
                        if (layGoLive.getVisibility() == View.VISIBLE)
                            layGoLive.setVisibility(View.GONE);
                    }
                } else {
                    collapsingToolbar.setTitle(" ");
                }
            }
        });
    }

    /**
     * Makes the sponsor banner the only visible bottom strip, then asks Summary (when it is the
     * current page) and Info to adjust their bottom padding.
     */
    public final void updateFragmentPadding() {
        layBanner.setVisibility(View.VISIBLE);
        lnrAdHolder.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);

        if (pagerAdapter == null)
            return;

        if (viewPager.getCurrentItem() == 1) {
            SummaryFragment fragment = (SummaryFragment) pagerAdapter.getFragment(1);
            if (fragment != null)
                fragment.updateBottomPadding();
        }

        Fragment f = pagerAdapter.getFragment(0);
        if (f instanceof MatchInfoFragmentKt) {
            matchInfoFragment = (MatchInfoFragmentKt) f;
            if (matchInfoFragment != null)
                matchInfoFragment.updateBottomPadding();
        }
    }

    public void setCurrentBallNull() {
        latestCommentary = null;
    }

    public void setMatchSummary(String matchSummary) {
        this.matchSummary = matchSummary;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Without a title it joins the team names directly, such as "TeamAvsTeamB". With a title,
     * spaces become dashes: "A vs B" becomes "A-vs-B".
     */
    public String getMatchTitle() {
        return Utils.isEmptyString(title) ? team1 + "vs" + team2 : title.replace(" ", "-");
    }

    /**
     * Compresses one file into the sync folder under downloadName, with the entry named after the
     * text following the last slash; ".../files/log_5.txt" gives "log_5.txt". A missing folder
     * stops here, and after closing it starts the signed upload for matchId.
     */
    public void zip(String sourcePath, String downloadName) {

        File file = getSyncFile(downloadName);
        if (file == null)
            return;

        String destPath = file.getAbsolutePath();
        try {
            BufferedInputStream origin;
            ZipOutputStream zipOutputStream = null;
            FileOutputStream fileOutputStream;

            fileOutputStream = new FileOutputStream(destPath);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));

            int BUFFER = 2048;
            byte[] data = new byte[BUFFER];
            Logger.v("Compress", "Adding: " + sourcePath);
            FileInputStream fi = new FileInputStream(sourcePath);
            origin = new BufferedInputStream(fi, BUFFER);

            int index = sourcePath.lastIndexOf("/");

            ZipEntry entry = new ZipEntry(sourcePath.substring(index + 1));
            zipOutputStream.putNextEntry(entry);
            int count;
            // Copies in 2048-byte chunks, and read returns -1 at end of file.
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                zipOutputStream.write(data, 0, count);
            }

            origin.close();
            zipOutputStream.close();

            ///Now upload the file with sign url
            requestSignedUploadUrl(matchId, file);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reloads the match type, which rebuilds the pager with the tabs for the new match state.
     */
    public void refreshForEndMatch() {
        fetchMatchType();
    }

    public void getDefaultBannerAds(int width, int height) {
    }

    /**
     * Posted so the confetti view has its size when its centre is taken. The burst is 500
     * particles in all directions, fading, living up to 10 s.
     */
    public final void burstKonfetti() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int centerX = viewKonfetti.getWidth() / 2;
                int centerTop = viewKonfetti.getHeight() / 2;
                viewKonfetti.build()
                        .addColors(Color.parseColor("#f99f0d"), Color.parseColor("#5acab2"), Color.parseColor("#ad2112"))
                        .setDirection(0.0, 359.0)
                        .setSpeed(3f, 10f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(10000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 5f))
                        .setPosition(centerX, centerTop)
                        .burst(500);
            }
        });
    }

    // Accessors used by the anonymous listeners above.
    public static boolean accessSponsorFlag(ScoreBoardActivity activity) { return activity.isExtraPremium; }
    public static void accessSetVideoId(ScoreBoardActivity activity, String id) { activity.videoId = id; }
    public static String accessVideoId(ScoreBoardActivity activity) { return activity.videoId; }
    public static void accessSetVideoSeekSeconds(ScoreBoardActivity activity, float seconds) { activity.videoSeekSeconds = seconds; }
    public static float accessVideoSeekSeconds(ScoreBoardActivity activity) { return activity.videoSeekSeconds; }
    /**
     * The player's current second goes into the same field as the full-screen result's seek
     * position.
     */
    public static void setCurrentSecond(ScoreBoardActivity activity, float seconds) { activity.videoSeekSeconds = seconds; }
    public static YouTubePlayer accessYouTubePlayer(ScoreBoardActivity activity) { return activity.youTubePlayer; }
    public static YouTubePlayer getYouTubePlayer(ScoreBoardActivity activity) { return activity.youTubePlayer; }
    public static void setYouTubePlayer(ScoreBoardActivity activity, YouTubePlayer player) { activity.youTubePlayer = player; }
    public static void accessShowLiveStreamingHelp(ScoreBoardActivity activity, View view) { activity.showLiveStreamingHelp(view); }
    public static void accessShowSettingsHelp(ScoreBoardActivity activity, View view) { activity.showSettingsHelp(view); }
    public static void accessShowShareHelp(ScoreBoardActivity activity, View view) { activity.showShareGuide(view); }
    public static void showLiveSettingTip(ScoreBoardActivity activity, View view) { activity.showLiveStreamingHelp(view); }
    public static void showSettingTip(ScoreBoardActivity activity, View view) { activity.showSettingsHelp(view); }
    public static void showShareTip(ScoreBoardActivity activity, View view) { activity.showShareGuide(view); }
    public static void requestFullScreen(ScoreBoardActivity activity, boolean isFullScreen) { activity.enterFullScreen(isFullScreen); }
    public static void leaveFullScreen(ScoreBoardActivity activity) { activity.exitFullScreen(); }
    public static void loadVideo(ScoreBoardActivity activity) { activity.loadYouTubeVideo(); }
    public static void playerListener(ScoreBoardActivity activity) { activity.addPlayerListener(); }
    public static int getCurrentInningValue(ScoreBoardActivity activity) { return activity.currentInning; }
    /**
     * Returns viewedSponsorIds, the set sent as ad_sponsor_id and cleared after a report that does
     * not close the screen.
     */
    public static HashSet<Integer> getPendingIds(ScoreBoardActivity activity) { return activity.viewedSponsorIds; }
    /**
     * Returns the same clickedIds set as getPendingSponsorIds.
     */
    public static HashSet<Integer> getClickedIds(ScoreBoardActivity activity) { return activity.clickedIds; }
    // Banner taps are sent as "add_clicked_ids" with the next impression report.
    public static HashSet<Integer> getPendingSponsorIds(ScoreBoardActivity activity) { return activity.clickedIds; }
    public static void recordSponsorClick(ScoreBoardActivity activity, SponsorModel sponsor) { activity.sendSponsorVisit(sponsor); }
    public static int getMatchIdValue(ScoreBoardActivity activity) { return activity.matchId; }
    public static int getTournamentIdValue(ScoreBoardActivity activity) { return activity.tournamentId; }
    public static int getRoundIdValue(ScoreBoardActivity activity) { return activity.roundId; }
    public static void setCanEditScorecard(ScoreBoardActivity activity, boolean canEdit) { activity.canEditScorecard = canEdit; }
    public static void setCanCloneMatch(ScoreBoardActivity activity, boolean canClone) { activity.canClone = canClone; }
    public static void setCanDeleteMatch(ScoreBoardActivity activity, boolean canDelete) { activity.canDelete = canDelete; }
    public static void setCanLogReport(ScoreBoardActivity activity, boolean canLogReport) { activity.canLogReport = canLogReport; }
    // The Highlights tab is added by setPagerAdapter only while this flag is set.
    public static void setHighlightAvailable(ScoreBoardActivity activity, boolean available) { activity.isFullscreenRequested = available; }
    public static void accessSetPagerAdapter(ScoreBoardActivity activity) { activity.setPagerAdapter(); }
    // Mute flag of the embedded player; loadYouTubeVideo reads the same flag for the volume.
    public static void setMuted(ScoreBoardActivity activity, boolean muted) { activity.isMuted = muted; }
    public static boolean isMutedOf(ScoreBoardActivity activity) { return activity.isMuted; }
    public static ArrayList<StreamDetails> getVideoStreams(ScoreBoardActivity activity) { return activity.streamDetails; }
    public static String getStreamUrl(ScoreBoardActivity activity) { return activity.facebookUrl; }
    public static void showBonusPointsPopup(ScoreBoardActivity activity) { activity.showBonusPointDialog(); }
    public static void showNotificationPopup(ScoreBoardActivity activity) { activity.showWhatsAppPermissionDialog(); }
    public static void requestNotFakeMatch(ScoreBoardActivity activity) { activity.reportNotFakeMatch(); }
    /**
     * May show the permission request (code 5) and return false.
     */
    public static boolean hasStoragePermission(ScoreBoardActivity activity) { return activity.checkStoragePermission(activity); }
    // Writing the audit log needs storage access that was already granted; it is not requested here.
    public static boolean isAuditLogEnabled(ScoreBoardActivity activity) { return hasPermissions(activity, WRITE_EXTERNAL_STORAGE); }
    // Sponsor banner failed: fall back to the regular ad.
    public static void updateBannerStatus(ScoreBoardActivity activity) { activity.initAd(); }
    /**
     * Always passes through to loadSponsors, which replaces the banner state and restarts
     * rotation.
     */
    public static void showNewAdFromServer(ScoreBoardActivity activity, JSONArray sponsors, int tournamentId, boolean isPremium, int cityId) {
        activity.loadSponsors(sponsors, tournamentId, isPremium, cityId);
    }
    public static Bitmap getShareImage(ScoreBoardActivity activity) { return activity.createShareBitmap(); }
    public static String getShareText(ScoreBoardActivity activity) { return activity.shareMessage; }
    // Reached after the impressions are sent on the way out (handlePendingUploads(true)), so the screen closes.
    public static void accessExitActivity(ScoreBoardActivity activity) { activity.exitActivity(); }

    /**
     * Applied after super.onCreate but before setContentView, so the layout is inflated with this
     * theme.
     */
    public void setCustomThemeNoActionBar() { setTheme(com.norvirex.norvirex.R.style.AppTheme_NoActionBar); }
    public void closeScreen() { exitActivity(); }
    public void finishScreen() { exitActivity(); }
    public void exitFullscreen() { exitFullScreen(); }
    public void initStreamingPlayer() { setupYouTubePlayer(); }
    public void getTournamentSponsors(int tournamentId) { loadTournamentSponsors(tournamentId); }
    public void setSponsorImage(ImageView imageView, SponsorModel sponsor) { animateSponsorBanner(imageView, sponsor); }
    // Sends the pending sponsor impressions and clicks; with isExit the screen closes once they are sent.
    public void handlePendingUploads(boolean isExit) { sendAdImpression(isExit); }
    public void showFloatingAd(boolean isFinishActivity) { startFloatingView(isFinishActivity); }
    /**
     * Stops the floating score service started by startFloatingView.
     */
    public void hideFloatingAd() { stopService(new Intent(this, FloatingViewService.class)); }

    /**
     * Used when starting the streaming app fails; opens its store page.
     */
    public void onStreamingLaunchFailed() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(com.norvirex.norvirex.R.string.app_playstore_streaming_url))));
    }

    // Media uploads are still running: leaving is confirmed first.
    public void showExitAlert(final boolean isExit) {
        Utils.showAlertNew(this, getString(com.norvirex.norvirex.R.string.uploading), getString(com.norvirex.norvirex.R.string.uploading_to_server), "", true, 3,
                getString(com.norvirex.norvirex.R.string.btn_yes), getString(com.norvirex.norvirex.R.string.btn_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the action button leaves, so cancelling keeps the uploads running
                        // on this screen.
                        if (isExit && view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            exitActivity();
                        }
                    }
                }, false);
    }

    // Team names and summary from a live mini scorecard message.
    public void applyMiniScore(JSONObject data) {
        // Null data is ignored. Team names change only when both team objects exist and fall back
        // to the current names per key. The summary comes from the nested object, else from a
        // plain string, else stays as it was.
        if (data == null) {
            return;
        }
        JSONObject teamA = data.optJSONObject("team_a");
        JSONObject teamB = data.optJSONObject("team_b");
        if (teamA != null && teamB != null) {
            team1 = teamA.optString("name", team1);
            team2 = teamB.optString("name", team2);
            setTitle(team1 + " vs " + team2);
        }
        JSONObject summary = data.optJSONObject("match_summary");
        setMatchSummary(summary != null ? summary.optString("summary") : data.optString("match_summary", matchSummary));
    }

    /**
     * Receives MQTT payloads rebroadcast locally. The topic prefix followed by matchId picks the
     * handler, and unknown topics are ignored.
     */
    public class MqttDataReceiver extends BroadcastReceiver {

        public MqttDataReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String mqttTopic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");

            if (mqttTopic.startsWith("lastsync_android-" + matchId)) {
                Logger.d("topicLastSyncAndroid msg " + msg);
                // From the second last-sync message on, stop listening and reload the mini scorecard
                purchasedPlanId++;
                // The counter is reset by each mini scorecard; the first last-sync message after
                // one is only counted.
                if (purchasedPlanId >= 2) {
                    NorviRex.getApp().unSubscribe();
                    fetchMiniScorecard();
                }

            } else if (mqttTopic.startsWith("miniscorecard-" + matchId)) {
                // A mini scorecard updates Summary, the title and summary, and may show a
                // new-player dialog from its data object.
                purchasedPlanId = 0;
                onMiniScoreCard(msg);
                JSONObject response = null;
                try {
                    response = new JSONObject(msg).optJSONObject("data");
                    applyMiniScore(response);
                    if (response != null) {
                        showNewPlayerDialog(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (mqttTopic.startsWith("scorecard-" + matchId)) {
                onScoreBoard(msg);

            } else if (mqttTopic.startsWith("viewercount-" + matchId)) {
                onLiveViewers(msg);
            }
        }
    }

    /**
     * Downloads an APK into a StreamingApp folder on external storage behind a horizontal progress
     * dialog, then opens it with the package installer.
     */
    public class ApkDownloadTask extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        public String fileName;
        public String directoryPath;

        public ApkDownloadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ScoreBoardActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(getString(com.norvirex.norvirex.R.string.downloading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(String... values) {
            // Progress arrives as a percent string published from the background loop.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = urlConnection.getContentLength();

                // download the file
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                String time = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date());

                // The file name is the URL's last segment prefixed with the time, so ".../app.apk"
                // is saved as "<time>_app.apk" and repeated downloads do not overwrite each other.
                fileName = params[0].substring(params[0].lastIndexOf('/') + 1, params[0].length());
                fileName = time + "_" + fileName;

                directoryPath = Environment.getExternalStorageDirectory() + File.separator + "StreamingApp/";
                File file = new File(directoryPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                OutputStream outputStream = new FileOutputStream(directoryPath + fileName);

                byte data[] = new byte[1024];
                long total = 0;
                int count;

                while ((count = inputStream.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    int progress = (int) ((total * 100) / fileLength);
                    publishProgress("" + progress);
                    outputStream.write(data, 0, count);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                return "Downloaded at: " + directoryPath + File.separator + fileName;
            } catch (Exception e) {
                Logger.e("Error: " + e.getMessage());
            }

            // Every failure ends here and returns this text, though onPostExecute still tries to
            // open the file.
            return "Something went wrong";
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            Logger.d("file " + directoryPath + File.separator + fileName);

            File file = new File(directoryPath + File.separator + fileName);
            Uri uri = null;
            // From API 24 a FileProvider content URI is used, with read permission granted to the
            // installer; earlier versions pass a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(ScoreBoardActivity.this, getApplicationContext().getPackageName() + ".provider", file);
            } else
                uri = Uri.fromFile(file);

            Logger.d("uri " + uri);

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        }
    }
}
