/*
 * Lets a player pick and upload one video for each sample slot of their playing role, then
 * complete a registration once every slot is uploaded. Intent extras supply the landing data and
 * player info, and loadIntentData builds the slot list that backs the RecyclerView adapter; slots
 * are changed in place and redrawn with notifyItemChanged. Picking a file sets a slot's
 * videoStatus to 1 and starting its upload sets 2, while the upload callbacks set 3, 1 or 0 and
 * the preview screen's result resets listed slots to 0. Next needs status 3 on every slot, may
 * show a terms dialog, then calls the registration API and opens the completion screen, whose OK
 * result also closes this one. A single shared player plays a row's videoUrl inside that row, one
 * row at a time.
 */
package com.norvirex.norvirex.cricketstar

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.sizeInMb
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.CricStarMediaUploadListener
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.VideoStreamingActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.cricketstar.adapter.CricketStarSampleVideoAdapterKt
import com.norvirex.norvirex.model.CricStarRegistrationStatusModel
import com.norvirex.norvirex.model.CricketStarLandingPageData
import com.norvirex.norvirex.model.CricketStarPlayerInfoData
import com.norvirex.norvirex.model.CricketStarVideosModel
import com.norvirex.norvirex.scorecard.VideoThumSelectionDialogFragment
import com.norvirex.norvirex.shots.widget.component.PrepareView
import com.norvirex.norvirex.shots.widget.component.VodControlView
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.logger.Logger

import java.io.File
import java.util.ArrayList

import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * Acts as the upload listener for its own CricStarVideoUploadManager, as the thumbnail-selection
 * callback and as the terms dialog's listener, so those components report back through the
 * overrides below.
 */
