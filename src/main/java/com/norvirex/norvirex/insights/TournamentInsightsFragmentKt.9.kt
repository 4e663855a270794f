package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import java.util.ArrayList

class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {
    var tournamentInsights: TournamentInsights? = null

    var isGroundInsights = false
    var gson: Gson? = null
    var filterType2: String? = null
    lateinit var filterType: String
    lateinit var filterText: String
    var tournamentId: Int? = null
    var typeface: Typeface? = null

    var shareText: String? = null
    var graphName: String? = null
    var selectedFilter: Int? = null

    var filterModels: ArrayList<FilterModel>? = null

    /**
     * Seeds the three batter filters only when the list is empty, so calling this again does not
     * add duplicates. Index 0 is the default "All Batter".
     */
    fun initFilterModels() {
        if (filterModels == null) filterModels = ArrayList()
        if (filterModels?.size == 0) {
            filterModels?.add(FilterModel("All Batter", true))
            filterModels?.add(FilterModel("Left Handed Batter", false))
            filterModels?.add(FilterModel("Right Handed Batter", false))
        }
    }

    /**
     * Slices only dismissal types with more than 0 wickets, but the shown total counts every
     * entry. An all-zero list still shows the note with " 0" and an empty chart.
     */
    fun setTypeOfWicketsChart(graphData: MutableList<OutTypeGraph>) {
        val marker: MarkerView = WormMarkerView(activity)
        marker.setChartView(requireView().findViewById(R.id.chartTypeOfWickets))
        requireView().findViewById<PieChart>(R.id.chartTypeOfWickets).marker = marker
        // With percent values on, slices are labelled as a share of the total rather than as raw
        // counts.
        requireView().findViewById<PieChart>(R.id.chartTypeOfWickets).setUsePercentValues(true)
        val extraData = ArrayList<PieEntry>()
        if (graphData.isNotEmpty()) {
            var total = 0
            for (i in graphData.indices) {
                total += graphData[i].totalWickets
                if (graphData[i].totalWickets > 0) extraData.add(
                    PieEntry(
                        graphData[i].totalWickets.toFloat(),
                        graphData[i].dismisstypeType,
                        graphData[i].dismisstypeType + " : " + graphData[i].totalWickets
                    )
                )
            }
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvTypeOfWicketsTotalWickets).text =
                " $total"
            populatePieChart(
                requireView().findViewById(R.id.chartTypeOfWickets),
                extraData,
                requireView().findViewById(R.id.chartTypeOfWicketsLegend)
            )
            val lnrTypeOfWicketsData =
                requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsData)
            val viewTypeOfWicketsLock =
                requireView().findViewById<View>(R.id.viewTypeOfWicketsLock)
            // Greys out or locks the chart area according to the server's graph config for this
            // section.
            applyLockOverlay(
                lnrTypeOfWicketsData,
                viewTypeOfWicketsLock,
                tournamentInsights?.typesOfWickets?.graphConfig
            )

        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketsNote).visibility = View.GONE
            // `extraData` is a fresh local list and is always empty here, so this clear has no
            // effect.
            if (!extraData.isNullOrEmpty()) {
                extraData.clear()
            }
        }
    }

    /**
     * `matchInfo` is dereferenced with `!!`, so passing null throws NullPointerException before
     * anything is drawn.
     */
    fun setWinningCountChart(matchInfo: MatchInfo?) {

        val marker: MarkerView = WormMarkerView(context)
        marker.setChartView(requireView().findViewById(R.id.chartWinningCount))
        requireView().findViewById<PieChart>(R.id.chartWinningCount).marker = marker
        val extraData = ArrayList<PieEntry>()

        // Each side gets a slice only when its count is above 0. If both are 0 or null, the else
        // branch clears the chart, note and legend.
        if (matchInfo!!.wonCountBatFirst != null && (matchInfo.wonCountBatFirst?.toInt()!! > 0)) {
            extraData.add(
                PieEntry(
                    matchInfo.wonCountBatFirst!!.toFloat(),
                    "Matches won batting 1st",
                    "Matches won batting 1st : " + matchInfo.wonCountBatFirst?.toInt()!!
                )
            )
        }
        if (matchInfo.wonCountBowlFirst != null && (matchInfo.wonCountBowlFirst?.toInt()!! > 0)) {
            extraData.add(
                PieEntry(
                    matchInfo.wonCountBowlFirst!!.toFloat(),
                    "Matches won bowling 1st",
                    "Matches won bowling 1st : " + matchInfo.wonCountBowlFirst?.toInt()!!
                )
            )
        }

        if (extraData.size > 0) {
            val dataSet = PieDataSet(extraData, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // Colours are given in entry order, so with only the bowling-first slice present it
            // takes the first chart colour.
            dataSet.setColors(*ColorUtils.getChartColor(activity))
            val data: PieData = PieData(dataSet)
            // Shows values with 0 decimal places, e.g. 7.0 is shown as "7".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(requireContext().resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().findViewById<PieChart>(R.id.chartWinningCount).data = data
            // Clears any highlight kept from a previous dataset before redrawing.
            requireView().findViewById<PieChart>(R.id.chartWinningCount).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.chartWinningCount).invalidate()
            setCustomLegend(
                requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend),
                requireView().findViewById<PieChart>(R.id.chartWinningCount)
            )
            requireView().findViewById<LinearLayout>(R.id.lnrWinningCountNote).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvWinningCountTotalMatches).text =
                " ${matchInfo.totalMatches}"

            // The lock is applied 700ms later, presumably once the chart and legend have been laid
            // out. It runs against this fragment, so the view must still exist then.
            requireView().findViewById<LinearLayout>(R.id.lnrWinningCountData).postDelayed({
                updateWinningCountLock(this)
            }, 700)
        } else {
            // `clear()` is only called when the chart has data, so an already-empty chart is left
            // alone.
            if (!requireView().findViewById<PieChart>(R.id.chartWinningCount).isEmpty)
                requireView().findViewById<PieChart>(R.id.chartWinningCount).clear()

            requireView().findViewById<LinearLayout>(R.id.lnrWinningCountNote).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvWinningCountTotalMatches).text =
                " "
            requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).removeAllViews()
            requireView().findViewById<TableLayout>(R.id.chartWinningCountLegend).visibility =
                View.GONE
        }
    }

    /**
     * Whether the sheet opens or fails, the share icons are made visible again. They are hidden
     * before capture so they do not show in the image.
     */
    fun shareInsights() {
        try {
            val shareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(getShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Tournament Insights")
            bundle.putString("extra_share_content_name", graphName)

            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(
                requireActivity().supportFragmentManager, shareBottomSheetFragment.tag
            )
            setShareIconsVisible(true)
        } catch (ex: Exception) {
            ex.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    fun requestStoragePermissionAndShare() {

        // Below API 23 permissions are granted at install time, so sharing goes ahead without a
        // runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                shareInsights()
            } else {

                // Shows an explanation dialog first. `handleShareDialogClick` decides on the
                // button tapped whether to request the permission.
                Utils.showNewPermission(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { v ->
                        handleShareDialogClick(this, v)
                    }, false
                )

            }
        }
    }

    /**
     * A selected filter of 0 means the default ("All Batter"), shown as a white icon. Any other
     * value, including null, tints the icon orange to mark an active filter.
     */
    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        if (selectedFilter == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    requireActivity(), R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Converts dp to px with the current display density, e.g. 10dp becomes 30px at density 3.0.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics
        )
    }

    /**
     * `state` true shows the empty view with `msg` and a "try again" button and hides the data.
     * `state` false reverses this but leaves the image, title and button as they were.
     */
    fun emptyViewVisibility(state: Boolean, msg: String?) {
        if (!state) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivImage)
                .setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = msg
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        }
    }

    /**
     * Loads the typeface from assets on every call. `fontSize` is in pixels, and `color` is a
     * colour resource id, not a colour value.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val myTypeface: Typeface =
            Typeface.createFromAsset(requireActivity().assets, typefaceName)

        val paint = Paint()
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = myTypeface
        paint.textSize = fontSize
        return paint
    }

    /**
     * Builds the share image: the captured view framed by a logo on top, a filter banner under it
     * and the website link at the bottom. Returns null and shows the share icons again if any step
     * throws, so callers must handle a null bitmap.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            val shareWoBitmap: Bitmap = Bitmap.createBitmap(
                shareView.width, shareView.height, Bitmap.Config.ARGB_8888
            )
            val shareWoBitmapCanvas = Canvas(shareWoBitmap)
            val norviRexBitmap = BitmapFactory.decodeResource(
                resources, R.drawable.norvirex_logo_white
            )

            shareView.draw(shareWoBitmapCanvas)

            // An 80px strip as wide as the captured view. The link text is centred on its width at
            // baseline 30.
            val websiteLinkBitmap = Bitmap.createBitmap(
                shareWoBitmapCanvas.width, 80, Bitmap.Config.ARGB_8888
            )
            val canvasContent = Canvas(websiteLinkBitmap)
            var crint = getPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasContent.drawText(
                getString(R.string.website_link),
                (canvasContent.width / 2).toFloat(),
                30f,
                crint
            )

            // A 120px dark banner for the filter label. Its text is left out for ground insights,
            // so there it stays an empty bar.
            val filterBitmap = Bitmap.createBitmap(
                shareWoBitmapCanvas.width, 120, Bitmap.Config.ARGB_8888
            )
            val canvasFilterBitmap = Canvas(filterBitmap)
            canvasFilterBitmap.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_gray))
            val defaultTextSize = requireView().findViewById<TextView>(R.id.tvLastMatches).textSize
            crint = getPaint(R.color.white, defaultTextSize, getString(R.string.font_sourcesans_pro_semibold))
            // The x position uses the link strip's width, which matches this banner because both
            // are created as wide as the captured view.
            if (!isGroundInsights) canvasFilterBitmap.drawText(
                filterText,
                (canvasContent.width / 2).toFloat(),
                70f,
                crint
            )

            if (!isGroundInsights) canvasFilterBitmap.drawText(
                filterText, (canvasContent.width / 2).toFloat(), 70f, crint
            )

            val combinedBitmap = Bitmap.createBitmap(
                shareWoBitmap.width,
                shareWoBitmap.height + filterBitmap.height + norviRexBitmap.height + websiteLinkBitmap.height,
                Bitmap.Config.ARGB_8888
            )

            val bmOverlay = Canvas(combinedBitmap)
            bmOverlay.drawColor(ContextCompat.getColor(requireActivity(), R.color.dark_bold_text))

            // Stack logo, filter title, captured view and website link from top to bottom
            bmOverlay.drawBitmap(
                norviRexBitmap,
                (shareWoBitmap.width / 2 - (norviRexBitmap.width / 2)).toFloat(),
                10f,
                null
            )

            // The banner sits 25px below the logo's height while the logo is drawn at y=10, so
            // there is a 15px gap. For a logo 100px tall the banner spans y=125 to 245.
            bmOverlay.drawBitmap(
                filterBitmap, 0f, (norviRexBitmap.height + 25).toFloat(), null
            )

            // The captured view starts at banner height + logo height + 10, which is 15px above
            // where the banner ends. With a 120px banner and a 100px logo that is y=230,
            // overlapping the banner's bottom 15px.
            bmOverlay.drawBitmap(
                shareWoBitmap,
                0f,
                (filterBitmap.height + norviRexBitmap.height + 10).toFloat(),
                null
            )

            // The link strip starts 15px below where the captured view ends. Its text baseline is
            // at 30 inside the 80px strip.
            bmOverlay.drawBitmap(
                websiteLinkBitmap,
                0f,
                (filterBitmap.height + norviRexBitmap.height + shareWoBitmap.height + 25).toFloat(),
                null
            )

            return combinedBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    /**
     * Reacts only to the filter type this fragment owns, compared ignoring case. The new selection
     * is stored before the graph reloads so the reload uses it.
     */
    override fun onApplyFilter(integer: Int?, type: String?) {
        if (type.equals(filterType, ignoreCase = true)) {
            val selectedFilter = integer
            val squaredImageView: SquaredImageView =
                requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
            checkIsFilterApplied(squaredImageView, selectedFilter)
            this.selectedFilter = selectedFilter
            loadTypesOfWicketsGraph()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tournament_insigts, container, false)
    }
}
