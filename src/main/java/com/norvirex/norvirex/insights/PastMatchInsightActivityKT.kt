/*
 * Shows insights for a past match in three tabs (batting, bowling and fielding), each a fragment
 * inside a ViewPager. onCreate sets the layout and toolbar and then calls setupViews, which builds
 * the tabs and the pager adapter, links the pager and the tabs in both directions, picks the
 * starting tab from an intent extra and shows or hides the sample note. Selecting a tab moves the
 * pager, loads bowling quick insights the first time the bowling tab is reached, and logs an
 * event. setMatchScoreData passes a score to the fragment at index 1, and both back and up return
 * RESULT_OK.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchScoreModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.google.android.material.tabs.TabLayout
import java.util.Locale

class PastMatchInsightActivityKT : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Starts at 0, the batting tab, and keeps its last value when the extra is missing or names no
     * known tab.
     */
    private var selectedTabIndex = 0
    var titleText = ""
    var matchId: Int? = 0
    private var proFromTag: String? = ""
    var isUserPro: Boolean = true
    var isSample = false
    internal var adapter: CommonPagerAdapter? = null
    var bowlingFragment: MatchBowlingInsightFragment? = null

    /**
     * Matches the tab name case-insensitively to the fragment order set up in setupViews, so
     * "Bowling" gives 1. An unknown name leaves the index unchanged.
     */
    fun getSelectedTabIndex(): Int {
        if (intent.hasExtra("extra_selected_tab_name")) {
            val tabName = intent.extras?.getString("extra_selected_tab_name","")

            if (tabName.equals("batting",true)){
                selectedTabIndex = 0
            } else if (tabName.equals("bowling",true)){
                selectedTabIndex = 1
            } else if (tabName.equals("fielding",true)){
                selectedTabIndex = 2
            }
        }

        return selectedTabIndex
    }

    fun setupViews() {
        matchId = intent.getIntExtra("match_id", 0)
        // Guest users never count as pro; other users count as pro only when isPro equals 1.
        isUserPro = if (!NorviRex.getApp().isGuestUser()) (NorviRex.getApp().currentUser.isPro == 1) else false

        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        findViewById<TabLayout>(R.id.tabLayoutTournament).addTab(findViewById<TabLayout>(R.id.tabLayoutTournament).newTab().setText(getString(R.string.batting)))
        findViewById<TabLayout>(R.id.tabLayoutTournament).addTab(findViewById<TabLayout>(R.id.tabLayoutTournament).newTab().setText(getString(R.string.bowling)))
        findViewById<TabLayout>(R.id.tabLayoutTournament).addTab(findViewById<TabLayout>(R.id.tabLayoutTournament).newTab().setText(getString(R.string.fielding)))
        findViewById<TabLayout>(R.id.tabLayoutTournament).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayoutTournament).tabMode = TabLayout.MODE_FIXED
        // The adapter is sized from tabCount, so all three addTab calls must come first.
        adapter = CommonPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayoutTournament).tabCount)

        // The order of these adds has to match the tab order, because position 1 is treated as the
        // bowling fragment in onTabSelected and setMatchScoreData.
        adapter?.fragments?.add(MatchBattingInsightFragment())
        adapter?.fragments?.add(MatchBowlingInsightFragment())
        adapter?.fragments?.add(MatchFieldingInsightFragment())

        // Page swipes update the selected tab, and the listener added below makes tab taps move
        // the pager.
        findViewById<ViewPager>(R.id.pagerNews).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayoutTournament)))
        // Keeps every page alive, so getFragment can still return the bowling fragment while
        // another tab is showing.
        findViewById<ViewPager>(R.id.pagerNews).offscreenPageLimit = adapter!!.count

        findViewById<ViewPager>(R.id.pagerNews).adapter = adapter
        findViewById<TabLayout>(R.id.tabLayoutTournament).addOnTabSelectedListener(this)

        // isSample becomes true only when the extra is present and true. The 36dp bottom padding
        // leaves room for the sample note.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.mainLayoutForTab).setPadding(0, 0, 0, Utils.convertDp2Pixels(this, 36))
        } else {
            findViewById<LinearLayout>(R.id.lnrSampleNote).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mainLayoutForTab).setPadding(0, 0, 0, 0)
        }

        // Tapping the sample note closes the screen.
        findViewById<LinearLayout>(R.id.lnrSampleNote).setOnClickListener {
            finish()
        }

        if (intent.hasExtra("pro_from_tag")) {
            proFromTag = intent.extras!!.getString("pro_from_tag")
        }

        // set default tab index at creation time
        findViewById<ViewPager>(R.id.pagerNews).currentItem = getSelectedTabIndex()

        // A logging failure is caught and printed, so setup still finishes. proFromTag stays ""
        // when no source extra was passed.
        try {
            FirebaseHelper.getInstance(this).logEvent(
                    "pro_past_match_insights_activity", "matchId", matchId.toString(),
                    "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets RESULT_OK before finishing, the same as the toolbar up button does.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        Utils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_listing)
        FirebaseHelper.getInstance(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        this.title = getString(R.string.title_match_insight,"(Past)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes with the slide animation. The item is still passed to super
        // afterwards.
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            Utils.finishActivitySlide(this)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        findViewById<ViewPager>(R.id.pagerNews).currentItem = tab!!.position

        // Caching the fragment means quick insights are fetched once, the first time the bowling
        // tab is selected and getFragment returns a fragment.
        if (tab.position == 1 && bowlingFragment == null) {
            if (adapter!!.getFragment(tab.position) != null) {
                bowlingFragment = adapter!!.getFragment(tab.position) as MatchBowlingInsightFragment
                bowlingFragment!!.getPastMatchQuickInsights()
            }
        }

        try {
            // Tab text is upper-cased in the default locale before logging, so "Bowling" is logged
            // as "BOWLING".
            FirebaseHelper.getInstance(this).logEvent(
                    "pro_past_match_insights_activity", "tabName", tab.text!!.toString().uppercase(Locale.getDefault()),
                    "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Opens the plan chooser tagged with this screen as its source.
     */
    fun openBottomSheetForBecomePro() {
        val intent = Intent(this, ActivityChooseProPlan::class.java)
        intent.putExtra("pro_from_tag", "PAST_MATCH_INSIGHTS_NUDGE")
        intent.putExtra("is_skip_screen", true)
        startActivity(intent)
    }

    fun setMatchScoreData(matchScoreModel: MatchScoreModel) {
        // This local variable shadows the field and reads index 1 directly, so the score reaches
        // the bowling fragment even if the bowling tab was never selected.
        val bowlingFragment = adapter!!.getFragment(1) as MatchBowlingInsightFragment
        bowlingFragment.setMatchScore(matchScoreModel)
    }
}
