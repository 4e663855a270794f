package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.util.showBottomErrorBar
import com.norvirex.android.view.EditText
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.components.XAxis

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    lateinit var mMessageReceiver: MessageBroadcastReceiver
    var filterData: ArrayList<FilterModel>? = null

    lateinit var batsmanAnalysisAdapter: CommonPagerAdapter
    lateinit var pagerAdapter: CommonPagerAdapter
    var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    var frgBestBowlingOrder: MatchBowlerAnalysisFragmentKt? = null
    var statesPagerAdapter: CommonPagerAdapter? = null

    var targetScoreConfig: GraphConfig? = null

    var typeface: Typeface? = null
    var shareText: String? = null

    fun setBattingOrderData() {
        findViewById<SquaredImageView>(R.id.ivSwapBattingOrder)!!
            .setColorFilter(ContextCompat.getColor(this, R.color.gray_divider), PorterDuff.Mode.SRC_IN)
        findViewById<LinearLayout>(R.id.layBattingOrder)!!.visibility = View.VISIBLE
        // The tag marks the batting layout with 1. The bowling layout is tagged 0.
        findViewById<LinearLayout>(R.id.layBattingOrder)!!.tag = 1
        findViewById<TextView>(R.id.tvBattingOrder)!!.text = suggestedBattingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1)!!.text = suggestedBattingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2)!!.text = suggestedBattingOrder.matchInfo!!.teamBName

        // Tabs are built only on the first call. Later calls reuse the existing adapter.
        if (statesPagerAdapter == null) {
            setupStatesTabs()
        }

        // Clearing both cached fragments makes initFragment build them again for the current page,
        // so they pick up the new batting-order data.
        frgTeamASuggestedBatting = null
        frgTeamBSuggestedBatting = null

        initFragment(findViewById<WrapContentViewPager>(R.id.viewPager)!!.currentItem)
    }

    fun setBowlingOrderData() {
        findViewById<LinearLayout>(R.id.layBowlingOrder)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlingOrder)!!.tag = 0
        findViewById<TextView>(R.id.tvBowlingOrder)!!.text = suggestedBowlingOrder.graphConfig!!.name
        findViewById<TextView>(R.id.txtFielder1Bowling)!!.text = suggestedBowlingOrder.matchInfo!!.teamAName
        findViewById<TextView>(R.id.txtFielder2Bowling)!!.text = suggestedBowlingOrder.matchInfo!!.teamBName

        setupBowlingOrderTabs()
        initBowlingFragment(0)
    }

    fun checkIsFilterApplied(imageView: SquaredImageView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.orange), PorterDuff.Mode.SRC_IN)
    }

    fun setTargetScoreData(
        score: String,
        overPlayed: String,
        target: String,
        crr: String,
        rrr: String,
        matchOvers: String
    ) {
        //hide it for the 2nd match inning

        if (liveMatchDetail.matchInning != null && liveMatchDetail.matchInning == 2) {
            findViewById<CardView>(R.id.cardTargetScore)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTargetScoreOvers)!!.text = getString(R.string.total_overs, matchOvers)
            findViewById<TextView>(R.id.tvTargetScoreRun)!!.text = score
            findViewById<TextView>(R.id.tvTargetScoreOverPlayed)!!.text = "($overPlayed)"
            findViewById<TextView>(R.id.tvTargetScoreCRR)!!.text = crr

            //RRR for an entered target is calculated only when the current inning is not the 2nd one
            if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                findViewById<EditText>(R.id.edtTargetScore)!!.setEnabled(true)
                findViewById<TextView>(R.id.tvTargetScoreCRR)!!.text = crr
                findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""

                findViewById<EditText>(R.id.edtTargetScore)!!.setOnEditorActionListener { view, actionId, event ->
                    onTargetScoreEditorAction(
                        this, score, matchOvers, overPlayed, view, actionId,
                        event
                    )
                }

                // Each call adds another watcher to the same field. Earlier watchers keep their
                // captured score, overs and overPlayed values.
                findViewById<EditText>(R.id.edtTargetScore)!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                    }

                    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

                    }

                    override fun afterTextChanged(editable: Editable) {

                        if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {

                            // Runs on every edit while the inning is not the 2nd. RRR shows only
                            // when the field is non-empty and the entered target is above the
                            // current score; otherwise it is cleared. toInt() on score or on the
                            // field throws if either is not a plain integer.
                            if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtTargetScore)!!.text.toString()) && score.toInt() < findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt()) {
                                // Balls left = total match balls minus balls already bowled. Both
                                // overs strings go through Utils.getOverToBalls, so "20" and
                                // "12.3" give the two ball counts.
                                val remainingballs = Utils.getOverToBalls(matchOvers) - Utils.getOverToBalls(overPlayed)

                                // Zero or negative balls means the innings is complete, so no rate
                                // can be computed and an error bar is shown instead.
                                if (remainingballs > 0) {
                                    // Runs still needed = target minus current score. This is
                                    // always positive here because of the check above, and it is
                                    // turned into a rate over the remaining balls.
                                    val rrr = (findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt() - score.toInt()).let {
                                        Utils.getRunRate(it, remainingballs)
                                    }
                                    findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = rrr.roundToTwoDecimals().toString()
                                } else {
                                    findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                                    showBottomErrorBar(this@LiveMatchInsightsActivityKt, getString(R.string.error_no_balls_left) + "-- 2")
                                }

                            } else {
                                findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                            }
                        }
                    }
                })

                // Repeats the watcher's calculation once at setup so a target already in the field
                // shows its RRR without a new edit. This applies only while the first inning is in
                // progress.
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) { //first inning ongoing
                    if (!Utils.isEmptyString(findViewById<EditText>(R.id.edtTargetScore)!!.text.toString()) && score.toInt() < findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt()) {
                        val remainingballs = Utils.getOverToBalls(matchOvers) - Utils.getOverToBalls(overPlayed)

                        if (remainingballs > 0) {
                            val rrr = (findViewById<EditText>(R.id.edtTargetScore)!!.text.toString().toInt() - score.toInt()).let {
                                Utils.getRunRate(it, remainingballs)
                            }
                            findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = rrr.roundToTwoDecimals().toString()
                        } else {
                            findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                        }
                    } else {
                        findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = ""
                    }
                }
            } else {

                // Makes the field read-only and strips its background, min width and padding so
                // the fixed target reads as plain text.
                findViewById<EditText>(R.id.edtTargetScore)!!.setBackgroundResource(0)
                findViewById<EditText>(R.id.edtTargetScore)!!.setText(target)
                findViewById<EditText>(R.id.edtTargetScore)!!.setMinEms(0)
                findViewById<EditText>(R.id.edtTargetScore)!!.setPadding(0, 0, 0, 0)
                findViewById<EditText>(R.id.edtTargetScore)!!.isEnabled = false
                findViewById<TextView>(R.id.tvTargetScoreRRR)!!.text = rrr
                findViewById<TextView>(R.id.tvTargetScoreCRR)!!.text = crr
            }

            // The target-score config is fetched only once. Later calls reuse it while it is
            // non-null.
            if (targetScoreConfig == null) {
                fetchTargetScore()
            }
        }
    }

    /**
     * Converts dp to pixels using the current display density. For example, 10 dp at density 2.0
     * gives 20 px.
     */
    fun dipToPixels(dipValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)
    }

    /**
     * Filter options are built only when the list is empty, so repeated calls do not add
     * duplicates. An over value of -1 becomes the two-inning label, and every other value is shown
     * as its number.
     */
    fun setFightingTotalFilters() {
        if (filterData == null) {
            filterData = ArrayList()
        }
        filterData?.let {
            if (it.size == 0) {
                // Throws if the fighting-total filter data or its overs list is null.
                for (i in fightingTotal.filterData!!.overs!!.indices) {
                    if (fightingTotal.filterData!!.overs!![i] == -1) {
                        filterData!!.add(FilterModel(getString(R.string.two_inning), false))
                    } else {
                        filterData!!.add(FilterModel(fightingTotal.filterData!!.overs!![i].toString(), false))
                    }
                }
            }
        }
    }

    fun setupXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        // A granularity of 1 keeps the axis labels at whole steps, so fractional labels do not
        // appear when zoomed.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.color_72797f)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getPaint(color: Int, fontSize: Float, typefaceName: String): Paint {
        // A new Typeface is loaded from assets on every call. It throws if no asset has that name.
        val tf = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = fontSize

        return paint
    }

}
