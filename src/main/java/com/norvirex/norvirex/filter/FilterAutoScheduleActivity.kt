/*
 * Runs a tabbed filter screen for schedule data. onCreate reads five FilterModel lists from the
 * launching intent's extras, and setupTabs wraps each one in a FilterAutoScheduleFragment page of
 * a CommonPagerAdapter. The tab strip and the pager are wired to follow each other in both
 * directions. Those five fields are the shared state: the Apply button sends the same field
 * objects back under the same extra keys with RESULT_OK, and Reset asks every page's fragment to
 * deselect all. onCreate reads the lists before calling setupTabs, which needs them to be
 * non-null.
 */
package com.norvirex.norvirex.filter

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import com.norvirex.android.showcase.ShowcaseViewBuilder
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.ApplyFilter
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.tournament.CommonPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_matches.*

class FilterAutoScheduleActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    View.OnClickListener, ApplyFilter {


    var showcaseViewBuilder: ShowcaseViewBuilder? = null
    var filterPagerAdapter: CommonPagerAdapter? = null
    // Each list starts empty but is replaced in onCreate by whatever the extras hold. A missing
    // key leaves the field null, and the !! in setupTabs would then throw.
    var teams: ArrayList<FilterModel>? = ArrayList()
    var cities: ArrayList<FilterModel>? = ArrayList()
    var grounds: ArrayList<FilterModel>? = ArrayList()
    var dateTimes: ArrayList<FilterModel>? = ArrayList()
    var groups: ArrayList<FilterModel>? = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matches)

        ButterKnife.bind(this)

        setSupportActionBar(toolbar)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Filter "
        layoutNoInternet.visibility = View.GONE

        // These keys match the ones written back in onClick, so the caller reads results under the
        // names it sent. extras!! throws if the activity was started with no extras.
        teams = intent!!.extras!!.getParcelableArrayList("teams")
        cities = intent.extras!!.getParcelableArrayList("extra_location")
        grounds = intent.extras!!.getParcelableArrayList("extraGroundList")
        groups = intent.extras!!.getParcelableArrayList("extra_groups")
        dateTimes = intent.extras!!.getParcelableArrayList("extra_date_times")

        tabLayoutMatches.tabGravity = TabLayout.GRAVITY_FILL
        // When offline, the no-internet view is loaded over the tab area, but the buttons and tabs
        // below are still set up.
        if (!Utils.isNetworkAvailable(this@FilterAutoScheduleActivity)) {
            loadNoInternetConnectionView(
                R.id.layoutNoInternet,
                R.id.mainLayoutForTab
            )
        }
        btnApplyFilter.visibility = View.VISIBLE
        btnApplyFilter.setOnClickListener(this)
        btnResetFilter.text = getString(R.string.reset_all)
        layReset.visibility = View.VISIBLE

        btnResetFilter.setOnClickListener(this)
        layReset.setOnClickListener(this)
        setupTabs()
    }

    fun setupTabs() {

        filterPagerAdapter =
            CommonPagerAdapter(supportFragmentManager, tabLayoutMatches.tabCount)

        // createBundle is evaluated before addFragmentWithBundle runs. Each page's position is
        // therefore the adapter's count as it stands before that page is added, so the bundle
        // numbers follow the order of these calls.
        filterPagerAdapter!!.addFragmentWithBundle(
            FilterAutoScheduleFragment.newInstance(teams!!),
            createBundle(FilterTabType.TEAMS, filterPagerAdapter!!.count),
            getString(R.string.title_teams)
        )

        filterPagerAdapter!!.addFragmentWithBundle(
            FilterAutoScheduleFragment.newInstance(grounds!!),
            createBundle(FilterTabType.GROUND, filterPagerAdapter!!.count),
            getString(R.string.grounds)
        )

        filterPagerAdapter!!.addFragmentWithBundle(
            FilterAutoScheduleFragment.newInstance(groups!!),
            createBundle(FilterTabType.GROUP, filterPagerAdapter!!.count),
            getString(R.string.groups_title)
        )

        filterPagerAdapter!!.addFragmentWithBundle(
            FilterAutoScheduleFragment.newInstance(dateTimes!!),
            createBundle(FilterTabType.DATE_TIME, filterPagerAdapter!!.count),
            getString(R.string.date_time)
        )

        filterPagerAdapter!!.addFragmentWithBundle(
            FilterAutoScheduleFragment.newInstance(cities!!),
            createBundle(FilterTabType.LOCATION, filterPagerAdapter!!.count),
            getString(R.string.locations)
        )

        // Setting the limit to the page count keeps none of the five pages torn down as off-screen
        // while the user swipes.
        pagerMatches.offscreenPageLimit = filterPagerAdapter!!.count

        tabLayoutMatches.setupWithViewPager(pagerMatches)
        pagerMatches.adapter = filterPagerAdapter

        // The page listener moves the tab indicator on swipe, and the tab listener (onTabSelected)
        // moves the pager on tap, keeping both at the same index.
        pagerMatches.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches))
        tabLayoutMatches.addOnTabSelectedListener(this)
    }

    // Packs the enum tab type, as a Serializable, and the page index under the "filterType" and
    // "position" keys.
    fun createBundle(type: FilterTabType, position: Int): Bundle {

        val bundle = Bundle()

        bundle.putSerializable("filterType", type)

        bundle.putInt("position", position)
        return bundle
    }


    // Sorts in place and returns that same list, ordered by name ignoring case. A model with a
    // null name makes compareByName throw.
    fun getSortedList(modelArrayList: ArrayList<FilterModel>): ArrayList<FilterModel> {
        modelArrayList.sortWith(Comparator { model, model1 ->
            compareByName(
                model,
                model1
            )
        })
        return modelArrayList

    }

    fun hideShowCase() {
        if (showcaseViewBuilder != null) {
            showcaseViewBuilder!!.hide()
        }
    }

    // Leaves without calling setResult, so the caller gets the default canceled result and none of
    // the edits.
    override fun onBackPressed() {
        Utils.hideSoftKeyboard(this)
        finish()
        overridePendingTransition(
            R.anim.activity_back_in,
            R.anim.activity_back_out
        )
    }

    // Apply returns all five lists at once, whatever tab is showing. Both the reset button and its
    // surrounding layout trigger the same reset.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnApplyFilter -> {
                Utils.hideSoftKeyboard(this)

                val intent = Intent()
                intent.putParcelableArrayListExtra("extraGroundList", grounds)
                intent.putParcelableArrayListExtra("teams", teams)
                intent.putParcelableArrayListExtra("extra_groups", groups)
                intent.putParcelableArrayListExtra("extra_location", cities)
                intent.putParcelableArrayListExtra("extra_date_times", dateTimes)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(
                    R.anim.activity_back_in,
                    R.anim.activity_back_out
                )
            }
            R.id.btnResetFilter, R.id.layReset -> resetFilter()
        }
    }

    override fun onApplyFilter(filterIds: String) {
    }

    override fun onCloseClick() {
    }

    override fun onResetClick() {
    }


    // After handling home or reset, the item is still passed to super, and super's return value is
    // returned.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()

            R.id.action_reset -> resetFilter()

        }

        return super.onOptionsItemSelected(item)
    }

    // ignoreCase is true, so "alpha" sorts before "Beta", whereas a plain compareTo would put the
    // capital B first.
    private fun compareByName(model: FilterModel, model1: FilterModel): Int {
        return model.name!!.compareTo(model1.name!!, true)
    }


    fun resetFilter() {
        if (filterPagerAdapter != null) {
            // Deselect all items in every filter tab
            for (`position` in 0 until filterPagerAdapter!!.count) {
                // The nullable cast turns a page with no fragment into null, which is skipped.
                // Only fragments whose filterAdapter is set get deselectAll.
                val currentFragment = filterPagerAdapter!!.getFragment(position) as
                        FilterAutoScheduleFragment?
                if (currentFragment?.filterAdapter != null) currentFragment.deselectAll()
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        pagerMatches.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    // Reaches into the TabLayout view tree: child 0 is taken as the strip of tab views, and child
    // 1 of a tab view as its label. Any cast failure or null child along that path is caught and
    // printed, and the tab is left unchanged.
    fun setActiveTab(position: Int, isActive: Boolean) {

        Logger.d("position " + position + " And isActive " + isActive)
        try {
            val vg = tabLayoutMatches as ViewGroup
            val tabLayout = vg.getChildAt(0) as LinearLayout
            val tabView = tabLayout.getChildAt(position) as LinearLayout
            val textView: TextView = tabView.getChildAt(1) as TextView
            if (isActive) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.shape_active_tab
                );
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    R.drawable.shape_normal_tab
                );
            }

            // The 2 dp gap between the label and its bottom drawable is converted by Utils into
            // pixels for this screen.
            textView.compoundDrawablePadding = Utils.convertDp2Pixels(this, 2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Returns the pager's index, which matches the positions given to each page in createBundle.
    fun getCurrentItem(): Int {
        return pagerMatches.currentItem
    }
}
