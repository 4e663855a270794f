package com.norvirex.norvirex.insights

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.ScoreOnGround
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.orhanobut.logger.Logger

// Fragment that shows tournament and ground insights.
class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {

    internal var gson: Gson? = Gson()

    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var filterType2: String? = null
    private var filterType3: String? = null
    private var groundName: String? = null
    private var typeface: Typeface? = null
    internal var tournamentInsights: TournamentInsights? = null
    internal var scoreOnGround: ScoreOnGround? = null
    private var isGroundInsights: Boolean = false
    private var squaredImage: SquaredImageView? = null
    private var shareText: String? = null
    internal lateinit var shareView: View
    val FILTER_TYPE_OF_WICKETS: String = "FILTER_TYPE_OF_WICKETS"
    private var selectedFilter: Int? = null
    var isUserPro: Boolean = false

    fun onPlayerTypesOfWicketsClick(highlightsPlayerData: HighlightsPlayerData, adapterType: String) {
        val intent = Intent(activity, PlayerTypesOfWicketsActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        // A missing player, match or inning is sent as -1, and missing overs as the string "-1".
        // The receiving screen must treat these as "none".
        intent.putExtra("playerId", highlightsPlayerData.playerId ?: -1)
        intent.putExtra("playerName", highlightsPlayerData.name)
        intent.putExtra("match_id", highlightsPlayerData.matchId ?: -1)
        intent.putExtra("match_inning", highlightsPlayerData.inning ?: -1)
        intent.putExtra("match_overs", highlightsPlayerData.overs ?: "-1")
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType2)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    fun onPlayerWagonWheelClick(highlightsPlayerData: HighlightsPlayerData, adapterType: String) {
        val intent = Intent(activity, PlayerWagonWheelActivityKt::class.java)
        intent.putExtra("is_tournament_match", true)
        intent.putExtra("playerId", highlightsPlayerData.playerId ?: -1)
        // For the team most-runs card the team name is sent as playerName. The type check ignores
        // case.
        if (adapterType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, true)) {
            intent.putExtra("playerName", highlightsPlayerData.teamName)
        } else {
            intent.putExtra("playerName", highlightsPlayerData.name)
        }
        intent.putExtra("match_id", highlightsPlayerData.matchId ?: -1)
        intent.putExtra("match_inning", highlightsPlayerData.inning ?: -1)
        intent.putExtra("match_overs", highlightsPlayerData.overs ?: "-1")
        intent.putExtra("tournament_id", tournamentId)
        intent.putExtra("extra_ground_id", groundId)
        intent.putExtra("filterType", filterType2)
        intent.putExtra("cardType", adapterType)
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On request 102 the write permission is checked again rather than read from grantResults.
        // If it was refused, the share icons come back and an error bar is shown.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                setShareIconsVisible(true)
                if (activity != null) {
                    activity!!.showBottomErrorBar(getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Pending calls are cancelled by tag in onStop, so their results never reach a stopped
        // fragment. A new request needs its tag added here too.
        ApiCallManager.cancelCall("get-tournament-ground-insights-data")
        ApiCallManager.cancelCall("getTournamentTypesOfWicketSpinPace")
        ApiCallManager.cancelCall("getTournamentOverallStat")
        ApiCallManager.cancelCall("getTournamentTeams")
        ApiCallManager.cancelCall("getTournamentScores")
    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    /**
     * The help icon that opened the tooltip is set back to gray and forgotten, so a later hide has
     * nothing left to reset.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        if (squaredImage != null) {
            squaredImage!!.setImageResource(R.drawable.help_gray_18)
            squaredImage = null
        }
    }

    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        if (squaredImage != null)
            squaredImage!!.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPieChart(requireView().findViewById(R.id.chartWinningCount))
        setupPieChart(requireView().findViewById(R.id.chartTypeOfWickets))
        setupPieChart(requireView().findViewById(R.id.chartExtras))
        setupInsights()
    }

    private fun setCustomLegend(tableLayout: TableLayout?, pieChart: PieChart) {
        // A null table layout throws here. Rows from an earlier call are removed, so calling again
        // rebuilds the legend rather than adding to it.
        tableLayout!!.visibility = View.VISIBLE
        tableLayout.removeAllViews()

        val legend = pieChart.legend
        val legendColors = legend.colors

        // The loop stops one short of the legend's colour count, so the last legend entry never
        // gets a row. Labels are read by the same index, so labels and colours must stay in step.
        for (i in 0 until legend.colors.size - 1) {
            val tableRow: TableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            val layoutColorLegend: LinearLayout = tableRow.getChildAt(0) as LinearLayout
            val labelLegend = tableRow.getChildAt(1) as TextView
            labelLegend.textSize = 12.0F
            layoutColorLegend.setBackgroundColor(legendColors[i])
            labelLegend.text = legend.labels[i]
            tableLayout.addView(tableRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setData(tournamentId: Int?, groundId: Int?, teamIds: String?, filterType: String?) {
        Logger.e("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        filterType3 = teamIds
        filterType2 = filterType
        // Both ids must be non-null or this throws before any view is touched. The view must also
        // exist, since requireView() follows.
        loadGroundInsights(tournamentId!!, groundId!!, filterType)
        requireView().findViewById<CardView>(R.id.cardTeamAnalysis).visibility = View.VISIBLE
        resetCardVisibility()
        // Each new data set resets the wickets filter to 0, and the filter icon is refreshed to
        // match.
        selectedFilter = 0
        val imageView = requireView().findViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView
        checkIsFilterApplied(imageView, selectedFilter)
        // A tournament id of -1 with no filter is logged as a ground insights event. Any other mix
        // is logged as a tournament event with the filter in the tab name.
        if (tournamentId == -1 && filterType.isNullOrBlank()) {
            try {
                FirebaseHelper.getInstance(activity).logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                FirebaseHelper.getInstance(activity).logEvent("pro_tournament_insights_activity", "tabName", "Ground - $filterType", "tournamentId", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setGroundInsightsData(tournamentId: Int?, groundId: Int?, filterType: String?, groundName: String?) {
        Logger.e("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType2 = filterType
        this.groundName = groundName
        this.isGroundInsights = true
        // The ground screen hides the team analysis card, while setData shows it. isGroundInsights
        // stays true for the rest of this fragment's life.
        loadGroundInsights(tournamentId!!, groundId!!, filterType)
        requireView().findViewById<CardView>(R.id.cardTeamAnalysis).visibility = View.GONE
        resetCardVisibility()
        selectedFilter = 0
        val imageView = requireView().findViewById(R.id.ivFilterTypeOfWickets) as SquaredImageView
        checkIsFilterApplied(imageView, selectedFilter)
        try {
            FirebaseHelper.getInstance(activity).logEvent("pro_ground_insights_activity", "groundId", groundId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setNoChartMassage(chart: Chart<*>) {
        val p = chart.getPaint(Chart.PAINT_INFO)
        // Set size, color and typeface of the no chart data message
        p.textSize = dipToPixels(16.0F)
        // The message paint is sized in density-independent units, so it looks the same on every
        // screen density.
        p.color = requireContext().resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        // The icon is kept even when the message is empty, so a later show or hide callback may
        // still recolour it.
        if (view is SquaredImageView)
            squaredImage = view
        if (msg.isNullOrEmpty())
            return
        Tooltip.make(
                requireActivity(),
                Tooltip.Builder(101)
                        .withStyleId(R.style.ToolTipLayout)
                        .anchor(view, Tooltip.Gravity.BOTTOM)
                        .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                        .fitToScreen(true)
                        .text(msg)
                        .withOverlay(false)
                        .withCallback(this)
                        .withArrow(true)
                        .typeface(typeface)
                        .build()
        ).show()
    }

    private fun loadTypesOfWicketsGraph() {
        // Filter 0 and any unknown value show all wickets, 1 shows left-handed batters and 2
        // right-handed. Every level from insights down to data must be loaded, or this throws.
        when (selectedFilter) {
            0 -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
            1 -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.lhb)
            2 -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.rhb)
            else -> setTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
        }
    }

    private fun flattenHighlights(highlightsData: List<HighlightsData>): List<HighlightsPlayerData> {
        val highlightsPlayerDataList = ArrayList<HighlightsPlayerData>()
        // A group's title goes only on its first item and its extra note only on its last, so the
        // flat list shows one header and one footer per group. Other items get "" rather than
        // null. This mutates the passed-in items, and any group with null data or type throws.
        for (indexOfGroupItems in highlightsData.indices) {
            for (indexOfGroupItem in highlightsData[indexOfGroupItems].data!!.indices) {
                val data = highlightsData[indexOfGroupItems].data!![indexOfGroupItem]
                data.title = if (indexOfGroupItem == 0) highlightsData[indexOfGroupItems].title else ""
                data.itemTypeId = resolveHighlightType(highlightsData[indexOfGroupItems].type)
                data.itemTypeName = highlightsData[indexOfGroupItems].type!!
                data.extraNote = if (indexOfGroupItem == highlightsData[indexOfGroupItems].data!!.size - 1) {
                    highlightsData[indexOfGroupItems].extraNote
                } else {
                    ""
                }
                highlightsPlayerDataList.add(data)
            }
        }
        return highlightsPlayerDataList
    }

    companion object {
        @JvmStatic
        fun spanSizeOf(models: List<TitleValueModel>, gridLayoutManager: GridLayoutManager, pos: Int): Int {
            return models[pos].spanSize
        }
    }
}
