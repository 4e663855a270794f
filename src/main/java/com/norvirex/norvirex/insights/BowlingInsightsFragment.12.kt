package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer,
        Tooltip.Callback, View.OnClickListener {
    /**
     * Filter values are kept as nullable strings and passed unchanged to every insights request,
     * so null means the filter is not sent or applied.
     */
    var filterOptions: List<String>? = ArrayList()
    var shareName: String? = null
    var filterBattingHand: String? = null
    var filterMatchType: String? = null
    var filterParamB: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var dateFilter: String? = null
    var shareText: String? = null
    var lastTapTime = 0L
    var currentFormModel: BowlingInsightsModel? = null
    var bowlingPositionModel: BowlingInsightsModel? = null
    var shotAnalysisModel: BowlingInsightsModel? = null
    var wicketsInInningsModel: BowlingInsightsModel? = null
    var pitchTypeIds: String? = null

    var filterBowlingStyle: String? = null
    var filterInnings: String? = null

    /**
     * Must be set to a non-null id before any fetch, because each request call uses playerId!! and
     * throws otherwise.
     */
    var playerId: Int? = 0
    val barEntries2 = ArrayList<ArrayList<BarEntry>>()

    fun fetchBowlingPosition(matchInning: String?, overs: String?) {
        // Ignore repeated requests made within 1.5 seconds
        val now = SystemClock.elapsedRealtime()
        // Throttles requests, so a second call within 1500 ms of the last accepted one returns
        // without fetching. The timestamp is set only when a request goes out, so repeated taps
        // inside the window never extend it.
        if (now - lastTapTime < 1500) return
        lastTapTime = SystemClock.elapsedRealtime()
        ApiCallManager.enqueue("getBowlingPositionData", NorviRex.apiClient.getBowlingPositionData(Utils.udid(activity), NorviRex.getApp()
                .accessToken, playerId!!, filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter, this.filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds), object : CallbackAdapter() {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The response can arrive after the fragment is detached, and requireView() would
                // then throw, so every view update is skipped once it is no longer added.
                if (!isAdded) return

                if (errorResponse != null) {
                    Logger.d("getBowlingPositionData err $errorResponse")
                    resetBowlingPositionViews()
                } else {
                    gson = Gson()
                    val jsonObject = baseResponse?.jsonObject
                    Logger.d("getBattingPositionData $jsonObject")
                    // The JSON is re-serialised from the response object and parsed into the
                    // model; a null body turns into the string "null", which leaves the model
                    // null, and the null-safe reads below then hide the help icons and pass null
                    // data on.
                    bowlingPositionModel = gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                    val layBowlingPositionData = requireView().findViewById<LinearLayout>(R.id.layBowlingPositionData)
                    layBowlingPositionData.visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingPositionModel?.graphConfig?.name

                    val checkEmptyHelpVideo = bowlingPositionModel?.graphConfig?.helpVideo
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
                            if (checkEmptyHelpVideo.isNullOrBlank()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                    val checkEmptyHelpText = bowlingPositionModel?.graphConfig?.helpText
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                            if (checkEmptyHelpText.isNullOrBlank()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                    val spinnerBowlingPositionInnings = requireView().findViewById<SmartMaterialSpinner<*>>(R.id.spinnerBowlingPositionInnings)
                    // The innings spinner is refilled from filterOptions with the first item
                    // selected on every successful load, so the previous selection is not kept.
                    setSpinnerItems(spinnerBowlingPositionInnings, filterOptions, 0)

                    val itemData = bowlingPositionModel?.statements

                    val rvBowlingPositionStatement =
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingPositionStatement)
                    val rawBowlingPositionDivider =
                        requireView().findViewById<View>(R.id.rawBowlingPositionDivider)
                    // The statement count is passed as the last-item count, so the recycler's end
                    // position matches the list size; a missing list gives 0.
                    val lastInningCount = itemData?.size ?: 0

                    setupStatementRecycler(
                        itemData,
                        rvBowlingPositionStatement,
                        rawBowlingPositionDivider,
                        lastInningCount
                    )

                    // The lock overlay is applied 800 ms after the data is shown, so it is
                    // measured against the laid-out card; the isAdded check guards against the
                    // fragment having been detached during the delay.
                    layBowlingPositionData.postDelayed({
                        if (isAdded) {
                            applyLockOverlay(
                                layBowlingPositionData,
                                requireView().findViewById(R.id.viewBowlingPositionLock),
                                bowlingPositionModel?.graphConfig
                            )
                        }
                    }, 800)

                    logCardLoad(requireView().findViewById(R.id.tvBowlingPosition))
                }
            }
        })
    }

    /**
     * The bitmap is captured before the sheet is shown. The share and info icons are shown again
     * both after a successful show and when any step throws, so a failure does not leave them
     * hidden.
     */
    fun shareBowlingCard() {
        try {
            val shareFragment = ShareBottomSheetFragment.newInstance(
                getShareBitmap()
            )

            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", shareName)
            shareFragment.arguments = bundle

            shareFragment.show(requireActivity().supportFragmentManager, shareFragment.tag)
            setShareInfoIconsVisible(true)

            // Analytics is wrapped in its own try, so a logging failure does not reach the outer
            // handler and does not cancel a share that has already been shown.
            try {
                FirebaseHelper.getInstance(activity)
                    .logEvent(
                        "player_insights_bowling_card_action",
                        "cardname",
                        shareName,
                        "actiontype",
                        "share"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setShareInfoIconsVisible(true)
        }
    }

    /**
     * A selected filter index of 0 tints the icon white, meaning no filter is applied. Any other
     * index, and also null, tints it orange.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter != null && selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.orange),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Unlike the bowling position fetch, this request has no tap throttle and is sent on every
     * call.
     */
    fun fetchBowlingShotsInsights() {
        ApiCallManager.enqueue(
            "getBowlingShotsInsightsData",
            NorviRex.apiClient.getBowlingShotsInsightsData(
                Utils.udid(activity),
                NorviRex.getApp().accessToken,
                playerId!!,
                filterMatchType, filterParamB, ballType, matchInning, overs, dateFilter,
                filterInnings,
                filterBattingHand,
                filterBowlingStyle,
                pitchTypeIds
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) return

                    if (errorResponse != null) {
                        Logger.d("getBowlingShotsInsightsData err $errorResponse")

                        // On error the whole card is hidden, including the share and info icons,
                        // and only the empty view is shown.
                        requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility =
                            View.GONE
                        requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility =
                            View.VISIBLE
                    } else {
                        gson = Gson()
                        val jsonObject = baseResponse?.jsonObject
                        Logger.d("getBowlingShotsInsightsData $jsonObject")

                        shotAnalysisModel =
                            gson.fromJson(jsonObject.toString(), BowlingInsightsModel::class.java)

                        requireView().findViewById<TextView>(R.id.tvShotAnalysis).text =
                            shotAnalysisModel?.graphConfig?.name

                        val checkEmptyHelpVideo = shotAnalysisModel?.graphConfig?.helpVideo
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoShotAnalysis).visibility = if (checkEmptyHelpVideo.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                        val checkEmptyHelpText = shotAnalysisModel?.graphConfig?.helpText
                        requireView().findViewById<SquaredImageView>(R.id.ivInfoShotAnalysis).visibility = if (checkEmptyHelpText.isNullOrBlank()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }

                        val shotAnalysisItemData = shotAnalysisModel?.shotRunsGraphData
                        // A null or empty runs list hides the card even when outs data exists,
                        // because the outs list is only used when the card is shown.
                        if (shotAnalysisItemData.isNullOrEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility =
                                View.GONE
                            requireView().findViewById<View>(R.id.emptyViewShotAnalysis).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.lnrShotAnalysisData).visibility =
                                View.VISIBLE

                            requireView().findViewById<SquaredImageView>(R.id.ivShareShotAnalysis).visibility =
                                View.VISIBLE
                            // The checked radio button decides which dataset is drawn, runs or
                            // outs, so the graph matches the toggle each time the data is
                            // reloaded.
                            if (requireView().findViewById<com.norvirex.android.view.RadioButton>(R.id.radioShotAnalysisRuns).isChecked) {
                                showShotAnalysis(shotAnalysisModel?.shotRunsGraphData)
                            } else {
                                showShotAnalysis(shotAnalysisModel?.shotOutsGraphData)
                            }
                        }

                        // Pro users get the card-load event logged, while other users get the lock
                        // overlay instead, with no event logged.
                        if (isUserPro()) {
                            logCardLoad(requireView().findViewById(R.id.tvShotAnalysis))
                        } else {
                            applyLockOverlay(
                                requireView().findViewById(R.id.lnrShotAnalysisData),
                                requireView().findViewById(R.id.viewShotAnalysisLock),
                                shotAnalysisModel?.graphConfig
                            )
                        }
                    }
                }
            })
    }

    fun checkPermissionAndShare() {
        // Before API 23 the storage permission is granted at install time, so the card is shared
        // at once. From API 23 it is checked at runtime, and the permission dialog is shown if it
        // is not granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareBowlingCard()
        } else if (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareBowlingCard()
        } else {
            Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), { view -> onPermissionDialogClick(this, view) }, false)
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen density, for example 10
     * dp becomes 20 px at density 2.0.
     */
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue,
            metrics
        )
    }
}
