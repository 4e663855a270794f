/*
 * Shows a paged, searchable list of clubs in a RecyclerView, loaded either for one player or for
 * one association. Both public setters reset the list after a 400 ms delay and then call one of
 * two request methods that share one flow: enqueue under the "get_clubs" tag, parse the response's
 * JSON array into Club objects with Gson, and then either build the adapter or append a page. The
 * full list lives in `clubs`, and while the search box has text the adapter shows a filtered copy
 * built from it. Load-more requests read their paging cursor from lastResponse, and the flags
 * loadFinished and isLoading stop a second request from starting while one is running.
 */
package com.norvirex.norvirex.club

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
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Club
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException

class ClubsFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set back to null on every reload, so the next successful response builds a fresh adapter
     * rather than appending to the old one.
     */
    private var clubAdapter: ClubRecycleAdapter? = null
    /**
     * Holds the full, unfiltered set of clubs: the first page is copied in here, and filteredData
     * searches it.
     */
    private val clubs = ArrayList<Club>()
    private var associationId: String? = null
    private var associationYearId: String? = null
    /**
     * False while a request is running and true once its response or error is handled. It starts
     * false, so the first request shows the progress bar.
     */
    private var loadFinished = false
    /**
     * The latest successful response. Its page supplies the nextPage and datetime cursor for the
     * next request, and its hasPage() tells whether paging applies at all.
     */
    private var lastResponse: BaseResponse? = null
    private var isLoading = false
    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    /**
     * When non-null, load-more uses the player endpoint; setAssociationsClubData clears it to
     * switch back to the association endpoint.
     */
    private var playerId: Int? = null
    /**
     * Runs the delayed reloads; onDestroyView removes anything still pending on it.
     */
    private val handler = Handler()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Fetches the next page only when no request is running, the last one has finished, and the
     * last response reports another page. For example, a page with nextPage 3 leads to a request
     * for page 3 with that page's datetime. In every other case the footer is closed after 1.5
     * seconds.
     */
    override fun onLoadMoreRequested() {
        Logger.d("LOAD MORE " + lastResponse!!.page.hasNextPage())
        if (!isLoading && loadFinished && (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage())) {
            // Copied to a local val because playerId is a mutable property, and only a local can
            // be smart-cast after the null check.
            val pid = playerId
            if (pid != null) {
                getPlayerClubs(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, pid)
            } else {
                getPlayerTeams(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, associationId!!)
            }
        } else {
            Handler().postDelayed({ finishLoadMore() }, 1500)
        }
    }

    override fun onStop() {
        ApiCallManager.cancelCall("get_teams")
        super.onStop()
    }

    /**
     * Drops pending delayed reloads and the in-flight club request, so neither runs after the view
     * is gone.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        ApiCallManager.cancelCall("get_clubs")
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Wires the list layout, row taps, the search box and the three share icons. It runs once per
     * created view.
     */
    private fun setupViews() {

        rvMatches.layoutManager = LinearLayoutManager(activity)
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // Skips taps that come in while the list is empty or with no valid position.
                if (adapter != null && adapter.data.size > 0) {
                    if (position >= 0) {
                        if (activity == null) {
                            return
                        }
                        // When no association was set, which is the player-clubs case, the
                        // association of the tapped club is used for that tap.
                        var clubAssociationId = associationId
                        if (Utils.isEmptyString(associationId)) {
                            clubAssociationId = "${clubAdapter!!.data[position].associationId}"
                        }

                        val intent = Intent(activity, ClubProfileActivity::class.java)
                        intent.putExtra("extra_club_id", clubAdapter!!.data[position].clubId)
                        intent.putExtra("association_id", clubAssociationId)
                        intent.putExtra("associations_years", associationYearId)
                        startActivity(intent)
                    }
                }
            }
        })
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Every edit rebuilds the shown list from `clubs`. When the last response carries no
            // paging info, the footer is ended, because filtering replaces the adapter data.
            override fun afterTextChanged(s: Editable) {
                rvMatches.smoothScrollBy(50, 50)
                applyFilter()
                if (lastResponse != null && !lastResponse!!.hasPage()) {
                    clubAdapter!!.loadMoreEnd(true)
                }
            }
        })
        // Filtering has already happened in the text watcher, so the search key only hides the
        // keyboard and consumes the action.
        edt_tool_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(context, edt_tool_search)
                return@setOnEditorActionListener true
            }
            false
        }

        // If the Facebook app is installed, plain text is shared to it; otherwise its store
        // listing opens. Any exception from starting either intent is only printed.
        imgFacebook.setOnClickListener {
            try {
                if (requireActivity().packageManager.getLaunchIntentForPackage("com.facebook.katana") != null) {
                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                    i.setPackage("com.facebook.katana")
                    startActivity(i)
                } else {
                    //if the facebook app isn't installed
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("market://details?id=com.facebook.katana")
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        imgTwitter.setOnClickListener {
            // Targets the Twitter compose activity directly. If starting it throws, for example
            // when the app is missing, the catch opens the web compose page instead.
            try {
                val i = Intent(Intent.ACTION_SEND)
                i.setClassName("com.twitter.android", "com.twitter.android.PostActivity")
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                startActivity(i)
            } catch (e: Exception) {
                //if the Twitter app is not found, open the web intent
                val i = Intent()
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                i.action = Intent.ACTION_VIEW
                i.data = Uri.parse("https://mobile.twitter.com/compose/tweet")
                startActivity(i)
            }
        }

        // Same pattern as Facebook: share to the Instagram app when it can be launched, otherwise
        // open its store listing.
        imgInsta.setOnClickListener {
            try {
                val packageManager = activity?.packageManager
                val i = packageManager?.getLaunchIntentForPackage("com.instagram.android")
                if (i != null) {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                    shareIntent.setPackage("com.instagram.android")
                    shareIntent.type = "text/plain"
                    startActivity(shareIntent)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("market://details?id=com.instagram.android")
                    startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Does nothing before the first response has created the adapter. After that it swaps the
     * adapter data between the filtered copy and the full list, depending on whether the search
     * box has text.
     */
    private fun applyFilter() {
        if (clubAdapter != null) {
            if (edt_tool_search.text.toString().isNotEmpty()) {
                clubAdapter?.setNewData(filteredData)
            } else {
                clubAdapter?.setNewData(clubs)
            }
        }
    }

    private fun addPage(clubsList: ArrayList<Club>) {
        // While a search is active the adapter shows a filtered copy, so the page goes into the
        // full list and the filter is applied again.
        if (edt_tool_search.text.toString().isNotEmpty()) {
            clubs.addAll(clubsList)
            applyFilter()
        } else {
            // With no search active, the page is appended straight to the adapter's own data.
            clubAdapter?.addData(clubsList)
        }
    }

    /**
     * Matches the search text anywhere in the club name, ignoring case. For example, "united"
     * matches "West United FC". A non-empty `clubs` yields a new list. An empty `clubs` is
     * returned as is.
     */
    val filteredData: ArrayList<Club>
        get() {
            if (clubs.size > 0) {
                val filterList = ArrayList<Club>()

                for (i in 0 until clubs.size) {
                    val name = clubs[i].clubName?.toLowerCase()!!
                    if (name.contains(edt_tool_search.text.toString().toLowerCase())) {
                        filterList.add(clubs[i])
                    }
                }

                return filterList
            }
            return clubs
        }

    /**
     * Switches to association mode and shows the progress bar at once. The reload itself waits 400
     * ms on the handler.
     */
    fun setAssociationsClubData(associationId: String?, associationYearId: String?) {
        this.playerId = null
        this.associationId = associationId
        this.associationYearId = associationYearId

        progressBar.visibility = View.VISIBLE
        handler.postDelayed({ reloadClubsForAssociation(associationId) }, 400)
    }

    /**
     * Hides the empty view, drops the adapter, clears the list and asks for the first page, with
     * null page and datetime.
     */
    private fun reloadClubsForAssociation(associationId: String?) {
        emptyViewVisibility(false, "")
        clubAdapter = null
        clubs.clear()
        getPlayerTeams(null, null, associationId!!)
    }

    /**
     * Switches to player mode. Like the association setter, the progress bar shows at once and the
     * reload waits 400 ms.
     */
    fun setPlayerClubData(playerId: Int) {
        this.playerId = playerId
        progressBar.visibility = View.VISIBLE
        handler.postDelayed({ reloadClubsForPlayer(playerId) }, 400)
    }

    private fun reloadClubsForPlayer(playerId: Int) {
        emptyViewVisibility(false, "")
        clubAdapter = null
        clubs.clear()
        getPlayerClubs(null, null, playerId)
    }

    /**
     * Requests a page of 10 clubs for the player. After an earlier load loadFinished is true, so
     * the bar is not shown here; on reloads the setter has already shown it.
     */
    private fun getPlayerClubs(page: Long?, datetime: Long?, playerId: Int) {

        if (!loadFinished) {
            progressBar!!.visibility = View.VISIBLE
        }

        loadFinished = false
        isLoading = true
        txt_error.visibility = View.GONE
        val call = NorviRex.apiClient.getPlayerClubList(Utils.udid(activity), NorviRex.getApp().accessToken, playerId, page, datetime, 10)

        ApiCallManager.enqueue("get_clubs", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The response can come back after the fragment is detached, and its views must
                // not be touched then.
                if (!isAdded) {
                    return
                }
                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE

                // On error the flags are reset and the footer is marked failed. Clubs already on
                // screen stay visible; only an empty list is replaced by the error message.
                if (error != null) {
                    loadFinished = true
                    isLoading = false
                    Logger.d("getClubs err $error")
                    clubAdapter?.loadMoreFail()
                    if (clubs.size > 0) return

                    emptyViewVisibility(true, error.message!!)
                    rvMatches.visibility = View.GONE
                    return

                }
                lastResponse = response
                val clubsList = ArrayList<Club>()

                // The Gson JsonArray goes through org.json's JSONArray and back to a string, and
                // Gson then reads it as an ArrayList of Club. A JSONException skips this page, but
                // the flags below are still reset.
                val jsonArray = response!!.data as JsonArray
                try {

                    val jsonObject = JSONArray(jsonArray.toString())
                    Logger.d("getClubs $jsonArray")
                    val gson = Gson()
                    val type = object : TypeToken<ArrayList<Club>>() {}.type
                    val jsonOutput = jsonObject.toString()

                    clubsList.addAll(gson.fromJson(jsonOutput, type))

                    // On the first response the clubs are copied into `clubs` and the adapter is
                    // built over them, with team stats shown in this player flow. A response
                    // without paging info ends the footer at once.
                    if (clubAdapter == null) {
                        clubs.addAll(clubsList)
                        clubAdapter = ClubRecycleAdapter(activity, R.layout.raw_association_team, clubs)
                        clubAdapter?.isShowTeamStats = true
                        clubAdapter?.setEnableLoadMore(true)
                        rvMatches.adapter = clubAdapter
                        clubAdapter?.setOnLoadMoreListener(this@ClubsFragment, rvMatches)
                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            clubAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        addPage(clubsList)
                        clubAdapter?.loadMoreComplete()
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            clubAdapter?.loadMoreEnd(true)
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                loadFinished = true
                // An empty result shows the "no teams" message and hides the search bar, since
                // there is nothing to filter.
                if (clubs.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_teams_found))
                    viewSearch.visibility = View.GONE
                } else {
                    viewSearch.visibility = View.VISIBLE
                }
                isLoading = false
            }
        })
    }

    /**
     * The association version of getPlayerClubs, with the same flags, parsing and paging. It calls
     * the club-list endpoint for the association and leaves isShowTeamStats unset.
     */
    private fun getPlayerTeams(page: Long?, datetime: Long?, associationId: String) {

        if (!loadFinished) {
            progressBar!!.visibility = View.VISIBLE
        }

        loadFinished = false
        isLoading = true
        txt_error.visibility = View.GONE
        // Requests a page of 10 clubs for the association. On the first request the page and
        // datetime are null.
        val call = NorviRex.apiClient.getClubList(Utils.udid(activity), NorviRex.getApp().accessToken, associationId, page, datetime, 10)

        ApiCallManager.enqueue("get_clubs", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }

                progressBar.visibility = View.GONE
                rvMatches.visibility = View.VISIBLE

                if (error != null) {
                    loadFinished = true
                    isLoading = false
                    Logger.d("getClubs err $error")
                    clubAdapter?.loadMoreFail()
                    if (clubs.size > 0) return

                    emptyViewVisibility(true, error.message!!)
                    rvMatches.visibility = View.GONE
                    return

                }
                lastResponse = response
                val clubsList = ArrayList<Club>()

                val jsonArray = response!!.data as JsonArray
                try {

                    val jsonObject = JSONArray(jsonArray.toString())
                    Logger.d("getClubs $jsonArray")
                    val gson = Gson()
                    val type = object : TypeToken<ArrayList<Club>>() {}.type
                    val jsonOutput = jsonObject.toString()

                    clubsList.addAll(gson.fromJson(jsonOutput, type))

                    // On the first page the adapter is built over `clubs`; a response without
                    // paging info ends the footer at once.
                    if (clubAdapter == null) {
                        clubs.addAll(clubsList)
                        clubAdapter = ClubRecycleAdapter(activity, R.layout.raw_association_team, clubs)
                        clubAdapter?.setEnableLoadMore(true)
                        rvMatches.adapter = clubAdapter
                        clubAdapter?.setOnLoadMoreListener(this@ClubsFragment, rvMatches)
                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            clubAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        addPage(clubsList)
                        clubAdapter?.loadMoreComplete()
                        // A nextPage of 0 means the server has no further pages.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                            clubAdapter?.loadMoreEnd(true)
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                loadFinished = true
                if (clubs.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_teams_found))

                    viewSearch.visibility = View.GONE
                } else {
                    viewSearch.visibility = View.VISIBLE
                }
                isLoading = false
            }
        })
    }

    private fun finishLoadMore() {
        if (loadFinished) {
            // Runs from the delayed handler; it only closes the footer once no request is in
            // flight.
            clubAdapter!!.loadMoreEnd(true)
        }
    }

    /**
     * Hiding only hides the container. Showing it also sets the empty-card image, puts the message
     * in the title and hides the detail line.
     */
    fun emptyViewVisibility(isShow: Boolean, message: String) {
        if (!isShow) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.team_member_card_empty)
            tvTitle.text = message
            tvDetail.visibility = View.GONE
        }
    }
}
