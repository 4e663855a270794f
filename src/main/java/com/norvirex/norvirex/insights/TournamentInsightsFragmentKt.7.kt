package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.text.Html
import android.view.View
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.ColorUtils
import com.norvirex.android.util.Utils
import com.norvirex.android.view.BlurDrawable
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.TitleValueModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Chart helpers for the tournament insights screen; each method fills a view passed in rather than
 * holding its own view references.
 */
class TournamentInsightsFragmentKt : Fragment(), Tooltip.Callback, InsightsFilter {

    var infoText: String? = null
    var typeface: Typeface? = null
    var shareText: String? = ""
    var isEnabled = false

    // Blurs the graph behind the overlay and shows the lock message unless the graph is unlocked
    fun applyLockOverlay(bgView: View, overlayView: View, graphConfig: GraphConfig?) {
        // The overlay is skipped when the fragment is enabled or the config says isLocked == 0; a
        // null config counts as locked and gets the blur.
        if ((isEnabled) || (graphConfig != null && graphConfig.isLocked == 0)) {
            return
        }
        // The overlay's background becomes a blur of bgView, so bgView must already be laid out
        // and drawn for the blur to show the graph.
        val blurDrawable = BlurDrawable(bgView, 30)
        overlayView.background = blurDrawable
        Utils.animateVisible(overlayView)
        // Either lock view is shown only when its text is non-empty; with a null graphConfig both
        // stay hidden even though the overlay itself is shown.
        overlayView.findViewById<TextView>(R.id.tvLockMessage).visibility = if (graphConfig?.lockText.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        overlayView.findViewById<Button>(R.id.tvLockAction).visibility = if (graphConfig?.lockButtonText.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        overlayView.findViewById<TextView>(R.id.tvLockMessage).text = Html.fromHtml(graphConfig?.lockText)
        overlayView.findViewById<Button>(R.id.tvLockAction).text = Html.fromHtml(graphConfig?.lockButtonText)
    }

    fun populatePieChart(pie: PieChart?, extraData: ArrayList<PieEntry>?, pieLegend: TableLayout?) {
        // Clearing first drops the old data so a refresh never mixes the previous entries with the
        // new ones.
        if (!pie!!.isEmpty) {
            pie.clear()
        }
        // extraData and pie must be non-null here; an empty list hides and empties the legend
        // instead of drawing an empty chart.
        if (extraData!!.size > 0) {
            val dataSet = PieDataSet(extraData, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            val pIcons = MPPointF(0f, 40f)
            dataSet.iconsOffset = pIcons
            dataSet.selectionShift = 2f
            val colors: IntArray = ColorUtils.getChartColor(activity)
            dataSet.setColors(*colors)
            val data: PieData = PieData(dataSet).apply {
                // The values are shown as whole-number percentages with grouping, for example
                // 1234.6 renders as "1,235 %".
                setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
                setValueTextSize(12f)
                setValueTextColor(resources.getColor(R.color.dark_gray))
                setValueTypeface(typeface)
            }
            pie.setData(data)
            // undo all highlights
            pie.highlightValues(null)
            pie.invalidate()
            // The legend is rebuilt after setData so it reads the colours and entries of the new
            // data set.
            setCustomLegend(pieLegend, pie)
        } else {
            pieLegend?.removeAllViews()
            pieLegend?.visibility = View.GONE
        }
    }

    /**
     * Only valid after the view is created, because every lookup asserts view is non-null. The
     * wicket-type card also toggles its filter icon.
     */
    fun setShareIconsVisible(isShow: Boolean) {
        view!!.findViewById<SquaredImageView>(R.id.ivInfoScoreOnGround).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareScoreOnGround).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoTotalBoundaries).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTotalBoundaries).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoWinningCount).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareWinningCount).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoHighlights).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareHighlights).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfWickets).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTypeOfWickets).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoLastMatches).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareLastMatches).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoSpinVsPace).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareSpinVsPace).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicketsPaceVsSpin).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareTypeOfWicketsPaceVsSpin).visibility = if (isShow) View.VISIBLE else View.GONE

        view!!.findViewById<SquaredImageView>(R.id.ivInfoStats).visibility = if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareStats).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setupStatementList(itemData: List<TitleValueModel>?, rvStatements: RecyclerView?, rawStatement: View?, lastInningCount: Int) {
        // The layout manager is set even when the list is empty, so the RecyclerView stays
        // configured if data arrives later.
        rvStatements!!.layoutManager = GridLayoutManager(activity, 2)
        rvStatements.isNestedScrollingEnabled = false
        // A null or empty list hides both the heading view and the list; rawStatement must be
        // non-null in either branch.
        if (itemData.isNullOrEmpty()) {
            rawStatement!!.visibility = View.GONE
            rvStatements.visibility = View.GONE
        } else {
            val adapter = StatementAdapter(requireActivity(), itemData)
            adapter.setLastInningCount(lastInningCount)
            // Span sizes come from spanSizeOf, so an item can fill both grid columns instead of
            // one.
            adapter.setSpanSizeLookup { manager, position -> spanSizeOf(itemData, manager, position) }
            rvStatements.adapter = adapter
            rawStatement!!.visibility = View.VISIBLE
            rvStatements.visibility = View.VISIBLE
        }
    }

}
