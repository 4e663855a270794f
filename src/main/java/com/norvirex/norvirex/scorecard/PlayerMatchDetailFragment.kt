package com.norvirex.norvirex.scorecard

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.FilterDialogFragmentKt
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayerHeadToHead
import com.norvirex.norvirex.model.PlayerWagonWheelData
import com.norvirex.norvirex.model.PlayingPositionGraphData
import com.norvirex.norvirex.model.PlayingStyleInningInsightsGraphData
import com.norvirex.norvirex.model.WagonWheelArea
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.util.GridSpacingItemDecoration
import com.norvirex.android.util.checkIsBehindPayWallFeatures
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.RadioButton
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.chart.CustomStringValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.login.StatesAdapter
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.StatesModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.grzegorzojdana.spacingitemdecoration.Spacing
import com.grzegorzojdana.spacingitemdecoration.SpacingItemDecoration
import android.os.Handler
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import android.content.pm.PackageManager
import android.os.Build
import android.util.TypedValue
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.util.ArrayList
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.BattingPerformanceAgainstAdapterKt
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norvirex.android.util.CommonUtilsKt
import retrofit2.Call
import org.json.JSONArray
import android.widget.RelativeLayout
import com.norvirex.norvirex.model.OnOffSide
import com.github.mikephil.charting.charts.Chart
import com.norvirex.norvirex.chart.RunsTypeAxisValueFormatter
/**
 * Implements InsightsFilter so the filter dialogs, shown on childFragmentManager, can hand their
 * choice back through onApplyFilter, and Tooltip.Callback so the help icon can change colour while
 * its tooltip is open. View.OnClickListener serves only the unlock buttons inside the lock
 * overlays.
 */
