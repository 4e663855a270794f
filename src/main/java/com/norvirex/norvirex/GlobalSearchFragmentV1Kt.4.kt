package com.norvirex.norvirex

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.association.AssociationAdapter
import com.norvirex.norvirex.association.AssociationDetailActivity
import com.norvirex.norvirex.booking.BookGroundAdapter
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.booking.LiveStreamProviderDetailsActivityKt
import com.norvirex.norvirex.booking.StreamProviderAdapter
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.model.AssociationModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * Shows one kind of search result at a time in the shared rvMatches list, with paging driven by
 * lastResponse.
 */
class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {

    private var dataLoaded = false
    private var isLoading = false
    private var isSearchRequested = false

    private var teamAdapter: SearchTeamAdapter? = null
    private var playerAdapter: SearchPlayerAdapter? = null
    private var bookGroundAdapter: BookGroundAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    private var associationAdapter: AssociationAdapter? = null

    private var playerList: ArrayList<Player>? = ArrayList()
    private var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    private var streamProviderList: ArrayList<StreamProviderModel>? = ArrayList()
    private var associationList: ArrayList<AssociationModel>? = ArrayList()

    internal var mainSearchType: String? = ""
    private var searchTerm: String? = ""

    /**
     * Read after each page to decide whether load-more should stop.
     */
    private var lastResponse: BaseResponse? = null

