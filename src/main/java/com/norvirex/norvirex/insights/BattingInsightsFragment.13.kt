package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), View.OnClickListener, Tooltip.Callback {
    private var lastBattingPositionRequestTime = 0L
    private var playerId: Int? = null
    private var fromDateFilter: String? = null
    private var endDate: String? = null
    private var ballType: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var bowlingStyle: String? = null
    private var filterInningsType: String? = null
    private var ballType2: String? = null
    private var bowlerFilter: String? = null
    private var filterMatchType: String? = null
    private var inningsList: List<String>? = null
    private var insightsModel: BattingInsightsModel? = null
    private var playingStyleModel: BattingInsightsModel? = null
    private var battingPositionModel: BattingInsightsModel? = null
    private var lastLoadTime = 0L
    var typeface: Typeface? = null

    private val BATTING_POSITION_DEBOUNCE_MS = 1500L

    fun loadPlayingStyleData() {
        // playerId must be set before this call, or the !! throws NullPointerException.
        ApiCallManager.enqueue("getBattingPlayingStyleData", NorviRex.apiClient.getBattingPlayingStyleData(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            playerId!!, fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType,
            ballType2, bowlerFilter, filterMatchType, bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Responses can arrive after the fragment is detached; without this check,
                // requireView() below would throw IllegalStateException.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardPlayingStyle).visibility = View.GONE
                    return
                }
                gson = Gson()
                val jsonObject = response?.jsonObject
                Logger.d("getBattingPlayingStyleData $jsonObject")
                // If jsonObject is null, toString() gives the text "null", and Gson then returns a
                // null model; later reads use ?. so they fall back to null text and a statement
                // count of 0.
                playingStyleModel = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = playingStyleModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility =
                    if (playingStyleModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility =
                    if (playingStyleModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                // A missing model, graph data or "all" list counts as no data, the same as an
                // empty list.
                val hasData = !(playingStyleModel?.playingStyleGraphData?.all.isNullOrEmpty())

                if (!hasData) {
                    requireView().findViewById<LineChart?>(R.id.chartPlayingStyle)?.clear()
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                    // INVISIBLE, not GONE, keeps the share icon's space so the header layout does
                    // not shift.
                    requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPlayingStyleStatement).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawPlayingStyleDivider).visibility = View.GONE
                } else {
                    // The innings spinner is rebuilt on every successful load and resets to index
                    // 0.
                    setupSpinner(requireView().findViewById(R.id.spinnerPlayingStyleInnings), inningsList, 0)
                    requireView().findViewById<LinearLayout>(R.id.lnrPlayingStyle).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text = playingStyleModel?.graphConfig?.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text = playingStyleModel?.graphConfig?.yAxisText
                    // This reads insightsModel, not playingStyleModel, so it can override the
                    // earlier video-icon visibility for this card.
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility =
                        if (insightsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    setStatementData(
                        playingStyleModel?.statements,
                        requireView().findViewById(R.id.rvPlayingStyleStatement),
                        requireView().findViewById(R.id.rawPlayingStyleDivider), playingStyleModel?.statements?.size ?: 0
                    )
                }

                if (isUserPro) {
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvPlayingStyle))
                } else {
                    // Users who are not pro get the lock overlay after a delay, so the card can
                    // finish its layout first; the card load is logged only for pro users.
                    requireView().findViewById<LinearLayout>(R.id.layPlayingStyleData)
                        .postDelayed({
                            // The fragment may be detached during the 500 ms delay, so isAdded is
                            // checked again before requireView() is called.
                            if (isAdded) {
                                showLockOverlay(
                                    requireView().findViewById<LinearLayout>(R.id.layPlayingStyleData),
                                    requireView().findViewById<View>(R.id.viewPlayingStyleLock),
                                    playingStyleModel?.graphConfig
                                )
                            }
                        }, 500L)
                }
            }
        })
    }

    fun configureXAxis(xAxis: XAxis) {
        xAxis.apply {
            typeface = this@BattingInsightsFragment.typeface
            textSize = 12f
            // With a granularity of 1, zooming never shows fractional labels between whole-number
            // x values.
            granularity = 1f
            position = XAxis.XAxisPosition.BOTTOM
            textColor = requireContext().resources.getColor(R.color.color_72797f)
            axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
            setDrawGridLines(false)
        }
    }

    /**
     * Loads the batting position data.
     * Requests made within the debounce interval of the previous one are ignored.
     */
    fun loadBattingPosition(matchInning: String?, overs: String?) {
        // elapsedRealtime is monotonic and keeps running through deep sleep, so changing the wall
        // clock cannot shorten or stretch the debounce window.
        val now = SystemClock.elapsedRealtime()
        // Calls that arrive less than 1.5 s after the last accepted one are dropped, not queued,
        // so a quick second filter change within that window keeps the earlier response on screen.
        if (now - lastBattingPositionRequestTime < BATTING_POSITION_DEBOUNCE_MS) {
            return
        }
        // The timestamp is stored before the request is sent, so a call that later fails still
        // blocks retries until the debounce window has passed.
        lastBattingPositionRequestTime = now

        // playerId must be set before this call, or the !! throws NullPointerException.
        ApiCallManager.enqueue("getBattingPositionData", NorviRex.apiClient.getBattingPositionData(
            Utils.udid(activity), NorviRex.getApp().accessToken,
            playerId!!, fromDateFilter, endDate, ballType, matchInning, overs,
            filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
        ), object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // Responses can arrive after the fragment is detached; without this check,
                // requireView() below would throw IllegalStateException.
                if (!isAdded) return
                if (err != null) {
                    Logger.d("getBattingPositionData err $err")
                    resetBattingPositionViews()
                    return
                }
                gson = Gson()
                val jsonObject = response?.jsonObject
                Logger.d("getBattingPositionData $jsonObject")
                // If jsonObject is null, toString() gives the text "null", and Gson then returns a
                // null model; later reads use ?. so they fall back to null text and a statement
                // count of 0.
                battingPositionModel = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<LinearLayout>(R.id.lnrBattingPosition).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingPositionModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility =
                    if (battingPositionModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility =
                    if (battingPositionModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                setupSpinner(requireView().findViewById(R.id.spinnerBattingPositionInnings), inningsList, 0)
                setStatementData(
                    battingPositionModel?.statements,
                    requireView().findViewById(R.id.rvBattingPositionStatement),
                    requireView().findViewById(R.id.rawBattingPositionDivider), battingPositionModel?.statements?.size ?: 0
                )

                // This card gets the lock overlay for every user, whether pro or not, and its load
                // is always logged below.
                requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                    .postDelayed({
                        // The fragment may be detached during the 800 ms delay, so isAdded is
                        // checked again before requireView() is called.
                        if (isAdded) {
                            showLockOverlay(
                                requireView().findViewById<LinearLayout>(R.id.layBattingPositionData),
                                requireView().findViewById<View>(R.id.viewBattingPositionLock),
                                battingPositionModel?.graphConfig
                            )
                        }
                    }, 800L)

                logCardLoad(requireView().findViewById<TextView>(R.id.tvBattingPosition))
            }
        })
    }

    fun configureLeftAxis(leftAxis: YAxis) {
        leftAxis.apply {
            typeface = this@BattingInsightsFragment.typeface
            // force = false lets MPAndroidChart adjust the label count near 8 to get round
            // interval values.
            setLabelCount(8, false)
            textSize = 12f
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 15f
            gridColor = requireContext().resources.getColor(R.color.dark_gray)
            setDrawGridLines(true)
            textColor = requireContext().resources.getColor(R.color.color_72797f)
            // Fixing the minimum at 0 keeps the axis from starting above zero when all values are
            // positive; spaceTop adds 15% headroom above the largest value.
            axisMinimum = 0f
            granularity = 1f
            axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
            setDrawAxisLine(true)
        }
    }
}
