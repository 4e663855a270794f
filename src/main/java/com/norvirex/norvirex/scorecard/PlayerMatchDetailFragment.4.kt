package com.norvirex.norvirex.scorecard

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomWarningBar
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.DevicesFragment
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis

class PlayerMatchDetailFragment : Fragment(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    private var wagonWheelData: List<WagonWheelDataItem>? = ArrayList()
    private var filterList = ArrayList<FilterModel>()
    private var bowlingCompareRuns: BowlingCompareTypesOfRuns? = null

    private var playerId = 0
    private var filterMode = 0
    private var isCapturingScreenshot = false

    private var typeface: Typeface? = null
    private var isBatsman = false
    private var playerName = ""
    private var inningsCount = 0
    private var filterTag: String? = null
    private var selectedGraphName: String? = null


    private val playerRole = ""
    private var matchName = ""
    private var selectedFilterIndex2 = 0

    private var selectedFilterIndex: Int? = 0


    fun drawWagonWheelByRuns(runType: Int) {
        var wagonData = ArrayList<WagonWheelDataItem>()

        // 1. Filter by innings mode
        if (filterMode == 0) {
            // Filter mode 0 uses the stored list itself rather than a copy, so the view receives
            // the same list object held in wagonWheelData.
            wagonData = wagonWheelData as ArrayList<WagonWheelDataItem>
        } else {
            // Modes 1 to 4 keep only balls from the innings with that number; balls with a null
            // inning are dropped, and any other mode leaves the list empty.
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
            val clickedRun = ArrayList<WagonWheelDataItem>()
            for (item in wagonData) {
                // Points with both angle and distance "0", or both empty, have no position on the
                // ground, so they are skipped for every run type; the "!!" makes a null
                // wagonDegrees or wagonPercentage throw here instead of being treated as empty.
                if ((item.wagonDegrees!!.equals("0", ignoreCase = true) && item.wagonPercentage!!.equals(
                        "0",
                        ignoreCase = true
                    )) || (Utils.isEmptyString(item.wagonDegrees) && Utils.isEmptyString(item.wagonPercentage))
                ) continue

                // Run type codes are 0 dot, 1 to 4 and 6 runs, 7 wicket; any other value selects
                // nothing and the ground is drawn empty.
                when (runType) {
                    7 -> { // Wicket
                        if (item.isOut == 1) clickedRun.add(item)
                    }
                    0 -> { // Dot ball
                        if (item.run == 0 && item.extraRun == 0) {
                            clickedRun.add(item)
                        }
                    }
                    1 -> { // Single
                        // A ball counts as a single when either the batter's run or the extra run
                        // is 1, so one ball can match more than one run type.
                        if ((item.run == 1) || (item.extraRun == 1)) {
                            clickedRun.add(item)
                        }
                    }
                    // Four and six also need isBoundary == 1, so a four that was all run, or four
                    // overthrows, does not show as a boundary.
                    4, 6 -> {
                        if (((item.run == runType) || (item.extraRun == runType)) && item.isBoundary == 1) {
                            clickedRun.add(item)
                        }
                    }
                    2 -> { // Double
                        // Unlike the single and boundary checks, these compare after "!!", so a
                        // null run or extraRun throws instead of failing the match.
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
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setShowPercentageByRuns(true)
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


    fun updateWagonWheelVisibility() {
        if (wagonWheelData?.isNotEmpty() == true) {
            var isDataValid = false
            for (item in wagonWheelData!!) {
                // The wheel counts as drawable when at least one ball has a usable position: not
                // both values "0", and not both empty.
                if (!(item.wagonDegrees!!.equals(
                        "0",
                        ignoreCase = true
                    ) && item.wagonPercentage!!.equals("0", ignoreCase = true))
                    && (!Utils.isEmptyString(item.wagonDegrees) || !Utils.isEmptyString(item.wagonPercentage))
                ) {
                    isDataValid = true
                    break
                }
            }

            if (isDataValid) {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.GONE
                drawWagonWheelByRuns(-1)

                // After a 500 ms delay, resetRunTypeIfAdded runs on a Handler tied to the thread
                // that called this method; it is posted after the full wheel has been drawn.
                Handler().postDelayed({ resetRunTypeIfAdded() }, 500)

            } else {
                // Both empty branches clear the ground view, so points from an earlier filter do
                // not stay visible behind the empty state.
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
            requireView().findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            // Clear data when no data available
            if (requireView().findViewById<WagonWheelImageView>(R.id.ivGround) != null) {
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)
                    .setDrawDataAll(ArrayList())
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround).clearWagonData()
            }

        }
    }


    fun updateWagonNote() {
        // Index 0 is the all-opponents option; a batsman is shown against "All Bowlers" and a
        // bowler against "All Batsmen". Other indices take the label from filterList, so
        // selectedFilterIndex2 must be a valid index into it.
        if (selectedFilterIndex2 == 0) {
            val list = ArrayList<String>()
            list.add(playerName)
            list.add(if (isBatsman) "All Bowlers" else "All Batsmen")
            // The same list is passed to getSpanText, so the player name and the opponent label
            // are the parts of the title text that are styled.
            requireView().findViewById<TextView>(R.id.tvWagonWheelNote).text =
                Utils.getSpanText(
                    requireActivity(),
                    getString(R.string.player_wagon_title, playerName, list[1]),
                    list
                )
        } else {
            val list = ArrayList<String>()
            list.add(playerName)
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


    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 stops the axis from labelling fractional steps between whole category
        // values.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)

    }

    fun styleLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)
        // The axis always starts at 0 and steps by whole numbers; spaceTop adds 15% headroom above
        // the tallest bar.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f

        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true)
    }


    fun shareWagonWheel() {
        try {
            // The image is taken either by screen capture or from getShareBitmap, depending on
            // isCapturingScreenshot.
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
                filterTag,
                true,
                "Live Match Insights",
                selectedGraphName
            )
            // Info icons are shown again on both success and failure, so a failed share does not
            // leave them hidden.
            setInfoIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoIconsVisible(true)
        }
    }

    fun checkStoragePermissionAndShare() {
        // Before Android 6.0 storage permission is granted at install time, so sharing starts
        // right away.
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
                // Without the permission, the share is not started here; the dialog's button
                // result goes to onPermissionDialogClick.
                Utils.showNewPermission(
                    requireActivity(),
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    { button -> onPermissionDialogClick(button) },
                    false
                )
            }
        }
    }

    internal fun btnViewInsights() {
        // Guest users only get a login prompt. The "!!" below relies on a signed-in user always
        // having currentUser set.
        if (NorviRex.getApp().isGuestUser) {
            showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else {
            val currentUser = NorviRex.getApp().currentUser!!
            // Pro users on a registered device open insights; Pro users on another device get the
            // device dialog; everyone else goes to the Go Pro screen tagged with this player.
            if (currentUser.isPro == 1) {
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
                val intentScoreBoard = Intent(requireActivity(), GoProActivityKt::class.java)
                intentScoreBoard.putExtra("pro_from_tag", "MINI_PROFILE_PRO")
                intentScoreBoard.putExtra("isProFromType", "player")
                intentScoreBoard.putExtra("isProFromTypeId", playerId)
                startActivity(intentScoreBoard)
                Utils.activityChangeAnimationSlide(requireActivity(), true)
            }
        }
    }

    internal fun btnViewProfile() {
        val intentProfile = Intent(requireActivity(), PlayerProfileActivity::class.java)
        if (!NorviRex.getApp().isGuestUser) {
            // myProfile is true only for a signed-in user viewing their own playerId.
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


    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        // A filter of 0 tints the icon white; null or any other value tints it orange to show that
        // a filter is active.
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
     * Example: with a display density of 2.0, 8 dp becomes 16 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dipValue, resources.displayMetrics
        )
    }

    fun updateTypesOfRunsGraph() {
        // Index 1 shows left-handed batters and 2 right-handed; null and every other index show
        // all. bowlingCompareRuns must already be loaded or the "!!" throws.
        when (selectedFilterIndex) {
            1 -> drawTypeOfRunsChart(bowlingCompareRuns!!.graphData?.lHB)
            2 -> drawTypeOfRunsChart(bowlingCompareRuns!!.graphData?.rHB)
            else -> drawTypeOfRunsChart(bowlingCompareRuns!!.graphData?.all)
        }

    }

}
