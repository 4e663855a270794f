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
import com.norvirex.norvirex.booking.TournamentOrganizerAdapter
import com.norvirex.norvirex.booking.TournamentOrganizersDetailsActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.tournament.TournamentAdapter
import org.json.JSONArray
import org.json.JSONException

// Search fragment that fills the match and organiser lists from server JSON
// and refreshes their adapters.
class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {

    var dataLoaded = false
    var lastResponse: BaseResponse? = null
    var isLoading = false

    var searchPlayerAdapter: SearchPlayerAdapter? = null
    var tournamentAdapter: TournamentAdapter? = null

    var isInitialized = false

    var players: ArrayList<Player>? = ArrayList()
    var matches: ArrayList<MultipleMatchItem>? = ArrayList()
    var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()

    var matchesAdapter: MyMatchesAdapter? = null

    var tournamentOrganizerAdapter: TournamentOrganizerAdapter? = null

    internal var mainSearchType: String? = ""

    /**
     * Fills the match list from a page of server JSON. A refresh replaces the list; otherwise the
     * page is appended. The first call also builds the adapter, its click handling and load-more.
     * Calls made while the fragment is hidden or detached are dropped, not kept for later.
     */
    fun setMatchesData(jsonArray: JSONArray?, isRefresh: Boolean) {
        // Nothing is shown or changed when the fragment is not visible or not added. The progress
        // bar, the flags and the empty view all keep their previous state.
        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isRefresh) {
                matches?.clear()
            }
            requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            // Padding, the progress bar and the layout manager are set only once, when no adapter
            // exists yet. They are 8dp on the sides, 4dp on top and 8dp at the bottom.
            if (matchesAdapter == null) {
                requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 4),
                    Utils.convertDp2Pixels(activity, 8),
                    Utils.convertDp2Pixels(activity, 8)
                )
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setLayoutManager(LinearLayoutManager(activity))
            }
            requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val arrayList = ArrayList<MultipleMatchItem>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val c = jsonArray.getJSONObject(i)
                    arrayList.add(MultipleMatchItem(c))
                }
            }
            if (matchesAdapter == null) {
                matches?.addAll(arrayList)
                // The first batch goes into matches, and matches is the list handed to the new
                // adapter.
                matchesAdapter = MyMatchesAdapter(activity, matches, false, this)
                // This is true only when the config value is exactly 1. A missing config gives
                // false.
                matchesAdapter?.isNotificationEnable =
                    NorviRex.getApp().yourAppConfig?.isHavingNotification() == 1
                matchesAdapter?.setEnableLoadMore(true)
                matchesAdapter?.isInsights = (mainSearchType == "cricInsights")
                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setAdapter(matchesAdapter)

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .addOnItemTouchListener(object : OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View,
                            i: Int
                        ) {
                            // Taps are ignored while the adapter holds no rows.
                            if (adapter != null && adapter.data.size > 0) {

                                val item = (adapter.data as ArrayList<MultipleMatchItem>)[i]

                                // In insights mode every row opens insights, whatever its type or
                                // result.
                                if (mainSearchType == "cricInsights") {
                                    openInsights(item.matchId, "")
                                } else {
                                    // Types 1 and 3 may open the scoreboard: type 1 as live with
                                    // heroes hidden, type 3 as finished with heroes shown. Every
                                    // other type opens the match info screen.
                                    if (item.type == 1 || item.type == 3) {
                                        // The result and win text are compared case-insensitively
                                        // with the localised abandoned and walkover strings.
                                        if (!item.matchResult.equals(
                                                getString(R.string.abandoned),
                                                true
                                            ) && !item.winby.equals(
                                                getString(R.string.walkover),
                                                true
                                            )
                                        ) {
                                            val intent =
                                                Intent(
                                                    activity,
                                                    ScoreBoardActivity::class.java
                                                )
                                            intent.putExtra("fromMatch", true)
                                            if (item.type == 1) {
                                                intent.putExtra("showHeroes", false)
                                                intent.putExtra("isLiveMatch", true)
                                            } else {
                                                intent.putExtra("showHeroes", true)
                                                intent.putExtra("isLiveMatch", false)
                                            }
                                            // The batting-first team always fills the team1,
                                            // teamId_A and team_A_logo slots. If batFirstTeamId
                                            // equals teamBId, team B's name, id and logo go into
                                            // the "A" extras and team A's go into the "B" extras.
                                            if (item.batFirstTeamId == item.teamAId) {
                                                intent.putExtra("team1", item.teamA)
                                                intent.putExtra("team2", item.teamB)
                                                intent.putExtra("teamId_A", item.teamAId)
                                                intent.putExtra("teamId_B", item.teamBId)
                                                intent.putExtra("team_A_logo", item.teamALogo)
                                                intent.putExtra("team_B_logo", item.teamBLogo)
                                            } else {
                                                intent.putExtra("team1", item.teamB)
                                                intent.putExtra("team2", item.teamA)
                                                intent.putExtra("teamId_A", item.teamBId)
                                                intent.putExtra("teamId_B", item.teamAId)
                                                intent.putExtra("team_A_logo", item.teamBLogo)
                                                intent.putExtra("team_B_logo", item.teamALogo)
                                            }
                                            intent.putExtra("groundName", item.groundName)
                                            intent.putExtra("match_id", item.matchId)
                                            startActivity(intent)
                                            Utils.activityChangeAnimationSlide(
                                                activity,
                                                true
                                            )
                                        } else if ((item.teamAInnings != null && item.teamAInnings.size > 0) || item.teamBInnings != null && item.teamBInnings.size > 0) {
                                            // Abandoned and walkover matches reach here. They
                                            // still open the scoreboard as a finished match when
                                            // either side has at least one innings recorded.
                                            // Otherwise they fall through to the match info
                                            // screen.
                                            val i = Intent(
                                                activity,
                                                ScoreBoardActivity::class.java
                                            )
                                            i.putExtra("fromMatch", true)
                                            i.putExtra("showHeroes", true)
                                            i.putExtra("isLiveMatch", false)

                                            if (item.batFirstTeamId == item.teamAId) {
                                                i.putExtra("team1", item.teamA)
                                                i.putExtra("team2", item.teamB)
                                                i.putExtra("teamId_A", item.teamAId)
                                                i.putExtra("teamId_B", item.teamBId)
                                                i.putExtra("team_A_logo", item.teamALogo)
                                                i.putExtra("team_B_logo", item.teamBLogo)
                                            } else {
                                                i.putExtra("team1", item.teamB)
                                                i.putExtra("team2", item.teamA)
                                                i.putExtra("teamId_A", item.teamBId)
                                                i.putExtra("teamId_B", item.teamAId)
                                                i.putExtra("team_A_logo", item.teamBLogo)
                                                i.putExtra("team_B_logo", item.teamALogo)
                                            }
                                            i.putExtra("groundName", item.groundName)
                                            i.putExtra("match_id", item.matchId)

                                            startActivity(i)
                                            Utils.activityChangeAnimationSlide(
                                                activity,
                                                true
                                            )
                                        } else {
                                            val intent =
                                                Intent(
                                                    activity,
                                                    UpcomingMatchInfoActivityKt::class.java
                                                )
                                            // The match info screen reads different keys from the
                                            // scoreboard ("matchId", "team_A", "team_B"). The
                                            // teams are passed in A/B order, not batting order.
                                            intent.putExtra("matchId", item.matchId)
                                            intent.putExtra("team1", item.teamA)
                                            intent.putExtra("team2", item.teamB)
                                            intent.putExtra("team_A", item.teamAId)
                                            intent.putExtra("team_B", item.teamBId)
                                            intent.putExtra("tournament_id", item.tournamentId)

                                            startActivity(intent)
                                        }
                                    } else {
                                        val intent = Intent(
                                            activity,
                                            UpcomingMatchInfoActivityKt::class.java
                                        )
                                        intent.putExtra("matchId", item.matchId)
                                        intent.putExtra("team1", item.teamA)
                                        intent.putExtra("team2", item.teamB)
                                        intent.putExtra("team_A", item.teamAId)
                                        intent.putExtra("team_B", item.teamBId)
                                        intent.putExtra("tournament_id", item.tournamentId)

                                        startActivity(intent)
                                        Utils.activityChangeAnimationSlide(
                                            activity,
                                            true
                                        )
                                    }
                                }
                            }
                        }

                        override fun onItemChildClick(
                            baseQuickAdapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(baseQuickAdapter, view, position)
                            if (view != null && view.id == R.id.imgNotification) {
                                // Guests get a login prompt and never reach notification settings.
                                if (NorviRex.getApp().isGuestUser()) {
                                    showBottomWarningBar(
                                        activity,
                                        getString(R.string.please_login_msg)
                                    )
                                    return
                                }
                                if (matchesAdapter != null) {
                                    if ((matchesAdapter?.data?.size
                                            ?: 0) > 0
                                    ) {
                                        val item: MultipleMatchItem? =
                                            (matchesAdapter?.data?.get(position) as MultipleMatchItem?)
                                        if (item != null) {
                                            val intent =
                                                Intent(
                                                    activity,
                                                    NotificationSettingsActivityKt::class.java
                                                )
                                            intent.putExtra("match_id", item.matchId)
                                            intent.putExtra("tournament_id", item.tournamentId)
                                            intent.putExtra("type", "matches")
                                            // The key is used exactly as spelled. It is true for
                                            // every type except 3.
                                            intent.putExtra("canChagne", item.type != 3)
                                            startActivity(intent)
                                            Utils.activityChangeAnimationSlide(
                                                activity,
                                                true
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    })
                // The load-more listener is tied to the adapter, so it is registered only at
                // creation.
                matchesAdapter?.setOnLoadMoreListener(
                    this,
                    requireView().findViewById<RecyclerView>(R.id.rvMatches)
                )
                // On the first build, a response with no paging closes load-more at once, since no
                // second page can be asked for.
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    matchesAdapter?.loadMoreEnd(true)
                }
            } else if (isRefresh) {
                // The adapter's data is cleared, then matches is refilled from the same batch, and
                // setNewData is given that batch. Load-more is turned back on because an earlier
                // page may have closed it.
                matchesAdapter?.data?.clear()
                matches?.clear()
                matches?.addAll(arrayList)
                matchesAdapter?.setNewData(arrayList)
                matchesAdapter?.setEnableLoadMore(true)
            } else {
                // This is a later page for an existing adapter. loadMoreComplete is needed so the
                // adapter can ask for the next page.
                matchesAdapter?.addData(arrayList)
                matchesAdapter?.loadMoreComplete()
            }
            // For a paged response, a nextPage of 0 means no further page exists, so load-more is
            // closed.
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.nextPage == 0L) {
                    matchesAdapter?.loadMoreEnd(true)
                }
            }
            // These flags are reset only when parsing succeeds. After a JSONException, isLoading
            // keeps its old value.
            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs even after a JSONException, so the progress bar never stays on.
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // This is set whether or not parsing succeeded.
        isInitialized = true
        // The empty message depends on matches, not on the adapter's data.
        emptyViewVisibility(matches.isNullOrEmpty(), getString(R.string.search_error))
    }

    /**
     * Fills the organiser list. It follows the same refresh, append and paging rules as
     * setMatchesData and reuses the same rvMatches RecyclerView. Unlike setMatchesData, it never
     * sets isInitialized.
     */
    fun setOrganiserData(jsonArray: JSONArray?, isRefresh: Boolean) {

        if (!isVisible || !isAdded) {
            return
        }
        try {
            if (isRefresh) {
                bookGroundList?.clear()
            }
            requireView().findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (tournamentOrganizerAdapter == null) {
                // There is no side padding here, unlike the 8dp sides used for matches. The top is
                // 4dp and the bottom is 8dp.
                requireView().findViewById<RecyclerView>(R.id.rvMatches).setPadding(
                    0,
                    Utils.convertDp2Pixels(activity, 4),
                    0,
                    Utils.convertDp2Pixels(activity, 8)
                )
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setLayoutManager(LinearLayoutManager(activity))
            }
            requireView().findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val arrayList = ArrayList<BookGroundModel>()
            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val c = jsonArray.getJSONObject(i)
                    val bookGroundModel = BookGroundModel()
                    // Each JSON object is parsed through setTournamentData, not a constructor.
                    bookGroundModel.setTournamentData(c)
                    arrayList.add(bookGroundModel)
                }
            }
            if (tournamentOrganizerAdapter == null) {
                bookGroundList?.addAll(arrayList)
                tournamentOrganizerAdapter = TournamentOrganizerAdapter(
                    activity,
                    R.layout.raw_book_umpire,
                    bookGroundList
                )

                tournamentOrganizerAdapter?.setEnableLoadMore(true)
                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .setAdapter(tournamentOrganizerAdapter)

                requireView().findViewById<RecyclerView>(R.id.rvMatches)
                    .addOnItemTouchListener(object :
                        OnItemClickListener() {
                        override fun onSimpleItemClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {

                            // The row is read from tournamentOrganizerAdapter's data by the tapped
                            // position. Unlike the match list, there is no empty-data check.
                            val item: BookGroundModel? =
                                tournamentOrganizerAdapter?.data?.get(position) as BookGroundModel?

                            if (item != null) {
                                val intent = Intent(
                                    activity,
                                    TournamentOrganizersDetailsActivityKt::class.java
                                )
                                // The organiser's serviceId is what the details screen receives as
                                // "ecosystemId".
                                intent.putExtra("ecosystemId", item.serviceId)
                                startActivity(intent)
                            }
                        }

                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>?,
                            view: View?,
                            position: Int
                        ) {
                            super.onItemChildClick(adapter, view, position)

                            val item: BookGroundModel? =
                                tournamentOrganizerAdapter?.data?.get(position) as BookGroundModel?

                            if (item != null && view != null) {
                                // Only a tap on the profile picture acts; it shows the photo full
                                // screen.
                                if (view.id == R.id.img_pic) {
                                    Utils.showFullImage(activity, item.profilePhoto)
                                }
                            }
                        }
                    })
                tournamentOrganizerAdapter?.setOnLoadMoreListener(
                    this,
                    requireView().findViewById<RecyclerView>(R.id.rvMatches)
                )
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    tournamentOrganizerAdapter?.loadMoreEnd(true)
                }
            } else if (isRefresh) {
                tournamentOrganizerAdapter?.data?.clear()
                bookGroundList?.clear()
                bookGroundList?.addAll(arrayList)
                tournamentOrganizerAdapter?.setNewData(arrayList)
                tournamentOrganizerAdapter?.setEnableLoadMore(true)
            } else {
                tournamentOrganizerAdapter?.addData(arrayList)
                tournamentOrganizerAdapter?.loadMoreComplete()
            }
            // For a paged response, a nextPage of 0 means no further page exists, so load-more is
            // closed.
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.nextPage == 0L) {
                    tournamentOrganizerAdapter?.loadMoreEnd(true)
                }
            }
            dataLoaded = true
            isLoading = false
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // The empty message depends on bookGroundList.
        emptyViewVisibility(bookGroundList.isNullOrEmpty(), getString(R.string.search_error))
    }
}
