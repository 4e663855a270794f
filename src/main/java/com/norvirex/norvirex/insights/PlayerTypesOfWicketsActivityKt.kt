/*
 * Shows a pie chart of how a player's wickets were taken, split by dismissal type, with a
 * row-based legend table and a total-wickets note beneath it. onCreate reads the intent extras and
 * styles the chart. It then either draws a list passed in the intent or fetches data from one of
 * four API endpoints, chosen by the tournament, card-type and upcoming flags. A successful
 * response is cached in typeOfWicketGraph, whose all, lhb and rhb lists feed drawWicketsChart. The
 * filter dialog reports back through onApplyFilter, which redraws from that cache without a new
 * request. The progress dialog, selectedFilter and isShowFilter are shared by the network
 * callback, the options menu and the stop/restart hooks.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.fragment.app.DialogFragment
import com.norvirex.android.util.ColorUtils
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
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_player_types_of_wickets.*
import org.json.JSONException
import retrofit2.Call

/**
 * Implements InsightsFilter so the filter dialog can hand the chosen option index back through
 * onApplyFilter.
 */
class PlayerTypesOfWicketsActivityKt : BaseActivity(), InsightsFilter {
    var playerId = 0
    var teamId = 0
    var matchId = 0
    var matchInning = 0
    /**
     * Set only for tournament matches in readIntentExtras, and force-unwrapped only in the
     * tournament bowling request.
     */
    private var tournamentId: Int? = null
    private var extraGroundId: Int? = null
    private var filterType: String? = null
    /**
     * Progress dialog opened before each request and hidden by the callback or by onStop; onStop
     * also uses its showing state to tell that a request is still in flight.
     */
    internal var dialog:Dialog?=null
    /**
     * Index of the active batter filter: 0 all, 1 left-handed, 2 right-handed, matching the order
     * of the options built in initFilterList.
     */
    private var selectedFilter = 0
    /**
     * Last parsed response; loadChartForFilter reads it without a null check.
     */
    internal var typeOfWicketGraph: PlayerTypeOfWicketGraph? = null
    internal var itemFilter: MenuItem? = null
    private var filterCountView: TextView? = null
    private var filterData:ArrayList<FilterModel>?=null
    /**
     * Precomputed chart data passed in the intent; when it is non-empty the activity draws it
     * directly and never fetches.
     */
    private var filterDataList:ArrayList<OutTypeGraph>?=null
    private var typeface: Typeface? = null

    var isTournamentPlayerWagonWheel = false
    /**
     * Drives the visibility of the filter menu item; set true only after a response with a
     * non-empty all list, and false after an error.
     */
    var isShowFilter = false
    /**
     * Tag sent to the filter dialog and compared in onApplyFilter, so only results for this chart
     * are acted on.
     */
    val FILTER_TYPE_OF_WICKETS = "filterTypesOfWickets"
    var overs = ""
    var playerName = ""
    var cardType = ""
    var isUpcomingInsight = false
    /**
     * Defaults for the upcoming-insights request; readIntentExtras overwrites both when a
     * ball_type extra is present.
     */
    var ballType = "TENNIS"
    var matchInnigs = 1