    /**
     * Does nothing unless the fragment is added and visible, so results that arrive after it is
     * hidden are dropped.
     */
    fun setAssociationData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isRefresh) {
                associationList?.clear()
            }

            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE

            //check if first page
            if (associationAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 4),
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 8)
                )
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }

            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val list = ArrayList<AssociationModel>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val associationModel = AssociationModel(jsonArray.optJSONObject(i))
                    list.add(associationModel)
                }
            }

            // The adapter is built over associationList itself, so the first page goes into that
            // list before construction. Later pages go through the adapter instead.
            if (associationAdapter == null) {
                associationList?.addAll(list)
                associationAdapter = AssociationAdapter(
                    activity, associationList,
                    false, 0
                )
                associationAdapter!!.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = associationAdapter
                // Added only when the adapter is created, so this listener is attached once per
                // adapter. The row is looked up by position in the adapter's current data.
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val associationModel = associationAdapter?.data?.get(position) as AssociationModel?

                        if (associationModel != null) {
                            val intent = Intent(activity, AssociationDetailActivity::class.java)
                            intent.putExtra("association_id", associationModel.getAssociationId())
                            startActivity(intent)
                        }
                    }
                })
                // The fragment is the load-more listener, so scrolling to the end calls back into
                // this class for the next page.
                associationAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                // Without page info in the last response, no further page is expected, so
                // load-more is ended as soon as the first page is shown.
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    associationAdapter?.loadMoreEnd(true)
                }
            } else {
                // A refresh replaces the rows with this page and turns load-more back on, since an
                // earlier last page may have switched it off.
                if (isRefresh) {
                    associationAdapter?.data?.clear()
                    associationList?.clear()
                    associationList?.addAll(list)
                    associationAdapter?.setNewData(list)
                    associationAdapter?.setEnableLoadMore(true)
                } else {
                    associationAdapter?.addData(list)
                    associationAdapter?.loadMoreComplete()
                }
            }

            // A page block whose nextPage is 0 marks the last page, so load-more is stopped after
            // its rows are added. The true argument hides the load-more footer instead of showing
            // an end-of-list view.
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                associationAdapter?.loadMoreEnd(true)
            }

            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This runs even after an exception, so the spinner never stays up and the empty message
        // still reflects associationList.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        emptyViewVisibility(associationList.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * The list stays hidden until one of the set*Data methods makes it visible again with new
     * rows.
     */
    fun setData(searchTerm: String, isRefresh: Boolean) {
        this.searchTerm = searchTerm

        view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.GONE
        loadSearchResults(null, null, isRefresh)
    }

    /**
     * Same paging rules as setAssociationData. Here parse errors are caught around the loop only,
     * so the rest of the method always runs.
     */
    fun setGroundData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        if (isRefresh) {
            bookGroundList?.clear()
        }

        view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE

        //check if first page
        if (bookGroundAdapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                0,
                Utils.convertDp2Pixels(activity, 4),
                0,
                Utils.convertDp2Pixels(activity, 8)
            )
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
        }

        view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

        val list = ArrayList<BookGroundModel>()
        if (jsonArray != null) {
            // getJSONObject throws on a non-object element, which ends the loop. For example, if
            // element 3 is not an object, elements 0 to 2 are still shown.
            try {
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    list.add(BookGroundModel(jsonObject))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The spinner shown for a first page is hidden within the same call, before the adapter is
        // built.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        if (bookGroundAdapter == null) {
            bookGroundList?.addAll(list)
            bookGroundAdapter = BookGroundAdapter(activity, R.layout.raw_book_ground, bookGroundList)
            bookGroundAdapter!!.setEnableLoadMore(true)
            // isInsights is read from mainSearchType only when the adapter is created. The click
            // handler below checks mainSearchType again on every tap.
            bookGroundAdapter?.isInsights = mainSearchType.equals("cricInsights")
            view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = bookGroundAdapter
            view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    val groundModel = bookGroundAdapter?.data?.get(position) as BookGroundModel?

                    if (groundModel != null) {
                        // Insights search opens the ground's insights instead of its detail screen
                        if (mainSearchType.equals("cricInsights")) {
                            openInsights(groundModel.groundId, groundModel.name)
                        } else {
                            val intent =
                                Intent(activity, BookGroundDetailActivity::class.java)
                            intent.putExtra("groundId", groundModel.groundId)
                            intent.putExtra("title", groundModel.name)
                            intent.putExtra("extra_is_registered", groundModel.isRegistered)
                            intent.putExtra("key_eco_latitude", 0.0)
                            intent.putExtra("key_eco_longitude", 0.0)
                            startActivity(intent)
                        }
                    }
                }

                // Only btn_contact reacts. It opens the ground's sponsoredUrl in the in-app
                // browser.
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    val groundModel = bookGroundAdapter?.data?.get(position) as BookGroundModel?

                    if (groundModel != null && view != null) {
                        when (view.id) {
                            com.norvirex.andhra.R.id.btn_contact -> {
                                Utils.openInAppBrowser(activity, groundModel.sponsoredUrl)
                            }
                        }
                    }
                }
            })
            bookGroundAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
            if (lastResponse != null && !lastResponse!!.hasPage()) {
                bookGroundAdapter?.loadMoreEnd(true)
            }
        } else {
            if (isRefresh) {
                bookGroundAdapter?.data?.clear()
                bookGroundList?.clear()
                bookGroundList?.addAll(list)
                bookGroundAdapter?.setNewData(list)
                bookGroundAdapter?.setEnableLoadMore(true)
            } else {
                bookGroundAdapter?.addData(list)
                bookGroundAdapter?.loadMoreComplete()
            }
        }

        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
            // Non-null here because the adapter was created above if it was missing.
            bookGroundAdapter!!.loadMoreEnd(true)
        }

        dataLoaded = true
        isLoading = false
        emptyViewVisibility(bookGroundList.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * Same paging rules as setAssociationData. Rows are mapped from each element's JSON text with
     * Gson instead of a model constructor.
     */
    fun setLiveStreamProviderData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (!isVisible || !isAdded) {
            return
        }
        try {

            if (isRefresh) {
                streamProviderList?.clear()
            }

            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE

            //check if first page
            if (streamProviderAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    0,
                    Utils.convertDp2Pixels(activity, 4),
                    0,
                    Utils.convertDp2Pixels(activity, 8)
                )
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }

            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val list = ArrayList<StreamProviderModel>()
            if (jsonArray != null) {
                val gson = Gson()
                for (i in 0 until jsonArray.length()) {
                    list.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), StreamProviderModel::class.java))
                }
            }

            if (streamProviderAdapter == null) {
                streamProviderList?.addAll(list)
                streamProviderAdapter = StreamProviderAdapter(
                    R.layout.raw_book_umpire, streamProviderList,
                    null
                )
                streamProviderAdapter!!.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = streamProviderAdapter
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val streamProviderModel = streamProviderAdapter?.data?.get(position) as StreamProviderModel?

                        if (streamProviderModel != null) {
                            val intent =
                                Intent(activity, LiveStreamProviderDetailsActivityKt::class.java)
                            intent.putExtra("ecosystemId", streamProviderModel.liveStreamProviderId)
                            startActivity(intent)
                        }
                    }

                    // A tap on img_pic shows the provider's logo full screen. Other child views
                    // are ignored.
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        super.onItemChildClick(adapter, view, position)
                        val streamProviderModel = streamProviderAdapter?.data?.get(position) as StreamProviderModel?

                        if (streamProviderModel != null && view != null) {
                            when (view.id) {
                                R.id.img_pic -> {
                                    Utils.showFullImage(
                                        activity,
                                        streamProviderModel.logo
                                    )
                                }
                            }
                        }
                    }
                })
                streamProviderAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    streamProviderAdapter?.loadMoreEnd(true)
                }
            } else {
                if (isRefresh) {
                    streamProviderAdapter?.data?.clear()
                    streamProviderList?.clear()
                    streamProviderList?.addAll(list)
                    streamProviderAdapter?.setNewData(list)
                    streamProviderAdapter?.setEnableLoadMore(true)
                } else {
                    streamProviderAdapter?.addData(list)
                    streamProviderAdapter?.loadMoreComplete()
                }
            }

            // Stops paging when the response says there is no next page, as in the other two
            // lists.
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                streamProviderAdapter?.loadMoreEnd(true)
            }

            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        emptyViewVisibility(streamProviderList.isNullOrEmpty(), getString(R.string.search_error))
    }

}
