/*
 * Shows the stored video analysis rows and drives the recording of a new one through a chain of
 * callbacks. Each step passes its work on through shared state. recordStart is taken before the
 * camera opens, and recordedPath is set from the camera result. newVideo is built in createVideo,
 * then filled in by onThumbnailSelection and storeVideo. storeVideo clears newVideo, inserts the
 * row, puts it at the top of the list and schedules a job for it. Deleting only marks the row in
 * the database and drops it from the adapter.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.app.job.JobScheduler
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.cyvazo.RecordDetails
import com.cyvazo.RecordJobData
import com.cyvazo.android.job.worker.record.RecordRenderVideoJob
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.database.NorviRexContract.VideoAnalysis
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.VideoAnalysisModelKt
import com.norvirex.norvirex.scorecard.VideoNameDialogFragment
import com.norvirex.norvirex.scorecard.VideoThumSelectionDialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Video analysis: the stored videos, and recording a new one. A recording is named
 * ([VideoNameDialogFragment] -> [createVideo]), gets its thumbnail
 * ([VideoThumSelectionDialogFragment]), its team and players ([SelectTeamActivity] /
 * [SelectPlayersActivity]), is stored and handed to the video job ([RecordRenderVideoJob]).
 */
class VideoAnalysisActivity : BaseActivity(), VideoThumSelectionDialogFragment.ThumbSelection {

    val requestCodeVideo = 1
    val requestCodeStorage = 1
    val requestCodePermission = 2
    val requestCodeTeam = 3


    internal var storageGranted = false

    lateinit var ACCESS_KEY_ID: String
    lateinit var SECRET_ACCESS_KEY: String
    lateinit var BUCKET_NAME: String
    lateinit var REGION: String

    var videoAdapter: VideoAnalysisAdapter? = null
    var players = ArrayList<Player>()
    var videoModels = ArrayList<VideoAnalysisModelKt>()

    /** The recording being named, given a thumbnail and a team. */
    var newVideo: VideoAnalysisModelKt? = null
    var recordedPath: String? = null
    var recordStart = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_analysis)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_video_analysis)

        // The list starts from the database rows, and the adapter works directly on videoModels.
        videoModels.addAll(NorviRex.getApp().database.getVideoAnalysisList())
        videoAdapter = VideoAnalysisAdapter(videoModels)
        val rvVideos = findViewById<RecyclerView>(R.id.rvVideos)
        rvVideos.layoutManager = LinearLayoutManager(this)
        rvVideos.adapter = videoAdapter
        rvVideos.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            // Only the delete icon acts here; simple row taps and other child views do nothing.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view?.id == R.id.ivDelete) {
                    deleteVideo(position)
                }
            }
        })
        findViewById<android.view.View>(R.id.btnRecord).setOnClickListener { recordVideo() }
    }

    /** The bin of the creator's own video: the row is marked deleted and leaves the list. */
    fun deleteVideo(position: Int) {
        // An out-of-range position yields no item, and nothing is changed.
        val video = videoAdapter?.getItem(position) ?: return
        val values = ContentValues()
        values.put(VideoAnalysis.C_ISDELETED, 1)
        NorviRex.getApp().database.update(VideoAnalysis.TABLE, values, VideoAnalysis.C_PK_VIDEO_ID + " = ?", arrayOf(video.pkVideoId.toString()))
        videoAdapter?.remove(position)
    }

    fun recordVideo() {
        // The start time is taken before the camera opens, so the duration worked out in
        // storeVideo covers recording plus all later steps; e.g. 1000 here and 61000 at storing
        // gives 60000.
        recordStart = System.currentTimeMillis()
        startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCodeVideo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or data-less result from any screen returns here, so nothing is stored and
        // newVideo stays as it was.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == requestCodeVideo && data.data != null) {
            val uri = data.data!!
            // A camera app hands the clip back as a content: Uri, which has no file path: it is
            // copied into the app's files.
            recordedPath = if (uri.scheme != ContentResolver.SCHEME_CONTENT) uri.path else
                File(filesDir, "video_${System.currentTimeMillis()}.mp4").also { file ->
                    contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                }.absolutePath
            VideoNameDialogFragment.newInstance().show(supportFragmentManager, "video_name")
        } else if (requestCode == requestCodeTeam) {
            // A missing player list becomes empty; a missing team reaches storeVideo as null,
            // which leaves the team fields unset.
            val team = data.getParcelableExtra<Team>("Selected Team")
            players = data.getParcelableArrayListExtra<Player>("Selected Player") ?: ArrayList()
            storeVideo(team)
        }
    }

    fun createVideo(videoName: String) {
        // Without a recorded path there is nothing to name, and the call is ignored.
        val path = recordedPath ?: return
        val video = VideoAnalysisModelKt()
        video.videoDisplayName = videoName
        video.videoPath = path
        video.videoFileName = File(path).name
        video.status = ""
        video.modifiedDate = ""
        // This is the same pattern the adapter parses for its date column.
        video.createdDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        // Guests get no creator ids; the adapter compares createdById with the current user to
        // decide whether to show the delete icon.
        if (!NorviRex.getApp().isGuestUser) {
            video.fkCreatedBy = NorviRex.getApp().currentUser.userId
            video.createdById = video.fkCreatedBy
        }
        newVideo = video
        val thumbs = VideoThumSelectionDialogFragment.newInstance(path, "videoAnalysis")
        // The dialog is not cancelable, so the flow only goes on through onThumbnailSelection.
        thumbs.isCancelable = false
        thumbs.setListener(this)
        thumbs.show(supportFragmentManager, "video_thumb")
    }

    override fun onThumbnailSelection(filePath: String?, thumbnail: Bitmap?) {
        val video = newVideo ?: return
        // The thumbnail is named after the video file, e.g. video_123.mp4 gives video_123_thumb;
        // if bitmapToFile returns null, the thumbnail fields stay unset.
        val thumb = Utils.bitmapToFile(this, thumbnail, File(filePath ?: "").nameWithoutExtension + "_thumb")
        if (thumb != null) {
            video.videoThumbPath = thumb.absolutePath
            video.videoThumbFileName = thumb.name
        }
        startActivityForResult(Intent(this, SelectTeamActivity::class.java), requestCodeTeam)
        Utils.activityChangeAnimationSlide(this, true)
    }

    /**
     * Stores the new video with its team and schedules its job.
     */
    fun storeVideo(team: Team?) {
        val video = newVideo ?: return
        // newVideo is cleared first, so a second team result finds nothing and cannot insert the
        // video twice.
        newVideo = null
        if (team != null) {
            video.fkBatchId = team.pk_teamID
            video.teamName = team.name
        }
        val id = NorviRex.getApp().database.insert(VideoAnalysis.TABLE, video.getContentValueVideo())
        // The row id returned by the insert becomes the video's key; deleteVideo matches on it and
        // it is passed to the job below.
        video.pkVideoId = id.toInt()
        // Newest first: the video is added at position 0.
        videoAdapter?.addData(0, video)

        // A null file name reaches the job as an empty string; the duration is now minus
        // recordStart.
        val jobData = RecordJobData(video.videoFileName ?: "", 0, Utils.udid(this),
                RecordDetails(recordStart, System.currentTimeMillis() - recordStart))
        val scheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.schedule(RecordRenderVideoJob.createJobInfo(this, video.pkVideoId, jobData).build())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home acts as back, and the event is consumed.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
