package com.norvirex.norvirex.insights

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.model.BestBatsmanInInningModel
import com.norvirex.norvirex.model.BestFiveOverModel
import com.norvirex.norvirex.model.BestPartnershipModel
import com.norvirex.norvirex.model.BoundaryComparisonModel
import com.norvirex.norvirex.model.HighestRunInOverModel
import com.norvirex.norvirex.model.MaidenOverInInningModel
import com.norvirex.norvirex.model.OverComparisonModel
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.RunComparisionModel

/**
 * Fragment showing the batting insight cards of a past match. Each card has an info, video, filter
 * and share control, and all of them are dispatched through onClick.
 */
class MatchBattingInsightFragment : Fragment(), View.OnClickListener,
    InsightsFilter, NestedScrollView.OnScrollChangeListener, Tooltip.Callback {

    @JvmField
    var cardKey: String? = null
    internal lateinit var bestBatsmanInInningModel: BestBatsmanInInningModel
    internal lateinit var bestFiveOver: BestFiveOverModel
    internal lateinit var bestPartnershipModel: BestPartnershipModel
    internal lateinit var boundaryComparisonModel: BoundaryComparisonModel
    @JvmField
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    internal lateinit var highestRunInOverModel: HighestRunInOverModel
    @JvmField
    var highestRunOverAdapter: HighestRunOverAdaperKt? = null
    internal lateinit var maidenOverInInningModel: MaidenOverInInningModel
    internal lateinit var overComparisonModel: OverComparisonModel
    internal lateinit var runComparisionModel: RunComparisionModel
    @JvmField
    var shareText: String? = null

    // Selected filter positions of the individual cards
    @JvmField
    var selectedPosition: Int? = null
    @JvmField
    var displayMode: Int? = null
    @JvmField
    var filterValueThree: Int? = null
    @JvmField
    var boundaryComparisonFilter: Int? = null
    @JvmField
    var filterValueFive: Int? = null
    @JvmField
    var bestBatsmanFilter: Int? = null
    @JvmField
    var bestPartnershipFilter: Int? = null

    /**
     * Dispatches clicks from the card controls by view id. Ids not listed fall through to an empty
     * branch and do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ivInfoRunComparision -> {
                // The card models are lateinit and stay unset until their data has been assigned.
                // Checking isInitialized turns an early tap on the info icon into a no-op instead
                // of an UninitializedPropertyAccessException.
                if (this::runComparisionModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoRunComparision),
                        runComparisionModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(runComparisionModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoQuickInsights -> {
                // quickInsightsStatementModel is nullable rather than lateinit, so the tooltip is
                // skipped when any link in the chain is null. The analytics event below is still
                // logged in that case, with a possibly null name.
                quickInsightsStatementModel?.graphConfig?.helpText?.let {
                    showToolTip(view!!.findViewById<SquaredImageView>(R.id.ivInfoQuickInsights), it, 0L)
                }
                logBattingInsightAction(
                    quickInsightsStatementModel?.graphConfig?.name,
                    "info"
                )
            }
            R.id.ivInfoOverComparision -> {
                if (this::overComparisonModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoOverComparision),
                        overComparisonModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(overComparisonModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoHighestRunOver -> {
                if (this::highestRunInOverModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver),
                        highestRunInOverModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(highestRunInOverModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoMaidenOver -> {
                if (this::maidenOverInInningModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoMaidenOver),
                        maidenOverInInningModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(maidenOverInInningModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBoundaryComparision -> {
                if (this::boundaryComparisonModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBoundaryComparision),
                        boundaryComparisonModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(boundaryComparisonModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBestPartnership -> {
                if (this::bestPartnershipModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestPartnership),
                        bestPartnershipModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(bestPartnershipModel.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBestFiveOver -> {
                if (this::bestFiveOver.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver),
                        bestFiveOver.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(bestFiveOver.graphConfig?.name, "info")
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (this::bestBatsmanInInningModel.isInitialized) {
                    showToolTip(
                        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestBatsman),
                        bestBatsmanInInningModel.graphConfig.helpText,
                        0L
                    )
                    logBattingInsightAction(bestBatsmanInInningModel.graphConfig?.name, "info")
                }
            }

            R.id.ivVideoRunComparision -> {
                // Unlike the info branches, the video branches do not check isInitialized. They
                // read the lateinit model directly and assert graphConfig non-null, so a tap
                // before the data is set throws.
                if (!Utils.isEmptyString(runComparisionModel.graphConfig!!.helpVideo)) {
                    // The video id and a start offset of 0 seconds are passed as extras under the
                    // keys "extra_video_id" and "video_seek_seconds". The player must read these
                    // exact keys.
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id", runComparisionModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    // The event is logged only after the player has been started. An empty
                    // helpVideo neither opens the player nor logs anything.
                    logBattingInsightAction(
                        runComparisionModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoOverComparision -> {
                if (!Utils.isEmptyString(overComparisonModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        overComparisonModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        overComparisonModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoHighestRunOver -> {
                if (!Utils.isEmptyString(highestRunInOverModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        highestRunInOverModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        highestRunInOverModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoBoundaryComparision -> {
                if (!Utils.isEmptyString(boundaryComparisonModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        boundaryComparisonModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        boundaryComparisonModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoBestPartnership -> {
                if (!Utils.isEmptyString(bestPartnershipModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id",
                        bestPartnershipModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        bestPartnershipModel.graphConfig?.name,
                        "video"
                    )
                }
            }

            R.id.ivVideoBestFiveOver -> {
                if (!Utils.isEmptyString(bestFiveOver.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id", bestFiveOver.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(bestFiveOver.graphConfig?.name, "video")
                }
            }
            R.id.ivVideoBestBatsman -> {
                if (!Utils.isEmptyString(bestBatsmanInInningModel.graphConfig!!.helpVideo)) {
                    val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra(
                        "extra_video_id", bestBatsmanInInningModel.graphConfig!!.helpVideo
                    )
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logBattingInsightAction(
                        bestBatsmanInInningModel.graphConfig?.name,
                        "video"
                    )
                }
            }
            // The card's lock overlay being visible is what marks the card as gated. In that case
            // the tap opens the become-pro sheet on the host activity, and the filter dialog is
            // not shown.
            R.id.ivFilterRunComparision -> {
                if (view!!.findViewById<View>(R.id.viewRunComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    // Each card passes its own string key together with the current selection of
                    // its own filter field. Here "0" pairs with selectedPosition. Below, "2" pairs
                    // with filterValueThree, "1" with displayMode, "3" with filterValueFive, "6"
                    // with boundaryComparisonFilter, "5" with bestPartnershipFilter and "4" with
                    // bestBatsmanFilter. These filter fields are nullable and are asserted
                    // non-null, so they must be set before the filter icon can be tapped.
                    showFilterDialog("0", selectedPosition!!)
                    logBattingInsightAction(
                        runComparisionModel.graphConfig?.name,
                        "filter"
                    )
                }
            }
            R.id.ivFilterOverComparision -> {
                if (view!!.findViewById<View>(R.id.viewOverComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("2", filterValueThree!!)
                    logBattingInsightAction(
                        overComparisonModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterHighestRunOver -> {
                if (view!!.findViewById<View>(R.id.viewHighestRunOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("1", displayMode!!)
                    logBattingInsightAction(
                        highestRunInOverModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterMaidenOver -> {
                if (view!!.findViewById<View>(R.id.viewMaidenOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("3", filterValueFive!!)
                    logBattingInsightAction(
                        maidenOverInInningModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterBoundaryComparision -> {
                if (view!!.findViewById<View>(R.id.viewBoundaryComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("6", boundaryComparisonFilter!!)
                    logBattingInsightAction(
                        boundaryComparisonModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterBestPartnership -> {
                if (view!!.findViewById<View>(R.id.viewBestPartnershipLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("5", bestPartnershipFilter!!)
                    logBattingInsightAction(
                        bestPartnershipModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            R.id.ivFilterBestBatsman -> {
                if (view!!.findViewById<View>(R.id.viewBestBatsmanLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    showFilterDialog("4", bestBatsmanFilter!!)
                    logBattingInsightAction(
                        bestBatsmanInInningModel.graphConfig?.name,
                        "filter"
                    )
                }
            }

            // Share follows the same lock rule as filter. Gated cards redirect to the become-pro
            // sheet.
            R.id.ivShareRunComparision -> {
                if (view!!.findViewById<View>(R.id.viewRunComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    // The card view is handed to setShareView before shareText and cardKey are
                    // assigned. Then resetShareViews runs. Keep this order intact when editing any
                    // share branch.
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardRunComparision)
                    setShareView(cardView)
                    // shareText and cardKey are overwritten on every share. They always reflect
                    // the card that was shared last.
                    shareText = runComparisionModel.graphConfig.shareText
                    cardKey = runComparisionModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        runComparisionModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareOverComparision -> {
                if (view!!.findViewById<View>(R.id.viewOverComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardOverComparision)
                    setShareView(cardView)
                    shareText = overComparisonModel.graphConfig.shareText
                    cardKey = overComparisonModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        overComparisonModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            // The quick-insights card has no lock check. It can be shared without the pro gate,
            // and its text and key may be null if the model is absent.
            R.id.ivShareQuickInsights -> {
                val cardView: View = view!!.findViewById<CardView>(R.id.cardQuickInsights)
                setShareView(cardView)
                shareText = quickInsightsStatementModel?.graphConfig?.shareText
                cardKey = quickInsightsStatementModel?.graphConfig?.name
                resetShareViews()
                logBattingInsightAction(
                    quickInsightsStatementModel?.graphConfig?.name,
                    "share"
                )
            }
            R.id.ivShareHighestRunOver -> {
                if (view!!.findViewById<View>(R.id.viewHighestRunOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardHighestRunOver)
                    setShareView(cardView)
                    shareText = highestRunInOverModel.graphConfig.shareText
                    cardKey = highestRunInOverModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        highestRunInOverModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareMaidenOver -> {
                if (view!!.findViewById<View>(R.id.viewMaidenOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardMaidenOver)
                    setShareView(cardView)
                    shareText = maidenOverInInningModel.graphConfig.shareText
                    cardKey = maidenOverInInningModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        maidenOverInInningModel.graphConfig?.name, "share"
                    )
                }
            }
            R.id.ivShareBoundaryComparision -> {
                if (view!!.findViewById<View>(R.id.viewBoundaryComparisionLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardBoundaryComparision)
                    setShareView(cardView)
                    shareText = boundaryComparisonModel.graphConfig.shareText
                    cardKey = boundaryComparisonModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        boundaryComparisonModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            R.id.ivShareBestPartnership -> {
                if (view!!.findViewById<View>(R.id.viewBestPartnershipLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    // Of the share branches, only the best-partnership card guards against an
                    // uninitialized model. The other share branches read their lateinit model
                    // directly.
                    if (this::bestPartnershipModel.isInitialized) {
                        val cardView: View = view!!.findViewById<CardView>(R.id.cardBestPartnership)
                        setShareView(cardView)
                        shareText = bestPartnershipModel.graphConfig.shareText
                        cardKey = bestPartnershipModel.graphConfig.name
                        resetShareViews()
                        logBattingInsightAction(
                            bestPartnershipModel.graphConfig?.name, "share"
                        )
                    }
                }
            }
            R.id.ivShareBestFiveOver -> {
                if (view!!.findViewById<View>(R.id.viewBestFiveOverLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardBestFiveOver)
                    setShareView(cardView)
                    shareText = bestFiveOver.graphConfig.shareText
                    cardKey = bestFiveOver.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        bestFiveOver.graphConfig?.name, "share"
                    )
                }
            }
            R.id.ivShareBestBatsman -> {
                if (view!!.findViewById<View>(R.id.viewBestBatsmanLock).visibility == View.VISIBLE) {
                    (activity as PastMatchInsightActivityKT).openBottomSheetForBecomePro()
                } else {
                    val cardView: View = view!!.findViewById<CardView>(R.id.cardBestBatsman)
                    setShareView(cardView)
                    shareText = bestBatsmanInInningModel.graphConfig.shareText
                    cardKey = bestBatsmanInInningModel.graphConfig.name
                    resetShareViews()
                    logBattingInsightAction(
                        bestBatsmanInInningModel.graphConfig?.name,
                        "share"
                    )
                }
            }
            else -> {}
        }
    }

}
