/*
 * Shows a story card of a user's last week: runs and wickets per day as a grouped bar chart, a
 * stat list, and the user's name and photo. The JSON in the arguments drives it all: initViews
 * parses it and styles the chart, then setData fills the texts, the list adapter and the chart
 * through buildChart and setChartData. Sharing hides the footer, asks for storage permission where
 * the platform version needs it, draws the main layout plus a hashtag strip and logo into a
 * bitmap, and then shows the footer again. The parent must be a StoryCommonFragmentKt, which
 * supplies the app link and handles saving.
 */
package com.norvirex.norvirex.story

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.OnSwipeTouchListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chart.LastWeeKPerformanceAxisValueFormatter
import com.norvirex.norvirex.chart.WormMarkerView
import com.norvirex.norvirex.home.adapter.LastWeekPerformanceAdapterKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.model.LastWeekPerformance
import com.norvirex.norvirex.model.LastWeekPerformanceChartData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import java.io.File

import kotlinx.android.synthetic.main.fragment_story_last_week_performance.view.*

import org.json.JSONObject

class StoryLastWeekPerformanceFragmentKt : Fragment() {

    /**
     * Built in setData from the JSON share text followed by the parent's app link, and sent as the
     * text that goes with the shared image.
     */
    private var shareText: String? = null
    /**
     * Reset on every share tap; shareStory starts the share only when Utils.isEmptyString accepts
     * this value.
     */
    private var imageUrl: String? = null
    var shareImage: File? = null
    var jsonObject: JSONObject? = null
    /**
     * Gson parse of the same JSON as jsonObject; its stat list feeds the adapter and its chart
     * list feeds the bar chart.
     */
    var lastWeekPerformance: LastWeekPerformance? = null
    /**
     * Loaded in initViews before the chart is styled, because the axis paints and the no-data
     * paint read it; null until then.
     */
    private var typeface: Typeface? = null

    companion object {
        /**
         * Sets no arguments, so the caller must attach a bundle with "filter_data_list" before the
         * view is created, or initViews fails on arguments!!.
         */
        fun newInstance(): StoryLastWeekPerformanceFragmentKt {
            return StoryLastWeekPerformanceFragmentKt()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_last_week_performance, container, false)
    }

