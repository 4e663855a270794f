/*
 * Fetches the commentary of the chosen innings through get_highlight_commentary, keeps only
 * entries with a video URL and shows them in a horizontal list. setData picks the innings and
 * calls loadHighlights only when team, innings or ball count changed. The reply refills the
 * highlights list, notifies the adapter and toggles the empty view. Tapping a card records its
 * position on the adapter, and play reuses one VideoView that it moves into the top container and
 * starts. The player is paused in onPause and released in onDestroyView.
 */
package com.norvirex.norvirex.scorecard

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.CommentaryModel
import com.norvirex.norvirex.model.MatchInning
import com.orhanobut.logger.Logger
import xyz.doikki.videoplayer.player.VideoView

/**
 * Highlights tab of the score board: the wickets and boundaries of the current innings that have
 * a ball video, as horizontal cards. Tapping a card plays its video in the player on top of the
 * tab; the score board leaves the player's full screen on back (mVideoView).
 */
class HighlightFragment : Fragment() {

    /**
     * Created on the first tap and reused for later videos; null again after onDestroyView.
     */
    var mVideoView: VideoView? = null
    private var matchId = 0
    private var teamId = 0
    private var inning = 0
    /**
     * Starts at -1 so a first setData with a real ball count does not match the stored state.
     */
    private var lastBallCount = -1
    /**
     * Passed to the adapter in onViewCreated; each reply clears and refills this same list rather
     * than replacing it.
     */
    private val highlights = ArrayList<CommentaryModel>()
    private var adapter: MatchHighlightAdapterKt? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_highlight, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing match_id extra gives 0.
        matchId = requireActivity().intent.getIntExtra("match_id", 0)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewHighlight)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        adapter = MatchHighlightAdapterKt(requireActivity(), R.layout.raw_match_highlight_card, highlights)
        recyclerView.adapter = adapter
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, v: View, position: Int) {
                if (position in highlights.indices) {
                    // The tapped position is recorded on the adapter before the video starts.
                    adapter!!.selectedPosition = position
                    play(highlights[position])
                }
            }
        })
    }

    /**
     * Called by the score board with the match innings whenever new balls arrive. The highlights
     * are fetched again only when the innings or the ball count changed.
     */
    fun setData(innings: ArrayList<MatchInning>?, inningsIndex: Int, ballCount: Int, currentTab: Int,
                latestCommentary: CommentaryModel?) {
        // Ignored before the fragment is attached or when there are no innings.
        if (!isAdded || innings.isNullOrEmpty()) return
        // An out-of-range index falls back to the last innings; e.g. index 5 with 2 innings uses
        // innings[1].
        val current = innings[if (inningsIndex in innings.indices) inningsIndex else innings.size - 1]
        // Same team, innings and ball count means nothing new, so no request is made.
        if (current.teamId == teamId && current.inning == inning && ballCount == lastBallCount) return
        teamId = current.teamId
        inning = current.inning
        lastBallCount = ballCount
        loadHighlights()
    }

    private fun loadHighlights() {
        val root = view ?: return
        val progressBar = root.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        ApiCallManager.enqueue("get_highlight_commentary", NorviRex.apiClient.getCommentary(Utils.udid(activity),
            NorviRex.getApp().accessToken, matchId, teamId, inning, "1", "1"), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A reply that arrives after the fragment is detached is ignored entirely.
                if (!isAdded) return
                progressBar.visibility = View.GONE
                // Cleared before the error check, so a failed request leaves an empty list and
                // shows the empty view.
                highlights.clear()
                if (err != null) {
                    Logger.d("highlights $err")
                } else {
                    val array = response!!.jsonObject.optJSONArray("commentary_with_extended_summary")
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val item = array.optJSONObject(i) ?: continue
                            val model = CommentaryModel(item)
                            // Only entries with a non-empty video URL become cards; array elements
                            // that are not JSON objects are skipped.
                            if (!Utils.isEmptyString(model.videoUrl)) highlights.add(model)
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
                // On error the error's message is shown, otherwise (or if it has none) the
                // no-highlights text; with a non-empty list the text is set but hidden.
                emptyView(highlights.isEmpty(), err?.message ?: getString(R.string.m2_no_highlights))
            }
        })
    }

    private fun emptyView(show: Boolean, message: String?) {
        val root = view ?: return
        root.findViewById<View>(R.id.viewEmpty).visibility = if (show) View.VISIBLE else View.GONE
        // The list and the empty view are toggled in opposite directions.
        root.findViewById<View>(R.id.recyclerViewHighlight).visibility = if (show) View.GONE else View.VISIBLE
        root.findViewById<TextView>(R.id.tvTitle).text = message
    }

    private fun play(item: CommentaryModel) {
        val root = view ?: return
        val container = root.findViewById<ViewGroup>(R.id.layTop)
        if (mVideoView == null) {
            mVideoView = VideoView(requireActivity())
        }
        // Earlier playback is released and the view detached from its parent before being added
        // again, since a view can have only one parent.
        mVideoView!!.release()
        Utils.removeViewFormParent(mVideoView)
        container.visibility = View.VISIBLE
        // Inserted at index 0 of the top container, 220 dp high converted to pixels.
        container.addView(mVideoView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            Utils.convertDp2Pixels(activity, 220)))
        mVideoView!!.setUrl(item.videoUrl)
        mVideoView!!.start()
    }

    override fun onPause() {
        super.onPause()
        mVideoView?.pause()
    }

    override fun onDestroyView() {
        mVideoView?.release()
        // A full-screen player is taken out of full screen and the activity is set back to
        // portrait before the view goes away.
        if (mVideoView?.isFullScreen == true) {
            mVideoView?.stopFullScreen()
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        mVideoView = null
        super.onDestroyView()
    }
}
