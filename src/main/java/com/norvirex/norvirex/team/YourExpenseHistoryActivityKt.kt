/*
 * Hosts a Pending tab and a Settled tab, each a YourExpenseHistoryFragmentKt in a ViewPager that
 * is linked to a TabLayout. setupTabs builds the adapter and wires the pager and the tabs. It then
 * calls initFragment for currentTab after 500 ms, and every tab selection calls it as well.
 * initFragment moves the pager and, on the first visit to each position, fetches that fragment
 * from the adapter and sets its filter type (true for pending, false for settled). The cached
 * fragment references ensure each filter is set only once.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout

class YourExpenseHistoryActivityKt : ScreenCaptureActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Never reassigned in this class, so the deferred initialisation always opens position 0, the
     * Pending tab.
     */
    private var currentTab = 0
    internal var adapter: CommonPagerAdapter? = null
    /**
     * Null until initFragment first runs for its position, after which it is kept and never
     * fetched again.
     */
    var pendingExpenseFragment: YourExpenseHistoryFragmentKt? = null
    var settledExpenseFragment: YourExpenseHistoryFragmentKt? = null
    /**
     * setSupportActionBar runs before the title is assigned, so the overridden setTitle takes the
     * styled action-bar path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById(R.id.toolbar) as Toolbar?)
        title = getString(R.string.your_expenses)

        supportActionBar?.elevation = 0F
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupTabs()
        Utils.removeNotifications(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The Up arrow acts like the back button, and the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Applies the Roboto Slab span over the whole title when an action bar exists. Otherwise it
     * falls back to the platform title.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(TypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = s
            Utils.findTextViewTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Fragments are added in this order: index 0 is Pending and index 1 is Settled, matching the
     * positions handled in initFragment.
     */
    private fun setupTabs() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        adapter = CommonPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        adapter!!.addFragment(YourExpenseHistoryFragmentKt(), getString(R.string.pending))
        adapter?.addFragment(YourExpenseHistoryFragmentKt(), getString(R.string.settled))

        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                findViewById<TabLayout>(R.id.tabLayout)
            )
        )
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        // Sets the offscreen limit to the adapter's page count, 2 here, so the pager keeps both
        // pages around.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = adapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        // Defers the first initFragment by 500 ms on the current thread's looper instead of
        // running it during onCreate.
        Handler().postDelayed({ initFragmentDeferred() }, 500)
    }

    private fun initFragmentDeferred() {
        initFragment(currentTab)
    }

    /**
     * Selecting Settled, for example, gives position 1: the pager shows page 1, and if
     * settledExpenseFragment is still null it is fetched and given setFilterType(false). Positions
     * other than 0 and 1 only move the pager.
     */
    fun initFragment(position: Int) {
        findViewById<ViewPager>(R.id.pager).currentItem = position
        when (position) {
            0 -> if (pendingExpenseFragment == null) {
                pendingExpenseFragment = adapter?.getFragment(position) as YourExpenseHistoryFragmentKt?
                pendingExpenseFragment?.setFilterType(true)
            }

            1 -> if (settledExpenseFragment == null) {
                settledExpenseFragment = adapter?.getFragment(position) as YourExpenseHistoryFragmentKt?
                settledExpenseFragment?.setFilterType(false)
            }
        }
    }

    /**
     * Every tab selection is forwarded to initFragment with the tab's position.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        initFragment(tab!!.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
