package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson

/**
 * Compares team A against a chosen team B; filter values set through setData are held here and
 * reused when team B is bound.
 */
class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

	val REQ_SEARCH_TEAM: Int
	val FILTER_TYPES_OF_RUNS_SCORED: String
	val FILTER_TYPES_OF_RUNS_GIVEN: String

	internal var statsComparision: Statistics? = null
	internal var lastMatches: LastMatches? = null
	internal var tossComparision: TossCompareModel? = null
	internal var topBatsman: GraphDataBestBatsman? = null
	internal var topBowler: GraphDataBestBowler? = null
	internal var statisticsAdapter: StatisticsAdapter? = null
	internal var overAllInsights: Statistics? = null
	internal var highestPartnership: HighestPartnershipModel? = null
	internal var averageRunsScored: AverageRunsModel? = null
	internal var averageRunsGiven: AverageRunsModel? = null
	internal var teamTypesOfRunsScored: BowlingCompareTypesOfRuns? = null
	internal var teamTypesOfRunsGiven: BowlingCompareTypesOfRuns? = null
	internal var extrasGraphData: Extras? = null
	internal var faceOff: Statistics? = null
	internal var tossAdapter: StatisticsAdapter? = null
	internal var overAllInsightsAdapter: StatisticsAdapter? = null
	internal var faceOffAdapter: StatisticsAdapter? = null
	var typesOfRunsScoredAllTeamA: TypeOfRunsGraphModel? = null
	var typesOfRunsScoredAllTeamB: TypeOfRunsGraphModel? = null
	var typesOfRunsGivenAllTeamA: TypeOfRunsGraphModel? = null
	var typesOfRunsGivenAllTeamB: TypeOfRunsGraphModel? = null
	internal var teamA: Team? = null
	internal var teamB: Team? = null
	internal var frgBatList: BattingComparisonFragmentKt? = null
	internal var frgBowlList: BowlingComparisonFragment? = null
	internal var frgFieldlList: FieldingComparisonFragment? = null
	internal var gson: Gson? = null

	internal var statesPagerAdapter: CommonPagerAdapter? = null

	private var teamId: String? = null
	private var tournamentId: String? = null
	private var year: String? = null
	private var ballType: String? = null
	private var matchInning: String? = null
	private var over: String? = null
	private var otherFilterIds: String? = null
	private var groundId: String? = null
	private var opponentTeamId: String? = null

	private var cardName: String? = null
	internal lateinit var shareView: View
	var isSample = false

	internal var isShareOrSave: Boolean? = null
	var battingShareOption: Boolean? = null
	var bowlingShareOption: Boolean? = null
	private var infoIconView: SquaredImageView? = null

	/**
	 * The bottom sheet gets shareBitmap and helpText as they are at call time; cardName may be
	 * null, which is passed through as the content name.
	 */
	fun shareImage() {
		try {
			val shareBottomSheet = ShareBottomSheetFragment.newInstance(shareBitmap)
			val args = Bundle()
			args.putString("extra_share_type", "image/*")
			args.putString("dialog_title", "Share via")
			args.putString("extra_share_text", helpText)
			args.putBoolean("extra_is_share", true)
			args.putString("extra_share_content_type", "Player Compare Insights")
			args.putString("extra_share_content_name", cardName)
			shareBottomSheet.arguments = args
			shareBottomSheet.show(requireActivity().supportFragmentManager, shareBottomSheet.tag)
			// Info icons are restored on both success and failure, since they are hidden while the
			// shared image is captured.
			setInfoIconsVisible(true)
		} catch (e: Exception) {
			e.printStackTrace()
			setInfoIconsVisible(true)
		}
	}

	fun checkStoragePermissionAndShare() {
		// Below API 23 storage permission is granted at install, so sharing goes straight ahead.
		if (Build.VERSION.SDK_INT < 23) {
			//Do not need to check the permission
			shareImage()
		} else {
			if (ContextCompat.checkSelfPermission(
					requireActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				) != PackageManager.PERMISSION_GRANTED
			) {
				// The rationale dialog only asks for WRITE_EXTERNAL_STORAGE with request code 102;
				// sharing is not started here, so the permission result has to trigger shareImage
				// separately.
				Utils.showNewPermission(
					activity,
					R.drawable.files_graphic,
					getString(R.string.permission_title),
					getString(R.string.file_permission_msg),
					getString(R.string.im_ok),
					getString(R.string.not_now),
					{ requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102) },
					false
				)
			} else {
				shareImage()
			}
		}
	}

	fun setCustomLegend(llLegend: TableLayout?, pieChart: PieChart) {
		val scalePieChartLegend: Legend = pieChart.getLegend()
		// Clearing first keeps repeated calls from stacking duplicate rows; a null llLegend throws
		// here before anything is drawn.
		llLegend!!.removeAllViews()
		llLegend.visibility = View.VISIBLE

		val colors = scalePieChartLegend.colors
		// Iterates colors.size - 1 entries, so the last legend color and label never get a row;
		// labels are indexed with the same i, so getLabels() must have at least as many entries as
		// colors minus one.
		for (i in 0 until scalePieChartLegend.colors.size - 1) {
			val imageRowView: View =
				layoutInflater.inflate(R.layout.table_row_legend, llLegend, false)
			val imageRow = imageRowView as TableRow
			llLegend.addView(imageRow)

			val ivLegendItem = imageRow.getChildAt(0) as LinearLayout
			val tvLegendItem = imageRow.getChildAt(1) as TextView
			ivLegendItem.setBackgroundColor(colors[i])
			tvLegendItem.setText(scalePieChartLegend.getLabels()[i])
			tvLegendItem.isSelected = true
		}
	}

	fun setData(
		teamA: Team?, teamId: String?, tournamentId: String?, year: String?, over: String?,
		ballType: String?, matchInning: String?, groundId: String?,
		opponentTeamId: String?, otherFilterIds: String?
	) {
		this.teamA = teamA
		this.teamId = teamId
		this.tournamentId = tournamentId
		this.year = year
		this.ballType = ballType
		this.matchInning = matchInning
		this.over = over
		this.groundId = groundId
		this.opponentTeamId = opponentTeamId
		this.otherFilterIds = otherFilterIds

		// Team A's header is bound 400 ms later on the main looper, while team B and the overlay
		// below are handled right away; the delayed block runs even if the fragment has since lost
		// its view.
		Handler().postDelayed(
			{
				setTeamAHeader(teamA, this)
			},
			400
		)

		// Team B is only rebound when one was already chosen and the fragment is attached.
		if (teamB != null && activity != null) {
			bindTeamB(teamB!!)
		}

		// view!! throws if setData is called before onCreateView or after the view is destroyed,
		// unlike the team B step above which checks activity first.
		showBlurOverlay(
			view!!.findViewById<LinearLayout>(R.id.lnrSelectTeamB),
			view!!.findViewById(R.id.viewSelectTeamLock)
		)
	}

	fun setNoChartMassage(mChart: Chart<*>) {
		// Styles the chart's info paint, which draws the "no data" text, at 16 dip in the shared
		// typeface; typeface may still be null here.
		val p: Paint = mChart.getPaint(Chart.PAINT_INFO)
		p.setTextSize(dipToPixels(16f))
		p.setColor(requireContext().resources.getColor(R.color.color_72797f))
		p.setTypeface(typeface)
	}

	private var helpText: String? = null
	private var typeface: Typeface? = null

	fun showToolTip(v: View, msg: String?, time: Long) {
		if (v is SquaredImageView) {
			infoIconView = v
		}
		// infoIconView is recorded before this check, so even an empty or null message still
		// updates which icon is remembered, but no tooltip is shown.
		if (msg == null || msg.isEmpty()) return

		// Tooltip id 101 is fixed, and time is how long it stays before closing; touching anywhere
		// closes it and consumes the touch.
		Tooltip.make(
			requireActivity(),
			Tooltip.Builder(101)
				.withStyleId(R.style.ToolTipLayout)
				.anchor(v, Tooltip.Gravity.BOTTOM)
				.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_CONSUME, time)
				.fitToScreen(true)
				.text(msg)
				.withOverlay(false)
				.withCallback(this)
				.withArrow(true)
				.typeface(typeface)
				.build()
		).show()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
	}

	fun shareBatting(isShare: Boolean) {
		battingShareOption = isShare
	}

	fun shareBowling(isShare: Boolean) {
		bowlingShareOption = isShare
	}

	override fun onTooltipClose(view: Tooltip.TooltipView?, fromUser: Boolean, containsTouch: Boolean) {

	}

	override fun onTooltipFailed(view: Tooltip.TooltipView?) {

	}

}
