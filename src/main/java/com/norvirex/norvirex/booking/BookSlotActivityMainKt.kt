/*
 * Hosts the slot-booking form as a single BookSlotFragmentKt page inside a tabbed pager. onCreate
 * reads the all-day flag, ground and slot data from the intent, then builds the pager. From those
 * values it decides whether the page is for team one or team two, and whether the tab strip is
 * shown at all. The title gets a custom font span, and back navigation uses a slide finish.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.norvirex.android.text.style.TypefaceSpan
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.android.view.CustomViewPager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ScreenCaptureActivity
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.SlotData
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout

class BookSlotActivityMainKt : ScreenCaptureActivity(), TabLayout.OnTabSelectedListener {
    var ground: BookGroundModel? = null

    /**
     * Created in setupViewPager and null until then, so setCurrentPosition treats a missing
     * adapter as having no pages.
     */
    internal var adapter: CommonPagerAdapter? = null

    /**
     * The only page in the pager. Its isTeamA flag is set before it is added, so it is known
     * before the fragment is attached.
     */
    var teamAFragment: BookSlotFragmentKt? = null

    var isAllDayBook: Boolean = false
    var showcaseViewBuilder: ShowcaseViewBuilder? = null

    var slotData: SlotData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_slot_main)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        val ab = supportActionBar
        ab?.elevation = 0f
        ab?.setDisplayHomeAsUpEnabled(true)


        // Must come first: setupViewPager branches on isAllDayBook and slotData, which are only
        // filled here.
        readIntentExtras()
        setupViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {

        val viewPager = findViewById<CustomViewPager>(R.id.pager)
        viewPager.currentItem = tab!!.position
        invalidateOptionsMenu()
        initFragment(tab.position)
    }

    fun initFragment(position: Int) {

    }

    fun setupViewPager() {

        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE

        // Takes whatever tab count the layout's TabLayout has at this moment, before
        // setupWithViewPager replaces the tabs with the adapter's pages.
        adapter = CommonPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED

        teamAFragment = BookSlotFragmentKt()

        // All-day bookings are always for team one. Otherwise team one is chosen only when
        // slotData exists and isSlotBook is 0, so null slotData or isSlotBook 1 gives a team-two
        // page.
        if(isAllDayBook) {
            teamAFragment?.isTeamA = true
            adapter!!.addFragment(teamAFragment!!, getString(R.string.team_one))

        } else {
            if (slotData != null && slotData!!.isSlotBook == 0){
                teamAFragment?.isTeamA = true
                adapter!!.addFragment(teamAFragment!!, getString(R.string.team_one))
            }else {
                teamAFragment?.isTeamA = false
                adapter!!.addFragment(teamAFragment!!, getString(R.string.team_two))
            }
        }
        findViewById<CustomViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById(R.id.tabLayout)))
        findViewById<CustomViewPager>(R.id.pager).adapter = adapter
        // The limit equals the page count, so every page is kept alive when the user switches
        // pages.
        findViewById<CustomViewPager>(R.id.pager).offscreenPageLimit = adapter!!.count
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        // Builds the tabs from the adapter's page titles, which keeps the tab labels matching the
        // team chosen above.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.pager))

        Handler().postDelayed({
            initFragment(0)
        },500)
        // All-day bookings have only the team-one page, so the tab strip is hidden for them.
        findViewById<TabLayout>(R.id.tabLayout).visibility = if (isAllDayBook) View.GONE else View.VISIBLE
    }

    fun readIntentExtras() {
        val intent = intent
        if (intent != null && intent.hasExtra("extra_is_all_day_book")) {
            // The extra is read as a non-null Boolean. When the extra is absent, the false default
            // is kept.
            isAllDayBook = intent.extras?.get("extra_is_all_day_book") as Boolean
        }
        if (intent != null && intent.hasExtra("extra_ground_details")) {
            ground = intent.extras?.get("extra_ground_details") as BookGroundModel?
        }

        if (intent != null && intent.hasExtra("extra_slot_data")) {
            slotData = intent.extras?.get("extra_slot_data") as SlotData?
        }
    }

    fun setCurrentPosition(position: Int) {
        // A missing adapter counts as 0 pages, and with one page position 1 is ignored, so the
        // pager is never sent past its last page.
        if (position < adapter?.count ?: 0) {
            findViewById<CustomViewPager>(R.id.pager).currentItem = position
        }
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {

            val titleSpannableString = SpannableString(title)
            // The span covers the whole title, from 0 to its length, so the custom font applies to
            // every character.
            titleSpannableString.setSpan(
                TypefaceSpan(applicationContext, getString(R.string.font_roboto_slab_regular)), 0, titleSpannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            supportActionBar!!.title = titleSpannableString
            Utils.findTextViewTitle(
                titleSpannableString.toString(),
                supportActionBar,
                this
            )
        } else {
            super.setTitle(title)
        }
    }

    /**
     * The argument is inverted: passing true turns paging off, and passing false turns it back on.
     */
    fun disableTeam2(isEnable: Boolean){
        findViewById<CustomViewPager>(R.id.pager).setPagingEnabled(!isEnable)
    }
    
    /**
     * The toolbar home item also routes here, so both exits use the same slide finish.
     */
    override fun onBackPressed() {
        Utils.finishActivitySlide(this)
    }
}
