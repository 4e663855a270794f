package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.MatchScoreModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

// This file shows one section of the MatchBattingInsightFragment class. This section handles the
// permission result, scroll and tooltip callbacks, view setup, the inning filter list, and the loading
// of the highest run over, maiden over and match score insight cards.
// Members used here but declared in other parts of the class:
//   var gson: Gson
//   var highestRunInOverModel: HighestRunInOverModel
//   var maidenOverInInningModel: MaidenOverInInningModel
//   var matchScoreModel: MatchScoreModel
//   fun logBattingInsightView(cardName: String)
//   fun bindHighestRunInOverViews()
//   fun bindMaidenOverCards()
//   fun bindMatchScore()
//   fun showLockOverlay(overlayView: View, bgView: View, graphConfig: GraphConfig)
//   fun setIconsVisibility(isShow: Boolean)
//   fun saveShareImage()
//   fun getPastMatchQuickInsights()
//   fun setupBarChart(chart: BarChart)
//   fun setupViews()
class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter, NestedScrollView.OnScrollChangeListener, Tooltip.Callback {
    private val readWritePermission = 102
    internal lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    var typeface: Typeface? = null
    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    var playerLegendAdapter: PlayerLegendAdaperKt? = null
    var bestBatsmanAdapter: BestBatsmanAdapter? = null
    var secondaryBestBatsmanAdapter: BestBatsmanAdapter? = null

    var matchId = 0

    var anchorImageView: SquaredImageView? = null