    /**
     * Both calls use requireView, which works only once the view exists, so they must stay here
     * and not move into onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setClickListeners()
    }

    private fun initViews() {
        // Null arguments or a missing key throw here, and a string that is not a JSON object
        // throws JSONException.
        jsonObject = JSONObject(arguments!!.getString("filter_data_list"))
        requireView().tvHasTag.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().tvSeeMore.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().ivAppIcon.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().ivShare.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        // Hidden until setData reads is_story_save_enable from the JSON.
        requireView().ivHart.visibility = View.GONE
        requireView().ivHart.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        requireView().layLottie.visibility = View.VISIBLE

        // Runs 500 ms later; by then the fragment may be detached, which playLottieAnimation
        // checks with isAdded.
        Handler().postDelayed({
            playLottieAnimation()
        }, 500)

        // Must run before styleBarChart, since styleXAxis, styleYAxis and setNoChartMassage copy
        // this typeface into their paints.
        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        val chart = requireView().chartLastWeekPerformance
        styleBarChart(chart)
        setData()
    }

    fun setData() {
        requireView().tvTitle.text = jsonObject!!.optString("title")
        // Throws ClassCastException if the parent fragment is not a StoryCommonFragmentKt.
        shareText = jsonObject!!.optString("share_text") + (parentFragment as StoryCommonFragmentKt).appLinkUrl
        requireView().tvHasTag.text = jsonObject!!.optString("hash_code")
        requireView().tvSeeMore.text = jsonObject!!.optString("bottom_text")
        // optInt yields 0 for a missing key, so the heart shows only when the flag is exactly 1.
        requireView().ivHart.visibility =
            if (jsonObject!!.optInt("is_story_save_enable") == 1) View.VISIBLE else View.GONE
        requireView().ivHart.setImageResource(
            if (jsonObject!!.optInt(
                    "is_story_save"
                ) == 1
            ) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white
        )
        // statData must be present in the JSON, or the !! below throws.
        lastWeekPerformance =
            Gson().fromJson(jsonObject.toString(), LastWeekPerformance::class.java)
        val lastWeekPerformanceAdapterKt = LastWeekPerformanceAdapterKt(
            R.layout.raw_last_week_performance_stat,
            lastWeekPerformance?.statData!!
        )
        requireView().recyclerView.adapter = lastWeekPerformanceAdapterKt

        //setup chart
        val chart = requireView().chartLastWeekPerformance
        val rightArrow = requireView().ivArrowRight
        buildChart(chart, rightArrow, lastWeekPerformance?.chartDatumForYous)


        val user = NorviRex.getApp().currentUser
        // With no logged-in user, the photo and name keep their layout defaults.
        if (user != null) {
            Utils.setImageFromUrl(
                activity,
                user.profilePhoto,
                requireView().ivProfilePhoto,
                false,
                false,
                -1,
                false,
                null,
                "m",
                "user_profile/"
            )
            requireView().tvName.text = user.name
        }
    }

    /**
     * Turns each day's record into one runs entry and one wickets entry at the same x, attaches
     * the marker and the x-axis label formatter, and hands both lists to setChartData.
     */
    private fun buildChart(
        chartTotalRuns: BarChart?,
        ivRightArrow: SquaredImageView,
        chartDatumForYous: ArrayList<LastWeekPerformanceChartData>?
    ) {
        // Set the marker to the chart
        val mv = WormMarkerView(activity)
        mv.chartView = chartTotalRuns
        chartTotalRuns?.marker = mv

        val valuesPlayerA = ArrayList<BarEntry>()
        val valuePlayerB = ArrayList<BarEntry>()
        // X starts at 1, so three records give x = 1, 2, 3; each record needs non-null totalRuns
        // and totalWickets or the !! calls throw.
        for (i in 0 until chartDatumForYous!!.size) {
            val xvalue = (i + 1).toFloat()
            val yPlayerA = chartDatumForYous[i].totalRuns?.toFloat()
            // The third argument is stored as the entry's data object next to its value.
            valuesPlayerA.add(BarEntry(xvalue, yPlayerA!!, "Runs : " + chartDatumForYous[i].totalRuns))

            val yPlayerB = chartDatumForYous[i].totalWickets?.toFloat()
            valuePlayerB.add(BarEntry(xvalue, yPlayerB!!, "Wickets : " + chartDatumForYous[i].totalWickets))
        }
        // The formatter gets the same list that produced the x values, so labels line up with the
        // records.
        val formatter = LastWeeKPerformanceAxisValueFormatter(chartDatumForYous)
        chartTotalRuns?.xAxis?.valueFormatter = formatter
        // An axisMinimum of 1f matches the first x value produced above.
        setChartData(chartTotalRuns!!, ivRightArrow, valuesPlayerA, valuePlayerB, 1f)
    }

    private fun setChartData(
        barChart: BarChart, ivRightArrow: SquaredImageView,
        valuesPlayerA: List<BarEntry>, valuesPlayerB: List<BarEntry>, axisMinimum: Float
    ) {
        // Clearing first keeps a rebuild from stacking on old data; if both lists are empty the
        // chart stays cleared and shows its no-data text, styled in setNoChartMassage.
        barChart.clear()
        // Once groupBars moves the bars, centred labels sit under the middle of each day's pair
        // instead of on integer x values.
        barChart.xAxis.setCenterAxisLabels(true)
        if (valuesPlayerA.isNotEmpty() || valuesPlayerB.isNotEmpty()) {
            val setRuns = BarDataSet(valuesPlayerA, getString(R.string.runs).toUpperCase())
            val setWickets = BarDataSet(valuesPlayerB, getString(R.string.wickets).toUpperCase())

            setRuns.setDrawIcons(true)
            setWickets.setDrawIcons(true)

            setRuns.setDrawValues(false)
            setWickets.setDrawValues(false)

            val dataSets = BarData()
            dataSets.barWidth = 0.4f
            setRuns.color = Color.parseColor("#F9E4C2")
            setWickets.color = Color.parseColor("#8EDBCB")
            dataSets.addDataSet(setRuns)
            dataSets.addDataSet(setWickets)

            barChart.data = dataSets
            barChart.barData.barWidth = 0.4f

            barChart.xAxis.axisMinimum = axisMinimum
            if (dataSets.dataSets.size > 1) {
                // The longer list sets how many groups the axis must hold.
                val length =
                    if (valuesPlayerA.size > valuesPlayerB.size) valuesPlayerA.size else valuesPlayerB.size
                // Group width = 2 sets × (bar 0.4 + space 0.03) + group space 0.14 = 1.0, so seven
                // days give an axis from 1 to 8, with each day's pair filling exactly one unit.
                barChart.xAxis.axisMaximum =
                    axisMinimum + barChart.barData.getGroupWidth(0.14f, 0.03f) * length
                barChart.groupBars(axisMinimum, 0.14f, 0.03f)
            }
            // Setting both the minimum and maximum visible range to 7 shows exactly seven groups
            // at a time; any further groups are reached by scrolling sideways.
            barChart.setVisibleXRangeMaximum(7f)
            barChart.setVisibleXRangeMinimum(7f)
            barChart.invalidate()
            barChart.animateXY(1500, 1500)
            // The arrow hints at hidden groups, so it shows only when a list has more than seven
            // days.
            ivRightArrow.visibility = if (valuesPlayerA.size > 7 || valuesPlayerB.size > 7) View.VISIBLE else View.GONE
        }
    }

