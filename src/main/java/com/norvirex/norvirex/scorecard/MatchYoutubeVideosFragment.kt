/*
 * Shows a vertical list of stream entries passed in the fragment's arguments, and opens a player
 * screen for the entry the user taps. onViewCreated reads the list from the arguments under
 * "extra_video_ids". It reads the match id, tournament id and live flag from the host activity's
 * intent extras. A tap builds an intent with the tapped entry's stream URL, Facebook URL, status
 * and start time. The intent also carries the whole list and the three values read from the host
 * intent, so the player screen gets the same context. requireArguments throws if the fragment was
 * created without arguments.
 */
package com.norvirex.norvirex.scorecard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.StreamDetails
import kotlinx.android.synthetic.main.fragment_all_representative.view.*

class MatchYoutubeVideosFragment : Fragment() {
    // Created in onViewCreated, so it stays null until the view exists.
    private var adapter: MatchYoutubeVideAdapter? = null
    // Copied from the host activity's intent in onViewCreated and forwarded unchanged to the
    // player screen. It is 0 when the intent has no extras, and also when the key is missing,
    // since getInt defaults to 0.
    var matchId: Int = 0
    var tournamentId: Int = 0
    var isLive: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_representative, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().rvRepresentatives.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false
            )

        // getParcelableArrayList returns null when the key is missing. The result is handed as it
        // is to the adapter and to the player intent.
        val videoIds =
            requireArguments().getParcelableArrayList<StreamDetails>("extra_video_ids")
        matchId = if(requireActivity().intent.extras != null) requireActivity().intent.extras!!.getInt("match_id") else 0
        tournamentId = if(requireActivity().intent.extras != null) requireActivity().intent.extras!!.getInt("tournament_id") else 0
        // The flag is false when there are no extras or the key is absent.
        isLive = requireActivity().intent.extras != null && requireActivity().intent.extras!!.getBoolean("extra_is_live")
        adapter = MatchYoutubeVideAdapter(
            activity,
            videoIds,
            R.layout.fragment_dashboard_media_item,
            true
        )
        requireView().rvRepresentatives.adapter = adapter
        requireView().rvRepresentatives.addOnItemTouchListener(object :
            com.chad.library.adapter.base.listener.OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Here adapter is the listener's parameter, which shadows the fragment's field.
                // Taps are ignored when there is no adapter, the list is empty or the position is
                // negative.
                if (adapter == null || adapter.data.size <= 0 || position < 0) {
                    return
                }

                val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                i.putExtra("extra_video_id", (adapter!!.data[position] as StreamDetails).streamingUrl)
                i.putExtra("extra_facebook_video_url",
                    (adapter!!.data[position] as StreamDetails).facebookUrl)
                i.putExtra("extra_video_status", (adapter!!.data[position] as StreamDetails).status)
                i.putExtra("video_seek_seconds", (adapter!!.data[position] as StreamDetails).streamStartTime)
                // The full list is passed on, not only the tapped entry.
                i.putExtra("extra_video_ids", videoIds)
                i.putExtra("match_id", matchId)
                i.putExtra("tournament_id", tournamentId)
                i.putExtra("extra_is_live", isLive)
                startActivity(i)
                // Passing 0 for both resources turns off the enter and exit animations for this
                // switch.
                requireActivity().overridePendingTransition(0, 0)
            }
        })
    }
}
