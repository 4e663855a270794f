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
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.booking.BookGroundAdapter
import com.norvirex.norvirex.booking.BookUmpireAdapter
import com.norvirex.norvirex.booking.CricketShopAdapter
import com.norvirex.norvirex.booking.TournamentOrganizerAdapter
import com.norvirex.norvirex.marketplace.MarketPlacePostDetailActivity
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.norvirex.norvirex.search.SearchPlayerAdapter
import org.json.JSONArray
import org.json.JSONException

class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {

    var isInitialized: Boolean = false
    var players: ArrayList<Player>? = ArrayList()
    internal var marketPlaceFeedList: ArrayList<MarketPlaceFeed> = ArrayList()
    var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    var lastResponse: BaseResponse? = null
    var dataLoaded: Boolean = false
    var isLoading: Boolean = false

    var filterText: String? = ""
    var searchKeyword = ""
    var centerCardView: View? = null

    var searchPlayerAdapter: SearchPlayerAdapter? = null
    var myMatchesAdapter: MyMatchesAdapter? = null
    var marketPlaceAdapter: MarketPlaceFeedAdapter? = null
    var bookUmpireAdapter: BookUmpireAdapter? = null
    var bookGroundAdapter: BookGroundAdapter? = null
    var cricketShopAdapter: CricketShopAdapter? = null
    var tournamentOrganizerAdapter: TournamentOrganizerAdapter? = null

