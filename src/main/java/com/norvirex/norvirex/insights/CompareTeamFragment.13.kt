package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat

class CompareTeamFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var teamALastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamBLastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var teamABatsmenAdapter: TopBatsManAdapter? = null
    private var teamBBatsmenAdapter: TopBatsManAdapter? = null
    private var teamATopBowlerAdapter: TopBowlerAdapter? = null
    private var teamBTopBowlerAdapter: TopBowlerAdapter? = null
    private var highlightPartnershipAdapterA: HighlightPartnershipAdapter? = null
    private var highlightPartnershipAdapterB: HighlightPartnershipAdapter? = null
    private var battingStatsAdapter: StatisticsAdapter? = null
    private var bowlingStatsAdapter: StatisticsAdapter? = null
    private var typeface: Typeface? = null
    private var teamA: Team? = null
    private var teamB: Team? = null
    private var bowlingComparisonFragment: BowlingComparisonFragment? = null

    private var teamId: String? = null

    private var currentFormTitle: String? = null

    private var runsScoredFilterIndex: Int? = null
    private var givenFilter: Int? = null

    /**
     * Converts dp to px using the current display density, e.g. 10 dp at density 3 gives 30 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)
    }


    /**
     * Resets every card for a newly chosen second team before loadFaceOff fills the cards again. A
     * null team throws at the logo step below.
     */
    fun bindTeamB(team: Team?) {

        lnrInsightData.visibility = View.VISIBLE
        // Both run-type filters go back to index 0, which checkIsFilterApplied shows as the white,
        // unfiltered icon.
        runsScoredFilterIndex = 0
        givenFilter = 0

        checkIsFilterApplied(ivFilterTypesOfRunsScored, runsScoredFilterIndex)
        checkIsFilterApplied(ivFilterTypesOfRunsGiven, givenFilter)

        // Old adapter rows are cleared so the previous team's data is not shown while new data
        // loads.
        teamALastMatchesAdapter?.clear()
        teamBLastMatchesAdapter?.clear()
        battingStatsAdapter?.clear()
        teamABatsmenAdapter?.clear()
        teamBBatsmenAdapter?.clear()
        teamATopBowlerAdapter?.clear()
        teamBTopBowlerAdapter?.clear()
        highlightPartnershipAdapterA?.clear()
        highlightPartnershipAdapterB?.clear()
        bowlingStatsAdapter?.clear()

        //Set cards visibility invisible
        lnrStats.visibility = View.INVISIBLE
        // Each card hidden here is also tagged 1. The cards are set INVISIBLE rather than GONE, so
        // they keep their space in the layout.
        lnrStats.tag = 1
        lnrCurrentForm.visibility = View.INVISIBLE
        lnrCurrentForm.tag = 1
        lnrToss.visibility = View.INVISIBLE
        lnrToss.tag = 1

        //hide team insights details view.
        cardTossInsightsTeamA.visibility = View.GONE
        cardTossInsightsTeamB.visibility = View.GONE

        lnrAvgRunScored.visibility = View.INVISIBLE
        lnrAvgRunScored.tag = 1
        lnrAvgRunsGiven.visibility = View.INVISIBLE
        lnrAvgRunsGiven.tag = 1
        lnrTypesOfRunsScored.visibility = View.INVISIBLE
        lnrTypesOfRunsScored.tag = 1
        lnrTypesOfRunsGiven.visibility = View.INVISIBLE
        lnrTypesOfRunsGiven.tag = 1

        //hide team extras details view
        cardExtrasTeamA.visibility = View.GONE
        cardExtrasTeamB.visibility = View.GONE

        lnrExtras.visibility = View.INVISIBLE
        lnrExtras.tag = 1
        lnrTopBatsman.visibility = View.INVISIBLE
        lnrTopBatsman.tag = 1
        lnrTopBowler.visibility = View.INVISIBLE
        lnrTopBowler.tag = 1
        lnrOverAllInsights.visibility = View.INVISIBLE
        lnrOverAllInsights.tag = 1
        lnrHighestPartnership.visibility = View.INVISIBLE
        lnrHighestPartnership.tag = 1

        //set face off visibility invisible
        lnrFaceOff.visibility = View.INVISIBLE
        lnrFaceOff.tag = 1

        //team vs team comparison side view
        if (Utils.isEmptyString(team!!.teamLogoUrl)) {
            Utils.setImageBlur(activity, "", R.drawable.select_team, null, -1, -1, imgTeamB)
        } else {
            Utils.setImageFromUrl(activity, team.teamLogoUrl, imgTeamB, false, false, -1, false, null, "m", "team_logo/")
        }
        tvTeamBName.text = team.name

        teamB = team

        loadFaceOff()
    }

    /**
     * Builds one slice per extra type and totals their runs, e.g. wides 5 and no-balls 3 give a
     * total of 8. A null extraRuns or type throws here, so every item must have both.
     */
    fun setupExtrasChart(pieChart: PieChart?, extras: List<ExtraGraphModel>, tableLayout: TableLayout, tvExtrasTotalRuns: TextView?) {

        val list = ArrayList<PieEntry>()
        var totalExtrasScored = 0
        for (i in 0 until extras.size) {
            totalExtrasScored += extras[i].extraRuns!!
            // calculating value for pie chart
            val pieEntry = PieEntry(
                    extras[i].extraRuns!!.toFloat(),
                    extras[i].type!!, extras[i].type!! + " : " + extras[i].extraRuns!!)
            list.add(pieEntry)
        }

        tvExtrasTotalRuns!!.text = "$totalExtrasScored"

        setupPieChart(pieChart, list, tableLayout)

        // The marker is attached after setupPieChart, so it also applies when the chart was
        // cleared because the list was empty.
        pieChart!!.setDrawMarkers(true)
        val mv = WormMarkerView(requireActivity())
        mv.chartView = pieChart
        pieChart.marker = mv
    }

    /**
     * Index 0 means no filter and tints the icon white. Any other value, including null, tints it
     * orange.
     */
    private fun checkIsFilterApplied(view: SquaredImageView, index: Int?) {
        if (index != null && index == 0) {
            view.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white), PorterDuff.Mode.SRC_IN)
        } else {
            view.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.orange), PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Analytics failures are caught and only printed, so logging can never break a card action.
     * The parameter key is sent as "carName", exactly as written.
     */
    private fun logCardAction(cardName: String, action: String) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("team_compare_card_action"
                    , "carName", cardName
                    , "teamId", teamId
                    , "actionType", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun logCardViewed(cardName: String) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("team_compare"
                    , "carName", cardName
                    , "teamId", teamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Signed-in pro users get no overlay, and the method returns before any blur is drawn. Guests
     * always get the overlay.
     */
    fun showBlurOverlay(bgView: View, overlayView: View) {
        val blurView = overlayView
        if (!NorviRex.getApp().isGuestUser && NorviRex.getApp().currentUser.isPro == 1) {
            return
        }

        // The blur radius is fixed at 30 and is taken from bgView at the moment the drawable is
        // created.
        blurView.background = BlurDrawable(bgView, 30)
        Utils.animateVisible(blurView)
    }

    //Pie Chart
    private fun setupPieChart(pieChart: PieChart?, extras: ArrayList<PieEntry>?, tableLayout: TableLayout?) {
        // The old data is cleared first, so an empty list never leaves the previous slices on
        // screen.
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }

        // An empty list draws no chart and removes and hides the legend table.
        if (extras!!.size > 0) {

            val pieDataSet = PieDataSet(extras, "")
            pieDataSet.sliceSpace = 0f
            pieDataSet.setDrawIcons(false)
            pieDataSet.iconsOffset = MPPointF(0f, 40f)
            pieDataSet.selectionShift = 2f


            val colors = ColorUtils.getChartColor(requireActivity())
            pieDataSet.setColors(*colors)

            val pieData = PieData(pieDataSet)
            // The pattern has no decimal places, so slice percentages show as whole numbers, e.g.
            // 62 %.
            pieData.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))

            pieData.setValueTextSize(12f)
            pieData.setValueTextColor(resources.getColor(R.color.dark_gray))

            pieData.setValueTypeface(typeface)
            pieChart.data = pieData
            // Clears any earlier selection so a stale highlight does not carry over to the new
            // data.
            pieChart.highlightValues(null)

            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)

            // The legend is built from the chart that was just set, so this must run after the
            // data is assigned.
            setCustomLegend(tableLayout, pieChart)   // Set custom legend
        } else {
            tableLayout!!.removeAllViews()
            tableLayout.visibility = View.GONE
        }
    }

    /**
     * The typeface is loaded from assets on each call. The colour is a resource id that is
     * resolved here, and the text is centred on its x coordinate.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val face = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = face
        paint.textSize = fontSize
        return paint
    }

    /**
     * Draws shareView into a bitmap and stacks it with the logo, a title bar and a website bar.
     * The final height is the sum of all four parts. With a 100 px logo, the title bar starts at y
     * 125 and the captured view at y 230 plus its height.
     */
    fun getShareBitmap(): Bitmap? {
        return try {
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val b = Canvas(bitmap)

            // This is decoded fresh on every share, and its size drives every vertical offset
            // below.
            val bigLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(b)

            // website bar
            val websiteBar = Bitmap.createBitmap(b.width, 80, Bitmap.Config.ARGB_8888)
            val c = Canvas(websiteBar)

            val tfTextWhite = getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))

            c.drawText(getString(R.string.website_link), (c.width / 2).toFloat(), 30f, tfTextWhite)

            // teams title bar
            val footer = Bitmap.createBitmap(b.width, 120, Bitmap.Config.ARGB_8888)
            val fc = Canvas(footer)

            fc.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            val tfText = getPaint(R.color.white, tvCurrentForm.textSize, getString(R.string.font_sourcesans_pro_semibold))
            // c.width equals the footer width, since both bars are created with b.width, so the
            // team names are centred on the footer.
            fc.drawText(teamA!!.name + " vs " + teamB!!.name, (c.width / 2).toFloat(), 70f, tfText)

            // A null teamA or teamB throws here. The catch below then returns null instead of an
            // image.
            val drawBitmap = Bitmap.createBitmap(bitmap.width, footer.height + bitmap.height + bigLogo.height + websiteBar.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(drawBitmap)
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            // Centres the logo horizontally by offsetting half of the width difference between the
            // capture and the logo.
            canvas.drawBitmap(bigLogo, 0f + (bitmap.width / 2 - (bigLogo.width / 2)), 10f, null)
            canvas.drawBitmap(footer, 0f, bigLogo.height + 25f, null)
            canvas.drawBitmap(bitmap, 0f, bigLogo.height + footer.height + 10f, null)
            canvas.drawBitmap(websiteBar, 0f, bigLogo.height + footer.height + bitmap.height + 25f, null)

            return drawBitmap
        } catch (e: Exception) {
            // No image is produced, so the info and share icons are made visible again.
            e.printStackTrace()
            setInfoIconsVisible(true)
            null
        }
    }

    /**
     * Toggles every info, share and filter icon together, so share images can be captured without
     * them.
     */
    fun setInfoIconsVisible(value: Boolean) {
        ivInfoStats.visibility = if (value) View.VISIBLE else View.GONE
        ivShareStats.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoCurrentForm.visibility = if (value) View.VISIBLE else View.GONE
        ivShareCurrentForm.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoToss.visibility = if (value) View.VISIBLE else View.GONE
        ivShareToss.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoAvgRunScored.visibility = if (value) View.VISIBLE else View.GONE
        ivShareAvgRunScored.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoAvgRunGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivShareAvgRunGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTypesOfRunsScored.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTypesOfRunsScored.visibility = if (value) View.VISIBLE else View.GONE
        ivFilterTypesOfRunsScored.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTypesOfRunsGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTypesOfRunsGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivFilterTypesOfRunsGiven.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoExtras.visibility = if (value) View.VISIBLE else View.GONE
        ivShareExtras.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTopBatsman.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTopBatsman.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoTopBowler.visibility = if (value) View.VISIBLE else View.GONE
        ivShareTopBowler.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoOverAllInsights.visibility = if (value) View.VISIBLE else View.GONE
        ivShareOverAllInsights.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoHighestPartnership.visibility = if (value) View.VISIBLE else View.GONE
        ivShareHighestPartnership.visibility = if (value) View.VISIBLE else View.GONE
        ivInfoFaceOff.visibility = if (value) View.VISIBLE else View.GONE
        ivShareFaceOff.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Uses a two-column grid in which spanSize decides how many columns each item takes. Null and
     * empty data both hide the title view and the list.
     */
    fun setupStatements(itemData: List<TitleValueModel>?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        rvStatements!!.layoutManager = GridLayoutManager(requireActivity(), 2)
        // Nested scrolling is off so the list scrolls together with its parent.
        rvStatements.isNestedScrollingEnabled = false
        itemData?.let {
            if (it.isNotEmpty()) {
                val statementAdapter = StatementAdapter(requireActivity(), it)
                statementAdapter.setLastInningCount(lastInningCount)
                statementAdapter.setSpanSizeLookup { manager, i -> spanSize(itemData, manager, i) }
                rvStatements.adapter = statementAdapter
                rawStatement!!.visibility = View.VISIBLE
                rvStatements.visibility = View.VISIBLE
            } else {
                rawStatement!!.visibility = View.GONE
                rvStatements.visibility = View.GONE
            }
        } ?: kotlin.run {
            rawStatement!!.visibility = View.GONE
            rvStatements.visibility = View.GONE
        }
    }

}
