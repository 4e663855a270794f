/*
 * Shows one player's career wagon wheel, as batting or bowling, chosen by an intent extra.
 * readIntentExtras fills the request fields and wires the views, and it must run before
 * fetchWagonWheelData, which sends those fields to the server. The response is parsed into
 * wagonWheel and into the full shot list wagonWheelData. updateWagonWheelView then draws that list
 * through drawWagonWheel, where selectedFilter limits shots by innings and a run code limits them
 * by outcome. If the paywall conditions hold after loading, a one-story StoriesProgressView acts
 * as a timer, and its onComplete blurs the content and opens the upgrade sheet.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.CommonUtilsKt
import com.norvirex.android.util.Utils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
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
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.teresaholfeld.stories.StoriesProgressView

import org.json.JSONException

import retrofit2.Call

/**
 * Implements InsightsFilter so the filter dialog's choice returns through onApplyFilter, and
 * StoriesListener so the end of the paywall timer reaches onComplete.
 */
class PlayerCareerWagonWheelActivityKt : BaseActivity(), InsightsFilter,
    StoriesProgressView.StoriesListener {
    /**
     * Index into the list built by populateFilters: 0 shows every innings, and 1 to 4 keep only
     * that innings number.
     */
    private var selectedFilter: Int = 0
    /**
     * Progress dialog returned by Utils.showProgress; it is hidden when the response arrives, and
     * also in onRestart before a refetch.
     */
    internal var dialog: Dialog? = null
    internal var wagonWheel: WagonWheelData? = null
    /**
     * Full, unfiltered shot list from the server; drawWagonWheel filters a local copy and never
     * this field. It stays null until a response parses, and onRestart relies on that to know it
     * must refetch.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    internal var itemFilter: MenuItem? = null
    private var filterCountView: com.norvirex.android.view.TextView? = null
    private var filterData: ArrayList<FilterModel>? = null
    /**
     * The default is replaced in readIntentExtras by the "ball_type" extra, or by "" when that
     * extra is missing; an empty value is sent to the server as null.
     */
    var ballType: String = "TENNIS"
    var matchInnings: String? = ""
    var teamIds: String? = ""
    var tournamentIds: String? = ""
    var overs: String? = ""
    var year: String? = ""
    var tournamentCategory: String? = ""
    var matchCategoryIds: String? = ""
    var playerName: String = ""
    /**
     * When true, the batsman endpoint and the batting title are used; when false, the bowler
     * endpoint and the bowling title.
     */
    var isBatsmanOrBowler: Boolean = true
    var playerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseHelper.getInstance(this)
        setContentView(R.layout.activity_player_wagon_wheel)
        // The !! throws if the activity's theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The extras must be read first, because fetchWagonWheelData builds its request from the
        // fields they set.
        readIntentExtras()
        fetchWagonWheelData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        itemFilter = menu.findItem(R.id.action_filter)
        menu.findItem(R.id.action_search).isVisible = false
        // The filter item stays hidden, but its action view is still given a click listener below.
        itemFilter!!.isVisible = false
        val actionView = menu.findItem(R.id.action_filter).actionView
        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
        // The menu is rebuilt on every invalidateOptionsMenu, so the badge is re-synced here with
        // the current filter.
        updateFilterCount(selectedFilter)
        actionView.setOnClickListener { view: View -> this@PlayerCareerWagonWheelActivityKt.openFilterDialog(view) }
        return true
    }

    private fun openFilterDialog(view: View) {
        // Rebuilds the five innings entries on every open, so filterData is never null on the next
        // line; the current choice travels separately as "selectedFilter".
        populateFilters()
        val newInstance = FilterDialogFragmentKt.newInstance()
        newInstance.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val args = Bundle()
        args.putString("dialog_title", getString(R.string.title_wagon_wheel))
        args.putString("filterType", "filterWagonWheel")
        args.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
        args.putInt("selectedFilter", selectedFilter)
        newInstance.arguments = args
        newInstance.isCancelable = true
        newInstance.show(supportFragmentManager, "fragment_alert")
    }

    /**
     * Acts only on the "filterWagonWheel" tag that openFilterDialog sends. A null selectPosition
     * throws at the !!. Redrawing with -1 clears any run-type choice the user had made from the
     * legend.
     */
    override fun onApplyFilter(selectPosition: Int?, watchType: String?) {
        if (watchType.equals("filterWagonWheel", ignoreCase = true)) {
            selectedFilter = selectPosition!!
            drawWagonWheel(-1)
            updateFilterCount(selectedFilter)
            invalidateOptionsMenu()
        }

    }

    /**
     * Home sets RESULT_OK and runs the slide finish, then still falls through to the superclass
     * handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)

        }


        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Cancels by tag; both the batsman and bowler requests are queued under this same tag, so
        // either one is stopped.
        ApiCallManager.cancelCall("getBatsmanWagonWheelData")
    }

    override fun onRestart() {
        super.onRestart()
        // A null list means the request was cancelled in onStop or failed before data arrived. The
        // old progress dialog is closed before fetchWagonWheelData opens a new one.
        if (wagonWheelData == null) {
            Utils.hideProgress(dialog)
            fetchWagonWheelData()
        }
    }

    fun openBottomSheetForBecomePro() {
        val fragment = PayWallGoProBottomSheetFragmentKt.newInstance("player_career_wagon_wheel")
        fragment.show(supportFragmentManager, fragment.tag)
    }

    /**
     * run -1 draws every shot that passes the innings filter; 0, 1, 2, 4, 6 and 7 pick dots,
     * singles, 2's, fours, sixes and outs. For example, selectedFilter 2 with run 4 keeps inning-2
     * shots that scored 4 as run or extraRun with isBoundary 1, and shows a fours label with their
     * count.
     */
    fun drawWagonWheel(run: Int) {

        // A local copy shadows the field, so the innings filtering below never replaces the stored
        // full list.
        var wagonWheelData = wagonWheelData
        // Filter 0 shows all innings, 1..4 keep only that innings
        if (selectedFilter != 0) {
            // Data must already be loaded; a null list throws here. A selectedFilter above 4
            // matches no branch and gives an empty list.
            val filteredList = wagonWheelData!!.filter { item ->
                val matchInning = item.inning

                when {
                    selectedFilter == 1 && matchInning == 1 -> true
                    selectedFilter == 2 && matchInning == 2 -> true
                    selectedFilter == 3 && matchInning == 3 -> true
                    selectedFilter == 4 && matchInning == 4 -> true
                    else -> false
                }
            }
            wagonWheelData = ArrayList(filteredList)

        }

        // Any other non-negative code, such as 3 or 5, matches no branch below and draws an empty
        // wheel with a count of 0.
        if (run >= 0) {
            val filterScoreList = ArrayList<WagonWheelDataItem>()
            for (item in wagonWheelData!!) {
                // Shots without a direction are skipped: both fields "0", or both empty. A shot
                // with just one of the two empty is still kept.
                if (item.wagonDegrees.equals("0", true) && item.wagonPercentage.equals(
                        "0",
                        true
                    )
                ) {
                    continue
                }
                if (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage)) {
                    continue
                }
                // Outs are chosen by isOut alone, whatever runs the ball scored.
                if (run == 7 && item.isOut == 1) {
                    filterScoreList.add(item)
                } else if (run == 0 && item.run == 0 && item.extraRun == 0) {
                    filterScoreList.add(item)
                } else if (run == 1) {
                    if (item.run == 1) {
                        filterScoreList.add(item)
                    } else if (item.extraRun == 1) {
                        filterScoreList.add(item)

                    }
                } else if (run == 4 && (item.run == 4 || item.extraRun == 4) && item.isBoundary == 1) {
                    filterScoreList.add(item)
                } else if (run == 6 && (item.run == 6 || item.extraRun == 6) && item.isBoundary == 1) {
                    filterScoreList.add(item)
                } else if (run == 2 && (item.run!! > 1 || item.extraRun!! > 1) && item.isBoundary == 0) {
                    filterScoreList.add(item)
                }

            }
            // Outs are drawn with percentage-by-runs switched off; every other run type switches
            // it on.
            if (run == 7) {
                findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(false)
            } else {
                findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            }

            findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filterScoreList)
            findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            // OR-ing the underline flag is idempotent, so repeated draws leave the reset text
            // unchanged.
            findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags =
                findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The label is getRunType's text plus the shot count, e.g. a fours label followed by "
            // : 3".
            findViewById<TextView>(R.id.tvShotsCount).text =
                getRunType(run) + " : " + filterScoreList.size.toString()

        } else {
            // The all-types path draws the innings-filtered list. INVISIBLE hides the reset note
            // while keeping its space in the layout.
            findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(wagonWheelData!!)
            findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    /**
     * Reuses one list, so the positions 0 to 4 always line up with the selectedFilter checks in
     * drawWagonWheel.
     */
    fun populateFilters() {
        if (filterData == null) {
            filterData = ArrayList()
        }
        val mList = filterData

        mList?.let {
            mList.clear()
            mList.add(FilterModel("All Innings", true))
            mList.add(FilterModel("1st Innings", false))
            mList.add(FilterModel("2nd Innings", false))
            mList.add(FilterModel("3rd Innings", false))
            mList.add(FilterModel("4th Innings", false))
        }
    }

    /**
     * Shows data only when at least one shot has a direction. For example, a list where every item
     * has degrees "0" and percentage "0" counts as empty, and the empty view is shown.
     */
    fun updateWagonWheelView() {
        // A shot is drawable only when it has a direction that is not "0"/"0"
        val hasData = wagonWheelData?.any { item ->
            if (item.wagonDegrees.equals("0", true) && item.wagonPercentage.equals(
                    "0",
                    true
                )
            ) {
                // A "0"/"0" pair is treated as no direction, just like two empty fields.
                false
            } else
                !Utils.isEmptyString(item.wagonDegrees) || !Utils.isEmptyString(item.wagonPercentage)

        } ?: false

        // Builds the legend, draws all shots, draws them again 500 ms later, and attaches the
        // reset click.
        if (hasData) {
            findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
            setupLegend()
            drawWagonWheel(-1)
            // Uses a Handler bound to the current thread's looper; redrawWagonWheel repeats
            // drawWagonWheel(-1).
            Handler().postDelayed({
                redrawWagonWheel()
            }, 500)

            findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { view: View ->
                this@PlayerCareerWagonWheelActivityKt.onResetClick(
                    view
                )
            }
        } else {
            // No drawable shots: the image gets an empty list and is cleared, and the legend and
            // the note are hidden.
            findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
    }

    /**
     * Returns to every run type but keeps the innings filter, since selectedFilter is not touched.
     */
    private fun onResetClick(view: View) {
        drawWagonWheel(-1)

    }


    private fun onUnlockProClick(view: View) {
        openBottomSheetForBecomePro()
    }

    /**
     * Does nothing until onCreateOptionsMenu has found the badge view, and posts the update to the
     * UI thread.
     */
    fun updateFilterCount(value: Int) {
        if (filterCountView != null) runOnUiThread {
            updateFilterCountView(
                value
            )
        }

    }

    /**
     * Any non-zero filter shows the fixed text "1", because only the innings filter can be active.
     */
    private fun updateFilterCountView(value: Int) {
        if (value == 0) filterCountView!!.visibility = View.GONE else {
            filterCountView!!.visibility = View.VISIBLE
            filterCountView!!.text = "1"
        }
    }

    /**
     * Waits 200 ms and then takes a snapshot of the content for the blur.
     */
    fun showOverlayDelayed(contentView: View, overlayView: View) {
        Handler().postDelayed({
            showBlurredOverlay(contentView, overlayView)
        }, 200)
    }

    /**
     * Skips everything once the activity is finishing. The blurred overlay is set only when a blur
     * bitmap comes back, but the upgrade sheet opens either way.
     */
    private fun showBlurredOverlay(contentView: View, overlayView: View) {
        if (isFinishing) return

        val bitmap = Utils.getBitmapfromView(contentView)
        val blurredBitmap = Utils.getBlurBitmap(this, bitmap)

        blurredBitmap?.let {
            overlayView.background = BitmapDrawable(resources, it)
            Utils.animateVisible(overlayView)
        }
        openBottomSheetForBecomePro()

    }

    private fun redrawWagonWheel() {
        drawWagonWheel(-1)
    }


    /**
     * Fires when the single 800 ms story set in readIntentExtras ends, which happens only after
     * startStories in the fetch callback.
     */
    override fun onComplete() {
        showOverlayDelayed(
            findViewById<LinearLayout>(R.id.layWagonWheelData),
            findViewById<View>(R.id.viewWagonWheelLock)
        )
    }

    /**
     * With a single story there is no next or previous step to handle.
     */
    override fun onNext() {  }

    override fun onPrev() {  }


    /**
     * Shows the run-type legend as a horizontal list; tapping an entry redraws the wheel with that
     * entry's code.
     */
    fun setupLegend() {

        findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        val adapter =
            WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter
        findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The code is read back from the model's value string: "7" becomes 7, and a null
                // value becomes -1, which shows all shots. toInt throws on text that is not a
                // number.
                val obj = adapter.data[position]

                if (obj != null) {
                    if (obj is WagonWheelLegendsModel) {
                        drawWagonWheel(obj.value?.toInt() ?: -1)
                    }
                }
            }
        })
    }

    /**
     * Each value string is a run code that drawWagonWheel understands, with "7" meaning outs; no
     * entry gives a 3.
     */
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val legend = ArrayList<WagonWheelLegendsModel>()

        legend.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legend.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legend.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legend.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legend.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legend.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))

        return legend
    }

    /**
     * Chooses the batsman or bowler endpoint and sends the same player and filter fields to either
     * one.
     */
    fun fetchWagonWheelData() {

        val call: Call<JsonObject?>
        if (isBatsmanOrBowler) {

            call = NorviRex.apiClient.getBatsmanCareerWagonWheelData(

                Utils.udid(this),
                NorviRex.getApp().accessToken,playerId,
                if (Utils.isEmptyString(ballType)) null else ballType,
                tournamentIds,
                matchInnings, overs, year, tournamentCategory, matchCategoryIds
            )
        } else {

            call = NorviRex.apiClient.getBowlerCareerWagonWheelData(

                Utils.udid(this),
                NorviRex.getApp().accessToken,playerId,
                if (Utils.isEmptyString(ballType)) null else ballType, tournamentIds,
                matchInnings, overs, year, tournamentCategory, matchCategoryIds
            )
        }
        // The dialog is shown before the call is queued and hidden on both the error path and the
        // success path.
        dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue("getBatsmanWagonWheelData", call, object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {

                // On error the list stays null, so a later onRestart fetches again.
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    CommonUtilsKt.showBottomErrorBar(
                        this@PlayerCareerWagonWheelActivityKt,
                        errorResponse.message)
                    Utils.hideProgress(dialog)
                    return
                }
                // Without an error, the response is assumed to be present and its data to be a
                // JSON object.
                val resObj = response!!.data as JsonObject
                Logger.d("getBatsmanWagonWheelData $resObj")
                try {
                    val gson = Gson()
                    // The JSON is re-serialized and parsed into the model with Gson.
                    wagonWheel = gson.fromJson(resObj.toString(), WagonWheelData::class.java)
                    // typeOfRunsGraphData becomes the full list that every filter reads from.
                    wagonWheelData = wagonWheel!!.typeOfRunsGraphData as ArrayList<WagonWheelDataItem>
                    // The statement grid is filled before the wheel is drawn.
                    showStatement(wagonWheel!!.wagonWheelStatementData)

                    updateWagonWheelView()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                Utils.hideProgress(dialog)

                // Starts the story timer only when all of these hold: the paywall check passes,
                // the settings exist, careerLevelWagonWheel is 1, the user is not a guest, and
                // isPro is 0.
                if (CommonUtilsKt.checkIsBehindPayWallFeatures(
                        this@PlayerCareerWagonWheelActivityKt
                    )) {
                    if (NorviRex.getApp().premiumFeaturesSetting != null) {
                        if (NorviRex.getApp().premiumFeaturesSetting.careerLevelWagonWheel == 1 && !NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 0) {

                            findViewById<StoriesProgressView>(R.id.storiesView).startStories()
                        }
                    }
                }
            }
        })

    }

    /**
     * With no extras at all, the defaults are playerId 0, batting mode, an empty name and null
     * filter fields.
     */
    fun readIntentExtras() {
        playerId = if (intent.extras != null) intent.extras!!.getInt("playerId") else 0
        playerName = if (intent.extras != null) intent.extras!!.getString("playerName",
            "") ?: "" else ""
        isBatsmanOrBowler =
            if (intent.extras != null) intent.extras!!.getBoolean("isBatsman", true) else true
        matchInnings = if (intent.extras != null) intent.extras!!.getString("match_inning") else null
        teamIds = if (intent.extras != null) intent.extras!!.getString("teamId") else null
        tournamentIds = if (intent.extras != null) intent.extras!!.getString("tournament_id") else null
        overs = if (intent.extras != null) intent.extras!!.getString("overs") else null
        year = if (intent.extras != null) intent.extras!!.getString("year") else null
        tournamentCategory =
            if (intent.extras != null) intent.extras!!.getString(AppConstants.EXTRA_TOURNAMENT_CATEGORY) else null
        matchCategoryIds = if (intent.extras != null) intent.extras!!.getString("matchCategory") else null
        // Rebuilds the menu, which runs onCreateOptionsMenu and re-syncs the badge.
        invalidateOptionsMenu()
        title =
            playerName + " - " + if (isBatsmanOrBowler) getString(R.string.batting) else getString(R.string.bowling)

        //show ball type
        ballType = intent.extras?.getString("ball_type") ?: ""
        // Only the three known values show the ball label; any other value, "" included, leaves
        // tvBallType as the layout defines it.
        when (ballType) {
            "LEATHER" -> {
                findViewById<TextView>(R.id.tvBallType).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBallType).text= getString(R.string.leather_ball)
                findViewById<TextView>(R.id.tvBallType).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.leather_ball_stats, 0)

            }
            "TENNIS" -> {
                findViewById<TextView>(R.id.tvBallType).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBallType).text= getString(R.string.tennis_ball)
                findViewById<TextView>(R.id.tvBallType).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.tennis_ball_stats, 0)
            }
            "OTHER" -> {
                findViewById<TextView>(R.id.tvBallType).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBallType).text= getString(R.string.other_ball)
                findViewById<TextView>(R.id.tvBallType).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.other_ball_stats, 0)
            }
        }

        // One story of 800 ms works as the paywall timer, and this activity receives its
        // callbacks.
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesCount(1)
        findViewById<StoriesProgressView>(R.id.storiesView).setStoryDuration(800)
        findViewById<StoriesProgressView>(R.id.storiesView).setStoriesListener(this)
        // The unlock button opens the same upgrade sheet as the timer does.
        findViewById<LinearLayout>(R.id.lnrUnlockPro).setOnClickListener { view: View ->
            this@PlayerCareerWagonWheelActivityKt.onUnlockProClick(
                view
            )
        }
    }

    /**
     * The span comes from each item's spanSize; the layout manager argument is not read.
     */
    private fun getStatementSpanSize(
        list: List<TitleValueModel>,
        gridLayoutManager: GridLayoutManager?,
        position: Int
    ): Int {
        return list[position].spanSize.toInt()
    }


    /**
     * The codes match drawWagonWheel and the legend values; any other code gives an empty label.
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
     * Lays out a two-column grid in which each item sets its own span. A null or empty list hides
     * the divider, the grid and the whole statement block.
     */
    fun showStatement(itemData: List<TitleValueModel>?) {
        findViewById<RecyclerView>(R.id.rvWagonWheelStatement).layoutManager =
            GridLayoutManager(this, 2)

        findViewById<RecyclerView>(R.id.rvWagonWheelStatement).isNestedScrollingEnabled = false
        if (!itemData.isNullOrEmpty()) {
            var adapter = StatementAdapter(this, itemData)
            // The adapter's lastInningCount is always set to 0 here.
            val lastInningCount = 0
            adapter.lastInningCount = lastInningCount
            adapter.setSpanSizeLookup { gridLayoutManager, position ->
                getStatementSpanSize(
                    itemData,
                    gridLayoutManager,
                    position
                )
            }

            findViewById<RecyclerView>(R.id.rvWagonWheelStatement).adapter = adapter
            findViewById<View>(R.id.rawWagonWheelDivider).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvWagonWheelStatement).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layStatement).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.rawWagonWheelDivider).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvWagonWheelStatement).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layStatement).visibility = View.GONE
        }

    }
}
