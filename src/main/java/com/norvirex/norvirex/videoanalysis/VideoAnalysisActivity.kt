package com.norvirex.norvirex.videoanalysis

import android.os.Bundle
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.VideoAnalysisModelKt

class VideoAnalysisActivity : BaseActivity() {

    /**
     * requestCodeVideo and requestCodeStorage are both 1, so a result code alone can't tell the
     * two apart.
     */
    val requestCodeVideo = 1
    val requestCodeStorage = 1
    val requestCodePermission = 2


    internal var storageGranted = false

    /**
     * These lateinit values are never set in the code shown; reading any of them before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var ACCESS_KEY_ID: String
    lateinit var SECRET_ACCESS_KEY: String
    lateinit var BUCKET_NAME: String
    lateinit var REGION: String

    var videoAdapter: VideoAnalysisAdapter? = null
    var players = ArrayList<Player>()
    var videoModels = ArrayList<VideoAnalysisModelKt>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    fun createVideo(videoName: String) {

    }
}
