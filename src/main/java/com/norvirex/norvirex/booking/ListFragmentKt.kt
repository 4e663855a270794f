/*
 * Shows one of four lists in a single RecyclerView from the fragment_news layout: matches played
 * under a service, tournaments of a service, coaches, or media. The host picks the list by calling
 * setMatchesList, setTournamentList, setCoachesList or setMediaList, and it must do so after the
 * view exists because every one of them dereferences view!!. Matches and tournaments load page by
 * page through ApiCallManager. Both share the loaded and loading flags and the last response,
 * whose page data drives onLoadMoreRequested, while isTournament decides which loader paging
 * calls. Row taps open scoreboard, upcoming-match or tournament screens, and onStop cancels
 * pending requests by their tags.
 */
package com.norvirex.norvirex.booking

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.TeamPlayers
import com.norvirex.norvirex.model.TournamentModel
import com.norvirex.norvirex.scorecard.MediaAdapter
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.SlideshowDialogFragment
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.norvirex.norvirex.tournament.TournamentAdapter
import com.norvirex.norvirex.tournament.TournamentMatchesActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements RequestLoadMoreListener so that whichever adapter is installed calls
 * onLoadMoreRequested when the list reaches its end.
 */
class ListFragmentKt : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {
    private var matchesAdapter: MyMatchesAdapter? = null
    /**
     * True once a response or an error has been handled, and false while a request is in flight.
     * Because it starts false, the progress bar is shown only for the first request.
     */
    private var loaded = false
    /**
     * Last successful response from either loader; its page nextPage and datetime become the
     * arguments of the next page request.
     */
    private var response: BaseResponse? = null
    /**
     * True while a request is pending, so onLoadMoreRequested cannot start a second one.
     */
    private var loading = false
    private var tournamentIds: String? = null
    private var matchType: String? = null
    private var ballType: String? = null
    /**
     * Derived in setMatchesList from serviceTypeId == 0; when set, loadMatches uses the ground
     * endpoint.
     */
    var isGroundMatches = false
    /**
     * Set only by setTournamentList; it routes load-more requests to getTournamentList instead of
     * loadMatches.
     */
    var isTournament = false
    private var tournamentAdapter: TournamentAdapter? = null
    /**
     * Accumulates across calls to setMediaList, and the whole list goes to the slideshow on each
     * tap.
     */
    private val media: ArrayList<Media> = ArrayList()

    /**
     * Backing list given to MyMatchesAdapter when the first page arrives; the error path checks
     * its size to decide whether to keep the list on screen.
     */
    var matchList = ArrayList<MultipleMatchItem>()
    private var serviceId: Int? = 0
    private var serviceTypeId: Int? = 0//0-ground 1-umpire 2-scorer 3-commentator
    /**
     * Compared with "GROUND" in getTournamentList; ignoreCase is false, so the match is exact.
     */
    private var serviceType: String? = ""

    /**
     * Backing list given to TournamentAdapter on the first page; an empty list after a response
     * brings up the no-tournament state.
     */
    private var tournaments: ArrayList<TournamentModel>? = ArrayList()


