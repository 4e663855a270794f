package com.norvirex.norvirex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.booking.BookCoachAdapter
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.StreamProviderModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt
import com.norvirex.norvirex.search.SearchPlayerAdapter
import com.norvirex.norvirex.search.SearchTeamAdapter
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import org.json.JSONArray
import org.json.JSONException

/**
 * One RecyclerView shows either team or tournament results. Whichever adapter is created first is
 * the one attached to rvMatches.
 */
class GlobalSearchFragmentV1Kt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.MarketPlaceItemClickListener, SponsorImpressionListener {

    private var dataLoaded = false
    private var lastResponse: BaseResponse? = null
    private var isLoading = false
    private var teamAdapter: SearchTeamAdapter? = null
    private var playerAdapter: SearchPlayerAdapter? = null
    private var tournamentAdapter: TournamentAdapter? = null
    private var coachAdapter: BookCoachAdapter? = null
    private var isInitialized = false
    private var teamList: ArrayList<Team>? = ArrayList()
    private var players: ArrayList<Player>? = ArrayList()
    private var tournamentList: ArrayList<TournamentModel>? = ArrayList()
    private var bookGroundList: ArrayList<BookGroundModel>? = ArrayList()
    private var streamProviderList: ArrayList<StreamProviderModel>? = ArrayList()
    internal var mainSearchType: String? = ""

