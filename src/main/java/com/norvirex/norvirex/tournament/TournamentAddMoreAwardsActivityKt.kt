/*
 * Lets the user pick an award type from a server-loaded list and a tournament player from a paged,
 * debounced search, then hands the pair back to the calling screen. onCreate reads the tournament
 * id and an optional player being edited, initControl wires the listeners, and getAwardList loads
 * award types before setupAwardSpinner fills the spinner and, in edit mode, prefills the form.
 * Typing pauses trigger searchPlayers, whose later pages arrive through onLoadMoreRequested using
 * the paging data kept in lastResponse. The add button validates, then either calls
 * updateTournamentAward for an existing mapping or returnSelectedPlayer, and both finish with
 * RESULT_OK and the player under "extra_player". Calls are tagged so onStop can cancel them, and
 * onRestart reloads an interrupted award list.
 */
package com.norvirex.norvirex.tournament

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.request.UpdateTournamentAwardRequestKt
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AwardListModel
import com.norvirex.norvirex.model.Player
import com.orhanobut.logger.Logger

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_add_more_awards_in_tournament.*

import org.json.JSONArray

/**
 * Acts as click listener for the clear icon and the add button, and as the load-more listener that
 * the search adapter calls when its list is scrolled to the end.
 */
class TournamentAddMoreAwardsActivityKt : MultiLingualBaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Scratch holder reused while parsing each award entry in getAwardList.
     */
    var awardListModel: AwardListModel? = null
    /**
     * Award id sent with the result; starts as the first loaded entry and then follows the spinner
     * choice or the edited player's award.
     */
    var awardTypeid = 0
    var tournamentId = 0
    /**
     * Zero means no player chosen, which validateInput rejects.
     */
    var playerId = 0
    var selectedPlayer: Player? = null
    /**
     * True only when the caller passed a player under "filter_data_list".
     */
    var isUpdate = false
    /**
     * Last successful search response; its page data drives the next page request.
     */
    private var lastResponse: BaseResponse? = null
    /**
     * False while a search request is in flight, so onLoadMoreRequested does not start a second
     * one.
     */
    private var loaded = false
    private var searching = false
    /**
     * Null means the next search response starts a fresh list and adapter instead of appending.
     */
    private var searchAdapter: TournamentAddMoreAwardsAdapterKt? = null
    private var filterPlayer: Player? = null
    var awardArrayList: ArrayList<AwardListModel> = ArrayList()
    private var searchText = ""
    /**
     * Latest debounce timer, kept so onDestroy can cancel a pending search.
     */
    private var searchTimer: Timer? = null
    /**
     * True from the start of getAwardList until its response, which onRestart checks.
     */
    private var awardListLoading = false
    private var awardListDialog: android.app.Dialog? = null

    val searchAwardPlayerArrayList: ArrayList<Player> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_more_awards_in_tournament)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.btn_add_awards)
        // A missing extra leaves the id at 0.
        tournamentId = intent.extras?.getInt("tournament_id", 0) ?: 0
        if (intent.hasExtra("filter_data_list")) {
            filterPlayer = intent.extras?.getParcelable("filter_data_list")
            Logger.d("Id Is:" + filterPlayer?.awardText)
            isUpdate = true
        }

        // Listeners are registered before the award list loads, so when setupAwardSpinner later
        // fills etPlayerName in edit mode, the watcher fires and schedules a search for that name.
        initControl()
        getAwardList()
    }

    private fun getAwardList() {

        awardListLoading = true
        val dialog = Utils.showProgress(this, true)
        awardListDialog = dialog
        // The "get-award-list" tag is what onStop cancels.
        ApiCallManager.enqueue("get-award-list", NorviRex.apiClient.getAddMoreAwardList(Utils.udid(this), NorviRex.getApp().accessToken), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                awardListLoading = false
                Utils.hideProgress(dialog)
                if (error == null) {
                    try {
                        // The data is expected to be a JSON array; a parse failure is caught and
                        // printed, and the spinner is then not set up.
                        val jsonObjectTemp = JSONArray(baseResponse!!.data.toString())
                        Logger.d("JSON DATA:$jsonObjectTemp")
                        // Missing keys fall back to the org.json defaults, 0 for the id and an
                        // empty string for the texts.
                        for (i in 0 until jsonObjectTemp.length()) {
                            awardListModel = AwardListModel()
                            awardListModel?.tournamentAwardId = jsonObjectTemp.optJSONObject(i).optInt("tournament_award_id")
                            awardListModel?.awardType = jsonObjectTemp.optJSONObject(i).optString("award_type")
                            awardListModel?.awardText = jsonObjectTemp.optJSONObject(i).optString("award_text")
                            awardListModel?.description = jsonObjectTemp.optJSONObject(i).optString("description")
                            awardArrayList.add(awardListModel!!)
                        }
                        setupAwardSpinner()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Logger.d("err $error")
                    showBottomErrorBar(error.message)
                }
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initControl() {
        ivClear.setOnClickListener(this)
        btnAddAward.setOnClickListener(this)

        // Debounces the search: each edit restarts a 1500 ms timer, so only the text left after
        // typing pauses is searched.
        etPlayerName.addTextChangedListener(object : TextWatcher {
            var timer: Timer = Timer()
            private val delayMillis: Long = 1500
            // The clear icon is shown only while the field has text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.d("OnTextChanged --> " + s.toString().length)
                if (s.toString().isNotEmpty()) {
                    ivClear.visibility = View.VISIBLE
                } else {
                    ivClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Restart the delay so the search runs only after typing pauses
                timer.cancel()
                timer = Timer()
                searchTimer = timer
                // With one character or less the progress bar is hidden and the scheduled task
                // does nothing; two or more show the progress bar until results arrive.
                if (s.toString().length > 1) {
                    progressBar.visibility = View.VISIBLE
                    rvSearchResult.visibility = View.GONE
                } else {
                    progressBar.visibility = View.GONE
                }
                // Typing "ab" then "abc" within 1500 ms cancels the first task, so only one search
                // for "abc" runs, 1500 ms after the last key.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's own thread, so view and adapter work is
                        // moved to the UI thread.
                        runOnUiThread {
                            if (s.toString().length > 1) {
                                searchText = etPlayerName.text.toString()
                                searchAdapter?.notifyDataSetChanged()
                                searching = false
                                loaded = false
                                // Dropping the adapter and clearing loaded makes the response of
                                // the null-page request below build a new list and show the
                                // progress bar.
                                searchAdapter = null
                                searchPlayers(null, null)
                            }
                        }
                    }
                }, delayMillis)
            }
        })

        // A tapped row is marked in the adapter, its player id becomes playerId, and the add
        // button is shown in its active colors.
        rvSearchResult.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (adapter != null && (adapter.data.size > 0) && position >= 0) {
                    searchAdapter?.setPlayerSelect(position)
                    selectedPlayer = searchAdapter?.data!![position]
                    Logger.d("Player ID is:" + selectedPlayer!!.pkPlayerId)
                    playerId = selectedPlayer!!.pkPlayerId
                    btnAddAward.visibility = View.VISIBLE
                    btnAddAward.setBackgroundColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.win_team))
                    btnAddAward.setTextColor(ContextCompat.getColor(this@TournamentAddMoreAwardsActivityKt, R.color.white))
                }
            }
        })
    }

    /**
     * Null page and datetime ask for the first page; onLoadMoreRequested passes the values from
     * lastResponse for later pages.
     */
    private fun searchPlayers(page: Long?, datetime: Long?) {
        // A fresh search arrives with loaded false and shows the progress bar; a page request
        // arrives with loaded true and relies on the adapter's load-more view instead.
        if (!loaded) {
            progressBar.visibility = View.VISIBLE
        }

        loaded = false
        ApiCallManager.enqueue("search-tournament-players",
                NorviRex.apiClient.searchTournamentPlayers(Utils.udid(this), NorviRex.getApp().accessToken, tournamentId, etPlayerName.text.toString(), page, datetime),
                object : CallbackAdapter() {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        progressBar.visibility = View.GONE
                        rvSearchResult.visibility = View.VISIBLE
                        if (error == null) {
                            lastResponse = baseResponse
                            try {
                                val jsonObjectTemp = JSONArray(baseResponse!!.data.toString())
                                Logger.d("searchPlayer:$jsonObjectTemp")
                                val tempList: MutableList<Player> = ArrayList()

                                for (i in 0 until jsonObjectTemp.length()) {
                                    // Each array element is turned into a Player.
                                    tempList.add(Player(jsonObjectTemp.getJSONObject(i), 0))
                                }

                                if (searchAdapter == null) {
                                    // The backing list only collects the first page of each
                                    // search; later pages go to the adapter alone, and the list is
                                    // cleared only by the clear icon.
                                    searchAwardPlayerArrayList.addAll(tempList)
                                    rvSearchResult.layoutManager = LinearLayoutManager(this@TournamentAddMoreAwardsActivityKt, LinearLayoutManager.VERTICAL, false)
                                    searchAdapter = TournamentAddMoreAwardsAdapterKt(R.layout.raw_select_player_for_award, tempList, this@TournamentAddMoreAwardsActivityKt)
                                    rvSearchResult.adapter = searchAdapter
                                    searchAdapter?.setOnLoadMoreListener(this@TournamentAddMoreAwardsActivityKt, rvSearchResult)
                                    // When the response carries no page data there is nothing more
                                    // to fetch, so paging ends at once.
                                    if (lastResponse != null && !(lastResponse!!.hasPage())) {
                                        searchAdapter?.loadMoreEnd(true)
                                    }
                                } else {
                                    // A later page is appended and the adapter's pending load-more
                                    // state is completed.
                                    searchAdapter?.addData(tempList)
                                    searchAdapter?.loadMoreComplete()
                                    if (lastResponse != null && !(lastResponse!!.hasPage())) {
                                        searchAdapter?.loadMoreEnd(true)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Marks the request finished so onLoadMoreRequested may ask for the
                            // next page.
                            searching = false
                            loaded = true
                        } else {
                            // On error loaded is still set, so a later load-more can retry, and
                            // the adapter's load-more is marked failed.
                            loaded = true
                            searchAdapter?.loadMoreFail()
                            Logger.e("searchTournamentPlayer Error:$error")
                            showBottomErrorBar(error.message)
                            rvSearchResult.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * Spinner items are the award texts in list order, so spinner position i is awardArrayList[i].
     */
    private fun setupAwardSpinner() {
        val awardName: MutableList<String> = ArrayList()
        for (i in 0 until awardArrayList.size) {
            awardName.add(awardArrayList[i].awardText)
            Logger.d("Data is:" + awardArrayList[i].awardText)
        }
        val adapter = ArrayAdapter(this, R.layout.raw_spinner_item_chart, awardName)
        adapter.setDropDownViewResource(R.layout.raw_simple_spinner_dropdown_item)
        spinnerAwardType.adapter = adapter
        // With an empty list awardTypeid keeps its previous value, 0 on first load.
        if (awardArrayList.size > 0) {
            awardTypeid = awardArrayList[0].tournamentAwardId
        }
        if (isUpdate) {
            // The spinner position is the entry whose award id matches the stored award.
            val awardIndex = awardArrayList.indexOfFirst { it.tournamentAwardId == filterPlayer!!.tournamentAwardId }
            if (awardIndex >= 0) {
                spinnerAwardType.setSelection(awardIndex)
            }
            // In edit mode the award id, names and player id come from the passed player; a null
            // id there throws.
            awardTypeid = filterPlayer?.tournamentAwardId!!
            etAwardName.setText(filterPlayer?.awardText)
            etPlayerName.setText(filterPlayer?.playerName)
            playerId = filterPlayer?.pkPlayerId!!
            btnAddAward.text = getString(R.string.title_update)
            btnAddAward.setBackgroundColor(ContextCompat.getColor(this, R.color.win_team))
            btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
        spinnerAwardType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Matches the chosen text against award texts ignoring case; if two entries share
                // a text the last one sets awardTypeid.
                for (i in 0 until awardArrayList.size) {
                    if (spinnerAwardType.selectedItem.toString().equals(awardArrayList[i].awardText, ignoreCase = true)) {
                        awardTypeid = awardArrayList[i].tournamentAwardId
                        // Only the exact text "Other" opens the free-text name field and, for a
                        // new award, empties it so the user types a name; any other choice hides
                        // the field and uses the award text as the name.
                        if (spinnerAwardType.selectedItem.toString() == "Other") {
                            Utils.expand(tilAwardName)
                            if (!isUpdate) {
                                etAwardName.setText("")
                            }
                        } else {
                            Utils.collapse(tilAwardName)
                            etAwardName.setText(awardArrayList[i].awardText)
                        }
                    }
                }
            }
        }
    }

    /**
     * In edit mode an unchanged player falls back to the passed player; in add mode playerId
     * becomes nonzero only through a list tap, which also sets selectedPlayer, so validation
     * guards the non-null assertion below.
     */
    private fun returnSelectedPlayer() {
        val playerData = if (isUpdate) {
            selectedPlayer ?: filterPlayer
        } else {
            selectedPlayer
        }
        // The player object itself is stamped with tournament, award id and award name and handed
        // back under "extra_player".
        playerData!!.tournamentId = tournamentId
        playerData.tournamentAwardId = awardTypeid
        playerData.awardText = etAwardName.text.toString()

        val returnIntent = Intent()
        returnIntent.putExtra("extra_player", playerData)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Sends the tournament, mapping, award and player ids plus the award name; on success the same
     * values are copied onto the returned player.
     */
    private fun updateTournamentAward(tournamentMappingId: Int) {
        val dialog = Utils.showProgress(this, true)
        val obj = UpdateTournamentAwardRequestKt(this.tournamentId, tournamentMappingId, this.awardTypeid, this.playerId, etAwardName.text.toString())

        ApiCallManager.enqueue("set-tournament-award", NorviRex.apiClient.updateTournamentAward(Utils.udid(this), NorviRex.getApp().accessToken, obj), object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                Utils.hideProgress(dialog)
                if (error == null) {
                    try {
                        // The server's "message" field is shown as the success text just before
                        // the screen finishes.
                        val jsonObjectTemp = baseResponse!!.jsonObject
                        if (selectedPlayer == null) {
                            selectedPlayer = filterPlayer
                        }
                        Logger.d("JSON DATA:$jsonObjectTemp")
                        if (selectedPlayer != null) {
                            selectedPlayer?.tournamentId = tournamentId
                        }
                        if (selectedPlayer != null) {
                            selectedPlayer?.tournamentAwardId = awardTypeid
                        }
                        if (selectedPlayer != null) {
                            selectedPlayer?.tournamentAwardMappingId = tournamentMappingId
                        }
                        if (selectedPlayer != null) {
                            selectedPlayer?.pkPlayerId = playerId
                        }
                        if (selectedPlayer != null) {
                            selectedPlayer?.awardText = etAwardName.text.toString()
                        }
                        showBottomSuccessBar(jsonObjectTemp.optString("message"))
                        val returnIntent = Intent()
                        // The result carries selectedPlayer, which falls back to the passed-in
                        // player when the award was changed without picking a new player.
                        returnIntent.putExtra("extra_player", selectedPlayer)
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    Logger.d("err $error")
                    showBottomErrorBar(error.message)
                }
            }
        })
    }

    /**
     * Checks the award name before the player, so only one error shows at a time.
     */
    private fun validateInput(): Boolean {
        if (Utils.isEmptyString(etAwardName.text.toString())) {
            showBottomErrorBar(getString(R.string.error_select_award_name))
            return false
        }
        return if (playerId == 0) {
            showBottomErrorBar(getString(R.string.error_select_player))
            false
        } else true
    }

    /**
     * The keyboard is hidden and the slide exit applied after the default back handling finishes
     * the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Utils.hideSoftKeyboard(this)
        Utils.finishActivitySlide(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Resets the player choice: clears the field, results, playerId and selectedPlayer,
            // and hides the add button.
            R.id.ivClear -> {
                etPlayerName.setText("")
                ivClear.visibility = View.GONE
                // This empties the collected search results; the loaded award types stay.
                searchAwardPlayerArrayList.clear()
                playerId = 0
                selectedPlayer = null
                btnAddAward.visibility = View.GONE
                rvSearchResult.visibility = View.GONE
                btnAddAward.setBackgroundColor(ContextCompat.getColor(this, R.color.color_72797f))
                btnAddAward.setTextColor(ContextCompat.getColor(this, R.color.white_60_opacity))
                Logger.d("array list size:" + awardArrayList.size)
            }
            R.id.btnAddAward -> {
                if (!validateInput())
                    return
                Utils.hideSoftKeyboard(this)
                // Elvis binds tighter than the comparison, so a null mapping id counts as 0; only
                // an edited player with a mapping id above 0 goes to the server, otherwise the
                // player is just returned to the caller.
                if (isUpdate && filterPlayer?.tournamentAwardMappingId ?: 0 > 0) {
                    updateTournamentAward(filterPlayer?.tournamentAwardMappingId!!)
                } else {
                    returnSelectedPlayer()
                }
            }
        }
    }

    /**
     * Requests the next page only after the previous response finished and reported a next page;
     * otherwise paging is ended after 1500 ms if a finished search has an adapter.
     */
    override fun onLoadMoreRequested() {
        if (loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            searchPlayers(lastResponse!!.page.nextPage, lastResponse!!.page.datetime)
        } else {
            Handler().postDelayed({
                if (loaded && searchAdapter != null) {
                    searchAdapter?.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels all three tagged calls, so responses are not delivered while the screen is stopped.
     */
    override fun onStop() {
        super.onStop()
        ApiCallManager.cancelCall("search-tournament-players")
        ApiCallManager.cancelCall("get-award-list")
        ApiCallManager.cancelCall("set-tournament-award")
    }

    override fun onRestart() {
        super.onRestart()
        if (awardListLoading) {
            // A load still marked running was cancelled in onStop and never answers, so its
            // progress dialog is closed here.
            Utils.hideProgress(awardListDialog)
            // getAwardList marks the load as running again and opens a new dialog.
            getAwardList()
        }
    }

    override fun onDestroy() {
        // Only the latest timer is held; earlier ones were already cancelled in afterTextChanged.
        searchTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Wraps the title in a typeface span covering its whole length when an action bar exists; the
     * title assignment in onCreate also passes through here.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val mTitle = SpannableString(title)
            mTitle.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, mTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = mTitle
            Utils.findTextViewTitle(mTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }
}
