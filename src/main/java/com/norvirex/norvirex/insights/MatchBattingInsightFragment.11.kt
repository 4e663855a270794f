package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {
    var typeface: Typeface? = null
    var matchId = -1
    internal var gson = Gson()
    var highestRunOverAdapter2: HighestRunOverAdaperKt? = null
    var playerLegendAdapter2: PlayerLegendAdaperKt? = null
    var playerLegendAdapter22: PlayerLegendAdaperKt? = null
    var playerLegendAdapter3: PlayerLegendAdaperKt? = null
    var selectedPosition: Int? = null
    var displayMode: Int? = null
    var filterValueThree: Int? = null
    var boundaryComparisonFilter: Int? = null
    var filterValueFive: Int? = null
    var bestBatsmanFilter: Int? = null
    var bestPartnershipFilter: Int? = null

    internal var bestFiveOver = BestFiveOverModel()
    internal var bestPartnershipModel = BestPartnershipModel()
    internal var boundaryComparisonModel = BoundaryComparisonModel()

    fun loadBestFiveOverInsights() {
        ApiCallManager.enqueue("get_best_five_over_insights",
            NorviRex.apiClient.getBestFiveOvers(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                @SuppressLint("ResourceType")
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached; without this check
                    // requireView() would throw because there is no view to update.
                    if (!isAdded) {
                        return
                    }
                    // On any error the whole card is hidden rather than left showing stale or
                    // empty chart content.
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardBestFiveOver).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()

                    // This is an unchecked cast: a null response or data that is not a JsonObject
                    // throws here instead of being handled like an error.
                    val data: JsonObject = response?.data as JsonObject
                    Logger.d("get_best_five_over_insights $data")
                    // The parsed model replaces the field, so filter callbacks that redraw later
                    // use this latest response.
                    bestFiveOver = gson.fromJson(data.toString(), BestFiveOverModel::class.java)

                    // The chart is set up only when there is at least one graph point; with an
                    // empty list the chart views are left as they were.
                    if (bestFiveOver.graphData.size > 0) {
                        setupBestFiveOver()
                    }

                    if (bestFiveOver.statement.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).visibility =
                            View.VISIBLE
                        // Nested scrolling is turned off so the statement list scrolls with the
                        // outer NestedScrollView instead of capturing the gesture itself.
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        val statmentAdapter = StatmentAdaperKt(
                            activity,
                            R.layout.raw_insights_statements,
                            bestFiveOver.statement
                        )
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBestFiveOver).adapter =
                            statmentAdapter
                    }
                    // graphConfig is read here without a null check, but the next statement uses a
                    // safe call on it, so a missing config fails at this line first.
                    logBattingInsightView(bestFiveOver.graphConfig.name)
                    // The help video icon is shown only when a non-blank video value is present.
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBestFiveOver).visibility =
                        if (bestFiveOver.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    // The lock overlay is applied last, after the data views are filled, so it
                    // decides the final visibility of the content already bound.
                    showLockOverlay(
                        requireView().findViewById(R.id.viewBestFiveOverLock),
                        requireView().findViewById<LinearLayout>(R.id.lnrBestFiveOverData),
                        bestFiveOver.graphConfig
                    )
                }
            })
    }

    /**
     * This follows the same flow as the best five over load: fetch for matchId, hide the card on
     * error, otherwise parse, bind, log and apply the lock overlay.
     */
    fun loadBestPartnershipInsights() {
        ApiCallManager.enqueue("get_best_partnership_in_inning_insights",
            NorviRex.apiClient.getBestPartnershipInInning(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                @SuppressLint("ResourceType")
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardBestPartnership).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()

                    val data: JsonObject = response?.data as JsonObject
                    Logger.d("get_best_partnership_in_inning_insights $data")
                    bestPartnershipModel =
                        gson.fromJson(data.toString(), BestPartnershipModel::class.java)
                    // The filter icon is hidden only when the match info reports inning 1. It is
                    // shown when the inning is missing or has any other value. The !! is reached
                    // only after the null check on the left has failed.
                    if (bestPartnershipModel.matchInfo.inning == null || bestPartnershipModel.matchInfo.inning!!.toInt() != 1)
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership)
                            .visibility =
                            View.VISIBLE
                    else
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership)
                            .visibility = View.GONE

                    // Unlike the best five over chart, this chart is set up with no emptiness
                    // check, so setupBestPartnershipChart must cope with an empty model.
                    setupBestPartnershipChart()

                    if (bestPartnershipModel.statement.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        val statmentAdapter = StatmentAdaperKt(
                            activity,
                            R.layout.raw_insights_statements,
                            bestPartnershipModel.statement
                        )
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementPartnerShip).adapter =
                            statmentAdapter
                    }
                    logBattingInsightView(bestPartnershipModel.graphConfig.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBestPartnership).visibility =
                        if (bestPartnershipModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    showLockOverlay(
                        requireView().findViewById(R.id.viewBestPartnershipLock),
                        requireView().findViewById<LinearLayout>(R.id.lnrBestPartnershipData),
                        bestPartnershipModel.graphConfig
                    )
                }
            })
    }

    /**
     * The flow matches the other loaders. The differences are that the title and axis labels come
     * from graphConfig, and the chart is drawn before the filter icon is decided.
     */
    fun loadBoundaryComparisonInsights() {
        ApiCallManager.enqueue("get_boundary_comparison_insights",
            NorviRex.apiClient.getBoundaryComparisonInsight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken, matchId
            ),
            object : CallbackAdapter() {
                @SuppressLint("ResourceType")
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardBoundaryComparision).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()

                    val data: JsonObject = response?.data as JsonObject
                    Logger.d("get_boundary_comparison_insights $data")
                    boundaryComparisonModel =
                        gson.fromJson(data.toString(), BoundaryComparisonModel::class.java)

                    // The title and axis text are taken from graphConfig with no null check, so a
                    // response without a config fails here.
                    requireView().findViewById<TextView>(R.id.tvBoundaryComparisionTitle).text =
                        boundaryComparisonModel.graphConfig.name
                    requireView().findViewById<TextView>(R.id.tvBoundaryComparisionXaxis).text =
                        boundaryComparisonModel.graphConfig.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvBoundaryComparisionYaxis).text =
                        boundaryComparisonModel.graphConfig.yAxisText
                    showBoundaryComparison()
                    // This uses the same inning rule as best partnership: the filter is offered
                    // unless the match info reports inning 1.
                    if (boundaryComparisonModel.matchInfo.inning == null || boundaryComparisonModel.matchInfo.inning!!.toInt() != 1)
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision)
                            .visibility =
                            View.VISIBLE
                    else
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision)
                            .visibility = View.GONE

                    if (boundaryComparisonModel.statement.size > 0) {
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).isNestedScrollingEnabled =
                            false
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).layoutManager =
                            LinearLayoutManager(
                                activity,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        val statmentAdapter = StatmentAdaperKt(
                            activity,
                            R.layout.raw_insights_statements,
                            boundaryComparisonModel.statement
                        )
                        requireView().findViewById<RecyclerView>(R.id.recycleStatementBoundaryComparision).adapter =
                            statmentAdapter
                    }

                    logBattingInsightView(boundaryComparisonModel.graphConfig.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBoundaryComparision).visibility =
                        if (boundaryComparisonModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    showLockOverlay(
                        requireView().findViewById(R.id.viewBoundaryComparisionLock),
                        requireView().findViewById<LinearLayout>(R.id.lnrBoundaryComparisionData),
                        boundaryComparisonModel.graphConfig
                    )
                }
            })
    }

    /**
     * The type string picks which chart the filter applies to, from "0" to "6", compared
     * case-insensitively. Each branch saves identity into that chart's filter field, updates that
     * chart's filter icon, and then redraws the chart. Any other type, including null, falls
     * through the when and does nothing.
     */
    override fun onApplyFilter(identity: Int?, type: String?) {
        when {
            type.equals("0", true) -> {
                selectedPosition = identity
                // The field is assigned before the icon state and the redraw, because both read
                // the stored value and not the argument.
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterRunComparision),
                    selectedPosition
                )
                populateRunComparison()
            }

            type.equals("1", true) -> {
                displayMode = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterHighestRunOver),
                    displayMode
                )
                bindHighestRunInOverViews()
            }

            type.equals("2", true) -> {
                filterValueThree = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterOverComparision),
                    filterValueThree
                )
                setupOverComparisonChart()
            }

            // Type "3" writes filterValueFive and drives the maiden over card. The field names do
            // not follow the type numbers.
            type.equals("3", true) -> {
                filterValueFive = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterMaidenOver),
                    filterValueFive
                )
                bindMaidenOverCards()
            }

            type.equals("4", true) -> {
                bestBatsmanFilter = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestBatsman),
                    bestBatsmanFilter
                )
                setupBestBatsman()
            }

            // Best partnership redraws from the model saved by the last successful load. Before
            // any load, that model is the default empty instance.
            type.equals("5", true) -> {
                bestPartnershipFilter = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBestPartnership),
                    bestPartnershipFilter
                )
                setupBestPartnershipChart()
            }

            // Type "6" maps to the boundary comparison filter, even though that field is declared
            // ahead of filterValueFive.
            type.equals("6", true) -> {
                boundaryComparisonFilter = identity
                checkIsFilterApplied(
                    requireView().findViewById<SquaredImageView>(R.id.ivFilterBoundaryComparision),
                    boundaryComparisonFilter
                )
                showBoundaryComparison()
            }

        }
    }
}