    /**
     * Turns off zoom, borders and the right axis, enables tap highlighting so the marker appears,
     * centres the legend and styles the axes and no-data paint.
     */
    private fun styleBarChart(chart: BarChart) {
        chart.setDrawGridBackground(false)
        val description = chart.description
        description.isEnabled = false

        chart.setDrawBorders(false)

        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        // Highlighting the full bar lets a tap anywhere on a bar select its entry for the marker.
        chart.isHighlightFullBarEnabled = true

        //Marker
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)


        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)


        val right = chart.axisRight
        right.isEnabled = false


        val l = chart.legend
        l.isEnabled = true //show legend
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        chart.extraBottomOffset = 5f
        chart.tag = 1

        setNoChartMassage(chart)
    }

    private fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f

        // TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(false)

        // vertical grid lines
        xAxis.setDrawGridLines(false)
    }

    /**
     * The left axis is hidden, but its minimum of 0 still anchors the bars to zero, and
     * setSpaceTop(15f) leaves 15 percent headroom above the tallest bar.
     */
    private fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        leftAxis.isEnabled = false
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART //Inside or outside chart
        leftAxis.setSpaceTop(15f)
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(false)
        leftAxis.textColor = resources.getColor(R.color.color_72797f) //left axis label color
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray) //left line color
        leftAxis.setDrawAxisLine(false)
    }

    private fun setClickListeners() {
        requireView().ivShare.setOnClickListener { view -> onShareClick(view) }

        requireView().viewFooter.setOnTouchListener(object :
            OnSwipeTouchListener(activity as Context?) {
            // Opens the insights screen for the current user; each analytics call is wrapped so a
            // logging failure cannot stop the navigation.
            override fun onSwipeTop() {
                try {
                    FirebaseHelper.getInstance(activity).logEvent("story_seemore", "categories", "Last Week Performance")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Logger.d("onSwipeTop")
                val intent = Intent(activity, PlayerInsighsActivity::class.java)
                intent.putExtra("pro_from_tag", StoryDetailActivityKt::class.java.simpleName)
                // currentUser is dereferenced here without the null check that setData uses.
                intent.putExtra("playerId", NorviRex.getApp().currentUser.userId)
                startActivity(intent)
                Utils.activityChangeAnimationSlide(activity, true)

                try {
                    // The isPro flag is logged as "true" only when it equals 1.
                    FirebaseHelper.getInstance(activity).logEvent("my_performance_for_you", "source", "last_week_performance_story", "is_pro", "${if (NorviRex.getApp().currentUser.isPro == 1) true else false}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Utils.activityChangeAnimationBottom(activity, true)
            }

            override fun onSwipeBottom() {
                Logger.d("onSwipeBottom")
            }
        })

        requireView().ivHart.setOnClickListener { view -> onHeartClick(view) }
    }

    /**
     * Logs the event and leaves the save toggle to the parent; setSaveState updates only the icon.
     */
    private fun onHeartClick(view: View) {
        try {
            FirebaseHelper.getInstance(activity).logEvent("story_highlights", "categories", "Last Week Performance")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (parentFragment as StoryCommonFragmentKt).saveUnsaveStory()
    }

    private fun playLottieAnimation() {
        if (isAdded) {
            try {
                Utils.setLottieAnimation(activity, requireView().findViewById(R.id.lottieView), "https://media.example/android_resources/swipe_up_dark.json")
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * The footer is hidden before anything else so that the captured bitmap leaves it out.
     */
    private fun onShareClick(view: View) {
        imageUrl = ""
        setFooterVisible(false)
        requestSharePermission()
    }

    private fun requestSharePermission() {
        // Below API 23 storage permission is granted at install, and from API 33 it is not
        // requested, so both ranges share straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            shareStory()
        } else if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            shareStory()
        } else {
            val btnClickListener = View.OnClickListener { v -> onPermissionDialogClick(v) }
            Utils.showNewPermission(activity!!, R.drawable.files_graphic, getString(R.string.permission_title),
                getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), btnClickListener, false)
            // The footer is shown again while the dialog is open. It is hidden again before the
            // capture once the permission is granted.
            setFooterVisible(true)
        }
    }

    private fun onPermissionDialogClick(v: View) {
        when (v.id) {
            R.id.btnCancel -> {
                setFooterVisible(true)
            }
            R.id.btnAction -> {
                // Request code 102 must match the check in onRequestPermissionsResult, or the
                // result is ignored.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            // Reads the current permission state again rather than grantResults, and restores the
            // footer on either outcome.
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setFooterVisible(false)
                shareStory()
            } else {
                setFooterVisible(true)
                activity?.let { a -> a.showBottomErrorBar(getString(R.string.permission_not_granted)) }
            }
        }
    }

    /**
     * Shows the footer again once the share has started, and also on any exception, so the card is
     * never left without it.
     */
    private fun shareStory() {
        try {
            if (Utils.isEmptyString(imageUrl)) {
                // getShareBitmap returns null if the capture fails.
                Utils.startShare(activity, getShareBitmap(), "image/*", "Share via", shareText, true, "Story Daily Top Performer", "")
            }
            setFooterVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
    }

    /**
     * Draws layMain into a full-size bitmap, then paints a hashtag strip and the logo near its
     * bottom edge.
     */
    fun getShareBitmap(): Bitmap? {
        try {
            // layMain must already be laid out; a zero width or height makes createBitmap throw,
            // which is caught below and gives null.
            val bitmap = Bitmap.createBitmap(requireView().layMain.width, requireView().layMain.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            requireView().layMain.draw(canvas)

            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // The strip is 50 px tall and as wide as the capture; with CENTER alignment, x = width
            // / 2 centres the hashtag on a baseline 30 px down.
            val footerBitmap = Bitmap.createBitmap(canvas.width, 50, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footerBitmap)
            val paint = getPaint(R.color.black_text,40f, getString(R.string.font_sourcesans_pro_regular))
            footerCanvas.drawText(requireView().tvHasTag.text.toString(), (footerCanvas.width / 2).toFloat(), 30f,
                paint)

            // The footer strip's bottom sits 20px above the logo's top edge. With height 1920 and
            // logo height 100, the strip starts at 1720, its text baseline is at 1750 and the logo
            // starts at 1790.
            canvas.drawBitmap(
                footerBitmap,
                (bitmap.width / 2 - footerBitmap.width / 2).toFloat(),
                (bitmap.height - logo.height - footerBitmap.height - 50).toFloat(),
                null
            )

            // The logo is centred horizontally, with its bottom edge 30 px above the bottom of the
            // capture.
            canvas.drawBitmap(
                logo,
                (bitmap.width / 2 - logo.width / 2).toFloat(),
                (bitmap.height - logo.height - 30).toFloat(),
                null
            )
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setFooterVisible(true)
        }
        return null
    }

    /**
     * Loads the typeface from assets and resolves the colour resource on each call, so it needs an
     * attached activity.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity?.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = typeface
        paint.textSize = fontSize

        return paint
    }

    /**
     * Styles the paint the chart uses for its no-data message, shown when setChartData leaves the
     * chart empty.
     */
    fun setNoChartMassage(chart: Chart<*>?) {
        val p = chart!!.getPaint(Chart.PAINT_INFO)
        p.textSize = dipToPixels(16f)!!
        p.color = resources.getColor(R.color.color_72797f)
        p.typeface = typeface
    }

    /**
     * At a density of 2.0, 16 dp becomes 32 px; a null input throws at the !! call.
     */
    fun dipToPixels(dipValue: Float?): Float? {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue!!, metrics)
    }

    /**
     * Changes only the icon; whether the heart is visible is still set by setData.
     */
    fun setSaveState(isStorySave: Int) {
        requireView().ivHart.setImageResource(if (isStorySave == 1) R.drawable.ic_filled_hart_white else R.drawable.ic_hart_white)
    }

    /**
     * requireView throws once the view is destroyed, so calls must come while the view is alive.
     */
    fun setFooterVisible(isShow: Boolean) {
        requireView().viewFooter?.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
