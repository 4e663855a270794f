/*
 * Lists a player's preview videos fetched from the server and plays them one at a time, inside
 * whichever row was tapped, with an option to delete each video. setupPlayer reads the intent
 * extras, starts the fetch and builds one shared VideoView and controller. startPlay moves that
 * single view into the chosen row, and mCurPos records which row holds it, with -1 meaning none.
 * deleteVideo changes the list only after the server confirms, shifts mCurPos to match and records
 * the removed model. onBackPressed returns those models when anything was deleted, while onPause
 * and playback completion release the player and onStop cancels a pending fetch.
 */
package com.norvirex.norvirex.cricketstar

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.andhra.R
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.cricketstar.adapter.CricketStarPreviewVideoAdapterKt
import com.norvirex.norvirex.model.CricketStarVideosModel
import com.norvirex.norvirex.shots.widget.component.PrepareView
import com.norvirex.norvirex.shots.widget.component.VodControlView
import com.norvirex.norvirex.shots.widget.controller.StandardVideoController
import com.norvirex.norvirex.shots.widget.render.ShotsPlayerRenderViewFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import java.util.Locale

import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

class CricketStarVideoPreviewActivityKt : MultiLingualBaseActivity() {
    /**
     * The only player instance; startPlay detaches it from any previous row and adds it to the
     * tapped row's container.
     */
    var mVideoView: VideoView? = null
    var mController: StandardVideoController? = null
    /**
     * Stays null until a fetch succeeds; the click handler ignores taps while it is null, and
     * onRestart uses null to decide whether to fetch again.
     */
    var cricketStarSampleVideoAdapterKt: CricketStarPreviewVideoAdapterKt? = null
    /**
     * Taken from the intent extra; only its playingRole is used here, upper-cased, as a parameter
     * of the preview request.
     */
    var cricketStarVideos: CricketStarVideosModel? = null
    var mLinearLayoutManager: LinearLayoutManager? = null
    /**
     * Read from the intent extras and sent to the server as 0 when null.
     */
    var cricketStarId: Int? = null

    /**
     * Becomes true after any successful delete; only then does onBackPressed attach the deleted
     * list to the result.
     */
    var isUpdate = false