@Suppress("NestedLambdaShadowedImplicitParameter")
class CricketStarChooseVideoActivityKt : MultiLingualBaseActivity(),
    CricStarMediaUploadListener,
    VideoThumSelectionDialogFragment.ThumbSelection, CricketStarAcceptTermsFragmentKt.ActionListener {

    var dialog: Dialog? = null
    var cricketStarSampleVideoAdapterKt: CricketStarSampleVideoAdapterKt? = null
    var cricketStarLandingPageData: CricketStarLandingPageData? = null
    var cricketStarPlayerInfoData: CricketStarPlayerInfoData? = null
    /**
     * Slot that the picker, thumbnail and upload steps act on; it is set on every child click, so
     * a pick result always lands on the row last tapped.
     */
    var currentVideoPosition: Int = 0
    var cricStarVideoUploadManager: CricStarVideoUploadManager? = null
    var mVideoView: VideoView? = null
    var mController: StandardVideoController? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Request codes used to tell apart the results arriving in onActivityResult; the picker uses
     * PictureConfig.CHOOSE_REQUEST instead.
     */
    private val registrationRequestCode: Int = 2
    private val previewRequestCode: Int = 3
    /**
     * Same list object handed to the adapter, so changing an item here and calling
     * notifyItemChanged is how rows are refreshed. It is indexed both by adapter position and by
     * each model's videoOrder, so the two must agree.
     */
    var cricketStarVideos: MutableList<CricketStarVideosModel>? = mutableListOf()
    private var selectedMedia: ArrayList<LocalMedia>? = arrayListOf()

    /**
     * Applies the typeface span across the whole title, from 0 to its length; with no action bar
     * the plain title goes to the default handling.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, mTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = mTitle
            Utils.findTextViewTitle(mTitle.toString(), supportActionBar, this)
        } else super.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_star_video_upload)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.cricket_star)

        // Order matters: setupVideoPlayer reads cricketStarPlayerInfoData for the upload manager's
        // id, so the intent data has to be loaded first.
        loadIntentData()
        setupVideoPlayer()
        setupListeners()
    }

    fun loadIntentData() {
        //Extract playing role specific video
        if (intent != null && intent.hasExtra("cricket_star_data"))
            cricketStarLandingPageData = intent.extras?.get("cricket_star_data") as CricketStarLandingPageData?

        if (intent != null && intent.hasExtra("cricket_star_user_data"))
            cricketStarPlayerInfoData = intent.extras?.get("cricket_star_user_data") as CricketStarPlayerInfoData?

        val tvTitle = findViewById<TextView>(R.id.tvDescription)
        // The placeholder is replaced by a string chosen from the exact, case-sensitive role
        // value. For example, role "BOWLER" turns "{{playing_skill}}" into the bowling string, and
        // any role other than "BATTER" or "BOWLER" removes the placeholder.
        tvTitle.text = cricketStarLandingPageData?.uploadScreenTitle
            ?.replace("{{playing_skill}}", when {
                cricketStarPlayerInfoData?.playingRole.equals("BATTER") -> getString(R.string.batting)
                cricketStarPlayerInfoData?.playingRole.equals("BOWLER") -> getString(R.string.bowling)
                else -> ""
            })

        // Takes the sample slots of the first role whose name matches the player's role exactly.
        // The loop breaks on that match even when it has no samples, in which case no adapter is
        // set and cricketStarVideos stays empty, so allVideosUploaded returns false.
        cricketStarLandingPageData?.playingRole?.let { roles ->
            for (i in roles.indices) {
                if (roles[i].role.equals(cricketStarPlayerInfoData?.playingRole, false)) {
                    if (!roles[i].sampleData.isNullOrEmpty()) {
                        cricketStarVideos = roles[i].sampleData?.toMutableList()
                        cricketStarSampleVideoAdapterKt = CricketStarSampleVideoAdapterKt(this, R.layout.raw_cric_star_video, cricketStarVideos)
                        findViewById<RecyclerView>(R.id.recyclerView).adapter = cricketStarSampleVideoAdapterKt
                    }
                    break
                }
            }
        }

        // Videos already uploaded by the player are marked as uploaded
        for (i in cricketStarPlayerInfoData?.videos!!.indices) {
            cricketStarPlayerInfoData?.videos!![i].videoOrder?.toInt()?.let { videoOrder ->
                val model = cricketStarVideos?.get(videoOrder)
                model?.videoStatus = 3
                cricketStarSampleVideoAdapterKt?.notifyItemChanged(videoOrder)
            }
        }
    }

    fun setupVideoPlayer() {
        // The id falls back to 0 when player info is missing; the manager is built with this
        // activity as its first argument, alongside the listener callbacks implemented here.
        cricStarVideoUploadManager = CricStarVideoUploadManager(this, "CRIC_STAR_VIDEO", cricketStarPlayerInfoData?.cricketStarId ?: 0)

        // One player instance is shared by all rows and moved into whichever row is played, so
        // only one sample plays at a time.
        mVideoView = VideoView(this)
        mVideoView?.setLooping(false)
        mVideoView?.setRenderViewFactory(ShotsPlayerRenderViewFactory.create())
        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
        mController = StandardVideoController(this)
        mController!!.addControlComponent(VodControlView(this))
        mController?.setEnableOrientation(true)
        mVideoView?.setVideoController(mController)
        mVideoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {

                // Reaching idle detaches the player from its row and clears mCurPos, so the next
                // playVideoAt call for any row, including the same one, starts fresh.
                when (playState) {
                    VideoView.STATE_IDLE -> {
                        Utils.removeViewFormParent(mVideoView)
                        mLastPos = mCurPos
                        mCurPos = -1
                    }
                    // It will play playback completion, there is no need to handle the logic after playback completion, default processing.
                    // In this example, handle it, stop the video when playing, release the resources.
                    // 播放完成，此时无需处理播放完成后的逻辑，默认处理即可。
                    // 本例中进行处理，播放完成后，停止视频播放，释放资源。
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        // If it is full screen, exit full screen
                        Logger.d("Video Completed $mCurPos")
                        // After playback completes, full screen is left first so the release below
                        // runs on the in-list view.
                        if (mVideoView!!.isFullScreen) {
                            mVideoView!!.stopFullScreen()
                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                        }
                        // Release player
                        // 释放播放器
                        releaseVideoPlayer()
                    }
                }
            }
        })
    }

    /**
     * mCurPos is -1 when nothing plays. Tapping the row already playing does nothing, and tapping
     * another row releases the current playback first.
     */
    fun playVideoAt(position: Int) {
        Logger.d(" startPlay $position and $mCurPos")
        if (mCurPos == position)
            return

        if (mCurPos != -1) {
            releaseVideoPlayer()
        }

        val adapter = cricketStarSampleVideoAdapterKt
        // Positions at or beyond the adapter's data size are ignored.
        if (position < adapter?.data!!.size) {
            val videoModel = adapter.data!![position]
            Logger.d("Video URL ${videoModel.videoUrl}")
            mVideoView?.setUrl(videoModel.videoUrl)

            // Both views are looked up in the row's item view by id, so the row must have been
            // laid out for the casts to succeed.
            val prepareView = adapter.getViewByPosition(findViewById(R.id.recyclerView), position, R.id.prepareView) as PrepareView
            val playerContainer = adapter.getViewByPosition(findViewById(R.id.recyclerView), position, R.id.playerContainer) as FrameLayout
            Logger.d("Video URL ---- 1${videoModel.videoUrl}")
            mController!!.addControlComponent(prepareView, true)

            Logger.d("Video URL ---- 2${videoModel.videoUrl}")

            // The player is detached from any previous parent before being added; index 0 places
            // it beneath the row's other children, such as its prepare view.
            Utils.removeViewFormParent(mVideoView)
            playerContainer.addView(mVideoView, 0)
            // Registered under the "list" tag, which onDestroy removes again.
            VideoViewManager.instance().add(mVideoView, "list")
            mVideoView?.start()
            mCurPos = position
        }
    }

    fun setupListeners() {
        // Plain row taps do nothing; only clicks on child views are routed, by view id, to the
        // slot at that position.
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Uses the same list the adapter shows, so the clicked position maps to the same
                // slot.
                val videoModel = cricketStarVideos?.get(position)
                currentVideoPosition = position
                videoModel?.let { model ->
                    when (view!!.id) {
                        R.id.tvSelectVideo,
                        R.id.tvReUpload,
                        R.id.tvVideoName, -> openVideoPicker(1, model.timeValue ?: 60)
                        R.id.tvPreview -> {
                            val intent = Intent(this@CricketStarChooseVideoActivityKt, CricketStarVideoPreviewActivityKt::class.java)
                            intent.putExtra("CRIC_STAR_VIDEO", model)
                            intent.putExtra("cricket_star_user_id", cricketStarPlayerInfoData?.cricketStarId)
                            // The preview result comes back to onActivityResult under
                            // previewRequestCode, where the slots it lists are reset.
                            startActivityForResult(intent, previewRequestCode)
                            Utils.activityChangeAnimationSlide(this@CricketStarChooseVideoActivityKt, true)
                        }
                        R.id.imgPlay -> {
                            val playIntent = Intent(this@CricketStarChooseVideoActivityKt, VideoStreamingActivity::class.java)
                            playIntent.putExtra("extra_video_url", videoModel.videoUrl)
                            startActivity(playIntent)
                            Utils.activityChangeAnimationSlide(this@CricketStarChooseVideoActivityKt, true)
                        }
                        R.id.tvUploadVideo -> {
                            // Retry path that reuses the file picked earlier: it grabs the sync
                            // frame nearest to 1,000,000 microseconds (1 second) as the thumbnail
                            // and restarts the upload through onThumbnailSelection.
                            val retriever = MediaMetadataRetriever()
                            retriever.setDataSource(videoModel.localMedia?.realPath)
                            val frame = retriever.getFrameAtTime(1 * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            retriever.release()
                            onThumbnailSelection(videoModel.localMedia?.realPath, frame)
                            try {
                                // Analytics errors are caught and only printed, so logging can't
                                // interrupt the retry.
                                FirebaseHelper.getInstance(this@CricketStarChooseVideoActivityKt).logEvent("video_upload_try_again")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        R.id.start_play -> {
                            playVideoAt(position)
                        }
                        R.id.rtlProgress -> {
                            // Cancels the slot's upload calls by tag; the three tags are built
                            // from the slot's angle, so only calls enqueued under those exact tags
                            // are affected.
                            ApiCallManager.forceCancelCall("get_video_upload_url${videoModel.angle}")
                            ApiCallManager.forceCancelCall(videoModel.angle)
                            ApiCallManager.forceCancelCall("upload_thumb${videoModel.angle}")
                        }
                    }
                }
            }
        })

        findViewById<Button>(R.id.btnCancel).setOnClickListener { onSubmitLaterClicked(it) }
        findViewById<Button>(R.id.btnNext).setOnClickListener { onNextClicked(it) }
    }

    fun openVideoPicker(selectionLimit: Int, videoMaxSecond: Int) {
        // selectedMedia is reset to hold at most this slot's earlier pick; onActivityResult later
        // replaces the whole list with the picker's result.
        selectedMedia?.clear()
        cricketStarVideos?.get(currentVideoPosition)?.localMedia?.let { selectedMedia?.add(it) }
        // Single-selection video gallery with a camera option; the chosen file comes back to
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofVideo())
            .theme(R.style.picture_style_pink)
            .maxSelectNum(selectionLimit)
            .minSelectNum(1)
            .imageSpanCount(3)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(false)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .isZoomAnim(true)
            .imageFormat(".png")
            .enableCrop(false)
            .compress(true)
            .synOrAsy(true)
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropFrame(true)
            .showCropGrid(true)
            .openClickSound(false)
            .minimumCompressSize(100)
            .videoMaxSecond(videoMaxSecond)
            .recordVideoSecond(videoMaxSecond)
            .setSelectorType(1)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    var mLastPos: Int = -1
    /**
     * Upload callbacks find their slot by the model's videoOrder, not by currentVideoPosition, so
     * a callback that arrives after the user has tapped another row still updates the right slot.
     */
    override fun onMediaUploadCancel(cricketStarVideosModel: CricketStarVideosModel?) {
        cricketStarVideosModel?.videoOrder?.toInt()?.let {
            cricketStarVideos?.get(it)?.videoStatus = 0
            cricketStarSampleVideoAdapterKt?.notifyItemChanged(it)
        }
    }

    override fun onUploadFailure(cricketStarVideosModel: CricketStarVideosModel?, errorMessage: String?) {
        cricketStarVideosModel?.videoOrder?.toInt()?.let {
            // A failed upload puts the slot back to 1, the same status a freshly picked file has.
            cricketStarVideos?.get(it)?.videoStatus = 1
            cricketStarSampleVideoAdapterKt?.notifyItemChanged(it)
        }

        errorMessage?.let { showBottomErrorBar(errorMessage) }
    }

    override fun onProgressUpdate(percentage: Int) {

    }

    override fun onMediaUploaded(cricketStarVideosModel: CricketStarVideosModel?) {
        cricketStarVideosModel?.videoOrder?.toInt()?.let {
            cricketStarVideos?.get(it)?.videoStatus = 3
            cricketStarSampleVideoAdapterKt?.notifyItemChanged(it)
        }
    }

    var mCurPos: Int = -1

    override fun onPause() {
        super.onPause()
        // Playback is stopped and released whenever the screen leaves the foreground.
        releaseVideoPlayer()
    }

    override fun onBackPressed() {
        // Back first leaves full screen and forces portrait; only when not in full screen does it
        // ask for confirmation. This relies on setupVideoPlayer having created mVideoView in
        // onCreate.
        if (mVideoView!!.isFullScreen) {
            mVideoView!!.stopFullScreen()
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else showBackConfirmDialog()
    }

    private fun onBackConfirmed(view: View) {
        // Only the dialog's action button closes the screen; any other view id does nothing.
        when (view.id) {
            R.id.btnAction -> {
                Utils.finishActivitySlide(this)
            }
        }
    }

    fun showBackConfirmDialog() {
        val actionOkTerm = View.OnClickListener { view -> onBackConfirmed(view) }
        Utils.showAlertNew(this, getString(R.string.go_back),
            getString(R.string.alert_msg_confirmed_back), "", true, 1,
            getString(R.string.btn_yes), getString(R.string.btn_no),
            actionOkTerm, false)
    }

    private fun onSubmitLaterClicked(view: View) {
        // Leaving through the cancel button still reports RESULT_OK to the caller before
        // finishing.
        setResult(Activity.RESULT_OK)
        finish()
        try {
            FirebaseHelper.getInstance(this).logEvent("video_submit_later")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onNextClicked(view: View) {
        // Every slot must have status 3. When the terms setting equals 1, the dialog is shown and
        // its onAcceptTerms callback leads to submitRegistration; otherwise registration is
        // submitted directly.
        if (allVideosUploaded()) {
            if (NorviRex.getApp().cricketStarSettings != null && NorviRex.getApp().cricketStarSettings.isRRCricketStarTermsEnable?.toInt() == 1) {
                val fragment = CricketStarAcceptTermsFragmentKt.newInstance(cricketStarLandingPageData, true)
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                fragment.isCancelable = true
                fragment.show(supportFragmentManager, "fragment_alert")
            } else onAcceptTerms()
        } else {
            showBottomErrorBar(getString(R.string.upload_video_err))
        }
    }

    fun submitRegistration() {
        // The progress dialog is hidden on both the error and the success path before anything
        // else runs.
        val progressDialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("completedRegistration", NorviRex.apiClient.completedRegistration(Utils.udid(this), NorviRex.getApp().accessToken, cricketStarPlayerInfoData?.cricketStarId
            ?: 0, Utils.getAppGuideLanguage(this)),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, result: BaseResponse?) {
                    if (error != null) {
                        Utils.hideProgress(progressDialog)
                        Logger.d("err $error")
                        showBottomErrorBar(error.message)
                        return
                    }
                    Utils.hideProgress(progressDialog)
                    Logger.d("completedRegistration ${result?.jsonObject}")
                    // The response's jsonObject is parsed into the status model and stored on the
                    // landing data, with registrationProgressFlag set to 2, before that data is
                    // passed to the completion screen.
                    val registrationStatusModel = Gson().fromJson<CricStarRegistrationStatusModel>(result?.jsonObject.toString(), CricStarRegistrationStatusModel::class.java)
                    cricketStarLandingPageData?.applicationProgress = registrationStatusModel
                    cricketStarLandingPageData?.registrationProgressFlag = 2

                    val mIntent = Intent(this@CricketStarChooseVideoActivityKt, CricketStarRegistrationCompletedActivityKt::class.java)
                    mIntent.putExtra("cricket_star_data", cricketStarLandingPageData)
                    startActivityForResult(mIntent, registrationRequestCode)
                    Utils.activityChangeAnimationSlide(this@CricketStarChooseVideoActivityKt, true)
                }
            })
    }

    override fun onAcceptTerms() {
        submitRegistration()
    }

    override fun onCancelTerms() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectedMedia = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>?
                if (cricketStarSampleVideoAdapterKt != null && !selectedMedia.isNullOrEmpty()) {
                    // The picked file's sizeInMb is compared with the slot's sizeValue, or 50 when
                    // it is null. For example, a file of 62 with sizeValue 50 is rejected with an
                    // error bar that shows the slot's sizeText, and the slot is left unchanged.
                    val length = File(selectedMedia!![0].realPath).sizeInMb
                    if (length <= (cricketStarVideos?.get(currentVideoPosition)?.sizeValue ?: 50)) {
                        // An accepted file is stored on the slot with status 1, then a frame near
                        // 1 second is taken as the thumbnail and the upload starts at once.
                        cricketStarVideos?.get(currentVideoPosition)?.videoStatus = 1
                        cricketStarVideos?.get(currentVideoPosition)?.localMedia = selectedMedia!![0]
                        cricketStarSampleVideoAdapterKt?.notifyItemChanged(currentVideoPosition)
                        val retriever = MediaMetadataRetriever()
                        retriever.setDataSource(selectedMedia!![0].realPath)
                        val frame = retriever.getFrameAtTime(1 * 1000000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        retriever.release()
                        onThumbnailSelection(selectedMedia!![0].realPath, frame)

                        try {
                            FirebaseHelper.getInstance(this).logEvent("upload_video", "angel", cricketStarVideos?.get(currentVideoPosition)?.angle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        showBottomErrorBar(getString(R.string.video_size_error, cricketStarVideos?.get(currentVideoPosition)?.sizeText))
                    }
                }
            } else if (requestCode == registrationRequestCode) {
                // A successful completion screen closes this one as well, passing its result data
                // back to the caller.
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (requestCode == previewRequestCode && data != null && data.hasExtra("VIDEOS")) {
                // Every slot listed in the preview's result is reset to status 0, so Next stays
                // blocked until those slots are uploaded again.
                val list: ArrayList<CricketStarVideosModel?> = data.extras?.getParcelableArrayList("VIDEOS")!!
                for (i in list.indices) {
                    list[i]?.let { model ->
                        model.videoOrder?.toInt()?.let { videoOrder ->
                            cricketStarVideos?.get(videoOrder)?.videoStatus = 0
                            cricketStarSampleVideoAdapterKt?.notifyItemChanged(videoOrder)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Shared teardown used by onPause, playback completion and row switches. A portrait request is
     * kept, any other orientation goes back to unspecified, and mCurPos returns to -1.
     */
    fun releaseVideoPlayer() {
        mVideoView?.release()
        if (mVideoView?.isFullScreen == true) {
            mVideoView?.stopFullScreen()
        }
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        mCurPos = -1
    }

    fun allVideosUploaded(): Boolean {
        // An empty or missing slot list counts as not uploaded, so Next can never proceed without
        // slots.
        if (cricketStarVideos.isNullOrEmpty()) return false
        else {
            for (i in cricketStarVideos!!.indices) {
                if (cricketStarVideos?.get(i)?.videoStatus != 3) {
                    return false
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            // The Up button goes through onBackPressed, so it gets the same full-screen and
            // confirmation handling; the superclass result is still returned.
            android.R.id.home -> {
                // app icon in action bar clicked
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Calls enqueued under these two tags are cancelled each time the screen stops.
        ApiCallManager.cancelCall("getMarketPlaceFormData")
        ApiCallManager.cancelCall("removePhotoFromPost")
    }

    override fun onDestroy() {
        // Drops the player registered under "list" in playVideoAt.
        VideoViewManager.instance().remove("list")
        super.onDestroy()
    }

    /**
     * Entry point for both a new pick and a retry. It acts on currentVideoPosition, marks that
     * slot 2, and gives the slot, file and thumbnail to the upload manager; the result comes back
     * through the listener callbacks above.
     */
    override fun onThumbnailSelection(filePath: String?, thumb: Bitmap?) {
        Logger.d("upload video --- thumb Selected")
        val videoFile = File(filePath)
        cricketStarVideos?.get(currentVideoPosition)?.videoStatus = 2
        cricketStarSampleVideoAdapterKt?.notifyItemChanged(currentVideoPosition)
        cricStarVideoUploadManager?.getVideoUploadUrl(cricketStarVideos?.get(currentVideoPosition), videoFile, thumb)
    }


}

/**
 * Picks which media kinds the gallery lists: PictureConfig.TYPE_ALL lets images and videos be
 * chosen together, any other type keeps the single kind given to openGallery (as in
 * ActivityChooseImageKt).
 */
private fun PictureSelectionModel.setSelectorType(type: Int): PictureSelectionModel =
    isWithVideoImage(type == PictureConfig.TYPE_ALL)
