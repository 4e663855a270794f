/*
 * Plays one video or a playlist of videos in a VideoView, with a list beneath it whose highlighted
 * row follows the video that is playing. onCreate picks one of three modes from the intent: share
 * mode over the static ballList, a highlight list read from a parcelable extra, or a single URL.
 * setupVideoPlayer then wires the media-controller next and previous buttons, auto-advance on
 * completion and the share button. Every change of video sets currentIndex, updates the active
 * adapter's selection and videoUrl, and then calls playVideo. Sharing downloads the current video
 * through DownloadVideo, which reports back through downloadHandler, and the saved file is then
 * handed to a share chooser.
 */
package com.norvirex.norvirex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.CommonUtilsKt;
import com.norvirex.android.util.DownloadVideo;
import com.norvirex.android.util.Utils;
import com.norvirex.norvirex.model.CommentaryModel;
import com.norvirex.norvirex.model.PlayerHighlightVideo;
import com.norvirex.norvirex.scorecard.BallByBallVideoAdaperKt;
import com.norvirex.norvirex.scorecard.HighlightVideoAdapterKt;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class VideoStreamingActivity extends ScreenCaptureActivity {
    /**
     * ButterKnife.bind in onCreate fills these three view fields, so no method may touch them
     * before that call.
     */
    @BindView(R.id.VideoView)
    VideoView videoview;

    @BindView(com.norvirex.andhra.R.id.ivShare)
    ImageView ivShare;
    @BindView(com.norvirex.andhra.R.id.recyclerviewBallVideos)
    RecyclerView recyclerviewBallVideos;

    /**
     * URL of the video now loaded; each navigation path updates it before calling playVideo, and
     * downloadVideo downloads whatever it holds at that moment.
     */
    public String videoUrl;
    /**
     * Holds only the most recent progress dialog; each playVideo or setup call replaces it, and
     * the prepared listener hides whichever one the field refers to then.
     */
    public Dialog progressDialog;
    /**
     * Playback offset in milliseconds, captured in onPause and sought to in onResume; it starts at
     * 0, so the first onResume seeks to the beginning.
     */
    public int savedPosition=0;
    /**
     * Set only in share mode; in single-video mode it keeps the activity open when playback
     * completes, so the share button stays usable.
     */
    public boolean isShareVisible=false;
    public boolean isShareMode;
    public ArrayList<PlayerHighlightVideo> highlightVideos = new ArrayList<>();
    /**
     * Static, so other code fills it before this activity starts and it is shared by every
     * instance; share mode reads it at the index given by the "position" extra.
     */
    public static  ArrayList<CommentaryModel> ballList = new ArrayList<>();
    /**
     * Index into whichever list is active, ballList in share mode and highlightVideos otherwise;
     * it stays 0 in single-URL mode.
     */
    public int currentIndex=0;
    /**
     * onCreate creates at most one of ballAdapter and highlightAdapter, and the navigation code
     * checks ballAdapter first to decide which list it walks.
     */
    public BallByBallVideoAdaperKt ballAdapter;
    public DownloadVideo downloadTask;
    public String commentary;
    public HighlightVideoAdapterKt highlightAdapter;


    /**
     * Runs on the main thread when DownloadVideo posts its result; what == 0 with a non-empty
     * output path opens the share chooser with the commentary text in the message.
     */
    @SuppressLint("HandlerLeak")
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // onDestroy sets downloadTask to null, so a message that arrives after destruction
                // shares nothing.
                if (downloadTask != null) {
                    Logger.e("download----   " + downloadTask.fileOutPath);
                    if (!Utils.isEmptyString(downloadTask.fileOutPath)) {
                        Utils.shareWithFile(VideoStreamingActivity.this, "video/*", downloadTask.fileOutPath, "Share via", getString(R.string.share_ball_video_msg, commentary), true, "Commentary ball video", "");
                    }
                }
            }
        }
    };

    /**
     * getSupportActionBar returns null when the theme has no action bar, hence the check.
     */
    public final void hideActionBar() {
        ActionBar bar=getSupportActionBar();
        if(bar !=null){
            bar.hide();
        }
    }

    /**
     * Prepares the first playback and installs the listeners that later videos reuse; playVideo
     * only swaps the URI, so the controller buttons and the completion listener set here stay in
     * effect for the activity's life.
     */
    public final void setupVideoPlayer() {
        progressDialog = Utils.showProgress(VideoStreamingActivity.this, true);
        try {
            //use a media controller to control the video
            MediaController controller = new MediaController(this);
            controller.setAnchorView(videoview);
            Uri video = Uri.parse(videoUrl);
            //set the media controller for buttons
            controller.setPrevNextListeners(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ballAdapter != null) {
                        if (currentIndex< ballList.size()-1) {
                            currentIndex++;
                            ballAdapter.setSelectedPosition(currentIndex);
                            ballAdapter.notifyDataSetChanged();
                            recyclerviewBallVideos.scrollToPosition(currentIndex);
                            videoUrl= ballList.get(currentIndex).getVideoUrl();
                            playVideo();
                        }
                    }
                    else if(highlightAdapter != null) {
                        if (currentIndex< highlightVideos.size()-1) {
                            currentIndex++;
                            highlightAdapter.setSelectedPosition(currentIndex);
                            highlightAdapter.notifyDataSetChanged();
                            recyclerviewBallVideos.scrollToPosition(currentIndex);
                            videoUrl= highlightVideos.get(currentIndex).getVideoUrl();
                            playVideo();
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Previous does nothing at index 0; its bound check comes before the list
                    // choice because the lower bound is the same for both lists.
                    if(currentIndex>0) {
                        if(ballAdapter != null) {
                            currentIndex--;
                            ballAdapter.setSelectedPosition(currentIndex);
                            ballAdapter.notifyDataSetChanged();
                            recyclerviewBallVideos.scrollToPosition(currentIndex);
                            videoUrl= ballList.get(currentIndex).getVideoUrl();
                            playVideo();
                        }
                        else if(highlightAdapter != null) {
                            currentIndex--;
                            highlightAdapter.setSelectedPosition(currentIndex);
                            highlightAdapter.notifyDataSetChanged();
                            recyclerviewBallVideos.scrollToPosition(currentIndex);
                            videoUrl= highlightVideos.get(currentIndex).getVideoUrl();
                            playVideo();
                        }
                    }
                }
            });


            videoview.setMediaController(controller);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            // A bad URL or setup error is only logged; the steps below still run, and the dialog
            // shown above stays until the prepared listener fires.
            Logger.e("Error", e.getMessage());
            e.printStackTrace();
        }

        // start() may run before the media is prepared; VideoView keeps the request as its target
        // state and begins playing once preparation completes.
        videoview.requestFocus();
        //we also set an setOnPreparedListener in order to know when the video file is ready for playback
        videoview.start();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                Utils.hideProgress(progressDialog);
            }
        });

        // When a video ends in a playlist mode, the next one starts, and at the last item the
        // activity finishes. In single-video mode it finishes only when the share button is
        // hidden.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(ballAdapter != null) {
                    if (currentIndex< ballList.size()-1) {
                        currentIndex++;
                        ballAdapter.setSelectedPosition(currentIndex);
                        ballAdapter.notifyDataSetChanged();
                        recyclerviewBallVideos.scrollToPosition(currentIndex);
                        videoUrl= ballList.get(currentIndex).getVideoUrl();
                        playVideo();
                    }
                    else{
                        finish();
                    }
                }
                else if(highlightAdapter != null) {
                    if (currentIndex< highlightVideos.size()-1) {
                        currentIndex++;
                        highlightAdapter.setSelectedPosition(currentIndex);
                        highlightAdapter.notifyDataSetChanged();
                        recyclerviewBallVideos.scrollToPosition(currentIndex);
                        videoUrl= highlightVideos.get(currentIndex).getVideoUrl();
                        playVideo();
                    }
                    else{
                        finish();
                    }
                }
                else {
                    if(!isShareVisible) {
                        finish();
                    }
                }

            }
        });

        // The share button is shown only in share mode, although the click listener below is
        // attached in every mode.
        if(isShareMode){
            ivShare.setVisibility(View.VISIBLE);
            isShareVisible=true;

        }

        ivShare.setOnClickListener(view -> {
            // Below API 23 the storage permission is granted at install, so the download starts at
            // once. Otherwise it starts only if the permission is already held; if not, a
            // rationale dialog appears whose action button requests it with code 102, answered in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                downloadVideo();

            } else if (ContextCompat.checkSelfPermission(VideoStreamingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadVideo();
            } else {


                View.OnClickListener permissionClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (view.getId() == com.norvirex.andhra.R.id.btnAction) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        }
                    }
                };

                Utils.showNewPermission(VideoStreamingActivity.this, R.drawable.files_graphic, getString(R.string.permission_title),
                        getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                        permissionClick, false);
            }
        });


    }

    /**
     * Takes the commentary text from ballList at currentIndex for the share message, then starts a
     * download of videoUrl whose result comes back through downloadHandler.
     */
    public final void downloadVideo() {
        commentary= ballList.get(currentIndex).getCommentry();
        downloadTask = new DownloadVideo(VideoStreamingActivity.this, downloadHandler);
        downloadTask.execute(videoUrl);
    }

    /**
     * Loads videoUrl into the existing VideoView and starts it, with a new progress dialog that
     * the prepared listener registered here hides; the completion listener and controller buttons
     * from setupVideoPlayer are kept.
     */
    public final void playVideo(){
        progressDialog = Utils.showProgress(VideoStreamingActivity.this, true);
        try {
            Uri video = Uri.parse(videoUrl);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            Logger.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoview.requestFocus();
        //we also set an setOnPreparedListener in order to know when the video file is ready for playback
        videoview.start();
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                Utils.hideProgress(progressDialog);
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming);
        ButterKnife.bind(this);
        hideActionBar();
        // The intent must carry extras; extra_is_share selects share mode and defaults to false.
        isShareMode=getIntent().getExtras().getBoolean("extra_is_share",false);
        if(isShareMode){
            // "position" must be a valid index into ballList, which must already be filled.
            currentIndex=getIntent().getExtras().getInt("position");
            videoUrl = ballList.get(currentIndex).getVideoUrl();
            ballAdapter= new BallByBallVideoAdaperKt(this, R.layout.raw_over_commentary_ball, ballList);
            ballAdapter.setSelectedPosition(currentIndex);
            ballAdapter.notifyDataSetChanged();
            recyclerviewBallVideos.setAdapter(ballAdapter);
            recyclerviewBallVideos.scrollToPosition(currentIndex);
        }
        else {
            if(getIntent().hasExtra("extra_live_streaming_data")){
                highlightVideos = getIntent().getParcelableArrayListExtra("extra_live_streaming_data");
                // currentIndex is still 0 here, so highlight mode starts with the first video, and
                // the list must not be empty.
                videoUrl= highlightVideos.get(currentIndex).getVideoUrl();
                highlightAdapter = new HighlightVideoAdapterKt(this, R.layout.raw_over_commentary_ball, highlightVideos);
                highlightAdapter.setSelectedPosition(currentIndex);
                highlightAdapter.notifyDataSetChanged();
                recyclerviewBallVideos.setAdapter(highlightAdapter);
                recyclerviewBallVideos.scrollToPosition(currentIndex);

                Logger.d("Videos " + highlightVideos.size());
            }
            else {
                // No adapter is created in single-video mode, so the controller buttons change
                // nothing, and on completion the activity finishes unless share mode is on.
                videoUrl = getIntent().getStringExtra("extra_video_url");
            }

        }

        // Tapping a row jumps straight to that video; unlike the controller buttons, this path
        // does not scroll the list.
        recyclerviewBallVideos.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentIndex= position;
                if(ballAdapter != null){
                    ballAdapter.setSelectedPosition(currentIndex);
                    ballAdapter.notifyDataSetChanged();
                    videoUrl = ballList.get(currentIndex).getVideoUrl();
                }
                else if(highlightAdapter!=null){
                    highlightAdapter.setSelectedPosition(currentIndex);
                    highlightAdapter.notifyDataSetChanged();
                    videoUrl = highlightVideos.get(currentIndex).getVideoUrl();
                }
                playVideo();

            }
        });

        // Runs last so that videoUrl and the chosen adapter are set before the first playback and
        // before any listener reads them.
        setupVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so that onResume can seek back to it.
        savedPosition= videoview.getCurrentPosition();
        if (videoview.isPlaying()) {
            videoview.pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 matches the request made from the share rationale dialog; if the permission is now
        // granted, the download runs at once.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(VideoStreamingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                downloadVideo();
            } else {
                //User has deny from permission dialog
                CommonUtilsKt.showBottomErrorBar(VideoStreamingActivity.this, getString(R.string.permission_not_granted));

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, when savedPosition is still 0, so the first seek goes
        // to the start of the video.
        if (videoview != null) {
            videoview.seekTo(savedPosition);
            videoview.start();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog still showing so it does not outlive the activity window.
        if (progressDialog != null) {
            Utils.hideProgress(progressDialog);
        }
        // A download still running is left to finish, but its file is no longer shared.
        downloadTask = null;
        // Drops any pending download message so that handleMessage does not run for a destroyed
        // activity.
        downloadHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
