package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import kotlin.jvm.internal.Ref

class MatchBattingInsightFragment : Fragment(), View.OnClickListener, InsightsFilter,
    NestedScrollView.OnScrollChangeListener, Tooltip.Callback {
    var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    var anchorImageView: SquaredImageView? = null
    var typeface: Typeface? = null
    var matchId: Int = 0
    var cardKey: String? = null
    var shareText: String? = null

    fun setIconsVisibility(isShow: Boolean) {
        // view!! throws if this runs before the view is created or after it is destroyed, so call
        // it only while the fragment's view exists.
        view!!.findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareQuickInsights).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoRunComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareRunComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoHighestRunOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareHighestRunOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoOverComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareOverComparision).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestFiveOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBestFiveOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoMaidenOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareMaidenOver).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBestBatsman).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivInfoBestPartnership).visibility =
            if (isShow) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivShareBestPartnership).visibility =
            if (isShow) View.VISIBLE else View.GONE
        // Video icons are only shown when the card has a help video configured
        view!!.findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility =
            if (isShow && !(quickInsightsStatementModel?.graphConfig?.helpVideo.isNullOrBlank())) View.VISIBLE else View.GONE
        // The first video check uses a safe call because quickInsightsStatementModel is nullable;
        // the other card models are dereferenced directly.
        view!!.findViewById<SquaredImageView>(R.id.ivVideoRunComparision).visibility =
            if (isShow && !runComparisionModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoHighestRunOver).visibility =
            if (isShow && !highestRunInOverModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoOverComparision).visibility =
            if (isShow && !overComparisonModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoBestFiveOver).visibility =
            if (isShow && !bestFiveOver.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoMaidenOver).visibility =
            if (isShow && !maidenOverInInningModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).visibility =
            if (isShow && !bestBatsmanInInningModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
        view!!.findViewById<SquaredImageView>(R.id.ivVideoBestPartnership).visibility =
            if (isShow && !bestPartnershipModel.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    /**
     * Styles a chart's bottom axis. It reads colours through requireContext(), so it must run
     * while the fragment is attached.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // Granularity 1 stops the axis from placing labels at fractional steps when zoomed in.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        // Centred labels sit between grid positions, which suits grouped bars rather than points.
        xAxis.setCenterAxisLabels(true)
    }

    fun styleYAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // With force set to false, 8 is only a target, and the chart may pick fewer labels to keep
        // round steps.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.granularity = 1f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // Leaves 15 percent of the value range empty above the tallest entry, so the top bar is
        // not clipped.
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = requireContext().resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = requireContext().resources.getColor(R.color.color_72797f)
        // Pins the axis at zero so bars start at zero even when every value is large.
        leftAxis.axisMinimum = 0f
        leftAxis.axisLineColor = requireContext().resources.getColor(R.color.dark_gray)
    }

    /**
     * Opens the share sheet with shareBitmap and shareText. Both the success path and the failure
     * path end with the icons shown again.
     */
    fun showShareDialog() {
        try {
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareBitmap)
            shareBottomSheetFragment.arguments = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareText)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Past Match Batting Insights")
                putString("extra_share_content_name", cardKey)
            }
            // show() can throw if the activity's state is already saved, and the catch then
            // restores the icons anyway.
            shareBottomSheetFragment.show(requireActivity().supportFragmentManager, shareBottomSheetFragment.tag)
            setIconsVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisibility(true)
        }
    }

    fun checkPermissionAndShare() {
        // Before API 23, storage permission is granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showShareDialog()
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The listener is handed to the permission prompt, so sharing resumes only after
                // the user responds.
                val lateShareClick = View.OnClickListener { v -> onShareDialogClick(this, v) }
                Utils.showNewPermission(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), lateShareClick, false)
            } else {
                showShareDialog()
            }
        }
    }

    fun checkIsFilterApplied(imageView: SquaredImageView, selectedFilter: Int?) {
        // SRC_IN replaces the icon's colour with orange while keeping its alpha outline.
        imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.orange),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * Converts dp to pixels for the current screen density. For example, 16 dp at density 2.0
     * gives 32 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        val metrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics)
    }

    // Defers the list update to a later pass of the main message loop
    fun scheduleWidthAdjust(view: RecyclerView?) {
        // IntRef gives the runnable a mutable Int it can share with updateGridSpan. It starts at
        // 1.
        val dpWidth = Ref.IntRef()
        dpWidth.element = 1
        val test = Runnable {
            updateGridSpan(this, dpWidth, view)
        }
        // Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread.
        val handler = Handler()
        handler.post(test)
    }

    /**
     * Builds a centred text Paint. The x given to drawText becomes the text's midpoint.
     */
    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        // createFromAsset loads a new Typeface on every call and throws if typefaceName is not in
        // the assets.
        val tfRegular =
            Typeface.createFromAsset(requireActivity().assets, typefaceName)
        val paint = Paint()
        // The color parameter is a colour resource id, not an ARGB value.
        paint.color = ContextCompat.getColor(requireActivity(), color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tfRegular
        paint.textSize = fontSize
        return paint
    }

}
