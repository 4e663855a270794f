package com.norvirex.norvirex.insights

import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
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
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback,
    View.OnClickListener {

    var filterMatchType: String? = null
    var filterParamB: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var dateFilter: String? = null
    var bowlingInsightsModel: BowlingInsightsModel? = null
    var typesOfWicketsModel: BowlingInsightsModel? = null
    var otherInsightsModel: BowlingInsightsModel? = null
    var wagonWheelModel: BowlingInsightsModel? = null
    var pitchTypeIds: String? = null
    var filterBowlingStyle: String? = null
    var filterInnings: String? = null
    var filterBattingHand: String? = null
    var battingHandOptions: List<String>? = ArrayList()
    var playerId: Int? = 0
    val barEntryGroups = ArrayList<ArrayList<BarEntry>>()

    fun loadTypesOfWicketsData() {
        ApiCallManager.enqueue("getBowlingTypesOfWicketsData", NorviRex.apiClient.getBowlingTypesOfWicketsData(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!, filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds), object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                // The response can arrive after the fragment is detached; requireView() would
                // throw then, so every callback bails out first.
                if(!isAdded)
                    return
                if (err != null) {
                    Logger.d("getBowlingTypesOfWicketsData err " +err)
                    requireView().findViewById<CardView>(R.id.cardTypesOfWickets).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = baseResponse?.jsonObject
                Logger.d("getBowlingTypesOfWicketsData $data")
                typesOfWicketsModel = gson.fromJson(data.toString(), BowlingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvTypesOfWickets).text = typesOfWicketsModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfWickets).visibility = if (typesOfWicketsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfWickets).visibility = if (typesOfWicketsModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                val allData = typesOfWicketsModel?.typesOfWicketGraphData?.all
                // An empty or missing "all" series clears the chart and legend and hides sharing.
                // The early return skips the statements, the animation and the lock overlay, so
                // those keep whatever an earlier load left.
                if (allData.isNullOrEmpty()) {
                    requireView().findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.chartTypesOfWickets).clear()

                    requireView().findViewById<TableLayout>(R.id.chartTypesOfWicketsLegend).removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypesOfWicketsLegend).visibility = View.GONE
                    // INVISIBLE, not GONE, keeps the share icon's space so the header layout does
                    // not shift.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility = View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWicketsNote).visibility = View.GONE
                    return
                }else
                {
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfWickets).visibility = View.VISIBLE
                    // The batting-hand spinner is reset to index 0 on every non-empty load, even
                    // if the user picked another option before.
                    setSpinnerItems(requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerTypesOfWicketsBattingHand),
                        battingHandOptions, 0)
                }
                requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfWickets).visibility = View.VISIBLE
                setupStatementRecycler(
                    typesOfWicketsModel?.statements,
                    requireView().findViewById(R.id.rvTypesOfWicketsStatement),
                    requireView().findViewById(R.id.rawTypesOfWicketsDivider), 0
                )

                // The chart only animates for pro users; non-pro users get the lock overlay below
                // instead.
                if (isUserPro()) {
                    requireView().findViewById<PieChart>(R.id.chartTypesOfWickets).animateXY(2000, 2000)
                }
                logCardLoad(requireView().findViewById<TextView>(R.id.tvTypesOfWickets))

                // The lock overlay is applied 600 ms later, after the card has been laid out. The
                // fragment may be detached by then, so the attachment check is repeated inside the
                // posted block.
                requireView().findViewById<LinearLayout>(R.id.layTypesOfWicketsData).postDelayed({
                    // This reads typesOfWicketsModel at run time, so a newer response that lands
                    // within the 600 ms decides the overlay, not the one that posted it.
                    if (!isAdded) return@postDelayed
                    applyLockOverlay(
                        requireView().findViewById(R.id.layTypesOfWicketsData),
                        requireView().findViewById(R.id.viewTypesOfWicketsLock),
                        typesOfWicketsModel?.graphConfig
                    )
                }, 600)
            }
        })
    }

    var lastScrollTime: Long = 0
    /**
     * Throttles wagon-wheel requests: a call within 1500 ms of the previous accepted call is
     * dropped silently, with no request and no UI change. The timestamp is shared by every caller
     * regardless of the filter arguments, so a quick filter change right after a load is ignored,
     * not queued.
     */
    fun loadWagonWheelData(ballType: String?,matchInning:String?,overs:String?) {

        // prevent double tap / fast repeated calls
        if (SystemClock.elapsedRealtime() - lastScrollTime < 1500) {
            return
        }
        // The time is stamped before the request is enqueued, so a failed request still blocks
        // retries for the next 1500 ms.
        lastScrollTime = SystemClock.elapsedRealtime()
        ApiCallManager.enqueue("getBowlingWagonWheelData", NorviRex.apiClient.getBowlingWagonWheelData(
            Utils.udid(activity),
            NorviRex.getApp().accessToken,
            playerId!!,filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter,filterInnings,filterBattingHand,filterBowlingStyle,pitchTypeIds), object : CallbackAdapter() {
            override fun onApiResponse(
                err: ErrorResponse?,
                baseResponse: BaseResponse?
            ) {
                if(!isAdded)
                    return
                if (err != null) {
                    Logger.d("getBowlingWagonWheelData err " + err)
                    // On error the wagon wheel is emptied in two ways: it is given an empty draw
                    // list and its data is also cleared. The legend, note, statements and divider
                    // are hidden so none of the previous result stays on screen.
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(ArrayList())
                    requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
                    requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.INVISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvWagonWheelStatement).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawWagonWheelDivider).visibility = View.GONE
                    return
                }
                gson = Gson()
                val data = baseResponse?.jsonObject
                Logger.d("getBowlingWagonWheelData $data")
                // If the body is missing, data.toString() yields "null" and fromJson returns null.
                // Every later read uses ?., so the card then shows empty titles and hides the help
                // icons rather than crashing.
                wagonWheelModel = gson.fromJson(data.toString(), BowlingInsightsModel::class.java)
                requireView().findViewById<TextView>(R.id.tvWagonWheel).text = wagonWheelModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = if (wagonWheelModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).visibility = if (wagonWheelModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                requireView().findViewById<View>(R.id.rawWagonWheel).visibility = View.VISIBLE
                bindWagonWheel()

                setupStatementRecycler(
                    wagonWheelModel?.statements,
                    requireView().findViewById(R.id.rvWagonWheelStatement),
                    requireView().findViewById(R.id.rawWagonWheelDivider),
                    wagonWheelModel?.statements?.size ?: 0
                )

                // For pro users only the card load is logged. Non-pro users get the lock overlay
                // right away, without the delay used for types of wickets.
                if (isUserPro()) {
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvWagonWheel))
                }else{
                    applyLockOverlay(
                        requireView().findViewById(R.id.layWagonWheelData),
                        requireView().findViewById(R.id.viewWagonWheelLock),
                        wagonWheelModel?.graphConfig
                    )
                }
            }
        } )
    }
}