    fun setTeamData(teamDataArray: JSONArray?, isClear: Boolean) {
        // Results that arrive after the fragment is hidden or detached are dropped here. Every
        // later step dereferences view with !!, which would throw without this check.
        if (!isVisible || !isAdded) {
            return
        }
        if (isClear) {
            teamList?.clear()
        }
        view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        // Padding, progress bar and layout manager are set only on the first page, before any
        // adapter exists. Later pages reuse them.
        if (teamAdapter == null) {
            view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 4), Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 8))
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            val lm = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = lm
        }

        view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

        val teamTempList: ArrayList<Team> = ArrayList()
        if (teamDataArray != null) {
            val len = teamDataArray.length()
            // Each team is parsed in its own try, so a malformed entry is skipped and the other
            // entries on the page are still shown.
            for (i in 0 until len) {
                try {

                    val obj = Team()
                    val jsonObj = teamDataArray.getJSONObject(i)

                    obj.setPk_teamID(jsonObj.optInt("team_id"))
                    obj.setCityName(jsonObj.optString("city_name"))
                    obj.setCaptainName(jsonObj.optString("captain_name"))
                    obj.setIsVerified(jsonObj.optInt("is_verified"))
                    // team_name is preferred. An empty team_name falls back to the name field, so
                    // both payload shapes give a display name.
                    if (!Utils.isEmptyString(jsonObj.optString("team_name"))) {
                        obj.setName(jsonObj.optString("team_name"))
                    } else {
                        obj.setName(jsonObj.optString("name"))
                    }
                    obj.setTeamLogoUrl(jsonObj.optString("logo"))
                    teamTempList.add(obj)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // The first page builds the adapter around teamList and registers the click and load-more
        // listeners once. Later pages only add data, so the listeners are not stacked up.
        if (teamAdapter == null) {
            teamList?.addAll(teamTempList)
            teamAdapter = SearchTeamAdapter(R.layout.raw_team_search, teamList, activity, true)
            teamAdapter?.setEnableLoadMore(true)
            teamAdapter?.isInsights = mainSearchType.equals("cricInsights")
            view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = teamAdapter

            view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    super.onItemChildClick(adapter, view, position)
                    when {
                        view?.id == R.id.tvMembers -> {
                            val team = teamAdapter?.let {
                                if (teamAdapter?.data != null) {
                                    teamAdapter?.data!![position]
                                } else null
                            }
                            showTeamVerification(team, false)
                        }
                    }
                }

                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                    adapter?.let {
                        if (it.data.size > 0) {
                            // In cricInsights mode a tap opens insights for the team instead of
                            // its profile screen.
                            if (mainSearchType.equals("cricInsights")) {
                                val team = it.data[position] as Team
                                openInsights(team.getPk_teamID(), "")
                            } else {
                                val intentMatch = Intent(activity, TeamDetailProfileActivity::class.java)
                                // teamId is passed as a String, built by concatenating with an
                                // empty string.
                                intentMatch.putExtra("teamId", "" + (it.data[position] as Team).getPk_teamID())
                                startActivity(intentMatch)
                            }
                        }
                    }
                }
            })
            teamAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
            // A response without paging info means everything came in one page, so load-more is
            // ended right away.
            if (lastResponse != null && !lastResponse!!.hasPage()) {
                teamAdapter?.loadMoreEnd(true)
            }
        } else {
            // Reloading with an existing adapter swaps in the new page and refills teamList
            // separately, because the empty-view check at the end reads teamList, not the adapter.
            if (isClear) {
                teamAdapter?.data?.clear()
                teamList?.clear()
                teamList?.addAll(teamTempList)
                teamAdapter?.setNewData(teamTempList)
                teamAdapter?.setEnableLoadMore(true)
            } else {
                teamAdapter?.addData(teamTempList)
                teamAdapter?.loadMoreComplete()
            }
        }

        // A next page of 0 means there is nothing more to load
        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.getPage().nextPage == 0L) {
            teamAdapter?.loadMoreEnd(true)
        }
        // isLoading is reset so the next load-more request is allowed through. The same happens
        // for tournaments.
        dataLoaded = true
        isLoading = false

        // The search error is shown whenever teamList ends up empty, including after a clear
        // followed by an empty page.
        emptyViewVisibility(teamList == null || teamList?.isEmpty()!!, getString(R.string.search_error))
    }

    fun setTournamentData(
        arrayOfMatchRecord: JSONArray?,
        isClear: Boolean,
        isForStories: Boolean
    ) {
        if (!isVisible || !isAdded) {
            return
        }
        // One try wraps the whole parse, so a single bad tournament entry drops the rest of the
        // page. The progress bar is still hidden below because that call sits outside the try.
        try {
            if (isClear) {
                tournamentList?.clear()
            }

            view!!.findViewById<TextView>(R.id.txt_error).visibility = View.GONE
            if (tournamentAdapter == null) {
                view!!.findViewById<RecyclerView>(R.id.rvMatches).setPadding(Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 4), Utils.convertDp2Pixels(activity, 8), Utils.convertDp2Pixels(activity, 8))
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                val lm = LinearLayoutManager(activity)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).layoutManager = lm


            }

            view!!.findViewById<RecyclerView>(R.id.rvMatches).visibility = View.VISIBLE

            val itemList2: ArrayList<TournamentModel> = ArrayList()

            if (arrayOfMatchRecord != null) {
                val len = arrayOfMatchRecord.length()
                for (i in 0 until len) {
                    val jsonObj = arrayOfMatchRecord.getJSONObject(i)
                    val newsItems = TournamentModel(jsonObj)
                    itemList2.add(newsItems)
                }
            }


            if (tournamentAdapter == null) {
                tournamentList?.addAll(itemList2)
                tournamentAdapter =
                    TournamentAdapter(activity, R.layout.raw_tournament, tournamentList, this)
                // The notification bell is enabled only when the app config exists and
                // isHavingNotification is 1.
                tournamentAdapter?.isNotificationEnable =
                    NorviRex.getApp().yourAppConfig != null && NorviRex.getApp().yourAppConfig.isHavingNotification == 1

                tournamentAdapter?.isInsights = mainSearchType.equals("cricInsights")
                tournamentAdapter?.setEnableLoadMore(true)
                view!!.findViewById<RecyclerView>(R.id.rvMatches).adapter = tournamentAdapter

                view!!.findViewById<RecyclerView>(R.id.rvMatches).addOnItemTouchListener(object : OnItemClickListener() {

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        super.onItemChildClick(adapter, view, position)
                        val tm = tournamentAdapter?.let {
                            if (tournamentAdapter?.data != null) {
                                tournamentAdapter?.data!![position]
                            } else null
                        }

                        tm?.let {
                            if (view?.id == R.id.imgNotification) {
                                // Guest users get a login prompt instead of the notification
                                // settings screen.
                                if (NorviRex.getApp().isGuestUser) {
                                    showBottomWarningBar(activity, getString(R.string.please_login_msg))
                                } else {
                                    if (adapter != null && adapter.data.size > 0) {
                                        val intent = Intent(
                                            activity,
                                            NotificationSettingsActivityKt::class.java
                                        )
                                        intent.putExtra("match_id", -1)
                                        intent.putExtra("tournament_id", tm.getTournamentId())
                                        intent.putExtra("type", "tournaments")
                                        // The extra key is read under this exact spelling. The
                                        // flag is true unless the tournament type is 3.
                                        intent.putExtra("canChagne", tm.getType() != 3)

                                        startActivity(intent)
                                        Utils.activityChangeAnimationSlide(activity, true)
                                    }
                                }

                            } else if (view?.id == com.norvirex.andhra.R.id.btnFollow) {
                                if (NorviRex.getApp().isGuestUser) {
                                    showBottomWarningBar(activity, getString(R.string.please_login_msg))
                                } else {
                                    // Organizers get the promote flow. Everyone else toggles
                                    // following the tournament.
                                    if ((tournamentAdapter!!.data[position] as TournamentModel).isOrganizer)
                                        promoteTournament((tournamentAdapter!!.data[position] as TournamentModel).getTournamentId())
                                    else
                                        setAsFavorite(position)
                                }
                            }
                        }
                    }

                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {


                        val tm = tournamentAdapter?.let {
                            if (tournamentAdapter?.data != null) {
                                tournamentAdapter?.data!![position]
                            } else null
                        }

                        tm?.let {
                            // When picking for stories, the chosen tournament is returned as the
                            // activity result and the screen closes, with no navigation.
                            if (isForStories) {
                                // Hand the picked tournament back to the calling screen
                                val intent = Intent()
                                intent.putExtra("tournaments", it)
                                activity?.setResult(Activity.RESULT_OK, intent)
                                activity?.finish()
                            } else if (mainSearchType.equals("cricInsights")) {
                                openInsights(it.getTournamentId(), it.getName())
                            } else {
                                val intentMatch = Intent(activity, TournamentMatchesActivity::class.java)
                                intentMatch.putExtra("title", it.getName())
                                intentMatch.putExtra("tournamentId", it.getTournamentId())
                                intentMatch.putExtra("tournament_logo", it.getLogo())
                                intentMatch.putExtra("tournament_cover", it.getCoverPhoto())
                                startActivity(intentMatch)
                            }
                        }
                    }
                })
                tournamentAdapter?.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.rvMatches))
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    tournamentAdapter?.loadMoreEnd(true)
                }
            } else {
                if (isClear) {
                    tournamentAdapter?.data?.clear()
                    tournamentList?.clear()
                    tournamentList?.addAll(itemList2)
                    // The reload path mirrors the team one: the adapter gets the new page, and
                    // tournamentList is refilled for the empty-view check.
                    tournamentAdapter?.setNewData(itemList2)
                    tournamentAdapter?.setEnableLoadMore(true)
                } else {
                    tournamentAdapter?.addData(itemList2)
                    tournamentAdapter?.loadMoreComplete()
                }
            }
            // A next page of 0 means there is nothing more to load
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.getPage().nextPage == 0L) {
                tournamentAdapter?.loadMoreEnd(true)
            }
            dataLoaded = true
            isLoading = false

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The spinner is hidden whether parsing succeeded or not, so a failed page does not leave
        // it showing.
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        // The empty message depends on tournamentList. If parsing failed on a fresh search after a
        // clear, this shows the search error.
        emptyViewVisibility(tournamentList == null || tournamentList!!.isEmpty(), getString(R.string.search_error))
    }

    fun setAsFavorite(position: Int) {
        val tournamentModel = tournamentAdapter?.let {
            if (tournamentAdapter?.data != null) {
                tournamentAdapter?.data!![position]
            } else null
        }

        tournamentModel?.let {
            // This toggles the favourite state: an isFavourite of 1 sends 0 and any other value
            // sends 1. The callback gets the request, model and position so it can update that
            // row.
            val setTournametAsFavoriteRequest =
                SetTournametAsFavoriteRequest(
                    tournamentModel.getTournamentId(),
                    if (tournamentModel.isFavourite == 1) 0 else 1
                )
            val callSetTournaamentAsFavorite =
                NorviRex.apiClient.setTournamentAsFavorite(
                    Utils.udid(
                        activity
                    ), NorviRex.getApp().accessToken, setTournametAsFavoriteRequest
                )
            ApiCallManager.enqueue(
                "endorse-player",
                callSetTournaamentAsFavorite,
                SetAsFavoriteCallback(
                    setTournametAsFavoriteRequest,
                    this,
                    tournamentModel,
                    position
                )
            )
        }
    }
}
