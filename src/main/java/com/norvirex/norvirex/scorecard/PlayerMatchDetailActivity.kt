/*
 * Shows a player's innings insights in two pager tabs, batting and bowling, each holding a
 * PlayerMatchDetailFragment. onCreate reads isBatsman and match_id from the intent extras and
 * builds the tabs. Half a second later it fills and selects the tab that matches isBatsman.
 * Without a network it shows a no-connection view whose callback only builds the tabs. Fragments
 * are also filled lazily through initFragment when a tab is selected, and the cached fragment
 * fields make repeat selections skip the work.
 */
package com.norvirex.norvirex.scorecard

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem

import com.norvirex.android.util.Utils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.FirebaseHelper
import com.norvirex.norvirex.R
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_player_match_detail.*

class PlayerMatchDetailActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    // Created in setupTabs; initFragment dereferences it with !!, so it must not run before
    // setupTabs.
    internal var adapter: CommonPagerAdapter? = null
    internal var position: Int = 0
    val FILTER_WAGON_WHEEL = "filterWagonWheel"
    val FILTER_TYPES_OF_RUNS = "filterTypesOfRuns"
    // Null until the batting fragment has been found added and filled; bowlingInsights plays the
    // same role for index 1.
    var battingInsights: PlayerMatchDetailFragment? = null
    var bowlingInsights: PlayerMatchDetailFragment? = null

    var matchId: Int = 0
    private var isBatsman = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_match_detail)
        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.innings_insights)
        // With no extras this falls back to false, which makes the bowling tab (index 1) the one
        // opened.
        isBatsman = intent.extras?.getBoolean("isBatsman") ?: false
        matchId = intent?.extras?.getInt("match_id") ?: 0

        // In the offline path nothing fills or selects a tab automatically; a fragment is filled
        // only when its tab is selected.
        if (!Utils.isNetworkAvailable(this)) {
            loadNoInternetConnectionView(
                com.norvirex.andhra.R.id.layoutNoInternet,
                com.norvirex.andhra.R.id.lnrMainData
            ) { _ -> setupTabs() }
        } else {
            setupTabs()
            // The delay gives the pager time to attach its fragments, because initFragment fills
            // only a fragment that reports isAdded. For example, isBatsman true fills index 0 and
            // then shows the batting page.
            Handler().postDelayed({
                initFragment(if (isBatsman) 0 else 1)
                pager.currentItem = if (isBatsman) 0 else 1
            }, 500)
        }

        // A failure while logging the analytics event is caught, so it cannot stop the screen from
        // opening.
        try {
            FirebaseHelper.getInstance(this)!!
                .logEvent("player_innings_insights", "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // After finishing, the call still falls through to super, which handles any other item
            // ids.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun setupTabs() {
        // Read before setupWithViewPager, which clears the tabs and rebuilds them from the
        // adapter's pages.
        val tabCount = tabLayout.tabCount
        adapter = CommonPagerAdapter(supportFragmentManager, tabCount)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // The order of addFragment fixes the page indexes: 0 is batting and 1 is bowling, matching
        // the branches in initFragment.
        adapter?.let { adapter ->
            adapter.addFragment(PlayerMatchDetailFragment(), getString(R.string.batting))
        }
        adapter?.let { adapter ->
            adapter.addFragment(PlayerMatchDetailFragment(), getString(R.string.bowling))
        }
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = adapter
        // With the offscreen limit equal to the page count, neither page is destroyed, so the
        // cached fragment references stay attached.
        pager.offscreenPageLimit = adapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
    }

    // Each tab's fragment is filled only the first time; after that the cached reference skips the
    // work. If the fragment is not yet added, nothing is cached so a later call fills it.
    fun initFragment(position: Int) {
        when (position) {
            0 -> {
                if (battingInsights == null) {
                    val fragment =
                        adapter!!.getFragment(position) as PlayerMatchDetailFragment?

                    if (fragment != null && fragment.isAdded) {
                        battingInsights = fragment
                        battingInsights?.setBatterData(isBatsman)
                    }
                }
            }

            1 -> {
                if (bowlingInsights == null) {
                    val fragment =
                        adapter!!.getFragment(position) as PlayerMatchDetailFragment?

                    if (fragment != null && fragment.isAdded) {
                        bowlingInsights = fragment
                        // Both tabs pass the same isBatsman flag from the intent; only the method
                        // called differs.
                        bowlingInsights?.setBowlerData(isBatsman)
                    }
                }
            }
        }
    }

    // Reached on a tab tap and, through the pager listeners, on a swipe to another page.
    override fun onTabSelected(tab: TabLayout.Tab) {
        initFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

}
