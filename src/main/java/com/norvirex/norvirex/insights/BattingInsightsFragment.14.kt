package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.orhanobut.logger.Logger

/**
 * Hosts the batting insight cards. Each card is filled by its own API call, filtered by the player
 * and filter fields below.
 */
class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {

    var lastLoadTime: Long = 0
    var playerId: Int? = null
    var filterMatchType: String? = null
    var fromDateFilter: String? = null
    var endDate: String? = null
    var ballType: String? = null
    var ballType2: String? = null
    var matchInning: String? = null
    var bowlerFilter: String? = null
    var overs: String? = null
    var filterInningsType: String? = null
    var bowlingStyle: String? = null
    var insightsModel: BattingInsightsModel? = null
    var battingPositionModel: BattingInsightsModel? = null
    var typesOfRunsModel: BattingInsightsModel? = null
    var battingPositionInsights: BattingInsightsModel? = null
    var playingStyleModel: BattingInsightsModel? = null
    var shareText: String? = null
    var graphName: String? = null

    /**
     * Loads the shot analysis card. playerId must be set before this is called, because the !!
     * throws if it is null.
     */
    fun loadBattingShots() {

        val apiCall = NorviRex.apiClient.getBattingShotsData(
                Utils.udid(activity), NorviRex.app.accessToken, playerId!!,
                fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
        )
        // The callback can run after the fragment is detached. Every view lookup goes through
        // requireView(), so the isAdded check must stay first.
        ApiCallManager.enqueue("getBattingShotsData", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return

                // On error the data, share and info views are hidden and the empty view is shown,
                // so no stale chart from an earlier load stays on screen.
                if (err != null) {
                    Logger.d("getBattingShotsData err $err")
                    requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = View.GONE
                    requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
                    return
                }

                gson = Gson()
                val jsonObject = response?.jsonObject

                Logger.d("getBattingShotsData $jsonObject")
                // The parsed result is kept in battingPositionInsights, which is also the name
                // used for batting position data. Anything else that reads this field sees the
                // latest shot response.
                battingPositionInsights = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvShotAnalysis).text = battingPositionInsights?.graphConfig?.name
                // The video and info icons are shown only when the config has a non-blank help
                // video or help text. A null graphConfig hides both icons.
                requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).visibility = if (!battingPositionInsights?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = if (!battingPositionInsights?.graphConfig?.helpText.isNullOrBlank()) View.VISIBLE else View.GONE

                // Only the runs list decides if the card is empty. If shotRunsGraphData is empty
                // but shotOutsGraphData has data, the card still shows the empty view.
                if (battingPositionInsights?.shotRunsGraphData.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility = View.GONE
                    requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility = View.VISIBLE

                    // The checked radio button picks which list gets drawn. Runs is used when its
                    // button is checked, and outs otherwise.
                    if (requireView().findViewById<RadioButton>(R.id.radioShotAnalysisRuns).isChecked) {
                        setShotAnalysisData(battingPositionInsights?.shotRunsGraphData)
                    } else {
                        setShotAnalysisData(battingPositionInsights?.shotOutsGraphData)
                    }
                }

                // Pro users get the card load logged. Other users get a lock overlay over the data
                // layout, and the overlay is driven by the same graphConfig.
                if (isUserPro()) {
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvShotAnalysis))
                } else {
                    showLockOverlay(requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData), requireView().findViewById<View>(R.id.viewShotAnalysisLock), battingPositionInsights?.graphConfig)
                }
            }
        })
    }

    /**
     * Opens the share sheet with shareBitmap and the card's share text and name. The icons are
     * made visible again on both success and failure.
     */
    fun shareCard() {
        try {
            val shareBottomSheetFragment: ShareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareBitmap)
            val bundle1 = Bundle()
            bundle1.putString("extra_share_type", "image/*")
            bundle1.putString("dialog_title", "Share via")
            bundle1.putString("extra_share_text", shareText)
            bundle1.putBoolean("extra_is_share", true)
            bundle1.putString("extra_share_content_type", "Player Batting Insights")
            bundle1.putString("extra_share_content_name", graphName)
            shareBottomSheetFragment.arguments = bundle1
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisible(true)

            // Analytics is wrapped in its own try block, so a logging failure never reaches the
            // outer catch and never runs setIconsVisible a second time.
            try {
                FirebaseHelper.getInstance(activity).logEvent("player_insights_batting_card_action", "cardname", graphName, "actiontype", "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)
        }
    }

    /**
     * Loads the types of runs card. It uses the same filters as loadBattingShots, so playerId must
     * be set here too.
     */
    fun loadTypesOfRuns() {
        val apiCall = NorviRex.apiClient.getBattingTypesOfRunsData(
                Utils.udid(activity), NorviRex.app.accessToken, playerId!!,
                fromDateFilter, endDate, ballType, matchInning, overs, filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle
        )
        ApiCallManager.enqueue("getBattingTypesOfRunsData", apiCall, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                if (!isAdded) return

                // On error this hides the whole card, while the shot analysis card shows an empty
                // view instead.
                if (err != null) {
                    Logger.d("getBattingTypesOfRunsData err $err")
                    requireView().findViewById<CardView>(R.id.cardTypesOfRuns).visibility = View.GONE
                    return
                }

                gson = Gson()
                val jsonObject = response?.jsonObject

                Logger.d("getBattingTypesOfRunsData $jsonObject")
                typesOfRunsModel = gson.fromJson(jsonObject.toString(), BattingInsightsModel::class.java)

                requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = typesOfRunsModel?.graphConfig?.name
                requireView().findViewById<SquaredImageView>(R.id.ivVideoTypesOfRuns).visibility = if (!typesOfRunsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRuns).visibility = if (!typesOfRunsModel?.graphConfig?.helpText.isNullOrBlank()) View.VISIBLE else View.GONE

                // With no graph data the chart is cleared and the axis labels, divider and
                // statements are hidden. The share icon is set INVISIBLE rather than GONE, so it
                // keeps its space in the header.
                if (typesOfRunsModel?.typesOfRunsGraphData.isNullOrEmpty()) {
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)?.clear()
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).visibility = View.INVISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsStatement).visibility = View.GONE
                    requireView().findViewById<View>(R.id.rawTypesOfRunsDivider).visibility = View.GONE

                } else {
                    setupTypesOfRunsChart()

                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRuns).visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = typesOfRunsModel?.graphConfig?.xAxisText
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = typesOfRunsModel?.graphConfig?.yAxisText

                    // The statement count falls back to 0 when statements is null, so the function
                    // always gets a count it can use.
                    setStatementData(typesOfRunsModel?.statements, requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsStatement), requireView().findViewById<View>(R.id.rawTypesOfRunsDivider), typesOfRunsModel?.statements?.size
                            ?: 0)
                }

                if (isUserPro()) {
                    // The chart animates only for pro users. For everyone else the chart sits
                    // under the lock overlay.
                    requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).animateXY(2000, 2000)
                    logCardLoad(requireView().findViewById<TextView>(R.id.tvTypesOfRuns))
                } else {
                    showLockOverlay(requireView().findViewById<LinearLayout>(R.id.layTypesOfRunData), requireView().findViewById<View>(R.id.viewTypesOfRunLock), typesOfRunsModel?.graphConfig)
                }
            }
        })
    }

    /**
     * The storage permission is checked at runtime only on Android M and above. Older versions
     * grant it at install time and share straight away.
     */
    fun shareWithStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareCard()
            } else {
                // If permission is missing, a custom explanation dialog is shown instead of the
                // share sheet. Its button handler goes to onShareActionClick.
                Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), View.OnClickListener { view -> onShareActionClick(this@BattingInsightsFragment, view) }, false)
            }
        } else {
            shareCard()
        }
    }
}
