/*
 * Shows a paged list of watch highlights fetched from the API and locks items for guest or non-pro
 * users who have used up their free plays. onViewCreated prepares the RecyclerView and tap
 * handling; setData starts the first request, and the response callback parses items into
 * WatchHighlight, builds the adapter on the first page and appends on later ones. The adapter's
 * load-more hook calls onLoadMoreRequested, which reads page data from lastResponse to fetch the
 * next page, with isLoading and loaded shared between it and the callback. Tapping an item opens
 * either the Go Pro sheet or the video screen through resultLauncher, whose result re-checks the
 * free limit. The request is cancelled by its tag in onStop.
 */
package com.norvirex.norvirex.newsfeed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.PlayerHighlightVideosActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProBottomSheetFragmentKt
import com.norvirex.norvirex.model.WatchHighlight
import com.norvirex.norvirex.premium.LiveStreamingOptionSelectionActivityKt
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import org.json.JSONException

/**
 * Implements the adapter's load-more listener so that reaching the end of the list calls
 * onLoadMoreRequested.
 */
class WatchHighlightFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    var mLinearLayoutManager: LinearLayoutManager? = null
    var mAdapter: WatchHighlightAdapterKt? = null

    /**
     * True from enqueueing a request until its response is handled, so load-more cannot start a
     * second request while one is in flight.
     */
    private var isLoading: Boolean = false

    /**
     * Set false when a request starts and true once its response is handled; it gates the progress
     * bar, onLoadMoreRequested and finishLoadMore.
     */
    private var loaded: Boolean = false

    /**
     * Holds the last successful response, whose page object supplies nextPage and datetime for the
     * next request.
     */
    private var lastResponse: BaseResponse? = null

    /**
     * The first page is added here before this list is handed to the adapter, later pages go
     * through the adapter's addData, and item taps read entries from this list by position.
     */
    var ballList = ArrayList<WatchHighlight>()

    companion object {
        fun newInstance(): WatchHighlightFragment {
            return WatchHighlightFragment()
        }
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is
     * constructed, before it starts, as the Activity Result API requires.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // A cancelled return leaves the lock state as it was; only RESULT_OK triggers a re-check.
        if (it.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }

        // The stored play count may have grown while the user was watching, so once it meets the
        // free count for a guest or non-pro user the adapter's lock flag is set and every row is
        // refreshed.
        if (isNonProUser() && hasReachedFreeLimit()) {
            // Show Locked
            mAdapter?.setLock(true)
            mAdapter?.notifyDataSetChanged()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_highlight, container, false)
    }


    /**
     * Fetches the next page only when no request is running, the last one finished and the last
     * response reports a further page; otherwise it schedules finishLoadMore.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            loadHighlights(lastResponse!!.page.nextPage,lastResponse!!.page.datetime)
        } else {
            // Posts finishLoadMore 1500 ms later on the looper of the calling thread.
            Handler().postDelayed({ finishLoadMore() }, 1500)
        }
    }

    /**
     * Ends load-more only when the last request has finished; while one is still running, the
     * response handler settles the footer instead.
     */
    private fun finishLoadMore() {
        if (loaded) {
            mAdapter!!.loadMoreEnd(true)
        }
    }

    /**
     * Cancels the in-flight request by its tag; the callback's isAdded check covers a response
     * that still arrives.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_player_highlight")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerView calls requireView, so it must run here, after the view exists.
        setupRecyclerView()

    }

    fun setData() {
        Logger.d("setData")
        // Passes null page and datetime for the first page, unlike load-more, which takes both
        // from lastResponse.
        loadHighlights(null,null)
    }

    /**
     * Requests one page of 10 highlights. The progress bar appears only when the previous request
     * had not completed, which includes the first call because loaded starts false, so later pages
     * rely on the adapter's footer.
     */
    fun loadHighlights(page: Long?,datetime: Long?) {
        Logger.d("getPlayerHighlight")
        if (!loaded) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }

        // Both flags change before enqueueing, so onLoadMoreRequested rejects further calls until
        // the callback resets them.
        loaded = false
        isLoading = true

        ApiCallManager.enqueue("get_player_highlight", NorviRex.apiClient.getWatchHighlight(Utils.udid(activity), NorviRex.getApp().accessToken, page, datetime, 10), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached, when requireView below
                // would throw.
                if (!isAdded) {
                    return
                }

                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // On error the flags are reset so load-more can try again, the message is shown
                // only if nothing is listed yet, and lastResponse keeps its previous value.
                if (err != null) {
                    Logger.d("get_player_highlight $err")
                    loaded = true
                    isLoading = false
                    if (ballList.size == 0) {
                        emptyViewVisibility(true, err.message)
                    }
                    return
                } else {
                    emptyViewVisibility(false, "")
                }

                lastResponse = response
                try {
                    val array = response!!.jsonArray
                    Logger.d("get_player_highlight $array")
                    if (array != null && array.length() > 0) {
                        val batsmanList = arrayListOf<WatchHighlight>()
                        val gson = Gson()
                        var i = 0
                        while (i < array.length()) {
                            // Each JSON object is turned back into a string and mapped by Gson
                            // onto WatchHighlight fields.
                            batsmanList.add(gson.fromJson(array.getJSONObject(i).toString(), WatchHighlight::class.java))
                            i++
                        }
                        Logger.d("ballList size " + batsmanList.size)
                        // A null adapter means this is the first page with data, so the adapter is
                        // built around ballList and attached to the list.
                        if (mAdapter == null) {
                            ballList.addAll(batsmanList)

                            mAdapter =  WatchHighlightAdapterKt(requireActivity(), R.layout.raw_player_highlight,  ballList, false)
                            mAdapter!!.setEnableLoadMore(true)
                            // The lock is set once here from the current count and pro status;
                            // later changes come through resultLauncher.
                            mAdapter!!.setLock(hasReachedFreeLimit()&&isNonProUser())

                            requireView().findViewById<RecyclerView>(R.id.recyclerViewHighlight).adapter = mAdapter
                            mAdapter!!.setOnLoadMoreListener(this@WatchHighlightFragment, requireView().findViewById(R.id.recyclerViewHighlight))
                            // A first response without a page object has no further pages, so
                            // load-more is closed at once.
                            if(lastResponse?.hasPage() == false){
                                mAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            mAdapter!!.addData(batsmanList)
                            mAdapter!!.loadMoreComplete()
                            // A nextPage of 0 marks the last page; with nextPage 2 instead,
                            // onLoadMoreRequested would later ask for page 2 with this response's
                            // datetime.
                            if(lastResponse?.hasPage() == true && lastResponse!!.page.nextPage == 0L){
                                mAdapter!!.loadMoreEnd(true)
                            }
                        }
                        loaded = true
                        isLoading = false
                    } else {
                        // An empty page ends loading; the empty view is shown only when nothing
                        // has been listed yet, otherwise load-more is closed.
                        loaded = true
                        isLoading = false
                        if (ballList.size == 0) {
                            emptyViewVisibility(true, "")
                        } else {
                            mAdapter?.loadMoreEnd(true)
                        }
                    }

                    // Repeats the last-page check after either branch, so it also covers the first
                    // page and an empty page.
                    if(lastResponse?.hasPage() == true && lastResponse!!.page.nextPage == 0L){
                        mAdapter?.loadMoreEnd(true)
                    }

                } catch (e: JSONException) {
                    // Parse failures from jsonArray or getJSONObject are only printed.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * With b true it hides the list and shows the empty state, using msg or the default
     * no-highlights text when msg is empty; with b false it shows the list again.
     */
    fun emptyViewVisibility(b: Boolean, msg: String) {
        if (!isAdded) {
            return
        }

        if (!b) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerViewHighlight).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recyclerViewHighlight).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.ic_stream_blank_state_icon)
            if (Utils.isEmptyString(msg))
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.error_no_highlight_data)
            else
                requireView().findViewById<TextView>(R.id.tvTitle).text = msg

            // The empty state's action button offers to go live through startLiveStreaming.
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE

            requireView().findViewById<Button>(R.id.btnAction).text = getString(R.string.menu_go_live)
            requireView().findViewById<Button>(R.id.btnAction).setOnClickListener {

                startLiveStreaming(it)

            }

            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE

        }
    }

    /**
     * Hides the error and top sections of the layout and sets a vertical linear layout manager
     * before any adapter exists; the adapter is attached later in loadHighlights.
     */
    fun setupRecyclerView() {
        requireView().findViewById<RelativeLayout>(R.id.relError).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.layTop).visibility = View.GONE

        mLinearLayoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewHighlight).layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerViewHighlight).addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The free limit is checked at tap time, so a guest or non-pro user at the limit
                // gets the Go Pro sheet instead of the player.
                if(hasReachedFreeLimit()&&isNonProUser()){
                    showGoProSheet("highlights_watch")
                }else {
                    val mIntent = Intent(activity!!, PlayerHighlightVideosActivity::class.java)
                    mIntent.putExtra("match_id", ballList[position].matchId)
                    mIntent.putExtra("playerId", ballList[position].playerId)
                    mIntent.putExtra("extra_from_watch", true)
                    mIntent.putExtra("extra_from_scource", "highlights_watch")
                    mIntent.putExtra("extra_tyep", "all")
                    // Launched through resultLauncher so the lock can be re-evaluated when the
                    // video screen returns.
                    resultLauncher.launch(mIntent)
                }
            }
        })
    }

    fun isNonProUser(): Boolean {
        // A guest always counts as non-pro; a signed-in user counts as non-pro when isPro is 0.
        return NorviRex.getApp().isGuestUser || (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 0)
    }

    fun hasReachedFreeLimit(): Boolean {

        // Compares the stored play counter with the free count from premium settings, so a counter
        // of 3 against a free count of 3 returns true and 2 returns false.
        val playedFreeVideoCount = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getInteger("pref_key_ch_highlight_play_video_count")
        val freeVideoCount = NorviRex.getApp().premiumFeaturesSetting!!.chHighlightFreeVideoCount

        // The !! on the settings and the count throws if either is null.
        return playedFreeVideoCount>= freeVideoCount!!
    }

    fun showGoProSheet(from: String) {
        // from names the screen the sheet was opened from; item taps pass "highlights_watch".
        val goProBottomSheetFragment = GoProBottomSheetFragmentKt.newInstance(from)
        goProBottomSheetFragment.show(childFragmentManager, goProBottomSheetFragment.tag)
    }

    private fun startLiveStreaming(v: View) {
        // Opens live-streaming setup from the empty state with match_id -1, 0 overs and the first
        // inning, tagged with its source.
        val intent = Intent(activity, LiveStreamingOptionSelectionActivityKt::class.java)
        intent.putExtra("match_id", -1)
        intent.putExtra("overs", 0)
        intent.putExtra("current_inning", 1)
        intent.putExtra("isFromSource", "highlight_blank_stat")
        startActivity(intent)
        Utils.activityChangeAnimationSlide(activity, true)
    }

}
