package com.norvirex.norvirex.insights

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerInsights
import com.github.mikephil.charting.charts.BarChart

class BowlingComparisonFragment : Fragment(), InsightsFilter, Tooltip.Callback {

    private var typeOfRunsFilter: Int? = null
    private var typeOfWicketFilter: Int? = null
    private var bowlingPositionFilter: Int? = null
    private var wagonWheelFilter = 0
    private var extrasFilter: Int? = null

    private var typeface: Typeface? = null
    private var playerId: Int? = null
    private var playerInsights: PlayerInsights? = null
    private var playerBName: String? = null

    private var isCapturing = false

    private fun getComparisonShareBitmap(): Bitmap? {

        try {
            isCapturing = false
            // Builds one tall share image: logo, player A name strip, the share view, player B
            // name strip, player B's ground view, then the website line. Returns null and shows
            // the icons again if any step throws.
            val viewDetail = Bitmap.createBitmap(getShareView().width,
                getShareView().height, Bitmap.Config.ARGB_8888)
            getShareView().draw(Canvas(viewDetail))

            // Player B's ground view is captured at its current on-screen size. A zero width or
            // height makes createBitmap throw, which the catch turns into a null result.
            val wagoonB = Bitmap.createBitmap(rawWagonWheelPlayerB.ivGround.width, rawWagonWheelPlayerB.ivGround.height, Bitmap.Config.ARGB_8888)
            rawWagonWheelPlayerB.ivGround.draw(Canvas(wagoonB))

            val cricheroLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            val websiteBitmap = Bitmap.createBitmap(viewDetail.width, 80,Bitmap.Config.ARGB_8888)
            val canvasWebsite = Canvas(websiteBitmap)
            val websitePaint = getPaint(R.color.white, 40F , getString(R.string.font_sourcesans_pro_regular))
            // With CENTER alignment, x is the midpoint of the text. y = 30 is the baseline, so a
            // 40px font leaves little room above it inside the 80px strip.
            canvasWebsite.drawText(getString(R.string.website_link), (canvasWebsite.width/2).toFloat(), 30F, websitePaint)

            //Player A Name
            val bitmapPlayerA = Bitmap.createBitmap(viewDetail.width, 120,Bitmap.Config.ARGB_8888)
            val canvasA = Canvas(bitmapPlayerA)
            canvasA.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            // Reusing the on-screen text size keeps the exported name the same size as the label
            // shown in the layout.
            val paint = getPaint(R.color.white, tvCurrentForm.textSize , getString(R.string.font_sourcesans_pro_semibold))
            // Text is centred on the website canvas width. That canvas was created with
            // viewDetail.width, the same width as this strip, so the x position is the strip's
            // midpoint.
            canvasA.drawText(tvWagonWheelPlayerA.text.toString(), (canvasWebsite.width/2).toFloat(), 70F, paint)

            //Player B Name
            val bitmapPlayerB = Bitmap.createBitmap(viewDetail.width, 120,Bitmap.Config.ARGB_8888)
            val canvasB = Canvas(bitmapPlayerB)
            canvasB.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            canvasB.drawText(tvWagonWheelPlayerB.text.toString(), (canvasWebsite.width/2).toFloat(), 70F, paint)

            // The 25 extra pixels are padding on top of the summed strip heights. The draw offsets
            // below use gaps of up to 60, so the last strip may land partly beyond this height and
            // be clipped.
            val totalHeight = (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + bitmapPlayerB.height
                    + wagoonB.height + websiteBitmap.height + 25)

            val  imageBitmap = Bitmap.createBitmap(viewDetail.width, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(imageBitmap)
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            canvas.drawBitmap(cricheroLogo,  (imageBitmap.width/2 - cricheroLogo.width/2).toFloat(), 10F, null)
            canvas.drawBitmap(bitmapPlayerA,  0F, (cricheroLogo.height + 25).toFloat(), null)
            canvas.drawBitmap(viewDetail,  0F, (cricheroLogo.height + bitmapPlayerA.height + 35).toFloat(), null)
            // Each strip starts below the previous ones plus a growing gap (25, 35, 40, 50, 60),
            // so the offsets step down the page in the same order as the draw calls.
            canvas.drawBitmap(bitmapPlayerB,  0F, (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + 40).toFloat(), null)
            canvas.drawBitmap(wagoonB,  0F, (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + bitmapPlayerB.height + 50).toFloat(), null)
            canvas.drawBitmap(websiteBitmap,  0F, (cricheroLogo.height + bitmapPlayerA.height + viewDetail.height + bitmapPlayerB.height + wagoonB.height + 60).toFloat(), null)

            return imageBitmap
        }catch (e: Exception){
            e.printStackTrace()
            setIconsVisible(true)
            return null
        }
            
    }

    private fun setupBarChart(chartSet: BarChart?) {
        chartSet!!.setDrawGridBackground(false)
        chartSet.getDescription().setEnabled(false)
        chartSet.setDrawBorders(false)
        chartSet.setPinchZoom(false)
        chartSet.setScaleEnabled(false)
        chartSet.setDoubleTapToZoomEnabled(false)
        chartSet.setHighlightFullBarEnabled(true)

        chartSet.setDrawMarkers(true)
        chartSet.setHighlightPerTapEnabled(true)
        chartSet.setTouchEnabled(true)

        val xAxis = chartSet.getXAxis()
        styleXAxis(xAxis)
        val leftAxis = chartSet.getAxisLeft()
        styleYAxis(leftAxis)

        chartSet.getAxisRight().setEnabled(false)
        val legend = chartSet.getLegend()
        legend.setEnabled(false)
        // extraBottomOffset is assigned twice with the same value. Changing it needs both lines
        // kept in step.
        chartSet.extraBottomOffset = 5f

        styleLegend(legend)
        chartSet.extraBottomOffset = 5f

        // The chart starts hidden with tag 1 so it appears only once it is fully scrolled into
        // view.
        chartSet.tag = 1
        chartSet.visibility = View.INVISIBLE
        setNoChartMassage(chartSet)


    }

    private fun checkIsFilterApplied(imgGraph: SquaredImageView, filter: Int?) {
        // A null filter is not equal to 0, so it shows as applied (orange).
        if (filter == 0) {
            imgGraph.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.white),
                PorterDuff.Mode.SRC_IN)
        } else {
            imgGraph.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.orange),
                PorterDuff.Mode.SRC_IN)
        }
    }

    private fun setupRecyclerViews() {
        //Bowling
        lnrInsightData.visibility = View.GONE
        typeface = Typeface.createFromAsset(requireActivity().assets,
            getString(R.string.font_sourcesans_pro_regular))
        rvBowlingStats.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        // Nested scrolling is turned off so these lists scroll with the outer container instead of
        // on their own.
        rvBowlingStats.isNestedScrollingEnabled = false

        rvBowlingComparision.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        rvBowlingComparision.isNestedScrollingEnabled = false
        rvPlayarALastMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        rvPlayarBLastMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)

        rvPlayarALastMatches.isNestedScrollingEnabled = false
        rvPlayarBLastMatches.isNestedScrollingEnabled = false

        rvBadges.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rvBadges.isNestedScrollingEnabled = false

        rvTypeOfWickets.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL,
            false)
        rvTypeOfWickets.isNestedScrollingEnabled = false
    }

    private fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
            resources.displayMetrics)
    }

    /**
     * Analytics failures are caught and printed, so logging never interrupts the UI action.
     */
    private fun logCardAction(tvCardTitle: TextView, actionType: String) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("player_insights_compare_card_action",
                    "type", "bowling",
                    "cardname", tvCardTitle.text.toString(),
                    "actiontype", actionType
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Error mode shows the blank state with a retry button and hides the data. Non-error mode only
     * toggles the two containers and leaves the empty view's contents as they were.
     */
    private fun emptyViewVisibility(isError: Boolean, msg: String?) {
        if (isError) {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = msg
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        }
    }

    private fun logCardLoad(tvCardTitle: TextView) {
        try {
            FirebaseHelper.getInstance(activity)
                .logEvent("player_insights_compare_card_load",
                    "type", "bowling",
                    "cardname", tvCardTitle.text.toString(),
                    "playerid", playerId.toString()
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets every lazily revealed view back to hidden with tag 1, so showIfFullyVisible reveals
     * them again. It also clears all filters and their icon tints.
     */
    private fun resetComparisonViews() {
        rvTypeOfWickets.tag = 1

        chartTotalRuns.visibility = View.INVISIBLE
        chartTotalRuns.tag = 1
        chartTypesOfRuns.visibility = View.INVISIBLE
        chartTypesOfRuns.tag = 1

        lnrBowlingComparision.visibility = View.INVISIBLE
        cardBowlingComparision.visibility = View.VISIBLE
        lnrBowlingComparision.tag = 1

        // 0 means no filter. checkIsFilterApplied tints an icon white for 0 and orange for any
        // other value, including null.
        typeOfWicketFilter = 0
        bowlingPositionFilter = 0
        wagonWheelFilter = 0
        typeOfRunsFilter = 0
        extrasFilter = 0

        checkIsFilterApplied(ivFilterTypeOfWicket, typeOfWicketFilter)
        checkIsFilterApplied(ivFilterBowlingPosition, bowlingPositionFilter)
        checkIsFilterApplied(ivFilterWagonWheel, wagonWheelFilter)
        checkIsFilterApplied(ivFilterTypeOfRuns, typeOfRunsFilter)
        checkIsFilterApplied(ivFilterExtras, extrasFilter)
    }

    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint{

        // The typeface is loaded from assets on every call. The name must be an asset path, or
        // createFromAsset throws.
        val typeface = Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize

        return paint
    }

    /**
     * Maps a run value to its label. 7 is used for outs, and any value without a case gets an
     * empty label.
     */
    fun getRunType(run: Int): String = when (run) {
        7 -> getString(R.string.outs)
        6 -> getString(R.string.sixes)
        4 -> getString(R.string.fours_label)
        2 -> getString(R.string._2s)
        1 -> getString(R.string.singles)
        0 -> getString(R.string.zeores)
        else -> ""
    }

    /**
     * Single-view share image: logo, an "A vs B" title strip, the share view, then the website
     * line.
     */
    private fun getShareBitmap(): Bitmap? {

        try {
            val viewDetail = Bitmap.createBitmap(getShareView().width,
                getShareView().height, Bitmap.Config.ARGB_8888)
            val canvasDetail = Canvas(viewDetail)
            val cricheroLogo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            getShareView().draw(canvasDetail)

            val websiteBitmap = Bitmap.createBitmap(canvasDetail.width, 80,Bitmap.Config.ARGB_8888)
            val canvasWebsite = Canvas(websiteBitmap)
            val websitePaint = getPaint(R.color.white, 40F , getString(R.string.font_sourcesans_pro_regular))
            canvasWebsite.drawText(getString(R.string.website_link), (canvasWebsite.width/2).toFloat(), 30F, websitePaint)

            //Player A vs Player B title
            val bitmapTitle = Bitmap.createBitmap(canvasDetail.width, 120,Bitmap.Config.ARGB_8888)
            val canvasTitle = Canvas(bitmapTitle)
            canvasTitle.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))

            val paint = getPaint(R.color.white, tvCurrentForm.textSize , getString(R.string.font_sourcesans_pro_semibold))
            // Throws if playerInsights is null. The catch then returns null instead of crashing.
            canvasTitle.drawText(playerInsights!!.name + " vs " + playerBName, (canvasWebsite.width/2).toFloat(), 70F, paint)

            // Unlike the comparison image, this sum adds no padding for the gaps. The 25px offsets
            // below therefore push the website strip partly past the bottom edge.
            val totalHeight = bitmapTitle.height + viewDetail.height + cricheroLogo.height + websiteBitmap.height

            val  imageBitmap = Bitmap.createBitmap(viewDetail.width, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(imageBitmap)
            canvas.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            canvas.drawBitmap(cricheroLogo,  (viewDetail.width/2 - cricheroLogo.width/2).toFloat(), 10F, null)
            canvas.drawBitmap(bitmapTitle,  0F, (cricheroLogo.height + 25).toFloat(), null)
            // The detail view starts 10px below the title plus the logo height. The title itself
            // was drawn 25px below the logo, so the two overlap by 15px.
            canvas.drawBitmap(viewDetail,  0F, (bitmapTitle.height + cricheroLogo.height + 10).toFloat(), null)
            canvas.drawBitmap(websiteBitmap,  0F, (bitmapTitle.height + cricheroLogo.height + viewDetail.height + 25).toFloat(), null)

            return imageBitmap
        }catch (e: Exception){
            e.printStackTrace()
            setIconsVisible(true)
            return null
        }
    }

    // Shows a pending (tag 1) view once it is fully visible on screen
    private fun showIfFullyVisible(view: View?): Boolean {
        if (view != null) {
            val scrollBounds = Rect()
            with(view) {
                // Tag 1 marks a view still waiting to be shown. getLocalVisibleRect is true when
                // any part is visible, so the height check also requires the whole view to be on
                // screen before revealing it.
                if (getLocalVisibleRect(scrollBounds) && tag != null && (tag as Int) == 1 && scrollBounds.height() >= height) {
                    // Clearing the tag makes the reveal happen only once. Later scrolls leave the
                    // view as it is until something sets the tag back to 1.
                    tag = 0
                    visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }
}
