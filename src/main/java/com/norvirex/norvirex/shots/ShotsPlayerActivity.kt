/*
 * Plays a vertically swiped feed of short videos, using one VideoView that is moved into whichever
 * ViewPager2 page is selected. The feed comes either from a list passed in the intent, with an
 * optional paging cursor, or from the API through loadShots, which fetches the next page when the
 * user reaches the second-to-last item. playVideoAt detaches the player, resolves the URL through
 * PreloadManager, attaches the player to the selected page's holder and rebinds that page's
 * buttons; each call also advances pendingAdSlot and runs initAd. Once playback reaches state 2, a
 * delayed runnable sends a view event through setLikeUnLike, which also sends like, unlike and
 * share events. setupVideoPlayer must run before any playVideoAt call because mVideoView and
 * playerController are dereferenced with !!.
 */
package com.norvirex.norvirex.shots

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.checkAllowToDisplayAds
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.ads.AdsManager
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ShotsVideoModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.shots.ShotsPlayerAdapter.ViewHolder
import com.norvirex.norvirex.shots.util.cache.PreloadManager
import com.norvirex.norvirex.shots.widget.controller.ShotsPlayerController
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONException
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.L

class ShotsPlayerActivity : ShotsBaseActivity<VideoView>() {

    /**
     * Paging cursor for the next request. Null means there are no more pages, which stops
     * onPageSelected from requesting more.
     */
    private var nextPage: Long? = null
    /**
     * Sent together with nextPage, and set and cleared with it.
     */
    private var nextDatetime: Long? = null
    /**
     * When set from the intent, loadShots calls the details endpoint and onBackPressed returns
     * RESULT_OK.
     */
    private var shotVideoId: String? = null
    /**
     * The video in the page that holds the player. Like, share, score and view events all read it.
     */
    private var currentVideo: ShotsVideoModel? = null
    /**
     * Index of the page whose holder holds the player. onPageSelected ignores a reselect of this
     * index, and setLikeUnLike captures it when an event is sent.
     */
    private var currentPosition: Int = 0
    /**
     * Chooses which configured ad slot initAd compares against: 0 uses the first slot, 1 the
     * second, and any higher value the third.
     */
    private var adCounter: Int = 0
    private var adapter: ShotsPlayerAdapter? = null
    private var preloadManager: PreloadManager? = null
    private var playerController: ShotsPlayerController? = null
    private var recyclerView: RecyclerView? = null
    private var isLoadComplete: Boolean = false
    private var lastResponse: BaseResponse? = null
    /**
     * Blocks a second page request while one is in flight.
     */
    private var isLoading: Boolean = false
    var adsManager: AdsManager? = null
    /**
     * Starts at -1 and is incremented on each playVideoAt call, so the first play makes it 0. It
     * goes back to -1 whenever an interstitial is shown, so the count for the next slot starts
     * over.
     */
    var pendingAdSlot: Int = -1

