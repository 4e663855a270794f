/*
 * Loads a player's highlight clips from the API, lists them in a recycler view and plays them one
 * after another in a single video view, with per-ball commentary under the player. onCreate reads
 * the extras, sets up the player and buttons, then fetchPlayerHighlights fills highlightVideos,
 * and its callback calls initPlayback, which builds the list and plays the clip at position. The
 * field position is the shared cursor: list clicks, clip completion, share, download and the
 * scorecard button all read or move it. For non-pro users each play raises a count kept in
 * preferences, and once that count reaches the free limit (in the watch flow), playVideo shows a
 * locked thumbnail instead of the video.
 */
package com.norvirex.norvirex

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.DownloadVideo
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProBottomSheetFragmentKt
import com.norvirex.norvirex.login.PlayerHighlightVideoAdapterKt
import com.norvirex.norvirex.model.PlayerHighlight
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.shots.widget.component.FullScreenVodControlView
import com.norvirex.norvirex.shots.widget.component.PrepareView
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.io.File
import kotlinx.android.synthetic.main.activity_player_highlight_videos.*
import org.json.JSONException
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class PlayerHighlightVideosActivity : ScreenCaptureActivity() {

    /**
     * Bundle.getInt gives 0 for a missing key, so this is null only when the intent has no extras
     * at all; the fetch runs only when it is non-null.
     */
    @JvmField
    var playerId: Int? = null

    @JvmField
    var matchId: Int? = null

    /**
     * Chooses the back-press result URI and the share path segment, and it is the only case in
     * which isFreeLimitReached can be true.
     */
    @JvmField
    var fromWatch = false

    var pDialog: Dialog? = null

    var video: File? = null

    @JvmField
    var shareText: String? = null

    @JvmField
    var adapter: PlayerHighlightVideoAdapterKt? = null

    /**
     * Index into highlightVideos of the current clip; it must stay below highlightVideos.size,
     * since every reader indexes the list directly.
     */
    var position = 0

    var download: DownloadVideo? = null

    var mController: StandardVideoController? = null

    /**
     * Created on the first real play and reused after that, so the controller never gets a second
     * one.
     */
    private var prepareView: PrepareView? = null

    /**
     * The next field and this one record where mVideoView sits in the layout, so playVideo can
     * re-insert it at the same index after it has been detached.
     */
    private var videoParent: ViewGroup? = null

    private var videoIndex = 0

    @JvmField
    var source: String? = ""

    @JvmField
    var videoType: String? = "all"

    /**
     * The adapter is given this same list, and a successful fetch clears it and fills it again.
     */
    var highlightVideos = ArrayList<PlayerHighlight>()

    /**
     * Stays -1 until initPlayback loads the stored count; each non-pro play raises it and writes
     * it back, e.g. stored 2 becomes 3 after the next play.
     */
    var playVideoCount = -1

    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Reacts only to message 0, and only once a download exists, by showing its output
            // path in the success bar.
            if (msg.what == 0 && download != null) {
                val fileOutPath = download!!.fileOutPath
                Logger.d("File lenth " + File(fileOutPath).length())
                Logger.e("download----   " + download!!.fileOutPath)
                showBottomSuccessBar(
                    this@PlayerHighlightVideosActivity,
                    getString(R.string.downloaded_at),
                    download!!.fileOutPath
                )
            }
        }
    }

    /**
     * Hands the caller a result URI: the watch-highlight link when opened from watch, otherwise
     * the scorecard link ending in matchId.
     */
    override fun onBackPressed() {
        val intent = Intent()
        if (fromWatch) {
            intent.data = Uri.parse("https://scoreapp.example/watch/highlight")
        } else {
            intent.data = Uri.parse("http://scoreapp.example/scorecard/" + matchId)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the commentary panel and portrait shows it again.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> viewCommentary!!.visibility = View.GONE
            Configuration.ORIENTATION_PORTRAIT -> viewCommentary!!.visibility = View.VISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_highlight_videos)
        ButterKnife.bind(this)
        hideActionBar()
        playerId = intent.extras?.getInt("playerId")
        matchId = intent.extras?.getInt("match_id")
        fromWatch = intent.extras?.getBoolean("extra_from_watch", false) ?: false
        source = intent.extras?.getString("extra_from_scource", "") ?: ""
        videoType = intent.extras?.getString("extra_tyep", "all") ?: "all"
        // setupVideoPlayer has to run before any play, because playVideo relies on mController and
        // videoParent; the fetch comes last because its callback starts playback.
        setupVideoPlayer()
        initWidgetControl()
        if (playerId != null) fetchPlayerHighlights()
    }

    override fun onPause() {
        super.onPause()
        // A playing clip is only paused so it can resume, while a player that is not playing is
        // released.
        if (mVideoView.isPlaying()) {
            mVideoView.pause()
        } else {
            mVideoView.release()
        }
    }

    override fun onDestroy() {
        mVideoView.release()
        // Drops the "list" tag that playVideo registers the player under.
        VideoViewManager.instance().remove("list")
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    fun initRecyclerView() {
        adapter = PlayerHighlightVideoAdapterKt(
            this,
            R.layout.raw_over_commentary_ball,
            highlightVideos
        )
        // Marks the current clip in the list before the adapter is attached, then scrolls to it.
        adapter!!.selectedPosition = position
        adapter!!.notifyDataSetChanged()

        recyclerviewBallVideos!!.adapter = adapter
        recyclerviewBallVideos!!.scrollToPosition(position)
        recyclerviewBallVideos!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                pos: Int
            ) {
                // The when has only an else branch, so a tap anywhere in a row selects that clip
                // and plays it.
                when (view.id) {
                    else -> {
                        position = pos
                        if (this@PlayerHighlightVideosActivity.adapter != null) {
                            this@PlayerHighlightVideosActivity.adapter!!.selectedPosition =
                                position
                            this@PlayerHighlightVideosActivity.adapter!!.notifyDataSetChanged()
                        }
                        playVideo(position)
                    }
                }
            }
        })
    }

    fun initPlayback() {
        // Loads the stored play count before the first play, so the count keeps counting from the
        // persisted value.
        playVideoCount = PreferenceUtil.getInstance(
            this,
            AppConstants.APP_PREF
        ).getInteger("pref_key_ch_highlight_play_video_count")
        initRecyclerView()
        playVideo(position)
    }

    fun initWidgetControl() {

        // Checked once at setup; playVideo also hides the button whenever it shows the locked
        // view.
        if (isFreeLimitReached) {
            ivDownloadVideo!!.visibility = View.GONE
        }

        // A signed-in user sees the download button only for their own highlights, while a guest
        // keeps it unless the free limit hides it.
        if (!NorviRex.getApp().isGuestUser) {
            val userId = NorviRex.getApp().currentUser.userId
            if (playerId == null || playerId != userId)
                ivDownloadVideo!!.visibility = View.GONE
        }

        ivBack!!.setOnClickListener(View.OnClickListener { onBackPressed() })

        ivFullScreen!!.setOnClickListener(View.OnClickListener {
            Logger.d("requestedOrientation $requestedOrientation")
            // Flips between portrait and landscape; any orientation other than portrait goes back
            // to portrait.
            requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })

        ivDownloadVideo!!.setOnClickListener(View.OnClickListener {
            // Downloads the clip at the current position.
            val videoUrl = highlightVideos[position].videoUrl!!
            Utils.downloadVideo(this, videoUrl)
            showBottomSuccessBar(this, getString(R.string.downloading_title))
            try {
                FirebaseHelper.getInstance(this).logEvent("highlights_download", "userid", playerId.toString(), "matchid", matchId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })


        ivShare!!.setOnClickListener(View.OnClickListener {
            if (highlightVideos.size > 0) shareHighlight()
        })

        ivScoreCard!!.setOnClickListener(View.OnClickListener {
            intent = Intent(this, ScoreBoardActivity::class.java)
            intent.putExtra("showHeroes", true)
            intent.putExtra("fromMatch", true)
            // Opens the scoreboard for the match of the current clip, not for the matchId extra.
            intent.putExtra("match_id", highlightVideos[position].matchId)
            intent.putExtra("extra_from_notification", true)
            startActivity(intent)
            Utils.activityChangeAnimationSlide(this, true)
        })

        ivMuteUnMute!!.setOnClickListener { v ->
            mVideoView.setMute(!mVideoView.isMute())
            // The icon follows the player's mute state after the toggle.
            ivMuteUnMute!!.setImageResource(if (mVideoView.isMute()) R.drawable.ic_mute_icon else R.drawable.ic_unmute_icon)
        }

        // This thumbnail is shown only in the locked state, so a tap on it offers the upgrade
        // sheet.
        viewThumb!!.setOnClickListener(View.OnClickListener { openBottomSheetForBecomePro() })
    }

    // Shows the last ball of an over (e.g. "12.0") as "11.6"
    fun formatBall(ball: String): String {
        // Only a ".0" fraction is rewritten; "12.3" or "12" come back unchanged.
        val temp = ball.split(".").toTypedArray()
        if (temp.size > 1 && temp[1].equals("0", ignoreCase = true)) return (temp[0].toInt() - 1).toString() + ".6"
        return ball
    }

    fun fetchPlayerHighlights() {
        Logger.d("getPlayerHighlightVideos")
        val apiCallback: CallbackAdapter = object : CallbackAdapter() {
            override fun onApiResponse(resp: ErrorResponse?, result: BaseResponse?) {
                // A null ErrorResponse means success; an error response is only logged and leaves
                // the screen as it is.
                if (resp == null) {
                    try {
                        val jsonArray = result!!.jsonArray
                        Logger.d("get_player_highlight $jsonArray")
                        // An empty or missing array goes to emptyViewVisibility, and the list
                        // keeps what it held before.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            highlightVideos.clear()
                            val gson = Gson()
                            for (i in 0 until jsonArray.length()) {
                                highlightVideos.add(
                                    gson.fromJson(
                                        jsonArray.getJSONObject(i).toString(),
                                        PlayerHighlight::class.java
                                    )
                                )
                            }
                            Logger.d("ballList size " + highlightVideos.size)
                            if (highlightVideos.size > 0) {
                                // The bottom bar appears and playback starts only when at least
                                // one clip was parsed.
                                layBottom!!.visibility = View.VISIBLE
                                initPlayback()
                            }
                        } else emptyViewVisibility(true, "")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    Logger.d("get_player_highlight $resp")
                }
            }
        }

        // Enqueued under the tag "get_player_highlight" with the device id, the access token, both
        // ids and the videoType filter.
        ApiCallManager.enqueue("get_player_highlight", NorviRex.apiClient.getPlayerHighlightVideos(Utils.udid(this), NorviRex.getApp().accessToken, playerId!!, matchId!!, videoType), apiCallback)
    }

    fun buildTitle(data: PlayerHighlight): String {
        // Joins summary, " vs " and the opponent team, then appends the match date converted from
        // yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy.
        return data.summary + " vs " + data.opponentTeam + " " + Utils.changeDateformate(data.matchDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy")
    }

    fun hideActionBar() {
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
    }

    fun setupVideoPlayer() {
        // When the view has no ViewGroup parent, videoParent is null, and the later re-insert in
        // playVideo is skipped.
        videoParent = mVideoView.parent as? ViewGroup
        videoIndex = videoParent?.indexOfChild(mVideoView) ?: 0
        mVideoView.setLooping(false)
        mVideoView.setScreenScaleType(5)
        mController = StandardVideoController(this)
        // Orientation is switched only by the ivFullScreen button, not by the controller.
        mController!!.setEnableOrientation(false)
        mController!!.addControlComponent(FullScreenVodControlView(this))
        mVideoView.setVideoController(mController)
        mVideoView.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                Logger.d("onPlayStateChanged $playState")
                when (playState) {
                    // Idle detaches the video view from its parent; playVideo re-attaches it
                    // before starting.
                    VideoView.STATE_IDLE -> Utils.removeViewFormParent(mVideoView)
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        // Advances automatically when a clip finishes; with 3 clips, the end of
                        // clip 2 moves to clip 3 (position 2), and the end of that last clip only
                        // restores portrait.
                        if (position < highlightVideos.size - 1) {
                            position++
                            adapter!!.selectedPosition = position
                            adapter!!.notifyDataSetChanged()
                            playVideo(position)
                        } else {
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
                Logger.d("onPlayerStateChanged $playerState")
                when (playerState) {
                    // Normal and full screen both set the same scale type here.
                    VideoView.PLAYER_NORMAL -> {
                        mVideoView.setScreenScaleType(1)
                        Logger.d("enter normal screen")
                    }
                    VideoView.PLAYER_FULL_SCREEN -> {
                        Logger.d("enter full screen")
                        mVideoView.setScreenScaleType(1)
                    }
                }
            }
        })
    }

    val isFreeLimitReached: Boolean
        get() {
            // Reads the count that playVideo persists for non-pro plays.
            val count = PreferenceUtil.getInstance(this, AppConstants.APP_PREF).getInteger("pref_key_ch_highlight_play_video_count")
            if (fromWatch) {
                val freeVideoCount = NorviRex.getApp().premiumFeaturesSetting.chHighlightFreeVideoCount
                // Only the watch flow is limited: with a free count of 3, a stored count of 3 or
                // more means the limit is reached.
                if (count >= freeVideoCount!!) return true
            }
            return false
        }

    val isNotPro: Boolean
        get() = NorviRex.getApp().isGuestUser || !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 0

    fun openBottomSheetForBecomePro() {
        val bottomSheetFragment: GoProBottomSheetFragmentKt = GoProBottomSheetFragmentKt.newInstance(source!!)
        bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
    }

    fun showCommentary(commentaryModel: PlayerHighlight) {
        Logger.d("requestedOrientation $requestedOrientation")
        // Shown for every clip, the locked ones included.
        viewCommentary!!.visibility = View.VISIBLE
        tvBall!!.text = formatBall(commentaryModel.ball!!)
        tvBallLabel!!.text = commentaryModel.type
        // Type "4" and type "6" each get their own colour and background; any other type uses the
        // wicket styling.
        if (commentaryModel.type.equals("4")) {
            tvBallLabel!!.setTextColor(ContextCompat.getColor(this, R.color.ball_four))
            tvBallLabel!!.setBackgroundResource(R.drawable.commentary_four_background)
        } else if (commentaryModel.type.equals("6")) {
            tvBallLabel!!.setTextColor(ContextCompat.getColor(this, R.color.ball_six))
            tvBallLabel!!.setBackgroundResource(R.drawable.commentary_six_background)
        } else {
            tvBallLabel!!.setTextColor(ContextCompat.getColor(this, R.color.start_match_bg_overlay_color))
            tvBallLabel!!.setBackgroundResource(R.drawable.commentary_wicket_background)
        }
        // The detail line is cleared, and the commentary text goes into the extra line.
        tvBallDetail!!.text = ""
        tvBallDetailExtra!!.text = commentaryModel.commentary
    }

    fun shareHighlight() {
        val highlightModel = highlightVideos[position]
        // The path is highlight-video/, then watch or other, then the player id and the match id
        // of the current clip.
        val shareUrl = "https://scoreapp.example/highlight-video/" + (if (fromWatch) "watch" else "other") + "/" + playerId + "/" + highlightModel.matchId
        // Kept in shareText after the share, as well as being passed to the share sheet.
        shareText = getString(R.string.player_highlight_share, highlightModel.playerName, shareUrl) + " " + getString(R.string.share_via_app)
        Utils.startShare(
            this@PlayerHighlightVideosActivity,
            null,
            "text/plain",
            "",
            shareText,
            true,
            "Share Highlight Video",
            "Share Highlight Video"
        )
    }

    fun playVideo(position: Int) {
        val highlightModel = highlightVideos[position]
        // Locked state: with the limit reached and no pro account, the thumbnail with a lock icon
        // is shown instead of the player.
        if (isFreeLimitReached && isNotPro) {
            viewThumb!!.visibility = View.VISIBLE
            mVideoView.visibility = View.GONE
            ivDownloadVideo!!.visibility = View.GONE
            tvTitle!!.text = buildTitle(highlightModel)
            (viewThumb!!.findViewById<View>(R.id.ivPlay) as ImageView).setImageResource(R.drawable.ic_lock_white)
            Utils.setImageFromUrl(this, highlightModel.thumbnailUrl, ivThumbnail, false, true, -1, false, null, "", "")
        } else {
            viewThumb!!.visibility = View.GONE
            mVideoView.visibility = View.VISIBLE
            adapter?.selectedPosition = position
            Logger.d("URL " + highlightModel.videoUrl)
            mVideoView.setUrl(highlightModel.videoUrl)
            // Detached before it is re-added at videoIndex, because ViewGroup.addView rejects a
            // view that already has a parent.
            Utils.removeViewFormParent(mVideoView)
            if (prepareView == null) {
                val view = PrepareView(this)
                view.setClickStart()
                // A single PrepareView is added to the controller on the first play and reused.
                mController!!.addControlComponent(view)
                prepareView = view
            }
            // add releases the view it held under "list", this one on a later play, and the idle
            // state detaches it, so it is attached back after.
            VideoViewManager.instance().add(mVideoView, "list")
            videoParent?.addView(mVideoView, videoIndex)
            mVideoView.start()
            // Only non-pro plays are counted, so the count of a pro user never reaches the limit.
            if (isNotPro) {
                playVideoCount++
                PreferenceUtil.getInstance(
                    this,
                    AppConstants.APP_PREF
                ).putInteger("pref_key_ch_highlight_play_video_count", playVideoCount)
            }
        }
        showCommentary(highlightModel)
        // A failure while logging analytics is caught, so it cannot stop the clip from playing.
        try {
            FirebaseHelper.getInstance(this).logEvent("ch_highlight_video_played", "ballType", highlightModel.type, "source", source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun emptyViewVisibility(isHide: Boolean, message: String?) {
    }

    companion object
}
