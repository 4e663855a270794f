package com.norvirex.norvirex

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.ShareCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.Utils.convertDp2Pixels
import com.norvirex.android.util.Utils.isEmptyString
import com.norvirex.android.util.Utils.openDefaultAppBrowser
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookCoachAdapter
import com.norvirex.norvirex.booking.BookUmpireAdapter
import com.norvirex.norvirex.booking.CoachDetailActivity
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.insights.UpcomingMatchInsightsActivityKt
import com.norvirex.norvirex.marketplace.MarketPlaceFragmentKt
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.BookCoachModel
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.CricketShopsModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment for global search results. It pages through results with load-more and handles
 * marketplace item clicks.
 */
class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {
    private var dataLoaded = false
    private var lastResponse: BaseResponse? = null
    private var isLoading = false
    private var isSearching = false
    private var tournamentAdapter: TournamentAdapter? = null
    private var matchesAdapter: MyMatchesAdapter? = null
    private var umpireAdapter: BookUmpireAdapter? = null
    private var coachAdapter: BookCoachAdapter? = null
    private var isInitialized = false
    private var teamList: ArrayList<Team>? = ArrayList()
    private var players: ArrayList<Player>? = ArrayList()
    private var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    private var coachList: ArrayList<BookCoachModel>? = ArrayList()
    private var shopList: ArrayList<CricketShopsModel>? = ArrayList()
    private var filterText: String? = ""
    private var searchKeyword:String = ""