    /**
     * Swipe-to-refresh is switched off, so reloading happens only through the set*List methods.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    /**
     * Toggles the placeholder view; resId and msg are used only when show is true, which is why
     * callers pass -1 or "" when hiding it. The detail line is always hidden.
     */
    private fun showEmptyState(show: Boolean, msg: String, resId: Int) {
        if (show) {
            view!!.findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivImage).setImageResource(resId)
            view!!.findViewById<TextView>(R.id.tvTitle).text = msg
            view!!.findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        }

    }

    /**
     * Puts the fragment into match mode and records the filters that loadMatches reads. It needs a
     * created view and a non-null serviceTypeId, or the !! operators throw.
     */
    fun setMatchesList(serviceId: Int?, serviceTypeId: Int?, tournamentIds: String?, ballType: String?, matchType: String?, cityIds: String?) {
        view!!.findViewById<RecyclerView>(R.id.recycle_news).layoutManager = LinearLayoutManager(activity!!)
        this.serviceId = serviceId
        this.serviceTypeId = serviceTypeId
        this.tournamentIds = tournamentIds
        this.matchType = matchType
        this.ballType = ballType

        this.cityIds = cityIds

        // For example, serviceTypeId 0 selects getMatchesByGroundId, while 2 selects
        // getServiceMatches with type 2 and the scorer note below.
        isGroundMatches = serviceTypeId!! == 0
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        // The first page is requested 400 ms later on the main thread; refreshMatches clears any
        // earlier matches before loading.
        Handler().postDelayed({
            refreshMatches()
        }, 400)




        // Ignores taps while the adapter is empty, taps at a negative position, and taps after the
        // fragment has lost its activity, so openMatchDetail always gets a valid index and a
        // context.
        view!!.findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {

                if (adapter != null && adapter.data.size > 0) {
                    if (position < 0) {
                        return
                    }

                    if (activity == null) {
                        return
                    }

                    openMatchDetail(position)
                }
            }
        })

        // The note follows serviceTypeId: 0 gives ground, 1 umpire, 2 scorer, and any other value
        // gives commentator.
        view!!.findViewById<TextView>(R.id.tvNote).visibility = View.VISIBLE
        if (isGroundMatches) {
            view!!.findViewById<TextView>(R.id.tvNote).text = getString(R.string.matches_played_on_ground)
        } else if (serviceTypeId == 1) {
            view!!.findViewById<TextView>(R.id.tvNote).text = getString(R.string.matches_played_on_umpire)
        } else if (serviceTypeId == 2) {
            view!!.findViewById<TextView>(R.id.tvNote).text = getString(R.string.matches_played_on_scorer)
        } else {
            view!!.findViewById<TextView>(R.id.tvNote).text = getString(R.string.matches_played_on_commentator)
        }
    }

    /**
     * City filter sent only to getServiceMatches; the ground endpoint takes no filters.
     */
    private var cityIds: String? = null

    /**
     * Runs only after a response has been handled, and ends load-more on whichever adapter is
     * active; true asks BaseQuickAdapter to hide the end footer.
     */
    private fun endLoadMore() {
        if (loaded) {
            if (isTournament) tournamentAdapter?.loadMoreEnd(true) else matchesAdapter?.loadMoreEnd(true)
        }
    }

    /**
     * page and datetime are null for the first page, and onLoadMoreRequested passes the cursor
     * from the previous response for later pages. The ground endpoint takes only serviceId, while
     * the service endpoint also takes the type and the city, tournament, ball and match filters.
     */
    private fun loadMatches(page: Long?, datetime: Long?) {
        if (!isAdded) {
            return
        }

        if (!loaded) {
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        // Both flags change before the call is queued, so a load-more callback that fires during
        // the request is rejected.
        loaded = false
        loading = true
        val call = when {
            isGroundMatches -> {
                NorviRex.apiClient.getMatchesByGroundId(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    serviceId!!,
                    page,
                    datetime
                )
            }
            else -> {
                NorviRex.apiClient.getServiceMatches(
                    Utils.udid(activity),
                    NorviRex.getApp().accessToken,
                    serviceId!!,
                    serviceTypeId!!,
                    cityIds, tournamentIds, ballType, matchType, page, datetime
                )
            }
        }

        // The "get_matches" tag lets onStop cancel this request.
        ApiCallManager.enqueue("get_matches", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached, when view!! would throw.
                if (!isAdded) {
                    return
                }
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE
                // On error the load counts as finished and paging ends. Items already shown stay;
                // otherwise the server message appears in the empty state and the list is hidden.
                if (err != null) {
                    loaded = true
                    loading = false
                    Logger.d("player matches err $err")

                    if (matchesAdapter != null)
                        matchesAdapter!!.loadMoreEnd(true)

                    if (matchList.size > 0)
                        return

                    showEmptyState(true, err.message, R.drawable.my_match_blank_state)
                    view!!.findViewById<RecyclerView>(R.id.recycle_news).visibility = View.GONE
                    return
                }
                // Saved so that onLoadMoreRequested can read the next page cursor.
                this@ListFragmentKt.response = response
                // The Gson array is converted to org.json through its string form because
                // MultipleMatchItem is built from a JSONObject.
                val data = response!!.data as JsonArray
                val newMatches = ArrayList<MultipleMatchItem>()
                try {
                    val jsonArrayleagueOne = JSONArray(data.toString())
                    Logger.d("player matches $data")
                    showEmptyState(false, "", -1)
                    for (i in 0 until jsonArrayleagueOne.length()) {
                        val playerLeagueOneJson = jsonArrayleagueOne.getJSONObject(i)
                        newMatches.add(
                            MultipleMatchItem(playerLeagueOneJson)
                        )
                    }
                    // First page: the adapter wraps matchList itself and registers this fragment
                    // for load-more. A response with no page data means there are no further
                    // pages.
                    if (matchesAdapter == null) {
                        matchList.addAll(newMatches)
                        matchesAdapter =
                            MyMatchesAdapter(activity, matchList, false, null)
                        matchesAdapter!!.setEnableLoadMore(true)
                        view!!.findViewById<RecyclerView>(R.id.recycle_news).adapter = matchesAdapter
                        matchesAdapter!!.setOnLoadMoreListener(
                            this@ListFragmentKt,
                            view!!.findViewById(R.id.recycle_news)
                        )
                        if (!response.hasPage()) {
                            matchesAdapter!!.loadMoreEnd(true)
                        }
                    } else {

                        // Later pages are appended. A nextPage of 0 marks the last page, so a
                        // response with page.nextPage == 0 ends load-more right after adding its
                        // items.
                        matchesAdapter!!.addData(newMatches)
                        matchesAdapter!!.loadMoreComplete()
                        if (response.hasPage() && response.page.nextPage == 0L) {
                            matchesAdapter!!.loadMoreEnd(true)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // loaded is set even after a parse failure, so paging can be retried. Reaching
                // here with no adapter (first page failed to parse) shows the empty state below.
                loaded = true
                // This also covers a first page that parsed to zero items, since the adapter then
                // exists but holds nothing.
                if ((matchesAdapter?.data?.size ?: 0) == 0) {
                    showEmptyState(true, getString(R.string.matches_blank_stat), R.drawable.my_match_blank_state)
                }
                // Cleared last, so a load-more request can only start once this response is fully
                // applied.
                loading = false
            }


        })

    }

    /**
     * The next page loads only when nothing is pending, the last response was handled, and it
     * reports a next page. For example, page.nextPage 3 with hasNextPage true calls loadMatches(3,
     * datetime). Otherwise the footer ends after 1500 ms.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!loading && loaded && response != null && response!!.hasPage() && response!!.page.hasNextPage()
        )
            if (isTournament) {
                getTournamentList(response!!.page.nextPage, response!!.getPage().getDatetime(), false)
            } else
                loadMatches(response!!.page.nextPage, response!!.getPage().getDatetime())
        else
            Handler().postDelayed({
                endLoadMore()
            }, 1500)
    }


    /**
     * Empties the adapter and matchList, then requests the first page with no cursor. setNewData
     * gives the adapter a new empty list, so after a refresh the adapter no longer shares
     * matchList.
     */
    private fun refreshMatches() {

        if (matchesAdapter != null) {
            matchesAdapter!!.setNewData(ArrayList<MultipleMatchItem>())
            matchesAdapter!!.notifyDataSetChanged()
        }
        matchList.clear()
        loadMatches(null, null)
    }

    /**
     * Same reset for tournaments: the adapter gets a new empty list, tournaments is cleared, and
     * page one is requested with showLoader false.
     */
    private fun refreshTournaments() {

        if (tournamentAdapter != null) {
            tournamentAdapter!!.setNewData(ArrayList())
            tournamentAdapter!!.notifyDataSetChanged()
        }
        tournaments?.clear()
        getTournamentList(null, null, false)
    }


    /**
     * Loads one page of up to 10 tournaments. When showLoader is true and an adapter already
     * exists, the page replaces the current contents instead of being appended; load-more and
     * refresh pass false.
     */
    fun getTournamentList(page: Long?, datetime: Long?, showLoader: Boolean) {
        if (!isAdded) {
            return
        }

        if (!loaded) {
            view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        }
        loaded = false
        loading = true

        // Exact "GROUND" selects the ground tournament endpoint; any other value, including the
        // default "", selects the organizer endpoint.
        val call = if (serviceType.equals("GROUND", false)) {
            NorviRex.apiClient.getGroundTournaments(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                serviceId!!,
                page,
                datetime,
                10
            )
        } else {
            NorviRex.apiClient.getTournamentListByOrganizer(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                serviceId!!,
                page,
                datetime,
                10
            )
        }

        // The tag matches the cancel call in onStop.
        ApiCallManager.enqueue("getTournamentListByOrganizer", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.recycle_news).visibility = View.VISIBLE

                // Unlike the match path, an error marks load-more as failed rather than ended.
                // Tournaments already shown stay; otherwise the error message is shown.
                if (err != null) {
                    loaded = true
                    loading = false
                    Logger.d("getTournamentListByOrganizer $err")

                    if (tournamentAdapter != null)
                        tournamentAdapter!!.loadMoreFail()


                    if (tournaments!!.size > 0) // Already loaded some data in list
                        return

                    showEmptyState(true, err.message, R.drawable.my_tournaments_blankstate)
                    view!!.findViewById<RecyclerView>(R.id.recycle_news).visibility = View.GONE
                    return
                }
                this@ListFragmentKt.response = response
                val data = response!!.data as JsonArray
                Logger.d("getTournamentListByOrganizer $response")
                val newTournaments = ArrayList<TournamentModel>()

                // The placeholder is hidden before parsing; the check at the end brings it back if
                // no tournaments result.
                showEmptyState(false, "",  R.drawable.my_tournaments_blankstate)
                try {
                    val jsonArrayleagueOne = JSONArray(data.toString())
                    for (i in 0 until jsonArrayleagueOne.length()) {
                        val playerLeagueOneJson = jsonArrayleagueOne.getJSONObject(i)
                        newTournaments.add(
                            TournamentModel(playerLeagueOneJson)
                        )
                    }
                    // First page: the adapter wraps the tournaments list and registers this
                    // fragment for load-more, and with no page data paging ends at once.
                    if (tournamentAdapter == null) {
                        tournaments!!.addAll(newTournaments)
                        tournamentAdapter =
                            TournamentAdapter(activity, R.layout.raw_tournament, tournaments, null)
                        tournamentAdapter!!.setEnableLoadMore(true)
                        view!!.findViewById<RecyclerView>(R.id.recycle_news).adapter =
                            tournamentAdapter
                        tournamentAdapter!!.setOnLoadMoreListener(
                            this@ListFragmentKt,
                            view!!.findViewById(R.id.recycle_news)
                        )
                        if (!response.hasPage()) {
                            tournamentAdapter!!.loadMoreEnd(true)
                        }
                    } else {
                        // Replace mode clears both the adapter data and tournaments, installs this
                        // page as the new data and re-enables load-more; otherwise the page is
                        // appended.
                        if (showLoader) {
                            tournamentAdapter!!.data.clear()
                            this@ListFragmentKt.tournaments!!.clear()
                            this@ListFragmentKt.tournaments!!.addAll(newTournaments)
                            tournamentAdapter!!.setNewData(newTournaments)
                            tournamentAdapter!!.setEnableLoadMore(true)
                        } else {

                            tournamentAdapter!!.addData(newTournaments)
                            tournamentAdapter!!.loadMoreComplete()
                        }
                        // A nextPage of 0 means this was the last page.
                        if (response.hasPage() && response.page.nextPage == 0L) {
                            tournamentAdapter!!.loadMoreEnd(true)
                        }
                    }
                    loaded = true
                    loading = false

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Flags are reset here too, so a JSONException does not leave the fragment stuck
                // in the loading state.
                loaded = true
                loading = false
                if (tournaments!!.size == 0) {
                    showEmptyState(true, getString(R.string.error_no_tournament), R.drawable.my_tournaments_blankstate)
                }
            }
        })
    }

    /**
     * Flips the follow state of the tournament at position: a stored isFavourite of 1 sends 0, and
     * any other value sends 1. The adapter must still hold the same item at that index when the
     * response arrives, because the result is written back by position.
     */
    private fun toggleTournamentFavorite(position: Int) {
        val tournamentId = (tournamentAdapter!!.data.get(position) as TournamentModel).getTournamentId()
        val isFvtToSave = (tournamentAdapter!!.data.get(position) as TournamentModel).getIsFavourite() != 1
        val request = SetTournametAsFavoriteRequest(tournamentId, if (isFvtToSave) 1 else 0)

        // The "endorse-player" tag lets onStop cancel this request.
        ApiCallManager.enqueue(
            "endorse-player",
            NorviRex.apiClient.setTournamentAsFavorite(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                request
            ), object : CallbackAdapter() {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    response: BaseResponse?
                ) {
                    if (!isAdded) {
                        return
                    }

                    // Errors are only logged, so the local favourite state stays unchanged.
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    val jsonObject = response!!.data as JsonObject
                    Logger.d("jsonObject $jsonObject")

                    try {
                        // Converted to org.json to read the server's "message" for the success
                        // bar.
                        val jObjError = JSONObject(jsonObject.toString())
                        if (request.isFavourite == 1) {
                            if (activity != null) {
                                showBottomSuccessBar(
                                    activity!!,
                                    "",
                                    jObjError.optString("message")
                                )
                            }
                            // firebase
                            try {
                                // Analytics is wrapped in its own try so that a failure there does
                                // not skip the local state update below.
                                FirebaseHelper.getInstance(activity)
                                        .logEvent(
                                                "global_follow_click",
                                                "destination",
                                                "tournament",
                                                "destinationId",
                                                request.tournamentId.toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // The nudge is shown only after a follow, and only when
                            // Utils.isNotificationNudge allows it.
                            if (Utils.isNotificationNudge(activity)) {
                                showNotificationNudge(tournamentAdapter?.data?.get(position)!!.getName())
                            }
                        }

                        (tournamentAdapter?.data?.get(position) as TournamentModel).isFavourite = request.isFavourite
                        // After a follow or unfollow the model holds the sent value, and the whole
                        // list is redrawn so the row reflects it.
                        tournamentAdapter!!.notifyDataSetChanged()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Cancels the favourite, tournament and match requests by tag whenever the fragment stops.
     */
    override fun onStop() {
        ApiCallManager.cancelCall("endorse-player")
        ApiCallManager.cancelCall("getTournamentListByOrganizer")
        ApiCallManager.cancelCall("get_matches")

        super.onStop()
    }

    /**
     * Builds the coach list from the "coaches" array, mapping contact_person_name, profile_photo
     * and coach_profile onto TeamPlayers. A missing array leaves coachList unchanged, and the
     * empty state is shown only if it is still empty. Items add to coachList on each call, and
     * getJSONObject can throw the declared JSONException.
     */
    @Throws(JSONException::class)
    fun setCoachesList(jsonObject: JSONObject) {

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.recycle_news).layoutManager = manager

        val jsonArrayCoaches = jsonObject.optJSONArray("coaches")
        jsonArrayCoaches?.let {
            for (i in 0 until jsonArrayCoaches.length()) {
                val coachJson = jsonArrayCoaches.getJSONObject(i)
                val coach = TeamPlayers()
                coach.name = coachJson.optString("contact_person_name")
                coach.profilePhoto = coachJson.optString("profile_photo")
                coach.playerSkills = coachJson.optString("coach_profile")
                coachList.add(coach)

            }
        }

        if (coachList.size > 0) {
            val adapter = CoachAdapter(activity, R.layout.raw_coach, coachList)
            view!!.findViewById<RecyclerView>(R.id.recycle_news).adapter = adapter
        } else {
            showEmptyState(true, getString(R.string.no_data), R.drawable.coach_blank_state)
        }


    }

    /**
     * Coach rows shown by CoachAdapter; the list is kept for the lifetime of the fragment.
     */
    val coachList = ArrayList<TeamPlayers>()


    /**
     * Shows media in a two-column grid. getJSONArray throws JSONException if "media" is missing,
     * and every item is marked as a photo. bucket is handed to MediaAdapter unchanged.
     */
    @Throws(JSONException::class)
    fun setMediaList(jsonObject: JSONObject, bucket: String) {

        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val manager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.recycle_news).layoutManager = manager

        val jsonArrayMedia = jsonObject.getJSONArray("media")
        jsonArrayMedia?.let {
            for (i in 0 until jsonArrayMedia.length()) {
                val mediaJson = jsonArrayMedia.getJSONObject(i)
                val model = Media(
                    mediaJson.optInt("media_id"), mediaJson.optString("media_type"),
                    mediaJson.optString("media"), mediaJson.optString("uploaded_by"), "",
                    mediaJson.optString("orientation")
                )
                model.isPhoto = 1
                media.add(model)

            }
        }

        val mediaAdapter =
            MediaAdapter(R.layout.raw_media, media)
        mediaAdapter.setEnableLoadMore(true)
        mediaAdapter.bucket = bucket
        view!!.findViewById<RecyclerView>(R.id.recycle_news).adapter = mediaAdapter


        // A tap opens SlideshowDialogFragment on the full media list at the tapped index. The cast
        // needs the fragment's context to be an AppCompatActivity.
        view!!.findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(
            object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter1: BaseQuickAdapter<*, *>?,
                    view: View,
                    position: Int
                ) {
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("images", media)
                    bundle.putInt("position", position)
                    bundle.putBoolean("isShare", true)
                    val fm = (context as AppCompatActivity).supportFragmentManager
                    val ft = fm.beginTransaction()

                    val newFragment = SlideshowDialogFragment.newInstance()
                    newFragment.arguments = bundle

                    newFragment.show(ft, "slideshow")
                }
            })


    }

    /**
     * Puts the fragment into tournament mode, so isTournament now routes paging to
     * getTournamentList. It hides the note and loads the first page after 400 ms, the same as the
     * match list.
     */
    fun setTournamentList(serviceId: Int?, serviceType: String?) {

        view!!.findViewById<RecyclerView>(R.id.recycle_news).layoutManager = LinearLayoutManager(activity!!)
        isTournament = true
        this.serviceId = serviceId
        this.serviceType = serviceType
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tvNote).visibility = View.GONE

        Handler().postDelayed({
            refreshTournaments()
        }, 400)

        view!!.findViewById<RecyclerView>(R.id.recycle_news).addOnItemTouchListener(object :
            OnItemClickListener() {
            // A click on a child view inside a row: guests get a login warning instead of a
            // favourite toggle.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (NorviRex.getApp().isGuestUser) {
                    if (activity != null)
                        showBottomWarningBar(activity!!, getString(R.string.please_login_msg))
                } else {
                    toggleTournamentFavorite(position)
                }
            }

            // Opens TournamentMatchesActivity for the tapped tournament, passing its name, id,
            // logo and cover photo; taps while the list is empty or at a negative position are
            // ignored.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                if (adapter != null && adapter.data.size > 0) {
                    val position = i

                    if (position < 0) {
                        return
                    }

                    val intent = Intent(activity, TournamentMatchesActivity::class.java)
                    intent.putExtra("title", tournamentAdapter?.data?.get(position)?.getName())
                    intent.putExtra("tournamentId", tournamentAdapter?.data?.get(position)?.getTournamentId())
                    intent.putExtra("tournament_logo", tournamentAdapter?.data?.get(position)?.logo)
                    intent.putExtra("tournament_cover", tournamentAdapter?.data?.get(position)?.coverPhoto)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Picks the screen for a match. Types 1 and 3 go to the scoreboard, except abandoned or
     * walkover matches with no innings on either side, which go to the upcoming-match screen. Any
     * other type also goes there. For example, a type 1 match that is not abandoned opens with
     * isLiveMatch true and showHeroes false.
     */
    private fun openMatchDetail(position: Int) {
        val item = matchesAdapter!!.data.get(position) as MultipleMatchItem

        if (item.type == 1 || item.type == 3 /*show live matches or completed*/) {
            if (item.matchResult.equals("abandoned", true) ||
                item.winby.equals("walkover", true)
            ) {
                // Null innings lists count as zero, so a walkover with no innings data falls
                // through to the upcoming screen.
                if ((item.teamAInnings?.size ?: 0) > 0 || (item.teamBInnings?.size ?: 0) > 0) {
                    val scoreboardIntent = Intent(activity, ScoreBoardActivity::class.java)
                    scoreboardIntent.putExtra("isLiveMatch", false)
                    scoreboardIntent.putExtra("showHeroes", true)
                    scoreboardIntent.putExtra("fromMatch", true)
                    // The batting-first team is passed as team1 and teamId_A. For example, if
                    // batFirstTeamId equals teamBId, teamB becomes team1.
                    if (item.batFirstTeamId == item.teamAId) {
                        scoreboardIntent.putExtra("team1", item.teamA)
                        scoreboardIntent.putExtra("team2", item.teamB)
                        scoreboardIntent.putExtra("teamId_A", item.teamAId)
                        scoreboardIntent.putExtra("teamId_B", item.teamBId)
                        scoreboardIntent.putExtra("team_A_logo", item.teamBLogo)
                        scoreboardIntent.putExtra("team_B_logo", item.teamALogo)
                    } else {
                        scoreboardIntent.putExtra("team1", item.teamB)
                        scoreboardIntent.putExtra("team2", item.teamA)
                        scoreboardIntent.putExtra("teamId_A", item.teamBId)
                        scoreboardIntent.putExtra("teamId_B", item.teamAId)
                        scoreboardIntent.putExtra("team_A_logo", item.teamALogo)
                        scoreboardIntent.putExtra("team_B_logo", item.teamBLogo)
                    }
                    scoreboardIntent.putExtra("groundName", item.groundName)
                    scoreboardIntent.putExtra("match_id", item.matchId)
                    startActivity(scoreboardIntent)
                    Utils.activityChangeAnimationSlide(activity, true)
                } else {
                    val upcomingIntent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    upcomingIntent.putExtra("matchId", item.matchId)
                    upcomingIntent.putExtra("team1", item.teamA)
                    upcomingIntent.putExtra("team2", item.teamB)
                    upcomingIntent.putExtra("team_A", item.teamAId)
                    upcomingIntent.putExtra("team_B", item.teamBId)
                    upcomingIntent.putExtra("tournament_id", item.tournamentId)
                    startActivity(upcomingIntent)
                }
            } else {
                val scoreboardIntent = Intent(activity, ScoreBoardActivity::class.java)
                // Type 1 opens the scoreboard in live mode without heroes; type 3 opens a finished
                // scoreboard with heroes.
                if (item.type == 1) {
                    scoreboardIntent.putExtra("isLiveMatch", true)
                    scoreboardIntent.putExtra("showHeroes", false)
                } else {
                    scoreboardIntent.putExtra("isLiveMatch", false)
                    scoreboardIntent.putExtra("showHeroes", true)
                }
                scoreboardIntent.putExtra("fromMatch", true)
                if (item.batFirstTeamId == item.teamAId) {
                    scoreboardIntent.putExtra("team1", item.teamA)
                    scoreboardIntent.putExtra("team2", item.teamB)
                    scoreboardIntent.putExtra("teamId_A", item.teamAId)
                    scoreboardIntent.putExtra("teamId_B", item.teamBId)
                    scoreboardIntent.putExtra("team_A_logo", item.teamBLogo)
                    scoreboardIntent.putExtra("team_B_logo", item.teamALogo)
                } else {
                    scoreboardIntent.putExtra("team1", item.teamB)
                    scoreboardIntent.putExtra("team2", item.teamA)
                    scoreboardIntent.putExtra("teamId_A", item.teamBId)
                    scoreboardIntent.putExtra("teamId_B", item.teamAId)
                    scoreboardIntent.putExtra("team_A_logo", item.teamALogo)
                    scoreboardIntent.putExtra("team_B_logo", item.teamBLogo)
                }
                scoreboardIntent.putExtra("groundName", item.groundName)
                scoreboardIntent.putExtra("match_id", item.matchId)
                startActivity(scoreboardIntent)
                Utils.activityChangeAnimationSlide(activity, true)
            }

        } else {
            // Every type other than 1 and 3 opens the upcoming-match screen with team and
            // tournament ids.
            val intent = Intent(activity, UpcomingMatchInfoActivityKt::class.java)
            intent.putExtra("matchId", item.matchId)
            intent.putExtra("team1", item.teamA)
            intent.putExtra("team2", item.teamB)
            intent.putExtra("team_A", item.teamAId)
            intent.putExtra("team_B", item.teamBId)
            intent.putExtra("tournament_id", item.tournamentId)
            startActivity(intent)
        }
    }

    /**
     * Shows a dialog asking the user to turn on notifications for the followed tournament. The
     * negative button records the current time, and the positive button opens the system
     * notification settings.
     */
    private fun showNotificationNudge(tournamentName: String) {
        Utils.ShowPermissionAlertCustom(
            activity, R.drawable.ic_notification_nudge,
            getString(R.string.get_notified),
            getString(R.string.notification_nudge_msg_follow_tournament, tournamentName),
            getString(R.string.sure), getString(R.string.not_now),
            View.OnClickListener { v ->
                when (v.id) {
                    // Stores the time of dismissal in the app preferences under the nudge key.
                    com.norvirex.andhra.R.id.btnNegative -> PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .putLong(
                            "key_last_notification_dialog_nudge_time",
                            System.currentTimeMillis()
                        )
                    // Opens the notification settings through Utils.
                    com.norvirex.andhra.R.id.btnPositive -> Utils.startNotiSettingsScreen(activity)
                }
            })
    }
}
