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

class PlayerMatchDetailFragment : Fragment(), View.OnClickListener,
    InsightsFilter, Tooltip.Callback {

    var squaredImageView: SquaredImageView? = null
    lateinit var gson: Gson
    private var wagonWheelData: List<WagonWheelDataItem>? = arrayListOf()
    private var selectedFilterIndex: Int? = 0
    private var filterList = arrayListOf<FilterModel>()
    private var battingPerformanceAgainst: BattingPerformanceAgainstModel? = null
    private var bowlingTypeModel: PerformanceAgainstBowlingTypeModel? = null
    private var playingStyleData: PlayingStyleInningInsightsGraphData? = null
    private var wagonWheelData2: PlayerWagonWheelData? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var manHattanGraphData: PlayingPositionGraphData? = null
    private var manHattanData: PlayingPositionGraphData? = null
    private var bowlingCompareRuns: BowlingCompareTypesOfRuns? = null
    private var batterFilters: ArrayList<FilterModel>? = null
    private var shareView: View? = null
    private var selectedGraphName: String? = null
    private val playerName: String = "filterWagonWheel"
    private val playerRole = "filterTypesOfRuns"
    private var selectedFilterIndex2: Int = 0
    private var typeface: Typeface? = null
    private var isBatsman = true
    private var wagonWheelArea: WagonWheelArea? = null
    private var playerHeadToHeadList = arrayListOf<PlayerHeadToHead>()
    private var playerName2 = ""
    private var matchId: Int = 0
    private var playerId: Int = 0
    private var balls: Int = 0

    companion object {
        /**
         * Every section goes through isViewVisibleOnScreen, which clears the view's tag. Each
         * chart is therefore animated or loaded at most once per tagging, however often this runs
         * during scrolling.
         */
        fun animateVisibleCharts(fragment: PlayerMatchDetailFragment) = with(fragment) {
            val scrollBounds = Rect()
            requireView().findViewById<NestedScrollView>(R.id.focusAwareView)?.getHitRect(scrollBounds)

            if (isViewVisibleOnScreen(requireView().findViewById(R.id.chartPlayingStyle))) {
                requireView().findViewById<LineChart>(R.id.chartPlayingStyle).animateX(2000)
            }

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

        fun onFilterClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            // Without the feature, the user is sent to the plan screen and no dialog opens. Each
            // card click and filter click repeats this gate.
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            val dialogFragment = FilterDialogFragmentKt.newInstance() // newInstance method to create the dialog fragment instance
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            // Create a Bundle to pass data to the dialog fragment
            val args = Bundle()
            // The title is the opposite role: a batsman is filtered by the bowlers faced, and a
            // bowler by the batsmen bowled to.
            args.putString("dialog_title", if (isBatsman) getString(R.string.bowlers) else getString(R.string.batsmen)) // Pass the dialog title
            // The filterType key tells the two filter dialogs apart. This one carries the wagon
            // wheel filter and uses selectedFilterIndex2. The types of runs dialog uses playerRole
            // and selectedFilterIndex.
            args.putString("filterType", playerName)
            args.putParcelableArrayList("filter_data", filterList)
            args.putInt("selectedFilter", selectedFilterIndex2)
            dialogFragment.arguments = args

            // Show the dialog
            dialogFragment.isCancelable = true // Optional: Set whether the dialog can be canceled
            // Both filter dialogs are shown under the same "fragment_alert" tag in
            // childFragmentManager.
            dialogFragment.show(childFragmentManager, "fragment_alert")
        }

        fun onPlayingStyleInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            // No tooltip appears when the graph config or its help text is null. Each info click
            // follows the same pattern.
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

        fun onPositionWicketsInfoClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            manHattanGraphData?.graphConfig?.helpText?.let {
                showToolTip(
                    requireView().findViewById<SquaredImageView>(
                        R.id.ivInfoPositionWiseWickets
                    ), it, 0L
                )
            }
        }

        fun onFilterCheckedChange(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) = with(fragment) {
            // Changing any of the three filter buttons reloads the data with whichever filter is
            // selected at that moment, not only the button that changed.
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

        fun onPlayingStyleCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            // The info icons are hidden before the capture so they do not appear in the shared
            // image. The cancel branch of the permission dialog shows them again.
            setInfoIconsVisible(false) // Hide info icons
            // shareView and selectedGraphName must be set before checkStoragePermissionAndShare,
            // because the share step reads them.
            shareView = requireView().findViewById<CardView>(R.id.cardPlayingStyle)
            // This may be null when no graph config has loaded.
            selectedGraphName = playingStyleData?.graphConfig?.name

            checkStoragePermissionAndShare()
        }

        fun showBlurOverlay(fragment: PlayerMatchDetailFragment, bgView: View, overlayView: View) = with(fragment) {
            // requireActivity() and resources throw when the fragment is detached, so the overlay
            // is skipped in that case.
            if (!isAdded) {
                return@with
            }
            val bitmap = Utils.getBitmapfromView(bgView)

            val blurred = Utils.getBlurBitmap(requireActivity(), bitmap)
            // When blurring returns null, the overlay keeps its old background and is not animated
            // in.
            blurred?.let {
                overlayView.background = BitmapDrawable(resources, it)
                Utils.animateVisible(overlayView)
            }
        }

        fun onWagonWheelCardClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }
            // Only the wagon wheel share sets this flag. The other card clicks leave it unchanged.
            isCapturingScreenshot = true
            setInfoIconsVisible(false) // Hide info icons

            // The wagon wheel share captures the RecyclerView rather than a CardView.
            shareView = requireView().findViewById<RecyclerView>(R.id.recycleTop)
            selectedGraphName = getString(R.string.title_wagon_wheel)

            checkStoragePermissionAndShare()
        }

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

        fun onFilterOptionCheckedChange(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) = with(fragment) {
            loadFilteredMatchData(getSelectedFilterId())
        }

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

        fun onPermissionDialogClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            when (v.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    // Request code 102 identifies this storage request when the permission result
                    // arrives.
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
                com.norvirex.andhra.R.id.btnCancel -> {
                    setInfoIconsVisible(true)
                }
            }
        }

        fun resetRunTypeIfAdded(fragment: PlayerMatchDetailFragment) = with(fragment) {
            // The redraw is skipped when the fragment is not attached.
            if (!isAdded) {
                return@with
            }
            // -1 is passed as the run type for the redraw.
            drawWagonWheelByRuns(-1)

        }

        fun onTypeOfRunsFilterClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            if (!featureAllowed) {
                openProPlanScreen()
                return@with
            }

            // batterFilters must be filled before the cast below, because a null value would fail
            // the cast to ArrayList.
            initBatterFilters()

            val dialogFragment = FilterDialogFragmentKt.newInstance() // newInstance method to create the dialog fragment instance
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)

            // Create a Bundle to pass data to the dialog fragment
            val args = Bundle()
            args.putString("dialog_title", getString(R.string.type_of_runs)) // Pass the dialog title
            args.putString("filterType", playerRole)
            args.putParcelableArrayList("filter_data", batterFilters as ArrayList<out Parcelable>)
            // selectedFilterIndex must be non-null here, or the !! throws.
            args.putInt("selectedFilter", selectedFilterIndex!!)
            args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
            dialogFragment.arguments = args

            // Show the dialog
            dialogFragment.isCancelable = true // Optional: Set whether the dialog can be canceled
            dialogFragment.show(childFragmentManager, "fragment_alert")
        }

        fun onFilterChoiceCheckedChange(fragment: PlayerMatchDetailFragment, button: CompoundButton, isChecked: Boolean) = with(fragment) {
            loadFilteredMatchData(getSelectedFilterId())
        }

        fun onViewProfileClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) { this.btnViewProfile() }

        fun onViewInsightsClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) { this.btnViewInsights() }

        fun onProfileImageClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            // The mini profile opens for the player shown on this screen, with no other extras.
            // The image and name clicks behave the same.
            Utils.openMiniProfile(activity as AppCompatActivity?, playerId, null, null)
        }

        fun onProfileNameClick(fragment: PlayerMatchDetailFragment, v: View) = with(fragment) {
            Utils.openMiniProfile(activity as AppCompatActivity?, playerId, null, null)
        }
    }

    private var inning = 0

    private var pagerAdapter: CommonPagerAdapter? = null
    private var inningsCount: Int = 0

    private var chartHeight: Int = 0
    private var chartWidth: Int = 0
    private var isCapturingScreenshot = false
    private var filterTag: String? = null
    private var filterMode: Int = 0

    private var matchName = ""
    private var tournamentName = ""
    private var overs = ""
    private var featureAllowed = true

    /**
     * Returns true if any entry has a positive y value.
     */
    fun hasNonZeroRuns(runsAll: ArrayList<BarEntry>?): Boolean {
        // runsAll must not be null, since the loop dereferences it directly. An empty list returns
        // false. The scan runs from the last entry backwards and stops at the first positive y, so
        // a value of exactly 0f never counts.
        for (i in runsAll!!.size - 1 downTo 0) {
            if (runsAll[i].y > 0f) {
                return true
            }
        }
        return false
    }

    fun openProPlanScreen() {
        // The extras tell the plan screen the source tag of the nudge and pass is_skip_screen as
        // true.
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
        // A view passes only once: the tag moves from 1 to 0 below, so later calls return false
        // for that view until something sets its tag back to 1.
        if (view != null) {
            val bounds =
                Rect()
            // getLocalVisibleRect returns true if any part of the view is visible
            if (view.getLocalVisibleRect(bounds)) {
                // The view must be tagged for animation (tag = 1) and its full height must be visible
                if (view.tag != null && view.tag as Int == 1) {
                    // Partly visible charts are skipped, so their animation waits until the whole
                    // view has scrolled into sight. A view that is taller than its visible area
                    // never passes.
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
}