    override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                FirebaseHelper.getInstance(this)
                setContentView(R.layout.activity_player_types_of_wickets)
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                // Must run before initPieChart, because it creates the typeface that the legend,
                // entry labels and no-data paint are given.
                readIntentExtras()
                initPieChart(chartTypeOfWicket)
                // A non-empty list from the intent is drawn at once and the network is skipped;
                // otherwise the data is requested.
                if(filterDataList!=null&&filterDataList?.size!!>0){
                 drawWicketsChart(filterDataList)
                    }
                else{
                    fetchTypeOfWicketsData()
                }

            }

            /**
             * Only one filter can be active at a time, so the badge reads "1" for any non-zero
             * index and is hidden for "all". Does nothing until onCreateOptionsMenu has found the
             * badge view.
             */
            fun updateFilterCount(selectedFilter: Int){
                if(filterCountView!=null){
                    runOnUiThread {
                        if (selectedFilter == 0) {
                            filterCountView!!.visibility = View.GONE
                        } else {
                            filterCountView!!.visibility = View.VISIBLE
                            filterCountView!!.text = "1"
                        }
                    }
                }
            }

    /**
     * Picks the list for the current filter from the cached graph, for example selectedFilter 2
     * draws rhb. Any other index falls back to all. Throws if no response has been parsed yet.
     */
    fun loadChartForFilter() {
        val graph = typeOfWicketGraph!!

        val listToRender = when (selectedFilter) {
            0 -> graph.all
            1 -> graph.lhb
            2 -> graph.rhb
            else -> graph.all
        }

        drawWicketsChart(listToRender)
    }

    override fun onCreateOptionsMenu(menu: Menu):Boolean {
        // When the chart data came from the intent, no menu is inflated, so there is no filter to
        // offer.
        if (!intent.hasExtra("filter_data_list")){
                    menuInflater.inflate(R.menu.menu_search, menu)
                itemFilter = menu.findItem(R.id.action_filter)
                menu.findItem(R.id.action_search).isVisible = false
                // Stays hidden until a successful fetch sets isShowFilter and calls
                // invalidateOptionsMenu.
                itemFilter!!.isVisible = isShowFilter
                val actionView = menu.findItem(R.id.action_filter).actionView
                // The filter item uses a custom action view, so its clicks reach the listener
                // below rather than onOptionsItemSelected.
                filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
                updateFilterCount(selectedFilter)
                actionView.setOnClickListener {
                    // Builds the three options on first use, before they are parcelled into the
                    // dialog arguments.
                    initFilterList()
                    val infoDialog = FilterDialogFragmentKt.newInstance()
                    infoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

                    val args = Bundle()
                    args.putString("dialog_title", getString(R.string.type_of_wicket))
                    args.putString("filterType", FILTER_TYPE_OF_WICKETS)
                    args.putParcelableArrayList("filter_data", filterData as ArrayList<out Parcelable>)
                    // Passes the current index so the dialog opens with the active choice marked.
                    args.putInt("selectedFilter", selectedFilter)
                    args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                    infoDialog.arguments = args
                    infoDialog.isCancelable = true
                    infoDialog.show(supportFragmentManager, "fragment_alert")
                }

        }
        // Returns true even when nothing was inflated.
        return true
            }

            override fun onOptionsItemSelected(item: MenuItem): Boolean {
                // Home sets RESULT_OK and closes the activity with the slide transition; the event
                // still goes on to super.
                if (item.itemId == android.R.id.home) {
                    setResult(Activity.RESULT_OK)
                    Utils.finishActivitySlide(this)
                }
                return super.onOptionsItemSelected(item)
            }

            /**
             * Chooses the request. In tournaments, a bowling card uses the tournament bowler
             * endpoint, and any other card type uses the highlights endpoint with overs and
             * cardType. Otherwise a ball_type extra selects the upcoming-insights endpoint, and
             * the fallback is the plain bowler endpoint with playerId and teamId.
             */
            fun fetchTypeOfWicketsData() {
                val heroesCall: Call<JsonObject>
                if (isTournamentPlayerWagonWheel) {
                    heroesCall = if (cardType.equals(HighlightsData.newInstance().TYPE_BOWLING, ignoreCase = true)) {
                        NorviRex.apiClient.getTournamentBowlerTypesOfWicketsData(
                            Utils.udid(this),
                            NorviRex.getApp().accessToken,tournamentId!!,
                            extraGroundId!!,
                            playerId,matchId,matchInning,filterType)
                    }
                    else NorviRex.apiClient.getTournamentHighlightsTypesOfWicketsData(
                        Utils.udid(this),
                        NorviRex.getApp().accessToken,
                        matchId,
                        playerId,
                        overs,
                        matchInning,
                        cardType
                    )
                } else {
                    heroesCall = when {
                        isUpcomingInsight -> {
                            NorviRex.apiClient.getUpcomingInsightsBowlerTypesOfWicketsData(
                                Utils.udid(this),
                                NorviRex.getApp().accessToken,playerId,ballType, matchInnigs
                            )
                        }
                        else -> {
                            NorviRex.apiClient.getBowlerTypesOfWicketsData(
                                Utils.udid(this),
                                NorviRex.getApp().accessToken,
                                playerId,
                                teamId
                            )
                        }
                    }
                }
                // Stored in a field so that both the callback and onStop can hide it.
                dialog = Utils.showProgress(this, true)

                // The same tag is passed to cancelCall in onStop, so a request still running when
                // the screen stops is cancelled.
                ApiCallManager.enqueue("getPlayerTypesOfWicketsData", heroesCall, object : CallbackAdapter() {

        override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

        // On error the filter is marked hidden, but no menu rebuild is requested here, so the
        // change shows only when the menu is next rebuilt.
        if (err != null) {
            Logger.d("err $err")
            showBottomErrorBar(this@PlayerTypesOfWicketsActivityKt, err.message)
        Utils.hideProgress(dialog)
                isShowFilter = false
        return
    }

            // Expects the payload's data field to be a JSON object; it is converted back to a
            // string so Gson can map it onto PlayerTypeOfWicketGraph.
            val element = response!!.data as JsonObject
        Logger.d("getPlayerTypesOfWicketsData $element")

                try {
                    val gson = Gson()
                    typeOfWicketGraph = gson.fromJson(
                            element.toString(),
                            PlayerTypeOfWicketGraph::class.java
                    )

                    // Always draws the all list after a fetch, whatever selectedFilter holds. An
                    // empty or missing all list leaves the filter disabled.
                    if (typeOfWicketGraph != null && typeOfWicketGraph?.all?.isNotEmpty() == true) {
                        isShowFilter = true
                        drawWicketsChart(typeOfWicketGraph!!.all)
                    } else {
                        // No wickets: the chart is cleared so it shows its no-data text, and the
                        // legend table is emptied and hidden.
                        chartTypeOfWicket!!.clear()
                        chartTypeOfWicket!!.clear()
                        chartTypeOfWicketLegend!!.removeAllViews()
                        chartTypeOfWicketLegend!!.visibility = View.GONE
                    }
                    // Rebuilds the menu so the filter item follows the isShowFilter value just
                    // set.
                    invalidateOptionsMenu()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Reached after both the drawn and the cleared outcomes, so the spinner is dismissed
        // either way.
        Utils.hideProgress(dialog)
    }
    }
            )
            }

            /**
             * Converts dp to pixels for the current screen density; for example, 16 dp at density
             * 2.0 gives 32 px.
             */
            fun dipToPixels(dipValue: Float): Float {
                return TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics
                )
            }

            /**
             * Set when the screen stops while a request is still loading, so the request can be
             * repeated once the user returns.
             */
            private var reloadOnStart = false

            override fun onStop() {
                super.onStop()
                // A showing dialog means the request had not finished. The request is cancelled
                // below, so it is flagged to run again on restart.
                if (dialog?.isShowing == true) {
                    Utils.hideProgress(dialog)
                    reloadOnStart = true
                }
                ApiCallManager.cancelCall("getPlayerTypesOfWicketsData")
            }

            override fun onRestart() {
                super.onRestart()
                // The flag is cleared first, so each interrupted load is repeated only once.
                if (reloadOnStart) {
                    reloadOnStart = false
                    fetchTypeOfWicketsData()
                }
            }

            fun readIntentExtras() {
                playerId = intent.extras?.getInt("playerId", 0) ?: 0
                playerName = intent.extras?.getString("playerName", "")?:""
                if (intent.hasExtra("teamId")) {
                    teamId = intent.extras?.getInt("teamId", 0) ?: 0
                }
                if(intent.hasExtra("cardType")){
                    cardType = intent.extras?.getString("cardType","")?:""
                }
                if (intent.hasExtra("match_overs")) {
                    overs = intent.extras?.getString("match_overs","")?:""
                }

                // Only this list's presence later suppresses both the fetch and the filter menu.
                if (intent.hasExtra("filter_data_list")) {
                    filterDataList = intent.extras?.getParcelableArrayList("filter_data_list")
                }
                // The presence of ball_type switches to the upcoming-insights endpoint. Here
                // match_inning defaults to 1, while the tournament branch below reads it with a
                // default of 0.
                if (intent.hasExtra("ball_type")) {
                    ballType = intent.extras?.getString("ball_type")?:""
                    matchInnigs = intent.extras?.getInt("match_inning", 1)?:1
                    isUpcomingInsight = true
                    }
                title = playerName
                // Loads the font whose asset path is stored in a string resource; it is shared by
                // the chart text and value labels.
                typeface = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_sourcesans_pro_regular)
                )
                // Only an explicit true switches to the tournament endpoints and reads the
                // tournament, ground, match and inning ids.
                if (intent.hasExtra("is_tournament_match") && intent.getBooleanExtra("is_tournament_match", false)) {
                    isTournamentPlayerWagonWheel = true
                    tournamentId = intent.extras?.getInt("tournament_id", 0)
                    extraGroundId = intent.extras?.getInt("extra_ground_id", 0)
                    matchId = intent.extras?.getInt("match_id", 0) ?: 0
                    matchInning = intent.extras?.getInt("match_inning", 0) ?: 0
                    filterType = intent.extras?.getString("filterType","")
                }
            }

            /**
             * Rebuilds the legend as table rows, each with a colour swatch and a label taken from
             * the chart's computed legend. The loop stops one short of the colour count, so 4
             * legend colours give 3 rows.
             */
            fun buildLegendTable(tableLayout: LinearLayout?, pieChart: PieChart) {
                tableLayout!!.removeAllViews()

                val legend = pieChart.legend
                tableLayout.visibility = View.VISIBLE
                val colors = legend.colors
                val l = legend.labels
                // the last legend color is left out of the table
                var tableLegendCount = legend.colors.size-1

                var i = 0
                while (i < tableLegendCount) {
                    val tr = layoutInflater.inflate(
                            R.layout.table_row_legend,
                            tableLayout,
                            false
                    ) as TableRow
                    tableLayout.addView(tr)

                    val layoutColor = tr.getChildAt(0) as LinearLayout
                    val row_textview_title = tr.getChildAt(1) as TextView

                    layoutColor.setBackgroundColor(colors[i])
                    row_textview_title.text = l[i]
                    row_textview_title.isSelected = true
                    i++
                }
            }

            fun populatePieChart(
            pieChart: PieChart?,
            extraData: ArrayList<PieEntry>?,
            tableLayout: LinearLayout?
            ) {
                // Clears any previous data before new data is set, so an empty list leaves the
                // chart blank.
                if(pieChart!!.isEmpty.not()){
                    pieChart.clear()
                }
                // An empty entry list draws nothing and hides the table; the chart keeps its
                // no-data text.
                if (extraData!!.size > 0) {
                    val dataSet = PieDataSet(extraData, "")
                    dataSet.sliceSpace = 0f
                    dataSet.setDrawIcons(false)
                    dataSet.iconsOffset = MPPointF(0f, 40f)
                    dataSet.selectionShift = 2f
                    val colors = ColorUtils.getChartColor(this@PlayerTypesOfWicketsActivityKt)
                    dataSet.setColors(*colors)
                    val data = PieData(dataSet)
                    // Percent mode is on, so each slice shows its share rounded to a whole number.
                    // For example, 3 of 8 wickets is 37.5, which DecimalFormat's half-even
                    // rounding turns into "38".
                    data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
                    data.setValueTextSize(12f)
                    data.setValueTextColor(getResources().getColor(R.color.dark_gray))
                    data.setValueTypeface(typeface)
                    pieChart.setData(data)
                    // Clears any slice highlight left over from the previous data.
                    pieChart.highlightValues(null)
                    pieChart.invalidate()
                    pieChart.animateXY(1500, 1500)
                    // Built after setData, because the legend colours and labels it reads come
                    // from the new data set.
                    buildLegendTable(tableLayout, pieChart)
                } else {
                    tableLayout!!.removeAllViews()
                    tableLayout.visibility = View.GONE
                }
            }

            /**
             * Fills the list only once, so repeated dialog openings reuse the same objects. The
             * option order must match the index mapping in loadChartForFilter.
             */
            fun initFilterList(){
                if(filterData == null) filterData = ArrayList()
                filterData?.let { list ->
                    if(list.size==0){
                        list.add(FilterModel("All Batter", true))
                        list.add(FilterModel("Left Handed Batter", false))
                        list.add(FilterModel("Right Handed Batter", false))
                    }
                }
            }

            /**
             * Rotation is enabled here and disabled again further down, so the chart ends up
             * fixed. The built-in legend is switched off, and buildLegendTable draws a table of
             * rows instead.
             */
            fun initPieChart(chart: PieChart?) {
                chart!!.description.isEnabled = false
                chart.setDrawHoleEnabled(false)
                chart.rotationAngle = 0f
                chart.isRotationEnabled = true
                chart.isHighlightPerTapEnabled = true
                chart.setUsePercentValues(true)
                val legend = chart.legend
                legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                legend.orientation = Legend.LegendOrientation.HORIZONTAL
                legend.textColor = resources.getColor(R.color.white)
                legend.typeface = typeface
                legend.textSize = 14f
                legend.setDrawInside(false)
                legend.isEnabled = false
                chart.setEntryLabelColor(resources.getColor(R.color.pie_text))
                chart.setEntryLabelTypeface(typeface)
                chart.setEntryLabelTextSize(12f)
                chart.isRotationEnabled = false
                chart.setDrawEntryLabels(false)
                chart.tag = 1
                setNoChartMassage(chart)
            }

            /**
             * Styles the info paint used for the chart's no-data message: 16 dp text in the shared
             * typeface.
             */
            fun setNoChartMassage(chart: Chart<*>) {
                val paint = chart.getPaint(Chart.PAINT_INFO)
                paint.textSize = dipToPixels(16f)
                paint.color = resources.getColor(R.color.color_72797f)
                paint.typeface = typeface
            }


            /**
             * Creates a new marker for each draw. Every dismissal type adds to the total, but only
             * types with wickets become slices. For example, caught 5, bowled 2 and lbw 0 give a
             * total of 7 and two slices of about 71% and 29%.
             */
            fun drawWicketsChart(graphData: List<OutTypeGraph>?) {
                val mv: MarkerView = WormMarkerView(this@PlayerTypesOfWicketsActivityKt)

                mv.chartView = chartTypeOfWicket

                chartTypeOfWicket!!.marker = mv

                val extraData = ArrayList<PieEntry>()
                if (graphData != null && graphData.isNotEmpty()) {

                    var totalWickets = 0
                    for (i in graphData.indices) {

                        totalWickets += graphData[i].totalWickets

                        if (graphData[i].totalWickets > 0f) {
                            extraData.add(
                                    PieEntry(
                                            graphData[i].totalWickets.toFloat(),
                                            graphData[i].dismisstypeType,
                                            "${graphData[i].dismisstypeType} : ${graphData[i].totalWickets}"
                                    )
                            )
                        }

                    }

                    lnrTypeOfWicketNote.visibility = View.VISIBLE
                    // The leading space separates the number from the label text before it.
                    tvTypeOfWicketTotalWickets.text = " $totalWickets"

                    populatePieChart(
                            chartTypeOfWicket,
                            extraData,
                            chartTypeOfWicketLegend
                    )
                } else {
                    // Null or empty data only hides the total note; the chart and legend keep
                    // whatever was drawn before.
                    lnrTypeOfWicketNote.visibility = View.GONE
                    if (extraData.isNotEmpty()) {
                        extraData.clear()
                    }
                }

            }

            override fun onApplyFilter(integer: Int?, type: String?) {
                // Ignores a null index and callbacks for other filter types. The menu rebuild
                // below also runs updateFilterCount again through onCreateOptionsMenu.
                if (integer != null && type.equals(FILTER_TYPE_OF_WICKETS, ignoreCase = true)) {
                    selectedFilter = integer
                    loadChartForFilter()
                    updateFilterCount(selectedFilter)
                    invalidateOptionsMenu()
                }
            }
}