    fun openShareIntent(view: View?) {

        // A bitmap of the view is what gets shared, so nothing can be shared without a view.
        if(view == null){
            return
        }
        val text: String
        // With no keyword, an empty string fills the keyword slot of the share text.
        if (isEmptyString(searchKeyword)) {
             text = getString(R.string.share_market_place_post, "", filterText) + " " + getString(
                 R.string.share_via_app)
        }else {

            text = getString(R.string.share_market_place_post, searchKeyword, filterText) + " " + getString(
                R.string.share_via_app)
        }

        // While searching, the shot goes straight to WhatsApp. Otherwise the generic share sheet
        // is offered.
        if (isSearching) {
            Utils.startShareOnWhatsApp(activity, captureViewAsBitmap(view), text )
        } else {
            val contentName = getString(R.string.market_place)
            val share= ShareBottomSheetFragment.newInstance(captureViewAsBitmap(view))
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", text)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "NewsFeed share")
            bundle.putString("extra_share_content_name", contentName)

            share.arguments = bundle
            // The sheet is shown only while the fragment is attached. Allowing state loss lets it
            // commit after state is saved, but then the sheet is not restored.
            if (isAdded) {
                val manager = childFragmentManager
                val ft = manager.beginTransaction()
                ft.add(share, share.tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    fun openMatchByType(matchId: Int, isPro: Boolean) {
        ApiCallManager.enqueue("get_match_type", NorviRex.apiClient.getMatchType(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The reply can arrive after the fragment is detached, and startActivity on a
                // detached fragment throws, so the callback stops here.
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("err $err")
                } else {
                    // The Gson object is re-parsed as org.json so that a missing or non-numeric
                    // "type" raises a JSONException, which is caught below. Any type other than 1,
                    // 2 or 3 opens nothing.
                    val jsonObject: JsonObject = response!!.data as JsonObject
                    Logger.d("JSON match Type$jsonObject")
                    try {
                        val result = JSONObject(jsonObject.toString())
                        val type = result.getInt("type")
                        NorviRex.getApp().getCurrentUser()
                        // type: 1 live, 2 upcoming, 3 finished
                        when (type) {
                            1 -> if (isPro) {

                                val mIntent = Intent(activity, LiveMatchInsightsActivityKt::class.java)
                                mIntent.putExtra("match_id", matchId)
                                mIntent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                                startActivity(mIntent)
                                Utils.activityChangeAnimationSlide(activity, true)
                            } else {
                                val live = Intent(activity, ScoreBoardActivity::class.java)
                                // Live matches open the scoreboard without heroes. Finished ones,
                                // below, show them.
                                live.putExtra("showHeroes", false)
                                live.putExtra("fromMatch", true)
                                live.putExtra("match_id", matchId)
                                live.putExtra("extra_from_notification", true)
                                startActivity(live)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                            2 -> if (isPro) {
                                val mIntent = Intent(activity, UpcomingMatchInsightsActivityKt::class.java)
                                mIntent.putExtra("match_id", matchId)
                                mIntent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                                startActivity(mIntent)
                                Utils.activityChangeAnimationSlide(activity, true)

                            } else {

                                // The upcoming-match screen reads "matchId" and
                                // "from_notification", not the "match_id" and
                                // "extra_from_notification" keys used by ScoreBoardActivity.
                                val upcoming = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                                upcoming.putExtra("matchId", matchId)
                                upcoming.putExtra("from_notification", true)
                                startActivity(upcoming)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                            3 -> if (isPro) {
                                val mIntent = Intent(activity, PastMatchInsightActivityKT::class.java)
                                mIntent.putExtra("match_id", matchId)
                                mIntent.putExtra("pro_from_tag", "PRO_LANDING_SEARCH")
                                startActivity(mIntent)
                                Utils.activityChangeAnimationSlide(activity, true)
                            } else {
                                val fn = Intent(activity, ScoreBoardActivity::class.java)
                                fn.putExtra("showHeroes", true)
                                fn.putExtra("fromMatch", true)
                                fn.putExtra("match_id", matchId)
                                fn.putExtra("extra_from_notification", true)
                                startActivity(fn)
                                Utils.activityChangeAnimationSlide(activity, true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    fun contactSeller(marketPlaceFeed: MarketPlaceFeed?) {
        // contactType is compared case-insensitively. A null feed or a null type matches no
        // branch, so nothing happens.
        if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CALL_ME", true)) {
            try {
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + marketPlaceFeed?.marketPlaceData?.countryCode + marketPlaceFeed?.marketPlaceData?.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.showBottomErrorBar(
                    getString(R.string.error_device_not_supported)
                )
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("WHATSAPP_ME", true)) {
            Utils.startShareWhatsAppStatus(activity, "", marketPlaceFeed?.marketPlaceData?.countryCode + marketPlaceFeed?.marketPlaceData?.mobile)
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("CHAT", true)) {
            // Guests cannot chat and are asked to log in.
            if (NorviRex.getApp().isGuestUser) {
                activity?.showBottomWarningBar(getString(R.string.please_login_msg))
            } else {
                val i = Intent(requireActivity(), ChatActivity::class.java)
                i.putExtra("playerId", marketPlaceFeed?.marketPlaceData?.userId)
                i.putExtra("isFromSource", "search")
                startActivity(i)
            }
        } else if (marketPlaceFeed?.marketPlaceData?.contactType.equals("EMAIL_ME", true)) {
            try {

                activity?.let {
                    // The "message/rfc822" type limits the chooser to mail apps. A missing address
                    // is sent as an empty string.
                    ShareCompat.IntentBuilder.from(it)
                        .setType("message/rfc822")
                        .addEmailTo(marketPlaceFeed?.marketPlaceData?.email?:"")
                        .setSubject(marketPlaceFeed?.marketPlaceData?.title)
                        .setText("")
                        .setChooserTitle("Email")
                        .startChooser()
                }
            } catch (e: Exception) {

            }
        }else if(marketPlaceFeed?.marketPlaceData?.contactType.equals("WEBSITE", true)){
            // An empty or null website URL opens nothing.
            if(!isEmptyString(marketPlaceFeed?.marketPlaceData?.websiteUrl)){
                openDefaultAppBrowser(activity, marketPlaceFeed?.marketPlaceData?.websiteUrl)
            }

        }
    }

    fun openSellerProfile(){
        // Guests get the login popup in place of the seller profile.
        if (NorviRex.getApp().isGuestUser.not()){
            val update = Intent(activity, SellerProfileActivityKt::class.java)
            // The request code is shared with MarketPlaceFragmentKt so that the result is matched
            // the same way.
            startActivityForResult(update, MarketPlaceFragmentKt.REQUEST_ADD_UPDATE_POST)
            Utils.activityChangeAnimationSlide(activity, true)
        } else {
            Utils.openGusetUserPopup(activity)
        }
    }

    /**
     * Fills the coach list from a JSON page. isRefresh replaces the current items, otherwise the
     * page is appended.
     */
    fun setAcademyData(jsonArray: JSONArray?, isRefresh: Boolean) {
        // Data arriving while the fragment is hidden or detached is dropped, not queued.
        if (!isVisible || !isAdded) {
            return
        }
        if (isRefresh) {
            coachList?.clear()
        }
        requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE

        // RecyclerView setup runs only before the first adapter exists, adding 4dp top and 8dp
        // bottom padding.
        if (coachAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(0, convertDp2Pixels(activity, 4), 0, convertDp2Pixels(activity, 8))
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvMatches).layoutManager = LinearLayoutManager(activity)

        }

        requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE
        val list: MutableList<BookCoachModel> = ArrayList()

        // A malformed entry stops parsing at that index. Entries read before it are still shown.
        try {
            jsonArray?.run {
                for (i in 0 until length()) {
                    val jsonObject = getJSONObject(i)
                    list.add(BookCoachModel(jsonObject))
                }
            }
        } catch (ignore: JSONException) {
            ignore.printStackTrace()
        }

        this@GlobalSearchFragmentV1Kt.requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // The adapter, the touch listener and the load-more listener are all set up only on this
        // first pass. Attaching the listener on later calls would fire each click more than once.
        if (coachAdapter == null) {


            coachList?.addAll(list)
            coachAdapter = BookCoachAdapter(activity, R.layout.raw_book_coaching, coachList)
            coachAdapter?.setEnableLoadMore(true)
            requireView().findViewById<RecyclerView>(R.id.rvMatches).adapter = coachAdapter

                this@GlobalSearchFragmentV1Kt.requireView().findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                        // The position indexes the adapter's own data, which includes appended
                        // pages.
                        val bookCoachModel: BookCoachModel? = coachAdapter?.data?.get(position)
                        if (bookCoachModel != null) {
                            val intent = Intent(activity, CoachDetailActivity::class.java)
                            intent.putExtra("centerId", bookCoachModel.centerId)
                            intent.putExtra("title", bookCoachModel.centerName)
                            // Zero coordinates are passed because search results carry no
                            // location.
                            intent.putExtra("key_eco_latitude", 0.0)
                            intent.putExtra("key_eco_longitude", 0.0)
                            startActivity(intent)
                        }
                    }
                })


            coachAdapter?.setOnLoadMoreListener(this@GlobalSearchFragmentV1Kt, this@GlobalSearchFragmentV1Kt.requireView().findViewById<RecyclerView>(R.id.rvMatches))
            // With a response that carries no paging, load-more is ended straight away.
            if (lastResponse != null) {
                if (!lastResponse!!.hasPage()) {
                    coachAdapter?.loadMoreEnd(true)
                }
            }
        } else {
            // A refresh replaces the whole list and re-enables load-more, which an earlier end may
            // have turned off.
            if (isRefresh) {
                coachAdapter?.data?.clear()
                coachList?.clear()
                coachList?.addAll(list)
                coachAdapter?.setNewData(list)
                coachAdapter?.setEnableLoadMore(true)
            } else {
                // Later pages are appended, and the load-more spinner is released for the next
                // page.
                coachAdapter?.addData(list)
                coachAdapter?.loadMoreComplete()
            }
        }
        // A nextPage of 0 means the server has no further page, so load-more is closed with its
        // end view.
        if (lastResponse != null && lastResponse!!.hasPage()) {
            if (lastResponse!!.page.nextPage == 0L) {
                coachAdapter!!.loadMoreEnd(true)
            }
        }
        // Clearing isLoading lets the next load-more request go out.
        dataLoaded = true
        isLoading = false

        emptyViewVisibility(coachList.isNullOrEmpty(),getString(R.string.search_error))

    }


}
