package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat

import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.InsightsFilter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.ApiCallManager
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList

/**
 * Screen for live match insights; it hosts per-team pagers for suggested bowling and bowler
 * analysis, handles share permission and applies fighting total filters.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsFilter, Tooltip.Callback {
    var matchId = 0
    var frgTeamASuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    var frgTeamBSuggestedBatting: SuggestesBattingOrderFragmentKt? = null
    var frgTeamASuggestedBowling: SuggestesBattingOrderFragmentKt? = null
    var actualBattingOrderFragment: SuggestesBattingOrderFragmentKt? = null

    /**
     * Sets up the team tabs of the suggested bowling order pager
     * */
    fun setupSuggestedBattingTabs() {
        val viewPagerBowling = findViewById<WrapContentViewPager>(R.id.viewPagerBowling)
        val topBowlingTabLayout = findViewById<TabLayout>(R.id.topBowlingTabLayout)

        // The pager holds exactly two pages, team A then team B, so tab position 0 is team A and 1
        // is team B in selectSuggestedBowlingTab.
        statesPagerAdapterBowler = CommonPagerAdapter(supportFragmentManager, 2)
        // Both team names are forced non-null; calling this before suggestedBowlingOrder and its
        // matchInfo are loaded throws.
        statesPagerAdapterBowler?.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBowlingOrder?.matchInfo?.teamAName!!)
        statesPagerAdapterBowler?.addFragment(SuggestesBattingOrderFragmentKt(), suggestedBowlingOrder?.matchInfo?.teamBName!!)

        // Keeping every page alive stops the pager from destroying the other team's fragment and
        // its loaded data when switching tabs.
        viewPagerBowling.offscreenPageLimit = statesPagerAdapterBowler?.count!!
        viewPagerBowling.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                topBowlingTabLayout
            )
        )
        viewPagerBowling.adapter = statesPagerAdapterBowler
        topBowlingTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topBowlingTabLayout.tabMode = TabLayout.MODE_FIXED
        topBowlingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    // Only the selected tab gets 10px padding; the unselected branch does not
                    // reset it, so padding stays after a tab loses selection.
                    tv.setPadding(10, 10, 10, 10)
                }
                selectSuggestedBowlingTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views
        // must be attached after this call; any set earlier would be discarded.
        topBowlingTabLayout.setupWithViewPager(viewPagerBowling)

        // Set custom tab views
        var cnt = 0
        // Each tab gets the adapter's custom view, and the selection listener looks up tvTabText
        // inside it; a tab without a custom view is left unstyled because customView is null.
        while (cnt < topBowlingTabLayout.tabCount) {
            topBowlingTabLayout.getTabAt(cnt)?.customView = statesPagerAdapterBowler!!.getTabView(cnt, this)
            cnt++
        }
    }

    /**
     * Builds a bitmap of the insights and opens the share sheet with it, using the current
     * shareText and insightsKey as share metadata.
     */
    fun shareInsightsSheet() {
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(buildInsightsBitmap())

            val data = Bundle()
            data.putString("extra_share_type", "image/*")
            data.putString("dialog_title", "Share via")
            data.putString("extra_share_text", shareText)
            data.putBoolean("extra_is_share", true)

            data.putString("extra_share_content_type", "Upcoming Match Insights")
            data.putString("extra_share_content_name", insightsKey)

            bottomSheetFragment.arguments = data
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)

            // Fighting total icons are hidden before the share image is built and are restored
            // here on success and in the catch, so a failed share never leaves them hidden.
            setFightingTotalIconsVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setFightingTotalIconsVisibility(true)
        }
    }

    fun setupBowlerAnalysisTabs() {
        val viewPagerBowlerAnalysis = findViewById<WrapContentViewPager>(R.id.viewPagerBowlerAnalysis)
        val bowlerAnalysisTabLayout = findViewById<TabLayout>(R.id.bowlerAnalysisTabLayout)

        bowlerAnalysisAdapter = CommonPagerAdapter(supportFragmentManager, 2)
        // Team names come from the live score and are forced non-null; this must run only after
        // liveMatchDetail has both team scores.
        bowlerAnalysisAdapter.addFragment(MatchBowlerAnalysisFragmentKt(), liveMatchDetail?.teamAScore?.name!!)
        bowlerAnalysisAdapter.addFragment(MatchBowlerAnalysisFragmentKt(), liveMatchDetail?.teamBScore?.name!!)

        viewPagerBowlerAnalysis.offscreenPageLimit = bowlerAnalysisAdapter.count
        viewPagerBowlerAnalysis.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                bowlerAnalysisTabLayout
            )
        )
        viewPagerBowlerAnalysis.adapter = bowlerAnalysisAdapter
        bowlerAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER

        bowlerAnalysisTabLayout.visibility = View.VISIBLE
        bowlerAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // Here setupWithViewPager runs before the selection listener is added, so the tab selected
        // during setup does not trigger selectBowlerAnalysisTab.
        bowlerAnalysisTabLayout.setupWithViewPager(viewPagerBowlerAnalysis)

        bowlerAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    tv.setPadding(10, 10, 10, 10)
                }
                selectBowlerAnalysisTab(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val itemView = tab.customView
                itemView?.apply {
                    this.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val tv = this.findViewById<TextView>(R.id.tvTabText)
                    tv.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Set custom tab views
        var cnt = 0
        while (cnt < bowlerAnalysisTabLayout.tabCount) {
            bowlerAnalysisTabLayout.getTabAt(cnt)?.customView = bowlerAnalysisAdapter.getTabView(cnt, this)
            cnt++
        }
    }

    /**
     * Same gating as checkShareInsightsPermission, but this one opens the bottom share sheet
     * instead.
     */
    fun checkSharePermission() {
        // Below API 23 storage permission is granted at install, so sharing goes ahead without a
        // runtime check.
        if (Build.VERSION.SDK_INT < 23) {
            shareInsightsSheet()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsightsSheet()
            } else {
                Utils.showNewPermission(
                    this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view -> onShareSheetPermissionClick(this, view) }, false
                )
            }
        }
    }

    /**
     * Icons are hidden first so they do not appear in the shared image; the share path is expected
     * to show them again.
     */
    fun onCardShare() {
        setFightingTotalIconsVisibility(false)
        checkShareInsightsPermission()
        logCardAction(insightsKey, "share")
    }


    fun fetchActualBattingOrder() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getLiveActualBattingOrder(Utils.udid(this), NorviRex.getApp().accessToken, matchId)
        ApiCallManager.enqueue("get_live_actual_batting_order_insights", call, ActualBattingOrderCallback(dialog, this))
    }

    fun checkShareInsightsPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                Utils.showNewPermission(
                    this, R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    View.OnClickListener { view -> onShareInsightsPermissionClick(this, view) }, false
                )
            }
        }
    }

    /**
     * Both team ids are forced non-null, so liveMatchDetail must hold both team scores before
     * calling this.
     */
    fun fetchBatsmanAnalysis() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getBatsmanAnalysisData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            matchId,
            liveMatchDetail?.teamAScore?.id!!,
            liveMatchDetail?.teamBScore?.id!!
        )
        ApiCallManager.enqueue("get_suggested_batting_order_insights", call, BatsmanAnalysisCallback(dialog, this))
    }

    fun fetchBowlerAnalysis() {
        val dialog = Utils.showProgress(this, true)
        val call = NorviRex.apiClient.getBowlerAnalysisData(
            Utils.udid(this),
            NorviRex.getApp().accessToken,
            matchId,
            liveMatchDetail?.teamAScore?.id!!,
            liveMatchDetail?.teamBScore?.id!!
        )
        // This call reuses the same request tag as the batsman analysis call.
        ApiCallManager.enqueue("get_suggested_batting_order_insights", call, BowlerAnalysisCallback(dialog, this))
    }

    var batsmanAnalysisFragment: MatchBatsmanAnalysisFragmentKt? = null
    lateinit var bowlerAnalysisAdapter: CommonPagerAdapter
    lateinit var mMessageReceiver: MessageBroadcastReceiver
    var matchBatsmanAnalysisFragmentTeamA: MatchBatsmanAnalysisFragmentKt? = null
    var batsmanAnalysisFragment2: MatchBatsmanAnalysisFragmentKt? = null
    var selectedPosition2 = 0
    var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = ArrayList()
    var shareText: String? = null
    var insightsKey: String? = null
    var isDataLoaded = false

    /**
     * Only filter type "0", compared case-insensitively, is handled; other types are ignored. The
     * position indexes the fighting total overs list, so a null position or one outside that list
     * throws.
     */
    override fun onApplyFilter(position: Int?, type: String?) {
        if (type.equals("0", true)) {
            // The chosen position is stored before the refetch so that checkIsFilterApplied reads
            // the new value.
            selectedPosition2 = position!!

            val ivFilterFightingTotal = findViewById<SquaredImageView>(R.id.ivFilterFightingTotal)
            checkIsFilterApplied(ivFilterFightingTotal)

            fetchFightingTotal(fightingTotal.filterData?.overs!![position].toString())
        }
    }

    /**
     * Shows the match insights explanation in an alert with a single OK button.
     */
    fun showInsightsInfo() {
        Utils.showAlertNew(
            this,
            getString(R.string.menu_match_insight),
            getString(R.string.info_match_insights),
            "",
            true,
            4,
            getString(R.string.btn_ok),
            "",
            null,
            false
        )
    }
}
