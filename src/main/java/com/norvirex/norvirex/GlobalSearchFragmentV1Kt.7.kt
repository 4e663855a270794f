package com.norvirex.norvirex

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.booking.BookUmpireAdapter
import com.norvirex.norvirex.booking.CricketShopAdapter
import com.norvirex.norvirex.booking.CricketShopDetailActivity
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.model.AssociationModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * Shows global search results for players, services or shops in the shared rvMatches list. Each
 * setter builds its adapter on the first batch. Later calls either replace the data (isRefresh) or
 * append a loaded page.
 */
class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {

    var isInitialized: Boolean = false
    var dataLoaded = false
    /**
     * Read by every setter to decide whether load-more should end after a batch.
     */
    var lastResponse: BaseResponse? = null
    var isLoading = false


    var players: ArrayList<Player>? = ArrayList()
    var playerAdapter: SearchPlayerAdapter? = null

    var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    var umpireAdapter: BookUmpireAdapter? = null

    var shopList: ArrayList<CricketShopsModel>? = ArrayList()
    var shopAdapter: CricketShopAdapter? = null

    var associationList: ArrayList<AssociationModel>? = ArrayList()

    var searchType: String? = ""
    internal var mainSearchType: String? = ""

    fun setPlayerData(meamberDataArray: JSONArray?, isRefresh: Boolean) {
        // Results that arrive while the fragment is hidden or detached are discarded. Past this
        // check, view is assumed non-null for the !! calls.
        if (isVisible && isAdded) {
            // On the first batch the list is cleared, then filled below. On later batches the
            // refresh branch clears it again before refilling.
            if (isRefresh) {
                players?.clear()
            }
            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (playerAdapter == null) {
                // Padding and the layout manager are set only once, together with the adapter. The
                // player list uses side padding; the service and shop lists use none.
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
            val list = ArrayList<Player>()
            meamberDataArray?.let {
                // The try wraps the whole loop, so one malformed entry stops parsing there. Items
                // parsed before it are still shown.
                try {
                    for (index in 0 until it.length()) {
                        val jsonObject = it.getJSONObject(index)
                        list.add(Player(jsonObject, true))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            if (playerAdapter == null) {
                players?.addAll(list)
                playerAdapter = SearchPlayerAdapter(
                    R.layout.raw_player_search,
                    players,
                    activity,
                    false
                )
                playerAdapter?.setEnableLoadMore(true)

                // The comparison is case-sensitive, so only the exact "cricInsights" value
                // switches the adapter to insights mode. The same check picks the click target
                // below.
                playerAdapter?.isInsights =
                    mainSearchType.equals("cricInsights", false)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = playerAdapter
                // The touch listener is only attached when the adapter is first created. Attaching
                // it again on later batches would fire each click once per attached listener.
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {
                        adapter?.data?.let {
                            // An empty list ignores the tap. Otherwise position is used directly
                            // as an index into the adapter data.
                            if (it.size > 0) {
                                if (mainSearchType.equals("cricInsights", false)) {
                                    val player: Player = it[position] as Player
                                    openInsights(player.pkPlayerId, "")
                                } else {
                                    val player: Player = it[position] as Player
                                    Utils.openMiniProfile(activity as AppCompatActivity?, player.pkPlayerId, null, null)
                                }
                            }
                        }

                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        when (view?.id) {
                            com.norvirex.andhra.R.id.tvTeams -> {
                                // The player is taken from playerAdapter rather than the adapter
                                // argument. get throws if position is out of range.
                                val player: Player? = playerAdapter?.data?.get(position)
                                showPlayerTeams(player)
                            }
                        }
                    }
                })
                playerAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))

                // With no paging info at all, the footer is ended immediately, so
                // onLoadMoreRequested is not triggered for a one-shot result. lastResponse must
                // already hold the response for this batch before the setter is called.
                lastResponse?.let {
                    if (!it.hasPage()) {
                        playerAdapter?.loadMoreEnd(true)
                    }
                }

            } else {
                if (isRefresh) {
                    playerAdapter?.data?.clear()
                    players?.clear()
                    players?.addAll(list)
                    // On refresh the adapter is handed the new batch, while players gets its own
                    // copy of the same items. The empty view below is judged from players, not
                    // from the adapter.
                    playerAdapter?.setNewData(list)
                    playerAdapter?.setEnableLoadMore(true)
                } else {
                    playerAdapter?.addData(list)
                    playerAdapter?.loadMoreComplete()
                }
            }

            // This runs after both branches, so it also ends paging on the very first batch. A
            // response with paging whose nextPage is 0 means there is nothing more to load.
            // Example: a single page of 12 players with nextPage 0 shows all 12 and no load-more
            // footer.
            lastResponse?.let {
                if (it.hasPage() && it.page.nextPage == 0L) {
                    playerAdapter!!.loadMoreEnd(true)
                }
            }

            // Clearing isLoading marks this request as finished, so the next page can be
            // requested.
            dataLoaded = true
            isLoading = false
            // Shows the search error message when no items are held after this batch.
            emptyViewVisibility(
                players == null || players!!.isEmpty(),
                getString(R.string.search_error)
            )
        }
    }

