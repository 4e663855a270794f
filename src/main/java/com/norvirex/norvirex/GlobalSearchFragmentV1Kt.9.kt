package com.norvirex.norvirex

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationAdapter
import com.norvirex.norvirex.booking.BookGroundAdapter
import com.norvirex.norvirex.booking.CricketShopAdapter
import com.norvirex.norvirex.booking.StreamProviderAdapter
import com.norvirex.norvirex.booking.TournamentOrganizerAdapter
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.SponsorPromotion
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.search.SearchLoadMore
import com.orhanobut.logger.Logger
import org.json.JSONException

/**
 * Search results fragment that also handles marketplace feed clicks, where like and bookmark
 * toggles update adapter items in place after the server confirms.
 */
class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {
    internal var searchLoadMore: SearchLoadMore? = null
    internal var isShareOnWhatsApp: Boolean = false
    internal var marketPlaceFeedAdapter: MarketPlaceFeedAdapter? = null
    private var bookGroundAdapter: BookGroundAdapter? = null
    private var shopAdapter: CricketShopAdapter? = null
    private var tournamentOrganizerAdapter: TournamentOrganizerAdapter? = null
    private var streamProviderAdapter: StreamProviderAdapter? = null
    private var associationAdapter: AssociationAdapter? = null
    private var isInitialized: Boolean = false
    private var teamList: ArrayList<Team>? = ArrayList()
    internal val marketPlaceFeedList = ArrayList<MarketPlaceFeed>()
    private var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    internal var searchType: String? = ""
    internal var mainSearchType: String? = ""
    internal var searchTerm: String? = ""


    fun toggleLike(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like ${feed?.isLike}")
        // An isLike of 1 means already liked, so it sends "unlike". Any other value, including a
        // null feed, sends "like".
        val call = NorviRex.apiClient.setMarketPlaceFeedLike(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            feed?.id,
            if (feed?.isLike == 1) "unlike" else "like"
        )
        // position is captured when the request is sent, and the item at that index is the one
        // updated when the response arrives.
        ApiCallManager.enqueue("setMarketPlaceFeedLike", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached, when activity is null
                // and the adapter is no longer shown, so the result is dropped.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    try {
                        val jsonObject = response?.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            Logger.d("POSITION  $position")

                            Utils.clickViewScalAnimation(activity, view.findViewById<View>(R.id.tvLike))

                            // The captured feed decides both the old count and the direction. The
                            // count is written before isLike, so if feed is the same object as
                            // this adapter item, it still reads the pre-toggle flag. For example,
                            // a liked item with 5 likes becomes 4 likes with isLike 0.
                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.totalLikes =
                                    if (feed?.isLike == 1) (feed.totalLikes - 1) else (feed?.totalLikes ?: 0) + 1
                            }

                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.isLike =
                                    if (feed?.isLike == 1) 0 else 1
                            }

                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun toggleBookmark(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is Bookmark ${feed?.isBookmark}")
        // An isBookmark of 1 sends "unbookmark". Any other value, including a null feed, sends
        // "bookmark".
        val call = NorviRex.apiClient.setMarketPlaceFeedBookMark(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            feed?.id,
            if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
        )
        ApiCallManager.enqueue("setMarketPlaceFeedLike", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    try {
                        val jsonObject = response?.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            Logger.d("POSITION  $position")

                            // This animates the whole clicked view, unlike the like toggle, which
                            // animates only its tvLike child.
                            Utils.clickViewScalAnimation(activity, view)


                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.isBookmark =
                                    if (feed?.isBookmark == 1) 0 else 1
                            }

                            marketPlaceFeedAdapter?.data?.get(position)?.let {
                                it.isViewSavedCollection =
                                    feed?.isBookmark == 1
                            }

                            marketPlaceFeedAdapter?.notifyItemChanged(position)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun checkPermissionAndShare(view: View?) {

        // With no view there is nothing to share, so the call is ignored.
        if (view == null) return
        // Before API 23, permissions are granted at install, so sharing starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //not required for < @api 23
            openShareIntent(view)
        } else {
            // If activity is null, the check yields null, which is not PERMISSION_GRANTED, so the
            // permission dialog path is taken.
            if (activity?.let {
                    ContextCompat.checkSelfPermission(
                        it, WRITE_EXTERNAL_STORAGE
                    )
                } != PackageManager.PERMISSION_GRANTED) {

                // Sharing is not started here. It continues only through onStoragePermissionClick
                // when the dialog button is pressed.
                val listener: View.OnClickListener = View.OnClickListener { view1: View? -> onStoragePermissionClick(view1) }
                Utils.showNewPermission(
                    activity, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener, false
                )

            } else {
                openShareIntent(view)
            }
        }
    }

    fun showFollowTournamentDialog(tournamentName: String?) {
        // A null tournamentName is formatted into the message as the text "null".
        Utils.ShowPermissionAlertCustom(activity,
            R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.notification_nudge_msg_follow_tournament, tournamentName),
            getString(R.string.sure),
            getString(R.string.not_now),
            View.OnClickListener { view ->
                onNotificationDialogClick(view)
            })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * No-op sponsor and feed callbacks required by the implemented interfaces.
     */
    override fun onFeedView(s: String?, type: String?, item: MarketPlaceFeed?) {

    }

    override fun onCardView(sponsorPromotion: SponsorPromotion?) {
    }

    override fun onFeaturedBrandClick(marketBrandDataModel: MarketBrandDataModel?) {

    }

    companion object {
        /**
         * Only searchType is set. mainSearchType and searchTerm keep their empty-string defaults.
         */
        fun newInstance(searchType: String?): GlobalSearchFragmentV1Kt {
            val f = GlobalSearchFragmentV1Kt()
            f.searchType = searchType // Store search type
            return f
        }
    }
}
