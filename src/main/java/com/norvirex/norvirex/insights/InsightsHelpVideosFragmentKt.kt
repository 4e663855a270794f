package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.YoutubeVideoModel

/**
 * Fragment listing the help videos of one insights category
 */
class InsightsHelpVideosFragmentKt:Fragment() {
    /**
     * Created on the first setData call and kept afterwards; later setData calls replace its
     * data.
     */
    var insightsHelpVideoAdapter:InsightsHelpVideoAdapter?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_matches,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        requireView().findViewById<RecyclerView>(R.id.rvMatches).setBackgroundResource(R.color.background_color_old)
        addItemClickListener()
    }

    /**
     * The first list passed creates the adapter; each later call hands the list to the adapter
     * again and refreshes the RecyclerView.
     */
    fun setData(playerInsightsVideos:MutableList<YoutubeVideoModel>){
            if (insightsHelpVideoAdapter == null) {

                // Needs the fragment to be attached and its view created; otherwise activity!! or
                // requireView throws.
                insightsHelpVideoAdapter = InsightsHelpVideoAdapter(R.layout.raw_insights_help_video, activity!!, playerInsightsVideos)

                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = insightsHelpVideoAdapter
            } else {
                insightsHelpVideoAdapter!!.setNewData(playerInsightsVideos)
            }
    }

    /**
     * Adding listener click event of item
     */
    fun addItemClickListener(){
        requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        val intent=Intent(activity,VideoYouTubePlayerActivity::class.java)
                        // Reads from the adapter's own data so the position matches the row that
                        // was tapped.
                        intent.putExtra("extra_video_id",(insightsHelpVideoAdapter!!.data[position] as YoutubeVideoModel).videoId)
                        // Starts every video from the beginning.
                        intent.putExtra("video_seek_seconds",0)
                        startActivity(intent)
                    }
                })
    }

}
