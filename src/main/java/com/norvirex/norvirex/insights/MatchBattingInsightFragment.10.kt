package com.norvirex.norvirex.insights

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
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.RunComparisionModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {
    internal lateinit var gson: Gson
    var matchId = 0
    internal lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    private var typeface: Typeface? = null
    private var highestRunOverAdapter2: HighestRunOverAdaperKt? = null
    internal lateinit var runComparisionModel: RunComparisionModel
    internal lateinit var overComparisonModel: OverComparisonModel

    var maidenOverAdapter: MaidenOverinInningAdaperKt? = null
    var maidenOverAdapter2: MaidenOverinInningAdaperKt? = null
    var selectedPosition: Int? = null
    private var playerLegendAdapter: PlayerLegendAdaperKt? = null
    private var playerLegendAdapter22: PlayerLegendAdaperKt? = null
    private var playerLegendAdapter3: PlayerLegendAdaperKt? = null
    /**
     * Get over comparison insight
     *
     */
    fun loadOverComparisonInsights() {
        // The tag passed here identifies this request to ApiCallManager; the match is selected by
        // matchId, so it must be set before this is called.
        ApiCallManager.enqueue(
            "get_batting_overcomparision_insights",
            NorviRex.apiClient.getMatchBattingOverComparisonInsight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The response can arrive after the fragment has been removed; returning here
                    // keeps the view lookups below from running without an attached view.
                    if (!isAdded) return

                    // On any error the whole over comparison card is hidden rather than shown
                    // half-filled.
                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardOverComparision).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    // The payload is re-serialised to a string and parsed into the model, so field
                    // names in the JSON must match OverComparisonModel.
                    var mainRootObject: JsonObject? = response?.data as JsonObject
                    Logger.d("get_batting_overcomparision_insights " + mainRootObject)

                    overComparisonModel = gson.fromJson(
                        mainRootObject.toString(),
                        OverComparisonModel::class.java
                    )

                    view!!.findViewById<TextView>(R.id.tvOverComparisionTitle).text =
                        overComparisonModel.graphConfig.name
                    view!!.findViewById<TextView>(R.id.tvOverComparisionXaxis).text =
                        overComparisonModel.graphConfig.xAxisText
                    view!!.findViewById<VerticalTextView>(R.id.tvOverComparisionYaxis).text =
                        overComparisonModel.graphConfig.yAxisText

                    setupOverComparisonChart()


                    // The filter icon is shown unless the match info reports exactly inning 1; a
                    // missing inning value also shows it.
                    if (overComparisonModel.matchInfo.inning == null || overComparisonModel.matchInfo.inning != 1) {
                            view!!.findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<SquaredImageView>(R.id.ivFilterOverComparision).visibility = View.GONE
                    }

                    //Statement
                    if (overComparisonModel.statement.size > 0) {
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).visibility = View.VISIBLE

                        // Nested scrolling is turned off so the statement list scrolls with the
                        // enclosing NestedScrollView instead of on its own.
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).isNestedScrollingEnabled = false
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
                        val statementAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, overComparisonModel.statement)
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementOverComparision).adapter = statementAdaperKt
                    }

                    logBattingInsightView(overComparisonModel.graphConfig.name)

                    // The help video icon appears only when the config carries a non-blank video
                    // value; null and whitespace-only both hide it.
                    view!!.findViewById<SquaredImageView>(R.id.ivVideoOverComparision).visibility = if(overComparisonModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    // The lock overlay is applied last, after the data layout has been filled, and
                    // is driven by the graph config.
                    showLockOverlay(
                        view!!.findViewById(R.id.viewOverComparisionLock),
                        view!!.findViewById<LinearLayout>(R.id.lnrOverComparisionData),
                        overComparisonModel.graphConfig
                    )
                }
            }
        )
    }

    /**
     * Get run comparison insights
     *
     */
    fun loadRunComparisonInsights() {
        ApiCallManager.enqueue(
            "get_batting_runcomparision_insights",
            NorviRex.apiClient.getMatchBattingRunComparisonInsight(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The response can arrive after the fragment has been removed; returning here
                    // keeps the view lookups below from running without an attached view.
                    if (!isAdded) return

                    // On any error the whole run comparison card is hidden rather than shown
                    // half-filled.
                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardRunComparision).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    var mainRootObject: JsonObject? = response?.data as JsonObject
                    Logger.d("get_batting_runcomparision_insights " + mainRootObject)

                    runComparisionModel = gson.fromJson(
                        mainRootObject.toString(),
                        RunComparisionModel::class.java
                    )

                    view!!.findViewById<TextView>(R.id.tvRunComparisionTitle).text =
                        runComparisionModel.graphConfig.name
                    view!!.findViewById<TextView>(R.id.tvRunComparisionXaxis).text =
                        runComparisionModel.graphConfig.xAxisText
                    view!!.findViewById<VerticalTextView>(R.id.tvRunComparisionYaxis).text =
                        runComparisionModel.graphConfig.yAxisText

                    populateRunComparison()


                    // The filter icon is shown unless the match info reports exactly inning 1; a
                    // missing inning value also shows it.
                    if (runComparisionModel.matchInfo.inning == null || runComparisionModel.matchInfo.inning != 1) {
                            view!!.findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<SquaredImageView>(R.id.ivFilterRunComparision).visibility = View.GONE
                    }

                    //Statement
                    if (runComparisionModel.statement.size > 0) {
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).visibility = View.VISIBLE

                        // Nested scrolling is turned off so the statement list scrolls with the
                        // enclosing NestedScrollView instead of on its own.
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).isNestedScrollingEnabled = false
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
                        val statementAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, runComparisionModel.statement)
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementRunComparision).adapter = statementAdaperKt
                    }

                    logBattingInsightView(runComparisionModel.graphConfig.name)
                    // The help video icon appears only when the config carries a non-blank video
                    // value; null and whitespace-only both hide it.
                    view!!.findViewById<SquaredImageView>(R.id.ivVideoRunComparision).visibility = if(runComparisionModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    // The lock overlay is applied after a 600 ms delay, giving the run comparison
                    // data layout time to be populated before the overlay is sized against it; the
                    // isAdded check inside is needed because the fragment may be detached by the
                    // time the delay ends.
                    view!!.findViewById<LinearLayout>(R.id.lnrRunComparisionData).postDelayed({
                        if (isAdded) {
                            showLockOverlay(
                                view!!.findViewById(R.id.viewRunComparisionLock),
                                view!!.findViewById<LinearLayout>(R.id.lnrRunComparisionData),
                                runComparisionModel.graphConfig
                            )
                        }
                    }, 600L)
                }
            }
        )
    }

    /**
     * Get best batsman in inning insights
     *
     */
    fun loadBestBatsmanInInningInsights() {
        // Loads the best batsman card and then always moves on to partnership insights, on both
        // the error and the success path.
        ApiCallManager.enqueue(
            "get_best_batsman_in_inning_insights",
            NorviRex.apiClient.getBestBatsmanInInning(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The response can arrive after the fragment has been removed; returning here
                    // keeps the view lookups below from running without an attached view.
                    if (!isAdded) return
                    if (err != null) {
                        Logger.d("err $err")
                        view!!.findViewById<CardView>(R.id.cardBestBatsman).visibility = View.GONE
                        // The partnership load is chained here as well as after a successful
                        // render, so a failed best-batsman call does not stop the next insight
                        // from loading.
                        loadBestPartnershipInsights()
                        return
                    }

                    gson = Gson()
                    var mainRootObject: JsonObject? = response?.data as JsonObject
                    Logger.d("get_best_batsman_in_inning_insights " + mainRootObject)

                    bestBatsmanInInningModel = gson.fromJson(
                        mainRootObject.toString(),
                        BestBatsmanInInningModel::class.java
                    )

                    // The filter icon is shown unless the match info reports exactly inning 1; a
                    // missing inning value also shows it.
                    if (bestBatsmanInInningModel.matchInfo.inning == null || bestBatsmanInInningModel.matchInfo.inning != 1) {
                            view!!.findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<SquaredImageView>(R.id.ivFilterBestBatsman).visibility = View.GONE
                    }

                    // Best batsman content is filled in before the statements and lock overlay,
                    // matching the order used by the other cards.
                    setupBestBatsman()

                    //Statement
                    if (bestBatsmanInInningModel.statement.size > 0) {
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).visibility = View.VISIBLE

                        // Nested scrolling is turned off so the statement list scrolls with the
                        // enclosing NestedScrollView instead of on its own.
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).isNestedScrollingEnabled = false
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
                        val statementAdaperKt = StatmentAdaperKt(activity, R.layout.raw_insights_statements, bestBatsmanInInningModel.statement)
                        view!!.findViewById<RecyclerView>(R.id.recycleStatementBestBatsman).adapter = statementAdaperKt
                    }

                    logBattingInsightView(bestBatsmanInInningModel.graphConfig.name)
                    // The help video icon appears only when the config carries a non-blank video
                    // value; null and whitespace-only both hide it.
                    view!!.findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).visibility = if(bestBatsmanInInningModel.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    showLockOverlay(
                        view!!.findViewById(R.id.viewBestBatsmanLock),
                        view!!.findViewById<LinearLayout>(R.id.lnrBestBatsmanData),
                        bestBatsmanInInningModel.graphConfig
                    )

                    // Partnership insights load only after this card is filled in, so the two
                    // requests run one after another rather than in parallel.
                    loadBestPartnershipInsights()
                }
            }
        )
    }


}
