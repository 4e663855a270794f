package com.norvirex.norvirex.insights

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
import com.norvirex.norvirex.AnalysisFilterPlayer
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BowlingInsightsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.orhanobut.logger.Logger

/**
 * Bowling insights screen. Each card loads on its own request built from the same filter fields,
 * and each card hides or fills itself from its response.
 */
class BowlingInsightsFragment : Fragment(), InsightsFilter, AnalysisFilterPlayer, Tooltip.Callback, View.OnClickListener {

    /**
     * Filter values are passed as they are to every card request, so changing one and reloading
     * affects all cards.
     */
    var filterMatchType: String? = null
    var filterTournament: String? = null
    var ballType: String? = null
    var matchInning: String? = null
    var overs: String? = null
    var dateFilter: String? = null
    var filterInnings: String? = null
    var filterBattingHand: String? = null
    var filterBowlingStyle: String? = null
    var pitchTypeIds: String? = null

    /**
     * Must be set before any load call; the requests use playerId!! and throw if it is null.
     */
    var playerId: Int? = 0
    var battingHandOptions: List<String>? = ArrayList()

    // Card models
    var currentFormModel: BowlingInsightsModel? = null
    var battingStyleComparisonModel: BowlingInsightsModel? = null
    var typesOfRunsModel: BowlingInsightsModel? = null

    var lastMatchesAdapter: LastMatchesAdapter? = null

    val barEntrySets = ArrayList<ArrayList<BarEntry>>()

    /**
     * Fills the types-of-runs card. The chart, axis labels and share icon are shown only when the
     * model has "all" graph data.
     */
    fun loadTypesOfRuns() {
        ApiCallManager.enqueue("getBowlerTypesOfRunsGivenData",
            NorviRex.apiClient.getBowlerTypesOfRunsGivenData(
                Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!,
                filterMatchType, filterTournament, ballType, matchInning,
                overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached; without this return,
                    // requireView() would throw.
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("getBowlerTypesOfRunsGivenData err $error")
                        // On error this hides the cardTypesOfWickets view and leaves the rest of
                        // the card as it was.
                        requireView().findViewById<CardView>(R.id.cardTypesOfWickets).visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    val mainObject = response?.jsonObject
                    Logger.d("getBowlerTypesOfRunsGivenData $mainObject")

                    typesOfRunsModel = gson.fromJson(mainObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvTypeOfRuns).text = typesOfRunsModel?.graphConfig?.name
                    // The video and info icons appear only when the config has non-blank help
                    // content for them.
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility =
                        if (typesOfRunsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility=
                        if (typesOfRunsModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE

                    typesOfRunsModel?.typesOfRunsGraphData?.all?.let {
                        requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRuns).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.VISIBLE

                        requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).text = typesOfRunsModel?.graphConfig?.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).text = typesOfRunsModel?.graphConfig?.yAxisText

                        // Starts the innings spinner at index 0 of battingHandOptions.
                        setSpinnerItems(requireView().findViewById(R.id.spinnerTypeOfRunsInnings), battingHandOptions, 0)
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                        setupStatementRecycler(
                            typesOfRunsModel?.statements, requireView().findViewById(R.id.rvTypeOfRunsStatement),
                            requireView().findViewById(R.id.rawTypeOfRunsDivider),
                            lastInningCount = typesOfRunsModel?.statements?.size ?: 0
                        )

                        // Only pro users get the chart animation.
                        if(isUserPro()) requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).animateXY(2000, 2000)
                        logCardLoad(requireView().findViewById(R.id.tvTypeOfRuns))
                        val cardData = requireView().findViewById<LinearLayout>(R.id.layTypeOfRunsData)
                        // The lock overlay is applied 600 ms later. By then the fragment may be
                        // detached, so isAdded is checked again inside the runnable.
                        cardData.postDelayed({
                            if (isAdded) applyLockOverlay(cardData, requireView().findViewById(R.id.viewTypeOfRunsLock), typesOfRunsModel?.graphConfig)
                        }, 600)
                    } ?: run {
                        requireView().findViewById<BarChart>(R.id.chartTypeOfRuns).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        requireView().findViewById<TextView>(R.id.tvTypeOfRunsXAxis).visibility = View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvTypeOfRunsYAxis).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Fills the current-form card. On success and on error it ends by populating the filters,
     * handling the card selection and populating the innings filters, in that order.
     */
    fun loadCurrentForm() {
        ApiCallManager.enqueue("getBowlingCurrentForm",
            NorviRex.apiClient.getBowlingCurrentForm(
                Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!,
                filterMatchType, filterTournament, ballType, matchInning,
                overs, dateFilter, filterInnings, filterBattingHand, filterBowlingStyle, pitchTypeIds
            ), object : CallbackAdapter() {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) return
                    if (error != null) {
                        Logger.d("getBowlingCurrentForm err $error")
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        // On error the insight area is still shown and the shared setup still
                        // runs, so the filters work even without this card.
                        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
                        populateFilterSpinners()
                        handleIntentCardSelection()
                        populateInningsFilters()
                        return
                    }
                    gson = Gson()
                    val mainObject = response?.jsonObject
                    Logger.d("getBowlingCurrentForm $mainObject")

                    currentFormModel = gson.fromJson(mainObject.toString(), BowlingInsightsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvCurrentForm).text = currentFormModel?.graphConfig?.name
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
                        if (currentFormModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                        if (currentFormModel?.graphConfig?.helpText.isNullOrBlank()) View.GONE else View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE

                    // A null or empty list hides the card, but the shared setup below still runs.
                    if (currentFormModel?.currentFormGraphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE

                        lastMatchesAdapter = LastMatchesAdapter(R.layout.raw_last_matches, currentFormModel?.currentFormGraphData, true)
                        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter

                        logCardLoad(requireView().findViewById(R.id.tvCurrentForm))
                        // The list is non-empty in this branch, so the size is a number. For
                        // example, 7 matches gives "7".
                        requireView().findViewById<TextView>(R.id.tvCurrentFormInnings).text = getString(R.string.last_inning_count, currentFormModel?.currentFormGraphData?.size.toString() + "")

                        // "View all" is shown only for 5 or more entries. With 4 entries it is
                        // hidden, and with 5 it is shown.
                        if ((currentFormModel?.currentFormGraphData?.size ?: 0) < 5)
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE
                        else
                            requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE

                        setupStatementRecycler(currentFormModel?.statements, requireView().findViewById(R.id.rvCurrentFormStatement),
                            requireView().findViewById(R.id.rawCurrentFormDivider),
                            lastInningCount = currentFormModel?.currentFormGraphData?.size ?: 0
                        )
                        // Unlike types of runs, the lock overlay here is applied at once, not
                        // after a delay.
                        applyLockOverlay(requireView().findViewById(R.id.layCurrentFormData), requireView().findViewById(R.id.viewCurrentFormLock), currentFormModel?.graphConfig)
                    }
                    // Runs after both the empty and the non-empty branch, so these three calls
                    // happen once for every successful response.
                    populateFilterSpinners()
                    handleIntentCardSelection()
                    populateInningsFilters()
                }
            })
    }

}
