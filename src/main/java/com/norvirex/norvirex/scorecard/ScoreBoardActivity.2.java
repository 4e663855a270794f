package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.util.AppConstants;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.ads.AdsManager;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.PlayerStatsData;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.streaming.service.IAudioPlayerService;
import com.norvirex.streaming.service.ServiceIntentBuilder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {

    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.norvirex.andhra.R.id.tabLayoutScoreBoard)
    TabLayout tabLayoutScoreCard;
    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;
    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;
    @BindView(com.norvirex.andhra.R.id.layLiveStreamView)
    View layLiveStreamView;

    public String title = "", matchDate = "";
    public String overs;

    public View layRefresh;
    public MatchInfoFragmentKt matchInfoFragment;
    public CommentaryFragment commentaryFragment;
    public AdsManager adsManager;
    public boolean isExtraPremium;
    public boolean canClone;
    public boolean isFirstLoad;
    public String tournamentName;
    public YouTubePlayer youTubePlayer = null;
    public boolean isLivematch;
    public ArrayList<MatchInning> matchInnings = new ArrayList<>();
    public boolean isMatchCompleted = false;
    public int ballCount;
    @BindView(com.norvirex.andhra.R.id.lnrAdView)
    LinearLayout lnrAdView;
    public int tournamentId = -1;
    public int matchId;

    public PlayerConstants.PlayerState playerState;
    public DefaultPlayerUiController playerUiController;

    public int cityId;
    public TeamScoreCardFragment teamScoreCardFragment;
    public HashSet<Integer> pendingIdsA = new HashSet<>();
    public HashSet<Integer> clickedIds = new HashSet<>();
    public int ballCount2;
    public ArrayList<StreamDetails> streamDetails = new ArrayList<>();
    public String videoId = "";
    public String facebookUrl = "";
    public GraphFragment graphFragment;
    public View rootView;
    public long lastSyncTime;

    public int overNumber;
    public String inningsLabel;
    public String shareUrl;
    public Timer timer;
    public IAudioPlayerService audioPlayerService;
    public PlayerStatsData outBatsmanData, newBatsmanData, newBowlerData;
    @BindView(com.norvirex.andhra.R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(com.norvirex.andhra.R.id.layBottom)
    RelativeLayout layBottom;

    @BindView(com.norvirex.andhra.R.id.youTubePlayerView)
    YouTubePlayerView youTubePlayerView;
    public float appBarOffset = 0;
    public Utils.SelectedTabs selectedTab = Utils.SelectedTabs.SUMMARY;
    public boolean fromScoring = false;
    public boolean canDelete = false;

    public final void setupYouTubePlayer() {
        // Only the first stream's official flag picks the message. With no streams, no bar is
        // shown, but the player still starts.
        if (streamDetails.size()>0) {
            CommonUtilsKt.showBottomSuccessBar(this,"", getString(streamDetails.get(0).isOfficial()==1?com.norvirex.norvirex.R.string.msg_official_stream:com.norvirex.norvirex.R.string.msg_unofficial_stream));
        }

        youTubePlayerView.setVisibility(View.VISIBLE);
        // controls(0) hides the built-in YouTube controls; DefaultPlayerUiController below
        // supplies the visible UI.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder()
                .controls(0)
                .build();
        // The player is initialised only once. Later calls only make the view visible and add the
        // lifecycle observer again.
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

                    // The custom UI is attached before loadVideo so the controls exist when
                    // playback starts.
                    youTubePlayerView.setCustomPlayerUi(playerUiController.getRootView());
                    ScoreBoardActivity.loadVideo(ScoreBoardActivity.this);
                    ScoreBoardActivity.playerListener(ScoreBoardActivity.this);
                }

                @Override
                public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                    super.onCurrentSecond(youTubePlayer, second);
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
        getLifecycle().addObserver(youTubePlayerView);
    }

    public final void showWhatsAppPermissionDialog() {
        // Only users whose stored WhatsApp permission is 0 are nudged, and only when popup data
        // has been saved.
        if (PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_key_user_whatsapp_permission") == 0) {

            if (Utils.isEnableNudgeForWhatsappPermission(this)) {
                String popupData = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getString("pref_key_user_whatsapp_popup_scorecard");
                if (!Utils.isEmptyString(popupData)) {
                    WhatsAppPermissionDialogFragment fm = WhatsAppPermissionDialogFragment.Companion.newInstance();
                    // Not cancelable, so the dialog must dismiss itself.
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

    public final boolean checkStoragePermission(AppCompatActivity activity) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install, so true is returned without a check.
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Only WRITE is checked, but READ and WRITE are requested together. Request code 5
                // must match the permissions-result handler, and false means the result arrives
                // later.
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

    public final void sendAdImpression(final boolean showRating) {
        JsonObject body = new JsonObject();

        // HashSet order is not defined, so the joined id order can differ between calls. Two ids 4
        // and 9 give "4,9" or "9,4"; an empty set sends "".
        List<Integer> list = new ArrayList<>(pendingIdsA);
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0)
                ids = String.valueOf(list.get(i));
            else
                ids = ids + "," + list.get(i);
        }

        List<Integer> list2 = new ArrayList<>(clickedIds);
        // This local string shadows the clickedIds field for the rest of the method; the field is
        // reached only through getClickedIds in the callback.
        String clickedIds = "";
        for (int i = 0; i < list2.size(); i++) {
            if (i == 0)
                clickedIds = String.valueOf(list2.get(i));
            else
                clickedIds = clickedIds + "," + list2.get(i);
        }

        body.addProperty("ad_sponsor_id", ids);
        body.addProperty("add_clicked_ids", clickedIds);

        // Premium always sends tournament_id, even when it is still -1. Otherwise a positive
        // tournament id wins, and city_id is the fallback.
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

                // The callback runs on success and on error alike. With showRating the pending and
                // clicked sets are not cleared, so they are sent again next time.
                if (showRating) {
                    // Rating is enabled only after more than 3 balls, so 4 or more.
                    if (getBallCountValue(ScoreBoardActivity.this) > 3)
                        PreferenceUtil.getInstance(ScoreBoardActivity.this, AppConstants.APP_PREF).putBoolean(AppConstants.KEY_RATING_ENABLE, true);

                    refreshScoreCard(ScoreBoardActivity.this);
                } else {
                    getPendingIds(ScoreBoardActivity.this).clear();
                    getClickedIds(ScoreBoardActivity.this).clear();
                }
            }
        });
    }

    public final void handleBackPress() {
        try {
            // Back press leaves full screen first and stays on the screen; only a second back
            // reaches picture-in-picture or exit.
            if (youTubePlayerView.isFullScreen()) {
                exitFullScreen();
                return;
            }

            if (isLivematch) {
                // Picture-in-picture needs API 24 and the device feature. It is used only for a
                // live match whose stream view is showing and whose player is PLAYING; otherwise
                // the activity exits.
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

    public final void bindAudioService() {

        ServiceConnection audioServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                audioPlayerService = IAudioPlayerService.Stub.asInterface(iBinder);
                try {
                    User user = NorviRex.getApp().getCurrentUser();

                    // getCurrentUser is dereferenced with no null check, so a signed-out user
                    // throws NullPointerException in this callback.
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
                // Cleared on disconnect, so callers must null-check audioPlayerService before use.
                audioPlayerService = null;
            }
        };

        // BIND_AUTO_CREATE starts the service if needed. false means the bind failed, so
        // onServiceConnected will not be called.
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
                        // On a JSON parse failure the progress dialog is already hidden and the
                        // user stays on this screen without a message.
                        response = new JSONObject(result.getData().toString());
                        Logger.d("deleteMatch " + response);
                        Utils.showToast(ScoreBoardActivity.this, response.optString("message"), 2, false);

                        Intent intent = new Intent(ScoreBoardActivity.this, AssociationMainActivity.class);
                        // CLEAR_TASK with NEW_TASK drops the whole back stack, so this deleted
                        // match's screen cannot be reached with back.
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
     * Orientation and window flags change only when isFullScreen is true. The layout changes and
     * the player toggle always run, so false gives an in-place full-size player without rotating.
     */
    public final void enterFullScreen(boolean isFullScreen) {

        if(isFullScreen){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The current visibility is kept in the view's tag before hiding, because exitFullScreen
        // reads the tag back to restore it. Stored as an Integer, and exitFullScreen casts it back
        // to int, so a tag of any other type throws there and is caught.
        layBanner.setTag(layBanner.getVisibility());
        layBanner.setVisibility(View.GONE);

        layBottom.setVisibility(View.GONE);

        // Same save-to-tag pattern as layBanner; the restore in exitFullScreen depends on this tag
        // being an Integer.
        lnrAdView.setTag(lnrAdView.getVisibility());
        lnrAdView.setVisibility(View.GONE);

        bannerView.setTag(bannerView.getVisibility());
        bannerView.setVisibility(View.GONE);

        tabLayoutScoreCard.setVisibility(View.GONE);

        getSupportActionBar().hide();

        ViewGroup.LayoutParams params2 = appBarLayout.getLayoutParams();
        // The cast assumes appBarLayout's parent is a CoordinatorLayout; any other parent throws
        // ClassCastException here.
        CoordinatorLayout.LayoutParams coordinatorLayoutParam = (CoordinatorLayout.LayoutParams)params2;
        coordinatorLayoutParam.gravity = Gravity.CENTER;
        coordinatorLayoutParam.width = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        coordinatorLayoutParam.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        appBarLayout.setLayoutParams(coordinatorLayoutParam);
        appBarLayout.requestLayout();

        // toggleFullScreen flips state, so every entry must be paired with exactly one
        // exitFullScreen call or the player and the layout go out of step.
        youTubePlayerView.toggleFullScreen();
    }

    public void checkNewPlayerData() {
        // Only one dialog is shown per call, in the order out batsman, then new batsman, then new
        // bowler; the other data stay set.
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

    public final void exitActivity() {

        // Integer division truncates, so 59 999 ms gives 0 minutes. With lastSyncTime still 0, the
        // result is minutes since the epoch.
        long minutesSpent = (System.currentTimeMillis() - lastSyncTime) / 60000;
        Logger.d("minutes spent "+minutesSpent);

        // When this is the last activity in the task, the splash screen is started so leaving does
        // not close the app.
        if(Utils.isLastActivity(this)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }

        setResult(RESULT_OK);

        Utils.finishActivitySlide(this);
    }

    public void displayLiveStreamingSettingHelp() {
        try {
            // Delayed 500 ms so the toolbar menu item exists before it is looked up; findViewById
            // can still return null if the menu is not inflated yet.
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

    public void displaySettingHelp() {
        boolean isAlreadShow = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getBoolean("keySettingHelp", false);
        // Settings help is shown first; share help shows only on later calls, once settings help
        // has been seen.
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

                // The flag is stored right away, before the delayed tip runs, so the tip counts as
                // shown even if the activity finishes first.
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF).putBoolean("keySettingHelp", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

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
     * Always forces portrait and clears FLAG_FULLSCREEN, even if enterFullScreen ran with false
     * and never set them.
     */
    public final void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set VISIBLE first, then overwritten by the tag restore below, so a banner that was
        // hidden before full screen stays hidden afterwards.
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

        // Toggles back the player state flipped in enterFullScreen; calling this when the player
        // is not full screen would put it into full screen instead.
        youTubePlayerView.toggleFullScreen();

        try {
            Logger.d("on ----- "+lnrAdView.getTag());

            // Restore the visibilities saved before entering full screen
            if (lnrAdView.getTag() != null)
                lnrAdView.setVisibility((int )lnrAdView.getTag());

            if (bannerView.getTag() != null)
                bannerView.setVisibility((int )bannerView.getTag());

            // Done after the toggle so the tags stored by enterFullScreen win over the VISIBLE set
            // above. A tag is null if full screen was never entered through enterFullScreen, and
            // then the earlier VISIBLE stays.
            if (layBanner.getTag() != null)
                layBanner.setVisibility((int )layBanner.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
