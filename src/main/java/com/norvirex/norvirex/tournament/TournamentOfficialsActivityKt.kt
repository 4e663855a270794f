/*
 * Holds a tabbed pager of officials lists for one tournament. onCreate sets up the toolbar, then
 * reads the intent extras, then builds the pager; setupViewPager depends on the fields that
 * readIntentExtras fills, so that order is needed. When browsing, there are umpire, commentator
 * and live-streamer tabs. In selection mode, only the tab whose code matches official_type is
 * added, the tab strip is hidden, and the title names the official being picked. Listeners in both
 * directions keep tab taps and page swipes pointing at the same page.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.norvirex.MultiLingualBaseActivity
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout

class TournamentOfficialsActivityKt : MultiLingualBaseActivity(), TabLayout.OnTabSelectedListener {
    internal var adapter: CommonPagerAdapter? = null
    internal var tabCount: Int = 0


    internal var tournamentId = 0
    internal var isSelectOfficial = false
    internal var selectionOfficialType: Int = -1
    internal var position = 0
    /**
     * These codes are passed to TournamentOfficialsFragmentKt.newInstance and compared with the
     * official_type extra; SCORER gets no tab here and only chooses a title.
     */
    val UMPIRE: Int = 1
    val SCORER: Int = 2
    val COMMENTATOR: Int = 3
    val LIVE_STREAMER: Int = 7



    /**
     * A missing extra leaves the field at its default: 0, false, -1 or 0.
     */
    fun readIntentExtras() {
        if (intent.hasExtra("tournament_id")) {
            tournamentId = intent.getIntExtra("tournament_id", 0)
        }
        if (intent.hasExtra("extra_select_tournament")) {
            isSelectOfficial = intent.getBooleanExtra("extra_select_tournament", false)
        }

        if (intent.hasExtra("official_type")) {
            selectionOfficialType = intent.getIntExtra("official_type", -1)
        }
        if (intent.hasExtra("position")) {
            position = intent.getIntExtra("position", 0)
        }

    }

    fun setupViewPager() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        adapter = CommonPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)

        // && binds tighter than ||, so this reads as "browsing, or selecting this type". For
        // example, selection mode with type 3 adds only the commentator tab, and type 2 adds no
        // tab at all.
        if (!isSelectOfficial || isSelectOfficial && selectionOfficialType==UMPIRE)
            adapter!!.addFragment(TournamentOfficialsFragmentKt.newInstance(UMPIRE), getString(R.string.umpire))

        if (!isSelectOfficial || isSelectOfficial && selectionOfficialType==COMMENTATOR)
            adapter!!.addFragment(TournamentOfficialsFragmentKt.newInstance(COMMENTATOR), getString(R.string.commentator))

        if (!isSelectOfficial || isSelectOfficial && selectionOfficialType==LIVE_STREAMER)
            adapter!!.addFragment(TournamentOfficialsFragmentKt.newInstance(LIVE_STREAMER), getString(R.string.live_streamers))


        // Setting the limit to the page count keeps every fragment alive while the user swipes.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = adapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.pager).adapter = adapter
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)

        // The requested page is applied only if it exists. With three tabs, position 2 opens live
        // streamers, while position 3 is ignored and the first page stays. In selection mode only
        // position 0 can apply.
        if (position < (adapter?.count ?: 0)) {
            findViewById<ViewPager>(R.id.pager).currentItem = position
        }

        // This runs after onCreate sets its title, so in selection mode it replaces that title.
        if (isSelectOfficial){
            findViewById<TabLayout>(R.id.tabLayout).visibility=View.GONE

            title = when (selectionOfficialType) {
                UMPIRE->getString(R.string.title_select_umpire)
                SCORER->getString(R.string.select_scorer)
                COMMENTATOR->getString(R.string.title_select_commentator)
                LIVE_STREAMER->getString(R.string.title_select_live_streamer)
                else->"Select"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.title = getString(R.string.title_activity_add_tournament_officials)
        readIntentExtras()
        setupViewPager()
    }

    /**
     * Home finishes the activity, and the item is still passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * A tab tap moves the pager; the page-change listener added above handles the opposite
     * direction.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        findViewById<ViewPager>(R.id.pager).currentItem = tab!!.position
    }

}
