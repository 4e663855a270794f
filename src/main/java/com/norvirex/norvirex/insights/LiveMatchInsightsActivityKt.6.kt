package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat

import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.github.mikephil.charting.components.YAxis
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {

    private var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null

    private var isActualOrder = false
    private var currentPosition = 0
    internal lateinit var statesPagerAdapter: CommonPagerAdapter
    private lateinit var batsmanAnalysisAdapter: CommonPagerAdapter

    private var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    private var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null

    private var typeface: Typeface? = null

    private var shareText: String? = null
    private var insightsKey: String? = null

    private var helpIconView: SquaredImageView? = null

    fun setupStatesTabs() {
        statesPagerAdapter = CommonPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBattingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapter.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBattingOrder.matchInfo!!.teamBName!!)
        val viewPager = findViewById<WrapContentViewPager>(R.id.viewPager)
        val topTabLayout = findViewById<TabLayout>(R.id.topTabLayout)
        // The limit equals the page count, so both team pages stay alive while swiping. The
        // fragments the adapter hands back in initFragment then stay the ones shown.
        viewPager!!.offscreenPageLimit = statesPagerAdapter.count
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topTabLayout))
        viewPager.adapter = statesPagerAdapter

        topTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topTabLayout.tabMode = TabLayout.MODE_FIXED
        topTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                        // Padding is in pixels, so it does not scale with screen density.
                        setPadding(10, 10, 10, 10)
                    }
                }
                // The fragment is filled in on selection rather than at creation, since its data
                // is set through initFragment.
                initFragment(tab.position)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))

                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views must be
        // attached afterwards, in the loop below.
        topTabLayout.setupWithViewPager(viewPager)

        // Each tab gets its custom view from the adapter. The selected and unselected styling only
        // applies to tabs that have one; the null check skips the rest.
        for (i in 0 until topTabLayout.tabCount) {
            val tab = topTabLayout.getTabAt(i)
            tab?.customView = statesPagerAdapter.getTabView(i, this)
        }
    }

    /**
     * Sets up the left Y axis to start at zero with whole-number steps. With a maximum of 5, for
     * example, labels read 0, 1, 2 and so on, never 0.5.
     */
    fun configureLeftAxis(leftAxis: YAxis) {
        leftAxis.typeface = typeface
        // The false flag lets the chart move labels to keep steps even, so up to 8 labels are
        // shown rather than exactly 8.
        leftAxis.setLabelCount(8, false)
        leftAxis.textSize = 12f
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // Leaves 15 percent headroom above the highest value so the top bar is not clipped.
        leftAxis.spaceTop = 15f
        leftAxis.gridColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawGridLines(true)
        leftAxis.textColor = resources.getColor(R.color.color_72797f)  // left y-axis
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        leftAxis.setDrawAxisLine(true) // left y-axis
    }


    /**
     * Builds one batsman-analysis page per team, named after each team's score entry.
     * liveMatchDetail, both team scores and their names must be non-null.
     */
    fun setupBatsmanAnalysisTabs() {
        batsmanAnalysisAdapter = CommonPagerAdapter(supportFragmentManager, 2)
        batsmanAnalysisAdapter.addFragment(MatchBatsmanAnalysisFragmentKt(), liveMatchDetail!!.teamAScore!!.name!!)
        batsmanAnalysisAdapter.addFragment(MatchBatsmanAnalysisFragmentKt(), liveMatchDetail!!.teamBScore!!.name!!)
        val viewPagerBatsmanAnalysis = findViewById<WrapContentViewPager>(R.id.viewPagerBatsmanAnalysis)
        val batsmanAnalysisTabLayout = findViewById<TabLayout>(R.id.batsmanAnalysisTabLayout)
        viewPagerBatsmanAnalysis!!.offscreenPageLimit = batsmanAnalysisAdapter.count
        viewPagerBatsmanAnalysis.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(batsmanAnalysisTabLayout))
        viewPagerBatsmanAnalysis.adapter = batsmanAnalysisAdapter

        batsmanAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        batsmanAnalysisTabLayout.visibility = View.VISIBLE

        batsmanAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // Tabs are rebuilt here, before the listener is added and before the custom views are set
        // in the loop below.
        batsmanAnalysisTabLayout.setupWithViewPager(viewPagerBatsmanAnalysis)
        batsmanAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                        setPadding(10, 10, 10, 10)
                    }
                }

                // The chosen page's content is loaded through setupBatsmanAnalysisPage each time
                // its tab is selected.
                setupBatsmanAnalysisPage(tab.position)

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))

                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


        for (i in 0 until batsmanAnalysisTabLayout.tabCount) {
            val tab = batsmanAnalysisTabLayout.getTabAt(i)
            tab?.customView = batsmanAnalysisAdapter.getTabView(i, this)
        }
    }


    /**
     * Opens the share sheet with a bitmap of the current view, plus text and a content name for
     * the shared item.
     */
    fun shareInsights() {
        try {
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(buildShareViewBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Live Match Insights")
            bundle.putString("extra_share_content_name", insightsKey)

            shareBottomSheet.arguments = bundle
            shareBottomSheet.show(supportFragmentManager, shareBottomSheet.tag)
            // The fighting-total icons are made visible again on both success and failure, so a
            // failed share never leaves them hidden.
            setFightingTotalIconsVisibility(true)

        } catch (ex: Exception) {
            // Any failure, including building the bitmap, is logged here rather than thrown to the
            // caller.
            ex.printStackTrace()
            setFightingTotalIconsVisibility(true)
        }
    }

    fun initFragment(position: Int) {
        println(" position $position")
        val currentFragment = statesPagerAdapter.getFragment(position)
        // Only the first selection of each team's tab pushes data. Once the field holds the
        // fragment, later selections skip setData, so switching tabs back and forth never reloads
        // the graph.
        if (position == 0 && currentFragment is SuggestesBattingOrderFragmentKt) {
            if (frgTeamASuggestedBatting == null) {
                frgTeamASuggestedBatting = statesPagerAdapter.getFragment(position) as SuggestesBattingOrderFragmentKt?
                if (frgTeamASuggestedBatting != null && frgTeamASuggestedBatting!!.activity != null) {
                    // isActualOrder picks the batting-order source: the actual order when true,
                    // the suggested order when false. Both teams read from the same source.
                    if (isActualOrder) {
                        // The graph titles come through as null when graphConfig is missing.
                        // teamAId must still be non-null or this throws.
                        frgTeamASuggestedBatting!!.setData(actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA, if (actualSuggestedBattingOrder.graphConfig != null) actualSuggestedBattingOrder.graphConfig!!.titles else null, actualSuggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail, isActualOrder)
                    } else {
                        frgTeamASuggestedBatting!!.setData(suggestedBattingOrder.graphDataSuggestedBatting!!.teamA, if (suggestedBattingOrder.graphConfig != null) suggestedBattingOrder.graphConfig!!.titles else null, suggestedBattingOrder.matchInfo!!.teamAId!!, liveMatchDetail, isActualOrder)
                    }
                }
            }
        } else if (position == 1 && currentFragment is SuggestesBattingOrderFragmentKt) {
            if (frgTeamBSuggestedBatting == null) {
                frgTeamBSuggestedBatting = statesPagerAdapter.getFragment(position) as SuggestesBattingOrderFragmentKt?
                if (frgTeamBSuggestedBatting != null && frgTeamBSuggestedBatting!!.activity != null) {
                    if (isActualOrder) {
                        frgTeamBSuggestedBatting!!.setData(actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB, actualSuggestedBattingOrder.graphConfig!!.titles, actualSuggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail, isActualOrder)
                    } else {
                        frgTeamBSuggestedBatting!!.setData(suggestedBattingOrder.graphDataSuggestedBatting!!.teamB, suggestedBattingOrder.graphConfig!!.titles, suggestedBattingOrder.matchInfo!!.teamBId!!, liveMatchDetail, isActualOrder)
                    }
                }
            }
        }
    }


}
