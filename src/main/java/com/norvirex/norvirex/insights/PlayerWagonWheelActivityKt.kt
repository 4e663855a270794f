/*
 * Shows a player's wagon wheel. It reads launch extras to pick one of several API requests, loads
 * the delivery list, and plots it on a ground view with a tappable legend that narrows the plot to
 * one run type. onCreate must call readIntentExtras before loadWagonWheelData, because the flags
 * read there choose the request. The response fills wagonWheelData, which updateEmptyState,
 * drawShots and onApplyFilter all read; drawShots also applies the stored inningFilter. onStop
 * cancels the in-flight request by its tag and remembers whether it was pending, so onStart can
 * issue it again.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_player_wagon_wheel.*
import org.json.JSONException
import retrofit2.Call

class PlayerWagonWheelActivityKt : BaseActivity(), InsightsFilter {
    var isTournamentPlayerWagonWheel = false
    var isPlayerOfMatch = false
    var isUpcomingInsight = false
    var playerId = 0
    var matchId = 0
    var matchInning = 0
    var teamId = 0
    private var tournamentId: Int? = null
    private var extraGroundId: Int? = null
    private var filterType: String? = null
    private var filterValue: String? = null
    internal var dialog: Dialog? = null
    /**
     * Innings filter chosen in the dialog: 0 means all innings and 1 to 4 keep one innings. The
     * values are the positions of the options built in buildFilterOptions.
     */
    private var inningFilter = 0
    /**
     * Player-of-match filter position: 0 sends "batting" as filterValue, any other value sends
     * "bowling".
     */
    private var battingFilter = 0
    /**
     * True from the moment a request is enqueued until its callback runs; onStop reads it to
     * decide whether a reload is due.
     */
    private var pendingLoad = false
    /**
     * Set in onStop when a request was still pending, and consumed once in onStart.
     */
    private var reloadOnStart = false
    internal var wagonWheel: WagonWheelData? = null
    /**
     * Delivery list taken from the last parsed response; it stays null until the first successful
     * load.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    internal var itemFilter: MenuItem? = null
    private var filterCountView: TextView? = null
    private var filterModels: ArrayList<FilterModel>? = null
    var ballType: String = "TENNIS"
    /**
     * Innings number sent with the upcoming-insight requests, defaulting to 1.
     */
    var matchInnigs = 1

    var overs: String = ""

    var isBatsmanOrBowler: Boolean = true

    var cardType: String = ""

    var playerName: String = ""

    /**
     * The request is chosen by precedence: the tournament flag first, split by cardType into
     * batting, bowling or highlight; then player of match; then upcoming insight; then the plain
     * batsman or bowler request. For example, extras holding match_id and is_tournament_match=true
     * set both flags, and the tournament request wins.
     */
    private fun loadWagonWheelData() {
        val call: Call<JsonObject>
        if (isTournamentPlayerWagonWheel) {
            if (cardType.equals(HighlightsData.newInstance().TYPE_BATTING, true)) {
                call = NorviRex.apiClient.getTournamentBatsmanWagonWheelData(
                    Utils.udid(this), NorviRex.getApp().accessToken,
                    tournamentId!!, extraGroundId!!, playerId, matchId, matchInning, filterType
                )
            } else if (cardType.equals(
                    HighlightsData.newInstance().TYPE_BOWLING,
                    true
                )
            ) {
                call = NorviRex.apiClient.getTournamentBowlerWagonWheelData(
                    Utils.udid(this), NorviRex.getApp().accessToken,
                    tournamentId!!, extraGroundId!!, playerId, matchId, matchInning, filterType
                )
            } else {
                call = NorviRex.apiClient.getHighlightWagonWheelData(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken, matchId, playerId, overs, matchInning, cardType
                )
            }
        } else {
            if (isPlayerOfMatch) {
                call = NorviRex.apiClient.getPlayerWagonWheel(
                    Utils.udid(this),
                    NorviRex.getApp().accessToken, matchId, playerId, filterValue
                )
            } else {
                if (isUpcomingInsight) {
                    if (isBatsmanOrBowler) {
                        call = NorviRex.apiClient.getUpcomingInsightsBatsmanWagonWheelData(
                            Utils.udid(this),
                            NorviRex.getApp().accessToken, playerId, ballType, matchInnigs
                        )
                    } else {
                        call = NorviRex.apiClient.getUpcomingInsightsBowlerWagonWheelData(
                            Utils.udid(this),
                            NorviRex.getApp().accessToken, playerId, ballType, matchInnigs
                        )
                    }
                } else {
                    if (isBatsmanOrBowler) {
                        call = NorviRex.apiClient.getBatsmanWagonWheelData(
                            Utils.udid(this),
                            NorviRex.getApp().accessToken, playerId, teamId
                        )
                    } else {
                        call = NorviRex.apiClient.getBowlerWagonWheelData(
                            Utils.udid(this), NorviRex.getApp().accessToken, playerId, teamId
                        )
                    }
                }
            }
        }
        // The progress dialog and pendingLoad are set before enqueueing, so an onStop during the
        // call can hide the dialog and schedule a reload.
        dialog = Utils.showProgress(this@PlayerWagonWheelActivityKt, true)
        pendingLoad = true
        // Every request type shares this tag, so the single cancelCall in onStop covers whichever
        // request is in flight.
        ApiCallManager.enqueue("getBatsmanWagonWheelData", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Cleared on both error and success, so only a call still outstanding at onStop
                // triggers a reload.
                pendingLoad = false
                if (err != null) {
                    Logger.d("err $err")
                    showBottomErrorBar(this@PlayerWagonWheelActivityKt, err.message)
                } else {
                    // The payload is serialised back to a string and parsed by Gson into
                    // WagonWheelData; its delivery list then replaces the previous one before
                    // updateEmptyState decides what to show.
                    val mainObject = response!!.data as JsonObject
                    Logger.d("getBatsmanWagonWheelData $mainObject")
                    try {
                        val gson = Gson()
                        wagonWheel = gson.fromJson(mainObject.toString(), WagonWheelData::class.java)
                        wagonWheelData = wagonWheel!!.wagonWheelData!!
                        updateEmptyState()

                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                    }
                }
                // Runs after both the error and the success paths, so the dialog closes either
                // way.
                Utils.hideProgress(dialog)
            }
        })
    }


    /**
     * The second value of each entry is the shot code that a legend tap passes to drawShots, and 7
     * selects outs. The list order is the order shown in the horizontal legend.
     */
    private fun getLegendsList(): List<WagonWheelLegendsModel> {
        val legendList: MutableList<WagonWheelLegendsModel> = ArrayList()
        legendList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendList
    }

    /**
     * Later blocks can override earlier ones. match_id switches to player-of-match mode with
     * "batting" as the starting filter, ball_type switches to upcoming-insight mode, and the
     * tournament block reads match_id again along with match_inning, which defaults to 0 there
     * rather than 1. Each mode change calls invalidateOptionsMenu so the filter item is rebuilt
     * from the new flags.
     */
    private fun readIntentExtras() {
        playerId = intent.extras?.getInt("playerId", 0) ?: 0
        playerName = intent.extras?.getString("playerName", "") ?: ""
        isBatsmanOrBowler = intent.extras?.getBoolean("isBatsman", true) ?: true
        if (intent.hasExtra("cardType")) {
            cardType = intent.extras?.getString("cardType", "") ?: ""
        }
        if (intent.hasExtra("teamId")) {
            teamId = intent.extras?.getInt("teamId", 0) ?: 0
        }
        if (intent.hasExtra("match_overs")) {
            overs = intent.extras?.getString("match_overs", "") ?: ""
        }
        if (intent.hasExtra("match_id")) {
            matchId = intent.extras?.getInt("match_id", 0) ?: 0
            isPlayerOfMatch = true
            filterValue = "batting"
            invalidateOptionsMenu()
        }
        if (intent.hasExtra("ball_type")) {
            ballType = intent.extras?.getString("ball_type") ?: ""
            // When match_inning is missing, the default of 1 is used.
            matchInnigs = intent.extras?.getInt("match_inning", 1) ?: 1
            isUpcomingInsight = true
            invalidateOptionsMenu()
        }
        title = playerName
        if (intent.hasExtra("is_tournament_match")
            && intent.getBooleanExtra("is_tournament_match", false)
        ) {
            isTournamentPlayerWagonWheel = true
            tournamentId = intent.extras?.getInt("tournament_id", 0)
            extraGroundId = intent.extras?.getInt("extra_ground_id", 0)
            matchId = intent.extras?.getInt("match_id", 0) ?: 0
            matchInning = intent.extras?.getInt("match_inning", 0) ?: 0
            filterType = intent.extras?.getString("filterType", "")
            invalidateOptionsMenu()
        }
    }

    /**
     * Maps a legend shot code to its label for the shot-count text; any other code gives an empty
     * string. For example, code 4 with 12 matching deliveries shows the fours label followed by ":
     * 12".
     */
    fun getRunType(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }


    /**
     * Can run after every successful load. The adapter is replaced each time, but the touch
     * listener is added only when no adapter existed before, so repeated loads don't stack
     * listeners.
     */
    private fun setupLegendList() {
        recycleWagonLegend.visibility = View.VISIBLE
        recycleWagonLegend.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false
        val legendAdapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getLegendsList())
        val firstSetup = recycleWagonLegend.adapter == null
        recycleWagonLegend.adapter = legendAdapter
        if (firstSetup) recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                adapter.let {
                    val obj = it.data[position]
                    if (obj is WagonWheelLegendsModel) {
                        // The legend value is parsed as an int; a null value gives -1, which
                        // redraws every delivery.
                        drawShots(obj.value?.toInt() ?: -1)
                    }
                }
            }
        })
    }

    /**
     * Filters in two stages: first by the stored inningFilter, then by the shot code. A negative
     * shot skips the second stage and plots every delivery of the chosen innings. For example,
     * with inningFilter 2 and items in innings 1, 2 and 2, the two innings-2 items are kept.
     */
    private fun drawShots(shot: Int) {
        val shotsFilter = ArrayList<WagonWheelDataItem>()
        // A filter of 0 uses the loaded list itself; any other value builds a new list, so the
        // loaded data is never changed.
        val wagonWheelDataNew = if (inningFilter == 0) {
            wagonWheelData
        } else {
            for (i in 0 until wagonWheelData!!.size) {
                val dataItem = wagonWheelData!![i]
                if (inningFilter == 1 && dataItem.inning == 1) {
                    shotsFilter.add(dataItem)
                } else if (inningFilter == 2 && dataItem.inning == 2) {
                    shotsFilter.add(dataItem)
                } else if (inningFilter == 3 && dataItem.inning == 3) {
                    shotsFilter.add(dataItem)
                } else if (inningFilter == 4 && dataItem.inning == 4) {
                    shotsFilter.add(dataItem)
                }
            }
            shotsFilter
        }

        if (shot >= 0) {
            val shots = ArrayList<WagonWheelDataItem>()
            wagonWheelDataNew!!.let {
                for (dataItem in it) {
                    dataItem.apply {
                        // Deliveries without a recorded shot direction are skipped
                        if (dataItem.wagonDegrees.equals("0", true) && dataItem.wagonPercentage.equals(
                                "0",
                                true
                            )
                        ) {
                            return@apply
                        }
                        // A delivery whose degrees and percentage are both empty is skipped as
                        // well.
                        if (Utils.isEmptyString(dataItem.wagonDegrees) && Utils.isEmptyString(dataItem.wagonPercentage)) {
                            return@apply
                        }

                        // Each branch tests the shot code first, so for a given code only its own
                        // rule applies. A dot needs both run and extraRun to be 0. A single
                        // accepts either one equal to 1. Fours and sixes also need isBoundary 1.
                        // Code 2 takes any run or extra above 1 that is not a boundary, so a run
                        // of 4 with isBoundary 0 is counted under "2's", not "4's".
                        if (shot == 7 && dataItem.isOut == 1) {
                            shots.add(dataItem)
                        } else if (shot == 0 && dataItem.run == 0 && dataItem.extraRun == 0) {
                            shots.add(dataItem)
                        } else if (shot == 1 && (dataItem.run == 1 || dataItem.extraRun == 1)) {
                            shots.add(dataItem)
                        } else if (shot == 4 && (dataItem.run == 4 || dataItem.extraRun == 4) && dataItem.isBoundary == 1) {
                            shots.add(dataItem)
                        } else if (shot == 6 && (dataItem.run == 6 || dataItem.extraRun == 6) && dataItem.isBoundary == 1) {
                            shots.add(dataItem)
                        } else if (shot == 2 && (dataItem.run!! > 1 || dataItem.extraRun!! > 1) && dataItem.isBoundary == 0) {
                            shots.add(dataItem)
                        }
                    }

                }
            }
            // Outs are drawn with percentage-by-runs turned off; every other shot type turns it
            // on.
            if (shot == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(shots)
            rtlWagonNote.visibility = View.VISIBLE
            // The reset label is underlined each time a single type is shown; the note row holding
            // it is hidden again when all shots are drawn.
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            tvShotsCount.text = "${getRunType(shot)} : ${shots.size}"
        } else {
            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(wagonWheelDataNew!!)
            rtlWagonNote.visibility = View.INVISIBLE
            tvShotsCount.text = ""
        }
    }

    /**
     * The same list is cleared and rebuilt on each call, so the options follow the current mode.
     * The list positions match the values onApplyFilter receives: batting 0 and bowling 1, or all
     * innings 0 followed by innings 1 to 4.
     */
    private fun buildFilterOptions() {
        if (filterModels == null) {
            filterModels = arrayListOf()
        }
        filterModels?.let {
            it.clear()
            if (isPlayerOfMatch) {
                it.add(FilterModel("Batting", true))
                it.add(FilterModel("Bowling", false))
            } else {
                it.add(FilterModel("All Innings", true))
                it.add(FilterModel("1st Innings", false))
                it.add(FilterModel("2nd Innings", false))
                it.add(FilterModel("3rd Innings", false))
                it.add(FilterModel("4th Innings", false))
            }
        }

    }

    /**
     * The filterType key "filterWagonWheel" is the value onApplyFilter checks before it accepts a
     * result. selectedFilter passes whichever stored position applies to the current mode.
     */
    private fun onFilterClick(v: View) {
        buildFilterOptions()

        val fragmentInfo = FilterDialogFragmentKt.newInstance()
        fragmentInfo.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val bundle = Bundle()
        bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
        bundle.putString("filterType", "filterWagonWheel")
        bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        bundle.putInt("selectedFilter", if (isPlayerOfMatch) battingFilter else inningFilter)
        fragmentInfo.arguments = bundle
        fragmentInfo.isCancelable = true
        fragmentInfo.show(supportFragmentManager, "fragment_alert")
    }

    private fun applyDefaultFilter(){
        drawShots(-1)
    }

    /**
     * Clears only the shot-type selection; the innings filter stays in effect.
     */
    private fun onResetClick(v: View) {
        drawShots(-1)
    }

    /**
     * A count of 0 hides the badge; any other count shows it with the text "1".
     */
    private fun updateFilterCountView(count: Int) {
        if (count == 0) {
            filterCountView!!.visibility = View.GONE
        } else {
            filterCountView!!.visibility = View.VISIBLE
            filterCountView!!.text = "1"
        }
    }


    private fun updateEmptyState() {
        // A delivery can be plotted only when its direction is not "0"/"0" and at least one of
        // degrees or percentage is non-empty. This mirrors the skip rules in drawShots. Null
        // degrees or percentage count as not "0".
        val hasValidData = wagonWheelData?.any {
            !(it.wagonDegrees.equals("0", true) && it.wagonPercentage.equals("0", true))
                    && (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage))
        } ?: false
        // With no list, an empty list, or no plottable delivery, the ground is cleared and the
        // legend and reset note are hidden, so a previous plot does not remain on screen.
        if (wagonWheelData.isNullOrEmpty() || !hasValidData) {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(ArrayList())
            recycleWagonLegend.visibility = View.GONE
            ivGround.clearWagonData()
            rtlWagonNote.visibility = View.GONE
        } else {
            layEmptyView.visibility = View.GONE
            // The legend is built and every delivery is drawn at once, and the same full redraw is
            // posted again 500 ms later on a Handler bound to the current thread's looper.
            setupLegendList()
            drawShots(-1)
            Handler().postDelayed(Runnable { applyDefaultFilter() },500)
            // The reset listener is set again on every successful load; setting a listener
            // replaces the previous one.
            tvWagonWheelReset.setOnClickListener { v ->
                onResetClick(
                    v!!
                )
            }
        }
    }

    /**
     * Results from other dialog types are ignored. In player-of-match mode the choice changes the
     * request, so the data is fetched again. In innings mode it is applied locally, redrawing only
     * when data has already loaded.
     */
    override fun onApplyFilter(value: Int?, type: String?) {
        if (type.equals("filterWagonWheel", true)) {

            if (isPlayerOfMatch) {
                battingFilter = value!!
                filterValue = if (value == 0) {
                    "batting"
                } else {
                    "bowling"
                }
                loadWagonWheelData()
            } else {
                inningFilter = value!!
                if (wagonWheelData != null) drawShots(-1)
            }
            updateFilterCount(inningFilter)
            invalidateOptionsMenu()
        }
    }


    /**
     * setContentView must come before readIntentExtras and the load, because the callbacks write
     * to the views in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_player_wagon_wheel)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()
        loadWagonWheelData()
    }

    /**
     * The search item is hidden, and the filter item is hidden for tournament wagon wheels. The
     * filter's action view supplies the badge TextView and handles clicks itself to open the
     * filter dialog.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        itemFilter = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false

        itemFilter!!.isVisible = !isTournamentPlayerWagonWheel
        val view = menu.findItem(R.id.action_filter).actionView
        filterCountView = view!!.findViewById<View>(R.id.txtCount) as TextView
        updateFilterCount(if (isPlayerOfMatch) battingFilter else inningFilter)
        view.setOnClickListener { v -> onFilterClick(v) }


        return true
    }

    /**
     * Does nothing until the menu has been created and filterCountView exists; the badge update is
     * then run on the UI thread.
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread { updateFilterCountView(count) }
        }
    }

    /**
     * Pressing home sets RESULT_OK and finishes with a slide transition; the item is still passed
     * to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The request is cancelled by the shared tag. If it had not answered, reloadOnStart records
     * that fact and the progress dialog is hidden here, since its callback will not close it.
     */
    override fun onStop() {
        super.onStop()
        reloadOnStart = pendingLoad
        if (pendingLoad) Utils.hideProgress(dialog)
        ApiCallManager.cancelCall("getBatsmanWagonWheelData")
    }

    /**
     * Issues the cancelled request again once, clearing the flag first so a later start does not
     * repeat it.
     */
    override fun onStart() {
        super.onStart()
        if (reloadOnStart) {
            reloadOnStart = false
            loadWagonWheelData()
        }
    }

}
