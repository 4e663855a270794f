/*
 * Hosts two top-performer pages in a ViewPager and keeps the tabs, the pager and one shared
 * sponsor banner in step. onCreate builds the week and month lists first, then creates one
 * fragment per ball type in tab order. Before the adapter is attached, it registers a callback
 * that gives each page its over slots and intent extras once the page's view exists. Pages send
 * banners back through the two setters, which store them per position and redraw only when that
 * position is showing.
 */
package com.norvirex.norvirex.newsfeed

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norvirex.andhra.R
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Daily / weekly / monthly top performers, one tab per ball type (leather, tennis), each a
 * DailyTopPerformersFragmentKt. "extra_time_filter" (the localized daily/weekly/monthly label) is
 * handed to both pages. The week and month choices the pages show are built here: the last 8
 * weeks (Monday start) and the last 12 months, value "yyyy-MM-dd" of the period start, and the
 * over slots each page's spinner offers (handed to the page with setDTPData once its view exists).
 * Each page reports its sponsor banner via setLeatherBallBanner / setTennisBallBanner.
 */
class DailyTopPerformersActivityKt : MultiLingualBaseActivity() {

    /**
     * Public and filled by buildPeriodFilters before any page is created.
     */
    var filterWeeklyData: ArrayList<FilterModel>? = null
    var filterMonthlyData: ArrayList<FilterModel>? = null
    private var adapter: CommonPagerAdapter? = null
    /**
     * Indexed as [position][0 = media, 1 = redirect URL], with position 0 leather and 1 tennis as
     * in the tab order; the empty strings keep the banner hidden until a page reports.
     */
    private val banners = arrayOf(arrayOf("", ""), arrayOf("", ""))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_top_performers)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_daily_top_performers)
        buildPeriodFilters()

        val timeFilter = intent.getStringExtra("extra_time_filter") ?: getString(R.string.daily)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val pager = findViewById<ViewPager>(R.id.pager)
        tabLayout.addTab(tabLayout.newTab().setText(R.string.leather_ball))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tennis_ball))
        adapter = CommonPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        // Fragments are added in the same order as the tabs, so an adapter index and a tab
        // position refer to the same ball type.
        for (ball in arrayOf("LEATHER", "TENNIS")) {
            val fragment = DailyTopPerformersFragmentKt()
            fragment.ballType = ball
            fragment.timeFilter = timeFilter
            adapter!!.addFragment(fragment, if (ball == "LEATHER") getString(R.string.leather_ball) else getString(R.string.tennis_ball))
        }
        // Each page gets its data once its view exists; its over-slot spinner then does the first load.
        val overSlots = arrayListOf(FilterModel("0-11 overs", "0-11"), FilterModel("12-20 overs", "12-20"), FilterModel("21-50 overs", "21-50"))
        // Registered before pager.adapter is set so it catches the first view creation of each
        // page; false limits it to fragments held directly by this manager. It fires on every view
        // creation, so a page whose view is rebuilt gets its data again.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is DailyTopPerformersFragmentKt) f.setDTPData(f.ballType, overSlots, intent.getStringExtra("extra_init_date"), intent.getStringExtra("overs"), timeFilter)
            }
        }, false)
        pager.adapter = adapter
        // With two pages this keeps both views alive, so the page not showing can also report its
        // banner early.
        pager.offscreenPageLimit = 2
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // A swipe selects the tab through the page-change listener, so this runs for swipes and
        // taps alike. The first tab is selected as it is added, before this listener exists, so no
        // banner is drawn at start until a page reports one.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
                showBanner(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun buildPeriodFilters() {
        // Values use Locale.ENGLISH so the date passed on keeps ASCII digits on any device; labels
        // follow the device locale.
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val label = SimpleDateFormat("dd MMM", Locale.getDefault())
        val weeks = ArrayList<FilterModel>()
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day of the week this moves back to the current week's Monday,
        // which on a Sunday is six days earlier. Each entry then spans Monday to Sunday, newest
        // week first.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        for (i in 0 until 8) {
            val start = cal.time
            val end = (cal.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 6) }.time
            weeks.add(FilterModel(label.format(start) + " - " + label.format(end), fmt.format(start)))
            cal.add(Calendar.WEEK_OF_YEAR, -1)
        }
        val months = ArrayList<FilterModel>()
        val mcal = Calendar.getInstance()
        // Starting from the 1st means stepping back a month never lands on a day the earlier month
        // lacks; the 12 entries start with the current month.
        mcal.set(Calendar.DAY_OF_MONTH, 1)
        val monthLabel = SimpleDateFormat("MMM yyyy", Locale.getDefault())
        for (i in 0 until 12) {
            months.add(FilterModel(monthLabel.format(mcal.time), fmt.format(mcal.time)))
            mcal.add(Calendar.MONTH, -1)
        }
        filterWeeklyData = weeks
        filterMonthlyData = months
    }

    fun setLeatherBallBanner(media: String, redirectUrl: String) {
        banners[0] = arrayOf(media, redirectUrl)
        // Redraws only if this page is showing; otherwise the stored banner appears when its tab
        // is selected.
        if (findViewById<ViewPager>(R.id.pager).currentItem == 0) showBanner(0)
    }

    fun setTennisBallBanner(media: String, redirectUrl: String) {
        banners[1] = arrayOf(media, redirectUrl)
        if (findViewById<ViewPager>(R.id.pager).currentItem == 1) showBanner(1)
    }

    private fun showBanner(position: Int) {
        val banner = findViewById<AppCompatImageView>(R.id.ivBanner)
        val media = banners[position][0]
        val url = banners[position][1]
        // Empty media hides the banner; a banner with media but no URL still shows but ignores
        // taps.
        if (Utils.isEmptyString(media)) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        Utils.setImageFromUrl(this, media, banner, true, false, -1, false, null, "", "")
        banner.setOnClickListener { if (!Utils.isEmptyString(url)) Utils.openInAppBrowser(this, url) }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
