package com.norvirex.norvirex.insights

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.api.CallbackAdapter
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BattingInsightsModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.orhanobut.logger.Logger

class BattingInsightsFragment : Fragment(), Tooltip.Callback, View.OnClickListener {
    private var insightsModel: BattingInsightsModel? = null
    private var battingPositionModel: BattingInsightsModel? = null
    private var teamId: String? = null
    private var bowlingStyle: String? = null
    private var tournamentId: String? = null
    private var ballType: String? = null
    private var ballType2: String? = null
    private var matchInning: String? = null
    private var overs: String? = null
    private var filterInningsType: String? = null
    private var filterMatchType: String? = null
    private var bowlerFilter: String? = null
    private var bowlingTypeFilter: Int? = null
    private var typeface: Typeface? = null
    private var helpIcon: SquaredImageView? = null

    private var inningFilter: Int? = null
    private var currentPage = 0
    private var lastLoadTime: Long = 0
    private var yearByYearStatsModel: YearByYearStatsModel? = null
    private var playerId: Int? = null
    internal lateinit var gson: Gson
    private var animateCharts: Boolean = false
    internal lateinit var shareView: View

    companion object {
        @SuppressLint("ClickableViewAccessibility")
        fun disableTouchTheft(view: View) {
            // Any touch on the view stops its parents from intercepting the gesture, so a
            // scrolling parent cannot take a horizontal chart drag away. On lift the interception
            // is allowed again so later gestures scroll normally.
            view.setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking with ACTION_MASK drops the pointer-index bits, so ACTION_UP is still
                // matched when the raw action value carries extra flags.
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after this listener.
                false
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun setData(
        playerId: Int?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        overs: String?,
        year: String?,
        isPro: Boolean,
        groundId: String?,
        opponentTeamId: String?,
        otherFilterIds: String?,
        pitchTypes: String?
    ) {
        // playerId may be null here, but loadYearByYearStats unwraps it with !!, so that call
        // throws if it was never set.
        this.playerId = playerId
        this.teamId = teamId
        this.tournamentId = tournamentId
        this.ballType = ballType
        this.matchInning = matchInning
        this.overs = overs
        // The parameter names and the fields they fill do not line up: year goes to
        // filterInningsType, groundId to ballType2, opponentTeamId to bowlerFilter, otherFilterIds
        // to filterMatchType and pitchTypes to bowlingStyle. The fields are passed to the API in
        // this same positional order.
        this.filterInningsType = year
        this.animateCharts = isPro
        this.ballType2 = groundId
        this.bowlerFilter = opponentTeamId
        this.filterMatchType = otherFilterIds
        this.bowlingStyle = pitchTypes

        // Each section's title or container gets tag 1 and its content is set to INVISIBLE while
        // its card stays VISIBLE. The section keeps its space in the layout until its data
        // arrives.
        requireView().findViewById<TextView>(R.id.tvPlayingStyle).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPlayingStyle).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardPlayingStyle).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvShotAnalysis).tag =
            1

        requireView().findViewById<TextView>(R.id.tvWagonInfo).tag =
            1


        requireView().findViewById<View>(R.id.rawWagonWheel).tag =
            1

        requireView().findViewById<View>(R.id.rawWagonWheel).visibility =
            View.INVISIBLE

        requireView().findViewById<TextView>(R.id.tvTypesOfRuns).tag =
            1

