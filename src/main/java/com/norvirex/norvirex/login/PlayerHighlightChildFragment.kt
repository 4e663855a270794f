/*
 * Fetches one player's highlight list for a single type and shows it in a RecyclerView, or shows
 * an empty-state message instead. The type comes from the "extra_type" argument set by
 * newInstance. That type is also appended to the request tag, so fragments of different types
 * queue and cancel their calls separately. Tapping a row opens PlayerHighlightVideosActivity for
 * that row's match. The lock flag given to the adapter is true for guests and for users whose pro
 * flag is not 1.
 */
package com.norvirex.norvirex.login

import android.content.Intent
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.PlayerHighlightVideosActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.PlayerHighlight
import com.orhanobut.logger.Logger

/**
 * Batting or bowling highlight videos of one player (type "batting" / "bowling"), loaded when the
 * parent's tab is first shown (setData). Non-pro viewers see the list locked; opening a video goes
 * through PlayerHighlightVideosActivity, which applies its own pro check.
 */
class PlayerHighlightChildFragment : Fragment() {

    /**
     * This default applies only when the argument is missing. onViewCreated replaces it before any
     * request, so setData and onStop build the same tag.
     */
    private var type: String = "batting"
    /**
     * Stays 0 until setData. The click handler reads it, but rows exist only after a load that
     * setData started.
     */
    private var playerId: Int = 0
    /**
     * Null until a non-empty list arrives. The click handler returns early while it is null or
     * when the position has no item.
     */
    private var adapter: PlayerHighlightAdapterKt? = null

    companion object {
        @JvmStatic
        fun newInstance(type: String): PlayerHighlightChildFragment {
            val fragment = PlayerHighlightChildFragment()
            val args = Bundle()
            args.putString("extra_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_highlight_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getString("extra_type") ?: "batting"
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The click handler is attached once and looks the item up in whatever adapter is current,
        // so a reload that replaces the adapter needs no new listener.
        view.findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
                val item = adapter?.data?.getOrNull(position) ?: return
                val intent = Intent(activity, PlayerHighlightVideosActivity::class.java)
                intent.putExtra("playerId", playerId)
                intent.putExtra("match_id", item.matchId)
                intent.putExtra("extra_tyep", type)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)
            }
        })
    }

    fun setData(playerId: Int) {
        this.playerId = playerId
        // If this runs before the view exists or after the fragment is detached, only the id is
        // stored and no request is made.
        if (!isAdded || view == null) return
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        ApiCallManager.enqueue("getPlayerHighlightVideos_$type",
            NorviRex.apiClient.getPlayerHighlightVideos(Utils.udid(requireActivity()), NorviRex.getApp().accessToken, playerId, null, type),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Checked again on reply because the fragment can be detached, or its view
                    // destroyed, while the call runs. requireView would throw in that case.
                    if (!isAdded || view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    if (err != null) {
                        Logger.d("getPlayerHighlightVideos $err")
                        showEmpty(err.message)
                        return
                    }
                    // Any parsing failure, including a null response or array, which throws inside
                    // the try, becomes an empty list. The user then sees the "no highlight data"
                    // message.
                    val list: ArrayList<PlayerHighlight> = try {
                        Gson().fromJson(response!!.jsonArray.toString(), object : TypeToken<ArrayList<PlayerHighlight>>() {}.type)
                    } catch (e: Exception) {
                        ArrayList()
                    }
                    if (list.isEmpty()) {
                        showEmpty(getString(R.string.error_no_highlight_data))
                        return
                    }
                    // Guests are treated as having no user. A guest or a user with isPro 0
                    // therefore gets isLock true, and only isPro 1 unlocks the list.
                    val user = if (NorviRex.getApp().isGuestUser) null else NorviRex.getApp().currentUser
                    val isLock = user == null || user.isPro != 1
                    // Each successful load builds a new adapter that replaces any earlier one.
                    adapter = PlayerHighlightAdapterKt(requireActivity(), R.layout.raw_player_highlight, list, isLock)
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                    requireView().findViewById<TextView>(R.id.tvEmpty).visibility = View.GONE
                }
            })
    }

    /**
     * Does nothing once the view is gone. It only shows the message, leaving any earlier adapter
     * in the list.
     */
    private fun showEmpty(msg: String?) {
        val v = view ?: return
        v.findViewById<TextView>(R.id.tvEmpty).visibility = View.VISIBLE
        v.findViewById<TextView>(R.id.tvEmpty).text = msg
    }

    override fun onStop() {
        // The tag must match the one used in setData. Only another setData call issues the request
        // again.
        ApiCallManager.cancelCall("getPlayerHighlightVideos_$type")
        super.onStop()
    }
}