    fun setServicesData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (isVisible && isAdded) {
            // Here the try covers everything up to the flag reset. A JSONException drops the whole
            // batch and leaves dataLoaded and isLoading unchanged. The progress bar is still
            // hidden and the empty view is still updated after the catch.
            try {

                if (isRefresh) {
                    bookGroundList?.clear()
                }
                view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
                if (umpireAdapter == null) {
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
                    for (i in 0 until jsonArray.length()) {
                        val jObject = jsonArray.getJSONObject(i)
                        val bookGroundModel = BookGroundModel()
                        bookGroundModel.setCommentatorData(jObject)
                        list.add(bookGroundModel)
                    }
                }




                if (umpireAdapter == null) {
                    bookGroundList?.addAll(list)
                    umpireAdapter =
                        BookUmpireAdapter(activity, R.layout.raw_book_umpire, bookGroundList, "")
                    // The label on each card depends on the searched service type
                    var name = ""
                    // The codes are compared case-sensitively. Any other searchType leaves the
                    // label empty.
                    if (searchType.equals("12", false))
                        name = "Commentated"
                    else if (searchType.equals("6", false))
                        name = "Umpired"
                    else if (searchType.equals("11", false))
                        name = "Scored"
                    umpireAdapter?.setName(name)
                    umpireAdapter!!.setEnableLoadMore(true)
                    view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = umpireAdapter
                    view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {

                            val bookGroundModel = umpireAdapter?.data?.get(position)
                            bookGroundModel?.let {
                                val intent =
                                    Intent(activity, ServicesProfileActivity::class.java).apply {
                                        // The service id is sent under the "ecosystemId" key that
                                        // ServicesProfileActivity reads.
                                        putExtra("ecosystemId", it.serviceId)
                                    }
                                startActivity(intent)
                            }

                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)
                            val bookGroundModel = umpireAdapter?.data?.get(position)
                            when {
                                // A null model or a null view skips the tap. Only the photo opens
                                // a full-size image.
                                bookGroundModel != null -> when {
                                    view != null -> when (view.id) {
                                        R.id.img_pic -> {
                                            Utils.showFullImage(
                                                activity,
                                                bookGroundModel.profilePhoto
                                            )
                                        }
                                    }
                                }
                            }
                        }

                    })
                    umpireAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                    lastResponse?.let {
                        if (!it.hasPage()) {
                            umpireAdapter?.loadMoreEnd(true)
                        }
                    }
                } else {
                    if (isRefresh) {
                        umpireAdapter?.data?.clear()
                        bookGroundList?.clear()
                        bookGroundList?.addAll(list)
                        umpireAdapter?.setNewData(list)
                        umpireAdapter?.setEnableLoadMore(true)
                    } else {
                        umpireAdapter?.addData(list)
                        umpireAdapter?.loadMoreComplete()
                    }
                }




                lastResponse?.let {
                    if (it.hasPage() && it.page.nextPage == 0L) {
                        umpireAdapter?.loadMoreEnd(true)
                    }
                }

                dataLoaded = true
                isLoading = false
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            emptyViewVisibility(
                bookGroundList == null || bookGroundList!!.isEmpty(),
                getString(R.string.search_error)
            )
        }
    }


    fun setShopData(jsonArray: JSONArray?, isRefresh: Boolean) {
        if (isVisible && isAdded) {
            if (isRefresh) {
                shopList?.clear()
            }
            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (shopAdapter == null) {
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

            val list = ArrayList<CricketShopsModel>()
            if (jsonArray != null) {
                try {
                    // Each entry is turned back into a string so Gson can map it field by field
                    // onto CricketShopsModel.
                    val gson = Gson()
                    for (i in 0 until jsonArray.length()) {
                        val cricketShopsModel: CricketShopsModel =
                            gson.fromJson(jsonArray.getJSONObject(i).toString(),
                                CricketShopsModel::class.java)
                        list.add(cricketShopsModel)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            if (shopAdapter == null) {
                shopList?.addAll(list)
                // shopList is non-null here, because it is initialised to an empty list and never
                // set to null in this class.
                shopAdapter = CricketShopAdapter(R.layout.raw_cricket_shops, shopList!!)
                shopAdapter!!.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = shopAdapter
                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int
                    ) {

                        val bookGroundModel = shopAdapter?.data?.get(position)
                        bookGroundModel?.let {
                            val intent =
                                Intent(activity, CricketShopDetailActivity::class.java).apply {
                                    // The shop id and name go to the detail screen, with both
                                    // coordinates fixed at 0.0.
                                    putExtra("extra_shop_id", it.shopId)
                                    putExtra("title", it.shopName)
                                    putExtra("key_eco_latitude", 0.0)
                                    putExtra("key_eco_longitude", 0.0)
                                }
                            startActivity(intent)
                        }
                    }
                })
                shopAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                lastResponse?.let {
                    if (!it.hasPage()) {
                        shopAdapter?.loadMoreEnd(true)
                    }
                }

            } else {
                if (isRefresh) {
                    shopAdapter?.data?.clear()
                    shopList?.clear()
                    shopList?.addAll(list)
                    shopAdapter?.setNewData(list)
                    shopAdapter?.setEnableLoadMore(true)
                } else {
                    // A loaded page is appended to the adapter, and loadMoreComplete resets the
                    // footer for the next request.
                    shopAdapter?.addData(list)
                    shopAdapter?.loadMoreComplete()
                }
            }

            lastResponse?.let {
                if (it.hasPage() && it.page.nextPage == 0L) {
                    shopAdapter!!.loadMoreEnd(true)
                }
            }

            dataLoaded = true
            isLoading = false

            emptyViewVisibility(
                shopList == null || shopList!!.isEmpty(),
                getString(R.string.search_error)
            )
        }
    }

}