        requireView().findViewById<CardView>(R.id.cardTypesOfRuns).visibility =
            View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvBattingPosition).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceByMatchInning).visibility =
            View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility =
            View.VISIBLE


        requireView().findViewById<TextView>(R.id.tvOutType).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrBattingPosition).visibility =
            View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrOutType).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardOutType).visibility =
            View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip).visibility =
            View.INVISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility =
            View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.lnrStats).tag =
            1

        requireView().findViewById<LinearLayout>(R.id.lnrStats).visibility =
            View.INVISIBLE

        requireView().findViewById<CardView>(R.id.cardStats).visibility =
            View.VISIBLE

        // The charts are marked and hidden only when animateCharts is true, which setData takes
        // from isPro. Otherwise they keep their current tag and visibility.
        if (animateCharts) {
            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).tag =
                1

            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).visibility =
                View.INVISIBLE

            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility =
                View.INVISIBLE

            requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility =
                View.INVISIBLE

            requireView().findViewById<BarChart>(R.id.chartTotalMatches).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartTotalMatches).visibility =
                View.INVISIBLE


            requireView().findViewById<BarChart>(R.id.chartStrikeRate).tag =
                1

            requireView().findViewById<BarChart>(R.id.chartStrikeRate).visibility =
                View.INVISIBLE


            requireView().findViewById<PieChart>(R.id.chartOutType).tag =
                1

            requireView().findViewById<PieChart>(R.id.chartOutType).visibility =
                View.INVISIBLE
        }
        // Filter and paging state go back to their defaults whenever new data arrives: inning
        // filter 0, bowling type -1 and page 0.
        inningFilter = 0
        bowlingTypeFilter = -1
        currentPage = 0
        // Loading is posted 400 ms later instead of run inline. If the fragment is detached before
        // then, the requireView calls reached from the load can throw, since this delay has no
        // isAdded check.
        Handler().postDelayed({
            loadInsightsData(this)
        }, 400)
    }

    fun setNoChartMassage(chart: Chart<*>) {
        // This changes the chart's shared info paint, which draws the "no data" message, so the
        // size, colour and typeface apply to that message.
        val p: Paint = chart.getPaint(Chart.PAINT_INFO)

        p.textSize = dipToPixels(16f)
        p.color = requireContext().resources.getColor(R.color.color_72797f)
        p.typeface = typeface

    }

    fun showInfo(title: String, msg: String) {
        val listener = DialogInterface.OnClickListener { dialog, which -> onDialogButtonClick(dialog, which) }
        Utils.showAlert(activity, title, msg, "OK", "", listener, true)

    }

    fun showToolTip(view: View, msg: String?, autoHideDuration: Long) {
        // Only a SquaredImageView anchor is remembered as helpIcon. Other anchor views leave the
        // earlier value unchanged.
        if (view is SquaredImageView)
            helpIcon = view

        // helpIcon is recorded before this null check, so it updates even when no tooltip is
        // shown.
        if (msg == null)
            return


        // The tooltip closes on any touch, which it consumes, or after autoHideDuration. It
        // reports back to this fragment through Tooltip.Callback.
        val tooltip = Tooltip.make(requireActivity(), Tooltip.Builder(101)
                .withStyleId(R.style.ToolTipLayout)
                .anchor(view, Tooltip.Gravity.BOTTOM)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, autoHideDuration)
                .fitToScreen(true)
                .text(msg)
                .withOverlay(false)
                .withCallback(this)
                .withArrow(true)
                .typeface(typeface)
                .build())
        tooltip.show()

    }


    fun loadYearByYearStats() {
        ApiCallManager.enqueue("getPlayerStatsYearByYearBatting", NorviRex.apiClient.getPlayerStatsYearByYearBatting(Utils.udid(activity), NorviRex.getApp().accessToken, playerId!!, teamId, tournamentId, ballType, matchInning, overs, filterInningsType, ballType2, bowlerFilter, filterMatchType, bowlingStyle), object : CallbackAdapter() {
            // The isAdded check is needed because this runs from a delayed post, and requireView
            // would throw after the fragment is detached.
            private fun showLockOverlay(fragment: BattingInsightsFragment) {
                if (fragment.isAdded) {
                    val lnrLockData = requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData)
                    val viewLock = requireView().findViewById<View>(R.id.viewStatsYearByYearLock)
                    showLockOverlay(lnrLockData, viewLock, yearByYearStatsModel?.graphConfig)
                }
            }

            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {

                // The response can arrive after the fragment is detached. Stopping here avoids
                // requireView throwing.
                if (!isAdded) {
                    return
                }
                // On an error the whole year-by-year card is removed with GONE, not left as the
                // INVISIBLE placeholder.
                if (err != null) {
                    Logger.d("err $err")
                    requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                    return

                }

                gson = Gson()
                val jsonObject = response?.jsonObject
                Logger.d("getPlayerStatsYearByYearBatting $jsonObject")

                // If jsonObject is null, toString() gives "null" and Gson returns null, so
                // yearByYearStatsModel becomes null. The isNullOrEmpty check below then treats it
                // as empty and hides the card.
                yearByYearStatsModel = gson.fromJson(jsonObject.toString(), YearByYearStatsModel::class.java)
                requireView().findViewById<TextView>(R.id.tvStatsYearByYear).text = yearByYearStatsModel?.graphConfig?.name
                // An empty or missing graphData hides the card entirely.
                if (yearByYearStatsModel?.graphData.isNullOrEmpty()) {
                    requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.GONE
                } else {
                    requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).visibility = View.VISIBLE

                    // Nested scrolling is turned off so the list scrolls with its parent and does
                    // not fight it for gestures.
                    requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).isNestedScrollingEnabled = false
                    battingYearByYearStatsAdapterKt = BattingYearByYearStatsAdapterKt(R.layout.raw_batting_year_by_year_stats, yearByYearStatsModel?.graphData, BattingYearByYearStatsAdapterKt.BATTING_INSIGHTS)
                    requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).adapter = battingYearByYearStatsAdapterKt
                    logCardLoad(requireView().findViewById(R.id.tvStatsYearByYear))

                    if (jsonObject != null) {
                        setStatsYearByYearDataToChart(jsonObject)
                    }
                    // Any failure while setting the swipe-hint animation is swallowed.
                    // playAnimation still runs on whatever composition the view already holds.
                    try {
                        Utils.setLottieAnimation(activity, requireView().findViewById(R.id.animationViewStatsYearByYear), "https://media.scoreapp.example/android_resources/swipe_hand_right_to_left.json")
                    } catch (e: Exception) {
                    }

                    requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear).playAnimation()
                    // The last argument is the number of statements, which is 0 when the list is
                    // null.
                    setStatementData(yearByYearStatsModel?.statements, requireView().findViewById(R.id.rvStatsYearByYearStatement), requireView().findViewById(R.id.rawStatsYearByYearDivider), yearByYearStatsModel?.statements?.size
                            ?: 0)
                }

                // The help-video icon is shown only when helpVideo is non-blank. This runs whether
                // graphData was empty or not.
                requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility = if (yearByYearStatsModel?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                // The lock overlay is applied 500 ms later, after the data layout has had time to
                // be laid out. It runs even when the card was hidden for empty data.
                requireView().findViewById<LinearLayout>(R.id.layStatsYearByYearData).postDelayed({ showLockOverlay(this@BattingInsightsFragment) }, 500)
            }

        })
    }

}
