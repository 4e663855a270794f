/*
 * Lets the user search a club's members, page through them in a list and return the chosen players
 * to the calling screen. onCreate reads the association and club ids from the intent, wires the
 * listeners and starts the first load. loadPlayers asks the API for members, and its callback
 * either rebuilds the adapter (when lastResponse is null) or appends a further page. The list
 * adapter calls onLoadMoreRequested, which uses the page data in lastResponse to ask for the next
 * page. Each search edit clears lastResponse so that the next reply replaces the list instead of
 * extending it.
 */
package com.norvirex.norvirex.association

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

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
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayers
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_select_players.*

import org.json.JSONException

class SelectClubPlayersActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    internal var playerAdapter: ClubPlayerAdapter? = null

    /**
     * Set to false when a request starts and back to true once its callback has run, so that
     * onLoadMoreRequested only pages while no reply is pending.
     */
    private var loading = false
    /**
     * Null means the next reply is treated as a first page and rebuilds the adapter; otherwise it
     * holds the paging info for the following request.
     */
    private var lastResponse: BaseResponse? = null
    private var isRequesting = false
    /**
     * Bumped for every request; each callback compares its own captured value against this to drop
     * replies that a newer request has overtaken.
     */
    private var requestSeq = 0
    private var selectedTeam: Team? = null
    private val spanCount = 3

    /**
     * Handed to the adapter as its data and cleared whenever a first page arrives.
     */
    internal var playerList = ArrayList<TeamPlayers>()

    var clubId: String = "0"
    var associationId: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_players)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_select_players)

        // Only affects which placeholder is shown at start; the load below is still issued when
        // offline.
        if (Utils.isNetworkAvailable(this@SelectClubPlayersActivity)) {
            layoutNoInternet.visibility = View.INVISIBLE
            viewEmpty.visibility = View.VISIBLE
        } else {
            layoutNoInternet.visibility = View.VISIBLE
            btnDone.visibility = View.VISIBLE
        }

        tvDescription.visibility = View.GONE
        viewSearch.visibility = View.VISIBLE
        edt_tool_search.hint = getString(R.string.search_by_name)
        btnDone.text = getString(R.string.btn_done)

        // A missing extra yields an empty string, so the "0" defaults above are replaced either
        // way.
        associationId = intent.extras?.getString("association_id") ?: ""
        clubId = intent.extras?.getString("extra_club_id") ?: ""
        setupListeners()
        initList()
    }

    private fun setupListeners() {
        btnDone.setOnClickListener {

            // Nothing happens until an adapter exists and holds a selection, so tapping Done
            // before choosing anyone does not close the screen.
            if (playerAdapter != null && playerAdapter!!.dataSelected != null) {

                Utils.hideKeyboard(this@SelectClubPlayersActivity, edt_tool_search)

                val i = Intent()
                // The caller reads the selection under the key "Selected Player".
                i.putExtra("Selected Player", playerAdapter!!.dataSelected)
                this@SelectClubPlayersActivity.setResult(RESULT_OK, i)
                finish()
            }
        }

        rvList!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // The clicked row is handed to the adapter, which keeps track of the selection in
                // dataSelected.
                var data = playerAdapter!!.getItem(position) as TeamPlayers
                playerAdapter!!.onPlayerClick(view, data, position)

                btnDone.visibility = View.VISIBLE
            }
        })


        /**
         * For search
         */
        edt_tool_search!!.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {

                // One or two typed characters trigger no request; from three on, every edit
                // reloads, e.g. "Jo" stays put while "Joh" searches. Clearing the box reloads the
                // unfiltered list.
                if (edt_tool_search!!.text?.length ?: 0 > 2) {
                    // Resetting this makes the callback rebuild the list from scratch instead of
                    // appending to it.
                    lastResponse = null
                    loadPlayers(null, null)
                } else if (edt_tool_search!!.text.toString().isEmpty()) {
                    lastResponse = null
                    loadPlayers(null, null)
                    Utils.hideKeyboard(this@SelectClubPlayersActivity, edt_tool_search)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The keyboard's search key only hides the keyboard, since the text watcher has already
        // started the request.
        edt_tool_search!!.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideKeyboard(this@SelectClubPlayersActivity, edt_tool_search)
                return@OnEditorActionListener true
            }
            false
        })
    }

    /**
     * Swaps between the list and the blank-state view; when empty, the message goes into tvDetail
     * and the title and action button stay hidden.
     */
    fun emptyViewVisibility(isEmpty: Boolean, message: String) {
        if (isEmpty) {
            ivImage.setImageResource(R.drawable.teams_blank_state)
            tvTitle.visibility = View.GONE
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

    private fun initList() {
        rvList.layoutManager = LinearLayoutManager(this@SelectClubPlayersActivity)

        if (intent != null) {
            // Read from the intent; loadPlayers is called either way.
            selectedTeam = intent.extras?.get("Selected Team") as Team?
            loadPlayers(null, null)
        }
    }

    /**
     * First pages pass null for both arguments; later pages pass the next page and datetime taken
     * from lastResponse.
     */
    private fun loadPlayers(after: Long?, datetime: Long?) {
        loading = false
        isRequesting = true
        // Captured so that the callback can tell whether it still belongs to the latest request.
        val seq = ++requestSeq

        var search: String? = null
        // Empty text sends a null search. A load-more request reuses whatever text is present,
        // even one or two characters.
        if (edt_tool_search!!.text?.length ?: 0 > 0)
            search = edt_tool_search!!.text.toString()

        val call = NorviRex.apiClient.getClubMember(Utils.udid(this),
            NorviRex.getApp().accessToken,
            associationId, clubId, search, after, datetime)

        ApiCallManager.enqueue("get_association_players", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Only the most recently issued request may update the list.
                if (seq != requestSeq) return
                progressBar.visibility = View.GONE
                rvList.visibility = View.VISIBLE
                // On error, paging stops. A list that already has rows is left in place, and only
                // an empty list shows the error message.
                if (err != null) {
                    loading = true
                    isRequesting = false
                    Logger.d("getAssociationPlayers err $err")
                    playerAdapter?.loadMoreEnd(true)

                    if (playerList.size > 0) return

                    emptyViewVisibility(true, err.message)
                    rvList.visibility = View.GONE
                    return
                }

                val players = ArrayList<TeamPlayers>()

                try {
                    // A null after means this reply starts a new list, so old rows are removed.
                    if (after == null) playerList.clear()
                    var moreList = ArrayList<TeamPlayers>()
                    var jsonarray = response!!.jsonArray
                    Logger.d("get Team member >> 1 $jsonarray")

                    // First-page path: a new adapter is built on playerList, so any selection kept
                    // by an earlier adapter is no longer seen by the Done button.
                    if (lastResponse == null) {
                        lastResponse = response

                        playerList.clear()

                        if (jsonarray != null) {
                            emptyViewVisibility(false, "")
                            val len = jsonarray!!.length()

                            for (i in 0 until len) {
                                try {
                                    val player = TeamPlayers()
                                    player.setMemberData(jsonarray.getJSONObject(i))
                                    playerList.add(player)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        playerAdapter = ClubPlayerAdapter(R.layout.raw_player_horizontal, playerList, this@SelectClubPlayersActivity).apply {
                            isSelectMultiplePlayer = true
                            setEnableLoadMore(true)
                        }

                        rvList!!.adapter = playerAdapter
                        playerAdapter?.setOnLoadMoreListener(this@SelectClubPlayersActivity, rvList)

                        // A reply without page info cannot be continued, so the load-more footer
                        // is closed.
                        if (lastResponse != null && !lastResponse!!.hasPage()) {
                            playerAdapter?.loadMoreEnd(true)
                        }
                    } else {
                        // Append path: the reply replaces lastResponse so that the next page
                        // request uses its page data.
                        lastResponse = response

                        val len = jsonarray!!.length()
                        for (i in 0 until len) {
                            try {
                                val player = TeamPlayers()
                                player.setMemberData(jsonarray.getJSONObject(i))
                                moreList.add(player)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        playerAdapter?.addData(moreList)
                        playerAdapter?.loadMoreComplete()

                        // A nextPage of 0 marks the last page.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.nextPage == 0L) {
                            playerAdapter?.loadMoreEnd(true)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (playerList.size == 0 && players.size == 0) {
                    emptyViewVisibility(true, getString(R.string.no_player_data_found))
                }
                // Lets onLoadMoreRequested page again.
                loading = true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Hides the keyboard before leaving; the event is still passed to the superclass.
            android.R.id.home -> {
                Utils.hideKeyboard(this@SelectClubPlayersActivity, edt_tool_search)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called by the adapter when the user scrolls to the end of the list.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        // Pages only when no reply is pending, a reply is known and it reports a next page.
        if (loading && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.hasNextPage()) {
            loadPlayers(lastResponse!!.page!!.getNextPage(), lastResponse!!.page!!.datetime)
        } else {
            // Otherwise, after 1500 ms the footer is ended, but only if no request is pending at
            // that moment.
            Handler().postDelayed({ if (loading) playerAdapter!!.loadMoreEnd(true) }, 1500)
        }
    }
}
