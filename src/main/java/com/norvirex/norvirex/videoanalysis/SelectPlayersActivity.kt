/*
 * Shows the players of the team passed in the launching Intent, fetched page by page from the
 * batch player API, and lets the user pick several of them before returning the selection to the
 * caller. onCreate sets up the list and then calls initialize, which reads the team and requests
 * the first page. Each response goes through loadPlayers' callback: the first non-empty page
 * creates the adapter, and later pages are appended or replace the list. onLoadMoreRequested uses
 * the paging info kept from the last response and the two loading flags to decide whether to fetch
 * the next page. Tapping a row toggles its selection, and the Done button sends the adapter's
 * selected players back as the activity result.
 */
package com.norvirex.norvirex.videoanalysis

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.PlayerAdapterNew
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_select_players.*

import org.json.JSONException

class SelectPlayersActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    internal var playerDataSet = arrayListOf<Player>()
    internal var playerAdapter: PlayerAdapterNew? = null

    /**
     * Set to true once a response has been handled (data, empty or error) and reset when a request
     * starts; it decides whether the spinner shows and whether load-more may run.
     */
    private var isDataLoaded = false
    /**
     * Keeps the paging data of the most recent successful response, which onLoadMoreRequested
     * reads to find the next page number and datetime.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * True while a request is in flight, so a repeated load-more callback cannot start a second
     * overlapping request.
     */
    private var isLoadingMore = false
    private var selectedTeam: Team? = null
    private val maxPlayers = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_players)

        // The first load is requested by initialize in either branch; offline, the no-internet
        // layout and the Done button are shown instead of the empty view.
        if (Utils.isNetworkAvailable(this)) {
            layoutNoInternet.visibility = View.INVISIBLE
            viewEmpty.visibility = View.VISIBLE
        } else {
            layoutNoInternet.visibility = View.VISIBLE
            btnDone.visibility = View.VISIBLE
        }

        initialize()
        setupListeners()
    }

    /**
     * Returns nothing and leaves the screen open when there is no adapter yet or the adapter
     * reports no selection.
     */
    private fun returnSelectedPlayers(activity: SelectPlayersActivity, view: View) {
        if (activity.playerAdapter != null && activity.playerAdapter!!.dataSelected != null) {

            val intent = Intent()
            intent.putExtra("Selected Player", activity.playerAdapter!!.dataSelected)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * The load-more footer is only ended when no request is pending; otherwise the pending
     * response ends or extends it.
     */
    private fun finishLoadMore(activity: SelectPlayersActivity) {
        if (activity.isDataLoaded)
            activity.playerAdapter!!.loadMoreEnd(true)
    }

    fun setupListeners() {
        val activity = this
        btnDone.setOnClickListener { view ->
            returnSelectedPlayers(activity, view)
        }

        // A tap lets the adapter toggle that player's selection and reveals the Done button so the
        // choice can be returned.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val player = playerAdapter!!.getItem(position) as Player
                playerAdapter!!.onPlayerClick(view, player, position)
                btnDone.visibility = View.VISIBLE
            }
        })
    }

    /**
     * page and datetime are null for the first page; checkFilter true makes the response replace
     * the current rows instead of being appended.
     */
    fun loadPlayers(page: Long?, datetime: Long?,
                    checkFilter: Boolean) {

        // The spinner appears only when isDataLoaded is still false, so on the first load but not
        // on load-more calls after a completed response.
        if (!isDataLoaded)
            progressBar.visibility = View.VISIBLE
        isDataLoaded = false
        isLoadingMore = true
        emptyViewVisibility(false, "")


        // selectedTeam must already have been set by initialize, since the !! throws otherwise;
        // each request asks for 10 players.
        val apiCall = NorviRex.apiClient.getBatchPlayerList(Utils.udid(this), NorviRex.getApp().accessToken,
                selectedTeam?.pk_teamID!!, page, datetime, 10)
        ApiCallManager.enqueue("my_team", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                try {
                    // The progress bar is hidden inside a try because the callback can arrive
                    // after the views are no longer usable.
                    progressBar.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (error != null) {
                    onLoadFailed(error.message)
                    return
                }
                lastResponse = baseResponse
                Logger.d("JSON $baseResponse")

                try {
                    tvDescription.text = getString(R.string.select_player_batch_message)
                    tvDescription.visibility = View.VISIBLE
                    val data = baseResponse!!.jsonArray
                    // An empty or absent array ends load-more and resets both flags.
                    if (data != null && data.length() > 0) {
                        val dataList = arrayListOf<Player>()
                        val len = data.length()
                        for (i in 0 until len) {
                            val obj = data.getJSONObject(i)
                            val players = Player(obj)
                            dataList.add(players)
                        }

                        // The first non-empty page builds the adapter in multi-select mode; if
                        // that response has no paging info at all, load-more is ended immediately
                        // because there is only one page.
                        if (playerAdapter == null) {

                            playerDataSet.addAll(dataList)
                            playerAdapter = PlayerAdapterNew(R.layout.raw_player_horizontal, playerDataSet, this@SelectPlayersActivity).apply {
                                isSelectMultiplePlayer = true
                            }

                            rvList.adapter = playerAdapter
                            playerAdapter?.setEnableLoadMore(true)
                            playerAdapter?.setOnLoadMoreListener(this@SelectPlayersActivity, rvList)
                            if (lastResponse != null) {
                                if (!lastResponse!!.hasPage()) {
                                    playerAdapter?.loadMoreEnd(true)
                                }
                            }
                        } else {
                            // A filter reload clears both the adapter data and playerDataSet
                            // before setting the new rows and re-enabling load-more.
                            if (checkFilter) {
                                playerAdapter!!.data.clear()
                                playerDataSet.clear()
                                playerDataSet.addAll(dataList)
                                playerAdapter!!.setNewData(dataList)
                                playerAdapter!!.setEnableLoadMore(true)
                            } else {
                                playerAdapter!!.addData(dataList)
                                playerAdapter!!.loadMoreComplete()
                            }

                            if (lastResponse != null) {
                                // A nextPage of 0 marks the last page, so a response with page
                                // info and nextPage 0 ends load-more after its rows are added.
                                if (lastResponse!!.hasPage() && lastResponse!!.page.nextPage == 0L) {
                                    playerAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }

                        isDataLoaded = true
                        isLoadingMore = false

                        // The empty state is chosen from playerDataSet, which holds the rows the
                        // adapter was created with.
                        if (playerDataSet.size == 0) {
                            emptyViewVisibility(true, getString(R.string.no_team_found))
                        } else {
                            emptyViewVisibility(false, "")
                        }
                    } else {
                        isDataLoaded = true
                        isLoadingMore = false
                        playerAdapter?.loadMoreEnd(true)
                        if (playerDataSet.size == 0) {
                            emptyViewVisibility(true, getString(R.string.no_team_found))
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                    onLoadFailed(getString(R.string.no_team_found))
                } catch (e: Exception) {
                    e.printStackTrace()
                    onLoadFailed(getString(R.string.no_team_found))
                }

            }
        })
    }

    /**
     * With rows already shown, only the load-more footer shows the failure; with an empty list,
     * the full empty view shows the message.
     */
    private fun onLoadFailed(message: String) {
        isDataLoaded = true
        isLoadingMore = false
        if (playerAdapter != null && playerDataSet.isNotEmpty()) {
            playerAdapter!!.loadMoreFail()
        } else {
            emptyViewVisibility(true, message)
        }
    }

    /**
     * Switches between the list and the blank-state view; the action button is always hidden, and
     * the title text stays the same whatever message is passed.
     */
    fun emptyViewVisibility(visible: Boolean, message: String) {
        if (visible) {
            ivImage.setImageResource(R.drawable.teams_blank_state)
            tvTitle.text = getString(R.string.no_team_found)
            tvTitle.setTextColor(Color.parseColor("#2A373F"))
            tvDetail.text = message
            btnAction.visibility = View.GONE
            btnAction.text = getString(R.string.btn_start_video)
            rvList.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        }
    }

    /**
     * The list needs its layout manager before loadPlayers assigns the adapter in the first
     * response.
     */
    fun initialize() {
        rvList.layoutManager = LinearLayoutManager(this)

        if (intent != null) {
            val executeBundle = intent.extras
            // The team arrives as the "Selected Team" extra; if it is missing, selectedTeam stays
            // null and the !! in loadPlayers throws.
            selectedTeam = executeBundle?.get("Selected Team") as Team?
            loadPlayers(null, null, false)
        }
    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A next page is fetched only when no request is running, the last one finished, and its
        // page info reports another page, using that page's nextPage and datetime.
        if (!isLoadingMore && isDataLoaded) {
            if (lastResponse != null && lastResponse!!.hasPage()) {
                if (lastResponse!!.page.hasNextPage()) {
                    loadPlayers(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
                    return
                }
            }
        }

        // In every other case the footer is closed after 1500 ms through finishLoadMore, which
        // does nothing if a request is still pending by then.
        val activity = this
        Handler().postDelayed(Runnable {
            finishLoadMore(activity)
        }, 1500)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the screen without calling setResult, so the caller receives
        // RESULT_CANCELED and no players.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
