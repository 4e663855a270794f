package com.norvirex.norvirex

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.model.StreamDetails
import com.norvirex.norvirex.scorecard.MatchYoutubeVideosActivity
import com.orhanobut.logger.Logger
import org.json.JSONArray
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

/**
 * Plays one YouTube video full width.
 *
 * Extras: "extra_video_id" (a video id or a YouTube link), "video_seek_seconds" (start position in
 * seconds, sent as an Int or a String), and for match streams "extra_video_ids" (all streams of
 * the match, StreamDetails), "match_id", "tournament_id", "extra_is_live". A stream without a
 * YouTube id but with "extra_facebook_video_url" opens that link instead.
 */
class VideoYouTubePlayerActivity : BaseActivity() {

    private var youTubePlayerView: YouTubePlayerView? = null
    private var youTubePlayer: YouTubePlayer? = null
    private var videoId: String? = null
    private var startSeconds = 0f
    private var currentSecond = 0f
    private var sponsorRotation: Runnable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_youtube_player)
        supportActionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        videoId = extractVideoId(intent.getStringExtra("extra_video_id"))
        startSeconds = savedInstanceState?.getFloat(STATE_SECOND) ?: readSeekSeconds()

        if (videoId.isNullOrEmpty()) {
            val facebookUrl = intent.getStringExtra("extra_facebook_video_url")
            if (!facebookUrl.isNullOrEmpty()) {
                // not a YouTube stream: hand the link to whatever app can show it
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)))
                } catch (e: Exception) {
                    Logger.e("no app for $facebookUrl")
                }
                finish()
                return
            }
            showError(getString(R.string.youtube_no_video))
            return
        }
        setupPlayer()
        setupMoreStreams()
    }

    /** Start position: "video_seek_seconds" may be an Int, a Long, a Float or a numeric String. */
    private fun readSeekSeconds(): Float {
        val value = intent.extras?.get("video_seek_seconds") ?: return 0f
        val seconds = when (value) {
            is Number -> value.toFloat()
            is String -> value.trim().toFloatOrNull() ?: 0f
            else -> 0f
        }
        return if (seconds > 0f) seconds else 0f
    }

    private fun setupPlayer() {
        val container = findViewById<FrameLayout>(R.id.youtubePlayerContainer)
        val playerView = YouTubePlayerView(this)
        // initialised below with our own options; automatic initialisation would do it twice
        playerView.enableAutomaticInitialization = false
        container.addView(playerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        youTubePlayerView = playerView
        lifecycle.addObserver(playerView)

        val options = IFramePlayerOptions.Builder().controls(0).build()
        playerView.initialize(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@VideoYouTubePlayerActivity.youTubePlayer = youTubePlayer
                val uiController = DefaultPlayerUiController(playerView, youTubePlayer)
                uiController.showYouTubeButton(true)
                uiController.showMenuButton(false)
                uiController.showSeekBar(true)
                uiController.showCurrentTime(true)
                uiController.showPlayPauseButton(true)
                uiController.setFullScreenButtonClickListener(View.OnClickListener { toggleFullScreen() })
                playerView.setCustomPlayerUi(uiController.rootView)
                youTubePlayer.loadVideo(videoId!!, startSeconds)
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                currentSecond = second
            }

            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                Logger.e("YouTube error $error for $videoId")
                showError(getString(R.string.youtube_play_error))
            }
        }, options)
    }

    /** Match streams: when the match has other streams, offers the list of all of them. */
    private fun setupMoreStreams() {
        val streams = intent.getParcelableArrayListExtra<StreamDetails>("extra_video_ids") ?: return
        if (streams.size <= 1) return
        val moreStreams = findViewById<TextView>(R.id.tvMoreStreams)
        moreStreams.visibility = View.VISIBLE
        moreStreams.setOnClickListener {
            val listIntent = Intent(this, MatchYoutubeVideosActivity::class.java)
            listIntent.putParcelableArrayListExtra("extra_video_ids", streams)
            listIntent.putExtra("match_id", intent.getIntExtra("match_id", 0))
            listIntent.putExtra("tournament_id", intent.getIntExtra("tournament_id", 0))
            listIntent.putExtra("extra_is_live", intent.getBooleanExtra("extra_is_live", false))
            startActivity(listIntent)
            finish()
        }
    }

    /**
     * Plays stream [position] of "extra_video_ids" (picked in VideoStreamsFragment) in this player;
     * a stream without a YouTube id but with a Facebook link opens that link instead.
     */
    fun swichVideo(position: Int) {
        val streams = intent.getParcelableArrayListExtra<StreamDetails>("extra_video_ids") ?: return
        val stream = streams.getOrNull(position) ?: return
        val id = extractVideoId(stream.streamingUrl)
        if (id.isNullOrEmpty()) {
            val facebookUrl = stream.facebookUrl
            if (!facebookUrl.isNullOrEmpty()) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)))
                } catch (e: Exception) {
                    Logger.e("no app for $facebookUrl")
                }
            }
            return
        }
        if (youTubePlayerView?.isFullScreen() == true) toggleFullScreen()
        videoId = id
        currentSecond = 0f
        startSeconds = 0f
        findViewById<TextView>(R.id.tvYoutubeError)?.visibility = View.GONE
        val player = youTubePlayer
        if (player != null) {
            player.loadVideo(id, 0f)
        } else if (youTubePlayerView == null) {
            setupPlayer()
        }
    }

    /** Shows or hides the batsman score overlay (layBatsmanScore) that PlayerMatchScoreCallback fills. */
    fun setOverlayVisible(visible: Boolean) {
        findViewById<View>(R.id.layBatsmanScore)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the tournament's ad sponsors (tournament_ad_data, kept by TournamentSponsorsCallback)
     * under the video, one banner at a time starting at [position]; each stays for its
     * time_interval seconds (5 when missing) and then the next one follows, looping. Tapping a
     * banner opens its site_url. With [restart] false a rotation already running is left as is.
     */
    fun setupSponsorBanners(sponsors: JSONArray?, tournamentId: Int, restart: Boolean, position: Int) {
        val banner = findViewById<ImageView>(R.id.ivSponsorBanner) ?: return
        if (sponsors == null || sponsors.length() == 0 || isFinishing) {
            banner.visibility = View.GONE
            return
        }
        if (!restart && banner.visibility == View.VISIBLE) return
        Logger.d("sponsor banners for tournament $tournamentId: ${sponsors.length()}")
        sponsorRotation?.let { banner.removeCallbacks(it) }
        showSponsorBanner(banner, sponsors, position.coerceIn(0, sponsors.length() - 1))
    }

    private fun showSponsorBanner(banner: ImageView, sponsors: JSONArray, index: Int) {
        if (isFinishing) return
        val sponsor = sponsors.optJSONObject(index)
        val image = sponsor?.optString("banner")?.takeIf { it.isNotEmpty() } ?: sponsor?.optString("logo")
        if (!image.isNullOrEmpty()) {
            banner.visibility = View.VISIBLE
            Utils.setImageFromUrl(this, image, banner, false, false, -1, false, null, "", "sponsor/")
            val siteUrl = sponsor.optString("site_url")
            banner.setOnClickListener {
                if (!siteUrl.isNullOrEmpty()) openDefaultAppBrowser(siteUrl)
            }
        }
        if (sponsors.length() > 1) {
            val seconds = sponsor?.optInt("time_interval")?.takeIf { it > 0 } ?: 5
            val next = Runnable { showSponsorBanner(banner, sponsors, (index + 1) % sponsors.length()) }
            sponsorRotation = next
            banner.postDelayed(next, seconds * 1000L)
        }
    }

    private fun toggleFullScreen() {
        val playerView = youTubePlayerView ?: return
        if (playerView.isFullScreen()) {
            playerView.exitFullScreen()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            playerView.enterFullScreen()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    private fun showError(message: String) {
        val error = findViewById<TextView>(R.id.tvYoutubeError)
        error.text = message
        error.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat(STATE_SECOND, currentSecond)
    }

    override fun onBackPressed() {
        val playerView = youTubePlayerView
        if (playerView != null && playerView.isFullScreen()) {
            toggleFullScreen()
            return
        }
        finish()
        Utils.activityChangeAnimationSlide(this, false)
    }

    override fun onDestroy() {
        youTubePlayerView?.release()
        super.onDestroy()
    }

    companion object {
        private const val STATE_SECOND = "state_current_second"
        private val ID_PATTERN = Regex("^[A-Za-z0-9_-]{11}$")
        private val URL_PATTERNS = listOf(
            Regex("[?&]v=([A-Za-z0-9_-]{11})"),
            Regex("youtu\\.be/([A-Za-z0-9_-]{11})"),
            Regex("/(?:embed|live|shorts|v)/([A-Za-z0-9_-]{11})")
        )

        /** The 11-character video id of an id or a YouTube link; null when there is none. */
        @JvmStatic
        fun extractVideoId(value: String?): String? {
            val text = value?.trim()
            if (text.isNullOrEmpty()) return null
            if (ID_PATTERN.matches(text)) return text
            for (pattern in URL_PATTERNS) {
                pattern.find(text)?.let { return it.groupValues[1] }
            }
            // not a recognisable link: let the player try it as an id
            return if (text.contains('/')) null else text
        }
    }
}