    /**
     * Passed to the adapter in setupViewPager, so list index and page position match.
     * setLikeUnLike indexes it by position.
     */
    var videoList = ArrayList<ShotsVideoModel>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_shots_player
    }

    /**
     * Builds the player first, then fills the pager either from the API or from the intent.
     */
    override fun initView() {
        super.initView()

        setStatusBarTransparent()

        setupVideoPlayer()

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { view -> onBackClick(view) }

        preloadManager = PreloadManager.getInstance(this)
        val intent = getIntent()
        // A single shot id means the feed is fetched. Otherwise the caller supplies the list
        // directly.
        if (getIntent().hasExtra("extra_shot_video_id")) {
            shotVideoId = intent.getStringExtra("extra_shot_video_id")
            loadShots(null, null)
        } else {
            // This extra is required in this branch, because the !! throws when it is absent.
            videoList = intent.getParcelableArrayListExtra("extra_shot_video")!!
            if (getIntent().hasExtra("extra_next_page_number")) {
                // Both cursor values default to 0 when their extras are missing.
                nextPage = intent.getLongExtra("extra_next_page_number", 0)
                nextDatetime = intent.getLongExtra("extra_next_page_datetime", 0)
            }
            setupViewPager()
        }
    }

    private fun loadShots(page: Long?, datetime: Long?) {
        // isLoading is reset on every response path. isLoadComplete is reset on every path except a
        // JSONException or an empty array.
        isLoadComplete = false
        isLoading = true
        // Chooses the feed or the details endpoint by whether shotVideoId is set. Both requests
        // ask for a page size of 10.
        ApiCallManager.enqueue("get-shots_video",
            if (shotVideoId.isNullOrEmpty()) {
                NorviRex.apiClient.getShotsVideo(Utils.udid(this), NorviRex.getApp().accessToken, page, datetime, 10)
            } else {
                NorviRex.apiClient.getShotsDetails(Utils.udid(this), NorviRex.getApp().accessToken, shotVideoId, page, datetime, 10)
            }, object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?,response: BaseResponse?) {

                    // On an error the list and cursor are left unchanged, so the same page can be
                    // requested again.
                    if (err != null) {
                        Logger.d("err $err")
                        isLoadComplete = true
                        isLoading = false
                        return
                    }
                    val jsonArray = response?.jsonArray
                    Logger.d("shots video $jsonArray")

                    try {
                        // An empty or missing array leaves the list, the adapter and lastResponse
                        // untouched.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val list:ArrayList<ShotsVideoModel> =  arrayListOf()
                            var gson = Gson()
                            var i = 0
                            val length = jsonArray.length()
                            while (i < length) {
                                val t = jsonArray.getJSONObject(i)
                                val todo: ShotsVideoModel =
                                    gson.fromJson(t.toString(), ShotsVideoModel::class.java)
                                list.add(todo)
                                i++
                            }

                            lastResponse = response
                            // The first batch creates the pager from videoList. Later batches go
                            // to the adapter, which receives the list passed to it in
                            // setupViewPager.
                            if (adapter == null) {
                                videoList.addAll(list)
                                setupViewPager()
                            } else {
                                adapter?.addData(list)
                            }


                            // A nextPage of 0 marks the last page. For example, page.nextPage 3
                            // stores 3 with its datetime, while 0, or a response without a page,
                            // clears both values.
                            if (lastResponse != null && (lastResponse)?.hasPage()!!) {
                                if ((lastResponse)?.page?.nextPage != 0L) {
                                    nextPage = (lastResponse)?.page?.nextPage
                                    nextDatetime = (lastResponse)?.page?.datetime
                                } else {
                                    nextPage = null
                                    nextDatetime = null
                                }
                            } else {
                                nextPage = null
                                nextDatetime = null
                            }
                            isLoadComplete = true
                            isLoading = false
                        }
                        // Runs even when the array was empty, so a response whose page reports
                        // nextPage 0 still clears the cursor.
                        if (response != null && (response)?.hasPage()!!) {
                            if ((response)?.page?.nextPage == 0L) {
                                nextPage = null
                                nextDatetime = null
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Also runs after a JSONException, so a parse failure does not block later
                    // page requests.
                    isLoading = false
                }
            })
    }

    private fun setupVideoPlayer() {
        // Looping keeps a short video replaying until the user swipes away.
        mVideoView = VideoView(this).apply {
            setLooping(true)
        }
        mVideoView?.setRenderViewFactory(ShotsPlayerRenderViewFactory.create())
        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        playerController = ShotsPlayerController(this)
        mVideoView?.setVideoController(playerController)
        mVideoView?.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // Each time playback reaches state 2, any pending view event is cancelled and a
                // new one is scheduled at half the duration. For example, 30000 ms schedules it at
                // 15000 ms, and an unknown duration falls back to 2000 ms.
                if (playState == 2) {
                    Logger.d("Total duration ${mVideoView?.currentPosition}")
                    Logger.d("Total duration ${mVideoView?.duration}")
                    handler.removeCallbacks(autoNextRunnable)
                    handler.postDelayed(
                        autoNextRunnable, mVideoView?.duration?.div(
                            2
                        ) ?: 2000L
                    )
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })
    }

    private fun setupViewPager() {
        // Keeps four pages on each side bound, so more holders stay attached for playVideoAt to
        // find.
        findViewById<ViewPager2>(R.id.viewPager).setOffscreenPageLimit(4)
        adapter = ShotsPlayerAdapter(videoList, this)
        findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager2>(R.id.viewPager).setOverScrollMode(View.OVER_SCROLL_NEVER)
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var scrollingForward = false
            private var previousPage = 0
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Skips the page that already holds the player. This also skips the initial page
                // 0, which scrollToInitialPage plays directly.
                if (position == currentPosition) return
                Logger.d("onPageSelected $position SIZE ${videoList.size}nextPage $nextPage")
                // Prefetches one item before the end. With 10 items, landing on position 8
                // triggers the next page if a cursor exists and no request is running.
                if (position == videoList.size - 2 && nextPage != null && !isLoading) {
                    loadShots(nextPage, nextDatetime)
                }
                // Defers playVideoAt to a later message, after the page change has been handled,
                // before the pager's children are scanned.
                findViewById<ViewPager2>(R.id.viewPager).post { selectPage(this@ShotsPlayerActivity, position) }
                findViewById<LottieAnimationView>(R.id.animationView).visibility = View.GONE
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (position == previousPage) {
                    return
                } else {
                    // Set to true when the scrolled position is below the page recorded at drag
                    // start. The value is passed to PreloadManager as its direction flag.
                    scrollingForward = position < previousPage
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Records the page at the start of a drag, so onPageScrolled can compare against
                // it.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    previousPage = this@ShotsPlayerActivity.findViewById<ViewPager2>(R.id.viewPager).currentItem
                }
                // Preloading resumes only when scrolling has stopped and is paused in every other
                // scroll state, always relative to currentPosition.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    preloadManager!!.resumePreload(currentPosition, scrollingForward)
                } else {
                    preloadManager!!.pausePreload(currentPosition, scrollingForward)
                }
            }

            private fun selectPage(pager: ShotsPlayerActivity, position: Int) {
                pager.playVideoAt(position)
            }
        })

        val bundle = getIntent().extras
        // The start page comes from the intent's "position" extra and defaults to 0.
        val position = bundle?.getInt("position", 0) ?: 0

        // ViewPager2's first child is its internal RecyclerView. playVideoAt scans that view's
        // attached children for the selected holder.
        recyclerView = findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView

        findViewById<ViewPager2>(R.id.viewPager).post { scrollToInitialPage(position, this) }

        // The swipe hint is shown once, and the flag is saved right after the animation is
        // started. Any exception is swallowed, so a failure leaves the hint to be tried again on a
        // later visit.
        if (!PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                .getBoolean("pref_key_shots_swipe_intro", false)
        ) {
            try {
                findViewById<LottieAnimationView>(R.id.animationView).visibility = View.VISIBLE
                Utils.setLottieAnimation(
                    this,
                    findViewById<LottieAnimationView>(R.id.animationView),
                    "https://media.app.example/android_resources/scroll_up.json"
                )
                PreferenceUtil.getInstance(this, AppConstants.APP_PREF)
                    .putBoolean("pref_key_shots_swipe_intro", true)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Page 0 is already current and would be skipped by onPageSelected, so it is played directly.
     * Other positions jump without animation, and their onPageSelected callback then plays them.
     */
    private fun scrollToInitialPage(position: Int, pager: ShotsPlayerActivity) {
        if (position == 0) {
            pager.playVideoAt(0)
        } else {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(position, false)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    /**
     * RESULT_OK is returned only in single-shot mode. The pending view event is cancelled so it
     * does not fire after the user leaves.
     */
    override fun onBackPressed() {
        if (!shotVideoId.isNullOrEmpty()) {
            setResult(Activity.RESULT_OK)
        }
        supportFinishAfterTransition()
        handler.removeCallbacks(autoNextRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(autoNextRunnable)
        // Drops all queued preloads that this screen started.
        preloadManager!!.removeAllPreloadTask()
    }

    /**
     * Only holders currently attached to the RecyclerView are checked. If none has a matching
     * mPosition, nothing changes: the player is not released and currentPosition is not updated.
     */
    fun playVideoAt(position: Int) {
        // Incremented before initAd, so initAd sees the count including this play.
        pendingAdSlot++
        initAd()
        try {
            FirebaseHelper.getInstance(this).logEvent("ch_shots_swipe_up")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        for (i in 0 until recyclerView!!.childCount) {
            val holder = recyclerView!!.getChildAt(i).tag as ViewHolder
            if (holder.mPosition == position) {
                // The one VideoView has to be released and detached from its old page before it
                // can be added to the new one.
                mVideoView!!.release()
                Utils.removeViewFormParent(mVideoView)
                currentVideo = videoList[position]
                // PreloadManager may return a local or cached URL in place of the remote one.
                var playUrl = preloadManager!!.getPlayUrl(currentVideo?.shotUrl)
                L.i(
                    "startPlay: "
                            + "position: " + position
                            + "  url: " + playUrl
                )
                mVideoView!!.setUrl(playUrl)
                playerController!!.addControlComponent(holder.mShotsPlayerView, true)
                // Index 0 places the video below the other views in the container.
                holder.mPlayerContainer.addView(mVideoView, 0)
                mVideoView!!.start()
                currentPosition = position
                // The app-wide mute flag carries over between videos, so each newly started video
                // takes the last chosen state.
                mVideoView?.setMute(NorviRex.getApp().isVideoMute)
                // Listeners are rebound on every play, so they capture the holder that now shows
                // the player.
                holder.tvLike.setOnClickListener { view -> onLikeClick(this, holder, view) }
                holder.tvShare.setOnClickListener { view -> onShareClick(this, holder, view) }
                holder.tvScore.setOnClickListener { view -> onScoreClick(this, holder, view) }
                holder.mShotsPlayerView.setOnClickListener { view ->
                    onVideoTapped(
                        this@ShotsPlayerActivity,
                        holder,
                        view
                    )
                }
                Logger.d("Duration ${mVideoView?.duration}")
                break
            }
        }
    }

    /**
     * Guests get a login warning and send no event.
     */
    private fun onLikeClick(activity: ShotsPlayerActivity, viewHolder: ViewHolder, view: View?) {
        Logger.d("LIKE CLICKED")

        if (NorviRex.getApp().isGuestUser) {
            var mgs = activity.getString(R.string.please_login_msg)
            showBottomWarningBar(activity,mgs)
            return
        }

        // A liked video sends 4, which unlikes it. Any other isLike value sends 2, which likes it,
        // as the type legend on setLikeUnLike describes.
        var likeType = 4
        if (activity.currentVideo?.isLike == 1) {
            likeType = 4
        } else {
            likeType = 2
        }
        setLikeUnLike(viewHolder, currentVideo?.id, likeType)
        Utils.clickViewScalAnimation(activity, viewHolder.tvLike)
        try {
            FirebaseHelper.getInstance(activity).logEvent("ch_shots_interaction", "action", "like")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onShareClick(activity: ShotsPlayerActivity, viewHolder: ViewHolder, view: View?) {
        Logger.d("Shre CLICKED")
        Utils.clickViewScalAnimation(activity, viewHolder.tvShare)
        // Sends a share event before the share sheet opens. The !! throws if no video is current.
        setLikeUnLike(viewHolder, currentVideo?.id!!, 3)
        shareVideo(currentVideo)
        try {
            FirebaseHelper.getInstance(activity).logEvent("ch_shots_interaction", "action", "share")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the scorecard for the current video's match.
     */
    private fun onScoreClick(activity: ShotsPlayerActivity, viewHolder: ViewHolder, view: View?) {
        Logger.d("Score CLICKED")
        Utils.clickViewScalAnimation(activity, viewHolder.tvScore)
        intent = Intent(activity, ScoreBoardActivity::class.java)
        intent.putExtra("showHeroes", true)
        intent.putExtra("fromMatch", true)
        intent.putExtra("match_id", currentVideo?.matchId)
        intent.putExtra("extra_from_notification", true)
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
        try {
            FirebaseHelper.getInstance(activity).logEvent("ch_shots_interaction", "action", "scorecard")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the app-wide mute flag. playVideoAt applies that flag to later videos as well.
     */
    private fun onVideoTapped(
        activity: ShotsPlayerActivity,
        viewHolder: ViewHolder,
        view: View?
    ) {
        Logger.d("itemView CLICKED")
        NorviRex.getApp().isVideoMute = !NorviRex.getApp().isVideoMute
        mVideoView?.setMute(NorviRex.getApp().isVideoMute)
        viewHolder.btnMute.setImageResource(if (NorviRex.getApp().isVideoMute) R.drawable.ic_mute_icon else R.drawable.ic_unmute_icon)
        viewHolder.btnMute.visibility= View.VISIBLE
        // Shows the mute icon for 2000 ms, then hides it on this holder.
        android.os.Handler().postDelayed({
            hideMuteIcon(viewHolder)
        }, 2000)
        try {
            FirebaseHelper.getInstance(activity).logEvent("ch_shots_interaction", "action", "mute_unmute")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun hideMuteIcon(viewHolder: ViewHolder) {
        viewHolder.btnMute.visibility = View.GONE
    }

    /**
     * Passes the video's share text and id to the share sheet as arguments.
     */
    fun shareVideo(shotsVideoModel: ShotsVideoModel?) {
        val shareBottomSheetFragment: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
        val shareBundle = Bundle()
        shareBundle.putString("extra_share_type", "text/plain")
        shareBundle.putString("dialog_title", "Share via")
        shareBundle.putString("extra_share_text", shotsVideoModel?.shareText)
        shareBundle.putBoolean("extra_is_share", true)
        shareBundle.putString("extra_share_content_type", "ch shots")
        shareBundle.putString("extra_share_content_name", shotsVideoModel?.id)

        shareBottomSheetFragment.arguments = shareBundle
        shareBottomSheetFragment.show(this@ShotsPlayerActivity.supportFragmentManager, shareBottomSheetFragment.getTag())
    }

    // type: 1 = view, 2 = like, 3 = share, 4 = unlike
    fun setLikeUnLike(holder: ViewHolder?, s: String?, type: Int) {
        // Guests send no events of any type.
        if (NorviRex.getApp().isGuestUser) return
        // Captured now because currentPosition may change before the response arrives.
        val likePosition = currentPosition
        ApiCallManager.enqueue("set-shots_video_event",
            NorviRex.apiClient.setShotVideoLikeShareView(
                Utils.udid(
                    this
                ), NorviRex.getApp().accessToken, s, type
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Errors are dropped, so the local like state stays as it was.
                    if (err != null) {

                        return
                    }
                    Logger.d("set shots video event" + response!!.data)
                    try {
                        // Changes are applied to the video that was current when the event was
                        // sent. Counts change only when totalLike parses as a number.
                        if (type == 2) {
                            // For example, a totalLike of "12" becomes "13" and is shown on the
                            // holder. View events pass a null holder, and types 1 and 3 change
                            // nothing here.
                            videoList[likePosition].isLike = 1
                            if (Utils.isStringNumber(videoList[likePosition].totalLike)) {
                                videoList[likePosition].totalLike = videoList[likePosition].totalLike!!.toInt().plus(1).toString()
                                holder?.tvLike?.text = videoList[likePosition].totalLike
                            }
                            holder?.tvLike?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.ic_shot_like_active,
                                0,
                                0)

                        } else if (type == 4) {
                            // A totalLike of "13" becomes "12", and the icon switches back to the
                            // inactive drawable.
                            videoList[likePosition].isLike = 0
                            if (Utils.isStringNumber(videoList[likePosition].totalLike)) {
                                videoList[likePosition].totalLike = videoList[likePosition].totalLike!!.toInt().minus(1).toString()
                                holder?.tvLike?.text = videoList[likePosition].totalLike
                            }
                            holder?.tvLike?.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                R.drawable.ic_shot_like,
                                0,
                                0)

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun initAd() {
        // Nothing happens unless ads are allowed and the app has loaded its ad settings.
        if (checkAllowToDisplayAds(this@ShotsPlayerActivity) && NorviRex.getApp().appAdsSetting != null) {
            // The first call that passes the check creates the manager and requests an
            // interstitial at once, before any slot is checked.
            if (adsManager == null) {
                adsManager = AdsManager(this@ShotsPlayerActivity)
                adsManager!!.showInterstitialAd(
                    getString(R.string.admob_interstitial_shots),
                    "SHOTS"
                )
            }
            // Slot ads run only when the shots interstitial flag equals 1.
            if (NorviRex.getApp().appAdsSetting!!.admobInterstitialShots != null && NorviRex.getApp().appAdsSetting!!.admobInterstitialShots == 1) {
                // For example, with FirstAd 2, pendingAdSlot reaches 0, 1, then 2 on the third
                // play. The ad is shown, pendingAdSlot resets to -1 and adCounter becomes 1, so
                // SecondAd is then compared against a fresh count.
                when (adCounter) {
                    0 -> {
                        if (NorviRex.getApp().appAdsSetting!!.admobInterstitialShotsFirstAd != null && NorviRex.getApp().appAdsSetting!!.admobInterstitialShotsFirstAd == pendingAdSlot) {
                            adsManager?.showInterstitialAd(
                                getString(R.string.admob_interstitial_shots),
                                "SHOTS"
                            )
                            pendingAdSlot = -1
                            adCounter++
                        }
                    }
                    1 -> {
                        if (NorviRex.getApp().appAdsSetting!!.admobInterstitialShotsSecondAd != null && NorviRex.getApp().appAdsSetting!!.admobInterstitialShotsSecondAd == pendingAdSlot) {
                            adsManager?.showInterstitialAd(
                                getString(R.string.admob_interstitial_shots),
                                "SHOTS"
                            )
                            pendingAdSlot = -1
                            adCounter++
                        }
                    }
                    else -> {
                        // Every ad after the second uses the third threshold, and the count resets
                        // after each one.
                        if (NorviRex.getApp().appAdsSetting!!.admobInterstitialShotsThirdAd != null && NorviRex.getApp().appAdsSetting!!.admobInterstitialShotsThirdAd == pendingAdSlot) {
                            adsManager?.showInterstitialAd(
                                getString(R.string.admob_interstitial_shots),
                                "SHOTS"
                            )
                            pendingAdSlot = -1
                            adCounter++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Schedules autoNextRunnable. The callbacks are removed on back press and on destroy.
     */
    var handler: Handler = Handler()

    // Reports a view event once half of the current video has played
    private var autoNextRunnable = Runnable {
        recordAutoNextView(this@ShotsPlayerActivity)
    }

    /**
     * Sends a view event (type 1) with no holder, so no UI changes when the response arrives.
     */
    private fun recordAutoNextView(shotsPlayerActivity: ShotsPlayerActivity) {
        setLikeUnLike(null, shotsPlayerActivity.currentVideo?.id, 1)
    }
}
