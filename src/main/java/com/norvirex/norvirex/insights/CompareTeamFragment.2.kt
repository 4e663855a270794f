package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {
    private var fetchAverageRunsGivenAPI: FetchAverageRunsGiven? = null
    private var fetchAverageRunsScoredAPI: FetchAverageRunsScored? = null
    private var fetchTypesOfRunsGivenAPI: FetchTypesOfRunsGiven? = null
    private var fetchTypesOfRunsScoredAPI: GetTypesOfRundsAgainstSpinPace? = null
    private var fetchOverAllInsightsAPI: FetchOverAllInsights? = null
    private var fetchExtrasAPI: FetchExtras? = null
    private var fetchBestBatsmanAPI: FetchBestBatsmen? = null
    private var fetchBestBowlerAPI: FetchBektBowlers? = null
    private var fetchHighestPartnershipAPI: FetchHighestPartnership? = null
    private var fetchCurrentFormAPI: FetchCurrentForm? = null
    private var fetchTossAPI: FetchTossStats? = null
    private var fetchStatsAPI: FetchStats? = null
    var bestBatsman: GraphDataBestBatsman? = null
    var bestBowler: GraphDataBestBowler? = null
    var overAllInsights: Statistics? = null
    var typesOfRunsScored: BowlingCompareTypesOfRuns? = null
    var typesOfRunsGiven: BowlingCompareTypesOfRuns? = null
    var extras: Extras? = null
    var teamABatsmenAdapter: TopBatsManAdapter? = null
    var runsScoredGraph: TypeOfRunsGraphModel? = null
    var runsGivenGraph: TypeOfRunsGraphModel? = null
    private var givenTeamA: TypeOfRunsGraphModel? = null
    private var givenTeamB: TypeOfRunsGraphModel? = null
    private var infoIconView: SquaredImageView? = null
    /**
     * Each tooltip end state shows the info icon that was current when the tooltip opened.
     */
    override fun onTooltipDismissed(view: View?, anchorView: View?, isPressed: Boolean) {
        infoIconView?.visibility = View.VISIBLE
    }

    override fun onTooltipClosed(view: View?, anchoredToView: Boolean) {
        infoIconView?.visibility = View.VISIBLE
    }

    override fun onTooltipFailed(view: View?) {
        infoIconView?.visibility = View.VISIBLE
    }

    private lateinit var batterFilter: String
    lateinit var filterTypesOfRunsScored: String
    private var runsScoredFilterIndex: Int? = null
    lateinit var filterTypesOfRunsGiven: String
    private var givenFilter: Int? = null
    private var runsScoredCalculationJob: Job? = null

    fun loadTypesOfRunsGiven() {
        checkNetwork({
            lnrTypesOfRunsGiven.showLoader()
            fetchTypesOfRunsGivenAPI?.load()
        }, {
            lnrTypesOfRunsGiven.showPlaceHolder(it, "failedToGetTypesOfRunsGiven")
        }, {
            lnrTypesOfRunsGiven.showNoInternetPlaceholder()
        })
    }

    fun loadTypesOfRunsScored() {
        checkNetwork({
            lnrTypesOfRunsScored.showLoader()
            fetchTypesOfRunsScoredAPI?.load()
        }, {
            lnrTypesOfRunsScored.showPlaceHolder(it, "failedToGetTypesOfRunsScored")
        }, {
            lnrTypesOfRunsScored.showNoInternetPlaceholder()
        })
    }

    fun fetchAverageRunsGivenComparison() {
        checkNetwork({
            lnrAvgRunsGiven.showLoader()
            fetchAverageRunsGivenAPI?.load()
        }, {
            lnrAvgRunsGiven.showPlaceHolder(it, "failedToAvgRunsGiven")
        }, {
            lnrAvgRunsGiven.showNoInternetPlaceholder()
        })
    }

    fun fetchAverageRunsScoredComparison() {
        checkNetwork({
            lnrAvgRunScored.showLoader()
            fetchAverageRunsScoredAPI?.load()
        }, {
            lnrAvgRunScored.showPlaceHolder(it, "failedToAvgRunsScored")
        }, {
            lnrAvgRunScored.showNoInternetPlaceholder()
        })
    }

    fun loadHighestPartnershipComparison() {
        checkNetwork({
            lnrHighestPartnership.showLoader()
            fetchHighestPartnershipAPI?.load()
        }, {
            lnrHighestPartnership.showPlaceHolder(it, "failedToGetHighestPartnership")
        }, {
            lnrHighestPartnership.showNoInternetPlaceholder()
        })
    }

    fun loadOverAllComparison() {
        checkNetwork({
            lnrOverAllInsights.showLoader()
            fetchOverAllInsightsAPI?.load()
        }, {
            lnrOverAllInsights.showPlaceHolder(it, "failedToOverAllInsights")
        }, {
            lnrOverAllInsights.showNoInternetPlaceholder()
        })
    }

    fun loadCurrentFormComparison() {
        checkNetwork({
            lnrCurrentForm.showLoader()
            fetchCurrentFormAPI?.load()
        }, {
            lnrCurrentForm.showPlaceHolder(it, "failedToGetCurrentFormComp")
        }, {
            lnrCurrentForm.showNoInternetPlaceholder()
        })
    }

    fun loadExtrasComparison() {
        checkNetwork({
            lnrExtras.showLoader()
            fetchExtrasAPI?.load()
        }, {
            lnrExtras.showPlaceHolder(it, "failedToGetExtrasComp")
        }, {
            lnrExtras.showNoInternetPlaceholder()
        })
    }

    fun loadTossComparison() {
        checkNetwork({
            lnrToss.showLoader()
            fetchTossAPI?.load()
        }, {
            lnrToss.showPlaceHolder(it, "failedToGetGetTossStatsComp")
        }, {
            lnrToss.showNoInternetPlaceholder()
        })
    }

    fun loadTeamStatsComparison() {
        checkNetwork({
            lnrStats.showLoader()
            fetchStatsAPI?.load()
        }, {
            lnrStats.showPlaceHolder(it, "failedToGetGetStatsComp")
        }, {
            lnrStats.showNoInternetPlaceholder()
        })
    }

    fun loadTopBatsmenComparison() {
        checkNetwork({
            lnrTopBatsman.showLoader()
            fetchBestBatsmanAPI?.load()
        }, {
            lnrTopBatsman.showPlaceHolder(it, "failedToGetGetBestBatsmanComp")
        }, {
            lnrTopBatsman.showNoInternetPlaceholder()
        })
    }

    fun loadTopBowlerComparison() {
        checkNetwork({
            lnrTopBowler.showLoader()
            fetchBestBowlerAPI?.load()
        }, {
            lnrTopBowler.showPlaceHolder(it, "failedToGetGetBestBowlerComp")
        }, {
            lnrTopBowler.showNoInternetPlaceholder()
        })
    }

    private var helpText: String? = null
    private var isShareShown: Boolean? = null


    private var filterModels: ArrayList<FilterModel>? = null
    private var cardName: String? = null
    fun showToolTip(
        view: View,
        msg: String?,
        autoHideDuration: Long
    ) {
        // The tooltip text uses the app's regular font, loaded from assets each time a tooltip is
        // shown.
        val fontName =
            Typeface.createFromAsset(requireActivity().assets, AppConstants.GLOBAL_FONT_REGULAR)
        Tooltip.make(
            requireActivity(),
            Builder(104)
                .anchor(view, Position.ABOVE)
                .positionOptions(
                    Builder.MIDDLE,
                    Builder.LEFT,
                    Builder.RIGHT, 0f
                )
                .withCallback(this)
                .text(fontName, msg)
                .withStyleId(R.style.ToolTipLayoutDefaultStyle)
                .withOverlay(false)
                .arrow(true)
                .floatingAnimation(PropertyAnimatorHelper(300, 600))
                .fadeDuration(400L)
                .build()
        ).show()
    }

    /**
     * Method is used to check the visibility of the layout visible on the screen
     *
     *
     * using rect variable we are detecting that current layout is visible on the screen or not
     *
     *
     * @param view    instance for the Layout the we have to check for visibility
     */
    fun isChartVisibleOnce(view: View): Boolean {
        val rect = Rect()
        nestedScrollView.getHitRect(rect)
        // getLocalVisibleRect overwrites rect with the view's own visible part, so the hit rect
        // computed just above does not limit the result; true means some part of the view is on
        // screen.
        if (view.getLocalVisibleRect(rect)) {
            return true
        }
        return false
    }

    private fun bindTypesOfRunsChart(
        chart: BarChart,
        btnTeamA: TextView,
        btnTeamB: TextView,
        dataA: TypeOfRunsGraphModel?,
        dataB: TypeOfRunsGraphModel?,
        showA: Boolean,
        showB: Boolean,
        config: GraphConfig
    ) {
        // Cancels any chart job still running, so an older calculation cannot finish after this
        // one and draw stale bars over it.
        if (runsScoredCalculationJob?.isActive == true) {
            runsScoredCalculationJob?.cancel()
        }

        // The x position of each bar is the list size at the time it is added, so a skipped NaN or
        // infinite value moves every later value one slot left. isFinite() already rejects NaN, so
        // the second check never changes the result.
        fun safeAdd(list: MutableList<BarEntry>, value: Float) {
            if (value.isFinite() && !value.isNaN()) {
                list.add(BarEntry(list.size.toFloat(), value))
            }
        }

        // Entries are built off the main thread, and every view change inside the job is posted
        // back through runOnUiThread.
        runsScoredCalculationJob = CoroutineScope(Dispatchers.IO).launch {

            // Both teams' data must be present even when only one team is shown; otherwise the
            // chart is hidden.
            if (dataA == null || dataB == null) {
                requireActivity().runOnUiThread { chart.visibility = View.GONE }
                return@launch
            }

            // Prepare datasets
            val entriesA = mutableListOf<BarEntry>()
            val entriesB = mutableListOf<BarEntry>()

            // The order right-over, left-over, right-around, left-around sets the x slots 0 to 3,
            // and this must match the order of config.data_labels or bars get the wrong labels.
            if (showA) {
                safeAdd(entriesA, dataA.rightOverPitch)
                safeAdd(entriesA, dataA.leftOverPitch)
                safeAdd(entriesA, dataA.rightAroundPitch)
                safeAdd(entriesA, dataA.leftAroundPitch)
            }

            if (showB) {
                safeAdd(entriesB, dataB.rightOverPitch)
                safeAdd(entriesB, dataB.leftOverPitch)
                safeAdd(entriesB, dataB.rightAroundPitch)
                safeAdd(entriesB, dataB.leftAroundPitch)
            }

            // With both teams toggled off, or every value non-finite, the chart is hidden instead
            // of drawing an empty grid.
            if (entriesA.isEmpty() && entriesB.isEmpty()) {
                requireActivity().runOnUiThread { chart.visibility = View.GONE }
                return@launch
            }

            // Names
            val teamAName = btnTeamA.text.toString()
            val teamBName = btnTeamB.text.toString()

            val blueColor = ContextCompat.getColor(requireContext(), R.color.blue)
            val yellowColor = ContextCompat.getColor(requireContext(), R.color.yellow)
            val textColor = ContextCompat.getColor(requireContext(), R.color.text_color_primary)

            // Create datasets
            val dataSet1 = BarDataSet(entriesA, teamAName).apply {
                color = blueColor
                valueTextColor = textColor
                valueTextSize = 12f
            }

            val dataSet2 = BarDataSet(entriesB, teamBName).apply {
                color = yellowColor
                valueTextColor = textColor
                valueTextSize = 12f
            }

            // With two datasets, the width of one group is (barWidth + barSpace) * 2 + groupSpace
            // = (0.34 + 0) * 2 + 0.34 = 1.02, so each group takes about one x unit.
            val barWidth = 0.34f
            val barData = BarData(dataSet1, dataSet2).apply {
                this.barWidth = barWidth
                setValueTextSize(10f)
            }

            requireActivity().runOnUiThread {
                chart.visibility = View.VISIBLE

                // groupSpace and barSpace must stay consistent with barWidth above, since
                // groupBars uses all three to lay out each group.
                val groupSpace = 0.34f
                val barSpace = 0f
                val labelCount = config.data_labels.size

                chart.xAxis.apply {
                    granularity = 1f
                    valueFormatter = IndexAxisValueFormatter(config.data_labels)
                    axisMinimum = 0f
                    // For 4 labels the axis runs from 0 to 4, one unit per group, which matches
                    // the 1.02 group width above.
                    axisMaximum = labelCount.toFloat()
                }

                chart.data = barData
                // groupBars repositions the entries, so it has to run after chart.data is
                // assigned.
                chart.groupBars(0f, groupSpace, barSpace)
                // 4.4 units is enough to show four groups of width 1.02 (4.08) at once, and the
                // view is then scrolled back to the start.
                chart.setVisibleXRangeMaximum(4.4f)
                chart.moveViewToX(0f)

                chart.invalidate()
            }
        }
    }

    fun logCardAction(cardName: String?, action: String) {
        try {


            // Card events are not logged while hosted in InsightsActivity.
            if (requireActivity() is InsightsActivity) return
            // Base parameters
            val params = Bundle().apply {
                // getInt returns 0 for a missing key, so the id is sent as "0" rather than left
                // out.
                putString("team_id",  arguments?.getInt(AppConstants.EXTRA_TEAM_ID).toString())
                putString("tournament_id",  arguments?.getInt(AppConstants.EXTRA_TOURNAMENT_ID).toString())
                putString("tournament_status",  type)
            }

            // Card name as event suffix
            val suffix = cardName?.replace("\\s+".toRegex(), "_")?.lowercase()
            // Log appropriate event based on action
            when (action) {

                "filter" -> {
                    FireBaseLogger.logEvent(
                        "${ScreenNames.INSIGHTS}_filter",params,
                        ScreenNames.INSIGHTS,
                    )

                }

                "info" -> {

                    val event = "${ScreenNames.INSIGHTS}_info_shown_$suffix"
                    FireBaseLogger.logEvent(
                        event,params,
                        ScreenNames.INSIGHTS,
                    )
                }

                "share" -> {

                    val event = "${ScreenNames.INSIGHTS}_share_$suffix"
                    FireBaseLogger.logEvent(
                        event,params,
                        ScreenNames.INSIGHTS,
                    )
                }
            }

        }
        catch (ex: Exception){
            // Logging failures are printed and swallowed so they never interrupt the click that
            // triggered them.
            ex.printStackTrace()
        }
    }

    /**
     * shows or hides the info icons
     */
    fun setInfoIconsVisible(isShow: Boolean) {
        ivInfoTeamStats.isVisible = isShow
        ivInfoCurrentForm.isVisible = isShow
        ivInfoToss.isVisible = isShow
        ivInfoAvgRunScored.isVisible = isShow
        ivInfoAvgRunsGiven.isVisible = isShow
        ivInfoTypesOfRunsScored.isVisible = isShow
        ivInfoTypesOfRunsGiven.isVisible = isShow
        ivInfoExtras.isVisible = isShow
        ivInfoTopBatsman.isVisible = isShow
        ivInfoTopBowler.isVisible = isShow
        ivInfoOverAllInsights.isVisible = isShow
        ivInfoHighestPartnership.isVisible = isShow
    }

    fun initBatterFilters() {
        val filterNames = arrayOf(
            "Right Handed Batters",
            "Left Handed Batters"
        )
        val filterTags = arrayOf("RHB", "LHB")
        // The list is cleared first so repeated dialog openings do not add duplicates; the models
        // get ids 0 and 1 with tags "RHB" and "LHB". If filterModels is null, the add throws.
        filterModels?.clear()
        for (i in filterTags.indices) {
            filterModels!!.add(FilterModel(i, true, filterNames[i], filterTags[i]))
        }
    }

    fun checkStoragePermissionAndShare() {
        // Share events are not logged while hosted in TeamComparisonActivity.
        if (!(requireActivity() is TeamComparisonActivity)) {
            logCardAction(cardName, "share")
        }
        // The screenshot is taken here only when the check returns false. Request code 102 is the
        // same code used by the share dialog's action button.
        if (!PermissionChecker.checkAndAskPermissionIfImplicitlyDenied(
                requireActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                102,
                "Please allow permission to share,  otherwise share will not work."
            )
        ) {
            setUpShareOption()
        }
    }

    /**
     * Prepares the card for the screenshot: a white background, the help text and the tournament
     * header made visible.
     */
    fun shareTeamComparison() {
        UserInteractionCount.updateCount(
            requireActivity(),
            UserInteractionCount.ACT_SHARE_TEAM_COMPARISON,
            null
        )
        isShareShown = true
        screenShotLayout.setBackgroundColor(
            ContextCompat.getColor(
                requireActivity(),
                R.color.white
            )
        )
        txtHelpText.text = helpText

        shareView?.setBackgroundColor(resources.getColor(R.color.white))

        lytTeamComparison.visibility = View.VISIBLE
        imgTournamentLogo.visibility = View.VISIBLE
        txtTournamentName.visibility = View.VISIBLE
        txtTourDates.visibility = View.VISIBLE

        // The logo is hidden when no logo is passed; otherwise it is loaded into the header.
        if (arguments?.getString(AppConstants.EXTRA_TOURNAMENT_LOGO)
                .isNullOrEmpty()
        ) imgTournamentLogo.visibility =
            View.GONE else Utils.setImage(
            imgTournamentLogo,
            arguments?.getString(AppConstants.EXTRA_TOURNAMENT_LOGO),
            requireActivity()
        )
        txtTournamentName.text =
            arguments?.getString(AppConstants.EXTRA_TOURNAMENT_TITLE)
        txtTourDates.text =
            arguments?.getString(AppConstants.EXTRA_TOURNAMENT_DATE)
    }

    private fun setUpShareOption() {
        // Captures only the card stored in shareView, so callers must set shareView before
        // sharing.
        val screenshot = Utils.takeScreenShot(shareView, false)
        val path = Utils.insertImage(
            requireActivity().contentResolver,
            screenshot, "share", null
        )
        // If the image could not be stored, no share sheet is shown.
        if (path != null) {
            val uri = path.toUri()

            var shareMsg = "Team Comparison"

            // The message names the first two teams in the arguments; fewer than two teams in that
            // list makes get(1) throw.
            if (requireActivity() is InsightsActivity) {
                shareMsg =
                    "${arguments?.getParcelableArrayList<Team>(AppConstants.EXTRA_TEAM)?.get(0)?.name} vs ${
                        arguments?.getParcelableArrayList<Team>(AppConstants.EXTRA_TEAM)?.get(1)?.name
                    } \n" + getString(R.string.sharing_message6)
            } else {
                // Linked players arrive as one comma-separated string and are split onto separate
                // lines; a missing value becomes the text "null".
                shareMsg =
                    ("Team Comparison \n" + arguments?.getString(AppConstants.EXTRA_LINKED_PLAYERS)
                        .toString()
                        .replace(",", "\n"))
            }


            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            // The read grant lets the receiving app open the image URI.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT, shareMsg
            )
            shareIntent.type = "image/*"
            // The new-task flag is added on top of the read grant set just before, not in place of
            // it.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(Intent.createChooser(shareIntent, "Share via"))
        }
    }

    companion object {
        fun newInstance(): Fragment {
            val fragment = CompareTeamFragment()
            return fragment
        }

        private fun onTypesOfRunsScoredFilterClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // Rebuilds the batter filter list before it is put in the bundle.
            fragment.initBatterFilters()
            val typesOfRunsFilter = FilterDialogFragmentKt.newInstance()
            typesOfRunsFilter.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", fragment.getString(R.string.type_of_runs))
            bundle.putString("filterType", fragment.filterTypesOfRunsScored)
            bundle.putParcelableArrayList("filter_data", fragment.filterModels as ArrayList<out Parcelable>)
            // runsScoredFilterIndex must be set before this click; a null value throws.
            bundle.putInt("selectedFilter", fragment.runsScoredFilterIndex!!)
            typesOfRunsFilter.arguments = bundle
            typesOfRunsFilter.isCancelable = true
            typesOfRunsFilter.show(fragment.childFragmentManager, "fragment_alert")
            fragment.logCardAction(fragment.typesOfRunsScored?.graphConfig?.name, "filter")
        }

        private fun shareTypesOfRunsScored(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // Info icons are hidden before the screenshot so they do not appear in the shared
            // image; the cancel button in the share dialog shows them again.
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTypesOfRunsScored
            fragment.helpText = fragment.typesOfRunsScored!!.graphConfig.helpText
            fragment.cardName = fragment.typesOfRunsScored!!.graphConfig.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTypesOfRunsScoredInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTypesOfRunsScored, fragment.typesOfRunsScored?.graphConfig?.helpText, 0)
            fragment.logCardAction(fragment.typesOfRunsScored?.graphConfig?.name, "info")
        }

        private fun toggleTypesOfRunsScoredTeamA(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // A team is drawn only when its name label has no paint flags set. Toggling team A
            // always keeps team B drawn.
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsScored,
                fragment.tvTypesOfRunsScoredTeamAName,
                fragment.tvTypesOfRunsScoredTeamBName,
                fragment.runsScoredGraph,
                fragment.runsGivenGraph,
                fragment.tvTypesOfRunsScoredTeamAName.paintFlags == 0,
                true,
                fragment.typesOfRunsScored!!.graphConfig!!
            )
        }

        private fun toggleTypesOfRunsScoredTeamB(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // Toggling team B always keeps team A drawn.
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsScored,
                fragment.tvTypesOfRunsScoredTeamAName,
                fragment.tvTypesOfRunsScoredTeamBName,
                fragment.runsScoredGraph,
                fragment.runsGivenGraph,
                true,
                fragment.tvTypesOfRunsScoredTeamBName.paintFlags == 0,
                fragment.typesOfRunsScored!!.graphConfig!!
            )
        }

        private fun onTypesOfRunsGivenFilterClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.initBatterFilters()
            val typesOfRunsFilter = FilterDialogFragmentKt.newInstance()
            typesOfRunsFilter.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", fragment.getString(R.string.type_of_runs))
            bundle.putString("filterType", fragment.filterTypesOfRunsGiven)
            bundle.putParcelableArrayList("filter_data", fragment.filterModels as ArrayList<out Parcelable>)
            // givenFilter must be set before this click; a null value throws.
            bundle.putInt("selectedFilter", fragment.givenFilter!!)
            typesOfRunsFilter.arguments = bundle
            typesOfRunsFilter.isCancelable = true
            typesOfRunsFilter.show(fragment.childFragmentManager, "fragment_alert")
            fragment.logCardAction(fragment.typesOfRunsGiven?.graphConfig?.name, "filter")
        }

        private fun shareTypesOfRunsGiven(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTypesOfRunsGiven
            fragment.helpText = fragment.typesOfRunsGiven!!.graphConfig!!.helpText
            fragment.cardName = fragment.typesOfRunsGiven!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTypesOfRunsScoredInfoClick2(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTypesOfRunsGiven, fragment.typesOfRunsGiven!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.typesOfRunsGiven?.graphConfig?.name, "info")
        }

        private fun toggleTypesOfRunsGivenTeamA(
            fragment: CompareTeamFragment,
            it: View
        ) {
            // Uses the given-side models givenTeamA and givenTeamB, not the scored-side models.
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsGiven,
                fragment.tvTypesOfRunsGivenTeamAName,
                fragment.tvTypesOfRunsGivenTeamBName,
                fragment.givenTeamA,
                fragment.givenTeamB,
                fragment.tvTypesOfRunsGivenTeamAName.paintFlags == 0,
                true,
                fragment.typesOfRunsGiven!!.graphConfig!!
            )
        }

        private fun toggleTypesOfRunsGivenTeamB(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.bindTypesOfRunsChart(
                fragment.chartTypesOfRunsGiven,
                fragment.tvTypesOfRunsGivenTeamAName,
                fragment.tvTypesOfRunsGivenTeamBName,
                fragment.givenTeamA,
                fragment.givenTeamB,
                true,
                fragment.tvTypesOfRunsGivenTeamBName.paintFlags == 0,
                fragment.typesOfRunsGiven!!.graphConfig!!
            )
        }

        private fun onExtrasInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoExtras, fragment.extras!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.extras?.graphConfig?.name, "info")
        }

        private fun shareExtras(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardExtras
            fragment.helpText = fragment.extras!!.graphConfig!!.helpText
            fragment.cardName = fragment.extras!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        /**
         * Loads each section whose card is at least partly on screen. Every visible section is
         * requested again on each call, including ones already loaded.
         */
        private fun checkVisibleSections(
            fragment: CompareTeamFragment
        ) {
            // Check visibility of cards
            val scrollBounds = Rect()
            fragment.nestedScrollView!!.getHitRect(scrollBounds)
            if (fragment.isChartVisibleOnce(fragment.lnrStats))
                fragment.loadTeamStatsComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrCurrentForm))
                fragment.loadCurrentFormComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrToss))
                fragment.loadTossComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrAvgRunScored))
                fragment.fetchAverageRunsScoredComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrAvgRunsGiven))
                fragment.fetchAverageRunsGivenComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrTypesOfRunsScored))
                fragment.loadTypesOfRunsScored()
            if (fragment.isChartVisibleOnce(fragment.lnrTypesOfRunsGiven))
                fragment.loadTypesOfRunsGiven()
            if (fragment.isChartVisibleOnce(fragment.lnrExtras)) {
                fragment.loadExtrasComparison()
            }
            if (fragment.isChartVisibleOnce(fragment.lnrTopBatsman))
                fragment.loadTopBatsmenComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrTopBowler))
                fragment.loadTopBowlerComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrOverAllInsights))
                fragment.loadOverAllComparison()
            if (fragment.isChartVisibleOnce(fragment.lnrHighestPartnership))
                fragment.loadHighestPartnershipComparison()

        }

        private fun onOverAllInsightsInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoOverAllInsights, fragment.overAllInsights!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.overAllInsights?.graphConfig?.name, "info")
        }

        private fun shareOverAllInsights(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardOverAllInsights
            fragment.helpText = fragment.overAllInsights!!.graphConfig.helpText
            fragment.cardName = fragment.overAllInsights!!.graphConfig.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onHighestPartnershipInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoHighestPartnership, fragment.overAllInsights?.graphConfig?.helpText, 0)
            fragment.logCardAction(fragment.overAllInsights?.graphConfig?.name, "info")
        }

        private fun shareHighestPartnership(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardHighestPartnership
            fragment.helpText = fragment.overAllInsights!!.graphConfig.helpText
            fragment.cardName = fragment.overAllInsights!!.graphConfig.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareTopBatsman(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTopBatsman!!
            fragment.helpText = fragment.bestBatsman!!.graphConfig!!.helpText
            fragment.cardName = fragment.bestBatsman!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTopBatsmanInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTopBatsman, fragment.bestBatsman!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.bestBatsman?.graphConfig?.name, "info")
        }

        private fun shareTopBowler(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardTopBowler!!
            fragment.helpText = fragment.bestBowler!!.graphConfig!!.helpText
            fragment.cardName = fragment.bestBowler!!.graphConfig!!.name
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onTopBowlerInfoClick(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.showToolTip(fragment.ivInfoTopBowler, fragment.bestBowler!!.graphConfig!!.helpText, 0L)
            fragment.logCardAction(fragment.bestBowler?.graphConfig?.name, "info")
        }

        private fun shareStats(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardStats
            // Cards without a server graph config use fixed help text and a fixed card name for
            // sharing and logging.
            fragment.helpText = fragment.getString(R.string.statTeamCompare)
            fragment.cardName = "Stats"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareCurrentForm(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardCurrentForm
            fragment.helpText = fragment.getString(R.string.currentFormTeamCompare)
            fragment.cardName = "Current Form"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareToss(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardToss
            fragment.helpText = fragment.getString(R.string.toss_team_compare)
            fragment.cardName = "Toss"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareAvgRunScored(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardAvgRunScored
            fragment.helpText = fragment.getString(R.string.avgRunsScored)
            fragment.cardName = "Avg Runs Scored"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun shareAvgRunsGiven(
            fragment: CompareTeamFragment,
            it: View
        ) {
            fragment.isShareShown = false
            fragment.setInfoIconsVisible(false)
            fragment.shareView = fragment.cardAvgRunsGiven
            fragment.helpText = fragment.getString(R.string.avgRunGiven)
            fragment.cardName = "Avg Runs Given"
            fragment.shareTeamComparison()
            fragment.checkStoragePermissionAndShare()
        }

        private fun onShareDialogButtonClick(
            fragment: CompareTeamFragment,
            view: View
        ) {
            // The action button asks for storage permission with request code 102; cancel brings
            // the info icons back.
            when (view.id) {
                com.norvirex.andhra.R.id.btnAction -> {
                    fragment.requestPermissions(
                        arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }

                com.norvirex.andhra.R.id.btnCancel -> fragment.setInfoIconsVisible(true)
            }
        }
    }
}
