package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.AppConstants
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    private var playerId: Int? = null
    private var insightsModel: BattingInsightsModel? = null
    private var wagonWheelModel: BattingInsightsModel? = null
    private var battingPositionModel: BattingInsightsModel? = null
    private var topFivePartnershipData: TopFivePartnershipData? = null
    private var bowlingStyle: String? = null
    private var filterMatchType:String?=null
    private var filterInningsType: String? = null
    private var ballType2: String? = null
    private var bowlerFilter: String? = null
    private var fromDateFilter: String? = null
    private var endDate: String? = null
    private var helpIcon: SquaredImageView? = null
    private var lastLoadTime = 0L

    fun loadWagonWheelData(ballType: String?, matchInning: String?, overs: String?) {
        // Calls made within 1500 ms of the previous accepted call are dropped, even when the
        // arguments differ. Example: a call 800 ms after the last one returns without a request,
        // and lastLoadTime keeps the older stamp.
        if (SystemClock.elapsedRealtime() - lastLoadTime < 1500) return
        // The stamp is set before the request is queued, so a request that fails still holds the
        // 1.5 s window closed.
        lastLoadTime = SystemClock.elapsedRealtime()
        ApiCallManager.enqueue(
            "getBattingWagonWheelData",
            NorviRex.apiClient.getBattingWagonWheelData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                fromDateFilter,
                endDate,
                ballType,
                matchInning,
                overs,
                filterInningsType,
                ballType2, bowlerFilter,filterMatchType, bowlingStyle
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                    // The response can arrive after the fragment is detached. Every branch below
                    // calls requireView(), which would throw once the view is gone.
                    if (!isAdded) {
                        // Fragment is not added, do nothing
                        return
                    }
                    // On error, the chart, legend, share icon, note, statements and divider are
                    // reset or hidden, and the bowling-type spinner is cleared. Old wagon wheel
                    // data is never left showing beside an empty state.
                    if (err != null) {
                        Logger.d("getBattingWagonWheelData err $err")
                        requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                            View.VISIBLE
                        // The draw list is replaced with an empty list before clearWagonData, so
                        // the image view has nothing left to draw.
                        requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                            .setDrawDataAll(arrayListOf())
                        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility =
                            View.GONE
                        requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                            .clearWagonData()
                        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
                            View.INVISIBLE
                        requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvWagonWheelStatement).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.rawWagonWheelDivider)
                            .visibility = View.GONE
                        requireView().findViewById<SmartMaterialSpinner>(R.id.spinnerWagonBowlingType)
                            .clearSelection()
                        return
                    }
                    gson = Gson()
                    // A null response makes jsonObject null. Its toString() then gives "null" to
                    // Gson, which returns null, so wagonWheelModel ends up null instead of
                    // throwing.
                    val jsonObject = response?.jsonObject
                    Logger.d("getBattingWagonWheelData $jsonObject")
                    // Convert JsonObject to BattingInsightsModel
                    wagonWheelModel =
                        gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)
                    requireView().findViewById<TextView>(R.id.tvWagonWheel).text =
                        (wagonWheelModel?.graphConfig?.name)
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility =
                        if (wagonWheelModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoWagonWheel).visibility =
                        if (wagonWheelModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE
                    // The card row is shown only after a successful response. The error branch
                    // above never makes it visible.
                    requireView().findViewById<View>(R.id.rawWagonWheel).visibility = View.VISIBLE

                    setWagonWheelData()
                    // The count passed is the statements size, or 0 when statements is null.
                    setStatementData(
                        wagonWheelModel?.statements,
                        requireView().findViewById(R.id.rvWagonWheelStatement),
                        requireView().findViewById(R.id.rawWagonWheelDivider),
                        wagonWheelModel?.statements?.size?:0
                    )

                    // Pro users have the card load logged. For everyone else the data layout is
                    // covered by the lock overlay built from graphConfig, so the data is still
                    // filled in first.
                    if (isUserPro()) {
                        logCardLoad(requireView().findViewById<TextView>(R.id.tvWagonWheel))
                    } else {
                        showLockOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layWagonWheelData),
                            requireView().findViewById<View>(R.id.viewWagonWheelLock),
                            wagonWheelModel?.graphConfig
                        )
                    }
                }
            })
    }

    /**
     * Builds a line series with value labels off, black point circles of radius 3 and a line width
     * of 2. Only the line colour and the label vary per call.
     */
    fun createLineDataSet(
        valuesTeam: ArrayList<Entry>?,
        team: String?,
        color: Int
    ): LineDataSet {
        val lineDataSet = LineDataSet(valuesTeam, team)
        lineDataSet.setDrawValues(false)
        lineDataSet.setColor(color)
        lineDataSet.setCircleColor(Color.BLACK)
        lineDataSet.lineWidth = 2f
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircles(true)
        return lineDataSet
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // This id comes from a different R class than the rest of the file, so it must resolve
            // to the same id as the unlock view for the click to match.
            com.norvirex.andhra.R.id.lnrUnlockPro -> {
                openProPlanNudge()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 is the storage request made before sharing a card. The grant is read
        // again from the current permission state, not from grantResults.
        if (requestCode == 102) {
            val storageGranted = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            if (storageGranted) {
                shareCard()
            } else {
                // When sharing is refused, the icons are shown again so the card is no longer left
                // in its capture state.
                setIconsVisible(true)
                activity?.let {
                    showBottomErrorBar(
                        it,
                        getString(R.string.permission_not_granted)
                    )
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Each pending request is cancelled by the tag it was queued with. A new request type
        // needs its tag added here, or its callback may run after the fragment stops.
        ApiCallManager.cancelCall("get_player_batting_insights")
        ApiCallManager.cancelCall("getBattingCurrentForm")
        ApiCallManager.cancelCall("getPerformanceAgainstSpinVsPace")
        ApiCallManager.cancelCall("getPerformanceAgainstBowlingType")
        ApiCallManager.cancelCall("getBallWiseBoundaryPercentage")
        ApiCallManager.cancelCall("getBallWiseOutPercentage")
        ApiCallManager.cancelCall("getPlayerStatsYearByYearBatting")
        ApiCallManager.cancelCall("getBallWiseDotBall")
        ApiCallManager.cancelCall("getPlayerTopFivePartnership")
        ApiCallManager.cancelCall("getPlayerPartnershipBreakupDetails")
        ApiCallManager.cancelCall("getPlayerPerformanceByMatchInningBatting")
        ApiCallManager.cancelCall("getBattingPlayingStyleData")
        ApiCallManager.cancelCall("getBattingWagonWheelData")
        ApiCallManager.cancelCall("getBattingPositionData")
        ApiCallManager.cancelCall("getBattingTypesOfRunsData")
        ApiCallManager.cancelCall("getBattingOutTypes")
        ApiCallManager.cancelCall("getBattingShotsData")
        ApiCallManager.cancelCall("getBattingOverAllStats")
    }

    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        // Resets the icon image and drops the reference, so a later tooltip starts with no stale
        // icon.
        helpIcon?.setImageResource(R.drawable.help_gray_18)
        helpIcon = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before the charts are set up and before listeners are attached, so any
        // view or chart a listener touches is already configured.
        initViews()
        setupPlayingStyleChart()
        // Batting
        setupPieChart(view.findViewById(R.id.chartOutType))
        setupBarChart(view.findViewById(R.id.chartTotalRuns))
        setupBarChart(view.findViewById(R.id.chartTotalMatches))
        setupBarChart(view.findViewById(R.id.chartStrikeRate))
        setupBarChart(view.findViewById(R.id.chartTypesOfRuns))
        setupBarChart(view.findViewById(R.id.chartStatsYearByYearGraph))

        setUpListeners()
    }

    /**
     * Returns the highest single-player run count across the top five partnerships, not the
     * partnership total. Example: pairs (45, 30) and (12, 60) give 60. An empty list gives 0, and
     * a null list or null run value throws.
     */
    fun getMaxPartnershipRuns(): Float {
        var max = 0f
        for (i in topFivePartnershipData?.topFivePartnerships!!.indices) {
            val runA = topFivePartnershipData?.topFivePartnerships!![i].playerARuns!!.toInt()
            val runB = topFivePartnershipData?.topFivePartnerships!![i].playerBRuns!!.toInt()
            if (topFivePartnershipData?.topFivePartnerships!![i].playerARuns!!
                    .toFloat() > max
            ) max =
                topFivePartnershipData?.topFivePartnerships!![i].playerARuns!!.toFloat()
            if (topFivePartnershipData?.topFivePartnerships!![i].playerBRuns!!
                    .toFloat() > max
            ) max =
                topFivePartnershipData?.topFivePartnerships!![i].playerBRuns!!.toFloat()
        }
        return max
    }

    fun showVideoHelpTooltip() {
        // The tooltip appears at most once per install. The flag is saved before it is shown, so
        // it is never shown again even if showing fails.
        if(PreferenceUtil.getInstance(
                activity,
                AppConstants.APP_PREF
            ).getBoolean("key_insights_video_help", false)) return
        PreferenceUtil.getInstance(
            activity,
            AppConstants.APP_PREF
        ).putBoolean("key_insights_video_help", true)
        Utils.showToolTip(
            activity,
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel),
            getString(R.string.info_text_for_insight_video),
            null
        )
    }

}
