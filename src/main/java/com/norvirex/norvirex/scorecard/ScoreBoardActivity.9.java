package com.norvirex.norvirex.scorecard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanbeto.ads.banner.BannerView;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MediaUploadListener;
import com.norvirex.norvirex.MultiLingualBaseActivity;
import com.norvirex.norvirex.RefreshScroreBoard;
import com.norvirex.norvirex.api.NorviRexS3Client;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.SponsorModel;
import com.norvirex.norvirex.model.StreamDetails;
import com.norvirex.norvirex.tournament.CommonPagerAdapter;
import com.norvirex.streaming.service.IAudioPlayerService;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.orhanobut.logger.Logger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreBoardActivity extends MultiLingualBaseActivity implements TabLayout.OnTabSelectedListener, RefreshScroreBoard, MediaUploadListener {
    public View layRefresh;
    public NorviRexS3Client s3Client;
    public int inningNumber;
    public long startTime;
    public int matchId, cityId, currentTab, commentaryNumber, visitCount;
    public String inningsLabel, shareUrl;
    public int inningsIndex;
    public JSONObject liveStreamInfo;
    public int ballCount;
    public int overCount;
    public boolean canEditScorecard;
    public boolean isAdHidden;
    public CommonPagerAdapter pagerAdapter;
    public boolean isExtraPremium, canClone, canLogReport;
    public int overNumber;
    public MatchHeroesFragment matchHeroesFragment;
    public MatchMVPFragment matchMvpFragment;
    public CommentaryFragment commentaryFragment;
    public TeamScoreCardFragment teamScoreCardFragment;
    public MatchInfoFragmentKt matchInfoFragment;
    public GraphFragment graphFragment;
    public MediaFragment mediaFragment;
    public PlayerConstants.PlayerState playerState;
    public HighlightFragment highlightFragment;
    public DefaultPlayerUiController playerUiController;
    public boolean mIsPlaying;
    public MqttDataReceiver mqttDataReceiver;
    public CommentaryModel latestCommentary;
    public Timer timer;
    public Handler handler;
    public IAudioPlayerService audioPlayerService;
    public View headerView;
    public String title = "";
    public String team1 = "TeamA";
    public String team2 = "TeamA";
    public boolean isWachLive = false;
    public String matchSummary = "";
    public YouTubePlayer youTubePlayer = null;
    public ArrayList<MatchInning> matchInnings = new ArrayList<>();
    public boolean isVideoAdded = false;
    public int currentSponsorIndex = 0;
    public ArrayList<SponsorModel> sponsorList = new ArrayList<>();
    public boolean isMatchCompleted = false;
    public int tournamentId = -1;
    public HashSet<Integer> pendingIdsA = new HashSet<>();
    public HashSet<Integer> pendingIdsB = new HashSet<>();
    public ArrayList<StreamDetails> streamDetails = new ArrayList<>();
    public String videoId = "";
    public String facebookUrl = "";
    public float appBarOffset = 0f;
    public boolean isAdShown = false, canDelete = false, isMatchDeleted = false, isFullscreenRequested = false;
    public String shareMessage = "", dateLabel = "", lastSyncLabel = "";
    public int purchasedPlanId = 0;
    public boolean isAutoPlay = true;

    @BindView(com.norvirex.norvirex.R.id.viewKonfetti)
    KonfettiView viewKonfetti;
    @BindView(com.norvirex.norvirex.R.id.animateImageView)
    ImageView animateImageView;
    @BindView(com.norvirex.norvirex.R.id.layAnimation)
    FrameLayout layAnimation;

    @BindView(com.norvirex.andhra.R.id.bannerView)
    BannerView bannerView;

    @BindView(com.norvirex.andhra.R.id.pagerTeam)
    public ViewPager viewPager;

    @BindView(com.norvirex.andhra.R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(com.norvirex.andhra.R.id.layLiveStreamView)
    View layLiveStreamView;

    @BindView(com.norvirex.andhra.R.id.layBanner)
    FrameLayout layBanner;

    @BindView(com.norvirex.andhra.R.id.lnrAdHolder)
    LinearLayout lnrAdHolder;

    @BindView(com.norvirex.andhra.R.id.layGoLive)
    View layGoLive;

    @BindView(com.norvirex.andhra.R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    public final void loadYouTubeVideo(){
        if (youTubePlayer != null) {
            youTubePlayer.loadVideo(videoId, appBarOffset);
            youTubePlayer.setVolume(isAutoPlay? 0 : 70);
        }
    }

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


    public String getMatchTitle() {
        return Utils.isEmptyString(title) ? team1 + "vs" + team2 : title.replace(" ", "-");
    }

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


    public void refreshForEndMatch() {
        fetchMatchType();
    }

    public void getDefaultBannerAds(int width, int height) {
    }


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
                if (purchasedPlanId >= 2) {
                    NorviRex.getApp().unSubscribe();
                    fetchMiniScorecard();
                }

            } else if (mqttTopic.startsWith("miniscorecard-" + matchId)) {
                purchasedPlanId = 0;
                onMiniScoreCard(msg);
                JSONObject response = null;
                try {
                    response = new JSONObject(msg).optJSONObject("data");
                    applyMiniScore(response);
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

            return "Something went wrong";
        }

        @Override
        public void onPostExecute(String result) {
            progressDialog.dismiss();
            Logger.d("file " + directoryPath + File.separator + fileName);

            File file = new File(directoryPath + File.separator + fileName);
            Uri uri = null;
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