    var filterList: ArrayList<FilterModel>? = null
    var selectedPosition: Int? = null
    var displayMode: Int? = null
    var filterValueThree: Int? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_match_batting_insights, container, false)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == readWritePermission) {

            // The permission is read again from the activity instead of trusting grantResults, and
            // the share image is saved only when write storage access is granted now.
            if (ContextCompat.checkSelfPermission(this.requireActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveShareImage()
            } else {
                // The share and action icons are shown again on denial so the screen is not left
                // in the state used while capturing the image.
                setIconsVisibility(true)
                activity?.showBottomErrorBar( getString(R.string.permission_not_granted))
            }
        }
    }

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {


        // The last child of the scroll view is measured; diff reaches 0 when its bottom lines up
        // with the visible bottom edge, for example bottom 2000, height 800 and scrollY 1200 give
        // 0.
        val view = v!!.getChildAt(v.childCount - 1)
        val diff: Int = view.bottom - (v.height + v.scrollY)
        Logger.d("Diff > $diff")
    }

    override fun onStop() {
        super.onStop()
        // Each tag matches the one passed to ApiCallManager.enqueue for that insight, so callbacks
        // for cards that are still loading do not arrive after the fragment stops.
        ApiCallManager.cancelCall("get_batting_runcomparision_insights")
        ApiCallManager.cancelCall("get_highest_run_over_insights")
        ApiCallManager.cancelCall("get_batting_overcomparision_insights")
        ApiCallManager.cancelCall("get_best_five_over_insights")
        ApiCallManager.cancelCall("get_maiden_over_in_inning_insights")
        ApiCallManager.cancelCall("get_best_batsman_in_inning_insights")
        ApiCallManager.cancelCall("get_match_score_insights")
        ApiCallManager.cancelCall("get_best_partnership_in_inning_insights")
        ApiCallManager.cancelCall("get_boundary_comparison_insights")
        ApiCallManager.cancelCall("getPastMatchQuickInsights")
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {

        // The help icon is reset to gray and the anchor cleared, so the next tooltip sets its own
        // anchor and onTooltipShown turns only that icon green.
        anchorImageView?.setImageResource(R.drawable.help_gray_18)
        anchorImageView = null
    }


    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        anchorImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are set up before the three comparison charts are configured, and all of them are
        // looked up from the inflated view.
        setupViews()
        val chartRunComparision = requireView().findViewById<BarChart>(R.id.chartRunComparision)
        setupBarChart(chartRunComparision)
        val chartOverComparision = requireView().findViewById<BarChart>(R.id.chartOverComparision)
        setupBarChart(chartOverComparision)
        val chartBoundaryComparision = requireView().findViewById<BarChart>(R.id.chartBoundaryComparision)
        setupBarChart(chartBoundaryComparision)

    }

    /**
     * The list is cleared before the two inning options are added, so repeated calls do not
     * duplicate entries; the first inning option always starts selected.
     */
    fun populateFilters() {
        if (filterList == null) {
            filterList = ArrayList()
        }

        filterList?.let { list ->
            list.clear()
            list.add(FilterModel("Both Team 1st Inning", true))
            list.add(FilterModel("Both Team 2nd Inning", false))
        }
    }

    fun loadHighestRunOverInsights() {
        ApiCallManager.enqueue("get_highest_run_over_insights", NorviRex.apiClient.getMatchHighestRunInOverInsight(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Late responses after the fragment is detached are dropped, because requireView
                // below would throw without a view.
                if (!isAdded) return // not attached

                if (err != null) {
                    Logger.d("err $err")
                    // On error the whole card is hidden instead of showing empty data.
                    requireView().findViewById<CardView>(R.id.cardHighestRunOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                // The payload is cast to JsonObject and parsed into the model before any binding
                // runs.
                val data = response?.data as JsonObject
                Logger.d("get_highest_run_over_insights $data")
                highestRunInOverModel = gson.fromJson(data.toString(), HighestRunInOverModel::class.java)
                bindHighestRunInOverViews()

                // The inning filter is hidden when the match info reports only one inning, since
                // there is no second inning to switch to.
                if (highestRunInOverModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility = View.GONE

                } else
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver).visibility = View.VISIBLE

                // The statement list is shown only when the response contains statements;
                // otherwise the list keeps its layout visibility.
                if (highestRunInOverModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).visibility = View
                        .VISIBLE
                    // Nested scrolling is turned off so the list scrolls together with the outer
                    // NestedScrollView.
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val statmentAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, highestRunInOverModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementHighestRun).adapter = statmentAdaperKt
                }

                logBattingInsightView(highestRunInOverModel.graphConfig.name)

                // The video help icon appears only when a non-blank help video is set in the graph
                // config.
                requireView().findViewById<SquaredImageView>(R.id.ivVideoHighestRunOver).visibility =
                    if (!highestRunInOverModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else
                        View.GONE
                // The lock overlay is applied last, after the data views are bound, using the
                // access rules in the graph config.
                showLockOverlay(requireView().findViewById(R.id.viewHighestRunOverLock), requireView().findViewById(R
                    .id.lnrHighestRunOverData), highestRunInOverModel.graphConfig)
            }
        })
    }

    fun loadMaidenOverInsights() {
        ApiCallManager.enqueue("get_maiden_over_in_inning_insights", NorviRex.apiClient.getMaidenOversInInning(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Responses after detaching are dropped before requireView is used.
                if (!isAdded) return // not attached

                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardMaidenOver).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = response?.data as JsonObject
                Logger.d("get_maiden_over_in_inning_insights $data")
                maidenOverInInningModel =
                    gson.fromJson(data.toString(), MaidenOverInInningModel::class.java)

                bindMaidenOverCards()


                // A single-inning match needs no inning filter, so the filter icon is hidden.
                if (maidenOverInInningModel.matchInfo.inning == 1) {
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = View.GONE

                } else
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver).visibility = View.VISIBLE

                // Statements are bound only when the list is non-empty.
                if (maidenOverInInningModel.statement.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).isNestedScrollingEnabled =
                        false
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val statmentAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, maidenOverInInningModel.statement)
                    requireView().findViewById<RecyclerView>(R.id.recycleStatementMaidenOver).adapter = statmentAdaperKt
                }


                logBattingInsightView(maidenOverInInningModel.graphConfig.name)

                // The help video icon is visible only when a non-blank video is set.
                requireView().findViewById<SquaredImageView>(R.id.ivVideoMaidenOver).visibility =
                    if (!maidenOverInInningModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else
                        View.GONE

                showLockOverlay(requireView().findViewById(R.id.viewMaidenOverLock), requireView().findViewById(R.id.lnrMaidenOverData), maidenOverInInningModel.graphConfig)
            }
        })
    }

    fun loadMatchScoreInsights() {
        val progressDialog  =Utils.showProgress(activity,true)
        ApiCallManager.enqueue("get_match_score_insights", NorviRex.apiClient.getMatchScoreInsight(Utils.udid(activity), NorviRex.getApp().accessToken, matchId), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return // not attached
                // The progress dialog shown before the request is hidden only once the fragment is
                // still added; a response that arrives after detaching returns first and leaves it
                // up.
                Utils.hideProgress(progressDialog)
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardMatchScore).visibility = View.GONE
                    // Quick insights are loaded after the match score call on both the error and
                    // success paths, so a failed score request still lets the next card load.
                    getPastMatchQuickInsights()
                    return
                }
                gson = Gson()
                val data = response?.data as JsonObject
                Logger.d("get_match_score_insights $data")
                matchScoreModel = gson.fromJson(data.toString(), MatchScoreModel::class.java)

                // Re-checked after parsing so the host activity is only cast and updated while the
                // fragment is still attached; the screen title and shared score data come from
                // teamA and teamB of this response.
                if (isAdded) {
                    (activity as PastMatchInsightActivityKT).setTitleText(matchScoreModel.teamA.name + " vs " + matchScoreModel.teamB.name)
                    bindMatchScore()
                    (activity as PastMatchInsightActivityKT).setMatchScoreData(matchScoreModel)
                    getPastMatchQuickInsights()
                }
            }
        })
    }

}