class PlayerMatchDetailFragment : Fragment(), View.OnClickListener,
    InsightsFilter, Tooltip.Callback {

    /**
     * Help icon that anchors the tooltip now on screen. showToolTip sets it, onTooltipShown tints
     * it green, and onTooltipHidden sets it back to gray and clears it, so only one icon is
     * tracked at a time.
     */
    var squaredImageView: SquaredImageView? = null
    /**
     * Replaced with a new Gson at the start of every API reply before parsing; being lateinit,
     * reading it before any reply has arrived throws.
     */
    lateinit var gson: Gson
    /**
     * Points of the wagon wheel now on screen. updateWagonWheel swaps it for the latest (possibly
     * filtered) reply, and drawWagonWheelByRuns and updateWagonWheelVisibility read from it.
     */
    private var wagonWheelData: List<WagonWheelDataItem>? = arrayListOf()
    /**
     * Index picked in the types-of-runs dialog over batterFilters. updateTypesOfRunsGraph maps 1
     * to the lhb data, 2 to the rhb data and anything else, including 0, to all.
     */
    private var selectedFilterIndex: Int? = 0
    /**
     * Opponent filters for the wagon wheel dialog. setWagonWheelData puts an "All" entry with id
     * "-1" first, then the player filters from the server, so index 0 means no opponent filter.
     */
    private var filterList = arrayListOf<FilterModel>()
    /**
     * Parsed reply of the spin/pace request; its graphConfig gives the card title, help text and
     * share name, and stays null until the reply lands, in which case the info icon shows nothing.
     */
    private var battingPerformanceAgainst: BattingPerformanceAgainstModel? = null
    /**
     * Parsed reply of the bowling-type request, read the same way by its info and share handlers.
     */
    private var bowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    /**
     * Same object as playingStyleGraphData once loadPlayingStyleChart has parsed it; the
     * playing-style info and share handlers read it.
     */
    private var playingStyleData: PlayingStyleInningInsightsGraphData? = null
    private var wagonWheelData2: PlayerWagonWheelData? = null
    /**
     * Parsed reply of the performance-against-batsmen request behind the bowler view's batsmen
     * card.
     */
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    /**
     * Holds the position-wise wickets reply (set in loadPositionWiseWicketChart), not the
     * manhattan one; the position-wise info and share handlers read it.
     */
    private var manHattanGraphData: PlayingPositionGraphData? = null
    /**
     * Holds the manhattan reply, read by the manhattan info and share handlers.
     */
    private var manHattanData: PlayingPositionGraphData? = null
    /**
     * Same object as typesOfRunsGraphData; updateTypesOfRunsGraph dereferences it with !!, so it
     * must be loaded before a types-of-runs filter is applied.
     */
    private var bowlingCompareRuns: BowlingCompareTypesOfRuns? = null
    /**
     * Hand-handedness filters for the types-of-runs dialog, created on first use by
     * initBatterFilters.
     */
    private var batterFilters: ArrayList<FilterModel>? = null
    /**
     * The view a share handler chose to capture. getShareBitmap and captureShareImage read it with
     * !!, so it must be set before checkStoragePermissionAndShare runs.
     */
    private var shareView: View? = null
    /**
     * Title handed to Utils.startShare; it is null when the card's model has not been loaded.
     */
    private var selectedGraphName: String? = null
    /**
     * Value of the "filterType" bundle key for the wagon wheel dialog, matched case-sensitively in
     * onApplyFilter.
     */
    private val wagonWheelFilterType: String = "filterWagonWheel"
    /**
     * Value of the "filterType" bundle key for the types-of-runs dialog, matched ignoring case in
     * onApplyFilter.
     */
    private val typesOfRunsFilterType = "filterTypesOfRuns"
    /**
     * Index into filterList; 0 is the "All" entry, and getSelectedFilterId and updateWagonNote
     * both index the list with it.
     */
    private var selectedFilterIndex2: Int = 0
    /**
     * Loaded from assets in bindWidgetEventHandler; axis styling, tooltips and the no-data paint
     * use it, so styling done before that call gets null.
     */
    private var typeface: Typeface? = null
    /**
     * Role flag: chooses batting or bowling endpoints in loadFilteredMatchData, the dialog title
     * in onFilterClick and the "All Bowlers"/"All Batsmen" wording in updateWagonNote.
     */
    private var isBatsman = true
    /**
     * Side breakdown (all, on side, off side) of the current wagon wheel reply; getSelectedSide
     * picks one part by the radio buttons.
     */
    private var wagonWheelArea: WagonWheelArea? = null
    /**
     * Filled by the summary replies and handed to HeadToHeadAdapter in setHeadToHeadData.
     */
    private var playerHeadToHeadList = arrayListOf<PlayerHeadToHead>()
    /**
     * Set from "player_name" in the summary replies; updateWagonNote puts it into the wagon wheel
     * caption.
     */
    private var playerName = ""
    /**
     * Read from the "match_id" intent extra in onViewCreated and sent with every request.
     */
    private var matchId: Int = 0
    /**
     * Read from the "playerId" extra; also sent to the profile, insights and mini-profile screens.
     */
    private var playerId: Int = 0
    /**
     * Balls from the summary reply; the batter line prints it in brackets after the runs.
     */
    private var balls: Int = 0

    companion object {
        /**
         * Runs on every scroll change of focusAwareView. Each check goes through
         * isViewVisibleOnScreen, which returns true only while a section still carries tag 1 and
         * then sets it to 0, so every section below animates or loads once, the first time it is
         * fully on screen. with(fragment) lets these companion helpers reach the fragment's
         * private members.
         */
        fun animateVisibleCharts(fragment: PlayerMatchDetailFragment) = with(fragment) {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.focusAwareView)?.getHitRect(scrollBounds)

            // The playing-style chart gets tag 1 in setupPlayingStyleChart; its data is loaded up
            // front, so here it is only animated.
            if (isViewVisibleOnScreen(requireView().findViewById(R.id.chartPlayingStyle))) {
                requireView().findViewById<LineChart>(R.id.chartPlayingStyle).animateX(2000)
            }

            // Bowler sections (batsmen, types of runs, position-wise wickets, manhattan) are
            // tagged in setBowlerData; batter sections (bowling type, spin/pace) in setBatterData,
            // so only the current role's sections ever match.
            if (isViewVisibleOnScreen(requireView().findViewById(R.id.lnrPerformanceAgainstBatsmen))) {
                loadBatsmenChart()
            }

            if (isViewVisibleOnScreen(requireView().findViewById(R.id.lnrPerformanceAgainstBowlingType))) {
                loadBowlingTypeChart()
            }

            if (isViewVisibleOnScreen(requireView().findViewById(R.id.lnrPerformanceAgainst))) {
                loadBattingAgainstChart()
            }

            if (isViewVisibleOnScreen(requireView().findViewById(R.id.lnrTypeOfRuns))) {
                loadTypesOfRunsChart()
            }

            if (isViewVisibleOnScreen(requireView().findViewById(R.id.lnrPositionWiseWickets))) {
                loadPositionWiseWicketChart()
            }

            if (isViewVisibleOnScreen(requireView().findViewById(R.id.lnrManHattan))) {
                loadManHattanChart()
            }
        }

        /**
         * Opens the wagon wheel opponent filter. A locked user is sent to the plan screen instead.
         * The dialog gets filterList and the current selectedFilterIndex2, and its pick arrives in
         * onApplyFilter.
         */
        fun onFilterClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            val dialogFragment = FilterDialogFragmentKt.newInstance() // newInstance method to create the dialog fragment instance
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            // Create a Bundle to pass data to the dialog fragment
            val args = Bundle()
            // A batter is filtered by the bowlers faced and a bowler by the batsmen bowled to, so
            // the title names the opposite role.
            args.putString("dialog_title", if (isBatsman) getString(R.string.bowlers) else getString(R.string.batsmen)) // Pass the dialog title
            // The filterType key tells the two filter dialogs apart. This one carries the wagon
            // wheel filter and uses selectedFilterIndex2. The types of runs dialog uses typesOfRunsFilterType
            // and selectedFilterIndex.
            args.putString("filterType", wagonWheelFilterType)
            // filterList already holds the "All" entry at index 0 once setWagonWheelData has run.
            args.putParcelableArrayList("filter_data", filterList)
            args.putInt("selectedFilter", selectedFilterIndex2)
            dialogFragment.arguments = args

            // Show the dialog
            dialogFragment.isCancelable = true // Optional: Set whether the dialog can be canceled
            dialogFragment.show(childFragmentManager, "fragment_alert")
        }

        /**
         * Each info handler shows the card's help text as a tooltip under its info icon; when the
         * model or its help text is still null, the tap does nothing.
         */
        fun onPlayingStyleInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            playingStyleData?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoPlayingStyle
                    ), it, 0L
                )
            }
        }

        fun onBowlingTypeInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            bowlingTypeModel?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoPerformanceAgainstBowlingType
                    ), it, 0L
                )
            }
        }

        fun onBattingAgainstInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            battingPerformanceAgainst?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoPerformanceAgainst
                    ), it, 0L
                )
            }
        }

        fun onManHattanInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            manHattanData?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoManHattan
                    ), it, 0L
                )
            }
        }

        /**
         * manHattanGraphData carries the position-wise wickets reply, so this icon shows that
         * chart's help text.
         */
        fun onPositionWicketsInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            manHattanGraphData?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoPositionWiseWickets
                    ), it, 0L
                )
            }
        }

        /**
         * Ignores isChecked and reloads with the current opponent filter, so the reply reflects
         * whichever side radio is now checked.
         */
        fun onFilterCheckedChange(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) = with(fragment) {
            loadFilteredMatchData(getSelectedFilterId())
        }

        fun onTypeOfRunsInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            bowlingCompareRuns?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoTypeOfRuns
                    ), it, 0L
                )
            }
        }

        /**
         * ballWiseBoundary backs the performance-against-batsmen card.
         */
        fun onBatsmenInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            ballWiseBoundary?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoPerformanceAgainstBatsmen
                    ),
                    it,
                    0L
                )
            }
        }

        /**
         * Every card share handler follows one order: pay-wall check, hide the info and share
         * icons so the capture leaves them out, record the view and title, then check permission.
         * The icons come back in shareWagonWheel, in the permission cancel path or on a failed
         * capture.
         */
        fun onPlayingStyleCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons
            shareView = requireView().findViewById<CardView>(R.id.cardPlayingStyle)
            selectedGraphName = playingStyleData?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        /**
         * Runs from a delayed post in showOverlayIfNotPro, so the fragment may be detached by
         * then; the isAdded check stops the requireActivity call from throwing.
         */
        fun showBlurOverlay(fragment: PlayerMatchDetailFragment, bgView: View, overlayView: View) = with(fragment) {
            if (!isAdded) {
                return@with
            }
            // Snapshots the card's content so the blurred copy can sit over it as the lock
            // overlay's background.
            val bitmap = Utils.getBitmapfromView(bgView)

            val blurred = Utils.getBlurBitmap(requireActivity(), bitmap)
            // When the blur returns null the overlay stays hidden and the data remains readable.
            blurred?.let {
                overlayView.background = BitmapDrawable(resources, it)
                Utils.animateVisible(overlayView)
            }
        }

        /**
         * The wagon wheel share is the only one that sets isCapturingScreenshot, which makes
         * shareWagonWheel build the taller composite in captureShareImage (stats grid, ground
         * drawing and bottom stats) instead of getShareBitmap.
         */
        fun onWagonWheelCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            isCapturingScreenshot = true
            setInfoIconsVisible(false) // Hide info icons

            // recycleTop holds the stat tiles above the ground; captureShareImage adds the ground
            // and bottom stats beneath it.
            shareView = requireView().findViewById<RecyclerView>(R.id.recycleTop)
            selectedGraphName = getString(R.string.title_wagon_wheel)

            checkStoragePermissionAndShare()
        }

        /**
         * Also reached from the head-to-head share icon through onShareHeadToHeadClick.
         */
        fun onHeadToHeadCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardHeadToHead)
            selectedGraphName = getString(R.string.title_head_to_head)

            checkStoragePermissionAndShare()
        }

        fun onBowlingTypeCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType)
            selectedGraphName = bowlingTypeModel?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        fun onBattingAgainstCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainst)
            selectedGraphName = battingPerformanceAgainst?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        /**
         * manHattanData is the manhattan reply, giving the share title for this card.
         */
        fun onManHattanCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardManHattan)
            selectedGraphName = manHattanData?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        /**
         * manHattanGraphData is the position-wise reply, giving the title for this card.
         */
        fun onPositionWicketsCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardPositionWiseWickets)
            selectedGraphName = manHattanGraphData?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        /**
         * Same reload as onFilterCheckedChange; it is bound to the off side radio.
         */
        fun onFilterOptionCheckedChange(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) = with(fragment) {
            loadFilteredMatchData(getSelectedFilterId())
        }

        /**
         * bowlingCompareRuns supplies the types-of-runs title.
         */
        fun onTypeOfRunsCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardTypeOfRuns)
            selectedGraphName = bowlingCompareRuns?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        fun onBatsmenCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            setInfoIconsVisible(false) // Hide info icons

            shareView = requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen)
            selectedGraphName = ballWiseBoundary?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        /**
         * Click handler of the custom permission dialog. Its request code 102 is the one
         * onRequestPermissionsResult matches, which then shares or reports the refusal.
         */
        fun onPermissionDialogClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            when (v.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
                // Declining leaves no share pending, so the hidden icons are shown again here.
                com.norvirex.andhra.R.id.btnCancel -> {
                    setInfoIconsVisible(true)
                }
            }
        }

        /**
         * Posted 500 ms after the first draw in updateWagonWheelVisibility; redrawing all points
         * with run type -1 once the view has settled, and skipping it when the fragment has gone,
         * since drawWagonWheelByRuns calls requireView.
         */
        fun resetRunTypeIfAdded(fragment: PlayerMatchDetailFragment) = with(fragment) {
            if (!isAdded) {
                return@with
            }
            drawWagonWheelByRuns(-1)

        }

        /**
         * Opens the handedness filter for the types-of-runs chart. initBatterFilters must run
         * first because the bundle casts batterFilters to a list, which would fail on null.
         */
        fun onTypeOfRunsFilterClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }

            initBatterFilters()

            val dialogFragment = FilterDialogFragmentKt.newInstance() // newInstance method to create the dialog fragment instance
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            // Create a Bundle to pass data to the dialog fragment
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs)) // Pass the dialog title
            args.putString("filterType", typesOfRunsFilterType)
            args.putParcelableArrayList("filter_data", batterFilters as ArrayList<out Parcelable>)
            // selectedFilterIndex starts at 0 and onApplyFilter writes the dialog's value back, so
            // this is 0, 1 or 2 when the dialog returns one of the three rows.
            args.putInt("selectedFilter", selectedFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args

            // Show the dialog
            dialogFragment.isCancelable = true // Optional: Set whether the dialog can be canceled
            dialogFragment.show(childFragmentManager, "fragment_alert")
        }

        /**
         * Same reload again; it is bound to the on side radio.
         */
        fun onFilterChoiceCheckedChange(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) = with(fragment) {
            loadFilteredMatchData(getSelectedFilterId())
        }

        /**
         * btnViewProfile and btnViewInsights are internal members, called here with the fragment
         * as receiver.
         */
        fun onViewProfileClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) { this.btnViewProfile() }

        fun onViewInsightsClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) { this.btnViewInsights() }

        /**
         * The player row and the player image both open the mini profile for playerId.
         */
        fun onProfileImageClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            Utils.openMiniProfile(activity as AppCompatActivity?, playerId, null, null)
        }

        fun onProfileNameClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            Utils.openMiniProfile(activity as AppCompatActivity?, playerId, null, null)
        }

        // The three radio buttons (all, off side, on side) reload the data with the selected filter
        fun onBowlerToggleChanged(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) =
            onFilterCheckedChange(fragment, button, isChecked)

        /**
         * The on/off/all radios share one behaviour; only the helper names differ.
         */
        fun onBatsmenToggleChanged(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) =
            onFilterOptionCheckedChange(fragment, button, isChecked)

        fun onWicketsToggleChanged(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) =
            onFilterChoiceCheckedChange(fragment, button, isChecked)

        // Share icon of the head to head card
        fun onShareHeadToHeadClick(fragment: PlayerMatchDetailFragment, v: View) = onHeadToHeadCardClick(fragment, v)

        // Grid span size of an item, taken from its TitleValueModel
        @JvmStatic
        fun getTitleValueSpanSize(list: List<TitleValueModel>, manager: GridLayoutManager, position: Int): Int {
            // span_size arrives as text; an item without a usable value takes one column
            return list[position].spanSize?.toIntOrNull() ?: 1
        }
    }

    /**
     * Innings number sent with every chart request; setBatterData and setBowlerData read it from
     * different intent extras.
     */
    private var inning = 0

    private var pagerAdapter: CommonPagerAdapter? = null
    private var runs: Int = 0

    private var maidens: Int = 0
    private var wickets: Int = 0
    /**
     * Set by the wagon wheel share and cleared at the start of captureShareImage, so the composite
     * is built once per click.
     */
    private var isCapturingScreenshot = false
    /**
     * "share_text" from the summary reply, passed as the share message.
     */
    private var shareText: String? = null
    /**
     * Innings filter for the wagon wheel: 0 keeps every point, 1 to 4 keep only points whose
     * inning equals it.
     */
    private var filterMode: Int = 0

    private var matchName = ""
    private var tournamentName = ""
    private var overs = ""
    /**
     * Result of the pay-wall check in bindWidgetEventHandler; while false, filter and share taps
     * open the plan screen.
     */
    private var featureAllowed = true

    /**
     * Returns true if any entry has a positive y value.
     */
    fun hasNonZeroRuns(runsAll: ArrayList<BarEntry>?): Boolean {
        // Walks from the last entry back and stops at the first positive y. For y values 0, 0, 3
        // it returns true on the third entry; for an empty list it returns false. A null list
        // throws through !!.
        for (i in runsAll!!.size - 1 downTo 0) {
            if (runsAll[i].y > 0f) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true if any entry has a positive y value.
     */
    fun hasPositiveRuns(values: ArrayList<BarEntry>?): Boolean = hasNonZeroRuns(values)

    // Grid span size of a statement item
    fun getItemSpanSize(itemData: List<TitleValueModel>, manager: GridLayoutManager, position: Int): Int =
        getTitleValueSpanSize(itemData, manager, position)

    // The bottom statistics block drawn into the share image
    private val bottomStats: View
        /**
         * A property getter named getBottomStats would clash on the JVM with the explicit
         * getBottomStats() method, so the getter is renamed and just calls that method.
         */
        @JvmName("bottomStatsView") get() = getBottomStats()

    // Performance against batsmen (bowler view), loaded once its section comes on screen
    fun loadBatsmenChart() {
        // The four wrappers let animateVisibleCharts name a section's load without knowing which
        // endpoint serves it.
        loadBallWiseBoundary()
    }

    // Performance against bowling type (batter view), loaded once its section comes on screen
    fun loadBowlingTypeChart() {
        loadBowlingTypePerformance()
    }

    // Performance against spin and pace (batter view), loaded once its section comes on screen
    fun loadBattingAgainstChart() {
        loadSpinVsPacePerformance()
    }

    // The batter's match stats, loaded when the batter data is set
    fun loadBatterInsights() {
        loadBattingStats()
    }

    /**
     * Starts the plan screen with a source tag, and "is_skip_screen" set to true; it is used by
     * every locked tap and every lock overlay's unlock button.
     */
    fun openProPlanScreen() {
        val i = Intent(activity, ActivityChooseProPlan::class.java)
        i.putExtra("pro_from_tag", "SCORECARD_INSIGHTS_NUDGE")
        i.putExtra("is_skip_screen", true)
        startActivity(i)
    }

    /**
     * Checks whether a view tagged for animation (tag = 1) is fully visible on screen.
     * When it is, the tag is reset and the view is made visible.
     *
     * @param view The view to check for visibility, can be null
     * @return true if the view was tagged and is now fully visible, false otherwise
     */
    public fun isViewVisibleOnScreen(view: View?): Boolean = with(this) {
        // A null view, one with no visible part, one without tag 1, or one only partly visible all
        // give false. With a view 400 px tall showing 250 px, bounds.height() is 250 and the check
        // fails until all 400 px are shown.
        if (view != null) {
            val bounds =
                Rect()
            // getLocalVisibleRect returns true if any part of the view is visible
            if (view.getLocalVisibleRect(bounds)) {
                // The view must be tagged for animation (tag = 1) and its full height must be visible
                if (view.tag != null && view.tag as Int == 1) {
                    // Requiring the full height delays the load or animation until the whole
                    // section has scrolled in.
                    if (bounds.height() >= view.height) {
                        // Reset tag to prevent future animations
                        view.tag = 0

                        // Make view visible
                        view.visibility = View.VISIBLE
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * mUserId is not read in this class.
     */
    var mUserId: Int = 0

    /**
     * Redraws the wagon wheel card from a reply: caption, side summary grid, run-type legend, side
     * runs text, then the ground drawing through updateWagonWheelVisibility. It is used both for
     * the first summary and for filtered reloads, and a null reply leaves the card as it was.
     */
    fun updateWagonWheel(playerWagonWheelData: PlayerWagonWheelData?) {
        if (playerWagonWheelData == null) return

        // The caption depends only on playerName, isBatsman and selectedFilterIndex2, so it can be
        // written before the new data is stored.
        updateWagonNote()

        // ----------------------------------
        // Update state
        // ----------------------------------
        this.wagonWheelArea = playerWagonWheelData.wagonWheelArea
        // drawWagonWheelByRuns reads this field, so it must be replaced before
        // updateWagonWheelVisibility runs below.
        this.wagonWheelData = playerWagonWheelData.wagonWheelData

        // ----------------------------------
        // Get side summary
        // ----------------------------------
        val selectedSide = getSelectedSide(wagonWheelArea)

        // ----------------------------------
        // Update bottom recycler (side summary)
        // ----------------------------------
        val bottomAdapter = StatesAdapter(requireActivity(), R.layout.raw_player_insights, selectedSide?.area)
        // The summary grid shows the side picked by the on/off radio buttons; with neither checked
        // it is the "all" part.
        bottomAdapter.isSetMargin = true
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).adapter = bottomAdapter

        // ----------------------------------
        // Build legend data
        // ----------------------------------
        val runTypes = ArrayList<StatesModel>()

        // "All" must stay at index 0, because the legend click handler maps position 0 to run type
        // -1 (every point) before testing titles.
        runTypes.add(StatesModel("All"))  // All Runs

        playerWagonWheelData.wagonWheelStatistics?.let {
            runTypes.addAll(it)
        }

        // ----------------------------------
        // Update legend recycler
        // ----------------------------------
        val legendAdapter = RunTypeAdapter(requireActivity(), R.layout.raw_wagon_legends, runTypes, true)
        // A new legend adapter is set on each update, so a stale run-type selection in the legend
        // is not carried over.
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).adapter = legendAdapter

        // ----------------------------------
        // Update Side Runs
        // ----------------------------------

        requireView().findViewById<TextView>(R.id.tvWWRun).text = getString(R.string.side_run, getSelectedSide(wagonWheelArea)?.runs.toString())

        // Visibility runs last so it sees the new wagonWheelData.
        updateWagonWheelVisibility()
    }

    /**
     * Runs once from onViewCreated. It sets the pay-wall flag and typeface, lays out the three
     * recyclers, shows the insights button, binds every click and toggle, and hooks the scroll
     * listener that drives lazy loading. addItemDecoration adds to any existing decorations, so
     * running it twice would double the grid spacing.
     */
    fun bindWidgetEventHandler() {
        // The !! on the result throws if the fragment has no activity.
        val checkIsBehindPayWallFeatures = activity?.checkIsBehindPayWallFeatures()

        // Locked only when every condition holds: the pay-wall check passes, the premium settings
        // exist, scorecard insights are marked premium (1), the user is not a guest and not pro. A
        // guest or a pro user keeps featureAllowed true.
        val isProFeatureLocked =
                checkIsBehindPayWallFeatures!! &&
                        NorviRex.getApp().premiumFeaturesSetting != null &&
                        NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1 &&
                        !NorviRex.getApp().isGuestUser &&
                        NorviRex.getApp().currentUser.isPro == 0

        val shouldShowLock = isProFeatureLocked
        // applyBlurOverlay repeats the same test on its own each time a chart loads.
        featureAllowed = if (shouldShowLock) {
            false // show lock
        } else {
            true  // unlocked
        }

        // The font asset path comes from a string resource; axes, tooltips and no-data text use
        // this typeface.
        typeface = Typeface.createFromAsset(activity?.assets, getString(R.string.font_sourcesans_pro_regular))
        // Three columns for the stat tiles; recycleBottom gets a separate three-column manager
        // below, since one layout manager cannot serve two RecyclerViews.
        var gridLayoutManager = GridLayoutManager(requireActivity(), 3)

        // dp_12 spacing between the three columns of the stat tiles.
        var itemDecoration = GridSpacingItemDecoration(3, resources.getDimensionPixelSize(R.dimen.dp_12), true, 0)

        requireView().findViewById<RecyclerView>(R.id.recycleTop).addItemDecoration(itemDecoration)

        requireView().findViewById<RecyclerView>(R.id.recycleTop).layoutManager = gridLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recycleTop).isNestedScrollingEnabled = false

        // The side summary grid uses a different spacing decoration with the same dp_12 gap on
        // both axes and no outer edge.
        gridLayoutManager = GridLayoutManager(requireActivity(), 3)

        val spacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        val spacingItemDecoration = SpacingItemDecoration(Spacing(spacing, spacing, Rect(0, 0, 0, 0)))

        requireView().findViewById<RecyclerView>(R.id.recycleBottom).addItemDecoration(spacingItemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleBottom).isNestedScrollingEnabled = false

        // ---------------- Legend RecyclerView ----------------
        val legendLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)

        // The run-type legend scrolls horizontally as one row.
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).layoutManager = legendLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).isNestedScrollingEnabled = false

        // The insights button is visible only when the app config enables insights (1), the user
        // is signed in and is pro.
        if (NorviRex.getApp().yourAppConfig != null &&
                NorviRex.getApp().yourAppConfig.isHavingInsights == 1 && !NorviRex.getApp().isGuestUser &&
                NorviRex.getApp().currentUser.isPro == 1
        ) {
            requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.btnViewInsights).visibility = View.GONE
        }

        requireView().findViewById<RecyclerView>(R.id.recycleHeadToHead).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }
        })

        // Every scroll change checks the tagged sections again; sections already shown have tag 0
        // and are skipped cheaply.
        requireView().findViewById<NestedScrollView>(R.id.focusAwareView)
                .viewTreeObserver.addOnScrollChangedListener {
                    animateVisibleCharts(this)
                }

        // ---------------- Legend RecyclerView Filter ----------------
        requireView().findViewById<RecyclerView>(R.id.recycleLegend).addOnItemTouchListener(object : OnItemClickListener() {
            // Maps a legend tap to a run type for drawWagonWheelByRuns: position 0 is all (-1),
            // "dots" (any case) is 0, and "1's", "2's", "3's", "4's", "6's" map to 1, 2, 3, 4, 6
            // by exact match. A title matching none of these leaves the drawing unchanged.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when {
                    position == 0 -> {
                        drawWagonWheelByRuns(-1)
                    }
                    (adapter.data[position] as StatesModel).title.equals("dots", ignoreCase = true) -> {
                        drawWagonWheelByRuns(0)
                    }
                    (adapter.data[position] as StatesModel).title.equals("1's") -> {
                        drawWagonWheelByRuns(1)
                    }
                    (adapter.data[position] as StatesModel).title.equals("2's") -> {
                        drawWagonWheelByRuns(2)
                    }
                    (adapter.data[position] as StatesModel).title.equals("3's") -> {
                        drawWagonWheelByRuns(3)
                    }
                    (adapter.data[position] as StatesModel).title.equals("4's") -> {
                        drawWagonWheelByRuns(4)
                    }
                    (adapter.data[position] as StatesModel).title.equals("6's") -> {
                        drawWagonWheelByRuns(6)
                    }
                }
            }
        })

        // Companion helpers take the fragment as their first argument, so every listener passes
        // this along with the clicked view.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).setOnClickListener { view -> onFilterClick(this, view) }

        // Each radio reloads on any state change, checked or unchecked, since the helpers ignore
        // isChecked.
        requireView().findViewById<RadioButton>(R.id.rbAll).setOnCheckedChangeListener { button, checked -> onBowlerToggleChanged(this, button, checked) }
        requireView().findViewById<RadioButton>(R.id.rbOffSide).setOnCheckedChangeListener { button, checked -> onBatsmenToggleChanged(this, button, checked) }
        requireView().findViewById<RadioButton>(R.id.rbOnSide).setOnCheckedChangeListener { button, checked -> onWicketsToggleChanged(this, button, checked) }

        // Profile, insights and mini-profile buttons.
        requireView().findViewById<Button>(R.id.btnViewProfile).setOnClickListener { view -> onViewProfileClick(this, view) }
        requireView().findViewById<LinearLayout>(R.id.btnViewInsights).setOnClickListener { view -> onViewInsightsClick(this, view) }
        requireView().findViewById<LinearLayout>(R.id.lnrPlayerInfo).setOnClickListener { view -> onProfileImageClick(this, view) }
        requireView().findViewById<CircleImageView>(R.id.imgPlayer).setOnClickListener { view -> onProfileNameClick(this, view) }

        // Info icons open help tooltips.
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).setOnClickListener { view -> onPlayingStyleInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).setOnClickListener { view -> onBowlingTypeInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).setOnClickListener { view -> onBattingAgainstInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoManHattan).setOnClickListener { view -> onManHattanInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).setOnClickListener { view -> onPositionWicketsInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).setOnClickListener { view -> onTypeOfRunsInfoClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBatsmen).setOnClickListener { view -> onBatsmenInfoClick(this, view) }

        // Share icons; each goes through the pay-wall check in its companion handler.
        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).setOnClickListener { view -> onPlayingStyleCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).setOnClickListener { view -> onWagonWheelCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareHeadToHead).setOnClickListener { view -> onShareHeadToHeadClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).setOnClickListener { view -> onBowlingTypeCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).setOnClickListener { view -> onBattingAgainstCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareManHattan).setOnClickListener { view -> onManHattanCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).setOnClickListener { view -> onPositionWicketsCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).setOnClickListener { view -> onTypeOfRunsCardClick(this, view) }
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBatsmen).setOnClickListener { view -> onBatsmenCardClick(this, view) }


        // Only the types-of-runs card has a handedness filter icon.
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).setOnClickListener { view -> onTypeOfRunsFilterClick(this, view) }

        // Each lock overlay contains an lnrUnlockPro button from the shared lock layout; its
        // clicks reach onClick, which opens the plan screen.
        requireView().findViewById<View>(R.id.viewPlayingStyleLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewWagonWheelLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewHeadToHeadLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewManHattanLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPositionWiseWicketLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewTypeOfRunsLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
        requireView().findViewById<View>(R.id.viewPerformanceAgainstBatsmenLock).findViewById<LinearLayout>(com.norvirex.andhra.R.id.lnrUnlockPro).setOnClickListener(this@PlayerMatchDetailFragment)
    }

    /**
     * Shared by the types-of-runs chart. The chart is cleared first, so an empty list leaves it
     * blank. Bar colours come from getChartColors and the chart library cycles them by entry
     * index, so with six bars each bar gets one of the six colours in order.
     */
    fun setBarChartData(barChart: BarChart?, runsAll: ArrayList<BarEntry>) {
        barChart?.clear()
        // With no entries, the cleared chart keeps its no-data message styled by
        // setNoChartMassage.
        if (runsAll.size > 0) {
            val barDataSet1 = BarDataSet(runsAll, "")
            barDataSet1.setDrawIcons(false)
            barDataSet1.setColors(*getChartColors())

            val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
            dataSets.add(barDataSet1)

            val data = BarData(dataSets)
            // Values are not printed on the bars; values appear through the marker view instead.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            barChart?.apply {
                setData(data)
                visibility = View.VISIBLE
                invalidate()
                animateXY(1500, 1500)
            }
        }
    }

    /**
     * Puts a blurred copy of bgView behind overlayView for locked users, using the same five-part
     * lock test as bindWidgetEventHandler. Unlocked users get no overlay and overlayView is left
     * untouched.
     */
    fun applyBlurOverlay(bgView: View, overlayView: View) {
        val checkIsBehindPayWallFeatures = activity?.checkIsBehindPayWallFeatures()

        // Determine the current feature flag
        val isProFeatureLocked = checkIsBehindPayWallFeatures!! &&
                NorviRex.getApp().premiumFeaturesSetting != null &&
                NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1 &&
                !NorviRex.getApp().isGuestUser &&
                NorviRex.getApp().currentUser.isPro == 0

        val shouldShowLock = isProFeatureLocked
        if (shouldShowLock) {
            val blurDrawable = BlurDrawable(bgView, 30)
            overlayView.background = blurDrawable
            Utils.animateVisible(overlayView)
        }
    }

    /**
     * Builds the manhattan bars: one per entry at x = 0, 1, 2 …, labelled by the over number, with
     * height from runs and a wicket icon. For overs 1.0, 2.0 and 3.0 the labels are "1", "2", "3"
     * at x 0, 1, 2. The marker text shows runs and wickets for the tapped bar.
     */
    fun showManHattanChart(positionWiseWicketsGraphs: List<PlayingPositionGraph>) {

        // Markers need a view bound to this chart before setting it as the marker, or the marker
        // cannot position itself.
        requireView().findViewById<BarChart>(R.id.chartManHattan).setDrawMarkers(true)
        val markerView = WormMarkerView(requireActivity())
        markerView.setChartView(requireView().findViewById<BarChart>(R.id.chartManHattan))
        requireView().findViewById<BarChart>(R.id.chartManHattan).marker = markerView

        val xAxisLabels = ArrayList<String>()
        val data = ArrayList<BarEntry>()


        if (positionWiseWicketsGraphs.isNotEmpty()) {
            for (graph in positionWiseWicketsGraphs) {

                // The x value is the index rather than the over, so bars sit next to each other
                // and CustomStringValueFormatter turns each index back into its label.
                xAxisLabels.add(graph.over.toInt().toString())

                // getWicketIcon returns null for overs without wickets, so those bars get no icon;
                // setDrawIcons(true) below turns the icons on.
                data.add(
                        BarEntry(
                                (xAxisLabels.size - 1).toFloat(),
                                graph.runs.toFloat(),
                                getWicketIcon(graph),
                                "Runs : ${graph.runs} \nWickets : ${graph.totalWickets}"
                        )
                )
            }

            if (data.size > 0) {
                val barDataSet1 = BarDataSet(data, "")
                barDataSet1.setDrawIcons(true)
                // All manhattan bars use the single colour color_3.
                barDataSet1.setColors(*intArrayOf(ContextCompat.getColor(requireActivity(), R.color.color_3)))

                val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
                dataSets.add(barDataSet1)

                val barData = BarData(dataSets)
                barData.setDrawValues(false)
                barData.setValueTextColor(Color.WHITE)

                requireView().findViewById<BarChart>(R.id.chartManHattan).apply {
                    setData(barData)
                    // Fixing both the minimum and the maximum to 6.5 makes the chart show about
                    // six and a half bars at a time; longer innings scroll sideways.
                    setVisibleXRangeMaximum(6.5f)
                    setVisibleXRangeMinimum(6.5f)
                    xAxis.valueFormatter = CustomStringValueFormatter(xAxisLabels)
                    axisRight.valueFormatter = CustomStringValueFormatter(xAxisLabels)
                    visibility = View.VISIBLE
                    invalidate()
                    animateXY(1500, 1500)
                }


                // The scroll hint arrow shows only with more than 10 bars.
                requireView().findViewById<SquaredImageView>(R.id.ivArrowManHattan).visibility = if (data.size > 10) View.VISIBLE else View.GONE
            }
        } else if (!requireView().findViewById<BarChart>(R.id.chartManHattan).isEmpty) {
            requireView().findViewById<BarChart>(R.id.chartManHattan).clear()
        }
    }

    /**
     * Draws the cumulative runs line: x is the ball number, y the running total, and the marker
     * label reads like "23(18)" for 23 runs after 18 balls. If the chart already has a data set,
     * its values are replaced in place; otherwise a new one is created. A null or empty list
     * clears the chart.
     */
    fun drawPlayingStyleChart(playingStyleGraphs: List<PlayingStyleGraph>?) {

        // A fresh marker is bound to the chart on every draw.
        val mv = WormMarkerView(requireActivity())
        mv.setChartView((requireView().findViewById(R.id.chartPlayingStyle) as LineChart))

        requireView().findViewById<LineChart>(R.id.chartPlayingStyle).marker = mv


        if (!playingStyleGraphs.isNullOrEmpty()) {
            val values: ArrayList<Entry> = ArrayList()

            // Both numbers are rounded for the label, so fractional values still print as whole
            // numbers.
            for (i in playingStyleGraphs.indices) {
                Entry(playingStyleGraphs[i].ball.toFloat(), playingStyleGraphs[i].cruns.toFloat(), playingStyleGraphs[i].cruns.toString() + "(" + playingStyleGraphs[i].ball.toString() + ")").icon = (resources.getDrawable(R.drawable.chart_dots))
                // Each point carries the chart_dots drawable as its icon.
                values.add(
                    Entry(
                        playingStyleGraphs[i].ball.toFloat(),
                        playingStyleGraphs[i].cruns.toFloat(),
                        resources.getDrawable(R.drawable.chart_dots),
                        Math.round(playingStyleGraphs[i].cruns.toDouble()).toString() + "(" + Math.round(playingStyleGraphs[i].ball.toDouble()).toString() + ")"
                    )
                )
            }


            // update the existing dataset, or create one if the chart has none yet
            if (((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data != null && ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.dataSetCount > 0) {
                // Replacing values on the existing set keeps its colour and styling;
                // notifyDataChanged on the data and notifyDataSetChanged on the chart recompute
                // bounds before drawing.
                val set1 = ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.getDataSetByIndex(0) as LineDataSet
                set1.values = values
                ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.notifyDataChanged()
                ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).notifyDataSetChanged()
            } else {
                // A new set gets the line colour parsed from the hex string and the styling from
                // createLineDataSet.
                val lineDataSet = createLineDataSet(values, "", Color.parseColor("#d68A0E"))
                val dataSets = ArrayList<ILineDataSet>()
                dataSets.add(lineDataSet)
                // invalidate is called only on this path; the update path relies on the animation
                // below to redraw.
                val lineData = LineData(dataSets)
                (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).data = lineData
                (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).invalidate()
            }
            ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).data.isHighlightEnabled = true
            ((requireView().findViewById(R.id.chartPlayingStyle)) as LineChart).animateXY(3000, 3000)

        } else {
            (requireView().findViewById(R.id.chartPlayingStyle) as LineChart).clear()
        }
    }

    /**
     * Draws runs per batting position: one bar per entry at x = 0, 1, 2 …, labelled with the
     * position number. The marker label reads "name : 34(22)" for 34 runs off 22 balls. An empty
     * list clears the chart only if it holds data.
     */
    fun drawPositionWiseWicketsChart(positionWiseWicketsGraphs: List<PlayingPositionGraph>) {


        (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).setDrawMarkers(true)
        // The marker view is rebuilt and rebound on every call, like the other charts.
        val mv = WormMarkerView(requireActivity())
        mv.setChartView((requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart))

        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = mv
        val xAxisLabel: ArrayList<String> = ArrayList()
        val entries: MutableList<BarEntry> = ArrayList()
        if (positionWiseWicketsGraphs.isNotEmpty()) {
            for (i in positionWiseWicketsGraphs.indices) {
                // Position 3.0 is labelled "3"; the label list index becomes the bar's x value.
                xAxisLabel.add(positionWiseWicketsGraphs[i].position.toInt().toString())
                // xAxisLabel.size - 1.toFloat() is an Int minus a Float, giving the Float index of
                // the label just added.
                entries.add(BarEntry(xAxisLabel.size - 1.toFloat(), positionWiseWicketsGraphs[i].runScored.toFloat(),positionWiseWicketsGraphs[i].playerName+" : "+ positionWiseWicketsGraphs[i].runScored+"("+positionWiseWicketsGraphs[i].ballFaced+")"))

            }

            // All bars use the single colour color_2, and values are drawn only through the
            // marker.
            if (entries.size > 0) {
                val set1: BarDataSet
                set1 = BarDataSet(entries, "")
                set1.setDrawIcons(false)
                set1.setColors(
                    ContextCompat.getColor(
                        requireActivity(),
                        R.color.color_2
                    )
                )
                val dataSets: ArrayList<IBarDataSet> = ArrayList()
                dataSets.add(set1)
                val data: ChartData<*> = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).data = data as BarData?


                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).setVisibleXRangeMaximum(6.5f)
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).setVisibleXRangeMinimum(6.5f)

                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).xAxis.setValueFormatter(
                    CustomStringValueFormatter(xAxisLabel)
                )
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).axisRight.setValueFormatter(
                    CustomStringValueFormatter(xAxisLabel)
                )

                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).visibility =
                    View.VISIBLE
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).invalidate()
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).animateXY(
                    1500,
                    1500
                )

                (requireView().findViewById(R.id.ivArrowPositionWiseWickets) as SquaredImageView).visibility =
                    if (entries.size <= 10) View.GONE else View.VISIBLE
            }

        } else {
            // Clearing is skipped when the chart is already empty, which keeps its no-data
            // message.
            if (!(requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).isEmpty) {
                (requireView().findViewById(R.id.chartPositionWiseWickets) as BarChart).clear()
            }
        }
    }

    /**
     * Toggles every info and share icon at once. Share handlers pass false before capturing so the
     * icons stay out of the image; the share, cancel, permission-refusal and capture-failure paths
     * pass true to restore them.
     */
    fun setInfoIconsVisible(isShow: Boolean) {
        (requireView().findViewById(R.id.ivInfoPlayingStyle) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoPerformanceAgainstBowlingType) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivInfoPerformanceAgainst) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoManHattan) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoPositionWiseWickets) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivInfoTypeOfRuns) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivInfoPerformanceAgainstBatsmen) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivSharePlayingStyle) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareWagonWheel) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareHeadToHead) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivSharePerformanceAgainstBowlingType) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivSharePerformanceAgainst) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareManHattan) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivSharePositionWiseWickets) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE

        (requireView().findViewById(R.id.ivShareTypeOfRuns) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE


        (requireView().findViewById(R.id.ivSharePerformanceAgainstBatsmen) as SquaredImageView).visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Fills a card's statement list below its chart in a two-column grid; each item's span comes
     * from its spanSize, so an item with span 2 fills the row. A null or empty list hides both the
     * list and its divider. lastInningCount is handed to the adapter unchanged.
     */
    fun setupStatements(itemData: List<TitleValueModel>?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        // The layout manager is set even when there is no data, so a later call with data only
        // needs an adapter.
        rvStatements?.layoutManager = GridLayoutManager(requireActivity(), 2)
        rvStatements?.isNestedScrollingEnabled = false
        if (!itemData.isNullOrEmpty()) {
            val statementAdapter = StatementAdapter(requireActivity(), itemData)
            statementAdapter.lastInningCount = lastInningCount
            // Spans are looked up in itemData, the same list the adapter holds, so positions line
            // up.
            statementAdapter.setSpanSizeLookup { manager, position ->
                getItemSpanSize(itemData, manager, position)
            }
            rvStatements?.adapter = statementAdapter
            // rawStatement is the divider view above the list; it appears only with the list.
            rawStatement?.visibility = View.VISIBLE

            rvStatements?.visibility = View.VISIBLE

        } else {
            rawStatement?.visibility = View.GONE
            rvStatements?.visibility = View.GONE
        }
    }

    /**
     * Draws six bars at x 1 to 6 for the dot, 1, 2, 3, 4 and 6 percentages, each labelled by its
     * value followed by the run type. It also writes the total runs. When the model is null or all
     * six values are zero, the chart is cleared and the axis titles and note are hidden.
     */
    fun drawTypeOfRunsChart(typesOfRunsGraphData: TypeOfRunsGraphModel?) {
        (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        mv.setChartView((requireView().findViewById(R.id.chartTypesOfRuns) as BarChart))

        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).marker = mv
        val values: ArrayList<BarEntry> = ArrayList()
        // A null model adds no bars, so hasPositiveRuns sees an empty list and takes the clear
        // path.
        typesOfRunsGraphData?.let {
            requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text =
                typesOfRunsGraphData.totalRuns?.toString()

            // A null percentage throws here through !!; callers catch nothing, so the reply must
            // carry all six values.
            values.add(BarEntry(1.toFloat(), typesOfRunsGraphData.dotsPer!!.toFloat(), typesOfRunsGraphData.dotsPer.toString() + "% Dot Balls"))
            values.add(BarEntry(2.toFloat(), typesOfRunsGraphData.get1sPer()!!.toFloat(), typesOfRunsGraphData.get1sPer().toString() + "% 1s"))
            values.add(BarEntry(3.toFloat(), typesOfRunsGraphData.get2sPer()!!.toFloat(), typesOfRunsGraphData.get2sPer().toString() + "% 2s"))
            values.add(BarEntry(4.toFloat(), typesOfRunsGraphData.get3sPer()!!.toFloat(), typesOfRunsGraphData.get3sPer().toString() + "% 3s"))
            values.add(BarEntry(5.toFloat(), typesOfRunsGraphData.get4sPer()!!.toFloat(), typesOfRunsGraphData.get4sPer().toString() + "% 4s"))
            values.add(BarEntry(6.toFloat(), typesOfRunsGraphData.get6sPer()!!.toFloat(), typesOfRunsGraphData.get6sPer().toString() + "% 6s"))

        }
        // Draws only if at least one bar is above zero; six zero percentages would draw as an
        // empty chart anyway.
        if (hasPositiveRuns(values)) {
            setBarChartData((requireView().findViewById(R.id.chartTypesOfRuns) as BarChart), values)
            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.VISIBLE
        } else {
            (requireView().findViewById(R.id.chartTypesOfRuns) as BarChart).clear()
            // The x title goes INVISIBLE rather than GONE, so its height is kept while the y title
            // and note collapse.
            requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
        }

    }

    /**
     * Builds the three handedness filters once; later calls see a non-empty list and add nothing.
     * Index 0 "All Batter" starts selected, and the order matches updateTypesOfRunsGraph: 1 for
     * left-handed, 2 for right-handed.
     */
    fun initBatterFilters() {
        if (batterFilters == null) {
            batterFilters = ArrayList()
        }
        if (batterFilters?.size == 0) {
            batterFilters?.add(FilterModel("All Batter", true))
            batterFilters?.add(FilterModel("Left Handed Batter", false))
            batterFilters?.add(FilterModel("Right Handed Batter", false))
        }
    }

    /**
     * Non-guest pro users return at once. Everyone else gets the blur after 500 ms; by then
     * showBlurOverlay checks isAdded, so a detached fragment is skipped. The no-argument Handler
     * posts to the current thread's looper.
     */
    fun showOverlayIfNotPro(bgView: View, overlayView: View) {
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            return
        }
        Handler().postDelayed({
            showBlurOverlay(this, bgView, overlayView)
        }, 500)
    }

    /**
     * Sends the ground view the points to draw. First it narrows wagonWheelData by filterMode,
     * then, for runType 0 or above, keeps only matching points that have a position. runType -1
     * draws every point of the chosen innings.
     */
    fun drawWagonWheelByRuns(runType: Int) {
        var wagonData = ArrayList<WagonWheelDataItem>()

        // 1. Filter by innings mode
        if (filterMode == 0) {
            // With filterMode 0 the full list is used as it is; the cast expects wagonWheelData to
            // be an ArrayList.
            wagonData = wagonWheelData as ArrayList<WagonWheelDataItem>
        } else {
            // With filterMode 1 to 4, only points whose inning equals the mode are kept; points
            // with a null inning are dropped.
            for (item in wagonWheelData!!) {
                when {
                    filterMode == 1 && item.inning != null && item.inning!! == 1 -> wagonData.add(item)
                    filterMode == 2 && item.inning != null && item.inning!! == 2 -> wagonData.add(item)
                    filterMode == 3 && item.inning != null && item.inning!! == 3 -> wagonData.add(item)
                    filterMode == 4 && item.inning != null && item.inning!! == 4 -> wagonData.add(item)
                }
            }
        }

        // 2. Filter by selected run type
        if (runType >= 0) {
            // Points are collected into a new list so wagonWheelData itself is never filtered.
            val clickedRun = ArrayList<WagonWheelDataItem>()
            for (item in wagonData) {
                // Points with both angle and distance "0", or both empty, have no position on the
                // ground, so they are skipped for every run type.
                if ((item.wagonDegrees.equals("0", ignoreCase = true) && item.wagonPercentage.equals(
                        "0",
                        ignoreCase = true
                    )) || (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage))
                ) continue

                // Run types: 7 wickets, 0 dots, 1 singles, 2 doubles, 3 triples, 4 and 6
                // boundaries. A ball counts if either run or extraRun matches, except for dots,
                // which need both to be zero.
                when (runType) {
                    7 -> { // Wicket
                        if (item.isOut == 1) clickedRun.add(item)
                    }
                    // A ball with run 0 but extraRun 1 is not a dot; it falls under singles
                    // instead.
                    0 -> { // Dot ball
                        if (item.run == 0 && item.extraRun == 0) {
                            clickedRun.add(item)
                        }
                    }
                    // run 1 or extraRun 1 is enough, so a one-run extra is shown as a single.
                    1 -> { // Single
                        if ((item.run == 1) || (item.extraRun == 1)) {
                            clickedRun.add(item)
                        }
                    }
                    // Boundaries also need isBoundary 1: a ball with run 4 and isBoundary 0 is
                    // left out of the 4's.
                    4, 6 -> {
                        if (((item.run == runType) || (item.extraRun == runType)) && item.isBoundary == 1) {
                            clickedRun.add(item)
                        }
                    }
                    // Unlike the other branches, these two use !!, so a null run or extraRun
                    // throws here.
                    2 -> { // Double
                        if ((item.run!! == 2) || (item.extraRun!! == 2)) {
                            clickedRun.add(item)
                        }
                    }
                    3 -> { // Triple
                        if (item.run!! == 3 || item.extraRun!! == 3) {
                            clickedRun.add(item)
                        }
                    }
                }
            }
            // Wickets (7) are drawn by the view itself; every other run type asks the view to show
            // percentages per run type.
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(clickedRun)

                // For run type 7, let the view handle its own drawing
                if (runType == 7) {
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                        .setShowPercentageByRuns(false) // Use views
                } else {
                    // For other run types, use bitmap percentages
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                        .setShowPercentageByRuns(true)
                }
            }

        } else {
            // For all runs, empty points are not sent; updateWagonWheelVisibility handles the
            // empty case by clearing the ground itself.
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setShowPercentageByRuns(true)
                // The ground is told to show percentages before the new data arrives.
                if (wagonData.size > 0) {
                    if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                        requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                            .setDrawDataAll(
                                wagonData
                            )
                    }
                }
            }
        }
    }

    /**
     * Decides between the ground drawing and the empty message. Data counts as valid once any
     * point has a position: a point with degrees "0" and percentage "0", or with both empty, has
     * none. So ("0","0") and ("","") fail while ("30","0") passes. Valid data is drawn now and
     * drawn again 500 ms later.
     */
    fun updateWagonWheelVisibility() {
        if (wagonWheelData?.isNotEmpty() == true) {
            // Stops at the first point with a position; one is enough to show the drawing.
            var isDataValid = false
            for (item in wagonWheelData!!) {
                if (!(item.wagonDegrees.equals(
                        "0",
                        ignoreCase = true
                    ) && item.wagonPercentage.equals("0", ignoreCase = true))
                    && (!Utils.isEmptyString(item.wagonDegrees) || !Utils.isEmptyString(item.wagonPercentage))
                ) {
                    isDataValid = true
                    break
                }
            }

            if (isDataValid) {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                // Draws all points at once; resetRunTypeIfAdded repeats the draw after the delay.
                drawWagonWheelByRuns(-1)

                Handler().postDelayed({ resetRunTypeIfAdded(this) }, 500)

            } else {
                // Points exist but none has a position, so the empty message shows and the ground
                // is emptied and cleared.
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility =
                    View.VISIBLE
                if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                        .setDrawDataAll(ArrayList())
                    requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                        .clearWagonData() // Clear any existing data

                }
            }
        } else {
            // No points at all: same empty state as above.
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            // Clear data when no data available
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(ArrayList())
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            }

        }
    }

    /**
     * Writes the caption over the wagon wheel from playerName and the current opponent filter.
     * Index 0 names the opposite role ("All Bowlers" for a batter); any other index uses that
     * filter's name from filterList, which throws if the index is outside the list.
     */
    fun updateWagonNote() {
        // The player name and opponent are also passed as a list to Utils.getSpanText with the
        // formatted title.
        if (selectedFilterIndex2 == 0) {
            val list = ArrayList<String>()
            list.add(playerName)
            list.add(if (isBatsman) "All Bowlers" else "All Batsmen")
            requireView().findViewById<TextView>(R.id.tvWagonWheelNote).text =
                Utils.getSpanText(
                    requireActivity(),
                    getString(R.string.player_wagon_title, playerName, list[1]),
                    list
                )
        } else {
            val list = ArrayList<String>()
            list.add(playerName)
            // Reads the opponent from the same filterList entry used in the reload request.
            list.add(filterList[selectedFilterIndex2].name)
            requireView().findViewById<TextView>(R.id.tvWagonWheelNote).text =
                Utils.getSpanText(
                    requireActivity(), getString(
                        R.string.player_wagon_title,
                        playerName,
                        filterList[selectedFilterIndex2].name
                    ),
                    list
                )
        }
    }

    /**
     * Shared x-axis style for every bar and line chart here: labels below the chart, one per whole
     * step, axis line drawn, no vertical grid lines. The typeface field must already be loaded.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 keeps labels on whole x values, matching the integer indexes used for the
        // bars.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)

    }

    /**
     * Shared y-axis style: eight labels without forcing that count, horizontal grid lines, a floor
     * at 0 and whole-number steps.
     */
    fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // The chart library reads spaceTop as a percentage of the range, so the tallest bar leaves
        // 15% headroom.
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)
        // Runs and percentages are never negative, so the axis starts at 0.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f

        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }

    /**
     * Builds the share bitmap and hands it to the share sheet with the message, a fixed subject
     * and the card title. A wagon wheel share uses captureShareImage; every other card uses
     * getShareBitmap. Icons are restored after the share starts or on any exception.
     */
    fun shareWagonWheel() {
        try {
            // A null bitmap from either builder still reaches Utils.startShare; both builders
            // restore the icons themselves when they fail.
            val bitmap = if (isCapturingScreenshot) {
                captureShareImage()
            } else {
                getShareBitmap()
            }
            Utils.startShare(
                requireActivity(),
                bitmap,
                "image/*",
                "Share Via",
                shareText,
                true,
                "Live Match Insights",
                selectedGraphName
            )
            setInfoIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
        }
    }

    /**
     * Below Android 6.0 storage permission is granted at install time, so sharing starts at once.
     * From 6.0 up it needs a runtime grant; without one, a custom explanation dialog appears first
     * and its buttons reach onPermissionDialogClick.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareWagonWheel()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareWagonWheel()
            } else {
                // The dialog's buttons route to onPermissionDialogClick; its last argument is
                // false.
                Utils.showNewPermission(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    { button -> onPermissionDialogClick(this, button) },
                    false
                )
            }
        }
    }

    /**
     * Guests get a sign-in warning. A pro user with a valid device (1) opens the insights screen
     * for playerId; a pro user on another device sees the devices dialog; a non-pro user is sent
     * to the go-pro screen with this player as its source.
     */
    internal fun btnViewInsights() {
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else {
            val currentUser = NorviRex.getApp().currentUser!!
            if (currentUser.isPro == 1) {
                // isValidDevice 1 is the only value that opens the insights screen.
                if (currentUser.isValidDevice == 1) {
                    val intentScoreBoard =
                        Intent(requireActivity(), PlayerInsighsActivity::class.java)
                    intentScoreBoard.putExtra("pro_from_tag", "ScoreBoardPlayerInsightsWagonWheel")
                    intentScoreBoard.putExtra("playerId", playerId)
                    startActivity(intentScoreBoard)
                } else {
                    val ft = childFragmentManager
                    val dialogFragment: DialogFragment = DevicesFragment.newInstance()
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    dialogFragment.isCancelable = true
                    dialogFragment.show(ft, "fragment_alert")
                }
            } else {
                // The extras tell the go-pro screen that the request came from a player's profile,
                // with this playerId.
                val intentScoreBoard = Intent(requireActivity(), GoProActivityKt::class.java)
                intentScoreBoard.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                intentScoreBoard.putExtra("isProFromType", "player")
                intentScoreBoard.putExtra("isProFromTypeId", playerId)
                startActivity(intentScoreBoard)
                Utils.activityChangeAnimationSlide(requireActivity(), true)
            }
        }
    }

    /**
     * Opens the profile screen for playerId; "myProfile" is true only when a signed-in user is
     * viewing their own id. Guests always get false.
     */
    internal fun btnViewProfile() {
        val intentProfile = Intent(requireActivity(), PlayerProfileActivity::class.java)
        if (!NorviRex.getApp().isGuestUser) {
            if (playerId == NorviRex.getApp().currentUser!!.userId) {
                intentProfile.putExtra("myProfile", true)
            } else {
                intentProfile.putExtra("myProfile", false)
            }
        } else {
            intentProfile.putExtra("myProfile", false)
        }
        intentProfile.putExtra("playerId", playerId)
        startActivity(intentProfile)
        Utils.activityChangeAnimationSlide(requireActivity(), true)
    }

    /**
     * Tints the filter icon white for index 0 (no filter) and orange for any other index or for
     * null, so an active filter is visible on the card.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter != null && selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.white
                ), android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.orange),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Converts dp to pixels with the screen density; at density 2.0, 16 dp gives 32 px.
     * setNoChartMassage uses it for the no-data text size.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue, resources.displayMetrics
        )
    }

    /**
     * Redraws the types-of-runs chart from the cached reply, without a new request.
     * selectedFilterIndex 1 picks left-handed data, 2 right-handed and anything else the combined
     * data. The filter icon only shows after the reply arrives, which keeps bowlingCompareRuns
     * non-null here.
     */
    fun updateTypesOfRunsGraph() {
        when (selectedFilterIndex) {
            1 -> drawTypeOfRunsChart(bowlingCompareRuns!!.graphData?.lhb)
            2 -> drawTypeOfRunsChart(bowlingCompareRuns!!.graphData?.rhb)
            else -> drawTypeOfRunsChart(bowlingCompareRuns!!.graphData?.all)
        }

    }

    var selectedFilterWagonWheel = 0

    lateinit var listOfFilter: ArrayList<FilterModel>

    /**
     * Loads the runs-per-batting-position chart for this match, innings and player. On error the
     * whole card is hidden; on success it sets the title, statements and chart, or clears the
     * chart and hides its axis titles when there is no data.
     */
    fun loadPositionWiseWicketChart() {
        ApiCallManager.enqueue("getBattingPositionWiseWicketChart",
            NorviRex.apiClient.getBattingPositionWiseWicketChart(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken, matchId, inning, playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseCall: BaseResponse?) {
                    // Replies can land after the fragment is detached; returning here keeps
                    // requireView from throwing.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility =
                            View.GONE
                        return
                    }

                    // The cast expects data to be a JsonObject; a different shape throws, and this
                    // callback has no try block.
                    gson = Gson()
                    val jsonObject = responseCall?.data as JsonObject
                    Logger.d("getBattingPositionWiseWicketChart $jsonObject")
                    playingPositionGraphData = gson.fromJson(
                        jsonObject.toString(),
                        PlayingPositionGraphData::class.java
                    )
                    // The position-wise info and share handlers read manHattanGraphData, so it is
                    // pointed at the same object.
                    manHattanGraphData = playingPositionGraphData
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).text =
                        playingPositionGraphData?.graphConfig?.name

                    // Statements are set up even when the chart has no data.
                    setupStatements(
                        playingPositionGraphData?.statements,
                        requireView().findViewById(R.id.rvPositionWiseWicketsStatement),
                        requireView().findViewById(R.id.rawPositionWiseWicketsDivider),
                        0
                    )

                    if (playingPositionGraphData?.graphData != null && playingPositionGraphData?.graphData!!.isNotEmpty()) {
                        drawPositionWiseWicketsChart(playingPositionGraphData!!.graphData)
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).text =
                            playingPositionGraphData?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text =
                            playingPositionGraphData?.graphConfig?.yAxisText
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                            View.VISIBLE
                        // The lock overlay is applied only when there is data to hide.
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layPositionWiseWicketData),
                            requireView().findViewById<View>(R.id.viewPositionWiseWicketLock)
                        )
                    } else {
                        // The y title goes INVISIBLE and keeps its space, while the x title
                        // collapses.
                        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
                        requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).visibility =
                            View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                            View.INVISIBLE
                    }

                }
            })
    }

    /**
     * Builds a centred text paint, so drawText's x is the text's centre. The typeface is loaded
     * from assets on each call.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize
        return paint
    }

    // Renders the share view with the logo above it and the website link below it
    fun getShareBitmap(): Bitmap? {
        // Builds the share image for ordinary cards: the logo centred 10 px from the top, the card
        // below it, then an 80 px strip with the website link. For a 600×400 card and a 120 px
        // logo, the bitmap is 600×600, the card sits at y 130 and the strip at y 545.
        try {
            // shareView must be laid out; a zero width or height makes createBitmap throw, which
            // the catch below turns into a null result.
            val returnedBitmap = Bitmap.createBitmap(
                shareView!!.width,
                shareView!!.height,
                Bitmap.Config.ARGB_8888
            )
            // Bind a canvas to it
            val canvas = Canvas(returnedBitmap)
            val norvirexBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )
            // Drawing the view onto this canvas copies what it shows now, so the hidden icons are
            // left out.
            shareView!!.draw(canvas)
            // The footer is as wide as the card; the link is centred with its baseline 30 px down.
            val footerLogo = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerLogo)


            var path: Paint = getPaint(
                R.color.white,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // Paint alignment is CENTER, so half the footer width puts the text in the middle.
            footerCanvas.drawText(
                getString(R.string.website_link),
                (footerCanvas.width / 2).toFloat(),
                30f,
                path
            )

            // Total height is card plus logo plus the 80 px footer.
            val newBitmap = Bitmap.createBitmap(
                returnedBitmap.width,
                returnedBitmap.height + norvirexBitmap.height + footerLogo.height,
                Bitmap.Config.ARGB_8888
            )
            val newCanvas = Canvas(newBitmap)
            newCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // The logo is centred over the card's width.
            newCanvas.drawBitmap(
                norvirexBitmap,
                (returnedBitmap.width / 2 - norvirexBitmap.width / 2).toFloat(),
                10f,
                null
            )
            // The card starts 10 px below the logo.
            newCanvas.drawBitmap(
                returnedBitmap,
                0f,
                (norvirexBitmap.height + 10).toFloat(),
                null
            )
            // The footer starts 25 px below the card, so with the 10 px above the card it extends
            // 35 px past the bitmap's height.
            newCanvas.drawBitmap(
                footerLogo,
                0f,
                (norvirexBitmap.height + returnedBitmap.height + 25).toFloat(),
                null
            )
            return newBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // The capture failed, so no share follows; the icons are brought back here.
            setInfoIconsVisible(true)
        }
        return null
    }

    /**
     * Turns the selected opponent filter into the id sent by loadFilteredMatchData. With
     * filterList holding "All" ("-1") and one player filter, index 1 returns that player's id and
     * index 0 returns "-1".
     */
    fun getSelectedFilterId(): String {
        // Falls back to "-1" when the selected index is past the end of the list, including when
        // the list is empty.
        return if (filterList.size > selectedFilterIndex2) filterList[selectedFilterIndex2].id else "-1"
    }

    /**
     * Chooses the manhattan bar icon from the wicket count: 1 to 6 wickets each have their own
     * drawable, more than 6 reuses the one-wicket icon, and 0 or null gives no icon.
     */
    fun getWicketIcon(graphData: PlayingPositionGraph): Drawable? {
        if (graphData.totalWickets != null && graphData.totalWickets!!.toInt() > 0) {
            return when (graphData.totalWickets) {
                1 -> {
                    resources.getDrawable(R.drawable.ic_wicket_1_manhattan)
                }
                2 -> {
                    resources.getDrawable(R.drawable.ic_wicket_2_manhattan)
                }
                3 -> {
                    resources.getDrawable(R.drawable.ic_wicket_3_manhattan)
                }
                4 -> {
                    resources.getDrawable(R.drawable.ic_wicket_4_manhattan)
                }
                5 -> {
                    resources.getDrawable(R.drawable.ic_wicket_5_manhattan)
                }
                6 -> {
                    resources.getDrawable(R.drawable.ic_wicket_6_manhattan)
                }
                else -> {
                    resources.getDrawable(R.drawable.ic_wicket_1_manhattan)
                }
            }
        }
        return null
    }

    /**
     * Styles a line set: no value text, the given line colour, black circles of radius 3 on each
     * point and a 2-wide line.
     */
    fun createLineDataSet(
        valuesTeam: ArrayList<Entry>,
        team: String,
        color: Int,
    ): LineDataSet {
        val d = LineDataSet(valuesTeam, team)
        d.setDrawValues(false)
        d.color = color
        d.setCircleColor(Color.BLACK)
        d.lineWidth = 2f
        d.circleRadius = 3f
        d.setDrawCircles(true)
        return d
    }

    /**
     * Loads the manhattan (runs per over) chart. Errors hide the card; success sets the title,
     * statements and chart or clears the chart, like loadPositionWiseWicketChart.
     */
    fun loadManHattanChart() {
        ApiCallManager.enqueue("getManHattanChart",
            NorviRex.apiClient.getManHattanChart(Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken, matchId, inning, playerId),
            object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, responseCall: BaseResponse?) {
                    // Same detached-fragment guard as the other chart callbacks.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("err $error")
                        requireView().findViewById<CardView>(R.id.cardManHattan).visibility =
                            View.GONE
                        return
                    }

                    gson = Gson()
                    val jsonObject = responseCall?.data as JsonObject
                    Logger.d("getManHattanChart $jsonObject")
                    // The reply has the same shape as the position-wise one, so both parse into
                    // PlayingPositionGraphData.
                    manHattanData = gson.fromJson(
                        jsonObject.toString(),
                        PlayingPositionGraphData::class.java
                    )
                    requireView().findViewById<TextView>(R.id.tvManHattan).text =
                        manHattanData?.graphConfig?.name

                    setupStatements(
                        manHattanData?.statements,
                        requireView().findViewById(R.id.rvManHattanStatement),
                        requireView().findViewById(R.id.rawManHattanDivider),
                        0
                    )

                    // The chart is drawn only with at least one entry; showManHattanChart also
                    // handles empty input on its own.
                    if (manHattanData?.graphData != null && manHattanData?.graphData!!.isNotEmpty()) {
                        showManHattanChart(manHattanData!!.graphData)
                        requireView().findViewById<TextView>(R.id.tvManHattanXAxis).text =
                            manHattanData?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvManHattanYAxis).text =
                            manHattanData?.graphConfig?.yAxisText
                        requireView().findViewById<TextView>(R.id.tvManHattanXAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvManHattanYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareManHattan).visibility =
                            View.VISIBLE
                        // The blur sits over the manhattan data only when there is data.
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layManHattanData),
                            requireView().findViewById<View>(R.id.viewManHattanLock)
                        )
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartManHattan).clear()
                        requireView().findViewById<TextView>(R.id.tvManHattanXAxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvManHattanYAxis).visibility =
                            View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareManHattan).visibility =
                            View.INVISIBLE
                    }

                }
            })
    }

    /**
     * Loads the bowler's performance-against-batsmen list. With no rows, or on error, the card is
     * hidden; otherwise the card and list are shown, filled, and locked for non-pro users.
     */
    fun loadBallWiseBoundary() {
        // The request is built now, so requireActivity is called while the fragment is attached.
        val call = NorviRex.apiClient.getPerformanceAgainstBatsmanChart(
            Utils.udid(requireActivity()),
            NorviRex.getApp().accessToken,
            matchId,
            inning,
            playerId
        )
        ApiCallManager.enqueue(
            "getBallWiseBoundaryPercentage",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // isAdded.not() is the same guard as !isAdded.
                    if (isAdded.not()) return
                    if (err == null) {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getPerformanceAgainstBatsmen $jsonObject")
                        ballWiseBoundary = gson?.fromJson(
                            jsonObject.toString(),
                            BallWiseBoundaryModel::class.java
                        )

                        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBatsmen).text =
                            ballWiseBoundary?.graphConfig?.name

                        // Hiding the whole card on empty data also hides its share and info icons.
                        if (ballWiseBoundary?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).isNestedScrollingEnabled =
                                false
                            // The adapter constant picks the batsman layout variant of the shared
                            // ball-wise boundary adapter.
                            val adapter = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_performance_against_batsman,
                                ballWiseBoundary?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.PERFORMANCE_AGAINST_BATSMAN
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBatsmen).adapter =
                                adapter

                            // The lock is applied after the adapter is set, so the blur is taken
                            // from the filled list.
                            applyBlurOverlay(
                                requireView().findViewById<LinearLayout>(R.id.layPerformanceAgainstBatsmenData),
                                requireView().findViewById(R.id.viewPerformanceAgainstBatsmenLock)
                            )
                        }
                    } else {
                        // Errors go only to the log and hide the card; no message reaches the
                        // user.
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Loads the batter's performance against bowling types. Empty data hides the card; the help
     * video icon and the lock overlay are set whether or not there are rows.
     */
    fun loadBowlingTypePerformance() {
        val call = NorviRex.apiClient.getPerformanceAgainstBowlingTypeChart(
            Utils.udid(
                requireActivity()
            ), NorviRex.getApp().accessToken, matchId, inning, playerId
        )
        ApiCallManager.enqueue(
            "getPerformanceAgainstBowlingType",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (isAdded.not()) return
                    if (err == null) {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getPerformanceAgainstBowlingType $jsonObject")
                        bowlingTypeModel = gson.fromJson(
                            jsonObject.toString(),
                            PerformanceAgainstBowlingTypeModel::class.java
                        )

                        // isSelected is set on the title TextView, which a marquee needs to scroll
                        // a long title.
                        requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).apply {
                            text =
                                bowlingTypeModel?.graphConfig?.name
                            // Set right after the title text, so the marquee starts on the new
                            // text.
                            isSelected = true
                        }

                        // The rows come from performanceAgainstBowlingTypeData, not graphData.
                        if (bowlingTypeModel?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                                View.GONE
                        } else {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).isNestedScrollingEnabled =
                                false
                            // The adapter receives a mutable copy of the rows.
                            val adapter = PerformanceAgainstBowlingTypeAdapterKt(
                                R.layout.raw_performance_against_bowling_type,
                                bowlingTypeModel?.performanceAgainstBowlingTypeData?.toMutableList(),
                                PerformanceAgainstBowlingTypeAdapterKt.BATTING_INSIGHTS_BOWLING_TYPE
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).adapter =
                                adapter
                        }

                        // The help video icon is only shown when a video link is configured
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility =
                            if (bowlingTypeModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                        // The overlay is applied even when the card was hidden above.
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layPerformanceAgainstBowlingTypeData),
                            requireView().findViewById(R.id.viewPerformanceAgainstBowlLock)
                        )
                    } else {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Loads the batter's spin/pace performance table, following the same flow as
     * loadBowlingTypePerformance.
     */
    fun loadSpinVsPacePerformance() {
        val call = NorviRex.apiClient.getPerformanceAgainstSpinPaceChart(
            Utils.udid(
                requireActivity()
            ), NorviRex.getApp().accessToken, matchId, inning, playerId
        )
        ApiCallManager.enqueue(
            "getPerformanceAgainstSpinVsPace",
            call,
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (isAdded.not()) return
                    if (err == null) {
                        gson = Gson()
                        val jsonObject = response?.data as JsonObject
                        Logger.d("getPerformanceAgainstSpinVsPace $jsonObject")
                        battingPerformanceAgainst = gson.fromJson(
                            jsonObject.toString(),
                            BattingPerformanceAgainstModel::class.java
                        )
                        requireView().findViewById<TextView>(R.id.tvPerformanceAgainst).text =
                            battingPerformanceAgainst?.graphConfig?.name

                        // With no rows the card is hidden, but the help video icon and overlay
                        // below are still set.
                        if (battingPerformanceAgainst?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                                View.GONE
                        } else {
                            // The list is shown before the card, so it is visible when the card
                            // appears.
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility =
                                View.VISIBLE
                            requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                                View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).isNestedScrollingEnabled =
                                false
                            val adapter = BattingPerformanceAgainstAdapterKt(
                                R.layout.raw_batting_performance_againts,
                                battingPerformanceAgainst?.graphData
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter =
                                adapter
                        }

                        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility =
                            if (battingPerformanceAgainst?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                        // The lock is applied in every success case.
                        applyBlurOverlay(
                            requireView().findViewById<LinearLayout>(R.id.layPerformanceAgainstData),
                            requireView().findViewById(R.id.viewPerformanceAgainstLock)
                        )
                    } else {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
                            View.GONE
                    }
                }
            })
    }

    /**
     * Loads the batter's summary: name, photo, runs and balls, ball summary, wagon wheel and
     * head-to-head. It then builds the filter list and wagon wheel through setWagonWheelData and
     * fills the head-to-head card. Any parsing exception is printed and leaves the card partly
     * filled.
     */
    fun loadBattingStats() {
        // The progress dialog is hidden inside the callback before the isAdded check, so it is
        // dismissed even when the fragment has been detached.
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call = NorviRex.apiClient.getPlayerBattingMatchData(Utils.udid(
            requireActivity()
        ), NorviRex.getApp().accessToken, matchId, inning, playerId)

        ApiCallManager.enqueue("get_batting_stat_data", call, object : CallbackAdapter() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // A null err with a null response would throw at response!! below, caught by the
                // catch.
                Utils.hideProgress(progressDialog)
                if (isAdded.not()) return
                if (err == null) {

                    // Everything after the request is inside try, so one missing field cannot
                    // crash the fragment.
                    try {
                        gson = Gson()
                        Logger.d("get_batting_stat_data " + response!!.data)
                        val jsonObject = response.jsonObject
                        // optString returns "" when the key is missing, so the name may be empty.
                        playerName = jsonObject.optString("player_name")
                        // An empty photo URL loads the default player image; otherwise the URL is
                        // loaded with -1 as the placeholder.
                        if (Utils.isEmptyString(jsonObject.optString("profile_photo")))
                            Utils.setImageFromUrl(
                                requireActivity(),
                                "",
                                requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                                true,
                                true,
                                R.drawable.default_player,
                                false, null, "m", "user_profile/"
                            )
                        else
                            Utils.setImageFromUrl(
                                requireActivity(),
                                jsonObject.optString("profile_photo"),
                                requireView().findViewById<CircleImageView>(R.id.imgPlayer),
                                true,
                                true,
                                -1,
                                false, null, "m", "user_profile/"
                            )

                        // "share_text" becomes the message of every share from this screen.
                        shareText = jsonObject.optString("share_text")
                        // tvRun prints the runs with balls, e.g. runs 45 and balls 30 give "45 (30)".
                        runs = jsonObject.optInt("runs")
                        balls = jsonObject.optInt("balls")
                        // The ball summary line is hidden when empty rather than showing blank
                        // space.
                        if (jsonObject.optString("ball_summary").length > 0) {
                            requireView().findViewById<TextView>(R.id.tvBallSummary).text =
                                jsonObject.optString("ball_summary")
                        } else
                            requireView().findViewById<TextView>(R.id.tvBallSummary).visibility =
                                View.GONE

                        requireView().findViewById<TextView>(R.id.tvName).text = playerName
                        requireView().findViewById<TextView>(R.id.tvRun).text =
                            runs.toString() + " (" + balls + ")"

                        // A missing "wagon_wheel" object gives the text "null", which Gson parses
                        // to null; setWagonWheelData then throws on its !!, which the catch below
                        // handles.
                        playerWagonWheelData = gson.fromJson(
                            jsonObject.optJSONObject("wagon_wheel").toString(),
                            PlayerWagonWheelData::class.java
                        )

                        // Each element becomes one PlayerHeadToHead, added to the shared list.
                        val headToHeadArray = jsonObject.optJSONArray("head_to_head")

                        if (headToHeadArray != null && headToHeadArray.length() > 0) {
                            // optJSONObject returns null for a non-object element; its text parses
                            // to null and that null is added to the list.
                            for (i in 0 until headToHeadArray.length()) {
                                playerHeadToHeadList.add(
                                    gson.fromJson(
                                        headToHeadArray.optJSONObject(i).toString(),
                                        PlayerHeadToHead::class.java
                                    )
                                )
                            }
                        }

                        // setWagonWheelData needs playerWagonWheelData, so it runs after the parse
                        // above.
                        setWagonWheelData()


                        // The head-to-head card is drawn from the batter's list with the batter
                        // role.
                        setHeadToHeadData(playerHeadToHeadList, isBatsman, playerId)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    // On error the message is shown as a bottom bar.
                    Logger.d("err $err")
                    activity?.showBottomErrorBar(err.message)
                }
            }
        })
    }

    /**
     * Full, unfiltered wagon wheel reply from the summary request. Filtered reloads parse into a
     * local variable, so this field keeps the unfiltered data and onApplyFilter can restore it for
     * index 0.
     */
    internal var playerWagonWheelData: PlayerWagonWheelData? = null

    /**
     * Inflates the match detail layout; all wiring waits for onViewCreated, when requireView
     * works.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_player_match_detail, container, false)
    }

    /**
     * Reads the ids from the host activity's intent, then wires the widgets. The role and innings
     * are set later by setBatterData or setBowlerData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the 0 after ?: covers only a missing
        // extras bundle.
        matchId = activity?.intent?.extras?.getInt("match_id") ?: 0
        playerId = activity?.intent?.extras?.getInt("playerId") ?: 0
        // A missing match name becomes "0" when extras are present but the key is absent,
        // otherwise the string "0" from the fallback.
        matchName = activity?.intent?.extras?.getString("match") ?: "0"
        tournamentName = activity?.intent?.extras?.getString("extra_tournament_name") ?: ""
        // Runs after the ids are read, though the widget wiring reads none of them.
        bindWidgetEventHandler()
    }

    /**
     * Only the unlock buttons in the lock overlays route here.
     */
    override fun onClick(v: View?) {
        // Handle all click type of views
        when (v?.id) {
            // The id belongs to the shared lock layout's resources, not to this fragment's.
            com.norvirex.andhra.R.id.lnrUnlockPro -> {
                openProPlanScreen()
            }
        }
    }

    /**
     * Dispatches a filter pick from the insights filter dialog. The type string says which panel
     * it came from: it is matched against wagonWheelFilterType for the wagon wheel and against typesOfRunsFilterType,
     * ignoring case, for the types-of-runs graph. A type that matches neither changes nothing.
     */
    override fun onApplyFilter(integer: Int?, type: String?) {
        // equals here is case-sensitive; the types-of-runs branch below ignores case.
        if (type.equals(wagonWheelFilterType)) {
            // A null index throws here through !!, so the wagon wheel dialog must always return
            // one.
            selectedFilterIndex2 = integer!!
            if (integer > 0) {
                // A specific opponent: the server is asked for the filtered wagon wheel with this
                // filter's id.
                loadFilteredMatchData(filterList[integer].id)
            } else {
                // Index 0: redraw from the unfiltered reply kept in playerWagonWheelData, with no
                // request.
                updateWagonWheel(playerWagonWheelData)
                // Sets the off side radio checked and the on side radio unchecked; each change
                // fires a radio listener.
                requireView().findViewById<RadioButton>(R.id.rbOffSide).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbOnSide).isChecked = false
            }
            // Tint and caption follow the new index whether it triggered a reload or a redraw.
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterWagonWheel), selectedFilterIndex2)
            updateWagonNote()
        } else if (type.equals(typesOfRunsFilterType, true)) {
            // The tint is set before the index is stored, so a null index also tints orange.
            checkIsFilterApplied(requireView().findViewById(R.id.ivFilterTypeOfRuns), integer)
            // Stored first because updateTypesOfRunsGraph reads the field.
            selectedFilterIndex = integer
            updateTypesOfRunsGraph()
        }
    }

    //it's use for refresh data
    fun loadFilteredMatchData(filterId: String) {
        // Reloads the wagon wheel for one opponent filter and the checked side, using the batting
        // or bowling endpoint by role. The reply updates the top stats grid and the wagon wheel
        // card but not playerWagonWheelData.
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call: Call<JsonObject>
        // filterId.toInt throws for a non-numeric id before any request is sent; "-1" for "All"
        // parses fine.
        if (isBatsman) {
            // getSelectedSideIndex sends 1 for on side, 0 for off side and -1 when neither radio
            // is checked.
            call = NorviRex.apiClient.getFilteredPlayerBattingMatchData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId,
                filterId.toInt(),
                getSelectedSideIndex()
            )
        } else {
            call = NorviRex.apiClient.getFilteredPlayerBowlingMatchData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId,
                filterId.toInt(),
                getSelectedSideIndex()
            )
        }

        ApiCallManager.enqueue("get_batting_stat_data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The reply can come back after the fragment is detached. The dialog is dismissed
                // first, then the return keeps requireView/requireActivity from being reached.
                Utils.hideProgress(progressDialog)
                if (!isAdded) {
                    return
                }

                if (error != null) {
                    Logger.d("err $error")
                    if (activity != null)
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), error.message)
                    return
                }
                // Parsing and drawing are in try, so a malformed reply is only printed.
                try {
                    gson = Gson()
                    Logger.d("get_batting_stat_data " + response!!.data)
                    val jsonObject = response.jsonObject

                    // This local shadows the playerWagonWheelData field, which keeps the
                    // unfiltered reply.
                    val playerWagonWheelData = gson.fromJson(
                        jsonObject.optJSONObject("wagon_wheel").toString(),
                        PlayerWagonWheelData::class.java
                    )
                    // The top grid shows the filtered statistics.
                    val adapter = StatesAdapter(requireActivity(), R.layout.raw_player_insights, playerWagonWheelData.statistics)
                    adapter.isSetMargin = true
                    requireView().findViewById<RecyclerView>(R.id.recycleTop).adapter = adapter
                    // updateWagonWheel also redraws the caption, side summary and legend.
                    updateWagonWheel(playerWagonWheelData)

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Loads the bowler's summary; it works like loadBattingStats but writes the bowling figures
     * line and its extra fields.
     */
    fun loadBowlingSummary() {
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call =
            NorviRex.apiClient.getPlayerBowlingMatchData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId
            )
        // The tag "get_batting_stat_data" is shared by all three summary calls here.
        ApiCallManager.enqueue("get_batting_stat_data", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (!isAdded) {
                    return
                }

                if (error != null) {
                    Logger.d("err $error")
                    if (activity != null)
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), error.message)
                    return
                }
                try {
                    gson = Gson()
                    Logger.d("get_batting_stat_data " + response!!.data)
                    val jsonObject = response.jsonObject
                    // The name, photo, share text and ball summary are read as in
                    // loadBattingStats.
                    playerName = jsonObject.optString("player_name")
                    if (Utils.isEmptyString(jsonObject.optString("profile_photo"))) {
                        Utils.setImageFromUrl(
                            requireActivity(),
                            "",
                            requireView().findViewById(R.id.imgPlayer),
                            true,
                            true,
                            R.drawable.default_player, false, null, "m", "user_profile/"
                        )
                    } else {
                        Utils.setImageFromUrl(
                            requireActivity(),
                            jsonObject.optString("profile_photo"),
                            requireView().findViewById(R.id.imgPlayer),
                            true,
                            true,
                            -1, false, null, "m", "user_profile/"
                        )
                    }
                    shareText = jsonObject.optString("share_text")
                    // For a bowler, runs holds the runs conceded.
                    runs = jsonObject.optInt("runs")
                    // For a bowler, balls is read but not shown in the figures line.
                    balls = jsonObject.optInt("balls")
                    if (jsonObject.optString("ball_summary").isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvBallSummary).text =
                            jsonObject.optString("ball_summary")
                    } else {
                        requireView().findViewById<TextView>(R.id.tvBallSummary).visibility =
                            View.GONE
                    }
                    // "overs" is kept as text, so a value like "3.4" prints unchanged.
                    overs = jsonObject.optString("overs")
                    maidens = jsonObject.optInt("maidens");//maidens.
                    wickets = jsonObject.optInt("wickets")//wickets
                    requireView().findViewById<TextView>(R.id.tvName).text =
                        playerName
                    // The figures read overs-maidens-runs-wickets: overs "4", maidens 1, runs 22,
                    // wickets 3 give "4-1-22-3".
                    requireView().findViewById<TextView>(R.id.tvRun).text = "$overs-$maidens-$runs-$wickets"
                    playerWagonWheelData = gson.fromJson(
                        jsonObject.optJSONObject("wagon_wheel").toString(),
                        PlayerWagonWheelData::class.java
                    )
                    // The head-to-head rows are parsed as in the batter path and appended to the
                    // same list.
                    val jArray: JSONArray? = jsonObject.optJSONArray("head_to_head")
                    if (jArray != null && jArray.length() > 0) {
                        for (i in 0 until jArray.length()) {
                            playerHeadToHeadList.add(
                                gson.fromJson(
                                    jArray.optJSONObject(i)
                                        .toString(),
                                    PlayerHeadToHead::class.java
                                )
                            )
                        }
                    }
                    // Same order as the batter path: filters and wagon wheel first, then
                    // head-to-head.
                    setWagonWheelData()
                    setHeadToHeadData(playerHeadToHeadList, isBatsman, playerId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Loads the batter's cumulative runs chart together with its statements. It shows a progress
     * dialog and reports errors with a bottom bar. The chart is drawn only with data; otherwise it
     * is cleared and its axis titles, share icon and filter icon are hidden.
     */
    fun loadPlayingStyleChart() {
        val progressDialog = Utils.showProgress(requireActivity(), true)
        val call =
            NorviRex.apiClient.getPlayingStyleChartData(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId,
                inning,
                playerId
            )

        ApiCallManager.enqueue("getPlayingStyleChartData", call, object : CallbackAdapter() {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.hideProgress(progressDialog)
                if (!isAdded) return


                if (error != null) {
                    Logger.d("getPlayingStyleChartData err $error")
                    if (activity != null)
                        CommonUtilsKt.showBottomErrorBar(requireActivity(), error.message)
                    return
                }

                try {
                    gson = Gson()
                    Logger.d("getPlayingStyleChartData  " + response!!.data)

                    // The whole reply object is parsed, not a nested data field as in the chart
                    // loaders that use response.data.
                    playingStyleGraphData = gson.fromJson(
                        response.jsonObject.toString(),
                        PlayingStyleInningInsightsGraphData::class.java
                    )

                    // The playing-style info and share handlers read playingStyleData, so it
                    // shares the parsed object.
                    playingStyleData = playingStyleGraphData

                    // Statements
                    setupStatements(
                        playingStyleGraphData?.statements,
                        requireView().findViewById(R.id.rvPlayingStyleStatement),
                        requireView().findViewById(R.id.rawPlayingStyleDivider),
                        0
                    )

                    // Chart check
                    val graphList = playingStyleGraphData?.graphData
                    // drawPlayingStyleChart checks for empty data again, but this branch also sets
                    // the axis titles and icons.
                    if (!graphList.isNullOrEmpty()) {
                        drawPlayingStyleChart(playingStyleGraphData?.graphData)
                        requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text =
                            playingStyleGraphData?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text =
                            playingStyleGraphData?.graphConfig?.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
                        // The playing-style filter icon is hidden with GONE when data is drawn and
                        // INVISIBLE when not, so it never appears.
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.GONE
                    } else {
                        requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                        requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.INVISIBLE
                    }
                    // The lock overlay is applied with or without chart data.
                    applyBlurOverlay(requireView().findViewById<LinearLayout>(R.id.layPlayingStyleData), requireView().findViewById<View>(R.id.viewPlayingStyleLock))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Finishes a share that was waiting on the storage request with code 102. The grant is read
     * again from the system rather than from grantResults. On refusal the icons return and an
     * error bar appears.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 matches the code used in onPermissionDialogClick; other request codes are passed to
        // super only.
        if (requestCode == 102) {
            val storagePermission = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Granted: the recorded shareView and title are shared now.
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                shareWagonWheel()
            } else {
                // Refused: no share will follow, so the hidden icons are restored.
                setInfoIconsVisible(true)
                if (activity != null)
                    CommonUtilsKt.showBottomErrorBar(requireActivity(), getString(R.string.permission_not_granted))

            }
        }
    }

    /**
     * Sets the anchor icon back to the gray help icon and forgets it, so the next tooltip can
     * track a new icon.
     */
    override fun onTooltipHidden(view: Tooltip.TooltipView?) {
        if (squaredImageView != null) {
            squaredImageView!!.setImageResource(R.drawable.help_gray_18)
            squaredImageView = null
        }
    }

    /**
     * Turns the anchor icon green while its tooltip is shown.
     */
    override fun onTooltipShown(view: Tooltip.TooltipView?) {
        if (squaredImageView != null)
            squaredImageView!!.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Picks the part of the wagon wheel area for the checked radio: on side first, then off side,
     * else the combined "all" part. A null area gives null.
     */
    fun getSelectedSide(selectedArea: WagonWheelArea?): OnOffSide? {
        // The on side radio is tested first, so it wins if both are checked.
        return if (requireView().findViewById<RadioButton>(R.id.rbOnSide).isChecked)
            selectedArea?.onSide
        else if (requireView().findViewById<RadioButton>(R.id.rbOffSide).isChecked)
            selectedArea?.offSide
        else
            selectedArea?.all
    }

    /**
     * Switches the screen to the batter role. It returns early if the fragment is not attached or
     * the playing-style chart is missing. The bowler cards are hidden, the two batter sections are
     * tagged for lazy loading, and the playing style chart and summary load at once.
     */
    fun setBatterData(isBatsman: Boolean) {
        // The requireView call runs only after isAdded is true, thanks to short-circuiting.
        if (!isAdded || requireView().findViewById<LineChart?>(R.id.chartPlayingStyle) == null) return
        this.isBatsman = isBatsman
        // The batting innings comes from "extra_match_innings"; getInt returns 0 for a missing
        // key, and 1 is used only when extras are null.
        inning = activity?.intent?.extras?.getInt("extra_match_innings") ?: 1

        // The chart must be styled before loadPlayingStyleChart draws into it.
        setupPlayingStyleChart()

        // All four bowler cards are hidden so only batter cards remain.
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardManHattan).visibility = View.GONE

        // Tag 1 marks the section for animateVisibleCharts; INVISIBLE keeps its space so the
        // scroll position can reach it, and isViewVisibleOnScreen makes it VISIBLE when it loads.
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.VISIBLE

        // These two load right away instead of waiting for a scroll.
        loadPlayingStyleChart()
        // loadBatterInsights fetches the batting summary through loadBattingStats.
        loadBatterInsights()
    }

    /**
     * Switches the screen to the bowler role. Unlike setBatterData, it has no isAdded guard, so
     * the view must exist. It styles the bowler charts, hides the batter cards, tags the four
     * bowler sections and loads the bowling summary.
     */
    fun setBowlerData(isBatsman: Boolean) {
        this.isBatsman = isBatsman
        // The bowling innings comes from "extra_inning_bowl"; the 1 fallback applies only when
        // extras are null.
        inning = activity?.intent?.extras?.getInt(
            "extra_inning_bowl"
        ) ?: 1

        // The three bowler charts are styled before any data arrives, so their no-data text is
        // styled too.
        setupTypesOfRunsChart()
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartManHattan))
        setupBarChart(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))

        // The three batter cards, including playing style, are hidden.
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.cardPlayingStyle).visibility = View.GONE
        // Each bowler section gets tag 1 and stays INVISIBLE until fully scrolled into view, when
        // its chart request fires.
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBatsmen).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRuns).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRuns).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWickets).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWickets).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardPositionWiseWickets).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrManHattan).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrManHattan).visibility = View.INVISIBLE
        requireView().findViewById<CardView>(R.id.cardManHattan).visibility = View.VISIBLE

        // Only the summary loads now; the four bowler charts wait for scrolling.
        loadBowlingSummary()
    }

    /**
     * Shows the head-to-head list when there are rows and hides the card otherwise. It also stores
     * the role and playerId passed in, and puts a delayed blur over the list for signed-in non-pro
     * users when scorecard insights are premium.
     */
    fun setHeadToHeadData(
        playerHeadToHeadList: ArrayList<PlayerHeadToHead>,
        isBatsman: Boolean,
        playerId: Int
    ) {
        // Writing both fields here keeps them in step with what the adapter was built with.
        this.isBatsman = isBatsman
        this.playerId = playerId
        // An empty list hides the card, so its share icon cannot be reached with nothing to
        // capture.
        if (playerHeadToHeadList.size > 0) {
            requireView().findViewById<CardView>(R.id.cardHeadToHead).visibility = View.VISIBLE
            val headToHeadAdapter =
                HeadToHeadAdapter(
                    requireActivity(),
                    R.layout.raw_player_head_to_head,
                    playerHeadToHeadList,
                    isBatsman
                )
            requireView().findViewById<RecyclerView>(R.id.recycleHeadToHead).adapter =
                headToHeadAdapter

            // The !! throws if the fragment has no activity.
            if (activity?.let { checkIsBehindPayWallFeatures(it) }!!) {

                // Each condition must hold: settings present, scorecard insights set and equal to
                // 1, user signed in and isPro 0.
                NorviRex.getApp().premiumFeaturesSetting?.let {
                    if (NorviRex.getApp().premiumFeaturesSetting.scorecardInsights != null) {
                        if (NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1 && !NorviRex.getApp().isGuestUser) {
                            if (NorviRex.getApp().currentUser.isPro == 0) {
                                val layMain =
                                    requireView().findViewById<RelativeLayout>(R.id.layHeadToHeadData)
                                val viewLock =
                                    requireView().findViewById<View>(R.id.viewHeadToHeadLock)

                                // showOverlayIfNotPro applies the blur after a 500 ms delay.
                                showOverlayIfNotPro(layMain, viewLock)
                            }
                        }
                    }
                }
            }
        } else
            requireView().findViewById<CardView>(R.id.cardHeadToHead).visibility = View.GONE
    }

    /**
     * Styles the paint the chart library uses for its "no data" message: 16 dp text in
     * color_72797f with the screen's typeface.
     */
    fun setNoChartMassage(chart: Chart<*>) {
        // Chart.PAINT_INFO selects the info paint, which draws the no-data text.
        val p: Paint = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16F)
        p.color = resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    /**
     * Shows a help tooltip under the view, using the tooltip style, an arrow and the shared
     * typeface; a touch anywhere closes it and is consumed. A SquaredImageView anchor is
     * remembered so the callbacks can recolour it. Every call here passes 0 for autoHideDuration.
     */
    fun showToolTip(view: View, msg: String, autoHideDuration: Long) {

        // Any other anchor leaves the previous icon tracked.
        if (view is SquaredImageView)
            squaredImageView = view

        // Builder id 101 is shared by all help tooltips on this screen.
        val ttb = Tooltip.Builder(101)
            .withStyleId(R.style.ToolTipLayout)
            .anchor(view, Tooltip.Gravity.BOTTOM)
            .closePolicy(
                Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME,
                autoHideDuration
            )
            .fitToScreen(true)
            .text(msg)
            .withOverlay(false)
            .withCallback(this)
            .withArrow(true)
            .typeface(typeface)
            .build()
        // The tooltip is attached to the activity, not the fragment's view.
        val tooltip = Tooltip.make(
            requireActivity(),
            ttb
        )

        tooltip.show()
    }

    /**
     * Encodes the side radios for the filter request: on side 1, off side 0, neither -1. On side
     * wins if both are checked, as in getSelectedSide.
     */
    fun getSelectedSideIndex(): Int =
        if (requireView().findViewById<RadioButton>(R.id.rbOnSide).isChecked) 1 else if (requireView().findViewById<RadioButton>(
                R.id.rbOffSide
            ).isChecked
        ) 0 else -1

    /**
     * Loads the bowler's types-of-runs chart and statements. Errors hide the card. A reply without
     * graphData or its "all" part clears the chart and hides its axis titles, share and filter
     * icons, and note.
     */
    fun loadTypesOfRunsChart() {

        ApiCallManager.enqueue(
            "getTypesOfRunsChart",
            NorviRex.apiClient.getTypesOfRunsChart(
                Utils.udid(requireActivity()),
                NorviRex.getApp().accessToken,
                matchId, inning, playerId
            ), object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<CardView>(R.id.cardTypeOfRuns).visibility = View.GONE
                        return
                    }

                    // Like the other callbacks, this one has no try block; a reply of the wrong
                    // shape throws.
                    gson = Gson()

                    val data = (response?.data as JsonObject)
                    Logger.d("getTypesOfRunsChart $data")
                    // This reply carries all, lhb and rhb parts; the filter later picks one from
                    // the cache.
                    typesOfRunsGraphData =
                        gson.fromJson(
                            data.toString(),
                            BowlingCompareTypesOfRuns::class.java
                        )

                    // The filter handler reads bowlingCompareRuns, so it shares the parsed object.
                    bowlingCompareRuns = typesOfRunsGraphData
                    // The graph name is written into the total-runs view first;
                    // drawTypeOfRunsChart overwrites it with the total runs when the "all" part
                    // exists.
                    requireView().findViewById<TextView>(R.id.tvTypeOfRunsTotalRuns).text =
                        typesOfRunsGraphData?.graphConfig?.name
                    setupStatements(
                        typesOfRunsGraphData?.statements,
                        requireView().findViewById(R.id.rvTypeOfRunsStatement),
                        requireView().findViewById(R.id.rawTypeOfRunsDivider),
                        0
                    )
                    // The first draw always uses the combined data, whatever handedness filter was
                    // picked before.
                    if (typesOfRunsGraphData!!.graphData != null && typesOfRunsGraphData!!.graphData?.all != null) {
                        drawTypeOfRunsChart(typesOfRunsGraphData!!.graphData?.all)
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                            View.VISIBLE
                        val layMain = requireView().findViewById<LinearLayout>(R.id.layTypeOfRunsData)
                        val viewLock = requireView().findViewById<View>(R.id.viewTypeOfRunsLock)
                        // The lock goes over the chart area only when there is data to show.
                        applyBlurOverlay(layMain, viewLock)
                    } else {
                        // With no data, the filter icon is hidden too, so updateTypesOfRunsGraph
                        // cannot run on a missing reply.
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE

                        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote).visibility = View.GONE
                    }
                }

            })
    }

    /**
     * Six bar colours in bar order; setBarChartData cycles them by entry index, so on the
     * types-of-runs chart the first bar is white and the last uses color_11.
     */
    fun getChartColors() = intArrayOf(
        ContextCompat.getColor(requireActivity(), R.color.white), ContextCompat.getColor(
            requireActivity(), R.color.color_13
        ), ContextCompat.getColor(
            requireActivity(), R.color.color_3
        ), ContextCompat.getColor(
            requireActivity(), R.color.insights_3
        ), ContextCompat.getColor(
            requireActivity(), R.color.color_6
        ), ContextCompat.getColor(
            requireActivity(), R.color.color_11
        )
    )

    /**
     * Builds the wagon wheel share image, stacked top to bottom: logo, the stats grid in
     * shareView, the ground drawing centred, the bottom stats, then an 80 px link strip. The total
     * height is the sum of those five parts, and the width is the grid's. Any failure restores the
     * icons and returns null.
     */
    fun captureShareImage(): Bitmap? {
        // Cleared first so a failed capture does not leave the next share taking this path.
        isCapturingScreenshot = false
        return try {
            val selecionImg = requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
            // Reads the renamed property, which returns layBottomStats.
            val bottomStats = bottomStats
            // The share view's width sets the width of the whole combined image.
            val shareViewWidth = shareView!!.width
            // createBitmap throws for a zero width or height, which the catch turns into null.
            val nameAndImageView = Bitmap.createBitmap(
                shareViewWidth,
                shareView!!.height,
                Bitmap.Config.ARGB_8888
            )

            val nameAndImageCanvas = Canvas(nameAndImageView)
            shareView!!.draw(nameAndImageCanvas)


            // The ground view is copied at its own size; if it is wider than the grid, centring
            // gives it a negative x and its sides are cut off.
            val heightAndGraphBitmap = Bitmap.createBitmap(
                selecionImg.width,
                selecionImg.height,
                Bitmap.Config.ARGB_8888
            )
            val heightAndGraphCanvas = Canvas(heightAndGraphBitmap)
            selecionImg.draw(heightAndGraphCanvas)
            // The bottom stats are drawn at their own width starting from x 0.
            val attackingOrVersusView = Bitmap.createBitmap(
                bottomStats.width,
                bottomStats.height,
                Bitmap.Config.ARGB_8888
            )
            val attackingOrVersusCanvas = Canvas(attackingOrVersusView)
            bottomStats.draw(attackingOrVersusCanvas)

            val norviRexLogo = BitmapFactory.decodeResource(
                resources,
                R.drawable.norvirex_logo_white
            )

            // The link strip spans the grid's width; the text is centred with its baseline 30 px
            // down.
            val tvWebSiteLink = Bitmap.createBitmap(
                nameAndImageCanvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            val tvWebSiteLinkCanvas = Canvas(tvWebSiteLink)
            val fontSource = getString(R.string.font_sourcesans_pro_regular)
            tvWebSiteLinkCanvas.drawText(
                getString(R.string.website_link),
                (tvWebSiteLinkCanvas.width / 2).toFloat(),
                30f,
                getPaint(
                    R.color.white,
                    40f,
                    fontSource
                )
            )

            // Height is grid + ground + bottom stats + logo + 80 px strip.
            val combinedBitmap = Bitmap.createBitmap(
                nameAndImageView.width,
                nameAndImageView.height + heightAndGraphBitmap.height + attackingOrVersusView.height + norviRexLogo.height + tvWebSiteLink.height,
                Bitmap.Config.ARGB_8888
            )
            val combinedCanvas = Canvas(combinedBitmap)
            combinedCanvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))
            // The logo is centred and drawn 10 px from the top.
            combinedCanvas.drawBitmap(
                norviRexLogo,
                (nameAndImageView.width / 2 - norviRexLogo.width / 2).toFloat(),
                10f,
                null
            )
            // The grid starts 10 px below the logo.
            combinedCanvas.drawBitmap(nameAndImageView, 0f, (norviRexLogo.height + 10).toFloat(), null)
            // The ground is centred under the grid: for a grid 720 px wide and a ground 600 px
            // wide, x is 360 − 300 = 60.
            combinedCanvas.drawBitmap(
                heightAndGraphBitmap,
                (nameAndImageView.width / 2 - heightAndGraphBitmap.width / 2).toFloat(),
                (norviRexLogo.height + nameAndImageView.height + 10).toFloat(),
                null
            )
            // Each part starts right after the one above, keeping the 10 px top offset.
            combinedCanvas.drawBitmap(
                attackingOrVersusView,
                0f,
                (norviRexLogo.height + nameAndImageView.height + heightAndGraphBitmap.height + 10).toFloat(),
                null
            )
            // The strip starts 25 px below the bottom stats, so it extends 35 px past the bitmap's
            // end.
            combinedCanvas.drawBitmap(
                tvWebSiteLink,
                0f,
                (norviRexLogo.height + nameAndImageView.height + heightAndGraphBitmap.height + attackingOrVersusView.height + 25).toFloat(),
                null
            )
            combinedBitmap

        } catch (e: Exception) {
            // Returning null still lets shareWagonWheel call the share helper; the icons are
            // already restored here.
            e.printStackTrace()
            setInfoIconsVisible(true)
            null
        }
    }

    /**
     * Styles a bar chart for the bowler view: no grid background, border or description, no zoom,
     * taps highlight a whole bar so the marker shows, right axis and legend off. The !! makes a
     * null chart throw.
     */
    fun setupBarChart(chart: BarChart?) {
        // The chart is dereferenced once; the smart cast lets the later lines skip !!.
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)

        // Pinch, scale and double-tap zoom are all off so the fixed 6.5 visible range set when
        // drawing stays in effect.
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)

        // Full-bar highlight with per-tap highlighting lets one tap open the marker for that bar.
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val leftAxis = chart.axisLeft
        styleLeftAxis(leftAxis)

        val rightAxis = chart.axisRight
        // Only the left axis shows values.
        rightAxis.isEnabled = false

        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        // Tag 1 on the chart itself is not read by animateVisibleCharts, which checks the section
        // layouts.
        chart.tag = 1
        // The no-data paint is styled with the typeface loaded in bindWidgetEventHandler.
        setNoChartMassage(chart)
    }

    /**
     * Same object as bowlingCompareRuns after loadTypesOfRunsChart.
     */
    internal var typesOfRunsGraphData: BowlingCompareTypesOfRuns? = null

    /**
     * Same object as manHattanGraphData after loadPositionWiseWicketChart.
     */
    internal var playingPositionGraphData: PlayingPositionGraphData? = null

    /**
     * Same object as playingStyleData after loadPlayingStyleChart.
     */
    internal var playingStyleGraphData: PlayingStyleInningInsightsGraphData? = null

    internal var statesPagerAdapter: CommonPagerAdapter? = null

    var isWagonWheelShare: Boolean = false

    val FILTER_WAGON_WHEEL: String = "FILTER_WAGON_WHEEL"

    val FILTER_TYPES_OF_RUNS: String = "FILTER_TYPES_OF_RUNS"

    var isFeatureAllowed: Boolean = false

    /**
     * Styles the playing-style line chart: dragging allowed but every zoom off, no grid
     * background, border, description, right axis or legend. Tag 1 lets animateVisibleCharts
     * animate it once when it is first fully on screen. It returns early if the fragment is not
     * attached.
     */
    fun setupPlayingStyleChart() {
        if (!isAdded)
            return
        with(requireView().findViewById<LineChart>(R.id.chartPlayingStyle)) {
            setDrawGridBackground(false)
            description.isEnabled = false
            setDrawBorders(false)
            setTouchEnabled(true)
            // Dragging stays on while zoom is off, so a marker can be moved along the line.
            isDragEnabled = true
            setScaleEnabled(false)
            setPinchZoom(false)
            isDoubleTapToZoomEnabled = false
            val xAxis = xAxis
            styleXAxis(xAxis)
            val leftAxis = axisLeft
            styleLeftAxis(leftAxis)
            axisRight.isEnabled = false
            legend.isEnabled = false
            extraBottomOffset = 5f
            // isViewVisibleOnScreen checks this tag for the one-time animation.
            tag = 1
        }
        setNoChartMassage(requireView().findViewById<LineChart>(R.id.chartPlayingStyle))
    }

    /**
     * Styles the types-of-runs bar chart like setupBarChart, but the x labels come from
     * RunsTypeAxisValueFormatter applied to x values 1 to 6, and there is no marker highlight
     * setup here.
     */
    fun setupTypesOfRunsChart() {
        with(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)) {
            setDrawGridBackground(false)
            description.isEnabled = false
            setDrawBorders(false)
            setTouchEnabled(true)
            isDragEnabled = true
            setScaleEnabled(false)
            val xAxis = xAxis
            styleXAxis(xAxis)
            xAxis.typeface = typeface
            // drawTypeOfRunsChart places its six bars at x 1 to 6, the values this formatter
            // receives.
            xAxis.valueFormatter = RunsTypeAxisValueFormatter()
            val leftAxis = axisLeft
            styleLeftAxis(leftAxis)
            axisRight.isEnabled = false
            legend.isEnabled = false
            extraBottomOffset = 5f
            // Set on the chart, while animateVisibleCharts checks lnrTypeOfRuns, the section
            // tagged in setBowlerData.
            tag = 1
        }
        setNoChartMassage(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns))
    }

    /**
     * Runs after a summary reply: builds the wagon wheel filter list, fills the top stats grid,
     * draws the wagon wheel and locks it for signed-in non-pro users when scorecard insights are
     * premium. playerWagonWheelData must already hold the reply, since it is read with !!.
     */
    fun setWagonWheelData() {
        // The "All" entry at index 0 is what getSelectedFilterId and onApplyFilter treat as no
        // filter; its id "-1" is sent when no player filter is picked.
        filterList.add(FilterModel("-1", "All", true))
        if (playerWagonWheelData?.wagonWheelPlayerFilter != null) {
            // Player filters follow "All", so a dialog index of 1 or more picks a player.
            filterList.addAll(playerWagonWheelData?.wagonWheelPlayerFilter!!)
        }
        // The top grid shows the unfiltered statistics from the summary.
        var playerMatchHeroesAdapter = StatesAdapter(
            requireActivity(),
            R.layout.raw_player_insights,
            playerWagonWheelData!!.statistics
        )
        playerMatchHeroesAdapter.isSetMargin = true
        requireView().findViewById<RecyclerView>(R.id.recycleTop).adapter = playerMatchHeroesAdapter

        // Draws the caption, side summary, legend and ground from the same reply.
        updateWagonWheel(playerWagonWheelData)


        // Lock the wagon wheel data for non-pro users when scorecard insights are a premium feature
        if (activity?.checkIsBehindPayWallFeatures()!!) {
            if (NorviRex.getApp().getPremiumFeaturesSetting() != null) {
                if (NorviRex.getApp().premiumFeaturesSetting.scorecardInsights != null && NorviRex.getApp().premiumFeaturesSetting.scorecardInsights == 1) {
                    if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 0) {
                        showOverlayIfNotPro(
                            requireView().findViewById<RelativeLayout>(R.id.layWagonWheelData),
                            requireView().findViewById<View>(R.id.viewWagonWheelLock)
                        )
                    }
                }
            }
        }
    }

    /**
     * The bottom stats strip added under the ground drawing in the wagon wheel share image.
     */
    fun getBottomStats(): View {
        return requireView().findViewById<LinearLayout>(R.id.layBottomStats)
    }

    /**
     * No action is needed on close; onTooltipHidden restores the icon.
     */
    override fun onTooltipClose(tooltip: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {

    }

    override fun onTooltipFailed(view: Tooltip.TooltipView?) {
    }

    /**
     * Returns the same stats grid the wagon wheel share uses as its shareView.
     */
    fun getShareView(): View {
        return requireView().findViewById<RecyclerView>(R.id.recycleTop)
    }

    /**
     * The ground view that captureShareImage copies into the composite.
     */
    fun getWagonView(): View {
        return requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
    }
}
