/*
 * Shows one player's batting or bowling highlight clips from a match as a vertical list, with a
 * single shared VideoView moved into whichever row is playing. setBattingData or setBowlingData
 * fills ballList from the API, then setData decides whether a free-play limit applies and builds
 * the adapter. Scroll-idle events, clicks and clip completion all lead into startPlay, which
 * tracks the playing row in mCurPos. playVideoCount is stored in preferences and compared with the
 * free-clip setting to lock rows. initWidgetControl runs from onViewCreated and must come before
 * any data call, because startPlay needs the layout manager, player and controller it creates.
 */
package com.norvirex.norvirex

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.DownloadVideo
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProBottomSheetFragmentKt
import com.norvirex.norvirex.model.CommentaryModel
import com.norvirex.norvirex.shots.OnItemChildClickListener
import com.norvirex.norvirex.shots.OnItemClickListener
import com.norvirex.norvirex.shots.VideoRecyclerViewAdapter
import com.norvirex.norvirex.shots.widget.component.VodControlView
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.fragment_player_match_highlight.*

import org.json.JSONException

import xyz.doikki.videoplayer.player.BaseVideoView.SimpleOnStateChangeListener
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager
import xyz.doikki.videoplayer.util.L

class PlayerMatchHighlightVideoFragment : Fragment(), OnItemChildClickListener,
    OnItemClickListener {
    var pDialog: Dialog? = null
    var video: File? = null
    /**
     * Row to open on, read from the activity intent extra "position" (default 0), and scrolled to
     * once the adapter is attached.
     */
    var position: Int = 0
    var download: DownloadVideo? = null
    var mVideoView: VideoView? = null
    var mController: StandardVideoController? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    var mAdapter: VideoRecyclerViewAdapter? = null
    /**
     * Height of the last row measured in autoPlayVisibleItem; the completion handler scrolls by
     * this amount to bring the next row into view.
     */
    var height = 0
    /**
     * Compared with the signed-in user's id so downloads are allowed only for that user's own
     * clips.
     */
    var playerId = 0
    /**
     * True only when setData found the highlight limit enabled and the user is a guest or not pro;
     * every limit check below is skipped while it is false.
     */
    private var isCheckPayWall = false
    /**
     * Stays -1 until setData loads the saved count; each startPlay under the limit raises it by
     * one and saves it.
     */
    var playVideoCount = -1


    /**
     * Adapter position of the row that currently holds mVideoView, or -1 when none does; startPlay
     * ignores a request for this same row.
     */
    var mCurPos = -1

    /**
     * Set to the previous mCurPos when the player goes idle; it starts at -1 because mCurPos does.
     */
    var mLastPos = mCurPos

    /**
     * Backing list shared with the adapter; it is cleared and refilled on each non-empty API
     * response.
     */
    var ballList = ArrayList<CommentaryModel>()
    /**
     * A new adapter is built on every call, carrying the lock flag. Posting scrollAndPlay waits
     * for the RecyclerView to lay out rows, so findViewByPosition in startPlay can find the target
     * row.
     */
    private fun setupAdapter(isShowLocView: Boolean) {
        mAdapter = VideoRecyclerViewAdapter(ballList, isShowLocView)
        recyclerViewHighlight.adapter = mAdapter
        mAdapter?.setOnItemChildClickListener(this)
        mAdapter?.setOnItemClickListener(this)
        recyclerViewHighlight.post { scrollAndPlay(this, isShowLocView) }
    }

    /**
     * Analytics label for a clip, checked in order: a boundary gives its run count (for example
     * "4"), then an out gives "wicket", then a non-empty extra type code, and otherwise the run
     * count. A ball flagged as both boundary and out reports its runs.
     */
    private fun getBallType(ball: CommentaryModel): String {
        if (ball.isBoundry == 1) {
            return ball.run.toString()
        } else if (ball.isOut == 1) {
            return "wicket"
        } else if (!Utils.isEmptyString(ball.extraTypeCode)) {
            return ball.extraTypeCode!!
        }

        return ball.run.toString()
    }

    private fun showGoProSheet() {
        // The sheet is shown through childFragmentManager, so it belongs to this fragment.
        val proBottomSheetFragment = GoProBottomSheetFragmentKt.newInstance("CH_HIGHLIGHT_NUDGE")
        proBottomSheetFragment.show(childFragmentManager, proBottomSheetFragment.tag)

    }


    private fun scrollAndPlay(
        fragment: PlayerMatchHighlightVideoFragment,
        isShowLockView: Boolean
    ) {

        // The list is always scrolled to the starting row, but playback starts only when rows are
        // not locked.
        fragment.recyclerViewHighlight.scrollToPosition(fragment.position)
        if (!isShowLockView)
            fragment.startPlay(fragment.position)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_match_highlight, container, false)
    }


    fun emptyViewVisibility(show: Boolean, message: String?) {
        // Network callbacks call this and can arrive after the fragment is detached, when the
        // synthetic views are no longer available.
        if (!isAdded) {
            return
        }
        if (!show) {
            // Hiding only swaps the empty view for the list; the progress bar is left as it is.
            viewEmpty.visibility = View.GONE
            recyclerViewHighlight.visibility = View.VISIBLE
        } else {

            progressBar.visibility = View.GONE
            recyclerViewHighlight.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.ic_stream_blank_state_icon)
            // When Utils.isEmptyString reports the message as empty, the default no-highlight text
            // is used.
            if (Utils.isEmptyString(message)) {
                tvTitle.setText(R.string.error_no_highlight_data)
            } else {
                tvTitle.setText(message)
            }

            tvDetail.visibility = View.GONE
        }
    }

    private fun releaseVideo() {
        // Needs mVideoView to exist already (created in initWidgetControl), because isFullScreen
        // is force-unwrapped. It leaves fullscreen and, unless portrait is requested, hands
        // orientation back to the system.
        mVideoView?.release()
        if (mVideoView?.isFullScreen!!) {
            mVideoView?.stopFullScreen()
        }
        if (requireActivity().requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // Clearing this lets a later startPlay for the same row go ahead instead of being ignored.
        mCurPos = -1
    }


    fun initWidgetControl() {
        mLinearLayoutManager = LinearLayoutManager(activity)
        recyclerViewHighlight.layoutManager = mLinearLayoutManager
        recyclerViewHighlight.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            // When a row scrolls off screen and its container's first child is the shared player,
            // playback is released; fullscreen playback is left running.
            override fun onChildViewDetachedFromWindow(view: View) {
                val frameLayout = view.findViewById<FrameLayout>(R.id.player_container)
                val v = frameLayout.getChildAt(0)
                if (v != null && v === mVideoView && !mVideoView?.isFullScreen!!) {
                    releaseVideo()
                }
            }
        })
        recyclerViewHighlight.addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling settles, the limit is checked first. Once the count is over
                // the free limit, every row is locked and autoplay is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.d("isCheckPayWall " +isCheckPayWall + "  playVideoCount " + playVideoCount + " config count "+ NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount!!)

                    if (isCheckPayWall && null != NorviRex.getApp().getPremiumFeaturesSetting()) {
                        if (playVideoCount > NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount!!) {
                            mAdapter?.isShowLockView = true
                            mAdapter?.notifyDataSetChanged()
                            return
                        }
                    }
                    autoPlayVisibleItem(recyclerView)
                }
            }

            // Plays the first child that is fully visible
            private fun autoPlayVisibleItem(recyclerView: RecyclerView?) {
                // A row counts as fully visible when its local visible rect runs from 0 to its
                // full height. For example, a 600px row clipped by 50px at the top has r.top 50
                // and is skipped. Each row's view tag must be its VideoHolder.
                if (recyclerView == null) return
                val childCount = recyclerView.childCount
                L.d("ChildCount:$childCount")
                for (i in 0 until childCount) {
                    val v = recyclerView.getChildAt(i)
                    if (v != null) {
                        val holder = v.tag as VideoRecyclerViewAdapter.VideoHolder
                        val r = Rect()
                        holder.itemView.getLocalVisibleRect(r)
                        height = holder.itemView.height
                        Logger.d("height $height")
                        if (r.top == 0 && r.bottom == height) {
                            startPlay(holder.mPosition)
                            return
                        }
                    }
                }
            }
        })

        // One player instance for the whole list; startPlay moves it between row containers.
        mVideoView = VideoView(requireActivity())
        mVideoView?.setOnStateChangeListener(object : SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {

                    VideoView.STATE_IDLE -> {
                        // Going idle detaches the player from its row and records the old
                        // position, so no row counts as playing.
                        Utils.removeViewFormParent(mVideoView)
                        mLastPos = mCurPos
                        mCurPos = -1
                    }
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        Logger.d("Video Completed $mCurPos")
                        // After a clip ends, fullscreen is left and portrait is forced. The list
                        // then scrolls down one row height, and the idle scroll state that follows
                        // makes autoPlayVisibleItem start the next fully visible row.
                        if (mVideoView?.isFullScreen!!) {
                            mVideoView?.stopFullScreen()

                            if (activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                activity!!.requestedOrientation =
                                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                        recyclerViewHighlight.smoothScrollBy(0, height)
                    }

                }
            }
        })
        mController = StandardVideoController(requireActivity())
        mController?.addControlComponent(VodControlView(requireActivity()))
        // Orientation switching by the controller is turned off; orientation is set in
        // releaseVideo and on completion.
        mController?.setEnableOrientation(false)
        mVideoView?.setVideoController(mController)
    }

    /**
     * The download button works only for a pro, non-guest user on their own clips; other users get
     * the pro sheet or a warning. The unlock button acts only once the count is over the limit,
     * and any other child view starts playback of its row.
     */
    override fun onItemChildClick(view: View, position: Int) {
        if (view.id == R.id.ivDownload) {
            Logger.d("Download click")
            if (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser.isPro != 1) {
                showGoProSheet()
            } else {
                if (playerId == NorviRex.getApp().currentUser.userId) {
                    Utils.downloadVideo(requireActivity(), ballList[position].videoUrl!!)
                    showBottomSuccessBar(requireActivity(), getString(R.string.downloading_title))
                } else {
                    showBottomWarningBar(requireActivity(), getString(R.string.download_warning))
                }
            }

        } else if (view.id == com.norvirex.andhra.R.id.lnrUnlockPro) {
            if (isCheckPayWall && null != NorviRex.getApp().getPremiumFeaturesSetting()) {
                if (playVideoCount > NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount!!) {
                    // Notifies the adapter only when the lock flag actually changes, so the list
                    // is not rebound on every tap.
                    if (!mAdapter?.isShowLockView!!) {
                        mAdapter?.isShowLockView = true
                        mAdapter?.notifyDataSetChanged()
                    }
                    showGoProSheet()
                    return
                }
            }

        } else {
            startPlay(position)
        }
    }

    override fun onItemClick(position: Int) {

        // Same limit gate as startPlay, but a tap over the limit also opens the pro sheet.
        if (isCheckPayWall && null != NorviRex.getApp().getPremiumFeaturesSetting()) {
            if (playVideoCount > NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount!!) {
                if (!mAdapter?.isShowLockView!!) {
                    mAdapter?.isShowLockView = true
                    mAdapter?.notifyDataSetChanged()
                }
                showGoProSheet()
                return
            }
        }

        startPlay(position)
    }

    override fun onPause() {
        super.onPause()
        // Playback is released whenever the fragment pauses, and onResume does not restart it.
        releaseVideo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any data arrives, since setData and startPlay use the layout manager and
        // player created here.
        initWidgetControl()
        position = requireActivity().intent.getIntExtra("position", 0)
        Logger
            .d(" chHighlightFreeVideoCount ${NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount}")

    }

    /**
     * Stores playerId for the download check and requests this player's batting clips.
     */
    fun setBattingData(matchId: Int, playerId: Int) {
        this.playerId = playerId
        Logger.d("getHighlightApiCall $matchId And PLayer id $playerId")

        ApiCallManager.enqueue(
            "get_commentary",
            NorviRex.apiClient.getPLayerBattingBowlingHighlight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId, playerId, "batting"
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response may arrive after the fragment has been removed, so nothing is
                    // touched then.
                    if (!isAdded) {
                        return
                    }
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        Logger.d("getHighlightApiCall $error")
                        emptyViewVisibility(true, error.message)
                        return
                    }
                    // The list is shown before parsing; an empty array switches back to the
                    // default empty state.
                    emptyViewVisibility(false, "")
                    try {
                        val videoArray = baseResponse!!.jsonArray
                        Logger.d("get_player_highlight $videoArray")
                        if (videoArray != null && videoArray.length() > 0) {

                            // A successful non-empty response replaces the whole list and rebuilds
                            // the adapter through setData.
                            ballList.clear()
                            (0 until videoArray.length()).forEach { i ->
                                val commentary = CommentaryModel()
                                commentary.setVideoHighLight(videoArray.getJSONObject(i))
                                ballList.add(commentary)
                            }

                            Logger.d("ballList size ${ballList.size}")
                            setData()
                        } else {
                            emptyViewVisibility(true, "")
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                }
            })
    }

    /**
     * Same flow as setBattingData, but requests the "bowling" highlight type.
     */
    fun setBowlingData(matchId: Int, playerId: Int) {
        this.playerId = playerId
        Logger.d("getHighlightApiCall")

        ApiCallManager.enqueue(
            "get_commentary",
            NorviRex.apiClient.getPLayerBattingBowlingHighlight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId, playerId, "bowling"
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                    if (!isAdded) {
                        return
                    }
                    progressBar.visibility = View.GONE
                    if (error != null) {
                        Logger.d("getHighlightApiCall $error")
                        emptyViewVisibility(true, error.message)
                        return
                    }
                    emptyViewVisibility(false, "")
                    try {
                        val videoArray = baseResponse!!.jsonArray
                        Logger.d("get_player_highlight $videoArray")
                        if (videoArray != null && videoArray.length() > 0) {

                            ballList.clear()
                            (0 until videoArray.length()).forEach { i ->
                                val commentary = CommentaryModel()
                                commentary.setVideoHighLight(videoArray.getJSONObject(i))
                                ballList.add(commentary)
                            }

                            Logger.d("ballList size ${ballList.size}")
                            setData()
                        } else {
                            emptyViewVisibility(true, "")
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                }
            })
    }

    fun setData() {

        // When the highlight limit is off, or the user is pro and not a guest, rows are never
        // locked. Otherwise the saved play count is loaded and rows start locked once it reaches
        // the limit.
        if (null != NorviRex.getApp().getPremiumFeaturesSetting()
            && NorviRex.getApp().getPremiumFeaturesSetting().chHighlight == 1
        ) {
            if (NorviRex.getApp().isGuestUser || NorviRex.getApp().currentUser.isPro != 1) {

                isCheckPayWall = true
                playVideoCount =
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .getInteger("pref_key_ch_highlight_play_video_count")
                Logger.d("playVideoCount $playVideoCount")
                // This check uses >=, while startPlay blocks only on >. With a limit of 3 and a
                // saved count of 2, two more clips play (count 3, then 4), the next request is
                // blocked, and on the next load the count of 4 locks the list.
                if (playVideoCount >= NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount!!) {
                    setupAdapter(true)
                } else {
                    setupAdapter(false)
                }
            } else {
                isCheckPayWall = false
                setupAdapter(false)
            }
        } else {
            setupAdapter(false)
        }
    }


    fun startPlay(position: Int) {

        // Once the count is over the limit, nothing plays and every row switches to its lock view.
        if (isCheckPayWall && null != NorviRex.getApp().getPremiumFeaturesSetting()) {
            if (playVideoCount > NorviRex.getApp().getPremiumFeaturesSetting().chHighlightFreeVideoCount!!) {
                mAdapter?.isShowLockView = true
                mAdapter?.notifyDataSetChanged()
                return
            }
        }
        // A repeat request for the playing row is ignored; if another row is playing, it is
        // released first.
        if (mCurPos == position) return
        if (mCurPos != -1) {
            releaseVideo()
        }
        val videoInfo: CommentaryModel = ballList[position]
        mVideoView?.setUrl(videoInfo.videoUrl)
        val itemView = if (mLinearLayoutManager != null) mLinearLayoutManager!!.findViewByPosition(
            position
        ) else null
        // If the row is not laid out yet, the method returns after setting the URL, without
        // starting playback or changing mCurPos.
        if (itemView == null) return
        val holder = itemView.tag as VideoRecyclerViewAdapter.VideoHolder
        // The row's prepare view is added to the controller, then the shared player is detached
        // from any previous parent and inserted at index 0 of this row's container. The detach
        // listener above looks for the player at that index.
        mController!!.addControlComponent(holder.mPrepareView, true)
        Utils.removeViewFormParent(mVideoView)
        holder.mPlayerContainer.addView(mVideoView, 0)
        // Registers the player with VideoViewManager under the "list" tag, which onDestroy
        // removes.
        VideoViewManager.instance().add(mVideoView, "list")
        mVideoView?.start()
        mCurPos = position
        // Only plays made while the limit applies are counted, and each new count is saved to
        // preferences right away.
        if (isCheckPayWall) {
            playVideoCount += 1
            //put in preference
            PreferenceUtil.getInstance(requireActivity(), AppConstants.APP_PREF)
                .putInteger("pref_key_ch_highlight_play_video_count", playVideoCount)
        }

        // An analytics failure is caught and printed, so it never stops playback.
        try {
            FirebaseHelper.getInstance(requireActivity()).logEvent(
                "video_played",
                "ballType", getBallType(videoInfo)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the "list" registration made in startPlay.
        VideoViewManager.instance().remove("list")
    }

    override fun onResume() {
        super.onResume()

    }

}
