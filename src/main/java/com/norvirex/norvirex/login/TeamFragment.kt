/*
 * Shows a searchable, paged list of teams. The host picks the source by calling one of four
 * setters: player teams, association teams, club teams, or teams around the signed-in user. The
 * last one switches to a separate arrange-match list and adapter. Every loader enqueues under the
 * same "get_teams" tag, turns the response array into rows, builds the adapter on the first page
 * and appends later pages. It keeps the response so onLoadMoreRequested can ask the same source
 * for the next page, while isLoading and isLoadComplete allow one page request at a time. Search
 * text rebuilds the team adapter's data from teamList, and tapping a row opens that team's detail
 * screen.
 */
package com.norvirex.norvirex.login

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.showcase.ShowcaseListener
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ArrangeMatchTeamData
import com.norvirex.norvirex.model.TeamData
import com.norvirex.norvirex.team.ArrangeMatchActivityKt
import com.norvirex.norvirex.team.TeamDetailProfileActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_player_matches.*

import org.json.JSONArray
import org.json.JSONException

/**
 * Adapters register this fragment through setOnLoadMoreListener, so their load-more footer calls
 * back into onLoadMoreRequested.
 */
class TeamFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * arrangeMatchAdapter backs only the teams-around-you mode; teamAdapter backs the player,
     * association and club modes.
     */
    var arrangeMatchAdapter: ArrangeMatchTeamListAdapter? = null
    var teamAdapter: TeamRecycleAdapter? = null
    /**
     * Stays 0 until setData stores the requested player; it is only sent with the player-teams
     * request.
     */
    var playerId = 0
    /**
     * These filter values are passed as-is to the request of the mode that uses them;
     * associationId and associationYearId are also forwarded to the detail screen on a tap.
     */
    var teamId: String? = null
    var tournamentId: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var year: String? = null
    var associationId: String? = null
    var clubId: String? = null
    var associationYearId: String? = null

    /**
     * True once a response, success or error, has been handled. Loaders show the full-screen
     * spinner only while it is false, so the first load shows the spinner and later pages rely on
     * the adapter footer instead.
     */
    var isLoadComplete: Boolean = false
    /**
     * Updated only on a successful response, so after an error the paging info of the last good
     * page is kept for a retry.
     */
    var lastResponse: BaseResponse? = null
    /**
     * True from the moment a loader enqueues until its callback finishes, which stops
     * onLoadMoreRequested from starting a second page request.
     */
    var isLoading: Boolean = false
    /**
     * Chooses both the request and the adapter whose footer is ended in onLoadMoreRequested.
     */
    var isTeamsAroundYou = false
    /**
     * Holds every loaded team, unfiltered, across pages; search filtering always reads from here.
     */
    val teamList = ArrayList<TeamData>()
    val arrangeMatchTeams = ArrayList<ArrangeMatchTeamData>()
    /**
     * Set only by setTeamsAroundYou; the row click uses it to decide which adapter's data the
     * tapped position indexes.
     */
    var isArrangeMatch = false

    /**
     * Sent with the teams-around-you request together with winPerIds; that mode's ball-type and
     * over filters travel in ballType and overs.
     */
    var groundIds: String? = null
    var ballTypeIds: String? = null
    var oversIds: String? = null
    var winPerIds: String? = null
    /**
     * Stored by setData and not read anywhere else in this class.
     */
    var filterCount = 0
    /**
     * Kept so the current overlay can be hidden from its own click listener and before a
     * replacement is built.
     */
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var matchCategoryIds: String? = null
    var tournamentCategory: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Only wires the views; nothing is requested until one of the setters is called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Registers the row tap, the live search, the keyboard search action and the three share
     * icons; it runs once per view creation.
     */
    @SuppressLint("SetTextI18n")
    fun setupViews() {

        rvMatches.layoutManager = LinearLayoutManager(activity)
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The position indexes the adapter's current data, which is the filtered copy
                // while a search is active. For example, a tap on row 0 of the filtered list opens
                // that filtered team, not teamList[0].
                if (adapter != null && adapter.data.size > 0) {
                    if (position >= 0) {
                        // start team detail
                        if (null == activity) {
                            return
                        }

                        val intent = Intent(activity, TeamDetailProfileActivity::class.java)
                        // The arrange-match and team adapters carry different row types, so the id
                        // is read from whichever adapter the current mode installed.
                        if (isArrangeMatch) {
                            intent.putExtra("teamId", arrangeMatchAdapter!!.data[position].teamId.toString())
                        } else {
                            intent.putExtra("teamId", teamAdapter!!.data[position].teamId.toString())
                        }
                        intent.putExtra("isArrangeMatch", isArrangeMatch)
                        intent.putExtra("association_id", associationId)
                        intent.putExtra("associations_years", associationYearId)
                        startActivity(intent)
                    }
                }
            }
        })

        edt_tool_search.addTextChangedListener(object : TextWatcher {
            // Every edit re-applies the filter. When the last response carried no page info, the
            // footer is ended again after the data has been replaced.
            override fun afterTextChanged(editable: Editable) {
                rvMatches.smoothScrollBy(50, 50)
                applyFilter()

                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    teamAdapter?.loadMoreEnd(true)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        })

        // Only the search action is consumed, and it just hides the keyboard; other editor actions
        // return false and fall through to default handling.
        edt_tool_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(context, edt_tool_search)
                true
            } else {
                false
            }
        }

        imgFacebook.setOnClickListener { shareOnFacebook(it) }
        imgTwitter.setOnClickListener { shareOnTwitter(it) }
        imgInsta.setOnClickListener { shareOnInstagram(it) }
    }

    /**
     * If the app's launch intent resolves, a plain-text share is sent straight to that package;
     * otherwise its store page opens. Any exception is only logged.
     */
    private fun shareOnFacebook(view: View?) {
        try {
            if (activity!!.packageManager.getLaunchIntentForPackage("com.facebook.katana") != null) {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                sharingIntent.setPackage("com.facebook.katana")
                startActivity(sharingIntent)
            } else {
                val sharingIntent = Intent(Intent.ACTION_VIEW)
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                sharingIntent.data = Uri.parse("market://details?id=com.facebook.katana")
                startActivity(sharingIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Targets one activity class by name. If starting it throws, for example because the app is
     * not installed, the catch opens the web compose page in a browser instead. That fallback
     * start is not wrapped in its own try.
     */
    private fun shareOnTwitter(view: View?) {
        try {
            val tweetIntent = Intent(Intent.ACTION_SEND)
            tweetIntent.setClassName("com.twitter.android", "com.twitter.android.PostActivity")
            tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
            startActivity(tweetIntent)
        } catch (e: Exception) {
            val tweetIntent = Intent()
            tweetIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
            tweetIntent.action = Intent.ACTION_VIEW
            tweetIntent.data = Uri.parse("https://mobile.twitter.com/compose/tweet")
            startActivity(tweetIntent)
        }
    }

    /**
     * Same install check and store fallback as the Facebook share, using safe calls on activity so
     * a detached fragment skips straight to the fallback.
     */
    private fun shareOnInstagram(view: View?) {
        try {
            if (activity?.packageManager?.getLaunchIntentForPackage("com.instagram.android") != null) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                shareIntent.setPackage("com.instagram.android")
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            } else {
                val sharingIntent = Intent(Intent.ACTION_VIEW)
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                sharingIntent.data = Uri.parse("market://details?id=com.instagram.android")
                startActivity(sharingIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoadMoreRequested() {
        Logger.d("LOAD MORE ${lastResponse!!.page.hasNextPage()}")
        // Paging only proceeds when no call is in flight, the previous one finished, and the last
        // response carries a next page; the same source that filled the list is asked again,
        // chosen in the same order the setters use. The association teams request takes no page,
        // so that list has no more to load and its footer is ended.
        if (!isLoading && isLoadComplete && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            // load more
            if (isTeamsAroundYou) {
                getTeamsAroundYou(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
            } else if (!Utils.isEmptyString(clubId)) {
                loadClubTeams(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
            } else if (!Utils.isEmptyString(associationId)) {
                teamAdapter!!.loadMoreEnd(true)
            } else {
                loadPlayerTeams(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
            }
            return
        }
        // hide footer loader if unnecessary call load more
        Handler().postDelayed({
            if (isLoadComplete) {

                if (isTeamsAroundYou) {
                    arrangeMatchAdapter!!.loadMoreEnd(true)
                } else {
                    teamAdapter!!.loadMoreEnd(true)
                }
            }
        }, 1500)
    }

    /**
     * All four loaders share this tag, so whichever request is pending is cancelled when the
     * fragment stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("get_teams")
        super.onStop()
    }


    /**
     * The teams-around-you mode gets its own blank-state image and reveals the share row, while
     * the detail line is always hidden. Hiding collapses only the outer container.
     */
    fun emptyViewVisibility(visible: Boolean, msg: String) {
        if (visible) {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            if (isTeamsAroundYou) {
                ivImage.setImageResource(R.drawable.arrange_teams_blank_state)
                lnrShareApp.visibility = View.VISIBLE
            } else {
                ivImage.setImageResource(R.drawable.team_member_card_empty)
            }
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.GONE
        }
    }


    /**
     * Pass null for both arguments to request the first page; onLoadMoreRequested passes nextPage
     * and datetime from lastResponse. The current filters and the app config's child association
     * ids go with every page.
     */
    fun loadPlayerTeams(nextPage: Long?, datetime: Long?) {

        if (!isLoadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        isLoadComplete = false
        isLoading = true
        txt_error.visibility = View.GONE
        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getPlayerTeams(Utils.udid(activity), NorviRex.getApp().accessToken, playerId
                , teamId, tournamentId, ballType, matchInning, overs, year, NorviRex.getApp().yourAppConfig?.childAssociationIds
                , matchCategoryIds, nextPage, datetime, tournamentCategory
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // The callback can arrive after the fragment is detached, when the synthetic view
                // references and getString would fail.
                if (!isAdded) return
                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE

                // On error the flags are reset so a later load-more can retry, and the footer
                // shows a failure. The empty state replaces the list only when nothing was loaded
                // before, so earlier pages stay visible.
                if (null != err) {
                    isLoadComplete = true
                    isLoading = false
                    Logger.d("getPlayerTeams err $err")

                    if (teamAdapter != null) {
                        teamAdapter!!.loadMoreFail()
                    }
                    if (teamList.size > 0) {
                        return
                    }

                    emptyViewVisibility(true, err.message)
                    rvMatches.visibility = View.GONE

                    return
                }

                lastResponse = response
                val list: ArrayList<TeamData> = ArrayList<TeamData>()
                // The Gson array is converted to text and re-parsed with org.json because TeamData
                // is built from a JSONObject.
                val data: JsonArray = response!!.data as JsonArray
                try {
                    val jsonArray = JSONArray(data.toString())
                    Logger.d("getPlayerTeams $data")
                    var y = 0
                    val n = jsonArray.length()
                    while (y < n) {
                        val jb = jsonArray.getJSONObject(y)
                        list.add(TeamData(jb))
                        y++
                    }

                    // A null adapter means the first page: the adapter is built directly over
                    // teamList with team stats shown. Later pages are appended to teamList, and
                    // applyFilter then resets the adapter's data so an active search covers the
                    // new rows.
                    if (teamAdapter == null) {
                        teamList.addAll(list)
                        // The adapter is built over teamList itself, so the unfiltered view shows
                        // the same list that search filtering reads from.
                        teamAdapter = TeamRecycleAdapter(activity, R.layout.raw_association_team, teamList)
                        teamAdapter?.isShowTeamStats = true
                        teamAdapter?.setEnableLoadMore(true)
                        rvMatches.adapter = teamAdapter
                        teamAdapter?.setOnLoadMoreListener(this@TeamFragment, rvMatches)

                        // A response without a page object is treated as complete, so load-more is
                        // ended straight away.
                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        teamList.addAll(list)
                        applyFilter()
                        teamAdapter?.loadMoreComplete()
                        // A page object whose nextPage is 0 marks the last page. For example,
                        // nextPage 0 ends the footer, while nextPage 3 leaves it ready for another
                        // onLoadMoreRequested.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // Set after parsing even when a JSONException was caught, so paging is never left
                // blocked.
                isLoadComplete = true
                // With no teams at all, the search bar is hidden along with the list.
                if (teamList.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_teams_found))
                    viewSearch.visibility = View.GONE
                }
                isLoading = false

            }
        })
    }

    /**
     * Sends the association id and the given year ids with no page parameters. The spinner and the
     * reset of the list and adapter are done by setAssociationsTeamData before this runs.
     */
    fun loadAssociationTeams(associationYearIds: String?) {

        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getAssociationTeams(Utils.udid(activity), NorviRex.getApp().accessToken, associationId, associationYearIds
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return
                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE

                if (null != err) {
                    isLoadComplete = true
                    isLoading = false
                    Logger.d("getPlayerTeams err $err")

                    if (teamAdapter != null) {
                        teamAdapter!!.loadMoreFail()
                    }
                    if (teamList.size > 0) {
                        return
                    }

                    emptyViewVisibility(true, err.message)
                    rvMatches.visibility = View.GONE

                    return
                }

                lastResponse = response
                val list: ArrayList<TeamData> = ArrayList<TeamData>()
                val data: JsonArray = response!!.data as JsonArray
                try {
                    val jsonArray = JSONArray(data.toString())
                    Logger.d("getPlayerTeams $data")
                    var y = 0
                    val n = jsonArray.length()
                    while (y < n) {
                        val jb = jsonArray.getJSONObject(y)
                        list.add(TeamData(jb))
                        y++
                    }

                    if (teamAdapter == null) {
                        teamList.addAll(list)
                        teamAdapter = TeamRecycleAdapter(activity, R.layout.raw_association_team, teamList)
                        teamAdapter?.setEnableLoadMore(true)
                        rvMatches.adapter = teamAdapter
                        // Applied at once so text already in the search box filters the fresh
                        // list; the search bar itself is made visible by the setter.
                        applyFilter()
                        teamAdapter?.setOnLoadMoreListener(this@TeamFragment, rvMatches)

                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        // Later responses go to the adapter's addData instead of through teamList
                        // and applyFilter.
                        teamAdapter?.addData(list)
                        teamAdapter?.loadMoreComplete()

                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                isLoadComplete = true
                if (teamList.size == 0) {
                    emptyViewVisibility(true, "No teams found")
                }
                isLoading = false

            }
        })
    }

    /**
     * Mirrors loadPlayerTeams, but sends the association and club ids with the page parameters and
     * builds the adapter with team stats hidden.
     */
    fun loadClubTeams(nextPage: Long?, datetime: Long?) {

        if (!isLoadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        isLoadComplete = false
        isLoading = true
        txt_error.visibility = View.GONE

        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getClubTeams(Utils.udid(activity), NorviRex.getApp().accessToken, associationId, clubId, nextPage, datetime
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return
                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE

                if (null != err) {
                    isLoadComplete = true
                    isLoading = false
                    Logger.d("getPlayerTeams err $err")

                    if (teamAdapter != null) {
                        teamAdapter!!.loadMoreFail()
                    }
                    if (teamList.size > 0) {
                        return
                    }

                    emptyViewVisibility(true, err.message)
                    rvMatches.visibility = View.GONE

                    return
                }

                lastResponse = response
                val list: ArrayList<TeamData> = ArrayList<TeamData>()
                val data: JsonArray = response!!.data as JsonArray
                try {
                    val jsonArray = JSONArray(data.toString())
                    Logger.d("getPlayerTeams $data")
                    var y = 0
                    val n = jsonArray.length()
                    while (y < n) {
                        val jb = jsonArray.getJSONObject(y)
                        list.add(TeamData(jb))
                        y++
                    }

                    if (teamAdapter == null) {
                        teamList.addAll(list)
                        teamAdapter = TeamRecycleAdapter(activity, R.layout.raw_association_team, teamList)
                        teamAdapter?.isShowTeamStats = false
                        teamAdapter?.setEnableLoadMore(true)
                        rvMatches.adapter = teamAdapter
                        teamAdapter?.setOnLoadMoreListener(this@TeamFragment, rvMatches)

                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        teamList.addAll(list)
                        applyFilter()
                        teamAdapter?.loadMoreComplete()
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            teamAdapter?.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                isLoadComplete = true
                if (teamList.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_teams_found))
                    viewSearch.visibility = View.GONE
                }
                isLoading = false

            }
        })
    }

    /**
     * Stores the filters and shows the spinner. After 400 ms it clears the empty view, drops the
     * adapter and empties teamList, so the coming response takes the first-page branch and builds
     * a fresh adapter, and then requests page one.
     */
    fun setData(playerId: Int, teamId: String?, tournamentId: String?, ballType: String?
            , matchInning: String?, overs: String?, year: String?, filterCount: Int, tournamentCategory: String?, matchCategoryIds: String?) {
        this.playerId = playerId
        this.teamId = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        this.year = year
        this.filterCount = filterCount
        this.tournamentCategory = tournamentCategory
        this.matchCategoryIds = matchCategoryIds

        progressBar.visibility = View.VISIBLE
        Handler().postDelayed({
            emptyViewVisibility(false, "")
            teamAdapter = null
            teamList.clear()
            loadPlayerTeams(null, null)
        }, 400)

    }

    /**
     * Same delayed reset as setData, but it also shows the search bar and loads the association's
     * teams for the given year.
     */
    fun setAssociationsTeamData(associationId: String?, associationYearId: String?) {
        this.associationId = associationId
        this.associationYearId = associationYearId

        progressBar.visibility = View.VISIBLE
        viewSearch.visibility = View.VISIBLE
        Handler().postDelayed({
            emptyViewVisibility(false, "")
            teamAdapter = null
            teamList.clear()
            loadAssociationTeams(associationYearId)
        }, 400)
    }

    /**
     * Requests page one immediately with no delay or reset. If teamAdapter already exists, the
     * response is appended to it rather than rebuilt.
     */
    fun setClubTeams(associationId: String?, clubId: String?) {
        this.associationId = associationId
        this.clubId = clubId
        loadClubTeams(null, null)
    }

    /**
     * Pads the list by 8 dp on every side and stores the filters, putting ball types and overs
     * into the shared ballType and overs fields the request reads. It empties the arrange list and
     * drops its adapter so the next response builds a new one. It also sets isArrangeMatch so taps
     * read from that adapter.
     */
    @SuppressLint("SetTextI18n")
    fun setTeamsAroundYou(isTeamsAroundYou: Boolean, groundIds: String?, ballTypeIds: String?
            , oversIds: String?, winPerIds: String?) {

        val padding8 = Utils.convertDp2Pixels(activity, 8)
        rvMatches.setPadding(padding8, padding8, padding8, padding8)

        this.isTeamsAroundYou = isTeamsAroundYou
        this.groundIds = groundIds
        this.ballType = ballTypeIds
        this.overs = oversIds
        this.winPerIds = winPerIds
        arrangeMatchTeams.clear()
        arrangeMatchAdapter?.notifyDataSetChanged()
        arrangeMatchAdapter = null
        this.isArrangeMatch = true

        getTeamsAroundYou(null, null)
    }

    /**
     * Uses the same spinner and flag handling as the other loaders, and sends the current user's
     * city id with the stored filters and page parameters.
     */
    @SuppressLint("SetTextI18n")
    fun getTeamsAroundYou(nextPage: Long?, datetime: Long?) {

        if (!isLoadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        isLoadComplete = false
        isLoading = true
        txt_error.visibility = View.GONE

        // With no signed-in user nothing is requested, so the spinner is hidden and the flags
        // are reset.
        if (NorviRex.getApp().currentUser == null) {
            progressBar.visibility = View.GONE
            isLoadComplete = true
            isLoading = false
            return
        }

        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getTeamsAroundYou(Utils.udid(activity), NorviRex.getApp().accessToken,
                NorviRex.getApp().currentUser.cityId, groundIds, ballType, overs, winPerIds, nextPage, datetime
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return
                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE

                if (null != err) {
                    isLoadComplete = true
                    isLoading = false
                    Logger.d("getPlayerTeams err $err")

                    if (arrangeMatchAdapter != null) {
                        arrangeMatchAdapter!!.loadMoreFail()
                    }
                    // Rows already shown are kept after an error; the empty state appears only
                    // when nothing was loaded.
                    if (arrangeMatchTeams.size > 0) {
                        return
                    }

                    emptyViewVisibility(true, err.message)
                    rvMatches.visibility = View.GONE

                    return
                }

                lastResponse = response
                // A successful response clears any earlier empty state before the new rows are
                // handled.
                emptyViewVisibility(false, "")
                val list: ArrayList<ArrangeMatchTeamData> = ArrayList<ArrangeMatchTeamData>()
                val data: JsonArray = response?.data as JsonArray
                try {
                    val jsonArray = JSONArray(data.toString())
                    Logger.d("getPlayerTeams $data")

                    // Parsed with Gson and a TypeToken so the runtime keeps the
                    // ArrangeMatchTeamData element type of the generic list.
                    val gson = Gson()
                    val userListType = object : TypeToken<ArrayList<ArrangeMatchTeamData>>() {}.type
                    val list = gson.fromJson<ArrayList<ArrangeMatchTeamData>>(jsonArray.toString(), userListType)

                    if (arrangeMatchAdapter == null) {
                        // Cleared first so the backing list holds only this first page when the
                        // new adapter is built over it.
                        arrangeMatchTeams.clear()
                        arrangeMatchTeams.addAll(list)
                        arrangeMatchAdapter = ArrangeMatchTeamListAdapter(R.layout.raw_challange_match_team, arrangeMatchTeams)
                        arrangeMatchAdapter?.setEnableLoadMore(true)
                        rvMatches.adapter = arrangeMatchAdapter
                        arrangeMatchAdapter?.setOnLoadMoreListener(this@TeamFragment, rvMatches)

                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            arrangeMatchAdapter?.loadMoreEnd(true)
                        }

                        // After the first page, waits 500 ms and anchors the help on row 0.
                        // findViewByPosition returns null if that row is not laid out yet, and
                        // showHelpOnce then just returns.
                        if (NorviRex.getApp().currentUser != null) {
                            Handler().postDelayed({
                                try {
                                    showHelpOnce(rvMatches.layoutManager!!.findViewByPosition(0))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }, 500L)
                        }
                    } else {
                        arrangeMatchAdapter?.addData(list)
                        arrangeMatchAdapter?.loadMoreComplete()
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            arrangeMatchAdapter?.loadMoreEnd(true)
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                isLoadComplete = true
                if (arrangeMatchTeams.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_teams_found))
                }
                isLoading = false

            }
        })
    }

    /**
     * @param view - to anchor help anchoring to this view
     * show help if not shown before
     */
    fun showHelpOnce(view: View?) {
        if (view == null) {
            Logger.d("VIEW NULL")
            return
        }
        // The preference flag limits the help to one showing. It is written when the showcase is
        // scheduled, not when it appears, so a fragment detached during the 1 s delay still counts
        // as shown, because showShowcase then returns on !isAdded.
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("key_arrage_match", false)) {
            return
        }

        try {
            // Show the showcase after a one second delay
            Handler().postDelayed({ showShowcase(view) }, 1000)
            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).putBoolean("key_arrage_match", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * @param view - to anchor help
     * showcase ui will display over this view
     */
    fun showShowcase(view: View?) {
        try {
            if (!isAdded) {
                return
            }

            if (view == null) {
                return
            }

            // Tapping the anchor or Next hides the overlay and, when the host is
            // ArrangeMatchActivityKt, moves on to its filter help. The language control switches
            // the guide language and rebuilds this showcase by calling showShowcase again with the
            // same anchor. Skip only hides.
            val onShowcaseClick = ShowcaseListener { value, _ ->
                if (value == view.id) {
                    showcaseViewBuilder!!.hide()
                    if (activity is ArrangeMatchActivityKt) {
                        (activity as ArrangeMatchActivityKt).showFilterHelp()
                    }

                } else if (value == R.id.tvShowCaseLanguage) {
                    Utils.setAppGuideLanguage(activity)
                    showcaseViewBuilder?.hide()

                    showShowcase(view)
                } else if (value == R.id.btnNext) {
                    showcaseViewBuilder?.hide()

                    if (activity is ArrangeMatchActivityKt) {
                        (activity as ArrangeMatchActivityKt).showFilterHelp()
                    }

                } else if (value == R.id.btnSkip) {
                    showcaseViewBuilder?.hide()
                }
            }

            // Any overlay already showing is hidden before the builder is replaced, so the rebuild
            // after a language switch leaves just one on screen.
            showcaseViewBuilder?.hide()
            val user = NorviRex.getApp().currentUser

            showcaseViewBuilder = ShowcaseViewBuilder(activity, view)
            showcaseViewBuilder!!.setShowcaseShape(1)
                    .setTitle(Utils.getLocaleString(activity, R.string.fr_teams_around_you))
                    .setDescription(Utils.getLocaleString(activity, R.string.help_arrange_match, NorviRex.database.getCityFromId(user.cityId)))
                    .setLanguage(Utils.getLocaleString(activity, R.string.guide_language))
                    .hasSkipButton(true)
                    .hasNextButton(true).addClickListenerOnView(view.id, onShowcaseClick)

            showcaseViewBuilder!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing until teamAdapter exists, so the arrange-match list is never filtered. An empty
     * query puts teamList itself back, and any other query installs a filtered copy.
     */
    fun applyFilter() {
        if (teamAdapter != null) {
            if (edt_tool_search.text.toString().isNotEmpty()) {
                teamAdapter?.setNewData(getFilteredData())
            } else {
                teamAdapter?.setNewData(teamList)
            }
        }
    }

    /**
     * Keeps teams whose name contains the search text, ignoring case. For example, "tig" keeps
     * "Tigers XI" and "The TIGERS" but not "Lions". An empty teamList is returned itself rather
     * than as a new list.
     */
    fun getFilteredData(): ArrayList<TeamData> {
        val data: ArrayList<TeamData> = ArrayList<TeamData>()
        if (teamList.size > 0) {
            for (i in 0 until teamList.size) {
                if (teamList[i].teamName.toLowerCase().contains(edt_tool_search.text.toString().toLowerCase())) {
                    data.add(teamList[i])
                }
            }
            return data

        } else {
            return teamList
        }
    }
}