    var cricketStarVideosModels: ArrayList<CricketStarVideosModel> = ArrayList()
    /**
     * Adapter position whose container currently holds the player, or -1 when nothing is playing.
     */
    var mCurPos = -1
    /**
     * Receives mCurPos when the player goes idle, just before mCurPos is reset.
     */
    var mLastPos = mCurPos
    /**
     * Models removed by deleteVideo, in deletion order, returned to the caller under "VIDEOS".
     */
    var cricketStarDeletedVideos: ArrayList<CricketStarVideosModel>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_star_video_preview)
        val ab = supportActionBar
        // The !! means the activity's theme must supply an action bar, or this throws.
        ab!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.preview_your_video)
        // setupPlayer must run before any row can be played or back is pressed, because startPlay
        // and onBackPressed dereference mVideoView and mController with !!.
        setupPlayer()
        initViews()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow goes through onBackPressed, so it leaves fullscreen first and sets
                // the result the same way as the back key.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Release also resets mCurPos to -1, so after returning to the screen a row has to be
        // tapped again to play.
        releasePlayer()
    }

    fun onCancelClick(view: View?) {
        onBackPressed()
    }

    fun onNextClick(view: View?) {
        // Next reports RESULT_OK without the "VIDEOS" extra that onBackPressed adds.
        setResult(RESULT_OK)
        finish()
    }

    fun initViews() {
        // Child clicks are dispatched by view id: the delete icon asks for confirmation, the play
        // button starts that row.
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The click position indexes the adapter's data directly; nothing happens while
                // the adapter is not loaded.
                val cricketStarVideosModel: CricketStarVideosModel? =
                    if (cricketStarSampleVideoAdapterKt != null && cricketStarSampleVideoAdapterKt!!.data != null) cricketStarSampleVideoAdapterKt!!.data[position] as CricketStarVideosModel else null
                if (cricketStarVideosModel == null)
                    return
                when (view!!.id) {
                    R.id.imgDelete -> {
                        deleteVideoConfirmation(cricketStarVideosModel, position)
                    }
                    R.id.start_play -> {
                        startPlay(position)

                    }

                }

            }
        })

        findViewById<Button>(R.id.btnCancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            onNextClick(it)
        }
    }

    fun deleteVideoConfirmation(cricketStarVideosModel: CricketStarVideosModel, position: Int) {

        // Every button of the dialog reaches this one listener; onDeleteClick checks the view id
        // so that only the action button deletes.
        val onClickListener = View.OnClickListener {
            onDeleteClick(cricketStarVideosModel, position, it)
        }

        Utils.showAlertNew(
            this,
            getString(R.string.mnu_title_delete),
            getString(R.string.alert_msg_confirmed_delete_video),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            onClickListener,
            false
        )
    }

    /**
     * Kept in a field so onStop can dismiss the dialog when it cancels the in-flight fetch.
     */
    private var previewProgress: Dialog? = null
    fun getPreviewVideoData() {
        val pDialog = Utils.showProgress(this, true)
        previewProgress = pDialog
        // Locale.ROOT keeps the upper-cased role independent of the device language.
        val call = NorviRex.apiClient.getPreviewVideoData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            cricketStarId ?: 0,
            cricketStarVideos?.playingRole?.uppercase(Locale.ROOT)

        )
        // "getPreviewVideoData" is the tag that onStop cancels.
        ApiCallManager.enqueue("getPreviewVideoData", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On error the adapter stays null, so onRestart will try the fetch again.
                if (err != null) {
                    Utils.hideProgress(pDialog)
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    return
                }
                Utils.hideProgress(pDialog)
                val jsonArray = response?.jsonArray
                Logger.d("getPreviewVideoData $jsonArray")
                val gson = Gson()
                // The TypeToken keeps the element type at runtime, so Gson builds
                // CricketStarVideosModel objects rather than generic maps.
                cricketStarVideosModels = gson.fromJson(
                    jsonArray.toString(),
                    object : TypeToken<ArrayList<CricketStarVideosModel>>() {
                    }.type
                )
                // Each successful fetch creates a new adapter that replaces the previous one on
                // the list.
                cricketStarSampleVideoAdapterKt = CricketStarPreviewVideoAdapterKt(
                    this@CricketStarVideoPreviewActivityKt,
                    R.layout.raw_cric_star_video,
                    cricketStarVideosModels
                )
                findViewById<RecyclerView>(R.id.recyclerView).adapter = cricketStarSampleVideoAdapterKt
            }
        })


    }

    fun setupPlayer() {
        // Without the extra nothing is fetched and the list stays empty, but the player is still
        // built.
        if (intent != null && intent.hasExtra("CRIC_STAR_VIDEO")) {
            cricketStarVideos = intent.extras?.get("CRIC_STAR_VIDEO") as CricketStarVideosModel?
            cricketStarId = intent.extras?.getInt("cricket_star_user_id")
            getPreviewVideoData()
        }
        // The view is not attached to the layout here; it appears only once startPlay adds it to a
        // row.
        mVideoView = VideoView(this)
        mVideoView!!.setLooping(false)
        mVideoView?.setRenderViewFactory(ShotsPlayerRenderViewFactory.create())

        mVideoView?.setScreenScaleType(VideoView.SCREEN_SCALE_16_9)

        mController = StandardVideoController(this)
        val prepareView = VodControlView(this)

        // These are the controller's own playback controls; each row's PrepareView is added later,
        // in startPlay.
        mController!!.addControlComponent(prepareView)
        mController?.setEnableOrientation(true)
        mVideoView?.setVideoController(mController)

        mVideoView?.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // The player is taken out of its row and the position is moved to mLastPos, so
                    // mCurPos -1 again means nothing is showing.
                    BaseVideoView.STATE_IDLE -> {
                        Utils.removeViewFormParent(mVideoView)
                        mLastPos = mCurPos
                        mCurPos = -1
                    }
                    BaseVideoView.STATE_PLAYBACK_COMPLETED -> {
                        Logger.d("Video Completed $mCurPos")

                        // Fullscreen is left before release, and orientation is handed back to the
                        // system unless it is locked to portrait.
                        if (mVideoView!!.isFullScreen) {
                            mVideoView!!.stopFullScreen()

                            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            }

                        }

                        // After release, the same row can be played again, since startPlay no
                        // longer sees it as current.
                        releasePlayer()
                    }
                }
            }
        })

    }

    fun releasePlayer() {
        // mCurPos is reset below even when the idle callback has already done so, which keeps it
        // -1 after any release.
        mVideoView?.release()

        mVideoView?.let {
            if (it.isFullScreen) {
                mVideoView?.stopFullScreen()
            }
        }

        // UNSPECIFIED lets the system choose orientation again after fullscreen rotation; a
        // portrait lock is left alone.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }

        mCurPos = -1
    }


    fun onDeleteClick(cricketStarVideosModel: CricketStarVideosModel, position: Int, view: View?) {
        if (view?.id == R.id.btnAction) {
            deleteVideo(cricketStarVideosModel, position)
        }
    }

    fun deleteVideo(cricketStarVideosModel: CricketStarVideosModel, position: Int) {
        // The server is called first, and the local list changes only in the success branch; a
        // missing id is sent as 0.
        val call = NorviRex.apiClient.removeUserVideoData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            cricketStarVideosModel.cricStarVideoId ?: 0, cricketStarVideosModel.playingRole
        )
        val c = Utils.showProgress(this, true)
        // This tag differs from the fetch tag, so onStop does not cancel a delete in progress.
        ApiCallManager.enqueue("deleteTournament", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(err.message)
                    Utils.hideProgress(c)
                    return
                }

                // The model is saved before removal so it can be returned to the caller.
                cricketStarSampleVideoAdapterKt?.data?.get(position)?.let { cricketStarDeletedVideos?.add(it) }
                // Example: with row 3 playing, deleting row 1 makes mCurPos 2, still the same
                // video after the shift; deleting row 3 releases the player; deleting row 5 leaves
                // 3.
                if (mCurPos != -1 && position == mCurPos) {
                    releasePlayer()
                } else if (mCurPos != -1 && position < mCurPos) {
                    mCurPos--
                }
                cricketStarSampleVideoAdapterKt?.data?.removeAt(position)
                isUpdate = true
                // While rows remain, only the removed row is refreshed; once the list is empty the
                // screen closes through onBackPressed, which returns the deleted list because
                // isUpdate is now true.
                if ((cricketStarSampleVideoAdapterKt?.data?.size ?: 0) > 0) {
                    cricketStarSampleVideoAdapterKt?.notifyItemRemoved(position)
                } else {
                    cricketStarSampleVideoAdapterKt?.notifyDataSetChanged()
                    onBackPressed()
                }
                Utils.hideProgress(c)
                // A failure in analytics logging is caught so it cannot disturb a delete that has
                // already completed.
                try {
                    FirebaseHelper.getInstance(this@CricketStarVideoPreviewActivityKt).logEvent("video_delete")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }

    fun startPlay(position: Int) {
        Logger.d(" startPlay $position and $mCurPos")
        // Tapping the row that is already playing does nothing; any other playing row is released
        // first.
        if (mCurPos == position)
            return
        if (mCurPos != -1) {
            releasePlayer()
        }
        // The click handler has already checked the adapter, so data is non-null here; a position
        // past the end of the list is ignored.
        if (position < cricketStarSampleVideoAdapterKt?.data!!.size) {

            val model = cricketStarSampleVideoAdapterKt?.data!![position] as CricketStarVideosModel
            Logger.d("Video URL " + model.videoUrl)
            mVideoView?.setUrl(model.videoUrl)
            val prepareView =
                cricketStarSampleVideoAdapterKt?.getViewByPosition(
                    findViewById<RecyclerView>(R.id.recyclerView),
                    position,
                    R.id.prepareView
                ) as PrepareView
            val videoContainer =
                cricketStarSampleVideoAdapterKt?.getViewByPosition(
                    findViewById<RecyclerView>(R.id.recyclerView),
                    position,
                    R.id.playerContainer
                )
            videoContainer as FrameLayout
            Logger.d("Video URL ---- 1" + model.videoUrl)
            // The tapped row's own PrepareView is handed to the controller so it reflects this
            // playback.
            mController!!.addControlComponent(prepareView, true)
            Logger.d("Video URL ---- 2" + model.videoUrl)
            // A View can have only one parent, so the player must leave its previous row before
            // addView.
            Utils.removeViewFormParent(mVideoView)
            // Index 0 places the player beneath the container's other children, such as the row's
            // prepare view.
            videoContainer.addView(mVideoView, 0)
            VideoViewManager.instance().add(mVideoView, "list")
            mVideoView?.start()
            // The position is recorded only after playback has been started.
            mCurPos = position
        }
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The whole title gets the Roboto Slab span; without an action bar the plain framework
            // title is used.
            val s = SpannableString(title)

            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s

            Utils.findTextViewTitle(s.toString(), supportActionBar, this)

        } else {
            super.setTitle(title)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the list fetch is cancelled here, with its dialog dismissed, since onApiResponse
        // would not hide it.
        ApiCallManager.cancelCall("getPreviewVideoData")
        Utils.hideProgress(previewProgress)
    }

    override fun onRestart() {
        super.onRestart()
        // Fetches again only if no adapter was ever built, for example because onStop cancelled
        // the first fetch.
        if (cricketStarSampleVideoAdapterKt == null && intent != null && intent.hasExtra("CRIC_STAR_VIDEO")) {
            getPreviewVideoData()
        }
    }


    override fun onBackPressed() {
        // While fullscreen, back only exits fullscreen and restores portrait; the next press
        // leaves the screen.
        if (mVideoView!!.isFullScreen) {
            mVideoView!!.stopFullScreen()
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else {
            if (isUpdate) {
                val returnIntent = Intent()
                // Only deleted models are returned, so the caller can drop them from its own list.
                returnIntent.putParcelableArrayListExtra("VIDEOS", cricketStarDeletedVideos)
                setResult(RESULT_OK, returnIntent)
            }

            Utils.finishActivitySlide(this)
        }
    }
}
