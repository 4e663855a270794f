package com.norvirex.norvirex.scorecard

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.InsightVideos

/**
 * Pages of help videos (live streaming / score ticker screens): each page shows the video's
 * thumbnail and title and opens the video when tapped. With isFullWidth false the page takes 90%
 * of the pager width so the next page peeks in.
 */
class StreamHelpVideoAdapter(
    private val mediaList: List<InsightVideos>?,
    private val context: Context,
    private val isFullWidth: Boolean
) : PagerAdapter() {

    override fun getCount(): Int = mediaList?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun getPageWidth(position: Int): Float = if (isFullWidth) 1f else 0.9f

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.raw_stream_help_video, container, false)
        val video = mediaList!![position]
        val ivThumb = view.findViewById<ImageView>(R.id.ivHelpVideoThumb)
        val tvTitle = view.findViewById<TextView>(R.id.tvHelpVideoTitle)
        tvTitle.text = video.title ?: ""
        val videoId = youTubeId(video.media)
        if (videoId.isNotEmpty()) {
            Glide.with(context).load("https://img.youtube.com/vi/$videoId/hqdefault.jpg").into(ivThumb)
        }
        view.setOnClickListener {
            if (videoId.isNotEmpty()) {
                val intent = Intent(context, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", videoId)
                context.startActivity(intent)
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** The YouTube id of a watch / short / embed link, or the text itself when it is an id. */
    private fun youTubeId(media: String?): String {
        if (media.isNullOrBlank()) return ""
        val m = Regex("(?:v=|youtu\\.be/|embed/|shorts/)([A-Za-z0-9_-]{6,})").find(media)
        return m?.groupValues?.get(1) ?: media.trim()
    }
}
