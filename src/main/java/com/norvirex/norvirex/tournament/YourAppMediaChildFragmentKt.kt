/*
 * Shows a paged list of either photo albums or videos, fetched from the API into a RecyclerView,
 * and opens a player or a slideshow when an item is tapped. Loading starts when a caller invokes
 * one of the two fetch methods after the view exists. Each fetch method builds its adapter on the
 * first successful response, then appends later pages or replaces everything on refresh. The
 * adapter's load-more callback calls the same fetch method again, chosen by mediaType, with the
 * page cursor saved in lastResponse. The isRequesting and isLoadComplete flags are shared by both
 * paths and block a second page request while one is pending.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoStreamingActivity
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.GlobalConstant
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.YourAppVideoModel
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException

class YourAppMediaChildFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Starts false, so the first fetch shows the progress bar. Each handled response sets it true,
     * so later page loads skip the bar and onLoadMoreRequested allows them.
     */
    private var isLoadComplete = false
    /**
     * True from the moment a fetch is enqueued until its response is handled. onLoadMoreRequested
     * refuses to start another page while it is set.
     */
    private var isRequesting = false

    /**
     * Most recent successful response; its page data supplies the nextPage and datetime cursor for
     * the next load-more request. Error responses do not overwrite it.
     */
    private var lastResponse: BaseResponse? = null

    /**
     * Backing list for the video adapter, cleared and refilled on the first page and on refresh.
     * Its emptiness decides whether an error replaces the list with the empty view.
     */
    private var videoList: ArrayList<YourAppVideoModel>? = arrayListOf()
    /**
     * Plays the same role as videoList for the photo path and decides when the empty view appears.
     */
    var mediaArrayList: ArrayList<Media>? = arrayListOf()
    var isAssociationNews = false

    /**
     * Created on the first successful video response. When it is set, taps are handled as video
     * items even if mediaAdapter also exists.
     */
    var yourAppMediaAdapter: YourAppMediaAdapter? = null
    var mediaAdapter: MediaAdapter? = null

    var mediaType: String? = null
    /**
     * Sent only with the photo request; the video request uses the association constant and
     * mediaType instead.
     */
    var tournamentId = 0

    companion object {
        /**
         * mediaType and tournamentId are assigned as fields on the new instance and also kept in
         * its arguments, so they are restored when the fragment is recreated.
         */
        fun newInstance(mediaType: String?, tournamentId: Int): YourAppMediaChildFragmentKt {
            val yourAppMediaChildFragment = YourAppMediaChildFragmentKt()
            yourAppMediaChildFragment.mediaType = mediaType
            yourAppMediaChildFragment.tournamentId = tournamentId
            val args = Bundle()
            args.putString("extra_media_type", mediaType)
            args.putInt("extra_tournament_id", tournamentId)
            yourAppMediaChildFragment.arguments = args
            return yourAppMediaChildFragment
        }
    }

    /**
     * Reads the stored arguments back into the fields, which keeps them after the system recreates
     * the fragment without going through newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mediaType = it.getString("extra_media_type")
            tournamentId = it.getInt("extra_tournament_id")
        }
    }

    /**
     * Uses the tag shared by both fetch methods, so whichever media request is pending is dropped
     * before the fragment is destroyed.
     */
    override fun onDestroy() {
        ApiCallManager.cancelCall("getYourWebStaticContent")
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_tournament_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The touch listener is attached before any adapter exists, so it serves whichever adapter
        // a later fetch installs. The empty view starts hidden.
        setupItemClickListener()
        emptyViewVisibility(false, getString(R.string.no_media_found))
    }

    fun setupItemClickListener() {
        val rvTournamentNews = requireView().findViewById<RecyclerView>(R.id.rvTournamentNews)
        rvTournamentNews!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The video adapter is checked first; a tap opens the player with the item's video
                // URL and sharing turned off.
                if (null != yourAppMediaAdapter) {
                    val yourAppVideoModel = yourAppMediaAdapter!!.data[position]
                    val mIntent = Intent(activity, VideoStreamingActivity::class.java)
                    mIntent.putExtra("extra_video_url", yourAppVideoModel.videoUrl)
                    mIntent.putExtra("extra_is_share", false)
                    startActivity(mIntent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else if (null != mediaAdapter) {
                    val media = mediaAdapter?.data?.get(position)
                    // For photo-path items, isPhoto equal to 0 marks a video, which is streamed
                    // like the video list. Anything else, including a null item, opens the
                    // slideshow.
                    if (null != media && media.isPhoto == 0) {
                        val mIntent = Intent(activity, VideoStreamingActivity::class.java)
                        mIntent.putExtra("extra_video_url", media.videoUrl)
                        startActivity(mIntent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    } else {
                        val bundle = Bundle()
                        // An item with mediasCount above zero is an album, so the slideshow gets
                        // its mediaDetails and starts at image 0; for example, a tapped album of 5
                        // opens at the first of 5. Otherwise the slideshow pages through the whole
                        // adapter list, starting at the tapped position.
                        if ((media?.mediasCount ?: 0) > 0) {
                            val list = (mediaAdapter?.data?.get(position))?.mediaDetails
                            bundle.putParcelableArrayList("images", list)
                            bundle.putInt("position", 0)
                        } else {
                            bundle.putParcelableArrayList("images", (mediaAdapter?.data) as ArrayList<Media>)
                            bundle.putInt("position", position)
                        }
                        val ft = activity?.supportFragmentManager?.beginTransaction()
                        val slideFragment = SlideshowDialogFragment.newInstance()
                        slideFragment.arguments = bundle
                        // The slideshow is shown only while a host activity can supply a fragment
                        // manager.
                        if (ft != null) {
                            slideFragment.show(ft, "slideshow")
                        }
                    }
                }
            }
        })
    }

    override fun onLoadMoreRequested() {
        // Load more only when no request is in flight, the previous response has been handled, and
        // its page data reports a next page. Otherwise the adapter's load-more footer is
        // ended after 1500 ms.
        if (!isRequesting && isLoadComplete && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            Logger.d("onLoadMoreRequested")
            // equals on a nullable string is null-safe, so a null mediaType falls through to the
            // video request. Example: with a saved page of nextPage 3 and mediaType PHOTOS, this
            // calls getYourWebPhotoStaticContent(3, datetime, false).
            if (mediaType.equals("PHOTOS")) {
                getYourWebPhotoStaticContent(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
            } else {
                getYourWebVideoStaticContent(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
            }
        } else {
            // The footer is ended after a pause rather than at once. The null-safe calls make this
            // a no-op for whichever adapter was never created.
            Handler().postDelayed({
                yourAppMediaAdapter?.loadMoreEnd(true)
                mediaAdapter?.loadMoreEnd(true)
            }, 1500)
        }
    }

    override fun onStop() {
        ApiCallManager.cancelCall("get_tournament_media")
        ApiCallManager.cancelCall("get-all-local-news")
        super.onStop()
    }

    /**
     * Toggle to show/hide empty view
     *
     * @param isShowEmptyView to show/hide
     * @param msg             to be shown in empty view
     */
    fun emptyViewVisibility(isShowEmptyView: Boolean, msg: String) {
        // Hiding touches only the container. Showing also sets the title to msg, shows the media
        // blank-state image and hides the detail text.
        if (!isShowEmptyView) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).setImageResource(R.drawable.media_blankstate)
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }
    }

    /**
     * This is used to make call to api to fetch tournament media
     */
    fun getYourWebPhotoStaticContent(page: Long?, datetime: Long?, isRefresh: Boolean) {
        // Must run while the view exists, because every UI step uses requireView. The progress bar
        // appears only before the first completed load, not for later pages.
        if (!isLoadComplete) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        isLoadComplete = false
        isRequesting = true

        // For load-more calls, page and datetime come from lastResponse's page data; the request
        // is scoped by tournamentId.
        val getYourWebPhotoStaticContentCall = NorviRex.apiClient.getYourWebMatchesMediaAlbum(Utils.udid(
            activity), NorviRex.getApp().accessToken, tournamentId, page, datetime)
        // Enqueued under the same tag as the video request, so onDestroy's cancel covers both.
        ApiCallManager.enqueue("getYourWebStaticContent", getYourWebPhotoStaticContentCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached, when requireView would
                // throw, so it is ignored.
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.VISIBLE

                // On error both flags are released so load-more can run again, and the footer is
                // marked as failed. Items already shown stay on screen; only an empty list is
                // replaced by the empty view with the server message, with the list hidden.
                if (null != err) {
                    isLoadComplete = true
                    isRequesting = false
                    Logger.d("getYourWebStaticContent err $err")
                    mediaAdapter?.loadMoreFail()
                    if (!mediaArrayList.isNullOrEmpty()) {
                        return
                    }
                    emptyViewVisibility(true, err.message)
                    requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.GONE
                    return
                }
                lastResponse = baseResponse
                val jsonArray: JSONArray? = baseResponse?.jsonArray
                try {
                    var list: ArrayList<Media> = ArrayList()
                    Logger.d("getYourWebStaticContent $jsonArray")
                    if (jsonArray != null) {
                        val gson = Gson()
                        val typeListExpense = object : TypeToken<ArrayList<Media>>() {}.type
                        list = gson.fromJson(jsonArray.toString(), typeListExpense)
                        // On the first successful response, fills the backing list, creates the
                        // adapter over it, uses a two-column grid and registers this fragment for
                        // load-more. A response without page data ends load-more at once, since
                        // there is no cursor to follow.
                        if (mediaAdapter == null) {
                            mediaArrayList?.clear()
                            mediaArrayList?.addAll(list)
                            mediaAdapter = MediaAdapter(R.layout.raw_media, mediaArrayList)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).layoutManager = GridLayoutManager(activity, 2)
                            mediaAdapter?.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).adapter = mediaAdapter
                            mediaAdapter?.setOnLoadMoreListener(this@YourAppMediaChildFragmentKt, requireView().findViewById(R.id.rvTournamentNews))
                            if (lastResponse != null) {
                                if (!lastResponse!!.hasPage()) {
                                    mediaAdapter?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // A refresh replaces all items, re-enables load-more (which an earlier
                            // loadMoreEnd may have stopped) and scrolls to the top. Otherwise the
                            // page is appended and the footer is reset for the next load.
                            if (isRefresh) {
                                mediaAdapter?.data?.clear()
                                mediaArrayList?.clear()
                                mediaArrayList?.addAll(list)
                                mediaAdapter?.setNewData(list)
                                mediaAdapter?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).scrollToPosition(0)
                            } else {
                                mediaAdapter?.addData(list)
                                mediaAdapter?.notifyDataSetChanged()
                                mediaAdapter?.loadMoreComplete()
                            }
                            // A nextPage of 0 marks the last page, so the footer is ended. For
                            // example, after page 4 arrives with nextPage 0, scrolling to the end
                            // asks for nothing more.
                            if (lastResponse != null && lastResponse!!.hasPage()) {
                                if (lastResponse!!.page.nextPage == 0L) {
                                    mediaAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        isLoadComplete = true
                        // Follows mediaArrayList, so a first page with zero items shows the
                        // no-media message.
                        val showEmptyView = mediaArrayList.isNullOrEmpty()
                        emptyViewVisibility(showEmptyView, getString(R.string.no_media_found))
                        isRequesting = false
                    } else {
                        // A response with no array changes nothing in the list but releases both
                        // flags so another request can start.
                        isLoadComplete = true
                        isRequesting = false
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * This is used to make a call to api to get media
     */
    fun getYourWebVideoStaticContent(page: Long?, datetime: Long?, isRefresh: Boolean) {
        // Follows the same flow as the photo request. Differences: a single-column list,
        // YourAppMediaAdapter with videoList as backing list, and the association constant plus
        // mediaType in place of tournamentId.
        if (!isLoadComplete) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        isLoadComplete = false
        isRequesting = true

        val getYourWebVideoStaticContentCall = NorviRex.apiClient.getYourWebStaticContent(Utils.udid(
            activity), NorviRex.getApp().accessToken, GlobalConstant.ASSOCIATION_ID, mediaType, page, datetime)
        ApiCallManager.enqueue("getYourWebStaticContent", getYourWebVideoStaticContentCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.VISIBLE

                if (null != err) {
                    isLoadComplete = true
                    isRequesting = false
                    Logger.d("getYourWebStaticContent err $err")
                    yourAppMediaAdapter?.loadMoreFail()
                    // If videos are already listed, an error keeps them on screen; only an empty
                    // list switches to the empty view.
                    if (videoList!!.size > 0) {
                        return
                    }
                    emptyViewVisibility(true, err.message)
                    requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.GONE
                    return
                }
                lastResponse = baseResponse
                val jsonArray: JSONArray? = baseResponse?.jsonArray
                try {
                    var list: ArrayList<YourAppVideoModel> = ArrayList()
                    Logger.d("getYourWebStaticContent $jsonArray")
                    if (jsonArray != null) {
                        val gson = Gson()
                        val typeListExpense = object : TypeToken<ArrayList<YourAppVideoModel>>() {}.type
                        list = gson.fromJson(jsonArray.toString(), typeListExpense)
                        // The first page creates the adapter over videoList in a vertical list.
                        // Later pages reuse it, so the layout manager and load-more listener are
                        // set only once.
                        if (yourAppMediaAdapter == null) {
                            videoList?.clear()
                            videoList?.addAll(list)
                            yourAppMediaAdapter = YourAppMediaAdapter(R.layout.fragment_your_app_media_item, videoList)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews)?.layoutManager = LinearLayoutManager(activity)
                            yourAppMediaAdapter?.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).adapter = yourAppMediaAdapter
                            yourAppMediaAdapter?.setOnLoadMoreListener(this@YourAppMediaChildFragmentKt, requireView().findViewById(R.id.rvTournamentNews))
                            if (lastResponse != null) {
                                if (!lastResponse!!.hasPage()) {
                                    yourAppMediaAdapter?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            if (isRefresh) {
                                yourAppMediaAdapter?.data?.clear()
                                videoList?.clear()
                                videoList?.addAll(list)
                                yourAppMediaAdapter?.setNewData(list)
                                yourAppMediaAdapter?.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).scrollToPosition(0)
                            } else {
                                yourAppMediaAdapter?.addData(list)
                                yourAppMediaAdapter?.notifyDataSetChanged()
                                yourAppMediaAdapter?.loadMoreComplete()
                            }
                            // Applies the same last-page rule as the photo path: nextPage 0 ends
                            // the load-more footer.
                            if (lastResponse != null && lastResponse!!.hasPage()) {
                                if (lastResponse!!.page.nextPage == 0L) {
                                    yourAppMediaAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }
                        isLoadComplete = true
                        // An empty videoList after this page, such as a first page of zero items,
                        // shows the no-media message.
                        val showEmptyView = videoList.isNullOrEmpty()
                        emptyViewVisibility(showEmptyView, getString(R.string.no_media_found))
                        isRequesting = false
                    } else {
                        isLoadComplete = true
                        isRequesting = false
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
