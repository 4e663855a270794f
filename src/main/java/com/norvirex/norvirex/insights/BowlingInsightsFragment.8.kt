package com.norvirex.norvirex.insights

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {

    var filterMatchType: String? = null
    var filterParamB: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var dateFilter: String? = null
    var currentFormModel: BowlingInsightsModel? = null
    var positionWiseWicketsModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var wagonWheelModel: BowlingInsightsModel? = null
    var pitchTypeIds: String? = null
    var filterBowlingStyle: String? = null
    var filterInnings: String? = null
    var filterBattingHand: String? = null
    var filterOptions: List<String>? = ArrayList()
    var battingHandOptions: List<String>? = ArrayList()
    /**
     * Must be set to a non-null id before loadPositionWiseWickets runs, because that call unwraps
     * it with !!.
     */
    var playerId: Int? = 0
    val barEntries2 = ArrayList<java.util.ArrayList<BarEntry>>()

    fun loadPositionWiseWickets() {
        ApiCallManager.enqueue(
            "getBattingPositionWiseWicketsData",
            NorviRex.apiClient.getBattingPositionWiseWicketsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType,
                filterParamB,
                ballType,
                matchInning,
                overs,
                dateFilter,
                filterInnings,
                filterBattingHand,
                filterBowlingStyle,
                pitchTypeIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response can arrive after the fragment has been detached, and every
                    // requireView() below would then throw, so stop here.
                    if (!isAdded) return

                    if (errorResponse != null) {
                        Logger.d("getBattingPositionWiseWicketsData err $errorResponse")
                        // On any API error the whole types-of-wickets card is hidden rather than
                        // showing a partial chart.
                        requireView().findViewById<CardView>(R.id.cardTypesOfWickets).visibility = View.GONE
                    } else {
                        gson = Gson()

                        val mainObj = baseResponse?.jsonObject
                        Logger.d("getBattingPositionWiseWicketsData $mainObj")
                        // The entire response object is parsed into one model. If the body has no
                        // object, the text "null" is parsed to a null model, and the null-safe
                        // chains below then fall into the empty-data branch.
                        positionWiseWicketsModel = gson.fromJson<BowlingInsightsModel>(
                            mainObj.toString(),
                            BowlingInsightsModel::class.java
                        )

                        // Set graph config
                        val txtTitle = requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWickets)
                        txtTitle.text = positionWiseWicketsModel?.graphConfig?.name
                        val ivVideo = requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets)
                        // The video icon appears only when helpVideo is non-null and not blank, so
                        // "" or "  " hides it.
                        ivVideo.visibility =
                            if (positionWiseWicketsModel?.graphConfig?.helpVideo != null && !positionWiseWicketsModel?.graphConfig?.helpVideo!!.isBlank()) View.VISIBLE
                            else View.GONE
                        val ivInfo = requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets)
                        ivInfo.visibility =
                            if (positionWiseWicketsModel?.graphConfig?.helpText != null && !positionWiseWicketsModel?.graphConfig?.helpText!!.isBlank()) View.VISIBLE
                            else View.GONE

                        // Null or empty position-wise data clears the chart. The share icon is
                        // made INVISIBLE, not GONE, so the header keeps its layout.
                        if (positionWiseWicketsModel?.positionWiseWicketGraphData?.all.isNullOrEmpty()) {
                            requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility = View.GONE
                            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWicketsXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWickets).visibility = View.VISIBLE
                            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWicketsXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility = View.VISIBLE
                            requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvPositionWiseWicketsXAxis).text =
                                positionWiseWicketsModel?.graphConfig?.xAxisText

                            requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text =
                                positionWiseWicketsModel?.graphConfig?.yAxisText

                            // The innings spinner is reset to its first option on every load,
                            // whatever was selected before.
                            setSpinnerItems(
                                requireView().findViewById(R.id.spinnerPositionWiseWicketsInnings), filterOptions, 0
                            )
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility = View.VISIBLE

                            // Divider visibility is driven by the statement count, which falls
                            // back to 0 when there are no statements.
                            setupStatementRecycler(
                                positionWiseWicketsModel?.statements,
                                requireView().findViewById(R.id.rvPositionWiseWicketsStatement),
                                requireView().findViewById(R.id.rawPositionWiseWicketsDivider),
                                positionWiseWicketsModel?.statements?.size ?: 0
                            )

                            // The chart animation runs only for pro users.
                            if (isUserPro()) {
                                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).animateXY(2000, 2000)
                            }
                            logCardLoad(requireView().findViewById(R.id.tvPositionWiseWickets))

                            // The lock overlay is applied 600 ms later, not immediately. isAdded
                            // is checked again inside because the fragment can detach during that
                            // delay.
                            requireView().findViewById<LinearLayout>(R.id.layPositionWiseWicketData)
                                .postDelayed({
                                    if (isAdded) {
                                        applyLockOverlay(
                                            requireView().findViewById(R.id.layPositionWiseWicketData),
                                            requireView().findViewById(R.id.viewPositionWiseWicketLock),
                                            positionWiseWicketsModel?.graphConfig
                                        )
                                    }
                                }, 600)
                        }
                    }
                }
            }
        )
    }

    /**
     * Binds the wagon wheel from wagonWheelModel. The fragment view must already exist, because
     * requireView() is called on every path. The overlay at the end is applied without the 600 ms
     * delay used for position-wise wickets.
     */
    fun bindWagonWheel() {
        val hasAny = !wagonWheelModel?.wagonWheelGraphData.isNullOrEmpty()
        if (hasAny) {
            setSpinnerItems(requireView().findViewById(R.id.spinnerWagonBattingHand), battingHandOptions, 0)

            // Drawable when some item is not "0"/"0" and has a degree or a percentage
            val hasDraw = wagonWheelModel?.wagonWheelGraphData!!.any {
                !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                    (!Utils.isEmptyString(it.wagonDegrees) || !Utils.isEmptyString(it.wagonPercentage))
            }
            if (hasDraw) {
                // This is the only branch that checks isAdded. The other branches touch the view
                // unconditionally.
                if (isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel).visibility = View.VISIBLE
                    setupWagonWheelLegendList()
                    // Passing -1 draws every run type, which means no run-type filter is applied.
                    drawWagonWheel(-1)
                    // Resetting the run-type selection is deferred by 500 ms, after the initial
                    // draw has been posted. The Handler is bound to the calling thread's looper.
                    Handler().postDelayed({ resetRunTypeLater(this) }, 500)
                    // The reset text clears the run-type filter through the same helper path,
                    // passing this fragment and the clicked view.
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener { view -> clearRunTypeFilter(this, view) }
                }
            } else {
                // Data exists but nothing is drawable. The ground is given an empty list and its
                // wagon data is cleared, so no earlier lines remain on screen.
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            }
            // Sharing stays available whenever any data came back, even if the wheel itself is
            // empty.
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
        } else {
            // With no data at all, the share icon is INVISIBLE as well, unlike the drawable-empty
            // case above.
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
        }
        // The lock overlay is applied in every branch, including the empty ones, so locked cards
        // stay covered.
        applyLockOverlay(
            requireView().findViewById(R.id.layWagonWheelData),
            requireView().findViewById(R.id.viewWagonWheelLock),
            wagonWheelModel?.graphConfig
        )
    }

}