    fun setMarketPlaceData(jsonArray: JSONArray?, isRefresh: Boolean) {

        // requireView() throws when the fragment has no view, so results that arrive after the
        // fragment is hidden or detached are dropped here.
        if (!isVisible || !isAdded)
            return
        try {
            // On refresh the field is emptied before the new page is parsed.
            if (isRefresh)
                marketPlaceFeedList.clear()
            requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            // Padding and the layout manager are applied only once, before the adapter exists, so
            // later pages do not reapply them.
            if (marketPlaceAdapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(0, Utils.convertDp2Pixels(activity, 8), 0, Utils.convertDp2Pixels(activity, 8))
                requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)
            }

            requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            // This local list shadows the field and holds only the items parsed from this page.
            // The field is reached as this.marketPlaceFeedList.
            val marketPlaceFeedList = ArrayList<MarketPlaceFeed>()

            if (jsonArray != null) {
                for (index in 0 until jsonArray.length()) {
                    val marketPlaceFeed = MarketPlaceFeed(jsonArray.getJSONObject(index))
                    // Entries whose itemType is 0 are never shown in search results.
                    if (marketPlaceFeed.itemType == 0)
                        continue
                    marketPlaceFeedList.add(marketPlaceFeed)
                }
            }
            // On the first page the field receives the parsed items and becomes the adapter's
            // backing list.
            if (marketPlaceAdapter == null) {
                this.marketPlaceFeedList.addAll(marketPlaceFeedList)
                marketPlaceAdapter = MarketPlaceFeedAdapter(this, this.marketPlaceFeedList).apply { setSearch(true) }
                marketPlaceAdapter?.setEnableLoadMore(true)
                requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = marketPlaceAdapter
                requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        if (marketPlaceFeedAdapter == null)
                            return
                        val entity: MarketPlaceFeed? = marketPlaceFeedAdapter?.data?.get(position) as MarketPlaceFeed?
                        val intent = Intent(activity, MarketPlacePostDetailActivity::class.java)
                        intent.putExtra("market_place_id", entity?.marketPlaceId)
                        startActivity(intent)
                        Utils.activityChangeAnimationSlide(activity, true)
                    }

                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {


                        if (marketPlaceFeedAdapter == null)
                            return
                        val entity: MarketPlaceFeed? = marketPlaceFeedAdapter?.data?.get(position) as MarketPlaceFeed?
                        when (view?.id) {
                            R.id.layLike -> {
                                // Guest users get a login prompt instead of a like.
                                if (NorviRex.getApp().isGuestUser) {
                                    activity?.run {
                                        showBottomWarningBar(this, getString(R.string.please_login_msg))
                                    }
                                } else
                                    likeMarketPlaceFeed(entity, position, view)

                            }
                            R.id.imgBookMark -> {
                                // Guest users get a login prompt instead of a bookmark.
                                if (NorviRex.getApp().isGuestUser) {
                                    activity?.run {
                                        showBottomWarningBar(this, getString(R.string.please_login_msg))
                                    }
                                } else {
                                    bookmarkMarketPlaceFeed(entity, position, view)
                                }

                            }
                            R.id.layAction -> {
                                if (!NorviRex.getApp().isGuestUser) {
                                    val user = NorviRex.getApp().currentUser
                                    // The current user is the seller of this post
                                    var isD = false
                                    entity?.run {
                                        marketPlaceData?.let {
                                            if (user.sellerId == it.sellerId) {
                                                isD = true
                                            }
                                        }
                                    }
                                    if (isD) {
                                        shareOnWhatsApp = true
                                        filterText = "https://app-host.example/market-place/${entity?.marketPlaceId}/${entity?.marketPlaceData?.title}"
                                        centerCardView = adapter?.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvMatches), position, R.id.layCenterCard)
                                        searchKeyword = entity?.marketPlaceData?.title ?: ""
                                        // Sharing goes ahead only when the card view for this
                                        // position can be found in the list.
                                        if (centerCardView != null) {
                                            Utils.clickViewScalAnimation(activity, view!!.findViewById(com.norvirex.andhra.R.id.tvShare))
                                            // Spaces become hyphens across the whole link. For
                                            // example ".../market-place/12/Bat for sale" becomes
                                            // ".../market-place/12/Bat-for-sale".
                                            filterText = filterText?.replace(" ", "-")
                                            checkPermissionAndShare(centerCardView)
                                        }

                                    } else
                                        promptSignIn(entity)
                                } else {
                                    promptSignIn(entity)
                                }


                            }
                            R.id.layShare -> {
                                // Unlike the seller branch, this branch converts the id with
                                // toInt() before building the link.
                                filterText = "https://app-host.example/market-place/${entity?.marketPlaceId?.toInt()}/${entity?.marketPlaceData?.title}"
                                // This share path leaves shareOnWhatsApp false, while the seller
                                // path sets it true.
                                shareOnWhatsApp = false
                                centerCardView = adapter?.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvMatches), position, R.id.layCenterCard)
                                searchKeyword = entity?.marketPlaceData?.title ?: ""
                                if (centerCardView != null) {
                                    Utils.clickViewScalAnimation(activity, view!!.findViewById(com.norvirex.andhra.R.id.tvShare))
                                    filterText = filterText?.replace(" ", "-")
                                    checkPermissionAndShare(centerCardView)
                                }

                            }
                            R.id.layLikes -> {


                                // The list of likers opens only when the post has at least one
                                // like.
                                if ((entity?.totalLikes ?: 0) > 0) {
                                    val intent = Intent(activity, ViewAllPlayerActivity::class.java)
                                    intent.putExtra("is_suggested", false)
                                    intent.putExtra("is_market_place", true)
                                    intent.putExtra("extra_news_feed_id", entity?.id)
                                    startActivity(intent)
                                }
                            }
                            R.id.rtlSavedCollection -> {
                                openSavedCollection()
                            }
                            com.norvirex.andhra.R.id.cvCity -> {
                                // Tapping the city card expands the list only when there is more
                                // than one city. Tapping the city list collapses it again under
                                // the same condition.
                                if (entity?.marketPlaceData?.cities != null && (entity.marketPlaceData?.cities?.size
                                                ?: 0) > 1) {
                                    entity.setShowAllCities(true)
                                    marketPlaceFeedAdapter?.notifyItemChanged(position)
                                }


                            }

                            com.norvirex.andhra.R.id.rvCities -> {
                                if (entity?.marketPlaceData?.cities != null) {
                                    entity.marketPlaceData?.cities?.size?.let {
                                        if (it > 1) {
                                            entity.setShowAllCities(false)
                                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                                        }
                                    }


                                }

                            }


                        }
                    }
                })
                marketPlaceAdapter?.setOnLoadMoreListener(this, requireView().findViewById<RecyclerView>(R.id.rvMatches))

                // When the response carries no paging info, load-more is ended as soon as the
                // adapter is first built.
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    marketPlaceAdapter?.loadMoreEnd(true)
                }
            }

            else if (isRefresh) {
                marketPlaceAdapter?.data?.clear()
                this.marketPlaceFeedList.clear()
                this.marketPlaceFeedList.addAll(marketPlaceFeedList)

                marketPlaceAdapter?.setNewData(marketPlaceFeedList)
                marketPlaceAdapter?.setEnableLoadMore(true)
            }


            else {
                marketPlaceAdapter?.addData(marketPlaceFeedList)
                marketPlaceAdapter?.loadMoreComplete()
            }

            // A nextPage of 0 means there are no further pages, so load-more is ended and its
            // footer hidden.
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.nextPage == 0L) {
                    marketPlaceAdapter?.loadMoreEnd(true)
                }
            }

            // These flags are reset only when parsing succeeds. On a JSONException they keep their
            // previous values.
            dataLoaded = true
            isLoading = false
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        }
        // The progress bar is hidden even when parsing failed.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

        // This is the field, not the page list, because the local list is scoped to the try block.
        // The empty view therefore reflects everything loaded so far.
        emptyViewVisibility(marketPlaceFeedList.isEmpty(), getString(R.string.search_error))
    }


}
